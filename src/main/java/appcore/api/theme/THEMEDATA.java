/*
 * Models one theme document. fromJson copies the descriptive strings, keeps the palette, font and
 * image sections as raw JSON, and builds the status bar, navigation bar and tab bar from their
 * sections. toJson writes everything back under the same keys. The navigation and tab bars also
 * receive the whole document, so their "{path}" references resolve against it. Each fromJson call
 * replaces the nested objects rather than merging into them.
 */
package appcore.api.theme;

import foundation.activeandroid.DataBaseModel;
import foundation.helper.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class THEMEDATA extends DataBaseModel{

    public JSONObject palette = new JSONObject();
    public JSONObject font = new JSONObject();
    public JSONObject image = new JSONObject();
    public StatusBar status_bar = new StatusBar();
    public Navigation_Bar navi_bar = new Navigation_Bar();
    public TabBar tabBar = new TabBar();
    public String name;
    public String version;
    public String author;
    public String homepage;
    public String screenshot;
    public String builtin;


    @Override
    public void fromJson(JSONObject object) throws JSONException {
        if (object == null) return;
        name = Utils.getString(object, "name");
        version = Utils.getString(object, "version");
        author = Utils.getString(object, "author");
        homepage = Utils.getString(object, "homepage");
        screenshot = Utils.getString(object, "screenshot");
        builtin = Utils.getString(object, "builtin");
        // optJSONObject yields null for a missing or non-object section, so these fields can be
        // null after a parse; org.json's put then leaves that key out in toJson.
        palette = object.optJSONObject("palette");
        font = object.optJSONObject("font");
        image = object.optJSONObject("image");
        status_bar = new StatusBar();
        status_bar.fromJson(object.optJSONObject("status-bar"));
        navi_bar = new Navigation_Bar();
        navi_bar.fromJson(object.optJSONObject("navigation-bar"), object);
        // A fresh TabBar is needed because TabBar.fromJson appends to its item list rather than
        // clearing it.
        tabBar = new TabBar();
        tabBar.fromJson(object.optJSONObject("tab-bar"), object);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("name", name);
        object.put("version", version);
        object.put("author", author);
        object.put("homepage", homepage);
        object.put("screenshot", screenshot);
        object.put("builtin", builtin);
        object.put("palette", palette);
        object.put("font", font);
        object.put("image", image);
        object.put("status-bar", status_bar.toJson());
        object.put("navigation-bar", navi_bar.toJson());
        object.put("tab-bar", tabBar.toJson());
       return  object;
    }
}
