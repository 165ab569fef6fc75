package example;

import bxm.container.LApplicationContext;
import bxm.deferred.utils.DeferredBizDt;

import org.springframework.jdbc.core.JdbcTemplate;

/** Example application: the business date is the one row of EXAMPLE_CALENDAR. */
public class ExampleBizDt implements DeferredBizDt {

	@Override
	public String loadBizDt() {
		return new JdbcTemplate(LApplicationContext.getContainerDataSource()).queryForObject("SELECT BIZ_DT FROM EXAMPLE_CALENDAR", String.class);
	}
}
