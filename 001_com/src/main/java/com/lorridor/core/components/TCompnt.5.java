package com.lorridor.core.components;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.ComponentItems;
import com.lorridor.core.inspector.items.TBoolGrupItem;
import com.lorridor.core.inspector.items.TBoolItem;
import com.lorridor.core.inspector.items.TEvntList;
import com.lorridor.core.inspector.items.TEvntName;
import com.lorridor.core.inspector.items.TInhrItem;
import com.lorridor.core.inspector.items.TInhrLinkItem;
import com.lorridor.core.inspector.items.TInitCodeItem;
import com.lorridor.core.inspector.items.TMthdList;
import com.lorridor.core.inspector.items.TPortItem;
import com.lorridor.core.inspector.items.TPropList;
import com.lorridor.core.inspector.items.TPrphItem;
import com.lorridor.core.inspector.items.TSignName;
import com.lorridor.core.inspector.items.TTmngItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.project.TProject;
import com.lorridor.core.shared.Messgs;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

import java.util.EnumSet;

import mhc.runtime.pas.SYSTEM;

/*###################################################################
 @Name: TCompnt

 @Description:
 This class implements a component of project tree.

 ###################################################################*/
public class TCompnt extends TCompPred
{
    public boolean ErrorInBeanSettings;
    public boolean DemoDriverSupported;
    /**
     * Gates both the link renaming in compNameChanged and the search in containsLinkTo.
     */
    public boolean ContainsLinkToAnyBean;
    public StringBuffer CurrentLicence;
    /**
     * Rebuilt from the property list by inspListChanged, along with InhrItmsList.
     */
    public TObjectList InitCodeItmsList;
    public TObjectList InhrItmsList;
    public boolean FUnsupportedBean;
    /**
     * Starts as not updated and is reset to it whenever a rename touches this component or a
     * linked bean.
     */
    public Beans.TBeanPrgDefinesUpdated FBeanPrgDefinesUpdated = Beans.TBeanPrgDefinesUpdated.bpdNOT_UPDATED;
    public TPropList PropList;
    public TMthdList MthdList;
    public TEvntList EvntList;
    /**
     * Indexed by speed mode ordinal and filled by inspListChanged. A slot is null when no boolean
     * item exists for that mode.
     */
    public TInspItem[] SpeedItems;

    @Override
    public void saveGenState(TAbstractStorage Strg)
    {
        TInhrItem Itm = null;
        TInitCodeItem IItm = null;

        super.saveGenState(Strg);
        int Ind = InitCodeItmsList.count();
        while (Ind > 0)
        {
            Ind--;
            IItm = (TInitCodeItem) (InitCodeItmsList.get(Ind));
            // The generated name is refreshed from the real code id only for items that are on in
            // a generated component. Every item is saved either way, keyed by its symbol.
            if (IItm.getValue() && FGenerated)
            {
                IItm.FGeneratedName.setLength(0);
                IItm.FGeneratedName.append(IItm.getRealCodeId());
            }
            Strg.saveString(IItm.FSymbol.toString(), IItm.FGeneratedName.toString());
        }

        Ind = InhrItmsList.count();
        while (Ind > 0)
        {
            Ind--;
            Itm = (TInhrItem) (InhrItmsList.get(Ind));
            if (Itm.getBean() != null)
            {
                if (Strg instanceof TStringsStorage)
                {
                    // The section name depends on the storage type: string storage uses the bare
                    // component number, other storages add the "InhrCompID_" prefix. For example,
                    // component number 7 gives "7" or "InhrCompID_7".
                    Strg.saveSection(String.valueOf(Itm.getBean().CompNumb), true);
                }
                else
                {
                    Strg.saveSection("InhrCompID_" + String.valueOf(Itm.getBean().CompNumb), true);
                }
                Itm.getBean().saveGenState(Strg);
                Strg.saveSectionEnd("", "InhrCompID_" + String.valueOf(Itm.getBean().CompNumb), false);
            }
        }
    }

