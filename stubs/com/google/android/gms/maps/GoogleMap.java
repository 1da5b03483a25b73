/*
 * Stand-in for Google Maps' GoogleMap, a renderer that is not rebuilt here: only the info window
 * adapter type that the app's balloons implement.
 */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.Marker;

public final class GoogleMap {

    private GoogleMap() {
    }

    /** Gives the view the map draws as a marker's info window; null asks for the map's default. */
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
