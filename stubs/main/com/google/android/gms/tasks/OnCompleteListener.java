// Stand-in for the Play services Tasks API (not in the served 8.4.0 libraries).
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
