package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TInhrLinkItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;

/**
 * Project model that keeps the enabled state of components, the queue of resources whose family
 * owners need their change scripts re-run, and the queue of deferred %set commands, and re-runs
 * timing and consistency checks after changes.
 */
public class TProject extends IPEProject
{

  /**
   * Resource names queued by addResForCheckingOwners and drained by checkFamilyOwners.
   */
  private     TStringList fFamilyOwnersToRunChg;
  private     boolean fInsideCheckFamilyOwners;
  private     List<TInhrLinkItem> fInhrLinkItems;
  private     List<TChgDependency> fChgDependencies;
  public      boolean FSharedChanging;
  public      TPE_Sts FPE_Sts;
  protected   TCpu FMainCpu;
  public      TStringList OneBeanInstances;
  /**
   * Deferred %set commands stored as "CompNum,Symbol=NewValue". For example, component 3 with
   * symbol Clk and value 10 is stored as "3,Clk=10".
   */
  private     TStringList fRegisteredSetItemValue;
  private     boolean processingRegisteredSetItemValue = false;
  protected   boolean fProjectCheckNeeded = false;

  /**
   * Does nothing for a null component or one already in the requested state. While the processor
   * is running, the project check is only flagged through fProjectCheckNeeded and not run.
   */
  public void setBeanEnaDis(TCompnt component, boolean setEnabled)
  {
    int Ind;
    boolean WasError;
    TCpu TmpCPU;
    
    if((component == null) || (component.getCompEnabled() == setEnabled))
      return;

    Ind = 0;
    WasError = (component.getCompErrorsOnly() != 0);
    TmpCPU = getTargetProcessor();
    
    // The enable change is wrapped in a resource-changing transaction. The finally block closes
    // the transaction even if setCompEnabled throws.
    if(TmpCPU != null)
      TmpCPU.startResChangingTransaction();
    
    try
    {
      component.setCompEnabled(setEnabled);
    } finally
    {
      if(TmpCPU != null)
        TmpCPU.finalizeResChangingTransaction();
    }
    
    runTS2_clearTs2MessgsInComponent(component);
    
    if (component.OneInstance.length() != 0)
    {
      if(!setEnabled)
      {
        // Removes every entry of this component, not just the first one.
        while(true)
        {
          Ind = OneBeanInstances.indexOfObject(component);
          if (Ind < 0)
            break;
          OneBeanInstances.delete(Ind);
        }
      }else
        processOneBeanInstance(component);
    }

    if(component.NodeInfo.Predecessor)
      inhrBeanChanged(Beans.getBeanFromItem(component.NodeInfo.InheritsFrom));
    
    component.setDirtyTimingFlag(true);
    FPE_Sts.ErrAdapter.clearErrorsForDevice("Timing settings", "", false, false, null);

    prjChanged("Enable/Disable component");
    setCpuLookup(false);
    compNameChanged(component, component.getCompName(), component.getCompName());
    
    if(FPE_Sts.MP.isRunning())
    {
      fProjectCheckNeeded = true;
    }else
    {
        
      // Enabling a component the target processor reports as shareable needs a full check instead
      // of the per-component timing pass.
      if(setEnabled && (FPE_Sts.TgtCpu != null) && FPE_Sts.TgtCpu.isShareable(component.getCompName()))
      {
        check();
      }else 
      {
        checkComponentDirtyTimingFlg(false);
        if(!setEnabled)
        {
          // A component that had errors before being disabled may have affected others, so a full
          // check runs. Otherwise rebuilding the timing is enough.
          if(WasError)
            check();
          else
            buildAllTiming();
        }
        if(component.getCompEnabled())
          component.doBeanCheck(false, true, null);
        // Other enabled components with the same OneInstance value are rechecked, because enabling
        // or disabling this one changes their constraints.
        if (component.OneInstance.length() != 0)
        {
          TCompnt TmpBean = null;
          while(true)
          {
            TmpBean = getNextEnabledCompnt(TmpBean);
            if (TmpBean == null)
              break;
            if((TmpBean != component) && component.OneInstance.equals(TmpBean.OneInstance))
              TmpBean.doBeanCheck(false, false, null);
          }
        }
        invalidateTS2();
      }
      // re-run change scripts of components that depend on this one
      if(!fChgDependencies.isEmpty())
      {
        // Components are collected first and their scripts run afterwards, so fChgDependencies is
        // not iterated while those scripts run.
        Collection<TCompnt> compntsToRunChgs = new ArrayList<>();
        for(TChgDependency chgDependency : fChgDependencies)
        {
          if(chgDependency.dependsOnBean(component))
            compntsToRunChgs.add(chgDependency.BeanChg);
        }  
        for(TCompnt compnt : compntsToRunChgs)
          compnt.runChgScript_Ex(null, "");
      }
    }      
    // Dependencies are dropped only after the dependent scripts above have run against the
    // disabled state.
    if(!setEnabled)
      clearChgDependenciesForBean(component, true);
  }
  
