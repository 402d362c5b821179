/*
 * Renders a CPU component's package, pins, peripherals, peripheral allocations and used-peripheral
 * groups as XML-style strings. Each generator builds a new string from state the CPU already
 * holds, such as getCpuLookup, getPins/getPinName, getPeripheralsOnPackage, getRes and
 * UsedPeripheries, plus lists returned by CpuUtils and CDB. This code owns the lists those calls
 * return and releases them with Destroy, in most cases from finally blocks. The generators do not
 * change component state; they only read it and the group tables.
 */
package com.lorridor.core.cpu;

import com.lorridor.core.application.PE_API_constants;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.pe.TCpuLookup;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.TObject;

import mhc.runtime.pas.SYSTEM_PLONGINT;

public abstract class TCpuWithXmlInterface extends TCpu {
  /**
   * The guard makes a second call do nothing once _init_called is set, so each constructor can
   * call _init after super() without repeating initialization.
   */
  public void _init() {
    if (_init_called) return;
    super._init();
  }
  public TCpuWithXmlInterface() {
    super();
    _init();
  }
  /**
   * The class declares no fields of its own, so only the inherited state is copied.
   */
  public void _copy(final TCpuWithXmlInterface _origin) {
    super._copy(_origin);
  }

  public TCpuWithXmlInterface(String CompName, TPE_Sts PE_Sts, int NoBean) {
    super(CompName, PE_Sts, NoBean);
    _init();
  }

