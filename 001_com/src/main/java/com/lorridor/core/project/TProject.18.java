/*
 * Builds lists of the file paths that code generation produced and answers questions about them,
 * all from the shared status object FPE_Sts and the main CPU. getGeneratedFiles reads a bit mask
 * and adds paths group by group, many of them only when prjFileExists reports the file. It returns
 * a new list that the caller owns. isExtraGenFile matches a path part by part against the
 * extra-file list. generateProjectInfo_prepareBeanProjectInfo passes one component's name, type
 * and template to the macro processor as defines, setting the shared method/event symbol prefix
 * around its define calls and clearing it afterwards.
 */
package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TDocumentation;
import com.lorridor.core.components.TProgram;
import com.lorridor.core.components.TUserProgram;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TProject extends IPEProject {
	/**
	 * Shared status that all three methods read: destination directories, project names, module
	 * lists, options and the macro processor.
	 */
	public TPE_Sts FPE_Sts;
	/**
	 * When null, getGeneratedFiles returns null. Its GenCompName names the first code file in the
	 * list.
	 */
	public TCpu FMainCpu;
	/**
	 * When true, getGeneratedFiles returns null whatever the mask.
	 */
	public boolean GeneratedWithErrors;

	/**
	 * Entries appear in the order of the blocks below, so callers see the CPU module first and the
	 * makefile last. The caller must Destroy the returned list. On any exception the partial list
	 * is destroyed and the error is rethrown as an ExceptionDelphi that carries only the message.
	 */
	public TStringList getGeneratedFiles(int GenFileTypes) {
		TStringList Result = null;
		TCompnt Bean = null;
		int Ind = 0;
		TStringList Events = null;
		TProgram Prog = null;
		TDocumentation Docum = null;
		StringBuffer DocFileName, ModuleName;
		DocFileName = new StringBuffer();
		ModuleName = new StringBuffer();

		Result = null;
		// && binds tighter than ||, so this reads as: no CPU, or (CPU not generated and bit
		// 0x10000 clear), or generated with errors. For example, with an ungenerated CPU, bit
		// 0x10000 set and no errors, the method goes on.
		if (FMainCpu == null || FMainCpu.getGenerated() == false && (GenFileTypes & (0x10000)) == 0
				|| GeneratedWithErrors) {
			return Result;
		}
		// In this mode only bits 0x1, 0x2 and 0x4 are checked. Any other mask returns an empty
		// list, not null.
		if (FPE_Sts.UserInterface == PEtypes.TUserInterface.uiMCU_INITIALIZATION) {
			Result = null;
			Result = new TStringList();
			try {
				if ((GenFileTypes & ((0x1) | (0x2) | (0x4))) != 0) {
					if (FPE_Sts.McuInitOptions.GenFileName.length() != 0
							&& FPE_Sts.McuInitOptions.ActAfterGen == PEtypes.TMcuInitOpt_ActAfterGen.aagADD_TO_PRJ) {
						Result.add(FPE_Sts.McuInitOptions.GenFileName.toString());
					}
					if (FPE_Sts.McuInitOptions.ActAfterGen == PEtypes.TMcuInitOpt_ActAfterGen.aagADD_TO_PRJ) {
						// The wrappers pass Ind and Result by reference. addIncludeFiles may
						// replace either one, so both are read back afterwards.
						SYSTEM_PLONGINT indRef = new SYSTEM_PLONGINT(Ind);
						SYSTEM_PPOINTER resultRef = new SYSTEM_PPOINTER(Result);

						addIncludeFiles(indRef, resultRef);
						Ind = indRef.val;
						Result = (TStringList) resultRef.val;
					}
				}
			} catch (Exception e) {
				// The list is released so the caller never receives a partial result.
				if (PEDebug.isFSLdebug())
					e.printStackTrace();
				if (Result != null) {
					Result.Destroy();
				}
				throw ExceptionDelphi.Create(e.getMessage());
			}
			return Result;
		}
		Result = null;
		try {
			Result = new TStringList();
			// The path is the driver directory, the component name, a dot and the code extension;
			// for example "Gen/" with "Cpu" and "c" gives "Gen/Cpu.c". Whether the file exists is
			// not checked.
			if ((GenFileTypes & (0x4)) != 0 && FMainCpu.GenCompName.length() != 0 && !FMainCpu.NotGenerateBeanModule) {
				Result.add((new StringBuffer())
						.append(FPE_Sts.GenDestDrivDirectory).append(FMainCpu.GenCompName).append('.')
						.append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE)).toString());
			}
			// The condition is bit 0x1, or bit 0x2 with no GenBeanModules list, and either case
			// walks every component. Bit 0x2 with a list present takes the else branch and uses
			// that list's names instead.
			if ((GenFileTypes & (0x1)) != 0 || (GenFileTypes & (0x2)) != 0 && FPE_Sts.GenBeanModules == null) {
				Bean = null;
				while (true) {
					// getNextCompnt(null) returns the first component, and a null result ends the
					// walk.
					Bean = getNextCompnt(Bean);
					if (Bean == null) {
						break;
					}
					if (Bean.getGenerated() && !Bean.NotGenerateBeanModule) {
						Result.add((new StringBuffer())
								.append(FPE_Sts.GenDestDrivDirectory).append(Bean.GenCompName).append('.')
								.append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE)).toString());
					}
				}
			} else if ((GenFileTypes & (0x2)) != 0) {
				// Walking from the end adds the module names in reverse list order.
				Ind = FPE_Sts.GenBeanModules.count();
				while (Ind > 0) {
					--Ind;
					Result.add((new StringBuffer())
							.append(FPE_Sts.GenDestDrivDirectory).append(FPE_Sts.GenBeanModules.get(Ind)).append('.')
							.append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE)).toString());
				}
			}
			if ((GenFileTypes & (0x1000)) != 0) {

				for (Ind = 0; Ind < FPE_Sts.GenSharedModuleList.count(); Ind++) {

					ModuleName.setLength(0);
					ModuleName.append(FPE_Sts.GenSharedModuleList.get(Ind));
					// For each shared module the code file is preferred. The header is used only
					// when no code file exists, and a module with neither file is skipped.
					if (Idea2Text.prjFileExists(FPE_Sts,
							(new StringBuffer())
									.append(FPE_Sts.GenDestDrivDirectory).append(ModuleName).append('.')
									.append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE)).toString())) {
						Result.add((new StringBuffer())
								.append(FPE_Sts.GenDestDrivDirectory).append(ModuleName).append('.')
								.append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE)).toString());
					} else if (Idea2Text.prjFileExists(FPE_Sts,
							(new StringBuffer())
									.append(FPE_Sts.GenDestDrivDirectory).append(ModuleName).append('.')
									.append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER)).toString())) {
						Result.add((new StringBuffer())
								.append(FPE_Sts.GenDestDrivDirectory).append(ModuleName).append('.')
								.append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER)).toString());
					}
				}
			}
			if ((GenFileTypes & (0x100)) != 0) {
				// The list of event modules is owned here. The finally block destroys it even if
				// adding a path throws.
				Events = getEventModules();
				try {
					Ind = Events.count();
					while (Ind > 0) {
						--Ind;
						ModuleName.setLength(0);
						ModuleName.append(Events.get(Ind));
						// The event directory is tried before the generated event directory, so a
						// module present in both is listed once, from the first.
						if (Idea2Text.prjFileExists(FPE_Sts,
								(new StringBuffer())
										.append(FPE_Sts.DestEvntDirectory).append(ModuleName).append('.')
										.append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE)).toString())) {
							Result.add((new StringBuffer())
									.append(FPE_Sts.DestEvntDirectory).append(ModuleName).append('.')
									.append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE)).toString());
						} else if (Idea2Text.prjFileExists(FPE_Sts,
								(new StringBuffer())
										.append(FPE_Sts.GenDestEvntDirectory).append(ModuleName).append('.')
										.append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE)).toString())) {
							Result.add((new StringBuffer())
									.append(FPE_Sts.GenDestEvntDirectory).append(ModuleName).append('.')
									.append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE)).toString());
						}
					}
				} finally {
					if (Events != null) {
						Events.Destroy();
					}
				}
			}
			if ((GenFileTypes & (0x80)) != 0) {
				// The fallback uses GenProjectName rather than ProjectName, so the two candidates
				// can differ in file name as well as directory.
				if (Idea2Text.prjFileExists(FPE_Sts,
						(new StringBuffer())
								.append(FPE_Sts.DestEvntDirectory).append(FPE_Sts.ProjectName).append('.')
								.append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE)).toString())) {
					Result.add((new StringBuffer())
							.append(FPE_Sts.DestEvntDirectory).append(FPE_Sts.ProjectName).append('.')
							.append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE)).toString());
				} else if (Idea2Text.prjFileExists(FPE_Sts,
						(new StringBuffer())
								.append(FPE_Sts.GenDestEvntDirectory).append(FPE_Sts.GenProjectName).append('.')
								.append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE)).toString())) {
					Result.add((new StringBuffer())
							.append(FPE_Sts.GenDestEvntDirectory).append(FPE_Sts.GenProjectName).append('.')
							.append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE)).toString());
				}
			}
			if ((GenFileTypes & (0x200)) != 0) {
				Ind = getUsrProgCount();
				while (Ind > 0) {
					--Ind;
					Prog = getUsrProg(Ind);
					// Only enabled TUserProgram instances are added, with their full path and no
					// existence check. Other TProgram kinds are skipped.
					if (Prog instanceof TUserProgram && ((TUserProgram) Prog).getProgEnabled()) {
						Result.add(((TUserProgram) Prog).getFileNameWithPath());
					}
				}
			}
			if ((GenFileTypes & (0x20000)) != 0) {
				// User modules are copied as stored, without building a path or checking that the
				// file exists.
				Result.addStrings(FPE_Sts.GenUserModules);
			}
			if ((GenFileTypes & ((0x2000) | (0x4000) | (0x8000))) != 0) {
				Ind = FPE_Sts.GenExtraFileList.count();
				while (Ind > 0) {
					--Ind;
					// Each entry's int value holds the ordinal of its type. The test below first
					// drops a plain file whose extension matches the linker extension
					// (case-insensitive). It then keeps a plain file or manifest constants for
					// 0x2000, an existing file for 0x4000, or generation info for 0x8000.
					Macros.TExtraFileType EFT = Macros.TExtraFileType.values()[FPE_Sts.GenExtraFileList.getIntVal(Ind)];
					// linker files are reported separately below
					if (!(EFT == Macros.TExtraFileType.extraFILE
							&& Config.getDestExt(FPE_Sts, PEtypes.TExtType.extLINKER).length() != 0 && (SysUtils
									.SameText(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extLINKER),
											Utils_Files
													.extractFileExtWithoutDot(FPE_Sts.GenExtraFileList.getName(Ind)))))
							&& ((((GenFileTypes & (0x2000)) != 0 && (EFT == Macros.TExtraFileType.extraFILE
									|| EFT == Macros.TExtraFileType.extraMANIFEST_CONSTS))) || ((GenFileTypes & (0x4000)) != 0
									&& EFT == Macros.TExtraFileType.extraFILE_EXISTING)
							|| ((GenFileTypes & (0x8000)) != 0 && EFT == Macros.TExtraFileType.extraGEN_INFO))) {

						ModuleName.setLength(0);
						ModuleName.append(FPE_Sts.GenExtraFileList.getName(Ind));

						// The stored name may be relative. Its directory part is expanded against
						// GenProjectDirectory, the bare file name is appended, and the result is
						// added only if the file exists.
						StringBuffer fullName = new StringBuffer();
						fullName.append(Utils_Files.expandRelDir(FPE_Sts.GenProjectDirectory.toString(),
								SysUtils.ExtractFilePath(ModuleName.toString()), false));
						fullName.append(SysUtils.ExtractFileName(ModuleName.toString()));

						ModuleName.setLength(0);
						ModuleName.append(fullName);

						if (Idea2Text.prjFileExists(FPE_Sts, ModuleName.toString())) {
							Result.add(ModuleName.toString());
						}
					}
				}
			}
			// Include files are added on every non-initialization call, whichever bits are set.
			SYSTEM_PLONGINT indRef = new SYSTEM_PLONGINT(Ind);
			SYSTEM_PPOINTER resultRef = new SYSTEM_PPOINTER(Result);

			addIncludeFiles(indRef, resultRef);
			Ind = indRef.val;
			Result = (TStringList) resultRef.val;
			// Both the plain text document and its "_SIGNALS" variant need a non-empty
			// GenProjectName, and each is added only if it exists.
			if ((GenFileTypes & (0x400)) != 0 && FPE_Sts.GenProjectName.length() != 0) {
				if (Idea2Text.prjFileExists(FPE_Sts,
						(new StringBuffer())
								.append(FPE_Sts.GenDestDocuDirectory).append(FPE_Sts.GenProjectName).append('.')
								.append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extTEXT_DOC)).toString())) {
					Result.add((new StringBuffer())
							.append(FPE_Sts.GenDestDocuDirectory).append(FPE_Sts.GenProjectName).append('.')
							.append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extTEXT_DOC)).toString());
				}
				if (Idea2Text.prjFileExists(FPE_Sts,
						(new StringBuffer())
								.append(FPE_Sts.GenDestDocuDirectory).append(FPE_Sts.GenProjectName).append("_SIGNALS")
								.append('.').append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extTEXT_DOC)).toString())) {
					Result.add((new StringBuffer())
							.append(FPE_Sts.GenDestDocuDirectory).append(FPE_Sts.GenProjectName).append("_SIGNALS")
							.append('.').append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extTEXT_DOC)).toString());
				}
			}
			if ((GenFileTypes & (0x800)) != 0) {
				Ind = getDocsCount();
				while (Ind > 0) {
					--Ind;
					Docum = getDocs(Ind);
					DocFileName.setLength(0);
					// Only the file-name part of the node name is kept and resolved under
					// GenDestDocuDirectory. The indexOf check stops two documents with the same
					// file name from producing duplicate entries.
					DocFileName.append(Utils_Files.getExistingAbsDirFromRelFile(
							FPE_Sts.GenDestDocuDirectory.toString(), SysUtils.ExtractFileName(Docum.getNodeName())));
					if (Idea2Text.prjFileExists(FPE_Sts, DocFileName.toString())
							&& Result.indexOf(DocFileName.toString()) == -1) {
						Result.add(DocFileName.toString());
					}
				}
			}
			// The extra-file list is searched first, from the end. The first plain file with the
			// linker extension is added exactly as stored, without path expansion, and it replaces
			// the project-level linker file.
			if (((GenFileTypes & (0x8)) != 0 || (GenFileTypes & (0x20)) != 0)
					&& Config.getDestExt(FPE_Sts, PEtypes.TExtType.extLINKER).length() != 0) {
				Ind = FPE_Sts.GenExtraFileList.count();
				while (Ind > 0) {
					--Ind;
					Macros.TExtraFileType EFT = Macros.TExtraFileType.values()[FPE_Sts.GenExtraFileList.getIntVal(Ind)];
					if (EFT == Macros.TExtraFileType.extraFILE && SysUtils
							.SameText(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extLINKER),
									Utils_Files.extractFileExtWithoutDot(FPE_Sts.GenExtraFileList.getName(Ind)))) {
						Result.add(FPE_Sts.GenExtraFileList.getName(Ind));
						// marks that a linker file was already found in the extra file list
						Ind = 0xffff;
						break;
					}
				}
				// A full scan with no match also leaves Ind at 0, so only the marker value tells
				// the two cases apart. If bit 0x20 is set, GenLinker must also be true, even when
				// 0x8 is set too.
				if (Ind != 0xffff && Idea2Text
						.prjFileExists(FPE_Sts,
								(new StringBuffer()).append(FPE_Sts.GenDestBinrDirectory).append(FPE_Sts.GenProjectName)
										.append('.').append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extLINKER))
										.toString())
						&& ((GenFileTypes & (0x20)) == 0 || FPE_Sts.GenLinker)) {
					Result.add((new StringBuffer()).append(FPE_Sts.GenDestBinrDirectory).append(FPE_Sts.GenProjectName)
							.append('.').append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extLINKER)).toString());
				}
			}
			// This follows the same rule as the linker file, with bits 0x10/0x40 and GenMakefile,
			// but there is no search of the extra-file list. The makefile must exist in
			// GenDestBinrDirectory.
			if (((GenFileTypes & (0x10)) != 0 || (GenFileTypes & (0x40)) != 0)
					&& Config.getDestExt(FPE_Sts, PEtypes.TExtType.extMAKEFILE).length() != 0
					&& Idea2Text
							.prjFileExists(FPE_Sts,
									(new StringBuffer()).append(FPE_Sts.GenDestBinrDirectory)
											.append(FPE_Sts.GenProjectName).append('.')
											.append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extMAKEFILE)).toString())
					&& ((GenFileTypes & (0x40)) == 0 || FPE_Sts.GenMakefile)) {
				Result.add((new StringBuffer()).append(FPE_Sts.GenDestBinrDirectory).append(FPE_Sts.GenProjectName)
						.append('.').append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extMAKEFILE)).toString());
			}
		} catch (Exception e) {
			if (PEDebug.isFSLdebug())
				e.printStackTrace();
			if (Result != null) {
				Result.Destroy();
			}
			throw ExceptionDelphi.Create(e.getMessage());
		}
		return Result;
	}

	/**
	 * Splits Module and each extra entry into directory, name and extension, and compares each
	 * pair case-insensitively. With FullPath false, an empty part on either side counts as a
	 * match. For example, "Events.c" matches the entry "Gen\Events.c" because the module has no
	 * directory. With FullPath true, "" against "Gen\" fails. An empty list returns false without
	 * splitting Module.
	 */
	public boolean isExtraGenFile(String Module, boolean FullPath) {
		boolean Result = false;
		int Ind = 0;
		StringBuffer MDir, MFile, MExt, EDir, EFile, EExt;

		MDir = new StringBuffer();
		MFile = new StringBuffer();
		MExt = new StringBuffer();
		EDir = new StringBuffer();
		EFile = new StringBuffer();
		EExt = new StringBuffer();

		Result = false;
		Ind = FPE_Sts.GenExtraFileList.count();
		if (Ind > 0) {
			Utils_Files.fsplit(Module.toString(), MDir, MFile, MExt);
			// The Ind > 0 guard above makes the do-while safe. The scan runs from the last entry
			// and stops at the first match.
			do {
				--Ind;
				Utils_Files.fsplit(FPE_Sts.GenExtraFileList.getName(Ind), EDir, EFile, EExt);
				if ((!FullPath && (MFile.length() == 0 || EFile.length() == 0))
						|| SysUtils.SameText(MFile.toString(), EFile.toString())) {
					if ((!FullPath && (MDir.length() == 0 || EDir.length() == 0))
							|| SysUtils.SameText(MDir.toString(), EDir.toString())) {
						if ((!FullPath && (MExt.length() == 0 || EExt.length() == 0))
								|| SysUtils.SameText(MExt.toString(), EExt.toString())) {
							Result = true;
							break;
						}
					}
				}
			} while (Ind != 0);
		}
		return Result;
	}

	/**
	 * Does nothing for null, disabled or erroneous components, since getCompErrorsOnly must be 0.
	 * For a component named "AD1" it adds "AD1" to the "Beans" list and defines AD1_PE_BeanType,
	 * plus AD1_PE_Template when a template is set.
	 */
	public void generateProjectInfo_prepareBeanProjectInfo(TCompnt Bean) {
		if (Bean == null) {
			return;
		}
		TMacroProcessor MP = null;

		if (Bean != null && Bean.isEnabled() && Bean.getCompErrorsOnly() == 0) {
			MP = (TMacroProcessor) FPE_Sts.MP;
			MP.addToPrgList("Beans", Bean.getCompName());
			MP.addPrgDefine((new StringBuffer()).append(Bean.getCompName()).append("_PE_BeanType").toString(),
					Bean.getCompType());
			if (Bean.Template.length() != 0) {
				MP.addPrgDefine((new StringBuffer()).append(Bean.getCompName()).append("_PE_Template").toString(),
						Bean.Template.toString());
			}
			// While the two define calls run, the prefix is "AD1_". Clearing it afterwards keeps
			// it from leaking into symbols defined later.
			FPE_Sts.MP_MethodEventSymbolPrefix.setLength(0);
			FPE_Sts.MP_MethodEventSymbolPrefix.append(Bean.getCompName());
			FPE_Sts.MP_MethodEventSymbolPrefix.append('_');
			Bean.makeMethodDefines();
			Bean.makeEventDefines();
			FPE_Sts.MP_MethodEventSymbolPrefix.setLength(0);
		}
	}
}
