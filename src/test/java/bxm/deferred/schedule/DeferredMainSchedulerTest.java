/*
 * Runs the main scheduler once for the class and checks, in a fixed order, how it processes queued
 * inputs and AP table rows, handles failing sequences and commits, reads ranges from a reader bean
 * or skips another node's rows, moves to a new business date, keeps executor slots under
 * concurrent registration, and marks every main down on release. The tests share the one scheduler
 * and the static state of RecordingService, RangeReader and TestBizDt, and each test uses its own
 * deferred IDs.
 */
package bxm.deferred.schedule;

import static bxm.deferred.DeferredTestSupport.await;
import static bxm.deferred.DeferredTestSupport.container;
import static bxm.deferred.DeferredTestSupport.insertMain;
import static bxm.deferred.DeferredTestSupport.jdbc;
import static org.junit.jupiter.api.Assertions.assertEquals;

import bxm.deferred.sys.utils.DeferredInputUtils;
import bxm.deferred.sys.utils.DeferredRun;
import bxm.deferred.testapp.RangeReader;
import bxm.deferred.testapp.RecordingService;
import bxm.deferred.testapp.TestBizDt;
import bxm.deferred.testapp.TestInput;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The main loop run by the scheduler, its error, range, transaction and business-date rules, and its release. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DeferredMainSchedulerTest {

	@BeforeAll
	static void start() throws Exception {
		// Started once; the tests then insert mains, and the running scheduler picks them up.
		DeferredMainScheduler.startManagement(container());
	}

	/**
	 * Each name becomes one input with amount 1, queued in the order given.
	 */
	static void queue(String id, String bizDt, String... names) {
		for (String name : names) {
			TestInput in = new TestInput();
			in.name = name;
			in.amount = 1;
			DeferredInputUtils.addDeferredInput(id, "guid", bizDt, in);
		}
	}

	static List<String> calls(String id) {
		// Matches the 'ID:' prefix, so ID DAY does not pick up calls of an ID such as DAYS.
		return RecordingService.calls.stream().filter(c -> c.startsWith(id + ":")).collect(Collectors.toList());
	}

	static String query(String sql, Object... args) throws Exception {
		// Returns the list's text form, such as '[1, 2]', which the tests compare against.
		return String.valueOf(jdbc().queryForList(sql, String.class, args));
	}

	static boolean is(String expected, String sql, Object... args) {
		try {
			return expected.equals(query(sql, args));
		} catch (Exception e) {
			// Wraps checked exceptions so that this method can serve as an await condition.
			throw new IllegalStateException(e);
		}
	}

	@Test
	@Order(1)
	void queuedInputsAndApTableRowsAreProcessed() throws Exception {
		queue("IN", "20260101", "a", "b");
		insertMain("IN");
		jdbc().update("INSERT INTO TEST_AP (SEQ, BIZ_DT, VAL) VALUES (1, '20260101', 'x'), (2, '20260101', 'y'), (3, '20260101', 'z')");
		// AP's service gets its whole range in one call, which is recorded as AP:1-3.
		insertMain("AP", "TARGET_TABLE_NM", "TEST_AP", "TARGET_COLUMN_NM", "SEQ", "SVC_PROC_CD", "2");

		// Yields a value such as '2:1-2': status 2 over sequences 1 to 2.
		String hist = "SELECT DEFERRED_STATUS_CD || ':' || START_SEQ || '-' || END_SEQ FROM DEFERRED_EXEC_HIST WHERE DEFERRED_ID = ?";
		await("input history", () -> is("[2:1-2]", hist, "IN"));
		await("AP history", () -> is("[2:1-3]", hist, "AP"));
		assertEquals(List.of("IN:1=a", "IN:2=b"), calls("IN"));
		assertEquals(List.of("AP:1-3"), calls("AP"));
		assertEquals("[1, 1]", query("SELECT INPUT_PROC_CD FROM DEFERRED_INPUT WHERE DEFERRED_ID = 'IN' ORDER BY LOG_SEQ"));
		// Both mains are back at status 1 after their runs.
		await("both back to waiting", () -> is("[1, 1]", "SELECT DEFERRED_STATUS_CD FROM DEFERRED_STATUS WHERE DEFERRED_ID IN ('IN', 'AP')"));
	}

	@Test
	@Order(2)
	void failedSequenceOrCommitIsSkippedAndRolledBackAloneOrStopsTheMain() throws Exception {
		RecordingService.failing.add("SKIP:2");
		RecordingService.failing.add("STOP:2");
		// failingCommit makes the commit of the named sequence fail, while failing makes its
		// service call fail.
		RecordingService.failingCommit.add("COMMIT:2");
		RecordingService.failingCommit.add("CSTOP:2");
		for (String id : new String[] { "SKIP", "STOP", "COMMIT", "CSTOP" })
			queue(id, "20260101", "a", "b", "c");
		insertMain("SKIP");
		insertMain("STOP", "ERR_STOP_YN", "Y");
		insertMain("COMMIT");
		insertMain("CSTOP", "ERR_STOP_YN", "Y");

		String inputs = "SELECT INPUT_PROC_CD FROM DEFERRED_INPUT WHERE DEFERRED_ID = ? ORDER BY LOG_SEQ";
		String errLog = "SELECT ERR_SEQ || ':' || ERR_PROC_STATUS_CD || ':' || ERR_PROC_TYPE_CD FROM DEFERRED_ERR_LOG WHERE DEFERRED_ID = ?";
		// SKIP carries on past sequence 2: inputs 1 and 3 end at code 1, input 2 at code 2, and
		// one error is logged as 2:1:2.
		await("skip inputs marked", () -> is("[1, 2, 1]", inputs, "SKIP"));
		assertEquals(List.of("SKIP:1=a", "SKIP:2=b", "SKIP:3=c"), calls("SKIP"));
		assertEquals("[1, 3]", query("SELECT SEQ FROM TEST_DONE WHERE DEFERRED_ID = 'SKIP' ORDER BY SEQ"));
		assertEquals("[2:1:2]", query(errLog, "SKIP"));
		// a sequence whose commit fails is an error too
		await("commit failure marked", () -> is("[1, 2, 1]", inputs, "COMMIT"));
		assertEquals("[1, 3]", query("SELECT SEQ FROM TEST_DONE WHERE DEFERRED_ID = 'COMMIT' ORDER BY SEQ"));
		assertEquals("[2:1:2]", query(errLog, "COMMIT"));

		await("error stop", () -> is("[3]", "SELECT DEFERRED_STATUS_CD FROM DEFERRED_STATUS WHERE DEFERRED_ID = 'STOP'"));
		// The pause leaves the stopped main time to show that it makes no further calls.
		Thread.sleep(1000);
		assertEquals(List.of("STOP:1=a", "STOP:2=b"), calls("STOP"));
		assertEquals("[3]", query("SELECT DEFERRED_STATUS_CD FROM DEFERRED_STATUS WHERE DEFERRED_ID = 'STOP'"));
		// Input 3 stays at 0 because it is never picked up after the stop.
		assertEquals("[1, 2, 0]", query(inputs, "STOP"));
		// STOP's error is logged with type 1, whereas SKIP's has type 2.
		assertEquals("[2:1:1]", query(errLog, "STOP"));
		await("commit error stop", () -> is("[3]", "SELECT DEFERRED_STATUS_CD FROM DEFERRED_STATUS WHERE DEFERRED_ID = 'CSTOP'"));
		assertEquals("[1, 2, 0]", query(inputs, "CSTOP"));
	}

	@Test
	@Order(3)
	void rangesComeFromTheReaderBeanAndStopAtAnotherNodesSequence() throws Exception {
		// With lastSeq 5, the reader's ranges come back as 1-2, 3-4 and 5-5.
		RangeReader.lastSeq = 5;
		insertMain("READ", "TABLE_READER_BEAN_NM", "rangeReader", "SVC_PROC_CD", "2");
		await("three ranges", () -> calls("READ").size() == 3);
		assertEquals(List.of("READ:1-2", "READ:3-4", "READ:5-5"), calls("READ"));

		// Row 5 belongs to node 2, so node 1 runs only 4 and 6, each as a range of its own.
		jdbc().update("INSERT INTO TEST_AP (SEQ, BIZ_DT, NODE_NO) VALUES (4, '20260101', 1), (5, '20260101', 2), (6, '20260101', 1)");
		insertMain("NODE", "TARGET_TABLE_NM", "TEST_AP", "TARGET_COLUMN_NM", "SEQ", "SVC_PROC_CD", "2", "NODE_EXEC_YN", "Y");
		await("node ranges", () -> calls("NODE").stream().anyMatch(c -> c.endsWith("-6")));
		assertEquals(List.of("NODE:4-4", "NODE:6-6"), calls("NODE"));
	}

	@Test
	@Order(4)
	void newBusinessDateStartsOnceTheDayHasEnded() throws Exception {
		queue("DAY", "20260101", "old");
		insertMain("DAY");
		await("old day", () -> calls("DAY").size() == 1);
		queue("DAY", "20260102", "new");
		queue("DAY", "20260101", "late");
		// The date changes only after the late input for 20260101 is queued, so that input runs as
		// sequence 2 of the old day before the new day starts again at 1.
		TestBizDt.bizDt = "20260102";

		await("new day", () -> calls("DAY").contains("DAY:1=new"));
		assertEquals(List.of("DAY:1=old", "DAY:2=late", "DAY:1=new"), calls("DAY"));
		// The old day's work is marked ended, and the main's status now carries the new date.
		assertEquals("[Y]", query("SELECT END_YN FROM DEFERRED_WORK WHERE DEFERRED_ID = 'DAY' AND BIZ_DT = '20260101'"));
		assertEquals("[20260102]", query("SELECT BIZ_DT FROM DEFERRED_STATUS WHERE DEFERRED_ID = 'DAY'"));
	}

	/** Executors of a new main key that register at once each keep their own slot and count, normal and error ones alike, until removed. */
	@Test
	@Order(5)
	void concurrentExecutorsOfANewKeyKeepTheirSlots() throws Exception {
		ExecutorService pool = Executors.newFixedThreadPool(4);
		// 2000 rounds with a fresh key each time give a race on the first registration of a key
		// many chances to appear.
		for (int round = 0; round < 2000; round++) {
			String key = "RACE" + round;
			CyclicBarrier barrier = new CyclicBarrier(4);
			Callable<List<Integer>> register = () -> {
				// The barrier releases all four threads together, so their registrations hit the
				// new key at the same moment.
				barrier.await();
				int slot = DeferredRun.addExecutor(key, 4), errorSlot = DeferredRun.addErrorExecutor(key, 4);
				// The second wait makes each thread read the counts only after all four have
				// registered.
				barrier.await(5, TimeUnit.SECONDS);
				List<Integer> counts = List.of(slot, errorSlot, DeferredRun.getExecutorCount(key), DeferredRun.getErrorExecutorCount(key));
				// The third wait keeps removals from starting until every thread has read the
				// counts.
				barrier.await(5, TimeUnit.SECONDS);
				DeferredRun.removeExecutor(key, slot);
				DeferredRun.removeErrorExecutor(key, errorSlot);
				return counts;
			};
			List<List<Integer>> seen = new ArrayList<List<Integer>>();
			for (Future<List<Integer>> run : pool.invokeAll(Collections.nCopies(4, register)))
				seen.add(run.get());
			for (int i = 0; i < 4; i++) {
				int column = i;
				// Columns 0 and 1 are slots and must be 1 to 4 with no duplicates; columns 2 and 3
				// are counts and must all read 4.
				assertEquals(i < 2 ? Set.of(1, 2, 3, 4) : Set.of(4), seen.stream().map(s -> s.get(column)).collect(Collectors.toSet()), key);
			}
			// After each round, both counts are back at 0.
			assertEquals(List.of(0, 0), List.of(DeferredRun.getExecutorCount(key), DeferredRun.getErrorExecutorCount(key)), key);
		}
		pool.shutdown();
	}

	@Test
	@Order(6)
	void releaseMarksEveryMainDown() throws Exception {
		insertMain("DOWN");
		await("status row", () -> is("[1]", "SELECT DEFERRED_STATUS_CD FROM DEFERRED_STATUS WHERE DEFERRED_ID = 'DOWN'"));
		// release stops the shared scheduler, so the Order value keeps this test last.
		DeferredMainScheduler.release();
		assertEquals("[7]", query("SELECT DEFERRED_STATUS_CD FROM DEFERRED_STATUS WHERE DEFERRED_ID = 'DOWN'"));
		// No main may be left without a node 1 status row at code 7.
		assertEquals("[]", query("SELECT DEFERRED_ID FROM DEFERRED_MAIN M WHERE NOT EXISTS (SELECT 1 FROM DEFERRED_STATUS S"
				+ " WHERE S.DEFERRED_ID = M.DEFERRED_ID AND S.NODE_NO = 1 AND S.DEFERRED_STATUS_CD = '7')"));
	}
}
