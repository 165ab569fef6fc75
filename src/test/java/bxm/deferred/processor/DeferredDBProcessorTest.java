/*
 * Exercises the JDBC processor obtained from DeferredContainer, and the DeferredInputUtils API, on
 * the test container's data source. It covers queued inputs and their marks, the NOWAIT exec lock
 * across two connections, error-log reprocessing counts and hand-out, and initialisation after a
 * crash left rows proceeding. start runs once before the tests and fills the two static fields
 * they share.
 */
package bxm.deferred.processor;

import static bxm.deferred.DeferredTestSupport.container;
import static bxm.deferred.DeferredTestSupport.insertMain;
import static bxm.deferred.DeferredTestSupport.jdbc;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bxm.deferred.container.DeferredContainer;
import bxm.deferred.data.DeferredErrorLogInfo;
import bxm.deferred.data.DeferredExecInfo;
import bxm.deferred.data.IDeferredExecInfo;
import bxm.deferred.data.IDeferredMainInfo;
import bxm.deferred.data.io.DeferredExecIO;
import bxm.deferred.sys.utils.DeferredInputUtils;
import bxm.deferred.sys.utils.DeferredUtils;
import bxm.deferred.testapp.TestInput;

import java.sql.Connection;
import java.util.List;

import javax.sql.DataSource;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The JDBC processors behind IDeferredDBProcessor, and the input API on them. */
class DeferredDBProcessorTest {
	static DataSource ds;
	static IDeferredDBProcessor db;

	@BeforeAll
	static void start() throws Exception {
		ds = container().getDataSoruce();
		// Called with the data source before the processor is fetched on the next line; its return
		// value is not used.
		DeferredUtils.getInstance(ds);
		db = DeferredContainer.getDeferredDBProcessor();
	}

	/**
	 * Builds an exec on node 1 with parallel sequence 1, processing code 1 and the given status.
	 */
	static IDeferredExecInfo exec(String id, String statusCd) {
		IDeferredExecInfo exec = new DeferredExecInfo();
		exec.setDeferredId(id);
		exec.setNodeNo(1);
		exec.setParllProcSeq(1);
		exec.setDeferredProcCd("1");
		exec.setDeferredStatusCd(statusCd);
		return exec;
	}

	/**
	 * Every log saved here covers sequences 3 to 9 on 20260101 for node 1; saving the same main
	 * and errSeq again modifies that row.
	 */
	static void saveErrLog(IDeferredMainInfo main, long errSeq, String typeCd, String statusCd) {
		DeferredErrorLogInfo log = new DeferredErrorLogInfo();
		log.setDeferredId(main.getDeferredId());
		log.setBizDt("20260101");
		log.setNodeNo(1);
		log.setErrSeq(errSeq);
		log.setErrProcTypeCd(typeCd);
		log.setErrProcStatusCd(statusCd);
		log.setStartSeq(3L);
		log.setEndSeq(9L);
		db.saveOrModifyDeferredErrLog(main, log);
	}

	@Test
	void inputIsQueuedReadBackAndMarked() throws Exception {
		for (String name : new String[] { "kim", "lee" }) {
			TestInput in = new TestInput();
			in.name = name;
			in.amount = 42;
			// Each insert reports one row.
			assertEquals(1, DeferredInputUtils.addDeferredInput("IN", "guid", "20260101", in));
		}
		DeferredExecIO io = new DeferredExecIO();
		io.setDeferredId("IN");
		io.setBizDt("20260101");
		// Reading by log sequence, 2 returns the second input queued, lee.
		TestInput second = (TestInput) DeferredInputUtils.getDeferredInputInfo(io, 2, TestInput.class).getInputData();
		assertEquals("lee", second.name);
		assertEquals(42, second.amount);
		assertEquals("kim", ((TestInput) DeferredInputUtils.getDeferredInputInfo(io, 1, TestInput.class).getInputData()).name);

		TestInput tooLong = new TestInput();
		tooLong.name = "longer than ten";
		// A name longer than ten characters makes the insert throw.
		assertThrows(RuntimeException.class, () -> DeferredInputUtils.addDeferredInput("IN", "guid", "20260101", tooLong));

		DeferredInputUtils.modifyDeferredInputCmpl("IN", 1, "20260101");
		DeferredInputUtils.modifyDeferredInputError("IN", 2, "20260101");
		// Input 1 was marked complete and input 2 marked error, which leaves codes 1 and 2.
		assertEquals(List.of("1", "2"), jdbc().queryForList("SELECT INPUT_PROC_CD FROM DEFERRED_INPUT WHERE DEFERRED_ID = 'IN' ORDER BY LOG_SEQ", String.class));
	}

