/* Stand-in for Eclipse CDT managed build (org.eclipse.cdt.managedbuilder.core), which is not in this build's registries: one build configuration (Debug, Release...). */
package org.eclipse.cdt.managedbuilder.core;

public interface IConfiguration {
	String getId();

	String getName();

	IToolChain getToolChain();

	ITool[] getTools();

	/** The tools that take part in building; the stand-in builds nothing, so all of them. */
	ITool[] getFilteredTools();

	ITool[] getToolsBySuperClassId(String id);

	IOption setOption(IHoldsOptions holder, IOption option, String value) throws BuildException;

	IOption setOption(IHoldsOptions holder, IOption option, String[] value) throws BuildException;
}
