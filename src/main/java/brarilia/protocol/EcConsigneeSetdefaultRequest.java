/*
 * Carries the one form value for making a consignee the default, the consignee identifier. The
 * value is read from and written to JSON under the key "consignee".
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcConsigneeSetdefaultRequest implements Serializable
{
    public String consignee;

    public EcConsigneeSetdefaultRequest() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // A missing key reads as an empty string, not null.
        consignee = jsonObject.optString("consignee");

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        // A null consignee, as on a fresh instance, leaves the key out, because put with a null
        // value removes the mapping.
        jsonObject.put("consignee", consignee);
        return jsonObject;

    }   // End of toJson

}   // End of class EcConsigneeSetdefaultRequest
