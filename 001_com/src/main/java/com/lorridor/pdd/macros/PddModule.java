/*
 * Holds one module: its name, hint, low-level flag and macros. Modules that are not low-level also
 * carry the name to call them as, a mapping target and a macro syntax template, which expandMacro
 * fills in.
 */
package com.lorridor.pdd.macros;

public class PddModule {
	protected String name;
	protected String hint;
	protected boolean lowLevelModule;
	protected PddMacro[] macros;
	protected String[] headerModules;
	
	protected String callAs;
	protected String mappingTo;
	
	protected String macroSyntax; 
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public String getHint() {
		return hint;
	}
	
	public void setHint(String hint) {
		this.hint = hint;
	}
	
	public boolean isLowLevelModule() {
		return lowLevelModule;
	}
	
	public void setLowLevelModule(boolean lowLevel) {
		this.lowLevelModule = lowLevel;
	}
	
	public PddMacro[] getMacros() {
		return macros;
	}
	
	public void setMacros(PddMacro[] macros) {
		this.macros = macros;
	}
	
	public String[] getHeaderModules() {
		return headerModules;
	}
	
	public void setHeaderModules(String[] headerModules) {
		this.headerModules = headerModules;
	}
	
	public void setCallAs(String callAs) {
		this.callAs = callAs;
	}
	
	public String getCallAs() {
		return callAs;
	}
	
	public void setMappingTo(String mappingTo) {
		this.mappingTo = mappingTo;
	}
	
	public String getMappingTo() {
		return mappingTo;
	}
	
	public String getMacroSyntax() {
		return macroSyntax;
	}
	
	public void setMacroSyntax(String macroSyntax) {
		this.macroSyntax = macroSyntax;
	}
		
	/**
	 * Substitutes #MODULE#, #ARCHIO#, #MACRO# and #PARAMS in the template with the module name,
	 * the call-as name, the macro name and "...". replaceAll reads $ and \ in those names as
	 * replacement syntax rather than as text. macroSyntax and every substituted name must be
	 * non-null.
	 */
	public String expandMacro(PddMacro macro) {
		String result;
		
		result = macroSyntax;
        result = result.replaceAll("#MODULE#", getName());
        result = result.replaceAll("#ARCHIO#", getCallAs());
		result = result.replaceAll("#MACRO#", macro.getName());
		result = result.replaceAll("#PARAMS", "...");
		
		return result;
	}
}
