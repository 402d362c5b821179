/*
 * Describes one macro: its name and hint, its argument list, its result and the module it belongs
 * to. It can render all of these as a multi-line tooltip.
 */
package com.lorridor.pdd.macros;

import java.text.MessageFormat;

public class PddMacro {
	
	protected String name;
	protected String hint;
	protected PddMacroArgument[] arguments;
	protected PddMacroResult result;
	protected PddModule module;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public String getHint() {
		return hint;
	}
	
	/**
	 * Builds the hint, then one line per argument of type peripheral_address, number or enum, then
	 * the result hint. Arguments of other types are left out, and hint, arguments and result must
	 * all be set. An enum argument with choices shows its name alone, followed by one "- name -
	 * hint" line per choice.
	 */
	public String getTooltip() {
		
		String tooltip = hint.toString();
		if (getArguments().length > 0) {
			tooltip += "\nParameters:";
			for(PddMacroArgument arg: getArguments()) {
				if ("peripheral_address".equals(arg.getType())) {
					tooltip = tooltip + MessageFormat.format("\n  {0}: {1}", arg.getName(), arg.getHint());
				}
				else if ("enum".equals(arg.getType())) {
					if (arg.getEnums() != null) {
						tooltip = tooltip + MessageFormat.format("\n  {0}:", arg.getName(), arg.getHint());
						int enumCount = 0;
						for(PddMacroEnum enumArg: arg.getEnums()) {
							// Shows at most 16 choices: the 17th choice finds the counter already
							// at 16, adds "..." and stops.
							if (enumCount++ >= 16) {
								tooltip = tooltip + MessageFormat.format("\n   ...", enumArg.getName(), enumArg.getHint());
								break;
							}
							tooltip = tooltip + MessageFormat.format("\n   - {0} - {1}", enumArg.getName(), enumArg.getHint());
						}						
					}
					else
						tooltip = tooltip + MessageFormat.format("\n  {0}: {1}", arg.getName(), arg.getHint());
				}
				else if ("number".equals(arg.getType())) {
					tooltip = tooltip + MessageFormat.format("\n  {0}: {1}", arg.getName(), arg.getHint());
				}
			}
		}
		tooltip = tooltip + MessageFormat.format("\nResult: {0}", result.getHint());
			
		
		return tooltip;
	}
	public void setHint(String hint) {
		this.hint = hint;
	}
	
	public PddMacroArgument[] getArguments() {
		return this.arguments;
	}
	public void setArguments(PddMacroArgument[] args) {
		this.arguments = args;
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
}
