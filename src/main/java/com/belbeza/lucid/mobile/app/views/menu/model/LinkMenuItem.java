/*
 * A parcelable link-type menu item with a link id fixed at construction plus a settable title,
 * path, type string and icon id. The private Parcel constructor must read these in the same order
 * writeToParcel writes them, after the base view type, or later fields are misread.
 */
package com.belbeza.lucid.mobile.app.views.menu.model;

import android.os.Parcel;

public class LinkMenuItem extends BaseMenuItem
{

	public static final Creator<LinkMenuItem> CREATOR = new Creator<LinkMenuItem>() {
		@Override
		public LinkMenuItem createFromParcel(Parcel in)
		{
			return new LinkMenuItem(in);
		}

		@Override
		public LinkMenuItem[] newArray(int size)
		{
			return new LinkMenuItem[size];
		}
	};

	private final int linkId;
	private String title;
	private String path;
	private String type;
	/**
	 * A value of -1 means no icon has been set.
	 */
	private int iconId = -1;

	public LinkMenuItem(int linkId)
	{
		super(MenuItemType.LINK_TYPE);
		this.linkId = linkId;
	}

	/**
	 * The read order linkId, title, path, type, iconId mirrors writeToParcel; any of the three
	 * strings may be null.
	 */
	private LinkMenuItem(Parcel in)
	{
		super(in);
		linkId = in.readInt();
		title = in.readString();
		path = in.readString();
		type = in.readString();
		iconId = in.readInt();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public int getIconId()
	{
		return iconId;
	}

	public int getLinkId()
	{
		return linkId;
	}

	public String getPath()
	{
		return path;
	}

	public String getTitle()
	{
		return title;
	}

	public String getType()
	{
		return type;
	}

	public void setIconId(int iconId)
	{
		this.iconId = iconId;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeInt(linkId);
		dest.writeString(title);
		dest.writeString(path);
		dest.writeString(type);
		dest.writeInt(iconId);
	}
}
