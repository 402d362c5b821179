package com.lorridor.packages;

/**
 * An object (or adapter) that tells which specific packages apply to it.
 */
public interface IPackageFilter {

	/**
	 * The vector a specific package is matched against: CPU type, sub-family and family, or null
	 * when there is nothing to filter by.
	 */
	public String[] getPackageSpecificVector();
}
