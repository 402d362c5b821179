/* Stand-in for Eclipse CDT managed build (org.eclipse.cdt.managedbuilder.core), which is not in this build's registries: an option and its value, read from and written to the project's settings file. */
package org.eclipse.cdt.managedbuilder.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jdom.Element;

class Option implements IOption {
	private final String id;
	private final String superClassId;
	private final String name;
	private final String command;
	/** boolean, string, enumerated, or any list type (stringList, includePath, definedSymbols, libs...) */
	private final String valueType;
	private String value;
	private List<String> listValue = new ArrayList<String>();

	/**
	 * Every attribute comes only from this element: the superClass id is stored and matched, but
	 * nothing is inherited through it, unlike CDT, where an option with no name, command, value
	 * type or value of its own takes it from its super-class option.
	 */
	Option(Element el) {
		id = el.getAttributeValue("id");
		superClassId = el.getAttributeValue("superClass");
		name = el.getAttributeValue("name");
		command = el.getAttributeValue("command");
		String type = el.getAttributeValue("valueType");
		valueType = type != null ? type : "string";
		value = el.getAttributeValue("value");
		for (Object o : el.getChildren("listOptionValue")) {
			listValue.add(((Element) o).getAttributeValue("value"));
		}
	}

	Element toElement() {
		Element el = new Element("option");
		set(el, "id", id);
		set(el, "superClass", superClassId);
		set(el, "name", name);
		set(el, "command", command);
		set(el, "valueType", valueType);
		if (isList()) {
			for (String v : listValue) {
				el.addContent(new Element("listOptionValue").setAttribute("value", v));
			}
		} else {
			set(el, "value", value);
		}
		return el;
	}

	static void set(Element el, String attribute, String value) {
		if (value != null) {
			el.setAttribute(attribute, value);
		}
	}

	boolean matches(String anId) {
		return anId != null && (anId.equals(id) || anId.equals(superClassId));
	}

	private boolean isBoolean() {
		return "boolean".equals(valueType);
	}

	private boolean isList() {
		return !isBoolean() && !"string".equals(valueType) && !"enumerated".equals(valueType);
	}

	private BuildException wrongType(String asType) {
		return new BuildException("Option " + id + " of type " + valueType + " is not a " + asType);
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCommand() {
		return command != null ? command : "";
	}

	public Object getValue() {
		if (isBoolean()) {
			return Boolean.valueOf(value);
		}
		return isList() ? new ArrayList<String>(listValue) : value;
	}

	public boolean getBooleanValue() throws BuildException {
		if (!isBoolean()) {
			throw wrongType("boolean");
		}
		return Boolean.parseBoolean(value);
	}

	public String getStringValue() throws BuildException {
		if (isBoolean() || isList()) {
			throw wrongType("string");
		}
		return value != null ? value : "";
	}

	public String[] getBasicStringListValue() throws BuildException {
		if (!isList()) {
			throw wrongType("list");
		}
		return listValue.toArray(new String[listValue.size()]);
	}

	public void setValue(boolean newValue) throws BuildException {
		if (!isBoolean()) {
			throw wrongType("boolean");
		}
		value = String.valueOf(newValue);
	}

	public void setValue(String newValue) throws BuildException {
		if (isBoolean() || isList()) {
			throw wrongType("string");
		}
		value = newValue;
	}

	public void setValue(String[] newValue) throws BuildException {
		if (!isList()) {
			throw wrongType("list");
		}
		listValue = new ArrayList<String>(Arrays.asList(newValue));
	}
}
