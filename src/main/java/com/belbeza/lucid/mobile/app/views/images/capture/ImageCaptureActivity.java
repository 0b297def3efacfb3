/*
 * Hosts the image capture screens: a navigation host inside the FragmentBinding layout shows the
 * permission, camera and preview fragments, and this activity gives them shared state and
 * services. onCreate sets the activity-scoped CameraOptions ViewModel to frontFacing false before
 * the layout and its fragments are created, so even a recreation after rotation starts with that
 * setting. Fragments call getOutputDirectory to place new image files. Runtime-permission results
 * are passed on to the fragment that is on screen.
 */
package com.belbeza.lucid.mobile.app.views.images.capture;

import android.os.Bundle;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.belbeza.lucid.mobile.app.views.images.capture.model.CameraOptions;

import app.ui.binding.FragmentBinding;

import java.io.File;

import timber.log.Timber;

import app.core.StringIds;
import app.core.ViewIds;

import mobile.util.ArrayUtils;

public class ImageCaptureActivity extends AppCompatActivity {

  private FragmentBinding binding;

  /**
   * Get the fragment that's currently on screen.
   *
   * @return currentFragment
   */
  private Fragment getCurrentFragment() {
    return ((NavHostFragment) getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer))
        .getChildFragmentManager().getPrimaryNavigationFragment();
  }

  /**
   * Return the output directory for this activity.
   *
   * @return outputDirectory
   */
  public File getOutputDirectory() {
    // Uses the first external media directory; when there is none, the app-specific Pictures
    // directory from getExternalFilesDir is returned instead, and that can itself be null when
    // shared storage is unavailable.
    File mediaDir = (File) ArrayUtils.first(getExternalMediaDirs());
    File outputDir;
    if (mediaDir != null) {
      outputDir = new File(mediaDir, getString(StringIds.mediaDirName));
      // The boolean result is ignored, so an existing directory is fine and a failed creation
      // still returns the path.
      outputDir.mkdirs();
    } else {
      outputDir = null;
    }

    return outputDir == null ? getExternalFilesDir(Environment.DIRECTORY_PICTURES) : outputDir;
  }

  @Override
  protected void onCreate(android.os.Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // initialize camera options..
    CameraOptions options = new ViewModelProvider(this)
        .get(CameraOptions.class);

    options.frontFacing = false;

    binding = FragmentBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    ((NavHostFragment) getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer)).getNavController().setGraph(com.belbeza.lucid.mobile.R.xml.nav_capture);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    Timber.d("onRequestPermissionsResult, requestCode: %d", requestCode);

    Fragment currentFragment = getCurrentFragment();
    if (currentFragment != null) {
      // A null current fragment skips the relay; the activity's own super call still runs
      // afterwards either way.
      currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

}
