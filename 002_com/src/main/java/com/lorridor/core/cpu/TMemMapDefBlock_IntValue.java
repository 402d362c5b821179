package com.lorridor.core.cpu;

import com.lorridor.core.shared.TAbstractStorage;

/**
 * TMemMapDefBlock_IntValue object represents simple memory block atribute value that
 * is loaded from the file storage. Atribute value can be defined directly or
 * it can be referenced to the CPU Property labeled by PropertyRef.
 */

public class TMemMapDefBlock_IntValue extends TMemMapDefBlock_Value {
  long FValue;

  public void _init() {
    if (_init_called) return;
    super._init();
    
  } 


  public void _copy(TMemMapDefBlock_IntValue _origin) {
    super._copy(_origin);
    FValue = _origin.FValue; 
  }


  public Object _clone() {
    TMemMapDefBlock_IntValue dest = new  TMemMapDefBlock_IntValue();     
    dest._copy(this);
    return dest;
  }  
  
  /**
   * Creates TMemMapDefBlock_IntValue object that holds integer values
   */
  public TMemMapDefBlock_IntValue() {    
    {
      _init();

    }
  } 
  
  
  /**
   * Id_PropertyRef is checked first; the direct value under Id is read only when no reference key
   * exists.
   */
  public boolean loadValueDef( TAbstractStorage Strg, String Id )  {
    boolean Result = false;  
    Result = false ;    
    if (! (super.loadValueDef(Strg, Id)))   {
      if (Strg.isCorrectName(Id))  {
        // The current FValue is passed as the fallback to loadInteger.
        FValue = Strg.loadInteger(Id, FValue);    
        // Clearing the symbol makes getValue return FValue even if an earlier load set a
        // reference.
        FPropertySymbol.setLength(0);
        Result = true;
      } else
        Result = false;
    } else
      Result = true;  
    return Result;
  }
  /**
   * Returns integer value of the memory block definition attribute, either the loaded one
   * or the value of the referenced CPU property.
   * @param Cpu TCpu : CPU whose property value is used for a property reference
   * @param CurPropRefIndex TMemMapDefBlockCurrentPropRefIndex : current property reference index
   * @returns integer value of the attribute
   */
  public long  getValue(TCpu Cpu, TMemMapDefBlockCurrentPropRefIndex CurPropRefIndex)  {   
    // The property read is the symbol plus the index suffix, so each property-reference index can
    // map to its own CPU property.
    if (isPropertyRef())     
      return Cpu.getIntgPropValue(FPropertySymbol.toString() + CurPropRefIndex.SuffixIndexStr.toString());
    else
      return FValue;
  } 

}
