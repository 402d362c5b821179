/*
 * Builds, for each processor component, a database of which peripherals each component's driver
 * scripts declare ready, and writes it as one .cdb file per processor. updateCpuDevBeanDB quiets
 * the open project and calls updateAllInfo. updateAllInfo lists components and processors, creates
 * each processor model to snapshot its peripherals and database version, then runs updateBeanInfos
 * and saveCpuDevBeanDBs. updateBeanInfos walks each component's source script, follows its
 * %include lines into updateDriverInfo, and turns ready directives into FCpuDevCompDB entries;
 * interface-based readiness is queued and resolved afterwards by processBeanReadyInterfaces.
 * Processor info must exist before drivers are scanned, since every lookup goes through
 * FCpuDevCompDB and FCpusInfo4CDB.
 */
package com.lorridor.core.application;

import com.lorridor.core.compiler.PE_Compiler;
import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.components.CompClsReg;
import com.lorridor.core.components.CompVariants;
import com.lorridor.core.components.CompntUtils;
import com.lorridor.core.cpu.CDB;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.items.InhrItms;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ISavedCompDescr;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.TSavedCpuDescr;
import com.lorridor.core.pe.TSavedTemplDescr;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.project.TProject;
import com.lorridor.core.project.TProjectWithLicenses;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.SimpleSyntax;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TBooleanDArray;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import com.lorridor.utils.runtime.Masks;

import java.util.Collection;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;

/**
 * All gathering state lives in the public fields at the end of the class and is shared by the
 * passes, so the order in which updateAllInfo, updateBeanInfos, processBeanReadyInterfaces and
 * saveCpuDevBeanDBs run matters.
 */
public class TGatheredCpuDevCompInfo extends TObject
{
    /**
     * Creates only SaveSysDir; every list field stays null, so this form is meant as the target of
     * _clone, whose _copy then fills the fields.
     */
    public TGatheredCpuDevCompInfo()
    {
	_init();
    }
    
    @Override
    public void _init()
    {
	// The guard keeps a repeated _init call from replacing SaveSysDir.
	if (!_init_called) {
	    super._init();
	    SaveSysDir=new StringBuffer();
	}
    }
    
    /**
     * Only the text of SaveSysDir is copied; every list and FPE_Sts are shared references, so both
     * instances own the same objects and Destroy on either releases them for both.
     */
    public void _copy(TGatheredCpuDevCompInfo _origin)
    {
	SaveSysDir.setLength(0);
	SaveSysDir.append(_origin.SaveSysDir);
	
	FSaveEvenIfDisabled=_origin.FSaveEvenIfDisabled;
	FSaveCDBForExistingCpuDirsOnly=_origin.FSaveCDBForExistingCpuDirsOnly;
	TrueBeansCount=_origin.TrueBeansCount;
	BeanDriversSubDirs=_origin.BeanDriversSubDirs;
	BeanListWithFamily=_origin.BeanListWithFamily;
	FPE_Sts=_origin.FPE_Sts;
	FCreateCpuDevBeanDB=_origin.FCreateCpuDevBeanDB;
	FCreateCpus=_origin.FCreateCpus;
	FCpuBeans_TmpList=_origin.FCpuBeans_TmpList;
	FCpusInfo4CDB=_origin.FCpusInfo4CDB;
	FBeanReadyInterfaces=_origin.FBeanReadyInterfaces;
	FRequiredInterfaces=_origin.FRequiredInterfaces;
	FReadyCpuInCpuDriver=_origin.FReadyCpuInCpuDriver;
	FCpuDevCompDB=_origin.FCpuDevCompDB;
	FClonedCpuComps=_origin.FClonedCpuComps;
    }
    
    public Object _clone()
    {
	TGatheredCpuDevCompInfo _instance=new TGatheredCpuDevCompInfo();
	_instance._copy(this);
	return _instance;
    }
    
    /**
     * aSaveSysDir is the directory prefix saveCpuDevBeanFile writes under, ASaveEvenIfDisabled
     * only matters to a debug-time step in updateAllInfo, and ASaveCDBForExistingCpuDirsOnly makes
     * saveCpuDevBeanDBs skip processors without a CPUs subdirectory in the system directory.
     * FCpuBeans_TmpList and FCpusInfo4CDB stay null until updateAllInfo creates them.
     */
    public TGatheredCpuDevCompInfo(String aSaveSysDir, boolean ASaveEvenIfDisabled, boolean ASaveCDBForExistingCpuDirsOnly)
    {
	_init();
	SaveSysDir.setLength(0);SaveSysDir.append(aSaveSysDir);
	FSaveEvenIfDisabled=ASaveEvenIfDisabled;
	FSaveCDBForExistingCpuDirsOnly=ASaveCDBForExistingCpuDirsOnly;
	
	FCreateCpuDevBeanDB=false;
	FCpuDevCompDB=new TStringList(2);
	FClonedCpuComps=new TStringList(2);
	BeanDriversSubDirs=new TStringList();
	BeanListWithFamily=new TStringList();
	FBeanReadyInterfaces=new TStringList();
	// Both interface lists are sorted with dupError, so adding a name already present fails;
	// callers look the name up with indexOf before each addObject.
	FBeanReadyInterfaces.setSorted(true);
	FBeanReadyInterfaces.duplicates=Classes.TDuplicates.dupError;
	FRequiredInterfaces=new TStringList();
	FRequiredInterfaces.setSorted(true);
	FRequiredInterfaces.duplicates=Classes.TDuplicates.dupError;
    }
    
    /**
     * Each owned list is released and its field set to null; the per-CPU data is cleared before
     * the lists that hold it are destroyed.
     */
    @Override
    public void Destroy()
    {
	int Ind = 0;
	int LInd = 0;
	TObjectList List = null;
	
	clearCpuDevBeanDB();
	SysUtils.DestroyNotNil(BeanListWithFamily);
	BeanListWithFamily=null;
	
	// Each component here maps to a TObjectList of TReadyInterfaces; those entries are destroyed
	// before the outer list goes to freeStringsWithObjects. Components still listed are the ones
	// processBeanReadyInterfaces could not resolve.
	if (FBeanReadyInterfaces!=null) {
	    Ind=FBeanReadyInterfaces.count();
	    while (Ind>0) {
		--Ind;
		List=((TObjectList)(FBeanReadyInterfaces.getObject(Ind)));
		LInd=List.count();
		while (LInd>0) {
		    --LInd;
		    if (List.get(LInd)!=null) List.get(LInd).Destroy();
		}
	    }
	}
	Utils_Mem.freeStringsWithObjects(FBeanReadyInterfaces);
	FBeanReadyInterfaces=null;
	Utils_Mem.freeStringsWithObjects(FRequiredInterfaces);
	FRequiredInterfaces=null;
	
	SysUtils.DestroyNotNil(BeanDriversSubDirs);
	BeanDriversSubDirs=null;
	
	Utils_Mem.clearStringsWithObjects(FCpuBeans_TmpList);
	SysUtils.DestroyNotNil(FCpuBeans_TmpList);FCpuBeans_TmpList=null;
	Utils_Mem.freeStringsWithObjects(FCpusInfo4CDB);
	FCpusInfo4CDB=null;
	
	clearCpuDevBeanDB();
	SysUtils.DestroyNotNil(FCpuDevCompDB);
	FCpuDevCompDB=null;
	SysUtils.DestroyNotNil(FClonedCpuComps);
	FClonedCpuComps=null;
	super.Destroy();
    }
    
    /**
     * Returns false here, so the loops in updateBeanDrivers and updateBeanInfos that test it run
     * to the end; an override returning true stops them and skips processBeanReadyInterfaces.
     */
    public boolean wasCanceled()
    {
	return false;
    }
    
    /**
     * Empties the gathered data but keeps the list objects: first each CPU's peripheral list is
     * cleared through clearStringsWithObjects, then the CPU list itself, the version list and the
     * CPU-info list.
     */
    public void clearCpuDevBeanDB()
    {
	int Ind=FCpuDevCompDB.count();
	while (Ind>0) {
	    --Ind;
	    Utils_Mem.clearStringsWithObjects(((TStringList)(FCpuDevCompDB.getObject(Ind))));
	}
	Utils_Mem.clearStringsWithObjects(FCpuDevCompDB);
	Utils_Mem.clearStringsWithObjects(FCpuBeans_TmpList);
	Utils_Mem.clearStringsWithObjects(FCpusInfo4CDB);
    }
    
    /**
     * Lists the subdirectories of relPath through the system file search (pattern relPath + "*\\."
     * with faDirectory) and rewrites each entry in place.
     */
    public TStringList getSubDirs(String relPath)
    {
	String Dir="";
	int Ind=0;
	TStringList Result;
	
	// subdirectories of relPath, returned relative to relPath
	Result=Idea2Text.findAllSysFiles(FPE_Sts,relPath+"*\\.",SysUtils.faDirectory);
	// Unsorting first lets put replace entries by index.
	Result.setSorted(false);
	Ind=Result.count();
	while (Ind>0) {
	    --Ind;
	    Dir=Result.get(Ind);
	    // Strips the relPath prefix ignoring case; the 1-based Copy starts just after it, so with
	    // relPath "Drivers\\" (8 characters) an entry "Drivers\\Common" becomes "Common" before
	    // skonciLomitkem is applied. updateBeanDrivers later compares these entries with the part
	    // of an include path up to its first backslash.
	    if (Utils_Text.beginsWith_CaseInsens(Dir,relPath))
		Dir=SYSTEM.Copy(Dir,relPath.length()+1,Dir.length());
	    Dir=Utils_Files.skonciLomitkem(Dir);
	    Result.put(Ind,Dir);
	}
	return Result;
    }
    
    /**
     * Writes one processor's database text to CPUs\\<cpu>\\<cpu>.cdb under SaveSysDir unless the
     * copy returned by Config.loadAllUsersConfigFile already holds the same data.
     */
    public void saveCpuDevBeanFile(String cpuComp, TStringList content)
    {
	int Line=0;
	TStringList ContentOnDisk=null;boolean FileTheSame=false;
	String FileName="";
	
	// The first line is replaced by the section header of the target name because
	// saveCpuDevBeanDBs passes the same text for a processor and for each of its clones.
	content.put(0,"["+cpuComp+"]");
	FileName = "CPUs\\"+cpuComp+"\\"+cpuComp+"."+"cdb";
	// When writing into the system directory and that differs from the all-users configuration
	// directory, an existing copy in the all-users directory is deleted first.
	if (!SaveSysDir.toString().equalsIgnoreCase(Config.AllUsersConfigDirectory) &&
		SaveSysDir.toString().equalsIgnoreCase(Config.SystemDirectory.toString())) {
	    if (SysUtilsReplacement.fileExists(Config.AllUsersConfigDirectory+FileName))
		SysUtilsReplacement.deleteFile(Config.AllUsersConfigDirectory+FileName);
	}
	FileTheSame=false;
	ContentOnDisk=Config.loadAllUsersConfigFile(FileName);
	if (ContentOnDisk!=null) {
	    {
		try {
		    // compare without the header lines; the CPU DB version line is ignored
		    if (ContentOnDisk.count()==content.count()) {
			Line=ContentOnDisk.count();
			while (Line>2) {
			    --Line;
			    if (!ContentOnDisk.get(Line).contentEquals(content.get(Line)) &&
				    !content.get(Line).startsWith(";- CPU DB version: ")) {
				break;
			    }
			}
			FileTheSame=(Line==2);
		    }
		} finally {
		    ContentOnDisk.Destroy();
		}
	    }
	}
	if (!FileTheSame)
	    Idea2Text.saveToFileEnh(FPE_Sts,content,SaveSysDir.toString()+FileName,false,true);
    }
    
    /**
     * Turns FCpuDevCompDB into one text per processor and saves it; it does nothing unless
     * FCreateCpuDevBeanDB is set, which updateCpuDevBeanDB does.
     */
    public void saveCpuDevBeanDBs()
    {
	int CpuInd=0;int DevInd=0;int TmpInd=0;int VI=0;
	TStringList Devs=null;TStringList Beans=null;TStringList AllVisDevs=null;
	String Info="";String ModeStr="";StringBuffer CurCpu=new StringBuffer();StringBuffer CurPrph=new StringBuffer();
	TCpuInfo4CDC CpuInfo4CDC=null;
	
	if (!FCreateCpuDevBeanDB)
	    return;
	
	// One buffer is reused for every processor, cleared before each, and destroyed once at the
	// end.
	TStringList StrList=new TStringList();
	{
	    try {
		CpuInd=FCpuDevCompDB.count();
		while (CpuInd>0) {
		    --CpuInd;
		    CurCpu.setLength(0);CurCpu.append(FCpuDevCompDB.get(CpuInd));
		    // CPU info is absent for a processor whose model could not be created; then no version
		    // line is written and no peripheral coverage check runs.
		    TmpInd=FCpusInfo4CDB.indexOf(CurCpu.toString());
		    if (TmpInd>=0) CpuInfo4CDC=((TCpuInfo4CDC)(FCpusInfo4CDB.getObject(TmpInd))); else CpuInfo4CDC=null;
		    // With FSaveCDBForExistingCpuDirsOnly set, processors without a CPUs\\<name> directory
		    // under Config.SystemDirectory are skipped entirely.
		    if (!FSaveCDBForExistingCpuDirsOnly ||
			    SysUtilsReplacement.directoryExists(Config.SystemDirectory+"CPUs\\"+CurCpu)) {
			AllVisDevs=null;
			// AllVisDevs starts as a copy of the processor's visible peripherals; every peripheral
			// written below is removed from it, so what remains afterwards had no component.
			if (CpuInfo4CDC!=null) if (CpuInfo4CDC.VisiblePeripherals!=null) {
			    AllVisDevs=new TStringList();
			    AllVisDevs.assign(CpuInfo4CDC.VisiblePeripherals);
			}
			StrList.clear();
			{
			    Utils_StrList.saveSection(StrList,CurCpu.toString(),false);
			    StrList.add(";- Cpu-Prph-Bean-Alloc database V1.002");
			    StrList.add(";- This file was generated automatically at "+SysUtilsReplacement.formatDateTime_JavaFormat("dd.MM.yyyy HH:mm:ss",SysUtilsReplacement.now()));
			    StrList.add(";- It contains all peripherals visible on the CPU package (and some unvisible)");
			    StrList.add(";- For each peripheral list of supported components based on component's driver info");
			    StrList.add(";- List of peripherals in this list depends on the CPU database (and partially on driver info)");
			    StrList.add(";- Optionally it may contain also name of mode(s) used by the component");
			    StrList.add(";- Unvisible peripheral - name starts with ` (apostrophe)");
			    if (CpuInfo4CDC!=null)
				StrList.add(";- CPU DB version: "+CpuInfo4CDC.CPUDBversion);
			}
			// Devs maps peripheral name to a list of "component=mode;" entries; it was created
			// sorted in updateAllInfo, and sorting again keeps the file in alphabetical peripheral
			// order. Special names such as "#~none~#" (ready without a peripheral) and
			// backquote-prefixed hidden peripherals are written like any other.
			Devs=((TStringList)(FCpuDevCompDB.getObject(CpuInd)));
			Devs.setSorted(true);
			DevInd=0;
			while (DevInd<Devs.count()) {
			    {
				Utils_StrList.saveSection(StrList,"Device",true);
				{
				    Utils_StrList.saveString(StrList,"Device",Devs.get(DevInd));
				}
				if (AllVisDevs!=null) {
				    VI=AllVisDevs.indexOf(Devs.get(DevInd));
				    if (VI>=0) AllVisDevs.delete(VI);
				}
				// Each entry was stored by updDrvInfo_addReadyDeviceToDB or
				// processBeanReadyInterfaces as "component=mode;", so getName gives the component
				// and CDB.cdb_getPrphMode extracts the mode from the value; a Mode line is written
				// only when it is non-empty.
				Beans=((TStringList)(Devs.getObject(DevInd)));
				{int I=0;for (;I<Beans.count();++I)
				    {
					{
					    Utils_StrList.saveString(StrList,"Bean",Beans.getName(I));
					    Info=Beans.getValue(I);
					    ModeStr=CDB.cdb_getPrphMode(Info);
					    if (ModeStr.length()!=0) Utils_StrList.saveString(StrList,"Mode",ModeStr);
					}
				    }
				}
				
			    }
			    ++DevInd;
			}
			// The text is saved for the processor itself only if Config knows it as a processor
			// component, and then once per clone whose source (the value of its "clone=source"
			// entry) is this processor; clones have no entry of their own in FCpuDevCompDB.
			Utils_StrList.saveSection(StrList,"_end_",true);
			if (Config.existProcessorComponent(CurCpu.toString()))
			    saveCpuDevBeanFile(CurCpu.toString(),StrList);
			{int I=FClonedCpuComps.count()-1;for (;I>=0;--I)
			    {
				if (FClonedCpuComps.getValue(I).equalsIgnoreCase(CurCpu.toString()))
				    saveCpuDevBeanFile(FClonedCpuComps.getName(I),StrList);
			    }
			}
			// Leftover visible peripherals other than the pseudo peripheral "CPU" are reported as
			// error 1281, owned by the processor name.
			if (AllVisDevs!=null) {
			    if (AllVisDevs.count()>0) {
				VI=AllVisDevs.count();
				while (VI>0) {
				    --VI;
				    CurPrph.setLength(0);CurPrph.append(AllVisDevs.get(VI));
				    if (!"CPU".contentEquals(CurPrph))
					FPE_Sts.ErrAdapter.addOwnerError(1281,CurCpu.toString(),"{{INTERNAL}} "+CurPrph+" is not supported by any component [from CDB]");
				}
			    }
			}
			if (AllVisDevs!=null) AllVisDevs.Destroy();
		    }
		}
	    } finally {
		StrList.Destroy();
	    }
	}
    }
    
