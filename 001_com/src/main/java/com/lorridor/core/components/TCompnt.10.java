package com.lorridor.core.components;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TCfpiItem;
import com.lorridor.core.inspector.items.TImportPropFromCpu;
import com.lorridor.core.inspector.items.TInhrItem;
import com.lorridor.core.inspector.items.TInhrLinkItem;
import com.lorridor.core.inspector.items.TPropList;
import com.lorridor.core.inspector.items.TPrphItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.project.TProject;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TLinePos;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

public class TCompnt extends TCompPred
{
    public Beans.TChgInvalidated ChgInvalidated = Beans.TChgInvalidated.chg_VALID;

    public boolean ContainsLinkToAnyBean, SpecificItemCheckingDisabledAfterCpuSwitchBeforeFirstChg;
    public TPropList PropList;

    public TObjectList InhrItmsList;


    /**
     * The component's own check is rerun first if invalidated, then beans reached through
     * inherited or link items. Only beans not marked valid are updated.
     */
    public void updateInvalidatedChg()
    {
        int IInd = 0;
        TInspItem Itm = null;

        // Nothing is rechecked while global script checking is disabled.
        if (FPE_Sts_PrjNode.GlobalScriptCheckingDisabled) return;

        if (ChgInvalidated != Beans.TChgInvalidated.chg_VALID) doBeanCheck(false, true, null);

        // Without links or inherited items there are no other beans to update.
        if ((! ContainsLinkToAnyBean) && (InhrItmsList.count() == 0)) return;

        TObjectList ItmsList = TObjectList.create();
        try
        {
            PropList.getAllItems(ItmsList, false);
            for(IInd = ItmsList.count(); IInd > 0; )
            {
                IInd--;
                Itm = (TInspItem)ItmsList.get(IInd);
                if (Itm instanceof TInhrItem)
                {
                    if ( ((TInhrItem)Itm).getBean() != null)
                        if (((TInhrItem)Itm).getBean().ChgInvalidated != Beans.TChgInvalidated.chg_VALID)
                            ((TInhrItem)Itm).getBean().updateInvalidatedChg();
                } else if (Itm instanceof TInhrLinkItem)
                {
                    if (((TInhrLinkItem)Itm).getBean() != null)
                        if (((TInhrLinkItem)Itm).getBean().ChgInvalidated != Beans.TChgInvalidated.chg_VALID)
                            ((TInhrLinkItem)Itm).getBean().updateInvalidatedChg();
                }
            }
        } finally
        {
            ItmsList.Destroy();
        }
    }


    public PEtypes.TCHG_ChangeLevel do_runChgScript(TInspItem ChngdItem, boolean ClrChgMsgs, String SpecialSymbol, String SpecialSymbolValue, String ChgFileName, String ChgErrorOwner)

