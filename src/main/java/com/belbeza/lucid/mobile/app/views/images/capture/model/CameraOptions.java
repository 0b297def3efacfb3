/*
 * Holds two camera choices, whether the front camera is used and the flash mode, as a ViewModel
 * that can also be written to and rebuilt from a Parcel as two ints.
 */
package com.belbeza.lucid.mobile.app.views.images.capture.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.lifecycle.ViewModel;

public class CameraOptions extends ViewModel implements Parcelable {
    public enum Flash {
        OFF(0),
        ON(1),
        AUTO(2);

        // unknown values fall back to OFF
        public static Flash valueOf(int value) {
            for (Flash flash : values()) {
                if (value == flash.getValue()) {
                    return flash;
                }
            }
            return OFF;
        }

        private final int value;

        Flash(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * Reads the two ints in the same order writeToParcel writes them; frontFacing is true only for
     * 1, and a flash value with no matching constant becomes OFF.
     */
    public static final Creator<CameraOptions> CREATOR = new Creator<CameraOptions>() {
        @Override
        public CameraOptions createFromParcel(Parcel parcel) {
            CameraOptions options = new CameraOptions();
            options.frontFacing = parcel.readInt() == 1;
            options.flash = Flash.valueOf(parcel.readInt());
            return options;
        }

        @Override
        public CameraOptions[] newArray(int size) {
            return new CameraOptions[size];
        }
    };

    public Flash flash = Flash.OFF;

    public boolean frontFacing = false;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // For the front camera with AUTO flash this writes 1, then 2.
        parcel.writeInt(this.frontFacing ? 1 : 0);
        parcel.writeInt(this.flash.getValue());
    }
}
