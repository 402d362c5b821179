/*
 * Holds one mutable bundle of settings and working state: mode enums, flags, counters, text
 * buffers for project and output directory names, and references to string lists and other
 * objects. The constructor runs _init, which sets the defaults. _copy then overwrites this
 * instance from another one, and _clone combines the two to build a duplicate. The copy is mixed
 * in depth: buffer text goes into this instance's own StringBuffer objects and McuInitOptions is
 * filled through its own _copy, while lists and other object references end up shared between the
 * two instances. Fields that _init does not mention keep Java's defaults of false, zero or null.
 */
package com.lorridor.core.pe;

import com.lorridor.core.pe.PEtypes.TCompTesting;
import com.lorridor.core.pe.PEtypes.TNumberFormat;
import com.lorridor.core.pe.PEtypes.TOverWriteBeanDrivers;
import com.lorridor.core.pe.PEtypes.TOverWriteUserModules;
import com.lorridor.core.pe.PEtypes.TSpeedModeEx;
import com.lorridor.core.pe.PEtypes.TTestAllProjectsMode;
import com.lorridor.core.pe.PEtypes.TUserInterface;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.TObject;

/**
 * All fields are public and have no accessors, so any holder of an instance can change them
 * directly; within this class only _copy and _clone read them.
 */
