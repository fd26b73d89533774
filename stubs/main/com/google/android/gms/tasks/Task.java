// Stand-in for the Play services Tasks API (not in the served 8.4.0 libraries): a task that is
// already complete when it is handed out, so listeners run at once.
package com.google.android.gms.tasks;

import android.app.Activity;

public final class Task<T> {
    private final boolean successful;

    public Task(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }

    /**
     * The activity is ignored here. Play services removes such a listener when the activity stops.
     */
    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
