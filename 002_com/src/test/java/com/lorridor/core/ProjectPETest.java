package com.lorridor.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The project's busy state across transactions.
 */
public class ProjectPETest {

	@Test
	public void aTransactionBegunWhileTheProjectIsNotUpdatedLeavesTheBusyStateRight() {
		ProjectPE prj = new ProjectPE() {
			@Override
			public synchronized void update(boolean forceUpdate) {
				// the update that transactionCompleted runs, without the components and packages
				updated = true;
			}
		};
		// nothing updates the project within the 5 s wait of transactionBegin
		prj.invalidate();
		prj.transactionBegin("first");
		prj.transactionCompleted();
		assertFalse(prj.isBusy());

		prj.transactionBegin("second");
		assertTrue(prj.isBusy());
		prj.transactionCompleted();
		assertFalse(prj.isBusy());
	}
}
