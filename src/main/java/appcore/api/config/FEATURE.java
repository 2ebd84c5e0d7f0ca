/*
 * Twelve on/off switches read from the config reply's "feature" section and written back under the
 * same keys. AppDataCenter stores them as this JSON text and reads them back when it is created.
 */
package appcore.api.config;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feature switches of the shop.
 */
public class FEATURE implements Serializable
{
    public boolean invoice;
    public boolean cashgift;
    public boolean coupon;
    public boolean score;
    /**
     * When true, the shop is a mall of shops; AppDataCenter.isB2B2CEnable reports this field.
     */
    public boolean b2b2c;
    public boolean wechat_signin;
    public boolean weibo_signin;
    public boolean qq_signin;
    public boolean wechat_share;
    public boolean weibo_share;
    public boolean qq_share;
    public boolean leancloud_push;

    public FEATURE() { }

    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        // A null section leaves every switch as it was, which is false on a new object.
        if (jsonObject == null) return ;
        JSONArray jsonArray = null;

        // optBoolean gives false for a missing key and for a value it cannot read as a boolean. It
        // accepts the strings "true" and "false" in any case, so {"invoice": "TRUE"} turns invoice
        // on while {"invoice": 1} leaves it off.
        invoice = jsonObject.optBoolean("invoice");
        cashgift = jsonObject.optBoolean("cashgift");
        coupon = jsonObject.optBoolean("coupon");
        score = jsonObject.optBoolean("score");
        b2b2c = jsonObject.optBoolean("b2b2c");
        wechat_signin = jsonObject.optBoolean("wechat_signin");
        weibo_signin = jsonObject.optBoolean("weibo_signin");
        qq_signin = jsonObject.optBoolean("qq_signin");
        wechat_share = jsonObject.optBoolean("wechat_share");
        weibo_share = jsonObject.optBoolean("weibo_share");
        qq_share = jsonObject.optBoolean("qq_share");
        leancloud_push = jsonObject.optBoolean("leancloud_push");

    }   // End of fromJson

    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = null;

        // Every switch is written, the false ones too, so a round trip through toJson and fromJson
        // gives back the same twelve values.
        jsonObject.put("invoice", invoice);
        jsonObject.put("cashgift", cashgift);
        jsonObject.put("coupon", coupon);
        jsonObject.put("score", score);
        jsonObject.put("b2b2c", b2b2c);
        jsonObject.put("wechat_signin", wechat_signin);
        jsonObject.put("weibo_signin", weibo_signin);
        jsonObject.put("qq_signin", qq_signin);
        jsonObject.put("wechat_share", wechat_share);
        jsonObject.put("weibo_share", weibo_share);
        jsonObject.put("qq_share", qq_share);
        jsonObject.put("leancloud_push", leancloud_push);
        return jsonObject;

    }   // End of toJson

}   // End of class FEATURE
