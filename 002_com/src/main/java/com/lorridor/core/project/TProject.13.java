package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TConfiguration;
import com.lorridor.core.components.TDocumentation;
import com.lorridor.core.components.TPrjUserFolder;
import com.lorridor.core.components.TProgram;
import com.lorridor.core.components.TUserProgram;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import java.util.Map;

import mhc.runtime.pas.SYSTEM;

public class TProject extends IPEProject {
	private boolean fLastCompiledCpu;

	public long FPrjModificationStamp;

	// when set, the interrupt users are to be checked
	public boolean FCheckInterruptUsers;

	public TPE_Sts FPE_Sts;

	protected TCpu FMainCpu;

	protected TCpu FLastGeneratedCpu;

	// if true, the UpdateGlobalDefines procedure has no effect
	public boolean UpdateGlobalDefinesDisabled = false;

	// if true, a project check is required
	protected boolean fProjectCheckNeeded = false;

	public void saveGenerationInfo(boolean SaveToDisk) {
		int Ind = 0;
		int XmlInd = 0;
		TCompnt Bean = null;
		StringBuffer FileName = new StringBuffer();
		TCompilerDesc CurCompilerDesc = FPE_Sts.DestCompilerDesc;

		// the generation info is not saved in the compare modes
		if (FPE_Sts.TestAllProjectsMode == PEtypes.TTestAllProjectsMode.tapCOMPARE
				|| FPE_Sts.TestAllProjectsMode == PEtypes.TTestAllProjectsMode.tapGEN4CMP) {
			return;
		}

		if (CurCompilerDesc == null) {
			throw ExceptionDelphi.Create("Destination compiler not selected");
		}

		TAbstractStorage Strg = createAbstractStorageForSaveGenerationInfo();
		try {

			// Line-based storage gets header comment lines instead of an enclosing section; the
			// matching "_end_" close below is written for both kinds.
			if (Strg instanceof TStringsStorage) {
				Strg.saveString("", ";Please do not modify this file!");
				Strg.saveString("", ";The file contains internal information about the Processor Expert project generation");
			} else {
				Strg.saveSection("GenerationInfo_"
						+ SysUtils.UpperCase(CurCompilerDesc.GenerationInfoFileExt.toString()), false);
			}

			Strg.saveSection("Options", true);

			Config.saveGenPrjOptions(Strg, FPE_Sts);
			// The prefix test ignores case. Copy is 1-based, so starting at length + 1 drops
			// exactly the directory prefix. For example, directory "C:\p\" (5 characters) and
			// "C:\P\sig.txt" give "sig.txt".
			if (Utils_Text.beginsWith_CaseInsens(FPE_Sts.GenSignalListFileName,
					FPE_Sts.GenProjectDirectory.toString())) {
				Strg.saveString("SignalListFile", SYSTEM.Copy(FPE_Sts.GenSignalListFileName,
						FPE_Sts.GenProjectDirectory.length() + 1, FPE_Sts.GenSignalListFileName.length()));
			} else {
				Strg.saveString("SignalListFile", FPE_Sts.GenSignalListFileName);
			}

			Strg.saveString("DestinationCompiler", CurCompilerDesc.DefineSym.toString());
			Strg.saveInteger("ProjectModificationStamp", this.FPrjModificationStamp);

			Strg.saveSectionEnd("", "Options", true);

			for (Ind = 0; Ind < this.getFCpuList().count(); Ind++) {
				Bean = (TCompnt) this.getFCpuList().get(Ind);
				// Line-based storage names the section by the bare number. The section end always
				// uses the "CpuID_" name, whichever storage is used.
				if (Strg instanceof TStringsStorage) {
					Strg.saveSection(String.valueOf(Bean.CompNumb), true);
				} else {
					Strg.saveSection("CpuID_" + String.valueOf(Bean.CompNumb), true);
				}

				Bean.saveGenState(Strg);
				Strg.saveSectionEnd("", "CpuID_" + String.valueOf(Bean.CompNumb), false);
			}

			for (Ind = 0; Ind < this.getFBeanList().count(); Ind++) {
				Bean = (TCompnt) this.getFBeanList().get(Ind);

				if (Strg instanceof TStringsStorage) {
					Strg.saveSection(String.valueOf(Bean.CompNumb), true);
				} else {
					Strg.saveSection("ComponentID_" + String.valueOf(Bean.CompNumb), true);
				}
				Bean.saveGenState(Strg);
				Strg.saveSectionEnd("", "ComponentID_" + String.valueOf(Bean.CompNumb), false);
			}

			// The used-file list is skipped when absolute paths must not be saved, because its
			// keys are full file names.
			if (FPE_Sts.genUsedScriptFiles != null && FPE_Sts.GenDontSaveAbsolutePath == false) {
				Strg.saveSection("UsedSrcFiles", true);
				XmlInd = 0;
				// Each entry is stored as "name=value". Line-based storage repeats the key
				// "SrcFile". Other storage needs distinct keys, so they are numbered SrcFile0,
				// SrcFile1 and so on.
				for(Map.Entry<String, Long> fileEntry: FPE_Sts.genUsedScriptFiles.entrySet()) {
					String storeFileInfo = fileEntry.getKey() + "=" + fileEntry.getValue().toString();
					if (Strg instanceof TStringsStorage) {
						Strg.saveString("SrcFile", storeFileInfo);
					} else {
						Strg.saveString("SrcFile" + String.valueOf(XmlInd), storeFileInfo);
						XmlInd++;
					}
				}
				Strg.saveSectionEnd("", "UsedSrcFiles", false);
			}

			Strg.saveSectionEnd("_end_", "GenerationInfo_"
					+ SysUtils.UpperCase(CurCompilerDesc.GenerationInfoFileExt.toString()), true);

			// The file name is directory + '.' + name + '.' + extension. For example, "C:\p\",
			// "app" and "g" give "C:\p\.app.g".
			FileName.setLength(0);
			FileName.append(getProjectDir());
			FileName.append('.');
			FileName.append(getProjectName());
			FileName.append('.');
			FileName.append(CurCompilerDesc.GenerationInfoFileExt);

			if (SaveToDisk) {
				Idea2Text.saveToFile(FPE_Sts, Strg.getData(), FileName.toString());
			}
		} finally {
			// The storage is released even when a component's saveGenState throws.
			Strg.Destroy();
		}
	}

