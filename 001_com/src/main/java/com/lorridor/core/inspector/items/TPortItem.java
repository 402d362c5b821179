/*
 * Handles an inspector item whose value names a pin, pin signal or I/O port of the target CPU. The
 * item links to a peripheral item (FConnectTo) and to pull, open-drain and direction items.
 * setPortType fills FAccess, FVariantAccess and FNotAccess from the Hw_Items tables, and those
 * sets drive the candidate list (true_getItems), the access test (correctAccess), checkFather, and
 * the checks in checkValue and isConnectedCorrectly. itemChanged rechecks the value when a linked
 * item changes and may reallocate the pin through alloc/dealloc. makeDefines and makePortDefines
 * turn the chosen resource into macro-processor defines. Candidate lists run parallel to the
 * project node's shared image-index array.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TImgIndxsArr;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.project.TProject;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

/**
 * Port-specific behaviour on top of TPrphItem; most overrides call the inherited method first and
 * then add the checks or data that depend on the port type.
 */
public class TPortItem extends TPrphItem
{
	/**
	 * Starts as pt_IO_PIN, but the access sets only match it once init() forces setPortType;
	 * writing this field directly skips loading the sets.
	 */
	public Hw_Items.TPortType FPortType = Hw_Items.TPortType.pt_IO_PIN;
	/**
	 * Peripheral item this port belongs to. Its getText() is looked up as a CPU resource, and its
	 * class (TAnlgCompItem, TA_D_Item, TCfpiItem, TWdogItem) selects which connection check
	 * applies.
	 */
	public TPrphItem FConnectTo;
	/**
	 * Optional pull item. Its requested and selected pulls feed checkValue, alloc and the pull
	 * defines, and a change to it triggers reallocation in itemChanged.
	 */
	public TPullItem FPullResistor;
	/**
	 * Optional open-drain item, checked in checkValue and emitted as the OpenDrain define; a
	 * negative FIndex means no choice and skips the check.
	 */
	public T_ODEItem FDrainOpen;
	/**
	 * Optional direction item. A non-negative FIndex serves both as a TDirection ordinal in alloc
	 * and as an index into DevsProc.DirToAccess in checkValue.
	 */
	public TDrctItem FDirection;
	/**
	 * Persisted under the key PortTypeChangeAble, which is written only when the flag is true.
	 */
	public boolean FPortTypeChangeAble;
	/**
	 * Link to another port item whose value must sit at the same position in its candidate list.
	 * Links may form chains, and both getEnabledSameValueIndexPin and changed() stop after 32
	 * steps so that a cycle cannot loop forever.
	 */
	public TPortItem FSameValueIndexAsPin;
	/**
	 * When set, values that match only after bit 80 is swapped for bit 81 in the access sets are
	 * also accepted and listed (see correctAccess, true_getItems, checkFather).
	 */
	public boolean FPinSignals;

	
	@Override
    public void _init() {
        // The _init_called guard turns a repeated call into a no-op. This class adds nothing
        // beyond super._init(), so both constructors end in the same state.
        if(_init_called) return;
        super._init();
    }
   
    
    
    public TPortItem() {
        super();
        _init();
    }
    
    /**
     * Copies every field declared here by reference after the inherited copy, so the linked items
     * are shared with _origin, not duplicated. assign copies fewer of them.
     */
    public void _copy(TPortItem _origin) {
        super._copy(_origin);
        this.FConnectTo = _origin.FConnectTo;
        this.FDirection = _origin.FDirection;
        this.FDrainOpen = _origin.FDrainOpen;
        this.FPinSignals = _origin.FPinSignals;
        this.FPortType = _origin.FPortType;
        this.FPortTypeChangeAble = _origin.FPortTypeChangeAble;
        this.FPullResistor = _origin.FPullResistor;
        this.FSameValueIndexAsPin = _origin.FSameValueIndexAsPin;
    }
    
    @Override
    public Object _clone() {
        // The clone is built with the no-argument constructor and then filled by _copy, so it
        // points at the same linked items as this one.
        TPortItem dest = new TPortItem();
        dest._copy(this);
        return dest;
    }
  
    public TPortItem(TInspList AList) {
        super(AList);
        _init();
    }

    @Override
    public void init() // override
    {
        super.init();
        // With FTrueGetItemsCacheAble off, the cached candidate list is not relied on;
        // setHideNotConnected turns it off again when the flag is set.
        FTrueGetItemsCacheAble = false;
        // force setPortType to apply the access sets of the current type
        FPortType = FPortType.next();
        setPortType(FPortType.prev());
    }

    @Override
    public void assign(TPersistent Source) // override
    {
        super.assign(Source);
        if (Source instanceof TPortItem)
        {
            // Only the peripheral link, direction, port type and pull link are taken from a
            // TPortItem source. FDrainOpen, FSameValueIndexAsPin, FPinSignals and
            // FPortTypeChangeAble keep their own values, unlike in _copy.
            this.FConnectTo = ((TPortItem) Source).FConnectTo;
            this.FDirection = ((TPortItem) Source).FDirection;
            // The type goes through setPortType so that the access sets follow the new type; a
            // plain field copy would leave the old sets in place.
            this.setPortType(((TPortItem) Source).getPortType());
            this.FPullResistor = ((TPortItem) Source).FPullResistor;
        }
    }

    @Override
    public void loadItem(TAbstractStorage Strg) // override
    {
        super.loadItem(Strg);
        // HideNotConnected lives as a flag bit in FPrphState, and the current flag is passed as
        // the default, so a missing key leaves it as it is.
        setHideNotConnected(Strg.loadCorrectBoolean("HideNotConnected", getHideNotConnected()));
        // A missing PortType key reads as "pin", which string2enum maps through PORT_TYPE_2_STRID;
        // the current type is passed as the default value.
        this.setPortType(Utils_Text.string2enum(Strg.loadString("PortType", "pin"), Hw_Items.PORT_TYPE_2_STRID, this.getPortType()));
        // Both booleans take their current value as the default, which matches saveItem writing
        // them only when they are true.
        this.FPortTypeChangeAble = Strg.loadBoolean("PortTypeChangeAble", this.FPortTypeChangeAble);
        this.FPinSignals = Strg.loadBoolean("PinSignals", this.FPinSignals);
    }

    @Override
    public void saveItem(TAbstractStorage Strg) // override
    {
        super.saveItem(Strg);
        // A false flag is not written, so stored data holds the HideNotConnected key only when it
        // is set.
        if (getHideNotConnected()) {
            Strg.saveBoolean("HideNotConnected", getHideNotConnected());
        }

        // The port type is always written, as its string id taken from PORT_TYPE_2_STRID by
        // ordinal, the same table loadItem reads it back through.
        Strg.saveString("PortType", Hw_Items.PORT_TYPE_2_STRID[this.getPortType().ordinal()].toString());
        if (this.FPortTypeChangeAble) {
            Strg.saveBoolean("PortTypeChangeAble", this.FPortTypeChangeAble);
        }
        if (this.FPinSignals) {
            Strg.saveBoolean("PinSignals", this.FPinSignals);
        }

    }

    @Override
    public void loadLinks(TAbstractStorage Strg) // override
    {
        super.loadLinks(Strg);

        // Links are read in a pass separate from item values. The five key names must match
        // saveLinks exactly, or a saved link is not found on reload. The current link is passed
        // along with each key.
        this.FPullResistor = (TPullItem) loadLink(Strg, "PullLink", this.FPullResistor);
        this.FDrainOpen = (T_ODEItem) this.loadLink(Strg, "ODE_Link", this.FDrainOpen);
        this.FDirection = (TDrctItem) this.loadLink(Strg, "DrctLink", this.FDirection);
        this.FConnectTo = (TPrphItem) this.loadLink(Strg, "CnctLink", this.FConnectTo);
        this.FSameValueIndexAsPin = (TPortItem) this.loadLink(Strg, "SameIndxLink", this.FSameValueIndexAsPin);
    }

    @Override
    public void saveLinks(TAbstractStorage Strg) // override
    {
        super.saveLinks(Strg);

        // The same five keys as in loadLinks; a null link is handed to saveLink as it is.
        this.saveLink(Strg, "PullLink", this.FPullResistor);
        this.saveLink(Strg, "ODE_Link", this.FDrainOpen);
        this.saveLink(Strg, "DrctLink", this.FDirection);
        this.saveLink(Strg, "CnctLink", this.FConnectTo);
        this.saveLink(Strg, "SameIndxLink", this.FSameValueIndexAsPin);
    }

    @Override
    public boolean correctAccess(byte[] Access) // override
    {
        boolean Result = false;
        // The inherited test runs first. The pin-signal fallback below is tried only when it
        // failed and FPinSignals is set.
        Result = super.correctAccess(Access);
        // Any overlap between Access and FNotAccess rules out the fallback, since their
        // intersection (MulSet) must compare equal to 32 zero bytes.
        if((!Result) && //  try pin signals
        (this.FPinSignals)
                && (SYSTEM.MemCmp((byte[]) SYSTEM.MulSet(Access,this.FNotAccess,32),(new byte[32]),32)==0)) //(Access*FNotAccess = [])
        {
            // When FAccess has bit 80, it is rewritten with CPU_DEVICES_Pin taken out and
            // CPU_DEVICES_PinSignal put in. Access passes when it contains that whole set, that
            // is, when its intersection with Access equals the set.
            if (SYSTEM.TestBit(this.FAccess,80,256)&&(SYSTEM.MemCmp((byte[]) SYSTEM.MulSet((byte[]) SYSTEM.AddSet((byte[]) SYSTEM.SubSet(this.FAccess,Devices.CPU_DEVICES_Pin,32),Devices.CPU_DEVICES_PinSignal,32),Access,32), (byte[]) SYSTEM.AddSet((byte[]) SYSTEM.SubSet(this.FAccess,Devices.CPU_DEVICES_Pin,32),Devices.CPU_DEVICES_PinSignal,32),32)==0)) {
                Result = true;
            } else if (SYSTEM.TestBit(this.FVariantAccess,80,256)&&(SYSTEM.MemCmp((byte[]) SYSTEM.MulSet((byte[]) SYSTEM.AddSet((byte[]) SYSTEM.SubSet(this.FVariantAccess,Devices.CPU_DEVICES_Pin,32),Devices.CPU_DEVICES_PinSignal,32),Access,32), (byte[]) SYSTEM.AddSet((byte[]) SYSTEM.SubSet(this.FVariantAccess,Devices.CPU_DEVICES_Pin,32),Devices.CPU_DEVICES_PinSignal,32),32)==0)) {
                Result = true;
            }
        }
        return Result;
    }

