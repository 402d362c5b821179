/*
 * Loads and indexes MCU and CPU derivative data from two XML sources: every .xml file in the
 * wizard variants directory gives per-MCU variants and configuration names keyed by MCU name, and
 * SupportedDerivatives.xml gives per-CPU family, subfamily, producer and database file keyed by
 * CPU name. Query methods read these maps, and getMcuFamily links them by looking up an MCU's
 * first variant component as a CPU name. A shared instance is kept behind a soft reference and
 * re-parses only SupportedDerivatives.xml when its file age grows; the variant files are read only
 * when a new instance is built.
 */
package com.lorridor.core.db;

import com.lorridor.configuration.PEConfiguration;
import com.lorridor.core.PEApi;
import com.lorridor.core.PEinterface.IPEApplication;
import com.lorridor.core.db.mcus.McuCpuVariant;
import com.lorridor.core.db.mcus.McuDerivative;
import com.lorridor.core.db.mcus.SupportedDerivativeCpuInfo;
import com.lorridor.debug.Logging;
import com.lorridor.utils.xml.XmlUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.ref.SoftReference;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.eclipse.core.runtime.Assert;
import org.jdom.Document;
import org.jdom.Element;

public class SupportedDerivatives {

	// XML constants
	private static final String CONFIGURATION_XML = "configuration";
	private static final String CONFIGURATIONS_XML = "configurations";
	/**
	 * Relative path; loadVariantsXmls prefixes it with the system directory.
	 */
	public static final String VARIANTS_CONFIGURATIONS_DIR = PEConfiguration.ConfigPERelDirectory + File.separator + "CPE" + File.separator + "wizard_data" + File.separator + "wizards";
	public static final String SUPPORTED_DERIVATIVES_XML_FILE = "Config" + File.separator + "SupportedDerivatives.xml";	
	private static final String MCU_NAME_XML = "mcu_name";
	private static final String CW_MCU_NAME_XML = "cw_mcu_name";
	protected static final String VARIANTS_XML = "variants";
	protected static final String VARIANT_XML = "variant";
	protected static final String CPU_XML = "cpu";
	protected static final String PINS_XML = "pins";
	protected static final String PACKAGE_XML = "package";
	protected static final String CPU_COMPONENT_XML = "component";
	protected static final String XML_EXTENSION = ".xml";
	/**
	 * CPU name to its info; this map and allFamilies are rebuilt on each parse of
	 * SupportedDerivatives.xml.
	 */
	private HashMap<String, SupportedDerivativeCpuInfo> derivatives; 
	/**
	 * MCU name to its variants and configurations, filled once per instance by loadVariantsXmls.
	 */
	private HashMap<String, McuDerivative> mcuVariants;
	private HashSet<String> allFamilies;
	

	/**
	 * Soft reference to the shared instance; its referent can be cleared by the garbage collector
	 * once nothing holds it strongly, and getSharedSupportedDerivatives then builds a fresh one.
	 */
	private static SoftReference<SupportedDerivatives> instanceRef = 
		new SoftReference<SupportedDerivatives>(null);
	
	
	/**
	 * File age recorded at the last parse of SupportedDerivatives.xml, compared with the current
	 * age to detect changes.
	 */
	private long supportedDerivativesFileAge=0L;
	private static  SupportedDerivatives instance;
	
	public SupportedDerivatives() {
		loadData();		
	}

	/**
	 * Refreshes an existing instance in place when the file age reported now is greater than the
	 * stored one, so callers already holding it see the new derivatives; only a cleared or
	 * never-created instance leads to a full load that also reads the variant files.
	 */
	public static SupportedDerivatives getSharedSupportedDerivatives() {
		// Reload the cached instance if the file has changed since it was loaded
		instance = instanceRef.get();
		if (instance == null || instance.getSupportedDerivativesFileAge() < PEApi.getPEApplication().fileAge(null, SUPPORTED_DERIVATIVES_XML_FILE)) {
			if (instance != null) {
				instance.loadSupportedDerivatives();
			}
		}
		if (instance == null) {
			instance = new SupportedDerivatives();
			instanceRef = new SoftReference<SupportedDerivatives>(instance);
		}
		return instance;
	}
		

	private void loadData() {
		loadVariantsXmls();
		loadSupportedDerivatives();
	}

	
	private void loadSupportedDerivatives() {
		IPEApplication application = PEApi.getPEApplication();	
		Document docDerivatives = application.getSystemFileAsDocument(null, SUPPORTED_DERIVATIVES_XML_FILE);
		// The age is recorded even when the document could not be read, so a null document is not
		// read again until the reported age increases.
		supportedDerivativesFileAge = application.fileAge(null, SUPPORTED_DERIVATIVES_XML_FILE);
		parseSupportedDerivatives(docDerivatives);
		

	}