    /**
     * Returns the processors on which BeanName is ready on any peripheral, caching the result in
     * ReadyCpusForBeans, which owns the returned list. A processor is added once, at its first
     * matching peripheral, because of the break. The cache comes through a pointer wrapper, but
     * this method never replaces it, so the caller gets the same list back.
     */
    private TStringList processBeanReadyInterfaces_getReadyCpusForBean(String BeanName, SYSTEM_PPOINTER ReadyCpusForBeans)
    {
	TStringList Result=null;
	int CInd=0;
	int DInd=0;
	TStringList DevDB=null;TStringList BeanDB=null;
	
	int Ind=((TStringList)(ReadyCpusForBeans.val)).indexOf(BeanName);
	if (Ind<0) {
	    Result=new TStringList();
	    ((TStringList)(ReadyCpusForBeans.val)).addObject(BeanName,Result);
	    CInd=FCpuDevCompDB.count();
	    while (CInd>0) {
		--CInd;
		DevDB=((TStringList)(FCpuDevCompDB.getObject(CInd)));
		//for each peripheral
		DInd=DevDB.count();
		while (DInd>0) {
		    --DInd;
		    BeanDB=((TStringList)(DevDB.getObject(DInd)));
		    // indexOfName matches the component part of the "component=mode;" entries.
		    if (BeanDB.indexOfName(BeanName)>=0) {
			Result.add(FCpuDevCompDB.get(CInd));
			break;
		    }
		}
	    }
	} else
	    Result=((TStringList)(((TStringList)(ReadyCpusForBeans.val)).getObject(Ind)));
	return Result;
    }
    
    /**
     * Resolves the readyINTERFACE declarations queued by updDrvInfo_set_readyInterface: a
     * component becomes ready on a processor when one of its drivers lists that processor and
     * every interface the driver requires is offered there by some supported component.
     */
    public void processBeanReadyInterfaces()
    {
	TStringList ReadyCpusForBeans=null;
	{
	    TObjectList RdyInt_List=null;TReadyInterfaces RdyInt=null;TRequiredInterface ReqInt=null;
	    int BInd=0;int CInd=0;int DInd=0;int RdyInt_Ind=0;int ReqInt_Ind=0;int AllReqInt_Ind=0;
	    TStringList LocBeanList=null;
	    TStringList DevsDB=null;TStringList ReadyCpusForDrv=null;TStringList ReadyCpusForBean=null;TStringList ReadyCpusForReqInt=null;TStringList ReadyCpus=null;
	    
	    // With nothing queued, the cache is never created and no pass runs.
	    if (FBeanReadyInterfaces.count()==0)
		return;
	    ReadyCpusForBeans=new TStringList();
	    ReadyCpusForBeans.setSorted(true);
	    ReadyCpusForBeans.duplicates=Classes.TDuplicates.dupError;
	    {
		try {
		    // This is a fixed-point pass. A required interface gets its CPU list only once none of
		    // its supported beans is still pending here. A bean is resolved only once every
		    // required interface of every one of its entries has such a list. The outer loop ends
		    // when every pending bean has been resolved and removed, or when a pass resolves none.
		    while (FBeanReadyInterfaces.count()>0) {
			int PendingCount=FBeanReadyInterfaces.count();
			AllReqInt_Ind=FRequiredInterfaces.count();
			while (AllReqInt_Ind>0) {
			    --AllReqInt_Ind;
			    ReqInt=((TRequiredInterface)(FRequiredInterfaces.getObject(AllReqInt_Ind)));
			    // An interface is resolved once; later passes skip it because ReadyCpus4ReqInt
			    // stays set. An interface with no supported components resolves on the first pass
			    // to an empty list, which then empties every driver entry that requires it.
			    if (ReqInt.ReadyCpus4ReqInt==null) {
				LocBeanList=ReqInt.SupportedBeans;
				assert(LocBeanList!=null) : "processBeanReadyInterfaces: LocBeanList <> nil";
				BInd=LocBeanList.count();
				while (--BInd>=0) if (FBeanReadyInterfaces.indexOf(LocBeanList.get(BInd))>=0) break;
				if (BInd<0) {
				    ReadyCpus=new TStringList();
				    ReadyCpus.setSorted(true);
				    ReadyCpus.duplicates=Classes.TDuplicates.dupIgnore;
				    BInd=LocBeanList.count();
				    while (BInd>0) {
					--BInd;
					SYSTEM_PPOINTER _ref_ReadyCpusForBeans=new SYSTEM_PPOINTER(ReadyCpusForBeans);
					ReadyCpusForBean=processBeanReadyInterfaces_getReadyCpusForBean(LocBeanList.get(BInd),_ref_ReadyCpusForBeans);
					ReadyCpusForBeans=(TStringList)_ref_ReadyCpusForBeans.getValUnchecked();
					// ReadyCpus is sorted with dupIgnore, so a processor offered by several
					// supported components appears once.
					ReadyCpus.addStrings(ReadyCpusForBean);
				    }
				    ReqInt.ReadyCpus4ReqInt=ReadyCpus;
				}
			    }
			}
			BInd=FBeanReadyInterfaces.count();
			while (BInd>0) {
			    --BInd;
			    RdyInt_List=((TObjectList)(FBeanReadyInterfaces.getObject(BInd)));
			    RdyInt_Ind=RdyInt_List.count();
			    // RdyInt_Ind ends below 0 only when every entry of this component has all its
			    // required interfaces resolved; the inner break leaves ReqInt_Ind at 0 or above
			    // when one is not.
			    while (--RdyInt_Ind>=0) {
				RdyInt=((TReadyInterfaces)(RdyInt_List.get(RdyInt_Ind)));
				ReqInt_Ind=RdyInt.RequiredInterfaces.count();
				while (--ReqInt_Ind>=0)
				    if (((TRequiredInterface)(RdyInt.RequiredInterfaces.get(ReqInt_Ind))).ReadyCpus4ReqInt==null) break;
				if (ReqInt_Ind>=0) break;
			    }
			    if (RdyInt_Ind<0) {
				ReadyCpus=new TStringList();
				ReadyCpus.setSorted(true);
				ReadyCpus.duplicates=Classes.TDuplicates.dupIgnore;
				RdyInt_Ind=RdyInt_List.count();
				while (RdyInt_Ind>0) {
				    --RdyInt_Ind;
				    RdyInt=((TReadyInterfaces)(RdyInt_List.get(RdyInt_Ind)));
				    // The entry's own ReadyCpus is trimmed in place to the processors every
				    // required interface offers, and the entries are then united. Example: driver
				    // processors {A,B,C}, interface I1 offered on {A,C} and I2 on {C} leaves {C};
				    // a second entry with {B} requiring only I1 becomes empty, so the result is
				    // {C}.
				    ReadyCpusForDrv=RdyInt.ReadyCpus;
				    ReqInt_Ind=RdyInt.RequiredInterfaces.count();
				    while (ReqInt_Ind>0) {
					--ReqInt_Ind;
					ReadyCpusForReqInt=((TRequiredInterface)(RdyInt.RequiredInterfaces.get(ReqInt_Ind))).ReadyCpus4ReqInt;
					CInd=ReadyCpusForDrv.count();
					while (CInd>0) {
					    --CInd;
					    if (ReadyCpusForReqInt.indexOf(ReadyCpusForDrv.get(CInd))<0)
						ReadyCpusForDrv.delete(CInd);
					}
				    }
				    ReadyCpus.addStrings(ReadyCpusForDrv);
				}
				{int I=ReadyCpus.count();for (;I>0;)
				    {
					--I;
					// The component is recorded on the pseudo peripheral "#~none~#" of each
					// resulting processor as "component=;" with no mode, creating that peripheral
					// entry when absent; the processor is looked up in FCpuDevCompDB by name.
					DevsDB=((TStringList)(FCpuDevCompDB.getObject(FCpuDevCompDB.indexOf(ReadyCpus.get(I)))));
					DInd=DevsDB.indexOf("#~none~#");
					if (DInd<0) DInd=DevsDB.addObject("#~none~#",new TStringList());
					((TStringList)(DevsDB.getObject(DInd))).add(FBeanReadyInterfaces.get(BInd)+"=;");
				    }
				}
				// The resolved component's entries are destroyed and it leaves the pending list,
				// which can let interfaces it supports resolve in the next pass.
				RdyInt_Ind=RdyInt_List.count();
				while (RdyInt_Ind>0) {
				    --RdyInt_Ind;
				    if (RdyInt_List.get(RdyInt_Ind)!=null)
					RdyInt_List.get(RdyInt_Ind).Destroy();
				}
				RdyInt_List.Destroy();
				FBeanReadyInterfaces.putObject(BInd,null);
				FBeanReadyInterfaces.delete(BInd);
			    }
			}
			// A pass that removed nothing ends the loop; components left in FBeanReadyInterfaces,
			// for example ones whose interfaces depend on each other in a cycle, stay unresolved
			// until Destroy releases them.
			if (FBeanReadyInterfaces.count()==PendingCount) break;
		    }
		} finally {
		    // Only the cache of per-component processor lists is freed here; the lists held in
		    // ReadyCpus4ReqInt were filled through addStrings and are separate.
		    Utils_Mem.freeStringsWithObjects(ReadyCpusForBeans);ReadyCpusForBeans=null;
		}
	    }
	}
    }
    
    /**
     * True only for an exact, case-sensitive match with one of a fixed set of compiler
     * descriptions; updateDriverInfo uses it in debug mode to report error 1284 instead of 1281
     * when PE_Compiler.findCompilerByDescr finds no compiler.
     */
    boolean updDrvInfo_existsCompiler(String CompilerDescr)
    {
	if (
		"FFMC16 C-Compiler V30".equals(CompilerDescr) ||
		"Metrowerks PowerPC C Compiler".equals(CompilerDescr) ||
		"WindRiver PowerPC C Compiler".equals(CompilerDescr) ||
		"Green Hills PowerPC C Compiler".equals(CompilerDescr) ||
		"Metrowerks DSP C Compiler".equals(CompilerDescr) ||
		"CodeWarrior DSP C Compiler".equals(CompilerDescr) ||
		"CodeWarrior MCF C Compiler".equals(CompilerDescr) ||
		"COSMIC 68HC08 C Compiler V4.2c".equals(CompilerDescr) ||
		"Metrowerks HC08 C Compiler".equals(CompilerDescr) ||
		"Metrowerks HCS08 C Compiler".equals(CompilerDescr) ||
		"CodeWarrior HC08 C Compiler".equals(CompilerDescr) ||
		"CodeWarrior HCS08 C Compiler".equals(CompilerDescr) ||
		"CodeWarrior RS08 C Compiler".equals(CompilerDescr) ||
		"CodeWarrior ColdFireV1 C Compiler".equals(CompilerDescr) ||
		"Metrowerks HC12 C Compiler".equals(CompilerDescr) ||
		"CodeWarrior HC12 C Compiler".equals(CompilerDescr) ||
		"CodeWarrior HC12X C Compiler".equals(CompilerDescr) ||
		"IAR ARM C Compiler".equals(CompilerDescr) ||
		"CodeWarrior ARM C Compiler".equals(CompilerDescr)
	)
	    return true;
	return false;
    }
    
    /**
     * Stores the current component as ready on peripheral DevName of the current processor, whose
     * peripheral list is UpdDrvInfo.DevDB. DevName can be rewritten in place, so callers pass a
     * fresh buffer.
     */
    void updDrvInfo_addReadyDeviceToDB(TUpdateDriverInfoStruct UpdDrvInfo,
				       StringBuffer DevName,
				       String DevMode,
				       boolean DirectCall, boolean Father, boolean ErrorIfBeanAllocPrph)
    {
	TStringList Fthrs=null;TStringList DevDB_Components=null;
	int UInd=0;
	int FInd=0;int PP=0;
	boolean AnyFthr=false;
	
	// A driver that declared a ready interface cannot also list ready devices; the device is
	// ignored after logging.
	if (UpdDrvInfo.ReadyInterface!=null) {
	    Utils_Console.logConsoleError_Internal("ERROR: {CDB} "+"%- readyDEVICE combined with %-readyINTERFACE"+
		    " in "+"Drivers\\"+UpdDrvInfo.DrvFileName);
	    return;
	}
	
	// A null DevDB means no valid current processor, for example an unsupported readyCPU, and the
	// call then does nothing.
	if (UpdDrvInfo.DevDB!=null) {
	    AnyFthr=false;
	    // Name checks run only for real peripheral names and only when CPU info exists; without
	    // CPU info the name is stored as given.
	    if (!"#~none~#".contentEquals(DevName))
		if (UpdDrvInfo.ReadyCpuInfo4CDB!=null)
		    if (UpdDrvInfo.ReadyCpuInfo4CDB.VisiblePeripherals.indexOf(DevName.toString())<0) {
			UInd=UpdDrvInfo.ReadyCpuInfo4CDB.UnVisiblePeripherals.indexOf(DevName.toString());
			if (UInd<0) {
			    //It is allowed to select Pins and/or Interrupts for ready DEVICE
			    UInd=UpdDrvInfo.ReadyCpuInfo4CDB.PinsAndInterrupts.indexOf(DevName.toString());
			    if (UInd<0) {
				//always report:
				Utils_Console.logConsoleError_Internal("ERROR: {CDB} "+"%- readyDEVICE Peripheral \""+DevName+"\" not found in CPU DB: "+UpdDrvInfo.ReadyCpuInfo4CDB.CompType+" in "+"Drivers\\"+UpdDrvInfo.DrvFileName);
				return;
			    } else {
				Fthrs=((TPeripheralInfo4CDC)(UpdDrvInfo.ReadyCpuInfo4CDB.PinsAndInterrupts.getObject(UInd))).Fathers;
				if (Fthrs!=null) {
				    FInd=Fthrs.count();
				    while (FInd>0) {
					--FInd;
					// Fathers go through this same method, so a father that is itself hidden
					// passes the component on to its own fathers and is stored with the backquote
					// prefix.
					updDrvInfo_addReadyDeviceToDB(UpdDrvInfo,new StringBuffer().append(Fthrs.get(FInd)),DevMode,false,true,false);
					AnyFthr=true;
				    }
				}
				if (!AnyFthr) {
				    updDrvInfo_addReadyDeviceToDB(UpdDrvInfo,new StringBuffer("#~none~#"),"",false,false,false);
				}
				return;
			    }
			} else {
			    // A hidden peripheral first passes the component to its fathers and is then stored
			    // itself with a leading backquote. Example: hidden P with father F stores entries
			    // under F and under "`P".
			    Fthrs=((TPeripheralInfo4CDC)(UpdDrvInfo.ReadyCpuInfo4CDB.UnVisiblePeripherals.getObject(UInd))).Fathers;
			    if (Fthrs!=null) {
				FInd=Fthrs.count();
				while (FInd>0) {
				    --FInd;
				    updDrvInfo_addReadyDeviceToDB(UpdDrvInfo,new StringBuffer().append(Fthrs.get(FInd)),DevMode,false,true,false);
				}
			    }
			    // unvisible peripheral is stored with ` prefix
			    String MarkedDevName="`"+DevName;
			    DevName.setLength(0);DevName.append(MarkedDevName);
			}
		    }
	    // Clearing NoReadyDevice tells updDrvInfo_finishPreviousSetReadyCpu that this processor
	    // got at least one device, so no "#~none~#" entry is added for it.
	    UpdDrvInfo.NoReadyDevice=false;
	    PP = UpdDrvInfo.DevDB.indexOf(DevName.toString());
	    if (PP < 0)
		PP = UpdDrvInfo.DevDB.addObject(DevName.toString(),new TStringList());
	    DevDB_Components = ((TStringList)(UpdDrvInfo.DevDB.getObject(PP)));
	    // The first mode stored for a component on a peripheral wins; later calls with another
	    // mode are ignored because the name already exists.
	    if (DevDB_Components.indexOfName(UpdDrvInfo.BeanName)<0)
		DevDB_Components.add(UpdDrvInfo.BeanName+"="+DevMode+";");
	}
    }
    