    @Override
    public TStringList true_getItems() // override
    {
        TStringList Result = null;
        TImgIndxsArr ImgIndxs = null;
        int Ind = 0;
        int CInd = 0;
        int OInd = 0;
        StringBuffer ErrStr = new StringBuffer();
        TStringList OtherPins = null;
        TStringList Cmps = null;
        TStringList PinCmps = null;
        TImgIndxsArr WasImgIndxs = null;
        byte[] WasAccess = new byte[32];
        byte[] WasVarAccess = new byte[32];
        boolean Connected_Correctly = false;
        // Without a target CPU nothing can be looked up, so the inherited list is returned
        // unchanged.
        TCpu MainCpu = (TCpu) CpuComponents.getTgtCpuFromItem(this);
        if ((MainCpu) == null) {
            Result = super.true_getItems();
        } else {
            // ImgIndxs is the project node's shared image-index array. Result entries stay aligned
            // with it by position, so every add or delete below updates both.
            ImgIndxs = (TImgIndxsArr) MainCpu.FPE_Sts_PrjNode.ImageIndexes;
            // Comparator ports tied to an analog comparator item take their whole list from
            // getAllCorrectPins instead of the inherited search.
            if (((this.FPortType == Hw_Items.TPortType.pt_CMP_POS_INP) || (this.FPortType == Hw_Items.TPortType.pt_CMP_NEG_INP) || (this.FPortType == Hw_Items.TPortType.pt_CMP_OUT))
                    && (this.FConnectTo != null) && (this.FConnectTo instanceof TAnlgCompItem)) { // analog comparator
                Result = ((TAnlgCompItem) this.FConnectTo).getAllCorrectPins(this.FPortType, true);
                if (Result != null) {
                    // Each entry's image index is replaced by the value getResOwnerItem writes
                    // back through the pointer holder, starting from the value already stored at
                    // that position.
                    for (Ind = (int) Result.count(); Ind-- > 0;) {
                        SYSTEM_PLONGINT pinAddr = new SYSTEM_PLONGINT(ImgIndxs.a[Ind]);
                        MainCpu.getResOwnerItem(Result.get(Ind), pinAddr);
                        ImgIndxs.a[Ind] = pinAddr.val;
                    }
                }

            } else {
                Result = super.true_getItems();

                // Pin signals are merged in only when FPinSignals is set and at least one of the
                // two access sets has bit 80.
                if ((this.FPinSignals) && ((SYSTEM.TestBit(this.FAccess,80,256)) || (SYSTEM.TestBit(this.FVariantAccess,80,256))))
                {
                    // add the pin signals, searched with pin access replaced by pin signal access
                    System.arraycopy(this.FAccess, 0, WasAccess, 0, 32);
                    System.arraycopy(this.FVariantAccess, 0, WasVarAccess, 0, 32);
                    OtherPins = null;
                    try {
                        // Both sets are edited in place and restored from WasAccess and
                        // WasVarAccess in the outer finally, so an exception in the second search
                        // cannot leave the item with altered sets.
                        if (SYSTEM.TestBit(this.FAccess,80,256)) {
                            SYSTEM.DelBitRange(this.FAccess, 80, 80, 255);
                            SYSTEM.SetBitRange(this.FAccess, 81, 81, 255);
                        }
                        if (SYSTEM.TestBit(this.FVariantAccess,80,256)) {
                            SYSTEM.DelBitRange(this.FVariantAccess, 80, 80, 255);
                            SYSTEM.SetBitRange(this.FVariantAccess, 81, 81, 255);
                        }
                        // The second inherited search writes into the shared image-index array.
                        // The array is saved first and copied back so that the indexes of the
                        // first Result stay valid.
                        WasImgIndxs = new TImgIndxsArr(ImgIndxs.len());
                        try {
                            WasImgIndxs.copyFrom(ImgIndxs);
                            OtherPins = super.true_getItems();
                            ImgIndxs.copyFrom(WasImgIndxs);
                        } finally {
                            WasImgIndxs.Destroy();
                        }
                        ImgIndxs = (TImgIndxsArr) MainCpu.FPE_Sts_PrjNode.ImageIndexes;
                        Ind = OtherPins.count();
                        // OtherPins is walked from the end, and only names missing from Result are
                        // appended, so a name found by both searches appears once. Each new entry
                        // at position OInd then gets its image index from getResOwnerItem.
                        while (Ind > 0) {
                            Ind--;
                            if (Result.indexOf(OtherPins.get(Ind)) < 0) {
                                OInd = Result.add(OtherPins.get(Ind));
                                {
                                    SYSTEM_PLONGINT ownerAddr = new SYSTEM_PLONGINT(ImgIndxs.a[OInd]);
                                    MainCpu.getResOwnerItem(Result.get(OInd), ownerAddr);
                                    ImgIndxs.a[OInd] = ownerAddr.val;
                                }
                            }
                        }
                    } finally {
                        System.arraycopy(WasAccess, 0, this.FAccess, 0, 32);
                        System.arraycopy(WasVarAccess, 0, this.FVariantAccess, 0, 32);
                        if (OtherPins != null) {
                            OtherPins.Destroy();
                        }
                    }

                }

            }

            // For an A/D channel whose converter exists as a resource, the converter's pins from
            // getADpins are merged in the same way, with no duplicates.
            if ((this.FPortType == Hw_Items.TPortType.pt_AD_Channel)
                    && (this.FConnectTo != null)
                    && (this.FConnectTo instanceof TA_D_Item)
                    && MainCpu.existRes(this.FConnectTo.getText()))
            {
                OtherPins = MainCpu.getADpins(this.FConnectTo.getText(), false);
                Ind = OtherPins.count();
                while (Ind > 0) {
                    Ind--;
                    if (Result.indexOf(OtherPins.get(Ind)) < 0) {
                        OInd = Result.add(OtherPins.get(Ind));
                        SYSTEM_PLONGINT adOwnerAddr = new SYSTEM_PLONGINT(ImgIndxs.a[OInd]);
                        MainCpu.getResOwnerItem(Result.get(OInd), adOwnerAddr);
                        ImgIndxs.a[OInd] = adOwnerAddr.val;
                    }
                }
            
                OtherPins.Destroy();
            }

            if ((Result != null) && (Result.count() > 0)) {
                // Flip-flop and PPG outputs tied to a timer item keep a pin only if one of its
                // timer-compare or interrupt cooperatives is among the timer item's values.
                // getItems on the timer also disturbs the image indexes, so they are saved and
                // restored around it.
                if (((this.FPortType == Hw_Items.TPortType.pt_FLIPFLOP) || (this.FPortType == Hw_Items.TPortType.pt_PWM_PPG))
                        && (this.FConnectTo != null) && (this.FConnectTo instanceof TCfpiItem)) {
                    WasImgIndxs = new TImgIndxsArr(MainCpu.FPE_Sts_PrjNode.ImageIndexes.len());
                    try {
                        WasImgIndxs.copyFrom(MainCpu.FPE_Sts_PrjNode.ImageIndexes);
                        Cmps = this.FConnectTo.getItems();
                        Cmps.setSorted(true);
                        MainCpu.FPE_Sts_PrjNode.ImageIndexes.copyFrom(WasImgIndxs);
                    } finally {
                        WasImgIndxs.Destroy();
                    }
                    try {
                        // Iterating Result from the end keeps the lower positions valid after
                        // Result.delete and ImgIndxs.Delete remove the same position.
                        for (Ind = Result.count(); Ind-- > 0;) {
                            PinCmps = MainCpu.getCooperatives(Result.get(Ind), Devices.CPU_DEVICES_TimerCompare, Devices.CPU_DEVICES_Interrupt);
                            try {
                                CInd = PinCmps.count();
                                // CInd ends at 0 when no cooperative matched and is forced to -1
                                // on a match, so only unmatched pins are deleted. For example,
                                // three cooperatives and no match count CInd down 3, 2, 1, 0, and
                                // the pin is dropped.
                                while (CInd > 0) {
                                    CInd--;
                                    if (Cmps.indexOf(PinCmps.get(CInd)) >= 0) {
                                        CInd = -1;
                                        break;
                                    }
                                }
                                if(CInd > -1) {
                                    Result.delete(Ind);
                                    ImgIndxs.Delete(Ind);
                                }

                            } finally {
                                PinCmps.Destroy();
                            }

                        }
                    } finally {
                        if (Cmps != null) {
                            Cmps.Destroy();
                        }
                    }
                }
                // With HideNotConnected on and an existing peripheral, every candidate that fails
                // isConnectedCorrectly is removed along with its image index. The message that
                // call leaves in ErrStr is not used here.
                if ((this.getHideNotConnected())
                        && (this.FConnectTo != null)
                        && (Result != null)
                        && MainCpu.existRes(this.FConnectTo.getText())) {
                    for (Ind = Result.count(); Ind-- > 0;) {
                        Connected_Correctly = isConnectedCorrectly(Result.get(Ind), ErrStr);
                        if (!(Connected_Correctly)) {
                            Result.delete(Ind);
                            ImgIndxs.Delete(Ind);
                        }
                    }
                }

            }

        }
        return Result;
    }

    public TStringList true_getItems_Indexed()// virtual
    {
        TStringList Result = null;
        TStringList Coops = null;
        int Ind = 0;
        TCpu MainCpu = (TCpu) CpuComponents.getTgtCpuFromItem(this);
        // The list is built from the peripheral's cooperatives only for a top-level item (no
        // FFather) of a serial-style type, with HideNotConnected on and an existing peripheral. In
        // every other case it is plain true_getItems.
        if ((this.FFather == null) &&
            (this.FConnectTo != null) && MainCpu.existRes(this.FConnectTo.getText()) && this.getHideNotConnected() && (
            (this.getPortType() == Hw_Items.TPortType.pt_RxD)||(this.getPortType() == Hw_Items.TPortType.pt_TxD)||(this.getPortType() == Hw_Items.TPortType.pt_SDA)||(this.getPortType() == Hw_Items.TPortType.pt_SCLK)||(this.getPortType() == Hw_Items.TPortType.pt_SS)||
            (this.getPortType() == Hw_Items.TPortType.pt_MasterRxD)||(this.getPortType() == Hw_Items.TPortType.pt_MasterTxD)||(this.getPortType() == Hw_Items.TPortType.pt_SlaveRxD)||(this.getPortType() == Hw_Items.TPortType.pt_SlaveTxD))){
            Result = MainCpu.getCooperatives(FConnectTo.getText(), this.FAccess, this.FNotAccess);
            // Types other than the four master/slave ones always add the cooperatives found with
            // FVariantAccess. The master/slave types add them only when the FAccess search found
            // nothing. An all-zero FVariantAccess skips this step.
            if ((!((this.getPortType() == Hw_Items.TPortType.pt_MasterRxD)||(this.getPortType() == Hw_Items.TPortType.pt_MasterTxD)||(this.getPortType() == Hw_Items.TPortType.pt_SlaveRxD)||(this.getPortType() == Hw_Items.TPortType.pt_SlaveTxD)))
                    || (Result.count() <= 0)) {
                if (SYSTEM.MemCmp(this.FVariantAccess,new byte[32],32)!=0)
                {
                    Coops = MainCpu.getCooperatives(FConnectTo.getText(), this.FVariantAccess, this.FNotAccess);
                    Result.addStrings(Coops);
                    if (Coops != null) {
                        Coops.Destroy();
                    }
                }
            }
            // When the item has special-register requirements, entries failing complySpecRegs are
            // removed from the end. Unlike true_getItems, no image indexes are touched here.
            if (this.anySpecRegsRequirements()) {
                Ind = Result.count();
                while (Ind > 0) {
                    Ind--;
                    if (!(this.complySpecRegs(Result.get(Ind)))) {
                        Result.delete(Ind);
                    }
                }
            }

        } else {
            Result = true_getItems();
        }
        return Result;
    }

    @Override
    public int compare(TStringList Items, int St, int Nd) {
        int Result = 0;
        boolean Alpha = false;
        boolean StIntSig = false;
        boolean NdIntSig = false;
        TCpu MainCpu = null;
        byte[] Access = new byte[32];

        // Bit 4 of FSortStyle hands the whole comparison to the inherited method.
        if ((4 & this.FSortStyle) != 0) {
            Result = super.compare(Items, St, Nd);
        } else {
            // Bit 8 (Alpha) is cleared during the inherited call and added back in the finally
            // block. Adding 8 is exact because the bit was just cleared.
            Alpha = (8 & this.FSortStyle) != 0;
            try {
                this.FSortStyle &= ~8;
                Result = super.compare(Items, St, Nd);
            } finally {
                if (Alpha) {
                    this.FSortStyle += 8;
                }
            }

            // Ties from the inherited comparison are split by kind. An entry counts as internal
            // when its attributes have bit 81, or have bit 24 without bit 80. For example, St
            // internal and Nd not gives 1, so St sorts later; equal kinds fall through.
            if (Result == 0)
            {
                MainCpu = (TCpu) CpuComponents.getTgtCpuFromItem(this);
                if ((MainCpu) != null) {
                    // internal signals are sorted after the other items
                    System.arraycopy(MainCpu.getResAttr(Items.get(St)), 0, Access, 0, 32);
                    StIntSig = (SYSTEM.TestBit(Access,81,256)) || (SYSTEM.TestBit(Access,24,256) && (!(SYSTEM.TestBit(Access,80,256))));
                    System.arraycopy(MainCpu.getResAttr(Items.get(Nd)), 0, Access, 0, 32);
                    NdIntSig = (SYSTEM.TestBit(Access,81,256)) || (SYSTEM.TestBit(Access,24,256) && (!(SYSTEM.TestBit(Access,80,256))));
                    if (StIntSig) {
                        if (!(NdIntSig)) {
                            return 1;
                        }
                    } else if (NdIntSig) {
                        return -1;
                    }
                }
                // Entries of the same kind are ordered by CompareStr only when bit 8 was set;
                // otherwise the tie stays 0.
                if (Alpha) {
                    return Result = SysUtils.CompareStr(Items.get(St), Items.get(Nd));
                }
            }
        }
        return Result;
    }

