package bxm.deferred.testapp;

import bxm.deferred.utils.DeferredBizDt;

/** Business date bean of the test application. */
public class TestBizDt implements DeferredBizDt {
	public static volatile String bizDt = "20260101";

	@Override
	public String loadBizDt() {
		return bizDt;
	}
}