  private void getBeansForInterface_processBean(TCompnt component, String locTemplRelDir, TStringList renamedTemplatesBeans, TStringList componentList)
  {
    if(!component.getCompEnabled())
      return;

    // With locTemplRelDir "Sub\" and template "Sub\Tmpl", Copy from 1-based position 5 leaves
    // "Tmpl". The directory is expected to end with its separator.
    if((locTemplRelDir.length() != 0) && Utils_Text.beginsWith_CaseInsens(component.getTemplate(), locTemplRelDir))
    {
      if (renamedTemplatesBeans.indexOf(SYSTEM.Copy(component.getTemplate(), (locTemplRelDir.length() + 1), component.getTemplate().length())) >= 0)
        componentList.addObject(component.getCompName(), component);
    }else if((locTemplRelDir.length() != 0) && Idea2Text.sysfile_Exists(FPE_Sts, "Beans\\" + locTemplRelDir + component.getTemplate() + "." + "dev") || 
              (renamedTemplatesBeans.indexOf(component.getTemplate()) < 0))
    {
      int templInd = renamedTemplatesBeans.indexOf(component.getCompType());
      if(templInd < 0)
        templInd = renamedTemplatesBeans.indexOf(component.getCompType_4DisplayOnly());        
      if((templInd >= 0) && !Idea2Text.sysfile_Exists(FPE_Sts, "Beans\\" + locTemplRelDir + renamedTemplatesBeans.get(templInd) + "." + "dev") && !Config.existComponentTemplate(component.getCompType()))
        componentList.addObject(component.getCompName(), component);
    }else
      componentList.addObject(component.getCompName(), component);
  }

  /**
   * Returns a new list of enabled components that the caller must destroy. Components are scanned
   * from the last to the first, and ExceptBean is skipped.
   */
  public TStringList getBeansForInterface(String locTemplRelDir, TStringList registeredTemplatesAndComponent, TCompnt ExceptBean)
  {
    TStringList Result;
    TStringList RenamedTemplatesBeans;
    StringBuffer BeanType;
    int Ind;
    Result = null;
    RenamedTemplatesBeans = new TStringList();
    BeanType = new StringBuffer();
    try
    {
      
      Ind = registeredTemplatesAndComponent.count();
      while(Ind > 0)
      {
        Ind--;
        BeanType.setLength(0);
        BeanType.append(registeredTemplatesAndComponent.get(Ind));
        // Template renaming is applied before CPU-or-bean renaming, and the same order is used in
        // checkBeanForInterface.
        Config.autoRenameBean(Types.TAutoRenameCompType.arbTEMPLATE, BeanType);
        Config.autoRenameBean(Types.TAutoRenameCompType.arbCPU_OR_BEAN, BeanType);
        RenamedTemplatesBeans.add(BeanType.toString());
      }
      Result = new TStringList();
      Ind = getFBeanList().count();
      while(Ind > 0)
      {
        Ind--;
        TCompnt bean = (TCompnt)getFBeanList().get(Ind);
        if(bean != ExceptBean)
          getBeansForInterface_processBean(bean, locTemplRelDir, registeredTemplatesAndComponent, Result);
      }
      return Result;
      
    }finally
    {
      RenamedTemplatesBeans.Destroy();
    }
  }
  
