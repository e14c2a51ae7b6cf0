// Stand-in for com.google.android.gms.maps.MapFragment (Play services maps): a framework fragment,
// usable from a layout's <fragment> tag, with an empty view; it hands out one GoogleMap that draws
// nothing.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapFragment extends Fragment {
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /** The callback runs on the main looper, after the caller's current message. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("getMapAsync() must be called on the main thread");
        }
        if (map == null) map = new GoogleMap(getActivity());
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}