    /**
     * Closes the processor selected by the previous readyCPU or family step. With a ready
     * interface, the processor is only recorded in the interface's ReadyCpus for later resolution;
     * otherwise, if no device was listed for it, the component is recorded on "#~none~#". Nothing
     * happens when ReadyCpuInfo4CDB is null.
     */
    private void updDrvInfo_finishPreviousSetReadyCpu(TUpdateDriverInfoStruct UpdDrvInfo)
    {
	TStringList RCO=null;
	
	//finish previous setReadyCpu
	if (UpdDrvInfo.ReadyCpuInfo4CDB!=null) {
	    DelphiSystem.Assert(UpdDrvInfo.ReadyCPUindex>=0,"finishPreviousSetReadyCpu: ReadyCPUindex >= 0");
	    if (UpdDrvInfo.ReadyInterface!=null) {
		if (UpdDrvInfo.ReadyCpuInfo4CDB!=null)
		    UpdDrvInfo.ReadyInterface.ReadyCpus.add(UpdDrvInfo.ReadyCpuInfo4CDB.CompType.toString());
	    } else if (UpdDrvInfo.NoReadyDevice) {
		// AnyReadyCpu lets updDrvInfo_set_readyInterface report a readyINTERFACE that comes after
		// a processor selection.
		UpdDrvInfo.AnyReadyCpu=true;
		RCO=((TStringList)(UpdDrvInfo.ReadyCPUs.getObject(UpdDrvInfo.ReadyCPUindex)));
		if (RCO.indexOf("#~none~#")<0)
		    RCO.add("#~none~#");
		updDrvInfo_addReadyDeviceToDB(UpdDrvInfo,new StringBuffer("#~none~#"),"",true,false,true);
	    }
	}
    }
    
    /**
     * Selects one processor of a family and closes it at once: NoReadyDevice is true, so the
     * finish step records the component on "#~none~#", or in the interface's processor list.
     * Processors absent from FCpuDevCompDB are skipped without a message.
     */
    private void updDrvInfo_readyFamily_addCpuComp(String CpuComponent, TUpdateDriverInfoStruct UpdDrvInfo)
    {
	int CINd=FCpuDevCompDB.indexOf(CpuComponent);
	if (CINd>=0) {
	    UpdDrvInfo.ReadyCPUindex=UpdDrvInfo.ReadyCPUs.addObject(CpuComponent,new TStringList());
	    DelphiSystem.Assert(UpdDrvInfo.ReadyCPUindex>=0,"readyFamily: ReadyCPUindex >= 0");
	    UpdDrvInfo.DevDB=((TStringList)(FCpuDevCompDB.getObject(CINd)));
	    CINd=FCpusInfo4CDB.indexOf(CpuComponent);
	    if (CINd>=0) UpdDrvInfo.ReadyCpuInfo4CDB=((TCpuInfo4CDC)(FCpusInfo4CDB.getObject(CINd)));
	    //state is ok for adding devices
	    UpdDrvInfo.NoReadyDevice=true;
	    updDrvInfo_finishPreviousSetReadyCpu(UpdDrvInfo);
	}
    }
    
    /**
     * Marks the component ready, without peripherals, on each processor of CpuFamily that has a
     * database entry and CPU info; readyCOMPILER calls it for each family the compiler targets.
     */
    private void updDrvInfo_readyFamily(String CpuFamily, TUpdateDriverInfoStruct UpdDrvInfo)
    {
	int CInd=0;String CpuComp="";
	
	if (Config.isProcessorFamilySupported(CpuFamily)) {
	    // The previous selection is closed before the family members overwrite DevDB and
	    // ReadyCpuInfo4CDB.
	    updDrvInfo_finishPreviousSetReadyCpu(UpdDrvInfo);
	    Collection<String> processorComponents = Config.getProcessorsForFamily(CpuFamily);
	    for (String processorComp : processorComponents) {
		// Clones are skipped because they share their source's database and receive its file in
		// saveCpuDevBeanDBs.
		if (FClonedCpuComps.findName(processorComp) >= 0)
		    continue;
		UpdDrvInfo.ReadyCpuInfo4CDB = null;
		CInd = FCpuDevCompDB.indexOf(processorComp);
		if (CInd >= 0)
		    updDrvInfo_readyFamily_addCpuComp(processorComp, UpdDrvInfo);
	    }
	    {
		// Clone sources of this family are added too, unless the family list already names them;
		// getValue gives the source of a "clone=source" entry.
		int DInd = FClonedCpuComps.count();
		while (DInd >0) {
		    --DInd;
		    if (((TSavedCpuDescr)(FClonedCpuComps.getObject(DInd))).getFamily().equalsIgnoreCase(CpuFamily)) {
			CpuComp=FClonedCpuComps.getValue(DInd);
			if (!processorComponents.contains(CpuComp))
			    updDrvInfo_readyFamily_addCpuComp(CpuComp, UpdDrvInfo);
		    }
		}
	    }
	} else if (PEDebug.isFSLdebug()) { // the listed families are only reported as a warning
	    if (!"HC08".contentEquals(CpuFamily) && !"HCS08".contentEquals(CpuFamily) && !"HCS12".contentEquals(CpuFamily) && !"HCS12X".contentEquals(CpuFamily) && !"56800".contentEquals(CpuFamily) && !"MB90595".contentEquals(CpuFamily) && !"MB90590".contentEquals(CpuFamily) && !"MB90560".contentEquals(CpuFamily) && !"MB90545".contentEquals(CpuFamily) && !"MB90540".contentEquals(CpuFamily) && !"MB90495".contentEquals(CpuFamily) && !"COPX88HG".contentEquals(CpuFamily) && !"COP8TAA".contentEquals(CpuFamily) && !"COP8SGx7".contentEquals(CpuFamily) && !"COP8SGE".contentEquals(CpuFamily) && !"COP8SBR".contentEquals(CpuFamily) && !"COP8SBE".contentEquals(CpuFamily) && !"COP8SAA".contentEquals(CpuFamily) && !"COP8CFE".contentEquals(CpuFamily) && !"COP8CFC".contentEquals(CpuFamily) && !"COP8CBR".contentEquals(CpuFamily) && !"COP8CBE".contentEquals(CpuFamily) && !"COP8CBC".contentEquals(CpuFamily) && !"COP8AxC7".contentEquals(CpuFamily) && !"COP8AME".contentEquals(CpuFamily) && !"COP8AJC".contentEquals(CpuFamily))
		Utils_Console.logConsoleError_Internal("ERROR: {CDB} "+"%- readyFAMILY unknown family: '"+CpuFamily+"' in "+"Drivers\\"+UpdDrvInfo.DrvFileName);
	    else
		Utils_Console.logConsole_Internal("Warning: {CDB} %- readyFAMILY unknown family: '"+CpuFamily+"' in "+"Drivers\\"+UpdDrvInfo.DrvFileName);
	}
	// Reset so that a later finish step does not act again on the last family member.
	UpdDrvInfo.ReadyCpuInfo4CDB=null;
    }
    
    /**
     * Records that the current driver requires InterfaceName and queues the component in
     * FBeanReadyInterfaces; readiness is decided later by processBeanReadyInterfaces. All
     * readyINTERFACE lines of one driver share one TReadyInterfaces, so the component counts as
     * ready only where every one of those interfaces is offered.
     */
    private void updDrvInfo_set_readyInterface(String InterfaceName, String LocalSubDir, TUpdateDriverInfoStruct UpdDrvInfo)
    {
	TStringList Tmplts=null;
	int TInd=0;int BInd=0;
	TSavedTemplDescr Descr=null;
	TAbstractStorage Strg=null;final StringBuffer BN=new StringBuffer();
	TRequiredInterface ReqInterface=null;
	
	//%-readyInterface must be placed first, prior to readyCpu/readyCompiler:
	if (UpdDrvInfo.AnyReadyCpu)
	    Utils_Console.logConsoleError_Internal("ERROR: {CDB} "+"%- readyINTERFACE must be placed first, prior to readyCPU/readyCOMPILER"+
		    " in "+"Drivers\\"+UpdDrvInfo.DrvFileName);
	
	// The TRequiredInterface and its supported-component list are built only at the first mention
	// of an interface; later drivers reuse the same object.
	InhrItms.registerInterface(FPE_Sts,InterfaceName);
	int IInd=FRequiredInterfaces.indexOf(InterfaceName);
	if (IInd<0) {
	    ReqInterface=new TRequiredInterface();
	    IInd=FRequiredInterfaces.addObject(InterfaceName,ReqInterface);
	    Tmplts=InhrItms.getInterfaceRegisteredComponents(FPE_Sts,InterfaceName,true);
	    if (Tmplts!=null) {
		Descr=new TSavedTemplDescr();
		try {
		    TInd=Tmplts.count();
		    while (TInd>0) {
			--TInd;
			// For each registered template, a .dev file in the component's own directory is read
			// for its header name; otherwise the template description gives its base device, a
			// merged-init component of that name stands for itself, and unknown names are skipped.
			if (LocalSubDir.length()!=0 && Idea2Text.sysfile_Exists(FPE_Sts,LocalSubDir+Tmplts.get(TInd)+"."+"dev")) {
			    Strg=Utils_StorageTxt.createStorageFromInputStream(Idea2Text.openSysInputStream(FPE_Sts,LocalSubDir+Tmplts.get(TInd)+"."+"dev"));
			    {
				try {
				    BN.setLength(0);BN.append(Config.loadBeanTemplateHeader(FPE_Sts,Strg,false,Descr,true));
				} finally {
				    if (Strg!=null) Strg.Destroy();
				}
			    }
			} else {
			    ISavedCompDescr descr = Config.getComponentTemplateDescription(Tmplts.get(TInd));
			    if (descr == null) {
				if (!Config.existComponentMergedPrphInit(Tmplts.get(TInd))) {
				    //unknown interf.
				    if (PEDebug.isFSLdebug())
					Utils_Console.logConsole_Internal("Warning: {CDB} "+"Interface: "+InterfaceName+"; registered template/component not found: '"+Tmplts.get(TInd)+"' in "+"Drivers\\"+UpdDrvInfo.DrvFileName);
				    BN.setLength(0);
				} else {
				    BN.setLength(0);BN.append(Tmplts.get(TInd));
				}
			    } else {
				BN.setLength(0);
				BN.append(descr.getBaseDevice());
			    }
			}
			// An empty BN means the template was not found, so nothing is added.
			if (BN.length()!=0)
			    ReqInterface.SupportedBeans.add(BN.toString());
		    }
		} finally {
		    // Tmplts is non-null here because of the enclosing check.
		    Descr.Destroy();
		    Tmplts.Destroy();
		}
	    }
	}
	    // The first readyINTERFACE of a driver creates its TReadyInterfaces and appends it to the
	    // component's list, creating that list on first use.
	    if (UpdDrvInfo.ReadyInterface==null) {
		UpdDrvInfo.ReadyInterface=new TReadyInterfaces();
		BInd=FBeanReadyInterfaces.indexOf(UpdDrvInfo.BeanName);
		if (BInd<0)
		    BInd=FBeanReadyInterfaces.addObject(UpdDrvInfo.BeanName,TObjectList.create());
		((TObjectList)(FBeanReadyInterfaces.getObject(BInd))).add(UpdDrvInfo.ReadyInterface);
	    }
	    UpdDrvInfo.ReadyInterface.RequiredInterfaces.add((TRequiredInterface)(FRequiredInterfaces.getObject(IInd)));
    }
    
    /**
     * Reads one parameter value from the 1-based Pos and stops before the first character in
     * DRVINFO_PARAM_SEPARATOR, leaving Pos on that separator or at length+1. Example: Params "abc"
     * with no separator and Pos 1 returns "abc" and leaves Pos at 4.
     */
    private static String updDrvInfo_analyzeReadyMaskParamList(String Params, SYSTEM_PLONGINT Pos)
    {
	StringBuilder Result = new StringBuilder();
	int Len=0;
	char CurCh='\0';
	
	Result.setLength(0);
	Len = Params.length();
	while (Pos.val<=Len) {
	    CurCh = Params.charAt(Pos.val-1);
	    if (SYSTEM.TestBit(PExAppMngrUtils.DRVINFO_PARAM_SEPARATOR,CurCh,256)) break;
	    Result.append(CurCh);
	    ++Pos.val;
	}
	return Result.toString();
    }
    
    /**
     * Returns null for an unsupported family; otherwise a new sorted list, owned by the caller, of
     * the family's processors that are not clones plus clone sources whose family in
     * BeanListWithFamily equals CpuFam exactly, case included.
     */
    private TStringList getNotClonedCpuComponentsForFamily(String CpuFam)
    {
	int CInd=0;
	String CurCpuComp="";int index=0;
	TStringList Result;
	
	if (!Config.isProcessorFamilySupported(CpuFam))
	    return null;
	Collection<String> processors = Config.getProcessorsForFamily(CpuFam);
	Result = new TStringList(0);
	Result.duplicates=Classes.TDuplicates.dupIgnore;Result.setSorted(true);
	for (String processorComp : processors) {
	    if (FClonedCpuComps.findName(processorComp) < 0)
		Result.add(processorComp);
	}
	for (CInd = FClonedCpuComps.count() - 1; CInd >= 0; --CInd) {
	    CurCpuComp=FClonedCpuComps.getValue(CInd); //source component name
	    if (Result.indexOf(CurCpuComp)<0) {
		index = BeanListWithFamily.indexOfName(CurCpuComp);
		if (index >= 0 && BeanListWithFamily.getValue(index).contentEquals(CpuFam))
		    Result.add(CurCpuComp);
	    }
	}
	return Result;
    }
    
