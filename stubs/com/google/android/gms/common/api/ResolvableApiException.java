// Stand-in for com.google.android.gms.common.api.ResolvableApiException (Play services base): a failed
// call that the user can fix by starting the resolution (e.g. the location settings screen).
package com.google.android.gms.common.api;

import android.app.PendingIntent;

public class ResolvableApiException extends Exception {
    private final Status status;

    public ResolvableApiException(Status status) {
        super(status.getStatusCode() + ": " + status.getStatusMessage());
        this.status = status;
    }

    public PendingIntent getResolution() {
        return status.getResolution();
    }
}
