/*
 * A header-type menu item with a single immutable CharSequence title, parceled after the base view
 * type.
 */
package com.belbeza.lucid.mobile.app.views.menu.model;

import android.os.Parcel;
import android.text.TextUtils;

public class HeaderMenuItem extends BaseMenuItem
{

	public static final Creator<HeaderMenuItem> CREATOR = new Creator<HeaderMenuItem>() {

		@Override
		public HeaderMenuItem createFromParcel(Parcel in)
		{
			return new HeaderMenuItem(in);
		}

		@Override
		public HeaderMenuItem[] newArray(int size)
		{
			return new HeaderMenuItem[size];
		}
	};

	private final CharSequence title;

	public HeaderMenuItem(CharSequence title)
	{
		super(HEADER_TYPE);
		this.title = title;
	}

	private HeaderMenuItem(Parcel in)
	{
		super(in);
		// CHAR_SEQUENCE_CREATOR reads what TextUtils.writeToParcel writes, so parcelable styling
		// spans survive, which writeString would drop.
		title = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}


	public CharSequence getTitle()
	{
		return title;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		TextUtils.writeToParcel(title, dest, flags);
	}
}
