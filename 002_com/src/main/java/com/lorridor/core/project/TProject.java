package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.client.ProjectPEclient;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TConfiguration;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.TGrupPrev;
import com.lorridor.core.inspector.TInPEinvisibleGrup_Pred;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.items.InspItms;
import com.lorridor.core.inspector.items.TBoolGrupItem;
import com.lorridor.core.inspector.items.TEvntItem;
import com.lorridor.core.inspector.items.TInhrItem;
import com.lorridor.core.inspector.items.TInhrLinkItem;
import com.lorridor.core.inspector.items.TPrphItem;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class TProject extends IPEProject {

    public TObjectList[] PrjList;
    public TStringList DontWriteGeneratedModules;
    public boolean IsInXMLformat;
    private TStringList fFamilyOwnersToRunChg;
    private boolean fInsideCheckFamilyOwners;
    private List<TInhrLinkItem> fInhrLinkItems;
    private TCpu fWasMainCpuNotForDraw;
    private boolean fFreePEstsWithProject;
    private boolean fLastCompiledCpu;
    protected boolean fGenerateForceGen;
    private int fCodeGenReferenceNumber;
    public boolean InsideBuildTiming;
    private boolean generatingCode;
    private ProjectPEclient clientProject;
    private List<TChgDependency> fChgDependencies;
    public boolean FSharedChanging;
    public boolean FExtPrjAnalyzation;
    public long FPrjModificationStamp;
    public long FGenPrjModificationStamp;
    public boolean FCheckInterruptUsers;
    public TPE_Sts FPE_Sts;
    protected TCpu FMainCpu;
    public boolean MainCpuForDraw;
    public TStringList OneBeanInstances;
    public boolean ProjectCheckDisabled;
    public boolean BeanTestDisabled;
    public TConfiguration ActiveConfiguration;
    public boolean GeneratedWithErrors = false;
    protected TCpu FLastGeneratedCpu;
    public boolean ProjectLoading = false;
    public boolean ProjectPasting = false;
    public boolean FPrjNotSaved = false;
    public boolean ProjectNotGeneratedNow;
    public boolean SetActiveCpuDisabled = false;
    public boolean UpdateGlobalDefinesDisabled = false;
    private TStringList fRegisteredSetItemValue;
    private boolean processingRegisteredSetItemValue = false;
    boolean fTs2Invalidated;
    protected boolean fProjectCheckNeeded = false;
    private boolean fTestBeansWithTstErrorBeforeTs2;
    TStringList fPE_G_Drv4PEx_Symbols;
    private static final String EVENT_RENAME_TMP_NAME_PREFIX = "PEx_Evnt__";
    private static final String EVENT_RENAME_TMP_NAME_SEPARATOR = "-";
    private static final String PROJECT_SECTION_ID_COMP_INIT_SEQ = "ComponentInitializationSequence";
    private static final String PROJECT_INIT_SEQ_COMP_ID = "compId";
    private List<Integer> projectInitCompSequence = null;

    public static final int gooNONE = 0;
    public static final int gooTS2_DEPENDENCIES = 1;
    public static final int gooINCLUDE_ERROR_BEANS = 2;

    private Set<String> peripheralsCoveredByInitComponents = new HashSet<>();
    private int automaticPeripheralReconnectionsDisabledLevel = 0;
    private long automaticPeripheralReconnectionsForReadOnlyDisabled = 0L;

    public boolean isGenerating() {

        return this.generatingCode;

    }

    @Override
    public void _init() {
        // Guards against running twice, since both constructors call _init before sharedInit.
        if (_init_called) {
            return;
        }
        super._init();
        // One list per node type, indexed by ordinal. sharedInit and Destroy rely on this array
        // already existing.
        PrjList = new TObjectList[Cnfgrtns.TNodeType.values().length];
    }

    public void _copy(TProject _origin) {
        super._copy(_origin);
        // Copies the list references slot by slot into the array made by _init, so both projects
        // hold the same TObjectList instances.
        System.arraycopy(_origin.PrjList, 0, this.PrjList, 0, Cnfgrtns.TNodeType.values().length);
        this.DontWriteGeneratedModules = _origin.DontWriteGeneratedModules;
        this.IsInXMLformat = _origin.IsInXMLformat;
        this.fFamilyOwnersToRunChg = _origin.fFamilyOwnersToRunChg;
        this.fInsideCheckFamilyOwners = _origin.fInsideCheckFamilyOwners;
        this.fInhrLinkItems = _origin.fInhrLinkItems;
        this.fWasMainCpuNotForDraw = _origin.fWasMainCpuNotForDraw;
        this.fFreePEstsWithProject = _origin.fFreePEstsWithProject;
        this.fLastCompiledCpu = _origin.fLastCompiledCpu;
        this.fGenerateForceGen = _origin.fGenerateForceGen;
        this.fCodeGenReferenceNumber = _origin.fCodeGenReferenceNumber;
        this.InsideBuildTiming = _origin.InsideBuildTiming;
        this.generatingCode = _origin.generatingCode;
        this.clientProject = _origin.clientProject;
        this.fChgDependencies = _origin.fChgDependencies;
        this.FSharedChanging = _origin.FSharedChanging;
        this.FExtPrjAnalyzation = _origin.FExtPrjAnalyzation;
        this.FPrjModificationStamp = _origin.FPrjModificationStamp;
        this.FGenPrjModificationStamp = _origin.FGenPrjModificationStamp;
        this.FCheckInterruptUsers = _origin.FCheckInterruptUsers;
        this.FPE_Sts = _origin.FPE_Sts;
        this.FMainCpu = _origin.FMainCpu;
        this.MainCpuForDraw = _origin.MainCpuForDraw;
        this.OneBeanInstances = _origin.OneBeanInstances;
        this.ProjectCheckDisabled = _origin.ProjectCheckDisabled;
        this.BeanTestDisabled = _origin.BeanTestDisabled;
        this.ActiveConfiguration = _origin.ActiveConfiguration;
        this.GeneratedWithErrors = _origin.GeneratedWithErrors;
        this.FLastGeneratedCpu = _origin.FLastGeneratedCpu;
        this.ProjectLoading = _origin.ProjectLoading;
        this.ProjectPasting = _origin.ProjectPasting;
        this.FPrjNotSaved = _origin.FPrjNotSaved;
        this.ProjectNotGeneratedNow = _origin.ProjectNotGeneratedNow;
        this.SetActiveCpuDisabled = _origin.SetActiveCpuDisabled;
        this.UpdateGlobalDefinesDisabled = _origin.UpdateGlobalDefinesDisabled;
        this.fRegisteredSetItemValue = _origin.fRegisteredSetItemValue;
        this.fTs2Invalidated = _origin.fTs2Invalidated;
        this.fProjectCheckNeeded = _origin.fProjectCheckNeeded;
        this.fTestBeansWithTstErrorBeforeTs2 = _origin.fTestBeansWithTstErrorBeforeTs2;
        this.fPE_G_Drv4PEx_Symbols = _origin.fPE_G_Drv4PEx_Symbols;
    }

    @Override
    public Object _clone() {
        TProject dest = new TProject();
        // The constructor's own PE status and lists are replaced by the origin's values. Most
        // reference fields end up shared with the origin, not duplicated.
        dest._copy(this);
        return dest;
    }

    /** Some common variables shared in various constructors (simulates using _init() layer) */
    public void sharedInit(TPE_Sts PE_Sts) {

        this.FPE_Sts = PE_Sts;
        // Back-link from the status to this project. Destroy clears it before the status may be
        // freed.
        this.FPE_Sts.Project = this;
        this.fInhrLinkItems = new Vector<TInhrLinkItem>();
        this.fFamilyOwnersToRunChg = new TStringList();
        Cnfgrtns.TNodeType NT;
        for (Cnfgrtns.TNodeType T : Cnfgrtns.TNodeType.values()) {
            NT = T;
            this.PrjList[NT.ordinal()] = TObjectList.create();
        }
        this.fChgDependencies = new Vector<>();
        this.fRegisteredSetItemValue = new TStringList();

        // Sorted with duplicates accepted, so two beans can both be registered under the same
        // OneInstance key.
        this.OneBeanInstances = new TStringList(0);
        this.OneBeanInstances.setSorted(true);
        this.OneBeanInstances.duplicates = Classes.TDuplicates.dupAccept;
        this.DontWriteGeneratedModules = new TStringList();
        this.DontWriteGeneratedModules.setSorted(true);
        // Sorted with duplicates rejected, so adding a module name that is already present fails.
        this.DontWriteGeneratedModules.duplicates = Classes.TDuplicates.dupError;
        this.FUID = System.nanoTime();

    }

    public TProject() {

        _init();
        sharedInit(TPE_Sts.createPE_Status());
        // Only a project that created its own status frees it in Destroy. A status passed in by
        // the caller is left alone.
        this.fFreePEstsWithProject = true;

    }

    public TProject(TPE_Sts PE_Sts) {

        _init();
        sharedInit(PE_Sts);

    }

    @Override
    public void Destroy() {

        Cnfgrtns.TNodeType NT;
        this.FMainCpu = null;
        if (this.FPE_Sts != null) {
            // The target CPU reference is dropped before the project lists, which may hold it, are
            // destroyed.
            this.FPE_Sts.TgtCpu = null;
        }
        for (Cnfgrtns.TNodeType T : Cnfgrtns.TNodeType.values()) {
            NT = T;
            if (this.PrjList[NT.ordinal()] != null) {
                // Always removes index 0, so the loop ends even if an item's Destroy leaves it in
                // the list. Null entries are removed without being destroyed.
                while (this.PrjList[NT.ordinal()].count() > 0) {
                    if (this.PrjList[NT.ordinal()].get(0) != null) {
                        this.PrjList[NT.ordinal()].get(0).Destroy();
                    }
                    this.PrjList[NT.ordinal()].delete(0);
                }
                this.PrjList[NT.ordinal()].Destroy();
            }
            this.PrjList[NT.ordinal()] = null;
        }
        this.fInhrLinkItems = null;
        SysUtils.DestroyNotNil(this.fFamilyOwnersToRunChg);
        this.fFamilyOwnersToRunChg = null;
        SysUtils.DestroyNotNil(this.OneBeanInstances);
        this.OneBeanInstances = null;
        SysUtils.DestroyNotNil(this.DontWriteGeneratedModules);
        this.DontWriteGeneratedModules = null;
        this.fChgDependencies = null;
        SysUtils.DestroyNotNil(this.fRegisteredSetItemValue);
        this.fRegisteredSetItemValue = null;
        if (this.FPE_Sts != null) {
            this.FPE_Sts.Project = null;
            if (this.fFreePEstsWithProject) {
                this.FPE_Sts.freePE_status();
            }
        }
        this.FPE_Sts = null;
        SysUtils.DestroyNotNil(this.fPE_G_Drv4PEx_Symbols);
        this.fPE_G_Drv4PEx_Symbols = null;
        super.Destroy();

    }

    public void setProjectName(String NewPrjName) {
        StringBuffer Dir = new StringBuffer();
        StringBuffer PrjNam = new StringBuffer();
        StringBuffer Ext = new StringBuffer();
        Utils_Files.fsplit(NewPrjName, Dir, PrjNam, Ext);
        // A bare name without a directory is rejected.
        if (Dir.length() == 0) {
            DelphiSystem.Assert(false, "No directory specified in setProjectName");
        }
        // The comparison ignores case. Only a real change of name or directory rewrites both and
        // re-runs the target CPU's bean check.
        if (!Dir.toString().equalsIgnoreCase(this.FPE_Sts.ProjectDirectory.toString()) || !PrjNam.toString().equalsIgnoreCase(this.FPE_Sts.ProjectName.toString())) {
            this.FPE_Sts.ProjectName.setLength(0);
            this.FPE_Sts.ProjectName.append(PrjNam);
            this.FPE_Sts.ProjectDirectory.setLength(0);
            this.FPE_Sts.ProjectDirectory.append(Utils_Files.skonciLomitkem(SysUtilsReplacement.extractFilePath(Dir.toString())));
            if (this.FPE_Sts.TgtCpu != null) {
                this.FPE_Sts.TgtCpu.doBeanCheck(false, false, null);
            }
        }

    }

    public void processOneBeanInstance(TCompnt Bean) {
        int Ind;
        TCompnt OthrBean;
        if (Bean == null) return;
        // Skips beans with no OneInstance key, disabled beans, and beans already registered as
        // objects, so repeated calls add nothing.
        if (Bean.OneInstance.length() == 0 || !Bean.getCompEnabled() || this.OneBeanInstances.indexOfObject(Bean) >= 0) {
            return;
        }
        // Looks up a bean already holding this key before adding the new one. Both entries remain
        // because duplicates are accepted.
        Ind = this.OneBeanInstances.indexOf(Bean.OneInstance);
        if (Ind>=0) OthrBean = (TCompnt)this.OneBeanInstances.getObject(Ind);
        else OthrBean = null;

        this.OneBeanInstances.addObject(Bean.OneInstance, Bean);
        // When another bean already held the key, both are re-checked so that each can report the
        // shared key.
        if (OthrBean != null) {
            OthrBean.doBeanCheck(false, false, null);
            Bean.doBeanCheck(false, false, null);
        }

    }

    /**
     * Gives distinct results: 64 for disabled items, 1 for inherited items with a bean and for
     * peripheral items, 0 for everything else.
     */
    static class AutoconnectEnabledItemsFilter implements TInspList.IInspItemFilter {
        @Override
        public int accepted(TInspItem itm) {
            int Result;
            if (!itm.isEnabled()) {
                Result = 64;
            } else if (itm instanceof TInhrItem && ((TInhrItem)itm).getBean() != null) {
                Result = 1;
            } else if (itm instanceof TPrphItem) {
                Result = 1;
            } else {
                Result = 0;
            }
            return Result;
        }
    }
    private static final AutoconnectEnabledItemsFilter autoconnectEnabledItemsFilter = new AutoconnectEnabledItemsFilter();

    /**
     * Collapses expanded groups, except boolean groups and groups containing an error, and
     * recurses into the children of invisible groups.
     */
    protected void closeAllGroupsInTheInspectorList(TInspList list) {
        for (TInspItem itm : list) {
            if ((itm instanceof TGrupPrev) && (!(itm instanceof TBoolGrupItem))) {
                if (((TGrupPrev)itm).getExpanded() == InspItms.TExpanded.expYES) {
                    if (!itm.containsAnyError(false)) {
                        ((TGrupPrev)itm).setExpanded(InspItms.TExpanded.expNO);
                    }
                }
            }
            if (itm instanceof TInPEinvisibleGrup_Pred) {
                closeAllGroupsInTheInspectorList(((TInPEinvisibleGrup_Pred)itm).FChilds);
            }
        }
    }

    private void addComp_setTestModeToAllItems(TCompnt AddedComp, List<TInspItem> itmsList, boolean Events) {
        int CpuInd;
        TInspItem C_Itm;
        String InEventSymbol,  FindSymbol;
        C_Itm = null;
        FindSymbol = "";
        for (TInspItem itm : itmsList) {
            FindSymbol = itm.getSymbol();
            InEventSymbol = "";
            // Name and Priority inside an event are found in two steps: first the owning event
            // item by its own symbol, then the sub-item inside that event.
            if (Events && (("Name").contentEquals(FindSymbol) || ("Priority").contentEquals(FindSymbol))) {
                // Requires the item's parent list to belong to an event item; the parent's symbol
                // is used for the CPU lookup.
                DelphiSystem.Assert((itm.FList.InItem instanceof TEvntItem), "setTestModeToAllItems: Itm.List.InItem is TEvntItem");
                InEventSymbol = FindSymbol;
                FindSymbol = itm.FList.InItem.getSymbol();
            }
            CpuInd = this.getCpuCount();
            // CPUs are scanned from the last index down, and the first one that is not AddedComp
            // and has a matching item supplies the test mode. With 3 CPUs the order is 2, 1, 0.
            while (CpuInd > 0) {
                CpuInd--;
                if (this.getCpu(CpuInd) != AddedComp) {
                    C_Itm = this.getCpu(CpuInd).findBySymbol(FindSymbol);
                    if (C_Itm != null) {
                        if (InEventSymbol.length() != 0) {
                            if (C_Itm instanceof TEvntItem) {
                                C_Itm = ((TEvntItem)C_Itm).findBySymbol(InEventSymbol);
                            } else {
                                C_Itm = null;
                            }
                        }
                        if (C_Itm != null) {
                            itm.setItemTestMode(C_Itm.getItemTestMode());
                            break;
                        }
                    }
                }
                if (CpuInd == 0) {
                    // Reached only after CPU 0 was checked without a match, because a match breaks
                    // out before this check; with no CPUs at all the loop never runs and nothing
                    // is logged.
                    Utils_Console.logConsole_CDE("Warning during adding new component: AutoTestMode for item " + itm.getItemName() + "/" + InEventSymbol + itm.FSymbol + " not found");
                }
            }
        }
    }

} // TProject
