/*
 * Declares the hooks around running one deferred service. A pre-processor returns an IOmmObject
 * from the context header, application, trace context, main and exec info and sequence, and an
 * executor runs the service with such an object. There are two post-processors, and only the error
 * one receives the exception and processing sequence.
 */
package bxm.deferred.processor;

import bxm.app.Application;
import bxm.container.ServiceTraceContextImpl;
import bxm.deferred.data.IDeferredExecInfo;
import bxm.deferred.data.IDeferredMainInfo;
import bxm.instance.NestedCheckedException;
import bxm.instance.NestedRuntimeException;
import bxm.omm.root.IOmmObject;
import bxm.request.ContextHeader;

public interface IDeferredPrePostProcessor {
	public IOmmObject deferredPreProcessor(
		ContextHeader contextHeader, Application application,
		ServiceTraceContextImpl traceContext, IDeferredMainInfo deferredMainInfo, IDeferredExecInfo deferredExecInfo, 
		Long deferredSeq
	);
	/**
	 * This is the only method here that declares thrown exceptions, both the nested runtime and
	 * nested checked types, so callers must handle the checked one.
	 */
	public void executeDeferredService(
		ContextHeader contextHeader, ServiceTraceContextImpl traceContext,
		IDeferredMainInfo deferredMainInfo, IOmmObject ommObject ) 
		throws NestedRuntimeException, NestedCheckedException;
	public void deferredErrorPostProcessor( 
		ContextHeader contextHeader, IDeferredMainInfo deferredMainInfo, IDeferredExecInfo deferredExecInfo, 
		Exception e, long procSeq
	);
	public void deferredPostProcessor(
		ContextHeader contextHeader, IDeferredMainInfo deferredMainInfo, IDeferredExecInfo deferredExecInfo );
}