    /**
     * Parses the parameters of a readyMASK/notreadyMASK directive.
     * @param Params text of the directive, starts with "families=" or "family="
     * @param CpuComponents (out) matching processor components
     * @param CpuCompsForUnsupVariants (out, may be null) processor components of families not matching the component variant
     * @param Peripherals (out) listed peripherals
     * @param ReadyMaskParams true to parse also the parameters allowed only in readyMASK
     * @param SpcCPUReg (out) value of special_CPU_reg=
     * @param refMinNumPrphInstances (out) value of numOfPrphInstances>=, 1 by default
     * @return false on invalid format
     */
    protected boolean updDrvInfo_analyzeReadyMaskParameters(TUpdateDriverInfoStruct UpdDrvInfo,
			     String Params,
			     TStringList CpuComponents,
			     TStringList CpuCompsForUnsupVariants,
			     TStringList Peripherals,
			     boolean ReadyMaskParams,
			     StringBuffer SpcCPUReg,
			     SYSTEM_PLONGINT refMinNumPrphInstances)
    {
	// Parameters are recognized only in a fixed order: families or family, subfamily, CPUDBversion
	// (readyMASK only), cpu_components, peripherals, then special_reg, not_special_reg,
	// special_CPU_reg and numOfPrphInstances (readyMASK only). Each test looks only at the current
	// position, so a parameter out of order is not consumed, and in debug mode the leftover text
	// is reported.
	int Len = 0;boolean Result = false;TStringList CpuComps4Family=null;int Pos = 1;int FInd = 0;int CInd = 0;int MInd = 0;int CpuInd = 0; int PInd = 0;
	String SubFam="";
	StringBuffer SpcReg=new StringBuffer();
	String CpudbGeqVer="";String CpuDbCmpVer_Str="";String CurCpu="";
	StringBuffer CurCpu4Fam=new StringBuffer();
	short CpuDbCmpVer_Major = 0;short CpuDbCmpVer_Minor = 0;short CpuDbCmpVer_SubMinor = 0;short CpuDbCmpVer_Tmp = 0;
	TSavedCpuDescr CpuDescr=null;
	boolean AnyCpuMatched=false;
	{
	    SYSTEM_PLONGINT posRef; // position of the next parameter
	    
	    // The outputs are reset first, so after a false result they hold defaults or partial data.
	    refMinNumPrphInstances.val = 1;
	    SpcCPUReg.setLength(0);
	    CpuComponents.clear();
	    Peripherals.clear();
	    // Leading blanks are skipped; "families=" is tested before "family=", and text with
	    // neither is a format error.
	    Len = Params.length();
	    while ( Pos<=Len && SYSTEM.TestBit(Utils_Convert.BLANK_CHARS,Params.charAt(Pos-1),256) ) ++Pos;
	    // process list of compatible families:
	    if ("families=".contentEquals(SYSTEM.Copy(Params,Pos,9))) Pos = Pos + 9;
	    else
		if ("family=".contentEquals(SYSTEM.Copy(Params,Pos,7))) Pos = Pos + 7;
		else {
		    if (PEDebug.isFSLdebug())
			Utils_Console.logConsoleError_Internal("ERROR: {CDB} "+"Invalid readyMASK format, parameter `families=` not found in "+"Drivers\\"+UpdDrvInfo.DrvFileName);
		    return Result;
		}
	    {
		final TStringList Families=new TStringList(0);
		final TStringList CpuCompsFromFamilies=new TStringList();
		final TStringList CpuCompMasks=new TStringList();
		try {
		    posRef = new SYSTEM_PLONGINT(Pos);
		    Families.setCommaText(updDrvInfo_analyzeReadyMaskParamList(Params,posRef));
		    Pos = posRef.val;
		    FInd=Families.count()-1;
		    // Families are walked from the end so deleting the current one keeps the remaining
		    // indexes valid.
		    while (FInd>=0) {
			final String CurFam = SysUtils.Trim(Families.get(FInd));
			if (CurFam.length() == 0) {
			    Families.delete(FInd);
			} else {
			    Families.put(FInd,CurFam);
			    CpuComps4Family = getNotClonedCpuComponentsForFamily(CurFam);
			    if (CpuComps4Family == null) {
				if (PEDebug.isFSLdebug()) {
				    Utils_Console.logConsole_Internal("Warning: {CDB} "+"Unsupported family listed in readyMASK: \""+CurFam+"\"");
				}
			    } else {
				// For a component variant whose variant name is a supported family or is itself
				// listed, every other family is dropped and its processors go to
				// CpuCompsForUnsupVariants. Example: variant V with families "V,W" keeps V's
				// processors and moves W's to that list.
				if (UpdDrvInfo.ComponentVariantType.length()!=0 &&
					(Config.isProcessorFamilySupported(UpdDrvInfo.ComponentVariantType.toString()) || Families.indexOf(UpdDrvInfo.ComponentVariantType.toString())>=0) && !CurFam.equalsIgnoreCase(UpdDrvInfo.ComponentVariantType.toString())) {
				    // family does not match the variant of the component
				    if (CpuCompsForUnsupVariants != null)
					CpuCompsForUnsupVariants.addStrings(CpuComps4Family);
				    Families.delete(FInd);
				    SysUtils.DestroyNotNil(CpuComps4Family);
				} else {
				    // A processor component keeps only itself, and only if its own name is among
				    // the family's processors.
				    if (UpdDrvInfo.CpuBean) {
					if (CpuComps4Family.indexOf(UpdDrvInfo.BeanName)>=0)
					    CpuCompsFromFamilies.add(UpdDrvInfo.BeanName);
				    } else
					CpuCompsFromFamilies.addStrings(CpuComps4Family);
				    SysUtils.DestroyNotNil(CpuComps4Family);
				}
			    }
			}
			FInd = FInd - 1;
		    }
		    while ( Pos<=Len && SYSTEM.TestBit(Utils_Convert.BLANK_CHARS,Params.charAt(Pos-1),256) ) ++Pos;
		    if ("subfamily=".contentEquals(SYSTEM.Copy(Params,Pos,10))) {
			Pos = Pos + 10;
			posRef = new SYSTEM_PLONGINT(Pos);
			SubFam = updDrvInfo_analyzeReadyMaskParamList(Params,posRef);
			Pos = posRef.val;
			AnyCpuMatched = false;
			// Keeps only processors whose subfamily internal name equals SubFam, ignoring case; a
			// clone source without its own description takes the description of a clone that names
			// it as source.
			for (CInd = CpuCompsFromFamilies.count() - 1; CInd >= 0; --CInd) {
			    CpuDescr = null;
			    CurCpu4Fam.setLength(0);CurCpu4Fam.append(CpuCompsFromFamilies.get(CInd));
			    CpuDescr = Config.getProcessorComponentDescription(CurCpu4Fam.toString());
			    if (CpuDescr == null) {
				// cpu is clone
				CpuInd = FClonedCpuComps.count();
				while ((--CpuInd) >= 0) {
				    if (FClonedCpuComps.getValue(CpuInd).equalsIgnoreCase(CurCpu4Fam.toString()))
					CpuDescr = Config.getProcessorComponentDescription(FClonedCpuComps.getName(CpuInd));
				}
				DelphiSystem.Assert(false, "analyzeReadyMaskParameters: processor component not found in CpuBeanList");
			    }
			    if (CpuDescr != null && CpuDescr.SubFamilyInternalName.toString().equalsIgnoreCase(SubFam)) {
				AnyCpuMatched = true;
			    } else {
				// remove CPU as not valid
				CpuCompsFromFamilies.delete(CInd);
			    }
			}
			if (PEDebug.isFSLdebug() && !AnyCpuMatched && !UpdDrvInfo.CpuBean)
			    Utils_Console.logConsoleError_Internal("ERROR: {CDB} "+"Invalid readyMASK subfamily, not processor component match - in "+"Drivers\\"+UpdDrvInfo.DrvFileName);
		    }
		    while ( Pos<=Len && SYSTEM.TestBit(Utils_Convert.BLANK_CHARS,Params.charAt(Pos-1),256) ) ++Pos;
		    if (ReadyMaskParams && "CPUDBversion>=".contentEquals(SYSTEM.Copy(Params,Pos,14))) {
			Pos = Pos + 14; //!filtering processors, where CPU_DB >= major.minor.submin
			posRef = new SYSTEM_PLONGINT(Pos);
			final String cpudbGeqVerParam = updDrvInfo_analyzeReadyMaskParamList(Params,posRef);
			Pos = posRef.val;
			CpudbGeqVer = cpudbGeqVerParam;
			CpuDbCmpVer_Major = Utils.getVersionPart(CpudbGeqVer, (byte) 0);
			CpuDbCmpVer_Minor = Utils.getVersionPart(CpudbGeqVer, (byte) 1);
			CpuDbCmpVer_SubMinor = Utils.getVersionPart(CpudbGeqVer, (byte) 2);
			// Versions are compared part by part. Example: a requirement of "2.5.0" removes a
			// processor at "2.4.9" (major equal, minor 4 below 5) and keeps one at "3.0.0". A
			// processor absent from FCpuBeans_TmpList is kept and only reported in debug mode.
			for (CInd = CpuCompsFromFamilies.count() - 1; CInd >= 0; --CInd) {
			    CurCpu4Fam.setLength(0);CurCpu4Fam.append(CpuCompsFromFamilies.get(CInd));
			    CpuInd = FCpuBeans_TmpList.findName(CurCpu4Fam.toString());
			    if (CpuInd < 0) {
				// CPU is not in the installation
				if (PEDebug.isFSLdebug())
				    Utils_Console.logConsoleError_Internal("ERROR: {CDB} "+"The following CPU (used by any component) is not included in the installation "+CurCpu4Fam);
			    } else {
				CpuDbCmpVer_Str = FCpuBeans_TmpList.getValue(CpuInd);
				CpuDbCmpVer_Tmp = Utils.getVersionPart(CpuDbCmpVer_Str, (byte) 0);
				if (CpuDbCmpVer_Tmp < CpuDbCmpVer_Major)
				    CpuCompsFromFamilies.delete(CInd);
				else
				    if (CpuDbCmpVer_Tmp == CpuDbCmpVer_Major) {
					CpuDbCmpVer_Tmp = Utils.getVersionPart(CpuDbCmpVer_Str, (byte) 1);
					if (CpuDbCmpVer_Tmp < CpuDbCmpVer_Minor)
					    CpuCompsFromFamilies.delete(CInd);
					else
					    if (CpuDbCmpVer_Tmp == CpuDbCmpVer_Minor) {
						CpuDbCmpVer_Tmp = Utils.getVersionPart(CpuDbCmpVer_Str, (byte) 2);
						if (CpuDbCmpVer_Tmp < CpuDbCmpVer_SubMinor)
						    CpuCompsFromFamilies.delete(CInd);
					    }
				    }
			    }
			}
			while ( Pos<=Len && SYSTEM.TestBit(Utils_Convert.BLANK_CHARS,Params.charAt(Pos-1),256) ) ++Pos;
		    }
		    // explicitly listed processor components:
		    if ("cpu_components=".contentEquals(SYSTEM.Copy(Params,Pos,15))) {
			Pos = Pos + 15;
			posRef = new SYSTEM_PLONGINT(Pos);
			final String cpuComponentsList = updDrvInfo_analyzeReadyMaskParamList(Params,posRef);
			Pos = posRef.val;
			CpuComponents.setCommaText(cpuComponentsList.toString());
			// Names containing * or ? are moved to CpuCompMasks; the "1 + indexOf > 0" tests are
			// plain containment checks.
			for (CInd = CpuComponents.count() - 1; CInd >= 0; --CInd) {
			    if (1 + CpuComponents.get(CInd).indexOf("*") > 0 || 1 + CpuComponents.get(CInd).indexOf("?") > 0)
			    { CpuCompMasks.add(CpuComponents.get(CInd)); CpuComponents.delete(CInd); }
			}
			CpuComponents.setSorted(true);
			// The explicit list only filters the family processors: a processor stays if it is
			// named exactly or matches a mask, so a processor named here but not in a listed
			// family is never added. The matched name or mask gets a non-null object as a used
			// marker, and -8 carries a mask match out of the inner loop.
			for (CInd = CpuCompsFromFamilies.count() - 1; CInd >= 0; --CInd) {
			    CpuInd = CpuComponents.indexOf(CpuCompsFromFamilies.get(CInd));
			    //if not found by explicit name than try to find by name mask:
			    if (CpuInd < 0) {
				MInd = CpuCompMasks.count();
				while (MInd > 0) {
				    --MInd;
				    if (Masks.MatchesMask(CpuCompsFromFamilies.get(CInd), CpuCompMasks.get(MInd))) {
					CpuCompMasks.putObject(MInd,CpuCompMasks);
					MInd = - 8; break;
				    }
				}
				if (MInd != - 8) {
				    // not found or mask not match:
				    CpuCompsFromFamilies.delete(CInd);
				}
			    } else
				CpuComponents.putObject(CpuInd, CpuComponents); // CpuComponents.getObject(CpuInd) <> nil => explicitely ready cpu component
			}
			if (PEDebug.isFSLdebug() && !UpdDrvInfo.CpuBean) {
			    for (CInd = CpuComponents.count() - 1; CInd >= 0; --CInd)
				if (CpuComponents.getObject(CInd) == null)
				    Utils_Console.logConsoleError_Internal("ERROR: {CDB} "+"Invalid readyMASK cpu_component: \""+CpuComponents.get(CInd)+"\" in "+"Drivers\\"+UpdDrvInfo.DrvFileName);
			    for (CInd = CpuCompMasks.count() - 1; CInd >= 0; --CInd)
				if (CpuCompMasks.getObject(CInd) == null)
				    Utils_Console.logConsoleError_Internal("ERROR: {CDB} "+"Invalid readyMASK cpu_component mask, no component match: \""+CpuCompMasks.get(CInd)+"\" in "+"Drivers\\"+UpdDrvInfo.DrvFileName);
			}
			// CpuComponents is emptied because the result is the filtered family list assigned
			// just below.
			CpuComponents.setSorted(false);
			CpuComponents.clear();
			while (Pos<=Len && SYSTEM.TestBit(Utils_Convert.BLANK_CHARS,Params.charAt(Pos-1),256))
			    ++Pos;
		    }
		    CpuComponents.assign(CpuCompsFromFamilies);
		    CInd = CpuComponents.count();
		    // No matching processor still counts as success: the caller gets empty lists, and
		    // peripherals are not parsed.
		    if (CInd == 0) {
			if (PEDebug.isFSLdebug())
			    if (!UpdDrvInfo.CpuBean) {
				if (UpdDrvInfo.ComponentVariantType.length()==0)
				    Utils_Console.logConsoleError_Internal("ERROR: {CDB} "+"Invalid readyMASK format, no matching processor components: '"+Params+"' in "+"Drivers\\"+UpdDrvInfo.DrvFileName);
			    }
			Result = true;
			return Result;
		    } else {
			Collection<String> cpuDBonlyList = Config.getProcessorDatabasesWithoutComponent();
			// Processors known only from a CPU database without a component, and without CPU info,
			// are dropped because there is no peripheral data for them.
			if (cpuDBonlyList != null && cpuDBonlyList.size() > 0) {
			    // remove processors without component (there is no peripheral info for them)
			    while ((--CInd) >= 0) {
				CurCpu=CpuComponents.get(CInd);
				if (FCpusInfo4CDB.indexOf(CurCpu) < 0 && cpuDBonlyList.contains(CurCpu))
				    CpuComponents.delete(CInd);
			    }
			}
		    }
		} finally {
		    SysUtils.DestroyNotNil(Families);
		    SysUtils.DestroyNotNil(CpuCompsFromFamilies);
		    SysUtils.DestroyNotNil(CpuCompMasks);
		}
	    }
	    // build list of updated peripherals:
	    if ("peripherals=".contentEquals(SYSTEM.Copy(Params,Pos,12))) {
		Pos = Pos + 12;
		posRef = new SYSTEM_PLONGINT(Pos);
		final String peripheralsList = updDrvInfo_analyzeReadyMaskParamList(Params,posRef);
		Pos = posRef.val;
		Peripherals.setCommaText(peripheralsList.toString());
		// Each peripheral's value becomes the register condition: special_reg=R1 with
		// not_special_reg=R2 gives "R1,!R2", not_special_reg=R2 alone gives "!R2", and neither
		// gives an empty value. For notreadyMASK the peripherals are left as parsed.
		if (ReadyMaskParams) {
		    while ( Pos<=Len && SYSTEM.TestBit(Utils_Convert.BLANK_CHARS,Params.charAt(Pos-1),256) ) ++Pos;
		    if ("special_reg=".equals(SYSTEM.Copy(Params,Pos,12))) {
			Pos = Pos + 12;
			posRef = new SYSTEM_PLONGINT(Pos);
			final String specialRegName = updDrvInfo_analyzeReadyMaskParamList(Params,posRef);
			Pos = posRef.val;
			SpcReg.setLength(0);SpcReg.append(specialRegName);
		    }
		    else
			SpcReg.setLength(0);
		    while ( Pos<=Len && SYSTEM.TestBit(Utils_Convert.BLANK_CHARS,Params.charAt(Pos-1),256) ) ++Pos;
		    if ("not_special_reg=".equals(SYSTEM.Copy(Params,Pos,16)) || "NOT_special_reg=".equals(SYSTEM.Copy(Params,Pos,16))) {
			Pos = Pos + 16;
			if (SpcReg.length() != 0)
			    SpcReg.append(',');
			posRef = new SYSTEM_PLONGINT(Pos);
			final String notSpecialRegName = updDrvInfo_analyzeReadyMaskParamList(Params,posRef);
			Pos = posRef.val;
			SpcReg.append('!');
			SpcReg.append(notSpecialRegName);
		    }
		    while ( Pos<=Len && SYSTEM.TestBit(Utils_Convert.BLANK_CHARS,Params.charAt(Pos-1),256) ) ++Pos;
		    if ("special_CPU_reg=".equals(SYSTEM.Copy(Params,Pos,16))) {
			Pos = Pos + 16;
			posRef = new SYSTEM_PLONGINT(Pos);
			final String specialCpuRegName = updDrvInfo_analyzeReadyMaskParamList(Params,posRef);
			Pos = posRef.val;
			SpcCPUReg.setLength(0);SpcCPUReg.append(specialCpuRegName);
		    }
		    // each peripheral gets the special register condition as its value
		    for (PInd=Peripherals.count()-1;PInd>=0;--PInd)
			{
			    Peripherals.put(PInd,Peripherals.get(PInd)+"="+SpcReg);
			}
		    while ( Pos<=Len && SYSTEM.TestBit(Utils_Convert.BLANK_CHARS,Params.charAt(Pos-1),256) ) ++Pos;
		    if ("numOfPrphInstances>=".equals(SYSTEM.Copy(Params,Pos,20))) {
			Pos = Pos + 20; //!filtering drivers, where numOfPrphInstances >= #
			posRef = new SYSTEM_PLONGINT(Pos);
			final String numOfPrphInstancesStr = updDrvInfo_analyzeReadyMaskParamList(Params,posRef);
			Pos = posRef.val;
			SpcReg.setLength(0);SpcReg.append(numOfPrphInstancesStr);
			// A value that is not a number leaves the minimum at its default of 1.
			try {
			    refMinNumPrphInstances.val = SysUtils.StrToInt(SpcReg.toString());
			} catch (Exception e) {
			    PEDebug.printStackTraceForDebug(e);
			    if (PEDebug.isFSLdebug()) {
				final StringBuilder errMessage = new StringBuilder("ERROR: {CDB} ");
				errMessage.append("Invalid readyMASK format, the value of parameter" + " numOfPrphInstances>= is not valid number: ");
				errMessage.append(SpcReg).append(" in ");
				errMessage.append("Drivers\\").append(UpdDrvInfo.DrvFileName);
				Utils_Console.logConsoleError_Internal(errMessage.toString());
			    }
			}
		    }
		}
		// In debug mode, leftover text that does not start a "%-" comment is reported.
		if (PEDebug.isFSLdebug()) {
		    while ( Pos<=Len && SYSTEM.TestBit(Utils_Convert.BLANK_CHARS,Params.charAt(Pos-1),256) ) ++Pos;
		    if ( Pos<=Len && !"%-".contentEquals(SYSTEM.Copy(Params,Pos,2)) )
			Utils_Console.logConsoleError_Internal("ERROR: {CDB} "+"Invalid readyMASK format, the following parameters not processed: "+SYSTEM.Copy(Params,Pos,Len-(Pos-1))+" in "+"Drivers\\"+UpdDrvInfo.DrvFileName);
		}
		Result = true;
	    } else {
		if (PEDebug.isFSLdebug())
		    Utils_Console.logConsoleError_Internal("ERROR: {CDB} "+"Invalid readyMASK format, parameter `peripherals=` not found in "+"Drivers\\"+UpdDrvInfo.DrvFileName);
	    }
	}
	return Result;
    }
    
