/*
 * After the view is created, the fragment reads the crop and output-path extras and the shared
 * CameraOptions, then posts initialize to the preview view; initialize wires the buttons and
 * requests the camera provider, and once the provider arrives on the main thread
 * bindCameraUseCases binds a preview and an image-capture use case for the chosen lens. A capture
 * writes a JPEG to the requested path, or to a temp file in the activity's output directory; its
 * callback runs on a single-thread executor and then moves to the UI thread. Gallery picks first
 * pass a storage-permission check and may be copied into that directory. Every successful path
 * ends in onPhotoSaved, which either starts cropping or finishes the activity with the image Uri.
 */
package com.belbeza.lucid.mobile.app.views.images.capture.fragments;

import androidx.navigation.Navigation;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.belbeza.lucid.mobile.app.views.images.capture.ImageCaptureActivity;
import com.belbeza.lucid.mobile.app.views.images.capture.model.CameraOptions;

import crop.ImageCropContract;

import app.ui.binding.ConstraintControlsBinding;

import app.gallery.ImagePickerContract;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.preview.PreviewDirections;

import util.PermissionUtils;

import com.google.common.util.concurrent.ListenableFuture;

import app.core.IconResIds;
import app.core.ViewIds;

import mobile.util.FileUtils;
import mobile.util.IoUtils;
import mobile.util.StringUtils;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Fragment for handling camera interactions.
 */
public class CameraFragment extends Fragment {

  /**
   * Reference ratios for aspectRatioFor, which picks whichever one is nearer to the screen's
   * long-to-short side ratio.
   */
  private final double ratio4by3 = 4.0 / 3;
  private final double ratio16by9 = 16.0 / 9;

  /**
   * Created in onViewCreated and shut down in onDestroyView; it is only handed to the capture call in
   * takePhoto.
   */
  private ExecutorService executor;
  private ProcessCameraProvider cameraProvider;
  private Preview preview;
  private ImageCapture imageCapture;
  private Camera camera;
  private LocalBroadcastManager orientationHelper;
  
  /**
   * Replaced in onViewCreated with the ViewModel instance, so the lens and flash choices are
   * shared through ViewModelProvider and survive recreation.
   */
  private CameraOptions options = new CameraOptions();
  private ConstraintControlsBinding binding;
  private final boolean captureOnStart = false;
  private boolean cropImage = false;
  private boolean storagePermissionGranted = false;
  private String outputPath;
  
  /**
   * The launchers are registered as field initializers because registration must happen before the
   * fragment is created; picks go to handleImageUri and crop results go to returnResult.
   */
  private ActivityResultLauncher<String> pickImageLauncher = registerForActivityResult(
      new ImagePickerContract(), this::handleImageUri);

  private ActivityResultLauncher<String> cropImageLauncher = registerForActivityResult(
      new ImageCropContract(), this::returnResult);

