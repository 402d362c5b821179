package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TConfiguration;
import com.lorridor.core.components.TPrjNode;
import com.lorridor.core.components.TProgram;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.macrolanguage.SynchronizedFileAction;
import com.lorridor.core.macrolanguage.TExtraFile;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.EclipseUIintfc;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.InfoWin;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.ui.trackchanges.TrackChangesCompareHelper;
import java.util.Collection;
import java.util.HashMap;

import mhc.runtime.pas.SYSTEM;
import org.eclipse.core.runtime.NullProgressMonitor;

@SuppressWarnings("unchecked")
public class TProject extends IPEProject {

	private boolean fInsideCheckFamilyOwners;
	public TPE_Sts FPE_Sts;
	protected TCpu FMainCpu;
		
	public boolean ProjectCheckDisabled;
	
	public TConfiguration ActiveConfiguration;

	public boolean doGenerateWithoutMonitor() {
		return doGenerate(false, new NullProgressMonitor());
	}

	public void synchronizeStaticFiles() {
		// Reloads generation info so the static file list reflects what is on disk.
		loadGenerationInfoFromDisk();
		FPE_Sts.genStaticFilesChangesDescr = new HashMap<>();
		if (FPE_Sts.synchronizedStaticFiles.size() == 0) {
			String msg;
			if (getLastGeneratedCpu() == null) {
				msg = "The project was not generated yet, there are no static files generated from this project";
			} else {
				msg = "There are no static files generated from this project";
			}
			EclipseUIintfc.ecl_zprava(
					FPE_Sts,
					InfoWin.zprINFO_TYPE,
					InfoWin.zprINFO_BUTTONS,
					msg
			);
			// Returns without saving, so generation info stays unchanged.
			return;
		}
		
		Collection<SynchronizedFileAction> synchronizeActions = SynchronizedFileAction.createSynchronizationActions(
				FPE_Sts, FPE_Sts.synchronizedStaticFiles
		);
		TrackChangesCompareHelper.openTrackChangesDialog(
				getEclipseProject(), 
				synchronizeActions, 
				"List of all static project files:",
				"Static files: Track changes"
		);
		
		// The list is replaced by the outcome of the user's chosen actions and then saved.
		FPE_Sts.synchronizedStaticFiles = SynchronizedFileAction.applySynchronizeActions(
				FPE_Sts, synchronizeActions
		);
		saveGenerationInfo(true);
	}

	private static void createNewConfiguration_addToCfgFromList(
			Project.TNewCnfSetObjEnbl SetObjEnbl,
			TConfiguration Cfg,
			TObjectList List
	) {
		TPrjNode NodeData = null;
		boolean Enbl = false;
		// All list items are assumed to share the first item's NodeType; an empty list or a type
		// with no enable list adds nothing.
		if (List == null || List.count() == 0 || null == Cfg.getEnblList(((TPrjNode) List.get(0)).NodeType)) {
			return;
		}
		int Ind = List.count();
		while (Ind > 0) {
			Ind--;
			NodeData = (TPrjNode) List.get(Ind);
			switch ($SWITCH_TABLE$com$lorridor$core$project$Project$TNewCnfSetObjEnbl()[SetObjEnbl.ordinal()]) {
			case 1:
				// keep the node's current enabled state
				Enbl = NodeData.getEnabled();
				break;
			case 2:
				Enbl = true;
				break;
			case 3:
				Enbl = false;
				break;
			default:
				// unsupported SetObjEnbl
				DelphiSystem.Assert(false, "createNewConfiguration_addToCfgFromList - unsupported SetObjEnbl");
				Enbl = false;
				break;
			}
			Cfg.getEnblList(NodeData.NodeType).add(NodeData.getNumbId(), Enbl);
		}
	}

	public TConfiguration createNewConfiguration(String Name, Project.TNewCnfSetObjEnbl SetObjEnbl) {
		int Ind = 0;
		int Num = 0;
		
		String nameSuffix="";
		
		TConfiguration Result = new TConfiguration(FPE_Sts);
		// find the first name (Name, Name1, Name2, ...) not used by any configuration
		while (true) {
			for (Ind = 0; Ind < getCnfgCount() && !getCnfg(Ind).getNodeName().equalsIgnoreCase(Name + nameSuffix); Ind++);
			if (Ind >= getCnfgCount()) {
				break;
			}
			Num++;
			nameSuffix = Integer.toString(Num);
		}

		Result.setNodeName(Name + nameSuffix);
		if (FMainCpu != null) {
			Result.TgtCpuNumbId = FMainCpu.CompNumb;
		} else {
			Result.TgtCpuNumbId = 0;
		}
		createNewConfiguration_addToCfgFromList(SetObjEnbl, Result, getFBeanList());
		createNewConfiguration_addToCfgFromList(SetObjEnbl, Result, getFUsrProgList());
		addPrjItem(Result);

		// The first configuration created becomes the active one.
		if (ActiveConfiguration == null) {
			selectActiveConfiguration(Result);
		}
		
		prjChanged("Create new project configuration");

		return Result;
	}


