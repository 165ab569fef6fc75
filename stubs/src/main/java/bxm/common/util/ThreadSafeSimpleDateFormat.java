// Stand-in for the host framework's ThreadSafeSimpleDateFormat: formats a date in a named pattern, safe across threads.
package bxm.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ThreadSafeSimpleDateFormat {
	public enum Format {
		yyyyMMdd
	}

	public static String simpleFormatCurrentTime(Date date, Format format) {
		return new SimpleDateFormat(format.name()).format(date);
	}
}
