/*
 * Models a memory map as a singly linked chain of address blocks. Each block has a start, a size,
 * a word size and a bit set of type flags. A block can also hold a second chain (Usage) of
 * occupied sub-ranges and mirror links to a block it copies. Most operations loop or recurse along
 * Next, so the head of a chain stands for the whole map. Operations that reorder or remove blocks
 * (linearize, reduceAddrRangeBy) return a new head, which callers must keep. Usage chains are
 * built through addUsage, which merges ranges that touch and keeps them sorted through linearize.
 * Copying with assignMem leaves mirror links pointing into the source chain until
 * fixInternalMirrorLinks re-targets them.
 */
package com.lorridor.core.cpu;

import com.lorridor.core.inspector.Insp;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.shared.PLongNumber;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;

import java.math.BigInteger;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;

public class TMemoryDef extends TObject {
    /**
     * The block covers StartAddr up to, but not including, getEndAddr.
     */
    public BigInteger StartAddr = BigInteger.ZERO;
    /**
     * A zero Size counts as one unit in getEndAddr, but as nothing in findMemDef64 and
     * getTotalSize.
     */
    public BigInteger Size = BigInteger.ZERO;
    public byte WordSize;
    /**
     * Bit set of the MEM_* flags below; getMemoryType picks one dominant type from it.
     */
    public int MemType;
    /**
     * Head of a separate chain of occupied sub-ranges owned by this block; clearUsage and
     * destroyAll free it.
     */
    public TMemoryDef Usage;
    /**
     * Block whose size, word size and type this one copies; the mirror constructor sets this and
     * the source's MirrorTo together.
     */
    public TMemoryDef MirrorFrom;
    public TMemoryDef MirrorTo;
    /**
     * Following block of the chain; most methods recurse along it, so stack depth grows with chain
     * length.
     */
    public TMemoryDef Next;
    public MemMapView.TMemMirrorType MirrorType = MemMapView.TMemMirrorType.mmtMIRROR;
    /**
     * Comma-separated list of names, grown by addName when usage blocks merge.
     */
    public String MemName = "";
    public String Hint = "";
    /**
     * When non-empty, replaces the computed type text in getMemoryTypeStr4Display; both buffers
     * are created in _init and must not be used before it runs.
     */
    public StringBuffer ForceMemoryTypeDisplay;
    /**
     * When non-empty, replaces the long type text in getLongTypeString.
     */
    public StringBuffer ForceLongTypeDescriptionDisplay;

    public TMemoryDef(long MemStart, long MemSize, byte WSize, int MemTyp, TMemoryDef ANext) {
        this(BigInteger.valueOf(MemStart), BigInteger.valueOf(MemSize), WSize, MemTyp, ANext);
    }

    public TMemoryDef(long MemStart, BigInteger MemSize, byte WSize, int MemTyp, TMemoryDef ANext) {
        this(BigInteger.valueOf(MemStart), MemSize, WSize, MemTyp, ANext);
    }

    /**
     * _init must run before anything else because it creates the two display buffers; no mirror
     * links are set here.
     */
    public TMemoryDef(BigInteger MemStart, BigInteger MemSize, byte WSize, int MemTyp, TMemoryDef ANext) {
        _init();
        this.StartAddr = MemStart;
        this.Size = MemSize;
        this.WordSize = WSize;
        this.MemType = MemTyp;
        this.Next = ANext;
    }

    /**
     * Leaves addresses and MemType at zero; _clone, assignMem and the reflective split in
     * reduceAddrRangeByAndDetectChange use this form.
     */
    public TMemoryDef() {
        super();
        _init();
    }

    /**
     * Builds a standalone block (Next is null) whose type texts are forced; StringBuffer appends a
     * null text as the four letters null.
     */
    public TMemoryDef(BigInteger MemStart, BigInteger MemSize, byte WSize, int MemTyp, String ShowTypeText, String LongTypeText) {
        _init();
        this.StartAddr = MemStart;
        this.Size = MemSize;
        this.WordSize = WSize;
        this.MemType = MemTyp;
        this.Next = null;
        this.ForceMemoryTypeDisplay.setLength(0);
        this.ForceMemoryTypeDisplay.append(ShowTypeText);
        this.ForceLongTypeDescriptionDisplay.setLength(0);
        this.ForceLongTypeDescriptionDisplay.append(LongTypeText);
    }

    public TMemoryDef(long MemStart, TMemoryDef MirrorMem, MemMapView.TMemMirrorType AMirrorType) {
        this(BigInteger.valueOf(MemStart), MirrorMem, AMirrorType);
    }

    /**
     * Takes size, word size and type from MirrorMem and links both ways; MirrorMem.MirrorTo is
     * overwritten, so a source records only its latest mirror. Hint and forced texts are copied
     * only when non-empty, so empty ones keep the defaults from _init.
     */
    public TMemoryDef(BigInteger MemStart, TMemoryDef MirrorMem, MemMapView.TMemMirrorType AMirrorType) {
        _init();
        DelphiSystem.Assert(MirrorMem != null, "MemMapView.TMemoryDef.createMirrorMem: ((MirrorMem) <> nil)");
        this.StartAddr = MemStart;
        this.Size = MirrorMem.Size;
        this.WordSize = MirrorMem.WordSize;
        this.MemType = MirrorMem.MemType;
        this.Next = null;
        MirrorMem.MirrorTo = this;
        this.MirrorType = AMirrorType;
        this.MirrorFrom = MirrorMem;
        if (MirrorMem.Hint.length() != 0) {
            this.Hint = MirrorMem.Hint;
        }
        if (MirrorMem.ForceMemoryTypeDisplay.length() != 0) {
            this.ForceMemoryTypeDisplay.setLength(0);
            this.ForceMemoryTypeDisplay.append(MirrorMem.ForceMemoryTypeDisplay);
        }
        if (MirrorMem.ForceLongTypeDescriptionDisplay.length() != 0) {
            this.ForceLongTypeDescriptionDisplay.setLength(0);
            this.ForceLongTypeDescriptionDisplay.append(MirrorMem.ForceLongTypeDescriptionDisplay);
        }
    }

