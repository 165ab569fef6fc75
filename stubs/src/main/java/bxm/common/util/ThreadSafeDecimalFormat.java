// Stand-in for the host framework's ThreadSafeDecimalFormat: a DecimalFormat per thread for one pattern.
package bxm.common.util;

import java.text.DecimalFormat;

public class ThreadSafeDecimalFormat {
	private final ThreadLocal<DecimalFormat> format;

	public ThreadSafeDecimalFormat(String pattern) {
		format = ThreadLocal.withInitial(() -> new DecimalFormat(pattern));
	}

	public String format(long number) {
		return format.get().format(number);
	}
}
