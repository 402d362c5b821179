package com.lorridor.core.macrolanguage;

import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.HashPExMap;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import com.lorridor.utils.lang.StringPool;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import mhc.runtime.pas.SYSTEM;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import mhc.runtime.pas.SYSTEM_PPOINTER;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.cpumodel.peripheralsmodel.IRegisterConfigSequence.IRegisterConfigurationStep;
import com.lorridor.core.cpumodel.peripheralsmodel.IRegisterConfigSequence.IRegisterModification;
import com.lorridor.core.cpumodel.pinsmodel.IPinSignal;
import com.lorridor.core.cpumodel.pinsmodel.IPinsModel;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.utils.files.UtilsFile;
import com.lorridor.utils.runtime.Masks;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import com.lorridor.core.components.TConfiguration;
import com.lorridor.core.components.TPrjNode;
import com.lorridor.core.inspector.items.TEvntItem;
import com.lorridor.core.inspector.items.TMthdItem;
import com.lorridor.core.inspector.items.TPinFuncPropItem;
import com.lorridor.core.inspector.items.TPortItem;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.EclipseUIintfc;
import com.lorridor.core.pe.Names;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.project.Project;
import com.lorridor.core.project.TChgDependency;
import com.lorridor.core.shared.InfoWin;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.SysUtilsReplacement;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import java.util.regex.PatternSyntaxException;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.defs.Types;
import com.lorridor.core.pe.IOTypes;
import com.lorridor.core.pe.TCpuLookup;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.shared.RefBigInteger;
import com.lorridor.core.inspector.items.TInhrItem;
import com.lorridor.core.inspector.items.TInhrLinkItem;
import com.lorridor.core.service.ServiceActivator;
import com.lorridor.core.service.api.internal.PExComponentAPI;
import com.lorridor.runtime.classes.TStringsEnumerator;
import com.lorridor.runtime.osdependant.LaunchExternalLibrary;
import com.lorridor.core.cpumodel.TControlRegDevice;
import com.lorridor.core.inspector.items.TGrupItem;
import com.lorridor.core.registersview.PrphInspUtils;
import com.lorridor.core.registersview.TRegBitsMasks;
import com.lorridor.core.cpumodel.pinsmodel.report.ReportGenerator;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.items.InspItms;
import com.lorridor.core.pe.EInvalidLicence;
import com.lorridor.core.pe.ISavedCompDescr;
import com.lorridor.core.pe.TInitSeqCategory;
import com.lorridor.core.pe.TInitSeqItem;
import com.lorridor.core.shared.SimpleSyntax;
import com.lorridor.core.shared.TStringClass;
import com.lorridor.runtime.system.Utils_System;
import java.util.HashMap;
import mhc.runtime.pas.SYSTEM_PCHAR;
import mhc.runtime.pas.SYSTEM_PSMALLINT;
import com.lorridor.core.shared.TXML_Storage;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.runtime.classes.ITStringListEventsListener;
import com.lorridor.runtime.contnrs.TObjectList;
import java.util.Locale;
import com.lorridor.core.inspector.items.TBoolGrupItem;
import com.lorridor.core.inspector.items.TIntrItem;
import com.lorridor.core.inspector.items.TPrphItem;
import com.lorridor.core.inspector.items.TTmngItem;
import com.lorridor.core.inspector.items.Tmg_Items;
import java.util.Iterator;
import com.lorridor.core.inspector.items.ComponentItems;
import com.lorridor.core.inspector.items.Hw_Items;
import com.lorridor.core.inspector.items.TAddrItem;
import com.lorridor.core.inspector.items.TCpuFreqItem;
import com.lorridor.core.inspector.items.TDateItem;
import com.lorridor.core.inspector.items.TEnumBoolItem_Pred;
import com.lorridor.core.inspector.items.TEnumGrupItem;
import com.lorridor.core.inspector.items.TIntgItem;
import com.lorridor.core.inspector.items.TListItem;
import com.lorridor.core.inspector.items.TPrioItem;
import com.lorridor.core.inspector.items.TPrscItem;
import com.lorridor.core.inspector.items.TSignName;
import com.lorridor.core.inspector.items.TStrgItem;
import com.lorridor.core.inspector.items.TTimeItem;
import com.lorridor.core.components.Beans;
import com.lorridor.core.inspector.TGrupPrev;
import com.lorridor.core.inspector.TPrphCtrl;
import com.lorridor.core.inspector.TSeriItem;
import com.lorridor.core.inspector.TVrntItem;
import com.lorridor.core.inspector.items.TA_D_Item;
import com.lorridor.core.inspector.items.TBoolItem;
import com.lorridor.core.inspector.items.TCfpiItem;
import com.lorridor.core.inspector.items.TCntrItem;
import com.lorridor.core.inspector.items.TCpuPrphFeatureCondGrupItem;
import com.lorridor.core.inspector.items.TCpuSpeedModeItem;
import com.lorridor.core.inspector.items.TDirectoryItem;
import com.lorridor.core.inspector.items.TEnumItem;
import com.lorridor.core.inspector.items.TImportPropFromCpu;
import com.lorridor.core.inspector.items.TIntfModeInfo;
import com.lorridor.core.inspector.items.TIntgEnumItem;
import com.lorridor.core.inspector.items.TListItemFromFile;
import com.lorridor.core.inspector.items.TMthdParam;
import com.lorridor.core.inspector.items.TPinNumItem;
import com.lorridor.core.inspector.items.TPriorItem;
import com.lorridor.core.inspector.items.TRealItem;
import com.lorridor.core.inspector.items.TStrgListItem;
import com.lorridor.core.pe.TPackageFilter;
/**
 * Macro processor.
 * <p>
 * Script macro processor.
 * <p>
 * The TMacroProcessor is designed for making macros substitutions
 * in project text files.
 * <p>
 * Macro processor. Among others it evaluates the parameter of %if conditions
 * (defined, changed, for-loop position tests, register init section check)
 * and turns it into a boolean text value or a list reference.
 * <p>
 * This class provides the MACRO language processing functions
 * <p>
 * Expands the % macros of one generated source line in place, then expands tabs and applies the %>
 * column marks.
 * <p>
 * Rewrites register-access macros in a line so that numeric values become named constants, which
 * are collected in FGenConsts.
 * <p>
 * Runs one macro script per convertSrc call, writing into the string lists passed in
 * TMacroProcParam; a single instance is not re-entrant, which insideMacroCode enforces.
 */
@SuppressWarnings({"nls", "serial", "unchecked"})
public class TMacroProcessor extends TObject implements Comparator<IRegisterConfigSequence.IRegisterModification>{
  private static enum BufferedItemsType
  {
    ENABLED_PROPERTIES, 
    ALL_METHODS, 
    ALL_EVENTS
  }
  
  class DetailedScriptExecutionTime
  {
    DetailedScriptExecutionTime()
    {
      numExecuted = 0;
      totalExecutionTimeMS = 0;
      maxExecutionTime = 0;
      totalNumProcessedLines = 0;
    }
    
    /**
     * A run of 10 ms over 100 lines followed by one of 30 ms over 50 lines gives numExecuted 2,
     * totalExecutionTimeMS 40, maxExecutionTime 30 and totalNumProcessedLines 150. The average,
     * total divided by count, is then 20 ms.
     */
    void logExecution(int executionTimeMS, int numOfProcessedLines)
    {
      numExecuted++;
      totalExecutionTimeMS +=executionTimeMS;
      // The max is kept separately because it cannot be recovered from the totals.
      if(executionTimeMS>maxExecutionTime)
      {
        maxExecutionTime = executionTimeMS;
      }
      totalNumProcessedLines +=numOfProcessedLines;
    }
    
    int numExecuted;
    int totalExecutionTimeMS;
    int maxExecutionTime;
    int totalNumProcessedLines;
    
    
  }

  public boolean UserModules_Allowed;
  private TPE_Sts peSts;
  public int FAutoIndent;
  public boolean FAutoIndentDisabled;
  public StringBuffer FErrorOwnerName;
  public StringBuffer FOwnerName;
  public boolean FBackupedAppDefines;
  public TMP_Bindings FBackupAppDefines;
  public TMP_Bindings FAppDefines;
  public TMP_Bindings FUsrDefines;
  public TStringList FErrorOutput;
  public int FNestHiddenAppDefines;
  public long FLvlElseIfText;
  public long FLvlInIfChanged;
  public long FLvlCondition;
  public long FLvlWhileCycle;
  public long FLvlForCycle;
  public boolean FGenConstsAllowed;
  public TStringList FGenConsts;
  public TStringList FSource;
  public TStringList currentOutput;
  public TStringList FThreads;
  public boolean FTimeStampLinesEnabled;
  public TStringList FInsideEmbed;
  public TStringList FOutputBeforeEmbed;
  public StringBuffer FOutputFileName;
  public TFileInfo FFileInfo;
  public int FGeneratedLines;
  public String FCurMethodName;
  public int FInSectionCode;
  public boolean FMethodCodeBegin;
  public TStringList FMethodInterfaceCodeBegin;
  public boolean FSetReqValueClearAll;
  public boolean FInsideSharedCHG;
  public TMethodPos FCurMethodPos;
  private String[] forVariables;
  private String[] forVarValues;
  private StringBuffer[] FForListValues;
  private TListInfo[] FForStrLists;
  private int[] FForListIndexes;
  private int[] FForFrstLines;
  private int[] FForIndexes;
  private boolean[] FForNexts;
  private boolean[] FForDown;
  private int[] FForRefLines;
  private int FForActual;
  private int FWhileActual;
  public StringBuffer[] FWhileCondition;
  public int[] FWhileStartLine;
  public int[] FWhileRefLines;
  public int[] FWhileCounter;
  public boolean F_TST_tested;
  public boolean F_TST_present;
  public TStringList FWasOutputBeforeDefineList;
  public TStringList FDefineList;
  private HashPExMap<TSubRoutine> fSubRoutines;
  private int lineNum;
  private int numProcessedLines;
  public boolean CriticExit;
  public int InLvl;
  public long LvlDisabledText;
  public TStringList Debug;
  public TMacroProcParam F_MPP;
  public TCompnt comp;
  TSubRoutine DefineSubRoutine;
  TStringList FAllowedGlobalSymbolOwners;
  boolean FInsidePrgSymbolInterface;
  String FLastNDefSymbolInIfNDef = null;
  public boolean DisableInternalErrors;
  public String ChangedItemSymbol = "";
  public StringBuffer DriverExtension;
  public boolean RemoveTabs;
  public TMP_Bindings PrgDefines;

  @Override
  public void _init(){
    // Returns early so that a second call cannot replace the buffers and arrays already set up.
    if(_init_called){
      return;
    }
    super._init();
    this.FErrorOwnerName=new StringBuffer();
    this.FOwnerName=new StringBuffer();
    this.FOutputFileName=new StringBuffer();
    this.FCurMethodName="";
    this.forVariables=new String[16];
    SYSTEM.InitArray(this.forVariables);
    this.forVarValues=new String[16];
    SYSTEM.InitArray(this.forVarValues);
    this.FForListValues=new StringBuffer[16];
    SYSTEM.InitArray(this.FForListValues);
    this.FForStrLists=new TListInfo[16];
    this.FForListIndexes=new int[16];
    this.FForFrstLines=new int[16];
    this.FForIndexes=new int[16];
    this.FForNexts=new boolean[16];
    this.FForDown=new boolean[16];
    this.FForRefLines=new int[16];
    this.FWhileCondition=new StringBuffer[16];
    SYSTEM.InitArray(this.FWhileCondition);
    this.FWhileStartLine=new int[16];
    this.FWhileRefLines=new int[16];
    this.FWhileCounter=new int[16];
    this.FLastNDefSymbolInIfNDef=null;
    this.ChangedItemSymbol="";
    this.DriverExtension=new StringBuffer();
  }

  public TMacroProcessor(){
    _init();
  }
  
   /**
    * StringBuffer fields and the for/while arrays get their own storage here. Lists, bindings, the
    * component and the sub-routine map are assigned by reference, so both processors then work on
    * the same objects.
    */
   @SuppressWarnings("nls")
  public void _copy(TMacroProcessor origin){
    this.UserModules_Allowed=origin.UserModules_Allowed;
    this.peSts=origin.peSts;
    this.FAutoIndent=origin.FAutoIndent;
    this.FAutoIndentDisabled=origin.FAutoIndentDisabled;
    this.FErrorOwnerName.setLength(0);
    this.FErrorOwnerName.append(origin.FErrorOwnerName);
    this.FOwnerName.setLength(0);
    this.FOwnerName.append(origin.FOwnerName);
    this.FBackupedAppDefines=origin.FBackupedAppDefines;
    this.FBackupAppDefines=origin.FBackupAppDefines;
    this.FAppDefines=origin.FAppDefines;
    this.FUsrDefines=origin.FUsrDefines;
    this.FErrorOutput=origin.FErrorOutput;
    this.FNestHiddenAppDefines=origin.FNestHiddenAppDefines;
    this.FLvlElseIfText=origin.FLvlElseIfText;
    this.FLvlInIfChanged=origin.FLvlInIfChanged;
    this.FLvlCondition=origin.FLvlCondition;
    this.FLvlWhileCycle=origin.FLvlWhileCycle;
    this.FLvlForCycle=origin.FLvlForCycle;
    this.FGenConstsAllowed=origin.FGenConstsAllowed;
    this.FGenConsts=origin.FGenConsts;
    this.FSource=origin.FSource;
    this.currentOutput=origin.currentOutput;
    this.FThreads=origin.FThreads;
    this.FTimeStampLinesEnabled=origin.FTimeStampLinesEnabled;
    this.FInsideEmbed=origin.FInsideEmbed;
    this.FOutputBeforeEmbed=origin.FOutputBeforeEmbed;
    this.FOutputFileName.setLength(0);
    this.FOutputFileName.append(origin.FOutputFileName);
    this.FFileInfo=origin.FFileInfo;
    this.FGeneratedLines=origin.FGeneratedLines;
    this.FCurMethodName=origin.FCurMethodName;
    this.FInSectionCode=origin.FInSectionCode;
    this.FMethodCodeBegin=origin.FMethodCodeBegin;
    this.FMethodInterfaceCodeBegin=origin.FMethodInterfaceCodeBegin;
    this.FSetReqValueClearAll=origin.FSetReqValueClearAll;
    this.FInsideSharedCHG=origin.FInsideSharedCHG;
    this.FCurMethodPos=origin.FCurMethodPos;
    // The copy loops use the source array length, and the arraycopy calls below use a fixed 16.
    // Both match only because _init sizes every for/while array to 16, so resize them all
    // together.
    for(int forVariablesInd=0,forVariablesCnt=origin.forVariables.length ;forVariablesInd<forVariablesCnt;++forVariablesInd){
      this.forVariables[forVariablesInd]=origin.forVariables[forVariablesInd];
    }
    for(int forVarValuesInd=0,forVarValuesCnt=origin.forVarValues.length ;forVarValuesInd<forVarValuesCnt;++forVarValuesInd){
      this.forVarValues[forVarValuesInd]=origin.forVarValues[forVarValuesInd];
    }
    for(int FForListValuesInd=0,FForListValuesCnt=origin.FForListValues.length ;FForListValuesInd<FForListValuesCnt;++FForListValuesInd){
      // setLength is called on each target element, so every slot of this array must hold a buffer
      // before _copy runs.
      this.FForListValues[FForListValuesInd].setLength(0);
      this.FForListValues[FForListValuesInd].append(origin.FForListValues[FForListValuesInd]);
    }
    System.arraycopy(origin.FForStrLists,0,this.FForStrLists,0,16);
    System.arraycopy(origin.FForListIndexes,0,this.FForListIndexes,0,16);
    System.arraycopy(origin.FForFrstLines,0,this.FForFrstLines,0,16);
    System.arraycopy(origin.FForIndexes,0,this.FForIndexes,0,16);
    System.arraycopy(origin.FForNexts,0,this.FForNexts,0,16);
    System.arraycopy(origin.FForDown,0,this.FForDown,0,16);
    System.arraycopy(origin.FForRefLines,0,this.FForRefLines,0,16);
    this.FForActual=origin.FForActual;
    this.FWhileActual=origin.FWhileActual;
    for(int FWhileConditionInd=0,FWhileConditionCnt=origin.FWhileCondition.length ;FWhileConditionInd<FWhileConditionCnt;++FWhileConditionInd){
      this.FWhileCondition[FWhileConditionInd].setLength(0);
      this.FWhileCondition[FWhileConditionInd].append(origin.FWhileCondition[FWhileConditionInd]);
    }
    System.arraycopy(origin.FWhileStartLine,0,this.FWhileStartLine,0,16);
    System.arraycopy(origin.FWhileRefLines,0,this.FWhileRefLines,0,16);
    System.arraycopy(origin.FWhileCounter,0,this.FWhileCounter,0,16);
    this.F_TST_tested=origin.F_TST_tested;
    this.F_TST_present=origin.F_TST_present;
    this.FWasOutputBeforeDefineList=origin.FWasOutputBeforeDefineList;
    this.FDefineList=origin.FDefineList;
    this.fSubRoutines=origin.fSubRoutines;
    this.lineNum=origin.lineNum;
    this.numProcessedLines=origin.numProcessedLines;
    this.CriticExit=origin.CriticExit;
    this.InLvl=origin.InLvl;
    this.LvlDisabledText=origin.LvlDisabledText;
    this.Debug=origin.Debug;
    this.F_MPP=origin.F_MPP;
    this.comp=origin.comp;
    this.DefineSubRoutine=origin.DefineSubRoutine;
    this.FAllowedGlobalSymbolOwners=origin.FAllowedGlobalSymbolOwners;
    this.FInsidePrgSymbolInterface=origin.FInsidePrgSymbolInterface;
    this.FLastNDefSymbolInIfNDef=origin.FLastNDefSymbolInIfNDef;
    this.DisableInternalErrors=origin.DisableInternalErrors;
    this.ChangedItemSymbol=origin.ChangedItemSymbol;
    this.DriverExtension.setLength(0);
    this.DriverExtension.append(origin.DriverExtension);
    this.RemoveTabs=origin.RemoveTabs;
    this.PrgDefines=origin.PrgDefines;
    this.insideMacroCode=origin.insideMacroCode;
  }

  /**
   * Builds through the no-argument constructor, so peSts and the defines start unset. They are
   * then taken from this instance by _copy.
   */
  public Object _clone(){
    TMacroProcessor dest=new TMacroProcessor();
    dest._copy(this);
    return dest;
  }

 
  /**
   * True only while insideMacroCode is set.
   */
  public boolean isRunning() {
    return insideMacroCode;
  }

  /**
   * nastavi changeLevel v 'F_MPP.changeScriptResult' na pozadovanou hodnotu pro dany item
   */
  private void increaseScriptChangeLevelToRepeatChg(TInspItem item, ChangeScriptResult.ChangeScriptLevel level) {
    // This does nothing when there is no parameter object or no change-script result.
    if((F_MPP!=null) && (F_MPP.changeScriptResult!=null)) {
      F_MPP.changeScriptResult.increaseScriptChangeLevel(level, item);
    }
  }
  
  /**
   * Raises the level without tying it to an inspector item, since null is passed as the item.
   */
  private void increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel level) {
    if((F_MPP!=null) && (F_MPP.changeScriptResult!=null)) {
      F_MPP.changeScriptResult.increaseScriptChangeLevel(level, null);
    }
  
  }

  /**
   * Returns true when one parameter is an integer and the other a real number
   * (for integer operations also when both are real).
   */
  public boolean comparingIntAndReal(boolean IntOperation, String Par1, String Par2){
    boolean Result=false;
    boolean Par1Int=Par1.length()!=0;
    boolean Par1Real=false;
    boolean Par2Int=Par2.length()!=0;
    boolean Par2Real=false;
    // Scanning stops at the first non-digit, non-dot character. That character clears both flags
    // no matter what a dot seen earlier set.
    for(int Ind=Par1.length();Ind>=1;Ind--){
      if(('0'>Par1.charAt(Ind-1)) || (Par1.charAt(Ind-1)>'9')){
        if(Par1.charAt(Ind-1)!='.'){
          Par1Int=false;
          Par1Real=false;
          break;
        }
        Par1Int=false;
        Par1Real=Par1.length()>1;
      }
    }
    for(int Ind=Par2.length();Ind>=1;Ind--){
      if(('0'>Par2.charAt(Ind-1)) || (Par2.charAt(Ind-1)>'9')){
        if(Par2.charAt(Ind-1)!='.'){
          Par2Int=false;
          Par2Real=false;
          break;
        }
        Par2Int=false;
        Par2Real=Par2.length()>1;
      }
    }
    if(IntOperation){
      if((Par1Real && (Par2Int || Par2Real)) || (Par2Real && (Par1Int || Par1Real))){
        Result=true;
      }
    }
    else if((Par1Int && Par2Real) || (Par1Real && Par2Int)){
      Result=true;
    }
    return Result;
  }

  public TMacroProcessor(TPE_Sts peSts){
    _init();
    this.peSts=peSts;
    this.RemoveTabs=true;
    this.InLvl=0;
    this.LvlDisabledText=0L;
    this.FLvlElseIfText=0L;
    this.FLvlInIfChanged=0L;
    this.FLvlCondition=0L;
    this.FLvlForCycle=0L;
    this.FLvlWhileCycle=0L;
    this.FAppDefines=new TMP_Bindings(true);
    this.FBackupAppDefines=new TMP_Bindings(true);
    this.FUsrDefines=new TMP_Bindings(false);
    // Starts below slot 0 of the 16-entry for-cycle arrays.
    this.FForActual=-1;
    this.FFileInfo=null;
    this.CriticExit=false;
    this.FErrorOutput=new TStringList();
    // The listener is registered with FErrorOutput itself as the watched list.
    this.FErrorOutput.addListener(new TMacroProcessor_Events(this,this.FErrorOutput,0));
    this.FThreads=new TStringList();
    // Kept sorted, with duplicates handled as dupError. FMethodInterfaceCodeBegin below is also
    // sorted but uses dupIgnore.
    this.FThreads.setSorted(true);
    this.FThreads.duplicates=Classes.TDuplicates.dupError;
    this.FAllowedGlobalSymbolOwners=new TStringList();
    this.FInSectionCode=-1;
    this.FMethodInterfaceCodeBegin=new TStringList();
    this.FMethodInterfaceCodeBegin.setSorted(true);
    this.FMethodInterfaceCodeBegin.duplicates=Classes.TDuplicates.dupIgnore;
  }

  @Override
  public void Destroy(){
    // Must run before FAppDefines is destroyed and set to null, because clearGlobalDefines
    // dereferences it.
    clearGlobalDefines();
    Utils_Mem.freeStringsWithObjects(this.FThreads);
    this.FThreads=null;
    SysUtils.DestroyNotNil(this.FMethodInterfaceCodeBegin);
    this.FMethodInterfaceCodeBegin=null;
    SysUtils.DestroyNotNil(this.FAllowedGlobalSymbolOwners);
    this.FAllowedGlobalSymbolOwners=null;
    SysUtils.DestroyNotNil(this.FFileInfo);
    this.FFileInfo=null;
    SysUtils.DestroyNotNil(this.FAppDefines);
    this.FAppDefines=null;
    SysUtils.DestroyNotNil(this.FBackupAppDefines);
    this.FBackupAppDefines=null;
    SysUtils.DestroyNotNil(this.FUsrDefines);
    this.FUsrDefines=null;
    SysUtils.DestroyNotNil(this.FErrorOutput);
    this.FErrorOutput=null;
    super.Destroy();
  }

  public void errorOutputChange(TObject Sender){
    if(PEDebug.isCDEdebug()){
      importantWarning_CDE("Target section is not selected, writing to error output");
    }
    // keep the error output from growing without limit
    if(this.FErrorOutput.count()>64){
      this.FErrorOutput.clear();
    }
  }

  public void clearGlobalDefines(){
    // Only the application defines are cleared; user and program defines stay until
    // clearLocalDefines.
    this.FAppDefines.clear();
  }

  public void resetPrgDefines(){
    this.PrgDefines=null;
  }

  public void clearLocalDefines(){
    this.FUsrDefines.clear();
    // PrgDefines is null after resetPrgDefines, so it is cleared only when present.
    if(this.PrgDefines!=null){
      this.PrgDefines.clear();
    }
    // Resets every nesting level and the line counters to their constructor values, and detaches
    // the current component.
    this.InLvl=0;
    this.LvlDisabledText=0L;
    this.FLvlElseIfText=0L;
    this.FLvlInIfChanged=0L;
    this.FLvlForCycle=0L;
    this.FLvlWhileCycle=0L;
    this.FLvlCondition=0L;
    this.comp=null;
    this.lineNum=0;
    this.numProcessedLines=0;
  }

  public void clearAllDefines(){
    // Clearing defines while a script runs would remove symbols the running script still reads.
    DelphiSystem.Assert(!this.insideMacroCode,
        "It was invoked `TMacroProcessor.clearAllDefines` during running macroprocessor script");
    // The total line count is reset here and in neither clear method, so only a full clear
    // restarts it.
    this.peSts.MP_TotalLines=0;
    clearGlobalDefines();
    clearLocalDefines();
  }
  
  private final StringPool stringPool = new StringPool();
 
  /**
   * Mechanizmus jak zjistit zda aktualne probiha zpracovani macroprocessoru.
   */
  protected boolean insideMacroCode;
  
  /**
   * Indikace zda se zpracovava registry init section.
   */
  protected boolean insideRegInitSection;

  public static final String UNDEFINDED_VALUE = "#undef#";

  private static final String GET_FILE_LIST_FILE_TYPE_FILES = "FILES";
  private static final String GET_FILE_LIST_FILE_TYPE_FILES_DIR = "FILES_DIRS";

  private static final int WDT_NO_WIDTH = 255;
  private static final int WDT_CHECK_WIDTH = 254;
  private static final int WDT_COMPARE_REAL_NUMS = 253;
  private static final int WDT_COMPARE_UPPERCASE = 252;
  private static final int WDT_COMPARE_STRINGS = 251;
  
  private TCompnt lastCompntInGetSetFeature = null;
  private String lastSymbolInGetSetFeature = null;
  private TInspItem lastItmInGetSetFeature =null;

  private final String DEF_SYMBOL_SUFFIX_CFG_SEQ_STEP_NAMES = "_StepNames";
  private final String DEF_SYMBOL_SUFFIX_CFG_SEQ_STEP_DESCR = "_StepDescriptions";
  private final String DEF_SYMBOL_PART_CFG_SEQ_REG_NAMES = "_RegNames_";
  private final String DEF_SYMBOL_PART_CFG_SEQ_CLR_MASKS = "_ClrMasks_";
  private final String DEF_SYMBOL_PART_CFG_SEQ_SET_MASKS = "_SetMasks_";
  
  private TCompnt bufferedItemsForCompnt = null;
  private TMacroProcessor.BufferedItemsType bufferedItemsType = null;
  private List<TInspItem> bufferedItems = null;
  
  private Map<String, TMacroProcessor.DetailedScriptExecutionTime> detailedScriptExecutionTime = null;

	public void addDefine(TMP_Bindings bindings, String name, String symbValue, boolean Redefine) {

		boolean IsSubRParam = false;

		// An empty name is reported and nothing is defined.
		if (name.length() == 0) {
			criticalError("Cannot define symbol with empty name");
			return;
		}

		if (PEDebug.isCDEdebug()) {
			IsSubRParam = isSubRParamName(name);
			if (IsSubRParam) {
				// This is only reported; the symbol is still defined below.
				criticalError_Development("Cannot change value of subroutine parameter");
			}
		}
		if (PEDebug.isCDEdebug()) {
			// Duplicate checks run only for user defines. Only the first scope that holds the name
			// is reported: program, then global, then deprecated global.
			if (bindings == FUsrDefines)
			{
				if (_findDefName(name, false, PrgDefines) != null) {
					// Names starting with "iv" may shadow program symbols unless global symbols
					// can be defined here.
					if (canDefineGlobalSymbols() || !name.startsWith("iv")) // exception: iv are allowed to be locally redefined
					{
						// exact match is an error, a match differing only in case is a warning
						if (_findDefName(name, true, PrgDefines) != null) {
							addIntError_CDE("Symbol name is duplicated with predefined local symbol:" + name);
						} else {
							importantWarning_CDE("Symbol name is duplicated with predefined local symbol (different case):" + name);
						}
					}
				} else if (_findDefName(name, false, FAppDefines) != null) {
					if (_findDefName(name, true, FAppDefines) != null) {
						addIntError_CDE("Symbol name is duplicated with global symbol:" + name);
					} else {
						importantWarning_CDE("Symbol name is duplicated with global symbol (different case):" + name);
					}
				} else if (_findDefName(name, false, FAppDefines.deprecatedDefines) != null) {
					if (_findDefName(name, true, FAppDefines.deprecatedDefines) != null) {
						addIntError_CDE("Symbol name is duplicated with deprecated global symbol:" + name);
					} else {
						importantWarning_CDE("Symbol name is duplicated with deprecated global symbol (different case):" + name);
					}
				}
				if ((FFileInfo != null) && (FFileInfo.definedSymbols != null)) {
					// An existing entry keeps its value, so a second definition does not reset it.
					if (!FFileInfo.definedSymbols.containsKey(name)) {
						FFileInfo.definedSymbols.put(name, false);
					}
				}
			}
		}

		try {
			if (Redefine) {
				bindings.redefineSymbol(name, symbValue);
			} else {
				bindings.addDefine(name, symbValue);
			}
		} catch (ExceptionDelphi FakeException) {
			criticalError(FakeException.getLocalizedMessage());
		}
	}

	public void addAppDefine(String NAME, String Value) {
		addDefine(FAppDefines, NAME, Value, false);
	}

	public void addAppDefine_Deprecated(String NAME, String Value) {
		addDefine(FAppDefines.deprecatedDefines, NAME, Value, false);
	}

	// Returns false when the global symbol already has the given value
	public boolean redefineApp(String NAME, String Value) {
		// When the symbol exists, Value must not be null.
		String tmpValue = FAppDefines.getSymbolValue(NAME);
		if (tmpValue != null) {
			if (tmpValue.contentEquals(Value)) {
				return false;
			}
		}
		addDefine(FAppDefines, NAME, Value, true);
		return true;
	}

	public void addPrgDefine(String NAME, String Value) {
		if (PrgDefines != null) {
			// Whether program symbols may be overwritten is controlled by ForceRedefPrgDefines.
			addDefine(PrgDefines, NAME, Value, peSts.ForceRedefPrgDefines);
		} else {
			DelphiSystem.Assert(false, "TMacroProcessor.addPrgDefine - Undefined PrgDefines");
		}
	}

	@Deprecated
	public void addPrgDefine_Deprecated(String NAME, String Value) {
		if (PrgDefines != null) {
			addDefine(PrgDefines.deprecatedDefines, NAME, Value, false);
		} else {
			DelphiSystem.Assert(false, "TMacroProcessor.addPrgDefine_Deprecated - Undefined Deprecated PrgDefines");
		}
	}

	@Deprecated
	public void redefinePrg(String NAME, String Value) {
		if (PrgDefines != null) {
			addDefine(PrgDefines, NAME, Value, true); // Allow redefinition
		} else {
			DelphiSystem.Assert(false, "TMacroProcessor.redefinePrg - Undefined PrgDefines");
		}
	}

	// Registers a string list at application level
	public void addAppStrList(String NAME, TStringList StrList) {
		DelphiSystem.Assert((FAppDefines != null), "TMacroProcessor.addAppStrList: AppList not created");
		if (!FAppDefines.addList(NAME, new TListInfo(Macros.TListType.ltSTRINGLIST, StrList))) {
			// Unlike addPrgList, a duplicate list name throws here.
			throw ExceptionDelphi.Create("List " + NAME + " already defined");
		}
	}

	public void addPrgList(String name, Macros.TListType listType, TObject listInstance) {
		TListInfo listInfo = new TListInfo(listType, listInstance);
		if (PrgDefines != null) {
			if (!PrgDefines.addList(name, listInfo)) {
				// The list info was not stored, so it is destroyed here.
				listInfo.Destroy();
				criticalError("List " + name + " already defined");
			}
		} else {
			listInfo.Destroy();
			DelphiSystem.Assert(false, "TMacroProcessor.redefinePrg - Undefined PrgLists");
		}
	}

	@Deprecated
	public void addPrgStrList(String NAME, SYSTEM_PPOINTER StrList) {
		addPrgList(NAME, Macros.TListType.ltSTRINGLIST, (TStringList) StrList.val);
		// Cleared even when adding failed, so the caller must never destroy the list.
		StrList.val = null; // the list is now owned by the list info: do not Destroy StrList
	}

	public void checkOwnerAccessToGlobalSymbol(String BeanList, String AccessType, String SymbName) {
		if (PEDebug.isFSLdebug()) {
			if (!BeanList.contentEquals("*"))
			{
				// "*-SW" lets HW components through. Owners with no component, no categories or a
				// first category starting with "SW" must be listed after "*-SW,".
				if (BeanList.contentEquals("*-SW") || BeanList.startsWith("*-SW,")) {
					if ((comp == null || comp.Categories == null) || (comp.Categories.count() == 0)
							|| comp.Categories.get(0).startsWith("SW")) {
						// owner is not a HW component: only the owners listed after "*-SW," are allowed
						if (BeanList.length() > 5) {
							// "*-SW," is 5 characters, so copying from 1-based position 6 keeps
							// only the owner list. Example: "*-SW,CPU,Foo" gives "CPU,Foo". A bare
							// "*-SW," has length 5 and is rejected.
							checkOwnerAccessToGlobalSymbol(
									SYSTEM.Copy(BeanList, 6, BeanList.length()),
									AccessType, SymbName);
						} else {
							criticalError_Internal(AccessType + " global symbol \"" + SymbName
									+ "\" is allowed only for HW components, not for: " + FOwnerName);
						}
					}
				} else {
					// The shared list is overwritten on every call, so its contents are valid only
					// inside this call.
					FAllowedGlobalSymbolOwners.setCommaText(BeanList);
					if (comp != null) {
						// The processor is matched by the fixed name "CPU", other components by
						// their internal type name, and owners without a component by FOwnerName.
						if (comp instanceof TCpu) {
							if (FAllowedGlobalSymbolOwners.indexOf("CPU") < 0) {
								criticalError_Internal(
										AccessType + " global symbol \"" + SymbName + "\" was not allowed for the processor");
							}
						} else {
							if (FAllowedGlobalSymbolOwners.indexOf(comp.getCompTypeInternalName()) < 0) {
								criticalError_Internal(AccessType + " global symbol \"" + SymbName
										+ "\" was not allowed for the component: " + comp.getCompType());
							}
						}
					} else {
						if (FAllowedGlobalSymbolOwners.indexOf(FOwnerName.toString()) < 0) {
							criticalError_Internal(
									AccessType + " global symbol \"" + SymbName + "\" was not allowed for: " + FOwnerName);
						}
					}
				}
			}
		}
	}

	void checkSymbolSurelyDefined(String symbName) {
		DelphiSystem.Assert(F_MPP.symbolsSurelyDefinedInChgScript != null,
				"TMacroProcessor.checkSymbolSurelyDefined: (F_MPP.SymbolsSurelyDefinedInChg <> nil)");
		// Reported only while internal errors are enabled.
		if (!DisableInternalErrors && !F_MPP.symbolsSurelyDefinedInChgScript.containsKey(symbName)) {
			addIntError_CDE("The symbol \"" + symbName + "\" was used without testing %ifdef or %if defined()."
					+ " It's recommended to use %get() instead (if possible).");
		}
	}

	// Look for Name in Defines passed as a parameter
	private String _findDefName(String name, boolean CaseSensOnly, TMP_Bindings Defines, StringBuffer foundName) {
		if (Defines == null) {
			return null;
		}

		String foundNameStr = name;
		String symbVal = Defines.getSymbolValue(foundNameStr);
		// The case-insensitive fallback is tried only when the exact lookup fails.
		if ((symbVal == null) && !CaseSensOnly) // fall back to a case-insensitive match unless only exact matches were demanded
		{
			String caseSensName = Defines.convertSymbolToCaseSensitiveName(name.toString());
			if (caseSensName != null) {
				// the name as it was defined has been found
				symbVal = Defines.getSymbolValue(caseSensName);
				if (symbVal != null) {
					foundNameStr = caseSensName;
					if (PEDebug.isCDEdebug()) {
						importantWarning_CDE("Macro is not case-sensitive: " + name + ", was defined as: " + caseSensName);
					}
				}
			}
		}

		if (symbVal != null) {
			// foundName is overwritten only on success.
			if (foundName != null) {
				foundName.setLength(0);
				foundName.append(foundNameStr);
			}

			if (PEDebug.isFSLdebug()) {
				// Access rules apply only to global and deprecated global symbols, and they are
				// checked against the name as it was defined.
				if ((Defines == FAppDefines) || (Defines == FAppDefines.deprecatedDefines)) {
					String accessRights = peSts.limitedGlobalSymbolAccess.get(foundNameStr);
					if (accessRights != null) {
						checkOwnerAccessToGlobalSymbol(accessRights, "Reading", foundNameStr);
					}
				}
			}
		}

		return symbVal;
	}

	// Look for Name in Defines passed as a parameter
	private String _findDefName(String name, boolean CaseSensOnly, TMP_Bindings Defines) {
		return _findDefName(name, CaseSensOnly, Defines, null);
	}

	// Looks the symbol up and checks that it was tested for being defined before reading it
	private String _findDefName_Read(String name, boolean CaseSensOnly, TMP_Bindings Defines) {
		String Result = _findDefName(name, CaseSensOnly, Defines);

		if (Result != null && F_MPP != null && F_MPP.symbolsSurelyDefinedInChgScript != null) {
			if (Defines == PrgDefines || (PrgDefines != null && Defines == PrgDefines.deprecatedDefines)
					|| Defines == FAppDefines || Defines == FAppDefines.deprecatedDefines) {
				// The name is checked as given, not as case-corrected. User defines are never
				// checked.
				checkSymbolSurelyDefined(name);
			}
		}
		return Result;
	}

	// Searches global, program, user and deprecated symbols, first case-sensitively and then
	// case-insensitively; Defines receives the bindings where the symbol was found
	public String findDefName(String name, SYSTEM_PPOINTER Defines) {
		String symbValue = null;

		boolean caseSensOnly = true; // Start with trying case-sensitive way
		// Two passes over all scopes. The first pass is exact only, so an exact match in a later
		// scope wins over a case-differing match in an earlier one. On failure Defines.val is left
		// untouched and null is returned.
		do {
			symbValue = _findDefName(name, caseSensOnly, FAppDefines);
			if (symbValue != null) {
				Defines.val = FAppDefines;
				return symbValue;
			}

			// Then look in a program block
			if (PrgDefines != null) {
				symbValue = _findDefName(name, caseSensOnly, PrgDefines);
				if (symbValue != null) {
					Defines.val = PrgDefines;
					return symbValue;
				}
			}

			// Then look in the user defines
			symbValue = _findDefName(name, caseSensOnly, FUsrDefines);
			if (symbValue != null) {
				Defines.val = FUsrDefines;
				return symbValue;
			}

			// If symbolName was not found up to now, check now the deprecated symbols
			symbValue = _findDefName(name, caseSensOnly, FAppDefines.deprecatedDefines);
			if (symbValue != null) {
				if (PEDebug.isCDEdebug()) {
					importantWarning_CDE("Global symbol is deprecated: " + name);
				}
				Defines.val = FAppDefines.deprecatedDefines;
				return symbValue;
			}

			if (PrgDefines != null && PrgDefines.deprecatedDefines != null) {
				symbValue = _findDefName(name, caseSensOnly, PrgDefines.deprecatedDefines);
				if (symbValue != null) {
					if (PEDebug.isCDEdebug()) {
						addIntError_CDE("Symbol is deprecated: " + name);
					}
					Defines.val = PrgDefines.deprecatedDefines;
					return symbValue;
				}
			}

			// Escalate to the less case-sensitive method
			if (caseSensOnly) // do it twice
			{
				caseSensOnly = false;
			} else {
				break;
			}

		} while (true);

		return symbValue;
	}

	// findDefName, plus tests
	public String findDefName_Read(String name, SYSTEM_PPOINTER Defines) {
		String Result = findDefName(name, Defines);
		if (Result != null && F_MPP != null && F_MPP.symbolsSurelyDefinedInChgScript != null) {
			TMP_Bindings symbBindings = (TMP_Bindings) Defines.val;
			if (symbBindings == PrgDefines || (PrgDefines != null && symbBindings == PrgDefines.deprecatedDefines)
					|| symbBindings == FAppDefines || symbBindings == FAppDefines.deprecatedDefines) {
				checkSymbolSurelyDefined(name);
			}
		}
		return Result;
	}

	// Stores the value of the symbol in Value; returns false if the symbol is not defined
	public boolean findDefValue(String NAME, StringBuffer Value) {
		SYSTEM_PPOINTER ppTmp = new SYSTEM_PPOINTER(null);
		String symbValue = findDefName_Read(NAME, ppTmp);
		if (symbValue != null) {
			// Value is changed only when the symbol is found.
			Value.setLength(0);
			Value.append(symbValue);
			return true;
		}
		return false;
	}

	private TListInfo _findList(String listName, TMP_Bindings defines) {
		if (defines == null) {
			return null;
		}

		TListInfo retVal = defines.getList(listName);
		if (retVal == null) {
			// exact search failed, search again with the name as it was defined
			String caseSensName = defines.convertToCaseSensitiveName(listName);
			if (caseSensName != null) {
				retVal = defines.getList(caseSensName);
				if (retVal != null) {
					// The list is still returned after the error is reported.
					criticalError_Development("List name is not case sensitive: " + listName + " and " + caseSensName);
				}
			}
		}

		return retVal;
	}

	private TListInfo _findList_Read(String ListName, TMP_Bindings bindings) {
		TListInfo Result = _findList(ListName, bindings);
		if (Result != null) {
			if (PEDebug.isFSLdebug()) {
				// Access rights are checked only for the global bindings, not for their deprecated
				// ones.
				if (bindings == FAppDefines) {
					String accessRights = peSts.limitedGlobalSymbolAccess.get(ListName);
					if (accessRights != null) {
						checkOwnerAccessToGlobalSymbol(accessRights, "Reading", ListName);
					}
				}
			}
			if (F_MPP != null && F_MPP.symbolsSurelyDefinedInChgScript != null) {
				if (bindings == PrgDefines || bindings == FAppDefines) {
					checkSymbolSurelyDefined(ListName);
				}
			}
		}
		return Result;
	}

	public TListInfo findList(String ListName) {
		// Lists are searched global, user, then program. Symbols are searched global, program,
		// then user.
		TListInfo Result = _findList(ListName, FAppDefines);
		if (Result == null) {
			Result = _findList(ListName, FUsrDefines);
			if (Result == null) // only if PrgDefines <> nil
			{
				if (PrgDefines != null) {
					Result = _findList(ListName, PrgDefines);
				}
			}
		}
		return Result;
	}

	public TListInfo findList_Read(String listName) {
		TListInfo Result = _findList_Read(listName, FAppDefines);
		if (Result == null) {
			Result = _findList_Read(listName, FUsrDefines);
			if (Result == null) // only if PrgDefines <> nil
			{
				if (PrgDefines != null) {
					Result = _findList_Read(listName, PrgDefines);
				}
			}
		}
		return Result;
	}

	// Find position in string with first non-blank
	public int skipBlanks(String Line, int CurPos) {
		char AChar;

		int Result = CurPos;
		int Len = Line.length();
		while (Result <= Len) {
			AChar = Line.charAt(Result - 1);
			if ((AChar == ' ') || (AChar == '\t')) {
				// blank
				Result++;
			} else {
				// last blank, return here
				return Result;
			}
		}
		// end of line encountered
		return Result;
	}

	// Remove blanks - for string passed
	public void removeLeadingSpaces(StringBuffer Par) {
		int Ind = 1;
		int Len = Par.length();
		while (Ind <= Len && (Par.charAt(Ind - 1) == ' ' || Par.charAt(Ind - 1) == '\t')) {
			// blank
			Ind++;
		}
		if (Ind > 1) {
			// Example: "  ab" leaves Ind at 3, so 2 characters are deleted from position 1.
			SYSTEM.Delete(Par, 1, (Ind - 1));
		}
	}

	public void removeTrailingSpaces(StringBuffer Par) {
		int Ind = Par.length();
		while (Ind > 0 && (Par.charAt(Ind - 1) == ' ' || Par.charAt(Ind - 1) == '\t')) {
			// blank
			Ind--;
		}
		// Deletes from 1-based position Ind+1 to the end. Example: "ab  " leaves Ind at 2, so
		// deletion starts at position 3.
		SYSTEM.Delete(Par, Ind + 1, Par.length());
	}

	public boolean isSubRParamName(String Symb) {
		if (FFileInfo == null) {
			return false;
		}
		// Index 0 of paramNames is never inspected.
		for (int Ind = FFileInfo.FParamCount; Ind >= 1; Ind--)
		{
			if (Symb.equals(FFileInfo.paramNames[Ind])) {
				return true;
			}
		}
		return false;
	}

	// Replaces Symb with the value of the subroutine parameter of that name, if any
	private void do_replaceSubRParamName(StringBuffer Symb) {
		if (FFileInfo == null) {
			return;
		}
		// Searches from the highest index down, so the last parameter with a matching name wins.
		// paramNames is indexed from 1.
		for (int Ind = FFileInfo.FParamCount; Ind >= 1; Ind--) {
			if (FFileInfo.paramNames[Ind].contentEquals(Symb)) {
				Symb.setLength(0);
				Symb.append(FFileInfo.paramValues[Ind]);
				// We stop, so that only the last parameter is valid
				break;
			}
		}
	}

  /**
   * Processes the get_file_list macro function: finds files matching a mask and defines
   * a user list holding them.
   */
  private boolean processFunction_get_file_list(StringBuffer symb, String line, SYSTEM_PLONGINT symbEnd, boolean genError, boolean projectFiles){

	int lineLen = line.length();
	symbEnd.val++; /* Skip '(' */


	symb.setLength(0);


	/*** Parameters to get: ***/
    boolean inclDirs = false;
    StringBuffer fileType = new StringBuffer();
    StringBuffer defListName = new StringBuffer();
    StringBuffer fileMask = new StringBuffer(256);
   /**************************/

	fileType.append(getParam(line, symbEnd, 11));
	macroLine(fileType);

	/***** Error checking *****/
	symbEnd.val = skipBlanks(line, symbEnd.val);
	// Requires more text after the comma, since two more parameters follow.
	if (!(symbEnd.val<lineLen && line.charAt(symbEnd.val-1)==','))
	{
		criticalError("get_file_list: expected comma before second parameter");
		return false;
	}
	/**************************/

	//Get list name to which replace when found
	symbEnd.val+=1; /* Skip ',' */
	defListName.append(getParam(line, symbEnd, 11));
	macroLine(defListName);

	/***** Error checking *****/
	symbEnd.val = skipBlanks(line, symbEnd.val);
	if (!(symbEnd.val<lineLen && line.charAt(symbEnd.val-1)==','))
	{
		criticalError("get_file_list: expected comma before third parameter");
		return false;
	}
	/**************************/

	//Get mask to search
	symbEnd.val+=1; /* Skip ',' */
	fileMask.append(getParam(line, symbEnd, 11));
	macroLine(fileMask);
	// Only disk masks get their slashes fixed; project masks are turned into a regex below.
	if(!projectFiles){
		fixSlashesInPath(fileMask);
	}
	/**************************/

	/***** Error checking *****/
	symbEnd.val = skipBlanks(line, symbEnd.val);
	// Uses <= rather than <, so a ')' that is the last character of the line is accepted.
	if (!(symbEnd.val<=lineLen && line.charAt(symbEnd.val-1)==')'))
	{
		criticalError("get_file_list: closing comma expected");
		return false;
	}
	/**************************/

	symbEnd.val++; //Skip parenthesis
	// The file type must be exactly "FILES" or "FILES_DIRS".
	if("FILES".contentEquals(fileType)){
		inclDirs=false;
	} else if("FILES_DIRS".contentEquals(fileType)){
		inclDirs=true;
	} else {
		criticalError("get_file_list: unsupported file type: '"+fileType.toString()+"'");
		return false;
	}
	SYSTEM_PPOINTER _ref11_Def = new SYSTEM_PPOINTER(null);
	// The list name must not clash with an existing symbol.
	if ((findDefName(defListName.toString(), _ref11_Def) != null))
	{
		criticalError("get_file_list: symbol already defined: '"+defListName+"'");
	    return false;
	}

	    /*** Create return list ***/
	    TStringList fileList = new TStringList(2);
	    // With no project or no Eclipse project the list stays empty and the result is 0.
	    if(projectFiles){ //For project files
	    	if(peSts.Project != null){
	    		IProject project = peSts.Project.getEclipseProject();
	    		if(project != null){
		            String mask = Masks.convertDosFileMaskToRegex(fileMask.toString());
		            Collection<String> list = UtilsFile.getAllFilesInProject(project, mask, inclDirs);
		            fileList.addAll(list);
	    		}
	        }
	    } else { //For non-project files
	    	Idea2Text.findAllFilesOnDisk(fileMask.toString(), inclDirs, fileList);
	    }

	    /*****/
	    int foundFiles = fileList.count();
	    // The macro result is the number of matches, written into symb.
	    symb.append(Integer.toString(foundFiles)); // return number of items found
	    /*****/
	    /***** Create the list itself *****/
	    if(foundFiles>0) {
	    	if(!FUsrDefines.addList(defListName.toString(), new TListInfo(Macros.TListType.ltSTRINGLIST, fileList))){
	    		//Not a serious error, but inform.
	    		criticalError("get_file_list failed, list is already defined: '"+defListName+"'");
	    	}
	    }
	    return true;
}

  /**
   * Try to locate specified filename into IProject, to return the absolute path for it.
   * @param fileName name with path (from IProject) to get the absolute file path from;
   *        replaced by the absolute path when the file is found.
   * @return <code>true</code> if the linked file was found, <code>false</code> otherwise.
 */
private boolean processFunction_get_prj_file_location(StringBuffer fileName){
    if (peSts.Project != null)
	{
        IProject project = peSts.Project.getEclipseProject();
		if(project != null)
		{
	        IFile file = project.getFile(fileName.toString());
	        // Only linked files are resolved; any other file makes the call return false.
	        if (file.isLinked())

	        	if(file.exists() && file.isAccessible()){
	        		fileName.setLength(0);
	        		fileName.append(file.getLocation().toString());
		        	return true;
	        	}
		}
	}
	return false;
 }

/**
   * Adds support for get_routable_pins_signals macro function.
   * @param line
   * @param symbEnd Current position into line while parsing.
 * @return Number of items found, or a string if an error has ocurred ("#undef#").
   */
private String processFunction_get_routable_pins_signals(String line, SYSTEM_PLONGINT symbEnd){

    StringBuffer paramStrBuf = new StringBuffer(); // New parameter string. Reused for each different parameter required.
    int newSymbEndPos;             // New symbEnd value (local). Used for checking.

/**Parameters of @get_routable_pins_signals invocation*/
    int pinTypeMask;               // 2nd parameter; pin type as a bitmask.
    String listName;               // 1st parameter; the name of a string list to be defined.
    String prphInst;               // 3rd parameter; the name of peripheral module.
    String prphSignal;             // 4th parameter; the name of peripheral signal.
    String channel;                // 5th parameter; pin channel, optional.
/***/

  symbEnd.val++; /* Skip '(' */

  paramStrBuf.append(getParam(line, symbEnd, 8));
  macroLine(paramStrBuf);
  listName = paramStrBuf.toString();

  // The list name must not clash with an existing symbol or list.
  if ((findDefName(listName, new SYSTEM_PPOINTER(null)) != null) || (findList(listName) != null))
  {
      criticalError("get_routable_pins_signals: symbol already defined: '" + listName + "'");
      return "#undef#"; //result is not important, macro is processed even if some error occurred
  }

  /***** Get second parameter and error checking *****/
  newSymbEndPos = skipBlanks(line, symbEnd.val);
  if (!(newSymbEndPos <= line.length() && line.charAt(newSymbEndPos - 1) == ','))
  {
      criticalError("Error in parameters of get_routable_pins_signals, \",\" not found");
      return "#undef#"; //result is not important, macro is processed even if some error occurred
  }
  // Skip the comma and any blanks before the next parameter.
  symbEnd.val = skipBlanks(line, newSymbEndPos + 1);

  /***** Get second parameter pin type and error checking *****/
  paramStrBuf.setLength(0);
  paramStrBuf.append(getParam(line, symbEnd, 8));
  macroLine(paramStrBuf);

  pinTypeMask = IPinSignal.PinTypeConverter.convertStringIdToPinType(paramStrBuf.toString());
  /* Error checking. Not succesfully converted */
  if(pinTypeMask < 0)
    {
      criticalError("Error in parameters of get_routable_pins_signals, "
          + "unsupported pin type identification: "+paramStrBuf.toString());
      return "#undef#"; //result is not important, macro is processed even if some error occurred
    }


  newSymbEndPos = skipBlanks(line, symbEnd.val);
  if (!(newSymbEndPos <= line.length() && line.charAt(newSymbEndPos - 1) == ','))
  {
      criticalError("Error in parameters of get_routable_pins_signals, \",\" not found");
      return "#undef#"; //result is not important, macro is processed even if some error occurred
  }
  symbEnd.val = skipBlanks(line, newSymbEndPos + 1);

  /***** Get third parameter prphInst and error checking *****/
  paramStrBuf.setLength(0);
  paramStrBuf.append(getParam(line, symbEnd, 8));
  macroLine(paramStrBuf);

  prphInst = paramStrBuf.toString();


  newSymbEndPos = skipBlanks(line, symbEnd.val);
  if (!(newSymbEndPos <= line.length() && line.charAt(newSymbEndPos - 1) == ','))
  {
      criticalError("Error in parameters of get_routable_pins_signals, \",\" not found");
      return "#undef#"; //result is not important, macro is processed even if some error occurred
  }
  symbEnd.val = skipBlanks(line, newSymbEndPos + 1);

  /***** Get fourth parameter prphSignal and error checking *****/
  paramStrBuf.setLength(0);
  paramStrBuf.append(getParam(line, symbEnd, 8));
  macroLine(paramStrBuf);

  prphSignal = paramStrBuf.toString();

  newSymbEndPos = skipBlanks(line, symbEnd.val);
  if (!(newSymbEndPos <= line.length() && line.charAt(newSymbEndPos - 1) == ','))
  {
      criticalError("Error in parameters of get_routable_pins_signals, \",\" not found");
      return "#undef#"; //result is not important, macro is processed even if some error occurred
  }
  symbEnd.val = skipBlanks(line, newSymbEndPos + 1);

  /***** Get fifth parameter channel and error checking *****/
  paramStrBuf.setLength(0);
  paramStrBuf.append(getParam(line, symbEnd, 8));
  macroLine(paramStrBuf);

  channel = paramStrBuf.toString();
  if( channel.isEmpty() ) //Optional parameter empty... set to null.
	  channel = null;

  newSymbEndPos = skipBlanks(line, symbEnd.val);
  // Uses <= so a ')' that ends the line is accepted.
  if (!(newSymbEndPos <= line.length() && line.charAt(newSymbEndPos - 1) == ')'))
  {
      criticalError("Error in parameters of get_routable_pins_signals, \")\" not found");
      return "#undef#"; //result is not important, macro is processed even if some error occurred
  }
  // Leave symbEnd just past ')'.
  symbEnd.val =  newSymbEndPos + 1;

  /**** At this point everything is correct *****/

  if (peSts.TgtCpu == null) {
      criticalError("Target processor is not selected, get_routable_pins_signals is not available");
      return "#undef#";
  }
  if(!peSts.TgtCpu.isPinsModelSupported())
  {
      criticalError("Target processor does not support pins model, get_routable_pins_signals is not available");
      return "#undef#";
  }

IPinsModel pinsModel = peSts.TgtCpu.getPinsModel();
assert( pinsModel != null );

  //Initialize pins list for configuration
  Collection<IPinSignal> pinSignals
   = pinsModel.getPinSigList(pinTypeMask, prphInst, prphSignal, channel, null);

  TStringList pinSignalNames = new TStringList(2);
  for (IPinSignal pinSignal : pinSignals) {
    pinSignalNames.add(pinSignal.getName());
  }
  // The list is always defined, even when empty; the result is its item count as text.
  FUsrDefines.addList(listName, new TListInfo(Macros.TListType.ltSTRINGLIST, pinSignalNames));

  return String.valueOf(pinSignalNames.count());
}

/**
   * Get component from symbol prefix and strip it
   */
  private TCompPred getComponentFromSymbPrefix(final String symbol, final StringBuffer restSymbol){
    restSymbol.setLength(0);
    // A symbol without an '@' prefix refers to the current component and is kept whole.
    if( ! symbol.startsWith("@") ) { restSymbol.append(symbol); return comp; }
    if( symbol.startsWith("@_CPU_@") ){ // CPU component
         restSymbol.append( symbol.substring(7) ); // "@_CPU_@".length() = 7
         return peSts.TgtCpu;
    }
    // Searching from index 1 finds the closing '@'; a result of 1 (as in "@@x") means an empty
    // component name and yields null.
    int compNameEndPos = symbol.indexOf('@', 1);
    if( compNameEndPos > 1 ) {
       // For "@AD1@Mode" the component name is "AD1" and the rest is "Mode".
       restSymbol.append( symbol.substring(compNameEndPos + 1) ); //compNameEndPos+1 points just after the second @!
       if(peSts.Project!=null){
    	   return (TCompnt) peSts.Project.findEnabledItemByName(  symbol.substring(1, compNameEndPos), //[1, compNameEndPos-1]
                  16);
       }
    }
    // Null for a malformed prefix or when no project is open; restSymbol may already hold the
    // rest.
    return null;
  }

  /**
   * Finds the inspector item referenced by the symbol, optionally prefixed by a component name.
   */
  private TInspItem getRefInspectorItem(final String symbol){
    StringBuffer itemSymbol = new StringBuffer();
    TCompPred locComp = getComponentFromSymbPrefix(symbol,itemSymbol);
    // Null comes from an unresolvable component prefix.
    if(locComp == null){
      criticalError("Property not found, because component is not specified properly");
      return null;
    }
    return locComp.findBySymbol(itemSymbol.toString());
}

/**
 * Orders register modifications by register name; used to sort each step's registers.
 */
@Override
public int compare(IRegisterModification reg1, IRegisterModification reg2) {
	return reg1.getRegisterName().compareTo( reg2.getRegisterName() );
}


/**
 * Linear search by step name; returns -1 when the name is absent.
 */
private static int indexOfConfigSequenceStep(String stepName, List<IRegisterConfigurationStep> allSteps) {
	int index = 0;
	for(IRegisterConfigurationStep step : allSteps) {
		if(step.getName().equals(stepName)) {
			return index;
		}
		++index;
	}
	return -1;
}

private int addConfigSequenceStepToList(IRegisterConfigurationStep step, String listSymbolPrefix,
		                                 boolean updateExistingList) {
	assert step != null;
    String listSymbolNames = listSymbolPrefix + "_StepNames";
    String listSymbolDescriptions = listSymbolPrefix + "_StepDescriptions";
    // Without update mode li is null and the step is always appended.
    TListInfo li = updateExistingList? _findList(listSymbolNames, FUsrDefines) : null;
    if(li != null) {
      int result = li.indexOfItem(step.getName());
      // A step that is already listed keeps its index, so merging a second sequence never
      // duplicates step names.
      if(result >= 0) {
        return result;
      }

      TCpu targetCpu = peSts.TgtCpu;
      List<IRegisterConfigurationStep> allSteps =
    		  targetCpu.getAllStepsForPeripheralsModelInitSequence(false,null,null).getConfigSequence();
      int indexInAllSteps = indexOfConfigSequenceStep(step.getName(),allSteps);
      assert indexInAllSteps >= 0;

      //find the first listed step that comes after the inserted one in the CPU declaration order
      int dstIndex = 0;
      // Stop at the first listed step whose position in the CPU sequence is after the new step's;
      // if none is found, dstIndex equals the count and the step is appended below.
      while (dstIndex < li.getCount() ) {
        int ii = indexOfConfigSequenceStep( li.getItem(dstIndex), allSteps);
        assert ii >= 0;
        if(ii > indexInAllSteps) {
          break;
        }
        ++dstIndex;
      }

      // Only an insertion before the end needs shifting; dstIndex == count falls through to the
      // plain append path.
      if(dstIndex < li.getCount()) {
        //shift the register lists of the following steps one index up
        int i = li.getCount();
        // Walk from the top index down so each target name is free before it is taken: with 3
        // steps and dstIndex 1, lists _2 move to _3, then _1 to _2, leaving _1 empty for the new
        // step.
        while (--i >= dstIndex) {
          String oldIndexStr = String.valueOf(i);
          String newIndexStr = String.valueOf(i + 1);
          FUsrDefines.renameList(listSymbolPrefix + "_RegNames_" + oldIndexStr, listSymbolPrefix + "_RegNames_" + newIndexStr);
          FUsrDefines.renameList(listSymbolPrefix + "_ClrMasks_" + oldIndexStr, listSymbolPrefix + "_ClrMasks_" + newIndexStr);
          FUsrDefines.renameList(listSymbolPrefix + "_SetMasks_" + oldIndexStr, listSymbolPrefix + "_SetMasks_" + newIndexStr);
        }

        // insert the new step at the found place, keeping the CPU declaration order
        li.insertItemAt(dstIndex, step.getName());
        // The descriptions list is kept parallel to the names list, so both get the same index.
        li = _findList(listSymbolDescriptions, FUsrDefines);
        assert li != null;
        li.insertItemAt(dstIndex, step.getDescription());
        return dstIndex;
      }

    }

    addToUsrList(listSymbolNames, step.getName());
    addToUsrList(listSymbolDescriptions, step.getDescription());

    // The list exists after addToUsrList, so the appended step's index is looked up.
    li = _findList(listSymbolNames, FUsrDefines);
    assert li != null;
    return li.indexOfItem(step.getName());
  }

  private void addConfigSequenceRegistersToList(Collection<IRegisterModification> regModifs,
		  String listSymbolPrefix, String listSymbolSuffix, boolean updateExistingList) {
    assert regModifs != null;
    String listSymbolRegisters = listSymbolPrefix + "_RegNames_" + listSymbolSuffix;
    String listSymbolClrMasks = listSymbolPrefix + "_ClrMasks_" + listSymbolSuffix;
    String listSymbolSetMasks = listSymbolPrefix + "_SetMasks_" + listSymbolSuffix;

    for(IRegisterModification regModif : regModifs) {
      // Looked up on every pass because the first append creates the list; a register already in
      // it is merged instead of added again.
      TListInfo regList = updateExistingList ? _findList(listSymbolRegisters, FUsrDefines) : null;
      if(regList != null) {
        int regIndex = regList.indexOfItem(regModif.getRegisterName());
        if(regIndex >= 0) {
          TListInfo clrList = _findList(listSymbolClrMasks, FUsrDefines);
          TListInfo setList = _findList(listSymbolSetMasks, FUsrDefines);

          // Masks are kept as decimal strings (BigInteger.toString), so they are parsed back
          // before OR-ing in the new bits.
          BigInteger clrValue = new BigInteger(clrList.getItem(regIndex)).or(regModif.getClrRegMask());
          clrList.setItemAt(regIndex, clrValue.toString());

          BigInteger setValue = new BigInteger(setList.getItem(regIndex)).or(regModif.getSetRegMask());
          setList.setItemAt(regIndex, setValue.toString());

          // After merging, a bit present in both masks is a conflict; e.g. clear 3 and set 1 share
          // bit 0. The merged values are still stored.
          if(!clrValue.and(setValue).equals(BigInteger.ZERO)) {
            criticalError("Problem in merging register configuration sequences for register " + regModif.getRegisterName()
                + ", conflict in set/clear masks");
          }
          continue;
        }
      }
      addToUsrList(listSymbolRegisters, regModif.getRegisterName());
      addToUsrList(listSymbolClrMasks, regModif.getClrRegMask().toString());
      addToUsrList(listSymbolSetMasks, regModif.getSetRegMask().toString());
    }

  }

  private int defineConfigSequenceLists(IRegisterConfigSequence regCfgSeq,
                                        String listSymbolPrefix,
                                        boolean updateExistingList, boolean defineRegisters) {
    assert regCfgSeq != null;
    // Merge mode must also define registers, because inserting a step renumbers the register lists
    // of the later steps.
    assert !updateExistingList || defineRegisters;
    // A fresh definition drops old step lists first, so the appends below start from empty lists.
    if(!updateExistingList) {
      FUsrDefines.delList(listSymbolPrefix + "_StepNames");
      FUsrDefines.delList(listSymbolPrefix + "_StepDescriptions");
    }

    List<IRegisterConfigurationStep> steps = regCfgSeq.getConfigSequence();
    for (IRegisterConfigurationStep step : steps) {

      int stepIndex = addConfigSequenceStepToList(step,listSymbolPrefix, updateExistingList);

      if(defineRegisters) {
        String stepIndexStr = Integer.toString(stepIndex);
        if(!updateExistingList) {
          // Register lists for this index are emptied before they are refilled unless merging.
          FUsrDefines.delList(listSymbolPrefix + "_RegNames_" + stepIndexStr);
          FUsrDefines.delList(listSymbolPrefix + "_ClrMasks_" + stepIndexStr);
          FUsrDefines.delList(listSymbolPrefix + "_SetMasks_" + stepIndexStr);
        }
        List<IRegisterModification> regModifs = new ArrayList<IRegisterModification>();
        // Copied so sorting does not reorder the step's own collection.
        regModifs.addAll(step.getRegsModitications());
        // Sorted by register name through compare.
        Collections.sort(regModifs,this);
        addConfigSequenceRegistersToList(regModifs, listSymbolPrefix,
        		stepIndexStr, updateExistingList);
      }
    }

    // In merge mode the result is the total number of listed steps, not only those of this
    // sequence.
    if(updateExistingList) {
      TListInfo li = _findList(listSymbolPrefix + "_StepNames", FUsrDefines);
      if(li != null) {
        return li.getCount();
      }
    }

    return steps.size();
  }

  private int defineConfigSequenceLists(IRegisterConfigSequence regCfgSeq,
                                        String listSymbolPrefix,
                                        boolean defineRegisters) {
    // A leading "+" selects merge mode: "+Init" updates the lists named with prefix "Init".
    if(listSymbolPrefix.startsWith("+")) {
      return defineConfigSequenceLists(regCfgSeq, listSymbolPrefix.substring(1), true, defineRegisters);
    }

    return defineConfigSequenceLists(regCfgSeq, listSymbolPrefix, false, defineRegisters);
  }

    /**
     * Replaces the symbol in Symb with its value. Line is the whole source line and SymbEnd.val
     * the 1-based position just after the symbol. When the symbol is a built-in call, its argument
     * list is parsed from Line and SymbEnd.val ends up past the closing bracket. False comes back
     * only from early exits after some parse errors, and get_file_list returns its helper's
     * result. Most other error paths call criticalError and carry on with a substitute such as
     * "0", an empty string or a "#...#" marker.
     */
    public boolean replaceSymbol(StringBuffer Symb, String Line, SYSTEM_PLONGINT SymbEnd, boolean PrintableList, boolean GenError, SYSTEM_PBOOLEAN ref_disableMacroReplacementOnResult) {
    	boolean Result = false;
    	int ParPos = 0, Ind = 0, SymbLen = 0;
    	TStringList ListDefines = null;
    	int Cnt = 0;
    	StringBuffer Par = new StringBuffer();
    	StringBuffer Par2 = new StringBuffer();
    	StringBuffer SymbVal = new StringBuffer();
    	TCompnt Bean = null;
    	TExprValue ExprVal = null;
    	TInspItem PropItm = null;
    	double CurrentTime = 0.0;
    	boolean Success = false;
    	boolean IsString = false;
    	// SymbLen is taken before any branch rewrites Symb. The switch and
    	// analyzePrefixedFunctions both get the length of the original name.
    	SymbLen = Symb.length();

        // Process function with "for" parameters
        if (FForActual >= 0) {
            // Searching from FForActual down to 0 lets the innermost for loop win when nested
            // loops reuse a variable name. This runs before the '(' test, so a for variable also
            // shadows a built-in function of the same name.
            for (Cnt = FForActual; Cnt >= 0; Cnt -= 1) {
                if (forVariables[Cnt].contentEquals(Symb)) {
                    Symb.setLength(0);
                    Symb.append(forVarValues[Cnt]);
                    return true;
                }
            } 
            
            // Get for index
            if ((SymbLen == 9) && "for_index".contentEquals(Symb)) {
                // for_index and for_index_1 are 1-based and for_index_0 is 0-based. On the first
                // iteration FForIndexes holds 0, giving "1", "0" and "1".
                Symb.setLength(0);
                Symb.append((String.valueOf(FForIndexes[FForActual] + 1)));
                return true;
            }  
            if (SymbLen == 11) {  
                if ("for_index_0".contentEquals(Symb)) {
                    Symb.setLength(0);
                    Symb.append(String.valueOf(FForIndexes[FForActual]));
                    return true;
                }
                if ("for_index_1".contentEquals(Symb)) {
                    Symb.setLength(0);
                    Symb.append(String.valueOf(FForIndexes[FForActual] + 1));
                    return true;
                }
            }

        }
        // Only a symbol directly followed by '(' is a call: charAt(SymbEnd.val - 1) is the
        // character at 1-based position SymbEnd.val. At least one character must follow the
        // bracket, and the character just before the bracket must not be in
        // CHARS_APOSTROPHES_EXTENDED. Everything else goes to analyzeNotBuildInFunc as a plain
        // symbol.
        if ((SymbEnd.val < Line.length()) && (Line.charAt(SymbEnd.val - 1) == '(') && ((SymbEnd.val <= 1) || !SYSTEM.TestBit(Macros.CHARS_APOSTROPHES_EXTENDED, Line.charAt(SymbEnd.val - 1 - 1), 256))) {
            // Names are sorted by length first and then compared literally and case-sensitively. A
            // length with no matching name goes to analyzeNotBuildInFunc, or to
            // analyzePrefixedFunctions for the lengths that route there.
            switch (SymbLen) {
                // 3 letter macros:
                //********************
                case 3:
                    if ("get".contentEquals(Symb)) {
                        ParPos = SymbEnd.val + 1;
                        ParPos = skipBlanks(Line, ParPos);
                        SymbEnd.val = ParPos;
                        // The first parameter runs to the first ',' or ')'. Reaching ')' first
                        // means a parameter is missing, because %get requires two.
                        while ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) != ',') && (Line.charAt(SymbEnd.val - 1) != ')')) {
                            SymbEnd.val += 1;
                        }
                        if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) != ')')) {
                            // "get" has two parameters
                            Symb.setLength(0);
                            Symb.append(SYSTEM.Copy(Line, ParPos, SymbEnd.val - ParPos));
                            macroLine(Symb); // Process the first parameter by the macro processor
                            removeTrailingSpaces(Symb);
                            ParPos = SymbEnd.val + 1;
                            ParPos = skipBlanks(Line, ParPos);
                            SymbEnd.val = ParPos;
                            while ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) != ')')) {
                                SymbEnd.val += 1;
                            }
                            if (SymbEnd.val > Line.length()) {
                                criticalError("Error in %get parameter, \")\" not found");
                                return Result;
                            }
                            Par.setLength(0);
                            Par.append(SYSTEM.Copy(Line, ParPos, SymbEnd.val - ParPos));
                            macroLine(Par); // Process the second parameter by the macro processor
                            removeTrailingSpaces(Par);
                            SymbEnd.val += 1;
                            // The result of the property lookup is returned through Par2 and then
                            // becomes the value of the call.
                            getsetPropertyFeature(Symb.toString(), Par.toString(), "", false, false, Par2);
                            Symb.setLength(0);
                            Symb.append(Par2);
                        } else {
                            criticalError("Error in %get parameter, \",\" not found");
                            return Result;
                        }
                    } else if ("msg".contentEquals(Symb)) {
                        SymbEnd.val += 1;
                        Symb.setLength(0);
                        // The first parameter selects the message type and buttons and is used as
                        // written. The remaining parameters are split at commas by getParam, so
                        // they are rejoined with ',' to restore the message text.
                        Symb.append(getParam(Line, SymbEnd, 8));
                        Par.setLength(0);
                        while ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) {
                            SymbEnd.val += 1;
                            if (Par.length() != 0) {
                                Par.append(',');
                            }
                            Par.append(getParam(Line, SymbEnd, 8));
                        }
                        if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')')) {
                            SymbEnd.val += 1;
                        } else {
                            criticalError("Right bracket ) not found after %msg");
                        }
                        // Only the message text is macro-processed, and its leading spaces are
                        // removed after rejoining.
                        macroLine(Par); // Process the second parameter by the macro processor
                        removeLeadingSpaces(Par);
                        // The user's answer from the dialog becomes the value of the call.
                        String msgResult = EclipseUIintfc.ecl_zprava(peSts, InfoWin.strId2MessageType(Symb.toString()), InfoWin.strId2MessageButtons(Symb.toString()), Utils_Text.stringToEnter(Par.toString())).toString();
                        Symb.setLength(0);
                        Symb.append(msgResult);
                    } else {
                        // Test if it is a function with not built-in names
                        analyzeNotBuildInFunc(Symb, PrintableList, GenError);
                    }
                    break;
                // 4 letter macros:
                //*******************
                case 4:
                    if ("EXPR".contentEquals(Symb)) {
                        ExprVal = new TExprValue();
                        try {
                            // The expression is parsed directly from Line starting at SymbEnd. A
                            // false result or an exception gives "0", and ExprVal is released in
                            // either case.
                            Success = binarniVyraz(Line, SymbEnd, ExprVal, 255);
                            if (Success) {
                                Symb.setLength(0);
                                Symb.append(ExprVal.getValue_Str());
                            } else {
                                Symb.setLength(0);
                                Symb.append('0');
                            }
                        } catch (Exception E) {
                            criticalError(new StringBuilder("Error in %EXPR(): ").append(E.getLocalizedMessage()).toString());
                            Symb.setLength(0);
                            Symb.append('0');
                        } finally {
                            ExprVal.Destroy();
                        }
                    } else {
                        // Test if it is a function with not built-in names
                        analyzeNotBuildInFunc(Symb, PrintableList, GenError);
                    }
                    break;
                // 5 letter macros:
                //******************************
                case 5:
                    if ("sinus".contentEquals(Symb)) {
                        SymbEnd.val += 1;
                        Symb.setLength(0);
                        Symb.append(getParam(Line, SymbEnd, 8));
                        if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')')) {
                            SymbEnd.val += 1;
                            // The parameter is macro-processed only after the closing bracket is
                            // confirmed. A missing bracket or a non-numeric argument stops
                            // processing with a false result.
                            macroLine(Symb); // Process the first parameter by the macro processor
                            try {
                                String sinusText = Macros.realToMacroValue(SYSTEM.Sin(Utils_Convert.strToReal(Symb.toString())));
                                Symb.setLength(0);
                                Symb.append(sinusText);
                            } catch (Exception _e) {
                                PEDebug.printStackTraceForDebug(_e);
                                criticalError("Bad sinus parameter");
                                return Result;
                            }
                        } else {
                            criticalError("Error in %sinus parameter, \")\" not found");
                            return Result;
                        }
                    } else if ("round".contentEquals(Symb)) {
                        SymbEnd.val += 1;
                        SymbEnd.val = skipBlanks(Line, SymbEnd.val);
                        Symb.setLength(0);
                        Symb.append(getParam(Line, SymbEnd, 8));
                        macroLine(Symb); // Process the first parameter by the macro processor
                        SymbEnd.val = skipBlanks(Line, SymbEnd.val);
                        // The comma counts only when something follows it, and the second
                        // parameter is optional.
                        if ((SymbEnd.val < Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) {
                            SymbEnd.val += 1;
                            SymbEnd.val = skipBlanks(Line, SymbEnd.val);
                            Par.setLength(0);
                            Par.append(getParam(Line, SymbEnd, 8));
                        } else {
                            // Second parameter is optional
                            Par.setLength(0);
                            Par.append('0');
                        }
                        if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')')) {
                            SymbEnd.val += 1;
                        } else {
                            criticalError("Error in parameters, ) not found");
                        }
                        // The precision is not macro-processed and must be an integer from 0 to 9.
                        // Any other value, including non-numeric text (read as -1), is reported
                        // and replaced by 0. %round(3.14159, 2) rounds to precision 2, and
                        // %round(3.14159) to precision 0.
                        Ind = SysUtils.StrToIntDef(Par.toString(), -1);
                        if ((Ind < 0) || (Ind > 9)) {
                            criticalError("Error in parameters, precision must be integer [0..9]");
                            Ind = 0;
                        }
                        try {
                            String roundedText = Utils_Convert.real2StrWithPrecision(SysUtilsReplacement.strToFloat(Symb.toString()), (byte) Ind);
                            Symb.setLength(0);
                            Symb.append(roundedText);
                        } catch (Exception Ex) {
                            PEDebug.printStackTraceForDebug(Ex);
                            criticalError(new StringBuilder("%round conversion failed: ").append(Ex.getLocalizedMessage()).toString());
                        }
                    } else {
                        // Test if it is a function with not built-in names
                        analyzeNotBuildInFunc(Symb, PrintableList, GenError);
                    }
                    break;
                // 7 letter macros:
                //******************************
                case 7:
                    if ("toAscii".contentEquals(Symb)) {
                        SymbEnd.val += 1;
                        Symb.setLength(0);
                        Symb.append(SysUtils.Trim(getParam(Line, SymbEnd, 8)));
                        if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')')) {
                            ;
                        } else {
                            criticalError("Error in parameter, ) not found");
                        }
                        // The position is advanced even when the bracket is missing, so parsing
                        // continues after the reported error.
                        SymbEnd.val += 1;
                        // Text that is not an integer reads as 0. Values 32..126 become that
                        // single character, so 65 gives "A". Anything else is printed as two hex
                        // digits of its low byte: 300 becomes 300 & 0xff = 44, and 0 becomes the
                        // hex of 0.
                        Ind = SysUtils.StrToIntDef(Symb.toString(), 0);
                        if ((Ind < 32) || (Ind > 126)) {
                            // Hex conversion
                            Symb.setLength(0);
                            Symb.append(SysUtilsReplacement.intToHex(Ind & 0xff, 2));
                        } else {
                            // ASCII conversion
                            Symb.setLength(0);
                            Symb.append((char) Ind);
                        }
                    } else if ("str_pos".contentEquals(Symb)) {
                        Par.setLength(0);
                        Par.append(getStringParam(Line, SymbEnd, GenError));
                        if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) {
                            SymbEnd.val += 1;
                            SymbEnd.val = skipBlanks(Line, SymbEnd.val);
                            if (SymbEnd.val <= Line.length()) {
                                // A second parameter starting with a character from
                                // CHARS_APOSTROPHES_SIMPLE is read as a quoted string. Otherwise
                                // the raw text up to the next ',' or ')' is trimmed and resolved
                                // as a symbol.
                                if (!SYSTEM.TestBit(Macros.CHARS_APOSTROPHES_SIMPLE, Line.charAt(SymbEnd.val - 1), 256)) {
                                    IsString = false;
                                } else {
                                    IsString = getString(Line, Par2, SymbEnd);
                                }
                                if (!IsString) {
                                    ParPos = SymbEnd.val;
                                    while ((SymbEnd.val <= Line.length()) && (!SYSTEM.TestBit(Macros.CHARS_COMMA_RIGHTBRCKT, Line.charAt(SymbEnd.val - 1), 256))) {
                                        SymbEnd.val += 1;
                                    }
                                    if (SymbEnd.val > Line.length()) {
                                        criticalError("Error in parameter, \")\" not found");
                                        return Result;
                                    }
                                    Par2.setLength(0);
                                    Par2.append(SysUtils.Trim(SYSTEM.Copy(Line, ParPos, SymbEnd.val - ParPos)));
                                    // SymbEnd.val now points at ',' or ')', not '(', so this
                                    // recursive call never takes the bare text as a function. It
                                    // can only resolve it as a for variable or through
                                    // analyzeNotBuildInFunc.
                                    replaceSymbol(Par2, Line, SymbEnd, PrintableList, GenError, ref_disableMacroReplacementOnResult);
                                }
                            }
                            Symb.setLength(0);
                            // This is the 1-based position of the first parameter inside the
                            // second, or 0 when it is absent. Searching "b" in "abc" gives 2, "z"
                            // gives 0, and an empty first parameter gives 1. When nothing follows
                            // the comma, Par2 stays empty, so the result is 0 or 1.
                            Symb.append(String.valueOf(1 + Par2.indexOf(Par.toString())));
                        } else {
                            criticalError("comma not found for second parameter");
                        }
                        if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')')) {

                            SymbEnd.val += 1;
                        } else {
                            criticalError("Error in parameter, \")\" not found");
                            return Result;
                        }
                    } else {
                        // Test if it is a function with not built-in names
                        analyzeNotBuildInFunc(Symb, PrintableList, GenError);
                    }
                    break;
                // 9 letter macros:
                //******************************
                case 9:

				if ("list_size".contentEquals(Symb)) {

                    while ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ' ')) {
                        SymbEnd.val += 1;
                    }
                    ParPos = SymbEnd.val + 1;
                    // The parameter ends at the first ')', so the list name cannot contain a
                    // closing bracket.
                    while ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) != ')')) {
                        SymbEnd.val += 1;
                    }
                    if (SymbEnd.val > Line.length()) {
                        criticalError("Error in %list_size parameter, \")\" not found");
                        return Result;
                    }
                    Symb.setLength(0);
                    Symb.append(SysUtils.Trim(SYSTEM.Copy(Line, ParPos, SymbEnd.val - ParPos)));
                    macroLine(Symb);   // Process the first parameter by the macro processor
                    
					for (Ind = FForActual; Ind >= 0; Ind--) {
					    if (forVariables[Ind].contentEquals(Symb)) {
                            Symb.setLength(0);
                            Symb.append(String.valueOf(Utils_StrList.numListItems(forVarValues[Ind])));
                            // Setting Ind to 1 marks the name as found. A loop that runs out
                            // leaves Ind at -1, and so does an inactive for stack (FForActual -1),
                            // which the next two checks read as not found.
                            Ind = 1;
                            break;
                        }
                    }
					// The lookup order is for variables, then named lists, then defines. The first
					// match gives the count, and a name found nowhere yields "0".
					if (Ind <= 0) {
					    TListInfo li = findList_Read(Symb.toString());
					    if (li != null) {
					    	Symb.setLength(0);
					    	Symb.append(String.valueOf(li.getCount()));
					    	Ind = 1;
					    }
                    }
					if (Ind <= 0) {
                        boolean Found = findDefValue(Symb.toString(), SymbVal);
                        if (!Found) {
                            Symb.setLength(0);
                            Symb.append('0');
                        } else {
                            Symb.setLength(0);
                            Symb.append(String.valueOf(Utils_StrList.numListItems(SymbVal.toString())));
                        }
					}
                    SymbEnd.val += 1;
				
				} else if ("get_index".contentEquals(Symb)) {

                    Symb.setLength(0);
                    // The last argument selects the variant: ' ' for this deprecated form, and '0'
                    // or '1' for get_index0 and get_index1.
                    Symb.append(get_Index(Line, SymbEnd, ' '));
                    if (PEDebug.isCDEdebug())
                        importantWarning_CDE("%get_index() is deprecated and should be replaced by %get_index0() or %get_index1()");
                    
                } else if (("uppercase".contentEquals(Symb)) || ("lowercase".contentEquals(Symb))) {

                    Par.setLength(0);
                    Par.append(getStringParam(Line, SymbEnd, GenError));
                    if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')'))
                        SymbEnd.val += 1;
                    else {
                    	criticalError("Error in parameter, \")\" not found");
                    	return Result;
                    }
                    
                    if ("uppercase".contentEquals(Symb)) {
                        Symb.setLength(0);
                        Symb.append(SysUtils.UpperCase(Par.toString()));
                    } else if ("lowercase".contentEquals(Symb)) {
                        Symb.setLength(0);
                        Symb.append(SysUtilsReplacement.lowerCase(Par.toString()));
                    } else DelphiSystem.Assert(false, "TMacroProcessor.replaceSymbol: false");
                    
                    // Tells the caller not to run macro replacement again on the converted text.
                    // Of the functions here, only uppercase and lowercase set this flag.
                    ref_disableMacroReplacementOnResult.val = true;
                	
				} else if ("html_link".contentEquals(Symb)) {

				    SymbEnd.val += 1;                  
				    ParPos = SymbEnd.val;                                                                             
				    // A parameter opening with '<' runs to the sequence ">)", so it may contain
				    // ')'. In that form the '<' is left out of the parameter. Without '<', the
				    // parameter ends at the first ')'. %html_link(<a(b)>) gives "a(b)".
				    if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == '<')) {                                                            
				        ParPos++;
				        SymbEnd.val++;
				        while ((SymbEnd.val <= Line.length()) && (!">)".contentEquals(SYSTEM.Copy(Line, SymbEnd.val, 2)))) {
				            SymbEnd.val++;
				        }               
				    } else {
				        while ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) != ')')) {
				            SymbEnd.val++;
				        }
				    }
				    if (SymbEnd.val > Line.length()) {
                        criticalError("Error in %html_link parameter, \")\" not found");
                        return Result;
				    }
                    Symb.setLength(0);
				    Symb.append(SYSTEM.Copy(Line, ParPos, SymbEnd.val - ParPos));
				    
				    macroLine(Symb); // Process the first parameter by the macro processor
				    String htmlLink = Utils_XML_Cnv.html_link(Symb.toString());
                    Symb.setLength(0);
				    Symb.append(htmlLink);
				    
				    // In the '<' form SymbEnd.val stops on the '>', which is skipped before the
				    // ')'.
				    if (Line.charAt(SymbEnd.val - 1) == '>')
				    	SymbEnd.val++;
				    SymbEnd.val++;
				} else if ("str_split".contentEquals(Symb)) {
                    int num = strSplit(Line, SymbEnd, GenError); 
                    Symb.setLength(0);
                    Symb.append(num);
                } else {
                    // Test if it is a function with not built-in names
                    analyzeNotBuildInFunc(Symb, PrintableList, GenError);
                }
                break;
                // 10 letter macros:
                //*******************
                case 10:
				
                	if (("get_index0".contentEquals(Symb)) || ("get_index1".contentEquals(Symb))) {
                		// The last character of the name ('0' or '1') is passed as the variant.
                		String indexText = get_Index(Line, SymbEnd, Symb.charAt(Symb.length() - 1));
                        Symb.setLength(0);
                        Symb.append(indexText);
                	} else if ("str_length".contentEquals(Symb)) {
                		Par.setLength(0);
                		Par.append(getStringParam(Line, SymbEnd, GenError));
                		if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')')) {
                			SymbEnd.val += 1;
                			Symb.setLength(0);
                			// The length is counted in characters of the string parameter.
                			Symb.append(String.valueOf(Par.length()));
                		}
                		else {
                		    criticalError("Error in parameter, \")\" not found");
                		    return Result;
                		}
                	} else if ("short_path".contentEquals(Symb)) {

                    SymbEnd.val += 1;
                    Par.setLength(0);
                    Par.append(getParam(Line, SymbEnd, 520));
                    macroLine(Par); // Process the first parameter by the macro processor
                    if (PEDebug.isCDEdebug())
                        addIntError_CDE("%short_path is not supported under Eclipse");
                    Symb.setLength(0);
                    Symb.append(Utils_Files.expandRelDir(peSts.ProjectDirectory.toString(), Par.toString(), false));
                    SymbEnd.val += 1;
                    
                	} else if ("file_exist".contentEquals(Symb)) {

                    SymbEnd.val += 1;
                    Symb.setLength(0);
                    Symb.append(getParam(Line, SymbEnd, 520));
                    macroLine(Symb); // Process the first parameter by the macro processor
                    fixSlashesInPath(Symb);
                    // A path outside Config.SystemDirectory (compared case-insensitively) is
                    // resolved against the project directory. The directory part is expanded and
                    // the file name appended. Paths inside the system directory are checked as
                    // given.
                    if (!Utils_Text.beginsWith_CaseInsens(Symb.toString(), Config.SystemDirectory.toString())) {
                        String existPath = Utils_Files.expandRelDir(peSts.ProjectDirectory.toString(), SysUtilsReplacement.extractFilePath(Symb.toString()), false) + SysUtils.ExtractFileName(Symb.toString());
                        Symb.setLength(0);
                        Symb.append(existPath);
                        if (PEDebug.isCDEdebug() && !Utils_Text.beginsWith_CaseInsens(Symb.toString(), peSts.ProjectDirectory.toString()))
                            criticalError_Development("%file_exist is supported only for files in project or in PEx system directory");
                    }
                    boolean Found = Idea2Text.prjFileExists(peSts, Symb.toString());
                    Symb.setLength(0);
                    // BOOL_TO_YESNO_STR is indexed with 1 for found and 0 for not found.
                    Symb.append(PEtypes.BOOL_TO_YESNO_STR[Found ? 1 : 0]);
                    SymbEnd.val += 1;
                    
                } else if ("str_charAt".contentEquals(Symb)) {
                    String text = strCharAt(Line, SymbEnd, GenError); 
                    Symb.setLength(0);
                    Symb.append(text);
                } else {
                    // Test if it is a function with not built-in names
                    analyzeNotBuildInFunc(Symb, PrintableList, GenError);
                }
                break;
                // 11 letter macros:
                //*******************
                case 11:
                	
                	if ("getVariable".contentEquals(Symb)) {

                        SymbEnd.val += 1;
                        SymbEnd.val = skipBlanks(Line, SymbEnd.val);
                        Symb.setLength(0);
                        Symb.append(SysUtils.Trim(getParam(Line, SymbEnd, 8))); // Process the first parameter by macro processor
                    	macroLine(Symb);
                    	Par.setLength(0);
                    	boolean defaultValueSpecified = false;
                    	// The comma counts only when some character follows it on the line, so a
                    	// trailing comma is not taken as an empty default.
                    	if ((SymbEnd.val < Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) {
                    		SymbEnd.val += 1;
                    		SymbEnd.val = skipBlanks(Line, SymbEnd.val);
                    		Par.append(SysUtils.Trim(getParam(Line, SymbEnd, 8))); // Process the second parameter by macro processor
                        	macroLine(Par);
                        	defaultValueSpecified = true;
                    	}
                        if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')'))
                            SymbEnd.val += 1;
                        else  criticalError("Right bracket not found for %getVariable");
                       
                    	// The first parameter may name another component by prefix. The variable
                    	// name is read back from Symb after this call, so whatever the call leaves
                    	// in Symb is the name used.
                    	TCompPred locComp = getComponentFromSymbPrefix(Symb.toString().trim(), Symb);
                    	if ((locComp == null) || !(locComp instanceof TCompnt)) {
                    		criticalError("Invalid component specification inside %getVariable");
                    	}
                    	else {
                    	    String varName = Symb.toString().trim();
                    	    String err = ((TCompnt) locComp).checkScriptVariableIsIdentifier(varName);
                    	    if (err.length() != 0) {
                    	        criticalError("Invalid variable name \"" + varName + "\": " + err);
                    	    }
                    	    else if (PEDebug.isCDEdebug()) {
                                err = ((TCompnt) locComp).checkScriptVariableIsSupported(varName);
                                if (err.length() != 0)
                                    importantWarning_CDE(err);
                    	    }
                    	    String sVar = ((TCompnt) locComp).getScriptVariable(varName);
                    	    // A missing variable yields the default, or an empty string when no
                    	    // default was given. Only the latter is reported as an error.
                    	    if (sVar == null) {
                    	    	sVar = Par.toString().trim();
                    	    	if (!defaultValueSpecified)
                    	    	    criticalError("Variable not found: \"" + Symb + "\"");
                    	    }
                    	    Symb.setLength(0);
                    	    Symb.append(sVar);
                    	}
                	} else if ("setVariable".contentEquals(Symb)) {
                        SymbEnd.val += 1;
                        SymbEnd.val = skipBlanks(Line, SymbEnd.val);
                    	Par.setLength(0);
                    	Par.append(SysUtils.Trim(getParam(Line, SymbEnd, 8))); // Process the first parameter by macro processor
                    	macroLine(Par);
                    	// setVariable always works on comp, the component running the script, and
                    	// takes no component prefix. The call expands to nothing.
                    	if ((SymbEnd.val < Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) {
                    		SymbEnd.val += 1;
                    		SymbEnd.val = skipBlanks(Line, SymbEnd.val);
                    		Symb.setLength(0);
                    		Symb.append(SysUtils.Trim(getParam(Line, SymbEnd, 8))); // Process the second parameter by macro processor
                        	macroLine(Symb);
                            if (!(SymbEnd.val <= Line.length()) || !(Line.charAt(SymbEnd.val - 1) == ')'))
                                criticalError("Right bracket not found for %setVariable");
                            else
                            	SymbEnd.val += 1;
                    		if (comp == null) {
                    			criticalError("The component is not specified for the script, setVariable cannot be executed");
                    		} else {
                    			String varName = Par.toString().trim();
                    			String err = comp.checkScriptVariableIsIdentifier(varName);
                    			if (err.length() != 0) {
                    				criticalError("Invalid variable name \"" + varName + "\": " + err);
                    			}
                    			else {
                                    if (PEDebug.isCDEdebug()) {
                                        err = comp.checkScriptVariableIsSupported(varName);
                                        if (err.length() != 0)
                                            criticalError_Development(err);
                                    }
                                    comp.setScriptVariable(varName, Symb.toString().trim());
                    			}
                    		}
                    		Symb.setLength(0);
                    	} else criticalError("Comma and second parameter not found for %setVariable");
                	} else if ("delVariable".contentEquals(Symb)) {
                        // delVariable expands to nothing when the variable was deleted and to
                        // "not_found" when it did not exist.
                        SymbEnd.val += 1;
                        SymbEnd.val = skipBlanks(Line, SymbEnd.val);
                        Symb.setLength(0);
                        Symb.append(SysUtils.Trim(getParam(Line, SymbEnd, 8))); // Process the first parameter by macro processor
                    	macroLine(Symb);
                        if (!(SymbEnd.val <= Line.length()) || !(Line.charAt(SymbEnd.val - 1) == ')'))
                            criticalError("Right bracket not found for %getVariable");
                        else
                        	SymbEnd.val += 1;
                		if (comp == null) {
                			criticalError("The component is not specified for the script, delVariable cannot be executed");
                		} else {
                			String varName = Symb.toString().trim();
                			String err = comp.checkScriptVariableIsIdentifier(varName);
                			if (err.length() != 0) {
                				criticalError("Invalid variable name: " + err);
                			}
                			else {
                                if (PEDebug.isCDEdebug()) {
                                    err = comp.checkScriptVariableIsSupported(varName);
                                    if (err.length() != 0)
                                        criticalError_Development(err);
                                }
                                if (comp.delScriptVariable(varName))
                                	Symb.setLength(0);
                                else {
                                	Symb.setLength(0);
                                	Symb.append("not_found");
                                }
                			}
                		}
                	} else if ("str_replace".contentEquals(Symb)) {
                        String text = strReplace(Line, SymbEnd, GenError); 
                        Symb.setLength(0);
                        Symb.append(text);
                        }
                	else if ("str_lastPos".contentEquals(Symb)) {
                        int num = strLastPos(Line, SymbEnd, GenError); 
                        Symb.setLength(0);
                        Symb.append(num);
                	} else if ("str_matches".contentEquals(Symb)) {
                        boolean bool = strMatches(Line, SymbEnd, GenError); 
                        Symb.setLength(0);
                        Symb.append(bool);
                        
				} else analyzePrefixedFunctions(Symb, Line, ParPos, SymbLen, SymbEnd, Par, Par2, SymbVal, PrintableList, GenError);
					
				break;
                // 12 letter macros:
                //*******************
                case 12:

				if("str_endsWith".contentEquals(Symb)) {
					boolean res = strEndsWith(Line, SymbEnd, GenError); 
					Symb.setLength(0);
					Symb.append(res);
				} else {
					// Test if it is a function with not built-in names
					analyzeNotBuildInFunc(Symb, PrintableList, GenError);
				}
				break;
                // 13 letter macros:
                //*******************
                case 13:

				if ("get_file_list".contentEquals(Symb)) {
					return processFunction_get_file_list(Symb, Line, SymbEnd, GenError, false); 
                } else if ("str_substring".contentEquals(Symb)) {
                    String text = strSubstring(Line, SymbEnd, GenError); 
                    Symb.setLength(0);
                    Symb.append(text);
                } else {
                    analyzePrefixedFunctions(Symb, Line, ParPos, SymbLen, SymbEnd, Par, Par2, SymbVal, PrintableList, GenError);
                }
				
				break;
                // 14 letter macros:
				//*******************
				case 14:

				if ("makeIdentifier".contentEquals(Symb)) {
						
						SymbEnd.val += 1;                                              
						Symb.setLength(0);
						// The parameter is not macro-processed, so macros inside it stay literal
						// before identifier conversion.
						Symb.append(SysUtils.Trim(getParam(Line, SymbEnd, 16)));       
						// Do not execute macro line for this parameter
						if (Line.charAt(SymbEnd.val - 1 - 1) != ')') {
							criticalError("Error in parameter, ) not found");
						} else if ((Symb.length() != 0) && (Symb.charAt(Symb.length() - 1) == ')')) {
							SYSTEM.Delete(Symb, Symb.length(), 1);
						}
	                    String identifier = Utils_Text.makeIdentifier_Chars(Symb.toString());							 // Make it an identifier
	                    Symb.setLength(0);
	                    Symb.append(identifier);

				} else if ("getCurrentTime".contentEquals(Symb)) {

					SymbEnd.val += 1;                                    
					if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')'))
						SymbEnd.val += 1;
					else  criticalError("Error in parameter, ) not found");
					CurrentTime = SysUtilsReplacement.now();
                    // The value is the time, then ", ", then the date, both taken from a single
                    // now() reading.
                    String timeText = SysUtilsReplacement.formatDateTime_JavaDefaultTimeFormat(CurrentTime) + ", " + SysUtilsReplacement.formatDateTime_JavaDefaultDateFormat(CurrentTime);
                    Symb.setLength(0);
                    Symb.append((
                			timeText));
                } else if("str_startsWith".contentEquals(Symb)) {
					boolean res = strStartsWith(Line, SymbEnd, GenError); 
					Symb.setLength(0);
					Symb.append(res);
				} else {
					// Test if it is a function with not built-in names
					analyzeNotBuildInFunc(Symb, PrintableList, GenError);
				}
				
				break;
                // 15 letter macros:
                //*******************
                case 15:
                	if ("DeviceTypeCount".contentEquals(Symb)) {
						// Skips "()" without checking the characters. Any text inside the brackets
						// is not consumed.
						SymbEnd.val += 2;
                        if (comp != null) {
                            Symb.setLength(0);
                            Symb.append(String.valueOf(peSts.Project.getBeanTypeCount(comp.getCompType())));
                            // Only a CHG script run in CHG testing mode records that the result
                            // depends on the count of this component type.
                            if ((F_MPP.ExecutingScriptType == PEtypes.TExecutingScriptType.estCHG) && (peSts.CompTesting == PEtypes.TCompTesting.ctCHG)) {
                            	peSts.Project.setChgDependency(new TChgDependency(comp, new StringBuffer(comp.getCompType())));
                            }
                        }
                        else {
                                // Without a processed component the count is "0".
                                Symb.setLength(0);
                                Symb.append('0');
                        }
					
                	} else if ("prj_file_exists".contentEquals(Symb)) {
						SymbEnd.val += 1;
                        Symb.setLength(0);
                        Symb.append(getParam(Line, SymbEnd, 520));
                        macroLine(Symb); // Process the first parameter by the macro processor
                        fixSlashesInPath(Symb);
                        // Unlike %file_exist, this always resolves the path against the project
                        // directory, even for a system directory path.
                        String prjPath = Utils_Files.expandRelDir(peSts.ProjectDirectory.toString(), 
                        		SysUtilsReplacement.extractFilePath(Symb.toString()), false) + SysUtilsReplacement.extractFileName(Symb.toString());
                        Symb.setLength(0);
                        Symb.append(prjPath);
                        if (PEDebug.isCDEdebug() && !Utils_Text.beginsWith_CaseInsens(Symb.toString(), peSts.ProjectDirectory.toString()))
                            criticalError_Development("%file_exist is supported only for files in project or in PEx system directory");
                        boolean Found = Idea2Text.prjFileExists(peSts, Symb.toString());
                        Symb.setLength(0);
                        Symb.append(PEtypes.BOOL_TO_YESNO_STR[Found ? 1 : 0]);
                        SymbEnd.val += 1;
                	} else if ("pex_file_exists".contentEquals(Symb)) {
						
                        SymbEnd.val += 1;
                        Symb.setLength(0);
                        Symb.append(getParam(Line, SymbEnd, 520));
                        macroLine(Symb); // Process the first parameter by the macro processor
                        fixSlashesInPath(Symb);
                        // The system-directory variant checks the file on disk, and Par receives
                        // whatever sysfile_ExistsOnDisk puts there.
                        boolean Found = Idea2Text.sysfile_ExistsOnDisk(Symb.toString(), Par);
                        Symb.setLength(0);
                        Symb.append(PEtypes.BOOL_TO_YESNO_STR[Found ? 1 : 0]);
                        SymbEnd.val += 1;
                	} else if ("sys_file_exists".contentEquals(Symb)) {
						
                        SymbEnd.val += 1;
                        Symb.setLength(0);
                        Symb.append(getParam(Line, SymbEnd, 520));
                        macroLine(Symb); // Process the first parameter by the macro processor
                        fixSlashesInPath(Symb);
                        // The file is searched with the package filter of this processor.
                        boolean Found = Idea2Text.sysfileExists(Symb.toString(), getPackageFilter());
                        Symb.setLength(0);
                        Symb.append(PEtypes.BOOL_TO_YESNO_STR[Found ? 1 : 0]);
                        SymbEnd.val += 1;
                	} else {
					// Test if it is a function with not built-in names
					analyzeNotBuildInFunc(Symb, PrintableList, GenError);
				}
				
				break;
					
					// 17 letter macros:
                	//*******************
                	case 17:
					if("get_prj_file_list".contentEquals(Symb)) {
						return processFunction_get_file_list(Symb, Line, SymbEnd, GenError, true); 
					}
					else if ("createProjectItem".contentEquals(Symb)) {
							boolean EnableBeanInAllConfigurations = false;
							SymbEnd.val += 1;
	                        Symb.setLength(0);
	                        Symb.append(getParam(Line, SymbEnd, 8));
	                        // Do not execute macro line for this parameter
	                        Par.setLength(0);
	                        // The remaining parameters are not macro-processed. The
	                        // EnableInAllConfigurations token is taken out of them and switches on
	                        // adding the component to all configurations; the rest is rejoined
	                        // with commas.
	                        while ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) {
	                            SymbEnd.val += 1;
	                            String singlePar = getParam(Line, SymbEnd, 8);
	                            if ("EnableInAllConfigurations".contentEquals(singlePar)) {
	                            	EnableBeanInAllConfigurations = true;
	                            } else {
	                            	if (Par.length() != 0)
	                                    Par.append(',');
	                                Par.append(singlePar);
	                            }
	                        }
	                        if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')')) {
	                            SymbEnd.val += 1;
	                        }
	                        else criticalError("Right bracket ) not found after %createProjectItem");
	                        removeLeadingSpaces(Par);
	                        TPrjNode PrjNode = null;
	                        
	                        // The parameters are consumed even when the script may not add project
	                        // items, so parsing of the line continues past the call.
	                        if (!F_MPP.AllowAddProjectItems) {
	                        	criticalError("Creating project item is not supported for this script");
	                        } else if ("Configuration".contentEquals(Symb)) {
	                            // A new configuration is selected as active at once, so the rest
	                            // of the script works in it.
	                            PrjNode = peSts.Project.createNewConfiguration(Par.toString(), Project.TNewCnfSetObjEnbl.soeKEEP_SETTINGS);
	                            peSts.Project.selectActiveConfiguration((TConfiguration)PrjNode);
	                        } else if (("Bean".contentEquals(Symb)) || ("Bean_autoconnect".contentEquals(Symb))) {
	                            Par2.setLength(0);
	                            // 1 + indexOf > 0 is a contains test. "name=template" is split
	                            // into name and template. A value with a backslash but no '=' is
	                            // taken whole as the template, with "% local @ template %" as the
	                            // name.
	                            if (1 + Par.indexOf("=") > 0) {
	                                Par2.setLength(0);
	                                Par2.append(Utils_StrList.extractValue(Par.toString()));
	                                String extractedName = Utils_StrList.extractName(Par.toString());
	                                Par.setLength(0);
	                                Par.append(extractedName); // remove template info
	                            } else if (1 + Par.indexOf("\\") > 0) {
	                                Par2.setLength(0);
	                                Par2.append(Par);
	                                Par.setLength(0);
	                                Par.append("% local @ template %");
	                            }
	                            // comp is replaced by the new component, so later functions of the
	                            // same script that use comp (setVariable, delVariable,
	                            // DeviceTypeCount and others) act on it. A failed add leaves comp
	                            // null.
	                            comp = peSts.Project.addComp(Par.toString(), Par2.toString(), "Bean_autoconnect".contentEquals(Symb), true);
	                            if (comp != null) {
	                            	peSts.Project.addPrjItemToConfigurations(comp, EnableBeanInAllConfigurations);
	                            	// A new processor component receives the pending destination
	                            	// compiler, if one is set, and becomes the main processor.
	                            	if (comp instanceof TCpu) {
	                            		if (peSts.DestCompilerForCpuCreation.length() != 0) {
	                            			((TCpu)comp).setDestCompiler(peSts.DestCompilerForCpuCreation.toString());
	                            		}
	                            		peSts.Project.selectMainCpu((TCpu)comp);
	                            	}
	                            	PrjNode = comp;
	                            }
	                        } else  criticalError("Item type not supported in %createProjectItem: " + Symb);
	                        // CreatedProjectItemName is set on success and deleted otherwise. A
	                        // script testing it right after the call never sees a name left from
	                        // an earlier call.
	                        if (PrjNode != null) {
	                            addDefine(FUsrDefines, "CreatedProjectItemName", PrjNode.getNodeName(), true);
	                        } else {
	                            FUsrDefines.delSymbol("CreatedProjectItemName");
	                        }
	                        // The call itself expands to nothing.
	                        Symb.setLength(0);
	                } else if ("getTargetFileName".contentEquals(Symb)) {
	                        SymbEnd.val += 1;
	                        if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')'))
	                            SymbEnd.val += 1;
	                        else criticalError("Error in parameter, ) not found");
	                        Symb.setLength(0);
	                        // Only the file name part of the output file is returned, without its
	                        // directory.
	                        Symb.append(SysUtils.ExtractFileName(FOutputFileName.toString()));
					} else {
						// Test if it is a function with not built-in names
						analyzeNotBuildInFunc(Symb, PrintableList, GenError);
					}
					
					break;
                // 19 letter macros:
                //*******************
                case 19:
                	if ("CPUDB_disable_clock".contentEquals(Symb)) {
                		
						SymbEnd.val += 1;
						Par.setLength(0);
						Par.append(getParam(Line, SymbEnd, 8)); // Process the parameter by macro processor now
						macroLine(Par);
						if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ','));
						else criticalError("Error in parameter, comma not found");
						SymbEnd.val += 1;
						Symb.setLength(0);
						Symb.append(getParam(Line, SymbEnd, 8)); // Process the parameter by macro processor now
						macroLine(Symb);
						if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) ;
						else criticalError("Error in parameter, comma not found");
						SymbEnd.val += 1;
						Par2.setLength(0);
						Par2.append(getParam(Line, SymbEnd, 8));
						if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')'));
						else criticalError("Error in parameter, ) not found");
						SymbEnd.val += 1;
                        macroLine(Par2);
                        // Clock disabling is available only when the script runs for a processor
                        // component. All three parameters are macro-processed before the call.
                        if ((comp == null) || !(comp instanceof TCpu))
                        	criticalError("This function is supported only for processor components");
                        else {
                            SymbVal.setLength(0);
                    		try {
								// A null message means success; any other text is reported as the
								// failure reason.
								String errMsg = ((TCpu)comp).disableClockPresc(Par.toString(), Symb.toString(), Par2.toString());
								if (errMsg != null) {
									criticalError("CPUDB_disable_clock failed: " + errMsg);
								}
							} catch (Exception excpt) {
								PEDebug.printStackTraceForDebug(excpt);
								criticalError(new StringBuilder("CPUDB_disable_clock failed: ").append(excpt.getLocalizedMessage()).toString());
							}
                        }
                	} else if ("convertListToString".contentEquals(Symb)) {
                            Symb.setLength(0);
                            SymbEnd.val += 1;
                            Par.setLength(0);
                            Par.append(getParam(Line, SymbEnd, 8));
                            // The list name is macro-processed and trimmed. The separator is read
                            // as a string parameter starting at the comma.
                            macroLine(Par); // Process the list name by the macro processor
                            String trimmedList = SysUtils.Trim(Par.toString());
                            Par.setLength(0);
                            Par.append(trimmedList); // List name
                            if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) {
                                // Get separator
                                Par2.setLength(0);
                                Par2.append(getStringParam(Line, SymbEnd, GenError));
                                if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')')) {
                                    ;
                                } else {
                                    criticalError("Error in parameter, ) not found");
                                }
                                SymbEnd.val += 1;
    							// A missing list is reported and expands to nothing. Otherwise the
    							// items are joined with the separator, so a, b, c with ", " give
    							// "a, b, c".
    							TListInfo li = findList_Read(Par.toString());
    							if (li == null) {
    								criticalError("List not found: " + Par);
    							} else {
                                    ListDefines = li.getListInStrings();
                                    for (Ind = 0; Ind <= ListDefines.count() - 1; Ind++) {
                                        if (Symb.length() != 0) {
                                            Symb.append(Par2);
                                            Symb.append(ListDefines.get(Ind));
                                        } else {
                                            Symb.setLength(0);
                                            Symb.append(ListDefines.get(Ind));
                                        }
                                    }
                                }
                            } else  criticalError("Error in parameter, comma not found");                	} else {
						// Test if it is a function with not built-in names
						analyzeNotBuildInFunc(Symb, PrintableList, GenError);
					}
					
					break;
                	// 20 letter macros:
                	//*******************
                	case 20:
                	if ("BEAN_get_item_symbol".contentEquals(Symb) || "BEAN_get_mthd_symbol".contentEquals(Symb) || "BEAN_get_evnt_symbol".contentEquals(Symb)) {
							
						SymbEnd.val += 1;
						Par.setLength(0);
						Par.append(getParam(Line, SymbEnd, 8)); // Process the parameter by macro processor now
						macroLine(Par);
						String trimmedSym = SysUtils.Trim(Par.toString());
						Par.setLength(0);
						Par.append(trimmedSym); // Component name
						if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) ;
						else criticalError("Error in parameter, comma not found");
						SymbEnd.val += 1;
						// The component is searched among enabled project items by its trimmed,
						// macro-processed name.
						Bean = (TCompnt) peSts.Project.findEnabledItemByName(Par.toString(), 20);
						Par.setLength(0);
						Par.append(getParam(Line, SymbEnd, 8)); // Process the parameter by macro processor now
						macroLine(Par);
						String trimmedSym2 = SysUtils.Trim(Par.toString());
						Par.setLength(0);
						Par.append(trimmedSym2);
						if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')')) ;
						else criticalError("Error in parameter, ) not found");
						SymbEnd.val += 1;
                        // The index is 1-based. Zero, negative, non-numeric (read as -1) and
                        // too-large values all give "#ITEM_INDEX_ERROR#" instead of a
                        // criticalError.
                        Ind = SysUtils.StrToIntDef(Par.toString(), -1);
						if (Bean == null) {
							criticalError("Component not found");
						} else if ("BEAN_get_item_symbol".contentEquals(Symb)) {
									// Properties are counted only when enabled, while methods and
									// events are counted in full. The count functions below use
									// the same lists, so a count always matches the valid index
									// range here.
									List<TInspItem> compItems = getComponentItemsBuffered(Bean, BufferedItemsType.ENABLED_PROPERTIES);
								if ((Ind <= 0) || (Ind > compItems.size())) {
									Symb.setLength(0);
									Symb.append("#ITEM_INDEX_ERROR#");
								}
								else {
								Symb.setLength(0);
								Symb.append((compItems.get(Ind - 1).FSymbol));
							}
						} else if ("BEAN_get_mthd_symbol".contentEquals(Symb)) {
								List<TInspItem> listMthds = getComponentItemsBuffered(Bean, BufferedItemsType.ALL_METHODS);
								if ((Ind <= 0) || (Ind > listMthds.size())) {
									Symb.setLength(0);
									Symb.append("#ITEM_INDEX_ERROR#");
								} else {
									Symb.setLength(0);
								Symb.append((((TMthdItem)listMthds.get(Ind - 1)).getMethodOrigName()));
							}
						} else if ("BEAN_get_evnt_symbol".contentEquals(Symb)) {
								List<TInspItem> listEvents = getComponentItemsBuffered(Bean, BufferedItemsType.ALL_EVENTS);
								if ((Ind <= 0) || (Ind > listEvents.size())) {
									Symb.setLength(0);
									Symb.append("#ITEM_INDEX_ERROR#");
								} else {
									Symb.setLength(0);
								Symb.append((((TEvntItem)listEvents.get(Ind - 1)).getEventOrigName()));
							}
						} else  DelphiSystem.Assert(false, "TMacroProcessor.replaceSymbol: false");
                	} else if ("BEAN_get_items_count".contentEquals(Symb) || "BEAN_get_mthds_count".contentEquals(Symb) || "BEAN_get_evnts_count".contentEquals(Symb)) {
							
						SymbEnd.val += 1;
						Par.setLength(0);
						Par.append(getParam(Line, SymbEnd, 8)); // Process the parameter by macro processor now
						macroLine(Par);
						String trimmedCount = SysUtils.Trim(Par.toString());
						Par.setLength(0);
						Par.append(trimmedCount);
						if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')')) ;
						else criticalError("Error in parameter, ) not found");
						SymbEnd.val += 1;
                        Bean = (TCompnt) peSts.Project.findEnabledItemByName(Par.toString(), 20);
						// A component not found in the project gives the
						// "#Component_not_found_in_prj#" marker rather than a criticalError.
						if (Bean == null) {
                                Symb.setLength(0);
                                Symb.append("#Component_not_found_in_prj#");
						} else {
                                List<TInspItem> listItems;
							if ("BEAN_get_items_count".contentEquals(Symb))
                                    listItems = getComponentItemsBuffered(Bean, BufferedItemsType.ENABLED_PROPERTIES);
							else if ("BEAN_get_mthds_count".contentEquals(Symb))
                                    listItems = getComponentItemsBuffered(Bean, BufferedItemsType.ALL_METHODS);
							else if ("BEAN_get_evnts_count".contentEquals(Symb))
                                    listItems = getComponentItemsBuffered(Bean, BufferedItemsType.ALL_EVENTS);
							else {
								 DelphiSystem.Assert(false, "TMacroProcessor.replaceSymbol: false");
                                    listItems = new ArrayList<TInspItem>();
							}
                                Symb.setLength(0);
                                Symb.append(String.valueOf(listItems.size()));
                        }                	} else if ("CPUDB_get_clock_freq".contentEquals(Symb)) {
                		// CPUDB_get_clock_freq shares this length but is handled with the prefixed
                		// functions.
                		analyzePrefixedFunctions(Symb, Line, ParPos, SymbLen, SymbEnd, Par, Par2, SymbVal, PrintableList, GenError);
                	} else if ("CPUDB_set_defaultISR".contentEquals(Symb)) {
                		SymbEnd.val += 1;
                        Symb.setLength(0);
                        Symb.append(getParam(Line, SymbEnd, 8));
                        macroLine(Symb); // Process the first parameter by the macro processor
                        final String interruptVector = StringPool.intern(Symb.toString());
                        if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) {
                            SymbEnd.val += 1;
                            Par.setLength(0);
                            Par.append(getParam(Line, SymbEnd, 8));
                            // Unlike the vector name, the ISR name is taken as written, without
                            // macro processing.
                            String isrName = Par.toString();
                            if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')')) {
                                SymbEnd.val += 1;
                            } else {
                                criticalError("Right bracket not found");
                            }
                        	// A null map means the running script kind does not keep default ISRs.
                        	// The call then only reports a development error.
                        	if (peSts.defaultInterruptServiceRoutines != null) {
                        		// put returns the ISR previously stored for the vector. Automatic
                        		// ISRs are therefore updated only when the stored name changes,
                        		// and a vector seen for the first time counts too because put then
                        		// returns null.
                        		if (!isrName.equals(peSts.defaultInterruptServiceRoutines.put(interruptVector, isrName))) {
                        			Names.updateAutomaticISRs(peSts, null, interruptVector);
                        		};
                        	} else {
                        		criticalError_Development("Command %CPUDB_set_default_ISR not suppored in this script");
                        	}
                        } else  criticalError("Error in parameter, comma not found");
                        Symb.setLength(0);
				} else analyzeNotBuildInFunc(Symb, PrintableList, GenError);
				
				break;
                	// 21 letter macros:
                	//*******************
                	case 21:
					if ("get_prj_file_location".contentEquals(Symb)) {
							SymbEnd.val += 1;
	                        Symb.setLength(0);
	                        Symb.append(getParam(Line, SymbEnd, 8));
	                        macroLine(Symb); // Process the first parameter by the macro processor
	                        if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')'))
	                            SymbEnd.val += 1;
	                        else criticalError("Error in parameter, round bracket not found");
	                        // An unresolved location expands to an empty string.
	                        if (!processFunction_get_prj_file_location(Symb)) {
	                            Symb.setLength(0);
	                        }
					} else {
						// Test if it is a function with not built-in names
						analyzeNotBuildInFunc(Symb, PrintableList, GenError);
					}
					
					break;
                	// 24 letter macros:
                	//*******************
                	case 24:	
				if ("get_item_config_sequence".contentEquals(Symb)) {
					SymbEnd.val += 1; // Component property symbol                                         
					Symb.setLength(0);
					Symb.append(getParam(Line, SymbEnd, 8)); // Process the parameter by the macro processor now
					macroLine(Symb);
					String itmSymbol = Symb.toString().trim();
					Symb.setLength(0);
					// The expansion is the return value of defineConfigSequenceLists, which
					// defines the sequence lists under the given prefix.
					if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) {
						SymbEnd.val += 1; // List symbol prefix
						Par.setLength(0);
						Par.append(getParam(Line, SymbEnd, 8)); // Process the parameter by the macro processor
						if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')')) {
							SymbEnd.val += 1;
						} else {
							criticalError("Right bracket not found after %get_item_config_sequence");
						}
						macroLine(Par);
						String listSymbolPrefix = Par.toString().trim();
						TInspItem itm = getRefInspectorItem(itmSymbol);
						IRegisterConfigSequence regCfgSeq = null;
						if (itm == null) {
							criticalError("Property not found: \"" + itmSymbol + "\"");
						} else if (itm instanceof TPortItem) {
							regCfgSeq = ((TPortItem)itm).getPinsModelRegisterConfigurationSequence();
							// For a pin property without a sequence the value is "0". For the
							// other item kinds a missing sequence is only logged and the value
							// stays empty.
							if (regCfgSeq == null) {
								Symb.append("0");
							}
						} else if (itm instanceof TPinFuncPropItem) {
							regCfgSeq = ((TPinFuncPropItem)itm).getFuncPropRegisterConfigurationSequence();
							if (regCfgSeq == null)
							    Utils_Console.logConsoleError_Internal("Failed to retrieve configuration sequence from pin functional property " + itm.getItemReferenceStr());
						} else if (itm.isPropertyModelAssigned()) {
							regCfgSeq = itm.getPropertyModelRegisterConfigurationSequence();
							if (regCfgSeq == null)
							    Utils_Console.logConsoleError_Internal("Failed to retrieve configuration sequence from property-model " + itm.getItemReferenceStr());
						} else {
							criticalError("Selected property does not support initialization sequence");
						}
						if (regCfgSeq != null) {
							Symb.append((defineConfigSequenceLists(regCfgSeq, listSymbolPrefix, true)));
						}
					} else {
						criticalError("Error in parameter, comma not found");
					}
				} else analyzePrefixedFunctions(Symb, Line, ParPos, SymbLen, SymbEnd, Par, Par2, SymbVal, PrintableList, GenError);
				
				break;
                	// 25 letter macros:
                	//*******************
                	case 25:

				if ("findPropertyByRegExSymbol".contentEquals(Symb)) {
					SymbEnd.val += 1; // Component symbol                                         
					Symb.setLength(0);
					Symb.append(getParam(Line, SymbEnd, 8)); // Process the parameter by the macro processor now
					macroLine(Symb);
					String trimmedSym = SysUtils.Trim(Symb.toString());
					Symb.setLength(0);
					Symb.append(trimmedSym); // Component name
					if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) ;
					else criticalError("Error in parameter, comma not found");
					// "_CPU_" selects the target processor. Any other name is looked up among
					// enabled project items.
					if ("_CPU_".contentEquals(Symb))
                            Bean = peSts.TgtCpu;
					else
							Bean = (TCompnt) peSts.Project.findEnabledItemByName(Symb.toString(), 20);
					SymbEnd.val += 1; // Property regExpr
					Symb.setLength(0);
					Symb.append(getParam(Line, SymbEnd, 8)); // Process the parameter by the macro processor now
					macroLine(Symb);
					String trimmedSym2 = SysUtils.Trim(Symb.toString());
					Symb.setLength(0);
					Symb.append(trimmedSym2);
					if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')')) ;
					else criticalError("Error in parameter, ) not found");
					SymbEnd.val += 1;
					// Failures give the markers "#Bean not found" and "#Property not found or not
					// unique" instead of a criticalError.
					if (Bean == null) {
						Symb.setLength(0);
						Symb.append("#Bean not found");
					} else {
						PropItm = Bean.findPropertyByRegExprSymbol(Symb.toString());
						if (PropItm == null) {
							Symb.setLength(0);
							Symb.append("#Property not found or not unique");
						} else {
							Symb.setLength(0);
							Symb.append(PropItm.FSymbol);
						}
					}
				} else if ("get_routable_pins_signals".contentEquals(Symb)) {
                    Symb.setLength(0);
                    Symb.append(processFunction_get_routable_pins_signals(Line, SymbEnd));
				} else analyzeNotBuildInFunc(Symb, PrintableList, GenError);
				
				break;
                	// 26 letter macros:
                	//*******************
                	case 26:
					if ("get_muxing_config_sequence".contentEquals(Symb)) {
							String pinSigName, prphInst, prphSignal, channel, listSymbolPrefix;
							SymbEnd.val += 1; // Get pin name                                          
							Symb.setLength(0);
							Symb.append(getParam(Line, SymbEnd, 8)); // Process the parameter by macro processor now
							macroLine(Symb);
							pinSigName = Symb.toString().trim();
							Symb.setLength(0);
							if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) {
								SymbEnd.val += 1; // Peripherals instance
								Par.setLength(0);
								Par.append(getParam(Line, SymbEnd, 8)); // Process the parameter by macro processor now
								macroLine(Par);
								prphInst = Par.toString().trim();
								if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) {
									SymbEnd.val += 1; // Peripherals signal
									Par.setLength(0);
									Par.append(getParam(Line, SymbEnd, 8)); // Process the parameter by macro processor now
									macroLine(Par);
									prphSignal = Par.toString().trim();
									if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) {
										SymbEnd.val += 1; // Peripherals configuration channel
										Par.setLength(0);
										Par.append(getParam(Line, SymbEnd, 8));
										macroLine(Par);
										channel = Par.toString().trim();
										// An empty channel parameter is passed on as null.
										if (channel.length() == 0)
										    channel = null;
										if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) {
											SymbEnd.val += 1;
											Par.setLength(0);
											Par.append(getParam(Line, SymbEnd, 8)); // Process the parameter by macro processor now
	                                        macroLine(Par);
	                                        listSymbolPrefix = Par.toString();
											if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')')) {
	                                            SymbEnd.val += 1;
	                                        } else {
	                                            criticalError("Right bracket not found after %get_muxing_config_sequence");
	                                        }
	                                        TCpu mainCpu = peSts.TgtCpu;
	                                        // Every comma and the bracket must be present before
	                                        // the pins model is queried. Each missing comma stops
	                                        // parsing at that point and leaves the value empty.
	                                        if (mainCpu == null) {
	                                        	criticalError("Target processor is not selected");
	                                        } else if (!mainCpu.isPinsModelSupported()) {
	                                        	criticalError("Selected processor does not support pins model");
	                                        } else {
	                                        	IPinsModel pinsModel = mainCpu.getPinsModel();
	                                        	IPinSignal pinSig = pinsModel.getPinSigInfo(pinSigName);
	                                        	if (pinSig == null) {
	                                        		criticalError("Selected pin is not supported \"" + pinSigName + "\"");
	                                        	} else {
			                                        	IRegisterConfigSequence regCfgSeq = pinsModel.getPinSigRoutingInitSequence(pinSig, prphInst, prphSignal, channel);
			                                        	// No routing sequence for the pin and peripheral
			                                        	// signal gives "0".
			                                        	if (regCfgSeq == null)
			                                        		Symb.append("0");
			                                        	else 
			                                                Symb.append((defineConfigSequenceLists(regCfgSeq, listSymbolPrefix, true)));
	                                        	}
	                                        }
										} else  {
											criticalError("Error in parameter, comma not found");
										}
									} else  {
									    criticalError("Error in parameter, comma not found");
									}
								} else  {
								    criticalError("Error in parameter, comma not found");
								}
							} else  {
							    criticalError("Error in parameter, comma not found");
							}
					} else analyzePrefixedFunctions(Symb, Line, ParPos, SymbLen, SymbEnd, Par, Par2, SymbVal, PrintableList, GenError);
				
				break;
                	// 27 letter macros:
                	//*******************
                	case 27:					
					if ("get_selected_muxing_channel".contentEquals(Symb)) {
						String propertySymbol;
							Symb.setLength(0);
							SymbEnd.val += 1;                                          
							Par.setLength(0);
							Par.append(getParam(Line, SymbEnd, 8)); // Process the parameter by the macro processor now
							macroLine(Par);
							propertySymbol = Par.toString().trim();
							if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')')) {
								// The property is looked up in comp only. Without a component the
								// call reports an error and leaves SymbEnd on the ')'.
								if (comp == null) {
									criticalError("Function not supported from this script, component not avaiable");
								} else {
								SymbEnd.val += 1;
								
								TInspItem property = comp.findBySymbol(propertySymbol);
								
								if (property == null) {
									criticalError("Property '" + propertySymbol + "' not found in the component");
								} else if (!(property instanceof TPortItem)) {
									criticalError("This function must be used for pin property only, property '" + propertySymbol + "' type does no match");
								} else {
											String selChannel = ((TPortItem)property).getPinsModel_selectedChannel();
									// A pin property with no selected channel gives "#undef#".
									if (selChannel == null) {
										Symb.append("#undef#");
									} else {
										Symb.append(selChannel);
									}
								}
								}
							} else {
							    criticalError("Error in parameter, right bracket not found");
							}
					} else {
					analyzePrefixedFunctions(Symb, Line, ParPos, SymbLen, SymbEnd, Par, Par2, SymbVal, PrintableList, GenError);
				}
				
				break;
                	// 29 letter macros:
                	//*******************
                	case 29:	
					if ("convertPathToOsSpecificFormat".contentEquals(Symb)) {
                        Symb.setLength(0);
                        Par.setLength(0);
                        // The path is read as a string parameter. A missing ')' ends processing
                        // with a false result.
                        Par.append(getStringParam(Line, SymbEnd, GenError));
                        if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')')) {
                            SymbEnd.val += 1;
                            Symb.append(UtilsFile.convertToOSPathFormat(Par.toString()));
                        } else {
                            criticalError("Error in parameter, \")\" not found");
                            return Result;
                        }
					} else if ("get_selected_muxing_direction".contentEquals(Symb)) {

						String prphInst, prphSignal, channel;
						Symb.setLength(0);
						SymbEnd.val += 1;
						Par.setLength(0);
						Par.append(getParam(Line, SymbEnd, 8)); // Process the parameter by the macro processor now
						macroLine(Par);
						prphInst = Par.toString().trim();
						if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) {
							SymbEnd.val += 1;
							Par.setLength(0);
							Par.append(getParam(Line, SymbEnd, 8)); // Process the parameter by the macro processor now
							macroLine(Par);
							prphSignal = Par.toString().trim();
							if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) {
								SymbEnd.val += 1;
								Par.setLength(0);
								Par.append(getParam(Line, SymbEnd, 8)); // Process the parameter by macro processor now
								macroLine(Par);
								channel = Par.toString().trim();
								if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')')) {
									SymbEnd.val += 1;
			                        TCpu mainCpu = peSts.TgtCpu;
			                        if (mainCpu == null) {
			                        	criticalError("Target processor is not selected");
			                        } else if (!mainCpu.isPinsModelSupported()) {
			                        	criticalError("Selected processor does not support pins model");
			                        } else {
			                        	IPinsModel pinsModel = mainCpu.getPinsModel();
			                        	IPinSignal.PinRoutingDirection dir = pinsModel.getPinSigRoutingDirection(null, prphInst, prphSignal, channel, null);
			                        	// An unknown direction leaves the value empty.
			                        	if (dir != null) {
			                        		Symb.append(dir.getStrId());
			                        	}
			                        }
								} else  criticalError("Right bracket not found");
							} else criticalError("Error in parameter, comma not found");
						} else criticalError("Error in parameter, comma not found");
					} else {
						analyzePrefixedFunctions(Symb, Line, ParPos, SymbLen, SymbEnd, Par, Par2, SymbVal, PrintableList, GenError);
						
					}
				
				break;
                	// 30 letter macros:
                	//*******************
                	case 30:
					if("addAllPeripheralInitComponents".contentEquals(Symb)) {

						// The call takes no parameters and must be written with empty brackets.
						SymbEnd.val += 1;
                        if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')'))
                            SymbEnd.val += 1;
                        else {
                            criticalError("Error in parameter, \")\" not found");
                            return Result;
                        }
						Symb.setLength(0);
                		// The value is the number returned by addAllPeripheralInitComponentsToPrj.
                		// Scripts not allowed to add project items get an error and an empty
                		// value.
                		if (F_MPP.AllowAddProjectItems)
                            Symb.append(Integer.toString(peSts.Project.addAllPeripheralInitComponentsToPrj()));
                		else  criticalError("Creating project item is not supported for this script");

					} else analyzePrefixedFunctions(Symb, Line, ParPos, SymbLen, SymbEnd, Par, Par2, SymbVal, PrintableList, GenError);
					
					break;
                	// 35 letter macros:
                	//*******************
                	case 35:
					if ("CPUDB_define_Interrupt_Vectors_info".contentEquals(Symb)) {
						// Blanks are allowed between the brackets.
						SymbEnd.val = skipBlanks(Line, SymbEnd.val + 1);
                        if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')')) {
                            SymbEnd.val += 1;
                        } else  {
                            criticalError("Right bracket not found");
                        }
						TCpu tgtCpu = peSts.TgtCpu;
						if (tgtCpu == null) {
							criticalError("Target CPU is not selected");
						} else {
							Symb.setLength(0);
                            // The vector table is written into FUsrDefines, and the call expands
                            // to the returned value.
                            Symb.append(String.valueOf(tgtCpu.defineInterruptVectorTable(FUsrDefines)));
						}
					} else if ("get_pin_model_config_sequence_steps".contentEquals(Symb)) {
						
                        SymbEnd.val += 1;
                        // The call takes no parameters, but a missing bracket is only reported.
                        if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')')) {
                            SymbEnd.val += 1;
                        } else {
                            criticalError("Right bracket not found after %get_pin_model_config_sequence_steps");
                        }
                        Symb.setLength(0);
                        importantWarning_Internal("%get_pin_model_config_sequence_steps is deprecated, shall be replaced by %get_peripherals_model_config_sequence_steps");
                        TCpu targetCpu = peSts.TgtCpu;
                        if (targetCpu == null) {
                            criticalError("Target processor is not selected"); 
                            Symb.append("0");
                        } else if (!targetCpu.isPinsModelSupported()) {
                            // A processor without a pins model gives "0" without an error. Only a
                            // missing target processor is reported.
                            Symb.append("0");
                        } else {
	                        IPinsModel pinsModel = targetCpu.getPinsModel();
	                        boolean suppressTrigger = true;
	                        // All steps are taken with the trigger suppressed and written to the
	                        // fixed prefix All_Pin_Model_Config_Sequence_Steps.
	                        IRegisterConfigSequence regCfgSeq = pinsModel.getAllStepsForInitSequence(suppressTrigger, null);  
	                        Symb.append((defineConfigSequenceLists(regCfgSeq, "All_Pin_Model_Config_Sequence_Steps", false, false)));
                        }
					} else analyzePrefixedFunctions(Symb, Line, ParPos, SymbLen, SymbEnd, Par, Par2, SymbVal, PrintableList, GenError);
					
					break;
                	// 37 letter macros:
                	//*******************
                	case 37:
					if ("get_peripherals_model_config_sequence".contentEquals(Symb)) {
						
						String listPrefixStr, cfgStrategy, stepName;
						boolean includeAutomatic;
						
						{
							/* Get if automatic actions shall be included into init sequence */
							includeAutomatic = true;
							listPrefixStr = "peripherals_model_config_sequence";
		                	cfgStrategy = null;
		                	stepName = null;
		                	
							SymbEnd.val += 1;   // Include All/Only Defining Steps parameter                                      
							Symb.setLength(0);
							Symb.append(getParam(Line, SymbEnd, 520));
							macroLine(Symb);
							// "yes" or "no" is compared after trimming and lower-casing. Any other
							// value is reported and the default true is kept.
							String includeAutomaticStr = Symb.toString().trim().toLowerCase();
							if (includeAutomaticStr.equals("yes")) {
								includeAutomatic = true;
							} else if (includeAutomaticStr.equals("no")) {
								includeAutomatic = false;
							} else {
								criticalError("Wrong parameter value, `yes` or `no` expected");
							}
							// The list prefix is required, while the strategy and step name that
							// follow are optional. An empty strategy or step name is passed as
							// null.
							if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) {
								SymbEnd.val += 1; 
								Symb.setLength(0);
								Symb.append(getParam(Line, SymbEnd, 520)); 
								macroLine(Symb);
								listPrefixStr = Symb.toString();
							} else  {
								criticalError("Comma not found after %get_peripherals_model_config_sequence");
							}
						}
    					
    					// An optional comma counts only when some character follows it on the
    					// line.
    					if ((SymbEnd.val < Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) {
    						SymbEnd.val += 1; 
    						Symb.setLength(0);
    						Symb.append(getParam(Line, SymbEnd, 520)); 
    						macroLine(Symb);
    						cfgStrategy = Symb.toString().trim();
    						if (cfgStrategy.isEmpty())
    							cfgStrategy = null;
    					}

    					if ((SymbEnd.val < Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) {
    						SymbEnd.val += 1; 
    						Symb.setLength(0);
    						Symb.append(getParam(Line, SymbEnd, 520)); 
    						macroLine(Symb);
    						stepName = Symb.toString().trim();
    						if (stepName.isEmpty())
    							stepName = null;
    					}
                        if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')')) {
                            SymbEnd.val += 1;
                        } else {
                            criticalError("Right bracket not found after %get_peripherals_model_config_sequence");
                        }

                        Symb.setLength(0);
                        TCpu targetCpu = peSts.TgtCpu;
                        if (targetCpu == null) {
                            criticalError("Target processor is not selected");
                            Symb.append("0");
                        } else if ((!targetCpu.isPinsModelSupported()) && (!targetCpu.isPropertyModelSupported())) {
                            Symb.append("0");
                        } else {
	                        // The sequence call takes the negation of includeAutomatic, so "no"
	                        // passes true.
	                        IRegisterConfigSequence regCfgSeq = targetCpu.getAllStepsForPeripheralsModelInitSequence(!includeAutomatic, cfgStrategy, stepName);
	                        Symb.append((defineConfigSequenceLists(regCfgSeq, listPrefixStr, true)));
                        }
					} else { analyzePrefixedFunctions(Symb, Line, ParPos, SymbLen, SymbEnd, Par, Par2, SymbVal, PrintableList, GenError); break; };
					
					break;
                	// 38 letter macros:
                	//*******************
                	case 38:
					if ("get_peripheral_feature_config_sequence".contentEquals(Symb)) {
						String featureId;
						String setValue = "";
						String listPrefixStr = "get_peripheral_feature_config_sequence";
						SymbEnd.val += 1;                                      
						Symb.setLength(0);
						Symb.append(getParam(Line, SymbEnd, 520));
						macroLine(Symb);
						featureId = Symb.toString();
                        if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) {
                            SymbEnd.val += 1; 
                            Symb.setLength(0);
                            Symb.append(getParam(Line, SymbEnd, 520)); 
                            macroLine(Symb);
                            setValue = Symb.toString();
                        } else  {
                            criticalError("Comma not found after %get_peripheral_feature_config_sequence");
                        }

    					// Both commas are required. The list prefix has no default once the call
    					// is parsed past the first comma.
    					if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) {
    						SymbEnd.val += 1; 
    						Symb.setLength(0);
    						Symb.append(getParam(Line, SymbEnd, 520)); 
    						macroLine(Symb);
    						listPrefixStr = Symb.toString();
                        } else {
                            criticalError("Comma not found after %get_peripheral_feature_config_sequence");
                        }
                        if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')')) {
                            SymbEnd.val += 1;
                        } else {
                            criticalError("Right bracket not found after %get_peripheral_feature_config_sequence");
                        }

                        Symb.setLength(0);
                        TCpu targetCpu = peSts.TgtCpu;
                        if (targetCpu == null) {
                            criticalError("Target processor is not selected");
                            Symb.append("0");
                        } else if ((!targetCpu.isPinsModelSupported()) && (!targetCpu.isPropertyModelSupported())) {
                            Symb.append("0");
                        } else {
	                        // The feature id and value are passed exactly as macro-processed,
	                        // without trimming.
	                        IRegisterConfigSequence regCfgSeq = targetCpu.getPropertyModel().getPropertyModelInitSequence(featureId, setValue);
	                        Symb.append((defineConfigSequenceLists(regCfgSeq, listPrefixStr, true)));
                        }
					} else analyzePrefixedFunctions(Symb, Line, ParPos, SymbLen, SymbEnd, Par, Par2, SymbVal, PrintableList, GenError);
					
					break;
                	// 41, 42  letter macros:
                	//*******************
                case 41:
                case 42:	
                	// Only a 41-letter name can equal this literal. Every 42-letter name ends in
                	// analyzePrefixedFunctions.
                	if ("get_common_initialization_config_sequence".contentEquals(Symb)) {
						
						String listPrefixStr, cfgStrategy;
						boolean includeAutomatic;
						
						/* Get if automatic actions shall be included into init sequence */
						includeAutomatic = true;
						listPrefixStr = "common_initialization_config_sequence";
	                	// The strategy defaults to "common_init". A missing third parameter is
	                	// only a warning in CDE debug mode.
	                	cfgStrategy = "common_init";
	                	
						SymbEnd.val += 1;   // Include All/Only Defining Steps parameter                                      
						Symb.setLength(0);
						Symb.append(getParam(Line, SymbEnd, 520));
						macroLine(Symb);
						String includeAutomaticStr = Symb.toString().trim().toLowerCase();
						if (includeAutomaticStr.equals("yes")) {
							includeAutomatic = true;
						} else if (includeAutomaticStr.equals("no")) {
							includeAutomatic = false;
						} else {
							criticalError("Wrong parameter value, `yes` or `no` expected");
						}
						if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) {
							SymbEnd.val += 1; 
							Symb.setLength(0);
							Symb.append(getParam(Line, SymbEnd, 520)); 
							macroLine(Symb);
							listPrefixStr = Symb.toString();
						} else  {
							criticalError("Comma not found after %get_common_initialization_config_sequence");
						}

    					if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) {
    						SymbEnd.val += 1;
    						Symb.setLength(0);
    						Symb.append(getParam(Line, SymbEnd, 520)); 
    						macroLine(Symb);
    						cfgStrategy = Symb.toString();
    					} else {
                            importantWarning_CDE("Comma not found after %get_common_initialization_config_sequence");
    					}

                        if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')')) {
                            SymbEnd.val += 1;
                        } else {
                            criticalError("Right bracket not found after %get_common_initialization_config_sequence");
                        }

                        Symb.setLength(0);
                        TCpu targetCpu = peSts.TgtCpu;
                        if (targetCpu == null) {
                            criticalError("Target processor is not selected");
                            Symb.append("0");
                        } else if ((!targetCpu.isPinsModelSupported()) && (!targetCpu.isPropertyModelSupported())) {
                            Symb.append("0");
                        } else {
	                        // includeAutomatic is passed here as is, not negated as in
	                        // %get_peripherals_model_config_sequence.
	                        IRegisterConfigSequence regCfgSeq = targetCpu.getPeripheralsModelCommonInit(includeAutomatic, cfgStrategy);
	                        Symb.append((defineConfigSequenceLists(regCfgSeq, listPrefixStr, true)));
                        }
					} else { analyzePrefixedFunctions(Symb, Line, ParPos, SymbLen, SymbEnd, Par, Par2, SymbVal, PrintableList, GenError); break; };
					
					break;
                	// 43 letter macros:
                	//*******************
                	case 43:
					if ("get_peripherals_model_config_sequence_steps".contentEquals(Symb)) {
						
                        SymbEnd.val += 1;
                        if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')')) {
                            SymbEnd.val += 1;
                        } else {
                            criticalError("Right bracket not found after %get_peripherals_model_config_sequence_steps");
                        }

                        Symb.setLength(0);
                        TCpu targetCpu = peSts.TgtCpu;
                        if (targetCpu == null) {
                            criticalError("Target processor is not selected");
                            Symb.append("0");
                        } else if ((!targetCpu.isPinsModelSupported()) && (!targetCpu.isPropertyModelSupported())) {
                            Symb.append("0");
                        } else {
	                        // This gives the same sequence as
	                        // %get_peripherals_model_config_sequence with "no", no strategy and no
	                        // step name, written to the fixed prefix
	                        // All_Peripherals_Model_Config_Sequence_Steps.
	                        IRegisterConfigSequence regCfgSeq = targetCpu.getAllStepsForPeripheralsModelInitSequence(true, null, null);
	                        Symb.append((defineConfigSequenceLists(regCfgSeq, "All_Peripherals_Model_Config_Sequence_Steps", false)));
                        }
					} else { analyzePrefixedFunctions(Symb, Line, ParPos, SymbLen, SymbEnd, Par, Par2, SymbVal, PrintableList, GenError); break; };
					
					break;

					default:
					analyzePrefixedFunctions(Symb, Line, ParPos, SymbLen, SymbEnd, Par, Par2, SymbVal, PrintableList, GenError);
			}
           
        } else {
            // Test if it is a function with not built-in names
            analyzeNotBuildInFunc(Symb, PrintableList, GenError);
        }

        // Reached after every branch that did not return early, including those that only reported
        // an error.
        return true;
        
    }

    private String strSubstring(String line, SYSTEM_PLONGINT symbEnd, boolean genError) {
	    String par = getStringParam(line, symbEnd, genError);

	    if (((symbEnd.val <= line.length()) && (line.charAt(symbEnd.val - 1) == ',')) || (!genError)) {
	    } else {
		    criticalError("%str_substring(): Error in parameter, comma not found");
	    }

	    symbEnd.val++;
	    String par2 = getParam(line, symbEnd, 8).trim();
	    
	    if (((symbEnd.val <= line.length()) && (line.charAt(symbEnd.val - 1) == ',')) || (!genError)) {
	    } else {
		    criticalError("%str_substring(): Error in parameter, comma not found");
	    }

	    symbEnd.val++;
	    String par3 = getParam(line, symbEnd, 8).trim();
	    
	    if (((symbEnd.val <= line.length()) && (line.charAt(symbEnd.val - 1) == ')')) || (!genError)) {
	    } else {
		    criticalError("%str_substring(): Error in parameter, ) not found");
	    }

	    symbEnd.val++;
	    
	    int tmp_par2 = 0;
	    int tmp_par3 = 0;
	    try {
		    tmp_par2 = Integer.parseInt(par2);
	    } catch (NumberFormatException nfe) {
		    if (genError) {
			    criticalError("%str_substring(): Error in parameter, second parameter must be integer");
		    }
	    }
	    try {
		    tmp_par3 = Integer.parseInt(par3);
	    } catch (NumberFormatException nfe) {
		    if (genError) {
			    criticalError("%str_substring(): Error in parameter, third parameter must be integer");
		    }
	    }
	    
	    if ((tmp_par2 > par.length()) | (tmp_par2 < 0) | (tmp_par3 > par.length()) | (tmp_par3 < 0) | (tmp_par3 < tmp_par2)) {
		    return "-1";
	    }
	    
	    return (par.substring(tmp_par2, tmp_par3));
	    
    }

    private boolean strEndsWith(String line, SYSTEM_PLONGINT symbEnd, boolean genError) {
	    String par = getStringParam(line, symbEnd, genError);

	    if (((symbEnd.val <= line.length()) && (line.charAt(symbEnd.val - 1) == ',')) || (!genError)) {
	    } else {
		    criticalError("%str_endsWith(): Error in parameter, comma not found");
	    }

	    String par2 = getStringParam(line, symbEnd, genError);

	    symbEnd.val = skipBlanks(line, symbEnd.val);

	    if (((symbEnd.val <= line.length()) && (line.charAt(symbEnd.val - 1) == ')')) || (!genError)) {
	    } else {
		    criticalError("%str_endsWith(): Error in parameter, ) not found");
	    }
	    
	    symbEnd.val++;

	    return (par.endsWith(par2));

    }

    private boolean strStartsWith(String line, SYSTEM_PLONGINT symbEnd, boolean genError) {
	    String par = getStringParam(line, symbEnd, genError);

	    if (((symbEnd.val <= line.length()) && (line.charAt(symbEnd.val - 1) == ',')) || (!genError)) {
	    } else {
		    criticalError("%str_startsWith(): Error in parameter, comma not found");
	    }

	    String par2 = getStringParam(line, symbEnd, genError);

	    symbEnd.val = skipBlanks(line, symbEnd.val);

	    if (((symbEnd.val <= line.length()) && (line.charAt(symbEnd.val - 1) == ')')) || (!genError)) {
	    } else {
		    criticalError("%str_startsWith(): Error in parameter, ) not found");
	    }
	    
	    symbEnd.val++;

	    return (par.startsWith(par2));

    }

    private String strCharAt(String line, SYSTEM_PLONGINT symbEnd, boolean genError) {
	    String par = getStringParam(line, symbEnd, genError);

	    if (((symbEnd.val <= line.length()) && (line.charAt(symbEnd.val - 1) == ',')) || (!genError)) {
	    } else {
		    criticalError("%str_charAt(): Error in parameter, comma not found");
	    }

	    symbEnd.val++;
	    String par2 = getParam(line, symbEnd, 8).trim();
	    
	    if (((symbEnd.val <= line.length()) && (line.charAt(symbEnd.val - 1) == ')')) || (!genError)) {
	    } else {
		    criticalError("%str_charAt(): Error in parameter, ) not found");
	    }

	    symbEnd.val++;
	    
	    int tmpVal = 0;
	    try {
		    tmpVal = Integer.parseInt(par2);
	    } catch (NumberFormatException nfe) {
		    if (genError) {
			    criticalError("%str_charAt(): Error in parameter, second parameter must be integer");
		    }
	    }
	    
	    if ((tmpVal < 0) || (tmpVal >= par.length())) {
		    return "-1";
	    }
	    
	    return (String.valueOf(par.charAt(tmpVal)));
	    
    }

    private boolean strMatches(String line, SYSTEM_PLONGINT symbEnd, boolean genError) {
	    String par = getStringParam(line, symbEnd, genError);

	    if (((symbEnd.val <= line.length()) && (line.charAt(symbEnd.val - 1) == ',')) || (!genError)) {
	    } else {
		    criticalError("%str_macthes(): Error in parameter, comma not found");
	    }

	    String par2 = getStringParam(line, symbEnd, genError);

	    if (((symbEnd.val <= line.length()) && (line.charAt(symbEnd.val - 1) == ')')) || (!genError)) {
	    } else {
		    criticalError("%str_macthes(): Error in parameter, ) not found");
	    }

	    symbEnd.val++;

	    try {
		    return (par.matches(par2));
	    } catch (PatternSyntaxException pse) {
		    if (genError) {
			    criticalError("%str_macthes(): Error in regex, PatternSyntaxException");
		    }
		    return (false);
	    }
	    
    }

    private int strLastPos(String line, SYSTEM_PLONGINT symbEnd, boolean genError) {
	    String par = getStringParam(line, symbEnd, genError);
	    
	    if (((symbEnd.val <= line.length()) && (line.charAt(symbEnd.val - 1) == ',')) || (!genError)) {
	    } else {
		    criticalError("%str_lastPos(): Error in parameter, comma not found");
	    }
	    
	    String par2 = getStringParam(line, symbEnd, genError);

	    symbEnd.val = skipBlanks(line, symbEnd.val);

	    if (((symbEnd.val <= line.length()) && (line.charAt(symbEnd.val - 1) == ')')) || (!genError)) {
	    } else {
		    criticalError("%str_lastPos(): Error in parameter, ) not found");
	    }
	    
	    symbEnd.val++;

	    return (par2.lastIndexOf(par));

    }

    private String strReplace(String line, SYSTEM_PLONGINT symbEnd, boolean genError) {
	    String par = getStringParam(line, symbEnd, genError);

	    if (((symbEnd.val <= line.length()) && (line.charAt(symbEnd.val - 1) == ',')) || (!genError)) {
	    } else {
		    criticalError("%str_replace(): Error in parameter, comma not found");
	    }

	    String par2 = getStringParam(line, symbEnd, genError);

	    symbEnd.val = skipBlanks(line, symbEnd.val);

	    if (((symbEnd.val <= line.length()) && (line.charAt(symbEnd.val - 1) == ',')) || (!genError)) {
	    } else {
		    criticalError("%str_replace(): Error in parameter, comma not found");
	    }

	    String par3 = getStringParam(line, symbEnd, genError);

	    symbEnd.val = skipBlanks(line, symbEnd.val);

	    if (((symbEnd.val <= line.length()) && (line.charAt(symbEnd.val - 1) == ')')) || (!genError)) {
	    } else {
		    criticalError("%str_replace(): Error in parameter, ) not found");
	    }

	    symbEnd.val++;

	    return (par.replace(par2, par3));
	    
    }

    private int strSplit(String line, SYSTEM_PLONGINT symbEnd, boolean genError) {
	    String par = getStringParam(line, symbEnd, genError);
	    
	    if (((symbEnd.val <= line.length()) && (line.charAt(symbEnd.val - 1) == ',')) || (!genError)) {
	    } else {
		    criticalError("%str_split(): Error in parameter, comma not found");
	    }

	    String par2 = getStringParam(line, symbEnd, genError);

	    if (((symbEnd.val <= line.length()) && (line.charAt(symbEnd.val - 1) == ',')) || (!genError)) {
	    } else {
		    criticalError("%str_split(): Error in parameter, comma not found");
	    }

	    symbEnd.val++;
	    String par3 = getParam(line, symbEnd, 8).trim();
	    
	    if (((symbEnd.val <= line.length()) && (line.charAt(symbEnd.val - 1) == ')')) || (!genError)) {
	    } else {
		    criticalError("%str_split(): Error in parameter, ) not found");
	    }

	    symbEnd.val++;

	    String[] tmpStrArr = null;
	    try {
		    tmpStrArr = par.split(par2);
	    } catch (PatternSyntaxException pse) {
		    if (genError) {
			    criticalError("%str_split(): Error in regex, PatternSyntaxException");
		    }
		    return (-1);
	    }
	    
	    for (int i = 0; i < tmpStrArr.length; i++) {
		    addToUsrList(par3, tmpStrArr[i]);
	    }
	    
	    return (tmpStrArr.length);

    }

    public String getStringParam(String Line, SYSTEM_PLONGINT SymbEnd, boolean GenError) {
	    StringBuffer Result = new StringBuffer();
	    int ParPos = 0;
	    boolean IsString = false;
	    SymbEnd.val++;
	    SymbEnd.val = skipBlanks(Line, SymbEnd.val);
	    if (SymbEnd.val <= Line.length()) {

		    if (!SYSTEM.TestBit(Macros.CHARS_APOSTROPHES_SIMPLE, Line.charAt(SymbEnd.val - 1), 256)) {
			    IsString = false;
		    } else {
			    IsString = getString(Line, Result, SymbEnd);
		    }
		    
		    if (!IsString) {
			    ParPos = SymbEnd.val;
			    while ((SymbEnd.val <= Line.length()) && !SYSTEM.TestBit(Macros.CHARS_COMMA_RIGHTBRCKT, Line.charAt(SymbEnd.val - 1), 256)) {
				    SymbEnd.val++;
			    }
			    if (SymbEnd.val > Line.length()) {
				    criticalError("Error in parameter, \")\" not found");
				    return "#error#";
			    } else {
				    Result.setLength(0);
				    Result.append(SysUtils.Trim(SYSTEM.Copy(Line, ParPos, SymbEnd.val - ParPos)));
			    }
			    replaceSymbol(Result, Line, SymbEnd, false, GenError, new SYSTEM_PBOOLEAN(false));
		    }
	    }
	    return Result.toString();
    }

    public String get_Index(String Line, SYSTEM_PLONGINT SymbEnd, char IndexCH) {
	    StringBuffer Par = new StringBuffer();
	    SymbEnd.val++;
	    SymbEnd.val = skipBlanks(Line, SymbEnd.val);
	    Par.setLength(0);
	    Par.append(getParam(Line, SymbEnd, 8));
	    if (SymbEnd.val <= Line.length() && Line.charAt(SymbEnd.val - 1) == ',') {
		    if (Par.length() != 0 && Par.charAt(0) == '%') {
			    macroLine(Par);
		    }
		    SymbEnd.val++;
		    SymbEnd.val = skipBlanks(Line, SymbEnd.val);
		    StringBuffer Result = new StringBuffer();
		    Result.append(getParam(Line, SymbEnd, 8));
		    if (SymbEnd.val <= Line.length() && Line.charAt(SymbEnd.val - 1) == ')') {
			    if (Result.length() != 0 && Result.charAt(0) == '%') {
				    macroLine(Result);
			    }
			    SymbEnd.val++;
			    TListInfo li = findList_Read(Result.toString());
			    int index;
			    if (li != null) {
				    index = li.indexOfItem(Par.toString());
			    } else {
				    StringBuffer SymbVal = new StringBuffer();
				    if (!findDefValue(Result.toString(), SymbVal)) {
					    criticalError("List not found: \"" + Result + "\"");
					    return Result.toString();
				    }
				    index = Utils_StrList.findItemInList(SymbVal.toString(), Par.toString());
			    }
			    if (IndexCH == '1' && index >= 0) {
				    index++;
			    }
			    return String.valueOf(index);
		    } else {
			    criticalError("Error in %get_index parameter, \")\" not found");
			    return Result.toString();
		    }
	    } else {
		    criticalError("Error in %get_index parameter, \",\" not found");
		    return "";
	    }
    }

    private void analyzeNotBuildInFunc(StringBuffer Symb, boolean PrintableList, boolean GenError) {
	    int ParamIndex = 0;
	    String symbStr = Symb.toString();
	    if ("DriverExtension".equals(symbStr)) {
		    Symb.setLength(0);
		    Symb.append(DriverExtension);
	    } else if ((symbStr.length() == 1) && SYSTEM.TestBit(Utils_Convert.DECIMAL_DIGIT_NONZERO_CHARS, Symb.charAt(0), 256)) {
		    if (FFileInfo != null) {
			    // single digit symbol selects a subroutine parameter value
			    ParamIndex = Symb.charAt(0) - '0';
			    Symb.setLength(0);
			    Symb.append(FFileInfo.paramValues[ParamIndex]);
		    } else {
			    Symb.setLength(0);
		    }
	    } else if ((FFileInfo != null) && (FFileInfo.FParamCount > 0) && isSubRParamName(symbStr)) {
		    do_replaceSubRParamName(Symb);
	    } else if ("_space_".equals(symbStr)) {
		    Symb.setLength(0);
		    Symb.append(' ');
	    } else if ("SUBROUTINE_INDENT".equals(symbStr)) {
		    if (FFileInfo != null) {
			    Symb.setLength(0);
			    Symb.append(String.valueOf(FFileInfo.FMezeryAtBeginning));
		    } else {
			    Symb.setLength(0);
			    Symb.append('0');
		    }
	    } else {
		    SYSTEM_PPOINTER ref_Defines = new SYSTEM_PPOINTER(null);
		    String symbValue = findDefName_Read(symbStr, ref_Defines);
		    TMP_Bindings Defines = (TMP_Bindings) ref_Defines.val;
		    if (symbValue == null) {
			    if (GenError) {
				    criticalError ("Unknown macro: \"" + symbStr + "\"");
			    }
			    Symb.setLength(0);
			    return;
		    }

		    if (PEDebug.isCDEdebug() && "CPU".equals(symbStr)) {
			    addIntError_CDE("Symbol \"CPU\" will not be supported in new version of PE, replace it by \"CPUvariant\"");
		    }
		    if (FTimeStampLinesEnabled
		            && (((Defines == FAppDefines) && "TimeStamp".equals(symbStr)) 
		            		|| (peSts.CompareGeneratedCode && (Defines == PrgDefines) && "BeanVersion".equals(symbStr)))
		        && (F_MPP.TimeStampLines != null)
		        && (FOutputFileName.length() != 0)) {
			
		    	F_MPP.TimeStampLines.addIntVal(FOutputFileName.toString(), currentOutput.count());
		    }
		    Symb.setLength(0);
		    Symb.append(symbValue);
		    if (PrintableList && (Utils_StrList.isCorrectList(Symb.toString()))) {
			    if (currentOutput == Debug) {
				    Symb.setCharAt(0, '[');
				    Symb.setCharAt(Symb.length() - 1, ']');
				    // replace the list item separators by commas
				    for (int Ind = Symb.length(); Ind > 0; Ind--) {
					    if (Symb.charAt(Ind - 1) == '\u0003') {
						    Symb.setCharAt(Ind - 1, ',');
					    }
				    }
			    } else if (PEDebug.isCDEdebug()) {
				    addIntError_CDE("Value of LIST cannot be used");
			    }
		    }
	    }
    }

	/**
	 * Expands one built-in function call whose name is in Symb. On entry SymbEnd is the 1-based
	 * position just after the name, at the opening bracket. On a normal return SymbEnd is past the
	 * closing bracket and Symb holds the result text, or '?' or empty when no value can be found.
	 * Par, Par2 and SymbVal are overwritten as scratch buffers, and ParPos is only a local cursor.
	 * After an early return from a criticalError, Symb and SymbEnd are left mid-parse.
	 */
	private void analyzePrefixedFunctions(StringBuffer Symb, String Line, int ParPos, int SymbLen, SYSTEM_PLONGINT SymbEnd, StringBuffer Par, StringBuffer Par2, StringBuffer SymbVal, boolean PrintableList, boolean GenError) {
		TCompPred locComp = null;
		TCompPred InComp = null;
		TInspItem tmpInspItem = null;
		BigInteger regMask = BigInteger.ZERO;
		int CpuDbGetRegInfoType = 0;
		TMemoryDef MemMap = null;
		TMemoryDef AMemMap = null;
		BigInteger MemAddr = BigInteger.ZERO;
		TCpuLookup CpuLookup = new TCpuLookup();
		TCpu Tgt_Cpu = null;
		TStringList Fam = null;
		boolean _IsClkSrc = false;

		boolean GetName = false;
		int _Ik = 0;
		double RVal = 0.0;
		byte Cnt = 0;

		if (Symb.toString().startsWith("USRSETREG_")){
			// USERREG. functions -------------------------------------------
			// check comp and target CPU
			if (comp != null && comp instanceof TCpu) {
				// comp takes precedence over peSts.TgtCpu when comp is itself a CPU. Without any
				// target CPU, results fall back to '?', empty, 0 or -1.
				Tgt_Cpu = (TCpu) comp;
			} else {
				Tgt_Cpu = peSts.TgtCpu;
			}

			if ("USRSETREG_get_reg_bits_val".contentEquals(Symb)) {
				ParPos = SymbEnd.val + 1;
				// skip blanks at the begin of line
				ParPos = skipBlanks(Line, ParPos);
				SymbEnd.val = ParPos;
				// The scan stops at the first ',' or ')'. The raw argument text therefore cannot
				// contain either character, because macroLine expands it only after it has been
				// cut out.
				while (SymbEnd.val <= Line.length() && Line.charAt(SymbEnd.val - 1) != ',' && Line.charAt(SymbEnd.val - 1) != ')') {
					SymbEnd.val++;
				}
				if (SymbEnd.val > Line.length() || Line.charAt(SymbEnd.val - 1) != ',') {
					criticalError("Error in %USRSETREG parameter, \",\" not found");
					return;
				}
				// get & resolve parameter
				Symb.setLength(0);
				// SYSTEM.Copy uses the same 1-based positions as the scan, so this takes the text
				// from ParPos up to the terminator.
				Symb.append(SYSTEM.Copy(Line, ParPos, SymbEnd.val - ParPos));
				macroLine(Symb);
				String trimmedSymb = SysUtils.Trim(Symb.toString());
				Symb.setLength(0);
				Symb.append(trimmedSymb);
				ParPos = SymbEnd.val + 1;
				// skip blanks at the begin of line
				ParPos = skipBlanks(Line, ParPos);
				SymbEnd.val = ParPos;
				while (SymbEnd.val <= Line.length() && Line.charAt(SymbEnd.val - 1) != ','
						&& Line.charAt(SymbEnd.val - 1) != ')') {
					SymbEnd.val++;
				}
				// Either terminator is accepted here, because ')' ends a call that has only two
				// parameters.
				if (SymbEnd.val > Line.length() || !SYSTEM.TestBit(Macros.CHARS_COMMA_RIGHTBRCKT, Line.charAt(SymbEnd.val - 1), 256)) {
					criticalError("Error in %USRSETREG parameter, \",\" not found");
					return;
				}
				// get & resolve first bit parameter
				Par.setLength(0);
				Par.append(SYSTEM.Copy(Line, ParPos, SymbEnd.val - ParPos));
				macroLine(Par);
				String trimmedPar = SysUtils.Trim(Par.toString());
				Par.setLength(0);
				Par.append(trimmedPar);
				// With only two parameters the second one is both the first and the last bit, so a
				// single bit is read.
				if (Line.charAt(SymbEnd.val - 1) == ')') {
					Par2.setLength(0);
					Par2.append(Par);
				} else {
					ParPos = SymbEnd.val + 1;
					// skip blanks at the begin of line
					ParPos = skipBlanks(Line, ParPos);
					SymbEnd.val = ParPos;
					while (SymbEnd.val <= Line.length() && Line.charAt(SymbEnd.val - 1) != ')') {
						SymbEnd.val++;
					}
					if (SymbEnd.val > Line.length() || Line.charAt(SymbEnd.val - 1) != ')') {
						criticalError("Error in %USRSETREG parameter, \")\" not found");
						return;
					}
					// get & resolve last bit parameter
					Par2.setLength(0);
					Par2.append(SYSTEM.Copy(Line, ParPos, SymbEnd.val - ParPos));
					macroLine(Par2);
					String trimmedPar2 = SysUtils.Trim(Par2.toString());
					Par2.setLength(0);
					Par2.append(trimmedPar2);
				}
				if (SymbEnd.val > Line.length() || Line.charAt(SymbEnd.val - 1) != ')') {
					criticalError("Error in parameter, ) not found");
				}
				// now variable Symb contains register name, Par contains first bit, Par2 last bit
				SymbEnd.val++;
				if (Tgt_Cpu != null) {
					SymbVal.setLength(0);
					// Code 16 asks for the bit offset. An empty reply means the register or bit is
					// unknown to the CPU database.
					SymbVal.append(Tgt_Cpu.getRegisterBitsInfo(Symb.toString(), Par.toString(), 0, 16));
					if (SymbVal.length() == 0) {
						criticalError("Unknown register/bit name: " + Symb + "/" + Par);
					} else {
						Par.setLength(0);
						Par.append(SymbVal);
						SymbVal.setLength(0);
						SymbVal.append(Tgt_Cpu.getRegisterBitsInfo(Symb.toString(), Par2.toString(), 0, 16));
						if (SymbVal.length() == 0) {
							criticalError("Unknown register/bit name: " + Symb + "/" + Par2);
							Symb.setLength(0);
							Symb.append('?');
						} else {
							Par2.setLength(0);
							Par2.append(SymbVal);
							// Symb = register name, Par = first bit, Par2 = last bit
							String foundSymbVal = _findDefName(Symb.toString(), true, PrgDefines);
							// Par and Par2 now hold bit offsets rather than names, so this
							// compares positions. It runs after both lookups, so an unknown name
							// is reported before a reversed range.
							if (SysUtils.StrToInt(Par.toString()) > SysUtils.StrToInt(Par2.toString())) {
								criticalError("USRSETREG - First bit must be the lower one!");
								Symb.setLength(0);
								Symb.append('?');
							} else {
								if (foundSymbVal != null) { // If found
									SymbVal.setLength(0);
									SymbVal.append(foundSymbVal);
									// With '?' present, the stored value is a binary string with
									// bit 0 last, so bits First..Last are the Last+1-First
									// characters starting at position Length-Last. For "????1010"
									// with First=1 and Last=3 this copies positions 5..7, "101",
									// giving 5.
									if (1 + SymbVal.indexOf("?") > 0) {
										// selected field contains at least one bit unknown, take only one selected field
										String symbValPart = SYSTEM.Copy(SymbVal.toString(), SymbVal.length() - SysUtils.StrToInt(Par2.toString()),
												SysUtils.StrToInt(Par2.toString()) + 1 - SysUtils.StrToInt(Par.toString()));
										SymbVal.setLength(0);
										SymbVal.append(symbValPart);
										if (1 + SymbVal.indexOf("?") > 0) {
											Symb.setLength(0);
											Symb.append('?');
										} else {
											String converted;
											converted = String.valueOf(Utils_Convert.strToInt_Radix(SymbVal.toString(), Types.TIntgBase.radix2));
											Symb.setLength(0);
											Symb.append(converted);
										}
									} else {
										// take whole value for selected field
										Symb.setLength(0);
										// A fully known value is parsed as a number, shifted right
										// by First and masked to Last+1-First bits. For 180
										// (10110100) with First=2 and Last=4 this gives 45 & 7 =
										// 5.
										Symb.append(SysUtilsReplacement.strToInt64(SymbVal.toString()) >>> SysUtils.StrToInt(Par.toString())
												& Utils.getBitsMask((short) (SysUtils.StrToInt(Par2.toString()) + 1 - SysUtils.StrToInt(Par.toString()))));
									}
								} else {
									criticalError("Unknown register value: " + Symb);
									Symb.setLength(0);
									Symb.append('?');
								}
							}
						}
					}
				} else {
					Symb.setLength(0);
					Symb.append('?');
				}
			} else if ("USRSETREG_get_reg_bits_msk".contentEquals(Symb)) {
				ParPos = SymbEnd.val + 1;
				// skip blanks at the begin of line
				ParPos = skipBlanks(Line, ParPos);
				SymbEnd.val = ParPos;
				while (SymbEnd.val <= Line.length() && Line.charAt(SymbEnd.val - 1) != ','
						&& Line.charAt(SymbEnd.val - 1) != ')') {
					SymbEnd.val++;
				}
				if (SymbEnd.val > Line.length() || Line.charAt(SymbEnd.val - 1) != ',') {
					criticalError("Error in %USRSETREG parameter, \",\" not found");
					return;
				}
				// get & resolve parameter
				Symb.setLength(0);
				Symb.append(SYSTEM.Copy(Line, ParPos, SymbEnd.val - ParPos));
				macroLine(Symb);
				String trimmedSymb = SysUtils.Trim(Symb.toString());
				Symb.setLength(0);
				Symb.append(trimmedSymb);
				ParPos = SymbEnd.val + 1;
				// skip blanks at the begin of line
				ParPos = skipBlanks(Line, ParPos);
				SymbEnd.val = ParPos;
				while (SymbEnd.val <= Line.length() && Line.charAt(SymbEnd.val - 1) != ','
						&& Line.charAt(SymbEnd.val - 1) != ')') {
					SymbEnd.val++;
				}
				if (SymbEnd.val > Line.length() || !SYSTEM.TestBit(Macros.CHARS_COMMA_RIGHTBRCKT, Line.charAt(SymbEnd.val - 1), 256)) {
					criticalError("Error in %USRSETREG parameter, \",\" not found");
					return;
				}
				// get & resolve bit map parameter
				Par.setLength(0);
				Par.append(SYSTEM.Copy(Line, ParPos, SymbEnd.val - ParPos));
				macroLine(Par);
				String trimmedPar = SysUtils.Trim(Par.toString());
				Par.setLength(0);
				Par.append(trimmedPar);
				// Without a third parameter the default is '?', so unknown bits stay unknown.
				if (Line.charAt(SymbEnd.val - 1) == ')') {
					Par2.setLength(0);
					Par2.append('?');
				} else {
					ParPos = SymbEnd.val + 1;
					// skip blanks at the begin of line
					ParPos = skipBlanks(Line, ParPos);
					SymbEnd.val = ParPos;
					while (SymbEnd.val <= Line.length() && Line.charAt(SymbEnd.val - 1) != ')') {
						SymbEnd.val++;
					}
					// get & resolve default bit value parameter
					Par2.setLength(0);
					Par2.append(SYSTEM.Copy(Line, ParPos, SymbEnd.val - ParPos));
					macroLine(Par2);
					String trimmedPar2 = SysUtils.Trim(Par2.toString());
					Par2.setLength(0);
					Par2.append(trimmedPar2);
					// The optional third parameter must be a single character from the set the
					// error text names.
					if (Par2.length() != 1
							|| !SYSTEM.TestBit(Macros.CHARS_ZERO_ONE_QUESTIONMARK, Par2.charAt(0), 256)) {
						criticalError("Error in %USRSETREG parameter, default bit value must be 0, 1 or ?");
						return;
					}
				}
				if (SymbEnd.val > Line.length() || Line.charAt(SymbEnd.val - 1) != ')') {
					criticalError("Error in parameter, ) not found");
				}
				// now variable Symb contains register name, Par contains bit map, Par2 default bit value
			SymbEnd.val++;
			// In CDE debug mode the mask is parsed strictly. Otherwise an unparsable mask becomes
			// zero, which clears every bit of the result.
			if (PEDebug.isCDEdebug()) {
				regMask = SysUtilsReplacement.strToBigInt(Par.toString());
			} else {
				regMask = SysUtilsReplacement.strToBigIntDef(Par.toString(), BigInteger.ZERO);
			}
			// Symb = register name, Par = bit map
			String foundSymbVal = _findDefName(Symb.toString(), true, PrgDefines);
			if (foundSymbVal != null) {
				// If found
				SymbVal.setLength(0);
				SymbVal.append(foundSymbVal);
				// Filling the unknown bits with the default turns the binary string into a decimal
				// number without '?'. Control then falls through to the whole-value branch below,
				// which applies the mask.
				if (!"?".contentEquals(Par2) && SymbVal.indexOf("?") >= 0) {
					// default has been defined and register value has not been yet set
					String binValue = Utils.binToBigInt(Utils_Text.replaceChar(SymbVal.toString(), '?', Par2.charAt(0))).toString();
					SymbVal.setLength(0);
					SymbVal.append(binValue);
				}
				if (SymbVal.indexOf("?") >= 0) {
					// register value for some bits is not yet defined
					for (int Ind = 0; Ind < SymbVal.length(); Ind++) {
						// Bit Ind is the character Ind places from the right end. Every bit
						// outside the mask is forced to '0', so only masked bits can leave the
						// result unknown. For example, "?10?" with mask 6 becomes "0100", which is
						// 4.
						if (!(regMask.testBit(Ind))) {
							SymbVal.setCharAt(SymbVal.length() - Ind - 1, '0');
						}
					}
					if (1 + SymbVal.indexOf("?") > 0) {
						// at least one masked bit is still unknown
						Symb.setLength(0);
						Symb.append('?');
					} else {
						Symb.setLength(0);
						Symb.append(Utils.binToBigInt(SymbVal.toString()).toString());
					}
				} else {
					// take whole value for selected field
					Symb.setLength(0);
					Symb.append(SysUtilsReplacement.strToBigInt(SymbVal.toString()).and(regMask).toString());
					}
				} else {
					criticalError("Unknown register value: " + Symb);
					Symb.setLength(0);
					Symb.append('?');
				}
			}
		} else if (Symb.toString().startsWith("CPUDB_")) {
			// check comp and target CPU
			if (comp != null && comp instanceof TCpu) {
				Tgt_Cpu = (TCpu) comp;
			} else {
				Tgt_Cpu = peSts.TgtCpu;
			}

			if (!"CPUDB_get_register_bit_name".contentEquals(Symb)
					&& !"CPUDB_get_register_bits_name".contentEquals(Symb)
					&& !"CPUDB_get_register_bits_size".contentEquals(Symb)
					&& !"CPUDB_get_register_bits_hint".contentEquals(Symb)
					&& !"CPUDB_get_register_bit_offset".contentEquals(Symb)
					&& !"CPUDB_get_register_bit_mask".contentEquals(Symb)
					&& !"CPUDB_get_register_bits_mask".contentEquals(Symb)
					&& !"CPUDB_get_register_bit_access".contentEquals(Symb)
					&& !"CPUDB_get_register_bit_reset".contentEquals(Symb)
					&& !"CPUDB_get_register_bit_hint".contentEquals(Symb)
					&& !"CPUDB_get_register_width".contentEquals(Symb)
					&& !"CPUDB_get_register_addr".contentEquals(Symb)
					&& !"CPUDB_get_register_addr_offset".contentEquals(Symb)
					&& !"CPUDB_is_write_once_register".contentEquals(Symb)
					&& !"CPUDB_is_register_in_FLASH".contentEquals(Symb)
					&& !"CPUDB_get_register_unused_bits_mask".contentEquals(Symb)
					&& !"CPUDB_get_register_W0C_mask".contentEquals(Symb)
					&& !"CPUDB_get_register_W1C_mask".contentEquals(Symb)) {
				if (!"CPUDB_get_allocated_bean_type".contentEquals(Symb)
						&& !"CPUDB_get_allocated_bean_name".contentEquals(Symb)) {
					if (!"CPUDB_get_memory_block_count".contentEquals(Symb)
							&& !"CPUDB_get_unused_memory_block_count".contentEquals(Symb)) {
						if (!"CPUDB_get_memory_block_index".contentEquals(Symb)
								&& !"CPUDB_get_unused_memory_block_index".contentEquals(Symb)) {
							if (!"CPUDB_get_memory_block_info".contentEquals(Symb)
									&& !"CPUDB_get_unused_memory_block_info".contentEquals(Symb)) {
								if ("CPUDB_get_custom_peripheral_name".contentEquals(Symb)) {
									SymbEnd.val++;
									Symb.setLength(0);
									Symb.append(getParam(Line, SymbEnd, 8));
									macroLine(Symb);
									if (SymbEnd.val <= Line.length() && Line.charAt(SymbEnd.val - 1) == ')') {
										SymbEnd.val++;
										if (Tgt_Cpu != null) {
											String activePrphName = Tgt_Cpu.getActiveFromDefault(Symb.toString());
											Symb.setLength(0);
											Symb.append(activePrphName);
										} else {
											Symb.setLength(0);
										}
									} else {
										criticalError("Error in parameter, right bracket expected expected");
									}
								} else if ("CPUDB_get_default_peripheral_name".contentEquals(Symb)) {
									SymbEnd.val++;
									Symb.setLength(0);
									Symb.append(getParam(Line, SymbEnd, 8));
									macroLine(Symb);
									if (SymbEnd.val <= Line.length() && Line.charAt(SymbEnd.val - 1) == ')') {
										SymbEnd.val++;
										if (Tgt_Cpu != null) {
											String defaultPrphName = Tgt_Cpu.getDefaultName(Symb.toString());
											Symb.setLength(0);
											Symb.append(defaultPrphName);
										} else {
											Symb.setLength(0);
										}
									} else {
										criticalError("Error in parameter, right bracket expected expected");
									}
								} else if ("CPUDB_prph_has_feature".contentEquals(Symb)) {
									SymbEnd.val++;
									Symb.setLength(0);
									Symb.append(getParam(Line, SymbEnd, 8));
									macroLine(Symb);
									if (SymbEnd.val <= Line.length() && Line.charAt(SymbEnd.val - 1) == ',') {
										SymbEnd.val++;
										// skip blanks at the begin of line
										SymbEnd.val = skipBlanks(Line, SymbEnd.val);
										// The feature name is not macro-expanded, unlike the
										// peripheral name.
										Par.setLength(0);
										Par.append(getParam(Line, SymbEnd, 8));
										if (SymbEnd.val <= Line.length() && Line.charAt(SymbEnd.val - 1) == ')') {
											SymbEnd.val++;
										} else {
											criticalError("Error in parameters, right bracket not found");
										}
									} else {
										criticalError("Error in parameter, comma expected");
									}
									if (Tgt_Cpu != null) {
										if (Tgt_Cpu.existRes(Symb.toString())) {
											{
												String specRegName = Par.toString();
												// encode feature name as special register function
												if (!specRegName.startsWith("PE_PRPHREQ_") && !specRegName.startsWith("PE_PRPHFORBID_")) {
													specRegName = "PE_SPEC_FEATURE_" + specRegName;
												}
												if (!"#".contentEquals(Tgt_Cpu.getSpecialRegisterByFunction(Symb.toString(), specRegName, true))) {
													Symb.setLength(0);
													Symb.append("yes");
												} else {
													Symb.setLength(0);
													Symb.append("no");
												}
											}
										} else {
											// check if active peripheral name is not used instead actual one
											if (PEDebug.isCDEdebug() && Tgt_Cpu.getActiveFromDefault(Symb.toString()).length() != 0) {
												addIntError_CDE("Active peripheral name must be used, not default one!");
											}
											// A peripheral that is not an existing resource yields
											// an empty result.
											Symb.setLength(0);
										}
									} else {
										Symb.setLength(0);
									}
								} else if ("CPUDB_get_total_number_of_pins".contentEquals(Symb)) {
									if (Tgt_Cpu != null) {
										Symb.setLength(0);
										Symb.append(String.valueOf(Tgt_Cpu.getPins()));
									} else {
										Symb.setLength(0);
									}
									// Parameterless functions skip "()" by advancing two positions
									// without checking those characters.
									SymbEnd.val += 2;
								} else if ("CPUDB_get_number_of_pins_horiz".contentEquals(Symb)) {
									if (Tgt_Cpu != null) {
										Tgt_Cpu.getCpuLookup(CpuLookup);
										Symb.setLength(0);
										Symb.append(String.valueOf(CpuLookup.NPinsHoriz));
									} else {
										Symb.setLength(0);
									}
									SymbEnd.val += 2;
								} else if ("CPUDB_get_number_of_pins_vert".contentEquals(Symb)) {
									if (Tgt_Cpu != null) {
										Tgt_Cpu.getCpuLookup(CpuLookup);
										Symb.setLength(0);
										Symb.append(String.valueOf(CpuLookup.NPinsVert));
									} else {
										Symb.setLength(0);
									}
									SymbEnd.val += 2;
								} else if ("CPUDB_is_pin_clock_numbering".contentEquals(Symb)) {
									if (Tgt_Cpu != null) {
										Tgt_Cpu.getCpuLookup(CpuLookup);
										Symb.setLength(0);
										Symb.append(PEtypes.BOOL_TO_YESNO_STR[CpuLookup.ClockNumbering ? 1 : 0]);
									} else {
										Symb.setLength(0);
									}
									SymbEnd.val += 2;
								} else if ("CPUDB_get_first_pin_side".contentEquals(Symb)) {
									if (Tgt_Cpu != null) {
										Tgt_Cpu.getCpuLookup(CpuLookup);
										Symb.setLength(0);
										Symb.append(IOTypes.ORIENTATION_2_IDSTR[CpuLookup.Pin1_Side.ordinal()]);
									} else {
										Symb.setLength(0);
									}
									SymbEnd.val += 2;
								} else if ("CPUDB_get_first_pin_pos".contentEquals(Symb)) {
									if (Tgt_Cpu != null) {
										Tgt_Cpu.getCpuLookup(CpuLookup);
										Symb.setLength(0);
										Symb.append(IOTypes.PIN1POSITION_2_IDSTR[CpuLookup.Pin1_Pos.ordinal()]);
									} else {
										Symb.setLength(0);
									}
									SymbEnd.val += 2;
								} else if ("CPUDB_get_pin_name_by_number".contentEquals(Symb)) {
									SymbEnd.val++;
									Symb.setLength(0);
									Symb.append(getParam(Line, SymbEnd, 8));
									macroLine(Symb);
									{
										String trimmedSymb = SysUtils.Trim(Symb.toString());
										Symb.setLength(0);
										Symb.append(trimmedSymb);
									}
									// The closing bracket is skipped without being checked.
									SymbEnd.val++;
									if (Tgt_Cpu != null) {
										try {
											// The pin number is parsed and narrowed to short. Any
											// exception from parsing or lookup is reported and
											// leaves the result empty.
											String pinName = Tgt_Cpu.getPinName((short) SysUtils.StrToInt(Symb.toString()));
											Symb.setLength(0);
											Symb.append(pinName);
										} catch (Exception E) {
											PEDebug.printStackTraceForDebug(E);
											criticalError("Error in parameter, incorrect pin number");
											Symb.setLength(0);
										}
									} else {
										Symb.setLength(0);
									}
								} else if ("CPUDB_get_pin_channel_number".contentEquals(Symb)) {
									SymbEnd.val++;
									Symb.setLength(0);
									Symb.append(getParam(Line, SymbEnd, 8));
									macroLine(Symb);
									if (SymbEnd.val > Line.length() || Line.charAt(SymbEnd.val - 1) != ',') {
										criticalError("Error in parameter, comma not found");
									}
									SymbEnd.val++;
									Par.setLength(0);
									Par.append(getParam(Line, SymbEnd, 8));
									macroLine(Par);
									if (SymbEnd.val > Line.length() || Line.charAt(SymbEnd.val - 1) != ',') {
										criticalError("Error in parameter, comma not found");
									}
									SymbEnd.val++;
									Par2.setLength(0);
									Par2.append(getParam(Line, SymbEnd, 8));
									macroLine(Par2);
									if (SymbEnd.val > Line.length() || Line.charAt(SymbEnd.val - 1) != ')') {
										criticalError("Error in parameter, ) not found");
									}
									// Par2 is in fact user name, but we do not know if user name or default name is used,
									// so first locate component by actual peripheral name and then choose actual peripheral or use default one
									SymbEnd.val++;
									if (PEDebug.isCDEdebug() && Utils_Text.string2enum(Symb.toString(),
												Macros.CHANNEL_TYPE_2_STR, CpuComponents.TChannelType.cht_ERROR) == CpuComponents.TChannelType.cht_ERROR) {
										addIntError_CDE("Invalid channel type: " + Symb);
									}
									if (Tgt_Cpu != null) {
										// A name that is not an existing resource is replaced by
										// its active name when one exists. A pin that is still
										// unknown after this gives -1, as does a missing target
										// CPU.
										if (!Tgt_Cpu.existRes(Par.toString())) {
											SymbVal.setLength(0);
											SymbVal.append(Tgt_Cpu.getActiveFromDefault(Par.toString()));
											if (SymbVal.length() != 0) {
												Par.setLength(0);
												Par.append(SymbVal);
											}
										}
										if (!Tgt_Cpu.existRes(Par2.toString())) {
											SymbVal.setLength(0);
											SymbVal.append(Tgt_Cpu.getActiveFromDefault(Par2.toString()));
											if (SymbVal.length() != 0) {
												if (PEDebug.isCDEdebug()) {
													importantWarning_CDE("CPUDB_get_pin_channel_number: user peripheral name \"" + SymbVal
															+ "\" should be used instead of default: \"" + Par2 + "\"");
												}
												Par2.setLength(0);
												Par2.append(SymbVal);
											}
										}
										if (!Tgt_Cpu.existRes(Par.toString())) {
											if (PEDebug.isCDEdebug()) {
												addIntError_CDE("CPUDB_get_pin_channel_number: Unknown pin name: " + Par);
											}
											Symb.setLength(0);
											Symb.append("-1");
										} else {
											String channelNum = Integer.toString(Tgt_Cpu.getChannelNumber(
													Utils_Text.string2enum(Symb.toString(), Macros.CHANNEL_TYPE_2_STR, CpuComponents.TChannelType.cht_ERROR),
													Par.toString(), Par2.toString()));
											Symb.setLength(0);
											Symb.append(channelNum);
										}
									} else {
										Symb.setLength(0);
										Symb.append("-1");
									}
								} else if ("CPUDB_get_clock_freq".contentEquals(Symb)) {
									SymbEnd.val++;
									Symb.setLength(0);
									Symb.append(getParam(Line, SymbEnd, 8));
									macroLine(Symb);
									if (Tgt_Cpu != null) {
										SYSTEM_PBOOLEAN isClkSrcRef = new SYSTEM_PBOOLEAN(_IsClkSrc);
										// Ticks of zero are kept as a frequency of 0 instead of
										// dividing. With an internal clock of 8000000 and 4 ticks,
										// the result is 2000000.
										RVal = Tgt_Cpu.getTotalPrescTiming(SysUtils.Trim(Symb.toString()), isClkSrcRef);
										_IsClkSrc = isClkSrcRef.val;
										if (RVal != 0) {
											// Convert Ticks to Freq
											RVal = Tgt_Cpu.getInternalClock() / RVal;
										}
										Symb.setLength(0);
										Symb.append(Macros.realToMacroValue(RVal));
									} else {
										Symb.setLength(0);
										Symb.append('0');
									}
									// is right bracket ?
									if (SymbEnd.val > Line.length() || Line.charAt(SymbEnd.val - 1) != ')') {
										criticalError("Error in parameter, ) not found");
									}
									SymbEnd.val++;
								} else {
									// CPUDB_ names not handled above go to the generic function
									// handler.
									analyzeNotBuildInFunc(Symb, PrintableList, GenError);
								}
							} else {
								SymbEnd.val++;
								Par.setLength(0);
								Par.append(getParam(Line, SymbEnd, 8));
								macroLine(Par);
								// A non-numeric index becomes -1 and is rejected below as not >=
								// 1.
								int Ind = SysUtils.StrToIntDef(Par.toString(), -1);
								if (SymbEnd.val <= Line.length() && Line.charAt(SymbEnd.val - 1) == ',') {
									SymbEnd.val++;
									// skip blanks at the begin of line
									SymbEnd.val = skipBlanks(Line, SymbEnd.val);
									Par.setLength(0);
									Par.append(getParam(Line, SymbEnd, 8));
									if (SymbEnd.val <= Line.length() && Line.charAt(SymbEnd.val - 1) == ')') {
										SymbEnd.val++;
									} else {
										criticalError("\")\" expected");
									}
									// Block indexes are 1-based. Walking Ind-1 links from the head
									// reaches the requested block, and running off the end is
									// reported as too big.
									if (Ind <= 0) {
										criticalError("Invalid memory block index, must be >= 1");
									} else if (Tgt_Cpu != null) {
										if ("CPUDB_get_memory_block_info".contentEquals(Symb)) {
											MemMap = Tgt_Cpu.getMemoryMap();
										} else {
											MemMap = Tgt_Cpu.getUnusedMemory();
										}
										if (MemMap != null) {
											AMemMap = MemMap;
											while (AMemMap != null && Ind > 1) {
												Ind--;
												AMemMap = AMemMap.Next;
											}
											if (AMemMap == null) {
												criticalError("Invalid memory block index, too big");
											} else {
												// The info type is matched without case and is not
												// macro-expanded, unlike the index. ADDRESS and
												// MIRROR_FROM_ADDR return the address adjusted by
												// getAddr4Disp as a number, while AREA returns the
												// text getAddr4Disp produces.
												String memBlockInfoType = Par.toString();
												if (memBlockInfoType.equalsIgnoreCase("ADDRESS")
														|| memBlockInfoType.equalsIgnoreCase("ADDR")) {
													MemAddr = AMemMap.StartAddr;
													{
														RefBigInteger memAddrRef = new RefBigInteger(MemAddr);
														Tgt_Cpu.getAddr4Disp(memAddrRef);
														MemAddr = memAddrRef.val;
														Symb.setLength(0);
														Symb.append(String.valueOf(MemAddr));
													}
												} else if (memBlockInfoType.equalsIgnoreCase("SIZE")) {
													Symb.setLength(0);
													Symb.append(String.valueOf(AMemMap.Size));
												} else if (memBlockInfoType.equalsIgnoreCase("TYPE")) {
													Symb.setLength(0);
													Symb.append(AMemMap.getMemoryTypeStr());
												} else if (memBlockInfoType.equalsIgnoreCase("DISPLAY_TYPE")) {
													Symb.setLength(0);
													Symb.append(AMemMap.getMemoryTypeStr4Display());
												} else if (memBlockInfoType.equalsIgnoreCase("AREA")) {
													MemAddr = AMemMap.StartAddr;
													{
														RefBigInteger memAddrRef = new RefBigInteger(MemAddr);
														String addrText = Tgt_Cpu.getAddr4Disp(memAddrRef);
														MemAddr = memAddrRef.val;
														Symb.setLength(0);
														Symb.append(addrText);
													}
												} else if (memBlockInfoType.equalsIgnoreCase("MIRROR")) {
													Symb.setLength(0);
													Symb.append(PEtypes.BOOL_TO_YESNO_STR[AMemMap.MirrorFrom != null ? 1 : 0]);
												} else if (memBlockInfoType.equalsIgnoreCase("MIRROR_FROM_ADDR")) {
													Symb.setLength(0);
													if (AMemMap.MirrorFrom == null) {
														// A block that is not a mirror gives "n/a" rather
														// than an address.
														Symb.append("n/a");
													} else {
														MemAddr = AMemMap.MirrorFrom.StartAddr;
														{
															RefBigInteger memAddrRef = new RefBigInteger(MemAddr);
															Tgt_Cpu.getAddr4Disp(memAddrRef);
															MemAddr = memAddrRef.val;
															Symb.setLength(0);
															Symb.append(String.valueOf(MemAddr));
														}
													}
												} else if (memBlockInfoType.equalsIgnoreCase("WORDSIZE")) {
													Symb.setLength(0);
													Symb.append(String.valueOf(AMemMap.WordSize));
												} else if (memBlockInfoType.equalsIgnoreCase("EXTERNAL")) {
													Symb.setLength(0);
													Symb.append(PEtypes.BOOL_TO_YESNO_STR[AMemMap.getExternal() ? 1 : 0]);
												} else if (memBlockInfoType.equalsIgnoreCase("SDRAM")) {
													Symb.setLength(0);
													Symb.append(PEtypes.BOOL_TO_YESNO_STR[AMemMap.getSDRAM() ? 1 : 0]);
												} else if (memBlockInfoType.equalsIgnoreCase("StandByRAM")) {
													Symb.setLength(0);
													Symb.append(PEtypes.BOOL_TO_YESNO_STR[AMemMap.getStandByRAM() ? 1 : 0]);
												} else if (memBlockInfoType.equalsIgnoreCase("NAME")) {
													Symb.setLength(0);
													Symb.append(AMemMap.MemName);
												} else if (memBlockInfoType.equalsIgnoreCase("HINT")) {
													Symb.setLength(0);
													Symb.append(AMemMap.Hint);
												} else {
													criticalError("Invalid information type identifier of memory block: " + Par);
												}
											}
											// The map is destroyed after every lookup, so neither
											// MemMap nor AMemMap may be kept past this point.
											MemMap.destroyAll();
										} else {
											criticalError("Memory map not accessible for target CPU");
										}
									} else {
										criticalError("Target CPU not selected");
									}
								} else {
									criticalError("\",\" expected");
								}
							}
						} else {
							// CPUDB_get_memory_block_index and CPUDB_get_unused_memory_block_index
							// get parameter
							SymbEnd.val++;
							Par.setLength(0);
							Par.append(getParam(Line, SymbEnd, 8));
							macroLine(Par);
							// check for second optional parameter
							Cnt = 0;
							if (SymbEnd.val < Line.length() && Line.charAt(SymbEnd.val - 1) == ',') {
								// read address range name
								SymbEnd.val++;
								Par2.setLength(0);
								Par2.append(getParam(Line, SymbEnd, 8));
								macroLine(Par2);
								if (Tgt_Cpu != null) {
									// A name equal to Range2Name selects the shifted range. Any
									// other name is only checked against Range1Name, and only when
									// the CPU has a family.
									if (Par2.toString().contentEquals(Tgt_Cpu.AddrRangeChange.Range2Name)) {
										Cnt = 1;
									} else {
										if (Tgt_Cpu.Family.length() != 0
												&& !Par2.toString().contentEquals(Tgt_Cpu.AddrRangeChange.Range1Name)) {
											criticalError("Address range name does not match \"" + Par2 + "\"" + " <> \""
													+ Tgt_Cpu.AddrRangeChange.Range1Name + "\"" + ", \""
													+ Tgt_Cpu.AddrRangeChange.Range2Name + "\"");
										}
									}
								}
							}
							if (SymbEnd.val <= Line.length() && Line.charAt(SymbEnd.val - 1) == ')') {
								SymbEnd.val++;
								int Ind = 0;
								if (Tgt_Cpu != null) {
									if ("CPUDB_get_memory_block_index".contentEquals(Symb)) {
										MemMap = Tgt_Cpu.getMemoryMap();
									} else {
										MemMap = Tgt_Cpu.getUnusedMemory();
									}
									if (MemMap != null) {
										// An unparsable address becomes -1.
										MemAddr = SysUtilsReplacement.strToBigIntDef(Par.toString(),
												BigInteger.ONE.negate());
										// An address in the second range is moved by DeltaAddress
										// before the search. For example, 0x10 becomes 0x10010
										// when DeltaAddress is 0x10000.
										if (Cnt > 0) {
											// update virtual address for requested range
											MemAddr = MemAddr.add(Tgt_Cpu.AddrRangeChange.DeltaAddress);
										} else {
											// Without a range name and with a positive
											// DeltaAddress, addresses above it are reported as
											// outside the main space, but the search still runs.
											if (MemAddr.compareTo(Tgt_Cpu.AddrRangeChange.DeltaAddress) > 0
													&& Tgt_Cpu.AddrRangeChange.DeltaAddress.compareTo(BigInteger.ZERO) > 0) {
												criticalError("Address is not in range of main address space");
											}
										}
										Ind = 1;
										AMemMap = MemMap;
										// A block matches when StartAddr <= address < EndAddr, and
										// Ind counts from 1. For blocks [0,0x100) and
										// [0x100,0x200), address 0x180 gives 2. No match, no CPU
										// or no map gives 0.
										while (AMemMap != null && (AMemMap.StartAddr.compareTo(MemAddr) > 0
												|| AMemMap.getEndAddr().compareTo(MemAddr) <= 0)) {
											Ind++;
											AMemMap = AMemMap.Next;
										}
										if (AMemMap == null) {
											Ind = 0;
										}
										MemMap.destroyAll();
									}
								}
								Symb.setLength(0);
								Symb.append(String.valueOf(Ind));
							} else {
								criticalError("\")\" expected");
							}
						}
					} else {
						int Ind = 0;
						if (Tgt_Cpu != null) {
							if ("CPUDB_get_memory_block_count".contentEquals(Symb)) {
								MemMap = Tgt_Cpu.getMemoryMap();
							} else {
								MemMap = Tgt_Cpu.getUnusedMemory();
							}
							if (MemMap != null) {
								AMemMap = MemMap;
								while (AMemMap != null) {
									Ind++;
									AMemMap = AMemMap.Next;
								}
								MemMap.destroyAll();
							}
						}
						Symb.setLength(0);
						Symb.append(String.valueOf(Ind));
						SymbEnd.val += 2;
					}
				} else {
					// The two functions differ only in their last word, and the second-to-last
					// character tells them apart: "..._name" has 'm' there and "..._type" has 'p',
					// so GetName is true only for the name variant.
					GetName = Symb.charAt(Symb.length() - 1 - 1) == 'm';
					SymbEnd.val++;
					Symb.setLength(0);
					Symb.append(getParam(Line, SymbEnd, 8));
					macroLine(Symb);
					{
						String trimmedSymb = SysUtils.Trim(Symb.toString());
						Symb.setLength(0);
						Symb.append(trimmedSymb);
					}
					if (Tgt_Cpu != null) {
						String activeName = Tgt_Cpu.getActiveFromDefault(Symb.toString());
						Symb.setLength(0);
						Symb.append(activeName);
						if (Symb.length() == 0) {
							criticalError("Unknown peripheral name");
						} else {
							SYSTEM_PLONGINT refIk = new SYSTEM_PLONGINT(_Ik);
							locComp = Tgt_Cpu.getResOwnerComp(Symb.toString(), refIk);
							_Ik = refIk.val;
							if (locComp != null) {
								// A dependency can only be recorded when the owner is a TCompnt.
								if (locComp instanceof TCompnt
										&& F_MPP.ExecutingScriptType == PEtypes.TExecutingScriptType.estCHG
										&& peSts.CompTesting == PEtypes.TCompTesting.ctCHG) {
									// register dependency only when we doing check before make
									Fam = new TStringList();
									Fam.add(Symb.toString());
									InComp = locComp;
									SYSTEM_PPOINTER inCompRef = new SYSTEM_PPOINTER(InComp);
									tmpInspItem = ((TCompnt) locComp).getFamilyOwner(Fam, true, false, inCompRef);
									InComp = (TCompPred) inCompRef.getValUnchecked();
									peSts.Project.setChgDependency(new TChgDependency(comp, (TCompnt) locComp, tmpInspItem));
									Fam.Destroy();
								}
								// The result is the owner's name or type, and empty when no
								// component owns the peripheral.
								if (GetName) {
									Symb.setLength(0);
									Symb.append(locComp.getCompName());
								} else {
									Symb.setLength(0);
									Symb.append(locComp.getCompType());
								}
							} else {
								Symb.setLength(0);
							}
						}
					} else {
						Symb.setLength(0);
					}
					SymbEnd.val++;
				}
			} else {
				// get register data -----------------------------------------
				CpuDbGetRegInfoType = 1;
				if ("CPUDB_get_register_bits_name".contentEquals(Symb)) {
					CpuDbGetRegInfoType = 4;
				} else if ("CPUDB_get_register_bits_size".contentEquals(Symb)) {
					CpuDbGetRegInfoType = 8;
				} else if ("CPUDB_get_register_bit_offset".contentEquals(Symb)) {
					CpuDbGetRegInfoType = 16;
				} else if ("CPUDB_get_register_bit_mask".contentEquals(Symb)) {
					CpuDbGetRegInfoType = 16;
				} else if ("CPUDB_get_register_bits_mask".contentEquals(Symb)) {
					CpuDbGetRegInfoType = 16;
				} else if ("CPUDB_get_register_bit_access".contentEquals(Symb)) {
					CpuDbGetRegInfoType = 32;
				} else if ("CPUDB_get_register_bit_reset".contentEquals(Symb)) {
					CpuDbGetRegInfoType = 64;
				} else if ("CPUDB_get_register_bits_hint".contentEquals(Symb)) {
					CpuDbGetRegInfoType = 128;
				} else if ("CPUDB_get_register_bit_hint".contentEquals(Symb)) {
					CpuDbGetRegInfoType = 2;
				} else if ("CPUDB_get_register_width".contentEquals(Symb)) {
					CpuDbGetRegInfoType = 256;
				} else if ("CPUDB_get_register_addr".contentEquals(Symb)) {
					CpuDbGetRegInfoType = 512;
				} else if ("CPUDB_get_register_addr_offset".contentEquals(Symb)) {
					CpuDbGetRegInfoType = 1024;
				} else if ("CPUDB_is_write_once_register".contentEquals(Symb)) {
					CpuDbGetRegInfoType = 2048;
				} else if ("CPUDB_is_register_in_FLASH".contentEquals(Symb)) {
					CpuDbGetRegInfoType = 4096;
				} else if ("CPUDB_get_register_unused_bits_mask".contentEquals(Symb)) {
					CpuDbGetRegInfoType = 8192;
				} else if ("CPUDB_get_register_W0C_mask".contentEquals(Symb)) {
					CpuDbGetRegInfoType = 16384;
				} else if ("CPUDB_get_register_W1C_mask".contentEquals(Symb)) {
					CpuDbGetRegInfoType = 32768;
				} else {
					// The enclosing test admits only the listed register functions, so the one
					// left here must be bit_name, which keeps the default code 1.
					DelphiSystem.Assert("CPUDB_get_register_bit_name".contentEquals(Symb),
							"TMacroProcessor.replaceSymbol: Symb = 'CPUDB_get_register_bit_name'");
				}
				ParPos = SymbEnd.val + 1;
				// skip blanks at the begin of line
				ParPos = skipBlanks(Line, ParPos);
				SymbEnd.val = ParPos;
				while (SymbEnd.val <= Line.length() && Line.charAt(SymbEnd.val - 1) != ',' && Line.charAt(SymbEnd.val - 1) != ')') {
					SymbEnd.val++;
				}
				// Functions whose code has bits above the low byte take only a register name;
				// these are width, address, offset, write-once, FLASH and the register masks. All
				// other functions need a second parameter, so reaching ')' here is an error only
				// for them.
				if (SymbEnd.val > Line.length() || Line.charAt(SymbEnd.val - 1) == ')'
						&& (CpuDbGetRegInfoType & 0xFF00) == 0) {
					criticalError("Error in %CPUDB parameter, \",\" not found");
					return;
				}
				// get & resolve parameter
				Par2.setLength(0);
				Par2.append(SYSTEM.Copy(Line, ParPos, SymbEnd.val - ParPos));
				macroLine(Par2);
				{
					String trimmedPar2 = SysUtils.Trim(Par2.toString());
					Par2.setLength(0);
					Par2.append(trimmedPar2);
				}
				if ((CpuDbGetRegInfoType & 0xFF00) == 0) {
					ParPos = SymbEnd.val + 1;
					// skip blanks at the begin of line
					ParPos = skipBlanks(Line, ParPos);
					SymbEnd.val = ParPos;
					while (SymbEnd.val <= Line.length() && Line.charAt(SymbEnd.val - 1) != ')') {
						SymbEnd.val++;
					}
					if (SymbEnd.val > Line.length()) {
						criticalError("Error in %CPUDB parameter, \")\" not found");
						return;
					}
					// get & resolve parameter
					Par.setLength(0);
					Par.append(SYSTEM.Copy(Line, ParPos, SymbEnd.val - ParPos));
					macroLine(Par);
					{
						String trimmedPar = SysUtils.Trim(Par.toString());
						Par.setLength(0);
						Par.append(trimmedPar);
					}
				} else {
					Par.setLength(0);
				}
				SymbEnd.val++;
				// now variable Par2 contains register name, Par contains bit name/number
				int Ind;
				// Access and reset requests accept "all", which is passed as index 255. Offset and
				// mask requests, and register-level requests, pass 254. Every other request needs
				// a numeric bit number from 0 to 64.
				if ((CpuDbGetRegInfoType & 0x60) != 0 && "all".contentEquals(Par)) {
					Ind = 255;
				} else if ((CpuDbGetRegInfoType & 0xFF10) == 0) {
					Ind = SysUtils.StrToIntDef(Par.toString(), -1);
					if (Ind < 0 || Ind > 64) {
						criticalError("Error in %CPUDB parameter, bit number out of range");
						return;
					}
				} else {
					Ind = 254;
				}
				// get data
				if (Tgt_Cpu != null) {
					SymbVal.setLength(0);
					SymbVal.append(Tgt_Cpu.getRegisterBitsInfo(Par2.toString(), Par.toString(), Ind, CpuDbGetRegInfoType));
					// For code 16 the answer is a bit offset. bit_offset returns it unchanged.
					// bit_mask returns 1 shl offset, so offset 5 gives 32.
					if (CpuDbGetRegInfoType == 16 && SymbVal.length() != 0) {
						// calculate the bit (group of bits) mask
						Ind = SysUtils.StrToInt(SymbVal.toString());
						if ("CPUDB_get_register_bit_mask".contentEquals(Symb)) {
							// In CDE debug mode the group size is fetched so that using the
							// single-bit form on a wider group can be reported.
							if (PEDebug.isCDEdebug()) {
								Symb.setLength(0);
								Symb.append(Tgt_Cpu.getRegisterBitsInfo(Par2.toString(), Par.toString(), Ind, 8));
								if (!"1".contentEquals(Symb)) {
									addIntError_CDE(
											"%CPUDB_get_register_bit_mask() used for bits-group, but it is designed for single bit only");
								}
							}
							String shiftedMask = BigInteger.ONE.shiftLeft(SysUtils.StrToInt(SymbVal.toString())).toString();
							SymbVal.setLength(0);
							SymbVal.append(shiftedMask);
						} else if ("CPUDB_get_register_bits_mask".contentEquals(Symb)) {
							Symb.setLength(0);
							Symb.append(Tgt_Cpu.getRegisterBitsInfo(Par2.toString(), Par.toString(), Ind, 8));
							// The group mask is ((1 shl size) - 1) shl offset, so size 3 at offset
							// 4 gives 7 shl 4 = 112. A non-numeric size counts as 1.
							String shiftedMask2 = BigInteger.ONE
									.shiftLeft(SysUtils.StrToIntDef(Symb.toString(), 1))
									.subtract(BigInteger.ONE)
									.shiftLeft(SysUtils.StrToInt(SymbVal.toString())).toString();
							SymbVal.setLength(0);
							SymbVal.append(shiftedMask2);
						}
					}
					Par2.setLength(0);
					Par2.append(SymbVal);
				} else {
					Par2.setLength(0);
				}
				// result
				Symb.setLength(0);
				Symb.append(Par2);
			}
		} else {
			analyzeNotBuildInFunc(Symb, PrintableList, GenError);
		}
	}
    // -----------------------------------------------------------------

    public boolean mcrcmdIFDEF(String DefName) {
        String symbVal;
        TListInfo listInfo;
        boolean Result = false;
        Result = false;
        if (DefName.length() == 0) {
            criticalError("No parameter (ifdef)");
            return Result;
        }
        if ((F_MPP != null) && (F_MPP.symbolsSurelyDefinedInChgScript != null) && (!F_MPP.symbolsSurelyDefinedInChgScript.containsKey(DefName))) {
            F_MPP.symbolsSurelyDefinedInChgScript.put(DefName, new Integer(InLvl));
        }
        symbVal = findDefName_Read(DefName, new SYSTEM_PPOINTER(null));
        if (symbVal != null) {
            Result = true;
            return Result;
        }
        listInfo = findList_Read(DefName);
        if (listInfo != null) {
            Result = true;
            return Result;
        }
        return Result;
    }

    public String getParam(String Line, SYSTEM_PLONGINT Pos, int ParType) {
        String Result = "";

        int InhrBrckt;
        char BrcktChar;
        int EndPos;
        int LineLength;
        char LineChar;
        boolean Cont;
        boolean BreakTheLoop;

        InhrBrckt = 0;
        BrcktChar = (char) 0;
        EndPos = Pos.val;
        LineChar = (char) 0;
        Cont = false;
        BreakTheLoop = false;

        if ((8 & ParType) == 0) {
            if ((0x10 & ParType) == 0) {
                EndPos = skipBlanks(Line, EndPos);
            }
        }
        Pos.val = EndPos;
        LineLength = Line.length();
        while (EndPos <= LineLength) {
            Cont = false;
            LineChar = Line.charAt(EndPos - 1);
            if ((('a' <= LineChar) && (LineChar <= 'z'))
                    || (('A' <= LineChar) && (LineChar <= 'Z'))
                    || (LineChar == '_')) {
                if ((0x1a & ParType) == 0) {
                    if ((0x40 & ParType) != 0) {
                        if ("B".contentEquals(SysUtils.UpperCase(String.valueOf(LineChar)))) {
                            EndPos++;
                            LineChar = Line.charAt(EndPos - 1);
                        }
                    }
                    if ((0x80 & ParType) != 0) {
                        if (!(
                                ((LineChar >= 'a') && (LineChar <= 'f'))
                                        || ((LineChar >= 'A') && (LineChar <= 'F'))
                        )) {
                            BreakTheLoop = true;
                        }
                    } else {
                        BreakTheLoop = true;
                    }
                }
            } else if (LineChar == '-') {
                if ((Pos.val >= EndPos) && (ParType == 1)
                        || (8 & ParType) != 0
                        || (0x10 & ParType) != 0) {
                    // do nothing
                } else {
                    BreakTheLoop = true;
                }
            } else if (('0' <= LineChar) && (LineChar <= '9')) {
                if ((0xb9 & ParType) != 0
                        || ((0x40 & ParType) != 0) && (LineChar <= '1')) {
                } else {
                    BreakTheLoop = true;
                }
            } else if (LineChar == '.') {
                if ((0x38 & ParType) == 0) {
                    BreakTheLoop = true;
                } else {
                    // OK
                }
            } else if (LineChar == '%') {
                if ((0x18 & ParType) == 0
                        || ((8 & ParType) != 0)
                        && ((4 & ParType) != 0)) {
                    if ((4 & ParType) == 0) {
                        BreakTheLoop = true;
                    } else if (EndPos < LineLength) {
                        switch (Line.charAt(EndPos)) {
                            case '@': {
                                EndPos++;
                                BrcktChar = '@';
                                break;
                            }
                            case '#': {
                                EndPos++;
                                break;
                            }
                            case '"':
                            case '\'':
                            case '`':
                            case '[': {
                                if (BrcktChar != 0) {
                                    // string inside string
                                    SYSTEM_PLONGINT nested_EndPos = new SYSTEM_PLONGINT(EndPos);
                                    getParam(Line, nested_EndPos, ParType);
                                    EndPos = nested_EndPos.val;
                                    Cont = true;
                                    break;
                                }
                                EndPos++;
                                BrcktChar = Line.charAt(EndPos - 1);
                                if (BrcktChar == '[') {
                                    BrcktChar = ']';
                                }
                                break;
                            }
                        }
                        if (Cont) {
                            continue;
                        }
                    }
                }
            } else if (LineChar == ',') {
                if ((0x10 & ParType) == 0
                        && BrcktChar != ']'
                        && ((0x200 & ParType) == 0 || InhrBrckt == 0)
                ) {
                    BreakTheLoop = true;
                } else {
                    // OK
                }
            } else if (LineChar == '@') {
                if (BrcktChar == '@') {
                    BrcktChar = (char) 0;
                    if ((4 & ParType) == 0) {
                        BreakTheLoop = true;
                    } else if (EndPos < LineLength) {
                        switch (Line.charAt(EndPos)) {
                            case '"':
                            case '\'':
                            case '`':
                            case '[': {
                                if (BrcktChar != 0) {
                                    // string inside string
                                    SYSTEM_PLONGINT nested_EndPos = new SYSTEM_PLONGINT(EndPos);
                                    getParam(Line, nested_EndPos, ParType);
                                    EndPos = nested_EndPos.val;
                                    Cont = true;
                                    break;
                                }
                                EndPos++;
                                BrcktChar = Line.charAt(EndPos - 1);
                                if (BrcktChar == '[') {
                                    BrcktChar = ']';
                                }
                                break;
                            }
                            case '#': {
                                EndPos++;
                                break;
                            }
                            case '@': {
                                EndPos++;
                                BrcktChar = '@';
                                break;
                            }
                        }
                        if (Cont) {
                            continue;
                        }
                    }
                } else if ((0x100 & ParType) != 0) {
                    if (BrcktChar == 0) {
                        BrcktChar = '@';
                    }
                    if ((EndPos < LineLength) && (Line.charAt(EndPos) == '>')) {
                        EndPos++;
                    }
                } else if ((0x18 & ParType) != 0) {
                    // OK
                } else {
                    BreakTheLoop = true;
                }
            } else if ((LineChar == '\'') || (LineChar == '"') || (LineChar == '`') || (LineChar == ']')) {
                if ((LineChar == BrcktChar) || ((0x18 & ParType) != 0)) {
                    if (BrcktChar == ']') {
                        BrcktChar = (char) 0;
                    }
                } else {
                    BreakTheLoop = true;
                }
            } else if (LineChar == ')') {
                if ((0x18 & ParType) == 0 || InhrBrckt <= 0) {
                    if ((0x10 & ParType) != 0) {
                        EndPos++;
                    }
                    BreakTheLoop = true;
                } else {
                    InhrBrckt--;
                }
            } else if (LineChar == '(') {
                if ((0x18 & ParType) == 0) {
                    BreakTheLoop = true;
                } else {
                    InhrBrckt++;
                }
            } else if ((0x18 & ParType) != 0
                    || BrcktChar == ']') {
                // OK
            } else {
                BreakTheLoop = true;
            }
            if (BreakTheLoop) {
                break;
            }
            EndPos++;
        }
        Result = SYSTEM.Copy(Line, Pos.val, EndPos - Pos.val);
        Pos.val = EndPos;
        return Result;
    }

    public String getParamLineWithMacros(String lineStr, int startPos) {
        String Result;
        StringBuffer Result_sb;
        int StartPos, EndPos;
        Result_sb = new StringBuffer();
        Result_sb.setLength(0);
        Result_sb.append(SYSTEM.Copy(lineStr, startPos, lineStr.length() + 1 - startPos));
        StartPos = 1;
        StartPos = skipBlanks(Result_sb.toString(), StartPos);
        Result_sb.delete(0, StartPos - 1);
        EndPos = Result_sb.length() - 1;
        while (EndPos >= 0 && ((Result_sb.charAt(EndPos) == ' ') || (Result_sb.charAt(EndPos) == '\t'))) {
            Result_sb.delete(EndPos, EndPos + 1);
            EndPos--;
        }
        if (Result_sb.toString().startsWith("%<") && Result_sb.toString().endsWith(">")) {
            Result_sb.delete(EndPos, EndPos + 1);
            Result_sb.delete(0, 2);
        }
        Result = Result_sb.toString();
        return Result;
    }

    public String getParamLine(String lineStr, int startPos) {
        StringBuffer Result = new StringBuffer(getParamLineWithMacros(lineStr, startPos));
        macroLine(Result);
        return Result.toString();
    }

    public boolean getString(String Line, StringBuffer S, SYSTEM_PLONGINT PPos) {
        boolean Result = false;
        int EndPos;
        char StartChar;

        Result = false;
        S.setLength(0);
        StartChar = Line.charAt(PPos.val - 1);
        DelphiSystem.Assert(SYSTEM.TestBit(Macros.CHARS_APOSTROPHES_EXTENDED, StartChar, 256), "TMacroProcessor.getString: StartChar in CHARS_APOSTROPHES_EXTENDED");
        EndPos = PPos.val + 1;
        while ((EndPos <= Line.length())
                && (Line.charAt(EndPos - 1) != StartChar)) {

            EndPos++;
        }
        if (EndPos > Line.length()) {
            return Result;
        }
        EndPos++;
        S.setLength(0);
        S.append(SYSTEM.Copy(Line, PPos.val + 1, EndPos - PPos.val - 2));

        PPos.val = EndPos;
        if (StartChar == '~') {
            // expand macros in the string

            macroLine(S);
        }

        Result = true;
        return Result;
    }

    public boolean getStringEx(String Line, StringBuffer S, SYSTEM_PLONGINT PPos, String ParamDescr) {
        StringBuilder tmpStr = new StringBuilder();

        boolean Result = false;
        Result = false;
        PPos.val = skipBlanks(Line, PPos.val);
        if (PPos.val > Line.length()) {
            criticalError("Parameter of type string not found (" + ParamDescr + ")");
            return Result;
        }
        if (SYSTEM.TestBit(Macros.CHARS_APOSTROPHES_EXTENDED, Line.charAt(PPos.val - 1), 256)) {
            Result = getString(Line, S, PPos);
        } else {
            S.setLength(0);
            if (Line.charAt(PPos.val - 1) == '%') {
                S.setLength(0);
                S.append(getParam(Line, PPos, 4));
            } else {
                while ((PPos.val <= Line.length())
                        && SYSTEM.TestBit(Utils_Convert.IDENTIFIER_CHARS, Line.charAt(PPos.val - 1), 256)) {
                    tmpStr.setLength(0);
                    tmpStr.append(S);
                    tmpStr.append(Line.charAt(PPos.val - 1));
                    S.setLength(0);
                    S.append(tmpStr);
                    PPos.val++;
                }
            }
            if (S.length() == 0) {
                criticalError("Parameter of type string not found (" + ParamDescr + ")");
                return Result;
            }
            replaceSymbol(S, Line, PPos, false, true, new SYSTEM_PBOOLEAN(false));
            Result = true;
        }
        return Result;
    }

    // -------------------------------------------------------------------------
    private String getListValue(String ListName, String Value) {
        String Result;

        Result = Value;

        if (Result.length() == 0) {
            Result = String.valueOf('\u0001');
        } else if (!Utils_StrList.isCorrectList(Result)) {
            criticalError("Symbol is not correct list: \"" + ListName + "\"");
            Result = String.valueOf('\u0001');
        } else if (Result.length() == 2) {
            Result = String.valueOf('\u0001');
        } else {
            // Result contains correct value
        }
        return Result;
    }

    public void addToUsrList(String ListName, String Value) {
        TListInfo li;
        TStringList StrList;

        li = _findList(ListName, FUsrDefines);
        if (li == null) {
            if (findDefName(ListName, new SYSTEM_PPOINTER(null)) != null) {
                criticalError("Symbol already defined, cannot create list: " + ListName);
            }
            StrList = new TStringList();
            StrList.add(Value);

            if (!FUsrDefines.addList(ListName, new TListInfo(Macros.TListType.ltSTRINGLIST, StrList))) {
                DelphiSystem.Assert(false);
            }

            if (PEDebug.isCDEdebug() && FFileInfo != null && (FFileInfo.definedSymbols != null)) {
                if (!FFileInfo.definedSymbols.containsKey(ListName)) {
                    FFileInfo.definedSymbols.put(ListName, false);
                }
            }
        } else {
            li.addListItem(Value);
        }
    }

    public void addToPrgList(String ListName, String Value) {
        String symbValue;
        StringBuilder LastValue = new StringBuilder();
        StringBuffer foundSymbName;

        if (PrgDefines != null) {
            foundSymbName = new StringBuffer();
            symbValue = _findDefName(ListName, false, PrgDefines, foundSymbName);

            if (symbValue == null) {
                addDefine(PrgDefines, ListName,
                        String.valueOf('\u0001') + Value + '\u0002',
                        false);
            } else {
                LastValue.setLength(0);
                LastValue.append(getListValue(foundSymbName.toString(), symbValue));
                if (PEDebug.isCDEdebug()) {
                    if (!Utils_StrList.LIST_BEG_STR.contentEquals(LastValue)) {
                        if (!Utils_StrList.isCorrectList(LastValue.toString())) {
                            addIntError_CDE("It is not a list: \"" + ListName + "\"");
                        }
                    }
                }

                if (LastValue.length() > 1) {
                    LastValue.setCharAt(LastValue.length() - 1, '\u0003');
                } else {
                    LastValue.setLength(0);
                    LastValue.append('\u0001');
                }

                if (Utils_StrList.LIST_BEG_STR.contentEquals(LastValue)
                        && (Utils_StrList.LIST_BEG_STR + Utils_StrList.LIST_END_STR).contentEquals(symbValue)) {
                    LastValue.append('\u0003');
                }

                addDefine(PrgDefines, ListName, LastValue + Value + '\u0002',
                        true);
            }
        } else {
            throw ExceptionDelphi.Create("Undefined PrgDefines");
        }
    }


    public void addToAppList(String ListName, String Value) {
        TListInfo li;
        TStringList strList;

        if (_findDefName(ListName, false, FAppDefines) != null) {
            criticalError("Error in list name, symbol \"" + ListName + "\" already used");
            return;
        }
        if (_findDefName(ListName, false, FAppDefines.deprecatedDefines) != null) {
            criticalError("Error in list name, symbol \"" + ListName + "\" already used (deprecated)");
            return;
        }
        li = this._findList(ListName, this.FAppDefines);
        if (li == null) {
            if (findDefName(ListName, new SYSTEM_PPOINTER(null)) != null) {
                criticalError("Symbol already defined, cannot create list: " + ListName);
                return;
            }
            strList = new TStringList();
            strList.add(Value);
            if (!FAppDefines.addList(ListName, new TListInfo(Macros.TListType.ltSTRINGLIST, strList))) {
                DelphiSystem.Assert(false);
            }
        } else {
            li.addListItem(Value);
        }
    }


    public void delAppList(String ListName) {
        if (!FAppDefines.delList(ListName)) {
            if (PEDebug.isCDEdebug()) {
                if (_findDefName(ListName, false, FAppDefines) != null) {
                    addIntError_CDE("Cannot remove global list: " + ListName);
                } else if (_findDefName(ListName, false, FAppDefines.deprecatedDefines) != null) {
                    addIntError_CDE("Cannot remove global list (deprecated): " + ListName);
                }
            }
        }
    }

    /**
     * add a value to a list if there is no duplicate
     */
    public void addToUsrListNoDupl(String ListName, String Value) {
        TListInfo li;
        TStringList StrList;

        if ((_findDefName(ListName, false, FUsrDefines) != null)
                || (_findDefName(ListName, false, PrgDefines) != null)) {
            criticalError("Error in list name, symbol \"" + ListName + "\" is already used");
        } else {
            li = _findList(ListName, FUsrDefines);
            if (li == null) {
                StrList = new TStringList();
                StrList.add(Value);

                if (!FUsrDefines.addList(ListName, new TListInfo(Macros.TListType.ltSTRINGLIST, StrList))) {
                    DelphiSystem.Assert(false);
                }

                if (PEDebug.isCDEdebug() && FFileInfo != null && (FFileInfo.definedSymbols != null)) {
                    if (!FFileInfo.definedSymbols.containsKey(ListName)) {
                        FFileInfo.definedSymbols.put(ListName, false);
                    }
                }

            } else {
                if (li.indexOfItem(Value) < 0) {
                    li.addListItem(Value);
                }
            }
        }
    }

    /**
     * This procedure adds the input value to the list if there is no
     * duplicate in this list. If there is no list to add to, a new list
     * is created.
     *
     * @param ListName List name
     * @param Value    Value to add
     */
    private void addToPrgListNoDupl(String ListName, String Value) {
        String symbVal;
        StringBuffer LastValue;
        StringBuffer foundSymbName;

        if (PrgDefines == null) {
            throw ExceptionDelphi.Create("Undefined PrgDefines");
        }

        foundSymbName = new StringBuffer();
        symbVal = _findDefName(ListName, false, PrgDefines, foundSymbName);
        if (symbVal == null) {
            addDefine(PrgDefines, ListName,
                    String.valueOf('\u0001') + Value + '\u0002',
                    false);
        } else {
            LastValue = new StringBuffer();
            LastValue.append(getListValue(foundSymbName.toString(), symbVal));

            if (Utils_StrList.findItemInList(LastValue.toString(), Value) < 0) {
                if (!Utils_StrList.LIST_BEG_STR.contentEquals(LastValue)) {
                    if (!Utils_StrList.isCorrectList(LastValue.toString())) {
                        criticalError("It is not a list: \"" + ListName + "\"");
                    }
                }

                if (LastValue.length() > 1) {
                    LastValue.setCharAt(LastValue.length() - 1, '\u0003');
                } else {
                    LastValue.setLength(0);
                    LastValue.append('\u0001');
                }

                addDefine(PrgDefines, ListName, LastValue + Value + '\u0002',
                        true);

            }

        }
    }



    public void addToAppListNoDupl(String ListName, String Value) {
        TListInfo li;
        TStringList StrList;

        li = _findList(ListName, FAppDefines);
        if (li == null) {
            StrList = new TStringList();
            StrList.add(Value);

            if (!FAppDefines.addList(ListName, new TListInfo(Macros.TListType.ltSTRINGLIST, StrList))) {
                DelphiSystem.Assert(false);
            }
        } else {
            if (li.indexOfItem(Value) < 0) {
                li.addListItem(Value);
            }
        }
    }
		
	class IfParamResult{
		boolean isBooleanValue = false; 
		TListInfo listInfo = null;
		boolean isMacro = false;
	}
	/**
	 * Executes external library.
	 * 
	 * @param ObjName - name of library.
	 * @param FuncName - name of function.
	 * @param Params - data for this function. 
	 */

	public void launchExtObject(String ObjName, String FuncName, String Params) {
		String String2Buf = "", CmdBuf = "";
		String[][] out = null;
		TStringList TmpStrList = new TStringList();
		ArrayList<String> SearchObjNames = new ArrayList<String>();
			
		if (comp != null) {
			// The working-directory entry is skipped when it equals the system directory, so the
			// same path is not searched twice.
			if (Config.UserWorkingDirectory.length() != 0 && !new String(Config.UserWorkingDirectory).contentEquals(Config.SystemDirectory)) {
				// 1. If "Config.UserWorkingDirectory" = "Config.SystemDirectory", then skip search in Working directory 
				String2Buf = Config.UserWorkingDirectory + comp.getComponentSubDirectory() +ObjName;
				SearchObjNames.add(String2Buf);
			}
			// 2. Search in System Component directory
			String2Buf = Config.SystemDirectory + comp.getComponentSubDirectory() +ObjName;				
			SearchObjNames.add(String2Buf);
		} 
		// 3. Search in Working directory (absolute or relative path)
		String2Buf = Config.UserWorkingDirectory + ObjName;
		SearchObjNames.add(String2Buf);
		
		// 4. Search in System directory 
		String2Buf = Config.SystemDirectory + ObjName;				
		SearchObjNames.add(String2Buf);
		
		try{
			// Passes 1 only while a CHG script is executing, otherwise 0.
			int access = (F_MPP.ExecutingScriptType == PEtypes.TExecutingScriptType.estCHG) ? 1 : 0;
			out = LaunchExternalLibrary.loadLibrary(SearchObjNames.toArray(new String[] {}), PExComponentAPI.getPExComponentAPI(access, comp))
					.callExternalLibraryFunction(FuncName, Params); // execute library function
		}catch (Throwable error){
			ServiceActivator.logError(error);
			criticalError("%launchExt failed with the following error: " + error.getMessage());
		}

        // out[0] holds text lines for the output and out[1] holds macro commands to run. Null
        // entries in either are skipped.
        if (out != null){
            if(out[0] != null){
                for (String outS : out[0])
                    if (outS != null) TmpStrList.add(outS);
            }
        }
        		
        // adding the result of executed %launchExt to the OutText
		currentOutput.addStrings(TmpStrList);
		
		if(out != null)
			if(out[1] != null)
				//Replaces macro string with the appropriate Macro
           
			for (String outS2 : out[1]){				
				if (outS2 != null){	//exclude the case when nothing "To be changed"
  					CmdBuf = outS2; 
  					// Positions are 1-based. After leading blanks the command must start with '%'
  					// and is run from that position.
  					int StartPos = 1;
  					StartPos = skipBlanks(CmdBuf, StartPos);						
  					if (StartPos < CmdBuf.length()){
  						if (CmdBuf.charAt(StartPos -1) != '%'){
                            criticalError("%launchExt returned macro-command, that does not start with "+Macros.MACRO_CHAR_STR +": " + CmdBuf);
                          }else{
                              macroCmd(CmdBuf, StartPos);
                          }
                      }                    
               }
           }

	}
		
	/**
	 * gets the inherited item connected through the link item. Used for assign definition. 
	 * Search the corresponding item in the component (specified as a parameter in Macro) and 
	 * returns it. If srcComp.findBySymbol() returns <i>null</i> or item that is
	 * neither TInhrItem, nor TInhrLinkItem, or item without assigned component - reports error
	 * and returns null.
	 * 
	 * @param srcComp - source component to find inherited item
	 * @param symbol - the symbol of item to find in component
	 * @return inherited or link item, or <i>null</i> 
	 */
	protected TInspItem findInheritedOrLinkedItemWithComp(TCompnt srcComp, String symbol) {
		// Search the corresponding item in the sourse component (specified as a parameter in Macro)
		// in the source bean there is no corresponding item, or item is not TInhrItem, report error with message 
		TInspItem Itm;
		if (srcComp == null) {
			criticalError("Inherited item not found, no source component");
		} else {
			Itm = srcComp.findBySymbol(symbol);
			if (Itm == null) {
				criticalError("Inherited item not found: \"" + symbol +"\"");
			}else if ( !(Itm instanceof TInhrItem) && !(Itm instanceof TInhrLinkItem)) {
				criticalError((Itm.getItemNameSymbol()+" is not inherited or link-item"));					
			} else if (Itm instanceof TInhrItem && ((TInhrItem)Itm).getBean() == null) {
				criticalError((Itm.getItemNameSymbol()+" has not assigned the component"));
			} else {
				if (Itm instanceof TInhrLinkItem && ((TInhrLinkItem)Itm).getBean() == null) {
					criticalError(Itm.getItemNameSymbol()+" has not assigned the component");	
				} else { 
					return Itm;
				}
			}
		}
		// Every error branch falls through to here, so callers must handle null after
		// criticalError returns.
		return null;
	}
	
	private int getScriptFileAge(String scriptFileName) {
		final int FILE_NOT_FOUND = -1;
		// -1 marks a file whose age is not stored: an empty name, or a path starting with the
		// project directory. The prefix test is a plain, case-sensitive string match.
		if (scriptFileName.isEmpty()) return FILE_NOT_FOUND;
		if (peSts.ProjectDirectory.length() > 0) {
			// Do not store age for files in the project directory (even with absolute path).
			if (scriptFileName.startsWith(peSts.ProjectDirectory.toString())) return FILE_NOT_FOUND;
		}
		return Idea2Text.sysfileAge(scriptFileName, getPackageFilter());
	}
	
	public void addUsedFile(String fileName) {
		// Only the first age seen for a file is kept. If usedScripts is null, nothing is recorded.
		if (F_MPP.usedScripts != null && 
				!F_MPP.usedScripts.containsKey(fileName)) {
			// if the file is not listed in the usedScripts, then add it
			F_MPP.usedScripts.put(fileName, new Long(getScriptFileAge(fileName)));
		}
	}
		
	
	/**
	 * checks if %SUBROUTINE_END macro command at an X position
	 * @param Line - string to parse
	 * @param StartPos - position
	 * @return true, if it is %SUBROUTINE_END
	 */
	public boolean endOfSubroutine(String Line, int StartPos) {
		boolean Result = false;
		
		// StartPos is 1-based and must point at '%'. The increment moves past it before the
		// command word is read.
		if (StartPos < Line.length() && Line.charAt(StartPos - 1) == '%') { //found macro command
			StartPos++;
			SYSTEM_PLONGINT startPosRef = new SYSTEM_PLONGINT(StartPos); // for some functions have to pass by reference
            String paramText = getParam(Line, startPosRef, 2);
            StartPos = startPosRef.val;
			Result = "SUBROUTINE_END".contentEquals(paramText);
		} else {
			Result = false;
		}
		return Result;
	}
	
	/**
	 * Inserts one array of string into the another
	 * @param SrcStrings - source array
	 * @param DstStrings - destination array
	 * @param DstLine - resulting line position
	 * @param Prefix - prefix of inserted lines
	 */
	private void insertStringsToStrings(TStringList SrcStrings, TStringList DstStrings, int DstLine, String Prefix) {
		TSubRoutine SubR = null;
		TStringsEnumerator SubRoutinesEnum = null;
		
		// The limit is 1024 * Ind lines, which is 20,611,072 outside CDE debug (Ind 20128) and
		// 20,480,000 under it.
		int Ind = 20000;
		int dstCount;
		if (!PEDebug.isCDEdebug()) {
			Ind += 128;
		}
		dstCount = DstStrings.count();			
		if (dstCount > 1024 * Ind) {
			criticalError("Source file too long, limit 768K lines exceeded.");
		} else {
			// Large destinations share this processor's string pool, so repeated lines can reuse
			// stored strings.
			if (dstCount > 50000) DstStrings.assignStringPool(stringPool); // share the string pool of this processor (have a look at Utils_StrList.insertStringsToStrings() method)
			
			// Insert the includes after line DstLine
			if ((SrcStrings != null) && (SrcStrings.count() > 0)){
				Utils_StrList.insertStringsToStrings(SrcStrings, DstStrings, DstLine, Prefix);
				// Fix line start for each subroutine after this inclusion
				SubRoutinesEnum = fSubRoutines.getEnumerator();
				while(SubRoutinesEnum.moveNext()){
					SubR = fSubRoutines.findObject(SubRoutinesEnum.getCurrent());
					// Lines are inserted after DstLine. A subroutine starting exactly at DstLine
					// keeps its start, and later ones shift by the inserted count.
					if (SubR.LineStart > DstLine) {
						SubR.LineStart += SrcStrings.count();
					}
				}
				// Threads must be shifted the same way as subroutines, or their line positions
				// point into the inserted text.
				updateThreadsWithInsertedLines(null, DstStrings, DstLine, SrcStrings.count());
			}
		}
	}
	
	/**
	 * Parses command like %&lt;Operand1&gt;&lt;Relation&gt;&lt;Operand2&gt;
	 * where Relation is one of the following operations: '=', '&lt;&gt;', '!=', '>', '<', 'in' etc, 
	 * and Operand2 can be macro
	 * In the case of wrong input parameters - reports critical error
	 * 
	 * @param Line  string to parse
	 * @param CmdRed current position in the line, moved behind the parsed expression
	 * @param IgnoreValue if true, the operands are only parsed and not compared
	 * @return result of the comparison
	 */
	
	public boolean getSimpleBoolExpr(String Line, SYSTEM_PLONGINT CmdRed, boolean IgnoreValue){
		    boolean Result = false;
			StringBuffer StrBuf = new StringBuffer();
			StringBuffer Par = new StringBuffer();
			char OperatorCh = 0;
			int Width = 0; 
	    	IfParamResult leftIfParam = getIfParam(Line, CmdRed, IgnoreValue, false, StrBuf);
			
			if (!leftIfParam.isBooleanValue){    			
				Par.setLength(0);
				Par.append(getParam(Line, CmdRed, 3));
				if (Par.length() != 0 || CmdRed.val > Line.length()) {
					if ("in".contentEquals(Par)) {
						OperatorCh = '?';
					} else {
                        criticalError("Operator expected");
						return false;
					}
				} else {
					// Positions in Line are 1-based, so the character at CmdRed.val is read with
					// charAt(CmdRed.val - 1). The check at 254 already sent an exhausted line to
					// "Operator expected", so this read stays in range.
					OperatorCh = Line.charAt(CmdRed.val - 1); // minus 1 because of Pascal
					CmdRed.val++;
				} 
				/* read one or two characters*/
				Width = 255;
				// Operators are folded into single characters for the later switch: '>=' becomes
				// '}', '<=' becomes '{', '<>' becomes '!', and "in" becomes '?'. "==" and "!="
				// keep '=' and '!'.
				switch (OperatorCh){
				case '=':
					if ((CmdRed.val <= Line.length()) && (Line.charAt(CmdRed.val -1) == '=')) {
						CmdRed.val++;
					}
					Width = 254;
					break;
				case '>':
					if ((CmdRed.val <= Line.length()) && (Line.charAt(CmdRed.val -1) == '=')) {
						OperatorCh = '}';
						CmdRed.val++;
					}
					Width = 254;
					break;
				case '<':
					if (CmdRed.val <= Line.length()) {
						if (Line.charAt(CmdRed.val -1) == '>') {
							OperatorCh = '!';
							CmdRed.val++;
						} else if (Line.charAt(CmdRed.val -1) == '=') {
							OperatorCh ='{';
							CmdRed. val++;
						}					
						Width = 254;	
					}
					break;
				case '!':
					if ((CmdRed.val <= Line.length()) && (Line.charAt(CmdRed.val -1) == '=')) {
						CmdRed.val++;
					}
					Width = 254;
					break;
				case '?':
					break;
				default:
					criticalError("Error in %if operator");
					// Falls back to '=' so the right operand is still parsed and CmdRed still
					// moves past the expression.
					OperatorCh = '=';
					break;
				}
				if (Width == 254){ 
					if (CmdRed.val <= Line.length()) {
						char curChar = Line.charAt(CmdRed.val - 1);
						if (('0' <= curChar) && (curChar <= '9')) {
							Width = (byte)(Line.charAt(CmdRed.val -1)-(byte)'0');
							CmdRed.val++;
						} else if (curChar == '.') {
							Width = 253;
							CmdRed.val++;
						} else if (curChar == '^') {
							if ((OperatorCh == '=') || (OperatorCh == '?')) {
								Width = 252;
								CmdRed.val++;
							}
						} else if (curChar == '$') {
							if ((OperatorCh == '=') || (OperatorCh == '!')) {
								Width = 251;
								CmdRed.val++;
							}
						}
					}
				}
					
				IfParamResult rightIfParam = getIfParam(Line, CmdRed, IgnoreValue, OperatorCh == '?', Par);
				TListInfo ListInfo = rightIfParam.listInfo;
				// "in" returns here, before any width handling. A missing list gives false. A
				// dummy list searches the right operand's text instead.
				if (OperatorCh == '?') { 
					if (IgnoreValue || ListInfo == null) {
						if (PEDebug.isCDEdebug() && !IgnoreValue) {
							addIntError_CDE("Error in parameter of \"in\" operator, list not found");
						}
						Result = false;
					} else {
						if (ListInfo.isDummy()) {
							Result = (Utils_StrList.findItemInList(Par.toString(), StrBuf.toString()) >= 0);
						} else {							
							Result = (ListInfo.indexOfItem(StrBuf.toString())) >= 0; 
						}
					}
					CmdRed.val = skipBlanks(Line, CmdRed.val);
					return Result;
				}
				if (rightIfParam.isBooleanValue) {
					criticalError("Macroprocessor cannot compare boolean values");	
				} else {
					if (PEDebug.isCDEdebug() && (!rightIfParam.isMacro) && (Par.indexOf("%\"") >= 0 || Par.indexOf("%`") >= 0 || Par.indexOf("%\'") >= 0 )) {
						importantWarning_CDE("Right operand in the condition contains sequence of %{aphostrophe}, " +
								"which which is suspicious. The typical root cause: author expects macros are replaced " +
								"inside the string, but strings inside conditions are not pre-processed.");
					}	
				}
				// With IgnoreValue the operands are only consumed to advance CmdRed, and the
				// result is always false.
				if (!IgnoreValue){						
					if (Width == 253){
						// Any conversion or operator failure yields false. Outside CDE debug
						// nothing is reported.
						try{
							switch (OperatorCh){
							case '=':
								Result = (Utils_Convert.strToReal(StrBuf.toString()) == Utils_Convert.strToReal(Par.toString()));
								break;
							case '<':
								Result = (Utils_Convert.strToReal(StrBuf.toString()) < Utils_Convert.strToReal(Par.toString()));
								break;
							case '>':
								Result = (Utils_Convert.strToReal(StrBuf.toString()) > Utils_Convert.strToReal(Par.toString()));
								break;
							case '{':
								Result = (Utils_Convert.strToReal(StrBuf.toString()) <= Utils_Convert.strToReal(Par.toString()));
								break;								
							case '}':
								Result = (Utils_Convert.strToReal(StrBuf.toString()) >= Utils_Convert.strToReal(Par.toString()));						
								break;
							case '!':
								Result = (Utils_Convert.strToReal(StrBuf.toString()) != Utils_Convert.strToReal(Par.toString()));
								break;
							default:
								throw ExceptionDelphi.Create("unknown operator");
							}
						} catch (Exception Ex) {
							if (PEDebug.isCDEdebug()) {
								addIntError_CDE("Incorrect condition (" + StrBuf + OperatorCh + Par + "), " + Ex.getLocalizedMessage());
							}
							Result = false;
						}					
					} else if (Width == 252) {
						if (PEDebug.isCDEdebug() && comparingIntAndReal(true, StrBuf.toString(), Par.toString())) {
							addIntError_CDE("Comparing real number(s) using integer operator: \""+StrBuf+"\" and \""+Par+"\"");
						}
						if (OperatorCh == '=') {
							Result = StrBuf.toString().equalsIgnoreCase(Par.toString());
						} else {
							Result = !(StrBuf.toString().equalsIgnoreCase(Par.toString()));
						}
					} else {
						if (PEDebug.isCDEdebug() && (Width != 251) && comparingIntAndReal(true, StrBuf.toString(), Par.toString())) {
							addIntError_CDE("Comparing real number(s) using integer operator: \""+StrBuf+"\" and \""+Par+"\"");
						}

						// Digit widths right-align both operands so that text order matches
						// numeric order for integers of equal sign.
						if (Width < 240) {
							// Width 0 pads the shorter operand with leading spaces. For example,
							// "7" and "12" become " 7" and "12", so "7" < "12" holds.
							if (Width == 0) {
								while (StrBuf.length() < Par.length()) {
									StrBuf.insert(0, ' ');
								}	
								while (Par.length() < StrBuf.length()) {
									Par.insert(0, ' ');
								}
							} else {
								// Prepending ten spaces guarantees at least Width characters. The
								// last Width characters are then kept: "123" with width 2 gives
								// "23".
								StrBuf.insert(0, "          ");
								Par.insert(0, "          ");											
								SYSTEM.makeSubString(StrBuf, StrBuf.length() + 1 - Width, Width);
								SYSTEM.makeSubString(Par, Par.length() + 1 - Width, Width);
							}
						}
						switch (OperatorCh){
						case '=':
							Result = StrBuf.toString().contentEquals(Par);
							break;
						case '<':
							Result = (SYSTEM.StrCmp(StrBuf.toString().toCharArray(), Par.toString().toCharArray()) < 0);
							break;
						case '>':
							Result = (SYSTEM.StrCmp(StrBuf.toString().toCharArray(), Par.toString().toCharArray()) > 0);
							break;
						case '?':
							Result = (Utils_StrList.findItemInList(Par.toString(), StrBuf.toString()) >= 0);
							break;
						case '{':
							Result = (SYSTEM.StrCmp(StrBuf.toString().toCharArray(), Par.toString().toCharArray()) <= 0);
							break;								
						case '}':
							Result = (SYSTEM.StrCmp(StrBuf.toString().toCharArray(), Par.toString().toCharArray()) >= 0);						
							break;
						case '!':
							Result = !(StrBuf.toString().contentEquals(Par));
							break;
						default:
							if (PEDebug.isCDEdebug()) {
								throw ExceptionDelphi.Create("unknown operator");
							} else {
								Result = false;
							}
						}
					}
				} else {
					Result = false;
				}
			} else {
				// A boolean left operand takes no operator. The result is true only when its text
				// is exactly "%TRUE%".
				Result = "%TRUE%".contentEquals(StrBuf);
			}
			CmdRed.val = skipBlanks(Line, CmdRed.val);
			return Result;
		}

	/**
	 * macroProcessor::getIfParam
	 *
	 * Gets and analyzes the parameter of an %if command.
	 *
	 * @param Line ..... Source of macro to be replaced.
	 * @param CmdRed ...On enter: Index of first character after "%if" string.
	 * 					On leave: Index of the character after the analyzed parameter.
	 * 					The index is one based (i.e. first character of the line is at position 1).
	 * @param IgnoreValue ...true = only syntactical errors are reported, the value is not evaluated.
	 * 					false = The %if result value should be obtained.
	 * @param ListNameWanted ...
	 * 					true = List reference is expected.
	 * 					false = Boolean result (%TRUE%/%FALSE%) is expected.
	 * @param Result ...String holding value to be substitued for %if condition.
	 *
	 * @return Evaluation result (isBooleanValue=true => %TRUE% / %FALSE%, listInfo => list reference).
	 */
	private IfParamResult getIfParam(String Line,SYSTEM_PLONGINT CmdRed,
									boolean IgnoreValue,boolean ListNameWanted,
									StringBuffer Result)
	{
		IfParamResult result = new IfParamResult();
		StringBuffer Par = new StringBuffer();
		TCompnt InhrBean = null;
		boolean WasDisableInternalErrors=false;
		boolean AnalyzeUnknownFunction = false;

		CmdRed.val = skipBlanks(Line,CmdRed.val);
		// CmdRed is one based, so charAt(CmdRed.val-1) is the current character. Requiring
		// CmdRed.val < length guarantees the next character, tested below, exists.
		if ((CmdRed.val < Line.length())  && (Line.charAt(CmdRed.val-1) == '%')) {
			result.isMacro = true;
			if (SYSTEM.TestBit(Macros.CHARS_APOSTROPHES_LEFTSQUAREBRCKT_AMPERSAND,Line.charAt(CmdRed.val+1-1),256)) {
				Result.setLength(0); // clear
				Result.append(getParam(Line,CmdRed,263));
				if (PEDebug.isCDEdebug()) {
					// Index 0 holds the macro character, so index 1 is the opening apostrophe or
					// bracket accepted by the test above.
					switch (Result.charAt(1)) {
					case '"':case '\'':case '`':
						if (Result.charAt(Result.length()-1) != Result.charAt(1))
							addIntError_CDE("%if parameter is not correctly enclosed by aphostrophes: \"" + Result + "\", any additional characters after aphostrophe are not allowed");
						// ... Verify there would not be same aphostrophes anywhere within the text:
						else if (1+SYSTEM.Copy(Result,3,Result.length()-3).indexOf(String.valueOf(Result.charAt(1)))>0) {
							addIntError_CDE("incorrect %if parameter aphostrophe nesting, use different aphostrophes");
						}
						break;
					case '[':
						if (Result.charAt(Result.length()-1) != ']')
							addIntError_CDE("%if paremeter %[ is not enclused by ]");
						break;
					}
				}
				// When only the syntax is checked, nothing is expanded, and the result carries
				// just isMacro.
				if (!IgnoreValue) {
					macroLine(Result);
					if (ListNameWanted) {
						result.listInfo = findList_Read(Result.toString());
					}
				}
				return result;
			} else if (PEDebug.isCDEdebug() && ListNameWanted) {
				importantWarning_CDE("List name after \"in\" should not start with " + Macros.MACRO_CHAR_STR + ", otherwise use " + Macros.MACRO_CHAR_STR + "\"list_name\"");
			}
			// Skip the macro character so the following name is read without it.
			CmdRed.val++; 
		}
		Result.setLength(0);
		Result.append(getParam(Line,CmdRed,3));
		// A % ending the name starts a macro reference; it is appended to the name and expanded.
		if ((CmdRed.val < Line.length()) && (Line.charAt(CmdRed.val-1) == '%')) {
			Result.append(getParam(Line,CmdRed,7));
			if (!IgnoreValue) macroLine(Result);
		}
		// An empty name is valid only as a quoted string; anything else is a critical error.
		if (Result.length()==0) {
			if ((CmdRed.val <= Line.length())
					&& SYSTEM.TestBit(Macros.CHARS_APOSTROPHES_EXTENDED,Line.charAt(CmdRed.val-1),256)) {
				boolean IsString = getString(Line,Result,CmdRed);
				if (!IsString) {
					criticalError("Error in %if parameter (string)");
				}
			} else {
				criticalError("Error in %if parameter");
			}
		}
		else if ((CmdRed.val < Line.length()) && (Line.charAt(CmdRed.val-1) == '(')) {
			// Only "ndefined" starts with 'n', so the charAt(0) == 'n' tests below invert the
			// answer for it.
			if ("defined".contentEquals(Result) || "ndefined".contentEquals(Result)) {
				result.isBooleanValue = true;
				if ((CmdRed.val > Line.length()) || (Line.charAt(CmdRed.val-1) != '(')) {
					criticalError("Error in %defined() parameter");
					return result;
				}
				CmdRed.val++;
				Par.setLength(0);
				Par.append(getParam(Line,CmdRed,3));
				if ((CmdRed.val <= Line.length()) && (Line.charAt(CmdRed.val-1)=='%')) {
					Par.append(getParam(Line,CmdRed,263));
					if (!IgnoreValue) macroLine(Par);
				}
				// The %defined(@item@symbol) form looks up the item in comp, then the symbol in
				// the defines of the bean inherited or linked from that item.
				if ((Par.length()==0) && (CmdRed.val<Line.length()) && (Line.charAt(CmdRed.val-1)=='@')) {
					CmdRed.val++;
					Par.setLength(0);
					Par.append(getParam(Line,CmdRed,7));
					TInspItem InspItem;
					if (!IgnoreValue) {
							macroLine(Par);
							InspItem = findInheritedOrLinkedItemWithComp(comp, Par.toString());
					}
					else {
						InspItem = null;
					}
					if ((CmdRed.val > Line.length()) || (Line.charAt(CmdRed.val-1) != '@')) {
						criticalError("Error in %defined(@...@...) parameter");
						return result;
					}
					CmdRed.val++;
					Par.setLength(0);
					Par.append(getParam(Line,CmdRed,3));
					// With IgnoreValue an empty symbol is accepted, but the closing ')' is still
					// required.
					if (((!IgnoreValue) && (Par.length()==0)) || (CmdRed.val > Line.length()) || (Line.charAt(CmdRed.val-1) != ')')) {
						criticalError("Error in %defined(@...@...) parameter");
						return result;
					}
					CmdRed.val++;
					// No item, also whenever IgnoreValue is set, leaves the result text as it is.
					if (InspItem==null) {
						return result;
					}
					InhrBean = Macros.getInheritedOrLinkedBeanFromItem(InspItem);
					// A disabled item counts as not defining the symbol.
					if (!InspItem.isEnabled()) {
						if (Result.charAt(0) == 'n' ) {
							Result.setLength(0); // clear
							Result.append("%TRUE%");
						} else {
							Result.setLength(0); // clear
							Result.append("%FALSE%");
						}
					}
					else if ((InhrBean.PrgDefines.getSymbolValue(Par.toString())!=null)) {
						if (Result.charAt(0) == 'n' ) {
							Result.setLength(0); // clear
							Result.append("%FALSE%");
						} else {
							Result.setLength(0); // clear
							Result.append("%TRUE%");
						}
					}
					else if (_findList_Read(Par.toString(),InhrBean.PrgDefines)!=null) {
						if (Result.charAt(0) == 'n' ) {
							Result.setLength(0); // clear
							Result.append("%FALSE%");
						} else {
							Result.setLength(0); // clear
							Result.append("%TRUE%");
						}
					}
					else {
						if (Result.charAt(0) == 'n' ) {
							Result.setLength(0); // clear
							Result.append("%TRUE%");
						} else {
							Result.setLength(0); // clear
							Result.append("%FALSE%");
						}
					}

				}
				else if ((Par.length()==0) || (CmdRed.val > Line.length()) || (Line.charAt(CmdRed.val-1) != ')')) {
					criticalError("Error in %defined() parameter");
					return result;
				}
				else {
					if (PEDebug.isFSLdebug() && ("__REG_INIT_ONLY__".contentEquals(Par))) {
						criticalError_Internal("Symbol __REG_INIT_ONLY__ may be used only with %ifdef/ifndef commands (internal restriction).");
					}
					CmdRed.val++;
					if (!IgnoreValue) {
						// Only the first test of a symbol is recorded, with the nesting level at
						// which it happened.
						if ((F_MPP!=null) && (F_MPP.symbolsSurelyDefinedInChgScript!=null)
							&& (!F_MPP.symbolsSurelyDefinedInChgScript.containsKey(Par.toString()))) {
							F_MPP.symbolsSurelyDefinedInChgScript.put(Par.toString(), new Integer(this.InLvl));
						}
						// A symbol counts as defined if it is either a define or a list.
						boolean symbDefined = ((findDefName_Read(Par.toString(),new SYSTEM_PPOINTER(null)))!=null);
						if (!symbDefined) {
							symbDefined = findList_Read(Par.toString())!=null;
						}
						if (symbDefined) {
							if (Result.charAt(0) == 'n' ) {
								Result.setLength(0); // clear
								Result.append("%FALSE%");
							} else {
								Result.setLength(0); // clear
								Result.append("%TRUE%");
							}
						}
						else {
							if (Result.charAt(0) == 'n' ) {
								Result.setLength(0); // clear
								Result.append("%TRUE%");
							} else {
								Result.setLength(0); // clear
								Result.append("%FALSE%");
							}
						}
					}
				}
			}
			else if ("changed".contentEquals(Result)) {
				// Sets bit 0 so the caller knows a changed() test was evaluated.
				FLvlInIfChanged |= 1;
				if ((Line.charAt(CmdRed.val-1) != '(')) {
					criticalError("Error in %changed() parameter");
					return result;
				}
				CmdRed.val++;
				Par.setLength(0);
				Par.append(getParam(Line,CmdRed,3));
				if ((Line.charAt(CmdRed.val-1) == '%')) {
					Par.append(getParam(Line,CmdRed,7));
					if (!IgnoreValue) macroLine(Par);
				}
				if ((Par.length()==0) || (Line.charAt(CmdRed.val-1) != ')')) {
					criticalError("Error in %changed() parameter");
					return result;
				}
				CmdRed.val++;
				// _ANY_ matches whenever some item changed; _unKnown_ matches only when the
				// changed item is not known.
				if ((ChangedItemSymbol.contentEquals(Par))
						|| ((ChangedItemSymbol.length()!=0) && ("_ANY_".contentEquals(Par)))
						|| ((ChangedItemSymbol.length()==0) && ("_unKnown_".contentEquals(Par)))) {
					Result.setLength(0); // clear
					Result.append("%TRUE%");
				}
				else {
					Result.setLength(0); // clear
					Result.append("%FALSE%");
					// A group item without its own value also matches when the changed item lies
					// inside the group.
					if ((ChangedItemSymbol.length()!=0) && (comp!=null)) {
						TInspItem InspItem = comp.findBySymbol(Par.toString());
						if ((InspItem!=null) && (InspItem instanceof TGrupItem) && !InspItem.getHasValue()
							) {
							if (((TGrupItem)InspItem).findBySymbol(ChangedItemSymbol) != null) {
								Result.setLength(0); // clear
								Result.append("%TRUE%");
							}
						}
					}
				}
				result.isBooleanValue = true;
			}
			else if("USRSETREG_changed".contentEquals(Result)) {
				FLvlInIfChanged |= 1;
				if ((Line.charAt(CmdRed.val-1) != '(')) {
					criticalError("Error in %changed() parameter");
					return result;
				}
				CmdRed.val++;
				Par.setLength(0);
				Par.append(getParam(Line,CmdRed,3));
				if ((Line.charAt(CmdRed.val-1) == '%')) {
					Par.append(getParam(Line,CmdRed,7));
					if (!IgnoreValue) macroLine(Par);
				}
				if ((Par.length()==0) || (Line.charAt(CmdRed.val-1) != ')')) {
					criticalError("Error in %changed() parameter");
					return result;
				}
				CmdRed.val++;
				{
					if (ChangedItemSymbol.contentEquals(Par)) {
						Result.setLength(0); // clear
						Result.append("%TRUE%");
					}
					else {
						Result.setLength(0); // clear
						Result.append("%FALSE%");
						
						// True when the changed symbol is the named register or any main register
						// device above it in the chain.
						if ((ChangedItemSymbol.length()!=0) && (peSts.TgtCpu != null)) {
							TControlRegDevice regDevice = peSts.TgtCpu.getVolatileRegistersMap().get(Par.toString());
							
							// walk up the chain of main register devices
							while( regDevice!= null ){
								if (regDevice.getRegisterName().equals(ChangedItemSymbol) ) {
										Result.setLength(0); // clear
										Result.append("%TRUE%");
										break;
								}
								regDevice = regDevice.getMainRegDevice();
							}
						}
					}
				}
				result.isBooleanValue = true;
			}
			else if ("isInRegInitSection".contentEquals(Result)) {
				// Skip '(' and blanks; the function takes no argument, so ')' must follow.
				CmdRed.val=skipBlanks(Line,CmdRed.val+1);
				if ((Line.charAt(CmdRed.val-1) != ')')) {
					criticalError("Error in %isInRgiInitSection() parameter");
					return result;
				}
				CmdRed.val++;
				result.isBooleanValue = true;
				Result.setLength(0); // clear
				if (insideRegInitSection) {
					Result.append("%TRUE%");
				}
				else {
					Result.append("%FALSE%");
				}
			} // else if ("isInRegInitSection" ...
			else AnalyzeUnknownFunction = true;
		}
		else if ("for_last".contentEquals(Result)) {
			result.isBooleanValue = true;
			if (FForActual >= 0) {
				// For a list loop the last element is index+1 >= count. For a loop over a text
				// value it is the read position having reached the end of that text.
				if (  (  (FForStrLists[FForActual]!=null) && (FForIndexes[FForActual]+1 >= FForStrLists[FForActual].getCount())  )
					|| ((FForStrLists[FForActual]==null) && (FForListIndexes[FForActual]    >= FForListValues[FForActual].length())  )
					) {
					Result.setLength(0); // clear
					Result.append("%TRUE%");
				} else {
					Result.setLength(0); // clear
					Result.append("%FALSE%");
				}
			} else {
				Result.setLength(0); // clear
				Result.append("%FALSE%");
			}
		}
		else if ("for_last_mod4".contentEquals(Result)) {
			result.isBooleanValue = true;
			if (FForActual >= 0) {
				// TRUE on every fourth element and on the last one. For 6 elements (indexes 0..5)
				// it is TRUE at 3 and 5.
				if (  ( (FForIndexes[FForActual]%4) != 3 )
					&& (  (FForStrLists[FForActual]==null) || (FForIndexes[FForActual]+1 < FForStrLists[FForActual].getCount())  )
					&& (  (FForStrLists[FForActual]!=null) || (FForListIndexes[FForActual]  < FForListValues[FForActual].length())  )
					) {
					Result.setLength(0); // clear
					Result.append("%FALSE%");
				} else {
					Result.setLength(0); // clear
					Result.append("%TRUE%");
				}
			} else {
				Result.setLength(0); // clear
				Result.append("%FALSE%");
			}
		}
		else if ("for_last_mod8".contentEquals(Result)) {
			result.isBooleanValue = true;
			if (FForActual >= 0) {
				// TRUE on every eighth element (indexes 7, 15, ...) and on the last one.
				if (  ( (FForIndexes[FForActual]%8) != 7 )
					&& (  (FForStrLists[FForActual]==null) || (FForIndexes[FForActual]+1 < FForStrLists[FForActual].getCount())  )
					&& (  (FForStrLists[FForActual]!=null) || (FForListIndexes[FForActual]  < FForListValues[FForActual].length())  )
					) {
					Result.setLength(0); // clear
					Result.append("%FALSE%");
				} else {
					Result.setLength(0); // clear
					Result.append("%TRUE%");
				}
			} else {
				Result.setLength(0); // clear
				Result.append("%FALSE%");
			}
		}
		else if ("for_last_mod16".contentEquals(Result)) {
			result.isBooleanValue = true;
			if (FForActual >= 0) {
				// TRUE on every sixteenth element (indexes 15, 31, ...) and on the last one.
				if (  ( (FForIndexes[FForActual]%16) != 15 )
					&& (  (FForStrLists[FForActual]==null) || (FForIndexes[FForActual]+1 < FForStrLists[FForActual].getCount())  )
					&& (  (FForStrLists[FForActual]!=null) || (FForListIndexes[FForActual]  < FForListValues[FForActual].length())  )
					) {
					Result.setLength(0); // clear
					Result.append("%FALSE%");
				} else {
					Result.setLength(0); // clear
					Result.append("%TRUE%");
				}
			} else {
				Result.setLength(0); // clear
				Result.append("%FALSE%");
			}
		}
		else AnalyzeUnknownFunction = true;

		if (AnalyzeUnknownFunction) {
			// A name that is already a list is returned directly, without symbol replacement.
			if (ListNameWanted) {
				result.listInfo = findList_Read(Result.toString());
				if (result.listInfo!=null) return result;
				Par.setLength(0); // clear
				Par.append(Result);
			}
			// While only the syntax is checked, internal errors are muted. The finally block
			// restores the previous setting even if replaceSymbol throws.
			WasDisableInternalErrors = this.DisableInternalErrors;
			try {
				if (IgnoreValue) DisableInternalErrors = true;
				if (replaceSymbol(Result,
								  Line,
								  CmdRed,
								  false,
								  !IgnoreValue,
								  new SYSTEM_PBOOLEAN(false))
									&& ListNameWanted
									) {
					result.listInfo = findList_Read(Result.toString());
					if (result.listInfo !=null) return result;
				}
			} finally {
				if (IgnoreValue) DisableInternalErrors = WasDisableInternalErrors;
			}
			// A name with correct list syntax is treated as a list even if the list does not exist
			// yet, so an empty list reference is returned.
			if ( ListNameWanted
				&& Utils_StrList.isCorrectList(Result.toString())
			   ) {
				// so correct list syntax => independently if the list already actually exists,
				// it makes sense to expect the symbol name is a list name...:
				result.listInfo = new TListInfo();
			}
		}

		return result;
	}

	/**
	 * Recursive-descent evaluator on 1-based positions: PPos.val points at
	 * Line.charAt(PPos.val-1), so PPos.val = length+1 means end of line. Priorities 1..7 are
	 * operator levels, and anything above 7 parses one operand.
	 */
	public boolean binarniVyraz(String Line, SYSTEM_PLONGINT PPos, TExprValue RetValue, int PrioritaOperatoru) {
		boolean Result = false;

		StringBuffer Expr2 = new StringBuffer(); 
		String SignStr = "";
		char OperatorC = 0;		/* bajt */ 
		int Ind = 0;		// pomocna promenna, integer
		double RVal = 0, RTmp = 0;
		TExprValue ScndOperand = null;
		Macros.TMP_Operator OperatorEnum;
		boolean tmpSuccess = false;


		// A position of length+1 is still allowed here, because each branch does its own end
		// check.
		if (PPos.val > Line.length() ) {
			criticalError("Incorrect expression");
			return Result;
		}

		try {
		if (PrioritaOperatoru > 7) {		// jedna se o nejjednodussi vyraz ve formatu: Konstanta; (identifikator); (funkce) - casti vrcholu stromu!
			PPos.val = skipBlanks(Line, PPos.val);
			if (Line.charAt(PPos.val-1) == '(') {
				PPos.val++;
				// Inside brackets parsing restarts at priority 1. The loop below stops at ')'
				// without consuming it, so the bracket is consumed here.
				Result = binarniVyraz(Line, PPos, RetValue, 1);
				if (!Result) return Result;
				if ( ( PPos.val <= Line.length()) && (Line.charAt(PPos.val-1) == ')') ) {
					PPos.val++;
					return Result;
				} else {
					criticalError("Incorrect expression, right bracket not found");
					return Result;
				}
			} else {

				// Only one leading '-' is taken as a sign. It is kept as text and prefixed to the
				// token in setValue_Str.
				if (Line.charAt(PPos.val-1) == '-') {
					SignStr = "-";
					PPos.val++;
				} else {
					SignStr = "";
				}
				// v podstate jdu do hloubky, probereme kladne, pripadne zmeneme na zaporne
				Expr2.setLength(0);
				Expr2.append(getParam(Line, PPos, 294));
				if (Expr2.length() == 0) {
					criticalError("Incorrect expression");
					return Result;
				}

				// A macro reference, with an optional "(...)" argument, is expanded in place by
				// macroLine. An empty expansion only warns, and the value becomes the bare sign
				// string.
				if (Expr2.charAt(0) == '%') {	/* only 1st! */
					if ( (PPos.val < Line.length()) && (Line.charAt(PPos.val-1) == '(') ) {
						PPos.val++;
						Expr2.append('(');
						Expr2.append(getParam(Line, PPos, 16));
					}
					
					String macro = Expr2.toString();
					macroLine(Expr2);
					if (Expr2.length() == 0) {
						importantWarning_Internal("Expression argument " + macro + 
								" is empty string");
					}
					
				} else if (Expr2.length() > 0
							&& Character.toUpperCase(Expr2.charAt(Expr2.length()-1)) == 'E'
							&& Character.isDigit(Expr2.charAt(0))
							&& PPos.val < Line.length()
							&& (Line.charAt(PPos.val-1) == '+' || Line.charAt(PPos.val-1) == '-')) {
					// 1.4e+06
					Expr2.append(Line.charAt(PPos.val-1));
					// The token ended just before the sign, so "1.4e" plus "+" plus "06" is
					// rejoined into one literal instead of being parsed as an addition.
					PPos.val++;
					Expr2.append(getParam(Line, PPos, 1));
				
				}
				RetValue.setValue_Str(SignStr+Expr2);
				Result = true;
			}


		} else {	// (PrioritaOperatoru > maxPriority)
				// v podstate jdu do hloubky, probereme vetsi cislo priority (ve stromu)

			Result = binarniVyraz(Line, PPos, RetValue, PrioritaOperatoru+1);
			if (!Result) return Result;
			OperatorEnum = Macros.TMP_Operator.opScitani;

			while (true) {
				PPos.val = skipBlanks(Line, PPos.val);
				if (PPos.val > Line.length()) {
					criticalError("Incorrect expression, operator or \")\" not found");
					return Result;
				}
				OperatorC = Line.charAt(PPos.val-1);	/* operator */
				// The closing bracket is left for the bracket branch of the caller to consume.
				if (OperatorC == ')') return Result;	/* ochranna podminka */
				switch (OperatorC) {
					case '*': OperatorEnum = Macros.TMP_Operator.opNasobeni;	break;
					// ':' and '%' are both modulo. '%' is reported only in CDE debug mode.
					case ':': OperatorEnum = Macros.TMP_Operator.op_Modulo;	break;
					case '%':
						OperatorEnum = Macros.TMP_Operator.op_Modulo;	
						if (PEDebug.isCDEdebug()) addIntError_CDE(
								"{{DEVELOPMENT}} Binary operator \"%\" is no more supported, please replace by \":\"");
						break;
					case '/': OperatorEnum = Macros.TMP_Operator.opDeleni;		break;
					case '\\':OperatorEnum = Macros.TMP_Operator.opCelociselneDeleni;	break;
					case '+': OperatorEnum = Macros.TMP_Operator.opScitani;		break;
					case '-': OperatorEnum = Macros.TMP_Operator.opOdecitani;	break;
					case '<': OperatorEnum = Macros.TMP_Operator.opBitovyPosunVlevo;	break;
					case '>': OperatorEnum = Macros.TMP_Operator.opBitovyPosunVpravo;	break;
					case '&': OperatorEnum = Macros.TMP_Operator.opBitoveAnd;	break;
					case '~': OperatorEnum = Macros.TMP_Operator.opBitoveXor;	break;
					case '|': OperatorEnum = Macros.TMP_Operator.opBitoveOr;	break;
					case '^': OperatorEnum = Macros.TMP_Operator.opMocnina;		break;
					default: criticalError("Incorrect operator");	return false;
				}

				// An operator of another level ends this level with PPos still on it, so the
				// caller at that level takes it. Since the left operand is parsed one level
				// higher, one level associates left to right: 8-3-2 gives (8-3)-2 = 3.
				if (Macros.OPERATORS_PRIORITY[OperatorEnum.ordinal()] != PrioritaOperatoru)
				{
					return Result;
				}

				PPos.val++;
				// '<' and '<<' (and '>' and '>>') are the same shift. The doubled char is just
				// skipped.
				if ( ((OperatorC == '>') || (OperatorC == '<'))
						&& (PPos.val < Line.length()) 
						&& (Line.charAt(PPos.val-1) == OperatorC) ) {	// test na >> ci <<
					PPos.val++;
				}

				if (PPos.val > Line.length()) {
					criticalError("Incorrect expression");
					return false;
				}
				ScndOperand = new TExprValue();
				try {
					// If the right operand fails, the operator is not applied, RetValue keeps the
					// left value, and the loop continues from wherever PPos was left.
					tmpSuccess = binarniVyraz(Line, PPos, ScndOperand, PrioritaOperatoru+1);
					if (!tmpSuccess) {
						continue;
					}
					
					switch (OperatorEnum) {	// provedu operaci (osetruju chybu deleni a pod.)
						case opScitani:
							// Exact BigInteger arithmetic is used unless either operand is real,
							// in which case double arithmetic is used.
							if (!(RetValue.isReal() || ScndOperand.isReal()))
								RetValue.setValue_BigInt(RetValue.getValue_BigInt().add(ScndOperand.getValue_BigInt()));
							else RetValue.setValue_Real(RetValue.getValue_Real() + ScndOperand.getValue_Real());
							break;
						
						case opOdecitani:
							if (!(RetValue.isReal() || ScndOperand.isReal()))
								RetValue.setValue_BigInt(RetValue.getValue_BigInt().subtract(ScndOperand.getValue_BigInt()));
							else RetValue.setValue_Real(RetValue.getValue_Real() - ScndOperand.getValue_Real());
							break;
						
						case opNasobeni:
							if (!(RetValue.isReal() || ScndOperand.isReal()))
								RetValue.setValue_BigInt(RetValue.getValue_BigInt().multiply(ScndOperand.getValue_BigInt()));
							else RetValue.setValue_Real(RetValue.getValue_Real() * ScndOperand.getValue_Real());
							break;
							
						case opBitovyPosunVpravo:
							// A negative count is folded into 0..31: -3 becomes (-3+32)&31 = 29,
							// and -33 becomes 31. Positive counts are not limited.
							if (ScndOperand.getValue_BigInt().compareTo(BigInteger.ZERO) < 0) {
								Utils_Console.logConsole_CDE("Right operand for shift operations must be positive value");
								// wrap into 0..31
								ScndOperand.setValue_BigInt(ScndOperand.getValue_BigInt()
										.add(BigInteger.valueOf(32L)).and(BigInteger.valueOf(31L)));
							}

							RetValue.setValue_BigInt(RetValue.getValue_BigInt().shiftRight(
									ScndOperand.getValue_Int()) );
							break;
							
						case opBitovyPosunVlevo:
							if (ScndOperand.getValue_BigInt().compareTo(BigInteger.ZERO) < 0) {
								Utils_Console.logConsole_CDE("Right operand for shift operations must be positive value");
								// wrap into 0..31
								ScndOperand.setValue_BigInt(ScndOperand.getValue_BigInt()
										.add(BigInteger.valueOf(32L)).and(BigInteger.valueOf(31L)));
							}		
							RetValue.setValue_BigInt(RetValue.getValue_BigInt().shiftLeft(
									ScndOperand.getValue_Int()) );
							break;
							
						case opBitoveAnd:
							RetValue.setValue_BigInt(RetValue.getValue_BigInt().and(ScndOperand.getValue_BigInt()) );
							break;
							
						case opBitoveXor:
							RetValue.setValue_BigInt(RetValue.getValue_BigInt().xor(ScndOperand.getValue_BigInt()) );
							break;
							
						case opBitoveOr:
							RetValue.setValue_BigInt(RetValue.getValue_BigInt().or(ScndOperand.getValue_BigInt()) );
							break;
						
						case opCelociselneDeleni:
							// BigInteger.divide truncates toward zero. A zero divisor throws, and
							// the catch below reports it.
							RetValue.setValue_BigInt(RetValue.getValue_BigInt().divide(ScndOperand.getValue_BigInt()) );
							break;
							
						case op_Modulo:
							// BigInteger.mod always returns a non-negative result (-7:3 gives 2)
							// and throws for a zero or negative modulus.
							RetValue.setValue_BigInt(RetValue.getValue_BigInt().mod(ScndOperand.getValue_BigInt()));
							break;
							
						case opDeleni:
							// '/' is always real division. Divisors within 1e-12 of zero are
							// rejected, and the left operand is kept.
							if (Math.abs(ScndOperand.getValue_Real()) < (1E-12)) {
								criticalError("Division by zero");
								break;
							}
							RetValue.setValue_Real(RetValue.getValue_Real() / ScndOperand.getValue_Real());
							break;
							
						case opMocnina:
							// The exponent is used as an int, and the power is built by repeated
							// multiplication with a real result. Exponent 0 gives 1, and 2^3 gives
							// 8.0.
							Ind = ScndOperand.getValue_Int();
							if (Ind != 0) {
								RVal = RetValue.getValue_Real();
								RTmp = RVal;
								while (Ind > 1) {
									RVal *= RTmp;
									Ind--;
								}
							} else {
								RVal = 1;
							}
							RetValue.setValue_Real(RVal);
							break;
							
						default: criticalError("Unknown operator in expression"); break;
					} // case
				} finally {
					// This runs on continue and on exceptions too, so every right operand is
					// released.
					ScndOperand.Destroy();
				}	
			} // while
		} // if PrioritaOperatoru > max_priorita else
		} catch (Exception E) {
			// Parse and arithmetic exceptions become an expression error with result false.
			criticalError("Incorrect expression, " + E.getLocalizedMessage());
			Result = false;
		}
	return Result;
	}


	/**
	 * Evaluates '(', '!', '&' and '|' with no precedence. Each operator's right side is a
	 * recursive call that consumes the rest of the chain, so "a & b | c" is a & (b | c).
	 */
	public boolean getBoolExpr(StringBuffer Line, SYSTEM_PLONGINT CurPos, 
							char UsedOperator, boolean IgnoreValue) {
		boolean Result = false;
		boolean Bool = false;
		char OperatorCh = ' ';

		CurPos.val = skipBlanks(Line.toString(), CurPos.val);
		if ( (CurPos.val <= Line.length()) && (Line.charAt(CurPos.val-1) == '(') ) {
			CurPos.val++;
			Result = getBoolExpr(Line, CurPos, (char)0, IgnoreValue);
			CurPos.val = skipBlanks(Line.toString(), CurPos.val);
			if ( (CurPos.val > Line.length()) || (Line.charAt(CurPos.val-1) != ')') )	{
				criticalError("Right bracket not found in boolean expression");
			}
			CurPos.val++;
			CurPos.val = skipBlanks(Line.toString(), CurPos.val);
		} else if ( (CurPos.val <= Line.length()) && (Line.charAt(CurPos.val-1) == '!') ) {
			CurPos.val++;
			// The recursive call also consumes any following '&'/'|' chain, so "!a & b" negates (a
			// & b).
			Result = ! getBoolExpr(Line, CurPos, UsedOperator, IgnoreValue);
		} else {
			Result = getSimpleBoolExpr(Line.toString(), CurPos, IgnoreValue);
		}

		while (CurPos.val <= Line.length()) {
			if ( SYSTEM.TestBit(Macros.CHARS_AND_OR, Line.charAt(CurPos.val-1), 256) ) {
				OperatorCh = Line.charAt(CurPos.val-1);
				// Runs of one operator char collapse, so "&&" equals "&".
				while ( ((CurPos.val <= Line.length())) && (Line.charAt(CurPos.val-1) == OperatorCh) ) {
					CurPos.val++;
				}
				CurPos.val = skipBlanks(Line.toString(), CurPos.val);
				// An operator at end of line continues the expression on the next FSource line.
				// The caller's buffer is overwritten and lineNum is advanced.
				if (CurPos.val > Line.length()) {
					// expression continues on the next source line
					lineNum++;
					numProcessedLines++;
					CurPos.val = 1;
					if (lineNum >= FSource.count()) {
						criticalError("EOF not expected, inside bool expr");
						return Result;
					}				
					Line.setLength(0);
					Line.append(FSource.get(lineNum));
				}		
				// Once the result is decided, the remaining operands are still parsed but with
				// IgnoreValue set.
				if ( ((OperatorCh == '&') && !Result) || ((OperatorCh == '|') && Result) ) {
					IgnoreValue = true;
				}
				Bool = getBoolExpr(Line, CurPos, OperatorCh, IgnoreValue);
				if (OperatorCh == '&') {
					if ( !Bool ) Result = false;
				} else {
					if ( Bool ) Result = true;
				}
			}	else if ( (Line.charAt(CurPos.val-1) != ')') && !"%-".equals(SYSTEM.Copy(Line, CurPos.val, 2)) ) {
				criticalError("Unexpected char in bool expresion:" + SYSTEM.Copy(Line, CurPos.val, 64) );
				
				break;
			} else break;	// konec cyklu!
		} 

		return Result;
	}

	/*! 
	 * Global symbols may be defined unless a component is processed in a testing mode
	 * other than ctNONE, ctRGI or ctTS2 and AllowDefineGlobalSymbols is not set.
	 */
	public boolean canDefineGlobalSymbols() {
		if ((comp != null) && (  (peSts.CompTesting != PEtypes.TCompTesting.ctNONE)
								 && (peSts.CompTesting != PEtypes.TCompTesting.ctRGI)
								 && (peSts.CompTesting != PEtypes.TCompTesting.ctTS2))
										   && !F_MPP.AllowDefineGlobalSymbols) {
			return false;
		} else return true;
	}
	
	/*!
	 * Merges the requested set/clear masks into the register entry "regName=clrMask&setMask"
	 * of currentOutput, or appends a new entry when the register is not listed yet.
	 */	
	void macroCmd_processRegisterInitValue( Macros.TSetRegOperation srOperation, 
											String regName, 
											TRegBitsMasks reqMasks ) {
		// Only a warning: the masks are still merged.
		if ( (F_MPP == null) || 
			 (currentOutput != F_MPP.Implment))
		{
			importantWarning_CDE("Affected register is ignored, as the modification is outside %IMPLEMETATION part");
		} 

		// Entries have the form "name=clrMask&setMask".
		final int OutValueInd = currentOutput.indexOfName(regName);
		if ( OutValueInd >= 0) {
			final String Val = currentOutput.getValue(OutValueInd);
			final TRegBitsMasks oldMasks = PrphInspUtils.getRegValueRgiModifications(Val);
			TRegBitsMasks newMasks = new TRegBitsMasks();
			// For srSET_CLR, requested bits override the old ones. With old clr=0x0F, set=0x30 and
			// requested clr=0x10, set=0x01, the result is set=0x21 and clr=0x1E.
			newMasks.clrMask = oldMasks.clrMask.or(reqMasks.clrMask);
			if (srOperation == Macros.TSetRegOperation.srSET_CLR) {
				newMasks.setMask = (oldMasks.setMask.and(reqMasks.clrMask.not())).or(reqMasks.setMask);
				newMasks.clrMask = newMasks.clrMask.and(reqMasks.setMask.not());
			} else {
				// Otherwise the clear mask is replaced by the request, and old set bits survive
				// unless requested cleared.
				newMasks.clrMask = reqMasks.clrMask;
				newMasks.setMask = reqMasks.setMask.or((oldMasks.setMask.and(reqMasks.clrMask.not())));
			}

			// A request that both sets and clears a bit leaves the entry unchanged, and this is
			// reported only in CDE debug mode.
			if (!(reqMasks.clrMask.and(reqMasks.setMask).equals(BigInteger.ZERO))) {
				if (PEDebug.isCDEdebug())
					addIntError_CDE("(RegInit:) Error in initialization masks for register: " 
									+ regName + ", {SET-MASK=" + reqMasks.setMask.toString() 
									+ "} & {CLEAR-MASK=" + reqMasks.clrMask.toString() + "} != 0");
			} else {
				currentOutput.put( OutValueInd, regName + "=" + newMasks.clrMask 
								             			+ "&" + newMasks.setMask ); // put into the same position of the list
			}
		} else {
			currentOutput.add(regName + "=" + reqMasks.clrMask + "&" + reqMasks.setMask);
		}
	}

    public boolean macroCmd(String Line, int StartPos) {
        boolean Result = false;       // whether the line was a macro command
        int ForInd = 0;
        int CmdRed = 0;
        int LineCntr = 0;
        int Ind = 0;
        int ListInd = 0;
        StringBuffer Str = new StringBuffer();
        StringBuffer Par = new StringBuffer();
        StringBuffer Par2 = new StringBuffer();
        StringBuffer Par3 = new StringBuffer();
        StringBuffer Par4 = new StringBuffer();
        StringBuffer Strg = new StringBuffer();
        int Width = 0;
        boolean IfResult = false;
        boolean BooleanValue = false;
        boolean NegPar2 = false;
        boolean Hidden = false;
        boolean NextComment = false;
        boolean DoIt = false;
        TStringList InclFile = null;
        TStringList DefList = null;
        TStringList PrphInitVrnts = null;
        TInspItem InspItem = null;
        TCompnt InhrBean = null;
        TExtraFile EF = null;
        boolean EAU = false;
        String TmpStr = "";
        int TmpPos = 0;
        short SRO_Width = 0;
        TExprValue ExprVal = null;
        TFileInfo FilInf = null;
        int CurOutputLineLen = 0;
        char OperatorCh = '\0';
        TInitSeqItem InitOItem = null;
        TStringClass StrCls = null;
        boolean Matches = false;
        long tmpFLvlConditionMask = 0L;
        long tmpFLvlElseIfTextMask = 0L;
        long tmpLvlDisabledTextMask = 0L;
        long tmpFLvlForCycleMask = 0L;
        long tmpFLvlWhileCycleMask = 0L;
        boolean Found = false;
        boolean BoolVal = false;
        boolean Success = false;
        boolean Enbld = false;
        boolean File_Exists = false;
        StartPos++;
        Result = false;                     // not a macrocommand by default
        if (StartPos > Line.length()) {
            return Result;
        }
        // Handle short commands with one character first
        switch (Line.charAt(StartPos - 1)) {
            case '+':                // add text to the output
                Result = true;
                if (LvlDisabledText == 0L) {
                    BooleanValue = false;
                    DoIt = false;
                    Par.setLength(0);
                    Par2.setLength(0);
                    CurOutputLineLen = Macros.OutputLineLen;
                    CmdRed = StartPos + 1;        // StartPos points at +, so jump over this one
                    if (CmdRed <= Line.length() - 1 && Line.charAt(CmdRed - 1) == '+') {
                        // %++ appends regardless of the line length
                        CmdRed++;
                        DoIt = true;
                    } else {
                        if (CmdRed < Line.length() - 1 && Line.charAt(CmdRed - 1) == '#'
                                && SYSTEM.TestBit(Macros.CHARS_APOSTROPHES_EXTENDED_AND_DECIMAL_DIGITS,
                                Line.charAt(CmdRed + 1 - 1), 256)) {
                            // %+#num wraps long text, num optionally overrides the line length
                            BooleanValue = true;
                            CmdRed++;
                            for (; CmdRed < Line.length() && Character.isDigit(Line.charAt(CmdRed - 1)); CmdRed++) {
                                Par.append(Line.charAt(CmdRed - 1));
                            }
                            if (Par.length() != 0) {
                                CurOutputLineLen = SysUtils.StrToIntDef(Par.toString(), Macros.OutputLineLen);
                                Par.setLength(0);
                            }
                            if (CmdRed < Line.length()
                                    && !SYSTEM.TestBit(Macros.CHARS_APOSTROPHES_EXTENDED, Line.charAt(CmdRed - 1), 256)) {
                                criticalError("%+#num - string expected");
                            }
                        }
                        // prefix of newly created lines
                        if (CmdRed < Line.length()
                                && SYSTEM.TestBit(Macros.CHARS_APOSTROPHES_EXTENDED, Line.charAt(CmdRed - 1), 256)) {
                            SYSTEM_PLONGINT CmdRedRef1 = new SYSTEM_PLONGINT(CmdRed);
                            getString(Line, Par, CmdRedRef1);
                            CmdRed = CmdRedRef1.val;
                        }
                        // separator placed before the text appended to the last line
                        if (CmdRed < Line.length()
                                && SYSTEM.TestBit(Macros.CHARS_APOSTROPHES_EXTENDED, Line.charAt(CmdRed - 1), 256)) {
                            SYSTEM_PLONGINT CmdRedRef2 = new SYSTEM_PLONGINT(CmdRed);
                            getString(Line, Par2, CmdRedRef2);
                            CmdRed = CmdRedRef2.val;
                        }
                    }
                    Str.setLength(0);
                    Str.append(getParamLine(Line, CmdRed));                   // get the rest of line
                    if (Str.length() != 0) {
                        LineCntr = currentOutput.count() - 1;
                        if (comp != null && (peSts.CompTesting == PEtypes.TCompTesting.ctRGI
                                || peSts.CompTesting == PEtypes.TCompTesting.ctCHG
                                || peSts.CompTesting == PEtypes.TCompTesting.ctUSR_SET_REG)
                                && currentOutput != FDefineList) {
                            if (PEDebug.isCDEdebug() && SysUtils.Trim(Str.toString()).length() != 0) {
                                addIntError_CDE("writing to output in RGI/CHG");
                            }
                        } else if (LineCntr >= 0 && (DoIt || currentOutput.get(LineCntr).length() + Par2.length()
                                + Str.length() <= CurOutputLineLen)) {
                            currentOutput.put(LineCntr, currentOutput.get(LineCntr) + Par2 + Str);
                        } else {
                            if (BooleanValue) {
                                // fill the rest of the last line up to a separator
                                if (LineCntr < 0) {
                                    CmdRed = CurOutputLineLen - Par2.length();
                                    if (CmdRed > Str.length()) {
                                        CmdRed = 0;
                                    }
                                } else {
                                    CmdRed = CurOutputLineLen - currentOutput.get(LineCntr).length() - Par2.length();
                                }
                                for (; CmdRed > 0; CmdRed--) {
                                    if (SYSTEM.TestBit(Macros.CHARS_SEPARATORS_RIGHTBRCKT, Str.charAt(CmdRed - 1), 256)) {
                                        currentOutput.put(LineCntr,
                                                currentOutput.get(LineCntr) + Par2 + SYSTEM.Copy(Str, 1, CmdRed));
                                        SYSTEM.Delete(Str, 1, CmdRed);
                                        break;
                                    }
                                }
                                // write the rest as new lines, each broken at a separator
                                while (true) {
                                    if (Str.length() > 0 && Str.charAt(0) == ' ') {
                                        SYSTEM.Delete(Str, 1, 1);
                                        continue;
                                    }
                                    if (Str.length() == 0) {
                                        return Result;
                                    }
                                    CmdRed = CurOutputLineLen - Par.length();
                                    if (CmdRed >= Str.length()) {
                                        CmdRed = 0;
                                    }
                                    while (CmdRed >= 0) {
                                        if (CmdRed != 0
                                                && !SYSTEM.TestBit(Macros.CHARS_SEPARATORS, Str.charAt(CmdRed - 1), 256)) {
                                            CmdRed--;
                                            continue;
                                        }
                                        if (CmdRed == 0) {
                                            CmdRed = Utils_Convert.minI(Str.length(), CurOutputLineLen - Par.length());
                                        }
                                        currentOutput.add(new StringBuffer().append(Par)
                                                .append(SYSTEM.Copy(Str, 1, CmdRed)).toString());
                                        peSts.MP_TotalLines++;
                                        FGeneratedLines++;
                                        SYSTEM.Delete(Str, 1, CmdRed);
                                        break;
                                    }
                                }
                            }
                            currentOutput.add(new StringBuffer().append(Par).append(Str).toString());
                            peSts.MP_TotalLines++;
                            FGeneratedLines++;
                        }
                    }
                }
                return Result;
            case '-':                // comment, may carry method markers or the list of defined symbols
                TmpStr = SYSTEM.Copy(Line, StartPos, Line.length() - (StartPos - 1));
                if (PEDebug.isCDEdebug() && FFileInfo != null && FFileInfo.definedSymbols != null) {
                    if ("Definuje symboly:".equals(SysUtils.Trim(SYSTEM.Copy(TmpStr, 2, TmpStr.length() - 1)))) {
                        FInsidePrgSymbolInterface = true;
                    } else if ("Defined symbols:".equals(SysUtils.Trim(SYSTEM.Copy(TmpStr, 2, TmpStr.length() - 1)))) {
                        FInsidePrgSymbolInterface = true;
                    } else if (FInsidePrgSymbolInterface) {
                        Par.setLength(0);
                        TmpStr = TmpStr + String.valueOf('\0');
                        TmpPos = 2;
                        if (TmpStr.charAt(TmpPos - 1) == ' ' || TmpStr.charAt(TmpPos - 1) == '\t') {
                            do {
                                TmpPos++;
                            } while (TmpStr.charAt(TmpPos - 1) == ' ' || TmpStr.charAt(TmpPos - 1) == '\t');
                            if (TmpStr.charAt(TmpPos - 1) == '-') {
                                TmpPos++;
                                for (; TmpStr.charAt(TmpPos - 1) == ' ' || TmpStr.charAt(TmpPos - 1) == '\t'; TmpPos++) {}
                                Par.setLength(0);
                                for (; SYSTEM.TestBit(Utils_Convert.IDENTIFIER_CHARS, TmpStr.charAt(TmpPos - 1), 256); TmpPos++) {
                                    Par.append(TmpStr.charAt(TmpPos - 1));
                                }
                            }
                        }
                        if (Par.length() != 0) {
                            if (!"none".contentEquals(Par) || TmpStr.charAt(TmpPos - 1) != '\0') {
                                if (TmpStr.charAt(TmpPos - 1) == '*') {
                                    FFileInfo.FAcceptedSymbolPrefixes.add(Par.toString());
                                } else {
                                    FFileInfo.definedSymbols.put(Par.toString(), true);
                                }
                            }
                        } else {
                            FInsidePrgSymbolInterface = false;
                        }
                    }
                }
                if (TmpStr.startsWith("-INTERNAL_METHOD_BEG")) {
                    FCurMethodName = SYSTEM.Copy(Line, "-INTERNAL_METHOD_BEG".length() + 3, Line.length());
                    if (F_MPP.MethodPos != null) {
                        if (currentOutput == F_MPP.Intrfc) {
                            createCurMethodPos(Macros.TMethodType.mtINTERNAL_MTD, PEtypes.TExtType.extHEADER);
                        } else if (currentOutput == F_MPP.Implment) {
                            createCurMethodPos(Macros.TMethodType.mtINTERNAL_MTD, PEtypes.TExtType.extCODE);
                        } else {
                            createCurMethodPos(Macros.TMethodType.mtINTERNAL_MTD, PEtypes.TExtType.extLISTING);
                        }
                    }
                } else if (TmpStr.startsWith("-INTERNAL_LOC_METHOD_BEG")) {
                    FCurMethodName = SYSTEM.Copy(Line, "-INTERNAL_LOC_METHOD_BEG".length() + 3, Line.length());
                    if (F_MPP.MethodPos != null) {
                        if (currentOutput == F_MPP.Intrfc) {
                            createCurMethodPos(Macros.TMethodType.mtINTERNAL_MTD_DECLARATION,
                                    PEtypes.TExtType.extHEADER);
                        } else if (currentOutput == F_MPP.Implment) {
                            createCurMethodPos(Macros.TMethodType.mtINTERNAL_MTD_DECLARATION, PEtypes.TExtType.extCODE);
                        } else {
                            createCurMethodPos(Macros.TMethodType.mtINTERNAL_MTD_DECLARATION,
                                    PEtypes.TExtType.extLISTING);
                        }
                    }
                } else if (TmpStr.startsWith("-BW_METHOD_BEGIN")) {
                    FCurMethodName = SYSTEM.Copy(Line, "-BW_METHOD_BEGIN".length() + 3, Line.length());
                    if (F_MPP.MethodPos != null) {
                        if (currentOutput == F_MPP.Intrfc) {
                            createCurMethodPos(Macros.TMethodType.mtMETHOD, PEtypes.TExtType.extHEADER);
                        } else if (currentOutput == F_MPP.Implment) {
                            createCurMethodPos(Macros.TMethodType.mtMETHOD, PEtypes.TExtType.extCODE);
                        } else {
                            createCurMethodPos(Macros.TMethodType.mtMETHOD, PEtypes.TExtType.extLISTING);
                        }
                    }
                } else if (TmpStr.startsWith("-INHERITED_EVENT_BEGIN")) {
                    FCurMethodName = SYSTEM.Copy(Line, "-INHERITED_EVENT_BEGIN".length() + 3, Line.length());
                    if (F_MPP.MethodPos != null) {
                        if (currentOutput == F_MPP.Intrfc) {
                            createCurMethodPos(Macros.TMethodType.mtINHR_EVENT, PEtypes.TExtType.extHEADER);
                        } else if (currentOutput == F_MPP.Implment) {
                            createCurMethodPos(Macros.TMethodType.mtINHR_EVENT, PEtypes.TExtType.extCODE);
                        } else {
                            createCurMethodPos(Macros.TMethodType.mtINHR_EVENT, PEtypes.TExtType.extLISTING);
                        }
                    }
                } else if (TmpStr.startsWith("-INTERNAL_METHOD_END")) {
                    FCurMethodName = "";
                    finishCurMethodPos(SYSTEM.Copy(Line, "-INTERNAL_METHOD_END".length() + 3, Line.length()));
                } else if (TmpStr.startsWith("-INTERNAL_LOC_METHOD_END")) {
                    FCurMethodName = "";
                    finishCurMethodPos(SYSTEM.Copy(Line, "-INTERNAL_LOC_METHOD_END".length() + 3, Line.length()));
                } else if (TmpStr.startsWith("-BW_METHOD_END")) {
                    FCurMethodName = "";
                    finishCurMethodPos(SYSTEM.Copy(Line, "-BW_METHOD_END".length() + 3, Line.length()));
                } else if (TmpStr.startsWith("-INHERITED_EVENT_END")) {
                    FCurMethodName = "";
                    finishCurMethodPos(SYSTEM.Copy(Line, "-INHERITED_EVENT_END".length() + 3, Line.length()));
                }
                return true;
            case ':':                // Expression evaluation
                Result = true;
                if (LvlDisabledText == 0L) {
                    StartPos++;
                    SYSTEM_PLONGINT StartPosRef16 = new SYSTEM_PLONGINT(StartPos);
                    String tmpStr7 = getParam(Line, StartPosRef16, 7); // name of the result variable
                    StartPos = StartPosRef16.val;
                    Par.setLength(0);
                    Par.append(tmpStr7);
                    if (Par.length() > 0 && Par.charAt(Par.length() - 1) == '%' && Line.charAt(StartPos - 1) == '=') {
                        StartPos--;
                        String tmpStr8 = SYSTEM.Copy(Par.toString(), 1, Par.length() - 1);
                        Par.setLength(0);
                        Par.append(tmpStr8);
                    }
                    macroLine(Par);
                    if (Par.length() == 0) {
                        criticalError("Incorrect expression variable");
                        return Result;
                    }
                    SYSTEM_PLONGINT StartPosRef17 = new SYSTEM_PLONGINT(StartPos);
                    String tmpStr10 = getParam(Line, StartPosRef17, 0);
                    StartPos = StartPosRef17.val;
                    if (tmpStr10.length() != 0 || StartPos >= Line.length()) {
                        criticalError("Incorrect or missing operator");
                        return Result;
                    }
                    OperatorCh = Line.charAt(StartPos - 1);
                    StartPos++;
                    if (OperatorCh != '=') {
                        // << and >> are two-character operators
                        if ((OperatorCh == '<' || OperatorCh == '>') && StartPos < Line.length()
                                && Line.charAt(StartPos - 1) == OperatorCh) {
                            StartPos++;
                        }
                        if (StartPos > Line.length() || Line.charAt(StartPos - 1) != '=') {
                            criticalError("Incorrect Operator");
                            return Result;
                        }
                        StartPos++;
                    }
                    NegPar2 = false;
                    StartPos = skipBlanks(Line, StartPos);
                    if (StartPos < Line.length() && Line.charAt(StartPos - 1) == '(') {  // expression on the right side
                        ExprVal = new TExprValue();
                        try {
                            SYSTEM_PLONGINT StartPosRef18 = new SYSTEM_PLONGINT(StartPos);
                            Success = binarniVyraz(Line, StartPosRef18, ExprVal, 255);
                            StartPos = StartPosRef18.val;
                            if (Success) {
                                Par2.setLength(0);
                                Par2.append(ExprVal.getValue_Str());
                            } else {
                                Par2.setLength(0);
                                Par2.append('0');
                            }
                        } finally {
                            ExprVal.Destroy();
                        }
                    } else {
                        SYSTEM_PLONGINT StartPosRef19 = new SYSTEM_PLONGINT(StartPos);
                        String tmpStr14 = getParam(Line, StartPosRef19, 294);   // the second parameter of the expression
                        StartPos = StartPosRef19.val;
                        Par2.setLength(0);
                        Par2.append(tmpStr14);
                        if (Par2.length() == 0) {
                            if (StartPos < Line.length() && Line.charAt(StartPos - 1) == '-') {
                                NegPar2 = true;
                                StartPos++;
                                SYSTEM_PLONGINT StartPosRef20 = new SYSTEM_PLONGINT(StartPos);
                                String tmpStr16 = getParam(Line, StartPosRef20, 294);
                                StartPos = StartPosRef20.val;
                                Par2.setLength(0);
                                Par2.append(tmpStr16);
                            }
                            if (Par2.length() == 0) {
                                criticalError("Incorrect expression parameter");
                                return Result;
                            }
                        }
                        if (Par2.charAt(0) == '%') {
                            if (StartPos <= Line.length() && Line.charAt(StartPos - 1) == '(') {
                                SYSTEM_PLONGINT StartPosRef21 = new SYSTEM_PLONGINT(StartPos);
                                String tmpStr18 = getParam(Line, StartPosRef21, 16);
                                StartPos = StartPosRef21.val;
                                Par2.append(tmpStr18);
                            }
                            macroLine(Par2);
                        }
                        while (Par2.length() > 0 && Par2.charAt(Par2.length() - 1) == ' ') {
                            SYSTEM.Delete(Par2, Par2.length(), 1);
                        }
                        if (OperatorCh != '?') {          // for ?= a table follows the value
                            SYSTEM_PLONGINT StartPosRef22 = new SYSTEM_PLONGINT(StartPos);
                            String tmpStr21 = getParam(Line, StartPosRef22, 256);
                            StartPos = StartPosRef22.val;
                            if (tmpStr21.length() != 0 || StartPos <= Line.length() && Line.charAt(StartPos - 1) != ';'
                                    && !"%-".contentEquals(SYSTEM.Copy(Line, StartPos, 2))) {
                                criticalError("Incorrect expression parameter format");
                            }
                        }
                        if (NegPar2) {
                            String tmpStr22 = "-" + Par2;
                            Par2.setLength(0);
                            Par2.append(tmpStr22);
                        }
                    }
                    if (OperatorCh != '=') {          // the simple assignment does not require value checking
                        TExprValue rVal;
                        try {
                            rVal = new TExprValue(Par2.toString());
                        } catch (Exception ex) {
                            PEDebug.printStackTraceForDebug(ex);
                            criticalError(new StringBuilder("Error in expression value, \"").append(Par2)
                                    .append("\" is not a real Value").toString());
                            return Result;
                        }
                        String symbVal = _findDefName_Read(Par.toString(), false, FUsrDefines);
                        TExprValue lVal;
                        if (!SYSTEM.TestBit(Macros.CHARS_DOLLAR_QUESTMARK_DOT, OperatorCh, 256)) {
                            if (symbVal == null) {
                                criticalError("Expression variable (left-side) not found");
                                return Result;
                            }
                            try {
                                lVal = new TExprValue(symbVal);
                            } catch (Exception ex) {
                                PEDebug.printStackTraceForDebug(ex);
                                criticalError("Incorrect value of expression result (left-side) variable, not a number");
                                return Result;
                            }
                        } else {
                            lVal = new TExprValue(0L);
                        }
                        try {
                            switch (OperatorCh) {
                                case '$':
                                    lVal.setValue_BigInt(SYSTEM.round(rVal.getValue_Real()));
                                    break;
                                case '%': {
                                    StringBuffer errMsg = new StringBuffer();
                                    lVal.setValue_BigInt(lVal.getValue_roundToBigInt(errMsg)
                                            .mod(rVal.getValue_roundToBigInt(errMsg)));
                                    if (errMsg.length() > 0) {
                                        addIntError_CDE(errMsg.toString());
                                    }
                                    break;
                                }
                                case '&': {
                                    StringBuffer errMsg = new StringBuffer();
                                    lVal.setValue_BigInt(lVal.getValue_roundToBigInt(errMsg)
                                            .and(rVal.getValue_roundToBigInt(errMsg)));
                                    if (errMsg.length() > 0) {
                                        addIntError_CDE(errMsg.toString());
                                    }
                                    break;
                                }
                                case '*':
                                    if (!lVal.isReal() && !rVal.isReal()) {
                                        lVal.setValue_BigInt(lVal.getValue_BigInt().multiply(rVal.getValue_BigInt()));
                                    } else {
                                        lVal.setValue_Real(lVal.getValue_Real() * rVal.getValue_Real());
                                    }
                                    break;
                                case '+':
                                    if (!lVal.isReal() && !rVal.isReal()) {
                                        lVal.setValue_BigInt(lVal.getValue_BigInt().add(rVal.getValue_BigInt()));
                                    } else {
                                        lVal.setValue_Real(lVal.getValue_Real() + rVal.getValue_Real());
                                    }
                                    break;
                                case '-':
                                    if (!lVal.isReal() && !rVal.isReal()) {
                                        lVal.setValue_BigInt(lVal.getValue_BigInt().subtract(rVal.getValue_BigInt()));
                                    } else {
                                        lVal.setValue_Real(lVal.getValue_Real() - rVal.getValue_Real());
                                    }
                                    break;
                                case '.':
                                    lVal.setValue_BigInt(SYSTEM.trunc(rVal.getValue_Real()));
                                    break;
                                case '/':
                                    if (Math.abs(rVal.getValue_Real()) < 1e-09) {
                                        criticalError("Division by zero");
                                    } else {
                                        lVal.setValue_Real(lVal.getValue_Real() / rVal.getValue_Real());
                                    }
                                    break;
                                case '<': {
                                    StringBuffer errMsg = new StringBuffer();
                                    lVal.setValue_BigInt(lVal.getValue_roundToBigInt(errMsg)
                                            .shiftLeft(rVal.getValue_Int()));
                                    if (errMsg.length() > 0) {
                                        addIntError_CDE(errMsg.toString());
                                    }
                                    break;
                                }
                                case '>': {
                                    StringBuffer errMsg = new StringBuffer();
                                    lVal.setValue_BigInt(lVal.getValue_roundToBigInt(errMsg)
                                            .shiftRight(rVal.getValue_Int()));
                                    if (errMsg.length() > 0) {
                                        addIntError_CDE(errMsg.toString());
                                    }
                                    break;
                                }
                                case '?': {
                                    // Search for the value in a table of "case:result" pairs
                                    boolean found = false;
                                    TExprValue cmpVal = new TExprValue();
                                    do {
                                        if (StartPos > Line.length() || Line.charAt(StartPos - 1) != ',') {
                                            if (StartPos <= Line.length() && Line.charAt(StartPos - 1) != ';') {
                                                criticalError("Bad table format, use \";\" for comments");
                                            }
                                            criticalError(new StringBuilder("Value \"").append(rVal.getValue_Str())
                                                    .append("\" not found in \"%?=\" Table").toString());
                                            return Result;
                                        }
                                        StartPos++;
                                        SYSTEM_PLONGINT StartPosRef23 = new SYSTEM_PLONGINT(StartPos);
                                        String tmpStr24 = getParam(Line, StartPosRef23, 32);
                                        StartPos = StartPosRef23.val;
                                        Par2.setLength(0);
                                        Par2.append(tmpStr24);
                                        try {
                                            cmpVal.setValue_Str(Par2.toString());
                                        } catch (Exception ex) {
                                            PEDebug.printStackTraceForDebug(ex);
                                            criticalError("Error in constant in table (case value)");
                                            return Result;
                                        }
                                        if (StartPos > Line.length() || Line.charAt(StartPos - 1) != ':') {
                                            criticalError("Incorrect table format, \":\" not found");
                                            return Result;
                                        }
                                        StartPos++;
                                        SYSTEM_PLONGINT StartPosRef24 = new SYSTEM_PLONGINT(StartPos);
                                        String tmpStr26 = getParam(Line, StartPosRef24, 32);
                                        StartPos = StartPosRef24.val;
                                        Par2.setLength(0);
                                        Par2.append(tmpStr26);
                                        if (rVal.isReal()) {
                                            if (Math.abs(rVal.getValue_Real() - cmpVal.getValue_Real()) < 1e-09) {
                                                found = true;
                                            }
                                        } else if (rVal.getValue_BigInt().compareTo(cmpVal.getValue_BigInt()) == 0) {
                                            found = true;
                                        }
                                    } while (!found);
                                    try {
                                        lVal.setValue_Str(Par2.toString());
                                    } catch (Exception ex) {
                                        PEDebug.printStackTraceForDebug(ex);
                                        criticalError("Error in constant in table (result value)");
                                        return Result;
                                    }
                                    break;
                                }
                                case '@':
                                    lVal.setValue_Real(SYSTEM.Ln(lVal.getValue_Real()) / SYSTEM.Ln(rVal.getValue_Real()));
                                    break;
                                case '\\':
                                    if (Math.abs(rVal.getValue_Real()) < 1e-09) {
                                        criticalError("Division by zero");
                                        break;
                                    }
                                    if (!lVal.isReal() && !rVal.isReal()) {
                                        StringBuffer errMsg = new StringBuffer();
                                        lVal.setValue_BigInt(lVal.getValue_roundToBigInt(errMsg)
                                                .divide(rVal.getValue_roundToBigInt(errMsg)));
                                        if (errMsg.length() > 0) {
                                            addIntError_CDE(errMsg.toString());
                                        }
                                        break;
                                    }
                                    importantWarning_CDE("Invalid usage of integer divison for real arguments");
                                    lVal.setValue_Real(Math.round(lVal.getValue_Real() / rVal.getValue_Real()));
                                    break;
                                case '^': {
                                    StringBuffer errMsg = new StringBuffer();
                                    Ind = rVal.getValue_roundToBigInt(errMsg).intValue();
                                    if (errMsg.length() != 0) {
                                        addIntError_CDE(errMsg.toString());
                                    }
                                    if (Ind == 0) {
                                        lVal.setValue_Str("1");
                                        break;
                                    }
                                    // keep the base in the right-hand operand, loop one time less than the exponent
                                    if (lVal.isReal()) {
                                        rVal.setValue_Real(lVal.getValue_Real());
                                        while (--Ind > 0) {
                                            lVal.setValue_Real(lVal.getValue_Real() * rVal.getValue_Real());
                                        }
                                        break;
                                    }
                                    rVal.setValue_BigInt(lVal.getValue_BigInt());
                                    while (--Ind > 0) {
                                        lVal.setValue_BigInt(lVal.getValue_BigInt().multiply(rVal.getValue_BigInt()));
                                    }
                                    break;
                                }
                                case '|': {
                                    StringBuffer errMsg = new StringBuffer();
                                    lVal.setValue_BigInt(lVal.getValue_roundToBigInt(errMsg)
                                            .or(rVal.getValue_roundToBigInt(errMsg)));
                                    if (errMsg.length() > 0) {
                                        addIntError_CDE(errMsg.toString());
                                    }
                                    break;
                                }
                                case '~': {
                                    StringBuffer errMsg = new StringBuffer();
                                    lVal.setValue_BigInt(lVal.getValue_roundToBigInt(errMsg)
                                            .xor(rVal.getValue_roundToBigInt(errMsg)));
                                    if (errMsg.length() > 0) {
                                        addIntError_CDE(errMsg.toString());
                                    }
                                    break;
                                }
                                default:
                                    criticalError("Unknown Operator");
                                    break;
                            }
                            // Now store the calculated value in the proper variable
                            addDefine(FUsrDefines, Par.toString(), lVal.getValue_Str(), true);
                            return Result;
                        } catch (Exception E) {
                            criticalError(new StringBuilder("Error in expression: ").append(E.getLocalizedMessage())
                                    .toString());
                            return Result;
                        }
                    }
                    addDefine(FUsrDefines, Par.toString(), Par2.toString(), true);  // Just the simple assign operation
                }
                return Result;
            case '<':                // %<<< decreases the auto-indent level
                if ("<<<".contentEquals(SYSTEM.Copy(Line, StartPos, 3))) {
                    if (LvlDisabledText == 0L) {
                        if (FAutoIndent >= 0) {
                            FAutoIndent--;
                        } else {
                            criticalError("Invalid level of auto-indent");
                        }
                    }
                    return true;
                }
                break;
            case '>':                // %>>> increases the auto-indent level, %>>>+ / %>>>- enable / disable it
                if (">>>".contentEquals(SYSTEM.Copy(Line, StartPos, 3))) {
                    if (LvlDisabledText == 0L) {
                        StartPos += 3;
                        if (StartPos <= Line.length() && Line.charAt(StartPos - 1) == '+') {
                            if (!FAutoIndentDisabled) {
                                criticalError("Auto-indent is enabled");
                            }
                            FAutoIndentDisabled = false;
                        } else if (StartPos <= Line.length() && Line.charAt(StartPos - 1) == '-') {
                            if (FAutoIndentDisabled) {
                                criticalError("Auto-indent is disabled");
                            }
                            FAutoIndentDisabled = true;
                        } else {
                            FAutoIndent++;
                        }
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        // Now handle all other commands, selected by the length of the command name
        if (Line.length() - StartPos >= 3 && Line.charAt(StartPos - 1) != '%') {
            CmdRed = StartPos;
            SYSTEM_PLONGINT CmdRedRef25 = new SYSTEM_PLONGINT(CmdRed);
            String tmpStr35 = getParam(Line, CmdRedRef25, 2);
            CmdRed = CmdRedRef25.val;
            Str.setLength(0);
            Str.append(tmpStr35);
            if (CmdRed - StartPos < 2) {
                return Result;                      // no command is so short
            }
            cmdSwitch:
            switch (CmdRed - StartPos) {
                case 2:
                    if ("if".contentEquals(Str)) {
                        Result = true;
                        if (!incInLvl()) {
                            return Result;
                        }
                        FLvlCondition += 1L;
                        SYSTEM_PLONGINT CmdRedRef36 = new SYSTEM_PLONGINT(CmdRed);
                        SYSTEM_PCHAR OperatorChRef37 = new SYSTEM_PCHAR(OperatorCh);
                        SYSTEM_PBOOLEAN IfResultRef38 = new SYSTEM_PBOOLEAN(IfResult);
                        SYSTEM_PBOOLEAN NextCommentRef39 = new SYSTEM_PBOOLEAN(NextComment);
                        processIfCommand(Line, CmdRedRef36, OperatorChRef37, Str, IfResultRef38, NextCommentRef39);
                        CmdRed = CmdRedRef36.val;
                        OperatorCh = OperatorChRef37.val;
                        IfResult = IfResultRef38.val;
                        NextComment = NextCommentRef39.val;
                    }
                    break;
                case 3:
                    if ("set".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            if (CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == '!') {
                                DoIt = true;
                                CmdRed++;
                            } else {
                                DoIt = false;
                            }
                            SYSTEM_PLONGINT CmdRedRef26 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr41 = getParam(Line, CmdRedRef26, 263);
                            CmdRed = CmdRedRef26.val;
                            Par.setLength(0);
                            Par.append(tmpStr41);
                            macroLine(Par);
                            if (Par.length() == 0) {
                                criticalError("Error in %set command, parameter not found");
                                return Result;
                            }
                            SYSTEM_PLONGINT CmdRedRef27 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr43 = getParam(Line, CmdRedRef27, 7);
                            CmdRed = CmdRedRef27.val;
                            Par2.setLength(0);
                            Par2.append(tmpStr43);
                            if (CmdRed < Line.length() && Line.charAt(CmdRed - 1) == '[') {
                                do {
                                    Par2.append(Line.charAt(CmdRed - 1));
                                    CmdRed++;
                                } while (CmdRed < Line.length() && Line.charAt(CmdRed - 1) != ']');
                                Par2.append(']');
                                CmdRed++;
                            }
                            macroLine(Par2);
                            if (Par2.length() == 0) {
                                criticalError("Error in %set command, second parameter not found");
                                return Result;
                            }
                            Str.setLength(0);
                            Str.append(getParamLine(Line, CmdRed));
                            getsetPropertyFeature(Par.toString(), Par2.toString(), Str.toString(), true, DoIt, Par3);
                        }
                    } else if ("add".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            SYSTEM_PLONGINT CmdRedRef28 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr48 = getParam(Line, CmdRedRef28, 7);
                            CmdRed = CmdRedRef28.val;
                            Str.setLength(0);
                            Str.append(tmpStr48);
                            macroLine(Str);
                            if (Str.length() == 0) {
                                criticalError("Error in %add command (list name)");
                                return Result;
                            }
                            Par.setLength(0);
                            Par.append(getParamLine(Line, CmdRed + 1));
                            if (Par.length() != 0) {
                                if (!canDefineGlobalSymbols()) {
                                    Map<String, Boolean> wasDefinedSymbol = null;
                                    if (PEDebug.isCDEdebug() && FFileInfo != null) {
                                        wasDefinedSymbol = FFileInfo.definedSymbols;
                                        FFileInfo.definedSymbols = null;
                                    }
                                    addToUsrListNoDupl(Str.toString(), Par.toString());
                                    if (PEDebug.isCDEdebug() && FFileInfo != null) {
                                        FFileInfo.definedSymbols = wasDefinedSymbol;
                                    }
                                } else {
                                    if (PEDebug.isFSLdebug()) {
                                        if (comp == null && peSts.CompTesting == PEtypes.TCompTesting.ctTST) {
                                            criticalError_Internal("Main.tst cannot define global list, not supported in PE");
                                        }
                                        checkAllowedGlobalSymbol(Str.toString());
                                    }
                                    addToAppListNoDupl(Str.toString(), Par.toString());
                                }
                            }
                        } else if (PEDebug.isFSLdebug() && canDefineGlobalSymbols()) {
                            SYSTEM_PLONGINT CmdRedRef29 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr52 = getParam(Line, CmdRedRef29, 7);
                            CmdRed = CmdRedRef29.val;
                            Str.setLength(0);
                            Str.append(tmpStr52);
                            if (1 + Str.indexOf(Macros.MACRO_CHAR_STR) <= 0) {
                                checkAllowedGlobalSymbol(Str.toString());
                            }
                        }
                    } else if ("for".contentEquals(Str)) {
                        Result = true;
                        if (!incInLvl()) {
                            return Result;
                        }
                        FLvlForCycle += 1L;
                        if (FForActual >= 15) {
                            criticalError("Nesting into \"for\" cycles too deep");
                            return Result;
                        }
                        FForActual++;
                        FForIndexes[FForActual] = -1;
                        FForNexts[FForActual] = true;
                        SYSTEM_PLONGINT CmdRedRef30 = new SYSTEM_PLONGINT(CmdRed);
                        forVariables[FForActual] = getParam(Line, CmdRedRef30, 3);
                        CmdRed = CmdRedRef30.val;
                        forVarValues[FForActual] = "";
                        FForStrLists[FForActual] = null;
                        FForListValues[FForActual].setLength(0);
                        SYSTEM_PLONGINT CmdRedRef31 = new SYSTEM_PLONGINT(CmdRed);
                        String tmpStr57 = getParam(Line, CmdRedRef31, 2);
                        CmdRed = CmdRedRef31.val;
                        Par.setLength(0);
                        Par.append(tmpStr57);
                        FForDown[FForActual] = false;
                        if (LvlDisabledText == 0L) {
                            if (!"from".contentEquals(Par)) {
                                if (!"fromdown".contentEquals(Par)) {
                                    criticalError("\"from\" not found in \"for\" command");
                                } else {
                                    FForDown[FForActual] = true;
                                }
                            }
                            CmdRed = skipBlanks(Line, CmdRed);
                            Par.setLength(0);
                            Par.append(getParamLine(Line, CmdRed));
                            if (Par.length() == 0) {
                                criticalError("Error in interval in for command");
                            } else if (Par.charAt(0) == '[') {      // numeric interval [low..high]
                                CmdRed = 2;
                                try {
                                    SYSTEM_PLONGINT CmdRedRef32 = new SYSTEM_PLONGINT(CmdRed);
                                    String tmpStr60 = getParam(Par.toString(), CmdRedRef32, 1);
                                    CmdRed = CmdRedRef32.val;
                                    ForInd = SysUtils.StrToInt(tmpStr60);
                                } catch (Exception e) {
                                    ForInd = 1;
                                    criticalError("Error in number (low limit of the interval)");
                                }
                                switch (Par.charAt(CmdRed - 1)) {
                                    case '-':
                                        CmdRed++;
                                        break;
                                    case '.':
                                        CmdRed++;
                                        if (Par.charAt(CmdRed - 1) == '.') {
                                            CmdRed++;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                try {
                                    SYSTEM_PLONGINT CmdRedRef33 = new SYSTEM_PLONGINT(CmdRed);
                                    String tmpStr62 = getParam(Par.toString(), CmdRedRef33, 1);
                                    CmdRed = CmdRedRef33.val;
                                    Ind = SysUtils.StrToInt(tmpStr62);
                                } catch (Exception e) {
                                    Ind = 0;
                                    criticalError("Error in number (high limit of the interval)");
                                }
                                if (CmdRed > Par.length() || Par.charAt(CmdRed - 1) != ']') {
                                    criticalError("Error in for range format, \"]\" not found");
                                }
                                InclFile = new TStringList();
                                if (Ind - ForInd <= 1048575) {
                                    for (; ForInd <= Ind; ForInd++) {
                                        InclFile.add(String.valueOf(ForInd));
                                    }
                                } else {
                                    criticalError("%for [] - range too big");
                                }
                                // list values are stored as \u0001item\u0003item...\u0002
                                InclFile.setDelimiter('\u0003');
                                String tmpStr64 = String.valueOf('\u0001') + InclFile.getDelimitedText() + '\u0002';
                                FForListValues[FForActual].setLength(0);
                                FForListValues[FForActual].append(tmpStr64);
                                InclFile.Destroy();
                            } else if (Par.charAt(0) == '@') {      // list of another component: @comp@list
                                SYSTEM.Delete(Par, 1, 1);
                                ForInd = 1 + Par.indexOf("@");
                                if (ForInd <= 0) {
                                    criticalError("Error in @_@_ list name Format");
                                    return Result;
                                }
                                InspItem = findInheritedOrLinkedItemWithComp(comp, SYSTEM.Copy(Par.toString(), 1, ForInd - 1));
                                if (InspItem == null) {
                                    return Result;
                                }
                                SYSTEM.Delete(Par, 1, ForInd);
                                FForStrLists[FForActual] = null;
                                InhrBean = Macros.getInheritedOrLinkedBeanFromItem(InspItem);
                                TListInfo li = InhrBean.PrgDefines.getList(Par.toString());
                                if (li != null) {
                                    FForStrLists[FForActual] = li;
                                    if (FForStrLists[FForActual] != null && FForStrLists[FForActual].getCount() > 0) {
                                        return Result;
                                    }
                                    FForListValues[FForActual].setLength(0);
                                    FForListIndexes[FForActual] = 0;
                                    LvlDisabledText |= 1L;
                                    FForNexts[FForActual] = false;
                                } else {
                                    String inhrSymbVal = InhrBean.PrgDefines.getSymbolValue(Par.toString());
                                    if (inhrSymbVal != null) {
                                        FForListValues[FForActual].setLength(0);
                                        FForListValues[FForActual].append(inhrSymbVal);
                                    } else {
                                        FForListValues[FForActual].setLength(0);
                                    }
                                }
                            } else {
                                TListInfo li = findList_Read(Par.toString());
                                if (li != null) {
                                    FForStrLists[FForActual] = li;
                                    if (FForStrLists[FForActual] != null && FForStrLists[FForActual].getCount() > 0) {
                                        return Result;
                                    }
                                    FForListValues[FForActual].setLength(0);
                                    FForListIndexes[FForActual] = 0;
                                    LvlDisabledText |= 1L;
                                    FForNexts[FForActual] = false;
                                }
                                FForStrLists[FForActual] = null;
                                Found = findDefValue(Par.toString(), Par2);
                                if (Found) {
                                    FForListValues[FForActual].setLength(0);
                                    FForListValues[FForActual].append(Par2);
                                } else {
                                    if (PEDebug.isCDEdebug()) {
                                        Par2.setLength(0);
                                        Par2.append(InspItms.checkIdentifier(Par.toString()));
                                        if (Par2.length() != 0) {
                                            addIntError_CDE(new StringBuilder("Invalid for list name: ")
                                                    .append(Par).toString());
                                        }
                                    }
                                    // the list may be the variable of the enclosing %for
                                    if (FForActual > 0 && forVariables[FForActual - 1].contentEquals(Par)) {
                                        FForListValues[FForActual].setLength(0);
                                        FForListValues[FForActual].append(forVarValues[FForActual - 1]);
                                    } else {
                                        FForListValues[FForActual].setLength(0);
                                    }
                                }
                            }
                        }
                        if (FForListValues[FForActual].length() >= 3 && FForListValues[FForActual].charAt(0) == '\u0001'
                                && FForListValues[FForActual].charAt(FForListValues[FForActual].length() - 1)
                                == '\u0002') {
                            if (FForDown[FForActual]) {
                                FForListIndexes[FForActual] = FForListValues[FForActual].length() - 1;
                            } else {
                                FForListIndexes[FForActual] = 2;
                            }
                        } else {
                            // empty list, the cycle body is skipped
                            FForListValues[FForActual].setLength(0);
                            FForListIndexes[FForActual] = 0;
                            LvlDisabledText |= 1L;
                            FForNexts[FForActual] = false;
                        }
                    } else if ("log".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            String msg = getParamLine(Line, CmdRed);
                            if (!msg.isEmpty()) {
                                Utils_Console.logConsole(msg);
                            }
                        }
                    }
                    break;
                case 4:
                    if ("else".contentEquals(Str)) {
                        Result = true;
                        if (FLastNDefSymbolInIfNDef != null) {
                            if (F_MPP.symbolsSurelyDefinedInChgScript != null
                                    && !F_MPP.symbolsSurelyDefinedInChgScript.containsKey(FLastNDefSymbolInIfNDef)) {
                                F_MPP.symbolsSurelyDefinedInChgScript.put(FLastNDefSymbolInIfNDef, new Integer(InLvl));
                            }
                            FLastNDefSymbolInIfNDef = null;
                        }
                        tmpFLvlConditionMask = FLvlCondition & 1L;                     // %if was present
                        if (InLvl == 0 || tmpFLvlConditionMask == 0L) {
                            criticalError("%else without %if");
                        }
                        tmpFLvlElseIfTextMask = FLvlElseIfText & 1L;
                        if (tmpFLvlElseIfTextMask == 0L) {
                            LvlDisabledText ^= 1L;
                        }
                        FLvlCondition &= ~1L;
                        FLvlInIfChanged &= ~1L;
                    } else if ("elif".contentEquals(Str)) {
                        Result = true;
                        if (PEDebug.isCDEdebug() && FLastNDefSymbolInIfNDef != null) {
                            if (F_MPP.symbolsSurelyDefinedInChgScript != null
                                    && !F_MPP.symbolsSurelyDefinedInChgScript.containsKey(FLastNDefSymbolInIfNDef)) {
                                F_MPP.symbolsSurelyDefinedInChgScript.put(FLastNDefSymbolInIfNDef, new Integer(InLvl));
                            }
                            FLastNDefSymbolInIfNDef = null;
                        }
                        tmpFLvlConditionMask = FLvlCondition & 1L;
                        if (InLvl == 0 || tmpFLvlConditionMask == 0L) {
                            criticalError("%elif without %if");
                        }
                        tmpFLvlElseIfTextMask = FLvlElseIfText & 1L;
                        if (tmpFLvlElseIfTextMask == 0L) {
                            LvlDisabledText ^= 1L;
                        }
                        FLvlInIfChanged &= ~1L;
                        tmpLvlDisabledTextMask = LvlDisabledText & 1L;
                        if (tmpLvlDisabledTextMask == 0L) {
                            SYSTEM_PLONGINT CmdRedRef68 = new SYSTEM_PLONGINT(CmdRed);
                            SYSTEM_PCHAR OperatorChRef69 = new SYSTEM_PCHAR(OperatorCh);
                            SYSTEM_PBOOLEAN IfResultRef70 = new SYSTEM_PBOOLEAN(IfResult);
                            SYSTEM_PBOOLEAN NextCommentRef71 = new SYSTEM_PBOOLEAN(NextComment);
                            processIfCommand(Line, CmdRedRef68, OperatorChRef69, Str, IfResultRef70,
                                    NextCommentRef71);
                            CmdRed = CmdRedRef68.val;
                            OperatorCh = OperatorChRef69.val;
                            IfResult = IfResultRef70.val;
                            NextComment = NextCommentRef71.val;
                        } else {
                            // a previous branch was taken, so no further branch may be
                            FLvlElseIfText |= 1L;
                        }
                    } else if ("hint".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            if (CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == '!') {
                                DoIt = true;
                                CmdRed++;
                            } else {
                                DoIt = false;
                            }
                            Hidden = false;
                            Par.setLength(0);
                            Par.append(getParamLine(Line, CmdRed + 1));
                            if (!DoIt) {
                                SYSTEM_PBOOLEAN HiddenRef35 = new SYSTEM_PBOOLEAN(Hidden);
                                Enbld = warnhintEnabled(HiddenRef35);
                                Hidden = HiddenRef35.val;
                            } else {
                                Enbld = true;
                            }
                            if (Enbld) {
                                if (PEDebug.isCDEdebug()) {
                                    if (Hidden) {
                                        addScriptError(PEtypes.TErrorType.errHINT, false,
                                                "{{DEVELOPMENT}} " + Par.toString());
                                    } else {
                                        addScriptError(PEtypes.TErrorType.errHINT, false, Par.toString());
                                    }
                                } else {
                                    addScriptError(PEtypes.TErrorType.errHINT, false, Par.toString());
                                }
                            }
                        }
                    } else if ("JAVA".contentEquals(Str)) {
                        Result = true;
                        sectionChange("");                 // Close the previous section
                        currentOutput = F_MPP.Java;
                        if (currentOutput == null) {
                            currentOutput = FErrorOutput;
                            FOutputFileName.setLength(0);
                        } else if (comp != null) {
                            FOutputFileName.setLength(0);
                            FOutputFileName.append(peSts.DestDrivDirectory);
                            FOutputFileName.append(comp.getDestFileName(PEtypes.TExtType.extJAVA, true, false));
                        } else {
                            FOutputFileName.setLength(0);
                            FOutputFileName.append(peSts.DestDrivDirectory);
                            FOutputFileName.append(FOwnerName);
                            FOutputFileName.append('.');
                            FOutputFileName.append(Config.getDestExt(peSts, PEtypes.TExtType.extJAVA));
                        }
                    } else if ("TEST".contentEquals(Str)) {
                        Result = true;
                        sectionChange("");                 // Close the previous section
                        currentOutput = Debug;
                        FOutputFileName.setLength(0);
                    } else if ("FILE".contentEquals(Str)) {
                        boolean copyStaticFile = false;
                        Result = true;
                        if (CmdRed < Line.length() && "#SAVE".contentEquals(SYSTEM.Copy(Line, CmdRed, 5))) {
                            // %FILE#SAVE saves an already generated extra file
                            CmdRed += 5;
                            skipBlanks(Line, CmdRed);
                            Par.setLength(0);
                            Par.append(getParamLine(Line, CmdRed)); // Get the rest of the line's text
                            fixSlashesInPath(Par);
                            String tmpStr77 = Utils_Files.expandRelDir(peSts.ProjectDirectory.toString(),
                                    SysUtilsReplacement.extractFilePath(Par.toString()), false)
                                    + SysUtils.ExtractFileName(Par.toString());
                            Par.setLength(0);
                            Par.append(tmpStr77);
                            Ind = findExtraFile(Par.toString());
                            if (Ind < 0) {
                                criticalError(new StringBuilder("File not generated yet: ").append(Par).toString());
                            } else {
                                SysUtils.ForceDirectories(SysUtilsReplacement.extractFilePath(Par.toString()));
                                if (!peSts.TestAllProjectsMode.equals(PEtypes.TTestAllProjectsMode.tapCOMPARE)) {
                                    // Do not save the extra files in case of compare
                                    Idea2Text.saveToFileEnh(peSts,
                                            ((TExtraFile) F_MPP.ExtraFiles.getObject(Ind)).Content, Par.toString(),
                                            true, true);
                                }
                            }
                            return Result;
                        }
                        Str.setLength(0);
                        Par2.setLength(0);
                        if (CmdRed < Line.length() && Line.charAt(CmdRed - 1) == '?') {
                            CmdRed++;
                            if (LvlDisabledText != 0L) {
                                return Result;
                            }
                        }
                        sectionChange("");         // Close the previous section
                        if (CmdRed < Line.length() && Line.charAt(CmdRed - 1) == '!') {
                            DoIt = true;
                        } else {
                            DoIt = false;
                        }
                        if (CmdRed < Line.length() && Line.charAt(CmdRed - 1) == '$') {
                            DoIt = true;
                            copyStaticFile = true;
                            importantWarning_CDE("Command %FILE$ is deprecated, replaced by %synchronizeStaticFile()");
                        }
                        EAU = false;         // Always update is false by default
                        TExtraFile.TExtraFileType ExtFilTyp;
                        if (DoIt) {
                            // existing file copied from the directory given in the string
                            CmdRed++;
                            CmdRed = skipBlanks(Line, CmdRed);
                            if (CmdRed < Line.length()
                                    && SYSTEM.TestBit(Macros.CHARS_APOSTROPHES_EXTENDED, Line.charAt(CmdRed - 1), 256)) {
                                SYSTEM_PLONGINT CmdRedRef78 = new SYSTEM_PLONGINT(CmdRed);
                                getString(Line, Par2, CmdRedRef78);
                                CmdRed = CmdRedRef78.val;
                                Ind = 1 + Par2.indexOf(";");
                                if (Ind > 0) {
                                    Str.setLength(0);
                                    Str.append(SYSTEM.Copy(Par2, Ind + 1, Par2.length()));
                                    SYSTEM.Delete(Par2, Ind, Par2.length());
                                }
                                if (Par2.length() != 0) {
                                    fixSlashesInPath(Par2);
                                    File_Exists = Idea2Text.sysfileExistsOnDisk(Par2.toString(), Par4);
                                    if (File_Exists) {
                                        String tmpStr80 = Utils_Files.getExistingAbsDirFromRelDir(Par4.toString(),
                                                Par2.toString());
                                        Par2.setLength(0);
                                        Par2.append(tmpStr80);
                                    } else {
                                        String tmpStr81 = Utils_Files.getExistingAbsDirFromRelDir(Config.SystemDirectory.toString(),
                                                Par2.toString());
                                        Par2.setLength(0);
                                        Par2.append(tmpStr81);
                                    }
                                }
                            }
                            ExtFilTyp = TExtraFile.TExtraFileType.extraFILE_EXISTING;
                        } else if (CmdRed < Line.length() && Line.charAt(CmdRed - 1) == '#') {
                            CmdRed++;
                            ExtFilTyp = TExtraFile.TExtraFileType.extraMANIFEST_CONSTS;
                        } else {
                            if (CmdRed < Line.length() && Line.charAt(CmdRed - 1) == '+') {
                                EAU = true;
                                CmdRed++;
                            }
                            ExtFilTyp = TExtraFile.TExtraFileType.extraFILE;
                            CmdRed = skipBlanks(Line, CmdRed);
                            if (CmdRed < Line.length()
                                    && SYSTEM.TestBit(Macros.CHARS_APOSTROPHES_EXTENDED, Line.charAt(CmdRed - 1), 256)) {
                                SYSTEM_PLONGINT CmdRedRef82 = new SYSTEM_PLONGINT(CmdRed);
                                getString(Line, Str, CmdRedRef82);
                                CmdRed = CmdRedRef82.val;
                            }
                        }
                        if (F_MPP.ExtraFiles != null) {
                            if (DoIt && LvlDisabledText != 0L) {
                                break;
                            }
                            CmdRed = skipBlanks(Line, CmdRed);           // the rest of line is the name of the file
                            Par.setLength(0);
                            Par.append(getParamLine(Line, CmdRed));
                            fixSlashesInPath(Par);
                            Par4.setLength(0);
                            Par4.append(Par);
                            String tmpStr84 = Utils_Files.getSubDirOrDir(peSts.ProjectDirectory.toString(),
                                    Utils_Files.expandRelDir(peSts.ProjectDirectory.toString(),
                                    SysUtilsReplacement.extractFilePath(Par.toString()), false))
                                    + SysUtils.ExtractFileName(Par.toString());
                            Par.setLength(0);
                            Par.append(tmpStr84);
                            if (PEDebug.isCDEdebug() && 1 + Par4.indexOf("..\\") <= 0
                                    && !Par.toString().equalsIgnoreCase(Par4.toString())
                                    && !(peSts.ProjectDirectory.toString() + Par.toString())
                                    .equalsIgnoreCase(Par4.toString())) {
                                addIntError_CDE(new StringBuilder("Invalid file/directory specified, driver required \"")
                                        .append(Par4).append("\", but currently used ").append(Par)
                                        .toString());
                            }
                            String projectFullFileName = peSts.ProjectDirectory.toString() + Par.toString();
                            boolean prjFileExsts = Idea2Text.prjFileExists(peSts, projectFullFileName);
                            if (copyStaticFile && prjFileExsts
                                    && ExtFilTyp == TExtraFile.TExtraFileType.extraFILE_EXISTING) {
                                // update the project copy when the source file changed since the last copy
                                int genExtraFileInd = peSts.GenExtraFileList.indexOfName(Par.toString());
                                if (genExtraFileInd < 0) {
                                    genExtraFileInd = peSts.GenExtraFileList.indexOfName(peSts.GenProjectDirectory.toString()
                                            + Par.toString());
                                    if (genExtraFileInd < 0) {
                                        genExtraFileInd = peSts.GenExtraFileList.indexOfName(projectFullFileName);
                                    }
                                }
                                if (genExtraFileInd >= 0) {
                                    String wasSrcDir = peSts.GenExtraFileList.getValue(genExtraFileInd);
                                    if (wasSrcDir.length() > 0) {
                                        wasSrcDir = Utils_Files.expandRelDir(Config.SystemDirectory.toString(),
                                                wasSrcDir, false);
                                        if (!wasSrcDir.equals(Par2.toString())) {
                                            String fileNameOnly = SysUtils.ExtractFileName(Par.toString());
                                            String newSourceFullFileName = Par2.toString() + fileNameOnly;
                                            String prevSourceFullFileName = wasSrcDir + fileNameOnly;
                                            if (Idea2Text.prjFileExists(peSts, newSourceFullFileName)
                                                    && (!Idea2Text.prjFileExists(peSts, prevSourceFullFileName)
                                                    || !SysUtilsReplacement.compareFiles(newSourceFullFileName,
                                                    prevSourceFullFileName))) {
                                                boolean updatePrjFile = false;
                                                if (!Idea2Text.prjFileExists(peSts, prevSourceFullFileName)) {
                                                    if (EclipseUIintfc.ecl_zprava(peSts,
                                                            InfoWin.TZpravaFlag.zprTYPE_QUESTION,
                                                            InfoWin.TZpravaFlag.zprBUT_YES_NO,
                                                            new StringBuilder("Do you want to update the file '")
                                                            .append(fileNameOnly).append("' from ")
                                                            .append(Par2.toString()).append("?").toString())
                                                            == Utils_System.ModalResult.YES) {
                                                        updatePrjFile = true;
                                                    }
                                                } else if (SysUtilsReplacement.compareFiles(projectFullFileName,
                                                        prevSourceFullFileName)) {
                                                    // the project file was not changed by the user
                                                    updatePrjFile = true;
                                                } else if (EclipseUIintfc.ecl_zprava(peSts,
                                                        InfoWin.TZpravaFlag.zprTYPE_QUESTION,
                                                        InfoWin.TZpravaFlag.zprBUT_YES_NO,
                                                        new StringBuilder("Detected user changes in the project file '")
                                                        .append(fileNameOnly)
                                                        .append("'. \nDo you want to overwrite the file with updated version from ")
                                                        .append(Par2.toString()).append("?").toString())
                                                        == Utils_System.ModalResult.YES) {
                                                    updatePrjFile = true;
                                                }
                                                if (updatePrjFile && !Idea2Text.copyPrjFile(peSts,
                                                        newSourceFullFileName, projectFullFileName)) {
                                                    criticalError(new StringBuilder("File cannot be created: ")
                                                            .append(newSourceFullFileName).toString());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (DoIt && !prjFileExsts && !SysUtilsReplacement.fileExists(Par.toString())) {
                                if (Par2.length() != 0) {
                                    Par4.setLength(0);
                                    Par4.append(Par2);
                                    Par4.append(SysUtils.ExtractFileName(Par.toString()));
                                    if (Idea2Text.prjFileExists(peSts, Par4.toString())) {
                                        SysUtils.ForceDirectories(SysUtilsReplacement.extractFilePath(peSts.ProjectDirectory.toString()
                                                + Par));
                                        if (!Idea2Text.copyPrjFile(peSts, Par4.toString(),
                                                peSts.ProjectDirectory.toString() + Par.toString())) {
                                            criticalError(new StringBuilder("File cannot be created: ")
                                                    .append(Par).toString());
                                        }
                                    } else {
                                        criticalError(new StringBuilder("Source file not found: ").append(Par4)
                                                .toString());
                                    }
                                } else {
                                    criticalError(new StringBuilder("File not found: ").append(Par).toString());
                                }
                            }
                            Ind = findExtraFile(Par.toString());
                            if (Ind < 0) {
                                EF = new TExtraFile(ExtFilTyp);
                                if (EAU && Idea2Text.prjFileExists(peSts,
                                        Utils_Files.expandRelDir(peSts.ProjectDirectory.toString(),
                                        SysUtilsReplacement.extractFilePath(Par.toString()), false)
                                        + SysUtils.ExtractFileName(Par.toString()))) {
                                    EF.Content.loadFromFile(Utils_Files.expandRelDir(peSts.ProjectDirectory.toString(),
                                            SysUtilsReplacement.extractFilePath(Par.toString()), false)
                                            + SysUtils.ExtractFileName(Par.toString()));
                                }
                                Ind = F_MPP.ExtraFiles.addObject(Par.toString(), EF);   // new item in the list of extra files
                            } else {
                                EF = (TExtraFile) F_MPP.ExtraFiles.getObject(Ind);
                                if (EF.extraFileType != ExtFilTyp) {
                                    if (EF.extraFileType == TExtraFile.TExtraFileType.extraFILE
                                            && ExtFilTyp == TExtraFile.TExtraFileType.extraFILE_EXISTING
                                            && EF.Content.count() == 0) {
                                        EF.extraFileType = ExtFilTyp;
                                    } else {
                                        criticalError(new StringBuilder("Extra file type mismatch ")
                                                .append(EF.extraFileType.toString()).append("/")
                                                .append(ExtFilTyp.toString()).toString());
                                    }
                                }
                            }
                            if (!DoIt) {
                                currentOutput = EF.Content;
                                FOutputFileName.setLength(0);
                                FOutputFileName.append(F_MPP.ExtraFiles.get(Ind));
                            } else {
                                EF.copiedFromDir = Par2.toString();
                                if (Utils_Text.beginsWith_CaseInsens(EF.copiedFromDir, Config.SystemDirectory.toString())) {
                                    EF.copiedFromDir = EF.copiedFromDir.substring(Config.SystemDirectory.length());
                                }
                            }
                        } else if (PEDebug.isCDEdebug()) {
                            addIntError_CDE("Command %FILE not supported in this source file");
                        }
                    } else if ("exit".contentEquals(Str)) {
                        Result = true;
                        if (PEDebug.isCDEdebug() && FLastNDefSymbolInIfNDef != null && F_MPP != null
                                && F_MPP.symbolsSurelyDefinedInChgScript != null
                                && !F_MPP.symbolsSurelyDefinedInChgScript.containsKey(FLastNDefSymbolInIfNDef)) {
                            F_MPP.symbolsSurelyDefinedInChgScript.put(FLastNDefSymbolInIfNDef,
                                    new Integer(Utils_Convert.maxI(InLvl - 2, 0)));
                        }
                        if (LvlDisabledText == 0L && CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == '^') {
                            CriticExit = true;
                        }
                    }
                    break;
                case 5:
                    if ("endif".contentEquals(Str)) {
                        Result = true;
                        FLastNDefSymbolInIfNDef = null;
                        if (InLvl == 0) {
                            criticalError("%endif not expected");
                            return Result;
                        }
                        tmpFLvlForCycleMask = FLvlForCycle & 1L;
                        if (tmpFLvlForCycleMask != 0L) {
                            criticalError("%endfor expected");
                        } else {
                            tmpFLvlWhileCycleMask = FLvlWhileCycle & 1L;
                            if (tmpFLvlWhileCycleMask != 0L) {
                                criticalError("%endwhile expected");
                            }
                        }
                        decInLvl();
                    } else if ("ifdef".contentEquals(Str)) {
                        Result = true;
                        if (!incInLvl()) {
                            return Result;
                        }
                        FLvlCondition += 1L;
                        if (LvlDisabledText != 0L) {  // do not evaluate inside disabled text
                            LvlDisabledText += 1L;
                            break;
                        }
                        SYSTEM_PLONGINT CmdRedRef36 = new SYSTEM_PLONGINT(CmdRed);
                        String tmpStr88 = getParam(Line, CmdRedRef36, 7);
                        CmdRed = CmdRedRef36.val;
                        Par.setLength(0);
                        Par.append(tmpStr88);
                        if (Par.length() == 0 && CmdRed < Line.length() && Line.charAt(CmdRed - 1) == '@') {
                            // symbol of another component: @comp@symbol
                            CmdRed++;
                            SYSTEM_PLONGINT CmdRedRef37 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr90 = getParam(Line, CmdRedRef37, 7);
                            CmdRed = CmdRedRef37.val;
                            Par.setLength(0);
                            Par.append(tmpStr90);
                            macroLine(Par);
                            InspItem = findInheritedOrLinkedItemWithComp(comp, Par.toString());
                            if (InspItem != null) {
                                if (CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == '@') {
                                    CmdRed++;
                                    SYSTEM_PLONGINT CmdRedRef38 = new SYSTEM_PLONGINT(CmdRed);
                                    String tmpStr92 = getParam(Line, CmdRedRef38, 7);
                                    CmdRed = CmdRedRef38.val;
                                    Par.setLength(0);
                                    Par.append(tmpStr92);
                                    macroLine(Par);
                                    InhrBean = Macros.getInheritedOrLinkedBeanFromItem(InspItem);
                                    if (!InspItem.isEnabled() || InhrBean == null || _findDefName_Read(Par.toString(),
                                            false, InhrBean.PrgDefines) == null
                                            && _findList_Read(Par.toString(), InhrBean.PrgDefines) == null) {
                                        LvlDisabledText += 1L;
                                    }
                                } else {
                                    criticalError("\"@\" not found after %ifdef @...");
                                }
                            }
                        } else {
                            macroLine(Par);
                            if (!mcrcmdIFDEF(Par.toString())) {
                                LvlDisabledText += 1L;
                            }
                        }
                        CmdRed = skipBlanks(Line, CmdRed);
                        if (CmdRed <= Line.length()
                                && SYSTEM.TestBit(Macros.CHARS_NOT_ALLOWED_AFTER_IF_COND, Line.charAt(CmdRed - 1), 256)) {
                            criticalError("Condition is not allowed in %ifdef");
                        }
                    } else if ("error".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            if (CmdRed <= Line.length()) {
                                OperatorCh = Line.charAt(CmdRed - 1);
                            } else {
                                OperatorCh = '\0';
                            }
                            if (OperatorCh == '!' || OperatorCh == '^') {
                                CmdRed++;
                                CriticExit = true;      // stop processing the script
                            }
                            Par.setLength(0);
                            Par.append(getParamLine(Line, CmdRed + 1));                // Get the rest of the line
                            if (OperatorCh == '!') {
                                if (!PEDebug.isFSLdebug()) {
                                    if (PEDebug.isCDEdebug()) {
                                        if (isUsedScriptEncoded()) {
                                            Par.setLength(0);
                                            Par.append("Unexpected status, ");
                                            Par.append("please contact Example Ltd support.");
                                        }
                                    } else {
                                        Par.setLength(0);
                                        Par.append("Unexpected status, ");
                                        Par.append("please contact Example Ltd support.");
                                    }
                                }
                                addScriptError(PEtypes.TErrorType.errINTERNAL, true, Par.toString());
                            } else if (PEDebug.isCDEdebug()) {
                                addScriptError(PEtypes.TErrorType.errERROR, OperatorCh == '^', Par.toString());
                            } else {
                                addScriptError(PEtypes.TErrorType.errERROR, false, Par.toString());
                            }
                        }
                    } else if ("undef".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            DoIt = CmdRed < Line.length() && Line.charAt(CmdRed - 1) == '!';
                            if (DoIt) {
                                CmdRed++;
                            }
                            SYSTEM_PLONGINT CmdRedRef39 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr97 = getParam(Line, CmdRedRef39, 7);
                            CmdRed = CmdRedRef39.val;
                            Par.setLength(0);
                            Par.append(tmpStr97);
                            macroLine(Par);
                            if (Par.length() == 0) {
                                criticalError("%undef has no parameter");
                                break;
                            }
                            if (PEDebug.isCDEdebug()) {
                                if (PrgDefines != null && (_findDefName(Par.toString(), true, PrgDefines) != null
                                        || _findDefName(Par.toString(), true, PrgDefines.deprecatedDefines) != null
                                        || _findList(Par.toString(), PrgDefines) != null)) {
                                    addIntError_CDE("It's not allowed to %undef symbol, which is predefined by PE.");
                                }
                                if (_findDefName(Par.toString(), true, FAppDefines) != null
                                        || _findList(Par.toString(), FAppDefines) != null
                                        || _findDefName(Par.toString(), true, FAppDefines.deprecatedDefines) != null) {
                                    addIntError_CDE("It's not allowed to %undef global symbol.");
                                }
                            }
                            if (!FUsrDefines.delSymbol(Par.toString()) && !FUsrDefines.delList(Par.toString()) && !DoIt) {
                                criticalError(new StringBuilder("Symbol for %undef not found: \"").append(Par)
                                        .append("\"").toString());
                            }
                        }
                    } else if ("while".contentEquals(Str)) {
                        Result = true;
                        if (!incInLvl()) {
                            return Result;
                        }
                        FLvlWhileCycle += 1L;
                        if (FWhileActual >= 15) {
                            criticalError("Nesting into \"while\" cycles too deep");
                            return Result;
                        }
                        FWhileActual++;
                        FWhileStartLine[FWhileActual] = lineNum;
                        if (FFileInfo != null) {             // so that error messages point to the right line
                            FWhileRefLines[FWhileActual] = FFileInfo.FRefLine;
                        } else {
                            FWhileRefLines[FWhileActual] = -1;
                        }
                        if (LvlDisabledText != 0L) {
                            return Result;
                        }
                        CmdRed = skipBlanks(Line, CmdRed);
                        if (CmdRed < Line.length() && Line.charAt(CmdRed - 1) == '(') {    // condition follows
                            FWhileCondition[FWhileActual].setLength(0);
                            FWhileCondition[FWhileActual].append(SYSTEM.Copy(Line, CmdRed, Line.length()));
                            Str.setLength(0);
                            Str.append(Line);
                            SYSTEM_PLONGINT CmdRedRef40 = new SYSTEM_PLONGINT(CmdRed);
                            BoolVal = getBoolExpr(Str, CmdRedRef40, '\0', false);
                            CmdRed = CmdRedRef40.val;
                            if (!BoolVal) {
                                LvlDisabledText += 1L;
                            }
                        } else {
                            criticalError("( expected after while");
                        }
                        FWhileCounter[FWhileActual] = 0;
                    } else if ("MAKER".contentEquals(Str)) {
                        Result = true;
                        sectionChange("");                 // Close the previous section
                        if (F_MPP.Maker != null) {
                            currentOutput = F_MPP.Maker;
                            FOutputFileName.setLength(0);
                            FOutputFileName.append(peSts.DestEvntDirectory);
                            FOutputFileName.append(peSts.ProjectName);
                            FOutputFileName.append('.');
                            FOutputFileName.append(Config.getDestExt(peSts, PEtypes.TExtType.extMAKEFILE));
                        } else {
                            if (PEDebug.isCDEdebug()) {
                                importantWarning_CDE("%MAKER section not supported in this script");
                            }
                            currentOutput = F_MPP.Implment;
                            FOutputFileName.setLength(0);
                        }
                    } else if ("DEBUG".contentEquals(Str)) {
                        Result = true;
                        sectionChange("");
                        if (Debug == null) {
                            Debug = new TStringList();
                        }
                        currentOutput = Debug;
                        FOutputFileName.setLength(0);
                        if (PEDebug.isCDEdebug() && comp != null) {
                            FOutputFileName.setLength(0);
                            FOutputFileName.append(peSts.EcliClient_ProjectSettingsDir);
                            FOutputFileName.append("Components_DEBUG\\");
                            FOutputFileName.append(comp.getCompName());
                            FOutputFileName.append("_DEBUG.");
                            FOutputFileName.append(Config.getDestExt(peSts, PEtypes.TExtType.extTEXT_DOC));
                        }
                    }
                    break;
                case 6:
                    if ("ifndef".contentEquals(Str)) {
                        Result = true;
                        if (!incInLvl()) {
                            return Result;
                        }
                        FLvlCondition += 1L;
                        if (LvlDisabledText != 0L) {
                            LvlDisabledText += 1L;
                            break;
                        }
                        SYSTEM_PLONGINT CmdRedRef41 = new SYSTEM_PLONGINT(CmdRed);
                        String tmpStr103 = getParam(Line, CmdRedRef41, 7);
                        CmdRed = CmdRedRef41.val;
                        Par.setLength(0);
                        Par.append(tmpStr103);
                        if (Par.length() == 0 && CmdRed < Line.length() && Line.charAt(CmdRed - 1) == '@') {
                            CmdRed++;
                            SYSTEM_PLONGINT CmdRedRef42 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr105 = getParam(Line, CmdRedRef42, 7);
                            CmdRed = CmdRedRef42.val;
                            Par.setLength(0);
                            Par.append(tmpStr105);
                            macroLine(Par);                  // the component name may contain a symbol
                            InspItem = findInheritedOrLinkedItemWithComp(comp, Par.toString());
                            if (InspItem != null) {
                                if (CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == '@') {
                                    CmdRed++;
                                    SYSTEM_PLONGINT CmdRedRef43 = new SYSTEM_PLONGINT(CmdRed);
                                    String tmpStr107 = getParam(Line, CmdRedRef43, 7);
                                    CmdRed = CmdRedRef43.val;
                                    Par.setLength(0);
                                    Par.append(tmpStr107);
                                    macroLine(Par);
                                    InhrBean = Macros.getInheritedOrLinkedBeanFromItem(InspItem);
                                    if (InhrBean == null || InspItem.isEnabled()
                                            && _findDefName_Read(Par.toString(), false, InhrBean.PrgDefines) != null
                                            || _findList_Read(Par.toString(), InhrBean.PrgDefines) != null) {
                                        LvlDisabledText += 1L;
                                    }
                                } else {
                                    criticalError("\"@\" not found after %ifdef @...");
                                }
                            }
                        } else {
                            macroLine(Par);
                            Map<String, Integer> WasSymbolsSurelyDefinedInChg = F_MPP.symbolsSurelyDefinedInChgScript;
                            F_MPP.symbolsSurelyDefinedInChgScript = null;
                            if (mcrcmdIFDEF(Par.toString())) {
                                LvlDisabledText += 1L;
                            }
                            F_MPP.symbolsSurelyDefinedInChgScript = WasSymbolsSurelyDefinedInChg;
                            FLastNDefSymbolInIfNDef = Par.toString();
                        }
                        CmdRed = skipBlanks(Line, CmdRed);
                        if (CmdRed <= Line.length() && SYSTEM.TestBit(Macros.CHARS_AND_OR, Line.charAt(CmdRed - 1), 256)) {
                            criticalError("FLvlCondition is not allowed in %ifndef");
                        }
                    } else if ("define".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            DoIt = CmdRed < Line.length() && Line.charAt(CmdRed - 1) == '!';
                            if (DoIt) {
                                CmdRed++;
                            }
                            SYSTEM_PLONGINT CmdRedRef44 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr109 = getParam(Line, CmdRedRef44, 7);
                            CmdRed = CmdRedRef44.val;
                            Str.setLength(0);
                            Str.append(tmpStr109);
                            macroLine(Str);
                            if (Str.length() == 0) {
                                criticalError("Error in %define command");
                                return Result;
                            }
                            Par.setLength(0);
                            Par.append(getParamLine(Line, CmdRed + 1)); // Get the rest of the line's text
                            if (!DoIt && _findDefName(Str.toString(), false, PrgDefines) != null) {
                                criticalError(new StringBuilder("Error in symbol name, symbol \"").append(Str)
                                        .append("\" is already defined").toString());
                                break;
                            }
                            addDefine(FUsrDefines, Str.toString(), Par.toString(), DoIt);
                        }
                    } else if ("endfor".contentEquals(Str)) {
                        Result = true;
                        tmpFLvlWhileCycleMask = FLvlWhileCycle & 1L;
                        if (tmpFLvlWhileCycleMask != 0L) {
                            criticalError("%endwhile expected at this level");
                            break;
                        }
                        tmpFLvlForCycleMask = FLvlForCycle & 1L;
                        if (tmpFLvlForCycleMask == 0L) {
                            criticalError("%endfor not expected at this level");
                        }
                        if (FForActual < 0) {
                            criticalError("\"for\" command not found");
                        } else if (FForStrLists[FForActual] != null) {
                            FForNexts[FForActual] = true;        // Continue the next cycle
                        } else if (FForListValues[FForActual].length() == 0) {
                            decInLvl();
                            FForActual--;
                        } else {
                            FForNexts[FForActual] = true;        // Continue the next cycle
                        }
                    } else if ("THREAD".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            SYSTEM_PLONGINT CmdRedRef45 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr112 = getParam(Line, CmdRedRef45, 7);          // the thread name
                            CmdRed = CmdRedRef45.val;
                            Str.setLength(0);
                            Str.append(tmpStr112);
                            macroLine(Str);
                            Ind = FThreads.indexOf(Str.toString());
                            while (true) {
                                SYSTEM_PLONGINT CmdRedRef46 = new SYSTEM_PLONGINT(CmdRed);
                                String tmpStr114 = getParam(Line, CmdRedRef46, 7);          // the thread command
                                CmdRed = CmdRedRef46.val;
                                Par.setLength(0);
                                Par.append(tmpStr114);
                                macroLine(Par);
                                if (Par.length() == 0) {
                                    break;
                                }
                                if ("CREATE".contentEquals(Par) || "CREATE_NO_DUPL".contentEquals(Par)) {
                                    if (Ind < 0) {
                                        Ind = FThreads.addObject(Str.toString(),
                                                new TThreadInfo(this, "CREATE_NO_DUPL".contentEquals(Par)));
                                    } else {
                                        criticalError(new StringBuilder("Thread already exists: ").append(Str).toString());
                                        return Result;
                                    }
                                } else if (Ind < 0) {
                                    criticalError(new StringBuilder("Unknown thread: ").append(Str).toString());
                                    return Result;
                                } else {
                                    TThreadInfo ThrdInfo = (TThreadInfo) FThreads.getObject(Ind);
                                    if ("INSERT".contentEquals(Par)) {
                                        if (currentOutput == ThrdInfo.FContent) {
                                            criticalError("Cannot insert thread to itself");
                                        } else if (currentOutput == FErrorOutput) {
                                            criticalError("Cannot insert thread - no output file selected");
                                        } else if (ThrdInfo.FTarget != null) {
                                            criticalError("Thread already inserted, cannot insert twice");
                                        } else {
                                            ThrdInfo.FTarget = currentOutput;
                                            ThrdInfo.FTargetStartLine = currentOutput.count();
                                            if (ThrdInfo.FContent.count() > 0) {
                                                currentOutput.addStrings(ThrdInfo.FContent);
                                            }
                                        }
                                    } else if ("SELECT".contentEquals(Par)) {
                                        if (currentOutput != ThrdInfo.FContent) {
                                            // remember the current section to return to it on UNSELECT
                                            ThrdInfo.FPrevSection = currentOutput;
                                            ThrdInfo.FPrevOutFileName.setLength(0);
                                            ThrdInfo.FPrevOutFileName.append(FOutputFileName);
                                            sectionChange("%${thread)$%");
                                            currentOutput = ThrdInfo.FContent;
                                            FOutputFileName.setLength(0);
                                        }
                                    } else if ("UNSELECT".contentEquals(Par)) {
                                        if (currentOutput != ThrdInfo.FContent) {
                                            criticalError(new StringBuilder("Thread \"").append(Str)
                                                    .append("\" is not selected").toString());
                                        } else if (ThrdInfo.FPrevSection != null) {
                                            sectionChange("%${thread)$%");
                                            currentOutput = ThrdInfo.FPrevSection;
                                            FOutputFileName.setLength(0);
                                            FOutputFileName.append(ThrdInfo.FPrevOutFileName);
                                            ThrdInfo.FPrevSection = null;
                                            ThrdInfo.FPrevOutFileName.setLength(0);
                                        } else if (PEDebug.isCDEdebug()) {
                                            addIntError_CDE("No info for thread unselection");
                                        }
                                    } else if ("DESTROY".contentEquals(Par)) {
                                        if (currentOutput == ThrdInfo.FContent) {
                                            sectionChange("");                 // Close the previous section
                                            currentOutput = FErrorOutput;
                                            FOutputFileName.setLength(0);
                                        }
                                        ThrdInfo.Destroy();
                                        FThreads.delete(Ind);
                                        Ind = -1;
                                    } else {
                                        criticalError(new StringBuilder("Unknown %THREAD command parameter: ")
                                                .append(Par).toString());
                                    }
                                }
                            }
                        }
                    } else if ("LINKER".contentEquals(Str)) {
                        Result = true;
                        sectionChange("");                 // Close the previous section
                        if (F_MPP.Linker != null) {
                            currentOutput = F_MPP.Linker;
                            FOutputFileName.setLength(0);
                            FOutputFileName.append(peSts.DestBinrDirectory);
                            FOutputFileName.append(peSts.ProjectName);
                            FOutputFileName.append('.');
                            FOutputFileName.append(Config.getDestExt(peSts, PEtypes.TExtType.extLINKER));
                        } else {
                            if (PEDebug.isCDEdebug()) {
                                importantWarning_CDE("%LINKER section not supported in this script");
                            }
                            currentOutput = F_MPP.Implment;
                            FOutputFileName.setLength(0);
                        }
                    } else if ("ENABLE".contentEquals(Str)) {
                        Result = true;
                        sectionChange("");                 // Close the previous section
                        FCurMethodName = "Init";
                        if (F_MPP.EnableCode == null) {
                            if (PEDebug.isCDEdebug()) {
                                importantWarning_CDE("%ENABLE section not supported in this script");
                            }
                            currentOutput = F_MPP.Implment;
                        } else {
                            currentOutput = F_MPP.EnableCode;
                        }
                        FOutputFileName.setLength(0);
                    } else if ("append".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            SYSTEM_PLONGINT CmdRedRef47 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr117 = getParam(Line, CmdRedRef47, 7);
                            CmdRed = CmdRedRef47.val;
                            Str.setLength(0);
                            Str.append(tmpStr117);
                            macroLine(Str);
                            if (Str.length() == 0) {
                                criticalError("Error in %append command (list name)");
                                return Result;
                            }
                            Par.setLength(0);
                            Par.append(getParamLine(Line, CmdRed + 1));
                            if (!canDefineGlobalSymbols()) {
                                Map<String, Boolean> wasDefinedSymbol = null;
                                if (PEDebug.isCDEdebug() && FFileInfo != null) {
                                    wasDefinedSymbol = FFileInfo.definedSymbols;
                                    FFileInfo.definedSymbols = null;
                                }
                                addToUsrList(Str.toString(), Par.toString());
                                if (PEDebug.isCDEdebug() && FFileInfo != null) {
                                    FFileInfo.definedSymbols = wasDefinedSymbol;
                                }
                            } else {
                                if (PEDebug.isFSLdebug()) {
                                    if (comp == null && peSts.CompTesting == PEtypes.TCompTesting.ctTST) {
                                        criticalError_Internal("Main.tst cannot define global list, not supported in PE");
                                    }
                                    checkAllowedGlobalSymbol(Str.toString());
                                }
                                addToAppList(Str.toString(), Par.toString());
                            }
                        } else if (PEDebug.isFSLdebug() && canDefineGlobalSymbols()) {
                            SYSTEM_PLONGINT CmdRedRef48 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr121 = getParam(Line, CmdRedRef48, 7);
                            CmdRed = CmdRedRef48.val;
                            Str.setLength(0);
                            Str.append(tmpStr121);
                            if (1 + Str.indexOf(Macros.MACRO_CHAR_STR) <= 0) {
                                checkAllowedGlobalSymbol(Str.toString());
                            }
                        }
                    } else if ("addloc".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            SYSTEM_PLONGINT CmdRedRef49 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr124 = getParam(Line, CmdRedRef49, 7);
                            CmdRed = CmdRedRef49.val;
                            Str.setLength(0);
                            Str.append(tmpStr124);
                            macroLine(Str);
                            if (Str.length() == 0) {
                                criticalError("Error in %addloc command (list name)");
                                return Result;
                            }
                            Par.setLength(0);
                            Par.append(getParamLine(Line, CmdRed + 1));
                            if (Par.length() != 0) {
                                addToUsrListNoDupl(Str.toString(), Par.toString());
                            }
                        }
                    } else if ("apploc".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            SYSTEM_PLONGINT CmdRedRef50 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr127 = getParam(Line, CmdRedRef50, 7);
                            CmdRed = CmdRedRef50.val;
                            Str.setLength(0);
                            Str.append(tmpStr127);
                            macroLine(Str);
                            if (Str.length() == 0) {
                                criticalError("Error in %apploc command (list name)");
                                return Result;
                            }
                            Par.setLength(0);
                            Par.append(getParamLine(Line, CmdRed + 1));
                            addToUsrList(Str.toString(), Par.toString());
                        }
                    }
                    break;
                case 7:
                    if ("include".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            if (CmdRed < Line.length() && Line.charAt(CmdRed - 1) == '>') {
                                // %include>width indents the included lines
                                CmdRed++;
                                SYSTEM_PLONGINT CmdRedRef51 = new SYSTEM_PLONGINT(CmdRed);
                                String tmpStr130 = getParam(Line, CmdRedRef51, 7);
                                CmdRed = CmdRedRef51.val;
                                Strg.setLength(0);
                                Strg.append(tmpStr130);
                                macroLine(Strg);
                                Width = SysUtils.StrToIntDef(Strg.toString(), 0);
                                if (PEDebug.isCDEdebug()) {
                                    CmdRed = skipBlanks(Line, CmdRed);
                                    if (SYSTEM.Copy(Line, CmdRed, 13).equalsIgnoreCase("Common\\SetReg")
                                            || SYSTEM.Copy(Line, CmdRed, 14).equalsIgnoreCase("Common\\InitReg")
                                            || SYSTEM.Copy(Line, CmdRed, 14).equalsIgnoreCase("Common\\Set2Reg")
                                            || SYSTEM.Copy(Line, CmdRed, 14).equalsIgnoreCase("Common\\Set4Reg")) {
                                        addIntError_CDE("Cannot use %>> for %include of this name");
                                    }
                                }
                            } else {
                                Width = 0;
                            }
                            CmdRed = skipBlanks(Line, CmdRed);
                            Par.setLength(0);
                            Par.append(SysUtils.Trim(SYSTEM.Copy(Line, CmdRed, Line.length() + 1 - CmdRed)));
                            if (Par.toString().startsWith("..\\")) {
                                SYSTEM.Delete(Par, 1, 3);
                            } else {
                                Par.insert(0, "Drivers\\");
                            }
                            Par2.setLength(0);
                            Par2.append(stripParams(Par));
                            macroLine(Par2);
                            macroLine(Par);
                            fixSlashesInPath(Par);
                            if (PEDebug.isCDEdebug() && Par.length() != 0 && Par.charAt(0) == '\\') {
                                addIntError_CDE("Error in include, absolute path cannot be used");
                            }
                            if (Utils_Text.beginsWith_CaseInsens(Par.toString(), "Drivers\\..\\Drivers\\")) {
                                SYSTEM.Delete(Par, 1, "Drivers\\".length() + 3);
                            }
                            // derive the current method name from included method sources
                            if (Par.toString().equalsIgnoreCase("Drivers\\Common\\GeneralInternal.inc")) {
                                Strg.setLength(0);
                                Strg.append(Par2);
                                if (Strg.length() != 0 && Strg.charAt(Strg.length() - 1) == ')') {
                                    SYSTEM.Delete(Strg, Strg.length(), 1);
                                }
                                if (Strg.length() != 0 && !FCurMethodName.contentEquals(Strg) && (FCurMethodPos
                                        == null || FCurMethodPos.MethodType != Macros.TMethodType.mtINHR_EVENT)) {
                                    if (PEDebug.isFSLdebug() && F_MPP.MethodPos != null) {
                                        importantWarning_Internal(new StringBuilder(Macros.MACRO_CHAR_STR)
                                                .append("-INTERNAL_METHOD_BEG").append(" \"").append(Strg)
                                                .append("\" not found").toString());
                                    }
                                    FCurMethodName = Strg.toString();
                                }
                            } else if (comp != null && SYSTEM.Copy(Par.toString(), "Drivers\\".length() + 1,
                                    7 + comp.getCompType().length())
                                    .equalsIgnoreCase("Common\\" + comp.getCompType())) {
                                Strg.setLength(0);
                                Strg.append(SYSTEM.Copy(Par,
                                        "Drivers\\".length() + 7 + comp.getCompType().length() + 1, Par.length()));
                                if (Utils_Files.extractFileExtWithoutDot(Strg.toString()).equalsIgnoreCase("prg")
                                        || Utils_Files.extractFileExtWithoutDot(Strg.toString())
                                        .equalsIgnoreCase("inc")) {
                                    String tmpStr135 = Utils_Files.extractFileNameOnly(Strg.toString());
                                    Strg.setLength(0);
                                    Strg.append(tmpStr135);
                                    if (FCurMethodName.length() == 0
                                            || !Strg.toString().equalsIgnoreCase(FCurMethodName)) {
                                        List<TMthdItem> listMthds = comp.getAllMethodItems(true);
                                        for (TMthdItem methodItem : listMthds) {
                                            if (methodItem.getSymbol().contentEquals(Strg)) {
                                                if (PEDebug.isFSLdebug() && F_MPP.MethodPos != null) {
                                                    importantWarning_Internal(new StringBuilder("%-BW_METHOD_BEGIN \"")
                                                            .append(Strg).append("\" not found").toString());
                                                }
                                                FCurMethodName = Strg.toString();
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            if (PEDebug.isCDEdebug() && 1 + Par.indexOf("/") > 0) {
                                addIntError_CDE("{{DEVELOPMENT}} File name in include contains \"/\" character");
                            }
                            if (!existsDriverScript(Par.toString()) && (F_MPP.ExecutingScriptType
                                    == PEtypes.TExecutingScriptType.estTST
                                    || F_MPP.ExecutingScriptType == PEtypes.TExecutingScriptType.estTS2
                                    || F_MPP.ExecutingScriptType == PEtypes.TExecutingScriptType.estRGI)) {
                                if (!existsDriverScript(Par.toString()) && PEDebug.isCDEdebug()) {
                                    if (F_MPP.ExecutingScriptType == PEtypes.TExecutingScriptType.estRGI) {
                                        if (PEDebug.isFSLdebug() && FFileInfo.FPrevInfo != null) {
                                            criticalError_Internal(new StringBuilder("%include in RGI not found: ")
                                                    .append(Par).toString());
                                        }
                                        break;
                                    }
                                    if (peSts.CompTesting != PEtypes.TCompTesting.ctTST
                                            && peSts.CompTesting != PEtypes.TCompTesting.ctTS2
                                            && peSts.CompTesting != PEtypes.TCompTesting.ctTS2_DEPENDENCY) {
                                        addIntError_CDE(new StringBuilder("%include not found: ").append(Par)
                                                .toString());
                                    }
                                }
                                break;
                            }
                            Macros.TSetRegOperation SROperation;
                            if (F_MPP.ExecutingScriptType == PEtypes.TExecutingScriptType.estRGI) {
                                SYSTEM_PSMALLINT SRO_WidthRef52 = new SYSTEM_PSMALLINT(SRO_Width);
                                SROperation = isRegInitInclude(Par.toString(), SRO_WidthRef52);
                                SRO_Width = SRO_WidthRef52.val;
                            } else {
                                SROperation = Macros.TSetRegOperation.srUNKNOWN;
                            }
                            if (SROperation != Macros.TSetRegOperation.srUNKNOWN) {
                                processRegisterInitalization(SROperation, SRO_Width, Par2.toString());
                                break;
                            }
                            try {
                                addUsedFile(Par.toString());
                                InclFile = getDriverContent(Par.toString());
                                if (InclFile == null) {
                                    criticalError(new StringBuilder("Error in including \"").append(Par)
                                            .append("\"").toString());
                                    break;
                                }
                                try {
                                    if (peSts.CompTesting == PEtypes.TCompTesting.ctTS2_DEPENDENCY
                                            && Utils_Files.extractFileExtWithoutDot(Par.toString())
                                            .equalsIgnoreCase("ts2")) {
                                        // extract only the list of components following %-AFTER_BEAN lines
                                        for (LineCntr = 0; LineCntr < InclFile.count(); LineCntr++) {
                                            Matches = SimpleSyntax.matchLineWithInternSntx(InclFile.get(LineCntr),
                                                    "%-AFTER_BEAN:#S#", Str, Par, Par2, false, true);
                                            if (Matches) {
                                                if (Str.toString().startsWith("Init_")
                                                        && Str.charAt(Str.length() - 1 - 1) == '_'
                                                        && Str.charAt(Str.length() - 1) == '*') {
                                                    // expand Init_xxx_* to all its peripheral init variants
                                                    ISavedCompDescr descr = Config.getComponentDescription(SYSTEM.Copy(Str.toString(),
                                                            1, Str.length() - 2));
                                                    if (descr != null) {
                                                        PrphInitVrnts = descr.getPrphInitCompVariants();
                                                        if (PrphInitVrnts != null && PrphInitVrnts.count() > 0) {
                                                            Str.setLength(0);
                                                            Str.append(descr.getDeviceName());
                                                            Str.append('_');
                                                            Str.append(PrphInitVrnts.get(0));
                                                            for (ListInd = 1; ListInd < PrphInitVrnts.count(); ListInd++) {
                                                                InclFile.insert(LineCntr,
                                                                        descr.getDeviceName() + "_" + PrphInitVrnts.get(ListInd));
                                                                LineCntr++;
                                                            }
                                                        }
                                                    }
                                                }
                                                InclFile.put(LineCntr, Str.toString());
                                            } else {
                                                do {
                                                    InclFile.delete(LineCntr);
                                                } while (LineCntr < InclFile.count());
                                            }
                                        }
                                        InclFile.add("%exit^");
                                        FFileInfo.FLineEnd += InclFile.count();
                                        insertStringsToStrings(InclFile, FSource, lineNum + 1,
                                                SYSTEM.Copy("                ", 1, Width));
                                        break;
                                    }
                                    LineCntr = InclFile.count();
                                    if (LineCntr > 0) {
                                        // the %include line is replaced with a marker carrying the number of lines
                                        FSource.put(lineNum,
                                                new StringBuilder("%included ").append(String.valueOf(LineCntr))
                                                .append(" ").append(Par).toString());
                                        FFileInfo = new TFileInfo(peSts, FFileInfo, InLvl, numProcessedLines);
                                        FFileInfo.setFileName(Par.toString(), getScriptFileAge(Par.toString()));
                                        FFileInfo.FLineStart = lineNum + 1;
                                        FFileInfo.FRefLine = lineNum + 1;
                                        FFileInfo.FLineEnd = lineNum + LineCntr;
                                        if (PEDebug.isFSLdebug() && comp != null
                                                && peSts.CompTesting == PEtypes.TCompTesting.ctCHG && Par.toString()
                                                .equalsIgnoreCase(new StringBuilder("Beans\\")
                                                .append(comp.getCompType()).append("\\").append(comp.getCompType())
                                                .append("_Shared.chg").toString())) {
                                            DelphiSystem.Assert(!FInsideSharedCHG,
                                                    "processIfCommand: not FInsideSharedCHG");
                                            if (!FInsideSharedCHG) {
                                                FInsideSharedCHG = true;
                                                FFileInfo.FRemoveFlag_InsideSharedCHG = true;
                                            }
                                        }
                                        if (PEDebug.isCDEdebug()
                                                && (Utils_Files.extractFileExtWithoutDot(Par.toString())
                                                .equalsIgnoreCase("prg")
                                                || Utils_Files.extractFileExtWithoutDot(Par.toString())
                                                .equalsIgnoreCase("inc"))) {
                                            FFileInfo.definedSymbols = new HashMap<>();
                                            FFileInfo.FAcceptedSymbolPrefixes = new TStringList();
                                        }
                                        Ind = 1 + Line.indexOf("(");
                                        if (Ind > 0) {
                                            FFileInfo.paramLine = SYSTEM.Copy(Line, Ind, Line.length() - Ind + 1);
                                        }
                                        insertStringsToStrings(InclFile, FSource, lineNum + 1,
                                                SYSTEM.Copy("                ", 1, Width));
                                        defineParams(FFileInfo, Par2.toString(), false, 9);
                                    } else {
                                        FSource.put(lineNum,
                                                new StringBuilder("%-not included empty file ").append(Par)
                                                .toString());
                                    }
                                } finally {
                                    InclFile.Destroy();
                                }
                            } catch (EInvalidLicence licence) {
                                addScriptError(PEtypes.TErrorType.errERROR, false,
                                        new StringBuilder("There is not valid licence to open the file: ")
                                        .append(Par.toString()).toString());
                            }
                        }
                    } else if ("inclSUB".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            DoIt = false;
                            if (CmdRed < Line.length() && Line.charAt(CmdRed - 1) == '>') {
                                CmdRed++;
                                if (CmdRed + 1 < Line.length() && Line.charAt(CmdRed - 1) == '>'
                                        && Line.charAt(CmdRed + 1 - 1) == '>') {
                                    // %inclSUB>>> uses the current auto-indent level
                                    DoIt = true;
                                    if (FAutoIndent < 0) {
                                        criticalError("Auto-indent level current not specified, command %>>> was not used");
                                    }
                                    CmdRed += 2;
                                    Width = FAutoIndent * 2;
                                } else {
                                    SYSTEM_PLONGINT CmdRedRef53 = new SYSTEM_PLONGINT(CmdRed);
                                    String tmpStr144 = getParam(Line, CmdRedRef53, 7);
                                    CmdRed = CmdRedRef53.val;
                                    Strg.setLength(0);
                                    Strg.append(tmpStr144);
                                    macroLine(Strg);
                                    Width = SysUtils.StrToIntDef(Strg.toString(), 0);
                                }
                            } else {
                                Width = 1 + Line.indexOf(Macros.MACRO_CHAR_STR) - 1;
                            }
                            SYSTEM_PLONGINT CmdRedRef54 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr146 = getParam(Line, CmdRedRef54, 7);
                            CmdRed = CmdRedRef54.val;
                            Par.setLength(0);
                            Par.append(tmpStr146);
                            macroLine(Par);
                            if (Par.length() == 0 && CmdRed < Line.length() && Line.charAt(CmdRed - 1) == '~') {
                                SYSTEM_PLONGINT CmdRedRef55 = new SYSTEM_PLONGINT(CmdRed);
                                Success = getString(Line, Par, CmdRedRef55);
                                CmdRed = CmdRedRef55.val;
                                if (Success) {
                                    macroLine(Par);
                                } else {
                                    Par.setLength(0);
                                }
                            }
                            TSubRoutine SubR = fSubRoutines.findObject(Par.toString());
                            if (SubR == null) {
                                Par2.setLength(0);
                                Par2.append(fSubRoutines.convertToCaseSensitiveName(Par.toString()));
                                if (Par2.length() != 0) {
                                    SubR = fSubRoutines.findObject(Par2.toString());
                                    Utils_Console.logConsoleError_Internal(new StringBuilder("SUBROUTINE name should be case-sensitive: ")
                                            .append(Par).append("<>").append(Par2).toString());
                                }
                            }
                            if (SubR == null) {
                                criticalError(new StringBuilder("Unknown soubroutine: ").append(Par).toString());
                                break;
                            }
                            LineCntr = SubR.Content.count();
                            String tmpStr149 = "#" + Par + SYSTEM.Copy(Line, CmdRed, Line.length());
                            Par.setLength(0);
                            Par.append(tmpStr149);
                            if (DoIt) {
                                LineCntr++;
                                FSource.insert(lineNum + 1, "%>>>+");
                            }
                            FSource.put(lineNum,
                                    new StringBuilder(SYSTEM.Copy("                ", 1, Width))
                                    .append("%included ").append(String.valueOf(LineCntr)).append(" ")
                                    .append(Par).toString());
                            Par2.setLength(0);
                            Par2.append(stripParams(Par));
                            insertStringsToStrings(SubR.Content, FSource, lineNum + 1,
                                    SYSTEM.Copy("                ", 1, Width));
                            if (DoIt) {
                                if (!SysUtils.Trim(FSource.get(lineNum + 1)).startsWith("%--")) {
                                    if (PEDebug.isCDEdebug()) {
                                        addIntError_CDE("SUBROUTINE does not start with comment, may not work with %>>>");
                                    }
                                    FSource.insert(lineNum + 1, "%-");
                                    LineCntr++;
                                    FSource.put(lineNum,
                                            new StringBuilder(SYSTEM.Copy("                ", 1, Width))
                                            .append("%included ").append(String.valueOf(LineCntr)).append(" ")
                                            .append(Par).toString());
                                }
                                FSource.put(lineNum + 1, "%>>>-");
                            }
                            FilInf = new TFileInfo(peSts, FFileInfo, InLvl, numProcessedLines);
                            FilInf.setFileName(SubR.FileName.toString(), getScriptFileAge(SubR.FileName.toString()));
                            FilInf.fileNameForIncluded = Par.toString();
                            FilInf.FLineStart = lineNum + 1;
                            FilInf.FRefLine = lineNum + 1 - SubR.LineStart;
                            FilInf.FLineEnd = lineNum + LineCntr;
                            FilInf.FParamCount = SubR.ParamCount;
                            for (Ind = 1; Ind <= 16; Ind++) {
                                FilInf.paramNames[Ind] = SubR.paramNames[Ind];
                            }
                            FilInf.FNestedAtBeginning = InLvl;
                            FilInf.FMezeryAtBeginning = Width;
                            Ind = 1 + Line.indexOf("(");
                            if (Ind > 0) {
                                FilInf.paramLine = SYSTEM.Copy(Line, Ind, Line.length() - Ind + 1);
                            }
                            if (defineParams(FilInf, Par2.toString(), true, SubR.ParamCount) < SubR.ParamCount
                                    && PEDebug.isCDEdebug()) {
                                addIntError_CDE("Insufficient number of subroutine parameters.");
                            }
                            FFileInfo = FilInf;
                        }
                    } else if ("warning".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            if (CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == '!') {
                                DoIt = true;
                                CmdRed++;
                            } else {
                                DoIt = false;
                            }
                            Par.setLength(0);
                            Par.append(getParamLine(Line, CmdRed + 1));
                            Hidden = false;
                            if (!DoIt) {
                                SYSTEM_PBOOLEAN HiddenRef56 = new SYSTEM_PBOOLEAN(Hidden);
                                Enbld = warnhintEnabled(HiddenRef56);
                                Hidden = HiddenRef56.val;
                            } else {
                                Enbld = true;
                            }
                            if (Enbld) {
                                if (Hidden) {
                                    if (PEDebug.isCDEdebug()) {
                                        addScriptError(PEtypes.TErrorType.errWARN, false,
                                                "{{DEVELOPMENT}}  " + Par.toString());
                                    }
                                } else {
                                    addScriptError(PEtypes.TErrorType.errWARN, false, Par.toString());
                                }
                            }
                        }
                    } else if ("addbean".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            SYSTEM_PLONGINT CmdRedRef57 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr155 = getParam(Line, CmdRedRef57, 7);
                            CmdRed = CmdRedRef57.val;
                            Str.setLength(0);
                            Str.append(tmpStr155);
                            macroLine(Str);
                            if (Str.length() == 0) {
                                criticalError("Error in %addbean command (list name)");
                                return Result;
                            }
                            Par.setLength(0);
                            Par.append(getParamLine(Line, CmdRed + 1)); // Get the rest of the line's text
                            addToPrgListNoDupl(Str.toString(), Par.toString());
                        }
                    } else if ("appbean".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            SYSTEM_PLONGINT CmdRedRef58 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr158 = getParam(Line, CmdRedRef58, 7);
                            CmdRed = CmdRedRef58.val;
                            Str.setLength(0);
                            Str.append(tmpStr158);
                            macroLine(Str);
                            if (Str.length() == 0) {
                                criticalError("Error in %addbean command (list name)");
                                return Result;
                            }
                            Par.setLength(0);
                            Par.append(getParamLine(Line, CmdRed + 1)); // Get the rest of the line's text
                            addToPrgList(Str.toString(), Par.toString());
                        }
                    } else if ("PROJECT".contentEquals(Str)) {
                        Result = true;
                        sectionChange("");         // Close the previous section
                        if (F_MPP.Project != null) {
                            currentOutput = F_MPP.Project;
                            FOutputFileName.setLength(0);
                        } else {
                            if (PEDebug.isCDEdebug()) {
                                importantWarning_CDE("%PROJECT section not supported in this script");
                            }
                            currentOutput = F_MPP.Implment;
                            FOutputFileName.setLength(0);
                        }
                    } else if ("COMMENT".contentEquals(Str)) {
                        Result = true;
                        sectionChange("");         // Close the previous section
                        if (F_MPP.Comment != null) {
                            currentOutput = F_MPP.Comment;
                            FOutputFileName.setLength(0);
                        } else {
                            if (PEDebug.isCDEdebug()) {
                                importantWarning_CDE("%COMMENT section not supported in this script");
                            }
                            currentOutput = F_MPP.Implment;
                            FOutputFileName.setLength(0);
                        }
                    }
                    break;
                case 8:
                    if ("CODE_END".contentEquals(Str)) {
                        Result = true;
                        if (PEDebug.isFSLdebug()) {
                            if (FInSectionCode != InLvl) {
                                if (FInSectionCode == -1) {
                                    importantWarning_Internal("%CODE_BEGIN not found for %CODE_END");
                                } else {
                                    importantWarning_Internal("%CODE_??? sections mismatch");
                                }
                            }
                            FInSectionCode = -1;
                        }
                    } else if ("included".contentEquals(Str)) {
                        // marker of already inserted include or subroutine lines
                        Result = true;
                        Width = CmdRed - 10;
                        SYSTEM_PLONGINT CmdRedRef59 = new SYSTEM_PLONGINT(CmdRed);
                        String tmpStr161 = getParam(Line, CmdRedRef59, 1);          // the number of included lines
                        CmdRed = CmdRedRef59.val;
                        LineCntr = SysUtils.StrToInt(tmpStr161);
                        Par.setLength(0);
                        if (LvlDisabledText == 0L) {
                            Par.append(getParamLine(Line, CmdRed + 1));
                        } else {
                            Par.append(getParamLineWithMacros(Line, CmdRed + 1));
                        }
                        Par2.setLength(0);
                        Par2.append(stripParams(Par));
                        if (FFileInfo != null) {
                            FFileInfo.FLineEnd -= LineCntr;
                        }
                        FFileInfo = new TFileInfo(peSts, FFileInfo, InLvl, numProcessedLines);
                        FFileInfo.setFileName(Par.toString(), getScriptFileAge(Par.toString()));
                        FFileInfo.FLineStart = lineNum + 1;
                        FFileInfo.FRefLine = lineNum + 1;
                        FFileInfo.FLineEnd = lineNum + LineCntr;
                        if (PEDebug.isCDEdebug() && LvlDisabledText == 0L
                                && (Utils_Files.extractFileExtWithoutDot(Par.toString()).equalsIgnoreCase("prg")
                                || Utils_Files.extractFileExtWithoutDot(Par.toString()).equalsIgnoreCase("inc"))) {
                            FFileInfo.definedSymbols = new HashMap<>();
                            FFileInfo.FAcceptedSymbolPrefixes = new TStringList();
                        }
                        Ind = 1 + Line.indexOf("(");
                        if (Ind > 0) {
                            FFileInfo.paramLine = SYSTEM.Copy(Line, Ind, Line.length() - Ind + 1);
                        }
                        TSubRoutine SubR;
                        if (Par.charAt(0) == '#') {           // subroutine
                            SYSTEM.Delete(Par, 1, 1);
                            SubR = fSubRoutines.findObject(Par.toString());
                            if (SubR == null) {
                                Par3.setLength(0);
                                Par3.append(fSubRoutines.convertToCaseSensitiveName(Par.toString()));
                                if (Par3.length() != 0) {
                                    SubR = fSubRoutines.findObject(Par3.toString());
                                    Utils_Console.logConsole_Internal(new StringBuilder("SUBROUTINE name should be case-sensitive: ")
                                            .append(Par).append("<>").append(Par3).toString());
                                }
                            }
                            if (SubR != null) {
                                String fileName = SubR.FileName.toString();
                                FFileInfo.setFileName(fileName, getScriptFileAge(fileName));
                                FFileInfo.fileNameForIncluded = "#" + Par.toString();
                                FFileInfo.FMezeryAtBeginning = Width;
                                FFileInfo.FParamCount = SubR.ParamCount;
                                for (Ind = 1; Ind <= 16; Ind++) {
                                    FFileInfo.paramNames[Ind] = SubR.paramNames[Ind];
                                }
                                FFileInfo.FRefLine -= SubR.LineStart;
                            }
                        } else {
                            SubR = null;
                            if (LvlDisabledText == 0L) {
                                macroLine(Par2);
                            }
                        }
                        if (LvlDisabledText == 0L) {
                            if (SubR != null) {
                                defineParams(FFileInfo, Par2.toString(), true, SubR.ParamCount);
                            } else {
                                defineParams(FFileInfo, Par2.toString(), false, 9);
                            }
                        }
                    } else if ("endwhile".contentEquals(Str)) {
                        Result = true;
                        if (FWhileActual < 0) {
                            criticalError("%endwhile whithout while");
                            break;
                        }
                        tmpFLvlWhileCycleMask = FLvlWhileCycle & 1L;
                        if (tmpFLvlWhileCycleMask == 0L) {
                            criticalError("Incorrect nesting, %endwhile not expected here");
                            break;
                        }
                        FWhileCounter[FWhileActual]++;
                        Str.setLength(0);
                        Str.append(FWhileCondition[FWhileActual]);
                        CmdRed = 1;
                        if (LvlDisabledText != 0L) {
                            BoolVal = false;
                        } else {
                            SYSTEM_PLONGINT CmdRedRef60 = new SYSTEM_PLONGINT(CmdRed);
                            BoolVal = getBoolExpr(Str, CmdRedRef60, '\0', false);
                            CmdRed = CmdRedRef60.val;
                        }
                        if (BoolVal && FWhileCounter[FWhileActual] > 1048575) {
                            criticalError("%while cyclus too long, maximum number of cycles exceeded");
                            BoolVal = false;
                        }
                        if (BoolVal) {
                            // jump back to the %while line
                            lineNum = FWhileStartLine[FWhileActual];
                            FFileInfo.FRefLine = FWhileRefLines[FWhileActual];
                        } else {
                            decInLvl();
                            FWhileCondition[FWhileActual].setLength(0);
                            FWhileActual--;
                        }
                    }
                    break;
                case 9:
                    if ("INTERFACE".contentEquals(Str)) {
                        Result = true;
                        SYSTEM_PLONGINT CmdRedRef61 = new SYSTEM_PLONGINT(CmdRed);
                        String tmpStr169 = getParam(Line, CmdRedRef61, 3);          // the event name
                        CmdRed = CmdRedRef61.val;
                        Par.setLength(0);
                        Par.append(tmpStr169);
                        sectionChange(Par.toString());                 // Close the previous section
                        if (Par.length() == 0) {
                            if (F_MPP.Intrfc == null) {
                                if (PEDebug.isCDEdebug()) {
                                    importantWarning_CDE("%INTERFACE section not supported in this script");
                                }
                                currentOutput = F_MPP.Implment;
                                FOutputFileName.setLength(0);
                            } else {
                                currentOutput = F_MPP.Intrfc;
                                if (comp != null) {
                                    FOutputFileName.setLength(0);
                                    FOutputFileName.append(peSts.DestDrivDirectory);
                                    FOutputFileName.append(comp.getDestFileName(PEtypes.TExtType.extHEADER, true, false));
                                } else {
                                    FOutputFileName.setLength(0);
                                    FOutputFileName.append(peSts.DestDrivDirectory);
                                    FOutputFileName.append(FOwnerName);
                                    FOutputFileName.append('.');
                                    FOutputFileName.append(Config.getDestExt(peSts, PEtypes.TExtType.extHEADER));
                                }
                            }
                        } else if (comp == null) {
                            if ("Event".contentEquals(FOwnerName) && "end".contentEquals(Par) && F_MPP.IntrEnd != null) {
                                currentOutput = F_MPP.IntrEnd;
                                FOutputFileName.setLength(0);
                            } else {
                                criticalError(new StringBuilder("Unknown event name: \"").append(Par).append("\"")
                                        .toString());
                            }
                        } else {
                            currentOutput = comp.getEventCodePtr(Par.toString(), PEtypes.TEventCodeType.evcodeINTERFACE);
                            FOutputFileName.setLength(0);
                            if (currentOutput == null) {
                                if (LvlDisabledText == 0L) {
                                    criticalError(new StringBuilder("Unknown event: \"").append(Par).append("\"")
                                            .toString());
                                    currentOutput = F_MPP.Implment;
                                } else {
                                    currentOutput = FErrorOutput;
                                }
                            }
                        }
                    } else if ("ASSEMBLER".contentEquals(Str)) {
                        Result = true;
                        sectionChange("");         // Close the previous section
                        if (F_MPP.Asembler == null) {
                            if (PEDebug.isCDEdebug()) {
                                importantWarning_CDE("%ASSEMBLER section not supported in this script");
                            }
                            currentOutput = F_MPP.Implment;
                            FOutputFileName.setLength(0);
                        } else {
                            currentOutput = F_MPP.Asembler;
                            if (comp != null) {
                                FOutputFileName.setLength(0);
                                FOutputFileName.append(peSts.DestDrivDirectory);
                                FOutputFileName.append(comp.getDestFileName(PEtypes.TExtType.extASMBL, true, false));
                            } else {
                                FOutputFileName.setLength(0);
                                FOutputFileName.append(peSts.DestDrivDirectory);
                                FOutputFileName.append(FOwnerName);
                                FOutputFileName.append('.');
                                FOutputFileName.append(Config.getDestExt(peSts, PEtypes.TExtType.extASMBL));
                            }
                        }
                    } else if ("launchDLL".contentEquals(Str) || "launchExt".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            CmdRed = skipBlanks(Line, CmdRed);
                            if (CmdRed < Line.length() && Line.charAt(CmdRed - 1) == '"') {
                                SYSTEM_PLONGINT CmdRedRef62 = new SYSTEM_PLONGINT(CmdRed);
                                String tmpStr175 = getParam(Line, CmdRedRef62, 8);
                                CmdRed = CmdRedRef62.val;
                                Strg.setLength(0);
                                Strg.append(tmpStr175);
                                String tmpStr176 = SYSTEM.Copy(Strg.toString(), 2, Strg.length() - 2);
                                Strg.setLength(0);
                                Strg.append(tmpStr176);
                                if (CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == ',') {
                                    CmdRed++;
                                }
                                CmdRed = skipBlanks(Line, CmdRed);
                            } else {
                                Strg.setLength(0);
                            }
                            SYSTEM_PLONGINT CmdRedRef63 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr178 = getParam(Line, CmdRedRef63, 8);
                            CmdRed = CmdRedRef63.val;
                            Par.setLength(0);
                            Par.append(tmpStr178);
                            if (CmdRed < Line.length() && Line.charAt(CmdRed - 1) == ',') {
                                CmdRed++;
                            }
                            CmdRed = skipBlanks(Line, CmdRed);
                            SYSTEM_PLONGINT CmdRedRef64 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr180 = getParam(Line, CmdRedRef64, 8);
                            CmdRed = CmdRedRef64.val;
                            Par2.setLength(0);
                            Par2.append(tmpStr180);
                            if (CmdRed < Line.length() && Line.charAt(CmdRed - 1) == ',') {
                                CmdRed++;
                            }
                            if (Par.length() != 0 && Par2.length() != 0) {
                                Par3.setLength(0);
                                Par3.append(getParamLine(Line, CmdRed));   // the rest of line is the parameter
                                if ("launchDLL".contentEquals(Str) && SysUtils.ExtractFileExt(Par.toString()).length() == 0) {
                                    Par.append(".dll");
                                }
                                launchExtObject(Par.toString(), Par2.toString(), Par3.toString());
                            } else {
                                criticalError("Proper name not specified for DLL or function");
                            }
                        }
                    } else if ("errorBeep".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L || CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == '!') {
                            Insp.errorBeep(peSts);
                        }
                    } else if ("substring".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            try {
                                CmdRed = skipBlanks(Line, CmdRed);
                                SYSTEM_PLONGINT CmdRedRef65 = new SYSTEM_PLONGINT(CmdRed);
                                String tmpStr184 = getParam(Line, CmdRedRef65, 11);          // the name of the string
                                CmdRed = CmdRedRef65.val;
                                Str.setLength(0);
                                Str.append(tmpStr184);
                                if (CmdRed < Line.length() && Line.charAt(CmdRed - 1) == ',') {
                                    CmdRed++;
                                }
                                CmdRed = skipBlanks(Line, CmdRed);
                                SYSTEM_PLONGINT CmdRedRef66 = new SYSTEM_PLONGINT(CmdRed);
                                String tmpStr186 = getParam(Line, CmdRedRef66, 13);          // the beginning
                                CmdRed = CmdRedRef66.val;
                                Par.setLength(0);
                                Par.append(tmpStr186);
                                if (CmdRed < Line.length() && Line.charAt(CmdRed - 1) == ',') {
                                    CmdRed++;
                                }
                                CmdRed = skipBlanks(Line, CmdRed);
                                SYSTEM_PLONGINT CmdRedRef67 = new SYSTEM_PLONGINT(CmdRed);
                                String tmpStr188 = getParam(Line, CmdRedRef67, 13);          // the length
                                CmdRed = CmdRedRef67.val;
                                Par2.setLength(0);
                                Par2.append(tmpStr188);
                                macroLine(Str);
                                macroLine(Par);
                                macroLine(Par2);
                                Ind = SysUtils.StrToInt(Par.toString());
                                ListInd = SysUtils.StrToInt(Par2.toString());
                                makeSubstring(Str.toString(), Ind, ListInd);
                            } catch (Exception E) {
                                PEDebug.printStackTraceForDebug(E);
                                criticalError(new StringBuilder("Error during %substring: ")
                                        .append(E.getLocalizedMessage()).toString());
                            }
                        }
                    } else if ("EMBED_END".contentEquals(Str)) {
                        Result = true;
                        if (!F_MPP.EmbedCodeSupported) {
                            criticalError("%EMBED command is not supported for the type of driver");
                            break;
                        }
                        if (FInsideEmbed == null) {
                            criticalError("%EMBED_END without %EMBED_CODE");
                            break;
                        }
                        Ind = FInsideEmbed.count() - 1;
                        EF = (TExtraFile) FInsideEmbed.getObject(Ind);
                        InclFile = EF.Content;
                        if (currentOutput != InclFile) {
                            criticalError("Output section changed inside %EMBED before %EMBED_END");
                        }
                        currentOutput = FOutputBeforeEmbed;
                        ListInd = InclFile.count();
                        if (ListInd != 0) {
                            // the embedded code has to contain its identification
                            while (ListInd > 0) {
                                ListInd--;
                                if (1 + InclFile.get(ListInd).indexOf(FInsideEmbed.getName(Ind)) > 0) {
                                    ListInd = -1;
                                    break;
                                }
                            }
                            if (ListInd >= 0) {
                                criticalError(new StringBuilder("%EMBED identification: \"")
                                        .append(FInsideEmbed.getName(Ind))
                                        .append("\" was not found in the generated embed code").toString());
                            }
                            currentOutput.addStrings(InclFile);
                            EF.messageIfEmbed = getParamLine(Line, CmdRed);
                        } else {
                            FInsideEmbed.delete(Ind);
                            EF.Destroy();
                        }
                        FInsideEmbed = null;
                    } else if ("checkList".contentEquals(Str)) {
                        // %checkList(itemsList, resultList, caption, description[, hintsList][, AllowOnlyOne])
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            BooleanValue = false;
                            CmdRed = skipBlanks(Line, CmdRed);
                            if (CmdRed > Line.length() || Line.charAt(CmdRed - 1) != '(') {
                                criticalError("Error in parameter, left bracket ( not found");
                            }
                            CmdRed++;
                            SYSTEM_PLONGINT CmdRedRef68 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr192 = getParam(Line, CmdRedRef68, 8);
                            CmdRed = CmdRedRef68.val;
                            Par2.setLength(0);
                            Par2.append(SysUtils.Trim(tmpStr192));
                            if (CmdRed > Line.length() || Line.charAt(CmdRed - 1) != ',') {
                                criticalError("Error in parameter, comma not found");
                            }
                            CmdRed++;
                            SYSTEM_PLONGINT CmdRedRef69 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr195 = getParam(Line, CmdRedRef69, 8);
                            CmdRed = CmdRedRef69.val;
                            Strg.setLength(0);
                            Strg.append(SysUtils.Trim(tmpStr195));
                            if (CmdRed > Line.length() || Line.charAt(CmdRed - 1) != ',') {
                                criticalError("Error in parameter, comma not found");
                            }
                            CmdRed++;
                            SYSTEM_PLONGINT CmdRedRef70 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr198 = getParam(Line, CmdRedRef70, 8);
                            CmdRed = CmdRedRef70.val;
                            Str.setLength(0);
                            Str.append(SysUtils.Trim(tmpStr198));
                            if (CmdRed > Line.length() || Line.charAt(CmdRed - 1) != ',') {
                                criticalError("Error in parameter, comma not found");
                            }
                            CmdRed++;
                            SYSTEM_PLONGINT CmdRedRef71 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr201 = getParam(Line, CmdRedRef71, 8);
                            CmdRed = CmdRedRef71.val;
                            Par.setLength(0);
                            Par.append(SysUtils.Trim(tmpStr201));
                            if (CmdRed < Line.length() && Line.charAt(CmdRed - 1) == ',') {
                                CmdRed++;
                                SYSTEM_PLONGINT CmdRedRef72 = new SYSTEM_PLONGINT(CmdRed);
                                String tmpStr204 = getParam(Line, CmdRedRef72, 8);
                                CmdRed = CmdRedRef72.val;
                                Par3.setLength(0);
                                Par3.append(SysUtils.Trim(tmpStr204));
                                if (Par3.toString().equalsIgnoreCase("AllowOnlyOne")) {
                                    BooleanValue = true;
                                    Par3.setLength(0);
                                }
                            }
                            if (CmdRed < Line.length() && Line.charAt(CmdRed - 1) == ',') {
                                CmdRed++;
                                SYSTEM_PLONGINT CmdRedRef73 = new SYSTEM_PLONGINT(CmdRed);
                                String tmpStr207 = getParam(Line, CmdRedRef73, 8);
                                CmdRed = CmdRedRef73.val;
                                Par4.setLength(0);
                                Par4.append(SysUtils.Trim(tmpStr207));
                                if (Par4.toString().equalsIgnoreCase("AllowOnlyOne")) {
                                    BooleanValue = true;
                                } else if (Par3.length() == 0) {
                                    Par3.setLength(0);
                                    Par3.append(Par4);
                                }
                            }
                            if (CmdRed > Line.length() || Line.charAt(CmdRed - 1) != ')') {
                                criticalError("Error in parameter, ) not found");
                            }
                            TListInfo par2List = findList_Read(Par2.toString());
                            if (par2List == null) {
                                criticalError(new StringBuilder("List not found: ").append(Par2).toString());
                                break;
                            }
                            TStringList Hints = null;
                            DefList = par2List.getListInStrings();
                            if (Par3.length() != 0) {
                                TListInfo par3List = findList_Read(Par3.toString());
                                if (par3List == null) {
                                    criticalError(new StringBuilder("List (hints) not found: ")
                                            .append(Par3).toString());
                                } else {
                                    Hints = par3List.getListInStrings();
                                    if (Hints.count() != DefList.count()) {
                                        criticalError("Number of hint in the list does not match with items list");
                                        SysUtils.DestroyNotNil(Hints);
                                        Hints = null;
                                    }
                                }
                            }
                            try {
                                TListInfo strgList = findList_Read(Strg.toString());
                                if (strgList != null) {
                                    // the result list holds the default checked values
                                    if (_findList_Read(Strg.toString(), FUsrDefines) == null) {
                                        criticalError(new StringBuilder("List \"").append(Strg)
                                                .append("\" is not defined by the current script").toString());
                                        return Result;
                                    }
                                    InclFile = strgList.getListInStrings();
                                    FUsrDefines.delList(Strg.toString());
                                    Ind = InclFile.count();
                                    while (Ind > 0) {
                                        Ind--;
                                        if (DefList.indexOf(InclFile.get(Ind)) < 0) {
                                            criticalError(new StringBuilder("Default checked  value \"")
                                                    .append(InclFile.get(Ind)).append("\" is not in the base list")
                                                    .toString());
                                            InclFile.delete(Ind);
                                        }
                                    }
                                } else {
                                    InclFile = new TStringList();
                                    InclFile.assign(DefList);
                                }
                                if (!Config.CnfCheckListDisabled) {
                                    EclipseUIintfc.ecl_checkList(peSts, Str.toString(), Par.toString(), DefList,
                                            InclFile, Hints, 1, BooleanValue);
                                }
                                if (!FUsrDefines.addList(Strg.toString(),
                                        new TListInfo(Macros.TListType.ltSTRINGLIST, InclFile))) {
                                    DelphiSystem.Assert(false);
                                }
                            } finally {
                                if (Hints != null) {
                                    Hints.Destroy();
                                }
                                if (DefList != null) {
                                    DefList.Destroy();
                                }
                            }
                        }
                    }
                    break;
                case 10:
                    if ("CODE_BEGIN".contentEquals(Str)) {
                        Result = true;
                        if (PEDebug.isFSLdebug()) {
                            FMethodCodeBegin = true;
                            if (FInSectionCode >= 0) {
                                importantWarning_Internal("%CODE_??? sections mismatch");
                            }
                            FInSectionCode = InLvl;
                        }
                    } else if ("define_prj".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            DoIt = CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == '!';
                            if (DoIt) {
                                CmdRed++;
                            }
                            SYSTEM_PLONGINT CmdRedRef77 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr215 = getParam(Line, CmdRedRef77, 7);
                            CmdRed = CmdRedRef77.val;
                            Str.setLength(0);
                            Str.append(tmpStr215);
                            macroLine(Str);
                            if (Str.length() == 0) {
                                criticalError("Error in %define_prj command");
                                return Result;
                            }
                            Par.setLength(0);
                            Par.append(getParamLine(Line, CmdRed + 1));
                            if (!canDefineGlobalSymbols()) {
                                Map<String, Boolean> wasDefinedSymbol = null;
                                if (PEDebug.isCDEdebug() && FFileInfo != null) {
                                    wasDefinedSymbol = FFileInfo.definedSymbols;
                                    FFileInfo.definedSymbols = null;
                                }
                                addDefine(FUsrDefines, Str.toString(), Par.toString(), DoIt);
                                if (PEDebug.isCDEdebug() && FFileInfo != null) {
                                    FFileInfo.definedSymbols = wasDefinedSymbol;
                                }
                            } else {
                                if (PEDebug.isFSLdebug()) {
                                    checkAllowedGlobalSymbol(Str.toString());
                                    if (peSts.CompTesting == PEtypes.TCompTesting.ctTST && !DoIt) {
                                        criticalError_Internal("%define_prj! in main.tst should be used with !");
                                    }
                                }
                                addDefine(FAppDefines, Str.toString(), Par.toString(), DoIt);
                            }
                        } else if (PEDebug.isFSLdebug() && canDefineGlobalSymbols()) {
                            if (CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == '!') {
                                CmdRed++;
                            }
                            SYSTEM_PLONGINT CmdRedRef78 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr219 = getParam(Line, CmdRedRef78, 7);
                            CmdRed = CmdRedRef78.val;
                            Str.setLength(0);
                            Str.append(tmpStr219);
                            if (1 + Str.indexOf(Macros.MACRO_CHAR_STR) <= 0) {
                                checkAllowedGlobalSymbol(Str.toString());
                            }
                        }
                    } else if ("SUBROUTINE".contentEquals(Str)) {
                        Result = true;
                        if (PEDebug.isCDEdebug() && DefineSubRoutine != null) {
                            addIntError_CDE("Subroutine definition inside %SUBROUTINE");
                            return Result;
                        }
                        SYSTEM_PLONGINT CmdRedRef79 = new SYSTEM_PLONGINT(CmdRed);
                        String tmpStr222 = getParam(Line, CmdRedRef79, 3);          // the subroutine name
                        CmdRed = CmdRedRef79.val;
                        Str.setLength(0);
                        Str.append(tmpStr222);
                        DefineSubRoutine = fSubRoutines.findObject(Str.toString());
                        if (DefineSubRoutine == null) {
                            Par2.setLength(0);
                            Par2.append(fSubRoutines.convertToCaseSensitiveName(Str.toString()));
                            if (Par2.length() != 0) {
                                DefineSubRoutine = fSubRoutines.findObject(Par2.toString());
                                Utils_Console.logConsole_Internal(new StringBuilder("SUBROUTINE name should be case-sensitive: ")
                                        .append(Str).append("<>").append(Par2).toString());
                            }
                        }
                        if (DefineSubRoutine != null) {
                            DefineSubRoutine.FRedefLine = 0;
                            break;
                        }
                        DefineSubRoutine = new TSubRoutine();
                        DefineSubRoutine.FRedefLine = -1;
                        if (FFileInfo != null) {
                            DefineSubRoutine.FileName.setLength(0);
                            DefineSubRoutine.FileName.append(FFileInfo.fileName);
                            DefineSubRoutine.LineStart = lineNum - FFileInfo.FRefLine + 1;
                        }
                        fSubRoutines.addObject(Str.toString(), DefineSubRoutine);
                        CmdRed = skipBlanks(Line, CmdRed);
                        if (CmdRed < Line.length() && Line.charAt(CmdRed - 1) == '(') {    // the list of parameters
                            CmdRed++;
                            Ind = 1;
                            do {
                                CmdRed = skipBlanks(Line, CmdRed);
                                SYSTEM_PLONGINT CmdRedRef80 = new SYSTEM_PLONGINT(CmdRed);
                                DefineSubRoutine.paramNames[Ind] = getParam(Line, CmdRedRef80, 3);
                                CmdRed = CmdRedRef80.val;
                                Ind++;
                                CmdRed = skipBlanks(Line, CmdRed);
                                if (CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == ')') {
                                    break;
                                }
                                if (CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == ',') {
                                    CmdRed++;
                                }
                            } while (CmdRed < Line.length() && Ind <= 16);
                            DefineSubRoutine.ParamCount = Ind - 1;
                            if (CmdRed > Line.length() || Line.charAt(CmdRed - 1) != ')') {
                                criticalError("Error in parameters, ) not found");
                            }
                        }
                    } else if ("EMBED_CODE".contentEquals(Str)) {
                        Result = true;
                        if (CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == '!') {
                            EAU = true;            // embed always update
                            CmdRed++;
                        } else {
                            EAU = false;
                        }
                        DoIt = CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == '+';
                        if (DoIt) {
                            CmdRed++;
                        }
                        if (!F_MPP.EmbedCodeSupported) {
                            criticalError("%EMBED command is not supported for the type of driver");
                            break;
                        }
                        if (FInsideEmbed != null) {
                            criticalError("Nested %EMBED_CODE");
                            break;
                        }
                        FInsideEmbed = null;
                        if (currentOutput != F_MPP.Implment) {
                            Ind = findExtraFile(FOutputFileName.toString());
                            if (Ind < 0) {
                                criticalError("%IMPLEMENTATION/%USER_MODULE section is not selected");
                            } else {
                                EF = (TExtraFile) F_MPP.ExtraFiles.getObject(Ind);
                                if (EF.extraFileType != TExtraFile.TExtraFileType.extraUSER_MODULE) {
                                    criticalError("%USER_MODULE section is not selected");
                                } else {
                                    if (EF.EmbedCode == null) {
                                        EF.EmbedCode = new TStringList();
                                    }
                                    FInsideEmbed = EF.EmbedCode;
                                }
                            }
                        } else {
                            FInsideEmbed = F_MPP.EmbedCode;
                        }
                        if (FInsideEmbed != null) {
                            CmdRed = skipBlanks(Line, CmdRed);
                            Str.setLength(0);
                            Str.append(SYSTEM.Copy(Line, CmdRed, Line.length()));
                            macroLine(Str);
                            if (LvlDisabledText != 0L && Str.length() == 0) {
                                // unique temporary identification for disabled text
                                do {
                                    Str.setLength(0);
                                    Str.append("EC_TMP_");
                                    Str.append(SysUtilsReplacement.formatDateTime_JavaFormat("mmssSSS",
                                            SysUtilsReplacement.now()));
                                } while (FInsideEmbed.indexOfName(Str.toString()) >= 0);
                            }
                            if (Str.length() == 0 || 1 + Str.indexOf("=") > 0) {
                                criticalError("Invalid %EMBED_CODE identification");
                                FInsideEmbed = null;
                                break;
                            }
                            if (FInsideEmbed.indexOfName(Str.toString()) >= 0) {
                                criticalError("Duplicated %EMBED_CODE identification");
                                FInsideEmbed = null;
                                break;
                            }
                            FOutputBeforeEmbed = currentOutput;
                            if (DoIt) {
                                EF = new TExtraFile(TExtraFile.TExtraFileType.extraEMBED_PRIOR_TO);
                            } else {
                                EF = new TExtraFile(TExtraFile.TExtraFileType.extraEMBED_AFTER);
                            }
                            EF.embedAlwaysUpdate = EAU;
                            currentOutput = EF.Content;
                            FInsideEmbed.addObject(Str + "=" + String.valueOf(FOutputBeforeEmbed.count()), EF);
                        }
                    }
                    break;
                case 11:
                    if ("USER_MODULE".contentEquals(Str)) {
                        Result = true;
                        if (F_MPP.ExtraFiles != null && UserModules_Allowed) {
                            Str.setLength(0);
                            DoIt = CmdRed < Line.length() && Line.charAt(CmdRed - 1) == '!';
                            TExtraFile.TExtraFileType ExtraFileType;
                            if (DoIt) {
                                CmdRed++;
                                ExtraFileType = TExtraFile.TExtraFileType.extraGEN_USER_MODULE;
                                CmdRed = skipBlanks(Line, CmdRed);
                                if (CmdRed < Line.length() && SYSTEM.TestBit(Macros.CHARS_APOSTROPHES_EXTENDED,
                                        Line.charAt(CmdRed - 1), 256)) {
                                    SYSTEM_PLONGINT CmdRedRef228 = new SYSTEM_PLONGINT(CmdRed);
                                    getString(Line, Str, CmdRedRef228);
                                    CmdRed = CmdRedRef228.val;
                                }
                            } else {
                                ExtraFileType = TExtraFile.TExtraFileType.extraUSER_MODULE;
                            }
                            CmdRed = skipBlanks(Line, CmdRed);
                            Par.setLength(0);
                            Par.append(getParamLine(Line, CmdRed));
                            fixSlashesInPath(Par);
                            String tmpStr230 = Utils_Files.expandRelDir(peSts.DestEvntDirectory.toString(),
                                    SysUtilsReplacement.extractFilePath(Par.toString()), false)
                                    + SysUtils.ExtractFileName(Par.toString());
                            Par.setLength(0);
                            Par.append(tmpStr230);
                            Ind = findExtraFile(Par.toString());
                            if (Ind < 0) {
                                EF = new TExtraFile(ExtraFileType);
                                Ind = F_MPP.ExtraFiles.addObject(Par.toString(), EF);
                            } else {
                                EF = (TExtraFile) F_MPP.ExtraFiles.getObject(Ind);
                                if (EF.extraFileType != ExtraFileType) {
                                    criticalError(new StringBuilder("Extra file type mismatch ")
                                            .append(EF.extraFileType.toString()).append("/")
                                            .append(ExtraFileType.toString()).toString());
                                }
                            }
                            currentOutput = EF.Content;
                            FOutputFileName.setLength(0);
                            FOutputFileName.append(F_MPP.ExtraFiles.get(Ind));
                        } else if (PEDebug.isCDEdebug()) {
                            addIntError_CDE("Command %USER_MODULE not supported in this macro-source file");
                        }
                    } else if ("define_bean".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            DoIt = CmdRed < Line.length() && Line.charAt(CmdRed - 1) == '!';
                            if (DoIt) {
                                CmdRed++;
                            }
                            SYSTEM_PLONGINT CmdRedRef81 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr233 = getParam(Line, CmdRedRef81, 7);
                            CmdRed = CmdRedRef81.val;
                            Str.setLength(0);
                            Str.append(tmpStr233);
                            macroLine(Str);
                            if (Str.length() == 0) {
                                criticalError("Error in %define command");
                                return Result;
                            }
                            Par.setLength(0);
                            Par.append(getParamLine(Line, CmdRed + 1)); // Get the rest of the line's text
                            addDefine(PrgDefines, Str.toString(), Par.toString(), DoIt);
                        }
                    } else if ("define_list".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            SYSTEM_PLONGINT CmdRedRef82 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr236 = getParam(Line, CmdRedRef82, 7);
                            CmdRed = CmdRedRef82.val;
                            Str.setLength(0);
                            Str.append(tmpStr236);
                            if (Str.length() == 0 && CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == '}') {
                                // the closing }, optionally followed by "sorted"
                                CmdRed++;
                                CmdRed++;
                                CmdRed = skipBlanks(Line, CmdRed);
                                if (FDefineList != null) {
                                    if (SYSTEM.Copy(Line, CmdRed - 1, 6).equals("sorted")) {
                                        FDefineList.setSorted(true);
                                    }
                                    if (currentOutput != FDefineList) {
                                        criticalError("Section was changed inside %define_list");
                                    } else {
                                        currentOutput = FWasOutputBeforeDefineList;
                                    }
                                    FDefineList = null;
                                } else {
                                    criticalError("Not inside %define_list");
                                }
                                break;
                            }
                            if (FDefineList != null) {
                                criticalError("Inside %define_list definition");
                                return Result;
                            }
                            CmdRed = skipBlanks(Line, CmdRed);
                            macroLine(Str);
                            if (Str.length() == 0) {
                                criticalError("Error in %define_list command, name of the list not specified");
                                return Result;
                            }
                            if (_findList(Str.toString(), FUsrDefines) != null) {
                                criticalError("List cannot be redefined ");
                                break;
                            }
                            if (CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == '{') {
                                CmdRed++;
                                CmdRed = skipBlanks(Line, CmdRed);
                                if (CmdRed <= Line.length()) {
                                    criticalError("Characters after \"{\"");
                                }
                            } else {
                                // %include of a file or a copy of another list
                                SYSTEM_PLONGINT CmdRedRef83 = new SYSTEM_PLONGINT(CmdRed);
                                String tmpStr238 = getParam(Line, CmdRedRef83, 7);
                                CmdRed = CmdRedRef83.val;
                                Par2.setLength(0);
                                Par2.append(tmpStr238);
                                if ("%include".contentEquals(Par2)) {
                                    CmdRed = skipBlanks(Line, CmdRed);
                                    SYSTEM_PLONGINT CmdRedRef84 = new SYSTEM_PLONGINT(CmdRed);
                                    String tmpStr240 = getParam(Line, CmdRedRef84, 8);
                                    CmdRed = CmdRedRef84.val;
                                    Par2.setLength(0);
                                    Par2.append(tmpStr240);
                                    macroLine(Par2);
                                    fixSlashesInPath(Par2);
                                    FDefineList = getDriverContent(SysUtils.Trim(Par2.toString()));
                                    if (FDefineList == null) {
                                        criticalError(new StringBuilder("Include file not found: ")
                                                .append(Par2).toString());
                                    } else if (!FUsrDefines.addList(Str.toString(),
                                            new TListInfo(Macros.TListType.ltSTRINGLIST, FDefineList))) {
                                        DelphiSystem.Assert(false);
                                    }
                                    FDefineList = null;
                                    return Result;
                                }
                                TListInfo li = findList(Par2.toString());
                                if (li != null) {
                                    if (!FUsrDefines.addList(Str.toString(), new TListInfo(li))) {
                                        DelphiSystem.Assert(false);
                                    }
                                    return Result;
                                }
                                criticalError(new StringBuilder("\"{\" not found and list \"").append(Par2)
                                        .append("\" not defined").toString());
                            }
                            // the following lines up to } are collected into the list
                            FDefineList = new TStringList();
                            if (!FUsrDefines.addList(Str.toString(),
                                    new TListInfo(Macros.TListType.ltSTRINGLIST, FDefineList))) {
                                assert false;
                            }
                            FWasOutputBeforeDefineList = currentOutput;
                            currentOutput = FDefineList;
                        }
                    } else if ("ALL_SYMBOLS".contentEquals(Str)) {
                        Result = true;
                        if (PEDebug.isCDEdebug()) {
                            // debug listing of all symbols and lists to the current output
                            int curOutLinesStart = currentOutput.count();
                            currentOutput.append("");
                            currentOutput.append("{{DEVELOPMENT}} --------(((DEBUGINFO)))--------{{DEVELOPMENT}} ");
                            currentOutput.append("");
                            currentOutput.append(" DRIVER SYMBOLS (alphabet order)");
                            currentOutput.append("-------------------------------");
                            TStringsEnumerator le = FUsrDefines.getAllSymbolsSorted().getEnumerator();
                            while (le.moveNext()) {
                                Str.setLength(0);
                                Str.append(le.getCurrent());
                                Str.append('=');
                                Str.append(FUsrDefines.getSymbolValueForDisplay(le.getCurrent()));
                                currentOutput.append(Str.toString());
                            }
                            le = FUsrDefines.getAllListNamesSorted().getEnumerator();
                            while (le.moveNext()) {
                                Str.setLength(0);
                                Str.append(le.getCurrent());
                                Str.append('=');
                                Str.append(FUsrDefines.getList(le.getCurrent()).getListInString(false, '[', ']', '|'));
                                currentOutput.append(Str.toString());
                            }
                            if (PrgDefines != null) {
                                currentOutput.append("");
                                currentOutput.append(" LOCAL SYMBOLS (alphabet order)");
                                currentOutput.append("-------------------------------");
                                le = PrgDefines.getAllSymbolsSorted().getEnumerator();
                                while (le.moveNext()) {
                                    Str.setLength(0);
                                    Str.append(le.getCurrent());
                                    Str.append('=');
                                    Str.append(PrgDefines.getSymbolValueForDisplay(le.getCurrent()));
                                    currentOutput.append(Str.toString());
                                }
                                le = PrgDefines.getAllListNamesSorted().getEnumerator();
                                while (le.moveNext()) {
                                    Str.setLength(0);
                                    Str.append(le.getCurrent());
                                    Str.append('=');
                                    Str.append(PrgDefines.getList(le.getCurrent()).getListInString(false, '[', ']', '|'));
                                    currentOutput.append(Str.toString());
                                }
                            }
                            if (PrgDefines != null && PrgDefines.deprecatedDefines != null) {
                                TStringList allSymbolsSorted = PrgDefines.deprecatedDefines.getAllSymbolsSorted();
                                if (allSymbolsSorted.count() > 0) {
                                    currentOutput.append("");
                                    currentOutput.append(" DEPRECATED LOCAL SYMBOLS (alphabet order)");
                                    currentOutput.append("------------------------------------------");
                                    le = allSymbolsSorted.getEnumerator();
                                    while (le.moveNext()) {
                                        currentOutput.append(String.valueOf(le.getCurrent()) + "="
                                                + PrgDefines.deprecatedDefines.getSymbolValueForDisplay(le.getCurrent()));
                                    }
                                    currentOutput.append("");
                                }
                            }
                            currentOutput.append("");
                            currentOutput.append("GLOBAL SYMBOLS (alphabet order)");
                            currentOutput.append("-------------------------------");
                            le = FAppDefines.getAllSymbolsSorted().getEnumerator();
                            while (le.moveNext()) {
                                Str.setLength(0);
                                Str.append(le.getCurrent());
                                Str.append('=');
                                Str.append(FAppDefines.getSymbolValueForDisplay(le.getCurrent()));
                                currentOutput.append(Str.toString());
                            }
                            if (FAppDefines.deprecatedDefines != null) {
                                TStringList allSymbolsSorted = FAppDefines.deprecatedDefines.getAllSymbolsSorted();
                                if (allSymbolsSorted.count() > 0) {
                                    currentOutput.append("");
                                    currentOutput.append(" DEPRECATED GLOBAL SYMBOLS (alphabet order)");
                                    currentOutput.append("-------------------------------------------");
                                    le = allSymbolsSorted.getEnumerator();
                                    while (le.moveNext()) {
                                        Str.setLength(0);
                                        Str.append(le.getCurrent());
                                        Str.append('=');
                                        Str.append(FAppDefines.deprecatedDefines.getSymbolValueForDisplay(le.getCurrent()));
                                        currentOutput.append(Str.toString());
                                    }
                                }
                            }
                            currentOutput.append("");
                            currentOutput.append(" GLOBAL LISTS (alphabet order)");
                            currentOutput.append("-------------------------------------------");
                            le = FAppDefines.getAllListNamesSorted().getEnumerator();
                            while (le.moveNext()) {
                                Str.setLength(0);
                                Str.append(le.getCurrent());
                                Str.append('=');
                                Str.append(FAppDefines.getList(le.getCurrent()).getListInString(false, '[', ']', '|'));
                                currentOutput.append(Str.toString());
                            }
                            currentOutput.append("");
                            currentOutput.append("{{DEVELOPMENT}} --------(((DEBUGINFO)))--------.{{DEVELOPMENT}} ");
                            currentOutput.append("");
                            peSts.MP_TotalLines += currentOutput.count() - curOutLinesStart;
                            FGeneratedLines += currentOutput.count() - curOutLinesStart;
                        }
                    }
                    break;
                case 12:
                    if ("REG_INIT_END".contentEquals(Str)) {
                        insideRegInitSection = false;
                        Result = true;
                    } else if ("TEXTHELPFILE".contentEquals(Str)) {
                        Result = true;
                        if (PEDebug.isCDEdebug()) {
                            criticalError_Development("%TEXTHELPFILE no more supported");
                        }
                        SYSTEM_PLONGINT CmdRedRef86 = new SYSTEM_PLONGINT(CmdRed);
                        String tmpStr265 = getParam(Line, CmdRedRef86, 3);          // the event name
                        CmdRed = CmdRedRef86.val;
                        Par.setLength(0);
                        Par.append(tmpStr265);
                        sectionChange(Par.toString());                 // Close the previous section
                        if (Debug != null) {
                            currentOutput = Debug;
                        } else {
                            currentOutput = FErrorOutput;
                        }
                        FOutputFileName.setLength(0);
                        if (Par.length() != 0 && comp == null
                                && (!"Event".contentEquals(FOwnerName) || !"end".contentEquals(Par))) {
                            criticalError(new StringBuilder("Unknown event name: \"").append(Par).append("\"")
                                    .toString());
                        }
                    }
                    break;
                case 14:
                    if ("IMPLEMENTATION".contentEquals(Str)) {
                        Result = true;
                        SYSTEM_PLONGINT CmdRedRef87 = new SYSTEM_PLONGINT(CmdRed);
                        String tmpStr267 = getParam(Line, CmdRedRef87, 3);          // the event name
                        CmdRed = CmdRedRef87.val;
                        Par.setLength(0);
                        Par.append(tmpStr267);
                        sectionChange(Par.toString());                 // Close the previous section
                        if (Par.length() == 0) {
                            currentOutput = F_MPP.Implment;
                            if (comp != null) {
                                FOutputFileName.setLength(0);
                                FOutputFileName.append(peSts.DestDrivDirectory);
                                FOutputFileName.append(comp.getDestFileName(PEtypes.TExtType.extCODE, true, false));
                            } else {
                                FOutputFileName.setLength(0);
                                FOutputFileName.append(peSts.DestDrivDirectory);
                                FOutputFileName.append(FOwnerName);
                                FOutputFileName.append('.');
                                FOutputFileName.append(Config.getDestExt(peSts, PEtypes.TExtType.extCODE));
                            }
                        } else if (comp == null) {
                            if ("Event".contentEquals(FOwnerName) && "end".contentEquals(Par) && F_MPP.ImplEnd != null) {
                                currentOutput = F_MPP.ImplEnd;
                                if (comp != null) {
                                    FOutputFileName.setLength(0);
                                    FOutputFileName.append(peSts.DestDrivDirectory);
                                    FOutputFileName.append(comp.getDestFileName(PEtypes.TExtType.extCODE, true, false));
                                } else {
                                    FOutputFileName.setLength(0);
                                    FOutputFileName.append(peSts.DestDrivDirectory);
                                    FOutputFileName.append(FOwnerName);
                                    FOutputFileName.append('.');
                                    FOutputFileName.append(Config.getDestExt(peSts, PEtypes.TExtType.extCODE));
                                }
                            } else {
                                criticalError(new StringBuilder("Unknown event name: \"").append(Par).append("\"")
                                        .toString());
                            }
                        } else {
                            currentOutput = comp.getEventCodePtr(Par.toString(), PEtypes.TEventCodeType.evcodeIMPLEMENT);
                            FOutputFileName.setLength(0);
                            if (currentOutput == null) {
                                if (LvlDisabledText == 0L) {
                                    criticalError(new StringBuilder("Unknown event: \"").append(Par).append("\"")
                                            .toString());
                                    currentOutput = F_MPP.Implment;
                                } else {
                                    currentOutput = FErrorOutput;
                                }
                            }
                        }
                    } else if ("createFileLink".contentEquals(Str)) {
                        // %createFileLink(sourceFile, projectFile)
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            CmdRed = skipBlanks(Line, CmdRed);
                            if (CmdRed < Line.length() && Line.charAt(CmdRed - 1) == '(') {
                                CmdRed++;
                                CmdRed = skipBlanks(Line, CmdRed);
                                Par.setLength(0);
                                SYSTEM_PLONGINT CmdRedRef = new SYSTEM_PLONGINT(CmdRed);
                                Par.append(getParam(Line, CmdRedRef, 520));
                                CmdRed = CmdRedRef.val;
                                if (CmdRed < Line.length() && Line.charAt(CmdRed - 1) == ',') {
                                    CmdRed++;
                                    CmdRed = skipBlanks(Line, CmdRed);
                                    Par2.setLength(0);
                                    CmdRedRef.val = CmdRed;
                                    Par2.append(getParam(Line, CmdRedRef, 520));
                                    CmdRed = CmdRedRef.val;
                                    if (CmdRed > Line.length() || Line.charAt(CmdRed - 1) != ')') {
                                        criticalError("Right bracket not found after %createFileLink command");
                                    }
                                    macroLine(Par);
                                    macroLine(Par2);
                                    if (!Par2.toString().startsWith(peSts.ProjectDirectory.toString())) {
                                        Par2.insert(0, peSts.ProjectDirectory.toString());
                                    }
                                    if (!Idea2Text.prjFileExists(peSts, Par.toString())) {
                                        addScriptError(PEtypes.TErrorType.errERROR, PEDebug.isCDEdebug(),
                                                "Source file not found: " + Par.toString());
                                    } else {
                                        int index = F_MPP.ExtraFiles.indexOf(Par2.toString());
                                        if (index >= 0) {
                                            EF = (TExtraFile) F_MPP.ExtraFiles.getObject(index);
                                            if (EF.extraFileType != TExtraFile.TExtraFileType.extraLINKED_FILE) {
                                                addScriptError(PEtypes.TErrorType.errERROR, PEDebug.isCDEdebug(),
                                                        new StringBuilder("Duplicated file name: ").append(Par2.toString())
                                                        .append(", file type does not match: ")
                                                        .append(EF.extraFileType.toString()).append("/")
                                                        .append(TExtraFile.TExtraFileType.extraLINKED_FILE.toString())
                                                        .toString());
                                            } else if (!Par.toString().equalsIgnoreCase(EF.linkOfFile)) {
                                                addScriptError(PEtypes.TErrorType.errERROR, PEDebug.isCDEdebug(),
                                                        "Linked file aready specified, source file does not match: "
                                                        + Par2.toString());
                                            }
                                        } else {
                                            EF = new TExtraFile(TExtraFile.TExtraFileType.extraLINKED_FILE);
                                            EF.tempFilePath = null;
                                            EF.copiedFromDir = null;
                                            EF.linkOfFile = Par.toString();
                                            F_MPP.ExtraFiles.addObject(Par2.toString(), EF);
                                        }
                                    }
                                } else {
                                    criticalError("Comma not found after %createFileLink parameter");
                                }
                            } else {
                                criticalError("Left bracket not found after %createFileLink command");
                            }
                        }
                    } else if ("INITIALIZATION".contentEquals(Str)) {
                        Result = true;
                        SYSTEM_PLONGINT CmdRedRef88 = new SYSTEM_PLONGINT(CmdRed);
                        String tmpStr273 = getParam(Line, CmdRedRef88, 2);          // subcommand
                        CmdRed = CmdRedRef88.val;
                        Par.setLength(0);
                        Par.append(tmpStr273);
                        if ("CATEGORY".contentEquals(Par)) {
                            if (LvlDisabledText == 0L) {
                                SYSTEM_PLONGINT CmdRedRef89 = new SYSTEM_PLONGINT(CmdRed);
                                String tmpStr275 = getParam(Line, CmdRedRef89, 1);          // the category ID 1..16
                                CmdRed = CmdRedRef89.val;
                                Par.setLength(0);
                                Par.append(tmpStr275);
                                Ind = SysUtils.StrToIntDef(Par.toString(), -1);
                                if (Ind >= 1 && Ind <= 16) {
                                    if (comp != null && peSts.CompTesting == PEtypes.TCompTesting.ctTST
                                            && comp instanceof TCpu) {
                                        if (((TCpu) comp).InitSeqCategories[Ind - 1] != null) {
                                            criticalError("Duplicated initialization category");
                                            return Result;
                                        }
                                        SYSTEM_PLONGINT CmdRedRef90 = new SYSTEM_PLONGINT(CmdRed);
                                        Success = getStringEx(Line, Str, CmdRedRef90, "initialization category name");
                                        CmdRed = CmdRedRef90.val;
                                        if (!Success) {
                                            criticalError("Invalid initialization category name");
                                            return Result;
                                        }
                                        ((TCpu) comp).InitSeqCategories[Ind - 1] = new TInitSeqCategory();
                                        ((TCpu) comp).InitSeqCategories[Ind - 1].Id = Ind;
                                        ((TCpu) comp).InitSeqCategories[Ind - 1].CatName.setLength(0);
                                        ((TCpu) comp).InitSeqCategories[Ind - 1].CatName.append(Str);
                                        SYSTEM_PLONGINT CmdRedRef91 = new SYSTEM_PLONGINT(CmdRed);
                                        String tmpStr278 = getParam(Line, CmdRedRef91, 2);     // optional flag
                                        CmdRed = CmdRedRef91.val;
                                        Par.setLength(0);
                                        Par.append(tmpStr278);
                                        if (Par.length() != 0) {
                                            if ("FIXED".contentEquals(Par)) {
                                                ((TCpu) comp).InitSeqCategories[Ind - 1].Fixed = true;
                                            } else {
                                                criticalError(new StringBuilder("Invalid initialization category flag:")
                                                        .append(Par).toString());
                                            }
                                        }
                                    } else if (comp != null && comp instanceof TCpu
                                            && peSts.CompTesting == PEtypes.TCompTesting.ctNONE) {
                                        // in CPU.DRV the category is an extra thread inserted at the current position
                                        TThreadInfo ThrdInfo = new TThreadInfo(this, false);
                                        if (FThreads.indexOf("%Initialization_category_#" + String.valueOf(Ind)) >= 0) {
                                            criticalError("Duplicated INITIALIZATION CATEGORY");
                                            break;
                                        }
                                        FThreads.addObject("%Initialization_category_#" + String.valueOf(Ind), ThrdInfo);
                                        ThrdInfo.FTarget = currentOutput;
                                        ThrdInfo.FTargetStartLine = currentOutput.count();
                                    } else if (comp != null && comp instanceof TCpu
                                            && peSts.CompTesting == PEtypes.TCompTesting.ctNONE) {
                                    } else {
                                        criticalError("Command %INITIALIZATION CATEGORY is allowed only in CPU.TST and CPU.DRV files");
                                    }
                                } else {
                                    criticalError("Initialization category identification out of range");
                                    return Result;
                                }
                            }
                        } else if ("ITEM".contentEquals(Par)) {
                            if (comp != null && comp instanceof TCpu) {
                                if (LvlDisabledText == 0L) {
                                    SYSTEM_PLONGINT CmdRedRef92 = new SYSTEM_PLONGINT(CmdRed);
                                    Success = getStringEx(Line, Str, CmdRedRef92, "initialization item name");
                                    CmdRed = CmdRedRef92.val;
                                    if (!Success) {
                                        criticalError("Invalid initialization item name");
                                        return Result;
                                    }
                                    if (peSts.CompTesting == PEtypes.TCompTesting.ctTST) {
                                        // CAT=(id[,id...]) [ICON_USER|ICON_EXT_MODULE]
                                        CmdRed = skipBlanks(Line, CmdRed);
                                        SYSTEM_PLONGINT CmdRedRef93 = new SYSTEM_PLONGINT(CmdRed);
                                        String tmpStr281 = getParam(Line, CmdRedRef93, 2);
                                        CmdRed = CmdRedRef93.val;
                                        Par.setLength(0);
                                        Par.append(tmpStr281);
                                        if (!"CAT".contentEquals(Par)) {
                                            criticalError("CAT expected");
                                            return Result;
                                        }
                                        CmdRed = skipBlanks(Line, CmdRed);
                                        if (CmdRed > Line.length() || Line.charAt(CmdRed - 1) != '=') {
                                            criticalError("= expected after CAT");
                                            return Result;
                                        }
                                        CmdRed++;
                                        CmdRed = skipBlanks(Line, CmdRed);
                                        if (CmdRed > Line.length() || Line.charAt(CmdRed - 1) != '(') {
                                            criticalError("( expected after CAT=");
                                            return Result;
                                        }
                                        InitOItem = ((TCpu) comp).addInitSeqItem();
                                        InitOItem.ItmName.setLength(0);
                                        InitOItem.ItmName.append(Str);
                                        InitOItem.ImageIndex = comp.getImageIndex();
                                        while (true) {
                                            CmdRed++;
                                            SYSTEM_PLONGINT CmdRedRef94 = new SYSTEM_PLONGINT(CmdRed);
                                            String tmpStr283 = getParam(Line, CmdRedRef94, 1);          // the category id
                                            CmdRed = CmdRedRef94.val;
                                            Par.setLength(0);
                                            Par.append(tmpStr283);
                                            Ind = SysUtils.StrToIntDef(Par.toString(), -1);
                                            if (Ind < 1 || Ind > 16) {
                                                criticalError("Invalid initialization category ID - nut a number or out of range");
                                                return Result;
                                            }
                                            if (InitOItem.DefaultCategory < 1
                                                    && ((TCpu) comp).InitSeqCategories[Ind - 1] == null) {
                                                criticalError(new StringBuilder("Invalid initialization category ID \"")
                                                        .append(String.valueOf(Ind))
                                                        .append("\" - category not defined").toString());
                                                return Result;
                                            }
                                            if (InitOItem.DefaultCategory >= 1
                                                    && ((TCpu) comp).InitSeqCategories[InitOItem.DefaultCategory
                                                    - 1].Fixed) {
                                                criticalError(new StringBuilder("Invalid initialization category ID \"")
                                                        .append(String.valueOf(Ind))
                                                        .append("\" - category is  FIXED").toString());
                                                return Result;
                                            }
                                            InitOItem.addCategory(Ind);
                                            CmdRed = skipBlanks(Line, CmdRed);
                                            if (CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == ',') {
                                                continue;                       // more categories follow
                                            }
                                            if (CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == ')') {
                                                CmdRed++;
                                                SYSTEM_PLONGINT CmdRedRef95 = new SYSTEM_PLONGINT(CmdRed);
                                                String tmpStr285 = getParam(Line, CmdRedRef95, 2);
                                                CmdRed = CmdRedRef95.val;
                                                Par.setLength(0);
                                                Par.append(tmpStr285);
                                                if ("ICON_USER".contentEquals(Par)) {
                                                    InitOItem.ImageIndex = 63;
                                                    SYSTEM_PLONGINT CmdRedRef96 = new SYSTEM_PLONGINT(CmdRed);
                                                    String tmpStr287 = getParam(Line, CmdRedRef96, 2);
                                                    CmdRed = CmdRedRef96.val;
                                                    Par.setLength(0);
                                                    Par.append(tmpStr287);
                                                } else if ("ICON_EXT_MODULE".contentEquals(Par)) {
                                                    InitOItem.ImageIndex = 29;
                                                    SYSTEM_PLONGINT CmdRedRef97 = new SYSTEM_PLONGINT(CmdRed);
                                                    String tmpStr289 = getParam(Line, CmdRedRef97, 2);
                                                    CmdRed = CmdRedRef97.val;
                                                    Par.setLength(0);
                                                    Par.append(tmpStr289);
                                                }
                                                break cmdSwitch;
                                            }
                                            criticalError(") expected after CAT=(");
                                            return Result;
                                        }
                                    } else if (peSts.CompTesting == PEtypes.TCompTesting.ctNONE) {
                                        // in CPU.DRV the item code goes to its own thread
                                        TThreadInfo ThrdInfo = new TThreadInfo(this, false);
                                        FThreads.addObject("%Initialization_item_#" + Str, ThrdInfo);
                                        ThrdInfo.FPrevSection = currentOutput;
                                        ThrdInfo.FPrevOutFileName.setLength(0);
                                        ThrdInfo.FPrevOutFileName.append(FOutputFileName);
                                        sectionChange("%${init-item)$%");
                                        currentOutput = ThrdInfo.FContent;
                                        FOutputFileName.setLength(0);
                                    } else {
                                        criticalError("Command %INITIALIZATION CATEGORY is allowed only in TST files (and it is ignored in DRV files)");
                                    }
                                }
                            } else {
                                criticalError("This command is allowed only for CPU.TST and CPU.DRV");
                                return Result;
                            }
                        } else if ("ITEM_END".contentEquals(Par)) {
                            if (comp != null && comp instanceof TCpu && peSts.CompTesting == PEtypes.TCompTesting.ctNONE) {
                                if (LvlDisabledText == 0L) {
                                    TThreadInfo ThrdInfo = null;
                                    Ind = FThreads.count();
                                    while (Ind > 0) {
                                        Ind--;
                                        ThrdInfo = (TThreadInfo) FThreads.getObject(Ind);
                                        if (ThrdInfo.FContent == currentOutput) {
                                            break;
                                        }
                                        ThrdInfo = null;
                                    }
                                    if (ThrdInfo != null && ThrdInfo.FPrevSection != null
                                            && FThreads.get(Ind).startsWith("%Initialization_item_#")) {
                                        sectionChange("%${init-item)$%");
                                        currentOutput = ThrdInfo.FPrevSection;
                                        FOutputFileName.setLength(0);
                                        FOutputFileName.append(ThrdInfo.FPrevOutFileName);
                                        ThrdInfo.FPrevSection = null;
                                        ThrdInfo.FPrevOutFileName.setLength(0);
                                    } else {
                                        criticalError("INITIALIZATION ITEM not active");
                                    }
                                }
                            } else {
                                criticalError("This command in allowed only in CPU.DRV");
                                return Result;
                            }
                        } else if ("DEFAULT_POSITION_OF_BEANS_INIT_CODE".contentEquals(Par)) {
                            if (LvlDisabledText == 0L) {
                                if (comp != null && comp instanceof TCpu) {
                                    if (peSts.CompTesting == PEtypes.TCompTesting.ctTST) {
                                        InitOItem = ((TCpu) comp).addInitSeqItem();
                                        InitOItem.ItmName.setLength(0);
                                        InitOItem.ItmName.append("$DEFAULT:POSITION:OF:BEANS:INIT:CODE$");
                                        InitOItem.addCategory(10);
                                    } else if (peSts.CompTesting != PEtypes.TCompTesting.ctNONE) {
                                        criticalError("This command is supported only in CPU.TST/CPU.DRV");
                                    }
                                } else {
                                    criticalError("This command is supported only in CPU.TST/CPU.DRV");
                                    return Result;
                                }
                            }
                        } else {
                            sectionChange("");                 // Close the previous section
                            FCurMethodName = "Init";
                            if ("asm".contentEquals(Par)) {
                                if (F_MPP.InitCodeAsm == null) {
                                    if (PEDebug.isCDEdebug()) {
                                        importantWarning_CDE("%INITIALIZATION asm section not supported in this script");
                                    }
                                    currentOutput = F_MPP.Implment;
                                    FOutputFileName.setLength(0);
                                } else {
                                    currentOutput = F_MPP.InitCodeAsm;
                                    if (comp != null) {
                                        FOutputFileName.setLength(0);
                                        FOutputFileName.append(peSts.DestDrivDirectory);
                                        FOutputFileName.append(comp.getDestFileName(PEtypes.TExtType.extASMBL, true, false));
                                    } else {
                                        FOutputFileName.setLength(0);
                                        FOutputFileName.append(peSts.DestDrivDirectory);
                                        FOutputFileName.append(FOwnerName);
                                        FOutputFileName.append('.');
                                        FOutputFileName.append(Config.getDestExt(peSts, PEtypes.TExtType.extASMBL));
                                    }
                                }
                            } else if (F_MPP.InitCode == null) {
                                if (PEDebug.isCDEdebug()) {
                                    importantWarning_CDE("%INITIALIZATION section not supported in this script");
                                }
                                currentOutput = F_MPP.Implment;
                                FOutputFileName.setLength(0);
                            } else {
                                currentOutput = F_MPP.InitCode;
                                FOutputFileName.setLength(0);
                            }
                        }
                    } else if ("REG_INIT_BEGIN".contentEquals(Str)) {
                        Result = true;
                        insideRegInitSection = true;
                    } else if ("SUBROUTINE_END".contentEquals(Str)) {
                        Result = true;
                        criticalError("%SUBROUTINE_END without %SUBROUTINE");
                    } else if ("createAHWTinfo".contentEquals(Str)) {
                        if (PEDebug.isFSLdebug()) {
                            Result = true;
                            createAHWTinfo();
                        } else {
                            Result = false;
                        }
                    } else if ("load_CWSP_info".contentEquals(Str) && PEDebug.isFSLdebug()) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            CmdRed = skipBlanks(Line, CmdRed);
                            if (Line.charAt(CmdRed - 1) != '(') {
                                criticalError("Parameter(s) expected, but ( not found");
                            } else {
                                CmdRed++;
                            }
                            SYSTEM_PLONGINT CmdRedRef98 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr293 = getParam(Line, CmdRedRef98, 7);
                            CmdRed = CmdRedRef98.val;
                            Par.setLength(0);
                            Par.append(tmpStr293);
                            macroLine(Par);
                            Ind = CmdRed;
                            CmdRed = skipBlanks(Line, CmdRed);
                            if (CmdRed <= Line.length() && Line.charAt(CmdRed - 1) != ',') {
                                // only one parameter: the first part belongs to the file name
                                CmdRed = Ind;
                                SYSTEM_PLONGINT CmdRedRef99 = new SYSTEM_PLONGINT(CmdRed);
                                String tmpStr295 = getParam(Line, CmdRedRef99, 8);
                                CmdRed = CmdRedRef99.val;
                                Strg.setLength(0);
                                Strg.append(tmpStr295);
                                macroLine(Strg);
                                String tmpStr296 = Par.toString() + Strg;
                                Strg.setLength(0);
                                Strg.append(tmpStr296);
                                Par.setLength(0);
                            } else {
                                CmdRed++;
                                CmdRed = skipBlanks(Line, CmdRed);
                                SYSTEM_PLONGINT CmdRedRef100 = new SYSTEM_PLONGINT(CmdRed);
                                String tmpStr298 = getParam(Line, CmdRedRef100, 8);
                                CmdRed = CmdRedRef100.val;
                                Strg.setLength(0);
                                Strg.append(tmpStr298);
                                macroLine(Strg);
                            }
                            String tmpStr299 = "CPUs\\" + "CW_" + SysUtils.Trim(Strg.toString()) + ".xml";
                            Strg.setLength(0);
                            Strg.append(tmpStr299);
                            if (Idea2Text.sysfileExists(Strg.toString(), getPackageFilter())) {
                                loadCWSPinfo(Strg.toString(), Par.toString());
                            } else {
                                criticalError(new StringBuilder("File not found: ").append(Strg).toString());
                            }
                        }
                    }
                    break;
                case 16:
                    if ("compute_fraction".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            Strg.setLength(0);
                            Strg.append(SYSTEM.Copy(Line, CmdRed, Line.length()));
                            macroLine(Strg);
                            CmdRed = 1;
                            CmdRed = skipBlanks(Strg.toString(), CmdRed);
                            if (CmdRed < Strg.length() && Strg.charAt(CmdRed - 1) == '(') {
                                CmdRed++;
                            } else {
                                criticalError("Incorrect parameters");
                            }
                            SYSTEM_PLONGINT CmdRedRef101 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr302 = getParam(Strg.toString(), CmdRedRef101, 8);
                            CmdRed = CmdRedRef101.val;
                            Str.setLength(0);
                            Str.append(tmpStr302);
                            if (CmdRed <= Strg.length() && Strg.charAt(CmdRed - 1) == ',') {
                                CmdRed++;
                            }
                            CmdRed = skipBlanks(Strg.toString(), CmdRed);
                            SYSTEM_PLONGINT CmdRedRef102 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr304 = getParam(Strg.toString(), CmdRedRef102, 8);
                            CmdRed = CmdRedRef102.val;
                            Par.setLength(0);
                            Par.append(tmpStr304);
                            if (CmdRed <= Strg.length() && Strg.charAt(CmdRed - 1) == ',') {
                                CmdRed++;
                            }
                            CmdRed = skipBlanks(Strg.toString(), CmdRed);
                            SYSTEM_PLONGINT CmdRedRef103 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr306 = getParam(Strg.toString(), CmdRedRef103, 8);
                            CmdRed = CmdRedRef103.val;
                            Par2.setLength(0);
                            Par2.append(tmpStr306);
                            try {
                                calculate_fraction(Str.toString(), SysUtilsReplacement.strToFloat(Par.toString()),
                                        SysUtils.StrToInt(Par2.toString()));
                            } catch (Exception Ex) {
                                PEDebug.printStackTraceForDebug(Ex);
                                criticalError(new StringBuilder("%compute_fraction failed with the following message: ")
                                        .append(Ex.getLocalizedMessage()).toString());
                            }
                        }
                    }
                    break;
                case 17:
                    if ("replaceGenLineEnd".contentEquals(Str)) {
                        // %replaceGenLineEnd 'old', 'new'[, 'lineIfNotMatching']
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            if (currentOutput != null && currentOutput.count() != 0) {
                                DoIt = false;
                                CmdRed = skipBlanks(Line, CmdRed);
                                if (CmdRed < Line.length() && SYSTEM.TestBit(Macros.CHARS_APOSTROPHES_EXTENDED,
                                        Line.charAt(CmdRed - 1), 256)) {
                                    SYSTEM_PLONGINT CmdRedRef307 = new SYSTEM_PLONGINT(CmdRed);
                                    getString(Line, Par, CmdRedRef307);
                                    CmdRed = CmdRedRef307.val;
                                } else {
                                    criticalError("%replaceGenLineEnd - string1 not found");
                                    Par.setLength(0);
                                }
                                CmdRed = skipBlanks(Line, CmdRed);
                                if (CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == ',') {
                                    CmdRed++;
                                }
                                CmdRed = skipBlanks(Line, CmdRed);
                                if (CmdRed <= Line.length() && SYSTEM.TestBit(Macros.CHARS_APOSTROPHES_EXTENDED,
                                        Line.charAt(CmdRed - 1), 256)) {
                                    SYSTEM_PLONGINT CmdRedRef308 = new SYSTEM_PLONGINT(CmdRed);
                                    getString(Line, Par2, CmdRedRef308);
                                    CmdRed = CmdRedRef308.val;
                                } else {
                                    criticalError("%replaceGenLineEnd - string2 not found");
                                    Par2.setLength(0);
                                }
                                CmdRed = skipBlanks(Line, CmdRed);
                                if (CmdRed < Line.length()) {
                                    DoIt = true;
                                }
                                if (CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == ',') {
                                    CmdRed++;
                                }
                                CmdRed = skipBlanks(Line, CmdRed);
                                if (CmdRed < Line.length()) {
                                    SYSTEM_PLONGINT CmdRedRef309 = new SYSTEM_PLONGINT(CmdRed);
                                    getString(Line, Strg, CmdRedRef309);
                                    CmdRed = CmdRedRef309.val;
                                } else {
                                    Strg.setLength(0);
                                }
                                if (Par.length() == 0) {
                                    criticalError("%replaceGenLineEnd - cannot replace empty string, string1 empty");
                                }
                                Str.setLength(0);
                                Str.append(currentOutput.get(currentOutput.count() - 1));
                                if (Str.length() >= Par.length() && SYSTEM.Copy(Str.toString(), 1 + Str.length() - Par.length(),
                                        Par.length()).contentEquals(Par)) {
                                    currentOutput.put(currentOutput.count() - 1,
                                            new StringBuffer().append(SYSTEM.Copy(Str, 1, Str.length() - Par.length()))
                                            .append(Par2).toString());
                                } else if (Strg.length() == 0) {
                                    if (!DoIt) {
                                        criticalError("End line does not match");
                                    }
                                } else {
                                    currentOutput.add(SYSTEM.Copy("                ", 1,
                                            Line.indexOf(Macros.MACRO_CHAR_STR)) + Strg.toString());
                                }
                            } else {
                                criticalError("No lines generated");
                            }
                        }
                    }
                    break;
                case 19:
                    if ("genPinRoutingReport".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            if (currentOutput == null) {
                                criticalError("Target section is not selected");
                                break;
                            }
                            StringBuffer lines = new StringBuffer(0);
                            lines.append(ReportGenerator.generateReport(peSts, ReportGenerator.ReportFormat.HTML_BODY));
                            // split the report into output lines
                            while (lines.length() > 0) {
                                int eoln = lines.indexOf("\n");
                                if (eoln < 0) {
                                    currentOutput.add(lines.toString());
                                    lines.setLength(0);
                                } else {
                                    currentOutput.add(lines.substring(0, eoln));
                                    lines.delete(0, eoln + 1);
                                }
                            }
                        }
                    }
                    break;
                case 20:
                    if ("saveCurrentSectionAs".contentEquals(Str)) {
                        Result = true;
                        if (PEDebug.isCDEdebug() && LvlDisabledText == 0L) {
                            CmdRed = skipBlanks(Line, CmdRed);
                            if (CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == '(') {
                                if (currentOutput == null) {
                                    criticalError("Target section is not selected");
                                    break;
                                }
                                CmdRed++;
                                SYSTEM_PLONGINT CmdRedRef104 = new SYSTEM_PLONGINT(CmdRed);
                                Par.setLength(0);
                                Par.append(getParam(Line, CmdRedRef104, 8));
                                CmdRed = CmdRedRef104.val;
                                if (CmdRed > Line.length() || Line.charAt(CmdRed - 1) != ')') {
                                    criticalError("Error in saveCurrentSectionAs, \")\" not found");
                                }
                                macroLine(Par);
                                try {
                                    SysUtilsReplacement.forceDirectories(SysUtilsReplacement.extractFilePath(Par.toString()));
                                    currentOutput.saveToFile(Par.toString());
                                } catch (Throwable e) {
                                    criticalError(new StringBuilder("File saving failed: ").append(Par.toString())
                                            .append("; ").append(e.getLocalizedMessage()).toString());
                                }
                            } else {
                                criticalError("Error in saveCurrentSectionAs, \"(\" not found");
                            }
                        }
                    }
                    break;
                case 21:
                    if ("synchronizeStaticFile".contentEquals(Str)) {
                        // %synchronizeStaticFile(sourceFile, projectFile, [options])
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            CmdRed = skipBlanks(Line, CmdRed);
                            if (CmdRed < Line.length() && Line.charAt(CmdRed - 1) == '(') {
                                CmdRed++;
                                CmdRed = skipBlanks(Line, CmdRed);
                                Par.setLength(0);
                                SYSTEM_PLONGINT CmdRedRef = new SYSTEM_PLONGINT(CmdRed);
                                Par.append(getParam(Line, CmdRedRef, 520));
                                CmdRed = CmdRedRef.val;
                                if (CmdRed < Line.length() && Line.charAt(CmdRed - 1) == ',') {
                                    CmdRed++;
                                    CmdRed = skipBlanks(Line, CmdRed);
                                    Par2.setLength(0);
                                    CmdRedRef.val = CmdRed;
                                    Par2.append(getParam(Line, CmdRedRef, 520));
                                    CmdRed = CmdRedRef.val;
                                    if (CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == ',') {
                                        CmdRed++;
                                        CmdRed = skipBlanks(Line, CmdRed);
                                        if (CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == '[') {
                                            TStringList cmdOptions = new TStringList(2);
                                            CmdRed = readCommandOptions(Line, CmdRed, cmdOptions);
                                            if (CmdRed > Line.length() || Line.charAt(CmdRed - 1) != ')') {
                                                criticalError("Right bracket not found after %copyStaticFile command");
                                            }
                                            macroLine(Par);
                                            macroLine(Par2);
                                            if (!Utils_Files.isAbsoluteDirectory(SysUtilsReplacement.extractFilePath(Par.toString()))) {
                                                StringBuffer sysDir = new StringBuffer();
                                                if (Idea2Text.sysfile_Exists_GetDir(peSts, Par.toString(), sysDir)) {
                                                    Par.insert(0, sysDir.toString());
                                                }
                                            }
                                            // convert the known options to flags, unknown ones stay in the list
                                            long options = 0L;
                                            if (!cmdOptions.remove("notCreateNew")) {
                                                options |= 1L;
                                            }
                                            if (cmdOptions.remove("confirmation")) {
                                                options |= 2L;
                                            }
                                            if (!cmdOptions.remove("autoCreateNew")) {
                                                options |= 4L;
                                            }
                                            if (cmdOptions.count() > 0) {
                                                criticalError_Development("The following options are not supported: "
                                                        + cmdOptions.getCommaText());
                                            }
                                            registerStaticFileForCopy(Par.toString(), Par2.toString(), options);
                                        } else {
                                            criticalError("Left square bracket not found after %copyStaticFile parameter");
                                        }
                                    } else {
                                        criticalError("Comma bracket not found after %copyStaticFile command");
                                    }
                                } else {
                                    criticalError("Comma not found after %copyStaticFile parameter");
                                }
                            } else {
                                criticalError("Left bracket not found after %copyStaticFile command");
                            }
                        }
                    }
                    break;
                case 27:
                    if ("AUTO_CREATE_MANIFEST_CONSTS".contentEquals(Str)) {
                        Result = true;
                        if (FGenConsts == null && FGenConstsAllowed) {
                            FGenConsts = new TStringList();
                            addDefine(FUsrDefines, "AUTO_CREATED_MANIFEST_CONSTS", "", false);
                        } else if (PEDebug.isCDEdebug()) {
                            if (peSts.OverWriteBeanDrivers != Types.TOverWriteComponentDrivers.owdALWAYS_NO_CONSTS) {
                                addIntError_CDE("%AUTO_CREATE_MANIFEST_CONSTS not supported in this file");
                            } else if (peSts.DestCompilerDesc != null && !peSts.DestCompilerDesc.SupportsSmartBeanCodeGen) {
                                addScriptError(PEtypes.TErrorType.errWARN, true,
                                        "%AUTO_CREATE_MANIFEST_CONSTS not supported for selected compiler");
                            }
                        }
                    } else if ("USRSETREG_read_only_reg_bit".contentEquals(Str)) {
                        // USRSETREG_read_only_reg_bit(register, bit[, hint])
                        if (PEDebug.isCDEdebug() && FLvlInIfChanged != 0L) {
                            addIntError_CDE("USRSETREG_read_only_reg_bit used inside %changed condition");
                        }
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            CmdRed = skipBlanks(Line, CmdRed);
                            if (CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == '(') {
                                CmdRed++;
                                CmdRed = skipBlanks(Line, CmdRed);
                                SYSTEM_PLONGINT CmdRedRef104 = new SYSTEM_PLONGINT(CmdRed);
                                String tmpStr312 = getParam(Line, CmdRedRef104, 8);
                                CmdRed = CmdRedRef104.val;
                                Str.setLength(0);
                                Str.append(tmpStr312);
                                macroLine(Str);
                                String tmpStr313 = SysUtils.Trim(Str.toString());
                                Str.setLength(0);
                                Str.append(tmpStr313);
                                if (CmdRed > Line.length() || Line.charAt(CmdRed - 1) != ',') {
                                    criticalError("Error in USRSETREG_read_only_reg_bit, \",\" not found");
                                }
                                CmdRed++;
                                CmdRed = skipBlanks(Line, CmdRed);
                                SYSTEM_PLONGINT CmdRedRef105 = new SYSTEM_PLONGINT(CmdRed);
                                String tmpStr315 = getParam(Line, CmdRedRef105, 520);
                                CmdRed = CmdRedRef105.val;
                                Par.setLength(0);
                                Par.append(tmpStr315);
                                macroLine(Par);
                                String tmpStr316 = SysUtils.Trim(Par.toString());
                                Par.setLength(0);
                                Par.append(tmpStr316);
                                if (CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == ',') {
                                    CmdRed++;
                                    CmdRed = skipBlanks(Line, CmdRed);
                                    SYSTEM_PLONGINT CmdRedRef106 = new SYSTEM_PLONGINT(CmdRed);
                                    String tmpStr318 = getParam(Line, CmdRedRef106, 8);
                                    CmdRed = CmdRedRef106.val;
                                    Par2.setLength(0);
                                    Par2.append(tmpStr318);
                                    macroLine(Par2);
                                    String tmpStr319 = SysUtils.Trim(Par2.toString());
                                    Par2.setLength(0);
                                    Par2.append(tmpStr319);
                                } else {
                                    Par2.setLength(0);
                                }
                                if (F_MPP.UsrSetReg_ReadOnlyRegBits == null) {
                                    criticalError("Command USRSETREG_read_only_reg_bit not supported in this file");
                                } else if (Par2.length() != 0) {
                                    StrCls = new TStringClass();
                                    StrCls.S.setLength(0);
                                    StrCls.S.append(Par2);
                                    F_MPP.UsrSetReg_ReadOnlyRegBits.addObject(Str + "=" + Par, StrCls);
                                } else {
                                    F_MPP.UsrSetReg_ReadOnlyRegBits.add(Str + "=" + Par);
                                }
                                if (CmdRed > Line.length() || Line.charAt(CmdRed - 1) != ')') {
                                    criticalError("Error in USRSETREG_read_only_reg_bit, \")\" not found");
                                }
                                CmdRed++;
                            } else {
                                criticalError("Error in USRSETREG_read_only_reg_bit, \"(\" not found");
                            }
                        }
                    } else if ("USRSETREG_read_only_reg_msk".contentEquals(Str)
                            || "USRSETREG_edit_able_reg_msk".contentEquals(Str)) {
                        if (PEDebug.isCDEdebug() && FLvlInIfChanged != 0L) {
                            addIntError_CDE("USRSETREG_????_????_reg_msk used inside %changed condition");
                        }
                        Result = true;
                        // '$' marks a read-only mask, '#' an editable mask
                        if ("USRSETREG_read_only_reg_msk".contentEquals(Str)) {
                            OperatorCh = '$';
                        } else {
                            OperatorCh = '#';
                            peSts.McuInit_RunUsrChgAfterEachBeanChange = true;
                        }
                        if (LvlDisabledText == 0L) {
                            CmdRed = skipBlanks(Line, CmdRed);
                            if (CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == '(') {
                                CmdRed++;
                                CmdRed = skipBlanks(Line, CmdRed);
                                SYSTEM_PLONGINT CmdRedRef107 = new SYSTEM_PLONGINT(CmdRed);
                                String tmpStr321 = getParam(Line, CmdRedRef107, 8);
                                CmdRed = CmdRedRef107.val;
                                Str.setLength(0);
                                Str.append(tmpStr321);
                                macroLine(Str);
                                String tmpStr322 = SysUtils.Trim(Str.toString());
                                Str.setLength(0);
                                Str.append(tmpStr322);
                                if (CmdRed > Line.length() || Line.charAt(CmdRed - 1) != ',') {
                                    criticalError("Error in USRSETREG_*__reg_msk, \",\" not found");
                                }
                                CmdRed++;
                                CmdRed = skipBlanks(Line, CmdRed);
                                SYSTEM_PLONGINT CmdRedRef108 = new SYSTEM_PLONGINT(CmdRed);
                                String tmpStr324 = getParam(Line, CmdRedRef108, 520);
                                CmdRed = CmdRedRef108.val;
                                Par.setLength(0);
                                Par.append(tmpStr324);
                                macroLine(Par);
                                String tmpStr325 = SysUtils.Trim(Par.toString());
                                Par.setLength(0);
                                Par.append(tmpStr325);
                                SysUtilsReplacement.strToInt64(Par.toString());  // the mask must be a number
                                if (OperatorCh == '$' && CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == ',') {
                                    CmdRed++;
                                    CmdRed = skipBlanks(Line, CmdRed);
                                    SYSTEM_PLONGINT CmdRedRef109 = new SYSTEM_PLONGINT(CmdRed);
                                    String tmpStr327 = getParam(Line, CmdRedRef109, 8);
                                    CmdRed = CmdRedRef109.val;
                                    Par2.setLength(0);
                                    Par2.append(tmpStr327);
                                    macroLine(Par2);
                                    String tmpStr328 = SysUtils.Trim(Par2.toString());
                                    Par2.setLength(0);
                                    Par2.append(tmpStr328);
                                } else {
                                    Par2.setLength(0);
                                }
                                if (F_MPP.UsrSetReg_ReadOnlyRegBits == null) {
                                    criticalError("Command USRSETREG_*_reg_msk not supported in this file");
                                } else if (!"0".contentEquals(Par)) {
                                    if (Par2.length() != 0) {
                                        StrCls = new TStringClass();
                                        StrCls.S.setLength(0);
                                        StrCls.S.append(Par2);
                                        F_MPP.UsrSetReg_ReadOnlyRegBits.addObject(Str + "=" + OperatorCh + Par, StrCls);
                                    } else {
                                        F_MPP.UsrSetReg_ReadOnlyRegBits.add(Str + "=" + OperatorCh + Par);
                                    }
                                }
                                if (CmdRed > Line.length() || Line.charAt(CmdRed - 1) != ')') {
                                    criticalError("Error in USRSETREG_*_reg_msk, \")\" not found");
                                }
                                CmdRed++;
                            } else {
                                criticalError("Error in USRSETREG_*_reg_msk, \"(\" not found");
                            }
                        }
                    }
                    break;
                case 28:
                    if ("define_list_all_linked_files".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            processCommand_defineListLinkedFiles(Line, CmdRed);
                        }
                    }
                    break;
                case 29:
                    if ("define_list_all_project_files".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            processCommand_defineListProjectFiles(Line, CmdRed);
                        }
                    }
                    break;
                case 30:
                    if ("define_list_enabled_components".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            CmdRed = skipBlanks(Line, CmdRed);
                            if (CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == '(') {
                                CmdRed++;
                                Par.setLength(0);
                                SYSTEM_PLONGINT CmdRedRef = new SYSTEM_PLONGINT(CmdRed);
                                Par.append(getParam(Line, CmdRedRef, 520));
                                CmdRed = CmdRedRef.val;
                                macroLine(Par);
                                CmdRed = skipBlanks(Line, CmdRed);
                                if (CmdRed > Line.length() || Line.charAt(CmdRed - 1) != ')') {
                                    criticalError("Error in define_list_enabled_components, \")\" not found");
                                }
                                FUsrDefines.delList(Par.toString());
                                if (peSts.Project != null) {
                                    TCompnt compnt = null;
                                    while ((compnt = peSts.Project.getNextEnabledCompnt(compnt)) != null) {
                                        FUsrDefines.addToList(Par.toString(), compnt.getCompName());
                                    }
                                }
                            } else {
                                criticalError("Error in define_list_enabled_components, \"(\" not found");
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            return Result;
        }
        return Result;
    }


    /**
     * Returns the text after the first '(' and truncates Par to the part before it,
     * without trailing blanks and tabs.
     */
    public String stripParams(StringBuffer Par) //string;
    {
        String Result = "";
        int Ind = 0; //integer;

        // Ind is the 1-based position of '(', or 0 when there is none.
        Ind = 1 + Par.indexOf("(");

        if (Ind > 0)
        {
            // The returned text keeps the closing ')', which defineParams uses to detect the end
            // of the list. For example, "Foo  (a,b)" returns "a,b)" and leaves "Foo" in Par.
            Result = SYSTEM.Copy(Par.toString(), Ind + 1, Par.length() - Ind);
            // Ind is walked back over blanks and tabs so that the kept head has no trailing
            // whitespace.
            while (true)
            {
                if (--Ind == 0)
                {
                    break;
                }
                if (!((Par.charAt(Ind - 1) == ' ')
                        || (Par.charAt(Ind - 1) == '\t')))
                {
                    break;
                }
            }
            String headText = SYSTEM.Copy(Par.toString(), 1, Ind);
            Par.setLength(0);
            Par.append(headText);
        }
        else
        {
            Result = "";
        }
        return Result;
    }

    /**
     * Splits Params into the parameter values of FilInf and returns the number of parameters read.
     */
    public int defineParams(TFileInfo FilInf,
            String Params,
            boolean PerformMacroLineParams,
            int ParamCount)
    {

        int Result = 0;  //longint;
        int CurPos = 0;  //integer;
        int Symb = 0;    //integer;
        int BrcktNest = 0;
        StringBuffer Par = new StringBuffer();

        int MaxParamsCount;  //integer;
        DelphiSystem.Assert((ParamCount >= 0), "defineParams: (ParamCount >= 0)");
        DelphiSystem.Assert((ParamCount <= 16), "defineParams: (ParamCount <= MAX_NUMBER_OF_SUBR_PARAMS)");
        MaxParamsCount = Utils_Convert.minI(16, ParamCount);
        Result = 0;
        // An empty Params returns 0 and leaves paramValues untouched.
        if (Params.length() != 0)
        {
            if (PerformMacroLineParams == true)
            {
                BrcktNest = 0;
                CurPos = 1;

                Result = Result + 1;

                // Only top-level commas are counted, and counting stops at the ')' that closes the
                // list. For example, "a,f(b,c))" counts 2 parameters.
                while (CurPos <= Params.length())
                {
                    if (Params.charAt(CurPos - 1) == ')')
                    {
                        if (BrcktNest == 0)
                        {
                            break;
                        }
                        else
                        {
                            BrcktNest = BrcktNest - 1;
                        }
                    }
                    else
                    {
                        switch (Params.charAt(CurPos - 1))
                        {
                            case '(':
                                BrcktNest = BrcktNest + 1;
                                break;
                            case ',':
                                if (BrcktNest == 0)
                                {
                                    Result = Result + 1;
                                }
                                break;
                        }
                    }
                    CurPos = CurPos + 1;
                }
                // When the raw count does not match, the whole list is expanded once and parsed
                // again without expanding each parameter.
                if (Result != ParamCount)
                {
                    Par.setLength(0);
                    Par.append(Params);
                    macroLine(Par);
                    return defineParams(FilInf, Par.toString(), false, ParamCount);
                }
                //Se po izpulnenieto na defineparams sa na izhod i broqt na parametrite ne e validen
                //to trqbva da se izpulni ponovo defineparams s veche izpulneni vuv vhodnite parametri
                //rekurzivni macroLineProcess s Params
                Result = 0;
            }

            CurPos = 1;
            Symb = 1;
            while (true)
            {
                SYSTEM_PLONGINT curPosRef = new SYSTEM_PLONGINT(CurPos);
                String paramText = getParam(Params, curPosRef, 520);
                CurPos = curPosRef.val;
                Par.setLength(0);
                Par.append(paramText);

                if (PerformMacroLineParams == true)
                {
                    macroLine(Par);
                }

                // Parameter values are stored from index 1. At least one parameter is always
                // stored, even when MaxParamsCount is 0.
                FilInf.paramValues[Symb] = Par.toString();
                Result = Result + 1;
                if (CurPos <= Params.length())
                {
                    if (Params.charAt(CurPos - 1) == ')')
                    {
                        break;
                    }
                    else if (Params.charAt(CurPos - 1) == ',')
                    {
                        CurPos = CurPos + 1;
                    }
                    else
                    {
                        criticalError("\",\" expected after parameter");
                        break;
                    }
                }
                else
                {
                    break;
                }
                Symb = Symb + 1;

                // After the limit is reached, CurPos already points past the comma. The check
                // below then reports the surplus parameters as a missing ")".
                if (Symb > MaxParamsCount)
                {
                    break;
                }
            }//while

            if (!((CurPos <= Params.length())
                    && (Params.charAt(CurPos - 1) == ')')))
            {
                criticalError("\")\" expected after parameters");
            }
        }//if <> '' then begin
        return Result;
    }

    /**
     * Recognizes the register initialization include files and sets Width to the register width in bits.
     */
    public Macros.TSetRegOperation isRegInitInclude(String IncludedFileName, SYSTEM_PSMALLINT Width)
    {
        if ((IncludedFileName.equalsIgnoreCase("Drivers\\Common\\SetRegBits8.prg"))
                || (IncludedFileName.equalsIgnoreCase("Drivers\\Common\\SetRegBits8_Rst.prg"))
                || (IncludedFileName.equalsIgnoreCase("Drivers\\Common\\InitReg8.prg"))
                || (IncludedFileName.equalsIgnoreCase("Drivers\\Common\\InitReg8Block.prg"))
                || (IncludedFileName.equalsIgnoreCase("Drivers\\Common\\InitReg8_PIB.prg")))
        {
            Width.val = 8;
            return Macros.TSetRegOperation.srSET_CLR;
        }
        else if ((IncludedFileName.equalsIgnoreCase("Drivers\\Common\\SetRegBits16.prg"))
                || (IncludedFileName.equalsIgnoreCase("Drivers\\Common\\SetRegBits16_Rst.prg"))
                || (IncludedFileName.equalsIgnoreCase("Drivers\\Common\\InitReg16.prg"))
                || (IncludedFileName.equalsIgnoreCase("Drivers\\Common\\InitReg16Block.prg"))
                || (IncludedFileName.equalsIgnoreCase("Drivers\\Common\\InitReg16_PIB.prg")))
        {
            Width.val = 16;
            return Macros.TSetRegOperation.srSET_CLR;
        }
        else if ((IncludedFileName.equalsIgnoreCase("Drivers\\Common\\SetRegBits32.prg"))
                || (IncludedFileName.equalsIgnoreCase("Drivers\\Common\\SetRegBits32_Rst.prg"))
                || (IncludedFileName.equalsIgnoreCase("Drivers\\Common\\InitReg32.prg"))
                || (IncludedFileName.equalsIgnoreCase("Drivers\\Common\\InitReg32Block.prg"))
                || (IncludedFileName.equalsIgnoreCase("Drivers\\Common\\InitReg32_Rst.prg")))
        {
            Width.val = 32;
            return Macros.TSetRegOperation.srSET_CLR;
        }
        else if ((IncludedFileName.equalsIgnoreCase("Drivers\\Common\\SetReg8.prg"))
                || (IncludedFileName.equalsIgnoreCase("Drivers\\Common\\SetReg8_Rst.prg")))
        {
            Width.val = 8;
            return Macros.TSetRegOperation.srASSIGN;
        }
        else if ((IncludedFileName.equalsIgnoreCase("Drivers\\Common\\SetReg16.prg"))
                || (IncludedFileName.equalsIgnoreCase("Drivers\\Common\\SetReg16_Rst.prg")))
        {
            Width.val = 16;
            return Macros.TSetRegOperation.srASSIGN;
        }
        else if ((IncludedFileName.equalsIgnoreCase("Drivers\\Common\\SetReg32.prg"))
                || (IncludedFileName.equalsIgnoreCase("Drivers\\Common\\SetReg32_Rst.prg")))
        {
            Width.val = 32;
            return Macros.TSetRegOperation.srASSIGN;
        }
        else if (IncludedFileName.equalsIgnoreCase("Drivers\\Common\\InitReg8Enable.prg"))
        {
            Width.val = 8;
            return Macros.TSetRegOperation.srSET_CLR_ENABLE;
        }
        else if (IncludedFileName.equalsIgnoreCase("Drivers\\Common\\InitReg16Enable.prg"))
        {
            Width.val = 16;
            return Macros.TSetRegOperation.srSET_CLR_ENABLE;
        }
        else if (IncludedFileName.equalsIgnoreCase("Drivers\\Common\\InitReg32Enable.prg"))
        {
            Width.val = 32;
            return Macros.TSetRegOperation.srSET_CLR_ENABLE;
        }
        else if ((IncludedFileName.equalsIgnoreCase("Drivers\\Common\\Set2Reg8.prg"))
                || (IncludedFileName.equalsIgnoreCase("Drivers\\Common\\Set2Reg8_Rst.prg")))
        {
            Width.val = 8;
            return Macros.TSetRegOperation.srASSIGN2;
        }
        else if ((IncludedFileName.equalsIgnoreCase("Drivers\\Common\\Set2Reg16.prg"))
                || (IncludedFileName.equalsIgnoreCase("Drivers\\Common\\Set2Reg16_Rst.prg")))
        {
            Width.val = 16;
            return Macros.TSetRegOperation.srASSIGN2;
        }
        else if ((IncludedFileName.equalsIgnoreCase("Drivers\\Common\\Set4Reg8.prg"))
                || (IncludedFileName.equalsIgnoreCase("Drivers\\Common\\Set4Reg8_Rst.prg")))
        {
            Width.val = 8;
            return Macros.TSetRegOperation.srASSIGN4;
        }
        else
        {
            Width.val = 0;
            return Macros.TSetRegOperation.srUNKNOWN;
        }
    }

    /**
     * Parses the parameters of a register initialization include and passes the resulting
     * set/clear masks of each register to macroCmd_processRegisterInitValue.
     */
    public void processRegisterInitalization(Macros.TSetRegOperation SROperation,
            short Width,
            String Par2)
    {

        StringBuffer[] Params = new StringBuffer[16 + 1];  //array [0..MAX_NUMBER_OF_SUBR_PARAMS] of string;
        int index;
        TRegBitsMasks regMasks = new TRegBitsMasks();

        BigInteger ValueMask = BigInteger.ZERO; //int64;
        String RegName1 = "";

        SYSTEM.InitArray(Params);
        RegName1 = "";

        if (currentOutput == null)
        {
            return;
        }
        // A temporary file info is pushed so that defineParams writes into its own paramValues
        // table. The finally block pops it again and restores the previous one, even when parsing
        // throws.
        FFileInfo = new TFileInfo(peSts, FFileInfo, InLvl, numProcessedLines);

        try
        {
            // No macro expansion is done on the text. At most 9 parameters are read, and any
            // further one triggers the ")" expected error.
            defineParams(FFileInfo, Par2, false, 9);
            //get actual param values, 16 for each macro
            for (index = 1; index <= 16; index++)
            {
                Params[index].setLength(0);
                Params[index].append(FFileInfo.paramValues[index]);
            }
        }
        finally
        {
            TFileInfo DelFileInfo = FFileInfo;
            FFileInfo = FFileInfo.FPrevInfo;
            DelFileInfo.FPrevInfo = null;
            DelFileInfo.Destroy();
        }

        // ValueMask is all ones across the register width, for example 0xFF for Width 8. When
        // Width is 0 it is zero.
        ValueMask = (BigInteger.ONE.shiftLeft(Width)).subtract(BigInteger.ONE);

        // Parameters 1 and 2 are always required. Parameter 3 is required for srSET_CLR and
        // srASSIGN2. A missing parameter is reported only in CDE debug mode and otherwise ends the
        // call silently.
        if ((Params[1].length() == 0)
                || (Params[2].length() == 0)
                || (((SROperation == Macros.TSetRegOperation.srSET_CLR)
                || (SROperation == Macros.TSetRegOperation.srASSIGN2))
                && (Params[3].length() == 0)))
        {
            if (PEDebug.isCDEdebug())
            {
                addIntError_CDE("(InitReg:) Error in parameters");
            }
            return;
        }

        RegName1 = SysUtils.Trim(Params[1].toString());

        try
        {
            switch (SROperation)
            {
                case srSET_CLR:
                case srSET_CLR_ENABLE:
                {
                    regMasks.clrMask = SysUtilsReplacement.strToBigInt(Params[2].toString());
                    regMasks.setMask = SysUtilsReplacement.strToBigInt(Params[3].toString());
                    if (PEDebug.isCDEdebug())
                    {
                        if ((regMasks.clrMask.compareTo(ValueMask) > 0)
                                || (regMasks.setMask.compareTo(ValueMask) > 0))
                        {
                            addIntError_CDE("Register initialization: Value out of range");
                        }
                    }

                    if (SROperation == Macros.TSetRegOperation.srSET_CLR_ENABLE)
                    {
                        // The '@' prefix marks the register name as an enable-style initialization
                        // for the receiving method.
                        RegName1 = '@' + RegName1;
                    }

                    macroCmd_processRegisterInitValue(SROperation, RegName1, regMasks);
                    break;
                }

                case srASSIGN:
                {
                    regMasks.setMask = SysUtilsReplacement.strToBigInt(Params[2].toString());
                    if (PEDebug.isCDEdebug())
                    {
                        if (regMasks.setMask.compareTo(ValueMask) > 0)
                        {
                            addIntError_CDE("Register initialization: Value out of range");
                        }
                    }
                    // Every bit inside the register width that is not set gets cleared. For
                    // example, Width 8 and value 0x05 give a clear mask of 0xFA.
                    regMasks.clrMask = regMasks.setMask.not().and(ValueMask);
                    macroCmd_processRegisterInitValue(SROperation, RegName1, regMasks);
                    break;
                }

                case srASSIGN2:
                {
                    regMasks.setMask = SysUtilsReplacement.strToBigInt(Params[3].toString());
                    // BigInteger.not() of a non-negative value is negative, so clrMask has every
                    // bit set above the value's own bits. The masks below keep only Width bits of
                    // each part. For example, Width 8 and value 0x1234 give a low part with set
                    // 0x34 and clear 0xCB, and a high part with set 0x12 and clear 0xED.
                    regMasks.clrMask = regMasks.setMask.not();
                    switch (Width)
                    {
                        case 8:
                        case 16:
                        {
                            TRegBitsMasks highMasks;
                            TRegBitsMasks lowMasks;

                            lowMasks = new TRegBitsMasks();
                            highMasks = new TRegBitsMasks();

                            lowMasks.setMask = regMasks.setMask.and(ValueMask);
                            lowMasks.clrMask = regMasks.clrMask.and(ValueMask);
                            highMasks.setMask = regMasks.setMask.shiftRight(Width).and(ValueMask);
                            highMasks.clrMask = regMasks.clrMask.shiftRight(Width).and(ValueMask);

                            // On a big-endian target the first named register receives the high
                            // part. Otherwise it receives the low part.
                            if ((peSts.TgtCpu != null)
                                    && peSts.TgtCpu.BigEndian)
                            {
                                macroCmd_processRegisterInitValue(SROperation, RegName1, highMasks);
                                macroCmd_processRegisterInitValue(SROperation, SysUtils.Trim(Params[2].toString()), lowMasks);
                            }
                            else
                            {
                                macroCmd_processRegisterInitValue(SROperation, RegName1, lowMasks);
                                macroCmd_processRegisterInitValue(SROperation, SysUtils.Trim(Params[2].toString()), highMasks);
                            }
                            break;
                        }
                        default:
                        {
                            // Only 8 and 16 bit halves are split. A 32 bit srASSIGN2 reaches the
                            // catch below and becomes a critical error.
                            throw ExceptionDelphi.Create("Unsupported width");
                        }
                    }//case Width

                    break;
                }//of srASSIGN2

                case srASSIGN4:
                {
                    // Parameters 1 to 4 name the four registers and parameter 5 holds the combined
                    // value. r0 is the least significant Width bits.
                    regMasks.setMask = SysUtilsReplacement.strToBigInt(Params[5].toString());
                    regMasks.clrMask = regMasks.setMask.not();

                    TRegBitsMasks r0Masks = new TRegBitsMasks();
                    TRegBitsMasks r1Masks = new TRegBitsMasks();
                    TRegBitsMasks r2Masks = new TRegBitsMasks();
                    TRegBitsMasks r3Masks = new TRegBitsMasks();

                    r0Masks.setMask = regMasks.setMask.and(ValueMask);
                    r0Masks.clrMask = regMasks.clrMask.and(ValueMask);

                    r1Masks.setMask = regMasks.setMask.shiftRight(Width).and(ValueMask);
                    r1Masks.clrMask = regMasks.clrMask.shiftRight(Width).and(ValueMask);

                    r2Masks.setMask = regMasks.setMask.shiftRight(2 * Width).and(ValueMask);
                    r2Masks.clrMask = regMasks.clrMask.shiftRight(2 * Width).and(ValueMask);

                    r3Masks.setMask = regMasks.setMask.shiftRight(3 * Width).and(ValueMask);
                    r3Masks.clrMask = regMasks.clrMask.shiftRight(3 * Width).and(ValueMask);

                    // On a big-endian target the first register receives the most significant part
                    // (r3). For example, with Width 8 and value 0x11223344, r3 is 0x11 and r0 is
                    // 0x44.
                    if ((peSts.TgtCpu != null)
                            && peSts.TgtCpu.BigEndian)
                    {
                        macroCmd_processRegisterInitValue(SROperation, RegName1, r3Masks);
                        macroCmd_processRegisterInitValue(SROperation, SysUtils.Trim(Params[2].toString()), r2Masks);
                        macroCmd_processRegisterInitValue(SROperation, SysUtils.Trim(Params[3].toString()), r1Masks);
                        macroCmd_processRegisterInitValue(SROperation, SysUtils.Trim(Params[4].toString()), r0Masks);
                    }
                    else
                    {
                        macroCmd_processRegisterInitValue(SROperation, RegName1, r0Masks);
                        macroCmd_processRegisterInitValue(SROperation, SysUtils.Trim(Params[2].toString()), r1Masks);
                        macroCmd_processRegisterInitValue(SROperation, SysUtils.Trim(Params[3].toString()), r2Masks);
                        macroCmd_processRegisterInitValue(SROperation, SysUtils.Trim(Params[4].toString()), r3Masks);
                    }

                    break;
                }//of srASSIGN4

                default:
                {
                    throw ExceptionDelphi.Create("Unsupported SetReg operation type");
                }

            }//of case
        }
        catch (Exception Excp)
        {
            criticalError("(InitReg:) Error in parameters" + ": " + Excp.getLocalizedMessage());
            return;
        }
    }

    private void checkAllowedGlobalSymbol(String symbolName)
    {
        String accessRights;  // EString;
        boolean found;

        if (PEDebug.isFSLdebug())
        {
            // Checks run only in FSL debug mode and only when a list of allowed symbols exists.
            if (!peSts.allowedDefineGlobalSymbols.isEmpty())
            {
                accessRights = peSts.allowedDefineGlobalSymbols.get(symbolName);
                if (accessRights == null)
                {
                    // Exact names are checked first, then symbols already matched to a mask, and
                    // only then are the masks scanned.
                    accessRights = peSts.allowedDefineGlobalSymbols_FoundMatchingMasks.get(symbolName);
                    if (accessRights == null)
                    {
                        found = false;

                        for (TPE_Sts.AllowedGlobalSymbolMask mask : peSts.allowedDefineGlobalSymbolMasks)
                        {
                            // The first matching mask wins. Its access is cached so the next
                            // lookup of this symbol skips the pattern scan.
                            if (mask.pattern.matcher(symbolName).matches())
                            {
                                found = true;
                                accessRights = mask.access;
                                peSts.allowedDefineGlobalSymbols_FoundMatchingMasks.put(symbolName, accessRights);
                                checkOwnerAccessToGlobalSymbol(accessRights, "Creating", symbolName);
                                break;
                            }
                        }

                        // Unmatched symbols are not cached, so each new attempt scans the masks
                        // again and warns again.
                        if (!found)
                        {
                            addScriptError(PEtypes.TErrorType.errWARN, true, "{{INTERNAL}} Creating global symbol \"" + symbolName
                                    + "\" is not allowed for any component of the selected family.");
                        }
                    }
                    else
                    {
                        checkOwnerAccessToGlobalSymbol(accessRights, "Creating", symbolName);
                    }
                }
                else
                {
                    checkOwnerAccessToGlobalSymbol(accessRights, "Creating", symbolName);
                }
            }
        }
    }

    public void makeSubstring(String Symbol, int From, int Len)
    {
        String SymbVal;
        TMP_Bindings Defines = null;

        SYSTEM_PPOINTER definesRef = new SYSTEM_PPOINTER(Defines);
        SymbVal = findDefName_Read(Symbol, definesRef);
        Defines = (TMP_Bindings) definesRef.getValUnchecked();

        // Symbols held in FAppDefines or its deprecated defines cannot be changed here.
        if (((SymbVal != null)
                && (Defines != FAppDefines)) && (Defines != FAppDefines.deprecatedDefines))
        {
            // From is 1-based. For example, with the value "ABCDE", From 2 and Len 4 gives "BCDE"
            // (2+4 <= 6), while From 3 and Len 4 fails (7 > 6). Len 0 yields an empty value.
            if ((From > 0) && (Len >= 0) && ((From + Len) <= (SymbVal.length() + 1)))
            {
                // The symbol is overwritten in the same bindings where it was found.
                addDefine(Defines, Symbol, SYSTEM.Copy(SymbVal, From, Len), true);
            }
            else
            {
                criticalError("%substring out of string {\"" + SymbVal + "\"," + String.valueOf(From) + "," + String.valueOf(Len) + "}");
            }
        }
        else
        {
            criticalError("Symbol not found or cannot change \"" + Symbol + "\" (from %substring)");
        }
    }

    /**
     * Finishes the current method position and, unless the module is a listing,
     * starts a new one at the current output line.
     */
    public void createCurMethodPos(Macros.TMethodType MethodType, PEtypes.TExtType ModuleType)
    {
        FMethodCodeBegin = false;
        // The previous method position is closed before the new one starts.
        finishCurMethodPos("");
        // Listing modules get no new method position.
        if (ModuleType != PEtypes.TExtType.extLISTING)
        {
            FCurMethodPos = new TMethodPos();
            FCurMethodPos.MethodType = MethodType;
            FCurMethodPos.ModuleType = ModuleType;
            // The method starts at the current number of output lines, so it begins with the next
            // line written.
            FCurMethodPos.LineBeg = currentOutput.count();
            // The position is registered under FCurMethodName, so that name must already be set
            // for the new method.
            F_MPP.MethodPos.addObject(FCurMethodName, FCurMethodPos);
        }
    }


  /**
   * <p>This method calculates the best fraction for a given decimal number
   *    and defines the symbols symbol_mul and symbol_div.</p>
   * @param symbol The name of the symbol to be defined
   * @param value The decimal number to be approximated
   * @param max The maximum value of the numerator and the denominator
   */
  public void calculate_fraction(String symbol,double value,int max) {
    double BestDif = 0;
    double Dif = 0;
    long Mul = 0;
    int bestMul = 0;
    int bestDiv = 0;

    // Requires 0 <= value <= max, max > 0 and a non-empty symbol; otherwise the whole call throws
    // and nothing is defined.
    if ((value > max) || (max <= 0) || (value < 0) || (symbol.length() == 0)) {
      throw ExceptionDelphi.Create("Incorrect input values");
    }
    // Any real difference is at most 0.5, below this start value of at least 1, so div = 1 always
    // sets bestMul and bestDiv (bestDiv >= 1).
    BestDif = max;
    for (int div = 1; div <= max; ++div) {
      Mul = SYSTEM.Round(value * div);
      // The numerator grows with div, so once it passes max no larger div can fit.
      if (Mul > max) {
        break;
      }
      Dif = (Math.abs(((double) Mul / div) - value));
      // Strict < keeps the smallest denominator on ties. For value 0.75 and max 10 this gives 3/4,
      // not 6/8, and defines symbol_mul = 3 and symbol_div = 4.
      if (Dif < BestDif) {
        BestDif = Dif;
        bestMul = (int) Mul;
        bestDiv = div;
      }
    }
    addDefine(FUsrDefines, symbol + "_mul", String.valueOf(bestMul), true);
    addDefine(FUsrDefines, symbol + "_div", String.valueOf(bestDiv), true);
  }

  /**
   * <p>Creates the %define and %list symbols named AHWT_xxx from the components of the project
   *    and from the target CPU.</p>
   */
  public void createAHWTinfo() {
      final short Beans = 8;
      TStringList CMD_LIST = new TStringList();
      TStringList CMD_PAR_LENS = new TStringList();
      TStringList BEAN_LIST = new TStringList();
      TCompnt BM = null;
      // methodId and maxTmpBufLenInMcu are shared by every component and then the CPU, so
      // numbering and the maximum carry over between them.
      SYSTEM_PSMALLINT methodId = new SYSTEM_PSMALLINT(Beans);
      SYSTEM_PLONGINT maxTmpBufLenInMcu = new SYSTEM_PLONGINT(0);

      BM = null;
      nextBean:
      while (true) {
          BM = peSts.Project.getNextCompnt(BM);
          if (BM == null) {
              break;
          }
          // An AHWT_SPI component is skipped together with the components chained after it
          if (BM.getCompType().equalsIgnoreCase("AHWT_SPI")) {
              TCompnt TST_BM = BM;
              TCompnt NEXT_BM;
              // Follows the chain from the AHWT_SPI component until it ends or returns the same
              // component. The outer loop then resumes after the last chained one, so none of them
              // are listed or get makeAhwtDefines.
              while (true) {
                  NEXT_BM = TST_BM.getNext_Compnt(BM);
                  if (NEXT_BM == null || NEXT_BM == TST_BM) {
                      continue nextBean;
                  }
                  BM = NEXT_BM;
              }
          }
          // Disabled components still produce AHWT defines; only the bean list needs the component
          // enabled.
          if (BM.getCompEnabled()) {
              BEAN_LIST.add(BM.getCompName());
          }
          BM.makeAhwtDefines(this,CMD_LIST,CMD_PAR_LENS,maxTmpBufLenInMcu,methodId);
      }
      // The CPU runs after all components and sees the counters they left.
      peSts.TgtCpu.makeAhwtDefines(this,CMD_LIST,CMD_PAR_LENS,maxTmpBufLenInMcu,methodId);
      // Each command in CMD_LIST must have exactly one matching entry in CMD_PAR_LENS.
      DelphiSystem.Assert((CMD_LIST.count() == CMD_PAR_LENS.count()), "createAHWTinfo: CMD_LIST.Count = CMD_PAR_LENS.Count");
      addPrgList("AHWT_CMD_LIST", Macros.TListType.ltSTRINGLIST, CMD_LIST);
      addPrgList("AHWT_CMD_PAR_LENS", Macros.TListType.ltSTRINGLIST, CMD_PAR_LENS);
      addPrgList("AHWT_BEAN_LIST", Macros.TListType.ltSTRINGLIST, BEAN_LIST);
      addPrgDefine("AHWT_MAX_TEMPORARY_PARAMETERS_LEN", String.valueOf(maxTmpBufLenInMcu.val));
  }

  /**
   * <p>It is a special command in format: define_list_all_project_files(list_name)</p>
   * <p>The function composes the generated, static and linked files of the project into user list list_name.</p>
   */
  private void processCommand_defineListProjectFiles(String lineStr,int cmdRed){
    TStringList generatedFiles;
    TStringList staticFiles;
    TStringList linkedFiles;
    StringBuffer par=new StringBuffer();
    int i;

    cmdRed=skipBlanks(lineStr,cmdRed);
    // cmdRed is a 1-based position into lineStr.
    if ((cmdRed>lineStr.length()) || (lineStr.charAt(cmdRed-1)!='(')) {
      criticalError("Error in define_list_all_project_files, \"(\" not found");
      return;
    }
    cmdRed++;
    SYSTEM_PLONGINT cmdRedRef;
    cmdRedRef = new SYSTEM_PLONGINT(cmdRed);
    par.append(getParam(lineStr,cmdRedRef,520));
    cmdRed = cmdRedRef.val;

    // The list name is macro-expanded before it is used.
    macroLine(par);
    cmdRed=skipBlanks(lineStr,cmdRed);
    if ((cmdRed>lineStr.length()) || (lineStr.charAt(cmdRed-1)!=')')) {
      criticalError("Error in define_list_all_project_files, \")\" not found");
    }

    // The list is removed before the project checks, so with no project or no generated files it
    // ends up undefined.
    FUsrDefines.delList(par.toString());  // delete user define (if exist)

    if (peSts.Project==null) {
      return;
    }

    // Generated files

    generatedFiles=peSts.Project.getGeneratedFiles(652188);
    if (generatedFiles==null) {
      return;
    }

    // Static files, resolved to absolute paths from the project directory

    staticFiles=peSts.Project.getGeneratedFiles(1048576);
    if (staticFiles!=null) {
      for (i = staticFiles.count() - 1; i >= 0; i--) {
        // Static files are made absolute from the project directory; generated files are kept as
        // returned.
        staticFiles.put(i, Utils_Files.getExistingAbsDirFromRelFile(peSts.ProjectDirectory.toString(), staticFiles.getName(i)));
      }
      // The resulting order is generated files, then static files, then linked files.
      generatedFiles.addStrings(staticFiles);
    }

    // Linked files

    linkedFiles=peSts.Project.getGeneratedFiles(262144);
    if (linkedFiles!=null) {
      for (i = linkedFiles.count() - 1; i >= 0; i--) {
        // resolved to absolute paths from the project directory
        linkedFiles.put(i, Utils_Files.getExistingAbsDirFromRelFile(peSts.ProjectDirectory.toString(), linkedFiles.getName(i)));
      }
      generatedFiles.addStrings(linkedFiles);
    }

    FUsrDefines.addList(par.toString(), new TListInfo(Macros.TListType.ltSTRINGLIST,generatedFiles));
  }



  /**
   * <p>It is a special command in format: define_list_all_linked_files(list_name)</p>
   * <p>The function composes the linked files of the project into user list list_name.</p>
   */
  private void processCommand_defineListLinkedFiles(String lineStr,int cmdRed){
    TStringList linkedFiles;
    StringBuffer par=new StringBuffer();
    int i;

    cmdRed=skipBlanks(lineStr,cmdRed);
    if ((cmdRed>lineStr.length()) || (lineStr.charAt(cmdRed-1)!='(')) {
      criticalError("Error in define_list_all_linked_files, \"(\" not found");
      return;
    }
    cmdRed++;
    SYSTEM_PLONGINT cmdRedRef;
    cmdRedRef = new SYSTEM_PLONGINT(cmdRed);
    par.append(getParam(lineStr,cmdRedRef,520));
    cmdRed = cmdRedRef.val;

    macroLine(par);
    cmdRed=skipBlanks(lineStr,cmdRed);
    if ((cmdRed>lineStr.length()) || (lineStr.charAt(cmdRed-1)!=')')) {
      criticalError("Error in define_list_all_linked_files, \")\" not found");
    }

    FUsrDefines.delList(par.toString());  // delete user define (if exist)

    if (peSts.Project==null) {
      return;
    }

    linkedFiles=peSts.Project.getGeneratedFiles(262144);
    // Without linked files the list stays deleted.
    if (linkedFiles!=null) {
      for (i = linkedFiles.count() - 1; i >= 0; i--) {
        // path converted to the OS path format
        linkedFiles.put(i, UtilsFile.convertToOSPathFormat(linkedFiles.getValue(i)));
      }
      FUsrDefines.addList(par.toString(), new TListInfo(Macros.TListType.ltSTRINGLIST,linkedFiles));
    }
  }

  /**
   * <p>This method loads the CW_ definitions from the CW section of the given system file.</p>
   */
  public void loadCWSPinfo(String relFileName, String symbolPartId) {
    TStringList strList = null;
    StringBuffer itemName = new StringBuffer();
    TXML_Storage strg = null;

    strList = Idea2Text.loadSysFileToStringList(relFileName, getPackageFilter());
    strg = new TXML_Storage(Utils_StorageTxt.TStorageMode.lmREAD);

    try {
      strg.assignData(strList.getTextStr());
      if (!strg.loadCorrectSection(("CW"))) {
        criticalError("Invalid file format: CW tag not found");
        return;
      }
      // An empty current name marks a section boundary. Only a nested "targets" section is
      // accepted, its end is passed over, and the end of CW stops the loop.
      while (true) {
        itemName.setLength(0);
        itemName.append(strg.getCurrentName());
        if (itemName.length() == 0) {
          if (strg.isCorrectSection()) {
            itemName.setLength(0);
            itemName.append(strg.loadSection());
            if (!("targets").contentEquals(itemName)) {
              throw ExceptionDelphi.Create(new StringBuilder("Unsupported section name: ").append(itemName).toString());
            }
          } else {
            if (strg.loadCorrectSectionEnd("", "targets")) {
            } else if (strg.loadCorrectSectionEnd("", "CW")) { break;
            } else {
              throw ExceptionDelphi.Create(new StringBuilder("Unsupported section end ").append(strg.loadSection()).toString());
            }
          }
        } else {
          // Each item becomes the define CW_ + symbolPartId + item name.
          addDefine(FUsrDefines, ("CW_" + symbolPartId + itemName.toString()), strg.loadString(itemName.toString(), ""), false);
        }
      }
    } finally {
        SysUtils.DestroyNotNil(strg);
        strg = null;
        SysUtils.DestroyNotNil(strList);
        strList = null;
    }
  }

  /**
   * <p>Processes the condition of an %if command.</p>
   * <p>Without a leading "(" the simple syntax is used: simple boolean expressions joined by & or |.
   *    Otherwise the enhanced syntax is evaluated by getBoolExpr.</p>
   * <p>A false condition increases LvlDisabledText.</p>
   */
  public void processIfCommand(String Line, SYSTEM_PLONGINT CmdRed, SYSTEM_PCHAR OperatorCh, StringBuffer Str, SYSTEM_PBOOLEAN IfResult, SYSTEM_PBOOLEAN NextComment) {
    boolean BoolVal = false;

    // Inside disabled text the condition is not parsed at all and the level is not raised here.
    if (LvlDisabledText != 0) {
      return;
    }
    // Default syntax
    CmdRed.val = skipBlanks(Line, CmdRed.val);
    if ((CmdRed.val >= Line.length()) || (Line.charAt(CmdRed.val - 1) != '(')) {
      OperatorCh.val = ' ';
      do {
          if (PEDebug.isCDEdebug()) {
            // In CDE debug mode only repeats of the first operator seen are skipped, so a mixed &
            // and | can be detected.
            while ((CmdRed.val <= Line.length()) && (Line.charAt(CmdRed.val - 1) == OperatorCh.val)) {
                CmdRed.val = CmdRed.val + 1;
            }
          } else {
            while ((CmdRed.val <= Line.length()) && (SYSTEM.TestBit(Macros.CHARS_AND_OR, Line.charAt(CmdRed.val - 1), 256))) {
                CmdRed.val = CmdRed.val + 1;
            }
          }
          // Evaluated left to right with no precedence. The loop stops early once the result is
          // fixed: false before & or true before |.
          IfResult.val = getSimpleBoolExpr(Line, CmdRed, false);
          if (PEDebug.isCDEdebug()) {
              if ((CmdRed.val <= Line.length()) && (SYSTEM.TestBit(Macros.CHARS_AND_OR, Line.charAt(CmdRed.val - 1), 256))) {
                  if (OperatorCh.val == ' ') {
                      OperatorCh.val = Line.charAt(CmdRed.val - 1);
                  } else if (OperatorCh.val != Line.charAt(CmdRed.val - 1)) {
                      addIntError_CDE("Not allowed use & and | operator in simple boolean expressions!");
                  }
              }
          }

      } while (
              (CmdRed.val <= Line.length()) &&
              (
                      (!IfResult.val || (Line.charAt(CmdRed.val - 1) == '&'))
                              &&
                              (IfResult.val || (Line.charAt(CmdRed.val - 1) == '|'))
              )
      );
      // A ';' or "%-" after the condition starts a trailing comment.
      if ((CmdRed.val <= Line.length()) && ((Line.charAt(CmdRed.val - 1) == ';') || ("%-").contentEquals(SYSTEM.Copy(Line, CmdRed.val, 2)))) {
          NextComment.val = true;
      } else {
          NextComment.val = false;
      }
      if (!IfResult.val) {
        LvlDisabledText++;
        // After an early false stop the next character must be '&'. The rest of the condition is
        // not evaluated.
        if (!NextComment.val && (CmdRed.val <= Line.length())) {
            if (Line.charAt(CmdRed.val - 1) != '&') {
              criticalError("Error in %if parameters, incorrect char after FLvlCondition");
                return;
            }
          if (PEDebug.isCDEdebug() && (1 + SYSTEM.Copy(Line, CmdRed.val, Line.length()).indexOf("|") > 0)) {
              addIntError_CDE("Not allowed use & and | operator in simple boolean expressions!");
                return;
            }
        }
      } else {
        if (!NextComment.val && (CmdRed.val <= Line.length())) {
            // After an early true stop the next character must be '|'.
            if (Line.charAt(CmdRed.val - 1) != '|') {
              criticalError("Error in %if parameters, incorrect char after FLvlCondition");
                return;
            }
            if (PEDebug.isCDEdebug() && (1 + SYSTEM.Copy(Line, CmdRed.val, Line.length()).indexOf("&") > 0)) {
              addIntError_CDE("Not allowed use & and | operator in simple boolean expressions!");
                return;
            }
        }
      }
    } else { // Enhanced syntax

      Str.setLength(0);
      // getBoolExpr works on a copy of the whole line, so later positions index Str.
      Str.append(Line);
      BoolVal = getBoolExpr(Str, CmdRed, '\0', false);
      if (!BoolVal) {
          LvlDisabledText++;
      }
      CmdRed.val = skipBlanks(Str.toString(), CmdRed.val);
      // In CDE debug mode only a "%-" comment may follow the condition.
      if (PEDebug.isCDEdebug() && (CmdRed.val <= Str.length()) && !("%-").contentEquals(SYSTEM.Copy(Str, CmdRed.val, 2))) {
        addIntError_CDE(new StringBuilder("Invalid character after condition: ").append(Str.charAt(CmdRed.val - 1)).toString());
      }
    }
  }
    
    /**
     * Positions follow SYSTEM.Delete/Insert and are 1-based, so character n is lineSB.charAt(n-1).
     * The line is scanned from its end towards its start. A result whose PPos is set to its last
     * character is scanned again, so macros inside it are expanded too.
     */
    public void macroLine(StringBuffer lineSB){
        // MaxNumReplace caps how many '%' are handled on one line, so a result that keeps
        // producing new macros cannot loop forever.
        int EndPar=0,tmpIndMask=0,ZarovnatTo=0,ZarovnatFrom=0,MaxNumReplace=4096,ZarovnatPozic=0;
        StringBuffer Par=new StringBuffer(),ParL=new StringBuffer(),Val=new StringBuffer();
        char DeletedBrckt = 0, OperatorCh = 0, FormParamBrckt = 0; 
        // At most 16 %> marks per line are kept; further ones are reported as errors.
        int[] ZarovnaniNaPozici = new int[16];
        int[] ZarovnatNaPozici  = new int[16];
        TInspItem InspItem=null;
        TCompnt InhrBean=null;
        long Value=0;	
        BigInteger bigIntVal=BigInteger.ZERO;
        boolean Found=false,Success=false, DummyContinueCond=true;
        SYSTEM_PBOOLEAN ref_disableMacroReplacementOnResult;
        String realStr;
        // Starts just past the last character; line 58 clamps it again whenever a deletion has
        // shortened the line.
        int PPos=lineSB.length();  //char index (+1)
        int Ind,j;
        Macros.TSrcNumFormat SrcNumFormat;
        SYSTEM_PLONGINT ref_end;
        String strParam;
        
        while ((PPos>0) && (lineSB.length()>0)){
        if (PPos>lineSB.length()) PPos=lineSB.length();
        if(lineSB.charAt(PPos-1)!='%'){
        	PPos--;
        }else{
        if (--MaxNumReplace==0){
                 criticalError("Number of macro replace on single line exceeds max. limit");
                 break;
                }
        	// A run of '%' is met at its rightmost character. If the run is even, every second '%'
        	// is deleted and PPos jumps two places each time, so "%%%%" becomes "%%" and the kept
        	// '%' are never read as macros. If the run is odd, the last '%' starts a macro and the
        	// even run to its left is collapsed on a later pass.
        	if (PPos>1&&lineSB.charAt(PPos-1-1)=='%'){  // run of '%' characters, an even count collapses to half
            	Ind=2;
                while (PPos>Ind&&lineSB.charAt(PPos-Ind-1)=='%')Ind++;
                if ((tmpIndMask=Ind&1)==0){
                   while(Ind>=2){
                    SYSTEM.Delete(lineSB, PPos, 1);
                    PPos-=2;      
                    Ind-=2;
                    }
                    
                    continue;
                    }
              }
        	// First character after the '%'.
        	EndPar=PPos + 1; //Pointer to parameter
          //Continue macro parsing...
        	if(PEDebug.isCDEdebug()&&(EndPar<lineSB.length())&&(lineSB.charAt(EndPar-1)==' '||lineSB.charAt(EndPar-1)=='\t')){
        	      addIntError_CDE("Space[s] after %, name of existing macro expected");
        	}
        	SYSTEM_PLONGINT macroEndRef = new SYSTEM_PLONGINT(EndPar);
        	// getParam leaves the reference at the first position after the text it read; EndPar
        	// always follows it.
        	strParam = getParam(lineSB.toString(), macroEndRef, 3); 
        	EndPar = macroEndRef.val;
        	Par.setLength(0);Par.append(strParam);
        	// An empty name means the character after '%' selects one of the special macros below.
        	// At the very end of the line, only characters in Macros.CHARS_BRACES_SEMICOLON_DOT
        	// are accepted.
        	if(Par.length()==0){
        	     if (EndPar<lineSB.length()||((EndPar==lineSB.length())&&(SYSTEM.TestBit(Macros.CHARS_BRACES_SEMICOLON_DOT,lineSB.charAt(EndPar-1),256)))){
                    switch(lineSB.charAt(EndPar-1)){
                        // Removes the two characters "%;". The comment token is inserted only when
                        // a destination compiler is known, and PPos-- keeps the inserted text from
                        // being scanned.
                        case ';': SYSTEM.Delete(lineSB, PPos, 2);
                                  if (peSts.DestCompilerDesc != null) SYSTEM.Insert(peSts.DestCompilerDesc.CommentLine.toString(), lineSB, PPos);
                                  PPos--; continue;                                    
                        case '{': SYSTEM.Delete(lineSB, PPos, 2);
                                  if (peSts.DestCompilerDesc != null) SYSTEM.Insert(peSts.DestCompilerDesc.CommentBegin.toString(), lineSB, PPos);
                                  PPos--; continue;
                        case '}': SYSTEM.Delete(lineSB, PPos, 2);
                                  if (peSts.DestCompilerDesc != null) SYSTEM.Insert(peSts.DestCompilerDesc.CommentEnd.toString(), lineSB, PPos);
                                  PPos--; continue;
                        case '\'':
                        case '"':
                        // Only one pending quote is allowed; a macro quoted while another quote is
                        // still open is an error.
                        case '`': if (DeletedBrckt!=0) criticalError("Inherited quote: \""+lineSB.charAt(EndPar-1)+"\"");
                                  // The opening quote is removed and remembered. The same '%' is
                                  // parsed again, now reading the name inside the quotes, and
                                  // lines 515-520 then require and skip the matching closing
                                  // quote.
                                  DeletedBrckt=lineSB.charAt(EndPar-1);
                                  SYSTEM.Delete(lineSB, EndPar, 1);
                                  if (lineSB.length()>EndPar&&lineSB.charAt(EndPar-1)==' '&&lineSB.charAt(EndPar+1-1)==DeletedBrckt){
                                      SYSTEM.Delete(lineSB, EndPar-1, 1);
                                      SYSTEM.Delete(lineSB, EndPar, 1);
                                  }
                                   if (DummyContinueCond) continue; break;                            
                        // Without a destination compiler the module separator is "_".
                        case '.': SYSTEM.Delete(lineSB, PPos, 2);
                                  if (peSts.DestCompilerDesc != null) SYSTEM.Insert(peSts.DestCompilerDesc.ModuleSeparator.toString(), lineSB, PPos);
                                  else SYSTEM.Insert("_", lineSB, PPos);
                                  PPos--; continue;  
                        // Syntax %@item@symbol, where the symbol may be wrapped in a quote from
                        // Macros.CHARS_APOSTROPHES_SIMPLE. A missing closing '@' is reported but
                        // parsing continues.
                        case '@': EndPar++;
                                  if (DeletedBrckt!=0) criticalError("Inherited quote: \""+lineSB.charAt(EndPar-1)+"\"");
                                  SYSTEM_PLONGINT compEndRef=new SYSTEM_PLONGINT(EndPar);
                                  String compItemName=getParam(lineSB.toString(), compEndRef,3);
                                  EndPar = compEndRef.val;
                                  Par.setLength(0);Par.append(compItemName);                                 
                                  if (EndPar<=lineSB.length()&&(lineSB.charAt(EndPar-1)=='@')) EndPar++;
                                  else{
                                      criticalError("Error in \"%@<name>@\" syntax");
                                  }
                                  if (comp==null){
                                       criticalError("Macro %@<name>@ is aplicable only on component drivers");
                                       PPos--;
                                       continue;
                                   } 
                                  InspItem = findInheritedOrLinkedItemWithComp(comp, Par.toString());
                                  // An unknown item abandons the rest of the line, leaving the
                                  // macros to the left of PPos unexpanded.
                                  if (InspItem==null) return;
                                  InhrBean = Macros.getInheritedOrLinkedBeanFromItem(InspItem);                                 
                                  if (EndPar <= lineSB.length() && SYSTEM.TestBit(Macros.CHARS_APOSTROPHES_SIMPLE, lineSB.charAt(EndPar-1), 256)){
                                          DeletedBrckt = lineSB.charAt(EndPar-1);
                                          EndPar++;
                                  }                                  
                                  SYSTEM_PLONGINT inhrEndRef = new SYSTEM_PLONGINT(EndPar);
                                  String inhrSymbName = getParam(lineSB.toString(), inhrEndRef, 3);
                                  EndPar = inhrEndRef.val;
                                  Par.setLength(0);Par.append(inhrSymbName);
                                  if (DeletedBrckt != 0){
                                             if (EndPar<=lineSB.length()&&lineSB.charAt(EndPar-1)==DeletedBrckt) EndPar++;
                                             else{
                                                    criticalError("End quote: \""+DeletedBrckt+"\" not found");
                                             }
                                             DeletedBrckt=0;
                                    }
                                  String inhrSymbValue = InhrBean.PrgDefines.getSymbolValue(Par.toString());
                                  if (inhrSymbValue!=null){
                                      Val.setLength(0);Val.append(inhrSymbValue);
                                  }else { //Try to search for the list
                                            // A list is accepted only with an internal error in
                                            // FSL debug mode and a warning otherwise; its items
                                            // are flattened into one string.
                                            TListInfo List=InhrBean.PrgDefines.getList(Par.toString()); 
                                            if(List!=null){
                                                if (PEDebug.isFSLdebug()){
                                                    criticalError_Internal("Invalid access to list in the inherited component");
                                                }
                                                else{
                                                  importantWarning_CDE("Invalid access to list in the inherited component");
                                                }
                                                Val.setLength(0);
                                                Val.append(List.getListInString(true, (char)0x01,(char)0x02,(char)0x03));
                                            }
                                            else{
                                                criticalError("Inherited symbol not found: \""+Par+"\"");
                                            }
                                       }
                                  // An event item with this symbol overrides the value found above
                                  // with the event's name for this component.
                                  InspItem = InhrBean.EvntList.findBySymbol(Par.toString());
                                  if (InspItem !=null && InspItem instanceof TEvntItem ){
                                      Val.setLength(0);Val.append(((TEvntItem)InspItem).getEventNameForBean(comp));
                                  }
                                  // Deletes from the '%' up to, but not including, EndPar. For
                                  // example, PPos 5 and EndPar 9 remove four characters.
                                  SYSTEM.Delete(lineSB, PPos, EndPar - PPos);
                                  SYSTEM.Insert(Val.toString(), lineSB, PPos);
                                  // PPos is unchanged, so the next pass examines only the first
                                  // character of the inserted value.
                                  if (DummyContinueCond) continue; break;
                        // "%>>" targets column 40. Otherwise the column number may be wrapped in a
                        // quote character, which must then also close it.
                        case '>': EndPar++;
                                  FormParamBrckt=0;
                                  if(EndPar<=lineSB.length()&&lineSB.charAt(EndPar-1)=='>'){
                                      EndPar++;
                                      Par.setLength(0);Par.append("40");
                                  }else{
                                       if (EndPar<lineSB.length()&&SYSTEM.TestBit(Macros.CHARS_APOSTROPHES_SIMPLE, lineSB.charAt(EndPar-1),256)){
                                            FormParamBrckt = lineSB.charAt(EndPar-1);
                                            EndPar++;
                                       }
                                  ref_end = new SYSTEM_PLONGINT(EndPar);
                                  strParam = getParam(lineSB.toString(), ref_end, 1); 
                                  EndPar = ref_end.val;
                                  Par.setLength(0);Par.append(strParam);
                                  if(FormParamBrckt!=0){
                                      if (EndPar<=lineSB.length()&&FormParamBrckt==lineSB.charAt(EndPar-1)) EndPar++;
                                      else{
                                           criticalError("Error in parametr, end characted not found");
                                          }
                                      
                                  }
                              }
                                  // Shifts the target by how far the line's real indent exceeds
                                  // the auto-indent. Example: target 20, six leading spaces (j =
                                  // 7) and FAutoIndent 2 give 20 + 6 - 4 = 22. The shift is not
                                  // applied when the mark itself is the first non-space character.
                                  if (FAutoIndent>=0&&FAutoIndentDisabled==false){
                                    for (j=1;lineSB.charAt(j-1)==' ';j++);
                                    if (j!=PPos){
                                        Ind=SysUtils.StrToInt(Par.toString())+(j-1)-FAutoIndent*2;
                                        Par.setLength(0);Par.append(Integer.toString(Ind));
                                    }                                    
                                  }
                                  try{                                      
                                    // The macro is deleted only after the number parses, so on
                                    // failure its text stays and PPos-- moves past it.
                                    Ind = SysUtils.StrToInt(Par.toString());
                                    SYSTEM.Delete(lineSB, PPos, EndPar - PPos);
									if (ZarovnatPozic >= 16){
										criticalError("Too many %> formating command on single Line");
									}
									else{
                                        // Stored as a distance from the line end, because later
                                        // expansions only change text to the left of this point.
                                        // The mark then still finds the character that followed
                                        // the macro.
                                        ZarovnaniNaPozici[ZarovnatPozic] = lineSB.length() - PPos; //Get relative position
										ZarovnatNaPozici[ZarovnatPozic] = Ind;
										ZarovnatPozic++;
                                    }
                                  }catch(Exception e){
                                        PEDebug.printStackTraceForDebug(e);
                                        criticalError("Incorrect number in %>");
                                        PPos--;
                                    }
                                  if (PPos>lineSB.length()) PPos=lineSB.length();
                                  if (DummyContinueCond) continue; break;
                        // Syntax %#[source format]operator[-]number. The source format is 'd',
                        // '2', 'H', 'L' or 'R' and defaults to decimal when absent; 'R' is not
                        // consumed, so it is also read as the operator.
                        case '#': EndPar++;
                                  switch (lineSB.charAt(EndPar-1)){
                                      case 'd'  : SrcNumFormat=Macros.TSrcNumFormat.srcnumDEC;
                                                  EndPar++;
                                                    // A single 'd' followed by a digit, a minus or the
                                                    // line end is the operator itself, so the position
                                                    // steps back onto it.
                                                    if (EndPar>=lineSB.length()||SYSTEM.TestBit(Macros.CHARS_DECIMALDIGITS_MINUS, lineSB.charAt(EndPar-1), 256)) EndPar--; //no second 'd': this one is the formatting character
                                                  break;
                                      case '2'  : SrcNumFormat=Macros.TSrcNumFormat.srcnumBIN;
                                                  EndPar++;
                                                  break;                                                   
                                      case 'H'  : SrcNumFormat=Macros.TSrcNumFormat.srcnumHEX;
                                                  EndPar++;
                                                  break;
                                      case 'L'  : SrcNumFormat=Macros.TSrcNumFormat.srcnumDEC;
                                                  EndPar++;
                                                  break;
                                      case 'R'  : SrcNumFormat=Macros.TSrcNumFormat.srcnumREAL;
                                                  break;
                                      default   : SrcNumFormat=Macros.TSrcNumFormat.srcnumDEC; 
                                     }
                                  if (SrcNumFormat==Macros.TSrcNumFormat.srcnumHEX){
                                      // For hex input the operator is taken as exactly one
                                      // character, because getParam would also swallow the
                                      // following hex digits.
                                      if (EndPar<lineSB.length()){
                                         Par.setLength(0);Par.append(lineSB.charAt(EndPar-1));
                                      }                                        
                                         EndPar++;
                                      }
                                  else{
                                        	ref_end = new SYSTEM_PLONGINT(EndPar);
                                            strParam = getParam(lineSB.toString(), ref_end, 2); 
                                            Par.setLength(0);Par.append(strParam);
                                            EndPar=ref_end.val;
                                  }
                                  // The two-letter operators "aa" and "ab" become the codes 1 and
                                  // 2, which select the assembler address and bit formats below.
                                  if (Par.length()>0&&Par.charAt(0)=='a'){
                                    if (Par.length()>1&&(Par.charAt(1)=='a'||Par.charAt(1)=='b')){
                                      SYSTEM.Delete(Par, 1, 1);
                                      if (Par.charAt(0)=='a') Par.setCharAt(0, (char)1);
                                      else Par.setCharAt(0, (char)2);
                                    }
                                  }
                                   
                                  if (Par.length()!=1){
                                      criticalError("Error in %#"+" formating parameter (or bad number format)");
                                      PPos--;
                                    continue;
                                      }
                                  else OperatorCh = Par.charAt(0);
                                  Found=false; //negative number
                                  // Found is reused here as the sign flag; the '-' is consumed
                                  // separately, so bigIntVal holds the magnitude.
                                  if ((EndPar<=lineSB.length())&&(lineSB.charAt(EndPar-1)=='-')){
                                      Found=true;
                                      EndPar++;
                                  }  
                                  ref_end = new SYSTEM_PLONGINT(EndPar);                                  
                                  strParam = getParam(lineSB.toString(), ref_end, Macros.SRC_NUMBER_CHARS[SrcNumFormat.ordinal()]); 
                                  Par.setLength(0);Par.append(strParam);
                                  EndPar=ref_end.val;
                                  // get value
                                  if (Par.length()<1){
                                      criticalError("Missing %#"+" macro parametr - number");
                                      PPos--;
                                    continue;
                                      }
                                  if (PEDebug.isCDEdebug()&&(EndPar<lineSB.length()-1)&&lineSB.charAt(EndPar-1)=='.'&&Character.isDigit(lineSB.charAt(EndPar))){
                                      addIntError_CDE("Converting real number into hex");
                                  }
                                  try{
                                  switch (SrcNumFormat){
                                      case srcnumBIN : bigIntVal=Utils.binToBigInt(Par.toString().trim());break;
                                      case srcnumHEX : bigIntVal = new BigInteger(Par.toString().trim(),16);break;
                                      case srcnumDEC : bigIntVal = SysUtilsReplacement.strToBigInt(Par.toString().trim());break;
                                      // Real input is not parsed here; the 'R' operator converts
                                      // Par itself.
                                      case srcnumREAL: break;
                                      default        : throw ExceptionDelphi.Create("Unknown format");
                                     }
                                      }catch(Exception e){
                                         PEDebug.printStackTraceForDebug(e);
                                          criticalError("Error in %#"+" number");
                                          PPos--;
                                          continue;
                                      }
                                   // When a range check below fails, Par still holds the number as
                                   // written, and that text replaces the macro.
                                   switch (OperatorCh){
									case 'R'://convert to proper real number format
										realStr = Utils_Convert.realToStr1_12(Utils_Convert.strToReal(Par.toString()));
										Par.setLength(0);
										Par.append(realStr);
										break;
                                    case 'b':
										// 'b', 'w' and 'l' require a non-negative value no larger
										// than 255, 65535 or Utils_System.ALLBITS32_BI
										// respectively.
										if (!Found && (bigIntVal.compareTo(BigInteger.valueOf(255)) <= 0)
												&& (bigIntVal.compareTo(BigInteger.ZERO) >= 0)){
											Value = bigIntVal.longValue();
											Par.setLength(0);
											Par.append(Utils.getHexB((short) Value));
                                           } else{
                                                 criticalError("Error in %#b number, unsigned byte expected");
		                                        }
		                                  break;
                                    case 'w':if (!Found&&(bigIntVal.compareTo(BigInteger.valueOf(65535))<=0)&&(bigIntVal.compareTo(BigInteger.ZERO)>=0)){
                             		                Value = bigIntVal.longValue();
		                                        Par.setLength(0);Par.append(Utils.getHexW((int)Value));
                                                }else
		                                          criticalError("Error in %#w number, unsigned word expected");
		                                    break;
                                    case 'l': if (!Found&&(bigIntVal.compareTo(Utils_System.ALLBITS32_BI)<=0)){
                             		                Value = bigIntVal.longValue();
		                                        Par.setLength(0);Par.append(Utils.getHexL(Value));
                                                }else
		                                          criticalError("Error in %#l number, unsigned long expected");
		                                    break;
                                    case 'B': if (Found){
                                                if (bigIntVal.compareTo(Utils_System.MAX64_BI)>0){
                                                            criticalError("Error in %#B number, value too big");
                                                            break;
                                                        }
                                                    Par.setLength(0);
                                                    Par.append(Utils.intToBin(bigIntVal.longValue() ^ 0x7fffffffffffffffL));
                                                }else {
                                                    Par.setLength(0);
                                                    Par.append(Utils.intToBin(bigIntVal));
                                                }
		                                    break;
                                    case 'h': if (true){
                                                Par.setLength(0);                                           
                                                Par.append(Config.formatNum(peSts,peSts.CurHighNumFormat, Found, bigIntVal));
                                               }
                                            break;
                                    case 'a': if (true){                                          
                                                Par.setLength(0);
                                                Par.append(Config.formatAsmNum(peSts,peSts.CurAsmDataFormat, Found, bigIntVal));
                                               }
                                            break;
                                    case (char)1: if (true){
                                                    Par.setLength(0);
                                                    Par.append(Config.formatAsmNum(peSts,peSts.CurAsmAddrFormat, Found, bigIntVal));
                                                   }
                                                break;
									case (char) 2:
										if (true){
											Par.setLength(0);
											Par.append(Config.formatAsmNum(peSts, peSts.CurAsmBitsFormat, Found, bigIntVal));
										}
										break;
									case 'd':if (true){
                                                Par.setLength(0);
                                                if (Found) Par.append("-");
                                                Par.append(bigIntVal.toString());
                                            }
                                            break;
                                    default : criticalError("Unknown formating character for %#");
                                   }                  
                                  SYSTEM.Delete(lineSB, PPos, EndPar - PPos);
                                  SYSTEM.Insert(Par.toString(), lineSB, PPos);
                                  // PPos-- steps past the '%', so the formatted number is not
                                  // scanned again.
                                  PPos--;
                                  if (DummyContinueCond) continue; break;
                        // Syntax %[index,list] or %[@item@index,list], where the inherited form
                        // takes the list from the item's bean. Blanks are allowed before ',' and
                        // ']'. Indexes are 1-based, and index 0 is flagged only in CDE debug mode.
                        case '[': Ind=0; EndPar++;
                                  if (EndPar<lineSB.length()&&lineSB.charAt(EndPar-1)=='@'){
                                        EndPar++;
                                        ref_end = new SYSTEM_PLONGINT(EndPar);
                                        strParam = getParam(lineSB.toString(), ref_end, 3); 
                                        EndPar = ref_end.val;
                                        Val.setLength(0);Val.append(strParam);                                        
                                        if (EndPar<=lineSB.length()&&lineSB.charAt(EndPar-1)=='@') EndPar++;
                                        else{
                                          criticalError("@ not found in %[@..@");
                                        }
                                     }else{ Val.setLength(0);
                                          }
                                  ref_end = new SYSTEM_PLONGINT(EndPar);
                                  strParam= getParam(lineSB.toString(), ref_end, 1); //Used for list index
                                  EndPar = ref_end.val;
                                  Par.setLength(0);Par.append(strParam);
                                  try{ 
                                     Ind=SysUtils.StrToInt(Par.toString());
                                  }catch (Exception e){
                                      criticalError("Incorrect number in list index %[,]");
                                      PPos--;
                                    continue;
                                      }
                                  EndPar=skipBlanks(lineSB.toString(), EndPar);  //EndPar contains position of next item
                                  if (EndPar<=lineSB.length()&&lineSB.charAt(EndPar-1)==','){
                                      EndPar++; //To go to the parameter
                                      ref_end = new SYSTEM_PLONGINT(EndPar);
                                      strParam= getParam(lineSB.toString(), ref_end, 3); //List name
                                      EndPar = ref_end.val;
                                      Par.setLength(0); Par.append(strParam);
                                      if (Par.length()==0){
                                          criticalError("Unknown list name after index");
                                          PPos--;
                                    continue;
                                      }
                                      EndPar=skipBlanks(lineSB.toString(), EndPar);  //EndPar contains position of next item
                                      if (EndPar<=lineSB.length()&&lineSB.charAt(EndPar-1)==']'){
                                          EndPar++;
                                          if (Val.length()!=0){
                                              InspItem = findInheritedOrLinkedItemWithComp(comp, Val.toString());
                                              if(InspItem==null){
                                                  criticalError("Inherited symbol not found: "+Val);
                                                  return;
                                              }
                                              InhrBean = Macros.getInheritedOrLinkedBeanFromItem(InspItem);
                                              TListInfo DefList = _findList_Read(Par.toString(),InhrBean.PrgDefines);  
                                              if (DefList!=null){
                                                  // The valid range is 1..getCount(); getItem is
                                                  // 0-based, hence Ind-1.
                                                  if (Ind<=0||Ind>DefList.getCount()){
         										      criticalError("Index `"+String.valueOf(Ind)+"` into inherited list out of range");
                                                      continue;
                                                   }
                                                    Par.setLength(0); Par.append(DefList.getItem(Ind-1));
                                                    SYSTEM.Delete(lineSB, PPos, EndPar - PPos);
                                                    SYSTEM.Insert(Par.toString(), lineSB, PPos);
                                                    // PPos is moved to the last inserted character, so
                                                    // macros inside the list item are expanded too. An
                                                    // empty result moves PPos one place left.
                                                    PPos=PPos+Par.length()-1;
                                                    EndPar=PPos;
                                                    continue;
                                               }                                              
                                              String inhrSymbVal = InhrBean.PrgDefines.getSymbolValue(Par.toString());
                                              if (PEDebug.isCDEdebug()&&Ind==0) addIntError_CDE("Index in %["+" must be non-zero");
                                              if(inhrSymbVal!=null){
                                                  Val.setLength(0);Val.append(inhrSymbVal);
                                                  Par.setLength(0);
                                                  // The symbol value is treated as a string list. An
                                                  // empty item is an error only when the index is
                                                  // outside 1..numListItems.
                                                  Par.append(Utils_StrList.getFromList(Val.toString(), Ind-1));
                                                  if (Par.length()==0&&
                                                      (Ind<=0||Ind>Utils_StrList.numListItems(Val.toString()))){
                                                                criticalError("Index `"+String.valueOf(Ind)+"` into inherited list out of range");
                                                             }
                                              }else {
                                                        Val.setLength(0);     Par.setLength(0);                                                    
                                                        // An undefined inherited symbol inserts the text
                                                        // #undef# instead of reporting an error.
                                                        Par.append("#undef#");
                                                     }
                                              SYSTEM.Delete(lineSB, PPos, EndPar - PPos);
                                              SYSTEM.Insert(Par.toString(), lineSB, PPos);
                                              PPos=PPos+Par.length()-1;
                                              EndPar=PPos;
                                              continue;                                               
                                          }
                                          TListInfo DefList = findList_Read(Par.toString());
                                          if (DefList!=null){
                                              if(Ind<=0||Ind>DefList.getCount()){
                                                  criticalError("Index into list "+"\""+Par+"\""+" out of range");
                                                  // An out-of-range index abandons the rest of the
                                                  // line.
                                                  return;
                                              }
                                                    Par.setLength(0);Par.append(DefList.getItem(Ind-1));
                                                    SYSTEM.Delete(lineSB, PPos, EndPar - PPos);
                                                    SYSTEM.Insert(Par.toString(), lineSB, PPos);
                                                    PPos=PPos+Par.length()-1;
                                                    EndPar = PPos;
                                                    continue;
                                               }
                                          else{
                                          // Found is reused here; when no list exists, a define
                                          // holding a string list is tried.
                                          Found=findDefValue(Par.toString(), ParL);
                                          if (!Found){
                                              criticalError("List name undefined: "+Par);
                                    				break;
                                              }
                                          Par.setLength(0);Par.append(Utils_StrList.getFromList(ParL.toString(), Ind-1));
                                          if (PEDebug.isCDEdebug() && Ind == 0) addIntError_CDE("Index in %[" + " must be non-zero");
                                          if (Par.length() == 0 && (Ind<=0||Utils_StrList.numListItems(ParL.toString())<Ind)) 
    										criticalError("Index into list out of range");
                                              SYSTEM.Delete(lineSB, PPos, EndPar - PPos);
										SYSTEM.Insert(Par.toString(), lineSB, PPos);
										PPos = PPos + Par.length() - 1;
                                          EndPar=PPos; //For error message
                                          continue;
                                             }
                                      }else{
                                       criticalError("\"]"+"\" not found in list index %[,]");
                                       PPos--;
                                    continue;
                                      }
                                  }else{
                                        criticalError("\","+"\" not found in list index %[,]");
                                        PPos--;
                                    continue;
                                        }
                        // Syntax %~symbol~. A failed replacement abandons the rest of the line,
                        // and a missing closing '~' is reported but the text is still replaced.
                        case '~':
							EndPar++;
							ref_end = new SYSTEM_PLONGINT(EndPar);
                                  strParam=getParam(lineSB.toString(), ref_end, 3);
                                  EndPar = ref_end.val;
                                  Par.setLength(0);Par.append(strParam);
                                  ref_end = new SYSTEM_PLONGINT(EndPar);
                                  Success = replaceSymbol(Par, lineSB.toString(), ref_end, true, true, new SYSTEM_PBOOLEAN(false));
                                  EndPar = ref_end.val;
                                  if (Success==false) return;
                                  if (EndPar<=lineSB.length()&&lineSB.charAt(EndPar-1)=='~') EndPar++;
                                  else{
                                       criticalError("Error in %~"+"<symbol>~ syntax");
                                          }
                                  SYSTEM.Delete(lineSB, PPos, EndPar-PPos);
                                  SYSTEM.Insert(Par.toString(), lineSB, PPos);
                                  // PPos-- steps past the '%', so the replacement is not scanned
                                  // again.
                                  PPos--;
                                  if (DummyContinueCond) continue; break;
                        // "%<" is left in the line unchanged.
                        case '<': PPos--;
                                  if (DummyContinueCond) continue; break;
                        default : break;
                        }
                    }
                 // Reached for unknown special characters; the '%' text stays in the line and
                 // scanning moves on.
                 criticalError("Unknown macro ");
                 PPos--;
                 continue;
                }
         		if (DeletedBrckt != 0){
					// A missing closing quote is reported, but one character is still skipped as
					// if it were the quote.
					if (EndPar > lineSB.length() || lineSB.charAt(EndPar - 1) != DeletedBrckt){
         	         criticalError("Right delimiter (" + DeletedBrckt + ") not found in macro");
         	        }
					EndPar++;
         			DeletedBrckt=0;
         	}
         ref_end = new SYSTEM_PLONGINT(EndPar);
         ref_disableMacroReplacementOnResult = new SYSTEM_PBOOLEAN(false);
         Success = replaceSymbol(Par, lineSB.toString(), ref_end, true, true, ref_disableMacroReplacementOnResult);
         EndPar = ref_end.val;
         // A symbol that cannot be replaced is removed together with its macro text.
         if (Success==false) SYSTEM.Delete(lineSB, PPos, EndPar - PPos);
         else{ 
              SYSTEM.Delete(lineSB, PPos, EndPar - PPos);
              SYSTEM.Insert(Par.toString(), lineSB, PPos);
              // When replacement of the result is disabled, PPos stays where it is, so only the
              // result's first character is examined again.
              if (ref_disableMacroReplacementOnResult.val==false) PPos=PPos+Par.length()-1;
             }
            }
        }
        if (RemoveTabs){
        	for (PPos = 1; PPos < lineSB.length(); PPos++){
        		if (lineSB.charAt(PPos - 1) == '\t'){
        			SYSTEM.Delete(lineSB, PPos, 1);
                    // Pads to the next multiple of 8 columns. For example, a tab at position 3
                    // (column 2) becomes (2+8)/8*8-2 = 6 spaces.
                    SYSTEM.Insert(SYSTEM.Copy("                ", 1, (PPos-1+8)/8*8-(PPos-1)), lineSB, PPos);
		                   }
                 }
        	}
        // Marks were recorded right to left, so the leftmost mark is applied first. Its inserted
        // or deleted spaces do not disturb the others, because each one is measured from the
        // current line end.
        while(ZarovnatPozic>0){
        	ZarovnatPozic--;
           ZarovnatFrom=lineSB.length()-ZarovnaniNaPozici[ZarovnatPozic];
           // A mark at the very end of the line points past the end and is dropped.
           if(ZarovnatFrom>0&&(ZarovnatFrom<=lineSB.length())){           
           ZarovnatTo=ZarovnatNaPozici[ZarovnatPozic];
           // Pads with spaces until the following text starts at the target column. If that text
           // is already further right, spaces before it are removed, but never below column 1 and
           // never past non-space text.
           if(ZarovnatFrom<=ZarovnatTo){
               while(ZarovnatFrom<ZarovnatTo){
                  SYSTEM.Insert(" ", lineSB, ZarovnatFrom);  //insert from ZarovnatFrom
                  ZarovnatFrom++;
               }
           }else{
                 if(ZarovnatTo<1) ZarovnatTo=1;
                 while(ZarovnatFrom>ZarovnatTo&&(lineSB.charAt(ZarovnatFrom-1-1)==' ')){
                       ZarovnatFrom--;
                       SYSTEM.Delete(lineSB, ZarovnatFrom, 1);
                 }
             }
           // Leaves at least one space between the aligned text and non-space text directly before
           // it.
           if(lineSB.charAt(ZarovnatFrom-1)!=' '&&ZarovnatFrom>1)
			if (lineSB.charAt(ZarovnatFrom - 1 - 1) != ' ') SYSTEM.Insert(" ", lineSB, ZarovnatFrom);
           }
        }         
       }

  private static int[] $SWITCH_TABLE$com$lorridor$core$macrolanguage$Macros$TCmd;

  /**
   * Returns a constant name for Val and registers it in FGenConsts if it is new. The name is "C_"
   * + component name + "_reg_" + RegName + CONST_ID of the kind, plus BitInfo for cBIT and cBITS.
   * If that name is taken with another value, suffixes _0, _1, ... are tried, so equal values
   * share one name and different values never do.
   */
  protected String processRegisterModifications_convertToConst(Macros.TConst ConstType, String RegName, String BitInfo, BigInteger Val, BigInteger ValSetBits, BigInteger ValClrBits, int RegWdt)
  {
    StringBuffer Result = new StringBuffer();
    int PPos=-1,GInd=0;
    String Suffix="";

    Result.setLength(0);

    if(Result.length()==0)
    {
       Result.setLength(0);Result.append("C_");
       Result.append(comp.getCompName());Result.append("_reg_");
       Result.append(RegName);Result.append(Macros.CONST_ID[ConstType.ordinal()]);
       if(ConstType==Macros.TConst.cBIT || ConstType==Macros.TConst.cBITS)Result.append(BitInfo);
    }

    // try suffixes _0, _1, ... until a free name or one with the same value is found
    do
    {
      GInd = FGenConsts.indexOfName(Result + Suffix);
      if(GInd<0)
      {
        GInd = F_MPP.GenConsts_Used.indexOfName(Result + Suffix);
        // A name already used elsewhere with a different value is skipped. If its value matches,
        // or it is unused, the name is claimed here.
        if(GInd>=0 && !F_MPP.GenConsts_Used.getValue(GInd).contentEquals(String.valueOf(Val)))
        {
          PPos++;
          Suffix = '_' + String.valueOf(PPos);
        }  //if
        else
        {
          Result.append(Suffix);
          TStringClass StrCls = new TStringClass();
          // Stored with the entry: register, width, set-bit mask and clear-bit mask, comma
          // separated.
          String ParValS = RegName + "," + String.valueOf(RegWdt) + "," + String.valueOf(ValSetBits) + "," + String.valueOf(ValClrBits);
          StrCls.S.setLength(0);StrCls.S.append(ParValS);
          FGenConsts.addObject(Result + "=" + String.valueOf(Val), StrCls);
          return Result.toString();
        }  //else
      }  //if
      else
      {
        // Same name and same value, so the existing constant is reused and nothing is added.
        if(FGenConsts.getValue(GInd).contentEquals(String.valueOf(Val)))
        {
          Result.append(Suffix);
          return Result.toString();
        }  //if Values are equal
        else
        {
          PPos++;
          Suffix = '_' + String.valueOf(PPos);
        }  //else Values are not equal
      }  //else Cons exists, names equal
    }while( true );
  }

  /**
   * Finds the first known register macro in Line and replaces its parameter list in place. Numeric
   * masks and values become generated constants. An unknown macro form returns with Line
   * unchanged.
   */
  public void processRegisterModifications(StringBuffer Line)
  {
    Macros.TCmd Cmd;
    short RegWdt = 0;
    String Params = "";
    String RegName = "";
    String Bit_Name = "";
    StringBuffer Value = new StringBuffer();

    int lineParPosEnd = 0;

    StringBuffer Par = new StringBuffer();
    StringBuilder LineParams = new StringBuilder();
    int ParPos = 0;
    BigInteger ValueSetBits = BigInteger.ZERO;
    BigInteger ValueClrBits = BigInteger.ZERO;

    Value.setLength(0);RegWdt = 0;

    // Positions are 1-based, as SYSTEM.Copy uses them, and 0 means not found. Each ParPos offset
    // is the length of the matched prefix including '(', so ParPos points at the first parameter:
    // MacroPos 5 with "setReg8(" gives 13. The '(' in each prefix keeps "setRegBit(" from matching
    // "setRegBits(" or "setRegBitVal(".
    int MacroPos = 1 + Line.indexOf("setReg");
    String var_strg;
    if(MacroPos>0)
    {
       var_strg=SYSTEM.Copy(Line.toString(),MacroPos,Line.length()-(MacroPos-1));
       if(var_strg.toString().startsWith("setRegBit("))
       {
         // The 9-character "setRegBit" is replaced by "setRegBitVal", and Copy from position 10
         // keeps the '(' and the rest. That makes ParPos 13, the length of "setRegBitVal(". The
         // implied value is 1.
         Cmd=Macros.TCmd.SR_BIT;ParPos=MacroPos+13;
         String newLine = SYSTEM.Copy(Line,1,MacroPos-1) +"setRegBitVal"+ SYSTEM.Copy(var_strg,10,var_strg.length()-9);
         Line.setLength(0);Line.append(newLine);

         Value.setLength(0);Value.append('1');
       }  //if
       else
       if(var_strg.toString().startsWith("setReg("))                             // 16bit if not stated
       {
         Cmd=Macros.TCmd.SR;ParPos=MacroPos+7;
         RegWdt=16;
       }  //if
       else
       if(var_strg.toString().startsWith("setReg8("))
       {
         Cmd=Macros.TCmd.SR;ParPos=MacroPos+8;
         RegWdt=8;
       }  //if
       else
       if(var_strg.toString().startsWith("setReg16("))
       {
         Cmd=Macros.TCmd.SR;ParPos=MacroPos+9;
         RegWdt=16;
       }  //if
       else
       if(var_strg.toString().startsWith("setReg32("))
       {
         Cmd=Macros.TCmd.SR;ParPos=MacroPos+9;
         RegWdt=32;
       }  //if
       else
       if(var_strg.toString().startsWith("setReg64("))
       {
         Cmd=Macros.TCmd.SR;ParPos=MacroPos+9;
         RegWdt=64;
       }  //if
       else
       if(var_strg.toString().startsWith("setReg128("))
       {
         Cmd=Macros.TCmd.SR;ParPos=MacroPos+10;
         RegWdt=128;
       }  //if
       else
       if(var_strg.toString().startsWith("setRegBits("))
       {
         // No width is stated, so RegWdt stays 0 and no set or clear masks are computed below.
         Cmd=Macros.TCmd.SR_BITS;ParPos=MacroPos+11;
       }  //if
       else
       if(var_strg.toString().startsWith("setReg8Bits("))
       {
         Cmd=Macros.TCmd.SR_BITS;ParPos=MacroPos+12;
         RegWdt=8;
       }  //if
       else
       if(var_strg.toString().startsWith("setReg16Bits("))
       {
         Cmd=Macros.TCmd.SR_BITS;ParPos=MacroPos+13;
         RegWdt=16;
       }  //if
       else
       if(var_strg.toString().startsWith("setReg32Bits("))
       {
         Cmd=Macros.TCmd.SR_BITS;ParPos=MacroPos+13;
         RegWdt=32;
       }  //if
       else
       if(var_strg.toString().startsWith("setReg64Bits("))
       {
         Cmd=Macros.TCmd.SR_BITS;ParPos=MacroPos+13;
         RegWdt=64;
       }  //if
       else
       if(var_strg.toString().startsWith("setReg128Bits("))
       {
         Cmd=Macros.TCmd.SR_BITS;ParPos=MacroPos+14;
         RegWdt=128;
       }  //if
       else
       if(var_strg.toString().startsWith("setRegMask("))
       {
         Cmd=Macros.TCmd.SR_MASK;ParPos=MacroPos+11;
       }  //if
       else
       if(var_strg.toString().startsWith("setRegBitVal("))
       {
         Cmd=Macros.TCmd.SR_BIT_VAL;ParPos=MacroPos+13;
       }  //if
       else
       if(var_strg.toString().startsWith("setRegBitGroup("))
       {
         Cmd=Macros.TCmd.SR_BIT_GRP;ParPos=MacroPos+15;
       }  //if
       else
       if(var_strg.toString().startsWith("setReg8BitGroupVal("))
       {
         Cmd=Macros.TCmd.SR_BIT_GRP;ParPos=MacroPos+19;
       }  //if
       else
       if(var_strg.toString().startsWith("setReg16BitGroupVal(") || var_strg.toString().startsWith("setReg32BitGroupVal("))
       {
         Cmd=Macros.TCmd.SR_BIT_GRP; ParPos = MacroPos+20;
       }  //if
       else
         return;
    }  //if
    else
    {
      MacroPos = 1 + Line.indexOf("clrReg");
      if(MacroPos>0)
      {
         var_strg=SYSTEM.Copy(Line.toString(),MacroPos,Line.length()-(MacroPos-1));
         if(var_strg.toString().startsWith("clrRegBit("))
         {
           Cmd=Macros.TCmd.CR_BIT;ParPos=MacroPos+13;
           // Rewritten the same way as setRegBit, but with an implied value of 0.
           String newLine = SYSTEM.Copy(Line,1,MacroPos-1) + "setRegBitVal"+ SYSTEM.Copy(var_strg,10,var_strg.length()-9);
           Line.setLength(0);Line.append(newLine);

           Value.setLength(0);Value.append('0');
         }  //if
         else
         if(var_strg.toString().startsWith("clrRegBits("))
         {
           Cmd=Macros.TCmd.CR_BITS;ParPos=MacroPos+11;
         }  //if
         else
         if(var_strg.toString().startsWith("clrReg8Bits("))
         {
           Cmd=Macros.TCmd.CR_BITS;ParPos=MacroPos+12;
           RegWdt = 8;
         }  //if
         else
         if(var_strg.toString().startsWith("clrReg16Bits("))
         {
           Cmd=Macros.TCmd.CR_BITS;ParPos=MacroPos+13;
           RegWdt = 16;
         }  //if
         else
         if(var_strg.toString().startsWith("clrReg32Bits("))
         {
           Cmd=Macros.TCmd.CR_BITS;ParPos=MacroPos+13;
           RegWdt = 32;
         }  //if
         else
         if(var_strg.toString().startsWith("clrReg64Bits("))
         {
           Cmd=Macros.TCmd.CR_BITS;ParPos=MacroPos+13;
           RegWdt = 64;
         }  //if
         else
         if(var_strg.toString().startsWith("clrReg128Bits("))
         {
           Cmd=Macros.TCmd.CR_BITS;ParPos=MacroPos+14;
           RegWdt = 128;
         }  //if
         else
           return;
      }  //if
      else
      {
        MacroPos = 1 + Line.indexOf("testReg");
        if(MacroPos>0)
        {
          var_strg=SYSTEM.Copy(Line.toString(),MacroPos,Line.length()-(MacroPos-1));
          if(var_strg.toString().startsWith("testReg8Bits("))
          {
            Cmd=Macros.TCmd.TR_BITS;ParPos=MacroPos+13;
          }
          else
          if(var_strg.toString().startsWith("testReg16Bits(") || var_strg.toString().startsWith("testReg32Bits(") || var_strg.toString().startsWith("testReg64Bits("))
          {
            Cmd=Macros.TCmd.TR_BITS;ParPos=MacroPos+14;
          }
          else
          if(var_strg.toString().startsWith("testReg128Bits("))
          {
            Cmd=Macros.TCmd.TR_BITS;ParPos=MacroPos+15;
          }  //if
          else
            return;
        }  //if
        else
        {
          MacroPos = 1 + Line.indexOf("invertReg");
          if(MacroPos>0)
          {
             var_strg=SYSTEM.Copy(Line.toString(),MacroPos,Line.length()-(MacroPos-1));
             if(var_strg.toString().startsWith("invertReg8Bits("))
             {
               Cmd=Macros.TCmd.IR_BITS;ParPos=MacroPos+15;
             }  //if
             else
             if(var_strg.toString().startsWith("invertReg16Bits(") || var_strg.toString().startsWith("invertReg32Bits(") || var_strg.toString().startsWith("invertReg64Bits("))
             {
               Cmd=Macros.TCmd.IR_BITS;ParPos=MacroPos+16;
             }  //if
             else
             if(var_strg.toString().startsWith("invertReg128Bits("))
             {
               Cmd=Macros.TCmd.IR_BITS;ParPos=MacroPos+17;
             }  //if
             else
               return;
          }  //if
          else
          {
            MacroPos = 1 + Line.indexOf("clrSetReg");
            if(MacroPos>0)
            {
               var_strg=SYSTEM.Copy(Line.toString(),MacroPos,Line.length()-(MacroPos-1));
               if(var_strg.toString().startsWith("clrSetReg8Bits("))
               {
                 Cmd=Macros.TCmd.SR_MASK;ParPos=MacroPos+15;
               }  //if
               else
               if(var_strg.toString().startsWith("clrSetReg16Bits(") || var_strg.toString().startsWith("clrSetReg32Bits(") || var_strg.toString().startsWith("clrSetReg64Bits("))
               {
                 Cmd=Macros.TCmd.SR_MASK;ParPos=MacroPos+16;
               }  //if
               else
                 return;
            }  //if
            else
            {
              MacroPos = 1 + Line.indexOf("set2Reg");
              // set4Reg is searched only when set2Reg is absent. These forms leave RegWdt at 0.
              if(MacroPos==0) MacroPos = 1 + Line.indexOf("set4Reg");
              if(MacroPos>0)
              {
                 var_strg=SYSTEM.Copy(Line.toString(),MacroPos,Line.length()-(MacroPos-1));
                 if(var_strg.toString().startsWith("set2Reg16("))
                 {
                   Cmd=Macros.TCmd.SR;ParPos=MacroPos+10;
                 }  //if
                 else
                 if(var_strg.toString().startsWith("set2Reg8(") || var_strg.toString().startsWith("set4Reg8("))
                 {
                   Cmd=Macros.TCmd.SR;ParPos=MacroPos+9;
                 }  //if
                 else
                   return;
              }  //if
              else
                return;
            }  //else
          }  //else
        }  //else
      }  //else
    }  //else

    // Check parameters

    int StartParPos = ParPos;

    Bit_Name = "";
    LineParams.setLength(0);
    do
    {
      SYSTEM_PLONGINT parPosRef = new SYSTEM_PLONGINT(ParPos);
      Par.setLength(0);
      Par.append(getParam(Line.toString(), parPosRef, 12));
      ParPos = parPosRef.val;
      macroLine(Par);
      LineParams.append(SysUtils.Trim(Par.toString()));
      // ParPos is 1-based, so charAt(ParPos-1) is the character where the parameter ended.
      // Anything but a comma, including a comma as the last character, ends the list. Each
      // parameter has been passed through macroLine and trimmed.
      if( ! (ParPos<Line.length() && Line.charAt(ParPos-1)==',') ) break;
      LineParams.append(',');
      ParPos++;
    }while( true );

    // Gives the last parameter a non-comma terminator for the second parse.
    LineParams.append(')');
    // Points at the closing delimiter, so the rebuilt line keeps it.
    lineParPosEnd = ParPos;

    ParPos=1;

    SYSTEM_PLONGINT regPosRef;
    StringBuffer varTxt = new StringBuffer();
    regPosRef=new SYSTEM_PLONGINT(ParPos);
    varTxt.setLength(0);
    varTxt.append(getParam(LineParams.toString(), regPosRef, 12));
    ParPos=regPosRef.val;

    RegName=SysUtils.Trim(varTxt.toString());
    if(ParPos<LineParams.length() && LineParams.charAt(ParPos-1)==',')
    {
      // These commands take (register, value). The others take (register, bit or mask, value). For
      // setRegBit and clrRegBit the implied value stays unless a third parameter is given.
      if(Cmd!=Macros.TCmd.SR && Cmd!=Macros.TCmd.SR_BITS && Cmd!=Macros.TCmd.CR_BITS && Cmd!=Macros.TCmd.TR_BITS && Cmd!=Macros.TCmd.IR_BITS)
      {
        ParPos++;
        SYSTEM_PLONGINT bitPosRef;
        varTxt.setLength(0);
        bitPosRef=new SYSTEM_PLONGINT(ParPos);
        varTxt.setLength(0);
        varTxt.append(getParam(LineParams.toString(), bitPosRef, 12));
        ParPos=bitPosRef.val;
        Bit_Name=SysUtils.Trim(varTxt.toString());
      }  //if
      if(ParPos<LineParams.length() && LineParams.charAt(ParPos-1)==',')
      {
        ParPos++;
        SYSTEM_PLONGINT valuePosRef;
        varTxt.setLength(0);
        valuePosRef=new SYSTEM_PLONGINT(ParPos);
        varTxt.setLength(0);
        varTxt.append(getParam(LineParams.toString(), valuePosRef, 12));
        ParPos=valuePosRef.val;
        Value.setLength(0);Value.append(SysUtils.Trim(varTxt.toString()));
      }  //if
    }  //if

    BigInteger Val;
    String valueStrToConvert;

    if(Bit_Name.length()!=0)
    {
      // A numeric mask in a setRegMask or clrSetReg call is turned into a cAND_MASK constant. If
      // it cannot be parsed, it is kept as written.
      if(Cmd==Macros.TCmd.SR_MASK && Character.isDigit(Bit_Name.charAt(0)))
      {
        int len;
        // strip the integer suffix characters
        for(len=Bit_Name.length();SYSTEM.TestBit(Macros.CHARS_INT_NUM_ANSIC_SUFFIX,Bit_Name.charAt(len-1),256);len--)
           ;
        valueStrToConvert=Bit_Name.substring(0, len);  //input string
        Val = SysUtilsReplacement.strToBigIntDef(valueStrToConvert, null);
        if(Val!=null)Bit_Name=processRegisterModifications_convertToConst(Macros.TConst.cAND_MASK,RegName,"",Val,BigInteger.ZERO,BigInteger.ZERO, 0);
      }  //if
      Params=RegName + "," + Bit_Name;
    }  //if
    else Params = RegName;
    if(Value.length()!=0)
    {
      Val = null;
      // Only values starting with a digit are parsed. Names and expressions, or numbers that fail
      // to parse, are passed through as text.
      if(Character.isDigit(Value.charAt(0)))
      {
        int len;
        for(len=Value.length();SYSTEM.TestBit(Macros.CHARS_INT_NUM_ANSIC_SUFFIX,Value.charAt(len-1),256);len--)
           ;
        valueStrToConvert=Value.substring(0, len);  //input string
        Val = SysUtilsReplacement.strToBigIntDef(valueStrToConvert, null);
      }
      if(Val==null)Params += "," + Value.toString();
      else
      {
        // Masks are only filled when the width is known. Otherwise both stay zero in the
        // constant's stored data.
        if(RegWdt>0)
          switch(Cmd)
          {
            case SR :
              // The clear bits are the complement of the value within the register width. For
              // example, width 8 and value 0x30 give 0xFF xor 0x30 = 0xCF.
              if(RegWdt>0) {ValueSetBits = Val;ValueClrBits= BigInteger.ONE.shiftLeft( RegWdt).subtract(BigInteger.ONE).xor(ValueSetBits);}
              break;
            case SR_BITS :
              ValueSetBits = Val;
              break;
            case CR_BITS :
              ValueClrBits = Val;
              break;
           default:
              break;
          }  //switch  case

        Params = Params +","+ processRegisterModifications_convertToConst(Macros.CMD_2_CONST[Cmd.ordinal()],RegName,Bit_Name, Val, ValueSetBits, ValueClrBits, RegWdt);
      }  //else
    }  //if
    // Text before the parameters, the new parameters, then everything from the closing delimiter
    // on. "setReg8(R, 0x12);" becomes "setReg8(R,C_...);".
    String newLine = SYSTEM.Copy(Line,1,StartParPos-1)+ Params+SYSTEM.Copy(Line,lineParPosEnd,Line.length());
    Line.setLength(0);Line.append(newLine);
  }


   /**
    * Merges this run's constants with those saved by the previous run and queues the merged list
    * as the next last-gen file. Macro lists and the output file are produced only when comp is a
    * TCpu, which is also the only case that returns true. FGenConsts is handed off and cleared at
    * the end.
    */
   private boolean convertSrc_generateManifestConstants() {
      boolean Result = false;

      TStringList ConstantNames = null;
      TStringList ConstantValues = null;
      TStringList ConstantRegNames = null;
      TStringList ConstantRegWdts = null;
      TStringList ConstantSetBitsValues = null;
      TStringList ConstantClrBitsValues = null;
      TStringList UnusedConstantNames = null;
      TStringList UnusedConstantValues = null;
      TStringList TmpStrList = null;
      TStringList PreviousGenConsts;
      TExtraFile EF;
      int Ind = 0;
      StringBuffer ManifestExt = new StringBuffer();
      String TmpStr = "";

      ManifestExt.setLength(0); 
      ManifestExt.append(Config.getDestExt(peSts, PEtypes.TExtType.extMANIFESTCONST));
      if((ManifestExt.length()) == 0)
      {
       ErrorAdapter.enqueueError(288, "Processor Expert", "Manifest consts extension not defined (in compiler configuration file *.cmplr)" );
       // Falls back to "CH" so generation can continue after the error is queued.
       ManifestExt.setLength(0); ManifestExt.append("CH");
      }

      // When nothing is written, the current constants are dropped, so the loop below keeps every
      // previous constant and the saved file stays as it was.
      if((comp.getCodeGenerationMode() == Types.TGenCodeMode.gcmDONT_WRITE) && Idea2Text.prjFileExists(peSts, peSts.GenDestDrivDirectory+"~LASTGEN\\"+comp.getGenCompName()+".G_"+ManifestExt))
         Utils_Mem.clearStringsWithObjects(FGenConsts);

      PreviousGenConsts = new TStringList();
      if(Idea2Text.prjFileExists(peSts, peSts.GenDestDrivDirectory+"~LASTGEN\\"+comp.getGenCompName()+".G_"+ManifestExt))
      {
        PreviousGenConsts.loadFromFile(peSts.GenDestDrivDirectory+"~LASTGEN\\"+comp.getGenCompName()+".G_"+ManifestExt);
        //delete comments, empty lines and constants that are already in this run
        Ind = PreviousGenConsts.count();
        // Walks backwards so a delete never shifts an entry not yet visited.
        while(Ind>0)
        {
         Ind--;
         TmpStr = PreviousGenConsts.get(Ind);
         // Keeps a line only if it is non-empty, is not a ';' comment and names a constant absent
         // from this run. Everything else is removed.
         if((TmpStr.length()!=0) && (TmpStr.charAt(0)!=';') && (FGenConsts.indexOfName(PreviousGenConsts.getName(Ind))<0))
            continue;
         PreviousGenConsts.delete(Ind);
       }
      }
      F_MPP.GenConsts_Used.addStrings(FGenConsts);
      F_MPP.GenConsts_Unused.addStrings(PreviousGenConsts);
      F_MPP.GenConsts_Used.sort();
      F_MPP.GenConsts_Unused.sort();
      if(comp instanceof TCpu)
      {
        FSource.add("%FILE# %\"DirRel_Drivers\""+comp.getCompName()+"."+ManifestExt);
        FSource.add("%include Common\\AutoCreatedManifestConstants.inc");
        Result = true;
        ConstantNames = new TStringList();
        ConstantValues = new TStringList();
        ConstantRegNames = new TStringList();
        ConstantRegWdts = new TStringList();
        ConstantSetBitsValues = new TStringList();
        ConstantClrBitsValues = new TStringList();
        TmpStrList = new TStringList();
        for(Ind = 0; Ind < F_MPP.GenConsts_Used.count(); Ind++)
        {
          ConstantNames.add(F_MPP.GenConsts_Used.getName(Ind));
          ConstantValues.add(F_MPP.GenConsts_Used.getValue(Ind));
          // The attached object holds comma text of at least four fields: register name, width,
          // set bits and clear bits. Index 3 must exist.
          if (F_MPP.GenConsts_Used.getObject(Ind) != null)
          {
            TmpStrList.setCommaText(((TStringClass) F_MPP.GenConsts_Used.getObject(Ind)).S.toString());
            ConstantRegNames.add(TmpStrList.get(0));
            ConstantRegWdts.add(TmpStrList.get(1));
            ConstantSetBitsValues.add(TmpStrList.get(2));
            ConstantClrBitsValues.add(TmpStrList.get(3));
            if( F_MPP.GenConsts_Used.getObject(Ind) !=null  )
              ((TObject)(F_MPP.GenConsts_Used.getObject(Ind))).Destroy();
            // The slot is nulled after the object is destroyed so the list holds no destroyed
            // object.
            F_MPP.GenConsts_Used.putObject(Ind, null);
          }
          else
          {
           // Placeholders keep the four register lists index-aligned with ConstantNames, which the
           // asserts below check.
           ConstantRegNames.add("?");
           ConstantRegWdts.add("0");
           ConstantSetBitsValues.add("0");
           ConstantClrBitsValues.add("0");
          }
        }
        TmpStrList.Destroy();
         //unused constants
         UnusedConstantNames = new TStringList();
         UnusedConstantValues = new TStringList();
         for(Ind = 0; Ind < F_MPP.GenConsts_Unused.count(); Ind++)
         if(ConstantNames.indexOf(F_MPP.GenConsts_Unused.getName(Ind)) < 0)
         {
          UnusedConstantNames.add(F_MPP.GenConsts_Unused.getName(Ind));
          UnusedConstantValues.add(F_MPP.GenConsts_Unused.getValue(Ind));
         }
         else F_MPP.GenConsts_Unused.delete(Ind);

         DelphiSystem.Assert(ConstantRegNames.count() == ConstantValues.count(), "generateManifestConstants: Count = Count/1");
         DelphiSystem.Assert(ConstantRegWdts.count() == ConstantValues.count(), "generateManifestConstants: Count = Count/2");
         DelphiSystem.Assert(ConstantSetBitsValues.count() == ConstantValues.count(), "generateManifestConstants: Count = Count/3");
         DelphiSystem.Assert(ConstantClrBitsValues.count() == ConstantValues.count(), "generateManifestConstants: Count = Count/4");
         DelphiSystem.Assert(UnusedConstantNames.count() == UnusedConstantValues.count(), "generateManifestConstants: Count = Count/5");

         //add them to MPP
         addPrgList("AutoCreatedManifestConstants", Macros.TListType.ltSTRINGLIST, ConstantNames);
         // The list now belongs to the macro list, and the local is cleared so it is not reused
         // here.
         ConstantNames = null;
         addPrgList("ValuesOfAutoCreatedManifestConstants", Macros.TListType.ltSTRINGLIST, ConstantValues);
         ConstantValues = null;
         addPrgList("RegNamesOfAutoCreatedManifestConstants", Macros.TListType.ltSTRINGLIST, ConstantRegNames);
         ConstantRegNames = null;
         addPrgList("RegWidthsOfAutoCreatedManifestConstants", Macros.TListType.ltSTRINGLIST, ConstantRegWdts);
         ConstantRegWdts = null;
         addPrgList("SetBitsValuesOfAutoCreatedManifestConstants", Macros.TListType.ltSTRINGLIST, ConstantSetBitsValues);
         ConstantSetBitsValues = null;
         addPrgList("ClrBitsValuesOfAutoCreatedManifestConstants", Macros.TListType.ltSTRINGLIST, ConstantClrBitsValues);
         ConstantClrBitsValues = null;
         addPrgList("AutoCreatedManifestConstants_Unused", Macros.TListType.ltSTRINGLIST, UnusedConstantNames);
         UnusedConstantNames = null;
         addPrgList("ValuesOfAutoCreatedManifestConstants_Unused", Macros.TListType.ltSTRINGLIST, UnusedConstantValues);
         UnusedConstantValues = null;
      }

      // Previous constants absent from this run are carried over, so unused constants persist
      // across runs.
      FGenConsts.addStrings(PreviousGenConsts);
      FGenConsts.sort();
      PreviousGenConsts.Destroy();
      // The header starts with ';', so the next run's filter drops it when the file is reloaded.
      FGenConsts.insert(0, "; This is an automaticaly generated file from Processor Expert, please do not modify it !");
      /* generated extra file */
      EF = new TExtraFile(TExtraFile.TExtraFileType.extraGEN_INFO);
      EF.Content = FGenConsts;
      F_MPP.ExtraFiles.addObject(peSts.DestDrivDirectory+"~LASTGEN\\"+comp.getCompName()+".G_"+ManifestExt, EF);
      SysUtils.ForceDirectories(peSts.DestDrivDirectory+"~LASTGEN\\");
      // The list is now EF's content. Clearing it and FGenConstsAllowed stops further constants
      // from being collected into it.
      FGenConsts = null;
      FGenConstsAllowed = false;
      return Result;
   }

	/**
	 * Preconditions: MPP and MPP.Implment are set, no other conversion is running on this
	 * instance, and DriverExtension matches MPP.ExecutingScriptType. All per-run state is reset
	 * here and released again in the two finally blocks.
	 */
	public void convertSrc(final TMacroProcParam MPP) {
		assert MPP != null;
		DelphiSystem.Assert(FInsideSharedCHG == false,
				"TMacroProcessor.convertSrcLine: FInsideSharedCHG == false");
		StringBuffer Ext = new StringBuffer();
		StringBuffer TempFilePath = new StringBuffer();
		StringBuffer _Dir = new StringBuffer();
		String FullPath = "";
		int Ind = 0;
		int ItemInd = 0;
		int CatInd = 0;
		TExtraFile ExtraFil = null;
		TObjectList InitSeqItems = null;
		TInitSeqItem InitItem = null;
		TStringList SrcStrngs = null;
		String TmpPrgDefVal = "";
		String appSymbVal_str;
		Collection<String> prgListsCollection;
		Collection<String> prgDefinesCollection;
		boolean OK = false;
		if (MPP.Implment == null) {
			DelphiSystem.Assert(false,
					"TMacroProcessor.convertSrc - destination string-list is not assigned");
		}
		// Returns before the outer try, so the running conversion keeps its insideMacroCode flag
		// and its state is not reset.
		if (insideMacroCode) {
			DelphiSystem.Assert(false,
					"convertSrc: flag insideMacroCode already set");
			return;
		}

		// PrgDefines must already be the component's map; the assignment keeps them in step when
		// assertions are off.
		if (MPP.comp != null) {
			assert PrgDefines == MPP.comp.PrgDefines;
			PrgDefines = MPP.comp.PrgDefines;
		}

		DelphiSystem
				.Assert(
						new String(DriverExtension).contentEquals(Macros.DRIVER_EXTENSIONS[MPP.ExecutingScriptType
								.ordinal()]),
						"TMacroProcessor.convertSrc, ExecutingScriptType does not match DriverExtension");
		long timeStampStarted = System.currentTimeMillis();

		// Set just before the try so that the outer finally clears it on every exit, including the
		// early return after a failed source read.
		insideMacroCode = true;
		insideRegInitSection = false;
		bufferedItemsForCompnt = null;
		lastCompntInGetSetFeature = null;
		lastSymbolInGetSetFeature = null;
		lastItmInGetSetFeature = null;
		try {
			if (PEDebug.isFSLdebug()
					&& (PEDebug.getDebugLevel() & PEDebug.DEBUG_DETAILED_SCRIPT_EXECUTION) != 0) {
				detailedScriptExecutionTime = new HashMap<String, TMacroProcessor.DetailedScriptExecutionTime>();
			}
			F_MPP = MPP;
			FAutoIndent = -1;
			FAutoIndentDisabled = false;
			F_TST_tested = false;
			comp = MPP.comp;
			// Without a component, the owner name is taken from the script file name; fsplit fills
			// FOwnerName. With a component, FOwnerName keeps its current value.
			if (comp == null) {
				Utils_Files.fsplit(MPP.RelSysFileName.toString(), _Dir,
						FOwnerName, Ext);
			}
			FErrorOwnerName.setLength(0);
			FErrorOwnerName.append(MPP.ErrorOwnerName);
			FWhileActual = -1;
			FForActual = -1;
			// Clears slots 0..15, so FForStrLists must hold at least 16 entries.
			for (Ind = 0; Ind <= 15; Ind++) {
				FForStrLists[Ind] = null;
			}
			Debug = null;
			FGeneratedLines = 0;
			FInSectionCode = -1;
			FSetReqValueClearAll = false;
			FCurMethodName = "";
			FCurMethodPos = null;
			if (FFileInfo != null) {
				FFileInfo.Destroy();
			}
			FFileInfo = new TFileInfo(peSts, null, 0, numProcessedLines);

			String fileName = (MPP.RelSysFileName != null ? MPP.RelSysFileName
					.toString() : "");
			FFileInfo.setFileName(fileName, getScriptFileAge(fileName));

			FFileInfo.FLineStart = 0;
			FFileInfo.FRefLine = 0;
			// A fresh list is filled so that destroying FSource in the finally block does not act
			// on MPP.InputCode.
			if (MPP.InputCode != null) {
				FSource = new TStringList();
				FSource.addStrings(MPP.InputCode);
			} else {
				FSource = getDriverContent(MPP.RelSysFileName.toString());

				addUsedFile(MPP.RelSysFileName.toString());
			}
			// Returning here skips the inner try, so no listeners are added and fSubRoutines is
			// not created.
			if (FSource == null) {
				addScriptError(PEtypes.TErrorType.errERROR, true,
						"Error in reading driver source: \""
								+ MPP.RelSysFileName.toString() + "\"");
				return;
			}

			fSubRoutines = new HashPExMap<TSubRoutine>(
					true);
			DefineSubRoutine = null;
			FDefineList = null;

			FGenConstsAllowed = (F_MPP.comp != null
					&& peSts.CompTesting == PEtypes.TCompTesting.ctNONE
					&& F_MPP.ExecutingScriptType == PEtypes.TExecutingScriptType.estDRV
					&& peSts.OverWriteBeanDrivers != Types.TOverWriteComponentDrivers.owdALWAYS_NO_CONSTS
					&& peSts.DestCompilerDesc != null && peSts.DestCompilerDesc.SupportsSmartBeanCodeGen);

			Utils_Mem.clearStringsWithObjects(FThreads);


			// Debug-only check that component symbols do not clash with global ones. Value
			// mismatches of symbols starting with "iv" are tolerated, while list name clashes are
			// always reported.
			if (PEDebug.isCDEdebug()
					&& (F_MPP.ExecutingScriptType != PEtypes.TExecutingScriptType.estCHG)
					&& (PrgDefines != null)) {
				prgDefinesCollection = PrgDefines.getAllSymbolsUnsorted();
				for (String prgDefName : prgDefinesCollection) {
					appSymbVal_str = _findDefName(prgDefName, false,
							FAppDefines);
					if (appSymbVal_str != null) {
						TmpPrgDefVal = PrgDefines.getSymbolValue(prgDefName);
						if (!TmpPrgDefVal.contentEquals(appSymbVal_str)
								&& !prgDefName.startsWith("iv")) {
							addIntError_CDE("Macro-symbol from component is redefined by existing global macro-symbol: "
									+ prgDefName);
						}
					} else {
						TListInfo prgListInfo = _findList(prgDefName,
								FAppDefines);
						if (prgListInfo != null) {
							addIntError_CDE("Macro-symbol from component is redefined by existing global macro-symbol (list): "
									+ prgDefName);
						}
					}
				}
				prgListsCollection = PrgDefines.getAllListNamesUnsorted();
				for (String prgListName : prgListsCollection) {
					TListInfo prgListInfo = _findList(prgListName,
							FAppDefines);
					if (prgListInfo != null) {
						addIntError_CDE("Macro-symbol (list) from component is redefined by existing global macro-symbol: "
								+ prgListName);
					}
				}
			}

			// These listeners stay on the output lists only for this run; the inner finally
			// removes every listener from both lists.
			F_MPP.Implment
					.addListener(new TMacroProcessor_Events(this,
							F_MPP.Implment,
							1));
			if (F_MPP.Intrfc != null) {
				F_MPP.Intrfc
						.addListener(new TMacroProcessor_Events(this,
								F_MPP.Intrfc,
								1));
			}
			try {

				if (F_MPP.ExtraFiles != null) {
					F_MPP.ExtraFiles.clear();
				}
				FFileInfo.FLineEnd = FSource.count();

				FOutputFileName.setLength(0);

				// With SetSection, output goes to FErrorOutput until a section switches it.
				if (MPP.SetSection) {
					this.currentOutput = FErrorOutput;
				} else {
					this.currentOutput = MPP.Implment;
				}

				InLvl = 0;
				LvlDisabledText = 0;
				FLvlElseIfText = 0;
				FLvlInIfChanged = 0;
				FLvlCondition = 0;
				FLvlForCycle = 0;
				FLvlWhileCycle = 0;
				lineNum = 0;
				numProcessedLines = 0;
				CriticExit = false;
				FMethodCodeBegin = false;
				FMethodInterfaceCodeBegin.clear();
				// at the end of the source, processing goes on only while manifest constants are being generated
				while (!CriticExit
						&& (lineNum <= FSource.count())
						&& ((lineNum != FSource.count()) || (FGenConsts != null && convertSrc_generateManifestConstants()))) {
					// The loop ends only if convertSrcLine advances lineNum or sets CriticExit. At
					// lineNum == count it goes on only while convertSrc_generateManifestConstants
					// returns true.
					convertSrcLine();
				}
				// Balance checks are skipped after a critical error so they do not report
				// follow-on errors.
				if (!CriticExit) {
					if (FAutoIndent > 0) {
						criticalError("Auto-indent level (%>>>) is set at the end of the script, corresponding %<<< not found");
					}
					if (FAutoIndentDisabled) {
						criticalError("Auto-indent level is temporary disabled (%>>>-) at the end of the script, corresponding %>>>+ not found");
					}
					if (InLvl > 0) {
						// Any open block is reported as a missing %endfor while a for loop is
						// active, otherwise as a missing %endif.
						if (FForActual >= 0) {
							criticalError("\"%endfor\" not found (EOF not expected)");
						} else {
							criticalError("\"%endif\" not found (EOF not expected)");
						}
					}
					if (DefineSubRoutine != null) {
						criticalError("%SUBROUTINE_END not found (EOF not expected)");
					}
					if (FDefineList != null) {
						criticalError("End of %define_list not found (EOF not expected)");
					}
					if (PEDebug.isFSLdebug() && FInSectionCode >= 0) {
						importantWarning_Internal("%CODE_END not found, EOF not expected");
					}
				}

				if (PEDebug.isCDEdebug() && Debug != null && Debug.count() > 0
						&& F_MPP.ExecutingScriptType == PEtypes.TExecutingScriptType.estDRV) {
					if (comp != null) {
						Idea2Text
								.savePrjFile(
										peSts,
										Debug,
										Utils_Files
												.skonciLomitkem(peSts.EcliClient_ProjectSettingsDir
														.toString())
												+ "Components_DEBUG\\"
												+ comp.getCompName()
												+ "_DEBUG."
												+ Config
														.getDestExt(
																peSts,
																PEtypes.TExtType.extTEXT_DOC));
					} else {
						Idea2Text.savePrjFile(
								peSts,
								Debug,
								Utils_Files
										.skonciLomitkem(peSts.EcliClient_ProjectSettingsDir
												.toString())
										+ "Components_DEBUG\\"
										+ Utils_Text
												.makeIdentifier_Chars(FOwnerName
														.toString())
										+ "_DEBUG."
										+ Config.getDestExt(peSts,
												PEtypes.TExtType.extTEXT_DOC));
					}
				}

				// For a CPU, when the SetSection pass runs and no component testing is active,
				// every enabled init item except the default-position marker is appended to its
				// category thread.
				if (comp != null && comp instanceof TCpu) {
					if (peSts.CompTesting == PEtypes.TCompTesting.ctNONE) {
						if (MPP.SetSection) {
							if (((TCpu) comp).UserInitSeq
									|| ((TCpu) comp)
											.containsInitSeqCategories()) {
								InitSeqItems = ((TCpu) comp).getInitSeqItems();
								ItemInd = -1;
								for (Ind = 0; Ind < InitSeqItems.count(); Ind++) {
									InitItem = (TInitSeqItem) InitSeqItems
											.get(Ind);
									if (!InitItem.Enabled
											||

											"$DEFAULT:POSITION:OF:BEANS:INIT:CODE$"
													.contentEquals(InitItem.ItmName)) {

										continue;
									}
									CatInd = FThreads
											.indexOf("%Initialization_category_#"
													+ (InitItem.CurrentCategory));
									// Missing categories or items are reported only if the project
									// is not already marked as generated with errors.
									if (CatInd < 0) {
										if (!peSts.Project.GeneratedWithErrors) {
											criticalError("Initialization category definition not found: "
													+ InitItem.CurrentCategory);
										}
									} else {

										if (InitItem.UserCode != null) {
											SrcStrngs = InitItem.UserCode;
										} else if (InitItem.CompNumb > 0) {
											ItemInd = F_MPP.InitCodes
													.indexOf(String
															.valueOf(InitItem.CompNumb));
											if (!(peSts.Project.GeneratedWithErrors)
													&& ItemInd < 0) {
												DelphiSystem
														.Assert(
																false,
																"TMacroProcessor.convertSrc: TProject(FPE_Sts^.Project).GeneratedWithErrors or (ItemInd >= 0)");
											}
											if (ItemInd < 0) {
												SrcStrngs = null;
											} else {
												SrcStrngs = (TStringList) F_MPP.InitCodes
														.getObject(ItemInd);
											}
										} else {
											ItemInd = FThreads
													.indexOf("%Initialization_item_#"
															+ InitItem.ItmName);
											if (ItemInd < 0) {
												SrcStrngs = null;
												if (!peSts.Project.GeneratedWithErrors) {
													criticalError("Initialization item not found: "
															+ InitItem.ItmName);
												}
											} else {
												SrcStrngs = ((TThreadInfo) FThreads
														.getObject(ItemInd)).FContent;
											}
										}
										if (SrcStrngs != null
												&& SrcStrngs.count() > 0) {
											((TThreadInfo) FThreads
													.getObject(CatInd)).FContent
													.addStrings(SrcStrngs);
											// Component init code is used once: it is destroyed
											// and its entry removed. indexOf is run again for
											// every item, so the shifted indexes do no harm.
											if (InitItem.CompNumb > 0) {
												SrcStrngs.Destroy();
												F_MPP.InitCodes.delete(ItemInd);
											}
										}
									}
								}
							}
						}
					}
				}

				if (F_MPP.ExtraFiles != null) {
					Ind = F_MPP.ExtraFiles.count();
				} else {
					Ind = 0;
				}
				// Iterates backwards because entries may be deleted inside the loop; going
				// forwards would skip the entry after each deletion.
				while (--Ind >= 0) {
					ExtraFil = (TExtraFile) F_MPP.ExtraFiles.getObject(Ind);
					// keepDISCARD frees the object but keeps the file name entry.
					if (F_MPP.KeepExtraFiles == PEtypes.TKeepExtraFiles.keepDISCARD) {
						if (ExtraFil != null) {
							ExtraFil.Destroy();
						}
						F_MPP.ExtraFiles.putObject(Ind, null);

						continue;
					}
					// Existing, linked and synchronized static files are neither saved nor
					// released here.
					if (ExtraFil != null) {
						if (ExtraFil.extraFileType == TExtraFile.TExtraFileType.extraFILE_EXISTING
								|| ExtraFil.extraFileType == TExtraFile.TExtraFileType.extraLINKED_FILE
								|| ExtraFil.extraFileType == TExtraFile.TExtraFileType.extraSYNCHONIZED_STATIC_FILE) {
							continue;
						}
					}
					if (ExtraFil != null && ExtraFil.Content.count() > 0) {
						// Files without a component, other than user modules, are written into the
						// project directory unless keepALL_SAVE_TEMP is set. Only then do the keep
						// modes apply.
						if (comp == null
								&& !(ExtraFil.extraFileType == TExtraFile.TExtraFileType.extraUSER_MODULE || ExtraFil.extraFileType == TExtraFile.TExtraFileType.extraGEN_USER_MODULE)) {
							if (F_MPP.KeepExtraFiles != PEtypes.TKeepExtraFiles.keepALL_SAVE_TEMP) {
								FullPath = Utils_Files
										.expandRelDir(
												peSts.ProjectDirectory
														.toString(),
												SysUtilsReplacement
														.extractFilePath(F_MPP.ExtraFiles
																.get(Ind)), false);
								FullPath = FullPath
										+ (SysUtils.ExtractFileName(F_MPP.ExtraFiles
												.get(Ind)));
								Idea2Text.saveToFileIfDiff(peSts,
										ExtraFil.Content, FullPath, false, true);
							}
							switch (F_MPP.KeepExtraFiles) {
							case keepNONE:
								ExtraFil.Destroy();
								F_MPP.ExtraFiles.putObject(Ind, null);
								F_MPP.ExtraFiles.delete(Ind);
								break;
							case keepLIST:
								ExtraFil.Destroy();
								F_MPP.ExtraFiles.putObject(Ind, null);
								break;
							case keepALL_WITH_CONTENT:
								break;
							case keepALL_SAVE_TEMP:
								// The temp name prefix is the first 6 characters of the file name
								// (1-based Copy), e.g. "Cpu_Init.c" gives "Cpu_In".
								OK = Names.saveToTempFile(peSts,
										ExtraFil.Content, peSts.DestTempDirectory
												.toString(),
										SYSTEM.Copy(
												SysUtils.ExtractFileName(F_MPP.ExtraFiles
														.get(Ind)), 1, 6),
										TempFilePath);
								if (OK) {
									String relFileName = Utils_Files.expandRelDir(peSts.ProjectDirectory.toString(),
											SysUtilsReplacement.extractFilePath(F_MPP.ExtraFiles.get(Ind)), false);
									relFileName += SysUtils.ExtractFileName(F_MPP.ExtraFiles.get(Ind));
									// The entry is renamed to the path expanded against the
									// project directory, and tempFilePath records where the
									// content went.
									F_MPP.ExtraFiles.put(Ind, relFileName);
									ExtraFil.tempFilePath = TempFilePath
											.toString();
								}
								break;
							default:
								DelphiSystem
										.Assert(
												false,
												"TMacroProcessor.convertSrc: Unsupported KeepExtraFiles value");
							}
						} else {
							// Component files and user modules always go to a temp file. If the
							// write fails, the entry is removed.
							OK = Names.saveToTempFile(peSts, ExtraFil.Content,
									peSts.DestTempDirectory.toString(), SYSTEM
											.Copy(SysUtils.ExtractFileName(F_MPP.ExtraFiles
													.get(Ind)), 1, 6),
									TempFilePath);
							if (OK) {
								ExtraFil.tempFilePath = TempFilePath
										.toString();
							} else {
								criticalError("Error during writing file \""
										+ F_MPP.ExtraFiles.get(Ind));
								ExtraFil.Destroy();
								F_MPP.ExtraFiles.putObject(Ind, null);
								F_MPP.ExtraFiles.delete(Ind);
							}
						}
					} else if (ExtraFil != null) {
						ExtraFil.Destroy();
						F_MPP.ExtraFiles.putObject(Ind, null);
						F_MPP.ExtraFiles.delete(Ind);
					}
				}
				// Driver author, date and version are recorded once, for the bean under auto-test
				// only. Missing symbols get placeholder values.
				if (Config.AutoTest_DriverAuthor == null
						&& peSts.TestProtocol != null
						&& F_MPP.Intrfc != null
						&&
						(peSts.AutoTestingBean != null && comp != null && comp == peSts.AutoTestingBean)) {
					String symbVal = FUsrDefines.getSymbolValue("DriverAuthor");
					if (symbVal != null) {
						Config.AutoTest_DriverAuthor = symbVal.toString();
					} else {
						Config.AutoTest_DriverAuthor = "unknown";
					}
					symbVal = FUsrDefines.getSymbolValue("DriverDate");
					if (symbVal != null) {
						Config.AutoTest_DriverDate = symbVal.toString();
					} else {
						Config.AutoTest_DriverDate = "??.??.????";
					}
					symbVal = FUsrDefines.getSymbolValue("DriverVersion");
					if (symbVal != null) {
						Config.AutoTest_DriverVersion = symbVal.toString();
					} else {
						Config.AutoTest_DriverVersion = "??.??";
					}
				}
			} finally {
				sectionChange("");
				fSubRoutines.Destroy();
				Utils_Mem.clearStringsWithObjects(FThreads);
				List<ITStringListEventsListener> listeners = F_MPP.Implment
						.getListeners();
				for (ITStringListEventsListener listener : listeners) {
					F_MPP.Implment.removeListener(listener);
				}
				if (F_MPP.Intrfc != null) {
					listeners = F_MPP.Intrfc.getListeners();
					for (ITStringListEventsListener listener : listeners) {
						F_MPP.Intrfc.removeListener(listener);
					}
				}

				// Unless keepALL_WITH_CONTENT is set, only the content is released; entries and
				// temp paths stay for the caller.
				if (F_MPP.KeepExtraFiles != PEtypes.TKeepExtraFiles.keepALL_WITH_CONTENT) {
					if (F_MPP.ExtraFiles != null) {
						Ind = F_MPP.ExtraFiles.count();
					} else {
						Ind = 0;
					}
					while (--Ind >= 0) {
						ExtraFil = (TExtraFile) F_MPP.ExtraFiles.getObject(Ind);
						if (ExtraFil != null) {
							SysUtils.DestroyNotNil(ExtraFil.Content);
							ExtraFil.Content = null;
						}
					}
				}

				TFileInfo fileInfo = FFileInfo;
				// Walks the FPrevInfo chain and logs timing for every file info that has a
				// predecessor, i.e. all but the outermost one.
				while (fileInfo != null) {
					TFileInfo FileInfoPrew = fileInfo.FPrevInfo;
					if (fileInfo.FPrevInfo != null) {
						logDetailedScriptExecutionTime(fileInfo);
					}
					fileInfo = FileInfoPrew;
				}
				SysUtils.DestroyNotNil(FFileInfo);
				// Cleared so that the next call's assertion on FInsideSharedCHG holds.
				FInsideSharedCHG = false;
				FFileInfo = null;
				if (FSource != null) {
					FSource.Destroy();
				}
				comp = null;
				currentOutput = null;
				FOwnerName.setLength(0);
				FOwnerName.append("Processor Expert");
				FErrorOwnerName.setLength(0);
				FErrorOwnerName.append("Processor Expert");
				FOutputFileName.setLength(0);
				F_MPP = null;
				SysUtils.DestroyNotNil(Debug);
				Debug = null;
				UserModules_Allowed = false;
				SysUtils.DestroyNotNil(FGenConsts);
				FGenConsts = null;
			}

			// Timing is logged only for runs of at least 100 ms. Nested scripts are listed only
			// when their total is at least 100 ms, so the lines/sec division never divides by
			// zero. For example, 5000 lines in 250 ms gives 5000*1000/250 = 20000 lines/sec.
			if (PEDebug.isFSLdebug()
					&& (PEDebug.getDebugLevel() & PEDebug.DEBUG_SCRIPT_EXECUTION) > 0) {
				long scriptExecutionTime = System.currentTimeMillis()
						- timeStampStarted;
				if (scriptExecutionTime >= 100) {
					// Falls back to the error owner name when there is no script file name.
					String scriptFileName = MPP.RelSysFileName.toString();
					if (scriptFileName.length() == 0) {
						scriptFileName = MPP.ErrorOwnerName.toString();
					}
					Utils_Console
							.logConsole_Internal("\"PEx Service: "
									+ Macros.DRIVER_EXTENSIONS[MPP.ExecutingScriptType
											.ordinal()].toString()
											.toUpperCase(Locale.ENGLISH)
									+ " script `" + scriptFileName
									+ "` executed in\", "
									+ scriptExecutionTime + ", ms.");
					if ((PEDebug.getDebugLevel() & PEDebug.DEBUG_DETAILED_SCRIPT_EXECUTION) != 0
							&& detailedScriptExecutionTime != null) {
						for (Map.Entry<String, DetailedScriptExecutionTime> scriptEntry : detailedScriptExecutionTime
								.entrySet()) {
							DetailedScriptExecutionTime info = scriptEntry
									.getValue();
							if (info.numExecuted > 0
									&& info.totalExecutionTimeMS >= 100) {
								Utils_Console
										.logConsole_Internal("\"PEx Service:   with `"
												+ scriptEntry.getKey()
												+ "` executed "
												+ String.valueOf(info.numExecuted)
												+ "x in total\", "
												+ info.totalExecutionTimeMS
												+ ", ms, "
												+ (info.totalNumProcessedLines * 1000L)
												/ info.totalExecutionTimeMS
												+ ", lines/sec");

							}
						}
					}
				}
			}
		} finally {
			bufferedItemsForCompnt = null;
			bufferedItems = null;
			insideMacroCode = false;
			detailedScriptExecutionTime = null;
		}
	}

	@Deprecated
	public void continue_convertSrcLines() {
		// converts the remaining source lines
		while (convertSrcLine()) { // has successfully converted at least one line from FSource[lineNum]
		}
	}

	
	/**
	 * Converts the source line at the current position.
	 * 
	 * @return	returns true if the conversion may be continued;
	 * false if the end of the source is reached or a critical exit was requested.
	 */
	public boolean convertSrcLine() {

		boolean Result = true;
		int Start = 0;
		int Delta_FLN = 0, PP = 0;
		boolean FirstForCycle = false, EndForCycle = false;
		TFileInfo DelFileInfo = null;
		int AccInd = 0;
		String CurAcceptSymb = ""; // TEMPORARY USE
		
			
		// Conversion stops at the end of the source or after a critical exit.
		if ( (lineNum >= FSource.count()) || CriticExit) {
			return false;
		} 
		else { // current line is within source file and "no critical erros"
			String Line = FSource.get(lineNum); // get current line of source, not trimmed

			if (Line.length() != 0) { 
				// Strip trailing comment %-- together with the blanks before it
				int TmpPos = Line.indexOf("%--");  // case-sensitive
				
				// The blanks before "%--" are stripped with it. If only blanks precede it, TmpPos
				// reaches 0 and the line stays whole. For example, "abc  %-- x" becomes "abc".
				if (TmpPos >= 0) {
					while ( (TmpPos > 0) && 
							((Line.charAt(TmpPos-1) == ' ') || (Line.charAt(TmpPos-1) == '\t'))
						  ) {
						TmpPos--;
					}
					if (TmpPos > 0) {
						Line = Line.substring(0, TmpPos);
					} 
				}
				
			}
			
			// The position is 1-based, hence charAt(StChar-1).
			int StChar = skipBlanks(Line, 1); // 1-based position of the first non-blank character

			boolean LineToOutput = false; // whether "Line" has to be processed and added into currentOutput

			// While a SUBROUTINE body is being collected, every line goes into it unexecuted and
			// nothing is written to the output.
			if (DefineSubRoutine != null) { // actually collect now SUBROUTINE definition to append
				
				if (endOfSubroutine(Line, StChar)) {
					if ( (DefineSubRoutine.FRedefLine >= 0) // redefinition ended before all lines were compared
					  && (DefineSubRoutine.FRedefLine < DefineSubRoutine.Content.count())
					   ) {
						criticalError("Cannot redefine SUBROUTINE content");
					}
					
					DefineSubRoutine = null;
				} 
				else { // compare or append
					// FRedefLine is the index of the next stored line to match. The new body must
					// repeat the stored one line by line, with no extra lines and none missing.
					if (DefineSubRoutine.FRedefLine >= 0) { // "re-"definition case, only compare
						if (  (DefineSubRoutine.FRedefLine < DefineSubRoutine.Content.count())
						    &&(DefineSubRoutine.Content.get(DefineSubRoutine.FRedefLine).contentEquals(Line))
							) {
							DefineSubRoutine.FRedefLine++;
						}
						else {
							criticalError("Cannot redefine SUBROUTINE content");
							// Dropping the definition makes the remaining body lines be treated as
							// ordinary lines.
							DefineSubRoutine = null; // try to exclude any further errors
						}
					} 
					else { // initial definition; append line to actually defined body "as is"
						DefineSubRoutine.Content.add(Line);
					}
				}
			} 			
			else if ( (StChar >= Line.length()) || (Line.charAt(StChar-1) != '%') || !macroCmd(Line, StChar)) {
				// not processed as a macro command: the line goes to the output
				LineToOutput = true;
			}
			
			
			// Output only happens when no enclosing conditional level is disabled.
			if (LineToOutput && (LvlDisabledText == 0)) {			
				StringBuffer sbLine = new StringBuffer(Line); 
				
				if (FGenConsts != null)	{
					processRegisterModifications(sbLine);
				} 
				
				// The flag is set only while macroLine runs, and finally clears it even if
				// macroLine throws.
				FTimeStampLinesEnabled = true;
				try {
					macroLine(sbLine);
				} 
				finally {
					FTimeStampLinesEnabled =  false;
				}
				
				// Output is dropped while testing a component, unless it is being collected into
				// FDefineList. The counters below are still incremented.
				if ( (comp != null) && ( (peSts.CompTesting == PEtypes.TCompTesting.ctRGI) || (peSts.CompTesting == PEtypes.TCompTesting.ctCHG)
					|| (peSts.CompTesting == PEtypes.TCompTesting.ctUSR_SET_REG))
					&& (currentOutput != FDefineList)	) {  // no output is expected while testing a component
					if (PEDebug.isCDEdebug()) {
						if ( SysUtils.Trim(sbLine.toString()).length() != 0) {
							criticalError_Development("writing to output in RGI/CHG"); 
						}
					}
				} 
				else {
					currentOutput.append(sbLine.toString());
				}
				peSts.MP_TotalLines++;
				FGeneratedLines++;
			}			

			
			// ForVariable:
			int SetRefLine_StartForCycle = -1;
			
			
			
			if ( (FForActual >= 0) && FForNexts[FForActual]) {
				FForNexts[FForActual] = false;
				FirstForCycle = false;
				EndForCycle = false;
				// An index of -1 marks the first pass of this loop.
				if (FForIndexes[FForActual] == -1) { // in fact means FForIndexes[FForActual] not yet set
					FirstForCycle = true;
					FForFrstLines[FForActual] = lineNum;
					if (FFileInfo != null) { 
						FForRefLines[FForActual] = FFileInfo.FRefLine;
					} 
					else {
						FForRefLines[FForActual] = -1;
					}
					// A downward loop starts at the item count so the first decrement gives the
					// last item; with 3 items the first index is 2.
					if (FForDown[FForActual]) {
						if (FForStrLists[FForActual] != null) {
							FForIndexes[FForActual] = FForStrLists[FForActual].getCount();
						} 
						else {
							FForIndexes[FForActual] = Utils_StrList.numListItems(FForListValues[FForActual].toString());
						}
					}
				}
				
				if (FForDown[FForActual]) {
					FForIndexes[FForActual]--;
				}
				else {
					FForIndexes[FForActual]++;
				}
				// A loop whose body is disabled runs once and then ends; only the first pass goes
				// on while text is disabled.
				if ((LvlDisabledText != 0) && !FirstForCycle) {
					EndForCycle = true;
				} else if (FForStrLists[FForActual] != null) { // %for_in _NAME: Index and value are managed by index

					// An upward loop starts at -1, so the first increment selects item 0.
					if ((FForIndexes[FForActual] >= 0) &&
							(FForIndexes[FForActual] < FForStrLists[FForActual].getCount())) {
						forVarValues[FForActual] = FForStrLists[FForActual].getItem(FForIndexes[FForActual]);
					} 
					else {
						EndForCycle = true;
						forVarValues[FForActual] = "";
					}
				} 
				else { // %FOR_in <list>: ForIndexes don't meter anything
					Start = FForListIndexes[FForActual];
					if (FForDown[FForActual]) {
						FForListIndexes[FForActual] = Utils_StrList.findListItemBeg(FForListValues[FForActual].toString(), Start);
					} 
					else {
						FForListIndexes[FForActual] = Utils_StrList.findListItemEnd(FForListValues[FForActual].toString(), Start);
					}
					
					// A position of 0 from the list helpers means no further item. Copy is
					// 1-based, so the position steps over the separator after each item is taken.
					if (FForListIndexes[FForActual] == 0) {
						EndForCycle = true;
						forVarValues[FForActual] = "";
					} 
					else if (FForDown[FForActual]) {
						forVarValues[FForActual] = SYSTEM.Copy(FForListValues[FForActual].toString(), FForListIndexes[FForActual] + 1, Start - FForListIndexes[FForActual]);
						FForListIndexes[FForActual]--;
					} 
					else {
						forVarValues[FForActual] = SYSTEM.Copy(FForListValues[FForActual].toString(), Start, FForListIndexes[FForActual] - Start);
						FForListIndexes[FForActual]++;
					}
				}
				
				// This closes the conditional level the %for opened and pops the loop stack.
				if (EndForCycle) { // end of cycle
					decInLvl();
					
					FForStrLists[FForActual] = null;
					FForActual--;
				} else { // next step of for
					// Jumping back relies on the lineNum++ below, so the next line converted is
					// the one after the recorded first line.
					lineNum = FForFrstLines[FForActual];
					
					// Error line numbers are relative to FRefLine, so it must be rewound together
					// with lineNum.
					SetRefLine_StartForCycle = FForRefLines[FForActual];
				}
			}
			
			
			
			// The count includes repeated loop bodies and included lines.
			lineNum++;
			numProcessedLines++;
			
			if (FFileInfo != null) { // is not None
				// This is a loop because several nested includes can end on the same line and all
				// of them are unwound here.
				while (FFileInfo != null) {
					if (lineNum > FFileInfo.FLineEnd) {
						// Conditional blocks must be balanced inside an included file.
						if (FFileInfo.FStartLevel != InLvl) {
							// conditional blocks have to be closed before the end of the included file
							criticalError("%if/%endif mismatch in including");
							
						}
						DelFileInfo = FFileInfo;
						if (PEDebug.isFSLdebug() && DelFileInfo.FRemoveFlag_InsideSharedCHG) {
							DelphiSystem.Assert(FInsideSharedCHG, "TMacroProcessor.convertSrcLine: FInsideSharedCHG");
							FInsideSharedCHG = false;
						}
						
						if (PEDebug.isCDEdebug()) {
							// CDE check of defined symbols
							if (DelFileInfo.definedSymbols != null) {
								for (Map.Entry<String, Boolean> defSymbol: DelFileInfo.definedSymbols.entrySet()) {
									if ( !defSymbol.getValue() &&
											( (_findDefName(defSymbol.getKey(), true, FUsrDefines) != null) || (_findList(defSymbol.getKey(), FUsrDefines) != null) )
										) {
										// the symbol was not declared as undefined at the end of included file
										//  but it is current defined
										//  * do not report about symbols that has an acceptable prefix
										AccInd = FFileInfo.FAcceptedSymbolPrefixes.count();
										// This scans the prefixes backwards, so AccInd stays at -1
										// only when no prefix matched.
										while (--AccInd >= 0) {
											CurAcceptSymb = FFileInfo.FAcceptedSymbolPrefixes.get(AccInd);											
											if (defSymbol.getKey().startsWith(CurAcceptSymb))
												break;
										}
										if (AccInd < 0) { // no acceptable prefixes found
											importantWarning_CDE("The symbol \""+defSymbol.getKey()+"\" is not described in the header/comment and is not undefined at the end of included file.");
										}
									}
								}
								
								DelFileInfo.definedSymbols = null;
								SysUtils.DestroyNotNil(DelFileInfo.FAcceptedSymbolPrefixes);
								DelFileInfo.FAcceptedSymbolPrefixes = null;
							}
							
							logDetailedScriptExecutionTime(DelFileInfo);
						} // logging time
						
						FFileInfo = FFileInfo.FPrevInfo;						
						if (FFileInfo != null) {
							// update the line count in the %included line of the including file
							Delta_FLN = DelFileInfo.FLineEnd - DelFileInfo.FLineStart + 1;
							PP = 1 + FSource.get(DelFileInfo.FLineStart - 1).indexOf("%included");
							// The line before an included block must contain "%included".
							DelphiSystem.Assert(PP > 0, "TMacroProcessor.convertSrcLine: PP > 0");
							FSource.put(DelFileInfo.FLineStart - 1, 
									SYSTEM.Copy(FSource.get(DelFileInfo.FLineStart - 1), 1, PP - 1) + 
									"%included " + String.valueOf(Delta_FLN) + " " +
									DelFileInfo.getFileNameForIncluded() + DelFileInfo.paramLine);
							
							// The included lines sit inside the parent's range in FSource, so the
							// parent's reference line and end move by the same count.
							FFileInfo.FRefLine += Delta_FLN;
							FFileInfo.FLineEnd += Delta_FLN;
							if (PEDebug.isCDEdebug() && (DelFileInfo.FNestedAtBeginning >= 0) && (DelFileInfo.FNestedAtBeginning != InLvl)) {
								addIntError_CDE("Mismatch in conditional translation after include \"" + DelFileInfo.fileName + "\"");
							}
						}
						// The file info is unlinked from the chain before it is destroyed.
						DelFileInfo.FPrevInfo = null;
						DelFileInfo.Destroy();
					} else {
						break;
					}
				}
			}
			// This runs after the include unwinding so the rewound reference line of a repeated
			// %for body is not overwritten by the parent updates above.
			if ( (FFileInfo != null) && (SetRefLine_StartForCycle >= 0)){
				FFileInfo.FRefLine = SetRefLine_StartForCycle;
			}
		return Result;
		}
	}

	/*
		 *  ------------------------ errors ------------------------
		*/

		
	private boolean isUsedScriptEncoded() {
		
		boolean Result = false;
		TFileInfo CurFileInfo;
		CurFileInfo = FFileInfo;
		
		// This walks the include chain from the innermost file; the first named file that exists
		// decides the result. The result is false when none exists.
		while (CurFileInfo != null) {
			if (CurFileInfo.fileName.length() != 0) {
				if (Idea2Text.sysfile_Exists(peSts, CurFileInfo.fileName)) {
					Result = ( (Idea2Text.getRelFileCodeType(peSts, CurFileInfo.fileName) & ~0x200) != 0 );
					break;
				} // not exist: find prev file in *.inc order
			}
			
			CurFileInfo = CurFileInfo.FPrevInfo;
		}
		return Result;
	}
	
	/**
	 * Adds an error of the script being processed to the component or to the error adapter.
	 * @param errType
	 * @param showLineNum
	 * 		whether the line number and file name are added to the message
	 * @param errorMsg
	 */
	protected void addScriptError(PEtypes.TErrorType errType, boolean showLineNum, String errorMsg) {
		int errTypes=0;
		// Errors during ctTS2_DEPENDENCY testing are dropped unless in CDE debug.
		if (!PEDebug.isCDEdebug()) {
			if (peSts.CompTesting == PEtypes.TCompTesting.ctTS2_DEPENDENCY) {
				return;
			}
		}
		
			if (showLineNum && (FFileInfo != null)) {
				// The line number is relative to the current file; lineNum 40 with FRefLine 30
				// gives "at line 11".
				if (lineNum >= FFileInfo.FRefLine) {
					errorMsg = "at line " + String.valueOf(lineNum + 1 - FFileInfo.FRefLine) + ": " + errorMsg;
				}
				if ( (FFileInfo.fileName != null) && (FFileInfo.fileName.length() != 0) ) {
					errorMsg += " (file: " + FFileInfo.fileName + ")";
				}
			}
			
			if (!PEDebug.isCDEdebug()) { 
				// Internal errors inside encoded scripts get a generic text instead of the
				// original message.
				if ((errType == PEtypes.TErrorType.errINTERNAL) && isUsedScriptEncoded() ) {
					errorMsg = "Unexpected status of script: " + FFileInfo.fileName + ", please contact Elnerix support.";
				}
			}
		
		if ( (F_MPP != null) 
			&&  ((F_MPP.ExecutingScriptType == PEtypes.TExecutingScriptType.estTST)
			   ||(F_MPP.ExecutingScriptType == PEtypes.TExecutingScriptType.estTS2)
			   ||(F_MPP.ExecutingScriptType == PEtypes.TExecutingScriptType.estCHG) 
			   ||(F_MPP.ExecutingScriptType == PEtypes.TExecutingScriptType.estRGI)
			   )
		  )
		{	 
			// Each error type sets its own bit by ordinal, and extra flag bits are ORed on top.
			errTypes = 1 << errType.ordinal();
			if (FErrorOwnerName.length() != 0) {
				if ( (comp != null) && (peSts.CompTesting == PEtypes.TCompTesting.ctCHG) ) {
					errTypes |= 0x800; 
					if (errorMsg.startsWith("{{INTERNAL}} ")) {
						errTypes |= 0x400;
					}
					else if (PEDebug.isCDEdebug()) {
						errTypes |= 	0x4000;
					}
				}
				else if ( (comp != null) && (peSts.CompTesting == PEtypes.TCompTesting.ctUSR_SET_REG) ) {
					errTypes |= 0x100; 
					if (errType == PEtypes.TErrorType.errINTERNAL) { 
						if (errorMsg.startsWith("{{INTERNAL}} ")) {
							errTypes |= 0x400;
						}
						else if (PEDebug.isCDEdebug()) {
							errTypes |= 	0x4000;
						}
					}
				}
				else if (errType == PEtypes.TErrorType.errINTERNAL) {
					if (errorMsg.startsWith("{{INTERNAL}} ")) {
						errTypes |= 0x400;
					}
					else if (PEDebug.isCDEdebug()) {
						errTypes |= 	0x4000;
					}
				}
				peSts.ErrAdapter.addOwnerError(
											errTypes,
											FErrorOwnerName.toString(),
											errorMsg
				);
			} // error owner name is set
			else if (comp != null) {
				// A component gets an internal error as an ordinary error.
				comp.addError( (errType == PEtypes.TErrorType.errINTERNAL) ? PEtypes.TErrorType.errERROR : errType, 
							errorMsg);
				
				if (PEDebug.isCDEdebug()) {
					if ((peSts.CompTesting == PEtypes.TCompTesting.ctCHG) || (peSts.CompTesting == PEtypes.TCompTesting.ctUSR_SET_REG)) {
						if (errType == PEtypes.TErrorType.errINTERNAL) {
							if ( errorMsg.indexOf("{{INTERNAL}} ") + 1 > 0 ) {
								if (!PEDebug.isFSLdebug())
									DelphiSystem.Assert(false, "{{INTERNAL}}  is used in the message text, even if internal messages are disabled");
								Utils_Console.logConsole_Internal(errorMsg+" in component "+comp.getNodeNameWithType());
							}							
							else  {
								if (  ( errorMsg.indexOf("{{DEVELOPMENT}} ")  + 1 ) <= 0) { // add prefix for error tracing
									errorMsg = "{{DEVELOPMENT}} "+errorMsg;
								}
								Utils_Console.logConsole_CDE(errorMsg+" in component "+comp.getNodeNameWithType());
							}
						} 
						else { // other message types
							if (PEDebug.isFSLdebug()) {
								Utils_Console.logConsole_Internal(errorMsg+" in component "+comp.getNodeNameWithType());
							}
						}
					}
				}

			}
			else { // error outside of a component
				if (peSts.ErrAdapter != null) { 
					peSts.ErrAdapter.addOwnerError(
							errTypes,
							FOwnerName.toString(),
							errorMsg
					);
				}
			}
		} // estTST, estTS2, estCHG, estRGI
		else { // NOT estTST, estTS2, estCHG and estRGI
			if (comp != null) {
				comp.addGenerError(errType, errorMsg); // owner error
				if (PEDebug.isCDEdebug() &&
					(peSts.CompTesting == PEtypes.TCompTesting.ctTS2) &&
					(errType == PEtypes.TErrorType.errINTERNAL) && 
					(peSts.ErrAdapter != null) ) {
					// add simple message with not more info. Such messages are tracked only in ctTS2.
					peSts.ErrAdapter.addOwnerError(1312,
							comp.getCompName()+":"+comp.getCompType_4DisplayOnly(),
							errorMsg.toString()
							);
				}
			}
			else { // global error for the project
				if (peSts.ErrAdapter != null) {
					errTypes = 1 << errType.ordinal();
					if ( (peSts.Project != null) && (peSts.Project.isGenerating()) ) { // separate Global Warnings
						errTypes |= 	0x200;
					}
					if (errType == PEtypes.TErrorType.errINTERNAL) {
						if (errorMsg.startsWith("{{INTERNAL}} ")) {
							errTypes |= 0x400;
						}
						else if (PEDebug.isCDEdebug()) {
							errTypes |= 	0x4000;
						}
					}
					// ---- global Errors
					peSts.ErrAdapter.addOwnerError(
												errTypes,
												FOwnerName.toString(),
												errorMsg
					);

				}
			}
		}
	}

	/**
	 * Reports an internal script error, unless in demo version or internal errors are disabled.
	 */
	private void criticalError(String errorMsg) {
		if (Config.isDemoVersion(false, peSts)) {
			return;
		}
		if (DisableInternalErrors) {
			return;
		}
		addScriptError(PEtypes.TErrorType.errINTERNAL, true, errorMsg);
	}
	

	
	/**
	 * "Firmware Support Error"
	 * @param errorMsg
	 */
	private void criticalError_Internal(String errorMsg) {
		// Reported only in FSL debug mode.
		if (PEDebug.isFSLdebug())
			criticalError( "{{INTERNAL}} "+errorMsg);
	}
	

	
	private void criticalError_Development(String errorMsg) {
		// Reported only in CDE debug mode.
		if (PEDebug.isCDEdebug()) {
			criticalError( "{{DEVELOPMENT}} "+errorMsg);
		}
	}
	
	
	private void addIntError_CDE(String errorMsg) { 
		// 'IntError' means - Internal Error only for Chip Developing Edition
		// May be added in development debugger mode only!
		if (!PEDebug.isCDEdebug()) { // MUST NOT generate CDE error requests if not in CDE mode
			return;
		}
		if (Config.isDemoVersion(false, peSts)) {
			return;
		}
		if (DisableInternalErrors) {
			return;
		}
		addScriptError(PEtypes.TErrorType.errINTERNAL, true, 
				"{{DEVELOPMENT}} "+errorMsg
		);
	}


	private void importantWarning_CDE(String errorMsg) { // reported as an error during automatic project testing
		if (PEDebug.isCDEdebug()) {
			// During automatic project testing the warning becomes an error.
			if (Config.ProjectAutoTesting) {
				criticalError_Development(errorMsg);
			}
			else {
				// The prefix is added here, so the message must not already carry it.
				assert !errorMsg.contains("{{DEVELOPMENT}} ");
				addScriptError(PEtypes.TErrorType.errWARN, true, 
						"{{DEVELOPMENT}} "+errorMsg
				);
			}
		}
	}
  
  private void importantWarning_Internal(String errorMsg)
  {
    if (PEDebug.isFSLdebug())
    {
      if (Config.ProjectAutoTesting)
        criticalError_Internal(errorMsg);
      else
        addScriptError(PEtypes.TErrorType.errWARN, true, "{{INTERNAL}} " + errorMsg);
    }
  }
  
  private boolean incInLvl()
  {
    // level bits are kept in 64-bit masks, so nesting is limited to 63 levels
    if (InLvl >= 63)
    {
      criticalError("Can't generate next conditional level, reached maximum " + String.valueOf(63));
      return false;
    }
    InLvl += 1;
    LvlDisabledText *= 2;
    FLvlElseIfText *= 2;
    FLvlInIfChanged *= 2;
    FLvlCondition *= 2;
    FLvlForCycle *= 2;
    FLvlWhileCycle *= 2;
    return true;
  }

  private void decInLvl()
  {
    if (InLvl <= 0)
    {
      DelphiSystem.Assert(false, "TMacroProcessor.decInLvl, FInLvl = 0");
      return;
    }
    InLvl -= 1;
    LvlDisabledText /= 2;
    FLvlElseIfText /= 2;
    FLvlInIfChanged /= 2;
    FLvlCondition /= 2;
    FLvlForCycle /= 2;
    FLvlWhileCycle /= 2;
    if (F_MPP != null && F_MPP.symbolsSurelyDefinedInChgScript != null)
    {
      Iterator<Map.Entry<String, Integer>> iterator = F_MPP.symbolsSurelyDefinedInChgScript.entrySet().iterator();
      while (iterator.hasNext())
      {
        Map.Entry<String, Integer> entry = iterator.next();
        if (entry.getValue() > InLvl)
          iterator.remove();
      }
    }
  }

  private void finishCurMethodPos(String MethodName)
  {
    int CMInd = 0;
    StringBuffer CurMtdName = new StringBuffer();
    
    if (PEDebug.isCDEdebug())
    {
      if (FAutoIndent > 0)
        criticalError_Development("Auto-indent was not cleared before method end, corresponding %<<< not found");
      if (FAutoIndentDisabled)
        criticalError_Development("Auto-indent was not re-enabled before method end, corresponding %>>>+ not found");
    }
    
    if (FCurMethodPos != null)
    {
      if (PEDebug.isFSLdebug())
      {
        if (!FMethodCodeBegin)
        {
          if (comp != null && comp.DemoDriverSupported && currentOutput == F_MPP.Implment && FMethodInterfaceCodeBegin.indexOf(MethodName) < 0 && FCurMethodPos.MethodType != Macros.TMethodType.mtINTERNAL_MTD_DECLARATION)
            importantWarning_Internal("%CODE_BEGIN not found for method: " + MethodName);
        }
        else
        {
          FMethodCodeBegin = false;
          if (currentOutput == F_MPP.Intrfc)
            FMethodInterfaceCodeBegin.add(MethodName);
        }
        if (MethodName.length() == 0)
        {
          if (!CriticExit)
            importantWarning_Internal("%-BW Method-end-mark for previous begin-mark not found");
          return;
        }
      }
      if (F_MPP.MethodPos != null)
        CMInd = F_MPP.MethodPos.indexOfObject(FCurMethodPos);
      else
        CMInd = -1;
      if (PEDebug.isFSLdebug())
      {
        if (CMInd < 0)
        {
          importantWarning_Internal("%-BW Method-end-mark does not match");
          return;
        }
        CurMtdName.setLength(0);
        CurMtdName.append(F_MPP.MethodPos.get(CMInd));
        if (!MethodName.contentEquals(CurMtdName))
        {
          importantWarning_Internal("%-BW Method-end-mark does not match, expected \"" + CurMtdName + "\"");
          return;
        }
      }
      if (currentOutput.count() <= FCurMethodPos.LineBeg)
      {
        FCurMethodPos.Destroy();
        if (F_MPP.MethodPos != null)
          F_MPP.MethodPos.delete(CMInd);
      }
      else
        FCurMethodPos.LineEnd = currentOutput.count() - 1;
      FCurMethodPos = null;
    }
    else if (PEDebug.isFSLdebug() && MethodName.length() != 0)
      if (F_MPP.MethodPos != null && (currentOutput == F_MPP.Implment || currentOutput == F_MPP.Intrfc))
        importantWarning_Internal("Method name end out of method: " + MethodName);
  }

  public void sectionChange(String ToEvent)
  {
    if (!"%${thread)$%".equals(ToEvent) && !"%${init-item)$%".equals(ToEvent))
      if ("end".equals(ToEvent) || ToEvent.length() == 0)
      {
        FCurMethodName = "";
        finishCurMethodPos("");
      }
      else if (PEDebug.isFSLdebug() && !ToEvent.equals(FCurMethodName))
        importantWarning_Internal("Current %BW-method name differs (" + ToEvent + "<>" + FCurMethodName + ")");
  }
  
  @Deprecated
  protected String strList2string(TStringList StrList, char ListBeg, char ListEnd, char ListItm)
  {
    StringBuilder Result = new StringBuilder();
    Result.setLength(0);
    Result.append(ListBeg);
    for (int Ind = 0; Ind < StrList.count(); Ind++)
    {
      Result.append(StrList.get(Ind));
      Result.append(ListItm);
    }
    if (Result.length() > 1)
      Result.setCharAt(Result.length() - 1, ListEnd);
    else
      Result.append(ListEnd);
    return Result.toString();
  }
  
  public boolean findSymbol(StringBuffer symbol)
  {
    String symbolStr = symbol.toString();
    boolean found = this.findDefValue(symbolStr, symbol);
    if (found)
      return true;
    
    TListInfo li = this.findList_Read(symbolStr);
    if (li == null)
    {
      symbol.setLength(0);
      symbol.append(symbolStr);
      return false;
    }
    symbol.setLength(0);
    symbol.append(li.getListInString(true, '\u0001', '\u0002', '\u0003'));
    return true;
  } 
  
  public TStringList getList(String Symbol)
  {
    TStringList Result = null;
    TListInfo li = findList_Read(Symbol);
    if (li != null)
      Result = li.getListInStrings();
    return Result;
  }

  private boolean warnhintEnabled(SYSTEM_PBOOLEAN Hidden)
  {
    boolean Result = false;
    TFileInfo FI = null;
    Hidden.val = false;
    if (peSts.CompTesting != PEtypes.TCompTesting.ctNONE)
    {
      if (peSts.CompTesting != PEtypes.TCompTesting.ctRGI)
        return true;
      else
        return false;
    } 
    if (!F_TST_tested)
    {
      if (FFileInfo == null || FFileInfo.FPrevInfo == null)
        F_TST_present = false;
      else
      {
        // search for original script - find first level of includes
        FI = FFileInfo;
        while (FI.FPrevInfo.FPrevInfo != null)
        {
          FI = FI.FPrevInfo;
        }
        if ("DRV".contentEquals(SysUtils.UpperCase(SYSTEM.Copy(FI.fileName, FI.fileName.length() - 2, 3))) || "DRV".contentEquals(SysUtils.UpperCase(SYSTEM.Copy(FI.fileName, FI.fileName.length() - 2, 3))))
          F_TST_present = existsDriverScript(SYSTEM.Copy(FI.fileName, 1, FI.fileName.length() - 3) + "tst");
        else
          F_TST_present = true;        
      
      }
      F_TST_tested = true;
    }
    if (PEDebug.isCDEdebug())
      Result = true;
    else
      Result = !F_TST_present;
    Hidden.val = F_TST_present;
    return Result;
  }
  
  private String getsetPropFeature_getValueMacro(TObject Itm)
  {
    if (Itm instanceof TPrphItem && !(Itm instanceof TIntrItem) && peSts.TgtCpu != null && peSts.TgtCpu.existRes(((TPrphItem) Itm).getSelPeripheral()))
      return (peSts.TgtCpu.getDefaultName(((TPrphItem) Itm).getSelPeripheral()));
    else
    {
      if (Itm instanceof TBoolGrupItem && PEDebug.isCDEdebug())
        importantWarning_CDE("It is dangerous to use %get(<boolgroup>,Value). It is recomended to use %get(<boolgroup>,Bool), which returns yes/no; or %get(<boolgroup>,Text), which returns item-text");
      return Macros.textToMacroValue(((TInspItem) Itm).getTextValue());
    }
  }
  
  private void getsetPropFeature_reportInvalidFeatureAccess(String Feature)
  {
    criticalError("Invalid access to feature \"" + Feature + "\" or invalid item type");
  }
  
  private void getsetPropFeature_reportUnknownFeature(String Feature)
  {
    criticalError("Unknown feature \"" + Feature + "\"");
  }
  
  private boolean getsetPropFeature_processReqTimingValueFeature(TObject Itm, boolean SetIt, String Feature, StringBuffer OutResult)
  {
    boolean Result = false;
    
    if (Feature.charAt(Feature.length() - 1) == ']' && (Feature.startsWith("ReqTimingValue[") || Feature.startsWith("SetTimingValue[") || Feature.startsWith("SetComparValue[")))
    {
      if (SetIt)
      {
        criticalError("Req/SetTimingValue[] can be used only for %get");
        getsetPropFeature_reportInvalidFeatureAccess(Feature);
        return Result;
      }
      if ("SetTimingValue[ticksRefClkHz]".contentEquals(Feature))
      {
        OutResult.setLength(0);
        OutResult.append(Utils_Convert.realToStr1_12(peSts.TgtCpu.getTickReferenceClock() * 1E06));
        return true;
      }
      if (!(Itm instanceof TTmngItem))
      {
        criticalError("Req/SetTimingValue[] can be used only for TTmngItem");
        getsetPropFeature_reportInvalidFeatureAccess(Feature);
        return Result;
      }
      if (Feature.startsWith("Set"))
      {
        Types.TSpeedMode Speed;
        int posNextVal = 17;

        if ("SpeedMode".contentEquals(SYSTEM.Copy(Feature, 16, 9)))
        {
          Speed = Types.TSpeedMode.speedHIGH;
          while (true)
          {
            if (Feature.charAt(16 + Speed.getIndexedName().length() - 1) == ':' &&
                    SYSTEM.Copy(Feature, 16, Speed.getIndexedName().length()).contentEquals(Speed.getIndexedName()))
            {
              posNextVal = 17 + Speed.getIndexedName().length();
              break;
            }
            if (Speed == Types.TSpeedMode.lastIndexed())
            {
              criticalError("SetTimingValue[] invalid speed mode");
              getsetPropFeature_reportInvalidFeatureAccess(Feature);
              return Result;
            }
            Speed = Speed.next();
          }
        }
        else
        {
          switch (Feature.charAt(15))
          {
          case 'H':
            Speed = Types.TSpeedMode.speedHIGH;
            break;
          case 'L':
            Speed = Types.TSpeedMode.speedLOW;
            break;
          case 'S':
            Speed = Types.TSpeedMode.speedSLOW;
            break;
          default:
            criticalError("SetTimingValue[] invalid speed mode");
            getsetPropFeature_reportInvalidFeatureAccess(Feature);
            return Result;
          }
        }
        if (Feature.charAt(3) == 'C')
        {
          OutResult.setLength(0);
          OutResult.append(Macros.textToMacroValue(((TTmngItem) Itm).getCalculatedValueAndUnit(Speed, Tmg_Items.TTimingSetValueType.tsvtCOMPARE_VALUE, SysUtils.StrToInt(SYSTEM.Copy(Feature, posNextVal, Feature.length() - posNextVal)))));
        }
        else
        {
          OutResult.setLength(0);
          OutResult.append(Macros.textToMacroValue(((TTmngItem) Itm).getCalculatedValueAndUnit(Speed, Tmg_Items.TTimingSetValueType.tsvtVALUE, SysUtils.StrToInt(SYSTEM.Copy(Feature, posNextVal, Feature.length() - posNextVal)))));
        }
      }
      else
      {
        OutResult.setLength(0);
        OutResult.append(Macros.textToMacroValue(((TTmngItem) Itm).getReqValueAndUnit(SysUtils.StrToInt(SYSTEM.Copy(Feature, 16, Feature.length() - 16)))));
      }
    }
    else
      getsetPropFeature_reportUnknownFeature(Feature);
    return Result;
  }
  
  private static boolean getsetPropFeature_strToBool(String Str)
  {
    return (Str.equalsIgnoreCase("YES") || Str.equalsIgnoreCase("TRUE"));
  }

  private boolean getsetPropFeature_updateStringListValue(TStringList strListValue, String errorMsgPrefix, String newValue)
  {
    TListInfo listInfo;
    String newCommaList;
    String oneValue;
    int TmpInd;

    if (newValue.length() == 0)
      criticalError(errorMsgPrefix + "no value specified");
    else
      switch (newValue.charAt(0))
      {
      case '+':
        if (newValue.length() > 1)
        {
          oneValue = newValue.substring(1);
          if (strListValue.indexOf(oneValue) < 0)
            strListValue.add(oneValue);
        }
        return true;
      case '-':
        if (newValue.length() > 1)
        {
          oneValue = newValue.substring(1);
          TmpInd = strListValue.indexOf(oneValue);
          if (TmpInd >= 0)
            strListValue.delete(TmpInd);
        }
        return true;
      case '[':
        if (newValue.charAt(newValue.length() - 1) != ']')
          criticalError(errorMsgPrefix + "incorrect list Format");
        else
        {
          newCommaList = SYSTEM.Copy(newValue, 2, newValue.length() - 2);
          if (!strListValue.getCommaText().equals(newCommaList))
            strListValue.setCommaText(newCommaList);
          return true;
        }
        break;
      default:
        listInfo = findList_Read(newValue);
        if (listInfo == null)
          criticalError(errorMsgPrefix + "incorrect value Format");
        else
          strListValue.assign(listInfo.getListInStrings());
        break;
      }
    return false;
  }

    private String getsetPropFeature_setValue(TCompnt compnt, TInspItem item, String newValueStr)
    {
        String result = "";
        if (PEDebug.isCDEdebug())
        {
            if (item instanceof TPrphItem)
            {
                // Auto-testing is switched off only while this error is reported, and the previous
                // setting is then restored.
                boolean wasProjectAutoTesting = Config.ProjectAutoTesting;
                Config.ProjectAutoTesting = false;
                if (item.getItemReadOnly() && (((TPrphItem)item).getAutoSet() == Hw_Items.TAutoSet.as_NONE) ||  (((TPrphItem)item).getAutoSet() == Hw_Items.TAutoSet.as_AUTOSET) )
                {
                    addIntError_CDE("%set Value for peripheral item "+item.getItemNameSymbol()+" is allowed only if AutoSet is off");
                }
                Config.ProjectAutoTesting = wasProjectAutoTesting;
            }
            if (item instanceof TIntgItem)
            {
                int d = 1;
                if (item instanceof TAddrItem)
                {
                    // For address items the value-base prefix starts two characters after the
                    // first dot, so in "1.H:10" the dot is at 1, d becomes 3, and ':' is expected
                    // at index 3; with no dot, d stays 1, as for plain integers ("H:10").
                    d = 1 + newValueStr.indexOf(".");
                    if (d > 0)
                        d++;
                    else
                        d = 1;
                }
                // The length check keeps charAt(d) in range; "<Automatic>" is exempt from the
                // value-base rule.
                if ((!newValueStr.equals( "<Automatic>" )) && (newValueStr.length() > d) && (newValueStr.charAt(d + 1 - 1) != ':'))
                {
                    if (((TIntgItem)item).getEnabledRadixCount() > 1)
                    {
                        criticalError_Development("%set Value for integer item "+item.getItemNameSymbol()+" without value-base specification");
                    }
                    else
                    {
                        addScriptError(PEtypes.TErrorType.errWARN, true, "{{DEVELOPMENT}} %set Value for integer item "+item.getItemNameSymbol()+" without value-base specification");
                    }

                }
            }
        }
        // A read-only processor frequency item that is enabled and in error is reset to 0.0 before
        // the new value is considered.
        if ((item instanceof TCpuFreqItem) && item.getReadOnly() && ((TCpuFreqItem)item).get_Error() && item.isEnabled() )
        {
            ((TCpuFreqItem)item).setValue(0.0);
        }
        // During component testing, a "new:" value for an inherited link item is registered with
        // the project instead of being applied, and an empty result is returned.
        if ((item instanceof TInhrLinkItem) && (peSts.CompTesting != PEtypes.TCompTesting.ctNONE) && newValueStr.startsWith("new:"))
        {
            if (peSts.Project.register_setItemValue(compnt.CompNumb, item.getSymbol(), newValueStr))
            {
                increaseScriptChangeLevelToRepeatChg(item, ChangeScriptResult.ChangeScriptLevel.REPEAT_SCRIPT_SETVALS);
            }
            return result;
        }
        if (!item.isNewValueFromScriptSameAsCurrentValue(newValueStr))
        {
            String reason = item.getReasonToDenyValueChangeFromScript();
            if (reason != null)
            {
                importantWarning_CDE("%set command affecting property value ignored, because "+reason);
            }
            else
            {
                // The returned text is the value before the change; it stays empty when the value
                // is unchanged, denied, or registered for later.
                result = item.getText();
                // A peripheral name the target processor lacks is replaced by its active
                // counterpart, which may be empty; the empty name is then stored.
                if ((item instanceof TPrphItem) && (peSts.TgtCpu != null) && (!newValueStr.isEmpty()) && (!newValueStr.equals("<Automatic>")) && !peSts.TgtCpu.existRes(newValueStr))
                {
                    String activeName = peSts.TgtCpu.getActiveFromDefault(newValueStr);
                    if (activeName.isEmpty() && PEDebug.isCDEdebug())
                    {
                        importantWarning_CDE("Peripheral '"+newValueStr+"' used in %set command does not exist for the selected processor");
                    }
                    item.setText(activeName);
                }
                else
                {
                    item.setText(newValueStr);
                }
                if (!result.equals(item.getText()))
                {
                    // A change on a processor component requires the script to be repeated; on any
                    // other component it counts only as a small change.
                    if (comp instanceof TCpu)
                    {
                        increaseScriptChangeLevelToRepeatChg(item, ChangeScriptResult.ChangeScriptLevel.REPEAT_SCRIPT);
                    }
                    else
                    {
                        increaseScriptChangeLevel( ChangeScriptResult.ChangeScriptLevel.SMALL);
                    }
                }
            }
        }
        else
        {
            // An unchanged value that is required is pinned as the original requirement.
            if (item.isValueRequired())
            {
                item.fixCurrentValueAsOriginalRequirement();
            }
        }
        return result;
    }

    private void setItemFeature_ReqValue(TCompnt compnt, TCompnt owCompnt, boolean compIsInhrOrLinked, TInspItem item, String newValueStr, boolean reqThroughLinkToCompFrom3rdPartyComp)
    {
        String reqValueStr = "";
        String reason = "";
        String errMsgStr = "";
        // ReqValue on a disabled component is ignored entirely.
        if (!comp.getCompEnabled()) return;
        if (!(compnt instanceof TCpu) && !compIsInhrOrLinked && (compnt != comp) )
        {
            criticalError("ReqValue can be used only for items of the processor component and inherited components");
        }
        if (owCompnt != null && (owCompnt != compnt))
        {
            if (item instanceof TMthdItem)
            {
                if (((TMthdItem)item).getIntfModeForBean(owCompnt) != ComponentItems.TMthdEvntIntfMode.meiUNDEFINED)
                {
                    criticalError_Development("ReqValue cannot be used for method and events included in the interface");
                    return;
                }
            }
            else if ((item instanceof TEvntItem) && (((TEvntItem)item).getIntfModeForBean(owCompnt) != ComponentItems.TMthdEvntIntfMode.meiUNDEFINED))
            {
                criticalError_Development("ReqValue cannot be used for method and events included in the interface");
                return;
            }
        }
        // Removes every required value this component placed on compnt, and marks that a clear-all
        // was issued.
        if ("$=CLEAR-ALL=$".equals( newValueStr))
        {
            compnt.removeAllRequiredItemValues(0, comp.CompNumb);
            FSetReqValueClearAll = true;
            return;
        }
        // Only marks the clear-all, so the missing-clear-all check below stays quiet.
        if ( "$=CLEAR-ALL-NOT-APPLICABLE=$".equals( newValueStr))
        {
            FSetReqValueClearAll = true;
            return;
        }
        if ("$=NONE=$".equals(newValueStr))
        {
            reqValueStr = "$=NONE=$";
        }
        else
        {
            // Apart from "$=NONE=$", the argument is split into the required value and a trimmed
            // reason.
            reqValueStr = Utils_StrList.extractName(newValueStr);
            reason = SysUtils.Trim(Utils_StrList.extractValue(newValueStr));
            if (PEDebug.isCDEdebug() && reason.isEmpty())
            {
                addIntError_CDE("%set ReqValue does not contain reason");
            }
        }
        // Only these item types accept a required value.
        if (!((item instanceof TStrgItem) || (item instanceof TBoolGrupItem) || (item instanceof TEnumBoolItem_Pred) || (item instanceof TPrscItem) || (item instanceof TCpuFreqItem) || (item instanceof TIntgItem) || (item instanceof TPrioItem) || (item instanceof TEnumGrupItem) || (item instanceof TPrphItem) || (item instanceof TSignName) || (item instanceof TListItem) || (item instanceof TDateItem) || (item instanceof TTimeItem)))
        {
            criticalError("Error in type of the item, " + item.getClassName() + " not supported for ReqValue");
        }
        else
        {
            errMsgStr = compnt.setRequiredItemValue(item, reqValueStr, reason, comp.CompNumb, null, reqThroughLinkToCompFrom3rdPartyComp );
            if (PEDebug.isCDEdebug())
            {
                if ( errMsgStr.length() != 0)
                {
                    addIntError_CDE(errMsgStr);
                }
                // Warns when a required value is set after an item change without a preceding
                // clear-all; "$=NONE=$" and timing-like items are exempt.
                if ( !FSetReqValueClearAll && ((ChangedItemSymbol.length() != 0) && !"$=NONE=$".equals( reqValueStr) && !(item instanceof TCpuFreqItem) && !(item instanceof TTmngItem) && !(item instanceof TPrscItem) && !(item instanceof TListItem)))
                {
                    // Inherited or linked components and peripheral-init components only get a
                    // warning; others get an internal error.
                    if (compIsInhrOrLinked || ((comp != null) && comp.getPeripheralInitBean()))
                    {
                        importantWarning_CDE("%set ReqValue without $=CLEAR-ALL=$");
                    }
                    else
                    {
                        addIntError_CDE("%set ReqValue without $=CLEAR-ALL=$");
                    }
                }
            }
        }
    }


	private void getsetPropertyFeature (String PropName, String Feature, String newValueStr, 
						 boolean SetIt, boolean IgnoreIfFail, StringBuffer Result) {
	        TInspItem Itm = null, Itm2 = null;
		int Int = 0, Val = 0, NewSel_IntVal = 0;
		long Val64 = 0L;
		BigInteger valBigInt = BigInteger.ZERO;
	        String propSymbol = null, OldText = "", WasItmText = "";
		StringBuffer ErrMsg = new StringBuffer();
	        boolean WasCanDel = false, WasFamDsbl = false, BoolVal = false, WasRenamePrphs = false;
		boolean ForceValue = false, compIsInhrOrLinked = false, AllowSet = false;
		boolean interfaceAppliedToLinkedComp = true;
	        double ValR = 0.0;
		TCompnt Bn = comp, OwBean = null, TmpBn = null;
		TStringList Itms = null;

		boolean IsItSharedItem = false, TypeChangedInTest = false, DoExit=false;
		boolean reqThroughLinkToCompFrom3rdPartyComp = false;

		Result.setLength(0);

		// project options are accessed through the pseudo-property "@_ProjectOptions_@<option>"
		if (PropName.startsWith("@_ProjectOptions_@")) {
			if ("Value".equals(Feature)) {
				if ("StaticCodeRelDir".equals(SYSTEM.Copy(PropName,19,PropName.length()))) {
					if (SetIt) peSts.relDestStaticCodeDirectory = newValueStr;
					else { Result.setLength(0); Result.append(peSts.relDestStaticCodeDirectory); }
				} else 
				if ("SdkSourceFilesDirectory".equals(SYSTEM.Copy(PropName,19,PropName.length()))) {
					if (SetIt) peSts.sdkSourceFilesDirectory = newValueStr;
					else { Result.setLength(0); Result.append(peSts.sdkSourceFilesDirectory); }
				} else criticalError(String.valueOf("Unsupported project option: ")+PropName);
			} else if ("Index".equals(Feature)) {
				if ("MainModuleUpdate".equals(SYSTEM.Copy(PropName,19,PropName.length()))) {
					if (SetIt) {
						Val = SysUtils.StrToIntDef(newValueStr,-1);
						if (Val >= 0 && Val <= Types.TOverWriteUserModules.last().ordinal()) {
							peSts.MainModuleUpdate = Types.TOverWriteUserModules.values()[Val];
						} else criticalError(String.valueOf(String.valueOf(PropName)+": Index out of range"));
					} else { Result.setLength(0); Result.append(String.valueOf(peSts.MainModuleUpdate.ordinal())); }
				} else if ("EventModulesUpdate".equals(SYSTEM.Copy(PropName,19,PropName.length()))) {
					if (SetIt) {
						Val = SysUtils.StrToIntDef(newValueStr,-1);
						if (Val >= 0 && Val <= Types.TOverWriteUserModules.last().ordinal()) {
							peSts.EventModulesUpdate = Types.TOverWriteUserModules.values()[Val];
						} else criticalError(String.valueOf(String.valueOf(PropName)+": Index out of range"));
					} else { Result.setLength(0); Result.append(String.valueOf(peSts.EventModulesUpdate.ordinal())); }
				} else if ("UserModulesUpdate".equals(SYSTEM.Copy(PropName,19,PropName.length()))) {
					if (SetIt) {
						Val = SysUtils.StrToIntDef(newValueStr,-1);
						if (Val >= 0 && Val <= 3) {
							peSts.OtherUserModulesUpdate = Types.TOverWriteUserModules.values()[Val];
						} else criticalError(String.valueOf(String.valueOf(PropName)+": Index out of range"));
					} else { Result.setLength(0); Result.append(String.valueOf(peSts.OtherUserModulesUpdate.ordinal())); }
				} else if ("GenerateISR".equals(SYSTEM.Copy(PropName,19,PropName.length()))) {
					if (SetIt) {
						Val = SysUtils.StrToIntDef(newValueStr,-1);
						if (Val == 0) {
							peSts.GenerateISRs = false;
						} else if (Val == 1) {
							peSts.GenerateISRs = true;
						} else criticalError(String.valueOf(String.valueOf(PropName)+": Index out of range"));
					} else { Result.setLength(0); Result.append(peSts.GenerateISRs?"1":"0"); }
				} else if ("StaticFilesGenerationMode".equals(SYSTEM.Copy(PropName,19,PropName.length()))) {
					if (SetIt) {
						Val = SysUtils.StrToIntDef(newValueStr,-1);
						if (Val == 0) {
							peSts.projectStaticFilesGenerationMode = Types.ProjectStaticFilesGenerationMode.sgcmLINKED;
						} else if (Val == 1) {
							peSts.projectStaticFilesGenerationMode = Types.ProjectStaticFilesGenerationMode.sgcmSTANDALONE;
						} else criticalError(String.valueOf(String.valueOf(PropName)+": Index out of range"));
					} else { Result.setLength(0); switch (peSts.projectStaticFilesGenerationMode) {
						case sgcmLINKED: Result.append("0"); break;
						case sgcmSTANDALONE: Result.append("1"); break;
						default: assert false; break;
					} }
				} else criticalError(String.valueOf("Unsupported project option: ")+PropName);
			} else criticalError("It is possible to set only Index or Value in project options");

			return;
		}

		// %set is allowed only from CHG scripts, TS2 scripts may set Error, Warning and ExtraText
		if (F_MPP.ExecutingScriptType != PEtypes.TExecutingScriptType.estCHG && F_MPP.ExecutingScriptType != PEtypes.TExecutingScriptType.estOTHER_CHG) {
			if (SetIt) {
				AllowSet = false;
				if (peSts.CompTesting == PEtypes.TCompTesting.ctTS2) {
					if ("Error".equals(Feature) || "Warning".equals(Feature) || "ExtraText".equals(Feature)) {
						AllowSet = true;
					}
				}
				if (!AllowSet) criticalError("%set is not allowed outside CHG files (some exceptions for TS2 files)");
			}
		}

		if ((comp == null) && (SetIt || (!PropName.startsWith("@"))) && (!PropName.startsWith("@_CPU_@"))) {
			criticalError(String.valueOf(String.valueOf("Command %")+Macros.CMD_NAME[SetIt?1:0])+" cannot be used in this type of script. It can be used in component script only.");
			return;
		}


		// features with an argument in brackets, e.g. SymbolValue[name]
		if (!SetIt && (Feature.charAt(Feature.length()-1) == ']')) {
			if (Feature.startsWith("SymbolValue[")) {
				getsetPropertyFeature(
					PropName,
					"SymbolValue",
					SYSTEM.Copy(Feature,13,Feature.length()-13),
					false,
					false,
					Result
				); return;
			}
			if (Feature.startsWith("IndexFromDefinedValue[")) {
				getsetPropertyFeature(
					PropName,
					"IndexFromDefinedValue",
					SYSTEM.Copy(Feature,23,Feature.length()-23),
					false,
					false,
					Result
				); return;
			}
			if (Feature.startsWith("DefinedValueFromIndex[")) {
				getsetPropertyFeature(
					PropName,
					"DefinedValueFromIndex",
					SYSTEM.Copy(Feature,23,Feature.length()-23),
					false,
					false,
					Result
				); return;
			}
			if (Feature.startsWith("EventParamName[")) {
				getsetPropertyFeature(
					PropName,
					"EventParamName",
					Feature.substring("EventParamName".length() + 1, Feature.length() - 1),
					false,
					false,
					Result
				); return;
			}
			if (Feature.startsWith("EventParamType[")) {
				getsetPropertyFeature(
					PropName,
					"EventParamType",
					Feature.substring("EventParamType".length() + 1, Feature.length() - 1),
					false,
					false,
					Result
				); return;
			}
			if (Feature.startsWith("EventParamAnsiCType[")) {
				getsetPropertyFeature(
					PropName,
					"EventParamAnsiCType",
					Feature.substring("EventParamAnsiCType".length() + 1, Feature.length() - 1),
					false,
					false,
					Result
				); return;
			}
		}


		OwBean = null; propSymbol = PropName; 
		// "@link@symbol", "@>componentName@symbol" or "@_CPU_@[link@]symbol" selects another component
		if ((propSymbol.length() > 0) && (propSymbol.charAt(0) == '@')) {
			StringBuilder propSymbolBuilder = new StringBuilder(PropName);
			OwBean = comp;
			Int = 1;
			propSymbolBuilder.delete(0, 1);
			// find the (1-based) position of the closing '@'
			for (; Int < propSymbolBuilder.length() && propSymbolBuilder.charAt(Int - 1) != '@'; Int++) {}
			if ("_CPU_".equals(SYSTEM.Copy(propSymbolBuilder.toString(), 1, Int - 1))) {
				if (	 (F_MPP.symbolsSurelyDefinedInChgScript != null) &&
					!F_MPP.symbolsSurelyDefinedInChgScript.containsKey("CPUfamily") &&
					!F_MPP.symbolsSurelyDefinedInChgScript.containsKey("CPUproducer") &&
					(F_MPP.symbolsSurelyDefinedInChgScript.containsKey("CPUsubFamily")) &&
					!F_MPP.symbolsSurelyDefinedInChgScript.containsKey("CPUtype")) {
						importantWarning_CDE("The link \"_CPU_\" was used without testing existence of symbol CPUfamily or CPUsubFamily or CPUtype. This may cause problem if there is no processor component in the project. Use %ifdef or %if defined().");
				}
				if ((SetIt) && (OwBean != null) && (!OwBean.getCompEnabled())) {
					return;
				}
				Bn = peSts.TgtCpu;
				if (Bn!=null && (!SetIt || "ReqValue".equals(Feature))) {
					// optional link inside the processor component: "@_CPU_@link@symbol"
					int pp = propSymbolBuilder.toString().indexOf('@', Int);
					if (pp > 0) {
						String symbol = SYSTEM.Copy(propSymbolBuilder.toString(), Int + 1, pp - Int);
						Itm = findInheritedOrLinkedItemWithComp(Bn, symbol);
						if (Itm != null) {
							reqThroughLinkToCompFrom3rdPartyComp = true;
							try {
								Bn = Macros.getInheritedOrLinkedBeanFromItem(Itm);
								if ((Itm instanceof TInhrLinkItem) &&
									!((TInhrLinkItem)Itm).isInterfaceAppliedToSharedCompnt(Bn)) {
									interfaceAppliedToLinkedComp = false;
								}
								compIsInhrOrLinked = true;
							} catch(Exception _e) { PEDebug.printStackTraceForDebug(_e); Bn = null; }
						}
						Int = pp + 1;
					}
				} 
			} else {
				if ((Int > 1) && (propSymbolBuilder.charAt(0) == '>')) {
					if ((SetIt) && (OwBean != null) && (!OwBean.getCompEnabled())) return;
					try {
						Bn = (TCompnt)peSts.Project.findEnabledItemByName(SYSTEM.Copy(propSymbolBuilder.toString(), 2, Int - 2), 20);
					} catch(Exception _e) { PEDebug.printStackTraceForDebug(_e); Bn = null; }
				} else {
					Itm = findInheritedOrLinkedItemWithComp(comp, SYSTEM.Copy(propSymbolBuilder.toString(), 1, Int - 1));
					if (Itm != null) {
						if ((SetIt) && (OwBean != null) && (!OwBean.getCompEnabled()) &&
							(Itm instanceof TInhrLinkItem)) {
							return;
						}
						try {
							Bn = Macros.getInheritedOrLinkedBeanFromItem(Itm);
							if ((Itm instanceof TInhrLinkItem) &&
								(!((TInhrLinkItem)Itm).isInterfaceAppliedToSharedCompnt(Bn))) {
								interfaceAppliedToLinkedComp = false;
							}
							compIsInhrOrLinked = true;
						} catch(Exception _e) {PEDebug.printStackTraceForDebug(_e);Bn = null;}
					} else Bn = null;
				}
			} 
			if (Bn != null) {
				propSymbolBuilder.delete(0, Int);
			} else {
				propSymbolBuilder.delete(Int - 1, propSymbolBuilder.length());
			}
			propSymbol = propSymbolBuilder.toString();
		} else Bn = comp;

		if (Bn == null) {
			criticalError(String.valueOf(String.valueOf("Unassigned component (property \"")+propSymbol)+"\")");
			return;
		}
		// the last found item is cached
		if (lastCompntInGetSetFeature == Bn && propSymbol.equals(lastSymbolInGetSetFeature) &&
		    lastItmInGetSetFeature != null && !lastItmInGetSetFeature.getDestroying())
			Itm = lastItmInGetSetFeature;
		else {
			Itm = Bn.findBySymbol(propSymbol);
			if (Itm != null) {
				lastCompntInGetSetFeature = Bn;
				lastSymbolInGetSetFeature = new String(propSymbol);
				lastItmInGetSetFeature = Itm;
			}
		}
		if (Itm == null) {
			// event features are accessed as <event>Name and <event>Priority
			if (("Name".equals(propSymbol)) || ("Priority".equals(propSymbol))) {
				Itm = Bn.EvntList.findBySymbol(propSymbol);
				if (Itm!=null)
					criticalError_Development("Invalid event feature access, symbol must contain event name as a prefix.");
			} else {
				if ("Name".equals(SYSTEM.Copy(propSymbol, propSymbol.length() - ("Name".length() - 1), "Name".length()))) {
					Itm = Bn.EvntList.findBySymbol(SYSTEM.Copy(propSymbol, 1, propSymbol.length() - "Name".length()));
				}
				if ("Priority".equals(SYSTEM.Copy(propSymbol, propSymbol.length() - ("Priority".length() - 1), "Priority".length()))) {
					Itm = Bn.EvntList.findBySymbol(SYSTEM.Copy(propSymbol, 1, propSymbol.length() - "Priority".length()));
				}
			}

			if (Itm == null) {
				if ("ReqValue".equals(Feature) && !comp.getCompEnabled()) {
					// items of a disabled component may be missing
					return;
				} else if ("Exists?".equals(Feature) && !SetIt) {
					Result.setLength(0); Result.append("no");
					return;
				} else {
					criticalError(String.valueOf(String.valueOf("Property not found: \"")+propSymbol)+"\"");
					return;
				}
			}
		} else {
			if (!Itm.getSymbol().equals(propSymbol))
				if (propSymbol.equalsIgnoreCase(Itm.getSymbol())) {
					if (PEDebug.isCDEdebug()) addIntError_CDE(String.valueOf(String.valueOf(String.valueOf("Item symbol is not correct (case-sensitive): ")+propSymbol)+"; found symbol: ")+Itm.FSymbol);
				} 
		}

		// shared items may be set only inside _Shared.chg
		if (PEDebug.isFSLdebug() && Bn == comp && Bn.SharedDriverSupport) {
			IsItSharedItem = Itm.FIdenticalSettingForSharedDriver || (Itm instanceof TMthdItem) || (Itm instanceof TEvntItem);
			if (SetIt) {
				if (IsItSharedItem && !FInsideSharedCHG)
					criticalError_Internal(String.valueOf("Shared item ")+Itm.getItemNameSymbol()+" is set outside _Shared.chg");
				else if (!IsItSharedItem && FInsideSharedCHG)
					criticalError_Internal(String.valueOf("Un-shared item ")+Itm.getItemNameSymbol()+" is set inside _Shared.chg");
			} else if (FInsideSharedCHG && !IsItSharedItem)
				if (comp.isItShared_LDD())
					criticalError_Internal(String.valueOf("Un-shared item ")+Itm.getItemNameSymbol()+" is read inside _Shared.chg");
		}


		WasItmText = Itm.getText();
		peSts.Insp_DisabledBeepOccured = false; Insp.disableBeep(peSts);
		try {
			if (Feature.startsWith("Line[")) {
				Int = SysUtils.StrToIntDef(SYSTEM.Copy(Feature,6,Feature.length()-6), -1) - 1;
				if (Itm instanceof TStrgListItem && ((TStrgListItem)Itm).FStringList != null) {
					if (Int >= 0 && (Int < ((TStrgListItem)Itm).FStringList.count() || 
						 (SetIt && Int == ((TStrgListItem)Itm).FStringList.count()))) {
						if (SetIt) {
							if (Int == ((TStrgListItem)Itm).FStringList.count())
								((TStrgListItem)Itm).FStringList.add(newValueStr);
							else ((TStrgListItem)Itm).FStringList.put(Int, newValueStr);
						} else { Result.setLength(0); Result.append(((TStrgListItem)Itm).FStringList.get(Int)); }
					} else criticalError("Index out of range");
				} else criticalError("Error in type of the item");
			} else {
				switch(Feature.length()) {
					case 4: 
						if ("Name".equals(Feature)) {
							if (SetIt) criticalError("Item name cannot be set.");
							else { Result.setLength(0); Result.append(Itm.getItemName()); }
						} else if ("Text".equals(Feature)) {
							if (SetIt) {
								OldText = getsetPropFeature_setValue(Bn, Itm, newValueStr);
							}
							Result.setLength(0); Result.append(Macros.textToMacroValue(Itm.getText()));
						} else if ("Bool".equals(Feature)) {
							if (SetIt) {
								BoolVal = getsetPropFeature_strToBool(newValueStr);
							} else BoolVal = false;
							if (Itm instanceof TBoolItem) {
								if (SetIt) {
									((TBoolItem)Itm).setValue(BoolVal);
								} else { Result.setLength(0); Result.append(PEtypes.BOOL_TO_YESNO_STR[((TBoolItem)Itm).getValue()?1:0]); }
							} else if (Itm instanceof TBoolGrupItem) {
								if (SetIt) {
									((TBoolGrupItem)Itm).setValue(BoolVal);
								} else { Result.setLength(0); Result.append(PEtypes.BOOL_TO_YESNO_STR[((TBoolGrupItem)Itm).getValue()?1:0]); }
							} else criticalError("Error in item type, boolean expected");
						} else getsetPropFeature_reportUnknownFeature(Feature);
						break;
					case 5:
						if ("Value".equals(Feature)) {
							if (SetIt) {
								OldText = getsetPropFeature_setValue(Bn, Itm, newValueStr);
							} else { Result.setLength(0); Result.append(getsetPropFeature_getValueMacro(Itm)); }
						} else if ("Error".equals(Feature)) {
							if (SetIt) {
								if( (!Itm.getErrorText()) || (!Itm.getExtraText().contentEquals(newValueStr)) ) {
									if (peSts.CompTesting==PEtypes.TCompTesting.ctTS2) {
										Itm.setTs2Error(newValueStr);
										// mark the component and all components it inherits from
										TmpBn = Beans.getBeanFromItem(Itm);
										while (TmpBn != null) {
											TmpBn.CompErrors |= 4;
											if (TmpBn.NodeInfo.Predecessor) TmpBn = Beans.getBeanFromItem(TmpBn.NodeInfo.InheritsFrom);
											else TmpBn = null;
										}
									} else {
										if(PropName.startsWith("@"))
											criticalError("Setting error to another component is not allowed from CHG");
										Itm.setChgError(newValueStr);
									}
									Itm.FList.changedErrorText();
									increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel.SMALL);
								}
							} else {
								if (comp != null && F_MPP.ExecutingScriptType==PEtypes.TExecutingScriptType.estCHG) {
									Itm.checkIt();
								}
								Result.setLength(0); Result.append(Itm.getExtraText());
							}
						} else if ("Index".equals(Feature)) {
							if ((Itm instanceof TEnumBoolItem_Pred) || (Itm instanceof TIntgEnumItem) || 
								((Itm instanceof TEnumGrupItem)  ||  (Itm instanceof TVrntItem))) {
								if (SetIt) {
									try {
										Int = SysUtils.StrToInt(newValueStr);
									} catch(Exception _e) { PEDebug.printStackTraceForDebug(_e);criticalError(String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf("Error in integer value: ")+newValueStr)+" for property \"")+propSymbol)+"\" Index")));return;}
									if (Itm instanceof TEnumBoolItem_Pred) {
										if (((TEnumBoolItem_Pred)Itm).getIndex()!=Int) {
											((TEnumBoolItem_Pred)Itm).setIndex(Int); 
											increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel.SMALL);
										}
									} else if (Itm instanceof TIntgEnumItem) {
										if (((TIntgEnumItem)Itm).getIndex()!=Int) {
											((TIntgEnumItem)Itm).setIndex(Int);
											increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel.SMALL);
										}
									} else if (Itm instanceof TEnumGrupItem) {
										if (((TEnumGrupItem)Itm).getIndex()!=Int) {
											((TEnumGrupItem)Itm).setIndex(Int);
											increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel.SMALL);
										}
									} else if (Itm instanceof TVrntItem) {
										if (((TVrntItem)Itm).getIndex()!=Int) {
											((TVrntItem)Itm).setIndex(Int); increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel.SMALL);
										}
									} else criticalError("%set Index - error in item type");
								} else {
									if (Itm instanceof TEnumBoolItem_Pred) {
										Result.setLength(0); Result.append(String.valueOf(((TEnumBoolItem_Pred)Itm).getIndex()));
									} else if (Itm instanceof TIntgEnumItem) {
										Result.setLength(0); Result.append(String.valueOf(((TIntgEnumItem)Itm).getIndex()));
									} else if (Itm instanceof TEnumGrupItem) {
										Result.setLength(0); Result.append(String.valueOf(((TEnumGrupItem)Itm).getIndex()));
									} else if (Itm instanceof TVrntItem) {
										Result.setLength(0); Result.append(String.valueOf(((TVrntItem)Itm).getIndex()));
									} else criticalError("%get Index - error in item type");
								}
							} else {
								criticalError(String.valueOf(String.valueOf("Error in property type: \"")+propSymbol)+"\"");
								return;
							}
						} else getsetPropFeature_reportUnknownFeature(Feature);
						break;
					case 7: 
						if ("IsError".equals(Feature)) {
							if (SetIt) getsetPropFeature_reportInvalidFeatureAccess(Feature);
							else {
								if (PEDebug.isCDEdebug() && (!Itm.isEnabled())) {
									addIntError_CDE("Item is disabled, functionality of \"IsError\" feature is not guaranteed");
								}
								if (comp!=null && F_MPP.ExecutingScriptType==PEtypes.TExecutingScriptType.estCHG) {
									Itm.checkIt();
								}
								Result.setLength(0); Result.append(PEtypes.BOOL_TO_YESNO_STR[Itm.get_Error()?1:0]);
								if ((Itm instanceof TTmngItem) && (((TTmngItem)Itm).getTimingStatus()==Tmg_Items.TTmngStts.tsTMG_ERR)) {
									Result.setLength(0); Result.append(PEtypes.BOOL_TO_YESNO_STR[1]);
								}
							}
						} else if ("Warning".equals(Feature)) {
							if (SetIt) {
								switch(peSts.CompTesting) {
									case ctCHG:
									{
										if(PropName.startsWith("@"))
											criticalError("Setting warning to another component is not allowed from CHG");
										Itm.setChgWarning(newValueStr);
									};break;
									case ctTS2:Itm.setTs2Warning(newValueStr);break;
									default: criticalError("%set Warning supported only from CHG/TS2");
								}
							} else getsetPropFeature_reportUnknownFeature(Feature);
						} else if ("MaxItem".equals(Feature)) {
							if (SetIt) {
								criticalError("\"%set MaxItem\" is not supported");
							} else if (Itm instanceof TListItem) {
								Result.setLength(0); Result.append(String.valueOf(((TListItem)Itm).FChilds.getCount()-1));
							} else criticalError("%get MaxItem - error in item type");
						} else if ("Exists?".equals(Feature)) {
							if (SetIt) getsetPropFeature_reportInvalidFeatureAccess(Feature);
							else { Result.setLength(0); Result.append("yes"); }
						} else if ("IntUsed".equals(Feature)) {
							importantWarning_Internal("Feature IntUsed is deprecated; it was replaced by new feature InterruptUsageStrategy");
							if (!(Itm instanceof TIntrItem)) getsetPropFeature_reportInvalidFeatureAccess(Feature);
							else if (SetIt) {
								if (((TIntrItem)Itm).setIntUsedFromScript(getsetPropFeature_strToBool(newValueStr)))
									increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel.SMALL);
							} else { Result.setLength(0); Result.append(PEtypes.BOOL_TO_YESNO_STR[((TIntrItem)Itm).getIntUsed()?1:0]); }
						} else if ("IntType".equals(Feature)) {
							if (!(Itm instanceof TIntrItem)) getsetPropFeature_reportInvalidFeatureAccess(Feature);
							else if (SetIt) {
								Hw_Items.TIntrType wasIntType = ((TIntrItem)Itm).getIntType();
								((TIntrItem)Itm).setIntType(Hw_Items.TIntrType.string2enum(newValueStr, wasIntType));
								if (wasIntType != ((TIntrItem)Itm).getIntType())
									increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel.SMALL);
							} else { Result.setLength(0); Result.append(((TIntrItem)Itm).getIntType().getStorageId()); }
						} else if ("Strings".equals(Feature)) {
							if (SetIt) {
								if (!(Itm instanceof TStrgListItem)) {
									criticalError("%set Strings - bad item type");
								} else {
									getsetPropFeature_updateStringListValue(
										((TStrgListItem)Itm).FStringList,
										"%set Strings -",
										newValueStr
									);
								}
							}
							else criticalError("\"%get Strings\" is not supported");
						} else if ("BaseDir".equals(Feature)) {
							if (!(Itm instanceof TDirectoryItem)) criticalError("Invalid item type - directory expected");
							else if (SetIt) {
								((TDirectoryItem)Itm).BaseDir.setLength(0);
								((TDirectoryItem)Itm).BaseDir.append(newValueStr);
							} else { Result.setLength(0); Result.append(((TDirectoryItem)Itm).BaseDir); }
						} else getsetPropFeature_reportUnknownFeature(Feature);
						break;
					case 8:
						if ("ReadOnly".equals(Feature)) {
							if (SetIt) {
								// a leading '!' forces the value, also the item's own read-only flags are cleared
								if (newValueStr.length()!=0 && newValueStr.charAt(0)=='!') {
									ForceValue = true;
									BoolVal = getsetPropFeature_strToBool(SYSTEM.Copy(newValueStr,2,newValueStr.length()));
								} else {
									ForceValue = false;
									BoolVal = getsetPropFeature_strToBool(newValueStr);
								}
								if (BoolVal) {
									if (!Itm.getReadOnly()) increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel.SMALL);
									Itm.setReadOnly(true);
								} else if (ForceValue || !Itm.getItemReadOnly()) {
									if (Itm.getTrueReadOnly()) increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel.SMALL);
									Itm.setReadOnly(false);
									if (ForceValue) { Itm.setUserReadOnly(false); Itm.setItemReadOnly(false);  }
								}
							} else { Result.setLength(0); Result.append(PEtypes.BOOL_TO_YESNO_STR[Itm.getReadOnly()?1:0]); }
						} else if ("MinValue".equals(Feature)) {
							if (Itm instanceof TIntgItem) {
								if (SetIt) {
									// value may be followed by "=reason"
									Int = 1+newValueStr.indexOf("=");
									String strValue;
									if (Int > 0) {
										if (((TIntgItem)Itm).getChangeValueIntoRange()) 
											criticalError("Cannot set MinValue_Reason while feature ChangeValueIntoRange is turned ON.");
										((TIntgItem)Itm).setMinValue_Reason(SysUtils.Trim(SYSTEM.Copy(newValueStr,Int+1,newValueStr.length())));
										strValue = SYSTEM.Copy(newValueStr,1,Int-1);
									} else
										strValue = newValueStr;
									try {
										valBigInt = SysUtilsReplacement.strToBigInt(strValue);
									} catch(Exception _e) { PEDebug.printStackTraceForDebug(_e); criticalError(String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf("Error in integer value: ")+strValue)+" for property \"")+propSymbol)+"\"")); return; }
									if( PEDebug.isCDEdebug() && ((TIntgItem)Itm).getChangeValueIntoRange() && 
										valBigInt.compareTo(((TIntgItem)Itm).ItemMinValue)<0) {
										importantWarning_CDE("Script attempt to set MinValue lower then defined in the .bean and \"ChangeValueIntoRange\" is turned ON. This can cause unwanted project modification during loading. It is recommended to turn OFF \"ChangeValueIntoRange\".");
									}
									if (((TIntgItem)Itm).getMinValue().compareTo(valBigInt)!=0) {
										((TIntgItem)Itm).setMinValue(valBigInt); increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel.SMALL);
									}
								} else { Result.setLength(0); Result.append(String.valueOf(((TIntgItem)Itm).getMinValue())); }
							} else if (Itm instanceof TRealItem) {
								if (SetIt) {
									try {
										ValR = Utils_Convert.strToReal(newValueStr);
									} catch(Exception _e) { PEDebug.printStackTraceForDebug(_e); criticalError(String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf("Error in real value: ")+newValueStr)+" for property \"")+propSymbol)+"\"")); return; }
									if( PEDebug.isCDEdebug() && (ValR<((TRealItem)Itm).ItemMinValue)) {
										importantWarning_CDE("Script attempt to set MinValue lower then defined in the .bean. This can cause unwanted project modification during loading.");
									}
									if (((TRealItem)Itm).getMinValue()!=ValR) {
										((TRealItem)Itm).setMinValue(ValR); increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel.SMALL);
									}
								} else { Result.setLength(0); Result.append(Macros.realToMacroValue(((TRealItem)Itm).getMinValue())); }
							} else if (Itm instanceof TListItem) {
								if (SetIt) {
									try {
										Val = SysUtils.StrToInt(newValueStr);
									} catch(Exception _e) { PEDebug.printStackTraceForDebug(_e); criticalError(String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf("Error in integer value: ")+newValueStr)+" for property \"")+propSymbol)+"\"")); return; }
									if( ((TListItem)Itm).getMinItems() != Val) {
										if (PEDebug.isCDEdebug() && (Val < ((TListItem)Itm).getItemMinItems())) {
											addIntError_CDE("Setting MinValue lower than it is set by the component may cause, that component will not be possible load from project correctly");
										}
										if (((TListItem)Itm).FChilds.getCount() < Val) {
											increaseScriptChangeLevelToRepeatChg(Itm, ChangeScriptResult.ChangeScriptLevel.REPEAT_SCRIPT);
										} else increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel.SMALL);
									}
									((TListItem)Itm).setMinItems(Val);
								} else { Result.setLength(0); Result.append(String.valueOf(((TListItem)Itm).getMinItems())); }
							} else criticalError("Error in type of the item");
						} else if ("MaxValue".equals(Feature)) {
							if (Itm instanceof TIntgItem) {
								if (SetIt) {
									// value may be followed by "=reason"
									Int = 1+newValueStr.indexOf("=");
									String strValue;
									if (Int > 0) {
										if (((TIntgItem)Itm).getChangeValueIntoRange()) 
											criticalError("Cannot set MaxValue_Reason while feature ChangeValueIntoRange is turned ON.");
										((TIntgItem)Itm).setMaxValue_Reason(SysUtils.Trim(SYSTEM.Copy(newValueStr,Int+1,newValueStr.length())));
										strValue = SYSTEM.Copy(newValueStr,1,Int-1);
									} else
										strValue = newValueStr;
									try {
										valBigInt = SysUtilsReplacement.strToBigInt(strValue);
									} catch(Exception _e) { PEDebug.printStackTraceForDebug(_e); criticalError(String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf("Error in integer value: ")+strValue)+" for property \"")+propSymbol)+"\"")); return; }
									if( PEDebug.isCDEdebug() && ((TIntgItem)Itm).getChangeValueIntoRange() &&
											valBigInt.compareTo(((TIntgItem)Itm).ItemMaxValue)>0 && 
											(((TIntgItem)Itm).ItemMaxValue.compareTo(((TIntgItem)Itm).ItemMinValue)>0)) {
										importantWarning_CDE("Script attempt to set MaxValue greater then defined in the .bean and \"ChangeValueIntoRange\" is turned ON. This can cause unwanted project modification during loading. It is recommended to turn OFF \"ChangeValueIntoRange\".");
									}
									if (((TIntgItem)Itm).getMaxValue().compareTo(valBigInt)!=0) {
										((TIntgItem)Itm).setMaxValue(valBigInt); increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel.SMALL);
									}
								} else { Result.setLength(0); Result.append(String.valueOf(((TIntgItem)Itm).getMaxValue())); }
							} else if (Itm instanceof TRealItem) {
								if (SetIt) {
									try {
										ValR = Utils_Convert.strToReal(newValueStr);
									} catch(Exception _e) { PEDebug.printStackTraceForDebug(_e); criticalError(String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf("Error in real value: ")+newValueStr)+" for property \"")+propSymbol)+"\"")); return; }
									if( PEDebug.isCDEdebug() && (ValR>((TRealItem)Itm).ItemMaxValue)) {
										importantWarning_CDE("Script attempt to set MaxValue greater then defined in the .bean. This can cause unwanted project modification during loading.");
									}
									if (((TRealItem)Itm).getMaxValue()!=ValR) {
										((TRealItem)Itm).setMaxValue(ValR); increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel.SMALL);
									}
								} else { Result.setLength(0); Result.append(Macros.realToMacroValue(((TRealItem)Itm).getMaxValue())); }
							} else if (Itm instanceof TListItem) {
								if (SetIt) {
									if ( PEDebug.isCDEdebug() && (Bn!=comp) && (!"-1".contentEquals(newValueStr)) ) {
										addIntError_CDE("It is not allowed to change maximal number of item in the list for another components, because the command deallocates properties of the another component, which may cause fatal errors");
									}
									try {
										Val = SysUtils.StrToInt(newValueStr);
									} catch(Exception _e) { PEDebug.printStackTraceForDebug(_e); criticalError(String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf("Error in integer value: ")+newValueStr)+" for property \"")+propSymbol)+"\"")); return; }
									if( ((TListItem)Itm).getMaxItems() != Val) {
										if( PEDebug.isCDEdebug() )
											if( Val > ((TListItem)Itm).getItemMaxItems()) {
												addIntError_CDE("Setting MaxValue higher than it is set by the component may cause, that component will not be loaded from project correctly");
											}
											if( ((TListItem)Itm).FChilds.getCount() > Val) {
												increaseScriptChangeLevelToRepeatChg(Itm, ChangeScriptResult.ChangeScriptLevel.REPEAT_SCRIPT);
											} else increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel.SMALL);
									}
									((TListItem)Itm).setMaxItems(Val);
								} else { Result.setLength(0); Result.append(String.valueOf(((TListItem)Itm).getMaxItems())); }
							} else criticalError("Error in type of the item");
						} else if ("MinCount".equals(Feature)) {
							if (Itm instanceof TCfpiItem) {
								if (SetIt) {
									Val64=SysUtilsReplacement.strToInt64(newValueStr);
									if (Val64 != ((TCfpiItem)Itm).FMinCount) {
										((TCfpiItem)Itm).FMinCount = Val64; increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel.SMALL);
									}
								} else { Result.setLength(0); Result.append(String.valueOf(((TCfpiItem)Itm).FMinCount)); }
							} else if (Itm instanceof TSeriItem) {
								if (SetIt) {
									Val64 = SysUtilsReplacement.strToInt64(newValueStr);
									if (Val64 != ((TSeriItem)Itm).FMinCount) {
										((TSeriItem)Itm).FMinCount = Val64; increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel.SMALL);
									}
								} else { Result.setLength(0); Result.append(String.valueOf(((TSeriItem)Itm).FMinCount)); }
							} else criticalError("Error in type of the item, TCfpiItem expected");
						} else if ("MaxCount".equals(Feature)) {
							if (Itm instanceof TCfpiItem) {
								if (SetIt) {
									Val64 = SysUtilsReplacement.strToInt64(newValueStr);
									if (Val64 != ((TCfpiItem)Itm).getMaxCount()) {
										((TCfpiItem)Itm).setMaxCount(Val64); increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel.SMALL);
									}
								} else { Result.setLength(0); Result.append(String.valueOf(((TCfpiItem)Itm).getMaxCountTmgReq())); }
							} else if (Itm instanceof TSeriItem) {
								if (SetIt) {
									Val64 = SysUtilsReplacement.strToInt64(newValueStr);
									if (Val64 != ((TSeriItem)Itm).FMaxCount) {
										((TSeriItem)Itm).FMaxCount = Val64; increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel.SMALL);
									}
								} else { Result.setLength(0); Result.append(String.valueOf(((TSeriItem)Itm).FMaxCount)); }
							} else criticalError("Error in type of the item, TCfpiItem expected");
						} else if ("AddrType".equals(Feature)) {
							if (Itm instanceof TAddrItem) {
								if (SetIt) {
									if (!((TAddrItem)Itm).getAddrTextType().contentEquals(newValueStr)) {
										((TAddrItem)Itm).setAddrTextType(newValueStr);
										increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel.SMALL);
									}
								} else { Result.setLength(0); Result.append(((TAddrItem)Itm).getAddrTextType()); }
							} else criticalError("Error in type of the item, Address expected");
						} else if ("ItemFile".equals(Feature)) {
							if (Itm instanceof TListItemFromFile) {
								if (SetIt) {
									StringBuffer fixedPath = new StringBuffer(newValueStr);
									fixSlashesInPath(fixedPath);
									if (!((TListItemFromFile)Itm).getItemsFile().contentEquals(fixedPath)) {
										((TListItemFromFile)Itm).setItemsFile(fixedPath.toString());
										increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel.SMALL);
									}
								} else { Result.setLength(0); Result.append(((TListItemFromFile)Itm).getItemsFile()); }
							} else criticalError("Error in type of the item, ListItemFromFile expected");
						} else if ("Allocate".equals(Feature)) { 
							if (Itm instanceof TA_D_Item) {
								if (SetIt) {
									BoolVal = getsetPropFeature_strToBool(newValueStr);
									if (((TA_D_Item)Itm).FBean_Allocate != BoolVal) {
										WasFamDsbl=peSts.PrjSetTmngFlgToFamDisabled;peSts.PrjSetTmngFlgToFamDisabled=true;
										try {
											((TA_D_Item)Itm).FBean_Allocate = BoolVal;
											((TA_D_Item)Itm).setAllocate(((TA_D_Item)Itm).FBean_Allocate);
											if (((TPrphItem)Itm).get_Error() && (!BoolVal)) {
												((TPrphItem)Itm).checkIt_Ex();
											}
										} finally { peSts.PrjSetTmngFlgToFamDisabled=WasFamDsbl; }
										increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel.SMALL);
									}
								} else { Result.setLength(0); Result.append(PEtypes.BOOL_TO_YESNO_STR[((TA_D_Item)Itm).FBean_Allocate?1:0]); }
							} else if (Itm instanceof TPrphItem) {
								if (SetIt) {
									BoolVal = getsetPropFeature_strToBool(newValueStr);
									boolean wasAllocate = ((TPrphItem)Itm).getAllocate();
									if (wasAllocate != BoolVal) {
										WasFamDsbl=peSts.PrjSetTmngFlgToFamDisabled;peSts.PrjSetTmngFlgToFamDisabled=true;
										try {
											((TPrphItem)Itm).setAllocate(BoolVal);
											if (((TPrphItem)Itm).get_Error() && (!BoolVal) && (wasAllocate != ((TPrphItem)Itm).getAllocate())) {
												((TPrphItem)Itm).checkIt_Ex();
											}
										} finally { peSts.PrjSetTmngFlgToFamDisabled=WasFamDsbl; }
										increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel.SMALL);
									}
								} else { Result.setLength(0); Result.append(PEtypes.BOOL_TO_YESNO_STR[((TPrphItem)Itm).getAllocate()?1:0]); }
							} else if (Itm instanceof TAddrItem) {
								if (SetIt) {
									BoolVal = getsetPropFeature_strToBool(newValueStr);
									if (BoolVal != ((0x1000 & ((TAddrItem)Itm).getAddrType())!=0)) {
										if (BoolVal) {
											((TAddrItem)Itm).setAddrType(((TAddrItem)Itm).getAddrType() | 0x1000);
										} else {
											((TAddrItem)Itm).setAddrType(((TAddrItem)Itm).getAddrType() & ~0x1000);
										}
										increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel.SMALL);
									}
								} else { Result.setLength(0); Result.append(PEtypes.BOOL_TO_YESNO_STR[(0x1000 & ((TAddrItem)Itm).getAddrType())!=0?1:0]); }
							} else criticalError("Error in type of the item, Peripheral expected");
						} else if ("ReqValue".equals(Feature)) {
							if (!SetIt) getsetPropFeature_reportInvalidFeatureAccess(Feature);
							else {
								setItemFeature_ReqValue(Bn, OwBean, compIsInhrOrLinked, 
											Itm, newValueStr, reqThroughLinkToCompFrom3rdPartyComp);
							}
						} else if ("Expanded".equals(Feature)) {
							if (Itm instanceof TGrupPrev) {
								if (SetIt) {
									InspItms.TExpanded ExpandVal = ((TGrupPrev)Itm).getExpanded();
									// only groups that are not always expanded can be changed
									if (ExpandVal==InspItms.TExpanded.expYES || ExpandVal==InspItms.TExpanded.expNO) {
										if (getsetPropFeature_strToBool(newValueStr)) ((TGrupPrev)Itm).setExpanded(InspItms.TExpanded.expYES);
										else ((TGrupPrev)Itm).setExpanded(InspItms.TExpanded.expNO);
										increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel.SMALL);
									}
								} else {
									InspItms.TExpanded ExpandVal = ((TGrupPrev)Itm).getExpanded();
									if (ExpandVal == InspItms.TExpanded.expYES || ExpandVal == InspItms.TExpanded.expALWAYS) {
										Result.setLength(0); Result.append(PEtypes.BOOL_TO_YESNO_STR[1]);
									} else { Result.setLength(0); Result.append(PEtypes.BOOL_TO_YESNO_STR[0]); }
								}
							} else criticalError("Error in type of the item, Group expected");
						} else if ("PortType".equals(Feature)) {
							if (Itm instanceof TPortItem) {
								if (SetIt) {
									if  (((TPortItem)Itm).FPortTypeChangeAble) {
										if (PEDebug.isCDEdebug() && Utils_Text.string2enum_index(newValueStr, Hw_Items.PORT_TYPE_2_STRID, -1)==-1) {
											addIntError_CDE(String.valueOf("Invalid PortType value: ")+newValueStr);
										}
										if (((TPortItem)Itm).getPortType() != Utils_Text.string2enum(newValueStr, Hw_Items.PORT_TYPE_2_STRID,
												((TPortItem)Itm).getPortType())) {
											((TPortItem)Itm).setPortType(Utils_Text.string2enum(newValueStr, Hw_Items.PORT_TYPE_2_STRID, 
												Hw_Items.TPortType.first()));
											increaseScriptChangeLevelToRepeatChg(Itm, ChangeScriptResult.ChangeScriptLevel.REPEAT_SCRIPT);
										}
									} else criticalError("PortTypeChangeAble not set");
								} else { Result.setLength(0); Result.append(Hw_Items.PORT_TYPE_2_STRID[((TPortItem)Itm).getPortType().ordinal()]); }
							} else criticalError("Error in type of the item, Port Item expected");
						} else if ("HtmlHint".equals(Feature)) {
							if (SetIt) criticalError("HtmlHint cannot be modified from the script");
							else { Result.setLength(0); Result.append(Itm.getHintForUI(true, 0x8001)); }
						} else getsetPropFeature_reportUnknownFeature(Feature);
						break;
					case 9:
						if ("Selection".equals(Feature)) {
							if (PEDebug.isCDEdebug()) if (!SetIt) importantWarning_CDE("It is strongly recomended to replace %get(,Selection) by %get(,Bool)");
							if (Itm instanceof TMthdItem) {
								if (!SetIt) {
									Result.setLength(0); Result.append(((TMthdItem)Itm).getSelected().getStorageId());
								} else {
									if (OwBean != null && (
											(((TMthdItem)Itm).getMethodMode()!=ComponentItems.TMthdEvntMode.meSETTINGS)
											|| (((TMthdItem)Itm).getIntfModeForBean(OwBean) != ComponentItems.TMthdEvntIntfMode.meiOPTIONAL_MUST_EXIST) 
										)) {
										if (interfaceAppliedToLinkedComp) {
											criticalError("%set Selection cannot be used for inherited methods of this type");
										}
									} else {
										if (newValueStr.equalsIgnoreCase("enable")) {
											if (!Itm.getItemReadOnly() && !Itm.isValueRequired()) {
												if (OwBean!=null) {
													if (((TMthdItem)Itm).getMethodMode()==ComponentItems.TMthdEvntMode.meSETTINGS && ((TMthdItem)Itm).getIntfModeForBean(OwBean) == ComponentItems.TMthdEvntIntfMode.meiOPTIONAL_MUST_EXIST) {
														((TMthdItem)Itm).setOptionalValue(OwBean, TIntfModeInfo.OptionalValue.NOT_REQUIRED);
													} else criticalError("%set Selection cannot be used for inherited methods of this type");
												} else {
														PEtypes.TSelection WasSel = ((TMthdItem)Itm).getSelected();
														((TMthdItem)Itm).enableMethod();
														if (WasSel != ((TMthdItem)Itm).getSelected()) increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel.SMALL);
												}
											}
										} else {
											if (PEDebug.isCDEdebug()) {
												NewSel_IntVal = PEtypes.TSelection.string2enum_index(newValueStr, -1);
											} else NewSel_IntVal = PEtypes.TSelection.string2enum(newValueStr, PEtypes.TSelection.selNO).ordinal();
											if (NewSel_IntVal == -1) {
												criticalError(String.valueOf("Unsupported selection value: ")+newValueStr);
											} else {
												PEtypes.TSelection NewSel = PEtypes.TSelection.values()[NewSel_IntVal];
												if (OwBean!=null && (NewSel != PEtypes.TSelection.selALWAYS && NewSel != PEtypes.TSelection.selNEVER)) {
													criticalError(String.valueOf(String.valueOf("\"%set Selection ")+newValueStr)+"\" cannot be used for inherited/shared components.");
												} else {
													if (OwBean != null) {
														if (NewSel == PEtypes.TSelection.selNEVER) {
															if (Bn.NodeInfo.Predecessor) ((TMthdItem)Itm).setOptionalValue(OwBean, TIntfModeInfo.OptionalValue.DISABLED);
															else criticalError(String.valueOf(String.valueOf("\"%set Selection ")+newValueStr)+"\" can be used only for inherited components.");
														} else ((TMthdItem)Itm).setOptionalValue(OwBean, TIntfModeInfo.OptionalValue.REQUIRED);
													} else {
														if (((TMthdItem)Itm).getSelected() != NewSel) {
															((TMthdItem)Itm).setSelected(NewSel); increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel.SMALL);
														}
													}
												}
											}
										}
									}
								}
							} else if (Itm instanceof TEvntItem) {
								if (!SetIt) {
									Result.setLength(0); Result.append(((TEvntItem)Itm).getSelected().getStorageId());
								} else {
									if (OwBean != null && 
											(((TEvntItem)Itm).getEventMode()!=ComponentItems.TMthdEvntMode.meSETTINGS ||
											 ((TEvntItem)Itm).getIntfModeForBean(OwBean) != ComponentItems.TMthdEvntIntfMode.meiOPTIONAL_MUST_EXIST)) {
										if (interfaceAppliedToLinkedComp) {
											criticalError("%set Selection cannot be used for inherited events of this type, it is supported only in mode OPTIONAL-*-EXIST");
										}
									} else {
										if (newValueStr.equalsIgnoreCase("enable")) {
											if (!Itm.getItemReadOnly() && !Itm.isValueRequired()) {
												if (OwBean!=null) {
													if (((TEvntItem)Itm).getEventMode()==ComponentItems.TMthdEvntMode.meSETTINGS && 
														((TEvntItem)Itm).getIntfModeForBean(OwBean) == ComponentItems.TMthdEvntIntfMode.meiOPTIONAL_MUST_EXIST) {
														((TEvntItem)Itm).setOptionalValue(OwBean, TIntfModeInfo.OptionalValue.NOT_REQUIRED);
													} else criticalError("%set Selection cannot be used for inherited events of this type");
												} else {
														PEtypes.TSelection WasSel = ((TEvntItem)Itm).getSelected();
														((TEvntItem)Itm).enableEvent();
														if (WasSel != ((TEvntItem)Itm).getSelected()) increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel.SMALL);
												}
											}
										} else {
											if (PEDebug.isCDEdebug()) {
												NewSel_IntVal = PEtypes.TSelection.string2enum_index(newValueStr, -1);
											} else NewSel_IntVal = PEtypes.TSelection.string2enum(newValueStr, PEtypes.TSelection.selNO).ordinal();
											if (NewSel_IntVal == -1) {
												criticalError(String.valueOf("Unsupported selection value: ")+newValueStr);
											} else {
												PEtypes.TSelection NewSel = PEtypes.TSelection.values()[NewSel_IntVal];
												if (OwBean!=null && (NewSel != PEtypes.TSelection.selALWAYS && NewSel != PEtypes.TSelection.selNEVER)) {
													criticalError(String.valueOf(String.valueOf("\"%set Selection ")+newValueStr)+"\" cannot be used for inherited/shared components.");
												} else {
													if (OwBean != null) {
														if (NewSel == PEtypes.TSelection.selNEVER) {
															if (Bn.NodeInfo.Predecessor) ((TEvntItem)Itm).setOptionalValue(OwBean, TIntfModeInfo.OptionalValue.DISABLED);
															else criticalError("\"%set Selection never\" can be used only for inherited components.");
														} else ((TEvntItem)Itm).setOptionalValue(OwBean, TIntfModeInfo.OptionalValue.REQUIRED);
													} else {
														if (((TEvntItem)Itm).getSelected() != NewSel) {
															((TEvntItem)Itm).setSelected(NewSel); increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel.SMALL);
														}
													}
												}
											}
										}
									}
								}
							} else {
								criticalError(String.valueOf(String.valueOf("Method/event not found: \"")+propSymbol)+"\"");
								return;
							}
						} else if ("PinNumber".equals(Feature)) {
							if (Itm instanceof TPinNumItem) {
								if (SetIt) {
									OldText=Itm.getText();
									Val = SysUtils.StrToInt(newValueStr);
									if (Val != ((TPinNumItem)Itm).getPinNumber()) {
										((TPinNumItem)Itm).setPinNumber(Val);
										if (((TPrphItem)Itm).getAutoSet() != Hw_Items.TAutoSet.as_NEVER && 
												 !Itm.isValueRequired() && ((TPinNumItem)Itm).getControlledProperty()==null) {
											TCpu targetProcessor = CpuComponents.getTgtCpuFromItem(Itm);
											if (targetProcessor != null && !targetProcessor.isPinsModelSupported()) {
												((TPrphItem)Itm).do_autoconnectOne(false); 
											}
										}
										if (!Itm.getText().contentEquals(OldText))
											increaseScriptChangeLevelToRepeatChg(Itm, ChangeScriptResult.ChangeScriptLevel.REPEAT_SCRIPT);
									}
								} else { Result.setLength(0); Result.append(String.valueOf(((TPinNumItem)Itm).getPinNumber())); }
							} else getsetPropFeature_reportInvalidFeatureAccess(Feature);
						} else if ("ExtraText".equals(Feature)) {
							if (SetIt) {
								if (PEDebug.isCDEdebug() && (
									 (Itm instanceof TPrphItem) || (Itm instanceof TPrscItem) ||
									 (Itm instanceof TCpuSpeedModeItem) || (Itm instanceof TPrphCtrl))) {
									addIntError_CDE("This item-type does not support modification of ExtraText feature");
								}
								if (!Itm.getExtraTextFromScript().contentEquals(newValueStr)) {
									Itm.setExtraTextFromScript(newValueStr);
									increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel.SMALL);
								}
							} else { Result.setLength(0); Result.append(Itm.getExtraText()); }
						} else if ("ItemLevel".equals(Feature)) {
							if (SetIt) {
								Insp.TItemLevel setItemLevel = Insp.TItemLevel.string2enum(newValueStr, null);
								if (setItemLevel!=null) {
									if (Itm.getItemLevel() != setItemLevel) {
										if (PEDebug.isCDEdebug() && InLvl==0 && Itm.FItemItemLevel!=setItemLevel) {
											importantWarning_CDE("Default ItemLevel value from CHG does not match the component settings");
										}
										Itm.setItemLevel(setItemLevel);
									}
								}
								else if (PEDebug.isCDEdebug()) addIntError_CDE(String.valueOf("Invalid ItemLevel value \"")+newValueStr+"\"");
							} else { Result.setLength(0); Result.append(Itm.getItemLevel().getStorageId()); }
						} else if ("IsEnabled".equals(Feature)) {
							if (SetIt) {
								getsetPropFeature_reportInvalidFeatureAccess(Feature);
							} else { Result.setLength(0); Result.append(PEtypes.BOOL_TO_YESNO_STR[Itm.isEnabled()?1:0]); }
						} else if ("WarnIfGtr".equals(Feature)) {
							if (!SetIt) {
								if (Itm instanceof TCpuFreqItem) {
									Result.setLength(0); Result.append(Macros.realToMacroValue(((TCpuFreqItem)Itm).FWarnIfGtr));
								} else getsetPropFeature_reportInvalidFeatureAccess(Feature);
							} else getsetPropFeature_reportInvalidFeatureAccess(Feature);
						} else if ("BoolValue".equals(Feature)) {
							if (Itm instanceof TBoolGrupItem) {
								if (SetIt) {
									criticalError("%set is not supported for BoolValue feature");
								} else { Result.setLength(0); Result.append(((TBoolGrupItem)Itm).getBoolValue()); }
							} else criticalError("Error in item type, boolean group expected");
						} else getsetPropFeature_reportUnknownFeature(Feature);
						break;
					case 10:
						if ("IndexError".equals(Feature)) {
							if (SetIt) {
								// value format: "<index> <message>"
								Val = 1+newValueStr.indexOf(" ");
								if (Val <= 0) Val = newValueStr.length()+1;
								Int = SysUtils.StrToIntDef(SYSTEM.Copy(newValueStr,1,Val-1), -1);
								if (Int >= 0) {
									if (Itm instanceof TEnumBoolItem_Pred) {
										((TEnumBoolItem_Pred)Itm).setIndexError(Int, SYSTEM.Copy(newValueStr,Val+1,newValueStr.length()));
									} else if (Itm instanceof TEnumGrupItem) {
										((TEnumGrupItem)Itm).setIndexError(Int, SYSTEM.Copy(newValueStr,Val+1,newValueStr.length()));
									} else if (Itm instanceof TBoolGrupItem) {
										((TBoolGrupItem)Itm).setIndexError(Int, SYSTEM.Copy(newValueStr,Val+1,newValueStr.length()));
									} else criticalError("Error in item type, enum item required");
								} else criticalError("Invalid Index");
							} else getsetPropFeature_reportInvalidFeatureAccess(Feature);
						} else if ("LightError".equals(Feature)) {
							if (SetIt) {
								if (peSts.CompTesting != PEtypes.TCompTesting.ctCHG) {
									criticalError("LightError can be set only from component CHG script");
								} else {
									if (!Bn.getLightErrorsSupported()) {
										criticalError("LightError is not supported by selected component");
									} else {
										if (!Itm.getErrorText() || !Itm.getExtraText().contentEquals(newValueStr)) {
											if (PEDebug.isCDEdebug() && PropName.startsWith("@")) {
												addIntError_CDE("Setting error to another component is not allowed from CHG");
											}
											if (Bn.getLightErrorsIgnored()) {
												Itm.setChgWarning("Ignored error: "+newValueStr);
											} else {
												Itm.setChgError(newValueStr);
											}
											Itm.FList.changedErrorText();
											increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel.SMALL);
										}
									}
								}
							} else getsetPropFeature_reportInvalidFeatureAccess(Feature);
						} else if ("TimeFormat".equals(Feature)) {
							if (Itm instanceof TTimeItem) {
								if (SetIt) {
									Val = Utils_Text.string2enum_index(newValueStr, InspItms.TIME_FORMATS, -1);
									if (Val >= 0) ((TTimeItem)Itm).setTimeFormat(InspItms.TTimeFormat.values()[Val]);
									else criticalError("Unsupported value");
								} else { Result.setLength(0); Result.append(InspItms.TIME_FORMATS[((TTimeItem)Itm).getTimeFormat().ordinal()]); }
							} else criticalError("Error in item type, time required");
						} else if ("TimingType".equals(Feature)) {
							if (Itm instanceof TTmngItem) {
								if (SetIt) {
									Types.TTimingType newType = Types.TTimingType.featureName2enum(newValueStr, null);
									if (newType!=null) ((TTmngItem)Itm).setTimingType(newType);
									else criticalError(String.valueOf("Unsupported value: ")+newValueStr);
								} else { Result.setLength(0); Result.append(((TTmngItem)Itm).getTimingType().getFeatureName()); }
							} else criticalError("Error in item type, timing item required");
						} else if ("MainTiming".equals(Feature)) {
							if (Itm instanceof TTmngItem) {
								if (SetIt) {
									((TTmngItem)Itm).setMainTiming((TTmngItem)Bn.PropList.findLink(newValueStr));
								} else {
									if (((TTmngItem)Itm).getMainTiming()!=null) {
										Result.setLength(0); Result.append(((TTmngItem)Itm).getMainTiming().FSymbol);
									} else { Result.setLength(0); Result.append("NULL"); }
								}
							} else criticalError("Error in item type, timing item required");
						} else if ("ItemsCount".equals(Feature)) {
							if ((Itm instanceof TEnumBoolItem_Pred) || (Itm instanceof TEnumGrupItem)  ||  (Itm instanceof TVrntItem)) {
								if (SetIt) {
									getsetPropFeature_reportInvalidFeatureAccess(Feature);
								} else {
									if (Itm instanceof TEnumBoolItem_Pred) {
										Result.setLength(0); Result.append(String.valueOf(((TEnumBoolItem_Pred)Itm).getItemsCount()));
									} else if (Itm instanceof TEnumGrupItem) {
										Result.setLength(0); Result.append(String.valueOf(((TEnumGrupItem)Itm).getItemsCount()));
									} else if (Itm instanceof TVrntItem) {
										Result.setLength(0); Result.append(String.valueOf(((TVrntItem)Itm).getItemsCount()));
									} else throw ExceptionDelphi.Create("IERR");
								}
							} else criticalError("Error in item type, enum item required");
						} else getsetPropFeature_reportUnknownFeature(Feature);
						break;
					case 11:
						if ("SharingType".equals(Feature)) {
							if (Itm instanceof TPortItem) {
								if (SetIt) {
									if (peSts.TgtCpu != null) {
										switch(peSts.TgtCpu.getAllowPinSharingType()) {
											case 0:
												if ("DISABLE".contentEquals(newValueStr)) {
													((TPortItem)Itm).setChgSelectableSharing(false);
												} else {
													if (PEDebug.isFSLdebug()) {
														importantWarning_Internal(String.valueOf("Selected CPUDB ")+peSts.TgtCpu.getCompType()+" does not support any kind of pin sharing");
													}
												}
												break;
											case 1:
											case 2:
												if ("DISABLE".contentEquals(newValueStr)) {
													((TPortItem)Itm).setChgSelectableSharing(false);
												} else {
													Val = Utils_Text.string2enum_index(newValueStr, Hw_Items.SharingType2Str, -1);
													if (Val < 0) {
														if (PEDebug.isFSLdebug()) {
															criticalError_Internal(String.valueOf("Selected CPUDB ")+peSts.TgtCpu.getCompType()+" does not support selected pin sharing type: "+newValueStr);
														}
													} else ((TPrphItem)Itm).setSharingType(Hw_Items.TSharingType.values()[Val]);
												}
												break;
											case 4:
											case 8:
												if ("ENABLE".contentEquals(newValueStr)) {
													((TPortItem)Itm).setChgSelectableSharing(true);
												} else if ("DISABLE".contentEquals(newValueStr)) {
													((TPortItem)Itm).setChgSelectableSharing(false);
												} else if (PEDebug.isFSLdebug()) {
													criticalError_Internal(String.valueOf("Selected CPUDB ")+peSts.TgtCpu.getCompType()+" does not support selected pin sharing type: "+newValueStr);
												}
												break;
											default:
												DelphiSystem.Assert(false,"processReqTimingValueFeature: false");
												break;
										}
									} else {
										if ("DISABLE".contentEquals(newValueStr)) ((TPortItem)Itm).setChgSelectableSharing(false);
									}
								} else { Result.setLength(0); Result.append(Hw_Items.SharingType2Str[((TPrphItem)Itm).getSharingType().ordinal()]); }
							} else getsetPropFeature_reportInvalidFeatureAccess(Feature);
						} else if ("OverClocked".equals(Feature)) {
							if (Itm instanceof TTmngItem) {
								if (SetIt) {
									BoolVal = getsetPropFeature_strToBool(newValueStr);
									if (((TTmngItem)Itm).FOverclocked != BoolVal) {
										((TTmngItem)Itm).FOverclocked = BoolVal;
										increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel.SMALL);
									}
								} else { Result.setLength(0); Result.append(PEtypes.BOOL_TO_YESNO_STR[((TTmngItem)Itm).FOverclocked?1:0]); }
							} else getsetPropFeature_reportInvalidFeatureAccess(Feature);
						} else if ("ReadOnlyALL".equals(Feature)) {
							// sets ReadOnly of the item and of all items inside the group
							if (SetIt && Bn == comp) {
								StringBuffer TmpStr = new StringBuffer();
								getsetPropertyFeature(
									Itm.getSymbol(),
									"ReadOnly",
									newValueStr, 
									true, 
									IgnoreIfFail, 
									TmpStr
								);
								if (Itm instanceof TGrupPrev) {
									List<TInspItem> list = new ArrayList<>();
									((TGrupPrev)Itm).FChilds.getAllItems(list, Insp.allItemsFilter);
									for (TInspItem grpitm : list) {
										getsetPropertyFeature(grpitm.getSymbol(), "ReadOnly", newValueStr, 
																 true, IgnoreIfFail, TmpStr);
									}
								}
							} else getsetPropFeature_reportInvalidFeatureAccess(Feature);
						} else if ("SymbolValue".equals(Feature)) {
							if (SetIt) getsetPropFeature_reportInvalidFeatureAccess(Feature);
							else {
								// value of a symbol defined by the item
								TMP_Bindings mpBinding = new TMP_Bindings(true);
								Itm.makeDefines(mpBinding);
								String symbVal = mpBinding.getSymbolValue(newValueStr);				
								if (symbVal!=null) { Result.setLength(0); Result.append(symbVal); }
								else { Result.setLength(0); Result.append("#undef#"); }
							}
						} else if ("TimeDivisor".equals(Feature)) {
							if (Itm instanceof TTmngItem) {
								if (SetIt) {
									Val = SysUtils.StrToIntDef(newValueStr,0);
									if (Val != ((TTmngItem)Itm).getForceTimeDivisor()) {
										((TTmngItem)Itm).setForceTimeDivisor(Val);
										increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel.SMALL);
									}
								} else {
									Result.setLength(0); Result.append(String.valueOf(((TTmngItem)Itm).getForceTimeDivisor()));
								}
							} else criticalError("Error in item type: Timing item expected");
						}else if ("PE_ItemType".equals(Feature)) {
							if(SetIt) getsetPropFeature_reportInvalidFeatureAccess(Feature);
							else {
								Result.setLength(0); Result.append(Itm.getDelphiClassName());
							}
						}
						else getsetPropFeature_reportUnknownFeature(Feature);
						break;
					case 12: if ("IndexWarning".equals(Feature)) {
							if (SetIt) {
								// value format: "<index> <message>"
								Val = 1+newValueStr.indexOf(" ");
								if (Val <= 0) Val = newValueStr.length()+1;
								Int = SysUtils.StrToIntDef(SYSTEM.Copy(newValueStr,1,Val-1), -1);
								if (Int >= 0) {
									if (Itm instanceof TEnumBoolItem_Pred) {
										((TEnumBoolItem_Pred)Itm).setIndexWarning(Int, SYSTEM.Copy(newValueStr,Val+1,newValueStr.length()));
									} else if (Itm instanceof TBoolGrupItem) {
										((TBoolGrupItem)Itm).setIndexWarning(Int, SYSTEM.Copy(newValueStr,Val+1,newValueStr.length()));
									} else criticalError("Error in item type, enum item required");
								} else criticalError("Invalid Index");
							} else getsetPropFeature_reportInvalidFeatureAccess(Feature);
						}else if ("TypeSpecName".equals(Feature)) {
							if ((Itm instanceof TEnumBoolItem_Pred) || (Itm instanceof TIntgEnumItem) || (Itm instanceof TInhrLinkItem)) {
								if (SetIt) {
									if (!Itm.getTypeSpecName().equals(newValueStr)) {
										if (!Itm.getTypeChangeAble()) {
											criticalError(String.valueOf("It is not possible to change Type of the item ")+Itm.getItemNameSymbol()+". Use CDE to check configuration of features \"TypeChangeAble\" or \"TypeAssignment\" in the property.");
											return;
										}
										TypeChangedInTest = false;
										if ((peSts.AutoTestingBean==Bn) && ((Itm.getItemTestModeMask() & 0x30)==0)
											&& !Itm.getTypeSpecName().contentEquals(newValueStr)
											&& ((Bn==null)||!(String.valueOf(Bn.getCompType())+'@'+newValueStr).equals(Itm.getTypeSpecName()))) {
											TypeChangedInTest = true;
										}
										OldText=Itm.getText();
										if (Itm instanceof TEnumBoolItem_Pred) {
											// keep the value loaded before the type was known; prefix 1 = bool, 2 = enum
											if (Itm.getTypeSpec()==null && ((TEnumBoolItem_Pred)Itm).getLoadedEnumValueWithoutTypeSpec().length()!=0) {
												if (Itm instanceof TBoolItem) OldText=String.valueOf('\u0001')+((TBoolItem)Itm).getLoadedEnumValueWithoutTypeSpec();
												else OldText=String.valueOf('\u0002')+((TEnumBoolItem_Pred)Itm).getLoadedEnumValueWithoutTypeSpec();
											}
											WasCanDel = ((TEnumBoolItem_Pred)Itm).FCanDelete;
											try {
												Itm.setTypeSpecName(newValueStr);
												if (Itm instanceof TBoolItem && OldText.length() != 0 && OldText.charAt(0)=='\u0001')
													((TBoolItem)Itm).setValue("\u0001Y".contentEquals(OldText));
												else if (Itm instanceof TEnumBoolItem_Pred && OldText.length()!=0 && OldText.charAt(0)=='\u0002') {
													((TEnumBoolItem_Pred)Itm).FCanDelete = true;
													((TEnumBoolItem_Pred)Itm).setIndexFromDefinedValue(SYSTEM.Copy(OldText,2,OldText.length()-1)
														, true, ErrMsg);
													if (ErrMsg.length() != 0)
														Utils_Console.logConsole_CDE("Failed to load state of enum item "+Itm.getItemReferenceStr()+", "+ErrMsg);
												} else if (!(Itm instanceof TBoolItem)) {
													Itms = ((TEnumBoolItem_Pred)Itm).getItems(null);
													if (Itms.indexOf(OldText) >= 0) Itm.setText(OldText);
													Itms.Destroy();
												}
											} catch(Exception _e) { PEDebug.printStackTraceForDebug(_e); }
											((TEnumBoolItem_Pred)Itm).FCanDelete = WasCanDel;
											if (TypeChangedInTest) ((TEnumBoolItem_Pred)Itm).typeChangedInTest();
										} else {
											try {
												Itm.setTypeSpecName(newValueStr); Itm.setText(OldText);
											} catch(Exception _e) { PEDebug.printStackTraceForDebug(_e); }
										}
										increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel.SMALL);
										if (PEDebug.isCDEdebug() && !Itm.getTypeSpecName().equals(newValueStr))
											addIntError_CDE(String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf("Command %set TypeSpecName failed to set value \"")+newValueStr)+"\", currently it is set \"")+Itm.getTypeSpecName())+"\""));
									}
								} else { Result.setLength(0); Result.append(Itm.getTypeSpecName()); }
							} else getsetPropFeature_reportInvalidFeatureAccess(Feature);
						} else if ("MainPriority".equals(Feature)) {
							 if (Itm instanceof TPriorItem) {
								if (SetIt) {
									if ("#NULL#".contentEquals(newValueStr)) {
										if (((TPriorItem)Itm).FMainPriority != null) {
											((TPriorItem)Itm).FMainPriority = null; increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel.SMALL);
										}
									} else {
										if (((TPriorItem)Itm).FMainPriority == null || (!((TPriorItem)Itm).FMainPriority.getSymbol().contentEquals(newValueStr))) {
											Itm2 = Bn.PropList.findBySymbol(newValueStr);
											if (Itm2 != null) {
												if (Itm2 instanceof TPrioItem) {
													((TPriorItem)Itm).FMainPriority = (TPrioItem)Itm2;
												} else Insp.error_Beep();
											} else Insp.error_Beep();
										}
									}
								} else {
									if (((TPriorItem)Itm).FMainPriority == null) { Result.setLength(0); Result.append("#NULL#"); }
									else { Result.setLength(0); Result.append(((TPriorItem)Itm).FMainPriority.FSymbol); }
								}
							} else getsetPropFeature_reportInvalidFeatureAccess(Feature);
						} else getsetPropFeature_reportInvalidFeatureAccess(Feature);
						break;
					case 13: 
						if ("ImportSymbols".equals(Feature)) { 
							if (SetIt) { 
								if (!(Itm instanceof TImportPropFromCpu)) {
									criticalError("%set ImportSymbols - bad item type");
								} else {
									getsetPropFeature_updateStringListValue(
										((TImportPropFromCpu)Itm).FImportSymbols,
										"%set ImportSymbols -",
										newValueStr
									);
								}
							}
							else criticalError("\"%get ImportSymbols\" is not supported");
						} else if ("DisabledValue".equals(Feature)) {
							 if (SetIt) getsetPropFeature_reportInvalidFeatureAccess(Feature);
							 else {
								 if (Itm instanceof TPrphItem) {
									WasRenamePrphs = peSts.CnfRenamePeripheries;peSts.CnfRenamePeripheries=false;
									try {
										((TPrphItem)Itm).checkReConnect();
									} finally { peSts.CnfRenamePeripheries=WasRenamePrphs; }
								}
								Result.setLength(0); Result.append(getsetPropFeature_getValueMacro(Itm));
							} 
						 } else if ("LinkToCounter".equals(Feature)) {
							if (!SetIt) getsetPropFeature_reportInvalidFeatureAccess(Feature);
							else {
								 if (Itm instanceof TCfpiItem) {
									try {
										((TCfpiItem)Itm).setCounter((TCntrItem)Itm.getMainList().findBySymbol(newValueStr));
										if (((TCfpiItem)Itm).getCounter()==null) {
											criticalError(String.valueOf("Counter item not found: ")+newValueStr);
										}
									} catch(Exception Ex) { PEDebug.printStackTraceForDebug(Ex); criticalError(String.valueOf("%set failed: ")+Ex.getLocalizedMessage()); }
								 } else criticalError("This feature can be used only for TCfpiItem type");
							}
						} else getsetPropFeature_reportUnknownFeature(Feature);
						break;
					case 14: 
						if ("EventParamName".equals(Feature)) {
							if (SetIt) getsetPropFeature_reportInvalidFeatureAccess(Feature);
							else {
								final TMthdParam param;
								if (Itm instanceof TEvntItem) {
									try {
										int index = SysUtilsReplacement.strToInt(newValueStr);
										param = ((TEvntItem)Itm).getParam(index);
										if (param!=null) {
											Result.setLength(0); Result.append(param.getName());
										} else criticalError("Invalid event index - out of range");
									} catch(NumberFormatException e) {
										criticalError(String.valueOf("Invalid event index, not decimal number: ")+newValueStr);
									}
								} else criticalError("This feature can be used only for TEvntItem type");
							}
						} else if ("EventParamType".equals(Feature)) {
							if (SetIt) getsetPropFeature_reportInvalidFeatureAccess(Feature);
							else {
								final TMthdParam param;
								if (Itm instanceof TEvntItem) {
									try {
										int index = SysUtilsReplacement.strToInt(newValueStr);
										param = ((TEvntItem)Itm).getParam(index);
										if (param!=null) {
											Result.setLength(0); Result.append(param.getType());
										} else criticalError("Invalid event index - out of range");
									} catch(NumberFormatException e) {
										criticalError(String.valueOf("Invalid event index, not decimal number: ")+newValueStr);
									}
								} else criticalError("This feature can be used only for TEvntItem type");
							}
						} else getsetPropFeature_reportUnknownFeature(Feature);
						break;
					case 15:
						if ("DeleteItemIndex".equals(Feature)) {
							if (SetIt && Itm instanceof TListItem && ((TListItem)Itm).FChilds!=null) {
								Int = SysUtils.StrToIntDef(newValueStr,-1);					
								if (Int >= 0 && Int < ((TListItem)Itm).FChilds.getCount()) {
									Itm2 = ((TListItem)Itm).FChilds.getItem(Int);
									if (Itm2.FList.canDelItemFromList(Itm2)) Itm2.FList.delItemFromList(Itm2);
								} else criticalError(String.valueOf("Index out of range: ")+newValueStr);
							} else criticalError("Invalid usage of DeleteItemIndex, must be %set <list>");
						} else if ("LightIndexError".equals(Feature)) {
							if (SetIt) {
								if (peSts.CompTesting != PEtypes.TCompTesting.ctCHG) {
									criticalError("LightIndexError can be set only from component CHG script");
								} else {
									if (!Bn.getLightErrorsSupported()) {
										criticalError("LightError is not supported by selected component");
									} else {
										// value format: "<index> <message>"
										Val = 1+newValueStr.indexOf(" ");
										if (Val <= 0) Val = newValueStr.length()+1;
										Int = SysUtils.StrToIntDef(SYSTEM.Copy(newValueStr,1,Val-1), -1);
										if (Int >= 0) {
											if (Itm instanceof TEnumBoolItem_Pred) {
												((TEnumBoolItem_Pred)Itm).setLightIndexError(Int, SYSTEM.Copy(newValueStr,Val+1,newValueStr.length()));
											} else criticalError("Error in item type, enum item required");
										} else criticalError("Invalid Index");
									}
								}
							} else getsetPropFeature_reportInvalidFeatureAccess(Feature);
						} else if ("LinkToConnected".equals(Feature)) {
							if (!SetIt) getsetPropFeature_reportInvalidFeatureAccess(Feature);
							else {
								if (Itm instanceof TPortItem) {
									try {
										((TPortItem)Itm).FConnectTo = (TPrphItem)Itm.getMainList().findBySymbol(newValueStr);
										if (((TPortItem)Itm).FConnectTo==null) {
											criticalError(String.valueOf("Peripheral item not found: ")+newValueStr);
										}
									} catch(Exception Ex) { PEDebug.printStackTraceForDebug(Ex); criticalError(String.valueOf("%set failed: ")+Ex.getLocalizedMessage()); }
								} else criticalError("This feature can be used only for TPortItem type");
							}
						} else if ("EventParamCount".equals(Feature)) {
							if (SetIt) getsetPropFeature_reportInvalidFeatureAccess(Feature);
							else {
								if (Itm instanceof TEvntItem) { Result.setLength(0); Result.append(String.valueOf(((TEvntItem)Itm).getParamsCount())); }
								else criticalError("This feature can be used only for TEvntItem type");
							}
						} else getsetPropFeature_reportUnknownFeature(Feature);
						break;
					case 16: if ("SpecRegsRequired".equals(Feature)) {
							if (!(Itm instanceof TPrphItem)) criticalError("Invalid item type, PRPH expected");
							else if (SetIt) {
								((TPrphItem)Itm).setSpecRegsRequired(newValueStr);
							} else { Result.setLength(0); Result.append(((TPrphItem)Itm).getSpecRegsRequired()); }
						} else if ("EventDeclaration".equals(Feature)) {
							if (!(Itm instanceof TEvntItem)) criticalError("Invalid item type, event expected");
							else if (SetIt) criticalError("%set is not supported");
							else { Result.setLength(0); Result.append(((TEvntItem)Itm).getUserDeclaration()); }
						} else if ("ComponentEnabled".equals(Feature)) {
							if (SetIt) {
								Bn.setCompEnabled(getsetPropFeature_strToBool(newValueStr));
							} else { Result.setLength(0); Result.append(PEtypes.BOOL_TO_YESNO_STR[Bn.getCompEnabled()?1:0]); }
						} else getsetPropFeature_reportUnknownFeature(Feature);
						break;
					case 17 :
					case 18 :
					case 20 :
					case 29 :
						if ("PropertyModelAuto".equals(Feature)) {
							if (!Itm.isPropertyModelAssignableToThePropertyType() || Itm.isPropertyModelIdAssignedFromBeanFile()) {
								criticalError(String.valueOf("Invalid item type, property model is not supported for the item: ")+Itm.getDelphiClassName()+" - "+Itm.getItemReferenceStr());
							} else if (SetIt) {
								Itm.setPropertyModelForcedStateFromScript(newValueStr, null, false);
							} else { Result.setLength(0); Result.append(Itm.getPropertyModelId()); }
						} else if ("PropertyModelValue".equals(Feature)) {
							if (!Itm.isPropertyModelForcedStateAssignableToThePropertyType() || Itm.isPropertyModelIdAssignedFromBeanFile()) {
								criticalError(String.valueOf("Invalid item type, property model is not supported for the item: ")+Itm.getDelphiClassName()+" - "+Itm.getItemReferenceStr());
							} else if (SetIt) {
								// value format: "{property-model-id}={state}"
								Int = newValueStr.indexOf('=');
								if (Int < 0) criticalError("Invalid argument, value in format {property-model-id}={state} expected");
								else Itm.setPropertyModelForcedStateFromScript(newValueStr.substring(0, Int), newValueStr.substring(Int + 1), false);
							} else { Result.setLength(0); Result.append(Itm.getPropertyModelForcedStateFromScript()); }
						} else if ("PinsModel_Peripheral".equals(Feature)) {
							 if (!(Itm instanceof TPortItem)) criticalError("Invalid item type, pin expected");
							 else if (SetIt) {
								 if (!newValueStr.equals(((TPortItem)Itm).getPinsModel_Peripheral())) {
									 ((TPortItem)Itm).setPinsModel_Peripheral(newValueStr);
									 increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel.SMALL);
								 }
							 } else { Result.setLength(0); Result.append(((TPortItem)Itm).getPinsModel_Peripheral()); }
						} else if ("PinsModel_PrphSignal".equals(Feature)) {
							if (!(Itm instanceof TPortItem)) criticalError("Invalid item type, pin expected");
							else if (SetIt) {
								if (!newValueStr.contentEquals(((TPortItem)Itm).getPinsModel_PrphSignal())) {
									((TPortItem)Itm).setPinsModel_PrphSignal(newValueStr);
									increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel.SMALL);
								}
							} else { Result.setLength(0); Result.append(((TPortItem)Itm).getPinsModel_PrphSignal()); }
						} else if ("PinsModel_Channel".equals(Feature)) {
							if (!(Itm instanceof TPortItem)) criticalError("Invalid item type, pin expected");
							else if (SetIt) {
								if (!newValueStr.contentEquals(((TPortItem)Itm).getPinsModel_Channel())) {
									((TPortItem)Itm).setPinsModel_Channel(newValueStr);
									increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel.SMALL);
								}
							} else { Result.setLength(0); Result.append(((TPortItem)Itm).getPinsModel_Channel()); }
						} else if ("PinsModel_Features".equals(Feature)) {
							 if (!(Itm instanceof TPortItem)) criticalError("Invalid item type, pin expected");
							 else if (SetIt) {
								 if (!newValueStr.contentEquals(((TPortItem)Itm).getPinsModel_Features())) {
									 ((TPortItem)Itm).setPinsModel_Features(newValueStr);
									 increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel.SMALL);
								 }
							 } else { Result.setLength(0); Result.append(((TPortItem)Itm).getPinsModel_Features()); }
						} else if ("AutoSelectedValue".equals(Feature)) {
							if (SetIt) criticalError("%set is not supported for AutoSelectedValue");
							else { Result.setLength(0); Result.append(Itm.getAutoSelectedText()); }
						} else if ("MethodDeclaration".equals(Feature)) {
							if (!(Itm instanceof TMthdItem)) criticalError("Invalid item type, method expected");
							else if (SetIt) criticalError("%set is not supported for MethodDeclaration");
							else { Result.setLength(0); Result.append(((TMthdItem)Itm).getUserDeclaration()); }
						} else if ("SpecRegsForbidden".equals(Feature)) {
							if (!(Itm instanceof TPrphItem)) criticalError("Invalid item type, peripheral expected");
							else if (SetIt) {
								((TPrphItem)Itm).setSpecRegsForbidden(newValueStr);
							} else { Result.setLength(0); Result.append(((TPrphItem)Itm).getSpecRegsForbidden()); }
						} else if ("CustomValueRangeHi".equals(Feature)) {
							if (!(Itm instanceof TEnumItem)) criticalError("Invalid item type, enumeration expected");
							else if (SetIt) {
								valBigInt = SysUtilsReplacement.strToBigIntDef(newValueStr, BigInteger.ONE.negate());
								if (valBigInt.compareTo(BigInteger.ZERO)<0) {
									criticalError("Invalid value, positive integer expected");
								} else {
									String errMsgStr = ((TEnumItem)Itm).setCustomValueRangeHi_FromScript(valBigInt);
									if (errMsgStr.length()!=0) {
										criticalError("Selected value cannot be set, "+errMsgStr);
									}
								}
							} else { Result.setLength(0); Result.append("#get not supported#"); }
						} else if ("CustomValueRangeLo".equals(Feature)) {
							if (!(Itm instanceof TEnumItem)) criticalError("Invalid item type, enumeration expected");
							else if (SetIt) {
								valBigInt = SysUtilsReplacement.strToBigIntDef(newValueStr, BigInteger.ONE.negate());
								if (valBigInt.compareTo(BigInteger.ZERO)<0) {
									criticalError("Invalid value, positive integer expected");
								} else {
									String errMsgStr = ((TEnumItem)Itm).setCustomValueRangeLo_FromScript(valBigInt);
									if (errMsgStr.length()!=0) {
										criticalError("Selected value cannot be set, "+errMsgStr);
									}
								}
							} else { Result.setLength(0); Result.append("%get not supported#"); }
						} else if ("HW_PrioritiesOnly".equals(Feature)) {
							 if (!(Itm instanceof TPrioItem)) criticalError("Invalid item type, priority expected");
							 else if (SetIt) {
								 BoolVal = getsetPropFeature_strToBool(newValueStr);
								 if (((TPrioItem)Itm).FHW_PrioritiesOnly != BoolVal) {
									 ((TPrioItem)Itm).FHW_PrioritiesOnly = BoolVal;
									 increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel.SMALL);
								 }
							 } else { Result.setLength(0); Result.append(PEtypes.BOOL_TO_YESNO_STR[((TPrioItem)Itm).FHW_PrioritiesOnly?1:0]); }
						} else if ("NumberOfReqValues".equals(Feature)) {
								if (SetIt) criticalError("%set is not supported");
								else { Result.setLength(0); Result.append(String.valueOf(Itm.getNumberOfReqValues())); }
						} else {
							DoExit = getsetPropFeature_processReqTimingValueFeature(Itm, SetIt, Feature, Result);
							if (DoExit) return;
						} break;
					case 19 :
						if ("InitializationValue".equals(Feature)) {
							if (!SetIt) getsetPropFeature_reportInvalidFeatureAccess(Feature);
							else {
								if (Itm.wasNeverEnabledInChgScript())
									getsetPropFeature_setValue(Bn, Itm, newValueStr);
							}
						} else if ("RepeatCHGwithTiming".equals(Feature)) {
							if (!SetIt) getsetPropFeature_reportInvalidFeatureAccess(Feature);
							else increaseScriptChangeLevelToRepeatChg(Itm, ChangeScriptResult.ChangeScriptLevel.REPEAT_WITH_CALCULATED_TIMING);
						} else if ("ItemsNameFirstIndex".equals(Feature)) {
							if (!(Itm instanceof TListItem)) criticalError("Error in item type, list expected");
							else if (SetIt) {
								Val = SysUtils.StrToIntDef(newValueStr,-1);
								if (Val<0) criticalError("Error in Index");
								else {
									((TListItem)Itm).setItemsNameFirstIndex(Val);
								}
							} else { Result.setLength(0); Result.append(String.valueOf(((TListItem)Itm).getItemsNameFirstIndex())); }
						} else if ("SameValueIndexAsPin".equals(Feature)) {
							if (!(Itm instanceof TPortItem)) criticalError("Error in item type, pin expected");
							else if (SetIt) {
								if ("NULL".contentEquals(newValueStr)) {
									if (((TPortItem)Itm).isSameValueIndexAsPinDefinedInTheBean()) {
										importantWarning_CDE("SameValueIndexAsPin feature defined in the .bean file was reseted by the script in property "
												+Itm.getItemNameSymbol()+". This usually causes invalid project status loading.");
									} 
									((TPortItem)Itm).FSameValueIndexAsPin = null;
								} else {
									((TPortItem)Itm).FSameValueIndexAsPin = (TPortItem)Itm.getMainList().findBySymbol(newValueStr);
								}
							} else {
								if (((TPortItem)Itm).FSameValueIndexAsPin!=null) {
									Result.setLength(0); Result.append(((TPortItem)Itm).FSameValueIndexAsPin.FSymbol);
								} else { Result.setLength(0); Result.append("NULL"); }
							}
						} else if ("PinsModel_Direction".equals(Feature)) {
							if (!(Itm instanceof TPortItem)) criticalError("Invalid item type, pin expected");
							else if (SetIt) {
								if (!newValueStr.contentEquals(((TPortItem)Itm).getPinsModel_Direction().getStrId())) {
									if (!((TPortItem)Itm).setPinsModel_DirectionStrId(newValueStr)) {
										criticalError_Development("FAILURE: Selected pin direction cannot be applied");
									}
									increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel.SMALL);
								}
							} else { Result.setLength(0); Result.append(((TPortItem)Itm).getPinsModel_Direction().getStrId()); }
						} else if ("EventParamAnsiCType".equals(Feature)) {
							if (SetIt) getsetPropFeature_reportInvalidFeatureAccess(Feature);
							else {
								final TMthdParam param;
								if (Itm instanceof TEvntItem) {
									try {
										int index = SysUtilsReplacement.strToInt(newValueStr);
										param = ((TEvntItem)Itm).getParam(index);
										if (param!=null) {
											Result.setLength(0); Result.append(param.getAnsiCType());
										} else criticalError("Invalid event index - out of range");
									} catch(NumberFormatException e) {
										criticalError(String.valueOf("Invalid event index, not decimal number: ")+newValueStr);
									}
								} else criticalError("This feature can be used only for TEvntItem type");
							}
						} else {
							DoExit = getsetPropFeature_processReqTimingValueFeature(Itm, SetIt, Feature, Result);
							if (DoExit) return;
						} break;
				case 21: if ("IndexFromDefinedValue".equals(Feature)) {
							String errMsgStr = "";
							if (Itm instanceof TEnumBoolItem_Pred) {
								if (SetIt) {
									((TEnumBoolItem_Pred)Itm).setIndexFromDefinedValue(newValueStr, true, ErrMsg);
								} else { Result.setLength(0); Result.append(String.valueOf(((TEnumBoolItem_Pred)Itm).getIndexFromDefinedValue(newValueStr))); }
							} else if (Itm instanceof TEnumGrupItem) {
								if (!SetIt) { Result.setLength(0); Result.append(String.valueOf(((TEnumGrupItem)Itm).getIndexFromDefinedValue(newValueStr))); }
								else {
									if (!((TEnumGrupItem)Itm).setIndexFromDefinedValue(newValueStr)) {
										errMsgStr = String.valueOf("failed to set defined value: \"")+newValueStr+"\"";
									} 
								}
							} else criticalError("Invalid usage of IndexFromDefinedValue, it can be used only with the following items: TEnumItem/TEnumGrupItem/TBoolItem");
							if (PEDebug.isCDEdebug() && errMsgStr.length()!=0) {
								if (peSts.McuInit_Autotest) addIntError_CDE("CHG command failed, "+errMsgStr);
								else importantWarning_CDE("CHG command failed ("+PropName+" "+Feature+" "+newValueStr+"), "+errMsgStr);
							}
						} else if ("DefinedValueFromIndex".equals(Feature)) {
							if (SetIt) {
								criticalError("%set DefinedValueFromIndex is not supported, only %get can be used");
							} else if (!(Itm instanceof TEnumBoolItem_Pred) && !(Itm instanceof TEnumGrupItem)) {
								criticalError("Invalid usage of DefinedValueFromIndex, it can be used only with the following items: TEnumItem");
							} else {
								Val = SysUtils.StrToIntDef(newValueStr, -1);
								if (Val < 0) {
									criticalError("Invalid index value");
									Result.setLength(0); Result.append('#');
								} else if (Itm instanceof TEnumBoolItem_Pred) {
									Result.setLength(0); Result.append(((TEnumBoolItem_Pred)Itm).getDefinedValueFromIndex(Val));
								} else { Result.setLength(0); Result.append(((TEnumGrupItem)Itm).getDefinedValueFromIndex(Val)); }
							}
						} else if ("ContentDisabledReason".equals(Feature)) {
							if (!(Itm instanceof TCpuPrphFeatureCondGrupItem)) criticalError("Invalid usage of the command, this feature can be used only with property of type Peripheral-Feature-Conditional-Group (TCpuPrphFeatureCondGrupItem)");
							else if (SetIt) {
								((TCpuPrphFeatureCondGrupItem)Itm).setContentDisabledReasonFromScript(newValueStr);
							} else { Result.setLength(0); Result.append(((TCpuPrphFeatureCondGrupItem)Itm).getContentDisabledReasonFromScript()); }
						} else getsetPropFeature_reportUnknownFeature(Feature);
						break;
					case 22: 
						if ("ItemFile_ReloadContent".equals(Feature)) {
							if (Itm instanceof TListItemFromFile) {
								if (SetIt) {
									StringBuffer fixedPath = new StringBuffer(newValueStr);
									fixSlashesInPath(fixedPath);
									if (!((TListItemFromFile)Itm).getItemsFile().contentEquals(fixedPath)) {
										if (!Idea2Text.sysfileExists(fixedPath.toString(), ((TListItemFromFile)Itm).getPackageFilter())) {
											criticalError(String.valueOf("Item file not found: ")+fixedPath.toString());
										} else {
											((TListItemFromFile)Itm).setItemsFile_ReloadContent(fixedPath.toString());
											increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel.SMALL);
										}
									}
								} else criticalError("%get is not supported for ItemFile_ReloadContent, %get(,ItemFile) should be used instead");
							} else criticalError("Error in type of the item, ListItemFromFile expected");
						} else if ("InterruptUsageStrategy".equals(Feature)) {
							if (!(Itm instanceof TIntrItem)) getsetPropFeature_reportInvalidFeatureAccess(Feature);
							else if (SetIt) {
								String errMsg = ((TIntrItem)Itm).setIntUsageStrategyFromScript(newValueStr);
								if (errMsg == null)
									increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel.SMALL);
								else criticalError(errMsg);
							} else { Result.setLength(0); Result.append(((TIntrItem)Itm).getInterruptUsageStrategy().getStorageId()); }
						} else getsetPropFeature_reportUnknownFeature(Feature);
						break;
					case 25: 
						if ("PropertyModelAutoWithInit".equals(Feature)) {
							if (!Itm.isPropertyModelAssignableToThePropertyType() || Itm.isPropertyModelIdAssignedFromBeanFile()) {
								criticalError(String.valueOf("Invalid item type, property model is not supported for the item: ")+Itm.getDelphiClassName()+" - "+Itm.getItemReferenceStr());
							} else if (SetIt) {
								Itm.setPropertyModelForcedStateFromScript(newValueStr, null, true);
							} else criticalError("%get not supported for feature PropertyModelAutoWithInit");
						} else if ("RecommendedDropDownValues".equals(Feature)) {
							if (SetIt) {
								if(Itm.isRecommendedDropDownValuesSupportedByThePropertyType()) {
									TStringList recommendedDropDownValues = Itm.getRecommendedDropDownValuesInStringList();
									if (getsetPropFeature_updateStringListValue(recommendedDropDownValues, "%set RecommendedDropDownValues - ", newValueStr))
										Itm.setRecommendedDropDownValuesFromStringList(recommendedDropDownValues);
								} else criticalError("Feature RecommendedDropDownValues is not supported for selected item type");
							} else criticalError("%get is not supported for RecommendedDropDownValues");
						} else getsetPropFeature_reportUnknownFeature(Feature);
						break;
					case 26: if ("IsDefaultValueAutoSelected".equals(Feature)) {
							if (SetIt) criticalError("%set is not supported for this feature");
							else { Result.setLength(0); Result.append(PEtypes.BOOL_TO_YESNO_STR[Itm.isDefaultValueAutoSelected()?1:0]); }
						} else getsetPropFeature_reportUnknownFeature(Feature);
						break;
					case 30 :
						if ("PinsModel_IsAutomaticSupported".equals(Feature)) {
							if (!(Itm instanceof TPortItem)) criticalError("Invalid item type, pin expected");
							else if (SetIt) {
								if (((TPortItem)Itm).setPinsModel_IsAutomaticSupported_FromScript(getsetPropFeature_strToBool(newValueStr)))
									increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel.SMALL);
							} else { Result.setLength(0); Result.append(PEtypes.BOOL_TO_YESNO_STR[((TPortItem)Itm).getPinsModel_IsAutomaticSupported()?1:0]); }
						} else getsetPropFeature_reportUnknownFeature(Feature);
						break;
					case 32:
						if ("ControlledPeripheralComponentRef".equals(Feature)) {
							if (!(Itm instanceof TPortItem) || !((TPortItem)Itm).getPortType().isPin()) criticalError("Error in type of the item, pin item expected");
							else if (SetIt) {
								if (!newValueStr.contentEquals(((TPrphItem)Itm).getControlledComponentRef_Str())) {
									((TPrphItem)Itm).setControlledComponentRef_Str(newValueStr);
									if (!newValueStr.contentEquals(((TPrphItem)Itm).getControlledComponentRef_Str()))
										addIntError_CDE(String.format("CHG command failed (%s %s %s)",PropName, Feature, newValueStr));
									else increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel.SMALL);
								}
							} else { Result.setLength(0); Result.append(((TPrphItem)Itm).getControlledComponentRef_Str()); }
						} else getsetPropFeature_reportUnknownFeature(Feature);
						break;
					case 34:
						if ("ControlledPeripheralPropertySymbol".equals(Feature)) {
							if (!(Itm instanceof TPortItem) || !((TPortItem)Itm).getPortType().isPin()) criticalError("Error in type of the item, pin item expected");
							else if (SetIt) {
								if (!newValueStr.contentEquals(((TPrphItem)Itm).getControlledPropertySymbol())) {
									((TPrphItem)Itm).setControlledPropertySymbol(newValueStr);
									if (!newValueStr.contentEquals(((TPrphItem)Itm).getControlledPropertySymbol()))
										addIntError_CDE(String.format("CHG command failed (%s %s %s)",PropName,Feature,newValueStr));
									else increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel.SMALL);
								}
							} else { Result.setLength(0); Result.append(((TPrphItem)Itm).getControlledPropertySymbol()); }
						} else getsetPropFeature_reportUnknownFeature(Feature);
						break;
					case 35:
						if ("ControlledTimingCfgFromComponentRef".equals(Feature)) {
							if (Itm instanceof TTmngItem) {
								if (SetIt) {
									if (!newValueStr.contentEquals(((TTmngItem)Itm).getControlledTimingCfgFromComponentRef_Str())) {
										((TTmngItem)Itm).setControlledTimingCfgFromComponentRef_Str(newValueStr);
										if (!newValueStr.contentEquals(((TTmngItem)Itm).getControlledTimingCfgFromComponentRef_Str()))
											addIntError_CDE(String.format("CHG command failed (%s %s %s)",PropName,Feature,newValueStr));
										else {
											increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel.SMALL);
											((TTmngItem)Itm).checkIt_Ex();
											if (Itm.getPE_Sts().TgtCpu != null)
												((TTmngItem)Itm).checkTiming(false);
										}
									}
								} else { Result.setLength(0); Result.append(((TTmngItem)Itm).getControlledTimingCfgFromComponentRef_Str()); }
							} else criticalError("Error in type of the item, TimingItem expected");
						} else getsetPropFeature_reportUnknownFeature(Feature);
						break;
					case 36:
						if ("RemoveAllPropertyModelsFromComponent".equals(Feature)) {
							if (!SetIt) criticalError("%get is not supported for RemoveAllPropertyModelsFromComponent feature");
							else {
								TCompnt compnt = Beans.getBeanFromItem(Itm);
								if (compnt!=null) {
									compnt.removePropertyModelFromAllProperties();
								} else criticalError("%set RemoveAllPropertyModelsFromComponent failed, component not available");
							}
						} else getsetPropFeature_reportUnknownFeature(Feature);
						break;
					case 37:
						if ("ControlledTimingCfgFromPropertySymbol".equals(Feature)) {
							if (Itm instanceof TTmngItem) {
								if (SetIt) {
									((TTmngItem)Itm).setControlledTimingCfgFromPropertySymbol(newValueStr);
									increaseScriptChangeLevel(ChangeScriptResult.ChangeScriptLevel.SMALL);
								} else { Result.setLength(0); Result.append(((TTmngItem)Itm).getControlledTimingCfgFromPropertySymbol()); }
							} else criticalError("Error in type of the item, TimingItem expected");
						} else getsetPropFeature_reportUnknownFeature(Feature);
						break;
					default: getsetPropFeature_reportUnknownFeature(Feature);
				}
			}
		} finally {
			if (PEDebug.isCDEdebug() && peSts.Insp_DisabledBeepOccured && !IgnoreIfFail) {
				addIntError_CDE(String.format("CHG command failed (%s %s %s)",PropName,Feature,newValueStr));
			}
			Insp.enableBeep(peSts);
		}
		// count changes made by the script to the auto-tested component
		if (peSts.McuInit && SetIt && F_MPP.UsrSetReg_ReadOnlyRegBits!=null
				   && !WasItmText.contentEquals(Itm.getText())
				   && peSts.Test_UsrSetReg_AutoTesting_Component!=null
				   && (Beans.getBeanFromItem(Itm)==peSts.Test_UsrSetReg_AutoTesting_Component 
							|| peSts.Test_UsrSetReg_AutoTesting_Component.findMirrorGroup(Itm)!=null)
				   && Itm.isEnabled()) ++peSts.Test_UsrSetRegBeanChangeCounter;
	}
	private static final boolean $assertionsOff = !TMacroProcessor.class
			.desiredAssertionStatus();
	
	public int hideAppDefines(SYSTEM_PPOINTER Defines) {
		Defines.val = FAppDefines;
		FAppDefines = new TMP_Bindings(true);
		FNestHiddenAppDefines++;
		return FNestHiddenAppDefines;
	}

	public boolean hiddenAppDefines() {
		if (FNestHiddenAppDefines > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Id must be the value returned by the matching hideAppDefines, so hide and unhide calls nest
	 * in last-in, first-out order. The bindings created while hidden are destroyed here and
	 * replaced by the saved ones.
	 */
	public void unhideAppDefines(int Id, TMP_Bindings Defines) {
		DelphiSystem.Assert(FNestHiddenAppDefines == Id,
				"TMacroProcessor.unhideAppDefines: (FNestHiddenAppDefines = Id)");
		DelphiSystem.Assert(FNestHiddenAppDefines > 0,
				"TMacroProcessor.unhideAppDefines: (FNestHiddenAppDefines > 0)");
		FNestHiddenAppDefines--;
		if (PEDebug.isFSLdebug()) {
			if ((FAppDefines.getAllSymbolsUnsorted().size() > 0)
					|| (FAppDefines.getAllListNamesUnsorted().size() > 0)) {
				criticalError_Internal("At least one global symbol defined in hidden state");
			}
		}
		if (FAppDefines != null) {
			FAppDefines.Destroy();
		}
		FAppDefines = Defines;
	}

	/**
	 * Only one backup level exists; a second backup before restore trips the assertion.
	 */
	public void backupAppDefines() {
		DelphiSystem.Assert(!FBackupedAppDefines,
				"Global symbols already backuped");
		FBackupAppDefines.Assign(FAppDefines, 1);
		FBackupedAppDefines = true;
	}

	public void restore_backupedAppDefines() {
		DelphiSystem.Assert(FBackupedAppDefines,
				"Global symbols not backuped");
		FAppDefines.Assign(FBackupAppDefines, 2);
		FBackupedAppDefines = false;
	}

	public TStringList getAllAppDefineNames() {
		TStringList Result;

		Result = FAppDefines.getAllSymbolsSorted();
		TStringsEnumerator le = FAppDefines.getAllListNamesSorted().getEnumerator();
		while (le.moveNext()) {
			Result.add(le.getCurrent());
		}
		return Result;
	}

	public void proceedAutoIndent(TObject Sender) {
		String LineStr = "";
		String StrToAppend = "";
		int LineStrLen = 0;
		int Spc = 0;
		assert (Sender != null);

		DelphiSystem.Assert((Sender instanceof TStringList),
				"TMacroProcessor.proceedAutoIndent: (Sender is TStringList)");
		TStringList list = (TStringList) Sender;

		if ((FAutoIndent >= 0) && (FAutoIndentDisabled == false)
				&& (((TStringList) Sender).count() > 0)) {
			LineStr = list.get(list.count() - 1);
			LineStrLen = LineStr.length();
			if (LineStrLen == 0) {
				return;
			}
			Spc = 1;
			while ((Spc < LineStrLen)
					&& (LineStr.charAt(Spc - 1) == ' ')) {
				Spc++;
			}
			// Spc - 1 is the count of leading spaces, and the target is two spaces per FAutoIndent
			// level. The last character is never counted, so a line made only of spaces keeps one
			// character.
			if ((FAutoIndent * 2) == (Spc - 1)) {
				return;
			}
			// It is necessary to correct the indentation of the last line
			StrToAppend = SYSTEM.Copy("                ", 1,
					FAutoIndent * 2) + SYSTEM.Copy(LineStr, Spc, LineStr.length());
			// Listeners are detached while the last line is replaced, so they are not notified of it

			List<ITStringListEventsListener> listeners = list.getListeners();

			for (ITStringListEventsListener listener : listeners) {
				list.removeListener(listener);
			}
			list.put(list.count() - 1, StrToAppend);
			for (ITStringListEventsListener listener : listeners) {
				list.addListener(listener);
			}
		}
	}

	/**
	 * Shifts the start line of every other thread writing into the same output at or after the
	 * insertion point. For example, 3 lines inserted at line 10 move a thread starting at 12 to
	 * 15. The source thread itself is left unchanged.
	 */
	void updateThreadsWithInsertedLines(TThreadInfo SrcThread,
			TStringList TargetOutput, int InsertedAtLine, int NumInsertedLines) {
		TThreadInfo ThrdInfo = null;
		int ThrdInd;

		DelphiSystem.Assert(NumInsertedLines > 0,
				"TMacroProcessor.updateThreadsWithInsertedLines: NumInsertedLines > 0");
		ThrdInd = FThreads.count();
		while (ThrdInd > 0) {
			ThrdInd--;
			ThrdInfo = (TThreadInfo) FThreads.getObject(ThrdInd);
			if ((ThrdInfo != SrcThread)
					&& (ThrdInfo.FTarget == TargetOutput)
					&& (ThrdInfo.FTargetStartLine >= InsertedAtLine)) {
				ThrdInfo.FTargetStartLine += NumInsertedLines;
			}
		}
	}

	private int findExtraFile(String FileName) {
		int Result;

		if (F_MPP.ExtraFiles == null) {
			return -1;
		}
		Result = F_MPP.ExtraFiles.indexOf(FileName);
		// ExtraFiles may hold the name either relative to the project directory or with it
		// prepended, so the other form is tried too.
		if (Result < 0) {
			// Try to find a match with the project directory part omitted or added
			if (Utils_Text.beginsWith_CaseInsens(FileName,
					peSts.ProjectDirectory.toString())) {
				// Copy is 1-based, so starting at length + 1 removes exactly the project directory
				// prefix.
				Result = F_MPP.ExtraFiles.indexOf(SYSTEM.Copy(FileName,
						peSts.ProjectDirectory.length() + 1, FileName.length()));
			} else {
				Result = F_MPP.ExtraFiles.indexOf(peSts.ProjectDirectory
						+ FileName);
			}
		}
		return Result;
	}
	
	/**
	 * Turns '/' into '\' and collapses doubled backslashes, e.g. "C:/a//b" becomes "C:\a\b". Path
	 * is modified in place.
	 */
	private void fixSlashesInPath(StringBuffer Path) {
		// Check duplicated backslashes in CDE
		String NewPath="";

		// Replace all '/' characters with backslashes
		String tmpStr_0 = Utils_Text.replaceChar(Path.toString(), '/', '\\');
		Path.setLength(0);
		Path.append(tmpStr_0);
		
		// A path starting with "\\" is a UNC path - its leading double backslash is left unchanged

		if (Path.toString().startsWith("\\\\")) {// UNC path name
			// Position 3 is 1-based, so the first two characters of the UNC prefix are skipped and
			// re-added unchanged.
			NewPath = "\\\\" + Utils_Text.stringReplaceAll(SYSTEM.Copy(Path.toString(),3,Path.length()), "\\\\", "\\");
		}
		else {
			NewPath = Utils_Text.stringReplaceAll(Path.toString(), "\\\\", "\\");		
		}
		if (!Path.toString().contentEquals(NewPath)) {
			if (PEDebug.isCDEdebug()) {
				addIntError_CDE("Path contains duplicated backshlash: "+Path);			
			}
			Path.setLength(0);
			Path.append(NewPath);
		}
	}

	/**
	 * linePosition is 1-based and must point at '['. Returns the position just after ']'. Options
	 * end up sorted, with duplicates ignored.
	 */
	protected int readCommandOptions(String line, int linePosition, TStringList cmdOptions) {
		/*
		 * Optional command options enclosed by square brackets [ ] are allowed
		 * after command keyword
		 */

		cmdOptions.clear();
		cmdOptions.setSorted(true);
		cmdOptions.duplicates = Classes.TDuplicates.dupIgnore;

		if ((linePosition <= line.length())
				&& (line.charAt(linePosition-1) == '[')) {
			
			++linePosition;
			StringBuffer optionStrBuf = new StringBuffer();
			boolean firstOption = true;
		
			SYSTEM_PLONGINT linePosRef = new SYSTEM_PLONGINT(linePosition);
			
			while (true) {
				linePosRef.val = skipBlanks(line, linePosRef.val);
				if ((linePosRef.val > line.length())
						|| (line.charAt(linePosRef.val-1) == ']')) {
					break;
				}
				if (!firstOption) {
					/*
					 * If more options are available they must be delimited by comma.
					 * Only comma is allowed. Semicolon or other
					 * characters are not understood as delimiters.
					 */
					if (line.charAt(linePosRef.val-1) != ',') {
						criticalError("Comma not found between command options");
					} else {
						++linePosRef.val;
						linePosRef.val = skipBlanks(line, linePosRef.val);
					}
				}
				optionStrBuf.setLength(0);
				optionStrBuf.append( getParam(line, linePosRef, 263));
				// No blanks necessary after option
				// The option string can refer design time setting,
				// therefore macroline has to be invoked here
				macroLine(optionStrBuf);
				// After expansion, one parameter may yield several comma-separated options. For
				// example, "a, ,b" adds "a" and "b"; blank entries are dropped.
				String[] optionsArr = optionStrBuf.toString().trim().split(",");
				for (String optionStr : optionsArr) {
					if (optionStr.trim().length() > 0) {
						cmdOptions.add(optionStr.trim());
					}
				}
				firstOption = false;
			
			}
			if ((linePosRef.val > line.length())
					|| (line.charAt(linePosRef.val-1) != ']')) {
				criticalError("Right square bracket not found after option");
			} else {
				++linePosRef.val;
			}
			return linePosRef.val;
		} else {
			criticalError("Left square bracket not found for command options");
		}
		return linePosition;
	}

	void registerStaticFileForCopy(String srcFileName, String prjFileName, long options) {
		
		SynchronizedFileScriptRequirement staticFile = new SynchronizedFileScriptRequirement(peSts, srcFileName, prjFileName, options);
		if (staticFile.getSrcFileHash().equals("{file-not-found}")) {
			importantWarning_CDE("Source file not found: "+srcFileName);
		}
		 
		String errMsg = F_MPP.addSynchronizedStaticFile(staticFile);
		if (errMsg != null) {
				criticalError_Development("Command failed - " + errMsg);
		} else {
			// Bit 1 of options also registers the project file as an extra file, but only if it is
			// not already listed.
			if ((options & 1L) != 0) {
				int index = findExtraFile(prjFileName);

				if (index < 0) { 
					TExtraFile extraFile;				
					extraFile = new TExtraFile(TExtraFile.TExtraFileType.extraSYNCHONIZED_STATIC_FILE);
					F_MPP.ExtraFiles.addObject(prjFileName, extraFile);
				}
			}
		}
	}
	
	/**
	 * Caches only the last (component, type) pair. A request for a different pair replaces the
	 * cache, and repeated requests return the same list instance.
	 */
	private List<TInspItem> getComponentItemsBuffered(TCompnt compnt, BufferedItemsType itemsType) {
		if (!$assertionsOff && (compnt == null)) {
			throw new AssertionError();
		}
		if ((bufferedItemsForCompnt != compnt) || (bufferedItemsType != itemsType)) {
			this.bufferedItemsForCompnt = compnt;
			this.bufferedItemsType = itemsType;
			switch (itemsType) {
			case ENABLED_PROPERTIES:
				this.bufferedItems = compnt.getAllProperties(true);
				if (!$assertionsOff && (this.bufferedItems == null)) {
					throw new AssertionError();
				}
				break;
			case ALL_METHODS:
				this.bufferedItems = new ArrayList<TInspItem>();
				compnt.MthdList.getAllItems(this.bufferedItems, Insp.allMethodsFilter);
				break;
			case ALL_EVENTS:
				this.bufferedItems = new ArrayList<TInspItem>();
				compnt.EvntList.getAllItems(this.bufferedItems, Insp.allEventsFilter);
				break;
			default:
				if (!$assertionsOff) {
					throw new AssertionError();
				} else {
					return null;
				}
			}
		}
		return this.bufferedItems;
	}
	
	private void logDetailedScriptExecutionTime(TFileInfo fileInfo) {
		if (!$assertionsOff && (fileInfo == null)) {
			throw new AssertionError();
		}
		// Timing is collected only when the map has been created. Included scripts are keyed as
		// "includer#file", so the same file is counted separately per includer.
		if (this.detailedScriptExecutionTime != null) {
			String scriptRef = fileInfo.fileName;
			if (fileInfo.fileNameForIncluded != null) {
				scriptRef = fileInfo.fileNameForIncluded + "#" + scriptRef;
			}
			DetailedScriptExecutionTime scriptInfo = this.detailedScriptExecutionTime.get(scriptRef);
			if (scriptInfo == null) {
				scriptInfo = new DetailedScriptExecutionTime();
				this.detailedScriptExecutionTime.put(scriptRef, scriptInfo);
			}
			// Both values are differences from the snapshot taken when the script started, in
			// milliseconds and processed lines.
			scriptInfo.logExecution((int) (System.currentTimeMillis() - fileInfo.executionStartedMillis), this.numProcessedLines - fileInfo.startNumProcessedLines);
		}
	}

	/**
	 * A component being processed supplies its own filter; otherwise the project-wide filter
	 * applies.
	 */
	protected TPackageFilter getPackageFilter() {
    	if (F_MPP.comp != null) {
    		return F_MPP.comp.getPackageFilter();
    	}
    	return peSts.PackageFilter;
    }

    private TStringList getDriverContent(String relFileName) {
    	if (F_MPP.comp != null) {
    		return F_MPP.comp.getDriverContent(relFileName);
    	}
    	return Idea2Text.loadSysFileToStringList(relFileName, getPackageFilter());
    }
    
    private boolean existsDriverScript(String relFileName) {
    	if (F_MPP.comp != null) {
    		return F_MPP.comp.existsDriverScript(relFileName);
    	}
    	return Idea2Text.sysfileExists(relFileName, getPackageFilter());	
    }
}