    /**
     * Applies one readyMASK: selects each matching processor, keeps the listed peripherals that
     * pass the register conditions and the notreadyMASK exceptions, and stores the component on
     * them.
     */
    private void updDrvInfo_processReadyMask(TUpdateDriverInfoStruct UpdDrvInfo, String Mask)
    {
	TStringList PrphSpcRegs=null;TStringList ReadyCpus_Peripherals=null;
	int CInd = 0;int PInd = 0;
	int PP = 0;
	boolean Success=false;
	boolean Matches=false;
	
	SYSTEM_PLONGINT refMinNumPrphInstances = new SYSTEM_PLONGINT(0);
	
	StringBuffer NotReadyMask=new StringBuffer();
	StringBuffer NotReadyModule=new StringBuffer();
	StringBuffer NotReadyMtd=new StringBuffer();
	StringBuffer PrphName=new StringBuffer();
	StringBuffer SpcReg=new StringBuffer();
	StringBuffer NotSpcReg=new StringBuffer();
	StringBuffer SpcCPUReg=new StringBuffer();
	String curProcessorComponent="";
	StringBuffer CurPrph=new StringBuffer();
	
	if (Mask.length()==0)
	    return;
	// A "%--" comment is cut off by calling again with only the text before it.
	PP = 1+Mask.indexOf("%--");
	if (PP>0) {
	    updDrvInfo_processReadyMask(UpdDrvInfo,SYSTEM.Copy(Mask,1,PP - 1)); // read up to commentary
	    return;
	}
	{
	    TStringList CpuComponents=new TStringList(0);
	    TStringList CpuCompsForUnsupVariants=new TStringList(0);
	    TStringList Peripherals=new TStringList();
	    TStringList NotReadyExceptionList=new TStringList();
	    TStringList NotReadyCpuComponents=new TStringList();
	    TStringList NotReadyPeripherals=new TStringList();
	    TStringList PrphsToApplyReadyDevice=new TStringList();
	    try {
		// In debug mode duplicate exceptions raise an error; otherwise they are ignored.
		NotReadyExceptionList.setSorted(true);
		if (PEDebug.isFSLdebug()) NotReadyExceptionList.duplicates=Classes.TDuplicates.dupError;
		else NotReadyExceptionList.duplicates=Classes.TDuplicates.dupIgnore;
		// The readyMASK parse allows the register and instance-count options; a failed parse ends
		// the mask without storing anything.
		Success=updDrvInfo_analyzeReadyMaskParameters(UpdDrvInfo,
				    Mask,
				    CpuComponents,CpuCompsForUnsupVariants,Peripherals,true,SpcCPUReg,refMinNumPrphInstances);
		if (!Success)
		    return;
		// following notreadyMASK lines build the exception list
		while (UpdDrvInfo.SrcLine+1<UpdDrvInfo.SrcList.count()) {
		    UpdDrvInfo.SrcLine+=1;
		    Matches = SimpleSyntax.matchLineWithInternSntx(UpdDrvInfo.SrcList.get(UpdDrvInfo.SrcLine),"%- notreadyMASK #S#",NotReadyMask,NotReadyModule,NotReadyMtd,false,true);
		    if (!Matches) {
			UpdDrvInfo.SrcLine-=1;
			break;
		    }
		    if (NotReadyMask.length()!=0) {
			PP = 1+NotReadyMask.indexOf("%--");
			if (PP>0) {SYSTEM.Delete(NotReadyMask,PP,NotReadyMask.length());}
			SYSTEM_PLONGINT refPP = new SYSTEM_PLONGINT(PP);
			Success = updDrvInfo_analyzeReadyMaskParameters(UpdDrvInfo,
						      NotReadyMask.toString(),
						      NotReadyCpuComponents,null,NotReadyPeripherals,false,NotSpcReg,refPP);
			PP = refPP.val;
			if (!Success) return;
			// Each listed processor is paired with each listed peripheral into a
			// "processor=peripheral" exception.
			for (CInd=NotReadyCpuComponents.count()-1;CInd>=0;--CInd)
			    for (PInd=NotReadyPeripherals.count()-1;PInd>=0;--PInd)
				{
				    curProcessorComponent=NotReadyCpuComponents.get(CInd);CurPrph.setLength(0);CurPrph.append(NotReadyPeripherals.get(PInd));
				    NotReadyExceptionList.add(curProcessorComponent+"="+CurPrph);
				}
		    }
		}
		// With nothing matched, processor components and component variants stop quietly; other
		// components fall through to the debug report of an empty peripheral list.
		if (CpuComponents.count()==0 && Peripherals.count()==0)
		    if (UpdDrvInfo.CpuBean || UpdDrvInfo.ComponentVariantType.length()!=0)
			return;
		
		if (Peripherals.count()>0) {for (CInd=CpuComponents.count()-1;CInd>=0;--CInd)
		    {
			curProcessorComponent=CpuComponents.get(CInd);
			// Each matching processor is registered in ReadyCPUs before any check, even if it is
			// skipped later.
			UpdDrvInfo.ReadyCPUindex=UpdDrvInfo.ReadyCPUs.addObject(curProcessorComponent,new TStringList());
			// A processor without a database entry is reported on the console as unsupported.
			PP=FCpuDevCompDB.indexOf(curProcessorComponent);
			if (PP>=0) {
			    UpdDrvInfo.DevDB=((TStringList)(FCpuDevCompDB.getObject(PP)));
			    PP=FCpusInfo4CDB.indexOf(curProcessorComponent);
			    if (PP>=0) {
				UpdDrvInfo.ReadyCpuInfo4CDB=((TCpuInfo4CDC)(FCpusInfo4CDB.getObject(PP)));
			    } else
				UpdDrvInfo.ReadyCpuInfo4CDB=null;
			    // special_CPU_reg requires the processor's "CPU" peripheral to carry that
			    // register, otherwise the processor is skipped; without CPU info the condition is
			    // not checked.
			    if (SpcCPUReg.length()!=0)
				if (UpdDrvInfo.ReadyCpuInfo4CDB!=null) {
				    PP=UpdDrvInfo.ReadyCpuInfo4CDB.VisiblePeripherals.indexOf("CPU");
				    if (PP<0) {
					if (PEDebug.isFSLdebug())
					    Utils_Console.logConsole_Internal("Warning: {CDB} "+"readyMASK with special_CPU_reg used, but CPUDB does not contain CPU peripheral for processor "+UpdDrvInfo.ReadyCpuInfo4CDB.CompType+" in "+"Drivers\\"+UpdDrvInfo.DrvFileName);
					continue;
				    } else {
					PrphSpcRegs=((TPeripheralInfo4CDC)(UpdDrvInfo.ReadyCpuInfo4CDB.VisiblePeripherals.getObject(PP))).SpcRegs;
					if (PrphSpcRegs.indexOf(SpcCPUReg.toString())<0)
					    continue;
				    }
				}
			    PrphsToApplyReadyDevice.clear();
			    for (PInd=Peripherals.count()-1;PInd>=0;--PInd)
				{
				    PrphName.setLength(0);PrphName.append(Peripherals.getName(PInd));
				    // value is "special_reg[,!not_special_reg]"
				    SpcReg.setLength(0);SpcReg.append(Peripherals.getValue(PInd));
				    // Splits the value "spc[,!notspc]". Example: in "R1,!R2" the '!' is at 1-based
				    // position 4, so NotSpcReg is "R2" and deleting from position 3 leaves "R1";
				    // in "!R2" the '!' is at 1, so SpcReg becomes empty.
				    PP=1+SpcReg.indexOf("!");
				    if (PP>0) {
					NotSpcReg.setLength(0);NotSpcReg.append(SYSTEM.Copy(SpcReg.toString(),PP+1,SpcReg.length()));
					if (PP==1)
					    SpcReg.setLength(0);
					else {
					    DelphiSystem.Assert(SpcReg.charAt(PP-1-1)==',',"SpcReg[pred(PP)] = ','");
					    SYSTEM.Delete(SpcReg,PP-1,SpcReg.length());
					}
				    } else NotSpcReg.setLength(0);
				    // A peripheral is taken only if it is not excepted, the processor has CPU
				    // info, the peripheral is visible or hidden with register data, the required
				    // special register is present and the excluded one is absent.
				    if (NotReadyExceptionList.indexOf(curProcessorComponent+"="+PrphName)<0) {
					if (UpdDrvInfo.ReadyCpuInfo4CDB!=null) {
					    PP=UpdDrvInfo.ReadyCpuInfo4CDB.VisiblePeripherals.indexOf(PrphName.toString());
					    if (PP<0) {
						PP=UpdDrvInfo.ReadyCpuInfo4CDB.UnVisiblePeripherals.indexOf(PrphName.toString());
						if (PP>=0)
						    PrphSpcRegs=((TPeripheralInfo4CDC)(UpdDrvInfo.ReadyCpuInfo4CDB.UnVisiblePeripherals.getObject(PP))).SpcRegs;
						else
						    PrphSpcRegs=null;
					    } else
						PrphSpcRegs=((TPeripheralInfo4CDC)(UpdDrvInfo.ReadyCpuInfo4CDB.VisiblePeripherals.getObject(PP))).SpcRegs;
					    if (PP>=0 && PrphSpcRegs!=null) {
						if ((SpcReg.length()==0 || PrphSpcRegs.indexOf(SpcReg.toString())>=0) &&
							(NotSpcReg.length()==0 || PrphSpcRegs.indexOf(NotSpcReg.toString())<0))
						    PrphsToApplyReadyDevice.add(PrphName.toString());
					    }
					}
				    }
				}
			    // The processor gets entries only when at least refMinNumPrphInstances peripherals
			    // passed. Example: numOfPrphInstances>=2 with one passing peripheral stores
			    // nothing, and since updateDriverInfo already cleared NoReadyDevice, no "#~none~#"
			    // entry is added either.
			    if (PrphsToApplyReadyDevice.count()>=refMinNumPrphInstances.val) {
				ReadyCpus_Peripherals=((TStringList)(UpdDrvInfo.ReadyCPUs.getObject(UpdDrvInfo.ReadyCPUindex)));
				for (PInd=PrphsToApplyReadyDevice.count()-1;PInd>=0;--PInd)
				    {
					PrphName.setLength(0);PrphName.append(PrphsToApplyReadyDevice.get(PInd));
					ReadyCpus_Peripherals.add(PrphName.toString());
					updDrvInfo_addReadyDeviceToDB(UpdDrvInfo,
								new StringBuffer().append(PrphName),
								"",
								true,false,false);
				    }
			    }
			    // In debug mode, a processor component's own mask counts as its readyCPU for the
			    // later check in updateBeanInfos.
			    if (PEDebug.isFSLdebug() && UpdDrvInfo.CpuBean)
				FReadyCpuInCpuDriver.add(CpuComponents.get(CInd));
			} else
			    Utils_Console.logConsoleError_CDE(String.format("ERROR: {CDB} Processor \"%s\" referenced from script \"%s\" is not supported.",
					    curProcessorComponent, UpdDrvInfo.DrvFileName));
		    }
		} else {
		    if (PEDebug.isFSLdebug())
			Utils_Console.logConsoleError_Internal("ERROR: {CDB} "+"Invalid readyMASK format, no peripheral specified - in "+"Drivers\\"+UpdDrvInfo.DrvFileName);
		}
	    } finally {
		PrphsToApplyReadyDevice.Destroy();
		Peripherals.Destroy();
		CpuComponents.Destroy();
		CpuCompsForUnsupVariants.Destroy();
		NotReadyExceptionList.Destroy();
		NotReadyPeripherals.Destroy();
		NotReadyCpuComponents.Destroy();
	    }
	}
    }
    
