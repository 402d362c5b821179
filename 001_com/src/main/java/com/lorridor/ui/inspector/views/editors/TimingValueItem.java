package com.lorridor.ui.inspector.views.editors;

/**
 * Mutable holder for one named timing value and its unit. The boxed value may be null.
 */
class TimingValueItem {
	public String name;
	public Double value;
	public String unit; 
	 
	 public TimingValueItem(String name, Double value, String unit) {
		 this.name = name;
		 this.value  = value;
		 this.unit = unit;
	 }
}
