// Stand-in for Google Maps' BitmapDescriptor (play-services-maps is not served): a marker's colour.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final int color;

    BitmapDescriptor(int color) {
        this.color = color;
    }
}
