/*
 * Carries which theme to preview, read from and written to the "theme" key.
 */
package appcore.api.theme;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcThemePreviewRequest implements Serializable
{
    public String theme;

    public EcThemePreviewRequest() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // A missing key reads as "", not null.
        theme = jsonObject.optString("theme");

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        // put with a null value removes the key, so an unset theme is left out of the object
        // rather than written as null.
        jsonObject.put("theme", theme);
        return jsonObject;

    }   // End of toJson

}   // End of class EcThemePreviewRequest