    @Override
    public void clear_Error() // override
    {
        super.clear_Error();
        // When the value is not a CPU resource but the connected analog comparator accepts it for
        // this comparator type, the extra text becomes "special" plus the port type name from
        // PT_2_NAME.
        if (
                (CpuComponents.getTgtCpuFromItem(this) != null)
                        && (CpuComponents.getTgtCpuFromItem(this).existRes(this.getText()) == false)
                        && ((this.getPortType() == Hw_Items.TPortType.pt_CMP_POS_INP)
                        || (this.getPortType() == Hw_Items.TPortType.pt_CMP_NEG_INP)
                        || (this.getPortType() == Hw_Items.TPortType.pt_CMP_OUT))
                        && (this.FConnectTo != null)
                        && (this.FConnectTo instanceof TAnlgCompItem)
                        && (((TAnlgCompItem) this.FConnectTo).isCorrectPin(this.getPortType(), this.getText()))) {
            this.setExtraText(new StringBuffer("special ").append(Hw_Items.PT_2_NAME[this.getPortType().ordinal()]).toString());
        }

    }

    @Override
    public boolean checkFather(String Value) {
        boolean Result = false;
        byte[] WasAccess = new byte[32];
        byte[] WasVarAccess = new byte[32];
        // The inherited check runs first with the normal sets. Only if it fails, FPinSignals is
        // set and a set has bit 80 is it repeated with bit 80 swapped for bit 81 in each such set.
        // The finally block restores both sets.
        Result = super.checkFather(Value.toString());
        if (!Result && this.FPinSignals
                && (SYSTEM.TestBit(this.FAccess,80,256) || SYSTEM.TestBit(this.FVariantAccess,80,256))) {
            System.arraycopy(this.FAccess, 0, WasAccess, 0, 32);
            System.arraycopy(this.FVariantAccess, 0, WasVarAccess, 0, 32);
            try {
                if (SYSTEM.TestBit(this.FAccess,80,256)) {
                    SYSTEM.DelBitRange(this.FAccess, 80, 80, 255);
                    SYSTEM.SetBitRange(this.FAccess, 81, 81, 255);
                }
                if (SYSTEM.TestBit(this.FVariantAccess,80,256)) {
                    SYSTEM.DelBitRange(this.FVariantAccess, 80, 80, 255);
                    SYSTEM.SetBitRange(this.FVariantAccess, 81, 81, 255);
                }

                Result = super.checkFather(Value.toString());
            } finally {
                System.arraycopy(WasAccess, 0, this.FAccess, 0, 32);
                System.arraycopy(WasVarAccess, 0, this.FVariantAccess, 0, 32);
            }
        }
        return Result;
    }

    /**
     * Follows the FSameValueIndexAsPin chain to the first enabled item. Returns null when the
     * chain ends or comes back to this item, or after 32 steps of a cycle that misses this item.
     */
    public TPortItem getEnabledSameValueIndexPin() {
        TPortItem Result = null;
        int MaxCount = 32;
        Result = this.FSameValueIndexAsPin;
        while (true) {
            if ((Result == this) || ((--MaxCount) < 0)) { // the chain came back to this item, or cycles
                Result = null;
            }
            // A disabled item is passed over by following its own link, and the first enabled one
            // ends the walk.
            if ((Result == null) ||
                Result.isEnabled()) {
                break;
            }
            Result = Result.FSameValueIndexAsPin;
        }
        return Result;
    }

    @Override
    public void checkValue(String Value) // override
    {
        byte[] Access = new byte[32];
        byte[] WantAccess = new byte[32];
        StringBuffer ErrStr = new StringBuffer();
        boolean ExistsAnalogComparePin = false;
        TImgIndxsArr WasImgIndxs = null;
        TStringList Itms1 = null;
        TStringList Itms2 = null;
        TInspItem Itm = null;
        int SameIndxInd = 0;
        TCompnt Bean = null;
        TCompPred tmpC = null;
        boolean Connected_Correctly = false;
        // Nothing below runs when the inherited check already recorded an error or no target CPU
        // exists. The name and access checks return at once on failure, while the later checks add
        // their errors and go on.
        super.checkValue(Value.toString());
        TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
        if ((this.getWasError() == false) && (MainCpu != null)) {
            Hw_Items.TPortType CurPortType = this.getPortType();
            // A read-only item without flag 2048 in FPrphState gets only an existence check, and
            // only for the serial types listed; every other type returns with no checks. SS and
            // SDA are not in this list.
            if ((this.getItemReadOnly())
                    &&
                    ((this.FPrphState & 2048) == 0)) {
                if (CurPortType == Hw_Items.TPortType.pt_CTS
                        || CurPortType == Hw_Items.TPortType.pt_RTS
                        || CurPortType == Hw_Items.TPortType.pt_SCLK
                        || CurPortType == Hw_Items.TPortType.pt_RxD
                        || CurPortType == Hw_Items.TPortType.pt_TxD
                        || CurPortType == Hw_Items.TPortType.pt_MasterRxD
                        || CurPortType == Hw_Items.TPortType.pt_MasterTxD
                        || CurPortType == Hw_Items.TPortType.pt_SlaveRxD
                        || CurPortType == Hw_Items.TPortType.pt_SlaveTxD) {
                    if (MainCpu.existRes(Value.toString())) {
                        return;
                    }
                    // An empty value reports "Unassigned peripheral", and any other unknown name
                    // reports "Unknown peripheral:" followed by the value.
                    if (Value.length() == 0) {
                        this.addError("Unassigned peripheral");
                    } else {
                        this.addError(new StringBuffer("Unknown peripheral: ").append(Value).toString());
                    }
                }
                return;
            }
            // A value that the connected analog comparator accepts for this comparator type passes
            // the existence and access checks below even when it is not a CPU resource.
            ExistsAnalogComparePin = ((CurPortType == Hw_Items.TPortType.pt_CMP_POS_INP)
                    || (CurPortType == Hw_Items.TPortType.pt_CMP_NEG_INP)
                    || (CurPortType == Hw_Items.TPortType.pt_CMP_OUT))
                    && (this.FConnectTo != null)
                    && (this.FConnectTo instanceof TAnlgCompItem)
                    && (((TAnlgCompItem) this.FConnectTo).isCorrectPin(CurPortType, Value.toString()));
            if ((MainCpu.existRes(Value.toString()) == false)
                    &&
                (ExistsAnalogComparePin == false)) {
                this.addError(new StringBuffer("Unknown ").append(Hw_Items.PT_2_NAME[CurPortType.ordinal()]).append(" name: \"").append(Value).append('\"').toString());
                return;
            }

            // Access is a 32-byte copy of the resource's attribute set, used by the access, pull,
            // open-drain and direction checks that follow.
            System.arraycopy(MainCpu.getResAttr(Value.toString()), 0, Access, 0, 32);
            if ((!this.correctAccess(Access))
                    && (ExistsAnalogComparePin == false)) {
                this.addError(new StringBuffer("Selected peripheral \"").append(Value).append("\" does not match HW requirements for the ").append(Hw_Items.PT_2_NAME[CurPortType.ordinal()]).toString());
                return;
            }
            // The pull, open-drain and direction checks run only when the resource's attributes
            // have bit 19.
            if (SYSTEM.TestBit(Access,19,256)) {
                if (this.FPullResistor != null) {
                    // A pull error is added when a pull is chosen (FIndex above 0) and
                    // selectPullMode returns pullAUTO. The text in ErrStr after that call becomes
                    // the message.
                    if ((this.FPullResistor.FIndex > 0)
                            && (Cmpnts.TPullMode.pullAUTO == MainCpu.selectPullMode(Value.toString(), this.FPullResistor.getRequestedPull(), Access, this.FPullResistor, ErrStr))) {
                        this.addError(ErrStr.toString());
                    }
                }
                // Open drain is checked unless a direction item exists with FIndex 0, and only
                // when an open-drain choice exists (FIndex not negative) and selectODE_Mode gives
                // ode_ERROR. PortItem_NoOdeChecking suppresses the error unless the open-drain
                // item is read-only.
                if (((this.FDirection == null) || (this.FDirection.FIndex != 0)) &&
                    (this.FDrainOpen != null) && (this.FDrainOpen.FIndex >= 0)
                        && (Cmpnts.TODE_Mode.ode_ERROR == DevsProc.selectODE_Mode(this.FDrainOpen.getRequestedODE(), Access))
                        && ((!(MainCpu.FPE_Sts_PrjNode.PortItem_NoOdeChecking)) || this.FDrainOpen.getReadOnly())) {

                    this.addError(new StringBuffer().append(Utils_Text.firstLetterCapital(Hw_Items.PT_2_NAME[CurPortType.ordinal()].toString())).append(" does not support selected open drain").toString());
                }

                if ((this.FDirection != null)
                        && (this.FDirection.FIndex >= 0)) {
                    // The chosen direction maps to a wanted access set through DirToAccess, and
                    // the resource must hold all of it. For example, a wanted set with two bits
                    // against an Access holding only one of them gives a different intersection
                    // and an error.
                    System.arraycopy(DevsProc.DirToAccess[this.FDirection.FIndex], 0, WantAccess, 0, 32); //check for Direction    
                    if (SYSTEM.MemCmp((byte[]) SYSTEM.MulSet(Access,WantAccess,32),WantAccess,32)!=0) //Access * WantAccess <> wantAccess
                    {
                        this.addError(new StringBuffer().append(Hw_Items.PT_2_NAME[CurPortType.ordinal()]).append(" does not support ").append(Utils.convertForMidSentence(new StringBuffer().append(this.FDirection.getText()))).append(" direction").toString());
                    }

                }

            }

            // In shared-peripheral mode, findFamilyOwnerAndItem returns, through itmRef, an item
            // for the one-entry list holding this value. When that item is a TPortItem and both
            // items have pull items, their selected pulls must agree.
            if (this.isSharedPeripheralMode()) {
                Itms1 = new TStringList();
                try {
                    Itms1.add(Value.toString());
                    SYSTEM_PPOINTER itmRef = new SYSTEM_PPOINTER(Itm);
                    tmpC = ((TProject) (MainCpu.FPE_Sts_PrjNode.Project)).findFamilyOwnerAndItem(Itms1, itmRef);
                    Itm = (TInspItem) itmRef.getValUnchecked();
                    if((tmpC) != null &&(Itm) != null && Itm instanceof TPortItem && this.FPullResistor != null && ((TPortItem) Itm).FPullResistor != null && this.FPullResistor.getSelectedPull() != ((TPortItem) Itm).FPullResistor.getSelectedPull()) {
                        this.addError("Settings of pull resistor does not match.");
                    }

                } finally {
                    if (Itms1 != null) {
                        Itms1.Destroy();
                    }
                }
            }   

            // The connection check runs for every value that got this far. Only when it passes
            // does an A/D port whose existing converter item is in error take over that item's
            // extra text as its own error.
            Connected_Correctly = isConnectedCorrectly(Value.toString(), ErrStr);
            if (!(Connected_Correctly)) {
                this.addError(ErrStr.toString());
            } else
                if (((CurPortType == Hw_Items.TPortType.pt_AD_PIN) || (CurPortType == Hw_Items.TPortType.pt_AD_Channel))
                        && (this.FConnectTo != null)
                        && (MainCpu.existRes(this.FConnectTo.getText()) != false)
                        && (this.FConnectTo instanceof TA_D_Item)
                        && (this.FConnectTo.get_Error()))
                {
                    this.addError(this.FConnectTo.FExtraText.toString());
                }

            // The same-index check compares positions in the two indexed candidate lists. If
            // SameIndxItm's value sits at position 2 in its list, this value must also sit at
            // position 2 in this one. Lists of fewer than two entries are not compared.
            TPortItem SameIndxItm = this.getEnabledSameValueIndexPin();
            if ((SameIndxItm != null)
                    && (MainCpu.existRes(SameIndxItm.getText()))) {
                // The check is skipped while the owning component has
                // SpecificItemCheckingDisabledAfterCpuSwitchBeforeFirstChg set.
                Bean = (TCompnt) Beans.getBeanFromItem(this);
                if ((Bean != null)
                        && (Bean.SpecificItemCheckingDisabledAfterCpuSwitchBeforeFirstChg == false)) {
                    Itms1 = null;
                    Itms2 = null;
                    // Both true_getItems_Indexed calls can change the shared image indexes, so
                    // those are saved here and copied back before the lists are freed.
                    WasImgIndxs = new TImgIndxsArr(this.FList.PE_Sts.ImageIndexes.len());
                    try
                    {
                        WasImgIndxs.copyFrom(this.FList.PE_Sts.ImageIndexes);
                        Itms1 = SameIndxItm.true_getItems_Indexed();
                        Itms2 = this.true_getItems_Indexed();
                        SameIndxInd = (int) Itms1.indexOf(SameIndxItm.getText());
                        if (SameIndxInd >= 0) {
                            if ((Itms1.count() > 1) && (Itms2.count() > 1) && (SameIndxInd != Itms2.indexOf(Value.toString())))
                            {
                                this.addError(new StringBuffer("Pin index from CPU database is not same as index of pin \"").append(SameIndxItm.getText()).append("\" in property ").append(SameIndxItm.getItemName()).toString());
                            }

                        }

                        this.FList.PE_Sts.ImageIndexes.copyFrom(WasImgIndxs);
                    } finally {
                        if (Itms1 != null) {
                            Itms1.Destroy();
                        }
                        if (Itms2 != null) {
                            Itms2.Destroy();
                        }
                        WasImgIndxs.Destroy();
                    }

                }

            }

        }

    }

