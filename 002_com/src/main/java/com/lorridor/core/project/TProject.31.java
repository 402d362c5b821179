package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.compiler.PE_Compiler;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TConfiguration;
import com.lorridor.core.components.TProgram;
import com.lorridor.core.components.TUserProgram;
import com.lorridor.core.cpu.CDB;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpu.TUnsupportedCpu;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.CpuItems;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;

public class TProject extends IPEProject{



	public TObjectList[] PrjList;
	public TPE_Sts FPE_Sts;


    protected TCpu FMainCpu;

public int unSafe_AutoConnect( StringBuffer Param){

  int Result=0;
  String BeanID="";
  String PeripheralName="";
  TCompnt                    Bean;
  PEtypes.TAutoConnectResult AutoConnectRes;

  Result=0;
  // Param is a comma list: item 1 is the component number, item 2 an optional peripheral name.
  BeanID         = Utils.itemFromCList(Param.toString(),1,true);
  PeripheralName = Utils.itemFromCList(Param.toString(),2,true);

  Bean = findBean( SysUtils.StrToInt(BeanID) );
  if(Bean != null){

     if(PeripheralName.length()==0){

       AutoConnectRes = Bean.autoconnect( null , false , false ,
                                          true ,null,
                                          null );

       // retry with looser options while error flag 0x40 remains set
       if(0 != (0x40 & Bean. CompErrors)){
          AutoConnectRes = Bean.autoconnect( null , false , true ,
                                          true ,null,
                                          null );
        }
        if(0 != (0x40 & Bean. CompErrors)){
          AutoConnectRes = Bean.autoconnect( null , true , true ,
                                          true ,null,
                                          null );
        }




     }
     else{
        AutoConnectRes = autoconnectBean( Bean, PeripheralName, "", false);

        // This fallback's own result is discarded, so the reported result stays that of the
        // named-peripheral attempt.
        if(AutoConnectRes == PEtypes.TAutoConnectResult.acrNONE || AutoConnectRes==PEtypes.TAutoConnectResult.acrERROR){
          if(Config.CnfAutoConnectBean ){
            autoconnectBean( Bean, "", "" , false);
          }
        }
     }

     // The change is recorded whenever the component exists, whatever the autoconnect outcome.
     prjChanged( "Autoconnect component \"" + Bean.getCompName() + "\" to the Target CPU");
     // Result is 0 only when no component has that number; otherwise it is the autoconnect
     // result's ordinal plus one.
     Result=AutoConnectRes.ordinal()+1;


 }

  return Result;
}





/**
 * PrjList is indexed by TNodeType ordinal, so it needs one list per node type.
 */
public TObjectList getFCnfgList    (){return (PrjList[Cnfgrtns.TNodeType.ntCONFIG.ordinal()]);};
public TObjectList getFCpuList     (){return (PrjList[Cnfgrtns.TNodeType.ntCPU.ordinal()]);};
public TObjectList getFBeanList    (){return (PrjList[Cnfgrtns.TNodeType.ntBEAN.ordinal()]);};
public TObjectList getFUsrProgList (){return (PrjList[Cnfgrtns.TNodeType.ntUSR_PROG.ordinal()]);};
public TObjectList getFGenProgList (){return (PrjList[Cnfgrtns.TNodeType.ntGEN_PROG.ordinal()]);};
public TObjectList getFExtProgList (){return (PrjList[Cnfgrtns.TNodeType.ntEXTERN_PROG.ordinal()]);};
public TObjectList getFBeanProgList(){return (PrjList[Cnfgrtns.TNodeType.ntBEAN_PROG.ordinal()]);};
public TObjectList getFDocsList    (){return (PrjList[Cnfgrtns.TNodeType.ntDOC.ordinal()]);};
public TObjectList getFUserFldrList(){return (PrjList[Cnfgrtns.TNodeType.ntFOLDER.ordinal()]);};



public boolean isHWautotestEnabled(){
  boolean Result=false;

  Result=FPE_Sts.autoTestCommonSettings.TestMethodCalls;
  return Result;
}

public void setDeviceInitializationMode( boolean McuInit   ) {
    int Ind = 0;
    TStringList StrList=null;
    boolean WasMcuInit;

    WasMcuInit=FPE_Sts.McuInit;
    FPE_Sts. McuInit       = McuInit;
    if (McuInit){
      FPE_Sts.UserInterface = PEtypes.TUserInterface.uiMCU_INITIALIZATION;
    } else {
      FPE_Sts.UserInterface = PEtypes.TUserInterface.uiCLASSIC;
    }
    // When leaving MCU-init mode, any "never overwrite" setting for user modules is raised to
    // "smart".
    if(WasMcuInit)
       if(!FPE_Sts. McuInit  ) {
         {
           if (FPE_Sts.MainModuleUpdate==Types.TOverWriteUserModules.oweNEVER)
                FPE_Sts.MainModuleUpdate=Types.TOverWriteUserModules.oweSMART;
         }
         {
           if (FPE_Sts.EventModulesUpdate==Types.TOverWriteUserModules.oweNEVER)
                FPE_Sts.EventModulesUpdate=Types.TOverWriteUserModules.oweSMART;
         }
         {
           if (FPE_Sts.OtherUserModulesUpdate==Types.TOverWriteUserModules.oweNEVER)
                FPE_Sts.OtherUserModulesUpdate=Types.TOverWriteUserModules.oweSMART;
         }
         // invalidate all component names first, then let each one pick a fresh name
         TCompnt Bean=null;
         while(null!=(Bean=getNextCompnt(Bean))){
           Bean.set_CompName("PE__invalid__bean__name__");
         }
         Bean=null;
         while(null!=(Bean=getNextCompnt(Bean))){
           Bean.do_initName();
         }
       }
    // The beans-only flag is set before the unload, so the device databases are reloaded under the
    // new mode.
    CDB.CDB_InitBeansOnly=McuInit;
    CDB.cdb_unloadAllCpuDevBeanDB();
    if (McuInit){
      proceedMcuInitGarbageCollector();
      Ind = getCpuCount();
      while(Ind-->0){
        // Unsupported CPUs keep their properties as they are but still get default names.
        if (!(getCpu(Ind) instanceof TUnsupportedCpu)){
           CpuItems.reorganizeCpuPropertiesForMcuInit(getCpu(Ind).PropList);
        }
        getCpu(Ind).setDefaultNames(true);
      }
    }
   autoSelLanguageCompiler();
    if (McuInit && FPE_Sts.TgtCpu != null ){
      if(FPE_Sts.DestLanguageDesc!=null){
        StrList = PE_Compiler.getCorrectCompilers(
                              FPE_Sts.DestLanguageDesc.DefineSym.toString() ,
                              FPE_Sts.TgtCpu.Family.toString(),
                              FPE_Sts.TgtCpu.getCompilerTypes());
      }else {
        // With no language description the list is empty, which forces the ANSI C fallback below.
        StrList = new TStringList();
      }
      // When no compiler fits the language and CPU, generation drops to ANSI C and the compiler is
      // chosen again.
      if ( StrList.count() == 0 && FPE_Sts.McuInitOptions.GenFileType != PEtypes.TMcuInitOpt_GenFileType.gftANSIC ){
        FPE_Sts.McuInitOptions.GenFileType = PEtypes.TMcuInitOpt_GenFileType.gftANSIC;
        autoSelLanguageCompiler();
        if(FPE_Sts.TgtCpu!=null)
             FPE_Sts.TgtCpu.invalidateMacroDefines(false);
      }
      StrList.Destroy();
    }

    if( FPE_Sts.TgtCpu!=null){
        FPE_Sts.TgtCpu.deleteAllMemoryUsers();
    }

    setActiveCpu( false ,
                 false );

    check();

};

public void proceedMcuInitGarbageCollector() {
  int Ind=getFUsrProgList().count();
  // Walks from the end, so removing the current entry does not shift entries still to visit.
  while(--Ind>=0){
    TProgram Prog=(TProgram)getFUsrProgList().get(Ind);
    // User programs are always removed; other programs only when disabled.
    if(Prog instanceof TUserProgram){
      deletePrjItemAndFree(Prog);
    }
    else{
      if(!Prog.getProgEnabled()){
        deletePrjItemAndFree(Prog);
      }
    }
  }
}
/**
 * Returns the number of a CPU whose type and "CPU" variant match, ignoring case; the main CPU is
 * checked first.
 */
public long isCPUBeanInProject( String CPUBeanName,String Variant, SYSTEM_PBOOLEAN IsVariantCorrect){
  long Result = 0;
  int i = 0;
  int j = 0;
  TInspItem Itm=null;
  TConfiguration Configuration=null;
  boolean FoundDebug = false;
  Result = -1;
  long AltID = -1;
  IsVariantCorrect.val=false;
  updateActiveConfiguration();
  // Without a CPU list the result is -1 and the variant flag stays false.
  if(getFCpuList() == null){ return(Result);}
  if(FMainCpu!=null){
    if(FMainCpu.getCompType().equalsIgnoreCase(CPUBeanName)){

      Itm = FMainCpu.PropList.findBySymbol("CPU");
      if(Itm!= null){
        if(Itm.getTextValue().equalsIgnoreCase(Variant)){
          Result = FMainCpu.CompNumb;
          IsVariantCorrect.val = true;
          return(Result);
        }
      }
    }
  }
  for(i=0 ; i <= getFCpuList().count() - 1;i++ ){
    if(((TCpu)getFCpuList().get(i)).getCompType().equalsIgnoreCase(CPUBeanName)){
      // AltID ends as the last CPU of matching type, returned when no variant matches.
      AltID = ((TCompnt)getFCpuList().get(i)).CompNumb;
      Itm = ((TCompnt)getFCpuList().get(i)).PropList.findBySymbol("CPU");
      if(Itm!= null){
      	
      	if(Itm.getTextValue().equalsIgnoreCase(Variant)){
           Result = ((TCompnt)getFCpuList().get(i)).CompNumb;
           IsVariantCorrect.val = true;

           FoundDebug = false;
           for( j = getCnfgCount() - 1 ; j >= 0  ;j-- ){
             Configuration = getCnfg(j);
             // Matches configurations whose name contains "DEBUG" in any case.
             if(1+SysUtils.UpperCase(Configuration.getNodeName()).indexOf("DEBUG") > 0){
               if ((Configuration).TgtCpuNumbId == Result){
                  FoundDebug = true;
                  break;
               }
             }
           }
           // With no configurations at all, the first variant match wins.
           if (getCnfgCount()==0)break;
           // Without a DEBUG configuration using it, the scan goes on, so a later matching CPU
           // replaces this one.
           if (FoundDebug)break;
        }
      }
    }
  }

  if(Result == -1){
    Result = AltID;
  }

return(Result);}


public void importFromQuickStart_removeCCommentAndTrim( StringBuffer LineStr){
int CB, CE;

        while(true  ) {
        // CB and CE are 1-based, and 0 means not found.
        CB = 1+LineStr.indexOf("/*");
        CE = 1+LineStr.indexOf("*/");
        if(!(CB > 0 && CE > CB))break;
          SYSTEM.Delete(LineStr,CB,CE-CB+2);
        };
          String trimmedStr=SysUtils.Trim( LineStr.toString() );
          LineStr.setLength(0);          LineStr.append(trimmedStr);
}

public void importFromQuickStart_runCHG(TCompnt Bean, TMP_Bindings PrgDefines){
String RelFileName;
TMacroProcessor MP;
TMacroProcParam MPP;

  assert(Bean!=null);
  // The script must be "<component subdirectory><type>_QS.chg".
  RelFileName = Bean.getComponentSubDirectory() + Bean.getCompType()+"_QS." + "chg";
  if(!Idea2Text.sysfile_Exists(FPE_Sts,RelFileName)   ) {
    throw ExceptionDelphi.Create( "Internal error: file not found: "+RelFileName) ;
  };
  MP = FPE_Sts.MP;
    MPP = new TMacroProcParam( PEtypes.TExecutingScriptType.estCHG);
    try{
      Bean.updatePrgDefines( false );
      MP.PrgDefines.addDefines( PrgDefines );

      MPP.RelSysFileName.setLength(0);  MPP.RelSysFileName.append(RelFileName);
      MPP.SetSection = false;
      MPP.Implment = new TStringList();
      MPP.ErrorOwnerName.setLength(0);  MPP.ErrorOwnerName.append(Bean.getCompType()+"_QS." + "chg");
      MPP.comp = Bean;
      MPP.AllowDefineGlobalSymbols = true;
      MP.DriverExtension.setLength(0); MP.DriverExtension.append("chg");
      Bean.assignPrgDefinesToMacroProcessor( MP );
      MP.convertSrc( MPP);
      // Local defines are cleared only when convertSrc returns normally.
      MP.clearLocalDefines();

    } finally{
      // Runs even if convertSrc throws, so the component's macro defines are always invalidated
      // and MPP freed.
      Bean.invalidateMacroDefines( false );
      if (MPP.Implment!=null)
        MPP.Implment.Destroy();
      MPP.Destroy();
      };
}

}
