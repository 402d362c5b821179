/*
 * Holds the mutable status of one session as public fields: option switches, reentrancy and
 * loading flags, auto-test counters, generation directories, sorted name registries, signal-device
 * objects, the macro processor and the current project. Both constructors run _init, which creates
 * the buffers, lists and maps, sets working defaults (overriding several field initializers) and,
 * outside test-only mode, builds ten signal devices listed in signalDeviceList. createPE_Status is
 * the normal factory, while _copy and _clone duplicate an instance, copying text buffers by
 * content but sharing lists and objects. freePE_status tears the state down at most once, deleting
 * temporary generated files and the temporary directory, and initializeModule sets up dependent
 * modules once.
 */
package com.lorridor.core.pe;

import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.CompClsReg;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.CpuCnct;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpu.TCpuOtherConnections;
import com.lorridor.core.defs.AutoTestCommonSettings;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.items.TEvntName;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.macrolanguage.SynchronizedFileGenerated;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.project.TProject;
import com.lorridor.core.service.cde.ICDEworkspaceFiles;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.utils.runtime.Masks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import mhc.runtime.pas.SYSTEM;

/**
 * Most fields are read and written directly by other classes. The no-argument constructor is
 * private, so a full instance comes from createPE_Status or _clone, and the public constructor
 * builds only the test-only variant.
 */
public class TPE_Sts
{

  /**
   * freePE_status sets this before it frees anything and returns at once when it is already true,
   * so teardown runs at most once per instance even if it is reached again recursively.
   */
  public boolean Destroying;
  /**
   * _init does not touch this, so every instance starts at the enum's first value until it is
   * assigned.
   */
  public Types.TSpeedMode SpeedMode /* TPESpeedMode */ = Types.TSpeedMode.first();
  public PEtypes.TUserInterface UserInterface = PEtypes.TUserInterface.uiCLASSIC;

  public boolean McuInit;
  /**
   * _init replaces this with a new TMcuInitOptions, and _copy copies into that existing object
   * through its own _copy instead of sharing the origin's.
   */
  public TMcuInitOptions McuInitOptions;
  /**
   * _init does not create this list, so it starts null. freePE_status passes it to DestroyNotNil
   * and then clears it.
   */
  public TStringList McuInitUsageInfoList;
  public boolean McuInit_NotAutoSetISRbeforeAutoconnect;
  public boolean McuInit_RunUsrChgAfterEachBeanChange;
  public StringBuffer McuInit_DestLanguagePossibilities;
  /**
   * _copy does not copy this field, so a clone keeps the initializer value "main" whatever the
   * origin holds.
   */
  public String projectMainModuleName = "main";

  public boolean McuInit_Autotest;
  /**
   * These three initializers are overridden by _init, which sets all three to oweSMART. Any
   * constructed instance therefore starts in smart mode, not oweNEVER.
   */
  public Types.TOverWriteUserModules MainModuleUpdate /* TPEOverWriteUserModules */ = Types.TOverWriteUserModules.oweNEVER;
  public Types.TOverWriteUserModules EventModulesUpdate /* TPEOverWriteUserModules */ = Types.TOverWriteUserModules.oweNEVER;
  public Types.TOverWriteUserModules OtherUserModulesUpdate /* TPEOverWriteUserModules */ =
          Types.TOverWriteUserModules.oweNEVER;
  public boolean UpdateUserModuleIncludes;
  public boolean GenerateISRs;
  /**
   * _init leaves this initializer unchanged, so owdALWAYS_NO_CONSTS is the effective default.
   * _copy takes the origin's value.
   */
  public Types.TOverWriteComponentDrivers OverWriteBeanDrivers /* TPEOverWriteBeanDrivers */ =
          Types.TOverWriteComponentDrivers.owdALWAYS_NO_CONSTS;
  /**
   * Neither _init nor _copy touches this, so every instance, clones included, starts with
   * sgcmLINKED.
   */
  public Types.ProjectStaticFilesGenerationMode projectStaticFilesGenerationMode =
          Types.ProjectStaticFilesGenerationMode.sgcmLINKED;
  public boolean DeleteUnusedEvents;
  public boolean ReviewCodeGenChanges;
  public boolean ReviewCommentChanges;
  public boolean CnfUseExistingModules;
  public boolean GeneratedCodeFrozen;

  public PEtypes.TTestAllProjectsMode TestAllProjectsMode = PEtypes.TTestAllProjectsMode.tapNONE;
  public AutoTestCommonSettings autoTestCommonSettings;

  /**
   * _init sets this explicitly to null, and freePE_status destroys whatever list was assigned
   * later.
   */
  public TStringList TestProtocol;
  public int TestSavedPrj;
  public boolean CompareGeneratedCode;
  public TCompnt AutoTestingBean;
  public boolean TestProjectLoaded;
  public String AutoTest_CombinationForCodeGen;
  public StringBuffer AutoTest_ProjectNameForCodeGen;
  public StringBuffer AutoTest_OrigComponentName;
  /**
   * These counters are plain values. _copy copies each one, so a clone's counters move on
   * independently of the origin's.
   */
  public long AutoTest_CodesignCnt;
  public long AutoTest_AllCodesignCnt;
  public long AutoTest_StartAllCodesignCnt;
  public long AutoTest_CompileCnt;
  public long AutoTest_AllErrorsCnt;
  public long AutoTest_CurCombination;
  public long AutoTest_CurCheckedCombination;
  public long AutoTest_PrevConfigChckdCombinations;
  public long AutoTest_AllCombinations;
  public long AutoTest_StartAllCombinations;
  public long AutoTest_CombsStart;
  public int AutoTest_ErrorsCnt;
  public int Test_UsrSetRegBeanChangeCounter;
  public boolean Test_UsrSetRegSetReadOnlyDisabled;
  public TStringList Test_UsrSetReg_ReadOnly_Comments; // strings with component comments
  public TCompnt Test_UsrSetReg_AutoTesting_Component; // creates user registers for all bean items

  public boolean ForceRedefPrgDefines;
  public boolean ReloadDeclarationsDisabled;   //Auxiliary for Undo of ConfType Item
  public boolean GlobalScriptCheckingDisabled;

  /**
   * A non-static inner class: each mask keeps a reference to the TPE_Sts that created it and can
   * only be built through an existing instance.
   */
  public class AllowedGlobalSymbolMask {
    /**
     * Length of the mask text as given, before conversion. For example, a mask "IO_*" stores 4.
     * The compiled pattern does not keep this value.
     */
    public int delphiMaskLen;
    public Pattern pattern;
    public String access;


    /**
     * Both arguments are checked by assertions only, so with assertions off a null mask fails
     * later inside length() or the conversion. The mask is converted once here, so matching reuses
     * the compiled Pattern.
     */
    public AllowedGlobalSymbolMask(String delphiMask, String accessRights) {
      assert delphiMask != null && accessRights != null;
      delphiMaskLen = delphiMask.length();
      access = accessRights;
      pattern = Masks.convertDelphiMaskToPattern(delphiMask);
    }
  }


  /**
   * _init creates these three maps and the mask list empty. _copy makes the copy point to the
   * origin's collections, so entries added through either instance show up in both.
   */
  public Map<String, String> limitedGlobalSymbolAccess;
  public Map<String, String> allowedDefineGlobalSymbols;

  public List<AllowedGlobalSymbolMask> allowedDefineGlobalSymbolMasks;

  public Map<String, String> allowedDefineGlobalSymbols_FoundMatchingMasks;

