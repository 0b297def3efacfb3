/*
 * Shows a list of gallery images in a grid and opens a launcher for the image the user taps.
 * newInstance packs the images into the arguments bundle and onCreate reads them back.
 * onActivityCreated prefers a copy from saved state and turns a missing list into an empty one.
 * onCreateView sets up the grid adapter, which asks this fragment for items and reports taps back
 * through onImageSelected. getDataItemAt and getDataCount check the range and null, so the adapter
 * can call them before images is set.
 */
package com.belbeza.lucid.mobile.app.views.images.grid;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;

import selection.PrimaryDataSource;
import selection.ImageSelectionListener;

import navigation.Launcher;

import app.core.IntegerIds;
import app.core.LayoutIds;
import app.core.ResourceIds;

import app.ui.gallery.ImageGridAdapter;

/**
 * Grid view to display the given images
 *
 */
public class ImageGridFragment extends Fragment implements ImageSelectionListener, PrimaryDataSource {

    private static final String IMAGES = "_images";

    @BindView(ResourceIds.recyclerView)
    RecyclerView mRecyclerView;

    private ImageGridAdapter adapter;
    private ArrayList<GalleryImage> images;

    public ImageGridFragment() {}

    public static ImageGridFragment newInstance(List<GalleryImage> images) {
        Bundle args = new Bundle();
        // The copy into an ArrayList is needed because the bundle stores a parcelable list of that
        // type, whatever List the caller passed.
        args.putParcelableArrayList(IMAGES, new ArrayList<>(images));

        ImageGridFragment fragment = new ImageGridFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            images = getArguments().getParcelableArrayList(IMAGES);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.imageGridLayout, container, false);
        ButterKnife.bind(this, view);

        // Both values come from integer resources, so they can vary by configuration; for example,
        // 3 columns and a value of 4 give the adapter a limit of 12.
        int numColumns = getResources().getInteger(IntegerIds.columnCount);
        int imageSize = numColumns * getResources().getInteger(IntegerIds.imageSize);

        adapter = new ImageGridAdapter(getActivity(), Glide.with(this));
        adapter.setClickListener(this);
        adapter.setPrimarySource(this);
        adapter.setLimit(imageSize);

        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), numColumns));
        mRecyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A list in saved state overrides the one from the arguments, and a still-null list
        // becomes empty.
        if (savedInstanceState != null && savedInstanceState.containsKey(IMAGES)) {
            images = savedInstanceState.getParcelableArrayList(IMAGES);
        }
        if (images == null) {
            images = new ArrayList<>();
        }
    }

    @Override
    public void onImageSelected(int position) {
        Logger.debug("onImageSelected: %d", position);

        GalleryImage image = getDataItemAt(position);
        if (image == null) {
            Logger.warning("unexpected position or null image: %d", position);
            return;
        }

        // The whole list and the tapped position go to the launcher; the fetched image only serves
        // to confirm that the position is valid.
        Launcher.launch(getActivity(), images, -1, position);
    }

    @Nullable
    @Override
    public GalleryImage getDataItemAt(int i) {
        // Out-of-range positions, including negative ones, return null rather than throwing.
        if (i >= 0 && i < getDataCount()) {
            return images.get(i);
        }
        return null;
    }

    @Override
    public int getDataCount() {
        return images != null ? images.size() : 0;
    }
}
