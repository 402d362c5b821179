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

public class Config
{

  private static final String GENERATED_SYNCHRONIZED_STATIC_FILE_SECTION = "SynchronizedStaticFile";

  /**
   * Has one slot per TUserInterface value, so it grows automatically when the enum does.
   */
  static String[] USER_INTERFACE_2_STRID = new String[ PEtypes.TUserInterface.values ().length ];

  /**
   * Holds one 256-bit character set (32 bytes, one bit per char code 0..255) for each TIdentType,
   * indexed by ordinal.
   */
  static byte CHECK_IDENT_CHARS[][] = new byte[ PEtypes.TIdentType.values ().length ][ 32 ];

  public static String convertBeanLevelToComponentLevel( String BeanLevel )
  {
    // The match ignores case. An unknown level is returned unchanged, and a null argument throws
    // NullPointerException.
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
   * Gives "PE.pgs".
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
   * This is the same text as reldirDOCs.
   */
  public static final String reldirDOCS_HTMLHELP = reldirDOCs.toString();
  public static final String reldirBEANS = "Beans\\";
  public static final String reldirTEMPLATE = "Templts\\";
  public static final String reldirBLCK_DIAG_TEMPLATES = "Templates\\";
  public static final String reldirCONFIG = "Config\\";
  public static final String reldirCNFPE = "Config\\PE\\";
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
   * -1 matches none of the CEC_ codes above, including CEC_OK.
   */
  public static int CriticalErrorCode = -1;
  public static String CriticalErrorMessage = "";

  public static String McuInitDefaultLangSymbol = "ANSIC";

  /**
   * result of Config.checkIdent
   */
  public enum TCheckIdentResult
  {
    /**
     * The declaration order ranks severity (OK < WARN < ERROR), and the comparison methods below
     * rely on it.
     */
    chirOK, chirWARN, chirERROR;

    /**
     * Calling this on the last value throws ArrayIndexOutOfBoundsException, and prev() does the
     * same on the first value.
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
     * Only ordinals are compared, so X may belong to any enum type.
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

  static final short PE_FAMILY_CFG_MINIMAL_VERSION = 1097;

  static boolean Config_loaded = false;

  public static StringBuffer ProductVersionNumber = new StringBuffer( "?.??" );
  public static StringBuffer ProductSpecificVersionForInfoName = new StringBuffer();
  public static StringBuffer PE_SpecificVersionForInfoName = new StringBuffer();

  @Deprecated
  public static String PE_IDE_Version = "";

  public static StringBuffer UserDataPathSubDir = new StringBuffer();

  public static boolean ProjectAutoTesting;

  public static final int PE_VersionNumber = 1289;

  public static final String PRODUCT_NAME = "Processor Expert";
  /**
   * Gives "Processor Expert Version ", with a trailing space before the number.
   */
  public static final String PROJECT_HEADER_STR = PRODUCT_NAME + " Version ";

  public static final String SPECIFIC_VERSION_INFO = "version";

  public static String[] PE_PACKAGES_SUBDIRS = new String[ 4 ];

  static boolean productDemoVersion;

  public static void setProductDemoVersion( boolean isDemo )
  {
    productDemoVersion = isDemo;
  }

  public static boolean isDemoVersion( boolean always, TPE_Sts peSts )
  {
    // When the caller forces it, or when the product itself is a demo, the product flag decides.
    // Otherwise the target CPU's license decides, and a missing status or CPU counts as not demo.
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

  public static StringBuffer SystemDirectory = new StringBuffer();

  public static StringBuffer UserWorkingDirectory = new StringBuffer();
  public static StringBuffer UserProjectDirectory = new StringBuffer();

  public static void initSysDir()
  {
    // Once SystemDirectory is filled, later calls return at once. A failure after this point is
    // not retried, and InitSysDirStatus keeps the value it got then.
    if ( SystemDirectory.length() != 0 )
    {
      return;
    }

    TLinePos Line = new TLinePos();
    try
    {
      SystemDirectory.setLength( 0 );
      SystemDirectory.append( PEConfiguration.getSystemDirectory() );
      // A trailing backslash is added so that relative names can be appended directly, and so that
      // a successful run always leaves SystemDirectory non-empty.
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

      // loadAllUsersConfigFile asserts that this is non-empty, so it must be set before any config
      // file is loaded.
      AllUsersConfigDirectory = PEConfiguration.getAllUsersConfigDirectory();
      AllUsersConfigDirectory = SysUtilsReplacement.includeTrailingBackslash( AllUsersConfigDirectory );

      // The status is set before the variant initialization runs, and an exception from that call
      // turns it back to false.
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

  public static String AllUsersConfigDirectory = "";

  public static TStringList loadAllUsersConfigFile( String RelFileName )
  {
    TStringList Result;

    DelphiSystem.Assert( AllUsersConfigDirectory.length() != 0, "loadAllUsersConfigFile: AllUsersConfigDirectory <> ''" );
    // A copy in the all-users config directory takes precedence. Otherwise the latest system file
    // is loaded instead.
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

  static String makeDir_4createAbsoluteDir( String BaseDir, StringBuffer Dir, boolean PathMustExist )
  {
    String Result;
    // The normalized text is written back into Dir before expansion, so callers see the same form
    // that was expanded.
    String tmpDirStr = Utils_Files.skonciLomitkem( Dir.toString() );
    Dir.setLength( 0 );
    Dir.append( tmpDirStr );
    Result = Utils_Files.expandRelDir( BaseDir, tmpDirStr, false );
    // The directories are created on disk only when PathMustExist is set. Otherwise the path is
    // returned even if it does not exist.
    if ( PathMustExist )
    {
      SysUtils.ForceDirectories( Result );
    }
    return Result;
  }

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
    // Dir is rewritten again inside, so the caller's buffer ends up holding the normalized
    // relative form.
    return makeDir_4createAbsoluteDir( BaseDir, Dir, PathMustExist );
  }

  public static void makeAbsoluteDirectories( TPE_Sts PE_Sts )
  {
    // DestEvntDirectory must be resolved first, because the driver and binary directories are
    // expanded relative to it. The documentation directory is based on ProjectDirectory instead.
    // All four are created on disk.
    PE_Sts.DestEvntDirectory.setLength( 0 );
    PE_Sts.DestEvntDirectory.append( createAbsoluteDir( PE_Sts.ProjectDirectory.toString(), PE_Sts.RelDestEvntDirectory, true, PE_Sts ) );
    PE_Sts.DestDrivDirectory.setLength( 0 );
    PE_Sts.DestDrivDirectory.append( createAbsoluteDir( PE_Sts.DestEvntDirectory.toString(), PE_Sts.RelDestDrivDirectory, true, PE_Sts ) );
    PE_Sts.DestDocuDirectory.setLength( 0 );
    PE_Sts.DestDocuDirectory.append( createAbsoluteDir( PE_Sts.ProjectDirectory.toString(), PE_Sts.RelDestDocuDirectory, true, PE_Sts ) );
    PE_Sts.DestBinrDirectory.setLength( 0 );
    PE_Sts.DestBinrDirectory.append( createAbsoluteDir( PE_Sts.DestEvntDirectory.toString(), PE_Sts.RelDestBinrDirectory, true, PE_Sts ) );
  }

  static TStringList AutoRenameBeans,
      AutoRenameTemplates;

  public static String ThirdPartyToolsSummaryURL;

  public static TLanguageDesc Languages;

  public static StringBuffer CfgLicenceSchemeURL = new StringBuffer();

  public static Map<String, TSavedTemplDescr> componentTemplateDescriptions;
  private static Map<String, String> componentTemplateCaseSensitiveNames = null;

  public static Map<String, TSavedCpuDescr> processorTemplateDescriptions;
  private static Map<String, String> processorTemplateCaseSensitiveNames = null;

  @Deprecated
  public static TStringList DevBeanList;

  protected static Map<String, ISavedCompDescr> componentDescriptions = null;
  private static Map<String, String> componentCaseSensitiveNames = null;

  protected static TStringList CpuBeanList;
  protected static Map<String, TSavedCpuDescr> processorDescriptions = null;
  private static Map<String, String> processorCaseSensitiveName = null;
  private static TStringList CpuDBonlyList;

  public static boolean BeansPalettePagesChanged;

  public static TStringList CategoriesInfo;

  public static boolean CnfAutoSaveDskFile;
  public static int MaxNumOfNewBeans;
  public static TStringList KnownBeanList;
  public static TStringList GlobalSymbolsFromPeCfg;

  @Deprecated
  public static String ChmHelpPath = "";

  @Deprecated
  public static String DIChmHelpPath = "";

  public static boolean CnfAutoConnectBean;

  public static boolean CfgSynchrSelBeanInInspAndProject;

  public static TNewBeanInCnfgrtns CnfNewBeanInCnfgrtns = TNewBeanInCnfgrtns.inALL;

  public static boolean CnfEventFromSharedBeansEnabled;

  public static boolean CnfPreferHexNumberFormat;

  public static boolean CnfDisableTicksUnit;

  public static TStringList CnfEnabledTools;

  public static boolean CnfCheckListDisabled;

  public static TStringList SupportedPEversions;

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
  static TStringList ReservedFileNames;

  static final int CPU_CACHE_FILE_VERSION_ID = 5; // current version of cpu cache routines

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
    TCheckIdentResult Result;
    int i, Lng;
    PEtypes.TIdentType IdentType;
    byte check_ident_chars[];
    TCompilerDesc CurCompilerDesc;
    Result = TCheckIdentResult.chirOK;
    Lng = Ident.length();
    CurCompilerDesc = PE_Sts.DestCompilerDesc;
    // errMsg is always cleared first, so chirOK leaves it empty and chirWARN leaves only the
    // keyword message.
    errMsg.setLength( 0 );
    // An empty name is an error unless the kind is idtOPT_IDENTIFIER. Then it is chirOK with no
    // further checks.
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
      // This applies only to file names. ReservedFileNames must be filled before the first call,
      // or this line fails.
      if ( Config.ReservedFileNames.indexOf( Ident ) >= 0 )
      {
        errMsg.setLength( 0 );
        errMsg.append( "\"" + Ident + "\"" + " is OS reserved file name" );
        return TCheckIdentResult.chirERROR;
      }
    }
    // With no destination compiler, the length and keyword checks are skipped and the ANSI
    // character set is used.
    if ( CurCompilerDesc != null )
    {
      if ( ( IdentifierType == TIdentifierType.idtFILENAME ) && ( Lng > CurCompilerDesc.FileNameMaxLen ) )
      {
        errMsg.setLength( 0 );
        errMsg.append( "file name too long: " + "\"" + Ident + "\"" );
        return TCheckIdentResult.chirERROR;
      }
      // The identifier length limit also applies to file names, so a file name must satisfy both
      // FileNameMaxLen and IdentifierMaxLen.
      if ( IdentifierType == TIdentifierType.idtFILENAME || IdentifierType == TIdentifierType.idtSRCIDENT )
      {
        if ( Lng > CurCompilerDesc.IdentifierMaxLen )
        {
          errMsg.setLength( 0 );
          errMsg.append( "identifier too long: " + "\"" + Ident + "\"" );
          return TCheckIdentResult.chirERROR;
        }
      }
      // A keyword hit only sets chirWARN and does not return. The checks below still run, and an
      // error found there replaces both the result and errMsg.
      i = CurCompilerDesc.KeyWordList.indexOf( Ident );
      if ( i > 0 )
      {
        errMsg.setLength( 0 );
        errMsg.append( "identifier \"" + CurCompilerDesc.KeyWordList.get( i ) + "\" is reserved keyword" );
        Result = TCheckIdentResult.chirWARN;
      }
      IdentType = CurCompilerDesc.IdentifierType;
    }
    else
    {
      IdentType = PEtypes.TIdentType.idtANSI;
    }
    // A compiler whose identifiers allow any character is still held to the ANSI set for plain
    // idtIDENTIFIER names. Other kinds with idtANY skip the character checks entirely.
    if ( ( IdentType == PEtypes.TIdentType.idtANY ) && ( IdentifierType == TIdentifierType.idtIDENTIFIER ) )
    {
      IdentType = PEtypes.TIdentType.idtANSI; // little protection against wrong filter we cannot check
    }
    if ( IdentType != PEtypes.TIdentType.idtANY )
    {
      if ( IdentifierType == TIdentifierType.idtPERIPHERAL )
      {
        // Peripheral names ignore the compiler's set. Each call builds a fresh 32-byte (256-bit)
        // set holding letters, digits, '_' and '/'.
        check_ident_chars = new byte[ 32 ];
        SYSTEM.Set2( check_ident_chars, (int)'a', (int)'z' );
        SYSTEM.Set2( check_ident_chars, (int)'A', (int)'Z' );
        SYSTEM.Set2( check_ident_chars, (int)'0', (int)'9' );
        SYSTEM.Set1( check_ident_chars, 95 ); // '_'
        SYSTEM.Set1( check_ident_chars, 47 ); // '/'
      }
      else
      {
        // Rows are picked by TIdentType ordinal, so CHECK_IDENT_CHARS rows must follow that enum's
        // declaration order.
        check_ident_chars = CHECK_IDENT_CHARS[ IdentType.ordinal() ];
      }
      // every character, from the last one to the first, must be in the allowed set
      do
      {
        if ( !SYSTEM.TestBit( check_ident_chars, Ident.charAt( Lng - 1 ), 256 ) )
        {
          errMsg.setLength( 0 );
          errMsg.append( "unknown char in identifier: " + "\"" + Ident.charAt( Lng - 1 ) + '"' );
          return TCheckIdentResult.chirERROR;
        }
      }
      while ( --Lng != 0 );
      // A leading digit is rejected for every kind except idtIDENTIFIER_NUM. Because this check
      // comes after the character loop, an invalid character is reported first.
      if ( ( IdentifierType != TIdentifierType.idtIDENTIFIER_NUM ) && Character.isDigit( Ident.charAt( 0 ) ) )
      {
        errMsg.setLength( 0 );
        errMsg.append( "incorrect first character in identifier: " + "\"" + Ident.charAt( 0 ) + "\"" );
        return TCheckIdentResult.chirERROR;
      }
    }
    return Result;
  }
}
