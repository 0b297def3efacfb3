/*
 * Shows a map inside a toolbar layout, and in select mode lets the user long-press to place one
 * marker and return its position to the calling activity. onCreate reads the mode and the camera
 * target from the intent. onViewCreated wires the toolbar and the done button, restores a saved
 * marker position and asks the child map fragment for the map asynchronously. onMapReady then
 * applies the location permission, places the markers and moves the camera. The marker is state
 * shared by the back press, the done click and state saving, and onDialogResult handles request
 * code 3000, the code the discard dialog is created with.
 */
package com.belbeza.lucid.mobile.app.views.location.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.core.StringIds;

import app.dialogs.ConfirmDialogFragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import app.ui.binding.AppBarBinding;

import java.io.Serializable;

import logging.Logger;

import listeners.ResultListener;
import listeners.ResultListener2;

public class MapFragment extends Fragment
    implements ResultListener, ResultListener2, OnMapReadyCallback
{
	private AppBarBinding mapBinding;

    private boolean selectMode;
    private LatLng initialLocation;

    private final boolean permissionRequested = false;
	/**
	 * Set by the permission callback, or in onMapReady once hasLocationPermission succeeds; only a
	 * true value turns on the map's my-location layer.
	 */
	private boolean locationPermissionGranted = false;
    /**
     * Registered during field initialization, because registerForActivityResult has to be called
     * before the fragment is created; the boolean grant is passed to onLocationPermissionResult.
     */
    private final ActivityResultLauncher<String> permissionLauncher =
		registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> onLocationPermissionResult(isGranted));

	/**
	 * Marker position restored from saved state in onViewCreated; onMapReady places it only when
	 * the intent carries no marker location.
	 */
	private LatLng savedLocation;
	private GoogleMap googleMap;
	private Marker marker;

    private void onLocationPermissionResult(Boolean isGranted)
    {
		Logger.info("onLocationPermissionResult: %b", isGranted);

		locationPermissionGranted = isGranted;
        updateLocationInterface();
    }

	/**
	 * Returns true if the cached flag is set or if either fine or coarse location is granted, so
	 * coarse alone is enough here even though onMapReady requests fine.
	 */
	private boolean hasLocationPermission()
	{
		if (locationPermissionGranted) {
			return true;
		}
		if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		return false;
	}

    private void onMapLocationSelected(LatLng latLng)
    {
        updateMarkerWithLocation(latLng);
    }

    /**
     * Sends the toolbar's up button through the activity's back handling, so handleBackPress can
     * intercept it just as it does the system back key.
     */
    private void onNavigationClick(View view)
    {
        requireActivity().onBackPressed();
    }

    /**
     * With no marker placed the activity finishes without setting a result, so the caller receives
     * the default RESULT_CANCELED.
     */
    private void onDoneClick(View view)
    {
        if (marker != null) {
            Intent data = new Intent();
            // Uses the same "_latLng" key that onCreate reads the initial location from.
            data.putExtra("_latLng", marker.getPosition());
            requireActivity().setResult(Activity.RESULT_OK, data);
        }
        requireActivity().finish();
    }

	private void updateLocationInterface()
	{
		Logger.info("updateLocationInterface: %b", locationPermissionGranted);

		// Enabling the my-location layer needs the map instance, so nothing happens before
		// onMapReady has stored it.
		if (googleMap == null) {
			return;
		}

		// This method only ever enables the layer; a false flag leaves the current state as it is.
		if (locationPermissionGranted) {
			googleMap.setMyLocationEnabled(true);
        }
	}

    private void updateMarkerWithLocation(LatLng latLng)
    {
        Logger.info("updateMarkerWithLocation: %s", latLng);

		if (googleMap == null) {
			return;
		}

		// The finally block shows the done button in select mode even if adding the marker throws.
		try {
            // The previous marker is removed first, so at most one marker exists and each long
            // press replaces it.
            if (marker != null) {
                marker.remove();
            }
            marker = googleMap.addMarker(new MarkerOptions()
                .position(latLng)
                .title(selectMode ? "Selected Location" : "Location")
                .snippet(String.format("%.5f, %.5f", latLng.latitude, latLng.longitude))
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))
            );
            marker.showInfoWindow();

        } finally {
            if (selectMode) {
                mapBinding.fab.show();
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        this.googleMap = googleMap;
        // The built-in location button and zoom controls are turned off.
        this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        this.googleMap.getUiSettings().setZoomControlsEnabled(false);

        /* If in selection mode, perform initial enabling. */
        if (selectMode) {
            // Long-press editing is wired only in select mode; in view mode markers are shown but
            // cannot be changed.
            this.googleMap.setOnMapLongClickListener(latLng -> onMapLocationSelected(latLng));
            if (!hasLocationPermission()) {
                // The answer arrives in onLocationPermissionResult, which sets the flag and calls
                // updateLocationInterface now that the map exists.
                permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION);
            } else {
                locationPermissionGranted = true;
                updateLocationInterface();
            }
        }

        /* Set an initial marker with the location? */
        if (requireActivity().getIntent().hasExtra("_marker_location"))
        {
            // A marker location passed in the intent takes precedence over both the saved state
            // and the initial location, and the camera centers on it at zoom 13.
            LatLng latLng = requireActivity().getIntent().getParcelableExtra("_marker_location");
            updateMarkerWithLocation(latLng);
            this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13f));
        } else {
            // Otherwise a marker saved before recreation is restored, but the camera goes to
            // initialLocation and not to that marker; with neither set, the camera keeps the map's
            // default position.
            if (savedLocation != null) {
                updateMarkerWithLocation(savedLocation);
            }
            if (initialLocation != null) {
                this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(initialLocation, 13f));
            }
        }
    }

	@Override
    public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);

        // Read in onCreate so the mode is known before onViewCreated sets the title and onMapReady
        // wires the long press.
        selectMode = requireActivity().getIntent().getBooleanExtra("_select_mode", false);
        initialLocation = requireActivity().getIntent().getParcelableExtra("_latLng");
    }

    @Override
    public boolean handleBackPress()
    {
        // The back press is intercepted only in select mode with a marker placed; returning true
        // tells the activity to skip the default back handling.
        if (selectMode && marker != null) {
            showDiscardChangesDialog();
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {
		mapBinding = AppBarBinding.inflate(inflater, parent, false);
        return mapBinding.getRoot();
    }

    @Override
	public void onResume()
	{
		super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the marker position is saved; with no marker nothing is stored, and savedLocation
        // stays null after recreation.
        if (marker != null) {
            outState.putParcelable("_marker_location", marker.getPosition());
        }
        super.onSaveInstanceState(outState);
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		mapBinding.toolbar.setNavigationOnClickListener(v -> onNavigationClick(v));
        mapBinding.toolbar.setTitle(selectMode ? StringIds.SELECT_LOCATION : StringIds.LOCATION);

        // The done button stays hidden until a marker is placed; updateMarkerWithLocation shows it
        // again in select mode.
        mapBinding.fab.hide();
		mapBinding.fab.setOnClickListener(v -> onDoneClick(v));

		// Read here, before getMapAsync, so savedLocation is already set when onMapReady runs.
		if (savedInstanceState != null) {
			savedLocation = savedInstanceState.getParcelable("_marker_location");
		}

        SupportMapFragment mapFragment =
			(SupportMapFragment) getChildFragmentManager().findFragmentById(app.core.ViewIds.fragmentContainer);
        // If the child map fragment is missing, getMapAsync is never called and onMapReady never
        // runs.
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
    }

    public void showDiscardChangesDialog()
    {
        Logger.debug("showDiscardChangesDialog...");

        // Request code 3000 must match the check in onDialogResult.
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(
            3000, getString(StringIds.DISCARD_CHANGES)
        );
        // The button labels are added to the argument bundle that newInstance created.
        dialog.getArguments().putString("_positive_text",
            getString(StringIds.POSITIVE_BUTTON));
        dialog.getArguments().putString("_negative_text",
            getString(StringIds.NEGATIVE_BUTTON));
        dialog.show(getParentFragmentManager(), "_confirm_dialog");
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Serializable extras)
    {
        if (3000 == requestCode) {
            // The positive button discards the marker: it cancels the result and closes the
            // screen. Any other button, or any other request code, leaves the map open.
            if (resultCode == DialogInterface.BUTTON_POSITIVE) {
                requireActivity().setResult(Activity.RESULT_CANCELED);
                requireActivity().finish();
            }
        }
    }
}
