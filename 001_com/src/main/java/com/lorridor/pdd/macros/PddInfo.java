/*
 * Holds a conversion result: modules, header module names, chip id and the name of the description
 * source. Both arrays start empty, so a new instance can be saved before anything is set, and the
 * name defaults to "PDD".
 */
package com.lorridor.pdd.macros;

public class PddInfo {

	protected PddModule[] modules;
	protected String[] hModules;
	protected String chipId;
	protected String pddName = "PDD";
	
	public PddInfo() {
		this.modules = new PddModule[0];
		this.hModules = new String[0];
	}

	public PddModule[] getModules() {
		return modules;
	}

	public void setModules(PddModule[] modules) {
		this.modules = modules;
	}

	public String[] getHModules() {
		return hModules;
	}

	public void setHModules(String[] modules) {
		hModules = modules;
	}

	public String getChipId() {
		return chipId;
	}

	public void setChipId(String chipId) {
		this.chipId = chipId;
	}
	
	public String getPddName() {
		return pddName;
	}

	public void setPddName(String pddName) {
		this.pddName = pddName;
	}
	
}
