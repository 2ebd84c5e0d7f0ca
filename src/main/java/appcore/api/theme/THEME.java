package appcore.api.theme;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A theme offered by the shop: its zip, and when it applies (yyyy-MM-dd HH:mm:ss).
 */
public class THEME implements Serializable
{
    public String download_url;
    public String begin_at;
    public String finish_at;

    public THEME() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        download_url = jsonObject.optString("download_url");
        begin_at = jsonObject.optString("begin_at");
        finish_at = jsonObject.optString("finish_at");

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        jsonObject.put("download_url", download_url);
        jsonObject.put("begin_at", begin_at);
        jsonObject.put("finish_at", finish_at);
        return jsonObject;

    }   // End of toJson

}   // End of class THEME
