/*
 * Shows a full-screen, swipeable image gallery from the Parcelable list in the _gallery_images
 * extra. GalleryAdapter reads images back through this activity's DataSource methods and maps
 * between pager positions and image indexes. The page-change listener wraps around at the edge
 * pages and reports each selection to onImageSelected, which updates the counter, the caption and
 * analytics. Clicks on the gallery overlay view toggle the top and bottom overlays, taps on the
 * surrounding overlay close the activity, and the current image index and overlay state survive
 * recreation.
 */
package com.belbeza.lucid.mobile.app.ui;

import analytics.FeatureFlags;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import callbacks.ViewClickListener;

import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;

import app.core.BaseApplication;
import app.core.LayoutIds2;
import app.core.ViewIds;

import app.ui.data.DataSource;

import gallery.GalleryAdapter;

import java.util.List;

import logging.Logger;

import mobile.util.StringUtils;

public class ImageGalleryActivity extends AppCompatActivity
        implements DataSource, ViewClickListener {

    private View topOverlay;
    private View bottomOverlay;
    private TextView positionText;
    private TextView captionText;
    private ViewPager viewPager;
    private GalleryAdapter galleryAdapter;

    private List images;
    private int startIndex;
    private boolean overlaysHidden;
    /**
     * Html flags, set to compact mode in onCreate and used only on API levels above N.
     */
    private int captionFlags;
    /**
     * 1 selects the opaque layout; any other value, including the -1 default, selects the
     * transparent one.
     */
    private int galleryMode;

    /**
     * Index last shown by onImageSelected; starting at -1 makes the first call always run.
     */
    private int lastPosition = -1;

    private class GalleryPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        /**
         * Holds the previous scroll state while b handles the new one, because b updates it only
         * after handleScrollState.
         */
        private int scrollState;
        private int pageIndex;

        private void handleScrollState(final int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                wrapAroundIfNeeded();
            }
        }

        // jumps from the edge pages to the opposite real page
        private void wrapAroundIfNeeded() {
            // Wrapping happens only on a change from settling to idle, so after the pager finishes
            // settling rather than after a drag that stopped in place; with imageCount 5, landing
            // on page 0 calls M(3, false) and landing on page 4 calls M(1, false).
            if (ViewPager.SCROLL_STATE_SETTLING != scrollState) {
                return;
            }
            final int imageCount = galleryAdapter.getCount();
            final int lastIndex = imageCount - 1;
            if (pageIndex == 0) {
                viewPager.setCurrentItem(imageCount - 2, false);
            } else if (pageIndex == lastIndex) {
                viewPager.setCurrentItem(1, false);
            }
        }

        @Override
        public void onPageScrollStateChanged(final int state) {
            handleScrollState(state);
            scrollState = state;
        }

        @Override
        public void onPageSelected(final int position) {
            pageIndex = position;
            // Pager positions are converted to image indexes before the selection is reported.
            onImageSelected(galleryAdapter.toDataPosition(position));
        }
    }

    private void setOverlaysHidden(final boolean hidden) {
        // The top overlay's alpha follows the argument and the bottom overlay's follows the stored
        // flag; both fade over 300 ms.
        Logger.debug("hideOverlays: %b", hidden);
        overlaysHidden = hidden;
        if (hidden) {
            topOverlay.animate().alpha(0.0f).setDuration(300);
        } else {
            topOverlay.animate().alpha(1.0f).setDuration(300);
        }
        bottomOverlay.animate().alpha(overlaysHidden ? 0.0f : 1.0f).setDuration(300);
    }

    // INTERFACE DataSource

    @Override
    public GalleryImage getDataItemAt(final int position) {
        return images != null ? (GalleryImage) images.get(position) : null;
    }

    @Override
    public int getDataCount() {
        return images != null ? images.size() : 0;
    }

    // CALLBACKS

    public void onImageSelected(final int position) {
        // exit if already visible
        if (position == lastPosition) {
            // Repeated reports for the same image, such as the call from onResume, stop here.
            return;
        }
        lastPosition = position;
        // update counter label
        final int imageCount = getDataCount();
        // The counter is one-based: index 2 of 7 images shows 3/7.
        positionText.setText(String.format("%s/%s", position + 1, imageCount));
        // get caption
        final String customCaption =
                imageCount > 0 ? getDataItemAt(position).getCaption() : null;
        // check for caption content
        if (StringUtils.hasContent(customCaption)) {
            Logger.info("caption: %s", customCaption);
            // The flagged overload of Html.fromHtml is used above API N, and the single-argument
            // form otherwise.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                captionText.setText(Html.fromHtml(customCaption, captionFlags));
            } else {
                captionText.setText(Html.fromHtml(customCaption));
            }
            // The bottom bar shows only when the image has caption content.
            bottomOverlay.setVisibility(View.VISIBLE);
        } else {
            bottomOverlay.setVisibility(View.GONE);
        }
        // log image gallery screen view
        if (FeatureFlags.isEnabled() && imageCount > 0) {
            // abbreviate content path
            final String contentPath =
                    StringUtils.abbreviate(getDataItemAt(position).getFilename(), 100);
            // build parameters
            final Bundle params = new Bundle();
            // The filename is shortened by abbreviate to at most 100 characters before it is sent
            // as content_path.
            params.putString("content_path", contentPath);
            // log event
            BaseApplication.getInstance().getComponent().trackEvent("view_image", params);
        }
    }

    @Override
    public void onViewClicked(final View view) {
        // check overlay view
        if (view.getId() == ViewIds.galleryOverlay) {
            // toggle overlays
            setOverlaysHidden(!overlaysHidden);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set gallery mode
        galleryMode = getIntent().getIntExtra("_gallery_mode", -1);
        // inflate layout
        setContentView(
                (galleryMode == 1)
                        ? LayoutIds2.full_screen_image_gallery
                        : LayoutIds2.full_screen_image_gallery_transparent);
        // set html text flags
        captionFlags = Html.FROM_HTML_MODE_COMPACT;
        // setup data
        images = getIntent().getParcelableArrayListExtra("_gallery_images");
        // Index into the image list to open at; a value restored in onRestoreInstanceState
        // replaces it before onResume uses it.
        startIndex = getIntent().getIntExtra("_gallery_index", 0);
        // resolve views
        viewPager = findViewById(ViewIds.galleryPager);
        positionText = findViewById(ViewIds.galleryPosition);
        captionText = findViewById(ViewIds.gallery_caption);
        topOverlay = findViewById(ViewIds.galleryToolbar);
        bottomOverlay = findViewById(ViewIds.galleryBottomBar);
        // create pager adapter
        galleryAdapter = new GalleryAdapter(this, com.bumptech.glide.Glide.with(this));
        galleryAdapter.setDataSource(this);
        galleryAdapter.setViewClickListener(this);
        // setup pager
        viewPager.setAdapter(galleryAdapter);
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new GalleryPageChangeListener());
        // setup scrim callback
        ((ViewGroup) findViewById(ViewIds.overlay))
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(final View view) {
                                // A tap on the overlay behind the gallery closes the activity.
                                finish();
                            }
                        });
        // setup initial state
        bottomOverlay.setVisibility(View.GONE);
        // The bottom bar starts gone until an image with a caption is selected.
        overlaysHidden = false;
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // get start index
        final int startIndex = savedInstanceState.getInt("_gallery_index", -1);
        if (startIndex != -1) {
            // Only a stored index replaces the one from the Intent; -1 means none was saved.
            this.startIndex = startIndex;
        }
        // get overlays state
        overlaysHidden = savedInstanceState.getBoolean("_hide_overlays", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // set start page
        if (startIndex >= 0 && startIndex < getDataCount()) {
            // The start index is mapped to its pager position and applied only when it lies within
            // the image list.
            final int position = galleryAdapter.toViewPosition(startIndex);
            viewPager.setCurrentItem(position);
        }
        // ensure first image is highlighted
        if (startIndex <= 0) {
            // Ensures the counter and caption are filled for the first image even if the pager
            // reports no selection; the lastPosition check stops a second run when it does.
            onImageSelected(0);
        }
        // update overlays status
        setOverlaysHidden(overlaysHidden);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // store index
        final int pagerPosition = viewPager.getCurrentItem();
        // Saves the image index rather than the pager position, matching what onResume maps back
        // through toViewPosition.
        outState.putInt("_gallery_index", galleryAdapter.toDataPosition(pagerPosition));
        // store overlays state
        outState.putBoolean("_hide_overlays", overlaysHidden);
        // continue
        super.onSaveInstanceState(outState);
    }
}
