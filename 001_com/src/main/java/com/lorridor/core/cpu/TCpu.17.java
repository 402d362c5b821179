/*
 * Answers queries about a CPU component's resources: priority comparisons for events against
 * interrupts, connected and child resources, special registers parsed from entries shaped
 * "Name(Function)=Value", volatile registers ordered by address with sub-register links, and a
 * list of shared devices. The volatile register list and the per-resource special register name
 * lists are built on first request and cached in fields; later calls return the cached lists,
 * which the caller must not destroy. Most other query methods take a fresh list from
 * getSpecialRegisters or a child/father lookup and destroy it before returning. Shared devices are
 * kept by name with their objects attached, and the project is notified when that list changes.
 */
package com.lorridor.core.cpu;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TPrjNode;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.cpumodel.TControlRegDevice;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.project.TProject;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;


public class TCpu extends TCompnt {

    /**
     * Gates getVolatileRegistersBuffered: while false, no buffer is built and the method returns
     * whatever is already buffered, which is null on first use.
     */
    public boolean IsCPUmodelInited;

    /**
     * Cache keyed by resource name whose attached object is that resource's sorted list of special
     * register names; it owns those lists.
     */
    public TStringList FSpecRegsNamesBuffer;
    /**
     * Built once and then reused: volatile registers sorted by name with duplicates rejected; each
     * register's MainRegInd and NextAddrIndex point into this list.
     */
    TStringList FAllVolatileRegistersBuffer;
    public int VolatileRegistersFrstAddrIndex; //Index of register in the FAllVolatileRegistersBuffer with minimal address
    /**
     * One past the last byte of the register that sorts last by address, e.g. a 16-bit register at
     * 0x20 gives 0x22.
     */
    public long FMaxVolatileRegisterAddress;

    /**
     * PrioritySwap and PriorityLess select which comparison isEventPriorGtrThanIntrPrior applies;
     * PrioritySwap takes precedence over PriorityLess.
     */
    public boolean PrioritySwap;
    public boolean PriorityLess;
    public TStringList SharedDevs;

    /**
     * Returns true when there is no priority range list or it has zero entries. With PrioritySwap,
     * a lower or equal event value wins, as does a value equal to the current range start.
     * Otherwise the cursor is advanced Pocet - 1 positions (2 when Pocet is 3) and the value is
     * compared upward, strictly when PriorityLess, also matching the current range end.
     */
    public boolean isEventPriorGtrThanIntrPrior(int EventPriority, int IntrPriority) {
        boolean Result;
        int Pocet;
        TPLimit Limits;
        Result = false;
        Pocet = 0;
        // The count comes back through a box because getEventPriorList reports it as an out
        // parameter.
        SYSTEM_PLONGINT pocetBox = new SYSTEM_PLONGINT(Pocet);
        Limits = getEventPriorList(pocetBox);
        Pocet = pocetBox.val;
        if (Pocet != 0 && Limits != null) {
            if (PrioritySwap) {
                Result = (EventPriority <= IntrPriority)
                        || (EventPriority == Limits.getCurFrom());
            } else {
                Limits.setCurPos(Limits.getCurPos() + (Pocet - 1));
                if (PriorityLess) {
                    Result = (EventPriority > IntrPriority)
                            || (EventPriority == Limits.getCurTill());
                } else {
                    Result = (EventPriority >= IntrPriority)
                            || (EventPriority == Limits.getCurTill());
                }
            }
        } else {
            Result = true;
        }
        // The limits object is released on every path, including the fallback result of true.
        if (Limits != null) {
            Limits.Destroy();
        }
        return Result;
    }

    public String getIntPriority4DisplayOnly(int PriorityValue) {
        return String.valueOf(PriorityValue);
    }

    /**
     * Pin children are tried first; only when they yield null or an empty list are pin
     * cooperatives asked, so the result may still be null. The arrays are cloned so callees cannot
     * alter the caller's arrays.
     */
    public TStringList getConnected(String Res, byte[] Wanted, byte[] NotWanted, boolean PinSignals) {
        TStringList Result;
        Result = null;
        Wanted = (byte[])Wanted.clone();
        NotWanted = (byte[])NotWanted.clone();
        Result = getPinChilds(Res.toString(), Wanted, NotWanted, PinSignals);
        if (Result != null && Result.count() == 0) {
            // An empty child list is released here so the fallback query replaces it without
            // leaking it.
            SysUtils.DestroyNotNil(Result);
            Result = null;
        }
        if (Result == null) {
            Result = getPinCooperatives(Res.toString(), Wanted, NotWanted, PinSignals);
        }
        return Result;
    }