    /**
     * Debug-time record that a processor component's driver names itself in readyCPU. A name
     * absent from FCpuDevCompDB is reported only if CompClsReg does not know it as a processor at
     * all.
     */
    public void updDrvInfo_checkReadyCpuInCpuDriver(String Cpu, String DrvFileName, int SrcLine)
    {
	int PP=0;
	
	PP = FCpuDevCompDB.indexOf(Cpu);
	if (PP < 0) {
	    if (PEDebug.isFSLdebug())
		if (CompClsReg.findCpuByName(Cpu)==CompClsReg.TCompEnum.devOTHER)
		    FPE_Sts.ErrAdapter.addOwnerError(1281,Config.SystemDirectory+"Drivers\\"+DrvFileName,"{{INTERNAL}} Processor component is not supported: \""+Cpu+"\" (line="+String.valueOf(SrcLine)+")");
	} else {
	    FReadyCpuInCpuDriver.add(Cpu);
	}
    }
    
    /**
     * Reads the ready directives of a component driver script and stores them into the CDB.
     * @param CpuBean true for a processor component
     * @param BeanName component name
     * @param DrvFileName driver file name relative to "Drivers\\"
     * @param DriverList already processed drivers
     * @param Details true to process the driver content
     * @return Details if the driver was loaded, false otherwise
     */
    public boolean updateDriverInfo(boolean CpuBean,
				     String BeanName,
				     String DrvFileName,TStringList DriverList,
				     boolean Details)
    {
	boolean Result = false;
	TCompilerDesc Cmplr=null;
	int Ind = 0; boolean CheckReadyForCDB=false;
	int TillLine = 0; int PP = 0;
	String LineStr="";
	final StringBuffer Dir=new StringBuffer();final StringBuffer Module=new StringBuffer();final StringBuffer Mtd=new StringBuffer();
	final StringBuffer Revision=new StringBuffer();final StringBuilder RevisionComment=new StringBuilder();
	final StringBuffer ModeStr=new StringBuffer();
	String FilNamOnly="";
	ISavedCompDescr ComponentDescr=null;
	
	// A driver already in DriverList is not read again, which also stops %include cycles; the name
	// is added before the body is scanned.
	if (DriverList.indexOf(DrvFileName)>=0)
	    return Result;
	
	// The script is looked up relative to the component's own directory (CPUs or Beans) and the
	// Drivers directory with the package filter; a driver that is not found only produces a
	// warning.
	String foundDrvFileName = Idea2Text.findExistingComponentDriverScript((CpuBean ? "CPUs\\" : "Beans\\")+BeanName+"\\",
		"Drivers\\"+DrvFileName,
		FPE_Sts.PackageFilter,
		true);
	if (foundDrvFileName == null) {
	    Utils_Console.logConsole_Internal("Warning: {CDB} "+"The following component driver referenced from SRC not found: "+DrvFileName);
	    return Result;
	}

	TUpdateDriverInfoStruct UpdDrvInfo=new TUpdateDriverInfoStruct();
	UpdDrvInfo.BeanName=BeanName;UpdDrvInfo.DrvFileName=DrvFileName;
	UpdDrvInfo.CpuBean=CpuBean;
	// A variant of another component carries its variant type, which narrows the families of its
	// readyMASK lines.
	if (!CpuBean) {
	    ComponentDescr = Config.getComponentDescription(BeanName);
	    if (ComponentDescr != null && ComponentDescr.isVariantOfAnotherComponent()) {
		UpdDrvInfo.ComponentVariantType.setLength(0);UpdDrvInfo.ComponentVariantType.append(CompVariants.getVariantFromComponentTypeName(BeanName));
	    }
	}
	// Ready directives become database entries only while the database is being built; two named
	// processor drivers are excluded.
	if (FCreateCpuDevBeanDB) {
	    if (CpuBean) {
		FilNamOnly=Utils_Files.extractFileNameOnly(DrvFileName);
		if (FilNamOnly.equalsIgnoreCase("MC08") || FilNamOnly.equalsIgnoreCase("DSP56800"))
		    CheckReadyForCDB=false;
		else
		    CheckReadyForCDB=true;
	    } else
		CheckReadyForCDB=true;
	} else
	    CheckReadyForCDB=false;
	if (UpdDrvInfo.SrcList==null) {
	    try {
		UpdDrvInfo.SrcList=Idea2Text.loadSysFileToStringList(FPE_Sts,foundDrvFileName);
	    } catch (Exception e) {
		UpdDrvInfo.SrcList = null;
	    }
	}
	if (UpdDrvInfo.SrcList==null)
	    return Result;
	// The result is true only when Details is true and the file was loaded.
	Result=Details;
	UpdDrvInfo.ReadyCPUs=new TStringList();
	
	// Port item checking is switched off for the scan and back on in the finally block.
	FPE_Sts.PortItem_NoOdeChecking=true;
	{
	    try {
		UpdDrvInfo.ReadyCPUindex=-1;UpdDrvInfo.DevDB=null;UpdDrvInfo.NoReadyDevice=true;UpdDrvInfo.ReadyCpuInfo4CDB=null;
		DriverList.add(DrvFileName);
		if (Details) {
		    // only the driver header is scanned; TillLine grows with each directive found
		    for (UpdDrvInfo.SrcLine = 0, TillLine = 128; UpdDrvInfo.SrcLine < UpdDrvInfo.SrcList.count() && UpdDrvInfo.SrcLine < TillLine ; ++UpdDrvInfo.SrcLine) {
			LineStr = UpdDrvInfo.SrcList.get(UpdDrvInfo.SrcLine);
			PP = 1+LineStr.indexOf("%--");
			if (PP>0) LineStr = SysUtils.Trim(SYSTEM.Copy(LineStr,1,PP-1));
			
			if (SimpleSyntax.matchLineWithInternSntx(LineStr," %apploc revDate #S#",Dir,Module,Mtd,false,true)) { TillLine = Utils_Convert.maxI(TillLine,UpdDrvInfo.SrcLine + 64);
			    Revision.setLength(0);Revision.append("Revision=");Revision.append(Dir);
			
			} else if (SimpleSyntax.matchLineWithInternSntx(LineStr," %apploc revVer #S#",Dir,Module,Mtd,false,true)) { TillLine = Utils_Convert.maxI(TillLine,UpdDrvInfo.SrcLine + 64);
			    PP = 1+Revision.indexOf("=");
			    if (PP>0)
				SYSTEM.Insert(new StringBuilder("ver.").append(Dir).append(", ").toString(),Revision,PP+1);
			} else if (SimpleSyntax.matchLineWithInternSntx(LineStr," %apploc revLvl #S#",Dir,Module,Mtd,false,true)) { TillLine = Utils_Convert.maxI(TillLine,UpdDrvInfo.SrcLine + 64);
			    try {
				if (SysUtils.StrToIntDef(Dir.toString(),9)>5) Revision.setLength(0);
			    } catch (Exception RevLvlE) {
				PEDebug.printStackTraceForDebug(RevLvlE);
			    }
			} else if (SimpleSyntax.matchLineWithInternSntx(LineStr," %apploc revAuth #S#",Dir,Module,Mtd,false,true)) { TillLine = Utils_Convert.maxI(TillLine,UpdDrvInfo.SrcLine + 64);
			    if (Revision.length()!=0) {
				Revision.append(" by ");
				Revision.append(Dir);
			    }
			} else if (SimpleSyntax.matchLineWithInternSntx(LineStr," %apploc revCmnt_#n# #S#",Dir,Module,Mtd,false,true)) { TillLine = Utils_Convert.maxI(TillLine,UpdDrvInfo.SrcLine + 64);
			    if (Revision.length()!=0) {
				if (RevisionComment.length()!=0) {
				    RevisionComment.append("\r\n");RevisionComment.append(Dir);
				} else {
				    RevisionComment.setLength(0);RevisionComment.append(Dir);
				}
			    }
			} else if (SimpleSyntax.matchLineWithInternSntx(LineStr," %define DriverAuthor #S#",Dir,Module,Mtd,false,true)) { TillLine = Utils_Convert.maxI(TillLine,UpdDrvInfo.SrcLine + 64);
			} else if (SimpleSyntax.matchLineWithInternSntx(LineStr," %define DriverVersion #S#",Dir,Module,Mtd,false,true)) { TillLine = Utils_Convert.maxI(TillLine,UpdDrvInfo.SrcLine + 64);
			} else if (SimpleSyntax.matchLineWithInternSntx(LineStr," %define DriverDate #S#",Dir,Module,Mtd,false,true)) { TillLine = Utils_Convert.maxI(TillLine,UpdDrvInfo.SrcLine + 64);
			} else if (SimpleSyntax.matchLineWithInternSntx(LineStr,"%- readyMASK #S#",Dir,Module,Mtd,false,true)) {
			    // readyMASK selects processors by itself: clearing NoReadyDevice keeps the finish
			    // step from adding "#~none~#" entries, and AnyReadyCpu records that a selection
			    // happened.
			    if (CheckReadyForCDB) {
				UpdDrvInfo.AnyReadyCpu=true; UpdDrvInfo.NoReadyDevice=false;
				updDrvInfo_processReadyMask(UpdDrvInfo,Dir.toString());
			    }
			    TillLine = Utils_Convert.maxI(TillLine,UpdDrvInfo.SrcLine + 16);
			} else if (SimpleSyntax.matchLineWithInternSntx(LineStr,"%- notreadyMASK #S#",Dir,Module,Mtd,false,true)) { //already handled in processReadyMask()
			    {
				// Only a notreadyMASK not directly after a readyMASK reaches this branch, and it
				// only produces a warning in debug mode.
				if (PEDebug.isFSLdebug())
				    Utils_Console.logConsole_Internal("Warning: {CDB} "+LineStr+" - in "+"Drivers\\"+DrvFileName);
			    }
			} else if (SimpleSyntax.matchLineWithInternSntx(LineStr,"%- readyCPU #S#",Dir,Module,Mtd,false,true)) { TillLine = Utils_Convert.maxI(TillLine,UpdDrvInfo.SrcLine + 64);
			    // The previous processor is closed before the one named by this readyCPU is
			    // selected.
			    if (CheckReadyForCDB) {
				updDrvInfo_finishPreviousSetReadyCpu(UpdDrvInfo);
				UpdDrvInfo.NoReadyDevice=true;
				PP=1+Dir.indexOf(" "); // anything after the space is ignored
				if (PP>0) SYSTEM.Delete(Dir,PP,Dir.length());
				// A processor component accepts only its own name; any other readyCPU leaves no
				// selection, so the readyDEVICE lines after it are ignored without error.
				if (CpuBean && !BeanName.equalsIgnoreCase(Dir.toString())) {
				    UpdDrvInfo.ReadyCPUindex=-1;PP=-1;
				} else {
				    UpdDrvInfo.ReadyCPUindex=UpdDrvInfo.ReadyCPUs.addObject(Dir.toString(),new TStringList());
				    PP=FCpuDevCompDB.indexOf(Dir.toString());
				}
				if (PP<0) {
				    UpdDrvInfo.DevDB=null;
				    UpdDrvInfo.ReadyCpuInfo4CDB=null;
				    if (!CpuBean) {
					// A named but unknown processor is error 1284; "..." or an empty name is error
					// 1281 unless the driver path starts with sw\\. Both are reported only in
					// debug mode.
					if (!"...".contentEquals(Dir) && Dir.length()!=0) {
					    if (PEDebug.isFSLdebug())
						FPE_Sts.ErrAdapter.addOwnerError(1284,"Invalid %-readyXXX directive","{{INTERNAL}} Unuspported processor component listed in readyCPU: \""+Dir+"\"");
					} else {
					    if (PEDebug.isFSLdebug())
						if (!Utils_Text.beginsWith_CaseInsens(DrvFileName,"sw\\"))
						    FPE_Sts.ErrAdapter.addOwnerError(1281,Config.SystemDirectory+"Drivers\\"+DrvFileName,"{{INTERNAL}} %- readyCPU ...");
					}
				    }
				} else {
				    UpdDrvInfo.DevDB=((TStringList)(FCpuDevCompDB.getObject(PP)));
				    PP=FCpusInfo4CDB.indexOf(Dir.toString());
				    if (PP>=0)
					UpdDrvInfo.ReadyCpuInfo4CDB=((TCpuInfo4CDC)(FCpusInfo4CDB.getObject(PP)));
				    else
					UpdDrvInfo.ReadyCpuInfo4CDB=null;
				    // Init_ components are ready only for the family given by their name suffix
				    if (Utils_Text.beginsWith_CaseInsens(BeanName,"Init_") && UpdDrvInfo.ReadyCpuInfo4CDB!=null &&
					    !SYSTEM.Copy(BeanName,BeanName.length()-UpdDrvInfo.ReadyCpuInfo4CDB.Family.length(),BeanName.length()).equalsIgnoreCase("_"+UpdDrvInfo.ReadyCpuInfo4CDB.Family)) {
					// Clearing both makes later readyDEVICE lines for this processor do nothing.
					// Example: component "Init_ABC_F1" (11 characters) with family "F1" copies
					// from position 9, giving "_F1", which equals "_F1", so the selection is kept.
					UpdDrvInfo.DevDB=null;
					UpdDrvInfo.ReadyCpuInfo4CDB=null;
				    }
				    if (PEDebug.isFSLdebug() && CpuBean)
					updDrvInfo_checkReadyCpuInCpuDriver(Dir.toString(),UpdDrvInfo.DrvFileName,UpdDrvInfo.SrcLine);
				}
			    } else {
				if (PEDebug.isFSLdebug() && CpuBean)
				    updDrvInfo_checkReadyCpuInCpuDriver(Dir.toString(),UpdDrvInfo.DrvFileName,UpdDrvInfo.SrcLine);
			    }
			} else if (SimpleSyntax.matchLineWithInternSntx(LineStr,"%- readyDEVICE #S#",Dir,Module,Mtd,false,false)) { TillLine = Utils_Convert.maxI(TillLine,UpdDrvInfo.SrcLine + 32);
			    if (CheckReadyForCDB) {
				PP=1+Dir.indexOf(" "); // anything after the space is ignored
				if (PP>0) SYSTEM.Delete(Dir,PP,Dir.length());
				if (UpdDrvInfo.ReadyCPUindex<0) {
				    if (!CpuBean) {
					FPE_Sts.ErrAdapter.addOwnerError(1281,Config.SystemDirectory+"Drivers\\"+DrvFileName,"%-readyDEVICE not expected, %-readyCPU is not selected! in "+DrvFileName+" at line "+String.valueOf(UpdDrvInfo.SrcLine));
					Utils_Console.logConsoleError_Internal("ERROR: {CDB}  %-readyDEVICE not expected, %-readyCPU is not selected! in "+DrvFileName+" at line "+String.valueOf(UpdDrvInfo.SrcLine));
				    }
				} else if (Dir.length()==0) {
				    if (PEDebug.isFSLdebug())
					FPE_Sts.ErrAdapter.addOwnerError(1281,Config.SystemDirectory+"Drivers\\"+DrvFileName,"{{INTERNAL}} %- readyDEVICE information missing at line "+String.valueOf(UpdDrvInfo.SrcLine));
				} else {
				    ((TStringList)(UpdDrvInfo.ReadyCPUs.getObject(UpdDrvInfo.ReadyCPUindex))).add(Dir.toString());
				    // optional readyMODE on the next line
				    if (UpdDrvInfo.SrcLine+1<UpdDrvInfo.SrcList.count()) {
					// An optional readyMODE on the very next line is consumed and becomes the mode
					// stored with the device.
					if (SimpleSyntax.matchLineWithInternSntx(UpdDrvInfo.SrcList.get(UpdDrvInfo.SrcLine+1),"%- readyMODE #S#",ModeStr,Module,Mtd,false,false)) {
					    UpdDrvInfo.SrcLine+=1;
					} else ModeStr.setLength(0);
				    } else ModeStr.setLength(0);
				    updDrvInfo_addReadyDeviceToDB(UpdDrvInfo,new StringBuffer().append(Dir),ModeStr.toString(),true,false,false);
				}
			    }
			} else if (SimpleSyntax.matchLineWithInternSntx(LineStr,"%- readyCOMPILER #S#",Dir,Module,Mtd,false,false)) {
			    // readyCOMPILER marks the component ready on each processor of every family the
			    // compiler targets; processor scripts must not use it while the database is built,
			    // which the assertion flags.
			    if (CpuBean && CheckReadyForCDB) {
				DelphiSystem.Assert(false,"%-readyCOMPILER not supported in the script of processor component: "+DrvFileName);
			    }
			    TillLine = Utils_Convert.maxI(TillLine,UpdDrvInfo.SrcLine + 32);
			    if (CheckReadyForCDB) {
				Cmplr=PE_Compiler.findCompilerByDescr(Dir.toString());
				if (Cmplr!=null) {
				    for (Ind=Cmplr.TargetFamilies.count() ;Ind>0;) {
					--Ind;
					updDrvInfo_readyFamily(Cmplr.TargetFamilies.get(Ind),UpdDrvInfo);
				    }
				} else if (PEDebug.isFSLdebug())
				    if (updDrvInfo_existsCompiler(Dir.toString()))
					FPE_Sts.ErrAdapter.addOwnerError(1284,"Invalid %-readyXXX directive","{{INTERNAL}} %- readyCOMPILER is not supported: "+Dir);
				    else
					FPE_Sts.ErrAdapter.addOwnerError(1281,Config.SystemDirectory+"Drivers\\"+DrvFileName,"{{INTERNAL}} %- readyCOMPILER is not supported: "+Dir);
			    }
			} else if (SimpleSyntax.matchLineWithInternSntx(LineStr,"%- readyINTERFACE #S#",Dir,Module,Mtd,false,false)) {
			    // The interface file is looked up first in the component's own directory, where
			    // the interface name gets the component name as prefix, then in the Beans
			    // directory.
			    if (CpuBean && CheckReadyForCDB) {
				DelphiSystem.Assert(false,"%-readyINTERFACE not supported in script of processor component: "+DrvFileName);
			    }
			    TillLine = Utils_Convert.maxI(TillLine,UpdDrvInfo.SrcLine + 32);
			    if (CheckReadyForCDB)
				if (Idea2Text.sysfile_Exists(FPE_Sts,"Beans\\"+BeanName+"\\"+Dir+"."+"int"))
				    updDrvInfo_set_readyInterface(BeanName+"\\"+Dir,"Beans\\"+BeanName+"\\",UpdDrvInfo);
				else if (Idea2Text.sysfile_Exists(FPE_Sts,"Beans\\"+Dir+"."+"int"))
				    updDrvInfo_set_readyInterface(Dir.toString(),"",UpdDrvInfo);
				else {
				    if (PEDebug.isCDEdebug())
					FPE_Sts.ErrAdapter.addOwnerError(1281,Config.SystemDirectory+"Drivers\\"+DrvFileName,"{{DEVELOPMENT}} %- readyINTERFACE is not supported: "+Dir);
				}
			} else if (!SimpleSyntax.matchLineWithInternSntx(LineStr,"%- notreadyDEVICE #S#",Dir,Module,Mtd,false,false) &&
				 !SimpleSyntax.matchLineWithInternSntx(LineStr,"%- notreadyMASK #S#",Dir,Module,Mtd,false,false) &&
				 !SimpleSyntax.matchLineWithInternSntx(LineStr,"%- notreadyCPU #S#",Dir,Module,Mtd,false,false)) {
			    if (UpdDrvInfo.SrcLine>32 && SimpleSyntax.matchLineWithInternSntx(LineStr," %if #S#",Dir,Module,Mtd,false,true)) {
				break;
			    } else if (SimpleSyntax.matchLineWithInternSntx(LineStr," %include #P#",Dir,Module,Mtd,false,true)) {
				// included drivers are processed recursively
				Mtd.setLength(0);Mtd.append(SysUtils.ExtractFileExt(Module.toString()));
				// By operator precedence the Common\\ exclusion applies only to %DriverExtension
				// includes; the extension is replaced by dmo or drv according to demo mode, and
				// the include is scanned recursively with the same DriverList.
				if (Mtd.toString().equalsIgnoreCase(".drv") || Mtd.toString().equalsIgnoreCase(".dmo") || ".%DriverExtension".contentEquals(Mtd) && !Dir.toString().equalsIgnoreCase("Common\\")) {
				    String ModuleNameOnly=Utils_Files.extractFileNameOnly(Module.toString());
				    Module.setLength(0);Module.append(ModuleNameOnly);
				    if (Config.isDemoVersion(true,FPE_Sts)) { Module.append('.');Module.append("dmo"); } else { Module.append('.');Module.append("drv"); }
				    updateDriverInfo(CpuBean, BeanName, new StringBuffer().append(Dir).append(Module).toString(), DriverList, Details);
				}
			    }
			} else {
			    // notready directives only widen the scan window.
			    TillLine = Utils_Convert.maxI(TillLine,UpdDrvInfo.SrcLine + 32);
			}
		    }
		    // Closes the last selected processor after the scan.
		    updDrvInfo_finishPreviousSetReadyCpu(UpdDrvInfo);
		    if (PEDebug.isFSLdebug()) {
			UpdDrvInfo.ReadyCPUindex=0;
			while (UpdDrvInfo.ReadyCPUindex<UpdDrvInfo.ReadyCPUs.count())
			    {++UpdDrvInfo.ReadyCPUindex;}
			// In debug mode, a readyINTERFACE that never got a processor is reported.
			if (UpdDrvInfo.ReadyInterface!=null) {
			    if (UpdDrvInfo.ReadyInterface.ReadyCpus.count()==0)
				FPE_Sts.ErrAdapter.addOwnerError(1281,Config.SystemDirectory+"Drivers\\"+DrvFileName,"{{INTERNAL}} %- readyINTERFACE without readyCPU/readyCOMPILER");
			}
		    }
		}
	    } finally {
		// ReadyCPUs and the source lines served only this scan and are released here.
		FPE_Sts.PortItem_NoOdeChecking=false;
		Utils_Mem.freeStringsWithObjects(UpdDrvInfo.ReadyCPUs);
		UpdDrvInfo.ReadyCPUs=null;
		if (UpdDrvInfo.SrcList!=null) UpdDrvInfo.SrcList.Destroy();
		UpdDrvInfo.Destroy();
	    }
	}
	return Result;
    }
    
