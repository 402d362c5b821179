/*
 * List item, filled from a file, that acts as a transparent include. It never shows itself: its
 * children go straight into the display, and its item path is that of the item owning its list.
 * loadItem fixes it to exactly one read-only entry. Without a nesting id, renameItmSymbol leaves
 * included symbols unrenamed unless a forced suffix is set. Creating an entry invalidates the
 * owning bean's symbol table, and a null change notice on an enabled item rechecks the entry count
 * limits.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.PEinterface.items.IPEInspectorItem;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;

import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TIncludeItem extends TListItemFromFile {

   /**
    * Never null: _init sets it to empty and the setter asserts non-null. An empty value means no
    * forced suffix, and saveItem does not write it.
    */
   public String FForceInclItemSymbolSuffix;


    public String getForceInclItemSymbolSuffix(){
        return FForceInclItemSymbolSuffix.toString();
    }
    public void setForceInclItemSymbolSuffix(final String newValue){
        assert(newValue != null  );
        FForceInclItemSymbolSuffix = newValue;
    }

  @Override public void _init(){ if(_init_called) return; super._init();
    FForceInclItemSymbolSuffix= "";
  } public TIncludeItem(){ _init(); }
  public void _copy(TIncludeItem _origin){ super._copy(_origin);
    setForceInclItemSymbolSuffix(_origin.getForceInclItemSymbolSuffix());
  } @Override public Object _clone(){ TIncludeItem dest = new TIncludeItem(); dest._copy(this); return dest; }

  public TIncludeItem( TInspList List) {
   super( List);
   _init();
  }

    //only the child items are displayed, the include item itself is not
    public @Override void addItemsForDisplay( 
      Insp.TViewItemLevel ViewItemLevel,
      
      TStringList Items,
      SYSTEM_PPOINTER Depths,
      
      int DepthOffset,
      boolean FromOtherBean,
      
      int Mode ){

        // Skips the inherited entry and passes DepthOffset unchanged, so the children take the
        // depth the include item itself would have had.
        FChilds.do_addItemsForDisplay(ViewItemLevel, Items, Depths, DepthOffset, FromOtherBean, Mode);

    }
    /**
     * Whatever state is requested, the item is forced to expALWAYS.
     */
    public @Override void setExpanded(InspItms.TExpanded Exp){
       super.setExpanded(InspItms.TExpanded.expALWAYS);
    }

  /**
   * Returns the path of the item that owns the list, so the include adds no segment of its own.
   * Without a list or an owning item the path is empty.
   */
  public @Override String getItemPath( final String Separator, final int Opt){
    String Result;
    if ((FList != null) && (FList.InItem!=null))
    {
      Result = FList.InItem.getItemPath( Separator, Opt);
    }
    else
      Result = "";
  return Result;
  }



  public @Override void loadItem(TAbstractStorage Strg){
    super.loadItem( Strg);

    // The stored limits are overridden after loading: the include always holds exactly one entry
    // and is read-only.
    this.FMinItems=1;
    this.FMaxItems=1;
    this.setReadOnly(true);
      setForceInclItemSymbolSuffix(Strg.loadString("ForceInclItemSymbolSuffix", getForceInclItemSymbolSuffix()));

  }



  public@Override void saveItem(TAbstractStorage Strg, int options){
    super.saveItem( Strg, options);
    if (!(getForceInclItemSymbolSuffix().isEmpty()))
    Strg.saveString("ForceInclItemSymbolSuffix", getForceInclItemSymbolSuffix());
  }


    /**
     * With a nesting id the normal renaming applies. Otherwise the suffix must be "0" or the
     * forced suffix, or the first assertion fires, and no previous suffix may exist. The symbol
     * then gets the forced suffix, or stays as it is when none is set. For example, with forced
     * suffix "_A" and Suffix "0" the item is renamed with "_A", not "0".
     */
    public @Override void renameItmSymbol(TInspItem Itm,
                                          int LenOfPrevSuffix,
                                          String Suffix){

        if (FItemsNestId.length() != 0){
            super.renameItmSymbol(Itm, LenOfPrevSuffix, Suffix);
        }
        else{

        if  (!("0".contentEquals(Suffix)) && !(Suffix.toString().contentEquals (getForceInclItemSymbolSuffix())))
        {
             DelphiSystem.Assert(false, "TIncludeItem.renameItmSymbol: Suffix = \"0\"");
        }
        DelphiSystem.Assert(LenOfPrevSuffix == 0, "TIncludeItem.renameItmSymbol: LenOfPrevSuffix = 0");
        if (!(getForceInclItemSymbolSuffix().isEmpty()))
           super.renameItmSymbol(Itm, LenOfPrevSuffix, getForceInclItemSymbolSuffix());
        }

    }

    public @Override IPEInspectorItem newItem()
    {
        TInspItem result;
        TCompnt         ownerCompnt;
        result = (TInspItem)(super.newItem());
        ownerCompnt = Beans.getBeanFromItem(this);
        // The owning bean's symbol hash table is invalidated after an entry is created; without an
        // owning bean nothing more happens.
        if (ownerCompnt!=null)
            ownerCompnt.invalidateSymbolHashTable();

        return result;
    }

        @Override public void itemChanged(TInspItem Item)
     {
        super.itemChanged( Item);
        // Only a notice with a null item, on an enabled include, triggers the min and max entry
        // check.
        if ((Item == null) && isEnabled())
        {
            checkMinMaxItems();
        }
    }

    public @Override String getInternHintForUI( boolean htmlFormat , int Opt )
     {
      String result;

      result = super.getInternHintForUI(  htmlFormat,   Opt );
      // The source file name is added to the hint only in HTML form and only in development debug
      // mode.
      if(PEDebug.isCDEdebug() && htmlFormat )
          result += "<p/>"+"{{DEVELOPMENT}} "+" Included from file: <tt>"+         getItemsFile()   +"</tt>";
      return  result;
    }


  @Override public boolean isGrupItemNotVisible ()
    {
    return true;
    }

 @Override public int getItemsNameFirstIndex ()
   {
    return  -1;
   }

    @Override public Types.GroupItemStyle   getUI_GroupStyle()
   {
    return  Types.GroupItemStyle.PANE;
   }


}