public class TPE_Sts  
{
	/**
	 * Every instance runs _init before it is returned. That is what lets _copy call setLength and
	 * append on this instance's buffers, and _copy on McuInitOptions, without null checks.
	 */
	public TPE_Sts() { _init(); }           
	/**
	 * Private and called only from the constructor. It assigns defaults section by section; a
	 * field that must not start at the Java default needs an entry here, and every field needs one
	 * in _copy to survive a copy.
	 */
	private void _init()
	{
		// The starting modes are speedHIGH for speed and uiCLASSIC for the user interface.
		SpeedMode = TSpeedModeEx.speedHIGH;
		UserInterface = TUserInterface.uiCLASSIC;
		McuInit = false;
		// Besides the StringBuffer fields, this is the only field built as a fresh object here.
		// _copy fills it in place rather than replacing the reference, so it must exist before any
		// copy.
		McuInitOptions = new TMcuInitOptions();
		// Each StringBuffer field gets an empty buffer here rather than null. _copy clears and
		// appends to these buffers in place, and calling setLength on a null field would throw a
		// NullPointerException.
		McuInit_DestLanguagePossibilities = new StringBuffer();
		McuInit_Autotest = false;
		// All three user module kinds start at oweNEVER, while bean drivers start at
		// owdALWAYS_NO_CONSTS.
		MainModuleUpdate = TOverWriteUserModules.oweNEVER;
		EventModulesUpdate = TOverWriteUserModules.oweNEVER;
		OtherUserModulesUpdate = TOverWriteUserModules.oweNEVER;

		UpdateUserModuleIncludes = false;
		GenerateISRs = false;
		OverWriteBeanDrivers = TOverWriteBeanDrivers.owdALWAYS_NO_CONSTS;
		DeleteUnusedEvents = false;
		ReviewCodeGenChanges = false;
		ReviewCommentChanges = false;
		CnfUseExistingModules = false;
		GeneratedCodeFrozen = false;

		// Auto-test state starts empty: mode tapNONE, no bean under test, no test project loaded
		// and blank name buffers. AutoTest_CombionationForCodeGen is not set here, so it starts at
		// 0 by default.
		TestAllProjectsMode = TTestAllProjectsMode.tapNONE;
		CompareGeneratedCode = false;
		AutoTestingBean = null;
		TestProjectLoaded = false;
		AutoTest_ProjectNameForCodeGen = new StringBuffer();
		AutoTest_OrigComponentName = new StringBuffer();

		// Every auto-test counter starts at zero. They are long values, except AutoTest_ErrorsCnt,
		// which is an int.
		AutoTest_CodesignCnt = 0;
		AutoTest_AllCodesignCnt = 0;
		AutoTest_StartAllCodesignCnt = 0;
		AutoTest_CompileCnt = 0;
		AutoTest_AllErrorsCnt = 0;
		AutoTest_CurCombination = 0;
		AutoTest_CurCheckedCombination = 0;
		AutoTest_PrevConfigChckdCombinations = 0;
		AutoTest_AllCombinations = 0; 
		AutoTest_StartAllCombinations = 0;
		AutoTest_CombsStart = 0;                                                       
		AutoTest_ErrorsCnt = 0;

		// The user-setting test state starts with a zero change counter and with both the comment
		// list and the component reference null.
		Test_UsrSetRegBeanChangeCounter = 0;
		Test_UsrSetRegSetReadOnlyDisabled = false;
		Test_UsrSetReg_ReadOnly_Comments = null;
		Test_UsrSetReg_AutoTesting_Component = null;
		ForceRedefPrgDefines = false;
		ReloadDeclarationsDisabled = false;
		GlobalScriptCheckingDisabled = false;
		Ts2AndRgiDisabled = false;
		LoadingTemplateState = false;
		InsideAppTmgCheck = false;
		InsideBeanTmgCheck = false;
		InsideMainChecking = false;
		PrjSetTmngFlgToFamDisabled = false;
		BeanCreating = false;
		BeanStateLoading = false;
		InsideUnuseAllRes = false;
		InsideCheckAllMemoryUsers = false;
		ProjectCompNumb = 0;
		KeepErrorWindowHidden = false;
		PESLupdateDisabled = false;
		SetCpuLookupDisabled = false;
		// TgtCpu starts null. Within this class only _copy ever assigns it afterwards.
		TgtCpu = null;
		CpuMODEL_inhCall = false;
		CompTesting = TCompTesting.ctNONE;
		AddFathersForCheckingOwnersDisabled = false;

		// The device name lists and the module and symbol lists start null rather than empty, so
		// code that reads them before they are assigned has to allow for null.
		DeviceNames = null;
		AllDeviceNames = null;

		PeslModules = null;

		// PeslModulesForCpu is a buffer, not a list like PeslModules, so unlike its neighbours it
		// starts empty instead of null.
		PeslModulesForCpu = new StringBuffer();
		TempGeneratedFiles = null;
		EventNames = null;
		Interfaces = null;
		TypeSpecList = null;
		InterruptServices = null;
		Identifiers = null;
		SignalNames = null;
		DestCompilerDesc = null;
		DestLanguageDesc = null;

		// All four number formats start at nfDEC.
		CurAsmAddrFormat = TNumberFormat.nfDEC;
		CurAsmDataFormat = TNumberFormat.nfDEC;
		CurAsmBitsFormat = TNumberFormat.nfDEC;
		CurHighNumFormat = TNumberFormat.nfDEC;

		DestCompilerForCpuCreation = new StringBuffer();

		// MP starts null, with both line counters at zero and an empty symbol prefix buffer.
		MP = null;
		MP_MethodEventSymbolPrefix = new StringBuffer();
		MP_MethodDefineVisibleOnly = false;
		MP_TotalLines = 0;
		MP_CurrentLine = 0;

		// The relative and absolute destination directories, the client directories, the editor
		// directory and the project names each start as empty buffers; ExtProjectFileAge starts at
		// 0.
		RelDestEvntDirectory = new StringBuffer();
		RelDestDrivDirectory = new StringBuffer();
		RelDestDocuDirectory = new StringBuffer();
		RelDestBinrDirectory= new StringBuffer();
		NonEcli_RelDestTempDirectory = new StringBuffer();
		EcliClient_GeneratedCodeDir = new StringBuffer();
		EcliClient_ProjectSettingsDir = new StringBuffer();
		DestDrivDirectory = new StringBuffer();
		DestEvntDirectory= new StringBuffer();
		DestDocuDirectory= new StringBuffer();
		DestBinrDirectory= new StringBuffer();
		DestTempDirectory= new StringBuffer();
		Editor_DefaultDir = new StringBuffer();
		ProjectName= new StringBuffer();
		ProjectDirectory = new StringBuffer();
		OriginalProjectDirectory = new StringBuffer();
		ProjectViewFile= new StringBuffer();
		ExtProjectFileName = new StringBuffer();
		ExtProjectFileAge = 0;

		// The Gen-prefixed directory and name buffers form a second set alongside the ones above.
		// Each also starts empty and is copied separately in _copy.
		GenRelDestDrivDirectory = new StringBuffer();
		GenRelDestEvntDirectory= new StringBuffer();
		GenRelDestDocuDirectory= new StringBuffer();
		GenRelDestBinrDirectory= new StringBuffer();
		GenRelDestTempDirectory= new StringBuffer();
		GenDestDrivDirectory = new StringBuffer();
		GenDestEvntDirectory= new StringBuffer();
		GenDestDocuDirectory= new StringBuffer();
		GenDestBinrDirectory= new StringBuffer();
		GenDestTempDirectory= new StringBuffer();
		TrueGenProjectDirectory = new StringBuffer();
		GenProjectDirectory= new StringBuffer();
		GenProjectName = new StringBuffer();
		GenCpuDerivative = new StringBuffer();
		GenSignalListFileName = new StringBuffer();

		// The generated file and module lists start null, and GenLinker and GenMakefile start
		// false.
		GenUsedSrcFiles = null;
		GenEventsLost = null;
		GenLinker = false;
		GenMakefile = false;
		GenSharedModuleList = null;
		GenExtraFileList = null;
		GenEventModules = null;
		GenBeanModules = null;
		GenUserModules = null;
		GenAllModules = null;

		// Of the Insp_ fields, only Insp_LocalChange and the two history lists are set here. The
		// remaining Insp_ flags start at false, and the int Insp_BeepDisabled starts at 0, by Java
		// default.
		GenUserModuleSmartChangesDescr = null;
		GenDontSaveAbsolutePath = false;
		GenUpdateUserModulesComments = false;
		Insp_LocalChange = false;

		Insp_BackHistory = null;
		Insp_ForwardHistory = null;

		// Only these two BeanItems_ references and the template name buffer are set here.
		// BeanItems_NamePrevLoading and the BeanItems_ flags keep their null or false defaults.
		BeanItems_TypesFiles = null;
		BeanItems_GlobalItemList = null;

		BeanItems_LoadingTemplateName = new StringBuffer();
	}
	/**
	 * Makes this instance mirror right field by field. Enum, primitive and object reference fields
	 * are assigned directly, so afterwards both instances point at the same lists, beans and
	 * devices. Buffer fields are emptied and refilled instead, so this instance keeps its own
	 * StringBuffer objects, and any outside code holding one of them sees the new text. right must
	 * be non-null and must have its buffers and McuInitOptions set, as any instance made by the
	 * constructor does.
	 */
	public void _copy(TPE_Sts right)
	{
		// Copied even though _init never sets it, so a fresh instance has false here until a copy
		// brings over right's value.
		Destroying                    = right.Destroying;
		SpeedMode                     = right.SpeedMode;
		UserInterface                 = right.UserInterface;
		McuInit                       = right.McuInit;
		// Filled in place through TMcuInitOptions._copy, so this instance keeps its own options
		// object instead of sharing right's.
		McuInitOptions._copy(right.McuInitOptions);
		// A plain reference assignment: after it, both instances hold the same list object, so
		// later changes to the list's contents through either one are seen by both.
		McuInitUsageInfoList          = right.McuInitUsageInfoList;
		McuInit_NotAutoSetISRbeforeAutoconnect         = right.McuInit_NotAutoSetISRbeforeAutoconnect;
		McuInit_RunUsrChgAfterEachBeanChange           = right.McuInit_RunUsrChgAfterEachBeanChange;
		// Clearing before appending is what turns this into a replace. If this buffer holds "old"
		// and right's holds "new", setLength(0) leaves "" and append gives "new"; append alone
		// would give "oldnew".
		McuInit_DestLanguagePossibilities.setLength(0);
		McuInit_DestLanguagePossibilities.append(right.McuInit_DestLanguagePossibilities);
		McuInit_Autotest              = right.McuInit_Autotest;
		MainModuleUpdate              = right.MainModuleUpdate;
		EventModulesUpdate            = right.EventModulesUpdate;
		OtherUserModulesUpdate        = right.OtherUserModulesUpdate;
		UpdateUserModuleIncludes      = right.UpdateUserModuleIncludes;
		GenerateISRs                  = right.GenerateISRs;
		OverWriteBeanDrivers          = right.OverWriteBeanDrivers;
		DeleteUnusedEvents            = right.DeleteUnusedEvents;
		ReviewCodeGenChanges          = right.ReviewCodeGenChanges;
		ReviewCommentChanges          = right.ReviewCommentChanges;
		CnfUseExistingModules         = right.CnfUseExistingModules;
		GeneratedCodeFrozen           = right.GeneratedCodeFrozen;
		TestAllProjectsMode           = right.TestAllProjectsMode;
		CompareGeneratedCode          = right.CompareGeneratedCode;
		// The bean under test is shared by reference, not duplicated.
		AutoTestingBean               = right.AutoTestingBean;
		TestProjectLoaded             = right.TestProjectLoaded;
		// Copied even though _init leaves it at its default of 0.
		AutoTest_CombionationForCodeGen              = right.AutoTest_CombionationForCodeGen;
		AutoTest_ProjectNameForCodeGen.setLength(0);
		AutoTest_ProjectNameForCodeGen.append(right.AutoTest_ProjectNameForCodeGen);
		AutoTest_OrigComponentName.setLength(0);
		AutoTest_OrigComponentName.append(right.AutoTest_OrigComponentName);
		// Counter values move across unchanged: for example, AutoTest_CurCombination of 5 in right
		// becomes 5 here. No counter is reset or adjusted during the copy.
		AutoTest_CodesignCnt          = right.AutoTest_CodesignCnt;
		AutoTest_AllCodesignCnt       = right.AutoTest_AllCodesignCnt;
		AutoTest_StartAllCodesignCnt  = right.AutoTest_StartAllCodesignCnt;
		AutoTest_CompileCnt           = right.AutoTest_CompileCnt;
		AutoTest_AllErrorsCnt         = right.AutoTest_AllErrorsCnt;
		AutoTest_CurCombination       = right.AutoTest_CurCombination;
		AutoTest_CurCheckedCombination   = right.AutoTest_CurCheckedCombination;
		AutoTest_PrevConfigChckdCombinations           = right.AutoTest_PrevConfigChckdCombinations;
		AutoTest_AllCombinations      = right.AutoTest_AllCombinations;
		AutoTest_StartAllCombinations = right.AutoTest_StartAllCombinations;
		AutoTest_CombsStart           = right.AutoTest_CombsStart;
		AutoTest_ErrorsCnt            = right.AutoTest_ErrorsCnt;
		// The test list and component references are shared with right; the int counter and the
		// flag are copied as values.
		Test_UsrSetRegBeanChangeCounter = right.Test_UsrSetRegBeanChangeCounter;
		Test_UsrSetRegSetReadOnlyDisabled = right.Test_UsrSetRegSetReadOnlyDisabled;
		Test_UsrSetReg_ReadOnly_Comments = right.Test_UsrSetReg_ReadOnly_Comments;
		Test_UsrSetReg_AutoTesting_Component = right.Test_UsrSetReg_AutoTesting_Component;
		ForceRedefPrgDefines          = right.ForceRedefPrgDefines;
		ReloadDeclarationsDisabled    = right.ReloadDeclarationsDisabled;
		GlobalScriptCheckingDisabled  = right.GlobalScriptCheckingDisabled;
		Ts2AndRgiDisabled             = right.Ts2AndRgiDisabled;
		LoadingTemplateState          = right.LoadingTemplateState;
		InsideAppTmgCheck             = right.InsideAppTmgCheck;
		InsideBeanTmgCheck            = right.InsideBeanTmgCheck;
		InsideMainChecking            = right.InsideMainChecking;
		PrjSetTmngFlgToFamDisabled    = right.PrjSetTmngFlgToFamDisabled;
		BeanCreating                  = right.BeanCreating;
		BeanStateLoading              = right.BeanStateLoading;
		InsideUnuseAllRes             = right.InsideUnuseAllRes;
		InsideCheckAllMemoryUsers     = right.InsideCheckAllMemoryUsers;
		ProjectCompNumb               = right.ProjectCompNumb;
		KeepErrorWindowHidden         = right.KeepErrorWindowHidden;
		PESLupdateDisabled            = right.PESLupdateDisabled;
		SetCpuLookupDisabled          = right.SetCpuLookupDisabled;
		// The target CPU reference is shared with right rather than duplicated.
		TgtCpu                        = right.TgtCpu;
		CpuMODEL_inhCall              = right.CpuMODEL_inhCall;
		CompTesting                   = right.CompTesting;
		AddFathersForCheckingOwnersDisabled   = right.AddFathersForCheckingOwnersDisabled;
		// The name and symbol lists are shared. Both instances hold the same TStringList objects,
		// or both hold null if right's are null.
		DeviceNames                   = right.DeviceNames;
		AllDeviceNames                = right.AllDeviceNames;
		PeslModules                   = right.PeslModules;
		// Same clear-then-append replace as above, so this instance keeps its own buffer object.
		PeslModulesForCpu.setLength(0);
		PeslModulesForCpu.append(right.PeslModulesForCpu);
		TempGeneratedFiles            = right.TempGeneratedFiles;
		EventNames                    = right.EventNames;
		Interfaces                    = right.Interfaces;
		TypeSpecList                  = right.TypeSpecList;
		InterruptServices             = right.InterruptServices;
		Identifiers                   = right.Identifiers;
		SignalNames                   = right.SignalNames;
		DestCompilerDesc              = right.DestCompilerDesc;
		DestLanguageDesc              = right.DestLanguageDesc;
		CurAsmAddrFormat              = right.CurAsmAddrFormat;
		CurAsmDataFormat              = right.CurAsmDataFormat;
		CurAsmBitsFormat              = right.CurAsmBitsFormat;
		CurHighNumFormat              = right.CurHighNumFormat;
		DestCompilerForCpuCreation.setLength(0);
		DestCompilerForCpuCreation.append(right.DestCompilerForCpuCreation);
		// Shared by reference. The two line counters after it are copied as numbers, so from here
		// on each instance tracks them independently.
		MP                                 = right.MP;
		MP_MethodEventSymbolPrefix.setLength(0);
		MP_MethodEventSymbolPrefix.append(right.MP_MethodEventSymbolPrefix);
		MP_MethodDefineVisibleOnly         = right.MP_MethodDefineVisibleOnly;
		MP_TotalLines                      = right.MP_TotalLines;
		MP_CurrentLine                     = right.MP_CurrentLine;
		// The directory and project name buffers are each replaced in place with right's text. A
		// buffer reference taken from this instance before the call now reads right's value.
		RelDestEvntDirectory.setLength(0);                                           
		RelDestEvntDirectory.append(right.RelDestEvntDirectory);                 
		RelDestDrivDirectory.setLength(0);
		RelDestDrivDirectory.append(right.RelDestDrivDirectory);
		RelDestDocuDirectory.setLength(0);
		RelDestDocuDirectory.append(right.RelDestDocuDirectory);
		RelDestBinrDirectory.setLength(0);
		RelDestBinrDirectory.append(right.RelDestBinrDirectory);
		NonEcli_RelDestTempDirectory.setLength(0);
		NonEcli_RelDestTempDirectory.append(right.NonEcli_RelDestTempDirectory);
		EcliClient_GeneratedCodeDir.setLength(0);
		EcliClient_GeneratedCodeDir.append(right.EcliClient_GeneratedCodeDir);
		EcliClient_ProjectSettingsDir.setLength(0);
		EcliClient_ProjectSettingsDir.append(right.EcliClient_ProjectSettingsDir);
		DestDrivDirectory.setLength(0);
		DestDrivDirectory.append(right.DestDrivDirectory);
		DestEvntDirectory.setLength(0);
		DestEvntDirectory.append(right.DestEvntDirectory);
		DestDocuDirectory.setLength(0);
		DestDocuDirectory.append(right.DestDocuDirectory);
		DestBinrDirectory.setLength(0);
		DestBinrDirectory.append(right.DestBinrDirectory);
		DestTempDirectory.setLength(0);
		DestTempDirectory.append(right.DestTempDirectory);
		Editor_DefaultDir.setLength(0);
		Editor_DefaultDir.append(right.Editor_DefaultDir);
		ProjectName.setLength(0);
		ProjectName.append(right.ProjectName);
		ProjectDirectory.setLength(0);
		ProjectDirectory.append(right.ProjectDirectory);
		OriginalProjectDirectory.setLength(0);
		OriginalProjectDirectory.append(right.OriginalProjectDirectory);
		ProjectViewFile.setLength(0);
		ProjectViewFile.append(right.ProjectViewFile);
		ExtProjectFileName.setLength(0);
		ExtProjectFileName.append(right.ExtProjectFileName);
		ExtProjectFileAge                  = right.ExtProjectFileAge;
		// The Gen-prefixed buffers are replaced in place the same way as the plain directory
		// buffers.
		GenRelDestDrivDirectory.setLength(0);
		GenRelDestDrivDirectory.append(right.GenRelDestDrivDirectory);
		GenRelDestEvntDirectory.setLength(0);
		GenRelDestEvntDirectory.append(right.GenRelDestEvntDirectory);
		GenRelDestDocuDirectory.setLength(0);
		GenRelDestDocuDirectory.append(right.GenRelDestDocuDirectory);
		GenRelDestBinrDirectory.setLength(0);
		GenRelDestBinrDirectory.append(right.GenRelDestBinrDirectory);
		GenRelDestTempDirectory.setLength(0);
		GenRelDestTempDirectory.append(right.GenRelDestTempDirectory);
		GenDestDrivDirectory.setLength(0);
		GenDestDrivDirectory.append(right.GenDestDrivDirectory);
		GenDestEvntDirectory.setLength(0);
		GenDestEvntDirectory.append(right.GenDestEvntDirectory);
		GenDestDocuDirectory.setLength(0);
		GenDestDocuDirectory.append(right.GenDestDocuDirectory);
		GenDestBinrDirectory.setLength(0);
		GenDestBinrDirectory.append(right.GenDestBinrDirectory);
		GenDestTempDirectory.setLength(0);
		GenDestTempDirectory.append(right.GenDestTempDirectory);
		TrueGenProjectDirectory.setLength(0);
		TrueGenProjectDirectory.append(right.TrueGenProjectDirectory);
		GenProjectDirectory.setLength(0);
		GenProjectDirectory.append(right.GenProjectDirectory);
		GenProjectName.setLength(0);
		GenProjectName.append(right.GenProjectName);
		GenCpuDerivative.setLength(0);
		GenCpuDerivative.append(right.GenCpuDerivative);
		GenSignalListFileName.setLength(0);
		GenSignalListFileName.append(right.GenSignalListFileName);
		// The generated file and module lists are shared by reference with right; the two Gen
		// flags are copied as values.
		GenUsedSrcFiles                    = right.GenUsedSrcFiles;
		GenEventsLost                      = right.GenEventsLost;
		GenLinker                          = right.GenLinker;
		GenMakefile                        = right.GenMakefile;
		GenSharedModuleList                = right.GenSharedModuleList;
		GenExtraFileList                   = right.GenExtraFileList;
		GenEventModules                    = right.GenEventModules;
		GenBeanModules                     = right.GenBeanModules;
		GenUserModules                     = right.GenUserModules;
		GenAllModules                      = right.GenAllModules;
		GenUserModuleSmartChangesDescr     = right.GenUserModuleSmartChangesDescr; 
		GenDontSaveAbsolutePath            = right.GenDontSaveAbsolutePath;
		GenUpdateUserModulesComments       = right.GenUpdateUserModulesComments;
		// This field and most of the Insp_ flags below are copied here even though _init never
		// sets them. A fresh instance therefore has them false until a copy or other code sets
		// them.
		CnfAssignBeanNameToPrph            = right.CnfAssignBeanNameToPrph;
		Insp_LocalChange                   = right.Insp_LocalChange;
		Insp_UserReadOnly_StoredInState    = right.Insp_UserReadOnly_StoredInState;
		Insp_SaveState_OnlyEnabledItems    = right.Insp_SaveState_OnlyEnabledItems;
		Insp_CopyingCpuBeanStateToAnotherCpu = right.Insp_CopyingCpuBeanStateToAnotherCpu;
		Insp_DontLoadReadOnlyItemState     = right.Insp_DontLoadReadOnlyItemState;
		Insp_DontLoadUnVisibleItemState    = right.Insp_DontLoadUnVisibleItemState;
		Insp_BeepDisabled                  = right.Insp_BeepDisabled;
		Insp_DisabledBeepOccured           = right.Insp_DisabledBeepOccured;
		Insp_DisableReconnect              = right.Insp_DisableReconnect;
		Insp_DisableErrorGrupAutoExpand    = right.Insp_DisableErrorGrupAutoExpand;
		Insp_DisableCheckTimingFlagModifications = right.Insp_DisableCheckTimingFlagModifications;
		Insp_SaveStateForUIxml             = right.Insp_SaveStateForUIxml;
		Insp_ListDoNotCopyChildrenItemsInAssign = right.Insp_ListDoNotCopyChildrenItemsInAssign;
		Insp_SkipChildrenItemsInMakeDefines  = right.Insp_SkipChildrenItemsInMakeDefines;
		Insp_DefineVersionSpecificSymbols    = right.Insp_DefineVersionSpecificSymbols;
		Insp_CallItemChangedForDisabledItems = right.Insp_CallItemChangedForDisabledItems;
		Insp_SaveItemStateOnlyIfChanged    = right.Insp_SaveItemStateOnlyIfChanged;
		Insp_SaveItemLevel                 = right.Insp_SaveItemLevel;
		// The two history lists are shared by reference, so both instances see the same entries.
		Insp_BackHistory                   = right.Insp_BackHistory;
		Insp_ForwardHistory                = right.Insp_ForwardHistory;
		Insp_ShowAlsoNonVisible            = right.Insp_ShowAlsoNonVisible;
		BeanItems_TypesFiles               = right.BeanItems_TypesFiles;
		BeanItems_GlobalItemList           = right.BeanItems_GlobalItemList;
		BeanItems_ParamHintsDisabled       = right.BeanItems_ParamHintsDisabled;
		BeanItems_ParamHintsUnvisible      = right.BeanItems_ParamHintsUnvisible;
		BeanItems_IgnoreInheritedCompNames = right.BeanItems_IgnoreInheritedCompNames;
		BeanItems_LoadingTemplateName.setLength(0);
		BeanItems_LoadingTemplateName.append(right.BeanItems_LoadingTemplateName);
		BeanItems_NamePrevLoading          = right.BeanItems_NamePrevLoading;
		BeanItems_CpuCondGroupErrorsDisabled = right.BeanItems_CpuCondGroupErrorsDisabled;
		PortItem_NoOdeChecking             = right.PortItem_NoOdeChecking;
		HistItem_Histories                 = right.HistItem_Histories;
		// Shared by reference rather than copied element by element.
		ImageIndexes                       = right.ImageIndexes;
		Progs_GlobalProgNumb               = right.Progs_GlobalProgNumb;
		ChgResultDummyFile                 = right.ChgResultDummyFile;
		// The ten device and bus references are shared with right.
		VCC_device                         = right.VCC_device;
		GND_device                         = right.GND_device;
		NIC_device                         = right.NIC_device;
		ADR_bus                            = right.ADR_bus;
		DATA_bus                           = right.DATA_bus;
		ADR_DATA_bus                       = right.ADR_DATA_bus;
		CHIP_select                        = right.CHIP_select;
		CONTROL_bus                        = right.CONTROL_bus;
		OTHER_device                       = right.OTHER_device;
		USER_device                        = right.USER_device;                  
		BM_ProcessingBeans_SetTgtCpu       = right.BM_ProcessingBeans_SetTgtCpu;
		// The signal device list is shared by reference like the string lists.
		SignalDeviceList                   = right.SignalDeviceList;
		ErrAdapter                         = right.ErrAdapter;
		Project                            = right.Project;
		PackageFilter                      = right.PackageFilter;
		FreeRunFailureStatus               = right.FreeRunFailureStatus;
		ExternalClockSourceCall            = right.ExternalClockSourceCall;
		LowClockIsOff                      = right.LowClockIsOff;
		CDE                                = right.CDE;
		// cdeWorkspaceFiles is typed as plain Object and is assigned as a reference like the other
		// object fields.
		cdeWorkspaceFiles                  = right.cdeWorkspaceFiles;
		AllPrjCmp_IgnoreFiles              = right.AllPrjCmp_IgnoreFiles;
		AllPrjCmp_IgnoreLines              = right.AllPrjCmp_IgnoreLines;
		AllPrjCmp_AskShowDifferencs        = right.AllPrjCmp_AskShowDifferencs;

	}

