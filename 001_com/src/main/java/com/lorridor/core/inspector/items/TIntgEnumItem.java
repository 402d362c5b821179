/*
 * An integer inspector item that can instead show one named entry of an enum type spec. FIndex
 * selects the entry in the spec's FItems, and -1 means plain integer mode, which the superclass
 * handles. setText maps a name to an index and hands any other text to integer handling. The index
 * is stored and loaded with the item, exported as a macro define, and clamped whenever the type
 * spec changes.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.TTypeSpec;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.classes.TPersistent;

public class TIntgEnumItem extends TIntgItem {

	/**
	 * Either -1 or a position in the spec's FItems; getIndex reports -1 whenever there is no type
	 * spec.
	 */
	public int FIndex;
	


	//overrided
	public void _init()
	{
		if (_init_called) return;
		super._init();	
	}

	public TIntgEnumItem() {
		
		_init();
	}
	

	public void _copy(TIntgEnumItem _origin)
	{
		super._copy(_origin);
		FIndex = _origin.FIndex;
	}

	//overrided
	public Object  _clone()
	{
		Object result =  new TIntgEnumItem();
		((TIntgEnumItem)result)._copy(this);
		return result;
	}


	
    public TIntgEnumItem(TInspList List)
    	{
    		super(List);
    		_init();
    	}
	
	public void assign(TPersistent Source){
	  if( (Source) instanceof TIntgEnumItem )
		  FIndex = ( (TIntgEnumItem) Source).getIndex();
	  super.assign(Source);
	  }
	public void init(){
	  super.init();
	  FIndex = -1;
	  }
	public String getText() {
		 StringBuffer Result = new StringBuffer();
	  if(getIndex() >= 0)
		{
		  Result.setLength(0);
		  Result.append(((TEnumSpec) FTypeSpec).FItems.get(FIndex));
		}
	  else
		{
		  Result.setLength(0);
		  Result.append(super.getText());
		}
	  return Result.toString();
	}
	public void  setText(String NewText) {
	 int Ind = 0;
	  
	  // With no spec, or the text "0" or "1", the item leaves enum mode and passes the text on.
	  // For example, setText("1") with FIndex 2 sets FIndex to -1, fires do_changed, then calls
	  // super.setText("1").
	  if( (FTypeSpec == null) || "0".contentEquals(NewText) || "1".contentEquals(NewText))
		{
		  if(FIndex >= 0)
			{
			  FIndex = -1;
			  do_changed();
			}
		}
	  else
		{
		  // A matching name sets the index and returns without calling super.setText, so the
		  // inherited integer text is not touched.
		  Ind = ((TEnumSpec) FTypeSpec).FItems.indexOf(NewText.toString());
		  if(Ind >= 0)
			{
			  if(Ind != FIndex)
				{
				  FIndex = Ind;
				  do_changed();
				}
			  return;
			}
		  // Text that names no entry drops enum mode and is then applied as integer text.
		  if(FIndex >= 0)
			{
			  FIndex = -1;
			  do_changed();
			}
		}
	  super.setText(NewText.toString());
	  }
	 public String getTextValue() {
		 StringBuffer Result = new StringBuffer();
	  if(getIndex() >= 0)
		{
		  Result.setLength(0);
		  Result.append(getText());
		}
	  else
		{
		  Result.setLength(0);
		  Result.append(super.getTextValue());
		}
	  return Result.toString();
	  }
	public void     loadItem(TAbstractStorage Strg) {
		  super.loadItem(Strg);
		  // getIndex is the default, so a missing key keeps the current index, or -1 without a
		  // spec.
		  FIndex = Strg.loadInt32("Index", getIndex());
		  }
	public void     saveItem(TAbstractStorage Strg){
	  super.saveItem(Strg);
	  Strg.saveInteger("Index", getIndex());
	  }
	public void     loadState(TAbstractStorage Strg) {
		  super.loadState(Strg);
		  // Unlike loadItem, the default here is the raw FIndex, even without a type spec.
		  FIndex = Strg.loadInt32("Index", FIndex);
		}
	public void     saveState(TAbstractStorage Strg) {
		super.saveState(Strg);
		Strg.saveInteger("Index", getIndex());
		}
	public void  checkRange() {
				  // The inherited range check applies only in integer mode.
				  if(getIndex() < 0)
					super.checkRange();
	        }
	public int  getIndex(){
		  int Result = 0;
		  if( (FTypeSpec != null) && (FIndex >= 0))
		    Result = FIndex;
		  else
		    Result = -1;
		  return Result;
		  }
	public void  setIndex(  final int Ind) {
		  // An index below the item count is applied through setText with that entry's name, so it
		  // fires the same change notification; a larger index only beeps.
		  if( (FTypeSpec != null) && (((TEnumSpec) FTypeSpec).FItems.count() > Ind))
			  setText(((TEnumSpec) FTypeSpec).FItems.get(Ind));
			else
				Insp.errorBeep(FList.PE_Sts);
			}
	public void  setEnabledRadix(int ABases) {
				  super.setEnabledRadix(ABases);
				  // When the sign index is anything but 63, 0 or 10, only the second index is
				  // adjusted: it becomes 0 unless the spec has exactly two items and it already
				  // holds 10, or 63 when there is no spec. Otherwise the sign index gets the same
				  // treatment and the second index becomes 63.
				  if( (getEditSignIndex() != 63) && (getEditSignIndex() != 0) && (getEditSignIndex() != 10))
				    {
				    if(FTypeSpec != null)
				      {
				      if( (((TEnumSpec) FTypeSpec).FItems.count() != 2) || (getEditScndIndex() != 10))
				        setEditScndIndex(0);
				      }
				    else
				      setEditScndIndex(63);
				    }
				  else
				    {
				    if(FTypeSpec != null)
				      {
				      if( (((TEnumSpec) FTypeSpec).FItems.count() != 2) || (getEditSignIndex() != 10))
				        setEditSignIndex(0);
				      }
				    else
				      setEditSignIndex(63);
				    setEditScndIndex(63);
				    }
				  }
	/**
	 * After the inherited defines, adds one named FSymbol followed by "Index", holding getIndex(),
	 * which is -1 in integer mode.
	 */
	public void  makeDefines() {
		  super.makeDefines();
		  
		  ((TMacroProcessor) FList.PE_Sts.MP).addPrgDefine(FSymbol + "Index",
		  String.valueOf(getIndex()));
		  }
	public void  setTypeSpec(TTypeSpec TypeSpec) {
		 // Any spec that is not a TEnumSpec fails this cast; null passes.
		 super.setTypeSpec((TEnumSpec)TypeSpec);
	 		  if(FTypeSpec != null)
	    {
		  // A shrinking spec clamps the index to its last entry; for example, FIndex 5 with 3
		  // items becomes 2, and an empty spec gives -1.
		  if(FIndex >= ((TEnumSpec) FTypeSpec).FItems.count())
	    FIndex = ((TEnumSpec) FTypeSpec).FItems.count() - 1;
		  }
		  else
	    FIndex = -1;
		  // Edit signs are recomputed for the new spec, and the item is then invalidated.
		  setEnabledRadix(FEnabledRadix);
		  invalidate();
		  }
	
}
