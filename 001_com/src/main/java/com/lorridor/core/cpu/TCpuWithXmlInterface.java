/*
 * Turns the CPU state inherited from TCpu into XML-like text: package geometry, pins, peripherals
 * with their subpins and applicable beans, the components and signals that allocate a peripheral,
 * and groups of used peripherals. Each public method builds a fresh StringBuffer and returns its
 * String, so no state is kept between calls. Data comes from getCpuLookup, getPins/getPinName,
 * getPeripheralsOnPackage, getRes, CpuUtils and CDB, and is wrapped in tags from
 * Utils_XML/Utils_XML_Cnv or in literal tags. Every TStringList or TObjectList a method obtains is
 * destroyed by that method before it returns.
 */
package com.lorridor.core.cpu;

import com.lorridor.core.application.PE_API_constants;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.pe.TCpuLookup;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.TObject;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

//-------------------------------------------------------------------------------------------------
public class TCpuWithXmlInterface extends TCpu {

    //===============================================================================================
    // Constructors
    //===============================================================================================
    public void _init() {
        // Returns early once _init_called is set, so a repeated _init call does not run the
        // inherited initialization a second time.
        if (_init_called) {
            return;
        }
        super._init();
    }

    public TCpuWithXmlInterface() {
        _init();
    }

    /**
     * This class adds no fields, so copying is entirely the superclass's work.
     */
    public void _copy(TCpuWithXmlInterface _origin) {
        super._copy(_origin);
    }

    @Override
    public Object _clone() {
        // Clones by building a default instance and then overwriting its state with this one's
        // through _copy.
        TCpuWithXmlInterface dest = new TCpuWithXmlInterface();
        dest._copy(this);
        return dest;
    }

    public TCpuWithXmlInterface(
        StringBuffer CompName,
        TPE_Sts PE_Sts,
        int NoBean
    ) {
        // Passes a new StringBuffer holding a copy of CompName, so the superclass never shares the
        // caller's buffer.
        super(new StringBuffer().append(CompName), PE_Sts, NoBean);
        _init();
    }

    public TCpuWithXmlInterface(StringBuffer CompName, TPE_Sts PE_Sts) {
        // As above, CompName is copied into a new buffer before it is handed to the superclass.
        super(new StringBuffer().append(CompName), PE_Sts);
        _init();
    }

