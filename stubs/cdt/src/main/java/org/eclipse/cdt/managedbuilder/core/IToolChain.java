/* Stand-in for Eclipse CDT managed build (org.eclipse.cdt.managedbuilder.core), which is not in this build's registries: the tool chain of a configuration; its own options and its tools. */
package org.eclipse.cdt.managedbuilder.core;

public interface IToolChain extends IHoldsOptions {
	/** The tool chain this one is defined from, or null. */
	IToolChain getSuperClass();
}
