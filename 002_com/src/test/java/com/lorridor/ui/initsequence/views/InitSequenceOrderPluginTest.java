package com.lorridor.ui.initsequence.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorridor.core.PEApi;
import com.lorridor.core.client.PEApplicationClient;
import com.lorridor.core.components.CompClsReg;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.pe.TInitSeqItem;
import com.lorridor.core.project.TProject;

import org.junit.Test;

/**
 * Reordering behind the Initialization Sequence view. The view shows a component's order as its
 * 1-based place in the project's sequence and asks the project for order - 1 (Up), order + 1
 * (Down), 0 (a component not in the sequence yet) or -1 ("don't care"). Runs in the started
 * workbench, whose engine the project needs.
 */
public class InitSequenceOrderPluginTest {

	@Test
	public void upDownAddAndRemoveMoveOneComponent() {
		PEApi.getPEApplication();
		TProject project = new TProject();
		// components 5, 7 and 9 enter the sequence, each one after the others
		project.changeInitializationSequenceOrder(5, 0);
		project.changeInitializationSequenceOrder(7, 0);
		project.changeInitializationSequenceOrder(9, 0);
		assertEquals("[5, 7, 9]", project.getComponentsInitSequence().toString());
		// Up on 9 (order 3)
		project.changeInitializationSequenceOrder(9, 2);
		assertEquals("[5, 9, 7]", project.getComponentsInitSequence().toString());
		// Down on 5 (order 1)
		project.changeInitializationSequenceOrder(5, 2);
		assertEquals("[9, 5, 7]", project.getComponentsInitSequence().toString());
		// Up on the first one (order 1) keeps it first
		project.changeInitializationSequenceOrder(9, 0);
		assertEquals("[9, 5, 7]", project.getComponentsInitSequence().toString());
		// "don't care" on 5
		project.changeInitializationSequenceOrder(5, -1);
		assertEquals("[9, 7]", project.getComponentsInitSequence().toString());
	}

	@Test
	public void cpuInitSequenceItemsAreSortedByTheirCategory() {
		if (PEApi.getPEApplication() == null)
			new PEApplicationClient();
		assertTrue(((PEApplicationClient) PEApi.getPEApplication()).getPEAppService().waitUntilInited("engine start-up"));
		TProject project = new TProject();
		TCpu cpu = CompClsReg.createCPU("MX8", false, CompClsReg.TCreateCpuMode.ccmFORCE_CPU_MODEL, project.FPE_Sts);
		// items of the categories 5, 7 and 3, in that order
		TInitSeqItem five = cpu.addInitSeqItem();
		five.addCategory(5);
		TInitSeqItem seven = cpu.addInitSeqItem();
		seven.addCategory(7);
		TInitSeqItem three = cpu.addInitSeqItem();
		three.addCategory(3);
		cpu.test_sortAllInitSeqItems();
		assertTrue(three.OriginalOrder < five.OriginalOrder);
		assertTrue(five.OriginalOrder < seven.OriginalOrder);
	}
}
