package com.lorridor.core.cpu;

import com.lorridor.core.shared.TAbstractStorage;

/**
 * TMemMapDefBlock_StrValue object represents simple memory block atribute value that
 * is loaded from the file storage. Atribute value can be defined directly or
 * it can be referenced to the CPU Property labeled by PropertyRef.
 */

public class TMemMapDefBlock_StrValue extends TMemMapDefBlock_Value

{
  /**
   * Created in _init and only changed in place afterwards, so it is not null once the object is
   * constructed.
   */
  StringBuffer FValue;

  /**
   * Creates TMemMapDefBlock_StrValue object that holds string values
   */
  public TMemMapDefBlock_StrValue() {   
    {
      _init();

    }
  }
  
  public void _init() {
    if (_init_called) return;
    super._init();
    // Allocated here because _copy and loadValueDef call setLength and append on it.
    FValue = new StringBuffer();
    
  } 

      public void _copy(TMemMapDefBlock_StrValue _origin) {
          super._copy(_origin);
          FValue.setLength(0);
          FValue.append(_origin.FValue);
          
      }

      public Object _clone() {
          TMemMapDefBlock_StrValue dest = new  TMemMapDefBlock_StrValue();        
          dest._copy(this);
          return dest;
     }      

 
  /**
   * Loads string value of the memory block definition attribute from the text storage object Strg.
   * @param Strg TAbstractStorage : Storage object that is source for loading
   * @param Id string : String containing Id of the attribute
   * @returns true if string value has been successfully loaded
   */
  public boolean loadValueDef(TAbstractStorage Strg, String Id )  {
    boolean Result = false;
    
    if (!(super.loadValueDef(Strg, Id)))   {
      if (Strg.isCorrectName(Id))  {
        // The value is read into a local before FValue is cleared, because FValue's old text is
        // the fallback passed to loadString.
        String newStrString = Strg.loadString(Id, FValue.toString());
        FValue.setLength(0);
        FValue.append(newStrString);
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
   * Returns string value of the memory block definition attribute, either the loaded one
   * or the value of the referenced CPU property.
   * @param Cpu TCpu : CPU whose property value is used for a property reference
   * @param CurPropRefIndex TMemMapDefBlockCurrentPropRefIndex : current property reference index
   * @returns string value of the attribute
   */
  public String getValue(TCpu Cpu, TMemMapDefBlockCurrentPropRefIndex CurPropRefIndex)  {   
    String Result;
    Result = "";
    // A reference wins over the direct value; the CPU property name is the symbol plus the index
    // suffix.
    if (isPropertyRef())      
      Result = Cpu.getStrgPropValue(FPropertySymbol.toString() + CurPropRefIndex.SuffixIndexStr);
    else
      Result = FValue.toString();
    return Result;
  }
}