    public boolean isConnectedCorrectly(String Value, StringBuffer ErrStr) {

        boolean Result = false;
        boolean AnalogComparePinWant = false;
        boolean ExistsAnalogComparePin = false;
        TStringList Chlds = null;
        TStringList Coops = null;
        TStringList Coops2 = null;
        TStringList Pins = null;
        boolean CnctErr = false;
        boolean CheckVariantAccess = false;
        int Ind = 0;
        byte[] Access = new byte[32];
        // Result starts true. Each failing branch sets it false and replaces ErrStr with its own
        // message, so ErrStr means something only when false is returned.
        Result = true;
        TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
        // Without a CPU nothing can be verified, so the value counts as connected.
        if ((MainCpu) == null) {
            return Result;
        }

        // Without an existing connected peripheral, only PPG outputs are still checked, and only
        // when their timer item has an existing second compare register: the value must be among
        // that register's PPG pins.
        if ((this.FConnectTo == null) || !(MainCpu.existRes(this.FConnectTo.getText()))) {
            // PPG output checked against the second compare of the timer
            if ((this.getPortType() == Hw_Items.TPortType.pt_PWM_PPG)
                    && (this.FConnectTo != null)
                    && (this.FConnectTo instanceof TCfpiItem)
                    && (((TCfpiItem) this.FConnectTo).FSecondCompare != null)
                    && MainCpu.existRes(((TCfpiItem) this.FConnectTo).FSecondCompare.getText())) {
                Pins = ((TCfpiItem) this.FConnectTo).getPPGpins(((TCfpiItem) this.FConnectTo).FSecondCompare.getText());
                try {
                    if ((Pins == null) || (Pins.indexOf(Value.toString()) < 0)) {
                        Result = false;
                        StringBuffer secondPpgErr = new StringBuffer();
                        secondPpgErr.append(Utils_Text.firstLetterCapital(Hw_Items.PT_2_NAME[this.getPortType().ordinal()].toString()));
                        secondPpgErr.append(" cannot be used with PPG register \"");
                        secondPpgErr.append(((TCfpiItem) this.FConnectTo).FSecondCompare.getText());
                        secondPpgErr.append('\"');
                        ErrStr.setLength(0);
                        ErrStr.append(secondPpgErr);
                    }
                } finally {
                    if (Pins != null) {
                        Pins.Destroy();
                    }
                }
            }
            return Result;
        }

        // The comparator types are treated as such only when FConnectTo is an analog comparator
        // item; the value must then be one of its correct pins.
        AnalogComparePinWant = ((this.getPortType() == Hw_Items.TPortType.pt_CMP_POS_INP)
                || (this.getPortType() == Hw_Items.TPortType.pt_CMP_NEG_INP)
                || (this.getPortType() == Hw_Items.TPortType.pt_CMP_OUT))
                && (this.FConnectTo instanceof TAnlgCompItem);
        ExistsAnalogComparePin = AnalogComparePinWant && ((TAnlgCompItem) this.FConnectTo).isCorrectPin(this.getPortType(), Value.toString());

        // A watchdog output must equal the pin that the watchdog item reports as its output; any
        // other value fails.
        if ((this.FPortType == Hw_Items.TPortType.pt_WDTOUT) && (this.FConnectTo instanceof TWdogItem)) {
            if (!(new String(Value).contentEquals(((TWdogItem) this.FConnectTo).getOutputPin())))
            {
                Result = false;
                StringBuffer wdgErr = new StringBuffer("Pin \"");
                wdgErr.append(Value);
                wdgErr.append("\" is not supported as watchdog output");
                ErrStr.setLength(0);
                ErrStr.append(wdgErr);
            }
        } else if (AnalogComparePinWant) {
            if (!(ExistsAnalogComparePin)) {
                Result = false;
                StringBuffer modeErr = new StringBuffer("Pin \"");
                modeErr.append(Value);
                modeErr.append("\" is not supported as ");
                modeErr.append(Hw_Items.PT_2_NAME[this.FPortType.ordinal()]);
                ErrStr.setLength(0);
                ErrStr.append(modeErr);
            }

        } else if ((this.getPortType() != Hw_Items.TPortType.pt_AD_PIN) && (this.getPortType() != Hw_Items.TPortType.pt_AD_Channel)) {

            // For non-A/D types the peripheral search applies unless this is one of the six port
            // types and the connected item's access has bit 80. That case, a port connected to a
            // pin, is handled in the else branch further down.
            if (((this.getPortType() != Hw_Items.TPortType.pt_PORT) && (this.getPortType() != Hw_Items.TPortType.pt_PORT_1_7) && (this.getPortType() != Hw_Items.TPortType.pt_PORT_1_8) && (this.getPortType() != Hw_Items.TPortType.pt_PORT_8) && (this.getPortType() != Hw_Items.TPortType.pt_PORT_16) && (this.getPortType() != Hw_Items.TPortType.pt_PORT_32))
                    || !SYSTEM.TestBit(this.FConnectTo.getPrphAccess(),80,256)) {
                CnctErr = false;
                // The peripheral's pin children under FAccess are searched first; finding the
                // value there settles the check with no error.
                Chlds = MainCpu.getPinChilds(this.FConnectTo.getText(), this.FAccess, this.FNotAccess, this.FPinSignals);
                try {
                    if (!(((int) Chlds.count() != 0) && (Chlds.indexOf(Value.toString()) >= 0))) {
                        // If the value is not found, the search is repeated with FVariantAccess
                        // when that set is non-zero and either the type is not master/slave or the
                        // first list was empty.
                        if ((SYSTEM.MemCmp(this.FVariantAccess,new byte[32],32)!=0) 
                                && (!(
                                (this.getPortType() == Hw_Items.TPortType.pt_MasterRxD)||(this.getPortType() == Hw_Items.TPortType.pt_MasterTxD)||(this.getPortType() == Hw_Items.TPortType.pt_SlaveRxD)||(this.getPortType() == Hw_Items.TPortType.pt_SlaveTxD))
                                || ((int) Chlds.count() == 0))) {
                            SysUtils.DestroyNotNil(Chlds);
                            Chlds = null;
                            Chlds = MainCpu.getPinChilds(this.FConnectTo.getText(), this.FVariantAccess, this.FNotAccess, this.FPinSignals);
                        }

                        // A non-empty list decides directly for types other than SS, CTS and RTS.
                        // Those three types, and any empty list, go through the cooperative-pin
                        // tests instead.
                        if ((Chlds.count() != 0) &&
                            ((this.getPortType() != Hw_Items.TPortType.pt_SS)
                                    && (this.getPortType() != Hw_Items.TPortType.pt_CTS)
                                    && (this.getPortType() != Hw_Items.TPortType.pt_RTS))) {
                            CnctErr = (Chlds.indexOf(Value.toString()) < 0);
                        } else {
                            CheckVariantAccess = true;
                            if (
                                    (
                                            (this.getPortType() == Hw_Items.TPortType.pt_MasterRxD)||(this.getPortType() == Hw_Items.TPortType.pt_MasterTxD)||(this.getPortType() == Hw_Items.TPortType.pt_SlaveRxD)||(this.getPortType() == Hw_Items.TPortType.pt_SlaveTxD))
                            ) 
                            { // collect MOSI and MISO pins of the peripheral
                                // For master/slave types, MOSI and MISO cooperatives are gathered
                                // and kept only when both lists are non-empty. Each kept entry
                                // must contain FAccess minus CPU_DEVICES_Pin in its attributes and
                                // share nothing with FNotAccess.
                                Coops = MainCpu.getPinCooperatives(this.FConnectTo.getText(), Devices.CPU_DEVICES_Pin_MOSI, this.FNotAccess, this.FPinSignals);
                                Coops2 = MainCpu.getPinCooperatives(this.FConnectTo.getText(), Devices.CPU_DEVICES_Pin_MISO, this.FNotAccess, this.FPinSignals);
                                if ((Coops.count() > 0)
                                        && (Coops2.count() > 0))
                                {
                                    Coops.addStrings(Coops2);
                                    for (Ind = Coops.count(); Ind-- > 0;) {
                                        System.arraycopy(MainCpu.getResAttr(Coops.get(Ind)), 0, Access, 0, 32);
                                        if ((SYSTEM.MemCmp((byte[]) SYSTEM.MulSet(Access,(byte[]) SYSTEM.SubSet(this.FAccess,Devices.CPU_DEVICES_Pin,32),32),((byte[]) SYSTEM.SubSet(this.FAccess,Devices.CPU_DEVICES_Pin,32)),32)!=0) 
                                                || (SYSTEM.MemCmp((byte[]) SYSTEM.MulSet(Access,this.FNotAccess,32),(new byte[32]),32)!=0)) 
                                        {
                                            Coops.delete(Ind);
                                        }

                                    }
                                } else {
                                    SysUtils.DestroyNotNil(Coops);
                                    Coops = null;
                                }

                                Coops2.Destroy();
                            } else {
                                Coops = null;
                                // Other types pass as soon as isCooperativePin accepts the value
                                // with FAccess, which also skips the variant test.
                                if (MainCpu.isCooperativePin(this.FConnectTo.getText(), Value.toString(), this.FAccess, this.FNotAccess, this.FPinSignals)) {
                                    CnctErr = false;
                                    CheckVariantAccess = false;
                                }
                            }
                            // In the variant test, membership in the filtered MOSI/MISO list
                            // passes. Otherwise a non-zero FVariantAccess is tried with
                            // isCooperativePin, and if neither applies the value is reported as
                            // not interconnected.
                            if (CheckVariantAccess) {
                                if ((Coops != null)
                                        && (Coops.indexOf(Value.toString()) >= 0)) {
                                    CnctErr = false;
                                } else if ((SYSTEM.MemCmp(this.FVariantAccess,new byte[32],32)!=0) 
                                        && ((Coops == null) ||
                                        (
                                        (this.getPortType() != Hw_Items.TPortType.pt_MasterRxD)&&(this.getPortType() != Hw_Items.TPortType.pt_MasterTxD)&&(this.getPortType() != Hw_Items.TPortType.pt_SlaveRxD)&&(this.getPortType() != Hw_Items.TPortType.pt_SlaveTxD)))) {
                                    CnctErr = !MainCpu.isCooperativePin(this.FConnectTo.getText(), Value.toString(), this.FVariantAccess, this.FNotAccess, this.FPinSignals);                             
                                } else {
                                    CnctErr = true;
                                }
                                SysUtils.DestroyNotNil(Coops);
                                Coops = null;
                            }
                        }
                    }
                } finally {
                    if (Chlds != null) {
                        Chlds.Destroy();
                    }
                }

                if (CnctErr) {
                    Result = false;
                    StringBuffer intErr = new StringBuffer();
                    intErr.append(Utils_Text.firstLetterCapital(Hw_Items.PT_2_NAME[this.getPortType().ordinal()].toString()));
                    intErr.append(" is not interconnected with \"");
                    intErr.append(this.FConnectTo.getText());
                    intErr.append("\" peripheral");
                    ErrStr.setLength(0);
                    ErrStr.append(intErr);

                } else if ((this.getPortType() == Hw_Items.TPortType.pt_PWM_PPG)
                        && SYSTEM.TestBit(this.FConnectTo.getPrphAccess(),13,256)
                        && (this.FConnectTo instanceof TCfpiItem)) {
                    Pins = ((TCfpiItem) this.FConnectTo).getPPGpins(this.FConnectTo.getText());
                    try {
                        if (!((Pins != null) && (Pins.indexOf(Value.toString()) >= 0))) {
                            Result = false;
                            StringBuffer ppgErr = new StringBuffer();
                            ppgErr.append(Utils_Text.firstLetterCapital(Hw_Items.PT_2_NAME[this.getPortType().ordinal()].toString()));
                            ppgErr.append(" cannot be used with PPG register \"");
                            ppgErr.append(this.FConnectTo.getText());
                            ppgErr.append('\"');
                            ErrStr.setLength(0);
                            ErrStr.append(ppgErr);
                        }
                    } finally {
                        if (Pins != null) {
                            Pins.Destroy();
                        }
                    }
                }

            } else { // port connected to a pin: the port must contain the pin
                // For a port connected to a pin, the pin children of the chosen port must include
                // the connected pin's name.
                Chlds = MainCpu.getChilds(Value.toString(), Devices.CPU_DEVICES_Pin, Devices.EMPTY_DEVICE, null);
                try {
                    if (!(Chlds.indexOf(this.FConnectTo.getText()) >= 0))
                    {
                        Result = false;
                        StringBuffer portErr = new StringBuffer("Port ");
                        portErr.append(Value);
                        portErr.append(" does not contain pin \"");
                        portErr.append(this.FConnectTo.getText());
                        portErr.append('\"');
                        ErrStr.setLength(0);
                        ErrStr.append(portErr);
                    }
                } finally {
                    Chlds.Destroy();
                }
            }

        } else if (this.FConnectTo instanceof TA_D_Item) {
            // A/D types use the converter's channel list, asking for pins when the type is
            // pt_AD_PIN. A null list puts no restriction on the value.
            Chlds = ((TA_D_Item) this.FConnectTo).getChannels(this.getPortType() == Hw_Items.TPortType.pt_AD_PIN);
            try {
                if ((Chlds != null)
                        && (Chlds.indexOf(Value.toString()) < 0)) {
                    Result = false;
                    StringBuffer adErr = new StringBuffer();
                    adErr.append(Utils_Text.firstLetterCapital(Hw_Items.PT_2_NAME[this.getPortType().ordinal()].toString()));
                    adErr.append(" is not interconnected with \"");
                    adErr.append(this.FConnectTo.getText());
                    adErr.append("\" peripheral");
                    ErrStr.setLength(0);
                    ErrStr.append(adErr);
                }

            } finally {
                if (Chlds != null) {
                    Chlds.Destroy();
                }
            }
        }

        return Result;
    }

