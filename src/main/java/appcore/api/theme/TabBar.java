/*
 * Builds the tab bar from its theme section. The background colour and image are "{path}"
 * references looked up in the whole theme document. The title and each item are parsed by their
 * own classes against that same document. toJson writes everything back under the original
 * hyphenated keys. Unlike SelectedColor, lookup failures here propagate to the caller instead of
 * being swallowed.
 */
package appcore.api.theme;

import foundation.activeandroid.DataBaseModel;
import foundation.helper.Utils;
import com.jayway.jsonpath.Configuration;
import com.jayway.jsonpath.JsonPath;
import com.jayway.jsonpath.Option;
import com.jayway.jsonpath.ReadContext;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabBar extends DataBaseModel {
    public String background_image;
    public String background_color;
    public TabBarTitle title;
    public ArrayList<TabBarItem> items = new ArrayList<>();

    public void fromJson(JSONObject object, JSONObject template) throws JSONException {
        if (object == null) return;
        // values are "{path}" references resolved against the whole theme document
        ReadContext ctx = JsonPath.using(Configuration.defaultConfiguration().addOptions(Option.DEFAULT_PATH_LEAF_TO_NULL)).parse(template.toString());
        background_color = Utils.getString(object,"background-color");
        background_color = ("$." + background_color).replace("{","").replace("}", "");
        // Example: "{palette.bar}" becomes "$.palette.bar". With DEFAULT_PATH_LEAF_TO_NULL, a
        // missing final key yields null instead of throwing.
        background_color = (String) ctx.read(background_color);
        background_image = Utils.getString(object, "background-image");
        background_image = ("$." + background_image).replace("{","").replace("}", "");
        background_image = (String) ctx.read(background_image);
        title = new TabBarTitle();
        title.fromJson(object.optJSONObject("title"), template);
        JSONArray array = object.optJSONArray("items");
        if (array != null){
            // Items are appended, so a second call on the same instance keeps the earlier ones;
            // getJSONObject throws if an entry is not an object.
            for (int index = 0; index < array.length(); index ++){
                JSONObject item = array.getJSONObject(index);
                TabBarItem tabBarItem = new TabBarItem();
                tabBarItem.fromJson(item, template);
                items.add(tabBarItem);
            }
        }

    }

    public JSONObject toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("background-image",background_image);
        object.put("background-color",background_color);
        // title stays null when the document has no tab-bar section.
        object.put("title",title == null ? null : title.toJson());
        JSONArray array = new JSONArray();
        // Items are written in list order, so the array keeps the order in which they were parsed.
        for (int index = 0; index < items.size(); index ++){
            array.put(items.get(index).toJson());
        }
        object.put("items",array);
        return  object;
    }
}
