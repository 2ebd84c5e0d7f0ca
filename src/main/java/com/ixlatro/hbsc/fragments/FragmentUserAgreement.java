/*
 * Shows agreement text from a bundled asset and, when signing is required, holds the sign radio
 * button disabled behind a one-second countdown. startFragment packs a sign flag and an optional
 * title and content into a map and opens the fragment through ActivityManager. onInitData reads a
 * map back from the activity intent extra "userParam". The next button sets RESULT_OK and finishes
 * when signing is off or the radio is checked; otherwise it shows a reminder dialog.
 */
package com.ixlatro.hbsc.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixlatro.hbsc.R;
import com.ixlatro.hbsc.activitys.ActivityManager;
import com.ixlatro.hbsc.utils.CommomDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class FragmentUserAgreement extends FragmentBase {
    /**
     * Posts the countdown ticks, and each tick reposts itself.
     */
    private Handler mHander = new Handler();
    /**
     * Seconds left before signing unlocks, decremented once per tick.
     */
    private int waitSec = 10;
    /**
     * Defaults to true, so without intent data the countdown and the checked-radio rule apply.
     */
    private boolean showSign = true;

    {
        // Instance initializer that sets FragmentBase's layout and title before onInitData runs.
        layoutId = R.layout.user_agreement;
        title = "风险揭示书|用户服务协议";

    }


    @Override
    protected void onInitData() {
        super.onInitData();
        ((TextView) findViewById(R.id.sign_content)).setMovementMethod(ScrollingMovementMethod.getInstance());
        Intent intent = getActivity().getIntent();
        // Unchecked cast; an extra of another type throws ClassCastException here.
        HashMap<String, Object> data = (HashMap<String, Object>) intent.getSerializableExtra("userParam");
        if(data != null) {
            // startFragment stores this as a Boolean; it is unboxed into showSign later, where a
            // missing key would throw NullPointerException.
            Boolean param = (Boolean) data.get("sign_show");
            String tmp = (String) data.get("title");
            if(tmp != null)
                title = tmp;
            tmp = (String) data.get("content");
            try {
                // the agreement text is always loaded from the bundled asset
                InputStream is = getResources().getAssets().open("protocal1.txt");
                // The buffer is sized from available() and filled with a single read call.
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                String text = new String(buffer, "utf-8");
                ((TextView) findViewById(R.id.sign_content)).setText(text);
            } catch (IOException e) {
                // Rethrown unchecked, so an asset failure stops the fragment instead of showing
                // empty text.
                throw  new RuntimeException(e);
            }
            showSign = param;
        }


        // When signing is off, the control bar is hidden and the countdown never starts.
        if(!showSign) {
            findViewById(R.id.control_bar).setVisibility(View.GONE);
        }
        else {
            // count down before the agreement can be signed
            findViewById(R.id.sign_radio).setEnabled(false);
            // Trace: ticks at 1 to 10 seconds show 9 down to 0, and the tick at 11 seconds enables
            // the radio.
            mHander.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Stops the chain without reposting once the fragment's view is gone.
                    if (getView() == null)
                        return;
                    if (waitSec > 0) {
                        waitSec--;
                        String text = String.format("%d秒后可以签署", waitSec);
                        ((TextView) findViewById(R.id.sign_text)).setText(text);
                        mHander.postDelayed(this, 1000);
                    } else {
                        ((TextView) findViewById(R.id.sign_text)).setText("请勾选签署");
                        // Hides the click_able view once the countdown ends, at the same moment
                        // the radio is enabled.
                        findViewById(R.id.click_able).setVisibility(View.INVISIBLE);
                        findViewById(R.id.sign_radio).setEnabled(true);
                    }
                }
            }, 1000);
        }

        findViewById(R.id.next_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (showSign) {
                    // Only a checked radio returns RESULT_OK; otherwise the user stays on the
                    // screen after the dialog.
                    boolean checked = ((RadioButton) findViewById(R.id.sign_radio)).isChecked();
                    if (checked) {
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    } else {
                        new CommomDialog(getContext(), R.style.dialoghzb, "请阅读并签署协议或者返回", new CommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    dialog.dismiss();
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        }).setTitle("提示").show();
                    }
                } else {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Null title or content is left out of the map so onInitData keeps its defaults; the map is
     * passed to ActivityManager under a fixed fragment name.
     */
    public static void startFragment(Context context, String title, String content, boolean showSign) {
        HashMap<String, Object> data = new LinkedHashMap<>();
        data.put("sign_show", showSign);
        if(title != null)
            data.put("title",title);
        if(content != null)
            data.put("content",content);

        ActivityManager.startFragment(context, "用户协议", data);
    }
}
