/*
 * Parcels a track as its path alone, so writeToParcel and the CREATOR's read each handle exactly
 * one string and must stay in step.
 */
package com.mivorio.dev230101.app319116;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A track of the audio service, as its events carry it.
 */
public class AudioItem implements Parcelable {

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel in) {
            return new AudioItem(in.readString());
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    /**
     * May be null, since writeString and readString both carry null through.
     */
    public final String path;

    public AudioItem(String path) {
        this.path = path;
    }

    @Override
    public int describeContents() {
        // Zero because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

}
