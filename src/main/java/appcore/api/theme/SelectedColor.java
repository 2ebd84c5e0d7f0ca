/*
 * Holds a normal/selected pair read from a JSON section whose entries are "{path}" references into
 * the whole theme document. fromJson resolves each reference with JsonPath against the template
 * and passes the result to ThemeFile.getFile. toJson writes the two results back under the same
 * keys.
 */
package appcore.api.theme;

import foundation.helper.Utils;
import com.jayway.jsonpath.Configuration;
import com.jayway.jsonpath.JsonPath;
import com.jayway.jsonpath.Option;
import com.jayway.jsonpath.ReadContext;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectedColor{
    public String normal;
    public String selected;

    public void fromJson(JSONObject object, JSONObject template) throws JSONException {
        if (object == null) return;
        try {
            // values are "{path}" references resolved against the whole theme document
            ReadContext ctx = JsonPath.using(Configuration.defaultConfiguration().addOptions(Option.DEFAULT_PATH_LEAF_TO_NULL)).parse(template.toString());
            normal = Utils.getString(object, "normal");
            // Turns a reference such as "{palette.primary}" into the JsonPath "$.palette.primary";
            // every brace in the string is removed.
            normal = ("$." + normal).replace("{","").replace("}", "");
            normal = ThemeFile.getFile((String) ctx.read(normal));
            selected = Utils.getString(object, "selected");
            selected = ("$." + selected).replace("{","").replace("}", "");
            selected = ThemeFile.getFile((String) ctx.read(selected));
        } catch (Exception e) {
            // Any failure, including a path value that is not a string, clears both fields, even
            // if normal had already resolved.
            normal = "";
            selected = "";
        }

    }

    public JSONObject toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("normal",normal);
        object.put("selected",selected);
        return object;
    }

}
