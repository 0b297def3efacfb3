// Stand-in for Google Maps' SupportMapFragment (play-services-maps is not served): shows the plain map
// surface of GoogleMap and hands the map to getMapAsync's callback once its view exists.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private MapSurface surface;
    private GoogleMap map;
    private final List<OnMapReadyCallback> pending = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        surface = new MapSurface(inflater.getContext());
        map = new GoogleMap(surface::invalidate);
        surface.map = map;
        return surface;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (OnMapReadyCallback callback : new ArrayList<>(pending)) {
            callback.onMapReady(map);
        }
        pending.clear();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (map != null) {
            view().post(() -> callback.onMapReady(map));
        } else {
            pending.add(callback);
        }
    }

    private View view() {
        return surface;
    }

    /** The map's surface: a plain sea-coloured area with a graticule and the markers as dots. */
    static class MapSurface extends View {

        GoogleMap map;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final GestureDetector gestures;

        MapSurface(Context context) {
            super(context);
            setBackgroundColor(Color.rgb(170, 211, 223));
            gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    if (map.clickListener != null) {
                        map.clickListener.onMapClick(map.fromScreen(e.getX(), e.getY(), getWidth(), getHeight()));
                    }
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    if (map.longClickListener != null) {
                        map.longClickListener.onMapLongClick(map.fromScreen(e.getX(), e.getY(), getWidth(), getHeight()));
                    }
                }
            });
        }

        /**
         * Only taps and long presses are handled. Unlike the real map, drags and pinches neither
         * pan nor zoom the camera.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return gestures.onTouchEvent(event) || super.onTouchEvent(event);
        }

        /**
         * Draws no map tiles, zoom controls or my-location button, whatever UiSettings and
         * setMyLocationEnabled say. The grid is fixed at the view's quarters and does not move
         * with the camera.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            paint.setColor(Color.rgb(120, 160, 180));
            for (int i = 1; i < 4; i++) {
                canvas.drawLine(getWidth() * i / 4f, 0, getWidth() * i / 4f, getHeight(), paint);
                canvas.drawLine(0, getHeight() * i / 4f, getWidth(), getHeight() * i / 4f, paint);
            }
            for (Marker marker : map.markers) {
                float[] point = map.toScreen(marker.getPosition(), getWidth(), getHeight());
                paint.setColor(marker.getColor());
                canvas.drawCircle(point[0], point[1], 16, paint);
            }
        }
    }
}