	/**
	 * Returns a duplicate typed as Object, so callers cast it back to TPE_Sts. The constructor
	 * runs first, so the new instance has buffers and an options object for _copy to fill. The
	 * result therefore has its own buffers and options object but shares the lists and other
	 * object references with this one.
	 */
	public Object _clone()
	{
		TPE_Sts dest = new TPE_Sts();
		dest._copy(this);
		return dest;
	}

	/**
	 * Not set by _init, so false on a fresh instance; _copy carries it over.
	 */
	public boolean Destroying;
	public TSpeedModeEx SpeedMode;
	public TUserInterface UserInterface;
	public boolean McuInit;
	/**
	 * The only non-buffer field that _init allocates and that _copy fills in place instead of
	 * reassigning.
	 */
	public TMcuInitOptions McuInitOptions;
	public TStringList McuInitUsageInfoList;
	public boolean McuInit_NotAutoSetISRbeforeAutoconnect;
	public boolean McuInit_RunUsrChgAfterEachBeanChange;
	/**
	 * Buffer fields like this one are allocated once in _init and never replaced by _copy. Their
	 * identity lasts for the life of the instance unless outside code assigns a new buffer.
	 */
	public StringBuffer McuInit_DestLanguagePossibilities;
	public boolean McuInit_Autotest;
	public TOverWriteUserModules MainModuleUpdate;
	public TOverWriteUserModules EventModulesUpdate;
	public TOverWriteUserModules OtherUserModulesUpdate;
	public boolean UpdateUserModuleIncludes;