	public String getProjectDir() {
		return FPE_Sts.ProjectDirectory.toString();
	}

	//********************* IPEProject *****************************

	public String getProjectName() {
		return FPE_Sts.ProjectName.toString();
	}

	public String getFullProjectPath() {
		if (FPE_Sts.McuInit) {
			return String.valueOf(FPE_Sts.ProjectDirectory) + String.valueOf(FPE_Sts.ProjectName) + "." + "iPE";
		} else {
			return  FPE_Sts.ProjectDirectory +
				FPE_Sts.ProjectName.toString()+ "." + "pe";
		}
	}

	public String getProjectPathWithoutExt() {
		String Result = "";

		Result =  String.valueOf(FPE_Sts.ProjectDirectory) + String.valueOf(FPE_Sts.ProjectName);
		return Result;
	}

	// returns the first enabled component that has an operating system id
	public TCompnt getOperatingSystem() {
		TCompnt compnt = null;
		while (true) {
			compnt = getNextEnabledCompnt(compnt);
			if (compnt == null) {
				return null;
			}
			if (compnt.getOperatingSystemId().length() == 0) {
				continue;
			}
			return compnt;
		}
	}

	// check used interrupt service routines of the target CPU
	public void checkInterruptUsers() {
		if (FPE_Sts.TgtCpu == null) {
			return;
		}
		FPE_Sts.TgtCpu.checkAllInterruptUsers();
	}

	// requests checking of the interrupt users
	public void set_checkInterruptUsers() {
		FCheckInterruptUsers = true;
	}

	//********************* Beans *****************************

	public void inhrBeanChanged(TCompnt InBean) {
	}

	@Deprecated
	public void rememberBeanDisplayedItemValues() {
		TCompnt Bean = null;
		int Ind = 0;
		while (true) {
			Bean = getNextCompnt(Bean);
			if (Bean == null) {
				break;
			}
			Bean.rememberDisplayedItemValues();
		}
		// CPUs are kept outside the component walk, so they are handled in a second pass.
		for (Ind = getCpuCount() - 1; Ind >= 0; Ind--) {
			getCpu(Ind).rememberDisplayedItemValues();
		}
	}

	public void updateGlobalDefines(boolean ClearAll) {
		if (UpdateGlobalDefinesDisabled) {
			return;
		}
		// ClearAll drops every define, not only the global ones, before they are rebuilt.
		if (ClearAll) {
			FPE_Sts.MP.clearAllDefines();
		} else {
			FPE_Sts.MP.clearGlobalDefines();
		}

		// The main CPU produces the global defines when present; otherwise the configuration does.
		if (FMainCpu != null) {
			FMainCpu.makeGlobalDefines();
		} else {
			Config.cfg_makeGlobalDefines(FPE_Sts);
		}
		this.invalidateTS2();
	}

