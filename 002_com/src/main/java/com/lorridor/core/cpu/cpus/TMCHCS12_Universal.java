/*
 * Adds HCS12 rules on top of the universal generic CPU model. updateMEMSIZ turns the MEMSIZ0 and
 * MEMSIZ1 spec values into memory sizes using the tables in mhcs12_pred. The priority hooks remap
 * or warn about certain priority choices when exactly one level pair spans 0..1. checkInterrupt
 * stops two vectors from sharing priority 0 outside the HCS12X family. getRes and getResSpec
 * remove PWM-capable resources from pure timer requests, and testAD checks a derived A/D clock
 * against the model's frequency limits.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TInterruptUser;
import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.TCpuUniversal_GDN;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.inspector.items.TIntrItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TImgIndxsArrWithWrtPos;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

import java.math.BigInteger;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

public class TMCHCS12_Universal extends TCpuUniversal_GDN
{
  public void _init() {
    if ( _init_called ) return;
    super._init();
  };

  public TMCHCS12_Universal() {
    _init();
  };

  public void _copy(TMCHCS12_Universal _origin) {
    super._copy(_origin);
    // These four sizes are filled in by updateMEMSIZ, so a clone keeps the decoded memory layout
    // and does not need to decode it again.
    FFlashRomSpaceKB = _origin.FFlashRomSpaceKB;
	FAllocRegSpace = _origin.FAllocRegSpace;
	FAllocRamSpace = _origin.FAllocRamSpace;
	FOffChipSpace = _origin.FOffChipSpace;
  }

  public Object _clone() {
    TMCHCS12_Universal dest = new TMCHCS12_Universal();
    dest._copy(this);
    return dest;
  };

  public TMCHCS12_Universal(String CompName, TPE_Sts PE_Sts) {
    super(CompName, PE_Sts);
    _init();
    // Only this constructor sets up the MAIN/BANK address range change, with a 64 KB delta between
    // the two ranges. The NoBean constructor leaves it as inherited.
    AddrRangeChange.DeltaAddress = BigInteger.valueOf(65536L);
    AddrRangeChange.AddrTypesRequired = 3;
    AddrRangeChange.AddrTypesForbidden = 3;
    AddrRangeChange.Range1Name.setLength(0);AddrRangeChange.Range1Name.append("MAIN");
    AddrRangeChange.Range2Name.setLength(0);AddrRangeChange.Range2Name.append("BANK");
  }

  public TMCHCS12_Universal(String CompName, TPE_Sts PE_Sts, int NoBean) {
    super(CompName, PE_Sts, NoBean);
    _init();
  }

  public void initCPUmodel() {
    super.initCPUmodel();
    // This runs after super.initCPUmodel, so false is the final value whatever the base
    // initialization set.
    FPLLmultDiv_sub1 = false;
  }

  public int FFlashRomSpaceKB;
  public int FAllocRegSpace;
  public int FAllocRamSpace;
  public long FOffChipSpace;

  /**
   * If a spec value is missing, indexOfName gives -1. If it does not parse, StrToIntDef gives -1.
   * Either case, or a value above 255, is treated as invalid. Only a debug log is written, and the
   * fields keep their previous values. The off-chip and flash sizes come from MEMSIZ1; the
   * register and RAM sizes come from MEMSIZ0.
   */
  public void updateMEMSIZ() {
    int Ind = 0;
    if (FCPU_variant_SpecRegList == null)
      return;
    // Off-chip memory
    Ind = FCPU_variant_SpecRegList.indexOfName("MEMSIZ1");
    if (Ind >= 0)
      Ind = SysUtils.StrToIntDef(FCPU_variant_SpecRegList.getValue(Ind), -1);

    if ((Ind < 0) || (Ind > 255))
    {
      if (PEDebug.isFSLdebug())
        addError(PEtypes.TErrorType.errINTERNAL_LOG, "{{INTERNAL}} Invalid PE_SPEC_MEMSIZ1 in \"" + getCompType() + "\"");
    } else
    {
      // >>> binds tighter than &, so flash uses bits 7..6. For example, MEMSIZ1 = 67 (binary
      // 01000011) selects off-chip entry 67 & 3 = 3 and flash entry (67 >>> 6) & 3 = 1.
      FOffChipSpace = mhcs12_pred.OFF_CHIP_SPACE[Ind & 0x03];
      FFlashRomSpaceKB = mhcs12_pred.FLASH_ROM_SPACE[Ind >>>6 & 0x03];
    };
    // Registers and RAM
    Ind = FCPU_variant_SpecRegList.indexOfName("MEMSIZ0");
    if (Ind >= 0)
      Ind = SysUtils.StrToIntDef(FCPU_variant_SpecRegList.getValue(Ind),  - 1);
    if ((Ind < 0) || (Ind > 255))
    {
      if (PEDebug.isFSLdebug())
        addError(PEtypes.TErrorType.errINTERNAL_LOG, "{{INTERNAL}} Invalid PE_SPEC_MEMSIZ0 in \"" + getCompType() + "\"");
    } else
    {
      // Bit 7 picks register entry 1 or 0, and the low three bits pick a RAM entry. For example,
      // MEMSIZ0 = 0x85 gives register entry 1 and RAM entry 5.
      FAllocRegSpace = mhcs12_pred.ALLOC_REG_SPACE[((Ind & 0x80) != 0) ? 1 : 0];
      FAllocRamSpace = mhcs12_pred.ALLOC_RAM_SPACE[Ind & 0x07];
    };
  }

  public  int getSelPriorityValue(String Priority, int Pocet, TPLimit Limits) {
    // When Pocet is 1 and Limits.c.a[1] spans From 0 to Till 1, "medium priority" is looked up as
    // "minimal priority". Every other request passes through unchanged.
    if ((Pocet == 1) && (Limits.c.a[1].From == 0) && (Limits.c.a[1].Till == 1) && ("medium priority".contentEquals(Priority)))
      return super.getSelPriorityValue("minimal priority", Pocet, Limits);
    else
      return super.getSelPriorityValue(Priority, Pocet, Limits);
  }

  public int getSameAsIntEventPriority(int Pocet, TPLimit Limits, int IntrPriority) {
    // The warning buffer is local, so any warning produced for this "interrupts disabled" lookup
    // is dropped.
    StringBuffer _WarnMsg = new StringBuffer();
    return getSelEventPriorityValue("interrupts disabled", Pocet, Limits, IntrPriority, _WarnMsg);
  }

  public int getSelEventPriorityValue(String Priority, int Pocet, TPLimit Limits, int IntrPriority, StringBuffer WarnMsg) {
    int Result = 0;
    Result = super.getSelEventPriorityValue(Priority, Pocet, Limits, IntrPriority, WarnMsg);
    // The warning is only added when the superclass produced none, IntrPriority is not -2, Pocet
    // is 1, the current limits span 0..1, and "interrupts enabled" is requested. The assert
    // requires the family to be something other than HCS12X on this path. The priority value
    // itself is never changed.
    if ((IntrPriority != - 2) && (WarnMsg.length() == 0) && (Pocet == 1) && (Limits.getCurFrom() == 0) && (Limits.getCurTill() == 1) && ("interrupts enabled".contentEquals(Priority)))
    {
      DelphiSystem.Assert( ! (Family.toString().equalsIgnoreCase("HCS12X")), "mhcs12_pred.TMCHCS12_Universal.getSelEventPriorityValue: not sameText(Family, HCS12X_FAMILY)");
      WarnMsg.setLength(0);WarnMsg.append("Enabling interrupt in the event may cause problems, see " + "documentation for details (Chapter Priority)");
    };
    return Result;
  }

  public TMemoryDef getTotalMemory() {
    // The HCS12X family gets the larger total-memory descriptor and every other family gets the
    // smaller one, both with 8 as the second argument.
    if ("HCS12X".contentEquals(Family))
      return TMemoryDef.getTotalMemoryDescr(16842752L, (byte) 8);
    else
      return TMemoryDef.getTotalMemoryDescr(4259840L, (byte) 8);
  }

  public String checkInterrupt(TIntrItem ownerItem, String intVector) {
    String Result = super.checkInterrupt(ownerItem, intVector);
    // Outside HCS12X, priority 0 may be used by a single interrupt vector only
    if (
      (Result.length() == 0) &&
      !(Family.toString().equalsIgnoreCase("HCS12X")) &&
      ((ownerItem == null) || (ownerItem.FIntPriority != null) && (ownerItem.FIntPriority.FSelPriority == 0))
    ) {
      for (Map.Entry<String, Collection<TInterruptUser>> iuMapEntry : interruptUsers.entrySet()) {
        String checkedIntVector = iuMapEntry.getKey();
        if (!checkedIntVector.equals(intVector)) {
          for (TInterruptUser user : iuMapEntry.getValue()) {
            int reqPrio = user.reqPriority;
            if (reqPrio == 0) {
              Result = "High interrupt priority sharing error, it is already used by interrupt vector: " + checkedIntVector;
              break;
            }
          }
          if (Result.length() != 0) {
            break;
          }
        }
      }
    }
    return Result;
  }

  public TStringList getRes(Set<TAnyDevice.TCPUDevices> Contain, Set<TAnyDevice.TCPUDevices> NoContains, TImgIndxsArrWithWrtPos ImageIndexes) {
    TStringList Result = null;
	int Ind = 0;
	EnumSet<TAnyDevice.TCPUDevices> DvcNoWdt = EnumSet.noneOf(TAnyDevice.TCPUDevices.class);
	Result = super.getRes(Contain, NoContains, ImageIndexes);
    // DvcNoWdt is Contain minus the CPU_DEVICES_8_16_24_32_48_64 set. Filtering only happens when
    // what remains is exactly the timer-compare or free-timer set and the caller has not already
    // excluded d_PWM.
    DvcNoWdt = TAnyDevice.diff(Contain ,TAnyDevice.CPU_DEVICES_8_16_24_32_48_64).clone();
    if (
      ((DvcNoWdt.equals(TAnyDevice.CPU_DEVICES_TimerCompare)) || (DvcNoWdt.equals(TAnyDevice.CPU_DEVICES_TimerFree))) &&
      !(NoContains.contains(TAnyDevice.TCPUDevices.d_PWM))
    ) {
      Ind = Result.count();
      // The loop walks backwards, so deleting an entry never shifts the indices still to be
      // visited. ImageIndexes loses the same position, which keeps it aligned with Result.
      while (Ind > 0) {
        Ind --;
        // To prevent Free counter device to be used with PWM
        if (getResAttr(Result.get(Ind)).contains(TAnyDevice.TCPUDevices.d_PWM))
        {
		  if (ImageIndexes != null)
		    ImageIndexes.delete(Ind);
          Result.delete(Ind);
		}
      }
    }
	return Result;
  }

  
  public TStringList getResSpec(Set<TAnyDevice.TCPUDevices> contains, Set<TAnyDevice.TCPUDevices> noContains, TImgIndxsArrWithWrtPos imageIndexes, Collection<String> requiredSpecRegs, Collection<String> forbiddenSpecRegs) {
    // Applies the same PWM filtering as getRes to the lookup that also takes required and
    // forbidden spec registers.
    TStringList Result = super.getResSpec(contains, noContains, imageIndexes, requiredSpecRegs, forbiddenSpecRegs);
    EnumSet<TAnyDevice.TCPUDevices> DvcNoWdt = TAnyDevice.diff(contains, TAnyDevice.CPU_DEVICES_8_16_24_32_48_64).clone();
    if (
      (DvcNoWdt.equals(TAnyDevice.CPU_DEVICES_TimerCompare) || DvcNoWdt.equals(TAnyDevice.CPU_DEVICES_TimerFree)) &&
      !(noContains.contains(TAnyDevice.TCPUDevices.d_PWM))
    ) {
      int Ind = Result.count();
      while (Ind > 0) {
        Ind --;
        // To prevent Free counter device to be used with PWM
        if (getResAttr(Result.get(Ind)).contains(TAnyDevice.TCPUDevices.d_PWM))
        {
          if (imageIndexes != null)
            imageIndexes.delete(Ind);
          Result.delete(Ind);
        }
      }
    }
    return Result;
  }

  public boolean testAD(double Val) {
    boolean Result = false;
	// The test only applies when the limits form a real range (Lo < Hi); otherwise every value
	// passes. A value near zero becomes 0, and anything else becomes clock / Val * 1E7. For
	// example, a clock of 8 and Val 40 give 2,000,000, which is then compared inclusively with
	// both limits.
	if (ADinputFreqLoLimitHz < ADinputFreqHiLimitHz)
	{
      if (Math.abs(Val) < 1E-9)
        Val = 0;
      else
        Val = (getInternalClock() / Val) * 1E6 * 10;
      Result = (Val >= ADinputFreqLoLimitHz) && (Val <= ADinputFreqHiLimitHz);
	} else
      Result = true;
    return Result;
  }

  public String getPinSpecificSettingsHint() {
    return "Other specific pin options, such as Reduced drive and Slew rate, can be set "
        + "in CPU Inspector - Internal peripherals - I/O module.";
  }
};