	public boolean GenerateISRs;
	public TOverWriteBeanDrivers OverWriteBeanDrivers;

	public boolean DeleteUnusedEvents;
	public boolean ReviewCodeGenChanges;
	public boolean ReviewCommentChanges;
	public boolean CnfUseExistingModules;
	public boolean GeneratedCodeFrozen;
	public TTestAllProjectsMode TestAllProjectsMode;
	public boolean CompareGeneratedCode;
	public TObject AutoTestingBean;
	public boolean TestProjectLoaded;
	/**
	 * A long that _init leaves at 0; _copy carries it over.
	 */
	public long AutoTest_CombionationForCodeGen;
	public StringBuffer AutoTest_ProjectNameForCodeGen;
	public StringBuffer AutoTest_OrigComponentName;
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
	/**
	 * This counter and Test_UsrSetRegBeanChangeCounter are int, while the other auto-test counters
	 * are long.
	 */
	public int AutoTest_ErrorsCnt;
	public int Test_UsrSetRegBeanChangeCounter;
	public boolean Test_UsrSetRegSetReadOnlyDisabled;
	public TStringList Test_UsrSetReg_ReadOnly_Comments;
	public TObject Test_UsrSetReg_AutoTesting_Component;

	public boolean ForceRedefPrgDefines;

