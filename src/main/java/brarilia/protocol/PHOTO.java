/*
 * Holds two image values, thumb and large, and copies both to and from JSON keys of the same
 * names.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片
 */

public class PHOTO implements Serializable {
	public String thumb;
	public String large;

    public void fromJson(JSONObject obj) throws JSONException {
        if (obj == null)
            return;
        thumb = Utils.getString(obj, "thumb");
        large = Utils.getString(obj, "large");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        // put removes a key whose value is null, so an image value that was never set is left out.
        obj.put("thumb", thumb);
        obj.put("large", large);
        return obj;
    }
}
