/*
 * Collects the inspector structure views that apply to one component. It reads every
 * "structureView" contribution from the Eclipse extension registry and matches its objType and
 * objFamily children against the component's type and the CPU family of the project's active CPU.
 * It then creates the contributed class for each contribution that matches.
 */
package com.lorridor.ui.inspector.internal;

import com.lorridor.core.CPU;
import com.lorridor.core.IComponent;
import com.lorridor.ui.inspector.InspectorActivator;
import com.lorridor.ui.inspector.ui.IInspectorStructureView;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class StructureViewExtension
{
	public static IInspectorStructureView[] getStructureViews(IComponent peObj)
	{
		IExtensionRegistry reg = Platform.getExtensionRegistry();
		IConfigurationElement[] extensions = reg.getConfigurationElementsFor(
						"com.elnerix.lorridor.ui.inspector", "structureView");
		List<IInspectorStructureView> views = new ArrayList<IInspectorStructureView>();

		// With no active CPU the family stays null, and that null is passed on to isMatch for
		// every objFamily child.
		CPU cpu = peObj.getProject().getActiveCpu();
		
		String peObjType = peObj.getType();
		String peObjFamily = cpu != null ? cpu.getCpuFamily() : null;
		
		for (IConfigurationElement extension : extensions) 
		{
			// Only elements named structureView are considered; any other top-level element of the
			// extension point is skipped.
			if (!extension.getName().equals("structureView"))
				continue;
			
			boolean addThisView = false;
			// Type and family tests are alternatives: the first child that matches, of either
			// kind, selects the contribution and ends the scan.
			for (IConfigurationElement child : extension.getChildren()) 
			{
				if (child.getName().equals("objType")) {
					if (CustomPageExtension.isMatch(child, peObjType)) {
						addThisView = true;
						break;
					}
				} else
				if (child.getName().equals("objFamily")) {
					if (CustomPageExtension.isMatch(child, peObjFamily)) {
						addThisView = true;
						break;
					}
				}
			}
			if (addThisView) {
				try {
					// The "class" attribute names the implementation, which is instantiated here
					// and cast to IInspectorStructureView; a CoreException is logged and only that
					// view is dropped.
					views.add((IInspectorStructureView)extension.createExecutableExtension("class"));
				} catch (CoreException exc) {
					InspectorActivator.log(exc);
				}
			}
		}
		// When nothing matches, the result is an empty array rather than null.
		return views.toArray(new IInspectorStructureView[views.size()]);
		
	}
}
