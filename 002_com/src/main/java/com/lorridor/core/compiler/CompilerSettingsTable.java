package com.lorridor.core.compiler;

import com.lorridor.configuration.PEConfiguration;
import com.lorridor.core.PEApi;
import com.lorridor.core.PECoreActivator;
import com.lorridor.packages.Packages;
import com.lorridor.files.IPEFile;
import com.lorridor.utils.files.UtilsFile;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.jdom.Document;
import org.jdom.Element;

/**
 * This class represents the list of compiler settings I know, the database of compilers. Other
 * classes ask me about compiler setting. <br>
 * <br>
 * I am basically a singleton because the list of compiler settings is constant and I find no reason
 * to have many instances of myself.
 */
public class CompilerSettingsTable {
	
	/* Constants - definition of XML tags in compiler definition files */
	private static final String XML_TAG_OPTIONS = "Options"; //$NON-NLS-1$
	
	/** XML tag in *.cmplr file which determines the name of the appropriate NPW wizard (or "" if no other than basic wizard is appropriate) */
	private static final String XML_TAG_NPW_WIZARD_ID = "NPWWizardID"; //$NON-NLS-1$
	
	/** XML tag in *.cmplr file which determines the language of the toolchain: Eg. "C Compiler" or "C++ Compiler" */
	private static final String XML_TAG_C_LANGUAGE = "C_Language"; //$NON-NLS-1$

	/** XML tag in *.cmplr file which determines the cmplrName to be diaplayed to the user */
	private static final String XML_TAG_UI_COMPILER_NAME = "UI_CompilerName"; //$NON-NLS-1$


	/** Tool name id which identifies the compoler definition */
	private final static String XML_TAG_C_DESCRIPTION = "C_Description"; //$NON-NLS-1$
	
	/** Extension of the compiler definition files */
	private final static String CMPLR_EXT = ".cmplr"; //$NON-NLS-1$
	
	
	/* Constant for the device initialization */
	public final static String DEVICE_INIT = "MCU_INIT"; //$NON-NLS-1$
	
	/* Constants used for the compiler type. */
	public final static String CLASSIC_PE = "CLASSIC_PE"; //$NON-NLS-1$


	/** Singleton instance */
	static CompilerSettingsTable instance = null;

	/**
	 * Instance accessor.
	 * @return the instance of the compiler settings database.
	 */
	public static CompilerSettingsTable getDefault() {
		// The first call scans and parses every *.cmplr file. Later calls through this accessor
		// return the same table, so files added afterwards are not seen.
		if (instance == null) instance = new CompilerSettingsTable(); 
		return instance;
	}

	/**
	 * List of all compiler settings I know, the database.
	 * <br>
	 * Key: id of new compiler (ToolId, Toolchain name), eg. "cwgcc", should equal to the compilerId.
	 * <br>
	 * Value: CompilerSettingsRecord record
	 */
	Hashtable<String, CompilerSettingsRecord> table;
	

