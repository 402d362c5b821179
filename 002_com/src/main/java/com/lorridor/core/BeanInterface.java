package com.lorridor.core;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
 * Interface of inherited components, loaded from "Beans/&lt;name&gt;.int" by
 * BeanLoader.loadInterface. Its Registration section lists the templates (components) that
 * implement the interface; beanDir is the directory part of the interface name, if any.
 */
public class BeanInterface {
	public String name;
	public String description;
	public String beanDir;
	private List<String> registrationList = new ArrayList<String>();

	/**
	 * Reads the description and the Template entries of the Registration section. An empty
	 * Template entry is skipped.
	 */
	@SuppressWarnings("unchecked")
	public void loadComponent(Element root, String name) {
		this.name = name;
		description = root.getChildText(CommonStrings.KWD_DESCRIPTION);
		registrationList.clear();
		Element registration = root.getChild(CommonStrings.KWD_REGISTRATION);
		if (registration == null)
			return;
		for (Element template : (List<Element>) registration.getChildren("Template")) {
			String text = template.getTextTrim();
			if (text.length() != 0)
				registrationList.add(text);
		}
	}

	public List<String> getRegistrationList() {
		return registrationList;
	}
}
