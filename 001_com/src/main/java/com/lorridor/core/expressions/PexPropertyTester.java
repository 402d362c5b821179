package com.lorridor.core.expressions;

import com.lorridor.core.CPU;
import com.lorridor.core.ProjectManager;
import com.lorridor.core.ProjectPE;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Assert;

/**
 * Expression properties used in Eclipse IDE
 *
 */
public class PexPropertyTester extends PropertyTester {

	@Override
	public boolean test(Object receiver, String property, Object[] args,
			Object expectedValue) {
		
		// The receiver must be an IProject; anything else throws ClassCastException.
		IProject project = (IProject) receiver; 
		ProjectManager manager = ProjectManager.getDefault();
		
		if("hasPE".equals(property))
		{
			/* If project is in project manager or
			 * the project file exists and it is PE project, then
			 * the project is PE project
			 */
			if(manager.findProjectByEclipseProject(project)!=null ||
					manager.findPEProjectFile(project)!=null)
			{
				return true;
			}
			else
				return false;
		}
		else if("hasPEOpened".equals(property))
		{
			/* if it is in manager - it is opened PE project*/
			if(manager.findProjectByEclipseProject(project)!=null)
			{
				return true;
			}
			else
				return false;
		}
		else if("isForFamily".equals(property))
		{
			/* checks whether the PE project is opened
			 * and the CPU family equal expected value
			 */
			ProjectPE prj = manager.findProjectByEclipseProject(project);
			// A missing expected value never matches.
			if(prj==null || expectedValue==null)
				return false;
			CPU cpu = prj.getActiveCpu();
			if(cpu==null)
				return false;
			// The case-sensitive comparison is against the expected value's toString(). A mismatch
			// falls through to the final false.
			if(expectedValue.toString().equals(cpu.getCpuFamily()))
				return true;
		}
		else
		{
			// Any property not handled above fails this assertion instead of returning false.
			Assert.isTrue(false);
		}
		return false;
	}
	
}