    @Override
    public void changed() // override
    {
        // The same-index chain is walked to find the item that links back to this one; if that
        // item is disabled, it is told of this change through itemChanged. For example, with
        // A→B→A, a change in A finds B, whose link is A.
        super.changed();
        int MaxCount = 32;
        TPortItem SmIndx = this.FSameValueIndexAsPin;
        while (SmIndx != null) {
            if (SmIndx.FSameValueIndexAsPin == this) {
                if (!(SmIndx.isEnabled())) {
                    SmIndx.itemChanged(this);
                }

                break;
            }

            SmIndx = SmIndx.FSameValueIndexAsPin;
            // MaxCount ends the walk after 32 steps when the chain cycles without coming back to
            // this item. When PEDebug.isFSLdebug() is true, an internal log error is added to the
            // owning component.
            if ((--MaxCount) == 0) {
                if (PEDebug.isFSLdebug()) {
                    Beans.getBeanFromItem(this).addError(PEtypes.TErrorType.errINTERNAL_LOG, "{{INTERNAL}} " + new StringBuffer("").append("Feature SameValueIndex is invalid (cycling), source item was not reached: ").append(this.getItemNameSymbol()).toString());
                }

                break;
            } 
        }

        // Sharing marks are updated only when the CPU's AllowPinSharingType is 4 or 8 and
        // getChgSelectableSharing holds.
        if ((this.FList.PE_Sts.TgtCpu != null)
                && this.getChgSelectableSharing() && ((((TCpu) this.FList.PE_Sts.TgtCpu).AllowPinSharingType == 8) || (((TCpu) this.FList.PE_Sts.TgtCpu).AllowPinSharingType == 4))) {
            this.updateSharingScndSign();
        }

    }

    @Override
    public void itemChanged(TInspItem Item) // override
    {
        super.itemChanged(Item);
        // The item reacts to a change of any linked item, the father, the enabled same-index pin
        // or the PPG timer's second compare. A null Item counts as a change of all of them.
        if ((Item == this.FPullResistor)
                || (Item == this.FDirection)
                || (Item == this.FFather)
                || (Item == this.FConnectTo)
                || (Item == this.getEnabledSameValueIndexPin())
                || (Item == this.FDrainOpen)
                || (Item == null)
                || ((this.getPortType() == Hw_Items.TPortType.pt_PWM_PPG)
                        && (this.FConnectTo != null)
                        && (this.FConnectTo instanceof TCfpiItem)
                        && (Item == ((TCfpiItem) this.FConnectTo).FSecondCompare))) {

            // reConnect decides whether the link is rebuilt through do_reconnect before checkIt_Ex
            // rechecks the value.
            if (this.reConnect()) {
                this.do_reconnect();
            } 
            this.checkIt_Ex();
            // reallocate when a setting affecting the allocation changed
            if ((this.getAllocated())
                    && (Item != null)
                        && ((Item == this.FPullResistor)
                        || (Item == this.FDirection)
                        || ((Item == this.FConnectTo)
                        && ((this.getPortType() == Hw_Items.TPortType.pt_SlaveRxD)||(this.getPortType() == Hw_Items.TPortType.pt_SlaveTxD)||(this.getPortType() == Hw_Items.TPortType.pt_MasterRxD)||(this.getPortType() == Hw_Items.TPortType.pt_MasterTxD)||(this.getPortType() == Hw_Items.TPortType.pt_RxD)||(this.getPortType() == Hw_Items.TPortType.pt_TxD)))))
                        { 
            // This point is reached only for an allocated item whose pull or direction changed, or
            // whose peripheral changed for RxD, TxD or a master/slave type; a null Item never
            // reallocates. A direction change rechecks the open-drain item first.
            if ((Item != null)
                    && (Item == this.FDirection)
                    && (this.FDrainOpen != null)) {
                this.FDrainOpen.checkIt_Ex();
            }
            // The pin is released before it is allocated again, so reset_IO runs before set_IO
            // applies the new settings.
            this.do_dealloc(true);
                this.do_alloc(false);
            }
        }

    }

