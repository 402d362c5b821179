/*
 * Runs one full code-generation pass for a project. It expands the main module, each component
 * driver, the shared modules, the CPU module and the event modules through the macro processor
 * into temporary files. It then merges modules the user may have edited, checks for name clashes
 * and moves changed files into place. Options, directories and the previous run's results come
 * from FPE_Sts, and this run's module lists, used source files and extra-file list are stored back
 * there. Every temporary file is recorded in one temp=destination list tagged with a file-kind
 * ordinal, and that list drives the later move, backup and cleanup steps.
 */
package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TEventProgram;
import com.lorridor.core.components.TProgram;
import com.lorridor.core.components.TUserProgram;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.macrolanguage.TExtraFile;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.Names;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.pe.TEventImplement;
import com.lorridor.core.pe.TMP_Defines;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.Messgs;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;

/**
 * Works on the component, user program, document and CPU lists reached through IPEProject, and
 * keeps in the fields below the generation state that carries from one run to the next.
 */
public class TProject extends IPEProject {
	/**
	 * Module names, matched by file name without extension, whose other or shared generated files
	 * are kept unchanged when the target already exists; if the target is missing a message is
	 * raised and the file is written anyway.
	 */
	public TStringList DontWriteGeneratedModules;
	/**
	 * Cleared by each generation run that gets past the file moves.
	 */
	public boolean FLastCompiledCpu;
	/**
	 * Incremented once by every run that reaches the end of doGenerate, with or without errors; a
	 * cancelled run or a failed timing check leaves it unchanged.
	 */
	public int FCodeGenReferenceNumber;
	/**
	 * True while doGenerate runs; it is set before the timing check and cleared both on that early
	 * exit and in the final block.
	 */
	public boolean Generating;
	/**
	 * Current modification stamp of the project; doGenerate copies it into
	 * FGenPrjModificationStamp when it stores its results.
	 */
	public long FPrjModificationStamp;
	/**
	 * Project stamp as of the last run that stored its results.
	 */
	public long FGenPrjModificationStamp;
	/**
	 * Shared generation settings and state: directories, overwrite modes, the macro processor, the
	 * error adapter and the lists describing what the previous run generated, which doGenerate
	 * both reads and replaces.
	 */
	public TPE_Sts FPE_Sts;
	/**
	 * CPU whose code is generated; after a run that stores its results it is the only CPU in the
	 * CPU list marked as generated.
	 */
	public TCpu FMainCpu;
	/**
	 * Set true by doGenerate around updateExternalModules and updateGenAndExtModules and restored
	 * to its earlier value afterwards, even if those calls throw.
	 */
	public boolean ProjectCheckDisabled;
	/**
	 * Starts each run as true and is recomputed by comparing the count of non-tool errors with the
	 * count taken before generation began.
	 */
	public boolean GeneratedWithErrors;

	// Generate code
	public boolean doGenerate(Object progressMonitor)
	{
		// Returns true when the run added no non-tool errors to the error adapter. It returns true
		// at once when generated code is frozen, and false on a timing error or a user
		// cancellation.
		boolean Result = false;
		TCompnt Bean = null;
		TProgram Prog = null;
		TStringList MainEmbed = null, TmpMainCode = null, Event_Modules = null, All_Modules = null, GenAll_Modules = null, ExtraUserModules = null, NewGen_User_Modules = null, Gen_User_Modules = null, DelUnusedGeneratedFiles = null, DelUnusedGeneratedInfoFiles = null, SharedEventHandlers = null, SharedEventHandlers_ = null, SharedEventHandlers_Dst = null, AllTimeStampLines = null, TmpTimeStampLines = null, TempFileList = null;
		StringBuffer NAME = new StringBuffer(), Ext = new StringBuffer(), SharedModuleList = new StringBuffer(), SharedModuleName = new StringBuffer(), TempFilePath = new StringBuffer(), TmpFileName = new StringBuffer(), WasGenPrjDir = new StringBuffer();
		boolean OverWriteMain = false;
		TCompilerDesc CurCompilerDesc = null;
		TMacroProcessor MP = null;
		TObjectList GenBeanList = null;
		TPrsrvUsrChngsFilePakAdapter PrevBckupPak = null, NewBckupPak = null;
		TMacroProcParam MPP = null, MPP_Cmpnt = null;
		int Ind = 0, Ind2 = 0, EvntModIndex = 0, ModuleCount = 0;
		TStringList TmpPrgLists = null, UserModule_Copyright = null;
		StringBuffer New_FileName = new StringBuffer(), WasGenDestEvntDirectory = new StringBuffer(), MainModuleFileName = new StringBuffer(), TimeStampLine = new StringBuffer();
		TStringList ISRs = null;
		TObjectList ISR_List = null;
		TCompnt InhrBean = null;
		TStringList Content = null;
		boolean SavedSuccessfuly = false, AnyChange = false, WasPrjCheckDisbld = false;
		TExtraFile CurExtraFile = null;
		PEtypes.TOverWriteUserModules UsrModuleUpdate = PEtypes.TOverWriteUserModules.oweNEVER;

		// Frozen output short-circuits the whole pass: nothing is checked, written or deleted, and
		// the call still reports success.
		if (FPE_Sts.GeneratedCodeFrozen)
		{
			return true;
		}

		Result = false;

		MP = (TMacroProcessor) FPE_Sts.MP;
		CurCompilerDesc = (TCompilerDesc) FPE_Sts.DestCompilerDesc;
		// Macro output is wrapped at the line length the target compiler descriptor allows; Macros
		// holds this value statically, so it stays set after the run.
		Macros.OutputLineLen = CurCompilerDesc.MaxOutputLineLen;
		TCpu Cpu = FMainCpu;
		PrevBckupPak = null;
		NewBckupPak = null;

		// Snapshot of the files generated before this run, taken before anything changes so it can
		// be compared with the new output at the end. When the config option is off both lists
		// stay null and no stale files are deleted.
		if (Config.CnfAutoDelUnusedPreviouslyGeneratedFiles)
		{
			DelUnusedGeneratedFiles = getGeneratedFiles(111646);
			DelUnusedGeneratedInfoFiles = getGeneratedFiles(98304);
		} else
		{
			DelUnusedGeneratedFiles = null;
			DelUnusedGeneratedInfoFiles = null;
		}
		// Project directory as it was before this run; stale files are deleted later only if the
		// project directory is still the same.
		WasGenPrjDir.setLength(0);
		WasGenPrjDir.append(FPE_Sts.GenProjectDirectory);

		// With no recorded previous event directory the current one is used, so later comparisons
		// of the two treat the event directory as unchanged.
		if (FPE_Sts.GenDestEvntDirectory.length() == 0)
		{
			FPE_Sts.GenDestEvntDirectory.setLength(0);
			FPE_Sts.GenDestEvntDirectory.append(FPE_Sts.DestEvntDirectory);
		}
		// Pessimistic defaults: until the error count is checked the run counts as failed, and
		// Generating marks the project as busy.
		GeneratedWithErrors = true;
		Generating = true;

		// Macro defines are invalidated and both error owners cleared before check(), so the
		// errors check() reports come from this run.
		Cpu.invalidateMacroDefines(false);
		((TErrorAdapter) FPE_Sts.ErrAdapter).clearErrorsForOwner(512, "", null);
		((TErrorAdapter) FPE_Sts.ErrAdapter).clearErrorsForOwner(256, "", null);
		check();

		// timing error bit
		if ((0x100 & Cpu.CompErrors) != 0)
		{
			((TErrorAdapter) FPE_Sts.ErrAdapter).addOwnerError(513, "Code Generator", "Timing setting failed. It is not possible to generate code.");
			// This exit comes before the try block, so the final cleanup does not run; only the
			// two stale-file lists exist yet and are freed here.
			Result = false;
			Generating = false;
			SysUtils.DestroyNotNil(DelUnusedGeneratedFiles);
			DelUnusedGeneratedFiles = null;
			SysUtils.DestroyNotNil(DelUnusedGeneratedInfoFiles);
			DelUnusedGeneratedInfoFiles = null;
			return Result;
		}

		// Demo mode gives the macro processor a different driver extension from the full version.
		if (Config.isDemoVersion(false, FPE_Sts))
		{
			MP.DriverExtension.setLength(0);
			MP.DriverExtension.append("dmo");
		} else
		{
			MP.DriverExtension.setLength(0);
			MP.DriverExtension.append("drv");
		}
		// Baseline of non-tool errors. GeneratedWithErrors is later set by comparing against it,
		// so errors reported before this point do not fail the run.
		int Begin_Errors = ((TErrorAdapter) FPE_Sts.ErrAdapter).getNumNonToolErrors();
		TStringList InitCode = new TStringList();
		TStringList InitCodeAsm = new TStringList();
		TStringList EnableCode = new TStringList();
		TStringList HelpFile = new TStringList();
		TStringList HelpFileEnd = new TStringList();
		TStringList Comment = new TStringList();
		TStringList Linker = new TStringList();
		TStringList Maker = new TStringList();
		TStringList ProjectSlist = new TStringList();

		TStringList MainIntrfc = new TStringList();
		TStringList MainImplmnt = new TStringList();
		MainEmbed = new TStringList();

		TStringList TmpIntrfc = new TStringList();
		TStringList TmpImplmnt = new TStringList();

		// Temporary define and list stores that the macro processor is pointed at for the main
		// module and for each shared module; both are freed in the final block.
		TMP_Defines TmpPrgDefines = new TMP_Defines(true);
		TmpPrgLists = new TStringList();
		TmpPrgLists.setSorted(true);
		TStringList TmpAssmblr = new TStringList();

		Event_Modules = new TStringList();

		// The ISR collection list exists only when ISRs are generated or MCU init code is
		// produced; otherwise null is passed down to each genCode call.
		if (FPE_Sts.GenerateISRs || FPE_Sts.McuInit)
		{
			ISRs = new TStringList();
		} else
		{
			ISRs = null;
		}
		All_Modules = new TStringList();
		NewGen_User_Modules = new TStringList();
		TEventImplement EndCode = new TEventImplement();
		TEventImplement EventCode = new TEventImplement();
		TStringList GenShrModuleList = new TStringList();
		TStringList ExtraFileList = new TStringList();
		ExtraUserModules = new TStringList();
		TempFileList = new TStringList();
		AllTimeStampLines = new TStringList();
		// Time stamp lines from every module are pooled here, and duplicates are kept rather than
		// merged.
		AllTimeStampLines.duplicates = Classes.TDuplicates.dupAccept;
		SharedEventHandlers = new TStringList();
		TStringList NewGeneratedFiles = null;
		// These refer to the lists stored by the previous run and serve as the old state in the
		// smart-merge calls below.
		GenAll_Modules = FPE_Sts.GenAllModules;
		Gen_User_Modules = FPE_Sts.GenUserModules;
		MP.RemoveTabs = CurCompilerDesc.ReplaceTabs;

		TStringList MoveFromTempList = null;
		TStringList MoveFromTempList_Checked = null;
		MPP_Cmpnt = null;

		boolean AnyISR = false;
		
		WasGenDestEvntDirectory.setLength(0);
		WasGenDestEvntDirectory.append(FPE_Sts.GenDestEvntDirectory);
		
		TStringList ListOfDontWriteModules = new TStringList();
		TStringList ShowMcuInitGeneratedFiles = new TStringList();

		// Starts with 5 units; once the module count is known the remaining work is reset to one
		// unit per module plus one.
		SubMonitor subMonitor = SubMonitor.convert((IProgressMonitor)progressMonitor, "Generating code", 5);

		try
		{
			// Documents left marked dgGENERATED_NOW by the last run are demoted to dgGENERATED;
			// any document still in that state near the end of this run is deleted.
			for (Ind = getFDocsList().count(); Ind > 0;)
			{
				if (getDocs(--Ind).Generated == Cnfgrtns.TDocGenerated.dgGENERATED_NOW)
					getDocs(Ind).Generated = Cnfgrtns.TDocGenerated.dgGENERATED;
			}

			// All_Modules is sorted and ignores duplicates, so a module added by several
			// components appears once.
			Event_Modules.setSorted(true);
			All_Modules.setSorted(true);
			All_Modules.duplicates = Classes.TDuplicates.dupIgnore;

			// Counts the CPU module; each enabled error-free component and each listed event
			// module adds one, and the total sizes the progress monitor.
			ModuleCount = 1;
			// The description of smart changes to user modules is created on first use and
			// emptied, objects included, on later runs.
			if (FPE_Sts.GenUserModuleSmartChangesDescr == null)
			{
				FPE_Sts.GenUserModuleSmartChangesDescr = new TStringList();
			} else
			{
				Utils_Mem.clearStringsWithObjects(FPE_Sts.GenUserModuleSmartChangesDescr);
			}
			All_Modules.add(Cpu.getCompName());
			// The CPU event module is needed if any CPU event is selected. Otherwise, when ISRs
			// are generated, it is needed only if the CPU or some component has ISR items.
			if (Cpu.anyEventSelected(true))
			{
				MP.addToAppListNoDupl("EventModuleList", Cpu.getEventModule());
				All_Modules.add(Cpu.getEventModule());
			} else
			{
				if (FPE_Sts.GenerateISRs)
				{
					// Only whether the returned ISR list is non-empty matters, and the list is
					// destroyed right away.
					ISR_List = Cpu.getISRsItems();
					AnyISR = ISR_List != null && ISR_List.count() > 0;
					if (ISR_List != null)
					{
						ISR_List.Destroy();
					}
				}
			}

			// GeneratedNow is cleared on every component first, so only the components set in the
			// generation loop further down end up marked.
			Cpu.clearEventCode();
			Bean = null;
			while (true)
			{
				Bean = getNextCompnt(Bean);
				if (Bean == null)
					break;
				Bean.GeneratedNow = false;
			}

			// Each component's event code is cleared. Enabled components without errors register
			// their modules in All_Modules and their shared event handlers, and each adds one unit
			// of progress.
			for (Ind = 0; Ind < getFBeanList().count(); Ind++)
			{
				Bean = (TCompnt) getFBeanList().get(Ind);
				Bean.clearEventCode();
				if (Bean.getCompErrorsOnly() == 0 && Bean.isEnabled())
				{
					// The pointer wrappers let the callee replace the macro processor and the
					// handler list, so both locals are read back from them.
					SYSTEM_PPOINTER mpRef = new SYSTEM_PPOINTER(MP);
					SYSTEM_PPOINTER handlersRef = new SYSTEM_PPOINTER(SharedEventHandlers);
					defineBeanAllModulesAndSharedEventHandlers(Bean, All_Modules, SharedEventHandlers, mpRef, handlersRef);
					MP = (TMacroProcessor) mpRef.val;
					SharedEventHandlers = (TStringList) handlersRef.val;
					ModuleCount += 1;
				}
				// Until some ISR is found, the component and each component chained to it by
				// getNext_Compnt are checked; the do-while stops at the first ISR or when the
				// chain wraps back to the component.
				if (!AnyISR && FPE_Sts.GenerateISRs)
				{
					InhrBean = Bean;
					do
					{
						ISR_List = InhrBean.getISRsItems();
						AnyISR = ISR_List != null && ISR_List.count() > 0;
						if (ISR_List != null)
						{
							ISR_List.Destroy();
						}
						InhrBean = Bean.getNext_Compnt(InhrBean);
					} while (!(AnyISR || InhrBean == Bean));
				}
			}

			// Any ISR forces the CPU event module into the event list, even when no event is
			// selected.
			if (AnyISR)
			{
				MP.addToAppListNoDupl("EventModuleList", Cpu.getEventModule());
				All_Modules.add(Cpu.getEventModule());
			}

			// NAME is loaded with the symbol name and passed to findSymbol, and the buffer is then
			// counted as a list, so each listed event module adds one unit of progress.
			NAME.setLength(0);
			NAME.append("EventModuleList");
			MP.findSymbol(NAME);
			ModuleCount += Utils_StrList.numListItems(NAME.toString());

			subMonitor.setWorkRemaining(ModuleCount + 1);

			// For an enabled user program, a set FGenUserModule flag is cleared; otherwise a
			// program with ProgError gets an inspector error reported.
			for (Ind = getFUsrProgList().count(); Ind > 0;)
			{
				Ind--;
				Prog = (TProgram) getFUsrProgList().get(Ind);
				if (Prog instanceof TUserProgram && Prog.getProgEnabled())
				{
					if (((TUserProgram) Prog).FGenUserModule)
					{
						((TUserProgram) Prog).FGenUserModule = false;
					} else if (Prog.ProgError)
					{
						((TErrorAdapter) FPE_Sts.ErrAdapter).addTypedError(513, Messgs.getMsg(Messgs.TMsgId.msgerrUSER_MODULE_INSP), Prog);
						Result = false;
					}
				}
			}

			// The macro processor is pointed at the temporary define and list stores, which are
			// emptied, and the project name becomes ModuleName before the main module script runs.
			MP.resetPrgDefines();
			MP.PrgDefines = TmpPrgDefines;
			MP.setPrgLists(TmpPrgLists);
			TmpPrgDefines.clear();
			MP.clearLocalDefines();
			MP.addPrgDefine("ModuleName", FPE_Sts.ProjectName.toString());

			// Defines that hold for the whole run: the CPU's main defines, an empty PE_GENERATING
			// define, and permission for scripts to create user modules.
			Cpu.mainDefines();
			MP.addAppDefine("PE_GENERATING", "");
			MP.UserModules_Allowed = true;

			UserModule_Copyright = new TStringList();
			if (PEDebug.isFSLdebug())
			{
				UserModule_Copyright.add("Copyright Example Corp. All Rights Reserved.");
			} else
			{
				UserModule_Copyright.add("");
			}

			MP.addPrgList("BeanUserCopyright", Macros.TListType.ltSTRINGLIST, UserModule_Copyright);

			// Main module - begin
			if (FPE_Sts.UserInterface != PEtypes.TUserInterface.uiMCU_INITIALIZATION)
			{
				// The main module script runs unless the user interface is MCU initialization; in
				// demo mode the demo driver script type is used.
				if (Config.isDemoVersion(false, FPE_Sts))
				{
					MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estDEMO_DRV);
				} else
				{
					MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estDRV);
				}
				try
				{
					// RelSysFileName takes a backslash path, here Drivers\Main.src. The script
					// writes interface, implementation, comment, linker, make and project text
					// into the lists wired below.
					StringBuffer mainRelPath = new StringBuffer();
					mainRelPath.append("Drivers\\");
					mainRelPath.append("Main").append('.').append("src");
					MPP.RelSysFileName.setLength(0);
					MPP.RelSysFileName.append(mainRelPath);
					MPP.Intrfc = MainIntrfc;
					MPP.Implment = MainImplmnt;
					MPP.Comment = Comment;
					MPP.Linker = Linker;
					MPP.Maker = Maker;
					MPP.Project = ProjectSlist;
					MPP.ExtraFiles = ExtraUserModules;
					// Extra files the script declares are collected in ExtraUserModules with
					// keepALL_SAVE_TEMP, and embedded code goes to MainEmbed.
					MPP.KeepExtraFiles = PEtypes.TKeepExtraFiles.keepALL_SAVE_TEMP;
					MPP.EmbedCode = MainEmbed;
					MPP.EmbedCodeSupported = true;
					MPP.SetSection = true;
					MP.convertSrc(MPP);
				} finally
				{
					// The parameter object is freed even if the script throws; the lists it points
					// at belong to doGenerate and are freed later.
					MPP.Destroy();
				}
				// With the main module set to not generate, the script still runs for its comment,
				// linker, make and extra-file output, but the main interface and implementation
				// are dropped.
				if (FPE_Sts.MainModuleUpdate == PEtypes.TOverWriteUserModules.oweDONT_GENERATE)
				{
					MainIntrfc.clear();
					MainImplmnt.clear();
				}
			}

