/*
 * Shows a swipeable pager of gallery images and opens a full viewer when a page is tapped. The
 * image list arrives in the arguments bundle under _images and may be replaced from saved state.
 * The fragment serves that list to ImagePagerAdapter as its data source and receives the adapter's
 * page clicks. A page-change listener keeps the title showing the current page number against the
 * list size.
 */
package gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;

import viewer.PagerCallbacks;
import viewer.ViewerListener;

import app.core.StringIds;

import navigation.Launcher;

import logging.Logger;

import listeners.PageClickListener;

import app.ui.binding.PagerBinding;

import java.util.ArrayList;
import java.util.List;

public class GalleryFragment extends Fragment implements ViewerListener, PagerCallbacks, PageClickListener {
  private ImagePagerAdapter pagerAdapter;
  private PagerBinding binding;
  private PageChangeListener pageChangeListener;
  private ArrayList images;

  public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    @Override
    public void onPageSelected(int position) {
      // Position is zero-based, so the first of five images passes 1 and 5 to the format string.
      String text = String.format(getResources().getString(StringIds.pageCountFormat), position + 1, images.size());
      binding.titleView.setText(text);
    }
  }

  public static GalleryFragment newInstance(List images) {
    Bundle bundle = new Bundle();
    // The list is copied into an ArrayList because the bundle stores parcelable lists only in that
    // type.
    bundle.putParcelableArrayList("_images", new ArrayList<>(images));

    GalleryFragment fragment = new GalleryFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Restores the list from saved state. Without saved state the list starts empty and is later
    // read from the arguments in onCreate.
    if (savedInstanceState != null && savedInstanceState.containsKey("_images")) {
      images = savedInstanceState.getParcelableArrayList("_images");
    }

    if (images == null) {
      images = new ArrayList<>();
    }
  }

  @Override
  public void onCreate(Bundle outState) {
    super.onCreate(outState);

    if (getArguments() != null) {
      images = getArguments().getParcelableArrayList("_images");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = PagerBinding.inflate(inflater, container, false);

    pagerAdapter = new ImagePagerAdapter(getContext(), Glide.with(this));
    pagerAdapter.setDataSource(this);
    pagerAdapter.setListener(this);

    pageChangeListener = new PageChangeListener();
    binding.viewPager.setAdapter(pagerAdapter);
    // One page on each side of the current one is kept alive, so neighbours are built through
    // instantiateItem before they come into view.
    binding.viewPager.setOffscreenPageLimit(1);
    binding.viewPager.addOnPageChangeListener(pageChangeListener);

    return binding.getRoot();
  }

  @Override
  public void onResume() {
    super.onResume();
    // The listener is called directly so the title matches the current item on every resume, not
    // only after a swipe.
    pageChangeListener.onPageSelected(binding.viewPager.getCurrentItem());
  }

  @Override
  public int getDataCount() {
    if (images != null) {
      return images.size();
    }
    return 0;
  }

  @Override
  public GalleryImage getDataItemAt(int index) {
    // An index past the end yields null, which the adapter turns into a cleared image.
    if (images != null && index < images.size()) {
      return (GalleryImage) images.get(index);
    }
    return null;
  }

  @Override
  public void openViewer(int position) {
    Launcher.startViewer(getContext(), images, -1, position);
  }

  @Override
  public void onPageClicked(int position, View view) {
    Logger.debug("onPageClicked: %d", position);
    openViewer(position);
  }
}