  /**
   * Returns true when an enabled component named BeanName, compared case-insensitively and other
   * than ExceptBean, matches a registered template. Its template is tried first, then its type,
   * then the auto-renamed template names.
   */
  public boolean checkBeanForInterface(String BeanName, String LocTemplRelDir, TStringList RegisteredTemplates, TCompnt ExceptBean)
  {
    boolean Result = false;
    int BInd = 0;
    int TInd = 0;
    TCompnt Bean = null;
    StringBuffer BeanType = new StringBuffer();
    Result = false;
    TStringList Renamed = null;
    try
    {
      BInd = getFBeanList().count();
      while(BInd > 0)
      {
        BInd--;
        Bean = (TCompnt)getFBeanList().get(BInd);
        if((Bean != ExceptBean) && Bean.getCompEnabled() && Bean.getCompName().equalsIgnoreCase(BeanName))
        {
          if(Bean.getTemplate().length() != 0)
          {
            if((LocTemplRelDir.length() != 0) && Utils_Text.beginsWith_CaseInsens(Bean.getTemplate(), LocTemplRelDir)
                && (RegisteredTemplates.indexOf(SYSTEM.Copy(Bean.getTemplate(), (LocTemplRelDir.length() + 1), Bean.getTemplate().length())) >= 0))
              return true;
            if(RegisteredTemplates.indexOf(Bean.getTemplate()) >= 0)
              return true;
          }
          if((RegisteredTemplates.indexOf(Bean.getCompType()) >= 0) || (RegisteredTemplates.indexOf(Bean.getCompType_4DisplayOnly()) >= 0))
            return true;

          // list of registered templates whose names differ after auto-renaming, built once
          if(Renamed == null)
          {
            Renamed = new TStringList();
            TInd = RegisteredTemplates.count();
            while(TInd > 0)
            {
              TInd--;
              BeanType.setLength(0);
              BeanType.append(RegisteredTemplates.get(TInd));
              Config.autoRenameBean(Types.TAutoRenameCompType.arbTEMPLATE, BeanType);
              Config.autoRenameBean(Types.TAutoRenameCompType.arbCPU_OR_BEAN, BeanType);
              if(!BeanType.toString().contentEquals(RegisteredTemplates.get(TInd)))
                Renamed.add(BeanType.toString());
            }
          }
          if(Renamed.count() > 0)
          {
            if((Bean.getTemplate().length() != 0) && (Renamed.indexOf(Bean.getTemplate()) >= 0))
              return true;
            if((Renamed.indexOf(Bean.getCompType()) >= 0) || (Renamed.indexOf(Bean.getCompType_4DisplayOnly()) >= 0))
              return true;
          }
          
        }
      }
      return Result;
    }finally
    {  
      if(Renamed != null)
        Renamed.Destroy();
    }
  }
  
  /**
   * Ignores duplicates, so one unregister call removes the item completely.
   */
  public void registerInhrLinkItem(TInhrLinkItem InhrLinkItem)
  {
    if(!fInhrLinkItems.contains(InhrLinkItem))
      fInhrLinkItems.add(InhrLinkItem);
  }

  public void unregisterInhrLinkItem(TInhrLinkItem InhrLinkItem)
  {
    fInhrLinkItems.remove(InhrLinkItem);
  }

  public void checkInhrLinkItems()
  {
    for(TInhrLinkItem itm : fInhrLinkItems)
      itm.checkIt_Ex();
  }  
  
  /**
   * Only the first value registered for a component and symbol is kept, and later ones are
   * ignored. While the queue is being processed this always returns false, and a new key is also
   * logged as an error.
   */
  public boolean register_setItemValue(int CompNum, String Symbol, String NewValue)
  {
    String name;
    
    // entries are stored as "CompNum,Symbol=NewValue"
    name = new StringBuilder().append(CompNum).append(",").append(Symbol).toString();
    if(fRegisteredSetItemValue.indexOfName(name) < 0 )
    {
      if(processingRegisteredSetItemValue)
      {
        Utils_Console.logConsoleError_Internal("Failed to register %set command");
        return false;
      }
    	fRegisteredSetItemValue.add(new StringBuilder()
    	    .append(name).append("=").append(NewValue).toString());  
      return true;        
    }
    if(processingRegisteredSetItemValue)
      return false;
    return true;
  }
  
