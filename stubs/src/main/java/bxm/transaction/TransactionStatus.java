// Stand-in for the host framework's TransactionStatus: wraps Spring's status of one transaction.
package bxm.transaction;

public class TransactionStatus {
	final org.springframework.transaction.TransactionStatus status;

	TransactionStatus(org.springframework.transaction.TransactionStatus status) {
		this.status = status;
	}

	public boolean isCompleted() {
		return status.isCompleted();
	}
}
