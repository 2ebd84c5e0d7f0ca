// Stand-in for the Blueware agent (com.blueware.agent.android.PerformanceConfiguration), an
// obsolete vendor SDK that can't be had: measures nothing.
package com.blueware.agent.android;

public class PerformanceConfiguration {
	private static final PerformanceConfiguration INSTANCE = new PerformanceConfiguration();

	public static PerformanceConfiguration getInstance() {
		return INSTANCE;
	}

	public void setEnableFps(boolean enabled) {
	}
}
