package com.ixtenix.talkingfriends.bradedex;

/**
 * Runs after the guardian consent was declined: without consent a player under 14 may not use
 * the service, so the form and the game are closed, as the real-name dialog's close button does.
 */
public class ChildPrivacyDeclineTask implements Runnable {

    public final RealNameDialogListener listener;

    public ChildPrivacyDeclineTask(RealNameDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The form's activity closes first, then the game activity, when LimitUtils holds one.
        listener.activity.finish();
        if (LimitUtils.getInstance().getActivity() != null) {
            LimitUtils.getInstance().getActivity().finish();
        }
        // Ends the process even if other activities remain. Nothing after this runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
