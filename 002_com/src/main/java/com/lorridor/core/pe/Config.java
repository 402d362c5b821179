/*
 * Holds the global, static configuration state of the code-generation core and the routines that
 * fill and use it. It formats numbers and file extensions for the destination compiler held in a
 * TPE_Sts, checks identifiers, and saves and loads the project options and the results of the last
 * generation through a TAbstractStorage. loadPE_Config, openPE_Config and loadPECfgOptions read
 * the Config\PE*.cfg files to mark processors present, register data-driven processors, and fill
 * the language list, rename tables and option flags. The list builders then create name-keyed maps
 * of component, processor and template descriptions. In these maps a null value means the name is
 * listed but its description is not loaded yet; the lookup methods load it on first access.
 * initializeModule and Config_initialization must run before checkIdent and the loaders, because
 * they fill the identifier character sets, ReservedFileNames, SupportedPEversions and the system
 * directories.
 */
package com.lorridor.core.pe;

import com.lorridor.configuration.PEConfiguration;
import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.components.CompVariants;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TLinePos;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import java.util.Map;
import mhc.runtime.pas.SYSTEM;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.utils.files.UtilsFile;
import java.math.BigInteger;
import com.lorridor.core.defs.Types;
import java.util.EnumSet;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import com.lorridor.core.macrolanguage.SynchronizedFileGenerated;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.compiler.PE_Compiler;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.project.TProjectWithPEAPI;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StrList;
import java.io.File;
import java.util.Locale;
import com.lorridor.core.components.CompClsReg;
import com.lorridor.core.components.CompntUtils;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.TObject;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import mhc.runtime.pas.SYSTEM_PPOINTER;
import org.eclipse.core.runtime.NullProgressMonitor;
import com.lorridor.utils.runtime.JobsHelper;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map.Entry;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import com.lorridor.core.db.SupportedDerivatives;
import com.lorridor.utils.runtime.Masks;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.project.Project;
import com.lorridor.core.shared.IdeaTypes;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.runtime.system.Utils_System;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Arrays;
import java.util.Collections;
/**
 * Formats numbers in the destination compiler's notation and stores or loads project options;
 * every method is static and reads its settings from the passed TPE_Sts.
 * <p>
 * Global configuration: macro defines, template descriptions and the cache
 * of processor descriptions.
 */
public class Config
{

  /**
   * Name of the section written once per synchronized static file. saveGenPrjOptions and
   * loadGenPrjOptions write and read the same text as a literal, so all three must stay equal.
   */
  private static final String GENERATED_SYNCHRONIZED_STATIC_FILE_SECTION = "SynchronizedStaticFile";

  /**
   * Storage identifiers of the user-interface modes, indexed by TUserInterface ordinal.
   * initializeModule fills the CLASSIC and MCU_INIT entries. savePrjOptions writes through this
   * table and loadPrjOptions maps the stored text back through it.
   */
  static String[] USER_INTERFACE_2_STRID = new String[ PEtypes.TUserInterface.values ().length ];

  /**
   * One 256-bit character set (32 bytes, one bit per character code) for each TIdentType, indexed
   * by its ordinal. initializeModule fills the idtCHARS, idtCHARSNUMS and idtANSI rows; the other
   * rows stay empty. checkIdent tests every character of a name against the row chosen by the
   * compiler's identifier type.
   */
  static byte CHECK_IDENT_CHARS[][] = new byte[ PEtypes.TIdentType.values ().length ][ 32 ];

  /**
   * Maps the four "... Bean" level names, ignoring case, to the shorter component level names; for
   * example "low level bean" gives "Low". Any other text, including a name that is already
   * converted, is returned unchanged. createCompDescr applies this to the BeanLevel item, and only
   * the result "Peripheral Initialization" marks a descriptor as a peripheral-initialization
   * component.
   */
  public static String convertBeanLevelToComponentLevel( String BeanLevel )
  {
    if ( BeanLevel.equalsIgnoreCase( "High Level Bean" ) )
    {
      return "High";
    }
    else if ( BeanLevel.equalsIgnoreCase( "Low Level Bean" ) )
    {
      return "Low";
    }
    else if ( BeanLevel.equalsIgnoreCase( "Peripheral Initialization Bean" ) )
    {
      return "Peripheral Initialization";
    }
    else if ( BeanLevel.equalsIgnoreCase( "API Bean" ) )
    {
      return "API";
    }
    else
    {
      return BeanLevel;
    }
  }

  /* COMMON CONSTANS
  =================== */
  public static final String AUTHOR_PROCESSOR_EXPERT = "Processor Expert";

  /* IDE related constants
  ========================= */
  public static final String IDE_TYPE = "Eclipse IDE/Service";
  public static final String BEAN_NAME_ITEM_SYMBOL = "DeviceName";
  public static final String CpuTemplateExt = "cpu";
  public static final String DevTemplateExt = "dev";
  public static final String DRIVER_SRC_EXT = "src";
  public static final String DEBUG_FILE_EXT = "dbg";
  public static final String TEXT_DOC_EXT = "txt";
  public static final String DocHelpExt = "doc";
  public static final String PdfHelpExt = "pdf";

  public static final String BEAN_PALETTE_FILE_EXT = "pgs";
  /**
   * Built from the palette extension, so it evaluates to "PE.pgs".
   */
  public static final String USER_BEAN_PALETTE_FILE_NAME = "PE." + BEAN_PALETTE_FILE_EXT;

  public static final String PROJECT_FILE_EXT = "pe";
  public static final String SB_PROJECT_FILE_EXT = "scp";
  public static final String MCUINIT_PROJECT_FILE_EXT = "iPE";
  public static final String DesktopFileExt = "dsk";

  public static final String TEST_PROJECT_FILE_EXT = "tpe";

  public static final String MakeFileExt = "mak";
  public static final String NoneMakeFileExt = "---";
  public static final String HTML_EXT = "html";
  public static final String HTM_EXT = "htm";
  public static final String HTML_HELP_EXT = "html";
  public static final String HELP_EXT = HTML_HELP_EXT;
  public static final String HtmHelpExt = HTM_EXT;
  public static final String HTTP_HEAD = "http://";

  public static final String BEAN_FILE_EXT = "bean";
  public static final String ProgramExt = "prog";
  public static final String BEAN_TYPE_FILE_EXT = "tps";
  public static final String BEAN_INTERFACE_EXT = "int";

  @Deprecated
  public static final String UndoExt = ".undo";
  @Deprecated
  public static final String SFCgraphExt = "sfc";
  @Deprecated
  public static final String DebuggerFileExt = "dbgr";
  @Deprecated
  public static final String PCB_FileExt = "pcb";
  @Deprecated
  public static final String PDFregularExprExt = "rge";

  @Deprecated
  public static final String CoreDumpFileExt = "coredump";
  @Deprecated
  public static final String UpperCaseDemoDriverExt = "DMO";

  public static final String TST_FILE_EXT = "tst";
  public static final String TS2_FILE_EXT = "ts2";
  public static final String CHG_FILE_EXT = "chg";
  public static final String PRG_FILE_EXT = "prg";
  public static final String INC_FILE_EXT = "inc";
  public static final String REG_INIT_FILE_EXT = "rgi";
  public static final String DRIVER_FILE_EXT = "drv";
  public static final String UPPER_CASE_DRIVER_FILE_EXT = "DRV";
  public static final String DEMO_DRIVER_FILE_EXT = "dmo";
  public static final String COMPILER_FILE_EXT = "cmplr";
  public static final String UpdatePackageExt = "PEupd";
  public static final String SIGNAL_FILE_SUFFIX = "_SIGNALS";

  public static final String SYS_FILE_TEMPLATE_EXT = "tmplt";

  public static final String DEV_BEAN_DB_EXT = "cdb";
  public static final String XML_FILE_EXT = "xml";
  public static final String PESL_FILE_EXT = "pesl";
  public static final String LKR_FILE_EXT = "lkr";

  public static final String PDF_SRCH_CONFIG_FILE_NAME = "_PDFsrchPrphs.cfg";
  public static final String BLCK_DIAG_FILE_ENH = "_BlockDiagram";

  public static final String BEAN_KEYWORDS_GENERAL_INFO_ITEM = "_GENERAL_INFO_";

  public static final String UNTITLED_PROJECT_NAME = "Untitled";
  public static final String DEFAULT_MAKEFILE_NAME = "makefile";

  /* Relative directories
  ======================== */
  public static final String reldirDRIVERS = "Drivers\\";
  public static final String reldirCPUs = "CPUs\\";
  public static final String reldirDOCs = "DOCs\\";
  public static final String reldirDATASHEETS = "DOCs\\Datasheets\\";
  /**
   * Same text as reldirDOCs; the HTML help shares the documents directory.
   */
  public static final String reldirDOCS_HTMLHELP = reldirDOCs.toString();
  public static final String reldirBEANS = "Beans\\";
  public static final String reldirTEMPLATE = "Templts\\";
  public static final String reldirBLCK_DIAG_TEMPLATES = "Templates\\";
  public static final String reldirCONFIG = "Config\\";
  public static final String reldirCNFPE = "Config\\PE\\";
  /**
   * loadCpuBeanInfo and saveCpuBeanInfo build this same path from a literal, and its digit matches
   * CPU_CACHE_FILE_VERSION_ID, so a change here must be made in all of them.
   */
  public static final String reldirCPUCACHE = "Config\\PE\\CpuCache5\\";
  public static final String reldirCNFPETOOLS = "Config\\PE\\Tools\\";
  public static final String reldirCNF_ICONS = "Config\\Icons\\";
  public static final String reldirBLOCKDIAG = "BlckDiag\\";
  public static final String reldirCNFPE_BLOCKDIAG = "Config\\PE\\BlckDiag\\";
  public static final String reldirCMPLRS = "Config\\Compiler\\";
  public static final String reldirSFC = "Config\\PE\\SFC\\";
  public static final String reldirPROGS = "Config\\PE\\Programs\\";
  public static final String reldirPRJTEMPL = "Config\\PE\\PrjTempl\\";
  public static final String reldirAUTOTEST = "Config\\PE\\AutoTestRecords\\";
  public static final String reldirPROJECTS = "Projects\\";
  public static final String reldirREFPRJ = "ReferenceProjects\\";
  public static final String reldirGEN_INFO = "~LASTGEN\\";
  public static final String reldirPESL = "PESL\\";
  public static final String reldirUPDATE = "UPDATE\\";
  public static final String reldirINSTALLED_UPDATES = "INSTALLED\\";
  public static final String reldirUPDATE_CONFIG = "Config\\update\\";
  public static final String reldirCNFPEPLUGINS = "Config\\PE\\plugins\\";

  public static final String MAIN_DRIVER_FILE_NAME = "Main";
  public static final String EVENT_DRIVER_FILE_NAME = "Event";

  public static final String BEAN_INITIALIZATION_CHG_SYMBOL = "BeanInitialization";
  public static final String PESL_SUPPORT_ITEM_SYMBOL = "PESLsupport";

  public static final char SeparatorName = '_';
  public static final char CfgEventSeparator = '_';

  /**
   * Indexed by a boolean turned into 0 or 1: initializeModule stores '-' at index 0 and '+' at
   * index 1.
   */
  public static char[] BOOL_2_PLUS_MINUS_CHAR = new char[ 2 ];

  /* Critical error codes
  ======================== */
  public static final int CEC_OK = 0;
  public static final int CEC_PE_CFG = 1;
  public static final int CEC_PE_REGISTR = 2;
  public static final int CEC_PE_VERSION = 3;
  public static final int CEC_PE_USER_MSG = 130;
  public static final int CEC_ERR_INIT_MSXML = 254;
  public static final int CEC_ERR_SERVICE = 160;

  public static final String INVALID_LICENCE_NAME_EXT = "__?#($@%^#!<<&\"~";

  /**
   * Starts at -1, and both Config_initialization and initializeModule put it back to -1.
   */
  public static int CriticalErrorCode = -1;
  public static String CriticalErrorMessage = "";

  public static String McuInitDefaultLangSymbol = "ANSIC";

  /**
   * result of Config.checkIdent
   */
  public enum TCheckIdentResult
  {
    chirOK, chirWARN, chirERROR;

    /**
     * Steps by ordinal. On the last constant values()[ordinal() + 1] is out of range and throws
     * ArrayIndexOutOfBoundsException; prev() does the same on the first constant.
     */
    public TCheckIdentResult next()
    {
      return values()[ ordinal() + 1 ];
    }

    public TCheckIdentResult prev()
    {
      return values()[ ordinal() - 1 ];
    }

    static public TCheckIdentResult first()
    {
      return values()[ 0 ];
    }

    static public TCheckIdentResult last()
    {
      return values()[ values().length - 1 ];
    }

    /**
     * Compares declaration order only, so X may belong to any enum type. Example:
     * chirOK.isLssThan(chirERROR) is true because ordinal 0 < 2, and chirWARN.isGeqThan(chirWARN)
     * is true.
     */
    public boolean isLssThan( Enum<?> X )
    {
      if ( ordinal() < X.ordinal() )
      {
        return true;
      }
      else
      {
        return false;
      }
    }

    public boolean isLeqThan( Enum<?> X )
    {
      if ( ordinal() <= X.ordinal() )
      {
        return true;
      }
      else
      {
        return false;
      }
    }

    public boolean isGtrThan( Enum<?> X )
    {
      if ( ordinal() > X.ordinal() )
      {
        return true;
      }
      else
      {
        return false;
      }
    }

    public boolean isGeqThan( Enum<?> X )
    {
      if ( ordinal() >= X.ordinal() )
      {
        return true;
      }
      else
      {
        return false;
      }
    }

  }

  /**
   * Lowest family configuration version accepted without a warning. openPE_Config compares the
   * file header with the same number, written there as a literal.
   */
  static final short PE_FAMILY_CFG_MINIMAL_VERSION = 1097;

  /**
   * Guard of initializeModule, so its body runs only once per process.
   */
  static boolean Config_loaded = false;

  /**
   * Replaced by the ProductVersion item of PE.cfg in openPE_Config. getProductVersionShort returns
   * it, and isProductVersionLimited searches it for ALPHA, BETA or PROTOTYPE.
   */
  public static StringBuffer ProductVersionNumber = new StringBuffer( "?.??" );
  /**
   * Filled from the ProductInfo item. openPE_Config puts a space in front of a non-empty value, so
   * getProductVersionSuffixLong can append it without a separator.
   */
  public static StringBuffer ProductSpecificVersionForInfoName = new StringBuffer();
  public static StringBuffer PE_SpecificVersionForInfoName = new StringBuffer();

  @Deprecated
  public static String PE_IDE_Version = "";

  /**
   * From the UserDataPathSubDir item of PE.cfg. openPE_Config substitutes DEBUG or PE_XXX when the
   * item is missing.
   */
  public static StringBuffer UserDataPathSubDir = new StringBuffer();

  public static boolean ProjectAutoTesting;

  public static final int PE_VersionNumber = 1289;

  public static final String PRODUCT_NAME = "Processor Expert";
  public static final String PROJECT_HEADER_STR = PRODUCT_NAME + " Version ";

  public static final String SPECIFIC_VERSION_INFO = "version";

  /**
   * Four package subdirectories, filled by initializeModule with the Beans, CPUs, Config and
   * Drivers relative paths.
   */
  public static String[] PE_PACKAGES_SUBDIRS = new String[ 4 ];

  /**
   * Set only through setProductDemoVersion, and cleared to false by Config_initialization.
   */
  static boolean productDemoVersion;

  public static void setProductDemoVersion( boolean isDemo )
  {
    productDemoVersion = isDemo;
  }

  /**
   * With always set, or when the global flag is already true, the global flag is returned.
   * Otherwise a target CPU whose licence is not supported makes the project count as demo.
   * Example: productDemoVersion false, always false and TgtCpu.isLicenseSupported(false) false
   * give true; with always true the same state gives false. With no status or no target CPU the
   * result is false.
   */
  public static boolean isDemoVersion( boolean always, TPE_Sts peSts )
  {
    if ( always || productDemoVersion )
    {
      return productDemoVersion;
    }
    else if ( ( peSts != null ) && ( peSts.TgtCpu != null ) )
    {
      return !peSts.TgtCpu.isLicenseSupported( false );
    }
    return false;
  }

  /**
   * Root of the installed system files, ending with a backslash. It is set once by initSysDir, and
   * its being empty is what tells initSysDir that it has not run yet.
   */
  public static StringBuffer SystemDirectory = new StringBuffer();

  public static StringBuffer UserWorkingDirectory = new StringBuffer();
  public static StringBuffer UserProjectDirectory = new StringBuffer();

  /**
   * Fills SystemDirectory, UserProjectDirectory, UserWorkingDirectory and AllUsersConfigDirectory
   * from PEConfiguration, then initializes the peripheral-init component variants. A non-empty
   * SystemDirectory makes every later call return at once. Any exception is only logged and leaves
   * InitSysDirStatus false, so callers check that flag instead of catching.
   */
  public static void initSysDir()
  {
    if ( SystemDirectory.length() != 0 )
    {
      return;
    }

    TLinePos Line = new TLinePos();
    try
    {
      SystemDirectory.setLength( 0 );
      SystemDirectory.append( PEConfiguration.getSystemDirectory() );
      // The system directory is given a trailing backslash, so relative names such as
      // Config\PE.cfg can be appended to it directly.
      String tmpStr_0 = SysUtilsReplacement.includeTrailingBackslash( SystemDirectory.toString() );
      SystemDirectory.setLength( 0 );
      SystemDirectory.append( tmpStr_0 );
      UserProjectDirectory.setLength( 0 );
      UserProjectDirectory.append( Utils_Files.TempDir );

      UserWorkingDirectory.setLength( 0 );
      UserWorkingDirectory.append( PEConfiguration.getUserWorkingDirectory() );
      String tmpStr_1 = Utils_Files.skonciLomitkem( UserWorkingDirectory.toString() );
      UserWorkingDirectory.setLength( 0 );
      UserWorkingDirectory.append( tmpStr_1 );

      // loadAllUsersConfigFile asserts that this value is not empty, so initSysDir must have run
      // before any processor cache file is read.
      AllUsersConfigDirectory = PEConfiguration.getAllUsersConfigDirectory();
      AllUsersConfigDirectory = SysUtilsReplacement.includeTrailingBackslash( AllUsersConfigDirectory );

      // Set only after every directory has been assigned; an exception above skips it.
      InitSysDirStatus = true;
      CompVariants.initPrphInitCompVariantFromConfig( null );
    }
    catch ( Exception _e )
    {
      PEDebug.printStackTraceForDebug( _e );
      InitSysDirStatus = false;
    }
    Line.Destroy();
  }

  /**
   * Per-machine configuration directory, ending with a backslash. initSysDir sets it, and
   * createCompDescr writes the processor description cache below it.
   */
  public static String AllUsersConfigDirectory = "";

  /**
   * Returns the file from AllUsersConfigDirectory when it exists there; otherwise it returns the
   * newest system copy from Idea2Text.loadLatestSysFileToStringList, which may be null. The caller
   * owns the returned list and must destroy it, as loadCpuBeanInfo and saveCpuBeanInfo do.
   */
  public static TStringList loadAllUsersConfigFile( String RelFileName )
  {
    TStringList Result;

    DelphiSystem.Assert( AllUsersConfigDirectory.length() != 0, "loadAllUsersConfigFile: AllUsersConfigDirectory <> ''" );
    if ( SysUtilsReplacement.fileExists( AllUsersConfigDirectory + RelFileName ) )
    {
      Result = new TStringList();
      Idea2Text.loadFromFileOnDisk( Result, AllUsersConfigDirectory + RelFileName );
    }
    else
    {
      Result = Idea2Text.loadLatestSysFileToStringList( RelFileName );
    }
    return Result;
  }

  /**
   * Writes the result of skonciLomitkem back into the caller's Dir buffer, so the stored relative
   * setting changes too. It then expands the value against BaseDir with expandRelDir, without
   * requiring the path to exist.
   */
  static String makeDir_4createAbsoluteDir( String BaseDir, StringBuffer Dir, boolean PathMustExist )
  {
    String Result;
    String tmpDirStr = Utils_Files.skonciLomitkem( Dir.toString() );
    Dir.setLength( 0 );
    Dir.append( tmpDirStr );
    Result = Utils_Files.expandRelDir( BaseDir, tmpDirStr, false );
    // The directories are created on disk only when PathMustExist is set and the path is absolute
    // (a relative one means the project directory is not known yet). Otherwise the path is
    // returned even if it does not exist.
    if ( PathMustExist && Utils_Files.isAbsoluteDirectory( Result ) )
    {
      SysUtils.ForceDirectories( Result );
    }
    return Result;
  }

  /**
   * Resolves Dir against BaseDir and returns the absolute path. Dir is an in/out buffer: a value
   * written as %NAME% is replaced before expansion, for example "%TEMP%" by
   * PE_Sts.DestTempDirectory and "%OUT%" by BaseDir itself, so the placeholder is also gone from
   * the relative setting afterwards. The length test (> 2) means "%%" alone is handled as an
   * ordinary name.
   */
  public static String createAbsoluteDir( String BaseDir, StringBuffer Dir, boolean PathMustExist, TPE_Sts PE_Sts )
  {
    // a directory written as %NAME% is replaced: %TEMP% by the temporary directory, others by BaseDir
    if ( Dir.length() > 2 && Dir.charAt( 0 ) == '%' && Dir.charAt( Dir.length() - 1 ) == '%' )
    {
      if ( Dir.toString().equalsIgnoreCase( "%TEMP%" ) )
      {
        Dir.setLength( 0 );
        Dir.append( PE_Sts.DestTempDirectory );
      }
      else
      {
        Dir.setLength( 0 );
        Dir.append( BaseDir );
      }
    }
    return makeDir_4createAbsoluteDir( BaseDir, Dir, PathMustExist );
  }

  /**
   * Rebuilds the four absolute destination directories from their relative settings and creates
   * them on disk. The events directory must come first, because the driver and binary directories
   * are resolved under DestEvntDirectory, while the documentation directory is resolved under
   * ProjectDirectory.
   */
  public static void makeAbsoluteDirectories( TPE_Sts PE_Sts )
  {
    PE_Sts.DestEvntDirectory.setLength( 0 );
    PE_Sts.DestEvntDirectory.append( createAbsoluteDir( PE_Sts.ProjectDirectory.toString(), PE_Sts.RelDestEvntDirectory, true, PE_Sts ) );
    PE_Sts.DestDrivDirectory.setLength( 0 );
    PE_Sts.DestDrivDirectory.append( createAbsoluteDir( PE_Sts.DestEvntDirectory.toString(), PE_Sts.RelDestDrivDirectory, true, PE_Sts ) );
    PE_Sts.DestDocuDirectory.setLength( 0 );
    PE_Sts.DestDocuDirectory.append( createAbsoluteDir( PE_Sts.ProjectDirectory.toString(), PE_Sts.RelDestDocuDirectory, true, PE_Sts ) );
    PE_Sts.DestBinrDirectory.setLength( 0 );
    PE_Sts.DestBinrDirectory.append( createAbsoluteDir( PE_Sts.DestEvntDirectory.toString(), PE_Sts.RelDestBinrDirectory, true, PE_Sts ) );
  }

  /**
   * Sorted old=new name tables read from the BEAN-RENAME and TEMPLATE-RENAME sections of the
   * configuration files. autoRenameBean looks names up in them, and AutoRenameBeans also serves
   * processor renames.
   */
  static TStringList AutoRenameBeans,
      AutoRenameTemplates;

  public static String ThirdPartyToolsSummaryURL;

  /**
   * Head of a singly linked list built from the LANGUAGE sections of PE.cfg in file order.
   * findLanguage, findLanguageBySymbol and getCorrectLanguages walk it through Next, and
   * freeLanguages unlinks it.
   */
  public static TLanguageDesc Languages;

  public static StringBuffer CfgLicenceSchemeURL = new StringBuffer();

  /**
   * Template name to description. A null value marks a template found on disk whose description is
   * created on first access.
   */
  public static Map<String, TSavedTemplDescr> componentTemplateDescriptions;
  /**
   * Lower-case name (English locale) to the real key of componentTemplateDescriptions, so lookups
   * can ignore case. The processor template, component and processor maps below are paired the
   * same way, and every insertion or removal must update both maps of a pair.
   */
  private static Map<String, String> componentTemplateCaseSensitiveNames = null;

  public static Map<String, TSavedCpuDescr> processorTemplateDescriptions;
  private static Map<String, String> processorTemplateCaseSensitiveNames = null;

  @Deprecated
  public static TStringList DevBeanList;

  /**
   * Component name to description, null while not loaded. It also holds the merged peripheral-init
   * descriptors added by makePrphInitCompVariants, which have a variant list and no file of their
   * own.
   */
  protected static Map<String, ISavedCompDescr> componentDescriptions = null;
  private static Map<String, String> componentCaseSensitiveNames = null;

  /**
   * Sorted names of the processor components found on disk; makeListOfSupportedProcessors only
   * ever adds to it.
   */
  protected static TStringList CpuBeanList;
  protected static Map<String, TSavedCpuDescr> processorDescriptions = null;
  private static Map<String, String> processorCaseSensitiveName = null;
  /**
   * Processors known only from the processor database, with no component file. Each name has its
   * TSavedCpuDescr as object; the list is built by makeListOfSupportedProcessors.
   */
  private static TStringList CpuDBonlyList;

  public static boolean BeansPalettePagesChanged;

  public static TStringList CategoriesInfo;

  public static boolean CnfAutoSaveDskFile;
  /**
   * Limit on components not listed in KnownBeanList. Config_initialization sets -1, and
   * makeListOfBeans enforces the limit only when it is positive.
   */
  public static int MaxNumOfNewBeans;
  public static TStringList KnownBeanList;
  /**
   * Items of PE_Extra_Global_Symbol, each either NAME=VALUE or a bare name. cfg_makeGlobalDefines
   * turns every entry into a PE_CFG_ macro.
   */
  public static TStringList GlobalSymbolsFromPeCfg;

  @Deprecated
  public static String ChmHelpPath = "";

  @Deprecated
  public static String DIChmHelpPath = "";

  public static boolean CnfAutoConnectBean;

  public static boolean CfgSynchrSelBeanInInspAndProject;

  /**
   * The initializer gives inALL, but Config_initialization replaces it with ASK.
   */
  public static TNewBeanInCnfgrtns CnfNewBeanInCnfgrtns = TNewBeanInCnfgrtns.inALL;

  public static boolean CnfEventFromSharedBeansEnabled;

  public static boolean CnfPreferHexNumberFormat;

  public static boolean CnfDisableTicksUnit;

  public static TStringList CnfEnabledTools;

  public static boolean CnfCheckListDisabled;

  /**
   * Sorted ids of the versions whose VERSPEC4_ key is true in the configuration.
   * Config_initialization creates it, and loadPECfgOptions empties and refills it for every global
   * file.
   */
  public static TStringList SupportedPEversions;

  /**
   * Result of the last initSysDir: true only if every directory was obtained without an exception.
   */
  public static boolean InitSysDirStatus;

  public static boolean CfgSetTestModeToAllComponents;

  public static StringBuffer CfgLicenceManager_RequiredComponetLicence_Version = new StringBuffer();

  public static boolean CnfShowThirdPartyToolsSummary = false;

  public static String AutoTest_DriverAuthor = null;
  public static String AutoTest_DriverDate = null;
  public static String AutoTest_DriverVersion = null;
  public static TStringList AutoTest_SourceFileList;

  public static boolean TestCnfQuiteAndShutUp;

  public static final int CSIDL_FLAG_DONT_VERIFY = 0x4000;

  static final int MAX_CHNG_COMP_LISTENERS = 16;
  static final String VARIANTS_HINT_DESCR_PREFACE = "Peripheral Initialization Component in the following variants:\r";
  static final String VARIANT_HINT_DESCR_PREFACE = "Peripheral Initialization Component ";
  /**
   * Names that checkIdent refuses as file names. Config_initialization fills and sorts it; before
   * that it is null.
   */
  static TStringList ReservedFileNames;

  /**
   * loadCpuBeanInfo and saveCpuBeanInfo use the literal 5 and the CpuCache5 directory, which must
   * match this value.
   */
  static final int CPU_CACHE_FILE_VERSION_ID = 5; // current version of cpu cache routines

  /**
   * Prefix that the first section of every configuration file must start with; openPE_Config
   * checks it with the same literal.
   */
  static final String PE_CFG_FILE_HEADER = "Processor Expert ";

  /**
   * checks identifier/filename characters, derivative depended
   *
   * @param IdentifierType kind of the checked identifier
   * @param Ident checked identifier
   * @param errMsg receives the error or warning message
   * @param PE_Sts status holding the destination compiler description
   * @return result of the check
   */
  public static TCheckIdentResult checkIdent( TIdentifierType IdentifierType, String Ident, StringBuffer errMsg, TPE_Sts PE_Sts )
  {
    // The checks run in a fixed order: empty name, reserved file name, file-name and identifier
    // length limits from the compiler, keyword list, allowed characters, and first character. Each
    // hard failure writes errMsg and returns chirERROR at once. errMsg is emptied first, so chirOK
    // always comes with an empty message.
    TCheckIdentResult Result;
    int i, Lng;
    PEtypes.TIdentType IdentType;
    byte check_ident_chars[];
    TCompilerDesc CurCompilerDesc;
    Result = TCheckIdentResult.chirOK;
    Lng = Ident.length();
    CurCompilerDesc = PE_Sts.DestCompilerDesc;
    errMsg.setLength( 0 );
    // An empty name is accepted only as idtOPT_IDENTIFIER; every other kind gets chirERROR.
    if ( Lng == 0 )
    {
      if ( IdentifierType != TIdentifierType.idtOPT_IDENTIFIER )
      {
        errMsg.setLength( 0 );
        errMsg.append( "no identifier defined" );
        return TCheckIdentResult.chirERROR;
      }
      return Result;
    }
    // first check for reserved names
    if ( ( IdentifierType == TIdentifierType.idtFILENAME ) )
    {
      // Only whole names are compared, so "COM1" is refused here while "COM10" passes this step.
      // ReservedFileNames must have been filled by Config_initialization.
      if ( Config.ReservedFileNames.indexOf( Ident ) >= 0 )
      {
        errMsg.setLength( 0 );
        errMsg.append( "\"" + Ident + "\"" + " is OS reserved file name" );
        return TCheckIdentResult.chirERROR;
      }
    }
    if ( CurCompilerDesc != null )
    {
      // File names are limited by FileNameMaxLen, and both file names and source identifiers by
      // IdentifierMaxLen. The other identifier kinds skip the length limits. Example: with
      // IdentifierMaxLen 8, a 9-character source identifier is an error.
      if ( ( IdentifierType == TIdentifierType.idtFILENAME ) && ( Lng > CurCompilerDesc.FileNameMaxLen ) )
      {
        errMsg.setLength( 0 );
        errMsg.append( "file name too long: " + "\"" + Ident + "\"" );
        return TCheckIdentResult.chirERROR;
      }
      if ( IdentifierType == TIdentifierType.idtFILENAME || IdentifierType == TIdentifierType.idtSRCIDENT )
      {
        if ( Lng > CurCompilerDesc.IdentifierMaxLen )
        {
          errMsg.setLength( 0 );
          errMsg.append( "identifier too long: " + "\"" + Ident + "\"" );
          return TCheckIdentResult.chirERROR;
        }
      }
      // A keyword hit only lowers the result to chirWARN and fills errMsg. The character checks
      // below still run and can replace it with an error.
      i = CurCompilerDesc.KeyWordList.indexOf( Ident );
      if ( i > 0 )
      {
        errMsg.setLength( 0 );
        errMsg.append( "identifier \"" + CurCompilerDesc.KeyWordList.get( i ) + "\" is reserved keyword" );
        Result = TCheckIdentResult.chirWARN;
      }
      // The compiler description decides which character set applies. Without a compiler
      // description the ANSI set (letters, digits and underscore) is used.
      IdentType = CurCompilerDesc.IdentifierType;
    }
    else
    {
      IdentType = PEtypes.TIdentType.idtANSI;
    }
    // idtANY normally means no character check at all; for plain identifiers it is narrowed to
    // ANSI, so those are always checked.
    if ( ( IdentType == PEtypes.TIdentType.idtANY ) && ( IdentifierType == TIdentifierType.idtIDENTIFIER ) )
    {
      IdentType = PEtypes.TIdentType.idtANSI; // little protection against wrong filter we cannot check
    }
    if ( IdentType != PEtypes.TIdentType.idtANY )
    {
      // Peripheral names use their own set, built here: the ANSI characters plus '/'. Example:
      // "A/B_1" passes, while "A-B" fails on '-'.
      if ( IdentifierType == TIdentifierType.idtPERIPHERAL )
      {
        check_ident_chars = new byte[ 32 ];
        SYSTEM.Set2( check_ident_chars, (int)'a', (int)'z' );
        SYSTEM.Set2( check_ident_chars, (int)'A', (int)'Z' );
        SYSTEM.Set2( check_ident_chars, (int)'0', (int)'9' );
        SYSTEM.Set1( check_ident_chars, 95 ); // '_'
        SYSTEM.Set1( check_ident_chars, 47 ); // '/'
      }
      else
      {
        check_ident_chars = CHECK_IDENT_CHARS[ IdentType.ordinal() ];
      }
      // every character, from the last one to the first, must be in the allowed set
      do
      {
        // TestBit looks up the character code in the 256-bit set. The loop runs Lng times, from
        // the last character down to index 0, and reports the first bad character it meets from
        // the end.
        if ( !SYSTEM.TestBit( check_ident_chars, Ident.charAt( Lng - 1 ), 256 ) )
        {
          errMsg.setLength( 0 );
          errMsg.append( "unknown char in identifier: " + "\"" + Ident.charAt( Lng - 1 ) + '"' );
          return TCheckIdentResult.chirERROR;
        }
      }
      while ( --Lng != 0 );
      // Once every character has passed, a leading digit is still refused, except for
      // idtIDENTIFIER_NUM. Example: "1ab" fails here while "a1b" passes.
      if ( ( IdentifierType != TIdentifierType.idtIDENTIFIER_NUM ) && Character.isDigit( Ident.charAt( 0 ) ) )
      {
        errMsg.setLength( 0 );
        errMsg.append( "incorrect first character in identifier: " + "\"" + Ident.charAt( 0 ) + "\"" );
        return TCheckIdentResult.chirERROR;
      }
    }
    return Result;
  }

