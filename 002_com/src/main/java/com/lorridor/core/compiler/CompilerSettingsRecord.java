package com.lorridor.core.compiler;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Class describes compiler settings record
 */

public class CompilerSettingsRecord 
{
	/**
	 * Compiler ID 
	 */
	private String compilerId;
	/**
	 * Compiler file name
	 */
	private String fileName;
	
	/**
	 * Compiler Language
	 */
	private String language;
	
	/**
	 * Compiler Families
	 */
	private Collection<String> families;
	
	/**
	 * Same compilers with difference project types 
	 */
	private ArrayList<String> compilerTypes;
	
	/**
	 * Id of template assigned to this compiler
	 */
	private String wizardId;
	
	/**
	 * Compiler name
	 */
	private String compilerName;

	/**
	 * @return Compiler Id
	 */
	public String getCompilerId()
	{
		// Fields stay null until their setter is called. Nothing here checks for missing values.
		return compilerId;
	}
	/**
	 * Set compiler Id
	 * @param compilerId
	 */
	public void setCompilerId(String compilerId)
	{
		this.compilerId = compilerId;
	}
	/**
	 * @return File name
	 */
	public String getFileName()
	{
		return fileName;
	}
	/**
	 * Set File name of compiler
	 * @param fileName
	 */
	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}
	/**
	 * Set compiler language
	 * @param language
	 */
	public void setLanguage(String language)
	{
		this.language = language;
	}
	/**
	 * Get compiler language
	 * @return
	 */
	public String getLanguage()
	{
		return language;
	}
	/**
	 * Set compiler families
	 * @param families
	 */
	public void setFamilies(Collection<String> families) 
	{
		// The given collection is stored as is, not copied.
		this.families = families;
	}
	/**
	 * Get compiler families
	 * @return
	 */
	public Collection<String> getFamilies() 
	{
		return families;
	}
	/**
	 * Set compiler types
	 * @param compilerTypes
	 */
	public void setCompilerTypes(ArrayList<String> compilerTypes) 
	{
		// The given list itself is stored, so later changes the caller makes to it change what
		// supportsProjectType answers.
		this.compilerTypes = compilerTypes;
	}
	/** 
	 * Get compiler types
	 * Same compiler can have <types> entry that tells for which project types this compiler can be used
	 * @return
	 */
	public ArrayList<String> getCompilerTypes() 
	{
		// Returns the stored list itself, so changes made through it affect this record.
		return compilerTypes;
	}
	/** 
	 * Check if compiler supports project type
	 * Returns true if compiler doesn't have project type limitation,
	 * otherwise returns whether the type is in the list
	 * @param type
	 * @return
	 */
	public boolean supportsProjectType(String type)
	{
		// A null or empty type list means the compiler has no project-type limit. Otherwise the
		// match is by equals. For example, types ["a"] supports "a" but not "A".
		if(compilerTypes==null || compilerTypes.size() == 0)
			return true;
		return compilerTypes.contains(type);
	}
	/**
	 * Set Id of wizard/template assigned to compiler
	 * @param wizardId
	 */
	public void setWizardId(String wizardId) 
	{
		this.wizardId = wizardId;
	}
	/**
	 * Get Id of wizard/template assigned to compiler
	 * @return
	 */
	public String getWizardId() 
	{
		return wizardId;
	}
	 
	public String getCompilerName()
	{
		return compilerName;
	}
	public void setCompilerName(String compilerName)
	{
		this.compilerName = compilerName;
	}
}
