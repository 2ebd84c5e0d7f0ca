/*
 * Holds the score number and rule text of a reply and maps them to and from the "score" and "rule"
 * keys.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcScoreGetResponse implements Serializable
{
    public int score;
    public String rule;

    public EcScoreGetResponse() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // A missing score reads as 0 and a missing rule as an empty string.
        score = jsonObject.optInt("score");
        rule = jsonObject.optString("rule");

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        jsonObject.put("score", score);
        // A null rule is omitted.
        jsonObject.put("rule", rule);
        return jsonObject;

    }   // End of toJson

}   // End of class EcScoreGetResponse
