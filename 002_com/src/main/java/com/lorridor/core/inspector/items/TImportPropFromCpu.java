/*
 * Group item that adds CPU inspector items, named by the symbols in FImportSymbols, to this bean's
 * display and simple-state saving. Both addItemsForDisplay and saveSimpleState ask the project to
 * collect those CPU items for another bean. FForceImportItemLevel decides at which view level, and
 * with what detail, they appear. The symbol list and the level are persisted by loadItem and
 * saveItem and copied by assign. importSymbolsChanged reports changes to the owning inspector
 * list.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.PEinterface.items.IPEInspectorImportPropFromCpuItem;
import com.lorridor.core.components.Beans;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInPEinvisibleGrup_Pred;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TIntegerDArray;
import com.lorridor.core.shared.TXML_Storage;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;

import mhc.runtime.pas.SYSTEM_PPOINTER;

/** Item displaying the CPU properties listed in FImportSymbols as properties of the bean. */
public class    TImportPropFromCpu  extends TInPEinvisibleGrup_Pred implements IPEInspectorImportPropFromCpuItem 
  {
  /**
   * Created in init and freed in Destroy. _copy makes both items share one list object, while
   * assign copies the contents into this item's own list.
   */
  public TStringList FImportSymbols;
  /**
   * itlHIDDEN means no forced level, so the imported items follow the current view level. init
   * sets it to itlHIDDEN, replacing the itlBASIC initializer.
   */
  public Insp.TItemLevel FForceImportItemLevel = Insp.TItemLevel.itlBASIC;

  @Override public void _init(){ if(_init_called) return; super._init();
  } public TImportPropFromCpu(){ _init(); }
  public void _copy(TImportPropFromCpu _origin){ super._copy(_origin);
    FForceImportItemLevel = _origin.FForceImportItemLevel;
    FImportSymbols = _origin.FImportSymbols;
  } @Override public Object _clone(){ TImportPropFromCpu dest = new TImportPropFromCpu(); dest._copy(this); return dest; }

  public TImportPropFromCpu( TInspList List) {
   super( List);
   _init();
  }
  @Override public void init( ){
    super.init( );
    FItemState &= ~0x100000;
    FImportSymbols= new TStringList();
    FImportSymbols.addListener(new TImportPropFromCpu_Events(this));
    FForceImportItemLevel = Insp.TItemLevel.itlHIDDEN;
  }

  @Override public void Destroy( ){
    SysUtils.DestroyNotNil(FImportSymbols);
    FImportSymbols= null;

    super.Destroy( );
  }


  @Override public void assign(TPersistent Source){
    super.assign( Source);
    if (Source instanceof TImportPropFromCpu){
      FImportSymbols.assign(((TImportPropFromCpu)Source).FImportSymbols);
      FForceImportItemLevel = ((TImportPropFromCpu)Source).FForceImportItemLevel;
    }
  }
  @Override public void loadItem(TAbstractStorage Strg){
    super.loadItem( Strg);
     Strg.loadText("ImportSymbols", FImportSymbols  );
     FForceImportItemLevel = Insp.TItemLevel.string2enum(Strg.loadString("ForceImportItemLevel", ""), FForceImportItemLevel);
  }
  @Override public void saveItem(final TAbstractStorage Strg, int options){
    super.saveItem( Strg, options);
    Strg.saveText("ImportSymbols",FImportSymbols );
    Strg.saveString("ForceImportItemLevel",FForceImportItemLevel.getStorageId());

  }

   /**
    * After the inherited entries, appends the imported CPU items. With a forced level they are
    * added only once ViewItemLevel reaches it, and then always at advanced detail. For example, a
    * forced basic level adds them in basic and higher views, each time at itvlADVANCED. Without a
    * forced level they use the caller's view level.
    */
   @Override
   public void addItemsForDisplay(Insp.TViewItemLevel ViewItemLevel,
     TStringList Items, SYSTEM_PPOINTER Depths, int DepthOffset, boolean FromOtherBean, int Mode ){
             super.addItemsForDisplay( ViewItemLevel, Items, Depths , DepthOffset, FromOtherBean,  Mode);
    if (    FForceImportItemLevel != Insp.TItemLevel.itlHIDDEN){
        //forced level: the imported items are shown with advanced level once the view level reaches it
        if (ViewItemLevel.isGeqThan  ( FForceImportItemLevel)){
            FList.PE_Sts.Project.addItemsForDisplayFromCpuForAnotherBean(FImportSymbols,   Insp.TViewItemLevel.itvlADVANCED,  Items,   Depths ,   DepthOffset  );
        }
    }
    else{
        FList.PE_Sts.Project.addItemsForDisplayFromCpuForAnotherBean(FImportSymbols, ViewItemLevel, Items, Depths, DepthOffset  );
    }
   }

   /**
    * Collects the imported CPU items at advanced level into a temporary list with a depth array
    * kept in step with it. Only the entries at depth 0 then save their state.
    */
   @Override
  public void saveSimpleState(TXML_Storage Ldr, int SimpleStateOptions ){
        TStringList Items;
        SYSTEM_PPOINTER DepthsRef;
        TIntegerDArray Depths = null;
        super.saveSimpleState(Ldr, SimpleStateOptions);
        Items=new TStringList();
      try{
      Depths = new TIntegerDArray(0 );
      DepthsRef= new SYSTEM_PPOINTER(Depths);
      FList.PE_Sts.Project.addItemsForDisplayFromCpuForAnotherBean(FImportSymbols,  Insp.TViewItemLevel.itvlADVANCED, Items, DepthsRef , 0);
      // The array is read back from the reference holder because the collecting call may replace
      // the one passed in.
      Depths = ((TIntegerDArray )DepthsRef.val);

      for(int Ind= 0; Ind<=Items.count()-1;Ind++){
        //only the top level items save their state
        if ( (Depths.a[Ind])   == 0){
        TInspItem Item = (TInspItem)Items.getObject(Ind);
        Item.saveSimpleState(Ldr, SimpleStateOptions);
        }
      }
      SysUtils.DestroyNotNil(Depths);

      }finally{
        Items.Destroy();
      }
  }


   /**
    * Calls FList.changed unless a ctCHG change test is running for the very bean that owns this
    * item. Without a list nothing happens.
    */
   public void importSymbolsChanged(TObject Sender){
       if(    (FList!=null)   && ((FList.PE_Sts.CompTesting != PEtypes.TCompTesting.ctCHG) ||(FList.PE_Sts.MP.comp != Beans.getBeanFromItem(this)))){
       FList.changed();
       }
   }

   /**
    * Supported in every mode.
    */
   @Override
   public boolean isSupported(int mode) {
      return true;
  }
   public String[] getImportedSymbolsArray()
   { 
     return FImportSymbols.toArray();
   }

 }
