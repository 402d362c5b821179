package com.lorridor.ui.inspector.views;

import com.lorridor.ui.inspector.InspectorActivator;

import java.util.ArrayList;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * Reads the Inspector plug-ins: extension point com.elnerix.lorridor.ui.inspector.inspectorPlugin,
 * element inspectorPlugin with attributes id and class (an IInspectorComponentChanged).
 */
public class InspectorExtensions {
	static final String EXTENSION_POINT = "inspectorPlugin"; //$NON-NLS-1$

	/** One InspectorPlugin for each inspectorPlugin element. */
	public ArrayList<Object> getInspectorPlugins() {
		ArrayList<Object> plugins = new ArrayList<Object>();
		IExtensionRegistry reg = Platform.getExtensionRegistry();
		if (reg == null) {
			return plugins;
		}
		for (IConfigurationElement element : reg.getConfigurationElementsFor(InspectorActivator.PLUGIN_ID, EXTENSION_POINT)) {
			if (EXTENSION_POINT.equals(element.getName())) {
				plugins.add(new InspectorPlugin(element));
			}
		}
		return plugins;
	}
}
