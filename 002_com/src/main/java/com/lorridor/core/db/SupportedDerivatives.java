/*
 * Builds an in-memory catalogue of supported CPUs and MCUs from two XML sources. The CPU catalogue
 * comes from the SupportedDerivatives file, which the PE application reads at construction; each
 * entry holds a CPU's family, sub-family, producer and database file and is keyed by bean name.
 * The MCU catalogue maps each MCU name to its variants, conditions and configurations, and is read
 * lazily from every XML file in the wizard folder on the first query that needs it. A shared
 * instance sits behind a soft reference, and its CPU catalogue is re-read when the file is newer
 * than the last load; that path leaves the MCU catalogue as it is.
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
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.Assert;
import org.jdom.Document;
import org.jdom.Element;

public class SupportedDerivatives {
  private static final String SUPPORTED_XML_CPUDB = "CPUDB";
  private static final String SUPPORTED_XML_BEAN = "BEAN";
  private static final String SUPPORTED_ATTR_PROD = "prod";
  private static final String SUPPORTED_ATTR_SUB_FAM = "subFam";
  private static final String SUPPORTED_ATTR_FAM = "fam";
  private static final String SUPPORTED_ATTR_FILE = "file";
  private static final String SUPPORTED_ATTR_NAME = "name";
  private static final String SUPPORTED_ATTR_VRNT = "vrnt";
  private static final String CONFIGURATION_XML = "configuration";
  private static final String CONFIGURATIONS_XML = "configurations";
  /**
   * Relative to PEConfiguration.SystemDirectory; loadVariantsXmls prepends that directory to build
   * the folder it scans.
   */
  public static final String VARIANTS_CONFIGURATIONS_DIR = PEConfiguration.ConfigPERelDirectory + File.separator + "CPE" + File.separator + 
                      "wizard_data" + File.separator + "wizards";
  public static final String SUPPORTED_DERIVATIVES_XML_FILE = "Config" + File.separator + "SupportedDerivatives.xml";
  private static final String MCU_NAME_XML = "mcu_name";
  private static final String CW_MCU_NAME_XML = "cw_mcu_name";
  private static final String VARIANTS_ATTR_REPRESENTATIVE = "representative";
  protected static final String VARIANTS_XML = "variants";
  protected static final String VARIANT_XML = "variant";
  protected static final String CPU_XML = "cpu";
  protected static final String PINS_XML = "pins";
  protected static final String PACKAGE_XML = "package";
  protected static final String CPU_COMPONENT_XML = "component";
  protected static final String XML_EXTENSION = ".xml";
  private static final String XML_CONDITION = "condition";
  private static final String XML_CONDITIONS = "conditions";
  private static final String ATTR_ID = "id";
  private HashMap<String, SupportedDerivativeCpuInfo> derivatives;
  /**
   * Null means the MCU catalogue has not been loaded yet; loadData sets it back to null so the
   * next query re-reads the folder.
   */
  private HashMap<String, McuDerivative> mcuVariants;
  private HashSet<String> allFamilies;
  /**
   * Soft reference to the shared instance; once its referent is gone, the next
   * getSharedSupportedDerivatives call builds a fresh instance.
   */
  private static SoftReference<SupportedDerivatives> instanceRef = new SoftReference<SupportedDerivatives>(null);
  /**
   * File age recorded at the last CPU catalogue load, zero until then;
   * getSharedSupportedDerivatives compares it with the current age to decide on a reload.
   */
  private long supportedDerivativesFileAge = 0;
  private static SupportedDerivatives instance;
  public static boolean isBeingUpdated = false;

  public SupportedDerivatives() {
    loadData();
  }

  /**
   * Example: a stored age of 100 and a current file age of 120 reload only the CPU catalogue, and
   * an MCU map that is already loaded stays as it was. If the reference yields nothing, a new
   * instance is built and wrapped in a fresh soft reference.
   */
  public static SupportedDerivatives getSharedSupportedDerivatives() {
    instance = instanceRef.get();
    if (instance != null && instance.getSupportedDerivativesFileAge() < PEApi.getPEApplication().fileAge(null, SUPPORTED_DERIVATIVES_XML_FILE)) {
      // reload if changed
      instance.loadSupportedDerivatives();
    }
    if (instance == null) {
      instance = new SupportedDerivatives();
      instanceRef = new SoftReference<SupportedDerivatives>(instance);
    }
    return instance;
  }

  public void loadData() {
    mcuVariants = null;

    // load supported derivatives
    loadSupportedDerivatives();
  }

  /**
   * Records the file age right after reading, so the stored age matches the content just parsed.
   */
  private void loadSupportedDerivatives() {
    IPEApplication application = PEApi.getPEApplication();
    Document docDerivatives = application.getSystemFileAsDocument(null, SUPPORTED_DERIVATIVES_XML_FILE);
    supportedDerivativesFileAge = application.fileAge(null, SUPPORTED_DERIVATIVES_XML_FILE);
    parseSupportedDerivatives(docDerivatives);
  }

  /**
   * Double-checked loading: the unsynchronized test serves the common case, and the second test
   * inside the lock stops a thread that waited on the lock from loading again.
   */
  private void loadVariantsIfNeeded() {
    if (mcuVariants != null) {
      // Variants already loaded
      return;
    }

    synchronized (this) {
      if (mcuVariants != null) {
        // Variants already loaded
        return;
      }

      loadVariantsXmls();
    }
  }

  private void loadVariantsXmls() {
    // Filled as a local map and published only at the end, so mcuVariants never holds a
    // half-filled map and stays null until loading finishes.
    HashMap<String, McuDerivative> localMcuVariants = new HashMap<>();

    FilenameFilter filter = new FilenameFilter() {
      public boolean accept(File dir, String name) {
        return name.endsWith(XML_EXTENSION);
      }
    };

    File dbDir = new File(PEConfiguration.SystemDirectory + File.separatorChar + VARIANTS_CONFIGURATIONS_DIR);
    File[] files = dbDir.listFiles(filter);
    // listFiles returns null when the folder is missing or unreadable; an empty map is still
    // stored, so later queries find nothing instead of scanning again.
    if (files == null) {
      mcuVariants = localMcuVariants; // Variants loaded
      Logging.log("Cannot read XML files with variants and configurations - probably uncorrect SystemDirectory '" + PEConfiguration.SystemDirectory + "'",
          "com.elnerix.lorridor.core");
      return;
    }

    // Every file feeds the same map, and unreadable or malformed files are logged and skipped.
    // Because parseVariants keeps the first entry for a duplicated MCU name, the entry that wins
    // depends on the order listFiles returns.
    for (final File f : files) {
      Document doc = XmlUtils.getDocumentFromFile(f);
      if (doc != null) {
        parseVariants(doc.getRootElement(), localMcuVariants);
      } else {
        Logging.log("Cannot read XML files with variants and configurations - probably malformed content '" + f.getAbsolutePath() + "'",
            "com.elnerix.lorridor.core");
      }
    }

    mcuVariants = localMcuVariants; // Variants loaded
  }

  /**
   * Turns each cw_mcu_name child of a file root into an McuDerivative keyed by its trimmed
   * mcu_name text.
   */
  private static void parseVariants(Element root, Map<String, McuDerivative> mcuVariants) {
    @SuppressWarnings("unchecked")
    List<Element> list = root.getChildren(CW_MCU_NAME_XML);

    for (Element el : list) {
      McuDerivative derivative = new McuDerivative();
      derivative.mcuName = el.getChildTextTrim(MCU_NAME_XML);
      // A name already present, from this file or an earlier one, is logged at debug level and the
      // new entry is dropped.
      if (mcuVariants.containsKey(derivative.mcuName)) {
        Logging.logDebug(MessageFormat.format("Duplicated mcu_name {0} in XML configurations in folder {1}", derivative.mcuName, VARIANTS_CONFIGURATIONS_DIR),
            "com.elnerix.lorridor.core");
      } else {
        Element conditionsElement = el.getChild(XML_CONDITIONS);
        if (conditionsElement != null) {
          @SuppressWarnings("unchecked")
          List<Element> conditionsElements = conditionsElement.getChildren(XML_CONDITION);
          for (Element conditionEl : conditionsElements) {
            final String id = conditionEl.getAttributeValue(ATTR_ID);
            String val = conditionEl.getValue();
            // Only conditions whose text parses as true, in any letter case such as TRUE, add
            // their id; any other text, including empty, leaves that condition out.
            if (Boolean.parseBoolean(val)) {
              derivative.getConditions().add(id);
            }
          }
        }

        // The variants and configurations children are required here: getChild returns null when
        // one is absent, the next call then throws, and the exception ends the whole load with
        // mcuVariants still null.
        Element variantsElement = el.getChild(VARIANTS_XML);
        derivative.setRepresentativeVariant(variantsElement.getAttributeValue(VARIANTS_ATTR_REPRESENTATIVE));
        @SuppressWarnings("unchecked")
        List<Element> variants = variantsElement.getChildren(VARIANT_XML);
        ArrayList<McuCpuVariant> variantsArray = new ArrayList<>();
        // Variants keep document order, so index 0 is the first listed variant, which getMcuFamily
        // relies on.
        for (Element variantEl : variants) {
          McuCpuVariant cpuVariant = new McuCpuVariant();
          cpuVariant.setComponent(variantEl.getChildTextTrim(CPU_COMPONENT_XML));
          cpuVariant.setVariant(variantEl.getChildTextTrim(CPU_XML));
          cpuVariant.setPins(variantEl.getChildTextTrim(PINS_XML));
          cpuVariant.setPackage(variantEl.getChildTextTrim(PACKAGE_XML));
          variantsArray.add(cpuVariant);
        }
        derivative.variants = variantsArray.toArray(new McuCpuVariant[0]);

        Element configsElement = el.getChild(CONFIGURATIONS_XML);
        @SuppressWarnings("unchecked")
        List<Element> configurations = configsElement.getChildren(CONFIGURATION_XML);
        ArrayList<String> configurationsArray = new ArrayList<>();
        for (Element configEl : configurations) {
          // Configuration text is taken untrimmed, unlike the variant fields above.
          configurationsArray.add(configEl.getText());
        }
        derivative.configurations = configurationsArray.toArray(new String[0]);

        mcuVariants.put(derivative.mcuName, derivative);
      }
    }
  }

  /**
   * Both collections are replaced before anything else, so a missing document leaves them empty
   * rather than null and drops the data of any earlier load.
   */
  private void parseSupportedDerivatives(Document docDerivatives) {
    derivatives = new HashMap<>();
    allFamilies = new HashSet<>();
    if (docDerivatives == null) {
      Logging.log("Corrupted SupportedDerivatives.xml", "com.elnerix.lorridor.core");
      return;
    }
    Element root = docDerivatives.getRootElement();
    @SuppressWarnings("unchecked")
    List<Element> cpuList = root.getChildren("CPU");
    for (Element elCpu : cpuList) {
      SupportedDerivativeCpuInfo info = new SupportedDerivativeCpuInfo();
      // A CPU element without the BEAN or CPUDB child, or without the fam, subFam or prod
      // attribute, throws here; the trace is printed and only that entry is skipped, because the
      // map is filled only after all fields are read.
      try {
        info.variant = elCpu.getAttributeValue(SUPPORTED_ATTR_VRNT);
        info.name = elCpu.getChild(SUPPORTED_XML_BEAN).getAttributeValue(SUPPORTED_ATTR_NAME);
        Element cpudbEl = elCpu.getChild(SUPPORTED_XML_CPUDB);
        info.file = cpudbEl.getAttributeValue(SUPPORTED_ATTR_FILE);
        // intern lets the many CPUs of one family share a single string instance.
        info.family = cpudbEl.getAttributeValue(SUPPORTED_ATTR_FAM).intern();
        info.subFamily = cpudbEl.getAttributeValue(SUPPORTED_ATTR_SUB_FAM).intern();
        info.producer = cpudbEl.getAttributeValue(SUPPORTED_ATTR_PROD).intern();

        // A repeated bean name replaces the earlier entry, while allFamilies keeps the families of
        // both.
        derivatives.put(info.name, info);
        allFamilies.add(info.family);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Returns family of CPU from specified CPU name.
   * 
   * @param cpuName
   * @return Null, if CPU with specified name is not supported (doesn't exists
   *         in supported devices) or family.
   */
  public String getCpuFamily(String cpuName) {
    // Lookup uses the exact, case-sensitive bean name read from the BEAN element.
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
   * Takes the family from the first variant's CPU component. Example: an MCU whose first variant
   * has component MK10D10 gets the family stored for MK10D10, or null if that component is not in
   * the CPU catalogue. An unknown MCU, or one with no variants, also gives null.
   */
  public String getMcuFamily(String mcuName) {
    loadVariantsIfNeeded();
    McuDerivative info = mcuVariants.get(mcuName);
    if (info == null || info.variants.length == 0) {
      return null;
    }
    return getCpuFamily(info.variants[0].getComponent());
  }

  /**
   * Returns MCU configurations for specified MCU.
   * 
   * @param chipMcuName
   * @return
   */
  public String[] getConfigurations(String chipMcuName) {
    // Assert.isNotNull throws on a null name instead of returning an empty result.
    Assert.isNotNull(chipMcuName, "Null chipName.");

    loadVariantsIfNeeded();

    McuDerivative derivative = mcuVariants.get(chipMcuName);
    if (derivative == null) {
      return new String[0];
    }

    // The stored array itself is returned; unknown names get a new empty array.
    return derivative.configurations;
  }

  /**
   * Returns MCU variants for specified MCU.
   * 
   * @param chipMcuName
   * @return
   */
  public String[] getVariants(String chipMcuName) {
    Assert.isNotNull(chipMcuName, "Null chipName.");

    loadVariantsIfNeeded();

    McuDerivative derivative = mcuVariants.get(chipMcuName);
    if (derivative == null) {
      return new String[0];
    }

    // Collects each variant's cpu text in document order, without sorting or removing duplicates.
    ArrayList<String> values = new ArrayList<>();
    for (McuCpuVariant variant : derivative.variants) {
      values.add(variant.getVariant());
    }

    return values.toArray(new String[0]);
  }

  public McuDerivative getMcuDerivative(String chipMcuName) {
    Assert.isNotNull(chipMcuName, "Null chipName.");

    loadVariantsIfNeeded();
    return mcuVariants.get(chipMcuName);
  }

  /**
   * Returns case insensitive information about MCU derivative.
   * 
   * @param chipMcuName
   * @return null, if no case insensitive key is found
   */
  public McuDerivative getCaseInsensitiveMcuDerivative(String chipMcuName) {
    Assert.isNotNull(chipMcuName, "Null chipName.");

    loadVariantsIfNeeded();
    // Linear scan of the keys; if several names differ only in letter case, which one matches
    // first depends on HashMap order.
    for (String mcuDerivative : mcuVariants.keySet()) {
      if (mcuDerivative.equalsIgnoreCase(chipMcuName)) {
        return getMcuDerivative(mcuDerivative);
      }
    }
    return null;
  }

  /**
   * For specified CPU component (e.g. MK10D10), returns array of all variants
   * in MCUs.
   * 
   * @param cpuComponent
   * @return
   */
  public String[] getVariantsForCpu(String cpuComponent) {
    Assert.isNotNull(cpuComponent);
    loadVariantsIfNeeded();
    ArrayList<String> values = new ArrayList<>();
    // Scans every variant of every MCU and compares components ignoring case; a variant name found
    // in several MCUs appears once per occurrence, and the sort runs after that.
    for (McuDerivative derivative : mcuVariants.values()) {
      for (McuCpuVariant variant : derivative.variants) {
        if (variant.getComponent().equalsIgnoreCase(cpuComponent)) {
          values.add(variant.getVariant());
        }
      }
    }

    Collections.sort(values); // Sort data alphabetically

    return values.toArray(new String[0]);
  }

  /**
   * For specified cpuComponent, returns all MCU names, which uses this CPU.
   * 
   * @param cpuComponent
   * @return
   */
  public String[] getMcuNamesForCpu(String cpuComponent) {
    Assert.isNotNull(cpuComponent);
    loadVariantsIfNeeded();
    ArrayList<String> values = new ArrayList<>();
    // An MCU is added once per matching variant, so an MCU with two variants on this CPU appears
    // twice; the result stays in map order, unsorted.
    for (McuDerivative derivative : mcuVariants.values()) {
      for (McuCpuVariant variant : derivative.variants) {
        if (variant.getComponent().equalsIgnoreCase(cpuComponent)) {
          values.add(derivative.mcuName);
        }
      }
    }
    return values.toArray(new String[0]);
  }

  public Set<String> getAllMcuNames() {
    loadVariantsIfNeeded();
    // Returns the map's live key set, so removing a name through it also removes that MCU from the
    // catalogue.
    return mcuVariants.keySet();
  }

  /**
   * Needs no lazy load, because the constructor fills the CPU catalogue.
   */
  public Set<String> getAllFamilies() {
    return allFamilies;
  }

  /**
   * Matches the family exactly and case-sensitively, and returns bean names as a set; the assert
   * checks for null only when assertions are enabled.
   */
  public Collection<String> getProcessorsForFamily(String family) {
    assert (family != null);

    Collection<String> list = new HashSet<>();
    for (Map.Entry<String, SupportedDerivativeCpuInfo> entry : derivatives.entrySet()) {

      if (family.equals(entry.getValue().family)) {
        list.add(entry.getKey());
      }
    }
    return list;
  }

  /**
   * Sub-families of all CPUs collapse into a set, so each distinct value appears once.
   */
  public Collection<String> getAllSubFamilies() {
    Collection<String> list = new HashSet<>();

    for (SupportedDerivativeCpuInfo cpuInfo : derivatives.values()) {
      list.add(cpuInfo.getSubFamily());
    }
    return list;
  }

  public long getSupportedDerivativesFileAge() {
    return supportedDerivativesFileAge;
  }

  interface FindMCUEvent {
    public void mcuNode(Element element);
  }
}
