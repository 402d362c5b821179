/*
 * Builds the JUnit 3 suite for this package, holding only the TestPackageBGA tests.
 */
package com.lorridor.ui.targetcpu.cpupackage.packages;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {
	public static Test suite() {
		TestSuite suite = new TestSuite(
				"Test for com.lorridor.ui.targetcpu.cpupackage.packages");
		suite.addTestSuite(TestPackageBGA.class);
		return suite;
	}
}
