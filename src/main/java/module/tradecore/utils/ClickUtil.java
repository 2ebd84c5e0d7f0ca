package module.tradecore.utils;

/**
 * Debounces taps: a tap within INTERVAL ms of the previous one counts as a fast (repeated) click.
 */
public class ClickUtil {
	public static final long INTERVAL = 1000;
	private static long sLastClick;

	public static boolean isFastClick() {
		long now = System.currentTimeMillis();
		boolean fast = now - sLastClick < INTERVAL;
		sLastClick = now;
		return fast;
	}
}
