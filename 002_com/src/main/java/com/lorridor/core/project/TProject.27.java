package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TEventProgram;
import com.lorridor.core.components.TProgram;
import com.lorridor.core.components.TUserProgram;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.items.TEvntName;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.macrolanguage.SynchronizedFileAction;
import com.lorridor.core.macrolanguage.SynchronizedFileScriptRequirement;
import com.lorridor.core.macrolanguage.TExtraFile;
import com.lorridor.core.macrolanguage.TListInfo;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.EclipseUIintfc;
import com.lorridor.core.pe.Names;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.SharedEventHandler;
import com.lorridor.core.pe.TEventImplement;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.InfoWin;
import com.lorridor.core.shared.Messgs;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.ui.editors.EditorHelper;
import com.lorridor.ui.trackchanges.TrackChangesCompareHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.SubMonitor;

public class TProject extends IPEProject {
	private boolean generatingCode;
	public TPE_Sts FPE_Sts;
	public TStringList DontWriteGeneratedModules;
	public boolean GeneratedWithErrors = false;
	private boolean fLastCompiledCpu;
	private int fCodeGenReferenceNumber;
	public long FPrjModificationStamp;
	public long FGenPrjModificationStamp;
	protected TCpu FMainCpu;
	public boolean ProjectCheckDisabled;

	/**
	 * Runs one full code generation into temp files, then writes them to the project. Returns true
	 * when the code is frozen or the run added no non-tool errors. Returns false on a license
	 * failure, component errors, timing errors or cancellation.
	 */
	public boolean doGenerate(boolean initProject, Object progressMonitor) {
		StringBuilder localVar = new StringBuilder();
		boolean Result = false;

		TCpu Cpu = FMainCpu;
		TCompnt Bean;
		TProgram Prog = null;

		TStringList MainEmbed = null;
		TStringList TmpMainCode = null;
		TEventImplement EventCode, EndCode;
		TStringList InitCode, InitCodeAsm, EnableCode, HelpFile,
		HelpFileEnd, Comment, Linker, Maker, ProjectSlist,
		MainIntrfc, MainImplmnt, TmpIntrfc, TmpImplmnt, TmpAssmblr,
		Event_Modules, All_Modules, GenAll_Modules, ExtraUserModules,
		NewGen_User_Modules, Gen_User_Modules, GenShrModuleList,
		ExtraFileList, ISRs;

		TMP_Bindings TmpPrgDefines;

		Collection<SharedEventHandler> sharedEventHandlers = new ArrayList<SharedEventHandler>();

		TStringList AllTimeStampLines = null;
		TStringList TmpTimeStampLines = null;

		TStringList TempFileList = null;

		StringBuffer NAME = new StringBuffer();
		StringBuffer Ext = new StringBuffer();
		StringBuffer SharedModuleList = new StringBuffer();
		String SharedModuleName = "";

		StringBuffer TempFilePath = new StringBuffer();
		StringBuffer TmpFileName = new StringBuffer();
		String WasGenPrjDir = "";
		boolean OverWriteMain = false;
		boolean SavedSuccessfuly;
		TCompilerDesc CurCompilerDesc = FPE_Sts.DestCompilerDesc;
		TMacroProcessor MP = FPE_Sts.MP;
		TPrsrvUsrChngsFilePakAdapter PrevBckupPak = null;
		TPrsrvUsrChngsFilePakAdapter NewBckupPak = null;

		TMacroProcParam MPP = null;
		TMacroProcParam MPP_Cmpnt = null;

		int Ind, Ind2, EvntModIndex, ModuleCount;
		int Begin_Errors;
		TStringList UserModule_Copyright = null;
		TStringList DelUnusedGeneratedFiles, DelUnusedGeneratedInfoFiles,
		delUnusedLinkedFiles4ProjectInfo;
		TStringList delUnusedFiles4ProjectInfo = null;
		StringBuffer New_FileName = new StringBuffer();
		String WasGenDestEvntDirectory = "";
		String MainModuleFileName = "";
		StringBuffer TimeStampLine = new StringBuffer();

		TCompnt InhrBean;
		TStringList Content;

		TExtraFile CurExtraFile;
		Types.TOverWriteUserModules UsrModuleUpdate = Types.TOverWriteUserModules.oweNEVER;
		boolean AnyChange = false;
		boolean wasPrjCheckDisbld;
		boolean AnyISR;

		TStringList NewGeneratedFiles, MoveFromTempList, MoveFromTempList_Checked,
		ListOfDontWriteModules, ShowMcuInitGeneratedFiles;

		SubMonitor subMonitor;

		/**
		 *  Synchronized static file requirements
		 */
		Collection<SynchronizedFileScriptRequirement> synchronizedStaticFilesRequirements = new ArrayList<SynchronizedFileScriptRequirement>();

		// Frozen generated code is treated as success without generating anything.
		if (FPE_Sts.GeneratedCodeFrozen) return true;/*exit*/

		Macros.OutputLineLen = CurCompilerDesc.MaxOutputLineLen;

		/**
		 *  Find the previously generated file names before generating
		 */
		if (FPE_Sts.CnfAutoDelUnusedPreviouslyGeneratedFiles) {
			DelUnusedGeneratedFiles = getGeneratedFiles(111646);
			DelUnusedGeneratedInfoFiles = getGeneratedFiles(98304);
		}
		else {
			DelUnusedGeneratedFiles = null;
			DelUnusedGeneratedInfoFiles = null;
		}
		// The previous generated project directory is captured before generation updates it.
		// Unused-file deletion needs the old value.
		WasGenPrjDir = String.valueOf(FPE_Sts.GenProjectDirectory);

		// An empty previous event directory is seeded with the current one, so a first generation
		// counts as writing to the same directory.
		if (FPE_Sts.GenDestEvntDirectory.length() == 0) {
			FPE_Sts.GenDestEvntDirectory.setLength(0);
			FPE_Sts.GenDestEvntDirectory.append(FPE_Sts.DestEvntDirectory);
		}

		// The flag starts out true so every early exit leaves the project marked as generated with
		// errors. It is recomputed after writing and again after project info.
		GeneratedWithErrors = true;
		generatingCode = true;
		// The license is checked before any state is touched.
		if ( !Cpu.isLicenseSupported(false) ) {
			FPE_Sts.ErrAdapter.addOwnerError(513, "Code Generator",
					"The code generation is not allowed without valid license for the processor (" +
							Cpu.getCurrentLicence() + ")");
			return false; /* exit */
		}
		Cpu.invalidateMacroDefines(false);
		FPE_Sts.ErrAdapter.clearErrorsForOwner(512, "", null);
		FPE_Sts.ErrAdapter.clearErrorsForOwner(256, "", null);
		check();

		/* timing errors */
		if ((Cpu.CompErrors & 0x100) != 0) {
			FPE_Sts.ErrAdapter.addOwnerError(513, "Code Generator", "Timing setting failed. It is not possible to generate code.");
			// These lists were created above and the finally block has not started yet, so early
			// exits free them here.
			SysUtils.DestroyNotNil(DelUnusedGeneratedFiles);
			DelUnusedGeneratedFiles = null;
			SysUtils.DestroyNotNil(DelUnusedGeneratedInfoFiles);
			DelUnusedGeneratedInfoFiles = null;
			return false; /* exit */
		}
		boolean anyError = false;
		for (Bean = null; (Bean = getNextEnabledCompnt(Bean)) != null; ) {
			if (Bean.getCompErrorsOnly() != 0) {
				anyError = true;
				break;
			}
		}
		if (anyError || Cpu.getCompErrorsOnly() != 0) {
			FPE_Sts.ErrAdapter.addOwnerError(513, "Code Generator",
					"There are errors in the project, please review components configuration. It is not possible to generate code.");
			SysUtils.DestroyNotNil(DelUnusedGeneratedFiles);
			DelUnusedGeneratedFiles = null;
			SysUtils.DestroyNotNil(DelUnusedGeneratedInfoFiles);
			DelUnusedGeneratedInfoFiles = null;
			return false; /* exit */
		}
		// The macro processor picks driver sources with "dmo" in demo mode and "drv" otherwise.
		if (Config.isDemoVersion(false, FPE_Sts)) {
			MP.DriverExtension.setLength(0);
			MP.DriverExtension.append("dmo");
		}else {
			MP.DriverExtension.setLength(0);
			MP.DriverExtension.append("drv");
		}
		// Errors are counted against this baseline, so errors reported before generation do not
		// mark this run as failed.
		Begin_Errors = FPE_Sts.ErrAdapter.getNumNonToolErrors();

		InitCode = new TStringList();
		InitCodeAsm = new TStringList();
		EnableCode = new TStringList();
		HelpFile = new TStringList();
		HelpFileEnd = new TStringList();
		Comment = new TStringList();
		Linker = new TStringList();
		Maker = new TStringList();
		ProjectSlist = new TStringList();
		MainIntrfc = new TStringList();
		MainImplmnt = new TStringList();
		MainEmbed = new TStringList();
		TmpIntrfc = new TStringList();
		TmpImplmnt = new TStringList();
		TmpPrgDefines = new  TMP_Bindings(true);
		TmpAssmblr = new TStringList();
		Event_Modules = new TStringList();
		// ISRs stays null unless ISR generation or device initialization is on; it is passed as
		// null to genCode then.
		if ((FPE_Sts.GenerateISRs) || (FPE_Sts.McuInit)) {
			ISRs = new TStringList();
		}else {
			ISRs = null;
		}
		All_Modules = new TStringList();
		NewGen_User_Modules = new TStringList();
		EndCode = new TEventImplement();
		EventCode = new TEventImplement();
		GenShrModuleList = new TStringList();
		ExtraFileList = new TStringList();

		ExtraUserModules = new TStringList();
		TempFileList = new TStringList();
		AllTimeStampLines = new TStringList();
		// dupAccept keeps identical time stamp lines that come from different components; later
		// merges must not collapse them.
		AllTimeStampLines.duplicates = Classes.TDuplicates.dupAccept;
		NewGeneratedFiles = null;

		GenAll_Modules = FPE_Sts.GenAllModules;
		Gen_User_Modules = FPE_Sts.GenUserModules;
		MP.RemoveTabs = CurCompilerDesc.ReplaceTabs;

		MoveFromTempList = null;
		MoveFromTempList_Checked = null;

		AnyISR = false;
		WasGenDestEvntDirectory = String.valueOf(FPE_Sts.GenDestEvntDirectory);
		ListOfDontWriteModules = new TStringList();
		ShowMcuInitGeneratedFiles = new TStringList();
		// Five initial units; the total is resized once the module count is known.
		subMonitor = SubMonitor.convert((IProgressMonitor)progressMonitor, "Generating code", 5);

		try
		{
			/* documents generated now become generated */
			for (Ind = getFDocsList().count(); --Ind >= 0;) {
				if (getDocs(Ind).Generated == Cnfgrtns.TDocGenerated.dgGENERATED_NOW) {
					getDocs(Ind).Generated = Cnfgrtns.TDocGenerated.dgGENERATED;
				}
			}

			// Both lists are sorted. All_Modules uses dupIgnore, so the repeated adds of the CPU,
			// event and shared module names keep a single entry.
			Event_Modules.setSorted(true);
			All_Modules.setSorted(true);
			All_Modules.duplicates = Classes.TDuplicates.dupIgnore;
			// ModuleCount starts at 1 for the CPU and gains one per enabled error-free component,
			// plus the event module count. For example, 3 components and 2 listed event modules
			// give 6, and 8 progress units with the two extra steps.
			ModuleCount=1;
			if (FPE_Sts.GenUserModuleSmartChangesDescr == null) {
				FPE_Sts.GenUserModuleSmartChangesDescr = new TStringList();
			}else {
				Utils_Mem.clearStringsWithObjects(FPE_Sts.GenUserModuleSmartChangesDescr);
			}
			FPE_Sts.genStaticFilesChangesDescr = new HashMap();
			// The CPU module is always part of All_Modules.
			All_Modules.add(Cpu.getCompName());
			if (Cpu.anyEventSelected(true)) {
				MP.addToAppListNoDupl("EventModuleList", Cpu.getEventModule());
				All_Modules.add(Cpu.getEventModule());
			}else {
				if (FPE_Sts.GenerateISRs) {
					List<TEvntName> isrItems = Cpu.getISRsItems();
					AnyISR = (isrItems != null) && (isrItems.size() > 0);
				}
			}
			Cpu.clearEventCode();
			for (Bean = null; (Bean = getNextCompnt(Bean)) != null;) {
				Bean.GeneratedNow = false;
			}
			for (Ind = 0; Ind < getFBeanList().count(); Ind++)
			{
				Bean = (TCompnt)getFBeanList().get(Ind);
				Bean.clearEventCode();
				if ((Bean.getCompErrorsOnly() == 0) && (Bean.isEnabled())) {
					defineBeanAllModulesAndSharedEventHandlers(Bean, All_Modules, sharedEventHandlers, MP);
					ModuleCount++;
				}
				// This search runs only until some component with ISR items is found. For each
				// component it scans every member of its inheritance ring, stopping when the walk
				// returns to the component.
				if ((!AnyISR) && (FPE_Sts.GenerateISRs) ) {
					InhrBean = Bean;
					do {
						List<TEvntName> isrList = InhrBean.getISRsItems();
						AnyISR = (isrList != null) && (isrList.size() > 0);
						InhrBean = Bean.getNext_Compnt(InhrBean);
					}while (!(AnyISR || (InhrBean == Bean)));
				}
			}

			// The CPU event module is added even without selected events when ISR items exist, so
			// the ISRs have a module to go into. All_Modules ignores duplicates, so adding it
			// again at 284 and here is harmless.
			if (AnyISR) {
				MP.addToAppListNoDupl("EventModuleList", Cpu.getEventModule());
				All_Modules.add(Cpu.getEventModule());
			}
			NAME.setLength(0);
			NAME.append("EventModuleList");
			// findSymbol takes the symbol name in NAME and leaves the list value there, which
			// numListItems then counts. SharedModuleList at 494 is used the same way.
			MP.findSymbol(NAME);
			ModuleCount = ModuleCount + Utils_StrList.numListItems(NAME.toString());
			subMonitor.setWorkRemaining(ModuleCount + 2);
			// FGenUserModule is cleared as it is read. Only user programs without it report their
			// inspector errors.
			for (Ind = getFUsrProgList().count(); --Ind >= 0;) {
				Prog = (TProgram)getFUsrProgList().get(Ind);
				if ((Prog instanceof TUserProgram) && Prog.getProgEnabled()) {
					if (((TUserProgram)Prog).FGenUserModule) {
						((TUserProgram)Prog).FGenUserModule = false;
					}else {
						if (Prog.ProgError) {
							FPE_Sts.ErrAdapter.addTypedError(513,
									Messgs.getMsg(Messgs.TMsgId.msgerrUSER_MODULE_INSP), Prog);
							Result = false;
						}
					}
				}
			}
			// PrgDefines is pointed at TmpPrgDefines and emptied before the main module defines
			// are added.
			MP.resetPrgDefines();
			MP.PrgDefines = TmpPrgDefines;
			TmpPrgDefines.clear();
			MP.clearLocalDefines();
			TmpPrgDefines.addDefine("ModuleName", FPE_Sts.projectMainModuleName);

			Cpu.mainDefines(TmpPrgDefines);
			MP.addAppDefine("PE_GENERATING", "");

			MP.UserModules_Allowed = true;

			UserModule_Copyright = new TStringList();
			if (PEDebug.isFSLdebug()) {
				UserModule_Copyright.add("Copyright Acme Chipworks Ltd. All Rights Reserved.");
			} else {
				UserModule_Copyright.add("");
			}
			MP.addPrgList("BeanUserCopyright", Macros.TListType.ltSTRINGLIST, UserModule_Copyright);

			/**
			 *  Main module
			 */
			if (FPE_Sts.UserInterface != PEtypes.TUserInterface.uiMCU_INITIALIZATION) {
				if (Config.isDemoVersion(false,FPE_Sts))  {
					MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estDEMO_DRV);
				}else {
					MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estDRV);
				}
				try{
					MPP.RelSysFileName.setLength(0);
					MPP.RelSysFileName.append("Drivers\\Main.src");
					MPP.Intrfc = MainIntrfc;
					MPP.Implment = MainImplmnt;
					MPP.Comment = Comment;
					MPP.Linker = Linker;
					MPP.Maker = Maker;
					MPP.Project = ProjectSlist;
					MPP.ExtraFiles = ExtraUserModules;
					MPP.KeepExtraFiles = PEtypes.TKeepExtraFiles.keepALL_SAVE_TEMP;
					MPP.EmbedCode = MainEmbed;
					MPP.EmbedCodeSupported = true;
					MPP.SetSection = true;
					MPP.setSynchronizedStaticFiles(synchronizedStaticFilesRequirements);
					MP.convertSrc(MPP);
				}finally {
					MPP.Destroy();
				}
				// With oweDONT_GENERATE the main module text is discarded, but MainEmbed keeps
				// what the script produced.
				if (FPE_Sts.MainModuleUpdate == Types.TOverWriteUserModules.oweDONT_GENERATE) {  /* User will not be overwritten */
					MainIntrfc.clear();
					MainImplmnt.clear();
				}
			}

