package com.lorridor.core.expressions;

import com.lorridor.core.CPU;
import com.lorridor.core.ProjectManager;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.internal.PEDebug;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Assert;

/**
 *	Tester for expression on "Processor Expert as exist" conditions.
 * 	Publish property called "hasPE" for IProject adaptable object.
 */

public class PexPropertyTester extends PropertyTester {
	
	private static final String PROPERTY_IS_CDE_DEBUG = "isCDEDebug";
	private static final String PROPERTY_IS_FSL_DEBUG = "isFSLDebug";
	private static final String PROPERTY_IS_FOR_FAMILY = "isForFamily";
	private static final String PROPERTY_HAS_PE_OPENED = "hasPEOpened";
	private static final String PROPERTY_HAS_PE = "hasPE";
	
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		// Any receiver that is not an IProject throws ClassCastException.
		IProject project = (IProject) receiver;
		ProjectManager manager = ProjectManager.getDefault();
		
		// True for a project that is open in PE or only has a PE project file configured.
		if (PROPERTY_HAS_PE.equals(property)) {			
			// does project have PE project (opened or configured)
			if ((manager.findProjectByEclipseProject(project) != null) || (manager.findPEProjectFile(project) != null)) {
				return true;
			}			
		} else if (PROPERTY_HAS_PE_OPENED.equals(property)) {
			// does project have opened PE project
			if (manager.findProjectByEclipseProject(project) != null) {
				return true;
			}
		} else if (PROPERTY_IS_FOR_FAMILY.equals(property)) {
			// check if the current PE project is for specified family
			ProjectPE peProject = manager.findProjectByEclipseProject(project);
			if ((peProject != null) && (expectedValue != null)) {
				CPU cpu = peProject.getActiveCpu();
				// Exact, case-sensitive match of the expected value's string form against the
				// active CPU family. No open PE project or no active CPU gives false.
				if ((cpu != null) && expectedValue.toString().equals(cpu.getCpuFamily())) {
					return true;
				}
			}
		} else if (PROPERTY_IS_FSL_DEBUG.equals(property)) {
			// check if the FSL debug is enabled
			return PEDebug.isFSLdebug();
		} else if (PROPERTY_IS_CDE_DEBUG.equals(property)) {
			// check if the CDE debug is enabled
			return PEDebug.isCDEdebug();
		} else {
			// An unknown property throws AssertionFailedException, so the final return only serves
			// the known properties.
			Assert.isTrue(false);
		}
		return false;
	}
	
}
