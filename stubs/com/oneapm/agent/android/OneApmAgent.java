// Stand-in for the OneAPM agent (com.oneapm.agent.android.OneApmAgent), an obsolete vendor SDK
// that can't be had: starts nothing.
package com.oneapm.agent.android;

import android.content.Context;

import com.oneapm.agent.android.core.utils.ContextConfig;

public class OneApmAgent {
	public static OneApmAgent init(Context context) {
		return new OneApmAgent();
	}

	public OneApmAgent setContextConfig(ContextConfig config) {
		return this;
	}

	public OneApmAgent setToken(String token) {
		return this;
	}

	public void start() {
	}
}
