package com.ixlatro.hbsc.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

public class ShareUtil {
	// WeChat share
	public static void shareWx(Context context, IWXAPI wxApi, String url, String title, String description) {
		if (wxApi.isWXAppInstalled()) {
			if(TextUtils.isEmpty(url))
			{
				Toast.makeText(context,"分享链接为空",Toast.LENGTH_SHORT).show();
				return;
			}
			// Initialize a new WXWebpageObject and set the web page URL.
			WXWebpageObject webPage = new WXWebpageObject();
			webPage.webpageUrl = url;
			// Send a message: Use the WXWebpageObject above to initialize a WXMediaMessage object. Then fill in the parameters:
			WXMediaMessage msg = new WXMediaMessage(webPage);
			msg.title = title;
			msg.description = description;
			// Initialize a Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The id is "webpage" followed by the current milliseconds, so each request carries
			// its own transaction id.
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneSession; // Send the message to WeChat friends
			// Call method api.sendReq to send the data to the WeChat
			wxApi.sendReq(req);
		} else {
			Toast.makeText(context,"微信app未安装",Toast.LENGTH_SHORT).show();
		}
	}

	private static String buildTransaction(final String type) {
		// A null type gives the bare millisecond count.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
}
