/*
 * Holds the sign-up profile fields returned by the call and converts them to and from JSON, each
 * entry through USER_FIELD's fromJson and toJson.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcUserProfileFieldsResponse implements Serializable
{
    public ArrayList<USER_FIELD> signup_field = new ArrayList<>();

    public EcUserProfileFieldsResponse() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // A missing "signup_field" array leaves the list alone; present entries are appended, not
        // substituted, so parsing the same input twice lists each entry twice.
        jsonArray = jsonObject.optJSONArray("signup_field");
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                USER_FIELD item = new USER_FIELD();
                // getJSONObject throws JSONException for an entry that is not an object, after
                // earlier entries were added.
                item.fromJson(jsonArray.getJSONObject(i));
                signup_field.add(item);
            }
        }

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        jsonArray = new JSONArray();
        for (int i = 0; i < signup_field.size(); i++) {
            jsonArray.put(signup_field.get(i).toJson());
        }
        jsonObject.put("signup_field", jsonArray);
        return jsonObject;

    }   // End of toJson

}   // End of class EcUserProfileFieldsResponse
