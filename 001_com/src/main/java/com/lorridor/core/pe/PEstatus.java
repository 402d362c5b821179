/*
 * Builds and tears down the TPE_Sts status record that holds a run's settings, device connections,
 * name lists and temporary output directory. createPE_Status allocates the record, fills in
 * defaults and creates every owned helper object. freePE_status releases those same objects,
 * deletes the temporary files and then the temporary directory. Code that reads or changes the
 * record in between relies on these owned lists and helpers being in place. main, and
 * initializeModule through it, runs only on its first call and starts the runtime and core modules
 * this code depends on, in a fixed order.
 */
package com.lorridor.core.pe;

import com.lorridor.core.shared.Utils_Files;
import com.lorridor.runtime.system.SysUtils;

public class PEstatus {


   /**
    * Set by main on its first call, so any later call to main or initializeModule returns at once
    * and dependent modules are not started twice.
    */
   static boolean PEstatus_loaded = false;


/**
 * 2 * 1024 = 2048, the size given to the ImageIndexes array in createPE_Status.
 */
public static final int IMAGE_INDEX_ARR_SIZE=2*1024;

/**
 * Returns null only when constructing the TPE_Sts record throws OutOfMemoryError, so callers must
 * check for null before use; any other failure while setting fields propagates to the caller.
 */
public static com.lorridor.core.pe.TPE_Sts createPE_Status(
) {
    
    com.lorridor.core.pe.TPE_Sts Result;
    // Holds Utils_Files.TempDir so it can be passed as a String when the per-run temporary
    // subdirectory name is built.
    StringBuffer TempPath = new StringBuffer();
    
    Result = null;
    // Only OutOfMemoryError is caught here; exceptions from any later step are not caught in this
    // method.
    try {
        Result = new com.lorridor.core.pe.TPE_Sts(false);
    } catch (OutOfMemoryError e) {
        Result = null;
    }
    // Stops before any field is touched, because every following step dereferences Result.
    if (Result == null) return Result;
    Result.PackageFilter = new com.lorridor.core.pe.TPackageFilter();
    /// Initialize the update status of all modules
    /// Main modules are updated in a smart way by default
    Result.MainModuleUpdate = com.lorridor.core.defs.Types.TOverWriteUserModules.oweSMART;
    Result.EventModulesUpdate = com.lorridor.core.defs.Types.TOverWriteUserModules.oweSMART;
    Result.OtherUserModulesUpdate = com.lorridor.core.defs.Types.TOverWriteUserModules.oweSMART;
    Result.UpdateUserModuleIncludes = true;
    Result.GenerateISRs = false;
    Result.DeleteUnusedEvents = true;
    /// MCUinit generation options
    Result.McuInitOptions.GenOptions = 126;
    // GenModuleName is not created in this method, so it must already be non-null after the
    // TPE_Sts constructor; clearing the length and appending replaces its contents in place.
    Result.McuInitOptions.GenModuleName.setLength(0);
    Result.McuInitOptions.GenModuleName.append("MCUinit");
    Result.McuInitOptions.ShowGeneratedSources = true;
    /// Create all device lists
    Result.VCC_device = new com.lorridor.core.cpu.TCpuOtherConnections(com.lorridor.core.components.CompClsReg.getCompName(com.lorridor.core.components.CompClsReg.TCompEnum.devVCC), Result);
    Result.GND_device = new com.lorridor.core.cpu.TCpuOtherConnections(com.lorridor.core.components.CompClsReg.getCompName(com.lorridor.core.components.CompClsReg.TCompEnum.devGND), Result);
    Result.NIC_device = new com.lorridor.core.cpu.TCpuOtherConnections(com.lorridor.core.components.CompClsReg.getCompName(com.lorridor.core.components.CompClsReg.TCompEnum.devNIC), Result);
    Result.ADR_bus = new com.lorridor.core.cpu.TCpuOtherConnections(com.lorridor.core.components.CompClsReg.getCompName(com.lorridor.core.components.CompClsReg.TCompEnum.devADDR_BUS), Result);
    Result.DATA_bus = new com.lorridor.core.cpu.TCpuOtherConnections(com.lorridor.core.components.CompClsReg.getCompName(com.lorridor.core.components.CompClsReg.TCompEnum.devDATA_BUS), Result);
    Result.ADR_DATA_bus = new com.lorridor.core.cpu.TCpuOtherConnections(com.lorridor.core.components.CompClsReg.getCompName(com.lorridor.core.components.CompClsReg.TCompEnum.devADR_DAT_BUS), Result);
    Result.CHIP_select = new com.lorridor.core.cpu.TCpuOtherConnections(com.lorridor.core.components.CompClsReg.getCompName(com.lorridor.core.components.CompClsReg.TCompEnum.devCHIP_SEL), Result);
    Result.CONTROL_bus = new com.lorridor.core.cpu.TCpuOtherConnections(com.lorridor.core.components.CompClsReg.getCompName(com.lorridor.core.components.CompClsReg.TCompEnum.devCTRL_BUS), Result);
    Result.USER_device = new com.lorridor.core.cpu.TCpuOtherConnections(com.lorridor.core.components.CompClsReg.getCompName(com.lorridor.core.components.CompClsReg.TCompEnum.devUSER), Result);
    Result.OTHER_device = new com.lorridor.core.cpu.TCpuOtherConnections(com.lorridor.core.components.CompClsReg.getCompName(com.lorridor.core.components.CompClsReg.TCompEnum.devOTHER), Result);
    // freePE_status destroys devices only by walking this list, so a new device field must also be
    // added here or it will not be destroyed.
    Result.signalDeviceList = new java.util.ArrayList<com.lorridor.core.cpu.TCpuOtherConnections>();
    Result.signalDeviceList.add(Result.VCC_device);
    Result.signalDeviceList.add(Result.GND_device);
    Result.signalDeviceList.add(Result.NIC_device);
    Result.signalDeviceList.add(Result.ADR_bus);
    Result.signalDeviceList.add(Result.DATA_bus);
    Result.signalDeviceList.add(Result.ADR_DATA_bus);
    Result.signalDeviceList.add(Result.CHIP_select);
    Result.signalDeviceList.add(Result.CONTROL_bus);
    Result.signalDeviceList.add(Result.USER_device);
    Result.signalDeviceList.add(Result.OTHER_device);
    Result.ChgResultDummyFile = new com.lorridor.runtime.classes.TStringList();
    Result.GlobalScriptCheckingDisabled = false;
    Result.Ts2AndRgiDisabled = false;
    Result.LoadingTemplateState = false;
    Result.InsideAppTmgCheck = false;
    Result.InsideBeanTmgCheck = false;
    Result.InsideMainChecking = false;
    Result.BeanCreating = false;
    Result.BeanStateLoading = false;
    Result.InsideUnuseAllRes = false;
    Result.InsideCheckAllMemoryUsers = false;
    Result.ProjectCompNumb = 1;
    Result.CompTesting = com.lorridor.core.pe.PEtypes.TCompTesting.ctNONE;
    // Sorted with duplicates accepted, so the same device name may appear more than once and stays
    // in sorted position.
    Result.DeviceNames = new com.lorridor.runtime.classes.TStringList(0);
    Result.DeviceNames.setSorted(true);
    Result.DeviceNames.duplicates = com.lorridor.runtime.classes.Classes.TDuplicates.dupAccept;
    Result.AllDeviceNames = new com.lorridor.runtime.classes.TStringList(2);
    Result.AllDeviceNames.setSorted(true);
    Result.AllDeviceNames.duplicates = com.lorridor.runtime.classes.Classes.TDuplicates.dupAccept;
    Result.PeslModules = new com.lorridor.runtime.classes.TStringList(0);
    Result.PeslModules.setSorted(true);
    // Under PEDebug.isFSLdebug a duplicate module name is handled under the dupError policy; in
    // other runs the duplicate is ignored and the list keeps a single entry.
    if (com.lorridor.core.internal.PEDebug.isFSLdebug()) {
      Result.PeslModules.duplicates = com.lorridor.runtime.classes.Classes.TDuplicates.dupError;
    } else {
      Result.PeslModules.duplicates = com.lorridor.runtime.classes.Classes.TDuplicates.dupIgnore;
    } 
    // A plain map; freePE_status only drops the reference and does not destroy its values.
    Result.handlerRoutines = new java.util.HashMap<String, HandlerInfo>();
    Result.Interfaces = new com.lorridor.runtime.classes.TStringList();
    Result.Interfaces.setSorted(true);
    // Interfaces uses the dupError policy in every run, unlike PeslModules.
    Result.Interfaces.duplicates = com.lorridor.runtime.classes.Classes.TDuplicates.dupError;
    Result.InterruptServices = new com.lorridor.runtime.classes.TStringList(0);
    Result.InterruptServices.setSorted(true);
    Result.InterruptServices.duplicates = com.lorridor.runtime.classes.Classes.TDuplicates.dupAccept;
    Result.Identifiers = new com.lorridor.runtime.classes.TStringList(0);
    Result.Identifiers.setSorted(true);
    Result.Identifiers.duplicates = com.lorridor.runtime.classes.Classes.TDuplicates.dupAccept;
    Result.SignalNames = new com.lorridor.runtime.classes.TStringList(0);
    Result.SignalNames.setSorted(true);
    Result.SignalNames.duplicates = com.lorridor.runtime.classes.Classes.TDuplicates.dupAccept;
    Result.TempGeneratedFiles = new com.lorridor.runtime.classes.TStringList(0);
    Result.TempGeneratedFiles.setSorted(true);
    // dupIgnore keeps a file that is registered twice as one entry, so freePE_status deletes it
    // once.
    Result.TempGeneratedFiles.duplicates = com.lorridor.runtime.classes.Classes.TDuplicates.dupIgnore;
    Result.Insp_LocalChange = false;
    Result.Insp_UserReadOnly_StoredInState = false;
    Result.Insp_CopyingCpuBeanStateToAnotherCpu = false;
    Result.Insp_DontLoadReadOnlyItemState = false;
    Result.Insp_DontLoadUnVisibleItemState = false;
    Result.Insp_SaveState_OnlyEnabledItems = false;
    Result.Insp_DisableErrorGrupAutoExpand = false;
    Result.Insp_DefineVersionSpecificSymbols = true;
    Result.BeanItems_TypesFiles = new com.lorridor.runtime.classes.TStringList();
    Result.BeanItems_TypesFiles.setSorted(true);
    Result.BeanItems_TypesFiles.duplicates = com.lorridor.runtime.classes.Classes.TDuplicates.dupError;
    Result.HistItem_Histories = new com.lorridor.runtime.classes.TStringList();
    Result.HistItem_Histories.setSorted(true);
    Result.HistItem_Histories.duplicates = com.lorridor.runtime.classes.Classes.TDuplicates.dupError;
    // The global item list gets a back reference to the record, and its ItemNameIdent buffer is
    // replaced with "GlobalItem".
    Result.BeanItems_GlobalItemList = new com.lorridor.core.inspector.TInspList(Result);
    Result.BeanItems_GlobalItemList.ItemNameIdent.setLength(0);
    Result.BeanItems_GlobalItemList.ItemNameIdent.append("GlobalItem");
    // Created with IMAGE_INDEX_ARR_SIZE entries, that is 2048.
    Result.ImageIndexes = new com.lorridor.core.pe.TImgIndxsArr(IMAGE_INDEX_ARR_SIZE);
    Result.MP = new com.lorridor.core.macrolanguage.TMacroProcessor(Result);
    /// Refresh the assembly data format options
    Result.CurAsmAddrFormat = com.lorridor.core.pe.PEtypes.TNumberFormat.nfHEX;
    Result.CurAsmDataFormat = com.lorridor.core.pe.PEtypes.TNumberFormat.nfDEC;
    Result.CurAsmBitsFormat = com.lorridor.core.pe.PEtypes.TNumberFormat.nfBIN;
    Result.CurHighNumFormat = com.lorridor.core.pe.PEtypes.TNumberFormat.nfDEC;
    // Directory defaults are relative paths with Windows-style backslashes and a trailing
    // separator; the driver directory goes one level up to reach Generated_Code.
    Result.EcliClient_GeneratedCodeDir.setLength(0);
    Result.EcliClient_GeneratedCodeDir.append("Generated_Code\\");
    Result.EcliClient_ProjectSettingsDir.setLength(0);
    Result.EcliClient_ProjectSettingsDir.append("Project_Settings\\");
    Result.RelDestEvntDirectory.setLength(0);
    Result.RelDestEvntDirectory.append("Sources\\");
    Result.RelDestDocuDirectory.setLength(0);
    Result.RelDestDocuDirectory.append("Documentation\\");
    Result.RelDestDrivDirectory.setLength(0);
    Result.RelDestDrivDirectory.append("..\\Generated_Code\\");
    TempPath.setLength(0);
    TempPath.append(Utils_Files.TempDir);
    Result.DestTempDirectory.setLength(0);
    // The temporary directory name comes from SysUtils.getTmpSubDirName with the system temp path
    // and the "PEE" argument; freePE_status later deletes the files found under it and removes it.
    Result.DestTempDirectory.append(SysUtils.getTmpSubDirName(TempPath.toString(), "PEE"));
    Result.Progs_GlobalProgNumb = 1;
    Result.ErrAdapter = new com.lorridor.core.pe.TErrorAdapter(Result);
    Result.Project = null;
    Result.genUsedScriptFiles = new java.util.HashMap<String, Long>();
    Result.GenSharedModuleList = new com.lorridor.runtime.classes.TStringList();
    Result.GenExtraFileList = new com.lorridor.runtime.classes.TStringList();
    // TypeSpecList is sorted with the dupError policy and is freed together with Interfaces in
    // freePE_status.
    Result.TypeSpecList = new com.lorridor.runtime.classes.TStringList(0);
    Result.TypeSpecList.setSorted(true);
    Result.TypeSpecList.duplicates = com.lorridor.runtime.classes.Classes.TDuplicates.dupError;
    Result.AllPrjCmp_AskShowDifferencs = true;
    return Result;
  }

//------------------------------------------------------------------------------
public static void freePE_status(
   com.lorridor.core.pe.TPE_Sts PE_Status){
 int Ind;
 com.lorridor.runtime.classes.TStringList FileList;

 Ind = 0;
 FileList = null;
 // A null record is ignored.
 if(PE_Status == null) return;
  // Setting Destroying before anything is freed makes a second call, or a call reached during this
  // teardown, return without freeing anything twice.
  if(PE_Status.Destroying) return;
 PE_Status.Destroying = true;
 /// Free all device lists
 if(PE_Status.signalDeviceList != null) {
  // Each device is destroyed before the list that holds it is dropped.
  for(com.lorridor.core.cpu.TCpuOtherConnections signalDevice : PE_Status.signalDeviceList) {
    // Each device is destroyed through the list; the individual device fields such as VCC_device
    // are left pointing at the destroyed objects.
    signalDevice.Destroy();
  }
  PE_Status.signalDeviceList = null;
}
 // Each owned object is passed to DestroyNotNil and its field is then set to null, so later code
 // sees null rather than a destroyed object.
 com.lorridor.runtime.system.SysUtils.DestroyNotNil(PE_Status.ChgResultDummyFile);
 PE_Status.ChgResultDummyFile = null;
 com.lorridor.runtime.system.SysUtils.DestroyNotNil(PE_Status.BeanItems_TypesFiles);
 PE_Status.BeanItems_TypesFiles = null;
 com.lorridor.runtime.system.SysUtils.DestroyNotNil(PE_Status.HistItem_Histories);
 PE_Status.HistItem_Histories = null;
 com.lorridor.runtime.system.SysUtils.DestroyNotNil(PE_Status.BeanItems_GlobalItemList);
 PE_Status.BeanItems_GlobalItemList = null;
 if(PE_Status.ImageIndexes != null) {
  PE_Status.ImageIndexes.Destroy();
  PE_Status.ImageIndexes = null;
}
 /// Free other things
 com.lorridor.runtime.system.SysUtils.DestroyNotNil(PE_Status.MP);
 PE_Status.MP = null;
 com.lorridor.runtime.system.SysUtils.DestroyNotNil(PE_Status.AllDeviceNames);
 PE_Status.AllDeviceNames = null;
 com.lorridor.runtime.system.SysUtils.DestroyNotNil(PE_Status.DeviceNames);
 PE_Status.DeviceNames = null;
 com.lorridor.runtime.system.SysUtils.DestroyNotNil(PE_Status.PeslModules);
 PE_Status.PeslModules = null;
 // handlerRoutines and genUsedScriptFiles are plain maps and are only dereferenced.
 PE_Status.handlerRoutines = null;
 com.lorridor.runtime.system.SysUtils.DestroyNotNil(PE_Status.SignalNames);
 PE_Status.SignalNames = null;
 {
    // The list is handed over by reference through a SYSTEM_PPOINTER, and the field is then set to
    // the wrapper's val, so it takes whatever value freeStringsWithObjects leaves there.
    com.lorridor.runtime.classes.TStringList interfacesRef_0 = PE_Status.Interfaces;mhc.runtime.pas.SYSTEM_PPOINTER interfacesPtr_0 = new mhc.runtime.pas.SYSTEM_PPOINTER(interfacesRef_0);com.lorridor.core.shared.Utils_Mem.freeStringsWithObjects(interfacesPtr_0);PE_Status.Interfaces = (com.lorridor.runtime.classes.TStringList)interfacesPtr_0.val;
    com.lorridor.runtime.classes.TStringList typeSpecListRef_0 = PE_Status.TypeSpecList;mhc.runtime.pas.SYSTEM_PPOINTER typeSpecListPtr_0 = new mhc.runtime.pas.SYSTEM_PPOINTER(typeSpecListRef_0);com.lorridor.core.shared.Utils_Mem.freeStringsWithObjects(typeSpecListPtr_0);PE_Status.TypeSpecList = (com.lorridor.runtime.classes.TStringList)typeSpecListPtr_0.val;
  } 
  com.lorridor.runtime.system.SysUtils.DestroyNotNil(PE_Status.InterruptServices);
 PE_Status.InterruptServices = null;
 com.lorridor.runtime.system.SysUtils.DestroyNotNil(PE_Status.Identifiers);
 PE_Status.Identifiers = null;
 /// Delete the temporary generated files
 Ind = PE_Status.TempGeneratedFiles.count();
 while(Ind > 0) {
  Ind = Ind - 1;
  com.lorridor.runtime.system.SysUtils.DeleteFile(PE_Status.TempGeneratedFiles.get(Ind));
} 
 com.lorridor.runtime.system.SysUtils.DestroyNotNil(PE_Status.TempGeneratedFiles);
 PE_Status.TempGeneratedFiles = null;
 com.lorridor.runtime.system.SysUtils.DestroyNotNil(PE_Status.ErrAdapter);
 PE_Status.ErrAdapter = null;
 com.lorridor.runtime.system.SysUtils.DestroyNotNil(PE_Status.Project);
 PE_Status.Project = null;
 PE_Status.genUsedScriptFiles = null;
 {
    // GenEventModules and GenEventsLost are not created by createPE_Status but are released here
    // in the same way as Interfaces.
    com.lorridor.runtime.classes.TStringList genEventModulesRef_0 = PE_Status.GenEventModules;mhc.runtime.pas.SYSTEM_PPOINTER genEventModulesPtr_0 = new mhc.runtime.pas.SYSTEM_PPOINTER(genEventModulesRef_0);com.lorridor.core.shared.Utils_Mem.freeStringsWithObjects(genEventModulesPtr_0);PE_Status.GenEventModules = (com.lorridor.runtime.classes.TStringList)genEventModulesPtr_0.val;
    com.lorridor.runtime.classes.TStringList genEventsLostRef_0 = PE_Status.GenEventsLost;mhc.runtime.pas.SYSTEM_PPOINTER genEventsLostPtr_0 = new mhc.runtime.pas.SYSTEM_PPOINTER(genEventsLostRef_0);com.lorridor.core.shared.Utils_Mem.freeStringsWithObjects(genEventsLostPtr_0);PE_Status.GenEventsLost = (com.lorridor.runtime.classes.TStringList)genEventsLostPtr_0.val;
  } 
  com.lorridor.runtime.system.SysUtils.DestroyNotNil(PE_Status.GenSharedModuleList);
 PE_Status.GenSharedModuleList = null;
 com.lorridor.runtime.system.SysUtils.DestroyNotNil(PE_Status.GenExtraFileList);
 PE_Status.GenExtraFileList = null;
 com.lorridor.runtime.system.SysUtils.DestroyNotNil(PE_Status.GenAllModules);
 PE_Status.GenAllModules = null;
 com.lorridor.runtime.system.SysUtils.DestroyNotNil(PE_Status.GenUserModules);
 PE_Status.GenUserModules = null;
 com.lorridor.runtime.system.SysUtils.DestroyNotNil(PE_Status.GenBeanModules);
 PE_Status.GenBeanModules = null;
 {
    com.lorridor.runtime.classes.TStringList genUserModuleSmartChangesDescrRef_0 = PE_Status.GenUserModuleSmartChangesDescr;mhc.runtime.pas.SYSTEM_PPOINTER genUserModuleSmartChangesDescrPtr_0 = new mhc.runtime.pas.SYSTEM_PPOINTER(genUserModuleSmartChangesDescrRef_0);com.lorridor.core.shared.Utils_Mem.freeStringsWithObjects(genUserModuleSmartChangesDescrPtr_0);PE_Status.GenUserModuleSmartChangesDescr = (com.lorridor.runtime.classes.TStringList)genUserModuleSmartChangesDescrPtr_0.val;
  } 
  com.lorridor.runtime.system.SysUtils.DestroyNotNil(PE_Status.McuInitUsageInfoList);
 PE_Status.McuInitUsageInfoList = null;
 /// Free filter for files and packages
 com.lorridor.runtime.system.SysUtils.DestroyNotNil(PE_Status.PackageFilter);
 PE_Status.PackageFilter = null;
 /// Free main temporary directory
 try{
  FileList = new com.lorridor.runtime.classes.TStringList();
  // The search covers DestTempDirectory with the pattern "**\*.*" and the mask 63, and the found
  // paths are collected into FileList.
  com.lorridor.core.shared.Idea2Text.findAllFilesOnDisk(new StringBuffer().append(PE_Status.DestTempDirectory).append("**\\*.*"), 63, false, FileList);
  Ind = FileList.count();
  while(Ind > 0) {
    Ind = Ind - 1;
    com.lorridor.runtime.system.SysUtils.DeleteFile(FileList.get(Ind));
  } 
  FileList.Destroy();
}catch(Exception _e){
    if (com.lorridor.core.internal.PEDebug.isFSLdebug()) _e.printStackTrace();
}
 // The trailing backslash is stripped before RemoveDir is called, and the directory is removed
 // only after its files have been deleted.
 String trimmedTempDir = com.lorridor.runtime.system.SysUtils.ExcludeTrailingBackslash(PE_Status.DestTempDirectory.toString());
 PE_Status.DestTempDirectory.setLength(0);
 PE_Status.DestTempDirectory.append(trimmedTempDir);
 com.lorridor.runtime.system.SysUtils.RemoveDir(PE_Status.DestTempDirectory.toString());
 /// Files that are defined to be always ignored during the project component comparison
 {
    // AllPrjCmp_IgnoreFiles holds file entries that are always ignored during project component
    // comparison and is freed the same way as Interfaces.
    com.lorridor.runtime.classes.TStringList allPrjCmpIgnoreFilesRef_0 = PE_Status.AllPrjCmp_IgnoreFiles;mhc.runtime.pas.SYSTEM_PPOINTER allPrjCmpIgnoreFilesPtr_0 = new mhc.runtime.pas.SYSTEM_PPOINTER(allPrjCmpIgnoreFilesRef_0);com.lorridor.core.shared.Utils_Mem.freeStringsWithObjects(allPrjCmpIgnoreFilesPtr_0);PE_Status.AllPrjCmp_IgnoreFiles = (com.lorridor.runtime.classes.TStringList)allPrjCmpIgnoreFilesPtr_0.val;
  } 
  com.lorridor.runtime.system.SysUtils.DestroyNotNil(PE_Status.AllPrjCmp_IgnoreLines);
 PE_Status.AllPrjCmp_IgnoreLines = null;
 // This only clears the parameter; the caller still holds its reference to the emptied record.
 PE_Status = null;
  
}

    

/**
 * Both module hooks are empty, so initialization and finalization do no work here.
 */
static public void PEstatus_initialization() {
 }
    
static public void PEstatus_finalization(){
}

/**
 * Same as main: initializes the module on the first call.
 */
public static void initializeModule() {
    main(new String[0]);
}

public static void main(String[] args) {
    // The flag is set before any dependency starts, so a dependency that calls back into
    // PEstatus.main returns at once.
    if (PEstatus_loaded) return;
    PEstatus_loaded=true;
    // The runtime system and class modules are started first, then the core modules, each
    // receiving the same args.
    mhc.runtime.pas.SYSTEM.main(args);
    com.lorridor.runtime.classes.Classes.main(args);
    com.lorridor.runtime.system.Utils_System.main(args);
    com.lorridor.core.pe.PEtypes.main(args);
    com.lorridor.runtime.system.SysUtils.main(args);
    com.lorridor.core.pe.Config.main(args);
    com.lorridor.core.macrolanguage.Macros.main(args);
    com.lorridor.core.pe.ErrorAdapter.main(args);
    com.lorridor.core.components.Cmpnts.main(args);
    com.lorridor.core.components.CompClsReg.main(args);
    com.lorridor.core.cpu.CpuCnct.main(args);
    com.lorridor.core.shared.Idea2Text.main(args);
    com.lorridor.core.pe.FilePackages.main(args);
    com.lorridor.core.pe.Utils.main(args);
    com.lorridor.core.shared.Utils_StrList.main(args);
    com.lorridor.core.shared.Utils_Mem.main(args);
    com.lorridor.core.shared.Utils_Files.main(args);
    com.lorridor.core.inspector.Insp.main(args);
}

}
