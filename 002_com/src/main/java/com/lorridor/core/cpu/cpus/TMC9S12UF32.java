/*
 * Builds the memory map for this derivative and extends the inherited peripheral index search with
 * a port-pull table. getMemoryMap reads the memory mode, flash, EEPROM, RAM and register-base
 * properties, then chains TMemoryDef blocks into CurMem. Each new block is trimmed with
 * reduceAddrRangeBy against everything placed earlier, so earlier blocks win overlaps and the
 * order of additions matters. It then adds paged windows at (page + 1) * 0x10000 + 0x8000, either
 * as off-chip space or as mapped mirrors of the internal flash blocks, and linearizes the whole
 * chain. Every constructor and _clone go through _init, which returns early once _init_called is
 * set.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.MemMapView;
import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;

public class TMC9S12UF32 extends TMCHCS12C_E
{
  @Override
  public void _init() {
    if (_init_called) return;
    super._init();
  }
  public TMC9S12UF32 () { _init(); }
  public void _copy (TMC9S12UF32 _origin)
  {
    super._copy(_origin);
   } // _copy

  @Override
  public Object _clone() { 
    // A fresh instance is built and then filled through _copy, so any state the copy must carry
    // has to be handled in _copy.
    TMC9S12UF32 dest = new TMC9S12UF32();  
    dest._copy(this);
    return dest;
  } // _clone()

    public TMC9S12UF32(String CompName, TPE_Sts PE_Sts)
    {
        super(CompName, PE_Sts);
        _init();
    }

    public TMC9S12UF32(String CompName, TPE_Sts PE_Sts, int NoBean)
    {
        super(CompName, PE_Sts, NoBean);
        _init();
    }

    @Override
    public void searchPeripheralIndex() {
        super.searchPeripheralIndex();
        // After the inherited lookup, the port-pull name table is resolved into
        // FPortPullSameDevIndex; the 3 and true arguments are passed to searchIndexArray as they
        // stand.
        searchIndexArray(mhcs12_pred.HCS12_80_PORT_PULL_SAME_NAME,
                FPortPullSameDevIndex, 3, true);
    }

    @Override
    public TMemoryDef getMemoryMap() {
        boolean ExternalBus, IntFlashEn, HalfFlashEn;
        int TmpInt, i, Max;
        TMemoryDef Flash0000, Flash4000, Flash8000, FlashC000;
        int Flash8000Page;
        TMemoryDef Result = null;

        Flash0000 = null;

        TMemoryDef NewMem = null;
        TMemoryDef MemTmp = null;
        Flash4000 = null;
        Flash8000 = null;
        Flash8000Page = -1;
        FlashC000 = null;
        ExternalBus = false;
        long Size;
        updateMEMSIZ();
        TmpInt = getEnumPropValue("MemMode");
        // Only memory modes 1 to 3 and 5 to 7 count as an external bus; for example, 0 or 4 leave
        // ExternalBus false.
        ExternalBus = ((TmpInt >= 1) && (TmpInt <= 3))
                || ((TmpInt >= 5) && (TmpInt <= 7));
        IntFlashEn = getBoolPropValue("HC12_INTFLASHON");
        HalfFlashEn = getBoolPropValue("HalfFlashEn");

        // The register block is placed first, so every later block is trimmed against it and it
        // keeps its full range.
        TMemoryDef CurMem = new TMemoryDef(
                SysUtils.StrToIntDef(getTextPropValue("HC12_INITRG"), 0),
                FAllocRegSpace, (byte) 8, 0x40, null);
        // EEPROM is two blocks at HC12_INITEE: 0x600 bytes, then 0x200 bytes at INITEE + 0x600,
        // each trimmed against what CurMem already holds.
        if (getBoolPropValue("HC12_EEON")) {
            NewMem = new TMemoryDef(SysUtils.StrToIntDef(getTextPropValue("HC12_INITEE"), 0),
                    0x600, (byte) 8, 1, null);
            CurMem.add(NewMem.reduceAddrRangeBy(CurMem));
            NewMem = new TMemoryDef(SysUtils.StrToIntDef(getTextPropValue("HC12_INITEE"), 0) + 0x600,
                    0x200, (byte) 8, 128, null);
            CurMem.add(NewMem.reduceAddrRangeBy(CurMem));
        }
        int RAMinit = SysUtils.StrToIntDef(getTextPropValue("HC12_INITRM"), 0);
        // In HC12_SMMODE the RAM is three fixed pieces placed relative to HC12_INITRM, and the
        // size from getRAMsize is not used.
        if (getBoolPropValue("HC12_SMMODE")) {
            NewMem = new TMemoryDef(RAMinit, 0x7D0, (byte) 8, 0x100, null);
            NewMem.add(new TMemoryDef(RAMinit + 0x800, 0x7D0, (byte) 8, 0x100, null));
            NewMem.add(new TMemoryDef(RAMinit + 0x13C4, 0x43C, (byte) 8, 1, null));
        } else {
            Size = getRAMsize().longValue();
            // RAM smaller than the allocated space sits at its top: with FAllocRamSpace 0x1000 and
            // Size 0xC00, RAMinit moves up by 0x400, and a 0x400-byte "Reserved for RAM" block is
            // added at the original start.
            if (Size < FAllocRamSpace) {
                RAMinit += (FAllocRamSpace - Size);
            }
            NewMem = new TMemoryDef(RAMinit, Size, (byte) 8, 1, null);
            if (Size < FAllocRamSpace) {
                MemTmp = new TMemoryDef(RAMinit - (FAllocRamSpace - Size),
                        FAllocRamSpace - Size, (byte) 8, 128, null);
                MemTmp.Hint = "Reserved for RAM";
                NewMem.add(MemTmp);
            }

        }
        // The whole RAM chain is trimmed against the register and EEPROM blocks, so those keep
        // priority wherever they overlap.
        NewMem = NewMem.reduceAddrRangeBy(CurMem);
        CurMem.add(NewMem);

        // The 0x0000 flash window is added only for at least 0x40 KB of flash with HalfFlashEn
        // off.
        if ((FFlashRomSpaceKB >= 0x40) && !HalfFlashEn) {
            Flash0000 = new TMemoryDef(0x0000, 0x4000, (byte) 8, 8, null);
            Flash0000 = Flash0000.reduceAddrRangeBy(CurMem);
            CurMem.add(Flash0000);
        }
        if (IntFlashEn) {
            // The 0xC000 window is split into three blocks: 0xC000-0xFEFF, 0xFF00-0xFF0F and
            // 0xFF10-0xFFFF.
            FlashC000 = new TMemoryDef(0xC000, 0x3F00, (byte) 8, 8, null);
            FlashC000.add(new TMemoryDef(0xFF00, 0x10, (byte) 8, 0x10, null));
            FlashC000.add(new TMemoryDef(0xFF10, 0xF0, (byte) 8, 8, null));
            // Flash4000 heads the chain and FlashC000 is appended to it, so NewMem covers both
            // windows; in half-flash mode NewMem is FlashC000 alone.
            if (!HalfFlashEn) {
                Flash4000 = new TMemoryDef(0x4000, 0x4000, (byte) 8, 8, null);
                NewMem = Flash4000;
                NewMem.add(FlashC000);
            } else {
                NewMem = FlashC000;
            }
            if (getBoolPropValue("FlashPageWin8000")) {
                Flash8000 = new TMemoryDef(0x8000, 0x4000, (byte) 8, 8, null);
                NewMem.add(Flash8000);
                // With the 0x8000 page window enabled, the chain is linearized and the page that
                // this window should mirror is read.
                NewMem = NewMem.linearize(getCompType(), true);
                Flash8000Page = getInt32PropValue("FlashDefaultPageWin8000");
            }
            CurMem.add(NewMem.reduceAddrRangeBy(CurMem));
            // A block that is no longer found in NewMem has its reference cleared, so the paging
            // loop below mirrors only blocks that are still present.
            if (NewMem.findMemDef(Flash4000) < 0) {
                Flash4000 = null;
            }

            if (NewMem.findMemDef(Flash8000) < 0) {
                Flash8000 = null;
            }
            if (NewMem.findMemDef(FlashC000) < 0) {
                FlashC000 = null;
            }    
        } else if (ExternalBus) {
            // Without internal flash but with an external bus, the whole 0x4000-0xFFFF range is
            // added as one block, trimmed against earlier blocks.
            NewMem = new TMemoryDef(0x4000, 0xC000, (byte) 8, 0x8000, null);
            CurMem.add(NewMem.reduceAddrRangeBy(CurMem));
        }

        // highest page number not occupied by internal flash
        if (IntFlashEn) {
            // For example, a getFLASHsize of 32768 gives 32768 / 1024 / 16 = 2 pages, so Max =
            // 0x40 - 2 - 1 = 0x3D, which leaves pages 0x3E and 0x3F for flash.
            Max = 0x40 - (int) SYSTEM.Trunc(getFLASHsize().doubleValue() / 1024.0 / 16.0) - 1;
        } else {
            Max = 0x3F;
        }


        if (ExternalBus) {
            NewMem = new TMemoryDef(0x0000, 0x4000, (byte) 8, 0x8000, null);
            CurMem.add(NewMem.reduceAddrRangeBy(CurMem));
            // This 0x4000 block is trimmed against CurMem, so flash already mapped there stays in
            // place and only the uncovered parts are added.
            if (IntFlashEn && (FFlashRomSpaceKB >= 0x30)) {
                NewMem = new TMemoryDef(0x4000, 0x4000, (byte) 8, 0x8000, null);
                CurMem.add(NewMem.reduceAddrRangeBy(CurMem));
            }

            // Off-chip pages 0 to Max are added only while i * 0x4000 is below FOffChipSpace; for
            // example, 0x10000 yields pages 0 to 3, with page 0 at 0x18000.
            for (i = 0; i <= Max; i++) {
                if (i * 0x4000 < FOffChipSpace) {
                    CurMem.add(new TMemoryDef((i + 1) * 0x10000 + 0x8000, 0x4000, (byte) 0, 0x8000, null));
                }
            }
        }

        // map the flash blocks into the paged address space
        if (IntFlashEn) {
            // Each page above Max gets a window at (i + 1) * 0x10000 + 0x8000: page 0x3F lands at
            // 0x408000, 0x3E at 0x3F8000 and 0x3D at 0x3E8000, and a page that matches no flash
            // block gets a plain 0x4000 block.
            for (i = Max + 1; i <= 0x3F; i++) {
                // The configured default page is checked first, so if it is 0x3D to 0x3F, that
                // page mirrors Flash8000 instead of its fixed block.
                if ((Flash8000 != null) && (Flash8000Page == i)) {
                    CurMem.add(new TMemoryDef((i + 1) * 0x10000 + 0x8000 + Flash8000.StartAddr.longValue() - 0x8000, Flash8000, MemMapView.TMemMirrorType.mmtMAPPED));                      
                } else if ((i == 0x3F) && (FlashC000 != null)) {
                    NewMem = FlashC000;
                    // Walks FlashC000's chain up to address 0xFFFF and mirrors each entry whose
                    // MemType is 8 or 16, shifted by -0xC000; for example, 0xFF00 appears at
                    // 0x408000 + 0x3F00 = 0x40BF00.
                    while ((NewMem != null) && (NewMem.StartAddr.longValue() <= 0xFFFF)) {
                        if ((NewMem.MemType == (byte)8) || (NewMem.MemType == (byte)16)) {
                            CurMem.add(new TMemoryDef((i + 1) * 0x10000 + 0x8000 + NewMem.StartAddr.longValue() - 0xC000, NewMem, MemMapView.TMemMirrorType.mmtMAPPED));
                        }
                        NewMem = NewMem.Next;
                    }
                } else if ((i == 0x3E) && (Flash4000 != null)) {
                    CurMem.add(new TMemoryDef((i + 1) * 0x10000 + 0x8000 + Flash4000.StartAddr.longValue() - 0x4000, Flash4000, MemMapView.TMemMirrorType.mmtMAPPED));
                } else if ((i == 0x3D) && (Flash0000 != null)) {
                    CurMem.add(new TMemoryDef((i + 1) * 0x10000 + 0x8000 + Flash0000.StartAddr.longValue(), Flash0000, MemMapView.TMemMirrorType.mmtMAPPED));
                } else {
                    CurMem.add(new TMemoryDef((i + 1) * 0x10000 + 0x8000, 0x4000, (byte) 0, 8, null));
                }
            } //for
        }
        // The full chain is linearized first, and external blocks are then added to that result.
        Result = CurMem.linearize(getCompType(), true);
        addAllExternalBlocks(Result);
        return Result;
    }

}
