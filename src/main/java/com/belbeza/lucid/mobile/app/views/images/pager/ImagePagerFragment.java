/*
 * Shows a list of GalleryImage objects as swipeable pages with a text indicator of the current
 * position, and opens the full viewer when a page is tapped. The list travels in the fragment
 * arguments from newInstance and is read back in onCreate. onActivityCreated may replace it from
 * saved state, and ImagePagerAdapter then reads it through getDataItemAt and getDataCount.
 * onCreateView wires the adapter, the pager and a PageChangeListener; page changes and onResume
 * both rewrite the indicator text through that listener.
 */
package com.belbeza.lucid.mobile.app.views.images.pager;

import gallery.ImagePagerAdapter;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;

import navigation.Launcher;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;

import listeners.PageClickListener;
import paging.PageDataSource;



import app.core.LayoutIds;
import app.core.ResourceIds;
import app.core.StringIds;

public class ImagePagerFragment extends Fragment implements PageDataSource, PageClickListener
{
    /**
     * Inner class, so it can read the fragment's images list and mTextView directly.
     */
    public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener
    {
        @Override
        public void onPageSelected(int position)
        {
            Resources resources = getResources();
            String pageIndicatorFmt = resources.getString(StringIds.PAGE_INDICATOR);

            // Converts the zero-based pager position to a one-based number: position 0 of 5 images
            // formats the PAGE_INDICATOR string with 1 and 5.
            int index = position+1;
            int total = images.size();
            String txt = String.format(pageIndicatorFmt, index, total);

            mTextView.setText(txt);
        }
    }

    @BindView(ResourceIds.TEXT)
    TextView mTextView;

    @BindView(ResourceIds.VIEW_PAGER)
    ViewPager mViewPager;

    private ImagePagerAdapter pagerAdapter;
    private PageChangeListener pageChangeListener;
    private ArrayList<GalleryImage> images;


    public static ImagePagerFragment newInstance(List<GalleryImage> images)
    {
        Bundle args = new Bundle();
        // Copies the list into a new ArrayList stored under "_images", the key that onCreate and
        // onActivityCreated read back.
        args.putParcelableArrayList("_images", new ArrayList<GalleryImage>(images));

        ImagePagerFragment f = new ImagePagerFragment();
        f.setArguments(args);

        return f;
    }


    @Override
    public void openImage(int position)
    {
        // Hands the activity, the whole list and the tapped position to Launcher.launch.
        Launcher.launch(requireActivity(), images, -1, position);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Calls the listener directly with the current item so the indicator is filled in whenever
        // the fragment is shown, without waiting for a page change.
        pageChangeListener.onPageSelected(mViewPager.getCurrentItem());
    }

    @Override
    public void onPageClicked(int adapterPosition, View view)
    {
        Logger.log("onPageClicked: %d", adapterPosition);
        openImage(adapterPosition);
    }

    @Override
    public GalleryImage getDataItemAt(int adapterPosition)
    {
        // Returns null when the list is absent or the position is at or past its end.
        if((images != null) && (adapterPosition < images.size()))
                return images.get(adapterPosition);

        return null;
    }

    @Override
    public int getDataCount()
    {
        if(images != null)
            return images.size();

        return 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // A saved list, when present, takes precedence over the one read from arguments in
        // onCreate.
        if (savedInstanceState != null && savedInstanceState.containsKey("_images")) {
            images = savedInstanceState.getParcelableArrayList("_images");
        }

        // Ensures a non-null list, empty when neither the arguments nor the saved state held one,
        // before onResume reads its size.
        if(images == null)
            images = new ArrayList<GalleryImage>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if(getArguments() != null) {
            images = getArguments().getParcelableArrayList("_images");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(LayoutIds.IMAGE_PAGER_FRAGMENT, container, false);
        ButterKnife.bind(this, v);

        pagerAdapter = new ImagePagerAdapter(requireActivity(), com.bumptech.glide.Glide.with(this));
        pagerAdapter.setDataSource(this);
        pagerAdapter.setListener(this);

        pageChangeListener = new PageChangeListener();

        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(pageChangeListener);

        return v;
    }
}
