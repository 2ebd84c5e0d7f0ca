/*
 * Reads and writes the shop's settings, nesting the logo as a PHOTO object through that class's
 * own fromJson and toJson, with every other field a flat string or boolean under its own key.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shop's own facts; opening false means the shop is closed.
 */
public class SITE_INFO implements Serializable
{
    public String name;
    public String desc;
    public PHOTO logo;
    public boolean opening;
    public String telephone;
    public String share_url;
    public String terms_url;
    public String about_url;

    public SITE_INFO() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        name = jsonObject.optString("name");
        desc = jsonObject.optString("desc");
        // A new PHOTO replaces logo on every non-null read, so logo is never null after fromJson;
        // what it holds when "logo" is absent depends on PHOTO.fromJson.
        PHOTO logo = new PHOTO();
        logo.fromJson(jsonObject.optJSONObject("logo"));
        this.logo = logo;
        // optBoolean gives false when "opening" is absent, so a reply without it reads as closed.
        opening = jsonObject.optBoolean("opening");
        telephone = jsonObject.optString("telephone");
        share_url = jsonObject.optString("share_url");
        terms_url = jsonObject.optString("terms_url");
        about_url = jsonObject.optString("about_url");

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        jsonObject.put("name", name);
        jsonObject.put("desc", desc);
        // logo is null only before any read or when set directly, and then the "logo" key is left
        // out.
        if (null != logo) {
            jsonObject.put("logo", logo.toJson());
        }
        jsonObject.put("opening", opening);
        jsonObject.put("telephone", telephone);
        jsonObject.put("share_url", share_url);
        jsonObject.put("terms_url", terms_url);
        jsonObject.put("about_url", about_url);
        return jsonObject;

    }   // End of toJson

}   // End of class SITE_INFO
