/*
 * Checks that each preDeferredRun call prepares the calling thread with a new running trace
 * context, a new GUID, a localhost header and the given application.
 */
package bxm.deferred.context;

import static bxm.deferred.DeferredTestSupport.container;
import static org.junit.jupiter.api.Assertions.*;

import bxm.app.Application;
import bxm.common.ContextTrace;
import bxm.common.ServiceStatus;
import bxm.container.ApplicationContextTrace;
import bxm.container.ServiceTraceContextImpl;

import org.junit.jupiter.api.Test;

class BxmDeferredRunTest {

	/** Each run installs a fresh running trace context with a localhost header and the application on the thread. */
	@Test
	void preparesThreadForRun() throws Exception {
		Application app = container().lookupApplication("testapp");
		ServiceTraceContextImpl first = new BxmDeferredRun().preDeferredRun(container(), app, null, "svc", "op");
		ServiceTraceContextImpl second = new BxmDeferredRun().preDeferredRun(container(), app, null, "svc", "op");
		// Two calls must yield different GUIDs, so a GUID is never reused between runs.
		assertNotEquals(first.getGuid(), second.getGuid());
		// The thread-local context is the second one, which shows that each call replaces the
		// earlier context.
		assertSame(second, ContextTrace.getLocalContext());
		assertSame(app, ApplicationContextTrace.getCurrentApplication());
		assertEquals(ServiceStatus.RUNNING, second.getCurrentStatus());
		assertEquals("localhost", second.getContextHeader().getRemoteAddr());
	}
}
