/*
 * Assigns sequential ORDER_SEQ values to the unnumbered EXAMPLE_ORDER rows of the business date in
 * the main info, and reports how much numbering and processing is still outstanding for that date.
 */
package example;

import bxm.container.LApplicationContext;
import bxm.deferred.data.IDeferredMainInfo;
import bxm.deferred.numbering.DeferredTableNumbering;

import org.springframework.jdbc.core.JdbcTemplate;

/** Example application: numbers the EXAMPLE_ORDER rows of the business date that have no ORDER_SEQ yet. */
public class ExampleNumbering implements DeferredTableNumbering {

	@Override
	public long callNumbering(IDeferredMainInfo deferredMain) {
		JdbcTemplate jdbc = new JdbcTemplate(LApplicationContext.getContainerDataSource());
		// Each UPDATE gives one unnumbered row MAX+1 and the loop stops when none is updated; e.g.
		// with seqs up to 4 and three unnumbered rows, those rows get 5, 6 and 7.
		while (jdbc.update("UPDATE EXAMPLE_ORDER SET ORDER_SEQ = (SELECT COALESCE(MAX(ORDER_SEQ), 0) + 1 FROM EXAMPLE_ORDER WHERE ORDER_DT = ?) "
				+ "WHERE ORDER_SEQ IS NULL AND ORDER_DT = ? FETCH FIRST 1 ROWS ONLY", deferredMain.getBizDt(), deferredMain.getBizDt()) > 0);
		// Returns the date's highest seq, 7 in that example, or 0 when the date has no numbered
		// row.
		return jdbc.queryForObject("SELECT COALESCE(MAX(ORDER_SEQ), 0) FROM EXAMPLE_ORDER WHERE ORDER_DT = ?", Long.class, deferredMain.getBizDt());
	}

	@Override
	public long checkIncompletionNumberingCnt(IDeferredMainInfo deferredMain) {
		return new JdbcTemplate(LApplicationContext.getContainerDataSource()).queryForObject(
				"SELECT COUNT(*) FROM EXAMPLE_ORDER WHERE ORDER_SEQ IS NULL AND ORDER_DT = ?", Long.class, deferredMain.getBizDt());
	}

	@Override
	public long checkIncompletionDataCnt(IDeferredMainInfo deferredMain) {
		// Counts the date's orders that have no EXAMPLE_RESULT row for this deferred ID and the
		// same seq, so orders not yet handled or whose service call threw.
		return new JdbcTemplate(LApplicationContext.getContainerDataSource()).queryForObject("SELECT COUNT(*) FROM EXAMPLE_ORDER O WHERE ORDER_DT = ? "
				+ "AND NOT EXISTS (SELECT 1 FROM EXAMPLE_RESULT R WHERE R.DEFERRED_ID = ? AND R.BIZ_DT = O.ORDER_DT AND R.SEQ = O.ORDER_SEQ)",
				Long.class, deferredMain.getBizDt(), deferredMain.getDeferredId());
	}
}
