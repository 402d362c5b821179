package com.lorridor.ui.inspector.views.editors;

/**
 * Mutable holder for one named timing value and its unit. The boxed value may be null.
 */
class TimingValueItem {
	public String name;
	public Double value;
	public String unit; 
	/** The value is chosen automatically: the row shows no number and no unit. */
	public boolean isAutoValue;

	 public TimingValueItem(String name) {
		 this.name = name;
		 this.isAutoValue = true;
	 }

	 public TimingValueItem(String name, Double value, String unit) {
		 this.name = name;
		 this.value  = value;
		 this.unit = unit;
	 }
}
