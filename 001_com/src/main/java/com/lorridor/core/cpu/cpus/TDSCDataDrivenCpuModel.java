/*
 * Adapts the generic data-driven CPU model to DSC interrupt priorities, where 4096, 4097 and 4369
 * (0x1000, 0x1001, 0x1111) are shown as fast interrupt 0, fast interrupt 1 and fast interrupt.
 * getIntPriorList turns those numbers into labels and getSelPriorityValue maps the labels back.
 * checkInterrupt and checkSharedIntPriors return error texts when a fast priority is already taken
 * by another vector, or when fast and normal priorities are mixed on a shared routine. Two hint
 * texts are also extended.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TInterruptUser;
import com.lorridor.core.cpumodel.TLimitArray;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TIntrItem;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.classes.TStringList;

public class TDSCDataDrivenCpuModel  extends TGenericDataDrivenCpuModel {

    public void _init() {
        if (_init_called) return;
        super._init();
    }
    public TDSCDataDrivenCpuModel() {
        _init();
    }
    public void _copy(TDSCDataDrivenCpuModel _origin) {
        super._copy(_origin);
    }
    @Override
    public Object _clone() {
        TDSCDataDrivenCpuModel dest = new TDSCDataDrivenCpuModel();
        dest._copy(this);
        return dest;
    }
    public TDSCDataDrivenCpuModel(StringBuffer CompName,TPE_Sts PE_Sts) {
        super(new StringBuffer().append(CompName), PE_Sts);
        _init();
    }
    public TDSCDataDrivenCpuModel(StringBuffer CompName,TPE_Sts PE_Sts,int NoBean) {
        super(new StringBuffer().append(CompName), PE_Sts, NoBean);
        _init();
    }
    public  String getSharingModeHint() {
        StringBuffer Result = new StringBuffer();
        Result.setLength(0);
        Result.append(super.getSharingModeHint());
        Result.append(" Method <b>ConnectPin</b> must be invoked for correct pin configuration unless the pin is shared with a component using the same peripheral module.");
        return Result.toString();
    }

    public  String getPinSpecificSettingsHint() {
        return "Other specific pin options, such as Drive strength, can be set in CPU Inspector - Internal peripherals - I/O module.";
    }
    public  TStringList getIntPriorList(String IntName, int Pocet, TPLimit Limits) {
        TStringList Result=null;
        Result=super.getIntPriorList(IntName.toString(), Pocet, Limits);
        // Labels are applied only when a choice is offered. With Pocet 0, or with a single limit
        // whose from equals till, the list is returned unchanged.
        if ( (Pocet!=0)&&((Pocet!=1)||(Limits.getCurFrom()!=Limits.getCurTill())) ) {
            int Ind = Result.indexOf("4096");
            if (Ind>=0) {
                Result.put(Ind,"fast interrupt 0".toString());
            }
            Ind = Result.indexOf("4097");
            if (Ind>=0) {
                Result.put(Ind,"fast interrupt 1".toString());
            }
            Ind = Result.indexOf("4369");
            if (Ind>=0) {
                Result.put(Ind,"fast interrupt".toString());
            }
            return Result;
        }
        return Result;
    }
    public  int getSelPriorityValue(String Priority, int Pocet, TPLimit Limits) {
        int Result=0;
        TPLimit FilterPLimit = null;
        TLimitArray FilterArray = null;
        int WasLimitsCurPos = 0;
        int FilterPocet = 0;
        // This single fixed-value case matches the one in getIntPriorList where no labels were put
        // in, so the superclass reads the value itself.
        if ( (Pocet==1)&&(Limits.getCurFrom()==Limits.getCurTill()) ) {
            Result=super.getSelPriorityValue(Priority.toString(), Pocet, Limits);
        }
        else {
            if ("fast interrupt 0".contentEquals(Priority)) {
                Result=4096;
            }
            else {
                if ("fast interrupt 1".contentEquals(Priority)) {
                    Result=4097;
                }
                else {
                    if ("fast interrupt".contentEquals(Priority)) {
                        Result=4369;
                    }
                    else {
                        // Only the leading run of limit entries whose from is below 0x1000 is
                        // kept. For example, Pocet 3 with froms 0, 1 and 0x1000 yields a two-entry
                        // TPLimit and Pocet 2. FilterPLimit stays null when no entry at or above
                        // 0x1000 turns up within Pocet entries, or when the first entry already is
                        // one.
                        if (Limits!=null) { // Filter out the additional values of the limits to make normal inspector behavior
                            WasLimitsCurPos=Limits.getCurPos();
                            FilterPocet=0;
                            while (FilterPocet<Pocet) {
                                if (Limits.getCurFrom()<0x1000) {
                                    ++FilterPocet;
                                    Limits.incCurPos();
                                } else {
                                    // The position is restored before copying, so the copy starts
                                    // from the same entry the count began at.
                                    Limits.setCurPos(WasLimitsCurPos);
                                    Pocet=FilterPocet;
                                    if (FilterPocet>0) {
                                        FilterArray=new TLimitArray(FilterPocet);
                                        FilterPLimit=new TPLimit(FilterArray);
                                        while (FilterPocet>0) {
                                            FilterPLimit.setCurFrom(Limits.getCurFrom());
                                            FilterPLimit.setCurTill(Limits.getCurTill());
                                            FilterPLimit.incCurPos();
                                            --FilterPocet;
                                            Limits.incCurPos();
                                        }
                                        // Filling moved the new limits' position forward with
                                        // incCurPos, so resetCurPos is called before they are
                                        // handed on.
                                        FilterPLimit.resetCurPos();
                                    }
                                    break;
                                }
                            }
                            // Limits belongs to the caller, so its position is put back however
                            // the loop ended.
                            Limits.setCurPos(WasLimitsCurPos);
                        }
                        Result=super.getSelPriorityValue(Priority.toString(), Pocet, FilterPLimit);
                        // The filtered limits and their array are built only for this call.
                        // FilterArray is set whenever FilterPLimit is, so both are destroyed once
                        // the superclass has used them.
                        if (FilterPLimit!=null) { //- it has been assigned
                            FilterPLimit.Destroy();
                            FilterArray.Destroy();
                        }
                    }
                }
            }
        }
        return Result;
    }
    public  String checkInterrupt(TInspItem Item, String  IntDevice) {
        StringBuffer Result = new StringBuffer();
        TInspItem FastPriorItem0 = null;
        TInspItem FastPriorItem1 = null;
        int INDEX = 0;
        int Ind = 0;
        int IntInd = 0;
        TInterruptUser IntrUser = null;
        Result.setLength(0);
        Result.append(super.checkInterrupt(Item, IntDevice.toString()));
        // The fast-priority checks run only when the superclass found no error and the device is a
        // registered interrupt user.
        if (Result.length()==0) {
            IntInd=InterruptUsers.indexOf(IntDevice.toString());
            if (IntInd>=0) {
                FastPriorItem0=null;
                FastPriorItem1=null;
                Ind = 0;
                // INDEX starts at count and is decremented at the top of each pass. Users are
                // visited from count-1 down to 0 with IntInd skipped, and IntInd comes last when
                // INDEX reaches -1, which also ends the loop. With count 3 and IntInd 1, the order
                // is 2, 0, 1.
                INDEX =InterruptUsers.count();
                while (INDEX>=0) {
                    if (--INDEX>=0) {
                        if (INDEX!= IntInd) {
                            Ind=INDEX;
                        } else {
                            continue;
                        }
                    }
                    else {
                        Ind= IntInd;
                    }
                    IntrUser=(TInterruptUser)InterruptUsers.getObject(Ind);
                    // Each user's chain is walked through Next until its first entry with priority
                    // 0x1000 or 0x1001. That entry's item is recorded and the walk of this chain
                    // stops.
                    while (IntrUser != null) {
                        if (IntrUser.Priority==0x1000) {
                            // Only the checked device can fail here: if another user already
                            // recorded the same fast priority, the error is returned at once.
                            if ( (FastPriorItem0!=null)&&(Ind== IntInd) ) {
                                Result.setLength(0); //- Clear the value of Result
                                Result.append("Fast interrupt 0 priority sharing error, it is already used by another interrupt vector");
                                return Result.toString();
                            }
                            else {
                                FastPriorItem0=IntrUser.Item;
                                break;
                            }
                        }
                        else {
                            if (IntrUser.Priority==0x1001) {
                                if ( (FastPriorItem1!=null)&&(Ind== IntInd) ) {
                                    Result.setLength(0); //- Clear the value of Result
                                    Result.append("Fast interrupt 1 priority sharing error, it is already used by another interrupt vector");
                                    return Result.toString();
                                }
                                else {
                                    FastPriorItem1=IntrUser.Item;
                                    break;
                                }
                            }
                        }
                        IntrUser=IntrUser.Next;
                    }
                }
            }
        }
        return Result.toString();
    }

    public  String checkSharedIntPriors(TInspItem IV1Itm, TInspItem IV2Itm) {
        StringBuffer Result = new StringBuffer();
        Result.setLength(0);
        Result.append(super.checkSharedIntPriors(IV1Itm, IV2Itm));
        // Bit 0x1000 of the two selected priorities must agree. 4096, 4097 and 4369 all have it,
        // so any two of them pass, while 4096 shared with a normal value such as 3 fails.
        if ( (Result.length()==0)&&(IV1Itm instanceof TIntrItem)&&(IV2Itm instanceof TIntrItem) ) {
            if ( (((TIntrItem)IV1Itm).FIntPriority!=null)&&(((TIntrItem)IV2Itm).FIntPriority!=null)&&(((((TIntrItem)IV1Itm).FIntPriority.FSelPriority&0x1000)!=(((TIntrItem)IV2Itm).FIntPriority.FSelPriority&0x1000)))) {
                Result.setLength(0); //- Clear the value of Result
                Result.append("Error in selected interrupt priority for shared interrupt routines, fast interrupt must be handled separatelly.");
            }
        }
        return Result.toString();
    }
}
