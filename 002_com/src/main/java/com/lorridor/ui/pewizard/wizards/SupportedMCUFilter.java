/*
 * Filters a viewer's bean headers so that processors unusable in the wizard are hidden. In
 * "MCU_INIT" mode, a header is hidden when no compiler is registered for its CPU family in that
 * mode, or when a "<family>.init.disabled" file is present in the configuration data directory.
 * The file check is cached per family. In every mode, CPU beans that have neither a CW_MCU_NAME
 * attribute nor any known MCU names are hidden. Categories and all other elements pass. Call
 * setPEModeID before filtering.
 */
package com.lorridor.ui.pewizard.wizards;

import com.lorridor.configuration.PEConfiguration;
import com.lorridor.core.BeanCategory;
import com.lorridor.core.IBaseBeanHeader;
import com.lorridor.core.PEApi;
import com.lorridor.core.compiler.CompilerSettingsTable;
import com.lorridor.core.db.SupportedDerivatives;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.debug.Logging;
import com.lorridor.ui.pewizard.config.ToolsDatabase;

import java.io.File;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

class SupportedMCUFilter extends ViewerFilter {
	private SupportedDerivatives supportedDerivatives;
	private String peModeId;
	private HashSet<String> enabledCpusMap;
	
	/**
	 * Caches the disable-file result per CPU family, so the file system is probed once per family
	 * for each filter instance.
	 */
	private HashMap<String, Boolean> deviceInitDisable = new HashMap<String, Boolean>();
	
	public SupportedMCUFilter() {
		supportedDerivatives = SupportedDerivatives.getSharedSupportedDerivatives();
		createEnabledCpusTable();
	}
	
	private void createEnabledCpusTable() {
		String enabledCpus[] = PEApi.getPEApplication().getListOfCPUs();
		
		enabledCpusMap = new HashSet<String>();
		
		if (enabledCpus != null) {
			for(String cpu: enabledCpus) {
				enabledCpusMap.add(cpu);
			}
			
			return;
		}		
	}
	
	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		if (element instanceof IBaseBeanHeader) {
			IBaseBeanHeader header = (IBaseBeanHeader)element;

			// A null mode, or any mode other than "MCU_INIT", skips both device-init checks.
			if ("MCU_INIT".equals(peModeId)) {
				CompilerSettingsTable compilerSettingsTable = CompilerSettingsTable.getDefault();
				Collection<String> compilerIds = compilerSettingsTable.getCompilerIdsByFamily(supportedDerivatives.getCpuFamily(header.getType()), 
						"MCU_INIT");
				
				// A null or empty compiler list means the family cannot be built in this mode, so
				// the header is hidden.
				if ((compilerIds == null) || (compilerIds.size() == 0)) {
					return false;
				}
				
				String family = supportedDerivatives.getCpuFamily(header.getType());
				Boolean disable = deviceInitDisable.get(family);
				
				// Null means this family was not probed yet; both true and false results are
				// stored, so a missing file is cached too.
				if (disable == null) {
					// The path is the configuration directory, then the XML data directory, then
					// "<family>.init.disabled".
					disable = PEApi.getPEApplication().fileExists(null, 
							PEConfiguration.ConfigPERelDirectory + File.separatorChar + ToolsDatabase.XML_DATA_DIR + File.separator + family + ".init.disabled");
					
					deviceInitDisable.put(family, disable);
				}
				
				if (disable) {
					return false;
				}
			}

			if (header.isCpuBean()) {
				// filter out CPU beans without CW_MCU_NAME attribute which have no MCU name
				// (missing <CWMCUNAME>_variants.xml file)
				if (header.getAttribute("CW_MCU_NAME") == null) {
					// MCU names are looked up only when the attribute is missing; any name found
					// keeps the bean.
					String names[] = supportedDerivatives.getMcuNamesForCpu(header.getType());
					
					if (names.length == 0) {
						if (PEDebug.isFSLdebug()) {
							String message = MessageFormat.format("CPU \"{0}\" does not have CW_MCU_NAME (missing the <CWMCUNAME>_variants.xml)", header.getType());
							
							// Logged only in debug mode, and each distinct message at most once.
							if (Logging.canOneOnceMessageBeReported(message)) {
								Logging.log(message, "com.elnerix.lorridor.ui.pewizard");
							}
						}
						
						return false;
					}
				}
			}
		} else if (element instanceof BeanCategory) {
			return true;
		}
		
		// Non-CPU bean headers that pass the mode checks, and elements of any other type, are
		// kept.
		return true;
	}
	
	public void setPEModeID(String peModeId) {
		this.peModeId = peModeId;
	}
	
	public String getPEModeID() {
		return peModeId;
	}
}