	public void setLastGeneratedCpu(TCpu AVal) {
		// The compiled flag is reset only when a different CPU is set, so setting the same CPU
		// again keeps it.
		if (FLastGeneratedCpu != AVal) {
			FLastGeneratedCpu = AVal;
			fLastCompiledCpu = false;
		}
	}

	public TCpu getLastGeneratedCpu() {
		return FLastGeneratedCpu;
	}

	public int getBeanCount() {
		return this.getFBeanList().count();
	}

	public int getCpuCount() {
		return this.getFCpuList().count();
	}

	public int getUsrProgCount() {
		return this.getFUsrProgList().count();
	}

	public int getDocsCount() {
		return this.getFDocsList().count();
	}

	public int getCnfgCount() {
		return this.getFCnfgList().count();
	}

	public int getUserFolderCount() {

		return this.getFUserFldrList().count();
	}

	public TPrjUserFolder getUserFolder(int index) {
		TPrjUserFolder result;

		if ((index < 0) || (index >= this.getFUserFldrList().count())) {
			result = null;
		} else {
			result = (TPrjUserFolder) this.getFUserFldrList().get(index);
		}
		return result;
	}

	// Adds a new empty folder to the project
	public TPrjUserFolder addUserFolder(Cnfgrtns.TFldrType FldrType) {
		TPrjUserFolder Result = null;
		int Len = 0;
		int LenTot = 0;
		int Num = 0;
		String Nam = "";
		Result = new TPrjUserFolder(FldrType, FPE_Sts);
		// When a duplicate is found, the name is changed and Ind is reset to the count, so the new
		// name is checked against all folders again. Trailing digits are incremented ("Folder9"
		// becomes "Folder10"). A name with no trailing digits gets " 0" appended, so "Folder"
		// becomes "Folder 0", then "Folder 1".
		for (int Ind = getUserFolderCount(); Ind > 0;) {
			Ind--;
			if (getUserFolder(Ind).getNodeName().contentEquals(Result.getNodeName())) {

				// Rename newly created item if the name is duplicate
				Nam = Result.getNodeName();
				LenTot = Nam.length();
				for (Len = LenTot; Len > 0 && Character.isDigit(Nam.charAt(Len - 1)); Len--)
					;
				if (Len < LenTot) {
					Num = SysUtils.StrToInt(SYSTEM.Copy(Result.getNodeName(), Len + 1, LenTot - Len));
					Num++;
					Result.setNodeName(new StringBuffer().append(SYSTEM.Copy(Result.getNodeName(), 1, Len))
							.append(String.valueOf(Num)).toString());
				} else {
					Result.setNodeName(Result.getNodeName() + " 0");
				}
				Ind = getUserFolderCount();
			}
		}

		addPrjItem(Result);
		return Result;
	}

	public boolean existsUserFolder(String NAME) {
		boolean Result = false;
		int Ind = 0;

		Result = false;
		// An empty name never matches. The comparison is case-sensitive, unlike
		// checkParentFolderExists.
		if (NAME.length() == 0) {
			return Result;
		}
		for (Ind = getFUserFldrList().count() - 1; Ind >= 0; Ind--) {
			if (NAME.contentEquals(((TPrjUserFolder) getFUserFldrList().get(Ind)).getNodeName())) {
				Result = true;
				return Result;
			}
		}
		return Result;
	}

	public void checkParentFolderExists(Cnfgrtns.TFldrType FldrType, StringBuffer Folder, String NodeName) {
		TPrjUserFolder UserFolderParent = null;

		// A folder named like the node itself counts as no parent. The caller's buffer is cleared
		// in that case.
		if (Folder.toString().equalsIgnoreCase(NodeName)) {
			Folder.setLength(0);
		}
		if (Folder.length() != 0) {
			UserFolderParent = (TPrjUserFolder) findItemByCaseInsensitiveName(Folder.toString(), 1);
			if (UserFolderParent == null) {
				// A missing parent is created as a new folder and then renamed to the requested
				// name.
				UserFolderParent = addUserFolder(FldrType);
				UserFolderParent.setNodeName(Folder.toString());
			}
		}
	}

