package com.lorridor.ui.inspector.properties.constraints;

/**
 * The file masks offered by the file dialog of a file property; any value may be set.
 */
public class PropertyConstraintFile extends PropertyConstraint {
	private String[] fileMask = new String[0];

	public String[] getFileMask() {
		return fileMask;
	}

	public void setFileMask(String[] fileMask) {
		this.fileMask = fileMask == null ? new String[0] : fileMask;
	}

	@Override
	public boolean canSet(Object value, int formatMode) {
		return true;
	}
}
