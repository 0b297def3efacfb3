/*
 * Checks the camera permission when the fragment is created and either moves on at once or asks
 * for it with request code 1010. The grant result then decides between navigating with
 * HomeDirections.toHome() and showing a long toast. Both navigation paths use the same findNavController lookup
 * on the fragment container.
 */
package com.belbeza.lucid.mobile.app.views.images.capture.fragments;

import androidx.navigation.Navigation;

import android.Manifest;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import timber.log.Timber;

import app.preview.HomeDirections;

import util.PermissionUtils;

import app.core.ViewIds;

/**
 * Handles the camera related permissions.
 */
public class PermissionsFragment extends Fragment {

  /**
   * Navigate to the camera fragment.
   */
  private void navigateToCamera() {
    Timber.d("navigateToCameraFragment...");

    Navigation
        .findNavController(requireActivity(), ViewIds.fragmentContainer)
        .navigate(HomeDirections.toHome());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (!PermissionUtils.hasPermissions(requireContext(), new String[] { Manifest.permission.CAMERA })) {

      // Request camera-related permissions
      requestPermissions(
          new String[] { Manifest.permission.CAMERA }
          , 1010);
    } else {
      // navigate to the camera fragment..
      navigateToCamera();
    }
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    Timber.d("onRequestPermissionsResult, requestCode: %d", requestCode);

    // Takes the user to the camera fragment when permission is granted
    if (1010 == requestCode) {
      if (PermissionUtils.allGranted(permissions, grantResults)) {
        navigateToCamera();
      } else {
        Toast.makeText(getActivity(), "Permission request denied"
            , Toast.LENGTH_LONG).show();
      }
    }
  }

}
