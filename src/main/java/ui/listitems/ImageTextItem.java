package ui.listitems;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.LayoutIds2;
import app.core.ViewIds;

/**
 * An action row with an icon and a label. getText gives the action's name, which the drawer
 * matches; the label shown comes from the string resource.
 */
public class ImageTextItem extends ListItem {

    private final String name;
    private final int iconId;
    private final int labelId;

    public ImageTextItem(String name, int iconId, int labelId) {
        this.name = name;
        this.iconId = iconId;
        this.labelId = labelId;
    }

    public String getText() {
        return name;
    }

    @Override
    public int getViewType() {
        return 4;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(LayoutIds2.imageTextItem, parent, false);
        ((TextView) view.findViewById(ViewIds.title)).setText(labelId);
        ((ImageView) view.findViewById(ViewIds.image)).setImageResource(iconId);
        return view;
    }
}