	// updates information in the active configuration
	public void updateActiveConfiguration() {
		if (ActiveConfiguration == null) {
			return;
		}

		int WasTgtCpuNumbId = ActiveConfiguration.TgtCpuNumbId;
		TCpu WasTgtCpu = null;
		
		ActiveConfiguration.TgtCpuNumbId = 0;

		// Scans from the last CPU down, so the enabled CPU with the highest index becomes the
		// target.
		int Ind = getCpuCount();
		while (--Ind >= 0) {
			TCpu Cpu_ = getCpu(Ind);
			if (Cpu_.getCompEnabled()) {
				ActiveConfiguration.TgtCpuNumbId = Cpu_.CompNumb;
				break;
			} else {
				if (Cpu_.CompNumb == WasTgtCpuNumbId) {
					if (Cpu_.isUnsupported()) {
						WasTgtCpu = Cpu_;
					}
				}
			}
		}

// if active component was assigned to unsupported and other components are not selected
// then preserve target cpu for active configuration
		if ((ActiveConfiguration.TgtCpuNumbId == 0) && (WasTgtCpu != null)) {
			ActiveConfiguration.TgtCpuNumbId = WasTgtCpuNumbId;
		}

		Ind = getBeanCount();
		while (--Ind >= 0) {
			ActiveConfiguration.getBeanList().setBoolAt(getBean(Ind).CompNumb, getBean(Ind).getCompEnabled());
		}

		Ind = getUsrProgCount();
		while (--Ind >= 0) {
			ActiveConfiguration.getUsrProgList().setBoolAt(getUsrProg(Ind).getNumbId(), getUsrProg(Ind).getProgEnabled());
		}
	}

