/*
 * Carries a SecureComCheckResponse across an Android Parcel. writeToParcel writes -1 for a null
 * object, or 1 followed by returnValue. The Parcel constructor reads that marker and calls
 * readSecureComCheckResponse unless it is -1. CREATOR is how Android rebuilds the wrapper, and
 * getParcel returns the wrapped response. For example, a response with returnValue 0 writes the
 * ints 1 and 0.
 */
package com.zenlelia.smbridge.rest.parcels;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class SecureComCheckResponse$$Parcelable
    implements Parcelable, ParcelWrapper<SecureComCheckResponse>
{

    private SecureComCheckResponse secureComCheckResponse$$0;

    public final static Parcelable.Creator<SecureComCheckResponse$$Parcelable> CREATOR = new Creator();

    public SecureComCheckResponse$$Parcelable(Parcel parcel) {
        // Any marker other than -1 leads to reading one int as returnValue.
        secureComCheckResponse$$0 = (parcel.readInt() == -1)?null:readSecureComCheckResponse(parcel);
    }

    public SecureComCheckResponse$$Parcelable(SecureComCheckResponse secureComCheckResponse$$0) {
        this.secureComCheckResponse$$0 = secureComCheckResponse$$0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        if (secureComCheckResponse$$0 == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeSecureComCheckResponse(secureComCheckResponse$$0, parcel, flags);
        }
    }

    /**
     * Reads the single int that writeSecureComCheckResponse writes; the two methods must stay in
     * step.
     */
    private SecureComCheckResponse readSecureComCheckResponse(Parcel parcel) {
        SecureComCheckResponse secureComCheckResponse = new SecureComCheckResponse();
        secureComCheckResponse.returnValue = parcel.readInt();
        return secureComCheckResponse;
    }

    private void writeSecureComCheckResponse(SecureComCheckResponse secureComCheckResponse, Parcel parcel, int flags) {
        parcel.writeInt(secureComCheckResponse.returnValue);
    }

    public int describeContents() {
        return  0;
    }

    public SecureComCheckResponse getParcel() {
        return secureComCheckResponse$$0;
    }

    private final static class Creator
        implements Parcelable.Creator<SecureComCheckResponse$$Parcelable>
    {


        public SecureComCheckResponse$$Parcelable createFromParcel(Parcel parcel) {
            return new SecureComCheckResponse$$Parcelable(parcel);
        }

        public SecureComCheckResponse$$Parcelable[] newArray(int size) {
            return new SecureComCheckResponse$$Parcelable[size] ;
        }

    }

}
