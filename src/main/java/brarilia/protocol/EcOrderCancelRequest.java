/*
 * Carries the order and reason strings for the cancel call, copied to and from the JSON keys order
 * and reason.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcOrderCancelRequest implements Serializable
{
    public String order;
    public String reason;

    public EcOrderCancelRequest() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        order = jsonObject.optString("order");
        reason = jsonObject.optString("reason");

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        // org.json removes a key when put with null, so an unset order or reason is omitted rather
        // than sent.
        jsonObject.put("order", order);
        jsonObject.put("reason", reason);
        return jsonObject;

    }   // End of toJson

}   // End of class EcOrderCancelRequest
