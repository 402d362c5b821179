/*
 * Keeps two parallel arrays, one of item ids and one of booleans, with Count marking how many
 * leading slots are in use. Capacity is the arrays' length and may exceed Count. An entry is
 * reached either by position, which is checked against Count, or by item id through a linear scan.
 * Adding and inserting grow capacity by four when full, and deleting shifts later entries down.
 * State is saved to and loaded from a storage section named after FName, with one numbered id key
 * and one numbered value key per entry.
 */
package com.lorridor.core.components;

import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.TCompIdDArray;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TBooleanDArray;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.TObject;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

public class TItemBoolList extends TObject {
    
    /**
     * Slot i of this array and slot i of FItemIdArr describe the same item. setCapacity resizes
     * both together so their lengths stay equal.
     */
    TBooleanDArray      FBoolArr;
    TCompIdDArray       FItemIdArr;
    StringBuffer        FName; //array name (for official using)
    /**
     * Number of slots in use. setCapacity clamps it, so it never exceeds capacity.
     */
    public int                 Count;
    
    public void _init() {
        if (_init_called) return;
        super._init();
        FName = new StringBuffer();
    }
    
    public void _copy( TItemBoolList _origin) {
        // Copies the arrays from the origin, so flag or id writes through either list do not
        // change the other. Count stays separate.
        FBoolArr = (TBooleanDArray) _origin.FBoolArr._clone();
        FItemIdArr = (TCompIdDArray) _origin.FItemIdArr._clone();
        FName.setLength(0); FName.append(_origin.FName);
        Count = _origin.Count;
    }
    
    public Object _clone() {
        TItemBoolList dest = new TItemBoolList();
        dest._copy(this);
        return dest;
    }
    
    public void _initArr() {
        FBoolArr = new TBooleanDArray( 4);
        FItemIdArr = new TCompIdDArray( 4);
    }    
    
    public TItemBoolList() {
        _init();
        _initArr();
    }
    
    public TItemBoolList( StringBuffer NAME) {
        _init();
        _initArr();
        FName.setLength(0);FName.append(NAME);
    }
    
    public void Destroy()
    {
        FBoolArr.Destroy();
        FItemIdArr.Destroy();
        Count = 0;
        super.Destroy();
    }

    public int getCapacity()
    {
         return FBoolArr.len();
    }

    /**
     * Shrinking below Count drops trailing entries: with Count 6, setCapacity(4) leaves Count at 4
     * and loses the last two. Growing leaves Count unchanged.
     */
    public void setCapacity( int NewCapacity)
    {
        FBoolArr.setLen( NewCapacity);
        FItemIdArr.setLen( NewCapacity);
         if(NewCapacity < Count)
         Count = NewCapacity;
    }

    public boolean getBool( int INDEX)
    {
        // Slots between Count and capacity exist in the array but are rejected here as unused.
        if(INDEX >= Count) {
            throw ExceptionDelphi.Create("Index out of range");
        }
        return  FBoolArr.a[INDEX];
    }
    
    public void setBool( int INDEX, boolean Value)
    {
        if(INDEX >= Count) {
            throw ExceptionDelphi.Create("Index out of range");
        }
        FBoolArr.a[INDEX] = Value;
    }
    
    // accessing through Id (slow method)
    public boolean getBoolAt( int ItemId)
    {
        int  Ind;
        // Returns the flag of the first slot holding the id. If no slot matches, the loop ends
        // with Ind equal to Count, the assertion fires and an exception is thrown.
        for(Ind = 0; Ind < Count; Ind++)
             if(FItemIdArr.a[Ind] == ItemId)
                 return FBoolArr.a[Ind];
         if(Ind >= Count) {
             DelphiSystem.Assert(false, "TItemBoolList.getBoolAt - item not found");
             throw ExceptionDelphi.Create("Item not found");
         }
         return false;
    }

    public void setBoolAt( int ItemId,  boolean Value)
    {
        int  Ind;
        // Only the first matching slot is updated. The break leaves Ind below Count, so the
        // not-found branch is skipped.
        for(Ind = 0; Ind < Count; Ind++)
             if(FItemIdArr.a[Ind] == ItemId) {
                 FBoolArr.a[Ind] = Value;
                 break;
             }
         if(Ind >= Count) {
             DelphiSystem.Assert(false, "TItemBoolList.setBoolAt - item not found");
             throw ExceptionDelphi.Create("Internal error in TItemBoolList: Item not found");
         }
    }
    
    public int getItemId( int INDEX)
    {
        if(INDEX < 0 || INDEX >= Count) {
            DelphiSystem.Assert(false, "Index out of range");
            throw ExceptionDelphi.Create("Index out of range");
        }
        return  FItemIdArr.a[INDEX];
    }
    
    public void setItemId( int INDEX, int ItemId)
    {
         int  Ind = 0;
         if(INDEX >= Count) {
             DelphiSystem.Assert(false, "Index out of range");
             throw ExceptionDelphi.Create("Index out of range");
         }
         // The duplicate check runs only in debug mode. The scan includes slot INDEX itself, so
         // re-setting a slot to the id it already holds also throws. Outside debug mode a repeated
         // id is stored, and id lookups then see only its first occurrence.
         if(PEDebug.isFSLdebug()) {
             for(Ind = 0; Ind < Count; Ind++)
                 if(FItemIdArr.a[Ind] == ItemId)
                     throw ExceptionDelphi.Create("Duplicated ItemId");
         }
        FItemIdArr.a[INDEX] = ItemId;
    }    

