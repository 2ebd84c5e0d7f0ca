/*
 * Parses a tab bar title: the font name is copied as a string, and the color section becomes a
 * SelectedColor resolved against the whole theme document.
 */
package appcore.api.theme;

import foundation.helper.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class TabBarTitle {
    String font;
    public SelectedColor color;
    public void fromJson(JSONObject object, JSONObject template) throws JSONException {
        if (object == null) return;
        font = Utils.getString(object, "font");
        color = new SelectedColor();
        color.fromJson(object.optJSONObject("color"),template);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("font",font);
        // color stays null when fromJson received no title section.
        object.put("color",color == null ? null : color.toJson());
        return object;
    }
}
