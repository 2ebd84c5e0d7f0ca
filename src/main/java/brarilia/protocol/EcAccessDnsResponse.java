/*
 * Holds the host list of a DNS access reply and moves it to and from JSON: fromJson builds one
 * HOST_ADDR per element of the "hosts" array, and toJson writes the list back under the same key.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcAccessDnsResponse implements Serializable
{
    public ArrayList<HOST_ADDR> hosts = new ArrayList<HOST_ADDR>();

    public EcAccessDnsResponse() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // hosts
        jsonArray = jsonObject.optJSONArray("hosts");
        // A missing or non-array "hosts" value leaves the list as is; otherwise entries are
        // appended, so repeated calls accumulate them.
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                HOST_ADDR host = new HOST_ADDR();
                host.fromJson(jsonArray.getJSONObject(i));
                this.hosts.add(host);
            }
        }

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        jsonArray = new JSONArray();
        for (int i = 0; i < hosts.size(); i++) {
            jsonArray.put(hosts.get(i).toJson());
        }
        jsonObject.put("hosts", jsonArray);
        return jsonObject;

    }   // End of toJson

}   // End of class EcAccessDnsResponse