			// Walks backwards because entries are deleted. Plain and existing extra files leave
			// ExtraUserModules. A file with a temporary copy goes to TempFileList as
			// temp=destination with kind 0, each one is recorded in ExtraFileList as name= with
			// its type ordinal, and its object is freed. Other extra-file types stay behind for
			// processExtraUserModules.
			for (Ind = ExtraUserModules.count(); Ind > 0; )
			{
				Ind--;
				CurExtraFile = (TExtraFile) ExtraUserModules.getObject(Ind);
				if (CurExtraFile.ExtraFileType == Macros.TExtraFileType.extraFILE || CurExtraFile.ExtraFileType == Macros.TExtraFileType.extraFILE_EXISTING)
				{
					if (CurExtraFile.TempFilePath.length() != 0)
					{
						TempFileList.addIntVal(new StringBuffer().append(CurExtraFile.TempFilePath).append('=').append(ExtraUserModules.get(Ind)).toString(), 0);
					} else
					{
						// A missing temporary path is allowed only for a file that already exists.
						DelphiSystem.Assert(CurExtraFile.ExtraFileType == Macros.TExtraFileType.extraFILE_EXISTING, "updateGenProjectInfo: CurExtraFile.ExtraFileType = extraFILE_EXISTING");
					}
					ExtraFileList.addIntVal(new StringBuffer().append(ExtraUserModules.get(Ind)).append('=').toString(), CurExtraFile.ExtraFileType.ordinal());
					CurExtraFile.Destroy();
					ExtraUserModules.delete(Ind);
				}
			}
			// Program defines from the main module are dropped before the components start.
			MP.resetPrgDefines();
			subMonitor.worked(1);

			// Main module - end

			Cpu.updateGlobalDefines_ExternalModules(true);

			// A fresh MP.UsedFiles list is filled during generation. On a completed run it moves
			// to FPE_Sts.GenUsedSrcFiles; otherwise the final block frees it.
			MP.UsedFiles = new TStringList();