  /**
   * Flags from this one down to InsideCheckAllMemoryUsers start false; _init also resets most of
   * them to false explicitly. _copy copies all of them except BeanCreating, which a clone starts
   * as false.
   */
  public boolean Ts2AndRgiDisabled;   // needed during creating speedmode set
  public boolean BeanCreating;   // a component is being created from its bean file
  public boolean LoadingTemplateState;   // needed during project state loading; works only with old style loading
  public boolean InsideAppTmgCheck;   // needed to disable recursions of timing checks
  public boolean InsideBeanTmgCheck;     // needed to disable recursions of timing checks
  public boolean InsideMainChecking;     // needed to disable dialog after exception
  public boolean PrjSetTmngFlgToFamDisabled;   // needed during loading project state and during diffs detection
  public boolean BeanStateLoading;     // needed to disable CallItemChanged in BeanMembers
  public boolean InsideUnuseAllRes;    // needed to disable checking mutual exclusions for generated properties
  public boolean InsideCheckAllMemoryUsers;
  /**
   * _init starts this count at 1, not 0.
   */
  public int ProjectCompNumb;    // used for automated testing (Test_UsrSetRegBeanChangeCounter)
  public boolean KeepErrorWindowHidden;    // used during elimation of components
  public boolean PESLupdateDisabled;
  public boolean SetCpuLookupDisabled;    // owner ID of PE_Component and its comment* is not found if this flag is true
  public TCpu TgtCpu; // PE_component
  public boolean CpuMODEL_inhCall;    // inhibit is Tgt* CPU model change
  public PEtypes.TCompTesting CompTesting = PEtypes.TCompTesting.ctNONE;
  public boolean AddFathersForCheckingOwnersDisabled;
  /**
   * _init makes this sorted with duplicates accepted, so the same device name can be listed more
   * than once.
   */
  public TStringList DeviceNames;   // TSortedStringList
  public TStringList AllDeviceNames;  // all DeviceName are stored here
  /**
   * _init makes this sorted. In FSL debug mode a second add of the same module name is reported as
   * a duplicate error; otherwise the second add is silently dropped and one entry remains.
   */
  public TStringList PeslModules;
  public StringBuffer PeslModulesForCpu;
  /**
   * Each path in this list is deleted from disk by freePE_status before the list is destroyed.
   * Duplicates are ignored, so a file registered twice is deleted once.
   */
  public TStringList TempGeneratedFiles;   // TSortedStringList
  /**
   * freePE_status only drops this reference and does not free the HandlerInfo values.
   */
  public Map<String, HandlerInfo> handlerRoutines;
  /**
   * Sorted with duplicates as errors. freePE_status frees it through
   * Utils_Mem.freeStringsWithObjects, which takes the attached objects along with the strings.
   */
  public TStringList Interfaces;
  public TStringList TypeSpecList;    // TSortedStringList; specific symbols for event imports/exports (for CodeWarrior)
  public TStringList InterruptServices;   // TSortedStringList
  public Map<String, String> defaultInterruptServiceRoutines;
  public Set<TEvntName> automaticInterruptServiceRoutineItems;
  public TStringList Identifiers;   // TSortedStringList
  public TStringList SignalNames;   // TSortedStringList; specific symbols for event imports/exports (for CodeWarrior)
  public TCompilerDesc DestCompilerDesc;
  public TLanguageDesc DestLanguageDesc;

  /**
   * Each of these initializers is overridden by _init: addresses become hexadecimal, data decimal,
   * bit values binary and high-level numbers decimal.
   */
  public PEtypes.TNumberFormat CurAsmAddrFormat = PEtypes.TNumberFormat.nfDEC; // set in TMCUinitModule.SetupNumFormatForCpu
  public PEtypes.TNumberFormat CurAsmDataFormat = PEtypes.TNumberFormat.nfDEC; // set in TMCUinitModule.SetupNumFormatForCpu
  public PEtypes.TNumberFormat CurAsmBitsFormat = PEtypes.TNumberFormat.nfDEC; // set in TMCUinitModule.SetupNumFormatForCpu
  public PEtypes.TNumberFormat CurHighNumFormat = PEtypes.TNumberFormat.nfDEC; // set in TMCUinitModule.SetupNumFormatForCpu
  public StringBuffer DestCompilerForCpuCreation;
  /**
   * Created by _init with this status as its argument and destroyed by freePE_status. _copy shares
   * the origin's processor, so both instances then use one MP.
   */
  public TMacroProcessor MP;
  public String MP_MethodEventSymbolPrefix;
  public boolean MP_MethodDefineVisibleOnly;
  public int MP_TotalLines;  // in TextEditor
  public int MP_CurrentLine;    // in TextEditor
  public StringBuffer RelDestEvntDirectory;
  public StringBuffer RelDestDrivDirectory;
  public StringBuffer RelDestDocuDirectory;
  public StringBuffer RelDestBinrDirectory;
  /**
   * _init sets this to "Generated_Code" with no trailing backslash, unlike the
   * backslash-terminated relative directories set beside it. _copy does not copy it or
   * sdkSourceFilesDirectory.
   */
  public String relDestStaticCodeDirectory;
  public String sdkSourceFilesDirectory;
  public StringBuffer NonEcli_RelDestTempDirectory;
  public StringBuffer EcliClient_GeneratedCodeDir;
  public StringBuffer EcliClient_ProjectSettingsDir;

  /**
   * _copy copies each StringBuffer path by content (setLength(0) then append), so later edits to
   * one instance's buffers do not affect the other.
   */
  public StringBuffer DestDrivDirectory;
  public StringBuffer DestEvntDirectory;
  public StringBuffer DestDocuDirectory;
  public StringBuffer DestBinrDirectory;
  /**
   * _init fills this with a fresh temporary subdirectory name built from Utils_Files.TempDir and
   * the prefix "PEE". freePE_status deletes every file under it and then removes the directory.
   */
  public StringBuffer DestTempDirectory;   // not shared by ecli
  public StringBuffer Editor_DefaultDir;
  public StringBuffer ProjectName; // without suffix
  public StringBuffer ProjectDirectory; // with '\' at the end

  public StringBuffer OriginalProjectDirectory;
  public StringBuffer ProjectViewFile;
  public StringBuffer ExtProjectFileName;
  public int ExtProjectFileAge;
  public StringBuffer GenRelDestDrivDirectory;
  public StringBuffer GenRelDestEvntDirectory;
  public StringBuffer GenRelDestDocuDirectory;
  public StringBuffer GenRelDestBinrDirectory;
  public StringBuffer GenRelDestTempDirectory;
  public StringBuffer GenDestDrivDirectory;
  public StringBuffer GenDestEvntDirectory;
  public StringBuffer GenDestDocuDirectory;
  public StringBuffer GenDestBinrDirectory;
  public StringBuffer GenDestTempDirectory;

  public StringBuffer TrueGenProjectDirectory; // freezing-alias or same as GenProjectDirectory

  public StringBuffer GenProjectDirectory; // last full path
  public StringBuffer GenProjectName; // last name
  public String genProjectMainModuleName;
  public StringBuffer GenCpuDerivative;
  public String GenSignalListFileName;     // signal5.lst (needed for CODEWARRIOR)
  /**
   * Created empty by _init and shared by _copy. freePE_status drops the reference without freeing
   * the values.
   */
  public Map<String, Long> genUsedScriptFiles;  //TKeyStringList
  public TStringList GenEventsLost;
  public boolean GenLinker;
  public boolean GenMakefile;
  public TStringList GenSharedModuleList;
  public TStringList GenExtraFileList;

  /**
   * Neither genLinkedFiles nor synchronizedStaticFiles is copied by _copy, so a clone keeps the
   * empty collections that _init created.
   */
  public TStringList genLinkedFiles;
  public Collection<SynchronizedFileGenerated> synchronizedStaticFiles;
  public TStringList GenEventModules;

  public TStringList GenBeanModules;
  public TStringList GenUserModules;
  public TStringList GenAllModules;   // contains all list items from event, bean and user list above

  public TStringList GenUserModuleSmartChangesDescr;
  public Map<String, String> genStaticFilesChangesDescr;

