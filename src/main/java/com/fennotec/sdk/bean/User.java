package com.fennotec.sdk.bean;

/**
 * The signed-in account an order is made for: its type, name and the access token sent as
 * Bearer.
 */
public class User {
    private final int accountType;
    private final String accountName;
    private final String accessToken;

    /**
     * All three fields are fixed at construction. A new token needs a new User.
     */
    public User(int accountType, String accountName, String accessToken) {
        this.accountType = accountType;
        this.accountName = accountName;
        this.accessToken = accessToken;
    }

    public int getAccounType() {
        return accountType;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
