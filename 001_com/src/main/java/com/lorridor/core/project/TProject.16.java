/*
 * Keeps project-wide bookkeeping over the bean list and the main CPU. Deferred item values are
 * applied by bean number, and timing flags and errors are swept over the beans. Resource owners
 * are looked up first among enabled beans and then on the main CPU. Resource names queued by
 * addResForCheckingOwners are drained by checkFamilyOwners, which runs change scripts;
 * setCpuLookup rebuilds CPU signals before that drain. Reentry guards, held here and in FPE_Sts,
 * are reset in finally blocks, and every bean-list loop walks from the last index down to zero.
 */
package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpu.TCpuOtherConnections;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TProject extends IPEProject {
	/**
	 * Queue of resource names; each round of checkFamilyOwners copies it and then clears it.
	 */
	public TStringList FFamilyOwnersToRunChg;
	/**
	 * Set only while checkFamilyOwners runs, so a nested call returns at once.
	 */
	public boolean FInsideCheckFamilyOwners;
	/**
	 * Set during sharedDevsChanged so that a nested call returns without calling setActiveCpu
	 * again.
	 */
	public boolean FSharedChanging;
	public TPE_Sts FPE_Sts;
	public TCpu FMainCpu;
	/**
	 * When true, updateCpuSignals skips setConnectedPins on the main CPU and the setRes pass that
	 * follows it.
	 */
	public boolean MainCpuForDraw;
	/**
	 * Name/value entries consumed by processRegistered_setItemValues; each value is applied to the
	 * item named by its entry.
	 */
	public TStringList FRegisteredSetItemValue;

	/**
	 * Drains FRegisteredSetItemValue from index 0 until it is empty. Entry 0 is deleted outside
	 * the try, so an entry that fails is dropped rather than retried forever.
	 */
	public void processRegistered_setItemValues(){
		int PP = 0;
		int Numb = 0;
		StringBuffer Nam = new StringBuffer();
		TCompnt Bean = null;
		TInspItem Itm = null;

		while(FRegisteredSetItemValue.count()>0){
			try{
				// entry names have the form "<bean id>,<item symbol>"
				Nam.setLength(0);
				Nam.append(FRegisteredSetItemValue.getName(0));
				// indexOf is zero-based, so PP is the one-based comma position that Copy and
				// Delete expect. With no comma PP is 0 and the assert fires. Example: "12,Speed"
				// gives PP 3 and Numb 12, and Delete leaves "Speed".
				PP = 1+Nam.indexOf(",");
				DelphiSystem.Assert(PP>0,"TProject.processRegistered_setItemValues: PP > 0");
				// A non-numeric id becomes Integer.MAX_VALUE instead of throwing.
				Numb = SysUtils.StrToIntDef(SYSTEM.Copy(new StringBuffer().append(Nam),1,PP-1).toString(),Integer.MAX_VALUE);
				SYSTEM.Delete(Nam,1,PP);
				Bean = (TCompnt)findNumbId(Cnfgrtns.TNodeType.ntBEAN,Numb);
				if (Bean!=null){
					Itm = Bean.findBySymbol(Nam.toString());
					if (null!=Itm) Itm.setText(FRegisteredSetItemValue.getValue(0));
				}
			}
			catch(Exception e){
				// Errors for one entry are swallowed and printed only in debug mode.
				if ( PEDebug.isFSLdebug() ) e.printStackTrace();
			}
			FRegisteredSetItemValue.delete(0);
		}
	}

	/**
	 * Runs doBeanCheck on beans whose timing flag is set, and on disabled ones only when
	 * EvenIfDisabled. It returns at once if an application or bean timing check is already in
	 * progress.
	 */
	public void checkBeanTmngFlg(boolean EvenIfDisabled) {
		TCompnt Bean = null;
		int Ind = 0;
		if ( FPE_Sts.InsideAppTmgCheck || FPE_Sts.InsideBeanTmgCheck ) return;
		FPE_Sts.InsideAppTmgCheck=true;
		try{
			Ind=getFBeanList().count();
			while (Ind>0){
				Ind--;
				Bean=(TCompnt)getFBeanList().get(Ind);
				if ( Bean.getCheckTimingFlag() && (Bean.getCompEnabled() || EvenIfDisabled) )
					Bean.doBeanCheck(false,false,null);
			}
		}
		finally{ FPE_Sts.InsideAppTmgCheck=false; }
	}

	/**
	 * After each enabled bean clears its own timing errors, the error adapter clears the entries
	 * filed under the "Timing settings" device.
	 */
	public void clearTimingErrors() {
		int Ind = getFBeanList().count();
		while(Ind>0){
			Ind--;
			if ( ((TCompnt)getFBeanList().get(Ind)).isEnabled() )
				((TCompnt)getFBeanList().get(Ind)).clearTimingErrors();
		}
		((TErrorAdapter)FPE_Sts.ErrAdapter).clearErrorsForDevice("Timing settings","",false,false,null);
	}

	public void setTiming() {
		int Ind = getFBeanList().count();
		while(Ind>0){
			Ind--;
			if ( ((TCompnt)getFBeanList().get(Ind)).getCompEnabled() )
				((TCompnt)getFBeanList().get(Ind)).setTiming();
		}
	}

	/**
	 * Drains the queue in rounds: it snapshots and clears the queue, collects each distinct
	 * TCompnt bean owning items of the queued resources via the main CPU, and runs their change
	 * scripts. Names queued during a round are handled in the next round. It stops when a snapshot
	 * is empty.
	 */
	public void checkFamilyOwners(){
		int FamInd= 0;
		int ItmInd = 0;
		int BeanInd =0;
		TCompPred Bean = null;
		TObjectList OwnrItems = null;
		TObjectList CheckBeanList = null;

		if ( FInsideCheckFamilyOwners || FPE_Sts.GlobalScriptCheckingDisabled || FPE_Sts.InsideUnuseAllRes ) return;
		// limits the rounds in case change scripts keep queueing new resources
		int NumCycles=128;
		TStringList Family_Owners = new TStringList();
		FInsideCheckFamilyOwners=true;
		try{
			while (true){
				Family_Owners.assign(FFamilyOwnersToRunChg);
				if ( Family_Owners.count() == 0 ) return;
				FFamilyOwnersToRunChg.clear();
				// Because the counter drops before the test, at most 127 non-empty rounds run
				// scripts. The 128th snapshot only logs an error, and its names are lost because
				// the queue was already cleared.
				NumCycles--;
				if ( NumCycles== 0 ){
					Utils_Console.logConsole_Internal("ERROR: checkFamilyOwners is cycling");
					return;
				}
				// Without a main CPU, queued names are still consumed but no script runs.
				if ( FMainCpu != null ){
					CheckBeanList=TObjectList.create();
					try{
						for (FamInd= Family_Owners.count()-1;FamInd>=0;FamInd--){
							OwnrItems = FMainCpu.getOwnerItems(Family_Owners.get(FamInd));
							if (OwnrItems!=null){
								try{
									for(ItmInd =OwnrItems.count()-1;ItmInd >=0;ItmInd--){
										Bean =Beans.getBeanFromItem((TInspItem)OwnrItems.get(ItmInd) );
										// The indexOf test keeps a bean once even if it owns items
										// of several queued resources.
										if ( Bean!=null && (Bean instanceof TCompnt) && CheckBeanList.indexOf(Bean)<0)
											CheckBeanList.add(Bean);
									}
								}
								finally{ OwnrItems.Destroy(); }
							}
						}
						for(BeanInd =CheckBeanList.count()-1;BeanInd >=0;BeanInd --)
							((TCompnt) CheckBeanList.get(BeanInd)).runChgScript_Ex( null,"");
					}
					finally{ CheckBeanList.Destroy(); }
				}
			}
		}
		finally{
			// Reset even on an early return or an exception.
			FInsideCheckFamilyOwners=false;
			Family_Owners.Destroy();
		}
	}

	/**
	 * Gives every enabled bean the main CPU's family for ResName; the family list is destroyed
	 * afterwards.
	 */
	public void setTmngFlgToFamily(String ResName) {
		int Ind = 0;
		TCompnt Bean = null;
		if ( FMainCpu==null  || FPE_Sts.PrjSetTmngFlgToFamDisabled) return;
		TStringList Family = FMainCpu.getFamily(ResName.toString());
		try{
			Ind=getFBeanList().count();
			while (Ind>0){
				Ind--;
				Bean=(TCompnt)getFBeanList().get(Ind);
				if ( Bean.getCompEnabled() ) Bean.setTmngFlagToFamily(Family);
			}
		}
		finally{
			if ( Family!=null ) Family.Destroy();
		}
	}

	/**
	 * Collects enabled init-GPIO beans whose getFamilyOwner reports an item for the one-element
	 * family PortName, in reverse bean-list order.
	 */
	public TObjectList findPortUsageByInitGPIO(String PortName) {
		TObjectList Result = null;
		int Ind = 0;
		TCompnt Bean = null;
		TCompPred InComp = null;
		TInspItem Itm = null;

		Result=TObjectList.create(false);
		TStringList Fam = new TStringList();
		try{
			Fam.add(PortName.toString());
			Ind=getFBeanList().count();
			while (Ind>0){
				Ind--;
				Bean=(TCompnt)getFBeanList().get(Ind);
				if ( Bean.getCompEnabled() && Bean.InitGPIOComponent )
				{
					// The owner component comes back by reference; only the returned item decides
					// inclusion here.
					SYSTEM_PPOINTER inCompRef = new SYSTEM_PPOINTER(InComp);
					try {
						Itm = Bean.getFamilyOwner(Fam, false, false,inCompRef);
					}
					finally{
						InComp=(TCompPred)inCompRef.getValUnchecked();
					}
					if ( Itm!=null ) Result.add(Bean);
				}
			}
			return Result;
		}
		finally{
			Fam.Destroy();
		}
	}

	/**
	 * Runs setActiveCpu with InsideBeanTmgCheck forced on, so checkBeanTmngFlg returns at once
	 * meanwhile. The previous value is restored rather than cleared, so an outer check stays
	 * marked.
	 */
	public void sharedDevsChanged() {
		if (FSharedChanging) return;
		boolean WasInsideTmgCheck=FPE_Sts.InsideBeanTmgCheck;
		FPE_Sts.InsideBeanTmgCheck=true;
		FSharedChanging=true;
		try{
			setActiveCpu(true,false);
		}
		finally{
			FPE_Sts.InsideBeanTmgCheck=WasInsideTmgCheck;
			FSharedChanging=false;
		}
	}

	/**
	 * Returns the owner component reported by the last enabled bean in the list whose
	 * getFamilyOwner yields an item, and stores that item in Itm. If no bean matches, it returns
	 * the main CPU's owner component with Itm left null, or null when there is no main CPU.
	 */
	public TCompPred findFamilyOwnerAndItem(TStringList Family, SYSTEM_PPOINTER Itm) {
		TCompPred Result = null;
		TCompnt Bean = null;
		TCompPred InComp = null;
		InComp=null;
		Itm.val = null;
		int Ind = getFBeanList().count();
		while(Ind>0){
			Ind--;
			Bean= (TCompnt)getFBeanList().get(Ind);
			if ( Bean.getCompEnabled() ){
				SYSTEM_PPOINTER inCompRef = new SYSTEM_PPOINTER(InComp);
				try{
					Itm.val = Bean.getFamilyOwner(Family,true,false,inCompRef);
				}
				finally{
					InComp=(TCompPred)inCompRef.getValUnchecked();
				}
				// The result is the component passed back by reference, not the bean itself.
				if ( (TInspItem)Itm.val!=null )  return InComp;
			}
		}
		Result=null;
		if (FMainCpu != null ){
			InComp=null;
			SYSTEM_PPOINTER mainCpuOwnerRef = new SYSTEM_PPOINTER(InComp);
			try{
				FMainCpu.getFamilyOwner(Family,true,false,mainCpuOwnerRef);
			}
			finally{
				InComp= (TCompPred)mainCpuOwnerRef.val;
			}
			Result=InComp;
		}
		return Result;
	}

	/**
	 * Same lookup as findFamilyOwnerAndItem; the found item is discarded.
	 */
	public TCompPred findFamilyOwner(TStringList Family) {
		TCompPred Result = null;
		TInspItem Itm = null;
		SYSTEM_PPOINTER itemRef = new SYSTEM_PPOINTER(Itm);
		try{
			Result=findFamilyOwnerAndItem(Family,itemRef);
		}
		finally{
			Itm= (TInspItem)itemRef.getValUnchecked();
		}
		return Result;
	}

	/**
	 * Only queues the name; nothing runs until checkFamilyOwners.
	 */
	public void addResForCheckingOwners(String ResName) {
		FFamilyOwnersToRunChg.add(ResName.toString());
	}

	public TCompPred findResOwner(String ResName) {
		TCompPred Result = null;
		TStringList Family = new TStringList();
		try{
			Family.add(ResName.toString());
			Result=findFamilyOwner(Family);
		}
		finally{
			Family.Destroy();
		}
		return Result;
	}

	/**
	 * Returns a sorted list of owner component names, each carrying its item. Duplicates are
	 * ignored, so a component found twice keeps its first-added item. The main CPU's owner is
	 * added only when it is non-null and has a non-empty name. The caller receives the new list.
	 */
	public TStringList findFamilyOwners(TStringList Family, boolean RequiredAllocated) {
		TStringList Result = null;
		TCompnt Bean = null;
		TCompPred InComp = null;
		TInspItem Itm = null;
		InComp = null;
		Result = new TStringList();
		Result.setSorted(true);
		Result.duplicates = Classes.TDuplicates.dupIgnore;
		int Ind=getFBeanList().count();
		while(Ind>0){
			Ind--;
			Bean=(TCompnt)getFBeanList().get(Ind);
			if ( Bean.getCompEnabled() ){
				SYSTEM_PPOINTER inCompRef = new SYSTEM_PPOINTER(InComp);
				try{
					Itm= Bean.getFamilyOwner(Family,RequiredAllocated,false,inCompRef);
				}
				finally{
					InComp =(TCompPred)inCompRef.getValUnchecked();
				}
				if ( Itm!=null ) Result.addObject(InComp.getCompName(),Itm);
			}
		}
		if ( FMainCpu!=null ){
			InComp = null;
			SYSTEM_PPOINTER itemRef = new SYSTEM_PPOINTER(InComp);
			try{
				Itm =FMainCpu.getFamilyOwner(Family,RequiredAllocated,false,itemRef);
			}
			finally{
				InComp =(TCompPred)itemRef.getValUnchecked();
			}
			if ( InComp!=null && InComp.getCompName().length()!=0 ) Result.addObject(InComp.getCompName(),Itm);
		}
		return Result;
	}

	/**
	 * Allocated-only owners of a single resource name.
	 */
	public TStringList findResOwners(String ResName) {
		TStringList Result = null;
		TStringList Family = new TStringList();
		try{
			Family.add(ResName.toString());
			Result=findFamilyOwners(Family,true);
		}
		finally{
			Family.Destroy();
		}
		return Result;
	}

	/**
	 * Calls getFamilyOwner, with its fourth argument true, on each enabled bean and then on the
	 * main CPU. The results are ignored; only the calls' own effects matter.
	 */
	public void checkResOwners(String ResName) {
		int Ind = 0;
		TCompPred InComp = null;
		TCompnt Bean = null;
		TStringList Family = new TStringList();
		try{
			Family.add(ResName.toString());
			Ind=getFBeanList().count();
			while (Ind>0){
				Ind--;
				Bean=(TCompnt)getFBeanList().get(Ind);
				if ( Bean.getCompEnabled()){
					SYSTEM_PPOINTER ownerRef = new SYSTEM_PPOINTER(InComp);
					try{
						Bean.getFamilyOwner(Family,true,true,ownerRef );
					}
					finally{
						InComp = (TCompPred) ownerRef.val;
					}
				}
			}
			if (FMainCpu != null ){
				InComp = null;
				SYSTEM_PPOINTER mainCpuOwnerRef = new SYSTEM_PPOINTER(InComp);
				try{
					FMainCpu.getFamilyOwner(Family, true, true,mainCpuOwnerRef);
				}
				finally{
					InComp = (TCompPred) mainCpuOwnerRef.val;
				}
			}
		}
		finally{
			Family.Destroy();
		}
	}

	/**
	 * When ResetAndSetSigs is set, SignalDeviceList is temporarily swapped for a list holding only
	 * USER_device while every other device is reset, then restored. Next, each non-user device's
	 * connections are cleared. Unless MainCpuForDraw is set, pins are reconnected on the main CPU,
	 * followed by setRes when requested.
	 */
	public void updateCpuSignals(boolean ResetAndSetSigs) {
		int Ind = 0;
		TObjectList TrueSigList = null;
		TObjectList TmpSigList = null;
		if ( ResetAndSetSigs ){
			TrueSigList=FPE_Sts.SignalDeviceList;
			TmpSigList=TObjectList.create();
			TmpSigList.add(FPE_Sts.USER_device);
			try{
				FPE_Sts.SignalDeviceList=TmpSigList;
				Ind=TrueSigList.count();
				while (Ind>0){
					Ind--;
					if ( TrueSigList.get(Ind)!=FPE_Sts.USER_device ) ((TCompPred)TrueSigList.get(Ind)).resetRes();
				}
			}
			finally{
				FPE_Sts.SignalDeviceList=TrueSigList;
				TmpSigList.Destroy();
			}
		}
		Ind=FPE_Sts.SignalDeviceList.count();
		while (Ind>0){
			Ind--;
			if ( FPE_Sts.SignalDeviceList.get(Ind)!=FPE_Sts.USER_device )((TCpuOtherConnections)FPE_Sts.SignalDeviceList.get(Ind)).clear();
		}
		if ( FMainCpu!=null && !MainCpuForDraw ){
			FMainCpu.setConnectedPins();
			if ( ResetAndSetSigs ){
				Ind=FPE_Sts.SignalDeviceList.count();
				while(Ind>0){
					Ind--;
					if ( FPE_Sts.SignalDeviceList.get(Ind)!=FPE_Sts.USER_device ) ((TCompPred)FPE_Sts.SignalDeviceList.get(Ind)).setRes();
				}
			}
		}
	}

	/**
	 * Signals are rebuilt before owner scripts run, so those scripts see the current connections.
	 */
	public void setCpuLookup(boolean ResetAndSetSigs) {
		if ( FPE_Sts.SetCpuLookupDisabled ) return;
		updateCpuSignals(ResetAndSetSigs);
		checkFamilyOwners();
	}

	/**
	 * Non-empty text is saved to the project path without extension plus Ext, and the file age is
	 * recorded. Empty text deletes that file, clears the stored name and sets the age to -1.
	 */
	public void saveExtProject_saveProject(TStringList ProjectTxt, String NAME, String Ext) {
		if ( ProjectTxt.count()>0 ){
			FPE_Sts.ExtProjectFileName.setLength(0);
			FPE_Sts.ExtProjectFileName.append(getProjectPathWithoutExt());
			FPE_Sts.ExtProjectFileName.append(Ext);
			Idea2Text.saveToFile(FPE_Sts,ProjectTxt,FPE_Sts.ExtProjectFileName.toString());
			FPE_Sts.ExtProjectFileAge=Idea2Text.prjFileGetAge(FPE_Sts,FPE_Sts.ExtProjectFileName.toString());
		}
		else{
			Idea2Text.deletePrjFile(FPE_Sts,new StringBuffer().append(getProjectPathWithoutExt()).append(Ext).toString());
			FPE_Sts.ExtProjectFileName.setLength(0);
			FPE_Sts.ExtProjectFileAge=-1;
		}
	}
}
