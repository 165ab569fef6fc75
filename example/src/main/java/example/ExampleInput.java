package example;

import bxm.omm.annotation.BxmOmm_Field;
import bxm.omm.root.IOmmObject;

/** Example application: queued input of its input-table main, 10 characters of item then a 5-digit amount. */
public class ExampleInput implements IOmmObject {
	@BxmOmm_Field(align = "left", length = 10)
	public String item;

	@BxmOmm_Field(align = "right", length = 5)
	public Integer amount;
}