    /**
     * Scans one component's SRC script for %include lines and runs updateDriverInfo on each
     * included driver whose top directory is a known driver subdirectory. Returns true when at
     * least one driver was loaded with details; false also when there are no subdirectories, no
     * SRC script or it cannot be loaded.
     */
    public boolean updateBeanDrivers(String compntName, String CpuFamily)
    {
	boolean Result = false;
	TStringList StrList=null; int Ind = 0;int Line = 0;
	final StringBuffer Dir=new StringBuffer();final StringBuffer FileName=new StringBuffer();final StringBuffer Mtd=new StringBuffer();int PP = 0;boolean Matches = false;
	TStringList BeanDrivers=new TStringList();
	boolean isCpuComponent=false;
	String componentsSubDir = "";
	
	try {
	    // A non-empty CpuFamily is what marks a processor component.
	    isCpuComponent=!CpuFamily.isEmpty();
	    componentsSubDir=isCpuComponent?"CPUs\\":"Beans\\";
	    // Each subdirectory gets its own list of processed drivers, passed as DriverList, so
	    // repeats are skipped per subdirectory within this component.
	    BeanDrivers.assign(BeanDriversSubDirs);
	    // processed drivers, grouped by subdirectory:
	    Ind=BeanDrivers.count();
	    while ((--Ind)>=0) BeanDrivers.putObject(Ind,new TStringList());
	    if (BeanDriversSubDirs.count()==0)
		return Result;
	    
	    String componentSrcRelFileName = CompntUtils.getBeanSrcDriverRelFileName(FPE_Sts, componentsSubDir, compntName, CpuFamily);
	    if (componentSrcRelFileName.isEmpty()) {
		if (PEDebug.isFSLdebug())
		    Utils_Console.logConsoleError_Internal("ERROR: {CDB} No driver found in SRC for componet \""+compntName+"\"/family=\""+CpuFamily+"\"");
		return Result;
	    }

	    StrList=Idea2Text.loadSysFileToStringList(FPE_Sts,componentSrcRelFileName);
	    if (StrList==null)
		return Result;
	    {
		try {
		    for (Line = 0; (Line < StrList.count()) && !wasCanceled(); ++Line) {
			Matches = SimpleSyntax.matchLineWithInternSntx(StrList.get(Line),
				       " %include #P#",
				       Dir, FileName, Mtd, false, true);
			if (Matches) {
			    // The subdirectory is the include path up to and including its first backslash, or
			    // the whole path. Example: "Common\\Sub\\" gives PP 7 and "Common\\".
			    PP = 1 + Dir.indexOf("\\");
			    if (PP <= 0)
				PP = Dir.length();
			    Ind = BeanDrivers.indexOf(SYSTEM.Copy(Dir.toString(), 1, PP));
			    if (Ind >= 0) {
				String TrimmedFileName=SysUtils.Trim(FileName.toString());
				FileName.setLength(0);FileName.append(TrimmedFileName);
				if (!BeanDriversSubDirs.get(Ind).equalsIgnoreCase(SYSTEM.Copy(Dir.toString(),1,PP)))
				    Utils_Console.logConsoleError_Internal("ERROR: {CDB} "+"unknown subdirectory: "+Dir);
				// %DriverExtension becomes dmo in demo mode; otherwise, when the database is not
				// being built, the dmo driver is first passed without details so it is recorded in
				// DriverList, and then drv is used.
				PP = 1+FileName.indexOf("%DriverExtension");
				if (PP>0) {
				    SYSTEM.Delete(FileName,PP,"%DriverExtension".length());
				    if (Config.isDemoVersion(true,FPE_Sts)) {
					SYSTEM.Insert("dmo",FileName,PP);
				    } else {
					if (!FCreateCpuDevBeanDB) {
					    // the demo driver is registered too
					    SYSTEM.Insert("dmo",FileName,PP);
					    if (updateDriverInfo(CpuFamily.length()!=0,
							      compntName,
							      Dir.toString() + FileName.toString(),
							      ((TStringList)(BeanDrivers.getObject(Ind))),
							      false))
							Result = true;
						SYSTEM.Delete(FileName,PP,"dmo".length());
					}
					SYSTEM.Insert("drv",FileName,PP);
				    }
				}
				if (updateDriverInfo(isCpuComponent,
							compntName,
							Dir.toString() + FileName.toString(),
							((TStringList)(BeanDrivers.getObject(Ind))),
							true))
					Result = true;
			    }
			}
		    }
		} finally {
		    StrList.Destroy();
		}
	    }
	} finally {
	    Utils_Mem.freeStringsWithObjects(BeanDrivers);
	    BeanDrivers=null;
	}
	return Result;
    }
    
    /**
     * Runs updateBeanDrivers for every entry of BeanListWithFamily with licences in query mode and
     * the main processor deselected, then resolves the queued interfaces; licences and the main
     * processor are restored in the finally block.
     */
    public void updateBeanInfos()
    {
	int BInd = 0;
	TCpu WasMainCpu = FPE_Sts.TgtCpu;
	String BI_Name="";String BI_CpuFamily="";
	
	// FReadyCpuInCpuDriver exists only in debug mode while the database is built, and is freed at
	// the end of this method.
	if (PEDebug.isFSLdebug() && FCreateCpuDevBeanDB) {
	    // processors having readyCPU in their own driver
	    FReadyCpuInCpuDriver=new TStringList();
	    FReadyCpuInCpuDriver.setSorted(true);
	    FReadyCpuInCpuDriver.duplicates=Classes.TDuplicates.dupIgnore;
	}
	{
	    try {
		if (FPE_Sts.Project instanceof TProjectWithLicenses)
		    ((TProjectWithLicenses)(FPE_Sts.Project)).storeLicencesAndSetPswrdType(PEtypes.TLicencePswrdType.lptQUERY);
		FPE_Sts.Project.selectMainCpu(null);
		// The previous main processor is disabled for the scan.
		if (WasMainCpu!=null) WasMainCpu.setCompEnabled(false);
		
		SysUtils.DestroyNotNil(BeanDriversSubDirs);BeanDriversSubDirs=null;
		// Driver subdirectories are read again on each run.
		BeanDriversSubDirs = getSubDirs("Drivers\\");
		for (BInd=0;(BInd < BeanListWithFamily.count()) && !wasCanceled() ;++BInd) {
		    BI_Name=BeanListWithFamily.getName(BInd);
		    BI_CpuFamily=BeanListWithFamily.getValue(BInd);
		    if (!updateBeanDrivers(BI_Name,BI_CpuFamily))
		    {
			if (PEDebug.isFSLdebug())
			    FPE_Sts.ErrAdapter.addOwnerError(1288,BI_Name,"{{INTERNAL}} It was not possible to open any driver.");
		    }
		}
		
		// In debug mode, each non-clone processor whose own driver never named it in readyCPU is
		// reported. Interfaces are resolved last, after every driver has added its entries,
		// because resolution reads those entries.
		if (!wasCanceled()) {
		    if (PEDebug.isFSLdebug() && FCreateCpuDevBeanDB)
			if (FReadyCpuInCpuDriver!=null)
			    for (String processorComponent : Config.getProcessorComponents()) {
				if (FReadyCpuInCpuDriver.indexOf(processorComponent) < 0 &&
					FClonedCpuComps.findName(processorComponent) < 0) {
				    FPE_Sts.ErrAdapter.addOwnerError(1281, processorComponent,"{{INTERNAL}} readyCPU in CPU driver not found");
				}
			    }
		    processBeanReadyInterfaces();
		}
	    } finally {
		if (FPE_Sts.Project instanceof TProjectWithLicenses)
		    ((TProjectWithLicenses)(FPE_Sts.Project)).restoreLicencesAndSetPswrdType(PEtypes.TLicencePswrdType.lptALLOCATE);
		FPE_Sts.Project.selectMainCpu(WasMainCpu);
		SysUtils.DestroyNotNil(FReadyCpuInCpuDriver);
		FReadyCpuInCpuDriver=null;
	    }
	}
    }
    
