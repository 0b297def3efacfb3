/*
 * Shows a list of gallery images as a capped grid and opens a viewer when an image is tapped.
 * newInstance stores a copy of the list in the arguments under "_images", and onCreate reads it
 * back. onCreateView sets up the adapter with this fragment as both its data source and its click
 * listener. onActivityCreated makes the list non-null, and taps come back through onImageSelected,
 * which checks the position before launching.
 */
package app.ui.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;

import app.core.IntResIds;

import app.ui.binding.RecyclerBinding;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import navigation.Launcher;

import selection.ImageSelectionListener;
import selection.PrimaryDataSource;

public class GalleryFragment extends Fragment implements PrimaryDataSource, ImageSelectionListener {
  private ArrayList images;
  private RecyclerBinding binding;
  private ImageGridAdapter adapter;

  public static GalleryFragment newInstance(List<GalleryImage> images) {
    Bundle args = new Bundle();

    // The copy keeps later additions or removals in the caller's list out of the arguments.
    args.putParcelableArrayList("_images", new ArrayList<GalleryImage>(images));

    GalleryFragment fragment = new GalleryFragment();

    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Restored state is read here, but onCreate overwrites images from the arguments whenever they
    // exist.
    if (savedInstanceState != null && savedInstanceState.containsKey("_images")) {
      this.images = savedInstanceState.getParcelableArrayList("_images");
    }

    // With no arguments and no saved state the list stays null until this point; getDataCount
    // already treats null as empty for onCreateView, which runs earlier.
    if (this.images == null) {
      this.images = new ArrayList();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (getArguments() != null) {
      images = getArguments().getParcelableArrayList("_images");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    this.binding = RecyclerBinding.inflate(inflater, container, false);

    int columns = getResources().getInteger(IntResIds.columns);
    int rows = getResources().getInteger(IntResIds.rows);

    this.adapter = new ImageGridAdapter(getContext(), Glide.with(this));

    this.adapter.setPrimarySource(this);
    this.adapter.setClickListener(this);
    // The cap is one screen of tiles; for example, 3 columns and 4 rows allow 12 tiles before the
    // remaining-count badge appears.
    this.adapter.setLimit(columns * rows);
    this.binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columns));
    this.binding.recyclerView.setAdapter(adapter);

    return this.binding.getRoot();
  }

  @Override
  public int getDataCount() {
    return (images != null) ? images.size() : 0;
  }

  @Override
  public GalleryImage getDataItemAt(int position) {
    // Out-of-range positions, including negative ones and any position while the list is null,
    // yield null instead of throwing.
    return ((position >= 0) && (position < getDataCount())) ?
            (GalleryImage)images.get(position) : null;
  }

  @Override
  public void onImageSelected(int position) {
    Logger.debug("onImageSelected: %d", Integer.valueOf(position));

    if (getDataItemAt(position) == null) {
      Logger.warn("unexpected position or null image: %d",
              Integer.valueOf(position));

      return;
    }

    // Passes the full list and the tapped position rather than the single image, so the launched
    // screen receives every image.
    Launcher.launch(getContext(), images, -1, position);
  }
}
