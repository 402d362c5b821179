/*
 * Inspector list for a component bean, the list's node seen as a TCompPred. findLink resolves a
 * symbol through the bean, then the superclass, or through cdeComponent when there is no bean, and
 * finally through the global item list. A sorted map from old to new item symbols, filled by
 * addItemSymbolRenamed, lets loadSymbolState_OutOfOrder load state saved under symbols that were
 * later renamed. Clearing errors reports a change in error text, and itemChanged invalidates the
 * bean and project and forwards peripheral property changes to the method and event lists.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.project.TProject;
import com.lorridor.core.service.api.IfindItemBySymbol;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;

public class TCompntList extends TNodeList
{
	public void _init()
	{
            if (_init_called) return;
            super._init();
            ComponentTypeNamePrefix =  new StringBuffer() ;
            LastSelectedItem =  new StringBuffer() ;
	}
	
	public TCompntList()
	{
		_init();
	}
	
	public void _copy(TCompntList _origin)
	{
		super._copy( _origin );
          
                // cdeComponent and the renamed-symbol map are copied by reference, so a clone
                // shares them, while the StringBuffers are copied by content.
                this.cdeComponent = _origin.cdeComponent;
                this.FItemSymbolsRenamed = _origin.FItemSymbolsRenamed;
                ComponentTypeNamePrefix.setLength(0); ComponentTypeNamePrefix.append(_origin.ComponentTypeNamePrefix);
                LastSelectedTopItem = _origin.LastSelectedTopItem;
                LastSelectedItem.setLength(0); LastSelectedItem.append(_origin.LastSelectedItem);
                
	}
	
	public java.lang.Object _clone()
	{
		TCompntList dest = new TCompntList();
		dest._copy ( this );
		return dest;
	}

	/**
	 * Used only when no bean is assigned; it must implement IfindItemBySymbol for findLink.
	 */
	public Object cdeComponent;
  
        /**
         * Entries of the form "old=new", kept sorted; null until the first rename is added.
         */
        public TStringList FItemSymbolsRenamed;
	public StringBuffer ComponentTypeNamePrefix;
  
        public int LastSelectedTopItem;  //last selected item
	public StringBuffer LastSelectedItem;
  


public TCompntList(TCompPred Bean, TPE_Sts APE_Sts)
{        super(Bean, APE_Sts);
        _init();

}


public void Destroy()
{        
        SysUtils.DestroyNotNil(FItemSymbolsRenamed);
        FItemSymbolsRenamed = null;
        super.Destroy();
        
}


/**
 * The "NULL" symbol skips the local lookups, but like any unresolved symbol it is still looked up
 * in the global item list if one exists.
 */
public TInspItem findLink(String ASymbol)
{        TInspItem Result = null;
  
        if ("NULL".contentEquals(ASymbol)) Result = null;
        else if (getBean() != null)
        {                Result = (((TCompnt)getBean()).findBySymbol(ASymbol.toString()));
                if (Result==null)
                        Result = (super.findLink(ASymbol.toString()));
        }
        
        else if (((Object)cdeComponent)!=null)
        {                
                Result = (((IfindItemBySymbol)cdeComponent).findItemBySymbol(ASymbol.toString()));
        }
        
        else
        {                // no bean yet assigned
            
                Result = (super.findLink(ASymbol.toString()));
        }
        
        if (Result==null) if ((((Object)(PE_Sts.BeanItems_GlobalItemList))!=null))
            Result = ((TInspList)(PE_Sts.BeanItems_GlobalItemList)).findLink(ASymbol.toString());
        
        return Result;
        
}



/**
 * A non-empty prefix gets '@' appended ("TMR" becomes "TMR@"), while the inherited result is
 * returned unchanged.
 */
public String getTypeNamePrefix()
{        StringBuffer Result =  new StringBuffer() ;
  
        if (getBean() != null)
        {                Result.setLength(0); Result.append(getBean().getTypeNamePrefix());
                Result.append('@');
         }
                
        else if (ComponentTypeNamePrefix.length() != 0)
        {                Result.setLength(0); Result.append(ComponentTypeNamePrefix);
                Result.append('@');
         }
                
        else
        {               Result.setLength(0); Result.append(super.getTypeNamePrefix());
        }
        
        
        return Result.toString();
        
}




public void load_State(TAbstractStorage Strg, int MaxChilds)
{        
        super.load_State( Strg,  MaxChilds);
       // Global values are checked again only after all child states are loaded.
       checkGlobalValues(false, true);

}

//----------------------------------

public void clearErrors()
{        boolean WasError =  false ;
  
        // The error status must be taken before clearing, so the error text is reported changed
        // only if there was an error to remove.
        WasError = containsAnyError(false);    // before clear
        
        super.clearErrors();
        
        if (WasError)
               changedErrorText();
        
}

//----------------------------------