    @Override
    public void _init() {
        // _init can be reached more than once for one object, and the flag stops the buffers from
        // being replaced with empty ones.
        if (_init_called) {
            return;
        }
        super._init();
        this.ForceMemoryTypeDisplay = new StringBuffer();
        this.ForceLongTypeDescriptionDisplay = new StringBuffer();
    }

    /**
     * Links (Usage, mirrors, Next) are assigned by reference and so are shared with the origin;
     * only the two display texts are copied into this block's own buffers.
     */
    public void _copy(TMemoryDef _origin) {
        TMemoryDef dest = this;
        TMemoryDef origin = _origin;
        dest.StartAddr = origin.StartAddr;
        dest.Size = origin.Size;
        dest.WordSize = origin.WordSize;
        dest.MemType = origin.MemType;
        dest.Usage = origin.Usage;
        dest.MirrorFrom = origin.MirrorFrom;
        dest.MirrorTo = origin.MirrorTo;
        dest.Next = origin.Next;
        dest.MirrorType = origin.MirrorType;
        dest.MemName = origin.MemName;
        dest.Hint = origin.Hint;
        dest.ForceMemoryTypeDisplay.setLength(0);
        dest.ForceMemoryTypeDisplay.append(origin.ForceMemoryTypeDisplay);
        dest.ForceLongTypeDescriptionDisplay.setLength(0);
        dest.ForceLongTypeDescriptionDisplay.append(origin.ForceLongTypeDescriptionDisplay);
    }

    /**
     * Because _copy shares links, the clone refers to the same Usage and Next chains as this
     * block.
     */
    public Object _clone() {
        TMemoryDef dest = new TMemoryDef();
        dest._copy(this);
        return dest;
    }

    /**
     * Frees the Usage chain and every following block before this one; the fields are nulled so no
     * later walk from this block reaches freed nodes.
     */
    public void destroyAll() {
        if (Usage != null) {
            Usage.destroyAll();
            Usage = null;
        }
        if (Next != null) {
            Next.destroyAll();
            Next = null;
        }
        super.Destroy();
    }

    /**
     * Copies every attribute except Next and Usage, so chain position and occupied ranges stay as
     * they were. The assertion rejects a block that mirrors this one, which would leave this block
     * mirroring itself.
     */
    public void Assign(TMemoryDef MemDef) {
        if (MemDef == null) {
            return;
        }
        StartAddr = MemDef.StartAddr;
        Size = MemDef.Size;
        WordSize = MemDef.WordSize;
        MemType = MemDef.MemType;
        MemName = MemDef.MemName;
        Hint = MemDef.Hint;
        DelphiSystem.Assert(MemDef.MirrorFrom != this, "MemMapView.TMemoryDef.assign: MemDef.MirrorFrom <> Self");
        MirrorFrom = MemDef.MirrorFrom;
        MirrorTo = MemDef.MirrorTo;
        MirrorType = MemDef.MirrorType;
        ForceMemoryTypeDisplay.setLength(0);
        ForceMemoryTypeDisplay.append(MemDef.ForceMemoryTypeDisplay);
        ForceLongTypeDescriptionDisplay.setLength(0);
        ForceLongTypeDescriptionDisplay.append(MemDef.ForceLongTypeDescriptionDisplay);
    }

    /**
     * Makes this chain a node-by-node copy of MemDef's chain: existing nodes are reused, missing
     * ones are created, and surplus ones are freed when the source ends first. This chain's Usage
     * chains stay untouched, and mirror links still point into the source chain until
     * fixInternalMirrorLinks runs.
     */
    public void assignMem(TMemoryDef MemDef) {
        if (MemDef == null) {
            return;
        }
        Assign(MemDef);
        if (MemDef.Next != null) {
            if (Next == null) {
                Next = new TMemoryDef();
            }
            Next.assignMem(MemDef.Next);
        } else {
            if (Next != null) {
                Next.destroyAll();
                Next = null;
            }
        }
    }

    /**
     * For each block whose MirrorFrom lies outside this chain, the block of this chain containing
     * that source's start address becomes the new source and gets MirrorTo set back. When
     * MirrorFrom already belongs to this chain, the lookup finds that same block and nothing
     * changes. When no block contains the address, the link is left alone.
     */
    public void fixInternalMirrorLinks() {
        TMemoryDef MMemDef = null;
        TMemoryDef AMemDef = this;
        while (AMemDef != null) {
            if (AMemDef.MirrorFrom != null) {
                MMemDef = findMemDef64(AMemDef.MirrorFrom.StartAddr);
                if (MMemDef != null) {
                    if (MMemDef != AMemDef.MirrorFrom) {
                        DelphiSystem.Assert(MMemDef.StartAddr.equals(AMemDef.MirrorFrom.StartAddr), "MemMapView.TMemoryDef.fixInternalMirrorLinks: MMemDef.StartAddr = AMemDef.MirrorFrom.StartAddr");
                        DelphiSystem.Assert(AMemDef != MMemDef, "MemMapView.TMemoryDef.fixInternalMirrorLinks: AMemDef <> MMemDef");
                        AMemDef.MirrorFrom = MMemDef;
                        MMemDef.MirrorTo = AMemDef;
                    }
                }
            }
            AMemDef = AMemDef.Next;
        }
    }

