package gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.RequestManager;
import com.belbeza.lucid.mobile.core.model.Image;

import app.core.ViewIds;
import app.glide.GlideOptions;
import app.ui.data.DataSource;
import callbacks.ViewClickListener;
import images.ImageLoader;

/**
 * Pages of the full-screen gallery. With more than one image, a copy of the last image comes
 * before the first and a copy of the first after the last, so the pager wraps around: view
 * positions 1..n show images 0..n-1.
 */
public class GalleryAdapter extends PagerAdapter {

    private final Context context;
    private final RequestManager glide;
    private final GlideOptions options = new GlideOptions().applyDefaults();
    private DataSource dataSource;
    private ViewClickListener viewClickListener;

    public GalleryAdapter(Context context, RequestManager glide) {
        this.context = context;
        this.glide = glide;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setViewClickListener(ViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    private int getImageCount() {
        return dataSource != null ? dataSource.getDataCount() : 0;
    }

    private boolean wraps() {
        return getImageCount() > 1;
    }

    public int toDataPosition(int viewPosition) {
        int count = getImageCount();
        return wraps() ? (viewPosition - 1 + count) % count : viewPosition;
    }

    public int toViewPosition(int dataPosition) {
        return wraps() ? dataPosition + 1 : dataPosition;
    }

    @Override
    public int getCount() {
        return wraps() ? getImageCount() + 2 : getImageCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // a tap on the image shows or hides the gallery's overlays
        imageView.setId(ViewIds.galleryOverlay);
        imageView.setOnClickListener(view -> {
            if (viewClickListener != null) {
                viewClickListener.onViewClicked(view);
            }
        });
        Image image = (Image) dataSource.getDataItemAt(toDataPosition(position));
        ImageLoader.load(glide, imageView, image.getFilename(), options);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