	/**
	 * Loads all XML files from  VARIANTS_CONFIGURATIONS_DIR.
	 */
	private void loadVariantsXmls() {
		mcuVariants = new HashMap<String, McuDerivative>();
		// Create filter for XML files
		FilenameFilter filter = new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.endsWith(XML_EXTENSION);
			}
		};

		File dbDir = new File(PEConfiguration.SystemDirectory + File.separatorChar
				+ VARIANTS_CONFIGURATIONS_DIR);
		// Get all files for specified filter
		File[] files = dbDir.listFiles(filter);
		// listFiles returns null when the directory does not exist or cannot be read; mcuVariants
		// then stays empty and every MCU query returns nothing or null.
		if (files == null) {
			// Bad SystemDirectory?
        	Logging.log("Cannot read XML files with variants and configurations - probably uncorrect SystemDirectory '" + 
        			PEConfiguration.SystemDirectory +"'", "com.elnerix.lorridor.core");
        	return;
		}
		File[] filesCopy = files;
		for (File f: filesCopy) {
			// A file that yields no document is logged and skipped; the remaining files are still
			// parsed.
			Document doc = XmlUtils.getDocumentFromFile(f);

			if (doc != null) {
						parseVariants((Element) doc.getRootElement());
			} else {
				// malformed XML files?
				Logging.log("Cannot read XML files with variants and configurations - probably malformed content '"
						+ f.getAbsolutePath() + "'", "com.elnerix.lorridor.core");
			}
		}
	}

	private void parseVariants(Element root) {
		List<Element> list = root.getChildren(CW_MCU_NAME_XML);
		McuDerivative derivative;
		for (Element el:list) {
			derivative = new McuDerivative();
			derivative.mcuName = el.getChildTextTrim(MCU_NAME_XML);
			// The first entry for an MCU name wins and later ones are only logged; which file
			// comes first depends on listFiles, whose order File does not guarantee.
			if (mcuVariants.containsKey(derivative.mcuName)) {
				// Duplicated entries
				Logging.logDebug(MessageFormat.format("Duplicated mcu_name {0} in XML configurations in folder {1}", 
						derivative.mcuName, VARIANTS_CONFIGURATIONS_DIR), "com.elnerix.lorridor.core");
				continue;
			}
			
			Element variantsElement = el.getChild(VARIANTS_XML);
			List<Element> variants = variantsElement.getChildren(VARIANT_XML);
			Vector<McuCpuVariant> variantsArray = new Vector<McuCpuVariant>();
			McuCpuVariant cpuVariant;
			for (Element variantEl:variants) {
				cpuVariant = new McuCpuVariant();
				cpuVariant.setComponent(variantEl.getChildTextTrim(CPU_COMPONENT_XML));
				cpuVariant.setVariant(variantEl.getChildTextTrim(CPU_XML));
				cpuVariant.setPins(variantEl.getChildTextTrim(PINS_XML));
				cpuVariant.setPackage(variantEl.getChildTextTrim(PACKAGE_XML));
				variantsArray.add(cpuVariant);
			}
			// Variants keep document order, so variants[0] is the first listed variant, which
			// getMcuFamily relies on.
			derivative.variants = variantsArray.toArray(new McuCpuVariant[0]);
			Element configsElement = el.getChild(CONFIGURATIONS_XML);
			List<Element> configurations = configsElement.getChildren(CONFIGURATION_XML);
			Vector<String> configurationsArray = new Vector<String>();
			for (Element configEl:configurations) {
				// Configuration names are stored untrimmed, unlike the variant fields.
				configurationsArray.add(configEl.getText());
			}
			derivative.configurations = configurationsArray.toArray(new String[0]);
			
			// Insert into Map
			mcuVariants.put(derivative.mcuName, derivative);
		}
	}

	private void parseSupportedDerivatives(Document docDerivatives) {
		derivatives = new HashMap<String, SupportedDerivativeCpuInfo>();
		allFamilies = new HashSet<String>();
		// The maps are reset before this check, so a missing document leaves no derivatives and no
		// families rather than stale ones.
		if (docDerivatives == null) {
			// malformed XML files?
			Logging.log("Corrupted SupportedDerivatives.xml", "com.elnerix.lorridor.core");
			return;
		}
		
		Element root = (Element) docDerivatives.getRootElement();
		List<Element> cpuList = root.getChildren("CPU");
		SupportedDerivativeCpuInfo info;
		for (Element elCpu :  cpuList) {
			info = new SupportedDerivativeCpuInfo();
			// A CPU element missing BEAN or CPUDB, or a fam or prod attribute (intern on null
			// throws), lands in the catch and is skipped after its stack trace is printed; the
			// loop carries on with the next CPU.
			try {
				info.variant = elCpu.getAttributeValue("vrnt");
				info.name = elCpu.getChild("BEAN").getAttributeValue("name");
				Element cpudbEl = elCpu.getChild("CPUDB");
				info.file = cpudbEl.getAttributeValue("file");
				info.family = cpudbEl.getAttributeValue("fam").intern();
				info.subFamily = cpudbEl.getAttributeValue("subFam");
				info.producer = cpudbEl.getAttributeValue("prod").intern();
				// Keyed by the BEAN name attribute, so a later CPU with the same name replaces the
				// earlier one, while the earlier one's family stays in allFamilies.
				derivatives.put(info.name, info);
				allFamilies.add(info.family);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * 
	 * @param cpuName
	 * @return family or null, if there is no CPU
	 */
	public String getCpuFamily(String cpuName) {
		SupportedDerivativeCpuInfo info = derivatives.get(cpuName); 
		if (info == null) {
			return null;
		}
		return info.family;
	}	

	
	public String getCpuSubFamily(String cpuName) {
		SupportedDerivativeCpuInfo info = derivatives.get(cpuName); 
		if (info == null) {
			return null;
		}
		return info.subFamily;
	}

	/**
	 * @param mcuName
	 * @return MCU family (the same as cpu family) or null if MCU was not found
	 */
	public String getMcuFamily(String mcuName) {
		McuDerivative info = mcuVariants.get(mcuName);
		// An MCU with no variants has no component to look up, so it returns null like an unknown
		// MCU; otherwise the first variant's component must also be a CPU name in
		// SupportedDerivatives.xml or getCpuFamily returns null.
		if (info == null || info.variants.length==0) {
			return null;
		}
		return getCpuFamily(info.variants[0].getComponent());
	}
	
	/**
	 * Get configurations for given MCU 
	 * 
	 * @param chipMcuName 
	 * @return configurations or empty array
	 */
	public String[] getConfigurations(String chipMcuName) {
		// Assert.isNotNull throws on a null name before any lookup.
		Assert.isNotNull(chipMcuName, "Null chipName.");
		McuDerivative derivative = mcuVariants.get(chipMcuName);
		if (derivative == null) {
			return new String[0];
		}
		// Returns the stored array itself, so changes made by the caller show in later calls.
		return derivative.configurations;
	}
	
	/**
	 * Find all posible variants (cores) for this chip
	 * @param chipMcuName 
	 * @return String array with all variant names or empty array
	 */
	public String[] getVariants(String chipMcuName) {
		Assert.isNotNull(chipMcuName, "Null chipName.");
		McuDerivative derivative = mcuVariants.get(chipMcuName);
		if (derivative == null) {
			return new String[0];
		}
		Vector<String> values = new Vector<String>();
		for (McuCpuVariant variant:derivative.variants ) {
			values.add(variant.getVariant());
		}
		return values.toArray(new String[0]);
	}

	/**
	 * Get derivative info 
	 * 
	 * @param chipMcuName
	 * @return McuDerivative
	 */
	public McuDerivative getMcuDerivative(String chipMcuName) {
		Assert.isNotNull(chipMcuName, "Null chipName.");
		return  mcuVariants.get(chipMcuName);
	}
	
	/**
	 * Finds all variants (cores) possible for given CPU component 
	 * @param cpuComponent 
	 * @return String array
	 */
	public String[] getVariantsForCpu(String cpuComponent) {
		Assert.isNotNull(cpuComponent);
		Vector<String> values = new Vector<String>();
		// Matches components case-insensitively across all MCUs; a variant name shared by several
		// MCUs appears once per match, and the result is sorted alphabetically.
		for (McuDerivative derivative:mcuVariants.values()) {
			for (McuCpuVariant variant:derivative.variants ) {
				if (variant.getComponent().equalsIgnoreCase(cpuComponent)) {
					values.add(variant.getVariant());
				}
			}
		}
		// Sort results
		Collections.sort(values);
		return values.toArray(new String[0]);
	}

	/**
	 * 
	 * @param cpuComponent 
	 * @return array of MCU names that match specifed cpuComponent
	 */
	public String[] getMcuNamesForCpu(String cpuComponent) {
		Assert.isNotNull(cpuComponent);
		Vector<String> values = new Vector<String>();
		// Results follow HashMap iteration order without sorting, and an MCU appears once for each
		// of its variants whose component matches.
		for (McuDerivative derivative:mcuVariants.values()) {
			for (McuCpuVariant variant:derivative.variants ) {
				if (variant.getComponent().equalsIgnoreCase(cpuComponent)) {
					values.add(derivative.mcuName);
				}
			}
		}

		return values.toArray(new String[0]);
	}

	public Set<String> getAllMcuNames() {
		// Returns the map's live key view, so it reflects the map and removing a name from it
		// removes that MCU.
		return mcuVariants.keySet();
	}	
	


	public Set<String> getAllFamilies() {
		// Returns the internal set; a later parse of SupportedDerivatives.xml replaces it with a
		// new set rather than updating this one.
		return allFamilies;
	}


	interface FindMCUEvent {
		public void mcuNode(Element node);
	}
	
	public long getSupportedDerivativesFileAge() {
		return supportedDerivativesFileAge;
	}

}
