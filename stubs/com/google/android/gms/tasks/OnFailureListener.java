// Stand-in for Play Services' OnFailureListener: told why a Task failed.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