	/**
	 * Writes Number in high-level notation. For hex, when a compiler description exists, the
	 * compiler's HighPrefix and HighSuffix surround the digits and the width follows the
	 * magnitude: bits above 31 select getHexLL, bits 16..31 getHexL, a value whose 0xff00 part is
	 * zero getHexB unless the compiler sets NoBytes, and otherwise getHexW. Example: 0x12345 uses
	 * getHexL, 0x7F uses getHexB, 0x1234 uses getHexW. Decimal output only adds "-" when Negative.
	 */
	@Deprecated
	public static String formatNum(TPE_Sts PE_Sts, PEtypes.TNumberFormat NumberFormat, boolean Negative, long Number) {
		String Result = "";
		long tmpNumber = 0L;
		if (NumberFormat == PEtypes.TNumberFormat.nfHEX && PE_Sts.DestCompilerDesc != null) {
			TCompilerDesc CurCompilerDesc = PE_Sts.DestCompilerDesc;
			// Negative hex is negated as ~Number + 1 (two's complement) and always printed with
			// getHexLL, whatever its size. Example: Number 5 with Negative prints the 64-bit form
			// of -5.
			if (Negative) {
				Result = CurCompilerDesc.HighPrefix[PEtypes.TNumberFormat.nfHEX.ordinal()]
						+ Utils.getHexLL(~Number + 1L)
						+ CurCompilerDesc.HighSuffix[PEtypes.TNumberFormat.nfHEX.ordinal()];
			} else {
				// the hex width is chosen by the highest non-zero part of the number
				tmpNumber = Number & ~0xffffffffL;
				if (tmpNumber != 0L) {
					Result = CurCompilerDesc.HighPrefix[PEtypes.TNumberFormat.nfHEX.ordinal()] + Utils.getHexLL(Number)
							+ CurCompilerDesc.HighSuffix[PEtypes.TNumberFormat.nfHEX.ordinal()];
				} else {
					tmpNumber = Number & 0xffff0000L;
					if (tmpNumber != 0L) {
						Result = CurCompilerDesc.HighPrefix[PEtypes.TNumberFormat.nfHEX.ordinal()]
								+ Utils.getHexL(Number)
								+ CurCompilerDesc.HighSuffix[PEtypes.TNumberFormat.nfHEX.ordinal()];
					} else {
						// The value is below 0x10000 at this point; a zero 0xff00 part means it
						// fits in one byte, e.g. 0x7F, while 0x017F needs a word.
						tmpNumber = Number & 0xff00L;
						if (tmpNumber == 0L && !CurCompilerDesc.NoBytes) {
							Result = CurCompilerDesc.HighPrefix[PEtypes.TNumberFormat.nfHEX.ordinal()]
									+ Utils.getHexB((short) (int) Number)
									+ CurCompilerDesc.HighSuffix[PEtypes.TNumberFormat.nfHEX.ordinal()];
						} else {
							Result = CurCompilerDesc.HighPrefix[PEtypes.TNumberFormat.nfHEX.ordinal()]
									+ Utils.getHexW((int) Number & 0xffff)
									+ CurCompilerDesc.HighSuffix[PEtypes.TNumberFormat.nfHEX.ordinal()];
						}
					}
				}
			}
		} else if (Negative) {
			Result = "-" + String.valueOf(Number);
		} else {
			Result = String.valueOf(Number);
		}
		return Result;
	}

	/**
	 * Same width rules as the long overload, but values of 64 bits or more go straight to
	 * BigInteger.toString(16) between prefix and suffix. Example: 2^64 has bitLength 65 and prints
	 * as prefix + "10000000000000000" + suffix. On this path a negative value gets "-" in front of
	 * the prefix, while below 64 bits it is negated into 64-bit two's complement instead.
	 */
	public static String formatNum(TPE_Sts PE_Sts, PEtypes.TNumberFormat numberFormat, boolean isNegative,
			BigInteger number) {
		if (numberFormat == PEtypes.TNumberFormat.nfHEX && PE_Sts.DestCompilerDesc != null) {
			TCompilerDesc CurCompilerDesc = PE_Sts.DestCompilerDesc;
			String hexPrefix = CurCompilerDesc.HighPrefix[PEtypes.TNumberFormat.nfHEX.ordinal()].toString();
			String hexSuffix = CurCompilerDesc.HighSuffix[PEtypes.TNumberFormat.nfHEX.ordinal()].toString();
			// numbers that don't fit into a long are written directly from the BigInteger
			if (number.bitLength() >= 64) {
				if (isNegative) {
					return "-" + hexPrefix + number.toString(16) + hexSuffix;
				}
				return hexPrefix + number.toString(16) + hexSuffix;
			}
			// With fewer than 64 bits the value fits a long exactly, so the cascade below gives
			// the same result as the long overload.
			long longNumber = number.longValue();
			if (isNegative) {
				return hexPrefix + Utils.getHexLL(~longNumber + 1L) + hexSuffix;
			}
			long tmpNumber = longNumber & ~0xffffffffL;
			if (tmpNumber != 0L) {
				return hexPrefix + Utils.getHexLL(longNumber) + hexSuffix;
			}
			tmpNumber = longNumber & 0xffff0000L;
			if (tmpNumber != 0L) {
				return hexPrefix + Utils.getHexL(longNumber) + hexSuffix;
			}
			tmpNumber = longNumber & 0xff00L;
			if (tmpNumber == 0L && !CurCompilerDesc.NoBytes) {
				return hexPrefix + Utils.getHexB((short) (int) longNumber) + hexSuffix;
			}
			return hexPrefix + Utils.getHexW((int) longNumber & 0xffff) + hexSuffix;
		}
		if (isNegative) {
			return "-" + number.toString();
		}
		return number.toString();
	}

	/**
	 * Formats for assembler source with the compiler's AsmPrefix and AsmSuffix of the chosen
	 * format. Without a compiler description the format is forced to decimal with no prefix.
	 * Unlike formatNum, hex never uses fewer than four digits here (getHexW is the smallest), and
	 * nfBIN goes through Utils.intToBin. Any other format, nfDEC included, writes decimal with "-"
	 * in front when Negative.
	 */
	@Deprecated
	public static String formatAsmNum(TPE_Sts PE_Sts, PEtypes.TNumberFormat NumberFormat, boolean Negative, long Number) {
		String Result = "";
		TCompilerDesc CurCompilerDesc = PE_Sts.DestCompilerDesc;
		long tmpNumber = 0L;
		String numPrefix;
		String numSuffix;
		// without a compiler description only plain decimal numbers can be written
		if (CurCompilerDesc == null) {
			NumberFormat = PEtypes.TNumberFormat.nfDEC;
			numPrefix = "";
			numSuffix = "";
		} else {
			numPrefix = CurCompilerDesc.AsmPrefix[NumberFormat.ordinal()].toString();
			numSuffix = CurCompilerDesc.AsmSuffix[NumberFormat.ordinal()].toString();
		}
		// For hex, the upper 32 bits select getHexLL and bits 16..31 getHexL. Example: 0x00012345
		// uses getHexL, and 0x7F is written with getHexW.
		switch (NumberFormat) {
			case nfHEX:
				if (Negative) {
					Result = numPrefix + Utils.getHexLL(~Number + 1L) + numSuffix;
					break;
				}
				tmpNumber = Number & ~0xffffffffL;
				if (tmpNumber != 0L) {
					Result = numPrefix + Utils.getHexLL(Number) + numSuffix;
					break;
				}
				tmpNumber = Number & 0xffff0000L;
				if (tmpNumber != 0L) {
					Result = numPrefix + Utils.getHexL(Number) + numSuffix;
					break;
				}
				Result = numPrefix + Utils.getHexW((int) Number & 0xffff) + numSuffix;
				break;
			case nfBIN:
				if (Negative) {
					Number = (Number ^ 0x7fffffffffffffffL) + 1L;
				}
				Result = numPrefix + Utils.intToBin(Number) + numSuffix;
				break;
			default:
				if (Negative) {
					Result = "-" + String.valueOf(Number);
					break;
				}
				Result = String.valueOf(Number);
				break;
		}
		return Result;
	}

	/**
	 * BigInteger variant. A value of 64 bits or more cannot go through intToBin, so a binary
	 * request is turned into hex and written with toString(16); decimal uses BigInteger.toString
	 * and so never overflows. Example: 2^70 asked as nfBIN prints as the hex prefix +
	 * "400000000000000000" + the hex suffix.
	 */
	public static String formatAsmNum(TPE_Sts PE_Sts, PEtypes.TNumberFormat numberFormat, boolean isNegative,
			BigInteger number) {
		String Result = "";
		long tmpNumber = 0L;
		long longNumber = 0L;
		boolean isLong = true;
		TCompilerDesc CurCompilerDesc = PE_Sts.DestCompilerDesc;
		if (CurCompilerDesc == null) {
			numberFormat = PEtypes.TNumberFormat.nfDEC;
		}
		// binary output needs a long value, so bigger numbers are written in hex
		if (number.bitLength() >= 64) {
			isLong = false;
			if (numberFormat == PEtypes.TNumberFormat.nfBIN) {
				numberFormat = PEtypes.TNumberFormat.nfHEX;
			}
		} else {
			longNumber = number.longValue();
		}
		// Read after the nfBIN to nfHEX switch above, so the prefix and suffix belong to the
		// format actually written.
		String numPrefix = CurCompilerDesc == null ? "" : CurCompilerDesc.AsmPrefix[numberFormat.ordinal()].toString();
		String numSuffix = CurCompilerDesc == null ? "" : CurCompilerDesc.AsmSuffix[numberFormat.ordinal()].toString();
		switch (numberFormat) {
			case nfHEX:
				if (!isLong) {
					if (isNegative) {
						return "-" + numPrefix + number.toString(16) + numSuffix;
					}
					return numPrefix + number.toString(16) + numSuffix;
				}
				if (isNegative) {
					Result = numPrefix + Utils.getHexLL(~longNumber + 1L) + numSuffix;
					break;
				}
				tmpNumber = longNumber & ~0xffffffffL;
				if (tmpNumber != 0L) {
					Result = numPrefix + Utils.getHexLL(longNumber) + numSuffix;
					break;
				}
				tmpNumber = longNumber & 0xffff0000L;
				if (tmpNumber != 0L) {
					Result = numPrefix + Utils.getHexL(longNumber) + numSuffix;
					break;
				}
				Result = numPrefix + Utils.getHexW((int) longNumber & 0xffff) + numSuffix;
				break;
			case nfBIN:
				assert isLong;
				if (isNegative) {
					longNumber = (longNumber ^ 0x7fffffffffffffffL) + 1L;
				}
				Result = numPrefix + Utils.intToBin(longNumber) + numSuffix;
				break;
			default:
				if (isNegative) {
					Result = "-" + number.toString();
					break;
				}
				Result = number.toString();
				break;
		}
		return Result;
	}

	/**
	 * Looks up the extension for ExtType in the compiler's Exts table. Without a compiler
	 * description only extTEXT_DOC has a value ("txt"); every other kind gives "", which
	 * loadGenPrjOptions treats as "no file of this kind".
	 */
	public static String getDestExt(TPE_Sts PE_Sts, PEtypes.TExtType ExtType) {
		if (PE_Sts.DestCompilerDesc != null) {
			return String.valueOf(PE_Sts.DestCompilerDesc.Exts[ExtType.ordinal()]);
		}
		if (ExtType == PEtypes.TExtType.extTEXT_DOC) {
			return "txt";
		}
		return "";
	}

	/**
	 * Writes the project's Options section, with the key names that loadPrjOptions reads back.
	 * Enumerations are stored as ordinals and the user interface as its USER_INTERFACE_2_STRID
	 * text, so changing the order of TOverWriteUserModules or TOverWriteComponentDrivers would
	 * change the meaning of saved files. The MCU-init keys are written only in MCU-init mode.
	 */
	public static void savePrjOptions(TAbstractStorage Strg, TPE_Sts PE_Sts) {
		int GO_Mask = 0;
		Strg.saveSection("Options", true);
		Strg.saveString("ProjectMainModule", PE_Sts.projectMainModuleName);
		Strg.saveString("EventsDirectory", PE_Sts.RelDestEvntDirectory.toString());
		Strg.saveString("GeneratedCodeDirectory", PE_Sts.EcliClient_GeneratedCodeDir.toString());
		Strg.saveString("DocumentationDir", PE_Sts.RelDestDocuDirectory.toString());
		Strg.saveString("CompiledFilesSubDir", PE_Sts.RelDestBinrDirectory.toString());
		Strg.saveString("ProjectSettingsDirectory", PE_Sts.EcliClient_ProjectSettingsDir.toString());
		Strg.saveString("StaticCodeDirectory", PE_Sts.relDestStaticCodeDirectory);
		Strg.saveString("TemporaryDir", PE_Sts.NonEcli_RelDestTempDirectory.toString());
		Strg.saveInteger("OverwriteEvents", PE_Sts.OtherUserModulesUpdate.ordinal());
		Strg.saveInteger("MainModuleUpdate", PE_Sts.MainModuleUpdate.ordinal());
		Strg.saveInteger("EventModulesUpdate", PE_Sts.EventModulesUpdate.ordinal());
		Strg.saveBoolean("UpdateUserModuleIncludes", PE_Sts.UpdateUserModuleIncludes);
		Strg.saveBoolean("GenerateISRs", PE_Sts.GenerateISRs);
		Strg.saveBoolean("DeleteUnusedEvents", PE_Sts.DeleteUnusedEvents);
		Strg.saveInteger("OverwriteBeanDrv", PE_Sts.OverWriteBeanDrivers.ordinal());
		Strg.saveBoolean("ReviewCodeGenChanges", PE_Sts.ReviewCodeGenChanges);
		Strg.saveBoolean("ReviewCommentChanges", PE_Sts.ReviewCommentChanges);
		Strg.saveBoolean("UseExistingModules", PE_Sts.CnfUseExistingModules);
		Strg.saveBoolean("RenamePeripheries", PE_Sts.CnfRenamePeripheries);
		Strg.saveBoolean("Autodependency", PE_Sts.CnfAutodependency);
		Strg.saveInteger("ProjectCompNumb", PE_Sts.ProjectCompNumb);
		Strg.saveBoolean("DelUnusedPreviouslyGenFiles", PE_Sts.CnfAutoDelUnusedPreviouslyGeneratedFiles);
		Strg.saveBoolean("GeneratedCodeFrozen", PE_Sts.GeneratedCodeFrozen);
		Strg.saveBoolean("AssignInitComponentNameToPrph", PE_Sts.CnfAssignBeanNameToPrph);
		Strg.saveString("UserInterface", USER_INTERFACE_2_STRID[PE_Sts.UserInterface.ordinal()].toString());
		// These keys exist only in MCU-init projects, so loadPrjOptions reads them only in that
		// mode too.
		if (PE_Sts.McuInit) {
			Strg.saveString("McuInit_GenFileType",
					PEtypes.MCU_INIT_GEN_FILE_TYPE_2_IDSTR[PE_Sts.McuInitOptions.GenFileType.ordinal()].toString());
			Strg.saveString("McuInit_ActAfterGen",
					PEtypes.MCU_INIT_ACT_AFTER_GEN_2_IDSTR[PE_Sts.McuInitOptions.ActAfterGen.ordinal()].toString());
			Strg.saveString("McuInit_GenModuleName", PE_Sts.McuInitOptions.GenModuleName.toString());
			// each generation option is one bit of GenOptions, in the order of the enum
			GO_Mask = 1;
			// Example: GenOptions 5 (binary 101) is saved as true for the first and third option
			// and false for the second.
			for (PEtypes.TMcuInitOpt_GenOption GO : PEtypes.TMcuInitOpt_GenOption.values()) {
				Strg.saveBoolean("McuInit_" + PEtypes.MCU_INIT_GEN_OPTION_2_IDSTR[GO.ordinal()],
						(GO_Mask & PE_Sts.McuInitOptions.GenOptions) != 0);
				GO_Mask *= 2;
			}
			Strg.saveBoolean("McuInit_DoNotShowOptionsBeforeCodeGen",
					PE_Sts.McuInitOptions.DoNotShowOptionsBeforeCodeGen);
			Strg.saveBoolean("McuInit_ShowRegisterMap_0", PE_Sts.CnfDrawMcuInitRegisterMap[0]);
			Strg.saveBoolean("McuInit_ShowRegisterMap_1", PE_Sts.CnfDrawMcuInitRegisterMap[1]);
			if (PE_Sts.McuInit_DestLanguagePossibilities.length() != 0) {
				Strg.saveString("McuInit_DestLanguagePossibilities",
						PE_Sts.McuInit_DestLanguagePossibilities.toString());
			}
		}
		// PE_Sts.Project must be set here, since its DontWriteGeneratedModules list is written
		// directly.
		Strg.saveText("DontWriteGeneratedModules", PE_Sts.Project.DontWriteGeneratedModules);
		Strg.saveString("SdkSourceFilesDirectory", PE_Sts.sdkSourceFilesDirectory);
		Strg.saveSectionEnd("", "Options", false);
	}

	/**
	 * Reads a number-format id text and maps it back through NUM_FORMAT_2_IDSTR. A missing key
	 * reads the nfDEC id, so it comes back as nfDEC, which is also the default passed to
	 * string2enum.
	 */
	public static PEtypes.TNumberFormat loadNumberFormat(TAbstractStorage Strg, String ItmName) {
		return Utils_Text.string2enum(Strg.loadString(ItmName,
				PEtypes.NUM_FORMAT_2_IDSTR[PEtypes.TNumberFormat.nfDEC.ordinal()]), PEtypes.NUM_FORMAT_2_IDSTR,
				PEtypes.TNumberFormat.nfDEC);
	}

	// returns true when the relative directory had to be reset
	static boolean loadPrjOptions_setRelDir(boolean PathMustExist, TPE_Sts PE_Sts, String BaseDir, StringBuffer RelDir,
			StringBuffer AbsDir) {
		boolean Result = false;
		try {
			// An empty relative directory means the base directory itself, and nothing is created.
			if (RelDir.length() == 0) {
				AbsDir.setLength(0);
				AbsDir.append(BaseDir);
			} else {
				AbsDir.setLength(0);
				AbsDir.append(createAbsoluteDir(BaseDir, RelDir, PathMustExist, PE_Sts));
				// createAbsoluteDir can rewrite RelDir in place; if it leaves it empty, the
				// setting counts as changed.
				if (RelDir.length() == 0) {
					Result = true;
				}
			}
		} catch (Exception _e) {
			// On any failure the absolute directory falls back to BaseDir with an empty relative
			// part, and the caller is told that the setting changed.
			PEDebug.printStackTraceForDebug(_e);
			RelDir.setLength(0);
			AbsDir.setLength(0);
			AbsDir.append(BaseDir);
			Result = true;
		}
		return Result;
	}

	/**
	 * Reads the relative directory stored under Symb, or takes DefaultDir when Symb is empty,
	 * converts it with convertToWinPathFormat and skonciLomitkem, replaces a non-relative value by
	 * DefaultDir, and resolves the absolute form through loadPrjOptions_setRelDir. Returns true
	 * when the value had to be reset. Example: "%TEMP%" is kept as written here and is replaced
	 * only later, in createAbsoluteDir.
	 */
	static boolean loadPrjOptions_loadDir(TAbstractStorage Strg, boolean PathMustExist, TPE_Sts PE_Sts, String Symb,
			String BaseDir, String DefaultDir, StringBuffer RelDir, StringBuffer AbsDir) {
		boolean Result = false;
		boolean AnyChange = false;
		try {
			if (Symb.length() == 0) {
				RelDir.setLength(0);
				RelDir.append(DefaultDir);
			} else {
				RelDir.setLength(0);
				RelDir.append(Strg.loadString(Symb, DefaultDir));
				// values enclosed in '%' are kept unchanged, other paths get the Windows form with a trailing slash
				if (RelDir.length() != 0 && (RelDir.charAt(0) != '%' || RelDir.charAt(RelDir.length() - 1) != '%')) {
					String _TmpRelDir = Utils_Files.skonciLomitkem(UtilsFile.convertToWinPathFormat(RelDir.toString())
							.toString());
					RelDir.setLength(0);
					RelDir.append(_TmpRelDir);
				}
			}
			// only relative directories are accepted
			if (!SysUtilsReplacement.pathIsRelative(RelDir.toString())) {
				RelDir.setLength(0);
				RelDir.append(DefaultDir);
			}
			AnyChange = loadPrjOptions_setRelDir(PathMustExist, PE_Sts, BaseDir, RelDir, AbsDir);
			if (AnyChange) {
				Result = true;
			}
		} catch (Exception _e) {
			PEDebug.printStackTraceForDebug(_e);
			RelDir.setLength(0);
			AbsDir.setLength(0);
			AbsDir.append(BaseDir);
			Result = true;
		}
		return Result;
	}


	/**
	 * Reads the Options section written by savePrjOptions into PE_Sts and resolves the destination
	 * directories. All Gen* directory buffers are emptied first. The events directory is loaded
	 * before the driver and binary directories, because both are resolved under DestEvntDirectory.
	 * Returns true when any stored directory was invalid and had to be reset, so the caller knows
	 * the state now differs from the file.
	 */
	public static boolean loadPrjOptions(TAbstractStorage Strg,
			boolean PathMustExist, TPE_Sts PE_Sts) {

		boolean Result = false;
		int GO_Mask = 0;

		String GenModuleNam = "";
		StringBuffer _ErrMsg = new StringBuffer();

		Result = false;
		PE_Sts.GenProjectDirectory.setLength(0);
		PE_Sts.TrueGenProjectDirectory.setLength(0);
		PE_Sts.GenDestDrivDirectory.setLength(0);
		PE_Sts.GenDestEvntDirectory.setLength(0);
		PE_Sts.GenDestDocuDirectory.setLength(0);
		PE_Sts.GenDestBinrDirectory.setLength(0);
		PE_Sts.GenDestTempDirectory.setLength(0);
		PE_Sts.GenRelDestDrivDirectory.setLength(0);
		PE_Sts.GenRelDestEvntDirectory.setLength(0);
		PE_Sts.GenRelDestDocuDirectory.setLength(0);
		PE_Sts.GenRelDestBinrDirectory.setLength(0);
		PE_Sts.GenRelDestTempDirectory.setLength(0);

		String StorageOptionValueString;
		
		StorageOptionValueString = Strg.loadString(
								"ProjectMainModule", PE_Sts.projectMainModuleName);
		// A different main module name invalidates the project; loading the same name again leaves
		// it valid.
		if(StorageOptionValueString!=null && !StorageOptionValueString.equals(PE_Sts.projectMainModuleName)){
			PE_Sts.Project.invalidate(); // invalidate only if different
		}
		PE_Sts.projectMainModuleName = StorageOptionValueString;
		
		// Load the relative directories
		PE_Sts.RelDestEvntDirectory.setLength(0);
		// The events directory defaults to Sources\ under the project directory.
		boolean AnyChange = loadPrjOptions_loadDir(Strg, PathMustExist, PE_Sts,
				"EventsDirectory", PE_Sts.ProjectDirectory.toString(), "Sources\\", PE_Sts.RelDestEvntDirectory,
				PE_Sts.DestEvntDirectory);
		if (AnyChange) {
			Result = true;
		} // if

		StorageOptionValueString = Strg.loadString("GeneratedCodeDirectory", PE_Sts.EcliClient_GeneratedCodeDir.toString());
		PE_Sts.EcliClient_GeneratedCodeDir.setLength(0);
		PE_Sts.EcliClient_GeneratedCodeDir.append(StorageOptionValueString);
		
		// driver directory is the generated code directory, relative to the events directory
		StorageOptionValueString = Utils_Files.relDirFromSubDir(new StringBuffer().append(PE_Sts.RelDestEvntDirectory)) + PE_Sts.EcliClient_GeneratedCodeDir;
		// The driver directory is not stored under a key of its own: every load rebuilds it from
		// the events directory and GeneratedCodeDirectory, then resolves it under
		// DestEvntDirectory.
		PE_Sts.RelDestDrivDirectory.setLength(0);
		PE_Sts.RelDestDrivDirectory.append(StorageOptionValueString);
		
		AnyChange = loadPrjOptions_setRelDir(PathMustExist, PE_Sts, PE_Sts.DestEvntDirectory.toString(),
				PE_Sts.RelDestDrivDirectory, PE_Sts.DestDrivDirectory);
		if (AnyChange) {
			Result = true;
		} // if

		PE_Sts.RelDestDocuDirectory.setLength(0);
		// The default passed is the buffer emptied on the line above, so a missing
		// DocumentationDir key gives an empty relative part, which resolves to the project
		// directory itself.
		AnyChange = loadPrjOptions_loadDir(Strg, PathMustExist, PE_Sts,
				"DocumentationDir", PE_Sts.ProjectDirectory.toString(),
				PE_Sts.RelDestDocuDirectory.toString(),
				PE_Sts.RelDestDocuDirectory, PE_Sts.DestDocuDirectory);
		if (AnyChange) {
			Result = true;
		} // if
		// compiled files folder
		PE_Sts.RelDestBinrDirectory.setLength(0);
		// Compiled files default to an empty relative part, i.e. the events directory itself.
		AnyChange = loadPrjOptions_loadDir(
				Strg,
				PathMustExist,
				PE_Sts,
				"CompiledFilesSubDir",
				PE_Sts.DestEvntDirectory.toString(),
				"",
				PE_Sts.RelDestBinrDirectory, PE_Sts.DestBinrDirectory);
		if (AnyChange) {
			Result = true;
		} // if

		
		StorageOptionValueString = Strg.loadString("ProjectSettingsDirectory", PE_Sts.EcliClient_ProjectSettingsDir.toString());
		PE_Sts.EcliClient_ProjectSettingsDir.setLength(0);
		PE_Sts.EcliClient_ProjectSettingsDir.append(StorageOptionValueString);
		
		StorageOptionValueString = Strg.loadString("StaticCodeDirectory", PE_Sts.relDestStaticCodeDirectory);
		PE_Sts.relDestStaticCodeDirectory = StorageOptionValueString;
		
		StorageOptionValueString = Strg.loadString("TemporaryDir", PE_Sts.NonEcli_RelDestTempDirectory.toString());
		PE_Sts.NonEcli_RelDestTempDirectory.setLength(0);
		PE_Sts.NonEcli_RelDestTempDirectory.append(StorageOptionValueString);

		// Stored ordinals index the enum values directly. MainModuleUpdate and EventModulesUpdate
		// default to the OtherUserModulesUpdate value just loaded, so a file without these two
		// keys uses the events setting for both.
		PE_Sts.OtherUserModulesUpdate = Types.TOverWriteUserModules.values()[Strg.loadInt32(
				"OverwriteEvents", PE_Sts.OtherUserModulesUpdate.ordinal())];
		PE_Sts.MainModuleUpdate = Types.TOverWriteUserModules.values()[Strg.loadInt32(
				"MainModuleUpdate", PE_Sts.OtherUserModulesUpdate.ordinal())];
		PE_Sts.EventModulesUpdate = Types.TOverWriteUserModules.values()[Strg.loadInt32(
				"EventModulesUpdate", PE_Sts.OtherUserModulesUpdate.ordinal())];
		PE_Sts.UpdateUserModuleIncludes = Strg.loadBoolean(
				"UpdateUserModuleIncludes",
				PE_Sts.UpdateUserModuleIncludes);
		PE_Sts.GenerateISRs = Strg
				.loadBoolean("GenerateISRs", PE_Sts.GenerateISRs);
		PE_Sts.DeleteUnusedEvents = Strg.loadBoolean(
				"DeleteUnusedEvents", PE_Sts.DeleteUnusedEvents);
		PE_Sts.OverWriteBeanDrivers = Types.TOverWriteComponentDrivers.values()[
				Strg.loadInt32("OverwriteBeanDrv",
						PE_Sts.OverWriteBeanDrivers.ordinal())];
		PE_Sts.ReviewCodeGenChanges = Strg.loadBoolean("ReviewCodeGenChanges",
				PE_Sts.ReviewCodeGenChanges);
		PE_Sts.ReviewCommentChanges = Strg.loadBoolean("ReviewCommentChanges",
				PE_Sts.ReviewCommentChanges);
		// Unlike the keys around them, these two default to false rather than to the current
		// value.
		PE_Sts.CnfUseExistingModules = Strg.loadBoolean("UseExistingModules",
				false);
		PE_Sts.CnfRenamePeripheries = Strg.loadBoolean("RenamePeripheries",
				false);
		PE_Sts.CnfAutodependency = Strg.loadCorrectBoolean("Autodependency",
				PE_Sts.CnfAutodependency);
		Strg.loadCorrectString(
				"CommonExternModules",
				"");
		// A missing ProjectCompNumb gives 1, not the current value.
		PE_Sts.ProjectCompNumb = Strg.loadInt32("ProjectCompNumb", 1);

		PE_Sts.CnfAutoDelUnusedPreviouslyGeneratedFiles = Strg.loadBoolean(
				"DelUnusedPreviouslyGenFiles",
				PE_Sts.CnfAutoDelUnusedPreviouslyGeneratedFiles);
		PE_Sts.GeneratedCodeFrozen = Strg.loadBoolean(
				"GeneratedCodeFrozen",
				PE_Sts.GeneratedCodeFrozen);
		PE_Sts.CnfAssignBeanNameToPrph = Strg.loadBoolean(
				"AssignInitComponentNameToPrph",
				PE_Sts.CnfAssignBeanNameToPrph);

		// In MCU-init mode only an explicit CLASSIC value leaves device-initialization mode.
		// Outside it, any stored value other than CLASSIC switches device initialization on; an
		// unknown text resolves to uiCLASSIC and changes nothing. Example: "MCU_INIT" in a normal
		// project turns device initialization on.
		if (PE_Sts.McuInit) {
			if (Utils_Text.string2enum(
					Strg.loadString("UserInterface", ""),
					USER_INTERFACE_2_STRID,
					PEtypes.TUserInterface.uiMCU_INITIALIZATION) == PEtypes.TUserInterface.uiCLASSIC) {
				PE_Sts.Project.setDeviceInitializationMode(false);
			}
		} else {
			if (Utils_Text.string2enum(
					Strg.loadString("UserInterface", ""),
					USER_INTERFACE_2_STRID, PEtypes.TUserInterface.uiCLASSIC) != PEtypes.TUserInterface.uiCLASSIC) {
				PE_Sts.Project.setDeviceInitializationMode(true);
			}
		}

		if (PE_Sts.McuInit) {

			PE_Sts.McuInitOptions.GenFileType = Utils_Text
					.string2enum(
							Strg.loadString("McuInit_GenFileType",
									""),
							PEtypes.MCU_INIT_GEN_FILE_TYPE_2_IDSTR,
							PE_Sts.McuInitOptions.GenFileType);
			
			PE_Sts.McuInitOptions.ActAfterGen = Utils_Text
					.string2enum(
							Strg.loadString("McuInit_ActAfterGen",
									""),
									PEtypes.MCU_INIT_ACT_AFTER_GEN_2_IDSTR,
							PE_Sts.McuInitOptions.ActAfterGen);

			GenModuleNam = Strg.loadString("McuInit_GenModuleName",
					"");
			// The module name is kept only when it is empty or passes checkIdent as a file name; a
			// name with an error leaves the previous GenModuleName in place.
			TCheckIdentResult identResult = checkIdent(TIdentifierType.idtFILENAME, GenModuleNam, _ErrMsg, PE_Sts);
			if (GenModuleNam.length() == 0 || identResult!=TCheckIdentResult.chirERROR) {
				PE_Sts.McuInitOptions.GenModuleName.setLength(0);
				PE_Sts.McuInitOptions.GenModuleName.append(GenModuleNam);
			}// if

			// each generation option is one bit of GenOptions, in declaration order
			GO_Mask = 1;
			// Each stored boolean sets or clears its bit; a missing key keeps the bit's current
			// state, because that state is the default. Example: with GenOptions 2 and only the
			// first key stored as true, the result is 3.
			for (PEtypes.TMcuInitOpt_GenOption GO : PEtypes.TMcuInitOpt_GenOption.values()) {
				if (Strg.loadBoolean("McuInit_"+PEtypes.MCU_INIT_GEN_OPTION_2_IDSTR[GO.ordinal()],
						(GO_Mask & PE_Sts.McuInitOptions.GenOptions) != 0)) {
					PE_Sts.McuInitOptions.GenOptions = (PE_Sts.McuInitOptions.GenOptions | GO_Mask);
				} else {
					PE_Sts.McuInitOptions.GenOptions = (PE_Sts.McuInitOptions.GenOptions & (~GO_Mask));
				} // if
				GO_Mask = GO_Mask * 2;
			} // for

			PE_Sts.McuInitOptions.DoNotShowOptionsBeforeCodeGen = Strg
					.loadBoolean(
							"McuInit_DoNotShowOptionsBeforeCodeGen",
							PE_Sts.McuInitOptions.DoNotShowOptionsBeforeCodeGen);

			// The single older key, when present, sets both register-map flags. The _0 and _1 keys
			// read next override it; _1 defaults to the new value of [0], so a file with only _0
			// sets both flags.
			if (Strg.isCorrectName("McuInit_ShowRegisterMap")) {
				PE_Sts.CnfDrawMcuInitRegisterMap[0] = Strg
						.loadBoolean(
								"McuInit_ShowRegisterMap",
								PE_Sts.CnfDrawMcuInitRegisterMap[0]);
				PE_Sts.CnfDrawMcuInitRegisterMap[1] = PE_Sts.CnfDrawMcuInitRegisterMap[0];
			}
			
			PE_Sts.CnfDrawMcuInitRegisterMap[0] = Strg.loadBoolean(
					"McuInit_ShowRegisterMap_0",
					PE_Sts.CnfDrawMcuInitRegisterMap[0]);
			PE_Sts.CnfDrawMcuInitRegisterMap[1] = Strg.loadBoolean(
					"McuInit_ShowRegisterMap_1",
					PE_Sts.CnfDrawMcuInitRegisterMap[0]);

			PE_Sts.McuInit_DestLanguagePossibilities
					.setLength(0);
			PE_Sts.McuInit_DestLanguagePossibilities.append(Strg
					.loadString(
							"McuInit_DestLanguagePossibilities", ""));

		} else {
			// Outside MCU-init mode the file type is still taken from the file when the key is
			// present.
			PE_Sts.McuInitOptions.GenFileType = Utils_Text
					.string2enum(
							Strg.loadCorrectString(
									"McuInit_GenFileType", ""),
							PEtypes.MCU_INIT_GEN_FILE_TYPE_2_IDSTR,
							PE_Sts.McuInitOptions.GenFileType);
		}

		Strg.loadText(
				"DontWriteGeneratedModules",
						PE_Sts.Project.DontWriteGeneratedModules);
		
		//static files generation
		PE_Sts.projectStaticFilesGenerationMode = Types.ProjectStaticFilesGenerationMode.string2enum(
				Strg.loadString("ProjectStaticFilesGenerationMode", PE_Sts.projectStaticFilesGenerationMode.getStorageId()),
				PE_Sts.projectStaticFilesGenerationMode);
		// A missing key keeps the current SDK directory.
		PE_Sts.sdkSourceFilesDirectory = Strg.loadString("SdkSourceFilesDirectory", PE_Sts.sdkSourceFilesDirectory);
		
		return Result;
	}// EO loadPrjOptions

	  
	    /**
	     * Joins the Utils.getHexB texts of two constant bytes with a dot; cfg_makeGlobalDefines
	     * publishes the result as PEversion.
	     */
	    public static String getPE_VersionShort()
	    {
	        return Utils.getHexB((short)5) + "." + Utils.getHexB((short)9);
	    }
	
	
	/**
	 * Concatenates "version", PE_IDE_Version and PE_SpecificVersionForInfoName without separators
	 * (openPE_Config gives the last one a leading space) and adds " DEMO" when
	 * isDemoVersion(false) holds, i.e. also for an unlicensed target CPU.
	 */
	public static @Deprecated String getPE_VersionSuffixLong(TPE_Sts PE_Sts)
	{
		StringBuffer Result = new StringBuffer();
		Result.append("version");
		Result.append(PE_IDE_Version);
		Result.append(PE_SpecificVersionForInfoName);
		if (isDemoVersion(false, PE_Sts)) {
			Result.append(" DEMO");
		}
		return Result.toString();

	} 
	
