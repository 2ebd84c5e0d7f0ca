/*
 * login checks the two fields and calls userLogin; the callback either hands datas to onLoggedIn
 * or falls through to a toast. A JSONException inside onLoggedIn also falls through, so a good
 * reply with a malformed body shows its msg or its raw text.
 */
package com.ixlatro.hbsc.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixlatro.hbsc.R;
import com.ixlatro.hbsc.adapter.UserStatus;
import com.ixlatro.hbsc.utils.PreferenceUtils;
import com.ixlatro.hbsc.webapi.WebServiceManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in of the bidding part: name and password go to userLogin. A good reply fills UserStatus,
 * sets the token, stores the sign-in for auto-login, tells listeners (hzb.dataChanged) and closes
 * the screen; a refused one shows the server's msg.
 */
public class ActivityUserRegister extends Activity {
    private EditText mName;
    private EditText mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_register);
        mName = (EditText) findViewById(R.id.register_name);
        mPassword = (EditText) findViewById(R.id.register_password);
        // Prefills the last stored user name so only the password needs typing.
        mName.setText(PreferenceUtils.getUserName());
        findViewById(R.id.register_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // Only the name is trimmed; the password is sent exactly as typed.
        final String name = mName.getText().toString().trim();
        final String password = mPassword.getText().toString();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入用户名和密码", Toast.LENGTH_SHORT).show();
            return;
        }
        WebServiceManager.getInstance().userLogin(name, password, new WebServiceManager.HttpCallback() {
            @Override
            public void onResonse(boolean isSuccess, String ret) {
                // A success reply that cannot be parsed, or that lacks token, user or levelRate,
                // leaves the try and is reported like a refusal.
                if (isSuccess) {
                    try {
                        onLoggedIn(new JSONObject(ret).getJSONObject("datas"), name, password);
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // ret stays the message when it is not JSON, and optString falls back to ret when
                // msg is absent, so a reply without msg is shown raw.
                String msg = ret;
                try {
                    msg = new JSONObject(ret).optString("msg", ret);
                } catch (Exception ignored) {
                }
                Toast.makeText(ActivityUserRegister.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void onLoggedIn(JSONObject datas, String name, String password) throws JSONException {
        // token is read first, so a reply without it fails before any state changes; a missing
        // levelRate, read after initFromJson, leaves UserStatus filled but without a token.
        String token = datas.getString("token");
        UserStatus status = UserStatus.user();
        status.initFromJson(datas.getJSONObject("user"));
        status.setLevelRate(datas.getString("levelRate"));
        status.setToken(token);

        // WebServiceManager gets the same token that UserStatus holds.
        WebServiceManager.getInstance().setToken(token);
        PreferenceUtils.setLogin(true);
        PreferenceUtils.setUserName(name);
        PreferenceUtils.setpassword(password);
        PreferenceUtils.setAutoLogin(true);

        // LocalBroadcastManager delivers only to receivers within this process.
        LocalBroadcastManager.getInstance(getApplicationContext())
                .sendBroadcast(new Intent("hzb.dataChanged"));
        // RESULT_OK lets a caller that used startActivityForResult tell a sign-in from a back
        // press.
        setResult(RESULT_OK);
        finish();
    }
}
