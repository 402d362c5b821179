package com.lorridor.core.cpu;

import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Text;

/**
 * TMemMapDefBlock_EnumValue object represents simple memory block atribute value that
 * is loaded from the file storage. Atribute value can be defined directly or
 * it can be referenced to the CPU Property labeled by PropertyRef.
 */

public class TMemMapDefBlock_EnumValue extends TMemMapDefBlock_Value
{
  /**
   * Symbols in stored order; a symbol's position in this array is its enum index.
   */
  TConvArray  FConvArray;
  int     FDefaultEnumIndex;
  int     FEnumIndex;
  
  /**
   * Creates TMemMapDefBlock_EnumValue object that represent memory block definition attribute
   */
  public TMemMapDefBlock_EnumValue() {
    {
      _init();

    }
  } 
  
  
  public void _init() {
    if (_init_called) return;
    super._init();
    
  } 


  /**
   * FConvArray is cloned, so the copy and the origin each hold their own TConvArray.
   */
  public void _copy(TMemMapDefBlock_EnumValue _origin) {
    super._copy(_origin);
    FConvArray         = _origin.FConvArray == null ? null : (TConvArray) _origin.FConvArray._clone();
    FDefaultEnumIndex  = _origin.FDefaultEnumIndex;
    FEnumIndex         = _origin.FEnumIndex; 
  }


  public Object _clone() {
    TMemMapDefBlock_EnumValue dest = new  TMemMapDefBlock_EnumValue();     
    dest._copy(this);
    return dest;
  }  
  

  /**
   * Creates TMemMapDefBlock_EnumValue object that is able to convert all the names
   * defined as elements of array of strings AConvArray to integer index.
   * Default value in case that enum symbol is not found in the array will be ADefaultEnumIndex.
   * @param ADefaultEnumIndex int : Default index used if no enum value will be found
   * @param AConvArray array of string : list of enum symbols
   */
  public TMemMapDefBlock_EnumValue(int ADefaultEnumIndex, String[] AConvArray )  {
   
    int    alen;
    _init();
    
    // AConvArray must not be null. The target is sized to its length first, so each of its
    // (new, empty) buffers takes one symbol.
    alen = AConvArray.length;
    FConvArray = new TConvArray();
    FConvArray.setLen(alen);
    for (int i = 0; i < alen; i++)
      FConvArray.a[i].append(AConvArray[i]);
    FDefaultEnumIndex = ADefaultEnumIndex;
  }
    
  
  /**
   * Destroys the TMemMapDefBlock_EnumValue objekt from memory
   */
  public void  Destroy()  {
    FConvArray.setLen(0);
    FConvArray.Destroy();
    FConvArray = null;
    super.Destroy();
  }
  
  /**
   * A property reference takes precedence: the base class reads Id_PropertyRef, and only when that
   * is absent is the symbol under Id read.
   */
  public boolean  loadValueDef(TAbstractStorage Strg, String Id )  {
    if (! (super.loadValueDef(Strg,Id)))   {
      if (Strg.isCorrectName(Id))  {
        // The stored text is looked up in FConvArray, with FDefaultEnumIndex passed as the
        // fallback index.
        FEnumIndex = Utils_Text.string2enum_index(Strg.loadString(Id,""),FConvArray.a,FDefaultEnumIndex);
        // Clearing the symbol makes getIndexFromText return FEnumIndex even if an earlier load set
        // a reference.
        FPropertySymbol.setLength(0);
        return true;
      } else
        return false;
    } else
      return true;
  }
  
  /**
   * Returns enum index of the attribute, either the loaded one or the one determined
   * from the text value of the referenced CPU property.
   * @param Cpu TCpu : CPU whose property value is used for a property reference
   * @param CurPropRefIndex TMemMapDefBlockCurrentPropRefIndex : current property reference index
   * @returns enum index of the attribute value
   */
  public int getIndexFromText( TCpu Cpu, TMemMapDefBlockCurrentPropRefIndex CurPropRefIndex)  {   
    int Result = 0;  //enum index
    // The property name is the symbol plus the current index suffix, so one definition can read a
    // different property per index.
    if (isPropertyRef())
      Result = Utils_Text.string2enum_index(Cpu.getTextPropValue(FPropertySymbol.toString() + CurPropRefIndex.SuffixIndexStr),
                    FConvArray.a,
                    FDefaultEnumIndex);
    else
      Result = FEnumIndex;
    return Result;    
  } 

}