	@Test
	void execLockRefusesSecondHolderUntilCommit() throws Exception {
		insertMain("LOCK");
		IDeferredMainInfo main = db.getDeferredMainInfo("LOCK", "TEST");
		IDeferredExecInfo exec = exec("LOCK", "2");
		db.putDeferredExec(main, exec, null);
		try (Connection first = ds.getConnection(); Connection second = ds.getConnection()) {
			first.setAutoCommit(false);
			second.setAutoCommit(false);
			// The first connection gets the row and holds its lock until it commits.
			assertTrue(db.getDeferredExecLockNowait(main, exec, first).getResultSet().next());
			// A second NOWAIT lock on the held row fails at once and surfaces as
			// IllegalStateException.
			assertThrows(IllegalStateException.class, () -> db.getDeferredExecLockNowait(main, exec, second));
			first.commit();
			// Once the first connection has committed, the second can take the lock.
			assertTrue(db.getDeferredExecLockNowait(main, exec, second).getResultSet().next());
			second.commit();
		}
	}

	@Test
	void errorLogCountsReprocessingAndHandsOutOpenErrorsUnderTheLimit() throws Exception {
		insertMain("ERR", "ERR_REPROC_CNT", 2);
		IDeferredMainInfo main = db.getDeferredMainInfo("ERR", "TEST");
		// Error 5 has type 2 and error 7 has type 1, and both are at status 1.
		saveErrLog(main, 5, "2", "1");
		saveErrLog(main, 7, "1", "1");

		// With slot 3 and type 2, error 5 comes back alone, with start and end both 5 and parallel
		// sequence 3.
		IDeferredExecInfo only = db.getDeferredErrLogError(main, 3, "2");
		assertEquals(List.of(5L, 5L, 5L, 3), List.of(only.getErrSeq(), only.getStartSeq(), only.getEndSeq(), only.getParllProcSeq()));
		assertTrue(only.isErrExec());

		// Saving error 5 again at status 4 raises its count to 1, which is under the limit of 2;
		// the next such save reaches the limit.
		saveErrLog(main, 5, "2", "4");
		assertEquals(1, jdbc().queryForObject("SELECT CURR_ERR_REPROC_CNT FROM DEFERRED_ERR_LOG WHERE DEFERRED_ID = 'ERR' AND ERR_SEQ = 5", Integer.class));
		assertFalse(db.isDeferredErrorLogMaxErrCnt(main, only));
		saveErrLog(main, 5, "2", "4");
		assertTrue(db.isDeferredErrorLogMaxErrCnt(main, only));

		// With error 5 at its limit, error 7 is handed out instead, with its logged range 3 to 9.
		IDeferredExecInfo fromSeq = db.getDeferredErrLogError(main, 3, "2");
		assertEquals(List.of(7L, 3L, 9L), List.of(fromSeq.getErrSeq(), fromSeq.getStartSeq(), fromSeq.getEndSeq()));
		saveErrLog(main, 7, "1", "3");
		// Status 3 on error 7 leaves no open error, so nothing is returned.
		assertNull(db.getDeferredErrLogError(main, 3, "2"));
	}

	@Test
	void initializeGivesStatusRowsAndResetsWhatACrashLeftProceeding() throws Exception {
		insertMain("NEW");
		insertMain("CRASH");
		// Node 2's row also starts at status 2, but the assertion below expects it to remain 2
		// after initialisation.
		jdbc().update("INSERT INTO DEFERRED_STATUS (DEFERRED_ID, NODE_NO, BIZ_DT, DEFERRED_STATUS_CD) VALUES ('CRASH', 1, '20260101', '2'), ('CRASH', 2, '20260101', '2')");
		IDeferredMainInfo crash = db.getDeferredMainInfo("CRASH", "TEST");
		db.putDeferredExec(crash, exec("CRASH", "1"), null);

		db.initializeDeferred();
		assertEquals("1", jdbc().queryForObject("SELECT DEFERRED_STATUS_CD FROM DEFERRED_STATUS WHERE DEFERRED_ID = 'NEW' AND NODE_NO = 1", String.class));
		// Only CRASH's row for node 1 goes back to 1; the row for node 2 keeps status 2.
		assertEquals(List.of("1", "2"), jdbc().queryForList("SELECT DEFERRED_STATUS_CD FROM DEFERRED_STATUS WHERE DEFERRED_ID = 'CRASH' ORDER BY NODE_NO", String.class));
		// The exec left at status 1 is changed to 4.
		assertEquals("4", jdbc().queryForObject("SELECT DEFERRED_STATUS_CD FROM DEFERRED_EXEC WHERE DEFERRED_ID = 'CRASH'", String.class));
	}
}
