/*
 * Stand-in for Eclipse CDT managed build (org.eclipse.cdt.managedbuilder.core), which is not in this build's registries: the configurations of one project, kept in the project's file .cdtsettings:
 *   <buildSettings defaultConfiguration="NAME">
 *     <configuration id name> <toolChain id name superClass> option* <tool id name superClass> option* </tool>* </toolChain>
 *   where option is <option id superClass name command valueType value> with <listOptionValue value/> children for lists.
 */
package org.eclipse.cdt.managedbuilder.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.CProjectDescriptionEvent;
import org.eclipse.cdt.core.settings.model.CProjectDescriptionManager;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class BuildInfo implements IManagedBuildInfo, IManagedProject, ICProjectDescription {
	public static final String SETTINGS_FILE = ".cdtsettings";

	private final IProject project;
	private final List<Configuration> configurations = new ArrayList<Configuration>();
	private Configuration defaultConfiguration;
	long stamp;

	private BuildInfo(IProject project, Document doc) {
		this.project = project;
		Element root = doc.getRootElement();
		for (Object o : root.getChildren("configuration")) {
			configurations.add(new Configuration(project, (Element) o));
		}
		defaultConfiguration = find(root.getAttributeValue("defaultConfiguration"));
		if (defaultConfiguration == null && !configurations.isEmpty()) {
			defaultConfiguration = configurations.get(0);
		}
	}

	static IFile settingsFile(IProject project) {
		return project.getFile(SETTINGS_FILE);
	}

	/** The settings of the project, or null when it has no settings file (it is no managed build project). */
	static BuildInfo load(IProject project) {
		IFile file = settingsFile(project);
		if (!file.exists()) {
			return null;
		}
		try (InputStream in = file.getContents(true)) {
			BuildInfo info = new BuildInfo(project, new SAXBuilder().build(in));
			info.stamp = file.getModificationStamp();
			return info;
		} catch (CoreException | IOException | JDOMException e) {
			e.printStackTrace();
			return null;
		}
	}

	boolean save() {
		Element root = new Element("buildSettings");
		if (defaultConfiguration != null) {
			Option.set(root, "defaultConfiguration", defaultConfiguration.getName());
		}
		for (Configuration c : configurations) {
			root.addContent(c.toElement());
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			new XMLOutputter(Format.getPrettyFormat()).output(new Document(root), out);
			IFile file = settingsFile(project);
			ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
			if (file.exists()) {
				file.setContents(in, true, false, null);
			} else {
				file.create(in, true, null);
			}
			stamp = file.getModificationStamp();
			return true;
		} catch (CoreException | IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	private Configuration find(String name) {
		for (Configuration c : configurations) {
			if (c.getName() != null && c.getName().equals(name)) {
				return c;
			}
		}
		return null;
	}

	public IManagedProject getManagedProject() {
		return this;
	}

	public IConfiguration[] getConfigurations() {
		return configurations.toArray(new IConfiguration[configurations.size()]);
	}

	public IConfiguration getDefaultConfiguration() {
		return defaultConfiguration;
	}

	public ICConfigurationDescription getActiveConfiguration() {
		return defaultConfiguration;
	}

	public String getConfigurationName() {
		return defaultConfiguration != null ? defaultConfiguration.getName() : null;
	}

	public String[] getConfigurationNames() {
		String[] names = new String[configurations.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = configurations.get(i).getName();
		}
		return names;
	}

	/** A change of the active configuration is told to the settings listeners. */
	public boolean setDefaultConfiguration(String name) {
		Configuration c = find(name);
		if (c == null) {
			return false;
		}
		Configuration old = defaultConfiguration;
		defaultConfiguration = c;
		if (old != c) {
			((CProjectDescriptionManager) CoreModel.getDefault().getProjectDescriptionManager())
					.fireEvent(new CProjectDescriptionEvent(project, old, c));
		}
		return true;
	}
}
