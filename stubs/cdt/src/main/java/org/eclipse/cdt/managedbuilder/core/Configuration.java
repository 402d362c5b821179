/* Stand-in for Eclipse CDT managed build (org.eclipse.cdt.managedbuilder.core), which is not in this build's registries: a configuration with its tool chain and tools, and the build variables it defines. */
package org.eclipse.cdt.managedbuilder.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.cdtvariables.CdtVariableException;
import org.eclipse.cdt.core.cdtvariables.ICdtVariable;
import org.eclipse.cdt.core.cdtvariables.ICdtVariableManager;
import org.eclipse.cdt.core.cdtvariables.ICdtVariablesContributor;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.core.resources.IProject;
import org.jdom.Element;

/**
 * Reads a configuration's id, name and tool chain from an XML element and writes them back through
 * toElement.
 */
class Configuration implements IConfiguration, ICConfigurationDescription {
	private final IProject project;
	private final String id;
	private final String name;
	private final OptionHolder toolChain;

	Configuration(IProject project, Element el) {
		this.project = project;
		id = el.getAttributeValue("id");
		name = el.getAttributeValue("name");
		Element tc = el.getChild("toolChain");
		toolChain = new OptionHolder(tc != null ? tc : new Element("toolChain"));
	}

	Element toElement() {
		Element el = new Element("configuration");
		Option.set(el, "id", id);
		Option.set(el, "name", name);
		el.addContent(toolChain.toElement());
		return el;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public IToolChain getToolChain() {
		return toolChain;
	}

	public ITool[] getTools() {
		return toolChain.tools.toArray(new ITool[toolChain.tools.size()]);
	}

	/**
	 * This stub returns every tool unfiltered, whereas CDT filters the tool list by the project's
	 * natures.
	 */
	public ITool[] getFilteredTools() {
		return getTools();
	}

	public ITool[] getToolsBySuperClassId(String superClassId) {
		List<ITool> found = new ArrayList<ITool>();
		for (OptionHolder t : toolChain.tools) {
			if (t.matches(superClassId)) {
				found.add(t);
			}
		}
		return found.toArray(new ITool[found.size()]);
	}

	/**
	 * This stub ignores the holder and changes and returns the given option itself, whereas CDT
	 * may return a new option created in the holder.
	 */
	public IOption setOption(IHoldsOptions holder, IOption option, String value) throws BuildException {
		option.setValue(value);
		return option;
	}

	public IOption setOption(IHoldsOptions holder, IOption option, String[] value) throws BuildException {
		option.setValue(value);
		return option;
	}

	/** The variables every configuration has: ProjName, ProjDirPath, ConfigName, WorkspaceDirPath. */
	public ICdtVariablesContributor getBuildVariablesContributor() {
		return new ICdtVariablesContributor() {
			public ICdtVariable getVariable(final String varName, ICdtVariableManager provider) {
				final String value;
				if ("ProjName".equals(varName)) {
					value = project.getName();
				} else if ("ProjDirPath".equals(varName)) {
					value = project.getLocation() != null ? project.getLocation().toOSString() : null;
				} else if ("ConfigName".equals(varName)) {
					value = name;
				} else if ("WorkspaceDirPath".equals(varName)) {
					value = project.getWorkspace().getRoot().getLocation().toOSString();
				} else {
					return null;
				}
				return new ICdtVariable() {
					public String getName() {
						return varName;
					}

					public String getStringValue() throws CdtVariableException {
						if (value == null) {
							throw new CdtVariableException("No value for " + varName);
						}
						return value;
					}
				};
			}
		};
	}
}
