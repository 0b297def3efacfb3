/*
 * Binds a RelativeLayout row holding an icon and a label: inflate builds the image_text_item
 * layout and passes it to bind, which finds both children by ID and stores them alongside the
 * root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.LayoutIds2;
import app.core.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class ImageTextItemBinding2 {
    private final RelativeLayout root;

    public final ImageView iconImage;
    public final TextView labelText;

    private ImageTextItemBinding2(RelativeLayout root, ImageView iconImage, TextView labelText) {
        this.root = root;
        this.iconImage = iconImage;
        this.labelText = labelText;
    }

    public RelativeLayout getRoot() { return root; }

    /**
     * Looks up the icon first, so when both children are absent the exception names the icon ID.
     * The passed view must be a RelativeLayout or the final cast throws.
     */
    public static ImageTextItemBinding2 bind(View view) {
        int id;

        id = ViewIds.icon_image;
        ImageView icon = (ImageView) ViewBindings.findChildViewById(view, id);
        if (icon == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ViewIds.label_text;
        TextView label = (TextView) ViewBindings.findChildViewById(view, id);
        if (label == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        return new ImageTextItemBinding2((RelativeLayout) view, icon, label);
    }

    /**
     * When attach is true, the new view is added to container after inflation; container may be
     * null only when attach is false.
     */
    public static ImageTextItemBinding2 inflate(LayoutInflater inflater, ViewGroup container, boolean attach) {
        View view = inflater.inflate(LayoutIds2.image_text_item, container, false);
        if (attach) container.addView(view);
        return bind(view);
    }
}
