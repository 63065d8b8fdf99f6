/*
 * Carries cover image bytes across Android component boundaries as a Parcelable. The parcel holds
 * the array length as an int, followed by the bytes, and readFromParcel reads them back in that
 * same order.
 */
package com.dorrilio.music.id3tag;

import android.os.Parcel;
import android.os.Parcelable;

public class ID3Cover implements Parcelable {
    private byte[] coverData;

    public byte[] getCoverData() {
        return coverData;
    }

    public void setCoverData(byte[] coverData) {
        this.coverData = coverData;
    }

    public ID3Cover() {
    }

    protected ID3Cover(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel parcel) {
        // The array is sized from the length written first, so the receiving buffer matches the
        // length of the byte array stored after it.
        coverData = new byte[parcel.readInt()];
        parcel.readByteArray(coverData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A null parcel writes nothing; otherwise coverData must already be set, because its
        // length is read.
        if (parcel != null) {
            parcel.writeInt(coverData.length);
            parcel.writeByteArray(coverData);
        }
    }

    public static final Creator<ID3Cover> CREATOR = new Creator<ID3Cover>() {
        @Override
        public ID3Cover createFromParcel(Parcel parcel) {
            return new ID3Cover(parcel);
        }

        @Override
        public ID3Cover[] newArray(int i) {
            return new ID3Cover[i];
        }
    };
}
