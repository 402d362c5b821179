package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TConfiguration;
import com.lorridor.core.components.TDocumentation;
import com.lorridor.core.components.THeaderProgram;
import com.lorridor.core.components.TItemBoolList;
import com.lorridor.core.components.TMainEventProgram;
import com.lorridor.core.components.TPrjNode;
import com.lorridor.core.components.TProgram;
import com.lorridor.core.components.TUserProgram;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.SimpleSyntax;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TProject extends IPEProject{

	public TPE_Sts FPE_Sts;

	/** When set, idle() runs checkInterruptUsers() */   public boolean FCheckInterruptUsers;
	/** Active Configuration */
	public TConfiguration ActiveConfiguration;

	public boolean GeneratedWithErrors = false;

	public long FPrjModificationStamp;

	/** The code template is NOT up to date at the moment */
	public boolean ProjectNotGeneratedNow;

	public boolean ProjectLoading = false;
	public boolean ProjectPasting = false;
	boolean fTs2Invalidated;

	public boolean FExtPrjAnalyzation;
	public boolean FPrjNotSaved = false;

	protected boolean fProjectCheckNeeded = false;

	public void addGeneratedDoc(String FileName) {
		TDocumentation Doc = null;

		// Strips the documentation directory prefix and its separator, then retries with the
		// relative name.
		if (Utils_Text.beginsWith_CaseInsens(FileName, FPE_Sts.DestDocuDirectory.toString())){
			addGeneratedDoc(SYSTEM.Copy(FileName, FPE_Sts.DestDocuDirectory.length() + 1,FileName.length()));
		}else {
			Doc = (TDocumentation) findItemByCaseInsensitiveName(FileName, 65536);
			// An existing document is only marked as generated now and does not mark the project
			// changed.
			if (Doc != null)
				Doc.Generated = Cnfgrtns.TDocGenerated.dgGENERATED_NOW;
			else {
				Doc = new TDocumentation(FPE_Sts);
				Doc.Generated = Cnfgrtns.TDocGenerated.dgGENERATED_NOW;
				Doc.setNodeName(FileName);
				addPrjItem(Doc);
				// Adding a document does not mark the generated code as stale.
				prjChanged_GenCodeValid("");
			}
		}
	}


	/**
	add module relative path FileName into the project user modules section,
	set also the Uid numerical ID of the user module
	The user program module may be from subdirectory under DestEvntDirectory
	but it must be the sub-directory on relative path, for e.g. from
	"Generated_Code\Events\LLD_GPIO\GPIO_4\GPIO_4_User.c"
	to "LLD_GPIO\GPIO_4\GPIO_4_User.c".
	There must exist Generated_Code\Events\LLD_GPIO\GPIO_4 directory
	The parameter AddToCurrentConfOnly specifies whether the user module must be added to
	the current configuration only or to all configurations in project.
	Return value
	TAddUsrModuleResult = (aumADDED, aumENABLED, aumERROR);
	<ul>
	<li>aumADDED......The given user module was add to project
	<li>aumENABLED....The given user module was reenabled
	<li>aumERROR......Error occurred
	</ul>
	 * @param RelFileName - relative file name of the module
	 * @param AddToCurrentConfOnly - boolean
	 * @param Uid - receives the ID of the user module
	 * @return
	 */
	public Project.TAddUsrModuleResult addUserModule(String RelFileName, boolean AddToCurrentConfOnly, SYSTEM_PLONGINT Uid){
		String Ext = "";    // file extension
		String PT = "";   // Module Path:= Subdirectory or Name for default type
		TConfiguration Cfg = null; // definition of Config
		TItemBoolList EnblList = null;
		TPrjNode NodeData = null;
		Project.TAddUsrModuleResult Result = Project.TAddUsrModuleResult.aumERROR;
		// Strips the event directory prefix and its separator, then retries. At most 1024
		// characters after the prefix are kept.
		if (Utils_Text.beginsWith_CaseInsens(RelFileName, FPE_Sts.DestEvntDirectory.toString()))
			return addUserModule(SYSTEM.Copy(RelFileName, FPE_Sts.DestEvntDirectory.length() + 1, 1024), AddToCurrentConfOnly, Uid);
		// When the file is not under the event directory, the name is resolved against an existing
		// directory. The retry happens only if that yields a different name, so the recursion
		// ends.
		if (!Idea2Text.prjFileExists(FPE_Sts, new StringBuilder().append(FPE_Sts.DestEvntDirectory).append(RelFileName).toString())) {
			PT = new StringBuilder().append(Utils_Files.getExistingAbsDirFromRelFile("", RelFileName)).append(SysUtils.ExtractFileName(RelFileName)).toString(); 
			if (!Idea2Text.prjFileExists(FPE_Sts, PT))
				return Result;
			else if(!PT.equalsIgnoreCase(RelFileName)){ //Check existence of complete path and file name
				return addUserModule(PT, AddToCurrentConfOnly, Uid);
			}
		}
		Ext = Utils_Files.extractFileExtWithoutDot(RelFileName);
		// A file without an extension cannot be classified.
		if (Ext.length() == 0) {
			return Result;
		}
		PEtypes.TExtType ExtType;
		// Is it a code, asm or header file ?
		if (Ext.equalsIgnoreCase(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE))) {
			ExtType = PEtypes.TExtType.extCODE;
			PT = "user";
		} else {
			if (Ext.equalsIgnoreCase(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER)))
			{
				ExtType = PEtypes.TExtType.extHEADER;
				PT = String.valueOf("header");
			}
			else if (Ext.equalsIgnoreCase(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extASMBL))) {
				ExtType = PEtypes.TExtType.extASMBL;
				PT = String.valueOf("user");
			}
			else
				return Result;
		}
		// is the given module already in the list of user modules ?
		for (int Ind = getUsrProgCount(); Ind > 0; Ind--)
			if((new StringBuilder().append(((TUserProgram) getUsrProg(Ind - 1)).getRelativePath()).append(((TUserProgram) getUsrProg(Ind - 1)).getFileNameWithExt()).toString()).equalsIgnoreCase(RelFileName)) { // Already in the project
				// set the program module to enabled state
				getUsrProg(Ind - 1).setProgEnabled(true);
				Uid.val = ((TUserProgram) getUsrProg(Ind - 1)).getNumbId();   // ID of the added user module
				return Project.TAddUsrModuleResult.aumENABLED;
			}
		// If addProg returns null, the result stays aumERROR and Uid keeps its old value.
		TUserProgram Prog = (TUserProgram) addProg(PT); // call ancestor function to add to the list
		if (Prog != null) { // prg not nil
			Prog.setParams(ExtType, Utils_Files.extractFileNameOnly(RelFileName), SysUtilsReplacement.extractFilePath(RelFileName));
			Prog.check(); // check the Name
			Uid.val = Prog.getNumbId(); // ID of the added user module
			Result = Project.TAddUsrModuleResult.aumADDED; // the module was added to the project
			// should the module be added to the current configuration only ?
			if (AddToCurrentConfOnly) {
				NodeData = findNumbId(Cnfgrtns.TNodeType.ntUSR_PROG, Uid.val);
				for (int Ind = getCnfgCount(); Ind > 0; Ind--) {
					Cfg = getCnfg(Ind - 1);
					if (Cfg != this.ActiveConfiguration) {
						EnblList = Cfg.getEnblList(NodeData.NodeType); //definition to access the component enable flag
						if (EnblList != null)
							EnblList.setBoolAt(Uid.val, false);
					}
				}
			}
		}
		return Result;
	}



