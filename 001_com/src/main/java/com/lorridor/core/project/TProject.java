package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.client.ProjectPEclient;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TConfiguration;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.items.InspItms;
import com.lorridor.core.inspector.items.TBoolGrupItem;
import com.lorridor.core.inspector.items.TEvntItem;
import com.lorridor.core.inspector.items.TGrupPrev;
import com.lorridor.core.inspector.items.TInPEinvisibleGrup_Pred;
import com.lorridor.core.pe.PEstatus;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TProject extends IPEProject 
{
	public TObjectList[] PrjList;
	public TStringList DontWriteGeneratedModules;
	public boolean IsInXMLformat;
	 
	//If false no AHWT activity is performed
	boolean FAHWTautotestEnabled;
	
	//during CPU property changes we set this list and run ChCpu to aferwards propagate changes.
	public TStringList FFamilyOwnersToRunChg;
	public boolean FInsideCheckFamilyOwners;
	public TObjectList FInhrLinkItems;
	/**
	 *  If Yes, project was unable to set new MainCpu since it was rejected
	 *  in ProjectManager.SetMainCpuPerm. Use SetChanged to restart TestAll, to check
	 *  it again as it may be ready now.
	 */
	public TCpu FWasMainCpuNotForDraw;
	
	// if true - FPE_Sts will be cleared at Destroy
	public boolean FFreePEstsWithProject;
	
	// memory of last compiled CPU for statusbar-info display
	public boolean FLastCompiledCpu;
	public boolean FGenerateForceGen;
	
	public  int FCodeGenReferenceNumber;
	public boolean InsideBuildTiming;
	public boolean Generating;
	public ProjectPEclient clientProject;
	public TObjectList FChgDependencies;
	
	// if next time is chgShared in chg set, skip rebuild shared in ProjectController.SetChanged.
	// (do not rebuild routine codes after dependencies change)
	public boolean FSharedChanging;
	
	//prepare shared symbols and strings for customers
	public boolean FExtPrjAnalyzation;
	//Timestamp of the last modification of a project
	public  long FPrjModificationStamp;
	//Time stamp of the last successful program generation of this project
	public  long FGenPrjModificationStamp;
	//TESTproject = checks primary components during writing in inpector, to avoid setting wrong values
	public boolean FCheckInterruptUsers;
	//here is saved TPE_Status from MAIN
	public TPE_Sts FPE_Sts;
	
	/**
	 *  Mainselected Cpu for project. Every project has one Cpu with the
	 *  property MainSelect set to yes. Var, because MainCpu can be changed.
	 */
	public TCpu FMainCpu;
	
	/**
	 *  Saves main CPU (used in CPU wizard) in PP as FMainCpu,
	 *  FMainCpu is nil - because of more MainCpus during creating
	 */
	public boolean MainCpuForDraw;
	
	/**
	 *  list of "one instance" components, to allow set one instance item only if type
	 *  of this component is not in list.
	 */
	public TStringList OneBeanInstances;
	public boolean ProjectCheckDisabled;
	public boolean BeanTestDisabled;
	//Active configuration of initialization tree
	public TConfiguration ActiveConfiguration;
	public boolean GeneratedWithErrors;
	public TCpu FLastGeneratedCpu;
	//project is loaded in the inspector (set from TProjectController.OpenProject)
	public boolean ProjectLoading;
	//yes during all paste operations
	public boolean ProjectPasting;
	//if yes MMMBF file is not up to date
	public boolean FPrjNotSaved;
	//project is not generated for target (it is loaded as cpu)
	public boolean ProjectNotGeneratedNow;
	public boolean SetActiveCpuDisabled;
	public boolean UpdateGlobalDefinesDisabled;
	public TStringList FRegisteredSetItemValue;
	
	// if changed and FTestAllAutotest is yes, run TestAll as soon as possible.
	// all routine codes in (*SRC*) must be rebuilded before TestAll, so it must be checked
	// inside SetChanged procedure, so it is here as a project property.
	boolean FTs2Invalidated;
	
	// Call TestAllStart of ProjectProcessor at next message loop if we have
	// to check dependencies and created hard dependencies, created
	// code changes doesn't matter here so they are not saved in chg saved.
	public boolean FProjectCheckNeeded;
	public boolean FTestBeansWithTstErrorBeforeTs2;// set for one TestAll run in TestAllStart and cleared in TestAllEnd
	
	TStringList FPE_G_Drv4PEx_Symbols; // symbols with every changes for PEx Drv action (Project.InspList)
	
	public void _init() {
		if (_init_called) return;
		super._init();
		// Slots are indexed by Cnfgrtns.TNodeType ordinal in sharedInit and Destroy, so the length
		// must be at least the number of node types.
		PrjList = new TObjectList[18];
	}
	
	public void _copy(TProject _origin) {
		super._copy(_origin);
		// This copies only the list references, so the clone and the original share the same 18
		// TObjectList instances. The other fields below are copied the same shallow way.
		// Destroying either project destroys objects the other still points to.
		System.arraycopy(_origin.PrjList, 0, PrjList, 0, 18);
		this.DontWriteGeneratedModules = _origin.DontWriteGeneratedModules;
		this.IsInXMLformat = _origin.IsInXMLformat;
		this.FAHWTautotestEnabled = _origin.FAHWTautotestEnabled;
		this.FFamilyOwnersToRunChg = _origin.FFamilyOwnersToRunChg;
		this.FInsideCheckFamilyOwners = _origin.FInsideCheckFamilyOwners;
		this.FInhrLinkItems = _origin.FInhrLinkItems;
		this.FWasMainCpuNotForDraw = _origin.FWasMainCpuNotForDraw;
		this.FFreePEstsWithProject = _origin.FFreePEstsWithProject;
		this.FLastCompiledCpu = _origin.FLastCompiledCpu;
		this.FGenerateForceGen = _origin.FGenerateForceGen;
		this.FCodeGenReferenceNumber = _origin.FCodeGenReferenceNumber;
		this.InsideBuildTiming = _origin.InsideBuildTiming;
		this.Generating = _origin.Generating;
		this.clientProject = _origin.clientProject;
		this.FChgDependencies = _origin.FChgDependencies;
		this.FSharedChanging = _origin.FSharedChanging;
		this.FExtPrjAnalyzation = _origin.FExtPrjAnalyzation;
		this.FPrjModificationStamp = _origin.FPrjModificationStamp;
		this.FGenPrjModificationStamp = _origin.FGenPrjModificationStamp;
		this.FCheckInterruptUsers = _origin.FCheckInterruptUsers;
		this.FPE_Sts = _origin.FPE_Sts;
		this.FMainCpu = _origin.FMainCpu;
		this.MainCpuForDraw = _origin.MainCpuForDraw;
		this.OneBeanInstances = _origin.OneBeanInstances;
		this.ProjectCheckDisabled = _origin.ProjectCheckDisabled;
		this.BeanTestDisabled = _origin.BeanTestDisabled;
		this.ActiveConfiguration = _origin.ActiveConfiguration;
		this.GeneratedWithErrors = _origin.GeneratedWithErrors;
		this.FLastGeneratedCpu = _origin.FLastGeneratedCpu;
		this.ProjectLoading = _origin.ProjectLoading;
		this.ProjectPasting = _origin.ProjectPasting;
		this.FPrjNotSaved = _origin.FPrjNotSaved;
		this.ProjectNotGeneratedNow = _origin.ProjectNotGeneratedNow;
		this.SetActiveCpuDisabled = _origin.SetActiveCpuDisabled;
		this.UpdateGlobalDefinesDisabled = _origin.UpdateGlobalDefinesDisabled;
		this.FRegisteredSetItemValue = _origin.FRegisteredSetItemValue;
		this.FTs2Invalidated = _origin.FTs2Invalidated;
		this.FProjectCheckNeeded = _origin.FProjectCheckNeeded;
		this.FTestBeansWithTstErrorBeforeTs2 = _origin.FTestBeansWithTstErrorBeforeTs2;
		this.FPE_G_Drv4PEx_Symbols = _origin.FPE_G_Drv4PEx_Symbols;
	}
	
	public Object _clone() {
		TProject dest = new TProject();
		dest._copy(this);
		return dest;
	}

	public void sharedInit(TPE_Sts PE_Sts)
	{
		
		ProjectLoading = false;
		FPE_Sts         = PE_Sts;
		// This back-link is cleared in Destroy before the status may be freed, so a shared status
		// never keeps pointing at a destroyed project.
		FPE_Sts.Project = this;
		
		FInhrLinkItems = TObjectList.create();
		FFamilyOwnersToRunChg = new TStringList();
		
		for (Cnfgrtns.TNodeType NT :  Cnfgrtns.TNodeType.values())
		{
			PrjList[NT.ordinal()] = TObjectList.create();
		}
		FChgDependencies = TObjectList.create();
		FRegisteredSetItemValue = new TStringList();
		
		OneBeanInstances = new TStringList();
		OneBeanInstances.setSorted(true);
		// Duplicates are accepted so that a second bean with the same OneInstance key can be
		// stored next to the first one. processOneBeanInstance depends on this to detect the
		// conflict.
		OneBeanInstances.duplicates = Classes.TDuplicates.dupAccept;
		
		DontWriteGeneratedModules = new TStringList();
		DontWriteGeneratedModules.setSorted(true);
		// Adding a module name that is already present raises an error instead of being ignored.
		DontWriteGeneratedModules.duplicates = Classes.TDuplicates.dupError;
		
		FUID = System.nanoTime();
	}
	
	public TProject() {
		_init();
		sharedInit(PEstatus.createPE_Status());
		// The status was created here, so the project owns it and Destroy frees it. The other
		// constructor leaves ownership with the caller.
		FFreePEstsWithProject = true;
	}
	
	public TProject(TPE_Sts PE_Sts) {
		_init();
		sharedInit(PE_Sts);
	}
	
	public void Destroy()
	{
		// The CPU references are cleared before the component lists are destroyed, so no component
		// is later reached through them.
		FMainCpu = null;//for others, set arrays to nil, to correctly disconnect all components

		if (FPE_Sts != null) FPE_Sts.TgtCpu = null;
		for (Cnfgrtns.TNodeType NT :  Cnfgrtns.TNodeType.values())
		{
			if (PrjList[NT.ordinal()] != null)
			{
				while (PrjList[NT.ordinal()].count() > 0)
				{
					// Always the first element is destroyed and then removed, until the list is
					// empty. A null entry is removed without a Destroy call.
					if (PrjList[NT.ordinal()].get(0) != null) PrjList[NT.ordinal()].get(0).Destroy();//destroy all objects
					PrjList[NT.ordinal()].delete(0);//delete this item
				}
				PrjList[NT.ordinal()].Destroy();
			}
			PrjList[NT.ordinal()] = null;
		}
		
		SysUtils.DestroyNotNil(FInhrLinkItems);
		FInhrLinkItems = null;
		SysUtils.DestroyNotNil(FFamilyOwnersToRunChg);
		FFamilyOwnersToRunChg = null;
		SysUtils.DestroyNotNil(OneBeanInstances);
		OneBeanInstances = null;
		SysUtils.DestroyNotNil(DontWriteGeneratedModules);
		DontWriteGeneratedModules = null;
		// The helper receives the field through a pointer wrapper so it can write the reference
		// back. The field is then reassigned from the wrapper.
		SYSTEM_PPOINTER chgDependenciesRef = new SYSTEM_PPOINTER(FChgDependencies);
		Utils_Mem.freeListWithObjects(chgDependenciesRef); FChgDependencies = (TObjectList)chgDependenciesRef.val;
		
		SysUtils.DestroyNotNil(FRegisteredSetItemValue);
		FRegisteredSetItemValue = null;
		if (FPE_Sts != null) {
			FPE_Sts.Project = null;
			if (FFreePEstsWithProject) PEstatus.freePE_status(FPE_Sts);
		}
		FPE_Sts = null;
		SysUtils.DestroyNotNil(FPE_G_Drv4PEx_Symbols);
		FPE_G_Drv4PEx_Symbols = null;
		
		// The base class is destroyed last, after every list owned here is released.
		super.Destroy();
	
	}

	public void setProjectName(StringBuffer NewPrjName)
	{
		StringBuffer Dir = new StringBuffer(), PrjNam = new StringBuffer(), Ext = new StringBuffer();
		Utils_Files.fsplit(NewPrjName.toString(), Dir, PrjNam, Ext);
		Dir.length();

		// The names are compared case-insensitively, and the extension is ignored. Nothing
		// changes, and no bean check runs, when only the letter case differs.
		if (!SysUtils.SameText(Dir.toString(), FPE_Sts.ProjectDirectory.toString()) 
				|| !SysUtils.SameText(PrjNam.toString(), FPE_Sts.ProjectName.toString()))
		{
			FPE_Sts.ProjectName.setLength(0); FPE_Sts.ProjectName.append(PrjNam);
			FPE_Sts.ProjectDirectory.setLength(0); FPE_Sts.ProjectDirectory.append(Utils_Files.skonciLomitkem(SysUtils.ExtractFilePath(Dir.toString())));//append backslash
			// The target CPU is checked again only when the name or directory really changed.
			if (FPE_Sts.TgtCpu != null) {
				((TCpu)FPE_Sts.TgtCpu).doBeanCheck(false, false, null);
			}
		}
	}

	public void processOneBeanInstance(TCompnt Bean)
	{
		TCompnt OthrBean = null; int Ind = 0;
		if (Bean == null) return;
		//if here is something wrong, be quiet. Do not bother user, because it was already reported
		if (Bean.OneInstance.length() != 0 && Bean.getCompEnabled() && OneBeanInstances.indexOfObject(Bean) < 0)//if this is "one" component, then add it to tstringList
		{
			// The lookup runs before the new bean is added, so the index can only find a different
			// bean with the same key. When several beans share the key, only the one found is
			// checked again.
			Ind = OneBeanInstances.indexOf(Bean.OneInstance.toString());

			if (Ind >= 0) OthrBean = (TCompnt)OneBeanInstances.getObject(Ind); else OthrBean = null;
			OneBeanInstances.addObject(Bean.OneInstance.toString(), Bean);
			//tell state condition to other bean, if there is some
			if (OthrBean != null)
			{
				OthrBean.doBeanCheck(false, false, null);
			}
			//tell state condition to this bean, if there is some
			if (OthrBean != null)
			{
				Bean.doBeanCheck(false, false, null);
			}
		}
	}
	
	//closes all opened first level items and groups
	//Recursively do same with internal components
	public void addComp_closeAllGroupsInList(TInspList List)
	{
		int Ind = 0; TInspItem McuInitItm = null;
	
		while (Ind < List.getCount())
		{
			// A null item stops the walk, and the items after it are not visited.
			McuInitItm = List.getItem(Ind); if (McuInitItm == null) break;
	 
			// Boolean groups stay as they are. A group that contains an error also stays expanded,
			// so the error remains visible.
			if (McuInitItm instanceof TGrupPrev && !(McuInitItm instanceof TBoolGrupItem) && ((TGrupPrev)McuInitItm).getExpanded() == InspItms.TExpanded.expYES)
				if (!McuInitItm.containsAnyError(false)) ((TGrupPrev)McuInitItm).setExpanded(InspItms.TExpanded.expNO);
			// Invisible groups are not shown on their own, so their children are handled
			// recursively instead.
			if (McuInitItm instanceof TInPEinvisibleGrup_Pred)
			{
				addComp_closeAllGroupsInList(((TInPEinvisibleGrup_Pred)McuInitItm).FChilds);
			}
			Ind++;
		}
	}
	
	public void addComp_setTestModeToAllItems(TCompnt AddedComp, TObjectList ItmsList, boolean Events)
	{
		int ItmInd = 0, CpuInd = 0; TInspItem Itm = null, C_Itm = null; StringBuffer FindSymbol = new StringBuffer(), InEventSymbol = new StringBuffer();
	
		ItmInd = ItmsList.count();
	
		while (ItmInd > 0) { ItmInd--; Itm = (TInspItem)ItmsList.get(ItmInd);//for every inspector item
	  
			FindSymbol.setLength(0); FindSymbol.append(Itm.FSymbol);
			// For event items, Name and Priority sit inside an event. The CPU item is found by the
			// event's symbol first, and then the inner item by its own symbol.
			if ( Events && ("Name".contentEquals(FindSymbol) || "Priority".contentEquals(FindSymbol)) )//copy test modes from an inner event, not for event itself.
			{
				DelphiSystem.Assert(Itm.FList.InItem instanceof TEvntItem, "setTestModeToAllItems: Itm.List.InItem is TEvntItem");
				InEventSymbol.setLength(0); InEventSymbol.append(FindSymbol);
				FindSymbol.setLength(0); FindSymbol.append(Itm.FList.InItem.FSymbol);
			}
			else InEventSymbol.setLength(0);
	  
			CpuInd = getCpuCount(); while (CpuInd > 0) { CpuInd--;//for every CPU look for the same state as new added component
				// The added component is skipped so that it does not copy its own test mode. The
				// first other CPU with a matching item supplies the value.
				if (getCpu(CpuInd) != AddedComp)
				{
					C_Itm = getCpu(CpuInd).findBySymbol(FindSymbol.toString());
					if (C_Itm != null)
					{
						if (InEventSymbol.length() != 0) //for event items go search for inner items
						{
							if (C_Itm instanceof TEvntItem) C_Itm = ((TEvntItem)C_Itm).findBySymbol(InEventSymbol.toString());
							else C_Itm = null;
						}
						if (C_Itm != null)
						{
							Itm.setItemTestMode(C_Itm.getItemTestMode());
							break;
						}
					}
				}
				// Reached only when no CPU matched, because a match leaves the loop through the
				// break first. When the project has no CPUs the loop body never runs, so nothing
				// is logged either.
				if (CpuInd == 0) Utils_Console.logConsole_CDE("Warning during adding new component: AutoTestMode for item "+Itm.getItemName()+'/'+InEventSymbol+Itm.FSymbol+" not found");
			}
		}
	}

}
