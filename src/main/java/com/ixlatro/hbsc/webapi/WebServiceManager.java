/*
 * Sends the app's API calls as asynchronous form POSTs through one OkHttp client, and downloads
 * files into the cache directory. initManager must run before getInstance, and setToken supplies
 * the token added to every later post. Each endpoint method builds an ordered parameter map with
 * params. post encodes that map plus the token, sends it, and reads the success flag from the
 * reply. Every outcome, whether success, HTTP body, network error or download path, goes through
 * deliver, which hops onto the main looper before calling the callback.
 */
package com.ixlatro.hbsc.webapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixlatro.hbsc.R;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Client of the bidding API. Every call is a form POST to hbsc_service_url + method name, with
 * the sign-in token in form field "token". The reply is {"success":bool,"msg":..,"datas":{..}};
 * the callback gets the success flag and the whole reply text, on the main thread.
 */
public class WebServiceManager {

    /**
     * Result of a call: isSuccess is the reply's success flag (false on a network failure, with
     * the failure message as ret); ret is the whole reply text, or a local path for loadHttpFile.
     */
    public interface HttpCallback {
        /**
         * Called exactly once per request. On a network failure ret is the exception message,
         * which may be null.
         */
        void onResonse(boolean isSuccess, String ret);
    }

    /**
     * Null until initManager runs, and replaced by each later initManager call.
     */
    private static WebServiceManager sInstance;

    private final Context mContext;
    private final String mBaseUrl;
    /**
     * One client is shared by all calls, so connections and threads are pooled across requests.
     */
    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Empty until setToken runs, so posts made before login send an empty token field.
     */
    private String mToken = "";

    private WebServiceManager(Context context) {
        // The application context is kept, so the singleton does not hold on to the activity that
        // created it.
        mContext = context.getApplicationContext();
        // The method name is appended directly to this URL, with no separator. With a base ending
        // in "/", getAgent posts to base + "getAgent".
        mBaseUrl = mContext.getString(R.string.hbsc_service_url);
    }

    public static void initManager(Context context) {
        sInstance = new WebServiceManager(context);
    }