public boolean wasItemSymbolRenamed(StringBuffer ItemSymb)
{        boolean Result = false;
  // ItemSymb is both input and output: with the entry "Old=New", passing "Old" rewrites the buffer
  // to "New" and returns true.
  int INDEX = 0;
  
        Result = false;
  if (FItemSymbolsRenamed == null)  return Result;
  
  INDEX = FItemSymbolsRenamed.findName(ItemSymb.toString());
  if (INDEX >= 0)
  {
           ItemSymb.setLength(0); ItemSymb.append(FItemSymbolsRenamed.getValue(INDEX));
           Result = true;
  }
  
  return Result;
  
  
}




public void addItemSymbolRenamed(String OldItemSymb, String RenamedTo)
{        
        if (FItemSymbolsRenamed == null)
        {                FItemSymbolsRenamed = new TStringList(2);
                FItemSymbolsRenamed.setSorted(true);
        }
        
        // The first mapping for an old symbol wins; a later duplicate is only logged.
        if (FItemSymbolsRenamed.findName(OldItemSymb.toString()) >= 0)
        {                Utils_Console.logConsole_Internal(new StringBuffer("Renamed symbol duplicated: ").append(OldItemSymb).toString());
                return;
        }
        
        FItemSymbolsRenamed.add(new StringBuffer().append(OldItemSymb).append('=').append(RenamedTo).toString());

}


public boolean loadSymbolState_OutOfOrder(TAbstractStorage Strg, String ItemSymb)
{        boolean Result = false;
  StringBuffer ItemSymbRenamed =  new StringBuffer() ;
  boolean Renamed = false;
        StringBuffer ErrMsg =  new StringBuffer() ;
  
        // For a bean's event list, "Name" and "Priority" are never loaded here and false is
        // returned.
        if ((getBean() != null) && (((Object)this)==(Object)((TCompnt)getBean()).EvntList) 
         && (("Name".contentEquals(ItemSymb)) || ("Priority".contentEquals(ItemSymb))))
        {                Result = false;
        }
        
        else
        {                
                Result = super.loadSymbolState_OutOfOrder(Strg, ItemSymb.toString());
                ItemSymbRenamed.setLength(0); ItemSymbRenamed.append(ItemSymb);
                // The renamed-symbol map is consulted even when the superclass loaded the symbol.
                // If a rename exists, the recursive call's result replaces the earlier one, so
                // chains such as A to B to C are followed.
                Renamed = wasItemSymbolRenamed(ItemSymbRenamed);
                if (Renamed)
                {                                
                        Result = loadSymbolState_OutOfOrder(Strg, ItemSymbRenamed.toString());    // recursive call
                }
                        
                else if (PEDebug.isFSLdebug())
                {                                
                        // The "not found" message is logged only when no rename exists and FSL
                        // debugging is on.
                        ErrMsg.setLength(0); ErrMsg.append(new StringBuffer("Status of the item with symbol \"")); ErrMsg.append(ItemSymb); ErrMsg.append("\" cannot be loaded, item not found");
                        if ((getCount() > 0) && (getBean() != null))
                        {                                        ErrMsg.append(" /in the component: "); ErrMsg.append(getBean().getNodeNameWithType());
                        }
                                
                        Utils_Console.logConsole_Internal(ErrMsg.toString());
                }
                
        }
        
        return Result;
        
        
}


public boolean clearErrors_KeepChgTs2()
{        boolean Result = false;
  boolean WasError =  false ;
  
        WasError = containsAnyError(false);    //clear errors - get status before
        Result = super.clearErrors_KeepChgTs2();
        // The error text is reported changed when the status before clearing differs from the
        // returned result, for example WasError true with Result false.
        if (WasError ^ Result)
               changedErrorText();
        
        return Result;
} 



public TCompPred getBean()
{ 
  // The node is cast directly, so a node that is not a TCompPred raises ClassCastException.
  return ((TCompPred)Node);
}


public void itemChanged(TInspItem Item)
{        
        super.itemChanged(Item);
        // Any change in a bean's list invalidates its macro defines and change state, and the
        // project's TS2 when a project exists.
        if ((Node != null) && (Node instanceof TCompnt))
        {                ((TCompnt)Node).invalidateMacroDefines(false);
               ((TCompnt)Node).invalidateChg();         
                if (PE_Sts.Project != null)
                ((TProject)PE_Sts.Project).invalidateTS2();
                
                // propagate peripheral item changes from properties to methods and events
          if (Item != null)    if ((Item instanceof TPrphItem) && ((((Object)this))==(Object)((TCompnt)Node).PropList))
                {                    if (((TCompnt)Node).MthdList != null)
                             ((TCompnt)Node).MthdList.itemChanged(Item);
               if (((TCompnt)Node).EvntList != null)
                             ((TCompnt)Node).EvntList.itemChanged(Item);
                }
                
        }
        
        
} 


}