	/**
	 * Returns the version of the named OSGi bundle, or "" when the platform has no such bundle.
	 */
	public static String getPExServiceBundleVersion(){
        Bundle bundle = Platform.getBundle("com.elnerix.lorridor.core.service");
        if(bundle!=null){
            return bundle.getVersion().toString();
        }
		return "";
	}// EO getPExServiceBundleVersion
	
	public static String getProductVersionShort(){
		return ProductVersionNumber.toString();
	}
	
	/**
	 * @param PE_Sts
	 * @return the product version text, with " DEMO" appended for a demo version
	 */
	public static String getProductVersionSuffixLong(TPE_Sts PE_Sts)
	{
		String Result;
		Result = "version " + getProductVersionShort() + ProductSpecificVersionForInfoName;
		// Passing true makes only the global demo flag count, not the licence of the target CPU.
		if (isDemoVersion(true, PE_Sts)) {
			Result = Result + " DEMO";
		}
		return Result;

	}// EO getProductVersionSuffixLong
	
	
	/**
	 * @param PE_Sts
	 * @return the Limitation Name - ALPHA, BETA.. or ""           
	 */
	public static String isProductVersionLimited(TPE_Sts PE_Sts){
		// The checks are ordered: ALPHA (or ALFA) wins over BETA, BETA over PROTOTYPE, and the
		// demo flag is consulted only when the version text has none of them. 1 + indexOf(..) > 0
		// simply means "contains". Example: "1.0 Beta" gives "BETA" even for a demo product.
		String InfoUp = SysUtils.UpperCase(getProductVersionShort());
		if(1 + InfoUp.indexOf("ALPHA") > 0 || 1 + InfoUp.indexOf("ALFA") > 0){
			return "ALPHA";
		}else if(1 + InfoUp.indexOf("BETA") > 0){
				return "BETA";
			}else if(1 + InfoUp.indexOf("PROTOTYPE") > 0|| 1 + InfoUp.indexOf("PROTOTYP") > 0){
				return "PROTOTYPE";
		}		
		if(isDemoVersion(true, PE_Sts)){
			return "DEMO";
		}			
		return "";
	}
	
	/**
	 * Expands RelDir under BaseDir and requires the path to exist. When the result equals BaseDir,
	 * ignoring case, RelDir is emptied, since it then adds nothing to the base.
	 */
	public static String getExistingAbsDir_UpdRelDir(String BaseDir,
			StringBuffer RelDir) {
		String Result;
		Result = Utils_Files.expandRelDir(BaseDir, RelDir.toString(), true); // has to verify the existing path
		if (BaseDir.equalsIgnoreCase(Result)) {
			RelDir.setLength(0);
		}
		return Result;

	}//EO getExistingAbsDir_UpdRelDir

	// stores the current age of a set of files

	static void saveGenPrjOptions_saveAges(TAbstractStorage Strg, TPE_Sts PE_Sts, String Id, TStringList List,
			boolean Get_Name) {

		// Writes one age per list entry, with keys built from Id and the entry's index. An entry
		// without extension is a module name: one age is written per kind from extHEADER to
		// extASMBL, keyed Id + extension id + "Age" + index. An entry with a code, header or
		// assembler extension gets a single Id + "Age" + index key, and any other extension gets
		// none. loadGenPrjOptions_loadAges must build exactly the same keys.
		StringBuffer Module = new StringBuffer();
		String AModule = "";
		String Ext = "";

		int Ind = 0;
		while (Ind < List.count()) {
			if (Get_Name) {
				Module.setLength(0);
				Module.append(List.getName(Ind));
			} else {
				Module.setLength(0);
				Module.append(List.get(Ind));
			} // if
			Ext = Utils_Files.extractFileExtWithoutDot(Module.toString());
			if (Ext.length() == 0) {
				// EnumSet.range covers every TExtType declared from extHEADER to extASMBL, both
				// included, so adding a kind inside that range adds keys.
				for (PEtypes.TExtType ExtType : EnumSet.range(PEtypes.TExtType.extHEADER, PEtypes.TExtType.extASMBL)) {
					AModule = Utils_Files.getExistingAbsDirFromRelFile(
							PE_Sts.GenDestDrivDirectory.toString(), Module + "."
									+ getDestExt(PE_Sts, ExtType));
					Strg.saveInteger(Id + PEtypes.EXT_TYPE_2_IDSTR[ExtType.ordinal()]
									+ "Age" + String.valueOf(Ind),
									Idea2Text.prjFileGetAge(PE_Sts, AModule));
				} // for

			}else{
				if (Ext.equalsIgnoreCase(
						getDestExt(PE_Sts, PEtypes.TExtType.extCODE))
					|| Ext.equalsIgnoreCase(
							getDestExt(PE_Sts, PEtypes.TExtType.extHEADER))
					|| Ext.equalsIgnoreCase(
							getDestExt(PE_Sts, PEtypes.TExtType.extASMBL))) {
						
					String absModule = Utils_Files.getExistingAbsDirFromRelFile(
									PE_Sts.GenDestDrivDirectory.toString(),
									Module.toString());
					Module.setLength(0);
					Module.append(absModule);
					Strg.saveInteger(
							Id + "Age" + String.valueOf(Ind),
									Idea2Text.prjFileGetAge(PE_Sts, Module.toString()));
				} // if
			} // if Ext
			Ind = Ind + 1;
		} // while

	}

	/**
	 * Writes what the last code generation produced: project name and directories, and then,
	 * inside the GenFiles section, the shared modules with their ages, the extra files, linked
	 * files, synchronized static files and module lists. Null module lists are replaced by empty
	 * ones first, so every list is present in the stored state. loadGenPrjOptions reads the same
	 * keys.
	 */
	public static void saveGenPrjOptions(TAbstractStorage Strg, TPE_Sts PE_Sts)
	{
		TStringList G_XtraFiles = null;

		String FilNam = "";
		Strg.saveString("ProjectName", PE_Sts.GenProjectName.toString());
		// If requested, the absolute path of the project is not saved.
		if (PE_Sts.GenDontSaveAbsolutePath)
			Strg.saveString("ProjectDirectory", ".current*directory.");
		else
			Strg.saveString("ProjectDirectory", PE_Sts.GenProjectDirectory.toString());
		Strg.saveString("ProjectMainModuleName", PE_Sts.genProjectMainModuleName);
		Strg.saveString("DestEventsDirectory", PE_Sts.GenRelDestEvntDirectory.toString());
		Strg.saveString("DestDriversSubDirectory", PE_Sts.GenRelDestDrivDirectory.toString());
		Strg.saveString("DestDocumentationDirectory", PE_Sts.GenRelDestDocuDirectory.toString());
		Strg.saveString("DestCompiledFilesSubDirectory", PE_Sts.GenRelDestBinrDirectory.toString());
		Strg.saveString("DestTemporaryDirectory", PE_Sts.GenRelDestTempDirectory.toString());
		Strg.saveString("GenCpuDerivative", PE_Sts.GenCpuDerivative.toString());
		Strg.saveSection("GenFiles", false);
		Strg.saveBoolean("LinkerFileGenerated", PE_Sts.GenLinker);
		Strg.saveBoolean("MakefileGenerated", PE_Sts.GenMakefile);
		Strg.saveText("GenSharedModules", PE_Sts.GenSharedModuleList);
		saveGenPrjOptions_saveAges(Strg, PE_Sts, "Shrd", PE_Sts.GenSharedModuleList, false);
		//Changing to paths relative to the project directory:
		G_XtraFiles = new TStringList();
		// The work is done on a copy, so GenExtraFileList keeps its absolute paths and values for
		// the ages and source directories saved below.
		G_XtraFiles.assign(PE_Sts.GenExtraFileList);
		// Walking backwards, each entry is replaced by its name part made relative, which drops
		// the "=source dir" value; that value is saved separately as GenExtraFileSrcDir<index>.
		// Example: with GenProjectDirectory "C:\P\" (5 characters), "C:\P\src\a.c" is copied from
		// position 6 and stored as "src\a.c".
		int Ind = G_XtraFiles.count();
		while (Ind > 0)
		{
			Ind--;
			FilNam = G_XtraFiles.getName(Ind);
			if (Utils_Text.beginsWith_CaseInsens(FilNam, PE_Sts.GenProjectDirectory.toString()))
				FilNam = SYSTEM.Copy(FilNam, PE_Sts.GenProjectDirectory.length()+1, FilNam.length());
			G_XtraFiles.put(Ind, FilNam);
		}//while;
		Strg.saveText("GenExtraFiles", G_XtraFiles);
		SysUtils.DestroyNotNil(G_XtraFiles);
		G_XtraFiles = null;
		// Only non-empty source directories get a key; loadGenPrjOptions reads a missing one as
		// "".
		Ind = PE_Sts.GenExtraFileList.count();
		while (--Ind >= 0)
		{
			FilNam = PE_Sts.GenExtraFileList.getValue(Ind);
			if (FilNam.length() != 0)
				Strg.saveString("GenExtraFileSrcDir" + String.valueOf(Ind), FilNam);
		}//while;
		saveGenPrjOptions_saveAges(Strg, PE_Sts, "Xtra", PE_Sts.GenExtraFileList, true);
		Ind = PE_Sts.GenExtraFileList.count();
		while (--Ind >= 0)
		{
			// The integer attached to each extra file is stored under GenExtraFileType<index>;
			// loadGenPrjOptions attaches it again with assignIntVal.
			Strg.saveInteger("GenExtraFileType" + String.valueOf(Ind), PE_Sts.GenExtraFileList.getIntVal(Ind));
		}//while;
		assert PE_Sts.genLinkedFiles != null;
		Strg.saveText("GenLinkedFiles", PE_Sts.genLinkedFiles);
		// One SynchronizedStaticFile section per file, each holding that file's own state;
		// loadGenPrjOptions reads sections of that name until none is left.
		for(final SynchronizedFileGenerated file: PE_Sts.synchronizedStaticFiles){
			Strg.saveSection("SynchronizedStaticFile", false);
			file.saveState(Strg);
			Strg.saveSectionEnd("", "SynchronizedStaticFile", false);
		}
		if (PE_Sts.GenEventModules == null)
			PE_Sts.GenEventModules = new TStringList();
		Strg.saveText("GenEventModules", PE_Sts.GenEventModules);
		// An event module with an attached list gets that list saved as GenMethodsIn<module>;
		// modules without a list are skipped.
		for(Ind=0; Ind < PE_Sts.GenEventModules.count(); Ind++)
		{
			if (PE_Sts.GenEventModules.getObject(Ind) == null) continue;
			Strg.saveText("GenMethodsIn" + PE_Sts.GenEventModules.get(Ind), (TStringList)PE_Sts.GenEventModules.getObject(Ind));
		}//for
		if (PE_Sts.GenAllModules == null)
			PE_Sts.GenAllModules = new TStringList();
		Strg.saveText("GenAllModules", PE_Sts.GenAllModules);
		if (PE_Sts.GenUserModules == null)
			PE_Sts.GenUserModules = new TStringList();
		Strg.saveText("GenExternModules", PE_Sts.GenUserModules);
		if (PE_Sts.GenBeanModules == null)
			PE_Sts.GenBeanModules = new TStringList();
		Strg.saveText("GenBeanModules", PE_Sts.GenBeanModules);
		Strg.saveSectionEnd("", "GenFiles", false);
	}//saveGenPrjOptions

	/** Compares the stored ages of the listed files with their current ages. The ""Id"" parameter
	  prefixes the keys, so that the entries of the shared modules and of the extra files don't collide.
	  <br>With ""Get_Name""=""True"" the name part of each list entry is used (this is the case for the extra files).
	 <br><br>@return true if the age of at least 1 file differs, false otherwise. */
	static boolean loadGenPrjOptions_loadAges(TAbstractStorage Strg, TPE_Sts PE_Sts, String Id, TStringList List, boolean Get_Name)
	{
		// The keys mirror saveGenPrjOptions_saveAges, so both must visit the list in the same
		// index order with the same Get_Name choice.
		boolean Result = false;

		StringBuffer Module = new StringBuffer();
		String AModule = "";
		String Ext = "";
		Result = false;
		for(int Ind=0; Ind < List.count(); Ind++)
		{
			if (Get_Name)
			{
				Module.setLength(0);
				Module.append(List.getName(Ind));
			}
			else
			{
				Module.setLength(0);
				Module.append(List.get(Ind));
			}//else;
			Ext = Utils_Files.extractFileExtWithoutDot(Module.toString());
			if (Ext.length() == 0)
			{
				//A module name without extension: we have to test all the possible names.
				for (PEtypes.TExtType ExtType: EnumSet.range(PEtypes.TExtType.extHEADER, PEtypes.TExtType.extASMBL))
				{
				  AModule = Utils_Files.getExistingAbsDirFromRelFile(PE_Sts.GenDestDrivDirectory.toString(), Module+"."+getDestExt(PE_Sts, ExtType));
				  // A missing key reads as -2, so unless prjFileGetAge returns -2 an entry without
				  // a stored age counts as changed.
				  if (Strg.loadInteger(Id+PEtypes.EXT_TYPE_2_IDSTR[ExtType.ordinal()]+"Age"+String.valueOf(Ind), -2L) != Idea2Text.prjFileGetAge(PE_Sts, AModule))
				  {
				    Result = true;
				  }
				}//for;
			}
			else if (Ext.equalsIgnoreCase(getDestExt(PE_Sts, PEtypes.TExtType.extCODE)) ||
					 Ext.equalsIgnoreCase(getDestExt(PE_Sts, PEtypes.TExtType.extHEADER)) ||
					 Ext.equalsIgnoreCase(getDestExt(PE_Sts, PEtypes.TExtType.extASMBL)))
			{
				String tmpStr_3 = Utils_Files.getExistingAbsDirFromRelFile(PE_Sts.GenDestDrivDirectory.toString(), Module.toString());
				Module.setLength(0);
				Module.append(tmpStr_3);
				if (Strg.loadInteger(Id+"Age"+String.valueOf(Ind), -2L) != Idea2Text.prjFileGetAge(PE_Sts, Module.toString()))
					Result = true;
			}//else;
		}//For;
		return Result;
	}//loadGenPrjOptions_loadAges

	/** Loads the generated-project options: the project name and directories, the destination
	  directories and, if the &lt;GenFiles&gt; section is present, the lists of generated files and modules. */
	public static void loadGenPrjOptions(TAbstractStorage Strg, TPE_Sts PE_Sts)
	{
		// The project name, main module name and directory default to the current project when
		// their keys are missing.
		boolean GenFiles = false;
		int Ind = 0;

		PE_Sts.GenProjectName.setLength(0);
		PE_Sts.GenProjectName.append(Strg.loadString("ProjectName", PE_Sts.ProjectName.toString()));
		// The main module name defaults to the generation's project name just loaded.
		PE_Sts.genProjectMainModuleName = Strg.loadString("ProjectMainModuleName", PE_Sts.GenProjectName.toString());
		PE_Sts.GenProjectDirectory.setLength(0);
		PE_Sts.GenProjectDirectory.append(Strg.loadString("ProjectDirectory", PE_Sts.ProjectDirectory.toString()));
		// TrueGenProjectDirectory keeps the stored path even when it no longer exists, while
		// GenProjectDirectory falls back to the current project directory in that case.
		PE_Sts.TrueGenProjectDirectory.setLength(0);
		PE_Sts.TrueGenProjectDirectory.append(PE_Sts.GenProjectDirectory);
		if (!SysUtilsReplacement.directoryExists(PE_Sts.GenProjectDirectory.toString()))
		{
			PE_Sts.GenProjectDirectory.setLength(0);
			PE_Sts.GenProjectDirectory.append(PE_Sts.ProjectDirectory);
		}//if;
		PE_Sts.GenRelDestEvntDirectory.setLength(0);
		PE_Sts.GenRelDestEvntDirectory.append(Strg.loadString("DestEventsDirectory", ""));
		PE_Sts.GenRelDestDrivDirectory.setLength(0);
		PE_Sts.GenRelDestDrivDirectory.append(Strg.loadString("DestDriversSubDirectory", ""));
		PE_Sts.GenRelDestDocuDirectory.setLength(0);
		PE_Sts.GenRelDestDocuDirectory.append(Strg.loadString("DestDocumentationDirectory", ""));
		PE_Sts.GenRelDestBinrDirectory.setLength(0);
		PE_Sts.GenRelDestBinrDirectory.append(Strg.loadString("DestCompiledFilesSubDirectory", ""));
		PE_Sts.GenRelDestTempDirectory.setLength(0);
		PE_Sts.GenRelDestTempDirectory.append(Strg.loadString("DestTemporaryDirectory", ""));
		//The absolute destination directories, computed from the relative ones:
		PE_Sts.GenDestEvntDirectory.setLength(0);
		// Events, documentation and temporary directories resolve under the generation project
		// directory, drivers and binaries under the resolved events directory. A relative part
		// that resolves to its base is emptied by getExistingAbsDir_UpdRelDir.
		PE_Sts.GenDestEvntDirectory.append(getExistingAbsDir_UpdRelDir(PE_Sts.GenProjectDirectory.toString(), PE_Sts.GenRelDestEvntDirectory));
		PE_Sts.GenDestDrivDirectory.setLength(0);
		PE_Sts.GenDestDrivDirectory.append(getExistingAbsDir_UpdRelDir(PE_Sts.GenDestEvntDirectory.toString(), PE_Sts.GenRelDestDrivDirectory));
		PE_Sts.GenDestDocuDirectory.setLength(0);
		PE_Sts.GenDestDocuDirectory.append(getExistingAbsDir_UpdRelDir(PE_Sts.GenProjectDirectory.toString(), PE_Sts.GenRelDestDocuDirectory));
		PE_Sts.GenDestBinrDirectory.setLength(0);
		PE_Sts.GenDestBinrDirectory.append(getExistingAbsDir_UpdRelDir(PE_Sts.GenDestEvntDirectory.toString(), PE_Sts.GenRelDestBinrDirectory));
		PE_Sts.GenDestTempDirectory.setLength(0);
		PE_Sts.GenDestTempDirectory.append(getExistingAbsDir_UpdRelDir(PE_Sts.GenProjectDirectory.toString(), PE_Sts.GenRelDestTempDirectory));
		PE_Sts.GenCpuDerivative.setLength(0);
		PE_Sts.GenCpuDerivative.append(Strg.loadString("GenCpuDerivative", ""));
		// Whether the GenFiles section exists decides if the generated lists below are loaded at
		// all; without it the lists keep their current contents.
		GenFiles = Strg.loadCorrectSection("GenFiles");
		//Defaults: the linker file and the makefile count as generated if they exist.
		PE_Sts.GenLinker = getDestExt(PE_Sts, PEtypes.TExtType.extLINKER).length() != 0 && SysUtilsReplacement.fileExists(PE_Sts.GenDestBinrDirectory.toString()+PE_Sts.GenProjectName.toString()+'.'+getDestExt(PE_Sts, PEtypes.TExtType.extLINKER));
		PE_Sts.GenMakefile = getDestExt(PE_Sts, PEtypes.TExtType.extMAKEFILE).length() != 0 && SysUtilsReplacement.fileExists(PE_Sts.GenDestBinrDirectory.toString()+PE_Sts.GenProjectName.toString()+'.'+getDestExt(PE_Sts, PEtypes.TExtType.extMAKEFILE));
		// The stored flags override the defaults computed from file existence just above.
		PE_Sts.GenLinker = Strg.loadBoolean("LinkerFileGenerated", PE_Sts.GenLinker);
		PE_Sts.GenMakefile = Strg.loadBoolean("MakefileGenerated", PE_Sts.GenMakefile);
		if (GenFiles)
		{
			PE_Sts.GenSharedModuleList.clear();
			Strg.loadText("GenSharedModules", PE_Sts.GenSharedModuleList);
			// The ages are read back with the same keys that saveGenPrjOptions_saveAges wrote.
			loadGenPrjOptions_loadAges(Strg, PE_Sts, "Shrd", PE_Sts.GenSharedModuleList, false);
			PE_Sts.GenExtraFileList.clear();
			Strg.loadText("GenExtraFiles", PE_Sts.GenExtraFileList);
			// Each entry is rebuilt as "absolute path=source dir", reversing the relative form
			// that saveGenPrjOptions stored. The index of the entry matches the index in its
			// GenExtraFileSrcDir<index> key.
			Ind = PE_Sts.GenExtraFileList.count();
			while (--Ind >= 0)
			{
				PE_Sts.GenExtraFileList.put(Ind, Utils_Files.getExistingAbsDirFromRelFile(PE_Sts.GenProjectDirectory.toString(), PE_Sts.GenExtraFileList.get(Ind)) + "=" +
						Strg.loadString("GenExtraFileSrcDir" + String.valueOf(Ind), ""));
			}//while;
			loadGenPrjOptions_loadAges(Strg, PE_Sts, "Xtra", PE_Sts.GenExtraFileList, true);
			Ind = PE_Sts.GenExtraFileList.count();
			while (--Ind >= 0)
				PE_Sts.GenExtraFileList.assignIntVal(Ind, Strg.loadInt32("GenExtraFileType" + String.valueOf(Ind), 0));
			PE_Sts.genLinkedFiles.clear();
			Strg.loadText("GenLinkedFiles", PE_Sts.genLinkedFiles);
			PE_Sts.synchronizedStaticFiles.clear();	
			// Reads one SynchronizedStaticFile section per generated file until loadCorrectSection
			// finds no more; each file object reads its own state from Strg.
			while(Strg.loadCorrectSection("SynchronizedStaticFile")){
				final SynchronizedFileGenerated file = new SynchronizedFileGenerated(PE_Sts, Strg);				
				PE_Sts.synchronizedStaticFiles.add(file);
				Strg.loadCorrectSectionEnd("", "SynchronizedStaticFile");		
			}
			// clearStringsWithObjects empties the list together with the method lists attached to
			// its entries.
			if (PE_Sts.GenEventModules != null)
				Utils_Mem.clearStringsWithObjects(PE_Sts.GenEventModules);
			else
				PE_Sts.GenEventModules = new TStringList();
			Strg.loadText("GenEventModules", PE_Sts.GenEventModules);
			for(Ind=0; Ind < PE_Sts.GenEventModules.count(); Ind++)
			{
				// Every event module gets a new method list loaded from GenMethodsIn<module>. The
				// list is sorted only afterwards, so the indexes stay valid while loading.
				PE_Sts.GenEventModules.putObject(Ind, new TStringList());
				Strg.loadCorrectText("GenMethodsIn" + PE_Sts.GenEventModules.get(Ind), (TStringList)PE_Sts.GenEventModules.getObject(Ind), true);
			}//for;
			PE_Sts.GenEventModules.setSorted(true);
			if (PE_Sts.GenAllModules != null)
				PE_Sts.GenAllModules.clear();
			else
				PE_Sts.GenAllModules = new TStringList();
			Strg.loadText("GenAllModules", PE_Sts.GenAllModules);
			PE_Sts.GenAllModules.setSorted(true);
			if (PE_Sts.GenUserModules != null)
				PE_Sts.GenUserModules.clear();
			else
				PE_Sts.GenUserModules = new TStringList();
			Strg.loadText("GenExternModules", PE_Sts.GenUserModules);
			if (PE_Sts.GenBeanModules == null)
				PE_Sts.GenBeanModules = new TStringList();
			else
				PE_Sts.GenBeanModules.clear();
			Strg.loadText("GenBeanModules", PE_Sts.GenBeanModules);
			// Skips whatever is left in GenFiles, so the reader ends after the section.
			Strg.skipUntilSectionEnd("", "GenFiles");
		}//if;
	}

	/**
	 * Set up global macro defines
	 */