  public TCpuWithXmlInterface(String CompName, TPE_Sts PE_Sts) {
    super(CompName, PE_Sts);
    _init();
  }

// XML generation routines
  public String getCpuPackage() {
    String Result = "";
    TCpuLookup CpuLookup = new TCpuLookup();
    // getCpuLookup fills the object passed in, which is then read field by field below.
    getCpuLookup(CpuLookup);
    Result += Utils_XML.strToXMLTag("CpuPackage".toString());
    Result += "  " + Utils_XML.strToXMLTag("Name".toString()) + PackageName + Utils_XML.strToXMLTagEnd("Name".toString()) + PE_API_constants.CRLF;
    // Enum fields such as PcgType are written as ordinal numbers, so reordering the enum's
    // constants changes the numbers in the output.
    Result += "  " + Utils_XML.strToXMLTag("PcgType".toString()) + String.valueOf(CpuLookup.PcgType.ordinal()) + Utils_XML.strToXMLTagEnd("PcgType".toString()) + PE_API_constants.CRLF +
              "  " + Utils_XML.strToXMLTag("PcgWidth".toString()) + String.valueOf(CpuLookup.PcgWidth) + Utils_XML.strToXMLTagEnd("PcgWidth".toString()) + PE_API_constants.CRLF +
              "  " + Utils_XML.strToXMLTag("PcgHeight".toString()) + String.valueOf(CpuLookup.PcgHeight) + Utils_XML.strToXMLTagEnd("PcgHeight".toString()) + PE_API_constants.CRLF;
    Result += "  " + Utils_XML.strToXMLTag("PcgLT".toString()) + String.valueOf(CpuLookup.PcgLT) + Utils_XML.strToXMLTagEnd("PcgLT".toString()) + PE_API_constants.CRLF +
              "  " + Utils_XML.strToXMLTag("PcgLB".toString()) + String.valueOf(CpuLookup.PcgLB) + Utils_XML.strToXMLTagEnd("PcgLB".toString()) + PE_API_constants.CRLF +
              "  " + Utils_XML.strToXMLTag("PcgRT".toString()) + String.valueOf(CpuLookup.PcgRT) + Utils_XML.strToXMLTagEnd("PcgRT".toString()) + PE_API_constants.CRLF +
              "  " + Utils_XML.strToXMLTag("PcgRB".toString()) + String.valueOf(CpuLookup.PcgRB) + Utils_XML.strToXMLTagEnd("PcgRB".toString()) + PE_API_constants.CRLF;
    Result += "  " + Utils_XML.strToXMLTag("NPinsHoriz".toString()) + String.valueOf(CpuLookup.NPinsHoriz) + Utils_XML.strToXMLTagEnd("NPinsHoriz".toString()) + PE_API_constants.CRLF +
              "  " + Utils_XML.strToXMLTag("NPinsVert".toString()) + String.valueOf(CpuLookup.NPinsVert) + Utils_XML.strToXMLTagEnd("NPinsVert".toString()) + PE_API_constants.CRLF +
              "  " + Utils_XML.strToXMLTag("PinLen".toString()) + String.valueOf(CpuLookup.PinLen) + Utils_XML.strToXMLTagEnd("PinLen".toString()) + PE_API_constants.CRLF +
              "  " + Utils_XML.strToXMLTag("PinWdth".toString()) + String.valueOf(CpuLookup.PinWdth) + Utils_XML.strToXMLTagEnd("PinWdth".toString()) + PE_API_constants.CRLF +
              "  " + Utils_XML.strToXMLTag("Pin2PinHoriz".toString()) + String.valueOf(CpuLookup.Pin2PinHoriz) + Utils_XML.strToXMLTagEnd("Pin2PinHoriz".toString()) + PE_API_constants.CRLF +
              "  " + Utils_XML.strToXMLTag("Pin2PinVert".toString()) + String.valueOf(CpuLookup.Pin2PinVert) + Utils_XML.strToXMLTagEnd("Pin2PinVert".toString()) + PE_API_constants.CRLF +
              "  " + Utils_XML.strToXMLTag("Pin2EdgeHoriz".toString()) + String.valueOf(CpuLookup.Pin2EdgeHoriz) + Utils_XML.strToXMLTagEnd("Pin2EdgeHoriz".toString()) + PE_API_constants.CRLF +
              "  " + Utils_XML.strToXMLTag("Pin2EdgeVert".toString()) + String.valueOf(CpuLookup.Pin2EdgeVert) + Utils_XML.strToXMLTagEnd("Pin2EdgeVert".toString()) + PE_API_constants.CRLF +
              "  " + Utils_XML.strToXMLTag("ClockNumbering".toString()) + String.valueOf(CpuLookup.ClockNumbering) + Utils_XML.strToXMLTagEnd("ClockNumbering".toString()) + PE_API_constants.CRLF;
    Result += "  " + Utils_XML.strToXMLTag("Pin1_Side".toString()) + String.valueOf(CpuLookup.Pin1_Side.ordinal()) + Utils_XML.strToXMLTagEnd("Pin1_Side".toString()) + PE_API_constants.CRLF +
              "  " + Utils_XML.strToXMLTag("Pin1_Pos".toString()) + String.valueOf(CpuLookup.Pin1_Pos.ordinal()) + Utils_XML.strToXMLTagEnd("Pin1_Pos".toString()) + PE_API_constants.CRLF;
    Result += "  " + Utils_XML.strToXMLTag("Sign_Side".toString()) + String.valueOf(CpuLookup.Sign_Side.ordinal()) + Utils_XML.strToXMLTagEnd("Sign_Side".toString()) + PE_API_constants.CRLF +
              "  " + Utils_XML.strToXMLTag("Sign_Size".toString()) + String.valueOf(CpuLookup.Sign_Size) + Utils_XML.strToXMLTagEnd("Sign_Size".toString()) + PE_API_constants.CRLF;
    Result += "" + Utils_XML.strToXMLTagEnd("CpuPackage".toString());
    return Result;
  }