  public boolean GenDontSaveAbsolutePath;
  public boolean GenUpdateUserModulesComments;
  /**
   * True by default. _copy copies it, unlike CnfRenamePeripheries and CnfAutodependency, which
   * _copy resets.
   */
  public boolean CnfAssignBeanNameToPrph = true;   // Properties:Associated PRPH, Properties:Number
  public boolean Insp_LocalChange;
  public boolean Insp_UserReadOnly_StoredInState;

  public boolean Insp_SaveState_OnlyEnabledItems;   // EnabLed and !HidDen
  public boolean Insp_CopyingCpuBeanStateToAnotherCpu;

  /**
   * _copy does not copy Insp_DontLoadAdresses, so a clone starts with false here.
   */
  public boolean Insp_DontLoadReadOnlyItemState;
  public boolean Insp_DontLoadUnVisibleItemState;
  public boolean Insp_DontLoadAdresses;
  /**
   * A counter, not a flag. _copy copies its current value, so a clone made while beeps are
   * suppressed also starts suppressed.
   */
  public int Insp_BeepDisabled;       // if >0 sound is not played
  public boolean Insp_DisabledBeepOccured;
  public boolean Insp_DisableCheckTimingFlagModifications;
  public boolean Insp_ListDoNotCopyChildrenItemsInAssign;
  public boolean Insp_SkipChildrenItemsInMakeDefines;

  public boolean Insp_DefineVersionSpecificSymbols;
  public boolean Insp_CallItemChangedForDisabledItems;
  public boolean Insp_doNotSaveInspectorItemState;

  public boolean Insp_SaveItemLevel;   // new style loading only; needed for Undo in ConfType Item  (auxiliary for CDE)
  public boolean Insp_ShowAlsoNonVisible;
  /**
   * _copy does not copy this flag, so a clone always starts with true.
   */
  public boolean Insp_CanAddItems = true;   // only inspector dynamic items; during BeanItems.MakeTypesList
  public TStringList BeanItems_TypesFiles;
  public TInspList BeanItems_GlobalItemList;
  public boolean BeanItems_IgnoreInheritedCompNames;
  /**
   * Starts as an empty string rather than null, and _copy takes the origin's value.
   */
  public String BeanItems_LoadingTemplateName = "";
  public boolean BeanItems_CpuCondGroupErrorsDisabled;

  public boolean PortItem_NoOdeChecking; // used in CpuSelect.SelectNewCpuDerivative during views creation

  public TStringList HistItem_Histories;
  public boolean Insp_DisableErrorGrupAutoExpand;
  public boolean Insp_SaveStateForUIxml;
  public boolean BeanItems_ParamHintsDisabled;
  public boolean BeanItems_ParamHintsUnvisible;
  public TObject BeanItems_NamePrevLoading;
  /** Image indexes of the components' peripherals, PEstatus.IMAGE_INDEX_ARR_SIZE entries */
  public TImgIndxsArr ImageIndexes;
  /**
   * _init starts this number at 1.
   */
  public int Progs_GlobalProgNumb;
  public TStringList ChgResultDummyFile;   // content is filled with dummy data in InitComponentsState() and used instead of project

  /**
   * These ten devices are created only when _init runs outside test-only mode, so in a test-only
   * instance all of them stay null.
   */
  public TCpuOtherConnections VCC_device;
  public TCpuOtherConnections GND_device;
  public TCpuOtherConnections NIC_device;
  public TCpuOtherConnections ADR_bus;
  public TCpuOtherConnections DATA_bus;
  public TCpuOtherConnections ADR_DATA_bus;
  public TCpuOtherConnections CHIP_select;
  public TCpuOtherConnections CONTROL_bus;
  public TCpuOtherConnections OTHER_device;
  public TCpuOtherConnections USER_device;
  public boolean BM_ProcessingBeans_SetTgtCpu; // needed during sorting list of Components
  /**
   * Always non-null after _init, and empty in test-only mode. freePE_status calls Destroy on every
   * element and then sets the list to null.
   */
  public Collection<TCpuOtherConnections> signalDeviceList;
  /**
   * Created by _init with this status as owner and destroyed by freePE_status. _copy makes the
   * copy share the origin's adapter.
   */
  public TErrorAdapter ErrAdapter;
  /**
   * Null after _init. freePE_status destroys whatever project was assigned and clears the field.
   */
  public TProject Project;

  public TPackageFilter PackageFilter;
  public int FreeRunFailureStatus; // auxiliary variable for TCAFManager.DetCAFErrors
  public boolean ExternalClockSourceCall; // ccHalPrphClockMask - generating code does not activate the clock source
  public boolean LowClockIsOff;

  public boolean CDE;    // this flag says to Embedded Commander (uses special services)
  /**
   * Stored as a plain Object and read through getCdeWorkspaceFiles, which casts it back.
   */
  public Object cdeWorkspaceFiles;

  /**
   * A null value comes back as null. A non-null value that is not an ICDEworkspaceFiles, assigned
   * straight to the public field, makes the cast throw ClassCastException.
   */
  public ICDEworkspaceFiles getCdeWorkspaceFiles() {
    return (ICDEworkspaceFiles) cdeWorkspaceFiles;
  }

  /**
   * Accepts only the interface type, so values stored through this setter always pass the cast in
   * getCdeWorkspaceFiles.
   */
  public void setCdeWorkspaceFiles(ICDEworkspaceFiles cdeWorkspaceFiles) {
    this.cdeWorkspaceFiles = cdeWorkspaceFiles;
  }

  /**
   * _init does not create either list, so both start null. _copy shares the origin's lists, and
   * freePE_status frees them.
   */
  public TStringList AllPrjCmp_IgnoreFiles;  // full paths (case insensitive) or file name masks
  public TStringList AllPrjCmp_IgnoreLines;  // lines containing string (case insensitive)
  public boolean AllPrjCmp_AskShowDifferencs;
  public boolean CnfRenamePeripheries;
  /**
   * _copy resets this and CnfAutoDelUnusedPreviouslyGeneratedFiles to true instead of taking the
   * origin's values.
   */
  public boolean CnfAutodependency = true;
  /** regenerating McuInit module files removes from disk already generated files which are not used in new generated application files list.
   * For example if user removes component, the old, possibly unused files should be also removed.*/
  public boolean CnfAutoDelUnusedPreviouslyGeneratedFiles = true;

  //Debugging options
  /** 0 - draw proven register map, 1 -draw speculative register map to help verification of all write & read conditions*/
  public boolean [] CnfDrawMcuInitRegisterMap = new boolean[2];


