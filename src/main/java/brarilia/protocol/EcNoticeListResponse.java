/*
 * Maps the notice list reply, a notices array of NOTICE items plus a paged object, to and from
 * JSON.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcNoticeListResponse implements Serializable
{
    public ArrayList<NOTICE> notices = new ArrayList<>();
    public PAGED paged;

    public EcNoticeListResponse() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // Without a notices array the list is left alone; with one, each element is decoded and
        // appended, so the list grows across repeated fromJson calls.
        jsonArray = jsonObject.optJSONArray("notices");
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                NOTICE item = new NOTICE();
                // getJSONObject throws JSONException for an element that is not an object, leaving
                // the earlier items in the list and paged unchanged.
                item.fromJson(jsonArray.getJSONObject(i));
                notices.add(item);
            }
        }
        PAGED paged = new PAGED();
        paged.fromJson(jsonObject.optJSONObject("paged"));
        this.paged = paged;

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        jsonArray = new JSONArray();
        for (int i = 0; i < notices.size(); i++) {
            jsonArray.put(notices.get(i).toJson());
        }
        jsonObject.put("notices", jsonArray);
        if (null != paged) {
            jsonObject.put("paged", paged.toJson());
        }
        return jsonObject;

    }   // End of toJson

}   // End of class EcNoticeListResponse
