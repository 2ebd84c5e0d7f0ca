/*
 * Holds the bonus_info object of a reply, decoded into a BONUS_INFO and encoded back under the
 * same key.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcRecommendBonusInfoResponse implements Serializable
{
    public BONUS_INFO bonus_info;

    public EcRecommendBonusInfoResponse() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // A fresh BONUS_INFO replaces the field on every non-null input, even when "bonus_info" is
        // absent; what it then holds depends on BONUS_INFO.fromJson.
        BONUS_INFO bonus_info = new BONUS_INFO();
        bonus_info.fromJson(jsonObject.optJSONObject("bonus_info"));
        this.bonus_info = bonus_info;

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        if (null != bonus_info) {
            jsonObject.put("bonus_info", bonus_info.toJson());
        }
        return jsonObject;

    }   // End of toJson

}   // End of class EcRecommendBonusInfoResponse
