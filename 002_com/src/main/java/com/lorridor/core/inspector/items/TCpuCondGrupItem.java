/*
 * Serves as a group item whose content applies only when the target CPU meets its conditions:
 * listed families, subfamilies or processor component types, with the result inverted by
 * FDisableSelectedCpus, plus an optional feature check against special registers of a linked
 * peripheral or of the CPU. isSupported combines these by mode; getVisible and makeDefines use
 * mode 1. loadItem and saveItem persist the lists and flags, loadLinks and saveLinks the
 * peripheral link, and a change to that peripheral refreshes the validity of the group's children.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.TInPEinvisibleGrup_Pred;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.TSavedCpuDescr;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;

import java.util.Collection;

public class TCpuCondGrupItem extends TInPEinvisibleGrup_Pred
{
  /**
   * Matched against the target CPU's family, subfamily internal name and component type internal
   * name respectively.
   */
  public TStringList FCpuFamilies;
  public TStringList FCpuSubFamilies;
  public TStringList FCpuBeans;
  /**
   * Inverts the match. When false, only listed CPUs are supported; when true, every CPU except the
   * listed ones is supported.
   */
  public boolean FDisableSelectedCpus;
  
  /**
   * Its selected peripheral names the function whose special registers decide the feature
   * condition; when FPrphCPU is set, "CPU" is used instead.
   */
  public TPrphItem FPrph;
  public boolean FPrphCPU;
  /**
   * Feature names without the "PE_SPEC_FEATURE_" prefix. It stays null unless the definition
   * contains PrphFeatures, and the feature condition is skipped while it is null.
   */
  public TStringList FPrphFeatures;
  
  public void _init()
  {
    if(_init_called) return;
    super._init();
  };

  ////// constructors and _init, _copy, _clone
  public TCpuCondGrupItem() { super(); _init(); } 
  public void _copy(TCpuCondGrupItem _origin)
  {
    super._copy(_origin);

    // _copy shares these lists by reference, while assign copies their contents into this item's
    // own lists and leaves the peripheral fields alone.
    FCpuFamilies = _origin.FCpuFamilies;
    FCpuSubFamilies = _origin.FCpuSubFamilies;
    FCpuBeans = _origin.FCpuBeans;
    FDisableSelectedCpus = _origin.FDisableSelectedCpus;
    FPrph = _origin.FPrph;
    FPrphCPU = _origin.FPrphCPU;
    FPrphFeatures = _origin.FPrphFeatures;

  };
  
  public Object _clone()
  {
    TCpuCondGrupItem _dest = new TCpuCondGrupItem();
    _dest._copy(this);
    return(_dest);
  }
  ///////////////////////////////////
    
  public TCpuCondGrupItem(TInspList List)
  {
    super(List);
    _init();
  };
  
  public void init() 
  {
    super.init();
    // The lists are sorted and use the dupError duplicates policy, so indexOf lookups work on
    // ordered data.
    FCpuFamilies = new TStringList(0);
    FCpuFamilies.setSorted(true);
    FCpuFamilies.duplicates = Classes.TDuplicates.dupError;
    FCpuSubFamilies = new TStringList(0);
    FCpuSubFamilies.setSorted(true);
    FCpuSubFamilies.duplicates = Classes.TDuplicates.dupError;
    FCpuBeans = new TStringList(0);
    FCpuBeans.setSorted(true);
    FCpuBeans.duplicates = Classes.TDuplicates.dupError;
  };
  
  public void Destroy()
  {
    SysUtils.DestroyNotNil(FCpuFamilies);
    FCpuFamilies = null;
    
    SysUtils.DestroyNotNil(FCpuSubFamilies);
    FCpuSubFamilies = null;
    
    SysUtils.DestroyNotNil(FCpuBeans);
    FCpuBeans = null;
    
    SysUtils.DestroyNotNil(FPrphFeatures);
    FPrphFeatures = null;

    super.Destroy();
  }
  
  public void assign(TPersistent Source)
  {
    super.assign(Source);
    if( Source instanceof TCpuCondGrupItem )
    {
      FCpuFamilies.assign(((TCpuCondGrupItem)Source).FCpuFamilies);
      FCpuSubFamilies.assign(((TCpuCondGrupItem)Source).FCpuSubFamilies);
      FCpuBeans.assign(((TCpuCondGrupItem)Source).FCpuBeans);
      FDisableSelectedCpus = ((TCpuCondGrupItem)Source).FDisableSelectedCpus;
    }
  };
  
  /**
   * With FDisableSelectedCpus false and families ["A"], a target of family "A" yields true and one
   * of family "B" yields false; with the flag true the results flip. When there is no target CPU,
   * the flag itself is the result.
   */
  private boolean isSupportedForSelectedProcessor()
  {
    TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);

    if( targetCpu == null ) 
    {  //no target cpu selected
      return( FDisableSelectedCpus );
    }
      
    if( (FCpuFamilies.indexOf(targetCpu.Family.toString()   ) >= 0)
     || (FCpuSubFamilies.indexOf(targetCpu.getSubFamilyInternalName()  ) >= 0)
     || (FCpuBeans.indexOf(targetCpu.getCompTypeInternalName()) >= 0)
    )
    {
      return( !FDisableSelectedCpus );
    }

    return( FDisableSelectedCpus );
  }
  
  public boolean isSupported(int mode)
  {
    TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
    if( targetCpu == null )
    {
      return( FDisableSelectedCpus );
    }
    
    if( isSupportedForSelectedProcessor() )
    {
      return(true);
    }
    
    // In mode 1 a failed CPU match falls back to FChildsEnabled, and the feature condition is not
    // evaluated.
    if( mode == 1 )
      return( FChildsEnabled );
      
    if( FPrphFeatures != null && ( FPrphCPU || FPrph != null )) 
    {//condition II: variants & features which are peripheral-dependent
      //a) get list of enabled features and variants
      String specRegPrefix = "";
      TStringList spcRegs;
      // In mode 2 with a non-CPU peripheral, features come from the target CPU's description,
      // which stores names without a prefix. A missing description yields an empty list and
      // therefore false.
      if( !FPrphCPU && mode == 2 )
      {
        // get list of supported features of the target CPU
        TSavedCpuDescr descr = Config.getProcessorComponentDescription(targetCpu.getCompType());
        if( descr != null ) 
        {
          spcRegs = descr.FeatureSpecRegs;
          assert( spcRegs.getSorted() );
        }
        else
        {
          spcRegs = new TStringList();
        }
      }
      else
      {
        String prphName;
        if( FPrphCPU )
          prphName = "CPU";
        else
          prphName = FPrph.getSelPeripheral();
        // Special registers carry the prefix, so feature "X" is matched as "PE_SPEC_FEATURE_X".
        spcRegs = targetCpu.getSpecialRegistersByFunction(prphName, 2);
        specRegPrefix = "PE_SPEC_FEATURE_";
      }

      for( int i = FPrphFeatures.count(); --i >= 0; )
      {//check if any of the listed features is enabled
        // An already prefixed entry is only warned about; it is still checked and will not match
        // in the prefixed branch.
        if( FPrphFeatures.get(i).startsWith("PE_SPEC_") )
          Utils_Console.logConsole_CDE("Feature in conditional item "+getItemReferenceStr()+" begins with PE_..., but it is expected value without \"PE_SPEC_FEATURE_\" prefix");
        if( spcRegs.contains(specRegPrefix + FPrphFeatures.get(i)) )
          return true;
      }
      return false;//none of the specified features is enabled

    }//end of Condition II
    
    return false;//no condition evaluate to true
  };

  /**
   * Returns true only when no listed family, subfamily or component type is known to the
   * configuration. With all three lists empty, no loop runs and the result is true.
   */
  public boolean selectedCpusNotSupportedInPE()
  {
    boolean Result = false;
    int Ind = 0;
    
    if( FCpuFamilies!=null )
    {
      for( Ind=FCpuFamilies.count(); --Ind>=0; )
        if( Config.isProcessorFamilySupported(FCpuFamilies.get(Ind)) )
          return(Result);
    }

    if( FCpuSubFamilies!=null )
    {
      // Subfamilies have no direct lookup, so each one is compared against every processor
      // description.
      Collection<TSavedCpuDescr> processorDescriptions = Config.getProcessorComponentDescriptions();
      for( Ind=FCpuSubFamilies.count(); --Ind>=0; )
      {
        boolean supported = false;
        for( TSavedCpuDescr cpuDescr : processorDescriptions )
        {
          if( cpuDescr.SubFamilyInternalName.toString().equals(FCpuSubFamilies.get(Ind)) )
          {
            supported = true;
            break;
          }
        }
        
        if( supported )
          return(Result);
      }
    }

    if( FCpuBeans!=null )
    {
      for( Ind=FCpuBeans.count(); --Ind>=0; )
        if( Config.existProcessorComponent(FCpuBeans.get(Ind)) )
          return(Result);
    }
    
    Result = true;

    return(Result);
  }

  public boolean getVisible()
  {
    // In CDE mode visibility follows the inherited rule. Otherwise it follows mode 1 support, and
    // any exception hides the item after its stack trace is printed for debugging.
    if( getPE_Sts().CDE )
      return( super.getVisible() );
    else
      try
      {
        boolean Result = isSupported(1);
        return( Result );
      }
      catch( Exception _e )
      {
        PEDebug.printStackTraceForDebug(_e);
        return(false);
      }
  }

  public void makeDefines(TMP_Bindings mpBinding)
  {
    if( isSupported(1) )
    {
      super.makeDefines(mpBinding);
      // An unsupported group contributes no defines. A supported one also defines its own symbol
      // with an empty value when version-specific symbols are enabled and the symbol is non-empty.
      if( FList.PE_Sts.Insp_DefineVersionSpecificSymbols && getSymbol().length()!=0 )
        mpBinding.addDefine(getSymbol(), "");
    }
  }

  public String getInternHintForUI(boolean htmlFormat, int options)
  {
    StringBuffer Result = new StringBuffer( super.getInternHintForUI(htmlFormat, options) );
    
    if(htmlFormat) Utils_XML_Cnv.fixPipeForHtml(Result);
    
    return Result.toString();
  }

  public void itemChanged(TInspItem Item)
  {
    super.itemChanged(Item);
    // A null item stands for a general change and, like a change of the linked peripheral, can
    // alter which features are enabled.
    if( Item==null || Item==FPrph )    //possible change of feature/variant selection capabilities ... update validity of children of this group
    {
      updateChildrenValidity(false);
    }
  }

  public void loadItem(TAbstractStorage Strg)
  {
    int     Ind=0;
    String TmpStr="";

    super.loadItem(Strg);
    FDisableSelectedCpus = Strg.loadBoolean("DisableSelectedCpus",false);
    Strg.loadText("Families", FCpuFamilies);
    Strg.loadText("SubFamilies", FCpuSubFamilies);
    Strg.loadText("Variants", FCpuBeans);
    // The current value is the default because saveItem writes PrphCPU only when it is true.
    FPrphCPU = Strg.loadBoolean("PrphCPU",FPrphCPU);
    if( Strg.isCorrectName("PrphFeatures") )
    {
      if( FPrphFeatures!=null )
        FPrphFeatures.clear();
      else
        FPrphFeatures = new TStringList();
      Strg.loadText("PrphFeatures",FPrphFeatures);
      // The loop runs backwards, so deleting an empty entry does not shift entries still to be
      // visited.
      for( Ind=FPrphFeatures.count(); Ind>0; )
      {
        Ind--;
        TmpStr = FPrphFeatures.get(Ind);
        if( TmpStr.length()==0 )
          FPrphFeatures.delete(Ind);
        else
          FPrphFeatures.put(Ind,TmpStr);
      }
    }
    // Child items are read after this item's own fields, matching the order that saveItem writes.
    FChilds.loadList(Strg, true);
  };

  public void saveItem(TAbstractStorage strg, int options)
  {
    int     Ind=0;
    String TmpStr="";

    super.saveItem(strg, options);
    strg.saveBoolean("DisableSelectedCpus",FDisableSelectedCpus);
    strg.saveText("Families",FCpuFamilies);
    strg.saveText("SubFamilies",FCpuSubFamilies);
    strg.saveText("Variants",FCpuBeans);
    if( FPrphCPU )
      strg.saveBoolean("PrphCPU",FPrphCPU);
    if( FPrphFeatures!=null )
    {
      Ind = FPrphFeatures.count();
      while( Ind>0 )
      {
        Ind--;
        // Entries are trimmed and empty ones removed in the live list before saving; the key is
        // written only if something remains.
        TmpStr = SysUtils.Trim(FPrphFeatures.get(Ind));
        if( TmpStr.length()==0 )
          FPrphFeatures.delete(Ind);
        else
          FPrphFeatures.put(Ind,TmpStr);
      }
      if( FPrphFeatures.count()>0 )
        strg.saveText("PrphFeatures",FPrphFeatures);
    }
    FChilds.saveList(strg, options);
  };

  public void loadLinks(TAbstractStorage Strg)
  {
    super.loadLinks(Strg);
    // The stored link is cast to TPrphItem, so the "PrphLink" entry must refer to a peripheral
    // item.
    FPrph = (TPrphItem)loadLink(Strg,"PrphLink",FPrph);
  };

  public void saveLinks(TAbstractStorage Strg)
  {
    super.saveLinks(Strg);
    saveLink(Strg,"PrphLink",FPrph);
  };

  /**
   * The same reason text is returned whatever child or flag is passed.
   */
  public String getReasonWhyGroupContentDisabled(TInspItem childItem, boolean onlyUnsupportedReasons) { return(", it is not supported for selected processor"); }
};