    /**
     * Sorts the chain by StartAddr through recursive insertion: the tail is sorted first, then
     * this block moves after the last tail block whose start is not greater than its own. Returns
     * the new head, which callers must store because this block may no longer be first. With
     * ShowRangeErr set and debug mode on, overlaps met along the way are queued as error 1312 and
     * beeped.
     */
    public TMemoryDef linearize(String CpuType, boolean ShowRangeErr) {
        TMemoryDef Result = null;
        TMemoryDef PredNext = null;
        TMemoryDef NextNext = null;
        Result = this;
        if (Next != null) {
            Next = Next.linearize(CpuType.toString(), ShowRangeErr);
            // Example: a sorted tail 0x100, 0x300 and this block at 0x200. The walk stops at 0x100
            // because 0x300 is greater, so the chain becomes 0x100, 0x200, 0x300 and the 0x100
            // block is returned.
            if (Next.StartAddr.compareTo(StartAddr) < 0) {
                PredNext = Next;
                while (true) {
                    if (PEDebug.isFSLdebug() && ShowRangeErr) {
                        if (PredNext.getEndAddr().compareTo(StartAddr) > 0) {
                            ErrorAdapter.enqueueError(1312, "Memory area - linearization", "{{HIDDEN}} " + CpuType + " Invalid memory area overlapping, " + getMemoryBlockDebugInfo() + " and " + PredNext.getMemoryBlockDebugInfo());
                            Insp.error_Beep();
                            Insp.error_Beep();
                        }
                    }
                    NextNext = PredNext.Next;
                    if (NextNext == null) {
                        break;
                    }
                    // Blocks with an equal start stay ahead of this one, since only a strictly
                    // greater start ends the walk.
                    if (NextNext.StartAddr.compareTo(StartAddr) > 0) {
                        break;
                    }
                    PredNext = NextNext;
                }
                Result = Next;
                // Splices this block between PredNext and NextNext; NextNext is null when this
                // block belongs at the end.
                PredNext.Next = this;
                Next = NextNext;
                return Result;
            }
            // This block stays first, so only its overlap with the new second block is checked.
            if (PEDebug.isFSLdebug() && ShowRangeErr) {
                if (getEndAddr().compareTo(Next.StartAddr) > 0) {
                    ErrorAdapter.enqueueError(1312, "Memory area - linearization", "{{HIDDEN}} " + CpuType + " Invalid memory area overlapping, " + getMemoryBlockDebugInfo() + " and " + Next.getMemoryBlockDebugInfo());
                    Insp.error_Beep();
                    Insp.error_Beep();
                }
            }
        }
        return Result;
    }

    /**
     * Records UsdMem's chain as occupied within this block, taking over its nodes. An incoming
     * block merges with an existing usage range that meets it exactly at either end when both
     * hints are empty; merged nodes are destroyed. Otherwise the incoming blocks are linked into
     * Usage so that the chain stays sorted.
     */
    public void addUsage(TMemoryDef UsdMem) {
        TMemoryDef Usg = null;
        if (UsdMem == null) {
            return;
        }
        // A forced type text on this block is passed down to incoming blocks that have none.
        if (ForceMemoryTypeDisplay.length() != 0) {
            Usg = UsdMem;
            while (true) {
                if (Usg.ForceMemoryTypeDisplay.length() == 0) {
                    Usg.ForceMemoryTypeDisplay.setLength(0);
                    Usg.ForceMemoryTypeDisplay.append(ForceMemoryTypeDisplay);
                }
                Usg = Usg.Next;
                if (Usg == null) {
                    break;
                }
            }
        }
        Usg = Usage;
        while (true) {
            if (Usg == null) {
                break;
            }
            // Only ranges that meet exactly count as touching; overlapping ranges do not.
            if ((Usg.StartAddr.equals(UsdMem.getEndAddr()) || Usg.getEndAddr().equals(UsdMem.StartAddr)) && Usg.Hint.length() == 0 && UsdMem.Hint.length() == 0) {
                break;
            }
            Usg = Usg.Next;
        }
        if (Usg == null) {
            // No partner found: the whole remaining incoming chain is placed in front of Usage and
            // re-sorted at once, without further merging.
            UsdMem.getLast().Next = Usage;
            Usage = UsdMem.linearize("", false);
            return;
        }
        // Example: usage [0x10, 0x20) and incoming [0x20, 0x30) meet at 0x20, so Size grows from
        // 0x10 to 0x20. Had the incoming block been [0x00, 0x10), StartAddr would first move down
        // to 0x00.
        if (Usg.StartAddr.equals(UsdMem.getEndAddr())) {
            Usg.StartAddr = UsdMem.StartAddr;
        }
        Usg.Size = Usg.Size.add(UsdMem.Size);
        Usg.addName(UsdMem.MemName);
        Usg.Hint = Usg.Hint + UsdMem.Hint;
        // Rest is saved before UsdMem is destroyed so the recursive call can process the remaining
        // incoming blocks.
        TMemoryDef Rest = UsdMem.Next;
        UsdMem.Destroy();
        UsdMem = Usg.Next;
        // Growing can close the gap to the following usage range; if that range starts exactly at
        // the new end it is absorbed, for example [0x10, 0x30) taking in [0x30, 0x40).
        if (UsdMem != null) {
            if (UsdMem.StartAddr.equals(Usg.getEndAddr())) {
                Usg.Size = Usg.Size.add(UsdMem.Size);
                Usg.Next = UsdMem.Next;
                Usg.addName(UsdMem.MemName);
                Usg.Hint = Usg.Hint + UsdMem.Hint;
                UsdMem.Destroy();
            }
        }
        addUsage(Rest);
    }

