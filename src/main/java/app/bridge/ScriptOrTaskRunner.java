package app.bridge;

import android.app.Activity;

/**
 * The license manager's notifier. Mode 1, the only one passed, posts the task on the activity's
 * UI thread.
 */
public final class ScriptOrTaskRunner implements Runnable {

    public final Activity activity;
    public final Runnable task;


    public ScriptOrTaskRunner(Activity activity, Runnable task, int mode) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public final void run() {
        this.activity.runOnUiThread(this.task);
    }
}