  /**
   * Emits one Pin element per pin. Name and Hint are escaped with toXMLformat, and Coordinates is
   * inserted as getPinNumStr returns it.
   */
  public String getPackagePins() {
    StringBuilder Result = new StringBuilder();
    short PinIndex = 0;
    String PinName = "";
    Result.setLength(0);
    Result.append(Utils_XML_Cnv.strToXMLTag("Pins"));
    Result.append(Utils_Text.CRLF);
    // Pins are numbered from 1 through getPins() inclusive, and that same number is written as
    // Index. If getPins() is 0, the result is an empty Pins element.
    for (PinIndex = 1; PinIndex <= getPins(); PinIndex++) {
      Result.append("  ");
      Result.append(Utils_XML_Cnv.strToXMLTag("Pin"));
      Result.append(Utils_Text.CRLF);
      // The name, not the index, is the key for the hint and coordinate lookups below.
      PinName = getPinName(PinIndex);
      Result.append("    ");
      Result.append(Utils_XML_Cnv.strToXMLTag("Name"));
      Result.append(Utils_XML_Cnv.toXMLformat(PinName));
      Result.append(Utils_XML_Cnv.strToXMLTagEnd("Name"));
      Result.append(Utils_Text.CRLF);
      Result.append("    ");
      Result.append(Utils_XML_Cnv.strToXMLTag("Hint"));
      Result.append(Utils_XML_Cnv.toXMLformat(getResHint(PinName)));
      Result.append(Utils_XML_Cnv.strToXMLTagEnd("Hint"));
      Result.append(Utils_Text.CRLF);
      Result.append("    ");
      Result.append(Utils_XML_Cnv.strToXMLTag("Coordinates"));
      Result.append(getPinNumStr(PinName));
      Result.append(Utils_XML_Cnv.strToXMLTagEnd("Coordinates"));
      Result.append(Utils_Text.CRLF);
      Result.append("    ");
      Result.append(Utils_XML_Cnv.strToXMLTag("Index"));
      Result.append(String.valueOf(PinIndex));
      Result.append(Utils_XML_Cnv.strToXMLTagEnd("Index"));
      Result.append(Utils_Text.CRLF);
      Result.append("  ");
      Result.append(Utils_XML_Cnv.strToXMLTagEnd("Pin"));
      Result.append(Utils_Text.CRLF);
    }
    Result.append(Utils_XML_Cnv.strToXMLTagEnd("Pins"));
    return Result.toString();
  }

  /**
   * For each package peripheral, writes its Name, its Hint, a Structure count with numbered
   * SubNameN/SubHintN pairs from index 0, and a SupportedBeans count with numbered BeanN entries.
   * Values are appended without escaping. For example, a peripheral with 2 pins yields Structure
   * 2, SubName0, SubHint0, SubName1 and SubHint1.
   */
  public String getPackagePeripherals() {
    StringBuilder Result = new StringBuilder();
    TStringList Pins = null;
    TStringList Beans = null;
    String Prph = "";
    int Ind = 0;
    int BInd = 0;
    int PInd = 0;
    String PinName = "";
    int Cnt = 0;
    int Cnt2 = 0;
    TStringList Prphs = getPeripheralsOnPackage();
    try {
      // The list is sorted in place, so peripherals appear in sorted order. This is harmless
      // because the list is destroyed in the finally block.
      Prphs.sort();
      Result.setLength(0);
      Result.append("<CPU_Structure>");
      Result.append(Utils_Text.CRLF);
      // Count minus one is the last index of the inclusive loop. An empty list gives -1, so no
      // Peripheral is written.
      Cnt = Prphs.count() - 1;
      for (Ind = 0; Ind <= Cnt; Ind++) {
        Prph = Prphs.get(Ind);
        Result.append("  <Peripheral>");
        Result.append(Utils_Text.CRLF);
        Result.append("    <Name>");
        Result.append(Prph);
        Result.append("</Name>");
        Result.append(Utils_Text.CRLF);
        Result.append("    <Hint>");
        Result.append(getResHint(Prph));
        Result.append("</Hint>");
        Result.append(Utils_Text.CRLF);
        // A new pin list is fetched for each peripheral and destroyed once its entries are
        // written.
        Pins = CpuUtils.getPinsForPeripheral(peSts, Prph);
        Cnt2 = Pins.count();
        Result.append("    <Structure>");
        Result.append(String.valueOf(Cnt2));
        Result.append("</Structure>");
        Result.append(Utils_Text.CRLF);
        // Converts the count already written into the last index. With zero pins this gives -1, so
        // only Structure 0 appears.
        Cnt2--;
        for (PInd = 0; PInd <= Cnt2; PInd++) {
          PinName = Pins.get(PInd);
          Result.append("    <SubName");
          Result.append(String.valueOf(PInd));
          Result.append('>');
          Result.append(PinName);
          Result.append("</SubName");
          Result.append(String.valueOf(PInd));
          Result.append('>');
          Result.append(Utils_Text.CRLF);
          Result.append("    <SubHint");
          Result.append(String.valueOf(PInd));
          Result.append('>');
          Result.append(getResHint(PinName));
          Result.append("</SubHint");
          Result.append(String.valueOf(PInd));
          Result.append('>');
          Result.append(Utils_Text.CRLF);

        }
        Pins.Destroy();
        // Beans applicable to this CPU type and peripheral. Each entry is written through getName.
        Beans = CDB.cdb_getApplicableBeansAndAllocForCpu(getCompType(), Prph);
        Cnt2 = Beans.count();

        Result.append("    <SupportedBeans>");
        Result.append(String.valueOf(Cnt2));
        Result.append("</SupportedBeans>");
        Result.append(Utils_Text.CRLF);

        Cnt2--;
        for (BInd = 0; BInd <= Cnt2; BInd++) {
          Result.append("    <Bean");
          Result.append(String.valueOf(BInd));
          Result.append('>');
          Result.append(Beans.getName(BInd));
          Result.append("</Bean");
          Result.append(String.valueOf(BInd));
          Result.append('>');
          Result.append(Utils_Text.CRLF);
        }
        Beans.Destroy();
        Result.append("  </Peripheral>");
        Result.append(Utils_Text.CRLF);
      }
      Result.append("</CPU_Structure>");
    } finally {
      // The finally block releases the peripheral list even if a lookup throws.
      Prphs.Destroy();
    }
    return Result.toString();
  }

