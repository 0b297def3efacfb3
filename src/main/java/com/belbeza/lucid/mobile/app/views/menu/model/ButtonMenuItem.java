/*
 * A parcelable button-type menu item with an action id and item id fixed at construction and text
 * that can be changed later. The private Parcel constructor reads actionId, itemId and text in
 * exactly the order writeToParcel writes them, after the base view type.
 */
package com.belbeza.lucid.mobile.app.views.menu.model;

import android.os.Parcel;

public class ButtonMenuItem extends BaseMenuItem
{

	public static final Creator<ButtonMenuItem> CREATOR = new Creator<ButtonMenuItem>() {

		@Override
		public ButtonMenuItem createFromParcel(Parcel in)
		{
			return new ButtonMenuItem(in);
		}

		@Override
		public ButtonMenuItem[] newArray(int size)
		{
			return new ButtonMenuItem[size];
		}
	};

	private final int actionId;
	private final int itemId;
	private String text;

	public ButtonMenuItem(int actionId, int itemId)
	{
		super(BUTTON_TYPE);
		this.actionId = actionId;
		this.itemId = itemId;
	}

	private ButtonMenuItem(Parcel in)
	{
		super(in);
		actionId = in.readInt();
		itemId = in.readInt();
		// The text may be null, because writeString accepts null and readString returns it
		// unchanged.
		text = in.readString();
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

	public int getItemId()
	{
		return itemId;
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeInt(actionId);
		dest.writeInt(itemId);
		dest.writeString(text);
	}
}
