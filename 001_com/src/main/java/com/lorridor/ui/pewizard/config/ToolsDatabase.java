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

/** This class represents database of tools, or configuration set of toolchain of different processors.
 * Database is built from all XML files that are available for a wizard in the
 * {wizard_data}/wizards/tool_configs directory.
 */
public class ToolsDatabase {

	/** XML element starting a toolchain */
	private static final String XML_ELEMENT_TOOLCHAIN = "toolchain";

	/** XML wizards configuration file directory */
	private static final String XML_DATA_DIR = "CPE" + File.separatorChar + 
        "wizard_data" + File.separatorChar + "wizards" + File.separatorChar + "tool_configs";
	
	/** XML extension */
	private static final String XML_EXTENSION = ".xml";
	
	/** Configurations available in the database. */
	private Collection<ToolChainConfiguration> configurations;
		
	/** pseudo-ID, used when default configuration (all - for empty projects,
	 * for panels that do not key-in the family AND tool-specifics) is used */
	public final static String DEFAULT_CONFIGURATION = "com.lorridor.project.default";
	
	/** Constructor of the tools database. Initialises the database, and also loads database
	 * from the XML files.
	 */
	public ToolsDatabase() {
	    loadDatabase();
	}
	
	/** Loads the database from all XML files in the wizard data directory. */
	protected void loadDatabase() {
	    // The list is rebuilt on each call, so reloading replaces the earlier contents instead of
	    // appending to them.
	    configurations = new ArrayList<ToolChainConfiguration>();
	    
		FilenameFilter filter = new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.endsWith(XML_EXTENSION);
			}
		};
				
		// The directory is worked out from PEConfiguration when loading runs, that is, once in the
		// constructor.
		File dbDir = new File(PEConfiguration.SystemDirectory + File.separatorChar + 
		        PEConfiguration.ConfigPERelDirectory + File.separatorChar + XML_DATA_DIR);
		
		// listFiles returns null when the directory is missing or unreadable. The database then
		// stays empty but never null.
		File[] files = dbDir.listFiles(filter);
		if (files == null) {
	        Logging.log("Cannot read files for wizard - probably uncorrect SystemDirectory '" + PEConfiguration.SystemDirectory + "'", "com.elnerix.lorridor.ui.pewizard");
			return;
		}
		
		// listFiles has no guaranteed order, so the order of chains coming from different files is
		// unspecified.
		for (File f : files) {
			Document doc = XmlUtils.getDocumentFromFile(f);
			if (doc != null) {
				// Only direct toolchain children of the root are loaded. A file that fails to
				// parse is logged and skipped, and the other files still load.
				List<Element> toolchainElements = doc.getRootElement().getChildren(XML_ELEMENT_TOOLCHAIN);
				for (Element toolChElement : toolchainElements) {
					ToolChainConfiguration config = new ToolChainConfiguration();
					config.load(toolChElement);
					getConfigurations().add(config);
				}
			} else {
		        Logging.log("Error loading XML new project wizard for file " + f.getAbsolutePath(), "com.elnerix.lorridor.ui.pewizard");

		    }
		}
	}
	
	/** Provides collection of all configurations in the database. This methods provide
	 * complete collection for all IDs, which is used for devices that do not relate to
	 * tools.
	 * @return complete collection of all configurations.
	 */
	public Collection<ToolChainConfiguration> getConfigurations() {
		return configurations;
	}
	
	/** Provides configurations for IDs (names of CPU families) or 
	 * {@link ToolsDatabase.DEFAULT_CONFIGURATION} which is used for
	 * empty configuration.
	 * @param ids collection of IDs of particular families.
	 * @return collection of configurations applicable to families (selected
	 * panels
	 */
	public Collection<ToolChainConfiguration> getConfigurations(Collection<String> ids) {
		ArrayList<ToolChainConfiguration> list = new ArrayList<ToolChainConfiguration>();
		for (ToolChainConfiguration toolChain : configurations) {
			// Ids must match exactly. Chains from several files that share an id are all returned,
			// and a null ids collection throws NullPointerException.
			if (ids.contains(toolChain.getId())) {
				list.add(toolChain);
			}
		}
		return list;
	}
	
	/** Provides configurations as an array. @see #getConfigurations(Collection)
	 * @param ids collection of IDs of particular families.
	 * @return array of configurations applicable to families (selected
	 * panels) or default ones.
	 */
	public ToolChainConfiguration[] getConfigurationsArr(Collection<String> ids) {
		Collection<ToolChainConfiguration> collection = getConfigurations(ids);
		return collection.toArray(new ToolChainConfiguration[0]);
	}
	
	/** Collection of default configurations, which contain configurations
	 * applied to EVERY project (regardless of tool specifics). */
	public ToolChainConfiguration[] getDefaultConfigurationsArr() {
		// Default chains are simply those whose id equals DEFAULT_CONFIGURATION.
		return getConfigurationsArr(Arrays.asList(DEFAULT_CONFIGURATION));
	}
}
