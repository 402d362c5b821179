package com.lorridor.core.compiler;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This class contains compiler/toolchain settings for an specific compiler
 * 
 */
public class CompilerSettingsRecord {
	
	private String compilerId;
	private String fileName;
	private String language;
	private Collection<String> families;
	private ArrayList<String> compilerTypes;
	
	public String getCompilerId() {
		return compilerId;
	}
	public void setCompilerId(String compilerId) {
		this.compilerId = compilerId;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	public String getLanguage() {
		return this.language;
	}
	
	/**
	 * @param families set of processor families that compiler supports
	 */
	public void setFamilies(Collection<String> families) {
		this.families = families;
	}
	/**
	 * @return set of processor families supported by this compiler
	 */
	public Collection<String> getFamilies() {
		return families;
	}
	
	/**
	 * The list is stored as given, not copied, and the getter returns the same instance.
	 */
	public void setCompilerTypes(ArrayList<String> compilerTypes) {
		this.compilerTypes = compilerTypes;
	}
	
	public ArrayList<String> getCompilerTypes() {
		return compilerTypes;
	}
	
	/**
	 * A null or empty type list means every project type is supported. Otherwise the match is an
	 * exact, case-sensitive contains check.
	 */
	public boolean supportsProjectType(String type) {
		if (this.compilerTypes == null || this.compilerTypes.size() == 0) {
			//if we didn't specify the project type, this means it's supported by ALL project types
			return true;
		} else {
			return this.compilerTypes.contains(type);
		}
	}
}
