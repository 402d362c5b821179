/*
 * Models one control register of a CPU model: its address, width, bit masks, reset state, device
 * flags and links to related registers. The class fits into the device hierarchy by answering the
 * generic device queries. Most of those queries return register data only when every flag the
 * caller wants is present in desc. Reset behaviour is read from AfterResetMask, a per-bit
 * character string whose last character is bit 0. Copies share referenced objects with their
 * source.
 */
package com.lorridor.core.cpumodel;

import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.TImgIndxsArrWithWrtPos;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.utils.lang.StringPool;

import java.math.BigInteger;
import java.util.Collections;
import java.util.Set;

import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TControlRegDevice extends TDevHierarchy implements IControlRegister {
   public BigInteger FAddressWithoutBase;

   public short  BaseAddressNameIdx;

  public BigInteger BitMask;

           @Deprecated
   public BigInteger AfterReset;

  public Modeldev.TAfterReset AfterResetVal = Modeldev.TAfterReset.ar_Value;

  public String Prefix;

  String regName;

  public int Width;

  /**
   * Each of the three register links below can be assigned only once through its setter; the
   * setter asserts the field is still null, so linking the same instance twice fails the
   * assertion.
   */
  private TControlRegDevice mainRegDevice = null;
  public TControlRegDevice getMainRegDevice() {
      return mainRegDevice;
  }
  public void setMainRegDevice(TControlRegDevice regDevice) {
      assert mainRegDevice == null;
      mainRegDevice = regDevice;
  }

  private TControlRegDevice nextAddrRegDevice;
  public TControlRegDevice getNextAddrRegDevice() {
      return nextAddrRegDevice;
  }
  public void setNextAddrDevice(TControlRegDevice regDevice) {
      assert nextAddrRegDevice == null;
      nextAddrRegDevice = regDevice;
  }

  private TControlRegDevice nextAlphabetRegDevice = null;
  public TControlRegDevice getNextAlphabetRegDevice() {
      return nextAlphabetRegDevice;
  }
  public void setNextAlphabetRegDevice(TControlRegDevice regDevice) {
      assert nextAlphabetRegDevice == null;
      nextAlphabetRegDevice = regDevice;
  }
  public int NumSubRegs;

  String parentPeripheral = null;

  private Set<TAnyDevice.TCPUDevices> desc;
  private String usageMask = "";
  public String getUsageMask() {
      return usageMask;
  }
  /**
   * Stores the mask only when it has exactly one character per register bit. A mismatched mask is
   * logged and the previous mask, initially empty, is kept; for example, with Width 8 a
   * 7-character mask is rejected.
   */
  void setUsageMask(String mask) {
      assert mask != null;
      if (mask.length() == Width)
          usageMask = StringPool.intern(mask);
      else
          Utils_Console.logConsole_Internal(new StringBuilder("The following register usage mask does not match register width: `").append(mask).append("`").toString());
  }


  public Set<TAnyDevice.TCPUDevices> getDesc() {
      return desc;
  }
  /**
   * Keeps an unmodifiable view, so desc cannot be changed through getDesc or getCharacteristics.
   * Later changes made to newDesc itself still show through the view.
   */
  public void setDesc(Set<TAnyDevice.TCPUDevices> newDesc) {
      assert newDesc != null;
      desc = Collections.unmodifiableSet(newDesc);
  }




  protected String AfterResetMask;

  public  String getAfterResetMask(){
    return AfterResetMask;
  }

  // the last character of the mask is bit 0
  public BigInteger getAfterResetSetBits() {
      // Scans the mask from its last character toward its first while bitNum counts up, so '1' or
      // 'Q' at the right end sets bit 0. Example: mask "10Q0" sets bits 1 and 3, giving 10. An
      // empty mask yields zero because the pre-decrement stops the loop at once.
      int bitNum = 0;
      BigInteger retMask = BigInteger.ZERO;
      int charIndex = AfterResetMask.length();
      while (--charIndex >= 0) {
          switch (AfterResetMask.charAt(charIndex)) {
              case '1':
              case 'Q':
                  retMask = retMask.setBit(bitNum);
                  break;
              default:
                /* nothing */
          }
          bitNum++;
      }
      return retMask;
  }


  /**
   * Mirrors the set-bit scan for '0' and 'P'; for "10Q0" it sets bits 0 and 2, giving 5.
   * Characters other than these four mark a bit as neither set nor clear, so the two results can
   * together leave bits uncovered.
   */
  public BigInteger getAfterResetClearBits() {
      int bitNum = 0;
      BigInteger retMask = BigInteger.ZERO;
      int charIndex = AfterResetMask.length();
      while (--charIndex >= 0) {
          switch (AfterResetMask.charAt(charIndex)) {
              case '0':
              case 'P':
                  retMask = retMask.setBit(bitNum);
                  break;
              default:
                /* nothing */
          }
          bitNum++;
      }
      return retMask;
  }



  /**
   * Counts bit numbers from the right end of the mask: with Width 8, bit 0 reads index 7 and bit 7
   * reads index 0. This assumes the mask is exactly Width characters long.
   */
  public char getAfterResetBit(int bitNum){
    assert bitNum>=0 && bitNum<Width;
    return AfterResetMask.charAt(Width - bitNum - 1);
  }



   public String RegisterMask;


   public String getRegisterMask(){
     return RegisterMask;
   }


   public TObjectList BitsGroups;

   /**
    * Readable only after the CPU reports that parent peripherals have been assigned to all
    * registers; before that the assertion fails.
    */
   public String getParentPeripheral() {
      assert CPU != null && CPU.areParentPeripheralsAssignedToAllRegisters();
      return parentPeripheral;
   }

  /**
   * The new peripheral always replaces the old one. A second assignment is only reported, and only
   * in debug mode when reportInvalidAssignment is true.
   */
  public void setParentPeripheral(String peripheral, boolean reportInvalidAssignment) {
    if ((parentPeripheral != null) && (PEDebug.isFSLdebug())) {
      if (reportInvalidAssignment) {
        Utils_Console.logConsoleError_Internal(CPU.getCompType() + ": Register '" + getRegisterName() + "' is not assigned uniquely to the peripheral. It is assigned to '" + peripheral + "' and '" + parentPeripheral + "'.");
      }
    }
    parentPeripheral = StringPool.intern(peripheral);
  }




  /**
   * The _init_called guard makes repeated calls do nothing. The first call resets names and masks
   * to empty strings and desc to the register device flag set.
   */
  public void _init() {
      if (_init_called) return;
      super._init();

      Prefix = "";
      regName = "";

      AfterResetMask = "";
      RegisterMask = "";
      desc = TAnyDevice.CPU_DEVICES_RegisterDevice;
  } // TControlRegDevice._init

  /**
   * Copies field references, so the copy shares BitsGroups, desc and the linked register objects
   * with its source rather than owning new ones.
   */
  public void _copy(TControlRegDevice _origin) {
      super._copy(_origin);
      FAddressWithoutBase = _origin.FAddressWithoutBase;
      BaseAddressNameIdx = _origin.BaseAddressNameIdx;
      BitMask = _origin.BitMask;
      AfterReset = _origin.AfterReset;
      AfterResetVal = _origin.AfterResetVal;
      Prefix = _origin.Prefix;
      regName = _origin.regName;
      Width = _origin.Width;
      mainRegDevice = _origin.mainRegDevice;
      NumSubRegs = _origin.NumSubRegs;
      nextAddrRegDevice = _origin.nextAddrRegDevice;
      nextAlphabetRegDevice = _origin.nextAlphabetRegDevice;
      AfterResetMask = _origin.AfterResetMask;
      RegisterMask = _origin.RegisterMask;
      BitsGroups = _origin.BitsGroups;
      desc = _origin.desc;
  } // TControlRegDevice._copy

  public Object _clone() {
      TControlRegDevice dest = new TControlRegDevice();
      dest._copy(this);
      return dest;
}




  /**
   * Overrides the field initializer so AfterResetVal starts at ar_NotDefined. The address starts
   * at ALLBITS32_BI, and each instance gets a fresh, empty BitsGroups list.
   */
  public  TControlRegDevice(){
    super();

    _init();

    BitsGroups = TObjectList.create();

    FAddressWithoutBase = Utils_System.ALLBITS32_BI;
    BitMask = BigInteger.ZERO;
    AfterReset = BigInteger.ZERO;
    AfterResetVal = Modeldev.TAfterReset.ar_NotDefined;

    Prefix = "";
    regName = "";
    Width = 0;
    mainRegDevice = null;
    NumSubRegs = 0;

    AfterResetMask = "";
    RegisterMask = "";
  }


  public void Destroy(){

    // The list goes through a pointer holder so the helper can free its elements and replace the
    // reference. The field then takes back whatever reference the holder ends with.
    SYSTEM_PPOINTER ref0_this = new SYSTEM_PPOINTER(BitsGroups);
    Utils_Mem.freeListWithObjects(ref0_this);
    BitsGroups = (TObjectList)ref0_this.val;

    super.Destroy();
  }


  public void setAddressWithoutBase(BigInteger RegisterAddress)
  {
    FAddressWithoutBase = RegisterAddress;
  }

  public BigInteger getAddressWithoutBase()
  {
    return FAddressWithoutBase;
  }


  public BigInteger getAddressWithBase()
  {
    DelphiSystem.Assert(CPU != null, "TControlRegDevice.getAddressWithBase, Cpu <> nil");
    // A value equal to UNDEFINED_REGISTER_ADDRESS is returned as the TCPUDev constant. Any other
    // value is returned exactly as stored, with nothing added to it.
    if (0==UNDEFINED_REGISTER_ADDRESS.compareTo(FAddressWithoutBase))
      return TCPUDev.UNDEFINED_REGISTER_ADDRESS;
    else
      return FAddressWithoutBase;
  }






  public boolean contains(Set<TAnyDevice.TCPUDevices> dsc)
  {
    // True when desc holds every flag in dsc, so an empty dsc always matches.
    return desc.containsAll(dsc);
  }

  public boolean doesNotContain(Set<TAnyDevice.TCPUDevices> dsc) {
      return TAnyDevice.isIntersectEmpty(dsc, desc);
  }

  public boolean containsYesNo(Set<TAnyDevice.TCPUDevices> DescYes, Set<TAnyDevice.TCPUDevices> DescNo)
  {
    // Requires all of DescYes and none of DescNo. With desc {A, B} and DescYes {A}, DescNo {C}
    // passes, while DescNo {B} fails.
    if (desc.containsAll(DescYes) && TAnyDevice.isIntersectEmpty(DescNo, desc))
      return true;
    else
      return false;
  }

  public TStringList getChildsDev(Set<TAnyDevice.TCPUDevices> wanted)
  {
    // A register reports no child devices, whatever filter is passed.
    return new TStringList();
  }

  public void writePins(TImgIndxsArrWithWrtPos Dst)
  {
    // Writes a single zero int for every register.
    Dst.writeInt(0);
  }

  public Set<TAnyDevice.TCPUDevices> getCharacteristics()
  {
    return desc;
  }

  public Set<TAnyDevice.TCPUDevices> getRWaccess(Set<TAnyDevice.TCPUDevices> wanted)
  {
    // Uses the same containment gate as contains: the full flag set, or EMPTY_DEVICE when any
    // wanted flag is missing.
    if (desc.containsAll(wanted))
      return desc;
    else
      return TAnyDevice.EMPTY_DEVICE;
  }

  public BigInteger getDevAddress(Set<TAnyDevice.TCPUDevices> wanted)
  {
    // Returns the stored address, not getAddressWithBase, when the gate passes.
    if (desc.containsAll(wanted))
      return FAddressWithoutBase;
    else
      return UNDEFINED_REGISTER_ADDRESS;
  }


  public long getDevValidityMask(Set<TAnyDevice.TCPUDevices> wanted)
  {
    // Marks every bit as valid, whatever flags are wanted.
    return -1L;
  } //TControlRegDevice.getDevValidityMask


  public String getRegisterName() {
     return regName;
  }
  
  public void setRegisterName(String name) {
      regName = StringPool.intern(name);
  }

  public String getDevName(Set<TAnyDevice.TCPUDevices> wanted)
  {
    // Returns an empty string rather than null when the gate fails.
    if (desc.containsAll(wanted))
      return regName;
    else
      return "";
  }

  public TStringList getDevRegisters(boolean includeVirtualSpecRegs)
  {
    // Extends the parent's register list with this register's own name, creating the list if the
    // parent returned null. An empty name adds nothing.
    TStringList Result = super.getDevRegisters(includeVirtualSpecRegs);
    if (Result == null)
      {
       Result = new TStringList () ;
      }
    if (regName.length()  != 0 )
      Result.add ( regName ) ;
    return Result;
  }


  public int tryTiming(TDevHierarchy OwnerPresc, double Clock, double Prs, double LastPrs)
  {
    // Registers do not support timing queries, so this assertion is raised on every call.
    DelphiSystem.Assert(false, "Device " + getDeviceName() + " should't implement timing functionality");
    return 1;
  }





} // TControlRegDevice
