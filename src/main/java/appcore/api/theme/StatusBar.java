/*
 * Reads the status bar's background colour and style through Utils.getString, and writes them back
 * under the same hyphenated keys.
 */
package appcore.api.theme;

import foundation.helper.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The theme's "status-bar" section, kept as written (it holds no "{path}" references).
 */
public class StatusBar {
    public String background_color;
    public String style;

    public void fromJson(JSONObject object) throws JSONException {
        // A null section leaves both fields as they were, null on a new object.
        if (object == null) return;
        background_color = Utils.getString(object, "background-color");
        style = Utils.getString(object, "style");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject object = new JSONObject();
        // put with a null value removes the key, so an unset field is left out rather than written
        // as null.
        object.put("background-color", background_color);
        object.put("style", style);
        return object;
    }
}