	// Add new documentation
	public TDocumentation addNewDoc(String FileName) {
		TDocumentation Result = null;
		String Dir = "";
		String RelFileName = "";

		// Throws if an item with this name already exists, ignoring case. After the recursion
		// below, the same check also applies to the relative name.
		if (findItemByCaseInsensitiveName(FileName, 65536) != null) {
			throw ExceptionDelphi.Create("Duplicated doc");
		}

		if (FPE_Sts.DestDocuDirectory.length() == 0) {
			Dir = String.valueOf(FPE_Sts.ProjectDirectory);
		} else {
			Dir = String.valueOf(FPE_Sts.DestDocuDirectory);
		}

		RelFileName = Utils_Files.getSubDirOrDir(Dir, SysUtilsReplacement.extractFilePath(FileName))
				+ SysUtils.ExtractFileName(FileName);

		// An absolute name is converted to a path relative to the documentation directory, or to
		// the project directory when that is empty. The converted name is then passed through this
		// method once more.
		if (RelFileName.equalsIgnoreCase(FileName)) { // FileName is already relative path

			Result = new TDocumentation(FPE_Sts);
			Result.setNodeName(FileName);
			addPrjItem(Result);
			prjChanged("Add documentation to the project " + SysUtils.ExtractFileName(FileName));
		} else {
			Result = addNewDoc(RelFileName);
		}
		return Result;
	}

	public TCompnt getBean(int index) {
		TCompnt result;

		if ((index < 0) || (index >= this.getFBeanList().count())) {
			result = null;
		} else {
			result = (TCompnt) this.getFBeanList().get(index);
		}
		return result;
	}

	public TCpu getCpu(int index) {
		TCpu result;

		if ((index < 0) || (index >= this.getFCpuList().count())) {
			result = null;
		} else {
			result = (TCpu) this.getFCpuList().get(index);
		}
		return result;
	}

	public TProgram getUsrProg(int index) {
		TProgram result;

		if ((index < 0) || (index >= this.getFUsrProgList().count())) {
			result = null;
		} else {
			result = (TProgram) this.getFUsrProgList().get(index);
		}
		return result;
	}
	
	// Searching for user program according to relative path and filename
	public TUserProgram findUserProg(String RelFileName) {
		TUserProgram result;
		
		// Searches from the last program backwards and considers only user programs. The
		// comparison ignores case.
		for (int Ind = this.getFUsrProgList().count(); true;) {
			--Ind;
			if (Ind < 0) {
				break;
			}
			TProgram curProg = (TProgram) this.getFUsrProgList().get(Ind);
			
			if (!(curProg instanceof TUserProgram)) continue;
			
			if (RelFileName.equalsIgnoreCase( 
					((TUserProgram) curProg).getRelativePath() + ((TUserProgram) curProg).getFileNameWithExt()
				) ) {
				result = (TUserProgram) curProg;
				return result;
			}
		}

		result = null;
		return result;
	}

	public TDocumentation getDocs(int index) {
		TDocumentation result;

		if ((index < 0) || (index >= this.getFDocsList().count())) {
			result = null;
		} else {
			result = (TDocumentation) this.getFDocsList().get(index);
		}
		return result;
	}

	public TConfiguration getCnfg(int index) {
		TConfiguration result;

		if ((index < 0) || (index >= this.getFCnfgList().count())) {
			result = null;
		} else {
			result = (TConfiguration) this.getFCnfgList().get(index);
		}
		return result;
	}

	// returns the next enabled component after Bean, following the inheritance structure
	public TCompnt getNextEnabledCompnt(TCompnt Bean) {
		TCompnt Result = null;
		TCompnt RootBean = null;

		if (Bean == null) {
			if (getFBeanList().count() == 0) {
				Result = null;
			} else {
				Result = (TCompnt) getFBeanList().get(0);
			}
		} else {
			RootBean = Bean; // search for the RootBean of the inh structure.
			// The walk climbs to the root of the inheritance chain. If the root is disabled, the
			// whole chain is skipped.
			while (RootBean != null && RootBean.NodeInfo.Predecessor) {
				RootBean = Beans.getBeanFromItem(RootBean.NodeInfo.InheritsFrom);
			}
			if (RootBean == null) {
				RootBean = Bean;
			}
			if (RootBean.isEnabled()) {
				Result = RootBean.getNext_Compnt(Bean); // look for the next in the inh list
				// Getting the root back means the chain has wrapped around, so the chain is
				// finished.
				if (Result == RootBean) {
					Result = null;
				}
			} else {
				Result = null;
			}

			if (Result == null) {
				// Takes the bean after the root in the project list. The index lookup gives -1 for
				// a root that is not in the list, and -1 + 1 = 0 restarts at the first bean. Past
				// the end, getBean returns null, which ends the walk.
				Result = (TCompnt) (getBean(1 + getFBeanList().indexOf(RootBean)));
				// Result is null after the last element of the inherited list,
				// so the next bean in the project list is taken
			}
		}

		// Disabled results are passed to this method again until an enabled component or null is
		// reached.
		if (Result != null && Result.isEnabled() == false) {
			Result = getNextEnabledCompnt(Result);
		}

		return Result;
	}

	public boolean isProjectCheckNeeded() {
		return fProjectCheckNeeded;
	}
}