    /**
     * Returns the single connected resource name, or an empty string when there are none, several,
     * or the lookup returns null.
     */
    public String getConnectedOne(String Res, byte[] Wanted,
                                  byte[] NotWanted, boolean PinSignals) {
        StringBuffer Result = new StringBuffer();
        TStringList Ress;
        Wanted = (byte[])Wanted.clone();
        NotWanted = (byte[])NotWanted.clone();
        Ress = getConnected(Res.toString(), Wanted, NotWanted, PinSignals);
        if (Ress != null && Ress.count() == 1) {
            Result.setLength(0);
            Result.append(Ress.get(0));
        } else {
            Result.setLength(0);
        }
        if (Ress != null) {
            Ress.Destroy();
        }
        return Result.toString();
    }

    // sorts by address, then by descending width, then by descending name length
    public void qsortVolatileRegistersByAddr(TStringList TmpStrList, int MinInd, int MaxInd) {
        int Ind;
        int CmpInd;
        TControlRegDevice CmpRegDev;
        TControlRegDevice A_RegDev;
        Ind = 0;
        CmpInd = 0;
        CmpRegDev = null;
        A_RegDev = null;
        if (MinInd < MaxInd) {
            CmpInd = MinInd;
            CmpRegDev = (TControlRegDevice) TmpStrList.getObject(CmpInd);
            Ind = MinInd + 1;
            while (Ind <= MaxInd) {
                A_RegDev = (TControlRegDevice) TmpStrList.getObject(Ind);
                // Example: pivot at 0x10 width 8 and entry at 0x10 width 16 have equal addresses
                // and the entry is wider, so it moves before the pivot. With equal width, the
                // longer name goes first.
                if (CmpRegDev.getAddressWithoutBase() > A_RegDev.getAddressWithoutBase()
                        || CmpRegDev.getAddressWithoutBase() == A_RegDev.getAddressWithoutBase()
                        && (CmpRegDev.Width < A_RegDev.Width
                        || CmpRegDev.Width == A_RegDev.Width && A_RegDev.DevName.length() > CmpRegDev.DevName.length())) {
                    TmpStrList.move(Ind, CmpInd);
                    CmpInd++;
                }
                Ind++;
            }
            qsortVolatileRegistersByAddr(TmpStrList, MinInd, CmpInd - 1);
            qsortVolatileRegistersByAddr(TmpStrList, CmpInd + 1, MaxInd);
        }
    }

    /**
     * Expects the list in address order from qsortVolatileRegistersByAddr. Each register counts as
     * a main register for later, narrower registers that start inside its byte span and that
     * Utils.isSubReg accepts; each such register gets the main's list index in MainRegInd.
     */
    public void findVolatileSubRegisters(TStringList TmpStrList) {
        int Ind;
        int NextInd;
        TControlRegDevice MainRegDev;
        TControlRegDevice SubRegDev;
        long MaxSubRegAddr;
        MainRegDev = null;
        SubRegDev = null;
        MaxSubRegAddr = 0;
        for (Ind = 0; Ind < TmpStrList.count(); Ind++) {
            MainRegDev = (TControlRegDevice) TmpStrList.getObject(Ind);
            // Last byte covered by the main register: a 32-bit register at 0x10 spans (32 + 7) / 8
            // = 4 bytes, so 0x13; a 12-bit register rounds up to 2 bytes.
            MaxSubRegAddr = MainRegDev.getAddressWithoutBase() + ((MainRegDev.Width + 7) / 8 - 1);
            NextInd = 1;
            while (Ind + NextInd < TmpStrList.count()) {
                SubRegDev = (TControlRegDevice) TmpStrList.getObject(Ind + NextInd);
                if (MainRegDev.Width > SubRegDev.Width && SubRegDev.getAddressWithoutBase() <= MaxSubRegAddr
                        && Utils.isSubReg(TmpStrList.get(Ind), TmpStrList.get(Ind + NextInd), MainRegDev.Width, SubRegDev.Width)
                        != Utils.TSubRegType.srtNO_SUBREG) {
                    MainRegDev.NumSubRegs++;
                    // A register may belong to only one main register; MainRegInd must still hold
                    // -1 when first assigned.
                    DelphiSystem.Assert(SubRegDev.MainRegInd == -1, "TCpu.getVolatileRegistersBuffered, SubRegDev.MainRegInd = -1");
                    SubRegDev.MainRegInd = Ind;
                }
                NextInd++;
                // NextInd runs from 1 to 12, so a main register with more than 12 followers never
                // links the rest.
                if (NextInd > 12) {
                    break; // only the next 12 registers are examined
                }
            }
        }
    }

