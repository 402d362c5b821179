package com.lorridor.core.cpu;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.items.TAddrItem;
import com.lorridor.core.inspector.items.TCompntList;
import com.lorridor.core.inspector.items.TPrscItem;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.SysUtils;
import java.util.EnumSet;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

/**
 * CPU component holding the memory users, the memory map cache and the shared prescaler list used
 * for overlap checks and prescaler defines.
 */
public class TCpu extends TCompnt {

	/**
	 * When set, the per speed mode lists stop at the first disabled mode instead of holding
	 * "undef" for it.
	 */
	public boolean SpeedModeList = false;

	public TStringList FSharedPrescList = null;

	/**
	 * Every entry is read as a TAddrItem.
	 */
	public TObjectList FMemoryUsers = null;

	public TMemoryDef FMemoryMapCache = null;

public void checkMemory_checkDuplicatedAllocation( TInspItem AddrItm, long InternAddrBeg, long InternAddrEnd)
/*
Check if the memory given by <AddrItm> with range <InternAddrBeg>/<InternAddrEnd> is already
used by other items. Uses <FMemoryUsers> to get existing nodes that use memory.
An error message ("Memory is already used", "Selected bit is already used" or
"Selected bits are already used") is set on <AddrItm> if a conflict is found.
*/
{
  int 	   Ind;
  TAddrItem   UserItm;
  StringBuffer BeanDesc = new StringBuffer();
  TInspList  UsrItmMainList;
  TInspList  AddItmMainList;
  TInternAndShownAddrRange ISAddr;
  long UserBitsMask, AddrBitsMask;
  short UserItmBitNumValue;
  short AddrItmBitNumValue;

  UsrItmMainList = null;
  AddItmMainList = null;
  ISAddr = null;

/* Initialize local variables */
  Ind = 0;
  UserItm = null;
  UserBitsMask = 0;
  AddrBitsMask = 0;
  UserItmBitNumValue = 0;
  AddrItmBitNumValue = 0;

  if (InternAddrBeg > InternAddrEnd)                 /* If the address range is invalid, ignore */
    return;
  // Only items whose address type has bit 0x1000 take part in overlap checks, on either side.
  if ((0x1000 & ((TAddrItem)(AddrItm)).getAddrType()) == 0) /* If the item is not a memory user */
    return;                                            /* Nothing to do */

/* If the item is defined for a component that is unchecked */
  AddItmMainList = AddrItm.getMainList();
  // Items of a disabled component never report overlaps, so their stale settings do not block
  // others.
  if ((AddItmMainList instanceof TCompntList) && ((TCompntList)(AddItmMainList)).getBean() !=null && !((TCompntList)(AddItmMainList)).getBean().getCompEnabled())
    return;                                  /* Then don't check for memory overlap */

  ISAddr = new TInternAndShownAddrRange();
  try
  {
/* Cycle for all items */
    for ( Ind=FMemoryUsers.count(); Ind>0; Ind--)
    {
/* Get the User item from the list */
      UserItm = (TAddrItem)FMemoryUsers.get(Ind - 1);
      // Ranges are compared with strict "<", so the end is exclusive and ranges that only touch,
      // like 0x100..0x200 and 0x200..0x300, do not conflict.
      if ( UserItm != AddrItm &&                       /* If user item is not the given one */
           (0x1000 & UserItm.getAddrType()) != 0)      /* and the user item is a memory user */
      {
/* Get the memory range used by the user item */
        getAddrRangeFromAddrItem( UserItm, ISAddr);
/* If internal address ranges intersect each other, than there's a conflict  */
        if (ISAddr.InternAddrBeg < InternAddrEnd &&
            InternAddrBeg < ISAddr.InternAddrEnd)
        {
/* Bits of UserItm and AddrItem may not coincide */
          UserItmBitNumValue = (short)(UserItm.getBitNumValue());
          AddrItmBitNumValue = (short)(((TAddrItem)(AddrItm)).getBitNumValue());
          if ( UserItmBitNumValue >= 0 )
            UserBitsMask = Utils.getBitsMask(UserItm.getNumOfBitsValue()) << UserItmBitNumValue;
          else
            UserBitsMask = 0;
          // A negative bit number means the item is not bit accessed; its mask stays 0 and the bit
          // test is bypassed by the negative check below.
          if ( AddrItmBitNumValue >= 0 )
            AddrBitsMask = Utils.getBitsMask(((TAddrItem)(AddrItm)).getNumOfBitsValue()) << AddrItmBitNumValue;
          else
            AddrBitsMask = 0;
/* Check only if one or both values are not bit accessed or they are, but the bits overlap */
          if ( UserItmBitNumValue < 0 || AddrItmBitNumValue < 0 ||
               (UserBitsMask & AddrBitsMask) != 0 )
          {
/* Now create a description */
            UsrItmMainList = UserItm.getMainList();
            if ( (UsrItmMainList instanceof TCompntList) && ((TCompntList)(UsrItmMainList)).getBean() !=null)
              {BeanDesc.setLength(0); BeanDesc.append( new StringBuffer(" from component ") ); BeanDesc.append( (((TCompntList)(UsrItmMainList)).getBean().getCompName()) );}
            else
              {BeanDesc.setLength(0); BeanDesc.append( " by another device" );}
            // The message depends on the checked item's bit number; "bits" is used only when both
            // items span more than one bit.
            if (((TAddrItem)(AddrItm)).getBitNumValue() >= 0)
            {
              if ((UserItm.getNumOfBitsValue() > 1) && (((TAddrItem)(AddrItm)).getNumOfBitsValue() > 1))
              {
                AddrItm.setError_Externally(new StringBuffer("Selected bits are already used").append(BeanDesc).toString());
                return;
              }
              else
              {
                AddrItm.setError_Externally(new StringBuffer("Selected bit is already used").append(BeanDesc).toString());
                return;
              }
            }
            else
            {
              AddrItm.setError_Externally(new StringBuffer("Memory is already used").append(BeanDesc).toString());
              return;
            }
          }
        }
      }
    }
  }
  finally
  {
    // Runs on every early return from a conflict as well.
    ISAddr.Destroy();
  }
}  /* checkMemory_checkDuplicatedAllocation */

public void check_Memory( TInspItem Itm)
/*
Checks if the address range given by the <Itm> node is available for allocation.
An error is set on the item if the item belongs to a CPU that is not the target,
if the CPU model provides no memory map, if the range is not accessible in the
memory map (including mirrored areas) or if the memory is already used elsewhere.
*/
{
  TMemoryDef MemDef, AMemDef;
  long Itm_InternAddrBeg, Itm_InternAddrEnd;
  boolean AddrRangeChanged;
  StringBuffer ExternalMemoryHint = new StringBuffer();
  TInspList AddItmMainList;
  TCompnt ItmBean;

  MemDef = null;
  AMemDef = null;
  Itm_InternAddrBeg = 0;
  Itm_InternAddrEnd = 0;
  AddItmMainList = null;
  ItmBean = null;

  // While McuInit is set, no memory errors are reported.
  if (FPE_Sts_PrjNode.McuInit) return;  /* Ignore during initialization */
  if (Itm==null) return;                /* It has to be initialized */

  TAddrItem AddrItm = (TAddrItem)Itm;
  AddItmMainList = Itm.getMainList();

/* If the item is defined for a component */
  if (AddItmMainList == null || !(AddItmMainList instanceof TCompntList) || ((TCompntList)(AddItmMainList)).getBean()==null)
    ItmBean = null;
  else ItmBean = Beans.getBeanFromItem(Itm);

/* If the item is defined for a CPU component that is not this one */
  if (ItmBean instanceof TCpu && (TCpu)ItmBean !=this)
  {
    Itm.setError_Externally("The CPU is not selected as a target");
    return;
  }

  MemDef=null;
  TInternAndShownAddrRange ChckAdrRng = new TInternAndShownAddrRange();

  try
  {
    getAddrRangeFromAddrItem( Itm, ChckAdrRng);
    Itm_InternAddrBeg = ChckAdrRng.InternAddrBeg;
    Itm_InternAddrEnd = ChckAdrRng.InternAddrEnd;
/* Check the address range against the CPU memory space */
    check_MemSpace( Itm, Itm_InternAddrBeg, Itm_InternAddrEnd);
    // A range outside the CPU memory space is not checked against the memory map.
    if (Itm.get_Error()) return;

    // A map built here, rather than taken from FMemoryMapCache, is destroyed in the finally block.
    if (FMemoryMapCache != null)
      MemDef = FMemoryMapCache;
    else
      MemDef = getMemoryMap();    /* creates a new memory map */
    if (MemDef == null)
    {
      Itm.setError_Externally("Target CPU model does not support any addressing in this version");
      return;
    }

    // Finds any area with type bit 0x8000; only its presence decides which hint is appended to
    // errors.
    for ( AMemDef = MemDef; (AMemDef!=null) && ((0x8000&AMemDef.MemType)==0); AMemDef = AMemDef.Next);

/* Choose the hint appended to error messages */
    if (AMemDef!=null)
    {
      // Address type bit 1 set with bit 2 clear selects the "check settings" hint, any other
      // combination the "you can define" hint.
      if (((1&AddrItm.getAddrType())!=0) && ((2&AddrItm.getAddrType())==0))
      {
        ExternalMemoryHint.setLength(0);
        ExternalMemoryHint.append(". Check the CPU properties - external memory settings");
      }
      else
      {
        ExternalMemoryHint.setLength(0);
        ExternalMemoryHint.append(". You can define external memory in CPU properties"); 
      }
    }
    else
    {
      ExternalMemoryHint.setLength(0);
      ExternalMemoryHint.append('.');
    }
    AddrItm.ActualAddrType = 0;
    // check_Mem is expected to shrink ChckAdrRng. A pass over all areas that changes nothing ends
    // in the error below, so this loop cannot spin forever.
    while (ChckAdrRng.InternAddrBeg < ChckAdrRng.InternAddrEnd)  // There is still a part to check against memory
    {
/* Go through all memory areas and check if the range can be allocated in them */
      AMemDef = MemDef;
      AddrRangeChanged = false;
      for ( ; AMemDef !=null;)
      {
/* If the item range overlaps the area */
        if ( ChckAdrRng.InternAddrBeg < AMemDef.getEndAddr() && ChckAdrRng.InternAddrEnd > AMemDef.StartAddr )
        {
          if ( check_Mem(Itm, ChckAdrRng, AMemDef, ExternalMemoryHint.toString()))
            AddrRangeChanged = true;
          if (Itm.get_Error()) return;
/* Check the areas this one is mirrored to or from */
          if (AMemDef.MirrorTo != null)
          {
            // Mirror targets are checked with the item's original range, not the part still left
            // in ChckAdrRng. The offset from the area start is moved onto the mirror. Example:
            // area at 0x1000 mirrored to 0x8000, item 0x1010..0x1020, so 0x8010..0x8020 is
            // checked.
            checkMemory_checkDuplicatedAllocation( AddrItm, Itm_InternAddrBeg - AMemDef.StartAddr + AMemDef.MirrorTo.StartAddr,
                                                   Itm_InternAddrEnd - AMemDef.StartAddr + AMemDef.MirrorTo.StartAddr);
            if (Itm.get_Error()) return;
          }
          if (AMemDef.MirrorFrom != null)
          {
            // The range is clamped to the mirror source: the start offset is at least 0 and the
            // end offset at most 0 from the area end. Example: area 0x1000..0x1100 mirrored from
            // 0x8000..0x8100, item 0x0FF0..0x1010, so 0x8000..0x8010 is checked.
            checkMemory_checkDuplicatedAllocation( AddrItm, Utils_Convert.maxI64(0L, Itm_InternAddrBeg - AMemDef.StartAddr) + AMemDef.MirrorFrom.StartAddr,
                                                   Utils_Convert.minI64(0L, Itm_InternAddrEnd - AMemDef.getEndAddr()) + AMemDef.MirrorFrom.getEndAddr());
            if (Itm.get_Error()) return;
          }
        }
/* If the item range overlaps the area this one is mirrored from */
        else if ( AMemDef.MirrorFrom != null && ChckAdrRng.InternAddrBeg < AMemDef.MirrorFrom.getEndAddr() && ChckAdrRng.InternAddrEnd > AMemDef.MirrorFrom.StartAddr )
        {
          // The item lies in the area this one mirrors; its range is moved into this area and
          // clamped to its bounds.
          checkMemory_checkDuplicatedAllocation( AddrItm, Utils_Convert.maxI64(AMemDef.StartAddr, ChckAdrRng.InternAddrBeg + AMemDef.StartAddr - AMemDef.MirrorFrom.StartAddr),
                                                 Utils_Convert.minI64(AMemDef.getEndAddr(), ChckAdrRng.InternAddrEnd + AMemDef.StartAddr - AMemDef.MirrorFrom.StartAddr));
          if (Itm.get_Error()) return;
        }
/* If the item range overlaps the area this one is mirrored to */
        else if ( AMemDef.MirrorTo !=null && ChckAdrRng.InternAddrBeg < AMemDef.MirrorTo.getEndAddr() && ChckAdrRng.InternAddrEnd > AMemDef.MirrorTo.StartAddr )
        {
          checkMemory_checkDuplicatedAllocation( AddrItm, Utils_Convert.maxI64(AMemDef.StartAddr, ChckAdrRng.InternAddrBeg + AMemDef.StartAddr - AMemDef.MirrorTo.StartAddr),
                                                 Utils_Convert.minI64(AMemDef.getEndAddr(), ChckAdrRng.InternAddrEnd + AMemDef.StartAddr - AMemDef.MirrorTo.StartAddr));
          if (Itm.get_Error()) return;
        }
        AMemDef = AMemDef.Next;
      }
      if (!AddrRangeChanged)
      {
        // The message shows the item's own value and end address in hex, padded to at least 4
        // digits.
        Itm.setError_Externally(new StringBuffer(new StringBuffer("There is no access into memory from 0x").append(((SysUtils.intToHex(AddrItm.getValue(),4)))) ).append(" to 0x").append(((SysUtils.intToHex(AddrItm.getEndAddr(),4)))).toString());
        return;
      }
    }  /* while */
  }
  finally
  {
    // The cached map is shared and must survive the check.
    if (MemDef !=null && MemDef != FMemoryMapCache)  /* If memory map was created for this memory check, than dispose */
      MemDef.destroyAll();
    ChckAdrRng.Destroy();
  }
/* Check if memory that is fitting is not again allocated elsewhere */
  checkMemory_checkDuplicatedAllocation( AddrItm, Itm_InternAddrBeg, Itm_InternAddrEnd);
}  /* check_Memory */

public void updateGlobalPrescalerDefines( boolean Registers)
/*
Adds macro language defines for the prescalers listed in FSharedPrescList:
for each speed mode the prescaler value and its "_Setting" ("undef" where not available),
also under the CPU DB alias name if there is one, and the "Reg"/"Addr" defines of
the prescaler register when <Registers> is set.
InstructionClock is defined as "undef" when it is not in the list.
*/
{
  int i;
  long PrescAddr;
  StringBuffer PrescName = new StringBuffer();
  StringBuffer PrescRegName = new StringBuffer();
  StringBuffer CPUDB_Alias = new StringBuffer();
  byte[] Access = new byte[32];
  TCpuSharedPrescalerSettings ShrdPrsc;
  boolean DefInstrClock, WasInstrClock;
  TPLimit PrescLimits;
  int PrescNum;
  SYSTEM_PLONGINT PrescNumRef;
  TMacroProcessor MP;

  ShrdPrsc = null;
  PrescLimits = null;

  MP = (TMacroProcessor)FPE_Sts_PrjNode.MP;
  DefInstrClock = false;
  WasInstrClock = false;
  PrescAddr = 0;
  i = 0; PrescNum = 0;

  // Prescalers are processed from last to first.
  if (FSharedPrescList !=null)
  for ( i=FSharedPrescList.count(); i>0; i--)
  {
    PrescName.setLength(0);
    PrescName.append(FSharedPrescList.get(i - 1));   // Name of the prescaller
    DefInstrClock = "InstructionClock".contentEquals(PrescName);
/* If it is real register and not only a virtual one, test for register address to add */
    PrescAddr = getControl( PrescName.toString(), Devices.CPU_DEVICES_Prescaler, Access);
    // A negative address means a virtual prescaler with no register, so no "Reg"/"Addr" defines
    // are made.
    if (PrescAddr >= 0)
    {
      if (Registers)
      {
        PrescRegName.setLength(0);
        PrescRegName.append(get_RegisterName( PrescName.toString(), Devices.CPU_DEVICES_Prescaler));
        MP.addAppDefine(new StringBuffer().append(PrescName).append("Reg").toString(), PrescRegName.toString());
        MP.addAppDefine(new StringBuffer().append(PrescName).append("Addr").toString(), String.valueOf(PrescAddr));
      }
    }
    else
    {  /* If it is fully virtual pseudoregister */
/* If the resource is not a joined system prescaler */
      if (SYSTEM.MemCmp( (byte[])SYSTEM.MulSet( Devices.CPU_DEVICES_PrescalerSystem_join,
                                                    getResAttr(PrescName.toString()), 32),
                                    new byte[32], 32) == 0 &&
          !DefInstrClock )
      {
        PrescNumRef = new SYSTEM_PLONGINT(PrescNum);
        PrescLimits = getPrescaler( PrescName.toString(), PrescNumRef, "", null);
        PrescNum = PrescNumRef.val;
/* A single fixed prescaler value gets no defines */
        if ((PrescNum == 1) && (PrescLimits.getCurFrom() == PrescLimits.getCurTill()))
          {SysUtils.DestroyNotNil(PrescLimits); PrescLimits = null; continue;}
        SysUtils.DestroyNotNil(PrescLimits); PrescLimits = null;
      }
    }
    // Every list entry must carry its settings object; it is dereferenced without a null test.
    ShrdPrsc = (TCpuSharedPrescalerSettings)FSharedPrescList.getObject(i - 1);
    CPUDB_Alias.setLength(0);
    if (DefInstrClock) WasInstrClock = true;
/* Clear any define by eventual previous plain value */
    MP.delAppList(PrescName.toString());
    if (!DefInstrClock)
    {
      MP.delAppList(new StringBuffer().append(PrescName).append("_Setting").toString());
/* Derive the CPU DB alias name from the high speed prescaler item symbol
   by removing the speed mode name prefix or suffix */
      if (ShrdPrsc.FCpuPrscItems[PEtypes.TSpeedModeEx.speedHIGH.ordinal()] != null &&
          ((TPrscItem)ShrdPrsc.FCpuPrscItems[PEtypes.TSpeedModeEx.speedHIGH.ordinal()]).aliasCPUDB_PrescName())
      {
        CPUDB_Alias.setLength(0);
        CPUDB_Alias.append(ShrdPrsc.FCpuPrscItems[PEtypes.TSpeedModeEx.speedHIGH.ordinal()].FSymbol);
        // A speed mode prefix is matched without regard to case and removed together with one
        // following underscore.
        if (CPUDB_Alias.toString().toUpperCase().startsWith(
              Cmpnts.CAP_SPEED_MODE_NAME[PEtypes.TSpeedModeEx.speedHIGH.ordinal()].toString().toUpperCase()))
        {
          SYSTEM.Delete(CPUDB_Alias, 1, Cmpnts.CAP_SPEED_MODE_NAME[PEtypes.TSpeedModeEx.speedHIGH.ordinal()].length());
          if (CPUDB_Alias.length() != 0 && CPUDB_Alias.charAt(0) == '_')
            SYSTEM.Delete(CPUDB_Alias, 1, 1);
        }
        else if (CPUDB_Alias.length() > Cmpnts.INDEXED_SPEED_MODE_NAME[PEtypes.TSpeedModeEx.speedHIGH.ordinal()].length() &&
                 new String(SYSTEM.Copy(new StringBuffer().append(CPUDB_Alias),
                   1 + CPUDB_Alias.length() - Cmpnts.INDEXED_SPEED_MODE_NAME[PEtypes.TSpeedModeEx.speedHIGH.ordinal()].length(),
                   CPUDB_Alias.length()))
                 .contentEquals(Cmpnts.INDEXED_SPEED_MODE_NAME[PEtypes.TSpeedModeEx.speedHIGH.ordinal()]))
        {
          SYSTEM.Delete(CPUDB_Alias,
                        1 + CPUDB_Alias.length() - Cmpnts.INDEXED_SPEED_MODE_NAME[PEtypes.TSpeedModeEx.speedHIGH.ordinal()].length(),
                        CPUDB_Alias.length());
          if (CPUDB_Alias.charAt(CPUDB_Alias.length() - 1) == '_')
            SYSTEM.Delete(CPUDB_Alias, CPUDB_Alias.length(), 1);
        }
        // An alias equal to the prescaler name would only duplicate its "_Setting" define.
        if (new String(CPUDB_Alias).contentEquals(PrescName))
          CPUDB_Alias.setLength(0);
        if (CPUDB_Alias.length() != 0)
          MP.delAppList(new StringBuffer().append(CPUDB_Alias).append("_Setting").toString());
      }
    }
/* For all the Speed modes add value */
    for (PEtypes.TSpeedModeEx SpeedModeExEnum : EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH,PEtypes.TSpeedModeEx.speedSLOW))
    {
      // With SpeedModeList set, the lists end at the first disabled mode; otherwise each mode gets
      // one entry, so positions match speed modes.
      if (SpeedModeList && !getSpeedModeEnabled( SpeedModeExEnum)) break;
      // Only a positive adjusted value counts; zero or less gives "undef".
      if ( getSpeedModeEnabled(SpeedModeExEnum) &&
           ShrdPrsc.FAdjPrscValues[SpeedModeExEnum.ordinal()] > 0)
      {
        if (!DefInstrClock)
        {
          MP.addToAppList( PrescName.toString(), Utils.extendedToStr(ShrdPrsc.FAdjPrscValues[SpeedModeExEnum.ordinal()]));
          MP.addToAppList(new StringBuffer().append(PrescName).append("_Setting").toString(), ShrdPrsc.FAdjExtraInfo[SpeedModeExEnum.ordinal()].toString());
          if (CPUDB_Alias.length() != 0)
            MP.addToAppList(new StringBuffer().append(CPUDB_Alias).append("_Setting").toString(), ShrdPrsc.FAdjExtraInfo[SpeedModeExEnum.ordinal()].toString());
        }
        else
/* InstructionClock gets the setting info as its value */
          MP.addToAppList( PrescName.toString(), ShrdPrsc.FAdjExtraInfo[SpeedModeExEnum.ordinal()].toString());
      } else       /* if speed mode enabled */
      {
        MP.addToAppList(PrescName.toString(), "undef");
        if (!DefInstrClock)
        {
          MP.addToAppList(new StringBuffer().append(PrescName).append("_Setting").toString(), "undef");
          if (CPUDB_Alias.length() != 0)
          {
            MP.addToAppList(new StringBuffer().append(CPUDB_Alias).append("_Setting").toString(), "undef");
          }
        }
      }
    }
  }
  // The same break rule keeps the InstructionClock list as long as the other prescaler lists.
  if (!WasInstrClock) // If we did not use InstructionClock
  {
/* Delete any definition for InstructionClock and set it to 'undef' for the speed modes */
    MP.delAppList("InstructionClock");
    for (PEtypes.TSpeedModeEx SpeedModeExEnum : EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH,PEtypes.TSpeedModeEx.speedSLOW))
    {
      if (SpeedModeList && !getSpeedModeEnabled(SpeedModeExEnum)) break;
      MP.addToAppList("InstructionClock", "undef");
    }
  }
}  /* updateGlobalPrescalerDefines */
}