  /**
   * Called once from each constructor. testOnly decides only whether the ten signal devices are
   * built; everything else is the same in both modes.
   */
  private void _init(boolean testOnly){

    McuInitOptions = new TMcuInitOptions();
    McuInit_DestLanguagePossibilities = new StringBuffer();
    autoTestCommonSettings = new AutoTestCommonSettings();
    TestProtocol = null;
    AutoTest_ProjectNameForCodeGen = new StringBuffer();
    AutoTest_OrigComponentName = new StringBuffer();
    PeslModulesForCpu = new StringBuffer();
    DestCompilerForCpuCreation = new StringBuffer();
    MP_MethodEventSymbolPrefix = "";

    RelDestEvntDirectory = new StringBuffer();
    RelDestDrivDirectory = new StringBuffer();
    RelDestDocuDirectory = new StringBuffer();
    RelDestBinrDirectory = new StringBuffer();
    // Plain String defaults here, while the StringBuffer directory fields are created empty above
    // and some are filled with backslash-terminated defaults further down.
    relDestStaticCodeDirectory = "Generated_Code";
    sdkSourceFilesDirectory = "";

    NonEcli_RelDestTempDirectory = new StringBuffer();
    EcliClient_GeneratedCodeDir = new StringBuffer();
    EcliClient_ProjectSettingsDir = new StringBuffer();

    DestDrivDirectory = new StringBuffer();
    DestEvntDirectory = new StringBuffer();
    DestDocuDirectory = new StringBuffer();
    DestBinrDirectory = new StringBuffer();
    DestTempDirectory = new StringBuffer();
    Editor_DefaultDir = new StringBuffer();
    ProjectName = new StringBuffer();
    ProjectDirectory = new StringBuffer();

    OriginalProjectDirectory = new StringBuffer();
    ProjectViewFile = new StringBuffer();
    ExtProjectFileName = new StringBuffer();

    GenRelDestDrivDirectory = new StringBuffer();
    GenRelDestEvntDirectory = new StringBuffer();
    GenRelDestDocuDirectory = new StringBuffer();
    GenRelDestBinrDirectory = new StringBuffer();
    GenRelDestTempDirectory = new StringBuffer();
    GenDestDrivDirectory = new StringBuffer();
    GenDestEvntDirectory = new StringBuffer();
    GenDestDocuDirectory = new StringBuffer();
    GenDestBinrDirectory = new StringBuffer();
    GenDestTempDirectory = new StringBuffer();

    TrueGenProjectDirectory = new StringBuffer();

    GenProjectDirectory = new StringBuffer();
    GenProjectName = new StringBuffer();
    GenCpuDerivative = new StringBuffer();
    GenSignalListFileName = "";

    // The symbol maps and mask list are created empty, so lookups work before any symbol rules are
    // loaded.
    limitedGlobalSymbolAccess =  new HashMap<String, String>();
    allowedDefineGlobalSymbols = new HashMap<String, String>();
    allowedDefineGlobalSymbols_FoundMatchingMasks = new HashMap<String, String>();
    allowedDefineGlobalSymbolMasks = new ArrayList<AllowedGlobalSymbolMask>();

    PackageFilter = new TPackageFilter();

    // These assignments replace the oweNEVER initializers of the declarations, so SMART is the
    // effective starting mode for all three.
    MainModuleUpdate = Types.TOverWriteUserModules.oweSMART;
    EventModulesUpdate = Types.TOverWriteUserModules.oweSMART;
    OtherUserModulesUpdate = Types.TOverWriteUserModules.oweSMART;
    UpdateUserModuleIncludes = true;
    GenerateISRs = false;

    DeleteUnusedEvents = true;

    {
      // GenOptions is fixed to 0x7E. The module name buffer is cleared and refilled in place, so
      // the existing StringBuffer object is kept.
      McuInitOptions.GenOptions = 0x7E;
      McuInitOptions.GenModuleName.setLength(0);
      McuInitOptions.GenModuleName.append("MCUinit");
      McuInitOptions.ShowGeneratedSources = true;
    }

    // Created before the testOnly check, so the list exists even when no devices are added to it.
    signalDeviceList = new ArrayList<TCpuOtherConnections>();

    // signal devices are not created in test-only mode
    if (!testOnly) {
      // Each device gets its display name from CompClsReg and this status as its second argument,
      // so the devices must be built after the fields they may read.
      VCC_device = new TCpuOtherConnections(CompClsReg.getCompName(CompClsReg.TCompEnum.devVCC), this);
      GND_device = new TCpuOtherConnections(CompClsReg.getCompName(CompClsReg.TCompEnum.devGND), this);
      NIC_device = new TCpuOtherConnections(CompClsReg.getCompName(CompClsReg.TCompEnum.devNIC), this);
      ADR_bus = new TCpuOtherConnections(CompClsReg.getCompName(CompClsReg.TCompEnum.devADDR_BUS), this);
      DATA_bus = new TCpuOtherConnections(CompClsReg.getCompName(CompClsReg.TCompEnum.devDATA_BUS), this);
      ADR_DATA_bus = new TCpuOtherConnections(CompClsReg.getCompName(CompClsReg.TCompEnum.devADR_DAT_BUS), this);
      CHIP_select = new TCpuOtherConnections(CompClsReg.getCompName(CompClsReg.TCompEnum.devCHIP_SEL), this);
      CONTROL_bus = new TCpuOtherConnections(CompClsReg.getCompName(CompClsReg.TCompEnum.devCTRL_BUS), this);
      USER_device = new TCpuOtherConnections(CompClsReg.getCompName(CompClsReg.TCompEnum.devUSER), this);
      OTHER_device = new TCpuOtherConnections(CompClsReg.getCompName(CompClsReg.TCompEnum.devOTHER), this);
      {
        // Devices are listed in this order, and freePE_status destroys them in the same order.
        signalDeviceList.add(VCC_device);
        signalDeviceList.add(GND_device);
        signalDeviceList.add(NIC_device);
        signalDeviceList.add(ADR_bus);
        signalDeviceList.add(DATA_bus);
        signalDeviceList.add(ADR_DATA_bus);
        signalDeviceList.add(CHIP_select);
        signalDeviceList.add(CONTROL_bus);
        signalDeviceList.add(USER_device);
        signalDeviceList.add(OTHER_device);
      }
    }

    {
      // Starts empty here.
      ChgResultDummyFile = new TStringList();
    }

    GlobalScriptCheckingDisabled = false;
    Ts2AndRgiDisabled = false;
    LoadingTemplateState = false;
    InsideAppTmgCheck = false;
    InsideBeanTmgCheck = false;
    InsideMainChecking = false;
    BeanStateLoading = false;
    InsideUnuseAllRes = false;
    InsideCheckAllMemoryUsers = false;
    // Reset to 1 here, and CompTesting below is set explicitly to ctNONE.
    ProjectCompNumb = 1;
    CompTesting = PEtypes.TCompTesting.ctNONE; // need for not-initialized status

    {
      // DeviceNames and AllDeviceNames are both sorted and accept duplicates. They differ only in
      // the constructor argument passed to TStringList.
      DeviceNames = new TStringList(0);
      DeviceNames.setSorted(true);
      DeviceNames.duplicates = Classes.TDuplicates.dupAccept;

      AllDeviceNames = new TStringList(2);
      AllDeviceNames.setSorted(true);
      AllDeviceNames.duplicates = Classes.TDuplicates.dupAccept;
    }

    {
      PeslModules = new TStringList(0);
      PeslModules.setSorted(true);
      // Only the duplicate policy depends on the debug switch, so the same sequence of adds can
      // fail in debug mode and pass quietly otherwise.
      if (PEDebug.isFSLdebug())
        PeslModules.duplicates = Classes.TDuplicates.dupError;
      else
        PeslModules.duplicates = Classes.TDuplicates.dupIgnore;
    }

    // Interfaces rejects a repeated name as an error, so each interface name is held at most once.
    handlerRoutines = new HashMap<String, HandlerInfo>();
    Interfaces = new TStringList();
    Interfaces.setSorted(true);
    Interfaces.duplicates = Classes.TDuplicates.dupError;

    {
      InterruptServices = new TStringList(0);
      InterruptServices.setSorted(true);
      InterruptServices.duplicates = Classes.TDuplicates.dupAccept;
    }

    // The default ISR map starts empty, and the set of automatic ISR items is kept only for fast
    // lookup, as the existing note says.
    defaultInterruptServiceRoutines = new HashMap<String, String>();
    automaticInterruptServiceRoutineItems =
            new HashSet<TEvntName>(); // Don't use the contents of the table. Table is needed only for
    // fast seek of previous name in CompEventName.validate.

    {
      // Identifiers and SignalNames are both sorted with duplicates accepted, so the same
      // identifier can appear many times.
      Identifiers = new TStringList(0);
      Identifiers.setSorted(true);
      Identifiers.duplicates = Classes.TDuplicates.dupAccept;
    }

    {
      SignalNames = new TStringList(0);
      SignalNames.setSorted(true);
      SignalNames.duplicates = Classes.TDuplicates.dupAccept;
    }

    {
      // A path registered twice is kept once, so freePE_status tries to delete each temporary file
      // only once.
      TempGeneratedFiles = new TStringList(0);
      TempGeneratedFiles.setSorted(true);
      TempGeneratedFiles.duplicates = Classes.TDuplicates.dupIgnore;
    }

    // Inspector flags are reset here. Insp_DefineVersionSpecificSymbols is the only one switched
    // on.
    Insp_LocalChange = false;
    Insp_UserReadOnly_StoredInState = false;
    Insp_CopyingCpuBeanStateToAnotherCpu = false;
    Insp_DontLoadReadOnlyItemState = false;
    Insp_DontLoadUnVisibleItemState = false;
    Insp_SaveState_OnlyEnabledItems = false;
    Insp_DefineVersionSpecificSymbols = true;

    {
      // The types file list and the histories list treat a repeated entry as an error rather than
      // ignoring it.
      BeanItems_TypesFiles = new TStringList();
      BeanItems_TypesFiles.setSorted(true);
      BeanItems_TypesFiles.duplicates = Classes.TDuplicates.dupError;
    }

    {
      HistItem_Histories = new TStringList();
      HistItem_Histories.setSorted(true);
      HistItem_Histories.duplicates = Classes.TDuplicates.dupError;
    }
    // The array size comes from PEstatus.IMAGE_INDEX_ARR_SIZE.
    ImageIndexes = new TImgIndxsArr(PEstatus.IMAGE_INDEX_ARR_SIZE);

    {
      // The global item list gets this status as its argument, and its name buffer is cleared and
      // set in place to "GlobalItem".
      BeanItems_GlobalItemList = new TInspList(this);
      BeanItems_GlobalItemList.ItemNameIdent.setLength(0);
      BeanItems_GlobalItemList.ItemNameIdent.append("GlobalItem"); // never localized
    }

    {
      // The macro processor is created with this status as its argument.
      MP = new TMacroProcessor(this);
    }

    // These assignments are the effective number formats; the nfDEC initializers on the fields
    // matter only until this point.
    CurAsmAddrFormat = PEtypes.TNumberFormat.nfHEX;
    CurAsmDataFormat = PEtypes.TNumberFormat.nfDEC;
    CurAsmBitsFormat = PEtypes.TNumberFormat.nfBIN;
    CurHighNumFormat = PEtypes.TNumberFormat.nfDEC;

    {
      // Each buffer is cleared and refilled with a backslash-terminated relative path. The driver
      // path starts with "..\\", so it points one level up from the base it is resolved against.
      EcliClient_GeneratedCodeDir.setLength(0);
      EcliClient_GeneratedCodeDir.append("Generated_Code\\");

      EcliClient_ProjectSettingsDir.setLength(0);
      EcliClient_ProjectSettingsDir.append("Project_Settings\\");

      RelDestEvntDirectory.setLength(0);
      RelDestEvntDirectory.append("Sources\\");

      RelDestDocuDirectory.setLength(0);
      RelDestDocuDirectory.append("Documentation\\");

      RelDestDrivDirectory.setLength(0);
      RelDestDrivDirectory.append("..\\Generated_Code\\");
    }

    {
      // The temporary directory is chosen once per instance here. freePE_status later empties and
      // removes it, so two live instances get separate temporary directories only if
      // getTmpSubDirName returns different names.
      DestTempDirectory.setLength(0);
      DestTempDirectory
              .append(SysUtilsReplacement.getTmpSubDirName(Utils_Files.TempDir.toString(), "PEE"));
    }

    Progs_GlobalProgNumb = 1;

    // The error adapter is created near the end with this status as its argument, and Project is
    // explicitly cleared to null.
    ErrAdapter = new TErrorAdapter(this);

    Project = null;
    // Generation lists and maps are created empty. GenEventModules, GenBeanModules, GenUserModules
    // and GenAllModules are not created here and stay null.
    genUsedScriptFiles = new HashMap<String, Long>();
    GenSharedModuleList = new TStringList();
    GenExtraFileList = new TStringList();
    genLinkedFiles = new TStringList();
    synchronizedStaticFiles = new ArrayList<SynchronizedFileGenerated>();

    {
      // TypeSpecList rejects repeated symbols as errors.
      TypeSpecList = new TStringList(0);
      TypeSpecList.setSorted(true);
      TypeSpecList.duplicates = Classes.TDuplicates.dupError;
    }

    // The only all-project comparison setting given a value here. The ignore lists stay null.
    AllPrjCmp_AskShowDifferencs = true;
  }

