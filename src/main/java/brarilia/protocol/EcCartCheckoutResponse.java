/*
 * Reply body of checkout holding the created ORDER. fromJson always replaces order with a fresh
 * ORDER decoded from "order", and toJson writes that key only when order is set.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcCartCheckoutResponse implements Serializable
{
    public ORDER order;

    public EcCartCheckoutResponse() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // Built even when "order" is missing; what ORDER.fromJson does with the resulting null is
        // up to ORDER.
        ORDER order = new ORDER();
        order.fromJson(jsonObject.optJSONObject("order"));
        this.order = order;

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        if (null != order) {
            jsonObject.put("order", order.toJson());
        }
        return jsonObject;

    }   // End of toJson

}   // End of class EcCartCheckoutResponse