  private final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
      new androidx.activity.result.contract.ActivityResultContracts.RequestPermission(), this::onStoragePermissionResult);

  /**
   * Bind camera use cases.
   */
  private void bindCameraUseCases() {

    // The screen size decides the capture aspect ratio; for example, 1080x2340 gives about 2.17,
    // which is closer to 16:9, so aspectRatio is 1.
    DisplayMetrics metrics = new DisplayMetrics();
    requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

    timber.log.Timber.d("metrics, w: %d, h: %d", metrics.widthPixels, metrics.heightPixels);

    int aspectRatio = aspectRatioFor(metrics.widthPixels, metrics.heightPixels);
    timber.log.Timber.d("aspectRatio: %d", aspectRatio);

    // The front lens when frontFacing is set and a front camera is reported, or when no back camera
    // is reported; otherwise the back lens.
    int lensFacing = (hasFrontCamera() && options.frontFacing)
        || !hasBackCamera()
            ? CameraSelector.LENS_FACING_FRONT
            : CameraSelector.LENS_FACING_BACK;

    timber.log.Timber.d("lensFacing: %d", lensFacing);

    // This needs the preview view to be attached to a display, which is why initialize is posted
    // to previewView and not called directly from onViewCreated.
    int rotation = binding.previewView.getDisplay().getRotation();
    timber.log.Timber.d("rotation: %d", rotation);

    // set up camera selector..
    CameraSelector cameraSelector = new CameraSelector.Builder()
        .requireLensFacing(lensFacing)
        .build();

    preview = new Preview.Builder()
        .setTargetAspectRatio(aspectRatio)
        .setTargetRotation(rotation)
        .build();

    imageCapture = new ImageCapture.Builder()
        .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
        .setFlashMode(options.flash == CameraOptions.Flash.ON ? ImageCapture.FLASH_MODE_ON
            : options.flash == CameraOptions.Flash.AUTO ? ImageCapture.FLASH_MODE_AUTO : ImageCapture.FLASH_MODE_OFF)
        .setTargetAspectRatio(aspectRatio)
        .setTargetRotation(rotation)
        .build();

    // This runs on every call, including each re-bind from toggleCamera, before the new use cases
    // are bound.
    cameraProvider.unbindAll();

    try {
      camera = cameraProvider.bindToLifecycle(
          this, cameraSelector
          , imageCapture
          , preview);

      preview.setSurfaceProvider(binding.previewView.getSurfaceProvider());

      // if the camera has a flash unit..
      if (camera.getCameraInfo().hasFlashUnit()) {
        // update UI..
        binding.shutterButton.setVisibility(View.VISIBLE);
      } else {
        binding.shutterButton.setVisibility(View.GONE);
      }

      updateFlashIcon();
      updateCaptureButton();

    } catch (Exception e) {
      // Any failure while binding or updating the UI is only logged; the buttons keep their
      // earlier state, and camera may still hold the handle from an earlier bind.
      timber.log.Timber.e(e, "bindCameraUseCases failed...");
    }

  }

  /**
   * Determine if we have the external storage permission or not.
   *
   * @return hasStoragePermission
   */
  private boolean hasStoragePermission() {
    // From Android 10 on, the check is skipped and true is returned, so the permission launcher is
    // never used there.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      return true;
    }

    return ContextCompat.checkSelfPermission(requireActivity()
        , Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * Create a temp image file to write image data into.
   *
   * @return tempFile
   */
  private File createImageFile() throws IOException {
    File outputDir = ((ImageCaptureActivity) requireActivity()).getOutputDirectory();
    // create a temp empty image file..
    return File.createTempFile(
        "JPEG_" + System.currentTimeMillis() + "_"
        , ".jpg", outputDir);
  }

  /**
   * Determine if a camera with front facing orientation is present on the device.
   *
   * @return hasFrontCamera
   */
  private boolean hasFrontCamera() {
    try {
      // Any exception, including cameraProvider still being null before the provider arrives, is
      // reported as no camera.
      return cameraProvider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA);
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Determine if a camera with back facing orientation is present on the device.
   *
   * @return hasBackCamera
   */
  private boolean hasBackCamera() {
    try {
      return cameraProvider.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA);
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Handle the incoming image uri from gallery selection.
   *
   * @param uri to handle
   */
  private void handleImageUri(final Uri uri) {
    // A null Uri, as when the picker is cancelled, is ignored and the camera stays open.
    if (uri != null) {
      // When cropping is requested, the pick goes through addPhotoFromUri, which may copy it into
      // the output directory first.
      if (cropImage) {
        addPhotoFromUri(uri);
      } else {
        onPhotoSaved(uri);
      }
    }
  }
  
  /**
   * Return the result to the containing activity.
   *
   * @param uri result
   */
  private void returnResult(final Uri uri) {
    // A null Uri from the crop step finishes with RESULT_CANCELED; in both cases the activity
    // closes.
    if (uri != null) {
      requireActivity().setResult(Activity.RESULT_OK, new android.content.Intent().setData(uri));
    } else {
      requireActivity().setResult(Activity.RESULT_CANCELED);
    }

    requireActivity().finish();
  }

  /**
   * Handle the result from acquisition of the external storage permission.
   *
   * @param isGranted result
   */
  private void onStoragePermissionResult(Boolean isGranted) {
    timber.log.Timber.i("onStoragePermissionResult: %b", isGranted);

    storagePermissionGranted = isGranted;
    // pickImage is only called again when the permission was granted.
    if (Boolean.TRUE.equals(isGranted)) {
      pickImage();
    }
  }

  /**
   * Call when camera preview is bound ready to perform other activities.
   */
  private void initialize() {
    setupClickListeners();
    startCamera();
  }

  /**
   * Initialize the camera...
   *
   * @param future resolving to the camera provider
   */
  private void onCameraProviderReady(ListenableFuture<ProcessCameraProvider> future) {
    try {
      // startCamera hands this call over together with the main-thread executor; an
      // ExecutionException or an interruption is logged and leaves cameraProvider null, so later
      // camera checks report false.
      cameraProvider = (ProcessCameraProvider) future.get();

      bindCameraUseCases();
    } catch (ExecutionException | InterruptedException e) {
      timber.log.Timber.e(e, "setupCamera failed...");
    }
  }

  /**
   * Called when the camera toggle button is pressed.
   *
   * @param view parent view
   */
  private void toggleCamera(View view) {
    if (cameraProvider == null) {
      return;
    }
    // The flag lives in the shared options, so the choice outlives this fragment; switching lenses
    // rebinds the whole use case set.
    options.frontFacing = !options.frontFacing;
    bindCameraUseCases();
  }

  /**
   * Called when the Pick from album button is pressed.
   *
   * @param view parent view
   */
  private void onGalleryClick(View view) {
    pickImage();
  }

  /**
   * Called when the back button is pressed.
   *
   * @param view parent view
   */
  private void onBackClick(View view) {
    getActivity().onBackPressed();
  }

  /**
   * Called when the click flash button is pressed.
   *
   * @param view parent view
   */
  private void onFlashClick(View view) {
    if (imageCapture == null) {
      return;
    }
    CameraOptions.Flash nextFlash;
    
    switch (options.flash) {
      case AUTO:
        nextFlash = CameraOptions.Flash.OFF;
        imageCapture.setFlashMode(ImageCapture.FLASH_MODE_OFF);
        break;

      case OFF:
        nextFlash = CameraOptions.Flash.ON;
        imageCapture.setFlashMode(ImageCapture.FLASH_MODE_ON);
        break;

      case ON:
      default:
        nextFlash = CameraOptions.Flash.AUTO;
        imageCapture.setFlashMode(ImageCapture.FLASH_MODE_AUTO);
        break;
    }

    // update flash mode..
    options.flash = nextFlash;
    updateFlashIcon();
  }

  /**
   * internal.. hide the flash overlay.
   */
  private void hideFlashOverlay() {
    binding.getRoot().setForeground(null);
  }

  /**
   * internal.. Show a crude camera flash overlay.
   */
  private void showFlashOverlay() {
    // Paints the root view white for 50 ms, until hideFlashOverlay clears the foreground.
    binding.getRoot().setForeground(new ColorDrawable(Color.WHITE));
    binding.getRoot().postDelayed(this::hideFlashOverlay, 50);
  }

  /**
   * Called when the click capture button is pressed.
   *
   * @param view parent view
   */
  private void onCaptureClick(View view) {
    takePhoto();
    // The overlay starts 100 ms after takePhoto is called, so the white covers roughly 100 to 150
    // ms after the click, whether or not the capture has finished.
    binding.getRoot().postDelayed(this::showFlashOverlay, 100);
  }

  /**
   * Notify on a photo being successfully saved.
   *
   * @param uri to saved file
   */
  private void onPhotoSaved(Uri uri) {
    timber.log.Timber.d("onPhotoSaved: %s", uri);
    // Reads the intent extra directly, not the cropImage field; both come from "_crop_image" with
    // a default of false.
    boolean cropImage = requireActivity().getIntent().getBooleanExtra("_crop_image", false);

    if (cropImage) {
      // crop the image..
      cropImageLauncher.launch(uri.toString());

    } else {

      requireActivity().setResult(android.app.Activity.RESULT_OK
          , new android.content.Intent().setData(uri));

      requireActivity().finish();
    }
    
  }

  /**
   * Launch an image pick activity.
   */
  private void pickImage() {
    if (!hasStoragePermission()) {
      // request the necessary permission..
      permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    } else {
      storagePermissionGranted = true;
      pickImageLauncher.launch("image/*");
    }

  }

  /**
   * Initialize and bind camera lifecycle.
   */
  private void startCamera() {

    final ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(requireContext());
    future.addListener(() -> onCameraProviderReady(future)
        , ContextCompat.getMainExecutor(requireContext()));
  }
  
  /**
   * Take a photo with the configured imageCapture use case.
   */
  private void takePhoto() {
    timber.log.Timber.d("takePhoto...");
    if (imageCapture == null) {
      return;
    }

    File imageFile;
    try {
      if (StringUtils.hasContent(outputPath)) {
        imageFile = new File(android.net.Uri.parse(outputPath).getPath());
      } else {
        imageFile = createImageFile();
      }
    } catch (IOException e) {
      // If the temp file cannot be created, the capture is dropped with no log and no result.
      return;
    }

    timber.log.Timber.d("outputFile: %s", imageFile);

    // build metadata..
    ImageCapture.Metadata metadataBuilder = new ImageCapture.Metadata();
    metadataBuilder.setReversedHorizontal(options.frontFacing);

    // build file output options..
    ImageCapture.OutputFileOptions outputOptions = new ImageCapture.OutputFileOptions.Builder(imageFile)
        .setMetadata(metadataBuilder)
        .build();

    imageCapture.takePicture(
        outputOptions
        , executor
        , new ImageCapture.OnImageSavedCallback() {

          /**
           * internal method to notify delivery..
           *
           * @param uri to deliver
           */
          private void deliver(Uri uri) {
            onPhotoSaved(uri);
          }

          @Override
          public void onImageSaved(
              @NonNull ImageCapture.OutputFileResults outputFileResults) {

            // Falls back to a file Uri for imageFile when the results carry no Uri.
            Uri uri = outputFileResults.getSavedUri() != null
                ? outputFileResults.getSavedUri() 
                : Uri.fromFile(imageFile);

            timber.log.Timber.d("photo captured successfully: %s", uri);
            
            final Uri savedUri = uri;
            // Because the callback is registered with executor, the result is moved to the UI
            // thread before onPhotoSaved uses the activity and the launchers.
            requireActivity().runOnUiThread(() -> deliver(savedUri));
          }

          @Override
          public void onError(
              @NonNull ImageCaptureException exception) {

            // A failed capture is only logged; the camera stays open and no result is set.
            timber.log.Timber.e(exception, "photo capture failed: %s", exception.getMessage());
          }

    });
  }

  /**
   * Update the flash icon to reflect the current camera flash mode.
   */
  private void updateFlashIcon() {
    Context context = requireContext();
    int resId;

    // Only options.flash decides the icon, and any other value shows the flash-off icon; the icon
    // goes on shutterButton, which setupClickListeners wires to onFlashClick.
    switch (options.flash) {
      case ON:
        resId = IconResIds.flashOn;
        break;

      case AUTO:
        resId = IconResIds.flashAuto;
        break;

      case OFF:
      default:
        resId = IconResIds.flashOff;
        break;
    }

    Drawable flashIcon = ContextCompat
        .getDrawable(context, resId);

    binding.shutterButton.setImageDrawable(flashIcon);
  }

  /**
   * Enable the button only when both a back and a front camera are available.
  */
  private void updateCaptureButton() {
    // Called after each successful bind, once cameraProvider is available for both checks.
    binding.galleryButton.setEnabled(hasBackCamera() && hasFrontCamera());
  }

  /**
   * Setup the button click listeners to take a photo, switch cameras or navigate to the gallery.
   */
  private void setupClickListeners() {
    // Buttons are paired with handlers exactly as written here: shutterButton cycles the flash,
    // switchButton captures, galleryButton toggles the lens and flipButton opens the picker.
    binding.backButton.setOnClickListener(this::onBackClick);
    binding.shutterButton.setOnClickListener(this::onFlashClick);
    binding.switchButton.setOnClickListener(this::onCaptureClick);
    binding.galleryButton.setOnClickListener(this::toggleCamera);
    binding.flipButton.setOnClickListener(this::onGalleryClick);
  }

  private void addPhotoFromUri(Uri imageUri) {
    timber.log.Timber.d("addPhotoFromUri: %s", imageUri);

    // The path from the MediaStore DATA column is used only for the directory check below; the
    // copy reads through the content resolver.
    String srcPath = getPathFromUri(imageUri);
    File srcFile = srcPath != null ? new File(srcPath) : null;

    timber.log.Timber.d("srcFile: %s", srcFile);

    // only copy the uri if needed..
    if (srcFile == null || !FileUtils.isChildOf(
        ((ImageCaptureActivity) requireActivity()).getOutputDirectory(), srcFile)) {

      InputStream inputStream = null;
      try {
        inputStream = requireActivity().getContentResolver().openInputStream(imageUri);
        File outputFile = createImageFile();

        timber.log.Timber.d("outputFile: %s", outputFile);

        // copy the file..
        FileUtils.copyToFile(inputStream, outputFile);

        // we're done... complete
        onPhotoSaved(Uri.fromFile(outputFile));

      } catch (IOException e) {
        // On a copy failure nothing is delivered and the camera screen stays open; the stream is
        // closed in finally either way.
        timber.log.Timber.e(e, "error copying file to outputDir");
      } finally {
        IoUtils.closeQuietly(inputStream);
      }
    } else {
      // present the image now..
      onPhotoSaved(imageUri);
    }
  }

  /**
   * Determine the best aspect ratio for the provided dimensions.
   *
   * @param w width
   * @param h height
   * @return 0 for 4:3, 1 for 16:9
   */
  private int aspectRatioFor(int w, int h) {
    // Dividing the long side by the short side makes orientation irrelevant; for example,
    // 1536x2048 gives 1.333, which equals 4:3 and returns 0, and a ratio exactly between the two
    // goes to 4:3 because of the <= test.
    double previewRatio = Double.valueOf(Math.max(w, h)) / Math.min(w, h);
    if (Math.abs(previewRatio - ratio4by3) <= Math.abs(previewRatio - ratio16by9)) {
      return 0;
    }
    return 1;
  }

  /**
   * Get a file path from a uri.
   *
   * @param uri to resolve
   * @return path to file
   */
  public String getPathFromUri(Uri uri) {
    String[] projection = { MediaStore.Images.Media.DATA };

    // Only the first row is read; an empty result gives null, and the cursor is closed after that
    // single read.
    Cursor cursor = requireActivity().getContentResolver().query(uri, projection, null, null, null);
    String path = null;

    if (cursor != null && cursor.moveToFirst()) {
      int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
      path = cursor.getString(columnIndex);
    }
    if (cursor != null) {
      cursor.close();
    }

    return path;
  }

  // Lifecycle Callbacks ---------------------------------------------------------------------------

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(
        LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
    
    binding = ConstraintControlsBinding.inflate(inflater, container, false);
    return binding.getRoot();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Ends the single-thread executor that onViewCreated created for capture callbacks.
    executor.shutdown();
  }

  @Override
  public void onResume() {
    super.onResume();
    
    // When the camera permission is missing, onResume navigates to the preview destination through the
    // fragment container instead of staying on the camera screen.
    if (!PermissionUtils.hasPermissions(requireContext(), new String[] { Manifest.permission.CAMERA })) {
      Navigation.findNavController(requireActivity(), ViewIds.fragmentContainer)
          .navigate(PreviewDirections.toPreview());
    }

  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Scoped through requireActivity() rather than this fragment, so the values are shared beyond this
    // fragment's own lifetime.
    options = new ViewModelProvider(requireActivity())
        .get(CameraOptions.class);

    timber.log.Timber.d("options: %s", options);

    // get options..
    cropImage = requireActivity().getIntent().getBooleanExtra("_crop_image", false);
    outputPath = requireActivity().getIntent().getStringExtra("_output_path");

    executor = Executors.newSingleThreadExecutor();
    orientationHelper = LocalBroadcastManager.getInstance(view.getContext());

    // setup the previewView..
    binding.previewView.post(this::initialize);
  }
  
}
