/*
 * Keeps the project's generated code and its TS2 check pass in order, and picks the main CPU's
 * language and compiler. Generated event-handler lines are merged into user source, and a
 * component's code-generation mode can be switched, which flags the project as changed. Components
 * are ordered depth-first by shared-resource use, TS2After type lists and links, and that order
 * feeds runTS2, which tests each component and then runs a finishing driver script. invalidateTS2
 * only sets FTs2Invalidated, and updateTS2 later decides whether to run the pass. FPE_Sts is the
 * shared session state that these methods read and change.
 */
package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.compiler.PE_Compiler;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.OthrItms;
import com.lorridor.core.inspector.items.TCfpiItem;
import com.lorridor.core.inspector.items.TInhrItem;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.pe.TInitSeqItem;
import com.lorridor.core.pe.TLanguageDesc;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.SimpleSyntax;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.SysUtils;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TProject extends IPEProject
{
  /**
   * Supplies the target CPU, error adapter, macro processor, destination language and compiler
   * descriptors, and the testing mode used as a re-entry guard.
   */
  public TPE_Sts FPE_Sts;
  /**
   * When null, the shareable-resource scan is skipped and autoSelLanguageCompiler returns false at
   * once.
   */
  public TCpu FMainCpu;
  public boolean BeanTestDisabled;
  /**
   * While set, runTS2 returns false without touching anything; UpdateGlobalDefinesDisabled has the
   * same effect.
   */
  public boolean ProjectLoading;
  public boolean UpdateGlobalDefinesDisabled;
  /**
   * Set by invalidateTS2 and cleared only when runTS2 reaches its end, so a refused run leaves it
   * set for a later updateTS2.
   */
  boolean FTs2Invalidated;
  /**
   * runTS2 sets this after each completed run; while set, components whose error mask has bit 2
   * are re-tested with ctTST before TS2.
   */
  public boolean FTestBeansWithTstErrorBeforeTs2;
  /**
   * Links one event's generated code into the user file. An existing handler keeps its body, and
   * only its header line may be replaced. A missing handler gets the whole Generated block
   * inserted at EndModuleLine. Intrfc only selects the interface or implementation wording in
   * messages.
   */
  public void TProject_smartEventCode(boolean Intrfc, boolean CheckEventDecl, TStringList UserFile, TStringList Generated, TStringList ChangesDescr, SYSTEM_PLONGINT EndModuleLine, StringBuffer Module, StringBuffer EventName, StringBuffer EventDecl, StringBuffer BeanTypeName)
  {
    int GLine = 0;
    StringBuffer _MDir = new StringBuffer();
    StringBuffer _Mod = new StringBuffer();
    StringBuffer _Mtd = new StringBuffer();
    StringBuffer _FoundEventName = new StringBuffer();
    boolean Matches = false;
    // With nothing generated, only a log line is written and UserFile and ChangesDescr stay
    // unchanged.
    if (Generated.count() == 0)
    {
      Utils_Console.logConsole_CDE(new StringBuffer("Smart event code linker").append(": No ").append(Project.INTRFC_IMPLMNT_STR[Intrfc?1:0]).append(" code generated for event: \"").append(EventName).append("\" from component: \"").append(BeanTypeName).append('"').toString());
      return;
    }
    int Line = findEventCode(UserFile, Module.toString(), EventName.toString(), EventDecl.toString(), 0, _FoundEventName);
    if (Line >= 0)
    {
      if (CheckEventDecl)
      {
        Matches = SimpleSyntax.matchLineWithInternSntx(UserFile.get(Line), EventDecl.toString(), _MDir, _Mod, _Mtd, false, true);
        if (!Matches)
        {
          GLine = findEventCode(Generated, Module.toString(), EventName.toString(), EventDecl.toString(), 0, _FoundEventName);
          // When the generated header is missing, or equals the user line after trimming, the else
          // branch logs the mismatch error instead of replacing anything.
          if (GLine >= 0 && ! new String(SysUtils.Trim(UserFile.get(Line))).contentEquals(SysUtils.Trim(Generated.get(GLine))))
          {
            UserFile.put(Line, Generated.get(GLine));
            ChangesDescr.add(new StringBuffer("  > \"").append(EventName).append("\" event handler function header updated").toString());
          }
          else
          {
            Utils_Console.logConsole_CDE(new StringBuffer("ERROR from component ").append(BeanTypeName).append(": Incorrect ").append(Project.INTRFC_IMPLMNT_STR[Intrfc?1:0]).append(" code generated for event: \"").append(EventName).append("\" from component: \"").append(BeanTypeName).append("\". Generated code does not match to event declaration from the component.").toString());
          }
        }      
      }
      // An existing handler never causes an insertion, whether or not its header was checked.
      return;
    }
  
    // During automatic project testing the console note is skipped, but the change description is
    // still recorded.
    if (! Config.ProjectAutoTesting)
    {
      Utils_Console.logConsole_CDE(new StringBuffer("Smart event code linker").append(": Event \"").append(EventName).append("\" added into ").append(Project.INTRFC_IMPLMNT_STR[Intrfc?1:0]).append(" of event code from component: \"").append(BeanTypeName).append('"').toString());
    }
  
    if (Intrfc)
    {
      ChangesDescr.add(new StringBuffer("  > \"").append(EventName).append("\" ").append(Project.EVENT_ISR_NAME[CheckEventDecl?1:0]).append(" handler declaration added").toString());
    }
    else
    {
      ChangesDescr.add(new StringBuffer("  > \"").append(EventName).append("\" ").append(Project.EVENT_ISR_NAME[CheckEventDecl?1:0]).append(" handler template added").toString());
    }
  
    // Advancing EndModuleLine.val after each insert keeps the lines in order and leaves the caller
    // positioned after them: three lines inserted at 10 land on 10, 11 and 12, leaving val at 13.
    for (Line = 0; Line < Generated.count(); Line++)
    {
      UserFile.insert(EndModuleLine.val, Generated.get(Line));
      EndModuleLine.val++;
    }
  }
  /**
   * A null bean is ignored. The change is announced only if the mode actually differs;
   * gcmDONT_WRITE uses prjChanged_GenCodeValid, and every other mode uses prjChanged.
   */
  public void changeBeanGenCodeMode(TCompnt Bean, Cmpnts.TGenCodeMode SetGenCodeMode)
  {
    if (Bean == null)
      return;
  
    Cmpnts.TGenCodeMode WasGenCodeMode = Bean.getCompGenCodeMode();
    Bean.setCompGenCodeMode(SetGenCodeMode);
    if (WasGenCodeMode != Bean.getCompGenCodeMode())
    {
      // Re-assigns the current state image so it is refreshed for the new mode.
      Bean.setStateImage(Bean.getStateImage());
      if (SetGenCodeMode == Cmpnts.TGenCodeMode.gcmDONT_WRITE)
      {
        prjChanged_GenCodeValid("Set mode of generation code of the component");
      }
      else
      {
        prjChanged("Set mode of generation code of the component");
      }
    }
  }
  /**
   * True if OwnBean refers to ShrBean. When the main CPU reports ShrBean's name as shareable,
   * OwnBean's inspector items are searched for a TCfpiItem with that name, recursing into beans
   * held by TInhrItem entries. After that, each component reached through getNext_Compnt from
   * ShrBean is tested against OwnBean the same way.
   */
  public boolean prepareGenerationOrder_usesSharedResourceBean(TCompnt ShrBean, TCompnt OwnBean)
  {
    TInspItem Itm = null;
    TObjectList List = null;
    int Ind = 0;
  
    if (FMainCpu != null && FMainCpu.isShareable(ShrBean.getCompName()))
    {
      List = TObjectList.create();
      try
      {
        OwnBean.PropList.getAllItems(List, false);
        // Ind is decremented at the top of the loop, so indices run from count-1 down to 0.
        for (Ind = List.count(); Ind > 0; )
        {
          Ind--;
          Itm = (TInspItem)List.get(Ind);
          if (Itm instanceof TCfpiItem && new String(Itm.getText()).contentEquals(ShrBean.getCompName()))
          {
            return true;
          }
        
          if (Itm instanceof TInhrItem)
          {
            if (((TInhrItem) Itm).getBean() != null && prepareGenerationOrder_usesSharedResourceBean(ShrBean, ((TInhrItem) Itm).getBean()))
            {
              return true;
            }
          
          }
        }
      
      }
      finally
      {
        // The list is destroyed even when a match returns early.
        List.Destroy();
      }
    }
  
    // The walk ends false once getNext_Compnt wraps back to ShrBean, and ends true as soon as one
    // component in the chain is used by OwnBean.
    TCompnt InhrBean = ShrBean;
    do
    {
      InhrBean = ShrBean.getNext_Compnt(InhrBean);
      if (InhrBean == ShrBean)
      {
        return false;
      }
    
    } while( ! prepareGenerationOrder_usesSharedResourceBean(InhrBean, OwnBean));
  
    return true;
  }
  /**
   * True means PrevBean must be placed before Bean. The tests are checked in this order and the
   * first decisive one wins: PrevBean using Bean as a shared resource, the reverse, the TS2After
   * lists (option bit 1 only), and finally a link from Bean to PrevBean.
   */
  public boolean prepareGenerationOrder_processBeanPrior(int Options, TCompnt Bean, TCompnt PrevBean)
  {
    if (prepareGenerationOrder_usesSharedResourceBean(Bean, PrevBean))
    {
      return true;
    }
  
    if (prepareGenerationOrder_usesSharedResourceBean(PrevBean, Bean))
    {
      return false;
    }
  
    if ((1 & Options) != 0)
    {
      // Bean listing PrevBean's type in TS2After puts PrevBean first; PrevBean listing Bean's type
      // puts Bean first.
      if (Bean.TS2After.indexOf(PrevBean.getCompType()) >= 0)
      {
        return true;
      }
    
      if (PrevBean.TS2After.indexOf(Bean.getCompType()) >= 0)
      {
        return false;
      }
    
    }
  
    return Bean.containsLinkTo(PrevBean);
  }
  /**
   * Depth-first, post-order placement: every predecessor found is placed before Bean is appended.
   * ReachedBeans stops revisits, so in a cycle whichever bean is reached first ends up later in
   * the list.
   */
  public void prepareGenerationOrder_processBean(TObjectList BeanList, TObjectList InitSeqItems, String BeanGenErrorMsg, int Options, TCompnt Bean, TObjectList ReachedBeans, TObjectList ErrorBeans)
  {
    int Ind = 0;
    TCompnt PrevBean = null;
  
    if (ReachedBeans.indexOf(Bean) >= 0)
    {
      return;
    }
  
    ReachedBeans.add(Bean);
    // With bit 1, candidates come from getNextEnabledCompnt starting from null.
    if ((1 & Options) != 0)
    {
      PrevBean = null;
      while (true)
      {
        PrevBean = getNextEnabledCompnt(PrevBean);
        if (PrevBean == null)break;
      
        if (PrevBean == Bean)
        {
          continue;
        }
      
        if (prepareGenerationOrder_processBeanPrior(Options, Bean, PrevBean))
        {
          prepareGenerationOrder_processBean(BeanList, InitSeqItems, BeanGenErrorMsg.toString(), Options, PrevBean, ReachedBeans, ErrorBeans);
        }
      
      }
    }
    else
    {
      // Without bit 1, predecessors are searched only when no init sequence is given. With a
      // sequence, the order is the sequence itself.
      if (InitSeqItems == null)
      {
        Ind = 0;
        do
        {
          PrevBean = (TCompnt)getFBeanList().get(Ind);
          if (PrevBean == Bean)
          {
            Ind++;
            continue;
          }
        
          if (PrevBean.isEnabled() && prepareGenerationOrder_processBeanPrior(Options, Bean, PrevBean))
          {
            prepareGenerationOrder_processBean(BeanList, InitSeqItems, BeanGenErrorMsg.toString(), Options, PrevBean, ReachedBeans, ErrorBeans);
          }
        
          Ind++;
        } while (Ind < getFBeanList().count());
      }
    
    }
  
    // With neither option bit set, errors propagate: a bean linked to any error bean becomes an
    // error bean, gets the message and is left out of BeanList. For example, if B failed and A
    // links to B, A is rejected too.
    if ((1 & Options) == 0 && (2 & Options) == 0)
    {
      for (Ind = ErrorBeans.count() - 1; Ind >= 0; Ind--)
      {
        if (Bean.containsLinkTo((TCompnt)ErrorBeans.get(Ind)))
        {
          ErrorBeans.add(Bean);
          if (BeanGenErrorMsg.length() != 0)
          {
            Bean.addGenerError(PEtypes.TErrorType.errERROR, new StringBuffer().append(BeanGenErrorMsg).append(" (see errors in the linked component)").toString());
          }
        
          return;
        }
      
      }
    }
  
    // Bit 2 ignores errors entirely. Under bit 1, a bean whose only error is bit 4 (the TS2 bit
    // cleared before each run) is still listed.
    if (Bean.getCompErrorsOnly() != 0 && (2 & Options) == 0)
    {
      if ((1 & Options) != 0 && (Bean.getCompErrorsOnly() & ~ 4) == 0)
      {
        BeanList.add(Bean);
      }
      else
      {
        ErrorBeans.add(Bean);
        if (BeanGenErrorMsg.length() != 0)
        {
          Bean.addGenerError(PEtypes.TErrorType.errERROR, BeanGenErrorMsg.toString());
        }
      
      }
    }
    else
    {
      BeanList.add(Bean);
    }
  }
  /**
   * Clears and refills BeanList in generation order. Under bit 1, enabled components and then the
   * target CPU are start points. Otherwise the start points are the init sequence's nonzero
   * entries, or the whole bean list if there is no sequence. The helper lists are destroyed in
   * finally, including on the early return.
   */
  public void prepareGenerationOrder(TObjectList BeanList, TObjectList InitSeqItems, String BeanGenErrorMsg, int Options)
  {
    int Ind = 0;
    TCompnt Bean = null;
    TInitSeqItem InitItem = null;
  
    BeanList.clear();
    TObjectList ReachedBeans = TObjectList.create();
    TObjectList ErrorBeans = TObjectList.create();
    try
    {
      if ((1 & Options) != 0)
      {
        Bean = null;
      
        while (true)
        {
          Bean = getNextEnabledCompnt(Bean);
          if (Bean == null)break;
        
          prepareGenerationOrder_processBean(BeanList, InitSeqItems, BeanGenErrorMsg.toString(), Options, Bean, ReachedBeans, ErrorBeans);
        }
      
        if (FPE_Sts.TgtCpu != null)
        {
          prepareGenerationOrder_processBean(BeanList, InitSeqItems, BeanGenErrorMsg.toString(), Options, (TCompnt)FPE_Sts.TgtCpu, ReachedBeans, ErrorBeans);
        }
      
        return;
      }
    
      if (InitSeqItems != null && InitSeqItems.count() > 0)
      {
        for (Ind = 0; Ind < InitSeqItems.count(); Ind++)
        {
          InitItem = (TInitSeqItem)InitSeqItems.get(Ind);
          // Entries with CompNumb 0 name no component and are skipped.
          if (InitItem.CompNumb != 0)
          {
            Bean = findBean(InitItem.CompNumb);
            if (Bean.isEnabled())
            {
              prepareGenerationOrder_processBean(BeanList, InitSeqItems, BeanGenErrorMsg.toString(), Options, Bean, ReachedBeans, ErrorBeans);
            }
          
          }
        
        }
      }
      else
      {
        for (Ind = 0; Ind < getFBeanList().count(); Ind++)
        {
          Bean = (TCompnt)getFBeanList().get(Ind);
          if (Bean.isEnabled())
          {
            prepareGenerationOrder_processBean(BeanList, InitSeqItems, BeanGenErrorMsg.toString(), Options, Bean, ReachedBeans, ErrorBeans);
          }
        
        }
      }
    
    }
    finally
    {
      ErrorBeans.Destroy();
      ReachedBeans.Destroy();
    }
  }
  public void invalidateTS2()
  {
    FTs2Invalidated = true;
  }
  /**
   * Runs the pass only after an invalidation and while bean testing is enabled; the forced-error
   * flag is passed as false.
   */
  public void updateTS2()
  {
    if (FTs2Invalidated && ! BeanTestDisabled)
      runTS2(false);
  }
  /**
   * Removes previous TS2 messages from properties, methods and events. Error bit 4 is cleared,
   * with a text refresh, only when it is set.
   */
  public void runTS2_clearTs2MessgsInComponent(TCompnt Bean)
  {
    if (Bean.PropList != null)
      Bean.PropList.clearTs2Messages();
  
    if (Bean.MthdList != null)
      Bean.MthdList.clearTs2Messages();
  
    if (Bean.EvntList != null)
      Bean.EvntList.clearTs2Messages();
  
    if ((4 & Bean.getCompErrorsOnly()) != 0)
    {
      Bean.CompErrors &= ~ 4;
      Bean.changedErrorText();
    }
  
  
  }
  /**
   * Returns false and does nothing if no compiler or target CPU is set, a check is disabled, a
   * test is already running, or the project is loading. Otherwise it clears old TS2 output, orders
   * the components, runs ctTS2 on each and then runs the finishing script, returning true.
   */
  public boolean runTS2(boolean ErrorIfCheckTmngFlag)
  {
    int Ind = 0;
    TCompnt Bean = null;
    StringBuffer RelDirDrv = new StringBuffer();
    StringBuffer WasDrvExt = new StringBuffer();
  
    if (FPE_Sts.DestCompilerDesc == null || FPE_Sts.Ts2AndRgiDisabled || FPE_Sts.GlobalScriptCheckingDisabled || FPE_Sts.CompTesting != PEtypes.TCompTesting.ctNONE || FPE_Sts.TgtCpu == null || ProjectLoading || UpdateGlobalDefinesDisabled)
    {
      return false;
    }
  
    TObjectList BeanList = TObjectList.create();
    try
    {
      if (FTestBeansWithTstErrorBeforeTs2 && (2 & ((TCpu)FPE_Sts.TgtCpu).getCompErrorsOnly()) != 0)
      {
        ((TCpu)FPE_Sts.TgtCpu).clearTstErrors();
        ((TCpu)FPE_Sts.TgtCpu).do_test(PEtypes.TCompTesting.ctTST);
      }
    
      runTS2_clearTs2MessgsInComponent((TCpu)FPE_Sts.TgtCpu);
      Bean = getBean(0);
      if (Bean != null)
      {
        do
        {
          if (Bean.isEnabled())
          {
            Bean.updateTS2Dependency();
            if (FTestBeansWithTstErrorBeforeTs2 && (2 & Bean.getCompErrorsOnly()) != 0)
            {
              Bean.clearTstErrors();
              Bean.do_test(PEtypes.TCompTesting.ctTST);
            }
          
            runTS2_clearTs2MessgsInComponent(Bean);
            // Errors of owner kind 8192 for this component are cleared, and the adapter's result
            // becomes its state image.
            Bean.setStateImage(((TErrorAdapter)FPE_Sts.ErrAdapter).clearErrorsForOwner(8192, Bean.getCompName(), Bean));
          }
        
          Bean = getNextCompnt(Bean);
        } while (Bean != null);
      }
    
      ((TErrorAdapter)FPE_Sts.ErrAdapter).clearErrorsForOwner(8192, "", null);
      // Option 1 includes every enabled component and the target CPU, applies TS2After, and keeps
      // beans whose only error is bit 4.
      prepareGenerationOrder(BeanList, null, "", 1);
      updateGlobalDefines(true);
      for (Ind = 0; Ind < BeanList.count(); Ind++)
      {
        Bean = (TCompnt)BeanList.get(Ind);
        // A component that still requests timing recalculation is reported only when the caller
        // asks for it, and it is still tested afterwards. The log channel depends on whether its
        // file is encoded.
        if (ErrorIfCheckTmngFlag && Bean.getCheckTimingFlag())
        {
          if (Bean.isBeanFileEncoded())
          {
            Utils_Console.logConsole_Internal(new StringBuffer("ERROR: Component continually invalidates timing calculation: ").append(Bean.getNodeNameWithType()).append(" so it is not possible to finalize any Result; may be caused by changing of peripheral allocation or timing requirements in each CHG execution").toString());
          }
          else
          {
            Utils_Console.logConsole_CDE(new StringBuffer("ERROR: Component continually invalidates timing calculation: ").append(Bean.getNodeNameWithType()).append(" so it is not possible to finalize any Result; may be caused by changing of peripheral allocation or timing requirements in each CHG execution").toString());
          }
        
        }
      
        Bean.do_test(PEtypes.TCompTesting.ctTS2);
      }
    
    }
    finally
    {
      BeanList.Destroy();
    }
  
    TMacroProcessor MP = (TMacroProcessor)FPE_Sts.MP;
    TMacroProcParam MPP = null;
    WasDrvExt.setLength(0); WasDrvExt.append(MP.DriverExtension);
    TStringList DummyFile = new TStringList();
    // While the script runs, CompTesting is ctTS2, so the guard refuses nested runs; finally
    // resets it to ctNONE.
    FPE_Sts.CompTesting = PEtypes.TCompTesting.ctTS2;
    try
    {
      MP.DriverExtension.setLength(0); MP.DriverExtension.append("ts2");
      // The script runs only if this driver file exists, and its output goes to a throwaway list.
      RelDirDrv.setLength(0); RelDirDrv.append("Drivers\\"); RelDirDrv.append("main_ZZ_finish.src");
      if (Idea2Text.sysfile_Exists(FPE_Sts, RelDirDrv.toString()))
      {
        MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estTS2);
        MPP.RelSysFileName.setLength(0); MPP.RelSysFileName.append(RelDirDrv);
        MPP.Implment = DummyFile;
        MPP.comp = (TCpu)FPE_Sts.TgtCpu;
        MPP.ErrorOwnerName.setLength(0); MPP.ErrorOwnerName.append("main_ZZ_finish");
        MP.convertSrc(MPP);
      }
    
    }
    finally
    {
      FPE_Sts.CompTesting = PEtypes.TCompTesting.ctNONE;
      if (MPP != null) MPP.Destroy();
      DummyFile.Destroy();
      MP.DriverExtension.setLength(0); MP.DriverExtension.append(WasDrvExt);
      // Program and local defines from the script are discarded, along with restoring the saved
      // driver extension.
      MP.resetPrgDefines();
      MP.clearLocalDefines();
    }
  
  
    // Only reached after a full run, so a refused run leaves the invalidation pending.
    FTs2Invalidated = false;
    FTestBeansWithTstErrorBeforeTs2 = true;
    return true;
  }
  /**
   * Returns true when the main CPU's language or compiler changes. McuInit mode first forces the
   * language mapped from the generated file type. Compilers matching the language symbol, CPU
   * family and compiler types are then queried, and a compiler is adopted only when exactly one
   * candidate remains.
   */
  public boolean autoSelLanguageCompiler()
  {
    boolean Result = false;
    TStringList AutoSel_Cmplrs = null;
    StringBuffer LangSymb = new StringBuffer();
    TLanguageDesc NewLangDesc = null;
    int Ind = 0;
    StringBuffer CmplrName = new StringBuffer();
  
    Result = false;
    TCpu Cpu = FMainCpu;
    if (Cpu == null)
    {
      return Result;
    }
  
    if (FPE_Sts.McuInit && (FPE_Sts.DestLanguageDesc == null || ! SysUtils.SameText(Cpu.DestLanguage.toString(), Project.MCUINIT_GEN_FILE_TYPE_2_LANGUAGE[FPE_Sts.McuInitOptions.GenFileType.ordinal()].toString())))
    {
      FPE_Sts.DestLanguageDesc = Config.findLanguageBySymbol(Project.MCUINIT_GEN_FILE_TYPE_2_LANGUAGE[FPE_Sts.McuInitOptions.GenFileType.ordinal()].toString());
      if (FPE_Sts.DestLanguageDesc != null)
      {
        Cpu.DestLanguage.setLength(0); Cpu.DestLanguage.append(FPE_Sts.DestLanguageDesc.Description);
        Result = true;
      }
    
    }
  
    if (FPE_Sts.DestLanguageDesc != null)
    {
      LangSymb.setLength(0); LangSymb.append(FPE_Sts.DestLanguageDesc.DefineSym);
    }
    else
    {
      LangSymb.setLength(0);
    }
  
    while (true)
    {
      AutoSel_Cmplrs = PE_Compiler.getCorrectCompilers(LangSymb.toString(), Cpu.Family.toString(), Cpu.getCompilerTypes());
      if (AutoSel_Cmplrs != null)
      {
        // With no compiler chosen yet and several candidates, a global DefaultCompiler_<family>
        // value can narrow the list to that one entry.
        if (Cpu.DestCompilerDesc == null && AutoSel_Cmplrs.count() > 1)
        {
          Ind = OthrItms.GlobalItemValues.indexOfName(new StringBuffer("DefaultCompiler_").append(Cpu.Family).toString());
          if (Ind >= 0)
          {
            Ind = AutoSel_Cmplrs.indexOf(OthrItms.GlobalItemValues.getValue(Ind));
            if (Ind >= 0)
            {
              // Deleting the head Ind times moves the default to the front, then deleting index 1
              // removes the rest: with [a, b, c] and default c, two head deletes leave [c].
              for (; Ind > 0; Ind--)
              {
                AutoSel_Cmplrs.delete(0);
              }
            
              while (AutoSel_Cmplrs.count() > 1)
              {
                AutoSel_Cmplrs.delete(1);
              }
            
            }
          
          }
        
        }
      
        if (AutoSel_Cmplrs.count() == 1)
        {
          CmplrName.setLength(0); CmplrName.append(AutoSel_Cmplrs.get(0));
          // Result turns true only for a new name, yet the compiler is set again anyway and its
          // descriptor is copied into FPE_Sts.
          if (! new String(Cpu.getDestCompiler()).contentEquals(CmplrName))
          {
            Result = true;
          }
        
          Cpu.setDestCompiler(CmplrName.toString());
          FPE_Sts.DestCompilerDesc = Cpu.DestCompilerDesc;
        }
      
        AutoSel_Cmplrs.Destroy();
      }
    
      // The chosen compiler's language overrides the current one. A failed lookup sets the
      // descriptor to null without setting Result.
      if (Cpu.DestCompilerDesc != null)
      {
        NewLangDesc = Config.findLanguageBySymbol(Cpu.DestCompilerDesc.Language.toString());
        if (FPE_Sts.DestLanguageDesc != NewLangDesc)
        {
          FPE_Sts.DestLanguageDesc = NewLangDesc;
          if (FPE_Sts.DestLanguageDesc != null)
          {
            Cpu.DestLanguage.setLength(0); Cpu.DestLanguage.append(FPE_Sts.DestLanguageDesc.Description);
            Result = true;
          }
        
        }
      
      }
    
      // At most two passes: the second, with no language restriction, happens only if the first
      // had a language symbol and changed nothing.
      if (LangSymb.length() == 0 || Result)break;
    
      // retry once without a language restriction
      LangSymb.setLength(0);
    }
  
    return Result;
  }
}
