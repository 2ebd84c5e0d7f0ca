/*
 * Asks for the user's cash gifts with one status, one page at a time. fromJson reads status, page
 * and per_page, each 0 when missing or unparsable, and toJson always writes all three back.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcCashgiftListRequest implements Serializable
{
    public int status;
    public int page;
    public int per_page;

    public EcCashgiftListRequest() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // The status is an int whose meaning is set by the server; a decoded request with no
        // "status" key sends 0.
        status = jsonObject.optInt("status");
        page = jsonObject.optInt("page");
        per_page = jsonObject.optInt("per_page");

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        jsonObject.put("status", status);
        jsonObject.put("page", page);
        jsonObject.put("per_page", per_page);
        return jsonObject;

    }   // End of toJson

}   // End of class EcCashgiftListRequest