    /**
     * Walks the chain. For each block whose MemType shares a bit with MemTypes, it adds the
     * block's Size to MemSize. It adds to MemUsed the sizes of the matching usage blocks, which
     * the inner call collects in its MemSize slot. Returns true when this or any later block has a
     * Usage chain, whatever the type filter.
     */
    public boolean getUsageInfo(int MemTypes, PLongNumber MemUsed, PLongNumber MemSize) {
        boolean Result = false;
        long UsedMem = 0;
        long extraUsed = 0;
        boolean UsageFound = false;
        Result = Usage != null;
        if ((MemTypes & MemType) != 0) {
            UsedMem = 0;
            if (Usage == null && MirrorFrom != null && MirrorFrom.Usage != null) {
                PLongNumber mirrorExtra = new PLongNumber(extraUsed);
                PLongNumber mirrorUsed = new PLongNumber(UsedMem);
                MirrorFrom.Usage.getUsageInfo(MemTypes, mirrorExtra, mirrorUsed);
                extraUsed = mirrorExtra.val;
                UsedMem = mirrorUsed.val;
            } else {
                // Size.longValue keeps only the low 64 bits of larger sizes.
                MemSize.val = MemSize.val + Size.longValue();
                if (Usage != null) {
                    PLongNumber usageExtra = new PLongNumber(extraUsed);
                    PLongNumber usageUsed = new PLongNumber(UsedMem);
                    Usage.getUsageInfo(MemTypes, usageExtra, usageUsed);
                    extraUsed = usageExtra.val;
                    UsedMem = usageUsed.val;
                }
                // A block that is mirrored elsewhere also counts the mirror's usage ranges as its
                // own.
                if (MirrorTo != null && MirrorTo.Usage != null) {
                    PLongNumber mirrorToExtra = new PLongNumber(extraUsed);
                    PLongNumber mirrorToUsed = new PLongNumber(UsedMem);
                    MirrorTo.Usage.getUsageInfo(MemTypes, mirrorToExtra, mirrorToUsed);
                    extraUsed = mirrorToExtra.val;
                    UsedMem = mirrorToUsed.val;
                }
                MemUsed.val = MemUsed.val + UsedMem;
            }
        }
        if (Next != null) {
            UsageFound = Next.getUsageInfo(MemTypes, MemUsed, MemSize);
            if (UsageFound) {
                Result = true;
            }
        }
        return Result;
    }

    /**
     * Frees this block's usage chain only; clearAllUsage repeats this along Next.
     */
    public void clearUsage() {
        if (Usage != null) {
            Usage.destroyAll();
            Usage = null;
        }
    }

    public void clearAllUsage() {
        clearUsage();
        if (Next != null) {
            Next.clearAllUsage();
        }
    }

