/*
 * Stand-in for Google Maps' Marker, a renderer's object that is not rebuilt here: a title, a
 * snippet and whether its info window is shown. Whoever plays the map creates it.
 */
package com.google.android.gms.maps.model;

public class Marker {
    private String title;
    private String snippet;
    private boolean infoWindowShown;

    /**
     * Library markers come from GoogleMap.addMarker instead.
     */
    public Marker(String title, String snippet) {
        this.title = title;
        this.snippet = snippet;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /** Shows the window, or draws it again when it is shown. */
    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
