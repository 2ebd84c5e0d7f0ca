/*
 * Decodes a page of score history entries and its paging block from a JSON reply and writes them
 * back under "history" and "paged".
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcScoreHistoryListResponse implements Serializable
{
    public ArrayList<SCORE_HISTORY> history = new ArrayList<>();
    public PAGED paged;

    public EcScoreHistoryListResponse() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // An absent or non-array "history" adds nothing; entries are appended to the existing
        // list, so reading two replies into one object concatenates them.
        jsonArray = jsonObject.optJSONArray("history");
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                SCORE_HISTORY item = new SCORE_HISTORY();
                item.fromJson(jsonArray.getJSONObject(i));
                history.add(item);
            }
        }

        // Replaced by a new PAGED on each non-null input, even if the key is missing.
        PAGED paged = new PAGED();
        paged.fromJson(jsonObject.optJSONObject("paged"));
        this.paged = paged;

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        // Each entry's own toJson builds its element, and an empty list gives [].
        jsonArray = new JSONArray();
        for (int i = 0; i < history.size(); i++) {
            jsonArray.put(history.get(i).toJson());
        }
        jsonObject.put("history", jsonArray);
        if (null != paged) {
            jsonObject.put("paged", paged.toJson());
        }
        return jsonObject;

    }   // End of toJson

}   // End of class EcScoreHistoryListResponse
