/*
 * Singleton holding a process-wide uploading flag and a list of integer ids; the flag is static,
 * so it is shared independently of the instance.
 */
package com.evlato.sdk.event;

import java.util.ArrayList;
import java.util.List;

public class UploadState {

    public static boolean uploading = false;
    private List<Integer> ids = new ArrayList<>();

    private UploadState() {

    }

    public static UploadState getInstance() {
        return InstanceHolder.instance;
    }

    public void startUploading() {
        uploading = true;
    }

    public void stopUploading() {
        uploading = false;
    }


    public void addId(int id) {
        ids.add(id);
    }

    public void clearIds() {
        ids.clear();
    }

    /**
     * Returns the list itself, so callers' changes alter the stored ids.
     */
    public List<Integer> getIds() {
        return ids;
    }

    private static class InstanceHolder {
        private static final UploadState instance = new UploadState();
    }

}
