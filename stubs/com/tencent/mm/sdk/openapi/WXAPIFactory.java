// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served anywhere). WeChat counts as
// installed. sendReq answers at once through the app's callback activity <package>.wxapi.WXEntryActivity,
// started with the answer in its extras, which handleIntent reads back into onResp:
// sign-in gives code "wxcode-local-user" (the stand-in server exchanges it at
// sns/oauth2/access_token), share succeeds, pay answers cancelled (-2) unless a test sets paidForTests.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
	/** Only tests set this: WeChat pay then answers paid. */
	public static boolean paidForTests = false;

	private static final String LOCAL_OPENID = "local-user";
	private static final String TYPE = "_wxapi_command_type";
	private static final String ERR_CODE = "_wxapi_baseresp_errcode";
	private static final String TRANSACTION = "_wxapi_baseresp_transaction";
	private static final String AUTH_CODE = "_wxapi_sendauth_resp_token";
	private static final String AUTH_STATE = "_wxapi_sendauth_resp_state";
	private static final String PREPAY_ID = "_wxapi_payresp_prepayid";

	/**
	 * appId is ignored here, and so is checkSignature in the overload below; the real SDK uses
	 * both when it talks to WeChat.
	 */
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new LocalWXAPI(context);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new LocalWXAPI(context);
	}

	private static class LocalWXAPI implements IWXAPI {
		private final Context context;

		LocalWXAPI(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			// This stub always returns true, while the real registerApp can return false, for
			// example when WeChat is not installed.
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			Intent intent = new Intent();
			intent.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
			intent.putExtra(TYPE, req.getType());
			intent.putExtra(TRANSACTION, req.transaction);
			if (req instanceof SendAuth.Req) {
				intent.putExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK);
				intent.putExtra(AUTH_CODE, "wxcode-" + LOCAL_OPENID);
				intent.putExtra(AUTH_STATE, ((SendAuth.Req) req).state);
			} else if (req instanceof PayReq) {
				intent.putExtra(ERR_CODE, paidForTests ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
				intent.putExtra(PREPAY_ID, ((PayReq) req).prepayId);
			} else {
				intent.putExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK);
			}
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
			// This stub always returns true, while the real sendReq returns false when it cannot
			// hand the request to WeChat.
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(TYPE)) {
				return false;
			}
			BaseResp resp;
			int type = intent.getIntExtra(TYPE, 0);
			if (type == ConstantsAPI.COMMAND_SENDAUTH) {
				SendAuth.Resp auth = new SendAuth.Resp();
				auth.code = intent.getStringExtra(AUTH_CODE);
				auth.state = intent.getStringExtra(AUTH_STATE);
				resp = auth;
			} else if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
				PayResp pay = new PayResp();
				pay.prepayId = intent.getStringExtra(PREPAY_ID);
				resp = pay;
			} else {
				resp = new SendMessageToWX.Resp();
			}
			resp.errCode = intent.getIntExtra(ERR_CODE, 0);
			resp.transaction = intent.getStringExtra(TRANSACTION);
			handler.onResp(resp);
			return true;
		}
	}
}
