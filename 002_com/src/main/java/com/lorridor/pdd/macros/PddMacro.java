/*
 * Describes one macro: name, hint, arguments, an optional result, an optional CPU list and the
 * module that owns it. getTooltip turns these into multi-line help text, and isSupportedCpu is the
 * per-macro test that PddModule.getMacrosFiltered applies.
 */
package com.lorridor.pdd.macros;

import com.lorridor.utils.UtilsText;
import com.lorridor.utils.files.UtilsFile;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;

public class PddMacro {
	/**
	 * Argument type whose value is the peripheral address; PddModule.expandMacro puts the resolved
	 * address in place of such arguments.
	 */
	public static final String PERIPHERAL_ADDRESS = "peripheral_address"; //$NON-NLS-1$
	protected String name;
	protected String hint;
	protected PddMacroArgument[] arguments;
	protected PddMacroResult result;
	protected PddModule module;
	private List<String> supportedCpus;
	
	public String getName() {
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public String getHint() {
		return hint;
	}

	/**
	 * Peripheral address, enum and number arguments each get a line, and arguments of other types
	 * are left out. Enum arguments list at most 16 values: at the 17th, shown is already 16, so a
	 * "..." line is added and the loop stops. The result line uses the result's hint, else its
	 * type, else "No result."
	 */
	public String getTooltip() {
		String tooltip = hint.toString();
		if (getArguments().length > 0)
		{
			tooltip += "\nParameters:";
			for (PddMacroArgument arg : getArguments()) {
				if (PERIPHERAL_ADDRESS.equals(arg.getType()))
				{
					tooltip += MessageFormat.format("\n  -  {0}: {1}", arg.getName(), arg.getHint());
				}
				else if (PddMacroArgument.TYPE_ENUM.equals(arg.getType()))
				{
					if (arg.getEnums() != null) {
						tooltip += MessageFormat.format(UtilsText.isEmpty(arg.getHint()) ? "\n  -  {0}:" : "\n  -  {0}: {1}", arg.getName(), arg.getHint());
						int shown = 0;
						for (PddMacroEnum enumArg : arg.getEnums()) {
							if (shown++ >= 16)
							{
								tooltip += MessageFormat.format("\n  -   ...", enumArg.getName(), enumArg.getHint());
								break;
							}
							tooltip += MessageFormat.format(UtilsText.isEmpty(enumArg.getHint()) ? "\n   - {0}" : "\n   - {0} - {1}",
									enumArg.getName(), enumArg.getHint());
						}
					}
					else
					{
						tooltip += MessageFormat.format("\n  -  {0}: {1}", arg.getName(), arg.getHint());
					}
				}
				else if (PddMacroArgument.TYPE_NUMBER.equals(arg.getType()))
				{
					tooltip += MessageFormat.format("\n  -  {0}: {1}", arg.getName(), arg.getHint());
				}
			}
		}
		tooltip += MessageFormat.format("\nResult: {0}",
				result != null ? (result.getHint() != null ? result.getHint() : result.getType()) : "No result.");
		// The "Defined in" line is added only when the owning module has a non-empty source file
		// name.
		if (module != null) {
			String sourceFile = module.getSourceFile();
			if (!UtilsText.isEmpty(sourceFile))
			{
				tooltip += MessageFormat.format("\nDefined in \"{0}.h\"", UtilsFile.getFileNameWithoutExtension(sourceFile));
			}
		}
		return tooltip;
	}
	
	public void setHint(String hint)
	{
		this.hint = hint;
	}
	
	public PddMacroArgument[] getArguments() {
		return arguments;
	}

	public void setArguments(PddMacroArgument[] arguments) {
		this.arguments = arguments;
	}
	
	public PddMacroResult getResult() {
		return result;
	}

	public void setResult(PddMacroResult result) {
		this.result = result;
	}
	
	public PddModule getModule() {
		return module;
	}
	
	public void setModule(PddModule module) {
		this.module = module;
	}

	public void setSupportedCpus(List<String> cpus) {
		this.supportedCpus = cpus;
	}

	public List<String> getSupportedCpus() {
		return supportedCpus;
	}

	/**
	 * A null list means no restriction, so every chip matches, while an empty list matches none;
	 * with the list [A], cpuName B gives false.
	 */
	public boolean isSupportedCpu(String cpuName) {
		if (supportedCpus == null) return true;
		return supportedCpus.contains(cpuName);
	}

	@Override
	public String toString() {
		return "PddMacro [name=" + name + ", hint=" + hint + ", arguments=" + Arrays.toString(arguments)
				+ ", result=" + result + ", module=" + module + "]";
	}
	
}