    /**
     * Builds the name-sorted buffer once, then sorts a temporary copy by address to find
     * sub-registers. It then rewrites the cross-references from positions in the temporary list to
     * indices in the buffer, so the buffer can be walked in address order from
     * VolatileRegistersFrstAddrIndex along NextAddrIndex.
     */
    public TStringList getVolatileRegistersBuffered() {
        TStringList Result;
        TStringList TmpStrList;
        int Ind;
        TControlRegDevice RegDev;
        Result = null;
        TmpStrList = null;
        Ind = 0;
        RegDev = null;
        if (FAllVolatileRegistersBuffer == null && IsCPUmodelInited) {
            TmpStrList = getVolatileRegisters();
            FAllVolatileRegistersBuffer = new TStringList(2);
            FAllVolatileRegistersBuffer.assign(TmpStrList);
            FAllVolatileRegistersBuffer.duplicates = Classes.TDuplicates.dupError;
            // Sorting the buffer by name with dupError means two registers with the same name
            // raise instead of being kept.
            FAllVolatileRegistersBuffer.setSorted(true);
            // Name sorting is turned off so the order produced by move in the quicksort stays in
            // place.
            TmpStrList.setSorted(false);
            qsortVolatileRegistersByAddr(TmpStrList, 0, TmpStrList.count() - 1);
            findVolatileSubRegisters(TmpStrList);
            Ind = TmpStrList.count();
            if (Ind > 0) {
                RegDev = (TControlRegDevice) TmpStrList.getObject(Ind - 1);
                FMaxVolatileRegisterAddress =
                        RegDev.getAddressWithoutBase()
                                + RegDev.Width / 8;
                // Walks from the last address-ordered entry to the first. MainRegInd still holds a
                // temporary-list position here and is looked up by name in the buffer before the
                // temporary list is destroyed.
                do {
                    Ind--;
                    RegDev = (TControlRegDevice) TmpStrList.getObject(Ind);
                    if (RegDev.MainRegInd >= 0) {
                        RegDev.MainRegInd = FAllVolatileRegistersBuffer.indexOf(TmpStrList.get(RegDev.MainRegInd));
                    }
                    // The register sorting last by address gets -1, ending the address chain.
                    if (Ind < TmpStrList.count() - 1) {
                        RegDev.NextAddrIndex = FAllVolatileRegistersBuffer.indexOf(TmpStrList.get(Ind + 1));
                    } else {
                        RegDev.NextAddrIndex = -1;
                    }
                } while (!(Ind <= 0));
                VolatileRegistersFrstAddrIndex = FAllVolatileRegistersBuffer.indexOf(TmpStrList.get(0));
            } else {
                // An empty register set leaves no chain start, signalled by -1.
                VolatileRegistersFrstAddrIndex = -1;
            }
            TmpStrList.Destroy();
        }
        Result = FAllVolatileRegistersBuffer;
        return Result;
    }