	public void selectActiveConfiguration(TConfiguration configuration) {
		boolean wasInsideTmgCheck = FPE_Sts.InsideBeanTmgCheck;
		try {
			// Held true for the whole switch and restored in the finally block, so check() runs
			// once at the end whatever happens in between.
			FPE_Sts.InsideBeanTmgCheck = true;
			
			// Saves the current component, program and CPU states into the outgoing active
			// configuration before any of them change.
			updateActiveConfiguration();

			int Ind = getFCnfgList().count();

			// Every configuration is disabled here; only the selected one is re-enabled at the
			// end, so at most one stays enabled.
			while (--Ind >= 0) {
				TConfiguration config = (TConfiguration) getFCnfgList().get(Ind);
				if (config.get_Enabled()) {
					config.setEnabled(false);
				}
			}
		
			ActiveConfiguration = configuration;

			if (configuration != null) {
			
				// first disable the components that are disabled in the configuration
				
				Ind = getBeanCount();
				while (--Ind >= 0) {
					TCompnt compnt = getBean(Ind);
					boolean compEnbld =
						configuration.getBeanList().getBoolAt(compnt.CompNumb);
					if (!compEnbld) {
						if (compnt.getCompEnabled()) {
			
							compnt.setCompEnabled(false);
							compnt.doBeanCheck(false, false, null);
							removeAllRequiredValuesForAllComponents(compnt.CompNumb);
						}
					}
				}

				boolean wasPrjCheckDsbld = ProjectCheckDisabled;
				try {
					// Project checks stay off while the main CPU is replaced; the previous flag is
					// restored even if selection throws.
					ProjectCheckDisabled = true;
					boolean cpuSelected = false;
					
					Ind = getCpuCount();
					while (--Ind >= 0) {
						TCpu cpu = getCpu(Ind);
						
						// An unsupported CPU is never made main; if no supported CPU matches
						// TgtCpuNumbId, the main CPU becomes null.
						if (cpu.CompNumb != configuration.TgtCpuNumbId || cpu.isUnsupported()) {
							continue;
						}
						
						cpu.startResChangingTransaction();
						try {
							selectMainCpu(cpu);
							cpuSelected = true;
							
							cpu.removeAllRequiredItemValues(1, -1L);
							
						} finally {
							cpu.finalizeResChangingTransaction();
						}
						break;
					}
					
					if (!cpuSelected) {
						selectMainCpu(null);
					}
				} finally {
					ProjectCheckDisabled = wasPrjCheckDsbld;
				}
				
				try {
					// Guards against re-entry; checkFamilyOwners runs only after the flag is
					// cleared in the finally block.
					assert (!fInsideCheckFamilyOwners);
					fInsideCheckFamilyOwners = true;
					if (FMainCpu != null) {
						FMainCpu.startResChangingTransaction();
					}

					Ind = getBeanCount();
					while (--Ind >= 0) {
						TCompnt compnt = getBean(Ind);
	
						boolean compntEnbld = configuration.getBeanList().getBoolAt(compnt.CompNumb);
						if (compntEnbld != compnt.getCompEnabled()) {
							compnt.setCompEnabled(compntEnbld);
							if (!compntEnbld) {
								compnt.doBeanCheck(false, false, null);
							}
						}
					}
				} finally  {
					if (FMainCpu != null) {
						FMainCpu.finalizeResChangingTransaction();
					}
					fInsideCheckFamilyOwners = false;
					checkFamilyOwners();
				}
				
				Ind = getFUsrProgList().count();
				while (--Ind >= 0) {
					TProgram program = (TProgram) getUsrProg(Ind);
					boolean progEnbld = configuration.getUsrProgList().getBoolAt(program.getNumbId());
					if (progEnbld != program.getProgEnabled()) {
						program.setProgEnabled(progEnbld);
					}
				}

				configuration.setEnabled(true);
			}
			
			if (configuration != null) {
				prjChanged("Select active configuration " + configuration.getNodeName());
			}
		} finally {
			FPE_Sts.InsideBeanTmgCheck = wasInsideTmgCheck;
			check();
		}
	}

// Removes base dir from file names
	private void updateGenAndExtModules_prepareFileList(String BaseDir, TStringList Files) {
		int Ind = Files.count();
		while (--Ind >= 0) {
			String curFilNam = Files.get(Ind);
			if (Utils_Text.beginsWith_CaseInsens(curFilNam, BaseDir)) {
				Files.put(Ind, SYSTEM.Copy(curFilNam, BaseDir.length() + 1, curFilNam.length()));
			}
		}

// remove header files which have a source file generated together
		Ind = Files.count();
		while (--Ind >= 0) {
			String curFilNam = Files.get(Ind);
			if (
					Utils_Files.extractFileExtWithoutDot(curFilNam).equalsIgnoreCase(
							Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER)
					)
			) {
				// A header is dropped only when the code file with the same path and name is also
				// listed, e.g. "a.h" goes when "a.c" is present, if those are the extensions.
				if (Files.indexOf(
						SysUtilsReplacement.extractFilePath(curFilNam) +
								Utils_Files.extractFileNameOnly(curFilNam) +
								"." +
								Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE)
				) >= 0) {
					Files.delete(Ind);
				}
			}
		}
	}

	public void updateGenLinkedFiles(
			TStringList newGenExtraFileList, 
			TStringList delUnusedFiles4ProjectInfo
	) {
		int index;

		// The previous list is copied before clearing so removed entries can be found later.
		TStringList wasLinkedFiles = new TStringList();
		wasLinkedFiles.assign(FPE_Sts.genLinkedFiles);

		FPE_Sts.genLinkedFiles.clear();
		index = newGenExtraFileList.count();
		while(--index >= 0) {
			// Only linked-file entries are kept; other extra files are ignored.
			if (newGenExtraFileList.getIntVal(index) == TExtraFile.TExtraFileType.extraLINKED_FILE.ordinal()) {
				String fileNames = newGenExtraFileList.get(index);
				assert ((fileNames) != null);
				// The project directory prefix matches case-insensitively and is cut off.
				if (Utils_Text.beginsWith_CaseInsens(fileNames, FPE_Sts.ProjectDirectory.toString())) {
					fileNames = fileNames.substring(FPE_Sts.ProjectDirectory.toString().length());
				}
				FPE_Sts.genLinkedFiles.add(
						fileNames
				);
			}
		}
		
		if (delUnusedFiles4ProjectInfo != null) {
			// Entries no longer generated are reported with forward slashes and no leading slash,
			// e.g. "\Sources\x.c" becomes "Sources/x.c".
			for(index = wasLinkedFiles.count() - 1; index >= 0; index--) {
				String prjRelFileName = wasLinkedFiles.getName(index);
				if (FPE_Sts.genLinkedFiles.indexOfName(prjRelFileName) < 0) {
					
					prjRelFileName = prjRelFileName.replace('\\', '/');
					assert((prjRelFileName) != null);
					if(prjRelFileName.startsWith("/")) {
						prjRelFileName = prjRelFileName.substring(1);
					}
					
					delUnusedFiles4ProjectInfo.add(prjRelFileName);
				}
			}
		}
	}
}
