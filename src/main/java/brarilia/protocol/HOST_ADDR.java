/*
 * Declares a type with no fields. fromJson reads nothing from its argument and toJson returns a
 * new empty JSONObject on every call, so a round trip drops whatever the server sent.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务地址
 */

public class HOST_ADDR implements Serializable {

    /**
     * A null object leaves the fields unchanged.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj == null)
            return;
        JSONArray oJsonArr = new JSONArray();
    }

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        JSONArray oJsonArr = new JSONArray();
        return obj;
    }
}
