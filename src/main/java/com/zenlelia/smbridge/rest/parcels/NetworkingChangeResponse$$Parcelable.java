/*
 * Carries a NetworkingChangeResponse across an Android Parcel. A null object is written as the int
 * -1. Otherwise the writer emits 1, then query, then status, both as strings. The Parcel
 * constructor reads the marker and calls readNetworkingChangeResponse unless it is -1. CREATOR
 * lets Android invoke that constructor, and getParcel returns the rebuilt object.
 */
package com.zenlelia.smbridge.rest.parcels;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class NetworkingChangeResponse$$Parcelable
    implements Parcelable, ParcelWrapper<NetworkingChangeResponse>
{

    private NetworkingChangeResponse networkingChangeResponse$$0;

    public final static Parcelable.Creator<NetworkingChangeResponse$$Parcelable> CREATOR = new Creator();

    public NetworkingChangeResponse$$Parcelable(Parcel parcel) {
        networkingChangeResponse$$0 = (parcel.readInt() == -1)?null:readNetworkingChangeResponse(parcel);
    }

    public NetworkingChangeResponse$$Parcelable(NetworkingChangeResponse networkingChangeResponse$$0) {
        this.networkingChangeResponse$$0 = networkingChangeResponse$$0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        if (networkingChangeResponse$$0 == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeNetworkingChangeResponse(networkingChangeResponse$$0, parcel, flags);
        }
    }

    /**
     * Reads query before status, the same order the writer uses. Because both fields are strings,
     * swapping the order on one side would not fail but would silently exchange the two values.
     */
    private NetworkingChangeResponse readNetworkingChangeResponse(Parcel parcel) {
        NetworkingChangeResponse networkingChangeResponse = new NetworkingChangeResponse();
        networkingChangeResponse.query = parcel.readString();
        networkingChangeResponse.status = parcel.readString();
        return networkingChangeResponse;
    }

    /**
     * flags is not used; each field is a String.
     */
    private void writeNetworkingChangeResponse(NetworkingChangeResponse networkingChangeResponse, Parcel parcel, int flags) {
        parcel.writeString(networkingChangeResponse.query);
        parcel.writeString(networkingChangeResponse.status);
    }

    public int describeContents() {
        return  0;
    }

    public NetworkingChangeResponse getParcel() {
        return networkingChangeResponse$$0;
    }

    private final static class Creator
        implements Parcelable.Creator<NetworkingChangeResponse$$Parcelable>
    {


        public NetworkingChangeResponse$$Parcelable createFromParcel(Parcel parcel) {
            return new NetworkingChangeResponse$$Parcelable(parcel);
        }

        public NetworkingChangeResponse$$Parcelable[] newArray(int size) {
            return new NetworkingChangeResponse$$Parcelable[size] ;
        }

    }

}