			GenBeanList = TObjectList.create();
			try
			{
				// GenBeanList is filled in generation order. It uses the CPU's init sequence items
				// when UserInitSeq is set, and no given sequence otherwise.
				if (Cpu.UserInitSeq)
				{
					prepareGenerationOrder(GenBeanList, Cpu.getInitSeqItems(), "There are errors in this component, it is impossible to generate code", 0);
				} else
				{
					prepareGenerationOrder(GenBeanList, null, "There are errors in component, it is impossible to generate code", 0);
				}

				// One parameter object is shared by all components and later by the CPU, so init,
				// enable, comment, linker, make and project text accumulates across all of them.
				if (Config.isDemoVersion(false, FPE_Sts))
				{
					MPP_Cmpnt = new TMacroProcParam(PEtypes.TExecutingScriptType.estDEMO_DRV);
				} else
				{
					MPP_Cmpnt = new TMacroProcParam(PEtypes.TExecutingScriptType.estDRV);
				}

				MPP_Cmpnt.InitCode = InitCode;
				MPP_Cmpnt.InitCodes = new TStringList();
				MPP_Cmpnt.InitCodeAsm = InitCodeAsm;
				MPP_Cmpnt.EnableCode = EnableCode;
				MPP_Cmpnt.Comment = Comment;
				MPP_Cmpnt.Linker = Linker;
				MPP_Cmpnt.Maker = Maker;
				MPP_Cmpnt.Project = ProjectSlist;
				// Lists of used and unused constants are created only when the driver overwrite
				// mode is not owdALWAYS_NO_CONSTS; the final block frees them.
				if (FPE_Sts.OverWriteBeanDrivers != PEtypes.TOverWriteBeanDrivers.owdALWAYS_NO_CONSTS)
				{
					MPP_Cmpnt.GenConsts_Used = new TStringList();
					MPP_Cmpnt.GenConsts_Unused = new TStringList();
				}
				// Each component's program defines are refreshed before genCode. genCode adds its
				// temporary files, extra files, event modules and ISRs to the shared lists.
				for (Ind = 0; Ind < GenBeanList.count(); Ind++)
				{
					Bean = (TCompnt) GenBeanList.get(Ind);
					Bean.GeneratedNow = true;
					// mark all ancestors as generated too
					InhrBean = Bean;
					do
					{
						// The chain is circular: the loop stops when getNext_Compnt returns the
						// starting component again.
						InhrBean = Bean.getNext_Compnt(InhrBean);
						if (InhrBean == Bean)
						{
							break;
						}
						InhrBean.GeneratedNow = true;
					} while (true);

					subMonitor.setTaskName(new StringBuilder("Generating code - ").append(Bean.getCompName()).append(" component").toString());

					Bean.updatePrgDefines(true);
					Bean.genCode(MPP_Cmpnt, TempFileList, ExtraFileList, ExtraUserModules, Event_Modules, ISRs);

					AllTimeStampLines.addStrings(Bean.TimeStampLines);

					// A cancellation stops after the current component; the check after the loop
					// turns it into an error and a false result.
					if (subMonitor.isCanceled())
					{
						break;
					}
					subMonitor.worked(1);
				}
			} finally
			{
				GenBeanList.Destroy();
			}

			MP.resetPrgDefines();

			// Each cancellation exit returns false from inside the try, so the final block still
			// frees the work lists, and GeneratedWithErrors stays true.
			if (subMonitor.isCanceled())
			{
				((TErrorAdapter) FPE_Sts.ErrAdapter).addOwnerError(513, "Code Generator".toString(), "Code generation canceled by the user".toString());
				return false;
			}
			// All user programs are marked not generated before the event and user modules are
			// rebuilt.
			for (Ind = getFUsrProgList().count(); Ind > 0;)
			{
				Ind--;
				((TProgram) getFUsrProgList().get(Ind)).set_Generated(false);
			}

			if (subMonitor.isCanceled())
			{
				((TErrorAdapter) FPE_Sts.ErrAdapter).addOwnerError(513, "Code Generator".toString(), "Code generation canceled by the user".toString());
				return false;
			}

			// The CPU event module is added only if no component has already listed it.
			if (Cpu.anyEventSelected(true) || AnyISR)
			{
				if (Event_Modules.indexOf(Cpu.getEventModule()) < 0)
				{
					Event_Modules.add(Cpu.getEventModule());
				}
			}

