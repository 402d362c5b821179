/* Stand-in for Eclipse CDT managed build (org.eclipse.cdt.managedbuilder.core), which is not in this build's registries: a tool chain or tool, which holds options. */
package org.eclipse.cdt.managedbuilder.core;

public interface IHoldsOptions {
	String getId();

	String getName();

	IOption[] getOptions();

	/** The option whose id or super-class id is the given id, or null. */
	IOption getOptionBySuperClassId(String id);
}
