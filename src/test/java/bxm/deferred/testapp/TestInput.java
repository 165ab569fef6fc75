package bxm.deferred.testapp;

import bxm.omm.annotation.BxmOmm_Field;
import bxm.omm.root.IOmmObject;

/** Queued input of the test application. */
public class TestInput implements IOmmObject {
	@BxmOmm_Field(align = "left", length = 10)
	public String name;

	@BxmOmm_Field(align = "right", length = 5)
	public Integer amount;
}
