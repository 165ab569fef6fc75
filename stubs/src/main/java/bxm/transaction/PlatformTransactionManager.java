// Stand-in for the host framework's PlatformTransactionManager: hands on to a Spring transaction manager.
package bxm.transaction;

public class PlatformTransactionManager {
	private final org.springframework.transaction.PlatformTransactionManager delegate;

	PlatformTransactionManager(org.springframework.transaction.PlatformTransactionManager delegate) {
		this.delegate = delegate;
	}

	public TransactionStatus getTransaction(TransactionAttributes attributes) {
		return new TransactionStatus(delegate.getTransaction(attributes));
	}

	public void commit(TransactionStatus status) {
		delegate.commit(status.status);
	}

	public void rollback(TransactionStatus status) {
		delegate.rollback(status.status);
	}
}
