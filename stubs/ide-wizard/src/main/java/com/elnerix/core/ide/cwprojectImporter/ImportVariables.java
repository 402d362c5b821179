/*
 * Stand-in for the vendor IDE classic project importer (com.elnerix.core.ide.cwprojectImporter), which no registry
 * serves. The importer's table of values: it starts with the classic project file (MCP_PATH), the Eclipse project
 * folder (ECLIPSE_PROJECT_PATH) and the classic project's device initialization file (InitProjectName: the full path
 * of the file that the line "InitProjectName=file" of the classic project file names, relative to its folder; an empty
 * path when it names none), then asks each variable the plug-ins declare, in order, and adds its value under its id.
 * Declared at the extension point com.elnerix.core.ide.cwprojectImporter.variable: variable (id, class).
 */
package com.elnerix.core.ide.cwprojectImporter;

import com.elnerix.core.ide.cwprojectImporter.mcpReader.ICWProject;
import com.elnerix.core.ide.cwprojectImporter.mcpReader.ICWTarget;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;

public class ImportVariables implements ITable {
	public static final String EXTENSION_POINT = "com.elnerix.core.ide.cwprojectImporter.variable";
	/** The line of the classic project file that names its device initialization file: INIT_PROJECT_NAME=file. */
	static final String INIT_PROJECT_NAME = "InitProjectName=";
	private final Map<String, String> values = new HashMap<String, String>();
	private final ICWTarget target;

	public ImportVariables(final String mcpPath, String eclipseProjectPath) {
		values.put("MCP_PATH", mcpPath);
		values.put("ECLIPSE_PROJECT_PATH", eclipseProjectPath);
		values.put("InitProjectName", "");
		File mcp = new File(mcpPath);
		try {
			for (String line : Files.readAllLines(mcp.toPath(), StandardCharsets.UTF_8)) {
				if (line.trim().startsWith(INIT_PROJECT_NAME)) {
					File init = new File(mcp.getParentFile(), line.trim().substring(INIT_PROJECT_NAME.length()));
					values.put("InitProjectName", init.getAbsolutePath());
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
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