  /**
   * Produces a single line with no CRLF: the peripheral name, then a CompID (component number) for
   * each TCompnt or a Signal (component type) for each TCompPred allocating it. Any other object
   * type fails the assertion.
   */
  public String getXmlPeripheralAllocation(String /*const*/ Peripheral, boolean /*const*/ ForCpuPackage) {
    StringBuilder Result = new StringBuilder();
    int ik = 0;
    TObjectList BeanList = null;
    TObject SelBeanListObj = null;
    int BInd = 0;
    Result.setLength(0);
    Result.append("<DeviceAllocation><Peripheral>");
    Result.append(Peripheral);
    Result.append("</Peripheral>");
{ SYSTEM_PLONGINT ikRef = new SYSTEM_PLONGINT(ik); try {
    BeanList = CpuUtils.findBeansAllocatingPrph(peSts, Peripheral, ForCpuPackage, null,
    ikRef);
} finally { ik = ikRef.val; }}
    // A null list means nothing allocates the peripheral, so only the Peripheral element is
    // written.
    if (BeanList != null) {
      // The loop runs from the last entry to the first, so the output lists allocators in reverse
      // list order.
      for (BInd = BeanList.count() - 1; BInd >= 0; BInd--) {
        SelBeanListObj = BeanList.get(BInd);
        if (SelBeanListObj instanceof TCompnt)
          Result.append(Utils_XML_Cnv.strToXMLTag("CompID")).append(String.valueOf(((TCompnt) SelBeanListObj).CompNumb)).append(Utils_XML_Cnv.strToXMLTagEnd("CompID"));
        else if (SelBeanListObj instanceof TCompPred)
          Result.append(Utils_XML_Cnv.strToXMLTag("Signal")).append(((TCompPred) SelBeanListObj).getCompType()).append(Utils_XML_Cnv.strToXMLTagEnd("Signal"));
        else
          DelphiSystem.Assert(false, "getXmlPeripheralAllocation:Unexpected class type!");
      }
      // The bean list belongs to this method and is destroyed after use.
      BeanList.Destroy();
    }
    Result.append("</DeviceAllocation>");
    return Result.toString();
  }