    /**
     * Removes from this chain every address covered by any block of Mem. Fully covered blocks are
     * destroyed, blocks with a hole in the middle are split, and blocks overlapped at one end are
     * trimmed. Returns the new head, which is a later block or null when this one is destroyed.
     * AnyChange becomes true only when a block is destroyed or split, here or further down; end
     * trimming alone leaves it false.
     */
    public TMemoryDef reduceAddrRangeByAndDetectChange(TMemoryDef Mem, SYSTEM_PBOOLEAN AnyChange) {
        TMemoryDef Result = null;
        TMemoryDef Nxt = null;
        boolean NextAnyChange = false;
        Result = this;
        AnyChange.val = false;
        if (Mem == null) {
            return Result;
        }
        TMemoryDef AMem = Mem;
        while (AMem != null) {
            // The overlap test includes touching ends; a Mem block that only touches a block of
            // nonzero size passes the test but leaves its range unchanged below.
            if (AMem.StartAddr.compareTo(getEndAddr()) <= 0) {
                if (AMem.getEndAddr().compareTo(StartAddr) >= 0) {
                    // Fully covered: clear any mirror link pointing back, destroy this block and
                    // hand the rest of the chain to the recursive call, which checks every Mem
                    // block again.
                    if (AMem.StartAddr.compareTo(StartAddr) <= 0 && AMem.getEndAddr().compareTo(getEndAddr()) >= 0) {
                        Nxt = Next;
                        if (MirrorFrom != null) {
                            if (MirrorFrom.MirrorTo == this) {
                                MirrorFrom.MirrorTo = null;
                            }
                        }
                        DelphiSystem.Assert(MirrorTo == null, "MemMapView.TMemoryDef.reduceAddrRangeByAndDetectChange: MirrorTo = nil");
                        if (MirrorTo != null) {
                            if (MirrorTo.MirrorFrom == this) {
                                MirrorTo.MirrorFrom = null;
                            }
                        }
                        Destroy();
                        if (Nxt != null) {
                            Result = Nxt.reduceAddrRangeByAndDetectChange(Mem, AnyChange);
                        } else {
                            Result = null;
                        }
                        AnyChange.val = true;
                        return Result;
                    } else if (AMem.StartAddr.compareTo(StartAddr) > 0 && AMem.getEndAddr().compareTo(getEndAddr()) < 0) {
                        DelphiSystem.Assert(MirrorFrom == null, "MemMapView.TMemoryDef.reduceAddrRangeByAndDetectChange: MirrorFrom = nil");
                        DelphiSystem.Assert(MirrorTo == null, "MemMapView.TMemoryDef.reduceAddrRangeByAndDetectChange: MirrorTo = nil 2");
                        // Split around AMem: the part above it becomes a new block of the same class
                        try {
							// The new block is created from the runtime class, so a subclass
							// instance stays a subclass; this needs an accessible no-argument
							// constructor.
							Nxt = (TMemoryDef)Class.forName(getClass().getCanonicalName()).newInstance();
						} catch (Exception e1) {
							if (PEDebug.isFSLdebug()) {
								e1.printStackTrace();
							}
						}
                        Nxt.StartAddr = AMem.getEndAddr();
                        Nxt.Size = getEndAddr().subtract(AMem.getEndAddr());
                        Nxt.WordSize = WordSize;
                        Nxt.MemType = MemType;
                        if (Hint.length() != 0) {
                            Nxt.Hint = Hint;
                        }
                        if (ForceMemoryTypeDisplay.length() != 0) {
                            Nxt.ForceMemoryTypeDisplay.setLength(0);
                            Nxt.ForceMemoryTypeDisplay.append(ForceMemoryTypeDisplay);
                        }
                        if (ForceLongTypeDescriptionDisplay.length() != 0) {
                            Nxt.ForceLongTypeDescriptionDisplay.setLength(0);
                            Nxt.ForceLongTypeDescriptionDisplay.append(ForceLongTypeDescriptionDisplay);
                        }
                        Nxt.Next = Next;
                        Next = Nxt;
                        // Example: this block [0x100, 0x200) and AMem [0x140, 0x160) give a new
                        // block [0x160, 0x200) after this one and shrink this one to [0x100,
                        // 0x140).
                        Size = AMem.StartAddr.subtract(StartAddr);
                        AnyChange.val = true;
                    }
                    // Trims one end. Example with this block [0x100, 0x200): AMem [0x180, 0x280)
                    // shrinks it to [0x100, 0x180), and AMem [0x80, 0x120) moves it to [0x120,
                    // 0x200). After a split above, the size is already reduced, so this step
                    // changes nothing.
                    if (AMem.StartAddr.compareTo(StartAddr) > 0) {
                        if (AMem.getEndAddr().compareTo(getEndAddr()) < 0) {
                            Next = new TMemoryDef(AMem.getEndAddr(), getEndAddr().subtract(AMem.getEndAddr()), WordSize, MemType, Next);
                        }
                        Size = AMem.StartAddr.subtract(StartAddr);
                    } else if (AMem.getEndAddr().compareTo(getEndAddr()) < 0) {
                        Size = getEndAddr().subtract(AMem.getEndAddr());
                        StartAddr = AMem.getEndAddr();
                    }
                }
            }
            // Each later Mem block is compared against the range as trimmed so far.
            AMem = AMem.Next;
        }
        // Blocks split off above already sit in Next, so the recursion checks them against Mem
        // too.
        if (Next != null) {
            SYSTEM_PBOOLEAN nextChangeFlag = new SYSTEM_PBOOLEAN(NextAnyChange);
            Next = Next.reduceAddrRangeByAndDetectChange(Mem, nextChangeFlag);
            NextAnyChange = nextChangeFlag.val;
            if (NextAnyChange) {
                AnyChange.val = true;
            }
        }
        return Result;
    }

    /**
     * Same reduction with the change flag dropped; the caller must still keep the returned head.
     */
    public TMemoryDef reduceAddrRangeBy(TMemoryDef Mem) {
        TMemoryDef Result = null;
        boolean AnyChange = false;
        SYSTEM_PBOOLEAN changeFlag = new SYSTEM_PBOOLEAN(AnyChange);
        Result = reduceAddrRangeByAndDetectChange(Mem, changeFlag);
        AnyChange = changeFlag.val;
        return Result;
    }

    /**
     * Appends Mem and its chain at the tail without sorting.
     */
    public void add(TMemoryDef Mem) {
        if (Next != null) {
            Next.add(Mem);
        } else {
            Next = Mem;
        }
    }

    /**
     * Places the single block Mem into the external regions of this chain. Each block whose
     * MemType equals MEM_EXTERNAL exactly and overlaps Mem gets a copy of Mem clipped to it. That
     * copy either replaces the block's attributes on an exact fit or is cut out of the block and
     * appended at the chain's tail. The walk goes on to later blocks unless Mem fitted unclipped
     * inside one block, because a Mem spanning several external regions needs a piece in each.
     */
    public void addExtMem(TMemoryDef Mem) {
        TMemoryDef AddMem = null;
        boolean WholeMemAdded = false;
        DelphiSystem.Assert(Mem.Next == null, "TMemoryDef.addExtMem: Mem.Next = nil");
        if (MemType == MEM_EXTERNAL) {
            // Half-open overlap test: blocks that only touch do not count.
            if (Mem.StartAddr.compareTo(getEndAddr()) < 0 && Mem.getEndAddr().compareTo(StartAddr) > 0) {
                AddMem = new TMemoryDef(Mem.StartAddr, Mem.Size, Mem.WordSize, Mem.MemType, null);
                AddMem.Assign(Mem);
                WholeMemAdded = true;
                if (StartAddr.compareTo(AddMem.StartAddr) > 0) {
                    // Example: this block [0x1000, 0x2000) and Mem [0x0800, 0x1800) give AddMem
                    // [0x1000, 0x1800). WholeMemAdded turns false, so the other blocks are also
                    // tried.
                    AddMem.Size = AddMem.Size.subtract(StartAddr.subtract(AddMem.StartAddr));
                    AddMem.StartAddr = StartAddr;
                    WholeMemAdded = false;
                }
                if (getEndAddr().compareTo(AddMem.getEndAddr()) < 0) {
                    AddMem.Size = AddMem.Size.subtract(AddMem.getEndAddr().subtract(getEndAddr()));
                    WholeMemAdded = false;
                }
                // An exact fit copies Mem's attributes onto this block and frees the temporary
                // copy, so the chain keeps its length.
                if (StartAddr.equals(AddMem.StartAddr) && getEndAddr().equals(AddMem.getEndAddr())) {
                    DelphiSystem.Assert(AddMem.Next == null, "suppoosed adding just single block");
                    Assign(AddMem);
                    AddMem.destroyAll();
                } else {
                    // AddMem lies inside this block without matching it, so this block is split or
                    // trimmed rather than destroyed, and the head stays the same.
                    reduceAddrRangeBy(AddMem);
                    add(AddMem);
                }
                if (WholeMemAdded) {
                    return;
                }
            }
        }
        if (Next != null) {
            Next.addExtMem(Mem);
        }
    }

