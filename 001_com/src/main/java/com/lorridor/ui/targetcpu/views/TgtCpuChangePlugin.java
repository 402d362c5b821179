/*
 * Stores one contributed extension's ids, contributor and string attributes, filled by
 * addAttribute and matched by exact value in hasAttribute.
 */
package com.lorridor.ui.targetcpu.views;

import java.util.HashMap;

class TgtCpuChangePlugin {
	/**
	 * Adding the same name twice keeps only the last value.
	 */
	private HashMap<String, String> attributes = new HashMap<String, String>();
	private String extensionId;
	private String id;
	private String name;
	private Object contributor;

	public TgtCpuChangePlugin(String extensionId, String id, String name, Object contributor) {
		this.extensionId = extensionId;
		this.id = id;
		this.name = name;
		this.contributor = contributor;
	}

	public void addAttribute(String attrName, String attributeValue) {
		attributes.put(attrName, attributeValue);
	}
	
	/**
	 * Returns null when the name was never added.
	 */
	public String getAttribute(String name) {
		return attributes.get(name);
	}
	
	public Object getContributor() {
		return contributor;
	}
	
	/**
	 * True on the first exact, case-sensitive match, so "arm" against {"x86","arm"} gives true; an
	 * empty array always gives false.
	 */
	public boolean hasAttribute(String attributeName, String[] possibleValues) {
		String val = attributes.get(attributeName);
		// a missing attribute matches the empty string
		if (val == null)
			val = "";
		for(String testVal : possibleValues)
			if (val.equals(testVal))
				return true;
		return false;
	}
	
	public String getExtensionId() {
		return extensionId;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
