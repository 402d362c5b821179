/*
 * Holds the program's global settings as static members of one class: four ordered enums with
 * stepping and ordinal-comparison helpers, constant file extensions, relative directory names,
 * help-page and window-title strings, critical-error codes, and mutable fields for paths, options
 * and automated-test settings. Apart from the enum helpers there are no methods, so other code
 * must fill the empty StringBuffers, null list fields and arrays before relying on them. Derived
 * strings are built during class initialization in textual order, so one that extends another must
 * stay below it. Every mutable field is public or package static and shared by all callers.
 */
package com.lorridor.core.pe;
import com.lorridor.runtime.classes.TStringList;

public class Config {

/**
 * Comparisons below use ordinal(), so the order of these constants is part of the contract:
 * gcedPROJECT is 0 and gcedNO is 3, and reordering them changes every isLssThan/isGeqThan result.
 */
public enum TGlbCfgEncodeDesktop {
  gcedPROJECT,
  gcedDIRECTORY,
  gcedGLOBAL,
  gcedNO;
  /**
   * Steps to the constant declared after this one; on the last constant (gcedNO)
   * values()[ordinal()+1] is out of range and throws ArrayIndexOutOfBoundsException, so callers
   * must check the bound first.
   */
  public TGlbCfgEncodeDesktop next() {return values()[ordinal()+1];}
  /**
   * Mirror of next(): on the first constant ordinal()-1 is -1 and indexing values() throws
   * ArrayIndexOutOfBoundsException.
   */
  public TGlbCfgEncodeDesktop prev() {return values()[ordinal()-1];}
  /**
   * Accepts any Enum, not only this type, and compares bare ordinals; for example gcedGLOBAL (2)
   * isLssThan TTestCompilation.tcBUILD (3) returns true. A null argument throws
   * NullPointerException on X.ordinal().
   */
  public boolean isLssThan(Enum<?> X) { if(ordinal() < X.ordinal()) return true; else return false; }
  public boolean isLeqThan(Enum<?> X) { if(ordinal() <= X.ordinal()) return true; else return false; }
  public boolean isGtrThan(Enum<?> X) { if(ordinal() > X.ordinal()) return true; else return false; }
  public boolean isGeqThan(Enum<?> X) { if(ordinal() >= X.ordinal()) return true; else return false; }
 }
/**
 * This lone semicolon is an empty class-body declaration and has no effect; the same holds after
 * each enum below.
 */
;

/**
 * Same helpers as above; the ordinals are inALL 0, inACTIVE 1, ASK 2, so ASK.next() throws and
 * inALL.prev() throws.
 */
public enum TNewBeanInCnfgrtns {
  inALL,
  inACTIVE,
  ASK;
  public TNewBeanInCnfgrtns next() {return values()[ordinal()+1];}
  public TNewBeanInCnfgrtns prev() {return values()[ordinal()-1];}
  public boolean isLssThan(Enum<?> X) { if(ordinal() < X.ordinal()) return true; else return false; }
  public boolean isLeqThan(Enum<?> X) { if(ordinal() <= X.ordinal()) return true; else return false; }
  public boolean isGtrThan(Enum<?> X) { if(ordinal() > X.ordinal()) return true; else return false; }
  public boolean isGeqThan(Enum<?> X) { if(ordinal() >= X.ordinal()) return true; else return false; }
 }
;

/**
 * The five constants rise in ordinal from tcNONE (0) to tcDEBUG (4); for example
 * x.isGeqThan(tcMAKE) is true for tcMAKE, tcBUILD and tcDEBUG and false for tcNONE and tcCOMPILE.
 */
public enum TTestCompilation {
  tcNONE,
  tcCOMPILE,
  tcMAKE,
  tcBUILD,
  tcDEBUG;
  public TTestCompilation next() {return values()[ordinal()+1];}
  public TTestCompilation prev() {return values()[ordinal()-1];}
  public boolean isLssThan(Enum<?> X) { if(ordinal() < X.ordinal()) return true; else return false; }
  public boolean isLeqThan(Enum<?> X) { if(ordinal() <= X.ordinal()) return true; else return false; }
  public boolean isGtrThan(Enum<?> X) { if(ordinal() > X.ordinal()) return true; else return false; }
  public boolean isGeqThan(Enum<?> X) { if(ordinal() >= X.ordinal()) return true; else return false; }
 }
;

/**
 * Ordinals are oeaCANCEL_AFTER_MAXSAVED 0, oeaCONTINUE 1, oeaCANCEL_TEST 2; the helpers behave as
 * in the enums above, throwing at either end for next() and prev().
 */
public enum TTestOnErrorAction {
  oeaCANCEL_AFTER_MAXSAVED,
  oeaCONTINUE,
  oeaCANCEL_TEST;
  public TTestOnErrorAction next() {return values()[ordinal()+1];}
  public TTestOnErrorAction prev() {return values()[ordinal()-1];}
  public boolean isLssThan(Enum<?> X) { if(ordinal() < X.ordinal()) return true; else return false; }
  public boolean isLeqThan(Enum<?> X) { if(ordinal() <= X.ordinal()) return true; else return false; }
  public boolean isGtrThan(Enum<?> X) { if(ordinal() > X.ordinal()) return true; else return false; }
  public boolean isGeqThan(Enum<?> X) { if(ordinal() >= X.ordinal()) return true; else return false; }
 }
;

/**
 * Package-private flag that starts false; nothing in this class sets it.
 */
static boolean Config_loaded = false;

/**
 * These StringBuffers start empty rather than null, so callers can append or call toString() on
 * them before any value is loaded.
 */
public static StringBuffer ProductVersionNumber = new StringBuffer();

public static StringBuffer ProductSpecificVersionForInfoName = new StringBuffer();

public static StringBuffer PE_SpecificVersionForInfoName = new StringBuffer();

public static StringBuffer PE_IDE_Version = new StringBuffer();

public static StringBuffer UserDataPathSubDir = new StringBuffer();

/**
 * Primitive statics with no initializer take Java defaults: false for booleans, 0 for the short
 * below.
 */
public static boolean ProjectAutoTesting;

public static short PE_VersionNumber;
  

