/*
 * Describes one gallery image by filename, with a mutable uid, caption and size, and can be passed
 * as Serializable or Parcelable. Identity is the filename alone: equals and hashCode ignore the
 * other fields, so two instances with the same filename but different captions are equal and
 * collapse to one entry in a set.
 */
package com.belbeza.lucid.mobile.app.views.images.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belbeza.lucid.mobile.core.model.Image;

import java.io.Serializable;
import java.util.Objects;

import text.ToStringHelper;

public class GalleryImage implements Image, Serializable, Parcelable {

    public static final Creator<GalleryImage> CREATOR = new Creator<GalleryImage>() {
        @Override
        public GalleryImage createFromParcel(Parcel parcel) {
            // Fields are read in the order writeToParcel writes them, filename first because only
            // the constructor can set it.
            final GalleryImage image = new GalleryImage(parcel.readString());
            image.setUid(parcel.readString());
            image.setCaption(parcel.readString());
            image.setSize(parcel.readInt());
            return image;
        }

        @Override
        public GalleryImage[] newArray(int i) {
            return new GalleryImage[i];
        }
    };

    private final String filename;

    private String caption;
    private String uid;
    private int size;

    public GalleryImage(String filename) {
        this.filename = filename;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means a subclass instance never equals a GalleryImage.
        if (o == null || getClass() != o.getClass()) return false;
        GalleryImage image = (GalleryImage) o;
        return Objects.equals(this.filename, image.filename);
    }

    @Override
    public String getCaption() {
        return this.caption;
    }

    @Override
    public String getFilename() {
        return this.filename;
    }

    @Override
    public int getSize() {
        return size;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, keeping the two consistent.
        return Objects.hash(this.filename);
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // uid is left out of this text.
        return new ToStringHelper("GalleryImage[")
            .append("filename=").append(this.filename)
            .append(",caption=").append(this.caption)
            .append(",size=").append(size)
            .append("]").toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Order is filename, uid, caption, size; any change here needs the same change in CREATOR.
        parcel.writeString(this.filename);
        parcel.writeString(this.uid);
        parcel.writeString(this.caption);
        parcel.writeInt(this.size);
    }
}
