/*
 * Maps one score entry between JSON and three public fields, using the same three keys in both
 * directions, so an entry read in writes back the same keys.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分记录
 */

public class SCORE_HISTORY implements Serializable {
	public int change;	// 变动积分，收入为正、支出为负
	public String reason;	// 原因
	public String created_at;	// 时间

    /**
     * A null object leaves the fields unchanged.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj == null)
            return;
        // optInt and optString give 0 and "" for absent keys, so a missing change cannot be told
        // apart from a zero change.
        change = obj.optInt("change");
        reason = obj.optString("reason");
        created_at = obj.optString("created_at");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("change", change);
        obj.put("reason", reason);
        obj.put("created_at", created_at);
        return obj;
    }
}
