package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.components.Progs;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TProgram;
import com.lorridor.core.components.TUserProgram;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TEvntItem;
import com.lorridor.core.inspector.items.TInhrItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TExtraFile;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes.TExtType;
import com.lorridor.core.pe.SharedEventHandler;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import java.util.Collection;
import java.util.List;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TProject extends IPEProject {
	public TPE_Sts FPE_Sts;

	public boolean GeneratedWithErrors = false;

	TStringList fPE_G_Drv4PEx_Symbols;

	private static int[] $SWITCH_TABLE$com$lorridor$core$defs$Types$TOverWriteUserModules;

	/**
	 * Go through all components (which need code generation) and also associated
	 * beans, collect all event modules, generated components modules and information
	 * for module renaming (shared event handlers).
	 * @param compnt
	 * @param AllModules
	 * @param SharedEventHandlers
	 * @param MP
	 */
	private void defineBeanAllModulesAndSharedEventHandlers(TCompnt compnt, TStringList AllModules,
			Collection<SharedEventHandler> SharedEventHandlers, TMacroProcessor MP) {
		int Ind;
		TInspItem Itm;

		// With McuInit set, nothing is collected for any component or bean.
		if (FPE_Sts.McuInit) {
			// skip this component because MCU modul is generated
			return;
		}

		if (compnt.isGeneratedComponentModule()) {
			// will be generated from driver file
			AllModules.add(compnt.getCompName());
			MP.addToAppList("ModuleList", compnt.getCompName());
		}
		// AllModules gets a plain add, unlike EventModuleList, so whether a shared event module
		// appears twice depends on that list's duplicate setting.
		if (compnt.anyEventSelected(true)) { // event module can be generated only
												// if there is some selected event in
												// its module
			// add record if not present
			MP.addToAppListNoDupl("EventModuleList", compnt.getEventModule());
			// add record to component list of modules
			AllModules.add(compnt.getEventModule());
		}

		// Inherited items are walked from the end. Disabled ones are skipped and enabled beans are
		// visited recursively, so their modules and handlers are collected too.
		Ind = compnt.InhrItmsList.count();
		while (Ind > 0) {
			Ind--;
			Itm = (TInspItem) compnt.InhrItmsList.get(Ind);
			if (Itm instanceof TInhrItem) {
				if (!Itm.isEnabled()) {
					// skip ignored record
					continue;
				}
				if (((TInhrItem) Itm).getBean() != null) {
					defineBeanAllModulesAndSharedEventHandlers(((TInhrItem) Itm).getBean(), AllModules,
							SharedEventHandlers, MP);
				}
			}
		}

		List<TEvntItem> listEv = compnt.getAllEventItems(true);

		for (TEvntItem itmEv : listEv) {
			itmEv.defineSharedEventHandlers(SharedEventHandlers);
		}
	}

	/**
	 * Because extern module is neither pre - nor re-generated during any generation
	 * in any mode of generation it is a case for this application to manually
	 * manage interfaces of these files and it is also a case to manage errors in
	 * code relating to components. For example if we create / modify ir. it is
	 * removed a appropiate method and this method is declared in header file of
	 * beaned module we get linking error. If we have in extern module preprocessor
	 * macro and this "old" macro sticks in files, we migh't have even compile
	 * error. This method will fix problems with renaming of methods and fix
	 * problems with unknown macros or it migh't even comment definition in case
	 * that this definition is used we can't fix problems automatically.
	 *
	 * @param Header
	 * @param SmartInclds
	 * @param FileName
	 * @param All_Modules
	 * @param GenAll_Modules
	 * @param NewGen_User_Modules
	 * @param Gen_User_Modules
	 */
	public void smartUpdateExtModule(boolean Header, boolean SmartInclds, String FileName, SYSTEM_PPOINTER All_Modules,
			SYSTEM_PPOINTER GenAll_Modules, SYSTEM_PPOINTER NewGen_User_Modules, SYSTEM_PPOINTER Gen_User_Modules) {
		TStringList UserFile = null;
		TStringList DummyIncludes = null;
		boolean Changed;
		int LinCnt = 0;

		try {
			Changed = false;
			UserFile = new TStringList();
			try {
				Idea2Text.loadFromPrjFile(FPE_Sts, UserFile, FileName);
				// ... first rename functions
				Changed = smartRename(Header, UserFile,
						getUserModuleGenChangesDescr(FileName), FileName, false);
				// ... second add [if needed] include statements
				if (SmartInclds) {
					DummyIncludes = new TStringList();
					// This one-line list is passed where processExtraUserModules_Code passes the
					// generated temp file.
					DummyIncludes.add("@#$dummy%$^..&([}");
					LinCnt = UserFile.count();
					smartIncludes(UserFile, DummyIncludes, (TStringList) All_Modules.val, (TStringList) GenAll_Modules.val,
							(TStringList) NewGen_User_Modules.val, (TStringList) Gen_User_Modules.val,
							getUserModuleGenChangesDescr(FileName), Utils_Files.extractFileNameOnly(FileName),
							!Header);
					// After smartIncludes only a change in line count marks the file changed. For
					// example, 40 lines before and 42 after means it is saved.
					if (LinCnt != UserFile.count()) {
						Changed = true;
					}
					DummyIncludes.Destroy();
				}

				// The file is written back only if renaming or includes altered it.
				if (Changed) {
					Idea2Text.saveToFile(FPE_Sts, UserFile, FileName);
				}
			} finally {
				UserFile.Destroy();
			}
		} catch (Exception _e) {
			// Failures are logged and swallowed, so the caller never sees them and the file is
			// left as it was on disk.
			PEDebug.printStackTraceForDebug(_e);
		}
	}

	public void processExtraUserModules(TStringList ExtraUserModules) {
		String Name, RelDir, FileExt, F;
		int PInd, Ind;
		TProgram Prog = null;
		TUserProgram UserProg;
		TExtraFile ExtraFileInfo = null;
		TExtType ExtType;

		RelDir = "";
		PInd = 0;

		Ind = ExtraUserModules.count();
		while (--Ind >= 0) {
			ExtraFileInfo = (TExtraFile) ExtraUserModules.getObject(Ind);
			// try to find user module in a list of files
			Name = Utils_Files.extractFileNameOnly(ExtraUserModules.get(Ind));
			RelDir = Utils_Files.getSubDirOrDir(FPE_Sts.ProjectDirectory.toString(),
					SysUtilsReplacement.extractFilePath(ExtraUserModules.get(Ind)));
			FileExt = Utils_Files.extractFileExtWithoutDot(ExtraUserModules.get(Ind));
			ExtType = TExtType.extHEADER;
			// Tries each type from extHEADER up to extLISTING. Reaching extLISTING means no
			// destination extension matched, and the module is then treated as code.
			while (ExtType.isLssThan(TExtType.extLISTING)
					&& !Config.getDestExt(FPE_Sts, ExtType).equalsIgnoreCase(FileExt)) {
				ExtType = ExtType.next();
			}
			if (ExtType == TExtType.extLISTING) {
				Utils_Console
						.logConsole_CDE("Unknown extension type for user module: " + Name + "." + FileExt + "\r"
								+ "The following extension for code must be used: "
								+ Config.getDestExt(FPE_Sts, TExtType.extCODE));
				ExtType = TExtType.extCODE;
				FileExt = Config.getDestExt(FPE_Sts, TExtType.extCODE);
			}
			// If Header file then substitute it with code file first
			if (ExtType == TExtType.extHEADER) {
				// A header is skipped when the same path and name with the code extension is also
				// listed. The match is by exact string.
				if (ExtraUserModules.indexOf(SysUtilsReplacement.extractFilePath(ExtraUserModules.get(Ind)) + Name
						+ "." + Config.getDestExt(FPE_Sts, TExtType.extCODE)) >= 0) {
					// the code file of the same name is in the list and is processed instead
					continue;
				}
			}

			UserProg = null;
			// An existing program is matched by node name only, case-insensitively, and the search
			// stops at the first hit from the end.
			PInd = getFUsrProgList().count(); // test that the file is not already in
												// UserProgList
			while (--PInd >= 0) {
				Prog = (TProgram) getFUsrProgList().get(PInd);
				if (!(Prog instanceof TUserProgram)) {
					continue;
				}
				F = Prog.getNodeName();
				if (!F.equalsIgnoreCase(Name)) {
					continue;
				}
				UserProg = (TUserProgram) Prog;
				// we have found module in a list of pre-generated or not user modules
				UserProg.FGenUserModule = true; // update it in list of pregenerate modules
				if (!UserProg.getProgEnabled()) {
					// if user module was from list pre-generated and later changed from inactive
					// to active state then we must substitute it in user modules list by
					// user module
					UserProg.setProgEnabled(true);
					// prjChanged is called only when a stored value actually differs.
					prjChanged("");
				}
				if (UserProg.FNeedGeneration != (ExtraFileInfo.extraFileType == TExtraFile.TExtraFileType.extraGEN_USER_MODULE)) {
					UserProg.FNeedGeneration = (ExtraFileInfo.extraFileType == TExtraFile.TExtraFileType.extraGEN_USER_MODULE);
					prjChanged("");
				}
				if (!UserProg.getRelativePath().equalsIgnoreCase(RelDir)) {
					UserProg.setPath(RelDir);
					prjChanged("");
				}
				break;
			}
			if (UserProg == null) {
				if (ExtType == TExtType.extHEADER) {
					UserProg = (TUserProgram) Progs.createProgram("header", FPE_Sts);
				} else {
					UserProg = (TUserProgram) Progs.createProgram("user", FPE_Sts);
				}
				addPrjItem(UserProg);
				prjChanged("");
				UserProg.FGenUserModule = true;
				UserProg.setParams(ExtType, Name, RelDir);
				UserProg.FNeedGeneration = (ExtraFileInfo.extraFileType == TExtraFile.TExtraFileType.extraGEN_USER_MODULE);
				UserProg.check();
			}
		}
		// disable generated user modules that are no longer in the list
		PInd = getFUsrProgList().count();
		// Only programs needing generation whose full path is no longer listed are disabled. The
		// path must match a list entry exactly.
		while (--PInd >= 0) {
			Prog = (TProgram) getFUsrProgList().get(PInd);
			if (!(Prog instanceof TUserProgram)) {
				continue;
			}
			if (((TUserProgram) Prog).FNeedGeneration && ExtraUserModules
					.indexOf(((TUserProgram) Prog).getFileNameWithPath()) < 0 && Prog.getProgEnabled()) {
				Prog.setProgEnabled(false);
				prjChanged("");
			}
		}
	}

	private void processExtraUserModules_Code(SYSTEM_PPOINTER ExtraUserModules, SYSTEM_PPOINTER TempFileList,
			SYSTEM_PPOINTER All_Modules, SYSTEM_PPOINTER GenAll_Modules, SYSTEM_PPOINTER New_GenAll_Modules,
			SYSTEM_PPOINTER New_User_Modules) {
		int Ind;
		int TmpInd;
		TExtraFile ExtraFileInfo = null;
		boolean CompleteEmbedCodeInTmp, HeaderFile;
		TStringList UserFile = null;
		TStringList GenFile = null;
		String TmpUserFilePath;

		ExtraFileInfo = null;
		TmpInd = 0;
		UserFile = null;
		GenFile = null;
		HeaderFile = false;
		CompleteEmbedCodeInTmp = false;
		TmpUserFilePath = "";

		((TStringList) ExtraUserModules.val).duplicates = Classes.TDuplicates.dupAccept;
		((TStringList) ExtraUserModules.val).setSorted(true);

		// collect additional modules which will be created if not exist and if
		// updateting is permited

		Ind = ((TStringList) ExtraUserModules.val).count();
		// ExtraUserModules was just sorted with duplicates accepted, so entries for the same user
		// module sit next to each other. The inner loops below consume such a group by
		// decrementing Ind, and this outer loop then resumes before the group.
		while (Ind > 0) {
			Ind--;
			ExtraFileInfo = (TExtraFile) ((TStringList) ExtraUserModules.val).getObject(Ind);
			// TempFileList holds "tempPath=userPath" pairs, looked up by temp path.
			TmpInd = ((TStringList) TempFileList.val).indexOfName(ExtraFileInfo.tempFilePath);
			if (TmpInd < 0) {
				// add module to temporary modules
				TmpInd = ((TStringList) TempFileList.val)
						.add(ExtraFileInfo.tempFilePath + '=' + ((TStringList) ExtraUserModules.val).get(Ind));
			}

			CompleteEmbedCodeInTmp = true;
			// Depending on OverWriteUserModules perform different operations
			switch ($SWITCH_TABLE$com$lorridor$core$defs$Types$TOverWriteUserModules()[FPE_Sts.OtherUserModulesUpdate.ordinal()]) {
				case 1:
					// flag for Temporary generation will be ready for copy to *.NEW user modules
					((TStringList) TempFileList.val).put(TmpInd, ((TStringList) TempFileList.val).get(TmpInd) + ".new");
					break;
				case 2:
				case 3:
					// do nothing
					break;
				case 4:
					// Merging happens only when the user file exists. Otherwise
					// CompleteEmbedCodeInTmp stays true and only the temp files are combined.
					if (Idea2Text.prjFileExists(FPE_Sts, ((TStringList) ExtraUserModules.val).get(Ind))) {
						// note that here user modules are processed in reverse order
						CompleteEmbedCodeInTmp = false;
						UserFile = new TStringList();
						GenFile = new TStringList();
						try {
							UserFile.loadFromFile(((TStringList) ExtraUserModules.val).get(Ind));
							GenFile.loadFromFile(ExtraFileInfo.tempFilePath);
							HeaderFile = Utils_Files.extractFileExtWithoutDot(((TStringList) ExtraUserModules.val).get(Ind))
									.equalsIgnoreCase(Config.getDestExt(FPE_Sts, TExtType.extHEADER));
							// Order here is includes, then rename, then embedding the generated
							// code of every duplicate entry.
							smartIncludes(UserFile, GenFile, (TStringList) All_Modules.val, (TStringList) GenAll_Modules.val,
									(TStringList) New_GenAll_Modules.val, (TStringList) New_User_Modules.val,
									getUserModuleGenChangesDescr(((TStringList) ExtraUserModules.val).get(Ind)),
									Utils_Files.extractFileNameOnly(((TStringList) ExtraUserModules.val).get(Ind)),
									HeaderFile);
							// first rename functions
							smartRename(HeaderFile, UserFile,
									getUserModuleGenChangesDescr(((TStringList) ExtraUserModules.val).get(Ind)),
									((TStringList) ExtraUserModules.val).get(Ind), false);

							do {
								smartEmbedCode(SysUtils.ExtractFileName(((TStringList) ExtraUserModules.val).get(Ind)), UserFile,
										GenFile, ExtraFileInfo.EmbedCode,
										getUserModuleGenChangesDescr(((TStringList) ExtraUserModules.val).get(Ind)));
								if (Ind == 0 || !((TStringList) ExtraUserModules.val).get(Ind - 1)
										.equalsIgnoreCase(((TStringList) ExtraUserModules.val).get(Ind))) {
									break;
								} else {
									// still user module must be processed again
									TmpInd = ((TStringList) TempFileList.val)
											.indexOfName(ExtraFileInfo.tempFilePath);
									// Before stepping to the previous duplicate, drop the pair of
									// the entry just embedded, so its temp file is not handled
									// separately.
									if (TmpInd >= 0) {
										((TStringList) TempFileList.val).delete(TmpInd);
									}
									--Ind;
									ExtraFileInfo = (TExtraFile) ((TStringList) ExtraUserModules.val).getObject(Ind);
									GenFile.loadFromFile(ExtraFileInfo.tempFilePath);
								}
							} while (true);
							// The merged result lands in the temp file of the group's lowest-index
							// entry. That is the only one of the group whose TempFileList pair
							// survives, because the pairs of the later entries were deleted on the
							// way down.
							Idea2Text.saveToFile(FPE_Sts, UserFile, ExtraFileInfo.tempFilePath);
						} finally {
							UserFile.Destroy();
							GenFile.Destroy();
						}
					}
				break;
				default:
					DelphiSystem.Assert(false, "Internal error: Unknown option");
					break;
			}
			if (CompleteEmbedCodeInTmp) {
				// do not forget to complete updating of module - still we need to replace old
				// code with new one and in some cases implement some interface in this module
				UserFile = new TStringList();
				GenFile = new TStringList();
				try {
					// Keep the path now, because ExtraFileInfo is reassigned while walking down
					// the group. The merged text is saved to the temp file of the group's
					// highest-index entry.
					TmpUserFilePath = ExtraFileInfo.tempFilePath;
					UserFile.loadFromFile(TmpUserFilePath);
					do {
						if (Ind == 0 || !((TStringList) ExtraUserModules.val).get(Ind - 1)
								.equalsIgnoreCase(((TStringList) ExtraUserModules.val).get(Ind))) {
							break;
						}

						--Ind;
						ExtraFileInfo = (TExtraFile) ((TStringList) ExtraUserModules.val).getObject(Ind);
						// On error the loop stops without removing this entry's TempFileList pair.
						// The outer loop then continues with the entry before it, so this entry is
						// not processed on its own.
						if (ExtraFileInfo.EmbedCode == null) {
							// module is duplicated or EMBED_CODE is not defined
							FPE_Sts.ErrAdapter.addOwnerError(
									513,
									Utils_Files.extractFileNameOnly(((TStringList) ExtraUserModules.val).get(Ind)),
									"Pre-generated user module is duplicated or EMBED_CODE not defined");
							break;
						}

						GenFile.loadFromFile(ExtraFileInfo.tempFilePath);
						((TStringList) TempFileList.val)
								.delete(((TStringList) TempFileList.val).indexOfName(ExtraFileInfo.tempFilePath));
						smartEmbedCode(SysUtils.ExtractFileName(((TStringList) ExtraUserModules.val).get(Ind)), UserFile,
								GenFile, ExtraFileInfo.EmbedCode,
								getUserModuleGenChangesDescr(((TStringList) ExtraUserModules.val).get(Ind)));
					} while (true);
					Idea2Text.saveToFile(FPE_Sts, UserFile, TmpUserFilePath);
				} finally {
					GenFile.Destroy();
					UserFile.Destroy();
				}
			}
		} // while [ExtraUserModules]
	}

	/**
	 * Synchronize FPE_Sts.GenXXX directories info with FPE_Sts.XXX info
	 */
	public void updateGenDirectoriesInfo() {
		// The existing buffers are refilled rather than replaced, so every holder of these buffers
		// sees the new values.
		FPE_Sts.GenDestDrivDirectory.setLength(0);
		FPE_Sts.GenDestDrivDirectory.append(FPE_Sts.DestDrivDirectory);
		FPE_Sts.GenRelDestDrivDirectory.setLength(0);
		FPE_Sts.GenRelDestDrivDirectory.append(FPE_Sts.RelDestDrivDirectory);

		FPE_Sts.GenDestEvntDirectory.setLength(0);
		FPE_Sts.GenDestEvntDirectory.append(FPE_Sts.DestEvntDirectory);
		FPE_Sts.GenRelDestEvntDirectory.setLength(0);
		FPE_Sts.GenRelDestEvntDirectory.append(FPE_Sts.RelDestEvntDirectory);

		FPE_Sts.GenDestDocuDirectory.setLength(0);
		FPE_Sts.GenDestDocuDirectory.append(FPE_Sts.DestDocuDirectory);
		FPE_Sts.GenRelDestDocuDirectory.setLength(0);
		FPE_Sts.GenRelDestDocuDirectory.append(FPE_Sts.RelDestDocuDirectory);

		FPE_Sts.GenDestBinrDirectory.setLength(0);
		FPE_Sts.GenDestBinrDirectory.append(FPE_Sts.DestBinrDirectory);
		FPE_Sts.GenRelDestBinrDirectory.setLength(0);
		FPE_Sts.GenRelDestBinrDirectory.append(FPE_Sts.RelDestBinrDirectory);
	}

	/**
	 * Synchronize FPE_Sts.GenXXX info with FPE_Sts.XXX info
	 */
	public void updateGenProjectInfo() {
		FPE_Sts.GenProjectName.setLength(0);
		FPE_Sts.GenProjectName.append(FPE_Sts.ProjectName);
		FPE_Sts.genProjectMainModuleName = FPE_Sts.projectMainModuleName;
		FPE_Sts.GenProjectDirectory.setLength(0);
		FPE_Sts.GenProjectDirectory.append(FPE_Sts.ProjectDirectory);
		// Sets TrueGenProjectDirectory to ProjectDirectory
		FPE_Sts.TrueGenProjectDirectory.setLength(0);
		FPE_Sts.TrueGenProjectDirectory.append(FPE_Sts.ProjectDirectory);
		FPE_Sts.GenDestTempDirectory.setLength(0);
		FPE_Sts.GenDestTempDirectory.append(FPE_Sts.DestTempDirectory);
		FPE_Sts.GenCpuDerivative.setLength(0);
		FPE_Sts.GenCpuDerivative.append(FPE_Sts.TgtCpu.getCpuVariant());
	}
	/**
	 * Go through all global symbols and remember those whose name begins with
	 * 'PE_G_4PEx_' together with their values.
	 */
	public void rememberPE_G_Drv4PEx_Symbols() {
		int Ind;
		StringBuffer CurVal = new StringBuffer(); // Replacement for : String
		String CurSymb;
		TStringList GlbSymbols;
		TMacroProcessor MP;

		// remember PE_G_4PEx_* defines
		if (fPE_G_Drv4PEx_Symbols == null) {
			// The list is created on the first call and cleared on later ones, so it holds only
			// the latest snapshot.
			fPE_G_Drv4PEx_Symbols = new TStringList();
		} else {
			fPE_G_Drv4PEx_Symbols.clear();
		}

		MP = FPE_Sts.MP;
		GlbSymbols = MP.getAllAppDefineNames();

		try {
			Ind = GlbSymbols.count();
			while (Ind > 0) {
				Ind--;
				CurSymb = GlbSymbols.get(Ind);
				if (!CurSymb.startsWith("PE_G_4PEx_")) {
					continue;
				}

				CurVal.setLength(0);
				CurVal.append(CurSymb);
				// CurVal carries the symbol name in and, when the symbol is found, its value out.
				// The pair is stored as "name=value".
				if (MP.findSymbol(CurVal)) {
					fPE_G_Drv4PEx_Symbols.add(CurSymb + '=' + CurVal);
				} else {
					DelphiSystem.Assert(false, "TProject.rememberPE_G_Drv4PEx_Symbols - symbol not accessible: " + CurSymb);
				}
			}
		} finally {
			GlbSymbols.Destroy();
		}
	}

	/**
	 * Returns null until rememberPE_G_Drv4PEx_Symbols has run once.
	 */
	public TStringList getPE_G_4PEx_Symbols() {
		return fPE_G_Drv4PEx_Symbols;
	}

	/**
	 * If required is automatic deleting of unused [previously] generated files
	 * compare list of generated files with modules which do exist after code
	 * generation
	 *
	 * @param delUnusedGeneratedFiles
	 * @param delUnusedGeneratedInfoFiles
	 * @param wasGenPrjDir
	 * @param wasGenDestEvntDirectory
	 * @return true if there are files left to delete
	 */
	private boolean updateFilesToDeleteAfterCodeGeneration(TStringList delUnusedGeneratedFiles,
			TStringList delUnusedGeneratedInfoFiles, String wasGenPrjDir, String wasGenDestEvntDirectory) {
		int ind;
		String fileNameToDelete;
		TStringList newGeneratedFiles;

		assert delUnusedGeneratedFiles != null;
		// Deletion is considered only with auto-delete on, no errors in this generation, and the
		// same project directory (case-insensitive) as at the earlier generation.
		if (FPE_Sts.CnfAutoDelUnusedPreviouslyGeneratedFiles && !GeneratedWithErrors
				&& wasGenPrjDir.equalsIgnoreCase(FPE_Sts.ProjectDirectory.toString())) {
			newGeneratedFiles = getGeneratedFiles(65438);
			// If no list is returned, the input list is not filtered and the result only reflects
			// whether it has entries.
			if (newGeneratedFiles != null) {
				ind = delUnusedGeneratedFiles.count();
				while (--ind >= 0) {
					fileNameToDelete = delUnusedGeneratedFiles.get(ind);
					// A file is kept, not deleted, when it is still generated, already missing,
					// the linker file, outside the project, or still owned by a component under
					// owdSMART. The linker check requires a non-empty extension, so extensionless
					// files are not matched.
					if (newGeneratedFiles.indexOf(fileNameToDelete) >= 0
							|| !Idea2Text.prjFileExists(FPE_Sts, fileNameToDelete) || // some files have become disabled
							(Utils_Files.extractFileExtWithoutDot(fileNameToDelete).equalsIgnoreCase(Config.getDestExt(FPE_Sts, TExtType.extLINKER))
									&& Config.getDestExt(FPE_Sts, TExtType.extLINKER).length() != 0)
							|| // do not delete linker file
							!Utils_Text.beginsWith_CaseInsens(fileNameToDelete, FPE_Sts.ProjectDirectory.toString()) || // file outside of project
							(FPE_Sts.OverWriteBeanDrivers == Types.TOverWriteComponentDrivers.owdSMART
									&& findItemByCaseInsensitiveName(Utils_Files.extractFileNameOnly(fileNameToDelete),
											20) != null)) {
						// keep this file: still generated, missing, linker file, outside project
						// or still owned by a component
						delUnusedGeneratedFiles.delete(ind);
					}
				}
				assert delUnusedGeneratedInfoFiles != null;
				// drop files listed in delUnusedGeneratedInfoFiles and make the rest
				// relative to the project directory
				ind = delUnusedGeneratedFiles.count();
				while (--ind >= 0) {
					fileNameToDelete = delUnusedGeneratedFiles.get(ind);
					if (delUnusedGeneratedInfoFiles.indexOf(fileNameToDelete) >= 0) {
						delUnusedGeneratedFiles.delete(ind);
					} else {
						if (fileNameToDelete.startsWith(FPE_Sts.ProjectDirectory.toString())) {
							// The prefix test here is case-sensitive, unlike the filter above, so
							// a path differing only in case stays absolute. For example, with
							// project "/prj/", "/prj/Gen/a.c" becomes "Gen/a.c".
							delUnusedGeneratedFiles.put(ind, fileNameToDelete.substring(FPE_Sts.ProjectDirectory.toString().length()));
						}
					}
				}

				delUnusedGeneratedFiles.sort();
				// Only relative paths remain, so after an event directory change the files cannot
				// be located and nothing is deleted.
				if (!wasGenDestEvntDirectory.equalsIgnoreCase(FPE_Sts.DestEvntDirectory.toString())) {
					// event directory was changed - because we saved only relative path, we don't know which
					// files should be deleted
					delUnusedGeneratedFiles.clear();
				}
			}
			if (delUnusedGeneratedFiles.count() > 0) {
				return true;
			}
			return false;
		}
		return false;
	}
}