			// The loop counts down because matching entries are deleted. Only extraFILE and
			// extraFILE_EXISTING entries move out of ExtraUserModules; the rest stay for
			// processExtraUserModules.
			for (Ind = ExtraUserModules.count(); --Ind >= 0;) {
				CurExtraFile = (TExtraFile)ExtraUserModules.getObject(Ind);
				if ((CurExtraFile.extraFileType == TExtraFile.TExtraFileType.extraFILE) || (CurExtraFile.extraFileType == TExtraFile.TExtraFileType.extraFILE_EXISTING)) {
					if (CurExtraFile.tempFilePath.length() != 0) {  /* File have to be flushed */
						// TempFileList entries are "tempPath=finalPath" pairs, with the file kind
						// kept as the int value.
						TempFileList.addIntVal(CurExtraFile.tempFilePath + "=" +  ExtraUserModules.get(Ind), 0);
					}else {    /* File only exists */
						DelphiSystem.Assert(CurExtraFile.extraFileType == TExtraFile.TExtraFileType.extraFILE_EXISTING,
								("updateGenProjectInfo: CurExtraFile.ExtraFileType = extraFILE_EXISTING"));
					}
					// ExtraFileList stores "name=" with the TExtraFileType ordinal as the int
					// value. Linked files are filtered out later by that ordinal.
					ExtraFileList.addIntVal(ExtraUserModules.get(Ind) + "=",  CurExtraFile.extraFileType.ordinal());
					CurExtraFile.Destroy();
					ExtraUserModules.delete(Ind);
				}
			} /* end of for Ind */
			MP.resetPrgDefines();

			subMonitor.worked(1);
			Cpu.updateGlobalDefines_ExternalModules(true);

			/* Components code generation
			 *   Initialization sequence for components */
			List<TCompnt> componentOrder = prepareGenerationOrder(
					(Cpu.UserInitSeq)?(Cpu.getInitSeqItems()): null,
							"There are errors in this component, it is impossible to generate code",
							0);

			if (Config.isDemoVersion(false,FPE_Sts)) {
				MPP_Cmpnt = new TMacroProcParam(PEtypes.TExecutingScriptType.estDEMO_DRV);
			}else {
				MPP_Cmpnt = new TMacroProcParam(PEtypes.TExecutingScriptType.estDRV);
			}
			// This map is shared with the shared-module pass and handed over to FPE_Sts at the end
			// of the run.
			MPP_Cmpnt.usedScripts = new HashMap();  /* The used scripts will be collected */
			MPP_Cmpnt.InitCode = InitCode;
			MPP_Cmpnt.InitCodes = new TStringList();  /* Collection of all init codes */
			MPP_Cmpnt.InitCodeAsm = InitCodeAsm;
			MPP_Cmpnt.EnableCode = EnableCode;
			MPP_Cmpnt.Comment = Comment;
			MPP_Cmpnt.Linker = Linker;
			MPP_Cmpnt.Maker = Maker;
			MPP_Cmpnt.Project = ProjectSlist;
			MPP_Cmpnt.setSynchronizedStaticFiles(synchronizedStaticFilesRequirements);