    /**
     * Shifts the start of every block in the chain by AddrOffset; sizes and usage chains stay as
     * they were.
     */
    public void moveAddr(int AddrOffset) {
        StartAddr = StartAddr.add(BigInteger.valueOf(AddrOffset));
        if (Next != null) {
            Next.moveAddr(AddrOffset);
        }
    }

    /**
     * Position of Mem in the chain, compared by identity and counted from 0 at this block; -1 when
     * Mem is absent.
     */
    public int findMemDef(TMemoryDef Mem) {
        int Result = 0;
        TMemoryDef FMem = null;
        Result = 0;
        FMem = this;
        while (true) {
            if (FMem == null) {
                break;
            }
            if (FMem == Mem) {
                break;
            }
            Result++;
            FMem = FMem.Next;
        }
        if (FMem == null) {
            Result = -1;
            return Result;
        }
        return Result;
    }

    /**
     * Returns the first block with StartAddr <= Addr < StartAddr + Size, or null. Zero-size blocks
     * never match here, unlike under getEndAddr's one-unit rule.
     */
    public TMemoryDef findMemDef64(BigInteger Addr) {
        TMemoryDef Result = null;
        Result = this;
        while (true) {
            if (Result == null) {
                break;
            }
            if (Addr.compareTo(Result.StartAddr) >= 0) {
                if (Addr.compareTo(Result.StartAddr.add(Result.Size)) < 0) {
                    break;
                }
            }
            Result = Result.Next;
        }
        return Result;
    }

    /**
     * Describes a whole address space of Size addressable units of WordSize bits, starting at 0.
     */
    public static TMemoryDef getTotalMemoryDescr(long Size, byte WordSize) {
        // StartAddr and MemType stay zero, so no type flag is set.
        TMemoryDef Result = new TMemoryDef();
        Result.Size = BigInteger.valueOf(Size);
        Result.WordSize = WordSize;
        return Result;
    }

    /**
     * Steps Ind blocks along Next; zero or negative Ind returns this block, and an index past the
     * end returns null.
     */
    public TMemoryDef getMemDefByIndex(int Ind) {
        TMemoryDef Result = null;
        Result = this;
        while (Ind > 0 && Result != null) {
            Ind--;
            Result = Result.Next;
        }
        return Result;
    }

    /**
     * Exclusive end address. A zero-size block still ends one unit after its start: start 0x100
     * with size 0 gives 0x101, the same as size 1.
     */
    public BigInteger getEndAddr() {
        BigInteger Result = BigInteger.ZERO;
        if (Size.signum() == 0) {
            Result = StartAddr.add(BigInteger.ONE);
        } else {
            Result = StartAddr.add(Size);
        }
        return Result;
    }

    /**
     * The last address of the block, inclusive: one below getEndAddr.
     */
    public BigInteger getLastAddr() {
        // For a zero-size block this is StartAddr itself.
        return getEndAddr().subtract(BigInteger.ONE);
    }

    /**
     * The first matching check wins, in the order written rather than by bit value: MEM_RAM |
     * MEM_EXTERNAL (0x8001) gives memRAM, and EEPROM is tested before FLASH. CODE, DATA, CONST and
     * INTVECT are recognised only when MemType equals them exactly. Any other value, such as
     * MEM_SDRAM alone, is logged, asserted and reported as memRESERVED.
     */
    public MemMapView.TMemoryType getMemoryType() {
        MemMapView.TMemoryType Result;
        if ((MEM_RAM & MemType) != 0) {
            Result = MemMapView.TMemoryType.memRAM;
        } else if ((MEM_ROM & MemType) != 0) {
            Result = MemMapView.TMemoryType.memROM;
        } else if ((MEM_OTP & MemType) != 0) {
            Result = MemMapView.TMemoryType.memOTP;
        } else if ((MEM_EEPROM & MemType) != 0) {
            Result = MemMapView.TMemoryType.memEEPROM;
        } else if ((MEM_FLASH & MemType) != 0) {
            Result = MemMapView.TMemoryType.memFLASH;
        } else if ((MEM_FLASH_CONFIG & MemType) != 0) {
            Result = MemMapView.TMemoryType.memFLASH_CONFIG;
        } else if ((MEM_IO & MemType) != 0) {
            Result = MemMapView.TMemoryType.memIO;
        } else if ((MEM_FIRMWARE & MemType) != 0) {
            Result = MemMapView.TMemoryType.memFIRMWARE;
        } else if ((MEM_RESERVED & MemType) != 0) {
            Result = MemMapView.TMemoryType.memRESERVED;
        } else if ((MEM_EXTERNAL & MemType) != 0) {
            Result = MemMapView.TMemoryType.memEXTERNAL;
        } else if (MemType == MEM_CODE) {
            Result = MemMapView.TMemoryType.memCODE;
        } else if (MemType == MEM_DATA) {
            Result = MemMapView.TMemoryType.memDATA;
        } else if (MemType == MEM_CONST) {
            Result = MemMapView.TMemoryType.memCONST;
        } else if (MemType == MEM_INTVECT) {
            Result = MemMapView.TMemoryType.memINTVECT;
        } else {
            Utils_Console.logConsole_Internal("Invalid memory type " + String.valueOf(MemType));
            DelphiSystem.Assert(false, "Error in memory type");
            Result = MemMapView.TMemoryType.memRESERVED;
        }
        return Result;
    }

