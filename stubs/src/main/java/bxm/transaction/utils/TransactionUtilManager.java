// Stand-in for the host framework's TransactionUtilManager: clears the transaction state bound to the current thread.
package bxm.transaction.utils;

import java.util.ArrayList;

import org.springframework.transaction.support.TransactionSynchronizationManager;

public class TransactionUtilManager {
	public static void clear() {
		new ArrayList<>(TransactionSynchronizationManager.getResourceMap().keySet()).forEach(TransactionSynchronizationManager::unbindResource);
		TransactionSynchronizationManager.clear();
	}
}
