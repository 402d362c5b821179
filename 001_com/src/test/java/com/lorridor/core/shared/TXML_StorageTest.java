/*
 * Checks that a section whose name starts with a digit survives a round trip. A write-mode storage
 * builds the text, and a read-mode storage takes it through assignData and finds the same sections
 * and field.
 */
package com.lorridor.core.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorridor.core.shared.Utils_StorageTxt.TStorageMode;

import org.junit.Test;

/**
 * Sections and fields of the XML storage.
 */
public class TXML_StorageTest {

	@Test
	public void sectionWhoseNameStartsWithADigitIsSavedAndReadBack() {
		TXML_Storage strg = new TXML_Storage(TStorageMode.lmWRITE);
		strg.saveSection("Root", true);
		strg.saveSection("1abc", true);
		strg.saveString("x", "y");
		// Sections are closed innermost first, the reverse of the order saveSection opened them.
		strg.saveSectionEnd("", "1abc", true);
		strg.saveSectionEnd("", "Root", true);
		String data = strg.getData().getTextStr();
		TXML_Storage read = new TXML_Storage(TStorageMode.lmREAD);
		read.assignData(data);
		// The reader enters Root before 1abc, in the order they were written, so loadString finds
		// "x" inside 1abc.
		assertTrue(read.loadCorrectSection("Root"));
		assertTrue(read.loadCorrectSection("1abc"));
		assertEquals("y", read.loadString("x", ""));
	}
}