    /**
     * Treats the ordinal of the type chosen by getMemoryType as a bit position. Returns true when
     * MemType still holds another MEM_TYPE_MASK flag once that bit is cleared; a position outside
     * the mask gives false. Any exception during the check counts as combined.
     */
    public boolean combinedMemoryType() {
        boolean Result = false;
        int MemoryTypes = 0;
        Result = false;
        try {
            MemoryTypes = 1 << getMemoryType().ordinal();
            if ((MemoryTypes & MEM_TYPE_MASK) != 0) {
                if ((MemType & ~MemoryTypes & MEM_TYPE_MASK) != 0) {
                    Result = true;
                }
            }
        } catch (Exception E) {
        	if (PEDebug.isFSLdebug()) {
        		E.printStackTrace();
        	}
            Result = true;
        }
        return Result;
    }

    /**
     * Tests the flag bit, whereas addExtMem requires MemType to equal MEM_EXTERNAL exactly.
     */
    public boolean getExternal() {
        if ((MEM_EXTERNAL & MemType) != 0) {
            return true;
        }
        return false;
    }

    /**
     * SDRAM is valid only together with MEM_RAM; without it the assertion fires, but true is still
     * returned.
     */
    public boolean getSDRAM() {
        boolean Result = false;
        Result = (MEM_SDRAM & MemType) != 0;
        if (Result) {
            if ((MEM_RAM & MemType) == 0) {
                DelphiSystem.Assert(false, "MemMapView.TMemoryDef.getSDRAM: not Result or (memRAM in MemType)");
            }
        }
        return Result;
    }

    /**
     * Same rule as getSDRAM, applied to the standby flag.
     */
    public boolean getStandByRAM() {
        boolean Result = false;
        Result = (MEM_STANDBY_RAM & MemType) != 0;
        if (Result) {
            if ((MEM_RAM & MemType) == 0) {
                DelphiSystem.Assert(false, "MemMapView.TMemoryDef.getStandByRAM: not Result or (memRAM in MemType)");
            }
        }
        return Result;
    }

    /**
     * Counts gaps between blocks that are neighbours in chain order; touching or overlapping
     * neighbours add nothing, so the count reflects address gaps only on a sorted chain. Example:
     * [0x0, 0x10) followed by [0x20, 0x30) gives 1.
     */
    public int getNumSpaces() {
        int Result = 0;
        if (Next != null) {
            Result = Next.getNumSpaces();
            if (Next.StartAddr.compareTo(getEndAddr()) > 0) {
                Result++;
            }
        } else {
            Result = 0;
        }
        return Result;
    }

    /**
     * Smallest Size among this chain's blocks and every block of their usage chains.
     */
    public BigInteger getMinSize() {
        BigInteger Result = BigInteger.ZERO;
        BigInteger Sz = BigInteger.ZERO;
        if (Next != null) {
            Result = Next.getMinSize();
            if (Size.compareTo(Result) < 0) {
                Result = Size;
            }
        } else {
            Result = Size;
        }
        if (Usage != null) {
            Sz = Usage.getMinSize();
            if (Sz.compareTo(Result) < 0) {
                Result = Sz;
            }
        }
        return Result;
    }

    /**
     * Sum of the chain's sizes; usage chains are left out and zero-size blocks add nothing.
     */
    public BigInteger getTotalSize() {
        BigInteger Result = BigInteger.ZERO;
        Result = Size;
        if (Next != null) {
            Result = Result.add(Next.getTotalSize());
        }
        return Result;
    }

    public String getMemoryTypeStr() {
        StringBuffer Result = new StringBuffer();
        if (combinedMemoryType()) {
            Result.setLength(0);
            Result.append("COMBINED");
        } else {
            Result.setLength(0);
            // The table is indexed by the enum ordinal, so its entries must follow the TMemoryType
            // order.
            Result.append(MemMapView.MEMDEF_MEMORY_TYPE_STR_MEMTYP_2_STRING[getMemoryType().ordinal()]);
        }
        return Result.toString();
    }

    public String getMemoryTypeStr4Display() {
        StringBuffer Result = new StringBuffer();
        if (ForceMemoryTypeDisplay.length() != 0) {
            Result.setLength(0);
            Result.append(ForceMemoryTypeDisplay);
        } else {
            Result.setLength(0);
            Result.append(getMemoryTypeStr());
        }
        return Result.toString();
    }

    /**
     * Precedence: forced text first, then the combined wording, then the table entry for the type
     * ordinal.
     */
    public String getLongTypeString() {
        StringBuffer Result = new StringBuffer();
        if (ForceLongTypeDescriptionDisplay.length() != 0) {
            Result.setLength(0);
            Result.append(ForceLongTypeDescriptionDisplay);
        } else {
            if (combinedMemoryType()) {
                Result.setLength(0);
                Result.append("Several memory types");
            } else {
                Result.setLength(0);
                Result.append(MemMapView.MEMDEF_LONG_TYPE_STRING_MEMTYP_2_STRING[getMemoryType().ordinal()]);
            }
        }
        return Result.toString();
    }