    /**
     * Returns the cached list when ResName was seen before; otherwise it collects the text before
     * "(" of each special register entry and caches the list even when there are no registers.
     * Example: "R(F)=5" gives PP = 6 - 4 = 2, so Copy takes 1 character, "R".
     */
    public TStringList getSpecialRegisterNames(String ResName) {
        TStringList Result;
        TStringList Regs;
        int PP;
        StringBuffer Reg;
        Result = null;
        Regs = null;
        PP = 0;
        Reg = new StringBuffer();
        int Ind = FSpecRegsNamesBuffer.indexOf(ResName.toString());
        if (Ind >= 0) {
            Result = (TStringList) FSpecRegsNamesBuffer.getObject(Ind);
        } else {
            Regs = getSpecialRegisters(ResName.toString());
            Result = new TStringList();
            Result.setSorted(true);
            // Duplicate names are kept, so one name can appear several times in the sorted result.
            Result.duplicates = Classes.TDuplicates.dupAccept;
            if (Regs != null) {
                try {
                    Ind = Regs.count();
                    while (Ind > 0) {
                        Ind--;
                        Reg.setLength(0);
                        Reg.append(Regs.get(Ind));
                        PP = 1 + Reg.indexOf("(");
                        // Entries without "(" (PP = 0) or starting with "(" (PP = 1) add no name.
                        if (PP > 1) {
                            Result.add(SYSTEM.Copy(new StringBuffer().append(Reg), 1, PP - 1).toString());
                        }
                    }
                } finally {
                    Regs.Destroy();
                }
            }
            FSpecRegsNamesBuffer.addObject(ResName.toString(), Result);
        }
        return Result;
    }

    /**
     * Scans from the last entry for the first one starting with SpecRegName followed by "(" and
     * returns the text after "="; returns an empty string if none matches or there are no
     * registers.
     */
    public String getSpecialRegisterValue(String ResName, String SpecRegName) {
        StringBuffer Result = new StringBuffer();
        TStringList Regs;
        int Ind;
        StringBuffer SelReg;
        Regs = null;
        Ind = 0;
        SelReg = new StringBuffer();
        Result.setLength(0);
        Regs = getSpecialRegisters(ResName.toString());
        if (Regs != null) {
            try {
                Ind = Regs.count();
                while (Ind > 0) {
                    Ind--;
                    SelReg.setLength(0);
                    SelReg.append(Regs.get(Ind));
                    if (SelReg.toString()
                        .startsWith(SpecRegName + '(')) {
                        Result.setLength(0);
                        // For "R(F)=5", indexOf("=") is 4, so copying starts at 1-based position
                        // 6, giving "5".
                        Result.append(SYSTEM.Copy(new StringBuffer().append(SelReg), 1 + SelReg.indexOf("=") + 1, SelReg.length()));
                        break;
                    }
                }
            } finally {
                Regs.Destroy();
            }
        }
        return Result.toString();
    }

    /**
     * Same search as getSpecialRegisterValue but returns the text between the parentheses.
     */
    public String getSpecialRegisterFunction(String ResName, String SpecRegName) {
        StringBuffer Result = new StringBuffer();
        TStringList Regs;
        int Ind;
        StringBuffer SelReg;
        Regs = null;
        Ind = 0;
        SelReg = new StringBuffer();
        Result.setLength(0);
        Regs = getSpecialRegisters(ResName.toString());
        if (Regs != null) {
            try {
                Ind = Regs.count();
                while (Ind > 0) {
                    Ind--;
                    SelReg.setLength(0);
                    SelReg.append(Regs.get(Ind));
                    if (SelReg.toString()
                            .startsWith(SpecRegName + '(')) {
                        Result.setLength(0);
                        // For SpecRegName "R" in "R(F)=5": start = 1 + 2 = 3, count = 1 + 3 - 1 -
                        // 2 = 1, giving "F".
                        Result.append(SYSTEM.Copy(new StringBuffer().append(SelReg), SpecRegName.length() + 2, 1 + SelReg.indexOf(")") - SpecRegName.length() - 2));
                        break;
                    }
                }
            } finally {
                Regs.Destroy();
            }
        }
        return Result.toString();
    }

