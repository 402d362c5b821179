package com.lorridor.ui.targetcpu.views;

import com.lorridor.ui.targetcpu.TgtCpuActivator;

import java.util.ArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

/**
 * Reads the contributors of the Target CPU view from extension point
 * com.elnerix.lorridor.ui.targetcpu.TargetCpuExtension: each element names a class (an
 * IObjectSelected and/or IComponentChanged) with "id", "name" and optional filter attributes
 * ("pe_mode", "mouseButton", "clickCount"). Every attribute of the element is kept with the plugin.
 */
class TargetCpuExtensions {

	static final String EXTENSION_POINT_ID = "com.elnerix.lorridor.ui.targetcpu.TargetCpuExtension"; //$NON-NLS-1$

	public ArrayList<Object> getPlugins() {
		ArrayList<Object> plugins = new ArrayList<Object>();
		IExtensionPoint ep = Platform.getExtensionRegistry() == null ? null
				: Platform.getExtensionRegistry().getExtensionPoint(EXTENSION_POINT_ID);
		if (ep == null)
			return plugins;
		for (IExtension ext : ep.getExtensions()) {
			for (IConfigurationElement ce : ext.getConfigurationElements()) {
				try {
					TgtCpuChangePlugin plugin = new TgtCpuChangePlugin(ext.getUniqueIdentifier(),
							ce.getAttribute("id"), ce.getAttribute("name"), //$NON-NLS-1$ //$NON-NLS-2$
							ce.createExecutableExtension("class")); //$NON-NLS-1$
					for (String attrName : ce.getAttributeNames())
						plugin.addAttribute(attrName, ce.getAttribute(attrName));
					plugins.add(plugin);
				} catch (CoreException e) {
					TgtCpuActivator.logError(e);
				}
			}
		}
		return plugins;
	}
}
