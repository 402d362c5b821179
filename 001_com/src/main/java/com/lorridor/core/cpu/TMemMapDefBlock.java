/*
 * Holds one memory-map block read from a storage definition and turns it into TMemoryDef ranges
 * for a given CPU. load parses the block's attributes into value holders (fixed values or property
 * references), and getNextPropertyRefIndex steps a caller through the property-reference suffixes
 * the block allows. For each suffix, isActive decides whether the block applies and getMemoryDef
 * builds the definition. getMemoryDef maps addresses to one linear space with getLinearAddress,
 * clips them with checkBlockRange and adds mirror or don't-care aliases. The owning
 * TMemoryDefinition, set in the constructor, supplies the CPU, the area sizes and offsets, and
 * error reporting, and must be non-null before load runs.
 */
package com.lorridor.core.cpu;

import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.shared.PLongNumber;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Array;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TMemMapDefBlock extends TObject
{
  /**
   * Address space of the block: load accepts only 0 (main) or 1 (secondary), and getLinearAddress
   * adds the area-1 offset when it is non-zero.
   */
  public byte FArea;
  /**
   * Selects how getNextPropertyRefIndex steps suffixes; with SpecifiedRange the low and high
   * bounds below are inclusive.
   */
  public MemMapDef.TMemMapDefBlockPropRefIndexType FPropRefIndexTypeX = MemMapDef.TMemMapDefBlockPropRefIndexType.mmdBLOCK_INDEX_NONE;
  public int FPropRefIndexLoRange;
  public int FPropRefIndexHiRange;

  /**
   * Null after load when no Active entry was stored, which isActive treats as active.
   */
  public TMemMapDefBlock_ActiveValue FActive;
  /**
   * Sorted, space-separated ids read from Active_CpuVariantIds; null means no CPU-variant filter.
   * isActive also appends variants it has found to match.
   */
  public TStringList FActive_CpuVariantIds;
  public TMemMapDefBlock_IntValue FAddress;
  public TMemMapDefBlock_IntValue FSize;
  /**
   * The optional holders below stay null unless their key is present in storage; getMemoryDef and
   * checkBlockRange test them for null before use.
   */
  public TMemMapDefBlock_IntValue FDontCareMask;
  public TMemMapDefBlock_IntValue FLowRange;
  public TMemMapDefBlock_IntValue FHighRange;
  public TMemMapDefBlock_EnumValue FMemType;
  public TMemMapDefBlock_EnumValue FCodeDataType;
  public TMemMapDefBlock_BoolValue FIntoExternalOnly;
  public TMemMapDefBlock_StrValue FDisplayType;
  public TMemMapDefBlock_StrValue FHint;

  /**
   * The constructor overrides this initializer with mmtUNDEF; load sets MIRROR or MAPPED only when
   * the matching section exists.
   */
  public MemMapView.TMemMirrorType FMirrorType = MemMapView.TMemMirrorType.mmtMIRROR;
  public byte FMirrorToArea;
  public TMemMapDefBlock_IntValue FMirrorToAddress;

  public TMemoryMapDefinition FMemMapDef;
  /**
   * Set by load only from the presence of the OverlapAllowed key; the stored value is read and
   * ignored.
   */
  public boolean FOverlapAllowed;
  public byte FNumBitsInAddressableUnit;

  @Override
  public void _init()
  {
    // Both constructors call _init, so this guard keeps the base initialisation from running
    // twice.
    if (_init_called)
    {
      return;
    }
    super._init();
  }

  public TMemMapDefBlock()
  {
    _init();
  }

  /**
   * Copies references only, so the value holders and the variant list end up shared by both blocks
   * rather than duplicated.
   */
  public void _copy(TMemMapDefBlock _origin)
  {
    FArea = _origin.FArea;
    FPropRefIndexTypeX = _origin.FPropRefIndexTypeX;
    FPropRefIndexLoRange = _origin.FPropRefIndexLoRange;
    FPropRefIndexHiRange = _origin.FPropRefIndexHiRange;

    FActive = _origin.FActive;
    FActive_CpuVariantIds = _origin.FActive_CpuVariantIds;
    FAddress = _origin.FAddress;
    FSize = _origin.FSize;
    FDontCareMask = _origin.FDontCareMask;
    FLowRange = _origin.FLowRange;
    FHighRange = _origin.FHighRange;
    FMemType = _origin.FMemType;
    FCodeDataType = _origin.FCodeDataType;
    FIntoExternalOnly = _origin.FIntoExternalOnly;
    FDisplayType = _origin.FDisplayType;
    FHint = _origin.FHint;

    FMirrorType = _origin.FMirrorType;
    FMirrorToArea = _origin.FMirrorToArea;
    FMirrorToAddress = _origin.FMirrorToAddress;

    FMemMapDef = _origin.FMemMapDef;
    FOverlapAllowed = _origin.FOverlapAllowed;
    FNumBitsInAddressableUnit = _origin.FNumBitsInAddressableUnit;
  }

  /**
   * Builds the clone through the no-argument constructor, so the copy gets no defaults of its own
   * and takes every field from this block.
   */
  public Object _clone()
  {
    TMemMapDefBlock dest = new TMemMapDefBlock();
    dest._copy(this);
    return dest;
  }

  /**
   * Sets the defaults that load may override: active, size 0x1000, an empty address holder and the
   * given addressable-unit width, which load uses as the fallback for NumBitsInAddressableUnit.
   */
  public TMemMapDefBlock(TMemoryMapDefinition AMemMapDef, byte ANumBitsInAddressableUnit)
  {
    _init();

    DelphiSystem.Assert(AMemMapDef != null, "MemMapDef.TMemMapDefBlock.create: assigned AMemMapDef");

    FMemMapDef = AMemMapDef;
    FPropRefIndexTypeX = MemMapDef.TMemMapDefBlockPropRefIndexType.mmdBLOCK_INDEX_NONE;

    FActive = new TMemMapDefBlock_ActiveValue();
    FActive.FValue = true;
    FActive_CpuVariantIds = null;
    FAddress = new TMemMapDefBlock_IntValue();
    FSize = new TMemMapDefBlock_IntValue();
    FSize.FValue = 0x1000;

    FDontCareMask = null;
    FLowRange = null;
    FHighRange = null;
    FMemType = new TMemMapDefBlock_EnumValue(6, MemMapDef.MEM_TYPES_IDSTR);
    FIntoExternalOnly = null;
    FDisplayType = new TMemMapDefBlock_StrValue();
    FHint = new TMemMapDefBlock_StrValue();

    FNumBitsInAddressableUnit = ANumBitsInAddressableUnit;

    FMirrorToAddress = null;
    FMirrorType = MemMapView.TMemMirrorType.mmtUNDEF;
  }

  /**
   * Releases every owned value holder through DestroyNotNil, which tolerates the optional ones
   * that are still null; the definition itself is only dropped, not destroyed.
   */
  @Override
  public void Destroy()
  {
    FMemMapDef = null;

    SysUtils.DestroyNotNil(FActive);
    FActive = null;

    SysUtils.DestroyNotNil(FActive_CpuVariantIds);
    FActive_CpuVariantIds = null;

    SysUtils.DestroyNotNil(FAddress);
    FAddress = null;

    SysUtils.DestroyNotNil(FSize);
    FSize = null;

    SysUtils.DestroyNotNil(FDontCareMask);
    FDontCareMask = null;

    SysUtils.DestroyNotNil(FLowRange);
    FLowRange = null;

    SysUtils.DestroyNotNil(FHighRange);
    FHighRange = null;

    SysUtils.DestroyNotNil(FMemType);
    FMemType = null;

    SysUtils.DestroyNotNil(FCodeDataType);
    FCodeDataType = null;

    SysUtils.DestroyNotNil(FIntoExternalOnly);
    FIntoExternalOnly = null;

    SysUtils.DestroyNotNil(FDisplayType);
    FDisplayType = null;

    SysUtils.DestroyNotNil(FHint);
    FHint = null;

    SysUtils.DestroyNotNil(FMirrorToAddress);
    FMirrorToAddress = null;

    super.Destroy();
  }

  public byte getNumBitsInAddressableUnit()
  {
    return FNumBitsInAddressableUnit;
  }

  /**
   * Reads the block's keys in a fixed order and reports each missing or invalid entry through the
   * owning definition. Keys that decide later checks (PropertyRefIndexType before Active, Address
   * before EndAddr) must come first.
   */
  public void load(TAbstractStorage Strg)
  {
    StringBuffer IdxStr = new StringBuffer();
    TMemMapDefBlockCurrentPropRefIndex TmpIndex;
    long TmpInt = 0;
    StringBuffer EndTag = new StringBuffer();

    TmpIndex = null;

    // The missing-Area check runs only when PEDebug.isFSLdebug() is true, and only for maps that
    // declare a secondary area.
    if (PEDebug.isFSLdebug())
    {
      if ((FMemMapDef.Area1_Size.longValue() > 0) && !Strg.isCorrectName("Area"))
      {
        FMemMapDef.reportLoadError(false, "Area should be specified", Strg);
      }
    }

    TmpInt = Strg.loadInteger("Area", 0);

    if ((TmpInt < 0) || (TmpInt > 1))
    {
      FMemMapDef.reportLoadError(true, "Area index out of range, expected 0 or 1", Strg);
    }

    FArea = (byte) TmpInt;

    IdxStr.setLength(0);
    IdxStr.append(Strg.loadCorrectString("PropertyRefIndexType", ""));

    // An absent key leaves the NONE value set by the constructor, and any unknown text also falls
    // back to NONE after the error is reported.
    if (IdxStr.length() != 0)
    {
      if ("None".contentEquals(IdxStr))
      {
        FPropRefIndexTypeX = MemMapDef.TMemMapDefBlockPropRefIndexType.mmdBLOCK_INDEX_NONE;
      }
      else if ("Auto".contentEquals(IdxStr))
      {
        FPropRefIndexTypeX = MemMapDef.TMemMapDefBlockPropRefIndexType.mmdBLOCK_INDEX_AUTO;
      }
      else if ("SpecifiedRange".contentEquals(IdxStr))
      {
        FPropRefIndexTypeX = MemMapDef.TMemMapDefBlockPropRefIndexType.mmdBLOCK_INDEX_RANGE;
        // The inclusive bounds are read only for this type; for example, Low 2 and High 4 produce
        // the suffixes 2, 3 and 4.
        FPropRefIndexLoRange = Strg.loadInt32("PropertyRefIndexLow", 0);
        FPropRefIndexHiRange = Strg.loadInt32("PropertyRefIndexHigh", 0);

      }
      else
      {
        FPropRefIndexTypeX = MemMapDef.TMemMapDefBlockPropRefIndexType.mmdBLOCK_INDEX_NONE;
        FMemMapDef.reportLoadError(true, "Invalid PropertyRefIndexType: \"" + String.valueOf(IdxStr) + '"',Strg);
      }
    }

    // When no Active entry exists, the holder is discarded rather than left at its default true
    // value.
    if (!FActive.loadValueDef(Strg, "Active"))
    {
      SysUtils.DestroyNotNil(FActive);
      FActive = null;
    }

    // An index type other than None makes sense only if Active is a property reference that the
    // suffix can select.
    if ((FPropRefIndexTypeX != MemMapDef.TMemMapDefBlockPropRefIndexType.mmdBLOCK_INDEX_NONE) &&
        ((FActive == null) || !FActive.isPropertyRef()))
    {
      FMemMapDef.reportLoadError(true, "It is expected Active_PropertyRef if PropertyRefIndexType <> \"None\"",Strg);
    }

    // Asserts that the list is still null, so each block is expected to be loaded only once.
    if (Strg.isCorrectName("Active_CpuVariantIds"))
    {
      DelphiSystem.Assert(FActive_CpuVariantIds == null, "MemMapDef.TMemMapDefBlock.load: FActive_CpuVariantIds = nil");
      FActive_CpuVariantIds = new TStringList();
      FActive_CpuVariantIds.setSorted(true);
      FActive_CpuVariantIds.setDelimiter(' ');
      FActive_CpuVariantIds.setDelimitedText(Strg.loadString("Active_CpuVariantIds", ""));
      if (FActive_CpuVariantIds.count() == 0)
      {
        FMemMapDef.reportLoadError(true,"Invalid Active_CpuVariantIds condition, does not contain any identifier", Strg);
      }
    }

    if (!FAddress.loadValueDef(Strg, "Address"))
    {
      FMemMapDef.reportLoadError(true, "Block Address not found", Strg);
    }

    // EndAddr is used only for a fixed address because it is evaluated with no CPU and no index.
    // For example, Address 0x2000 and EndAddr 0x2FFF give Size 1 + 0x2FFF − 0x2000 = 0x1000.
    if (Strg.isCorrectName("EndAddr") && !FAddress.isPropertyRef())
    {
      // Size derived from the end address
      TmpInt = Strg.loadInteger("EndAddr", 0);
      if (TmpInt <= 0)
      {
        FMemMapDef.reportLoadError(true,"Invalid memory block size, expected > 0", Strg);
      }
      FSize.FValue = 1 + TmpInt - FAddress.getValue(null, TmpIndex);
      if (FSize.FValue <= 0)
      {
        FMemMapDef.reportLoadError(true,"Invalid memory block size, expected > 0", Strg);
      }
    }
    else
    {
      if (FSize.loadValueDef(Strg, "Size") == false)
      {
        FMemMapDef.reportLoadError(true, "Block Size not found", Strg);
      }
    }

    // containsValueDef checks for the key before the holder is created, so a block without a mask
    // keeps a null FDontCareMask and skips alias generation.
    if (TMemMapDefBlock_Value.containsValueDef(Strg, "DontCareMask"))
    {
      FDontCareMask = new TMemMapDefBlock_IntValue();
      if (!FDontCareMask.loadValueDef(Strg, "DontCareMask"))
      {
        FMemMapDef.reportLoadError(true, "Invalid DontCareMask of the block", Strg);
      }
    }

    if (TMemMapDefBlock_Value.containsValueDef(Strg, "AddressLowRange"))
    {
      FLowRange = new TMemMapDefBlock_IntValue();
      if (!FLowRange.loadValueDef(Strg, "AddressLowRange"))
      {
        FMemMapDef.reportLoadError(true, "Invalid AddressLowRange of the block", Strg);
      }
    }

    if (TMemMapDefBlock_Value.containsValueDef(Strg, "AddressHighRange"))
    {
      FHighRange = new TMemMapDefBlock_IntValue();
      if (!FHighRange.loadValueDef(Strg, "AddressHighRange"))
      {
        FMemMapDef.reportLoadError(true, "Invalid AddressHighRange of the block", Strg);
      }
    }

    if (!FMemType.loadValueDef(Strg, "Type"))
    {
      FMemMapDef.reportLoadError(true, "Block Type not found", Strg);
    }

    // The loadValueDef results for CodeDataModifier and IntoExternalOnly are not checked, so a
    // malformed entry here produces no load error.
    if (TMemMapDefBlock_Value.containsValueDef(Strg, "CodeDataModifier"))
    {
      FCodeDataType = new TMemMapDefBlock_EnumValue(0, MemMapDef.CODE_DATA_TYPE_IDSTR);
      FCodeDataType.loadValueDef(Strg, "CodeDataModifier");
    }

    if (TMemMapDefBlock_Value.containsValueDef(Strg, "IntoExternalOnly"))
    {
      FIntoExternalOnly = new TMemMapDefBlock_BoolValue();
      FIntoExternalOnly.loadValueDef(Strg, "IntoExternalOnly");
    }

    // Optional strings: a holder with no stored value is destroyed so getMemoryDef can tell "not
    // given" from an empty text.
    if (!FDisplayType.loadValueDef(Strg, "DisplayType"))
    {
      SysUtils.DestroyNotNil(FDisplayType);
      FDisplayType = null;
    }

    if (!FHint.loadValueDef(Strg, "Hint"))
    {
      SysUtils.DestroyNotNil(FHint);
      FHint = null;
    }

    // Defaults to the constructor's width; the byte cast keeps only the low eight bits of the
    // stored number.
    FNumBitsInAddressableUnit = (byte) Strg.loadInteger("NumBitsInAddressableUnit", getNumBitsInAddressableUnit());

    if (getNumBitsInAddressableUnit() < 8)
    {
      FMemMapDef.reportLoadError(true,"Block NumBitsInAddressableUnit expected >= 8", Strg);
    }

    // MirrorTo is checked before MappedTo, so only one section is read; EndTag remembers the
    // section name so the skip below can find its end.
    if (Strg.loadCorrectSection("MirrorTo"))
    {
      EndTag.setLength(0);
      EndTag.append("MirrorTo");
      FMirrorType = MemMapView.TMemMirrorType.mmtMIRROR;
    }
    else if (Strg.loadCorrectSection("MappedTo"))
    {
      EndTag.setLength(0);
      EndTag.append("MappedTo");
      FMirrorType = MemMapView.TMemMirrorType.mmtMAPPED;
    }
    else
    {
      EndTag.setLength(0);
    }

    // Area and Address inside the section describe the target; an out-of-range area is reported
    // and FMirrorToArea keeps its previous value.
    if (EndTag.length() != 0)
    {
      FMirrorToAddress = new TMemMapDefBlock_IntValue();

      if (PEDebug.isFSLdebug())
      {
        if ((FMemMapDef.Area1_Size.longValue() > 0) && !Strg.isCorrectName("Area"))
        {
          FMemMapDef.reportLoadError(false, "Area should be specified", Strg);
        }
      }

      TmpInt = Strg.loadInteger("Area", 0);

      if ((TmpInt != 0) && (TmpInt != 1))
      {
        FMemMapDef.reportLoadError(true, "MirrorTo/MapperTo.Area out of range, 0 or 1 expected", Strg);
      }
      else
      {
        FMirrorToArea = (byte) TmpInt;
      }

      FMirrorToAddress.loadValueDef(Strg, "Address");
      // Skips any remaining entries up to the end of the mirror section so that the keys after it
      // are read at block level.
      Strg.skipUntilSectionEnd("", EndTag.toString());

      // A fixed target address is run through getLinearAddress only for its debug range report;
      // the result is discarded.
      if (!FMirrorToAddress.isPropertyRef())
      {
        TmpIndex = new TMemMapDefBlockCurrentPropRefIndex();
        getLinearAddressForBlock(FMirrorToArea, FMirrorToAddress, TmpIndex);
        SysUtils.DestroyNotNil(TmpIndex);
        TmpIndex = null;
      }
    }

    if (Strg.isCorrectName("OverlapAllowed"))
    {
      Strg.loadString("OverlapAllowed", "");
      FOverlapAllowed = true;
    }

    // Same range validation for the block's own fixed address; property-reference addresses can be
    // checked only once a CPU is known.
    if (!FAddress.isPropertyRef())
    {
      TmpIndex = new TMemMapDefBlockCurrentPropRefIndex();
      getLinearAddressForBlock(FArea, FAddress, TmpIndex);
      SysUtils.DestroyNotNil(TmpIndex);
      TmpIndex = null;
    }
  }

  /**
   * Works as an iterator. Called with a null holder, it creates the first index and returns true.
   * Each later call advances the index or, when done, applies FreeAndNil to the holder and returns
   * false. NONE therefore yields exactly one pass.
   */
  public boolean getNextPropertyRefIndex(SYSTEM_PPOINTER CurPropRefIndex)
  {
    boolean Result = false;    

    if (((TMemMapDefBlockCurrentPropRefIndex) CurPropRefIndex.val) == null)
    {
      Result = true;
      CurPropRefIndex.val = new TMemMapDefBlockCurrentPropRefIndex();

      switch (FPropRefIndexTypeX)
      {
        case mmdBLOCK_INDEX_NONE:
        {
          break;
        }

        // AUTO starts at suffix "0"; later steps depend on PropertyExists, which is reset to false
        // below after each step.
        case mmdBLOCK_INDEX_AUTO:
        {
          ((TMemMapDefBlockCurrentPropRefIndex) CurPropRefIndex.val).SuffixIndexStr.setLength(0);
          ((TMemMapDefBlockCurrentPropRefIndex) CurPropRefIndex.val).SuffixIndexStr.append('0');
          ((TMemMapDefBlockCurrentPropRefIndex) CurPropRefIndex.val).SuffixIndexInt = 0;
          break;
        }

        // RANGE starts at the low bound, both as text and as a number.
        case mmdBLOCK_INDEX_RANGE:
        {
          ((TMemMapDefBlockCurrentPropRefIndex) CurPropRefIndex.val).SuffixIndexStr.setLength(0);
          ((TMemMapDefBlockCurrentPropRefIndex) CurPropRefIndex.val).SuffixIndexStr.append(FPropRefIndexLoRange);
          ((TMemMapDefBlockCurrentPropRefIndex) CurPropRefIndex.val).SuffixIndexInt = FPropRefIndexLoRange;
          break;
        }
        default:
        {
          DelphiSystem.Assert(false, "MemMapDef.TMemMapDefBlock.getNextPropertyRefIndex: false");
        }
      }

      ((TMemMapDefBlockCurrentPropRefIndex) CurPropRefIndex.val).PropertyExists = false;
    }
    else
    {
      Result = false;

      switch (FPropRefIndexTypeX)
      {
        case mmdBLOCK_INDEX_NONE:
        {
          SysUtils.FreeAndNil(CurPropRefIndex);
          break;
        }

        case mmdBLOCK_INDEX_AUTO:
        {
          // AUTO continues only if PropertyExists became true while the current suffix was in use.
          // For example, suffixes 0 and 1 exist, so 2 is tried, and the iteration stops after that
          // pass.
          if (((TMemMapDefBlockCurrentPropRefIndex) CurPropRefIndex.val).PropertyExists)
          {
            ((TMemMapDefBlockCurrentPropRefIndex) CurPropRefIndex.val).SuffixIndexInt++;
            ((TMemMapDefBlockCurrentPropRefIndex) CurPropRefIndex.val).SuffixIndexStr.setLength(0);
            ((TMemMapDefBlockCurrentPropRefIndex) CurPropRefIndex.val).SuffixIndexStr.append(String.valueOf(((TMemMapDefBlockCurrentPropRefIndex) CurPropRefIndex.val).SuffixIndexInt));
            ((TMemMapDefBlockCurrentPropRefIndex) CurPropRefIndex.val).PropertyExists = false;
            Result = true;
          }
          else
          {
            SysUtils.FreeAndNil(CurPropRefIndex);
          }

          break;
        }

        case mmdBLOCK_INDEX_RANGE:
        {
          // Compares against the inclusive high bound: with High 4, the step from 3 gives 4, and
          // the next call ends the iteration.
          if (((TMemMapDefBlockCurrentPropRefIndex) CurPropRefIndex.val).SuffixIndexInt < FPropRefIndexHiRange)
          {
            ((TMemMapDefBlockCurrentPropRefIndex) CurPropRefIndex.val).SuffixIndexInt++;
            ((TMemMapDefBlockCurrentPropRefIndex) CurPropRefIndex.val).SuffixIndexStr.setLength(0);
            ((TMemMapDefBlockCurrentPropRefIndex) CurPropRefIndex.val).SuffixIndexStr.append(String.valueOf(((TMemMapDefBlockCurrentPropRefIndex) CurPropRefIndex.val).SuffixIndexInt));
            ((TMemMapDefBlockCurrentPropRefIndex) CurPropRefIndex.val).PropertyExists = false;
            Result = true;
          }
          else
          {
            SysUtils.FreeAndNil(CurPropRefIndex);
          }

          break;
        }
        default:
        {
          DelphiSystem.Assert(false, "MemMapDef.TMemMapDefBlock.getNextPropertyRefIndex: false 2");
        }
      }
    }

    return Result;
  }

  /**
   * Matches a size id either as an exact byte count with a B suffix (size 512 matches "512B") or
   * as size/1024 formatted by realToStr0_6 followed by KB.
   */
  public boolean isActive_compareMemSize(String MemSizId, long Size)
  {
    boolean Result = false;

    if (new String(MemSizId).contentEquals(new StringBuffer().append(Size).append('B')))
    {
      Result = true;
    }
    else
    {
      Result = new String(MemSizId).contentEquals(new StringBuffer().append(Utils_Convert.realToStr0_6((Size / 1024.0))).append("KB"));
    }

    return Result;
  }

  /**
   * A block passes the variant filter when the CPU variant is already in the list, or when any
   * listed id matches. It then must also pass FActive, if that holder is present.
   */
  public boolean isActive(TCpu Cpu, TMemMapDefBlockCurrentPropRefIndex CurPropRefIndex)
  {
    boolean Result = false;
    int Ind = 0;
    StringBuffer Id = new StringBuffer();

    Result = true;

    if (null != FActive_CpuVariantIds)
    {
      // The fast path uses the sorted list; ids are scanned from last to first only when the
      // variant itself is not listed.
      if (FActive_CpuVariantIds.indexOf(Cpu.getCpuVariant()) < 0)
      {
        Result = false;

        Ind = FActive_CpuVariantIds.count();

        while (Ind > 0)
        {
          Ind--;
          Id.setLength(0);
          Id.append(FActive_CpuVariantIds.get(Ind));
          if (Id.toString().toUpperCase().startsWith("CPUDB_SIZEOF_MEM_"))
          {
            if (Id.toString().toUpperCase().startsWith("CPUDB_SIZEOF_MEM_FLASH_"))
            {
              // SYSTEM.Copy is 1-based, so the start 1 + prefix length begins right after the
              // prefix, and the count 1024 takes the rest of the id. The prefix test ignores case,
              // but the size text that remains is compared as written.
              if (isActive_compareMemSize(SYSTEM.Copy(Id, 1 + "CPUDB_SIZEOF_MEM_FLASH_".length(), 1024).toString(),
                                          Cpu.getFLASHsize().longValue()))
              {
                Result = true;
                break;
              }
            }
            else if (Id.toString().toUpperCase().startsWith("CPUDB_SIZEOF_MEM_RAM_"))
            {
              if (isActive_compareMemSize(SYSTEM.Copy(Id, 1 + "CPUDB_SIZEOF_MEM_RAM_".length(), 1024).toString(),
                                          Cpu.getRAMsize().longValue()))
              {
                Result = true;
                break;
              }
            }
            else if (Id.toString().toUpperCase().startsWith("CPUDB_SIZEOF_MEM_EEPROM_"))
            {
              if (isActive_compareMemSize(SYSTEM.Copy(Id, 1 + "CPUDB_SIZEOF_MEM_EEPROM_".length(), 1024).toString(),
                                          Cpu.getEPROMsize().longValue()))
              {
                Result = true;
                break;
              }
            }
            else
            {
              // An unknown CPUDB_SIZEOF_MEM_ kind is only reported, and only when
              // PEDebug.isFSLdebug() is true.
              if (PEDebug.isFSLdebug())
              {
                FMemMapDef.reportLoadError(false,
                                           new StringBuffer().append("Invalid Active-Id: ").append(Id).toString(),
                                           null);
              }
            }
          }

          // For PE_SPEC_ ids, the text after the prefix names the register passed to
          // getCpuVariantSpecReg; a result of "#" skips the id and anything else activates the
          // block.
          if (Id.toString().toUpperCase().startsWith(("PE_SPEC_").toUpperCase()))
          {
            if ("#"
                .contentEquals(Cpu.getCpuVariantSpecReg(SYSTEM.Copy(Id,
                                                                    1 + "PE_SPEC_".length(),
                                                                    1024).toString())))
            {
              continue;
            }
            Result = true;
            break;
          }
          else
          {
            // Any id without the PE_SPEC_ prefix is looked up whole in the same way.
            if ("#".contentEquals(Cpu.getCpuVariantSpecReg(Id.toString())))
            {
              continue;
            }
            Result = true;
            break;
          }
        }

        // Adding the variant to the sorted list lets later calls take the indexOf path without
        // rescanning the ids.
        if (Result)
        {
          FActive_CpuVariantIds.add(Cpu.getCpuVariant()); /* Speed-up in next check */
        }
      }
    }

    if (Result && (FActive != null))
    {
      Result = FActive.getValue(Cpu, CurPropRefIndex);
    }

    return Result;
  }

  /**
   * Area 0 addresses pass through unchanged, and area 1 addresses are shifted by
   * Area1_OffsetToLinearize. For example, 0x0100 in area 1 with offset 0x10000 becomes 0x10100.
   * The range checks only report and run only when PEDebug.isFSLdebug() is true.
   */
  public long getLinearAddress(byte Area, long Address)
  {
    long Result = 0;

    Result = Address;

    if (Area != 0)
    {
      if (PEDebug.isFSLdebug())
      {
        if (Result < FMemMapDef.Area1_Address.longValue() || Result > FMemMapDef.Area1_Size.longValue())
        {
          FMemMapDef.reportLoadError(true,
                                     new StringBuffer().append("Address out of secondary address space: 0x").append(SysUtils.intToHex(Result,
                                                                                                                             4)).toString(),
                                     null);
        }
      }

      Result += FMemMapDef.Area1_OffsetToLinearize.longValue();
    }
    else
    {
      if (PEDebug.isFSLdebug())
      {
        if (Result > FMemMapDef.Area0_Size.longValue())
        {
          FMemMapDef.reportLoadError(true,
                                     new StringBuffer().append("Address out of main address space: 0x").append(SysUtils.intToHex(Result,
                                                                                                                        4)).toString(),
                                     null);
        }
      }
    }

    return Result;
  }

  /**
   * Evaluates the address holder for the definition's CPU and the given suffix before linearising
   * it.
   */
  public long getLinearAddressForBlock(byte Area, TMemMapDefBlock_IntValue Address, TMemMapDefBlockCurrentPropRefIndex CurPropRefIndex)
  {
    return getLinearAddress(Area, Address.getValue(FMemMapDef.Cpu, CurPropRefIndex));
  }

  /**
   * Clips [Addr, Addr + Size − 1] to the optional low and high limits and updates all three
   * holders in place; returns whether anything is left.
   */
  public boolean checkBlockRange(PLongNumber LinearAddr, PLongNumber Addr, PLongNumber Size, TMemMapDefBlockCurrentPropRefIndex CurPropRefIndex)
  {
    long Limit = 0;

    if (null != FLowRange)
    {
      Limit = FLowRange.getValue(FMemMapDef.Cpu, CurPropRefIndex);
      if (Addr.val < Limit)
      {
        // A block that ends at or below the low limit loses its whole size. Otherwise its start
        // moves up to the limit, and the linear start moves by the same amount.
        if (Size.val <= (Limit - Addr.val))
        {
          Size.val = 0;
        }
        else
        {
          Size.val -= Limit - Addr.val;
          // For example, Addr 0x80, Size 0x100 and Low 0x100 give Size 0x80, LinearAddr + 0x80 and
          // Addr 0x100.
          LinearAddr.val += Limit - Addr.val;
        }

        Addr.val = Limit;
      }
    }

    if (null != FHighRange)
    {
      Limit = FHighRange.getValue(FMemMapDef.Cpu, CurPropRefIndex);
      // Only the size changes at the top. Continuing the example with High 0x13F, the end 0x17F
      // exceeds the limit, so Size becomes 1 + 0x13F − 0x100 = 0x40.
      if (Addr.val + Size.val - 1 > Limit)
      {
        if (Addr.val >= Limit)
        {
          Size.val = 0;
        }
        else
        {
          Size.val = 1 + Limit - Addr.val;
        }
      }
    }

    if (Size.val > 0)
    {
      return true;
    }

    return false;
  }

  /**
   * Builds the clipped master definition with its display, hint and mirror settings, then adds one
   * definition for each don't-care alias. Returns null when the master and every alias are clipped
   * away. IntoExternalOnly reports whether the external-only flag applied.
   */
  public TMemoryDef getMemoryDef(TMemMapDefBlockCurrentPropRefIndex CurPropRefIndex, SYSTEM_PBOOLEAN IntoExternalOnly)
  {
    TMemoryDef Result = null;
    long DontCareMask = 0;
    long BitMask = 0;
    long tmpBitMask = 0;
    long DCAddr = 0;
    long Addr = 0;
    long Size = 0;
    long MasterAddr;
    long MasterSize;
    long LinearAddr = 0;
    long[] AddrsForDontCare = new long[128];
    int Ind = 0;
    TMemoryDef DontCareBlck = null;
    int BlockMemTypes = 0;
    boolean OK = false;
    int alen = 0, tmplen = 0;

    IntoExternalOnly.val = false;
    MasterAddr = FAddress.getValue(FMemMapDef.Cpu, CurPropRefIndex);
    MasterSize = FSize.getValue(FMemMapDef.Cpu, CurPropRefIndex);
    Addr = MasterAddr;
    Size = MasterSize;
    LinearAddr = getLinearAddress(FArea, Addr);

    // Memory types combine the Type set with the optional code/data modifier and, when
    // IntoExternalOnly evaluates true, the external mask.
    BlockMemTypes = MemMapDef.MEM_TYPES_SET[FMemType.getIndexFromText(FMemMapDef.Cpu, CurPropRefIndex)];
    if (null != FCodeDataType)
    {
      BlockMemTypes |= MemMapDef.CODE_DATA_TYPE_SET[FCodeDataType.getIndexFromText(FMemMapDef.Cpu, CurPropRefIndex)];
    }
    if ( (null != FIntoExternalOnly) && FIntoExternalOnly.getValue(FMemMapDef.Cpu, CurPropRefIndex))
    {
      BlockMemTypes |= MemMapView.memEXTERNAL_MASK;
      IntoExternalOnly.val = true;
    }    

    // checkBlockRange updates its arguments through holders, so the clipped values are copied back
    // into the locals afterwards.
    PLongNumber linearAddrRef = new PLongNumber(LinearAddr);
    PLongNumber addrRef = new PLongNumber(Addr);
    PLongNumber sizeRef = new PLongNumber(Size);
    OK = checkBlockRange(linearAddrRef, addrRef, sizeRef, CurPropRefIndex);
    Size = sizeRef.val;
    Addr = addrRef.val;
    LinearAddr = linearAddrRef.val;
    if (OK)
    {
      Result = new TMemoryDef(LinearAddr, Size, getNumBitsInAddressableUnit(), BlockMemTypes, null);
      if (null != FDisplayType)
      {
        Result.ForceMemoryTypeDisplay.setLength(0);
        Result.ForceMemoryTypeDisplay.append(FDisplayType.getValue(FMemMapDef.Cpu, CurPropRefIndex));
      }

      if (null != FHint)
      {
        Result.Hint = FHint.getValue(FMemMapDef.Cpu, CurPropRefIndex);
      }

      if (null != FMirrorToAddress)
      {
        // The mirror definition receives the linear target address and the master definition it
        // refers to.
        Result.Next = new TMemoryDef(getLinearAddressForBlock(FMirrorToArea, FMirrorToAddress, CurPropRefIndex), Result, FMirrorType);
      }
    }
    else
    {
      // A fully clipped master leaves Result null, and the first surviving alias below then
      // becomes the result.
      Result = null;
    }

    /* Check if DontCareMask is != 0 */
    if (null != FDontCareMask)
    {
      DontCareMask = FDontCareMask.getValue(FMemMapDef.Cpu, CurPropRefIndex);
      // Each set bit in the mask doubles the alias set. For example, mask 0x8001 with master
      // 0x1000 first adds 0x1001, then 0x9001 and 0x9000, giving four start addresses and three
      // aliases.
      if (DontCareMask != 0)
      {
        /* Array of start addresses, beginning with the master address;
         each don't-care bit doubles it */
        AddrsForDontCare = new long[1];
        AddrsForDontCare[0] = MasterAddr;

        BitMask = 1;
        do
        {
          tmpBitMask = BitMask & DontCareMask;
          if (tmpBitMask != 0)
          {
            alen = AddrsForDontCare.length;
            // Ind starts from the length before this bit was processed, so addresses appended
            // during the pass are not flipped again by the same bit.
            for (Ind = alen - 1; Ind >= 0; Ind--)
            {
              DCAddr = AddrsForDontCare[Ind] ^ BitMask;

              //Add DCAddr to the array of starting addresses
              AddrsForDontCare = Utils_Array.resizeArray(AddrsForDontCare,
                                                         AddrsForDontCare.length + 1);
              tmplen = AddrsForDontCare.length;
              AddrsForDontCare[tmplen - 1] = DCAddr;

              // Every alias uses the unclipped master size and goes through the same linearisation
              // and range clipping as the master.
              LinearAddr = getLinearAddress(FArea, DCAddr);
              Size = MasterSize;

              PLongNumber dcLinearAddrRef = new PLongNumber(LinearAddr);
              PLongNumber dcAddrRef = new PLongNumber(DCAddr);
              PLongNumber dcSizeRef = new PLongNumber(Size);
              OK = checkBlockRange(dcLinearAddrRef, dcAddrRef, dcSizeRef, CurPropRefIndex);
              Size = dcSizeRef.val;
              DCAddr = dcAddrRef.val;
              LinearAddr = dcLinearAddrRef.val;
              if (OK)
              {
                DontCareBlck = new TMemoryDef(LinearAddr, Size,
                                              getNumBitsInAddressableUnit(),
                                              BlockMemTypes, null);
                if (null != FDisplayType)
                {
                  DontCareBlck.ForceMemoryTypeDisplay.setLength(0);
                  DontCareBlck.ForceMemoryTypeDisplay.append(FDisplayType.getValue(FMemMapDef.Cpu, CurPropRefIndex));
                }

                if (null != FHint)
                {
                  DontCareBlck.Hint = FHint.getValue(FMemMapDef.Cpu, CurPropRefIndex);
                }

                // Each alias is reduced by the ranges already in Result before it is added to
                // them; the first surviving alias becomes Result when the master did not survive.
                if (Result != null)
                {
                  DontCareBlck = DontCareBlck.reduceAddrRangeBy(Result);
                  Result.add(DontCareBlck);
                }
                else
                {
                  Result = DontCareBlck;
                }
              }
            }
          }

          // Every bit position of the long mask is visited, from bit 0 upward.
          BitMask *= 2;
        }
        while (BitMask != 0); // ends once the bit has been shifted out of the 64-bit mask
      }
    }

    return Result;
  }
}
