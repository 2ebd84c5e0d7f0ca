// Stand-in for the OneAPM agent's user context (com.oneapm.agent.android.core.utils.ContextConfig),
// an obsolete vendor SDK that can't be had: holds the values, sends them nowhere.
package com.oneapm.agent.android.core.utils;

import java.util.Map;

public class ContextConfig {
	private String searchValue;
	private Map<String, Object> extra;

	public void setSearchValue(String searchValue) {
		this.searchValue = searchValue;
	}

	public void setExtra(Map<String, Object> extra) {
		this.extra = extra;
	}
}