  /**
   * Text from here down is final; the derived values further on are built at class initialization
   * and cannot change afterwards.
   */
  public static final String PRODUCT_NAME = "Processor Expert";

  public static final String PROJECT_HEADER_STR = "Processor Expert Version ";

    public static final String SPECIFIC_VERSION_INFO = "version";

  public static final String AUTHOR_PROCESSOR_EXPERT = "Processor Expert";

  public static final String IDE_TYPE = "Eclipse IDE/Service";

  public static final String BEAN_NAME_ITEM_SYMBOL = "DeviceName";

      
    /**
     * Template extensions, like most extensions here, are stored without a leading dot.
     */
    public static final String CpuTemplateExt = "cpu";
    public static final String DevTemplateExt = "dev";

  public static final String DRIVER_SRC_EXT = "src";

  public static final String DEBUG_FILE_EXT = "dbg";

  public static final String TEXT_DOC_EXT = "txt";

  public static final String DocHelpExt = "doc";

  public static final String PdfHelpExt = "pdf";

  public static final String BEAN_PALETTE_FILE_EXT = "pgs";

  /**
   * Builds "PE." + "pgs" = "PE.pgs"; the "pgs" is a literal, not BEAN_PALETTE_FILE_EXT, so
   * changing that constant does not change this name.
   */
  public static final String USER_BEAN_PALETTE_FILE_NAME = new StringBuffer("PE.").append("pgs").toString();

  public static final String PROJECT_FILE_EXT = "pe";

  public static final String SB_PROJECT_FILE_EXT = "scp";

  public static final String MCUINIT_PROJECT_FILE_EXT = "iPE";

  public static final String DesktopFileExt = "dsk";

  public static final String TEST_PROJECT_FILE_EXT = "tpe";

  public static final String MakeFileExt = "mak";

  /**
   * "---" is a placeholder extension rather than a real one.
   */
  public static final String NoneMakeFileExt = "---";

       
  public static final String HTML_EXT = "html";
  public static final String HTM_EXT = "htm";
  /**
   * The toString() calls make these values non-constant expressions, so they are set at class
   * initialization; HELP_EXT reads HTML_HELP_EXT, which is declared above it and is therefore
   * already "html".
   */
  public static final String HTML_HELP_EXT = "html".toString();
  public static final String HELP_EXT = Config.HTML_HELP_EXT.toString();
  public static final String HtmHelpExt = "htm".toString();
  /**
   * Scheme prefix only, with no host part.
   */
  public static final String HTTP_HEAD = "http://";

