/*
 * Describes one module of macros and turns a macro into source text. expandMacro picks a syntax
 * template, finds a peripheral address in the context's variables map and fills the #MODULE#,
 * #ARCHIO#, #MACRO# and #PARAMS# placeholders. getMacrosFiltered and isSupportedCpu narrow macros
 * and modules to one chip, and the source file name set by PddLoader feeds the tooltips.
 */
package com.lorridor.pdd.macros;

import com.lorridor.utils.UtilsText;
import com.lorridor.utils.files.UtilsFile;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PddModule {
	/**
	 * Templates used when macroSyntax is null; expandMacro also adds the platform line end after
	 * the void form.
	 */
	private static final String DEFAULT_MACRO_SYNTAX_RESULT = "#MACRO#(#PARAMS#)"; //$NON-NLS-1$
	private static final String DEFAULT_MACRO_SYNTAX_VOID   = "#MACRO#(#PARAMS#);";  //$NON-NLS-1$

	protected String name;
	protected String hint;
	protected boolean lowLevelModule;
	protected PddMacro[] macros;
	protected String[] headerModules;
	protected String callAs;
	protected String mappingTo;
	protected String macroSyntax;
	private List<String> supportedCpus;
	
	private String sourceFileName; // *.h source file name
	
	/**
	 * When true, expandMacro lists every argument; when false, it passes only the peripheral
	 * address.
	 */
	protected boolean ExpandAllParameters = false;
	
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
	
	public String getTooltip() {
		return getHint() +
			(sourceFileName == null ?
			""
			: MessageFormat.format(". The interface is defined in the \"{0}\" file.", UtilsFile.getFileNameWithoutExtension(sourceFileName)+".h"));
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
	
	/**
	 * Same rule as PddInfo.getModulesFiltered: when no macro is dropped, the original array is
	 * returned.
	 */
	public PddMacro[] getMacrosFiltered(String chipId) {
		ArrayList<PddMacro> filteredMacros = new ArrayList<PddMacro>(macros.length);
		for (PddMacro macro : macros) {
			if (macro.isSupportedCpu(chipId))
				filteredMacros.add(macro);
		}
		if (filteredMacros.size() == macros.length) return macros;
		return filteredMacros.toArray(new PddMacro[filteredMacros.size()]);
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
	public String getMacroSyntax(){
		return macroSyntax;
	}
	public void setMacroSyntax(String syntax){
		macroSyntax = syntax;
	}
	
	/**
	 * Example with no macroSyntax and a macro named M that has no arguments: without a result the
	 * text becomes "M();" plus the line end, and with a result it becomes "M()".
	 */
	public String expandMacro(PddMacro macro, Map<String, Object> context){
		
		String result ="";
		
		String syntax = macroSyntax;		
		if(syntax != null){
			result = syntax;
		}else{
			result = (macro.getResult() == null) ? DEFAULT_MACRO_SYNTAX_VOID + UtilsText.platformEOL : DEFAULT_MACRO_SYNTAX_RESULT ;
		}

		String periphAddress = null;
		if(context!= null){
			// The variables entry is expected to map names to String values.
			Map<String, String> vars = (Map<String, String>)context.get("variables");
			
			if(vars != null){
				// The method's first parameter is the default address; a match in the per-module
				// lists below replaces it.
				periphAddress = vars.get("PEx_PddMethodFirstParam");
				// PEx_PddPeripheries lists module names, PEx_PddPeripheriesFirstParams the matching addresses
				String peripherials = vars.get("PEx_PddPeripheries");
				String addresses = vars.get("PEx_PddPeripheriesFirstParams");
				if(!UtilsText.isEmpty(peripherials) && !UtilsText.isEmpty(addresses)){
					// The lists are matched by index: with PEx_PddPeripheries "A;B" and
					// PEx_PddPeripheriesFirstParams "a1;a2", module B takes a2.
					String[] peripherialsArr = peripherials.split(";");
					String[] addressesArr = addresses.split(";");
					for(int i = 0; i < peripherialsArr.length; ++i){
						if(getName().equals(peripherialsArr[i])){
							periphAddress = addressesArr[i]; 
							break;
						}
					}
				}
			}
		}
		
		// replaceAll treats its first argument as a regular expression and its second as a
		// replacement pattern, so $ or \ in a name is interpreted rather than copied.
		result = result.replaceAll("#MODULE#", getName());
		result = result.replaceAll("#ARCHIO#", getCallAs());
		result = result.replaceAll("#MACRO#", macro.getName());
		// Parameters are filled only when the macro has arguments and an address was found;
		// otherwise #PARAMS# becomes empty.
		if(macro.getArguments().length != 0 && periphAddress != null){
			
			StringBuilder sb = new StringBuilder();
			// peripheral_address arguments take the address and all others their own name, joined
			// with ", ": arguments base (peripheral_address) and v (number) give "addr, v".
			if(ExpandAllParameters){
				for(PddMacroArgument arg : macro.getArguments() ){
					if(sb.length() > 0) sb.append(", ");
					
			        if (periphAddress != null && "peripheral_address".equals(arg.getType())) {
					                    	sb.append(periphAddress);
			        }else{
				        sb.append(arg.getName());
			        }
				}
			}else{
				// Without full expansion only the address is written, followed by a comma when
				// more arguments follow, so a macro with two arguments gives "addr,".
				if(macro.getArguments().length > 0){
					sb.append(periphAddress); 
					if(macro.getArguments().length > 1)
						sb.append(",");
				}
			}
			result = result.replaceAll("#PARAMS#", sb.toString());
		}else{
			result = result.replaceAll("#PARAMS#", "");
		}
		return result;
	}
	
	public void setSupportedCpus(List<String> cpus) {
		this.supportedCpus = cpus;
	}

	public List<String> getSupportedCpus() {
		return supportedCpus;
	}

	public boolean isSupportedCpu(String cpuName) {
		if (supportedCpus == null) return true;
		return supportedCpus.contains(cpuName);
	}

	public void setSourceFile(String sourceFileName) {
		this.sourceFileName = sourceFileName;
	}
	
	public String getSourceFile() {
		return sourceFileName;
	}
	
	@Override
	public String toString() {
		return "PddModule [name=" + name + ", hint=" + hint + ", lowLevelModule=" + lowLevelModule + ", mappingTo=" + mappingTo + "]";
	}
	
}
