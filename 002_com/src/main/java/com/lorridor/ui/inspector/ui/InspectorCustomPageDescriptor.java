package com.lorridor.ui.inspector.ui;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Describes one page of the Inspector: its id, the standard page it replaces, the items its restore
 * bar resets and its place among the tabs.
 */
public class InspectorCustomPageDescriptor {
	private IInspectorCustomPage page;
	private String id = ""; //$NON-NLS-1$
	private String replacesPageId = ""; //$NON-NLS-1$
	private String[] symbols = new String[0];
	private int priority;
	private IConfigurationElement configurationElement;

	public IInspectorCustomPage getPage() {
		return page;
	}

	public void setPage(IInspectorCustomPage page) {
		this.page = page;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id == null ? "" : id; //$NON-NLS-1$
	}

	public String getReplacesPageId() {
		return replacesPageId;
	}

	public void setReplacesPageId(String replacesPageId) {
		this.replacesPageId = replacesPageId == null ? "" : replacesPageId; //$NON-NLS-1$
	}

	/** Item symbols restored to their defaults by the restore bar of the page; never null. */
	public String[] getSymbols() {
		return symbols;
	}

	public void setSymbols(String[] symbols) {
		this.symbols = symbols == null ? new String[0] : symbols;
	}

	/** Tabs are sorted by ascending priority; equal ones keep their order. */
	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public IConfigurationElement getConfigurationElement() {
		return configurationElement;
	}

	public void setConfigurationElement(IConfigurationElement configurationElement) {
		this.configurationElement = configurationElement;
	}
}