  public static final String BEAN_FILE_EXT = "bean";

  public static final String ProgramExt = "prog";

  public static final String BEAN_TYPE_FILE_EXT = "tps";

  public static final String BEAN_INTERFACE_EXT = "int";

  /**
   * Unlike the other extensions this one includes the leading dot, so callers must append it
   * directly rather than after an added ".".
   */
  public static final String UndoExt = ".undo";

  public static final String SFCgraphExt = "sfc";

  public static final String TST_FILE_EXT = "tst";

  public static final String TS2_FILE_EXT = "ts2";

  public static final String CHG_FILE_EXT = "chg";

  public static final String PRG_FILE_EXT = "prg";

  public static final String INC_FILE_EXT = "inc";

  public static final String REG_INIT_FILE_EXT = "rgi";

  public static final String DRIVER_FILE_EXT = "drv";

  /**
   * Upper-case twin of DRIVER_FILE_EXT, kept as a separate literal; the two must be edited
   * together to stay consistent.
   */
  public static final String UPPER_CASE_DRIVER_FILE_EXT = "DRV";

  public static final String DEMO_DRIVER_FILE_EXT = "dmo";

  /**
   * Upper-case twin of DEMO_DRIVER_FILE_EXT, likewise a separate literal.
   */
  public static final String UpperCaseDemoDriverExt = "DMO";

  public static final String COMPILER_FILE_EXT = "cmplr";

  public static final String DebuggerFileExt = "dbgr";

  public static final String UpdatePackageExt = "PEupd";

  /**
   * A suffix appended to a base name, not an extension, so no dot precedes it.
   */
  public static final String SIGNAL_FILE_SUFFIX = "_SIGNALS";

  public static final String SYS_FILE_TEMPLATE_EXT = "tmplt";

  public static final String DEV_BEAN_DB_EXT = "cdb";

  public static final String XML_FILE_EXT = "xml";

  public static final String CoreDumpFileExt = "coredump";

  public static final String PDFregularExprExt = "rge";

  public static final String PCB_FileExt = "pcb";

  public static final String PESL_FILE_EXT = "pesl";

  public static final String LKR_FILE_EXT = "lkr";

  public static final String PDF_SRCH_CONFIG_FILE_NAME = "_PDFsrchPrphs.cfg";

  public static final String BLCK_DIAG_FILE_ENH = "_BlockDiagram";

  public static final String BEAN_KEYWORDS_GENERAL_INFO_ITEM = "_GENERAL_INFO_";

  public static final String UNTITLED_PROJECT_NAME = "Untitled";

  public static final String DEFAULT_MAKEFILE_NAME = "makefile";

