/* Stand-in for Eclipse CDT managed build (org.eclipse.cdt.managedbuilder.core), which is not in this build's registries: a tool chain or a tool with its options, read from and written to the project's settings file. */
package org.eclipse.cdt.managedbuilder.core;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

class OptionHolder implements ITool, IToolChain {
	private final String elementName;
	private final String id;
	private final String name;
	private final OptionHolder superClass;
	final List<Option> options = new ArrayList<Option>();
	final List<OptionHolder> tools = new ArrayList<OptionHolder>();

	OptionHolder(Element el) {
		elementName = el.getName();
		id = el.getAttributeValue("id");
		name = el.getAttributeValue("name");
		String superClassId = el.getAttributeValue("superClass");
		superClass = superClassId != null ? new OptionHolder(elementName, superClassId) : null;
		for (Object o : el.getChildren("option")) {
			options.add(new Option((Element) o));
		}
		for (Object o : el.getChildren("tool")) {
			tools.add(new OptionHolder((Element) o));
		}
	}

	/** A super class: known by its id only. */
	private OptionHolder(String elementName, String id) {
		this.elementName = elementName;
		this.id = id;
		this.name = null;
		this.superClass = null;
	}

	Element toElement() {
		Element el = new Element(elementName);
		Option.set(el, "id", id);
		Option.set(el, "name", name);
		if (superClass != null) {
			el.setAttribute("superClass", superClass.id);
		}
		for (Option o : options) {
			el.addContent(o.toElement());
		}
		for (OptionHolder t : tools) {
			el.addContent(t.toElement());
		}
		return el;
	}

	boolean matches(String anId) {
		return anId != null && (anId.equals(id) || (superClass != null && anId.equals(superClass.id)));
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public OptionHolder getSuperClass() {
		return superClass;
	}

	public IOption[] getOptions() {
		return options.toArray(new IOption[options.size()]);
	}

	public IOption getOptionBySuperClassId(String optionId) {
		for (Option o : options) {
			if (o.matches(optionId)) {
				return o;
			}
		}
		return null;
	}
}
