/*
 * Holds one registration field as an id and a name, read from and written to JSON under the same
 * two keys.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册字段
 */

public class USER_FIELD implements Serializable {
    public String id;
    public String name;

    /**
     * A null object leaves the fields unchanged.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj == null)
            return;
        JSONArray oJsonArr = new JSONArray();
        // Absent keys give "", so toJson after a read always writes both keys.
        id = obj.optString("id");
        name = obj.optString("name");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        JSONArray oJsonArr = new JSONArray();
        obj.put("id", id);
        obj.put("name", name);
        return obj;
    }
}
