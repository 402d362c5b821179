/*
 * Holds one entry of an init sequence: a name, a set of categories kept as bits, user code lines
 * and a few numbers. saveState writes these to a TAbstractStorage under fixed names, and loadState
 * reads them back in the same order. During loading, addCategory sets the category bits, and it
 * also fills in the default and current categories when they are unset.
 */
package com.lorridor.core.pe;

import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;

// TInitSeqItem is an item in the init sequence
public class TInitSeqItem extends TObject {
	
  public StringBuffer  ItmName;
  public int  AllowedCategories;

  public int  DefaultCategory;
  public int  CurrentCategory;

  public TStringList UserCode;

  public int  ImageIndex;
  
  public int  CompNumb;
  public boolean  Enabled;
  
  public TObject Node;

  public int OriginalOrder;

@Override
public void _init()
{
	if (_init_called)
		return;
	super._init();
	ItmName = new StringBuffer();
}

public void _copy(TInitSeqItem _othis)
{
	// The name is copied into this item's own buffer, but UserCode and Node are shared references,
	// so the clone and the source hold the same code list.
	this.ItmName.setLength(0);
	this.ItmName.append(_othis.ItmName);
	this.AllowedCategories = _othis.AllowedCategories;
	this.DefaultCategory = _othis.DefaultCategory;
	this.CurrentCategory = _othis.CurrentCategory;
	this.UserCode = _othis.UserCode;
	this.ImageIndex = _othis.ImageIndex;
	this.CompNumb = _othis.CompNumb;
	this.Enabled = _othis.Enabled;
	this.Node = _othis.Node;
	this.OriginalOrder = _othis.OriginalOrder;
}

public Object _clone() 
{
	TInitSeqItem res = new TInitSeqItem();
	res._copy(this);
	return res;
}

  public TInitSeqItem()
  {
	 _init();	
	 Enabled = true;
     // -1 marks that no order has been set yet; loadState falls back to 0 for it when the storage
     // lacks the entry.
     OriginalOrder = -1;
 
  }

  @Override
    public void Destroy()
  {
    SysUtils.DestroyNotNil(UserCode);
    UserCode= null;
    super.Destroy();
  }

  // Categories above 16 are ignored; bit CatId of AllowedCategories marks an allowed category
  public void  addCategory(int CatId)
  {
    if( CatId > 16 )
      return;
    // Values below 1 count as unset, so the first category added becomes both the default and the
    // current category.
    if (DefaultCategory<1)	DefaultCategory= CatId;
    if (CurrentCategory<1)	CurrentCategory= CatId;
    AllowedCategories =  AllowedCategories | (1 <<CatId);
  }

  // Saves object state (properties) into the given storage.
  public void saveState(TAbstractStorage Strg) {
 
  int CatId = 0;
  Strg.saveString( "InitSeqItemName", ItmName.toString());

  Strg.saveInteger( "InitSeqItemCurrentCat", CurrentCategory);
  Strg.saveInteger( "InitSeqItemDefaultCat", DefaultCategory);
  // The current category is left out because it is saved on its own above. Each other allowed
  // category is written as its own entry under the same name. Example: with bits 2 and 5 set and
  // current category 2, one such entry, 5, is saved.
  for (CatId= 1; CatId<=16; CatId++)
    if( ((1 << CatId) & AllowedCategories)!=0 && CatId != CurrentCategory )
      Strg.saveInteger( "InitSeqItemAllowedCat",CatId);
  Strg.saveInteger( "InitSeqItemImageIndex", ImageIndex);

  Strg.saveInteger( "InitSeqItemCompNumb", CompNumb);
  if(UserCode!=null)
    Strg.saveText( "InitSeqItemUserCode", UserCode );

  Strg.saveBoolean( "InitSeqItemEnabled", Enabled);
  Strg.saveInteger( "OriginalOrder", OriginalOrder);
}

  // Loads object state (properties) from the given storage.
  // Current values are used as defaults for missing properties.
  public void loadState(TAbstractStorage Strg) {
 
  int CatId;

  String name = Strg.loadString( "InitSeqItemName", (ItmName).toString());
  ItmName.setLength(0);
  ItmName.append(name);
  
  // The current category loads first, so addCategory also makes it the default when none is set.
  // The next line then overwrites the default with the stored value, and addCategory adds that
  // value to the allowed bits.
  this.addCategory( Strg.loadInt32( "InitSeqItemCurrentCat", CurrentCategory ) );
  this.DefaultCategory = Strg.loadInt32( "InitSeqItemDefaultCat", DefaultCategory);
  this.addCategory( DefaultCategory);
  // Reads entries while the storage reports the allowed-category name. Bits are only ever added,
  // so categories already set on this item stay allowed.
  while(Strg.isCorrectName( "InitSeqItemAllowedCat"))
    {
      CatId= Strg.loadInt32( "InitSeqItemAllowedCat", 0 );
      this.addCategory( CatId);
    }
  ImageIndex= Strg.loadInt32( "InitSeqItemImageIndex", ImageIndex);

  CompNumb = Strg.loadInt32( "InitSeqItemCompNumb", CompNumb);
  // UserCode is created only when the storage holds it; otherwise the existing list, or null, is
  // kept.
  if(Strg.isCorrectName( "InitSeqItemUserCode"))
  {
     UserCode = new TStringList();
     Strg.loadText( "InitSeqItemUserCode", UserCode);
  }
  Enabled= Strg.loadBoolean( "InitSeqItemEnabled", Enabled);
  OriginalOrder= Strg.loadInt32( "OriginalOrder", Utils_Convert.maxI(0,OriginalOrder));
}
}