    //===============================================================================================
//===============================================================================================
// CPU structure for XML interface
//===============================================================================================
//===============================================================================================

/////////////////////////////////////////////////////////////////////////////////////////
// getCpuPackage
//
// DOES:	Return the CPU package (in XML form)
//
// RETURNS: String
//
    @SuppressWarnings("ConstantConditions")
    public String getCpuPackage() {
        StringBuffer Result = new StringBuffer();
        TCpuLookup CpuLookup = new TCpuLookup();

        // getCpuLookup fills CpuLookup in place, and every value below comes from it except Name,
        // which comes from PackageName.
        getCpuLookup(CpuLookup);

        Result.append(Utils_XML.strToXMLTag("CpuPackage".toString()));

        Result.append("  " + Utils_XML.strToXMLTag("Name".toString()) + PackageName +
            Utils_XML.strToXMLTagEnd("Name".toString()) + PE_API_constants.CRLF);
        // Enum fields such as PcgType, Pin1_Side, Pin1_Pos and Sign_Side are written as ordinal
        // numbers. Reordering the constants of those enums therefore changes the numbers emitted
        // for the same package.
        Result.append("  " + Utils_XML.strToXMLTag("PcgType".toString()) + Integer.toString(CpuLookup.PcgType.ordinal()) +
            Utils_XML.strToXMLTagEnd("PcgType".toString()) + PE_API_constants.CRLF);
        Result.append("  " + Utils_XML.strToXMLTag("PcgWidth".toString()) + Integer.toString(CpuLookup.PcgWidth) +
            Utils_XML.strToXMLTagEnd("PcgWidth".toString()) + PE_API_constants.CRLF);
        Result.append("  " + Utils_XML.strToXMLTag("PcgHeight".toString()) + Integer.toString(CpuLookup.PcgHeight) +
            Utils_XML.strToXMLTagEnd("PcgHeight".toString()) + PE_API_constants.CRLF);

        // The four corner values follow the same pattern: an indented element with the integer
        // field's decimal text, ended by CRLF.
        Result.append("  " + Utils_XML.strToXMLTag("PcgLT".toString()) + Integer.toString(CpuLookup.PcgLT) +
            Utils_XML.strToXMLTagEnd("PcgLT".toString()) + PE_API_constants.CRLF);
        Result.append("  " + Utils_XML.strToXMLTag("PcgLB".toString()) + Integer.toString(CpuLookup.PcgLB) +
            Utils_XML.strToXMLTagEnd("PcgLB".toString()) + PE_API_constants.CRLF);
        Result.append("  " + Utils_XML.strToXMLTag("PcgRT".toString()) + Integer.toString(CpuLookup.PcgRT) +
            Utils_XML.strToXMLTagEnd("PcgRT".toString()) + PE_API_constants.CRLF);
        Result.append("  " + Utils_XML.strToXMLTag("PcgRB".toString()) + Integer.toString(CpuLookup.PcgRB) +
            Utils_XML.strToXMLTagEnd("PcgRB".toString()) + PE_API_constants.CRLF);

        Result.append("  " + Utils_XML.strToXMLTag("NPinsHoriz".toString()) + Integer.toString(CpuLookup.NPinsHoriz) +
            Utils_XML.strToXMLTagEnd("NPinsHoriz".toString()) + PE_API_constants.CRLF);
        Result.append("  " + Utils_XML.strToXMLTag("NPinsVert".toString()) + Integer.toString(CpuLookup.NPinsVert) +
            Utils_XML.strToXMLTagEnd("NPinsVert".toString()) + PE_API_constants.CRLF);
        Result.append("  " + Utils_XML.strToXMLTag("PinLen".toString()) + Integer.toString(CpuLookup.PinLen) +
            Utils_XML.strToXMLTagEnd("PinLen".toString()) + PE_API_constants.CRLF);
        Result.append("  " + Utils_XML.strToXMLTag("PinWdth".toString()) + Integer.toString(CpuLookup.PinWdth) +
            Utils_XML.strToXMLTagEnd("PinWdth".toString()) + PE_API_constants.CRLF);

        Result.append("  " + Utils_XML.strToXMLTag("Pin2PinHoriz".toString()) + Integer.toString(CpuLookup.Pin2PinHoriz) +
            Utils_XML.strToXMLTagEnd("Pin2PinHoriz".toString()) + PE_API_constants.CRLF);
        Result.append("  " + Utils_XML.strToXMLTag("Pin2PinVert".toString()) + Integer.toString(CpuLookup.Pin2PinVert) +
            Utils_XML.strToXMLTagEnd("Pin2PinVert".toString()) + PE_API_constants.CRLF);
        Result.append("  " + Utils_XML.strToXMLTag("Pin2EdgeHoriz".toString()) + Integer.toString(CpuLookup.Pin2EdgeHoriz) +
            Utils_XML.strToXMLTagEnd("Pin2EdgeHoriz".toString()) + PE_API_constants.CRLF);
        Result.append("  " + Utils_XML.strToXMLTag("Pin2EdgeVert".toString()) + Integer.toString(CpuLookup.Pin2EdgeVert) +
            Utils_XML.strToXMLTagEnd("Pin2EdgeVert".toString()) + PE_API_constants.CRLF);

        Result.append("  " + Utils_XML.strToXMLTag("ClockNumbering".toString()) + Integer.toString(CpuLookup.ClockNumbering) +
            Utils_XML.strToXMLTagEnd("ClockNumbering".toString()) + PE_API_constants.CRLF);
        Result.append("  " + Utils_XML.strToXMLTag("Pin1_Side".toString()) + Integer.toString(CpuLookup.Pin1_Side.ordinal()) +
            Utils_XML.strToXMLTagEnd("Pin1_Side".toString()) + PE_API_constants.CRLF);
        Result.append("  " + Utils_XML.strToXMLTag("Pin1_Pos".toString()) + Integer.toString(CpuLookup.Pin1_Pos.ordinal()) +
            Utils_XML.strToXMLTagEnd("Pin1_Pos".toString()) + PE_API_constants.CRLF);
        Result.append("  " + Utils_XML.strToXMLTag("Sign_Side".toString()) + Integer.toString(CpuLookup.Sign_Side.ordinal()) +
            Utils_XML.strToXMLTagEnd("Sign_Side".toString()) + PE_API_constants.CRLF);
        Result.append("  " + Utils_XML.strToXMLTag("Sign_Size".toString()) + Integer.toString(CpuLookup.Sign_Size) +
            Utils_XML.strToXMLTagEnd("Sign_Size".toString()) + PE_API_constants.CRLF);

        Result.append(Utils_XML.strToXMLTagEnd("CpuPackage".toString()));
        return Result.toString();
    } // getCpuPackage

/////////////////////////////////////////////////////////////////////////////////////////
// GetPackagePins
//
// DOES:	Return the Pins of this cpu package (in XML form)
//
// RETURNS: String
//
    public String getPackagePins() {
        StringBuffer Result = new StringBuffer();
        short PinIndex;
        StringBuffer PinName = new StringBuffer();

        Result.setLength(0);
        Result.append(Utils_XML_Cnv.strToXMLTag("Pins"));
        Result.append(Utils_Text.CRLF);
        // Pins are numbered from 1 up to getPins() inclusive. If getPins() returns 0, only the
        // empty Pins wrapper is produced.
        PinIndex = 1;
        while (PinIndex <= getPins()) {
            Result.append("  ");
            Result.append(Utils_XML_Cnv.strToXMLTag("Pin"));
            Result.append(Utils_Text.CRLF);

            // The single PinName buffer is reused for every pin, so it must be cleared before the
            // next name is appended.
            PinName.setLength(0);
            PinName.append(getPinName(PinIndex));

            Result.append("    ");
            Result.append(Utils_XML_Cnv.strToXMLTag("Name"));
            // Name and Hint go through toXMLformat before output, while Coordinates and Index are
            // appended as returned.
            Result.append(Utils_XML_Cnv.toXMLformat(PinName.toString()));
            Result.append(Utils_XML_Cnv.strToXMLTagEnd("Name"));
            Result.append(Utils_Text.CRLF);
            Result.append("    ");
            Result.append(Utils_XML_Cnv.strToXMLTag("Hint"));
            // The hint and the coordinates are looked up by pin name, not by index.
            Result.append(Utils_XML_Cnv.toXMLformat(getResHint(PinName.toString())));
            Result.append(Utils_XML_Cnv.strToXMLTagEnd("Hint"));
            Result.append(Utils_Text.CRLF);
            Result.append("    ");
            Result.append(Utils_XML_Cnv.strToXMLTag("Coordinates"));
            Result.append(getPinNumStr(PinName.toString()));
            Result.append(Utils_XML_Cnv.strToXMLTagEnd("Coordinates"));
            Result.append(Utils_Text.CRLF);
            Result.append("    ");
            Result.append(Utils_XML_Cnv.strToXMLTag("Index"));
            // Index is the 1-based loop counter, so the third pin emitted carries Index 3.
            Result.append(Integer.toString(PinIndex));
            Result.append(Utils_XML_Cnv.strToXMLTagEnd("Index"));
            Result.append(Utils_Text.CRLF);

            Result.append("  ");
            Result.append(Utils_XML_Cnv.strToXMLTagEnd("Pin"));
            Result.append(Utils_Text.CRLF);
            PinIndex++;
        }

        Result.append(Utils_XML_Cnv.strToXMLTagEnd("Pins"));
        return Result.toString();
    } //getPackagePins

/////////////////////////////////////////////////////////////////////////////////////////
// getPackagePeripherals
//
// DOES:	Return peripherals and their subnames with hints
//
// RETURNS: String
//
    @SuppressWarnings("ConstantConditions")
    public String getPackagePeripherals() {
        StringBuffer Result = new StringBuffer();
        TStringList Pins = null;
        TStringList Beans = null;
        StringBuffer Prph = new StringBuffer();
        int Ind = 0;
        int BInd = 0;
        int PInd = 0;
        StringBuffer PinName = new StringBuffer();
        int Cnt = 0, Cnt2 = 0;

        // The list is obtained before the try, so the finally block can destroy it even when
        // building the text fails partway.
        TStringList Prphs = getPeripheralsOnPackage();
        try {
            // Sorting first fixes the order in which peripherals appear in the output.
            Prphs.sort();

            Result.setLength(0);

            // Root and child tags here are literal strings, and names and hints are appended
            // without toXMLformat.
            Result.append("<CPU_Structure>");
            Result.append(Utils_Text.CRLF);

            // Cnt holds the last index. An empty list gives -1, so the loop is skipped and only
            // the CPU_Structure root is written.
            Cnt = Prphs.count() - 1;
            Ind = 0;
            while (Ind <= Cnt) {
                Prph.setLength(0);
                Prph.append(Prphs.get(Ind));

                Result.append("  <Peripheral>");
                Result.append(Utils_Text.CRLF);
                Result.append("    <Name>");
                Result.append(Prph);
                Result.append("</Name>");
                Result.append(Utils_Text.CRLF);

                Result.append("    <Hint>");
                Result.append(getResHint(Prph.toString()));
                Result.append("</Hint>");
                Result.append(Utils_Text.CRLF);


                // Add subpins (subnames)
                Pins = CpuUtils.getPinsForPeripheral(FPE_Sts_PrjNode, Prph.toString());
                // Structure receives the subpin count before Cnt2 is reduced to the last index for
                // the loop.
                Cnt2 = Pins.count();
                Result.append("    <Structure>");
                Result.append(Integer.toString(Cnt2));
                Result.append("</Structure>");
                Result.append(Utils_Text.CRLF);
                Cnt2--;
                PInd = 0;
                while (PInd <= Cnt2) {
                    PinName.setLength(0);
                    PinName.append(Pins.get(PInd));

                    // The element name itself carries the 0-based index. For example, the second
                    // subpin produces <SubName1>…</SubName1> and then <SubHint1>…</SubHint1>.
                    Result.append("    <SubName");

                    // Add pin index
                    Result.append(Integer.toString(PInd));
                    Result.append('>');
                    Result.append(PinName);
                    Result.append("</SubName");
                    Result.append(Integer.toString(PInd));
                    Result.append('>');
                    Result.append(Utils_Text.CRLF);

                    Result.append("    <SubHint");
                    // Add pin index
                    Result.append(Integer.toString(PInd));
                    Result.append('>');
                    Result.append(getResHint(PinName.toString()));
                    Result.append("</SubHint");
                    Result.append(Integer.toString(PInd));
                    Result.append('>');
                    Result.append(Utils_Text.CRLF);

                    PInd++;
                }

                // Each peripheral's subpin list is destroyed as soon as its entries are written.
                Pins.Destroy();

                // Add supported beans
                Beans = CDB.cdb_getApplicableBeansAndAllocForCpu(getCompType(), Prph.toString());

                // As with Structure, SupportedBeans holds the count, and the loop then runs from
                // index 0 to count-1.
                Cnt2 = Beans.count();
                Result.append("    <SupportedBeans>");
                Result.append(Integer.toString(Cnt2));
                Result.append("</SupportedBeans>");
                Result.append(Utils_Text.CRLF);
                Cnt2--;
                BInd = 0;
                while (BInd <= Cnt2) {
                    Result.append("    <Bean");
                    // Add bean index
                    Result.append(Integer.toString(BInd));
                    Result.append('>');
                    // The bean text is taken from getName(BInd) rather than get(BInd), inside
                    // indexed tags such as <Bean0>…</Bean0>.
                    Result.append(Beans.getName(BInd));
                    Result.append("</Bean");
                    Result.append(Integer.toString(BInd));
                    Result.append('>');
                    Result.append(Utils_Text.CRLF);
                    BInd++;
                }
                Beans.Destroy();

                Result.append("  </Peripheral>");
                Result.append(Utils_Text.CRLF);

                Ind++;
            }

            Result.append("</CPU_Structure>");
        } finally {
            Prphs.Destroy();
        }
        return Result.toString();
    } //getPackagePeripherals


