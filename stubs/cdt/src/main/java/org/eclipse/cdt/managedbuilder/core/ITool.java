/* Stand-in for Eclipse CDT managed build (org.eclipse.cdt.managedbuilder.core), which is not in this build's registries: a build tool (compiler, linker...) of a configuration. */
package org.eclipse.cdt.managedbuilder.core;

public interface ITool extends IHoldsOptions {
	/** The tool this one is defined from, or null. */
	ITool getSuperClass();
}
