package com.lorridor.core.cpumodel;

import com.lorridor.core.cpu.TClonedSource;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.IOTypes;
import com.lorridor.core.pe.TCpuLookup;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.HashPExMap;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;
import mhc.runtime.pas.SYSTEM_PSINGLE;

/**
 * CPU model whose variants each carry a TCpuVariantInfo, kept in FCpuVariantsInfo under the
 * variant name.
 */
public class TCpuUniversal extends TCpuModel {
    HashPExMap FCpuVariantsInfo;

    // Reads NumBlocks dependency blocks; two-sided blocks are prepended to dg2, three-sided rings to dg3.
    public void TCpuUniversal_readBlocked(TReadList mm, SYSTEM_PPOINTER dg2, SYSTEM_PPOINTER dg3, int NumBlocks, int nTypes, TTableAbstract I2T) {
        int bloop=0, pos=0, side=0, fside=0, fside1=0, DevInst=0, Device=0, ColBl=0;
        int[] s=new int[3];
        StringBuffer ADevice=new StringBuffer();
        TDepStructure sFrmLow=null;
        TDepStructure[] sSide = new TDepStructure[3];
        
        
        // Each block starts with ColBl and two side counts. A third count follows only when ColBl
        // is not 2, so any other ColBl value is read as a three-sided ring.
        for (bloop = 1; bloop <= NumBlocks; ++bloop) {
            SYSTEM_PLONGINT __w1;
            __w1 = new SYSTEM_PLONGINT(ColBl);
            mm.rdWord2I(__w1);
            ColBl = __w1.val;
            __w1 = new SYSTEM_PLONGINT(s[0]);
            mm.rdWord2I(__w1);
            s[0] = __w1.val;
            __w1 = new SYSTEM_PLONGINT(s[1]);
            mm.rdWord2I(__w1);
            s[1] = __w1.val;
            if (ColBl == 2) {
                sFrmLow = new TDepStructure(s[0], s[1]);
                for (pos = 1; pos <= (s[0]); ++pos) {
                    mm.rdStr(ADevice);
                    Device = I2T.getIndex(ADevice.toString());
                    __w1 = new SYSTEM_PLONGINT(DevInst);
                    mm.rdWord2I(__w1);
                    DevInst = __w1.val;
                    // Device is range-checked before DevInst because the DevInst check indexes
                    // FLens.a[Device]. On a bad entry, debug builds throw. Otherwise the method
                    // returns at once: earlier blocks stay linked, the current block is dropped,
                    // and the rest of the stream is left unread.
                    if ((Device < 1) || (Device > nTypes)) {
                        if (PEDebug.isFSLdebug()) {
                            throw ExceptionDelphi.Create("iDType");
                        } else {
                            return;
                        }
                    }
                    if ((DevInst < 1) || (DevInst > FLens.a[Device])) {
                        if (PEDebug.isFSLdebug())
                            throw ExceptionDelphi.Create("iDev");
                        else
                            return;
                    }
                    sFrmLow.getUppers().a[pos].I = Device;
                    sFrmLow.getUppers().a[pos].J = DevInst;
                }
                for (pos = 1; pos <= (s[1]); ++pos) {
                    mm.rdStr(ADevice);
                    Device = I2T.getIndex(ADevice.toString());
                    __w1 = new SYSTEM_PLONGINT(DevInst);
                    mm.rdWord2I(__w1);
                    DevInst = __w1.val;
                    if ((Device < 1) || (Device > nTypes)) {
                        if (PEDebug.isFSLdebug())
                            throw ExceptionDelphi.Create("iDType");
                        else
                            return;
                    }
                    if ((DevInst < 1) || (DevInst > FLens.a[Device])) {
                        if (PEDebug.isFSLdebug())
                            throw ExceptionDelphi.Create("iDev");
                        else
                            return;
                    }
                    sFrmLow.getLowers().a[pos].I = Device;
                    sFrmLow.getLowers().a[pos].J = DevInst;
                }
                // Prepending means the dg2 list holds blocks in reverse read order.
                sFrmLow.Nxt = (TDepStructure)(dg2.val);
                dg2.val = sFrmLow;
            } else {
                __w1 = new SYSTEM_PLONGINT(s[2]);
                mm.rdWord2I(__w1);
                s[2] = __w1.val;
                sSide[0] = new TDepStructure(s[0], s[1]);
                sSide[1] = new TDepStructure(s[1],s[2]);
                sSide[2] = new TDepStructure(s[2],s[0]);
                // Side k's devices become the uppers of sSide[k-1] and the lowers of the previous
                // structure. For example, side 1 fills sSide[0] uppers and sSide[2] lowers, and
                // side 2 fills sSide[1] uppers and sSide[0] lowers. This matches the constructor
                // sizes, where sSide[k] is (s[k], s[k+1 mod 3]).
                for (side = 1; side <= (3); ++side) {
                    
                    fside1 = ((side) - 1);
                    fside = fside1;
                    if (fside < 1)
                        fside = 3;
                    for (pos = 1; pos <= (s[side - 1]); ++pos) {
                        
                        mm.rdStr(ADevice);
                        Device = I2T.getIndex(ADevice.toString());
                        __w1 = new SYSTEM_PLONGINT(DevInst);
                        mm.rdWord2I(__w1);
                        DevInst = __w1.val;
                        
                        if ((Device < 1) || (Device > nTypes)) {
                            if (PEDebug.isFSLdebug())
                                throw ExceptionDelphi.Create("iDType");
                            else
                                return;
                        }
                        
                        if ((DevInst < 1) || (DevInst > FLens.a[Device])) {
                            if (PEDebug.isFSLdebug())
                                throw ExceptionDelphi.Create("iDev");
                            else
                                return;
                        }
                        sSide[side-1].getUppers().a[pos].I = Device;
                        sSide[side-1].getUppers().a[pos].J = DevInst;
                        sSide[fside-1].getLowers().a[pos].I = Device;
                        sSide[fside-1].getLowers().a[pos].J = DevInst;
                    }
                }

                // The three ring structures are inserted as three consecutive nodes ahead of the
                // old dg3 head.
                sSide[0].Nxt=sSide[1];
                sSide[1].Nxt=sSide[2];
                sSide[2].Nxt=(TDepStructure)dg3.val;
                dg3.val=sSide[0];
            } ;
        }
    }

