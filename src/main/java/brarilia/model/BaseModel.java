package brarilia.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import appcore.utility.UserAppConst;

import network.retrofit.CoreSubscriber;
import network.retrofit.RetrofitClient;
import network.retrofit.SubscriberCenter;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

/**
 * Base of the shop models: the context, the Retrofit instance, this model's pending requests
 * (keyed by apiURI) and the user's preferences. A reply is
 * {"error_code": int, "error_desc": "...", "data": {payload}}.
 */
public class BaseModel {
    protected Context mContext;
    protected Retrofit retrofit;
    protected SubscriberCenter subscriberCenter = new SubscriberCenter();
    protected SharedPreferences shared;

    public BaseModel(Context context) {
        mContext = context;
        retrofit = RetrofitClient.getInstance();
        shared = context.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
    }

    /** The payload of a reply, whose keys are the Response's fields. */
    public JSONObject decryptData(JSONObject reply) throws JSONException {
        return reply.optJSONObject("data");
    }

    /** The payload of the config reply; it travels like any other. */
    public JSONObject decryptConfigData(JSONObject reply) throws JSONException {
        return reply.optJSONObject("data");
    }

    public void showToast(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    /** The error code of the reply being delivered now (0 = success). */
    public int getErrorCode() {
        return CoreSubscriber.getDeliveringErrorCode();
    }

    /** The error description of the reply being delivered now. */
    public String getErrorDesc() {
        return CoreSubscriber.getDeliveringErrorDesc();
    }
}