    public static WebServiceManager getInstance() {
        return sInstance;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public void userLogin(String name, String password, HttpCallback callback) {
        // Sent as form fields name, password, then token, in that order.
        post("userLogin", params("name", name, "password", password), callback);
    }

    public void getUserInfo(HttpCallback callback) {
        post("getUserInfo", params(), callback);
    }

    public void getInvitationLogInfoList(int offset, int count, HttpCallback callback) {
        // Parameter values are converted with String.valueOf in post, so ints go over the wire as
        // decimal text, for example offset 20 as "20".
        post("getInvitationLogInfoList", params("offset", offset, "count", count), callback);
    }

    public void accountDetails(HttpCallback callback) {
        post("accountDetails", params(), callback);
    }

    public void accountToShop(int cardId, HttpCallback callback) {
        post("accountToShop", params("id", cardId), callback);
    }

    public void apply(int applyType, int count, String city, HttpCallback callback) {
        post("apply", params("applyType", applyType, "count", count, "city", city), callback);
    }

    public void getAgent(HttpCallback callback) {
        post("getAgent", params(), callback);
    }

    public void getHelpDetail(int kind, int projectId, HttpCallback callback) {
        post("getHelpDetail", params("kind", kind, "projectId", projectId), callback);
    }

    public void bidHelp(int kind, int projectId, String amount1, String amount2, HttpCallback callback) {
        // The amounts are passed through as strings, unchanged, so the caller decides their
        // format.
        post("bidHelp", params("kind", kind, "projectId", projectId, "amount1", amount1, "amount2", amount2), callback);
    }

    public void rankMutuals(int page, HttpCallback callback) {
        post("rankMutuals", params("page", page), callback);
    }

    public void myHelpList2(int page, int size, HttpCallback callback) {
        post("myHelpList2", params("page", page, "size", size), callback);
    }

    public void getProjectHome(int page, int size, int category, HttpCallback callback) {
        post("getProjectHome", params("page", page, "size", size, "category", category), callback);
    }

    /**
     * amount is sent through BigDecimal.toString, which keeps the value's scale; 10.50 goes out as
     * "10.50", not "10.5".
     */
    public void getPreWxPayOrder(String payType, int num, BigDecimal amount, String ip, String body, String tradeType, HttpCallback callback) {
        post("getPreWxPayOrder", params("payType", payType, "num", num, "amount", amount,
                "ip", ip, "body", body, "tradeType", tradeType), callback);
    }

    public void getAliPayInfo(BigDecimal amount, HttpCallback callback) {
        post("getAliPayInfo", params("amount", amount), callback);
    }

    public void getSMSCode(String mobile, HttpCallback callback) {
        // Only the mobile number and token are sent. The code comes back through the reply body
        // given to the callback.
        post("getSMSCode", params("mobile", mobile), callback);
    }

    public void toTransToGold(HttpCallback callback) {
        post("toTransToGold", params(), callback);
    }

    public void TransToGold(String amount, String mobile, String smsCode, HttpCallback callback) {
        post("TransToGold", params("amount", amount, "mobile", mobile, "smsCode", smsCode), callback);
    }

    public void toWishCrash(HttpCallback callback) {
        post("toWishCrash", params(), callback);
    }

    public void wishCrash(String mobile, String smsCode, String amount, HttpCallback callback) {
        post("wishCrash", params("mobile", mobile, "smsCode", smsCode, "amount", amount), callback);
    }

    /**
     * Downloads url into the cache dir and hands back the local file path.
     */
    public void loadHttpFile(Context context, final String url, final HttpCallback callback) {
        File dir = new File(context.getCacheDir(), "hbsc_files");
        dir.mkdirs();
        // The file name is the hex of the URL's hashCode, so a repeat download of the same URL
        // overwrites the same file. A negative hash gives eight digits, for example -1 becomes
        // "ffffffff".
        final File file = new File(dir, Integer.toHexString(url.hashCode()));
        Request request;
        try {
            // A malformed URL is rejected here, before any network work, and still reaches the
            // callback as a failure on the main thread.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            deliver(callback, false, e.getMessage());
            return;
        }
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, false, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status is reported as "HTTP " plus the code, for example "HTTP
                    // 404", and no file is written.
                    if (!response.isSuccessful()) {
                        deliver(callback, false, "HTTP " + response.code());
                        return;
                    }
                    InputStream in = response.body().byteStream();
                    FileOutputStream out = new FileOutputStream(file);
                    // Copies the body in 8 KB chunks, so large files are never held in memory
                    // whole.
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1)
                        out.write(buf, 0, n);
                    out.close();
                    deliver(callback, true, file.getAbsolutePath());
                } catch (IOException e) {
                    deliver(callback, false, e.getMessage());
                } finally {
                    // Closing the response in every path releases the connection back to the
                    // client's pool.
                    response.close();
                }
            }
        });
    }

    /** Pairs name, value, name, value... into an ordered map. */
    private static Map<String, Object> params(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        // The loop stops before a key without a value, so an odd trailing argument is dropped:
        // ("a", 1, "b") gives {a=1}. A repeated key keeps its first position but takes the later
        // value. Keys must be Strings or the cast throws.
        for (int i = 0; i + 1 < pairs.length; i += 2)
            map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    private void post(String method, Map<String, Object> params, final HttpCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> e : params.entrySet())
            form.add(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
        // The token is always added last. A caller-supplied "token" parameter would produce a
        // second field with the same name.
        form.add("token", mToken == null ? "" : mToken);
        Request request = new Request.Builder().url(mBaseUrl + method).post(form.build()).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, false, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read whatever the HTTP status, so a server error page is still
                    // handed over, as the ret text.
                    String body = response.body().string();
                    boolean success = false;
                    try {
                        // success is false when the body is not JSON or has no boolean "success".
                        // For example, an HTML error page gives false along with its full text.
                        success = new JSONObject(body).optBoolean("success");
                    } catch (Exception ignored) {
                    }
                    deliver(callback, success, body);
                } catch (IOException e) {
                    deliver(callback, false, e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Every callback therefore runs on the UI thread and can touch views directly. The callback
     * must be non-null, because run calls it without a check.
     */
    private void deliver(final HttpCallback callback, final boolean success, final String ret) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResonse(success, ret);
            }
        });
    }
}
