package com.lorridor.core.cpu;

import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.system.TObject;

import mhc.runtime.pas.SYSTEM;

/**
 * TMemMapDefBlock_Value object represents simple memory block atribute value that
 * is loaded from the file storage. Atribute value can be defined directly, or
 * it can be referenced to the CPU Property labeled by 'PropertyRef' string.
 */



public class TMemMapDefBlock_Value extends TObject {
  /**
   * Name of the referenced CPU property, without the index suffix. Empty means the directly loaded
   * value is used.
   */
  StringBuffer FPropertySymbol;

  public void _init() {
    if (_init_called) return;
    super._init();
    // Allocated here because _copy, loadValueDef and isPropertyRef use it without a null check.
    FPropertySymbol = new StringBuffer();
    
  } 

  /**
   * The text is copied into this object's own buffer, so later edits to either object do not
   * affect the other.
   */
  public void _copy(TMemMapDefBlock_Value _origin) {
    FPropertySymbol.setLength(0);
    FPropertySymbol.append(_origin.FPropertySymbol);
  }


  public Object _clone() {
    TMemMapDefBlock_Value dest = new  TMemMapDefBlock_Value();        
    dest._copy(this);
    return dest;
  }    
  public TMemMapDefBlock_Value() {
    {
      _init();

    }
  }
  
  /**
   * Returns true if there is a value or a Property reference defined in description of the attribute
   * @param Strg TAbstractStorage : Storage object that is source for loading
   * @param Id string : String containing Id of the attribute
   * @returns true if there is a value or Property reference defined in description
   */
  public static boolean containsValueDef(TAbstractStorage Strg, String Id )  {
    try {
      // True if either key is present, e.g. for Id "Size" either "Size" or "Size_PropertyRef".
      if (Strg.isCorrectName(Id) || Strg.isCorrectName(Id + "_PropertyRef"))
        return true;
      else
        return false;
    }
    catch (RuntimeException e) {
      // Runtime exceptions pass through unchanged; checked ones go to SYSTEM.CANCEL and false is
      // returned.
      throw e;
    } catch (Exception e) {
      SYSTEM.CANCEL(e);
      return false;
    }															
  }
  /**
   * Loads data of memory block definition attribute from the text storage object Strg.
   * Returns true if some data related to this attribute has been found and loaded.
   * @param Strg TAbstractStorage : Storage object that is source for loading
   * @param Id string : String containing Id of the attribute
   * @returns true if attribute has some valuable data loaded
   */
  public boolean loadValueDef(TAbstractStorage Strg, String Id )  {
    boolean Result = false;
    String newPropertySymbol = "";
    
    Result = false;
    // Only the "_PropertyRef" key is read here. When it is absent the existing symbol is kept and
    // false tells the subclass to read Id itself.
    if ( Strg.isCorrectName(Id + "_PropertyRef"))  {
      newPropertySymbol = Strg.loadString(Id + "_PropertyRef", FPropertySymbol.toString());
      FPropertySymbol.setLength(0);
      FPropertySymbol.append(newPropertySymbol);      
      Result = true;
    } 
    return Result;
  }    
  
  /**
   * Returns true if object contains value defined by the CPU Property
   * @returns true if there is reference to the CPU property in definition of value
   */
  public boolean isPropertyRef()  {
    // An empty symbol means no reference.
    if (FPropertySymbol.length() != 0)
      return true;
    else
      return false;
  }

}
