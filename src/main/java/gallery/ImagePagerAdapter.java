/*
 * Feeds a ViewPager with one inflated page per item, taking the count and items from a DataSource
 * and reporting taps to a PageClickListener. instantiateItem inflates a page, stores an
 * ImageViewHolder in its tag and binds it. The returned view itself is the page key that
 * isViewFromObject and destroyItem work with.
 */
package gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.RequestManager;
import com.belbeza.lucid.mobile.core.model.Image;

import app.core.LayoutIds2;
import app.core.ViewIds;
import app.ui.data.DataSource;

import images.ImageLoader;

import listeners.PageClickListener;

import app.glide.GlideOptions;

public class ImagePagerAdapter extends PagerAdapter {
  private final LayoutInflater inflater;
  private DataSource dataSource;
  private PageClickListener listener;
  private final GlideOptions options;
  private final RequestManager glide;
  private final Context context;

  private static class ImageViewHolder {
    ImageView imageView;

    public ImageViewHolder(View view) {
      imageView = view.findViewById(ViewIds.imageViewId);
    }
  }

  public ImagePagerAdapter(Context context, RequestManager glide) {
    this.context = context;
    this.glide = glide;
    inflater = LayoutInflater.from(context);
    // Glide options are built once and reused for every page load.
    options = new GlideOptions().applyDefaults();
  }

  private void bindImage(View view, int position) {
    ImageViewHolder holder = (ImageViewHolder) view.getTag();
    // The handler captures this page's position but reads the listener field only at click time,
    // so a listener set after binding still receives clicks.
    holder.imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (listener != null) {
          listener.onPageClicked(position, view);
        }
      }
    });

    // The item is cast to Image, and a null item clears the view so no earlier picture stays
    // visible.
    Image cImage = (Image) dataSource.getDataItemAt(position);
    if (cImage != null) {
      ImageLoader.load(glide, holder.imageView, cImage.getFilename(), cImage.getSize(), options);
    } else {
      ImageLoader.clear(glide, holder.imageView);
    }
  }

  private View createItemView(ViewGroup parent) {
    View view = inflater.inflate(LayoutIds2.galleryPageLayout, parent, false);
    view.setTag(new ImageViewHolder(view));
    return view;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((ViewGroup) object);
  }

  @Override
  public int getCount() {
    // Until setDataSource is called the pager shows no pages.
    if (dataSource != null) {
      return dataSource.getDataCount();
    }
    return 0;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    View view = createItemView(container);
    bindImage(view, position);
    container.addView(view);
    return view;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // Identity comparison works because instantiateItem returns the page view itself as the key.
    return (view == object);
  }

  public void setDataSource(DataSource source) {
    dataSource = source;
  }

  public void setListener(PageClickListener listener) {
    this.listener = listener;
  }
}
