/*
 * Static initialize binds the container into DeferredContainer, sets up DeferredUtils on the
 * container's DataSource, initializes the DB processor and detects the database type. run() is
 * called repeatedly and hands each deferred main info to a DeferredProcessor. release() sets the
 * shutdown flag, waits for running executors, marks each main as down and clears the shared static
 * state. The volatile initialize flag is what DefaultDeferredErrorMain reads to gate its error
 * processing.
 */
package bxm.deferred.main;

import bxm.common.ContextTrace;
import bxm.container.ApplicationContainer;
import bxm.container.ApplicationContextTrace;
import bxm.deferred.container.DeferredContainer;
import bxm.deferred.context.DeferredShutdownMode;
import bxm.deferred.data.IDeferredMainInfo;
import bxm.deferred.db.vender.DatabaseType;
import bxm.deferred.processor.DeferredProcessor;
import bxm.deferred.sys.utils.DeferredConstants;
import bxm.deferred.sys.utils.DeferredRun;
import bxm.deferred.sys.utils.DeferredUtils;
import bxm.transaction.utils.TransactionUtilManager;

import java.util.List;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.support.MetaDataAccessException;

public class DefaultDeferredMain implements Runnable {

	private static Logger logger = LoggerFactory.getLogger(DefaultDeferredMain.class);

	public static  volatile boolean initialize = false;

	public static void initialize(ApplicationContainer  appContainer){
		try {
			// A container already bound is kept; the argument is used only when none is set.
			if (DeferredContainer.getApplicationContainer() == null) {
				DeferredContainer.setApplicationContainer(appContainer);
			}

			// -------------------------------------------------------------
			// Initialize DeferredUtils
			// -------------------------------------------------------------
			DataSource ds = appContainer.getDataSoruce();
			DeferredUtils.getInstance(ds);
			DeferredContainer.getDeferredDBProcessor().initializeDeferred();

			try {
				// The database type is read from connection metadata only when it was not
				// configured; a metadata failure is logged and the rest of the initialization
				// stands.
				if (!DeferredConstants.isSetDatabaseType) {
					DeferredConstants.databaseType = DatabaseType.fromMetaData(ds);
				}
			} catch (MetaDataAccessException e) {
				logger.error(e.getMessage(), e);
			}
		} catch (Exception e) {
			// Other failures are only logged, so the caller is not told that initialization
			// failed.
			logger.error(e.getMessage(), e);
		}
	}

	public DefaultDeferredMain() {
	}

	@Override
	public void run() {
		boolean isError = false;

		if (isNotStartDeferredMain())
			return;

		try {
			List<IDeferredMainInfo> deferredMainInfos = DeferredContainer.getDeferredDBProcessor().getDeferredMainInfo();
			if (deferredMainInfos != null) {
				for (IDeferredMainInfo deferredMainInfo : deferredMainInfos) {
					// A processor is fetched from the container for each main info rather than
					// reused.
					DeferredProcessor deferredProcess = DeferredContainer.getDeferredProcessor();
					deferredProcess.executeDeferredProcessor(deferredMainInfo);
				}
			}
		} catch (Throwable th) {
			isError = true;
			logger.error(th.getMessage(), th);
			// Every other Throwable is logged and the tick ends normally; ThreadDeath is rethrown
			// so that a thread stop still takes effect.
			if (th instanceof ThreadDeath) {
				throw (ThreadDeath) th;
			}
		} finally {
			// Thread-local transaction and trace state is cleared so that a reused scheduler
			// thread does not carry it into the next run.
			TransactionUtilManager.clear();
			ApplicationContextTrace.removeCurrentApplication();
			ContextTrace.removeLocalContext();
		}

	}

	public static void release() {
		// Setting the flag first makes run(), the numbering executor and the error main stop
		// picking up new work.
		DeferredShutdownMode.isShutdown = true;
		int checkCount = 0;

		logger.info("request deferred excutor terminated.");
		// Polls every 100 ms until no executor is running or checkCount reaches 200: 201 checks,
		// roughly 20 seconds. Interrupts are ignored.
		while (true) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			int normalCount = DeferredRun.getExecutorCount();
			logger.info("normalCount : [{}] / checkCount : [{}]", normalCount, checkCount);
			if (normalCount == 0 || checkCount == 200)
				break;
			checkCount++;
		}

		// Mains are marked down even if executors were still running when the wait ended.
		List<IDeferredMainInfo> deferredMainInfos = DeferredContainer.getDeferredDBProcessor().getDeferredMainInfo();
		if (deferredMainInfos != null) {
			for (IDeferredMainInfo deferredMainInfo : deferredMainInfos) {
				DeferredUtils.updateMainStatus(DeferredConstants.MAIN_STATUS_DOWN, deferredMainInfo);
			}
		}

		// Clearing these lets a later initialize bind a fresh container and detect the database
		// type again.
		DeferredContainer.setApplicationContainer(null);
		DeferredConstants.databaseType = null;
	}

	/**
	 * Returns true once shutdown has begun or the container has not started, and logs an error on
	 * every such tick.
	 */
	private boolean isNotStartDeferredMain() {
		if (DeferredShutdownMode.isShutdown) {
			logger.error("DeferredMain was shutdowned.");
			return true;
		}
		if (!DeferredContainer.isStart()) {
			logger.error("DeferredContainer can not start.");
			return true;
		}
		return false;
	}
}
