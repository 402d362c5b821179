/*
 * Toggles the PE nature of an Eclipse project: it reads the project description, removes the
 * nature id if present or puts it first if absent, and writes the description back.
 */
package com.lorridor.core.builder;

import com.lorridor.core.PECoreActivator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;

public class NatureSwitcher{

	public static void togglePEnature(final IProject project) {
		IProjectDescription description = null;
		try {
			description = project.getDescription();
		} catch (CoreException e) {
			PECoreActivator.logAppend(IStatus.ERROR, e.getMessage());
			return;
		}
		
		try {
			project.isNatureEnabled(PENature.NATURE_ID);
		} catch (CoreException e1) {
			e1.printStackTrace();
		}

		List<String> newIds = new ArrayList<String>();
		newIds.addAll(Arrays.asList(description.getNatureIds()));
		int index = newIds.indexOf(PENature.NATURE_ID);
		if (index == -1) {
			// Index 0 puts the nature at the head of the list; a second call on the same project
			// removes it again.
			newIds.add(0, PENature.NATURE_ID);
		} else {
			newIds.remove(index);
		}

		description.setNatureIds(newIds.toArray(new String[newIds.size()]));
		try {
			// Changing the nature ids here makes Eclipse run configure or deconfigure on PENature,
			// which adds or removes the PE builder.
			project.setDescription(description, null);

		} catch (Exception e) {
			PECoreActivator.logError(e);
		}
	}
	
}
