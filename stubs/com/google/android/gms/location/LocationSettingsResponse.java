// Stand-in for com.google.android.gms.location.LocationSettingsResponse (Play services location): the
// answer of a successful settings check (the app reads nothing from it).
package com.google.android.gms.location;

public final class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
