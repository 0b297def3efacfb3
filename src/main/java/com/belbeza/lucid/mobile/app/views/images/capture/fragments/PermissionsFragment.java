/*
 * Checks the camera permission when the fragment is created and either moves on at once or asks
 * for it with request code 1010. The grant result then decides between navigating with
 * HomeDirections.toHome() and showing a long toast. Both navigation paths use the same a0_2 lookup
 * on the fragment container.
 */
package com.belbeza.lucid.mobile.app.views.images.capture.fragments;

import a2.a0_2;

import android.Manifest;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import jf.a_2;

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
    a_2.d("navigateToCameraFragment...");

    a0_2
        .b(L2(), ViewIds.fragmentContainer)
        .R(HomeDirections.toHome());
  }

  @Override
  public void H1(Bundle savedInstanceState) {
    super.H1(savedInstanceState);

    if (!PermissionUtils.hasPermissions(N2(), new String[] { Manifest.permission.CAMERA })) {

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
    a_2.d("onRequestPermissionsResult, requestCode: %d", requestCode);

    // Takes the user to the camera fragment when permission is granted
    if (1010 == requestCode) {
      if (PermissionUtils.allGranted(permissions, grantResults)) {
        navigateToCamera();
      } else {
        Toast.makeText(m0(), "Permission request denied"
            , Toast.LENGTH_LONG).show();
      }
    }
  }

}
