// Stand-in for the host framework's TransactionManagerFactory: Spring's DataSourceTransactionManager over the container DataSource.
package bxm.transaction;

import bxm.container.LApplicationContext;

import org.springframework.jdbc.datasource.DataSourceTransactionManager;

public class TransactionManagerFactory {
	public static PlatformTransactionManager getPlatformJtaTransactionManager() {
		return new PlatformTransactionManager(new DataSourceTransactionManager(LApplicationContext.getContainerDataSource()));
	}
}
