package com.lorridor.ui.projectpanel;

/**
 * Plain text node of the project tree (a message such as "Project is being opened."), with a
 * tooltip and the object it stands for.
 */
public class StringElement {
	private String label;
	private String tooltip;
	private Object data;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getTooltip() {
		return tooltip;
	}

	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
