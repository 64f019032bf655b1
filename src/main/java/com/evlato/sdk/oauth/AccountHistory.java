/*
 * Keeps up to ten recently used accounts in a static list, with the most recent last. The list is
 * mirrored to preferences as JSON under "jk_last_account". getHistoryAccounts loads the stored
 * list into memory on first use. addAccount loads it first, then moves or appends the account,
 * trims the list and saves. removeAccount only works on what is already in memory, so before any
 * load it finds nothing and saves nothing.
 */
package com.evlato.sdk.oauth;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.evlato.sdk.utils.JsonUtils2;
import com.evlato.sdk.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AccountHistory {
    private static final LinkedList<HistoryAccount> accounts = new LinkedList<>();

    public static List<HistoryAccount> getHistoryAccounts(Context context) {
        // Callers always get a copy, so changing the returned list does not touch the cache. While
        // the cache is empty, every call reads preferences again.
        if (!accounts.isEmpty()) {
            return new ArrayList<>(accounts);
        }
        String lastAccounts = PrefsUtils.getString(context, "jk_last_account");
        if (TextUtils.isEmpty(lastAccounts)) {
            return new ArrayList<>(accounts);
        }
        // Malformed stored JSON makes Gson throw, and the exception reaches the caller. A stored
        // "[]" leaves the cache empty.
        List<HistoryAccount> list = JsonUtils2.getGson().fromJson(lastAccounts, new TypeToken<List<HistoryAccount>>() {
        }.getType());
        accounts.addAll(list);
        return new ArrayList<>(accounts);
    }

    public static void addAccount(Context context, HistoryAccount account) {
        getHistoryAccounts(context);
        int index;
        for (index = 0; index < accounts.size(); index++) {
            if (accounts.get(index).getAccount().equals(account.getAccount())) {
                break;
            }
        }
        // An account that is already present moves to the end, and the new object replaces the old
        // one. For example, [a,b,c] plus b gives [a,c,b] with b's new fields.
        if (index < accounts.size()) {
            accounts.remove(index);
            accounts.addLast(account);
            saveAccounts(context);
            return;
        }
        // The list is capped at ten. With ten entries, adding a new account drops the oldest (the
        // first) before appending.
        if (accounts.size() >= 10) {
            accounts.removeFirst();
        }
        accounts.addLast(account);
        saveAccounts(context);
    }

    public static void removeAccount(Context context, String account) {
        int index;
        for (index = 0; index < accounts.size(); index++) {
            if (accounts.get(index).getAccount().equals(account)) {
                break;
            }
        }
        if (index < accounts.size()) {
            accounts.remove(index);
            saveAccounts(context);
        }
    }

    private static void saveAccounts(Context context) {
        // The whole list is rewritten on each save. The entries use the type, account and
        // accountPassword keys set by @SerializedName.
        PrefsUtils.putString(context, "jk_last_account", JsonUtils2.getGson().toJson(accounts));
    }

    public static class HistoryAccount {
        @SerializedName("type")
        public int type;
        @SerializedName("account")
        public String account;
        @SerializedName("accountPassword")
        public String accountPassword;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getAccountPassword() {
            return accountPassword;
        }

        public void setAccountPassword(String accountPassword) {
            this.accountPassword = accountPassword;
        }

        @Override
        public String toString() {
            return "HistoryAccount{" +
                    "type=" + type +
                    ", account='" + account + '\'' +
                    ", accountPassword='" + accountPassword + '\'' +
                    '}';
        }
    }
}