  /**
   * Builds the full instance with signal devices. It is private, so it is reached only through
   * createPE_Status and _clone.
   */
  private TPE_Sts(){
    _init(false);
  }

  /**
   * Only the test-only variant is public. With assertions enabled, passing false fails the
   * assertion; with assertions off the argument is ignored and test-only mode is used anyway.
   */
  public TPE_Sts(boolean testOnly){
    assert testOnly;
    _init(true);
  }

  /**
   * Overwrites this instance's state from origin. Booleans, enums and numbers are copied by value,
   * and StringBuffers are copied by content into this instance's own buffers. Lists, maps,
   * devices, MP, ErrAdapter and Project are shared by reference, so after the call both instances
   * hold the same objects, and freePE_status on either destroys them for both. Several fields are
   * not copied at all.
   */
  @Deprecated
  public void _copy(TPE_Sts origin){

    Destroying = origin.Destroying;
    SpeedMode = origin.SpeedMode;
    UserInterface = origin.UserInterface;
    McuInit = origin.McuInit;
    // McuInitOptions must already be non-null here, which _init guarantees, because origin's
    // options are copied into it.
    McuInitOptions._copy(origin.McuInitOptions);
    McuInitUsageInfoList = origin.McuInitUsageInfoList;
    McuInit_NotAutoSetISRbeforeAutoconnect = origin.McuInit_NotAutoSetISRbeforeAutoconnect;
    McuInit_RunUsrChgAfterEachBeanChange = origin.McuInit_RunUsrChgAfterEachBeanChange;
    // Clearing first and then appending replaces the buffer's text, and the buffer object itself
    // stays the one this instance already owns.
    McuInit_DestLanguagePossibilities.setLength(0);
    McuInit_DestLanguagePossibilities.append(origin.McuInit_DestLanguagePossibilities);
    McuInit_Autotest = origin.McuInit_Autotest;
    MainModuleUpdate = origin.MainModuleUpdate;
    EventModulesUpdate = origin.EventModulesUpdate;
    OtherUserModulesUpdate = origin.OtherUserModulesUpdate;
    UpdateUserModuleIncludes = origin.UpdateUserModuleIncludes;
    GenerateISRs = origin.GenerateISRs;
    OverWriteBeanDrivers = origin.OverWriteBeanDrivers;
    DeleteUnusedEvents = origin.DeleteUnusedEvents;
    ReviewCodeGenChanges = origin.ReviewCodeGenChanges;
    ReviewCommentChanges = origin.ReviewCommentChanges;
    CnfUseExistingModules = origin.CnfUseExistingModules;
    GeneratedCodeFrozen = origin.GeneratedCodeFrozen;
    TestAllProjectsMode = origin.TestAllProjectsMode;
    // This drops the settings object that _init created and shares origin's, so later changes
    // through either instance are visible to both.
    autoTestCommonSettings = origin.autoTestCommonSettings;
    TestProtocol = origin.TestProtocol;
    TestSavedPrj = origin.TestSavedPrj;
    CompareGeneratedCode = origin.CompareGeneratedCode;
    AutoTestingBean = origin.AutoTestingBean;
    TestProjectLoaded = origin.TestProjectLoaded;
    AutoTest_CombinationForCodeGen = origin.AutoTest_CombinationForCodeGen;
    AutoTest_ProjectNameForCodeGen.setLength(0);
    AutoTest_ProjectNameForCodeGen.append(origin.AutoTest_ProjectNameForCodeGen);
    AutoTest_OrigComponentName.setLength(0);
    AutoTest_OrigComponentName.append(origin.AutoTest_OrigComponentName);
    AutoTest_CodesignCnt = origin.AutoTest_CodesignCnt;
    AutoTest_AllCodesignCnt = origin.AutoTest_AllCodesignCnt;
    AutoTest_StartAllCodesignCnt = origin.AutoTest_StartAllCodesignCnt;
    AutoTest_CompileCnt = origin.AutoTest_CompileCnt;
    AutoTest_AllErrorsCnt = origin.AutoTest_AllErrorsCnt;
    AutoTest_CurCombination = origin.AutoTest_CurCombination;
    AutoTest_CurCheckedCombination = origin.AutoTest_CurCheckedCombination;
    AutoTest_PrevConfigChckdCombinations = origin.AutoTest_PrevConfigChckdCombinations;
    AutoTest_AllCombinations = origin.AutoTest_AllCombinations;
    AutoTest_StartAllCombinations = origin.AutoTest_StartAllCombinations;
    AutoTest_CombsStart = origin.AutoTest_CombsStart;
    AutoTest_ErrorsCnt = origin.AutoTest_ErrorsCnt;
    Test_UsrSetRegBeanChangeCounter = origin.Test_UsrSetRegBeanChangeCounter;
    Test_UsrSetRegSetReadOnlyDisabled = origin.Test_UsrSetRegSetReadOnlyDisabled;
    Test_UsrSetReg_ReadOnly_Comments = origin.Test_UsrSetReg_ReadOnly_Comments;
    Test_UsrSetReg_AutoTesting_Component = origin.Test_UsrSetReg_AutoTesting_Component;
    ForceRedefPrgDefines = origin.ForceRedefPrgDefines;
    ReloadDeclarationsDisabled = origin.ReloadDeclarationsDisabled;
    GlobalScriptCheckingDisabled = origin.GlobalScriptCheckingDisabled;
    Ts2AndRgiDisabled = origin.Ts2AndRgiDisabled;
    LoadingTemplateState = origin.LoadingTemplateState;
    InsideAppTmgCheck = origin.InsideAppTmgCheck;
    InsideBeanTmgCheck = origin.InsideBeanTmgCheck;
    InsideMainChecking = origin.InsideMainChecking;
    PrjSetTmngFlgToFamDisabled = origin.PrjSetTmngFlgToFamDisabled;
    BeanStateLoading = origin.BeanStateLoading;
    InsideUnuseAllRes = origin.InsideUnuseAllRes;
    InsideCheckAllMemoryUsers = origin.InsideCheckAllMemoryUsers;
    ProjectCompNumb = origin.ProjectCompNumb;
    KeepErrorWindowHidden = origin.KeepErrorWindowHidden;
    PESLupdateDisabled = origin.PESLupdateDisabled;
    SetCpuLookupDisabled = origin.SetCpuLookupDisabled;
    TgtCpu = origin.TgtCpu;
    CpuMODEL_inhCall = origin.CpuMODEL_inhCall;
    CompTesting = origin.CompTesting;
    AddFathersForCheckingOwnersDisabled = origin.AddFathersForCheckingOwnersDisabled;
    // From here on, sorted registries such as DeviceNames and PeslModules become shared. An entry
    // added through the clone also appears in the origin.
    DeviceNames = origin.DeviceNames;
    AllDeviceNames = origin.AllDeviceNames;
    PeslModules = origin.PeslModules;
    PeslModulesForCpu.setLength(0);
    PeslModulesForCpu.append(origin.PeslModulesForCpu);
    TempGeneratedFiles = origin.TempGeneratedFiles;
    handlerRoutines = origin.handlerRoutines;
    Interfaces = origin.Interfaces;
    TypeSpecList = origin.TypeSpecList;
    InterruptServices = origin.InterruptServices;
    defaultInterruptServiceRoutines = origin.defaultInterruptServiceRoutines;
    automaticInterruptServiceRoutineItems = origin.automaticInterruptServiceRoutineItems;
    Identifiers = origin.Identifiers;
    SignalNames = origin.SignalNames;
    DestCompilerDesc = origin.DestCompilerDesc;
    DestLanguageDesc = origin.DestLanguageDesc;
    CurAsmAddrFormat = origin.CurAsmAddrFormat;
    CurAsmDataFormat = origin.CurAsmDataFormat;
    CurAsmBitsFormat = origin.CurAsmBitsFormat;
    CurHighNumFormat = origin.CurHighNumFormat;
    DestCompilerForCpuCreation.setLength(0);
    DestCompilerForCpuCreation.append(origin.DestCompilerForCpuCreation);
    // The macro processor was created with the origin as its argument, so after sharing it still
    // belongs to the origin, not to this copy.
    MP = origin.MP;
    MP_MethodEventSymbolPrefix = origin.MP_MethodEventSymbolPrefix;
    MP_MethodDefineVisibleOnly = origin.MP_MethodDefineVisibleOnly;
    MP_TotalLines = origin.MP_TotalLines;
    MP_CurrentLine = origin.MP_CurrentLine;
    RelDestEvntDirectory.setLength(0);
    RelDestEvntDirectory.append(origin.RelDestEvntDirectory);
    RelDestDrivDirectory.setLength(0);
    RelDestDrivDirectory.append(origin.RelDestDrivDirectory);
    RelDestDocuDirectory.setLength(0);
    RelDestDocuDirectory.append(origin.RelDestDocuDirectory);
    RelDestBinrDirectory.setLength(0);
    RelDestBinrDirectory.append(origin.RelDestBinrDirectory);
    NonEcli_RelDestTempDirectory.setLength(0);
    NonEcli_RelDestTempDirectory.append(origin.NonEcli_RelDestTempDirectory);
    EcliClient_GeneratedCodeDir.setLength(0);
    EcliClient_GeneratedCodeDir.append(origin.EcliClient_GeneratedCodeDir);
    EcliClient_ProjectSettingsDir.setLength(0);
    EcliClient_ProjectSettingsDir.append(origin.EcliClient_ProjectSettingsDir);
    DestDrivDirectory.setLength(0);
    DestDrivDirectory.append(origin.DestDrivDirectory);
    DestEvntDirectory.setLength(0);
    DestEvntDirectory.append(origin.DestEvntDirectory);
    DestDocuDirectory.setLength(0);
    DestDocuDirectory.append(origin.DestDocuDirectory);
    DestBinrDirectory.setLength(0);
    DestBinrDirectory.append(origin.DestBinrDirectory);
    DestTempDirectory.setLength(0);
    DestTempDirectory.append(origin.DestTempDirectory);
    Editor_DefaultDir.setLength(0);
    Editor_DefaultDir.append(origin.Editor_DefaultDir);
    ProjectName.setLength(0);
    ProjectName.append(origin.ProjectName);
    ProjectDirectory.setLength(0);
    ProjectDirectory.append(origin.ProjectDirectory);
    OriginalProjectDirectory.setLength(0);
    OriginalProjectDirectory.append(origin.OriginalProjectDirectory);
    ProjectViewFile.setLength(0);
    ProjectViewFile.append(origin.ProjectViewFile);
    ExtProjectFileName.setLength(0);
    ExtProjectFileName.append(origin.ExtProjectFileName);
    ExtProjectFileAge = origin.ExtProjectFileAge;
    GenRelDestDrivDirectory.setLength(0);
    GenRelDestDrivDirectory.append(origin.GenRelDestDrivDirectory);
    GenRelDestEvntDirectory.setLength(0);
    GenRelDestEvntDirectory.append(origin.GenRelDestEvntDirectory);
    GenRelDestDocuDirectory.setLength(0);
    GenRelDestDocuDirectory.append(origin.GenRelDestDocuDirectory);
    GenRelDestBinrDirectory.setLength(0);
    GenRelDestBinrDirectory.append(origin.GenRelDestBinrDirectory);
    GenRelDestTempDirectory.setLength(0);
    GenRelDestTempDirectory.append(origin.GenRelDestTempDirectory);
    GenDestDrivDirectory.setLength(0);
    GenDestDrivDirectory.append(origin.GenDestDrivDirectory);
    GenDestEvntDirectory.setLength(0);
    GenDestEvntDirectory.append(origin.GenDestEvntDirectory);
    GenDestDocuDirectory.setLength(0);
    GenDestDocuDirectory.append(origin.GenDestDocuDirectory);
    GenDestBinrDirectory.setLength(0);
    GenDestBinrDirectory.append(origin.GenDestBinrDirectory);
    GenDestTempDirectory.setLength(0);
    GenDestTempDirectory.append(origin.GenDestTempDirectory);
    TrueGenProjectDirectory.setLength(0);
    TrueGenProjectDirectory.append(origin.TrueGenProjectDirectory);
    GenProjectDirectory.setLength(0);
    GenProjectDirectory.append(origin.GenProjectDirectory);
    GenProjectName.setLength(0);
    GenProjectName.append(origin.GenProjectName);
    genProjectMainModuleName = origin.genProjectMainModuleName;
    GenCpuDerivative.setLength(0);
    GenCpuDerivative.append(origin.GenCpuDerivative);
    GenSignalListFileName = origin.GenSignalListFileName;
    genUsedScriptFiles = origin.genUsedScriptFiles;
    GenEventsLost = origin.GenEventsLost;
    GenLinker = origin.GenLinker;
    GenMakefile = origin.GenMakefile;
    GenSharedModuleList = origin.GenSharedModuleList;
    GenExtraFileList = origin.GenExtraFileList;
    GenEventModules = origin.GenEventModules;
    GenBeanModules = origin.GenBeanModules;
    GenUserModules = origin.GenUserModules;
    GenAllModules = origin.GenAllModules;
    GenUserModuleSmartChangesDescr = origin.GenUserModuleSmartChangesDescr;
    genStaticFilesChangesDescr = origin.genStaticFilesChangesDescr;
    GenDontSaveAbsolutePath = origin.GenDontSaveAbsolutePath;
    GenUpdateUserModulesComments = origin.GenUpdateUserModulesComments;
    CnfAssignBeanNameToPrph = origin.CnfAssignBeanNameToPrph;
    Insp_LocalChange = origin.Insp_LocalChange;
    Insp_UserReadOnly_StoredInState = origin.Insp_UserReadOnly_StoredInState;
    Insp_SaveState_OnlyEnabledItems = origin.Insp_SaveState_OnlyEnabledItems;
    Insp_CopyingCpuBeanStateToAnotherCpu = origin.Insp_CopyingCpuBeanStateToAnotherCpu;
    Insp_DontLoadReadOnlyItemState = origin.Insp_DontLoadReadOnlyItemState;
    Insp_DontLoadUnVisibleItemState = origin.Insp_DontLoadUnVisibleItemState;
    Insp_BeepDisabled = origin.Insp_BeepDisabled;
    Insp_DisabledBeepOccured = origin.Insp_DisabledBeepOccured;
    Insp_DisableCheckTimingFlagModifications = origin.Insp_DisableCheckTimingFlagModifications;
    Insp_ListDoNotCopyChildrenItemsInAssign = origin.Insp_ListDoNotCopyChildrenItemsInAssign;
    Insp_SkipChildrenItemsInMakeDefines = origin.Insp_SkipChildrenItemsInMakeDefines;
    Insp_DefineVersionSpecificSymbols = origin.Insp_DefineVersionSpecificSymbols;
    Insp_CallItemChangedForDisabledItems = origin.Insp_CallItemChangedForDisabledItems;
    Insp_doNotSaveInspectorItemState = origin.Insp_doNotSaveInspectorItemState;
    Insp_SaveItemLevel = origin.Insp_SaveItemLevel;
    Insp_ShowAlsoNonVisible = origin.Insp_ShowAlsoNonVisible;
    BeanItems_TypesFiles = origin.BeanItems_TypesFiles;
    BeanItems_GlobalItemList = origin.BeanItems_GlobalItemList;
    BeanItems_IgnoreInheritedCompNames = origin.BeanItems_IgnoreInheritedCompNames;
    BeanItems_LoadingTemplateName = origin.BeanItems_LoadingTemplateName;
    BeanItems_CpuCondGroupErrorsDisabled = origin.BeanItems_CpuCondGroupErrorsDisabled;
    PortItem_NoOdeChecking = origin.PortItem_NoOdeChecking;
    HistItem_Histories = origin.HistItem_Histories;
    Insp_DisableErrorGrupAutoExpand = origin.Insp_DisableErrorGrupAutoExpand;
    Insp_SaveStateForUIxml = origin.Insp_SaveStateForUIxml;
    BeanItems_ParamHintsDisabled = origin.BeanItems_ParamHintsDisabled;
    BeanItems_ParamHintsUnvisible = origin.BeanItems_ParamHintsUnvisible;
    BeanItems_NamePrevLoading = origin.BeanItems_NamePrevLoading;
    ImageIndexes = origin.ImageIndexes;
    Progs_GlobalProgNumb = origin.Progs_GlobalProgNumb;
    ChgResultDummyFile = origin.ChgResultDummyFile;
    // The signal devices created by this instance's own _init are dropped, and the origin's
    // devices and signalDeviceList are used instead.
    VCC_device = origin.VCC_device;
    GND_device = origin.GND_device;
    NIC_device = origin.NIC_device;
    ADR_bus = origin.ADR_bus;
    DATA_bus = origin.DATA_bus;
    ADR_DATA_bus = origin.ADR_DATA_bus;
    CHIP_select = origin.CHIP_select;
    CONTROL_bus = origin.CONTROL_bus;
    OTHER_device = origin.OTHER_device;
    USER_device = origin.USER_device;
    BM_ProcessingBeans_SetTgtCpu = origin.BM_ProcessingBeans_SetTgtCpu;
    signalDeviceList = origin.signalDeviceList;
    ErrAdapter = origin.ErrAdapter;
    Project = origin.Project;
    PackageFilter = origin.PackageFilter;
    FreeRunFailureStatus = origin.FreeRunFailureStatus;
    ExternalClockSourceCall = origin.ExternalClockSourceCall;
    LowClockIsOff = origin.LowClockIsOff;
    CDE = origin.CDE;
    cdeWorkspaceFiles = origin.cdeWorkspaceFiles;
    AllPrjCmp_IgnoreFiles = origin.AllPrjCmp_IgnoreFiles;
    AllPrjCmp_IgnoreLines = origin.AllPrjCmp_IgnoreLines;
    AllPrjCmp_AskShowDifferencs = origin.AllPrjCmp_AskShowDifferencs;
    limitedGlobalSymbolAccess = origin.limitedGlobalSymbolAccess;
    allowedDefineGlobalSymbols = origin.allowedDefineGlobalSymbols;
    allowedDefineGlobalSymbolMasks = origin.allowedDefineGlobalSymbolMasks;
    allowedDefineGlobalSymbols_FoundMatchingMasks = origin.allowedDefineGlobalSymbols_FoundMatchingMasks;

    // These options are set to fixed defaults instead of copied: renaming off, autodependency and
    // auto-delete on, and the register map flags [true, false].
    CnfRenamePeripheries = false;
    CnfAutodependency = true; //default setting
    CnfAutoDelUnusedPreviouslyGeneratedFiles = true; //default setting
    CnfDrawMcuInitRegisterMap[0] = true;
    CnfDrawMcuInitRegisterMap[1] = false;

  }

