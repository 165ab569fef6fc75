/*
 * Joins the seven deferred DB interfaces into one type and adds no methods of its own.
 */
package bxm.deferred.processor;

public interface IDeferredDBProcessor 
	extends IDeferredDBMainProcessor, IDeferredDBExecProcessor, IDeferredDBErrLogProcessor, 
	IDeferredDBWorkProcessor ,IDeferredDBHistProcessor, IDeferredInputProcessor, IDeferredDBStatusProcessor {

}
