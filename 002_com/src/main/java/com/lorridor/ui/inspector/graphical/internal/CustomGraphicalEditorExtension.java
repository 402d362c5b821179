/*
 * Looks up a custom SWT property editor class by id in the Eclipse extension registry, scanning
 * the extension point's graphicalEditor elements.
 */
package com.lorridor.ui.inspector.graphical.internal;

import com.lorridor.ui.inspector.graphical.GraphicalInspectorActivator;
import com.lorridor.ui.inspector.graphical.swt.editors.ISWTPropertyEditor;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class CustomGraphicalEditorExtension {

	public static Class<? extends ISWTPropertyEditor> getEditor(String editorId) {
		IExtensionRegistry reg = Platform.getExtensionRegistry();
		IConfigurationElement[] extensions = reg.getConfigurationElementsFor("com.elnerix.lorridor.ui.inspector.graphical",  "customGraphicalEditor");
		for (IConfigurationElement extension : extensions) {
			if (extension.getName().equals("graphicalEditor")) {
				String id = extension.getAttribute("id");
				if (id.equals(editorId)) {
					try {
						// On an id match, the configured class is instantiated just to read its
						// runtime class; a failure is logged and the scan goes on.
						Class<? extends ISWTPropertyEditor> delegate = (Class<? extends ISWTPropertyEditor>) extension.createExecutableExtension("class").getClass();
						return delegate;
					} catch (CoreException exc) {
						GraphicalInspectorActivator.log(exc);
					}
				}
			}
		}
		// Null when no element matches or each matching instantiation failed.
		return null;
	}

}
