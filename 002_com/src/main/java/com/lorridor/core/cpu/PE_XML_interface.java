/*
 * Produces XML text for register initialization and for the CPU memory map.
 * getXmlBeanAndPripheralInitializationRegisters gathers a component's peripheral registers, the
 * extra registers it changes, their init values and a name=value list of read-only bits. It passes
 * each register set to getCtrlRegisters, which writes one Register element per register and asks
 * getCtrlRegisters_getReadOnlyReason about every bits group. Both calls share that read-only list,
 * and exact matches are deleted from it as they are used. getXmlCpuMemoryMap writes the memory
 * map, split into two Areas when the CPU has an address range change. initializeModule must run
 * first, because it fills the BOOL_TO_XML strings that the register output uses.
 */
package com.lorridor.core.cpu;

import com.lorridor.core.application.PE_API_constants;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.cpumodel.Modeldev;
import com.lorridor.core.cpumodel.TBitsGroup;
import com.lorridor.core.cpumodel.TControlRegDevice;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.registersview.PrphInspUtils;
import com.lorridor.core.shared.TStringClass;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import com.lorridor.runtime.system.Utils_System;

import java.math.BigInteger;
import java.util.Map;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class PE_XML_interface
{

    /**
     * Set by the first initializeModule call so that later calls return at once.
     */
    static boolean PE_XML_interface_loaded = false;

    /**
     * Indexed by ordinal: after initializeModule, index 0 holds "false" and index 1 holds "true".
     * getCtrlRegisters appends these as the ReadOnly element text.
     */
    public static String[] BOOL_TO_XML = new String[2];

    /**
     * Finds why bits of a register are read-only in ReadOnlyRegBits. Each entry has the register
     * name as its name and, as its value, a bits group name, "$" plus a mask, or "*". The entry's
     * object, when set, is a TStringClass holding the reason. Returns a reason prefixed with
     * "<br/>", or "" when no entry covers the bits. Exact group-name or exact-mask matches are
     * consumed. "*" and superset-mask matches stay in place, so later groups of the same register
     * still find them.
     */
    static String getCtrlRegisters_getReadOnlyReason(TPE_Sts PE_Sts,TControlRegDevice RegDev, String BitGrpName, BigInteger Mask, TStringList ReadOnlyRegBits)
    {
        String Result = "";
        int Ind;
        BigInteger RO_Mask;
        boolean RemoveReadOnlyRegBitsRecord;
        String curRdOnlyRegInfoStr;
        BigInteger tmpMask;

        Ind = 0;
        RO_Mask = BigInteger.ZERO;
        assert(ReadOnlyRegBits != null);
        RemoveReadOnlyRegBitsRecord = false;
        Result = "";
        // A quick test that any entry exists for this register. Without one, Ind becomes -1 and
        // only the main-register fallback below remains.
        if (ReadOnlyRegBits.findName(RegDev.getRegisterName()) >= 0)
        { // check bits group name, bits mask, whole register
            Ind = ReadOnlyRegBits.indexOf(RegDev.getRegisterName() + "=" + BitGrpName);
            if (Ind >= 0)
                RemoveReadOnlyRegBitsRecord = true;
            else
            {
                // A zero mask skips the exact-mask form, so Ind keeps the -1 from the failed
                // group-name lookup.
                if (Mask.compareTo(BigInteger.ZERO) != 0)
                    Ind = ReadOnlyRegBits.indexOf(RegDev.getRegisterName() + "=$" + String.valueOf(Mask));
                if (Ind >= 0)
                    RemoveReadOnlyRegBitsRecord = true;
                else
                {
                    // "*" marks the whole register read-only. A match is reported but the entry is
                    // never removed.
                    Ind = ReadOnlyRegBits.indexOf(RegDev.getRegisterName() + "=*");
                    if ( !(Ind >= 0) )
                    { // check masks which contain the whole mask
                        if (Mask.compareTo(BigInteger.ZERO) != 0)
                        {
                            // The scan starts at the index findPrefix_Java gives for "REG=$". It
                            // relies on the list being kept sorted (getCtrlRegisters sets that),
                            // and it stops at the end of the list or at the first entry without
                            // this prefix.
                            Ind = ReadOnlyRegBits.findPrefix_Java(RegDev.getRegisterName() + "=$");
                            if (Ind >= 0)
                            {
                                while (true)
                                {
                                    if (Ind >= ReadOnlyRegBits.count())
                                    {
                                        Ind = -1;
                                        break;
                                    }
                                    curRdOnlyRegInfoStr = ReadOnlyRegBits.get(Ind);
                                    if ( !curRdOnlyRegInfoStr.startsWith(RegDev.getRegisterName() + "=$"))
                                    {
                                        Ind = -1;
                                        break;
                                    }
                                    // The +2 skips the "=" and "$" after the register name,
                                    // leaving only the mask text for strToBigInt.
                                    RO_Mask = SysUtilsReplacement.strToBigInt(curRdOnlyRegInfoStr.substring(RegDev.getRegisterName().length() + 2));
                                    tmpMask = Mask.and(RO_Mask);
// Mask is covered when every one of its bits is also set in RO_Mask. For example, Mask 0x30 with
// RO_Mask 0xF0 gives 0x30 and matches, while RO_Mask 0x60 gives 0x20 and does not.
if (tmpMask.compareTo(Mask) == 0)
                                    {
                                        if(PEDebug.isFSLdebug())
                                        { // remove processed bits so that unprocessed ones can be reported later
                                            // In FSL debug mode the covered bits are cleared from
                                            // the stored mask: 0xF0 minus 0x30 leaves 0xC0. This
                                            // lets the end-of-list check in getCtrlRegisters
                                            // report bits that no group asked about. Sorting is
                                            // switched off for the put and back on after it, and
                                            // the assert requires some bits to remain.
                                            ReadOnlyRegBits.setSorted(false);
                                            RO_Mask = RO_Mask.subtract(Mask);
                                            DelphiSystem.Assert(RO_Mask.compareTo(BigInteger.ZERO) > 0, "getCtrlRegisters_getReadOnlyReason: RO_Mask - Mask > 0");
                                            ReadOnlyRegBits.put(Ind, RegDev.getRegisterName() + "=$" + String.valueOf(RO_Mask));
                                            ReadOnlyRegBits.setSorted(true);
                                        }
                                        break;
                                    }
                                    Ind++;
                                }
                            }
                        }
                    }
                }
            }
        }
        else
            Ind = -1;
        // Any hit from the forms above yields a reason. The default text is used when the entry
        // has no object.
        if (Ind >= 0)
        {
if (ReadOnlyRegBits.getObject(Ind) != null)
                Result = "<br/>Reason why settings is disabled: " + String.valueOf(((TStringClass)ReadOnlyRegBits.getObject(Ind)).S);
            else
                Result = "<br/>Reason why settings is disabled: Initialization of the bit is not supported by this component or the bit is not related to the selected peripheral";
            // Only exact group-name or exact-mask matches are removed, so each such entry serves
            // one bits group. Its object is destroyed before the entry is deleted.
            if (RemoveReadOnlyRegBitsRecord)
            {
                if (ReadOnlyRegBits.getObject(Ind) != null)
                    ((TObject)ReadOnlyRegBits.getObject(Ind)).Destroy();
                ReadOnlyRegBits.delete(Ind);
            }
        }
        else if (RegDev.getMainRegDevice() != null) 
        { // register with a main register - check the main register with the shifted mask
            // Retries against the main register, with the mask moved to this register's bit
            // position. The shift is (main address minus this address) times 8, plus the width
            // difference. For a 16-bit main at 0x100, an 8-bit register at 0x100 gives 0*8 + 16 -
            // 8 = 8, and one at 0x101 gives -8 + 8 = 0. The assert requires a non-negative shift.
            Ind = RegDev.getMainRegDevice().getAddressWithoutBase().subtract(RegDev.getAddressWithoutBase()).intValue() * 8;
            Ind = Ind + RegDev.getMainRegDevice().Width - RegDev.Width;
            DelphiSystem.Assert(Ind >= 0, "getCtrlRegisters_getReadOnlyReason: Ind >= 0");
            // The recursion follows the chain of main registers until one has a matching entry or
            // there is no main register left.
            Result = getCtrlRegisters_getReadOnlyReason(PE_Sts,RegDev.getMainRegDevice(), BitGrpName, Mask.shiftLeft(Ind), ReadOnlyRegBits);
        }
        return Result;
    }

    /**  Returns peripheral registers information (indexes of regList should correspond to indexes of regHints)
    *  @param peSts: TPE_Sts - data structure containing MCU definition
    *  @param compnt: TCompnt - component the registers are reported for (used in error messages)
    *  @param regList: TStringList - array of peripheral register definitions (.Object set to TControlRegDevice)
    *  @param regHints: TStringList - array of peripheral register hints
    *  @param readOnlyRegBits: TStringList - array of peripheral register bits that are Read Only (it is used to mark bits readonly state)
    *  @param regInitValues: TStringList - array of initialization values of the peripheral
    *  @param regValuesEditable: Boolean - can the regInitValues which correspond to the given regList be changed?
    *  @return XML 'Register' elements of all passed registers
    */
    static String getCtrlRegisters(TPE_Sts peSts, TCompnt compnt, TStringList regList, TStringList regHints, TStringList readOnlyRegBits, TStringList regInitValues, boolean regValuesEditable)
    {
        StringBuilder Result=new StringBuilder(32768); 
        TControlRegDevice regDev = null; 
        String regInitVal = ""; 
        String readOnlyReason = ""; 
        String curVal = ""; 
        int bitGrpInd, regInd, regValInd; 
        int PP; 
        TBitsGroup bitsGrp = null; 

        assert(regList != null);
        assert(regHints != null);
        assert(regInitValues != null);
        // Hints are matched to registers by index, so both lists must have the same length.
        DelphiSystem.Assert(regList.count() == regHints.count(), "getCtrlRegisters: (RegList.Count = RegHints.Count)");
        DelphiSystem.Assert(peSts.TgtCpu != null, "getCtrlRegisters: (PE_Sts^.TgtCpu <> nil)");

        // Sorting is what lets the read-only lookup use findName and its contiguous prefix scan. A
        // null list is allowed only when regValuesEditable is false, because the lookup asserts a
        // non-null list.
        if (readOnlyRegBits != null)
            readOnlyRegBits.setSorted(true);

        // Registers are written from the last index to the first, so the XML order is the reverse
        // of regList.
        for (regInd=regList.count() - 1; regInd >= 0; regInd--)
        {
            regDev = (TControlRegDevice)regList.getObject(regInd);
            
            // skip registers with subregisters (MCU init) and registers whose main register is in the list
if ((peSts.McuInit && regDev.NumSubRegs > 0) || (( !peSts.McuInit && regDev.getMainRegDevice() != null) && regList.indexOf(regDev.getMainRegDevice().getRegisterName()) >= 0))
                continue;

            Result.append(Utils_XML_Cnv.strToXMLTag("Register"));
            Result.append(PE_API_constants.CRLF);
            Result.append(Utils_XML_Cnv.strToXMLTag("Name"));
            Result.append(regDev.getRegisterName()); 
            Result.append(Utils_XML_Cnv.strToXMLTagEnd("Name"));
            Result.append(PE_API_constants.CRLF);
            Result.append(Utils_XML_Cnv.strToXMLTag("Description")); 
            Result.append(Utils_XML_Cnv.toXMLformat(regHints.get(regInd))); 
            Result.append(Utils_XML_Cnv.strToXMLTagEnd("Description"));
            Result.append(PE_API_constants.CRLF);
            Result.append(Utils_XML_Cnv.strToXMLTag("Address"));
            Result.append(String.valueOf(regDev.getAddressWithBase())); 
            Result.append(Utils_XML_Cnv.strToXMLTagEnd("Address"));
            Result.append(PE_API_constants.CRLF);
            Result.append(Utils_XML_Cnv.strToXMLTag("Width"));
            // The width is the length of the register mask string, one character per bit.
            Result.append(String.valueOf(regDev.getRegisterMask().length())); 
            Result.append(Utils_XML_Cnv.strToXMLTagEnd("Width"));
            Result.append(PE_API_constants.CRLF);
            Result.append(Utils_XML_Cnv.strToXMLTag("AfterResetMask"));
            Result.append(regDev.getAfterResetMask()); 
            Result.append(Utils_XML_Cnv.strToXMLTagEnd("AfterResetMask"));
            Result.append(PE_API_constants.CRLF);
            
            regInitVal = "";
            // InitValueMask stays empty when regInitValues has no name=value entry for the
            // register. Otherwise getRegBinInitValue converts the stored value against the
            // after-reset mask.
            regValInd = regInitValues.findName(regDev.getRegisterName());
            if (regValInd >= 0)
                regInitVal = PrphInspUtils.getRegBinInitValue(regDev.getAfterResetMask(), regInitValues.getValue(regValInd));
            Result.append(Utils_XML_Cnv.strToXMLTag("InitValueMask"));
            Result.append(regInitVal); 
            Result.append(Utils_XML_Cnv.strToXMLTagEnd("InitValueMask"));
            Result.append(PE_API_constants.CRLF);
            
            Result.append(Utils_XML_Cnv.strToXMLTag("Bits"));
            for (bitGrpInd = 0; bitGrpInd <= (regDev.BitsGroups.count() - 1); bitGrpInd++)
            { 
                Result.append(Utils_XML_Cnv.strToXMLTag("BitsGroup"));
                Result.append(PE_API_constants.CRLF);
                bitsGrp = (TBitsGroup)regDev.BitsGroups.get(bitGrpInd);
                
                // readOnlyReason is assigned only in this branch. regValuesEditable does not
                // change during the call, so when editing is off the reason stays "" for every
                // group.
                if (regValuesEditable)
                {
                    // The group mask is Width ones shifted to Offset: Width 3 and Offset 4 give
                    // (1<<3)-1 = 7, shifted to 0x70. The group name and this mask are tried first.
                    // Only when they give no reason is the first bit looked up, by the name
                    // BGName+"0" and the mask 1<<Offset.
                    readOnlyReason = getCtrlRegisters_getReadOnlyReason(peSts,regDev, bitsGrp.BGName, BigInteger.ONE.shiftLeft(bitsGrp.Width).subtract(BigInteger.ONE).shiftLeft(bitsGrp.Offset), readOnlyRegBits);
                    if (readOnlyReason.length() == 0)
                    {
                        if (bitsGrp.Width > 0)
                        {
                            // check whether all bits have same readonly state
                            // first bit
                            readOnlyReason = getCtrlRegisters_getReadOnlyReason(peSts,regDev, bitsGrp.BGName + "0", BigInteger.ONE.shiftLeft(bitsGrp.Offset), readOnlyRegBits);
                            // In CDE debug mode, bits Width-1 down to 1 are also looked up by name
                            // and single-bit mask. Any reason that differs from bit 0's is logged,
                            // because one ReadOnly flag is written for the whole group. These
                            // lookups can consume exact entries too.
                            if (PEDebug.isCDEdebug())
                            { // check consistency of readonly reason for remaining bits of the group
                                for (PP = (short)(bitsGrp.Width - 1); PP >= 1; PP--)
                                {
                                    if ( !(readOnlyReason.contentEquals(getCtrlRegisters_getReadOnlyReason(peSts,regDev, bitsGrp.BGName + String.valueOf(PP), BigInteger.ONE.shiftLeft(bitsGrp.Offset + PP), readOnlyRegBits))))
                                        Utils_Console.logConsoleError_CDE("Peripheral initialization: ReadOnly settings for register bits group does not match for all bits (Eclipse requirement): " + regDev.getDeviceName() + "." + bitsGrp.BGName);
                                }
                            }
                        }
                    }
                }
                
                Result.append(Utils_XML_Cnv.strToXMLTag("Name"));
                Result.append(bitsGrp.BGName); 
                Result.append(Utils_XML_Cnv.strToXMLTagEnd("Name"));
                Result.append(PE_API_constants.CRLF);
                Result.append(Utils_XML_Cnv.strToXMLTag("Description")); 
                Result.append(Utils_XML_Cnv.toXMLformat(bitsGrp.Description + readOnlyReason)); 
                Result.append(Utils_XML_Cnv.strToXMLTagEnd("Description"));
                Result.append(PE_API_constants.CRLF);
                Result.append(Utils_XML_Cnv.strToXMLTag("Offset"));
                Result.append(String.valueOf(bitsGrp.Offset)); 
                Result.append(Utils_XML_Cnv.strToXMLTagEnd("Offset"));
                Result.append(PE_API_constants.CRLF);
                Result.append(Utils_XML_Cnv.strToXMLTag("Width"));
                Result.append(String.valueOf(bitsGrp.Width)); 
                Result.append(Utils_XML_Cnv.strToXMLTagEnd("Width"));
                Result.append(PE_API_constants.CRLF);
                
                Result.append(Utils_XML_Cnv.strToXMLTag("ReadOnly"));
// The group is written as writable (BOOL_TO_XML[0]) only when all of these hold: editing is
// allowed, no reason was found, the group is not named "Unused", and the mask character for its
// lowest bit is not 'R'. The mask string puts the top bit first, so bit Offset is at index
// Width-Offset-1; in an 8-bit register, offset 0 is index 7.
if ((regValuesEditable && readOnlyReason.length() == 0 && !("Unused".equals(bitsGrp.BGName))) && regDev.RegisterMask.charAt(regDev.Width - bitsGrp.Offset - 1) != 'R')
                    Result.append(BOOL_TO_XML[0]); 
else
                    Result.append(BOOL_TO_XML[1]); 
                Result.append(Utils_XML_Cnv.strToXMLTagEnd("ReadOnly"));
                Result.append(PE_API_constants.CRLF);

                Result.append(Utils_XML_Cnv.strToXMLTagEnd("BitsGroup"));
            }
            Result.append(Utils_XML_Cnv.strToXMLTagEnd("Bits"));

            Result.append(Utils_XML_Cnv.strToXMLTagEnd("Register"));
            Result.append(PE_API_constants.CRLF);

        };

        // In FSL debug mode, entries still in the list are reported as unprocessed, except "*"
        // values and values starting with '#'. When additional registers are EDITABLE, only
        // entries naming a register in this regList are reported. Other entries may still be
        // consumed by the later call that receives the same list.
        if (PEDebug.isFSLdebug() && readOnlyRegBits != null)
        { // after all registers in list are processed - there should not be any entries which were not processed
            for (regInd = readOnlyRegBits.count() - 1; regInd >= 0; regInd--)
            {
                curVal = readOnlyRegBits.getValue(regInd);
if ( !("*".contentEquals(curVal)) && curVal.charAt(0) != '#' && (peSts.TgtCpu.showAdditionallyModifiedRegs != CpuComponents.TShowAdditionallyModifiedRegs.EDITABLE || regList.indexOfName(readOnlyRegBits.getName(regInd)) >= 0))
                    Utils_Console.logConsoleError_Internal("Peripheral initialization registers for '" + (compnt != null ? compnt.getNodeNameWithEnhType() : "unknown component") + "': ReadOnly mask for register not processed: " + readOnlyRegBits.get(regInd));
            }
        }
    return Result.toString();
    }

    /**  Returns bean initialization data as XML string
    *  @param peSts: TPE_Sts - data structure containing MCU definition
    *  @param component: TCompnt - current Processor Expert component corresponding to the bean
    *  @param peripheral: String - name of peripheral used by the bean
    *  @return bean initialization information in XML format which can be stored as string
    */
    public static String getXmlBeanAndPripheralInitializationRegisters(TPE_Sts peSts, TCompnt component, String peripheral)
    {
String Result = "";
        TStringList PrphRegs;
        TStringList BeanAffectedRegs;
        TStringList RegHints;
        TStringList ReadOnlyRegBits;
        TStringList RegValues;
        String DummyStr = "";
        TStringList prphSelList;
        int prphInd, regInd;
        String componentPeripheral = "";
        String regName = "";
        TControlRegDevice regDevice;
        boolean regValuesEditableInTheComp, additionalRegsEditable;

        // PrphRegs holds register names only. The loop below attaches their TControlRegDevice
        // objects.
        PrphRegs = PrphInspUtils.getPeripheralRegisters(peSts,peripheral);
        BeanAffectedRegs = new TStringList();
        RegHints = new TStringList();
        ReadOnlyRegBits = new TStringList(2);
        RegValues = new TStringList(2);
        prphSelList = peSts.TgtCpu.getPeripheralsForInitialization(new SYSTEM_PPOINTER(null), new SYSTEM_PPOINTER(null));
        componentPeripheral = PrphInspUtils.getPeripheralForComponent(peSts,component, null, prphSelList, DummyStr);
        // Editing is offered only when three things hold: the component can convert register
        // values back, it reports no errors, and it maps to the requested peripheral.
        regValuesEditableInTheComp = component.isConversionFromRegisterValueSupported() && component.getCompErrorsOnly() == 0 && componentPeripheral.equals(peripheral);

        // Maps register names to registers, so each name in PrphRegs can be given its
        // TControlRegDevice.
        Map<String, TControlRegDevice> allRegsMap = peSts.TgtCpu.getVolatileRegistersMap();
        try {
            // ReadOnlyRegBits is filled only when editing is on. Otherwise it stays empty, and
            // getCtrlRegisters never queries it because the editable flag is false.
            if(regValuesEditableInTheComp)
                PrphInspUtils.runUsrSetRegCHG(peSts,component, "", "", -1, false, ReadOnlyRegBits);
            // Fills RegValues with name=value init values and BeanAffectedRegs with the registers
            // the component changes.
            PrphInspUtils.computeCtrlRegInitValues(peSts,component, PrphRegs, BeanAffectedRegs, RegValues, false);
            
            // peripheral affected by bean
            Result = Utils_XML_Cnv.strToXMLTag("BeanInitializationRegisters") + PE_API_constants.CRLF + Utils_XML_Cnv.strToXMLTag("PeripheralRegisters") + PE_API_constants.CRLF;
            // Iterating backwards and inserting each hint at index 0 keeps RegHints aligned with
            // PrphRegs, as getCtrlRegisters requires. Each hint key is "Reg" plus the register
            // name.
            for (prphInd = PrphRegs.count() - 1; prphInd >= 0; prphInd--)
            {
                regDevice = allRegsMap.get(PrphRegs.get(prphInd));
                // Every peripheral register name must be present in the register map.
                DelphiSystem.Assert(regDevice != null, "getXmlBeanAndPripheralInitializationRegisters: AllRegInd >= 0");
                PrphRegs.putObject(prphInd, regDevice);
                RegHints.insert(0, peSts.TgtCpu.getResHint("Reg" + PrphRegs.get(prphInd)));
            }
            // The same ReadOnlyRegBits list goes to both getCtrlRegisters calls, so exact entries
            // consumed here are gone before the additional registers are processed.
            Result = Result + getCtrlRegisters(peSts,component, PrphRegs, RegHints, ReadOnlyRegBits, RegValues, regValuesEditableInTheComp);
            Result = Result + Utils_XML_Cnv.strToXMLTagEnd("PeripheralRegisters") + PE_API_constants.CRLF + Utils_XML_Cnv.strToXMLTag("AdditionalRegisters") + PE_API_constants.CRLF;
            // Cleared so that the hints can be rebuilt aligned with BeanAffectedRegs.
            RegHints.clear();

            // registers affected by the component but not belonging to the peripheral
if (peSts.TgtCpu.showAdditionallyModifiedRegs != CpuComponents.TShowAdditionallyModifiedRegs.DO_NOT_SHOW)
            {
                // Registers already written in the peripheral section are deleted from
                // BeanAffectedRegs. Going backwards keeps the remaining indexes valid after each
                // delete, and keeps insert(0) aligned with the surviving entries.
                for (regInd = BeanAffectedRegs.count() - 1; regInd >= 0; regInd--)
                {
                    regName = BeanAffectedRegs.get(regInd);
if (PrphRegs.indexOf(regName) >= 0)
                    { // register part of the peripheral
                        BeanAffectedRegs.delete(regInd);
                        continue;
                    }
                    regDevice = peSts.TgtCpu.getVolatileRegistersMap().get(regName);
                    DelphiSystem.Assert(regDevice != null, "getXmlBeanAndPripheralInitializationRegisters: AllRegInd >= 0");
                    BeanAffectedRegs.putObject(regInd, regDevice);
                    RegHints.insert(0, peSts.TgtCpu.getResHint("Reg" + regName));
                }
                // additional registers are editable only when the CPU allows it
                additionalRegsEditable = peSts.TgtCpu.showAdditionallyModifiedRegs == CpuComponents.TShowAdditionallyModifiedRegs.EDITABLE;
                // Additional registers are editable only when the component is editable and the
                // CPU setting is EDITABLE. With DO_NOT_SHOW, the AdditionalRegisters element is
                // still written, but it is empty.
                Result = Result + getCtrlRegisters(peSts,component, BeanAffectedRegs, RegHints, ReadOnlyRegBits, RegValues, regValuesEditableInTheComp && additionalRegsEditable);
            }

            Result = Result + Utils_XML_Cnv.strToXMLTagEnd("AdditionalRegisters") + PE_API_constants.CRLF + Utils_XML_Cnv.strToXMLTagEnd("BeanInitializationRegisters");
        }
        finally 
        {
// PrphRegs is destroyed, and ReadOnlyRegBits is emptied together with any reason objects still
// attached.
if (PrphRegs != null)
                PrphRegs.Destroy();
            Utils_Mem.clearStringsWithObjects(ReadOnlyRegBits);
        }
        return Result;
    }

    /**  Creates XML description of the CPU memory map
    *  @param PE_Sts: TPE_Sts
    *  @param Cpu: TCpu - CPU definition
    *  @return String - memory map elements in XML
    *  @see TMemoryDef#saveXmlDescription(TXMLDOC_Storage)
    */
    public static String getXmlCpuMemoryMap(TPE_Sts PE_Sts, TCpu Cpu)
    {
        String Result = "";
        TMemoryDef TotalMem;
        TMemoryDef CpuMemMap;
        TMemoryDef memMapArea1, memMapArea2;
        TMemoryDef memBlck;
        TXMLDOC_Storage Strg;

        assert(Cpu != null);
        Result = "";

        // get memory map
        TotalMem = Cpu.getTotalMemory();
        // Returns an empty string when the CPU has no total memory or no memory map.
        if (TotalMem == null)
            return Result;
        CpuMemMap = Cpu.getMemoryMap();
        if (CpuMemMap == null)
            return Result;
        
        // convert memory map to XML
        // stream to create XML
        Strg = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmWRITE_NOHEADER);
        
        try
        { 
            // The storage was created in lmWRITE_NOHEADER mode, and everything written goes inside
            // this MemoryMap section.
            Strg.saveSection("MemoryMap", false);
            
            // first address range
            memMapArea1 = new TMemoryDef();
            memMapArea2 = null;
            try
            {
                // memMapArea1 is filled from the CPU map by assignMem. It is freed on its own with
                // destroyAll in the inner finally.
                memMapArea1.assignMem(CpuMemMap);
                
                // A positive DeltaAddress splits the address space into two ranges, each written
                // as its own Area. Otherwise one Area covers everything.
                boolean HM = (Cpu.AddrRangeChange.DeltaAddress.compareTo(BigInteger.ZERO) > 0);
                
                if (HM)
                {
                    // filterMemDef gets the list head through a pointer wrapper, so memMapArea1 is
                    // read back from it afterwards. These flags select the first range.
                    SYSTEM_PPOINTER ref0_MemMap = new SYSTEM_PPOINTER(memMapArea1);
                    MemMapView.filterMemDef(ref0_MemMap,false,true,false,Cpu.AddrRangeChange);
                    memMapArea1 = (TMemoryDef)ref0_MemMap.val;
                }
                
                // Used memory for the first range comes from getUsedMemory(false); the second
                // range uses getUsedMemory(true).
                MemMapView.setUsedMemory(memMapArea1, Cpu.getUsedMemory(false), true);
                
                if (HM)
                { // second address range
                    // The second range is filtered with the other flag. Then each block's start
                    // address is lowered by DeltaAddress: with a delta of 0x10000, a block at
                    // 0x10400 is written as 0x400.
                    memMapArea2 = new TMemoryDef();
                    memMapArea2.assignMem(CpuMemMap);
                    SYSTEM_PPOINTER ref1_MemMap = new SYSTEM_PPOINTER(memMapArea2);
                    MemMapView.filterMemDef(ref1_MemMap,false,false,true,Cpu.AddrRangeChange);
                    memMapArea2 = (TMemoryDef)ref1_MemMap.val;
                    
                    // shift addresses of the second range
                    for (memBlck = memMapArea2; memBlck != null; memBlck = memBlck.Next)
                        memBlck.StartAddr = memBlck.StartAddr.subtract(Cpu.AddrRangeChange.DeltaAddress);
                    // set used memory
                    MemMapView.setUsedMemory(memMapArea2, Cpu.getUsedMemory(true), true);
                    
                    // Mirror links are fixed only when both filtered ranges are non-null. The
                    // first range is passed the delta and the second is passed zero.
                    if (memMapArea1 != null && memMapArea2 != null)
                    { // fix mirror links for 1st range
                        MemMapView.fixMirrorLinks(memMapArea1, memMapArea2, Cpu.AddrRangeChange.DeltaAddress);
                        // fix mirror links for 2nd range
                        MemMapView.fixMirrorLinks(memMapArea2, memMapArea1, BigInteger.ZERO);
                    }
                }
                
                // The Area name is Range1Name in split mode and "ENTIRE ADDRESS SPACE" otherwise.
                Strg.saveSection("Area", false);
if (HM)
                    Strg.saveString("AreaName", Cpu.AddrRangeChange.Range1Name.toString());
                else
                    Strg.saveString("AreaName", "ENTIRE ADDRESS SPACE");
                
                if (memMapArea1 != null)
                    memMapArea1.saveXmlDescription(Strg);
                
                Strg.saveSectionEnd("", "Area", false);
                
                // There is a second Area only in split mode.
                if (memMapArea2 != null)
                {
                    Strg.saveSection("Area", true);
                    Strg.saveString("AreaName", Cpu.AddrRangeChange.Range2Name.toString());
                    memMapArea2.saveXmlDescription(Strg);
                    Strg.saveSectionEnd("", "Area", false);
                }
            }
            finally
            {
                // Frees both working lists even when writing them fails.
                if (memMapArea1 != null)
                    memMapArea1.destroyAll();
                if (memMapArea2 != null)
                    memMapArea2.destroyAll();
            }
            
            Strg.saveSectionEnd("", "MemoryMap", false);
            // The text is taken before the outer finally destroys Strg.
            Result = Strg.getData().getTextStr();
        }
        finally
        {
            // Frees the storage and the map and total memory obtained from the Cpu getters.
            CpuMemMap.destroyAll();
            Strg.Destroy();
            TotalMem.destroyAll();
        }
        return Result;
    }

    /**
     * Does nothing except run the module initialization.
     */
    @Deprecated
    public static void main(String[] args)
    {
        initializeModule();
    }

    /**
     * Initializes the modules this one depends on, once, guarded by PE_XML_interface_loaded. The
     * flag is set before those calls, so a repeated call made while they run returns at once.
     */
    public static void initializeModule()
    {
        if (PE_XML_interface_loaded)
            return;
        PE_XML_interface_loaded = true; 
        SYSTEM.InitArray(BOOL_TO_XML);
        
        SYSTEM.initializeModule();
        Classes.initializeModule();
        SysUtils.initializeModule();
        Utils_System.initializeModule();
        Utils_XML_Cnv.initializeModule();
        Utils_Text.initializeModule();
        Utils_StrList.initializeModule();
        Utils_StorageTxt.initializeModule();
        Utils_Convert.initializeModule();
        Utils_Mem.initializeModule();
        PE_API_constants.initializeModule();
        TPE_Sts.initializeModule();
        PEtypes.initializeModule();
        Devices.initializeModule();
        MemMapView.initializeModule();
        ErrorAdapter.initializeModule();
        Modeldev.initializeModule();
        Cmpnts.initializeModule();
        Beans.initializeModule();
        CpuComponents.initializeModule();
        Macros.initializeModule();
        PrphInspUtils.initializeModule();

        // Set after the dependencies are initialized: index 0 is "false" and index 1 is "true", as
        // used by the ReadOnly output.
        BOOL_TO_XML[0] = "false";
        BOOL_TO_XML[1] = "true";

    }

}