  /* directory names*/
  public static final String reldirDRIVERS = "Drivers\\";
  /**
   * Every relative directory ends in a backslash, so a file name can be appended directly; for
   * example reldirCPUs + "x.cpu" gives "CPUs\x.cpu".
   */
  public static final String reldirCPUs = "CPUs\\";
    public static final String reldirDOCs = "DOCs\\";
      /**
       * Repeats the "DOCs\\" literal instead of reading reldirDOCs, giving "DOCs\Datasheets\"; a
       * change to reldirDOCs does not carry over.
       */
      public static final String reldirDATASHEETS = new StringBuffer("DOCs\\").append("Datasheets\\").toString();
      public static final String reldirDOCS_HTMLHELP = "DOCs\\".toString();
  public static final String reldirBEANS = "Beans\\";
  public static final String reldirTEMPLATE = "Templts\\";
  public static final String reldirBLCK_DIAG_TEMPLATES = "Templates\\";
  public static final String reldirCONFIG = "Config\\";
    /**
     * reldirCNFPE ("Config\PE\") must stay above every field that reads it, because class
     * initialization runs in textual order; read earlier it would still be null and new
     * StringBuffer(null) would throw NullPointerException, failing class initialization.
     */
    public static final String reldirCNFPE = new StringBuffer("Config\\").append("PE\\").toString();
      /**
       * Produces "Config\PE\CpuCache5\"; the digit 5 is part of the literal and is not derived
       * from CPU_CACHE_FILE_VERSION_ID.
       */
      public static final String reldirCPUCACHE = new StringBuffer(Config.reldirCNFPE).append("CpuCache5\\").toString();
      public static final String reldirCNFPETOOLS = new StringBuffer(Config.reldirCNFPE).append("Tools\\").toString();
    public static final String reldirCNF_ICONS = new StringBuffer("Config\\").append("Icons\\").toString();
  public static final String reldirBLOCKDIAG = "BlckDiag\\";
  public static final String reldirCNFPE_BLOCKDIAG = new StringBuffer(Config.reldirCNFPE).append("BlckDiag\\").toString(); /*Config\PE\BlckDiag\*/
  /**
   * Built from the "Config\\" literal, not reldirCONFIG, so it is "Config\Compiler\" and sits
   * outside the Config\PE\ subtree.
   */
  public static final String reldirCMPLRS = new StringBuffer("Config\\").append("Compiler\\").toString();
  public static final String reldirSFC = new StringBuffer(Config.reldirCNFPE).append("SFC\\").toString();
  public static final String reldirPROGS = new StringBuffer(Config.reldirCNFPE).append("Programs\\").toString();
  public static final String reldirPRJTEMPL = new StringBuffer(Config.reldirCNFPE).append("PrjTempl\\").toString();
  public static final String reldirAUTOTEST = new StringBuffer(Config.reldirCNFPE).append("AutoTestRecords\\").toString();
  public static final String reldirPROJECTS = "Projects\\";
  public static final String reldirREFPRJ = "ReferenceProjects\\";
  /**
   * The leading tilde is part of the directory name.
   */
  public static final String reldirGEN_INFO = "~LASTGEN\\";
  public static final String reldirPESL = "PESL\\";
  public static final String reldirUPDATE = "UPDATE\\";
  public static final String reldirINSTALLED_UPDATES = "INSTALLED\\";
  public static final String reldirUPDATE_CONFIG = new StringBuffer("Config\\").append("update\\").toString();
  public static final String reldirCNFPEPLUGINS = new StringBuffer(Config.reldirCNFPE).append("plugins\\").toString();

  /* file names*/
  public static final String MAIN_DRIVER_FILE_NAME = "Main";
  public static final String EVENT_DRIVER_FILE_NAME = "Event";
  /**
   * Four slots that start null; each element must be assigned before use, since toString() or
   * append on a null slot throws NullPointerException.
   */
  public static StringBuffer[] PE_PACKAGES_SUBDIRS = new StringBuffer[4];

  
  /* HELP FILE NAMES */
  public static final String PE_HELP_CHM_FILENAME = "!PEhelp.chm";

  public static final String MCU_INIT_HELP_CHM_FILENAME = "DeviceInitHelp.chm";

  /* HELP PAGES */
  public static final String HELP_PAGE_INDEX = "index";
  public static final String HELP_PAGE_CONCEPTS = "concepts";
  public static final String HELP_PAGE_BENEFITS = "Benefits";
  public static final String HELP_PAGE_USER_INTERFACE = "UserInterface";
  public static final String HELP_PAGE_EMB_BEANS = "EmbeddedBeans";
  public static final String HELP_PAGE_TUTORIAL = "Tutorial";
  public static final String HELP_PAGE_QUICK_START = "Quickstart";
  /**
   * These page names carry their own "DOCs\\" prefix as literals rather than reading reldirDOCs.
   */
  public static final String HELP_PAGE_BEAN_INDEX = "DOCs\\BEANindex";
  public static final String HELP_PAGE_CPU_INDEX = "DOCs\\CPUindex";
  public static final String HELP_PAGE_BEAN_CATEGORIES = "DOCs\\BeanCategories";
  public static final String HELP_PAGE_BEAN_KEYWORDS = "DOCs\\BeanKeywords";
  /**
   * Gives "PESL\index", matching reldirPESL plus "index" by literal text only.
   */
  public static final String HELP_PAGE_PESL_INDEX = new StringBuffer("PESL\\").append("index").toString();
  public static final String HELP_PAGE_README = "README";

