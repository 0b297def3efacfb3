/*
 * Report record that Gson maps to and from JSON, accepting the alternate names on read, and that
 * moves between Android components as a Parcelable. The Submission table checked in
 * SubmissionsDatabase_Impl names this class. Coordinates use -1 to mean "not set", and the helper
 * checks test for that value and for contact details.
 */
package com.belbeza.lucid.mobile.app.views.submissions.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.support.ParcelUtils;

import lombok.ToString;

import org.joda.time.Instant;

@ToString
public class Submission implements Parcelable
{
	@Expose(serialize = false)
	public int id = 0;

	@Expose
	@SerializedName(value = "uid", alternate = "submissionid")
	public String uid;

	@Expose
	@SerializedName(value = "pestname", alternate = "species")
	public String species;

	@Expose
	@SerializedName(value = "comment", alternate = "message")
	public String message;

	@Expose(serialize = true)
	@SerializedName("images")
	public int images = 0;

	/**
	 * selections is read from JSON but never sent back out.
	 */
	@Expose(serialize = false)
	@SerializedName("selections")
	public String selections;

	/**
	 * Both coordinates start at -1, the value hasLocation treats as "no location"; they map to NOT
	 * NULL REAL columns, so the value is never null.
	 */
	@Expose
	@SerializedName(value = "lat", alternate = "latitude")
	public double latitude = -1;

	@Expose
	@SerializedName(value = "long", alternate = "longitude")
	public double longitude = -1;

	@Expose
	public String contactEmail;

	@Expose
	public String contactName;

	@Expose
	public String deviceIdentifier;

	@Expose
	public String userAgent;

	@Expose(serialize = false)
	@SerializedName(value = "submit_date", alternate = "datecreated")
	public Instant submitDate;

	public Submission()
	{

	}

	// Support

	public boolean hasLocation()
	{
		// Both coordinates must differ from -1: latitude 12.5 with longitude -1 gives false.
		return latitude != -1 && longitude != -1;
	}

	public boolean hasContact()
	{
		// Contact counts only when both name and email are non-null; a name without an email gives
		// false.
		return contactName != null && contactEmail != null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// The write order must match createFromParcel exactly; images and the coordinates are
		// written as primitives, the rest as nullable values.
		ParcelUtils.writeInt(parcel, id);
		ParcelUtils.writeNullableString(parcel, uid);
		ParcelUtils.writeNullableString(parcel, species);
		ParcelUtils.writeNullableString(parcel, message);
		ParcelUtils.writeInt(parcel, images);
		ParcelUtils.writeNullableString(parcel, selections);
		ParcelUtils.writeDouble(parcel, latitude);
		ParcelUtils.writeDouble(parcel, longitude);
		ParcelUtils.writeNullableString(parcel, contactEmail);
		ParcelUtils.writeNullableString(parcel, contactName);
		ParcelUtils.writeNullableString(parcel, deviceIdentifier);
		ParcelUtils.writeNullableString(parcel, userAgent);
		ParcelUtils.writeNullableInstant(parcel, submitDate);
	}

	public static final Parcelable.Creator<Submission> CREATOR = new Parcelable.Creator<Submission>() {
		public Submission createFromParcel(Parcel in) {
			// Fields are filled in the same order writeToParcel wrote them.
			var submission = new Submission();
			submission.id = ParcelUtils.readInt(in);
			submission.uid = ParcelUtils.readNullableString(in);
			submission.species = ParcelUtils.readNullableString(in);
			submission.message = ParcelUtils.readNullableString(in);
			submission.images = ParcelUtils.readInt(in);
			submission.selections = ParcelUtils.readNullableString(in);
			submission.latitude = ParcelUtils.readDouble(in);
			submission.longitude = ParcelUtils.readDouble(in);
			submission.contactEmail = ParcelUtils.readNullableString(in);
			submission.contactName = ParcelUtils.readNullableString(in);
			submission.deviceIdentifier = ParcelUtils.readNullableString(in);
			submission.userAgent = ParcelUtils.readNullableString(in);
			submission.submitDate = ParcelUtils.readNullableInstant(in);
			return submission;
		}

		public Submission[] newArray(int size) {
			return new Submission[size];
		}
	};
}
