/*
 * Holds the one theme of a preview reply, read from its "theme" object and written back under that
 * key.
 */
package appcore.api.theme;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcThemePreviewResponse implements Serializable
{
    public THEME theme;

    public EcThemePreviewResponse() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // A THEME is made even when the key is absent, so after fromJson on a non-null reply the
        // theme field is never null, though its strings may be.
        THEME theme = new THEME();
        theme.fromJson(jsonObject.optJSONObject("theme"));
        this.theme = theme;

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        // theme is null only before fromJson has set it, and then the key is left out.
        if (null != theme) {
            jsonObject.put("theme", theme.toJson());
        }
        return jsonObject;

    }   // End of toJson

}   // End of class EcThemePreviewResponse
