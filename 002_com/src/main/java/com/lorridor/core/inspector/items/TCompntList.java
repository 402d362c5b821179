/*
 * Serves as an inspector node list whose owner node is a component (getBean casts Node to
 * TCompnt), and resolves item symbols, loads saved state and propagates item changes for that
 * component. Symbol lookup asks the component first, or cdeComponent when there is no component,
 * and otherwise the inherited list search, then falls back to the project-wide global item list.
 * During out-of-order state loading, a symbol that cannot be found is retried under the new name
 * recorded by addItemSymbolRenamed. itemChanged invalidates the component's macro defines, change
 * state and project timestamps, and forwards peripheral item changes from the property list to the
 * method and event lists.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.CompVariants;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ISavedCompDescr;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.service.api.IfindItemBySymbol;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Console;

import java.util.HashMap;
import java.util.Map;

public class TCompntList
  extends TNodeList
{
  /**
   * Consulted by findLink only when there is no component bean; it must implement
   * IfindItemBySymbol, because it is cast to that interface without a check.
   */
  public Object                                  cdeComponent;
  /**
   * Maps an old item symbol to its new symbol; it stays null until the first addItemSymbolRenamed
   * call, and null means nothing was renamed. _copy assigns the reference, so a copy shares the
   * same map.
   */
  protected Map<String,String>                   itemSymbolsRenamed;
  /**
   * Used by getTypeNamePrefix only when there is no component bean; an empty buffer means the
   * inherited prefix is used instead.
   */
  public java.lang.StringBuffer ComponentTypeNamePrefix;
  
  public void _init()
  {
    // The guard keeps a second _init call in the constructor chain from replacing the buffer that
    // _copy and the setter fill.
    if(_init_called) return;
    super._init();
    ComponentTypeNamePrefix = new java.lang.StringBuffer();
  };

  ////// constructors and _init, _copy, _clone
  public TCompntList() { super(); _init(); } 
  public void _copy(TCompntList _origin)
  {
    super._copy(_origin);
    cdeComponent = _origin.cdeComponent;
    itemSymbolsRenamed = _origin.itemSymbolsRenamed;
    
    // The prefix is copied into this list's own buffer, unlike the renamed-symbol map, so later
    // edits to either prefix stay separate.
    ComponentTypeNamePrefix.setLength(0);
    ComponentTypeNamePrefix.append(_origin.ComponentTypeNamePrefix);
  };
  
  public Object _clone()
  {
    TCompntList _dest = new TCompntList();
    _dest._copy(this);
    return(_dest);
  }
  ///////////////////////////////////
  
  public TCompntList(TCompPred Bean, TPE_Sts APE_Sts)
  {
    super(Bean, APE_Sts);
    _init();
  };

  public void Destroy()
  {
    itemSymbolsRenamed = null;
    super.Destroy();
  };
  
  public TInspItem findLink(String ASymbol)
  {
    TInspItem Result;
    
    // The literal symbol "NULL" denotes an empty link and resolves to null without any search.
    if( "NULL".contentEquals(ASymbol) )
      return null;
    Result = null;
    if( getBean()!=null )
    {
      Result = getBean().findBySymbol(ASymbol);
      if( Result==null )
        Result = super.findLink(ASymbol);
    }
    else if( cdeComponent!=null )
    {
      Result = ((IfindItemBySymbol)cdeComponent).findItemBySymbol(ASymbol);
    }
    else
      Result = super.findLink(ASymbol);
    // The global list is the last resort for all three branches above, so a symbol missing locally
    // can still resolve to an item defined elsewhere.
    if( Result==null && PE_Sts.BeanItems_GlobalItemList!=null )
    {
      Result = PE_Sts.BeanItems_GlobalItemList.findLink(ASymbol);
    }
    return(Result);
  };

  public String getTypeNamePrefix()
  {
    // With a component whose prefix is "Abc", the result is "Abc@"; the same "@" separator is
    // appended to a non-empty ComponentTypeNamePrefix.
    if( getBean()!=null )
      return( getBean().getTypeNamePrefix() + "@" );
    else if( ComponentTypeNamePrefix.length()!=0 )
      return( ComponentTypeNamePrefix + "@" );
    else return( super.getTypeNamePrefix() );
  };
  
  public String getComponentTypeNamePrefix()
  {
    return( ComponentTypeNamePrefix.toString() );
  }
  
  public void setComponentTypeNamePrefix(String prefix)
  {
    assert prefix != null;
    
    ComponentTypeNamePrefix.setLength(0);
    ComponentTypeNamePrefix.append(prefix);
  }

  public void load_State(TAbstractStorage Strg, int MaxChilds, int options)
  {
    super.load_State(Strg, MaxChilds, options);
    // After the inherited load, checkGlobalValues runs with the arguments false and true.
    checkGlobalValues(false, true);
  };

  public void clearErrors()
  {
    // The error state is captured before clearing, so changedErrorText fires only if there was
    // something to clear.
    boolean WasError = containsAnyError(false);
    super.clearErrors();
    if( WasError )
      changedErrorText();
  };

  public boolean wasItemSymbolRenamed(StringBuffer itemSymbol)
  {
    if( itemSymbolsRenamed==null )
      return(false);
    // On a hit the caller's buffer is overwritten with the new name. For example, a map entry
    // "Old" to "New" turns the buffer "Old" into "New" and returns true.
    String newSymbol = itemSymbolsRenamed.get(itemSymbol.toString());
    if( newSymbol!=null )
    {
      itemSymbol.setLength(0);
      itemSymbol.append(newSymbol);
      return(true);
    }
    else
      return(false);
  };

  public boolean tryLoadRenamedItemState(TAbstractStorage strg, String itemSymb, int options)
  {
    // A fresh buffer is used because wasItemSymbolRenamed rewrites its argument in place.
    StringBuffer ItemSymbRenamed = new StringBuffer(itemSymb);
    if( wasItemSymbolRenamed(ItemSymbRenamed) )
      return( loadSymbolState_OutOfOrder(strg, ItemSymbRenamed.toString(), options) );
    else
      return(false);    
  };

  public void addItemSymbolRenamed(String oldItemSymb, String renamedTo)
  {
    if( itemSymbolsRenamed == null )
      itemSymbolsRenamed = new HashMap<String, String>();
    // The first mapping for an old symbol wins; a repeat is only logged and never replaces it.
    if( itemSymbolsRenamed.containsKey(oldItemSymb) )
      Utils_Console.logConsole_Internal("Renamed symbol duplicated: "+oldItemSymb);
    else
      itemSymbolsRenamed.put(oldItemSymb, renamedTo);
  };

  public boolean loadSymbolState_OutOfOrder(TAbstractStorage Strg, String ItemSymb, int options)
  {
    boolean Result;

    // On the component's event list, Name and Priority are refused outright, and they skip both
    // the rename retry and the debug log.
    if( getBean()!=null && this==(getBean()).EvntList )
    {
      if( "Name".contentEquals(ItemSymb) || "Priority".contentEquals(ItemSymb) )
        return(false);
    }

    Result = super.loadSymbolState_OutOfOrder(Strg, ItemSymb, options);

    if( !Result )
    {
      // The renamed symbol goes back through this method, so a symbol renamed more than once is
      // followed step by step.
      if( tryLoadRenamedItemState(Strg, ItemSymb, options) )
        Result = true;
      else if( PEDebug.isDebugLoadingPrjStatus() )
      {
        String ErrMsg = "Status of the item with symbol \"" + ItemSymb + "\" cannot be loaded, item not found";
        if( getCount()>0 && getBean()!=null )
          ErrMsg = ErrMsg + " /in the component: " + getBean().getNodeNameWithType();
        // Messages for lists without a component, or for encoded component files, go to the
        // internal log; the rest go to the CDE console.
        if( (getBean()==null) || getBean().isBeanFileEncoded() )
          Utils_Console.logConsole_Internal(ErrMsg);
        else
          Utils_Console.logConsole_CDE(ErrMsg);
      }
    }
    return(Result);
  };

  public boolean clearErrors_KeepChgTs2()
  {
    boolean WasError = containsAnyError(false);
    boolean Result = super.clearErrors_KeepChgTs2();
    // changedErrorText is called only when the earlier error state and the inherited result
    // disagree.
    if( WasError ^ Result )
      changedErrorText();
    return(Result);
  };

  public TCompnt getBean(){ return((TCompnt)Node); }

  public void itemChanged(TInspItem item)
  {
    boolean initCompPeripheryItemChanged = false;
    TCompnt compnt = getBean();
    
    // The selected peripheral-init variant is checked only when the changed item is the
    // component's init-peripheral item, a target CPU exists and a variant is selected.
    if( compnt!=null && compnt.getPeripheralInitBean() 
     && item!=null && item == compnt.getInitCompPeripheralItem() && compnt.peSts.TgtCpu != null
     && compnt.getSelectedPrphInitCompVariant().length() > 0 
     && !CompVariants.isItValidPrphInitCompVariant(compnt.peSts.TgtCpu, compnt.getInitCompPeripheral(), compnt.FCompType.toString(), compnt.getSelectedPrphInitCompVariant()) 
    )
    {//selected variant is not valid for the current cpu peripheral, find another one
      // The type name with its variant removed is passed as a buffer. If it no longer equals the
      // current type name after findPrphInitCompVariant, the default change handling below is
      // skipped.
      StringBuffer newCompName = new StringBuffer(CompVariants.removeVariantFromComponentTypeName(compnt.FCompType.toString()));
      ISavedCompDescr compDescr = Config.getComponentDescription(newCompName.toString());
      
      if( compDescr != null )
        CompVariants.findPrphInitCompVariant(compnt.peSts.TgtCpu, compnt.getInitCompPeripheral(), newCompName, compDescr, true);
     
      if( !compnt.FCompType.toString().equals(newCompName.toString()) )
        initCompPeripheryItemChanged = true;
    }
    
    if( !initCompPeripheryItemChanged )
      super.itemChanged(item);//call default itemChanged implementation

    if( compnt!=null )
    {      
      // These invalidations run for every change on a component list, including the
      // variant-replacement case. The project timestamp is left alone while the component is in
      // transaction mode.
      compnt.invalidateMacroDefines(false);
      compnt.invalidateChg();
      if( PE_Sts.Project!=null && !compnt.isTransactionMode() )
        PE_Sts.Project.invalidateTS2();
      
      // Peripheral item changes on the property list are forwarded so that method and event lists
      // can react to the new peripheral selection.
      if( !initCompPeripheryItemChanged )
        if( item!=null && item instanceof TPrphItem )
          if( this==compnt.PropList )
          {
            if( compnt.MthdList!=null )
              compnt.MthdList.itemChanged(item);
            if( compnt.EvntList!=null )
              compnt.EvntList.itemChanged(item);
          }
    }
  }

  }