    public void makePortDefines(byte Num, String Port, String Smb, boolean DefPinNums, boolean DefChildPorts) {

        long PortMask = 0;
        int Ind0 = 0;
        int Ind = 0;
        int MaxIndex = 0;
        byte[] Access = new byte[32];
        TStringList Childs = null;
        StringBuffer Suffix = new StringBuffer();
        long[] ChildAddrs = new long[4];
        TMacroProcessor MP;
        
        // MP is the macro processor of the list's PE_Sts, and every define below goes into it.
        MP = (TMacroProcessor) this.FList.PE_Sts.MP; 
        
        // Num 0 gives no suffix, and any other Num gives "_" plus the number. For example, Num 2
        // makes a define named with PortName_2.
        if (Num == 0) {
            Suffix.setLength(0);
        } else {
            StringBuffer suffixTmp = new StringBuffer();
            suffixTmp.append('_');
            suffixTmp.append(String.valueOf(Num));
            Suffix.setLength(0);
            Suffix.append(suffixTmp);
        }
        // Only resources whose attributes have bit 19 get port defines; any other resource returns
        // at once.
        System.arraycopy(CpuComponents.getTgtCpuFromItem(this).getResAttr(Port.toString()), 0, Access, 0, 32);
        if (!(SYSTEM.TestBit(Access,19,256))) {
            return;
        }


        long Addr = CpuComponents.getTgtCpuFromItem(this).getPortAddr(Port.toString(), "");
        if (Addr == -1L) { // combined port without own address: define its sub-ports
            // A 16-bit combined port is split into its two child I/O ports. Nothing is defined
            // when this item's access and variant access ask for nothing of CPU_DEVICES_16_X16 but
            // something of CPU_DEVICES_X_8.
            if (SYSTEM.MemCmp((byte[]) SYSTEM.MulSet(Devices.CPU_DEVICES_16_X16,Access,32),(new byte[32]),32)!=0) {
                if ((SYSTEM.MemCmp((byte[]) SYSTEM.MulSet((byte[]) SYSTEM.AddSet(this.FAccess,this.FVariantAccess,32),Devices.CPU_DEVICES_16_X16,32),(new byte[32]),32)==0)
                        && ((SYSTEM.MemCmp((byte[]) SYSTEM.MulSet((byte[]) SYSTEM.AddSet(this.FAccess,this.FVariantAccess,32),Devices.CPU_DEVICES_X_8,32),(new byte[32]),32)!=0))
                ) {
                    return;
                }
                Childs = CpuComponents.getTgtCpuFromItem(this).getChilds(Port.toString(), Devices.CPU_DEVICES_IOport,
                        Devices.CPU_DEVICES_Pin_PinSignal, null);
                try {
                    // When PEDebug.isFSLdebug() is true, a child count other than 2 raises an
                    // exception; otherwise the first two children are used.
                    if (PEDebug.isFSLdebug() && (Childs.count() != 2)) {
                        throw ExceptionDelphi.Create("Chyba ve slozeni 16-ti bitoveho portu");
                    }
                    // The child with the lower address gets Num 0 and the other gets Num 1. For
                    // example, with addresses 0x41 and 0x40, Ind is 1, so the second child is
                    // defined without a suffix and the first with "_1".
                    if (CpuComponents.getTgtCpuFromItem(this).getPortAddr(Childs.get(0), "") > CpuComponents.getTgtCpuFromItem(this).getPortAddr(Childs.get(1), "")) {
                        Ind = 1;
                    }
                    else {
                        Ind = 0;
                    }
                    this.makePortDefines((byte) 0, Childs.get(Ind), Smb.toString(), DefPinNums, true);
                    this.makePortDefines((byte) 1, Childs.get(1 - Ind), Smb.toString(), DefPinNums, true);
                } finally {
                    Childs.Destroy();
                }
                // The combined port is marked as not a true 16-bit port, and its default name is
                // stored as CombinedName with this call's suffix.
                MP.addPrgDefine(new StringBuffer().append(Smb).append("True16Port").toString(), "no");
                MP.addPrgDefine(new StringBuffer().append(this.FSymbol).append("CombinedName").append(Suffix).toString(), CpuComponents.getTgtCpuFromItem(this).getDefaultName(Port.toString()));
                return;
            }
            // A 32-bit combined port is split into two children, or into four when the first query
            // finds none. Other counts raise an exception only when PEDebug.isFSLdebug() is true.
            if (SYSTEM.MemCmp((byte[]) SYSTEM.MulSet(Devices.CPU_DEVICES_32_X32,Access,32),(new byte[32]),32)!=0) {
                Childs = CpuComponents.getTgtCpuFromItem(this).getChilds(Port.toString(), Devices.CPU_DEVICES_IOport,
                        Devices.CPU_DEVICES_Pin_PinSignal_8_X, null);
                try {
                    switch ((int) Childs.count()) {
                        case 0:
                            SysUtils.DestroyNotNil(Childs);
                            Childs = null;
                            Childs = CpuComponents.getTgtCpuFromItem(this).getChilds(Port.toString(), Devices.CPU_DEVICES_IOport,
                                    Devices.CPU_DEVICES_Pin_PinSignal_16_X16, null);
                            if (PEDebug.isFSLdebug() && (Childs.count() != 4)) {
                                throw ExceptionDelphi.Create("Wrong sub-ports of 32-bit port");
                            }
                            break;
                        case 2:
                            break;
                        default:
                            if (PEDebug.isFSLdebug()) {
                                throw ExceptionDelphi.Create("Wrong sub-ports of 32-bit port");
                            }
                            break;
                    }
                    // ChildAddrs has room for four addresses, one per child position.
                    for (Ind = Childs.count() - 1; Ind >= 0; Ind--) {
                        ChildAddrs[Ind] = CpuComponents.getTgtCpuFromItem(this).getPortAddr(Childs.get(Ind), "");
                    }
                    // sub-ports are numbered from the highest address down
                    for (Ind0 = Childs.count() - 1; Ind0 >= 0; Ind0--) {
                        // Each pass picks the child with the highest remaining address, defines it
                        // with Num Ind0 and marks it used with -2. For example, addresses 10, 12,
                        // 8 and 14 give Num 3 to 14, 2 to 12, 1 to 10 and 0 to 8.
                        MaxIndex = 0;
                        for (Ind = Childs.count() - 1; Ind >= 1; Ind--) {
                            if (ChildAddrs[Ind] > ChildAddrs[MaxIndex]) {
                                MaxIndex = Ind;
                            }
                        }
                        this.makePortDefines((byte) Ind0, Childs.get(MaxIndex), Smb.toString(), DefPinNums, true);
                        ChildAddrs[MaxIndex] = (long) -2;
                    }
                    MP.addPrgDefine(new StringBuffer().append(Smb).append("True32Port").toString(), "no");
                } finally {
                    Childs.Destroy();
                }
                MP.addPrgDefine(new StringBuffer().append(this.FSymbol).append("CombinedName").append(Suffix).toString(), CpuComponents.getTgtCpuFromItem(this).getDefaultName(Port.toString()));
                return;
            }
            // Any other combined width ends up here. With PEDebug.isFSLdebug() it raises an
            // exception; otherwise the port itself gets no defines, while the pull, open-drain and
            // pin defines below still run.
            if (PEDebug.isFSLdebug())
            {
                throw ExceptionDelphi.Create(new StringBuffer("Error in combined I/O port, width not supported - ").append(Port).toString());
            }
        } else {
            // A port with its own address gets its name and register defines, and a
            // True16/32/64Port mark from attribute bit 118, 120 or 122. It also gets at most one
            // PartOf define, for the first kind of parent port found in the order shown.
            MP.addPrgDefine(new StringBuffer().append(Smb).append("PortName").append(Suffix).toString(), CpuComponents.getTgtCpuFromItem(this).getDefaultName(Port.toString()));
            CpuComponents.getTgtCpuFromItem(this).makeRegDefines(Num, new StringBuffer().append(Smb).append("Port").toString(), CpuComponents.getTgtCpuFromItem(this).get_RegisterName(Port.toString(), Devices.CPU_DEVICES_IOport), Addr);
            if (SYSTEM.TestBit(Access,118,256)) {
                MP.addPrgDefine(new StringBuffer().append(Smb).append("True16Port").toString(), "yes");
            } else if (SYSTEM.TestBit(Access,120,256)) {
                MP.addPrgDefine(new StringBuffer().append(Smb).append("True32Port").toString(), "yes");
            } else if (SYSTEM.TestBit(Access,122,256)) {
                MP.addPrgDefine(new StringBuffer().append(Smb).append("True64Port").toString(), "yes");
            }  

            if (CpuComponents.getTgtCpuFromItem(this).getFather(Port.toString(), Devices.CPU_DEVICES_16_IOport).length() != 0) {
                MP.addPrgDefine(new StringBuffer().append(this.FSymbol).append("PartOf16Port").append(Suffix).toString(), "");
            } else if (CpuComponents.getTgtCpuFromItem(this).getFather(Port.toString(), Devices.CPU_DEVICES_X16_IOport).length() != 0) {
                MP.addPrgDefine(new StringBuffer().append(this.FSymbol).append("PartOf16XPort").append(Suffix).toString(), "");
            } else if (CpuComponents.getTgtCpuFromItem(this).getFather(Port.toString(), Devices.CPU_DEVICES_32_IOport).length() != 0) {
                MP.addPrgDefine(new StringBuffer().append(this.FSymbol).append("PartOf32Port").append(Suffix).toString(), "");
            } else if (CpuComponents.getTgtCpuFromItem(this).getFather(Port.toString(), Devices.CPU_DEVICES_X32_IOport).length() != 0) {
                MP.addPrgDefine(new StringBuffer().append(this.FSymbol).append("PartOf32XPort").append(Suffix).toString(), "");
            } else if (CpuComponents.getTgtCpuFromItem(this).getFather(Port.toString(), Devices.CPU_DEVICES_64_IOport).length() != 0) {
                MP.addPrgDefine(new StringBuffer().append(this.FSymbol).append("PartOf64Port").append(Suffix).toString(), "");
            } else if (CpuComponents.getTgtCpuFromItem(this).getFather(Port.toString(), Devices.CPU_DEVICES_X64_IOport).length() != 0) {
                MP.addPrgDefine(new StringBuffer().append(this.FSymbol).append("PartOf64XPort").append(Suffix).toString(), "");
            }
        }   
        // pull mode and pull variant
        if (this.FPullResistor != null) {
            // An empty Smb gives "Init"-prefixed names such as InitPullOption; otherwise Smb
            // prefixes the names. The suffix follows in both cases.
            if (Smb.length() == 0)
            {
                MP.addPrgDefine(new StringBuffer("InitPullOption").append(Suffix).toString(), DevsProc.pullToSymbol(this.FPullResistor.getSelectedPull()));
            } else {
                MP.addPrgDefine(new StringBuffer().append(Smb).append("PullOption").append(Suffix).toString(), DevsProc.pullToSymbol(this.FPullResistor.getSelectedPull()));
            }
            // A pull variant is defined only when pullVariant returns something other than
            // pullAUTO.
            Cmpnts.TPullMode Pull_Variant = DevsProc.pullVariant(this.FPullResistor.getSelectedPull(), this.getPrphAccess());
            if (Pull_Variant != Cmpnts.TPullMode.pullAUTO) {
                if (Smb.length() == 0) {
                    MP.addPrgDefine(new StringBuffer("InitPullVariant").append(Suffix).toString(), DevsProc.pullToSymbol(Pull_Variant));
                } else {
                    MP.addPrgDefine(new StringBuffer().append(Smb).append("PullVariant").append(Suffix).toString(), DevsProc.pullToSymbol(Pull_Variant));
                }
            }
            // PullVariants counts how many of bits 95, 96 and 97 the item's peripheral access has,
            // so its value ranges from 0 to 3.
            Ind = 0;
            if (SYSTEM.TestBit(this.getPrphAccess(),97,256)) {
                Ind++;
            }
            if (SYSTEM.TestBit(this.getPrphAccess(),95,256)) {
                Ind++;
            }
            if (SYSTEM.TestBit(this.getPrphAccess(),96,256)) {
                Ind++;
            }
            if (!(Smb.length() == 0)) {
                MP.addPrgDefine(new StringBuffer().append(Smb).append("PullVariants").append(Suffix).toString(), String.valueOf(Ind));
            } else {
                MP.addPrgDefine(new StringBuffer("InitPullVariants").append(Suffix).toString(), String.valueOf(Ind));
            }
        }
        if (this.FDrainOpen != null) {
            if (Smb.length() == 0)
            {
                MP.addPrgDefine(new StringBuffer("InitOpenDrain").append(Suffix).toString(), DevsProc.odeToSymbol(this.FDrainOpen.getSelectedODE()));
            } else {
                MP.addPrgDefine(new StringBuffer().append(Smb).append("OpenDrain").append(Suffix).toString(), DevsProc.odeToSymbol(this.FDrainOpen.getSelectedODE()));
            }
        }
        // For a sub-port under a parent port item (Port differs from this item's text and FFather
        // is a TPortItem), the pin lists and control registers are left out.
        if (!(new String(Port).contentEquals(this.getText())) && (this.FFather != null) && (this.FFather instanceof TPortItem)) {
            return;
        }
        if (DefPinNums)
        {
            Childs = CpuComponents.getTgtCpuFromItem(this).getChilds(Port.toString(), Devices.CPU_DEVICES_Pin_IOport, Devices.EMPTY_DEVICE, null);
            try {
                // Each pin adds one entry to PinNumbers and one to PinNames, and ORs ONE64 shifted
                // by the pin's getPinNumOnPort position into the mask. The count test guards the
                // do-while, which runs its body before testing.
                if ((int) Childs.count() > 0) {
                    PortMask = 0;
                    Ind = 0;
                    do {
                        MP.addToPrgList(new StringBuffer().append(Smb).append("PinNumbers").append(Suffix).toString(), String.valueOf(CpuComponents.getTgtCpuFromItem(this).getPinNum(Childs.get(Ind))));
                        MP.addToPrgList(new StringBuffer().append(Smb).append("PinNames").append(Suffix).toString(), CpuComponents.getTgtCpuFromItem(this).getDefaultName(Childs.get(Ind)));
                        PortMask |= Utils_System.ONE64 << CpuComponents.getTgtCpuFromItem(this).getPinNumOnPort(Childs.get(Ind), "");
                        Ind++;
                    } while (Ind != Childs.count());
                    // Child-port calls add the suffix to the mask name; the top-level call
                    // (DefChildPorts false) does not.
                    if (DefChildPorts) {
                        MP.addPrgDefine(new StringBuffer().append(this.FSymbol).append("BitsMask").append(Suffix).toString(), String.valueOf(PortMask));
                    } else {
                        MP.addPrgDefine(new StringBuffer().append(this.FSymbol).append("BitsMask").toString(), String.valueOf(PortMask));
                    }
                }
            } finally {
                Childs.Destroy();
            }

            // The port's pin signals are handled the same way, filling PinSignalNames and
            // PinSignalMask but no pin numbers.
            Childs = CpuComponents.getTgtCpuFromItem(this).getChilds(Port.toString(), Devices.CPU_DEVICES_PinSignal_IOPort, Devices.EMPTY_DEVICE, null);
            try {
                if ((int) Childs.count() > 0) {
                    PortMask = 0;
                    Ind = 0;
                    do {
                        MP.addToPrgList(new StringBuffer().append(Smb).append("PinSignalNames").append(Suffix).toString(), CpuComponents.getTgtCpuFromItem(this).getDefaultName(Childs.get(Ind)));
                        PortMask |= Utils_System.ONE64 << CpuComponents.getTgtCpuFromItem(this).getPinNumOnPort(Childs.get(Ind), "");
                        Ind++;
                    } while (Ind != Childs.count());
                    if (DefChildPorts) {
                        MP.addPrgDefine(new StringBuffer().append(this.FSymbol).append("PinSignalMask").append(Suffix).toString(), String.valueOf(PortMask));
                    } else {
                        MP.addPrgDefine(new StringBuffer().append(this.FSymbol).append("PinSignalMask").toString(), String.valueOf(PortMask));
                    }
                }
            } finally {
                Childs.Destroy();
            }
        }

        // Each kind of control register is defined only when getControl returns a non-negative
        // address; Addr is reused for every lookup.
        Addr = CpuComponents.getTgtCpuFromItem(this).getControl(Port.toString(), Devices.CPU_DEVICES_IOportControl, Access);
        if (Addr >= 0) {
            CpuComponents.getTgtCpuFromItem(this).makeRegDefines(Num, new StringBuffer().append(Smb).append("PortCntr").toString(), CpuComponents.getTgtCpuFromItem(this).get_RegisterName(Port.toString(), Devices.CPU_DEVICES_IOportControl), Addr);
        }
        Addr = CpuComponents.getTgtCpuFromItem(this).getControl(Port.toString(), Devices.CPU_DEVICES_IOportFunction, Access);
        if (Addr >= 0) {
            CpuComponents.getTgtCpuFromItem(this).makeRegDefines(Num, new StringBuffer().append(Smb).append("PortFunc").toString(), CpuComponents.getTgtCpuFromItem(this).get_RegisterName(Port.toString(), Devices.CPU_DEVICES_IOportFunction), Addr);
        }
        Addr = CpuComponents.getTgtCpuFromItem(this).getControl(Port.toString(), Devices.CPU_DEVICES_PullsEnable, Access);
        if (Addr >= 0) {
            CpuComponents.getTgtCpuFromItem(this).makeRegDefines(Num, new StringBuffer().append(Smb).append("PortPull").toString(), CpuComponents.getTgtCpuFromItem(this).get_RegisterName(Port.toString(), Devices.CPU_DEVICES_PullsEnable), Addr);
        }
        Addr = CpuComponents.getTgtCpuFromItem(this).getControl(Port.toString(), Devices.CPU_DEVICES_ODEReg, Access);
        if (Addr >= 0) {
            CpuComponents.getTgtCpuFromItem(this).makeRegDefines(Num, new StringBuffer().append(Smb).append("PortODE").toString(), CpuComponents.getTgtCpuFromItem(this).get_RegisterName(Port.toString(), Devices.CPU_DEVICES_ODEReg), Addr);
        }
        Addr = CpuComponents.getTgtCpuFromItem(this).getControl(Port.toString(), Devices.CPU_DEVICES_PullsEnable_PullUp_PullDown, Access);
        if (Addr >= 0) {
            CpuComponents.getTgtCpuFromItem(this).makeRegDefines(Num, new StringBuffer().append(Smb).append("PortSpec").toString(), CpuComponents.getTgtCpuFromItem(this).get_RegisterName(Port.toString(), Devices.CPU_DEVICES_PullsEnable_PullUp_PullDown), Addr);
        }
    }

