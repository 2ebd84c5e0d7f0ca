/*
 * Request body for the area code list; it carries no fields, so toJson yields a new empty JSON
 * object and fromJson reads nothing.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcAreacodeListRequest implements Serializable
{
    public EcAreacodeListRequest() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        // Null input returns at once, and non-null input has no fields to read.
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;
        return jsonObject;

    }   // End of toJson

}   // End of class EcAreacodeListRequest