    public String getDescription() {
        StringBuffer Result = new StringBuffer();
        Result.setLength(0);
        Result.append(getLongTypeString());
        Result.append(MemMapView.getMemRangeInfo(StartAddr, getEndAddr()));
        return Result.toString();
    }

    public void saveXmlDescription(TXMLDOC_Storage Strg) {
        saveXmlDescription(false, Strg);
    }

    /**
     * Writes this block and then each following block as sibling sections. Top-level blocks use
     * Block and also get Type, plus DisplayType when it differs; usage blocks use UsedBlock
     * without type entries. Address and Size are written as decimal strings. Any usage chain is
     * nested inside a Used section before this block's section closes.
     */
    public void saveXmlDescription(boolean GenUsage, TXMLDOC_Storage Strg) {
        if (GenUsage) {
            Strg.saveSection("UsedBlock", true);
        } else {
            Strg.saveSection("Block", true);
        }
        Strg.saveString("Address", StartAddr.toString());
        Strg.saveString("Size", Size.toString());
        Strg.saveInteger("WordSize", WordSize);
        if (!GenUsage) {
            Strg.saveString("Type", getMemoryTypeStr());
            // DisplayType appears only when a forced display text differs from the computed type.
            if (!(new String(getMemoryTypeStr4Display()).contentEquals(getMemoryTypeStr()))) {
                Strg.saveString("DisplayType", getMemoryTypeStr4Display());
            }
        }
        if (Hint.length() != 0) {
            Strg.saveString("Hint", Hint);
        }
        if (Usage != null) {
            Strg.saveSection("Used", false);
            Usage.saveXmlDescription(true, Strg);
            Strg.saveSectionEnd("", "Used", false);
        }
        if (GenUsage) {
            Strg.saveSectionEnd("", "UsedBlock", false);
        } else {
            Strg.saveSectionEnd("", "Block", false);
        }
        if (Next != null) {
            Next.saveXmlDescription(GenUsage, Strg);
        }
    }

    /**
     * longValue keeps only the low 64 bits, the end shown is exclusive, and 4 is the digit count
     * passed to intToHex.
     */
    public String getMemoryBlockDebugInfo() {
        StringBuffer Result = new StringBuffer();
        Result.setLength(0);
        Result.append(getMemoryTypeStr());
        Result.append(" from 0x");
        Result.append(SysUtils.intToHex(StartAddr.longValue(), 4));
        Result.append(" to 0x");
        Result.append(SysUtils.intToHex(getEndAddr().longValue(), 4));
        return Result.toString();
    }

    /**
     * Recursive walk to the tail; addUsage uses it to hang the existing usage chain after an
     * incoming chain.
     */
    public TMemoryDef getLast() {
        TMemoryDef Result = null;
        if (Next != null) {
            Result = Next.getLast();
        } else {
            Result = this;
        }
        return Result;
    }

    /**
     * Adds Add_Name to the comma-separated MemName unless it is empty, equal to the whole name
     * ignoring case, or already listed after a ", " separator.
     */
    public void addName(String Add_Name) {
        int p = 0;
        if (MemName.length() == 0) {
            MemName = Add_Name;
        } else if (Add_Name.length() != 0) {
            if (!SysUtils.SameText(MemName, Add_Name)) {
                p = SYSTEM.Pos(", " + Add_Name, new StringBuffer().append(MemName));
                if (p > 0) {
                    // p counts from 1, so after adding the separator and the name length it points
                    // just past the match. The match counts as an existing entry only if it ends
                    // the string or a comma follows. Example: MemName "A, B, C" with Add_Name "B"
                    // gives p = 2, then 5, and index 4 holds a comma, so nothing is added; for "A,
                    // BC" the next character is C, so ", B" is appended.
                    p += 2 + Add_Name.length();
                    if (p > MemName.length() || MemName.charAt(p - 1) == ',') {
                        return;
                    }
                }
                MemName = MemName + ", " + Add_Name;
            }
        }
    }

    /**
     * Flag bits for MemType; their values do not follow the order in which getMemoryType tests
     * them.
     */
    public static final int MEM_RAM = 0x0001;
    public static final int MEM_ROM = 0x0002;
    public static final int MEM_OTP = 0x0004;
    public static final int MEM_EEPROM = 0x0020;
    public static final int MEM_FLASH = 0x0008;
    public static final int MEM_FLASH_CONFIG = 0x010;
    public static final int MEM_IO = 0x0040;
    public static final int MEM_FIRMWARE = 0x0100;
    public static final int MEM_RESERVED = 0x0080;
    /**
     * These four are distinct bits, but getMemoryType accepts them only as the sole value.
     */
    public static final int MEM_CODE = 0x0200;
    public static final int MEM_DATA = 0x0400;
    public static final int MEM_CONST = 0x0800;
    public static final int MEM_INTVECT = 0x1000;

    /**
     * Attribute flags combined with a type: EXTERNAL marks regions addExtMem fills, and SDRAM and
     * STANDBY_RAM require MEM_RAM.
     */
    public static final int MEM_EXTERNAL = 0x8000;
    public static final int MEM_SDRAM = 0x2000;
    public static final int MEM_STANDBY_RAM = 0x4000;

    /**
     * The nine storage types, 0x1FF in all; combinedMemoryType looks only at these bits.
     */
    public static final int MEM_TYPE_MASK = MEM_RAM | MEM_ROM | MEM_OTP | MEM_EEPROM | MEM_FLASH | MEM_FLASH_CONFIG | MEM_IO | MEM_FIRMWARE | MEM_RESERVED;
}
