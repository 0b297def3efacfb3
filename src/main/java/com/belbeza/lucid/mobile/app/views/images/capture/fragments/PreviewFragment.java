/*
 * Shows one image, whose Uri string arrives as the imagePath navigation argument, and offers a
 * back button. onCreate reads the argument from getArguments() before the view exists, and onViewCreated parses it
 * for the image view, so the stored string must be set first.
 */
package com.belbeza.lucid.mobile.app.views.images.capture.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.ui.binding.ButtonImageBinding;

import app.preview.PreviewFragmentArgs;

/**
 * Fragment for previewing a captured image.
 */
public class PreviewFragment extends Fragment {

  private ButtonImageBinding binding;
  private String imageUri;

  /**
   * Called when the back button is pressed.
   *
   * @param view parent view
   */
  private void onBackClick(View view) {
    requireActivity().onBackPressed();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setHasOptionsMenu(true);
    
    PreviewFragmentArgs args = PreviewFragmentArgs.fromBundle(requireArguments());
    imageUri = args.getImagePath();
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    
    binding = ButtonImageBinding.inflate(inflater, container, false);
    return binding.getRoot();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The argument string is parsed as a Uri as given, with no check that the image exists before
    // the view loads it.
    binding.iconView.setImageURI(Uri.parse(imageUri));

    binding.iconButton.setOnClickListener(this::onBackClick);
  }
}
