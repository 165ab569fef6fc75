package bxm.deferred.endpoint.http;

import bxm.container.ApplicationContainerLoader;

import java.util.Map;

/** The listener's start through its other branch: it joins, by its instance name, a container that the host has already built. */
class HttpDeferredEndpointContextListenerJoinTest extends HttpDeferredEndpointContextListenerTest {

	@Override
	Map<String, String> initParameters() throws Exception {
		new ApplicationContainerLoader().lookupApplicationContainer(null, getClass().getResource("/example-test-config.properties"));
		return Map.of("Framework-instance-name", "deferred-example-test");
	}
}