    {
        StringBuffer WasDrvExt = new StringBuffer(10), IncludedChgFilNam = new StringBuffer(260);
        TMacroProcessor MP = null;
        TMacroProcParam MPP = null;
        boolean EnableErrors = false;
        TObjectList ListItms = null;
        TInspItem Itm = null;
        TStringList ItmState = null, ImportedSymbols = null;
        int ItmInd = 0, Ind = 0;
        TLinePos Line = null;
        PEtypes.TCHG_ChangeLevel Result = PEtypes.TCHG_ChangeLevel.sclNONE;

        // A non-empty SpecialSymbol forces the run even when global or per-component script
        // checking is disabled.
        if (((FPE_Sts_PrjNode.GlobalScriptCheckingDisabled == false) && (ScriptCheckingDisabled == false)) || (SpecialSymbol.length() != 0))
        {
            // Runs only when no other script test is active. A nested call does nothing and
            // returns sclNONE, and CompTesting is reset to ctNONE afterwards.
            if (FPE_Sts_PrjNode.CompTesting == PEtypes.TCompTesting.ctNONE)
            {
                if (ChngdItem != null) ((TProject)FPE_Sts_PrjNode.Project).invalidateTS2();

                // With no script file, the component counts as checked and valid, with no script
                // run.
                if (Idea2Text.sysfile_Exists(FPE_Sts_PrjNode, ChgFileName.toString()))
                {
                    ((TProject)FPE_Sts_PrjNode.Project).clearChgDependenciesForBean(this, false);

                    MP = (TMacroProcessor)FPE_Sts_PrjNode.MP;

                    MPP = null;

                    if (ChngdItem != null)
                    {
                        MP.ChangedItemSymbol.setLength(0);
                        MP.ChangedItemSymbol.append(ChngdItem.FSymbol);
                    } else
                    {
                        MP.ChangedItemSymbol.setLength(0);
                    }

                    EnableErrors = false;
                    WasDrvExt.setLength(0);
                    WasDrvExt.append(MP.DriverExtension);
                    PropList.disableDraw();

                    ListItms = TObjectList.create();
                    ItmState = new TStringList();
                    ImportedSymbols = new TStringList();

                    // The script must not run nested inside another owner check. The flag stays
                    // set for the whole run and is always cleared in the finally block.
                    DelphiSystem.Assert(FPE_Sts_PrjNode.AddFathersForCheckingOwnersDisabled == false, "TBean.do_runChgScript: not FPE_Sts_PrjNode^.AddFathersForCheckingOwnersDisabled");
                    FPE_Sts_PrjNode.AddFathersForCheckingOwnersDisabled = true;
                    try
                    {

                        if (getCompEnabled() == false)
                        {
                            // Errors are suppressed only for disabled components. EnableErrors
                            // tells the finally block to switch them back on.
                            EnableErrors = true;
                            ((TErrorAdapter)FPE_Sts_PrjNode.ErrAdapter).setErrorsEnabled(false);
                        }

                        FPE_Sts_PrjNode.CompTesting = PEtypes.TCompTesting.ctCHG;
                        MP.DriverExtension.setLength(0);
                        MP.DriverExtension.append("chg");

                        updatePrgDefines(true);


                        // PE_TEST_1 clears only local defines. PE_TEST_2 clears all defines, and
                        // for a CPU also defines its variant, type, family, producer and memory
                        // sizes.
                        if ("% PE_TEST_1 ;".contentEquals(SpecialSymbol))
                        {
                            MP.clearLocalDefines();
                            comp_makeDefines();
                        } else if ("% PE_TEST_2 ;".contentEquals(SpecialSymbol))
                        {
                            MP.clearAllDefines();
                            comp_makeDefines();

                            if ((this instanceof TCpu))
                            {
                                MP.addPrgDefine("CPUvariant",   ((TCpu)this).getCpuVariantInternalName().toString());
                                MP.addPrgDefine("CPUtype",      ((TCpu)this).getCompTypeInternalName());
                                MP.addPrgDefine("CPUfamily",    ((TCpu)this).Family.toString());

                                MP.addPrgDefine("CPUsubFamily", ((TCpu)this).getSubFamilyInternalName());
                                MP.addPrgDefine("CPUproducer",  ((TCpu)this).Producer.toString());
                                MP.addPrgDefine("OnChipRAM",    Utils.extendedToStr(((TCpu)this).getRAMsize()));
                                MP.addPrgDefine("OnChipEEPROM", Utils.extendedToStr(((TCpu)this).getEPROMsize()));
                                MP.addPrgDefine("OnChipFLASH",  Utils.extendedToStr(((TCpu)this).getFLASHsize()));
                            }
                        }

                        // Index 1 gives the string for true, index 0 the string for false.
                        MP.redefinePrg("CHG_BeanIsEnabled", PEtypes.BOOL_TO_YESNO_STR[getCompEnabled() ? 1 : 0].toString());

                        if (SpecialSymbol.length() != 0) MP.addPrgDefine(SpecialSymbol.toString(), SpecialSymbolValue.toString());

                        // Clear the level before the run so Result reflects only what this script
                        // sets.
                        MP.SetChangeLevel = PEtypes.TCHG_ChangeLevel.sclNONE;

                        if (((TErrorAdapter)FPE_Sts_PrjNode.ErrAdapter).getErrorsEnabled())
                        {
                            // With no explicit error owner, the component's own errors are
                            // cleared.
                            if (ChgErrorOwner.length() != 0)
                                ((TErrorAdapter)FPE_Sts_PrjNode.ErrAdapter).clearErrorsForOwner(2048, ChgErrorOwner.toString(), null);
                            else
                                ((TErrorAdapter)FPE_Sts_PrjNode.ErrAdapter).clearErrorsForOwner(2048, getCompName(), this);
                        }

                        if (ClrChgMsgs) clearChgMessagesFromItems();

                        // remember item states to detect what the script changes
                        PropList.getAllItems(ListItms, false);
                        // Snapshot taken before the script runs. Keys are the item symbol plus a
                        // suffix, e.g. symbol "X" is stored as "X_MaxCount", "X_MinCount",
                        // "X_Alloc" or "X_ImpSmbls".
                        for(ItmInd = ListItms.count(); ItmInd > 0; )
                        {
                            ItmInd--;
                            Itm = (TInspItem)ListItms.get(ItmInd);


                            if (Itm instanceof TCfpiItem)
                            {
                                Utils_StrList.saveInteger(ItmState, Itm.FSymbol + "_MaxCount", ((TCfpiItem)Itm).getMaxCountTmgReq());
                                Utils_StrList.saveInteger(ItmState, Itm.FSymbol + "_MinCount", ((TCfpiItem)Itm).FMinCount);
                            }

                            if (Itm instanceof TPrphItem)
                                Utils_StrList.saveBoolean(ItmState, Itm.FSymbol + "_Alloc", ((TPrphItem)Itm).getAllocated());

                            if (Itm instanceof TImportPropFromCpu)
                            {
                                Utils_StrList.saveText(ItmState, Itm.FSymbol + "_ImpSmbls", ((TImportPropFromCpu)Itm).FImportSymbols);
                            }
                        }

                        Utils_StrList.saveSection(ItmState, "_end_", false);


                        MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estCHG);
                        MPP.RelSysFileName.setLength(0);
                        MPP.RelSysFileName.append(ChgFileName);
                        MPP.ErrorOwnerName.setLength(0);
                        MPP.ErrorOwnerName.append(ChgErrorOwner);
                        MPP.Implment = FPE_Sts_PrjNode.ChgResultDummyFile;

                        MPP.InputCode = Idea2Text.loadSysFileToStringList(FPE_Sts_PrjNode, ChgFileName.toString());
                        // The surely-defined list is built only in debug mode. The CPU entries
                        // match the defines added for PE_TEST_2.
                        if (PEDebug.isCDEdebug())
                        {

                            MPP.SymbolsSurelyDefinedInChg = new TStringList();
                            MPP.SymbolsSurelyDefinedInChg.setSorted(true);
                            MPP.SymbolsSurelyDefinedInChg.add("DeviceType");
                            MPP.SymbolsSurelyDefinedInChg.add("ModuleName");

                            // The speed-mode symbols count as surely defined only when there is no
                            // target CPU or its SpeedModeList is false.
                            if ((FPE_Sts_PrjNode.TgtCpu == null) || (((TCpu)FPE_Sts_PrjNode.TgtCpu).SpeedModeList == false))
                            {
                                MPP.SymbolsSurelyDefinedInChg.add("runHighSpeed");
                                MPP.SymbolsSurelyDefinedInChg.add("runLowSpeed");
                                MPP.SymbolsSurelyDefinedInChg.add("runSlowSpeed");
                            }
                            MPP.SymbolsSurelyDefinedInChg.add("runSpeedMode");
                            MPP.SymbolsSurelyDefinedInChg.add("runSpeedModeNum");

                            if (this instanceof TCpu)
                            {
                                MPP.SymbolsSurelyDefinedInChg.add("CPUproducer");
                                MPP.SymbolsSurelyDefinedInChg.add("CPUfamily");
                                MPP.SymbolsSurelyDefinedInChg.add("CPUsubFamily");
                                MPP.SymbolsSurelyDefinedInChg.add("CPUtype");
                                MPP.SymbolsSurelyDefinedInChg.add("CPUvariant");
                                MPP.SymbolsSurelyDefinedInChg.add("OnChipRAM");
                                MPP.SymbolsSurelyDefinedInChg.add("OnChipEEPROM");
                                MPP.SymbolsSurelyDefinedInChg.add("OnChipFLASH");
                            }
                        }

                        // include the family-specific part of the script, if there is one
                        if (! (this instanceof TCpu) && (FPE_Sts_PrjNode.TgtCpu != null))
                        {

                            // The name is built from the script path, file name, '_', CPU family
                            // and extension. For example, "dir\Foo.chg" with family "F" gives
                            // "dir\Foo_F.chg". The CPU component itself never gets this part.
                            IncludedChgFilNam.setLength(0);
                            IncludedChgFilNam.append(SysUtils.ExtractFilePath(ChgFileName.toString()));
                            IncludedChgFilNam.append(Utils_Files.extractFileNameOnly(ChgFileName.toString()));
                            IncludedChgFilNam.append('_');
                            IncludedChgFilNam.append(((TCpu)FPE_Sts_PrjNode.TgtCpu).Family);
                            IncludedChgFilNam.append(SysUtils.ExtractFileExt(ChgFileName.toString()));

                            if (Idea2Text.sysfile_Exists(FPE_Sts_PrjNode, IncludedChgFilNam.toString()))
                            {
                                // In debug mode the include is wrapped in "%ifdef CPUfamily".
                                if (PEDebug.isCDEdebug()) MPP.InputCode.add("%ifdef CPUfamily" + " %-FAMILY-SPECIFIC-CHG-");
                                MPP.InputCode.add("%include ..\\" + IncludedChgFilNam);
                                if (PEDebug.isCDEdebug()) MPP.InputCode.add("%endif" + " %-FAMILY-SPECIFIC-CHG-");
                            }
                        }

                        // include the finishing part of the script, if there is one
                        IncludedChgFilNam.setLength(0);
                        // The finish part, e.g. "dir\Foo_ZZ_finish.chg", is appended after the
                        // family part, so it runs last. It applies to every component, CPU
                        // included.
                        IncludedChgFilNam.append(SysUtils.ExtractFilePath(ChgFileName.toString()));
                        IncludedChgFilNam.append(Utils_Files.extractFileNameOnly(ChgFileName.toString()));
                        IncludedChgFilNam.append("_ZZ_finish");
                        IncludedChgFilNam.append(SysUtils.ExtractFileExt(ChgFileName.toString()));
                        if (Idea2Text.sysfile_Exists(FPE_Sts_PrjNode, IncludedChgFilNam.toString()))
                        {
                            MPP.InputCode.add("%include ..\\" + IncludedChgFilNam);
                        }

                        MPP.comp = this;

                        MP.convertSrc(MPP);

                        Result = MP.SetChangeLevel;

                        if (Result != PEtypes.TCHG_ChangeLevel.sclNONE)
                        {
                            ((TProject)FPE_Sts_PrjNode.Project).invalidateTS2();
                        }

                        ((TErrorAdapter)FPE_Sts_PrjNode.ErrAdapter).showErrors(false);

                        // compare item states with the remembered ones
                        ListItms.clear();
                        PropList.getAllItems(ListItms, false);

                        Line = new TLinePos();
                        for(ItmInd = ListItms.count(); ItmInd > 0; )
                        {
                            ItmInd--;
                            Itm = (TInspItem)ListItms.get(ItmInd);

                            if (Itm instanceof TCfpiItem)
                            {
                                // A key missing from the snapshot reads back as -1, so an item the
                                // script created counts as changed unless its count is also -1.
                                if ((Utils_StrList.loadInteger(ItmState, Line, Itm.FSymbol + "_MaxCount", -1L) != ((TCfpiItem)Itm).getMaxCountTmgReq()) || (Utils_StrList.loadInteger(ItmState, Line, Itm.FSymbol + "_MinCount", -1L) != ((TCfpiItem)Itm).FMinCount))
                                {
                                    setCheckTimingFlag(true);
                                }
                            }

                            if (Itm instanceof TPrphItem)
                            {
                                // A missing key reads back as false, so a newly created item that
                                // is allocated counts as a change.
                                if (Utils_StrList.loadBoolean(ItmState, Line, Itm.FSymbol + "_Alloc", false) != ((TPrphItem)Itm).getAllocated())
                                {
                                    // Timing and owner propagation happen only for enabled items
                                    // with a target CPU that has a resource named by the item
                                    // text.
                                    if ((Itm.isEnabled()) && (FPE_Sts_PrjNode.TgtCpu != null))
                                    {
                                        if (((TCpu)FPE_Sts_PrjNode.TgtCpu).existRes(Itm.getText()) == true)
                                        {
                                            ((TProject)FPE_Sts_PrjNode.Project).setTmngFlgToFamily(Itm.getText());
                                            ((TCpu)FPE_Sts_PrjNode.TgtCpu).addFathersForCheckingOwners(Itm.getText());
                                        }
                                    }
                                }
                            }

                            if (Itm instanceof TImportPropFromCpu)
                            {
                                Utils_StrList.loadText(ItmState, Line, Itm.FSymbol + "_ImpSmbls", ImportedSymbols);

                                // Only membership is compared, not order: a saved list [A,B] and a
                                // current list [B,A] count as unchanged. A differing count alone
                                // is enough to signal a change.
                                if (ImportedSymbols.count() != ((TImportPropFromCpu)Itm).FImportSymbols.count())
                                    ((TImportPropFromCpu)Itm).FList.changed();
                                else
                                    for(Ind = ((TImportPropFromCpu)Itm).FImportSymbols.count(); Ind > 0; )
                                    {
                                        Ind--;
                                        if (ImportedSymbols.indexOf(((TImportPropFromCpu)Itm).FImportSymbols.get(Ind)) < 0)
                                        {
                                            ((TImportPropFromCpu)Itm).FList.changed();
                                            // One changed() call per item is enough, so stop at
                                            // the first symbol missing from the saved list.
                                            break;
                                        }
                                    }
                            }
                        }

                        // This is reached only if the script and the comparison finished without
                        // an exception. Otherwise ChgInvalidated keeps its previous value and the
                        // script reruns on the next update.
                        ChgInvalidated = Beans.TChgInvalidated.chg_VALID;
                    } finally
                    {
                        FPE_Sts_PrjNode.AddFathersForCheckingOwnersDisabled = false;

                        if (ImportedSymbols != null) ImportedSymbols.Destroy();
                        if (ListItms != null) ListItms.Destroy();
                        if (ItmState != null) ItmState.Destroy();
                        if (MPP != null)
                        {
                            // The lists held by MPP are freed and nulled before MPP itself is
                            // destroyed.
                            SysUtils.DestroyNotNil(MPP.InputCode);
                            MPP.InputCode = null;
                            SysUtils.DestroyNotNil(MPP.SymbolsSurelyDefinedInChg);
                            MPP.SymbolsSurelyDefinedInChg = null;
                        }
                        if (MPP != null) MPP.Destroy();
                        PropList.enableDraw();

                        // Program defines are fully cleared only when the script set a change
                        // level or a special symbol was used. The reset and local clear always
                        // run.
                        if ((MP.SetChangeLevel != PEtypes.TCHG_ChangeLevel.sclNONE) || (SpecialSymbol.length() != 0)) clearPrgDefines();
                        MP.resetPrgDefines();
                        MP.clearLocalDefines();
                        if (EnableErrors) ((TErrorAdapter)FPE_Sts_PrjNode.ErrAdapter).setErrorsEnabled(true);
                        // Restores the driver extension saved at entry. The script ran with "chg".
                        MP.DriverExtension.setLength(0);
                        MP.DriverExtension.append(WasDrvExt);

                        FPE_Sts_PrjNode.CompTesting = PEtypes.TCompTesting.ctNONE;

                        // The script's output buffer is dropped after each run.
                        FPE_Sts_PrjNode.ChgResultDummyFile.clear();
                        MP.ChangedItemSymbol.setLength(0);
                    }
                } else
                    ChgInvalidated = Beans.TChgInvalidated.chg_VALID;
                // Reset whenever the check path ran, even without a script file. It stays set when
                // the run was skipped.
                SpecificItemCheckingDisabledAfterCpuSwitchBeforeFirstChg = false;
            }
        }
        return Result;
    }


    /**
     * The script path is subdirectory, type, '\', type and ".chg". For example, subdirectory "S\"
     * and type "T" give "S\T\T.chg". An empty error owner means errors are cleared under the
     * component name.
     */
    public PEtypes.TCHG_ChangeLevel runChgScript(TInspItem ChngdItem, String SpecialSymbol, String SpecialSymbolValue)
    {
        return do_runChgScript(ChngdItem, true, SpecialSymbol.toString(), SpecialSymbolValue.toString(),
        new StringBuffer().append(getSubDirectory()).append(getCompType()).append('\\').append(getCompType()).append('.').append("chg").toString(),
        "");
    }


    /**
     * Reruns the script while it asks for a repeat, with at most 16 runs in total. If the limit is
     * hit, sclREPEAT_CHG is returned.
     */
    public PEtypes.TCHG_ChangeLevel runChgScript_Ex(TInspItem ChngdItem, String SpecialSymbol)
    {
        PEtypes.TCHG_ChangeLevel Result;
        byte TestCounter = 16;

        do {
            Result = runChgScript(ChngdItem, SpecialSymbol.toString(), "");
            // Registered item values are applied before the rerun, which then counts as a plain
            // repeat.
            if (Result == PEtypes.TCHG_ChangeLevel.sclREPEAT_CHG_SETVALS)
            {
                ((TProject)FPE_Sts_PrjNode.Project).processRegistered_setItemValues();
                Result = PEtypes.TCHG_ChangeLevel.sclREPEAT_CHG;
            }
            if (Result == PEtypes.TCHG_ChangeLevel.sclREPEAT_CHG)
            {
                TestCounter--;
                if (TestCounter > 0) continue;
                if (PEDebug.isCDEdebug()) Utils_Console.logConsole_CDE(new StringBuffer("CHG script of component \"").append(getNodeNameWithType()).append("\" was repeated several times").toString());
            }
            break;
        } while (true);

        // Image 2 is shown for an enabled component with CompErrors set and image 5 for one
        // without. Otherwise only bit 0x40 of CompErrors triggers error reporting.
        if (getCompEnabled() && (getCompErrorsOnly() == 0))
        {
            if (CompErrors != 0)
                setStateImage(2);
            else
                setStateImage(5);
        } else
        {
            if ((CompErrors & (byte)0x40) != 0)
            {
                // The error text is changed only when the error is not already listed.
                if (isErrorInList(true) == false) changedErrorText();
                if (getCompEnabled()) addErrorInBeanSettingsMsg();
            }
        }
        return Result;
    }


    /**
     * Expects decimal number formats, the "rgi" driver extension and no active script test. These
     * are checked by assertions.
     */
    public void runRGI(TStringList Output)
    {
        int Ind = 0;


        if ((FPE_Sts_PrjNode.CurAsmAddrFormat != PEtypes.TNumberFormat.nfDEC) ||
        (FPE_Sts_PrjNode.CurAsmDataFormat != PEtypes.TNumberFormat.nfDEC) ||
        (FPE_Sts_PrjNode.CurAsmBitsFormat != PEtypes.TNumberFormat.nfDEC) ||
        (FPE_Sts_PrjNode.CurHighNumFormat != PEtypes.TNumberFormat.nfDEC))
        {
            DelphiSystem.Assert(false, "runRGI - DEC not set for RGI");
        }

        DelphiSystem.Assert("rgi".contentEquals(((TMacroProcessor)FPE_Sts_PrjNode.MP).DriverExtension), "runRGI - .RGI extension not set");

        if (FPE_Sts_PrjNode.CompTesting != PEtypes.TCompTesting.ctNONE)
        {
            DelphiSystem.Assert(false, "runRGI - CompTesting<>NONE in RGI");
            // If the assertion does not stop execution, this return leaves the running test's
            // state untouched.
            return;
        }

        // Always reset to ctNONE in the finally block, whether conversion succeeds or fails.
        FPE_Sts_PrjNode.CompTesting = PEtypes.TCompTesting.ctRGI;

        TMacroProcParam MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estRGI);
        try
        {
            updatePrgDefines(false);

            MPP.RelSysFileName.setLength(0);
            MPP.RelSysFileName.append(getSrcDriverRelFileName());
            // If the driver file does not exist, Output is left unchanged.
            if (Idea2Text.sysfile_Exists(FPE_Sts_PrjNode, MPP.RelSysFileName.toString()))
            {
                // Output is appended to, not replaced, so blank lines already in it are also
                // removed below.
                MPP.Implment = Output;
                MPP.comp = this;

                ((TMacroProcessor)FPE_Sts_PrjNode.MP).convertSrc(MPP);

                // drop empty lines from the output
                Ind = Output.count();
                // Walking backwards keeps indices valid while deleting. Whitespace-only lines
                // count as empty.
                while (true)
                {
                    Ind--;
                    if (Ind < 0) break;
                    if (SysUtils.Trim(Output.get(Ind)).length() == 0) Output.delete(Ind);
                }
            }
        } finally
        {
            MPP.Destroy();
            FPE_Sts_PrjNode.CompTesting = PEtypes.TCompTesting.ctNONE;
        }
    }


}