	public boolean ReloadDeclarationsDisabled;
	public boolean GlobalScriptCheckingDisabled;
	public boolean Ts2AndRgiDisabled;

	public boolean LoadingTemplateState;
	public boolean InsideAppTmgCheck;
	public boolean InsideBeanTmgCheck;
	public boolean InsideMainChecking;
	public boolean PrjSetTmngFlgToFamDisabled;
	public boolean BeanCreating;

	public boolean BeanStateLoading;
	public boolean InsideUnuseAllRes;
	public boolean InsideCheckAllMemoryUsers;
	public int ProjectCompNumb;

	public boolean KeepErrorWindowHidden;
	public boolean PESLupdateDisabled;
	public boolean SetCpuLookupDisabled;
	public TObject TgtCpu;
	public boolean CpuMODEL_inhCall;

	public TCompTesting CompTesting;
	public boolean AddFathersForCheckingOwnersDisabled;

	public TStringList DeviceNames;
	public TStringList AllDeviceNames;
	public TStringList PeslModules;
	public StringBuffer PeslModulesForCpu;
	public TStringList TempGeneratedFiles;
	public TStringList EventNames;

	public TStringList Interfaces;

	public TStringList TypeSpecList;

	public TStringList InterruptServices;

	public TStringList Identifiers;

