package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TDocumentation;
import com.lorridor.core.components.TProgram;
import com.lorridor.core.components.TUserProgram;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.SynchronizedFileGenerated;
import com.lorridor.core.macrolanguage.TExtraFile.TExtraFileType;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

public class TProject extends IPEProject {
	public TPE_Sts FPE_Sts;
	protected TCpu FMainCpu;
	public boolean GeneratedWithErrors = false;

	/**
	 * Lists the files of the last generation, chosen by the genFileTypes bit flags. The order of
	 * the checks below sets the order of the entries.
	 */
	public TStringList getGeneratedFiles(int genFileTypes) {
		TCpu targetCpu = FMainCpu;

		// By operator precedence this returns null when there is no CPU, when generation had
		// errors, or when the CPU was not generated and bit 0x10000 is clear. Bit 0x10000 lets
		// listing go ahead for an ungenerated CPU. Callers get null here, not an empty list.
		if ((targetCpu == null) || !targetCpu.getGenerated()
				&& ((0x10000 & genFileTypes) == 0) || GeneratedWithErrors)
			return null;

		TStringList Result = new TStringList();

		int Ind = 0;
		TProgram Prog = null;
		TDocumentation Docum = null;

		try {
			if (FPE_Sts.UserInterface == PEtypes.TUserInterface.uiMCU_INITIALIZATION) 
				{
				if ((0x80007 & genFileTypes) != 0) 
					{
					if ((FPE_Sts.McuInitOptions.GenFileName.length() != 0) && 
							(FPE_Sts.McuInitOptions.ActAfterGen == PEtypes.TMcuInitOpt_ActAfterGen.aagADD_TO_PRJ))
						Result.add(FPE_Sts.McuInitOptions.GenFileName.toString());
						// Only the add above depends on the GenFileName check, so this runs
						// whenever an 0x80007 bit is set.
						if ((FPE_Sts.McuInitOptions.ActAfterGen == PEtypes.TMcuInitOpt_ActAfterGen.aagADD_TO_PRJ))
							{
							getGeneratedFiles_addIncludeFiles(Result);
							return Result;
							}
					}
				// In MCU initialization mode no other flag is read, and the list may be empty.
				return Result;
				}

			if (((4 & genFileTypes) != 0)
					&& (targetCpu.getGenCompName().length() != 0)
					&& targetCpu.isGeneratedComponentModule()) {
				if (((0x80000 & genFileTypes) != 0) && targetCpu.getCompEnabled())
					Result.add(FPE_Sts.DestDrivDirectory.toString()
							+ targetCpu.getCompName() + "."
							+ Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE));
				else
					Result.add(FPE_Sts.GenDestDrivDirectory.toString()
							+ targetCpu.getGenCompName() + "."
							+ Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE));
			}

