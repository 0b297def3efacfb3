/*
 * Holds one download's path, size and retry count, and lets it cross Android component boundaries
 * through a Parcel or Java serialization. Equality and hashing use only the path. Two downloads of
 * the same path therefore match whatever their sizes or retry counts are.
 */
package com.belbeza.lucid.mobile.app.service.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Download implements Serializable, Parcelable {

	private final String mPath;
	private final int mFileSize;
	private int mRetryCount;

	public Download(String path, int fileSize) {
		mPath = path;
		mFileSize = fileSize;
		// Every new download starts with no retries. A count from earlier is only restored when
		// the download is rebuilt from a Parcel.
		mRetryCount = 0;
	}
	
	private void setRetryCount(int retryCount) {
		mRetryCount = retryCount;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) return false;
		if (!(o instanceof Download)) return false;
		Download value = (Download) o;

		// Only the path decides equality, so collections treat entries with the same path as
		// duplicates.
		if (this.getPath().equals(value.getPath())) return true;

		return false;
	}

	public int getFileSize() {
		return mFileSize;
	}

	public String getPath() {
		return mPath;
	}

	public int getRetryCount() {
		return mRetryCount;
	}

	@Override
	public int hashCode() {
		// Hashes the same single field that equals compares, which keeps equal downloads in the
		// same hash bucket.
		return this.getPath().hashCode();
	}

	public void incrementRetryCount() {
		mRetryCount++;
	}
	
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The write order here (path, size, retry count) must match the read order in
		// createFromParcel.
		parcel.writeString(mPath);
		parcel.writeInt(mFileSize);
		parcel.writeInt(mRetryCount);
	}

	public static final Parcelable.Creator<Download> CREATOR = new Parcelable.Creator<Download>() {

		public Download createFromParcel(Parcel parcel) {
			Download d = new Download(parcel.readString(), parcel.readInt());
			// The constructor resets the retry count to zero, so the parcelled value is put back
			// through the private setter afterwards.
			d.setRetryCount(parcel.readInt());
			return d;
		}

		@Override
		public Download[] newArray(int size) {
			return new Download[size];
		}
	};

}
