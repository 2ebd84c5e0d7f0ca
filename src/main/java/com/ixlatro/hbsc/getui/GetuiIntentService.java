package com.ixlatro.hbsc.getui;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

import bootstrap.appContainer.ElephantApp;

/**
 * Receives Getui pass-through messages. The payload is the JSON text {"title":..,"desc":..};
 * it goes to the app's handler as Message what 0, and the arrival sound plays.
 */
public class GetuiIntentService extends GTIntentService {
    private static final String TAG = "GetuiIntentService";

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        if (payload == null)
            return;
        String data = new String(payload);
        Log.d(TAG, "receiver payload = " + data);

        Message message = Message.obtain();
        message.what = 0;
        message.obj = data;
        ElephantApp.sendMessage(message);
        ElephantApp.receiveMesagePlayAudio();
    }
}
