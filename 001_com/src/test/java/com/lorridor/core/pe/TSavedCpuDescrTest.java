/*
 * Checks that clones of saved CPU and template descriptions own their string lists, so that
 * reloading or editing a copy never reaches the original. The saved helper writes a description
 * into a storage in write mode and then switches it to read mode, so loadState can read it back.
 */
package com.lorridor.core.pe;

import static org.junit.Assert.assertEquals;

import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.Utils_StorageTxt.TStorageMode;
import com.lorridor.runtime.classes.TStringList;

import org.junit.Test;

/**
 * Copies of the saved CPU and template descriptions.
 */
public class TSavedCpuDescrTest {

	private static TStringsStorage saved(TSavedCpuDescr descr) {
		TStringsStorage strg = new TStringsStorage(TStorageMode.lmWRITE);
		descr.saveState(strg);
		strg.switchMode(TStorageMode.lmREAD);
		return strg;
	}

	@Test
	public void reloadingACopyLeavesTheOriginalsVariants() {
		TSavedCpuDescr descr = new TSavedCpuDescr();
		descr.CpuVariants = new TStringList();
		descr.CpuVariants.add("MC9S08QE128CLK");
		descr.Categories.add("CPU");
		TSavedCpuDescr other = new TSavedCpuDescr();
		other.CpuVariants = new TStringList();
		other.CpuVariants.add("MC9S08QE64CLH");
		other.Categories.add("CPU External Devices");
		TStringsStorage strg = saved(other);

		// The copy is loaded from the saved state of other, while the original's first variant and
		// category must stay as set.
		TSavedCpuDescr copy = (TSavedCpuDescr) descr._clone();
		copy.loadState(strg);

		assertEquals("MC9S08QE64CLH", copy.CpuVariants.get(0));
		assertEquals("MC9S08QE128CLK", descr.CpuVariants.get(0));
		assertEquals("CPU", descr.Categories.get(0));
	}

	@Test
	public void editingACopysCommentLeavesTheOriginals() {
		TSavedTemplDescr descr = new TSavedTemplDescr();
		descr.Comment = new TStringList();
		descr.Comment.add("Timer for 1 ms");

		TSavedTemplDescr copy = (TSavedTemplDescr) descr._clone();
		copy.Comment.add("Changed in the copy");
		// Destroying the copy after the added line must leave the original with its single line.
		copy.Destroy();

		assertEquals(1, descr.Comment.count());
		assertEquals("Timer for 1 ms", descr.Comment.get(0));
	}
}
