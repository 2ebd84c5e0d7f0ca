/*
 * Holds the site information returned by the read, handing its JSON to SITE_INFO for parsing and
 * output.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcSiteGetResponse implements Serializable
{
    public SITE_INFO site_info;

    public EcSiteGetResponse() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // Every call installs a new SITE_INFO, given null by optJSONObject if "site_info" is
        // missing; toJson omits the key only while the field is still null.
        SITE_INFO site_info = new SITE_INFO();
        site_info.fromJson(jsonObject.optJSONObject("site_info"));
        this.site_info = site_info;

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        if (null != site_info) {
            jsonObject.put("site_info", site_info.toJson());
        }
        return jsonObject;

    }   // End of toJson

}   // End of class EcSiteGetResponse