    @Override
    public void makeDefines() {

        int Ind = 0;
        int Sig = 0;
        long Addr = 0;
        StringBuffer Port = new StringBuffer();
        StringBuffer Smb = new StringBuffer();
        StringBuffer Suffix = new StringBuffer();
        StringBuffer ADreg = new StringBuffer();
        StringBuffer SelPort = new StringBuffer();
        TStringList Chlds = null;
        TStringList Pins = null;
        TStringList Ports = null;
        boolean ADefNumPins = false; 

        super.makeDefines();
        TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
        // Defines are made only when a CPU exists and this item's text names one of its resources.
        if ((MainCpu != null)
                && (MainCpu.existRes(this.getText()) != false)) {
            TMacroProcessor MP = (TMacroProcessor) this.FList.PE_Sts.MP;
            Suffix.setLength(0);
            byte Num = 0;
            // a symbol "_<digit>..." gives no prefix, only a numeric suffix
            if (this.FSymbol.charAt(0) == '_') {
                Smb.setLength(0);
                // For example, FSymbol "_3" gives no prefix, Suffix "_3" and Num 3, while "_0" or
                // "_x" gives neither prefix nor suffix. Any other symbol becomes the prefix, and
                // Num stays 0.
                if ((this.FSymbol.length() > 1)
                        && SYSTEM.TestBit(Utils_Convert.DECIMAL_DIGIT_NONZERO_CHARS,this.FSymbol.charAt(1),256)) {
                    Suffix.setLength(0);
                    Suffix.append('_');
                    Suffix.append(this.FSymbol.charAt(1));
                    Num = (byte) (this.FSymbol.charAt(1) - '0');
                }

            } else {
                Smb.setLength(0);
                Smb.append(this.FSymbol);
            }
            if (SYSTEM.TestBit(this.getPrphAccess(),19,256))
            {
                // The yes/no string is picked by indexing BOOL_TO_YESNO_STR with 1 when the bit is
                // set (89 for input, 90 for output) and with 0 when it is not.
                MP.addPrgDefine(new StringBuffer().append(this.FSymbol).append("SupportsDirInp").toString(), PEtypes.BOOL_TO_YESNO_STR[SYSTEM.TestBit(this.getPrphAccess(),89,256) ? 1 : 0].toString());
                MP.addPrgDefine(new StringBuffer().append(this.FSymbol).append("SupportsDirOut").toString(), PEtypes.BOOL_TO_YESNO_STR[SYSTEM.TestBit(this.getPrphAccess(),90,256) ? 1 : 0].toString());
            }

            // Resources with any bit of CPU_DEVICES_Pin_PinSignal take this branch; all others are
            // treated as ports in the else branch.
            if ((SYSTEM.MemCmp((byte[]) SYSTEM.MulSet(Devices.CPU_DEVICES_Pin_PinSignal,this.getPrphAccess(),32),(new byte[32]),32)!=0))
            { // pin or pin signal
                MP.addPrgDefine(new StringBuffer().append(Smb).append("PinName").append(Suffix).toString(), MainCpu.getDefaultName(this.getText()));
                if (SYSTEM.TestBit(this.getPrphAccess(),19,256)) {
                    Addr = MainCpu.getPinNumOnPort(this.getText(), "");
                    MP.addPrgDefine(new StringBuffer().append(Smb).append("BitNum").append(Suffix).toString(), String.valueOf(Addr));
                    // BitMask is 1 shifted by the position on the port and printed unsigned, so
                    // position 7 gives 128.
                    MP.addPrgDefine(new StringBuffer().append(Smb).append("BitMask").append(Suffix).toString(), Long.toUnsignedString(1L << Addr));
                    Port.setLength(0);
                    Port.append(MainCpu.getFather(this.getText(), Devices.CPU_DEVICES_IOport));
                } else {
                    Port.setLength(0);
                }
                // PinNumber is -1 when attribute bit 81 is set; otherwise it is the CPU's pin
                // number.
                if (SYSTEM.TestBit(this.getPrphAccess(),81,256)) {
                    MP.addPrgDefine(new StringBuffer().append(Smb).append("PinNumber").append(Suffix).toString(), "-1");
                } else {
                    MP.addPrgDefine(new StringBuffer().append(Smb).append("PinNumber").append(Suffix).toString(), String.valueOf(MainCpu.getPinNum(this.getText())));
                }

                if (((this.getPortType() == Hw_Items.TPortType.pt_AD_PIN) || (this.getPortType() == Hw_Items.TPortType.pt_AD_Channel)) && (this.FConnectTo != null) && (MainCpu.existRes(this.FConnectTo.getText()))) {
                    // For A/D types, the converter's child registers are searched for the one
                    // whose cooperatives include this pin. Each register is tried first with
                    // FAccess and then, if FPinSignals is set, with FAccess minus CPU_DEVICES_Pin
                    // plus CPU_DEVICES_PinSignal.
                    Chlds = MainCpu.getChilds(this.FConnectTo.getText(), Devices.CPU_DEVICES_ADconverter, Devices.CPU_DEVICES_Pin_PinSignal, null);
                    try {
                        for (Ind = Chlds.count(); Ind-- > 0;) {
                            ADreg.setLength(0);
                            ADreg.append(Chlds.get(Ind));
                            for (Sig = 0; Sig <= 1; Sig++) {
                                if (Sig == 1) {
                                    if(!(this.FPinSignals)) {
                                        Pins = null;
                                    } else {
                                        Pins = MainCpu.getCooperatives(ADreg.toString(), ((byte[]) SYSTEM.AddSet((byte[]) SYSTEM.SubSet(this.FAccess,Devices.CPU_DEVICES_Pin,32),Devices.CPU_DEVICES_PinSignal,32)), this.FNotAccess);
                                    }
                                } else  { 
                                    Pins = MainCpu.getCooperatives(ADreg.toString(), this.FAccess, this.FNotAccess);}
                                if (Pins != null) {
                                    try {
                                        if (Pins.indexOf(this.getText()) < 0) {
                                            // continue moves on to the next Sig, and the finally
                                            // block still frees Pins.
                                            continue;
                                        }
                                        MainCpu.defControlReg(new StringBuffer().append(Smb).append("ADresult").toString(), ADreg.toString(), (byte) 24);
                                        MP.addPrgDefine(new StringBuffer().append(Smb).append("ADresultDev").toString(), ADreg.toString());
                                        // Setting Ind to -1 and leaving the Sig loop also ends the
                                        // outer loop, because its test Ind-- > 0 fails. Only the
                                        // first matching register gets the ADresult defines.
                                        Ind = -1;
                                        break;
                                    } finally {
                                        Pins.Destroy();
                                    }
                                }
                            }
                        }
                    } finally {
                        Chlds.Destroy();
                    }
                } else
                if (this.getPortType() == Hw_Items.TPortType.pt_TMRCLK) {
                    if ((this.FConnectTo != null)
                            && (MainCpu.existRes(this.FConnectTo.getText()))) {
                        MP.addPrgDefine(new StringBuffer().append(this.FSymbol).append("ExtClkBit").toString(), String.valueOf(MainCpu.getCntrExtClockNum(this.FConnectTo.getText(), this.getText())));
                    }
                }
                // Without a parent port (bit 19 unset) nothing more is defined, and
                // makePortDefines is not called.
                if (Port.length() == 0) {
                    return;
                }
                MainCpu.defineSpecialRegisters(Port.toString(),
                        new StringBuffer().append(this.FSymbol).append("Port").toString());
                // When the pin belongs to more than one I/O port, special registers are also
                // defined for each of them, with the port name appended to the symbol. The
                // assertion demands that only the first parent can equal Port.
                Ports = (TStringList) MainCpu.getFathers(this.getText(), Devices.CPU_DEVICES_IOport);
                try {
                    if (Ports.count() > 1) {
                        for (Ind = 0; Ind < Ports.count(); Ind++) {
                            SelPort.setLength(0);
                            SelPort.append(Ports.get(Ind));
                            if ((Ind != 0) && (new String(SelPort).contentEquals(Port))) {
                                DelphiSystem.Assert(false, "TPortItem.makeDefines: (Ind = 0) or (SelPort <> Port)");
                            }
                            MainCpu.defineSpecialRegisters(SelPort.toString(),
                                    new StringBuffer().append(this.FSymbol).append("Port").append(SelPort).toString());
                        }
                    }
                } finally {
                    Ports.Destroy();
                }
            }
            else { // port
                Port.setLength(0);
                Port.append(this.getText());
                // A port without bit 19 gets no port defines because Port is emptied. An A/D
                // channel instead defines its pin name and its ADresult register.
                if (!(SYSTEM.TestBit(this.getPrphAccess(),19,256))) {
                    Port.setLength(0);
                    if (this.getPortType() == Hw_Items.TPortType.pt_AD_Channel) {
                        MP.addPrgDefine(new StringBuffer().append(Smb).append("PinName").append(Suffix).toString(), MainCpu.getDefaultName(this.getText()));
                        MainCpu.defControlReg(new StringBuffer().append(Smb).append("ADresult").toString(), this.getText(), (byte) 24);
                    }
                }
                else if (SYSTEM.TestBit(this.getPrphAccess(),110,256) || SYSTEM.TestBit(this.getPrphAccess(),123,256)) {
                    // The width define follows the first matching pair of attribute bits; a port
                    // with none of them trips the assertion.
                    MP.addPrgDefine(new StringBuffer().append(this.FSymbol).append("Width").toString(), "8");
                } else if (SYSTEM.TestBit(this.getPrphAccess(),118,256) || SYSTEM.TestBit(this.getPrphAccess(),124,256)) {
                    MP.addPrgDefine(new StringBuffer().append(this.FSymbol).append("Width").toString(), "16");
                } else if (SYSTEM.TestBit(this.getPrphAccess(),120,256) || SYSTEM.TestBit(this.getPrphAccess(),125,256)) {
                    MP.addPrgDefine(new StringBuffer().append(this.FSymbol).append("Width").toString(), "32");
                } else
                        if (SYSTEM.TestBit(this.getPrphAccess(),122,256) || SYSTEM.TestBit(this.getPrphAccess(),26,256))
                    {
                        MP.addPrgDefine(new StringBuffer().append(this.FSymbol).append("Width").toString(), "64");
                    } else {
                        DelphiSystem.Assert(false, "Unsupported IOPort width");
                    }
            }
            // Pin lists are defined only when Port is this item's own text, as in the port branch,
            // and only if the item is allocated or a symbol prefix exists. In the pin branch, Port
            // holds the parent port.
            ADefNumPins = (new String(Port).contentEquals(this.getText()))
                    && (this.getAllocated() || !(Smb.length() == 0));
            this.makePortDefines(Num, Port.toString(), Smb.toString(), ADefNumPins, false);
        }

    }

