/*
 * Serves as the business call of deferred runs in tests. Each call adds a key built from the
 * deferred id and its sequence or range to calls, then inserts a TEST_DONE row through the
 * container DataSource. Tests fill the static sets before a run to force failures.
 */
package bxm.deferred.testapp;

import bxm.app.ApplicationException;
import bxm.container.LApplicationContext;
import bxm.deferred.data.io.DeferredExecIO;
import bxm.deferred.sys.utils.DeferredInputUtils;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * Service of the test application: records each call, writes a TEST_DONE row in the caller's transaction
 * and fails for the "deferredId:seq" keys in {@link #failing}; the caller's commit fails for those in {@link #failingCommit}.
 */
public class RecordingService {
	public static final List<String> calls = new CopyOnWriteArrayList<String>();
	public static final Set<String> failing = ConcurrentHashMap.newKeySet();
	public static final Set<String> failingCommit = ConcurrentHashMap.newKeySet();

	public void record(DeferredExecIO io) throws Exception {
		// Deferred id D1 with procSeq 3 gives "D1:3"; procSeq null with range 4 to 5 gives
		// "D1:4-5".
		String key = io.getDeferredId() + ":" + (io.getProcSeq() != null ? String.valueOf(io.getProcSeq()) : io.getStartSeq() + "-" + io.getEndSeq());
		// Single-sequence calls without a target table carry queued TestInput, whose name is
		// appended, as in "D1:3=abc".
		if (io.getTargetTableNm() == null && io.getProcSeq() != null)
			key += "=" + ((TestInput) DeferredInputUtils.getDeferredInputInfo(io, TestInput.class).getInputData()).name;
		calls.add(key);
		// The insert runs before any failure is raised, so failing calls still write in the
		// caller's transaction.
		new JdbcTemplate(LApplicationContext.getContainerDataSource()).update("INSERT INTO TEST_DONE (DEFERRED_ID, SEQ) VALUES (?, ?)",
				io.getDeferredId(), io.getProcSeq() != null ? io.getProcSeq() : io.getStartSeq());
		if (failingCommit.contains(io.getDeferredId() + ":" + io.getProcSeq()))
			TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronization() {
				@Override
				public void beforeCommit(boolean readOnly) {
					throw new IllegalStateException("commit refused");
				}
			});
		if (failing.contains(io.getDeferredId() + ":" + io.getProcSeq()))
			throw new ApplicationException("TEST_FAIL", "failing sequence " + io.getProcSeq());
	}
}