    /**
     * Rewrites the list from getSpecialRegisters in place, turning each "Name(Function)=Value"
     * entry into "Function=Value" or "Function=Name", and hands that list to the caller, who must
     * destroy it. Entries lacking "(" or ")=" fail the asserts, and a null list is not handled.
     */
    public TStringList getSpecialRegistersByFunction(String ResName, boolean RetValueInsteadName) {
        TStringList Result;
        int i;
        int FceBeg;
        int FceEnd;
        StringBuffer LineStr;
        Result = null;
        i = 0;
        FceBeg = 0;
        FceEnd = 0;
        LineStr = new StringBuffer();
        Result = getSpecialRegisters(ResName.toString());
        i = Result.count();
        while (i > 0) {
            i--;
            LineStr.setLength(0);
            LineStr.append(Result.get(i));
            FceBeg = 1 + LineStr.indexOf("(");
            DelphiSystem.Assert(FceBeg > 0, "TCpu.getSpecialRegistersByFunction, FceBeg > 0");
            // For "R(F)=5": FceBeg = 2, FceEnd = 1 + 3 = 4, so the function text starts at
            // position 3 with length 4 - 2 - 1 = 1, "F".
            FceEnd = 1 + LineStr.indexOf(")=");
            DelphiSystem.Assert(FceEnd > FceBeg, "TCpu.getSpecialRegistersByFunction, FceEnd > FceBeg");
            if (RetValueInsteadName) {
                Result.put(i, SYSTEM.Copy(new StringBuffer().append(LineStr), FceBeg + 1, FceEnd - FceBeg - 1).toString() + '=' + Utils_StrList.extractValue(LineStr.toString()));
            } else {
                Result.put(i,
                        SYSTEM.Copy(new StringBuffer().append(LineStr), FceBeg + 1, FceEnd - FceBeg - 1).toString()
                                + '=' + SYSTEM.Copy(new StringBuffer().append(LineStr), 1, FceBeg - 1).toString()
                );
            }
        }
        return Result;
    }

    /**
     * Returns "#" when no entry contains "(SpecFunction)". Otherwise it returns the entry's value
     * or the text before the parenthesis; for "(F)" in "R(F)=5", Pos gives 2 and Copy takes 1
     * character, "R". The scan runs from the last entry and stops at the first match.
     */
    public String getSpecialRegisterByFunction(String ResName, String SpecFunction, boolean RetValueInsteadName) {
        StringBuffer Result = new StringBuffer();
        TStringList SpcRegs;
        int Ind;
        int PP;
        Result.setLength(0);
        Result.append('#');
        SpcRegs = getSpecialRegisters(ResName.toString());
        try {
            Ind = SpcRegs.count();
            while (Ind > 0) {
                Ind--;
                PP = SYSTEM.Pos(new StringBuffer("(").append(SpecFunction).append(')').toString(), new StringBuffer().append(SpcRegs.get(Ind)));
                if (PP > 0) {
                    if (RetValueInsteadName) {
                        Result.setLength(0);
                        Result.append(SpcRegs.getValue(Ind));
                    } else {
                        Result.setLength(0);
                        Result.append(SYSTEM.Copy(new StringBuffer().append(SpcRegs.get(Ind)), 1, PP - 1));
                    }
                    break;
                }
            }
        } finally {
            SpcRegs.Destroy();
        }
        return Result.toString();
    }