  /**
   * Walks every TUsedPrphGroups value in declaration order and skips groups with no required
   * access. For each remaining group it gathers resources, merges in the variant resources without
   * duplicates, sorts them, and writes a Group with one Item per resource. Value is true when the
   * resource is in UsedPeripheries. The ugTIMERs group instead uses the package module list minus
   * "CPU".
   */
  public String getUsedPeripheralsStructure() {
    StringBuilder Result = new StringBuilder();
    TStringList Ress = null;
    TStringList Ress2 = null;
    int Ind = 0;
    int ModInd = 0;
    TStringList Modules = getPeripheralsOnPackage();
    Result.setLength(0);
    Result.append("<UsedPeripheralsStructure>");
    Result.append(Utils_Text.CRLF);
    try {
      for (CpuComponents.TUsedPrphGroups UG : CpuComponents.TUsedPrphGroups.values()) {
        // A group with an empty required-access set is skipped entirely, even ugTIMERs, whose list
        // does not come from getRes.
        if (UG.getRequiredAccess().isEmpty()) continue;
        if (UG == CpuComponents.TUsedPrphGroups.ugTIMERs) {
          // the timer group takes over the remaining package modules (without the CPU itself)
          if (Modules != null) {
            // Only the first "CPU" entry is removed.
            ModInd = Modules.indexOf("CPU".toString());
            if (ModInd >= 0) Modules.delete(ModInd);
          }
          // Ownership of Modules passes to Ress, so the group's finally destroys it. Setting
          // Modules to null stops the outer finally from destroying it a second time. It also
          // means port removal at 271 trims the timer list only if ugPORTs comes before ugTIMERs
          // in the enum.
          Ress = Modules;
          Modules = null;
        } else
          Ress = getRes(UG.getRequiredAccess(), UG.getForbiddenAccess(), null);
        if (Ress != null) {
          try {
            if (!UG.getVariantAccess().isEmpty()) {
              // Variant resources are added only when absent from Ress. Ress2 is destroyed in its
              // own finally block.
              Ress2 = getRes(UG.getVariantAccess(), UG.getForbiddenVariantAccess(), null);
              if (Ress2 != null) {
                try {
                  for (Ind = 0; Ind < Ress2.count(); Ind++)
                    if (Ress.indexOf(Ress2.get(Ind)) < 0) Ress.add(Ress2.get(Ind));
                } finally {
                  Ress2.Destroy();
                }
              }
            }
            // Sorting happens after the merge, so merged variant items are sorted together with
            // the rest.
            Ress.setSorted(true);
            if (Ress.count() > 0) {
              // BOOL_TO_XML is indexed 1 for an expanded group and 0 otherwise. Name and hint come
              // from tables indexed by the group's ordinal.
              Result.append("<Group expanded=\"").append(PE_XML_interface.BOOL_TO_XML[UsedPrphGrpExpanded[UG.ordinal()] ? 1 : 0]).append("\"><Name>").append(CpuComponents_XML.CPU_XML_PRPH_STRUCT_UG2NAME[UG.ordinal()]).append("</Name><Hint>").append(CpuComponents_XML.CPU_XML_PRPH_STRUCT_UG2HINT[UG.ordinal()]).append("</Hint>").append(Utils_Text.CRLF);
              for (Ind = 0; Ind <= Ress.count() - 1; Ind++) {
                // Each port listed here is removed from the remaining package modules, while
                // Modules still exists.
                if (UG == CpuComponents.TUsedPrphGroups.ugPORTs && Modules != null) {
                  ModInd = Modules.indexOf(Ress.get(Ind));
                  if (ModInd >= 0) Modules.delete(ModInd);
                }
                String curRess = Ress.get(Ind);
                Result.append("<Item><Hint>").append(getResHint(curRess)).append("</Hint>");
                Result.append("<ItemName>").append(curRess).append("</ItemName>");
                Result.append("<TypeSpecName>").append("typePE_USEDPERIPHERY").append("</TypeSpecName>");
                Result.append("<Value>");
                if (UsedPeripheries.indexOf(curRess) >= 0) Result.append("true"); else Result.append("false");
                Result.append("</Value></Item>");
                Result.append(Utils_Text.CRLF);
              }
              Result.append("</Group>").append(Utils_Text.CRLF);
            }
          } finally {
            // Ress is destroyed even when it was empty and no Group was written.
            Ress.Destroy();
          }
        }
      }
    } finally {
      // Modules is still set here if the timer group was skipped, so it is released here. The
      // closing tag is appended in the finally block.
      if (Modules != null) Modules.Destroy();
      Result.append("</UsedPeripheralsStructure>");
      Result.append(Utils_Text.CRLF);
    }
    return Result.toString();
  }
}
