/*
 * Runs a LitePal model's save() when executed, letting recordMoney push the database write onto an
 * executor.
 */
package com.ixtenix.talkingfriends.bradedex;

import org.litepal.crud.LitePalSupport;

public final class SaveRunnable implements Runnable {
    public final LitePalSupport support;

    public SaveRunnable(LitePalSupport support) {
        this.support = support;
    }

    @Override
    public void run() {
        support.save();
    }
}
