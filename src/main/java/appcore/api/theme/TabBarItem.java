/*
 * Parses one tab entry: title and link are copied as plain strings, and the image section becomes
 * a normal/selected pair through SelectedColor.
 */
package appcore.api.theme;

import foundation.activeandroid.DataBaseModel;
import foundation.helper.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class TabBarItem extends DataBaseModel{
    public String title;
    public String link;
    public SelectedColor image;
    /**
     * template is the whole theme document, passed on so the image's "{path}" references can be
     * resolved.
     */
    public void fromJson(JSONObject object, JSONObject template) throws JSONException {
        if (object == null) return;
        title = Utils.getString(object,"title");
        link = Utils.getString(object, "link");
        image = new SelectedColor();
        image.fromJson(object.optJSONObject("image"), template);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("title",title);
        object.put("link",link);
        // image is created only when fromJson runs with a non-null object, so that call must come
        // before toJson.
        object.put("image", image.toJson());
        return object;
    }
}