	public static void cfg_makeGlobalDefines(TPE_Sts  peSts)  {
		// Registers application-wide macro symbols in peSts.MP: versions, project names and modes,
		// PE.cfg symbols, MCU-init option symbols, compiler comment syntax, absolute and relative
		// directories, debug and demo flags, the operating-system id and the speed-mode names.
		// Deprecated names go through addAppDefine_Deprecated next to their replacements. The
		// directories come from loadPrjOptions or makeAbsoluteDirectories, so one of them must run
		// first.
		TMacroProcessor  MP = peSts.MP;
		TCompnt  OS_Bean = null;
		int  GO_Mask = 0, Ind = 0;
		String  tmpStr;
		TStringList  speedModeNames;
		TCompilerDesc  CurCompilerDesc;

		tmpStr = Config.getPE_VersionShort();
		MP.addAppDefine_Deprecated("CPU_Expert", tmpStr);
		MP.addAppDefine("PEversion", tmpStr);

		// The decimal form of PE_VersionNumber, written as a literal.
		MP.addAppDefine("PEversionDecimal", String.valueOf(1289));

		// Decimal value of the PE version of the MCU beans system files.
		MP.addAppDefine("PEversionDecimal4CWMCU", String.valueOf(3));

		MP.addAppDefine("PE_ProductVersion", getProductVersionShort());

		// Every '%' in the project name becomes '_', e.g. "A%B" is defined as "A_B".
		MP.addAppDefine("ProjectName", peSts.ProjectName.toString().replace('%', '_'));
		if (peSts.Project != null && peSts.Project.getEclipseProject() != null) {
			MP.addAppDefine("EclipseProjectName", peSts.Project.getEclipseProject().getName());
		}

		MP.addAppDefine_Deprecated("ProjectModule", peSts.projectMainModuleName);  // Deprecated, to support old projects.
		MP.addAppDefine("ProjectMainModule", peSts.projectMainModuleName);

		MP.addAppDefine("ProjectStaticFilesGenerationMode", peSts.projectStaticFilesGenerationMode.getValueForScript());

		// A relative SDK directory is expanded under the system directory, and the expanded path
		// must exist.
		if (Utils_Files.isAbsoluteDirectory(peSts.sdkSourceFilesDirectory))
			MP.addAppDefine("SdkSourceFilesDirectory", peSts.sdkSourceFilesDirectory);
		else { // Relative path.
			MP.addAppDefine("SdkSourceFilesDirectory", Utils_Files.expandRelDir(PEConfiguration.getSystemDirectory()+File.separator, peSts.sdkSourceFilesDirectory, true));
		}

		MP.addAppDefine("PE_ECLIPSE", "");

		// Constant symbols from PE.cfg, syntax: PE_CFG_[symbol]=[value]
		if (Config.GlobalSymbolsFromPeCfg != null) {
			Ind = Config.GlobalSymbolsFromPeCfg.count();
			while (Ind > 0) {
				Ind -= 1;
				// An entry without '=' has an empty name part and is defined with an empty value:
				// "FOO" gives PE_CFG_FOO with "", while "FOO=1" gives PE_CFG_FOO with "1".
				if (Config.GlobalSymbolsFromPeCfg.getName(Ind).length() == 0) {
					MP.addAppDefine("PE_CFG_"+Config.GlobalSymbolsFromPeCfg.get(Ind), "");
				}
				else {
					MP.addAppDefine("PE_CFG_"+Config.GlobalSymbolsFromPeCfg.getName(Ind), Config.GlobalSymbolsFromPeCfg.getValue(Ind));
				}
			}
		}

		CurCompilerDesc = peSts.DestCompilerDesc;
		if (peSts.McuInit) {
			MP.addAppDefine("PE_MCU_INIT", PEtypes.MCU_INIT_GEN_FILE_TYPE_2_IDSTR[peSts.McuInitOptions.GenFileType.ordinal()].toString());
			GO_Mask = 1;
			for (PEtypes.TMcuInitOpt_GenOption  GO : PEtypes.TMcuInitOpt_GenOption.values()) {
				// A symbol is defined only when the compiler supports the option, the symbol name
				// is not empty, and the option state equals the DEFINED_ON_OPTIONS flag. Worked
				// cases: option set with flag true gives true XOR false, defined; option clear
				// with flag false gives false XOR true, defined; option set with flag false gives
				// true XOR true, not defined.
				if ((CurCompilerDesc == null || (GO_Mask & CurCompilerDesc.UnsupportedMcuInitOptions) == 0) &&  // Selected compiler supports the MCU init option
					PEtypes.MCU_INIT_GENERATION_2_SYMBOL[GO.ordinal()].length() != 0 &&  // Name of the define symbol is not empty
					(((GO_Mask & peSts.McuInitOptions.GenOptions) != 0)
							^ // Note: XOR
							 !PEtypes.MCU_INIT_GENERATION_2_SYMBOL_DEFINED_ON_OPTIONS[GO.ordinal()])) // the symbol is defined when the option state matches the "defined on option" setting
				{
					MP.addAppDefine(PEtypes.MCU_INIT_GENERATION_2_SYMBOL[GO.ordinal()].toString(), "");
				}
				GO_Mask *= 2;
			}
		}

		// Defined only when isProductVersionLimited returns a name.
		tmpStr = isProductVersionLimited(peSts);
		if (tmpStr.length() != 0) {
			MP.addAppDefine("PE_ProductVersionLimited", tmpStr);
		}

		MP.addAppDefine("Compiler", PE_Compiler.getDestCompilerMacroSymbol(peSts));

		if (CurCompilerDesc != null) {
			if (CurCompilerDesc.CommentLine.length() != 0)
				MP.addAppDefine("CommentLine", CurCompilerDesc.CommentLine.toString());
			if (CurCompilerDesc.CommentBegin.length() != 0 && CurCompilerDesc.CommentEnd.length() != 0)
				MP.addAppDefine("CommentBrackets", new StringBuffer().append(CurCompilerDesc.CommentBegin).append(CurCompilerDesc.CommentEnd).toString());
		}

		MP.addAppDefine_Deprecated("Dir_Project", peSts.ProjectDirectory.toString());
		MP.addAppDefine_Deprecated("Dir_Drivers", peSts.DestDrivDirectory.toString());
		MP.addAppDefine_Deprecated("Dir_Events", peSts.DestEvntDirectory.toString());
		MP.addAppDefine_Deprecated("Dir_Binary", peSts.DestBinrDirectory.toString());
		MP.addAppDefine_Deprecated("Dir_PE", SystemDirectory.toString());
		MP.addAppDefine_Deprecated("Dir_PEworking", UserWorkingDirectory.toString());
		// New names emphasize that the directories are on the client
		MP.addAppDefine("ClientDir_Project", peSts.ProjectDirectory.toString());
		// ClientDir_PE and ServerDir_PE below receive the same system directory.
		MP.addAppDefine("ClientDir_Code", peSts.DestDrivDirectory.toString());
		MP.addAppDefine("ClientDir_Binary", peSts.DestBinrDirectory.toString());
		MP.addAppDefine("ClientDir_PE", SystemDirectory.toString());
		MP.addAppDefine("ServerDir_PE", SystemDirectory.toString());

		MP.addAppDefine("DirRel_Code", Utils_Files.skonciLomitkem(UtilsFile.convertToWinPathFormat(peSts.EcliClient_GeneratedCodeDir.toString()).toString()));
		MP.addAppDefine("DirRel_Events", peSts.RelDestEvntDirectory.toString());
		MP.addAppDefine_Deprecated("DirRel_EventToDrivers", peSts.RelDestDrivDirectory.toString());
		MP.addAppDefine_Deprecated("DirRel_Drivers", Utils_Files.expandRelDir(peSts.RelDestEvntDirectory.toString(), peSts.RelDestDrivDirectory.toString(), false));
		MP.addAppDefine("DirRel_EventToBinary", peSts.RelDestBinrDirectory.toString());
		MP.addAppDefine("DirRel_Binary", Utils_Files.expandRelDir(peSts.RelDestEvntDirectory.toString(), peSts.RelDestBinrDirectory.toString(), false));
		MP.addAppDefine("DirRel_StaticCode", Utils_Files.skonciLomitkem(peSts.relDestStaticCodeDirectory));
		MP.addAppDefine("DirRel_Docs", peSts.RelDestDocuDirectory.toString());
		// When the driver directory starts with "..\" it lies outside the events directory, so no
		// way back to the events is derived and the symbol is empty.
		if (peSts.RelDestDrivDirectory.toString().startsWith("..\\"))
		{
			MP.addAppDefine_Deprecated("DirRel_DriverToEvents","");
		}
		else
		{
			MP.addAppDefine_Deprecated("DirRel_DriverToEvents", Utils_Files.relDirFromSubDir(new StringBuffer().append(peSts.RelDestDrivDirectory)));
		}
		// relDirFromSubDirEx gets the absolute events directory and the relative binary directory.
		MP.addAppDefine("DirRel_BinaryToEvents", Utils_Files.relDirFromSubDirEx(new StringBuffer().append(peSts.DestEvntDirectory), new StringBuffer().append(peSts.RelDestBinrDirectory)));
		// Directories of the client project, relative to the project root
		if (peSts.Project!=null && ((TProjectWithPEAPI )peSts.Project).getClientProject()!=null)
		{
			// These symbols need a client project: the cast requires peSts.Project to be a
			// TProjectWithPEAPI, and getClientProject must not be null.
			MP.addAppDefine("DirRel_ProjectSettings", Utils_Files.skonciLomitkem(UtilsFile.convertToWinPathFormat(peSts.EcliClient_ProjectSettingsDir.toString()).toString()));
			MP.addAppDefine_Deprecated("DirRel_Sources", ((TProjectWithPEAPI )peSts.Project).getClientProject().getEventsDirectory());
			MP.addAppDefine_Deprecated("DirRel_GeneratedCode", UtilsFile.convertToWinPathFormat(peSts.EcliClient_GeneratedCodeDir.toString()));
		}

		if (isDemoVersion(false, peSts)) {
			MP.addAppDefine("PE_DemoVersion", "");
		}
		if (PEDebug.isFSLdebug())
			MP.addAppDefine("PE_DEBUG", "");

		if (PEDebug.isCDEdebug())
			MP.addAppDefine("PE_DEVELOPMENT", "");

		// The operating-system id is defined only when the project has an operating-system
		// component.
		if (peSts.Project != null) {
			OS_Bean = peSts.Project.getOperatingSystem();
			if (OS_Bean != null) {
				MP.addAppDefine("OperatingSystemId", OS_Bean.getOperatingSystemId());
			}
		}

		// Speed modes supported by the selected CPU
		speedModeNames =  new TStringList();
		// Processors with indexed speed modes publish the indexed names, others the capitalized
		// names of the older speed-mode set.
		if (peSts.TgtCpu != null && peSts.TgtCpu.hasIndexedSpeedModes()) {
			for (Types.TSpeedMode  Speed : Types.INDEXED_SPEED_MODES_ENUMSET) {
				speedModeNames.add(Speed.getIndexedName());
			}
		} else {
			for (Types.TSpeedMode  Speed : Types.OLD_SUPPORTED_SPEED_MODES_ENUMSET) {
				speedModeNames.add(Speed.getCapName());
			}
		}
		MP.addAppStrList("SpeedModeNames", speedModeNames);
	}

	/**
	 * Deletes a component or processor template
	 * @param processor True for processor template
	 * @param templName Case insensitive component or processor template name
	 */ 
	public static void deleteTemplate(boolean processor, String templName)  {
		// Resolves the name, ignoring case, and removes it from both the description map and the
		// lower-case name map, so the two stay in step. An unknown name, or a list that was never
		// built, leaves everything unchanged.
		if (processor) {
			templName = getProcessorTemplateCaseSensName(templName);
			if (templName != null) {
				processorTemplateDescriptions.remove(templName);
				processorTemplateCaseSensitiveNames.remove(templName.toLowerCase(Locale.ENGLISH));
			}
		} else {
			templName = getComponentTemplateCaseSensName(templName);
			if (templName != null) {
				componentTemplateDescriptions.remove(templName);
				componentTemplateCaseSensitiveNames.remove(templName.toLowerCase(Locale.ENGLISH));
			}
		}
	}

	/**
	 * Loads processor description from cache
	 * @return Loaded description or null if full load is needed
	 */ 
	private static TSavedCpuDescr loadCpuBeanInfo(String  processorCompName, TPE_Sts  peSts) {
		// The cache is valid only when its FileVersion is 5 and every recorded File/Age pair still
		// matches the current file age. Any read error or stale entry returns null, and the caller
		// then loads the processor from its files.
		TSavedCpuDescr  Result;
		TStringList  StrList = null;
		TStringsStorage  Strg = null;
		String  F_Name;
		int  F_Age;

		Result = null;
		F_Name = "";
		F_Age =     0;
		try {
			// loadAllUsersConfigFile looks in the all-users directory first and then among the
			// system files.
			StrList = loadAllUsersConfigFile("Config\\PE\\CpuCache5\\"+processorCompName+".nfo");
			if (StrList != null) {
				Strg = new TStringsStorage(Utils_StorageTxt.TStorageMode.lmREAD);
				try {
					// After setStrings the list belongs to Strg, so StrList is set to null and the
					// finally block destroys only Strg.
					Strg.setStrings(StrList, true);  // storage takes over the strings
					StrList = null;
					// A missing FileVersion reads as 1000000, so files without a version, like
					// those of any other version, are ignored.
					if (Strg.loadCorrectSection("CpuInfoCache") && Strg.loadInteger("FileVersion", 1000000L) == 5)  {
						// Verify that the files the cache depends on have not changed.
						for (;;) {
							// The loop reads File/Age pairs until an empty File; a stale age
							// breaks out with F_Name still set. Example: pairs for the .bean,
							// .dat, .ini and _cloned.xml files with unchanged ages end on the
							// empty fifth File, F_Name is "" and the cache is accepted.
							F_Name = Strg.loadString("File", "");
							if (F_Name.length() != 0)  {
								F_Age = Strg.loadInt32("Age", 0);
								if (F_Age != Idea2Text.sysfile_Age(peSts, F_Name))
									break;
							}
							else
								break;
						}
						if (F_Name.length() == 0)  {
							// Valid cache.
							Strg.loadCorrectSection("NFO");
							Result = new TSavedCpuDescr();
							Result.loadState(Strg);
						}
					}
				} finally {
					Strg.Destroy();
					if (StrList != null) StrList.Destroy();
				}
			}
		} catch (Exception _e) { PEDebug.printStackTraceForDebug(_e);
			Result = null;
		}
		return Result;
	}

	// Saves the processor description to the cache, unless the cached file already has the same content.
	static void saveCpuBeanInfo(ISavedCompDescr Descr, String SaveSysDir, String BeanName, String RelPath) {
		// The cast to TSavedCpuDescr below means Descr must be a processor description.
		TStringList  CmpStrList = null;
		TStringList  StrgStrList = null;
		TStringsStorage  Strg = null;

		// Nothing is written when there is no description or the cache directory cannot be
		// created.
		if (Descr == null || !SysUtils.ForceDirectories(SaveSysDir+"Config\\PE\\CpuCache5\\")) return;
		Strg = new TStringsStorage(Utils_StorageTxt.TStorageMode.lmWRITE);
		try {
			Strg.saveSection("CpuInfoCache", false);
			Strg.saveInteger("FileVersion", 5);
			// Files and their ages, used to check whether the cache is still valid
			Strg.saveString("File", RelPath);
			Strg.saveInteger("Age",Idea2Text.sysfile_Age(null, RelPath));
			// The dependency list is fixed: the component file given by RelPath, then the .dat,
			// .ini and _cloned.xml files named after CPUDB_FileName. loadCpuBeanInfo rejects the
			// cache when any of these ages changes.
			Strg.saveString("File","CPUs\\"+((TSavedCpuDescr)Descr).CPUDB_FileName+".dat");
			Strg.saveInteger("Age",  Idea2Text.sysfile_Age(null, "CPUs\\"+((TSavedCpuDescr)Descr).CPUDB_FileName+".dat"));
			Strg.saveString("File","CPUs\\"+((TSavedCpuDescr)Descr).CPUDB_FileName+".ini");
			Strg.saveInteger("Age",  Idea2Text.sysfile_Age(null, "CPUs\\"+((TSavedCpuDescr)Descr).CPUDB_FileName+".ini"));
			Strg.saveString("File","CPUs\\"+((TSavedCpuDescr)Descr).CPUDB_FileName+"_cloned.xml");
			Strg.saveInteger("Age",  Idea2Text.sysfile_Age(null, "CPUs\\"+((TSavedCpuDescr)Descr).CPUDB_FileName+"_cloned.xml"));
			// The NFO section holds the description itself; loadCpuBeanInfo reads it with
			// loadState once every age matched.
			Strg.saveSection("NFO", true);
			Descr.saveState(Strg);
			Strg.saveSection("_end_", true);
			StrgStrList = Strg.getData();
			CmpStrList = loadAllUsersConfigFile("Config\\PE\\CpuCache5\\"+BeanName+".nfo");
			if (CmpStrList != null) 
				try {
					// The early return still runs both finally blocks, destroying CmpStrList and
					// Strg.
					if (Utils_StrList.compareStringLists(StrgStrList, CmpStrList))  // Cached content is unchanged
						return;
				} finally { CmpStrList.Destroy(); }
			Idea2Text.saveToFileEnh(null, StrgStrList, SaveSysDir+"Config\\PE\\CpuCache5\\"+BeanName+".nfo", true, false);
		} finally {
			Strg.Destroy();
		}
	}

	/**
	 * How much the list builders load: LIST_ONLY stores only names with null descriptors, FULL
	 * creates every descriptor at once, and INITIALIZATION lists names like LIST_ONLY and then
	 * lets makeListOfBeans schedule a background job that fills the descriptors.
	 */
	public enum ComponentUpdateMode {
		LIST_ONLY, // load only list of components
		INITIALIZATION,
		FULL // load all components
	}

	/**
	 * Builds the description of one component or processor from its files. A processor present in
	 * the configuration is first looked up in the cache through loadCpuBeanInfo. Otherwise its
	 * file is opened, a basic TCpu model supplies producer, family, variants, feature registers,
	 * master-tool names and packages, and the Options section supplies categories, licences and
	 * level. A component reads its header through loadComponentHeader instead. Returns null when
	 * the file or the model cannot be loaded; a processor result is written to the all-users
	 * cache.
	 */
	public static ISavedCompDescr createCompDescr(TPE_Sts peSts, StringBuffer CompTypeName, boolean isItCpu) {
		ISavedCompDescr Result = null;
		String RelPath = "";
		StringBuffer errStr = new StringBuffer();
		StringBuffer FtrSpcReg = new StringBuffer();
		ISavedCompDescr compDescr = null;
		TSavedCpuDescr cpuDescr = null;
		TAbstractStorage Strg = null;
		TStringList Specs = null;
		TObject StartPos = null;
		TCpu CpuB = null;
		boolean DmoDrv = false;
		int CodeTypes = 0, CatInd = 0, PP = 0;
		boolean SameAsCurPos = false;

		Result = null;

		if (isItCpu) {
			// This lookup may rewrite CompTypeName to the registered case-sensitive spelling,
			// which the file paths and map keys below then use.
			CompClsReg.TCompEnum CE = CompClsReg.findCpuByName_AndRetCaseSensName(CompTypeName);
			if (CE != CompClsReg.TCompEnum.devOTHER) {
				if (CompClsReg.CompPresent[CE.ordinal()] == CompClsReg.TCompPresent.cpYES) {
					Result = loadCpuBeanInfo(CompTypeName.toString(), peSts);
					if (Result != null) {
						return Result;
					} else {
						if (PEDebug.isFSLdebug()) {
							Utils_Console
									.logConsole_Internal(".nfo file not loaded from cache for component: " + CompTypeName.toString());
						}
					}
				}
			}
			RelPath = "CPUs\\";
			// A null storage means the processor component file could not be loaded. Strg is owned
			// here and destroyed in the outer finally.
			Strg = CompntUtils.loadComponentFile(peSts, RelPath, CompTypeName, new StringBuffer(), true, true);
			if (Strg == null) {
				return null;
			}
		} else {
			RelPath = "Beans\\";
		}

		// Example: processor "X" gives CPUs\X\X.bean, component "Y" gives Beans\Y\Y.bean.
		RelPath += CompTypeName.toString() + "\\" + CompTypeName + "." + "bean";
		try {

			CodeTypes = Idea2Text.getRelFileCodeType(peSts, RelPath);

			if (isItCpu) {
				compDescr = cpuDescr = new TSavedCpuDescr();
			} else {
				compDescr = new TSavedCompDescr();
			}
			Result = compDescr;

			compDescr.setBeanFileAge(Idea2Text.sysfile_Age(peSts, RelPath));
			if (isItCpu) {
				assert (cpuDescr != null && Strg != null);
				compDescr.setDescription(Strg.loadString("Description", ""));
				compDescr.setAuthor(Strg.loadString("Author", "unknown"));
				Strg.loadCorrectString("Version", "");
				compDescr.setIcon(Strg.loadString("Icon", ""));
				boolean releasePeStatus = false;
				try {
					// createCPU needs a status. When the caller passed null, as the lazy lookups
					// and background jobs do, a temporary one is created and freed right after.
					if (peSts == null) {
						peSts = TPE_Sts.createPE_Status();
						releasePeStatus = true;
					}
					CpuB = CompClsReg.createCPU(CompTypeName.toString(), true,
							CompClsReg.TCreateCpuMode.ccmBASIC_INFO_ONLY, peSts);
				} catch (Exception e) {
					PEDebug.printStackTraceForDebug(e);
					CpuB = null;
					Result = null;
				}
				if (releasePeStatus) {
					peSts.freePE_status();
					peSts = null;
				}
				// The return inside the try still runs the finally that destroys Strg; Producer
				// and Family are set to _unknown_ on a descriptor that is dropped.
				if (CpuB == null) {
					cpuDescr.setProducer("_unknown_");
					cpuDescr.setFamily("_unknown_");
					return null; // CPU component could not be created
				}

				try {
					cpuDescr.setProducer(CpuB.Producer.toString());
					cpuDescr.setFamily(CpuB.Family.toString());
					cpuDescr.SubFamily4Display.setLength(0);
					cpuDescr.SubFamily4Display.append(CpuB.getSubFamily4Display());
					cpuDescr.SubFamilyInternalName.setLength(0);
					cpuDescr.SubFamilyInternalName.append(CpuB.getSubFamilyInternalName());
					cpuDescr.CPUDB_FileName.setLength(0);
					cpuDescr.CPUDB_FileName.append(CpuB.getCpuDatabaseName());
					if (CpuB.isCloned()) {
						cpuDescr.ClonedSrcComponent.setLength(0);
						cpuDescr.ClonedSrcComponent.append(CpuB.getCompTypeInternalName());
					} else {
						cpuDescr.ClonedSrcComponent.setLength(0);
					}

					cpuDescr.CpuVariants = new TStringList();
					if (CpuB.getCpuVariants() != null) {
						cpuDescr.CpuVariants.assign(CpuB.getCpuVariants());
					}

					try {
						// The full processor model is needed to read the special registers; if it
						// cannot be initialized, the error is logged and the whole description is
						// dropped.
						if (!CpuB.do_initCPUmodel(false, errStr)) {
							Utils_Console.logConsoleError("Failed to load CPU database: " + CompTypeName + "\r"
									+ errStr);
							return null; // failed to init CPU model
						}
						Specs = CpuB.getSpecialRegisters("*"); // let's get all registers
						if (Specs != null) {
							try {
								for (String spec : Specs) {
									FtrSpcReg.setLength(0);
									FtrSpcReg.append(spec);
									// SYSTEM.Pos is 1-based, so PP > 0 means found. The two Delete
									// calls keep the name between the marker and the closing
									// parenthesis: "X(PE_SPEC_FEATURE_ABC)" loses its first 18
									// characters to become "ABC)", then everything from the ')' at
									// position 4, leaving "ABC". The list is sorted and ignores
									// duplicates.
									PP = SYSTEM.Pos("(PE_SPEC_FEATURE_", FtrSpcReg);
									if (PP > 0) {
										// keep only the feature name between "(PE_SPEC_FEATURE_" and ")"
										SYSTEM.Delete(FtrSpcReg, 1, PP + "PE_SPEC_FEATURE_".length());
										PP = 1 + FtrSpcReg.indexOf(")");
										SYSTEM.Delete(FtrSpcReg, PP, FtrSpcReg.length());
										if (cpuDescr.FeatureSpecRegs == null) {
											cpuDescr.FeatureSpecRegs = new TStringList(0);
											cpuDescr.FeatureSpecRegs.setSorted(true);
											cpuDescr.FeatureSpecRegs.duplicates = Classes.TDuplicates.dupIgnore;
										}
										cpuDescr.FeatureSpecRegs.add(FtrSpcReg.toString());
									}
								}
							} finally {
								Specs.Destroy(); // NOSONAR: close in finally
							}
						}
					} catch (Exception e) {
						PEDebug.printStackTraceForDebug(e); // ignore this error
					}
					// Master-tool and package names depend on the selected variant, so the model
					// is reloaded and each entry of CpuVariants is selected in turn. Both lists
					// get one entry per variant, in variant order, which
					// getCpuBeansForMasterMcuName relies on when it indexes them together.
					if (CpuB.masterToolProcessorName.length() != 0 || CpuB.PackageName.length() != 0) {
						CpuB.do_initCPUmodel(false, errStr); // reload current CPU
						if (CpuB.masterToolProcessorName.length() != 0 && ((TSavedCpuDescr) compDescr).MasterToolMcuNames == null) {
							cpuDescr.MasterToolMcuNames = new TStringList();
						}
						if (CpuB.PackageName.length() != 0 && ((TSavedCpuDescr) compDescr).CpuPackages == null) {
							cpuDescr.CpuPackages = new TStringList();
						}
						for (String variant : ((TSavedCpuDescr) compDescr).CpuVariants) {
							CpuB.setVariant(new StringBuffer().append(variant)); // MasterToolProcessorName and PackageName are related to current CPU variant!
							if (cpuDescr.MasterToolMcuNames != null) {
								DelphiSystem.Assert(CpuB.masterToolProcessorName.length() != 0,
										"defineBean: CpuB.MasterToolMcuName <> ''");
								cpuDescr.MasterToolMcuNames.add(CpuB.masterToolProcessorName);
							}
							if (cpuDescr.CpuPackages != null) {
								DelphiSystem.Assert(CpuB.PackageName.length() != 0,
										"CPU package name must be defined, in CPU-DB: " + CpuB.CpuDatabaseName);
								cpuDescr.CpuPackages.add(CpuB.PackageName.toString());
							}
						}
					} else {
						if (PEDebug.isFSLdebug()) {
							if ("Elnerix".contentEquals(CpuB.Producer) && !"56800".contentEquals(CpuB.Family)
									&& !"MPC5500".contentEquals(CpuB.Family) && !"MPC512x".contentEquals(CpuB.Family)) {
								ErrorAdapter.enqueueError(1312, CpuB.getCpuDatabaseName(),
										"CPU-DB does not define CW MCU ID");
							}
						}
					}
					CpuB.getIntMemSizes(cpuDescr.IntMemSizes);
					cpuDescr.NumPackagePins = CpuB.getPins();
				} finally {
					CpuB.Destroy(); // NOSONAR: close in finally
				}
				// The demo-driver flag starts as true and may be changed by a DemoDriver item of
				// the Options section.
				DmoDrv = true;
				Strg.loadCorrectString("TypesFiles", "");
				Strg.loadCorrectString("FileVersion", "");
				Strg.skipUntilSectionEnd("", "Header");

				String category;
				if (Strg.loadCorrectSection("Options")) {
					CatInd = 0;
					// Each pass reads the items of one option group. The category key is numbered
					// by the categories found so far (Category, Category1, Category2 ...), so a
					// group without a category leaves the next group reading the same key.
					while (!Strg.isCorrectSectionEnd("", "Options")) {
						StartPos = Strg.getCurrentPosition();
						category = "Category";
						if (CatInd > 0) {
							category += String.valueOf(CatInd);
						}
						String Cat = Strg.loadCorrectString(category.toString(), "");
						category = Cat;
						if (category.length() != 0) {
							// Two category names ending in "Beans" are replaced by their
							// "Initialization" and "Components" forms.
							if ("CPU Internal Peripherals-Peripheral Initialization Beans".contentEquals(category)) {
								category = "CPU Internal Peripherals-Peripheral Initialization";
							} else if ("SW-User Beans".contentEquals(category)) {
								category = "SW-User Components";
							}
							compDescr.addCategoriesItem(category);
							CatInd++;
						}
						compDescr.loadCorrectLicences(Strg);
						DmoDrv = Strg.loadCorrectBoolean("DemoDriver", DmoDrv);
						compDescr.setOneBeanInstance(Strg.loadCorrectString("OneBeanInstance", compDescr
								.getOneBeanInstance()));
						compDescr.setLevel(convertBeanLevelToComponentLevel(Strg.loadCorrectString("BeanLevel", compDescr.getLevel())));
						// A OneBeanInstance of "!yes", ignoring case, is replaced by the
						// component's own name.
						if (compDescr.getOneBeanInstance().equalsIgnoreCase("!yes")) {
							compDescr.setOneBeanInstance(CompTypeName.toString());
						}
						compDescr.setForSharingOnly(Strg.loadCorrectBoolean("OnlyForInheritanceSharing", compDescr.isForSharingOnly()));

						compDescr.setPeripheralInitBean(compDescr.getLevel().equalsIgnoreCase("Peripheral Initialization"));
						Strg.loadCorrectString("BeanStatus", "");
						compDescr.setSharedDriverSupport(Strg.loadCorrectBoolean("SharedDriverSupport", compDescr
								.isSharedDriverSupport()));
						Strg.loadCorrectString("GroupCategory", "");
						Strg.loadCorrectString("GroupCategoryDescr", "");
						if (Strg.isCorrectName("Keywords")) {
							Strg.loadCorrectString("Keywords", "");
						} else if (Strg.isCorrectName("KeyWords")) {
							Strg.loadCorrectString("KeyWords", "");
						}
						// skip an unknown item so that the loop always advances
						SYSTEM_PPOINTER refStartPOS = new SYSTEM_PPOINTER(StartPos);
						// If no item was consumed in this pass, the current item is read and
						// discarded; otherwise the loop would stay on the same line and never
						// reach the end of Options.
						SameAsCurPos = Strg.sameAsCurrentPosition(refStartPOS);
						StartPos = (TObject) refStartPOS.getValUnchecked();
						if (SameAsCurPos) {
							DelphiSystem.Assert(Strg.getCurrentName().length() != 0, "defineBean: Strg.getCurrentName <> ''");
							Strg.loadString(Strg.getCurrentName(), "");
						}
					}
				}
			} else {
				// Components read their header through loadComponentHeader; a failure gives null.
				if (!compDescr.loadComponentHeader(CompTypeName.toString())) {
					return null;
				}
				DmoDrv = compDescr.isDemoDriver();
			}

			// A descriptor without categories gets "CPU" or "SW".
			if (compDescr.getCategories().count() == 0) {
				if (isItCpu) {
					compDescr.addCategoriesItem("CPU");
				} else {
					compDescr.addCategoriesItem("SW");
				}
			}
			compDescr.getCategories().internStrings();
			// An empty licence list is destroyed and replaced by null.
			if (compDescr.getFLicences() != null && compDescr.getFLicences().count() == 0) {
				SysUtils.DestroyNotNil(compDescr.getFLicences());
				compDescr.setFLicences(null);
			}
			// The full-bean flag is cleared when the file's code type has any of the bits in 25;
			// otherwise it is the opposite of the demo-driver flag.
			if ((CodeTypes & 25) == 0) {
				compDescr.setFullBean(!DmoDrv);
			} else {
				compDescr.setFullBean(false);
			}

			// init name of the base device
			compDescr.setDeviceName(CompTypeName.toString());
			// The description is a base component itself, so its base device is empty.
			compDescr.setBaseDevice("");
			if (isItCpu) {
				if (Result != null) { // save CPU bean descriptions to
					// allusersconfigdirectory
					saveCpuBeanInfo(compDescr, AllUsersConfigDirectory, CompTypeName.toString(), RelPath);
				}
			}
		} finally {
			if (Strg != null) {
				Strg.Destroy(); // NOSONAR: close in finally
			}
		}
		return Result;
	}