  public static final String HELP_PAGE_APP_OPTIONS = "ApplicationOptions";
  public static final String HELP_PAGE_ENV_OPTIONS = "EnvironmentOptions";
  public static final String HELP_PAGE_PRJ_OPTIONS = "ProjectOptions";
  public static final String HELP_PAGE_BEANS_PAL_EDIT = "BeansPaletteEditor";
  public static final String HELP_PAGE_START_PANEL = "StartPanel";

  public static final String HELP_PAGE_TOOLS_SETUP = "ToolsSetup";

  public static final String HELP_PAGE_HELP_MENU = "HelpMenu";

  public static final String HELP_PAGE_DEFAULT_VALUE = "BeanInspDefaultValue";

  public static final String HELP_PAGE_SMART_BEAN_GEN = "SmartBeanModules";
  public static final String HELP_PAGE_TARGET_CPU = "TargetCPU";
  public static final String HELP_PAGE_CPU_PERIPHERALS = "CPUperipherals";
  public static final String HELP_PAGE_ERROR_WINDOW = "ErrorWindow";
  public static final String HELP_PAGE_PRPH_USAGE = "PeripheralsUsage";
  public static final String HELP_PAGE_PRPH_INIT = "peripheralinit";
  public static final String HELP_PAGE_CPU_TYPES = "CpuTypesOverview";
  public static final String HELP_PAGE_CPU_PARAMS = "CpuParametersOverview";
  public static final String HELP_PAGE_RESOURCE_METER = "ResourceMeter";

  public static final String HELP_PAGE_CPU_STRUCTURE = "CPUStructure";

  public static final String HELP_PAGE_PRJ_MANAGER = "ProjectPanel";
  public static final String HELP_PAGE_PRJ_CONFIGURATION = "Configurations";
  public static final String HELP_PAGE_INSP_CONFIGURATION = "ConfigurationProperties";
  public static final String HELP_PAGE_MEMORY_MAP = "DMemoryMap2";

  public static final String HELP_PAGE_BEAN_MANAGER = "BeanManager";

  public static final String HELP_PAGE_BEAN_SELECTOR = "BeanSelector";

  public static final String HELP_PAGE_INSPECTOR = "GeneralBeanInspector";

  public static final String HELP_PAGE_TEMPL_EDITOR = "beantemplates";

  public static final String HELP_PAGE_EDITOR = "FileEditor";
  public static final String HELP_PAGE_TABLEVIEW = "Tablesettings";
  public static final String HELP_PAGE_CPU_REGISTERS = "CPURegisters";
  public static final String HELP_PAGE_WATCHES = "Watches";
  public static final String HELP_PAGE_BREAKPOINTS = "Breakpoints";
  public static final String HELP_PAGE_DUMP = "Dump";
  public static final String HELP_PAGE_IVT = "DIVT";
  public static final String HELP_PAGE_BROWSER = "Browser";
  public static final String HELP_PAGE_CONVERT_MCU_INIT_TO_PE = "ConvertingToPE";
  public static final String HELP_PAGE_CONVERT_PROJECT_TO_DI = "ConvertingToDI";
  public static final String HELP_PAGE_MCU_INIT_TUTORIAL = "Tutorials";

  /* HELP Symbols */
  public static final String BEAN_INITIALIZATION_CHG_SYMBOL = "BeanInitialization";

  /**
   * Symbols used as lookup keys in help or change data, in contrast to the display titles that
   * follow.
   */
  public static final String PESL_SUPPORT_ITEM_SYMBOL = "PESLsupport";

  /**
   * Window titles are plain display strings; several are word-for-word equal to help page names
   * but are separate constants.
   */
  public static final String WINDOW_NAME_MAIN_PANEL = "Main Panel";

  public static final String WINDOW_NAME_CPU_PANEL = "Target CPU";

  public static final String WINDOW_NAME_DEV_INIT = "Device Initialization";

  public static final String WINDOW_NAME_INSPECTOR = "Inspector";

  public static final String WINDOW_NAME_ERROR_WINDOW = "Error Window";

  public static final String WINDOW_NAME_BEAN_SELECTOR = "Components Library";

  public static final String WINDOW_NAME_PERIPH_INIT = "Peripheral Initialization/Usage";

  public static final String WINDOW_NAME_CPU_PARAMS = "CPU Parameters Overview";

  public static final String WINDOW_NAME_RESOURCE_METER = "Resource Meter";