  /**
   * Re-entrant calls return immediately. Each command is removed even when applying it throws, so
   * a failing entry cannot stop the loop.
   */
  public void processRegistered_setItemValues()
  {
    String Nam;
    int PP;
    int Numb;
    TCompnt compnt;
    TInspItem Itm;
    
    if(processingRegisteredSetItemValue)
      return;
    try
    {
      processingRegisteredSetItemValue = true;
      while(fRegisteredSetItemValue.count() > 0)
      {
        try
        {
          Nam = fRegisteredSetItemValue.getName(0);
          // PP is the 1-based position just past the comma. For "3,Clk", indexOf gives 1 and PP is
          // 2, so Copy(Nam, 1, 1) yields "3" and substring(2) yields "Clk".
          PP = (1 + Nam.indexOf(",")) ;
          DelphiSystem.Assert(PP > 0, "TProject.processRegistered_setItemValues: PP > 0");
          // A non-numeric component part falls back to Integer.MAX_VALUE.
          Numb = SysUtils.StrToIntDef(SYSTEM.Copy(Nam.toString(), 1, PP - 1), Integer.MAX_VALUE);
          compnt = (TCompnt)findNumbId(Cnfgrtns.TNodeType.ntBEAN, Numb);
          if(compnt != null)
          {
            Itm = compnt.findBySymbol(Nam.substring(PP));
            if(Itm != null)
              Itm.setText(fRegisteredSetItemValue.getValue(0));
            else
              Utils_Console.logConsoleError_Internal("Registered %set command failed, property not found");
          }else
            Utils_Console.logConsoleError_Internal("Registered %set command failed, component not found");
          
        }
        catch(Exception ex)
        {
          PEDebug.printStackTraceForDebug(ex);
        }
        fRegisteredSetItemValue.delete(0);
      }
    }
    finally
    {
      processingRegisteredSetItemValue = false;
    }
  }

  /**
   * Skipped while either an application or a component timing check is in progress, which keeps
   * doBeanCheck from re-entering this pass.
   */
  public void checkComponentDirtyTimingFlg(boolean EvenIfDisabled)
  {
    if(FPE_Sts.InsideAppTmgCheck || FPE_Sts.InsideBeanTmgCheck)
      return;
    
    FPE_Sts.InsideAppTmgCheck = true;
    try
    {
      for(Object compObject : getFBeanList())
      {
        TCompnt comp = (TCompnt)compObject;
        if(comp.getDirtyTimingFlag() && (comp.getCompEnabled() || EvenIfDisabled))
          comp.doBeanCheck(false, false, null);
      }
    }finally
    {
      FPE_Sts.InsideAppTmgCheck = false;
    }
  }
  
  public void clearTimingErrors()
  {
    int Ind;
    
    Ind = getFBeanList().count();
    while(Ind > 0)
    {
      Ind--;
      if(((TCompnt)getFBeanList().get(Ind)).isEnabled())
        ((TCompnt)getFBeanList().get(Ind)).clearTimingErrors();
    }
    FPE_Sts.ErrAdapter.clearErrorsForDevice("Timing settings", "", false, false, null);
  }
  
  protected void setTiming()
  {
    int Ind;
    
    Ind = getFBeanList().count();
    while(--Ind >= 0)
    {
      if(((TCompnt)getFBeanList().get(Ind)).getCompEnabled())
        ((TCompnt)getFBeanList().get(Ind)).setTiming();
    }
  }  

  
  /**
   * Runs the change scripts of components that own the queued resources. Those scripts may queue
   * more resources, so the loop repeats until the queue is empty.
   */
  public void checkFamilyOwners()
  {
    int FamInd;
    int ItmInd;
    int BeanInd;
    TCompPred Bean;
    TObjectList OwnrItems;
    TObjectList CheckBeanList;
    int NumCycles;
    TStringList Family_Owners;
    FamInd = 0;
    ItmInd = 0;
    BeanInd = 0;
    Bean = null;
    OwnrItems = null;
    CheckBeanList = null;
    
    if(fInsideCheckFamilyOwners)
      return;
      
    if(FPE_Sts.GlobalScriptCheckingDisabled)
      return;
    
    if(FPE_Sts.InsideUnuseAllRes)
      return;
    
    NumCycles = 128;
    Family_Owners = new TStringList();
    fInsideCheckFamilyOwners = true;
    try
    {
      while(true)
      {
        // The queue is copied and cleared before the scripts run, so resources added by the
        // scripts are handled in the next round.
        Family_Owners.assign(fFamilyOwnersToRunChg);
        if (Family_Owners.count() == 0)
          return;
  
        fFamilyOwnersToRunChg.clear();
  
        // The counter reaches 0 on the 128th round, so at most 127 rounds run scripts. Resources
        // still queued at that point are dropped, because the queue was already cleared.
        if((--NumCycles) == 0)
        {
          Utils_Console.logConsole_Internal("ERROR: checkFamilyOwners is cycling");
          return;
        }
        if (FMainCpu != null)
        {
          CheckBeanList = TObjectList.create();
          try
          {
            for(FamInd = Family_Owners.count() - 1; FamInd >= 0; FamInd--)
            {
              OwnrItems = FMainCpu.getOwnerItems(Family_Owners.get(FamInd));
              if (OwnrItems != null)
              {
                try
                {
                  for(ItmInd = OwnrItems.count() - 1; ItmInd >= 0; ItmInd--)
                  {
                    Bean = Beans.getBeanFromItem((TInspItem)OwnrItems.get(ItmInd));
                    // Each component's script runs at most once per round, even if it owns several
                    // of the queued resources.
                    if ((Bean != null) && (Bean instanceof TCompnt) && (CheckBeanList.indexOf(Bean) < 0))
                      CheckBeanList.add(Bean);
                  }
                }finally
                {
                  // The owner list returned by getOwnerItems is destroyed here by the caller.
                  OwnrItems.Destroy();
                }
              }
            }
            for(BeanInd = CheckBeanList.count() - 1; BeanInd >= 0; BeanInd--)
              ((TCompnt)CheckBeanList.get(BeanInd)).runChgScript_Ex(null, "");
          } finally
          {
            CheckBeanList.Destroy();
          }
        }
      }
    }finally
    {
      fInsideCheckFamilyOwners = false;
      if(Family_Owners != null)
        Family_Owners.Destroy();
    }
  }
  
