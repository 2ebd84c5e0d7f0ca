// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask), which can't be had. payV2 answers at
// once as the user cancelling (resultStatus 6001) unless a test sets paidForTests (9000).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
	/** Only tests set this: payments then answer paid. */
	public static boolean paidForTests = false;

	public PayTask(Activity activity) {
	}

	public String getVersion() {
		return "15.0.0-local";
	}

	public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
		Map<String, String> result = new HashMap<String, String>();
		if (paidForTests) {
			result.put("resultStatus", "9000");
			result.put("result", "{}");
			result.put("memo", "");
		} else {
			result.put("resultStatus", "6001");
			result.put("result", "");
			result.put("memo", "用户中途取消");
		}
		return result;
	}
}
