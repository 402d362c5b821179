/*
 * Builds the wizard's list of toolchain configurations from XML files on disk when it is
 * constructed. loadDatabase lists the files ending in ".xml" in XML_DATA_DIR under the configured
 * system directory and parses each with XmlUtils. Every "toolchain" child of a document's root is
 * loaded into a ToolChainConfiguration, and the lookup methods then pick loaded toolchains by id.
 */
package com.lorridor.ui.pewizard.config;

import com.lorridor.configuration.PEConfiguration;
import com.lorridor.debug.Logging;
import com.lorridor.utils.xml.XmlUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Processor Expert wizards are based on configuration files called tool configuration.
 * Contents of directory CPE/wizard_data/wizards/tool_configs is scanned 
 * for *.xml files for wizard database.
 */
public class ToolsDatabase {
	private static final String XML_ELEMENT_TOOLCHAIN = "toolchain";
	public static final String XML_DATA_DIR="CPE"+File.separatorChar+"wizard_data"+File.separatorChar+"wizards"+File.separatorChar+"tool_configs";
	private static final String XML_EXTENSION = ".xml";
	private Collection<ToolChainConfiguration> configurations = new ArrayList<ToolChainConfiguration>();
	
	public static final String DEFAULT_CONFIGURATION = "com.lorridor.project.default";
	
	public ToolsDatabase() {
		super();
		loadDatabase();
	}
	
	
	/**
	 * Scans directory with XML files and load them into internal database
	 */
	protected void loadDatabase() {
		// A fresh list replaces the old one, so calling this again drops earlier results instead
		// of adding duplicates.
		configurations = new ArrayList<ToolChainConfiguration>();
		FilenameFilter filter = new FilenameFilter() {
	         public boolean accept(File dir, String name) {
	            // The suffix check is case-sensitive, so a file named "a.XML" is skipped.
	            return name.endsWith(XML_EXTENSION);
	         }
	      };
	    // The path is built from PEConfiguration's system directory and its relative config
	    // directory, plus XML_DATA_DIR.
	    File dbDir = new File(PEConfiguration.SystemDirectory +File.separatorChar+ PEConfiguration.ConfigPERelDirectory+File.separatorChar+XML_DATA_DIR);
	    File files[] = dbDir.listFiles(filter);
	    // listFiles returns null when the directory is missing or cannot be read; then the problem
	    // is logged and the database stays empty.
	    if (files == null) {
	    	Logging.log("Cannot read files for wizard - probably uncorrect SystemDirectory '"+PEConfiguration.SystemDirectory + "'", "com.elnerix.lorridor.ui.pewizard");
	    	return;
	    }
		// listFiles gives no fixed order, so the order of the configurations follows the file
		// system listing.
		for(File f : files) {
			Document doc = XmlUtils.getDocumentFromFile(f);
			// A file that fails to parse is logged and skipped, and the remaining files still
			// load.
			if (doc != null) {
				
				@SuppressWarnings("unchecked")
				List<Element> toolchainElements = doc.getRootElement().getChildren(XML_ELEMENT_TOOLCHAIN);
				for(Element toolChElement : toolchainElements) {
					ToolChainConfiguration config = new ToolChainConfiguration();
					config.load(toolChElement);
					getConfigurations().add(config);	
				}
			} else {
				Logging.log("Error loading XML new project wizard for file " + f.getAbsolutePath(), "com.elnerix.lorridor.ui.pewizard");
			}
		}
	}
	
	/**
	 * @return the configurations
	 */
	public Collection<ToolChainConfiguration> getConfigurations() {
		return configurations;
	}

	/**
	 * @param ids matching IDs
	 * @return configurations with matching IDs
	 */
	public Collection<ToolChainConfiguration> getConfigurations(
			Collection<String> ids) {
		ArrayList<ToolChainConfiguration> list = new ArrayList<ToolChainConfiguration>();
		
		// Matches keep database order, and every toolchain with a listed id is returned, even when
		// ids repeat.
		for(ToolChainConfiguration toolChain : configurations) {
			if (ids.contains(toolChain.getId())) {
				list.add(toolChain);
			}
		}
		
		return list;
	}
	
	/**
	 * 
	 * @param ids  configuration IDs
	 * @return array of configuration elements
	 */
	public ToolChainConfiguration[] getConfigurationsArr(
			Collection<String> ids) {
		Collection<ToolChainConfiguration> collection = getConfigurations(ids);
		// Returns an empty array when no id matches.
		return collection.toArray(new ToolChainConfiguration[0]);
	}


	/**
	 * @return default configuration(s)
	 */
	public ToolChainConfiguration[] getDefaultConfigurationsArr() {
		// Picks the toolchains whose id equals DEFAULT_CONFIGURATION and returns an empty array
		// when none was loaded.
		return getConfigurationsArr(Arrays.asList(DEFAULT_CONFIGURATION));
	}
}
