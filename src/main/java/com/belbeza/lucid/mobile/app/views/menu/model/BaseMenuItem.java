/*
 * Stores the view type shared by every menu item, which is the first value each item writes to and
 * reads from a parcel.
 */
package com.belbeza.lucid.mobile.app.views.menu.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public abstract class BaseMenuItem implements MenuItemType, Serializable, Parcelable
{

	private final int viewType;

	public BaseMenuItem(int viewType)
	{
		this.viewType = viewType;
	}

	/**
	 * Subclasses call this before reading their own fields from the parcel.
	 */
	protected BaseMenuItem(Parcel in)
	{
		viewType = in.readInt();
	}

	@Override
	public int getViewType()
	{
		return viewType;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(viewType);
	}
}
