/*
 * Data holder for a microcontroller derivative: its name, an array of McuCpuVariant entries and an
 * array of configuration strings. The fields are public, and the setters and getters pass the
 * array references through unchanged, so callers share the same arrays.
 */
package com.lorridor.core.db.mcus;

public class McuDerivative {
	public String mcuName;
	public McuCpuVariant[] variants;
	public String[] configurations;

	public String getMcuName() {
		return mcuName;
	}

	public void setMcuName(String mcuName) {
		this.mcuName = mcuName;
	}

	public McuCpuVariant[] getVariants() {
		return variants;
	}

	public void setVariants(McuCpuVariant[] variants) {
		this.variants = variants;
	}

	public String[] getConfigurations() {
		return configurations;
	}

	public void setConfigurations(String[] configurations) {
		this.configurations = configurations;
	}
}
