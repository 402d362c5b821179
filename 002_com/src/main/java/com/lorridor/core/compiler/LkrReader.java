package com.lorridor.core.compiler;

import com.lorridor.core.PEApi;
import com.lorridor.core.PECoreActivator;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.debug.Logging;

import java.io.File;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.jdom.Document;
import org.jdom.Element;

/**
 * Class responsible for analyzing the *.xlkr files and determining the marco defined symbols
 * according to a given cmplr setting from project and compiler version (linker release, ...).
 * Usage example:
 * initialize LkrReader class (project)
 * LkrReader.readLkrFiles(): Automatic list of lkr files
 * LkrReader.updateToolchainSettings() after modifying CDT properties (synchronize macro and include path symbol settings)
 */
public class LkrReader {

	/** The symbol defined when no xLkr file has been loaded */
	private static final String XLKR_UNKNOWN_TOOLCHAIN_SYMBOL = "PE_G_XLKR_Unknown_Toolchain";

	/** The value of the symbol defined when no xLkr file has been loaded */
	private static final String XLKR_UNKNOWN_TOOLCHAIN_VALUE = "unknown";

	private IProject project;

	private Object caller;

	private BuildSettingsReader settingsReader;
	private SupportedCompilers supportedCompilers;

	private Vector<LkrFile> files;

	public LkrReader(IProject project, Object caller) {
		this.project = project;
		this.caller = caller;
		supportedCompilers = SupportedCompilers.getDefault();
		settingsReader = new BuildSettingsReader(this.project);
		files = new Vector<LkrFile>();
	}

	/**
	 * Checks if the given compiler is supported.
	 * @param compiler the tool id
	 * @return true if the compiler is supported
	 */
	private boolean isThisCompilerApplicable(String compiler) {
		return supportedCompilers.isSupported(compiler);
	}

	/**
	 * Reads the xLkr files of the supported build tools used in the project.
	 */
	public void readLkrFiles() {
		// Clearing first keeps repeated calls from accumulating duplicate files.
		clearLkrFiles();

		// Get certain supported tools, any tool supported?
		if (!supportedCompilers.isAnyCompilerSupported()){
			if (PECoreActivator.DEBUG_XLKR){
				Logging.log("No compiler supported, no XLKR file loaded.", "com.elnerix.lorridor.core");  //$NON-NLS-1$ //$NON-NLS-2$
			}
			return;
		}
		
		// Get all ids from toolchain, programmer
		String compilerIds[] = settingsReader.getAllToolsIds();
		// Tools not in SupportedCompilers are skipped, and each remaining tool id loads at most
		// one file.
		for (String id:compilerIds) {
			if (!isThisCompilerApplicable(id)){
				continue;
			}

			if (PECoreActivator.DEBUG_XLKR){
				Logging.log("Reading the XLKR file for tool: "+id, "com.elnerix.lorridor.core");  //$NON-NLS-1$ //$NON-NLS-2$
			}

			LkrFile lkr = loadLkrFile(id);

			if (lkr != null) {
				files.add(lkr);
			}
		}

		if (files.isEmpty() && PEDebug.isFSLdebug()) {
			Logging.log("{{INTERNAL}} No XLKR file matched for build tools selected in the Eclipse project.", "com.elnerix.lorridor.core"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Loads defined symbols using the information contained in xLkr file.
	 * @param toolId
	 * @return the loaded file, or null if it could not be read
	 */
	private LkrFile loadLkrFile(String toolId) {
		// The path is relative to the system files, so tool id "cwgcc" gives
		// "Config/Compiler/cwgcc.xlkr" with the platform separator.
		String fileName = "Config" + File.separator + "Compiler" + File.separator + toolId + ".xlkr"; //$NON-NLS-1$ //$NON-NLS-2$

		Document doc = PEApi.getPEApplication().getSystemFileAsDocument(caller, fileName);

		if (doc != null) {
			Element root = doc.getRootElement();
			LkrFile lkr = new LkrFile();
			lkr.load(root);
			return lkr;
		} else {
			Logging.log("XLKR file: malformed XML or not readable: "+fileName, "com.elnerix.lorridor.core"); //$NON-NLS-1$ //$NON-NLS-2$
			return null;
		}
	}


	/**
	 *  Clears all loaded symbols
	 */
	private void clearLkrFiles() {
		files.clear();
	}

	/**
	 * Returns all collected symbols from single or multiple xlkr files.
	 * @param resultSymbols
	 */
	public void getSymbols(Hashtable<String, String> resultSymbols) {
		for(LkrFile lkr: files) {
			// A failure in one file is only printed, and the remaining files are still processed.
			// Symbols the failing file already stored stay in the results.
			try{
				lkr.defineSymbols(resultSymbols, settingsReader);
			} catch(Exception e) {
				System.out.println("Failed defining symbols from xLkr file:"+lkr.getName());  //$NON-NLS-1$
				e.printStackTrace();
			}
		}

		// The placeholder symbol lets consumers tell that no xLkr file matched the project's
		// tools.
		if (files.isEmpty()) {
			resultSymbols.put(XLKR_UNKNOWN_TOOLCHAIN_SYMBOL, XLKR_UNKNOWN_TOOLCHAIN_VALUE);
		}
	}

	public Hashtable<String,String> getSymbolToolchainMapping() {
		Hashtable<String,String> result = new Hashtable<String, String>();

		for (LkrFile lkr: files) {
			// When files map the same symbol, the file loaded later wins.
			result.putAll(lkr.getMapping());
		}

		return result;
	}

	/**
	 * Updates the toolchain settings. Maps the macro symbol names with the toolchain settings IDs. 
	 * @param newSettings
	 * @param previousSettings
	 */
	public void updateToolchainSettings(Map<String, Object> newSettings, Map<String, Object> previousSettings) {
		boolean changed = false;
		
		// Both maps empty means nothing to clear or set, so the build info is left alone.
		if (newSettings.size() == 0 && previousSettings.size() == 0) {
			return;
		}

		// symbols missing in newSettings are added with an empty value so that they get cleared
		for (String key : previousSettings.keySet()) {
            // This mutates the caller's newSettings, which must therefore be modifiable. A removed
            // list symbol becomes an empty array, so its include paths are removed; any other
            // symbol becomes "".
            if (newSettings.get(key) == null){
            	Object newValue = "";
            	if (previousSettings.get(key) instanceof String[]) {
            		newValue = new String[0];
            	}
            	
            	newSettings.put(key, newValue);
            }
        }		
		
		for (LkrFile lkr: files) {
			changed |= lkr.updateToolchainSettings(newSettings, previousSettings, settingsReader);
		}

		// Build info is saved only when at least one option actually changed.
		if (changed) {
			settingsReader.saveBuildInfo(true);
		}
		
		if (PECoreActivator.DEBUG_XLKR) {
			Logging.log(changed ? "Build tools changed and saved" : "Build tools not changed", "com.elnerix.lorridor.core");
		}
	}

}
