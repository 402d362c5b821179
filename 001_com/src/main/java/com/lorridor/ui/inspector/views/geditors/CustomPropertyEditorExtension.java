package com.lorridor.ui.inspector.views.geditors;

import com.lorridor.ui.inspector.InspectorActivator;
import com.lorridor.ui.inspector.ui.IInspectorGraphicalPropertyEditor;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * Reads the custom property editors (extension point com.elnerix.lorridor.ui.inspector.customPropertyEditor,
 * element customPropertyEditor: id, class, required, hostInDialog) that properties name through
 * their custom editor id.
 */
public class CustomPropertyEditorExtension {

	/**
	 * Returns a new editor registered under the id, or null when none is (or it cannot be made).
	 */
	public static GraphicalPropertyEditorDescr getEditor(String editorId) {
		if (editorId == null) {
			return null;
		}
		IExtensionRegistry reg = Platform.getExtensionRegistry();
		if (reg == null) {
			return null;
		}
		IConfigurationElement[] extensions = reg.getConfigurationElementsFor(InspectorActivator.PLUGIN_ID, "customPropertyEditor"); //$NON-NLS-1$
		for (IConfigurationElement extension : extensions) {
			if (!"customPropertyEditor".equals(extension.getName()) || !editorId.equals(extension.getAttribute("id"))) { //$NON-NLS-1$ //$NON-NLS-2$
				continue;
			}
			try {
				IInspectorGraphicalPropertyEditor editor = (IInspectorGraphicalPropertyEditor) extension.createExecutableExtension("class"); //$NON-NLS-1$
				return new GraphicalPropertyEditorDescr(editorId, editor,
						Boolean.parseBoolean(extension.getAttribute("required")), //$NON-NLS-1$
						Boolean.parseBoolean(extension.getAttribute("hostInDialog"))); //$NON-NLS-1$
			} catch (CoreException exc) {
				InspectorActivator.log(exc);
			}
		}
		return null;
	}
}
