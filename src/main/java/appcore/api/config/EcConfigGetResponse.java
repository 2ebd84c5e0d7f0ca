/*
 * Holds the config reply's three sections and turns them to and from JSON. fromJson builds a
 * CONFIG, a PLATFORM and a FEATURE from the matching keys, and toJson writes back each one that is
 * set.
 */
package appcore.api.config;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcConfigGetResponse implements Serializable
{
    public CONFIG config;
    public PLATFORM platform;
    public FEATURE feature;

    public EcConfigGetResponse() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // Each section object is created even when its key is absent. Its fromJson then returns at
        // once on null, so the field holds an object with null strings or false switches rather
        // than being null.
        CONFIG config = new CONFIG();
        config.fromJson(jsonObject.optJSONObject("config"));
        this.config = config;
        PLATFORM platform = new PLATFORM();
        platform.fromJson(jsonObject.optJSONObject("platform"));
        this.platform = platform;
        FEATURE feature = new FEATURE();
        feature.fromJson(jsonObject.optJSONObject("feature"));
        this.feature = feature;

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        // These checks only matter when fromJson was never called or was given null. Otherwise all
        // three fields are set, and all three keys are written.
        if (null != config) {
            jsonObject.put("config", config.toJson());
        }
        if (null != platform) {
            jsonObject.put("platform", platform.toJson());
        }
        if (null != feature) {
            jsonObject.put("feature", feature.toJson());
        }
        return jsonObject;

    }   // End of toJson

}   // End of class EcConfigGetResponse
