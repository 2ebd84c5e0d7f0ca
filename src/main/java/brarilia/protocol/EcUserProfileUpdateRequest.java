/*
 * Holds the profile fields sent on update and converts them to and from a flat JSON object with
 * the same four keys.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcUserProfileUpdateRequest implements Serializable
{
    public int gender;
    public String nickname;
    public String avatar;
    public String values;

    public EcUserProfileUpdateRequest() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // Absent keys become 0 for gender and empty strings for the three text fields.
        gender = jsonObject.optInt("gender");
        nickname = jsonObject.optString("nickname");
        avatar = jsonObject.optString("avatar");
        values = jsonObject.optString("values");

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        // Gender is always written. put drops any text field that is still null, so that key is
        // missing from the output.
        jsonObject.put("gender", gender);
        jsonObject.put("nickname", nickname);
        jsonObject.put("avatar", avatar);
        jsonObject.put("values", values);
        return jsonObject;

    }   // End of toJson

}   // End of class EcUserProfileUpdateRequest
