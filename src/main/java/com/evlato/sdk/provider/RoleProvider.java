/*
 * Keeps a process-wide list of game roles, most recent first, behind a lazily created singleton.
 * insertRole adds a role or moves it to the front, getCurrentRole returns the front entry, and
 * clearRoles empties the list.
 */
package com.evlato.sdk.provider;

import android.util.Log;

import com.evlato.sdk.account.RoleInfo;

import java.util.LinkedList;

public class RoleProvider {

    private static RoleProvider instance = null;
    private LinkedList<RoleInfo> roles = new LinkedList<>();

    public static RoleProvider getInstance() {

        if (instance == null) {
            synchronized (RoleProvider.class) {
                if (instance == null) {
                    instance = new RoleProvider();
                }
            }
        }

        return instance;
    }

    public void insertRole(RoleInfo role) {
        try {
            if (roles == null || role == null) return;
            // drop an existing entry for the same role so it moves to the front
            for (int i = 0; i < roles.size(); i++) {
                // Two entries match only when both id and name are equal; e.g. [A, B] plus a new B
                // gives [B, A]. A null id on the new role throws when the list is non-empty, and
                // the catch then logs it without inserting.
                if (role.getRoleId().equals(roles.get(i).getRoleId()) && role.getRoleName().equals(roles.get(i).getRoleName())) {
                    roles.remove(i);
                    break;
                }
            }
            roles.addFirst(role);
        } catch (Exception e) {
            Log.i("LogUtils", "RoleProvider insert error");
            e.printStackTrace();
        }
    }

    public RoleInfo getCurrentRole() {

        if (roles == null) {
            roles = new LinkedList<>();
        }
        if (roles.size() == 0) {
            // Adds a blank placeholder when the list is empty, so this never returns null; the
            // placeholder stays behind any role inserted later.
            roles.addFirst(new RoleInfo());
        }
        return roles.getFirst();
    }

    public void clearRoles() {
        if (roles != null) {
            roles.clear();
        }
    }

}