    /**
     * Publishes each special register as macro defines under Symbol. For "R(F)=5" at index 3 it
     * defines SymbolSpec3Reg = R and SymbolSpec3Addr = 5 through the deprecated call, plus
     * SymbolSpecFReg and SymbolSpecFAddr. An entry with nothing before "(" defines SymbolSpecF = 5
     * instead.
     */
    public void defineSpecialRegisters(String ResName, String Symbol) {
        int Ind;
        int p;
        StringBuffer NAME;
        StringBuffer Spec;
        StringBuffer Val;
        TMacroProcessor MP;
        Ind = 0;
        p = 0;
        NAME = new StringBuffer();
        Spec = new StringBuffer();
        Val = new StringBuffer();
        MP = null;
        TStringList Regs = getSpecialRegisters(ResName.toString());
        if (Regs != null) {
            try {
                Ind = Regs.count();
                while (Ind > 0) {
                    Ind--;
                    NAME.setLength(0);
                    NAME.append(Regs.getName(Ind));
                    // Since && binds tighter than ||, this skips every PE_PRPHREQ_ and
                    // PE_PRPHFORBID_ entry, and PE_SPEC_ entries only when they lack the feature
                    // prefix.
                    if (NAME.toString().startsWith("PE_PRPHREQ_")
                            || NAME.toString().startsWith("PE_PRPHFORBID_")
                            || NAME.toString().startsWith("PE_SPEC_")
                            && !NAME.toString().startsWith(Devices.PE_SPEC_FEATURE_PREFIX)
                    ) {
                        continue;
                    }
                    // For the name "R(F)", p is 3, so Spec becomes "F" and the Delete from
                    // position 2 of 3 characters leaves NAME as "R".
                    p = 1 + NAME.indexOf("(") + 1;
                    Spec.setLength(0);
                    Spec.append(Utils_Text.makeIdentifier_Chars(SYSTEM.Copy(new StringBuffer().append(NAME), p, NAME.length() - p).toString()));
                    SYSTEM.Delete(NAME, p - 1, NAME.length() - p + 2);
                    Val.setLength(0);
                    Val.append(Regs.getValue(Ind));
                    MP = (TMacroProcessor) FPE_Sts_PrjNode.MP;
                    if (NAME.length() != 0) {
                        MP.addPrgDefine_Deprecated(Symbol + "Spec" + String.valueOf(Ind) + "Reg", NAME.toString());
                        // A value of "-1" suppresses only the address defines; the register-name
                        // defines are still made.
                        if (!"-1".contentEquals(Val)) {
                            MP.addPrgDefine_Deprecated(Symbol + "Spec" + String.valueOf(Ind) + "Addr", Val.toString());
                        }
                        // Name-keyed defines are made only for a non-empty function text, or for
                        // index 0, which can then define SymbolSpecReg with an empty Spec.
                        if (Spec.length() != 0 || Ind == 0) {
                            MP.addPrgDefine(Symbol + "Spec" + Spec + "Reg", NAME.toString());
                            if (!"-1".contentEquals(Val)) {
                                MP.addPrgDefine(Symbol + "Spec" + Spec + "Addr", Val.toString());
                            }
                        }
                    } else {
                        MP.addPrgDefine(Symbol + "Spec" + Spec, Val.toString());
                    }
                }
            } finally {
                Regs.Destroy();
            }
        }
    }

    /**
     * An empty name counts as not existing without consulting existRes.
     */
    public boolean notExistRes(String ResName) {
        boolean Result;
        if (ResName.length() != 0 && existRes(ResName.toString())) {
            Result = false;
        } else {
            Result = true;
        }
        return Result;
    }

    /**
     * Returns the only child passing the filters, or an empty string when there are zero or
     * several; the child list must not be null.
     */
    public String getChild(String ResName, byte[] Wanted, byte[] NotWanted) {
        StringBuffer Result = new StringBuffer();
        TStringList Childs;
        Wanted = (byte[])Wanted.clone();
        NotWanted = (byte[])NotWanted.clone();
        Childs = getChilds(ResName.toString(), Wanted, NotWanted, null);
        try {
            if (Childs.count() != 1) {
                Result.setLength(0);
            } else {
                Result.setLength(0);
                Result.append(Childs.get(0));
            }
        } finally {
            Childs.Destroy();
        }
        return Result.toString();
    }

