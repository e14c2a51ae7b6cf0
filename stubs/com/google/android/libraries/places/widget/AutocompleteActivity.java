// Stand-in for com.google.android.libraries.places.widget.AutocompleteActivity (Places SDK): the place
// search screen, without a search UI. choose(Place) stands for the user's pick: the result carries the
// place with only the fields the intent asked for. Leaving it (back) gives RESULT_CANCELED; an intent
// without fields gives RESULT_ERROR with a status.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;

import java.util.List;

public class AutocompleteActivity extends Activity {
    public static final int RESULT_ERROR = RESULT_FIRST_USER + 1;
    // Read by PlaceAutocomplete.getStatus.
    private static final String EXTRA_STATUS_CODE = "places/status_code";
    private static final String EXTRA_STATUS_MESSAGE = "places/status_message";
    private static final int DEVELOPER_ERROR = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!Places.isInitialized()) throw new IllegalStateException("Places must be initialized.");
        List<String> fields = getIntent().getStringArrayListExtra(Autocomplete.EXTRA_FIELDS);
        if (fields == null || fields.isEmpty()) {
            setResult(RESULT_ERROR, new Intent().putExtra(EXTRA_STATUS_CODE, DEVELOPER_ERROR)
                    .putExtra(EXTRA_STATUS_MESSAGE, "Place Fields must not be empty."));
            finish();
        }
    }

    /** Not in the library: the user picks this place. */
    public void choose(Place place) {
        List<String> fields = getIntent().getStringArrayListExtra(Autocomplete.EXTRA_FIELDS);
        Place.Builder kept = Place.builder();
        if (fields.contains(Place.Field.ID.name())) kept.setId(place.getId());
        if (fields.contains(Place.Field.NAME.name())) kept.setName(place.getName());
        if (fields.contains(Place.Field.ADDRESS.name())) kept.setAddress(place.getAddress());
        if (fields.contains(Place.Field.LAT_LNG.name())) kept.setLatLng(place.getLatLng());
        setResult(RESULT_OK, new Intent().putExtra(Autocomplete.EXTRA_PLACE, kept.build()));
        finish();
    }
}