			// Each event module gets a fresh list as its object, and the assertion requires that
			// nothing was attached yet. These lists go to generateEventModule and are freed at the
			// end.
			for (EvntModIndex = Event_Modules.count(); EvntModIndex > 0;)
			{
				EvntModIndex--;
				DelphiSystem.Assert(Event_Modules.getObject(EvntModIndex) == null, "updateGenProjectInfo: Event_Modules.Objects[EvntModIndex] = nil");
				Event_Modules.putObject(EvntModIndex, new TStringList());
			}
			// Shared modules come from the SharedModules symbol, and none are generated unless it
			// resolves to a well-formed list.
			SharedModuleList.setLength(0);
			SharedModuleList.append("SharedModules");
			if (MP.findSymbol(SharedModuleList) && Utils_StrList.isCorrectList(SharedModuleList.toString()))
			{
				TmpTimeStampLines = new TStringList();
				if (Config.isDemoVersion(false, FPE_Sts))
				{
					MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estDEMO_DRV);
				} else
				{
					MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estDRV);
				}
				MPP.Intrfc = TmpIntrfc;
				MPP.Implment = TmpImplmnt;
				MPP.Asembler = TmpAssmblr;
				MPP.Comment = Comment;
				MPP.Linker = Linker;
				MPP.Maker = Maker;
				MPP.Project = ProjectSlist;
				MPP.TimeStampLines = TmpTimeStampLines;
				MPP.SetSection = true;
				// Items are read by index until getFromList returns an empty name, so an empty
				// item ends the list.
				Ind = 0;
				try
				{
					while (true)
					{
						SharedModuleName.setLength(0);
						SharedModuleName.append(Utils_StrList.getFromList(SharedModuleList.toString(), Ind));
						if (SharedModuleName.length() == 0)
						{
							break;
						}
						NAME.setLength(0);
						NAME.append(Utils_Files.extractFileNameOnly(SharedModuleName.toString()));
						// Each shared module gets clean define and list stores. Its name is used
						// as device type, device name, module name and device module, and the
						// event module names are added unless event modules are set to not
						// generate.
						All_Modules.add(NAME.toString());
						subMonitor.setTaskName(new StringBuilder("Generating code - shared module ").append(NAME.toString()).toString());
						MP.resetPrgDefines();
						MP.PrgDefines = TmpPrgDefines;
						MP.setPrgLists(TmpPrgLists);
						Utils_Mem.clearStringsWithObjects(TmpPrgLists);

						MP.clearLocalDefines();

						MP.addPrgDefine("DeviceType", NAME.toString());
						MP.addPrgDefine("DeviceName", NAME.toString());
						MP.addPrgDefine("ModuleName", NAME.toString());
						MP.addPrgDefine("DeviceModule", NAME.toString());
						if (FPE_Sts.EventModulesUpdate != PEtypes.TOverWriteUserModules.oweDONT_GENERATE)
						{
							for (EvntModIndex = Event_Modules.count(); EvntModIndex > 0;)
							{
								EvntModIndex = EvntModIndex - 1;
								MP.addToPrgList("EventModules", Event_Modules.get(EvntModIndex));
							}
						}
						// The script path is Drivers\ plus the list item, and errors are reported
						// under the module name.
						StringBuffer sharedRelPath = new StringBuffer();
						sharedRelPath.append("Drivers\\").append(SharedModuleName);
						MPP.RelSysFileName.setLength(0);
						MPP.RelSysFileName.append(sharedRelPath);
						MPP.ErrorOwnerName.setLength(0);
						MPP.ErrorOwnerName.append(NAME);
						MP.convertSrc(MPP);
						// TmpTimeStampLines is wired into MPP and reused for every shared module,
						// and its lines are pooled after each one.
						AllTimeStampLines.addStrings(TmpTimeStampLines);
						GenShrModuleList.add(NAME.toString());
						// Header, code and assembler output are handled the same way. Non-empty
						// text goes to a temporary file registered as temp=driver-directory path
						// with kind 7, and the buffer is cleared for the next module. Empty text
						// removes any old temporary file and, unless output is only being
						// compared, the existing project file.
						TmpFileName.setLength(0);
						TmpFileName.append(NAME).append('.').append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER));
						if (TmpIntrfc.count() > 0)
						{
							SavedSuccessfuly = Names.saveToTempFile(FPE_Sts, TmpIntrfc, new StringBuffer().append(FPE_Sts.DestTempDirectory).append(TmpFileName).toString(), NAME.toString(), TempFilePath);
							if (!SavedSuccessfuly)
							{
								// A failed save is recorded as a CPU generation error, and the
								// file is not registered, so it takes no part in the move step.
								Cpu.addGenerError(PEtypes.TErrorType.errERROR, "Error in writing header of the main module");
							} else
							{
								TempFileList.addIntVal(new StringBuffer().append(TempFilePath).append('=').append(FPE_Sts.DestDrivDirectory).append(TmpFileName).toString(), 7);
							}
							TmpIntrfc.clear();
						} else
						{
							Names.removeTemporaryFile(FPE_Sts, new StringBuffer().append(FPE_Sts.DestTempDirectory).append(NAME).append(TmpFileName).toString(), false);
							if (!FPE_Sts.CompareGeneratedCode)
							{
								Idea2Text.deletePrjFile(FPE_Sts, new StringBuffer().append(FPE_Sts.DestDrivDirectory).append(TmpFileName).toString());
							}
						}
						TmpFileName.setLength(0);
						TmpFileName.append(NAME).append('.').append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE));
						if (TmpImplmnt.count() > 0)
						{
							SavedSuccessfuly = Names.saveToTempFile(FPE_Sts, TmpImplmnt, new StringBuffer().append(FPE_Sts.DestTempDirectory).append(TmpFileName).toString(), NAME.toString(), TempFilePath);
							if (!SavedSuccessfuly)
							{
								Cpu.addGenerError(PEtypes.TErrorType.errERROR, "Error in writing implementation of the main module");
							} else
							{
								TempFileList.addIntVal(new StringBuffer().append(TempFilePath).append('=').append(FPE_Sts.DestDrivDirectory).append(TmpFileName).toString(), 7);
							}
							TmpImplmnt.clear();
						} else
						{
							Names.removeTemporaryFile(FPE_Sts, new StringBuffer().append(FPE_Sts.DestTempDirectory).append(TmpFileName).toString(), false);
							if (!FPE_Sts.CompareGeneratedCode)
							{
								Idea2Text.deletePrjFile(FPE_Sts, new StringBuffer().append(FPE_Sts.DestDrivDirectory).append(TmpFileName).toString());
							}
						}
						TmpFileName.setLength(0);
						TmpFileName.append(NAME).append('.').append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extASMBL));
						if (TmpAssmblr.count() > 0)
						{
							SavedSuccessfuly = Names.saveToTempFile(FPE_Sts, TmpAssmblr, new StringBuffer().append(FPE_Sts.DestTempDirectory).append(TmpFileName).toString(), NAME.toString(), TempFilePath);
							if (!SavedSuccessfuly)
							{
								Cpu.addGenerError(PEtypes.TErrorType.errERROR, "Error in writing assembler module");
							} else
							{
								TempFileList.addIntVal(new StringBuffer().append(TempFilePath).append('=').append(FPE_Sts.DestDrivDirectory).append(TmpFileName).toString(), 7);
							}
							TmpAssmblr.clear();
						} else
						{
							Names.removeTemporaryFile(FPE_Sts, new StringBuffer().append(FPE_Sts.DestTempDirectory).append(TmpFileName).toString(), false);
							if (!FPE_Sts.CompareGeneratedCode)
							{
								Idea2Text.deletePrjFile(FPE_Sts, new StringBuffer().append(FPE_Sts.DestDrivDirectory).append(TmpFileName).toString());
							}
						}
						Ind++;
					}
				} finally
				{
					// TmpTimeStampLines and MPP are freed even if a script throws.
					if (TmpTimeStampLines != null)
						TmpTimeStampLines.Destroy();
					if (MPP != null)
						MPP.Destroy();
				}
			}
			// The shared modules of this run replace the stored list.
			FPE_Sts.GenSharedModuleList.assign(GenShrModuleList);
			subMonitor.worked(1);
			// processExtraUserModules may replace ExtraUserModules, so the local is read back from
			// the wrapper.
			SYSTEM_PPOINTER extraModulesRef = new SYSTEM_PPOINTER(ExtraUserModules);
			processExtraUserModules(extraModulesRef);
			ExtraUserModules = (TStringList) extraModulesRef.val;

			Cpu.updateGlobalDefines_ExternalModules(true);
			// NewGen_User_Modules collects the file names, without extension, of enabled user
			// programs that were not created from extra files.
			for (Ind = getFUsrProgList().count(); Ind > 0;)
			{
				Ind--;
				Prog = (TProgram) getFUsrProgList().get(Ind);
				if (Prog.getProgEnabled() && Prog instanceof TUserProgram && !((TUserProgram) Prog).CreatedFromExtraFile)
				{
					NewGen_User_Modules.add(Utils_Files.extractFileNameOnly(((TUserProgram) Prog).getFileNameWithExt()));
				}
			}

			SYSTEM_PPOINTER extraRef = new SYSTEM_PPOINTER(ExtraUserModules);
			SYSTEM_PPOINTER tempFilesRef = new SYSTEM_PPOINTER(TempFileList);
			SYSTEM_PPOINTER allModulesRef = new SYSTEM_PPOINTER(All_Modules);
			SYSTEM_PPOINTER genAllModulesRef = new SYSTEM_PPOINTER(GenAll_Modules);
			SYSTEM_PPOINTER newGenUserModulesRef = new SYSTEM_PPOINTER(NewGen_User_Modules);
			SYSTEM_PPOINTER genUserModulesRef = new SYSTEM_PPOINTER(Gen_User_Modules);
			// This step can replace any of the six lists, so each local is read back.
			processExtraUserModules_Code(extraRef, tempFilesRef, allModulesRef, genAllModulesRef, newGenUserModulesRef, genUserModulesRef);
			ExtraUserModules = (TStringList) extraRef.val;
			TempFileList = (TStringList) tempFilesRef.val;
			All_Modules = (TStringList) allModulesRef.val;
			GenAll_Modules = (TStringList) genAllModulesRef.val;
			NewGen_User_Modules = (TStringList) newGenUserModulesRef.val;
			Gen_User_Modules = (TStringList) genUserModulesRef.val;

			// In smart mode the newly generated main module is merged into the user's existing
			// copy. The existing code file is loaded, its comment optionally refreshed, renames
			// and include changes are applied, and the merged text replaces MainImplmnt.
			if (FPE_Sts.MainModuleUpdate == PEtypes.TOverWriteUserModules.oweSMART)
			{
				TmpMainCode = new TStringList();
				try
				{
					OverWriteMain = false;
					MainModuleFileName.setLength(0);
					MainModuleFileName.append(FPE_Sts.ProjectName).append('.').append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE));
					// The code file is looked for first in the current event directory, then under
					// GenProjectName in GenDestEvntDirectory, the name and directory stored for
					// the previous run.
					if (Idea2Text.prjFileExists(FPE_Sts, new StringBuffer().append(FPE_Sts.DestEvntDirectory).append(MainModuleFileName).toString()))
					{
						TmpFileName.setLength(0);
						TmpFileName.append(FPE_Sts.DestEvntDirectory).append(MainModuleFileName);
						Idea2Text.loadFromPrjFile(FPE_Sts, TmpMainCode, TmpFileName.toString());
						// An empty existing file counts as absent: the generated text is used as
						// is, and OverWriteMain keeps the header in the current event directory
						// from being merged.
						if (TmpMainCode.count() == 0)
						{
							OverWriteMain = true;
						} else
						{
							if (FPE_Sts.GenUpdateUserModulesComments)
							{
								updateUserModuleAnsiCComment(TmpMainCode, MainImplmnt);
							}
							smartRename(false, TmpMainCode, getUserModuleGenChangesDescr(MainModuleFileName.toString()), TmpFileName.toString(), false);
							smartIncludes(TmpMainCode, MainImplmnt, All_Modules, GenAll_Modules, NewGen_User_Modules, Gen_User_Modules, getUserModuleGenChangesDescr(MainModuleFileName.toString()), FPE_Sts.ProjectName.toString(), true);
							MainImplmnt.assign(TmpMainCode);
						}
					} else
					{
						if (FPE_Sts.GenProjectName.length() != 0)
						{
							if (Idea2Text.prjFileExists(FPE_Sts, new StringBuffer().append(FPE_Sts.GenDestEvntDirectory).append(FPE_Sts.GenProjectName).append('.').append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE)).toString()))
							{
								TmpFileName.setLength(0);
								TmpFileName.append(FPE_Sts.GenDestEvntDirectory).append(FPE_Sts.GenProjectName).append('.').append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE));
								Idea2Text.loadFromPrjFile(FPE_Sts, TmpMainCode, TmpFileName.toString());
								if (TmpMainCode.count() == 0)
								{
									OverWriteMain = true;
								} else
								{
									if (FPE_Sts.GenUpdateUserModulesComments)
									{
										updateUserModuleAnsiCComment(TmpMainCode, MainImplmnt);
									}
									smartRename(false, TmpMainCode, getUserModuleGenChangesDescr(MainModuleFileName.toString()), TmpFileName.toString(), false);
									smartIncludes(TmpMainCode, MainImplmnt, All_Modules, GenAll_Modules, NewGen_User_Modules, Gen_User_Modules, getUserModuleGenChangesDescr(MainModuleFileName.toString()), FPE_Sts.ProjectName.toString(), true);
									MainImplmnt.assign(TmpMainCode);
								}
							}
						}
					}
					// The header is searched the same way and merged into MainIntrfc with the
					// header flag set for smartRename.
					MainModuleFileName.setLength(0);
					MainModuleFileName.append(FPE_Sts.ProjectName).append('.').append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER));
					if (Idea2Text.prjFileExists(FPE_Sts, new StringBuffer().append(FPE_Sts.DestEvntDirectory).append(MainModuleFileName).toString()))
					{
						if (!OverWriteMain)
						{
							TmpFileName.setLength(0);
							TmpFileName.append(FPE_Sts.DestEvntDirectory).append(MainModuleFileName);
							Idea2Text.loadFromPrjFile(FPE_Sts, TmpMainCode, TmpFileName.toString());
							if (FPE_Sts.GenUpdateUserModulesComments)
							{
								updateUserModuleAnsiCComment(TmpMainCode, MainIntrfc);
							}
							smartRename(true, TmpMainCode, getUserModuleGenChangesDescr(MainModuleFileName.toString()), TmpFileName.toString(), false);
							smartIncludes(TmpMainCode, MainIntrfc, All_Modules, GenAll_Modules, NewGen_User_Modules, Gen_User_Modules, getUserModuleGenChangesDescr(MainModuleFileName.toString()), FPE_Sts.ProjectName.toString(), false);
							MainIntrfc.assign(TmpMainCode);
						}
					} else
					{
						if (FPE_Sts.GenProjectName.length() != 0)
						{
							if (Idea2Text.prjFileExists(FPE_Sts, new StringBuffer().append(FPE_Sts.GenDestEvntDirectory).append(FPE_Sts.GenProjectName).append('.').append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER)).toString()))
							{
								TmpFileName.setLength(0);
								TmpFileName.append(FPE_Sts.GenDestEvntDirectory).append(FPE_Sts.GenProjectName).append('.').append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER));
								Idea2Text.loadFromPrjFile(FPE_Sts, TmpMainCode, TmpFileName.toString());
								if (FPE_Sts.GenUpdateUserModulesComments)
								{
									updateUserModuleAnsiCComment(TmpMainCode, MainIntrfc);
								}
								smartRename(true, TmpMainCode, getUserModuleGenChangesDescr(MainModuleFileName.toString()), TmpFileName.toString(), false);
								smartIncludes(TmpMainCode, MainIntrfc, All_Modules, GenAll_Modules, NewGen_User_Modules, Gen_User_Modules, getUserModuleGenChangesDescr(MainModuleFileName.toString()), FPE_Sts.ProjectName.toString(), false);
								MainIntrfc.assign(TmpMainCode);
							}
						}
					}
				} finally
				{
					// TmpMainCode is freed even if merging throws.
					TmpMainCode.Destroy();
				}
			}

			// Main module files are saved under the project name and tagged with kind 4; an empty
			// header only removes its temporary file.
			if (FPE_Sts.MainModuleUpdate != PEtypes.TOverWriteUserModules.oweDONT_GENERATE)
			{
				TmpFileName.setLength(0);
				TmpFileName.append(FPE_Sts.ProjectName).append('.').append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER));
				if (MainIntrfc.count() > 0)
				{
					SavedSuccessfuly = Names.saveToTempFile(FPE_Sts, MainIntrfc, new StringBuffer().append(FPE_Sts.DestTempDirectory).append(TmpFileName).toString(), FPE_Sts.ProjectName.toString(), TempFilePath);
					if (!SavedSuccessfuly)
					{
						Cpu.addGenerError(PEtypes.TErrorType.errERROR, new StringBuffer("Error in writing to temporary file: \"").append(FPE_Sts.DestTempDirectory).append(TmpFileName).append('"').toString());
					} else
					{
						TempFileList.addIntVal(new StringBuffer().append(TempFilePath).append('=').append(FPE_Sts.DestEvntDirectory).append(TmpFileName).toString(), 4);
					}
					MainIntrfc.clear();
				} else
				{
					Names.removeTemporaryFile(FPE_Sts, new StringBuffer().append(FPE_Sts.DestTempDirectory).append(TmpFileName).toString(), false);
				}
				// Save main implementation
				if (FPE_Sts.UserInterface != PEtypes.TUserInterface.uiMCU_INITIALIZATION || MainImplmnt.count() > 0)
				{
					// The implementation is written even when empty, except under the MCU
					// initialization interface, where it is written only if it has lines.
					TmpFileName.setLength(0);
					TmpFileName.append(FPE_Sts.ProjectName).append('.').append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE));
					SavedSuccessfuly = Names.saveToTempFile(FPE_Sts, MainImplmnt, new StringBuffer().append(FPE_Sts.DestTempDirectory).append(TmpFileName).toString(), FPE_Sts.ProjectName.toString(), TempFilePath);
					if (!SavedSuccessfuly)
					{
						Cpu.addGenerError(PEtypes.TErrorType.errERROR, new StringBuffer("Error in writing to temporary file: \"").append(FPE_Sts.DestTempDirectory).append(TmpFileName).append('"').toString());
					} else
					{
						TempFileList.addIntVal(new StringBuffer().append(TempFilePath).append('=').append(FPE_Sts.DestEvntDirectory).append(TmpFileName).toString(), 4);
					}
				}
				// Both main buffers are cleared once saved.
				MainImplmnt.clear();
			}

			// CPU Code generation

			subMonitor.setTaskName("Generating code - CPU module");

			// In demo mode an error is logged to say why code is only partial: either the CPU
			// license is missing or the product runs in demo mode.
			if (Config.isDemoVersion(false, FPE_Sts))
			{
				if (!Cpu.isLicenseSupported(false))
				{
					((TErrorAdapter) FPE_Sts.ErrAdapter).addOwnerError(516, "Code Generator", new StringBuffer("CPU Component license not found (").append(Cpu.CurrentLicence).append("). It's not possible to generate full code.").toString());
				} else
				{
					((TErrorAdapter) FPE_Sts.ErrAdapter).addOwnerError(516, "Processor Expert DEMO", "Processor Expert is in DEMO mode, it's not possible to generate full code.");
				}
			}
			// CPU code is generated only if the CPU itself has no errors.
			if (Cpu.getCompErrorsOnly() == 0)
			{
				MP.resetPrgDefines();
				Cpu.updatePrgDefines(false);
				// For each shared handler name, the component names in its list are copied in
				// order into a new list; inserting at 0 while walking backwards keeps the order.
				// The component references are then nulled, so the list no longer holds
				// components.
				for (Ind = SharedEventHandlers.count(); Ind > 0;)
				{
					Ind--;
					SharedEventHandlers_ = (TStringList) SharedEventHandlers.getObject(Ind);
					SharedEventHandlers_Dst = new TStringList();
					for (Ind2 = SharedEventHandlers_.count(); Ind2 > 0;)
					{
						Ind2--;
						SharedEventHandlers_Dst.insert(0, ((TCompnt) SharedEventHandlers_.getObject(Ind2)).getCompName());
						SharedEventHandlers_.putObject(Ind2, null);
					}
					// Scripts see two lists per handler: SharedEventHandlers_DST_ plus the name
					// holds the component names, and SharedEventHandlers_ plus the name holds the
					// original entries.
					MP.addPrgList(new StringBuffer("SharedEventHandlers_DST_").append(SharedEventHandlers.get(Ind)).toString(), Macros.TListType.ltSTRINGLIST, SharedEventHandlers_Dst);
					MP.addPrgList(new StringBuffer("SharedEventHandlers_").append(SharedEventHandlers.get(Ind)).toString(), Macros.TListType.ltSTRINGLIST, SharedEventHandlers_);
				}
				SYSTEM_PPOINTER sharedHandlersRef = new SYSTEM_PPOINTER(SharedEventHandlers);
				// addPrgStrList may replace the handler list, so it is read back.
				MP.addPrgStrList("SharedEventHandlers", sharedHandlersRef);
				SharedEventHandlers = (TStringList) sharedHandlersRef.val;

				// MCU init output gets a module-name define, MCUinit unless the options name one.
				Cpu.GeneratedNow = true;
				if (FPE_Sts.McuInit)
				{
					if (FPE_Sts.McuInitOptions.GenModuleName.length() == 0)
					{
						MP.addPrgDefine("PE_DeviceInit_ModuleName", "MCUinit");
						subMonitor.setTaskName(new StringBuilder("Generating code - ").append("MCUinit".toString()).toString());
					} else
					{
						MP.addPrgDefine("PE_DeviceInit_ModuleName", FPE_Sts.McuInitOptions.GenModuleName.toString());
						subMonitor.setTaskName(new StringBuilder("Generating code - ").append(FPE_Sts.McuInitOptions.GenModuleName.toString()).toString());
					}
				}
				// The CPU uses the same parameter object as the components but gets no
				// extra-user-module list.
				Cpu.genCode(MPP_Cmpnt, TempFileList, ExtraFileList, null, Event_Modules, ISRs);

				AllTimeStampLines.addStrings(Cpu.TimeStampLines);
				// The MCU init usage list is replaced by the macro processor's
				// PE_MCU_INIT_CODE_USAGE_INFO_DLG list after CPU generation.
				SysUtils.DestroyNotNil(FPE_Sts.McuInitUsageInfoList);
				FPE_Sts.McuInitUsageInfoList = null;
				FPE_Sts.McuInitUsageInfoList = ((TMacroProcessor) FPE_Sts.MP).getList("PE_MCU_INIT_CODE_USAGE_INFO_DLG");
			} else
			{
				Cpu.addGenerError(PEtypes.TErrorType.errERROR, "There are errors in this component, it is impossible to generate code");
			}
			subMonitor.worked(1);

			MP.resetPrgDefines();

			if (subMonitor.isCanceled())
			{
				((TErrorAdapter) FPE_Sts.ErrAdapter).addOwnerError(513, "Code Generator".toString(), "Code generation canceled by the user".toString());
				return false;
			}

			// Each event module is generated, working from the end of the sorted list, with its
			// own attached list; this adds temporary files and help and comment text.
			for (EvntModIndex = Event_Modules.count(); EvntModIndex > 0;)
			{
				EvntModIndex--;
				generateEventModule(Event_Modules.get(EvntModIndex), (TStringList) Event_Modules.getObject(EvntModIndex), TempFileList, All_Modules, GenAll_Modules, NewGen_User_Modules, Gen_User_Modules, HelpFile, Comment, ISRs);
			}

			MP.resetPrgDefines();
			MP.clearLocalDefines();
			// Project checks are suspended while external modules are updated, and the earlier
			// flag is restored even on an exception. The stored extra-file list is passed in first
			// and replaced only afterwards.
			WasPrjCheckDisbld = ProjectCheckDisabled;
			try
			{
				ProjectCheckDisabled = true;
				updateExternalModules(ExtraFileList, FPE_Sts.GenExtraFileList);
			} finally
			{
				ProjectCheckDisabled = WasPrjCheckDisbld;
			}

			FPE_Sts.GenExtraFileList.assign(ExtraFileList);

			// In smart mode, enabled user programs not generated in this run are merged in place.
			// When event modules use smart update, event programs whose module was not generated
			// this time are merged too, once for each of their code and header files that exists.
			for (Ind = getFUsrProgList().count(); Ind > 0; )
			{
				Ind--;
				Prog = (TProgram) getFUsrProgList().get(Ind);
				if (Prog.getProgEnabled() && Prog instanceof TUserProgram)
				{
					if (FPE_Sts.OtherUserModulesUpdate == PEtypes.TOverWriteUserModules.oweSMART && !((TUserProgram) Prog).FGenUserModule)
					{
						SYSTEM_PPOINTER allRef = new SYSTEM_PPOINTER(All_Modules);
						SYSTEM_PPOINTER genAllRef = new SYSTEM_PPOINTER(GenAll_Modules);
						SYSTEM_PPOINTER newGenRef = new SYSTEM_PPOINTER(NewGen_User_Modules);
						SYSTEM_PPOINTER genUserRef = new SYSTEM_PPOINTER(Gen_User_Modules);
						smartUpdateExtModule(((TUserProgram) Prog).FExt == PEtypes.TExtType.extHEADER, false, ((TUserProgram) Prog).getFileNameWithPath(), allRef, genAllRef, newGenRef, genUserRef);
						All_Modules = (TStringList) allRef.val;
						GenAll_Modules = (TStringList) genAllRef.val;
						NewGen_User_Modules = (TStringList) newGenRef.val;
						Gen_User_Modules = (TStringList) genUserRef.val;
					}
				} else if (Prog instanceof TEventProgram && Event_Modules.indexOf(Prog.getNodeName()) < 0 && FPE_Sts.EventModulesUpdate == PEtypes.TOverWriteUserModules.oweSMART)
				{
					if (Idea2Text.prjFileExists(FPE_Sts, new StringBuffer().append(FPE_Sts.DestEvntDirectory).append(((TEventProgram) Prog).getNodeName()).append('.').append(
							Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE)).toString()))
					{
						SYSTEM_PPOINTER allRef = new SYSTEM_PPOINTER(All_Modules);
						SYSTEM_PPOINTER genAllRef = new SYSTEM_PPOINTER(GenAll_Modules);
						SYSTEM_PPOINTER newGenRef = new SYSTEM_PPOINTER(NewGen_User_Modules);
						SYSTEM_PPOINTER genUserRef = new SYSTEM_PPOINTER(Gen_User_Modules);
						smartUpdateExtModule(false, true, new StringBuffer().append(FPE_Sts.DestEvntDirectory).append(((TEventProgram) Prog).getNodeName()).append('.').append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE)).toString(),
								allRef, genAllRef, newGenRef, genUserRef);
						All_Modules = (TStringList) allRef.val;
						GenAll_Modules = (TStringList) genAllRef.val;
						NewGen_User_Modules = (TStringList) newGenRef.val;
						Gen_User_Modules = (TStringList) genUserRef.val;
					}
					if (Idea2Text.prjFileExists(FPE_Sts, new StringBuffer().append(FPE_Sts.DestEvntDirectory).append(((TEventProgram) Prog).getNodeName()).append('.').append(
							Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER)).toString()))
					{
						SYSTEM_PPOINTER allRef = new SYSTEM_PPOINTER(All_Modules);
						SYSTEM_PPOINTER genAllRef = new SYSTEM_PPOINTER(GenAll_Modules);
						SYSTEM_PPOINTER newGenRef = new SYSTEM_PPOINTER(NewGen_User_Modules);
						SYSTEM_PPOINTER genUserRef = new SYSTEM_PPOINTER(Gen_User_Modules);
						smartUpdateExtModule(true, true, new StringBuffer().append(FPE_Sts.DestEvntDirectory).append(((TEventProgram) Prog).getNodeName()).append('.').append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER)).toString(),
								allRef, genAllRef, newGenRef, genUserRef);
						All_Modules = (TStringList) allRef.val;
						GenAll_Modules = (TStringList) genAllRef.val;
						NewGen_User_Modules = (TStringList) newGenRef.val;
						Gen_User_Modules = (TStringList) genUserRef.val;
					}
				}
			}

			// Working from the end of TempFileList, each destination is taken relative to the
			// event directory. Code, assembler or header files that are not main, event or other
			// user modules are compared by name, ignoring case, with enabled user programs not
			// generated in this run. Every entry is also compared with all earlier entries, so
			// each duplicate pair is reported once.
			for (Ind = TempFileList.count(); Ind > 0;)
			{
				Ind = Ind - 1;
				TmpFileName.setLength(0);
				TmpFileName.append(Utils_Files.getSubDirOrDir(FPE_Sts.DestEvntDirectory.toString(), TempFileList.getValue(Ind)));
				PEtypes.TTempGeneratedFileType TGFT = PEtypes.TTempGeneratedFileType.values()[TempFileList.getIntVal(Ind)];
				if (TGFT != PEtypes.TTempGeneratedFileType.tgftMAIN_MODULE && TGFT != PEtypes.TTempGeneratedFileType.tgftEVENT_MODULE && TGFT != PEtypes.TTempGeneratedFileType.tgftOTHER_USER_MODULE && (SysUtils.SameText(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE), Utils_Files.extractFileExtWithoutDot(TmpFileName.toString())) || SysUtils.SameText(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extASMBL), Utils_Files.extractFileExtWithoutDot(TmpFileName.toString())) || SysUtils.SameText(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER), Utils_Files.extractFileExtWithoutDot(TmpFileName.toString()))))
				{
					for (Ind2 = getFUsrProgList().count(); Ind2 > 0;)
					{
						Ind2--;
						Prog = (TProgram) getFUsrProgList().get(Ind2);
						if (Prog.getProgEnabled() && Prog instanceof TUserProgram)
						{
							if (!((TUserProgram) Prog).FGenUserModule)
							{
								if (SysUtils.SameText(Utils_Files.extractFileNameOnly(TmpFileName.toString()), Prog.getNodeName()))
								{
									((TErrorAdapter) FPE_Sts.ErrAdapter).addOwnerError(513, Utils_Files.extractFileNameOnly(TmpFileName.toString()), new StringBuffer("User module name \"").append(Prog.getNodeName())
											.append("\" is duplicated with another module generated by Processor Expert. It's not possible to generate code for the current project name.").toString());
									Result = false;
								}
							}
						}
					}
				}
				for (Ind2 = Ind; Ind2 > 0;)
				{
					Ind2 = Ind2 - 1;
					if (SysUtils.SameText(Utils_Files.getSubDirOrDir(FPE_Sts.DestEvntDirectory.toString(), TempFileList.getValue(Ind2)), TmpFileName.toString()))
					{
						Result = false;
						((TErrorAdapter) FPE_Sts.ErrAdapter).addOwnerError(513, SysUtils.ExtractFileName(TmpFileName.toString()), "File name is duplicated in the project.");
					}
				}
			}

			if (subMonitor.isCanceled())
			{
				((TErrorAdapter) FPE_Sts.ErrAdapter).addOwnerError(513, "Code Generator".toString(), "Code generation canceled by the user".toString());
				return false;
			}
			// Only errors added since the baseline decide success here.
			GeneratedWithErrors = ((TErrorAdapter) FPE_Sts.ErrAdapter).getNumNonToolErrors() > Begin_Errors;
			if (!GeneratedWithErrors)
			{
				// The pooled lines are sorted before they are stored.
				AllTimeStampLines.setSorted(true);
				// In smart driver mode the old backup package and its index are deleted and a new
				// package is started. All time stamp lines go into it as line=number under one
				// fixed key.
				if (FPE_Sts.OverWriteBeanDrivers == PEtypes.TOverWriteBeanDrivers.owdSMART)
				{
					Idea2Text.deletePrjFile(FPE_Sts, new StringBuffer().append(FPE_Sts.DestDrivDirectory).append("GenBackup.pak").toString());
					Idea2Text.deletePrjFile(FPE_Sts, new StringBuffer().append(FPE_Sts.DestDrivDirectory).append("GenBackup.pak").append(".Index").toString());
					NewBckupPak = new TPrsrvUsrChngsFilePakAdapter(new StringBuffer().append(FPE_Sts.DestDrivDirectory).append("GenBackup.pak"), false);
					TmpTimeStampLines = new TStringList();
					try
					{
						TmpTimeStampLines.assign(AllTimeStampLines);
						for (Ind = TmpTimeStampLines.count(); Ind > 0;)
						{
							Ind--;
							TimeStampLine.setLength(0);
							TimeStampLine.append(TmpTimeStampLines.get(Ind));
							TmpTimeStampLines.put(Ind, new StringBuffer().append(TimeStampLine).append('=').append(String.valueOf(TmpTimeStampLines.getIntVal(Ind))).toString());
						}
						NewBckupPak.addItem("AllTimeStampLines.#$%(;", TmpTimeStampLines);
					} finally
					{
						TmpTimeStampLines.Destroy();
					}
				}
				// The comments, linker and make files are written only when output is not just
				// being compared; an empty comment list deletes the old comments file.
				if (!FPE_Sts.CompareGeneratedCode)
				{
					if (Comment.count() > 0)
					{
						Idea2Text.saveToFile(FPE_Sts, Comment, new StringBuffer().append(FPE_Sts.DestDocuDirectory).append(FPE_Sts.ProjectName).append("_Comments.").append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extTEXT_DOC)).toString());
					} else
					{
						// remove old file
						Idea2Text.deletePrjFile(FPE_Sts, new StringBuffer().append(FPE_Sts.DestDocuDirectory).append(FPE_Sts.ProjectName).append("_Comments.").append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extTEXT_DOC)).toString());
					}
					NAME.setLength(0);
					NAME.append(FPE_Sts.DestBinrDirectory).append(FPE_Sts.ProjectName);
					// Trailing blank lines are trimmed from the linker text, so text made only of
					// blanks counts as empty and produces no file.
					while (true)
					{
						if (!(Linker.count() > 0 && SysUtils.Trim(Linker.get(Linker.count() - 1)).length() == 0))
							break;
						Linker.delete(Linker.count() - 1);
					}
					// A linker file is staged only if the target has a linker extension. It enters
					// TempFileList with kind 0 for the binary directory plus project name, and any
					// matching .undo file is deleted. GenLinker is set only on a successful save
					// and cleared when there is nothing to stage.
					if (Config.getDestExt(FPE_Sts, PEtypes.TExtType.extLINKER).length() != 0 && Linker.count() > 0)
					{
						Ext.setLength(0);
						Ext.append('.').append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extLINKER));
						SavedSuccessfuly = Names.saveToTempFile(FPE_Sts, Linker, FPE_Sts.DestTempDirectory.toString(), "Lnkr", TmpFileName);
						if (SavedSuccessfuly)
						{
							TempFileList.addIntVal(new StringBuffer().append(TmpFileName).append('=').append(NAME).append(Ext).toString(), 0);
							FPE_Sts.GenLinker = true;
							Idea2Text.deletePrjFile(FPE_Sts, new StringBuffer().append(NAME).append(Ext).append(".undo").toString());
						}

					} else
					{
						FPE_Sts.GenLinker = false;
					}

					// The make file follows the same rules and sets GenMakefile.
					while (true)
					{
						if (!(Maker.count() > 0 && SysUtils.Trim(Maker.get(Maker.count() - 1)).length() == 0))
							break;

						Maker.delete(Maker.count() - 1);
					}
					if (Config.getDestExt(FPE_Sts, PEtypes.TExtType.extMAKEFILE).length() != 0 && Maker.count() > 0)
					{
						Ext.setLength(0);
						Ext.append('.').append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extMAKEFILE));
						SavedSuccessfuly = Names.saveToTempFile(FPE_Sts, Maker, FPE_Sts.DestTempDirectory.toString(), "Mkfl", TmpFileName);
						if (SavedSuccessfuly)
						{
							TempFileList.addIntVal(new StringBuffer().append(TmpFileName).append('=').append(NAME).append(Ext).toString(), 0);
							FPE_Sts.GenMakefile = true;
							Idea2Text.deletePrjFile(FPE_Sts, new StringBuffer().append(NAME).append(Ext).append(".undo").toString());
						}
					} else
					{
						FPE_Sts.GenMakefile = false;
					}
				}
			}
			// Destinations to be moved later, keyed by path with the project directory stripped;
			// the first list keeps the TempFileList index as each entry's integer value.
			MoveFromTempList = new TStringList();
			MoveFromTempList_Checked = new TStringList();

			// Temporary files are handled by kind, working from the end of the list.
			for (Ind = TempFileList.count(); Ind > 0;)
			{
				Ind = Ind - 1;
				New_FileName.setLength(0);
				New_FileName.append(TempFileList.getValue(Ind));

				PEtypes.TTempGeneratedFileType TGFT = PEtypes.TTempGeneratedFileType.values()[TempFileList.getIntVal(Ind)];
				// file kinds by ordinal; 4, 5 and 6 are the main, event and other user modules
				switch (TGFT.ordinal())
				{
				// Kind 2 files are not moved here and are listed as not updated; in smart driver
				// mode their content still goes into the new backup package.
				case 2:
					ListOfDontWriteModules.add(New_FileName.toString());
					if (FPE_Sts.OverWriteBeanDrivers == PEtypes.TOverWriteBeanDrivers.owdSMART && NewBckupPak != null)
					{
						Content = new TStringList();
						Idea2Text.loadFromPrjFile(FPE_Sts, Content, TempFileList.getName(Ind));
						// Backup keys are made relative. Under the driver directory the prefix is
						// cut off: SYSTEM.Copy is 1-based, so length + 1 is the first character
						// after the prefix, up to 1024 characters. Under the project directory,
						// the result of relDirFromSubDir on RelDestDrivDirectory is put in front.
						// Other paths are stored in full.
						if (New_FileName.toString().startsWith(FPE_Sts.DestDrivDirectory.toString()))
						{
							NewBckupPak.addItem(SYSTEM.Copy(new StringBuffer().append(New_FileName), FPE_Sts.DestDrivDirectory.length() + 1, 1024).toString(), Content);
						} else if (New_FileName.toString().startsWith(FPE_Sts.ProjectDirectory.toString()))
						{
							NewBckupPak.addItem(new StringBuffer().append(Utils_Files.relDirFromSubDir(new StringBuffer().append(FPE_Sts.RelDestDrivDirectory))).append(SYSTEM.Copy(new StringBuffer().append(New_FileName), FPE_Sts.ProjectDirectory.length() + 1, 1024)).toString(), Content);
						} else
						{
							NewBckupPak.addItem(New_FileName.toString(), Content);
						}
						Content.Destroy();
					}
					break;

				case 4:
				case 5:
				case 6:
					// User modules are not written when output is only being compared.
					// renameUserModuleExt gets the temporary file, the destination and the same
					// file name in the previous event directory, and returns whether anything
					// changed.
					if (!FPE_Sts.CompareGeneratedCode)
					{
						switch (TGFT.ordinal())
						{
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

						SYSTEM_PPOINTER timeStampLinesRef = new SYSTEM_PPOINTER(AllTimeStampLines);
						AnyChange = renameUserModuleExt(TempFileList.getName(Ind), New_FileName.toString(), new StringBuffer().append(FPE_Sts.GenDestEvntDirectory).append(SysUtils.ExtractFileName(New_FileName.toString())).toString(), UsrModuleUpdate, timeStampLinesRef);
						AllTimeStampLines = (TStringList) timeStampLinesRef.getValUnchecked();
						if (AnyChange)
						{
							// If the event directory changed since the last run the file is moved
							// at once; otherwise it is queued for the later move.
							if (!SysUtils.SameText(FPE_Sts.GenDestEvntDirectory.toString(), FPE_Sts.DestEvntDirectory.toString()))
							{
								Idea2Text.moveFile(FPE_Sts, TempFileList.getName(Ind), New_FileName.toString());
							} else
							{
								// The queue key drops the project-directory prefix, matched
								// ignoring case; SYSTEM.Delete removes that many characters
								// starting at position 1.
								if (New_FileName.toString().toUpperCase().startsWith(FPE_Sts.ProjectDirectory.toString().toUpperCase()))
								{
									SYSTEM.Delete(New_FileName, 1, FPE_Sts.ProjectDirectory.length());
								}
								MoveFromTempList.addIntVal(New_FileName.toString(), Ind);
								MoveFromTempList_Checked.add(New_FileName.toString());
							}
						}
					}
					break;

				default:
					// Bean files go into the backup package as above. Then the enabled component
					// whose name equals the file name is looked up, and Bean stays null when none
					// matches.
					Bean = null;
					if (TGFT == PEtypes.TTempGeneratedFileType.tgftBEAN)
					{
						if (FPE_Sts.OverWriteBeanDrivers == PEtypes.TOverWriteBeanDrivers.owdSMART && NewBckupPak != null)
						{
							Content = new TStringList();
							Idea2Text.loadFromPrjFile(FPE_Sts, Content, TempFileList.getName(Ind));
							if (New_FileName.toString().startsWith(FPE_Sts.DestDrivDirectory.toString()))
							{
								NewBckupPak.addItem(SYSTEM.Copy(new StringBuffer().append(New_FileName), FPE_Sts.DestDrivDirectory.length() + 1, 1024).toString(), Content);
							} else if (New_FileName.toString().startsWith(FPE_Sts.ProjectDirectory.toString()))
							{
								NewBckupPak.addItem(new StringBuffer().append(Utils_Files.relDirFromSubDir(new StringBuffer().append(FPE_Sts.RelDestDrivDirectory))).append(SYSTEM.Copy(new StringBuffer().append(New_FileName), FPE_Sts.ProjectDirectory.length() + 1, 1024)).toString(), Content);
							} else
							{
								NewBckupPak.addItem(New_FileName.toString(), Content);
							}
							Content.Destroy();
						}
						do
						{
							Bean = getNextEnabledCompnt(Bean);
						} while (!(Bean == null || SysUtils.SameText(Bean.getCompName(), Utils_Files.extractFileNameOnly(New_FileName.toString()))));
					}
					// For other and shared modules listed in DontWriteGeneratedModules, an
					// existing target is kept and listed as not updated, while a missing target
					// raises a message and is written anyway.
					if (TGFT == PEtypes.TTempGeneratedFileType.tgftOTHER || TGFT == PEtypes.TTempGeneratedFileType.tgftSHARED_MODULE)
					{
						if (DontWriteGeneratedModules.indexOf(Utils_Files.extractFileNameOnly(New_FileName.toString())) >= 0)
						{
							if (!Idea2Text.prjFileExists(FPE_Sts, New_FileName.toString()))
							{
								((TErrorAdapter) FPE_Sts.ErrAdapter).addOwnerError(516, "Code Generator", new StringBuffer("Generation of module \"").append(Utils_Files.extractFileNameOnly(New_FileName.toString())).append(
										"\" is disabled, but the following file was created: ").append(New_FileName).toString());
							} else
							{
								ListOfDontWriteModules.add(New_FileName.toString());
								New_FileName.setLength(0);
							}
						}
					}
					if (New_FileName.length() != 0)
					{
						// MCU init output is rebased to the event directory and uses the event
						// directories; other files use the driver directories. moveFileFromTempExt
						// may replace the time stamp list, the compiler descriptor and the
						// previous backup package, so all three are read back.
						if (FPE_Sts.McuInit)
						{
							StringBuffer mcuDestPath = new StringBuffer();
							mcuDestPath.append(FPE_Sts.DestEvntDirectory).append(SysUtils.ExtractFileName(New_FileName.toString()));
							New_FileName.setLength(0);
							New_FileName.append(mcuDestPath);
							SYSTEM_PPOINTER timeStampLinesRef = new SYSTEM_PPOINTER(AllTimeStampLines);
							SYSTEM_PPOINTER compilerDescRef = new SYSTEM_PPOINTER(CurCompilerDesc);
							SYSTEM_PPOINTER prevBackupRef = new SYSTEM_PPOINTER(PrevBckupPak);
							AnyChange = moveFileFromTempExt(FPE_Sts.GenDestEvntDirectory.toString(), FPE_Sts.DestEvntDirectory.toString(), TempFileList.getName(Ind), New_FileName.toString(), ISRs, Bean, ShowMcuInitGeneratedFiles,
									timeStampLinesRef, compilerDescRef, prevBackupRef);
							PrevBckupPak = (TPrsrvUsrChngsFilePakAdapter) prevBackupRef.getValUnchecked();
							CurCompilerDesc = (TCompilerDesc) compilerDescRef.getValUnchecked();
							AllTimeStampLines = (TStringList) timeStampLinesRef.getValUnchecked();
						} else
						{
							SYSTEM_PPOINTER timeStampLinesRef = new SYSTEM_PPOINTER(AllTimeStampLines);
							SYSTEM_PPOINTER compilerDescRef = new SYSTEM_PPOINTER(CurCompilerDesc);
							SYSTEM_PPOINTER prevBackupRef = new SYSTEM_PPOINTER(PrevBckupPak);
							AnyChange = moveFileFromTempExt(FPE_Sts.GenDestDrivDirectory.toString(), FPE_Sts.DestDrivDirectory.toString(), TempFileList.getName(Ind), New_FileName.toString(), ISRs, Bean, ShowMcuInitGeneratedFiles,
									timeStampLinesRef, compilerDescRef, prevBackupRef);
							PrevBckupPak = (TPrsrvUsrChngsFilePakAdapter) prevBackupRef.getValUnchecked();
							CurCompilerDesc = (TCompilerDesc) compilerDescRef.getValUnchecked();
							AllTimeStampLines = (TStringList) timeStampLinesRef.getValUnchecked();
						}
						// A changed file is queued when it is not generation info and the driver
						// directory is unchanged. Otherwise any existing target is deleted and the
						// temporary file moved; if that delete fails the file is skipped, and its
						// temporary copy is removed later.
						if (AnyChange)
						{
							if (TGFT != PEtypes.TTempGeneratedFileType.tgftGEN_INFO && SysUtils.SameText(FPE_Sts.GenDestDrivDirectory.toString(), FPE_Sts.DestDrivDirectory.toString()))
							{
								if (New_FileName.toString().toUpperCase().startsWith(FPE_Sts.ProjectDirectory.toString().toUpperCase()))
								{
									SYSTEM.Delete(New_FileName, 1, FPE_Sts.ProjectDirectory.length());
								}
								MoveFromTempList.addIntVal(New_FileName.toString(), Ind);
								MoveFromTempList_Checked.add(New_FileName.toString());
							} else
							{
								if (Idea2Text.prjFileExists(FPE_Sts, New_FileName.toString()))
								{
									if (!Idea2Text.deletePrjFile(FPE_Sts, New_FileName.toString()))
									{
										continue;
									}
								}
								Idea2Text.moveFile(FPE_Sts, TempFileList.getName(Ind), New_FileName.toString());
							}
						}
					}
					break;
				}
			}

			if (MoveFromTempList.count() > MoveFromTempList_Checked.count())
			{
				Ind = MoveFromTempList.count();
				while (Ind > 0)
				{
					Ind--;
					if (MoveFromTempList_Checked.indexOf(MoveFromTempList.get(Ind)) < 0)
						ListOfDontWriteModules.add(TempFileList.getValue(MoveFromTempList.getIntVal(Ind)));
				}
			}
			// Queued files are moved to their full destination, found through the stored
			// TempFileList index; a failed move is reported.
			Ind = MoveFromTempList_Checked.count();
			while (Ind > 0)
			{
				Ind--;
				Ind2 = MoveFromTempList.getIntVal(MoveFromTempList.indexOf(MoveFromTempList_Checked.get(Ind)));
				New_FileName.setLength(0);
				New_FileName.append(TempFileList.getValue(Ind2));
				if (!Idea2Text.moveFile(FPE_Sts, TempFileList.getName(Ind2), New_FileName.toString()))
				{
					((TErrorAdapter) FPE_Sts.ErrAdapter).addOwnerError(516, "Code Generator", new StringBuffer("Error during writing to file: ").append(New_FileName).toString());
				}
			}
			// Every temporary file is then removed, whether or not it was moved.
			Ind = TempFileList.count();
			while (Ind > 0)
			{
				Ind = Ind - 1;
				Names.removeTemporaryFile(FPE_Sts, TempFileList.getName(Ind), false);
			}

			// The previous backup is freed and its copy in ~LASTGEN deleted. The new package is
			// freed before its files are moved into ~LASTGEN in smart mode, or deleted otherwise.
			SysUtils.DestroyNotNil(PrevBckupPak);
			PrevBckupPak = null;
			Idea2Text.deletePrjFile(FPE_Sts, new StringBuffer().append(FPE_Sts.DestDrivDirectory).append("~LASTGEN\\").append("GenBackup.pak").toString());
			Idea2Text.deletePrjFile(FPE_Sts, new StringBuffer().append(FPE_Sts.DestDrivDirectory).append("~LASTGEN\\").append("GenBackup.pak").append(".Index").toString());
			if (NewBckupPak != null)
			{
				SysUtils.DestroyNotNil(NewBckupPak);
				NewBckupPak = null;
				if (FPE_Sts.OverWriteBeanDrivers == PEtypes.TOverWriteBeanDrivers.owdSMART)
				{
					SysUtils.ForceDirectories(new StringBuffer().append(FPE_Sts.DestDrivDirectory).append("~LASTGEN\\").toString());
					Idea2Text.moveFile(FPE_Sts, new StringBuffer().append(FPE_Sts.DestDrivDirectory).append("GenBackup.pak").toString(), new StringBuffer().append(FPE_Sts.DestDrivDirectory).append("~LASTGEN\\").append("GenBackup.pak").toString());
					Idea2Text.moveFile(FPE_Sts, new StringBuffer().append(FPE_Sts.DestDrivDirectory).append("GenBackup.pak").append(".index").toString(),
							new StringBuffer().append(FPE_Sts.DestDrivDirectory).append("~LASTGEN\\").append("GenBackup.pak").append(".Index").toString());
				} else
				{
					Idea2Text.deletePrjFile(FPE_Sts, new StringBuffer().append(FPE_Sts.DestDrivDirectory).append("GenBackup.pak").toString());
					Idea2Text.deletePrjFile(FPE_Sts, new StringBuffer().append(FPE_Sts.DestDrivDirectory).append("GenBackup.pak").append(".Index").toString());
				}
			}
			// The external project file is written only when a project extension is defined and
			// output is not just being compared.
			if (!FPE_Sts.CompareGeneratedCode)
			{
				if (Config.getDestExt(FPE_Sts, PEtypes.TExtType.extPROJECT).length() != 0)
				{
					saveExtProject(ProjectSlist);
				}
			}

			// The stored generation directories and project info are updated, signals are
			// generated, and the project info file is written with the extra-file list.
			updateGenDirectoriesInfo();

			updateGenProjectInfo();
			generateSignals();
			// Create project info file
			generateProjectInfo(FPE_Sts.GenExtraFileList);
			if (subMonitor.isCanceled())
			{
				((TErrorAdapter) FPE_Sts.ErrAdapter).addOwnerError(513, "Code Generator".toString(), "Code generation canceled by the user".toString());
				return false;
			}
			// Errors are counted again so the file moves and info steps count toward success.
			GeneratedWithErrors = ((TErrorAdapter) FPE_Sts.ErrAdapter).getNumNonToolErrors() > Begin_Errors;
			if (!GeneratedWithErrors)
			{
				boolean mcuInit = FPE_Sts.McuInit;
			}
			// Ownership of the used-files list moves to FPE_Sts, and MP.UsedFiles is nulled so the
			// final block does not free it.
			if (FPE_Sts.GenUsedSrcFiles != null)
			{
				FPE_Sts.GenUsedSrcFiles.Destroy();
			}
			FPE_Sts.GenUsedSrcFiles = MP.UsedFiles;
			MP.UsedFiles = null;
			setLastGeneratedCpu(Cpu);
			FLastCompiledCpu = false;
			// The stored event-module list is replaced by this run's list once its attached
			// objects are cleared; the local is nulled so the final block leaves it alone.
			Utils_Mem.clearStringsWithObjects(FPE_Sts.GenEventModules);
			if (FPE_Sts.GenEventModules != null)
			{
				FPE_Sts.GenEventModules.Destroy();
			}
			FPE_Sts.GenEventModules = Event_Modules;
			Event_Modules = null;
			try
			{
				// The all-module and user-module lists move to FPE_Sts the same way, and the bean
				// module list is rebuilt from scratch.
				if (FPE_Sts.GenAllModules != null)
				{
					FPE_Sts.GenAllModules.Destroy();
				}
				FPE_Sts.GenAllModules = All_Modules;
				All_Modules = null;
				if (FPE_Sts.GenBeanModules == null)
				{
					FPE_Sts.GenBeanModules = new TStringList();
				} else
				{
					FPE_Sts.GenBeanModules.clear();
				}
				if (FPE_Sts.GenUserModules != null)
				{
					FPE_Sts.GenUserModules.Destroy();
				}
				FPE_Sts.GenUserModules = NewGen_User_Modules;
				NewGen_User_Modules = null;
				Bean = null;
				// Each component's Generated flag takes its GeneratedNow value. Generated
				// components that produce a module are listed, except under MCU init, and their
				// method positions are copied as the generated ones.
				while (true)
				{
					Bean = getNextCompnt(Bean);
					if (Bean == null)
						break;
					Bean.setGenerated(Bean.GeneratedNow);
					if (Bean.getGenerated() && !Bean.NotGenerateBeanModule && !FPE_Sts.McuInit)
					{
						FPE_Sts.GenBeanModules.add(Bean.getCompName());
						Bean.copyMethodPosToGenMethodPos();
					}
				}
				// Only the main CPU ends up marked as generated.
				Ind = getFCpuList().count();
				while (Ind > 0)
				{
					Ind--;
					((TCpu) getFCpuList().get(Ind)).setGenerated(false);
				}
				FMainCpu.setGenerated(true);
				// The generated stamp now equals the project stamp, and generation info is saved
				// with the success flag.
				FGenPrjModificationStamp = FPrjModificationStamp;
				saveGenerationInfo(!GeneratedWithErrors);
			} finally
			{
				// The per-event-module lists are freed and nulled even if saving throws, so
				// FPE_Sts keeps only the names.
				for (Ind = FPE_Sts.GenEventModules.count() - 1; Ind >= 0; Ind--)
				{
					if ((TStringList) FPE_Sts.GenEventModules.getObject(Ind) != null)
					{
						((TStringList) FPE_Sts.GenEventModules.getObject(Ind)).Destroy();
					}
					FPE_Sts.GenEventModules.putObject(Ind, null);
				}
			}
			// Stale files are deleted only on an error-free run, with the config option on and the
			// project directory unchanged since the start.
			if (Config.CnfAutoDelUnusedPreviouslyGeneratedFiles && !GeneratedWithErrors && DelUnusedGeneratedFiles != null && SysUtils.SameText(WasGenPrjDir.toString(), FPE_Sts.ProjectDirectory.toString()))
			{
				NewGeneratedFiles = getGeneratedFiles(65438);
				if (NewGeneratedFiles != null)
				{
					// An old file stays on the delete list only if this run did not generate it,
					// it exists, it is not the linker file unless no linker extension is set, it
					// lies under the project directory, and, in smart driver mode, no project item
					// carries its name.
					Ind = DelUnusedGeneratedFiles.count();
					while (Ind > 0)
					{
						Ind--;
						if (NewGeneratedFiles.indexOf(DelUnusedGeneratedFiles.get(Ind)) < 0 && Idea2Text.prjFileExists(FPE_Sts, DelUnusedGeneratedFiles.get(Ind))
								&& (!SysUtils.SameText(Utils_Files.extractFileExtWithoutDot(DelUnusedGeneratedFiles.get(Ind)), Config.getDestExt(FPE_Sts, PEtypes.TExtType.extLINKER)) || Config.getDestExt(FPE_Sts, PEtypes.TExtType.extLINKER).length() == 0)
								&& DelUnusedGeneratedFiles.get(Ind).toUpperCase().startsWith(FPE_Sts.ProjectDirectory.toString().toUpperCase())
								&& (FPE_Sts.OverWriteBeanDrivers != PEtypes.TOverWriteBeanDrivers.owdSMART || findItemByCaseInsensitiveName(Utils_Files.extractFileNameOnly(DelUnusedGeneratedFiles.get(Ind)), 20) == null))
						{
							continue;
						}
						DelUnusedGeneratedFiles.delete(Ind);
					}
					// Generation info files are dropped from the list. The whole list is discarded
					// if the event directory differs from the one used by the previous generation.
					Ind = DelUnusedGeneratedFiles.count();
					while (Ind > 0)
					{
						Ind--;
						if (DelUnusedGeneratedInfoFiles.indexOf(DelUnusedGeneratedFiles.get(Ind)) >= 0)
						{
							DelUnusedGeneratedFiles.delete(Ind);
							continue;
						}
						// Example: with project directory C:\P\ (length 5), C:\P\Gen\a.c is copied
						// from position 6 and becomes Gen\a.c; it is joined to the project
						// directory again when deleted.
						DelUnusedGeneratedFiles.put(Ind, SYSTEM.Copy(new StringBuffer().append(DelUnusedGeneratedFiles.get(Ind)), FPE_Sts.ProjectDirectory.length() + 1, 1024).toString());
					}
					DelUnusedGeneratedFiles.sort();
					if (!SysUtils.SameText(WasGenDestEvntDirectory.toString(), FPE_Sts.DestEvntDirectory.toString()))
					{
						DelUnusedGeneratedFiles.clear();
					}
					if (DelUnusedGeneratedFiles.count() > 0)
					{
						Ind = DelUnusedGeneratedFiles.count();
						while (Ind > 0)
						{
							Ind--;
							Idea2Text.deletePrjFile(FPE_Sts, new StringBuffer().append(FPE_Sts.ProjectDirectory).append(DelUnusedGeneratedFiles.get(Ind)).toString());
						}
					}
				}
			}
			// Generated and external modules are refreshed with project checks suspended, and then
			// each user program is checked.
			WasPrjCheckDisbld = ProjectCheckDisabled;
			try
			{
				ProjectCheckDisabled = true;
				updateGenAndExtModules();
			} finally
			{
				ProjectCheckDisabled = WasPrjCheckDisbld;
			}
			Ind = getFUsrProgList().count();
			while (Ind > 0)
			{
				Ind--;
				((TProgram) getFUsrProgList().get(Ind)).check();
			}
			// Documents still marked dgGENERATED from the demotion at the start are deleted.
			Ind = getFDocsList().count();
			while (Ind > 0)
			{
				Ind--;
				if (getDocs(Ind).Generated == Cnfgrtns.TDocGenerated.dgGENERATED)
				{
					deletePrjItemAndFree(getDocs(Ind));
				}
			}
			// Files kept unchanged are reported one message each, and only on an error-free run.
			if (!GeneratedWithErrors)
			{
				Ind = ListOfDontWriteModules.count();
				while (Ind > 0)
				{
					Ind--;
					((TErrorAdapter) FPE_Sts.ErrAdapter).addOwnerError(516, "Code Generator: The following files were not updated during last code generation because overwriting was disabled by the user settings.",
							new StringBuffer("Freezed files not updated: ").append(SysUtils.ExtractFileName(ListOfDontWriteModules.get(Ind))).toString());
				}
			}
			// The project is marked as generated, the reference number advances and
			// rememberPE_G_Drv4PEx_Symbols is called.
			setPrjNotGenerated(false);
			Result = !GeneratedWithErrors;
			FCodeGenReferenceNumber++;
			rememberPE_G_Drv4PEx_Symbols();
			return Result;
		} finally
		{
			// Runs on every exit inside the try, including cancellation: progress is closed,
			// Generating is cleared and each work list is freed.
			subMonitor.done();
			Generating = false;
			SysUtils.DestroyNotNil(PrevBckupPak);
			PrevBckupPak = null;
			// The shared component parameter object is freed together with the lists doGenerate
			// attached to it.
			if (MPP_Cmpnt != null)
			{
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
			// Already null after a completed run, because the list has moved to FPE_Sts.
			SysUtils.DestroyNotNil(MP.UsedFiles);
			MP.UsedFiles = null;
			updateGlobalDefines(false);
			// Lists whose objects must be freed too go through freeStringsWithObjects, which takes
			// a pointer wrapper and may replace the local.
			SYSTEM_PPOINTER handlersListRef = new SYSTEM_PPOINTER(SharedEventHandlers);
			Utils_Mem.freeStringsWithObjects(handlersListRef);
			SharedEventHandlers = (TStringList) handlersListRef.val;
			if (MoveFromTempList != null)
			{
				MoveFromTempList.Destroy();
			}
			if (MoveFromTempList_Checked != null)
			{
				MoveFromTempList_Checked.Destroy();
			}
			if (AllTimeStampLines != null)
			{
				AllTimeStampLines.Destroy();
			}
			if (TmpPrgDefines != null)
			{
				TmpPrgDefines.Destroy();
			}
			SYSTEM_PPOINTER prgListsRef = new SYSTEM_PPOINTER(TmpPrgLists);
			Utils_Mem.freeStringsWithObjects(prgListsRef);
			TmpPrgLists = (TStringList) prgListsRef.val;
			if (EventCode != null)
			{
				EventCode.Destroy();
			}
			if (EndCode != null)
			{
				EndCode.Destroy();
			}
			if (InitCode != null)
			{
				InitCode.Destroy();
			}
			if (InitCodeAsm != null)
			{
				InitCodeAsm.Destroy();
			}
			if (EnableCode != null)
			{
				EnableCode.Destroy();
			}
			if (HelpFile != null)
			{
				HelpFile.Destroy();
			}
			if (Comment != null)
			{
				Comment.Destroy();
			}
			if (HelpFileEnd != null)
			{
				HelpFileEnd.Destroy();
			}
			if (Linker != null)
			{
				Linker.Destroy();
			}
			if (Maker != null)
			{
				Maker.Destroy();
			}
			if (ProjectSlist != null)
			{
				ProjectSlist.Destroy();
			}
			if (MainIntrfc != null)
			{
				MainIntrfc.Destroy();
			}
			if (MainImplmnt != null)
			{
				MainImplmnt.Destroy();
			}
			SYSTEM_PPOINTER mainEmbedRef = new SYSTEM_PPOINTER(MainEmbed);
			Utils_Mem.freeStringsWithObjects(mainEmbedRef);
			MainEmbed = (TStringList) mainEmbedRef.val;
			if (TmpIntrfc != null)
			{
				TmpIntrfc.Destroy();
			}
			if (TmpImplmnt != null)
			{
				TmpImplmnt.Destroy();
			}
			if (TmpAssmblr != null)
			{
				TmpAssmblr.Destroy();
			}
			if (GenShrModuleList != null)
			{
				GenShrModuleList.Destroy();
			}
			if (ExtraFileList != null)
			{
				ExtraFileList.Destroy();
			}
			if (TempFileList != null)
			{
				TempFileList.Destroy();
			}
			SYSTEM_PPOINTER extraUserModulesListRef = new SYSTEM_PPOINTER(ExtraUserModules);
			Utils_Mem.freeStringsWithObjects(extraUserModulesListRef);
			ExtraUserModules = (TStringList) extraUserModulesListRef.val;
			// After a completed run FPE_Sts owns the event list; after a cancellation it still
			// holds its attached lists and is freed with them here.
			SYSTEM_PPOINTER eventModulesRef = new SYSTEM_PPOINTER(Event_Modules);
			Utils_Mem.freeStringsWithObjects(eventModulesRef);
			Event_Modules = (TStringList) eventModulesRef.val;
			if (ISRs != null)
			{
				ISRs.Destroy();
			}
			if (All_Modules != null)
			{
				All_Modules.Destroy();
			}
			if (NewGen_User_Modules != null)
			{
				NewGen_User_Modules.Destroy();
			}
			if (ShowMcuInitGeneratedFiles != null)
			{
				ShowMcuInitGeneratedFiles.Destroy();
			}
			// Restores tab removal, which was set from the compiler descriptor at the start.
			MP.RemoveTabs = true;
			if (DelUnusedGeneratedFiles != null)
			{
				DelUnusedGeneratedFiles.Destroy();
			}
			if (DelUnusedGeneratedInfoFiles != null)
			{
				DelUnusedGeneratedInfoFiles.Destroy();
			}
			if (NewGeneratedFiles != null)
			{
				NewGeneratedFiles.Destroy();
			}
			if (ListOfDontWriteModules != null)
			{
				ListOfDontWriteModules.Destroy();
			}
		}
	}
}