			// By precedence this reads as bit 0x1, or bit 0x80000, or bit 0x2 with GenBeanModules
			// null. Bit 0x2 walks all components only when that list is null; otherwise the branch
			// below lists its modules.
			if (((1 & genFileTypes) != 0) || ((0x80000 & genFileTypes) != 0)
					|| ((2 & genFileTypes) != 0) && (FPE_Sts.GenBeanModules == null)) {
				TCompnt Bean = null;

				// Each component gives at most one path. With 0x80000 set, disabled components add
				// nothing. Enabled ones use their component name under DestDrivDirectory instead
				// of the generated name.
				while ((Bean = getNextCompnt(Bean)) != null)
					if (Bean.wasGeneratedComponentModule())
						if (((0x80000 & genFileTypes) != 0)
								&& Bean.getCompEnabled())
							Result.add(FPE_Sts.DestDrivDirectory.toString()
									+ Bean.getCompName()
									+ "."
									+ Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE));
						else if (((0x80000 & genFileTypes) == 0)
								&& Bean.getGenerated())
							Result.add(FPE_Sts.GenDestDrivDirectory.toString()
									+ Bean.getGenCompName()
									+ "."
									+ Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE));

			} else if ((2 & genFileTypes) != 0) {
				for (String moduleName : FPE_Sts.GenBeanModules) 
				{
					Result.add(FPE_Sts.GenDestDrivDirectory + moduleName + "."
								+ Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE));
				}
			}

			// The code file comes first. The header is listed only when no code file exists, so
			// each module gives at most one entry.
			if ((0x1000 & genFileTypes) != 0) {
				for ( String moduleName : FPE_Sts.GenSharedModuleList)
				{
					String curFileName = FPE_Sts.GenDestDrivDirectory.toString()
							+ moduleName + "."
							+ Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE);

					if (Idea2Text.prjFileExists(FPE_Sts, curFileName))
						Result.add(curFileName);
					else {
						curFileName = FPE_Sts.GenDestDrivDirectory.toString()
								+ moduleName
								+ "."
								+ Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER);

						if (Idea2Text.prjFileExists(FPE_Sts, curFileName))
							Result.add(curFileName);
					}
				}
			}

			if ((0x100 & genFileTypes) != 0)
				for ( String moduleName : getEventModules())
				{
					String curFileName = FPE_Sts.DestEvntDirectory.toString()
						+ moduleName
						+ "."
						+ Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE);

					if (Idea2Text.prjFileExists(FPE_Sts, curFileName))
						Result.add(curFileName);
					else {
						curFileName = FPE_Sts.GenDestEvntDirectory.toString()
								+ moduleName
								+ "."
								+ Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE);

						if (Idea2Text.prjFileExists(FPE_Sts, curFileName))
							Result.add(curFileName);
					}
				}

			if ((0x80 & genFileTypes) != 0) {
				String curFileName = FPE_Sts.DestEvntDirectory.toString()
						+ FPE_Sts.projectMainModuleName
						+ "."
						+ Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE);

				if (Idea2Text.prjFileExists(FPE_Sts, curFileName))
					Result.add(curFileName);
				else {
					curFileName = FPE_Sts.GenDestEvntDirectory.toString()
							+ FPE_Sts.projectMainModuleName
							+ "."
							+ Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE);

					if (Idea2Text.prjFileExists(FPE_Sts, curFileName))
						Result.add(curFileName);
				}
			}

			if ((0x200 & genFileTypes) != 0) {
				// This counts down, so user programs are listed last index first. A count of zero
				// adds nothing.
				Ind = getUsrProgCount();

				while ((--Ind) >= 0) {
					Prog = getUsrProg(Ind);

					if ((Prog instanceof TUserProgram) && Prog.getProgEnabled())
						Result.add(((TUserProgram) Prog).getFileNameWithPath());
				}
			}

			// Candidates are tried in this order: the name as given, user event code, user event
			// header, generated event code, generated event header. Only the first that exists is
			// added.
			if ((0x20000 & genFileTypes) != 0) {
				for (String moduleName : FPE_Sts.GenUserModules)
				{
					String curFileName = moduleName;

					if (Idea2Text.prjFileExists(FPE_Sts, curFileName))
						Result.add(curFileName);
					else {
						curFileName = FPE_Sts.DestEvntDirectory.toString() + moduleName + "." + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE);
						if (Idea2Text.prjFileExists(FPE_Sts, curFileName))
							Result.add(curFileName);
						else {
							curFileName = FPE_Sts.DestEvntDirectory.toString() + moduleName + "." + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER);
							if (Idea2Text.prjFileExists(FPE_Sts, curFileName))
								Result.add(curFileName);
							else {
								curFileName = FPE_Sts.GenDestEvntDirectory.toString() + moduleName + "." + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE);
								if (Idea2Text.prjFileExists(FPE_Sts, curFileName))
									Result.add(curFileName);
								else {
									curFileName = FPE_Sts.GenDestEvntDirectory.toString() + moduleName + "." + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER);
									if (Idea2Text.prjFileExists(FPE_Sts, curFileName))
										Result.add(curFileName);
								}
							}
						}
					}
				}
			}

			if ((0xe000 & genFileTypes) != 0) {
				Ind = FPE_Sts.GenExtraFileList.count();

				while ((--Ind) >= 0) {
					// The stored integer is used as an ordinal of TExtraFileType. A value outside
					// its range throws and ends the whole call through the catch below.
					TExtraFileType EFT = TExtraFileType.values()[FPE_Sts.GenExtraFileList.getIntVal(Ind)];

					// linker files are left out here; other extra files are taken by their requested kind
					if (!((EFT == TExtraFileType.extraFILE) && (Config.getDestExt(FPE_Sts, PEtypes.TExtType.extLINKER).length() != 0) && (Config.getDestExt(FPE_Sts, PEtypes.TExtType.extLINKER).equalsIgnoreCase(Utils_Files.extractFileExtWithoutDot(FPE_Sts.GenExtraFileList.getName(Ind)))))
							&& ((((0x2000 & genFileTypes) != 0) && ((EFT == TExtraFileType.extraFILE) || (EFT == TExtraFileType.extraMANIFEST_CONSTS)))
									|| (((0x4000 & genFileTypes) != 0) && (EFT == TExtraFileType.extraFILE_EXISTING))
									|| ((0x8000 & genFileTypes) != 0)
									&& (EFT == TExtraFileType.extraGEN_INFO)))
					{
						String ModuleName = FPE_Sts.GenExtraFileList.getName(Ind);
						// The directory is expanded against GenProjectDirectory, and the file name
						// is kept.
						ModuleName = Utils_Files.expandRelDir(FPE_Sts.GenProjectDirectory.toString(), SysUtilsReplacement.extractFilePath(ModuleName), false)+ SysUtils.ExtractFileName(ModuleName);
						if (Idea2Text.prjFileExists(FPE_Sts, ModuleName))
							Result.add(ModuleName);
					}
				}
			}

			if ((0x40000 & genFileTypes) != 0)
				Result.addStrings(FPE_Sts.genLinkedFiles);

			// Include files are added whatever the flags. They follow the kinds listed above and
			// come before the ones below.
			getGeneratedFiles_addIncludeFiles(Result);

			if ((0x100000 & genFileTypes) != 0) {
				for (SynchronizedFileGenerated file : FPE_Sts.synchronizedStaticFiles) 
					Result.add(file.getPrjFileName() + "=" + file.getSrcFileName());
			}

			// The main document and the "_SIGNALS" document are each added only if they exist.
			if (((0x400 & genFileTypes) != 0)
					&& (FPE_Sts.GenProjectName.length() != 0)) {
				String curFileName = FPE_Sts.GenDestDocuDirectory.toString()
						+ FPE_Sts.GenProjectName.toString()
						+ "."
						+ Config.getDestExt(FPE_Sts, PEtypes.TExtType.extTEXT_DOC);

				if (Idea2Text.prjFileExists(FPE_Sts, curFileName))
					Result.add(curFileName);

				curFileName = FPE_Sts.GenDestDocuDirectory.toString()
						+ FPE_Sts.GenProjectName.toString() + "_SIGNALS"
						+ "."
						+ Config.getDestExt(FPE_Sts, PEtypes.TExtType.extTEXT_DOC);

				if (Idea2Text.prjFileExists(FPE_Sts, curFileName))
					Result.add(curFileName);
			}

			if ((0x800 & genFileTypes) != 0) {
				Ind = getDocsCount();

				while ((--Ind) >= 0) {
					Docum = getDocs(Ind);

					String curFileName = Utils_Files.getExistingAbsDirFromRelFile(FPE_Sts.GenDestDocuDirectory.toString(), SysUtils.ExtractFileName(Docum.getNodeName()));
					// This is the only duplicate check here. Documents sharing a file name yield
					// one entry.
					if (Idea2Text.prjFileExists(FPE_Sts, curFileName) && (Result.indexOf(curFileName) == -1))
						Result.add(curFileName);
				}
			}

			if ((((0x8 & genFileTypes) != 0) || ((0x20 & genFileTypes) != 0))
					&& (Config.getDestExt(FPE_Sts, PEtypes.TExtType.extLINKER).length() != 0)) {
				Ind = FPE_Sts.GenExtraFileList.count();

				while ((--Ind) >= 0) {
					TExtraFileType EFT = TExtraFileType.values()[FPE_Sts.GenExtraFileList.getIntVal(Ind)];

					if ((EFT == TExtraFileType.extraFILE)
							&& (Config.getDestExt(FPE_Sts, PEtypes.TExtType.extLINKER)
									.equalsIgnoreCase(Utils_Files.extractFileExtWithoutDot(FPE_Sts.GenExtraFileList.getName(Ind))))) 
						{
						Result.add(FPE_Sts.GenExtraFileList.getName(Ind));
						// marks that a linker file was found among the extra files
						Ind = 0xFFFF;
						break;
						}
				}

				if (Ind != 0xFFFF) 
				{
					String curFileName = FPE_Sts.GenDestBinrDirectory.toString()
							+ FPE_Sts.GenProjectName.toString()
							+ "."
							+ Config.getDestExt(FPE_Sts, PEtypes.TExtType.extLINKER);

					// With bit 0x20 the fallback file also needs GenLinker. Bit 0x8 alone needs
					// only that the file exists.
					if (Idea2Text.prjFileExists(FPE_Sts, curFileName) && (((0x20 & genFileTypes) == 0) || FPE_Sts.GenLinker))
						Result.add(curFileName);
				}
			}

			if (((0x10 & genFileTypes) != 0)
					|| ((0x40 & genFileTypes) != 0)) {
				String curFileName = FPE_Sts.GenDestBinrDirectory.toString()
						+ FPE_Sts.GenProjectName.toString()
						+ "."
						+ Config.getDestExt(FPE_Sts, PEtypes.TExtType.extMAKEFILE);

				// An empty makefile extension adds nothing. With bit 0x40, GenMakefile must also
				// be set.
				if (Config.getDestExt(FPE_Sts, PEtypes.TExtType.extMAKEFILE).length() != 0
						&& Idea2Text.prjFileExists(FPE_Sts, curFileName)
						&& (((0x40 & genFileTypes) == 0) || FPE_Sts.GenMakefile))
					Result.add(curFileName);
			}

			return Result;
		} catch (Exception e) {
			PEDebug.printStackTraceForDebug(e);
			Result.Destroy();
			throw ExceptionDelphi.Create(e.getMessage());
		}
	}

	/**
	 * Tells whether Module matches an entry of GenExtraFileList by directory, name and extension,
	 * ignoring case. With FullPath false, a part that is empty on either side matches anything.
	 * With FullPath true, all three parts must be equal. An empty list gives false.
	 */
	protected boolean isExtraGenFile(String Module, boolean FullPath) {
		StringBuffer MDir = new StringBuffer();
		StringBuffer MFile = new StringBuffer();
		StringBuffer MExt = new StringBuffer();
		StringBuffer EDir = new StringBuffer();
		StringBuffer EFile = new StringBuffer();
		StringBuffer EExt = new StringBuffer();

		int Ind = FPE_Sts.GenExtraFileList.count();

		if (Ind > 0) {
			Utils_Files.fsplit(Module, MDir, MFile, MExt);

			do {
				(Ind)--;
				Utils_Files.fsplit(FPE_Sts.GenExtraFileList.getName(Ind), EDir, EFile, EExt);
				if (((!FullPath && ((MFile.length() == 0) || 
						(EFile.length() == 0))) || (MFile.toString().equalsIgnoreCase(EFile.toString()))) && 
						(((!FullPath) && ((MDir.length() == 0) || (EDir.length() == 0))) || 
								(MDir.toString().equalsIgnoreCase(EDir.toString()))) && 
								(((!FullPath) && ((MExt.length() == 0) || (EExt.length() == 0))) || 
										(MExt.toString().equalsIgnoreCase(EExt.toString()))))
					return true;
			} while (Ind != 0);
		}

		return false;
	}

	protected void generateProjectInfo_prepareBeanProjectInfo(TCompnt Bean) {
		// Beans that are null, disabled or have a non-zero getCompErrorsOnly() add nothing.
		if ((Bean != null) && Bean.isEnabled() && (Bean.getCompErrorsOnly() == 0)) {
			TMacroProcessor MP = FPE_Sts.MP;
			MP.addToPrgList("Beans", Bean.getCompName());
			MP.addPrgDefine(Bean.getCompName() + "_PE_BeanType", Bean.getCompType());
			if (Bean.getTemplate().length() != 0)
				MP.addPrgDefine(Bean.getCompName() + "_PE_Template", Bean.getTemplate());

			// The prefix is set only around the two define calls and cleared after them, so it
			// does not carry into later beans.
			FPE_Sts.MP_MethodEventSymbolPrefix = Bean.getCompName() + '_';
			Bean.makeMethodDefines(MP.PrgDefines);
			Bean.makeEventDefines(MP.PrgDefines);
			FPE_Sts.MP_MethodEventSymbolPrefix = "";
		}
	}
}
