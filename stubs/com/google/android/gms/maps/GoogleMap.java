// Stand-in for Google Maps' GoogleMap (play-services-maps is not served). A plain map surface: it keeps a
// camera (centre and zoom) and markers, draws them on MapSurface, and turns taps and long presses into
// LatLng by a flat projection of 256 * 2^zoom pixels around the world.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Runnable redraw;
    LatLng target = new LatLng(0, 0);
    float zoom = 2;
    boolean myLocationEnabled;
    OnMapClickListener clickListener;
    OnMapLongClickListener longClickListener;

    GoogleMap(Runnable redraw) {
        this.redraw = redraw;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker[] holder = new Marker[1];
        holder[0] = new Marker(options, () -> {
            markers.remove(holder[0]);
            redraw.run();
        });
        markers.add(holder[0]);
        redraw.run();
        return holder[0];
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
        zoom = update.zoom;
        redraw.run();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        longClickListener = listener;
    }

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public LatLng getCameraTarget() {
        return target;
    }

    /** The position under the pixel (x, y) of a surface of the given size. */
    public LatLng fromScreen(float x, float y, int width, int height) {
        double degreesPerPixel = 360.0 / (256 * Math.pow(2, zoom));
        return new LatLng(target.latitude - (y - height / 2f) * degreesPerPixel,
                target.longitude + (x - width / 2f) * degreesPerPixel);
    }

    float[] toScreen(LatLng latLng, int width, int height) {
        double pixelsPerDegree = 256 * Math.pow(2, zoom) / 360.0;
        return new float[]{(float) (width / 2f + (latLng.longitude - target.longitude) * pixelsPerDegree),
                (float) (height / 2f - (latLng.latitude - target.latitude) * pixelsPerDegree)};
    }
}
