/*
 * Checks that searching for "cpu" matches "CPU" and that the rest keeps its case, so "CPU_Debug"
 * becomes "x_Debug".
 */
package com.lorridor.core.shared;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Text replacement helpers.
 */
public class Utils_TextTest {

	@Test
	public void caseInsensitiveFirstReplaceMatchesOtherLetterCase() {
		assertEquals("x_Debug", Utils_Text.stringReplaceFirstCaseInsensitive("CPU_Debug", "cpu", "x"));
	}
}