    // accessing through Id (slow method)
    public int indexOfItemId( int ItemId)
    {
         int      Result = 0;
         // Linear scan that returns the first matching index. It returns -1 when nothing matches,
         // including on an empty list.
         for(Result = 0; Result < Count; Result++)
             if(FItemIdArr.a[Result] == ItemId)
                 return Result;
         return -1;
    }
    
    public int add( int ItemId, boolean Bool)
    {
         int      Result = 0;
         if(PEDebug.isFSLdebug()) { //check duplicate
             if(indexOfItemId(ItemId) >= 0)
                 throw ExceptionDelphi.Create("Duplicated ItemId");
         }
         // Grows four slots at a time. With Count 4 and capacity 4, capacity becomes 8 and the
         // entry goes into slot 4, which is also the returned index.
         if(Count >= getCapacity())
             setCapacity(Count + 4);
         Result = Count;
        Count++;
        FItemIdArr.a[Result] = ItemId;
        FBoolArr.a[Result] = Bool;
        return Result;
    }
    
    public void Insert( int INDEX, int ItemId, boolean Bool)
    {
         int      Cnt;
         if(PEDebug.isFSLdebug()) { //check duplicate
             if(indexOfItemId(ItemId) >= 0)
                 throw ExceptionDelphi.Create("Duplicated ItemId");
         } 
         // An INDEX equal to Count appends the entry at the end.
         if(INDEX > Count) throw ExceptionDelphi.Create("Index out of range");
         if(Count >= getCapacity())
             setCapacity(Count + 4);
         // Shifts from the top down so each entry moves before its slot is overwritten. With Count
         // 3 and INDEX 1, slot 2 moves to 3, then slot 1 moves to 2.
         for(Cnt = Count - 1; Cnt >= INDEX; Cnt--) {
             FBoolArr.a[Cnt + 1] = FBoolArr.a[Cnt];
             FItemIdArr.a[Cnt + 1] = FItemIdArr.a[Cnt];
         }
        Count++;
        FItemIdArr.a[INDEX] = ItemId;
        FBoolArr.a[INDEX] = Bool;
    }

    public void Delete( int INDEX)
    {
         if(INDEX < 0 || INDEX >= Count) throw ExceptionDelphi.Create("Index out of range");
         // Each later entry moves down one slot. The old last slot keeps a stale copy beyond
         // Count.
         for(; INDEX < Count - 1; INDEX++) {
             FBoolArr.a[INDEX] = FBoolArr.a[INDEX + 1];
             FItemIdArr.a[INDEX] = FItemIdArr.a[INDEX + 1];
         }
        Count--;
    }
    
    public void delItemId( int ItemId)
    {
         // A missing id is silently ignored outside debug mode.
         int INDEX = indexOfItemId(ItemId);
         if(INDEX >= 0)
             Delete(INDEX);
         else if(PEDebug.isFSLdebug())
             throw ExceptionDelphi.Create("Item not found");
    }


    public void clear()
    {
        // A capacity of 0 empties both arrays and forces Count to 0. The next add regrows the
        // arrays to 4 slots.
        setCapacity(0);
    }


    public void loadState( TAbstractStorage Strg)
    {
        int      Cnt = 0;
        int      Ind = 0;
        int      ItemId = 0;
        // If the section "BoolList_" plus the list name cannot be opened, the existing entries are
        // left untouched.
        if(!Strg.loadCorrectSection(new StringBuffer().append("BoolList_").append(FName).toString()))
             return;
        setCapacity(0);
         // A missing Count key yields zero entries. Entry 2 is read from keys "ItemId2" and
         // "Value2"; a missing value defaults to true.
         Cnt = Strg.loadInt32("Count", 0);
         for(Ind = 0; Ind < Cnt; Ind++) {
             ItemId = Strg.loadInt32(new StringBuffer().append("ItemId").append(String.valueOf(Ind)).toString(), -1);
             if(ItemId >= 0) // skip entries without a valid ItemId
                 add( ItemId, Strg.loadBoolean(new StringBuffer().append("Value").append(String.valueOf(Ind)).toString(), true));
         }
        Strg.loadCorrectSectionEnd("", new StringBuffer().append("BoolList_").append(FName).toString());
    }


    public void saveState( TAbstractStorage Strg)
    {
        int      Ind;
        // Writes the same section and key names that loadState reads, with the ids and values
        // numbered 0 to Count-1.
        Strg.saveSection(new StringBuffer().append("BoolList_").append(FName).toString(), true);
        Strg.saveInteger("Count", Count);
         for(Ind = 0; Ind < Count; Ind++) {
             Strg.saveInteger(new StringBuffer().append("ItemId").append(String.valueOf(Ind)).toString(), FItemIdArr.a[Ind]);
             Strg.saveBoolean(new StringBuffer().append("Value").append(String.valueOf(Ind)).toString(), FBoolArr.a[Ind]);
        }
        Strg.saveSectionEnd("", new StringBuffer().append("BoolList_").append(FName).toString(), false);
    }


    
}
