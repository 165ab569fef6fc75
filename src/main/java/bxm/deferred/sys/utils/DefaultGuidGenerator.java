/*
 * Builds identifier strings from today's date, the host name, the process id, a millisecond offset
 * from local midnight and a caller-given number, appended in that order. The process-id text is
 * computed once at class load. createTimeGap is synchronized and keeps the last offset handed out
 * in lastGap, so offsets returned within one JVM always increase.
 */
package bxm.deferred.sys.utils;

import bxm.common.util.Hex;
import bxm.common.util.ThreadSafeDecimalFormat;
import bxm.common.util.ThreadSafeSimpleDateFormat;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Locale;

/**
 * <PRE>
 * 1. ClassName	: DefaultGuidGenerator.java
 * 2. FileName	: DefaultGuidGenerator.java
 * 3. Package	: bxm.deferred.sys.utils
 * 4. Comment	: 연기DB의 식별자 생성기
 * </PRE>
 */
public abstract class DefaultGuidGenerator {

	// cd 형식 포맷 (10자리)
	private static ThreadSafeDecimalFormat dcFormat = new ThreadSafeDecimalFormat("0000000000");
	// ifc 형식 포맷 (2자리)
	public static ThreadSafeDecimalFormat ifcFormat = new ThreadSafeDecimalFormat("00");

	// TIME임시변수
	private static long lastGap = Long.MIN_VALUE;

	private static final String pid = generatePid();

	private static String generatePid() {
		try {
			String pname = ManagementFactory.getRuntimeMXBean().getName();
			// The text before '@' must parse as a short, so an id above 32767 or a non-numeric
			// name falls to the catch block, which uses a random value from 0 to 3275 instead.
			if (pname.indexOf('@') != -1) {
				pname = pname.substring(0, pname.indexOf('@'));
			}
			StringBuffer builder = new StringBuffer(4);
			return Hex.append(builder, Short.parseShort(pname)).toString();
		}
		catch (Throwable t) {
			StringBuffer builder = new StringBuffer(4);
			return Hex.append(builder, (short) new SecureRandom().nextInt(3276)).toString();
		}
	}

	/**
	 * <pre>
	 * 최초 global 보장고유키 생성 
	 * yyyyMMdd + host + pid + 10자리시간(시퀀스) + 2자리시작고유번호
	 * </pre>
	 *   @return String - GUID
	 */
	public static final String generateInitialGuid() {
		return generateGuid(0);
	}

	/**
	 * <pre>
	 * global 보장고유키 생성 
	 * yyyyMMdd + host + pid + 10자리timegap(호출시간 - 당일 00:00:00.000) + ifc(2자리)
	 * ( 순서 )
	 * - 당일
	 * - host
	 * - pid
	 * - timegap ( 호출시간 milliseconds - 당일 00:00:00.000 )
	 * - ifc
	 * </pre>
	 *   @return String - GUID
	 *   @param ifc - 2자리 시작고유번호
	 */
	public static final String generateGuid(int ifc) {
		// With host db1 the host part is db1 followed by five spaces, since String.format pads to
		// at least 8 characters and the length-limited append cuts to exactly 8; an offset of
		// 3600000 becomes 0003600000, and ifc 7 becomes 07, while values over 99 take more digits.
		StringBuffer buffer = new StringBuffer(32);

		// make base criteria
		Calendar criteria = Calendar.getInstance(Locale.getDefault());
		// 시분초를 00:00:00.000 시간으로 변경한다.
		criteria.set(Calendar.HOUR_OF_DAY, 0);
		criteria.set(Calendar.MINUTE, 0);
		criteria.set(Calendar.SECOND, 0);
		criteria.set(Calendar.MILLISECOND, 0);

		String hostName = "localhost";
		try {
			hostName = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {}

		// 8byte current date; in percision of day
		append(buffer, ThreadSafeSimpleDateFormat.simpleFormatCurrentTime(criteria.getTime(),
				ThreadSafeSimpleDateFormat.Format.yyyyMMdd));
		// 8byte hostname
		append(buffer, String.format("%-8s", hostName), 8);
		// appending pid
		append(buffer, pid);
		// 10byte cd format
		append(buffer, dcFormat.format(createTimeGap(criteria)));
		// 2byte ifc format
		append(buffer, ifcFormat.format(ifc));

		return buffer.toString();
	}

	private static Appendable append(Appendable appendable, CharSequence sequence) {
		return append(appendable, sequence, sequence.length());
	}

	/**
	 * Copies the first length characters, so sequence must be at least that long; the IOException
	 * that Appendable declares is ignored.
	 */
	private static Appendable append(Appendable appendable, CharSequence sequence, int length) {
		try {
			for (int i = 0; i < length; i++) {
				appendable.append(sequence.charAt(i));
			}
		}
		catch (IOException ignored) {
		}
		return appendable;
	}

	private static synchronized long createTimeGap(Calendar criteria) {
		long timeGap = System.currentTimeMillis() - criteria.getTimeInMillis();

		// When the clock has not moved past lastGap, lastGap + 1 is used instead, so two calls at
		// offset 1000 return 1000 and 1001.
		if (timeGap > lastGap) {
			lastGap = timeGap;
		}
		else {
			lastGap = lastGap + 1;
			timeGap = lastGap;
		}

		return timeGap;
	}

}