	/**
	 * Writes the cache file for every processor description into SaveSysDir, using each
	 * component's .bean path as the first dependency. getProcessorComponentDescriptions loads any
	 * missing description first.
	 */
	public static void saveCpuCache(String SaveSysDir) {
		String selCpuBeanName;
		for (TSavedCpuDescr cpuDescr : getProcessorComponentDescriptions()) {
			selCpuBeanName = cpuDescr.getDeviceName();
			saveCpuBeanInfo(cpuDescr, SaveSysDir, selCpuBeanName, "CPUs\\" + selCpuBeanName + "\\" + selCpuBeanName + "."
					+ "bean");
		}
	}

	/**
	 * Loads Templts\<name>.cpu or .dev into a new descriptor, reads its header and copies licence,
	 * full-bean flag and, for processors, family data from the base component. Without a base
	 * component the template is dropped and null is returned; under PEDebug.isFSLdebug a processor
	 * template may instead take its data from a database-only processor and gets the icon
	 * UNSUPPORTED. A missing file also gives null.
	 */
	static TSavedTemplDescr createTemplateDescr(boolean Cpu, String templateName, TPE_Sts PE_Sts) {
		TSavedTemplDescr Templ = null;
		ISavedCompDescr BeanDescr = null;
		String Cat = "";
		TStringList StrList = null;
		TAbstractStorage Strg = null;
		String templateExt;
		try {
			templateExt = Cpu ? "cpu" : "dev";
			StrList = Idea2Text.loadSysFileToStringList(PE_Sts, "Templts\\" + templateName + "." + templateExt);
			if (StrList == null) {
				return null;
			}
			if (Cpu) {
				Templ = new TSavedCpuDescr();
			} else {
				Templ = new TSavedTemplDescr();
			}
			Templ.setDeviceName(templateName);
			// createStorageForFileLoading may take over or replace the list through the pointer,
			// so StrList is read back; the finally block destroys whatever is left.
			SYSTEM_PPOINTER refStrList = new SYSTEM_PPOINTER(StrList);
			Strg = Utils_StorageTxt.createStorageForFileLoading(refStrList);
			StrList = (TStringList) refStrList.getValUnchecked();
			loadBeanTemplateHeader(PE_Sts, Strg, Cpu, Templ, true);
			String templBaseDevice = Templ.getBaseDevice();
			if (Cpu) {
				BeanDescr = getProcessorComponentDescription(templBaseDevice);
			} else {
				BeanDescr = getComponentDescription(templBaseDevice);
			}
			if (BeanDescr == null) {
				if (PEDebug.isFSLdebug() && Cpu) {
					BeanDescr = getProcessorDatabaseWithoutComponentDescription(templBaseDevice);
					if (BeanDescr != null) {
						((TSavedCpuDescr) Templ).setFamily(((TSavedCpuDescr) BeanDescr).getFamily());

						((TSavedCpuDescr) Templ).SubFamily4Display.setLength(0);
						((TSavedCpuDescr) Templ).SubFamily4Display.append(((TSavedCpuDescr) BeanDescr).SubFamily4Display);
						((TSavedCpuDescr) Templ).SubFamilyInternalName.setLength(0);
						((TSavedCpuDescr) Templ).SubFamilyInternalName.append(((TSavedCpuDescr) BeanDescr).SubFamilyInternalName);
						((TSavedCpuDescr) Templ).ClonedSrcComponent.setLength(0);
						((TSavedCpuDescr) Templ).ClonedSrcComponent.append(((TSavedCpuDescr) BeanDescr).ClonedSrcComponent);

						((TSavedCpuDescr) Templ).setProducer(((TSavedCpuDescr) BeanDescr).getProducer());
						if (((TSavedCpuDescr) Templ).getCategories() != null && ((TSavedCpuDescr) Templ).getCategories().count() == 0) {
							// Example category: producer P, family F and sub-family S give
							// "CPU-P-F-S"; without a sub-family it is "CPU-P-F".
							Cat = "CPU-" + ((TSavedCpuDescr) Templ).getProducer() + "-" + ((TSavedCpuDescr) Templ).getFamily();
							if (((TSavedCpuDescr) Templ).SubFamily4Display.length() != 0) {
								Cat += "-" + ((TSavedCpuDescr) Templ).SubFamily4Display;
							}
							((TSavedCpuDescr) Templ).addCategoriesItem(Cat);
						}
						((TSavedCpuDescr) Templ).setIcon("UNSUPPORTED");
					}
				}
				if (BeanDescr == null) {
					if (PEDebug.isCDEdebug()) {
						Utils_Console.logConsole_CDE("Template \"" + templateName + "\" is not supported, because component \""
								+ templBaseDevice + "\" not found.");
					}
					Templ.Destroy();
					Templ = null;
				}
			} else {
				// The template inherits licence and full-bean flag from its base component, so a
				// template is never more complete than the component it is based on.
				Templ.setDefaultLicence(BeanDescr.getDefaultLicence());
				Templ.setFullBean(BeanDescr.isFullBean());
				if (Cpu) {
					((TSavedCpuDescr) Templ).setFamily(((TSavedCpuDescr) BeanDescr).getFamily());
					((TSavedCpuDescr) Templ).SubFamily4Display.setLength(0);
					((TSavedCpuDescr) Templ).SubFamily4Display.append(((TSavedCpuDescr) BeanDescr).SubFamily4Display);
					((TSavedCpuDescr) Templ).SubFamilyInternalName.setLength(0);
					((TSavedCpuDescr) Templ).SubFamilyInternalName.append(((TSavedCpuDescr) BeanDescr).SubFamilyInternalName);
					((TSavedCpuDescr) Templ).setProducer(((TSavedCpuDescr) BeanDescr).getProducer());
					((TSavedCpuDescr) Templ).ClonedSrcComponent.setLength(0);
					((TSavedCpuDescr) Templ).ClonedSrcComponent.append(((TSavedCpuDescr) BeanDescr).ClonedSrcComponent);
				}
			}
		} finally {
			if (StrList != null) {
				StrList.Destroy(); // NOSONAR: close in finally
			}
			if (Strg != null) {
				Strg.Destroy(); // NOSONAR: close in finally
			}
		}
		return Templ;
	}

	static <T extends TSavedTemplDescr> void _makeListOfGlobalTemplates_make_list(boolean Cpu, Map<String, T> Templates,
			Map<String, String> TemplateCSNames, ComponentUpdateMode componentUpdateMode, TPE_Sts PE_Sts) {
		int Ind = 0;
		TSavedTemplDescr Templ = null;
		String templateExt;
		templateExt = Cpu ? "cpu" : "dev";
		// Adds every Templts\*.cpu or *.dev file to both maps. Only FULL mode creates descriptors;
		// the other modes store null so that the description is created on first access. A failure
		// on one file is logged and the others still go in.
		TStringList FileList = Idea2Text.findAllSysFiles(PE_Sts, "Templts\\*." + templateExt,
				SysUtils.faAnyFile);
		if (FileList != null) {
			try {
				Ind = FileList.count();
				while (Ind > 0) {
					Ind--;
					try {
						String templateName = Utils_Files.extractFileNameOnly(FileList.get(Ind));
						if (componentUpdateMode == ComponentUpdateMode.FULL) { // load all templates, otherwise only their names
							Templ = createTemplateDescr(Cpu, templateName, PE_Sts);
						} else {
							Templ = null;
						}
						// The file name without extension is the key, and its lower-case form maps
						// back to it.
						Templates.put(templateName, (T) Templ);
						TemplateCSNames.put(templateName.toLowerCase(Locale.ENGLISH), templateName);
					} catch (Exception e) {
						PEDebug.printStackTraceForDebug(e);
					}
				}
			} finally {
				FileList.Destroy(); // NOSONAR: close in finally
			}
		}
	}

	/**
	 * Rebuilds one template map from disk and reports whether the set of names changed. The
	 * processor and component lists are built first when missing, because template descriptors
	 * look up their base component. The result is true when the count differs, when a new name was
	 * not there before, or on the first build when any template exists. Example: old {a, b} and
	 * new {a, c} have the same size, but c is new, so true.
	 */
	static <T extends TSavedTemplDescr> boolean _makeListOfGlobalTemplates(boolean Cpu, Map<String, T> Templates,
			Map<String, String> TemplateCSNames, ComponentUpdateMode componentUpdateMode, TPE_Sts PE_Sts) {
		boolean templatesChanged = false;
		List<String> oldTemplateNames = null;

		assert (Templates != null);
		assert (TemplateCSNames != null);

		/* make sure that CPU list is loaded - CPU bean templates */
		/* make sure that Bean list is loaded - Bean templates */

		if (CpuBeanList == null || processorDescriptions == null) {
			makeListOfSupportedProcessors(PE_Sts, ComponentUpdateMode.LIST_ONLY, new NullProgressMonitor());
		}

		if (componentDescriptions == null) {
			makeListOfBeans(PE_Sts, ComponentUpdateMode.LIST_ONLY, new NullProgressMonitor());
			makePrphInitCompVariants(PE_Sts);
		}
		/* get obsolete list of templates: */
		if (!TemplateCSNames.isEmpty()) {
			// The old lower-case names are kept only for the comparison; both maps are emptied
			// before the rebuild, so loaded descriptors are dropped.
			oldTemplateNames = new ArrayList<>();
			oldTemplateNames.addAll(TemplateCSNames.keySet());
			Templates.clear();
			TemplateCSNames.clear();
		}

		_makeListOfGlobalTemplates_make_list(Cpu, Templates, TemplateCSNames, componentUpdateMode, PE_Sts);

		/* compare and decide if templates changed */
		if (oldTemplateNames != null) {
			if (oldTemplateNames.size() == TemplateCSNames.size()) {
				for (String newTemplateName : TemplateCSNames.keySet()) {
					if (!oldTemplateNames.contains(newTemplateName)) {
						templatesChanged = true;
						break;
					}
				}
			} else {
				templatesChanged = true;
			}
		} else {
			if (!TemplateCSNames.isEmpty()) {
				templatesChanged = true;
			}
		}
		return templatesChanged;
	}

  /**
   * Reads categories and their hints from file Config\categories.ini
   * (only once).
   */
  public static void readCategoriesInfo (TPE_Sts PE_Sts) {
    // Fills the sorted CategoriesInfo list with "category=hint" entries from the BeanCategory
    // section of Config\categories.ini, reading Category/Hint pairs until a Category is empty. It
    // runs only while CategoriesInfo is null; the list is created before reading, so a missing
    // file or section leaves it empty and it is not read again.
    TStringList StrList = null;
    TLinePos Line = null;
    StringBuffer Cat = new StringBuffer();
    StringBuffer Hint = new StringBuffer();

    if (CategoriesInfo == null) {
      CategoriesInfo = new TStringList(0);
      CategoriesInfo.setSorted(true);
      CategoriesInfo.duplicates = Classes.TDuplicates.dupError;

      StrList = Idea2Text.loadSysFileToStringList(PE_Sts, "Config\\categories.ini");
      if (StrList == null)
        return;

      Line = new TLinePos();
      try {
        if (!Utils_StrList.loadCorrectSection(StrList, Line, "BeanCategory"))
          return;

        while (true) {
          Cat.setLength(0);
          Cat.append(Utils_StrList.loadString(StrList, Line, "Category", ""));
          if (Cat.length() == 0)
            return;

          Hint.setLength(0);
          Hint.append(Utils_StrList.loadString(StrList, Line, "Hint", ""));
          CategoriesInfo.add(Cat + "=" + Hint);
        }
      } finally {
        StrList.Destroy();
        Line.Destroy();
      }
    }
  }

  /**
   * Function build list of beans from directory Beans\*\*.
   * Optimized for speed, builds new list only from added or removed items.<br>
   * See description of {@link ComponentUpdateMode}
   */
  public static void makeListOfBeans (TPE_Sts PE_Sts, ComponentUpdateMode componentUpdateMode, IProgressMonitor monitor) {
    // The monitor gets one unit per component name. Processor components lying among the component
    // files are removed afterwards, and the merged peripheral-init descriptors are rebuilt
    // whenever anything changed.
    int I = 0;
    TStringList NewBeanFileList = null;
    TStringList NewBeanList = null;
    StringBuffer CompTypeName = new StringBuffer();
    String beanFile;
    String fileName;
    String parentDir;
    String componentName;
    String compName;
    String CaseSensCompName;
    StringBuffer messageStr = new StringBuffer();
    ISavedCompDescr   Descr = null;
    boolean Changed = false;
    int     NumOfNewBeans = 0;      // used for limitation of number of new beans
    int     FilAge = 0;
    List<String> removedComponents = new ArrayList<String>();

    TStringList DevBeanGroupList = null;


    monitor.setTaskName("Updating components");

    // Finds every .bean file one folder below Beans; the loop below keeps only those whose folder
    // name equals the file name.
    NewBeanFileList = Idea2Text.findAllSysFiles(PE_Sts, "Beans\\*\\*.bean", 0);
    NewBeanList = new TStringList();
    NewBeanList.setSorted(true);
    NewBeanList.duplicates = Classes.TDuplicates.dupIgnore;
    try {
      for (I = 0; I <= NewBeanFileList.count() - 1; I++) {
        beanFile = NewBeanFileList.get(I);
        fileName = Utils_Files.extractFileNameOnly(beanFile);
        // Components with different folder and file name are filtered
        int index = beanFile.lastIndexOf("\\");
        // parentDir is the path segment between the last two backslashes; Beans\Foo\Foo.bean gives
        // "Foo" and is kept, Beans\Foo\Bar.bean is dropped.
        parentDir = beanFile.substring(beanFile.lastIndexOf("\\", index - 1) + 1, index);
        if (parentDir.equalsIgnoreCase(fileName))
          NewBeanList.add(fileName);
      }

      // With an existing map the update is incremental: new names are added, a changed spelling is
      // moved to the new key, descriptors older than their .bean file are recreated in FULL mode
      // or reset to null otherwise, and names no longer on disk are removed.
      if (componentDescriptions != null) { //ano, incrementalni rezim:
        monitor.beginTask("Updating components", NewBeanList.count());

        // 1. add new components into list

        for (String newCompName : NewBeanList) {
          CompTypeName.setLength(0);
          CompTypeName.append(newCompName);

          // Looking up the lower-case map finds an entry even when only the spelling changed on
          // disk.
          CaseSensCompName = getComponentCaseSensName(newCompName);
          if (CaseSensCompName == null) {
            if (componentUpdateMode == ComponentUpdateMode.FULL)
              Descr = createCompDescr(PE_Sts, CompTypeName, false);
            else
              Descr = null;

            componentDescriptions.put(newCompName, Descr);
            componentCaseSensitiveNames.put(newCompName.toLowerCase(Locale.ENGLISH), newCompName);

            Changed = true;
          }
          else {
            Descr = componentDescriptions.get(CaseSensCompName);
            // update case sensitive name of the component
            if (!CaseSensCompName.equals(newCompName)) {
              // The descriptor moves to the new spelling, and the lower-case map now points to it.
              componentDescriptions.remove(CaseSensCompName);
              componentDescriptions.put(newCompName, Descr);
              componentCaseSensitiveNames.put(newCompName.toLowerCase(Locale.ENGLISH), newCompName);

              Changed = true;
            }

            if (Descr != null)
              FilAge = Idea2Text.sysfile_Age(PE_Sts, "Beans\\" + newCompName + "\\" + newCompName + "." + "bean");

            // Example: a descriptor with age 100 and a file now aged 120 is destroyed and rebuilt;
            // outside FULL mode the entry becomes null and is loaded on next access. A null entry
            // outside FULL mode stays null and counts as no change.
            if ((Descr == null) || (FilAge > Descr.getBeanFileAge())) {
              ISavedCompDescr newDescr = null;
              if (Descr != null)
                Descr.Destroy();
              if (componentUpdateMode == ComponentUpdateMode.FULL)
                newDescr = createCompDescr(PE_Sts, CompTypeName, false);
              if (newDescr != Descr) {
                componentDescriptions.put(newCompName, newDescr);

                Changed = true;
              }
            }
          }

          monitor.worked(1);
        }

        // 2. delete old components from list

        for (Iterator<Entry<String,ISavedCompDescr>> iter = componentDescriptions.entrySet().iterator(); iter.hasNext(); ) {
          // Removing through the iterator allows deleting while walking the map; each removed name
          // also leaves the lower-case map and is remembered for DevBeanList.
          Entry<String,ISavedCompDescr> entry = iter.next();
          String oldCompName = entry.getKey();
          if (NewBeanList.indexOf(oldCompName) < 0) {
            Descr = entry.getValue();
            if (Descr != null)
              Descr.Destroy();

            iter.remove();
            componentCaseSensitiveNames.remove(oldCompName.toLowerCase(Locale.ENGLISH));

            Changed = true;

            removedComponents.add(oldCompName);
          }
        }
      }
      else {  //jedna se o full loading
        // First build: DevBeanList and the maps are created. The descriptor map is synchronized
        // because the job scheduled below in INITIALIZATION mode writes into it from another
        // thread.
        DevBeanList = new TStringList();
        DevBeanList.setSorted(true);
        DevBeanList.duplicates = Classes.TDuplicates.dupError;

        componentDescriptions = Collections.synchronizedMap(new HashMap<String,ISavedCompDescr>());
        componentCaseSensitiveNames = new HashMap<String,String>();
        Changed = true;

        monitor.beginTask("Updating components", NewBeanList.count());

        // 1. loading all components (and adding it into list)

        for (String newCompName : NewBeanList) {
          try {
            CompTypeName.setLength(0);
            CompTypeName.append(newCompName);

            if (componentUpdateMode == ComponentUpdateMode.FULL)
              Descr = createCompDescr(PE_Sts, CompTypeName, false);
            else
              Descr = null;

            componentDescriptions.put(newCompName, Descr);
            componentCaseSensitiveNames.put(newCompName.toLowerCase(Locale.ENGLISH), newCompName);

            monitor.worked(1);
          }
          catch (Exception Ex) {
            // A component that fails to load is reported through ErrorAdapter and stays out of the
            // map.
            PEDebug.printStackTraceForDebug(Ex);
            messageStr.setLength(0);
            messageStr.append(Ex.getMessage());
            ErrorAdapter.enqueueError(257, newCompName,
                "The component \"" + newCompName + "\" cannot be loaded:  " + messageStr);
          }
        }
      }
    } finally {
      NewBeanList.Destroy();
      NewBeanFileList.Destroy();
    }


    if (Changed) {
      // check limitation on number of new beans
      if (MaxNumOfNewBeans > 0) {
        // Counts the components that are not in KnownBeanList. Example: 120 components of which
        // 100 are known leave 20 new ones; with MaxNumOfNewBeans 10 that is over the limit, and
        // every unknown component is removed, or all of them when there is no known list.
        NumOfNewBeans = componentDescriptions.size();
        if ((KnownBeanList != null) && (KnownBeanList.count() > 0)) {
          for (String name : componentDescriptions.keySet()) {
            if (KnownBeanList.indexOf(name) >= 0)
              NumOfNewBeans--;
          }
        }

        if (NumOfNewBeans > MaxNumOfNewBeans) {
          ErrorAdapter.enqueueError(1, PE_Sts.ProjectName.toString(), "This is limited version, you can install only " + String.valueOf(MaxNumOfNewBeans) + " new components. New components will be disabled.");
          // delete all not known beans
          if (KnownBeanList != null) {
            for (Iterator<Entry<String,ISavedCompDescr>> iter = componentDescriptions.entrySet().iterator(); iter.hasNext(); ) {
              Entry<String,ISavedCompDescr> entry = iter.next();
              String compDescrName = entry.getKey();
              if (KnownBeanList.indexOf(compDescrName) < 0) {
                Descr = entry.getValue();
                if (Descr != null)
                  Descr.Destroy();

                iter.remove();
                componentCaseSensitiveNames.remove(compDescrName.toLowerCase(Locale.ENGLISH));

                removedComponents.add(compDescrName);
              }
            }
          }
          else
            componentDescriptions.clear();
        }
      }


      // remove processor components from the list
      for (CompClsReg.TCompEnum CompId : EnumSet.range(CompClsReg.cpuFRST, CompClsReg.cpuLAST_NOT_DATA_DRIVEN)) {
        // The component files also include processor components; both the fixed processor range
        // and the data-driven processors are removed from the component map.
        componentName = CompClsReg.getCompName(CompId);

        CaseSensCompName = getComponentCaseSensName(componentName);
        if (CaseSensCompName != null) {
          Descr = componentDescriptions.remove(CaseSensCompName);
          if (Descr != null)
            Descr.Destroy();

          componentCaseSensitiveNames.remove(CaseSensCompName.toLowerCase(Locale.ENGLISH));

          removedComponents.add(CaseSensCompName);
        }
      }

      // The returned list is destroyed after the loop.
      DevBeanGroupList = CompClsReg.getDataDrivenCpuComponents();
      for (String componentName2 : DevBeanGroupList) {
        CaseSensCompName = getComponentCaseSensName(componentName2);
        if (CaseSensCompName != null) {
          Descr = componentDescriptions.remove(CaseSensCompName);
          if (Descr != null)
            Descr.Destroy();

          componentCaseSensitiveNames.remove(CaseSensCompName.toLowerCase(Locale.ENGLISH));

          removedComponents.add(CaseSensCompName);
        }
      }
      DevBeanGroupList.Destroy();


      //create and register all components with diferent parts of merged
      //         processor init component
      makePrphInitCompVariants(PE_Sts);
    }


    // Remove items from DevBeanList of components that were removed
    // from componentDescriptions.
    if (!componentDescriptions.isEmpty()) {
      // DevBeanList follows the component map: removed names are dropped, and an empty map clears
      // it.
      for (String componentName2 : removedComponents) {
        DevBeanList.remove(componentName2);
      }
    }
    else
      DevBeanList.clear();


    // Every descriptor without a variant list, or a placeholder for an unloaded one, is added when
    // missing; merged peripheral-init descriptors stay out of DevBeanList.
    for (Entry<String,ISavedCompDescr> entry : componentDescriptions.entrySet()) {
      Descr = entry.getValue();
      compName = entry.getKey();
      if (Descr == null) {
        if (DevBeanList.indexOf(compName) < 0) {
          Descr = new TSavedCompDescr();
          DevBeanList.addObject(compName, Descr);
        }
      }
      else {
        if (Descr.getPrphInitCompVariants() == null) {
          if (DevBeanList.indexOf(compName) < 0)
            DevBeanList.addObject(compName, Descr);
        }
      }
    }

    monitor.done();

    // INITIALIZATION schedules a low-priority system job ten seconds later that loads every
    // still-null descriptor in the background.
    if (componentUpdateMode == ComponentUpdateMode.INITIALIZATION) {
      Job updateComponentDescriptionsJob = new Job("Update Processor Expert component list") {
        @Override
        protected IStatus run(IProgressMonitor subMonitor) {
          getThread().setPriority(Thread.MIN_PRIORITY);

          Collection<String> componentNames = getComponentsOnDisk();

          subMonitor.beginTask("Update Processor Expert supported components", componentNames.size());
          ISavedCompDescr compDescr = null;
          for (String componentName : componentNames) {
            // wait until there are at most two active jobs
            while (true) {
              // The job stops when cancelled, or when Config_finalization has cleared
              // componentDescriptions.
              if (subMonitor.isCanceled() || (componentDescriptions == null))
                return Status.CANCEL_STATUS;

              // While more than two jobs are active, the job sleeps two seconds and tests again
              // before loading the next component.
              Collection<Job> activeJobs = JobsHelper.getActiveJobs();
              if (activeJobs.size() > 2) {
                try {
                  Thread.sleep(2000);
                }
                catch (InterruptedException ex) {
                  // Do nothing.
                }
              }
              else
                break;
            }

            subMonitor.setTaskName("Update Processor Expert supported components - " + componentName);
            // Only names still listed with a null descriptor are loaded. Names removed or loaded
            // meanwhile are skipped, also while the descriptor is being created.
            Map<String, ISavedCompDescr> descriptions = componentDescriptions;
            if (descriptions != null && descriptions.containsKey(componentName)) {
              if (descriptions.get(componentName) == null) {
                compDescr = createCompDescr(null, new StringBuffer(componentName), false);
                descriptions.replace(componentName, null, compDescr);
              }
            }

            subMonitor.worked(1);
          }

          subMonitor.done();
          return Status.OK_STATUS;
        }
      };
      updateComponentDescriptionsJob.setUser(false);
      updateComponentDescriptionsJob.setSystem(true);
      updateComponentDescriptionsJob.setPriority(Job.DECORATE);
      // The delay is in milliseconds, so the job starts ten seconds after scheduling.
      updateComponentDescriptionsJob.schedule(10000);
    }
  }



  // #region [12] (BeanServer) list of templates (global) ========================

  /**
   * Fill lists of all component and processor template descriptions.
   *
   * @param peSts
   * @param componentUpdateMode
   * @param monitor
   */
  public static void makeListOfGlobalTemplates (TPE_Sts peSts,
      ComponentUpdateMode componentUpdateMode, IProgressMonitor monitor) {
    // Creates the two template maps on first use and refreshes component templates and then
    // processor templates, each counted as one unit of monitor work.
    monitor.beginTask("Updating component templates", 2);

    if (componentTemplateDescriptions == null) {
      componentTemplateDescriptions = new HashMap<String,TSavedTemplDescr>();
      componentTemplateCaseSensitiveNames = new HashMap<String, String>();
    }
    _makeListOfGlobalTemplates(false, componentTemplateDescriptions, componentTemplateCaseSensitiveNames, componentUpdateMode, peSts);

    monitor.worked(1);

    if (processorTemplateDescriptions == null) {
      processorTemplateDescriptions = new HashMap<String,TSavedCpuDescr>();
      processorTemplateCaseSensitiveNames = new HashMap<String, String>();
    }
    _makeListOfGlobalTemplates(true, processorTemplateDescriptions, processorTemplateCaseSensitiveNames, componentUpdateMode, peSts);

    monitor.worked(1);
    monitor.done();
  }
  /**
   * Test existing of component template without loading of its
   * description.
   *
   * @param templateName - test only raw (real) names with deep
   *          scanning
   *          (it wil test includeing wiht case insensitive
   *          mode)
   * @return <code>true</code> if template exists.
   */
  public static boolean existComponentTemplate(String templateName) {
    // Exact or lower-case name match, without loading anything; false before
    // makeListOfGlobalTemplates has created the map.
    if (componentTemplateDescriptions == null) {
      return false;
    }

    if (!componentTemplateDescriptions.containsKey(templateName)
        && !componentTemplateCaseSensitiveNames.containsKey(templateName.toLowerCase(Locale.ENGLISH))) {
      return false;
    }

    return true;
  }

  /**
   * Return component template description.
   * If template description doesn't exist, loading was failed or
   * such template cannot exists, then <code>null</code> is
   * returned.
   *
   * @param templateName - test only raw (real) names with deep
   *          scanning
   *          (it wil test includes wiht case insensitive mode)
   * @return Object with basic informations about template.
   */
  public static TSavedTemplDescr getComponentTemplateDescription(String templateName) {
    // A null entry is loaded on first access without a status. A failed load, either null or an
    // exception, leaves the entry null, so the next call tries again.
    if (componentTemplateDescriptions == null) {
      return null;
    }

    templateName = getComponentTemplateCaseSensName(templateName);
    if (templateName == null) {
      return null;
    }

    TSavedTemplDescr descr = componentTemplateDescriptions.get(templateName);
    if (descr == null) {
      try {
        descr = createTemplateDescr(false, templateName, null);
        componentTemplateDescriptions.put(templateName, descr);
        componentTemplateCaseSensitiveNames.put(templateName.toLowerCase(Locale.ENGLISH), templateName);
      }
      catch (Exception e) {
        PEDebug.printStackTraceForDebug(e);
        Utils_Console.logConsoleError("Component template cannot be loaded: `" + templateName
            + "` due to exception " + e.getLocalizedMessage());
      }
    }

    return descr;
  }

  /**
   * Return collection of component template descriptions.
   * If descriptions doesn't exist collection doesn't exist too.
   * If loading was failed or such template cannot exists, then
   * such template is don't used in the collection.
   *
   * @return Collection of instances of SavedTemplDescr with basic
   *         informations about templates or <code>null</code>.
   */
  public static Collection<TSavedTemplDescr> getComponentTemplateDescriptions() {
    // Loads every template through getComponentTemplateDescription, so the first call can be slow;
    // templates that fail to load are left out.
    if (componentTemplateDescriptions == null) {
      return null;
    }

    // Put all loaded component templates into collection.
    List<TSavedTemplDescr> list = new ArrayList<TSavedTemplDescr>();
    TSavedTemplDescr templDescr;
    for (String templateName : componentTemplateDescriptions.keySet()) {
      templDescr = getComponentTemplateDescription(templateName);
      if (templDescr != null) {
        list.add(templDescr);
      }
    }

    return list;
  }

  /**
   * Return collection of component descriptor template names.
   *
   * @return Collection of names of component descriptor template.
   */
  public static Collection<String> getComponentTemplates() {
    // Names only; nothing is loaded.
    if (componentTemplateDescriptions == null) {
      return null;
    }

    List<String> list = new ArrayList<String>();
    for (String descr : componentTemplateDescriptions.keySet()) {
      list.add(descr);
    }

    return list;
  }

  /**
   * Returns the exact key when present; otherwise the registered spelling of the lower-case form,
   * after logging the case-insensitive access. Returns null for an unknown name or a map that does
   * not exist.
   */
  private static String getComponentTemplateCaseSensName(String templateName) {
    String caseSensName;

    if (componentTemplateDescriptions == null) {
      return null;
    }

    if (!componentTemplateDescriptions.containsKey(templateName)) {
      caseSensName = componentTemplateCaseSensitiveNames.get(templateName.toLowerCase(Locale.ENGLISH));
      if (caseSensName != null) {
        Utils_Console.logConsoleError_Internal("Case-insensitive access to name of" + " component template: " + templateName);
        return caseSensName;
      }

      return null;
    }
    else
      return templateName;
  }

