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
  
  
}
