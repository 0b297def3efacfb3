/*
 * A parcelable toggle-type menu item with a fixed action id, a settable title and hint, and an
 * on/off value. The private Parcel constructor reads the fields in writeToParcel's order after the
 * base view type.
 */
package com.belbeza.lucid.mobile.app.views.menu.model;

import android.os.Parcel;

public class ToggleMenuItem extends BaseMenuItem
{

	public static final Creator<ToggleMenuItem> CREATOR = new Creator<ToggleMenuItem>() {
		@Override
		public ToggleMenuItem createFromParcel(Parcel in)
		{
			return new ToggleMenuItem(in);
		}

		@Override
		public ToggleMenuItem[] newArray(int size)
		{
			return new ToggleMenuItem[size];
		}
	};

	private final int actionId;

	private String title;
	private String hint;
	/**
	 * Starts as false until setValue is called.
	 */
	private boolean value;

	public ToggleMenuItem(int actionId)
	{
		super(TOGGLE_TYPE);
		this.actionId = actionId;
	}

	private ToggleMenuItem(Parcel in)
	{
		super(in);
		actionId = in.readInt();
		title = in.readString();
		hint = in.readString();
		// The boolean is written as the int 1 or 0, and any value other than 1 reads back as
		// false.
		value = in.readInt() == 1;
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

	public String getTitle()
	{
		return title;
	}

	public boolean isValue()
	{
		return value;
	}

	public void setHint(String hint)
	{
		this.hint = hint;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setValue(boolean value)
	{
		this.value = value;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeInt(actionId);
		dest.writeString(title);
		dest.writeString(hint);
		dest.writeInt(value ? 1 : 0);
	}
}
