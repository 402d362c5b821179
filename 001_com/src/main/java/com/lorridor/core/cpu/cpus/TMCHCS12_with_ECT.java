/*
 * Flags a conflict on the enhanced capture timer: a channel's pulse accumulator PACNTx is owned by
 * one component while its compare register TCx, with no input capture allocated, is owned by a
 * different component. set_Cap and reset_Cap maintain per-channel capture flags. useRes and
 * unuseRes react to relevant resource changes by calling clearResErrors and then genResErrors.
 * FResErrors records each item given an error so that the error can be removed later. Resource
 * names are prefixed with FECT_Name_Prefix, which initCPUmodel sets; the list is created in
 * create_InitDefaults and released in Destroy.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.Hw_Items;
import com.lorridor.core.pe.TInt4WijVar;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.project.TProject;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TMCHCS12_with_ECT extends TMCHCS12_PortPullECTADCPLL {
    /**
     * Entries have the form "<resource>=<component number>,<item symbol>" with the item as the
     * object, and clearResErrors parses the part after '='.
     */
    public TStringList FResErrors;
    /**
     * A true entry exempts that channel from the conflict check. The loops here touch only indices
     * 0 to 5.
     */
    public boolean[] FTCx_Cap_Allocated;
    /**
     * Stays empty until initCPUmodel finds an ECTTC0 device, so names looked up before then carry
     * no prefix.
     */
    public StringBuffer FECT_Name_Prefix;
    
    public void _init() {
        if (_init_called) return ;
        super._init();
        this.FTCx_Cap_Allocated = new boolean[16];
        this.FECT_Name_Prefix = new StringBuffer();
    }
    
    public TMCHCS12_with_ECT() {
        _init();
    }
    
    public void _copy(TMCHCS12_with_ECT _origin) {
        super._copy(_origin);
        // Only the reference is copied, so the copy and the original share one error list, while
        // the flags and prefix are copied by value.
        this.FResErrors = _origin.FResErrors;
        System.arraycopy(_origin.FTCx_Cap_Allocated, 0, this.FTCx_Cap_Allocated, 0, 16);
        this.FECT_Name_Prefix.setLength(0);
        this.FECT_Name_Prefix.append(_origin.FECT_Name_Prefix);
    }
    
    @Override
    public Object _clone() {
        TMCHCS12_with_ECT dest = new TMCHCS12_with_ECT();
        dest._copy(this);
        return dest;
    }
    
    public TMCHCS12_with_ECT(StringBuffer CompName, TPE_Sts PE_Sts) {
        super(new StringBuffer().append(CompName), PE_Sts);
        _init();
    }
    
    public TMCHCS12_with_ECT(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {
        super(new StringBuffer().append(CompName), PE_Sts, NoBean);
        _init();
    }
    
    public void create_InitDefaults(String CompName) {
        super.create_InitDefaults(new String(CompName).toString());
        FResErrors = new TStringList();
    }
    
    public void Destroy() {
        super.Destroy();
        // Clearing first removes the error text from the recorded items before the list itself is
        // released.
        clearResErrors();
        SysUtils.DestroyNotNil(FResErrors);
        FResErrors = null;
    }
    
    public void initCPUmodel() {
        super.initCPUmodel();
        TInt4WijVar ij = new TInt4WijVar();
        // Search for ECT module
        if (searchDev("ECTTC0", ij)) {
            // ECT device found, set prefix
            FECT_Name_Prefix.setLength(0);
            FECT_Name_Prefix.append("ECT");
        }
        else {
            // No ECT device
            FECT_Name_Prefix.setLength(0);
        }
        ij.Destroy();
    }
    
    public void genResErrors() {
        int ownerIndex = 0;
        int Ind = 0;
        StringBuffer ErrStr = new StringBuffer();
        StringBuffer PACNT_User = new StringBuffer();
        StringBuffer TC_User = new StringBuffer();
        TInspItem Itm1 = null;
        TInspItem Itm2 = null;
        TCompnt OwBn = null;
        int CompNum = 0;
        // A channel with an allocated input capture is skipped regardless of who owns its
        // registers.
        for(Ind = 0; Ind <= 5; Ind++) {
            if (!FTCx_Cap_Allocated[Ind]) { // No Input capture allocated to this counter
                // Check if the corresponding PACNTx is used by other component
                PACNT_User.setLength(0);
                PACNT_User.append(getActiveFromDefault(FECT_Name_Prefix + mhcs12_pred.S12_DIS_PACNTx[Ind]));
                { SYSTEM_PLONGINT _o_ = new SYSTEM_PLONGINT(ownerIndex); Itm1 = getResOwnerItem(PACNT_User.toString(), _o_); ownerIndex = _o_.val; }
                // ownerIndex is handed through a holder to each lookup and passed on to the next,
                // but the check never uses its value.
                if (Itm1 != null) { // PACNTx allocated
                    TC_User.setLength(0);
                    TC_User.append(getActiveFromDefault(FECT_Name_Prefix + mhcs12_pred.S12_DIS_TCx[Ind]));
                    { SYSTEM_PLONGINT _o_ = new SYSTEM_PLONGINT(ownerIndex); Itm2 = getResOwnerItem(TC_User.toString(), _o_); ownerIndex = _o_.val; }
                    // Error if the compare register is owned by another component
                    if (Itm2 != null && Beans.getCompFromItem(Itm1, FPE_Sts_PrjNode) != Beans.getCompFromItem(Itm2, FPE_Sts_PrjNode)) {
                        // Reached only when both registers have owners belonging to different
                        // components, and both items receive the same message.
                        ErrStr.setLength(0);
                        ErrStr.append(PACNT_User);
                        ErrStr.append(" may not be used together with compare register ");
                        ErrStr.append(TC_User);
                        Hw_Items.setItemErrorFromCPUDB(Itm1, ErrStr.toString());
                        Hw_Items.setItemErrorFromCPUDB(Itm2, ErrStr.toString());
                        // Remember the items so that their errors can be cleared later
                        OwBn = Beans.getBeanFromItem(Itm1);
                        // A missing bean is recorded as component number -1.
                        if (OwBn != null) CompNum = OwBn.CompNumb; else CompNum = -1;
                        // For a component numbered 7 the entry looks like "<PACNT
                        // name>=7,<symbol>".
                        FResErrors.addObject(PACNT_User.toString() + '=' + String.valueOf(CompNum) + ',' + Itm1.FSymbol, Itm1);
                        OwBn = Beans.getBeanFromItem(Itm2);
                        if (OwBn != null) CompNum = OwBn.CompNumb; else CompNum = -1;
                        FResErrors.addObject(TC_User.toString() + '=' + String.valueOf(CompNum) + ',' + Itm2.FSymbol, Itm2);
                    }
                }
            }
        }
    }
    
    public void clearResErrors() {
        int PP = 0;
        TCompnt Bn = null;
        TInspItem Itm = null;
        StringBuffer BeanItemStr = new StringBuffer();
        // Nothing to do before create_InitDefaults has made the list or after Destroy has released
        // it.
        if (FResErrors == null) return;
        for(int Remaining = FResErrors.count(); Remaining > 0;) {
            int Ind = Remaining - 1;
            BeanItemStr.setLength(0);
            BeanItemStr.append(FResErrors.getValue(Ind));
            // Value has the form "<component number>,<item symbol>"
            PP = 1 + BeanItemStr.indexOf(",");
            // PP is the 1-based position of the comma. For the value "7,Sym", indexOf gives 1 and
            // PP is 2, so the first Copy yields "7" and the second starts at position 3, yielding
            // "Sym".
            Bn = (TCompnt)((TProject)FPE_Sts_PrjNode.Project).findNumbId(Cnfgrtns.TNodeType.ntBEAN, SysUtils.StrToInt(SYSTEM.Copy(new StringBuffer().append(BeanItemStr), 1, PP - 1).toString()));
            if (Bn != null) {
                Itm = Bn.findBySymbol(SYSTEM.Copy(new StringBuffer().append(BeanItemStr), PP + 1, BeanItemStr.length()).toString());
                // Clearing means setting the error text to the empty string, and entries whose
                // component or symbol no longer resolves are skipped.
                if (Itm != null) Hw_Items.setItemErrorFromCPUDB(Itm, "");
            }
            Remaining = Ind;
        }
        // Every entry is dropped at the end, whether or not it resolved.
        FResErrors.clear();
    }
    
    public void useRes(String ResName, TInspItem Item) {
        int Ind = 0;
        super.useRes(new String(ResName).toString(), Item);
        // A change to the ECT counter always regenerates the errors. Any other name regenerates
        // them only if it matches some channel's PACNTx or TCx name, and only once even if several
        // channels match.
        if (!(((getActiveFromDefault("ECT_Counter"))).contentEquals(ResName))) {
            for(Ind = 5; Ind >= 0; Ind--) {
                if ((((getActiveFromDefault(FECT_Name_Prefix + mhcs12_pred.S12_DIS_PACNTx[Ind])))).contentEquals(ResName)
                || (((getActiveFromDefault(FECT_Name_Prefix + mhcs12_pred.S12_DIS_TCx[Ind])))).contentEquals(ResName)) {
                    clearResErrors();
                    genResErrors();
                    return;
                }
            }
        }
        else {
            clearResErrors();
            genResErrors();
        }
    }
    
    public void unuseRes(String ResName, TInspItem Item) {
        int Ind = 0;
        super.unuseRes(new String(ResName).toString(), Item);
        // The errors are regenerated for the ECT counter or for a name already recorded in
        // FResErrors; otherwise only a TCx name triggers them. FResErrors is dereferenced without
        // a check, so create_InitDefaults must have run.
        if (!(((getActiveFromDefault("ECT_Counter"))).contentEquals(ResName)) && FResErrors.indexOfName(ResName.toString()) < 0) {
            for(Ind = 5; Ind >= 0; Ind--) {
                if ((((getActiveFromDefault(FECT_Name_Prefix + mhcs12_pred.S12_DIS_TCx[Ind])))).contentEquals(ResName)) {
                    // Compare register unused
                    clearResErrors();
                    genResErrors();
                    return;
                }
            }
        }
        else {
            clearResErrors();
            genResErrors();
        }
    }
    
    public void unuseAllRes() {
        // Clear errors
        super.unuseAllRes();
        // Errors are cleared here but not regenerated.
        clearResErrors();
    }
    
    public void set_Cap(TInspItem Item, String CapName, String InpPin, Cmpnts.TPullMode Pull, Cmpnts.TEdgeType Edge) {
        int Ind = 0;
        for(Ind = 5; Ind >= 0; Ind--) {
            // Every channel whose TCx name matches is marked, with no early exit, so genResErrors
            // skips it from then on.
            if ((((getActiveFromDefault(FECT_Name_Prefix + mhcs12_pred.S12_DIS_TCx[Ind])))).contentEquals(CapName)) {
                FTCx_Cap_Allocated[Ind] = true;
            }
        }
        super.set_Cap(Item, new String(CapName).toString(), new String(InpPin).toString(), Pull, Edge);
    }
    
    public void reset_Cap(TInspItem Item, String CapName, String InpPin) {
        int Ind = 0;
        for(Ind = 5; Ind >= 0; Ind--) {
            // Clearing the flag makes the channel subject to the conflict check again.
            if ((((getActiveFromDefault(FECT_Name_Prefix + mhcs12_pred.S12_DIS_TCx[Ind])))).contentEquals(CapName)) {
                FTCx_Cap_Allocated[Ind] = false;
            }
        }
        super.reset_Cap(Item, new String(CapName).toString(), new String(InpPin).toString());
    }
    
    public boolean isCounterShared(String Counter, TCompnt Bean) {
        boolean Result = false;
        int ownerIndex = 0;
        TInspItem tmpII = null;
        Result = super.isCounterShared(new String(Counter).toString(), Bean);
        // Only the ECT counter gets this extra test, and it counts as shared when the prefixed
        // PACNT23 resource has an owning item.
        if (!Result && new String(Counter).contentEquals(getActiveFromDefault("ECT_Counter"))) {
            // Check availability of PACNT23
            { SYSTEM_PLONGINT _o_ = new SYSTEM_PLONGINT(ownerIndex); tmpII = getResOwnerItem(getActiveFromDefault(FECT_Name_Prefix + "PACNT23"), _o_); ownerIndex = _o_.val; }
            if (tmpII != null) Result = true;
        }
        return Result;
    }
}