  public void setTmngFlgToFamily(String ResName)
  {
    int Ind;
    TCompnt Bean;
    
    Ind = 0;
    Bean = null;
    if ((FMainCpu == null) || FPE_Sts.PrjSetTmngFlgToFamDisabled)
      return;
    TStringList Family = FMainCpu.getFamily(ResName);
    try
    {
      Ind = getFBeanList().count();
      while(Ind > 0)
      {
        Ind--;
        Bean = (TCompnt)getFBeanList().get(Ind);
        if(Bean.getCompEnabled())
          Bean.setTmngFlagToFamily(Family);
      }
    }
    finally
    {
      // getFamily may return null. A non-null list is owned and destroyed here.
      if(Family != null)
        Family.Destroy();
    }    
  }
  
  public TObjectList findPortUsageByInitGPIO(String PortName)
  {
    int Ind;
    TCompnt Bean;
    TCompPred InComp;
    TInspItem Itm;
    TObjectList Result;
    TStringList Fam;
    
    Ind = 0;
    Bean = null;
    InComp = null;
    Itm = null;
    Fam = new TStringList();
    Result = TObjectList.create(false);
    try
    {
      Fam.add(PortName);
      Ind = getFBeanList().count();
      while(--Ind >= 0)
      {
        Bean = (TCompnt)getFBeanList().get(Ind);
        if(Bean.getCompEnabled() && Bean.InitGPIOComponent)
        {
          SYSTEM_PPOINTER refInComp = new SYSTEM_PPOINTER(InComp);
          Itm = Bean.getFamilyOwner(Fam, false, false, refInComp);
          InComp = (TCompPred)refInComp.getValUnchecked();
          if(Itm != null)
            Result.add(Bean);
        }
      }
      return Result;
    }finally
    {
      Fam.Destroy();
    }  
  }
  
  /**
   * Marks a component timing check as in progress while the active CPU is reselected, so
   * checkComponentDirtyTimingFlg is skipped meanwhile. The previous flag value is restored rather
   * than cleared, so an enclosing check keeps its state.
   */
  public void sharedDevsChanged()
  {
    boolean WasInsideTmgCheck;
    
    if(FSharedChanging)
      return;
    WasInsideTmgCheck = FPE_Sts.InsideBeanTmgCheck;
    FPE_Sts.InsideBeanTmgCheck = true;
    FSharedChanging = true;
    try
    {
      setActiveCpu(true, false);
    }finally
    {
      FPE_Sts.InsideBeanTmgCheck = WasInsideTmgCheck;
      FSharedChanging = false;
    }
  }
  