	public TStringList SignalNames;

	/**
	 * DestCompilerDesc is typed Object, while DestLanguageDesc has the TLanguageDesc type; both
	 * start null.
	 */
	public Object DestCompilerDesc;
	public TLanguageDesc DestLanguageDesc;
	public TNumberFormat CurAsmAddrFormat;
	public TNumberFormat CurAsmDataFormat;
	public TNumberFormat CurAsmBitsFormat;
	public TNumberFormat CurHighNumFormat;

	public StringBuffer DestCompilerForCpuCreation;

	public TObject MP;
	public StringBuffer MP_MethodEventSymbolPrefix;
	public boolean MP_MethodDefineVisibleOnly;
	public int MP_TotalLines;
	public int MP_CurrentLine;

	public StringBuffer RelDestEvntDirectory;
	public StringBuffer RelDestDrivDirectory;
	public StringBuffer RelDestDocuDirectory;
	public StringBuffer RelDestBinrDirectory;
	public StringBuffer NonEcli_RelDestTempDirectory;
	public StringBuffer EcliClient_GeneratedCodeDir;
	public StringBuffer EcliClient_ProjectSettingsDir;
	public StringBuffer DestDrivDirectory;
	public StringBuffer DestEvntDirectory;
	public StringBuffer DestDocuDirectory;
	public StringBuffer DestBinrDirectory;
	public StringBuffer DestTempDirectory;
	public StringBuffer Editor_DefaultDir;
	public StringBuffer ProjectName;
	public StringBuffer ProjectDirectory;
	public StringBuffer OriginalProjectDirectory;
	public StringBuffer ProjectViewFile;
	public StringBuffer ExtProjectFileName;
	/**
	 * An int that _init sets to 0 and _copy copies as a value.
	 */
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
	public StringBuffer TrueGenProjectDirectory;
	public StringBuffer GenProjectDirectory;
	public StringBuffer GenProjectName;
	public StringBuffer GenCpuDerivative;
	public StringBuffer GenSignalListFileName;
	public TStringList GenUsedSrcFiles;
	public TStringList GenEventsLost;
	public boolean GenLinker;
	public boolean GenMakefile;
	public TStringList GenSharedModuleList;
	public TStringList GenExtraFileList;
	public TStringList GenEventModules;
	public TStringList GenBeanModules;
	public TStringList GenUserModules;
	public TStringList GenAllModules;
	public TStringList GenUserModuleSmartChangesDescr;
	public boolean GenDontSaveAbsolutePath;
	public boolean GenUpdateUserModulesComments;
	/**
	 * Not set by _init, so false until a copy or other code sets it.
	 */
	public boolean CnfAssignBeanNameToPrph;

