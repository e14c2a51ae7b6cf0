package com.bridenor.islamicdua.Data;

import com.google.android.gms.maps.model.LatLng;

/**
 * One place from the Places Nearby Search answer. Passed to the map screen as JSON (Gson).
 * distantce is the distance from the user in km, two decimals with '.'.
 */
public class MosqueData {
    public LatLng latLng;
    public String icon;
    public String id;
    public String name;
    public String rating;
    public String reference;
    public String types;
    public String vicinity;
    public String distantce;
}