    /////////////////////////////////////////////////////////////////////////////////////////
// getXmlPeripheralAllocation
//
// DOES:	Return the names of components and signals that allocate the input peripheral
//
// RETURNS: String
//
    public String getXmlPeripheralAllocation(
        String Peripheral,
        boolean ForCpuPackage
    ) {
        StringBuffer Result = new StringBuffer();
        int ik = 0;
        int BInd = 0;
        int Cnt = 0;
        TObject SelBeanListObj = null;

        Result.setLength(0);
        // Unlike the other builders, this one emits no CRLFs, so the whole result is a single
        // line.
        Result.append("<DeviceAllocation>");

        Result.append("<Peripheral>");
        Result.append(Peripheral);
        Result.append("</Peripheral>");

        // ik is wrapped in SYSTEM_PLONGINT so the callee can write an integer back through ikRef.
        // That value is then copied back into ik.
        SYSTEM_PLONGINT ikRef = new SYSTEM_PLONGINT(ik);
        TObjectList BeanList = CpuUtils.findBeansAllocatingPrph(FPE_Sts_PrjNode, Peripheral.toString(), ForCpuPackage, null, ikRef);
        ik = ikRef.val;
        // When no list is returned, the result holds only the Peripheral element inside
        // DeviceAllocation.
        if (BeanList != null) {
            Cnt = BeanList.count() - 1;
            // The list is walked from last to first, so entries appear in the reverse of the
            // list's order.
            for (BInd = Cnt; BInd >= 0; BInd--) {
                SelBeanListObj = BeanList.get(BInd);
                // A TCompnt entry is written as CompID with its CompNumb, and a TCompPred entry as
                // Signal with its component type.
                if (SelBeanListObj instanceof TCompnt) {
                    Result.append(Utils_XML_Cnv.strToXMLTag("CompID"));
                    Result.append(Integer.toString(((TCompnt) (SelBeanListObj)).CompNumb));
                    Result.append(Utils_XML_Cnv.strToXMLTagEnd("CompID"));
                } else
                    if (SelBeanListObj instanceof TCompPred) {
                        Result.append(Utils_XML_Cnv.strToXMLTag("Signal"));
                        Result.append(((TCompPred) (SelBeanListObj)).getCompType());
                        Result.append(Utils_XML_Cnv.strToXMLTagEnd("Signal"));
                    } else {
                        // Any other class reaches Assert(false, ...) and appends nothing to the
                        // result.
                        DelphiSystem.Assert(false, "getXmlPeripheralAllocation:Unexpected class type!");
                    }
            }
            // The list is destroyed only on the non-null path, since a null result has nothing to
            // free.
            BeanList.Destroy();
        }

        Result.append("</DeviceAllocation>");
        return Result.toString();
    } // getXmlPeripheralAllocation

/////////////////////////////////////////////////////////////////////////////////////////
// getUsedPeripheralsStructure
//
// DOES:	Return the groups of used peripherals and pins with their used state
//
// RETURNS: String
//
    public String getUsedPeripheralsStructure() {
        StringBuffer Result = new StringBuffer();
        TStringList Modules = null;
        TStringList Ress = null;
        TStringList Ress2 = null;
        int Ind = 0;
        int ModInd = 0;

        // These are four tables, each with one 32-byte row per group ordinal. The
        // ACCESS/NOT_ACCESS pair selects a group's resources through getRes. The VARIANT pair,
        // when non-zero, selects extra resources that are merged in. The row count of 4 limits
        // TUsedPrphGroups to ordinals 0–3.
        final byte[][] UG2ACCESS = new byte[4][32];
        final byte[][] UG2NOT_ACCESS = new byte[4][32];
        final byte[][] UG2VARIANT_ACCESS = new byte[4][32];
        final byte[][] UG2VARNOT_ACCESS = new byte[4][32];

        //Prepare used peripheral and pin groups
        //--Pins
        System.arraycopy(Devices.CPU_DEVICES_Pin_IOport, 0, UG2ACCESS[CpuComponents.TUsedPrphGroups.ugIOPINs.ordinal()], 0, 32);
        // Copying from a new byte[32] zero-fills the row. A zero VARIANT row makes the merge step
        // skip that group.
        System.arraycopy(new byte[32], 0, UG2NOT_ACCESS[CpuComponents.TUsedPrphGroups.ugIOPINs.ordinal()], 0, 32);
        System.arraycopy(Devices.CPU_DEVICES_Pin_Interrupt, 0, UG2VARIANT_ACCESS[CpuComponents.TUsedPrphGroups.ugIOPINs.ordinal()], 0, 32);
        System.arraycopy(new byte[32], 0, UG2VARNOT_ACCESS[CpuComponents.TUsedPrphGroups.ugIOPINs.ordinal()], 0, 32);

        //--Ports
        System.arraycopy(Devices.CPU_DEVICES_IOport, 0, UG2ACCESS[CpuComponents.TUsedPrphGroups.ugPORTs.ordinal()], 0, 32);
        System.arraycopy(Devices.CPU_DEVICES_Pin_PinSignal, 0, UG2NOT_ACCESS[CpuComponents.TUsedPrphGroups.ugPORTs.ordinal()], 0, 32);
        System.arraycopy(new byte[32], 0, UG2VARIANT_ACCESS[CpuComponents.TUsedPrphGroups.ugPORTs.ordinal()], 0, 32);
        System.arraycopy(new byte[32], 0, UG2VARNOT_ACCESS[CpuComponents.TUsedPrphGroups.ugPORTs.ordinal()], 0, 32);

        //--Timers
        System.arraycopy(Devices.CPU_DEVICES_Module_Visible, 0, UG2ACCESS[CpuComponents.TUsedPrphGroups.ugTIMERs.ordinal()], 0, 32);
        System.arraycopy(new byte[32], 0, UG2NOT_ACCESS[CpuComponents.TUsedPrphGroups.ugTIMERs.ordinal()], 0, 32);
        System.arraycopy(new byte[32], 0, UG2VARIANT_ACCESS[CpuComponents.TUsedPrphGroups.ugTIMERs.ordinal()], 0, 32);
        System.arraycopy(new byte[32], 0, UG2VARNOT_ACCESS[CpuComponents.TUsedPrphGroups.ugTIMERs.ordinal()], 0, 32);

        //--Channels
        System.arraycopy(new byte[32], 0, UG2ACCESS[CpuComponents.TUsedPrphGroups.ugCHANELs.ordinal()], 0, 32);
        System.arraycopy(new byte[32], 0, UG2NOT_ACCESS[CpuComponents.TUsedPrphGroups.ugCHANELs.ordinal()], 0, 32);
        System.arraycopy(new byte[32], 0, UG2VARIANT_ACCESS[CpuComponents.TUsedPrphGroups.ugCHANELs.ordinal()], 0, 32);
        System.arraycopy(new byte[32], 0, UG2VARNOT_ACCESS[CpuComponents.TUsedPrphGroups.ugCHANELs.ordinal()], 0, 32);


        // Add peripherals on package
        Modules = getPeripheralsOnPackage();

        Result.setLength(0);
        Result.append("<UsedPeripheralsStructure>");
        Result.append(Utils_Text.CRLF);
        try {
            // Groups are processed in enum declaration order. Port names removed from Modules only
            // leave the Timers output if ugPORTs is declared before ugTIMERs.
            for (CpuComponents.TUsedPrphGroups UG : CpuComponents.TUsedPrphGroups.values()) {
                //----arrays not empty----
                if (SYSTEM.MemCmp(UG2ACCESS[UG.ordinal()], new byte[32], 32) != 0) {
                    if (UG == CpuComponents.TUsedPrphGroups.ugTIMERs) {
                        // The "CPU" entry is dropped from the timer list when present. indexOf
                        // returns -1 when it is absent, and then nothing is deleted.
                        ModInd = Modules.indexOf("CPU".toString()); // CPU not a real timer
                        if (ModInd >= 0) {
                            Modules.delete(ModInd);
                        }
                        // Ownership of the list moves to Ress. Modules is set to null so the outer
                        // finally does not destroy the same list that the inner finally destroys
                        // as Ress.
                        Ress = Modules;
                        Modules = null;
                    } else {
                        // Other groups get a new list from getRes using their ACCESS and
                        // NOT_ACCESS rows. A null result skips the group.
                        Ress = getRes(UG2ACCESS[UG.ordinal()], UG2NOT_ACCESS[UG.ordinal()], null);
                    }

                    if (Ress != null) {
                        try {
                            // Variant results are merged without duplicates through the indexOf
                            // check. For example, Ress {A,B} merged with Ress2 {B,C} gives
                            // {A,B,C}.
                            if (SYSTEM.MemCmp(UG2VARIANT_ACCESS[UG.ordinal()], new byte[32], 32) != 0) {
                                Ress2 = getRes(UG2VARIANT_ACCESS[UG.ordinal()], UG2VARNOT_ACCESS[UG.ordinal()], null);
                                if (Ress2 != null) {
                                    try {
                                        {
                                            Ind = 0;
                                            while (Ind < Ress2.count()) {
                                                if (Ress.indexOf(Ress2.get(Ind)) < 0) {
                                                    Ress.add(Ress2.get(Ind));
                                                }
                                                Ind++;
                                            }
                                        }
                                    } finally {
                                        Ress2.Destroy();
                                    }
                                }
                            }
                            // Sorting happens after the merge, so merged variant items are ordered
                            // together with the base items.
                            Ress.setSorted(true);
                            // A group that ends up with no items produces no Group element at all.
                            if (Ress.count() > 0) {
                                Result.append("<Group expanded=\"");
                                // The group's expanded flag from UsedPrphGrpExpanded selects index
                                // 1 (true) or 0 (false) of BOOL_TO_XML.
                                Result.append(PE_XML_interface.BOOL_TO_XML[(UsedPrphGrpExpanded[UG.ordinal()]) ? 1 : 0]);
                                Result.append("\">");
                                Result.append("<Name>");
                                // The group's Name and Hint come from per-ordinal tables in
                                // CpuComponents_XML.
                                Result.append(CpuComponents_XML.CPU_XML_PRPH_STRUCT_UG2NAME[UG.ordinal()]);
                                Result.append("</Name>");
                                Result.append("<Hint>");
                                Result.append(CpuComponents_XML.CPU_XML_PRPH_STRUCT_UG2HINT[UG.ordinal()]);
                                Result.append("</Hint>");
                                Result.append(Utils_Text.CRLF);
                                Ind = 0;
                                // The loop bound is re-evaluated on each pass against
                                // Ress.count().
                                while (Ind <= Ress.count() - 1) {
                                    if (UG == CpuComponents.TUsedPrphGroups.ugPORTs) {
                                        // Ports are not listed again among the timers
                                        if (Modules != null) {
                                            ModInd = Modules.indexOf(Ress.get(Ind));
                                            if (ModInd >= 0) {
                                                Modules.delete(ModInd);
                                            }
                                        }
                                    }
                                    String itemName = Ress.get(Ind);
                                    Result.append("<Item><Hint>");
                                    Result.append(getResHint(Ress.get(Ind)));
                                    Result.append("</Hint><ItemName>");
                                    Result.append(itemName); // Full name
                                    Result.append("</ItemName><TypeSpecName>typePE_USEDPERIPHERY</TypeSpecName><Value>");
                                    // An item is marked true when its name appears in
                                    // UsedPeripheries, and false otherwise.
                                    if (UsedPeripheries.indexOf(Ress.get(Ind)) >= 0) {
                                        Result.append("true");
                                    } else {
                                        Result.append("false");
                                    }
                                    Result.append("</Value></Item>");
                                    Result.append(Utils_Text.CRLF);
                                    Ind++;
                                }

                                Result.append("</Group>");
                                Result.append(Utils_Text.CRLF);
                            }
                        } finally {
                            // Each group's list is destroyed in this finally. For Timers, that
                            // list is the former Modules.
                            Ress.Destroy();
                        }
                    }
                }
            }
        } finally {
            // Modules is still non-null here only if the Timers group was skipped or never
            // reached, and then it is destroyed here.
            if (Modules != null) {
                Modules.Destroy();
            }
        }

        Result.append("</UsedPeripheralsStructure>");
        Result.append(Utils_Text.CRLF);

        return Result.toString();
    } // getUsedPeripheralsStructure


} // end TCpuWithXmlInterface
//-------------------------------------------------------------------------------------------------