			// Used and unused constant lists are collected in every mode except
			// owdALWAYS_NO_CONSTS.
			if (FPE_Sts.OverWriteBeanDrivers != Types.TOverWriteComponentDrivers.owdALWAYS_NO_CONSTS) {
				MPP_Cmpnt.GenConsts_Used = new TStringList();   /* The used (macros used) defines */
				MPP_Cmpnt.GenConsts_Unused = new TStringList();    /* The unused defines */
			}
			Iterator iterator = componentOrder.iterator();
			while(iterator.hasNext()) {
				TCompnt component = (TCompnt)iterator.next();
				component.GeneratedNow = true;

				/* set 'GeneratedNow' for inherited too */
				InhrBean = component;
				// This walks the ring of inherited components that getNext_Compnt forms. The
				// do-while always takes at least one step. The last step marks component itself,
				// because the loop only stops after reaching it again.
				do {
					InhrBean = component.getNext_Compnt(InhrBean);
					InhrBean.GeneratedNow = true;
				}while (InhrBean != component);

				subMonitor.setTaskName("Generating code - " + component.getCompName() + " component");

				component.updatePrgDefines(true);    /* Define local defines */
				component.genCode(MPP_Cmpnt, TempFileList, ExtraFileList, ExtraUserModules, Event_Modules, ISRs);

				// Time stamps are collected before the cancel check, so those of a finished
				// component are kept.
				AllTimeStampLines.addStrings(component.TimeStampLines);/* add local time stamps */

				// Cancellation takes effect between components; it is reported by the check after
				// the loop.
				if (subMonitor.isCanceled()) {
					break;
				}
				subMonitor.worked(1);
			}

			MP.resetPrgDefines();
			if (subMonitor.isCanceled()) {
				FPE_Sts.ErrAdapter.addOwnerError(513, "Code Generator",
						"Code generation canceled by the user");
				return false;
			}

			for (Ind = getFUsrProgList().count(); --Ind >= 0;) {
				((TProgram)getFUsrProgList().get(Ind)).set_Generated(false);
			}

			if (subMonitor.isCanceled()) {
				FPE_Sts.ErrAdapter.addOwnerError(513, "Code Generator",
						"Code generation canceled by the user");
				return false;
			}

			// The event module list is sorted, so the explicit indexOf check keeps the CPU event
			// module from being added twice.
			if ((Cpu.anyEventSelected(true) || AnyISR) && (Event_Modules.indexOf(Cpu.getEventModule()) < 0)  ) {
				Event_Modules.add(Cpu.getEventModule());
			}

			/* Each event module gets its own list */
			for (EvntModIndex = Event_Modules.count(); --EvntModIndex >= 0;) {
				// Each event module entry must still have no object. The new list is freed either
				// in the finally block below or when the locals are released.
				DelphiSystem.Assert(Event_Modules.getObject(EvntModIndex) == null,
						"updateGenProjectInfo: Event_Modules.Objects[EvntModIndex] = nil");
				Event_Modules.putObject(EvntModIndex, new TStringList());
			}

			SharedModuleList.setLength(0);
			SharedModuleList.append("SharedModules");

