/*
 * Drives the servlet listener end to end on a named in-memory H2 example database. A dynamic proxy
 * implements ServletContext over two maps, and the init parameters come from a method that
 * subclasses override. Orders inserted after startup must reach the result table with sequences 1
 * and 2. After destroy, every status row of node 1 must hold code 7, and the task executor factory
 * must still run work.
 */
package bxm.deferred.endpoint.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bxm.deferred.task.DeferredAsyncTaskExecutorFactory;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/** The listener starts the schedulers on the example application and stops them, leaving its mains DOWN. */
class HttpDeferredEndpointContextListenerTest {
	static {
		// Set in the static initialiser, so these values are in place before the test method
		// starts the listener.
		System.setProperty("deferred.processor.run", "true");
		System.setProperty("deferred.numbering", "true");
		System.setProperty("deferred.node.no", "1");
		System.setProperty("deferred.main.interval", "200");
		System.setProperty("deferred.app.check.cnt", "0");
		System.setProperty("deferred.numbering.time", "1000");
		System.setProperty("deferred.bizdt.bean", "example,exampleBizDt");
	}

	/** The web app's init parameters: the container is built from config-location. */
	Map<String, String> initParameters() throws Exception {
		// Subclasses override this so that the listener starts through its other branch.
		return Map.of("config-location", "example-test-config.properties");
	}

	@Test
	void startsProcessesAndStops() throws Exception {
		Map<String, String> init = initParameters();
		Map<String, Object> attributes = new HashMap<String, Object>();
		// Only getInitParameter, getAttribute and setAttribute are answered, from the two maps;
		// every other method returns null.
		ServletContext context = (ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ServletContext.class },
				(proxy, method, args) -> switch (method.getName()) {
				case "getInitParameter" -> init.get(args[0]);
				case "getAttribute" -> attributes.get(args[0]);
				case "setAttribute" -> attributes.put((String) args[0], args[1]);
				default -> null;
				});
		// A named H2 in-memory database is shared by name within the JVM, so this template sees
		// the tables of the listener's container.
		JdbcTemplate jdbc = new JdbcTemplate(new DriverManagerDataSource("jdbc:h2:mem:example", "sa", ""));
		HttpDeferredEndpointContextListener listener = new HttpDeferredEndpointContextListener();
		listener.contextInitialized(new ServletContextEvent(context));
		// The orders are inserted only after startup, so they must be picked up by the running
		// schedulers.
		jdbc.update("INSERT INTO EXAMPLE_ORDER (ORDER_DT, ITEM, AMOUNT) VALUES ('20260101', 'apple', 3), ('20260101', 'pear', 4)");
		// Polls every 100 ms, for up to 20 seconds, until both orders have a result row.
		for (long end = System.currentTimeMillis() + 20000; jdbc.queryForObject("SELECT COUNT(*) FROM EXAMPLE_RESULT WHERE DEFERRED_ID = 'EX_ORDER'", Integer.class) < 2; Thread.sleep(100))
			assertTrue(System.currentTimeMillis() < end, "orders not processed");
		// The two orders were given ORDER_SEQ values 1 and 2.
		assertEquals(List.of(1L, 2L), jdbc.queryForList("SELECT ORDER_SEQ FROM EXAMPLE_ORDER ORDER BY ORDER_SEQ", Long.class));
		listener.contextDestroyed(new ServletContextEvent(context));
		// After destroy, all three status rows of node 1 are at code 7.
		assertEquals(List.of("7", "7", "7"), jdbc.queryForList("SELECT DEFERRED_STATUS_CD FROM DEFERRED_STATUS WHERE NODE_NO = 1", String.class));
		// work handed to the task executor after the stop runs on a new one
		CountDownLatch ran = new CountDownLatch(1);
		// Work handed to the factory after destroy still runs, shown by the latch counting down
		// within 5 seconds.
		DeferredAsyncTaskExecutorFactory.getAsyncTaskExecutor().execute(ran::countDown, 0L);
		assertTrue(ran.await(5, TimeUnit.SECONDS));
	}
}
