/*
 * Numbers the TEST_AP rows of a business date that have no SEQ, and reports how many rows still
 * lack a SEQ or a TEST_DONE row for a deferred id.
 */
package bxm.deferred.testapp;

import bxm.container.LApplicationContext;
import bxm.deferred.data.IDeferredMainInfo;
import bxm.deferred.numbering.DeferredTableNumbering;

import org.springframework.jdbc.core.JdbcTemplate;

/** Numbering bean of the test application: gives the TEST_AP rows of the business date without SEQ the next numbers. */
public class TestNumbering implements DeferredTableNumbering {

	@Override
	public long callNumbering(IDeferredMainInfo deferredMain) {
		JdbcTemplate jdbc = new JdbcTemplate(LApplicationContext.getContainerDataSource());
		// Each statement numbers one row with the date's current maximum plus one. With SEQ 1 and
		// 2 and two null rows, they become 3 and 4, and 4 is returned.
		while (jdbc.update("UPDATE TEST_AP SET SEQ = (SELECT COALESCE(MAX(SEQ), 0) + 1 FROM TEST_AP WHERE BIZ_DT = ?) WHERE SEQ IS NULL AND BIZ_DT = ? FETCH FIRST 1 ROWS ONLY",
				deferredMain.getBizDt(), deferredMain.getBizDt()) > 0);
		return jdbc.queryForObject("SELECT COALESCE(MAX(SEQ), 0) FROM TEST_AP WHERE BIZ_DT = ?", Long.class, deferredMain.getBizDt());
	}

	@Override
	public long checkIncompletionNumberingCnt(IDeferredMainInfo deferredMain) {
		// Counts null SEQ rows over all business dates.
		return new JdbcTemplate(LApplicationContext.getContainerDataSource()).queryForObject("SELECT COUNT(*) FROM TEST_AP WHERE SEQ IS NULL", Long.class);
	}

	@Override
	public long checkIncompletionDataCnt(IDeferredMainInfo deferredMain) {
		// A row with null SEQ never matches TEST_DONE, so it counts as incomplete.
		return new JdbcTemplate(LApplicationContext.getContainerDataSource()).queryForObject(
				"SELECT COUNT(*) FROM TEST_AP A WHERE NOT EXISTS (SELECT 1 FROM TEST_DONE D WHERE D.DEFERRED_ID = ? AND D.SEQ = A.SEQ)", Long.class, deferredMain.getDeferredId());
	}
}
