/*
 * A parcelable menu entry of the action view type, holding a fixed action id plus an optional item
 * id, title, hint and icon id. CREATOR rebuilds instances through the private Parcel constructor,
 * which must read the fields in the same order writeToParcel writes them, after the base class's
 * view type.
 */
package com.belbeza.lucid.mobile.app.views.menu.model;

import android.os.Parcel;

public class ActionMenuItem extends BaseMenuItem
{

	public static final Creator<ActionMenuItem> CREATOR = new Creator<ActionMenuItem>() {
		@Override
		public ActionMenuItem createFromParcel(Parcel in)
		{
			return new ActionMenuItem(in);
		}

		@Override
		public ActionMenuItem[] newArray(int size)
		{
			return new ActionMenuItem[size];
		}
	};

	private final int actionId;

	/**
	 * A value of -1 means the item id is unset; iconId below uses the same convention.
	 */
	private int itemId = -1;
	private String title;
	private String hint;
	private int iconId = -1;

	public ActionMenuItem(int actionId)
	{
		super(ACTION_TYPE);
		this.actionId = actionId;
	}

	public ActionMenuItem(int actionId, String title)
	{
		this(actionId);
		this.title = title;
	}

	/**
	 * The read order actionId, itemId, title, hint, iconId mirrors writeToParcel; changing one
	 * side without the other misreads every later field.
	 */
	private ActionMenuItem(Parcel in)
	{
		super(in);
		actionId = in.readInt();
		itemId = in.readInt();
		title = in.readString();
		hint = in.readString();
		iconId = in.readInt();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public int getActionId()
	{
		return actionId;
	}

	public String getHint()
	{
		return hint;
	}

	public int getIconId()
	{
		return iconId;
	}

	public int getItemId()
	{
		return itemId;
	}

	public String getTitle()
	{
		return title;
	}

	public void setHint(String hint)
	{
		this.hint = hint;
	}

	public void setIconId(int iconId)
	{
		this.iconId = iconId;
	}

	public void setItemId(int itemId)
	{
		this.itemId = itemId;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Writing the view type first through super matches BaseMenuItem(Parcel), which reads it
		// first.
		super.writeToParcel(dest, flags);
		dest.writeInt(actionId);
		dest.writeInt(itemId);
		dest.writeString(title);
		dest.writeString(hint);
		dest.writeInt(iconId);
	}
}