  /**
   * Test existing of processor template without loading of its
   * description.
   *
   * @param templateName - test only raw (real) names with deep
   *          scanning
   *          (it wil test includeing wiht case insensitive
   *          mode)
   * @return <code>true</code> if template exists.
   */
  public static boolean existProcessorTemplate(String templateName) {
    // Exact or lower-case name match, without loading; false before the processor template map
    // exists.
    if (processorTemplateDescriptions == null) {
      return false;
    }

    if (!processorTemplateDescriptions.containsKey(templateName)
        && !processorTemplateCaseSensitiveNames.containsKey(templateName.toLowerCase(Locale.ENGLISH))) {
      return false;
    }

    return true;
  }
  /**
   * Return template cpu description where are storred information
   * that describes single processor template.
   * If template description doesn't exist, loading was failed or
   * such template cannot exists, then <code>null</code> is
   * returned.
   *
   * @param templateName - test only raw (real) names with deep
   *          scanning
   *          (it wil test includes wiht case insensitive mode)
   * @return Object with basic informations about template.
   */
  public static TSavedCpuDescr getProcessorTemplateDescription(String templateName) {
    // Same lazy loading as the component template lookup; the cast relies on createTemplateDescr
    // building a TSavedCpuDescr for processors.
    TSavedCpuDescr descr;

    if (processorTemplateDescriptions == null) {
      return null;
    }

    templateName = getProcessorTemplateCaseSensName(templateName);
    if (templateName == null) {
      return null;
    }

    descr = processorTemplateDescriptions.get(templateName);
    if (descr == null) {
      try {
        descr = (TSavedCpuDescr)createTemplateDescr(true, templateName, null);
        processorTemplateDescriptions.put(templateName, descr);
        processorTemplateCaseSensitiveNames.put(templateName.toLowerCase(Locale.ENGLISH), templateName);
      }
      catch (Exception e) {
        PEDebug.printStackTraceForDebug(e);
        Utils_Console.logConsoleError("Processor template cannot be loaded: `" + templateName
            + "` due to exception " + e.getLocalizedMessage());
      }
    }

    return descr;
  }

  /**
   * Return collection of template cpu description where are
   * storred information that describes single processor template.
   * If descriptions doesn't exist collection doesn't exist too.
   * If loading was failed or such template cannot exists, then
   * such template is don't used in the collection.
   *
   * @return Collection of instances of SavedCpuDescr with basic
   *         informations about templates or <code>null</code>.
   */
  public static Collection<TSavedCpuDescr> getProcessorTemplateDescriptions() {
    // Loads every processor template; those that fail are left out.
    if (processorTemplateDescriptions == null) {
      return null;
    }

    // Put all loaded cpu templates into collection.
    TSavedCpuDescr cpuDescr;
    List<TSavedCpuDescr> list = new ArrayList<TSavedCpuDescr>();
    for (String templateName : processorTemplateDescriptions.keySet()) {
      cpuDescr = getProcessorTemplateDescription(templateName);
      if (cpuDescr != null) {
        list.add(cpuDescr);
      }
    }

    return list;
  }

  /**
   * Return list of processor descriptor template names.
   * @return {@link List} of names of processor descriptor
   *         template.
   */
  public static List<String> getProcessorTemplates() {
    // Names only; nothing is loaded.
    if (processorTemplateDescriptions == null) {
      return null;
    }

    List<String> list = new ArrayList<String>();
    for (String templateName : processorTemplateDescriptions.keySet()) {
      list.add(templateName);
    }

    return list;
  }

  /**
   * Same resolution as getComponentTemplateCaseSensName, on the processor template maps.
   */
  private static String getProcessorTemplateCaseSensName(String templateName) {
    String caseSensName;

    if (processorTemplateDescriptions == null) {
      return null;
    }

    if (!processorTemplateDescriptions.containsKey(templateName)) {
      caseSensName = processorTemplateCaseSensitiveNames.get(templateName.toLowerCase(Locale.ENGLISH));
      if (caseSensName != null) {
        Utils_Console.logConsoleError_Internal("Case-insensitive access to name of" + " processor template: " + templateName);
        return caseSensName;
      }

      return null;
    }
    else
      return templateName;
  }

  //#endregion




  // #region [13] (BeanServer) list of beans cache ==============================

  /**
   * Function build list of beans from directory Beans\*\*.
   * Optimized for speed, builds new list only from added or removed items.<br>
   * See description of {@link #makeListOfBeans(TPE_Sts, ComponentUpdateMode, IProgressMonitor)}.
   */
  @Deprecated
  public static void makeListOfBeans (TPE_Sts peSts, IProgressMonitor monitor) {
    // Same as the three-argument form with LIST_ONLY.
    makeListOfBeans(peSts, ComponentUpdateMode.LIST_ONLY, monitor);
  }

  /**
   * Test existing of component including merged processor init
   * variants component.
   * (It can test real name with deep scanning (it means with case
   * insensitive) and all names of merged processor init variants
   * component.)
   *
   * @param componentName - test only raw (real) names with deep
   *          scanning
   *          (it wil test includes wiht case insensitive mode)
   *          or test name of merged processor init variants
   *          component that uses as part of these component
   * @return <code>true</code> if component exists.
   */
  public static boolean existComponentMergedPrphInit(String componentName) {
    // Merged peripheral-init names are keys of componentDescriptions as well, so a plain key test
    // covers them.
    if (componentDescriptions == null) {
      return false;
    }

    if (!componentDescriptions.containsKey(componentName)
        && !componentCaseSensitiveNames.containsKey(componentName.toLowerCase(Locale.ENGLISH))) {
      return false;
    }

    return true;
  }

  /**
   * Test existing of component on disk (not merged processor init variants
   * component) without loading component.
   *
   * @param componentName - test only raw (real) names with deep scanning
   *          (it wil test includes wiht case insensitive mode).
   * @return <code>true</code> if component exists.
   */
  public static boolean existComponentOnDisk(String componentName) {
    // A null descriptor, i.e. one not loaded yet, counts as on disk; a loaded one counts only when
    // it has no variant list, that is, when it is not a merged descriptor.
    componentName = getComponentCaseSensName(componentName);
    if (componentName == null)
      return false;
    else {
      ISavedCompDescr descr = componentDescriptions.get(componentName);
      if (descr == null)
        return true;
      else
        if (descr.getPrphInitCompVariants() == null)
          return true;
        else
          return false;
    }
  }

  /**
   * Return component description where are storred information
   * that describes single component (including merged processor
   * init component).<br>
   * If component description doesn't exist, loading was failed or
   * such component cannot exists, then <code>null</code> is
   * returned.
   *
   * @param componentName - test only raw (real) names with deep
   *          scanning (it wil test includes wiht case insensitive
   *          mode) or test name of merged processor init variants
   *          component that uses as part of these component
   * @return Object with basic informations about component.
   */
  public static ISavedCompDescr getComponentDescription(String componentName) {
    // Same lazy loading as the template lookups. Merged descriptors are never null, so they are
    // returned as stored without touching the disk.
    ISavedCompDescr descr;

    if (componentDescriptions == null) {
      return null;
    }

    componentName = getComponentCaseSensName(componentName);
    if (componentName == null) {
      return null;
    }

    descr = componentDescriptions.get(componentName);
    if (descr == null) {
      StringBuffer componentNameSB = new StringBuffer(componentName);
      try {
        descr = createCompDescr(null, componentNameSB, false);
        componentDescriptions.put(componentName, descr);
        componentCaseSensitiveNames.put(componentName.toLowerCase(Locale.ENGLISH), componentName);
      }
      catch (Exception e) {
        PEDebug.printStackTraceForDebug(e);
        Utils_Console.logConsoleError("Component cannot be loaded: `" + componentName
            + "` due to exception " + e.getLocalizedMessage());
      }
    }

    return descr;
  }

  /**
   * Return collection of component description where are
   * storred information that describes single component (not
   * including merged processor init component).
   * If descriptions doesn't exist collection doesn't exist too.
   * If loading was failed or such component cannot exists, then
   * such a component is not used in the collection.
   *
   * @return Collection of instances of SavedCompDescr with basic
   *         informations about components or <code>null</code>.
   */
  public static Collection<ISavedCompDescr> getComponentDescriptionsOnDisk() {
    // Loads every component; merged descriptors are left out.
    return getComponentDescriptions(false);
  }

  /**
   * Return collection of component description where are storred information
   * that describes single component (including merged processor init
   * component).
   * If descriptions doesn't exist collection doesn't exist too.
   * If loading was failed or such component cannot exists, then
   * such a component is not used in the collection.
   *
   * @return Collection of instances of SavedCompDescr with basic
   *         informations about components or <code>null</code>.
   */
  public static Collection<ISavedCompDescr> getComponentDescriptionsMergedPrphInit() {
    // Loads every component and includes the merged descriptors.
    return getComponentDescriptions(true);
  }

  /**
   * Each name goes through getComponentDescription, so all components get loaded; with
   * mergedPrphInit false only descriptors without a variant list are kept.
   */
  private static Collection<ISavedCompDescr> getComponentDescriptions(boolean mergedPrphInit) {
    if (componentDescriptions == null) {
      return null;
    }

    // List of enabled components.
    ISavedCompDescr descr;
    List<ISavedCompDescr> list = new ArrayList<ISavedCompDescr>();
    // Put all enabled components into collection.
    for (String componentName : componentDescriptions.keySet()) {
      descr = getComponentDescription(componentName);
      if (descr != null) {
        if (mergedPrphInit || (descr.getPrphInitCompVariants() == null))
          list.add(descr);
      }
    }

    return list;
  }

  /**
   * Return collection of component technical names (not including
   * merged processor init components).
   *
   * @return Collection of names of components.
   */
  public static Collection<String> getComponentsOnDisk() {
    // Names only, with merged names left out.
    return getComponents(false);
  }

  /**
   * Return collection of component technical names (including
   * merged processor init components).
   *
   * @return Collection of names of components.
   */
  public static Collection<String> getComponentsMergedPrphInit() {
    // All names, merged ones included.
    return getComponents(true);
  }
	
	/**
	 * Unlike getComponentDescriptions this loads nothing: a null entry counts as an on-disk
	 * component.
	 */
	private static Collection<String> getComponents(boolean mergedPrphInit)
	{
		if (componentDescriptions == null) return null;
		List<String> list = new ArrayList<String>();
		if (mergedPrphInit)
		{
			list.addAll(componentDescriptions.keySet());
			return list;
		}
		ISavedCompDescr descr;
		for (Map.Entry<String, ISavedCompDescr> entry : componentDescriptions.entrySet())
		{
			descr = entry.getValue();
			if (descr == null)
			{
				list.add(entry.getKey());
				continue;
			}
			if (descr.getPrphInitCompVariants() == null) list.add(entry.getKey());
		}
		return list;
	}

	/**
	 * Same resolution as the template case-name lookups, on the component maps.
	 */
	private static String getComponentCaseSensName(String componentName)
	{
		String caseSensName;
		if (componentDescriptions == null) return null;
		if (!componentDescriptions.containsKey(componentName))
		{
			caseSensName = componentCaseSensitiveNames.get(componentName.toLowerCase(Locale.ENGLISH));
			if (caseSensName != null)
			{
				Utils_Console.logConsoleError_Internal(new StringBuilder("Case-insensitive access to name of component: ").append(componentName).toString()); //$NON-NLS-1$
				return caseSensName;
			}
			else
			{
				return null;
			}
		}
		else
		{
			return componentName;
		}
	}

