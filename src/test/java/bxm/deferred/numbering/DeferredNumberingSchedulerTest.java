/*
 * Checks that the numbering scheduler registers only the main with numbering in use, and that its
 * run numbers every TEST_AP row and writes one work-status row.
 */
package bxm.deferred.numbering;

import static bxm.deferred.DeferredTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

class DeferredNumberingSchedulerTest {

	/** Only a main with numbering in use is scheduled; its run numbers the rows and stores the work status of the pre hook's date. */
	@Test
	void numbersRowsAndStoresWorkStatus() throws Exception {
		// Set before the scheduler is built, so the run uses the 1000 value.
		System.setProperty("deferred.numbering.time", "1000");
		JdbcTemplate db = jdbc();
		insertMain("NUM", "TABLE_NUMBERING_USE_YN", "Y", "TABLE_NUMBERING_BEAN_NM", "numbering");
		insertMain("OFF", "TABLE_NUMBERING_BEAN_NM", "numbering");
		db.update("INSERT INTO TEST_AP (BIZ_DT, VAL) VALUES ('20260101', 'a'), ('20260101', 'b'), ('20260101', 'c')");
		// With sequence 1 already done for NUM, two of the three numbered rows remain undone.
		db.update("INSERT INTO TEST_DONE (DEFERRED_ID, SEQ) VALUES ('NUM', 1)");

		// Of the two mains, only NUM has TABLE_NUMBERING_USE_YN Y, so only one task is registered.
		new DeferredNumberingScheduler(container()).run();
		assertEquals(1, new DeferredNumberingScheduledTaskRegistrar().currentScheculedTaskCount());
		await("work status", () -> db.queryForObject("SELECT COUNT(*) FROM DEFERRED_WORK_STATUS", Integer.class) > 0);
		Map<String, Object> status = db.queryForMap("SELECT * FROM DEFERRED_WORK_STATUS");
		// Expects deferred NUM, date 20260101, node 0, last sequence 3, no rows left unnumbered
		// and 2 rows not done.
		assertEquals("NUM/20260101/0/3/0/2", status.get("DEFERRED_ID") + "/" + status.get("BIZ_DT") + "/" + status.get("NODE_NO") + "/"
				+ status.get("LAST_SEQ") + "/" + status.get("INCMPL_NUMBERING_CNT") + "/" + status.get("INCMPL_DATA_CNT"));
		assertEquals(0, db.queryForObject("SELECT COUNT(*) FROM TEST_AP WHERE SEQ IS NULL", Integer.class));
	}
}
