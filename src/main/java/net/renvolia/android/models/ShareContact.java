/*
 * Serializable holder of three optional strings that can render them as a JSON object for sending
 * elsewhere.
 */
package net.renvolia.android.models;

import java.io.Serializable;

import net.renvolia.android.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareContact implements Serializable {

    private String penId;
    private String gcmId;
    private String fileData;

    public String getPenId() {
        return penId;
    }

    public void setPenId(String penId) {
        this.penId = penId;
    }

    public String getGcmId() {
        return gcmId;
    }

    public void setGcmId(String gcmId) {
        this.gcmId = gcmId;
    }

    public String getFileData() {
        return fileData;
    }

    public void setFileData(String fileData) {
        this.fileData = fileData;
    }

    /**
     * Adds a key only for a non-null field, so an instance with all three null gives an empty
     * object {}; gcmId is written under the key contactFBid, not gcmId.
     */
    public JSONObject getJSONObject(){

        JSONObject json_obj = new JSONObject();
        try{
            if(getPenId() != null )
                json_obj.put("penId",getPenId().toString());

            if(getGcmId() != null)
                json_obj.put("contactFBid",getGcmId().toString());

            if(getFileData() != null)
                json_obj.put("fileData",getFileData().toString());

        }catch (JSONException ex){
            // Logs a JSONException with an empty tag and still returns the partly built object, so
            // a caller cannot tell a failure from a missing field.
            Logger.e("",ex.getMessage());
        }

        return json_obj;
    }
}