    /**
     * @param PE_Sts
     * @param ACreateCpus
     * @param monitor it has expected total work units equal 1000
     */
    public void updateAllInfo(TPE_Sts PE_Sts, boolean ACreateCpus, IProgressMonitor monitor)
    {
	int Ind = 0;
	TCpu Cpu=null;TStringList TmpStrList=null;
	int HInd=0;int PP=0;
	TSavedCpuDescr CpuDescr=null;
	
	// Global checks and lookups are switched off for the run; the finally block restores
	// SetCpuLookupDisabled and GlobalScriptCheckingDisabled to their earlier values, sets the
	// other flags back to false, and then checks the project.
	DelphiSystem.Assert(PE_Sts!=null, "TGatheredCpuDevCompInfo.updateAllInfo: (PE_Sts <> nil)");FPE_Sts=PE_Sts;
	// Processor models are created when the database is built or when ACreateCpus asks for them.
	FCreateCpus=FCreateCpuDevBeanDB || ACreateCpus;
	boolean WasCLD = FPE_Sts.SetCpuLookupDisabled,WasGSD=FPE_Sts.GlobalScriptCheckingDisabled;
	FPE_Sts.SetCpuLookupDisabled=true;FPE_Sts.PESLupdateDisabled=true;
	FPE_Sts.GlobalScriptCheckingDisabled=true;
	FPE_Sts.KeepErrorWindowHidden=true;
	if (FPE_Sts.Project!=null) {
	    FPE_Sts.Project.UpdateGlobalDefinesDisabled=true;
	    FPE_Sts.Project.SetActiveCpuDisabled=true;
	    FPE_Sts.Project.ProjectCheckDisabled=true;
	}
	{
	    try {
		BeanDriversSubDirs.clear();
		BeanListWithFamily.clear();
		BeanListWithFamily.addAll(Config.getComponentsOnDisk());
		BeanListWithFamily.setSorted(false);
		// init each component with empty family as value
		for (Ind = 0; Ind < BeanListWithFamily.count(); ++Ind)
		    BeanListWithFamily.put(Ind, BeanListWithFamily.get(Ind) + '=');
		// TrueBeansCount counts only the ordinary components, each listed as "name=" with an empty
		// family that updateBeanDrivers reads as a non-processor component; processors are
		// appended after them.
		TrueBeansCount = BeanListWithFamily.count();
		
		Collection<String> processorComponents = Config.getProcessorComponents();
		int cpuBeanListCount = processorComponents.size();
		// Of the 1000 units, 100 are spread over the processor list and 900 over model creation by
		// integer division; with 30 processors each step reports 100/30 = 3, or 90 units in total.
		SubMonitor subMonitor = SubMonitor.convert(monitor, 1000);
		for (String processorComp : processorComponents) {
		    CpuDescr = Config.getProcessorComponentDescription(processorComp);
		    if (CpuDescr != null) {
			if (CpuDescr.ClonedSrcComponent.length()==0) {
			    subMonitor.setTaskName("Updating database of " + processorComp);
			    CompClsReg.TCompEnum CE = CompClsReg.findCpuByName(processorComp);
			    // Only processors that CompClsReg knows and marks as present get a family entry
			    // and, with FCreateCpus, an empty sorted peripheral list.
			    if (CE.isGeqThan(CompClsReg.cpuFRST) && CE.isLeqThan(CompClsReg.cpuLAST) &&
					CompClsReg.CompPresent[CE.ordinal()]==CompClsReg.TCompPresent.cpYES) {
					BeanListWithFamily.add(processorComp+"="+CpuDescr.getFamily());
					if (FCreateCpus) {
					    // list of peripherals of this CPU
					    TmpStrList=new TStringList(2);
					    TmpStrList.setSorted(true);TmpStrList.duplicates=Classes.TDuplicates.dupError;
					    FCpuDevCompDB.addObject(processorComp,TmpStrList);
					}
			    }
			} else { // clones
			    // A clone is recorded as "clone=source" with its description; its source gets the
			    // family and database entry only when the source has no description of its own.
			    FClonedCpuComps.addObject(processorComp + "=" + CpuDescr.ClonedSrcComponent, CpuDescr);
			    if (Config.getProcessorComponentDescription(CpuDescr.ClonedSrcComponent.toString())==null) {
				BeanListWithFamily.add(CpuDescr.ClonedSrcComponent+"="+CpuDescr.getFamily());
				if (FCreateCpus) {
				    TmpStrList=new TStringList(2);
				    TmpStrList.setSorted(true);TmpStrList.duplicates=Classes.TDuplicates.dupError;
				    FCpuDevCompDB.addObject(CpuDescr.ClonedSrcComponent.toString(),TmpStrList);
				}
			    }
			}
		    }
		    subMonitor.worked(100/cpuBeanListCount);
		}
		// The list is sorted once filled; later code looks processors up by name with indexOf.
		FCpuDevCompDB.setSorted(true);
		FCpuBeans_TmpList=new TStringList(0); // name=versionID
		FCpusInfo4CDB=new TStringList();
		if (FCreateCpus) {
		    FCpuBeans_TmpList.setSorted(true);
		    int cpuDBCount = FCpuDevCompDB.count();
		    for (Ind = 0; Ind < cpuDBCount; Ind++) {
			String curCpu = FCpuDevCompDB.get(Ind);
			Cpu = CompClsReg.createCPU(curCpu, false, CompClsReg.TCreateCpuMode.ccmFORCE_CPU_MODEL, FPE_Sts);
			if (Cpu == null) { // source of a clone
			    // A name whose model cannot be created is a clone source: the first clone naming
			    // it is created in clone-source mode and given the source's type name.
			    HInd = FClonedCpuComps.count();
			    while ((--HInd) >= 0) {
				if (FClonedCpuComps.getValue(HInd).equalsIgnoreCase(curCpu)) {
				    Cpu = CompClsReg.createCPU(FClonedCpuComps.getName(HInd), false, CompClsReg.TCreateCpuMode.ccmCREATE_CLONE_SRC, FPE_Sts);
				    Cpu.fixCompTypeForClonedSrc(curCpu);
				    break;
				}
			    }
			}
			if (Cpu!=null) {
			    subMonitor.setTaskName("Updating database of " + Cpu.getCompType());
			    Cpu.ScriptCheckingDisabled=true;
			    // The version recorded here is what the CPUDBversion>= filter of readyMASK
			    // compares against.
			    FCpuBeans_TmpList.addObject(curCpu+"="+Cpu.getDBVersion(),null);
			    if (PEDebug.isFSLdebug()) {
				if (FSaveEvenIfDisabled)
				    Cpu.defineCopServiceReg(Cpu.PrgDefines,false);
				// the I/O map must match the CPU DB version
				String prgRelFileName = Idea2Text.findExistingComponentDriverScript("CPUs\\"+Cpu.getCompType(),
					"Drivers\\"+Cpu.Family+"\\"+Cpu.getCompType() + "h" + "."+"prg", FPE_Sts.PackageFilter,true);
				if (prgRelFileName != null) {
				    TmpStrList=Idea2Text.loadSysFileToStringList(FPE_Sts,prgRelFileName);
				    // Example: with DB version 1.2, the first line of the I/O map must contain ",
				    // version " directly followed by 1.2.
				    PP=1+TmpStrList.get(0).indexOf(", version ");
				    if (PP <= 0 || !SYSTEM.Copy(TmpStrList.get(0),PP + 10, Cpu.getDBVersion().length()).contentEquals(Cpu.getDBVersion()))
					FPE_Sts.ErrAdapter.addOwnerError(1281, Cpu.getCompType(), "{{INTERNAL}} I/O map \""+Cpu.getCompType()+"h.prg"+"\" does not match CPU_DB version. Update!");
				    TmpStrList.Destroy();
				}
				if (Cpu.existsProperty("OSEKsupport") && Cpu.getBoolPropValue("OSEKsupport"))
				    FPE_Sts.ErrAdapter.addOwnerError(1281, Cpu.getCompType(), "{{INTERNAL}} OSEK support is on in default settings");
				if (Cpu.existsProperty("PESLsupport") && Cpu.getBoolPropValue("PESLsupport"))
				    FPE_Sts.ErrAdapter.addOwnerError(1281, Cpu.getCompType(), "{{INTERNAL}} PESL support is on in default settings");
			    }
			    // A TCpuInfo4CDC snapshot is kept and the model is destroyed, so later steps read
			    // peripheral data only from FCpusInfo4CDB.
			    FCpusInfo4CDB.addObject(curCpu,new TCpuInfo4CDC(Cpu));
			    Cpu.Destroy();
			} else {
			    Utils_Console.logConsoleError_Internal("ERROR: {CDB} "+"Failed to create processor: "+curCpu);
			    // A processor that failed gets version "0", so the version filter still finds it.
			    FCpuBeans_TmpList.addObject(curCpu+"=0",null);
			}
			subMonitor.worked(900/cpuDBCount);
		    }
		}
		subMonitor.setTaskName("Analyzing supported components");
		// must be after processor info
		updateBeanInfos();
		subMonitor.setTaskName("Update files on the disk");
		// The files are written only after all drivers and interfaces have been processed.
		saveCpuDevBeanDBs();
		subMonitor.done();
	    } finally {
		FPE_Sts.KeepErrorWindowHidden=false;
		FPE_Sts.SetCpuLookupDisabled=WasCLD;FPE_Sts.PESLupdateDisabled=false;
		FPE_Sts.GlobalScriptCheckingDisabled=WasGSD;
		if (FPE_Sts.Project!=null) {
		    FPE_Sts.Project.UpdateGlobalDefinesDisabled=false;
		    FPE_Sts.Project.SetActiveCpuDisabled=false;
		    FPE_Sts.Project.ProjectCheckDisabled=false;
		}
		if (FPE_Sts.Project!=null) FPE_Sts.Project.check();
	    }
	}
    }
    
    /**
     * @param PE_Sts
     * @param monitor progress monitor passed to updateAllInfo
     */
    public void updateCpuDevBeanDB(TPE_Sts PE_Sts, IProgressMonitor monitor)
    {
	boolean WasPrjNotSaved = false; boolean WasRenamPrph = false; int Ind=0;
	
	// Rebuilds and saves the database with the open project quiet: every component is disabled and
	// script checking is turned off for components and processors during the run, and each is
	// restored afterwards.
	DelphiSystem.Assert(PE_Sts!=null, "TGatheredCpuDevCompInfo.updateCpuDevBeanDB: (PE_Sts <> nil)");FPE_Sts=PE_Sts;
	TProject Prj=FPE_Sts.Project;
	TBooleanDArray BeansEnabled=new TBooleanDArray(0);
	{
	    try {
		try {
		    // The not-saved flag, the rename setting and each component's enabled state are kept
		    // so they can be restored.
		    WasPrjNotSaved=Prj.getPrjNotSaved(); WasRenamPrph=FPE_Sts.CnfRenamePeripheries;FPE_Sts.ReloadDeclarationsDisabled=true;
		    BeansEnabled.setLen(Prj.getBeanCount());
		    // disable all components of the project during the update
		    for (Ind=Prj.getBeanCount()  ;Ind>0;) { --Ind; BeansEnabled.a[Ind]=Prj.getBean(Ind).getCompEnabled();Prj.getBean(Ind).setCompEnabled(false);DelphiSystem.Assert(!Prj.getBean(Ind).ScriptCheckingDisabled,"TGatheredCpuDevCompInfo.updateCpuDevBeanDB: not Prj.getBean(Ind).ScriptCheckingDisabled");Prj.getBean(Ind).ScriptCheckingDisabled=true; }
		    // The asserts require that no component or processor already had script checking
		    // disabled, because the finally block re-enables it without condition.
		    for (Ind=Prj.getCpuCount()  ;Ind>0;) {--Ind;DelphiSystem.Assert(!Prj.getCpu(Ind).ScriptCheckingDisabled,"TGatheredCpuDevCompInfo.updateCpuDevBeanDB: not Prj.getCpu(Ind).ScriptCheckingDisabled");Prj.getCpu(Ind).ScriptCheckingDisabled=true; }
		    FPE_Sts.InsideBeanTmgCheck=true;
		    {
			try {
			    {
				FPE_Sts.CnfRenamePeripheries=false;
				FCreateCpuDevBeanDB=true;
				// Forcing FCreateCpuDevBeanDB makes updateAllInfo create processor models and
				// saveCpuDevBeanDBs write files; all loaded databases are unloaded afterwards.
				updateAllInfo(PE_Sts,true,monitor);
				CDB.cdb_unloadAllCpuDevBeanDB();
			    }
			} finally {
			    FPE_Sts.InsideBeanTmgCheck=false;
			    FPE_Sts.ReloadDeclarationsDisabled=false;
			    for (Ind=Prj.getBeanCount();Ind>0;){ --Ind;Prj.getBean(Ind).ScriptCheckingDisabled=false; Prj.getBean(Ind).setCompEnabled(BeansEnabled.a[Ind]); }
			    for (Ind=Prj.getCpuCount () ;Ind>0;){--Ind;Prj.getCpu (Ind).ScriptCheckingDisabled=false; }
			    FPE_Sts.CnfRenamePeripheries=WasRenamPrph;
			    // A project that was saved before is marked saved again, so the update alone does
			    // not leave it modified.
			    if (!WasPrjNotSaved) Prj.setPrjNotSaved(false);
			}
		    }
		} finally {
		    BeansEnabled.Destroy();
		}
	    } catch (Exception Ex) {
		// Any exception is logged to the console and not rethrown.
		PEDebug.printStackTraceForDebug(Ex);
		Utils_Console.logConsoleError_Internal("ERROR: {CDB} "+"Update CDB failed with the following exception: "+Ex.getLocalizedMessage());
	    }
	}
    }
    
    /**
     * Directory prefix for the written .cdb files; paths are built by plain concatenation, so it
     * must end with a separator.
     */
    public StringBuffer SaveSysDir;
    public boolean FSaveEvenIfDisabled;
    public boolean FSaveCDBForExistingCpuDirsOnly;
    /**
     * Number of ordinary components at the start of BeanListWithFamily, before processors are
     * appended.
     */
    public int TrueBeansCount;
    /**
     * Top-level subdirectories of Drivers as returned by getSubDirs; updateBeanDrivers accepts
     * only includes under these.
     */
    public TStringList BeanDriversSubDirs;
    /**
     * Entries "name=family": ordinary components with an empty family first, then processors and
     * clone sources with their family.
     */
    public TStringList BeanListWithFamily;
    public TPE_Sts FPE_Sts;
    /**
     * When true, ready directives become database entries and saveCpuDevBeanDBs writes files.
     */
    public boolean FCreateCpuDevBeanDB;
    public boolean FCreateCpus;
    /**
     * Entries "processor=DB version" with null objects, with "0" for a processor whose model
     * failed.
     */
    public TStringList FCpuBeans_TmpList;
    /**
     * Processor name mapped to a TCpuInfo4CDC snapshot with its visible, hidden and pin
     * peripherals.
     */
    public TStringList FCpusInfo4CDB;
    /**
     * Component name mapped to a TObjectList of TReadyInterfaces, one per driver with
     * readyINTERFACE, still waiting for processBeanReadyInterfaces.
     */
    public TStringList FBeanReadyInterfaces;
    /**
     * Interface name mapped to its TRequiredInterface with its supported components and, once
     * resolved, its processors.
     */
    public TStringList FRequiredInterfaces;
    /**
     * Debug-only set of processors whose own driver names them in readyCPU.
     */
    public TStringList FReadyCpuInCpuDriver;
    /**
     * Sorted processor names, each mapped to a sorted peripheral list whose objects hold
     * "component=mode;" entries; "#~none~#" holds components ready without a peripheral, and a
     * leading backquote marks a hidden peripheral.
     */
    public TStringList FCpuDevCompDB;
    /**
     * Entries "clone=source" with the clone's TSavedCpuDescr as object; clones have no database of
     * their own.
     */
    public TStringList FClonedCpuComps;
}
