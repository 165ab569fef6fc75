package bxm.deferred.endpoint.http;

import bxm.container.ApplicationContainerLoader;

import java.util.Map;

/** J1 through the other branch: the listener joins, by its instance name, a container that the host has already built. */
class HttpDeferredEndpointContextListenerJoinTest extends HttpDeferredEndpointContextListenerTest {

	@Override
	Map<String, String> initParameters() throws Exception {
		new ApplicationContainerLoader().lookupApplicationContainer(null, getClass().getResource("/example-test-config.properties"));
		return Map.of("Framework-instance-name", "deferred-example-test");
	}
}
