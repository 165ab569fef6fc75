package bxm.deferred;

import bxm.container.ApplicationContainer;
import bxm.container.ApplicationContainerLoader;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Test support: the switches of a test JVM (each test class runs in its own), the stand-in container built
 * from test-config.properties, SQL on its database and waiting for the schedulers.
 */
public final class DeferredTestSupport {
	static {
		System.setProperty("deferred.processor.run", "true");
		System.setProperty("deferred.node.no", "1");
		System.setProperty("deferred.main.interval", "200");
		System.setProperty("deferred.app.check.cnt", "0");
		System.setProperty("deferred.bizdt.bean", "testapp,bizDt");
	}

	private DeferredTestSupport() {
	}

	public static ApplicationContainer container() throws Exception {
		return new ApplicationContainerLoader().lookupApplicationContainer(null, DeferredTestSupport.class.getResource("/test-config.properties"));
	}

	public static JdbcTemplate jdbc() throws Exception {
		return new JdbcTemplate(container().getDataSoruce());
	}

	/** Inserts a deferred main of the test application; columns and values in pairs override the defaults. */
	public static void insertMain(String deferredId, Object... columnsAndValues) throws Exception {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("DEFERRED_ID", deferredId);
		row.put("DOMAIN_ID", "TEST");
		row.put("BXM_APP_ID", "testapp");
		row.put("SVC_NM", "recordingService");
		row.put("OP_NM", "record");
		row.put("SVC_PROC_CD", "1");
		row.put("DEFERRED_TRAN_CD", "3");
		for (int i = 0; i < columnsAndValues.length; i += 2)
			row.put((String) columnsAndValues[i], columnsAndValues[i + 1]);
		jdbc().update("INSERT INTO DEFERRED_MAIN (" + String.join(", ", row.keySet()) + ") VALUES (" + "?, ".repeat(row.size() - 1) + "?)",
				row.values().toArray());
	}

	public static void await(String what, BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(100))
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
	}
}