  public static final String WINDOW_NAME_PRJ_PANEL = "Project Panel";

  public static final String WINDOW_NAME_CPU_TIM_MODEL = "Cpu Timing Model";

  public static final String WINDOW_NAME_MEMORY_MAP = "Memory Map";

  public static final String WINDOW_NAME_CPU_REGISTERS = "CPU Registers";

  public static final String WINDOW_NAME_WATCH_LIST = "Watch List";

  public static final String WINDOW_NAME_BREAKPOINTS = "Breakpoints";

  public static final String WINDOW_NAME_BROWSER = "Browser";

  public static final String WINDOW_NAME_BEANS_OVERVIEW = "Components Overview";

  public static final String WINDOW_NAME_EDITOR = "Editor";

  public static final String WINDOW_NAME_PDF_SEARCH = "PDF Search";

  public static final String WINDOW_NAME_BEANS_TABLE = "Table of Beans Settings";
 
  public static char SeparatorName;

  public static char CfgEventSeparator;

  public static char[] BOOL_2_PLUS_MINUS_CHAR = new char[2];

  /**
   * The CEC_ codes are plain ints, not an enum, and are not contiguous (0, 1, 2, 3, 130, 160,
   * 254), so a new code must be checked against all existing values.
   */
  public static final int CEC_OK = 0;

  public static final int CEC_PE_CFG = 1;

  public static final int CEC_PE_REGISTR = 2;

  public static final int CEC_PE_VERSION = 3;

  public static final int CEC_PE_USER_MSG = 130;

  public static final int CEC_ERR_INIT_MSXML = 254;

  public static final int CEC_ERR_SERVICE = 160;

  public static final String INVALID_LICENCE_NAME_EXT = "__?#($@%^#!<<&\"~";

  /**
   * Defaults to 0, which equals CEC_OK.
   */
  public static int CriticalErrorCode;

  public static StringBuffer CriticalErrorMessage = new StringBuffer();

  public static boolean CnfRenamePeripheries;

  /**
   * Object-typed fields without an initializer, such as this one and the TStringList fields below,
   * start null and must be created before use.
   */
  public static TLanguageDesc Languages;

  public static TStringList DevTemplates;

  public static TStringList CpuTemplates;

  public static TStringList DevBeanList;

  public static TStringList CpuBeanList;

  public static TStringList CpuFamiliesList;

  public static TStringList CpuDBonlyList;

  public static boolean BeansPalettePagesChanged;

  public static TStringList CategoriesInfo;

  public static boolean CnfAutoSaveDskFile;

  public static int MaxNumOfNewBeans;

  public static TStringList KnownBeanList;

  public static TStringList GlobalSymbolsFromPeCfg;
       
  public static StringBuffer SystemDirectory = new StringBuffer();

  public static StringBuffer UserWorkingDirectory = new StringBuffer();

  public static StringBuffer UserProjectDirectory = new StringBuffer();

  public static StringBuffer AllUsersConfigDirectory = new StringBuffer();

  public static StringBuffer ChmHelpPath = new StringBuffer();

  public static StringBuffer DIChmHelpPath = new StringBuffer();

  public static boolean CnfAutoConnectBean;

  public static boolean CfgSynchrSelBeanInInspAndProject;

  public static StringBuffer CfgLicenceSchemeURL = new StringBuffer();
     
  public static boolean CnfPreferHexNumberFormat;

  public static boolean CnfAutodependency;

  public static boolean CnfEventFromSharedBeansEnabled;

  /**
   * Each enum setting starts at the first constant of its type (ordinal 0), so calling prev() on
   * an untouched default throws.
   */
  public static TGlbCfgEncodeDesktop GlbCfgEncodeDesktop = TGlbCfgEncodeDesktop.gcedPROJECT;

  public static TNewBeanInCnfgrtns CnfNewBeanInCnfgrtns = TNewBeanInCnfgrtns.inALL;

  public static TStringList CnfEnabledTools;

  public static boolean CnfDisableTicksUnit;

  public static boolean CnfCheckListDisabled;

  /**
   * Two flags, both false until set.
   */
  public static boolean[] CnfDrawMcuInitRegisterMap = new boolean[2];

  public static boolean CnfAutoDelUnusedPreviouslyGeneratedFiles;

  public static TStringList SupportedPEversions;
        