    public void clearLastItemState4Changes()
    {
        // PropList must be set before this is called. The method and event lists may be absent.
        PropList.clearLastItemState4Changes();
        if (MthdList != null)
        {
            MthdList.clearLastItemState4Changes();
        }
        if (EvntList != null)
        {
            EvntList.clearLastItemState4Changes();
        }
    }

    public void checkGlobalValues(boolean AutoChange, boolean LoadingEnabled)
    {
        // Each existing list is checked in turn: properties, then methods, then events.
        if (PropList != null)
        {
            PropList.checkGlobalValues(AutoChange, LoadingEnabled);
        }
        if (MthdList != null)
        {
            MthdList.checkGlobalValues(AutoChange, LoadingEnabled);
        }
        if (EvntList != null)
        {
            EvntList.checkGlobalValues(AutoChange, LoadingEnabled);
        }

    }

    public void inspListChanged()
    {
        TObjectList List = null;
        int Ind = 0;
        TInspItem Itm = null;

        // Invalidated before the lists are rebuilt, so the findBySymbol lookups below do not use a
        // table built for the previous item list.
        invalidateSymbolHashTable();
        InhrItmsList.clear();
        InitCodeItmsList.clear();
        ISR_ItemsList.clear();
        // With no property list, the three caches stay empty after the clears above.
        if (PropList != null)
        {
            List = TObjectList.create();
            try
            {
                PropList.getAllItems(List, true);
                Ind = List.count();
                while (Ind > 0)
                {
                    Ind--;
                    Itm = (TInspItem) (List.get(Ind));

                    if (Itm instanceof TInhrItem)
                    {
                        InhrItmsList.add(Itm);
                    }
                    else
                        if (Itm instanceof TInitCodeItem)
                        {
                            InitCodeItmsList.add(Itm);
                        }
                        else
                            if (Itm instanceof TEvntName)
                            {
                                if (((TEvntName) Itm).FIdentifierType == ComponentItems.TEventNameIdentType.itINTERRUPT_HANDLER)
                                {
                                    ISR_ItemsList.add(Itm);
                                }
                            }
                }

            }
            finally
            {
                List.Destroy();
            }
        }
        // The range is inclusive, speedHIGH through speedSLOW, and SpeedItems is indexed by
        // ordinal. The array must therefore be at least speedSLOW.ordinal() + 1 long.
        for (PEtypes.TSpeedModeEx Speed : EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH, PEtypes.TSpeedModeEx.speedSLOW))
        {
            // Lookup order is "<mode name>Speed" first, then the indexed name. Only boolean or
            // boolean-group items are kept; anything else leaves the slot null.
            SpeedItems[Speed.ordinal()] = findBySymbol(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()] + "Speed");
            if (SpeedItems[Speed.ordinal()] == null)
            {
                SpeedItems[Speed.ordinal()] = findBySymbol(Cmpnts.INDEXED_SPEED_MODE_NAME[Speed.ordinal()].toString());
            }
            if (!(SpeedItems[Speed.ordinal()] instanceof TBoolItem) && !(SpeedItems[Speed.ordinal()] instanceof TBoolGrupItem))
            {
                SpeedItems[Speed.ordinal()] = null;
            }
        }
    }

    @Override
    public TPrjNode findNumbId(int NumbId)
    {
        TPrjNode Result = null;
        TInhrItem Itm = null;
        int Ind = 0;

        // Zero and negative ids never match. Otherwise this node's own subtree is searched first,
        // then the inherited beans from last to first, and the first hit wins.
        if (NumbId <= 0)
        {
            Result = null;
        }
        else
        {
            Result = super.findNumbId(NumbId);
            if (Result == null && InhrItmsList != null)
            {
                Ind = InhrItmsList.count();
                while (Ind > 0)
                {
                    Ind--;
                    Itm = (TInhrItem) (InhrItmsList.get(Ind));

                    if (Itm.getBean() != null)
                    {
                        Result = Itm.getBean().findNumbId(NumbId);
                        if (Result != null)
                        {
                            break;
                        }
                    }
                }
            }
        }
        return Result;
    }

    public void compNameChanged(TPrjNode PrjNode, String OldName, String NewName)
    {
        TInspItem Itm = null;

        // A renamed component that lost its name or is disabled has the marker value set on items
        // requiring that component number.
        if (PrjNode != null && PrjNode instanceof TCompnt && (OldName.length() != 0 && NewName.length() == 0 || OldName.length() != 0 && !((TCompnt) PrjNode).getCompEnabled()))
        {
            setRequiredItemValue("*", "$=DSBL=$", "", ((TCompnt) PrjNode).CompNumb);
        }

        // SameText compares without regard to case. A rename touching this component's own name
        // forces the program defines to be regenerated.
        if (SysUtils.SameText(getCompName(), OldName.toString()) || SysUtils.SameText(getCompName(), NewName.toString()))
        {
            this.FBeanPrgDefinesUpdated = Beans.TBeanPrgDefinesUpdated.bpdNOT_UPDATED;
        }

        // Link items are renamed only for a real rename where both names are non-empty, outside
        // project loading, and only in components known to link to beans.
        if (PrjNode != null && OldName.length() != 0 && NewName.length() != 0 && this.FPE_Sts_PrjNode.Project != null && !((TProject) this.FPE_Sts_PrjNode.Project).ProjectLoading && ContainsLinkToAnyBean)
        {

            for (Itm = PropList.getItem(0); Itm != null; Itm = PropList.getNextItem(Itm, false))
            {
                if (Itm instanceof TInhrLinkItem && ((TInhrLinkItem) Itm).getBean() == PrjNode)
                {
                    Itm.setText(NewName.toString());
                    this.FBeanPrgDefinesUpdated = Beans.TBeanPrgDefinesUpdated.bpdNOT_UPDATED;
                }
            }
        }
        else
        {
            return;
        }
    }

    public boolean isUnsupported()
    {
        return FUnsupportedBean;
    }

    @Override
    public boolean addResError(PEtypes.TErrorType EType, String ResName, String ErrorStr, StringBuffer BeanList)
    {
        boolean Result = false;
        TInspItem Itm = null;
        TObjectList List = null;
        int Ind = 0;

        TCpu MainCpu = (TCpu) FPE_Sts_PrjNode.TgtCpu;
        switch (EType)
        {
            case errMUTUALLY_BLOCKED:
            {
                if (PropList != null)
                {
                    // The mutually-blocked case is flagged as unsupported. If execution continues
                    // past the assertion, every timing item on that peripheral is still marked,
                    // and the method returns true only if one was found.
                    DelphiSystem.Assert(false, "TBean.addResError - \"errMUTUALLY_BLOCKED\" is no more supported, as it is not used");
                    Result = false;
                    List = TObjectList.create();
                    try
                    {
                        PropList.getAllItems(List, false);
                        Ind = List.count();
                        while (Ind > 0)
                        {
                            Ind--;
                            Itm = (TInspItem) (List.get(Ind));

                            if (Itm instanceof TTmngItem)
                            {
                                if (((TTmngItem) Itm).FPeriphery != null)
                                {
                                    if (new String(((TTmngItem) Itm).FPeriphery.getText()).contentEquals(ResName))
                                    {
                                        ((TTmngItem) Itm).setMutuallyBlockedError(ErrorStr.toString());
                                        Result = true;
                                    }
                                }
                            }
                        }
                    }
                    finally
                    {
                        List.Destroy();
                    }
                    if (Result)
                    {
                        return Result;
                    }
                }
                break;
            }
            case errTIMING:
            {
                if (MainCpu != null && MainCpu != this)
                {
                    // The timing error goes to the target CPU first, unless this component is the
                    // CPU itself. That happens when a CPU item already holds a timing error, or
                    // when the resource's attribute set intersects the A/D converter prescaler
                    // set. The intersection is compared with an all-zero 32-byte set, so a
                    // non-zero result means the intersection is non-empty.
                    if (MainCpu.TimingErrorSetToItm != null || SYSTEM.MemCmp((byte[]) SYSTEM.MulSet(Devices.CPU_DEVICES_ADconverterDevice_ADconverterPrescaler, MainCpu.getResAttr(ResName.toString()), 32), new byte[]{0, 0, 0, 0, 0, 0,
                            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, 32) != 0)
                    {
                        Result = MainCpu.addResError(EType, ResName.toString(), ErrorStr.toString(), BeanList);
                        if (Result)
                        {
                            return Result;
                        }
                    }
                }
                if (PropList != null)
                {
                    List = TObjectList.create();
                    try
                    {
                        PropList.getAllItems(List, false);
                        // Unlike the other scans, this one walks forward, so the first matching
                        // timing item in list order receives the error. Nothing else is marked
                        // once one is found.
                        for (Ind = 0; Ind < List.count(); Ind++)
                        {
                            Itm = (TInspItem) (List.get(Ind));
                            if (Itm instanceof TTmngItem)
                            {
                                if (((TTmngItem) Itm).FPeriphery != null && new String(((TTmngItem) Itm).FPeriphery.getText()).contentEquals(ResName))
                                {
                                    ((TTmngItem) Itm).setError(ErrorStr.toString());
                                    ((TTmngItem) Itm).FList.changedErrorText();
                                    return true;
                                }
                                if (((TTmngItem) Itm).FPrescalerValue != null)
                                {
                                    // indexOf + 1 > 0 is a plain substring test. A prescaler value
                                    // whose text merely contains ResName also takes the error.
                                    if (((TTmngItem) Itm).FPrescalerValue.getText().indexOf(ResName.toString()) + 1 > 0)
                                    {
                                        ((TTmngItem) Itm).setError(ErrorStr.toString());
                                        ((TTmngItem) Itm).FList.changedErrorText();
                                        return true;
                                    }
                                }
                            }
                        }
                        // No timing item matched. The error is only logged here, in debug mode,
                        // and then handed to the inherited handler below.
                        if (PEDebug.isFSLdebug())
                        {
                            Utils_Console.logConsole_Internal("addResError - errTIMING: peripheral not found: \"" + ResName + "\" in component \"" + getNodeNameWithType() + "\"; cannot display error msg=" + ErrorStr);
                        }
                    }
                    finally
                    {
                        List.Destroy();
                    }
                }

                break;
            }
        }
        return super.addResError(EType, ResName.toString(), ErrorStr.toString(), BeanList);
    }

    public void addErrorInBeanSettingsMsg()
    {
        PEtypes.TCompTesting WasCompTesting;

        // Reported at most once per component and never for predecessor nodes. The testing mode is
        // cleared only for the duration of addError and then restored.
        if (!ErrorInBeanSettings && !NodeInfo.Predecessor)
        {
            WasCompTesting = FPE_Sts_PrjNode.CompTesting;
            FPE_Sts_PrjNode.CompTesting = PEtypes.TCompTesting.ctNONE;
            addError(PEtypes.TErrorType.errERROR, Messgs.getMsg(Messgs.TMsgId.msgerrERROR_IN_BEAN_SETTING));
            ErrorInBeanSettings = true;
            FPE_Sts_PrjNode.CompTesting = WasCompTesting;
        }
    }

    @Override
    public void genCode(TMacroProcParam MP, TStringList TempFileList, TStringList ExtraFileList, TStringList ExtraUserModules, TStringList EventModules, TStringList ISRs)
    {
        TInhrItem Itm = null;
        StringBuffer WasDrvExt = new StringBuffer();
        TObjectList ISRsItems = null;
        TStringList TmpTimeStampLines = new TStringList();

        // Inherited beans generate first, from last to first. Their timestamp lines are held aside
        // and appended only after this component's own generation, in the finally block.
        int Ind = InhrItmsList.count();
        while (Ind > 0)
        {
            Ind--;
            Itm = (TInhrItem) (InhrItmsList.get(Ind));
            if (Itm.isEnabled() && Itm.getBean() != null)
            {
                Itm.getBean().genCode(MP, TempFileList, ExtraFileList, ExtraUserModules, EventModules, ISRs);
                TmpTimeStampLines.addStrings(Itm.getBean().TimeStampLines);
            }
        }
        // The event module is listed only once, even when several components share it.
        if (this.anyEventSelected(true) && EventModules.indexOf(this.getEventModule()) < 0)
        {
            EventModules.add(this.getEventModule());
        }
        if (ISRs != null)
        {
            ISRsItems = this.getISRsItems();
            Ind = ISRsItems.count();
            while (Ind > 0)
            {
                Ind--;
                // ISR names are de-duplicated across all components that share the ISRs list.
                if (ISRs.indexOf(((TInspItem) (ISRsItems.get(Ind))).getText()) < 0)
                {
                    ISRs.add(((TInspItem) (ISRsItems.get(Ind))).getText());
                }
            }
            ISRsItems.Destroy();
        }
        TMacroProcessor MP2 = (TMacroProcessor) FPE_Sts_PrjNode.MP;
        WasDrvExt.setLength(0);
        // The driver extension is shared macro processor state. It is saved here and restored in
        // finally, so a failure in generation does not leave "dmo" or "drv" behind for the next
        // component.
        WasDrvExt.append(MP2.DriverExtension);

        try
        {
            // Demo builds and missing licenses both switch to the demo driver. The missing-license
            // case also reports error 516. Program defines are updated only outside the demo build
            // branch.
            if (DemoDriverSupported && Config.isDemoVersion(false, FPE_Sts_PrjNode))
            {
                MP2.DriverExtension.setLength(0);
                MP2.DriverExtension.append("dmo");
                MP.ExecutingScriptType = PEtypes.TExecutingScriptType.estDEMO_DRV;
            }
            else
            {
                if (DemoDriverSupported && !isLicenseSupported(true))
                {
                    ((TErrorAdapter) FPE_Sts_PrjNode.ErrAdapter).addOwnerError(516, getCompName(), "Component license not found (" + CurrentLicence + "). It's not possible to generate full code.");
                    MP2.DriverExtension.setLength(0);
                    MP2.DriverExtension.append("dmo");
                    MP.ExecutingScriptType = PEtypes.TExecutingScriptType.estDEMO_DRV;
                }
                else
                {
                    MP2.DriverExtension.setLength(0);
                    MP2.DriverExtension.append("drv");
                    MP.ExecutingScriptType = PEtypes.TExecutingScriptType.estDRV;
                }
                updatePrgDefines(false);
            }
            super.genCode(MP, TempFileList, ExtraFileList, ExtraUserModules, EventModules, ISRs);
        }
        finally
        {
            MP2.DriverExtension.setLength(0);
            MP2.DriverExtension.append(WasDrvExt);
            TimeStampLines.addStrings(TmpTimeStampLines);
            if (TmpTimeStampLines != null)
            {
                TmpTimeStampLines.Destroy();
            }
        }
    }

    public boolean containsLinkTo(TCompnt Bean)
    {
        TInspItem Itm = null;
        TObjectList List = null;
        int Ind = 0;

        // Short-circuit: a component with no link flag and no inherited items cannot link
        // anywhere.
        if (ContainsLinkToAnyBean || InhrItmsList.count() > 0)
        {
            List = TObjectList.create();
            try
            {
                PropList.getAllItems(List, false);
                Ind = List.count();
                while (Ind > 0)
                {
                    Ind--;
                    Itm = (TInspItem) (List.get(Ind));
                    if (Itm instanceof TInhrItem)
                    {
                        if (((TInhrItem) Itm).getBean() != null)
                        {
                            // Inherited beans are searched recursively, while direct link items
                            // are compared by identity with Bean.
                            if (((TInhrItem) Itm).getBean().containsLinkTo(Bean))
                            {
                                return true;
                            }
                        }
                    }
                    else
                        if (Itm instanceof TInhrLinkItem)
                        {
                            if (((TInhrLinkItem) Itm).getBean() != null)
                            {
                                if (((TInhrLinkItem) Itm).getBean() == Bean)
                                {
                                    return true;
                                }
                            }
                        }
                }
            }
            finally
            {
                List.Destroy();
            }
        }
        return false;
    }

    public boolean containsPrphSettings()
    {
        boolean Result = false;
        TInspItem Itm = null;
        int Ind = 0;

        Result = false;
        TObjectList List = TObjectList.create();
        try
        {
            PropList.getAllItems(List, false);
            Ind = List.count();
            while (Ind > 0)
            {
                Ind--;
                Itm = (TInspItem) (List.get(Ind));
                if (Itm instanceof TPrphItem)
                {
                    // Only a visible, writable peripheral item with non-empty text counts.
                    // Inherited beans are checked recursively.
                    if (!Itm.getItemReadOnly() && Itm.getText().length() != 0 && Itm.getVisible())
                    {
                        Result = true;
                        break;
                    }
                }
                if (Itm instanceof TInhrItem)
                {
                    if (((TInhrItem) Itm).getBean() != null)
                    {
                        if (((TInhrItem) Itm).getBean().containsPrphSettings())
                        {
                            Result = true;
                            break;
                        }
                    }
                }
            }
        }
        finally
        {
            List.Destroy();
        }

        return Result;
    }

    public String getSignalName(String PinName)
    {
        StringBuffer Result = new StringBuffer();
        TSignName SigItm = null;
        int Ind = 0;

        Result.setLength(0);
        TObjectList List = TObjectList.create();
        try
        {
            PropList.getAllItems(List, false);
            Ind = List.count();
            while (Ind > 0)
            {
                Ind--;
                if ((TInspItem) (List.get(Ind)) instanceof TSignName)
                {
                    SigItm = (TSignName) List.get(Ind);
                    if (SigItm.FPin != null)
                    {
                        // The pin text must equal PinName exactly, including case. Scanning from
                        // the end, the last matching item in list order wins. If none matches, the
                        // result is an empty string.
                        if (new String(SigItm.FPin.getText()).contentEquals(PinName))
                        {
                            Result.setLength(0);
                            Result.append(SigItm.getText());
                            break;
                        }
                    }
                }
            }
        }
        finally
        {
            List.Destroy();
        }
        return Result.toString();
    }

    public void generateSignals_report(String PinName, String SigName, boolean AllocatedOnly, boolean PinAllocated, TStringList PinList, TStringList SigList)
    {
        // A pair is added when the pin is allocated in allocated-only mode, or when neither the
        // signal nor the pin is yet a name in the lists. In the first case duplicates can be
        // added. For example, pin "P1" with signal "LED [Output]" adds "P1=LED [Output]" to
        // PinList and "LED [Output]=P1" to SigList.
        if (AllocatedOnly && PinAllocated || SigList.indexOfName(SigName.toString()) < 0 && PinList.indexOfName(PinName) < 0)
        {
            PinList.add(PinName + '=' + SigName);
            SigList.add(SigName + '=' + PinName);
        }
    }

    /**
     * Generate signals.
     *
     * @param AllocatedOnly
     *         the allocated only
     * @param PinList
     *         the pin list
     * @param SigList
     *         the sig list
     */
    public void generateSignals(boolean AllocatedOnly, TStringList PinList, TStringList SigList)
    {
        TInspItem Itm = null;
        TSignName Signal = null;
        TPortItem PinItm = null;
        TStringList Pins = null;
        int Ind = 0;
        int SigCount = 0;
        int ItmsInd = 0;
        StringBuffer Dir = new StringBuffer();

        TCpu MainCpu = (TCpu) FPE_Sts_PrjNode.TgtCpu;
        TObjectList List = TObjectList.create();
        try
        {
            PropList.getAllItems(List, false);
            ItmsInd = List.count();
            while (ItmsInd > 0)
            {
                ItmsInd--;
                Itm = (TInspItem) (List.get(ItmsInd));
                if (Itm instanceof TSignName)
                {
                    Signal = (TSignName) Itm;
                    SigCount = Signal.getSignalCount();
                    // Signal items with no signal names are skipped entirely.
                    if (SigCount > 0)
                    {
                        PinItm = Signal.FPin;
                        if (PinItm != null)
                        {
                            if (PinItm.FDirection != null)
                            {
                                // The direction suffix is " [I/O]" for "Input/Output", "
                                // [<direction>]" for any other text, and empty when the pin has no
                                // direction item.
                                if ("Input/Output".contentEquals(PinItm.FDirection.getText()))
                                {
                                    Dir.setLength(0);
                                    Dir.append(" [I/O]");
                                }
                                else
                                {
                                    Dir.setLength(0);
                                    Dir.append(" [" + PinItm.FDirection.getText() + ']');
                                }
                            }
                            else
                            {
                                Dir.setLength(0);
                            }
                            switch (PinItm.getPortType())
                            {
                                case ptSingleBit:
                                case ptBitVector:
                                case ptPinVector:
                                case ptPinVectorWithFix:
                                    Pins = MainCpu.getChilds(PinItm.getText(), Devices.CPU_DEVICES_Pin, Devices.EMPTY_DEVICE, null);
                                    try
                                    {
                                        Ind = Pins.count();
                                        // With several signal names, pin i pairs with signal i,
                                        // limited to whichever count is smaller. For example, 2
                                        // signals on 4 pins report only pins 0 and 1.
                                        if (SigCount > 1)
                                        {
                                            if (SigCount < Ind)
                                            {
                                                Ind = SigCount;
                                            }
                                            while (Ind > 0)
                                            {
                                                Ind--;
                                                generateSignals_report(Pins.get(Ind), Signal.getSignal(Ind) + Dir, AllocatedOnly, PinItm.getAllocated(), PinList, SigList);
                                            }
                                        }
                                        else
                                        {
                                            // A single signal name is numbered per pin. For
                                            // example, "DATA" on 3 output pins gives "DATA0
                                            // [Output]", "DATA1 [Output]" and "DATA2 [Output]".
                                            while (Ind > 0)
                                            {
                                                Ind--;
                                                generateSignals_report(Pins.get(Ind), Signal.getText() + String.valueOf(Ind) + Dir, AllocatedOnly, PinItm.getAllocated(), PinList, SigList);
                                            }
                                        }
                                    }
                                    finally
                                    {
                                        if (Pins != null)
                                        {
                                            Pins.Destroy();
                                        }
                                    }

                                    break;
                                default:
                                    // Single-pin port types pair the pin's own text with the first
                                    // signal name.
                                    generateSignals_report(PinItm.getText(), Signal.getSignal(0) + Dir, AllocatedOnly, PinItm.getAllocated(), PinList, SigList);
                            }
                        }
                    }
                }
                else
                    if (Itm instanceof TInhrItem)
                    {
                        // Inherited beans add their own pairs to the same lists, so the
                        // de-duplication applies across the whole inheritance tree.
                        if (((TInhrItem) Itm).getBean() != null)
                        {
                            ((TInhrItem) Itm).getBean().generateSignals(AllocatedOnly, PinList, SigList);
                        }
                    }
            }

        }
        finally
        {
            List.Destroy();
        }
    }

}
