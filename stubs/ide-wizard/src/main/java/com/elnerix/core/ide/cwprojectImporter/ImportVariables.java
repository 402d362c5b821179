/*
 * Stand-in for the vendor IDE classic project importer (com.elnerix.core.ide.cwprojectImporter), which no registry
 * serves. The importer's table of values: it starts with the classic project file (MCP_PATH), the Eclipse project
 * folder (ECLIPSE_PROJECT_PATH) and the classic project's device initialization file (InitProjectName: none, an empty
 * path, as the stand-in's classic projects name none), then asks each variable the plug-ins declare, in order, and
 * adds its value under its id. Declared at the extension point com.elnerix.core.ide.cwprojectImporter.variable:
 * variable (id, class).
 */
package com.elnerix.core.ide.cwprojectImporter;

import com.elnerix.core.ide.cwprojectImporter.mcpReader.ICWProject;
import com.elnerix.core.ide.cwprojectImporter.mcpReader.ICWTarget;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;

public class ImportVariables implements ITable {
	public static final String EXTENSION_POINT = "com.elnerix.core.ide.cwprojectImporter.variable";
	private final Map<String, String> values = new HashMap<String, String>();
	private final ICWTarget target;

	public ImportVariables(final String mcpPath, String eclipseProjectPath) {
		values.put("MCP_PATH", mcpPath);
		values.put("ECLIPSE_PROJECT_PATH", eclipseProjectPath);
		values.put("InitProjectName", "");
		final ICWProject project = new ICWProject() {
			public String getFilePath() {
				return mcpPath;
			}
		};
		target = new ICWTarget() {
			public ICWProject getProject() {
				return project;
			}
		};
	}

	public String getValue(String name) {
		return values.get(name);
	}

	/** Computes one variable and keeps its value under the id. */
	public String evaluate(String id, IVariableExtension variable) {
		String value = variable.getValue(this, target);
		values.put(id, value);
		return value;
	}

	/** Computes every declared variable. */
	public void evaluateDeclared() {
		IExtensionRegistry registry = RegistryFactory.getRegistry();
		if (registry == null) {
			return;
		}
		for (IConfigurationElement el : registry.getConfigurationElementsFor(EXTENSION_POINT)) {
			try {
				evaluate(el.getAttribute("id"), (IVariableExtension) el.createExecutableExtension("class"));
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
	}
}