	public boolean Insp_LocalChange;
	public boolean Insp_UserReadOnly_StoredInState;
	public boolean Insp_SaveState_OnlyEnabledItems;
	public boolean Insp_CopyingCpuBeanStateToAnotherCpu;
	public boolean Insp_DontLoadReadOnlyItemState;
	public boolean Insp_DontLoadUnVisibleItemState;
	/**
	 * An int rather than a boolean, unlike the Insp_ flags around it; it starts at 0 by default.
	 */
	public int Insp_BeepDisabled;
	public boolean Insp_DisabledBeepOccured;
	public boolean Insp_DisableReconnect;
	public boolean Insp_DisableErrorGrupAutoExpand;
	public boolean Insp_DisableCheckTimingFlagModifications;
	public boolean Insp_SaveStateForUIxml;
	public boolean Insp_ListDoNotCopyChildrenItemsInAssign;
	public boolean Insp_SkipChildrenItemsInMakeDefines;
	public boolean Insp_DefineVersionSpecificSymbols;
	public boolean Insp_CallItemChangedForDisabledItems;
	public boolean Insp_SaveItemStateOnlyIfChanged;
	public boolean Insp_SaveItemLevel;
	public TStringList Insp_BackHistory;
	public TStringList Insp_ForwardHistory;
	public boolean Insp_ShowAlsoNonVisible;

