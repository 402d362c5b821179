package com.lorridor.ui.selector.page;

/**
 * Placeholder tree element whose toString returns the given label.
 */
public class BusyString {

	String label;
	
	public BusyString(String label) {
		this.label = label;
	}
	
    public String toString() {
        return label;
    }
}