			/**
			 *  Shared modules
			 */
			if (MP.findSymbol(SharedModuleList) && Utils_StrList.isCorrectList(SharedModuleList.toString())) {
				TmpTimeStampLines = new TStringList();
				if (Config.isDemoVersion(false,FPE_Sts)) {
					MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estDEMO_DRV);
				}else {
					MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estDRV);
				}
				// The shared-module run reuses the components' usedScripts map so one map collects
				// every script used.
				MPP.usedScripts = MPP_Cmpnt.usedScripts;
				MPP.Intrfc = TmpIntrfc;
				MPP.Implment = TmpImplmnt;
				MPP.Asembler = TmpAssmblr;
				MPP.Comment = Comment;
				MPP.Linker = Linker;
				MPP.Maker = Maker;
				MPP.Project = ProjectSlist;
				MPP.TimeStampLines = TmpTimeStampLines;
				MPP.SetSection = true;
				MPP.setSynchronizedStaticFiles(synchronizedStaticFilesRequirements);
				try{
					// Iteration ends at the first empty name, which getFromList returns past the
					// end of the list.
					for (Ind = 0; ; Ind++) {
						SharedModuleName = Utils_StrList.getFromList(SharedModuleList.toString(), Ind);
						if (SharedModuleName.length() == 0) break;/*exit*/
						NAME.setLength(0);
						NAME.append(Utils_Files.extractFileNameOnly(SharedModuleName));
						All_Modules.add(NAME.toString());
						subMonitor.setTaskName("Generating code - shared module " + NAME.toString() );
						// Defines are reset for each shared module so one module's defines do not
						// leak into the next.
						MP.resetPrgDefines();
						MP.PrgDefines = TmpPrgDefines;
						MP.clearLocalDefines();
						MP.addPrgDefine("DeviceType", NAME.toString());
						MP.addPrgDefine("DeviceName", NAME.toString());
						MP.addPrgDefine("ModuleName", NAME.toString());
						MP.addPrgDefine("DeviceModule", NAME.toString());
						// The event module list is offered to shared modules only when event
						// modules are generated.
						if (FPE_Sts.EventModulesUpdate != Types.TOverWriteUserModules.oweDONT_GENERATE) {
							for (EvntModIndex = Event_Modules.count(); --EvntModIndex >= 0;) {
								MP.addToPrgList("EventModules", Event_Modules.get(EvntModIndex));
							}
						}
						MPP.RelSysFileName.setLength(0);
						MPP.RelSysFileName.append("Drivers\\" + SharedModuleName);
						MPP.ErrorOwnerName.setLength(0);
						MPP.ErrorOwnerName.append(NAME);

						MP.convertSrc(MPP);
						AllTimeStampLines.addStrings(TmpTimeStampLines);

						GenShrModuleList.add(NAME.toString());

						/**
						 *  Add generated file to temp list
						 *  File header
						 */
						TmpFileName.setLength(0);
						TmpFileName.append(NAME);
						TmpFileName.append('.');
						TmpFileName.append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER));
						// When a shared module part is empty, its stale temp file is removed.
						// Unless the generated code is only being compared, the previously written
						// project file is deleted as well.
						if (TmpIntrfc.count() > 0) {
							SavedSuccessfuly = Names.saveToTempFile(FPE_Sts, TmpIntrfc,
									FPE_Sts.DestTempDirectory.toString() + TmpFileName, NAME.toString(), TempFilePath);
							if (!SavedSuccessfuly) {
								Cpu.addGenerError(PEtypes.TErrorType.errERROR, "Error in writing header of the main module");
							}else {
								// The int value is read back as a TTempGeneratedFileType ordinal
								// in the duplicate check and the write loop.
								TempFileList.addIntVal(TempFilePath + "=" +  FPE_Sts.DestDrivDirectory + TmpFileName, 7);
							}
							TmpIntrfc.clear();
						}else {
							Names.removeTemporaryFile(FPE_Sts, FPE_Sts.DestTempDirectory.toString() + TmpFileName, false);
							if (!FPE_Sts.CompareGeneratedCode) {
								Idea2Text.deletePrjFile(FPE_Sts, FPE_Sts.DestDrivDirectory.toString() + TmpFileName);
							}
						}
						TmpFileName.setLength(0);
						TmpFileName.append(NAME);
						TmpFileName.append('.');
						TmpFileName.append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE));
						if (TmpImplmnt.count() > 0) {
							SavedSuccessfuly = Names.saveToTempFile(FPE_Sts, TmpImplmnt,
									FPE_Sts.DestTempDirectory.toString() + TmpFileName, NAME.toString(), TempFilePath);
							if (!SavedSuccessfuly) {
								Cpu.addGenerError(PEtypes.TErrorType.errERROR, "Error in writing implementation of the main module");
							}else {
								TempFileList.addIntVal(TempFilePath + "=" +  FPE_Sts.DestDrivDirectory + TmpFileName, 7);
							}
							TmpImplmnt.clear();
						}else {
							Names.removeTemporaryFile(FPE_Sts, FPE_Sts.DestTempDirectory.toString() + TmpFileName, false);
							if (!FPE_Sts.CompareGeneratedCode) {
								Idea2Text.deletePrjFile(FPE_Sts, FPE_Sts.DestDrivDirectory.toString() + TmpFileName);
							}
						}
						TmpFileName.setLength(0);
						TmpFileName.append(NAME);
						TmpFileName.append('.');
						TmpFileName.append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extASMBL));
						if (TmpAssmblr.count() > 0) {
							SavedSuccessfuly = Names.saveToTempFile(FPE_Sts, TmpAssmblr,
									FPE_Sts.DestTempDirectory.toString() + TmpFileName, NAME.toString(), TempFilePath);
							if (!SavedSuccessfuly) {
								Cpu.addGenerError(PEtypes.TErrorType.errERROR, "Error in writing assembler module");
							}else {
								TempFileList.addIntVal(TempFilePath + "=" +  FPE_Sts.DestDrivDirectory + TmpFileName, 7);
							}
							TmpAssmblr.clear();
						}else {
							Names.removeTemporaryFile(FPE_Sts, FPE_Sts.DestTempDirectory.toString() + TmpFileName, false);
							if (!FPE_Sts.CompareGeneratedCode) {
								Idea2Text.deletePrjFile(FPE_Sts, FPE_Sts.DestDrivDirectory.toString() + TmpFileName);
							}
						}
					}/*end for*/
				}finally {
					TmpTimeStampLines.Destroy();
					MPP.Destroy();
				}
			}
			FPE_Sts.GenSharedModuleList.assign(GenShrModuleList);

			subMonitor.worked(1);

			processExtraUserModules(ExtraUserModules);
			Cpu.updateGlobalDefines_ExternalModules(true);

			for (Ind = getFUsrProgList().count(); --Ind >= 0;) {
				Prog = (TProgram)getFUsrProgList().get(Ind);
				/* extra files are added into extra list */
				if (Prog.getProgEnabled() && (Prog instanceof TUserProgram) && !(((TUserProgram)Prog).CreatedFromExtraFile)) {
					NewGen_User_Modules.add(Utils_Files.extractFileNameOnly(((TUserProgram)Prog).getFileNameWithExt()));
				}
			}

			// SYSTEM_PPOINTER stands in for by-reference parameters. The callee may replace any of
			// these lists, so every local is re-read from .val afterwards. The same pattern
			// follows smartUpdateExtModule below.
			SYSTEM_PPOINTER refExtraUserModules = new SYSTEM_PPOINTER(ExtraUserModules);
			SYSTEM_PPOINTER refTempFileList = new SYSTEM_PPOINTER(TempFileList);
			SYSTEM_PPOINTER refAll_Modules = new SYSTEM_PPOINTER(All_Modules);
			SYSTEM_PPOINTER refGenAll_Modules = new SYSTEM_PPOINTER(GenAll_Modules);
			SYSTEM_PPOINTER refNewGen_User_Modules = new SYSTEM_PPOINTER(NewGen_User_Modules);
			SYSTEM_PPOINTER refGen_User_Modules = new SYSTEM_PPOINTER(Gen_User_Modules);
			processExtraUserModules_Code(refExtraUserModules, refTempFileList,
					refAll_Modules, refGenAll_Modules,
					refNewGen_User_Modules, refGen_User_Modules);
			ExtraUserModules = (TStringList) refExtraUserModules.val;
			TempFileList = (TStringList) refTempFileList.val;
			All_Modules = (TStringList) refAll_Modules.val;
			GenAll_Modules = (TStringList) refGenAll_Modules.val;
			NewGen_User_Modules = (TStringList) refNewGen_User_Modules.val;
			Gen_User_Modules = (TStringList) refGen_User_Modules.val;

			// For smart main module updates, the existing file in the current event directory is
			// merged first. Otherwise the file under the previous main module name in the previous
			// event directory is merged, which covers a renamed module or a moved directory.
			if (FPE_Sts.MainModuleUpdate == Types.TOverWriteUserModules.oweSMART) {
				TmpMainCode = new TStringList();
				try{
					OverWriteMain = false;
					MainModuleFileName = FPE_Sts.projectMainModuleName + "." + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE);
					if (Idea2Text.prjFileExists(FPE_Sts,
							FPE_Sts.DestEvntDirectory.toString() + MainModuleFileName.toString())) {
						TmpFileName.setLength(0);
						TmpFileName.append(FPE_Sts.DestEvntDirectory);
						TmpFileName.append(MainModuleFileName);
						Idea2Text.loadFromPrjFile(FPE_Sts, TmpMainCode, TmpFileName.toString());
						// An existing but empty main code file is simply overwritten.
						// OverWriteMain then also stops the existing header from being merged.
						if (TmpMainCode.count() == 0) {
							OverWriteMain = true;
						}else {
							if (FPE_Sts.GenUpdateUserModulesComments) {
								updateUserModuleAnsiCComment(TmpMainCode, MainImplmnt);
							}
							// The change description is always keyed by the current main module
							// file name, even when the text was loaded from the old name.
							smartRename(false, TmpMainCode, getUserModuleGenChangesDescr(MainModuleFileName), TmpFileName.toString(), false);
							smartEmbedCode(MainModuleFileName, TmpMainCode, MainImplmnt, MainEmbed, getUserModuleGenChangesDescr(MainModuleFileName));
							smartIncludes(TmpMainCode, MainImplmnt, All_Modules, GenAll_Modules, NewGen_User_Modules, Gen_User_Modules, getUserModuleGenChangesDescr(MainModuleFileName), FPE_Sts.projectMainModuleName, true);
							MainImplmnt.assign(TmpMainCode);
						}
					}else {
						if ((FPE_Sts.genProjectMainModuleName.length() != 0) &&
								Idea2Text.prjFileExists(FPE_Sts, FPE_Sts.GenDestEvntDirectory.toString() +
										FPE_Sts.genProjectMainModuleName + '.' + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE))) {
							TmpFileName.setLength(0);
							TmpFileName.append(FPE_Sts.GenDestEvntDirectory);
							TmpFileName.append(FPE_Sts.genProjectMainModuleName);
							TmpFileName.append('.');
							TmpFileName.append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE));
							Idea2Text.loadFromPrjFile(FPE_Sts, TmpMainCode, TmpFileName.toString());
							if (TmpMainCode.count() == 0) {
								OverWriteMain = true;
							}else {
								if (FPE_Sts.GenUpdateUserModulesComments) {
									updateUserModuleAnsiCComment(TmpMainCode, MainImplmnt);
								}
								smartRename(false, TmpMainCode, getUserModuleGenChangesDescr(MainModuleFileName), TmpFileName.toString(), false);
								smartIncludes(TmpMainCode, MainImplmnt, All_Modules, GenAll_Modules, NewGen_User_Modules, Gen_User_Modules, getUserModuleGenChangesDescr(MainModuleFileName), FPE_Sts.projectMainModuleName, true);
								MainImplmnt.assign(TmpMainCode);
							}
						}
					}
					// MainModuleFileName is reused for the header from here on.
					MainModuleFileName = FPE_Sts.projectMainModuleName + "." + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER);
					if (Idea2Text.prjFileExists(FPE_Sts,
							FPE_Sts.DestEvntDirectory.toString() + MainModuleFileName.toString())) {
						if (!OverWriteMain) {
							/**
							 *  If the code module is overwritten, the header is not updated
							 */
							TmpFileName.setLength(0);
							TmpFileName.append(FPE_Sts.DestEvntDirectory);
							TmpFileName.append(MainModuleFileName);
							Idea2Text.loadFromPrjFile(FPE_Sts, TmpMainCode, TmpFileName.toString());
							if (FPE_Sts.GenUpdateUserModulesComments) {
								updateUserModuleAnsiCComment(TmpMainCode, MainIntrfc);
							}
							smartRename(true, TmpMainCode, getUserModuleGenChangesDescr(MainModuleFileName), TmpFileName.toString(), false);
							smartIncludes(TmpMainCode, MainIntrfc, All_Modules, GenAll_Modules, NewGen_User_Modules, Gen_User_Modules, getUserModuleGenChangesDescr(MainModuleFileName), FPE_Sts.projectMainModuleName, false);
							MainIntrfc.assign(TmpMainCode);
						}
					}else {
						if ((FPE_Sts.genProjectMainModuleName.length() != 0) &&
								Idea2Text.prjFileExists(FPE_Sts, FPE_Sts.GenDestEvntDirectory.toString() +
										FPE_Sts.genProjectMainModuleName + '.' + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER))) {
							TmpFileName.setLength(0);
							TmpFileName.append(FPE_Sts.GenDestEvntDirectory);
							TmpFileName.append(FPE_Sts.genProjectMainModuleName);
							TmpFileName.append('.');
							TmpFileName.append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER));
							Idea2Text.loadFromPrjFile(FPE_Sts, TmpMainCode, TmpFileName.toString());
							if (FPE_Sts.GenUpdateUserModulesComments) {
								updateUserModuleAnsiCComment(TmpMainCode, MainIntrfc);
							}
							smartRename(true, TmpMainCode, getUserModuleGenChangesDescr(MainModuleFileName), TmpFileName.toString(), false);
							smartIncludes(TmpMainCode, MainIntrfc, All_Modules, GenAll_Modules, NewGen_User_Modules, Gen_User_Modules, getUserModuleGenChangesDescr(MainModuleFileName), FPE_Sts.projectMainModuleName, false);
							MainIntrfc.assign(TmpMainCode);
						}
					}
				}finally {
					TmpMainCode.Destroy();
				}
			}

			if (FPE_Sts.MainModuleUpdate != Types.TOverWriteUserModules.oweDONT_GENERATE) {
				/**
				 *  File header
				 */
				TmpFileName.setLength(0);
				TmpFileName.append(FPE_Sts.projectMainModuleName);
				TmpFileName.append('.');
				TmpFileName.append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER));
				if (MainIntrfc.count() > 0) {
					SavedSuccessfuly = Names.saveToTempFile(FPE_Sts, MainIntrfc,
							FPE_Sts.DestTempDirectory + TmpFileName.toString(), FPE_Sts.projectMainModuleName, TempFilePath);
					if (!SavedSuccessfuly) {
						Cpu.addGenerError(PEtypes.TErrorType.errERROR, "Error in writing to temporary file: \"" +
								FPE_Sts.DestTempDirectory + TmpFileName.toString() + "\"");
					}else {
						// Tag 4 marks the main module in the write loop, so its overwrite policy
						// comes from MainModuleUpdate.
						TempFileList.addIntVal(TempFilePath + "=" +  FPE_Sts.DestEvntDirectory + TmpFileName, 4);
					}
					MainIntrfc.clear();
				}else {
					Names.removeTemporaryFile(FPE_Sts, FPE_Sts.DestTempDirectory + TmpFileName.toString(), false);
				}
				/**
				 *  File body
				 */
				if (FPE_Sts.UserInterface != PEtypes.TUserInterface.uiMCU_INITIALIZATION || MainImplmnt.count() > 0) {
					TmpFileName.setLength(0);
					TmpFileName.append(FPE_Sts.projectMainModuleName);
					TmpFileName.append('.');
					TmpFileName.append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE));
					SavedSuccessfuly = Names.saveToTempFile(FPE_Sts, MainImplmnt,
							FPE_Sts.DestTempDirectory.toString() + TmpFileName.toString(), FPE_Sts.projectMainModuleName, TempFilePath);
					if (!SavedSuccessfuly) {
						Cpu.addGenerError(PEtypes.TErrorType.errERROR, "Error in writing to temporary file: \"" +
								FPE_Sts.DestTempDirectory + TmpFileName.toString() + "\"");
					}else {
						TempFileList.addIntVal(TempFilePath + "=" +  FPE_Sts.DestEvntDirectory + TmpFileName, 4);
					}
				}
				MainImplmnt.clear();
			}

			subMonitor.setTaskName("Generating code - processor module");

			// In demo mode these are warnings only; generation goes on with reduced output.
			if (Config.isDemoVersion(false,FPE_Sts)) {
				if (!Cpu.isLicenseSupported(false) ) {
					FPE_Sts.ErrAdapter.addOwnerError(516, "Code Generator",
							"Processor Component license not found (" + Cpu.getCurrentLicence() + "). It's not possible to generate full code.");
				}else {
					FPE_Sts.ErrAdapter.addOwnerError(516, "Processor Expert DEMO",
							"Processor Expert is in DEMO mode, it's not possible to generate full code.");
				}
			}

			if (Cpu.getCompErrorsOnly() == 0) { /* Generating modules */
				MP.resetPrgDefines();
				Cpu.updatePrgDefines( false);
				if (initProject) {
					// This define is present only when the project is being initialized.
					Cpu.PrgDefines.addDefine("InitLorriDorProject_FirstGeneration", "");
				}

				/**
				 *  define shared event handlers
				 */
				TStringList sharedEventHandlers_StrList = new TStringList();
				TStringList sharedEventSymbols_StrList =  new TStringList();
				for (SharedEventHandler sharedEventHandler : sharedEventHandlers) {
					sharedEventHandlers_StrList.add(sharedEventHandler.getSharedEventName());
					sharedEventSymbols_StrList.add(sharedEventHandler.getSharedEventSymbol());
					Cpu.PrgDefines.addDefine("SharedEventHandlers_SrcCompName_"+sharedEventHandler.getSharedEventName(),
							sharedEventHandler.getSourceComponentName());

					TStringList SharedEventHandlers_ComponentNames = new TStringList();
					SharedEventHandlers_ComponentNames.addAll(sharedEventHandler.getHandlers_ComponentNames());

					Cpu.PrgDefines.addList("SharedEventHandlers_DST_" + sharedEventHandler.getSharedEventName(),
							new TListInfo(Macros.TListType.ltSTRINGLIST, SharedEventHandlers_ComponentNames));

					TStringList SharedEventHandlers_EventNames = new TStringList();
					SharedEventHandlers_EventNames.addAll(sharedEventHandler.getHandlers_EventNames());

					Cpu.PrgDefines.addList("SharedEventHandlers_" + sharedEventHandler.getSharedEventName(),
							new TListInfo(Macros.TListType.ltSTRINGLIST, SharedEventHandlers_EventNames));
				}

				Cpu.PrgDefines.addList("SharedEventHandlers", new TListInfo(Macros.TListType.ltSTRINGLIST, sharedEventHandlers_StrList));
				Cpu.PrgDefines.addList("SharedEventSymbols", new TListInfo(Macros.TListType.ltSTRINGLIST, sharedEventSymbols_StrList));
				Cpu.GeneratedNow = true;

				if (FPE_Sts.McuInit) {
					FPE_Sts.ErrAdapter.addOwnerError(516, "Code Generator",
							"Device Initialization is obsolete and might not be supported in next release");
					if (FPE_Sts.McuInitOptions.GenModuleName.length() == 0) {
						Cpu.PrgDefines.addDefine("PE_DeviceInit_ModuleName", "MCUinit");
						subMonitor.setTaskName("Generating code - " + "MCUinit".toString());
					}else {
						Cpu.PrgDefines.addDefine("PE_DeviceInit_ModuleName", FPE_Sts.McuInitOptions.GenModuleName.toString());
						subMonitor.setTaskName("Generating code - " + FPE_Sts.McuInitOptions.GenModuleName.toString());
					}
				}

				// The CPU gets null in place of ExtraUserModules, unlike the components.
				Cpu.genCode(MPP_Cmpnt, TempFileList, ExtraFileList, null, Event_Modules, ISRs);
				AllTimeStampLines.addStrings(Cpu.TimeStampLines);/* local only */
				// The previous usage info list is destroyed and replaced by the list the macro
				// processor produced in this run.
				SysUtils.DestroyNotNil(FPE_Sts.McuInitUsageInfoList);
				FPE_Sts.McuInitUsageInfoList = null;
				FPE_Sts.McuInitUsageInfoList = FPE_Sts.MP.getList("PE_MCU_INIT_CODE_USAGE_INFO_DLG");
			}else {
				Cpu.addGenerError(PEtypes.TErrorType.errERROR,
						"There are errors in this component, it is impossible to generate code");
			}
			subMonitor.worked(1);

			MP.resetPrgDefines();
			subMonitor.setTaskName("Generating code - event handlers");
			if (subMonitor.isCanceled()) {
				FPE_Sts.ErrAdapter.addOwnerError(513, "Code Generator", "Code generation canceled by the user");
				return false;
			}
			for (EvntModIndex = Event_Modules.count(); --EvntModIndex >= 0;) {
				generateEventModule(Event_Modules.get(EvntModIndex), (TStringList)Event_Modules.getObject(EvntModIndex), TempFileList,
						All_Modules, GenAll_Modules, NewGen_User_Modules, Gen_User_Modules, HelpFile, Comment, ISRs);
			} /* end of Events modules */
			MP.resetPrgDefines();
			MP.clearLocalDefines();

			// The flag is restored in finally so an exception cannot leave project checks
			// disabled.
			wasPrjCheckDisbld = ProjectCheckDisabled;
			try{
				ProjectCheckDisabled = true;
				updateExternalModules(ExtraFileList, FPE_Sts.GenExtraFileList, DelUnusedGeneratedFiles);
			}finally {
				ProjectCheckDisabled = wasPrjCheckDisbld;
			}
			// GenExtraFileList keeps pair names minus linked files. The loop counts down because
			// entries are deleted.
			FPE_Sts.GenExtraFileList.assign(ExtraFileList);/* pair names */
			/** Extra files */
			for (Ind = FPE_Sts.GenExtraFileList.count(); --Ind >= 0;) {
				if (FPE_Sts.GenExtraFileList.getIntVal(Ind) == TExtraFile.TExtraFileType.extraLINKED_FILE.ordinal()) {
					FPE_Sts.GenExtraFileList.delete(Ind);
				}
			}
			// For enabled user programs the event-program branch is skipped through continue. Only
			// user modules that the project itself does not generate are smart-updated.
			for (Ind = getFUsrProgList().count(); --Ind >= 0;) {
				Prog = (TProgram)getFUsrProgList().get(Ind);
				if (Prog.getProgEnabled() && (Prog instanceof TUserProgram)) {
					if ((FPE_Sts.OtherUserModulesUpdate == Types.TOverWriteUserModules.oweSMART) &&
							(!(((TUserProgram)Prog).FGenUserModule))) {
						SYSTEM_PPOINTER refAll = new SYSTEM_PPOINTER(All_Modules);
						SYSTEM_PPOINTER refGenAll = new SYSTEM_PPOINTER(GenAll_Modules);
						SYSTEM_PPOINTER refNewGenUser = new SYSTEM_PPOINTER(NewGen_User_Modules);
						SYSTEM_PPOINTER refGenUser = new SYSTEM_PPOINTER(Gen_User_Modules);
						smartUpdateExtModule(((TUserProgram)Prog).FExt == PEtypes.TExtType.extHEADER, false,  ((TUserProgram)Prog).getFileNameWithPath(),
								refAll, refGenAll, refNewGenUser, refGenUser);
						All_Modules = (TStringList) refAll.val;
						GenAll_Modules = (TStringList) refGenAll.val;
						NewGen_User_Modules = (TStringList) refNewGenUser.val;
						Gen_User_Modules = (TStringList) refGenUser.val;
					}
					continue;
				}
				// Event modules that exist on disk but were not generated this run are still
				// smart-updated, so their includes follow the current module set.
				if ((Prog instanceof TEventProgram) && (Event_Modules.indexOf(Prog.getNodeName()) < 0) &&
						(FPE_Sts.EventModulesUpdate == Types.TOverWriteUserModules.oweSMART)) {
					/* event modules which are not generated now */
					String curFileName = FPE_Sts.DestEvntDirectory + ((TEventProgram)Prog).getNodeName() + "." +
							Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE);
					if (Idea2Text.prjFileExists(FPE_Sts, curFileName)) {
						SYSTEM_PPOINTER refAll = new SYSTEM_PPOINTER(All_Modules);
						SYSTEM_PPOINTER refGenAll = new SYSTEM_PPOINTER(GenAll_Modules);
						SYSTEM_PPOINTER refNewGenUser = new SYSTEM_PPOINTER(NewGen_User_Modules);
						SYSTEM_PPOINTER refGenUser = new SYSTEM_PPOINTER(Gen_User_Modules);
						smartUpdateExtModule(false, true, curFileName, refAll, refGenAll, refNewGenUser, refGenUser);
						All_Modules = (TStringList) refAll.val;
						GenAll_Modules = (TStringList) refGenAll.val;
						NewGen_User_Modules = (TStringList) refNewGenUser.val;
						Gen_User_Modules = (TStringList) refGenUser.val;
					}
					curFileName = FPE_Sts.DestEvntDirectory + ((TEventProgram)Prog).getNodeName() + "." +
							Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER);
					if (Idea2Text.prjFileExists(FPE_Sts, curFileName)) {
						SYSTEM_PPOINTER refAll = new SYSTEM_PPOINTER(All_Modules);
						SYSTEM_PPOINTER refGenAll = new SYSTEM_PPOINTER(GenAll_Modules);
						SYSTEM_PPOINTER refNewGenUser = new SYSTEM_PPOINTER(NewGen_User_Modules);
						SYSTEM_PPOINTER refGenUser = new SYSTEM_PPOINTER(Gen_User_Modules);
						smartUpdateExtModule(true, true, curFileName, refAll, refGenAll, refNewGenUser, refGenUser);
						All_Modules = (TStringList) refAll.val;
						GenAll_Modules = (TStringList) refGenAll.val;
						NewGen_User_Modules = (TStringList) refNewGenUser.val;
						Gen_User_Modules = (TStringList) refGenUser.val;
					}
				}
			} /* end of Prog */

			/* Check of duplicated generated file names */
			for (Ind = TempFileList.count(); --Ind >= 0;) {
				TmpFileName.setLength(0);
				TmpFileName.append(Utils_Files.getSubDirOrDir(FPE_Sts.DestEvntDirectory.toString(), TempFileList.getValue(Ind)));
				// Every TempFileList int value must be a valid TTempGeneratedFileType ordinal, or
				// values()[] throws. The tags 0, 4 and 7 used above follow this rule.
				PEtypes.TTempGeneratedFileType TGFT = PEtypes.TTempGeneratedFileType.values()[TempFileList.getIntVal(Ind)];
				// Generated code, assembler or header files that are not user modules must not
				// share a base name with an enabled user module that the project itself does not
				// generate.
				if (TGFT != PEtypes.TTempGeneratedFileType.tgftMAIN_MODULE
						&& TGFT != PEtypes.TTempGeneratedFileType.tgftEVENT_MODULE
						&& TGFT != PEtypes.TTempGeneratedFileType.tgftOTHER_USER_MODULE
						&& (Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE).equalsIgnoreCase(Utils_Files.extractFileExtWithoutDot(TmpFileName.toString()))
								|| Config.getDestExt(FPE_Sts, PEtypes.TExtType.extASMBL).equalsIgnoreCase(Utils_Files.extractFileExtWithoutDot(TmpFileName.toString()))
								|| Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER).equalsIgnoreCase(Utils_Files.extractFileExtWithoutDot(TmpFileName.toString())))) {
					for (Ind2 = getFUsrProgList().count(); --Ind2 >= 0;) {
						Prog = (TProgram)getFUsrProgList().get(Ind2);
						if (Prog.getProgEnabled() && (Prog instanceof TUserProgram) && !((TUserProgram)Prog).FGenUserModule
								&& Utils_Files.extractFileNameOnly(TmpFileName.toString()).equalsIgnoreCase(Prog.getNodeName())) {
							FPE_Sts.ErrAdapter.addOwnerError(513, Utils_Files.extractFileNameOnly(TmpFileName.toString()),
									"User module name \"" + Prog.getNodeName() +
									"\" is duplicated with another module generated by Processor Expert. It's not possible to generate code for the current project name.");
							Result = false;
						}
					}
				}
				for (Ind2 = Ind; --Ind2 >= 0;) {
					if (Utils_Files.getSubDirOrDir(FPE_Sts.DestEvntDirectory.toString(), TempFileList.getValue(Ind2))
							.equalsIgnoreCase(TmpFileName.toString())) {
						Result = false;
						FPE_Sts.ErrAdapter.addOwnerError(513, SysUtils.ExtractFileName(TmpFileName.toString()),
								"File name is duplicated in the project.");
					}
				}
			}

			if (subMonitor.isCanceled()) {
				FPE_Sts.ErrAdapter.addOwnerError(513, "Code Generator", "Code generation canceled by the user");
				return false;
			}

			// This list exists only when automatic deletion of unused previously generated files
			// is enabled.
			delUnusedLinkedFiles4ProjectInfo = (DelUnusedGeneratedFiles != null) ? new TStringList(0) : null;
			// Linked files are updated only when this run added no non-tool errors.
			if (FPE_Sts.ErrAdapter.getNumNonToolErrors() <= Begin_Errors) {
				updateGenLinkedFiles(ExtraFileList, delUnusedLinkedFiles4ProjectInfo);
			}
			// Only errors added since Begin_Errors count. Without new errors the static files are
			// synchronized and the temp files are written to the project.
			GeneratedWithErrors = (FPE_Sts.ErrAdapter.getNumNonToolErrors() > Begin_Errors);
			if (!GeneratedWithErrors) {
				subMonitor.setTaskName("Generating code - static files");
				Collection<SynchronizedFileAction> synchronizeActions = SynchronizedFileAction.createActionsAfterGeneneration(FPE_Sts,
						synchronizedStaticFilesRequirements, FPE_Sts.synchronizedStaticFiles);
				// No dialog is shown while a project is being created. Synchronized files that
				// would need confirmation are logged to the console instead.
				if (initProject) {
					for (SynchronizedFileAction action : synchronizeActions) {
						if (action.isVisibleInUI()) {
							Utils_Console.logConsoleError_CDE("The following synchronized static file requires confirmation during project creation: " +
									action.getPrjFileName());
						}
					}
				}else {
					TrackChangesCompareHelper.openTrackChangesDialog(getEclipseProject(), synchronizeActions,
							"Please confirm creation/update/deletion of the following static project files:",
							"Static files: Track changes");
				}
				FPE_Sts.synchronizedStaticFiles = SynchronizedFileAction.applySynchronizeActions(FPE_Sts, synchronizeActions);

				subMonitor.setTaskName("Generating code - write generated code to disk");
				AllTimeStampLines.setSorted(true);
				// In smart mode GenBackup.pak is rebuilt from scratch on every generation. Each
				// time stamp line is stored as "line=intval"; for example a line "X" with int
				// value 3 becomes "X=3".
				if (FPE_Sts.OverWriteBeanDrivers == Types.TOverWriteComponentDrivers.owdSMART) {
					Idea2Text.deletePrjFile(FPE_Sts, FPE_Sts.DestDrivDirectory + "GenBackup.pak");
					Idea2Text.deletePrjFile(FPE_Sts, FPE_Sts.DestDrivDirectory.toString() + "GenBackup.pak" + ".Index");
					NewBckupPak = new TPrsrvUsrChngsFilePakAdapter(FPE_Sts.DestDrivDirectory.toString() + "GenBackup.pak", false);
					TmpTimeStampLines = new TStringList();
					try{
						TmpTimeStampLines.assign(AllTimeStampLines);
						Ind = TmpTimeStampLines.count();
						while (Ind > 0) {
							Ind--;
							TimeStampLine.setLength(0);
							TimeStampLine.append(TmpTimeStampLines.get(Ind));
							TmpTimeStampLines.put(Ind, TimeStampLine + "=" + String.valueOf(TmpTimeStampLines.getIntVal(Ind)));
						}
						NewBckupPak.addItem("AllTimeStampLines.#$%(;", TmpTimeStampLines);
					}finally {
						TmpTimeStampLines.Destroy();
					}
				}
				if (!FPE_Sts.CompareGeneratedCode) {
					if (Comment.count() > 0) {
						Idea2Text.saveToFile(FPE_Sts, Comment, FPE_Sts.DestDocuDirectory.toString() + FPE_Sts.ProjectName +
								"_Comments." + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extTEXT_DOC));
					}else {
						Idea2Text.deletePrjFile(FPE_Sts, FPE_Sts.DestDocuDirectory.toString() + FPE_Sts.ProjectName +
								"_Comments." + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extTEXT_DOC));
					}
					NAME.setLength(0);
					NAME.append(FPE_Sts.DestBinrDirectory);
					NAME.append(FPE_Sts.ProjectName);
					/* remove trailing empty lines */
					while (Linker.count() > 0 && SysUtils.Trim(Linker.get(Linker.count() - 1)).length() == 0) {
						Linker.delete(Linker.count() - 1);
					}
					if (Config.getDestExt(FPE_Sts, PEtypes.TExtType.extLINKER).length() != 0 && Linker.count() > 0) {
						Ext.setLength(0);
						Ext.append('.');
						Ext.append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extLINKER));
						// Here the temp directory and a base name are passed; the resulting temp
						// path comes back in TmpFileName.
						SavedSuccessfuly = Names.saveToTempFile(FPE_Sts, Linker, FPE_Sts.DestTempDirectory.toString(), "Lnkr", TmpFileName);
						if (SavedSuccessfuly) {
							TempFileList.addIntVal(TmpFileName + "=" + NAME + Ext, 0);
							FPE_Sts.GenLinker = true;
						}
					}else {
						FPE_Sts.GenLinker = false;
					}
					while (Maker.count() > 0 && SysUtils.Trim(Maker.get(Maker.count() - 1)).length() == 0) {
						Maker.delete(Maker.count() - 1);
					}
					if (Config.getDestExt(FPE_Sts, PEtypes.TExtType.extMAKEFILE).length() != 0 && Maker.count() > 0) {
						Ext.setLength(0);
						Ext.append('.');
						Ext.append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extMAKEFILE));
						SavedSuccessfuly = Names.saveToTempFile(FPE_Sts, Maker, FPE_Sts.DestTempDirectory.toString(), "Mkfl", TmpFileName);
						if (SavedSuccessfuly) {
							TempFileList.addIntVal(TmpFileName + "=" + NAME + Ext, 0);
							FPE_Sts.GenMakefile = true;
						}
					}else {
						FPE_Sts.GenMakefile = false;
					}
				}
				MoveFromTempList = new TStringList();
				MoveFromTempList_Checked = new TStringList();
				for (Ind = TempFileList.count(); --Ind >= 0;) {
					New_FileName.setLength(0);
					New_FileName.append(TempFileList.getValue(Ind));
					PEtypes.TTempGeneratedFileType TGFT = PEtypes.TTempGeneratedFileType.values()[TempFileList.getIntVal(Ind)];
					/* ordinal 2: module which is not written; ordinals 4, 5, 6: main, event and other user modules */
					switch (TGFT.ordinal()) {
					case 2:
					{
						ListOfDontWriteModules.add(New_FileName.toString());
						if (FPE_Sts.OverWriteBeanDrivers == Types.TOverWriteComponentDrivers.owdSMART) {
							Content = new TStringList();
							Idea2Text.loadFromPrjFile(FPE_Sts, Content, TempFileList.getName(Ind));
							// NewBckupPak exists exactly when OverWriteBeanDrivers is owdSMART and
							// the code was generated without errors. Those are the same conditions
							// that guard this branch.
							assert NewBckupPak != null;
							if (New_FileName.toString().startsWith(FPE_Sts.DestDrivDirectory.toString())) {
								// SYSTEM.Copy is 1-based, so length+1 starts right after the
								// directory prefix, and at most 1024 characters are taken. For
								// example, a prefix "Drv\" of 4 characters and a file "Drv\A.c"
								// give the key "A.c".
								NewBckupPak.addItem(SYSTEM.Copy(New_FileName.toString(), FPE_Sts.DestDrivDirectory.length() + 1, 1024), Content);
							}else if (New_FileName.toString().startsWith(FPE_Sts.ProjectDirectory.toString())) {
								NewBckupPak.addItem(String.valueOf(Utils_Files.relDirFromSubDir(new StringBuffer().append(FPE_Sts.RelDestDrivDirectory)))
										+ SYSTEM.Copy(New_FileName.toString(), FPE_Sts.ProjectDirectory.length() + 1, 1024), Content);
							}else {
								NewBckupPak.addItem(New_FileName.toString(), Content);
							}
							Content.Destroy();
						}
						continue;
					}
					case 4:
					case 5:
					case 6:
					{
						switch (TGFT.ordinal()) {
						case 4:
							UsrModuleUpdate = FPE_Sts.MainModuleUpdate;
							break;
						case 5:
							UsrModuleUpdate = FPE_Sts.EventModulesUpdate;
							break;
						case 6:
							UsrModuleUpdate = FPE_Sts.OtherUserModulesUpdate;
							break;
						default:
							DelphiSystem.Assert(false, "updateGenProjectInfo: false");
							break;
						}
						SYSTEM_PPOINTER refAllTimeStampLines = new SYSTEM_PPOINTER(AllTimeStampLines);
						AnyChange = renameUserModuleExt(TempFileList.getName(Ind), New_FileName.toString(),
								FPE_Sts.GenDestEvntDirectory + SysUtils.ExtractFileName(New_FileName.toString()),
								UsrModuleUpdate, refAllTimeStampLines);
						AllTimeStampLines = (TStringList) refAllTimeStampLines.getValUnchecked();
						if (AnyChange) {
							// In compare mode a differing user module is reported, and the old and
							// new copies are saved; nothing is written to the project.
							if (FPE_Sts.CompareGeneratedCode) {
								FPE_Sts.ErrAdapter.addError(PEtypes.TErrorType.errINTERNAL,
										"File is different: \"" + New_FileName + "\" (user module)", null);
								if (FPE_Sts.AllPrjCmp_AskShowDifferencs) {
									String prjRelativeName = getEclipseProject().getName() + File.separator +
											Utils_Files.getSubDirOrDir(getProjectDir(), New_FileName.toString());
									EditorHelper.openCompareEditor(prjRelativeName, new Path(New_FileName.toString()),
											new Path(TempFileList.getName(Ind)));
									EclipseUIintfc.ecl_zprava(FPE_Sts, InfoWin.TZpravaFlag.zprTYPE_QUESTION, InfoWin.zprINFO_BUTTONS,
											"File is different: " + New_FileName.toString() + " and " + TempFileList.getName(Ind) + ".");
								}
								saveGeneratedOldNewFiles(New_FileName.toString(), TempFileList.getName(Ind));
								continue;
							}
							// When the event directory differs from the one used by the previous
							// generation, the file is moved in directly without a confirmation
							// entry.
							if (!FPE_Sts.GenDestEvntDirectory.toString().equalsIgnoreCase(FPE_Sts.DestEvntDirectory.toString())) {
								Idea2Text.moveFile(FPE_Sts, TempFileList.getName(Ind), New_FileName.toString());
								continue;
							}
							// SYSTEM.Delete is 1-based. This strips the project directory prefix
							// so the confirmation list holds project-relative names.
							if (Utils_Text.beginsWith_CaseInsens(New_FileName.toString(), FPE_Sts.ProjectDirectory.toString())) {
								SYSTEM.Delete(New_FileName, 1, FPE_Sts.ProjectDirectory.length());
							}
							MoveFromTempList.addIntVal(New_FileName.toString(), Ind);
							MoveFromTempList_Checked.add(New_FileName.toString());
						}
						continue;
					}
					default:
						Bean = null;
						if (TGFT == PEtypes.TTempGeneratedFileType.tgftBEAN) {
							if (FPE_Sts.OverWriteBeanDrivers == Types.TOverWriteComponentDrivers.owdSMART) {
								Content = new TStringList();
								Idea2Text.loadFromPrjFile(FPE_Sts, Content, TempFileList.getName(Ind));
								assert NewBckupPak != null;
								if (New_FileName.toString().startsWith(FPE_Sts.DestDrivDirectory.toString())) {
									NewBckupPak.addItem(SYSTEM.Copy(New_FileName.toString(), FPE_Sts.DestDrivDirectory.length() + 1, 1024), Content);
								}else if (New_FileName.toString().startsWith(FPE_Sts.ProjectDirectory.toString())) {
									NewBckupPak.addItem(String.valueOf(Utils_Files.relDirFromSubDir(new StringBuffer().append(FPE_Sts.RelDestDrivDirectory)))
											+ SYSTEM.Copy(New_FileName.toString(), FPE_Sts.ProjectDirectory.length() + 1, 1024), Content);
								}else {
									NewBckupPak.addItem(New_FileName.toString(), Content);
								}
								Content.Destroy();
							}
							/* find the component of the file */
							while ((Bean = getNextEnabledCompnt(Bean)) != null
									&& !Bean.getCompName().equalsIgnoreCase(Utils_Files.extractFileNameOnly(New_FileName.toString()))) {}
						}
						// Modules listed in DontWriteGeneratedModules are skipped only when their
						// file already exists; emptying New_FileName suppresses the write. When
						// the file is missing it is still written, with a warning.
						if ((TGFT == PEtypes.TTempGeneratedFileType.tgftOTHER || TGFT == PEtypes.TTempGeneratedFileType.tgftSHARED_MODULE)
								&& DontWriteGeneratedModules.indexOf(Utils_Files.extractFileNameOnly(New_FileName.toString())) >= 0) {
							if (!Idea2Text.prjFileExists(FPE_Sts, New_FileName.toString())) {
								FPE_Sts.ErrAdapter.addOwnerError(516, "Code Generator",
										"Generation of module \"" + Utils_Files.extractFileNameOnly(New_FileName.toString()) +
										"\" is disabled, but the following file was created: " + New_FileName);
							}else {
								ListOfDontWriteModules.add(New_FileName.toString());
								New_FileName.setLength(0);
							}
						}
						if (New_FileName.length() != 0) {
							if (FPE_Sts.McuInit) {
								localVar.setLength(0);
								localVar.append(FPE_Sts.DestEvntDirectory);
								localVar.append(SysUtils.ExtractFileName(New_FileName.toString()));
								New_FileName.setLength(0);
								New_FileName.append(localVar);
								SYSTEM_PPOINTER refAllTimeStampLines = new SYSTEM_PPOINTER(AllTimeStampLines);
								SYSTEM_PPOINTER refPrevBckupPak = new SYSTEM_PPOINTER(PrevBckupPak);
								AnyChange = moveFileFromTempExt(FPE_Sts.GenDestEvntDirectory.toString(), FPE_Sts.DestEvntDirectory.toString(),
										TempFileList.getName(Ind), New_FileName.toString(), ISRs, Bean, ShowMcuInitGeneratedFiles,
										refAllTimeStampLines, CurCompilerDesc, refPrevBckupPak);
								PrevBckupPak = (TPrsrvUsrChngsFilePakAdapter) refPrevBckupPak.getValUnchecked();
								AllTimeStampLines = (TStringList) refAllTimeStampLines.getValUnchecked();
							}else {
								SYSTEM_PPOINTER refAllTimeStampLines = new SYSTEM_PPOINTER(AllTimeStampLines);
								SYSTEM_PPOINTER refPrevBckupPak = new SYSTEM_PPOINTER(PrevBckupPak);
								AnyChange = moveFileFromTempExt(FPE_Sts.GenDestDrivDirectory.toString(), FPE_Sts.DestDrivDirectory.toString(),
										TempFileList.getName(Ind), New_FileName.toString(), ISRs, Bean, ShowMcuInitGeneratedFiles,
										refAllTimeStampLines, CurCompilerDesc, refPrevBckupPak);
								PrevBckupPak = (TPrsrvUsrChngsFilePakAdapter) refPrevBckupPak.getValUnchecked();
								AllTimeStampLines = (TStringList) refAllTimeStampLines.getValUnchecked();
							}
							if (AnyChange) {
								// A changed file in an unmoved driver directory waits for
								// confirmation. Otherwise the old file is deleted and the temp
								// file moved in; when the delete fails the file is left untouched.
								if (TGFT != PEtypes.TTempGeneratedFileType.tgftGEN_INFO
										&& FPE_Sts.GenDestDrivDirectory.toString().equalsIgnoreCase(FPE_Sts.DestDrivDirectory.toString())) {
									if (Utils_Text.beginsWith_CaseInsens(New_FileName.toString(), FPE_Sts.ProjectDirectory.toString())) {
										SYSTEM.Delete(New_FileName, 1, FPE_Sts.ProjectDirectory.length());
									}
									MoveFromTempList.addIntVal(New_FileName.toString(), Ind);
									MoveFromTempList_Checked.add(New_FileName.toString());
									continue;
								}
								if (Idea2Text.prjFileExists(FPE_Sts, New_FileName.toString())
										&& !Idea2Text.deletePrjFile(FPE_Sts, New_FileName.toString())) {
									continue;
								}
								Idea2Text.moveFile(FPE_Sts, TempFileList.getName(Ind), New_FileName.toString());
							}
						}
						continue;
					}
				}
				/* files not confirmed for writing */
				if (MoveFromTempList.count() > MoveFromTempList_Checked.count()) {
					for (Ind = MoveFromTempList.count(); --Ind >= 0;) {
						if (MoveFromTempList_Checked.indexOf(MoveFromTempList.get(Ind)) < 0) {
							ListOfDontWriteModules.add(TempFileList.getValue(MoveFromTempList.getIntVal(Ind)));
						}
					}
				}
				for (Ind = MoveFromTempList_Checked.count(); --Ind >= 0;) {
					// The int value stored with each MoveFromTempList entry is its TempFileList
					// index. This maps a confirmed relative name back to its temp/final pair.
					Ind2 = MoveFromTempList.getIntVal(MoveFromTempList.indexOf(MoveFromTempList_Checked.get(Ind)));
					New_FileName.setLength(0);
					New_FileName.append(TempFileList.getValue(Ind2));
					if (!Idea2Text.moveFile(FPE_Sts, TempFileList.getName(Ind2), New_FileName.toString())) {
						FPE_Sts.ErrAdapter.addOwnerError(516, "Code Generator",
								"Error during writing to file: " + New_FileName);
					}
				}
				for (Ind = TempFileList.count(); --Ind >= 0;) {
					Names.removeTemporaryFile(FPE_Sts, TempFileList.getName(Ind), false);
				}
				SysUtils.DestroyNotNil(PrevBckupPak);
				PrevBckupPak = null;
				// The backup from the previous run is dropped. The adapter is destroyed before its
				// files are moved, and the new pak becomes ~LASTGEN only in smart mode.
				Idea2Text.deletePrjFile(FPE_Sts, FPE_Sts.DestDrivDirectory.toString() + "~LASTGEN\\" + "GenBackup.pak");
				Idea2Text.deletePrjFile(FPE_Sts, FPE_Sts.DestDrivDirectory.toString() + "~LASTGEN\\" + "GenBackup.pak" + ".Index");
				if (NewBckupPak != null) {
					SysUtils.DestroyNotNil(NewBckupPak);
					NewBckupPak = null;
					if (FPE_Sts.OverWriteBeanDrivers == Types.TOverWriteComponentDrivers.owdSMART) {
						SysUtils.ForceDirectories(FPE_Sts.DestDrivDirectory + "~LASTGEN\\");
						Idea2Text.moveFile(FPE_Sts, FPE_Sts.DestDrivDirectory + "GenBackup.pak",
								FPE_Sts.DestDrivDirectory.toString() + "~LASTGEN\\" + "GenBackup.pak");
						Idea2Text.moveFile(FPE_Sts, FPE_Sts.DestDrivDirectory.toString() + "GenBackup.pak" + ".Index",
								FPE_Sts.DestDrivDirectory.toString() + "~LASTGEN\\" + "GenBackup.pak" + ".Index");
					}else {
						Idea2Text.deletePrjFile(FPE_Sts, FPE_Sts.DestDrivDirectory + "GenBackup.pak");
						Idea2Text.deletePrjFile(FPE_Sts, FPE_Sts.DestDrivDirectory.toString() + "GenBackup.pak" + ".Index");
					}
				}
				if (!FPE_Sts.CompareGeneratedCode && Config.getDestExt(FPE_Sts, PEtypes.TExtType.extPROJECT).length() != 0) {
					saveExtProject(ProjectSlist);
				}
				updateGenDirectoriesInfo();
			}

			subMonitor.setTaskName("Generating code - project info");
			updateGenProjectInfo();
			generateSignals();

			if (subMonitor.isCanceled()) {
				FPE_Sts.ErrAdapter.addOwnerError(513, "Code Generator", "Code generation canceled by the user");
				return false;
			}

			// The error state is recomputed because the project info and signal steps above can
			// add errors.
			GeneratedWithErrors = (FPE_Sts.ErrAdapter.getNumNonToolErrors() > Begin_Errors);

			/**
			 *  Used scripts
			 */
			FPE_Sts.genUsedScriptFiles = MPP_Cmpnt.usedScripts;
			MPP_Cmpnt.usedScripts = null; /* the map belongs to FPE_Sts now */

			setLastGeneratedCpu(Cpu);/* set flag */
			fLastCompiledCpu = false;

			// The previous event module list, with its per-module objects, is freed. Ownership of
			// Event_Modules passes to FPE_Sts, and the local is nulled so the finally block does
			// not free it.
			Utils_Mem.clearStringsWithObjects(FPE_Sts.GenEventModules);     /* free objects */
			if (FPE_Sts.GenEventModules != null) {
				FPE_Sts.GenEventModules.Destroy();
			}
			FPE_Sts.GenEventModules = Event_Modules;
			Event_Modules = null;/* FPE_Sts.GenEventModules is owner */

			try{
				if (FPE_Sts.GenAllModules!= null)  {
					FPE_Sts.GenAllModules.Destroy();
				}
				// Ownership passes to FPE_Sts; the local is nulled so the finally block does not
				// destroy it.
				FPE_Sts.GenAllModules = All_Modules;
				All_Modules = null;/* FPE_Sts.GenAllModules is owner */

				if (FPE_Sts.GenBeanModules == null) {
					FPE_Sts.GenBeanModules = new TStringList();
				}else {
					FPE_Sts.GenBeanModules.clear();
				}
				if (FPE_Sts.GenUserModules != null) {
					FPE_Sts.GenUserModules.Destroy();
				}
				FPE_Sts.GenUserModules = NewGen_User_Modules;
				NewGen_User_Modules = null;/* FPE_Sts.GenUserModules is owner */

				// GeneratedNow becomes the persisted Generated flag. Only components that produced
				// their own module outside device-initialization mode are listed in
				// GenBeanModules.
				for (Bean = null; (Bean = getNextCompnt(Bean)) != null;) {
					Bean.setGenerated(Bean.GeneratedNow);
					if (Bean.getGenerated() && Bean.wasGeneratedComponentModule() && (!FPE_Sts.McuInit)) {
						FPE_Sts.GenBeanModules.add(Bean.getCompName());
						Bean.copyMethodPosToGenMethodPos();
					}
				}/*end while*/
				// Only the main CPU ends up marked as generated; all others are cleared.
				for (Ind = getFCpuList().count(); --Ind >= 0;) {
					((TCpu)getFCpuList().get(Ind)).setGenerated( false );
				}
				FMainCpu.setGenerated(true);

				/**
				 *  Update Project modification stamp after last generation
				 */
				FGenPrjModificationStamp = FPrjModificationStamp;
				saveGenerationInfo(!GeneratedWithErrors);
			}finally {
				// Whatever happens above, the per-module string lists hung on GenEventModules are
				// freed and their slots nulled. GenEventModules keeps only the event module names
				// between runs.
				for (Ind = FPE_Sts.GenEventModules.count() - 1; Ind >= 0; Ind--) {
					if ((TStringList)FPE_Sts.GenEventModules.getObject(Ind) != null) {
						((TStringList)FPE_Sts.GenEventModules.getObject(Ind)).Destroy();
					}
					FPE_Sts.GenEventModules.putObject(Ind, null);
				}
			}

			// The previous file list is copied first because
			// updateFilesToDeleteAfterCodeGeneration may change the list it gets. It is called on
			// the copy here and on the original at the deletion below. When the copy's call
			// returns false, project info gets no deletion list.
			if (DelUnusedGeneratedFiles != null) {
				delUnusedFiles4ProjectInfo = new TStringList(0);
				delUnusedFiles4ProjectInfo.addStrings(DelUnusedGeneratedFiles);
				if (!updateFilesToDeleteAfterCodeGeneration(
						delUnusedFiles4ProjectInfo, DelUnusedGeneratedInfoFiles,  WasGenPrjDir, WasGenDestEvntDirectory)) {
					delUnusedFiles4ProjectInfo = null;
				}
			}
			if (delUnusedLinkedFiles4ProjectInfo != null) {
				if (delUnusedFiles4ProjectInfo == null) {
					delUnusedFiles4ProjectInfo = delUnusedLinkedFiles4ProjectInfo;
				}else {
					delUnusedFiles4ProjectInfo.addStrings(delUnusedLinkedFiles4ProjectInfo);
				}
			}

			generateProjectInfo(FPE_Sts.GenExtraFileList,  delUnusedFiles4ProjectInfo);
			if (DelUnusedGeneratedFiles != null && updateFilesToDeleteAfterCodeGeneration(
					DelUnusedGeneratedFiles, DelUnusedGeneratedInfoFiles, WasGenPrjDir, WasGenDestEvntDirectory)) {
				/* delete the previously generated files which are not used any more */
				for (Ind = DelUnusedGeneratedFiles.count(); --Ind >= 0;) {
					Idea2Text.deletePrjFile(FPE_Sts, FPE_Sts.ProjectDirectory.toString() + DelUnusedGeneratedFiles.get(Ind));
				}
			}

			wasPrjCheckDisbld = ProjectCheckDisabled;
			try{
				ProjectCheckDisabled = true;
				updateGenAndExtModules();
			}finally {
				ProjectCheckDisabled = wasPrjCheckDisbld;
			}

			for (Ind = getFUsrProgList().count(); --Ind >= 0;) {
				((TProgram)getFUsrProgList().get(Ind)).check();
			}
			// Documents marked dgGENERATED at the start of this run belong to the previous run and
			// are closed here. Documents produced during this run still carry dgGENERATED_NOW and
			// survive until the next run.
			for (Ind = getFDocsList().count(); --Ind >= 0;) {
				/* close all generated documents */
				if (getDocs(Ind).Generated == Cnfgrtns.TDocGenerated.dgGENERATED) {
					deletePrjItemAndFree(getDocs(Ind));
				}
			}

			if (!GeneratedWithErrors) {/* Files present in list of freezed modules -- weren't generated */
				for(Ind = ListOfDontWriteModules.count(); --Ind >= 0;) {
					FPE_Sts.ErrAdapter.addOwnerError(516, "Code Generator",
							"Freezed file not updated: " + SysUtils.ExtractFileName(ListOfDontWriteModules.get(Ind)) +
							" because overwriting disabled by the user settings.");
				}
			}
			setPrjNotGenerated(false);
			Result = !GeneratedWithErrors;
			// The reference number increases once for every generation that completes.
			fCodeGenReferenceNumber = fCodeGenReferenceNumber + 1;

			rememberPE_G_Drv4PEx_Symbols();
			return Result;
		}finally {
			subMonitor.done();
			generatingCode = false;
			SysUtils.DestroyNotNil(PrevBckupPak);
			PrevBckupPak = null;
			if (MPP_Cmpnt != null) {
				/**
				 *  Clear list
				 */
				Utils_Mem.clearStringsWithObjects(MPP_Cmpnt.InitCodes);
				SysUtils.DestroyNotNil(MPP_Cmpnt.InitCodes);
				MPP_Cmpnt.InitCodes = null;
				SysUtils.DestroyNotNil(MPP_Cmpnt.GenConsts_Used);
				MPP_Cmpnt.GenConsts_Used = null;
				SysUtils.DestroyNotNil(MPP_Cmpnt.GenConsts_Unused);
				MPP_Cmpnt.GenConsts_Unused = null;
				SysUtils.DestroyNotNil(MPP_Cmpnt);
				MPP_Cmpnt = null;
			}
			updateGlobalDefines(false);
			if (MoveFromTempList != null) {
				MoveFromTempList.Destroy();
			}
			if (MoveFromTempList_Checked != null) {
				MoveFromTempList_Checked.Destroy();
			}
			if (AllTimeStampLines != null) {
				AllTimeStampLines.Destroy();
			}
			TmpPrgDefines.Destroy();
			EventCode.Destroy();
			EndCode.Destroy();
			InitCode.Destroy();
			InitCodeAsm.Destroy();
			EnableCode.Destroy();
			HelpFile.Destroy();
			Comment.Destroy();
			HelpFileEnd.Destroy();
			Linker.Destroy();
			Maker.Destroy();
			ProjectSlist.Destroy();
			MainIntrfc.Destroy();
			MainImplmnt.Destroy();
			Utils_Mem.freeStringsWithObjects(MainEmbed);
			MainEmbed = null;
			TmpIntrfc.Destroy();
			TmpImplmnt.Destroy();
			TmpAssmblr.Destroy();
			GenShrModuleList.Destroy();
			ExtraFileList.Destroy();
			// TempFileList may have been replaced through its pointer wrapper, so it is checked
			// before destroying.
			if (TempFileList != null)
				TempFileList.Destroy();

			Utils_Mem.freeStringsWithObjects(ExtraUserModules);
			ExtraUserModules = null;
			Utils_Mem.freeStringsWithObjects(Event_Modules);
			Event_Modules = null;

			if (ISRs != null) {
				ISRs.Destroy();
			}

			if (All_Modules!= null) {
				All_Modules.Destroy();
			}
			if (NewGen_User_Modules != null) {
				NewGen_User_Modules.Destroy();
			}
			ShowMcuInitGeneratedFiles.Destroy();
			// Tab removal is set back to true after every run, whatever the compiler description
			// requested.
			MP.RemoveTabs = true;
			if (DelUnusedGeneratedFiles != null) {
				DelUnusedGeneratedFiles.Destroy();
			}
			if (DelUnusedGeneratedInfoFiles != null) {
				DelUnusedGeneratedInfoFiles.Destroy();
			}
			if (NewGeneratedFiles != null) {
				NewGeneratedFiles.Destroy();
			}
			ListOfDontWriteModules.Destroy();
		}
	}
}/* class TProject */