  /**
   * Returns the first enabled component, scanning from the last, that owns an allocated resource
   * of Family, and sets Itm.val to the owning item. If no component matches, the main CPU's owner
   * is returned and Itm.val stays null.
   */
  public TCompPred findFamilyOwnerAndItem(TStringList Family, SYSTEM_PPOINTER Itm)
  {
    TCompnt Bean;
    int Ind;
    TCompPred InComp;
    TCompPred Result;
    
    Bean = null;
    InComp = null;
    Itm.val = null;
    for(Ind = getFBeanList().count(); Ind > 0; )
    {
      Ind--;
      Bean = (TCompnt)getFBeanList().get(Ind);
      if(Bean.getCompEnabled())
      {
        SYSTEM_PPOINTER refInComp = new SYSTEM_PPOINTER(InComp);
        Itm.val = Bean.getFamilyOwner(Family, true, false, refInComp);
        InComp = (TCompPred)refInComp.getValUnchecked();
        if((TInspItem)Itm.val != null)
          return InComp;
      }
    }
    Result = null;
    if(FMainCpu != null)
    {
      InComp = null;
      SYSTEM_PPOINTER refCpuInComp = new SYSTEM_PPOINTER(InComp);
      FMainCpu.getFamilyOwner(Family, true, false, refCpuInComp);
      InComp = (TCompPred)refCpuInComp.val;
      Result = InComp;
    }
    return Result;
  }
  
  public TCompPred findFamilyOwner(TStringList Family)
  {
    TCompPred Result;
    TInspItem Itm;
    
    Result = null;
    Itm = null;
    Result = findFamilyOwnerAndItem(Family, new SYSTEM_PPOINTER(Itm));
    return Result;
  }
  
  public void addResForCheckingOwners(String ResName)
  {
    fFamilyOwnersToRunChg.add(ResName);
  }
  
  public TCompPred findResOwner(String ResName)
  {
    TCompPred Result;
    TStringList Family;
    
    Result = null;
    Family = new TStringList();
    try
    {
      Family.add(ResName);
      Result = findFamilyOwner(Family);
    }finally
    {
      Family.Destroy();
    }
    return Result;
  }

  /**
   * Returns a new sorted list keyed by owner name that ignores duplicates, so each owner appears
   * once. The CPU is added only when it reports an owner with a non-empty name.
   */
  public TStringList findFamilyOwners(TStringList Family, boolean RequiredAllocated)
  {
    TStringList Result;
    TCompnt Bean;
    int Ind;
    TCompPred InComp;
    TInspItem Itm;
    
    Result = null;
    Bean = null;
    InComp = null;
    Itm = null;
    Result = new TStringList();
    Result.setSorted(true);
    Result.duplicates = Classes.TDuplicates.dupIgnore;
    for(Ind = getFBeanList().count(); Ind > 0; )
    {
      Ind--;
      Bean = (TCompnt)getFBeanList().get(Ind);
      if(Bean.getCompEnabled())
      {
        SYSTEM_PPOINTER refInComp = new SYSTEM_PPOINTER(InComp);
        Itm = Bean.getFamilyOwner(Family, RequiredAllocated, false, refInComp);
        InComp = (TCompPred)refInComp.getValUnchecked();
        if(Itm != null)
          Result.addObject(InComp.getCompName(), Itm);
      }
    }
    if(FMainCpu != null)
    {
      InComp = null;
      SYSTEM_PPOINTER refCpuInComp = new SYSTEM_PPOINTER(InComp);
      Itm = FMainCpu.getFamilyOwner(Family, RequiredAllocated, false, refCpuInComp);
      InComp = (TCompPred)refCpuInComp.getValUnchecked();
      if ((InComp != null) && (InComp.getCompName().length() != 0))
        Result.addObject(InComp.getCompName(), Itm);
    }
    return Result;
  }
  
  public TStringList findResOwners(String ResName)
  {
    TStringList Result;
    TStringList Family;
    
    Result = null;
    Family = new TStringList();
    try
    {
      Family.add(ResName);
      Result = findFamilyOwners(Family, true);
    }finally
    {
      Family.Destroy();
    }
    return Result;
  }

  /**
   * The owners found are discarded, and only the effects of the getFamilyOwner calls are used.
   */
  public void checkResOwners(String ResName)
  {
    int Ind;
    TCompPred InComp;
    TCompnt Bean;
    
    Ind = 0;
    InComp = null;
    Bean = null;
    TStringList Family = new TStringList();
    try
    {
      Family.add(ResName);
      Ind = getFBeanList().count();
      while(Ind > 0)
      {
        Ind--;
        Bean = (TCompnt)getFBeanList().get(Ind);
        if (Bean.getCompEnabled())
        {
          Bean.getFamilyOwner(Family, true, true, new SYSTEM_PPOINTER(InComp));
        }
      }
      if(FMainCpu != null)
      {
        InComp = null;
        FMainCpu.getFamilyOwner(Family, true, true, new SYSTEM_PPOINTER(InComp));
      }
    }finally
    {
      Family.Destroy();
    }
  }
}
