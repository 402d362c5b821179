/*
 * Holds what one definition document yields: modules, header module names, a display name and a
 * chip id. PddLoader fills it through the setters and writes it back from the fields, and callers
 * narrow the modules for one chip with getModulesFiltered.
 */
package com.lorridor.pdd.macros;

import java.util.ArrayList;

public class PddInfo {
	protected String pddName;
	protected String chipId;
	protected PddModule[] modules;
	protected String[] hModules;
	
	/**
	 * Empty arrays instead of null let loops over modules and header names run without checks;
	 * chipId stays null until set.
	 */
	public PddInfo(){
		pddName = "PDD";
		modules = new PddModule[0];
		hModules = new String[0];
	}
	
	public PddModule[] getModules() {
		return modules;
	}
	
	public void setModules(PddModule[] modules) {
		this.modules = modules;
	}

	/**
	 * Keeps the modules whose isSupportedCpu accepts chipId. When none is dropped the original
	 * array itself is returned, not a copy, so changes to the result reach this object.
	 */
	public PddModule[] getModulesFiltered(String chipId) {
		ArrayList<PddModule> filteredModules = new ArrayList<PddModule>(modules.length);
		for (PddModule module : modules) {
			if (module.isSupportedCpu(chipId))
				filteredModules.add(module);
		}
		if (filteredModules.size() == modules.length) return modules;
		return filteredModules.toArray(new PddModule[filteredModules.size()]);
	}
	
	public String[] getHModules() {
		return hModules;
	}
	
	public void setHModules(String[] modules) {
		this.hModules = modules;
	}
	
	public String getChipId()
	{
		return chipId;
	}
	
	public void setChipId(String chipId)
	{
		this.chipId = chipId;
	}
	
	public String getPddName()
	{
		return pddName;
	}
	
	public void setPddName(String pddName)
	{
		this.pddName = pddName;
	}
	
	@Override
	public String toString() {
		String modulesString = "";
		for (PddModule module : modules) {
			if (modulesString.length()!=0) modulesString += ", ";
			modulesString += module.getName();
		}
		return "PddInfo [chipId=" + chipId + ", pddName=" + pddName + ", modules=[" + modulesString + "]]";
	}
}
