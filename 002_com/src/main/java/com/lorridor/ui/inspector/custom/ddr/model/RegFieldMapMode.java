/*
 * Selects how RegField turns a raw field value into a property index or a boolean.
 */
package com.lorridor.ui.inspector.custom.ddr.model;

public enum RegFieldMapMode {
	DIRECT_MAPPING,
	BOOLEAN_MAPPING,
	REVERSE_BOOLEAN_MAPPING,
	DECREMENT_BY_1_MAPPING,
	COMPLEX_MAPPING;
}