	/**
	 * Constructor. Pared to singleton. I populate the database of compiler definitions.
	 *
	 */
	public CompilerSettingsTable() {
		super();
		// The table must exist before loadCompilerTable runs, because loading starts by clearing
		// it.
		table = new Hashtable<String, CompilerSettingsRecord>();
		loadCompilerTable();
	}
	
	
	/**
	 * This method at first removes all loaded Compiler definitions and then loads Compiler definitions which are found in
	 * the project build tool definitions directory.
	 */
	private void loadCompilerTable() {

		// Fist of all - there is no compilers in the table
		table.clear();

		//First of all let's collect auto-built list of supported compilers
		final Packages packages = PEApi.getPEApplication().getPackages();
		// Only names ending in ".cmplr" are accepted, and the match is case-sensitive, so
		// "x.CMPLR" is skipped.
		IPEFile[] files = packages.listFiles(null, PEConfiguration.CompilerRelDirectory, new FilenameFilter() {
			@SuppressWarnings("synthetic-access")
			public boolean accept(File directory, String filename) {
				if (filename.endsWith(CMPLR_EXT)){					
					return true;
				}
				return false;
			}
		});

		// Loop over all the compilers I know
		for (IPEFile file : files) {
			// The record keeps the bare file name, so "cwxsc08.cmplr" becomes "cwxsc08". This is
			// what translateIdToFileName returns.
			String fileName = UtilsFile.getFileNameWithoutExtension(file.getName());

			Document fileXml = PEApi.getPEApplication().getSystemFileAsDocument(null, file.getAbsolutePath()); 

			// An unreadable or unparsable definition is skipped without any log entry.
			if (fileXml == null) continue;

			// Now I have the JDOM document fileXml
			CompilerSettingsRecord settings = new CompilerSettingsRecord();
			settings.setFileName(fileName);
			final Element root = fileXml.getRootElement();
			// Each *.cmplr file is expected to have an Options element under its root, because its
			// children are read with no null check.
			final Element options = root.getChild(XML_TAG_OPTIONS);
			
			// Read the cmplr Id (C_Description) and its UI display name (UI_CompilerName)
			settings.setCompilerId(options.getChildText(XML_TAG_C_DESCRIPTION));
			// C_Description is the table key, so a definition without it is dropped.
			if (settings.getCompilerId() == null) continue;
			String compilerName = options.getChildText(XML_TAG_UI_COMPILER_NAME);

			// Without UI_CompilerName, the id doubles as the display name shown to the user.
			if (compilerName != null)
				settings.setCompilerName(compilerName);
			else
				settings.setCompilerName(settings.getCompilerId());

			settings.setLanguage(options.getChildText(XML_TAG_C_LANGUAGE));
			settings.setWizardId(options.getChildText(XML_TAG_NPW_WIZARD_ID));

			// Collect the target families and compiler types
			List<Element> optionsElements=options.getChildren();
			ArrayList<String> families=new ArrayList<String>();
			ArrayList<String> compilerTypes=new ArrayList<String>();
			for (Element optionEl:optionsElements){
				// Tag names are compared ignoring case and the text is trimmed. Both tags may
				// repeat, and every occurrence is collected in document order.
				if ("C_TargetFamily".equalsIgnoreCase(optionEl.getName())){ //$NON-NLS-1$
					families.add(optionEl.getTextTrim());
				}
				else if ("C_CompilerType".equalsIgnoreCase(optionEl.getName())) { //$NON-NLS-1$
					compilerTypes.add(optionEl.getTextTrim());
				}
			}
			
			settings.setFamilies(families);
			// A definition with no C_CompilerType counts as a Classic PE compiler, so its type
			// list is never empty.
			if (compilerTypes.size() == 0) {
				// If C_CompilerType is missing, consider it as an old Classic PE compiler
				compilerTypes.add(CLASSIC_PE);
			}
			// Records are keyed by compiler id, so a later file with the same C_Description
			// replaces the earlier record.
			settings.setCompilerTypes(compilerTypes);

			// Add the compiler to the table
			table.put(settings.getCompilerId(), settings);
		}// end loop over files

		// An empty table is not an error here. Lookups then fall back to returning their input.
		if (table.size()==0){
			PECoreActivator.logAppend(IStatus.WARNING, "No compiler (*"+CMPLR_EXT+") definition has been loaded"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}


	/**
	 * Translation method. Translates compiler settings ID given in toolchain configuration
	 * (eg. "cwgcc") to file name (e.g. "cwxsc08").
	 * <br>
	 * If the compiler ID is unknown, I return the destCompilerName unchanged as a default.
	 * @param destCompilerName Compiler settings ID, equal to the instance variable <code>ToolId</code> in the toolchain configuration.
	 * @return Processor Expert file name of compiler setting equal to the <code>ToolId</code> given. Equal to the parameter if not found.
	 */
	public String translateIdToFileName(String destCompilerName) {
		CompilerSettingsRecord settings = table.get(destCompilerName);
		// An unknown id is returned unchanged, so callers cannot tell a miss from an id that
		// equals its file name.
		if (settings == null) return destCompilerName;
		return settings.getFileName();

	}

	/**
	 * Returns list of names of all compilers for a given target family.
	 * Returned compilers support defined family.
	 * @param chipFamily Family for which the list of supported compilers has to be returned.
	 * If value of this parameter is <code>null</code>, <code>null</code> is returned.
	 * @param projectType Compiler type to be supported
	 * @return If <code>chipFamily</code> is <code>null</code>, returned value is <code>null</code>. Otherwise it has to be a
	 * real collection. Elements of the collection are from the <code>CompilerSettingsTable.table.Key</code> which identifies the compiler (cmplr file).
	 */
	public Collection<String> getCompilerIdsByFamily(String chipFamily, String projectType) {
		
		Collection<CompilerSettingsRecord> compilers = getCompilersByFamily(chipFamily, projectType);
		
		// This is null only when chipFamily is null. A known family with no matching compiler
		// gives an empty list.
		if (compilers == null) 
			return null;
		
		List<String> result = new ArrayList<String>(compilers.size());

		for (CompilerSettingsRecord settingsRecord : compilers) {
			result.add(settingsRecord.getCompilerId());
		}
		
		return result;
	}

	/**
	 * Returns a list of compilers for a given target family.
	 * Returned compilers supports a given family.
	 * @param chipFamily Family for which the list of supported compilers has to be returned.
	 * If value of this parameter is <code>null</code>, <code>null</code> is returned.
	 * @param projectType The projectType of a toolchain
	 * @return If <code>chipFamily</code> is <code>null</code>, returned value is <code>null</code>. Otherwise it has to be a real collection.
	 */
	public Collection<CompilerSettingsRecord> getCompilersByFamily(String chipFamily, String projectType) {
		
		if (chipFamily == null) 
			return null;

		List<CompilerSettingsRecord> result = new ArrayList<CompilerSettingsRecord>();
		// The family must match one entry exactly, including case. A null projectType disables the
		// type filter. Result order follows Hashtable iteration, which has no defined order.
		for (CompilerSettingsRecord settingsRecord : table.values()) {
			if ((chipFamily != null) && !settingsRecord.getFamilies().contains(chipFamily))
				continue;

			if ((projectType != null) && !settingsRecord.supportsProjectType(projectType))
				continue;

				result.add(settingsRecord);
		}
		
		return result;
	}

	/**
	 * Returns a set of all known compilers IDs as strings 
	 * @return a set of Compiler ID string
	 */
	public Set<String> getCompilers() {
		// The key set is a live view of the table, so removing an element from it also removes the
		// compiler record.
		return table.keySet();
	}	
	
	/**
	 * Returns a record of given compiler
	 * @return a compiler record
	 */
	public CompilerSettingsRecord getCompiler( String compilerId){
		return table.get(compilerId);
	}
	
	
	/**
	 * Finds the compiler id of the compiler with the given display name.
	 * @param compilerName the compiler display name
	 * @return the compiler id, or the given name if no compiler matches
	 */
	public String getCompilerIdByName( String compilerName){
		// With assertions disabled, a null name is returned as null instead of failing.
		assert(compilerName != null);
		if (compilerName == null) {
			return compilerName;
		}
		
		// The first record with an equal display name wins. If names repeat, which id is returned
		// depends on Hashtable iteration order.
		for (CompilerSettingsRecord cmplr : table.values()) {
			if (compilerName.equals(cmplr.getCompilerName())){
				return cmplr.getCompilerId();
			}
		}

		return compilerName;
	}
}