    /**
     * Collects blockers, children, the resource itself and the fathers of each child without
     * repeats. When ResName passes the attribute test, children other than ResName passing the
     * second test are expanded recursively. Blockers and children are added without a duplicate check.
     */
    public TStringList getFamily(String ResName) {
        TStringList Result;
        TStringList TmpList;
        int i;
        int j;
        boolean Module;
        Result = null;
        TmpList = null;
        i = 0;
        j = 0;
        // The Module flag is computed once for ResName and decides whether any child is expanded
        // recursively.
        Module = SYSTEM.TestBit(getResAttr(ResName.toString()), 69, 256);
        Result = getBlockedBy(ResName.toString());
        TStringList Childs = getChilds(ResName.toString(), Devices.EMPTY_DEVICE, Devices.EMPTY_DEVICE, null);
        try {
            // ResName is appended to the child list so that its own fathers are gathered by the
            // loop below.
            Childs.add(ResName.toString());
            Result.addStrings(Childs);
            i = Childs.count();
            while (i > 0) {
                i--;
                // Skipping ResName itself keeps the recursion from calling getFamily again on the
                // same name.
                if (Module
                        && !Childs.get(i).equalsIgnoreCase(ResName)
                        && SYSTEM.TestBit(getResAttr(Childs.get(i)), 1, 256)) {
                    TmpList = getFamily(Childs.get(i));
                    try {
                        j = TmpList.count();
                        while (j > 0) {
                            j--;
                            if (Result.indexOf(TmpList.get(j)) < 0) {
                                Result.add(TmpList.get(j));
                            }
                        }
                    } finally {
                        TmpList.Destroy();
                    }
                }
                TmpList = getFathers(Childs.get(i), Devices.EMPTY_DEVICE);
                try {
                    j = TmpList.count();
                    while (j > 0) {
                        j--;
                        if (Result.indexOf(TmpList.get(j)) < 0) {
                            Result.add(TmpList.get(j));
                        }
                    }
                } finally {
                    TmpList.Destroy();
                }
            }
        } finally {
            Childs.Destroy();
        }
        return Result;
    }

    /**
     * The result depends only on the McuInit flag of the project node.
     */
    public int getCompilerTypes() {
        int Result;
        if (FPE_Sts_PrjNode.McuInit) {
            Result = 8;
        } else {
            Result = 1;
        }
        return Result;
    }

    /**
     * Looks up a shared device by its registered name; null when absent.
     */
    public TCompnt getSharedDevByName(String Res) {
        TCompnt Result;
        int Ind;
        Result = null;
        Ind = 0;
        Ind = SharedDevs.indexOf(Res.toString());
        if (Ind >= 0) {
            Result = (TCompnt) SharedDevs.getObject(Ind);
        } else {
            Result = null;
        }
        return Result;
    }

    /**
     * Indexes at or past the end give null.
     */
    public TCompnt getSharedDev(int Ind) {
        TCompnt Result;
        Result = null;
        if (Ind >= SharedDevs.count()) {
            Result = null;
        } else {
            Result = (TCompnt) SharedDevs.getObject(Ind);
        }
        return Result;
    }

    /**
     * Devices being destroyed are ignored, and a device already present as an object is not added
     * twice; each real addition notifies the project.
     */
    public void addShared(TCompPred Dev) {
        if (!(Dev instanceof TCompnt) || !((TCompnt) Dev).Destroing) {
            if (SharedDevs.indexOfObject(Dev) >= 0) {
                return;
            }
            SharedDevs.addObject(Dev.getCompName(), Dev);
            ((TProject)FPE_Sts_PrjNode.Project).sharedDevsChanged();
        }
    }

    /**
     * Finds the entry by object, not name, so a renamed device is still removed; the project is
     * notified only when it is set.
     */
    public void delShared(TCompPred Dev) {
        int Ind = SharedDevs.indexOfObject(Dev);
        if (Ind >= 0) {
            SharedDevs.putObject(Ind, null);
            SharedDevs.delete(Ind);
            if (FPE_Sts_PrjNode.Project != null) {
                ((TProject)FPE_Sts_PrjNode.Project).sharedDevsChanged();
            }
        }
    }

    /**
     * Tests by name only, so it is true for any resource registered as shared.
     */
    public boolean isShareable(String ResName) {
        if (SharedDevs.indexOf(ResName.toString()) >= 0) {
            return true;
        }
        return false;
    }

    /**
     * After the base handling, the shared list entry for the renamed node is dropped when the new
     * name is empty. Otherwise it is renamed with sorting off, then the list is re-sorted so
     * lookups by name find the new name.
     */
    @Override
    public void compNameChanged(TPrjNode PrjNode, String OldName, String NewName) {
        super.compNameChanged(PrjNode, OldName.toString(), NewName.toString());
        if (PrjNode == null) {
            return;
        }
        int Ind = SharedDevs.indexOfObject(PrjNode);
        if (Ind >= 0) {
            if (NewName.length() == 0) {
                SharedDevs.delete(Ind);
            } else {
                SharedDevs.setSorted(false);
                SharedDevs.put(Ind, NewName.toString());
                SharedDevs.setSorted(true);
            }
        }
    }
}
