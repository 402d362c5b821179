/*
 * Builds XML text for a CPU's peripheral initialization registers and for its memory map.
 * getXmlBeanAndPripheralInitializationRegisters gathers a component's peripheral registers and the
 * other registers it affects, resolves them to register objects and hands each list to
 * getCtrlRegisters. getCtrlRegisters writes one Register element per register and, in MCU-init
 * mode, asks getCtrlRegisters_getReadOnlyReason why each bit group is locked. All of these calls
 * share one sorted name=value list of read-only records, and some records are removed as they
 * match. getXmlCpuMemoryMap writes one or two memory Area sections through an XML storage object,
 * and main must run once first to set up the units used here and the true/false strings.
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
import com.lorridor.core.pe.PEstatus;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.registersview.PrphInspUtils;
import com.lorridor.core.shared.TStringClass;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StorageXMLDOC;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class PE_XML_interface {
  /**
   * Guard that lets the body of main run only on its first call.
   */
  static boolean PE_XML_interface_loaded = false;


  /**
   * After main runs, index 0 holds "false" and index 1 holds "true", so a boolean maps to its XML
   * text by index in the ReadOnly elements.
   */
  public static StringBuffer[] BOOL_TO_XML = new StringBuffer[2];

  /**
   * Returns the read-only explanation for a bit group, or empty if there is none. ReadOnlyRegBits
   * is searched in turn for an exact "reg=group" record, an exact "reg=$mask" record with the mask
   * in decimal, a "reg=*" record, and then any "reg=$mask" record whose mask covers every
   * requested bit. Only the two exact matches delete their record, so each is reported once. If
   * nothing matches and the register is a sub-register, the search repeats on its main register
   * with the mask moved to the main register's bit positions.
   */
  static String getCtrlRegisters_getReadOnlyReason(TPE_Sts PE_Sts, TControlRegDevice RegDev, String BitGrpName, long Mask, TStringList AllRegs, TStringList ReadOnlyRegBits)
  {
    String Result = "";
    int Ind = 0;
    long RO_Mask = 0
        ,tmpMask = 0;
    TControlRegDevice MainRegDev = null;
    boolean RemoveReadOnlyRegBitsRecord = false;

    DelphiSystem.Assert(PE_Sts.McuInit, "getCtrlRegisters_getReadOnlyReason: PE_Sts^.McuInit");
    DelphiSystem.Assert(ReadOnlyRegBits != null, "getCtrlRegisters_getReadOnlyReason: (ReadOnlyRegBits <> nil)");

    Ind = -1;
    RemoveReadOnlyRegBitsRecord = false;
    Result = "";
    // When no record names this register, every lookup is skipped and Ind stays -1, so only the
    // main-register fallback can produce a reason.
    if(ReadOnlyRegBits.findName(RegDev.DevName.toString()) >= 0)
    {
      Ind = ReadOnlyRegBits.indexOf(RegDev.DevName + "=" + BitGrpName);
      if(Ind >= 0) RemoveReadOnlyRegBitsRecord = true;
      else
      {
        // With Mask 0 no mask record is tried, and Ind keeps the -1 left by the group-name lookup.
        if(Mask != 0) Ind = ReadOnlyRegBits.indexOf(RegDev.DevName + "=$" + String.valueOf(Mask));
        if(Ind >= 0) RemoveReadOnlyRegBitsRecord = true;
        else
        {
          Ind = ReadOnlyRegBits.indexOf(RegDev.DevName + "=*");
          if((Ind < 0) && (Mask != 0))
          {
            /* scan the "<reg>=$<mask>" records for a mask that covers all requested bits */
            Ind = ReadOnlyRegBits.findPrefix_Java(RegDev.DevName + "=$");
            if(Ind >= 0)
            {
              while(true)
              {
                // Walks forward from the first prefix match while entries still carry the prefix.
                // This relies on the list being sorted, so that all of this register's mask
                // records sit next to each other.
                if((Ind < ReadOnlyRegBits.count()) && ReadOnlyRegBits.get(Ind).startsWith(RegDev.DevName + "=$"))
                {
                  // Copy is 1-based, so starting at DevName.length()+3 skips "reg=$". For example,
                  // "PTA=$12" yields "12".
                  RO_Mask = SysUtils.StrToInt64(SYSTEM.Copy(new StringBuffer(ReadOnlyRegBits.get(Ind)), RegDev.DevName.length() + 3, ReadOnlyRegBits.get(Ind).length()).toString());
                  // The record covers the request only when every requested bit is in it. Mask 4
                  // with RO_Mask 12 gives 4, which is covered; Mask 6 with RO_Mask 12 gives 4,
                  // which is not, so the scan moves on.
                  tmpMask = Mask & RO_Mask;
                  if(tmpMask == Mask)
                  {
                    if(PEDebug.isFSLdebug())
                    {
                      // In debug mode the covered bits are taken out of the record, so the
                      // leftover check at the end of getCtrlRegisters reports only bits that
                      // nobody asked about. Subtraction works here because Mask is a subset of
                      // RO_Mask (12 - 4 = 8), and the assertion requires some bits to remain.
                      // Sorting is switched off while the entry is overwritten.
                      ReadOnlyRegBits.setSorted(false);
                      DelphiSystem.Assert(RO_Mask - Mask > 0, "getCtrlRegisters_getReadOnlyReason: RO_Mask - Mask > 0");
                      ReadOnlyRegBits.put(Ind, RegDev.DevName + "=$" + String.valueOf( RO_Mask - Mask));
                      ReadOnlyRegBits.setSorted(true);
                    }
                    break;
                  }
                  Ind++;
                }
                else
                {
                  /* not found */
                  Ind = -1;
                  break ;
                }
              }
            }
          }
        }
      }
    }

    if(Ind >= 0)
    {
      // A record's attached TStringClass supplies its specific text; records without an object get
      // the generic message.
      if(ReadOnlyRegBits.getObject(Ind) != null)
      {
        Result = "";
        Result += "<br/>Reason why settings is disabled: ";
        Result += ((TStringClass)ReadOnlyRegBits.getObject(Ind)).S;
      }
      else
      {
        Result = "";
        Result += "<br/>Reason why settings is disabled: Initialization of the bit is not supported by this component or the bit is not related to the selected peripheral";
      }
      if(RemoveReadOnlyRegBitsRecord)
      {
        // The attached text object is freed together with its consumed entry.
        if(ReadOnlyRegBits.getObject(Ind) != null) ((TObject)ReadOnlyRegBits.getObject(Ind)).Destroy();
        ReadOnlyRegBits.delete(Ind);
      }
    }
    else if(RegDev.MainRegInd >= 0)
    {
      MainRegDev = (TControlRegDevice)AllRegs.getObject(RegDev.MainRegInd);
      // Bit offset of this sub-register inside its main register, with the lower address holding
      // the higher bits. For a 16-bit main register at A, an 8-bit sub-register at A gives
      // 0*8+16-8 = 8 (the high byte), and one at A+1 gives -8+8 = 0.
      Ind = (int)(MainRegDev.getAddressWithoutBase() - RegDev.getAddressWithoutBase()) * 8 + MainRegDev.Width - RegDev.Width;
      DelphiSystem.Assert(Ind >= 0, "getCtrlRegisters_getReadOnlyReason: Ind >= 0");
      Result = "";
      // The recursion climbs the main-register chain until a register with no main register is
      // reached.
      Result += getCtrlRegisters_getReadOnlyReason(PE_Sts, MainRegDev, BitGrpName.toString(), Mask << Ind, AllRegs, ReadOnlyRegBits);
    }
    return Result.toString();
  }

  /**
   * Returns the concatenated Register elements for RegList, whose objects must be
   * TControlRegDevice and whose RegHints entries must line up by index. Entries are visited from
   * last to first. Init values are found by register name in RegInitValues, and read-only reasons
   * in ReadOnlyRegBits, which may lose records as they match.
   */
  static String getCtrlRegisters(TPE_Sts PE_Sts, TStringList RegList, TStringList RegHints, TStringList ReadOnlyRegBits, TStringList RegInitValues)
  {
    String Result = "";
    int RegInd = 0
        ,BitGrpInd = 0
        ,RegValInd = 0
        ,PP = 0;
    TControlRegDevice RegDev = null;
    String RegInitVal = "";
    String ReadOnlyReason = "";
    String CurVal = "";
    TBitsGroup BG = null;
    TStringList AllRegs = null;

    DelphiSystem.Assert(RegList != null, "getCtrlRegisters: (RegList <> nil)");
    DelphiSystem.Assert(RegHints != null, "getCtrlRegisters: (RegHints <> nil)");
    DelphiSystem.Assert(RegInitValues != null, "getCtrlRegisters: (RegInitValues <> nil)");
    DelphiSystem.Assert(RegList.count() == RegHints.count(), "getCtrlRegisters: (RegList.Count = RegHints.Count)");
    DelphiSystem.Assert(PE_Sts.TgtCpu != null, "getCtrlRegisters: (PE_Sts^.TgtCpu <> nil)");

    Result = "";
    ReadOnlyReason = "";
    // AllRegs turns each sub-register's MainRegInd into its main register object.
    AllRegs = ((TCpu)PE_Sts.TgtCpu).getVolatileRegistersBuffered();
    // Sorting keeps a register's records adjacent, which the prefix scan in
    // getCtrlRegisters_getReadOnlyReason depends on.
    if(ReadOnlyRegBits != null) ReadOnlyRegBits.setSorted(true);
    for(RegInd = RegList.count() - 1; RegInd >= 0; RegInd--)
    {
      RegDev = (TControlRegDevice)RegList.getObject(RegInd);
      // In MCU-init mode a register that is split into sub-registers is skipped, and its
      // sub-registers are listed instead.
      if(!PE_Sts.McuInit || (RegDev.NumSubRegs <= 0))
      {
        // Outside MCU-init mode a sub-register is skipped when its main register is also in
        // RegList, so the same bits are not listed twice.
        if(PE_Sts.McuInit || (RegDev.MainRegInd < 0) || (RegList.indexOf(AllRegs.get(RegDev.MainRegInd)) < 0))
        {
          Result += Utils_XML_Cnv.strToXMLTag("Register");
          Result += PE_API_constants.CRLF;
            Result += Utils_XML_Cnv.strToXMLTag("Name");
              Result += RegDev.DevName.toString();
            Result += Utils_XML_Cnv.strToXMLTagEnd("Name");
          Result += PE_API_constants.CRLF;
            Result += Utils_XML_Cnv.strToXMLTag("Description");
              Result += Utils_XML_Cnv.toXMLformat(RegHints.get(RegInd));
            Result += Utils_XML_Cnv.strToXMLTagEnd("Description");
          Result += PE_API_constants.CRLF;
            Result += Utils_XML_Cnv.strToXMLTag("Address");
              Result += String.valueOf(RegDev.getAddressWithBase());
            Result += Utils_XML_Cnv.strToXMLTagEnd("Address");
          Result += PE_API_constants.CRLF;
            Result += Utils_XML_Cnv.strToXMLTag("Width");
              // The width is the length of the register mask string, which has one character per
              // bit.
              Result += String.valueOf(RegDev.RegisterMask.length());
            Result += Utils_XML_Cnv.strToXMLTagEnd("Width");
          Result += PE_API_constants.CRLF;
            Result += Utils_XML_Cnv.strToXMLTag("AfterResetMask");
              Result += RegDev.AfterResetMask.toString();
            Result += Utils_XML_Cnv.strToXMLTagEnd("AfterResetMask");
          Result += PE_API_constants.CRLF;
          // A register without an init value gets an empty InitValueMask element.
          RegValInd = RegInitValues.findName(RegDev.DevName.toString());
          RegInitVal = "";
          if(RegValInd >= 0)
          {
            RegInitVal = "";
            RegInitVal += PrphInspUtils.getRegBinInitValue(RegDev.AfterResetMask.toString(), RegInitValues.getValue(RegValInd)).toString();
          }
            Result += Utils_XML_Cnv.strToXMLTag("InitValueMask");
              Result += RegInitVal;
            Result += Utils_XML_Cnv.strToXMLTagEnd("InitValueMask");
          Result += PE_API_constants.CRLF;
            Result += Utils_XML_Cnv.strToXMLTag("Bits");

          for(BitGrpInd = 0; BitGrpInd <= RegDev.BitsGroups.count() - 1; BitGrpInd++)
          {
                Result += Utils_XML_Cnv.strToXMLTag("BitsGroup");
            Result += PE_API_constants.CRLF;
            BG = (TBitsGroup)RegDev.BitsGroups.get(BitGrpInd);

            if(PE_Sts.McuInit)
            {
              ReadOnlyReason = "";
              // Mask of the whole group. Width 3 at Offset 2 gives (1<<3)-1 = 7, shifted left by 2
              // to 28, which is bits 2 to 4.
              ReadOnlyReason += getCtrlRegisters_getReadOnlyReason(PE_Sts, RegDev, BG.BGName.toString(), ((long)(((long)(Utils_System.ONE64 << BG.Width)) - 1)) << BG.Offset, AllRegs, ReadOnlyRegBits);
              // When no record covers the whole group, the group's lowest bit is tried under the
              // name group+"0".
              if((ReadOnlyReason.length() == 0) && (BG.Width > 0))
              {
                ReadOnlyReason = "";
                ReadOnlyReason += getCtrlRegisters_getReadOnlyReason(PE_Sts, RegDev, BG.BGName + "0", ((long)(Utils_System.ONE64 << BG.Offset)), AllRegs, ReadOnlyRegBits);
                // In debug mode each higher bit, looked up by the name group+N, must give the same
                // reason, or error 1312 is reported. The shift is 1 << (Offset+PP), because +
                // binds tighter than <<.
                if(PEDebug.isFSLdebug())
                  for(PP = (short)(BG.Width - 1); PP >= 1; PP--)
                    if(!(ReadOnlyReason.contentEquals(getCtrlRegisters_getReadOnlyReason(PE_Sts, RegDev, BG.BGName + String.valueOf(PP), ((long)(Utils_System.ONE64 << BG.Offset + PP)), AllRegs, ReadOnlyRegBits))))
                      ((TErrorAdapter)PE_Sts.ErrAdapter).addOwnerError(1312, "Peripheral initialization registers", "ReadOnly settings for register bits group does not match for all bits (Eclipse requirement): " + RegDev.getDeviceName() + '.' + BG.BGName);
              }
            }
                Result += Utils_XML_Cnv.strToXMLTag("Name");
              Result += BG.BGName;
                Result += Utils_XML_Cnv.strToXMLTagEnd("Name");
            Result += PE_API_constants.CRLF;
                Result += Utils_XML_Cnv.strToXMLTag("Description");
              // The reason is appended to the description so the user can see why the group is
              // locked.
              Result += Utils_XML_Cnv.toXMLformat(BG.Description + ReadOnlyReason.toString());
                Result += Utils_XML_Cnv.strToXMLTagEnd("Description");
            Result += PE_API_constants.CRLF;
                Result += Utils_XML_Cnv.strToXMLTag("Offset");
              Result += String.valueOf(BG.Offset);
                Result += Utils_XML_Cnv.strToXMLTagEnd("Offset");
            Result += PE_API_constants.CRLF;
                Result += Utils_XML_Cnv.strToXMLTag("Width");
              Result += String.valueOf(BG.Width);
                Result += Utils_XML_Cnv.strToXMLTagEnd("Width");
            Result += PE_API_constants.CRLF;
                Result += Utils_XML_Cnv.strToXMLTag("ReadOnly");
            // In MCU-init mode a group is read-only if it has a reason, is named "Unused", or its
            // lowest bit is marked 'R'. The mask is written most significant bit first, so bit
            // Offset sits at index Width-Offset-1; for Width 8 and Offset 0 that is index 7.
            // Outside MCU-init mode every group is read-only.
            if(PE_Sts.McuInit)
              if(((ReadOnlyReason.length() != 0) || ("Unused".contentEquals(BG.BGName)) || (RegDev.RegisterMask.charAt((short)(RegDev.Width - BG.Offset) - 1) == 'R')))
                Result += BOOL_TO_XML[1].toString();
              else
                Result += BOOL_TO_XML[0].toString();
            else
                  Result += BOOL_TO_XML[1].toString();
                Result += Utils_XML_Cnv.strToXMLTagEnd("ReadOnly");
            Result += PE_API_constants.CRLF;
                Result += Utils_XML_Cnv.strToXMLTagEnd("BitsGroup");

          }
            Result += Utils_XML_Cnv.strToXMLTagEnd("Bits");
          Result += Utils_XML_Cnv.strToXMLTagEnd("Register");
          Result += PE_API_constants.CRLF;

        }
      }
    }
    // In debug mode, records still left that are neither "*" nor '#'-prefixed are reported as
    // unprocessed. In editable display mode, only records for registers in RegList are reported.
    if(PEDebug.isFSLdebug() )
      for(RegInd = ReadOnlyRegBits.count() - 1; RegInd >= 0; RegInd--)
      {
        CurVal = "";
        CurVal += ReadOnlyRegBits.getValue(RegInd).toString();
        if(!("*".contentEquals(CurVal)) && (CurVal.charAt(0) != '#'))
          if((((TCpu)PE_Sts.TgtCpu).ShowModifiedRegsInMcuInit != CpuComponents.TShowModifiedRegsInMcuInit.smrInMcuInit_EDITABLE) || (RegList.indexOfName(ReadOnlyRegBits.getName(RegInd)) >= 0))
            ((TErrorAdapter)PE_Sts.ErrAdapter).addOwnerError(1312, "Peripheral initialization registers", "ReadOnly mask for register not processed: " + ReadOnlyRegBits.get(RegInd));
      }
    return Result.toString();
  }


  /**
   * Returns a BeanInitializationRegisters element with the registers of peripheral Prph in one
   * section and the other registers the component affects in another. All temporary lists, and the
   * objects attached to read-only records, are released in the finally block.
   */
  public static String getXmlBeanAndPripheralInitializationRegisters(TPE_Sts PE_Sts, TCompnt Bean, String Prph) {
    String Result = "";
    TStringList AllRegs = null;
    int Ind = 0
        ,AllRegInd = 0;
    TStringList PrphRegs = PrphInspUtils.getPeripheralRegisters(PE_Sts, Prph.toString());
    TStringList BeanAffectedRegs = new TStringList();
    TStringList RegHints = new TStringList();
    TStringList RegValues = new TStringList(2);
    TStringList ReadOnlyRegBits = new TStringList(2);

    try {

      // Read-only records are gathered only in MCU-init mode for a component without errors.
      // Otherwise the list stays empty and no reasons appear.
      if((PE_Sts.McuInit) && (Bean.getCompErrorsOnly() == 0))
        PrphInspUtils.runUsrSetRegCHG(PE_Sts, Bean, "", "", -1, false, ReadOnlyRegBits);
      // Afterwards RegValues is read by register name for init values, and BeanAffectedRegs
      // supplies the extra register names.
      PrphInspUtils.computeCtrlRegInitValues(PE_Sts, Bean, PrphRegs, BeanAffectedRegs, RegValues, false);

      AllRegs = ((TCpu)PE_Sts.TgtCpu).getVolatileRegistersBuffered();

      Result = "";
        Result += Utils_XML_Cnv.strToXMLTag("BeanInitializationRegisters");
      Result += PE_API_constants.CRLF;
          Result += Utils_XML_Cnv.strToXMLTag("PeripheralRegisters");
      Result += PE_API_constants.CRLF;
      // Walking backwards while inserting each hint at position 0 keeps RegHints aligned index by
      // index with PrphRegs, as getCtrlRegisters asserts.
      for(Ind = PrphRegs.count() - 1; Ind >= 0; Ind--)
      {
        AllRegInd = AllRegs.indexOf(PrphRegs.get(Ind));
        DelphiSystem.Assert(AllRegInd >= 0,"getXmlBeanAndPripheralInitializationRegisters: AllRegInd >= 0");
        // Attaches the register object, because getCtrlRegisters casts each list object to
        // TControlRegDevice.
        PrphRegs.putObject(Ind, AllRegs.getObject(AllRegInd));
        RegHints.insert(0, ((TCpu)PE_Sts.TgtCpu).getResHint("Reg" + PrphRegs.get(Ind)));
      }
      // The same ReadOnlyRegBits list goes to both calls, so records consumed for peripheral
      // registers are not matched again for the additional ones.
      Result += getCtrlRegisters(PE_Sts, PrphRegs, RegHints, ReadOnlyRegBits, RegValues);
          Result += Utils_XML_Cnv.strToXMLTagEnd("PeripheralRegisters");
      Result += PE_API_constants.CRLF;
          Result += Utils_XML_Cnv.strToXMLTag("AdditionalRegisters");
      Result += PE_API_constants.CRLF;
      RegHints.clear();
      // Registers already listed as peripheral registers are dropped, so each register appears in
      // only one section.
      for(Ind = BeanAffectedRegs.count() - 1; Ind >= 0; Ind--)
        if(PrphRegs.indexOf(BeanAffectedRegs.get(Ind)) >= 0)
          BeanAffectedRegs.delete(Ind);
        else
        {
          AllRegInd = AllRegs.indexOf(BeanAffectedRegs.get(Ind));
          DelphiSystem.Assert(AllRegInd >= 0,"getXmlBeanAndPripheralInitializationRegisters: AllRegInd >= 0");
          BeanAffectedRegs.putObject(Ind, AllRegs.getObject(AllRegInd));
          RegHints.insert(0, ((TCpu)PE_Sts.TgtCpu).getResHint("Reg" + BeanAffectedRegs.get(Ind)));
        }
      Result += getCtrlRegisters(PE_Sts, BeanAffectedRegs, RegHints, ReadOnlyRegBits, RegValues);
          Result += Utils_XML_Cnv.strToXMLTagEnd("AdditionalRegisters");
      Result += PE_API_constants.CRLF;
        Result += Utils_XML_Cnv.strToXMLTagEnd("BeanInitializationRegisters");

    }
    finally{
      if(PrphRegs != null) PrphRegs.Destroy();
      BeanAffectedRegs.Destroy();
      if(RegValues != null) RegValues.Destroy();
      RegHints.Destroy();
      // The reason objects attached to records are freed before the list itself.
      Utils_Mem.clearStringsWithObjects(ReadOnlyRegBits);
      ReadOnlyRegBits.Destroy();
    }
    return Result;
  }

  /**
   * Returns the MemoryMap XML, or an empty string when the CPU reports no total memory. With a
   * zero DeltaAddress, one Area named "ENTIRE ADDRESS SPACE" holds the whole map. Otherwise the
   * map is split by filtering into a range-1 area and a range-2 area, and the second area's
   * addresses are shifted down by DeltaAddress.
   */
  public static String getXmlCpuMemoryMap(TPE_Sts PE_Sts, TCpu Cpu)
  {
    String Result = new String();
    TMemoryDef TotalMem = null
        ,MemMap = null
        ,MemDef = null
        ,CpuMemMap = null;
    TXMLDOC_Storage Strg = null;

    DelphiSystem.Assert(Cpu != null, "getXmlCpuMemoryMap: (Cpu <> nil)");

    MemMap = null;
    Result = "";
    TotalMem = Cpu.getTotalMemory();
    if(TotalMem == null) return Result;
    CpuMemMap = Cpu.getMemoryMap();
    Strg = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmWRITE_NOHEADER);
    try {
      Strg.saveSection("MemoryMap", false);

        MemMap = new TMemoryDef();
        try {
      Strg.saveSection("Area", false);

          if(Cpu.AddrRangeChange.DeltaAddress != 0) Strg.saveString("AreaName", Cpu.AddrRangeChange.Range1Name.toString());
          else Strg.saveString("AreaName", "ENTIRE ADDRESS SPACE");

          // Each area works on its own copy, so CpuMemMap stays intact for the second area.
          MemMap.assignMem(CpuMemMap);
          if(Cpu.AddrRangeChange.DeltaAddress != 0) {
            // The filter receives a pointer holder because it may replace the head of the list, so
            // the result is read back from YY.
            SYSTEM_PPOINTER YY = new SYSTEM_PPOINTER(MemMap);
            MemMapView.filterMemDef(YY, false, true, false, Cpu.AddrRangeChange);
            MemMap = (TMemoryDef)YY.val;
          }
          // Used-memory marking is applied to the filtered copy before it is written.
          MemMapView.setUsedMemory(MemMap, Cpu.getUsedMemory(false), true);
          if(MemMap!= null) MemMap.saveXmlDescription(false, Strg);
      Strg.saveSectionEnd("", "Area", false);
        }
        finally {
          if(MemMap!= null) MemMap.destroyAll();
        }
        if(Cpu.AddrRangeChange.DeltaAddress != 0)
        {
          MemMap = new TMemoryDef();
          try {
      Strg.saveSection("Area", true);

            Strg.saveString("AreaName", Cpu.AddrRangeChange.Range2Name.toString());

            MemMap.assignMem(CpuMemMap);
            SYSTEM_PPOINTER YY = new SYSTEM_PPOINTER(MemMap);
            MemMapView.filterMemDef(YY, false, false, true, Cpu.AddrRangeChange);
            MemMap = (TMemoryDef)YY.val;
            // Moves range-2 addresses down by the delta. For example, a start of 0x10000 with a
            // delta of 0x8000 becomes 0x8000.
            for(MemDef = MemMap; MemDef != null; MemDef = MemDef.Next)
              MemDef.StartAddr -= Cpu.AddrRangeChange.DeltaAddress;
            MemMapView.setUsedMemory(MemMap, Cpu.getUsedMemory(true), true);
            if(MemMap!= null) MemMap.saveXmlDescription(false, Strg);
      Strg.saveSectionEnd("", "Area", false);
          }
          finally {
            if(MemMap!= null) MemMap.destroyAll();
          }
        }

      Strg.saveSectionEnd("", "MemoryMap", false);
      Result = "";
      Result += Strg.getData().getTextStr();
    }
    finally{
      // The memory lists returned by the CPU getters are freed here, even when writing fails.
      CpuMemMap.destroyAll();
      Strg.Destroy();
      TotalMem.destroyAll();
    }
    return Result.toString();
  }


  /**
   * Initializes this unit once. It prepares the boolean string slots, runs the initializers of the
   * units used here, and then fills BOOL_TO_XML. It must run before any XML method reads
   * BOOL_TO_XML.
   */
  public static void main(String[] args) {
    if (PE_XML_interface_loaded) return;
    PE_XML_interface_loaded = true;

    // The slots must be prepared before the setLength and append calls below fill them.
    SYSTEM.InitArray(BOOL_TO_XML);
    SYSTEM.main(args);

    Classes.main(args);
    SysUtils.main(args);
    Utils_System.main(args);
    DelphiSystem.main(args);

    Utils_XML_Cnv.main(args);
    Utils_Text.main(args);
    Utils_StrList.main(args);
    Utils_StorageTxt.main(args);
    Utils_Convert.main(args);
    Utils_StorageXMLDOC.main(args);
    Utils_Mem.main(args);
    PE_API_constants.main(args);

    PEstatus.main(args);
    PEtypes.main(args);
    Devices.main(args);
    MemMapView.main(args);
    ErrorAdapter.main(args);
    Modeldev.main(args);
    Cmpnts.main(args);
    Beans.main(args);
    CpuComponents.main(args);
    Macros.main(args);
    PrphInspUtils.main(args);

    BOOL_TO_XML[0].setLength(0); /*false*/
    BOOL_TO_XML[0].append("false");
    BOOL_TO_XML[1].setLength(0); /*true*/
    BOOL_TO_XML[1].append("true");
  }

}
