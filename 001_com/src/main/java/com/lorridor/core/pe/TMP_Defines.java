/*
 * Keeps named defines in two parallel lists: Names, which is sorted, and Values, which holds the
 * matching values at the same indexes. An optional second set holds deprecated defines, and clear
 * and Assign also apply to it. Each change adds to or deletes from both lists, so an index that is
 * valid in Names stays valid in Values.
 */
package com.lorridor.core.pe;

import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;

public class TMP_Defines extends TObject 
{
 public TStringList Names;
 public TStringList Values;
 public TMP_Defines DeprecatedDefines;

 @Override
 public void _init()
 {
	 if (_init_called)
		 return;
	 super._init();
 }

 public TMP_Defines()
 {
	 _init();
 }

 public void _copy(TMP_Defines _othis)
 {
	 // The lists are shared with the source, not copied.
	 this.Names = _othis.Names;
	 this.Values = _othis.Values;
	 this.DeprecatedDefines = _othis.DeprecatedDefines;
 }
  
 public Object _clone() 
 {
	TMP_Defines res = new TMP_Defines();
	res._copy(this);
	return res;
 }

 
  public TMP_Defines(boolean CreateDeprecated)
  {
	_init();
    // The nested set is built with false, so deprecated defines go only one level deep.
    if( CreateDeprecated) DeprecatedDefines = new TMP_Defines( false );
    this.Names = new TStringList(1);
    // Sorted with dupError, so a name that is already present is not stored a second time.
    this.Names.duplicates= Classes.TDuplicates.dupError;
    this.Names.setSorted(true); 
    this.Values = new TStringList(0); 
  }

  @Override
  public void Destroy()
  {
    SysUtils.DestroyNotNil( this.DeprecatedDefines);
    this.DeprecatedDefines=null;
    SysUtils.DestroyNotNil( this.Names);
    this.Names=null;
    SysUtils.DestroyNotNil( this.Values);
    this.Values=null;  
    super.Destroy();
  }

  public void clear()
  {
    this.Names.clear();
    this.Values.clear();
    if(this.DeprecatedDefines!=null)
      this.DeprecatedDefines.clear();
  }

  public void Delete(int Ind)
  {
    // Out-of-range indexes are ignored.
    if( Ind >= 0 &&	Ind < this.Names.count())
    {
      this.Names.delete( Ind );
      this.Values.delete( Ind );
    }
  }

  public void Assign(TMP_Defines Defs)
  {
    if( Defs == null)
      clear();
    else
    {
      this.Names.assign( Defs.Names);
      this.Values.assign( Defs.Values);
      // The deprecated set is updated only when this object has one; an object built without it
      // does not take over Defs' deprecated defines.
      if( this.DeprecatedDefines != null )
        this.DeprecatedDefines.Assign( Defs.DeprecatedDefines);
    }
	  
  }

  // Names is sorted, so each value is inserted at the position its name got
  public void addDefines(TMP_Defines Defs)
  {
    int Ind;

    if( Defs == null )
      return;
    Ind= Defs.Names.count();
    while( Ind > 0 )
    {
      Ind--;
      // Defs is walked from its last entry to its first. The order does not change where entries
      // land, because Names places each name in sorted order.
      this.Values.insert(this.Names.add( Defs.Names.get(Ind) ), Defs.Values.get(Ind) );
    }
  }

}
