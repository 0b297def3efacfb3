/*
 * Media record that Gson maps to JSON, accepting the alternate names on read, and that moves
 * between Android components as a Parcelable or as a Serializable. The Media table in
 * SubmissionsDatabase_Impl names this class in its validation message.
 */
package com.belbeza.lucid.mobile.app.views.submissions.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.support.ParcelUtils;

import java.io.Serializable;

import lombok.ToString;

import org.joda.time.Instant;

@ToString
public class Media implements Parcelable, Serializable
{
	@Expose(serialize = false)
	public int id = 0;

	@Expose(serialize = true)
	@SerializedName(value = "uid", alternate = "mediaid")
	public String uid;

	@Expose
	@SerializedName(value = "submissionid", alternate = "submission")
	public String submission;

	@Expose(serialize = true)
	@SerializedName(value = "filename", alternate = "imagename")
	public String filename;

	@Expose(serialize = true)
	@SerializedName(value = "caption", alternate = "imagenote")
	public String caption;

	@Expose
	@SerializedName("media_type")
	public String mediaType;

	/**
	 * The submit date is accepted on read, from either name, but left out of JSON output.
	 */
	@Expose(serialize = false)
	@SerializedName(value = "submit_date", alternate = "datecreated")
	public Instant submitDate;

	@Expose(serialize = true)
	@SerializedName(value = "url", alternate = "imagepath")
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
		// Fields are written in a fixed order that createFromParcel reads back one for one; a
		// field added or moved in one method must change in the other too.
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
			// A fresh Media is filled in the exact order writeToParcel used; a mismatch would load
			// values into the wrong fields.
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