  /**
   * Builds a full instance, which runs _init and creates new signal devices and a new temporary
   * directory name, then overwrites it with _copy. The result shares most collections and objects
   * with this instance.
   */
  @Deprecated
  public Object _clone()
  {
    TPE_Sts dest = new TPE_Sts();
    dest._copy(this);
    return dest;
  }




  /**
   * The usual way to get a full status instance. An OutOfMemoryError during construction is logged
   * and turned into a null result, so callers must handle null.
   */
  public static TPE_Sts createPE_Status()
  {
    TPE_Sts Result;
    try
    {
      Result = new TPE_Sts();
    }
    catch (OutOfMemoryError e)
    {
      // Only OutOfMemoryError is caught. Any other exception from _init propagates to the caller.
      PEDebug.printStackTraceForDebug(e);
      Result = null;
    }
    return Result;
  }


  /**
   * Releases resources in a fixed order. Collections with a destroy step are passed to
   * DestroyNotNil or freeStringsWithObjects, and collections marked "not freed" are only set to
   * null. Then the temporary files and directory are removed.
   */
  public void freePE_status()
  {
    int Ind = 0;
    TStringList FileList = null;
    String DestTempDirectoryTmpStr;

    // A repeated call, including one reached while teardown is running, ends here without doing
    // anything.
    if (Destroying)
    {
      return;
    }

    // protection against recursive destruction
    Destroying = true;

    // Frees all remaining Devices added to CPU
    if (signalDeviceList != null)
    {
        // Every device in the list gets Destroy. The list is then cleared, so the device fields
        // still point to destroyed objects.
        for(TCpuOtherConnections signalDevice : signalDeviceList)
      {
        signalDevice.Destroy();
      }
      signalDeviceList = null;
    }
    // Each freed field is set to null right after, so any later access fails visibly instead of
    // using a destroyed object.
    SysUtils.DestroyNotNil(ChgResultDummyFile);
    ChgResultDummyFile = null;
    SysUtils.DestroyNotNil(BeanItems_TypesFiles);
    BeanItems_TypesFiles = null;
    SysUtils.DestroyNotNil(HistItem_Histories);
    HistItem_Histories = null;
    SysUtils.DestroyNotNil(ImageIndexes);
    ImageIndexes = null;
    SysUtils.DestroyNotNil(BeanItems_GlobalItemList);
    BeanItems_GlobalItemList = null;
    SysUtils.DestroyNotNil(MP);
    MP = null;
    SysUtils.DestroyNotNil(AllDeviceNames);
    AllDeviceNames = null;
    SysUtils.DestroyNotNil(DeviceNames);
    DeviceNames = null;
    SysUtils.DestroyNotNil(PeslModules);
    PeslModules = null;
    // Maps and sets marked "not freed" have no destroy step and are just released for garbage
    // collection.
    handlerRoutines = null; // not freed
    SysUtils.DestroyNotNil(SignalNames);
    SignalNames = null;
    Utils_Mem.freeStringsWithObjects(Interfaces);  // TStrings
    Interfaces = null;
    Utils_Mem.freeStringsWithObjects(TypeSpecList);  // TStrings
    TypeSpecList = null;
    SysUtils.DestroyNotNil(InterruptServices);
    InterruptServices = null;
    defaultInterruptServiceRoutines = null; // not freed
    automaticInterruptServiceRoutineItems = null; // not freed
    SysUtils.DestroyNotNil(Identifiers);
    Identifiers = null;
    // The list is walked from the end. For example, with 3 entries, indexes 2, 1 and 0 are
    // deleted. The list must be read before it is destroyed on the next step.
    Ind = TempGeneratedFiles.count();
    while (Ind > 0)
    {
      Ind--;
      SysUtilsReplacement.deleteFile(TempGeneratedFiles.get(Ind));
    }
    SysUtils.DestroyNotNil(TempGeneratedFiles);
    TempGeneratedFiles = null;
    SysUtils.DestroyNotNil(ErrAdapter);
    ErrAdapter = null;
    SysUtils.DestroyNotNil(Project);
    Project = null;
    genUsedScriptFiles = null; // not freed
    Utils_Mem.freeStringsWithObjects(GenEventModules);  // TStrings
    GenEventModules = null;
    Utils_Mem.freeStringsWithObjects(GenEventsLost); // TStrings
    GenEventsLost = null;
    SysUtils.DestroyNotNil(GenSharedModuleList);
    GenSharedModuleList = null;
    SysUtils.DestroyNotNil(GenExtraFileList);
    GenExtraFileList = null;
    genLinkedFiles = null; // not freed
    synchronizedStaticFiles = null; // not freed
    SysUtils.DestroyNotNil(GenAllModules);
    GenAllModules = null;
    SysUtils.DestroyNotNil(GenUserModules);
    GenUserModules = null;
    SysUtils.DestroyNotNil(GenBeanModules);
    GenBeanModules = null;
    Utils_Mem.freeStringsWithObjects(GenUserModuleSmartChangesDescr); // TStrings
    GenUserModuleSmartChangesDescr = null;
    genStaticFilesChangesDescr = null; // not freed
    SysUtils.DestroyNotNil(McuInitUsageInfoList);
    McuInitUsageInfoList = null;
    SysUtils.DestroyNotNil(PackageFilter);
    PackageFilter = null;

    // delete all files in the temporary directory
    try
    {
      // Files are deleted before the directory because removeDir below is attempted on the
      // directory after this. Any exception here is only logged, so the rest of freePE_status
      // still runs.
      FileList = new TStringList();
      // DestTempDirectory already ends with a backslash, so the pattern becomes that directory
      // followed by "**\\*.*". The false argument is passed through to findAllFilesOnDisk
      // unchanged.
      Idea2Text.findAllFilesOnDisk(DestTempDirectory + "**\\*.*", false, FileList);
      Ind = FileList.count();
      while (Ind > 0)
      {
        Ind--;
        SysUtilsReplacement.deleteFile(FileList.get(Ind));
      }
      // Reached only when the search and deletions did not throw.
      FileList.Destroy();
    }
    catch (Exception e)
    {
      PEDebug.printStackTraceForDebug(e);
    }

    // The trailing backslash is stripped before the directory calls. For example, a path ending in
    // "\\" loses that last character.
    DestTempDirectoryTmpStr = SysUtilsReplacement.excludeTrailingBackslash(DestTempDirectory.toString());
    // When the immediate removal fails, removal is handed to removeDirOrOnExit.
    if (!SysUtilsReplacement.removeDir(DestTempDirectoryTmpStr))
      SysUtilsReplacement.removeDirOrOnExit(DestTempDirectoryTmpStr);

    // The comparison ignore lists and the test protocol are freed last, after the temporary
    // directory is gone.
    Utils_Mem.freeStringsWithObjects(AllPrjCmp_IgnoreFiles); // TStrings, List of Strings
    AllPrjCmp_IgnoreFiles = null;
    SysUtils.DestroyNotNil(AllPrjCmp_IgnoreLines);
    AllPrjCmp_IgnoreLines = null;
    SysUtils.DestroyNotNil(TestProtocol);
    TestProtocol = null;
  }

