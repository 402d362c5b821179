package com.lorridor.core.pe;
import com.lorridor.core.compiler.PE_Compiler;
import com.lorridor.core.db.SupportedDerivatives;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TLinePos;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class Config {
   public static StringBuffer ProductVersionNumber = new StringBuffer( "?.??" );
   public static StringBuffer ProductSpecificVersionForInfoName = new StringBuffer("");
   public static StringBuffer PE_SpecificVersionForInfoName = new StringBuffer("");
   public static StringBuffer UserDataPathSubDir = new StringBuffer("");

   public static TLanguageDesc Languages;
   protected static Map<String, TSavedCpuDescr> processorDescriptions = null;
   private static TStringList CpuDBonlyList = null;
   public static TStringList GlobalSymbolsFromPeCfg = null;

   public static StringBuffer SystemDirectory = new StringBuffer(); 
   @Deprecated
   public static String ChmHelpPath = "";
   @Deprecated
   public static String DIChmHelpPath = "";
   public static boolean CnfAutoConnectBean;
   public static boolean CfgSynchrSelBeanInInspAndProject;
   public static StringBuffer CfgLicenceSchemeURL = new StringBuffer("");
   public static boolean CnfPreferHexNumberFormat;
   public static boolean CnfEventFromSharedBeansEnabled;
   public static boolean CnfDisableTicksUnit;
   public static TStringList SupportedPEversions;
   public static StringBuffer CfgLicenceManager_RequiredComponetLicence_Version = new StringBuffer("");
   public static boolean CnfShowThirdPartyToolsSummary  = false;
   public static String ThirdPartyToolsSummaryURL;

   /**
    * @return all processor components described in PE.cfg.
    */
    public static Collection<TSavedCpuDescr> getProcessorComponentDescriptions() {
      // Null until PE.cfg descriptions are loaded; names whose description lookup returns null are
      // left out.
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
      return CpuDBonlyList.getItems();
   }

    /**
     * Null when the list is not loaded or the name is not in it; the description is the object
     * stored alongside the name.
     */
    public static TSavedCpuDescr getProcessorDatabaseWithoutComponentDescription( String cpuComponent ) {
      if( CpuDBonlyList == null ) {
         return null;
      }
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
      TStringList Result = new TStringList();
      // Each entry is "variant=device name", with the descriptor as its object.
      for(TSavedCpuDescr cpuDescr : Config.getProcessorComponentDescriptions()) {
         if( cpuDescr.MasterToolMcuNames == null ) {
            continue;
         }
         String S;
         // CpuVariants, MasterToolMcuNames and CpuPackages are indexed in parallel by MInd, so
         // their counts must match.
         DelphiSystem.Assert(cpuDescr.CpuVariants.count() == cpuDescr.MasterToolMcuNames.count(), "getCpuBeansForMasterMcuName: CpuDescr.CpuVariants.Count = CpuDescr.MasterToolMcuNames.Count");
            int MInd = cpuDescr.MasterToolMcuNames.count();
            // Walks variants from last to first; every matching variant of one descriptor is
            // inserted as its own entry.
            while(--MInd >= 0) {
               S = cpuDescr.MasterToolMcuNames.get(MInd);
            // match against pure name first, then against compatible devices
            if (!(S.equalsIgnoreCase(MasterMcu) || (S.length() > 4 && S.startsWith("__") && S.endsWith("__") && mhc.runtime.pas.SYSTEM.Pos("__" + MasterMcu + "__", S) > 0))) {
               continue;
            }
            // So we have found the Mcu. Insert this cpu
            // into the Result list (by order of the number of pins from the most to
            // the least pins)
            int DInd = 0;
            // Skip entries with more pins, and entries with equal pins whose name sorts at or
            // before this variant, so the list runs from most to fewest pins with ties in
            // case-insensitive name order.
            while ((DInd < Result.count()) &&
                    ((( TSavedCpuDescr ) Result.getObject(DInd)).NumPackagePins >= cpuDescr.NumPackagePins) &&
                    ((( TSavedCpuDescr ) Result.getObject(DInd)).NumPackagePins != cpuDescr.NumPackagePins ||
                     Result.getName(DInd).compareToIgnoreCase(cpuDescr.CpuVariants.get(MInd)) <= 0)) {
               DInd++;
            }
            Result.insertObject(DInd,
                    cpuDescr.CpuVariants.get(MInd) + "=" +
                    cpuDescr.getDeviceName(), cpuDescr);
            // PackageNames gets the same index DInd as Result, which keeps both lists aligned
            // entry by entry.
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
    * Unlinks the language chain one node at a time, leaving Languages null.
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
    * Exact, case-sensitive match on Description; null when no language matches.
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

    public static TStringList getCorrectLanguages(String CpuFamily, int CTypes) {
      TStringList Result = new TStringList();
      TStringList compilers;
      for (TLanguageDesc Lang = Languages; Lang != null; Lang = Lang.Next) {
         // A language qualifies when at least one compiler fits the family and types; the compiler
         // list is always destroyed, even if counting fails.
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

   public static boolean openPE_Config(String Family, String Section, SYSTEM_PPOINTER StrList,
             TLinePos Line)
   {
      boolean Result = false;
      String Sect = "";
      String FamilyExt;

      // Line is a shared reading position; it starts at the top of the file for every open.
      Line.L = 0;
      if (Family.length() != 0) {
         FamilyExt = "_" + Family;
      } else {
         FamilyExt = "";
      }

      // Loads "Config\PE.cfg" when Family is empty, otherwise for example "Config\PE_HCS08.cfg"
      // for Family "HCS08".
      StrList.val = Idea2Text.loadLatestSysFileToStringList("Config\\PE" + FamilyExt + ".cfg");
      // A missing main PE.cfg is fatal, while a missing family file only yields false.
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
         if (SYSTEM.StrCmp(SYSTEM.Copy(Sect, "Processor Expert ".length() + 1, 4), Utils.getHexW(1289)) > 0) {
            ErrorAdapter.enqueueError(1,
                                      "PE configuration", "Unknown Processor Expert Configuration File Header" +
                                        " (PE" + FamilyExt + ".cfg)");
            throw ExceptionDelphi.Create("Critical error: Unknown Processor Expert Configuration File Version" +
                                     " (PE" + FamilyExt + ".cfg)");
         } else
         if ((FamilyExt.length() != 0) && !(FamilyExt.equalsIgnoreCase("_autorename")) &&
             (SYSTEM.StrCmp(SYSTEM.Copy(Sect, "Processor Expert ".length() + 1, 4), Utils.getHexW(1097)) < 0)) {
            Utils_Console.logConsole( "Obsolete file: PE" + FamilyExt + ".cfg. " +
                                      "It is required version " +
                                      Utils.getHexB((short) 4) + "." +
                                      Utils.getHexB((short) 73) + " and above. " +
                                      "Data-drivern CPU model may not work correctly.");
         }
         // Product-wide values are read only from the main PE.cfg header, never from family files.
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

             // Ensures a non-empty value always starts with a space.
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
            // A missing subdirectory is reported, then replaced by a fallback, so the charAt check
            // below always has at least one character.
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
            if (UserDataPathSubDir.charAt(UserDataPathSubDir.length()-1) == '\\') {
               ErrorAdapter.enqueueError(32,
                                         "PE configuration", "UserDataPathSubDir cannot be finished with " + '\\');
            }

            // Extra global symbols are collected only on the first call; later calls never append
            // duplicates, and the list stays null when no such key exists.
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
         // "*" asks for the header only; any other name scans forward to that section, matched
         // ignoring case.
         if (!("*".contentEquals(Section))) { // Not just the header file part
            do {
               Sect = Utils_StrList.loadSection(( TStringList ) StrList.val, Line);
               // An empty section name or "_end_" ends the scan: Line goes back to 0 and the
               // result is false, while the list stays open.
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
      String Link = "";

      // An empty or null id list reads nothing.
      if( CpuFamilyIds == null || CpuFamilyIds.count() == 0 ) {
         return;
      }
      Link = Utils_StrList.loadString(StrList, Line, "HomePage", "");
      Link = Utils_StrList.loadString(StrList, Line, "SupportPage", "");

      // Global options are read only when the first id is "*", meaning the main PE.cfg.
      if ("*".contentEquals(CpuFamilyIds.get(0))) { // PE.cfg
         CnfEventFromSharedBeansEnabled = Utils_StrList.loadBoolean(StrList, Line, "EventFromSharedBeansEnabled", false);
         Utils_StrList.loadCorrectBoolean(StrList, Line, "PeripheralInitialization", true);
         Utils_StrList.loadCorrectBoolean(StrList, Line, "AssignBeanNameToPrph", true);
         Utils_StrList.loadCorrectBoolean(StrList, Line, "TileCpuPanelAndInspector", false);

         // The current field value is the default, so a missing key keeps the present setting.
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

         // ChmHelpPath changes only when the configured path resolves against SystemDirectory to a
         // file that exists.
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
         // DIChmHelpPath is read only when the key is present, and it changes only when the
         // resolved file exists.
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
         CnfShowThirdPartyToolsSummary = Utils_StrList.loadBoolean(StrList, Line, "ShowThirdPartyToolsSummary", CnfShowThirdPartyToolsSummary);
         ThirdPartyToolsSummaryURL = Utils_StrList.loadString(StrList, Line, "ThirdPartyToolsSummaryPath", ThirdPartyToolsSummaryURL);

         // Must be empty here, since each supported version is appended once per load.
         DelphiSystem.Assert(SupportedPEversions.count() == 0,"loadPECfgOptions: SupportedPEversions.Count = 0");
            for (PEtypes.TPEversion PEver : PEtypes.TPEversion.values()) {
               // A missing VERSPEC4_ key is logged and treated as unsupported; a present key
               // counts only when true.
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

      // Read for every file, with the current value as default, so a later family file can replace
      // the main setting.
      Link = Utils_StrList.loadCorrectString(StrList, Line, "FlexComponentLicenseVersion",
                                                     CfgLicenceManager_RequiredComponetLicence_Version.toString());
      CfgLicenceManager_RequiredComponetLicence_Version.setLength(0);
      CfgLicenceManager_RequiredComponetLicence_Version.append(Link);

   }
}// class Config
