// Stand-in for com.google.android.gms.location.places.ui.PlaceAutocomplete (the older Places API in
// Play services location): its error result code, and the status the autocomplete screen put in its
// result (see com.google.android.libraries.places.widget.AutocompleteActivity).
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;

public class PlaceAutocomplete {
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;
    // Same keys as AutocompleteActivity writes.
    private static final String EXTRA_STATUS_CODE = "places/status_code";
    private static final String EXTRA_STATUS_MESSAGE = "places/status_message";
    private static final int ERROR = 13;

    public static Status getStatus(Context context, Intent intent) {
        if (intent == null) return new Status(ERROR, null);
        return new Status(intent.getIntExtra(EXTRA_STATUS_CODE, ERROR), intent.getStringExtra(EXTRA_STATUS_MESSAGE));
    }
}