  /**
   * Package-private and not synchronized, it records whether initializeModule has already run in
   * this class loader.
   */
  static boolean TPE_Sts_loaded = false;

  /**
   * Only triggers module initialization and ignores its arguments.
   */
  @Deprecated
  public static void main(String args[]){
    initializeModule();
  }


  /**
   * Idempotent: after the first call, later calls return at once.
   */
  public static void initializeModule(){
    if (TPE_Sts_loaded) {
      return;
    }
    // The flag is set before the dependencies are initialized, so a nested call back into this
    // method during those steps returns at once instead of recursing. The modules are then
    // initialized in this fixed order, runtime and system modules first and Insp last.
    TPE_Sts_loaded = true;
    SYSTEM.initializeModule();
    Classes.initializeModule();
    Utils_System.initializeModule();
    PEtypes.initializeModule();
    SysUtils.initializeModule();
    Config.initializeModule();
    Macros.initializeModule();
    ErrorAdapter.initializeModule();
    Cmpnts.initializeModule();
    CompClsReg.initializeModule();
    CpuCnct.initializeModule();
    Idea2Text.initializeModule();
    Utils.initializeModule();
    Utils_StrList.initializeModule();
    Utils_Mem.initializeModule();
    Utils_Files.initializeModule();
    Insp.initializeModule();
  }


}
