/*
 * Carries a new consignee's name, mobile, region, address and zip code. fromJson copies each
 * field, using "" for a missing key, and toJson writes them back under the same keys.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcConsigneeAddRequest implements Serializable
{
    public String name;
    public String mobile;
    public String region;
    public String address;
    public String zip_code;

    public EcConsigneeAddRequest() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // optString gives "" for a missing key, so a decoded request posts empty values where a
        // fresh one, whose fields are still null, leaves those keys out.
        name = jsonObject.optString("name");
        mobile = jsonObject.optString("mobile");
        region = jsonObject.optString("region");
        address = jsonObject.optString("address");
        zip_code = jsonObject.optString("zip_code");

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        // org.json's put drops a null value, so an unset field is omitted.
        jsonObject.put("name", name);
        jsonObject.put("mobile", mobile);
        jsonObject.put("region", region);
        jsonObject.put("address", address);
        jsonObject.put("zip_code", zip_code);
        return jsonObject;

    }   // End of toJson

}   // End of class EcConsigneeAddRequest
