/*
 * Tracks which worker threads are running under each main key and gives each one a slot number
 * from 1 to a given count. Normal and error executors use two parallel sets of the same
 * structures: per key, a set of thread IDs and a set of taken slots, plus a map from ID to slot.
 * Each thread's ID is held in a ThreadLocal, so a remove must run on the same thread that called
 * add. Each add should be paired with one remove so that its slot is freed. Adds and removes are
 * synchronized on the class, as is the slot claim, so no two threads change the plain sets at once.
 */
package bxm.deferred.sys.utils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeferredRun {

    private static Logger logger = LoggerFactory.getLogger(DeferredRun.class);

    /**
     * Per main key, the IDs of threads that have registered and not yet removed themselves.
     */
    private static Map<String, Set<String>> executors = new ConcurrentHashMap<String, Set<String>>();
    /**
     * Per main key, the slot numbers currently in use.
     */
    private static Map<String, Set<Integer>> executorsNum = new ConcurrentHashMap<String, Set<Integer>>();
    /**
     * The slot number assigned to each thread ID.
     */
    private static Map<String, Integer> executorsMap = new ConcurrentHashMap<String, Integer>();
    private static ThreadLocal<String> localUuid = new ThreadLocal<String>();

    private static Map<String, Set<String>> errorExecutors = new ConcurrentHashMap<String, Set<String>>();
    private static Map<String, Set<Integer>> errorExecutorsNum = new ConcurrentHashMap<String, Set<Integer>>();
    private static Map<String, Integer> errorExecutorsMap = new ConcurrentHashMap<String, Integer>();
    private static ThreadLocal<String> errorLocalUuid = new ThreadLocal<String>();

    public static synchronized int addExecutor(String mainKey, int count) {
        // Each call makes a fresh GUID. The synchronized time counter in DeferredGuidGenerator
        // keeps IDs made in the same millisecond distinct.
        String uuid = DeferredGuidGenerator.generateInitialGuid();
        localUuid.set(uuid);
        if (!executors.containsKey(mainKey)) {
            executors.put(mainKey, new HashSet<String>());
            executorsNum.put(mainKey, new HashSet<Integer>());
        }
        executors.get(mainKey).add(uuid);
        // Example: with count 3 and slots 1 and 3 taken, this returns 2. If all slots are taken it
        // returns -1, but the thread ID was already added and is still counted by
        // getExecutorCount.
        int num = getProcessNum(executorsNum.get(mainKey), count);
        executorsMap.put(uuid, num);
        return executorsMap.get(uuid);
    }

    public static int getExecutorCount(String mainKey) {
        return executors.get(mainKey) == null ? 0 : executors.get(mainKey).size();
    }

    public static int getExecutorCount() {
        int allCount = 0;
        if (executors != null) {
            for (String mainKey : executors.keySet()) {
                allCount += getExecutorCount(mainKey);
            }
        }
        return allCount;
    }

    /**
     * Finds the lowest free slot from 1 to count and claims it before returning. It is
     * synchronized so two threads cannot take the same number. A count of 0 or less always yields
     * -1.
     */
    private static synchronized int getProcessNum(Set<Integer> nums, int count) {
        int num = -1;
        for (int ix = 1; ix <= count; ix++) {
            if (!nums.contains(ix)) {
                nums.add(ix);
                num = ix;
                break;
            }
        }
        return num;
    }

    /**
     * Each step has its own try, so a failure in one still lets the later ones run; the
     * ThreadLocal is cleared last. A num of -1 frees no slot.
     */
    public static synchronized void removeExecutor(String mainKey, int num) {
        try {
            if (executors.get(mainKey) != null) {
                executors.get(mainKey).remove(localUuid.get());
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        try {
            if (executorsNum.get(mainKey) != null) {
                executorsNum.get(mainKey).remove(num);
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        try {
            if (executorsMap.containsKey(localUuid.get())) {
                executorsMap.remove(localUuid.get());
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        try {
            localUuid.remove();
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Same as addExecutor but on the error tables, which have their own ThreadLocal, so one thread
     * may hold a normal slot and an error slot at once.
     */
    public static synchronized int addErrorExecutor(String mainKey, int count) {
        String uuid = DeferredGuidGenerator.generateInitialGuid();
        errorLocalUuid.set(uuid);
        if (!errorExecutors.containsKey(mainKey)) {
            errorExecutors.put(mainKey, new HashSet<String>());
            errorExecutorsNum.put(mainKey, new HashSet<Integer>());
        }
        errorExecutors.get(mainKey).add(uuid);
        int num = getProcessNum(errorExecutorsNum.get(mainKey), count);
        errorExecutorsMap.put(uuid, num);
        return errorExecutorsMap.get(uuid);
    }

    public static int getErrorExecutorCount(String mainKey) {
        return errorExecutors.get(mainKey) == null ? 0 : errorExecutors.get(mainKey).size();
    }

    public static int getErrorExecutorCount() {
        int allCount = 0;
        if (errorExecutors != null) {
            for (String mainKey : errorExecutors.keySet()) {
                allCount += getErrorExecutorCount(mainKey);
            }
        }
        return allCount;
    }

    /**
     * Counterpart of removeExecutor for the error tables. It must run on the thread that called
     * addErrorExecutor.
     */
    public static synchronized void removeErrorExecutor(String mainKey, int num) {
        try {
            if (errorExecutors.get(mainKey) != null) {
                errorExecutors.get(mainKey).remove(errorLocalUuid.get());
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        try {
            if (errorExecutorsNum.get(mainKey) != null) {
                errorExecutorsNum.get(mainKey).remove(num);
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        try {
            if (errorExecutorsMap.containsKey(errorLocalUuid.get())) {
                errorExecutorsMap.remove(errorLocalUuid.get());
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        try {
            errorLocalUuid.remove();
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }
}
