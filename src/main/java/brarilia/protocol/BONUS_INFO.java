/*
 * Holds the referral bonus rules as a list of RULE and converts them to and from JSON.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐奖励信息
 */

public class BONUS_INFO implements Serializable {
	public ArrayList<RULE> rules = new ArrayList<>();	// 奖励规则

    /**
     * A null object leaves the fields unchanged. Lists are appended to, never cleared.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj == null)
            return;
        JSONArray oJsonArr = new JSONArray();
        // A missing or non-array "rules" leaves the list as it is. Parsing an object with two
        // rules twice leaves four in the list.
        if ((oJsonArr = obj.optJSONArray("rules")) != null) {
            for (int i = 0; i < oJsonArr.length(); i++) {
                // getJSONObject throws JSONException when an element is not an object, which stops
                // the loop with the earlier rules already added.
                org.json.JSONObject o = oJsonArr.getJSONObject(i);
                RULE tmp = new RULE();
                tmp.fromJson(o);
                rules.add(tmp);
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        JSONArray oJsonArr = new JSONArray();
        oJsonArr = new JSONArray();
        for (int i = 0; i < rules.size(); i++) {
            oJsonArr.put(rules.get(i).toJson());
        }
        // "rules" is always written, as an empty array when the list is empty.
        obj.put("rules", oJsonArr);
        return obj;
    }
}
