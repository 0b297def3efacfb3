package com.belbeza.lucid.mobile.app.views.submissions.model;

import android.os.Parcel;
import android.os.Parcelable;

import d8.a_2;
import d8.c_2;

import app.support.ParcelUtils;

import java.io.Serializable;

import lombok.ToString;

import se.b_2;

@ToString
public class Media implements Parcelable, Serializable
{
	/**
	 * id is not written out when serialized; 0 means the row has not been stored yet.
	 */
	@a_2(serialize = false)
	public int id = 0;

	@a_2(serialize = true)
	@c_2(value = "uid", alternate = "mediaid")
	public String uid;

	@a_2
	@c_2(value = "submissionid", alternate = "submission")
	public String submission;

	@a_2(serialize = true)
	@c_2(value = "filename", alternate = "imagename")
	public String filename;

	@a_2(serialize = true)
	@c_2(value = "caption", alternate = "imagenote")
	public String caption;

	@a_2
	@c_2("media_type")
	public String mediaType;

	/**
	 * The submit date is read from JSON but never written back out.
	 */
	@a_2(serialize = false)
	@c_2(value = "submit_date", alternate = "datecreated")
	public b_2 submitDate;

	@a_2(serialize = true)
	@c_2(value = "url", alternate = "imagepath")
	public String url;

	public Media()
	{

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// Fields are written in a fixed order that createFromParcel must read back in exactly the
		// same order.
		ParcelUtils.writeInt(parcel, id);
		ParcelUtils.writeNullableString(parcel, uid);
		ParcelUtils.writeNullableString(parcel, submission);
		ParcelUtils.writeNullableString(parcel, filename);
		ParcelUtils.writeNullableString(parcel, caption);
		ParcelUtils.writeNullableString(parcel, mediaType);
		ParcelUtils.writeNullableInstant(parcel, submitDate);
		ParcelUtils.writeNullableString(parcel, url);
	}

	public static final Parcelable.Creator<Media> CREATOR = new Parcelable.Creator<Media>() {
		public Media createFromParcel(Parcel in) {
			var media = new Media();
			media.id = ParcelUtils.readInt(in);
			media.uid = ParcelUtils.readNullableString(in);
			media.submission = ParcelUtils.readNullableString(in);
			media.filename = ParcelUtils.readNullableString(in);
			media.caption = ParcelUtils.readNullableString(in);
			media.mediaType = ParcelUtils.readNullableString(in);
			media.submitDate = ParcelUtils.readNullableInstant(in);
			media.url = ParcelUtils.readNullableString(in);
			return media;
		}

		public Media[] newArray(int size) {
			return new Media[size];
		}
	};
}
