/*
 * Builds text IDs from five parts: today's date, an eight-character host name, a per-process tag,
 * a ten-digit millisecond count since local midnight and a two-digit input feed count. The process
 * tag is computed once at class load. The millisecond count comes from a synchronized method that
 * keeps a static maximum, so no two calls in one JVM get the same time part.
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

public abstract class DeferredGuidGenerator {

    /**
     * A day has at most 86,400,000 ms, so ten digits always hold the gap with leading zeros.
     */
    private static ThreadSafeDecimalFormat dcFormat = new ThreadSafeDecimalFormat("0000000000"); //10
    public static ThreadSafeDecimalFormat ifcFormat = new ThreadSafeDecimalFormat("00");
    /**
     * Largest time gap handed out so far. It starts at the minimum long so that the first real gap
     * always wins.
     */
    private static long lastGap = Long.MIN_VALUE;
    private static final String pid = generatePid();

    private static String generatePid() {
        try {
            // The runtime name often looks like "4321@node1"; the part before '@' ("4321") is
            // parsed as a short and passed to Hex.append. If the text is not a number or is too
            // big for a short, parseShort throws and the catch uses a random value below 3276
            // instead.
            String pname = ManagementFactory.getRuntimeMXBean().getName();
            if (pname.indexOf('@') != -1)
                pname = pname.substring(0, pname.indexOf('@'));
            return Hex.append(new StringBuffer(4), Short.parseShort(pname)).toString();
        } catch (Throwable th) {
            return Hex.append(new StringBuffer(4), (short) new SecureRandom().nextInt(3276)).toString();
        }
    }

    /**
     * Generate a GUID with an input feed count of 0.
     *
     * @return Generated GUID
     */
    public static final String generateInitialGuid() {
        return generateGuid(0);
    }

    /**
     * Generate a GUID. The ifc parameter is appended as a two-digit suffix.
     *
     * @param ifc InputFeedCount
     * @return Generated GUID
     */
    public static final String generateGuid(int ifc) {
        StringBuffer buffer = new StringBuffer(32);

        // Current time moved back to local midnight. It gives the date prefix and is also the base
        // for the time gap.
        Calendar criteria = Calendar.getInstance(Locale.getDefault());
        criteria.set(Calendar.HOUR_OF_DAY, 0);
        criteria.set(Calendar.MINUTE, 0);
        criteria.set(Calendar.SECOND, 0);
        criteria.set(Calendar.MILLISECOND, 0);

        String hostName = "localhost";
        try {
            hostName = InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
        }

        //yyyyMMdd + hostName(8) + pid + timeGap(10) + IFC(2)
        append(buffer, ThreadSafeSimpleDateFormat.simpleFormatCurrentTime(criteria.getTime(), ThreadSafeSimpleDateFormat.Format.yyyyMMdd));
        // The %-8s format pads short names with spaces to eight characters, and the length-limited
        // append cuts longer names to their first eight. This keeps the field always eight wide.
        append(buffer, String.format("%-8s", hostName), 8);
        append(buffer, pid);
        append(buffer, dcFormat.format(createTimeGap(criteria)));
        append(buffer, ifcFormat.format(ifc));

        return buffer.toString();
    }

    /**
     * Appends character sequence to buffer.
     *
     * @param appendable Appendable to append character sequence to
     * @param sequence   character sequence
     * @return Appendable
     */
    private static Appendable append(Appendable appendable, CharSequence sequence) {
        return append(appendable, sequence, sequence.length());
    }

    /**
     * Appends character sequence to buffer.
     *
     * @param appendable Appendable to append character sequence to
     * @param sequence   character sequence
     * @param length     length to restrict from the sequence
     * @return Appendable
     */
    private static Appendable append(Appendable appendable, CharSequence sequence, int length) {
        try {
            for (int i = 0; i < length; i++)
                appendable.append(sequence.charAt(i));
        } catch (IOException e) {
            //We don't expect this to happen, but we can absorb without harm, for fail safe.
        }

        return appendable;
    }

    /* Keeps track of last time stamp difference, to ensure sequencing. */
    private static synchronized long createTimeGap(Calendar criteria) {
        // Example: two calls in the same millisecond, 1000 ms after midnight, give 1000 and then
        // 1001. lastGap is never reset, so after midnight the small new gap loses to the old
        // maximum, and values keep counting up from it until real time passes it.
        long timeGap = System.currentTimeMillis() - criteria.getTimeInMillis();
        if (timeGap > lastGap)
            lastGap = timeGap;
        else
            timeGap = ++lastGap;

        return timeGap;
    }
}