    public TEdgeItem getEdgeItem() {
        // TPortItem supplies no edge item; alloc passes this result to set_IO.
        return null;
    }

    @Override
    public boolean getAllocate() {
        boolean Result = false;
        TStringList Fthrs = null;
        // For serial-style types, the inherited decision is overridden to false when the connected
        // peripheral is among the pin's fathers found with the peripheral's own FAccess. Such a
        // pin is then not allocated on its own.
        Result = super.getAllocate();
        TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
        if (((this.getPortType() == Hw_Items.TPortType.pt_CTS)
                || (this.getPortType() == Hw_Items.TPortType.pt_RTS)
                || (this.getPortType() == Hw_Items.TPortType.pt_SS)
                || (this.getPortType() == Hw_Items.TPortType.pt_SCLK)
                || (this.getPortType() == Hw_Items.TPortType.pt_RxD)||(this.getPortType() == Hw_Items.TPortType.pt_TxD)||(this.getPortType() == Hw_Items.TPortType.pt_MasterRxD)||(this.getPortType() == Hw_Items.TPortType.pt_MasterTxD)||(this.getPortType() == Hw_Items.TPortType.pt_SlaveRxD)||(this.getPortType() == Hw_Items.TPortType.pt_SlaveTxD)
                || (this.getPortType() == Hw_Items.TPortType.pt_SDA))
                && (MainCpu) != null && (this.FConnectTo != null) && (Result == true)) {
            Fthrs = MainCpu.getFathers(this.getText(), this.FConnectTo.FAccess);
            if ((Fthrs.indexOf(this.FConnectTo.getText()) >= 0)) {
                Result = false;
            }
            Fthrs.Destroy();
        }
        return Result;
    }

    @Override
    public void alloc() {
        TStringList Pins = null;
        boolean IsExt = false;
        DelphiSystem.Assert(!(this.getDestroying()), "TPortItem.alloc: not(getDestroying)");
        TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
        // Timer-clock and SS pins that are children of the connected peripheral under this item's
        // sets return without being marked allocated or passed to set_IO.
        if (((this.FPortType == Hw_Items.TPortType.pt_TMRCLK) || (this.FPortType == Hw_Items.TPortType.pt_SS))
                && (this.FConnectTo != null)
                && (MainCpu.existRes(this.getText()) != false)) {
            Pins = MainCpu.getChilds(this.FConnectTo.getText(), this.FAccess, this.FNotAccess, null);
            try {
                if (Pins.indexOf(this.getText()) >= 0)
                {
                    return;
                }
            } finally {
                Pins.Destroy();
            }
        }
        this.setAllocated(true);
        Cmpnts.TDirection Dir;
        if ((this.FDirection != null) && (this.FDirection.FIndex >= 0)) {
            // The direction item's index is used as an ordinal of TDirection. Without a direction
            // item or selection, input is assumed.
            Dir = Cmpnts.TDirection.values()[this.FDirection.FIndex];
        }
        else {
            Dir = Cmpnts.TDirection.dirINPUT;
        }
        Cmpnts.TPullMode ReqPull, SelPull;
        // Without a pull item, the request is pullAUTO and the selection is pullOFF.
        if (this.FPullResistor != null) {
            ReqPull = this.FPullResistor.getRequestedPull();
            SelPull = this.FPullResistor.getSelectedPull();
        } else {
            ReqPull = Cmpnts.TPullMode.pullAUTO;
            SelPull = Cmpnts.TPullMode.pullOFF;
        }

        // PrjSetTmngFlgToFamDisabled is forced on during set_IO for every type except the two A/D
        // types, then put back to its earlier value.
        boolean WasTmgFamDsbl = MainCpu.FPE_Sts_PrjNode.PrjSetTmngFlgToFamDisabled;
        if ((this.getPortType() != Hw_Items.TPortType.pt_AD_PIN)
                && (this.getPortType() != Hw_Items.TPortType.pt_AD_Channel)) {
            MainCpu.FPE_Sts_PrjNode.PrjSetTmngFlgToFamDisabled = true;
        }
        // External-interrupt and IRQ-module pins are flagged IsExt for set_IO; dealloc computes
        // the same flag for reset_IO.
        IsExt = ((this.FPortType == Hw_Items.TPortType.pt_EXTINT) || (this.FPortType == Hw_Items.TPortType.pt_IRQ_MODULE));
        MainCpu.set_IO(this, this.getText(), Dir, ReqPull, SelPull, this.FPullResistor, IsExt, this.getEdgeItem());

        MainCpu.FPE_Sts_PrjNode.PrjSetTmngFlgToFamDisabled = WasTmgFamDsbl;
    }

    @Override
    public void dealloc() {
        boolean IsExt = false;
        // The allocated flag is cleared before reset_IO releases the pin in the CPU model.
        this.setAllocated(false);
        IsExt = ((this.FPortType == Hw_Items.TPortType.pt_EXTINT) || (this.FPortType == Hw_Items.TPortType.pt_IRQ_MODULE));
        CpuComponents.getTgtCpuFromItem(this).reset_IO(this, this.getText(), IsExt);
    }

    public boolean getHideNotConnected() {
        // Bit 8192 of FPrphState holds this flag; setHideNotConnected is its writer in this class.
        if ((this.FPrphState & 8192) != 0) {
            return true;
        }

        return false;
    }

    public void setHideNotConnected(boolean Value) {
        if (Value) {
            // Turning the flag on also disables caching of true_getItems, whose result then goes
            // through isConnectedCorrectly. Turning it off leaves the cache setting as it is.
            this.FPrphState |= 8192;
            this.FTrueGetItemsCacheAble = false;
        }
        else this.FPrphState &= ~8192;

    }

    public Hw_Items.TPortType getPortType() {
        return this.FPortType;
    }

    public void setPortType(Hw_Items.TPortType NewType) {
        // All three access sets are replaced from the Hw_Items tables indexed by the type's
        // ordinal, and the cached candidate list is freed because it was built from the old sets.
        if (this.FPortType != NewType) {
            this.FPortType = NewType;
            System.arraycopy(Hw_Items.PT_2_ACCESS[NewType.ordinal()], 0, this.FAccess, 0, 32);
            System.arraycopy(Hw_Items.PT_2_VAR_ACCESS[NewType.ordinal()], 0, this.FVariantAccess, 0, 32);
            System.arraycopy(Hw_Items.PT_2_NOT_ACCESS[NewType.ordinal()], 0, this.FNotAccess, 0, 32);
            SysUtils.DestroyNotNil(this.FTrueGetItemsCache);
            this.FTrueGetItemsCache = null;
            
            // Flag 512 of FPrphState is set for the serial-style types, the same list getAllocate
            // tests, and cleared for every other type.
            if ((NewType == Hw_Items.TPortType.pt_CTS)
                    || (NewType == Hw_Items.TPortType.pt_RTS)
                    || (NewType == Hw_Items.TPortType.pt_SS)
                    || (NewType == Hw_Items.TPortType.pt_SCLK)
                    || (NewType == Hw_Items.TPortType.pt_RxD)||(NewType == Hw_Items.TPortType.pt_TxD)||(NewType == Hw_Items.TPortType.pt_MasterRxD)||(NewType == Hw_Items.TPortType.pt_MasterTxD)||(NewType == Hw_Items.TPortType.pt_SlaveRxD)||(NewType == Hw_Items.TPortType.pt_SlaveTxD)
                    || (NewType == Hw_Items.TPortType.pt_SDA)) {
                this.FPrphState |= 512;
            }
            else {
                this.FPrphState &= ~512;
            }

        } 
    }

    @Override
    public PEtypes.TAutoConnectResult do_autoconnect(TStringList ResList, boolean SetEvenBad) {
        PEtypes.TAutoConnectResult Result = PEtypes.TAutoConnectResult.acrNONE;
        // Pull and direction items are autoconnected only when they share this item's main list.
        // The result starts at acrNONE and becomes the greatest, by isGtrThan, of their results
        // and the inherited one.
        if ((this.FPullResistor != null)
                && (this.getMainList() == this.FPullResistor.getMainList())) {
            PEtypes.TAutoConnectResult Res = this.FPullResistor.autoconnect(ResList, SetEvenBad, false, true);
            if (Res.isGtrThan(Result)) {
                Result = Res;
            }
        }

        if ((this.FDirection != null)
                && (this.getMainList() == this.FDirection.getMainList())) {
            PEtypes.TAutoConnectResult Res = this.FDirection.autoconnect(ResList, SetEvenBad, false, true);
            if (Res.isGtrThan(Result)) {
                Result = Res;
            }
        }

        PEtypes.TAutoConnectResult Res = super.do_autoconnect(ResList, SetEvenBad);
        if (Res.isGtrThan(Result)) {
            Result = Res;
        }
        return Result;
    }
}
