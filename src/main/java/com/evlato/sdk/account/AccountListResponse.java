/*
 * Response model holding a mode string and three account lists: guests as GuestUser, and
 * third_users and users both as UserInfo2. Gson fills each list from its JSON key. A key missing
 * from the payload leaves that list null, so callers must check for null before iterating.
 */
package com.evlato.sdk.account;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AccountListResponse {
    @SerializedName(value = "mode")
    private String mode;

    @SerializedName(value = "guests")
    private List<GuestUser> guests;

    @SerializedName(value = "third_users")
    private List<UserInfo2> thirdUsers;

    @SerializedName(value = "users")
    private List<UserInfo2> users;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public List<GuestUser> getGuests() {
        return guests;
    }

    public void setGuests(List<GuestUser> guests) {
        this.guests = guests;
    }

    public List<UserInfo2> getThirdUsers() {
        return thirdUsers;
    }

    public void setThirdUsers(List<UserInfo2> thirdUsers) {
        this.thirdUsers = thirdUsers;
    }

    public List<UserInfo2> getUsers() {
        return users;
    }

    public void setUsers(List<UserInfo2> users) {
        this.users = users;
    }
}