	/**
	 * Adds Variant to the merged descriptor PhDescr built from component Descr. Returns false when
	 * PhDescr has no variant list, meaning a real component already has the merged name, or when,
	 * under CDE debug, icon, shortcut, first category, licence or sharing flag differ between
	 * variants. A variant already listed changes nothing. The first extra variant turns the
	 * single-line description into the multi-line form, then one " -<variant> - <description>"
	 * line is appended per variant.
	 */
	static boolean checkPrphInitCompDescr(ISavedCompDescr PhDescr, ISavedCompDescr Descr, /*const*/String PhBeanName, /*const*/String Variant)
	{
		final String linefeed = "\r"; //$NON-NLS-1$
		final String comma = ", "; //$NON-NLS-1$
		String IntErrMsg = ""; //$NON-NLS-1$
		if (PhDescr.getPrphInitCompVariants() == null)
		{
			if (PEDebug.isCDEdebug()) Utils_Console.logConsole_CDE(new StringBuilder("Component ").append(PhBeanName).append(" must be renamed to family variant ").append(PhBeanName).append(" _<CPUfamily>").toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return false;
		}
		if (PhDescr.getPrphInitCompVariants().indexOf(Variant) < 0)
		{
			if (PEDebug.isCDEdebug())
			{
				IntErrMsg = ""; //$NON-NLS-1$
				if (!PhDescr.getIcon().equals(Descr.getIcon())) IntErrMsg = "IconName" + comma; //$NON-NLS-1$
				if (!PhDescr.getShortcut().equals(Descr.getShortcut())) IntErrMsg += "Shortcut" + comma; //$NON-NLS-1$
				if (!PhDescr.getCategories().get(0).contentEquals(Descr.getCategories().get(0))) IntErrMsg += "Default category" + comma; //$NON-NLS-1$
				if (!new String(PhDescr.getDefaultLicence()).contentEquals(Descr.getDefaultLicence())) IntErrMsg += "DefaultLicence" + comma; //$NON-NLS-1$
				if (PhDescr.isForSharingOnly() != Descr.isForSharingOnly()) IntErrMsg += "OnlyForInheritanceSharing" + comma; //$NON-NLS-1$
				if (IntErrMsg.length() != 0)
				{
					// SYSTEM.Copy(IntErrMsg, 1, length - 2) drops the trailing ", "; for example
					// "IconName, Shortcut, " is reported as "IconName, Shortcut".
					Utils_Console.logConsole_CDE(new StringBuilder("Parameters of family variant components ").append(PhBeanName).append("_* are different. The following parameters must be same for all variants: ").append(SYSTEM.Copy(IntErrMsg, 1, IntErrMsg.length() - comma.length())).toString()); //$NON-NLS-1$ //$NON-NLS-2$
					return false;
				}
			}
			// Example: "Peripheral Initialization Component V1 - text" becomes the multi-variant
			// header, a line break, then " -V1 - text"; the next line then appends " -V2 - text2"
			// for the new variant.
			if (!("Peripheral Initialization Component in the following variants:" + linefeed).contentEquals(SYSTEM.Copy(PhDescr.getDescription(), 1, ("Peripheral Initialization Component in the following variants:" + linefeed).length()))) //$NON-NLS-1$
				if (("Peripheral Initialization Component ").contentEquals(SYSTEM.Copy(PhDescr.getDescription(), 1, ("Peripheral Initialization Component ").length()))) //$NON-NLS-1$
			{
				PhDescr.setDescription(("Peripheral Initialization Component in the following variants:" + linefeed) + " -" + SYSTEM.Copy(PhDescr.getDescription(), ("Peripheral Initialization Component ").length() + 1, PhDescr.getDescription().length())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			PhDescr.setDescription(PhDescr.getDescription() + linefeed + " -" + CompVariants.getPrphInitCompVariantDescription(Variant) + " - " + Descr.getDescription()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			PhDescr.addPrphInitCompVariantsItem(Variant);
		}
		return true;
	}

	
	/**
	 * Merges all Peripheral Initialization Components in different CPU variants
	 * of one Peripheral Initialization Component. The new Peripheral Component
	 * gets the name of the original Peripheral Initialization Components
	 * without the variant part.
	 * 
	 * @param PE_Sts
	 */
	public static void makePrphInitCompVariants(final TPE_Sts PE_Sts)
	{
		// For each component whose name carries a supported variant and which is a peripheral-init
		// component, the name without the variant is looked up. If no component has it, a merged
		// descriptor is created or extended in AddDevBeanList; if one exists,
		// checkPrphInitCompDescr extends it or rejects the variant. The new merged descriptors
		// join the maps only after the loop.
		String caseSensName;
		ISavedCompDescr Descr = null;
		ISavedCompDescr PhDescr = null;

		String PhBeanName = ""; //$NON-NLS-1$
		String addDevBeanName = null;
		String Variant = ""; //$NON-NLS-1$

		Map<String, ISavedCompDescr> AddDevBeanList = new HashMap<String, ISavedCompDescr>();
		Map<String, String> AddDevBeanCaseSensitiveNames = new HashMap<String, String>();

		for (String s : componentDescriptions.keySet())
		{
			Variant = CompVariants.getVariantFromComponentTypeName(s);
			if (!Variant.isEmpty()) if (CompVariants.isItSupportedPrphInitCompVariant(Variant))
			{
				// The description is loaded here if needed; a component that fails to load is
				// skipped.
				Descr = getComponentDescription(s);
				if (Descr == null) continue;

				if (Descr.isPeripheralInitBean())
				{
					PhBeanName = CompVariants.removeVariantFromComponentTypeName(s);
					// A component limited to one instance of itself is regrouped under the merged
					// name, so all variants share one instance group.
					if (Descr.getOneBeanInstance().equals(s)) Descr.setOneBeanInstance(PhBeanName);
					caseSensName = getComponentCaseSensName(PhBeanName);
					// A null spelling means no existing component uses the merged name, so the
					// merged descriptor is looked for among those built in this call.
					if (caseSensName == null)
					{ //found component that can be added to AddDevBeanList or added to other component
						if (AddDevBeanList.containsKey(PhBeanName)) addDevBeanName = PhBeanName;
						else
							addDevBeanName = AddDevBeanCaseSensitiveNames.get(PhBeanName.toLowerCase(Locale.ENGLISH));
						if (addDevBeanName == null)
						{ //this variant must be added to AddDevBeanList
							PhDescr = new TSavedCompDescr();
							PhDescr.setDeviceName(PhBeanName);
							PhDescr.setAuthor("Processor Expert"); //$NON-NLS-1$
							PhDescr.setDescription("Peripheral Initialization Component " + CompVariants.getPrphInitCompVariantDescription(Variant) + " - " + Descr.getDescription()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							PhDescr.setIcon(Descr.getIcon());
							PhDescr.setShortcut(Descr.getShortcut());
							PhDescr.getCategories().assign(Descr.getCategories());
							PhDescr.setFullBean(false);
							PhDescr.setForSharingOnly(Descr.isForSharingOnly());
							PhDescr.setPeripheralInitBean(true);
							PhDescr.setDefaultLicence(Descr.getDefaultLicence());
							PhDescr.setPrphInitCompVariants(new TStringList());
							PhDescr.addPrphInitCompVariantsItem(Variant);
							AddDevBeanList.put(PhBeanName, PhDescr);
							AddDevBeanCaseSensitiveNames.put(PhBeanName.toLowerCase(Locale.ENGLISH), PhBeanName);
						}
						else
						{
							PhDescr = AddDevBeanList.get(addDevBeanName);
							if (!checkPrphInitCompDescr(PhDescr, Descr, PhBeanName, Variant)) continue;
						}
					}
					else
					{
						PhDescr = componentDescriptions.get(caseSensName);
						if (PhDescr != null)
							if (!checkPrphInitCompDescr(PhDescr, Descr, PhBeanName, Variant)) continue;
					}
					// The variant is marked as part of another component, also when the merged
					// name belongs to an existing entry whose descriptor is not loaded.
					Descr.setVariantOfAnotherComponent(true);
				}
			}
		}

		// The merged descriptors join both maps together, so the lower-case lookup finds them at
		// once.
		componentDescriptions.putAll(AddDevBeanList);
		componentCaseSensitiveNames.putAll(AddDevBeanCaseSensitiveNames);
		for (ISavedCompDescr newDescription : AddDevBeanList.values())
		{
			if (newDescription.getPrphInitCompVariants() == null) continue;
			// A merged descriptor with one variant goes back to the single-line wording. Copying
			// from header length + 3 skips the " -" that follows the line break: header + " -V1 -
			// text" becomes "Peripheral Initialization Component V1 - text".
			if (newDescription.getPrphInitCompVariants().count() == 1)
			{
				String currentDescriptionStr = newDescription.getDescription();
				if (currentDescriptionStr.startsWith("Peripheral Initialization Component in the following variants:" + "\r"))
				{
					newDescription.setDescription("Peripheral Initialization Component " + SYSTEM.Copy(currentDescriptionStr, ("Peripheral Initialization Component in the following variants:" + "\r").length() + 3, currentDescriptionStr.length()));
				}
			}
		}
	}

	private static TStringList getListOfCpus(TPE_Sts PE_Sts) // returns TStringList - List of all CPU Component names in system
	{
		// Lists CPUs\*\*.bean and keeps only processors registered as present, each replaced by
		// its bare name when it lies in a folder of the same name. Unsupported files are removed
		// and logged, except GENERALCPU. The list is walked from the end so that delete and put do
		// not shift entries not yet visited. The caller owns the result.
		TStringList Result = null;
		int Ind = 0;
		StringBuffer CpuName = new StringBuffer();

		Result = Idea2Text.findAllSysFiles(PE_Sts, "CPUs\\*\\*.bean", 0); //$NON-NLS-1$
		if (Result == null) return Result;

		try
		{
			/*
			 * Unsupported processor components are removed from the list; a
			 * component file lying in a directory of the same name is replaced
			 * by its name.
			 */
			Ind = Result.count();
			int index;
			while (Ind > 0)
			{
				--Ind;
				String cpuFilePath = Result.get(Ind);
				String cpuFileName = Utils_Files.extractFileNameOnly(cpuFilePath);
				CpuName.setLength(0);
				CpuName.append(cpuFileName);
				// The lookup also receives the name buffer and may change it to the registered
				// spelling.
				CompClsReg.TCompEnum CompId = CompClsReg.findCpuByName_AndRetCaseSensName(CpuName);
				if (CompId == CompClsReg.TCompEnum.devOTHER || CompClsReg.CompPresent[CompId.ordinal()] == CompClsReg.TCompPresent.cpNO)
				{
					Result.delete(Ind);
					if (!("GENERALCPU".equalsIgnoreCase(cpuFileName))) Utils_Console.logConsoleError_Internal(new StringBuilder("The processor component \"").append(cpuFileName).append("\" is not supported by current version of Processor Expert. (You can remove it from \"").append("CPUs\\").append("\" subdirectory).").toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				}
				else
				{ // CPU file in a directory of the same name
					index = cpuFilePath.lastIndexOf("\\");
					String parentDir = cpuFilePath.substring(cpuFilePath.lastIndexOf("\\", index-1) + 1, index);
					if(parentDir.equalsIgnoreCase(cpuFileName)){
						Result.put(Ind, cpuFileName);
					}
				}
			}
		}
		catch (Exception _e)
		{
			PEDebug.printStackTraceForDebug(_e);
			// On any exception the list is destroyed and an ExceptionDelphi carrying the message
			// is thrown.
			Result.Destroy();
			throw new com.lorridor.runtime.sysutils.ExceptionDelphi(new StringBuilder("getListOfCpus failed: ").append(_e.getMessage()).toString()); //$NON-NLS-1$   
		}
		return Result;
	}

	/**
	 * Find all supported processors. Also compile list of Processor Database
	 * entries that don't have a corresponding file on the disk.
	 * 
	 * @param PE_Sts
	 * @param componentUpdateMode
	 * @param monitor
	 *            progress monitor for the operation
	 */
	public static void makeListOfSupportedProcessors(final TPE_Sts PE_Sts, final ComponentUpdateMode componentUpdateMode, final IProgressMonitor monitor)
	{
		// The maps and CpuBeanList are created on first use and only grow afterwards.
		int VInd = 0;
		int CInd = 0;
		TStringList CV = null;
		TStringList CpuComps = null;

		TSavedCpuDescr CD = null;
		TCpu Cpu = null;

		StringBuilder Cat = new StringBuilder();
		StringBuffer _ErrStr = new StringBuffer();

		if (processorDescriptions == null)
		{
			processorDescriptions = new HashMap<String, TSavedCpuDescr>();
			processorCaseSensitiveName = new HashMap<String, String>();
		}
		if (CpuBeanList == null)
		{
			CpuBeanList = new TStringList();
			CpuBeanList.setSorted(true);
			if (PEDebug.isFSLdebug()) CpuBeanList.duplicates = Classes.TDuplicates.dupError;
		}

		monitor.setTaskName("Updating processor components");
		TStringList NewCpuBeanList = getListOfCpus(PE_Sts);
		// The monitor total is 20 plus one per file: 10 now, one per file, 5 before the
		// data-driven group and 5 at the end.
		monitor.beginTask("Updating processor components", 20 + NewCpuBeanList.count());
		monitor.worked(10);
		try
		{
			for (String selCpuCompName : NewCpuBeanList)
			{
				// Only new names are added; processors that vanished from disk stay in CpuBeanList
				// and processorDescriptions. FULL mode loads each new description at once.
				if (CpuBeanList.indexOf(selCpuCompName) < 0)
				{
					CpuBeanList.addObject(selCpuCompName, null);

					if (!processorDescriptions.containsKey(selCpuCompName))
					{
						processorDescriptions.put(selCpuCompName, null);

					}
					processorCaseSensitiveName.put(selCpuCompName.toLowerCase(Locale.ENGLISH), selCpuCompName);
					if (componentUpdateMode == ComponentUpdateMode.FULL) getProcessorComponentDescription(selCpuCompName);
				}
				monitor.worked(1);
			}

			for (CompClsReg.TCompEnum CompId : EnumSet.range(CompClsReg.cpuFRST, CompClsReg.TCompEnum.cpuDATA_DRIVEN_GENERIC))
			{
				if (CompClsReg.CompPresent[CompId.ordinal()] != CompClsReg.TCompPresent.cpNO)
				{
					// At the generic data-driven entry the whole list of data-driven processors is
					// taken instead of a single enum name. Every processor of that list or of the
					// enum range without a component file ends in CpuDBonlyList.
					if (CompId.isGeqThan(CompClsReg.TCompEnum.cpuDATA_DRIVEN_GENERIC))
					{
						monitor.worked(5);
						CpuComps = CompClsReg.getDataDrivenCpuComponents();
						if (CpuComps == null) continue;
					}
					else
					{
						CpuComps = new TStringList();
						CpuComps.add(CompClsReg.getCompName(CompId));
					}
					try
					{
						for (CInd = 0; CInd <= CpuComps.count() - 1; CInd++)
						{
							String selCpuCompNameStr = CpuComps.get(CInd);
							if (CpuBeanList.indexOf(selCpuCompNameStr) < 0)
							{
								if (CpuDBonlyList == null)
								{
									CpuDBonlyList = new TStringList();
									CpuDBonlyList.setSorted(true);
									CpuDBonlyList.duplicates = Classes.TDuplicates.dupError;
								}
								if (CpuDBonlyList.indexOf(selCpuCompNameStr) < 0)
								{
									if (PEDebug.isFSLdebug()) Utils_Console.logConsole_Internal(new StringBuilder("Component file not found for the following processor database: ").append(selCpuCompNameStr).toString()); //$NON-NLS-1$
									// A database-only processor is taken from the cache when
									// valid; otherwise a basic processor model is created and its
									// data copied into a new descriptor.
									CD = loadCpuBeanInfo(selCpuCompNameStr, PE_Sts);
									if (CD != null) CpuDBonlyList.addObject(selCpuCompNameStr, CD);
									else
									{
										Cpu = CompClsReg.createCPU(selCpuCompNameStr, true, CompClsReg.TCreateCpuMode.ccmBASIC_INFO_ONLY, PE_Sts);
										if (Cpu != null) try
										{
											CD = new TSavedCpuDescr();
											CD.setDeviceName(selCpuCompNameStr);
											CD.setBaseDevice("");
											CD.setAuthor("Processor Expert"); //$NON-NLS-1$
											CD.setDescription(CompClsReg.getDefaultCompHint(CompId));
											CD.setIcon(Cpu.IconName);
											Cat.setLength(0);
											Cat.append("CPU-"); //$NON-NLS-1$
											Cat.append(Cpu.Producer);
											Cat.append('-');
											Cat.append(Cpu.Family);
											if (!(Cpu.getSubFamily4Display().length() == 0))
											{
												Cat.append('-');
												Cat.append(Cpu.getSubFamily4Display());
											}
											CD.addCategoriesItem(Cat.toString());
											CD.setFullBean(true);
											CD.setProducer(Cpu.Producer.toString());
											CD.setFamily(Cpu.Family.toString());
											CD.SubFamily4Display.setLength(0);
											CD.SubFamily4Display.append(Cpu.getSubFamily4Display());
											CD.SubFamilyInternalName.setLength(0);
											CD.SubFamilyInternalName.append(Cpu.getSubFamilyInternalName());
											if (Cpu.isCloned())
											{
												CD.ClonedSrcComponent.setLength(0);
												CD.ClonedSrcComponent.append(Cpu.getCompTypeInternalName());
											}
											else
											{
												CD.ClonedSrcComponent.setLength(0);
											}
											CD.CpuVariants = new TStringList();
											CV = Cpu.getCpuVariants();
											if (CV != null) CD.CpuVariants.assign(CV);
											// Master-tool names depend on the selected variant, so
											// each variant is selected in turn; a variant that
											// fails is logged and skipped, leaving the list
											// shorter than CpuVariants.
											if (Cpu.masterToolProcessorName.length() != 0)
											{
												Cpu.do_initCPUmodel(false, _ErrStr);
												if (CD.MasterToolMcuNames == null) CD.MasterToolMcuNames = new TStringList();
												if (CV != null) for (VInd = 0; VInd < CV.count(); VInd++)
												{
													try
													{
														Cpu.setVariant(new StringBuffer().append(CV.get(VInd)));
														DelphiSystem.Assert(Cpu.masterToolProcessorName.length() != 0, new StringBuilder("CW_MCU_NAME is not defined for CPU variant: ").append(CV.get(VInd)).toString()); //$NON-NLS-1$
														CD.MasterToolMcuNames.add(Cpu.masterToolProcessorName);
													}
													catch (Exception _e)
													{
														PEDebug.printStackTraceForDebug(_e);
													}
												}
											}
											CD.CPUDB_FileName.setLength(0);
											// CPUDB_FileName of a database-only entry is the name
											// with a leading '_', e.g. "X" gives "_X".
											CD.CPUDB_FileName.append('_');
											CD.CPUDB_FileName.append(selCpuCompNameStr);
											CpuDBonlyList.addObject(selCpuCompNameStr, CD);
										}
										finally
										{
											Cpu.Destroy();
										}
									}
								}
							}
						}
					}
					finally
					{
						CpuComps.Destroy();
					}
				}
			}
			monitor.worked(5);
		}
		finally
		{
			NewCpuBeanList.Destroy();
			monitor.done();
		}

		// Only under PEDebug.isFSLdebug with INITIALIZATION: a low-priority job starts 30 seconds
		// later and calls createCompDescr for every listed processor whose entry is still null.
		if (PEDebug.isFSLdebug() && componentUpdateMode == ComponentUpdateMode.INITIALIZATION)
		{
			final Job updateProcessorDescriptionsJob = new Job("Update Processor Expert processor cache") {

				@Override
				protected IStatus run(IProgressMonitor subMonitor)
				{
					getThread().setPriority(Thread.MIN_PRIORITY);
					Collection<String> processors = CpuBeanList.getItems();
					subMonitor.beginTask("Update Processor Expert supported processors", processors.size());
					for (String processor : processors)
					{
						while (true)
						{
							if (subMonitor.isCanceled() || processorDescriptions == null) return Status.CANCEL_STATUS;
							Collection<Job> activeJobs = JobsHelper.getActiveJobs();
							// The job waits, sleeping two seconds at a time, until at most one job
							// is active before handling the next processor.
							if (activeJobs.size() <= 1)
							{
								subMonitor.setTaskName(new StringBuilder("Update Processor Expert supported processors - ").append(processor).toString()); //$NON-NLS-1$

								if (processorDescriptions.get(processor) == null) Config.createCompDescr(null, new StringBuffer(processor), true);
								subMonitor.worked(1);
								break;
							}
							else
							{
								try
								{
									Thread.sleep(2000);
								}
								catch (InterruptedException e)
								{}
							}
						}
					}
					subMonitor.done();
					return Status.OK_STATUS;
				}
			};

			updateProcessorDescriptionsJob.setUser(false);
			updateProcessorDescriptionsJob.setSystem(true);
			updateProcessorDescriptionsJob.setPriority(Job.DECORATE);
			updateProcessorDescriptionsJob.schedule(30000);
		}
	}

	/**
	 * Exact or lower-case name match, without loading; false before makeListOfSupportedProcessors
	 * has run.
	 */
	public static boolean existProcessorComponent(String processorComponent)
	{
		if (processorDescriptions == null) return false;
		if (!processorDescriptions.containsKey(processorComponent) && !processorCaseSensitiveName.containsKey(processorComponent.toLowerCase(Locale.ENGLISH))) { return false; }
		return true;
	}

	/**
	 * Returns processor component (with sub-variations) for input name.
	 * 
	 * @param processorComponent
	 *            name
	 * @return TSavedCpuDescr from processor component
	 */
	public static TSavedCpuDescr getProcessorComponentDescription(String processorComponent)
	{
		// Resolves the name, ignoring case, then loads a null entry on first access.
		String caseSensName;
		if (processorDescriptions == null) { return null; }
		if (!processorDescriptions.containsKey(processorComponent))
		{
			caseSensName = processorCaseSensitiveName.get(processorComponent.toLowerCase(Locale.ENGLISH));
			if (caseSensName != null)
			{
				Utils_Console.logConsoleError_Internal(new StringBuilder("Case-insensitive access to name of processor component: ").append(processorComponent).toString());
				processorComponent = caseSensName;
			}
			else
			{
				return null;
			}
		}
		TSavedCpuDescr descr = processorDescriptions.get(processorComponent);
		if (descr == null)
		{
			StringBuffer processorComponentSB = new StringBuffer(processorComponent);
			try
			{
				descr = (TSavedCpuDescr) createCompDescr(null, processorComponentSB, true);
				
				// createCompDescr may change the buffer to the registered spelling, so the result
				// is stored under the buffer's final text rather than the requested name.
				processorDescriptions.put(processorComponentSB.toString(), descr);
				processorCaseSensitiveName.put(processorComponentSB.toString().toLowerCase(Locale.ENGLISH), processorComponentSB.toString());
			}
			catch (Exception e)
			{
				PEDebug.printStackTraceForDebug(e);
				Utils_Console.logConsoleError(new StringBuilder("Processor component cannot be loaded: `").append(processorComponent).append("` due to exception ").append(e.getLocalizedMessage()).toString());
			}
		}

		return descr;
	}

	/**
	 * Retrieves a list of available processors from component cache.
	 * 
	 * @return collection of available processor component names
	 */

	public static List<String> getProcessorComponents()
	{
		// Names only, nothing loaded; null before makeListOfSupportedProcessors has run.
		if (processorDescriptions == null) { return null; }

		List<String> list = new ArrayList<String>();
		list.addAll(processorDescriptions.keySet());
		return list;
	}

   /**
    * @return all processor components described in PE.cfg.
    */
    public static Collection<TSavedCpuDescr> getProcessorComponentDescriptions() {
      // Loads every processor description; those that fail are left out.
      if( processorDescriptions == null ) {
	 return null;
      }
      List<TSavedCpuDescr> list = new ArrayList<TSavedCpuDescr>();
      for( String processorComponent : Config.processorDescriptions.keySet() ) {
	 TSavedCpuDescr descr = getProcessorComponentDescription( processorComponent );
	 if( descr != null ) {
	    list.add( descr );
	 }
      }
      return list;
   }

    public static Collection<String> getProcessorDatabasesWithoutComponent() {
      if( CpuDBonlyList == null )
	 return null;
      // Names of the processors known only from the database.
      return CpuDBonlyList.getItems();
   }

    public static TSavedCpuDescr getProcessorDatabaseWithoutComponentDescription( String cpuComponent ) {
      if( CpuDBonlyList == null ) {
         return null;
      }
      // Returns the descriptor stored as the object of the name in CpuDBonlyList, or null.
      int index = CpuDBonlyList.indexOf( cpuComponent );
      if( index < 0 ) {
         return null;
      }
      return ( TSavedCpuDescr ) CpuDBonlyList.getObject( index );
   }

   /**
    * @return names of supported processor families
    */
   public static Collection<String> getProcessorFamilies() {
      SupportedDerivatives sd = SupportedDerivatives.getSharedSupportedDerivatives();
      return sd.getAllFamilies();
   }

   /**
    * Checks whether the given processor family is among the supported
    * families, ignoring case.
    */
   public static boolean isProcessorFamilySupported( String family ) {
      // Compares each supported family ignoring case; false when there is no shared derivative
      // list.
      assert family != null;
      SupportedDerivatives sd = SupportedDerivatives.getSharedSupportedDerivatives();
      if( sd == null ) {
         return false;
      }
      for( String supportedFamily : sd.getAllFamilies() ) {
         if( family.equalsIgnoreCase( supportedFamily ) ) {
            return true;
         }
      }
      return false;
   }

   /**
    * Checks whether the given processor family is among the supported
    * families, respecting case.
    */
   public static boolean isProcessorFamilySupported_CaseSensitive( String family ) {
      // Exact, case-sensitive membership in the supported families.
      assert family != null;
      SupportedDerivatives sd = SupportedDerivatives.getSharedSupportedDerivatives();
      if( sd != null && sd.getAllFamilies().contains( family ) ) {
         return true;
      }
      return false;
   }

    public static Collection<String> getProcessorsForFamily( String family ) {
      assert family != null;
      SupportedDerivatives sd = SupportedDerivatives.getSharedSupportedDerivatives();
      return sd.getProcessorsForFamily( family );
   }

   /**
    * Finds all processor components in PE.cfg with the same master processor Mcu.
    *
    * @param PackageNames in case of non-nil parameter, all the package names
    *                     that correspond to the CPU beans are stored in this list.
    *                     The package names are sorted in sync with bean names order.
    */
    public static TStringList getCpuBeansForMasterMcuName(String MasterMcu, TStringList PackageNames)
   {
      // Result entries are "variant=component name" with the processor descriptor as object, one
      // per matching variant.
      TStringList Result = new TStringList();
      for(TSavedCpuDescr cpuDescr : Config.getProcessorComponentDescriptions()) {
         if( cpuDescr.MasterToolMcuNames == null ) {
            continue;
         }
         String S;
         // MasterToolMcuNames, CpuVariants and CpuPackages are parallel lists filled per variant
         // by createCompDescr, so MInd selects the same variant in all three.
         DelphiSystem.Assert(cpuDescr.CpuVariants.count() == cpuDescr.MasterToolMcuNames.count(), "getCpuBeansForMasterMcuName: CpuDescr.CpuVariants.Count = CpuDescr.MasterToolMcuNames.Count");
            int MInd = cpuDescr.MasterToolMcuNames.count();
            while(--MInd >= 0) {
               // Example: MasterMcu "M2" matches the entry "M2", and also "__M1__M2__" through the
               // "__M2__" part, but not "__M12__".
               S = cpuDescr.MasterToolMcuNames.get(MInd);
            // match against pure name first, then against compatible devices
            if (!(S.equalsIgnoreCase(MasterMcu) || (S.length() > 4 && S.startsWith("__") && S.endsWith("__") && S.contains("__" + MasterMcu + "__")))) {
               continue;
            }
            // So we have found the Mcu. Insert this cpu
            // into the Result list (by order of the number of pins from the most to
            // the least pins)
            int DInd = 0;
            // Keeps Result sorted by pin count descending, then by variant name ascending,
            // ignoring case. Example: Result holds a 100-pin "B"; a new 100-pin "A" stops at index
            // 0 because "B" sorts after "A", so it goes first; a 64-pin entry would pass "B" and
            // go after it.
            while ((DInd < Result.count()) &&
                    ((( TSavedCpuDescr ) Result.getObject(DInd)).NumPackagePins >= cpuDescr.NumPackagePins) &&
                    ((( TSavedCpuDescr ) Result.getObject(DInd)).NumPackagePins != cpuDescr.NumPackagePins ||
                     Result.getName(DInd).compareToIgnoreCase(cpuDescr.CpuVariants.get(MInd)) <= 0)) {
               DInd++;
            }
            Result.insertObject(DInd,
                    cpuDescr.CpuVariants.get(MInd) + "=" +
                    cpuDescr.getDeviceName(), cpuDescr);
            // PackageNames receives its entry at the same index, with the pin count as integer, so
            // both lists stay aligned; a processor without a package list gets "unknown_package".
            if (PackageNames != null) {
               if (cpuDescr.CpuPackages == null) {
                  PackageNames.insertIntVal(DInd, "unknown_package", cpuDescr.NumPackagePins);
               } else {
                  PackageNames.insertIntVal(DInd, cpuDescr.CpuPackages.get(MInd), cpuDescr.NumPackagePins);
               }
            }
         }
      }
      return Result;
   }

   /**
    * Unlinks the language list node by node until Languages is null.
    */
   static void freeLanguages()
   {
      TLanguageDesc NextLang = null;
      while (Languages != null) {
         NextLang = Languages.Next;
         Languages = null;
         Languages = NextLang;
      }
   }

   /**
    * Linear search by exact, case-sensitive description; null when absent.
    */
   public static TLanguageDesc findLanguage(String Description) {
      TLanguageDesc Result;
      Result = Languages;
      while (Result != null) {
         if (new String(Result.Description).equals(Description)) {
            break;
         }
         Result = Result.Next;
      }
      return Result;
   }

   /**
    * Linear search by define symbol; null when absent.
    */
   public static TLanguageDesc findLanguageBySymbol(String Symbol) {
      TLanguageDesc Result;
      Result = Languages;
      while (Result != null) {
         if (new String(Result.DefineSym).contentEquals(Symbol)) {
            break;
         }
         Result = Result.Next;
      }
      return Result;
   }

    /**
     * Lists, in configuration order, the description of each language for which PE_Compiler offers
     * at least one compiler for the family and code types; each compiler list is destroyed after
     * counting.
     */
    public static TStringList getCorrectLanguages(String CpuFamily, int CTypes) {
      TStringList Result = new TStringList();
      TStringList compilers;
      for (TLanguageDesc Lang = Languages; Lang != null; Lang = Lang.Next) {
         compilers = PE_Compiler.getCorrectCompilers(Lang.DefineSym.toString(),CpuFamily,CTypes);
         try {
            if( compilers.count() > 0) {
               Result.add(Lang.Description.toString());
            }
         } finally {
            compilers.Destroy();
         }
      }
      return Result;
   }

   /**
    * Loads Config\PE.cfg for an empty Family, or Config\PE_<Family>.cfg, into StrList.val,
    * validates the header section and, unless Section is "*", moves Line to the named section. A
    * missing main file throws, a missing family file returns false. For the main file it also
    * reads the product version items and the extra global symbols. Any exception destroys the
    * list, nulls StrList.val and is thrown again as ExceptionDelphi.
    */
   public static boolean openPE_Config(String Family, String Section, SYSTEM_PPOINTER StrList,
             TLinePos Line)
   {
      boolean Result = false;
      String Sect = "";
      String FamilyExt;

      // Reading always starts at the first line.
      Line.L = 0;
      if (Family.length() != 0) {
         FamilyExt = "_" + Family;
      } else {
         FamilyExt = "";
      }

      // The newest system copy of the file is used.
      StrList.val = Idea2Text.loadLatestSysFileToStringList("Config\\PE" + FamilyExt + ".cfg");
      if (( TStringList ) StrList.val == null) {
         if (Family.length() == 0) {
            throw ExceptionDelphi.Create("Error during reading configuration file: \"Config\\PE.cfg\"");
         } else {
            return false;
         }
      }
      try {
         Sect = Utils_StrList.loadSection(( TStringList ) StrList.val, Line);
         if    (!Sect.toString().startsWith("Processor Expert ")) {
            ErrorAdapter.enqueueError(1,
                                       "PE configuration", "Unknown Processor Expert Configuration File Header" + " (PE" +
                                       FamilyExt + ".cfg)");
            throw ExceptionDelphi.Create("Critical error: Unknown Processor Expert Configuration File Header" + " (PE" +
                                     FamilyExt + ".cfg)");
         } else
         if (SYSTEM.StrCmp(SYSTEM.Copy(Sect.toString(), "Processor Expert ".length() + 1, 4).toCharArray(), Utils.getHexW(1289).toString().toCharArray()) > 0) {
            ErrorAdapter.enqueueError(1,
                                      "PE configuration", "Unknown Processor Expert Configuration File Header" +
                                        " (PE" + FamilyExt + ".cfg)");
            throw ExceptionDelphi.Create("Critical error: Unknown Processor Expert Configuration File Version" +
                                     " (PE" + FamilyExt + ".cfg)");
         } else
         if ((FamilyExt.length() != 0) && !(FamilyExt.equalsIgnoreCase("_autorename")) &&
             (SYSTEM.StrCmp(SYSTEM.Copy(Sect.toString(), "Processor Expert ".length() + 1, 4).toCharArray(), Utils.getHexW(1097).toString().toCharArray()) < 0)) {
            // Family files older than the minimal version, except the autorename file, only
            // produce a console warning and are still read.
            Utils_Console.logConsole( "Obsolete file: PE" + FamilyExt + ".cfg. " +
                                      "It is required version " +
                                      Utils.getHexB((short) 4) + "." +
                                      Utils.getHexB((short) 73) + " and above. " +
                                      "Data-drivern CPU model may not work correctly.");
         }
         // Only the main file carries the product version items and the user data subdirectory.
         if (Family.length() == 0) { // PE configuration header
            String productVersion = Utils_StrList.loadString(( TStringList ) StrList.val, Line, "ProductVersion",
                                               ProductVersionNumber.toString());
            ProductVersionNumber.setLength(0);
            ProductVersionNumber.append(productVersion);

            ProductSpecificVersionForInfoName.setLength(0);
            ProductSpecificVersionForInfoName.append(
                                        Utils_StrList.loadString(( TStringList ) StrList.val, Line, "ProductInfo", ""));

	    PE_SpecificVersionForInfoName.setLength(0);
            PE_SpecificVersionForInfoName.append(
                                        Utils_StrList.loadString(( TStringList ) StrList.val, Line, "PE_VersionInfo", ""));

             // A non-empty info text gets a leading space so it can be appended directly; "Beta"
             // becomes " Beta".
             if (PE_SpecificVersionForInfoName.length() != 0 && (PE_SpecificVersionForInfoName.charAt(0) != ' ')) {
                 String peSpecificVersion = " "+PE_SpecificVersionForInfoName;
                 PE_SpecificVersionForInfoName.setLength(0);
                 PE_SpecificVersionForInfoName.append(peSpecificVersion);
             }
             if (ProductSpecificVersionForInfoName.length() != 0 && (ProductSpecificVersionForInfoName.charAt(0) != ' ')) {
                 String productSpecificVersion =  " "+ProductSpecificVersionForInfoName;
                 ProductSpecificVersionForInfoName.setLength(0);
                 ProductSpecificVersionForInfoName.append(productSpecificVersion);
             }

            UserDataPathSubDir.setLength(0);
            UserDataPathSubDir.append(
                                        Utils_StrList.loadString(( TStringList ) StrList.val, Line, "UserDataPathSubDir", ""));
            // A missing UserDataPathSubDir is reported and replaced by DEBUG or PE_XXX, depending
            // on the debug mode.
            if (UserDataPathSubDir.length() == 0) {
               ErrorAdapter.enqueueError(288,
                                         "PE.cfg", "UserDataPathSubDir not specified");
               if (PEDebug.isFSLdebug()) {
                  UserDataPathSubDir.setLength(0);
                  UserDataPathSubDir.append("DEBUG");
               } else {
                  UserDataPathSubDir.setLength(0);
                  UserDataPathSubDir.append("PE_XXX");
               }
            }
            // A value ending in a backslash is reported but kept.
            if (UserDataPathSubDir.charAt(UserDataPathSubDir.length()-1) == '\\') {
               ErrorAdapter.enqueueError(32,
                                         "PE configuration", "UserDataPathSubDir cannot be finished with " + '\\');
            }

            // The extra global symbols are collected only on the first read; later reads keep the
            // existing list.
            if (GlobalSymbolsFromPeCfg == null) {
                while (Utils_StrList.isCorrectName(( TStringList ) StrList.val, Line, "PE_Extra_Global_Symbol")) {
                    if (GlobalSymbolsFromPeCfg == null) {
                        GlobalSymbolsFromPeCfg = new TStringList();
                    }
                    GlobalSymbolsFromPeCfg.add(Utils_StrList.loadString(( TStringList ) StrList.val, Line, "PE_Extra_Global_Symbol", ""));
                }
            }
         }
         Result = true;
         // With "*" the caller only wanted the header, and Line stays right after it.
         if (!("*".contentEquals(Section))) { // Not just the header file part
            do {
               Sect = Utils_StrList.loadSection(( TStringList ) StrList.val, Line);
               if (Sect.length() == 0 || "_end_".contentEquals(Sect)) {
                  // Section not found: report it by the result, not by an exception.
                  Line.L = 0;
                  Result = false;
                  break;
               }
            } while (!Sect.equalsIgnoreCase(Section));
         }
      } catch (Exception _e) {
        PEDebug.printStackTraceForDebug(_e);
        SysUtils.DestroyNotNil(( TObject ) StrList.val);
        StrList.val = null;
       throw new ExceptionDelphi( "openPE_Config failed: " + _e.getMessage() );
       }
      return Result;
   }

   // Reads common misc options from an opened PE configuration file.
   // Global options are read only when the first family id is "*" (PE.cfg).
   static void loadPECfgOptions(TStringList CpuFamilyIds, TStringList StrList, TLinePos Line) {
      // The family ids come from loadPE_Config: the first id "*" marks the main PE.cfg, whose file
      // alone sets the global option flags.
      String Link = "";

      if( CpuFamilyIds == null || CpuFamilyIds.count() == 0 ) {
         return;
      }
      Link = Utils_StrList.loadString(StrList, Line, "HomePage", "");
      Link = Utils_StrList.loadString(StrList, Line, "SupportPage", "");

      // Only the main file sets these flags; family files skip straight to the tutorial and
      // licence items.
      if ("*".contentEquals(CpuFamilyIds.get(0))) { // PE.cfg
         CnfEventFromSharedBeansEnabled = Utils_StrList.loadBoolean(StrList, Line, "EventFromSharedBeansEnabled", false);
         Utils_StrList.loadCorrectBoolean(StrList, Line, "PeripheralInitialization", true);
         Utils_StrList.loadCorrectBoolean(StrList, Line, "AssignBeanNameToPrph", true);
         Utils_StrList.loadCorrectBoolean(StrList, Line, "TileCpuPanelAndInspector", false);

         CnfDisableTicksUnit = Utils_StrList.loadBoolean(StrList, Line, "DisableTicksUnit", CnfDisableTicksUnit);

         Utils_StrList.loadCorrectBoolean(StrList, Line, "DisplayAllSourcesAfterGeneration", false);
         Utils_StrList.loadCorrectBoolean(StrList, Line, "DisplayAllUserModulesAfterGeneration", false);
         Utils_StrList.loadCorrectBoolean(StrList, Line, "AutoOpenBeanInspector", false);
         CnfAutoConnectBean = Utils_StrList.loadBoolean(StrList, Line, "AutoConnectBean", CnfAutoConnectBean);
         Utils_StrList.loadCorrectBoolean(StrList, Line, "AskToCreateSubDir", false);
         CnfPreferHexNumberFormat = Utils_StrList.loadBoolean(StrList, Line, "PreferHexNumberFormat", CnfPreferHexNumberFormat);
         CfgSynchrSelBeanInInspAndProject = Utils_StrList.loadBoolean(StrList, Line, "SynchrSelBeanInInspAndProjectTree", CfgSynchrSelBeanInInspAndProject);
         CfgLicenceSchemeURL.setLength(0);
         CfgLicenceSchemeURL.append(
         (Utils_StrList.loadString(StrList, Line, "LicenceSchemeURL", "")));

         Utils_StrList.loadCorrectBoolean(StrList, Line, "HIS_AutoSelectPlatform", false);
         Utils_StrList.loadCorrectBoolean(StrList, Line, "Automotive_Allocates", false);
         Utils_StrList.loadCorrectBoolean(StrList, Line, "CPU_timing_model_disabled", false);
         Utils_StrList.loadCorrectBoolean(StrList, Line, "Peripheral_Usage_Disabled", false);
         Utils_StrList.loadCorrectBoolean(StrList, Line, "Resource_Meter_Disabled", false);
         Utils_StrList.loadCorrectBoolean(StrList, Line, "CpuParamsOverview_Disabled", false);
      }
      Link = Utils_StrList.loadString(StrList, Line, "TutorialProject", "");
      Link = Utils_StrList.loadString(StrList, Line, "TutorialHtmlHelp", "");
      Link = Utils_StrList.loadCorrectString(StrList, Line, "CodeWarrior_PE_ProjectWizardTemplate", "");


      if ("*".contentEquals(CpuFamilyIds.get(0))) { // PE.cfg
         Link = Utils_StrList.loadCorrectString(StrList, Line, "BenefitsHtmlHelp", "");

         // A help path is taken only when it resolves to an existing file under SystemDirectory;
         // otherwise the previous value stays.
         Link = Utils_StrList.loadString(StrList, Line, "PeChmHelpPath", ChmHelpPath);
         if (Link.length() != 0) {
             String peAbsPath = Utils_Files.getExistingAbsDirFromRelFile(SystemDirectory.toString(), Link);
             Link = peAbsPath;
             if (Link.length() != 0 && SysUtilsReplacement.fileExists(Link)) {
                 ChmHelpPath = Link;
            }
         }
         Link = Utils_StrList.loadString(StrList, Line, "BwChmHelpPath", "");
         if (Link.length() != 0) {
             String bwAbsPath = Utils_Files.getExistingAbsDirFromRelFile(SystemDirectory.toString(), Link);
             Link = bwAbsPath;
         }
         if (Utils_StrList.isCorrectName(StrList, Line, "DIChmHelpPath")) {
            Link = Utils_StrList.loadString(StrList, Line, "DIChmHelpPath", DIChmHelpPath.toString());
            if (Link.length() != 0) {
                String diAbsPath = Utils_Files.getExistingAbsDirFromRelFile(SystemDirectory.toString(), Link);
                Link = diAbsPath;
                if (Link.length() != 0 && SysUtilsReplacement.fileExists(Link)) {
                    DIChmHelpPath = Link;
               }
            }
         }
         // The third-party summary flag and path keep their current values when absent.
         CnfShowThirdPartyToolsSummary = Utils_StrList.loadBoolean(StrList, Line, "ShowThirdPartyToolsSummary", CnfShowThirdPartyToolsSummary);
         ThirdPartyToolsSummaryURL = Utils_StrList.loadString(StrList, Line, "ThirdPartyToolsSummaryPath", ThirdPartyToolsSummaryURL);

         // Emptied here, so the VERSPEC4_ keys of the last file read with the "*" id define the
         // supported versions.
         SupportedPEversions.clear();
         DelphiSystem.Assert(SupportedPEversions.count() == 0,"loadPECfgOptions: SupportedPEversions.Count = 0");
            // A version is added only when its VERSPEC4_ key exists and is true; a missing key is
            // logged.
            for (PEtypes.TPEversion PEver : PEtypes.TPEversion.values()) {
               if (!(Utils_StrList.isCorrectName(StrList, Line, "VERSPEC4_" + PEtypes.PE_VERSIONS_2_STRID[PEver.ordinal()]) ) ) {
                  Utils_Console.logConsole_Internal("VERSPEC4_" + PEtypes.PE_VERSIONS_2_STRID[PEver.ordinal()] + " not found in PE.cfg, e.g. not supported");
                  continue;
                }
                if (!(Utils_StrList.loadBoolean(StrList, Line, "VERSPEC4_" + PEtypes.PE_VERSIONS_2_STRID[PEver.ordinal()], false))) {
                continue;
              }
              Config.SupportedPEversions.add(PEtypes.PE_VERSIONS_2_STRID[PEver.ordinal()]);
           }

      }//  PE.cfg

      // The licence version keeps its current value, "1.0" from Config_initialization, when the
      // item is absent.
      Link = Utils_StrList.loadCorrectString(StrList, Line, "FlexComponentLicenseVersion",
                                                     CfgLicenceManager_RequiredComponetLicence_Version.toString());
      CfgLicenceManager_RequiredComponetLicence_Version.setLength(0);
      CfgLicenceManager_RequiredComponetLicence_Version.append(Link);

   }

  /**
   * Reads all configuration files. First every processor of the enum range is marked absent, then
   * the Config\PE*.cfg files are processed, PE.cfg first. Their sections mark listed processors
   * present, register data-driven processors, and fill languages, enabled tools, rename tables and
   * the known-component limit. A missing PE.cfg throws; an error inside one file is logged and the
   * next file is still read. Finally the linked data-driven component models are enabled.
   */
  public static void loadPE_Config(final TPE_Sts PE_Sts) {
    TLanguageDesc LastLang = null;
    String Str = "";
    String DescStr = "";
    String DefSymb = "";
    StringBuffer CpuFamily = new StringBuffer();
    String CpuFamilyId = "";
    StringBuffer NewBean = new StringBuffer();
    String TmpStr = "";
    int PP = 0;
    int PEind = 0;
    boolean Success = false;
    // The language list is rebuilt from scratch on every load.
    freeLanguages();

    for (CompClsReg.TCompEnum ForCE : EnumSet.range(CompClsReg.cpuFRST, CompClsReg.cpuLAST)) {
      CompClsReg.CompPresent[ForCE.ordinal()] = CompClsReg.TCompPresent.cpNO;
    }
    final TStringList CpuFamilyIds = new TStringList();
    TStringList PEcfgs = Idea2Text.findAllSysFiles(PE_Sts, "Config\\PE*.cfg", SysUtils.faAnyFile);
    final TLinePos Line = new TLinePos();
    try {
      PEind = PEcfgs.count();
      while (PEind > 0) {
        --PEind;
        TmpStr = PEcfgs.get(PEind);
        // The "Config\" prefix is cut (SYSTEM.Copy is 1-based) and names without the cfg extension
        // are dropped, walking backwards so deletions keep the remaining indexes valid.
        PEcfgs.put(PEind, SYSTEM.Copy(TmpStr, 1 + "Config\\".length(), TmpStr.length()));
        if( !Utils_Files.extractFileExtWithoutDot(PEcfgs.get(PEind)).equalsIgnoreCase("cfg")) {
          PEcfgs.delete(PEind);
        }
      } // for PEind
      // Without PE.cfg nothing can be loaded, so this throws.
      PEind = PEcfgs.indexOf("PE.cfg");
      if (PEind < 0) {
        throw ExceptionDelphi.Create("PE.cfg not found");
      }
      // the main PE.cfg is processed first
      PEcfgs.move(PEind, PEcfgs.count() - 1);

      // Files are read from the last index down, so moving PE.cfg to the end makes it the first
      // one read.
      PEind = PEcfgs.count();
      TStringList StrList = null;
      while (PEind > 0) {
        --PEind;
        TmpStr = PEcfgs.get(PEind);
        if (Utils_Text.beginsWith_CaseInsens(TmpStr, "PE_")) {
          CpuFamily.setLength(0);
          // The family name lies between "PE_" and the first dot: for "PE_ABC.cfg" indexOf(".") is
          // 6, so 3 characters from position 4 give "ABC".
          CpuFamily.append(SYSTEM.Copy(TmpStr, 4, 1 + TmpStr.indexOf(".")- 4));
        } else {
          CpuFamily.setLength(0);
        }

        SYSTEM_PPOINTER strListRef = new SYSTEM_PPOINTER(StrList);
        Success = openPE_Config(CpuFamily.toString(), "*", strListRef, Line);
        StrList = (TStringList)strListRef.getValUnchecked();
        if (!Success)  throw ExceptionDelphi.Create("Error during reading PE configuration file");
        try {
          CpuFamilyIds.clear();
          // PE.cfg gets the id "*", which loadPECfgOptions treats as the global file; a family
          // file uses its CpuFamilies item, or its own family name when that item is empty.
          if (CpuFamily.length() == 0) {
            CpuFamilyId = "*";
          } else {
            CpuFamilyId = Utils_StrList.loadString(StrList, Line, "CpuFamilies", "");
            if( CpuFamilyId.length() == 0)  CpuFamilyId = CpuFamily.toString();
          }
          // Several families may be listed, separated by commas.
          CpuFamilyIds.setCommaText(CpuFamilyId);
          while (true) {
            Str = Utils_StrList.loadSection(StrList, Line);
            if (Str.equalsIgnoreCase("OPTIONS")) {
              loadPECfgOptions(CpuFamilyIds, StrList, Line);
              continue;
            }
            // LANGUAGE sections are taken only from PE.cfg; entries without description or define
            // symbol are skipped, and the rest are appended in file order.
            if (CpuFamily.length() == 0 && Str.equalsIgnoreCase("LANGUAGE")) {
              DescStr = Utils_StrList.loadString(StrList, Line, "Description", "");
              DefSymb = Utils_StrList.loadString(StrList, Line, "Define", "");
              if (DescStr.length() != 0 && DefSymb.length() != 0) {
                if (LastLang == null) {
                  Config.Languages = new TLanguageDesc();
                  LastLang = Config.Languages;
                } else {
                  LastLang.Next = new TLanguageDesc();
                  LastLang = LastLang.Next;
                }
                LastLang.Next = null;
                LastLang.Description.setLength(0);
                LastLang.Description.append(DescStr);
                LastLang.DefineSym.setLength(0);
                LastLang.DefineSym.append(DefSymb);
              } // jazyk je OK
              continue;
            }
            // UPDATES items are read and their values dropped.
            if (Str.equalsIgnoreCase("UPDATES")) {
              // values are read but not used
              Utils_StrList.loadCorrectString(StrList, Line, "URL", "");
              Utils_StrList.loadCorrectString(StrList, Line, "LaunchURL", "");
              Utils_StrList.loadCorrectString(StrList, Line, "LastDateOfWebUpdate", "");
              continue;
            }
            if (CpuFamily.length() == 0 && Str.equalsIgnoreCase("EVALUATION")) {
              // section is ignored
              continue;
            }
            // ENABLED-TOOLS replaces the previous tool list with the Tool items up to the first
            // empty one.
            if (CpuFamily.length() == 0 && Str.equalsIgnoreCase("ENABLED-TOOLS")) {
              if (Config.CnfEnabledTools != null) {
                Config.CnfEnabledTools.clear();
              } else {
                Config.CnfEnabledTools = new TStringList();
              }
              while (true) {
                Str = Utils_StrList.loadString(StrList, Line, "Tool", "");
                if( Str.length() == 0)  break;
                Config.CnfEnabledTools.add(Str.toString());
              }
              continue;
            }
            // CPU items name processors of the enum range, cut at ';'. DD_CPU and CC_CPU items
            // register data-driven processors as name and class, split at ':' or else at ';'. The
            // section ends at the first item that is none of these.
            if (Str.equalsIgnoreCase("CPUs")) {
              while (true) {
                if( Utils_StrList.isCorrectName(StrList, Line, "CPU") ) {
                  Str = Utils_StrList.loadString(StrList, Line, "CPU", "");
                  PP = 1 + Str.indexOf(";");
                  if( PP > 0 )  Str = Str.substring(0, PP-1);
                  CompClsReg.TCompEnum CE = CompClsReg.findCpuByName(Str);
                  if (CE.isGeqThan(CompClsReg.cpuFRST) && CE.isLeqThan(CompClsReg.cpuLAST)) {
                    if (PEDebug.isFSLdebug() &&
                        (CompClsReg.CompPresent[CE.ordinal()] == CompClsReg.TCompPresent.cpYES) ) {
                      Utils_Console.logConsoleError_Internal("The following CPU is duplicated in several PE_*.cfg files: " + Str); //Do not localise, debug only
                    }
                    CompClsReg.CompPresent[CE.ordinal()] = CompClsReg.TCompPresent.cpYES;
                  } else {
                    if( PEDebug.isFSLdebug() && (!
                        (("ASAR_MCU_CNF".contentEquals(Str)) || ("CAS_MCU_CNF".contentEquals(Str))) )
                         ) {
                      Utils_Console.logConsoleError_Internal("The following CPU is not supported in PE (CPU model), but it is listed in PE_*.cfg: " + Str); //Do not localise, debug only
                    }
                  }
                } else {
                  Str = ""; 
                  if( Utils_StrList.isCorrectName(StrList, Line, "DD_CPU") ) {
                    Str = Utils_StrList.loadString(StrList, Line, "DD_CPU", "");
                  } else if ( Utils_StrList.isCorrectName(StrList, Line, "CC_CPU") ) {
                    Str = Utils_StrList.loadString(StrList, Line, "CC_CPU", "");
                  }
                  if( Str.length() == 0)  break;

                  // Example: "Foo : Bar" splits at ':' in position 5, registering "Foo" with the
                  // class name "TBar".
                  PP = 1 + Str.indexOf(":");
                  if( PP <= 0 )  PP = 1 + Str.indexOf(";");
                  if( PP > 0 ) {
                    CompClsReg.registerDataDrivenCpu(SysUtils.Trim(SYSTEM.Copy(Str, 1, PP-1)),
                        "T" + SysUtils.Trim(SYSTEM.Copy(Str, PP+1, Str.length())));
                  } else {
                    Utils_Console.logConsole("Error in PE.cfg: Invalid **_CPU, does not contain valid class identifier: " + Str);
                  }
                }
              } // while;
              continue;
            }

            // Each rename line is old=new; the section ends at the end of the list or at a line
            // with an empty name or value. The pair comes from the current line through getName
            // and getValue, and loadString then reads that same item through Line.
            if (Str.equalsIgnoreCase("BEAN-RENAME")) {
              if( AutoRenameBeans == null ) AutoRenameBeans = new TStringList(0);
              AutoRenameBeans.setSorted( true );
              AutoRenameBeans.duplicates = Classes.TDuplicates.dupError;
              while (true) {
                Utils_StrList.skipComments(StrList, Line, true);
                if (Line.L >= StrList.count()) {
                  break;
                }
                Str = StrList.getName(Line.L);
                NewBean.setLength(0);
                NewBean.append(StrList.getValue(Line.L));
                if (Str.length() == 0 || NewBean.length() == 0)  break;
                Utils_StrList.loadString(StrList, Line, Str, "");
                AutoRenameBeans.add(Str + "=" + NewBean);
              } // Renaming beans
              continue;
            }
            if (Str.equalsIgnoreCase("TEMPLATE-RENAME")) {
              if( AutoRenameTemplates == null ) AutoRenameTemplates = new TStringList(0);
              AutoRenameTemplates.setSorted( true );
              AutoRenameTemplates.duplicates = Classes.TDuplicates.dupError;
              while (true) {
                Utils_StrList.skipComments(StrList, Line, true);
                if (Line.L >= StrList.count()) {
                  break;
                }
                Str = StrList.getName(Line.L);
                NewBean.setLength(0);
                NewBean.append(StrList.getValue(Line.L));
                if (Str.length() == 0 || NewBean.length() == 0)  break;
                Utils_StrList.loadString(StrList, Line, Str, "");
                AutoRenameTemplates.add(Str + "=" + NewBean);
              } // Renaming templates
              continue;
            }
            // MaxNewBeans and the KnownBean items, repeated until one is empty, feed the
            // new-component limit that makeListOfBeans checks.
            if (CpuFamily.length() == 0 && (Str.toString()).equalsIgnoreCase("BeanList")) {
              Config.MaxNumOfNewBeans = Utils_StrList.loadInt32(StrList, Line, "MaxNewBeans", Config.MaxNumOfNewBeans);
              Str = Utils_StrList.loadCorrectString(StrList, Line, "KnownBean", "");
              if (Str.length() != 0) {
                if (Config.KnownBeanList == null)  Config.KnownBeanList = new TStringList();
                Config.KnownBeanList.setSorted(true);
                Config.KnownBeanList.duplicates = Classes.TDuplicates.dupError;
                do {
                  Config.KnownBeanList.add(Str);
                  Str = Utils_StrList.loadCorrectString(StrList, Line, "KnownBean", "");
                } while (Str.length() != 0);
              }
              continue;
            }
            if (CpuFamily.length() == 0 && Str.toString().equalsIgnoreCase("Registration")) {
              // section is ignored
              continue;
            }
            //this is not supported section
            if ("_end_".contentEquals(Str) || (Str.length() == 0) ) break;
            // An empty or _end_ section ends the file; any other unknown section is logged in
            // debug mode and the loop reads the next section.
            if(PEDebug.isFSLdebug())
               Utils_Console.logConsoleError_Internal("Unsupported section in PE" + CpuFamily + ".CFG: \"" + Str + "\""); // Do not translate, debug only
          } // of while
        } catch(Exception e) {
          PEDebug.printStackTraceForDebug(e);
          Utils_Console.logConsoleError_Internal("Failed to load PE_" + CpuFamily + ".cfg"); // Do not translate, debug only
        }
        // StrList is destroyed for each file, also after a logged failure.
        if ( StrList != null)  StrList.Destroy();
      } // of while PEind
    } finally {
      if ( PEcfgs != null )  PEcfgs.Destroy();
      CpuFamilyIds.Destroy();
      Line.Destroy();
    } // try
    
    // Runs once, after every file has registered its processors.
    CompClsReg.enableLinkedDataDrivenComponentModels();
  }

  /**
   * Applies the rename tables to BeanType in place. Returns true when the name already exists, or
   * was renamed to one that exists; when no entry applies, or the new name does not exist,
   * BeanType keeps or gets back its old value and the result is false. Without a table the result
   * is false. Processor renames use the same AutoRenameBeans table. Example: with "Old=New" and
   * only New existing, "Old" becomes "New" and true is returned.
   */
  public static boolean autoRenameBean(Types.TAutoRenameCompType ARB, StringBuffer BeanType) {

    boolean Result = false;
    int Ind = 0;
    boolean AnyChange = false;

    switch (ARB) {
      case arbBEAN: {

        if (Config.AutoRenameBeans == null)  break;
        Result = true;
        // For components, a renamed name is also accepted when it is a component template.
        if (!existComponentMergedPrphInit(BeanType.toString())) {
          Ind = Config.AutoRenameBeans.findName(BeanType.toString());
          if (Ind >= 0) {
            BeanType.setLength(0);
            BeanType.append(Config.AutoRenameBeans.getValue(Ind));
            if (existComponentMergedPrphInit(BeanType.toString()) || existComponentTemplate(BeanType.toString())) {
        
            } else {
              // the new name is unknown, keep the original one
              BeanType.setLength(0);
              BeanType.append(Config.AutoRenameBeans.getName(Ind));
              Result = false;
            }
          } else {
            Result = false;
          }
        }
        break;
      }
      case arbCPU: {
        if (Config.AutoRenameBeans == null)  break;
        Result = true;
        if (!existProcessorComponent(BeanType.toString())) {
          Ind = Config.AutoRenameBeans.findName(BeanType.toString());
          if (Ind >= 0) {
            BeanType.setLength(0);
            BeanType.append(Config.AutoRenameBeans.getValue(Ind));
            if (existProcessorComponent(BeanType.toString())) {
        
            } else {
              BeanType.setLength(0);
              BeanType.append(Config.AutoRenameBeans.getName(Ind));
              Result = false;
            }
          } else {
            Result = false;
          }
        }
        break;
      }
      case arbCPU_OR_BEAN: {
        // Processors are tried first; only when that gives false are the component rules applied.
        AnyChange = autoRenameBean(Types.TAutoRenameCompType.arbCPU, BeanType);
        if (AnyChange) {
          Result = true;
        } else {
          AnyChange = autoRenameBean(Types.TAutoRenameCompType.arbBEAN, BeanType);
          if (AnyChange)  Result = true;
        }
        break;
      }
      case arbTEMPLATE: {
        if (Config.AutoRenameTemplates == null) {
          break;
        }
        // A template name is renamed only when it is neither a template nor a component yet, and
        // the new name must be a component or processor template.
        Result = true;
        if (!(existComponentTemplate(BeanType.toString())) && !(existProcessorTemplate(BeanType.toString()))
                && !(existComponentMergedPrphInit(BeanType.toString()))) {
          Ind = Config.AutoRenameTemplates.findName(BeanType.toString());
          if (Ind >= 0) {
            BeanType.setLength(0);
            BeanType.append(Config.AutoRenameTemplates.getValue(Ind));
            if ((existComponentTemplate(BeanType.toString())) || (existProcessorTemplate(BeanType.toString()))) {
        
            } else {
              BeanType.setLength(0);
              BeanType.append(Config.AutoRenameTemplates.getName(Ind));
              Result = false;
            }
          } else {
            Result = false;
          }
        }
        break;
      }
    }//end switch

    return Result;
  } // of Config.autoRenameBean

  // Reads the template header into Descr and returns its (possibly renamed) base device.
  public static String loadBeanTemplateHeader(final TPE_Sts PE_Sts, TAbstractStorage Strg, boolean Cpu, TSavedTemplDescr Descr, boolean LoadComment) {

    // The header items are read in the order the file stores them.
    String Result = "";
    String Sect = "";
    String Cat = "";
    ISavedCompDescr BeanDescr = null;

    Sect = Strg.loadSection();
    // The first section must be _TEMPLATE_ or Template; anything else throws.
    if(!("_TEMPLATE_".contentEquals(Sect)) && !("Template".contentEquals(Sect))) throw ExceptionDelphi.Create("Template file configuration error - invalid header");
    assert Descr != null;
    Descr.setAuthor(Strg.loadString("Author", ""));
    Descr.setDescription(Strg.loadString("Description", ""));
    Strg.loadCorrectString("Version", "");
    Descr.setIcon(Strg.loadString("Icon", ""));
    Descr.setForSharingOnly(Strg.loadCorrectBoolean("OnlyForInheritanceSharing", false));
    Descr.setContainsPrphSettingsForCpu(Strg.loadString("PrphSettings4Cpu", ""));
    Cat = Strg.loadString("Category", "");
    if( "CPU Internal Peripherals-Peripheral Initialization Beans".contentEquals(Cat) ) {
      Cat = "CPU Internal Peripherals-Peripheral Initialization";
    } else if("SW-User Beans".contentEquals(Cat)) {
      Cat = "SW-User Components";
    }
    // A category containing the tested text triggers an assertion and is cleared.
    if( (1+Cat.indexOf("-Motorola-")) > 0 ) {
      DelphiSystem.Assert(false, "Text \"Motorola\" found in the component category");
      Cat = "";
    }
    if( Cat.length() != 0)  Descr.addCategoriesItem(Cat);
    Descr.PrphMode.setLength(0);
    Descr.PrphMode.append(Strg.loadString("PrphMode", ""));
    Descr.setShortcut(Strg.loadString("Shortcut", ""));
    Descr.setForSharingOnly(Strg.loadCorrectBoolean("OnlyForInheritanceSharing", Descr.isForSharingOnly()));
    // In a TStringsStorage the base device is the name of the next section; other storages read it
    // from the BeanState section, BeanType first and Name as fallback.
    if(Strg instanceof TStringsStorage) {
      Descr.setBaseDevice(Strg.loadSection());
    } else {
      if (!Strg.loadCorrectSection("BeanState")) {
        throw ExceptionDelphi.Create("Template file configuration error - BeanState not found");
      }
      Descr.setBaseDevice(Strg.loadString("BeanType", ""));
      if (Descr.getBaseDevice().length() == 0)  Descr.setBaseDevice(Strg.loadString("Name", ""));
    }

    //autorename
    StringBuffer compBaseDevice = new StringBuffer(Descr.getBaseDevice());
    // Processor templates rename their base through the processor rules. For a component whose
    // renamed base is a merged peripheral-init component with variants, findPrphInitCompVariant is
    // given the target CPU and may rewrite compBaseDevice, which is then renamed once more.
    if( Cpu ) {
      autoRenameBean(Types.TAutoRenameCompType.arbCPU, compBaseDevice);
      Descr.setBaseDevice(compBaseDevice.toString());
    } else {
      autoRenameBean(Types.TAutoRenameCompType.arbBEAN, compBaseDevice);
      Descr.setBaseDevice(compBaseDevice.toString());
      BeanDescr = getComponentDescription(Descr.getBaseDevice());
      if( (BeanDescr != null) && (BeanDescr.getPrphInitCompVariants()!= null) ) {
        if( BeanDescr.getPrphInitCompVariants().count() > 0 ) {
          CompVariants.findPrphInitCompVariant(PE_Sts.TgtCpu, "*", compBaseDevice, Descr, true);
          autoRenameBean(Types.TAutoRenameCompType.arbBEAN, compBaseDevice);
          Descr.setBaseDevice(compBaseDevice.toString());
        }
      }
    }
    Result = Descr.getBaseDevice();
    if (Descr.Comment == null) {
      Descr.Comment = new TStringList();
    }
    // Comment lines are read only when asked; the Comment list exists either way.
    if (LoadComment) {
      Strg.loadText("Comment", Descr.Comment);
    }
    // A template without a category takes the categories of its base component or processor.
    if( Descr.getCategories().count() == 0 ) {
      if( Cpu ) {
        TSavedCpuDescr cpuDescr = getProcessorComponentDescription(Descr.getBaseDevice());
        if (cpuDescr != null) {
          Descr.getCategories().assign(cpuDescr.getCategories());
        }
      } else {
        BeanDescr = getComponentDescription(Descr.getBaseDevice());
        if (BeanDescr != null) {
          Descr.getCategories().assign(BeanDescr.getCategories());
        }
      }
    }
    
    return Result;
  }// of Config.loadBeanTemplateHeader

  /**
   * Sorts the templates whose base device equals BaseDevice into Authorised and Other. Templates
   * not loaded yet are loaded on the way. PrphSettings4Cpu "*" accepts any template; otherwise the
   * template must name the same CPU, or name none while WithoutPrphSettings is set. A template
   * whose author matches the ByAuthor mask goes to Authorised when that list is given; every other
   * one goes to Other, which must not be null.
   */
  public static void findTemplates(String BaseDevice, String ByAuthor, String PrphSettings4Cpu, boolean CpuTemplate,
          boolean WithoutPrphSettings, TStringList Authorised, TStringList Other) {
    ISavedCompDescr templDescr = null;

    Map<String, ? extends TSavedTemplDescr> templList = null;
    String templName = "";

    if (CpuTemplate) {
      templList = Config.processorTemplateDescriptions;
    } else {
      templList = Config.componentTemplateDescriptions;
    }

    for (Map.Entry<String, ? extends TSavedTemplDescr> templateEntry : templList.entrySet()) {
      templName = templateEntry.getKey();
      templDescr = templateEntry.getValue();
      // descriptions not loaded yet are loaded on demand
      if (templDescr == null) {
        // A template that fails to load stays null and is skipped below.
        if (CpuTemplate) {
          templDescr = getProcessorTemplateDescription(templName);
        } else {
          templDescr = getComponentTemplateDescription(templName);
        }
      }

      if ((templDescr == null) || !(templDescr.getBaseDevice().contentEquals(BaseDevice))) {
        continue;
      }

      if (templName.length() == 0) {
        continue;
      }

      if (!"*".contentEquals(PrphSettings4Cpu)) {
        if (!(PrphSettings4Cpu.contentEquals(templDescr.getContainsPrphSettingsForCpu())
                || ((templDescr.getContainsPrphSettingsForCpu().length() == 0) && WithoutPrphSettings))) {
          continue;
        }
      }

      if (ByAuthor.length() != 0) {
        if (Masks.MatchesMask(templDescr.getAuthor(), ByAuthor)) {
          if (Authorised != null) {
            Authorised.addObject(templName, templDescr);
            continue;
          }
        }
      }
      Other.addObject(templName, templDescr);
    }
  }

	/**
	 * procedure which cleans generate information (PE_Sts.GenXXX fields)
	 */
	public static void clearGenInformations(TPE_Sts PE_Sts) {
		// Empties every Gen* directory, name and derivative field, so no result of an earlier
		// generation remains; the generated file lists are not touched.
		PE_Sts.GenRelDestDrivDirectory.setLength(0);
		PE_Sts.GenRelDestEvntDirectory.setLength(0);
		PE_Sts.GenRelDestDocuDirectory.setLength(0);
		PE_Sts.GenRelDestBinrDirectory.setLength(0);
		PE_Sts.GenRelDestTempDirectory.setLength(0);
		PE_Sts.GenDestDrivDirectory.setLength(0);
		PE_Sts.GenDestEvntDirectory.setLength(0);
		PE_Sts.GenDestDocuDirectory.setLength(0);
		PE_Sts.GenDestBinrDirectory.setLength(0);
		PE_Sts.GenDestTempDirectory.setLength(0);
		PE_Sts.GenProjectDirectory.setLength(0);
		PE_Sts.TrueGenProjectDirectory.setLength(0);
		PE_Sts.GenProjectName.setLength(0);
		PE_Sts.genProjectMainModuleName = "";
		PE_Sts.GenCpuDerivative.setLength(0);
		PE_Sts.GenSignalListFileName = "";
	}

	/**
	 * Dumps the component descriptions matching compNameMask through logDescriptionsTest.
	 */
	public static void logComponentDescriptionsTest(String fileName, String compNameMask) {
		logDescriptionsTest(componentDescriptions, fileName, compNameMask);
	}

	/**
	 * Writes the sorted descriptors whose names contain compNameMask, all of them when it is
	 * empty. A file name containing componentcache is used as given and the file recreated;
	 * otherwise the file lives under the user's home directory and, if it exists, "1" is appended
	 * until a free name is found, e.g. x, x1, x11.
	 */
	private static void logDescriptionsTest(Map<String, ? extends ISavedCompDescr> descrs, String fileName,
			String compNameMask ) {
		boolean jUnitTest = fileName.contains("componentcache");
		assert descrs!=null;
		String filePath;
		if ( jUnitTest ) {
			filePath = fileName;
		} else {
			filePath = System.getProperty("user.home")+fileName;
		}
		File f = new File(filePath);
		if ( !f.exists() || jUnitTest ) {
			if ( f.exists() && jUnitTest ) {
				f.delete();
				f = new File(filePath);
			}
			List<String> sortedNames = new ArrayList<> (descrs.keySet());
			java.util.Collections.sort(sortedNames);
			for ( String name : sortedNames ) {
				if ( !compNameMask.isEmpty() && !name.contains(compNameMask) ) {
					continue;
				}
				logComponentTest(filePath, name,  descrs.get(name) );
			}
		} else {
			// the file already exists: try the name with "1" appended
			logDescriptionsTest(descrs, fileName+"1", compNameMask);
		}
	}

	/**
	 * Same free-name search as logDescriptionsTest, writing the list's entries in list order.
	 */
	private static void logBeanListTest(TStringList list, String fileName) {
		String filePath = System.getProperty("user.home")+fileName;
		File f = new File(filePath);
		if ( !f.exists() ) {
			int count = list.count();
			for (int ind = 0; ind < count; ind++) {
				ISavedCompDescr Descr = (ISavedCompDescr) list.getObject(ind);
				logComponentTest(filePath, list.get(ind), Descr);
			}
		} else {
			logBeanListTest(list, fileName+"1");
		}
	}

	// logging to special java styled file
	private static void logComponentTest( String filePath, String compName, ISavedCompDescr compDescr ) {
		// Appends one descriptor, in the storage's text form, to filePath. Only names starting
		// with CCT_ are written; a null name passes. A multi-line variant description has its
		// first line written as is, then its lines sorted and written again except those starting
		// with Description, so the variant order does not change the output. Trailing whitespace
		// is trimmed and blank items are skipped.
		TStringsStorage Strg = null;

		if( compName!=null && !compName.startsWith( "CCT_" ) ) return;

		Strg = new TStringsStorage(Utils_StorageTxt.TStorageMode.lmWRITE);
		Strg.saveString("=======================", "========================");
		if ( compName!=null ) {
			Strg.saveString ("compName", compName );
			Strg.saveString("-----------------------","------------------------");
		}
		if ( compDescr!=null )
			compDescr.saveState(Strg);

		String javaFileName = UtilsFile.convertToOSPathFormat(filePath);
		try( Writer outputWriter = new FileWriter ( javaFileName, true );
			 BufferedWriter bufferedWriter = new BufferedWriter( outputWriter ) ) {
			for ( String item : Strg.getData() ) {
				
				if ( item.contains("Peripheral Initialization Component in the following variants:\r") ) {
					String[] split = item.split("\r");
					List<String> descrs = Arrays.asList(split);
					bufferedWriter.write(descrs.get(0));
					bufferedWriter.newLine();
					java.util.Collections.sort(descrs);
					for (String descr : descrs) {
						if ( descr.startsWith("Description") ) {
							continue;
						}
						bufferedWriter.write(descr.replaceAll("\\s+$", ""));
						bufferedWriter.newLine();		
					}
				} else if ( item.matches("\\s+") ) {
						continue;
				} else {
					bufferedWriter.write(item.replaceAll("\\s+$", ""));
					bufferedWriter.newLine();
				}
			}
		} catch( IOException E ) {
			// A write failure is wrapped in a RuntimeException naming the file.
			throw new RuntimeException("Error writing string list to \"" + javaFileName + "\"", E);
		}
		Strg.Destroy();
	}

	/**
	 * Resets the module globals to their start values, resolves the system directories through
	 * initSysDir and builds ReservedFileNames and an empty sorted SupportedPEversions. It must run
	 * before checkIdent is used on file names and before the configuration is loaded, since
	 * loadPECfgOptions empties SupportedPEversions.
	 */
	public static void Config_initialization() {
		ReservedFileNames = null;
		CriticalErrorCode = -1;

		ChmHelpPath = "";
		DIChmHelpPath = "";
		InitSysDirStatus = false;

		CnfDisableTicksUnit = false;
		CnfCheckListDisabled = false;
		SupportedPEversions = null;
		// Defaults for only MCU interface
		McuInitDefaultLangSymbol = "ANSIC";
		CnfNewBeanInCnfgrtns = TNewBeanInCnfgrtns.ASK;
		// initialization of the module constants
		initSysDir();
		MaxNumOfNewBeans = -1;
		CnfAutoSaveDskFile = true;
		productDemoVersion = false;
		SupportedPEversions = new TStringList(2);
		SupportedPEversions.setSorted(true);
		SupportedPEversions.duplicates = Classes.TDuplicates.dupError;

		// this array is used for avoiding system words which are using for OS file names
		ReservedFileNames = new TStringList(0);

		ReservedFileNames.add("COM1");
		ReservedFileNames.add("COM2");
		ReservedFileNames.add("COM3");
		ReservedFileNames.add("COM4");
		ReservedFileNames.add("COM5");
		ReservedFileNames.add("COM6");
		ReservedFileNames.add("COM7");
		ReservedFileNames.add("COM8");
		ReservedFileNames.add("COM9");

		ReservedFileNames.add("LPT1");
		ReservedFileNames.add("LPT2");
		ReservedFileNames.add("LPT3");
		ReservedFileNames.add("LPT4");
		ReservedFileNames.add("LPT5");
		ReservedFileNames.add("LPT6");
		ReservedFileNames.add("LPT7");
		ReservedFileNames.add("LPT8");
		ReservedFileNames.add("LPT9");

		ReservedFileNames.add("PRN");
		ReservedFileNames.add("NULL");
		// Sorted after all names are added.
		ReservedFileNames.setSorted(true);

		ProductSpecificVersionForInfoName.setLength(0);
		PE_SpecificVersionForInfoName.setLength(0);
		UserDataPathSubDir.setLength(0);
		ProjectAutoTesting = false;

		CfgLicenceManager_RequiredComponetLicence_Version.setLength(0);
		CfgLicenceManager_RequiredComponetLicence_Version.append("1.0");
	}

	/**
	 * Drops every cache and list so a later initialization starts empty; the background jobs test
	 * componentDescriptions and processorDescriptions for null and stop.
	 */
	public static void Config_finalization() {
		ChmHelpPath = "";
		DIChmHelpPath = "";

		SysUtils.DestroyNotNil(SupportedPEversions);
		SupportedPEversions = null;

		componentTemplateDescriptions = null;
		componentTemplateCaseSensitiveNames = null;

		processorTemplateDescriptions = null;
		processorTemplateCaseSensitiveNames = null;

		DevBeanList = null;
		componentDescriptions = null;
		componentCaseSensitiveNames = null;

		CpuBeanList = null;
		processorDescriptions = null;
		processorCaseSensitiveName = null;

		CpuDBonlyList = null;

		SysUtils.DestroyNotNil(CategoriesInfo);
		CategoriesInfo = null;

		freeLanguages();

		SysUtils.DestroyNotNil(CnfEnabledTools);
		CnfEnabledTools = null;

		SysUtils.DestroyNotNil(ReservedFileNames);
		ReservedFileNames = null;

		SysUtils.DestroyNotNil(KnownBeanList);
		KnownBeanList = null;

		SysUtils.DestroyNotNil(AutoRenameBeans);
		AutoRenameBeans = null;

		SysUtils.DestroyNotNil(AutoRenameTemplates);
		AutoRenameTemplates = null;

		SysUtils.DestroyNotNil(GlobalSymbolsFromPeCfg);
		GlobalSymbolsFromPeCfg = null;
	}

	@Deprecated
	public static void main(String[] args) {
		// Only calls initializeModule.
		initializeModule();
	}
		
	/**
	 * Runs once thanks to Config_loaded: it initializes the modules this class depends on, then
	 * fills PE_PACKAGES_SUBDIRS, BOOL_2_PLUS_MINUS_CHAR, USER_INTERFACE_2_STRID and the identifier
	 * character sets. Config_loaded is set before the dependent modules start, so a call back into
	 * this method from them returns at once.
	 */
	public static void initializeModule() {
		if ( Config_loaded ) return;
		Config_loaded = true;
		SYSTEM.InitArray(PE_PACKAGES_SUBDIRS);
		SYSTEM.InitArray(USER_INTERFACE_2_STRID);
		SYSTEM.initializeModule();
		Classes.initializeModule();
		Utils.initializeModule();
		Utils_StrList.initializeModule();
		Utils_StorageTxt.initializeModule();
		Utils_Console.initializeModule();
		PEtypes.initializeModule();
		TPE_Sts.initializeModule();
		Utils_System.initializeModule();
		Devices.initializeModule();
		CpuComponents.initializeModule();
		Macros.initializeModule();
		Project.initializeModule();
		CompVariants.initializeModule();
		SysUtils.initializeModule();
		Utils_Convert.initializeModule();
		Utils_Text.initializeModule();
		Utils_Files.initializeModule();
		Utils_Mem.initializeModule();
		ErrorAdapter.initializeModule();
		CompntUtils.initializeModule();	
		Beans.initializeModule();	
		Cmpnts.initializeModule();	
		CompClsReg.initializeModule();
		PE_Compiler.initializeModule();	
		Idea2Text.initializeModule();	
		IdeaTypes.initializeModule();
		
		PE_PACKAGES_SUBDIRS[0] = "Beans\\".toString();
		PE_PACKAGES_SUBDIRS[1] = "CPUs\\".toString();
		PE_PACKAGES_SUBDIRS[2] = "Config\\".toString();
		PE_PACKAGES_SUBDIRS[3] = "Drivers\\".toString();

		BOOL_2_PLUS_MINUS_CHAR[0] = '-';
		BOOL_2_PLUS_MINUS_CHAR[1] = '+';

		USER_INTERFACE_2_STRID[PEtypes.TUserInterface.uiCLASSIC.ordinal()] = "CLASSIC".toString();
		USER_INTERFACE_2_STRID[PEtypes.TUserInterface.uiMCU_INITIALIZATION.ordinal()] = "MCU_INIT".toString();
		// letters; letters and digits; letters, digits and underscore
		System.arraycopy(SYSTEM.Set2(SYSTEM.Set2(new byte[32], 97, 122), 65, 90), 0, CHECK_IDENT_CHARS[PEtypes.TIdentType.idtCHARS.ordinal()], 0, 32);
		System.arraycopy(SYSTEM.Set2(SYSTEM.Set2(SYSTEM.Set2(new byte[32], 97, 122), 65, 90), 48, 57), 0, CHECK_IDENT_CHARS[PEtypes.TIdentType.idtCHARSNUMS.ordinal()], 0, 32);
		// idtANY gets no set, because checkIdent skips the character test for it.
		System.arraycopy(SYSTEM.Set1(SYSTEM.Set2(SYSTEM.Set2(SYSTEM.Set2(new byte[32], 97, 122), 65, 90), 48, 57), 95), 0, CHECK_IDENT_CHARS[PEtypes.TIdentType.idtANSI.ordinal()], 0, 32);
		CriticalErrorCode = -1;
	}

	/**
	 * Kinds of names checked by checkIdent: idtFILENAME also checks reserved names and both length
	 * limits, idtSRCIDENT shares the identifier length limit, idtIDENTIFIER has idtANY narrowed to
	 * ANSI, idtOPT_IDENTIFIER may be empty, idtIDENTIFIER_NUM may start with a digit, and
	 * idtPERIPHERAL allows '/'.
	 */
	public enum TIdentifierType {
		idtFILENAME, idtSRCIDENT, idtIDENTIFIER, idtOPT_IDENTIFIER, 
		idtIDENTIFIER_NUM, idtPERIPHERAL;
		
		public TIdentifierType next() {
			return values()[this.ordinal() + 1];
		}
		
		public TIdentifierType prev() {
		    return values()[this.ordinal() - 1];
		}
		
		public static TIdentifierType first() {
		    return values()[0];
		}
			
		public static TIdentifierType last() {
			return values()[values().length - 1];
		}
		
		public boolean isLssThan( Enum<?> X ) {
			if ( this.ordinal() < X.ordinal() ) return true;
			return false;
		}
		
		public boolean isLeqThan( Enum<?> X ) {
			if ( this.ordinal() <= X.ordinal() ) return true;
			return false;
		}
		
		public boolean isGtrThan( Enum<?> X ) {
			if ( this.ordinal() > X.ordinal() ) return true;
			return false;
		}
		
		public boolean isGeqThan( Enum<?> X ) {
			if ( this.ordinal() >= X.ordinal() ) return true;
			return false;
		}
	}

	// setting whether AnyForm should propose configuration of the components newly added to the tree
	public enum TNewBeanInCnfgrtns {
		/**
		 * Config_initialization sets ASK, replacing the inALL of the field initializer.
		 */
		inALL, inACTIVE, ASK;
		
		public TNewBeanInCnfgrtns next() {
			return values()[this.ordinal() + 1];
		}
		
		public TNewBeanInCnfgrtns prev() {
		    return values()[this.ordinal() - 1];
		}
		
		public static TNewBeanInCnfgrtns first() {
		    return values()[0];
		}
			
		public static TNewBeanInCnfgrtns last() {
			return values()[values().length - 1];
		}
		
		public boolean isLssThan( Enum<?> X ) {
			if ( this.ordinal() < X.ordinal() ) return true;
			return false;
		}
		
		public boolean isLeqThan( Enum<?> X ) {
			if ( this.ordinal() <= X.ordinal() ) return true;
			return false;
		}
		
		public boolean isGtrThan( Enum<?> X ) {
			if ( this.ordinal() > X.ordinal() ) return true;
			return false;
		}
		
		public boolean isGeqThan( Enum<?> X ) {
			if ( this.ordinal() >= X.ordinal() ) return true;
			return false;
		}
	}
}
