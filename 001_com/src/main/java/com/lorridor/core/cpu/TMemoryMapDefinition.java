/*
 * Holds a CPU memory-map definition read from a text storage: one address range split into one or
 * two areas, plus a list of memory blocks. load walks the MemoryMap section. It either follows a
 * MemoryMapReference to another file through loadFromFile, or it reads AddressRange, up to two
 * Area sections and every Block into FMemBlocks, reporting bad values through reportLoadError.
 * getMemoryMap needs the blocks loaded first: it stores the given CPU in Cpu, collects a
 * TMemoryDef piece for each active block index, merges the pieces and linearizes the result.
 * getAddrChangeDef and getTotalAddressRange derive values from the same area fields.
 */
package com.lorridor.core.cpu;

import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.TAddrChangeDef;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.runtime.classes.TListAssignOp;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;

import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TMemoryMapDefinition extends TObject {

    /**
     * Set by getMemoryMap or _copy and null before that; reportLoadError uses its component type
     * as the target text when no file name is known.
     */
    public TCpu Cpu;

    /**
     * load requires a start of 0, a size above 0 and at least 8 bits per unit. A bad value is
     * reported as critical but still kept in the field.
     */
    public long AddressRange_Address64;
    public long AddressRange_Size;
    public byte AddressRange_NumBitsInAddressableUnit;

    /**
     * Area0 must start at 0, and its size must be above 0 and not exceed AddressRange_Size.
     */
    public long Area0_Address;
    public long Area0_Size;
    public StringBuffer Area0_Name;

    /**
     * Area1_OffsetToLinearize is checked to be at least Area0_Size, and getAddrChangeDef hands it
     * on as DeltaAddress.
     */
    public long Area1_Address;
    public long Area1_OffsetToLinearize;
    public long Area1_Size;
    public StringBuffer Area1_Name;
    /**
     * Both are 0 unless set. In load, BlockTypeRequired or BlockTypeForbidden "CODE" gives 512 and
     * "DATA" gives 1024, while "NONE" leaves the value untouched.
     */
    public int Area1_RequiredMemType;
    public int Area1_ForbiddenMemType;

    /**
     * The TPE_Sts constructor creates this list as owner of its blocks, and Destroy frees it. The
     * no-argument constructor leaves it null until _copy sets it.
     */
    public TObjectList /* of TMemMapDefBlock */ FMemBlocks; // [TMemMapDefBlock]
    /**
     * Holds a name only while loadFromFile runs, or after it failed to open a file. load builds
     * reference paths from it, and reportLoadError names it as the target.
     */
    public StringBuffer FFileName;
    /**
     * Cleared at the start of load and set by critical errors only; while it is set, load returns
     * false.
     */
    public boolean FLoadError;
    public TPE_Sts FPE_Sts;

    @Override
    public void _init() {
        // Guards against a second run when a constructor and a subclass both call _init.
        if (_init_called) {
            return;
        }
        super._init();
        Area0_Name = new StringBuffer();
        Area1_Name = new StringBuffer();
        FFileName = new StringBuffer();
    }

    public TMemoryMapDefinition() {
        _init();
    }

    /**
     * Shallow copy. Cpu and FPE_Sts are shared with origin. FMemBlocks is a list of its own holding
     * origin's blocks without owning them, so only origin's Destroy frees them. The names and the
     * file name are copied as text.
     */
    public void _copy( final TMemoryMapDefinition origin ) {
        Cpu = origin.Cpu;
        AddressRange_Address64 = origin.AddressRange_Address64;
        AddressRange_Size = origin.AddressRange_Size;
        AddressRange_NumBitsInAddressableUnit = origin.AddressRange_NumBitsInAddressableUnit;
        Area0_Address = origin.Area0_Address;
        Area0_Size = origin.Area0_Size;
        Area0_Name.setLength(0);
        Area0_Name.append(origin.Area0_Name);
        Area1_Address = origin.Area1_Address;
        Area1_OffsetToLinearize = origin.Area1_OffsetToLinearize;
        Area1_Size = origin.Area1_Size;
        Area1_Name.setLength(0);
        Area1_Name.append(origin.Area1_Name);
        Area1_RequiredMemType = origin.Area1_RequiredMemType;
        Area1_ForbiddenMemType = origin.Area1_ForbiddenMemType;
        FMemBlocks = (origin.FMemBlocks == null) ? null : TObjectList.create(false);
        if (FMemBlocks != null) {
            FMemBlocks.assign(origin.FMemBlocks, TListAssignOp.laOr);
        }
        FFileName.setLength(0);
        FFileName.append(origin.FFileName);
        FLoadError = origin.FLoadError;
        FPE_Sts = origin.FPE_Sts;
    }

    /**
     * Starts from the no-argument constructor, whose FMemBlocks is still null, so _copy alone
     * decides whether the clone gets a block list.
     */
    public Object _clone() {
        TMemoryMapDefinition dest = new TMemoryMapDefinition();
        dest._copy(this);
        return dest;
    }

    /**
     * Default map: a 65536-unit range at 0 with 8-bit units, fully covered by Area0; Area1 fields
     * stay 0 until load sets them.
     */
    public TMemoryMapDefinition( TPE_Sts PE_Sts ) {
        _init();
        AddressRange_Address64 = 0;
        AddressRange_Size = 65536;
        AddressRange_NumBitsInAddressableUnit = 8;
        Area0_Address = 0;
        Area0_Size = 65536;
        FMemBlocks = TObjectList.create(true);
        FPE_Sts = PE_Sts;
    }

    @Override
    public void Destroy() {
        // The list owns its blocks when made by the TPE_Sts constructor, so this frees them too;
        // clearing the field keeps later code from reaching freed blocks.
        SysUtils.DestroyNotNil(FMemBlocks);
        FMemBlocks = null;
        super.Destroy();
    }

    /**
     * A critical report sets FLoadError, which makes load fail, and uses error type 1281; any
     * other report uses 1284 and leaves the load result alone. With a storage, its current
     * position is appended to the message.
     */
    public void reportLoadError( boolean Critical, final String ErrMsg, TAbstractStorage Strg ) {
        int ETypes = 0;
        StringBuffer TgtInfo = new StringBuffer();
        if (Critical) {
            FLoadError = true;
            ETypes = 1281;
        } else {
            ETypes = 1284;
        }
        TgtInfo.setLength(0);
        TgtInfo.append(FFileName);
        if ((TgtInfo.length() == 0) && (Cpu != null)) {
            TgtInfo.setLength(0);
            TgtInfo.append(Cpu.getCompType());
        }
        if (Strg != null) {
            ErrorAdapter.enqueueError(ETypes, new StringBuffer("XML memory map: ").append(TgtInfo).toString(), new StringBuffer().append(ErrMsg).append("; ").append(Strg.getCurrentPositionDescription())
                    .toString());
        } else {
            ErrorAdapter.enqueueError(ETypes, new StringBuffer("XML memory map: ").append(TgtInfo).toString(), ErrMsg.toString());
        }
    }

    /**
     * Returns true only when a MemoryMap section is found and no critical error came up during
     * this call; non-critical reports still allow true.
     */
    public boolean load( TAbstractStorage Strg ) {
        boolean Result = false;
        TMemMapDefBlock Block = null;
        long TmpInt = 0;
        boolean MemMapDefTag = false;
        StringBuffer StrVal = new StringBuffer();
        StringBuffer RefFile = new StringBuffer();
        Result = false;
        FLoadError = false;
        // Without a MemoryMap section, nothing is read or reported and the result is false.
        if (Strg.loadCorrectSection("MemoryMap")) {
            // The referenced name takes the directory and extension of the current file:
            // "maps/cpu.xml" with reference "common" gives "maps/common.xml". The rest of this
            // storage is not read, and the nested loadFromFile empties FFileName when it returns.
            if (Strg.isCorrectName("MemoryMapReference")) {
                RefFile.setLength(0);
                RefFile.append(Strg.loadString("MemoryMapReference", ""));
                StringBuffer pathBuffer = new StringBuffer();
                pathBuffer.append(SysUtils.ExtractFilePath(FFileName.toString()));
                pathBuffer.append(RefFile);
                pathBuffer.append(SysUtils.ExtractFileExt(FFileName.toString()));
                RefFile.setLength(0);
                RefFile.append(pathBuffer);
                return loadFromFile(RefFile.toString());
            }
            // The MemoryMapDefinition wrapper is optional; the flag makes sure its end is skipped
            // only when it was opened.
            MemMapDefTag = Strg.loadCorrectSection("MemoryMapDefinition");
            if (Strg.loadCorrectSection("AddressRange")) {
                // Each key defaults to the current field value, so a missing key keeps the
                // constructor's default. Checks only report: loading goes on after an error.
                AddressRange_Address64 = Strg.loadInteger("Address", AddressRange_Address64);
                if (AddressRange_Address64 != 0) {
                    reportLoadError(true, "Address range should start at 0, other address not supported", Strg);
                }
                AddressRange_Size = Strg.loadInteger("Size", AddressRange_Size);
                if (AddressRange_Size <= 0) {
                    reportLoadError(true, "Address range size should be > 0", Strg);
                }
                // The value is narrowed to a byte, so 256 becomes 0, which the next check then
                // reports as below 8.
                AddressRange_NumBitsInAddressableUnit = (byte) Strg.loadInteger("NumBitsInAddressableUnit", AddressRange_NumBitsInAddressableUnit);
                if (AddressRange_NumBitsInAddressableUnit < 8) {
                    reportLoadError(true, "NumBitsInAddressableUnit should be >= 8", Strg);
                }
                // The first Area section found is taken as area 0, whatever its Index; the Index
                // is only checked, not used to choose the area.
                if (Strg.loadCorrectSection("Area")) {
                    TmpInt = Strg.loadInteger("Index", 0);
                    if (TmpInt != 0) {
                        reportLoadError(true, "First area must have index = 0", Strg);
                    }
                    String areaName0 = Strg.loadString("AreaName", Area0_Name.toString());
                    Area0_Name.setLength(0);
                    Area0_Name.append(areaName0);
                    Area0_Address = Strg.loadInteger("Address", Area0_Address);
                    if (Area0_Address != 0) {
                        reportLoadError(true, "Area0 address should start at 0, other address not supported", Strg);
                    }
                    Area0_Size = Strg.loadInteger("Size", Area0_Size);
                    if (Area0_Size <= 0) {
                        reportLoadError(true, "Area0 size should be > 0", Strg);
                    }
                    if (Area0_Size > AddressRange_Size) {
                        reportLoadError(true, "Area0.Size should be < AddressRange.Size", Strg);
                    }
                    // Skips the rest of this Area so the next loadCorrectSection can find the
                    // second Area.
                    Strg.skipUntilSectionEnd("", "Area");
                }
                // A second Area section is optional and is taken as area 1.
                if (Strg.loadCorrectSection("Area")) {
                    TmpInt = Strg.loadInteger("Index", 1);
                    if (TmpInt != 1) {
                        reportLoadError(true, "Second area must have index = 1", Strg);
                    }
                    String areaName1 = Strg.loadString("AreaName", Area1_Name.toString());
                    Area1_Name.setLength(0);
                    Area1_Name.append(areaName1);
                    Area1_Address = Strg.loadInteger("Address", Area1_Address);
                    Area1_Size = Strg.loadInteger("Size", Area1_Size);
                    if (Area1_Size <= 0) {
                        reportLoadError(true, "Area1 size should be > 0", Strg);
                    }
                    if (Area1_Size > AddressRange_Size) {
                        reportLoadError(true, "Area1 size should be < AddressRange.Size", Strg);
                    }
                    Area1_OffsetToLinearize = Strg.loadInteger("OffsetToLinearize", Area1_OffsetToLinearize);
                    // Example: Area0_Size 0x8000 with OffsetToLinearize 0x4000 is reported as
                    // critical.
                    if (Area1_OffsetToLinearize < Area0_Size) {
                        reportLoadError(true, "OffsetToLinearize must be >= Size of Area0", Strg);
                    }
                    StrVal.setLength(0);
                    StrVal.append(Strg.loadCorrectString("BlockTypeRequired", ""));
                    // An empty string means the key is absent, and the field keeps its value.
                    // Matching ignores case, so "code" also gives 512. An unknown word is only a
                    // non-critical report.
                    if (StrVal.length() != 0) {
                        if (SysUtils.SameText(StrVal.toString(), "CODE")) {
                            Area1_RequiredMemType = 512;
                        } else if (SysUtils.SameText(StrVal.toString(), "DATA")) {
                            Area1_RequiredMemType = 1024;
                        } else if (!SysUtils.SameText(StrVal.toString(), "NONE")) {
                            reportLoadError(false, new StringBuffer("Unsupported BlockTypeRequired value = ").append(StrVal).toString(), Strg);
                        }
                    }
                    StrVal.setLength(0);
                    StrVal.append(Strg.loadCorrectString("BlockTypeForbidden", ""));
                    if (StrVal.length() != 0) {
                        if (SysUtils.SameText(StrVal.toString(), "CODE")) {
                            Area1_ForbiddenMemType = 512;
                        } else if (SysUtils.SameText(StrVal.toString(), "DATA")) {
                            Area1_ForbiddenMemType = 1024;
                        } else if (!SysUtils.SameText(StrVal.toString(), "NONE")) {
                            reportLoadError(false, new StringBuffer("Unsupported BlockTypeForbidden value = ").append(StrVal).toString(), Strg);
                        }
                    }
                    Strg.skipUntilSectionEnd("", "Area");
                    // Non-critical: with a range of 65536 and both areas at 32768, neither area
                    // covers the whole range, and this warning is issued.
                    if ((Area1_Size != AddressRange_Size) && (Area0_Size != AddressRange_Size)) {
                        reportLoadError(false, "AddressRange.Size does not match with any Area.Size. E.g. there is some space in \"AddressRange\" not supported by any Area", Strg);
                    }
                } else if (Area0_Size != AddressRange_Size) {
                    reportLoadError(false, "AddressRange.Size does not match with Area[0].Size", Strg);
                }
                Strg.skipUntilSectionEnd("", "AddressRange");
            }
            // Each Block is added to FMemBlocks before its own load, so the list owns it even if
            // that load reports errors. A missing MemoryBlocksDefinition is critical.
            if (Strg.loadCorrectSection("MemoryBlocksDefinition")) {
                while (Strg.loadCorrectSection("Block")) {
                    // Each block gets the addressable-unit width read above, so AddressRange must
                    // come before the blocks in the storage.
                    Block = new TMemMapDefBlock(this, AddressRange_NumBitsInAddressableUnit);
                    FMemBlocks.add(Block);
                    Block.load(Strg);
                    Strg.skipUntilSectionEnd("", "Block");
                }
                Strg.skipUntilSectionEnd("", "MemoryBlocksDefinition");
            } else {
                reportLoadError(true, "MemoryBlocksDefinition section tag not found", Strg);
            }
            if (MemMapDefTag) {
                Strg.skipUntilSectionEnd("", "MemoryMapDefinition");
            }
            Strg.skipUntilSectionEnd("", "MemoryMap");
            if (!FLoadError) {
                Result = true;
            }
        }
        return Result;
    }

    /**
     * Opens the file through Idea2Text with FPE_Sts. FFileName is set for the duration of load, so
     * reference paths and error texts use it, and is emptied afterwards. The finally block frees
     * the storage even if load throws.
     */
    public boolean loadFromFile( final String RelFileName ) {
        boolean Result = false;
        Result = false;
        TAbstractStorage Strg = Utils_StorageTxt.createStorageFromInputStream(Idea2Text.openSysInputStream(FPE_Sts, RelFileName.toString()));
        if (Strg != null) {
            try {
                FFileName.setLength(0);
                FFileName.append(RelFileName);
                if (load(Strg)) {
                    Result = true;
                }
                FFileName.setLength(0);
            } finally {
                if (Strg != null) {
                    Strg.Destroy();
                }
            }
        } else {
            // On a failed open, the name stays in FFileName so the critical report can name it;
            // the report carries no storage position.
            FFileName.setLength(0);
            FFileName.append(RelFileName);
            reportLoadError(true, new StringBuffer("Filed to load file: ").append(RelFileName).toString(), null);
        }
        return Result;
    }

    /**
     * Size is max(Area0_Size, Area1_OffsetToLinearize) + Area1_Size. Example: 65536, 65536 and
     * 65536 give 131072. With no Area1 read, max(65536, 0) + 0 gives 65536.
     */
    public TMemoryDef getTotalAddressRange() {
        return new TMemoryDef(AddressRange_Address64, Utils_Convert.maxI64(Area0_Size, Area1_OffsetToLinearize) + Area1_Size, AddressRange_NumBitsInAddressableUnit, 0,
                null);
    }

    /**
     * Returns null when no block index is active. The first normal piece becomes the result, later
     * normal pieces are passed through reduceAddrRangeBy against it before being added, and the
     * whole is linearized for the CPU variant at the end.
     */
    public TMemoryDef getMemoryMap( TCpu ACpu ) {
        TMemoryDef Result = null;
        int BInd = 0;
        TMemMapDefBlock DefBlck = null;
        TMemoryDef MemBlck = null;
        TMemMapDefBlockCurrentPropRefIndex CurPropRefIndex = null;
        boolean AddIntoExternalOnly = false;
        boolean AnyChange = false;
        boolean ContainsIndex = false;
        Result = null;
        DelphiSystem.Assert(ACpu != null, "MemMapDef.TMemoryMapDefinition.getMemoryMap: ((ACpu) <> nil)");
        Cpu = ACpu;
        for (BInd = 0; BInd <= (FMemBlocks.count() - 1); BInd++) {
            DefBlck = (TMemMapDefBlock) FMemBlocks.get(BInd);
            CurPropRefIndex = null;
            // The pointer wrappers stand in for by-reference arguments; starting with a null index
            // asks the block for its first index, and the updated value is read back after the
            // call.
            SYSTEM_PPOINTER firstIndexPtr = new SYSTEM_PPOINTER(CurPropRefIndex);
            ContainsIndex = DefBlck.getNextPropertyRefIndex(firstIndexPtr);
            CurPropRefIndex = (TMemMapDefBlockCurrentPropRefIndex) firstIndexPtr.getValUnchecked();
            while (ContainsIndex) {
                if (DefBlck.isActive(Cpu, CurPropRefIndex)) {
                    SYSTEM_PBOOLEAN addExternalPtr = new SYSTEM_PBOOLEAN(AddIntoExternalOnly);
                    MemBlck = DefBlck.getMemoryDef(CurPropRefIndex, addExternalPtr);
                    AddIntoExternalOnly = addExternalPtr.val;
                    if (MemBlck != null) {
                        // External-only pieces are offered to the result as external memory; if no
                        // result exists yet, the piece is not added. In both cases, destroyAll is
                        // then called on the piece.
                        if (AddIntoExternalOnly) {
                            if (Result != null) {
                                Result.addExtMem(MemBlck);
                            }
                            MemBlck.destroyAll();
                        } else if (Result == null) {
                            Result = MemBlck;
                        } else {
                            // In debug mode, trimming also reports whether anything changed. A
                            // change in a block that does not allow overlap gives a non-critical
                            // report naming its address as 4 hex digits.
                            if (PEDebug.isFSLdebug()) {
                                SYSTEM_PBOOLEAN anyChangePtr = new SYSTEM_PBOOLEAN(AnyChange);
                                MemBlck = MemBlck.reduceAddrRangeByAndDetectChange(Result, anyChangePtr);
                                AnyChange = anyChangePtr.val;
                                if (AnyChange && !DefBlck.FOverlapAllowed) {
                                    reportLoadError(false, new StringBuffer("Block overlapping is not allowed, see block at address 0x")
                                            .append(SysUtils.intToHex(DefBlck.FAddress.getValue(ACpu, CurPropRefIndex), 4)).toString(), null);
                                }
                            } else {
                                MemBlck = MemBlck.reduceAddrRangeBy(Result);
                            }
                            Result.add(MemBlck);
                        }
                    }
                }
                SYSTEM_PPOINTER nextIndexPtr = new SYSTEM_PPOINTER(CurPropRefIndex);
                ContainsIndex = DefBlck.getNextPropertyRefIndex(nextIndexPtr);
                CurPropRefIndex = (TMemMapDefBlockCurrentPropRefIndex) nextIndexPtr.getValUnchecked();
            }
        }
        if (Result != null) {
            Result = Result.linearize(ACpu.getCpuVariant(), true);
        }
        return Result;
    }

    public void getAddrChangeDef( TAddrChangeDef AddrChangeDef ) {
        AddrChangeDef.Range1Name.setLength(0);
        AddrChangeDef.Range1Name.append(Area0_Name);
        AddrChangeDef.Range2Name.setLength(0);
        AddrChangeDef.Range2Name.append(Area1_Name);
        AddrChangeDef.DeltaAddress = Area1_OffsetToLinearize;
        // Memory-type limits are written only when at least one was set; otherwise AddrChangeDef
        // keeps its own values for both.
        if ((Area1_RequiredMemType != 0) || (Area1_ForbiddenMemType != 0)) {
            AddrChangeDef.AddrTypesRequired = Area1_RequiredMemType;
            AddrChangeDef.AddrTypesForbidden = Area1_ForbiddenMemType;
        }
    }

}