	public TStringList BeanItems_TypesFiles;
	public TObject BeanItems_GlobalItemList;
	public boolean BeanItems_ParamHintsDisabled;
	public boolean BeanItems_ParamHintsUnvisible;
	public boolean BeanItems_IgnoreInheritedCompNames;
	public StringBuffer BeanItems_LoadingTemplateName;
	/**
	 * Not set by _init, so null on a fresh instance; _copy shares right's reference.
	 */
	public TObject BeanItems_NamePrevLoading;
	public boolean BeanItems_CpuCondGroupErrorsDisabled;
	public boolean PortItem_NoOdeChecking;
	public TStringList HistItem_Histories;
	/**
	 * Never assigned in _init, so null at start; _copy shares right's array object.
	 */
	public TImgIndxsArr ImageIndexes;
	public int Progs_GlobalProgNumb;
	public TStringList ChgResultDummyFile;

	/**
	 * These ten references start null by default. Within this class only _copy assigns them.
	 */
	public TObject VCC_device;
	public TObject GND_device;
	public TObject NIC_device;
	public TObject ADR_bus;
	public TObject DATA_bus;
	public TObject ADR_DATA_bus;
	public TObject CHIP_select;
	public TObject CONTROL_bus;
	public TObject OTHER_device;
	public TObject USER_device;
	public boolean BM_ProcessingBeans_SetTgtCpu;
	/**
	 * A TObjectList rather than a TStringList; it starts null and _copy shares it by reference.
	 */
	public TObjectList SignalDeviceList;
	public TObject ErrAdapter;
	public TObject Project;
	public TObject PackageFilter;
	/**
	 * An int left at 0 by _init and copied as a value.
	 */
	public int FreeRunFailureStatus;
	public boolean ExternalClockSourceCall;
	public boolean LowClockIsOff;
	public boolean CDE;
	/**
	 * Typed as plain Object; it starts null and is shared by _copy.
	 */
	public Object cdeWorkspaceFiles;
	public TStringList AllPrjCmp_IgnoreFiles;
	public TStringList AllPrjCmp_IgnoreLines;
	/**
	 * The last field copied in _copy. A field added to this class has to be added to _copy as
	 * well, or a copy silently leaves it at this instance's old value.
	 */
	public boolean AllPrjCmp_AskShowDifferencs;
}
