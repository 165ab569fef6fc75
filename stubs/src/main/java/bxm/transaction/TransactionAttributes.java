// Stand-in for the host framework's TransactionAttributes: Spring's DefaultTransactionDefinition with a settable propagation.
package bxm.transaction;

import org.springframework.transaction.support.DefaultTransactionDefinition;

public class TransactionAttributes extends DefaultTransactionDefinition {
	public static TransactionAttributes defaultTransactionAttributes() {
		return new TransactionAttributes();
	}

	public void setPropagationAttribute(Propagation propagation) {
		setPropagationBehavior(org.springframework.transaction.annotation.Propagation.valueOf(propagation.name()).value());
	}
}
