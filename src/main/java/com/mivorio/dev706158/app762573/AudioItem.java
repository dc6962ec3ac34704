/*
 * A Parcelable whose describeContents returns 0, which marks its parcel as holding no file
 * descriptors.
 */
package com.mivorio.dev706158.app762573;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An item that the audio service plays.
 */
public class AudioItem implements Parcelable
{
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
    }
}
