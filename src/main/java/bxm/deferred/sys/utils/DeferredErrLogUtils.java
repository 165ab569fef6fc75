/*
 * Keeps two yes/no flags per deferred ID in static maps shared across the JVM: one says whether
 * error logs exist overall, the other whether they exist per node. Writes and reads are
 * synchronized on the class. An ID that was never written reads as false.
 */
package bxm.deferred.sys.utils;

import java.util.HashMap;
import java.util.Map;

public class DeferredErrLogUtils {

    /**
     * Keyed by deferred ID. Nothing in this class removes entries, so the map gains one entry per
     * distinct ID.
     */
    private static Map<String, Boolean> isAllErrLogExistYn = new HashMap<String, Boolean>();
    private static Map<String, Boolean> isNodeErrLogExistYn = new HashMap<String, Boolean>();

    public static synchronized void putAllErrorLogExist(String deferredId, boolean isErrLogExist) {
        isAllErrLogExistYn.put(deferredId, isErrLogExist);
    }

    public static synchronized void putNodeErrorLogExist(String deferredId, boolean isErrLogExist) {
        isNodeErrLogExistYn.put(deferredId, isErrLogExist);
    }

    public static synchronized boolean isAllErrorLogExist(String deferredId) {
        if (isAllErrLogExistYn.containsKey(deferredId)) {
            return isAllErrLogExistYn.get(deferredId);
        } else {
            return false;
        }
    }

    public static synchronized boolean isNodeErrorLogExist(String deferredId) {
        if (isNodeErrLogExistYn.containsKey(deferredId)) {
            return isNodeErrLogExistYn.get(deferredId);
        } else {
            return false;
        }
    }
}
