/*
 * Maps a user record between JSON and fields, nesting the avatar as a PHOTO that is read and
 * written through that class; the flags and gender are primitives and everything else is a string.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A shop user. is_completed is false while a social sign-in still needs the profile filled in.
 */
public class USER implements Serializable
{
    public String id;
    public String username;
    public String nickname;
    public String email;
    public String mobile;
    public String age;
    public int gender;
    public PHOTO avatar;
    public String joined_at;
    public boolean is_auth;
    public boolean is_completed;

    public USER() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        id = jsonObject.optString("id");
        username = jsonObject.optString("username");
        nickname = jsonObject.optString("nickname");
        email = jsonObject.optString("email");
        mobile = jsonObject.optString("mobile");
        age = jsonObject.optString("age");
        // optInt gives 0 when "gender" is absent or not numeric, so 0 also stands for no value.
        gender = jsonObject.optInt("gender");
        // avatar is replaced by a new PHOTO on every non-null read, so it is never null
        // afterwards.
        PHOTO avatar = new PHOTO();
        avatar.fromJson(jsonObject.optJSONObject("avatar"));
        this.avatar = avatar;
        joined_at = jsonObject.optString("joined_at");
        // Both flags read false when absent, so a reply lacking is_completed reads as a profile
        // still to be filled in.
        is_auth = jsonObject.optBoolean("is_auth");
        is_completed = jsonObject.optBoolean("is_completed");

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        jsonObject.put("id", id);
        jsonObject.put("username", username);
        jsonObject.put("nickname", nickname);
        jsonObject.put("email", email);
        jsonObject.put("mobile", mobile);
        jsonObject.put("age", age);
        jsonObject.put("gender", gender);
        // Before any read avatar can be null, and then the key is omitted.
        if (null != avatar) {
            jsonObject.put("avatar", avatar.toJson());
        }
        jsonObject.put("joined_at", joined_at);
        jsonObject.put("is_auth", is_auth);
        jsonObject.put("is_completed", is_completed);
        return jsonObject;

    }   // End of toJson

}   // End of class USER
