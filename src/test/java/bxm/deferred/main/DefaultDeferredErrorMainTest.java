/*
 * Drives the error main against three mains over two TEST_AP rows. First the main scheduler logs
 * one error per main. Then the failures are partly cleared and DefaultDeferredErrorMain.run is
 * called directly, and after each run the test checks the error log's status and re-run count, the
 * recorded service calls, the done rows and the main status.
 */
package bxm.deferred.main;

import static bxm.deferred.DeferredTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import bxm.common.event.scheduling.ScheduledTaskRegistrar;
import bxm.deferred.schedule.DeferredMainScheduler;
import bxm.deferred.testapp.RecordingService;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

class DefaultDeferredErrorMainTest {

	/**
	 * Set at the start of the test; the static helpers below read it.
	 */
	private static JdbcTemplate db;

	private static String get(String sql, String id) {
		return db.queryForList(sql, String.class, id).stream().findFirst().orElse(null);
	}

	private static String log(String id) {
		// Yields a value such as '1/0': status code 1 with a re-run count of 0.
		return get("SELECT ERR_PROC_STATUS_CD || '/' || CURR_ERR_REPROC_CNT FROM DEFERRED_ERR_LOG WHERE DEFERRED_ID = ?", id);
	}

	private static List<String> done(String id) {
		return db.queryForList("SELECT SEQ FROM TEST_DONE WHERE DEFERRED_ID = ? ORDER BY SEQ", String.class, id);
	}

	private static String status(String id) {
		return get("SELECT DEFERRED_STATUS_CD FROM DEFERRED_STATUS WHERE DEFERRED_ID = ?", id);
	}

	/**
	 * A stopped main's error re-runs to its range end and frees the main; a whole-range transaction re-runs its whole range;
	 * a skipped one is retried up to its limit.
	 */
	@Test
	void reRunsLoggedErrorsUntilCompleteOrLimit() throws Exception {
		db = jdbc();
		db.update("INSERT INTO TEST_AP (SEQ, BIZ_DT) VALUES (1, '20260101'), (2, '20260101')");
		insertMain("STOP", "TARGET_TABLE_NM", "TEST_AP", "TARGET_COLUMN_NM", "SEQ", "ERR_STOP_YN", "Y");
		insertMain("SKIP", "TARGET_TABLE_NM", "TEST_AP", "TARGET_COLUMN_NM", "SEQ", "ERR_REPROC_CNT", 2);
		insertMain("ALL", "TARGET_TABLE_NM", "TEST_AP", "TARGET_COLUMN_NM", "SEQ", "DEFERRED_TRAN_CD", "2", "ERR_SKIP_YN", "N");
		Collections.addAll(RecordingService.failing, "STOP:1", "SKIP:1", "ALL:2");
		DeferredMainScheduler.startManagement(container());
		// Waits until STOP has status 3 and each main has one open error. SKIP reaching sequence 2
		// shows that its error did not stop it.
		await("errors logged", () -> "3".equals(status("STOP")) && "1/0".equals(log("STOP")) && "1/0".equals(log("SKIP"))
				&& RecordingService.calls.contains("SKIP:2") && "1/0".equals(log("ALL")));
		assertEquals(List.of(), done("ALL"));
		assertFalse(RecordingService.calls.contains("STOP:2"));

		// SKIP:1 stays failing so its retries can be counted against its limit of 2.
		RecordingService.failing.removeAll(List.of("STOP:1", "ALL:2"));
		DefaultDeferredErrorMain errorMain = new DefaultDeferredErrorMain(new ScheduledTaskRegistrar());
		errorMain.run();
		assertEquals("3/0", log("STOP"));
		assertTrue(RecordingService.calls.contains("STOP:2"));
		await("stopped main waiting again", () -> "1".equals(status("STOP")));
		// SKIP failed again on its re-run, so its log shows status 4 and a count of 1.
		assertEquals("4/1", log("SKIP"));
		assertEquals("3/0", log("ALL"));
		// ALL re-ran its whole range, so both sequences are now done.
		assertEquals(List.of("1", "2"), done("ALL"));

		errorMain.run();
		errorMain.run();
		// The two further runs add only one re-run, bringing the count to 2, the ERR_REPROC_CNT
		// given on insert.
		assertEquals("4/2", log("SKIP"));
		// Three SKIP:1 calls: the scheduled run and two re-runs; the last run makes no call
		// because the limit is reached.
		assertEquals(3, Collections.frequency(RecordingService.calls, "SKIP:1"));
	}
}
