/*
 * Runs one deferred call, takes item and amount from one of three sources, and records them as an
 * EXAMPLE_RESULT row keyed by deferred ID, business date and seq.
 */
package example;

import bxm.app.ApplicationException;
import bxm.container.LApplicationContext;
import bxm.deferred.data.io.DeferredExecIO;
import bxm.deferred.sys.utils.DeferredInputUtils;

import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;

/** Example application: the service of its deferred mains, writing one EXAMPLE_RESULT row per call; a negative amount fails. */
public class ExampleService {

	public void execute(DeferredExecIO io) throws ApplicationException {
		JdbcTemplate jdbc = new JdbcTemplate(LApplicationContext.getContainerDataSource());
		String item;
		int amount;
		// With no process seq this is a range call: the item becomes a label such as "orders 3-7"
		// and the amount is the sum of those orders, or 0 if there are none.
		if (io.getProcSeq() == null) {
			item = "orders " + io.getStartSeq() + "-" + io.getEndSeq();
			amount = jdbc.queryForObject("SELECT COALESCE(SUM(AMOUNT), 0) FROM EXAMPLE_ORDER WHERE ORDER_DT = ? AND ORDER_SEQ BETWEEN ? AND ?", Integer.class,
					io.getBizDt(), io.getStartSeq(), io.getEndSeq());
		} else if (io.getTargetTableNm() == null) {
			// With a seq but no target table, the data comes from the queued input, parsed by
			// ExampleInput's fixed-width layout.
			ExampleInput input = (ExampleInput) DeferredInputUtils.getDeferredInputInfo(io, ExampleInput.class).getInputData();
			item = input.item;
			amount = input.amount;
		} else {
			// Otherwise the single order of that date and seq is read.
			Map<String, Object> order = jdbc.queryForMap("SELECT ITEM, AMOUNT FROM EXAMPLE_ORDER WHERE ORDER_DT = ? AND ORDER_SEQ = ?", io.getBizDt(), io.getProcSeq());
			item = (String) order.get("ITEM");
			amount = (Integer) order.get("AMOUNT");
		}
		// A negative amount throws before the insert, so that call leaves no result row.
		if (amount < 0)
			throw new ApplicationException("EXAMPLE_NEGATIVE_AMOUNT", "negative amount " + amount + " of " + item);
		// Range calls store their start seq as SEQ.
		jdbc.update("INSERT INTO EXAMPLE_RESULT (DEFERRED_ID, BIZ_DT, SEQ, ITEM, AMOUNT) VALUES (?, ?, ?, ?, ?)", io.getDeferredId(), io.getBizDt(),
				io.getProcSeq() != null ? io.getProcSeq() : io.getStartSeq(), item, amount);
	}
}
