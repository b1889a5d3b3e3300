/*
 * Carries a GeneralResult across an Android Parcel. A null object is written as the int -1 alone.
 * A present object is written as 1 followed by its status, so a status of 5 writes the ints 1 and
 * 5. The Parcel constructor reads the marker back and calls readGeneralResult unless it is -1.
 * CREATOR lets Android rebuild the wrapper, and getParcel returns the wrapped result.
 */
package com.zenlelia.smbridge.rest.parcels;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class GeneralResult$$Parcelable
    implements Parcelable, ParcelWrapper<GeneralResult>
{

    private GeneralResult generalResult$$0;

    public final static Parcelable.Creator<GeneralResult$$Parcelable> CREATOR = new Creator();

    public GeneralResult$$Parcelable(Parcel parcel) {
        // When the marker is -1, nothing more is read, which matches the writer writing no status
        // for null.
        generalResult$$0 = (parcel.readInt() == -1)?null:readGeneralResult(parcel);
    }

    public GeneralResult$$Parcelable(GeneralResult generalResult$$0) {
        this.generalResult$$0 = generalResult$$0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        if (generalResult$$0 == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeGeneralResult(generalResult$$0, parcel, flags);
        }
    }

    /**
     * Reads the single status int that writeGeneralResult writes; both sides must change together.
     */
    private GeneralResult readGeneralResult(Parcel parcel) {
        GeneralResult generalResult = new GeneralResult();
        generalResult.status = parcel.readInt();
        return generalResult;
    }

    private void writeGeneralResult(GeneralResult generalResult, Parcel parcel, int flags) {
        parcel.writeInt(generalResult.status);
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    public int describeContents() {
        return  0;
    }

    public GeneralResult getParcel() {
        return generalResult$$0;
    }

    private final static class Creator
        implements Parcelable.Creator<GeneralResult$$Parcelable>
    {


        public GeneralResult$$Parcelable createFromParcel(Parcel parcel) {
            return new GeneralResult$$Parcelable(parcel);
        }

        public GeneralResult$$Parcelable[] newArray(int size) {
            return new GeneralResult$$Parcelable[size] ;
        }

    }

}
