// Stand-in for Google Maps' Marker (play-services-maps is not served): a placed marker on the stand-in map.
package com.google.android.gms.maps.model;

public final class Marker {

    public final MarkerOptions options;
    private final Runnable onRemove;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options, Runnable onRemove) {
        this.options = options;
        this.onRemove = onRemove;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public int getColor() {
        return options.icon.color;
    }

    public String getTitle() {
        return options.title;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        onRemove.run();
    }
}