  public static StringBuffer McuInitDefaultLangSymbol = new StringBuffer();
     
  public static boolean InitSysDirStatus;

  public static boolean CfgSetTestModeToAllComponents;
     
  public static StringBuffer CfgLicenceManager_RequiredComponetLicence_Version = new StringBuffer();

  /**
   * Five null slots, the same count as TTestCompilation's five constants.
   */
  public static StringBuffer[] TEST_COMPILATION_2_IDSTR = new StringBuffer[5];
       
  public static TStringList TestProtocol;

  public static boolean TestProtocolBeanSettings;

  public static boolean TestProtocolSettingDetails;

  public static boolean TestSaveValidProjects;

  public static boolean TestProtocolErrorSettings;

  public static boolean TestProtocolErrSettingDetails;

  public static boolean TestClearPrtBefore;

  public static boolean TestAutoSavePrtIntoPrj;

  public static boolean TestRunRGI;

  public static boolean TestCodeSign;

  /**
   * tcNONE is the lowest ordinal, so every isGtrThan(tcNONE) check is false until this field is
   * changed.
   */
  public static TTestCompilation TestCompilation = TTestCompilation.tcNONE;
        
  public static boolean TestCompareDrivers;

  public static StringBuffer TestComparePE_directory = new StringBuffer();

  public static boolean TestSaveErrorPrj;

  /**
   * Both counters start at 0; nothing in this class updates them.
   */
  public static int TestMaxSavedPrj;

  public static int TestSavedPrj;

  public static StringBuffer TestErrPrjDirectory = new StringBuffer();

  /**
   * Defaults to ordinal 0, oeaCANCEL_AFTER_MAXSAVED.
   */
  public static TTestOnErrorAction TestOnErrorAction = TTestOnErrorAction.oeaCANCEL_AFTER_MAXSAVED;

  public static boolean TestAllConfigurationsInPrj;

  public static boolean TestAllCpusInPrj;

  public static boolean TestPrtSymbolsAndValues;

  public static boolean TestPrtUnusedDrvLines;

  public static boolean TestPrtWarningsAndHints;

  public static boolean TestGenFilesInfo;

  public static boolean TestMethodCalls;

  public static StringBuffer AutoTest_DriverAuthor = new StringBuffer();

  public static StringBuffer AutoTest_DriverDate = new StringBuffer();

  public static StringBuffer AutoTest_DriverVersion = new StringBuffer();

  public static TStringList AutoTest_SourceFileList;

  public static boolean TestCnfQuiteAndShutUp;
       
  /**
   * 0x4000 is 16384, a single bit, so it can be OR-ed into a flag word without touching lower
   * bits.
   */
  public static final int CSIDL_FLAG_DONT_VERIFY = 0x4000;

   /**
    * Package-private, like the members below, so only classes in this package can see it.
    */
   static final int MAX_CHNG_COMP_LISTENERS = 16;

  /**
   * Ends in a carriage return, so following text starts on a new line; the singular form below
   * ends in a space so text continues on the same line.
   */
  static final String VARIANTS_HINT_DESCR_PREFACE = "Peripheral Initialization Component in the following variants:\r";

  static final String VARIANT_HINT_DESCR_PREFACE = "Peripheral Initialization Component ";

  static TStringList AutoRenameBeans; 

  static TStringList AutoRenameTemplates;

  static boolean DemoVersion; 

  static TStringList ReservedFileNames;

  /**
   * Holds 5, the same digit that appears in the reldirCPUCACHE literal; the two are not linked by
   * code.
   */
  static final int CPU_CACHE_FILE_VERSION_ID = 5;

  /**
   * PROJECT_HEADER_STR is this same text followed by "Version ".
   */
  static final String PE_CFG_FILE_HEADER = "Processor Expert ";

  /**
   * Declared short, like PE_VersionNumber, so both compare without widening casts.
   */
  static final short PE_FAMILY_CFG_MINIMAL_VERSION = 1097;

  /**
   * Two null slots that must be filled before use.
   */
  static StringBuffer[] USER_INTERFACE_2_STRID = new StringBuffer[2];

  /**
   * Four rows of 32 bytes each, all zero until filled.
   */
  static byte[][] CHECK_IDENT_CHARS = new byte[4][32];
}
