/*
 * Holds the key-value payload of an incoming call push message and exposes typed views of a few
 * keys. parse copies the map and the getters read from it. toPhoneNumber rewrites "client:"
 * identifiers as numbers with a leading plus. The map travels through a Parcel as a count followed
 * by alternating key and value strings.
 */
package net.renvolia.android.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class IncomingCallData implements Parcelable {

    private static final String CLIENT_PREFIX = "client:";

    private Map<String, String> data = new HashMap<String, String>();

    public IncomingCallData() {
    }

    /**
     * Copies the map so later changes to pushData don't reach this object, and returns this for
     * chaining.
     */
    public IncomingCallData parse(Map<String, String> pushData) {
        data = new HashMap<String, String>(pushData);
        return this;
    }

    /**
     * Returns the internal map itself, so changes made by a caller show up in every getter.
     */
    public Map<String, String> getData() {
        return data;
    }

    public String getCallSid() {
        return data.get("twi_call_sid");
    }

    public String getSid() {
        return getCallSid();
    }

    public String getState() {
        return data.get("twi_message_type");
    }

    public String getFrom() {
        return data.get("twi_from");
    }

    public String getTo() {
        return data.get("twi_to");
    }

    public String getFromUserId() {
        return getFrom();
    }

    public String getCallerId() {
        return getFrom();
    }

    public String getFromNumber() {
        return toPhoneNumber(getFrom());
    }

    public String getToPhoneNumber() {
        return toPhoneNumber(getTo());
    }

    /**
     * Example: "client:4915112345" becomes "+4915112345"; null, or any value without the prefix,
     * is returned unchanged.
     */
    private static String toPhoneNumber(String clientId) {
        if (clientId == null || !clientId.startsWith(CLIENT_PREFIX)) {
            return clientId;
        }
        return "+" + clientId.substring(CLIENT_PREFIX.length());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the size first, then the key/value pairs; createFromParcel must read them in this
        // same order.
        dest.writeInt(data.size());
        for (Map.Entry<String, String> entry : data.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    public static final Creator<IncomingCallData> CREATOR = new Creator<IncomingCallData>() {
        @Override
        public IncomingCallData createFromParcel(Parcel in) {
            IncomingCallData callData = new IncomingCallData();
            int size = in.readInt();
            for (int i = 0; i < size; i++) {
                // Each key is read before its value, matching writeToParcel.
                callData.data.put(in.readString(), in.readString());
            }
            return callData;
        }

        @Override
        public IncomingCallData[] newArray(int size) {
            return new IncomingCallData[size];
        }
    };
}