    /**
     * Fields are read in a fixed stream order, and each read consumes its own item, so reordering
     * these statements misreads everything after them.
     */
    public void readCPULookup(TReadList mm, TCpuLookup Cpu) {
        int _w=0, i=0;
        SYSTEM_PSINGLE __w1 = new SYSTEM_PSINGLE(Cpu.PcgWidth);
        mm.rdSingle(__w1);
        Cpu.PcgWidth = __w1.val;
        __w1 = new SYSTEM_PSINGLE(Cpu.PcgHeight);
        mm.rdSingle(__w1);
        Cpu.PcgHeight = __w1.val;
        __w1 = new SYSTEM_PSINGLE(Cpu.PcgLT);
        mm.rdSingle(__w1);
        Cpu.PcgLT = __w1.val;
        __w1 = new SYSTEM_PSINGLE(Cpu.PcgLB);
        mm.rdSingle(__w1);
        Cpu.PcgLB = __w1.val;
        __w1 = new SYSTEM_PSINGLE(Cpu.PcgRT);
        mm.rdSingle(__w1);
        Cpu.PcgRT = __w1.val;
        __w1 = new SYSTEM_PSINGLE(Cpu.PcgRB);
        mm.rdSingle(__w1);
        Cpu.PcgRB = __w1.val;
        SYSTEM_PLONGINT __w2 = new SYSTEM_PLONGINT(Cpu.NPinsHoriz);
        mm.rdInt(__w2);
        Cpu.NPinsHoriz = __w2.val;
        __w2 = new SYSTEM_PLONGINT(Cpu.NPinsVert);
        mm.rdInt(__w2);
        Cpu.NPinsVert = __w2.val;            
        __w1 = new SYSTEM_PSINGLE(Cpu.PinLen);
        mm.rdSingle(__w1);
        Cpu.PinLen = __w1.val;            
        __w1 = new SYSTEM_PSINGLE(Cpu.PinWdth);
        mm.rdSingle(__w1);
        Cpu.PinWdth = __w1.val;
        __w1 = new SYSTEM_PSINGLE(Cpu.Pin2PinHoriz);
        mm.rdSingle(__w1);
        Cpu.Pin2PinHoriz = __w1.val;
        __w1 = new SYSTEM_PSINGLE(Cpu.Pin2PinVert);
        mm.rdSingle(__w1);
        Cpu.Pin2PinVert = __w1.val;
        __w1 = new SYSTEM_PSINGLE(Cpu.Pin2EdgeHoriz);
        mm.rdSingle(__w1);
        Cpu.Pin2EdgeHoriz = __w1.val;
        __w1 = new SYSTEM_PSINGLE(Cpu.Pin2EdgeVert);
        mm.rdSingle(__w1);
        Cpu.Pin2EdgeVert = __w1.val;

        
        // Only the value read from the stream matters here; the previous _w passed in is
        // overwritten.
        __w2 = new SYSTEM_PLONGINT(_w);
        mm.rdWord2I(__w2);
        _w = __w2.val;
        Cpu.ClockNumbering = _w != 0;

        __w2 = new SYSTEM_PLONGINT(_w);
        mm.rdWord2I(__w2);
        _w = __w2.val;
        // Codes 0..3 map to up, right, down, left. Any other code aborts with an exception.
        if ((_w == 0))
            Cpu.Pin1_Side = IOTypes.TOrientation.orUP;
        else if ((_w == 1))
            Cpu.Pin1_Side = IOTypes.TOrientation.orRIGHT;
        else if ((_w == 2))
            Cpu.Pin1_Side = IOTypes.TOrientation.orDOWN;
        else if ((_w == 3))
            Cpu.Pin1_Side = IOTypes.TOrientation.orLEFT;
        else
            throw ExceptionDelphi.Create("Cannot recognize pin-side");

        __w2 = new SYSTEM_PLONGINT(_w);
        mm.rdWord2I(__w2);
        _w = __w2.val;
        if ((_w == 0))
            Cpu.Pin1_Pos = IOTypes.TPin1Position.ppEDGE;
        else if ((_w == 1))
            Cpu.Pin1_Pos = IOTypes.TPin1Position.ppCENTER;
        else
            throw ExceptionDelphi.Create("Cannot recognize pin-position");

        __w2 = new SYSTEM_PLONGINT(_w);
        mm.rdWord2I(__w2);
        _w = __w2.val;
        if ((_w == 0))
            Cpu.Sign_Side = IOTypes.TOrientation.orUP;
        else if ((_w == 1))
            Cpu.Sign_Side = IOTypes.TOrientation.orRIGHT;
        else if ((_w == 2))
            Cpu.Sign_Side = IOTypes.TOrientation.orDOWN;
        else if ((_w == 3))
            Cpu.Sign_Side = IOTypes.TOrientation.orLEFT;
        else
            throw ExceptionDelphi.Create("Cannot recognize sign-side");
        __w1 = new SYSTEM_PSINGLE(Cpu.Sign_Size);
        mm.rdSingle(__w1);
        Cpu.Sign_Size = __w1.val;
        
        // pkType is present only in some streams; when absent, PcgType keeps its prior value. An
        // ordinal outside the enum range throws ArrayIndexOutOfBoundsException.
        if (mm.isNextOptionalInfo("pkType")) {
            __w2 = new SYSTEM_PLONGINT(i);
            mm.rdInt(__w2);
            i = __w2.val;
            Cpu.PcgType = IOTypes.TPackageType.values()[i];
        }
    }

