package appcore.api.theme;

import com.jayway.jsonpath.Configuration;
import com.jayway.jsonpath.JsonPath;
import com.jayway.jsonpath.Option;
import com.jayway.jsonpath.ReadContext;

import foundation.helper.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The theme's "navigation-bar" section (the home header). Like the tab bar, its values are
 * "{path}" references into the whole document; a reference that does not resolve leaves that
 * value null, so ThemeCenter falls back to its default. The image goes through ThemeFile.getFile.
 */
public class Navigation_Bar {
    public String background_color;
    public String background_image;
    public String text_color;
    public String search_text_color;

    public void fromJson(JSONObject object, JSONObject template) throws JSONException {
        if (object == null) return;
        ReadContext ctx = JsonPath.using(Configuration.defaultConfiguration().addOptions(Option.DEFAULT_PATH_LEAF_TO_NULL)).parse(template.toString());
        background_color = read(ctx, Utils.getString(object, "background-color"));
        background_image = ThemeFile.getFile(read(ctx, Utils.getString(object, "background-image")));
        text_color = read(ctx, Utils.getString(object, "text-color"));
        search_text_color = read(ctx, Utils.getString(object, "search-text-color"));
    }

    private static String read(ReadContext ctx, String ref) {
        if (ref == null || ref.length() == 0) return null;
        try {
            return (String) ctx.read(("$." + ref).replace("{", "").replace("}", ""));
        } catch (Exception e) {
            return null;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("background-color", background_color);
        object.put("background-image", background_image);
        object.put("text-color", text_color);
        object.put("search-text-color", search_text_color);
        return object;
    }
}
