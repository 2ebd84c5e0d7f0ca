/*
 * Decodes the system message list reply into SYSTEM_MESSAGE items and a PAGED value under the keys
 * messages and paged, and encodes both back.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcMessageSystemListResponse implements Serializable
{
    public ArrayList<SYSTEM_MESSAGE> messages = new ArrayList<>();
    public PAGED paged;

    public EcMessageSystemListResponse() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // A missing or non-array messages key leaves the list as it was; items are appended, never
        // cleared, so decoding twice into one instance doubles the list.
        jsonArray = jsonObject.optJSONArray("messages");
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                SYSTEM_MESSAGE item = new SYSTEM_MESSAGE();
                item.fromJson(jsonArray.getJSONObject(i));
                messages.add(item);
            }
        }
        // Set only after the loop, so if an item throws, paged keeps its old value; when the key
        // is absent, PAGED.fromJson is given null.
        PAGED paged = new PAGED();
        paged.fromJson(jsonObject.optJSONObject("paged"));
        this.paged = paged;

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        jsonArray = new JSONArray();
        for (int i = 0; i < messages.size(); i++) {
            jsonArray.put(messages.get(i).toJson());
        }
        jsonObject.put("messages", jsonArray);
        if (null != paged) {
            jsonObject.put("paged", paged.toJson());
        }
        return jsonObject;

    }   // End of toJson

}   // End of class EcMessageSystemListResponse