    public TCpuUniversal(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {
        super(CompName, PE_Sts, NoBean);
        StringBuffer DBname=new StringBuffer();
        _init();
        DBname.setLength(0);
        DBname.append(getCpuDatabaseName());
        // With an empty database name no CPU database is loaded, and the model is left as _init
        // set it.
        if (DBname.length() == 0) {
            return;
        }
        loadCpuDB(DBname.toString(), true);
    }

    public TCpuUniversal(StringBuffer CompName, TPE_Sts PE_Sts) {
        // The name is copied into a new buffer, so later edits to the caller's CompName do not
        // reach this model.
        super(new StringBuffer().append(CompName), PE_Sts);
        _init();
    }

    @Override
    public void Destroy() {
        
        SysUtils.DestroyNotNil(FCpuVariantsInfo);
        // Cleared after destruction so nothing later reaches the destroyed map.
        FCpuVariantsInfo = null;
        super.Destroy();
    }

    @Override
    public boolean setVariant(StringBuffer VariantName) {
        boolean Result = false;
        int RenInd = 0;
        // Reselecting the current variant succeeds without any work.
        if ((new String(VariantName).contentEquals(CPUType))) {
            return true;
        }
        // Before the model is initialised, the name is only remembered and true is returned,
        // deferring the selection.
        if (!(IsCPUmodelInited)) {
            FNotInitedCPUvariant.setLength(0);
            FNotInitedCPUvariant.append(VariantName);
            return true;
        }
        // A name that is not a known variant is looked up among renamed peripherals. VariantName
        // is rewritten in place, so the caller sees the mapped name.
        if ((getCpuVariants().indexOf(VariantName.toString()) < 0) && (FRenamedPeripherals != null)) {
            RenInd = FRenamedPeripherals.findName(VariantName.toString());
            if (RenInd >= 0) {
                VariantName.setLength(0);
                VariantName.append(FRenamedPeripherals.getValue(RenInd));
            }
        }
        if (!(new String(VariantName).contentEquals(CPUType))) {
            if (!(IsCPUmodelInited)) {
                FNotInitedCPUvariant.setLength(0);
                FNotInitedCPUvariant.append(VariantName);
                return true;
            }
            Result = false;
            // False is returned only when the name, after any renaming, is not a known variant.
            if ((getCpuVariants().indexOf(VariantName.toString()) < 0)) {
                return Result;
            }
            selectCpuVariantInfo(VariantName.toString());
        } else {
            if (!(IsCPUmodelInited)) {
                FNotInitedCPUvariant.setLength(0);
                FNotInitedCPUvariant.append(VariantName);
            }
        }
        return true;
    }

    public void loadClone(TXMLDOC_Storage ClonedXML) {
        StringBuffer OrigVariant=new StringBuffer();
        StringBuffer CloneVariant=new StringBuffer();
        StringBuffer CloneCwMcuName=new StringBuffer();
        
        StringBuffer _TagValue=new StringBuffer();
        int Ind=0;
        
        TCpuVariantInfo OrigCVI = null, CloneCVI = null;

        // Must not be called when clones are disabled.
        DelphiSystem.Assert(!disableClones, "TCpuUniversal.loadClone: !disableClones");
        
        TStringList OrigVariants = null;
        TStringList AttrNames =new TStringList();
        TStringList AttrValues=new TStringList();
        try {
            if (ClonedXML.loadCorrectSection("CPU_clone")) {
                DelphiSystem.Assert(FCPU_variant_SpecRegList != null, "TCpuUniversal.loadClone: FCPU_variant_SpecRegList <> nil");
                // Unsorted while the section loads; the finally block restores sorting whatever
                // the outcome.
                FCPU_variant_SpecRegList.setSorted(false);
                if (clonedSource != null) {
                    clonedSource.clear();
                } else {
                    clonedSource = new TClonedSource();
                }
                // The source subfamily is recorded before FSubFamily is overwritten with the
                // clone's value below.
                clonedSource.SrcSubFamily.setLength(0); 
                clonedSource.SrcSubFamily.append(FSubFamily);
                clonedSource.SrcCpuComponent.setLength(0); 
                clonedSource.SrcCpuComponent.append(ClonedXML.loadCorrectString("source_CPU_component", ""));
                // Missing clone_subfamily or clone_reference_manual tags keep the current values.
                String subFamilyValue = ClonedXML.loadCorrectString("clone_subfamily", FSubFamily.toString());
                FSubFamily.setLength(0); 
                FSubFamily.append(subFamilyValue);
                String manualValue = ClonedXML.loadCorrectString("clone_reference_manual", ManualVersion.toString());
                ManualVersion.setLength(0); 
                ManualVersion.append(manualValue);
                // The actual content of CPU (clone)...
                OrigVariants = FVariants;
                FVariants = new TStringList();
                while (ClonedXML.isCorrectName("def") && ClonedXML.loadCorrectValueAndAttributes("def", AttrNames, AttrValues, _TagValue)) {
                    OrigVariant.setLength(0); OrigVariant.append(Utils_XML_Cnv.getTagAttrValueCorrect("original_CPU_variant", AttrNames, AttrValues));
                    CloneVariant.setLength(0); CloneVariant.append(Utils_XML_Cnv.getTagAttrValueCorrect("clone_CPU_variant", AttrNames, AttrValues));
                    CloneCwMcuName.setLength(0); CloneCwMcuName.append(Utils_XML_Cnv.getTagAttrValueCorrect("clone_CW_MCU_NAME", AttrNames, AttrValues));
                    // Defs naming an unknown original, or repeating a clone name, are logged and
                    // skipped.
                    if ((OrigVariants.indexOf(OrigVariant.toString()) < 0)) {
                        Utils_Console.logConsole_Internal("CPU variant: " + OrigVariant + " not found in " + getCpuDatabaseName());
                    } else if ((FVariants.indexOf(CloneVariant.toString()) >= 0)) {
                        Utils_Console.logConsole_Internal("Duplicated cloned CPU variant: " + CloneVariant);
                    } else {
                        // SourceVariants and ClonedVariants are appended together, so equal
                        // indices pair an original with its clone.
                        FVariants.add(CloneVariant.toString());
                        clonedSource.SourceVariants.add(OrigVariant.toString());
                        clonedSource.ClonedVariants.add(CloneVariant.toString());
                        OrigCVI = (TCpuVariantInfo)(FCpuVariantsInfo.findObject(OrigVariant.toString()));
                        CloneCVI = new TCpuVariantInfo();
                        CloneCVI.Assign(OrigCVI);
                        // The variant info moves from the original name to the clone name; the
                        // original entry no longer exists in the map.
                        FCpuVariantsInfo.remove(OrigVariant.toString());
                        FCpuVariantsInfo.addObject(CloneVariant.toString(), CloneCVI);
                        if (CloneCVI.fcviSpecArr != null) {
                            // Scans from the end down to index 1, and renames only the last spec
                            // whose role is PE_SPEC_CW_MCU_NAME.
                            for (Ind = CloneCVI.fcviSpecArr.len() - 1; Ind >= 1; Ind--) {
                                if ((new String(CloneCVI.fcviSpecArr.a[Ind].Role).contentEquals(new StringBuffer("PE_SPEC_").append("CW_MCU_NAME")))) {
                                    CloneCVI.fcviSpecArr.a[Ind].SpecName.setLength(0);
                                    CloneCVI.fcviSpecArr.a[Ind].SpecName.append(CloneCwMcuName);
                                    break ;
                                }
                            }
                        }
                    }
                }
                // Switches to the clone of the currently selected original variant. If that
                // variant was not cloned, the first clone is used.
                Ind = clonedSource.SourceVariants.indexOf(CPUType.toString());
                if (Ind < 0) {
                    Ind = 0;
                }
                selectCpuVariantInfo(clonedSource.ClonedVariants.get(Ind));
            }
        } finally {
            FCPU_variant_SpecRegList.setSorted(true);
            AttrNames.Destroy();
            AttrValues.Destroy();
            if (OrigVariants != null) {
                OrigVariants.Destroy();
            }
        }
    }


}