/**
delUserModule deletes the user module with specified module ID.
Returned value: Project successfully changed
*/
	public boolean delUserModule(int Id) {
		String wasName;
		TProgram Prog = null;
		boolean Result;

		Result = false;
		Prog = (TProgram) findNumbId(Cnfgrtns.TNodeType.ntUSR_PROG, Id);
		// Only user programs can be deleted; other program nodes with this ID return false.
		if ((Prog != null) && (Prog instanceof TUserProgram)) {
			// The name is taken before the node is removed and destroyed so the undo text can use
			// it.
			wasName = Prog.getNodeName();
			// delete user module
			deletePrjItem(Prog);
			prjChanged(new StringBuilder().append("Delete user module from project ").append(wasName).toString());
			Prog.Destroy();
			Result = true;
		} else
			Result = false;
		return Result;
	}
	/**
	 * Returns the component following Bean in the project,
	 * or the first one if the Bean is nil
	 * @param Bean
	 * @return
	 */
	public TCompnt getNextCompnt(TCompnt Bean) {
		TCompnt Result = null;
		TCompnt RootBean = null;

		if (Bean == null)
			Result = getBean(0);
		else {
			// first, find the root of hierarchical bean list
			RootBean = Bean;
			while ((RootBean != null) && RootBean.NodeInfo.Predecessor)
				RootBean = Beans.getBeanFromItem(RootBean.NodeInfo.InheritsFrom);
			if (RootBean == null)
				RootBean = Bean;
			Result = RootBean.getNext_Compnt(Bean); // returns nil for empty hierarchical list,
			// Past the last bean of the hierarchy, or wrapped back to its root, move on to the
			// root that follows in the bean list.
			if ((Result == null) || (Result == RootBean))               // or for last hierarchicl bean
				Result = getBean(1 + getFBeanList().indexOf(RootBean));  // => Index+1 for next or first root
		}
		return Result;
	}

	/**
	 Try to update the PE_Sts.ExtProjectFileAge, PE_Sts.ExtProjectFileName properties.
	 If an external project file exists and the *.pe file is older than it,
	 analyze it by analyzeExtProjectFile.
	*/
	public void setExtProjectFileDate(){
		int Age = 0;
		TCompilerDesc CurCompilerDesc = FPE_Sts.DestCompilerDesc;
		TCpu MainCpu = FPE_Sts.TgtCpu;
		// the compiler supports analyzation ?
		if ((MainCpu != null) && (CurCompilerDesc != null) && CurCompilerDesc.AnalyzeProjectFile) {
			// first: try the project name with extension as default
			FPE_Sts.ExtProjectFileName.setLength(0);
			FPE_Sts.ExtProjectFileName.append(getProjectPathWithoutExt()); 
			FPE_Sts.ExtProjectFileName.append('.');
			FPE_Sts.ExtProjectFileName.append(CurCompilerDesc.Exts[PEtypes.TExtType.extPROJECT.ordinal()]);
			if (!Idea2Text.prjFileExists(FPE_Sts, FPE_Sts.ExtProjectFileName.toString())) {
				// second: try to get the same project name as in the Generated_Code Directory
				FPE_Sts.ExtProjectFileName.setLength(0);
				FPE_Sts.ExtProjectFileName.append(FPE_Sts.GenProjectDirectory); 
				FPE_Sts.ExtProjectFileName.append(FPE_Sts.GenProjectName);  
				FPE_Sts.ExtProjectFileName.append('.');
				FPE_Sts.ExtProjectFileName.append(CurCompilerDesc.Exts[PEtypes.TExtType.extPROJECT.ordinal()]);
				if (!Idea2Text.prjFileExists(FPE_Sts, FPE_Sts.ExtProjectFileName.toString())) {
					// project file still not found => discard the current project name
					FPE_Sts.ExtProjectFileName.setLength(0);
					FPE_Sts.ExtProjectFileAge = -1;
					return;
				}
			}
			// get age of the external project file
			FPE_Sts.ExtProjectFileAge = Idea2Text.prjFileGetAge(FPE_Sts, FPE_Sts.ExtProjectFileName.toString());
			// use the date of the *.GenerationInfo file if it is newer
			if (Idea2Text.prjFileExists(FPE_Sts, new StringBuilder().append(getProjectPathWithoutExt()).append(".").append(CurCompilerDesc.GenerationInfoFileExt).toString())) {
				Age = Idea2Text.prjFileGetAge(FPE_Sts, new StringBuilder().append(getProjectPathWithoutExt()).append(".").append(CurCompilerDesc.GenerationInfoFileExt).toString());
				if (Age > FPE_Sts.ExtProjectFileAge) {
					FPE_Sts.ExtProjectFileAge = Age;
					return;
				}
			}
			if (Idea2Text.prjFileExists(FPE_Sts, new StringBuilder().append(getProjectPathWithoutExt()).append(".").append("pe").toString())) {
				// Analyzes only when the .pe file is older than the external project file.
				if (Idea2Text.prjFileGetAge(FPE_Sts, new StringBuilder().append(getProjectPathWithoutExt()).append(".").append("pe").toString()) < FPE_Sts.ExtProjectFileAge) 
					analyzeExtProjectFile();
			}
		}
	}
	/**
	analyzes the external project file (e.g. *.mcp) and synchronizes the enabling flags
	of the items (modules and beans) in this project with the module list in the mcp file.
	 */
	public void analyzeExtProjectFile(){
		String SectSntx = "";      // copy of the section syntax
		StringBuffer FilePath = new StringBuffer();   // path of a project file
		StringBuffer SectnName = new StringBuffer(); // name of the project file (also section)
		StringBuffer _Mtd = new StringBuffer();       // method name from project file (not used)
		StringBuffer Ext = new StringBuffer();        // file extension
		boolean InsideSect = false;
		int Ind = 0;
		TCompnt Bean = null;
		int CompCount;
		int Prog_Count;
		TUserProgram TProg = null;
		boolean[] BeansEnabledArr = new boolean[2];
		boolean[] ProgsEnabledArr = new boolean[2];
		boolean Matches = false;
		String tmpStr_1;
		boolean IsPrjNodeEnabled = false;
		// do not re-enter while an analysis is running
		if (FExtPrjAnalyzation)
			return;
		boolean Change = false;
		// nothing to analyze without a CPU and a compiler description
		TCompilerDesc CurCompilerDesc = FPE_Sts.DestCompilerDesc;
		TCpu MainCpu = FPE_Sts.TgtCpu;
		if ((MainCpu == null) || (CurCompilerDesc == null)) 
			return;
		int Line = 0;
		TStringList StrList = new TStringList();
		CompCount = getFBeanList().count();
		BeansEnabledArr = new boolean[CompCount];
		// Prog_Count is taken before the scan, which may append new modules with addProg.
		// ProgsEnabledArr and the final loop cover only the earlier modules, so new modules keep
		// the enabled state addProg gave them.
		Prog_Count = getUsrProgCount();
		ProgsEnabledArr = new boolean[Prog_Count];
		FExtPrjAnalyzation = true;
		try {
			//load external project file *.PRJ, *.MCP
			Idea2Text.loadFromPrjFile(FPE_Sts, StrList, FPE_Sts.ExtProjectFileName.toString());

			SectSntx = String.valueOf(CurCompilerDesc.ProjectSectionSyntax);
			// With no section syntax the whole file counts as one section.
			InsideSect = SectSntx.length() == 0;

			for (Line = 0; Line < StrList.count(); Line++) {
				// check the first line: is it  sect of this project file ?
				if (Line == 0) {
					// if there is no special first-line syntax, don't check it
					if (CurCompilerDesc.ProjectFirstLineSntx.length() != 0) {
						Matches = SimpleSyntax.matchLineWithInternSntx(StrList.get(Line), CurCompilerDesc.ProjectFirstLineSntx.toString(), FilePath, SectnName, _Mtd, false, true);
						// A first line that does not match means this is not the expected project
						// file; nothing is changed.
						if (!Matches)
							return;
					}
				}
				// if there is no section syntax, we assume we are "inside the section"
				if (SectSntx.length() != 0) {
					Matches = SimpleSyntax.matchLineWithInternSntx(StrList.get(Line), SectSntx, FilePath, SectnName, _Mtd, false, true);
					if (Matches) {
						// An empty ProjectFileSectionName accepts every section.
						InsideSect = (CurCompilerDesc.ProjectFileSectionName.length() == 0) || SectnName.toString().equalsIgnoreCase(CurCompilerDesc.ProjectFileSectionName.toString());
					}
				}
				// analyze the moudule syntax
				Matches = SimpleSyntax.matchLineWithInternSntx(StrList.get(Line), CurCompilerDesc.ProjectFileSyntax.toString(), FilePath, SectnName, _Mtd, false, true);
				// not in the section or the line does not match ?
				if (InsideSect && Matches) {
					// now there is the program module in SectnName
					// it is either with extension or as the bean name
					if (Idea2Text.prjFileExists(FPE_Sts, new StringBuffer().append(FilePath).append(SectnName).toString()) || Idea2Text.prjFileExists(FPE_Sts, new StringBuffer().append(FPE_Sts.GenProjectDirectory).append(FilePath).append(SectnName).toString())) { // The file exist => maybe we may continue !
						// fetch module Extension
						Ext.setLength(0); 
						// Splits the name, e.g. "main.c": Ext becomes ".c", Copy keeps 6 - 2 = 4
						// chars ("main"), and Delete leaves Ext as "c". From here on, a non-empty
						// Ext means the entry is still unresolved; clearing Ext marks it as
						// handled or ignored.
						Ext.append(SysUtils.ExtractFileExt(SectnName.toString()));
						tmpStr_1 = SYSTEM.Copy(SectnName.toString(), 1, SectnName.length() - Ext.length());  
						SectnName.setLength(0);  
						SectnName.append(tmpStr_1);
						SYSTEM.Delete(Ext, 1, 1);       // remove the '.'
						// special case is the PE project itself; try to do nothing with it
						if (FPE_Sts.ProjectName.toString().equalsIgnoreCase(SectnName.toString())) {
							// it is the PE project ? => forget about it
							Ext.setLength(0);
						}// it is not the project check....
						else if (MainCpu.getCompName().equalsIgnoreCase(SectnName.toString())) {
							// it is the main CPU bean => forget about it
							Ext.setLength(0);
						}// it is not the CPU main...
						else if (MainCpu.getEventModule().equalsIgnoreCase(SectnName.toString())) {
							// it is the event main module	=> forget about it
							Ext.setLength(0);
						} else {
							// it is not a CPU module => continue in analyzation 
							Bean = null;
							do {  
								Bean = getNextEnabledCompnt(Bean);
								if (Bean != null) {
									if (Bean.getCompName().equalsIgnoreCase(SectnName.toString())) { 
										// match!! we found our bean
										// does the bean exist in the project ?
										Ind = getFBeanList().indexOf(Bean);
										if (Ind < 0) {
											Ext.setLength(0);   // ignore that bean
										} else {
											// Bean is used, set its "enabled" property 
											BeansEnabledArr[Ind] = true;
											Ext.setLength(0);
										}
										break;
									} else if (Bean.getEventModule().equalsIgnoreCase(SectnName.toString())) {
										// it is the event main module	=> forget about it
										Ext.setLength(0);
										break;
									}
								}
							} while (!(Bean == null));
							// no enabled bean found
							if (Bean == null) { 
								// No enabled bean matched, so look for a disabled bean with this
								// name. Marking it enabled here makes the final loop switch it on.
								Ind = getFBeanList().count();
								while (Ind > 0) {
									Ind--;
									Bean = (TCompnt) getFBeanList().get(Ind);
									// disabled bean that has the same name ?
									if (!Bean.getCompEnabled()) {
										if (Bean.getCompName().equalsIgnoreCase(SectnName.toString())) {
											// it is enabled for project but disabled for CPU
											Change = true;
											BeansEnabledArr[Ind] = true;
											Ext.setLength(0);
											break;
										}
									}
								}
							}
							if (Ext.length() != 0) {
								// was it processed yet ? if yes, do nothing
								Ind = getUsrProgCount();
								while (Ind > 0) {
									Ind--;
									if (!(((TProgram) getFUsrProgList().get(Ind)) instanceof TUserProgram)) {
										continue;
									}
									TProg = (TUserProgram) getFUsrProgList().get(Ind);
									// the project contains user module with the same name ?
									if (TProg.getNodeName().equalsIgnoreCase(SectnName.toString())
											// with the same extension ?
											&& (Config.getDestExt(FPE_Sts, TProg.FExt).equalsIgnoreCase(Ext.toString()) || ((TProg.FExt == PEtypes.TExtType.extCODE) && (Ext.toString().equalsIgnoreCase(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER)))))) {
										// Modules appended during this scan lie at or beyond
										// Prog_Count and have no slot in ProgsEnabledArr.
										if (Ind < Prog_Count) { // shall be checked
											// set the Enabled property after the check
											if (!TProg.getProgEnabled()) {
												Change = true;
											}
											ProgsEnabledArr[Ind] = true;
											// set the path
											if (FilePath.length() != 0) {
												TProg.setPath(FilePath.toString());
											}
										}
										// module found in user list => do nothing
										Ext.setLength(0);
										break;
									}
								}
								if (Ext.length() != 0) { // not found in CPU & user modules ?
									// Once code has been generated, shared modules and extra
									// generated files listed in the project file are not user
									// modules.
									if (MainCpu.getGenerated()) { // already generated code template ?
										// is it maybe a shared module list ?
										if (FPE_Sts.GenSharedModuleList.indexOf(SectnName.toString()) >= 0) {
											// do nothing => forget about it
											Ext.setLength(0);
										} else if (isExtraGenFile(SectnName.toString(), false)) {
											// do nothing => forget about it
											Ext.setLength(0);
										}
									}
								}
							}
							// add a new user module if not found anywhere ?
							if (Ext.length() != 0) {
								// add a new module to user program list
								if (Ext.toString().equalsIgnoreCase(CurCompilerDesc.Exts[PEtypes.TExtType.extCODE.ordinal()].toString())) {
									Change = true;
									TProg = (TUserProgram) addProg("user");
									if (TProg != null) {
										TProg.setParams(PEtypes.TExtType.extCODE, SectnName.toString(), FilePath.toString());
									}
								} else if (Ext.toString().equalsIgnoreCase(CurCompilerDesc.Exts[PEtypes.TExtType.extASMBL.ordinal()].toString())) {
									Change = true;
									TProg = (TUserProgram) addProg("user");
									if (TProg != null) {
										TProg.setParams(PEtypes.TExtType.extASMBL, SectnName.toString(), FilePath.toString());
									}
								} else if (Ext.toString().equalsIgnoreCase(CurCompilerDesc.Exts[PEtypes.TExtType.extHEADER.ordinal()].toString())) {
									Change = true;
									TProg = (THeaderProgram) addProg("header");
									if (TProg != null) {
										TProg.setParams(PEtypes.TExtType.extHEADER, SectnName.toString(), FilePath.toString());
									}

								}

							}
						}// end "not a CPU module => continue"

					}// end "not exist... => maybe we may continue" !
				}// end "not in the section of the module...."
			}// end analyze all lines
			// set the Enabled property of all modules, accordingly to the project file
			for (Ind = 0; Ind < getFBeanList().count(); Ind++) {
				Bean = (TCompnt) getFBeanList().get(Ind);
				IsPrjNodeEnabled = BeansEnabledArr[Ind];
				if (Bean.getCompEnabled() ^ IsPrjNodeEnabled) {
					// differs!
					// if generation directory is different from the project directory,
					// do not allow switching beans off (otherwise multiple instances
					// of those CPU beans should be allowed!)
					if (IsPrjNodeEnabled || FPE_Sts.TrueGenProjectDirectory.toString().equalsIgnoreCase(FPE_Sts.GenProjectDirectory.toString())) {
						Change = true;
						Bean.setCompEnabled(IsPrjNodeEnabled);
					}
				}
			}
			// set the enabled flag of all usr prg accordingly to project file
			for (Ind = 0; Ind < Prog_Count; Ind++) {
				IsPrjNodeEnabled = ProgsEnabledArr[Ind];
				if ((((TProgram) getFUsrProgList().get(Ind)).getProgEnabled() ^ IsPrjNodeEnabled)) {
					// The main event program is never toggled. Header modules are never switched
					// off, and other modules are switched off only when the two generation
					// directories are equal.
					if (!(((TProgram) getFUsrProgList().get(Ind)) instanceof TMainEventProgram)) {
						if (IsPrjNodeEnabled || (!(((TProgram) getFUsrProgList().get(Ind)) instanceof THeaderProgram) 
								&& FPE_Sts.TrueGenProjectDirectory.toString().equalsIgnoreCase(FPE_Sts.GenProjectDirectory.toString()))) {
							Change = true;
							((TProgram) getFUsrProgList().get(Ind)).setProgEnabled(IsPrjNodeEnabled);
						}// end "not header or ok"
					} // end "not main event"
				}// end "differs!"
			}// end "for all progs ..."
			if (Change) { // something has changed
				prjChanged("Update project according to external project file");
			}
		}// end try
		finally {
			StrList.Destroy();
			// Runs even after an early return, such as a rejected first line. The recorded age
			// then matches the file, so checkFileAges does not analyze the same file again until
			// it changes.
			FPE_Sts.ExtProjectFileAge = Idea2Text.prjFileGetAge(FPE_Sts, FPE_Sts.ExtProjectFileName.toString());
			FExtPrjAnalyzation = false;
		}
	}
	/**
 checks the file age of the compiler project file. If necessary, analyze the external
 project file *.mcp or etc. and synchronize user program node beans
 with the contents of this project file
	 */
	public void checkFileAges() {
		int Age = 0;

		if (!ProjectLoading) { // not loading project now
			if (FPE_Sts.ExtProjectFileName.length() != 0) { // if there is
				// check the file age (external project file)
				Age = Idea2Text.prjFileGetAge(FPE_Sts, FPE_Sts.ExtProjectFileName.toString());
				// younger than the last change from this Project ?
				if (Age > FPE_Sts.ExtProjectFileAge) { // Project File of compiler is younger than the recorded age
					// An empty GenProjectName means a new project, which is not analyzed.
					if (FPE_Sts.GenProjectName.length() != 0) { // not new project
						// analyze user module list from external project
						analyzeExtProjectFile();
					}
				}
			}
		}
	}
	/**
	Effect:if the parameter is true, the PE Project can be saved
	 * @param NotSaved
	 */
	public void setPrjNotSaved(boolean NotSaved) {
		if (NotSaved) {
			// The stamp advances when the project goes from saved to unsaved, or when it is
			// already unsaved but the generated code is current and error free. Repeated changes
			// while the code is stale or errored leave the stamp unchanged. Passing false never
			// touches it.
			if(!FPrjNotSaved || (!ProjectNotGeneratedNow && !GeneratedWithErrors)){
				FPrjModificationStamp++;
			}
		}
		FPrjNotSaved = NotSaved;
	}
	public boolean getPrjNotSaved(){
		return FPrjNotSaved;
	}
	public boolean getPrjNotGenerated(){
		return ProjectNotGeneratedNow;
	}
	public void setPrjNotGenerated(boolean NotGenerated){
		ProjectNotGeneratedNow = NotGenerated;
	}
	public void idle(){
		// The request is cleared only after the check has run.
		if (this.FCheckInterruptUsers) {
			this.checkInterruptUsers();
			this.FCheckInterruptUsers = false;
		}
		if (this.fProjectCheckNeeded)
			this.check();

		if (this.fTs2Invalidated)
			this.updateTS2();
	}

	public void _prj_changed(String UndoAction){}

	/**
	  update internal structures of a project after and change.
	 */
	public void prjChanged(String UndoAction){
		// not yet loading or loading, but pasting ?
		if (!ProjectLoading || ProjectPasting) {
			this.setPrjNotSaved(true);
			// setPrjNotSaved must run before setPrjNotGenerated because it reads
			// ProjectNotGeneratedNow. Swapping them would make the stamp advance only on the first
			// change after a save.
			this.setPrjNotGenerated(true);
			this._prj_changed(UndoAction);
			invalidateTS2();
		}
	}
	/**
 update internal structures of a project after and change
	which does not cause generation panic.
	UndoAction specifies the UndoLevel.
	 */
	public void prjChanged_GenCodeValid(String UndoAction){
		// not yet loading or loading, but pasting ?
		if (!ProjectLoading || ProjectPasting) {
			this.setPrjNotSaved(true);
			this._prj_changed(UndoAction);
		}
	}

	// update the project and check it
	public void prjChangedAndCheck(String UndoAction){
		this.prjChanged(UndoAction);
		this.check();
	}
}
