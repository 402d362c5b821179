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
import com.lorridor.core.compiler.PE_Compiler;
import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.components.CompClsReg;
import com.lorridor.core.components.CompVariants;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TEventProgram;
import com.lorridor.core.components.TGeneratedProgram;
import com.lorridor.core.components.TItemBoolList;
import com.lorridor.core.components.TPrjNode;
import com.lorridor.core.cpu.TUnsupportedCpu;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.items.OthrItms;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ISavedCompDescr;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TLanguageDesc;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import java.util.ArrayList;
import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;
import com.lorridor.core.components.Progs;
import com.lorridor.core.components.TProgram;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.TSavedTemplDescr;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_Text;
import java.text.MessageFormat;
import org.eclipse.core.runtime.NullProgressMonitor;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TDocumentation;
import com.lorridor.core.components.THeaderProgram;
import com.lorridor.core.components.TMainEventProgram;
import com.lorridor.core.components.TUserProgram;
import com.lorridor.core.shared.SimpleSyntax;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import com.lorridor.core.components.TMainProgram;
import com.lorridor.core.components.TPrjUserFolder;
import com.lorridor.core.pe.Names;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.inspector.items.TPinNumItem;
import com.lorridor.core.shared.TStringsStorage;
import java.util.EnumSet;
import com.lorridor.core.componentautotest.AutoTest;
import com.lorridor.core.cpu.CDB;
import com.lorridor.core.cpumodel.TTotalTiming;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.items.TCpuClockSourceConvertItem;
import com.lorridor.core.inspector.items.TTmngItem;
import com.lorridor.core.pe.TCompIdDArray;
import com.lorridor.utils.runtime.Masks;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import com.lorridor.core.db.SupportedDerivatives;
import com.lorridor.core.db.mcus.McuCpuVariant;
import com.lorridor.core.db.mcus.McuDerivative;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.pe.TSavedCpuDescr;
import com.lorridor.core.shared.TStoredPositionFromStringsStorage;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.system.TObject;
import java.util.Iterator;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import com.lorridor.core.cpu.TCpuOtherConnections;
import com.lorridor.core.cpumodel.TCPUDev;
import com.lorridor.core.cpumodel.TControlRegDevice;
import com.lorridor.core.inspector.items.ComponentItems;
import com.lorridor.core.inspector.items.TEvntName;
import com.lorridor.core.inspector.items.TPortItem;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.registersview.PrphInspUtils;
import com.lorridor.core.registersview.TRegBitsMasks;
import com.lorridor.core.shared.TXML_Storage;
import com.lorridor.core.shared.Utils_XML_Cnv;
import java.math.BigInteger;
import java.util.Map;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.shared.TLinePos;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.macrolanguage.ChangeScriptResult;
import com.lorridor.core.shared.Messgs;
import java.util.Collection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import com.lorridor.core.macrolanguage.SynchronizedFileGenerated;
import com.lorridor.core.macrolanguage.TExtraFile.TExtraFileType;
import com.lorridor.core.macrolanguage.TListInfo;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.inspector.items.TInitCodeItem;
import com.lorridor.core.macrolanguage.TExtraFile;
import com.lorridor.core.pe.EclipseUIintfc;
import com.lorridor.core.shared.InfoWin;
import com.lorridor.core.pe.TEventImplement;
import com.lorridor.utils.lang.CollectionsUtils;
import com.lorridor.core.inspector.items.TCfpiItem;
import com.lorridor.core.pe.TInitSeqItem;
import com.lorridor.runtime.TRegExpr;
import com.lorridor.utils.files.UtilsFile;
import java.io.File;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import com.lorridor.core.service.ui.dialogs.SmartDetectionDialog;
import com.lorridor.ui.editors.EditorHelper;
import java.io.IOException;
import java.io.InputStream;
import org.eclipse.core.runtime.Path;
import com.lorridor.core.pe.PEtypes.TExtType;
import com.lorridor.core.pe.SharedEventHandler;
import com.lorridor.core.macrolanguage.SynchronizedFileAction;
import com.lorridor.core.macrolanguage.SynchronizedFileScriptRequirement;
import com.lorridor.ui.trackchanges.TrackChangesCompareHelper;
import java.util.HashMap;
import com.lorridor.core.components.TExternalProgram;
import com.lorridor.runtime.system.Utils_System;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import com.lorridor.core.application.IPEProjectObject;
import com.lorridor.core.application.PE_API_constants;
import com.lorridor.core.cpu.CpuUtils;
import com.lorridor.core.cpu.PE_XML_interface;
import com.lorridor.core.cpu.TCpuWithXmlInterface;
import com.lorridor.core.inspector.TVrntItem;
import com.lorridor.core.inspector.items.TCpuVariantItem;
import com.lorridor.core.inspector.items.TPrscItem;
import com.lorridor.core.inspector.items.CpuItems;
import com.lorridor.core.inspector.items.TBoolItem;
import com.lorridor.core.shared.Utils_Convert;
import org.eclipse.core.resources.IProject;

/**
 * The Bean Project class. Contains all project nodes (components and their connected peripherals)
 * and global project parameters: the Project's Properties.
 * <br><br>
 * Project model that keeps the enabled state of components, the queue of resources whose family
 * owners need their change scripts re-run, and the queue of deferred %set commands, and re-runs
 * timing and consistency checks after changes.
 */
@SuppressWarnings({"serial", "unchecked"})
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

	public TCompnt addComp(String comp_Type, String initValue, boolean autoConnect,
			boolean execInitChgScript) {
		TCompnt Result;
		String FileName;
		String SetTemplate;
		String AutoConPrph;
		StringBuffer ErrMsg;
		String BeanInitCompType;
		int Ind;
		CompClsReg.TBeanType BT;
		boolean ModelInited;
		boolean BeanTemplateLoaded;
		boolean AutoSelLng;
		boolean DoPrjCheck;
		boolean WasBeanTestDisabled;
		boolean ChangedVariant;
		TStringList Languages = null;
		TStringList Compilers = null;
		TCompilerDesc CmplrDesc = null;
		TLanguageDesc Lang = null;
		ISavedCompDescr CompDescr = null;
		TInspItem DevItm = null;
		TStringList ResList = null;
		Result = null;
		FileName = "";
		SetTemplate = "";
		AutoConPrph = "";
		ErrMsg = new StringBuffer();
		BeanInitCompType = "";
		Ind = 0;
		ModelInited = false;
		BeanTemplateLoaded = false;
		AutoSelLng = false;
		DoPrjCheck = false;
		ChangedVariant = false;
		WasBeanTestDisabled = false;
		AutoConPrph = initValue;
		while (true) {
			BeanTemplateLoaded = false;
			if ("% local @ template %".contentEquals(comp_Type)) {
				// local template
				FileName = initValue;
				// Delphi Copy is 1-based, so this strips the leading "Beans\" and the extension,
				// e.g. "Beans\Foo.dev" (13 chars, ext ".dev") gives Copy(s, 7, 13-6-4=3) = "Foo".
				SetTemplate = SYSTEM.Copy(FileName, "Beans\\".length() + 1, FileName.length() - ("Beans\\".length())
						- SysUtils.ExtractFileExt(FileName).length());
				Result = loadBeanTemplate("", SetTemplate, FileName, false, execInitChgScript);
				AutoConPrph = "";
				BeanTemplateLoaded = true;
				BT = CompClsReg.TBeanType.ctDEVTEMPLATE;
				break;
			}
			BT = CompClsReg.getBeanType(comp_Type);
			switch (BT) {
			case ctBEAN: {
				CompDescr = Config.getComponentDescription(comp_Type);
				if ((CompDescr != null) && (CompDescr.getPrphInitCompVariants() != null)) {
					StringBuffer CompTypeRef = new StringBuffer(comp_Type);
					CompVariants.findPrphInitCompVariant(FPE_Sts.TgtCpu, AutoConPrph, CompTypeRef, CompDescr, true);
					comp_Type = CompTypeRef.toString();
					// Restarts the loop with the variant type written back into comp_Type, so
					// getBeanType runs again; the loop ends only by break, return or throw.
					continue; // to reload
				} // dev have not init component -> standard creation
				try {
					// Errors stay off during construction and initialization and are turned back
					// on in finally even if either throws.
					FPE_Sts.ErrAdapter.setErrorsEnabled(false);
					Result = new TCompnt(comp_Type, FPE_Sts);
					Result.initComp(FPE_Sts.CnfAssignBeanNameToPrph & Result.getPeripheralInitBean());
				} finally {
					FPE_Sts.ErrAdapter.setErrorsEnabled(true);
				}
				break;
			}
			case ctCPUTEMPLATE: {
				FileName = new StringBuilder("Templts\\").append(comp_Type).append(".").append("cpu").toString();
				Result = loadBeanTemplate("", comp_Type, FileName, true, true);
				AutoSelLng = true;
				BeanTemplateLoaded = true;
				break;
			}
			case ctDEVTEMPLATE: {
				FileName = new StringBuilder("Templts\\").append(comp_Type).append(".").append("dev").toString();
				Result = loadBeanTemplate("", comp_Type, FileName, false, true);
				BeanTemplateLoaded = true;
				break;
			}
			case ctCPUBEAN: {
				Result = CompClsReg.createCPU(comp_Type, false, CompClsReg.TCreateCpuMode.ccmFORCE_CPU_MODEL, FPE_Sts);
				// Null means the user cancelled loading the target device.
				if (Result == null) { // cancel loading of target device
					return Result;
				}
				// Languages are picked automatically only for a supported CPU.
				AutoSelLng = (!(Result instanceof TUnsupportedCpu)); // was not Unsupported
				break;
			}
			default: {
				throw ExceptionDelphi.Create(
						new StringBuilder("Unknown component: \"").append(comp_Type).append("\"").toString());
			}
			}
			break;
		} // loop
		if (Result == null) {
			return Result;
		}

		// Reset in the finally below whether setup succeeds or throws.
		Result.ErrorsDisabled = true;
		// The flag must be clear on entry, and it is reset in the outer finally, so an addComp
		// nested inside another while McuInit is on fails this assertion.
		DelphiSystem.Assert(
				!FPE_Sts.McuInit_NotAutoSetISRbeforeAutoconnect,
				"TProject.addComp: not FPE_Sts^.McuInit_NotAutoSetISRbeforeAutoconnect");
		if (FPE_Sts.McuInit) {
			FPE_Sts.McuInit_NotAutoSetISRbeforeAutoconnect = true;
		}
		try {
			try {
				Result.checkGlobalValues(true, false);
				if (Result instanceof TCpu) {
					// Only the first CPU gets its model initialized, or the first one added in
					// draw mode before any CPU is set aside.
					if ((FMainCpu == null) || (MainCpuForDraw && (fWasMainCpuNotForDraw == null))) {
						ModelInited = ((TCpu) Result).do_initCPUmodel(true, ErrMsg);
						// A failed model init destroys the CPU and returns null, except for an
						// unsupported CPU, which is kept.
						if (!ModelInited && !(Result instanceof TUnsupportedCpu)) {
							SysUtils.DestroyNotNil(Result);
							return null;
						}
						Result.setCompEnabled(true);
					} // FMainCpu==nil
					if (initValue.length() != 0) {
						((TCpu) Result).setVariant(new StringBuffer().append(initValue));
					} // initValue
					if (AutoSelLng) {
						// auto select language/compiler when possible
						Languages = Config.getCorrectLanguages(((TCpu) Result).Family.toString(),
								((TCpu) Result).getCompilerTypes());
						try {
							// A stored DefaultCompiler_<Family> value narrows the languages to
							// that compiler's language; an entry naming an unknown compiler is
							// removed from the global values.
							if (Languages.count() > 1) {
								Ind = OthrItms.GlobalItemValues.indexOfName(new StringBuilder("DefaultCompiler_")
										.append(((TCpu) Result).Family).toString());
								if (Ind >= 0) {
									CmplrDesc = PE_Compiler
											.findCompilerByDescr(OthrItms.GlobalItemValues.getValue(Ind));
									if (CmplrDesc != null) {
										Lang = Config.findLanguageBySymbol(CmplrDesc.Language.toString());
										if ((Lang != null)
												&& ((Languages.indexOf(Lang.Description.toString())) >= 0)) {
											Languages.clear();
											Languages.add(Lang.Description.toString());
										}
									} else {
										OthrItms.GlobalItemValues.delete(Ind);
									}
								}
							} // count > 1
							// Still ambiguous: under McuInit, fall back to the McuInit default
							// language if it is offered.
							if (Languages.count() > 1) {
								if (FPE_Sts.McuInit) {
									Lang = Config.findLanguageBySymbol(Config.McuInitDefaultLangSymbol);
									if ((Lang != null) && ((Languages.indexOf(Lang.Description.toString())) >= 0)) {
										Languages.clear();
										Languages.add(Lang.Description.toString());
									}
								}
							} // count > 1
							// The language, and after it a compiler, are chosen only when exactly
							// one language remains.
							if (Languages.count() == 1) {
								((TCpu) Result).DestLanguage.setLength(0);
								((TCpu) Result).DestLanguage.append(Languages.get(0));
								// auto select compiler when possible
								Compilers = PE_Compiler.getCorrectCompilers(
										Config.findLanguage(Languages.get(0)).DefineSym.toString(),
										((TCpu) Result).Family.toString(), ((TCpu) Result).getCompilerTypes());
								try {
									if (Compilers.count() > 1) {
										Ind = OthrItms.GlobalItemValues.indexOfName(new StringBuilder(
												"DefaultCompiler_").append(((TCpu) Result).Family).toString());
										if (Ind >= 0) {
											CmplrDesc = PE_Compiler
													.findCompilerByDescr(OthrItms.GlobalItemValues.getValue(Ind));
											if (CmplrDesc != null) {
												Ind = Compilers.indexOf(CmplrDesc.IdDescription.toString());
											} else {
												Ind = -1;
											}
											if (Ind >= 0) {
												// select that compiler
												while (Ind > 0) {
													Compilers.delete(0);
													Ind--;
												}
												while (Compilers.count() > Ind + 1) {
													Compilers.delete(Ind + 1);
												}
											} // >= 0
										} // >= 0
									} // count > 1
									// With no stored preference the first compatible compiler is
									// taken.
									if (Compilers.count() >= 1) {
										((TCpu) Result).setDestCompiler(Compilers.get(0));
										if (Config.CnfPreferHexNumberFormat) {
											if (((TCpu) Result).DestCompilerDesc != null) {
												// A prefix of "no" means the compiler has no hex
												// notation for that kind of number, so hex is set
												// only where supported.
												if (!"no".contentEquals(
														((TCpu) Result).DestCompilerDesc.HighPrefix[PEtypes.TNumberFormat.nfHEX
																.ordinal()])) {
													((TCpu) Result).HighNumFormat = PEtypes.TNumberFormat.nfHEX;
												}
												if (!"no".contentEquals(
														((TCpu) Result).DestCompilerDesc.AsmPrefix[PEtypes.TNumberFormat.nfHEX
																.ordinal()])) {
													((TCpu) Result).AsmAddrFormat = PEtypes.TNumberFormat.nfHEX;
													((TCpu) Result).AsmDataFormat = PEtypes.TNumberFormat.nfHEX;
													((TCpu) Result).AsmBitsFormat = PEtypes.TNumberFormat.nfHEX;
												}
											}
										} // CnfPreferHexNumberFormat
										if (((TCpu) Result).CompilerProperties != null) {
											((TCpu) Result).CompilerProperties.checkGlobalValues(true, false);
										}
									} // >= 1
								} finally {
									Compilers.Destroy();
								}
							} // count == 1
							// No compiler chosen, so every number format is set to hex.
							if (Config.CnfPreferHexNumberFormat) {
								if (((TCpu) Result).getDestCompiler().length() == 0) {
									((TCpu) Result).HighNumFormat = PEtypes.TNumberFormat.nfHEX;
									((TCpu) Result).AsmAddrFormat = PEtypes.TNumberFormat.nfHEX;
									((TCpu) Result).AsmDataFormat = PEtypes.TNumberFormat.nfHEX;
									((TCpu) Result).AsmBitsFormat = PEtypes.TNumberFormat.nfHEX;
								}
							} // CnfPreferHexNumberFormat
						} finally {
							Languages.Destroy();
						}
					} // AutoSelLng
					// getCpuCount is read before this CPU is added, so the first CPU in a project
					// never gets test mode here; only events pass true.
					if (Config.CfgSetTestModeToAllComponents && (getCpuCount() > 0)) {
						List<TInspItem> itmsList = new ArrayList<TInspItem>();
						((TCpu) Result).PropList.getAllItems(itmsList, Insp.allItemsFilter);
						addComp_setTestModeToAllItems(Result, itmsList, false);
						itmsList.clear();
						((TCpu) Result).MthdList.getAllItems(itmsList, Insp.allItemsFilter);
						addComp_setTestModeToAllItems(Result, itmsList, false);
						itmsList.clear();
						((TCpu) Result).EvntList.getAllItems(itmsList, Insp.allItemsFilter);
						addComp_setTestModeToAllItems(Result, itmsList, true);
					}
					// MCUInit - support for init of CPU according to selected MCUInit metadata
					if (BT == CompClsReg.TBeanType.ctCPUTEMPLATE) {
						Result.runChgScript(null, "_CpuTemplateInitialization", "");
					}
					// END MCUInit
				} else { // if(result is TBean)
					Result.setCompEnabled(true);
				}
				// Bean tests stay off while the item is added; the old value is saved and restored
				// in finally, so nested calls keep the outer setting.
				WasBeanTestDisabled = BeanTestDisabled;
				BeanTestDisabled = true;
				try {
					addPrjItem(Result);
				} finally {
					BeanTestDisabled = WasBeanTestDisabled;
				}

			} finally {
				Result.ErrorsDisabled = false;
			}

			prjChanged(new StringBuilder("Add component to project ").append(Result.getNodeNameWithType()).toString());
			if (!Result.isUnsupported()) {
				// CPUs and components added without autoconnect skip autoconnect and variant
				// selection.
				if (!autoConnect || (Result instanceof TCpu)) {
					if (!BeanTemplateLoaded && execInitChgScript) {
						Result.runChgScript(null, "BeanInitialization", "");
					}
					if (Result.getCompEnabled()) {
						check();
					}

				} else { // [autoConnect][Result is TCPU]

					DoPrjCheck = false;
					if (!BeanTemplateLoaded && execInitChgScript) {
						// The initialization script runs inside a resource-changing transaction of
						// the main CPU, which is closed in finally even if the script throws.
						if (FMainCpu != null) {
							FMainCpu.startResChangingTransaction();
						} // FMainCpu
						try {
							Result.runChgScript(null, "BeanInitialization", "");
						} finally {
							if (FMainCpu != null) {
								FMainCpu.finalizeResChangingTransaction();
							} // FMainCpu
						}
					}
					// Kept so that a type change made by variant selection can be detected below.
					BeanInitCompType = Result.getCompType();
					// A project check is scheduled only when autoconnect did nothing and the
					// component is enabled.
					if ((autoconnectBean(Result, AutoConPrph, "", true) == PEtypes.TAutoConnectResult.acrNONE)
							&& Result.getCompEnabled()) {
						DoPrjCheck = true;
					}
					if (FPE_Sts.McuInit) {
						// set AutoConPrph for PeriphDevice property when
						// assigned - can be different from default autoconnect name
						if (AutoConPrph.length() != 0) {
							DevItm = Result.PropList.findBySymbol("PeriphDevice");
							// The requested peripheral is written only when the item offers it as
							// a value.
							if ((DevItm != null) && !DevItm.getText().contentEquals(AutoConPrph)
									&& (DevItm instanceof TPrphItem)) {
								ResList = ((TPrphItem) DevItm).getItems(null);
								if ((ResList.indexOf(AutoConPrph)) >= 0) {
									DevItm.setText(AutoConPrph);
									DoPrjCheck = true;
								}
								ResList.Destroy();
							}
						} // auto conn prph
					}
					// Variant selection may replace the component object, so the bean list slot at
					// the same index gets the new one; a single-bean check runs only when no full
					// check follows.
					Ind = getFBeanList().indexOf(Result);
					if (Ind >= 0) {
						SYSTEM_PPOINTER _ref2_Result = new SYSTEM_PPOINTER(Result);
	                    ChangedVariant = changePrphInitCompVariant(_ref2_Result, true);
	                    Result = (TCompnt)_ref2_Result.getValUnchecked();
						if (ChangedVariant) {
							getFBeanList().put(Ind, Result);
							if (!DoPrjCheck) {
								Result.doBeanCheck(false, false, null);
							}
						} // ChangedVariant
					} // Ind >= 0
					// The type was changed by variant selection, so the new type gets its own
					// initialization script.
					if (!BeanInitCompType.equals(Result.getCompType())) {
						// component type was changed by the variant selection
						if (!BeanTemplateLoaded && execInitChgScript) {
							Result.runChgScript(null, "BeanInitialization", "");
						} // execInitChgScript
					}
					if (DoPrjCheck) {
						check();
					}
				} // [autoConnect][Result is TCPU]
			} // not unsupported
		} finally {
			// Cleared on every exit path, including the early null return for a failed CPU model.
			if (FPE_Sts.McuInit_NotAutoSetISRbeforeAutoconnect) {
				FPE_Sts.McuInit_NotAutoSetISRbeforeAutoconnect = false;
			}
		}
		if (FPE_Sts.McuInit) {
			if (!BeanTemplateLoaded) {
				Result.autoCompleteIsrNamesAndIntPriors();
			} // not(beanTemplateLoaded)
			// close all groups of new bean
			closeAllGroupsInTheInspectorList(Result.PropList);
		} // mcuInit

		initBeanInConfigurations(Result);
		return Result;
	}

	/**
	 * Always runs the initialization change script.
	 */
	@Deprecated
	public TCompnt addComp(String Comp_Type, String InitValue, boolean AutoConnect) {
		return addComp(Comp_Type, InitValue, AutoConnect, true);
	}

	public void addPrjItemToConfigurations(TPrjNode nodeData, boolean enabled) {
		TConfiguration configuration;
		int nodeNumbId = nodeData.getNumbId();
		int cfgIndex = getCnfgCount();
		// Configurations whose enable list for this node type is null are skipped; an id already
		// present gets its flag overwritten instead of a duplicate.
		while (cfgIndex > 0) {
			cfgIndex--;
			configuration = getCnfg(cfgIndex);
			TItemBoolList cfgEnblList = configuration.getEnblList(nodeData.NodeType);
			if (cfgEnblList != null) {
				if (cfgEnblList.indexOfItemId(nodeNumbId) < 0) {
					cfgEnblList.add(nodeNumbId, enabled);
				} else {
					cfgEnblList.setBoolAt(nodeNumbId, enabled);
				}
			}
		}
	}

	public void addPrjItem(TPrjNode NodeData) {
		boolean cpuEnabled;

		// A null node is ignored.
		if (NodeData == null) {
			return;
		}
		cpuEnabled = false;
		if ((NodeData.NodeType == Cnfgrtns.TNodeType.ntCPU) && (((TCompPred) NodeData).getCompEnabled())) {
			// Only one CPU stays enabled: a new one is disabled when a main CPU already exists
			// outside draw mode, or one was set aside during draw mode.
			if (((FMainCpu != null) && !MainCpuForDraw) || (fWasMainCpuNotForDraw != null)) {
				((TCompPred) NodeData).setCompEnabled(false);
			} else {
				cpuEnabled = true;
			}

		}
		switch (NodeData.NodeType) {
		case ntFOLDER: {
			if (NodeData.NodeInfo.UserFldr) {
				getFUserFldrList().add(NodeData);

			} else {
				// Only user folders can be added.
				throw ExceptionDelphi.Create("Error in folder node");
			}
			break;
		}
		case ntCONFIG: {
			getFCnfgList().add(NodeData);
			break;
		}
		case ntCPU: {
			getFCpuList().add(NodeData);
			break;
		}
		case ntBEAN: {
			getFBeanList().add(NodeData);
			break;
		}
		case ntUSR_PROG: {
			getFUsrProgList().add(NodeData);
			break;
		}
		case ntGEN_PROG: {
			getFGenProgList().add(NodeData);
			break;
		}
		case ntBEAN_PROG: {
			getFBeanProgList().add(NodeData);
			break;
		}
		case ntEXTERN_PROG: {
			getFExtProgList().add(NodeData);
			break;
		}
		case ntDOC: {
			getFDocsList().add(NodeData);
			break;
		}
		default: {
			DelphiSystem.Assert(false, new StringBuilder("Unsupported node type ")
					.append(String.valueOf(NodeData.NodeType)).toString());
		}

		}
		// In draw mode the enabled CPU is set aside instead of becoming the main CPU and target.
		if (cpuEnabled) {
			if (MainCpuForDraw) {
				fWasMainCpuNotForDraw = (TCpu) NodeData;
			} else {
				setMainCpu((TCpu) NodeData);
				FPE_Sts.PackageFilter.setTargetCpu((TCpu) NodeData);
			}
		} else if ((NodeData instanceof TCompPred) && (((TCompPred) NodeData).getCompEnabled())
				&& (!MainCpuForDraw)) {
			((TCompPred) NodeData).setActiveCpu();
		}
		if (NodeData instanceof TCompnt) {
			processOneBeanInstance((TCompnt) NodeData);
		}
		// Configurations and folders are never entered in configuration enable lists, and nothing
		// is entered while the project is loading.
		if (!((NodeData.NodeType == Cnfgrtns.TNodeType.ntCONFIG) || (NodeData.NodeType == Cnfgrtns.TNodeType.ntFOLDER))
				&& !ProjectLoading) {
			addPrjItemToConfigurations(NodeData, NodeData.getEnabled());
		}
	}

	public boolean deletePrjItem(TPrjNode NodeData) {
		boolean Result;
		int Ind;
		StringBuffer WasName;
		TInhrItem InheritedItem;
		boolean WasCanDelete;
		Result = false;
		Ind = 0;
		WasName = new StringBuffer();
		InheritedItem = null;
		WasCanDelete = false;
		Result = false;
		// Returns false only for null; every other path returns true or throws.
		if (NodeData == null) {
			return Result;
		}
		WasName.setLength(0);
		WasName.append(NodeData.getNodeName());
		if (NodeData instanceof TCompnt) {
			clearChgDependenciesForBean((TCompnt) NodeData, true);
			// Loops because the same component may be listed more than once.
			while (true) {
				Ind = OneBeanInstances.indexOfObject(NodeData);
				if (Ind < 0) {
					break;
                }
				OneBeanInstances.delete(Ind);
			}

			if (((TCompnt) NodeData).NodeInfo.Predecessor) {
				InheritedItem = ((TCompnt) NodeData).NodeInfo.InheritsFrom;
				if (InheritedItem != null) {
					// Deletion is allowed only for the index change, then the previous flag is
					// restored.
					WasCanDelete = InheritedItem.FCanDelete;
					InheritedItem.FCanDelete = true;
					InheritedItem.setIndex(-1);
					InheritedItem.FCanDelete = WasCanDelete;
				}
			}
		} // is TCompnt
		// Lists are indexed by node type ordinal; a type without a list cannot be deleted.
		TObjectList Prj_List = PrjList[NodeData.NodeType.ordinal()];
		if (Prj_List == null) {
			throw ExceptionDelphi.Create("Cannot delete from project");
		}
		Prj_List.remove(NodeData);
		switch (NodeData.NodeType) {
		case ntCPU: {
			if (FMainCpu == NodeData) {
				FPE_Sts.PackageFilter.setTargetCpu(null);
				setMainCpu(null);
			}
			if (FLastGeneratedCpu == NodeData) {
				FLastGeneratedCpu = null;
			}
			break;
		}
		case ntCONFIG: {
			// When the active configuration is deleted, the first remaining one becomes active if
			// any is left.
			if (ActiveConfiguration == NodeData) {
				ActiveConfiguration = null;
				if (getFCnfgList().count() > 0) {
					selectActiveConfiguration(getCnfg(0));
				}
			}
			break;
		}
		default: {

		}
		}
		Ind = getFCnfgList().count();
		while (Ind > 0) {
			Ind--;
			if (NodeData.NodeType == Cnfgrtns.TNodeType.ntCPU) {
				// A deleted CPU resets the target CPU id to 0 in every configuration; other nodes
				// are dropped from the enable lists.
				if (NodeData.getNumbId() == ((TConfiguration) getFCnfgList().get(Ind)).TgtCpuNumbId) {
					((TConfiguration) getFCnfgList().get(Ind)).TgtCpuNumbId = 0;
				}
			} else {
				TItemBoolList CnfgList = ((TConfiguration) getFCnfgList().get(Ind))
						.getEnblList(NodeData.NodeType);
				if (CnfgList != null) {
					CnfgList.delItemId(NodeData.getNumbId());
				}
			}
		}

		if (projectInitCompSequence != null) {
			Integer removeCompNumb = null;
			synchronized (projectInitCompSequence) {
				for (Integer compNumb : projectInitCompSequence) {
					if (compNumb.intValue() == NodeData.getNumbId()) {
						removeCompNumb = compNumb;
						break;
					}
				}
				if (removeCompNumb != null) {
					// removeCompNumb is an Integer, so this calls List.remove(Object) and drops
					// the entry equal to the id; passing an int would call remove(int) and delete
					// by position instead.
					projectInitCompSequence.remove(removeCompNumb);
				}
			}
		}

		// Deleting generated or event programs does not mark the project changed.
		if (!((NodeData instanceof TGeneratedProgram) || (NodeData instanceof TEventProgram))) {
			prjChanged(new StringBuilder("Delete project item ").append(WasName).toString());
		}
		Result = true;

		return Result;
	}

  /**
   * Delete node data from the project and release its memory.
   * @param NodeData data to be deleted
   * @return <em>true</em> if node data was successfully deleted and freed.
   * @see #deletePrjItem(TPrjNode)
   */
  public boolean deletePrjItemAndFree (TPrjNode NodeData) {
    if (NodeData == null) return false;
    String WasName;
    boolean Result;

    if ((FMainCpu != null) && (FMainCpu.isPinFunctionalPropertiesModelSupported()))
    {
      FMainCpu.startResChangingTransaction();
    }
    // The name is read before deletion so that doCompNameChanged can report the change from the
    // old name to an empty string.
    WasName = NodeData.getNodeName();
    Result = deletePrjItem (NodeData);
    if (Result) {
      this.doCompNameChanged (NodeData, WasName, "");
      NodeData._release();
    }
    // The transaction is closed only when the deleted node was not the main CPU, because that node
    // has just been released. It is closed only if the CPU supports the pin model, which is the
    // same test used when it was opened.
    if ((FMainCpu != null) && (FMainCpu != NodeData) && (FMainCpu.isPinFunctionalPropertiesModelSupported()))
    {
      FMainCpu.finalizeResChangingTransaction();
    }
    // This is set even when deletion failed, so a project check still runs afterwards.
    this.fProjectCheckNeeded = true;
    return Result;
  }

  public TPrjNode findNumbId (Cnfgrtns.TNodeType NodeType, int NumbId) {
    TPrjNode Result = null;
    int Ind = 0; // Delphi automatically initializes variables defined on function level

    // Ids are positive, so zero or a negative id finds nothing.
    if (NumbId <= 0) return Result;
    switch (NodeType) {
      case ntGEN_PROG : 
        Ind = this.getFGenProgList().count();
        while (Ind > 0) {
          Ind--;
          Result = ((TPrjNode) this.getFGenProgList().get(Ind)).findNumbId (NumbId);
          if (Result != null) {
            return Result;
          }
        }
        break;
      case ntUSR_PROG : 
        Ind = this.getFUsrProgList().count();
        while (Ind > 0) {
          Ind--;
          Result = ((TPrjNode) this.getFUsrProgList().get(Ind)).findNumbId (NumbId);
          if (Result != null) {
            return Result;
          }
        }
        break;
      case ntCONFIG : 
        Ind = this.getFCnfgList().count();
        while (Ind > 0) {
          Ind--;
          Result = ((TPrjNode) this.getFCnfgList().get(Ind)).findNumbId (NumbId);
          if (Result != null) {
            return Result;
          }
        }
        break;
      // CPU and component ids are looked up together, with the CPU list searched before the
      // component list. findBean can therefore return a CPU node.
      case ntCPU  : 
      case ntBEAN : 
        Ind = this.getFCpuList().count();
        while (Ind > 0) {
          Ind--;
          Result = ((TPrjNode) this.getFCpuList().get(Ind)).findNumbId (NumbId);
          if (Result != null) {
            return Result;
          }
        }
    
        Ind = this.getFBeanList().count();
        while (Ind > 0) {
          Ind--;
          Result = ((TPrjNode) this.getFBeanList().get(Ind)).findNumbId (NumbId);
          if (Result != null) {
            return Result;
          }
        }
        break;
      case ntBEAN_PROG   : 
        Ind = this.getFBeanProgList().count();
        while (Ind > 0) {
          Ind--;
          Result = ((TPrjNode) this.getFBeanProgList().get(Ind)).findNumbId (NumbId);
          if (Result != null) {
            return Result;
          }
        }
        break;
      case ntEXTERN_PROG : 
        Ind = this.getFExtProgList().count();
        while (Ind > 0) {
          Ind--;
          Result = ((TPrjNode) this.getFExtProgList().get(Ind)).findNumbId (NumbId);
          if (Result != null) {
            return Result;
          }
        }
        break;
      case ntFOLDER : 
        Ind = this.getFUserFldrList().count();
        while (Ind > 0) {
          Ind--;
          Result = ((TPrjNode) this.getFUserFldrList().get(Ind)).findNumbId (NumbId);
          if (Result != null) {
            return Result;
          }
        }
        break;
      // Unsupported node types are only logged, and the result is null.
      default :
        Utils_Console.logConsole_Internal ("NumbId unsupported for selected node type");
        break;
    }
    return Result;
  }

  public TPrjNode findItemByName (String NAME,
                                  int NodeTypes,
                                  int FINmode/*Find in mode: 0: Case sensitive, 1: Case insensitive, 2: only ENABLED nodes*/)
  {
    TPrjNode Result = null;
    TObjectList List = null;
    int Ind = 0; /*Delphi automatically initializes variables defined on function level*/
    TCompnt Bean = null;
    // Bit n of NodeTypes selects the list for the TNodeType with ordinal n. The mask doubles on
    // each pass, so the third type is tested with mask 4, and NodeTypes 5 searches the first and
    // third lists.
    int NT_Mask=1;

    //***Find component
    for (Cnfgrtns.TNodeType NT : Cnfgrtns.TNodeType.values()) {
        if ((NT_Mask & NodeTypes) != 0)
    {/*if*/
      List  = PrjList[NT.ordinal()];
      if (List != null)
    {
      Ind = List.count();
      while (Ind > 0)
      { /*while*/
        Ind -= 1;
        Result = (TPrjNode) List.get(Ind);
        // FINmode is a set of bits. Bit 0 selects a case-insensitive match and bit 1 accepts only
        // enabled nodes, so mode 3 finds enabled nodes case-insensitively. Lists are scanned from
        // the last item to the first.
        if ( (((FINmode & 2)==0) || (Result.getEnabled()))
           &&(
            (
              ((FINmode & 1)==0) && (Result.getNodeName().contentEquals (NAME))
            )
              ||
            (
              ((FINmode & 1)!=0) && (Result.getNodeName().equalsIgnoreCase (NAME))
            )
            )
          )/*if*/
            return Result; // Component found

        if ((NT == Cnfgrtns.TNodeType.ntBEAN) || (NT == Cnfgrtns.TNodeType.ntCPU))
        {
          Bean = (TCompnt) Result;
          do
          {
            Bean = ((TCompnt) Result).getNext_Compnt(Bean);
            // getNext_Compnt walks the subcomponents as a ring that starts and ends at the owner.
            // The loop stops only when it gets back to Result, so a ring that never returns to the
            // owner would never end here.
            if (Bean == (TCompnt) Result) /* all subcomponents passed */
              break;
            // Subcomponent names are always compared case-sensitively, and the ENABLED filter is
            // not applied, whatever FINmode says. A subcomponent is still searched when its owner
            // failed the filter above.
            if (Bean.getNodeName().contentEquals (NAME))
              return Bean;
          } while(true);
        }
      } /*while*/
    }/*if*/
        }
         NT_Mask *= 2;
    }
    return null;
  }

  public TPrjNode findEnabledItemByName (String NAME, int NodeTypes)
  {
	  return findItemByName(NAME, NodeTypes, 2/*Find in mode: only ENABLED nodes*/);
  }

  public TPrjNode findItemByCaseInsensitiveName (String NAME, int NodeTypes)
  {
	  return findItemByName(NAME, NodeTypes, 1/*Find in mode: Case insensitive*/);
  }

  /**
   * General component, CPU and template loading.
   * This is general interface for creating the component and CPU bean from a template
   * using the specified storage.
   * @param Comp_Name custom component name
   * @param Shortcut default or user shortcut which is valid for loaded component
   * @param Comp_Type base device name from which the object should be created
   * @param TemplateName name of the template which should be loaded or empty string if standard load should be used
   * @param Strg source storage
   * @param execInitChgScript If this flag is true then the "BeanInitialization" change script is run before the template is loaded
   * @return component bean filled with data from the storage
   */
  public TCompnt loadCpuOrTemplate(String Comp_Name, String Shortcut, String Comp_Type, String TemplateName,
    TAbstractStorage Strg, boolean execInitChgScript
   ) {
    TCompnt Result;
    boolean PushEnbl = false;
    CompClsReg.TCompEnum CE;
    CompClsReg.TCreateCpuMode CCM;
    CE = CompClsReg.findCpuByName (Comp_Type);
    // A non-empty template name forces the CPU model to be created, not the default mode.
    if (TemplateName.length() != 0) CCM = CompClsReg.TCreateCpuMode.ccmFORCE_CPU_MODEL;
    else CCM = CompClsReg.TCreateCpuMode.ccmDEFAULT;
    if (CE==CompClsReg.TCompEnum.devOTHER) Result = null;
    else Result = CompClsReg.createCPU (Comp_Type, false, CCM, FPE_Sts);
    // A type in the CPU range that cannot be created is kept as a TUnsupportedCpu placeholder. Any
    // other type is created as a component only if merged peripheral init data exists, and
    // otherwise this throws.
    if (Result == null)
      if (CE.isGeqThan(CompClsReg.cpuFRST) && CE.isLeqThan(CompClsReg.cpuLAST))
      Result = new TUnsupportedCpu("@ Unsupported Component @" + Comp_Type, FPE_Sts);
      else {
        if (Config.existComponentMergedPrphInit (Comp_Type)) {
        	FPE_Sts.ErrAdapter.setErrorsEnabled (false); // errors are suppressed while the component is created
          try {
        		Result = new TCompnt (Comp_Type, FPE_Sts);
        	} finally {
            // Errors are turned back on even if the constructor throws.
            FPE_Sts.ErrAdapter.setErrorsEnabled(true);
          } //try
        }
        else throw ExceptionDelphi.Create("Internal error, cannot create object named \""+Comp_Type+"\"");
      }

    try {
      if (Comp_Name.length() != 0) Result.set_CompName (Comp_Name);
      if (TemplateName.length() != 0) { /*load template*/
        // The component stays disabled while the template is loaded. Its previous state is
        // restored even if loading fails.
        PushEnbl = Result.getCompEnabled();
        Result.setCompEnabled(false);
        try { /*try to load template*/
          if (Shortcut.length() != 0) Result.setShortcut (Shortcut);
            Result.initComp(Result.getPeripheralInitBean()&FPE_Sts.CnfAssignBeanNameToPrph);
          if (execInitChgScript) Result.runChgScript (null, "BeanInitialization", "");
          Result.loadTemplate (TemplateName, Strg, 0);
        }

        finally {
          Result.setCompEnabled(PushEnbl);
        } //try

      }

      else { /*try to initialize directly*/
        // The exception thrown here is caught by the catch at the end of this method. Every load
        // failure is therefore only printed, and the caller still gets the partly loaded object
        // rather than null.
        if (! Result.load_State(Strg, 0)) {
          Utils_Console.logConsoleError (MessageFormat.format("Settings of the {0} component were not loaded successfully.", Result.getNodeNameWithType()));
          throw ExceptionDelphi.Create("IN LOADING");
        }
        Result.check();
      }
    }
    catch(Exception e){
      PEDebug.printStackTraceForDebug(e);
    }
    return Result;
  }


  /**
   * Load component or CPU from specified storage according to the template name.
   * @param Strg source storage
   * @param Comp_Name custom component name
   * @param TemplateName template name
   * @param Cpu <em>true</em> if CPU should be loaded
   * @param execInitChgScript If this flag is true then the "BeanInitialization" change script is run before the template is loaded
   * @return new loaded component bean or <em>null</em> if any error happens
   */
  public TCompnt loadBeanTemplateFromStorage (TAbstractStorage Strg, String Comp_Name, String TemplateName,
    boolean Cpu, boolean execInitChgScript
  ) {
    TSavedTemplDescr TemplDescr;
    TCompnt Result = null;
    boolean wasIICN, wasProjectLoading;

    if (Strg == null) return null;

    wasIICN = FPE_Sts.BeanItems_IgnoreInheritedCompNames;
    wasProjectLoading = ProjectLoading;
    // ProjectLoading and BeanItems_IgnoreInheritedCompNames are forced on only for this load, and
    // both are restored in the finally block below. The early return of null still passes through
    // that block.
    ProjectLoading = true;
    TemplDescr = new TSavedTemplDescr();
    try {
      try {
        FPE_Sts.BeanItems_IgnoreInheritedCompNames = true;
        /*load template header*/
        Config.loadBeanTemplateHeader (FPE_Sts, Strg, Cpu, TemplDescr, false);
        Result = loadCpuOrTemplate (""/*NewProjectBeanName*/, TemplDescr.getShortcut(),
                                    TemplDescr.getBaseDevice(), TemplateName, Strg, execInitChgScript);
        if (Result == null) return Result;
        // The loaded bean must report the requested template name, compared case-insensitively.
        DelphiSystem.Assert(Result.getTemplate().equalsIgnoreCase(TemplateName), "loadBeanTemplateFromStorage TemplateName does not match");
        if (Comp_Name.length() != 0) Result.initName (Comp_Name);
        Result.set_Hint (TemplDescr.getDescription());
      }
      finally {
        TemplDescr.Destroy();
      } //try
    }
    finally {
      FPE_Sts.BeanItems_IgnoreInheritedCompNames = wasIICN;
      ProjectLoading = wasProjectLoading;
      // Temporary inherited names are replaced only when this call is not nested inside a project
      // load. When it is nested, the outer load is not finished, and ProjectLoading has just been
      // restored to its earlier value.
      if ((!ProjectLoading) && (Result != null)) this.replaceTemporaryInhrNames(Result); /*prj. load to be finished/refresh*/
    }
    return Result;
  }

  /**
   * Load component or CPU from specified file according to the template name.
   * @param Comp_Name custom component name
   * @param TemplateName template name
   * @param FileName name of the source file
   * @param Cpu <em>true</em> if CPU should be loaded
   * @param execInitChgScript If this flag is true then the "BeanInitialization" change script is run before the template is loaded
   * @return new loaded component bean or <em>null</em> if any error happens
   */
  public TCompnt loadBeanTemplate (String Comp_Name, String TemplateName, String FileName, boolean Cpu, boolean execInitChgScript) {
    TCompnt Result = null;
    TAbstractStorage Strg; // component to store project, CPU or template tree

    // The result is null when the file cannot be opened as a storage. The storage is destroyed
    // after loading whatever the outcome.
    Strg = Utils_StorageTxt.createStorageFromInputStream(Idea2Text.openSysInputStream(FPE_Sts, FileName));
    if (Strg != null) {
      try {
        Result = loadBeanTemplateFromStorage(Strg, Comp_Name, TemplateName, Cpu, execInitChgScript);
      }
      finally {
        Strg.Destroy();
      } //try
    } //if

    return Result;
  }

  /**
   * Save component or CPU template
   * @param ForceTemplDir directory in which the template is saved; if it is empty string the user working template directory is used
   * @param TemplName template name (if this string will be empty the template or component name is used)
   * @param TemplDescr template description
   * @param Bean bean which will be saved as the template
   * @param DefaultTempl if not <em>null</em> this parameters will be used as default template description
   * @param DirectSave not used
   * @return name of the saved template or empty string if saving failed
   */
  public String saveBeanTemplate(String ForceTemplDir, String TemplName, String TemplDescr, TCompnt Bean, TSavedTemplDescr DefaultTempl, boolean DirectSave) {
    TSavedTemplDescr Templ;
    String Result = "";
    String TgtDir = "";
    StringBuffer TgtFileName = new StringBuffer();
    String WasBeanTemplate = "";
    String TrueTemplName = "";
    TStringList StrList = null;
    TXMLDOC_Storage Strg = null; // component to store project, CPU or template tree
    Result = "";
    if (Bean == null) return Result;
    TStringList PrphModes = null;
    Templ = new TSavedTemplDescr();
    try {
      Templ.setBaseDevice (Bean.getCompType());
      Templ.setIcon(Bean.IconName);
      Templ.getCategories().assign (Bean.Categories);
      if (DefaultTempl != null) {
        Templ.setForSharingOnly(DefaultTempl.isForSharingOnly());
        Templ.setAuthor(DefaultTempl.getAuthor());
        Templ.setContainsPrphSettingsForCpu(DefaultTempl.getContainsPrphSettingsForCpu());
        Templ.PrphMode.setLength(0);Templ.PrphMode.append(DefaultTempl.PrphMode);
        if ((DefaultTempl.getCategories() != null) && (DefaultTempl.getCategories().count() > 0))
        {
          if (!Bean.Categories.getCommaText().equalsIgnoreCase(DefaultTempl.getCategories().getCommaText()))
          { /*the category changed install it for saving*/
            DelphiSystem.Assert(DefaultTempl.getCategories().count() == 1, "TProject.saveBeanTemplate: DefaultTempl.Categories.Count = 1");
            Templ.getCategories().assign (DefaultTempl.getCategories());
          }
        }
      }
      if (TemplName.length() == 0) {
        // A backslash in the template name would split the file path, so it becomes an underscore.
        // For example, "A\B" is saved as "A_B".
        if (Bean.getTemplate().length() != 0) Templ.setDeviceName(Utils_Text.replaceChar (Bean.getTemplate(), '\\', '_'));
        else Templ.setDeviceName(Bean.getCompName());
      }
      else Templ.setDeviceName(TemplName);

      if (TemplDescr.length() == 0) Templ.setDescription(Bean.get_Hint());
      else Templ.setDescription(TemplDescr);

      if ((FPE_Sts.TgtCpu != null) && (Bean.containsPrphSettings()) && (!(Bean instanceof TCpu))) {
    	  Templ.setContainsPrphSettingsForCpu (FPE_Sts.TgtCpu.getCompType());
          PrphModes = Bean.getPrphModes (null);
      }
      Result = Templ.getDeviceName();
      /*save template*/
      if (ForceTemplDir.length() != 0) TgtDir = Utils_Files.skonciLomitkem (ForceTemplDir);
      else TgtDir = Config.UserWorkingDirectory + "Templts\\";
      SysUtils.ForceDirectories (TgtDir);

      TgtFileName.setLength(0);
      TgtFileName.append(TgtDir);
      TgtFileName.append(Templ.getDeviceName());
      TgtFileName.append('.');
      // A template name is kept under only one extension. A CPU is saved as .cpu and a component
      // as .dev, and the file with the other extension is deleted first.
      if (Bean instanceof TCpu)/*saving new cpu template*/
      {
        SysUtilsReplacement.deleteFile (TgtFileName.toString()+"dev"); /*delete older file (.DEV)*/
        TgtFileName.append("cpu");
      }
      else
      {
        SysUtilsReplacement.deleteFile (TgtFileName.toString()+"cpu"); /*delete older file (.CPU)*/
        TgtFileName.append("dev");
      }
      // A template always gets an author, and "anonymous" is used when none is given.
      if (Templ.getAuthor().length() == 0) Templ.setAuthor("anonymous");

      WasBeanTemplate = Bean.getTemplate();
      Strg = new TXMLDOC_Storage (Utils_StorageTxt.TStorageMode.lmWRITE);
      try {
        Strg.saveSection ("Template", false);
          Strg.saveString ("Author", Templ.getAuthor());
            Strg.saveString ("Description", Templ.getDescription());
            Strg.saveString ("Version", "01.00");
            Strg.saveString ("Icon", Templ.getIcon());
            // Category is written only when the template has exactly one category and it differs
            // from the bean's own categories. This matches the assert above, which allows one
            // category.
            if( (!Templ.getCategories().getCommaText().equalsIgnoreCase(Bean.Categories.getCommaText())) && (Templ.getCategories().count() == 1))

            Strg.saveString ("Category", Templ.getCategories().get(0));

            Strg.saveBoolean ("OnlyForInheritanceSharing", Templ.isForSharingOnly());

            if (Templ.getContainsPrphSettingsForCpu().length() != 0) Strg.saveString ("PrphSettings4Cpu", Templ.getContainsPrphSettingsForCpu());

          if (Templ.PrphMode.length() != 0) {
            Strg.saveString ("PrphMode", Templ.PrphMode.toString());
          }

          FPE_Sts.Insp_SaveItemLevel = true;
          // The bean carries the new template name only while it is saved, and the finally block
          // restores the old name. Insp_SaveItemLevel likewise stays true only during the save.
          Bean.setTemplate(Templ.getDeviceName());

          Bean.saveTemplate (Strg);
          Strg.saveSectionEnd ("", "Template", false);

        StrList = Strg.getData();
        // If the write fails, the result becomes empty, and then the template cache below is not
        // refreshed.
        if (!Idea2Text.saveToFile(FPE_Sts, StrList, TgtFileName.toString())) Result = "";
      }
      finally {
        Bean.setTemplate(WasBeanTemplate);
        TrueTemplName = Templ.getDeviceName();
        FPE_Sts.Insp_SaveItemLevel = false;
        Strg.Destroy();

      }
    }

    finally {
      Templ.Destroy();
      if (PrphModes != null) { PrphModes.Destroy(); }
    }

    if (Result.length() != 0) {
      Config.deleteTemplate(Bean instanceof TCpu, TrueTemplName); /*update cache*/
      Config.makeListOfGlobalTemplates(FPE_Sts, Config.ComponentUpdateMode.LIST_ONLY, new NullProgressMonitor());
    }
    return Result;
  }

  /**
   * Restore bean template settings for the specified bean according to the source template.
   * @param Bean bean which template source settings should be restored
   * @return <em>true</em> if template settings was restored
   */
  public boolean restoreDefaultBeanTemplateSettings(TCompnt Bean){
    boolean Result = false;
    StringBuffer Ext = new StringBuffer();
    TSavedTemplDescr _Descr = null;
    Result=false;
    if(Bean!=null && Bean.getTemplate().length() != 0){
      if (Bean instanceof TCpu) {
        if (!Config.existProcessorTemplate(Bean.getTemplate())) { Insp.errorBeep(FPE_Sts); return Result; }
        Ext.setLength(0); Ext.append("cpu"); }
      else {
        if (!Config.existComponentTemplate(Bean.getTemplate())) { Insp.errorBeep(FPE_Sts); return Result; }
        Ext.setLength(0); Ext.append("dev");
      }
      // The extension follows the bean kind, .cpu for a CPU and .dev for a component, as in
      // saveBeanTemplate. The path is relative to the system input location.
      TAbstractStorage Strg = Utils_StorageTxt.createStorageFromInputStream(Idea2Text.openSysInputStream(FPE_Sts, "Templts\\"+Bean.getTemplate()+"."+Ext));
      if (Strg == null) { Insp.errorBeep(FPE_Sts); return Result; }
        try {
          _Descr = new TSavedTemplDescr();
            try {
              // The template header's base device must equal the bean's type. A template saved for
              // another device is refused with a beep, and nothing is loaded.
              if (!Bean.getCompType().contentEquals(Config.loadBeanTemplateHeader(FPE_Sts, Strg, (Bean instanceof TCpu), _Descr, false))) {
                Insp.errorBeep(FPE_Sts);
                return Result;
              }
            }
            finally {
              _Descr.Destroy();
            }
            // This still reads from the storage after the header was read above. The header
            // descriptor has already been destroyed at this point.
            Bean.loadTemplate(Bean.getTemplate(), Strg, 0);
            replaceTemporaryInhrNames(Bean);

            this.prjChanged("Restore default template settings "+Bean.getTemplate());
            Result = true;
        }
        finally{ Strg.Destroy(); }
      }
    else Insp.errorBeep(FPE_Sts);
    return Result;
  }


  /**
   * Generic function for loading the component from the project.
   * @param Bean_Name name of bean which should be assigned to the component
   * @param Bean_Type base device name
   * @param Strg source storage
   * @return component bean which is filled with data from the specified storage
   */
  public TCompnt loadBean(String Bean_Name, String Bean_Type, TAbstractStorage Strg) {
    TCompnt Result;
    // The whole load is bracketed by a resource-changing transaction on the target CPU. The
    // finally block closes it even if the constructor throws.
    if (FPE_Sts.TgtCpu != null) FPE_Sts.TgtCpu.startResChangingTransaction();
    try {
      Result = new TCompnt(Bean_Type, FPE_Sts);

      Result.initComp(Result.getPeripheralInitBean()&FPE_Sts.CnfAssignBeanNameToPrph); // Initialize peripheral for project loading
      try {
        if (Bean_Name.length() != 0)
        Result.set_CompName (Bean_Name);

        // A failure while loading the state is only logged, and the partly loaded bean is still
        // returned.
        Result.load_State(Strg, 0);
      }
      catch(Exception e){
        PEDebug.printStackTraceForDebug(e);
        Utils_Console.logConsole("Error during loading component "+"\""+Bean_Name+"\"" + " from project file");
      }
    }

    finally
    {
      if (FPE_Sts.TgtCpu != null) FPE_Sts.TgtCpu.finalizeResChangingTransaction();
    } //try
    return Result;
  }

  /**
   * Find all beans which are linked to the specified bean.
   * @param ShrBean specified bean
   * @return list of beans which owns or inherits the data from the specified one
   */
  public TObjectList getPredecessorsOfSharedBean(TCompnt ShrBean){
    // This returns null, not an empty list, when no bean links to ShrBean. The bean itself is
    // never included.
    TObjectList Result = null;
    TCompnt Bean = null;
    while(true)
    {
      Bean = getNextCompnt(Bean);
      if (Bean == null) break;
      if (Bean.ContainsLinkToAnyBean && Bean != ShrBean && Bean.containsLinkTo(ShrBean))
      {
        if (Result == null) Result = TObjectList.create();
        Result.add(Bean);
      }
    }
    return Result;
  }

  /**
   * Apply the interface (data) to all beans which are linked to specified bean.
   * If the specified bean is <em>null</em>, the interface is applied for all linked beans.
   * @param ShrBean specified bean
   */
  public void applyInterfaceToSharedBeans(TCompnt ShrBean)
  {
    TCompnt Bean;
    Bean = null;
    do
    {
      Bean = getNextCompnt(Bean);
      if (Bean == null)
        break;
      if (Bean.ContainsLinkToAnyBean && Bean != ShrBean)
      {
        List<TInhrLinkItem> list  = new ArrayList<TInhrLinkItem>();
        Bean.PropList.getAllItems(list, Insp.linkEnabledItemsFilter);
        for(TInhrLinkItem itm : list)  {
          // A null ShrBean applies every enabled link item of every linking bean.
          if((ShrBean == null)||(itm.getBean()==ShrBean)){
            itm.applyInterfaceToSharedBean();
          }
        }
      }

    }
    while(true);
  }

  /**
   * Disable the owner settings of all beans which are linked to specified bean.
   * @param ShrBean specified bean
   */
  public void disableInterfaceToSharedBean (TCompnt ShrBean)
  {
    TCompnt Bean;
    // A null bean has nothing to disable.
    if (ShrBean == null)
      return;
    Bean = null;
    do
    {
      Bean = getNextCompnt(Bean);
      if (Bean == null)
        break;
      if (Bean.ContainsLinkToAnyBean && Bean != ShrBean)
      {
        Bean.disableOwnerSettingsForSharedBean (ShrBean, true);
      }
    }
    while(true);
  }

  /**
   * Find the component with the specified numeric identifier. If search fails the <em>null</em> is returned.
   * @param CompNumb component identifier
   * @return found component or <em>null</em> if any component with specified identifier cannot be found
   */
  public TCompnt findBean(int CompNumb)
  {
    return (TCompnt) findNumbId(Cnfgrtns.TNodeType.ntBEAN, CompNumb);
  }


  /**
   * Check whether the bean is the target CPU or an enabled component of the project.
   * */

  public boolean validEnblBeanInstance(TCompnt ABean)
  {
    boolean Result;
    TCompnt PrjBean;

    // The target CPU counts as enabled without being looked up, even though the enabled-component
    // walk below may not visit it.
    Result = (ABean == FPE_Sts.TgtCpu);/*On CPU level nodes are interpreted also as enabled*/
    if (!Result)
    {
      PrjBean = null;
      do
      {
        PrjBean = getNextEnabledCompnt(PrjBean);
        if (PrjBean == null)
          break;
        if (PrjBean == ABean)
        {
          Result = true;
          return Result;
        }
      }
      while(true);
    }
    return Result;
  }

  /**
   * Create, initialize and add program item to the project.
   * @param ProgType type of program object
   * @return program object if creation was successful or <em>null</em> if any problem happens
   */

  public TProgram addProg(String ProgType){
    TProgram Result = null;
    Result = Progs.createProgram(ProgType, FPE_Sts);
    // An unknown program type adds nothing and leaves the project unmarked as changed.
    if (Result == null)
      return null;
    addPrjItem(Result);
    prjChanged("Add external module to the project");
    check();
    return Result;
  }

	public void addGeneratedDoc(String FileName) {
		TDocumentation Doc = null;

		// Strips the documentation directory prefix and its separator, then retries with the
		// relative name.
		if (Utils_Text.beginsWith_CaseInsens(FileName, FPE_Sts.DestDocuDirectory.toString())){
			addGeneratedDoc(SYSTEM.Copy(FileName, FPE_Sts.DestDocuDirectory.length() + 1,FileName.length()));
		}else {
			Doc = (TDocumentation) findItemByCaseInsensitiveName(FileName, 65536);
			// An existing document is only marked as generated now and does not mark the project
			// changed.
			if (Doc != null)
				Doc.Generated = Cnfgrtns.TDocGenerated.dgGENERATED_NOW;
			else {
				Doc = new TDocumentation(FPE_Sts);
				Doc.Generated = Cnfgrtns.TDocGenerated.dgGENERATED_NOW;
				Doc.setNodeName(FileName);
				addPrjItem(Doc);
				// Adding a document does not mark the generated code as stale.
				prjChanged_GenCodeValid("");
			}
		}
	}


	/**
	add module relative path FileName into the project user modules section,
	set also the Uid numerical ID of the user module
	The user program module may be from subdirectory under DestEvntDirectory
	but it must be the sub-directory on relative path, for e.g. from
	"Generated_Code\Events\LLD_GPIO\GPIO_4\GPIO_4_User.c"
	to "LLD_GPIO\GPIO_4\GPIO_4_User.c".
	There must exist Generated_Code\Events\LLD_GPIO\GPIO_4 directory
	The parameter AddToCurrentConfOnly specifies whether the user module must be added to
	the current configuration only or to all configurations in project.
	Return value
	TAddUsrModuleResult = (aumADDED, aumENABLED, aumERROR);
	<ul>
	<li>aumADDED......The given user module was add to project
	<li>aumENABLED....The given user module was reenabled
	<li>aumERROR......Error occurred
	</ul>
	 * @param RelFileName - relative file name of the module
	 * @param AddToCurrentConfOnly - boolean
	 * @param Uid - receives the ID of the user module
	 * @return
	 */
	public Project.TAddUsrModuleResult addUserModule(String RelFileName, boolean AddToCurrentConfOnly, SYSTEM_PLONGINT Uid){
		String Ext = "";    // file extension
		String PT = "";   // Module Path:= Subdirectory or Name for default type
		TConfiguration Cfg = null; // definition of Config
		TItemBoolList EnblList = null;
		TPrjNode NodeData = null;
		Project.TAddUsrModuleResult Result = Project.TAddUsrModuleResult.aumERROR;
		// Strips the event directory prefix and its separator, then retries. At most 1024
		// characters after the prefix are kept.
		if (Utils_Text.beginsWith_CaseInsens(RelFileName, FPE_Sts.DestEvntDirectory.toString()))
			return addUserModule(SYSTEM.Copy(RelFileName, FPE_Sts.DestEvntDirectory.length() + 1, 1024), AddToCurrentConfOnly, Uid);
		// When the file is not under the event directory, the name is resolved against an existing
		// directory. The retry happens only if that yields a different name, so the recursion
		// ends.
		if (!Idea2Text.prjFileExists(FPE_Sts, new StringBuilder().append(FPE_Sts.DestEvntDirectory).append(RelFileName).toString())) {
			PT = new StringBuilder().append(Utils_Files.getExistingAbsDirFromRelFile("", RelFileName)).append(SysUtils.ExtractFileName(RelFileName)).toString(); 
			if (!Idea2Text.prjFileExists(FPE_Sts, PT))
				return Result;
			else if(!PT.equalsIgnoreCase(RelFileName)){ //Check existence of complete path and file name
				return addUserModule(PT, AddToCurrentConfOnly, Uid);
			}
		}
		Ext = Utils_Files.extractFileExtWithoutDot(RelFileName);
		// A file without an extension cannot be classified.
		if (Ext.length() == 0) {
			return Result;
		}
		PEtypes.TExtType ExtType;
		// Is it a code, asm or header file ?
		if (Ext.equalsIgnoreCase(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE))) {
			ExtType = PEtypes.TExtType.extCODE;
			PT = "user";
		} else {
			if (Ext.equalsIgnoreCase(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER)))
			{
				ExtType = PEtypes.TExtType.extHEADER;
				PT = String.valueOf("header");
			}
			else if (Ext.equalsIgnoreCase(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extASMBL))) {
				ExtType = PEtypes.TExtType.extASMBL;
				PT = String.valueOf("user");
			}
			else
				return Result;
		}
		// is the given module already in the list of user modules ?
		for (int Ind = getUsrProgCount(); Ind > 0; Ind--)
			if((new StringBuilder().append(((TUserProgram) getUsrProg(Ind - 1)).getRelativePath()).append(((TUserProgram) getUsrProg(Ind - 1)).getFileNameWithExt()).toString()).equalsIgnoreCase(RelFileName)) { // Already in the project
				// set the program module to enabled state
				getUsrProg(Ind - 1).setProgEnabled(true);
				Uid.val = ((TUserProgram) getUsrProg(Ind - 1)).getNumbId();   // ID of the added user module
				return Project.TAddUsrModuleResult.aumENABLED;
			}
		// If addProg returns null, the result stays aumERROR and Uid keeps its old value.
		TUserProgram Prog = (TUserProgram) addProg(PT); // call ancestor function to add to the list
		if (Prog != null) { // prg not nil
			Prog.setParams(ExtType, Utils_Files.extractFileNameOnly(RelFileName), SysUtilsReplacement.extractFilePath(RelFileName));
			Prog.check(); // check the Name
			Uid.val = Prog.getNumbId(); // ID of the added user module
			Result = Project.TAddUsrModuleResult.aumADDED; // the module was added to the project
			// should the module be added to the current configuration only ?
			if (AddToCurrentConfOnly) {
				NodeData = findNumbId(Cnfgrtns.TNodeType.ntUSR_PROG, Uid.val);
				for (int Ind = getCnfgCount(); Ind > 0; Ind--) {
					Cfg = getCnfg(Ind - 1);
					if (Cfg != this.ActiveConfiguration) {
						EnblList = Cfg.getEnblList(NodeData.NodeType); //definition to access the component enable flag
						if (EnblList != null)
							EnblList.setBoolAt(Uid.val, false);
					}
				}
			}
		}
		return Result;
	}



/**
delUserModule deletes the user module with specified module ID.
Returned value: Project successfully changed
*/
	public boolean delUserModule(int Id) {
		String wasName;
		TProgram Prog = null;
		boolean Result;

		Result = false;
		Prog = (TProgram) findNumbId(Cnfgrtns.TNodeType.ntUSR_PROG, Id);
		// Only user programs can be deleted; other program nodes with this ID return false.
		if ((Prog != null) && (Prog instanceof TUserProgram)) {
			// The name is taken before the node is removed and destroyed so the undo text can use
			// it.
			wasName = Prog.getNodeName();
			// delete user module
			deletePrjItem(Prog);
			prjChanged(new StringBuilder().append("Delete user module from project ").append(wasName).toString());
			Prog.Destroy();
			Result = true;
		} else
			Result = false;
		return Result;
	}
	/**
	 * Returns the component following Bean in the project,
	 * or the first one if the Bean is nil
	 * @param Bean
	 * @return
	 */
	public TCompnt getNextCompnt(TCompnt Bean) {
		TCompnt Result = null;
		TCompnt RootBean = null;

		if (Bean == null)
			Result = getBean(0);
		else {
			// first, find the root of hierarchical bean list
			RootBean = Bean;
			while ((RootBean != null) && RootBean.NodeInfo.Predecessor)
				RootBean = Beans.getBeanFromItem(RootBean.NodeInfo.InheritsFrom);
			if (RootBean == null)
				RootBean = Bean;
			Result = RootBean.getNext_Compnt(Bean); // returns nil for empty hierarchical list,
			// Past the last bean of the hierarchy, or wrapped back to its root, move on to the
			// root that follows in the bean list.
			if ((Result == null) || (Result == RootBean))               // or for last hierarchicl bean
				Result = getBean(1 + getFBeanList().indexOf(RootBean));  // => Index+1 for next or first root
		}
		return Result;
	}

	/**
	 Try to update the PE_Sts.ExtProjectFileAge, PE_Sts.ExtProjectFileName properties.
	 If an external project file exists and the *.pe file is older than it,
	 analyze it by analyzeExtProjectFile.
	*/
	public void setExtProjectFileDate(){
		int Age = 0;
		TCompilerDesc CurCompilerDesc = FPE_Sts.DestCompilerDesc;
		TCpu MainCpu = FPE_Sts.TgtCpu;
		// the compiler supports analyzation ?
		if ((MainCpu != null) && (CurCompilerDesc != null) && CurCompilerDesc.AnalyzeProjectFile) {
			// first: try the project name with extension as default
			FPE_Sts.ExtProjectFileName.setLength(0);
			FPE_Sts.ExtProjectFileName.append(getProjectPathWithoutExt()); 
			FPE_Sts.ExtProjectFileName.append('.');
			FPE_Sts.ExtProjectFileName.append(CurCompilerDesc.Exts[PEtypes.TExtType.extPROJECT.ordinal()]);
			if (!Idea2Text.prjFileExists(FPE_Sts, FPE_Sts.ExtProjectFileName.toString())) {
				// second: try to get the same project name as in the Generated_Code Directory
				FPE_Sts.ExtProjectFileName.setLength(0);
				FPE_Sts.ExtProjectFileName.append(FPE_Sts.GenProjectDirectory); 
				FPE_Sts.ExtProjectFileName.append(FPE_Sts.GenProjectName);  
				FPE_Sts.ExtProjectFileName.append('.');
				FPE_Sts.ExtProjectFileName.append(CurCompilerDesc.Exts[PEtypes.TExtType.extPROJECT.ordinal()]);
				if (!Idea2Text.prjFileExists(FPE_Sts, FPE_Sts.ExtProjectFileName.toString())) {
					// project file still not found => discard the current project name
					FPE_Sts.ExtProjectFileName.setLength(0);
					FPE_Sts.ExtProjectFileAge = -1;
					return;
				}
			}
			// get age of the external project file
			FPE_Sts.ExtProjectFileAge = Idea2Text.prjFileGetAge(FPE_Sts, FPE_Sts.ExtProjectFileName.toString());
			// use the date of the *.GenerationInfo file if it is newer
			if (Idea2Text.prjFileExists(FPE_Sts, new StringBuilder().append(getProjectPathWithoutExt()).append(".").append(CurCompilerDesc.GenerationInfoFileExt).toString())) {
				Age = Idea2Text.prjFileGetAge(FPE_Sts, new StringBuilder().append(getProjectPathWithoutExt()).append(".").append(CurCompilerDesc.GenerationInfoFileExt).toString());
				if (Age > FPE_Sts.ExtProjectFileAge) {
					FPE_Sts.ExtProjectFileAge = Age;
					return;
				}
			}
			if (Idea2Text.prjFileExists(FPE_Sts, new StringBuilder().append(getProjectPathWithoutExt()).append(".").append("pe").toString())) {
				// Analyzes only when the .pe file is older than the external project file.
				if (Idea2Text.prjFileGetAge(FPE_Sts, new StringBuilder().append(getProjectPathWithoutExt()).append(".").append("pe").toString()) < FPE_Sts.ExtProjectFileAge) 
					analyzeExtProjectFile();
			}
		}
	}
	/**
	analyzes the external project file (e.g. *.mcp) and synchronizes the enabling flags
	of the items (modules and beans) in this project with the module list in the mcp file.
	 */
	public void analyzeExtProjectFile(){
		String SectSntx = "";      // copy of the section syntax
		StringBuffer FilePath = new StringBuffer();   // path of a project file
		StringBuffer SectnName = new StringBuffer(); // name of the project file (also section)
		StringBuffer _Mtd = new StringBuffer();       // method name from project file (not used)
		StringBuffer Ext = new StringBuffer();        // file extension
		boolean InsideSect = false;
		int Ind = 0;
		TCompnt Bean = null;
		int CompCount;
		int Prog_Count;
		TUserProgram TProg = null;
		boolean[] BeansEnabledArr = new boolean[2];
		boolean[] ProgsEnabledArr = new boolean[2];
		boolean Matches = false;
		String tmpStr_1;
		boolean IsPrjNodeEnabled = false;
		// do not re-enter while an analysis is running
		if (FExtPrjAnalyzation)
			return;
		boolean Change = false;
		// nothing to analyze without a CPU and a compiler description
		TCompilerDesc CurCompilerDesc = FPE_Sts.DestCompilerDesc;
		TCpu MainCpu = FPE_Sts.TgtCpu;
		if ((MainCpu == null) || (CurCompilerDesc == null)) 
			return;
		int Line = 0;
		TStringList StrList = new TStringList();
		CompCount = getFBeanList().count();
		BeansEnabledArr = new boolean[CompCount];
		// Prog_Count is taken before the scan, which may append new modules with addProg.
		// ProgsEnabledArr and the final loop cover only the earlier modules, so new modules keep
		// the enabled state addProg gave them.
		Prog_Count = getUsrProgCount();
		ProgsEnabledArr = new boolean[Prog_Count];
		FExtPrjAnalyzation = true;
		try {
			//load external project file *.PRJ, *.MCP
			Idea2Text.loadFromPrjFile(FPE_Sts, StrList, FPE_Sts.ExtProjectFileName.toString());

			SectSntx = String.valueOf(CurCompilerDesc.ProjectSectionSyntax);
			// With no section syntax the whole file counts as one section.
			InsideSect = SectSntx.length() == 0;

			for (Line = 0; Line < StrList.count(); Line++) {
				// check the first line: is it  sect of this project file ?
				if (Line == 0) {
					// if there is no special first-line syntax, don't check it
					if (CurCompilerDesc.ProjectFirstLineSntx.length() != 0) {
						Matches = SimpleSyntax.matchLineWithInternSntx(StrList.get(Line), CurCompilerDesc.ProjectFirstLineSntx.toString(), FilePath, SectnName, _Mtd, false, true);
						// A first line that does not match means this is not the expected project
						// file; nothing is changed.
						if (!Matches)
							return;
					}
				}
				// if there is no section syntax, we assume we are "inside the section"
				if (SectSntx.length() != 0) {
					Matches = SimpleSyntax.matchLineWithInternSntx(StrList.get(Line), SectSntx, FilePath, SectnName, _Mtd, false, true);
					if (Matches) {
						// An empty ProjectFileSectionName accepts every section.
						InsideSect = (CurCompilerDesc.ProjectFileSectionName.length() == 0) || SectnName.toString().equalsIgnoreCase(CurCompilerDesc.ProjectFileSectionName.toString());
					}
				}
				// analyze the moudule syntax
				Matches = SimpleSyntax.matchLineWithInternSntx(StrList.get(Line), CurCompilerDesc.ProjectFileSyntax.toString(), FilePath, SectnName, _Mtd, false, true);
				// not in the section or the line does not match ?
				if (InsideSect && Matches) {
					// now there is the program module in SectnName
					// it is either with extension or as the bean name
					if (Idea2Text.prjFileExists(FPE_Sts, new StringBuffer().append(FilePath).append(SectnName).toString()) || Idea2Text.prjFileExists(FPE_Sts, new StringBuffer().append(FPE_Sts.GenProjectDirectory).append(FilePath).append(SectnName).toString())) { // The file exist => maybe we may continue !
						// fetch module Extension
						Ext.setLength(0); 
						// Splits the name, e.g. "main.c": Ext becomes ".c", Copy keeps 6 - 2 = 4
						// chars ("main"), and Delete leaves Ext as "c". From here on, a non-empty
						// Ext means the entry is still unresolved; clearing Ext marks it as
						// handled or ignored.
						Ext.append(SysUtils.ExtractFileExt(SectnName.toString()));
						tmpStr_1 = SYSTEM.Copy(SectnName.toString(), 1, SectnName.length() - Ext.length());  
						SectnName.setLength(0);  
						SectnName.append(tmpStr_1);
						SYSTEM.Delete(Ext, 1, 1);       // remove the '.'
						// special case is the PE project itself; try to do nothing with it
						if (FPE_Sts.ProjectName.toString().equalsIgnoreCase(SectnName.toString())) {
							// it is the PE project ? => forget about it
							Ext.setLength(0);
						}// it is not the project check....
						else if (MainCpu.getCompName().equalsIgnoreCase(SectnName.toString())) {
							// it is the main CPU bean => forget about it
							Ext.setLength(0);
						}// it is not the CPU main...
						else if (MainCpu.getEventModule().equalsIgnoreCase(SectnName.toString())) {
							// it is the event main module	=> forget about it
							Ext.setLength(0);
						} else {
							// it is not a CPU module => continue in analyzation 
							Bean = null;
							do {  
								Bean = getNextEnabledCompnt(Bean);
								if (Bean != null) {
									if (Bean.getCompName().equalsIgnoreCase(SectnName.toString())) { 
										// match!! we found our bean
										// does the bean exist in the project ?
										Ind = getFBeanList().indexOf(Bean);
										if (Ind < 0) {
											Ext.setLength(0);   // ignore that bean
										} else {
											// Bean is used, set its "enabled" property 
											BeansEnabledArr[Ind] = true;
											Ext.setLength(0);
										}
										break;
									} else if (Bean.getEventModule().equalsIgnoreCase(SectnName.toString())) {
										// it is the event main module	=> forget about it
										Ext.setLength(0);
										break;
									}
								}
							} while (!(Bean == null));
							// no enabled bean found
							if (Bean == null) { 
								// No enabled bean matched, so look for a disabled bean with this
								// name. Marking it enabled here makes the final loop switch it on.
								Ind = getFBeanList().count();
								while (Ind > 0) {
									Ind--;
									Bean = (TCompnt) getFBeanList().get(Ind);
									// disabled bean that has the same name ?
									if (!Bean.getCompEnabled()) {
										if (Bean.getCompName().equalsIgnoreCase(SectnName.toString())) {
											// it is enabled for project but disabled for CPU
											Change = true;
											BeansEnabledArr[Ind] = true;
											Ext.setLength(0);
											break;
										}
									}
								}
							}
							if (Ext.length() != 0) {
								// was it processed yet ? if yes, do nothing
								Ind = getUsrProgCount();
								while (Ind > 0) {
									Ind--;
									if (!(((TProgram) getFUsrProgList().get(Ind)) instanceof TUserProgram)) {
										continue;
									}
									TProg = (TUserProgram) getFUsrProgList().get(Ind);
									// the project contains user module with the same name ?
									if (TProg.getNodeName().equalsIgnoreCase(SectnName.toString())
											// with the same extension ?
											&& (Config.getDestExt(FPE_Sts, TProg.FExt).equalsIgnoreCase(Ext.toString()) || ((TProg.FExt == PEtypes.TExtType.extCODE) && (Ext.toString().equalsIgnoreCase(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER)))))) {
										// Modules appended during this scan lie at or beyond
										// Prog_Count and have no slot in ProgsEnabledArr.
										if (Ind < Prog_Count) { // shall be checked
											// set the Enabled property after the check
											if (!TProg.getProgEnabled()) {
												Change = true;
											}
											ProgsEnabledArr[Ind] = true;
											// set the path
											if (FilePath.length() != 0) {
												TProg.setPath(FilePath.toString());
											}
										}
										// module found in user list => do nothing
										Ext.setLength(0);
										break;
									}
								}
								if (Ext.length() != 0) { // not found in CPU & user modules ?
									// Once code has been generated, shared modules and extra
									// generated files listed in the project file are not user
									// modules.
									if (MainCpu.getGenerated()) { // already generated code template ?
										// is it maybe a shared module list ?
										if (FPE_Sts.GenSharedModuleList.indexOf(SectnName.toString()) >= 0) {
											// do nothing => forget about it
											Ext.setLength(0);
										} else if (isExtraGenFile(SectnName.toString(), false)) {
											// do nothing => forget about it
											Ext.setLength(0);
										}
									}
								}
							}
							// add a new user module if not found anywhere ?
							if (Ext.length() != 0) {
								// add a new module to user program list
								if (Ext.toString().equalsIgnoreCase(CurCompilerDesc.Exts[PEtypes.TExtType.extCODE.ordinal()].toString())) {
									Change = true;
									TProg = (TUserProgram) addProg("user");
									if (TProg != null) {
										TProg.setParams(PEtypes.TExtType.extCODE, SectnName.toString(), FilePath.toString());
									}
								} else if (Ext.toString().equalsIgnoreCase(CurCompilerDesc.Exts[PEtypes.TExtType.extASMBL.ordinal()].toString())) {
									Change = true;
									TProg = (TUserProgram) addProg("user");
									if (TProg != null) {
										TProg.setParams(PEtypes.TExtType.extASMBL, SectnName.toString(), FilePath.toString());
									}
								} else if (Ext.toString().equalsIgnoreCase(CurCompilerDesc.Exts[PEtypes.TExtType.extHEADER.ordinal()].toString())) {
									Change = true;
									TProg = (THeaderProgram) addProg("header");
									if (TProg != null) {
										TProg.setParams(PEtypes.TExtType.extHEADER, SectnName.toString(), FilePath.toString());
									}

								}

							}
						}// end "not a CPU module => continue"

					}// end "not exist... => maybe we may continue" !
				}// end "not in the section of the module...."
			}// end analyze all lines
			// set the Enabled property of all modules, accordingly to the project file
			for (Ind = 0; Ind < getFBeanList().count(); Ind++) {
				Bean = (TCompnt) getFBeanList().get(Ind);
				IsPrjNodeEnabled = BeansEnabledArr[Ind];
				if (Bean.getCompEnabled() ^ IsPrjNodeEnabled) {
					// differs!
					// if generation directory is different from the project directory,
					// do not allow switching beans off (otherwise multiple instances
					// of those CPU beans should be allowed!)
					if (IsPrjNodeEnabled || FPE_Sts.TrueGenProjectDirectory.toString().equalsIgnoreCase(FPE_Sts.GenProjectDirectory.toString())) {
						Change = true;
						Bean.setCompEnabled(IsPrjNodeEnabled);
					}
				}
			}
			// set the enabled flag of all usr prg accordingly to project file
			for (Ind = 0; Ind < Prog_Count; Ind++) {
				IsPrjNodeEnabled = ProgsEnabledArr[Ind];
				if ((((TProgram) getFUsrProgList().get(Ind)).getProgEnabled() ^ IsPrjNodeEnabled)) {
					// The main event program is never toggled. Header modules are never switched
					// off, and other modules are switched off only when the two generation
					// directories are equal.
					if (!(((TProgram) getFUsrProgList().get(Ind)) instanceof TMainEventProgram)) {
						if (IsPrjNodeEnabled || (!(((TProgram) getFUsrProgList().get(Ind)) instanceof THeaderProgram) 
								&& FPE_Sts.TrueGenProjectDirectory.toString().equalsIgnoreCase(FPE_Sts.GenProjectDirectory.toString()))) {
							Change = true;
							((TProgram) getFUsrProgList().get(Ind)).setProgEnabled(IsPrjNodeEnabled);
						}// end "not header or ok"
					} // end "not main event"
				}// end "differs!"
			}// end "for all progs ..."
			if (Change) { // something has changed
				prjChanged("Update project according to external project file");
			}
		}// end try
		finally {
			StrList.Destroy();
			// Runs even after an early return, such as a rejected first line. The recorded age
			// then matches the file, so checkFileAges does not analyze the same file again until
			// it changes.
			FPE_Sts.ExtProjectFileAge = Idea2Text.prjFileGetAge(FPE_Sts, FPE_Sts.ExtProjectFileName.toString());
			FExtPrjAnalyzation = false;
		}
	}
	/**
 checks the file age of the compiler project file. If necessary, analyze the external
 project file *.mcp or etc. and synchronize user program node beans
 with the contents of this project file
	 */
	public void checkFileAges() {
		int Age = 0;

		if (!ProjectLoading) { // not loading project now
			if (FPE_Sts.ExtProjectFileName.length() != 0) { // if there is
				// check the file age (external project file)
				Age = Idea2Text.prjFileGetAge(FPE_Sts, FPE_Sts.ExtProjectFileName.toString());
				// younger than the last change from this Project ?
				if (Age > FPE_Sts.ExtProjectFileAge) { // Project File of compiler is younger than the recorded age
					// An empty GenProjectName means a new project, which is not analyzed.
					if (FPE_Sts.GenProjectName.length() != 0) { // not new project
						// analyze user module list from external project
						analyzeExtProjectFile();
					}
				}
			}
		}
	}
	/**
	Effect:if the parameter is true, the PE Project can be saved
	 * @param NotSaved
	 */
	public void setPrjNotSaved(boolean NotSaved) {
		if (NotSaved) {
			// The stamp advances when the project goes from saved to unsaved, or when it is
			// already unsaved but the generated code is current and error free. Repeated changes
			// while the code is stale or errored leave the stamp unchanged. Passing false never
			// touches it.
			if(!FPrjNotSaved || (!ProjectNotGeneratedNow && !GeneratedWithErrors)){
				FPrjModificationStamp++;
			}
		}
		FPrjNotSaved = NotSaved;
	}
	public boolean getPrjNotSaved(){
		return FPrjNotSaved;
	}
	public boolean getPrjNotGenerated(){
		return ProjectNotGeneratedNow;
	}
	public void setPrjNotGenerated(boolean NotGenerated){
		ProjectNotGeneratedNow = NotGenerated;
	}
	public void idle(){
		// The request is cleared only after the check has run.
		if (this.FCheckInterruptUsers) {
			this.checkInterruptUsers();
			this.FCheckInterruptUsers = false;
		}
		if (this.fProjectCheckNeeded)
			this.check();

		if (this.fTs2Invalidated)
			this.updateTS2();
	}

	public void _prj_changed(String UndoAction){}

	/**
	  update internal structures of a project after and change.
	 */
	public void prjChanged(String UndoAction){
		// not yet loading or loading, but pasting ?
		if (!ProjectLoading || ProjectPasting) {
			this.setPrjNotSaved(true);
			// setPrjNotSaved must run before setPrjNotGenerated because it reads
			// ProjectNotGeneratedNow. Swapping them would make the stamp advance only on the first
			// change after a save.
			this.setPrjNotGenerated(true);
			this._prj_changed(UndoAction);
			invalidateTS2();
		}
	}
	/**
 update internal structures of a project after and change
	which does not cause generation panic.
	UndoAction specifies the UndoLevel.
	 */
	public void prjChanged_GenCodeValid(String UndoAction){
		// not yet loading or loading, but pasting ?
		if (!ProjectLoading || ProjectPasting) {
			this.setPrjNotSaved(true);
			this._prj_changed(UndoAction);
		}
	}

	// update the project and check it
	public void prjChangedAndCheck(String UndoAction){
		this.prjChanged(UndoAction);
		this.check();
	}
	
	/**
	 * Flags changed here are restored in the finally block, so script checking and peripheral
	 * reconnection come back even when a release throws.
	 */
	public boolean clear_Project(boolean KeepBeans) {
		boolean Result = false;
		int Ind = 0;
		TCompnt Bean = null;
		TProgram Prog = null;
		StringBuffer TmpBeanName = new StringBuffer();
		StringBuffer Message = new StringBuffer();
		boolean WasGSD = false;
		
		// The caller's GlobalScriptCheckingDisabled value is saved so it can be restored rather
		// than forced to false.
		WasGSD = FPE_Sts.GlobalScriptCheckingDisabled;
		
		FPE_Sts.InsideBeanTmgCheck  = true;
		FPE_Sts.GlobalScriptCheckingDisabled  = true;
		
		disableAutomaticPeripheralReconnections(false);	
		try {
			
			Ind = getFUsrProgList().count() ;
			// Walks backwards so delete(Ind) never shifts an entry that has not been visited yet.
			// TMainProgram entries are kept.
			while ((Ind) > 0) {
				Ind--; 
				if (!(( TProgram ) getFUsrProgList().get(Ind) instanceof TMainProgram)) { 
					// A non-zero result from objRelease means other references remain; the object
					// is destroyed anyway and the mismatch is logged.
					if (  (( TProgram ) getFUsrProgList().get(Ind)).objRelease() != 0) { 
						Utils_Console.logConsole_Internal( "IPEProjectObject(User Program): Unbalanced references");  
						if (  ( TProgram ) getFUsrProgList().get(Ind) != null)   {(( TProgram)getFUsrProgList().get(Ind)).Destroy() ;}
					}
					getFUsrProgList().delete(Ind);
				}
			}
			
			// Each pass must remove index 0 or the loop never ends; when deletePrjItem returns
			// false the entry is removed here.
			while (getFGenProgList().count() > 0) {
				Prog = ( TProgram ) getFGenProgList().get(0);
				if (!deletePrjItem(Prog))  {getFGenProgList().delete(0);}
				if (Prog.objRelease() != 0) {
					Utils_Console.logConsole_Internal( "IPEProjectObject(Gen Module): Unbalanced references");
					Prog.Destroy();
				}
			}
			
			while (getFExtProgList().count() > 0) {
				Prog = ( TProgram ) getFExtProgList().get(0);
				if (!deletePrjItem(Prog))  {getFExtProgList().delete(0);}
				if (Prog.objRelease() != 0) {
					Utils_Console.logConsole_Internal( "IPEProjectObject(Gen Module): Unbalanced references");
					Prog.Destroy();
				}
			}
			
			while (getFBeanProgList().count() > 0) {
				Prog = ( TProgram ) getFBeanProgList().get(0);
				if (!deletePrjItem(Prog))  {getFBeanProgList().delete(0);}
				if (Prog.objRelease() != 0) { 
					Utils_Console.logConsole_Internal( "IPEProjectObject(Gen Component Module): Unbalanced references");
					Prog.Destroy();
				}
			}
			
			Ind = getFDocsList().count();
			while ((Ind) > 0) {
				Ind--; 
				if (  (( TDocumentation ) getFDocsList().get(Ind)).objRelease() != 0) {  
					Utils_Console.logConsole_Internal( "IPEProjectObject(Documentation): Unbalanced references");  (( TDocumentation)getFDocsList().get(Ind)).Destroy() ;
				}
				getFDocsList().delete(Ind);
			}
			
			Ind = getFCnfgList().count();
			while ((Ind) > 0) {
				Ind--;
				if (  (( TConfiguration ) getFCnfgList().get(Ind)).objRelease() != 0) {  
					Utils_Console.logConsole_Internal( "IPEProjectObject(Configuration): Unbalanced references");  
					(( TConfiguration)getFCnfgList().get(Ind)).Destroy() ;
				}
				getFCnfgList().delete(Ind);				
			}
			
			// Cleared after the configuration list is emptied so it cannot point at a released
			// configuration.
			ActiveConfiguration  =  null ;
			Ind = getFUserFldrList().count();
			while ((Ind) > 0) {
				Ind--; 
				if (  (( TPrjUserFolder ) getFUserFldrList().get(Ind)).objRelease() != 0) {  
					Utils_Console.logConsole_Internal( "IPEProjectObject(User Folder): Unbalanced references");  
					(( TPrjUserFolder)getFUserFldrList().get(Ind)).Destroy() ;
				}
				getFUserFldrList().delete(Ind);
				
			}
			
			// With KeepBeans true, components, CPUs, names and the init sequence stay untouched.
			if (!(KeepBeans)) {
				if ( ( getFBeanList().count() + getFCpuList().count() ) > 0) {
					if (MainCpuForDraw)  {fWasMainCpuNotForDraw  =  null;}
					else {
						// Errors are suppressed only while the target CPU is cleared and are
						// re-enabled even if that throws.
						FPE_Sts.ErrAdapter.setErrorsEnabled(false );
						try {
							FPE_Sts.PackageFilter.setTargetCpu( null );
							setMainCpu(  null );
						} finally {
							FPE_Sts.ErrAdapter.setErrorsEnabled(true );
						}
					}
					
					while (getFBeanList().count() > 0) {
						Bean = ( TCompnt ) getFBeanList().get(0);
						
						assert(Bean!= null);
						// Removed before release, so a failing Destroy cannot leave the bean in
						// the list or stop the loop.
						getFBeanList().delete(0);
						
						TmpBeanName.setLength(0);
						// The name is taken before objRelease so the log and error text can still
						// name the bean.
						TmpBeanName.append(Bean.getNodeNameWithType());
						
						if (Bean.objRelease() != 0) {
							Utils_Console.logConsole_Internal("IPEProjectObject(Bean - "+ TmpBeanName.toString() +"): Unbalanced references");
							try {
								Bean.Destroy();
							}
							catch (Exception E){														
								PEDebug.printStackTraceForDebug(E);
								Message.setLength(0);	
								Message.append(E.getMessage());				
								
								if (FPE_Sts.ErrAdapter != null) {
																		
									FPE_Sts.ErrAdapter.addOwnerError(264, "Plug-in Diagnostics", "Can't release component "+(TmpBeanName.toString()+"#13"+Message.toString()));
								}
							}
						}						
					}
					getFBeanList().clear();
					
					Ind = getFCpuList().count();
					while ((Ind) > 0) {
						Ind--;
						if (  (( TCpu ) getFCpuList().get(Ind)).objRelease() != 0){     
							Utils_Console.logConsole_Internal( "IPEProjectObject(Cpu- "+ ( ( TCpu ) getFCpuList().get(Ind) ).getNodeNameWithType() +"): Unbalanced references");
							( ( TCpu ) getFCpuList().get(Ind) ).Destroy();   
						}  
					}				
					getFCpuList().clear();
					setLastGeneratedCpu(  null );
					
					Names.clearAllNames(FPE_Sts);
					projectInitCompSequence = null;
					OneBeanInstances.clear();
				}
			}
			
			FPE_Sts.ErrAdapter.clearErrorsForOwner(2561, "", null);		
			// Set only when every step completed. An exception still propagates after the finally
			// block runs.
			Result = true;
			
		} finally {
			enableAutomaticPeripheralReconnections();
			FPE_Sts.InsideBeanTmgCheck  = false;
			FPE_Sts.GlobalScriptCheckingDisabled  = WasGSD;					
		}				
		return Result ;
	}
	
	/** This routine clear whole project. It will delete all instanced components.
	 *  ClearPrjMode specifies the mode of operation.
	 */
	public boolean clearProject(Project.TClearProjectMode ClearPrjMode) {
		boolean Result;
		
		Result = clear_Project(false);
		
		if (Result) {
			
			FPE_Sts.GenProjectName.setLength(0);
			FPE_Sts.genProjectMainModuleName= "";
			FPE_Sts.ProjectCompNumb = 1;
			Config.clearGenInformations(FPE_Sts);
			
			// cpmCLEAR_KEEP_NAME keeps the project name and directory and marks the project
			// unsaved. Any other mode drops both.
			if (ClearPrjMode == Project.TClearProjectMode.cpmCLEAR_KEEP_NAME) {
				setPrjNotSaved(true);
			}
			else {
				Names.changeCompName(FPE_Sts, FPE_Sts.ProjectName.toString(), "");
				FPE_Sts.ProjectName.setLength(0);
				FPE_Sts.ProjectDirectory.setLength(0);
				setPrjNotSaved( false);
			}			
			setPrjNotGenerated(true);
			
			FPrjModificationStamp = 1;
		}
		
		return Result;
	}
	
	
	/**
	 * convert a list of peripheral names (comma separated)  to a List of individual names. 
	 * returns null if no names are found.
	 * @param resName the input string
	 * @return String list or null
	 */
	protected TStringList autoconnectBean_getDeviceList(String resName){
		TStringList Result = new TStringList();
		
		// PP is the 1-based position of the first comma, or 0 when there is none.
		int PP = 1 + resName.indexOf(",");
		
		while (PP > 0) {
			// For "A,B", PP is 2, so Copy takes the 1 character before the comma and the rest
			// becomes "B". Empty segments such as in "A,,B" are added as empty strings.
			Result.add(SYSTEM.Copy(resName, 1, PP - 1));
			resName =  resName.substring(PP);
			PP = 1 + resName.indexOf(",");
		}
		
		if (resName.length() != 0) Result.add(resName);
		
		// Only an empty input gives no entries, so null means resName was empty.
		if (Result.count() == 0) {
			//cleanup
			SysUtils.DestroyNotNil(Result);
			Result = null;
		}
		return Result;
	}
	
	/**
	 * returns the number of peripherals that couldn't be connected for this compnt.
	 * @return integer
	 */
	protected int autoconnectBean_getPrphErrCount(TCompnt compnt){
		int Result = 0;
		List<TPrphItem> listPrphItems = new ArrayList<TPrphItem>();
		compnt.PropList.getAllItems(listPrphItems, Insp.enabledPeripheralItemsFilter);
		for(TPrphItem item : listPrphItems){
			if(item.get_Error()){
				Result++;
			}
		}
		return Result;
	}
	
	
	/**
	 * the symbPrefix have to be unique and must contain "." at the end. Eg. \"PRPH.\"
	 */
	protected void autoconnectBean_markPresetPropertiesURO(TCompnt compnt, final String symbPrefix, final Set<String> itemsSetUsrRreadOnly){
		// Only items this call switches to read-only are recorded, so the restore step leaves
		// items that were already read-only unchanged.
		List<TInspItem> items = new ArrayList<TInspItem>();
		compnt.PropList.getAllItems(items, autoconnectEnabledItemsFilter);
		for(TInspItem item: items){
			if(item instanceof TInhrItem){
				// Inherited components are walked with an extended prefix so nested symbols get
				// distinct keys.
				autoconnectBean_markPresetPropertiesURO(((TInhrItem)item).getBean(), symbPrefix + item.getSymbol() + ".", itemsSetUsrRreadOnly);
			}else if((item instanceof TPrphItem) && (item.getText().length() != 0) && (!item.getUserReadOnly())){
				itemsSetUsrRreadOnly.add(symbPrefix + item.getSymbol());
				item.setUserReadOnly(true);
			}
		}
	}
	
	/**
	 * Must use the same filter and starting prefix as the marking call so the recorded keys match.
	 */
	protected void autoconnectBean_restorePropertiesURO(TCompnt compnt, final String symbPrefix, final Set<String> itemsSetUsrRreadOnly){
		List<TInspItem> items = new ArrayList<TInspItem>();
		compnt.PropList.getAllItems(items, autoconnectEnabledItemsFilter);
		for(TInspItem item: items){
			if(item instanceof TInhrItem){
				autoconnectBean_restorePropertiesURO(((TInhrItem)item).getBean(), symbPrefix + item.getSymbol() + ".", itemsSetUsrRreadOnly);
			}
			else if(itemsSetUsrRreadOnly.contains(symbPrefix + item.getSymbol())){
				item.setUserReadOnly(false);
			}
		}
	}

    /* Auto interconnect interface */
    public PEtypes.TAutoConnectResult autoconnectBean(TCompnt Bean, String CnctToPrph,
                                    String DiscnctFromPrph, boolean PreservePreset)
    {
        // Returns acrERROR without touching anything when there is no bean or no main CPU. Both
        // peripheral strings must be non-null; an empty string means no device.
        if ((Bean == null) || (FMainCpu == null))
            return PEtypes.TAutoConnectResult.acrERROR;
        PEtypes.TAutoConnectResult Result = PEtypes.TAutoConnectResult.acrERROR;
        /* local variables */
      TStringList ResList = null;
      TStringList Relations = null;
      TStringList EnhResList = null;
      TStringList TmpList = null;
      TStringList ClrResList = null;
      Set<String> itemsSetUsrRreadOnly = new HashSet<>();
      TAbstractStorage OriginalBeanState = null;
      TAbstractStorage NewBeanState = null;
      String Res = "";
      int DisconnectMode = 0, Ind = 0, TI = 0;
      int PrphErrCount = 0, WasPinNumber = 0, ClrInd = 0;
      Set<TAnyDevice.TCPUDevices> ResAttr = EnumSet.noneOf(TAnyDevice.TCPUDevices.class);
      boolean BeanChanged = false;
      boolean BeanStateRestored = false;
      TCpu MainCpu = null;
      boolean PrjCheckValid = false;
      boolean RepeatWithDisconectedBean = false;
      boolean ClearRelationsFlg = false;

      List<TPrphItem> prphItems = new ArrayList<>();
      TPrphItem modifiedPrphItem = null;

        /* mark that a bean check is in progress */
      boolean WasInsTimeChck = FPE_Sts.InsideBeanTmgCheck;
      // The previous flag value is restored in finally, so the nested call at 75 leaves the outer
      // call's flag set.
      FPE_Sts.InsideBeanTmgCheck = true;
      try {
          /* prevent changing of URO items of instances */
          if (PreservePreset)
              autoconnectBean_markPresetPropertiesURO(Bean, "", itemsSetUsrRreadOnly);

          /* check peripherals errors count */
          PrphErrCount = autoconnectBean_getPrphErrCount(Bean);
          /* disconnect from DiscnctFromPrph first */
          DisconnectMode = 2;
          // DisconnectMode stays 2 when there is nothing to disconnect or ClrResList is null, so
          // no fallback is tried.
          BeanChanged = false;
          if (DiscnctFromPrph.length() != 0) {
              if (PrphErrCount > 0) {
                  // When the bean already has peripheral errors, a plain connect without
                  // disconnecting is tried first. A successful set is returned as is; any other
                  // result falls through to the disconnect path.
                  Result = autoconnectBean(Bean, CnctToPrph, "", PreservePreset);
                  if (Result == PEtypes.TAutoConnectResult.acrSET)
                      return Result;
                  Result = PEtypes.TAutoConnectResult.acrERROR;
              }
              // Snapshot taken before any property is changed, so every later rollback returns to
              // the caller's state.
              OriginalBeanState = new TStringsStorage(Utils_StorageTxt.TStorageMode.lmWRITE);
              OriginalBeanState.saveSection("OriginalBeanState", false);
              Bean.saveState(OriginalBeanState);
              OriginalBeanState.saveSectionEnd("_end_", "OriginalBeanState", false);
              ClrResList = autoconnectBean_getDeviceList(DiscnctFromPrph);
              if (ClrResList != null) {
                  ResList = autoconnectBean_getDeviceList(CnctToPrph);
                  DisconnectMode = 0;
                  Bean.PropList.getAllItems(prphItems, Insp.enabledPeripheralItemsFilter);
                  for (TPrphItem prphItem : prphItems) {
                      ClrInd = ClrResList.indexOf(prphItem.getText());
                      if (ClrInd < 0) continue;
                      // The main CPU is detached while the item is edited and reattached at 119
                      // before relations are queried. Between these points only the local MainCpu
                      // is used.
                      MainCpu = FMainCpu;
                      FMainCpu = null;
                      FPE_Sts.TgtCpu = null;
                      if (prphItem instanceof TPinNumItem) {
                          // Non-pin items get -1 so the pin number is recomputed at 115 only for
                          // items that had one.
                          WasPinNumber = ((TPinNumItem)prphItem).getPinNumber();
                          ((TPinNumItem)prphItem).setPinNumber(-1);
                      } else {
                          WasPinNumber = -1;
                      }
                      // Non-editable items keep their text but are still reconnected below.
                      if (prphItem.user_CanEdit()) {
                          prphItem.setText("");
                          BeanChanged = true;
                      }
                      if (CnctToPrph.length() != 0) {
                          // The intersect equals the required set only when CnctToPrph has every
                          // access flag the item needs. Otherwise fall back to the positional
                          // mapping.
                          if ((MainCpu != null) && (!(TAnyDevice.intersect(MainCpu.getResAttr(CnctToPrph), prphItem.getCpuDbRequiredAccess()).equals(prphItem.getCpuDbRequiredAccess())))) {
                              // With equal-length disconnect and connect lists (more than one
                              // entry), map by position. For example, the item on ClrResList[1]
                              // gets ResList[1], but only if that device covers the item's
                              // required access.
                              if ((ClrResList.count() > 1) && (ClrResList.count() == ResList.count()))
                                  if ((TAnyDevice.intersect(MainCpu.getResAttr(ResList.get(ClrInd)), prphItem.getCpuDbRequiredAccess())).equals(prphItem.getCpuDbRequiredAccess())) {
                                      prphItem.setText(ResList.get(ClrInd));
                                      BeanChanged = true;
                                  }
                          } else {
                              prphItem.setText(CnctToPrph);
                              BeanChanged = true;
                              if ((WasPinNumber >= 0) && (prphItem instanceof TPinNumItem) && (MainCpu != null))
                                  ((TPinNumItem)prphItem).setPinNumber(MainCpu.getPinNumOnPort(prphItem.getText(), ""));
                          }
                      }
                      FMainCpu = MainCpu;
                      FPE_Sts.TgtCpu = MainCpu;
                      if ((prphItem.FFather != null) && (MainCpu != null)) {
                          Relations = MainCpu.getFathers(prphItem.getText(), prphItem.FFather.getCpuDbRequiredAccess());
                          TmpList = MainCpu.getFathers(prphItem.getText(), prphItem.FFather.getCpuDbVariantAccess());
                          try {
                              Relations.addStrings(TmpList);
                              // The third argument is true only when exactly one relation is
                              // found.
                              prphItem.FFather.autoconnect(Relations, false, (Relations.count() == 1), false);
                          } finally {
                              // Lists are destroyed even if autoconnect throws.
                              if (Relations != null)	Relations.Destroy();
                              if (TmpList != null)	TmpList.Destroy();
                          }
                      }
                      Bean.clearPrgDefines();
                      Bean.runChgScript(prphItem, "", "");
                      modifiedPrphItem = prphItem;
                      // Only the first enabled peripheral item on a disconnected device is handled
                      // here. Setting modifiedPrphItem makes the first outer pass skip the wider
                      // relation clearing.
                      break;
                  }
                  ClearRelationsFlg = true;
              }
          } else {
              OriginalBeanState = new TStringsStorage(Utils_StorageTxt.TStorageMode.lmWRITE);
              OriginalBeanState.saveSection("OriginalBeanState", false);
              Bean.saveState(OriginalBeanState);
              OriginalBeanState.saveSectionEnd("_end_", "OriginalBeanState", false);
          }
          // Repeats when mode 0 asks for the relation-clearing pass.
          do {
              if (ClearRelationsFlg) {
                  ClearRelationsFlg = false;
                  if (modifiedPrphItem == null) {
                      DisconnectMode = 1;
                      Relations = new TStringList();
                      try {
                          assert ClrResList != null;
                          // Runs from the last disconnected device down to index 0, collecting all
                          // fathers and children without an access filter. Any enabled peripheral
                          // item whose text is in this set is then cleared.
                          for (Ind = ClrResList.count(); Ind > 0; ) {
                              Ind = Ind - 1;
                              TmpList = FMainCpu.getFathers(ClrResList.get(Ind),
                                      TAnyDevice.EMPTY_DEVICE);
                              Relations.addStrings(TmpList);
                              if (TmpList != null)
                                  TmpList.Destroy();
                              TmpList = FMainCpu.getChilds(ClrResList.get(Ind),
                                      TAnyDevice.EMPTY_DEVICE,
                                      TAnyDevice.EMPTY_DEVICE, null);
                              Relations.addStrings(TmpList);
                              if (TmpList != null)
                                  TmpList.Destroy();
                          }
                          prphItems.clear();
                          Bean.PropList.getAllItems(prphItems, Insp.enabledPeripheralItemsFilter);
                          for (TPrphItem prphItem : prphItems) {
                              if ((Relations.indexOf(prphItem.getText())) >= 0) {
                                  prphItem.setText("");
                                  BeanChanged = true;
                                  if (prphItem instanceof TPinNumItem)
                                      ((TPinNumItem)prphItem).setPinNumber(-1);
                              }
                          }
                      } finally {
                              Relations.Destroy();
                      }
                  }
              }
              // Repeats once after the whole bean is disconnected in mode 1.
              do {
	                  RepeatWithDisconectedBean = false;
                  if (CnctToPrph.length() != 0) {
                      // ResList is built once and kept for later loop passes.
                      Res = CnctToPrph;
                      if (ResList== null) {
                          ResList = autoconnectBean_getDeviceList(CnctToPrph);
                          // A single module target is replaced by its children, or by its
                          // cooperatives if it has no children, plus the module itself.
                          if ((ResList.count() == 1) &&
                                  (FMainCpu.getResAttr(ResList.get(0)).contains(TAnyDevice.TCPUDevices.d_Module))) {
                              ResList.Destroy();
                              ResList = FMainCpu.getChilds(CnctToPrph, TAnyDevice.EMPTY_DEVICE,
                                      TAnyDevice.EMPTY_DEVICE, null);
                              if (ResList.count() == 0) {
                                  ResList.Destroy();
                                  ResList = FMainCpu.getCooperatives(CnctToPrph, TAnyDevice.EMPTY_DEVICE,
                                          TAnyDevice.EMPTY_DEVICE);
                              }
                              ResList.add(CnctToPrph);
                          }
                      }
                  } else {
                      ResList = null;
                  }
	                  if (Bean.autoconnect(ResList, false, false, true, null, null)
                          != PEtypes.TAutoConnectResult.acrNONE)
                      BeanChanged = true;
                  if (ResList != null) {
	                      // The enhanced list is built once. It starts as a copy of ResList and
	                      // adds the fathers and children of every target for each relation type.
	                      if (EnhResList == null) {
                          ResAttr = FMainCpu.getResAttr(Res);
                          EnhResList = new TStringList();	EnhResList.assign(ResList);
                          for (Project.TFatherType FthrType : Project.TFatherType.values()) {
                              Ind = ResList.count();
                              do {
                                  Ind--;
                                  Relations = FMainCpu.getFathers(ResList.get(Ind), FthrType.getAccess());
                                  if (Relations != null) {
                                      EnhResList.addStrings(Relations);
                                      Relations.Destroy();
                                  }
                              } while (Ind > 0);
                          }
                          for (Project.TChildType ChildType : Project.TChildType.values()) {
                              Ind = ResList.count();
                              do {
                                  Ind--;
                                  Relations = FMainCpu.getChilds(ResList.get(Ind), ChildType.getAccess(),
                                          TAnyDevice.EMPTY_DEVICE, null);
                                  if (Relations != null) {
                                      EnhResList.addStrings(Relations);
                                      Relations.Destroy();
                                  }
                              } while (Ind > 0);
                          }
	                          // For a pin with an A/D converter, add every converter whose A/D
	                          // pins include Res.
	                          if (ResAttr.contains(TAnyDevice.TCPUDevices.d_Pin) && (ResAttr.contains(TAnyDevice.TCPUDevices.d_ADconverter))) {
                              TmpList = FMainCpu.getRes(
                                      TAnyDevice.CPU_DEVICES_ADconverterDevice,
                                      TAnyDevice.CPU_DEVICES_Pin_Interrupt, null);
                              try {
                                  for (TI = TmpList.count(); TI > 0; ) {
                                      TI--;
                                      Relations = FMainCpu.getADpins(TmpList.get(TI), true);
                                      if ((Relations != null) && ((Relations.indexOf(Res)) >= 0))
                                          EnhResList.add(TmpList.get(TI));
                                      if (Relations != null) Relations.Destroy();
                                  }
                              } finally {
                                  if (TmpList != null) TmpList.Destroy();
                              }
                          }
                          if (ResAttr.contains(TAnyDevice.TCPUDevices.d_ADconverterDevice)) {
                              TmpList = FMainCpu.getADpins(Res, true);
                              EnhResList.addStrings(TmpList);
                              if (TmpList != null)
                                  TmpList.Destroy();
                          }
	                          // For a pin, add each comparator that uses Res on any pin role
	                          // together with all of that comparator's pins. For a comparator
	                          // itself, add all of its pins.
	                          if (ResAttr.contains(TAnyDevice.TCPUDevices.d_AnalogCompare)) {
	                              if (ResAttr.contains(TAnyDevice.TCPUDevices.d_Pin)) {
                                  TmpList = FMainCpu.getRes(TAnyDevice.CPU_DEVICES_AnalogCompare,
                                          TAnyDevice.CPU_DEVICES_Pin_PinSignal, null);
                                  try {
                                      for (TI = TmpList.count(); TI > 0; ) {
                                          TI--;
                                          for (CpuComponents.TAnalogCompPin ACP : CpuComponents.TAnalogCompPin.values()) {
                                              Relations = FMainCpu.getAnalogComparePins(TmpList.get(TI), ACP);
                                              if ((Relations.indexOf(Res)) >= 0) {
                                                  EnhResList.add(TmpList.get(TI));
                                                  Relations.Destroy();
                                                  for (CpuComponents.TAnalogCompPin ACP2 : CpuComponents.TAnalogCompPin.values()) {
                                                      Relations = FMainCpu.getAnalogComparePins(TmpList.get(TI), ACP2);
                                                      EnhResList.addStrings(Relations);
                                                      if (Relations != null)
                                                          Relations.Destroy();
                                                  }
                                                  break;
                                              } else
                                                  Relations.Destroy();
                                          }
                                      }
                                  } finally {
                                      TmpList.Destroy();
                                  }
                              } else {
                                  for (CpuComponents.TAnalogCompPin ACP : CpuComponents.TAnalogCompPin.values()) {
                                      Relations = FMainCpu.getAnalogComparePins(Res, ACP);
                                      EnhResList.addStrings(Relations);
                                      if (Relations != null)
                                          Relations.Destroy();
                                  }
                              }
                          }
	                      }
	                      // Order of passes: the enhanced list first with the second flag off,
	                      // then the direct and enhanced lists with it on. When bit 0x40 of
	                      // CompErrors is set, the enhanced list gets a final pass with the third
	                      // flag also on.
	                      if (Bean.autoconnect(EnhResList, false, false, true, null, null)
                              != PEtypes.TAutoConnectResult.acrNONE)
                          BeanChanged = true;
	                      if (Bean.autoconnect(ResList, true, false, true, null, null)
                              != PEtypes.TAutoConnectResult.acrNONE)
                          BeanChanged = true;
	                      if (Bean.autoconnect(EnhResList, true, false, true, null, null)
                              != PEtypes.TAutoConnectResult.acrNONE)
                          BeanChanged = true;
	                      if (((0x40) & (Bean.CompErrors)) != 0)
	                          if (Bean.autoconnect(EnhResList, true, true, true, null, null)
                                  != PEtypes.TAutoConnectResult.acrNONE)
                              BeanChanged = true;
	                  }

	                  BeanStateRestored = false;
                  // The project check runs only when something changed or the error count rose.
                  // PrjCheckValid records whether the last check matches the current bean state.
                  if (BeanChanged || (autoconnectBean_getPrphErrCount(Bean) > PrphErrCount)) {
                      Bean.setActiveCpu();
                      check();
                      PrjCheckValid = true;
                  } else {
                      PrjCheckValid = false;
                      // With nothing to connect and no change, the state counts as already
                      // restored, so it is not reloaded at 365.
                      if (ResList == null) {
                          BeanStateRestored = true;
                          PrjCheckValid = true;
                      }
                  }
                  // If the bean now has more peripheral errors than at entry, roll back to the
                  // snapshot. BeanChanged is cleared, so the result becomes acrNONE and the
                  // fallback ladder below applies.
                  if ((OriginalBeanState != null) && (autoconnectBean_getPrphErrCount(Bean) > PrphErrCount)) {
                      OriginalBeanState.switchMode(Utils_StorageTxt.TStorageMode.lmREAD);
                      OriginalBeanState.loadCorrectSection("OriginalBeanState");
                      Bean.loadState(OriginalBeanState, 0);
                      BeanChanged = false;
                      BeanStateRestored = true;
                      PrjCheckValid = true;
                  } else if (BeanChanged == false && (autoconnectBean_getPrphErrCount(Bean) < PrphErrCount)) {
                      BeanChanged = true;
                      Bean.setActiveCpu();
                  }
                  // Serialize the current state and compare it line by line with the snapshot.
                  // Identical text means the changes cancelled out, so the call reports no change.
                  if (BeanChanged && (OriginalBeanState != null)) {
                      NewBeanState = new TStringsStorage(Utils_StorageTxt.TStorageMode.lmWRITE);
                      try {
                          NewBeanState.saveSection("OriginalBeanState", false);
                          Bean.saveState(NewBeanState);
                          NewBeanState.saveSectionEnd("_end_", "OriginalBeanState", false);
                          if (NewBeanState.getData().count() == OriginalBeanState.getData().count()) {
                              for (Ind = NewBeanState.getData().count(); Ind > 0; ) {
                                  Ind--;
                                  if (!NewBeanState.getData().get(Ind).contentEquals(OriginalBeanState.getData().get(Ind))) {
                                      // Ind is set to a nonzero sentinel so that a mismatch found
                                      // at index 0 is not read at 343 as "all lines equal". Ind
                                      // reaches 0 only when every line matched, or when both
                                      // snapshots are empty.
                                      Ind = 16;
                                      break;
                                  }
                              }
                              if (Ind == 0) BeanChanged = false;
                          }
                      } finally {
                          NewBeanState.Destroy();
                      }
                  }
                  if (BeanChanged)
                      Result = PEtypes.TAutoConnectResult.acrSET;
                  else {
                      Result = PEtypes.TAutoConnectResult.acrNONE;
                      // Fallback ladder when nothing changed. Mode 0 means only one item was
                      // swapped, so the next outer pass clears every relation of the disconnected
                      // devices. Mode 1 means relations were already cleared, so the whole bean is
                      // disconnected and the inner loop runs again. Mode 2 means no fallback is
                      // left.
                      switch (DisconnectMode) {
                          case 0:
                              ClearRelationsFlg = true;
                              modifiedPrphItem = null;
                              break;
                          case 1:
                              DisconnectMode = 2;
                              Bean.disconnect();
                              RepeatWithDisconectedBean = true;
                              break;
                      }
                      // Final fallback: reload the snapshot unless it was already reloaded. The
                      // check is then marked stale so it runs once at 376.
                      if (!(ClearRelationsFlg || RepeatWithDisconectedBean)) {
                          if (OriginalBeanState != null && BeanStateRestored == false) {
                              OriginalBeanState.switchMode(Utils_StorageTxt.TStorageMode.lmREAD);
                              OriginalBeanState.loadCorrectSection("OriginalBeanState");
                              Bean.loadState(OriginalBeanState, 0);
                              PrjCheckValid = false;
                          }
                      }
                  }
              } while (RepeatWithDisconectedBean);
          } while (ClearRelationsFlg);

          if (!PrjCheckValid)
              check();
      } finally {
          /* re-enable URO property. */
          autoconnectBean_restorePropertiesURO(Bean, "", itemsSetUsrRreadOnly);
          if (ResList!=null) ResList.Destroy();
          if (EnhResList!=null) EnhResList.Destroy();
          if (OriginalBeanState!=null) OriginalBeanState.Destroy();
          if (ClrResList!=null) ClrResList.Destroy();
          FPE_Sts.InsideBeanTmgCheck = WasInsTimeChck;
      }
      return Result;
    }

    /**
     * Renames temporary inherited beans to their base names, recursing through inheritance items.
     * A null Bean processes every bean in the project from last to first.
     */
    public void replaceTemporaryInhrNames (TCompnt Bean)
    {
        /* local variables */
        TCompnt  BeanCh = null;
        int    Ind = 0;
        // The outermost call restores the original setting. Nested calls save and restore true.
        boolean    WasGlbScrDis = FPE_Sts.GlobalScriptCheckingDisabled;
        try {
            FPE_Sts.GlobalScriptCheckingDisabled = true;
            if (Bean == null) {
// Do in all project
                for (Ind = getFBeanList().count(); Ind > 0;) {
                    Ind--;
                    replaceTemporaryInhrNames((TCompnt) getFBeanList().get(Ind));
                }
            } else {
                // Only a bean named "$_Inhr" that is a predecessor gets renamed.
                if ((Bean.getCompName().equals("$_Inhr")) && (Bean.NodeInfo.Predecessor))
                    Bean.initName(Bean.NodeInfo.InheritsFrom.FInhrBeanBaseName.toString());
                // Walks the inheritance items from last to first. Items without a bean are
                // skipped.
                for (Ind = Bean.InhrItmsList.count(); --Ind >= 0;) {
                    BeanCh = ((TInhrItem) Bean.InhrItmsList.get(Ind)).getBean();
                    if (BeanCh != null)
                        replaceTemporaryInhrNames(BeanCh);
                }
            }
        }
        finally {
            FPE_Sts.GlobalScriptCheckingDisabled = WasGlbScrDis;
        }
    }

	/* ----------------------------- local methods ------------------------------------*/

	protected boolean loadProjectSection(
			String section,
			TAbstractStorage strg,
			SYSTEM_PLONGINT numLoadingExceptions,
			SYSTEM_PBOOLEAN anyComponentAffected,
			int loadPrjOptions      // bit flags selecting what is loaded; can be 0
	) {
		boolean Result = false;

		String Comp_Name;
		StringBuffer Comp_Type = new StringBuffer();
		String ForceTemplateName;
		int PP;
		TCompnt Bean;
		TDocumentation Doc = null;
		TConfiguration Cfg = null;
		TProgram Prog = null;
		TPrjUserFolder Fldr = null;
		ISavedCompDescr Descr = null;
		int WasPrjCompNumb;
		CompClsReg.TCompEnum CC;
		boolean ExistingPrjObj;
		boolean ComponentRenamed; // was component renamed during loading?

		Comp_Name = "";
		ForceTemplateName = "";
		PP = 0;
		try {
			if ("ApplicationPanel".equals(section)) {
				// do nothing
			} else if ("Options".equals(section)) {
				if ((3 & loadPrjOptions) != 0) {
					// not loaded when only CPUs or only components are loaded
				} else {
					WasPrjCompNumb = FPE_Sts.ProjectCompNumb;
					if (Config.loadPrjOptions(strg, ((8 & loadPrjOptions) == 0), FPE_Sts)) {
						Result = true;
					}
					// When pasting, the higher of the old and loaded component counters is kept,
					// so numbers already used in the project are not issued again.
					if ((0x20 & loadPrjOptions) != 0) {
						// keep the higher next component number
						if (WasPrjCompNumb > FPE_Sts.ProjectCompNumb)
							FPE_Sts.ProjectCompNumb = WasPrjCompNumb;
					} else {
						// The view file is only taken from storage on a normal load, not on paste.
						FPE_Sts.ProjectViewFile.setLength(0);
						FPE_Sts.ProjectViewFile.append(strg.loadCorrectString("ViewFile", ""));
						strg.loadBoolean("ViewFileRight", false);
					}
				}
			} else if ("UserFolder".equals(section)) {
				Fldr = new TPrjUserFolder(Cnfgrtns.TFldrType.ftBEANS, FPE_Sts);
				Fldr.loadState(strg, 0);
				addPrjItem(Fldr);
				if ((0x20 & loadPrjOptions) != 0) {
					prjChanged("Paste user folder into the project " + Fldr.getNodeName());
					Result = true;
				}
			} else if ("Configuration".equals(section)) {
				if ((3 & loadPrjOptions) != 0) {
					// not loaded when only CPUs or only components are loaded
				} else {
					Cfg = new TConfiguration(FPE_Sts);
					Cfg.loadState(strg, 0);
					if ((0x20 & loadPrjOptions) != 0) {
						// A pasted configuration is disabled while another is active, so it cannot
						// replace the active one.
						if (ActiveConfiguration != null)
							Cfg.setEnabled(false);
					}
					addPrjItem(Cfg);
					if (Cfg.get_Enabled())
						ActiveConfiguration = Cfg;
					if ((0x20 & loadPrjOptions) != 0) {
						prjChanged("Paste configuration into the project " + Cfg.getNodeName());
						Result = true;
					}
				}
			} else if ("Program".equals(section)) {
				if ((3 & loadPrjOptions) != 0) {
					// not loaded when only CPUs or only components are loaded
				} else {
					Prog = Progs.loadProgram(strg, FPE_Sts);
					if (Prog == null) {
						numLoadingExceptions.val++;
					} else {
						// A program with an already used ID gets a new one. This counts as a
						// loading exception only when not pasting.
						if (findNumbId(Cnfgrtns.TNodeType.ntUSR_PROG, Prog.getNumbId()) != null) {
							if ((0x20 & loadPrjOptions) == 0)
								numLoadingExceptions.val++;
							Prog.setNewNumbId();
						}
						addPrjItem(Prog);
						if ((0x20 & loadPrjOptions) != 0) {
							prjChanged("Paste external module into the project " + Prog.getNodeName());
							Result = true;
						}
					}
				}
			} else if ("Documentation".equals(section)) {
				if ((3 & loadPrjOptions) != 0) {
					// not loaded when only CPUs or only components are loaded
				} else {
					Doc = new TDocumentation(FPE_Sts);
					Doc.loadState(strg, 0);
					addPrjItem(Doc);
					if ((0x20 & loadPrjOptions) != 0) {
						prjChanged("Paste documentation into the project " + Doc.getNodeName());
						Result = true;
					}
				}
			} else if ("GEconfig".equals(section)) {
				// skip the whole section
				strg.skipUntilSectionEnd("GEconfigEND", "GEconfig");
			} else if ("HWautotestScripts".equals(section)) {
				if ((3 & loadPrjOptions) != 0) {
					// not loaded when only CPUs or only components are loaded
				} else {
					if (strg.loadBoolean("HWautotestDisabled", false)) {
						FPE_Sts.autoTestCommonSettings.TestMethodCalls = false;
					} else {
						FPE_Sts.autoTestCommonSettings.TestMethodCalls =
								strg.loadCorrectString("Script", "").length() != 0;
					}
				}
			} else if ("ComponentInitializationSequence".equals(section)) {
				if ((3 & loadPrjOptions) != 0) {
					// not loaded when only CPUs or only components are loaded
				} else {
					ensureProjectInitCompSequenceInstanciated();
					// Access is synchronized on the list itself, as the field contract requires.
					synchronized (this.projectInitCompSequence) {
						this.projectInitCompSequence.clear();
						// IDs are read for as long as the next key is "compId". A missing value is
						// stored as -1.
						while (strg.isCorrectName("compId")) {
							this.projectInitCompSequence.add(new Integer(strg.loadInt32("compId", -1)));
						}
					}
				}
			} else {
				// 0xa0 covers bits 0x80 and 0x20. The autotest handler may consume the section
				// only in CDE debug mode, and then Result is still false.
				if (PEDebug.isCDEdebug() && ((0xa0 & loadPrjOptions) != 0)) {
					if (AutoTest.loadProjectAutoTestSection(this,  section,  strg,  loadPrjOptions))
						return Result;
				}
				if (section.equalsIgnoreCase("_end_")) {
					// end marker, nothing to load
				} else if ("File List".equals(section)) {
					// just skip
				} else { // component section
					if (("CPU".equals(section)) || ("Bean".equals(section))) {
						// PP=-1 marks sections whose type and name are read from the "BeanType"
						// and "Name" keys instead of the section name.
						PP = -1;
					} else {
						// indexOf returns -1 when there is no colon, so PP becomes 0 and the
						// section is counted as an error below. Otherwise PP is the 1-based colon
						// position: "Timer:TI1" gives PP=6, type Copy(1,5)="Timer" and name
						// Copy(7,3)="TI1".
						PP = 1 + section.indexOf(":");
					}
					if (PP == 0) {
						// section name without type and name separator
						numLoadingExceptions.val++;
					} else {
						anyComponentAffected.val = true;
						ForceTemplateName = "";
						if (PP < 0) {
							Comp_Type.setLength(0);
							Comp_Type.append(strg.loadString("BeanType", ""));
							Comp_Name = strg.loadString("Name", "");
						} else {
							Comp_Name = SYSTEM.Copy(section, PP + 1, section.length() - PP);
							Comp_Type.setLength(0);
							Comp_Type.append(SYSTEM.Copy(section, 1, PP - 1));
						}
						SYSTEM_PPOINTER descrPtr = new SYSTEM_PPOINTER(Descr);
						CompClsReg.TBeanType BT = CompClsReg.getBeanType(Comp_Type.toString(), descrPtr);
						Descr = (ISavedCompDescr) descrPtr.getValUnchecked();

						// check, whether we shall/can rename the loaded bean
						if ((BT == CompClsReg.TBeanType.ctUNKNOWN) || (BT == CompClsReg.TBeanType.ctCPUTEMPLATE) || (BT == CompClsReg.TBeanType.ctDEVTEMPLATE)) {
							ComponentRenamed = Config.autoRenameBean(Types.TAutoRenameCompType.arbCPU_OR_BEAN, Comp_Type);
							if (ComponentRenamed) {
								// We tried to rename the component, check again if is now known
								descrPtr = new SYSTEM_PPOINTER(Descr);
								BT = CompClsReg.getBeanType(Comp_Type.toString(), descrPtr);
								Descr = (ISavedCompDescr) descrPtr.getValUnchecked();
								// A device template is remembered in ForceTemplateName and
								// replaced by its base device type. The type is then resolved
								// again.
								if (BT == CompClsReg.TBeanType.ctDEVTEMPLATE) {
									// the template is loaded on top of its base device
									ForceTemplateName = Comp_Type.toString();
									Comp_Type.setLength(0);
									Comp_Type.append(Descr.getBaseDevice());
									descrPtr = new SYSTEM_PPOINTER(Descr);
									BT = CompClsReg.getBeanType(Comp_Type.toString(), descrPtr);
									Descr = (ISavedCompDescr) descrPtr.getValUnchecked();
								} // if BT == ctDEVTEMPLATE
							}     // if ComponentRenamed
						}         // if (BT == ctUNKNOWN / ctCPUTEMPLATE / ctDEVTEMPLATE)

						if ((Descr != null)
								&& (Descr.getPrphInitCompVariants() != null)
								&& (Descr.getPrphInitCompVariants().count() > 0)) {
							// This lookup may change Comp_Type. Only the descriptor is then
							// fetched again; BT keeps its earlier value.
							CompVariants.findPrphInitCompVariant(FPE_Sts.TgtCpu, "*", Comp_Type, Descr, false);
							descrPtr = new SYSTEM_PPOINTER(Descr);
							CompClsReg.getBeanType(Comp_Type.toString(), descrPtr);
							Descr = (ISavedCompDescr) descrPtr.val;
						}

						if (BT == CompClsReg.TBeanType.ctCPUBEAN) {
							CC = CompClsReg.findCpuByName(Comp_Type.toString());
						} else {
							CC = CompClsReg.TCompEnum.devOTHER;
						}

						// by default there is no existing project instance
						ExistingPrjObj = false;

						// Only a CPU bean whose type is found by name is loaded as a CPU or
						// template.
						if (CC != CompClsReg.TCompEnum.devOTHER) {
							Bean = loadCpuOrTemplate(Comp_Name, "", Comp_Type.toString(), "", strg, true);
						} else {
							Bean = loadBean(Comp_Name, Comp_Type.toString(), strg);
						}
						if (Bean == null) {
							numLoadingExceptions.val++;
						} else {
							if (!ExistingPrjObj) {
								if (  ForceTemplateName.length() != 0
										) {
									// The template name is applied on top of the base device that
									// was loaded in its place.
									Bean.setTemplate(ForceTemplateName);
								}
								Bean.LoadedUndoRedo_or_Paste = true;
								// A bean that is a CPU while only bit 2 is set, or a non-CPU while
								// only bit 1 is set, is not wanted. It has already been fully
								// loaded, so it is disabled, checked and removed before being
								// destroyed. With both bits or neither bit set, every bean is
								// kept.
								if ((((2 & loadPrjOptions) != 0)
										&& ((1 & loadPrjOptions) == 0)
										&& Bean instanceof TCpu)
										|| (((1 & loadPrjOptions) != 0)
										&& ((2 & loadPrjOptions) == 0)
										&& !(Bean instanceof TCpu))) {
									Bean.setCompEnabled(false);
									Bean.check();
									deletePrjItem(Bean);
									Bean.Destroy();
								} else {
									// A duplicate bean ID is renumbered. It counts as a loading
									// exception only when not pasting.
									if (findBean(Bean.getNumbId()) != null) {
										if ((0x20 & loadPrjOptions) == 0)
											numLoadingExceptions.val++;
										Bean.setNewNumbId();
									}
									// Bit 0x80 skips the compatibility initialization script. CPUs
									// never run it.
									if (    ((0x80 & loadPrjOptions) == 0)
											&& !(Bean instanceof TCpu) ) {
										Bean.updateFeatureGroups();
										Bean.runChgScript(null,
												"_SpecialBeanCompatibilityInitialization",
												"");
									}
									addPrjItem(Bean);
									if ((0x20 & loadPrjOptions) != 0) {
										prjChanged("Paste component into the project "
												+ Bean.getCompName());
										Result = true;
									}
								}
							}
						}                                   //if Bean == null
					}                                       //if comp section
				}
			}
		} catch (Exception e) {
			// Any failure only raises the exception count. Result keeps whatever value it had
			// reached.
			PEDebug.printStackTraceForDebug(e);
			numLoadingExceptions.val++;
		}
		return Result;
	}

	/**
	 * Converts the clock source prescaler settings of the CPUs into the timing items
	 * of the project components and marks the converted CPU items with '#'.
	 */
	protected void convertClockSourcePrescFromCpuToTmngDlg()
	{
		int CpuInd;
		int TmpInd;
		boolean ConvertAllSpeedModes;
		boolean autoSel = false;
		TCompnt Bean = null;
		String CpuItmTxt;
		String ClkSrcPrscNam;
		String SetValueStr; // value which shall be set to new clock source prescaler settings
		TStringList ClkSrcItms = null;
		TTotalTiming TotalTmg = null;
		Types.TSpeedMode Speed;

		// Loop over all CPUs in the project
		CpuInd = getCpuCount();
		// CPUs are walked from the last index down to 0.
		while (CpuInd > 0) {
			CpuInd--;
			if (getCpu(CpuInd) instanceof TUnsupportedCpu)
				continue; // skip unsupported CPUs
			List<TCpuClockSourceConvertItem> cpuClkSrcConvertItems = new ArrayList<>();
			getCpu(CpuInd).PropList.getAllItems(

					cpuClkSrcConvertItems,
					Insp.cpuClockSourceConvertEnabledItemsFilter
			);
			for (TCpuClockSourceConvertItem cpuClkSrcConvertItm : cpuClkSrcConvertItems) {
				CpuItmTxt = cpuClkSrcConvertItm.getText();
				if (CpuItmTxt.length() == 0)
					continue;
				// items marked with '#' were already converted
				if (CpuItmTxt.charAt(0) == '#')
					break;

				// Only an enabled CPU converts the component settings
				if (getCpu(CpuInd).getCompEnabled()) {
					// Loop over all Beans in the Project
					Bean = null;
					while (true) {
						Bean = getNextCompnt(Bean);
						if (Bean == null)
							break;

						// Loop over all timing items in that Bean
						List<TTmngItem> compTimingItems = new ArrayList<>();
						Bean.PropList.getAllItems(
								compTimingItems,
								Insp.timingItemsFilter
						);
						for (TTmngItem timingItem : compTimingItems) {
							SYSTEM_PBOOLEAN autoSelRef = new SYSTEM_PBOOLEAN(autoSel);
							ClkSrcPrscNam = timingItem.getClockSourcePrescalerName(autoSelRef);
							autoSel = autoSelRef.val;

							// Compare clock source prescaler names from CPU and from timing dialog
							if (ClkSrcPrscNam.contentEquals(cpuClkSrcConvertItm.FClockSourcePrescName)) {

								// Clock source matches, check all Bean speed modes
								ConvertAllSpeedModes = false;
								// First pass: only the speed mode whose capitalized name prefixes
								// the item symbol is converted. If no mode matches by lastOld, a
								// second pass converts every mode up to lastOld.
								for (Speed = Types.TSpeedMode.first(); ; ) {

									if (ConvertAllSpeedModes || cpuClkSrcConvertItm.getSymbol().startsWith(Speed.getCapName())) {

										// Get CPU item text from the conversion table if exists.
										TmpInd = cpuClkSrcConvertItm.FValueConversionTable.indexOfName(CpuItmTxt);
										if (TmpInd >= 0) {
											SetValueStr = cpuClkSrcConvertItm.FValueConversionTable.getValue(TmpInd);
										} else {
											SetValueStr = CpuItmTxt;
										}

										// Compatibility between CPU 'Auto selected prescaler' and Timing Dialog 'Auto select'.
										if ("Auto selected prescaler".contentEquals(SetValueStr))
											SetValueStr = "Auto select";

										// Check that the converted value is one of the clock source prescaler items
										ClkSrcItms = timingItem.getClockSourcePrescalerItems();
										if (ClkSrcItms.indexOf(SetValueStr) >= 0) {
											TotalTmg = timingItem.getTotalTiming();
											assert TotalTmg != null;
											if (PEDebug.isFSLdebug()) {
												// Only in FSL debug mode: reports a non-empty
												// requested value being replaced by a different one.
												if (    (TotalTmg.ReqPrscStrVals[     Types.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][Speed.ordinal()].length() != 0)
														&& !(TotalTmg.ReqPrscStrVals[ Types.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][Speed.ordinal()]
														.equals(SetValueStr))
														) {
													// report an already set value being overwritten
													Utils_Console.logConsole_Internal(

															"Error: During project \"" + getProjectName() +
																	"\" conversion, clock source in the component " +
																	Bean.getNodeNameWithType() + " was overwritten from \"" +
																	TotalTmg.ReqPrscStrVals[Types.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][Speed.ordinal()] +
																	"\" to new value \"" + SetValueStr +
																	"\". This may cause settings incompatibility with another CPU in the project."
													);
												}
											}
											TotalTmg.ReqPrscStrVals[Types.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][Speed.ordinal()] = SetValueStr;
											TotalTmg.ReqPrscVals[Types.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][Speed.ordinal()] = 25483472622L;
										} else {
											// The assertion fires when the converted value is not
											// among the timing item's clock source prescaler
											// items. In that case nothing is written.
											DelphiSystem.Assert(false, "CPUDB nepodporuje zkonvertovanou hodnotu clk-src preddelicky z polozky " +
													cpuClkSrcConvertItm.getSymbol() +
													"; pro preddelicku " + cpuClkSrcConvertItm.FClockSourcePrescName +
													"; nova hodnota=" + SetValueStr);
										}
										// The prescaler item list is destroyed on every pass.
										ClkSrcItms.Destroy();

										// Only one speed mode is converted unless all of them are being converted
										if (!ConvertAllSpeedModes)
											break;
									}

									// Modes after lastOld are never visited.
									if (Speed == Types.TSpeedMode.lastOld()) {
										if (ConvertAllSpeedModes) {
											// Convert in the last speed mode was done, exit
											break;
										}
										// No speed mode matched the item symbol, convert all speed modes
										ConvertAllSpeedModes = true;
										Speed = Types.TSpeedMode.first();
										continue;
									}
									Speed = Speed.next();
								}
							}
						}
					} // Loop over all Beans in the Project
				}   // if the CPU is enabled
				// The item is marked even when the CPU is disabled, so each item is converted at
				// most once across repeated loads.
				cpuClkSrcConvertItm.setText("#" + CpuItmTxt);
			}
		}
	}

	/**
	 * Returns true when CompNumb is new. On a duplicate, CompNumb is replaced from the project
	 * counter. In both cases the final value is appended to CompIds.
	 */
	protected boolean addUniqueCompId_4loadProjectFromStorage(TCompIdDArray CompIds, SYSTEM_PLONGINT CompNumb)
	// Returns true if CompNumb was not yet in CompIds, otherwise a new number is assigned to it
	{
		boolean Result = false;
		int Ind,
				Len;

		Result = true;
		Len = CompIds.len();
		// Every entry is compared, even after a match, and each match takes a new number from
		// ProjectCompNumb. Example: CompIds=[3,5], CompNumb=5, ProjectCompNumb=10 gives
		// CompNumb=10, ProjectCompNumb=11, CompIds=[3,5,10] and the result false.
		for (Ind = Len - 1; Ind >= 0; Ind--) {
			if (CompIds.a[Ind] == CompNumb.val) {
				CompNumb.val = FPE_Sts.ProjectCompNumb;
				FPE_Sts.ProjectCompNumb++;
				Result = false;
			}
		}
		// The final number is appended whether or not it was unique, so later callers see it as
		// taken.
		CompIds.setLen(Len + 1);
		CompIds.a[Len] = CompNumb.val;

		return Result;

	}

	protected void checkUniqueCompId_4loadProjectFromStorage(TCompIdDArray CompIds)
	{
		int Ind, CN;
		boolean Unique;
		TCompnt Bean = null;
		CompIds.setLen(0);
		// CPUs are checked first, then components, then configurations. The first holder of a
		// number keeps it, and later duplicates are renumbered.
		for (Ind = 0; Ind <= getCpuCount() - 1; Ind++) {
			CN = getCpu(Ind).CompNumb;
			SYSTEM_PLONGINT compNumbRef = new SYSTEM_PLONGINT(CN);
			Unique = addUniqueCompId_4loadProjectFromStorage(CompIds, compNumbRef);
			CN = compNumbRef.val;
			if (!Unique) getCpu(Ind).set_comp_numb(CN);
		}

		while (true) {
			Bean = getNextCompnt(Bean);
			if (Bean == null)
				break;
			CN = Bean.CompNumb;
			SYSTEM_PLONGINT compNumbRef2 = new SYSTEM_PLONGINT(CN);
			Unique = addUniqueCompId_4loadProjectFromStorage(CompIds, compNumbRef2);
			CN = compNumbRef2.val;
			if (!Unique) Bean.set_comp_numb(CN);
		}

		for (Ind = 0; Ind <= getFCnfgList().count() - 1; Ind++) {
			CN = ((TConfiguration) getFCnfgList().get(Ind)).getNumbId();
			SYSTEM_PLONGINT compNumbRef3 = new SYSTEM_PLONGINT(CN);
			Unique = addUniqueCompId_4loadProjectFromStorage(CompIds, compNumbRef3);
			CN = compNumbRef3.val;
			if (!Unique) {
				// give back the number just taken, the configuration takes its own new one
				FPE_Sts.ProjectCompNumb--;
				((TConfiguration) getFCnfgList().get(Ind)).setNewNumbId();
			}
		}
		// The array only serves as scratch space during the check, so it is emptied again.
		CompIds.setLen(0);
	}

	/**
	 * Compares the CPU name against the mask case-insensitively. A non-empty BeanSupReq also
	 * requires at least one supported peripheral for that CPU and bean.
	 */
	protected boolean cpuMatchs_4loadProjectFromStorage(String CpuName,
														String CpuMaskName,
														String CpuBeanType,
														String BeanSupReq)
	{
		boolean Result = false;
		TStringList TmpPrphs = null;

		Result = false;
		if (Masks.MatchesMask(SysUtils.UpperCase(CpuName), SysUtils.UpperCase(CpuMaskName))) {
			if (BeanSupReq.length() != 0) {
				TmpPrphs = CDB.cdb_getSupportedPrphsForCpuAndBean(
						CpuName,
						BeanSupReq,
						1
				);
				if ((TmpPrphs != null) && (TmpPrphs.count() > 0))
					Result = true;
				if (TmpPrphs != null)
					TmpPrphs.Destroy();
			} else
				Result = true;
		}
		return Result;
	}
		
	/**
	 * add all peripheral init_components
	 * and Pins init_component to Project
	 * 
	 * @return number of peripheral init_components added
	 */
	public int addAllPeripheralInitComponentsToPrj()
	{
		TCpu FCPU;
		TStringList peripherals_list;
		int result = 0;

		FCPU = FPE_Sts.TgtCpu;	
		
		// Returns 0 without touching the project.
		if (FCPU == null) return result; // CPU not selected, fail now

		// Remember the caller's setting so a nested call does not re-enable project checking when
		// it finishes.
		boolean wasPrjCheckDisabled = this.ProjectCheckDisabled;
		this.ProjectCheckDisabled = true;
		
		try {
			peripherals_list = FCPU.getPeripheralsOnPackage();
		
			boolean add_required = true;
			if( FCPU.isPinsModelSupported())
			{
				// check for PinSetting bean existence
				TCompnt compnt = null;
				while(true) 
				{
					compnt = getNextEnabledCompnt(compnt);
			
					if ( compnt == null ) break;
					
					if (compnt.getCompType().equals("PinSettings"))
					{						
						add_required = false;
					}
					
					if (add_required == false) break;
				}
			
				if (add_required) 
				{	// create new PinSettings bean
					addComp("PinSettings", "", false, true);				
				}
			}
		
			result = 0;
		
			for (String Item: peripherals_list) 
			{
				String prph = Item;
				
				String prph_name = FCPU.getDefaultName(prph);
				
				if ( prph_name.contentEquals("CPU") ) {
					// skip CPU peripheral
					continue;
				}
				
				TStringList Comp_Alloc_List = CDB.cdb_getApplicableBeansAndAllocForCpu(FCPU.getCompType(), prph_name);			
				// get comp list for that peripheral
				if(Comp_Alloc_List != null) 
				{
					// create an INIT_component only
					boolean found = false;
					
					String alloc = null;
					
					// Only the first entry starting with "Init_" is used.
					for(String Item2: Comp_Alloc_List) {
						alloc = Item2;
						if (alloc.startsWith("Init_")) {
							found = true;
							// Keep only the part before '=', e.g. "Init_ADC=x" becomes "Init_ADC".
							// Without '=' the whole entry is kept.
							int indx = alloc.indexOf('=');
							if (indx < 0) indx = alloc.length();
							alloc = alloc.substring(0, indx);
							break;
						}
					}
					if (found == true) {
						
						String Comp_Type = alloc; // get first allocation name
						
						// create component						
						if (Config.getComponentDescription(Comp_Type) == null) 
						{
							Utils_Console.logConsoleError("Component cannot be created, not found: "+Comp_Type);
							
							continue;
						}					
						
						TCompnt bean = addComp(Comp_Type, prph, true, true);								
						// Counts only created peripheral components. The PinSettings component
						// added above is not counted.
						if (bean != null)  result++; 
					}
					
				}								
			}
		
		} finally {
		
			// Restored even when adding a component throws, so checking is never left disabled.
			this.ProjectCheckDisabled = wasPrjCheckDisabled;
		}
		
		return result;
	}

	/**
	 * Loads a project, or pastes into it when option bit 0x20 is set, from text or structured
	 * storage. Returns false if the monitor is cancelled, which skips the component-id check and
	 * the steps after the finally block. Global flags changed inside the try block are restored
	 * even on exceptions.
	 */
	public boolean loadProjectFromStorage(TAbstractStorage strg, int loadPrjOptions, IProgressMonitor monitor) {
		boolean Result = false;
		TCompIdDArray CompIds = null;
		String FullFileName = "";
		StringBuffer BeanSupReq = new StringBuffer();
		StringBuffer LineStr = new StringBuffer();
		StringBuffer CurCpuDefListItem = new StringBuffer();
		String CurCpuComp = "";
		StringBuffer _MD = new StringBuffer();
		StringBuffer _MO = new StringBuffer();
		StringBuffer _ME = new StringBuffer();
		int Ind = 0;
		int CInd = 0;
		int StartCpuCount = 0;
		boolean CreatePEprj_DefCpuList = false;
		boolean MatchAnyCpu = false;
		SYSTEM_PLONGINT numLoadingExceptions = new SYSTEM_PLONGINT(0);
		TStringList CPUs = null;
		TStringList CPUsBeans = null;
		TStringList CPUsHints = null;
		TStringList CPUsPins = null;
		TStringList TmpStrList = null;
		TStringList CPUsPackages = null;
		TStringList TmpStrings = null;
		TMacroProcessor LocMP = null;
		TMacroProcessor WasMP = null;
		TMacroProcParam MPP = null;
		TStoredPositionFromStringsStorage TxtStrgPos = null;
		TObject TxtStrgPosObj = null;
		boolean Matches = false;
		boolean Found = false;
		SYSTEM_PBOOLEAN anyComponentAffected = new SYSTEM_PBOOLEAN(false);
		boolean WasGlbScrDsbld = FPE_Sts.GlobalScriptCheckingDisabled;
		boolean WasGlbValDisabled = OthrItms.GlobalItemValuesDisabled;
		// Paste mode suppresses inherited component names and global item values; the latter is
		// restored at the end only in this mode.
		if ((0x20 & loadPrjOptions) != 0) {
			FPE_Sts.BeanItems_IgnoreInheritedCompNames = true;
			OthrItms.GlobalItemValuesDisabled = true;
		}
		FPE_Sts.ErrAdapter.setErrorsEnabled(false);
		boolean WasPrjLoading = ProjectLoading;
		FPE_Sts.BeanStateLoading = false;
		if (strg instanceof TStringsStorage) {
			// The modification stamp is only read from text storage that starts with the version
			// banner.
			if (strg.getData().count() > 0 && strg.getData().get(0).startsWith("Processor Expert Version ")) {
				FPrjModificationStamp = strg.loadInteger("ProjectModificationStamp", 0L);
			}
		} else if (!strg.loadCorrectSection("PEproject")) {
			FPE_Sts.ErrAdapter.setErrorsEnabled(true);
			FPE_Sts.BeanItems_IgnoreInheritedCompNames = false;
			if ((0x20 & loadPrjOptions) != 0) {
				OthrItms.GlobalItemValuesDisabled = WasGlbValDisabled;
			}
			throw ExceptionDelphi.Create("Invalid PE project project file format, section/tag PEproject not found");
		}
		try {
			int totalElements = strg.getRootElementsNumber();
			// An empty storage still gets two work units.
			SubMonitor subMonitor = SubMonitor.convert(monitor, totalElements == 0 ? 2 : totalElements);
			FPE_Sts.GlobalScriptCheckingDisabled = true;
			ProjectLoading = true;
			ProjectPasting = (0x20 & loadPrjOptions) != 0;
			// A plain load clears the view file; a paste keeps the current one.
			if ((0x20 & loadPrjOptions) == 0) {
				FPE_Sts.ProjectViewFile.setLength(0);
			}
			StartCpuCount = getFCpuList().count();
			String strVal = strg.loadSection();
			if ("create_PE_project".equals(strVal)) {
				anyComponentAffected.val = true;
				CPUs = new TStringList();
				TmpStrList = new TStringList();
				LocMP = new TMacroProcessor(FPE_Sts);
				// The global defines are built into the local macro processor by swapping it in
				// temporarily; the previous one is always restored.
				WasMP = FPE_Sts.MP;
				FPE_Sts.MP = LocMP;
				try {
					Config.cfg_makeGlobalDefines(FPE_Sts);
				} finally {
					FPE_Sts.MP = WasMP;
				}
				try {
					CPUs.setSorted(true);
					CPUs.duplicates = Classes.TDuplicates.dupError;
					CreatePEprj_DefCpuList = false;
					if (strg.isCorrectName("DEST_LANGUAGE")) {
						strVal = strg.loadString("DEST_LANGUAGE", "");
						if ("c".equals(strVal)) {
							FPE_Sts.McuInitOptions.GenFileType = PEtypes.TMcuInitOpt_GenFileType.gftANSIC;
						} else if ("asm".equals(strVal)) {
							FPE_Sts.McuInitOptions.GenFileType = PEtypes.TMcuInitOpt_GenFileType.gftRELOC_ASM;
						} else if ("abs_asm".equals(strVal)) {
							FPE_Sts.McuInitOptions.GenFileType = PEtypes.TMcuInitOpt_GenFileType.gftABS_ASM_INCLUDE;
						} else {
							DelphiSystem.Assert(false,
									new StringBuilder("Unsupported DEST_LANGUAGE value: \"").append(strVal).append("\"")
											.toString());
						}
					}
					if (strg instanceof TStringsStorage) {
						// Scans from the last line backwards for a "%define PE_MODE MCU_INIT"
						// line.
						for (Ind = strg.getData().count() - 1; Ind >= 0; Ind--) {
							Matches = SimpleSyntax.matchLineWithInternSntx(strg.getData().get(Ind),
									" %define PE_MODE MCU_INIT ", _MD, _MO, _ME, false, true);
							if (Matches) {
								setDeviceInitializationMode(true);
								break;
							}
						}
						if (!Matches) {
							DelphiSystem.Assert(!FPE_Sts.McuInit,
									"[create_PE_project] it is expected that Device Initialization is turned OFF");
						}
					} else {
						DelphiSystem.Assert(false, "[create_PE_project] is supported only in text format");
					}
					if (strg.isCorrectName("DEST_LANGUAGE_POSSIBILITIES")) {
						FPE_Sts.McuInit_DestLanguagePossibilities.setLength(0);
						FPE_Sts.McuInit_DestLanguagePossibilities.append(strg.loadString("DEST_LANGUAGE_POSSIBILITIES",
								""));
					}
					// collect the CPU list either from CPU masks or from a master MCU name
					while (true) {
						strVal = strg.loadString("CPUs", "");
						if (strVal.length() == 0) {
							break;
						}
						if (!strVal.toString().startsWith("#DEF-LIST-CPUS-FOR-MASTER-MCU-NAME:")) {
							if (strVal.startsWith("#DEF-LIST#")) {
								CreatePEprj_DefCpuList = true;
								// Copying from position 11 drops the 10-character "#DEF-LIST#"
								// prefix.
								strVal = SysUtils.Trim(SYSTEM.Copy(strVal, 11, strVal.length()));
							}
							BeanSupReq.setLength(0);
							TmpStrList.setCommaText(strVal);
							// The trailing bean condition is only taken when at least one CPU mask
							// precedes it.
							if (TmpStrList.count() > 1
									&& TmpStrList.get(TmpStrList.count() - 1).startsWith("#if_supp_bean_")) {
								BeanSupReq.setLength(0);
								BeanSupReq.append(TmpStrList.get(TmpStrList.count() - 1));
								// Deleting 14 characters removes the "#if_supp_bean_" prefix,
								// leaving the bean name that a CPU must support.
								SYSTEM.Delete(BeanSupReq, 1, 14);
								TmpStrList.delete(TmpStrList.count() - 1);
							}
							Ind = TmpStrList.count();
							while (Ind > 0) {
								Ind--;
								CurCpuDefListItem.setLength(0);
								CurCpuDefListItem.append(TmpStrList.get(Ind));
								MatchAnyCpu = false;
								// The indexOf checks keep each CPU at most once, since the sorted
								// list rejects duplicates with an error.
								for (String procCompName : Config.getProcessorComponents()) {
									if (CPUs.indexOf(procCompName) < 0
											&& cpuMatchs_4loadProjectFromStorage(procCompName,
													CurCpuDefListItem.toString(), procCompName, BeanSupReq.toString())) {
										TSavedCpuDescr processorComponentDescr = Config.getProcessorComponentDescription(procCompName);
										if (processorComponentDescr != null) {
											CPUs.addObject(procCompName, processorComponentDescr);
											MatchAnyCpu = true;
										}
									}
								}
								Iterator iterator = Config.getProcessorTemplateDescriptions().iterator();
								while (true) {
									if (!iterator.hasNext()) {
										if (!MatchAnyCpu) {
											Utils_Console.logConsole_Internal(new StringBuilder("Warning from PE Project Creator: Does not match any CPU: ")
													.append((Object) CurCpuDefListItem)
													.append(" or component not supported").toString());
										}
										break;
									}
									TSavedCpuDescr processorTemplateDescr = (TSavedCpuDescr) iterator.next();
									CurCpuComp = processorTemplateDescr.getDeviceName();
									if (CPUs.indexOf(CurCpuComp) < 0 && cpuMatchs_4loadProjectFromStorage(CurCpuComp,
											CurCpuDefListItem.toString(), processorTemplateDescr.getBaseDevice(),
											BeanSupReq.toString())) {
										CPUs.addObject(CurCpuComp, processorTemplateDescr);
										MatchAnyCpu = true;
									}
								}
							}
							continue;
						}
						// Copying from position 36 (1-based) drops the 35-character
						// "#DEF-LIST-CPUS-FOR-MASTER-MCU-NAME:" prefix, leaving the master MCU
						// name.
						strVal = SysUtils.Trim(SYSTEM.Copy(strVal, 36, strVal.length()));
						// A master MCU name replaces any CPUs already collected from masks and
						// ends the collection loop.
						SysUtils.DestroyNotNil(CPUs);
						CPUs = null;
						CPUsPackages = new TStringList();
						SupportedDerivatives sd = SupportedDerivatives.getSharedSupportedDerivatives();
						assert sd != null;
						McuDerivative mcuDerivative = sd.getMcuDerivative(strVal);
						if (mcuDerivative == null) {
							mcuDerivative = sd.getCaseInsensitiveMcuDerivative(strVal);
							if (mcuDerivative != null) {
								Utils_Console.logConsoleError_Internal(new StringBuilder("Case-insensitive processor name is used in #DEF-LIST-CPUS-FOR-MASTER-MCU-NAME:")
										.append(strVal).toString());
							}
						}
						if (mcuDerivative != null && mcuDerivative.getVariants().length > 0) {
							CPUs = new TStringList();
							McuCpuVariant[] variants;
							int length = (variants = mcuDerivative.getVariants()).length;
							for (int i = 0; i < length; i++) {
								McuCpuVariant variant = variants[i];
								TSavedCpuDescr cpuDescr = Config.getProcessorComponentDescription(variant.getComponent());
								if (cpuDescr != null) {
									// keep the list ordered by descending package pin count
									int destIndex;
									// Finds the insertion point that keeps the list ordered by
									// descending package pin count; ties go after existing
									// entries. For example, with pin counts 144, 100, 64 a new
									// 100-pin part lands at index 2.
									for (destIndex = 0; destIndex < CPUs.count()
											&& ((TSavedCpuDescr) CPUs.getObject(destIndex)).NumPackagePins
													> cpuDescr.NumPackagePins; destIndex++) {}
									CPUs.insertObject(destIndex,
											new StringBuilder(String.valueOf(variant.getVariant())).append('=')
													.append(variant.getComponent()).toString(), cpuDescr);
									// CPUsPackages is inserted at the same index so it stays
									// parallel to CPUs.
									CPUsPackages.insert(destIndex, variant.getPackage());
								}
							}
						}
						if (CPUs == null || CPUs.count() == 0) {
							Utils_Console.logConsole(new StringBuilder("PEx Service: There are no supported processor components found for master processor name \"")
									.append(strVal).append("\"").toString());
						}
						CreatePEprj_DefCpuList = true;
						CPUsHints = new TStringList();
						CPUsBeans = new TStringList();
						CPUsPins = new TStringList();
						if (CPUs != null) {
							for (Ind = 0; Ind <= CPUs.count() - 1; Ind++) {
								TSavedCpuDescr cpuDescr = (TSavedCpuDescr) CPUs.getObject(Ind);
								CPUsHints.add(cpuDescr.getDescription());
								CPUsPins.add(String.valueOf(cpuDescr.NumPackagePins));
								CPUsBeans.add(CPUs.getValue(Ind));
								// Each entry was "variant=component"; the component goes to
								// CPUsBeans and the entry is reduced to the variant name, keeping
								// CPUs, CPUsHints, CPUsPins and CPUsBeans index-aligned.
								CPUs.put(Ind, CPUs.getName(Ind));
							}
						}
						break;
					}
					if (CPUs == null) {
						CPUs = new TStringList();
					}
					// CPUsPins is only created on the master MCU path, so sorting there would
					// break the pin-count order and the alignment with the parallel lists.
					if (CPUsPins == null) {
						CPUs.sort();
					}
					// DEST_COMPILER is only in effect while the creation script runs; it is
					// cleared again afterwards.
					FPE_Sts.DestCompilerForCpuCreation.setLength(0);
					if (strg.isCorrectName("DEST_COMPILER")) {
						FPE_Sts.DestCompilerForCpuCreation.setLength(0);
						FPE_Sts.DestCompilerForCpuCreation.append(strg.loadString("DEST_COMPILER", ""));
					}
					TmpStrList.clear();
					DelphiSystem.Assert(strg instanceof TStringsStorage,
							"TProject.loadProjectFromStorage: Strg is TStringsStorage");
					// pad with empty lines so that line numbers of the script stay the same
					TxtStrgPos = (TStoredPositionFromStringsStorage) strg.getCurrentPosition();
					TmpStrings = strg.getData();
					// Pads the script with one empty line per line before the current position, so
					// line numbers reported by the macro processor match the project file.
					while (TxtStrgPos.L > 0) {
						TmpStrList.add("");
						TxtStrgPos.L = TxtStrgPos.L - 1;
					}
					TxtStrgPosObj = TxtStrgPos;
					SYSTEM_PPOINTER releasedPosRef = new SYSTEM_PPOINTER(TxtStrgPosObj);
					strg.releaseCurrentPosition(releasedPosRef);
					TxtStrgPosObj = (TObject) releasedPosRef.val;
					TxtStrgPos = (TStoredPositionFromStringsStorage) strg.getCurrentPosition();
					// Copies the script lines up to the next section header, then stores the
					// advanced position so the storage resumes after the script.
					while (TxtStrgPos.L < TmpStrings.count() && !Utils_StrList.isCorrectSection(TmpStrings, TxtStrgPos)) {
						TmpStrList.add(TmpStrings.get(TxtStrgPos.L));
						TxtStrgPos.L = TxtStrgPos.L + 1;
					}
					TxtStrgPosObj = TxtStrgPos;
					SYSTEM_PPOINTER newPosRef = new SYSTEM_PPOINTER(TxtStrgPosObj);
					strg.setCurrentPosition(newPosRef);
					TxtStrgPosObj = (TObject) newPosRef.val;
					// In default-list mode the script runs once with all CPU lists handed to the
					// macro processor; otherwise it runs once per CPU with CPUtype redefined. With
					// no CPUs the script is not run at all.
					for (CInd = 0; CInd < CPUs.count(); CInd++) {
						MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estOTHER_CHG);
						try {
							MPP.InputCode = new TStringList();
							MPP.InputCode.assign(TmpStrList);
							MPP.ErrorOwnerName.setLength(0);
							MPP.ErrorOwnerName.append("PE project");
							MPP.RelSysFileName.setLength(0);
							MPP.RelSysFileName.append(FPE_Sts.ProjectDirectory);
							MPP.RelSysFileName.append(FPE_Sts.ProjectName);
							MPP.RelSysFileName.append(".pe");
							MPP.Implment = new TStringList();
							MPP.AllowAddProjectItems = true;
							if (CPUs.count() > 0 && CPUs.getObject(0) != null) {
								LocMP.addAppDefine("CPU_FAMILY", ((TSavedCpuDescr) CPUs.getObject(0)).getFamily());
								LocMP.addAppDefine("CPU_SUB_FAMILY",
										((TSavedCpuDescr) CPUs.getObject(0)).SubFamily4Display.toString());
							}
							if (CreatePEprj_DefCpuList) {
								LocMP.addAppStrList("CPUs", CPUs);
								// The lists are nulled after being handed over, so the finally
								// block below does not destroy them; CPUs being null also ends the
								// loop.
								CPUs = null;
								if (CPUsHints != null) {
									LocMP.addAppStrList("CPUs__Hints", CPUsHints);
									CPUsHints = null;
								}
								if (CPUsPins != null) {
									LocMP.addAppStrList("CPUs__Pins", CPUsPins);
									CPUsPins = null;
								}
								if (CPUsBeans != null) {
									LocMP.addAppStrList("CPUs__Beans", CPUsBeans);
									CPUsBeans = null;
								}
								if (CPUsPackages != null) {
									LocMP.addAppStrList("CPUs__Packages", CPUsPackages);
									CPUsPackages = null;
								}
							} else {
								LocMP.redefineApp("CPUtype", CPUs.get(CInd));
							}
							LocMP.convertSrc(MPP);
							StringBuffer defValue = new StringBuffer();
							// A PE_MODE value defined by the script overrides the mode detected
							// from the text; any value other than MCU_INIT switches Device
							// Initialization off.
							Found = LocMP.findDefValue("PE_MODE", defValue);
							if (Found) {
								if (defValue.toString().equalsIgnoreCase("MCU_INIT")) {
									setDeviceInitializationMode(true);
								} else {
									DelphiSystem.Assert(defValue.toString().equalsIgnoreCase("CLASSIC"),
											"PE_MODE = PE_MODE_CLASSIC");
									setDeviceInitializationMode(false);
								}
							}
							LocMP.clearLocalDefines();
							// The project script is expected to produce no output; any non-blank
							// generated line is logged as an error.
							Ind = MPP.Implment.count();
							while (Ind > 0) {
								Ind--;
								LineStr.setLength(0);
								LineStr.append(MPP.Implment.get(Ind));
								if (SysUtils.Trim(LineStr.toString()).length() != 0) {
									Utils_Console.logConsole_Internal(new StringBuilder("ERROR: Unexpected output generated from project \"")
											.append((Object) FPE_Sts.ProjectName).append(".pe\": ")
											.append((Object) LineStr).toString());
								}
							}
						} finally {
							if (MPP.InputCode != null) {
								MPP.InputCode.Destroy();
							}
							if (MPP.Implment != null) {
								MPP.Implment.Destroy();
							}
							SysUtils.DestroyNotNil(MPP);
							MPP = null;
						}
						if (CreatePEprj_DefCpuList || CPUs == null) {
							break;
						}
					}
					FPE_Sts.DestCompilerForCpuCreation.setLength(0);
				} finally {
					LocMP.Destroy();
					SysUtils.DestroyNotNil(CPUs);
					CPUs = null;
					SysUtils.DestroyNotNil(CPUsBeans);
					CPUsBeans = null;
					SysUtils.DestroyNotNil(CPUsHints);
					CPUsHints = null;
					SysUtils.DestroyNotNil(CPUsPins);
					CPUsPins = null;
					SysUtils.DestroyNotNil(TmpStrList);
					TmpStrList = null;
				}
				strVal = strg.loadSection();
			}
			if ("Header".contentEquals(strVal)) {
				// The header fields are only read when option bits 0 and 1 are both clear.
				if ((loadPrjOptions & 3) == 0) {
					String loadedName = strg.loadString("Name", FPE_Sts.ProjectName.toString());
					FPE_Sts.ProjectName.setLength(0);
					FPE_Sts.ProjectName.append(loadedName);
					strg.loadCorrectString("SavedBy", "");
					FPrjModificationStamp = strg.loadInteger("ModificationStamp", FPrjModificationStamp);
					strg.loadCorrectString("Date", "");
					strg.loadCorrectString("Product", "");
					strg.loadCorrectString("IDE", "");
					strg.loadCorrectString("PEversion", "");
					strg.skipUntilSectionEnd("", "Header");
				}
				strVal = strg.loadSection();
				subMonitor.worked(1);
			}
			// Templates are skipped only when option bit 8 is set.
			if ("Template".equals(strVal) && (8 & loadPrjOptions) != 0) {
				strg.skipUntilSectionEnd("", "Template");
				strVal = strg.loadSection();
			}
			// Sections are read until an empty name or "_end_".
			while (strVal.length() != 0 && !"_end_".equals(strVal)) {
				if (monitor.isCanceled()) {
					return false;
				}
				Found = loadProjectSection(strVal, strg, numLoadingExceptions, anyComponentAffected, loadPrjOptions);
				if (Found) {
					Result = true;
				}
				strg.skipUntilSectionEnd("", strVal);
				strVal = strg.loadSection();
				subMonitor.worked(1);
			}
			// select the main CPU given by the active configuration
			mainCpuSearch: {
				// Searches from the last CPU backwards for the supported CPU whose number matches
				// the active configuration; if none matches, no main CPU is selected.
				if ((0x20 & loadPrjOptions) == 0 && FMainCpu == null && ActiveConfiguration != null
						&& ActiveConfiguration.TgtCpuNumbId > 0) {
					Ind = getFCpuList().count();
					TCpu curCpu;
					do {
						if (--Ind < 0) {
							break mainCpuSearch;
						}
						curCpu = (TCpu) getFCpuList().get(Ind);
					} while (curCpu.CompNumb != ActiveConfiguration.TgtCpuNumbId || curCpu.isUnsupported());
					selectMainCpu(curCpu);
				}
			}
			if ((0x20 & loadPrjOptions) != 0) {
				// When pasting into a project without a main CPU, the first CPU is chosen if the
				// project had none before, otherwise the last one in the list.
				if (FMainCpu == null && getFCpuList().count() > StartCpuCount) {
					if (StartCpuCount == 0) {
						selectMainCpu((TCpu) getFCpuList().get(0));
					} else {
						selectMainCpu((TCpu) getFCpuList().get(getFCpuList().count() - 1));
					}
				}
			} else if (FPE_Sts.ProjectViewFile.length() != 0) {
				FullFileName = Utils_Files.getExistingAbsDirFromRelFile(FPE_Sts.ProjectDirectory.toString(),
						FPE_Sts.ProjectViewFile.toString());
				// A view file that cannot be found is dropped instead of being kept as a broken
				// path.
				if (Idea2Text.prjFileExists(FPE_Sts, FullFileName)) {
					FPE_Sts.ProjectViewFile.setLength(0);
					FPE_Sts.ProjectViewFile.append(FullFileName);
				} else {
					FPE_Sts.ProjectViewFile.setLength(0);
				}
			}
			// Peripheral renaming needs a supported target CPU.
			if (FPE_Sts.TgtCpu != null && !(FPE_Sts.TgtCpu instanceof TUnsupportedCpu)) {
				FPE_Sts.TgtCpu.renamePeripheralsAfterLoading();
				TCompnt Bn = null;
				while (true) {
					Bn = getNextCompnt(Bn);
					if (Bn == null) {
						break;
					}
					Bn.renamePeripheralsAfterLoading();
				}
			}
			convertClockSourcePrescFromCpuToTmngDlg();
			// Exceptions during loading mark the project as unsaved.
			if (numLoadingExceptions.val > 0) {
				setPrjNotSaved(true);
			}
			Result = true;
			setExtProjectFileDate();
			applyInterfaceToSharedBeans(null);
			subMonitor.done();
		} finally {
			FPE_Sts.GlobalScriptCheckingDisabled = WasGlbScrDsbld;
			FPE_Sts.ErrAdapter.setErrorsEnabled(true);
			// This flag is reset to false rather than restored to its earlier value.
			FPE_Sts.BeanItems_IgnoreInheritedCompNames = false;
			ProjectLoading = WasPrjLoading;
			ProjectPasting = false;
			replaceTemporaryInhrNames(null);
			if ((0x20 & loadPrjOptions) != 0) {
				OthrItms.GlobalItemValuesDisabled = WasGlbValDisabled;
			}
			FPE_Sts.BeanStateLoading = false;
		}
		// These steps only run after a load that was not cancelled and threw no exception.
		CompIds = new TCompIdDArray(0);
		checkUniqueCompId_4loadProjectFromStorage(CompIds);
		SysUtils.DestroyNotNil(CompIds);
		CompIds = null;
		autoSelLanguageCompiler();
		TCompnt compnt = null;
		while ((compnt = getNextEnabledCompnt(compnt)) != null) {
			compnt.applyOwnerSettingsThroughInterface();
		}
		// Set when a create_PE_project section ran or a loaded section reported affected
		// components.
		if (anyComponentAffected.val) {
			setActiveCpu(true, false);
		}
		return Result;
	}

// ============================================================
	protected void saveProjectSections(TAbstractStorage Strg, boolean TestPrj) {
		// 196607 is 0x2FFFF, which sets every bit tested below (1, 2, 4, 0x10, 0x1000, 0x10000),
		// so a full save writes every node kind.
		saveProjectSections_NodeTypes(Strg, 196607, TestPrj);
	}

	/**
	 * Writes the node kinds selected by the NodeTypes bits, always in this order: user folders,
	 * CPUs, configurations, components, user programs and documentation.
	 */
	protected void saveProjectSections_NodeTypes(TAbstractStorage Strg,
	                                            int NodeTypes,
	                                            boolean TestPrj) {
		int Ind = 0;
		TCompnt Bean = null;
		TCpu Cpu = null;
		TPrjUserFolder Fldr = null;

		// item-level saving is flagged for the duration of the save
		FPE_Sts.Insp_SaveItemLevel = true;
		try {
			if ((1 & NodeTypes) != 0)
			for (Ind = 0; Ind < getFUserFldrList().count(); ++Ind)
			{
				Fldr = (TPrjUserFolder)getFUserFldrList().get(Ind);
				Fldr.saveContent(Strg);
			}
			if ((4 & NodeTypes) != 0)
			for (Ind = 0; Ind < getFCpuList().count(); ++Ind)
			{
				Cpu = (TCpu)getFCpuList().get(Ind);
				Cpu.saveContent(Strg);
			}
			if ((2 & NodeTypes) != 0)
			for (Ind = 0; Ind < getFCnfgList().count(); ++Ind)
				((TConfiguration)getFCnfgList().get(Ind)).saveContent(Strg);
			if ((0x10 & NodeTypes) != 0)
			for (Ind = 0; Ind < getFBeanList().count(); ++Ind)
			{
				Bean = (TCompnt)getFBeanList().get(Ind);
				Bean.saveContent(Strg);
			}
			if ((0x1000 & NodeTypes) != 0)
			for (Ind = 0; Ind < getFUsrProgList().count(); ++Ind)
				if (!(((TProgram)getFUsrProgList().get(Ind)) instanceof TMainProgram))
					((TProgram)getFUsrProgList().get(Ind)).saveContent(Strg);
			if ((0x10000 & NodeTypes) != 0)
			for (Ind = 0; Ind < getFDocsList().count(); ++Ind)
				((TDocumentation)getFDocsList().get(Ind)).saveContent(Strg);

			// test settings
			if (TestPrj) {
				Strg.saveSection("HWautotestScripts", true);
				Strg.saveBoolean("HWautotestDisabled", !FPE_Sts.autoTestCommonSettings.TestMethodCalls);
				// The Script entry is written only when method calls are tested, and
				// HWautotestDisabled is always the negation of that setting.
				if (FPE_Sts.autoTestCommonSettings.TestMethodCalls)
					Strg.saveString("Script", "Config\\PE\\Dummy.hwt");
				Strg.saveSectionEnd("", "HWautotestScripts", false);
			}
			
			// save sequence of component initialization
			if (this.projectInitCompSequence != null) {
				Strg.saveSection("ComponentInitializationSequence", true);
				// Iterating while holding the list's monitor means other code changing the
				// sequence must lock the same list object.
				synchronized (projectInitCompSequence) {
					for (Integer compNumb : projectInitCompSequence)
						Strg.saveInteger("compId", compNumb.intValue());
				} // synchronized (projectInitCompSequence)
				Strg.saveSectionEnd("", "ComponentInitializationSequence", false);
			} // if (projectInitCompSequence != null)
			
		} finally {
			// Resets the flag to false even if a save throws. It does not restore the earlier
			// value, so a nested call also ends item-level saving for its caller.
			FPE_Sts.Insp_SaveItemLevel = false;
		}
	}

	/**
	 * Writes each CPU as CPU_Bean and then each component as Bean. In McuInit mode the name
	 * attribute is left out and only the type remains. The attribute lists are reused, so they are
	 * cleared for every node.
	 */
	public void saveSimpleProjectSections(TXML_Storage Ldr) {
		int Ind = 0;
		TCompnt Bean = null;
		TCpu Cpu = null;
		TStringList AttrNames = new TStringList();
		TStringList AttrValues = new TStringList();

		try {
			for (Ind = 0; Ind < getFCpuList().count(); ++Ind) {
				Cpu = (TCpu) getFCpuList().get(Ind);
				AttrNames.clear();
				AttrValues.clear();
				if (!FPE_Sts.McuInit) {
					AttrNames.add("name");
					AttrValues.add(Utils_XML_Cnv.toXMLformat(Cpu.getCompName()));
				}
				AttrNames.add("type");
				AttrValues.add(Utils_XML_Cnv.toXMLformat(Cpu.getCompType_4DisplayOnly()));
				Ldr.saveTagWithValues("CPU_Bean", AttrNames, AttrValues, false);
				Cpu.saveSimpleState(Ldr, 0);
				Ldr.saveSectionEnd("", "CPU_Bean", false);
			}
			for (Ind = 0; Ind < getFBeanList().count(); ++Ind) {
				Bean = (TCompnt) getFBeanList().get(Ind);
				AttrNames.clear();
				AttrValues.clear();
				if (!FPE_Sts.McuInit) {
					AttrNames.add("name");
					AttrValues.add(Utils_XML_Cnv.toXMLformat(Bean.getCompName()));
				}
				AttrNames.add("type");
				AttrValues.add(Utils_XML_Cnv.toXMLformat(Bean.getCompType_4DisplayOnly()));
				Ldr.saveTagWithValues("Bean", AttrNames, AttrValues, false);
				Bean.saveSimpleState(Ldr, 0);
				Ldr.saveSectionEnd("", "Bean", false);
			}
		} finally {
			AttrNames.Destroy();
			AttrValues.Destroy();
		}
	}

	public void saveProjectHeader(TAbstractStorage Strg) {
		String UserName = System.getProperty("user.name");
		Strg.saveSection("Header", true);
		Strg.saveString("Name", getProjectName());
		Strg.saveString("SavedBy", UserName);
		Strg.saveInteger("ModificationStamp", FPrjModificationStamp);

		// The date changes on every save, so saved output differs even when the project itself has
		// not changed.
		Strg.saveString("Date", SysUtilsReplacement.formatDateTime_JavaFormat("yyyy-MM-dd", SysUtilsReplacement.now()));
		Strg.saveString("Product", "Processor Expert " + Config.getProductVersionSuffixLong(FPE_Sts));
		Strg.saveString("IDE", "Eclipse IDE/Service");
		Strg.saveString("PEversion", Config.getPExServiceBundleVersion());

		Strg.saveSectionEnd("", "Header", false);
	}

	public void saveProjectToStorage(TAbstractStorage Strg, boolean TestPrj) {
		if (!(Strg instanceof TStringsStorage)) {
			Strg.saveSection("PEproject", false);
		} else {
			// Strings storage opens with a version line and the stamp instead of a PEproject
			// section. The closing call below is made for both storage kinds. The version text
			// must match the one in saveSimpleProject and saveSimpleProjectSettings.
			Strg.saveString("", "Processor Expert Version " + Utils.getHexW(1289));
			Strg.saveInteger("ProjectModificationStamp", FPrjModificationStamp);
		}

		saveProjectHeader(Strg);
		Strg.saveEmptyLine();
		Config.savePrjOptions(Strg, FPE_Sts);
		saveProjectSections(Strg, TestPrj);
		if (TestPrj) {
			AutoTest.saveProjectAutoTestToStorage(this, Strg);
		}

		Strg.saveSectionEnd("_end_", "PEproject", true);
	}

	// saves short project settings
	public void saveSimpleProject(TXML_Storage Ldr) {
		Ldr.saveSection("PE_PROJECT_SETTINGS_DOCUMENTATION", false);
		Ldr.saveString("PE_product_version", Config.getProductVersionSuffixLong(FPE_Sts));
		Ldr.saveString("PE_core_version", "Processor Expert Version " + Utils.getHexW(1289));

		saveSimpleProjectSections(Ldr);
		Ldr.saveSectionEnd("_end_", "PE_PROJECT_SETTINGS_DOCUMENTATION", true);
	}

	/**
	 * Only enabled components and enabled items are reported, and items are walked from last to
	 * first. Case 1 keeps allocated port items without errors whose text is a resource of the
	 * target CPU. Case 2 keeps interrupt-handler events that have a name and a vector existing on
	 * that CPU.
	 */
	@Deprecated
	protected void saveSimpleProjectSettings_processBean(Project.TSimpleProjectSettingMode Mode,
	                                                     TCompnt Bean,
	                                                     TStringList ReportData) {
		if (Bean.getCompEnabled()) {
			int Ind = 0;
			TInspItem Itm = null;
			TCpu targetCpu = FPE_Sts.TgtCpu;
			TObjectList ItmsList = TObjectList.create();
			try {
				Bean.PropList.getAllItems(ItmsList, false);
				for (Ind = ItmsList.count(); Ind > 0; --Ind) {
					Itm = (TInspItem) ItmsList.get(Ind - 1);
					if (Itm.isEnabled()) {
						switch (Mode) {
							case spsmPINS_USAGE:
								if ((Itm instanceof TPortItem) && (!Itm.get_Error()) &&
										(((TPortItem) Itm).getAllocated()) && (targetCpu.existRes(Itm.getText()))) {
									ReportData.add(Itm.getText() + "=\"" + Bean.getNodeNameWithType() + "\"");
								}
								break;
							case spsmINTR_USAGE:
								if ((Itm instanceof TEvntName) && (((TEvntName)Itm).getIdentifierType() == ComponentItems.TEventNameIdentType.itINTERRUPT_HANDLER) &&
									(Itm.getText().length() != 0) && (((TEvntName)Itm).getInterruptVector() != null) &&
									(targetCpu.existRes(((TEvntName)Itm).getInterruptVector().getText()))) {
									ReportData.add("int_vect=\"" + ((TEvntName) Itm).getInterruptVector().getText() + "\",\"" + Itm.getText() + "\"");
								}
								break;
							default:
								DelphiSystem.Assert(false, "saveSimpleProjectSettings_processBean - Mode not supported");
						}
					}
				}
			} finally {
				ItmsList.Destroy();
			}
		}
	}

	@Deprecated
	public void saveSimpleProjectSettings(Project.TSimpleProjectSettingMode Mode,
	                                      TStringList Output) {
		int BInd = 0;
		int DInd = 0;
		int PInd = 0;
		int PP = 0;
		BigInteger RegAddr = BigInteger.ZERO;
		TStringList Intrpts = null;
		TStringList CtrlRegs = null;
		Map<String, TControlRegDevice> allRegsMap = null;
		TCompPred OwnerComp = null;
		TInspItem OwnerItem = null;
		StringBuffer OwnerName = new StringBuffer();
		String AfterReset = "";
		StringBuffer RegName = new StringBuffer();
		StringBuffer RegValue = new StringBuffer();
		int _Ik = 0;
		TControlRegDevice RegDev = null;
		TStringList ReportData = new TStringList();
		TStringList CommaText = new TStringList();
		TStringList ItemNames = new TStringList();
		TCpu MainCpu = FPE_Sts.TgtCpu;

		try {
			Output.add(Utils_XML_Cnv.putTagNameAndValues("PE_PROJECT_SETTINGS_DOCUMENTATION", null, null, Utils_XML_Cnv.TXMLTagType.xttBEGIN, 0));
			Output.add(Utils_XML_Cnv.putTagNameAndOneValue("PE_product_version", "v", Config.getProductVersionSuffixLong(FPE_Sts), Utils_XML_Cnv.TXMLTagType.xttSINGLE, 1));
			Output.add(Utils_XML_Cnv.putTagNameAndOneValue("PE_core_version", "v", "Processor Expert Version " + Utils.getHexW(1289), Utils_XML_Cnv.TXMLTagType.xttSINGLE, 1));
			if (MainCpu != null) {
				switch (Mode) {
					case spsmPINS_USAGE:
						ItemNames.add("Name");
						ItemNames.add("Used_by");
						ItemNames.add("PinNo");
						for (PInd = MainCpu.getPins() - 1; PInd >= 0; PInd--) {
							// The ref object carries _Ik in and out of the call, and its value is
							// copied back right afterwards.
							SYSTEM_PLONGINT IkRef = new SYSTEM_PLONGINT(_Ik);
							OwnerItem = MainCpu.getResOwnerItem(MainCpu.getPinName((short) PInd), IkRef);
							_Ik = IkRef.val;
							if (OwnerItem != null) {
								OwnerComp = Beans.getCompFromItem(OwnerItem, FPE_Sts);
								if (OwnerComp != null) {
									// The owner name falls back in steps: first the
									// other-connections hint for the pin, then the CPU resource
									// hint (only for OTHER_device), and finally the owner's node
									// name with type.
									if (OwnerComp instanceof TCpuOtherConnections) {
										OwnerName.setLength(0);
										OwnerName.append(((TCpuOtherConnections) OwnerComp).getOtherHint((short) PInd, ""));
										if (OwnerName.length() == 0) {
											if (OwnerComp == FPE_Sts.OTHER_device) {
												OwnerName.setLength(0);
												OwnerName.append(MainCpu.getResHint(MainCpu.getPinName((short) PInd)));
											}
										}
									} else {
										OwnerName.setLength(0);
									}
									if (OwnerName.length() == 0) {
										OwnerName.setLength(0);
										OwnerName.append(OwnerComp.getNodeNameWithType());
									}
									ReportData.add("pin=\"" + MainCpu.getPinName((short) PInd) + "\",\"" + OwnerName + "\"," + String.valueOf(PInd));
								}
							}
						}
						break;
					case spsmINTR_USAGE:
						ItemNames.add("Name");
						ItemNames.add("ISR");
						saveSimpleProjectSettings_processBean(Mode, MainCpu, ReportData);
						for (BInd = getFBeanList().count() - 1; BInd >= 0; --BInd) {
							saveSimpleProjectSettings_processBean(Mode, getBean(BInd), ReportData);
						}
						Intrpts = MainCpu.getRes(TAnyDevice.CPU_DEVICES_Interrupt, TAnyDevice.CPU_DEVICES_Pin_PinSignal, null);
						try {
							for (BInd = Intrpts.count() - 1; BInd >= 0; --BInd) {
								if (ReportData.indexOfName(Intrpts.get(BInd)) < 0) {
									ReportData.add("int_vect=\"" + Intrpts.get(BInd) + "\",\"not assigned\"");
								}
							}
						} finally {
							if (Intrpts != null) Intrpts.Destroy();
						}
						break;
					case spsmCTRL_REGS:
						// Registers are reported only while bit 0x100 of CompErrors is clear.
						// Otherwise only the empty settings tag is written.
						if ((MainCpu.CompErrors & 0x100) == 0) {
							ItemNames.add("Name");
							ItemNames.add("Addr");
							ItemNames.add("InitValue");
							CtrlRegs = new TStringList();
							try {
								PrphInspUtils.computeCtrlRegInitValues(FPE_Sts, null, null, null, CtrlRegs, false);
								// other registers from devices
								allRegsMap = MainCpu.getVolatileRegistersMap();

								for (PInd = CtrlRegs.count(); PInd > 0; --PInd) {
									RegName.setLength(0);
									RegName.append(CtrlRegs.getName(PInd - 1));
									RegValue.setLength(0);
									RegValue.append(CtrlRegs.getValue(PInd - 1));
									TRegBitsMasks regMasks = PrphInspUtils.getRegValueRgiModifications(RegValue.toString());
									// TODO: add port registers
									RegDev = allRegsMap.get(RegName.toString());
									if (RegDev != null) {
										AfterReset = RegDev.getAfterResetMask();
										RegAddr = RegDev.getAddressWithBase();
										// Registers with an undefined address are left out of the
										// report.
										if (RegAddr.compareTo(TCPUDev.UNDEFINED_REGISTER_ADDRESS) != 0) {
											RegValue.setLength(0);
											// Builds the bit string most significant bit first: PP
											// runs from Width+1 down to 2, so bit Width-PP+1 goes
											// 0..Width-1 and each character is put in front. For
											// Width 8, PP 9 handles bit 0 with AfterReset[7], and
											// PP 2 handles bit 7 with AfterReset[0]. A set bit
											// wins over a cleared bit, and AfterReset must hold at
											// least Width characters.
											for (PP = RegDev.Width + 1; PP > 1; --PP) {
												if (regMasks.setMask.testBit(RegDev.Width - PP + 1))
													RegValue.insert(0, '1');
												else if (regMasks.clrMask.testBit(RegDev.Width - PP + 1))
													RegValue.insert(0, '0');
												else
													RegValue.insert(0, AfterReset.charAt(PP - 2));
											}

											ReportData.add("register=\"" + RegName + "\",0x" + SysUtilsReplacement.intToHex(RegAddr, 4) + "," + RegValue);
										}
									} else {
										// A register missing from the volatile map triggers an
										// assertion and produces no entry.
										DelphiSystem.Assert(false, "saveSimpleProjectSettings - unsupported register: " + RegName);
									}
								}
							} finally {
								CtrlRegs.Destroy();
							}
						}
						break;
					default:
						break;
				}
				// SETTINGS_TAG is indexed by mode ordinal, so it needs an entry for every mode.
				// When MainCpu is null, only the version tags are written inside the outer tag.
				Output.add(Utils_XML_Cnv.putTagNameAndValues(Project.SETTINGS_TAG[Mode.ordinal()].toString(), null, null, Utils_XML_Cnv.TXMLTagType.xttBEGIN, 1));
				// Entries are sorted as whole strings, so the order in which pins, beans or
				// registers were visited does not affect the output.
				ReportData.sort();
				for (DInd = 0; DInd <= ReportData.count() - 1; ++DInd) {
					// Blank entries are skipped, so they produce no empty tags.
					if (SysUtils.Trim(ReportData.get(DInd)).length() != 0) {
						CommaText.setCommaText(ReportData.getValue(DInd));
						// Each entry has the form name=value. The name becomes the tag, and the
						// comma-separated value fills the attributes listed in ItemNames. For
						// example, pin="P1","Comp",5 gives a pin tag with Name=P1, Used_by=Comp
						// and PinNo=5.
						Output.add(Utils_XML_Cnv.putTagNameAndValues(ReportData.getName(DInd), ItemNames, CommaText, Utils_XML_Cnv.TXMLTagType.xttSINGLE, 2));
					}
				}
				Output.add(Utils_XML_Cnv.putTagNameAndValues(Project.SETTINGS_TAG[Mode.ordinal()].toString(), null, null, Utils_XML_Cnv.TXMLTagType.xttEND, 1));
			}
			Output.add(Utils_XML_Cnv.putTagNameAndValues("PE_PROJECT_SETTINGS_DOCUMENTATION", null, null, Utils_XML_Cnv.TXMLTagType.xttEND, 0));
		} finally {
			CommaText.Destroy();
			ItemNames.Destroy();
			ReportData.Destroy();
		}
	}
// --------------------------------------------------------------------------------------------

	/**
	 * This function saving only project
	 */
	public boolean saveProject(boolean SaveGenInfo, boolean SaveCoreDump, boolean TestPrj) {
		boolean Result = false;
		int i = 0;
		String McuInitLastPrjPath = "";
		TAbstractStorage Strg = null;
		Result = false;

		if (IsInXMLformat)
			Strg = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmWRITE);
		else
			Strg = new TStringsStorage(Utils_StorageTxt.TStorageMode.lmWRITE);


		try {
			saveProjectToStorage(Strg, TestPrj);
			// A core dump goes to a sibling file, so Prj.pe becomes Prj.~pe. The project file and
			// the not-saved flag are left untouched.
			if (SaveCoreDump) {
				if (Idea2Text.saveToFile(FPE_Sts, Strg.getData(), SysUtilsReplacement.extractFilePath(getFullProjectPath())
						+ Utils_Files.extractFileNameOnly(getFullProjectPath()) + ".~"
						+ Utils_Files.extractFileExtWithoutDot(getFullProjectPath())))
					Result = true;
			} else {
				// keep the existing project file by renaming it to <name>_<number><ext>
				if (FPE_Sts.McuInit && Idea2Text.prjFileExists(FPE_Sts,getFullProjectPath())) {
					i = 0;
					// Tries numbers from 0 upward and moves the file to the first unused name, so
					// Prj.pe becomes Prj_0.pe, then Prj_1.pe on the next save.
					while (true) {
						McuInitLastPrjPath = getProjectPathWithoutExt() + "_" + String.valueOf(i) + SysUtils.ExtractFileExt(getFullProjectPath());
						if (!Idea2Text.prjFileExists(FPE_Sts,McuInitLastPrjPath)) {
							Idea2Text.moveFile(FPE_Sts, getFullProjectPath(), McuInitLastPrjPath);
							break;
						}
						i++;
					}
				}

				Result = Idea2Text.saveToFile(FPE_Sts, Strg.getData(), getFullProjectPath());

				// The not-saved flag is cleared only after a successful write.
				if (Result) {
					setPrjNotSaved(false);
				}
			}
		} finally {
			Strg.Destroy();
		}
		// Generation info is saved only after a successful save with a compiler set, no generation
		// errors and McuInit off. The storage has already been destroyed at this point.
		if (Result && SaveGenInfo && (FPE_Sts.DestCompilerDesc != null) && !GeneratedWithErrors && !FPE_Sts.McuInit)
		{
			saveGenerationInfo(true);
		}

		return Result;
	}
  
  /**
   * Disables every CPU, then enables the given one (null deselects) and makes it the main CPU.
   */
  public void selectMainCpu(TCpu Cpu)
  {
    StringBuffer ErrorStr;
    int Ind;
    boolean ModelInited;
    boolean WasInsChckFamOwnrs;
    TCpu OldCpu;
    boolean NeedScrInit;
    
    ErrorStr = new StringBuffer();
    Ind = 0;
    ModelInited = false;
    WasInsChckFamOwnrs = fInsideCheckFamilyOwners;
    try{
      // The flag stays set while every CPU is disabled and is restored even if disabling throws.
      fInsideCheckFamilyOwners = true;
      Ind = getFCpuList().count();
      while(--Ind >= 0)
        ((TCpu)getFCpuList().get(Ind)).setCompEnabled(false);
    } finally {
      fInsideCheckFamilyOwners = WasInsChckFamOwnrs;
    }
    
    if(Cpu != null)
    {
      Cpu.ScriptCheckingDisabled = true;
      try{
        Cpu.setCompEnabled(true);
      } finally {
        Cpu.ScriptCheckingDisabled = false;
      }
      
      if(!Cpu.getCompEnabled())
      {
        ModelInited = Cpu.do_initCPUmodel(true, ErrorStr);
        if(!ModelInited && !(Cpu instanceof TUnsupportedCpu))
        {
            Utils_Console.logConsoleError_Internal("FAILURE: Initialization of processor model/database failed: "+
                                                                                  Cpu.getCompType());
        }
        
        // If enabling did not take effect, the project ends up with no main CPU rather than a
        // disabled one.
        Cpu = null;
      }
    }
    
    // The old CPU is kept before setMainCpu replaces FMainCpu so it can be notified and compared
    // afterwards.
    OldCpu = FMainCpu;
    
    setMainCpu(Cpu);
    
    FPE_Sts.PackageFilter.setTargetCpu(Cpu);
      
    if(OldCpu != null)
    {
      NeedScrInit = OldCpu.ScriptCheckingDisabled;
      // The old CPU is refreshed with script checking off. Its previous flag is then restored, not
      // forced to false.
      OldCpu.ScriptCheckingDisabled = true;
      try{
        OldCpu.propChanged(null, null);
      } finally {
        OldCpu.ScriptCheckingDisabled = NeedScrInit;
      }
    }
    
    // A project change is recorded only when the main CPU actually differs.
    if(OldCpu != Cpu)
      if(Cpu != null)
        prjChanged("Select target CPU " + Cpu.getCompType());
      else
        prjChanged("Deselect target CPU");
    
  }
  
  
  /**
   * With a null file name it generates interrupt vector symbols. Otherwise it reads the
   * AllowedGlobalSymbols section. Bad or duplicated entries are reported as error 1312 and
   * skipped.
   */
  private void updateGlb_readAllowedGlobalSymbols(TCpu Cpu, String relFileName)
  {    int I;
    TStringList StrList,
                TmpStrList;
    TLinePos Line;
    boolean Mask;
    TPLimit Priorities;
    int PriorPocet;
    
    
    StrList            = null;
    TmpStrList = null;
    Line                 = null;
    Mask               = false;
    Priorities  = null;
    I                    = 0;
    PriorPocet  = 0;
    
    if(relFileName == null)
    {
      for(String intVector:Cpu.getInterruptVectors())
      {
        // Vectors already defined by the .glb files keep their entries. Only missing ones get
        // generated symbols.
        if(FPE_Sts.allowedDefineGlobalSymbols.get("iv"+intVector) == null)
        {
          FPE_Sts.allowedDefineGlobalSymbols.put("iv"+intVector, "*-SW");
    
          SYSTEM_PLONGINT priorCountRef = new SYSTEM_PLONGINT(PriorPocet);
          Priorities = Cpu.getPrescaler(Cpu.getGlobalPriorityDeviceName(),
                                        priorCountRef, "", null);
          PriorPocet = priorCountRef.val;
          
          // An InitPriority symbol is added only when several priority ranges exist, or one range
          // spans more than three values: From 0 and Till 3 qualify (3 > 0+2), Till 2 does not.
          if(PriorPocet > 1 || (PriorPocet == 1 && Priorities.getCurTill() > Priorities.getCurFrom()+2))
            FPE_Sts.allowedDefineGlobalSymbols.put("iv"+intVector+"_InitPriority", "*-SW");
    
          FPE_Sts.allowedDefineGlobalSymbols.put("OSEK_iv"+intVector+"_CAT", "OSEK_OS");
          FPE_Sts.allowedDefineGlobalSymbols.put("OSEK_iv"+intVector+"_ACCMaxList", "OSEK_OS");
          
          SysUtils.DestroyNotNil(Priorities); Priorities = null;
        }
      }
      
      return;
    }
  
    StrList = Idea2Text.loadSysFileToStringList(relFileName, Cpu.getPackageFilter());
    if(StrList == null)
      throw ExceptionDelphi.Create("Cannot read file: " + relFileName);
  
    if(StrList.count() > 0)
    {
      String LineStr = StrList.get(0);
      if(LineStr.startsWith("###load_from:"))
      {
        // A first line "###load_from:X" is replaced by the lines of Drivers\X. Copy from index 14
        // starts right after the 13-character prefix.
        TmpStrList = Idea2Text.loadSysFileToStringList("Drivers\\" + SYSTEM.Copy(LineStr, 15-1, 1024), Cpu.getPackageFilter());
        StrList.delete(0);
        Utils_StrList.insertStringsToStrings(TmpStrList, StrList, 0, "");
        TmpStrList.Destroy();
      }
    }
    
    Mask = false;

    Line = new TLinePos();
    try{
                Utils_StrList.loadCorrectSection(StrList, Line, "AllowedGlobalSymbols");
        do{
           Utils_StrList.skipComments(StrList, Line, true);
                   if(Line.L >= StrList.count())
             break;
          if(Utils_StrList.isCorrectSection(StrList, Line))
             break;
    
          String SymbName = StrList.getName(Line.L);
          if(SymbName.length() == 0)
                     FPE_Sts.ErrAdapter.addOwnerError(1312,
                                                      relFileName,
                                                      "at line " + (Line.L+1) + ": Invalid global symbol description");
          else if(FPE_Sts.allowedDefineGlobalSymbols.get(SymbName.toString()) != null)
                     FPE_Sts.ErrAdapter.addOwnerError(1312, relFileName, "at line " + (Line.L+1) + ": Global symbol dupplicated: " + SymbName);
          else {
            // The entry is a wildcard mask if the name holds "*" or "?" anywhere.
            Mask = 1 + SymbName.indexOf("*") > 0 || 1 + SymbName.indexOf("?") > 0;
            String symbName = StrList.getName(Line.L);
            String accessRights = StrList.getValue(Line.L);
                     if(Mask)
            {
              // The scan runs from the end and stops at the last mask whose delphiMaskLen is
              // shorter than the new name. The new mask goes right after it, ahead of equal or
              // longer ones, or first if none is shorter.
              for(I = FPE_Sts.allowedDefineGlobalSymbolMasks.size(); I > 0; I--)
              {
                         TPE_Sts.AllowedGlobalSymbolMask dstMask = FPE_Sts.allowedDefineGlobalSymbolMasks.get(I-1);
                if(dstMask.delphiMaskLen < symbName.length())
                  break;
              }
                       
              TPE_Sts.AllowedGlobalSymbolMask newMask = FPE_Sts.new AllowedGlobalSymbolMask(symbName, accessRights);
              FPE_Sts.allowedDefineGlobalSymbolMasks.add(I, newMask);
            }
            else
              FPE_Sts.allowedDefineGlobalSymbols.put(symbName,
                                                     accessRights);
          }
          
          Line.L++;
          Utils_StrList.skipComments(StrList, Line, true);
          // An optional "__limit_access_to" line applies to the symbol on the preceding entry
          // line.
          if(Utils_StrList.isCorrectName(StrList, Line, "__limit_access_to"))
          {
            if(Mask)
                       FPE_Sts.ErrAdapter.addOwnerError(1312, relFileName, "at line " + (Line.L+1) + ": Limited access is not supported for wildcards");
            FPE_Sts.limitedGlobalSymbolAccess.put(SymbName,
                                                  Utils_StrList.extractValue(StrList.get(Line.L)));
            Line.L++;
          }
                 }while(true);
    
      } finally {
        StrList.Destroy();
        Line.Destroy();
      }
  }


  /**
   * Symbols are loaded only in debug mode, and only if the family has its own .glb file.
   */
  public void updateAllowedGlobalSymbolsSpec(TCpu Cpu)
  {
    // The tables are cleared first, so they are empty even when the debug check returns early.
    FPE_Sts.allowedDefineGlobalSymbols.clear();
    FPE_Sts.allowedDefineGlobalSymbolMasks.clear();
    FPE_Sts.allowedDefineGlobalSymbols_FoundMatchingMasks.clear();
    FPE_Sts.limitedGlobalSymbolAccess.clear();
  
    // just protection
    if(!PEDebug.isFSLdebug())
      return;
  
    if(  Cpu != null
     && Cpu.Family.length() != 0)
      if(Idea2Text.sysfileExists("Drivers\\" + Cpu.Family + "\\" + "_AllowedGlobalSymbols.glb", Cpu.getPackageFilter()))
      {
        // Common file first, then the family file, then the generated interrupt symbols. A family
        // entry that repeats a common one is reported as duplicated.
        updateGlb_readAllowedGlobalSymbols(Cpu, "Drivers\\_AllowedGlobalSymbols.glb");
        updateGlb_readAllowedGlobalSymbols(Cpu, "Drivers\\" + Cpu.Family + "\\" + "_AllowedGlobalSymbols.glb");
        // automaticaly generated delicated symbols for interrupts
        updateGlb_readAllowedGlobalSymbols(Cpu, null);
      }
  }



  /**
   * Switches the main CPU by releasing resources on the old one, then re-using them, updating
   * compiler settings and rechecking on the new one.
   */
  public void setMainCpu(TCpu Cpu)
  {
    boolean WasInsideTmgCheck;
    TCompilerDesc NewCompiler;
    boolean WasCpuLookupDisabled, WasGlbScriptDis;
  
    NewCompiler         = null;
    WasInsideTmgCheck = false;
    
    // Default interrupt service routines are dropped only when the CPU really changes.
    if(Cpu != FMainCpu)
      FPE_Sts.defaultInterruptServiceRoutines.clear();
  
    updateAllowedGlobalSymbolsSpec(Cpu);
  
    // Resources are released while the old CPU is still FMainCpu, inside its pins-model
    // transaction when supported.
    if(FMainCpu != null && !MainCpuForDraw)
    {
      if(FMainCpu.isPinsModelSupported())
        FMainCpu.startResChangingTransaction();
      
      try{
              WasInsideTmgCheck = FPE_Sts.InsideBeanTmgCheck;
        try{
        FPE_Sts.InsideBeanTmgCheck = true;
          unuseAllRes();
        } finally {
        FPE_Sts.InsideBeanTmgCheck = WasInsideTmgCheck;
        }

        // Property models are removed only on a real CPU change, not when the same CPU is set
        // again.
        if(FMainCpu != Cpu)
        {
          TCompnt compnt = null;
          while((compnt = getNextEnabledCompnt(compnt)) != null)
          {
              compnt.removePropertyModelFromAllProperties();
          }  
        }
      } finally {
              if(FMainCpu.isPinsModelSupported())
                FMainCpu.finalizeResChangingTransaction();
      }
    }
  
    // The new CPU is assigned only after the old one has released its resources.
    FMainCpu    = Cpu;
    FPE_Sts.TgtCpu = Cpu;
  
    // For MainCpuForDraw, resources, interrupt services, active CPU, speed mode and checks are
    // skipped. Only the CPU reference, globals, compiler and number formats are updated.
    if(!MainCpuForDraw)
    {
      if(FPE_Sts.InterruptServices != null)
        FPE_Sts.InterruptServices.clear();

    updateGlobalDefines(true);
      WasInsideTmgCheck = FPE_Sts.InsideBeanTmgCheck;
        if(FMainCpu != null)
        {
          if(FMainCpu.isPinsModelSupported())
            FMainCpu.getPinsModel().beginTransaction();
      try{
        FPE_Sts.InsideBeanTmgCheck = true;
          useAllRes();
      } finally {
        if(FMainCpu.isPinsModelSupported())
          FMainCpu.getPinsModel().endTransaction();
        FPE_Sts.InsideBeanTmgCheck = WasInsideTmgCheck;
      }
    }
  }
  
    
  if(!ProjectLoading)
  {
      WasGlbScriptDis = FPE_Sts.GlobalScriptCheckingDisabled;
      try{
        FPE_Sts.GlobalScriptCheckingDisabled = true;
        setCpuLookup(false);
      } finally {
        FPE_Sts.GlobalScriptCheckingDisabled = WasGlbScriptDis;
      }
    }  
  if(!MainCpuForDraw)
  {
    WasInsideTmgCheck = FPE_Sts.InsideBeanTmgCheck;
      WasCpuLookupDisabled = FPE_Sts.SetCpuLookupDisabled;
    FPE_Sts.InsideBeanTmgCheck = true;
      FPE_Sts.SetCpuLookupDisabled = true;
    try{
        setActiveCpu(false, true);
    } finally {
        FPE_Sts.InsideBeanTmgCheck = WasInsideTmgCheck;
        FPE_Sts.SetCpuLookupDisabled = WasCpuLookupDisabled;
      }
    }
    
      if(FMainCpu != null)
      {
        FMainCpu.runChgScript(null, "", "");
        NewCompiler = FMainCpu.DestCompilerDesc;
    
        FPE_Sts.DestLanguageDesc = Config.findLanguage(FMainCpu.DestLanguage.toString());

        // The output line length follows the compiler's MaxOutputLineLen, falling back to 80 when
        // there is no compiler.
        if(NewCompiler != FPE_Sts.DestCompilerDesc)
        {
          FPE_Sts.DestCompilerDesc = NewCompiler;
          if(NewCompiler != null)
            Macros.OutputLineLen = NewCompiler.MaxOutputLineLen;
          else
            Macros.OutputLineLen = 80;

          // A compiler change marks the project as not generated unless it is loading or
          // generation info was read from disk.
          if(!ProjectLoading && !loadGenerationInfoFromDisk())
                          setPrjNotGenerated(false);
        }
        FPE_Sts.CurHighNumFormat = FMainCpu.HighNumFormat;
        FPE_Sts.CurAsmAddrFormat = FMainCpu.AsmAddrFormat;
        FPE_Sts.CurAsmDataFormat = FMainCpu.AsmDataFormat;
        FPE_Sts.CurAsmBitsFormat = FMainCpu.AsmBitsFormat;
      }
      else
      {
        Macros.OutputLineLen = 80;
  
        FPE_Sts.DestCompilerDesc = null;
      
        FPE_Sts.DestLanguageDesc = null;
        FPE_Sts.CurHighNumFormat = PEtypes.TNumberFormat.nfDEC;
        FPE_Sts.CurAsmAddrFormat = PEtypes.TNumberFormat.nfDEC;
        FPE_Sts.CurAsmDataFormat = PEtypes.TNumberFormat.nfDEC;
        FPE_Sts.CurAsmBitsFormat = PEtypes.TNumberFormat.nfDEC;
    }
    if(!MainCpuForDraw)
    {
      if(FMainCpu != null)
      {
        FPE_Sts.SpeedMode = Types.TSpeedMode.speedUNDEF;
        FMainCpu.setSpeedMode(Types.TSpeedMode.speedHIGH);
        FMainCpu.check();
      }
      
      // Timing is not rebuilt while beans are being processed for a target CPU change.
      if(!FPE_Sts.BM_ProcessingBeans_SetTgtCpu)
      {        
        buildAllTiming();
      }
      check();
    }
  }


  /**
   * Counts only enabled components whose type matches exactly.
   */
  public int getBeanTypeCount(String CompType)
  {
    
    int Result = 0;
    TCompnt Bean = null;
    while((Bean = this.getNextEnabledCompnt(Bean)) != null)
    {
      if(Bean.getCompType().equals(CompType))
        Result++;
    }
    
    return Result;
  }
  
  /**
   * Replaces the component in refCompnt with one of a valid variant for the main CPU and returns
   * true. Otherwise refCompnt is unchanged and the result is false.
   */
  public boolean changePrphInitCompVariant(SYSTEM_PPOINTER refCompnt, boolean setPrph)
  {boolean Result = false;
   StringBuffer NBeanName = new StringBuffer();
   int NInd = 0;
   int FVInd = 0;
   int OInd = 0;
   TCompnt newCompnt;
   TStringList StrList;
   TAbstractStorage Strg;
   ISavedCompDescr CompDescr;
   boolean Found = false;
    
   newCompnt = null;
   StrList = null;
   Strg = null;
   CompDescr = null;
   
   if(FMainCpu == null)
    return false;
   
   DelphiSystem.Assert((TCompnt)refCompnt.val != null, "TProject.changePrphInitCompVariant: (Compnt != null)");
   
   String selectedPrphInitCompVariant = ((TCompnt)refCompnt.val).getSelectedPrphInitCompVariant();
   // Nothing is done when no variant is selected or the selected one is still valid.
   if(!selectedPrphInitCompVariant.isEmpty() &&
      !CompVariants.isItValidPrphInitCompVariant(FMainCpu, ((TCompnt)refCompnt.val).getInitCompPeripheral(), ((TCompnt)refCompnt.val).getCompType(), selectedPrphInitCompVariant)
     )
    {
      NBeanName.setLength(0);
      // The base type name is the type name minus the variant and one separator character.
      // "Foo_Bar" with variant "Bar" keeps 7-3-1 = 3 characters, "Foo".
      NBeanName.append(SYSTEM.Copy(((TCompnt)refCompnt.val).getCompType(), 1, ((TCompnt)refCompnt.val).getCompType().length()-selectedPrphInitCompVariant.length()-1));
      CompDescr = Config.getComponentDescription(NBeanName.toString());
      if(CompDescr != null)
        {
           // The search falls back to an empty peripheral. NBeanName is then used as the new type
           // name.
           Found = CompVariants.findPrphInitCompVariant(FMainCpu, ((TCompnt)refCompnt.val).getInitCompPeripheral(), NBeanName, CompDescr, false);
           if(!Found)
             Found = CompVariants.findPrphInitCompVariant(FMainCpu, "", NBeanName, CompDescr, false);
            if(Found)
          {
            ((TCompnt)refCompnt.val).deleteAllScriptVariables();
             
            // Errors are suppressed only during construction and are then set enabled, not
            // restored to their previous state.
            FPE_Sts.ErrAdapter.setErrorsEnabled(false);
              try{
            newCompnt = new TCompnt(NBeanName.toString(), FPE_Sts);
              }finally{
               FPE_Sts.ErrAdapter.setErrorsEnabled(true); 
              }
             
             newCompnt.initComp(true);
             newCompnt.set_comp_numb(((TCompnt)refCompnt.val).CompNumb);
             newCompnt.setCodeGenerationMode(((TCompnt)refCompnt.val).getCodeGenerationMode());
             
             if(setPrph)
               newCompnt.setInitCompPeripheral(((TCompnt)refCompnt.val).getInitCompPeripheral());
             
             // The old component's state is stored under its own variant id. An existing list is
             // cleared and reused, otherwise a new one is added.
             NInd = ((TCompnt)refCompnt.val).PrphInitCompVariantSettings.indexOf(((TCompnt)refCompnt.val).getPrphInitCompVariantIdForLoad());
             if(NInd < 0)
             {
               StrList = new TStringList(); 
               ((TCompnt)refCompnt.val).PrphInitCompVariantSettings.addObject(((TCompnt)refCompnt.val).getPrphInitCompVariantIdForLoad(), StrList);
             }
             else
             {
               StrList = (TStringList)(((TCompnt)refCompnt.val).PrphInitCompVariantSettings.getObject(NInd));
               StrList.clear();
             }

             if(this.IsInXMLformat)
             {
                Strg = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmWRITE);
                Strg.saveSection("FamilyVariantSettings", false);
             }
             else
                Strg = new TStringsStorage(Utils_StorageTxt.TStorageMode.lmWRITE);
                
             ((TCompnt)refCompnt.val).saveState(Strg);
             if(PEDebug.isFSLdebug())
                ((TCompnt)refCompnt.val).saveTest(Strg);
             Strg.saveSectionEnd("", "FamilyVariantSettings", false);
             StrList.addStrings(Strg.getData());
             Strg.Destroy();

             ((TCompnt)refCompnt.val).resetRes();
             
             NInd = ((TCompnt)refCompnt.val).PrphInitCompVariantSettings.indexOf(newCompnt.getPrphInitCompVariantIdForLoad());
             
             if(NInd >= 0)
             {
                StrList = new TStringList();
                Strg = null;
                try{
                  // The stored list is copied before loading, because the storage may replace the
                  // list passed in. The saved settings stay intact.
                  StrList.assign((TStringList) (((TCompnt)refCompnt.val).PrphInitCompVariantSettings.getObject(NInd)));
                  SYSTEM_PPOINTER sectionListRef = new SYSTEM_PPOINTER(StrList);
                  Strg = Utils_StorageTxt.createStorageForFileLoading(sectionListRef);
                  StrList = (TStringList)sectionListRef.getValUnchecked();
                 
                  Strg.loadCorrectSection("FamilyVariantSettings");
                  newCompnt.loadState(Strg, 0);
                  if(PEDebug.isFSLdebug())
                  {
                    if(!Strg.loadCorrectSection("EndOfFamilyVariant"))
                       newCompnt.loadTest(Strg);
                  }
                } finally {
                  if(Strg != null)
                    Strg.Destroy();
                }
             }
             
             newCompnt.setSelectedPrphInitCompVariant(CompVariants.getVariantFromComponentTypeName(NBeanName.toString()));
             
             // Name, enabled state, image and peripheral are applied after loadState so the loaded
             // settings cannot overwrite them.
             newCompnt.set_CompName(((TCompnt)refCompnt.val).getCompName());
             newCompnt.setCompEnabled(((TCompnt)refCompnt.val).getCompEnabled());
             newCompnt.setImageIndex(((TCompnt)refCompnt.val).getImageIndex());
             if(setPrph)
               newCompnt.setInitCompPeripheral(((TCompnt)refCompnt.val).getInitCompPeripheral());
             
             
             FVInd = ((TCompnt)refCompnt.val).PrphInitCompVariantSettings.count();
             while(FVInd > 0)
             {
              // Every stored variant except the one just loaded moves to the new component, in
              // reverse order. The old entry's object is set to null so the moved list is
              // referenced only by the new component.
              if(--FVInd != NInd)
              {
                newCompnt.PrphInitCompVariantSettings.addObject(((TCompnt)refCompnt.val).PrphInitCompVariantSettings.get(FVInd), ((TCompnt)refCompnt.val).PrphInitCompVariantSettings.getObject(FVInd));
                ((TCompnt)refCompnt.val).PrphInitCompVariantSettings.putObject(FVInd, null);
              }
             }
             
             // The old component is dropped from OneBeanInstances before the new one is
             // registered.
             OInd = OneBeanInstances.indexOfObject(refCompnt.val);
             if(OInd >= 0)
               OneBeanInstances.delete(OInd);
             processOneBeanInstance(newCompnt);
             
             if((TCompnt)refCompnt.val != null)
               ((TCompnt)refCompnt.val).Destroy();
             
             // The caller's reference now points to the new component, because the old one has
             // been destroyed.
             refCompnt.val = newCompnt;
             
             Result = true;
             return Result;
          }
        }
      }
  
      return Result;
  }
  
  private boolean setComponentInternalVersion(SYSTEM_PPOINTER Bean, String AInternalVersionSuffix) {
             boolean Result = false;
             String CompType = "";
             String CompVrnt = "";
             String NewCompType = "";
             int TmpInd = 0;
             TCompnt NewBean = null;
             TAbstractStorage Strg = null;

             DelphiSystem.Assert(((TCompnt) Bean.val) != null, "TProject.setComponentInternalVersion: Bean <> nil");
             if (((TCompnt) Bean.val).getInternalVersionSuffix().equals(AInternalVersionSuffix)) return Result;
             CompType = ((TCompnt) Bean.val).getCompType();
             CompVrnt = "";
             ISavedCompDescr Descr = Config.getComponentDescription(CompType);
             if (Descr == null) return Result;
             /*has to have init bean*/
             if (Descr.isPeripheralInitBean()) {
               // Peripheral init beans carry a variant in their type name. It is split off here so
               // the suffix sits at the end, and it is re-appended when the new type is built.
               CompVrnt = "_" + CompVariants.getVariantFromComponentTypeName(CompType);

               {
                 String compTypeWithVariant = CompType;
                 CompType = CompVariants.removeVariantFromComponentTypeName(compTypeWithVariant);
               };
             }
             // The old suffix is cut off the end of the type name and the new one appended. For
             // "Abc_X" with old suffix "_X" and new suffix "_Y", Copy keeps the first 3
             // characters, giving "Abc_Y".
             NewCompType = new StringBuilder(String.valueOf(SYSTEM.Copy(CompType, 1, CompType.length() - ((TCompnt) Bean.val).getInternalVersionSuffix().length()))).append(AInternalVersionSuffix).toString();
             //add new bean of same type as actual default component version
             if (Config.existComponentMergedPrphInit((new StringBuilder(String.valueOf(NewCompType))).append(CompVrnt).toString())) {
               //if new component exists, continue
               FPE_Sts.ErrAdapter.setErrorsEnabled(false);
               try {
                   NewBean = new TCompnt(new StringBuilder(String.valueOf(NewCompType)).append(CompVrnt).toString(), FPE_Sts);
               } finally {
                 FPE_Sts.ErrAdapter.setErrorsEnabled(true);
               }
               // The component number and generation mode are taken over before load_State, which
               // may then overwrite them from the saved content.
               NewBean.initComp(true);
               NewBean.set_comp_numb(((TCompnt) Bean.val).CompNumb);
               NewBean.setCodeGenerationMode(((TCompnt) Bean.val).getCodeGenerationMode());

               //save bean
               Strg = new TStringsStorage(Utils_StorageTxt.TStorageMode.lmWRITE);
               ((TCompnt) Bean.val).saveContent(Strg);
               Strg.switchMode(Utils_StorageTxt.TStorageMode.lmREAD);
               Strg.loadSection();
               NewBean.load_State(Strg, 0);
               Strg.Destroy();
               // The old bean is removed from OneBeanInstances before the new one is registered,
               // so the list never holds the destroyed bean.
               TmpInd = OneBeanInstances.indexOfObject(Bean.val);
               if (TmpInd >= 0) {
                 OneBeanInstances.delete(TmpInd);
               }
               processOneBeanInstance(NewBean);
               /*replace bean*/
               if (((TCompnt) Bean.val) != null) ((TCompnt) Bean.val).Destroy();
               Bean.val = NewBean;
               // A mismatch is only logged, and the method still returns true.
               if (!NewBean.getInternalVersionSuffix().equals(AInternalVersionSuffix)) {
                 NewBean.addError(PEtypes.TErrorType.errINTERNAL_LOG, (new StringBuilder("InternalVersionSuffix for the new bean does not match: \"")).append(NewBean.getInternalVersionSuffix()).append("\" <> \"").append(AInternalVersionSuffix).append("\"").toString());
               }
               Result = true;
             }
             return Result;
           }
  
  public void setActiveCpu(boolean enabledOnly, boolean wasTgtCpuChanged)
  {
    if (SetActiveCpuDisabled) {
      return;
    }
    boolean compntChanged = false;
    
    boolean wasGlblScrptDisbld = FPE_Sts.GlobalScriptCheckingDisabled;
    boolean wasDisabledReconnect = isAutomaticPeripheralReconnectionDisabled_IncludingReadOnlyProperties();
    try
    {
      // Script checking stays off for the whole pass. The entry value is restored in the outer
      // finally.
      FPE_Sts.GlobalScriptCheckingDisabled = true;
      disableAutomaticPeripheralReconnections(false);
      try
      {
        // The loop walks backwards by index so a replaced bean can be written back into its own
        // slot.
        for (int BInd = getFBeanList().count(); BInd > 0;)
        {
          BInd--;
          
          SYSTEM_PPOINTER refCompnt = new SYSTEM_PPOINTER(getFBeanList().get(BInd));
          compntChanged = changePrphInitCompVariant(refCompnt, false);
          // The bean is read again after each call because either call may replace the instance
          // held in refCompnt.
          TCompnt Bean = (TCompnt) refCompnt.getValUnchecked();
          if (FPE_Sts.TgtCpu != null) {
            if (setComponentInternalVersion(refCompnt, FPE_Sts.TgtCpu.getInternalVersionSuffix())) {
              compntChanged = true;
            }
          }
          Bean = (TCompnt) refCompnt.getValUnchecked();
          // A replaced bean skips targetCpuChanged and setActiveCpu in this pass. compntChanged is
          // overwritten on every iteration by changePrphInitCompVariant.
          if (compntChanged)
          {
            getFBeanList().put(BInd, Bean);
          }
          else
          {
            if (wasTgtCpuChanged) {
              Bean.targetCpuChanged();
            }
            if (Bean.getCompEnabled()) {
              Bean.setActiveCpu();
            } else if ((wasDisabledReconnect) && (!enabledOnly)) {
              Bean.setActiveCpu();
            }
          }
        }
      }
      finally
      {
        enableAutomaticPeripheralReconnections();
      }
      int BInd;
      TCompnt Bean;
      // Once reconnection is enabled again, beans get a second setActiveCpu here, including those
      // replaced above. This happens only if reconnection was not disabled on entry.
      if (!wasDisabledReconnect) {
      for (BInd = getFBeanList().count(); --BInd >= 0;)
        {
          Bean = (TCompnt)getFBeanList().get(BInd);
          if ((!enabledOnly) || (Bean.getCompEnabled())) {
            Bean.setActiveCpu();
          }
        }
      }
      // The main CPU is always updated last.
      if (FMainCpu != null) {
        FMainCpu.setActiveCpu();
      }
    }
    finally
    {
      FPE_Sts.GlobalScriptCheckingDisabled = wasGlblScrptDisbld;
    }
  }
  
  public void unuseAllRes()
  {
    if ((FMainCpu == null) || (MainCpuForDraw)) {
      return;
    }
    FPE_Sts.InsideUnuseAllRes = true;
    try
    {
      if (FMainCpu.isPinsModelSupported()) {
        FMainCpu.getPinsModel().resetAllPinSigsRoutingAndFunctionalProperties();
      }
      if (FMainCpu.isPropertyModelSupported()) {
        FMainCpu.getPropertyModel().removeAllPropertyModelRequirements();
      }
      // While beans are processed for a target CPU change, beans, signal devices and the CPU keep
      // their resources. Only the CPU's usage and register configurations are reset.
      if (!FPE_Sts.BM_ProcessingBeans_SetTgtCpu)
      {
        int Ind = getFBeanList().count();
        while (--Ind >= 0) {
          ((TCompnt)getFBeanList().get(Ind)).resetRes();
        }
        for (TCpuOtherConnections signalDevice : FPE_Sts.signalDeviceList) {
          signalDevice.resetRes();
        }
        FMainCpu.resetRes();
      }
      FMainCpu.unuseAllRes();
      FMainCpu.resetRegistersConfigurations();
    }
    finally
    {
      FPE_Sts.InsideUnuseAllRes = false;
    }
  }
  
  public void useAllRes()
  {
    if ((FMainCpu == null) || (MainCpuForDraw)) {
      return;
    }
    // CPU resources are set before any bean resources.
    FMainCpu.setRes();
    if (FPE_Sts.BM_ProcessingBeans_SetTgtCpu) {
      return;
    }
    int Ind = getFBeanList().count();
    while (--Ind >= 0) {
      ((TCompnt)getFBeanList().get(Ind)).setRes();
    }
  }
  
  /**
   * Returns true if any recorded file age differs from its current age. Returns false when nothing
   * is recorded.
   */
  public boolean checkGenSrcFileChanged()
  {
    if (FPE_Sts.genUsedScriptFiles == null) {
      return false;
    }
    for (Map.Entry<String, Long> fileEntry : FPE_Sts.genUsedScriptFiles.entrySet())
    {
      if (!fileEntry.getValue().equals(Idea2Text.sysfile_Age(FPE_Sts, fileEntry.getKey()))) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * A true result reports that the stored generation info does not match the current project.
   * Returns false for McuInit or a null storage, and true when no destination compiler is set.
   */
  public boolean loadGenerationInfo(TAbstractStorage Strg)
  {
    if (FPE_Sts.McuInit) {
      return false;
    }
    boolean Result = false;
    TStringList Evnts = null;
    String Sect = "";
    int XmlInd = 0;
    String StrVal = "";
    StringBuffer CompNum = new StringBuffer();
    StringBuffer Evnt = new StringBuffer();
    int EInd = 0;
    int Numb = 0;
    TCompnt Bean = null;
    
    // All generated flags are cleared before any early return. Nodes not found in the storage
    // therefore stay not generated.
    int Ind = getFBeanList().count();
    while (--Ind >= 0) {
      ((TCompPred)getFBeanList().get(Ind)).setGenerated(false);
    }
    Ind = getFCpuList().count();
    while (--Ind >= 0) {
      ((TCpu)getFCpuList().get(Ind)).setGenerated(false);
    }
    TCompilerDesc CurCompilerDesc = FPE_Sts.DestCompilerDesc;
    if (CurCompilerDesc == null) {
      return true;
    }
    if (Strg == null) {
      return false;
    }
    int LoadedBeansCnt = 0;
    
    try
    {
    Numb = 0;
    FPE_Sts.genUsedScriptFiles.clear();
    if (FPE_Sts.GenEventsLost == null)
    {
      FPE_Sts.GenEventsLost = new TStringList();
      FPE_Sts.GenEventsLost.setSorted(true);
    }
    else
    {
      Utils_Mem.clearStringsWithObjects(FPE_Sts.GenEventsLost);
    }
    for (;;)
    {
      Sect = Strg.loadSection();
      if (Sect.length() == 0) {
        break;
      }
      if (("_end_".contentEquals(Sect)) || (Sect.equalsIgnoreCase((new StringBuilder("/GenerationInfo_")).append((Object) CurCompilerDesc.GenerationInfoFileExt).toString())))
      {
        break;
      }
      // The section for the current compiler is entered, so its contents are read as the following
      // sections. Sections for other compilers are skipped whole.
      if (Sect.startsWith("GenerationInfo_"))
      {
        if (Sect.equalsIgnoreCase((new StringBuilder("GenerationInfo_")).append((Object) CurCompilerDesc.GenerationInfoFileExt).toString())) {
          continue;
        }
        Strg.skipUntilSectionEnd("", Sect);
      }
      else
      {
        if ("Options".contentEquals(Sect))
        {
          Config.loadGenPrjOptions(Strg, FPE_Sts);
          FPE_Sts.GenSignalListFileName = Utils_Files.getExistingAbsDirFromRelFile(
            FPE_Sts.GenProjectDirectory.toString(), 
            Strg.loadString("SignalListFile", 
            FPE_Sts.GenSignalListFileName));
          // A different destination compiler returns at once, which bypasses
          // updateGenAndExtModules and the count check below.
          if (!Strg.loadString("DestinationCompiler", "").contentEquals(CurCompilerDesc.DefineSym))
          {
            return true;
          }
          GeneratedWithErrors = false;
          FGenPrjModificationStamp = Strg.loadInteger("ProjectModificationStamp", -1L);
          // A missing stamp (-1), a zero stamp or a differing stamp all mark the info as outdated.
          if ((FGenPrjModificationStamp < 1L) || (FGenPrjModificationStamp != FPrjModificationStamp)) {
            Result = true;
          }
          Strg.skipUntilSectionEnd("", Sect);
          continue;
        }
        if ("UsedSrcFiles".contentEquals(Sect))
        {
          XmlInd = 0;
          for (;;)
          {
            // String storage repeats the key "SrcFile", while other storages number it: SrcFile0,
            // SrcFile1 and so on. Each value is "name=age", and an unparsable age becomes -1.
            if ((Strg instanceof TStringsStorage)) {
              StrVal = Strg.loadCorrectString("SrcFile", "");
            }
            else
              StrVal = Strg.loadCorrectString((new StringBuilder("SrcFile")).append(String.valueOf(XmlInd)).toString(), "");
            if (StrVal.length() == 0) {
              break;
            }
            FPE_Sts.genUsedScriptFiles.put(Utils_StrList.extractName(StrVal), 
              SysUtilsReplacement.strToInt64Def(Utils_StrList.extractValue(StrVal), -1L));
            XmlInd++;
          }
          if (checkGenSrcFileChanged()) {
            Result = true;
          }
        }
        else
        {
          // The prefix is stripped by length: 6 for "CpuID_", 12 for "ComponentID_". So
          // "ComponentID_17" gives 17. A non-numeric rest ends the whole loop with Result true.
          CompNum.setLength(0);
          CompNum.append(Sect);
          if (CompNum.toString().startsWith("CpuID_")) {
            SYSTEM.Delete(CompNum, 1, 6);
          } else if (CompNum.toString().startsWith("ComponentID_")) {
            SYSTEM.Delete(CompNum, 1, 12);
          }
          try
          {
            Numb = SysUtils.StrToInt(CompNum.toString());
          }
          catch (Exception E)
          {
            PEDebug.printStackTraceForDebug(E);
            Result = true;
            break;
          }
          try
          {
            // CPUs are looked up before beans by the same number.
            Bean = (TCompnt)findNumbId(Cnfgrtns.TNodeType.ntCPU, Numb);
            if (Bean == null) {
              Bean = (TCompnt)findNumbId(Cnfgrtns.TNodeType.ntBEAN, Numb);
            }
            if (Bean != null)
            {
              LoadedBeansCnt++;
              if (Bean.loadGenState(Strg)) {
                Result = true;
              }
              if (Bean.getGenerated())
              {
                if ((Bean instanceof TCpu)) {
                  setLastGeneratedCpu((TCpu)Bean);
                }
              }
              else if (Bean.getCompEnabled()) {
                Result = true;
              }
            }
            else
            {
              // For a node no longer in the project, its selected events are kept in
              // GenEventsLost, keyed by module name.
              Evnt.setLength(0);
              Evnt.append(Strg.loadString("GenEventModule", ""));
              if (Evnt.length() != 0)
              {
                EInd = FPE_Sts.GenEventsLost.indexOf(Evnt.toString());
                if (EInd < 0)
                {
                  Evnts = new TStringList();
                  FPE_Sts.GenEventsLost.addObject(Evnt.toString(), Evnts);
                }
                else
                {
                  Evnts = (TStringList)FPE_Sts.GenEventsLost.getObject(EInd);
                }
                EInd = Strg.loadInt32("GenNumEvents", 0);
                while (EInd > 0)
                {
                  Evnt.setLength(0);
                  Evnt.append(Strg.getCurrentName());
                  // each event is stored as <name>_Selected, <name>_Name and <name>_Priority
                  if ("_Selected".contentEquals(SYSTEM.Copy(Evnt.toString(), Evnt.length() - 8, 9)))
                  {
                    EInd--;
                    SYSTEM.Delete(Evnt, Evnt.length() - 8, 9);
                    // The stored value is an ordinal. Out of range throws, and the catch below
                    // sets Result true.
                    PEtypes.TSelection ASel = PEtypes.TSelection.values()[Strg.loadInt32(Evnt + "_Selected", 0)];
                    if ((ASel == PEtypes.TSelection.selYES) || (ASel == PEtypes.TSelection.selALWAYS))
                    {
                      String evntName = Strg.loadString(Evnt + "_Name", "");
                      Evnt.setLength(0);
                      Evnt.append(evntName);
                      if ((Evnt.length() != 0) && (Evnts.indexOf(
                        Evnt.toString()) < 0)) {
                        Evnts.add(Evnt.toString());
                      }
                    }
                    else
                    {
                      // The name is still read when the event is unselected so the storage moves
                      // past it.
                      Strg.loadCorrectString(Evnt + "_Name", "");
                    }
                    Strg.loadCorrectString(Evnt + "_Priority", "");
                    continue;
                  }
                  // Keys other than event entries are consumed one by one until the section ends.
                  if (Strg.isCorrectSection()) {
                    break;
                  }
                  Strg.loadString(Evnt.toString(), "");
                }
              }
              Result = true;
            }
          }
          catch (Exception E)
          {
            PEDebug.printStackTraceForDebug(E);
            Result = true;
          }
          Strg.skipUntilSectionEnd("", Sect);
        }
      }
    }
    updateGenAndExtModules();
    }
    catch (Exception E)
    {
      PEDebug.printStackTraceForDebug(E);
      Result = true;
    }
    // Fewer loaded nodes than CPUs plus beans means some were never stored.
    if (LoadedBeansCnt < getFCpuList().count() + getFBeanList().count()) {
      Result = true;
    }
    return Result;
  }
  
  public boolean loadGenerationInfoFromDisk()
  {
    if (FPE_Sts.McuInit) {
      return false;
    }
    boolean Result = false;
    TCompilerDesc CurCompilerDesc = FPE_Sts.DestCompilerDesc;
    if (CurCompilerDesc == null) {
      return true;
    }
    // "<dir>.<name>.<ext>" is tried first, then "<dir><name>.<ext>". If neither exists, the method
    // reports true.
    String FileName = (new StringBuilder(String.valueOf(getProjectDir()))).append('.').append(getProjectName()).append('.').append((Object) CurCompilerDesc.GenerationInfoFileExt).toString();
    if (!Idea2Text.prjFileExists(FPE_Sts, FileName.toString())) {
      if (!Idea2Text.prjFileExists(FPE_Sts, FileName = (new StringBuilder(String.valueOf(getProjectDir()))).append(getProjectName()).append('.').append((Object) CurCompilerDesc.GenerationInfoFileExt).toString())) {
        return true;
      }
    }
    TStringList StrList = new TStringList();
    
    TAbstractStorage Strg = null;
    boolean Error = false;
    String ErrMsg = "";
    try
    {
      Idea2Text.loadFromPrjFile(FPE_Sts, StrList, FileName);
      SYSTEM_PPOINTER strListRef = new SYSTEM_PPOINTER(StrList);
      // The list is passed by reference and read back afterwards, so the finally block destroys
      // whatever list the storage left there. If it is left null, nothing is destroyed here.
      Strg = Utils_StorageTxt.createStorageForFileLoading(strListRef);
      StrList = (TStringList)strListRef.getValUnchecked();
      Result = loadGenerationInfo(Strg);
    }
    catch (Exception E)
    {
      Error = true;
      PEDebug.printStackTraceForDebug(E);
      ErrMsg = E.getMessage();
    }
    finally
    {
      if (StrList != null) {
        StrList.Destroy();
      }
      if (Strg != null) {
        Strg.Destroy();
      }
      // The load error is reported only after cleanup, and Result stays false.
      if (Error) {
        FPE_Sts.ErrAdapter.addOwnerError(1284, (new StringBuilder(String.valueOf(getProjectName()))).append(".").append((Object) CurCompilerDesc.GenerationInfoFileExt).toString(), (new StringBuilder("Could not load file: ")).append(FileName).append(" ").append(ErrMsg).toString());
      }
    }
    return Result;
  }
  
  private static TAbstractStorage createAbstractStorageForSaveGenerationInfo()
  {
    return new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmWRITE);
  }

	public void saveGenerationInfo(boolean SaveToDisk) {
		int Ind = 0;
		int XmlInd = 0;
		TCompnt Bean = null;
		StringBuffer FileName = new StringBuffer();
		TCompilerDesc CurCompilerDesc = FPE_Sts.DestCompilerDesc;

		// the generation info is not saved in the compare modes
		if (FPE_Sts.TestAllProjectsMode == PEtypes.TTestAllProjectsMode.tapCOMPARE
				|| FPE_Sts.TestAllProjectsMode == PEtypes.TTestAllProjectsMode.tapGEN4CMP) {
			return;
		}

		if (CurCompilerDesc == null) {
			throw ExceptionDelphi.Create("Destination compiler not selected");
		}

		TAbstractStorage Strg = createAbstractStorageForSaveGenerationInfo();
		try {

			// Line-based storage gets header comment lines instead of an enclosing section; the
			// matching "_end_" close below is written for both kinds.
			if (Strg instanceof TStringsStorage) {
				Strg.saveString("", ";Please do not modify this file!");
				Strg.saveString("", ";The file contains internal information about the Processor Expert project generation");
			} else {
				Strg.saveSection("GenerationInfo_"
						+ SysUtils.UpperCase(CurCompilerDesc.GenerationInfoFileExt.toString()), false);
			}

			Strg.saveSection("Options", true);

			Config.saveGenPrjOptions(Strg, FPE_Sts);
			// The prefix test ignores case. Copy is 1-based, so starting at length + 1 drops
			// exactly the directory prefix. For example, directory "C:\p\" (5 characters) and
			// "C:\P\sig.txt" give "sig.txt".
			if (Utils_Text.beginsWith_CaseInsens(FPE_Sts.GenSignalListFileName,
					FPE_Sts.GenProjectDirectory.toString())) {
				Strg.saveString("SignalListFile", SYSTEM.Copy(FPE_Sts.GenSignalListFileName,
						FPE_Sts.GenProjectDirectory.length() + 1, FPE_Sts.GenSignalListFileName.length()));
			} else {
				Strg.saveString("SignalListFile", FPE_Sts.GenSignalListFileName);
			}

			Strg.saveString("DestinationCompiler", CurCompilerDesc.DefineSym.toString());
			Strg.saveInteger("ProjectModificationStamp", this.FPrjModificationStamp);

			Strg.saveSectionEnd("", "Options", true);

			for (Ind = 0; Ind < this.getFCpuList().count(); Ind++) {
				Bean = (TCompnt) this.getFCpuList().get(Ind);
				// Line-based storage names the section by the bare number. The section end always
				// uses the "CpuID_" name, whichever storage is used.
				if (Strg instanceof TStringsStorage) {
					Strg.saveSection(String.valueOf(Bean.CompNumb), true);
				} else {
					Strg.saveSection("CpuID_" + String.valueOf(Bean.CompNumb), true);
				}

				Bean.saveGenState(Strg);
				Strg.saveSectionEnd("", "CpuID_" + String.valueOf(Bean.CompNumb), false);
			}

			for (Ind = 0; Ind < this.getFBeanList().count(); Ind++) {
				Bean = (TCompnt) this.getFBeanList().get(Ind);

				if (Strg instanceof TStringsStorage) {
					Strg.saveSection(String.valueOf(Bean.CompNumb), true);
				} else {
					Strg.saveSection("ComponentID_" + String.valueOf(Bean.CompNumb), true);
				}
				Bean.saveGenState(Strg);
				Strg.saveSectionEnd("", "ComponentID_" + String.valueOf(Bean.CompNumb), false);
			}

			// The used-file list is skipped when absolute paths must not be saved, because its
			// keys are full file names.
			if (FPE_Sts.genUsedScriptFiles != null && FPE_Sts.GenDontSaveAbsolutePath == false) {
				Strg.saveSection("UsedSrcFiles", true);
				XmlInd = 0;
				// Each entry is stored as "name=value". Line-based storage repeats the key
				// "SrcFile". Other storage needs distinct keys, so they are numbered SrcFile0,
				// SrcFile1 and so on.
				for(Map.Entry<String, Long> fileEntry: FPE_Sts.genUsedScriptFiles.entrySet()) {
					String storeFileInfo = fileEntry.getKey() + "=" + fileEntry.getValue().toString();
					if (Strg instanceof TStringsStorage) {
						Strg.saveString("SrcFile", storeFileInfo);
					} else {
						Strg.saveString("SrcFile" + String.valueOf(XmlInd), storeFileInfo);
						XmlInd++;
					}
				}
				Strg.saveSectionEnd("", "UsedSrcFiles", false);
			}

			Strg.saveSectionEnd("_end_", "GenerationInfo_"
					+ SysUtils.UpperCase(CurCompilerDesc.GenerationInfoFileExt.toString()), true);

			// The file name is directory + '.' + name + '.' + extension. For example, "C:\p\",
			// "app" and "g" give "C:\p\.app.g".
			FileName.setLength(0);
			FileName.append(getProjectDir());
			FileName.append('.');
			FileName.append(getProjectName());
			FileName.append('.');
			FileName.append(CurCompilerDesc.GenerationInfoFileExt);

			if (SaveToDisk) {
				Idea2Text.saveToFile(FPE_Sts, Strg.getData(), FileName.toString());
			}
		} finally {
			// The storage is released even when a component's saveGenState throws.
			Strg.Destroy();
		}
	}

	public String getProjectDir() {
		return FPE_Sts.ProjectDirectory.toString();
	}

	//********************* IPEProject *****************************

	public String getProjectName() {
		return FPE_Sts.ProjectName.toString();
	}

	public String getFullProjectPath() {
		if (FPE_Sts.McuInit) {
			return String.valueOf(FPE_Sts.ProjectDirectory) + String.valueOf(FPE_Sts.ProjectName) + "." + "iPE";
		} else {
			return  FPE_Sts.ProjectDirectory +
				FPE_Sts.ProjectName.toString()+ "." + "pe";
		}
	}

	public String getProjectPathWithoutExt() {
		String Result = "";

		Result =  String.valueOf(FPE_Sts.ProjectDirectory) + String.valueOf(FPE_Sts.ProjectName);
		return Result;
	}

	// returns the first enabled component that has an operating system id
	public TCompnt getOperatingSystem() {
		TCompnt compnt = null;
		while (true) {
			compnt = getNextEnabledCompnt(compnt);
			if (compnt == null) {
				return null;
			}
			if (compnt.getOperatingSystemId().length() == 0) {
				continue;
			}
			return compnt;
		}
	}

	// check used interrupt service routines of the target CPU
	public void checkInterruptUsers() {
		if (FPE_Sts.TgtCpu == null) {
			return;
		}
		FPE_Sts.TgtCpu.checkAllInterruptUsers();
	}

	// requests checking of the interrupt users
	public void set_checkInterruptUsers() {
		FCheckInterruptUsers = true;
	}

	//********************* Beans *****************************

	public void inhrBeanChanged(TCompnt InBean) {
	}

	@Deprecated
	public void rememberBeanDisplayedItemValues() {
		TCompnt Bean = null;
		int Ind = 0;
		while (true) {
			Bean = getNextCompnt(Bean);
			if (Bean == null) {
				break;
			}
			Bean.rememberDisplayedItemValues();
		}
		// CPUs are kept outside the component walk, so they are handled in a second pass.
		for (Ind = getCpuCount() - 1; Ind >= 0; Ind--) {
			getCpu(Ind).rememberDisplayedItemValues();
		}
	}

	public void updateGlobalDefines(boolean ClearAll) {
		if (UpdateGlobalDefinesDisabled) {
			return;
		}
		// ClearAll drops every define, not only the global ones, before they are rebuilt.
		if (ClearAll) {
			FPE_Sts.MP.clearAllDefines();
		} else {
			FPE_Sts.MP.clearGlobalDefines();
		}

		// The main CPU produces the global defines when present; otherwise the configuration does.
		if (FMainCpu != null) {
			FMainCpu.makeGlobalDefines();
		} else {
			Config.cfg_makeGlobalDefines(FPE_Sts);
		}
		this.invalidateTS2();
	}

	public void setLastGeneratedCpu(TCpu AVal) {
		// The compiled flag is reset only when a different CPU is set, so setting the same CPU
		// again keeps it.
		if (FLastGeneratedCpu != AVal) {
			FLastGeneratedCpu = AVal;
			fLastCompiledCpu = false;
		}
	}

	public TCpu getLastGeneratedCpu() {
		return FLastGeneratedCpu;
	}

	public int getBeanCount() {
		return this.getFBeanList().count();
	}

	public int getCpuCount() {
		return this.getFCpuList().count();
	}

	public int getUsrProgCount() {
		return this.getFUsrProgList().count();
	}

	public int getDocsCount() {
		return this.getFDocsList().count();
	}

	public int getCnfgCount() {
		return this.getFCnfgList().count();
	}

	public int getUserFolderCount() {

		return this.getFUserFldrList().count();
	}

	public TPrjUserFolder getUserFolder(int index) {
		TPrjUserFolder result;

		if ((index < 0) || (index >= this.getFUserFldrList().count())) {
			result = null;
		} else {
			result = (TPrjUserFolder) this.getFUserFldrList().get(index);
		}
		return result;
	}

	// Adds a new empty folder to the project
	public TPrjUserFolder addUserFolder(Cnfgrtns.TFldrType FldrType) {
		TPrjUserFolder Result = null;
		int Len = 0;
		int LenTot = 0;
		int Num = 0;
		String Nam = "";
		Result = new TPrjUserFolder(FldrType, FPE_Sts);
		// When a duplicate is found, the name is changed and Ind is reset to the count, so the new
		// name is checked against all folders again. Trailing digits are incremented ("Folder9"
		// becomes "Folder10"). A name with no trailing digits gets " 0" appended, so "Folder"
		// becomes "Folder 0", then "Folder 1".
		for (int Ind = getUserFolderCount(); Ind > 0;) {
			Ind--;
			if (getUserFolder(Ind).getNodeName().contentEquals(Result.getNodeName())) {

				// Rename newly created item if the name is duplicate
				Nam = Result.getNodeName();
				LenTot = Nam.length();
				for (Len = LenTot; Len > 0 && Character.isDigit(Nam.charAt(Len - 1)); Len--)
					;
				if (Len < LenTot) {
					Num = SysUtils.StrToInt(SYSTEM.Copy(Result.getNodeName(), Len + 1, LenTot - Len));
					Num++;
					Result.setNodeName(new StringBuffer().append(SYSTEM.Copy(Result.getNodeName(), 1, Len))
							.append(String.valueOf(Num)).toString());
				} else {
					Result.setNodeName(Result.getNodeName() + " 0");
				}
				Ind = getUserFolderCount();
			}
		}

		addPrjItem(Result);
		return Result;
	}

	public boolean existsUserFolder(String NAME) {
		boolean Result = false;
		int Ind = 0;

		Result = false;
		// An empty name never matches. The comparison is case-sensitive, unlike
		// checkParentFolderExists.
		if (NAME.length() == 0) {
			return Result;
		}
		for (Ind = getFUserFldrList().count() - 1; Ind >= 0; Ind--) {
			if (NAME.contentEquals(((TPrjUserFolder) getFUserFldrList().get(Ind)).getNodeName())) {
				Result = true;
				return Result;
			}
		}
		return Result;
	}

	public void checkParentFolderExists(Cnfgrtns.TFldrType FldrType, StringBuffer Folder, String NodeName) {
		TPrjUserFolder UserFolderParent = null;

		// A folder named like the node itself counts as no parent. The caller's buffer is cleared
		// in that case.
		if (Folder.toString().equalsIgnoreCase(NodeName)) {
			Folder.setLength(0);
		}
		if (Folder.length() != 0) {
			UserFolderParent = (TPrjUserFolder) findItemByCaseInsensitiveName(Folder.toString(), 1);
			if (UserFolderParent == null) {
				// A missing parent is created as a new folder and then renamed to the requested
				// name.
				UserFolderParent = addUserFolder(FldrType);
				UserFolderParent.setNodeName(Folder.toString());
			}
		}
	}

	// Add new documentation
	public TDocumentation addNewDoc(String FileName) {
		TDocumentation Result = null;
		String Dir = "";
		String RelFileName = "";

		// Throws if an item with this name already exists, ignoring case. After the recursion
		// below, the same check also applies to the relative name.
		if (findItemByCaseInsensitiveName(FileName, 65536) != null) {
			throw ExceptionDelphi.Create("Duplicated doc");
		}

		if (FPE_Sts.DestDocuDirectory.length() == 0) {
			Dir = String.valueOf(FPE_Sts.ProjectDirectory);
		} else {
			Dir = String.valueOf(FPE_Sts.DestDocuDirectory);
		}

		RelFileName = Utils_Files.getSubDirOrDir(Dir, SysUtilsReplacement.extractFilePath(FileName))
				+ SysUtils.ExtractFileName(FileName);

		// An absolute name is converted to a path relative to the documentation directory, or to
		// the project directory when that is empty. The converted name is then passed through this
		// method once more.
		if (RelFileName.equalsIgnoreCase(FileName)) { // FileName is already relative path

			Result = new TDocumentation(FPE_Sts);
			Result.setNodeName(FileName);
			addPrjItem(Result);
			prjChanged("Add documentation to the project " + SysUtils.ExtractFileName(FileName));
		} else {
			Result = addNewDoc(RelFileName);
		}
		return Result;
	}

	public TCompnt getBean(int index) {
		TCompnt result;

		if ((index < 0) || (index >= this.getFBeanList().count())) {
			result = null;
		} else {
			result = (TCompnt) this.getFBeanList().get(index);
		}
		return result;
	}

	public TCpu getCpu(int index) {
		TCpu result;

		if ((index < 0) || (index >= this.getFCpuList().count())) {
			result = null;
		} else {
			result = (TCpu) this.getFCpuList().get(index);
		}
		return result;
	}

	public TProgram getUsrProg(int index) {
		TProgram result;

		if ((index < 0) || (index >= this.getFUsrProgList().count())) {
			result = null;
		} else {
			result = (TProgram) this.getFUsrProgList().get(index);
		}
		return result;
	}
	
	// Searching for user program according to relative path and filename
	public TUserProgram findUserProg(String RelFileName) {
		TUserProgram result;
		
		// Searches from the last program backwards and considers only user programs. The
		// comparison ignores case.
		for (int Ind = this.getFUsrProgList().count(); true;) {
			--Ind;
			if (Ind < 0) {
				break;
			}
			TProgram curProg = (TProgram) this.getFUsrProgList().get(Ind);
			
			if (!(curProg instanceof TUserProgram)) continue;
			
			if (RelFileName.equalsIgnoreCase( 
					((TUserProgram) curProg).getRelativePath() + ((TUserProgram) curProg).getFileNameWithExt()
				) ) {
				result = (TUserProgram) curProg;
				return result;
			}
		}

		result = null;
		return result;
	}

	public TDocumentation getDocs(int index) {
		TDocumentation result;

		if ((index < 0) || (index >= this.getFDocsList().count())) {
			result = null;
		} else {
			result = (TDocumentation) this.getFDocsList().get(index);
		}
		return result;
	}

	public TConfiguration getCnfg(int index) {
		TConfiguration result;

		if ((index < 0) || (index >= this.getFCnfgList().count())) {
			result = null;
		} else {
			result = (TConfiguration) this.getFCnfgList().get(index);
		}
		return result;
	}

	// returns the next enabled component after Bean, following the inheritance structure
	public TCompnt getNextEnabledCompnt(TCompnt Bean) {
		TCompnt Result = null;
		TCompnt RootBean = null;

		if (Bean == null) {
			if (getFBeanList().count() == 0) {
				Result = null;
			} else {
				Result = (TCompnt) getFBeanList().get(0);
			}
		} else {
			RootBean = Bean; // search for the RootBean of the inh structure.
			// The walk climbs to the root of the inheritance chain. If the root is disabled, the
			// whole chain is skipped.
			while (RootBean != null && RootBean.NodeInfo.Predecessor) {
				RootBean = Beans.getBeanFromItem(RootBean.NodeInfo.InheritsFrom);
			}
			if (RootBean == null) {
				RootBean = Bean;
			}
			if (RootBean.isEnabled()) {
				Result = RootBean.getNext_Compnt(Bean); // look for the next in the inh list
				// Getting the root back means the chain has wrapped around, so the chain is
				// finished.
				if (Result == RootBean) {
					Result = null;
				}
			} else {
				Result = null;
			}

			if (Result == null) {
				// Takes the bean after the root in the project list. The index lookup gives -1 for
				// a root that is not in the list, and -1 + 1 = 0 restarts at the first bean. Past
				// the end, getBean returns null, which ends the walk.
				Result = getBean(1 + getFBeanList().indexOf(RootBean));
				// Result is null after the last element of the inherited list,
				// so the next bean in the project list is taken
			}
		}

		// Disabled results are passed to this method again until an enabled component or null is
		// reached.
		if (Result != null && Result.isEnabled() == false) {
			Result = getNextEnabledCompnt(Result);
		}

		return Result;
	}

	public boolean isProjectCheckNeeded() {
		return fProjectCheckNeeded;
	}


	/**
	 * Checks the whole project.
	 * 
	 * @return <code>true</code> if no error was detected.
	 * 
	 */
	public boolean check() {

		// The check cannot run now, remember that it is needed
		if (ProjectCheckDisabled || MainCpuForDraw || ProjectLoading || FPE_Sts.MP.isRunning()) {
			fProjectCheckNeeded = true;
			return true;
		}

		// For debug purposes we start time measurement
		final long timeStampStartCheck = System.currentTimeMillis();

		boolean Result = true;
		TCompnt Bean = null;
		int Ind = 0;
		int ResInd = 0;
		int RunChgCnt = 0;
		final TCpu targetCpu = FMainCpu;
		final TMacroProcessor MP = FPE_Sts.MP;
		List<TCompnt> checkCompntList = null;
		final Set<TCompnt> compntsToRunChgAfterTmg = new HashSet<TCompnt>();
		
		// Never start a project check, if the current project check has not finished !
		ProjectCheckDisabled = true;

		final boolean WasInsideTmgCheck = FPE_Sts.InsideBeanTmgCheck; // Remember entering value
		boolean WasBeanTestDisabled = BeanTestDisabled; // Remember entering value
		try {
			FPE_Sts.ErrAdapter.clearErrorsForOwner(14337, "", null);

			// The same call with true clears the defines and with false rebuilds them. They are
			// rebuilt after timing and before the CPU test, and cleared again before the TS2 run.
			updateGlobalDefines(true); // Clear existing prj. file defines

			FPE_Sts.InsideMainChecking = true;
			FPE_Sts.InsideBeanTmgCheck = true; //
			OneBeanInstances.clear();

			processRegistered_setItemValues();

			Ind = getBeanCount();
			while (--Ind >= 0) {
				getBean(Ind).invalidateMacroDefines(true); // Invalidate macros on all compnts.
			}

      if (targetCpu != null) {
			    targetCpu.invalidateMacroDefines(true); // Invalidate CPU macros.
			
			    targetCpu.removeAllRequiredItemValues(0, -1);
	
			    targetCpu.setDefaultNames(true);
			
			    targetCpu.setCustomPeripheralNames(targetCpu);
	
			    Bean = null;
			    // Set the custom peripheral names for all the enabled beans.
			    while ((Bean = getNextEnabledCompnt(Bean)) != null) {
				    Bean.setCustomPeripheralNames(targetCpu);
			    }
      }

			// First pass runs all enabled components, second pass only the ones with invalidated change script
			for (int runInvalidatedCompnents = 0; runInvalidatedCompnents <= 1; ++runInvalidatedCompnents) {
				// Start each pass at the CPU, so the CPU's change script runs before the
				// components' scripts. If there is no CPU, Bean stays null and the first fetch
				// returns the first enabled component.
				Bean = targetCpu;
				for(;;){
					if (Bean==null || Bean!=targetCpu) {
						if ((Bean = getNextEnabledCompnt(Bean)) == null)
							break;
					}
					if ((Bean.getCompEnabled())
							&& ((runInvalidatedCompnents==0) || (Bean.isChgInvalidated()))) {
						processOneBeanInstance(Bean);
						// Caps repeated change-script runs per component and pass at four. The
						// initial run plus the decrements 3, 2 and 1 give four runs, and reaching
						// 0 stops.
						RunChgCnt = 4;
						do {
							Bean.clearErrors(false, false);
							if ((!(Bean instanceof TCpu)) && (!Bean.isEnabled()))
								break;
							final ChangeScriptResult chgLevel = Bean.runChgScript(null, "", "");
							switch (chgLevel.getChangeLevel()
									) {
							case REPEAT_WITH_CALCULATED_TIMING:
							  // Run the change script again after the timing is built
							  compntsToRunChgAfterTmg.add(Bean);
							  break;
							case REPEAT_SCRIPT:
							case REPEAT_SCRIPT_SETVALS:
								// For this level the registered item values are reapplied before
								// the rerun, with this component's script checking switched off.
								// The finally block restores the flag even if applying throws.
								if (chgLevel.getChangeLevel()==ChangeScriptResult.ChangeScriptLevel.REPEAT_SCRIPT_SETVALS) {
									boolean wasCompCheckingDisbled = Bean.ScriptCheckingDisabled;
									try {
										Bean.ScriptCheckingDisabled = true;
									    processRegistered_setItemValues();
	                } finally {
	                  Bean.ScriptCheckingDisabled = wasCompCheckingDisbled;
	                }
								}
								// Repeat the change script, limited number of runs
								if (--RunChgCnt > 0)
									continue;
								break;
							default:
								break;
							}
							break;
						} while(true);
					}
					// Resetting to null after the CPU makes the next fetch start from the first
					// enabled component. Without it, getNextEnabledCompnt would look for the entry
					// after the CPU.
					if (Bean==targetCpu) Bean=null; // prohibit going to the first item !
					continue;
				}
			}
			if (targetCpu != null) {
        targetCpu.runChgScript(null, "", "");
      }

			fFamilyOwnersToRunChg.clear();

			FCheckInterruptUsers = false;

			FPE_Sts.ErrAdapter.clearErrorsForDevice("Timing settings", "", false, false, null);

			FPE_Sts.InsideBeanTmgCheck = true;
			
			if (targetCpu!=null) {
			  // Paired with finalizeResChangingTransaction in the inner finally, so the
			  // transaction is closed even if resource allocation throws.
			  targetCpu.startResChangingTransaction();  // Notifying the CPU bean that resource changing have started
			}
			
			try {

			if (targetCpu == null) {
				FPE_Sts.ErrAdapter.addError(PEtypes.TErrorType.errERROR, Messgs
						.getMsg(Messgs.TMsgId.msgerrTGT_CPU_IS_NOT_SEL),
						null);
			} else {
				targetCpu.CompErrors = 0;
				final boolean WasGScrDis = FPE_Sts.GlobalScriptCheckingDisabled;  // Remember entering value
				try {
					FPE_Sts.GlobalScriptCheckingDisabled = true;
	
					unuseAllRes();
	
					updateCpuSignals(false);
	
					// The list is reused, so it must be emptied before the blocked peripherals are
					// added again.
					FPE_Sts.USER_device.clear(); // Reused list of the blocked CPU resources
					for (ResInd = 0, ResInd = targetCpu.UsedPeripheries.count(); --ResInd >= 0;) {
						// Add the peripherals blocked on the CPU resources tab
						FPE_Sts.USER_device.addPeripheral(
								targetCpu.UsedPeripheries.get(ResInd), "Blocked on `Resources` TAB in the target processor");
					}
	
					for (TCpuOtherConnections signalDevice : FPE_Sts.signalDeviceList) signalDevice.setRes();
					
				} finally {
					FPE_Sts.GlobalScriptCheckingDisabled = WasGScrDis;
				}
			}

			// Captured again here, so the value restored at the end is the one seen just before
			// tests were disabled.
			WasBeanTestDisabled = BeanTestDisabled;
			BeanTestDisabled = true;

			if (targetCpu!=null) {
      	targetCpu.clearAllMergedPartialTimingRequirements();
      		
	      targetCpu.setRes();
      }

			// The name of the active configuration has to be unique
			if (ActiveConfiguration!=null) {
			  // Every other configuration with the same name adds a separate error. Names are
			  // compared case-sensitively.
			  for (Ind = getCnfgCount(); --Ind>=0;) {
			    final TConfiguration curCnfg = getCnfg(Ind);
			    if (curCnfg!=ActiveConfiguration && 
			        curCnfg.getNodeName().contentEquals(ActiveConfiguration.getNodeName())) {
				      FPE_Sts.ErrAdapter.addError(PEtypes.TErrorType.errERROR,
				          "Name of active configuration \"" +ActiveConfiguration.getNodeName()+"\" is not unique, conflict with another configuration", ActiveConfiguration);
			    }
			  }
			}

			checkCompntList = new ArrayList<TCompnt>(); // list of components to check at the end
																			// Two loops, the first one for all normal beans, second for the shared ones
			for (int CheckShared = 0; CheckShared <= 1; CheckShared++) { // First non-shared components, second - shared components

				for (Ind = 0; Ind < getFBeanList().count(); Ind++) {
					Bean = (TCompnt) getFBeanList().get(Ind);

					if ((CheckShared == 1 && Bean.getSharedResUsers() != null)
							|| (CheckShared == 0 && Bean.getSharedResUsers() == null)) { // Compare if is shared or not, and the actual run state
						
						// An error is added only when the component is marked enabled but
						// isEnabled() returns false.
						if (!Bean.isEnabled()) {
							// Does not run component checking for disabled bean. Only generate error message.
							if (Bean.getCompEnabled())
								Bean.addError(
								    PEtypes.TErrorType.errERROR,
								    "Component is disabled" +
							        getInAllSpeedModesMessageSuffix()
										);
						} else {

							if (targetCpu != null) {

								Bean.InsideChecking = true;
	
								boolean WasGScrDis = FPE_Sts.GlobalScriptCheckingDisabled; // Remember entering value
								try {
									FPE_Sts.GlobalScriptCheckingDisabled = true;
	
									Bean.setRes();
	
									checkCompntList.add(Bean); // For later error display
								} finally {
									FPE_Sts.GlobalScriptCheckingDisabled = WasGScrDis;
									Bean.InsideChecking = false;
								}
							}
						}
					}
				} // For;

			} // check-shared
      } finally {
      	if (targetCpu!=null) {
      	  targetCpu.finalizeResChangingTransaction();
      	}
      }
			
			if (targetCpu != null)
				checkCompntList.add(targetCpu); // Add CPU at the end !
			FCheckInterruptUsers = false;
			if (buildAllTiming() == false)
				Result = false;
			
			if (targetCpu != null && !targetCpu.check())	Result = false;

			showTiming(null, false, true);

			// Re-build list of macro definitions from the project settings.
			updateGlobalDefines(false);

			// Components whose change script must run after timing go to the front of the list.
			// Only for them is doBeanCheck told to rerun the change script.
			for (TCompnt compnt : compntsToRunChgAfterTmg) {
			  if (!checkCompntList.contains(compnt)) {
			    checkCompntList.add(0, compnt); // Moved at the beginning
			  }
			}
			
			for (TCompnt compnt : checkCompntList) {
			  compnt.doBeanCheck(false, compntsToRunChgAfterTmg.contains(compnt), null);
			}
			for(TCompnt compnt : checkCompntList) {
        if (compnt.getCompErrorsOnly() != 0)
          Result = false;
	      
			}

			BeanTestDisabled = WasBeanTestDisabled; // restore test

			if (targetCpu != null) {
				// The high speed mode is set before the program defines are taken and again after
				// the tests, so the project is left in that mode.
				targetCpu.setSpeedMode(Types.TSpeedMode.speedHIGH);
				targetCpu.assignPrgDefinesToMacroProcessor(MP);

				updateGlobalDefines(false);
				// Does not run if there is a previous error.
				if (targetCpu.getCompErrorsOnly() == 0) {
					targetCpu.do_test(PEtypes.TCompTesting.ctTST);
				}

				targetCpu.showTiming();
				// Error bits 0x40 and 0x80 on the CPU make the whole check fail.
				if (0 != (0x40 & targetCpu.CompErrors)) {
					Result = false;
				}
				if (0 != (0x80 & targetCpu.CompErrors)) {
					Result = false;
				}

				targetCpu.setSpeedMode(Types.TSpeedMode.speedHIGH);

				// Only enabled components with no errors are tested. A failed test makes the
				// result false.
				for (Ind = 0; Ind < getFBeanList().count(); Ind++) {
					Bean = (TCompnt) getFBeanList().get(Ind);
					if (Bean.isEnabled() && Bean.getCompErrorsOnly() == 0
							&& !Bean.do_test(PEtypes.TCompTesting.ctTST))
						Result = false;
				}

			}

			MP.resetPrgDefines();

			// Check user defined programs
			for (Ind = getFUsrProgList().count(); --Ind >= 0;) {
				if (!((TProgram) getFUsrProgList().get(Ind)).check())
					Result = false;
			}

			updateGlobalDefines(true);

			fTestBeansWithTstErrorBeforeTs2 = false;
			// test the requirements of TS2 files
				runTS2(true);
		} finally {
			ProjectCheckDisabled = false;
			fProjectCheckNeeded=false;
			BeanTestDisabled = WasBeanTestDisabled;
			FPE_Sts.InsideMainChecking = false;
			FPE_Sts.InsideBeanTmgCheck = WasInsideTmgCheck; // restore running value
			
			// Clears the checking flag on every component, including those left set by an
			// exception.
			for (Ind = getFBeanList().count(); Ind > 0 ;) {
				Bean = (TCompnt) getFBeanList().get(--Ind);
				Bean.InsideChecking = false;
			}
			
			MP.resetPrgDefines();
			
			if (targetCpu != null) {
        targetCpu.InsideChecking = false;
        setCpuLookup(false);
      }
		}
		
    // Timing output is printed only when debug bit 0x800 is set.
    if ((PEDebug.getDebugLevel() & PEDebug.DEBUG_SHOW_PERFORMANCE_MESSAGES)>0) {
      // Now we know we measure time for debug purposes
      final long timeStampChecked = System.currentTimeMillis();
      System.out.println(MessageFormat.format("PExService: TProject.check took {0} ms.", String.valueOf(timeStampChecked - timeStampStartCheck)));
    }
		return Result;
	}

  public boolean checkTiming(boolean ErrorInSpeedMode,
			SYSTEM_PLONGINT PocetChyb) {
		boolean Result = false;
		TCompnt Bean = null;
		boolean OK = false;
		// Resets the error counter, then counts each failing shared device and each failing
		// enabled non-shareable component once. FMainCpu must not be null here.
		PocetChyb.val = 0;
		Result = FMainCpu.checkTiming(ErrorInSpeedMode);

	  // Testovat vsechny shared devices - i kdyz nejsou jako beany
		for (int Ind = 0 ; Ind < FMainCpu.SharedDevs.count(); Ind++) {
			Bean = FMainCpu.getSharedDev(Ind);
			if (Bean != null && Bean.isEnabled()) {
				OK = Bean.checkTiming(ErrorInSpeedMode);
				if (!OK) {
					Result = false;
					PocetChyb.val++;
				}
			}
		}
		// Spust test pro vsechny komponenty
    for (int Ind = getFBeanList().count(); Ind > 0;) {
			Bean = (TCompnt) getFBeanList().get(--Ind);
			// Pokud je to komponenta ktera neni shareable, tak ji otestuj
			if (!FMainCpu.isShareable(Bean.getCompName())
					&& Bean.isEnabled()) {
				OK = Bean.checkTiming(ErrorInSpeedMode);
				if (!OK) {
					Result = false;
					PocetChyb.val++; // Shared komponenty zde nejsou!
				}
			}
		}

		// Update global prescaler defines after the timing of all components was checked
		FMainCpu.updateGlobalPrescalerDefines(false);

		return Result;

	}

 	protected boolean buildAllTiming_Attempt(
			SYSTEM_PBOOLEAN ErrorInSpeedMode,
			SYSTEM_PLONGINT PocetChyb) {
		boolean Result = true;
		boolean OK = false;

		clearTimingErrors();

		final TCpu targetCpu = FPE_Sts.TgtCpu;
    assert(targetCpu!=null);

		// Speed modes are tried from the last indexed down to the first. The break at the loop end
		// is the only exit.
		for (Types.TSpeedMode Speed = Types.TSpeedMode.lastIndexed(); true ; Speed = Speed.prev()) {
			// For all speed modes, from the highest to the lowest

			if (targetCpu.getSpeedModeEnabled(Speed, false)) {
				// Forcing the undefined mode makes setSpeedMode apply the settings even if this
				// mode was already current.
				FPE_Sts.SpeedMode = Types.TSpeedMode.speedUNDEF;// Force CPU to run speed
														// settings
				targetCpu.setSpeedMode(Speed);
				// If the CPU could not switch to this mode, the mode is skipped, except for the
				// first mode. The first mode is flagged as an error but its timing is still built
				// and checked.
				if (FPE_Sts.SpeedMode != Speed) {
					FPE_Sts.SpeedMode = Speed;
					if (FPE_Sts.SpeedMode != Types.TSpeedMode.first()) {
						continue;
					}
					ErrorInSpeedMode.val = true;
					Result = false;
        }
				
				setTiming(); // Now we can really start testing

				targetCpu.buildTimingWithAllPartialRequirements();

				OK = checkTiming(ErrorInSpeedMode.val, PocetChyb);
				if (!OK)
					Result = false;
			}

      if (Speed == Types.TSpeedMode.first()) break;
		} // end for

		return Result; 
	}

	/**
	 * Finds the most suitable timing settings for the project (all components on the flow panel).
	 * If such settings are found, then they are applied to the project. In case such timing is not found
	 * the attempt with the fewest errors is repeated and an error flag is set on the CPU.
	 * 
	 * @return <code>true</code> if such timing is found 
	 *
	 */
	public boolean buildAllTiming() {
		boolean Result = false;
		boolean ErrorInSpeedMode = false; // not reported in this function !
		int TimingPokus = 0; // Pokus o vypocty pro ruzne nastaveni jambperu nebo
						// vypoctu casovani
		int PocetChyb = 0; // Error counter of the attempt
		int MinPocetChyb = 0; // Error counter of the most near to the solution attempt
		int BestPokus = 0;    // Index of the attempt with a least error counter.
		
		Result = false;

		// Nested calls return false without touching the CPU state. The finally block always
		// clears the flag.
		if (InsideBuildTiming) {
			return Result; // nested call
		}
		TCpu MainCpu = FPE_Sts.TgtCpu;

		if (MainCpu == null) {
			return Result;
		}

		InsideBuildTiming = true ;
    
    MinPocetChyb = Integer.MAX_VALUE;
    BestPokus = -1;

		ErrorInSpeedMode = false; 

		try {
		for (TimingPokus = 0; MainCpu.startTimingAttempt(TimingPokus); ++TimingPokus) {
					
			SYSTEM_PBOOLEAN errorInSpeedModeRef = new SYSTEM_PBOOLEAN(ErrorInSpeedMode);
		  SYSTEM_PLONGINT pocetChybRef = new SYSTEM_PLONGINT(PocetChyb);
			Result = buildAllTiming_Attempt(errorInSpeedModeRef, pocetChybRef); // Try using calculator
		  PocetChyb = pocetChybRef.val;
		  ErrorInSpeedMode = errorInSpeedModeRef.val;
			
			if (Result) {
			  break;
			}
			// A strict comparison keeps the earliest attempt when error counts tie.
			if (PocetChyb < MinPocetChyb) {
        MinPocetChyb = PocetChyb;
        BestPokus = TimingPokus;
			}
			
		} // end-for

		// Attempt indexes run from 0. With errors 5, 2 and 3 for attempts 0 to 2, the loop ends at
		// 3 and BestPokus is 1, so the CPU is replayed up to attempt 1 and that attempt is rerun.
		// If the best attempt was the last one, the current state already belongs to it. If no
		// attempt started, BestPokus is -1, TimingPokus is 0, and nothing is replayed.
		if (!Result && (TimingPokus - 1 != BestPokus)) {
			// We did not find the solution
			// and best was not the last attempt
			for (TimingPokus = 0; true; ++TimingPokus) {
				MainCpu.startTimingAttempt(TimingPokus);
				if (TimingPokus >= BestPokus) break;
			}
			
          SYSTEM_PBOOLEAN errorInSpeedModeRef = new SYSTEM_PBOOLEAN(ErrorInSpeedMode);
          SYSTEM_PLONGINT pocetChybRef = new SYSTEM_PLONGINT(PocetChyb);
          Result =
          		buildAllTiming_Attempt(errorInSpeedModeRef, pocetChybRef); // Try using calculator
          		PocetChyb = pocetChybRef.val;
          		ErrorInSpeedMode = errorInSpeedModeRef.val;
		}

		if (!Result) { // We don't have time settings resolution
			MainCpu.CompErrors = MainCpu.CompErrors | 0x100;
		} else {
			MainCpu.CompErrors = MainCpu.CompErrors & ~0x100;
		}
		// Calling with -1 runs after every outcome, including success.
		MainCpu.startTimingAttempt(-1);

		return Result;
		} finally {
			InsideBuildTiming = false;
		}
	}

	private void showTiming_setBeanState(TCompnt Bean,
			TCompnt ShowBeanErrorsExcept, boolean CheckErrorDuplicates) {

		TInspItem Itm = null;
		int Ind = 0;

		{
			if (Bean != ShowBeanErrorsExcept) { // Ignore this component ?
				// The recursion into beans of enabled inherited items happens only when duplicate
				// checking is requested and the bean has a property list.
				if ((Bean.CompErrors & 0x40) == 0
						&& (Bean.CompErrors & 0x80) == 0) {
					if (CheckErrorDuplicates && Bean.PropList != null) {
						for (Ind = Bean.InhrItmsList.count(); Ind > 0;) {
							Itm = (TInspItem) Bean.InhrItmsList.get(--Ind);
							if ((Itm instanceof TInhrItem)
									&& Itm.isEnabled()
									&& ((TInhrItem) Itm).getBean() != null)
								showTiming_setBeanState(((TInhrItem) Itm)
										.getBean(), ShowBeanErrorsExcept,
										CheckErrorDuplicates);
						}
					}
				} else {
					if (CheckErrorDuplicates && Bean.PropList != null) {
						for (Ind = Bean.InhrItmsList.count(); Ind > 0;) {
							Itm = (TInspItem) Bean.InhrItmsList.get(--Ind);
							if ((Itm instanceof TInhrItem)
									&& Itm.isEnabled()
									&& ((TInhrItem) Itm).getBean() != null)
								showTiming_setBeanState(((TInhrItem) Itm)
										.getBean(), ShowBeanErrorsExcept,
										CheckErrorDuplicates);
						}
						return;
					}
				}
			}
		}
	}

	public void showTiming(TCompnt ShowBeanErrorsExcept,
			boolean CheckErrorDuplicates, boolean ClearCheckTmgFlag) {
		// Show the timing for all the enabled bean instances

		TCompnt Bean = null;

		for (;;) {
			Bean = getNextCompnt(Bean);
			if (Bean == null) break;

			if (Bean.isEnabled()) {

				Bean.showTiming();
				showTiming_setBeanState(Bean, ShowBeanErrorsExcept,
						CheckErrorDuplicates);

				if (ClearCheckTmgFlag)
					Bean.setDirtyTimingFlag(false);

			}

		} // all Beans

		// The CPU's dirty timing flag is cleared whatever ClearCheckTmgFlag says.
		if (FMainCpu != null) {
			FMainCpu.setDirtyTimingFlag(false);

		}
	}

	public void clearCheckTimingFlags() {
		TCompnt Bean = null;

		for (;;) {
			Bean = getNextCompnt(Bean);
			if (Bean == null) break;

			if (Bean.isEnabled()) {
				Bean.setDirtyTimingFlag(false);
			}
		} // all Beans

		if (FMainCpu != null)
			FMainCpu.setDirtyTimingFlag(false);
	}

	public void doCompNameChanged(TPrjNode PrjNode, String OldName,
			String NewName) {
		TCompnt Bean = null;
		int Ind = 0;

		// All CPUs are notified first, then the error adapter, then the enabled components.
		for (Ind = getFCpuList().count(); Ind > 0;) {
			Ind--;
			((TCpu) getFCpuList().get(Ind)).compNameChanged(PrjNode,
					OldName, NewName);
		}
		
		if ( FPE_Sts.ErrAdapter!=null) {
		  FPE_Sts.ErrAdapter.compNameChanged(PrjNode,
					OldName, NewName);
		}

		Bean = null;
		for (;;) {
			Bean = getNextEnabledCompnt(Bean);
			if (Bean == null) break;
			Bean.compNameChanged(PrjNode, OldName, NewName);
		}
	}

	public void removeAllRequiredValuesForAllComponents(long reqByCompNumb) {
    // Remove the required item values of a certain component from the CPU and all enabled components.

    if (FPE_Sts.TgtCpu!=null) {
      FPE_Sts.TgtCpu.removeAllRequiredItemValues(1, reqByCompNumb);
    }

    TCompnt bean = null;
    for(;;){

      bean = getNextEnabledCompnt(bean);
      if (bean==null) break;
      bean.removeAllRequiredItemValues(1, reqByCompNumb);

    }

  }

	public void compNameChanged_processNodeList(TObjectList PrjNodeList,
			TPrjNode PrjNode, String OldName, String NewName) {
		TPrjNode Prj_Node = null;
		String Txt = "";
		int Ind = PrjNodeList.count();
		// Check all nodes named by the old or the new name
		while (Ind > 0) {
			Ind--;
			Prj_Node = (TPrjNode) PrjNodeList.get(Ind);
			if (Prj_Node == PrjNode)
				continue; // Don't check itself !

			Txt = Prj_Node.getNodeName();
			// Nodes with either the old or the new name are rechecked, so name conflicts are both
			// reported and cleared.
			if ((OldName.contentEquals(Txt)) || (NewName.contentEquals(Txt))) {
				if (Prj_Node instanceof TCompnt)
					((TCompnt) Prj_Node).doBeanCheck(false, false, null);
				else if (Prj_Node instanceof TProgram)
					((TProgram) Prj_Node).check();
			}
		}
	}

	public void compNameChanged(TPrjNode PrjNode, String OldName, String NewName) {
		// Only for an enabled node or when no node is given
		if (PrjNode == null || PrjNode.getEnabled()) {
			compNameChanged_processNodeList(getFBeanList(), PrjNode, OldName, NewName);
			compNameChanged_processNodeList(getFCpuList(), PrjNode, OldName, NewName);
			compNameChanged_processNodeList(getFUsrProgList(), PrjNode, OldName, NewName);
		}

		doCompNameChanged(PrjNode, OldName, NewName);
	}

  /**
   * Does nothing for a null component or one already in the requested state. While the processor
   * is running, the project check is only flagged through fProjectCheckNeeded and not run.
   */
  public void setBeanEnaDis(TCompnt component, boolean setEnabled)
  {
    int Ind;
    boolean WasError;
    TCpu TmpCPU;
    
    if((component == null) || (component.getCompEnabled() == setEnabled))
      return;

    Ind = 0;
    WasError = (component.getCompErrorsOnly() != 0);
    TmpCPU = getTargetProcessor();
    
    // The enable change is wrapped in a resource-changing transaction. The finally block closes
    // the transaction even if setCompEnabled throws.
    if(TmpCPU != null)
      TmpCPU.startResChangingTransaction();
    
    try
    {
      component.setCompEnabled(setEnabled);
    } finally
    {
      if(TmpCPU != null)
        TmpCPU.finalizeResChangingTransaction();
    }
    
    runTS2_clearTs2MessgsInComponent(component);
    
    if (component.OneInstance.length() != 0)
    {
      if(!setEnabled)
      {
        // Removes every entry of this component, not just the first one.
        while(true)
        {
          Ind = OneBeanInstances.indexOfObject(component);
          if (Ind < 0)
            break;
          OneBeanInstances.delete(Ind);
        }
      }else
        processOneBeanInstance(component);
    }

    if(component.NodeInfo.Predecessor)
      inhrBeanChanged(Beans.getBeanFromItem(component.NodeInfo.InheritsFrom));
    
    component.setDirtyTimingFlag(true);
    FPE_Sts.ErrAdapter.clearErrorsForDevice("Timing settings", "", false, false, null);

    prjChanged("Enable/Disable component");
    setCpuLookup(false);
    compNameChanged(component, component.getCompName(), component.getCompName());
    
    if(FPE_Sts.MP.isRunning())
    {
      fProjectCheckNeeded = true;
    }else
    {
        
      // Enabling a component the target processor reports as shareable needs a full check instead
      // of the per-component timing pass.
      if(setEnabled && (FPE_Sts.TgtCpu != null) && FPE_Sts.TgtCpu.isShareable(component.getCompName()))
      {
        check();
      }else 
      {
        checkComponentDirtyTimingFlg(false);
        if(!setEnabled)
        {
          // A component that had errors before being disabled may have affected others, so a full
          // check runs. Otherwise rebuilding the timing is enough.
          if(WasError)
            check();
          else
            buildAllTiming();
        }
        if(component.getCompEnabled())
          component.doBeanCheck(false, true, null);
        // Other enabled components with the same OneInstance value are rechecked, because enabling
        // or disabling this one changes their constraints.
        if (component.OneInstance.length() != 0)
        {
          TCompnt TmpBean = null;
          while(true)
          {
            TmpBean = getNextEnabledCompnt(TmpBean);
            if (TmpBean == null)
              break;
            if((TmpBean != component) && component.OneInstance.equals(TmpBean.OneInstance))
              TmpBean.doBeanCheck(false, false, null);
          }
        }
        invalidateTS2();
      }
      // re-run change scripts of components that depend on this one
      if(!fChgDependencies.isEmpty())
      {
        // Components are collected first and their scripts run afterwards, so fChgDependencies is
        // not iterated while those scripts run.
        Collection<TCompnt> compntsToRunChgs = new ArrayList<>();
        for(TChgDependency chgDependency : fChgDependencies)
        {
          if(chgDependency.dependsOnBean(component))
            compntsToRunChgs.add(chgDependency.BeanChg);
        }  
        for(TCompnt compnt : compntsToRunChgs)
          compnt.runChgScript_Ex(null, "");
      }
    }      
    // Dependencies are dropped only after the dependent scripts above have run against the
    // disabled state.
    if(!setEnabled)
      clearChgDependenciesForBean(component, true);
  }
  
  private void getBeansForInterface_processBean(TCompnt component, String locTemplRelDir, TStringList renamedTemplatesBeans, TStringList componentList)
  {
    if(!component.getCompEnabled())
      return;

    // With locTemplRelDir "Sub\" and template "Sub\Tmpl", Copy from 1-based position 5 leaves
    // "Tmpl". The directory is expected to end with its separator.
    if((locTemplRelDir.length() != 0) && Utils_Text.beginsWith_CaseInsens(component.getTemplate(), locTemplRelDir))
    {
      if (renamedTemplatesBeans.indexOf(SYSTEM.Copy(component.getTemplate(), (locTemplRelDir.length() + 1), component.getTemplate().length())) >= 0)
        componentList.addObject(component.getCompName(), component);
    }else if((locTemplRelDir.length() != 0) && Idea2Text.sysfile_Exists(FPE_Sts, "Beans\\" + locTemplRelDir + component.getTemplate() + "." + "dev") || 
              (renamedTemplatesBeans.indexOf(component.getTemplate()) < 0))
    {
      int templInd = renamedTemplatesBeans.indexOf(component.getCompType());
      if(templInd < 0)
        templInd = renamedTemplatesBeans.indexOf(component.getCompType_4DisplayOnly());        
      if((templInd >= 0) && !Idea2Text.sysfile_Exists(FPE_Sts, "Beans\\" + locTemplRelDir + renamedTemplatesBeans.get(templInd) + "." + "dev") && !Config.existComponentTemplate(component.getCompType()))
        componentList.addObject(component.getCompName(), component);
    }else
      componentList.addObject(component.getCompName(), component);
  }

  /**
   * Returns a new list of enabled components that the caller must destroy. Components are scanned
   * from the last to the first, and ExceptBean is skipped.
   */
  public TStringList getBeansForInterface(String locTemplRelDir, TStringList registeredTemplatesAndComponent, TCompnt ExceptBean)
  {
    TStringList Result;
    TStringList RenamedTemplatesBeans;
    StringBuffer BeanType;
    int Ind;
    Result = null;
    RenamedTemplatesBeans = new TStringList();
    BeanType = new StringBuffer();
    try
    {
      
      Ind = registeredTemplatesAndComponent.count();
      while(Ind > 0)
      {
        Ind--;
        BeanType.setLength(0);
        BeanType.append(registeredTemplatesAndComponent.get(Ind));
        // Template renaming is applied before CPU-or-bean renaming, and the same order is used in
        // checkBeanForInterface.
        Config.autoRenameBean(Types.TAutoRenameCompType.arbTEMPLATE, BeanType);
        Config.autoRenameBean(Types.TAutoRenameCompType.arbCPU_OR_BEAN, BeanType);
        RenamedTemplatesBeans.add(BeanType.toString());
      }
      Result = new TStringList();
      Ind = getFBeanList().count();
      while(Ind > 0)
      {
        Ind--;
        TCompnt bean = (TCompnt)getFBeanList().get(Ind);
        if(bean != ExceptBean)
          getBeansForInterface_processBean(bean, locTemplRelDir, RenamedTemplatesBeans, Result);
      }
      return Result;
      
    }finally
    {
      RenamedTemplatesBeans.Destroy();
    }
  }
  
  /**
   * Returns true when an enabled component named BeanName, compared case-insensitively and other
   * than ExceptBean, matches a registered template. Its template is tried first, then its type,
   * then the auto-renamed template names.
   */
  public boolean checkBeanForInterface(String BeanName, String LocTemplRelDir, TStringList RegisteredTemplates, TCompnt ExceptBean)
  {
    boolean Result = false;
    int BInd = 0;
    int TInd = 0;
    TCompnt Bean = null;
    StringBuffer BeanType = new StringBuffer();
    Result = false;
    TStringList Renamed = null;
    try
    {
      BInd = getFBeanList().count();
      while(BInd > 0)
      {
        BInd--;
        Bean = (TCompnt)getFBeanList().get(BInd);
        if((Bean != ExceptBean) && Bean.getCompEnabled() && Bean.getCompName().equalsIgnoreCase(BeanName))
        {
          if(Bean.getTemplate().length() != 0)
          {
            if((LocTemplRelDir.length() != 0) && Utils_Text.beginsWith_CaseInsens(Bean.getTemplate(), LocTemplRelDir)
                && (RegisteredTemplates.indexOf(SYSTEM.Copy(Bean.getTemplate(), (LocTemplRelDir.length() + 1), Bean.getTemplate().length())) >= 0))
              return true;
            if(RegisteredTemplates.indexOf(Bean.getTemplate()) >= 0)
              return true;
          }
          if((RegisteredTemplates.indexOf(Bean.getCompType()) >= 0) || (RegisteredTemplates.indexOf(Bean.getCompType_4DisplayOnly()) >= 0))
            return true;

          // list of registered templates whose names differ after auto-renaming, built once
          if(Renamed == null)
          {
            Renamed = new TStringList();
            TInd = RegisteredTemplates.count();
            while(TInd > 0)
            {
              TInd--;
              BeanType.setLength(0);
              BeanType.append(RegisteredTemplates.get(TInd));
              Config.autoRenameBean(Types.TAutoRenameCompType.arbTEMPLATE, BeanType);
              Config.autoRenameBean(Types.TAutoRenameCompType.arbCPU_OR_BEAN, BeanType);
              if(!BeanType.toString().contentEquals(RegisteredTemplates.get(TInd)))
                Renamed.add(BeanType.toString());
            }
          }
          if(Renamed.count() > 0)
          {
            if((Bean.getTemplate().length() != 0) && (Renamed.indexOf(Bean.getTemplate()) >= 0))
              return true;
            if((Renamed.indexOf(Bean.getCompType()) >= 0) || (Renamed.indexOf(Bean.getCompType_4DisplayOnly()) >= 0))
              return true;
          }
          
        }
      }
      return Result;
    }finally
    {  
      if(Renamed != null)
        Renamed.Destroy();
    }
  }
  
  /**
   * Ignores duplicates, so one unregister call removes the item completely.
   */
  public void registerInhrLinkItem(TInhrLinkItem InhrLinkItem)
  {
    if(!fInhrLinkItems.contains(InhrLinkItem))
      fInhrLinkItems.add(InhrLinkItem);
  }

  public void unregisterInhrLinkItem(TInhrLinkItem InhrLinkItem)
  {
    fInhrLinkItems.remove(InhrLinkItem);
  }

  public void checkInhrLinkItems()
  {
    for(TInhrLinkItem itm : fInhrLinkItems)
      itm.checkIt_Ex();
  }  
  
  /**
   * Only the first value registered for a component and symbol is kept, and later ones are
   * ignored. While the queue is being processed this always returns false, and a new key is also
   * logged as an error.
   */
  public boolean register_setItemValue(int CompNum, String Symbol, String NewValue)
  {
    String name;
    
    // entries are stored as "CompNum,Symbol=NewValue"
    name = new StringBuilder().append(CompNum).append(",").append(Symbol).toString();
    if(fRegisteredSetItemValue.indexOfName(name) < 0 )
    {
      if(processingRegisteredSetItemValue)
      {
        Utils_Console.logConsoleError_Internal("Failed to register %set command");
        return false;
      }
    	fRegisteredSetItemValue.add(new StringBuilder()
    	    .append(name).append("=").append(NewValue).toString());  
      return true;        
    }
    if(processingRegisteredSetItemValue)
      return false;
    return true;
  }
  
  /**
   * Re-entrant calls return immediately. Each command is removed even when applying it throws, so
   * a failing entry cannot stop the loop.
   */
  public void processRegistered_setItemValues()
  {
    String Nam;
    int PP;
    int Numb;
    TCompnt compnt;
    TInspItem Itm;
    
    if(processingRegisteredSetItemValue)
      return;
    try
    {
      processingRegisteredSetItemValue = true;
      while(fRegisteredSetItemValue.count() > 0)
      {
        try
        {
          Nam = fRegisteredSetItemValue.getName(0);
          // PP is the 1-based position just past the comma. For "3,Clk", indexOf gives 1 and PP is
          // 2, so Copy(Nam, 1, 1) yields "3" and substring(2) yields "Clk".
          PP = (1 + Nam.indexOf(",")) ;
          DelphiSystem.Assert(PP > 0, "TProject.processRegistered_setItemValues: PP > 0");
          // A non-numeric component part falls back to Integer.MAX_VALUE.
          Numb = SysUtils.StrToIntDef(SYSTEM.Copy(Nam.toString(), 1, PP - 1), Integer.MAX_VALUE);
          compnt = (TCompnt)findNumbId(Cnfgrtns.TNodeType.ntBEAN, Numb);
          if(compnt != null)
          {
            Itm = compnt.findBySymbol(Nam.substring(PP));
            if(Itm != null)
              Itm.setText(fRegisteredSetItemValue.getValue(0));
            else
              Utils_Console.logConsoleError_Internal("Registered %set command failed, property not found");
          }else
            Utils_Console.logConsoleError_Internal("Registered %set command failed, component not found");
          
        }
        catch(Exception ex)
        {
          PEDebug.printStackTraceForDebug(ex);
        }
        fRegisteredSetItemValue.delete(0);
      }
    }
    finally
    {
      processingRegisteredSetItemValue = false;
    }
  }

  /**
   * Skipped while either an application or a component timing check is in progress, which keeps
   * doBeanCheck from re-entering this pass.
   */
  public void checkComponentDirtyTimingFlg(boolean EvenIfDisabled)
  {
    if(FPE_Sts.InsideAppTmgCheck || FPE_Sts.InsideBeanTmgCheck)
      return;
    
    FPE_Sts.InsideAppTmgCheck = true;
    try
    {
      for(int Ind = 0; Ind < getFBeanList().count(); Ind++)
      {
        TCompnt comp = (TCompnt)getFBeanList().get(Ind);
        if(comp.getDirtyTimingFlag() && (comp.getCompEnabled() || EvenIfDisabled))
          comp.doBeanCheck(false, false, null);
      }
    }finally
    {
      FPE_Sts.InsideAppTmgCheck = false;
    }
  }
  
  public void clearTimingErrors()
  {
    int Ind;
    
    Ind = getFBeanList().count();
    while(Ind > 0)
    {
      Ind--;
      if(((TCompnt)getFBeanList().get(Ind)).isEnabled())
        ((TCompnt)getFBeanList().get(Ind)).clearTimingErrors();
    }
    FPE_Sts.ErrAdapter.clearErrorsForDevice("Timing settings", "", false, false, null);
  }
  
  protected void setTiming()
  {
    int Ind;
    
    Ind = getFBeanList().count();
    while(--Ind >= 0)
    {
      if(((TCompnt)getFBeanList().get(Ind)).getCompEnabled())
        ((TCompnt)getFBeanList().get(Ind)).setTiming();
    }
  }  

  
  /**
   * Runs the change scripts of components that own the queued resources. Those scripts may queue
   * more resources, so the loop repeats until the queue is empty.
   */
  public void checkFamilyOwners()
  {
    int FamInd;
    int ItmInd;
    int BeanInd;
    TCompPred Bean;
    TObjectList OwnrItems;
    TObjectList CheckBeanList;
    int NumCycles;
    TStringList Family_Owners;
    FamInd = 0;
    ItmInd = 0;
    BeanInd = 0;
    Bean = null;
    OwnrItems = null;
    CheckBeanList = null;
    
    if(fInsideCheckFamilyOwners)
      return;
      
    if(FPE_Sts.GlobalScriptCheckingDisabled)
      return;
    
    if(FPE_Sts.InsideUnuseAllRes)
      return;
    
    NumCycles = 128;
    Family_Owners = new TStringList();
    fInsideCheckFamilyOwners = true;
    try
    {
      while(true)
      {
        // The queue is copied and cleared before the scripts run, so resources added by the
        // scripts are handled in the next round.
        Family_Owners.assign(fFamilyOwnersToRunChg);
        if (Family_Owners.count() == 0)
          return;
  
        fFamilyOwnersToRunChg.clear();
  
        // The counter reaches 0 on the 128th round, so at most 127 rounds run scripts. Resources
        // still queued at that point are dropped, because the queue was already cleared.
        if((--NumCycles) == 0)
        {
          Utils_Console.logConsole_Internal("ERROR: checkFamilyOwners is cycling");
          return;
        }
        if (FMainCpu != null)
        {
          CheckBeanList = TObjectList.create();
          try
          {
            for(FamInd = Family_Owners.count() - 1; FamInd >= 0; FamInd--)
            {
              OwnrItems = FMainCpu.getOwnerItems(Family_Owners.get(FamInd));
              if (OwnrItems != null)
              {
                try
                {
                  for(ItmInd = OwnrItems.count() - 1; ItmInd >= 0; ItmInd--)
                  {
                    Bean = Beans.getBeanFromItem((TInspItem)OwnrItems.get(ItmInd));
                    // Each component's script runs at most once per round, even if it owns several
                    // of the queued resources.
                    if ((Bean != null) && (Bean instanceof TCompnt) && (CheckBeanList.indexOf(Bean) < 0))
                      CheckBeanList.add(Bean);
                  }
                }finally
                {
                  // The owner list returned by getOwnerItems is destroyed here by the caller.
                  OwnrItems.Destroy();
                }
              }
            }
            for(BeanInd = CheckBeanList.count() - 1; BeanInd >= 0; BeanInd--)
              ((TCompnt)CheckBeanList.get(BeanInd)).runChgScript_Ex(null, "");
          } finally
          {
            CheckBeanList.Destroy();
          }
        }
      }
    }finally
    {
      fInsideCheckFamilyOwners = false;
      if(Family_Owners != null)
        Family_Owners.Destroy();
    }
  }
  
  public void setTmngFlgToFamily(String ResName)
  {
    int Ind;
    TCompnt Bean;
    
    Ind = 0;
    Bean = null;
    if ((FMainCpu == null) || FPE_Sts.PrjSetTmngFlgToFamDisabled)
      return;
    TStringList Family = FMainCpu.getFamily(ResName);
    try
    {
      Ind = getFBeanList().count();
      while(Ind > 0)
      {
        Ind--;
        Bean = (TCompnt)getFBeanList().get(Ind);
        if(Bean.getCompEnabled())
          Bean.setTmngFlagToFamily(Family);
      }
    }
    finally
    {
      // getFamily may return null. A non-null list is owned and destroyed here.
      if(Family != null)
        Family.Destroy();
    }    
  }
  
  public TObjectList findPortUsageByInitGPIO(String PortName)
  {
    int Ind;
    TCompnt Bean;
    TCompPred InComp;
    TInspItem Itm;
    TObjectList Result;
    TStringList Fam;
    
    Ind = 0;
    Bean = null;
    InComp = null;
    Itm = null;
    Fam = new TStringList();
    Result = TObjectList.create(false);
    try
    {
      Fam.add(PortName);
      Ind = getFBeanList().count();
      while(--Ind >= 0)
      {
        Bean = (TCompnt)getFBeanList().get(Ind);
        if(Bean.getCompEnabled() && Bean.InitGPIOComponent)
        {
          SYSTEM_PPOINTER refInComp = new SYSTEM_PPOINTER(InComp);
          Itm = Bean.getFamilyOwner(Fam, false, false, refInComp);
          InComp = (TCompPred)refInComp.getValUnchecked();
          if(Itm != null)
            Result.add(Bean);
        }
      }
      return Result;
    }finally
    {
      Fam.Destroy();
    }  
  }
  
  /**
   * Marks a component timing check as in progress while the active CPU is reselected, so
   * checkComponentDirtyTimingFlg is skipped meanwhile. The previous flag value is restored rather
   * than cleared, so an enclosing check keeps its state.
   */
  public void sharedDevsChanged()
  {
    boolean WasInsideTmgCheck;
    
    if(FSharedChanging)
      return;
    WasInsideTmgCheck = FPE_Sts.InsideBeanTmgCheck;
    FPE_Sts.InsideBeanTmgCheck = true;
    FSharedChanging = true;
    try
    {
      setActiveCpu(true, false);
    }finally
    {
      FPE_Sts.InsideBeanTmgCheck = WasInsideTmgCheck;
      FSharedChanging = false;
    }
  }
  
  /**
   * Returns the first enabled component, scanning from the last, that owns an allocated resource
   * of Family, and sets Itm.val to the owning item. If no component matches, the main CPU's owner
   * is returned and Itm.val stays null.
   */
  public TCompPred findFamilyOwnerAndItem(TStringList Family, SYSTEM_PPOINTER Itm)
  {
    TCompnt Bean;
    int Ind;
    TCompPred InComp;
    TCompPred Result;
    
    Bean = null;
    InComp = null;
    Itm.val = null;
    for(Ind = getFBeanList().count(); Ind > 0; )
    {
      Ind--;
      Bean = (TCompnt)getFBeanList().get(Ind);
      if(Bean.getCompEnabled())
      {
        SYSTEM_PPOINTER refInComp = new SYSTEM_PPOINTER(InComp);
        Itm.val = Bean.getFamilyOwner(Family, true, false, refInComp);
        InComp = (TCompPred)refInComp.getValUnchecked();
        if((TInspItem)Itm.val != null)
          return InComp;
      }
    }
    Result = null;
    if(FMainCpu != null)
    {
      InComp = null;
      SYSTEM_PPOINTER refCpuInComp = new SYSTEM_PPOINTER(InComp);
      FMainCpu.getFamilyOwner(Family, true, false, refCpuInComp);
      InComp = (TCompPred)refCpuInComp.val;
      Result = InComp;
    }
    return Result;
  }
  
  public TCompPred findFamilyOwner(TStringList Family)
  {
    TCompPred Result;
    TInspItem Itm;
    
    Result = null;
    Itm = null;
    Result = findFamilyOwnerAndItem(Family, new SYSTEM_PPOINTER(Itm));
    return Result;
  }
  
  public void addResForCheckingOwners(String ResName)
  {
    fFamilyOwnersToRunChg.add(ResName);
  }
  
  public TCompPred findResOwner(String ResName)
  {
    TCompPred Result;
    TStringList Family;
    
    Result = null;
    Family = new TStringList();
    try
    {
      Family.add(ResName);
      Result = findFamilyOwner(Family);
    }finally
    {
      Family.Destroy();
    }
    return Result;
  }

  /**
   * Returns a new sorted list keyed by owner name that ignores duplicates, so each owner appears
   * once. The CPU is added only when it reports an owner with a non-empty name.
   */
  public TStringList findFamilyOwners(TStringList Family, boolean RequiredAllocated)
  {
    TStringList Result;
    TCompnt Bean;
    int Ind;
    TCompPred InComp;
    TInspItem Itm;
    
    Result = null;
    Bean = null;
    InComp = null;
    Itm = null;
    Result = new TStringList();
    Result.setSorted(true);
    Result.duplicates = Classes.TDuplicates.dupIgnore;
    for(Ind = getFBeanList().count(); Ind > 0; )
    {
      Ind--;
      Bean = (TCompnt)getFBeanList().get(Ind);
      if(Bean.getCompEnabled())
      {
        SYSTEM_PPOINTER refInComp = new SYSTEM_PPOINTER(InComp);
        Itm = Bean.getFamilyOwner(Family, RequiredAllocated, false, refInComp);
        InComp = (TCompPred)refInComp.getValUnchecked();
        if(Itm != null)
          Result.addObject(InComp.getCompName(), Itm);
      }
    }
    if(FMainCpu != null)
    {
      InComp = null;
      SYSTEM_PPOINTER refCpuInComp = new SYSTEM_PPOINTER(InComp);
      Itm = FMainCpu.getFamilyOwner(Family, RequiredAllocated, false, refCpuInComp);
      InComp = (TCompPred)refCpuInComp.getValUnchecked();
      if ((InComp != null) && (InComp.getCompName().length() != 0))
        Result.addObject(InComp.getCompName(), Itm);
    }
    return Result;
  }
  
  public TStringList findResOwners(String ResName)
  {
    TStringList Result;
    TStringList Family;
    
    Result = null;
    Family = new TStringList();
    try
    {
      Family.add(ResName);
      Result = findFamilyOwners(Family, true);
    }finally
    {
      Family.Destroy();
    }
    return Result;
  }

  /**
   * The owners found are discarded, and only the effects of the getFamilyOwner calls are used.
   */
  public void checkResOwners(String ResName)
  {
    int Ind;
    TCompPred InComp;
    TCompnt Bean;
    
    Ind = 0;
    InComp = null;
    Bean = null;
    TStringList Family = new TStringList();
    try
    {
      Family.add(ResName);
      Ind = getFBeanList().count();
      while(Ind > 0)
      {
        Ind--;
        Bean = (TCompnt)getFBeanList().get(Ind);
        if (Bean.getCompEnabled())
        {
          Bean.getFamilyOwner(Family, true, true, new SYSTEM_PPOINTER(InComp));
        }
      }
      if(FMainCpu != null)
      {
        InComp = null;
        FMainCpu.getFamilyOwner(Family, true, true, new SYSTEM_PPOINTER(InComp));
      }
    }finally
    {
      Family.Destroy();
    }
  }

  public void updateCpuSignals(boolean ResetAndSetSigs)
  {
    // The transaction is opened only when the pin functional properties model is supported, and
    // the finally block closes it under the same test, so both checks must stay identical.
    if (FMainCpu != null && FMainCpu.isPinFunctionalPropertiesModelSupported())
      FMainCpu.startResChangingTransaction();
    // The previous flag value is restored afterwards rather than cleared, so a nested call leaves
    // an enclosing call's setting intact.
    boolean wasInsideCheckFamilyOwners = fInsideCheckFamilyOwners;
    try
    {
      fInsideCheckFamilyOwners = true;
      if (ResetAndSetSigs)
      {
        Collection<TCpuOtherConnections> trueSigList = FPE_Sts.signalDeviceList;
        Collection<TCpuOtherConnections> tmpSigList = new ArrayList<TCpuOtherConnections>();
        tmpSigList.add(FPE_Sts.USER_device);
        try
        {
          // While the other devices reset, the status list holds only USER_device. The finally
          // block restores the real list even if a reset throws.
          FPE_Sts.signalDeviceList = tmpSigList;
          for (TCpuOtherConnections signalDevice : trueSigList)
            if (signalDevice != FPE_Sts.USER_device)
              signalDevice.resetRes();
        } finally {
          FPE_Sts.signalDeviceList = trueSigList;
        }
      }
      for (TCpuOtherConnections signalDevice : FPE_Sts.signalDeviceList)
        if (signalDevice != FPE_Sts.USER_device)
          signalDevice.clear();
      // Pins are connected, and signals set again, only for a main CPU that is not held for
      // drawing. setConnectedPins runs before any setRes.
      if ((FMainCpu != null) && ! MainCpuForDraw)
      {
        FMainCpu.setConnectedPins();
        if (ResetAndSetSigs)
          for (TCpuOtherConnections signalDevice : FPE_Sts.signalDeviceList)
            if (signalDevice != FPE_Sts.USER_device)
              signalDevice.setRes();
      }
    }
    finally
    {
      if (FMainCpu != null && FMainCpu.isPinFunctionalPropertiesModelSupported())
        FMainCpu.finalizeResChangingTransaction();

      // The flag is restored before checkFamilyOwners, so the final check runs under the caller's
      // setting.
      fInsideCheckFamilyOwners = wasInsideCheckFamilyOwners;
      checkFamilyOwners();
    }
  }

  public void setCpuLookup(boolean ResetAndSetSigs)
  {
    if (FPE_Sts.SetCpuLookupDisabled)
      return;
    updateCpuSignals(ResetAndSetSigs);
    // checkFamilyOwners runs here a second time, since updateCpuSignals already calls it in its
    // finally block.
    checkFamilyOwners();
  }

  /**
   * Non-empty text is written and its file name and age are recorded. Empty text deletes the file
   * and resets the name, with age -1.
   */
  protected void saveExtProject_saveProject(TStringList ProjectTxt,
      String NAME, String Ext)
  {
    if (ProjectTxt.count() > 0)
    {
      FPE_Sts.ExtProjectFileName.setLength(0);
      FPE_Sts.ExtProjectFileName.append(getProjectPathWithoutExt());
      FPE_Sts.ExtProjectFileName.append(Ext);
      Idea2Text.saveToFile(FPE_Sts, ProjectTxt,
          FPE_Sts.ExtProjectFileName.toString());
      FPE_Sts.ExtProjectFileAge =
          Idea2Text.prjFileGetAge(FPE_Sts,
              FPE_Sts.ExtProjectFileName.toString());
    }
    else
    {
      Idea2Text.deletePrjFile(FPE_Sts,
          getProjectPathWithoutExt() + Ext);
      FPE_Sts.ExtProjectFileName.setLength(0);
      FPE_Sts.ExtProjectFileAge = -1;
    }
  }

  public void saveExtProject(TStringList ProjectTxt)
  {
    String NAME = "";
    StringBuffer Ext = new StringBuffer();
    StringBuffer LastProjectName = new StringBuffer();
    String SectSntx = "";
    String FileSntx = "";
    StringBuffer FilePath = new StringBuffer();
    StringBuffer FileName = new StringBuffer();
    StringBuffer SectName = new StringBuffer();
    StringBuffer _Dir = new StringBuffer();
    StringBuffer _Mtd = new StringBuffer();
    TStringList LastProject = null;
    int OLine = 0, Line = 0;
    boolean InsideSect = false , NewInsideSect = false, InsideOutSect = false;
    boolean PrjNameChanged = false;
    TStringList PrjUpdSectNames = null;
    int WordPos = 0;
    TCompilerDesc CurCompilerDesc = FPE_Sts.DestCompilerDesc;
    boolean Matches = false;
    NAME = getProjectPathWithoutExt();
    Ext.setLength(0);
    Ext.append('.');
    Ext.append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extPROJECT));
    // Compilers that do not update the project file get the file rewritten whole. Otherwise new
    // lines are merged into an existing project file.
    if (CurCompilerDesc.UpdateProjectFile)
    {
      PrjUpdSectNames = CurCompilerDesc.ProjectUpdateSectionNames;
      PrjNameChanged = false;
      // The last generated project file takes priority. A case-insensitive name difference from
      // the current project marks a rename.
      if (Idea2Text.prjFileExists(FPE_Sts, new StringBuffer()
          .append(FPE_Sts.GenProjectDirectory)
          .append(FPE_Sts.GenProjectName).append(Ext)
          .toString()))
      {
        LastProjectName.setLength(0);
        LastProjectName.append(FPE_Sts.GenProjectDirectory);
        LastProjectName.append(FPE_Sts.GenProjectName);
        LastProjectName.append(Ext);
        PrjNameChanged = !FPE_Sts.GenProjectName
            .toString().equalsIgnoreCase(
                FPE_Sts.ProjectName.toString());
      }
      else if (!Idea2Text.prjFileExists(FPE_Sts,
          getProjectPathWithoutExt() + Ext))
      {
        saveExtProject_saveProject(ProjectTxt, NAME, Ext.toString());
       return;
      }
      else
      {
          LastProjectName.setLength(0);
          LastProjectName.append(getProjectPathWithoutExt());
          LastProjectName.append(Ext);
      }
      // With empty text in merge mode, the file is neither written nor deleted.
      if (ProjectTxt.count() > 0)
      {
        LastProject = new TStringList();
        try
        {
          Idea2Text.loadFromPrjFile(FPE_Sts, LastProject,
              LastProjectName.toString());
          // The backup name keeps the extension, e.g. "Prj.mcp" gives "Prj.mcp.bup".
          Idea2Text.saveToFile(FPE_Sts, LastProject, LastProjectName + ".bup");
          Line = 0;
          SectSntx = CurCompilerDesc.ProjectSectionSyntax+"";
          FileSntx = CurCompilerDesc.ProjectFileSyntax+"";
          // Without section syntax, every new line counts as inside. OLine starts at the end, so
          // lines are appended unless file lines are removed below.
          InsideSect = SectSntx.length() == 0;
          OLine = LastProject.count();
          {
            if ((SectSntx.length() == 0)
                && (FileSntx.length() != 0))
            {
              // Without sections, drop all file lines of the old project; new ones go where the first one was
              Line = 0;
              while (Line < LastProject.count())
              {
                Matches = SimpleSyntax.matchLineWithInternSntx(
                    LastProject.get(Line),
                    FileSntx,
                    FilePath, FileName, _Mtd, false, true);

                if (Matches)
                {
                  if (Line < OLine)
                    OLine = Line;
                  LastProject.delete(Line);
                }
                else
                  Line++;
              }
            }
            // A replaced line is rechecked without advancing. This ends only because the new name
            // differs from the old one ignoring case, as PrjNameChanged guarantees.
            if (PrjNameChanged
                && (CurCompilerDesc.RenameProjectSyntax.length() != 0))
            {
              Line = 0;
              while (Line < LastProject.count())
              {
                Matches = SimpleSyntax.matchLineWithInternSntx(
                    LastProject.get(Line),
                    CurCompilerDesc.RenameProjectSyntax+"",
                    FilePath, FileName, _Mtd, false, true);

                if (Matches
                    && (FileName.toString().equalsIgnoreCase(FPE_Sts.GenProjectName.toString())))
                {
                  // WordPos is 1-based for SYSTEM.Copy. For "a Old b" with old name "Old", WordPos
                  // is 3, and the line becomes "a " + new name + " b".
                  WordPos = 1 + LastProject.get(Line).indexOf(
                      FileName.toString());
                  LastProject
                      .put(
                          Line,
                          new StringBuffer()
                              .append(
                                  SYSTEM.Copy(LastProject.get(Line),
                                      1, WordPos - 1))
                              .append(FPE_Sts.ProjectName)
                              .append(
                                  SYSTEM
                                      .Copy(
                                          LastProject.get(Line),
                                          WordPos
                                              + FPE_Sts.GenProjectName
                                              .length(),
                                          LastProject.get(Line)
                                          .length()))
                                          .toString());
                }
                else
                  Line++;
              }
            }
                // Lines before the first section header are skipped when section syntax exists,
                // because InsideSect starts false.
                Line = 0;
                while (Line < ProjectTxt.count())
                {
                  if (SectSntx.length() != 0)
                  {
                    Matches = SimpleSyntax.matchLineWithInternSntx(
                        ProjectTxt.get(Line),
                        SectSntx, _Dir, SectName, _Mtd, false, true);
                    if (Matches)
                    {
                      // An empty update-name list means every section is updated.
                      NewInsideSect = ((PrjUpdSectNames.count() == 0) || (PrjUpdSectNames
                          .indexOf(SectName.toString()) >= 0));
                      if ((!InsideSect && NewInsideSect))
                      {
                        // On entering an updated section from a non-updated one, the old project
                        // loses the first run of consecutive updated sections. OLine stays where
                        // that run began, so new lines replace it in place.
                        if (SectSntx.length() != 0)
                        {
                          // Remove the updated sections from the old project
                          OLine = 0;
                          InsideOutSect = false;
                          while (OLine < LastProject.count())
                          {
                            Matches = SimpleSyntax.matchLineWithInternSntx(
                                LastProject.get(OLine),
                                SectSntx, _Dir, SectName,
                                _Mtd, false, true);

                            if ((SectSntx.length() != 0)
                                && Matches)
                            {
                              NewInsideSect =
                                  ((PrjUpdSectNames
                                      .count() == 0) ||
                                      (PrjUpdSectNames
                                          .indexOf(
                                              SectName
                                              .toString()) >= 0));
                              // Removal stops at the first non-updated section after an updated
                              // one. Later updated sections stay.
                              if (InsideOutSect
                                  && !NewInsideSect)
                                break;
                              InsideOutSect =
                                  NewInsideSect;
                            }
                            if (InsideOutSect)
                              LastProject
                              .delete(OLine);
                            else
                              OLine++;
                          }
                        }
                        InsideSect = true;
                      }
                      else
                        InsideSect = NewInsideSect;
                    }
                  }
                  if ((SectSntx.length() != 0) && InsideSect)
                  {
                      // OLine advances after each insert to keep the new lines in their original
                      // order.
                      LastProject.insert(
                        OLine, ProjectTxt.get(Line));
                    OLine++;
                  }
                  else if (InsideSect)
                  {
                    Matches = SimpleSyntax
                        .matchLineWithInternSntx(
                            ProjectTxt.get(Line),
                            FileSntx,
                            FilePath,
                            FileName, _Mtd, false, true);
                    if (Matches)
                    {
                      LastProject.insert(
                        OLine, ProjectTxt.get(Line));
                      OLine++;
                    }
                  }
                  Line++;
                }
          }
          // The merged result goes to the current project path, not to LastProjectName, so a
          // renamed project is saved under its new name.
          FPE_Sts.ExtProjectFileName.setLength(0);
          FPE_Sts.ExtProjectFileName.append(getProjectPathWithoutExt());
          FPE_Sts.ExtProjectFileName.append(Ext);
          Idea2Text.saveToFile(FPE_Sts, LastProject, FPE_Sts.ExtProjectFileName.toString());
          FPE_Sts.ExtProjectFileAge =
              Idea2Text.prjFileGetAge(FPE_Sts,
                  FPE_Sts.ExtProjectFileName.toString());
        }
        finally
        {
          LastProject.Destroy();
        }
      }
    }
    else
    {
      saveExtProject_saveProject(ProjectTxt, NAME, Ext.toString());
    }
  }

  /**
   * Names are padded to 24 columns to line up the arrows, e.g. "SIG" gets 21 spaces. Longer names
   * are not cut.
   */
  private static void generateSignals_addLine(String LName, String PName,
      TStringList StrList)
    {
      StringBuilder lNameSB = new StringBuilder(LName);
      while (lNameSB.length() < 24) lNameSB.append(' ');
      StrList.add(lNameSB.toString()+" => "+PName);
    }

    private String generateSignals_pinNum(String PinName)
    {
        int Ind = FPE_Sts.TgtCpu.getPinNum(PinName);
        // Only positive pin numbers are shown. Otherwise nothing is appended.
        if (Ind > 0)
          return " [" + String.valueOf(Ind) + "]";
        return "";
    }

    protected void generateSignals()
    {
      if (FPE_Sts.McuInit)
        return;
      boolean AnySig = false;
      int Ind = 0, PinAllocated = 0;
      TStringList StrList = null, PinList = null, SigList = null;
      TCompnt Bean = null;
      String relFileName = FPE_Sts.DestDocuDirectory.toString() +
        FPE_Sts.ProjectName.toString() +
        "_SIGNALS" + '.' + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extTEXT_DOC);
        // CPUs with the pins model get no signal file. Any old one is deleted and the recorded
        // name cleared.
        if (FPE_Sts.TgtCpu != null && FPE_Sts.TgtCpu.isPinsModelSupported())
        {
          Idea2Text.deletePrjFile(FPE_Sts, relFileName);
          FPE_Sts.GenSignalListFileName = "";
          return;
        }
      StrList = new TStringList();
      PinList = new TStringList();
      SigList = new TStringList();
      try
      {
        // Two passes run: allocated pins first (1), then the rest (0). Each pass visits beans from
        // last to first.
        for (PinAllocated = 1; PinAllocated >= 0; PinAllocated--)
          for (Ind = getFBeanList().count() - 1; Ind >= 0; Ind--)
          {
            Bean = (TCompnt)getFBeanList().get(Ind);
            if (Bean.isEnabled())
              Bean.generateSignals(PinAllocated == 1, PinList, SigList);
          }
        StrList.add("=================================================================");
        StrList.add("THIS FILE WAS GENERATED BY \"Processor Expert " +
            Config.getProductVersionSuffixLong(FPE_Sts) + "\".");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd, HH:mm");
        StrList.add("Project \"" + FPE_Sts.ProjectName + "\", " +
            format.format(Calendar.getInstance().getTime()) +
            ", # CodeGen: " + String.valueOf(getCodeGenReference()));
        StrList.add("DO NOT MODIFY IT.");
        AnySig = PinList.count() > 0;
        if (AnySig)
        {
          PinList.duplicates = Classes.TDuplicates.dupIgnore;
          SigList.duplicates = Classes.TDuplicates.dupIgnore;
          PinList.sort();
          SigList.sort();
        }
        else
        {
          StrList.add("-----------------------------------------------------------------");
          StrList.add("There is no signal defined in this project.");
          StrList.add(" Hint: Signals may be defined in the Inspector (advanced or expert view)");
        }
        StrList.add("=================================================================");
        StrList.add("");
        StrList.add("=================================================================");
        StrList.add(" SIGNAL LIST");
        StrList.add("-----------------------------------------------------------------");
        StrList.add("SIGNAL-NAME [DIR]        => PIN-NAME [PIN-NUMBER]");
        StrList.add("-----------------------------------------------------------------");
        for (Ind = 0; Ind <= SigList.count() - 1; Ind++)
        {
          // SigList and PinList entries are name=value pairs: signal=pin and pin=signal
          // respectively.
          String PinName = SigList.getValue(Ind);
          generateSignals_addLine(SigList.getName(Ind), PinName + generateSignals_pinNum(PinName), StrList);
        }
        StrList.add("=================================================================");
        StrList.add("");
        StrList.add("");
        StrList.add("=================================================================");
        StrList.add(" PIN LIST");
        StrList.add("-----------------------------------------------------------------");
        StrList.add("PIN-NAME [PIN-NUM]       => SIGNAL-NAME [DIRECTION]");
        StrList.add("-----------------------------------------------------------------");
        for (Ind = 0; Ind <= PinList.count() - 1; Ind++)
        {
          String PinName = PinList.getName(Ind);
          generateSignals_addLine(PinName + generateSignals_pinNum(PinName), PinList.getValue(Ind), StrList);
        }
        StrList.add("=================================================================");
        StrList.add("");
        FPE_Sts.GenSignalListFileName = relFileName;
        Idea2Text.saveToFileIfDiff(FPE_Sts, StrList, FPE_Sts.GenSignalListFileName, true, false);
        addGeneratedDoc(FPE_Sts.GenSignalListFileName);
      } finally {
        PinList.Destroy();
        SigList.Destroy();
        StrList.Destroy();
      }
    }

    public TCpu getTargetProcessor()
  {
    return FMainCpu;
  }

    protected void getEventModules_addEventModsFromBean(TStringList Events,
        TCompnt Bean, SYSTEM_PBOOLEAN AnyISR)
    {
      TInspItem Itm = null;
      if (Bean.PropList != null)
      {
        // Beans from enabled inherited items are visited first, deepest last, so their event
        // modules are added before this bean's.
        int Ind = Bean.InhrItmsList.count();
        while (--Ind >= 0)
        {
          Itm = (TInspItem) Bean.InhrItmsList.get(Ind);
          if ((Itm instanceof TInhrItem) && Itm.isEnabled() && (((TInhrItem) Itm).getBean() != null))
            getEventModules_addEventModsFromBean(Events, ((TInhrItem) Itm).getBean(), AnyISR);
        }
      }
      if (Bean.anyEventSelected(true))
        Events.add(Bean.getEventModule());
      // AnyISR latches. Once true, no further ISR lists are fetched.
      if (!AnyISR.val && FPE_Sts.GenerateISRs && !FPE_Sts.McuInit)
      {
        List<TEvntName> isrItems = Bean.getISRsItems();
        AnyISR.val = (isrItems != null && isrItems.size() > 0);
      }
    }

    public TStringList getEventModules()
    {
      TStringList Result = new TStringList();
      boolean AnyISR = false;
      int Ind = 0;
      TCompnt Bean = null;
      try
      {
        // The list is sorted and ignores duplicates, so each event module appears once.
        Result.setSorted(true);
        Result.duplicates = Classes.TDuplicates.dupIgnore;
        // Ind counts down from the bean count. Pre-decrement visits beans count-1..0, then -1
        // selects the main CPU. The next pass sees Ind < 0 and stops. With 3 beans the order is 2,
        // 1, 0, CPU.
        Ind = getBeanCount();
        while (true)
        {
          if (Ind < 0)
          {
            // The CPU event module is added for ISRs even if the CPU selected no events itself.
            if (AnyISR && (FMainCpu != null))
            {
              Result.add(FMainCpu.getEventModule());
            }
            break;
          }
          if (--Ind < 0)
          {
            Bean = FMainCpu;
          }
          else
          {
            Bean = getBean(Ind);
          }
          if (Bean != null && Bean.getCompEnabled())
          {
            SYSTEM_PBOOLEAN ref0_AnyISR = new SYSTEM_PBOOLEAN(AnyISR);
            getEventModules_addEventModsFromBean(Result, Bean, ref0_AnyISR);
            AnyISR = ref0_AnyISR.val;
          }
        }
      }
      catch (Exception _e)
      {
        PEDebug.printStackTraceForDebug(_e);
        // The partial list is freed before rethrowing, so callers get no result to free.
        Result.Destroy();
        throw ExceptionDelphi.Create(_e.getMessage());
      }
      return Result;
    }

  protected void getGeneratedFiles_addIncludeFiles(TStringList result)
  {
    String headerExt = "."
        + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER);
    // The scan runs backwards over the original entries only. Headers appended at the end lie
    // above Ind and are not revisited.
    int Ind = result.count();
    while (--Ind >= 0)
    {
      String fileName =
          SysUtilsReplacement.extractFilePath(result.get(Ind)) +
          Utils_Files.extractFileNameOnly(result.get(Ind)) +
          headerExt;
      // The same file name with the header extension is added when it exists. Entries that already
      // are that header, compared ignoring case, are skipped.
      if (!fileName.equalsIgnoreCase(result.get(Ind)) && Idea2Text.prjFileExists(FPE_Sts,fileName))
      	result.add(fileName);
    }
  }

	/**
	 * Lists the files of the last generation, chosen by the genFileTypes bit flags. The order of
	 * the checks below sets the order of the entries.
	 */
	public TStringList getGeneratedFiles(int genFileTypes) {
		TCpu targetCpu = FMainCpu;

		// By operator precedence this returns null when there is no CPU, when generation had
		// errors, or when the CPU was not generated and bit 0x10000 is clear. Bit 0x10000 lets
		// listing go ahead for an ungenerated CPU. Callers get null here, not an empty list.
		if ((targetCpu == null) || !targetCpu.getGenerated()
				&& ((0x10000 & genFileTypes) == 0) || GeneratedWithErrors)
			return null;

		TStringList Result = new TStringList();

		int Ind = 0;
		TProgram Prog = null;
		TDocumentation Docum = null;

		try {
			if (FPE_Sts.UserInterface == PEtypes.TUserInterface.uiMCU_INITIALIZATION) 
				{
				if ((0x80007 & genFileTypes) != 0) 
					{
					if ((FPE_Sts.McuInitOptions.GenFileName.length() != 0) && 
							(FPE_Sts.McuInitOptions.ActAfterGen == PEtypes.TMcuInitOpt_ActAfterGen.aagADD_TO_PRJ))
						Result.add(FPE_Sts.McuInitOptions.GenFileName.toString());
						// Only the add above depends on the GenFileName check, so this runs
						// whenever an 0x80007 bit is set.
						if ((FPE_Sts.McuInitOptions.ActAfterGen == PEtypes.TMcuInitOpt_ActAfterGen.aagADD_TO_PRJ))
							{
							getGeneratedFiles_addIncludeFiles(Result);
							return Result;
							}
					}
				// In MCU initialization mode no other flag is read, and the list may be empty.
				return Result;
				}

			if (((4 & genFileTypes) != 0)
					&& (targetCpu.getGenCompName().length() != 0)
					&& targetCpu.isGeneratedComponentModule()) {
				if (((0x80000 & genFileTypes) != 0) && targetCpu.getCompEnabled())
					Result.add(FPE_Sts.DestDrivDirectory.toString()
							+ targetCpu.getCompName() + "."
							+ Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE));
				else
					Result.add(FPE_Sts.GenDestDrivDirectory.toString()
							+ targetCpu.getGenCompName() + "."
							+ Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE));
			}

			// By precedence this reads as bit 0x1, or bit 0x80000, or bit 0x2 with GenBeanModules
			// null. Bit 0x2 walks all components only when that list is null; otherwise the branch
			// below lists its modules.
			if (((1 & genFileTypes) != 0) || ((0x80000 & genFileTypes) != 0)
					|| ((2 & genFileTypes) != 0) && (FPE_Sts.GenBeanModules == null)) {
				TCompnt Bean = null;

				// Each component gives at most one path. With 0x80000 set, disabled components add
				// nothing. Enabled ones use their component name under DestDrivDirectory instead
				// of the generated name.
				while ((Bean = getNextCompnt(Bean)) != null)
					if (Bean.wasGeneratedComponentModule())
						if (((0x80000 & genFileTypes) != 0)
								&& Bean.getCompEnabled())
							Result.add(FPE_Sts.DestDrivDirectory.toString()
									+ Bean.getCompName()
									+ "."
									+ Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE));
						else if (((0x80000 & genFileTypes) == 0)
								&& Bean.getGenerated())
							Result.add(FPE_Sts.GenDestDrivDirectory.toString()
									+ Bean.getGenCompName()
									+ "."
									+ Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE));

			} else if ((2 & genFileTypes) != 0) {
				for (String moduleName : FPE_Sts.GenBeanModules) 
				{
					Result.add(FPE_Sts.GenDestDrivDirectory + moduleName + "."
								+ Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE));
				}
			}

			// The code file comes first. The header is listed only when no code file exists, so
			// each module gives at most one entry.
			if ((0x1000 & genFileTypes) != 0) {
				for ( String moduleName : FPE_Sts.GenSharedModuleList)
				{
					String curFileName = FPE_Sts.GenDestDrivDirectory.toString()
							+ moduleName + "."
							+ Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE);

					if (Idea2Text.prjFileExists(FPE_Sts, curFileName))
						Result.add(curFileName);
					else {
						curFileName = FPE_Sts.GenDestDrivDirectory.toString()
								+ moduleName
								+ "."
								+ Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER);

						if (Idea2Text.prjFileExists(FPE_Sts, curFileName))
							Result.add(curFileName);
					}
				}
			}

			if ((0x100 & genFileTypes) != 0)
				for ( String moduleName : getEventModules())
				{
					String curFileName = FPE_Sts.DestEvntDirectory.toString()
						+ moduleName
						+ "."
						+ Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE);

					if (Idea2Text.prjFileExists(FPE_Sts, curFileName))
						Result.add(curFileName);
					else {
						curFileName = FPE_Sts.GenDestEvntDirectory.toString()
								+ moduleName
								+ "."
								+ Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE);

						if (Idea2Text.prjFileExists(FPE_Sts, curFileName))
							Result.add(curFileName);
					}
				}

			if ((0x80 & genFileTypes) != 0) {
				String curFileName = FPE_Sts.DestEvntDirectory.toString()
						+ FPE_Sts.projectMainModuleName
						+ "."
						+ Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE);

				if (Idea2Text.prjFileExists(FPE_Sts, curFileName))
					Result.add(curFileName);
				else {
					curFileName = FPE_Sts.GenDestEvntDirectory.toString()
							+ FPE_Sts.projectMainModuleName
							+ "."
							+ Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE);

					if (Idea2Text.prjFileExists(FPE_Sts, curFileName))
						Result.add(curFileName);
				}
			}

			if ((0x200 & genFileTypes) != 0) {
				// This counts down, so user programs are listed last index first. A count of zero
				// adds nothing.
				Ind = getUsrProgCount();

				while ((--Ind) >= 0) {
					Prog = getUsrProg(Ind);

					if ((Prog instanceof TUserProgram) && Prog.getProgEnabled())
						Result.add(((TUserProgram) Prog).getFileNameWithPath());
				}
			}

			// Candidates are tried in this order: the name as given, user event code, user event
			// header, generated event code, generated event header. Only the first that exists is
			// added.
			if ((0x20000 & genFileTypes) != 0) {
				for (String moduleName : FPE_Sts.GenUserModules)
				{
					String curFileName = moduleName;

					if (Idea2Text.prjFileExists(FPE_Sts, curFileName))
						Result.add(curFileName);
					else {
						curFileName = FPE_Sts.DestEvntDirectory.toString() + moduleName + "." + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE);
						if (Idea2Text.prjFileExists(FPE_Sts, curFileName))
							Result.add(curFileName);
						else {
							curFileName = FPE_Sts.DestEvntDirectory.toString() + moduleName + "." + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER);
							if (Idea2Text.prjFileExists(FPE_Sts, curFileName))
								Result.add(curFileName);
							else {
								curFileName = FPE_Sts.GenDestEvntDirectory.toString() + moduleName + "." + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE);
								if (Idea2Text.prjFileExists(FPE_Sts, curFileName))
									Result.add(curFileName);
								else {
									curFileName = FPE_Sts.GenDestEvntDirectory.toString() + moduleName + "." + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER);
									if (Idea2Text.prjFileExists(FPE_Sts, curFileName))
										Result.add(curFileName);
								}
							}
						}
					}
				}
			}

			if ((0xe000 & genFileTypes) != 0) {
				Ind = FPE_Sts.GenExtraFileList.count();

				while ((--Ind) >= 0) {
					// The stored integer is used as an ordinal of TExtraFileType. A value outside
					// its range throws and ends the whole call through the catch below.
					TExtraFileType EFT = TExtraFileType.values()[FPE_Sts.GenExtraFileList.getIntVal(Ind)];

					// linker files are left out here; other extra files are taken by their requested kind
					if (!((EFT == TExtraFileType.extraFILE) && (Config.getDestExt(FPE_Sts, PEtypes.TExtType.extLINKER).length() != 0) && (Config.getDestExt(FPE_Sts, PEtypes.TExtType.extLINKER).equalsIgnoreCase(Utils_Files.extractFileExtWithoutDot(FPE_Sts.GenExtraFileList.getName(Ind)))))
							&& ((((0x2000 & genFileTypes) != 0) && ((EFT == TExtraFileType.extraFILE) || (EFT == TExtraFileType.extraMANIFEST_CONSTS)))
									|| (((0x4000 & genFileTypes) != 0) && (EFT == TExtraFileType.extraFILE_EXISTING))
									|| ((0x8000 & genFileTypes) != 0)
									&& (EFT == TExtraFileType.extraGEN_INFO)))
					{
						String ModuleName = FPE_Sts.GenExtraFileList.getName(Ind);
						// The directory is expanded against GenProjectDirectory, and the file name
						// is kept.
						ModuleName = Utils_Files.expandRelDir(FPE_Sts.GenProjectDirectory.toString(), SysUtilsReplacement.extractFilePath(ModuleName), false)+ SysUtils.ExtractFileName(ModuleName);
						if (Idea2Text.prjFileExists(FPE_Sts, ModuleName))
							Result.add(ModuleName);
					}
				}
			}

			if ((0x40000 & genFileTypes) != 0)
				Result.addStrings(FPE_Sts.genLinkedFiles);

			// Include files are added whatever the flags. They follow the kinds listed above and
			// come before the ones below.
			getGeneratedFiles_addIncludeFiles(Result);

			if ((0x100000 & genFileTypes) != 0) {
				for (SynchronizedFileGenerated file : FPE_Sts.synchronizedStaticFiles) 
					Result.add(file.getPrjFileName() + "=" + file.getSrcFileName());
			}

			// The main document and the "_SIGNALS" document are each added only if they exist.
			if (((0x400 & genFileTypes) != 0)
					&& (FPE_Sts.GenProjectName.length() != 0)) {
				String curFileName = FPE_Sts.GenDestDocuDirectory.toString()
						+ FPE_Sts.GenProjectName.toString()
						+ "."
						+ Config.getDestExt(FPE_Sts, PEtypes.TExtType.extTEXT_DOC);

				if (Idea2Text.prjFileExists(FPE_Sts, curFileName))
					Result.add(curFileName);

				curFileName = FPE_Sts.GenDestDocuDirectory.toString()
						+ FPE_Sts.GenProjectName.toString() + "_SIGNALS"
						+ "."
						+ Config.getDestExt(FPE_Sts, PEtypes.TExtType.extTEXT_DOC);

				if (Idea2Text.prjFileExists(FPE_Sts, curFileName))
					Result.add(curFileName);
			}

			if ((0x800 & genFileTypes) != 0) {
				Ind = getDocsCount();

				while ((--Ind) >= 0) {
					Docum = getDocs(Ind);

					String curFileName = Utils_Files.getExistingAbsDirFromRelFile(FPE_Sts.GenDestDocuDirectory.toString(), SysUtils.ExtractFileName(Docum.getNodeName()));
					// This is the only duplicate check here. Documents sharing a file name yield
					// one entry.
					if (Idea2Text.prjFileExists(FPE_Sts, curFileName) && (Result.indexOf(curFileName) == -1))
						Result.add(curFileName);
				}
			}

			if ((((0x8 & genFileTypes) != 0) || ((0x20 & genFileTypes) != 0))
					&& (Config.getDestExt(FPE_Sts, PEtypes.TExtType.extLINKER).length() != 0)) {
				Ind = FPE_Sts.GenExtraFileList.count();

				while ((--Ind) >= 0) {
					TExtraFileType EFT = TExtraFileType.values()[FPE_Sts.GenExtraFileList.getIntVal(Ind)];

					if ((EFT == TExtraFileType.extraFILE)
							&& (Config.getDestExt(FPE_Sts, PEtypes.TExtType.extLINKER)
									.equalsIgnoreCase(Utils_Files.extractFileExtWithoutDot(FPE_Sts.GenExtraFileList.getName(Ind))))) 
						{
						Result.add(FPE_Sts.GenExtraFileList.getName(Ind));
						// marks that a linker file was found among the extra files
						Ind = 0xFFFF;
						break;
						}
				}

				if (Ind != 0xFFFF) 
				{
					String curFileName = FPE_Sts.GenDestBinrDirectory.toString()
							+ FPE_Sts.GenProjectName.toString()
							+ "."
							+ Config.getDestExt(FPE_Sts, PEtypes.TExtType.extLINKER);

					// With bit 0x20 the fallback file also needs GenLinker. Bit 0x8 alone needs
					// only that the file exists.
					if (Idea2Text.prjFileExists(FPE_Sts, curFileName) && (((0x20 & genFileTypes) == 0) || FPE_Sts.GenLinker))
						Result.add(curFileName);
				}
			}

			if (((0x10 & genFileTypes) != 0)
					|| ((0x40 & genFileTypes) != 0)) {
				String curFileName = FPE_Sts.GenDestBinrDirectory.toString()
						+ FPE_Sts.GenProjectName.toString()
						+ "."
						+ Config.getDestExt(FPE_Sts, PEtypes.TExtType.extMAKEFILE);

				// An empty makefile extension adds nothing. With bit 0x40, GenMakefile must also
				// be set.
				if (Config.getDestExt(FPE_Sts, PEtypes.TExtType.extMAKEFILE).length() != 0
						&& Idea2Text.prjFileExists(FPE_Sts, curFileName)
						&& (((0x40 & genFileTypes) == 0) || FPE_Sts.GenMakefile))
					Result.add(curFileName);
			}

			return Result;
		} catch (Exception e) {
			PEDebug.printStackTraceForDebug(e);
			Result.Destroy();
			throw ExceptionDelphi.Create(e.getMessage());
		}
	}

	/**
	 * Tells whether Module matches an entry of GenExtraFileList by directory, name and extension,
	 * ignoring case. With FullPath false, a part that is empty on either side matches anything.
	 * With FullPath true, all three parts must be equal. An empty list gives false.
	 */
	protected boolean isExtraGenFile(String Module, boolean FullPath) {
		StringBuffer MDir = new StringBuffer();
		StringBuffer MFile = new StringBuffer();
		StringBuffer MExt = new StringBuffer();
		StringBuffer EDir = new StringBuffer();
		StringBuffer EFile = new StringBuffer();
		StringBuffer EExt = new StringBuffer();

		int Ind = FPE_Sts.GenExtraFileList.count();

		if (Ind > 0) {
			Utils_Files.fsplit(Module, MDir, MFile, MExt);

			do {
				(Ind)--;
				Utils_Files.fsplit(FPE_Sts.GenExtraFileList.getName(Ind), EDir, EFile, EExt);
				if (((!FullPath && ((MFile.length() == 0) || 
						(EFile.length() == 0))) || (MFile.toString().equalsIgnoreCase(EFile.toString()))) && 
						(((!FullPath) && ((MDir.length() == 0) || (EDir.length() == 0))) || 
								(MDir.toString().equalsIgnoreCase(EDir.toString()))) && 
								(((!FullPath) && ((MExt.length() == 0) || (EExt.length() == 0))) || 
										(MExt.toString().equalsIgnoreCase(EExt.toString()))))
					return true;
			} while (Ind != 0);
		}

		return false;
	}

	protected void generateProjectInfo_prepareBeanProjectInfo(TCompnt Bean) {
		// Beans that are null, disabled or have a non-zero getCompErrorsOnly() add nothing.
		if ((Bean != null) && Bean.isEnabled() && (Bean.getCompErrorsOnly() == 0)) {
			TMacroProcessor MP = FPE_Sts.MP;
			MP.addToPrgList("Beans", Bean.getCompName());
			MP.addPrgDefine(Bean.getCompName() + "_PE_BeanType", Bean.getCompType());
			if (Bean.getTemplate().length() != 0)
				MP.addPrgDefine(Bean.getCompName() + "_PE_Template", Bean.getTemplate());

			// The prefix is set only around the two define calls and cleared after them, so it
			// does not carry into later beans.
			FPE_Sts.MP_MethodEventSymbolPrefix = Bean.getCompName() + '_';
			Bean.makeMethodDefines(MP.PrgDefines);
			Bean.makeEventDefines(MP.PrgDefines);
			FPE_Sts.MP_MethodEventSymbolPrefix = "";
		}
	}

	// ------------------------------------------------------------------------------------------------
	// Generate information about PE project
	// ------------------------------------------------------------------------------------------------
	protected void generateProjectInfo(TStringList extraFileList, TStringList delUnusedFileList)
	{
		int Ind = 0;
		String FN = "";
		String CmpFN = "";
		TXML_Storage XML = null;
		TStringList OldFileStrList = null;
		// Nothing is generated when only initialization code is being produced.
		if (FPE_Sts.McuInit)
		{
			 // Init only //
			return;
		}
		 // Save Simple Project //
		try
		{
			XML = new TXML_Storage(Utils_StorageTxt.TStorageMode.lmWRITE);
			saveSimpleProject(XML);
			FN = (FPE_Sts.DestDocuDirectory + String.valueOf(FPE_Sts.ProjectName) + "_Settings." + "xml");
			CmpFN = "";
			if (Idea2Text.prjFileExists(FPE_Sts, FN))
			{
				OldFileStrList = new TStringList();
				try
				{
					OldFileStrList.loadFromFile(FN);
					// An unchanged settings file is left untouched. A changed one is first moved
					// aside to "<name>.previous.xml", for example "Prj_Settings.xml" becomes
					// "Prj_Settings.previous.xml".
					if (Project.compareTextFiles(FPE_Sts, OldFileStrList, XML.getData(), true, Project.TApproveCompTxtFilesChangesType.aprvChngs_NONE, null) == Project.TCompareFileResult.ctfNO_CHANGE)
					{
						 // No changed //
						SysUtils.DestroyNotNil(XML);
						XML = null;
					}
					else
					{
						 // Backup //
						CmpFN = SYSTEM.Copy(FN, 0 + 1, FN.length() - "xml".length()) + "previous." + "xml";
						Project.moveFileNoRO(FPE_Sts, FN, CmpFN);
					}
				}
				finally
				{
					OldFileStrList.Destroy();
				}
			}
			if (XML != null)
			{
				Idea2Text.saveToFileIfDiff(FPE_Sts, XML.getData(), FN, true, false);
			}
			// The settings file is registered as a generated document even when it was not
			// rewritten.
			addGeneratedDoc(FN);
			if (XML != null)
			{
				XML.Destroy();
			}
		}
		catch(Exception ee)
		{
			 // Silent Exit //
			PEDebug.printStackTraceForDebug(ee);
		}
		TMP_Bindings PrgDefines = new TMP_Bindings(true);
		TStringList output = new TStringList();
		TStringList thirdPartyProjectFile = new TStringList();
		TMacroProcessor MP = FPE_Sts.MP;
		TMacroProcParam MPP = null;
		try
		{
			MP.PrgDefines = PrgDefines;
			// These flags hold only while bean and CPU symbols are defined. The finally block puts
			// them back even if preparing a bean throws.
			FPE_Sts.MP_MethodDefineVisibleOnly = true;
			try
			{
				FPE_Sts.Insp_DefineVersionSpecificSymbols = false;
				 // Prepare project information for beans //
				for (Ind = 0; Ind < getFBeanList().count(); Ind++)
				{
					generateProjectInfo_prepareBeanProjectInfo((TCompnt) getFBeanList().get(Ind));
				}
				 // Add CPU definitions //
				generateProjectInfo_prepareBeanProjectInfo(FMainCpu);
			}
			finally
			{
				FPE_Sts.Insp_DefineVersionSpecificSymbols = true;
				FPE_Sts.MP_MethodDefineVisibleOnly = false;
			}
			 // Unused files to be deleted, with forward slashes //
			if (delUnusedFileList != null)
			{
				Ind = delUnusedFileList.count();
				while ((Ind - 1) >= 0)
				{
					delUnusedFileList.put(Ind - 1, delUnusedFileList.get(Ind - 1).replace('\\', '/'));
					Ind--;
				}
			}
			else
			{
				delUnusedFileList = new TStringList();
			}
			PrgDefines.addList("PrjInfo_UnusedFilesToBeDeleted", new TListInfo(Macros.TListType.ltSTRINGLIST, delUnusedFileList));
			 // Project driver list //
			if (Config.isDemoVersion(false, FPE_Sts))
			{
				MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estDEMO_DRV);
			}
			else
			{
				MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estDRV);
			}
			 // Info for bad syntax messages //
			MPP.RelSysFileName.setLength(0);
			MPP.RelSysFileName.append("Drivers" + "\\" + "_PE_ProjectInfo" + ".src");
			MPP.ErrorOwnerName.setLength(0);
			MPP.ErrorOwnerName.append("ProjectInformation");
			MPP.Implment = output;
			MPP.Project = thirdPartyProjectFile;
			MPP.ExtraFiles = new TStringList();
			MPP.KeepExtraFiles = PEtypes.TKeepExtraFiles.keepLIST;
			MP.convertSrc(MPP);
			// The third-party project file is written only if the script produced lines and a
			// project extension is configured.
			if ((thirdPartyProjectFile.count() > 0) && (Config.getDestExt(FPE_Sts, PEtypes.TExtType.extPROJECT).length() != 0))
			{
				 // Generate info file which simplifies using of the third party IDE projects //
				saveExtProject(thirdPartyProjectFile);
			}
			 // Save generated project information document //
			if (output.count() > 0)
			{
				FN = (FPE_Sts.DestDocuDirectory + String.valueOf(FPE_Sts.ProjectName) + "." + String.valueOf(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extTEXT_DOC)));
				Idea2Text.saveToFileIfDiff(FPE_Sts, output, FN, true, false);
				addGeneratedDoc(FN);
			}
			if (extraFileList != null)
			{
				 // pass list of extra files to "extraFileList" variable //
				Ind = MPP.ExtraFiles.count();
				// Extra files are copied in reverse order, each as "<name>=" with the value 4.
				while ((Ind - 1) >= 0)
				{
					extraFileList.addIntVal(MPP.ExtraFiles.get(Ind - 1) + "=", 4);
					Ind--;
				}
			}
		}
		finally
		{
			// The extra file list is freed with its objects before MPP is destroyed. The macro
			// processor's bindings and local defines are reset on every exit path.
			if (MPP != null)
			{
				Utils_Mem.clearStringsWithObjects(MPP.ExtraFiles);
				SysUtils.DestroyNotNil(MPP.ExtraFiles);
				MPP.ExtraFiles = null;
				MPP.Destroy();
			}
			thirdPartyProjectFile.Destroy();
			FPE_Sts.MP_MethodEventSymbolPrefix = "";
			MP.resetPrgDefines();
			PrgDefines.Destroy();
			MP.clearLocalDefines();
			output.Destroy();
		}
	}
	// ------------------------------------------------------------------------------------------------
					   
					   
	protected void smartIncludes(TStringList UserFile, TStringList Includes, TStringList AllModules, TStringList GenAllModules, TStringList ExtModules, TStringList GenExtModules, TStringList ChangesDescr, String ModuleName, boolean Implement)
	{
		int Line = 0;
		int Pos = 0;
		int UserIncludeAtLine = 0;
		int ModIndx = 0;
		StringBuffer IncludeMatchSyntax = new StringBuffer();
		String IncludeKeyWord = "";
		String IncludeCommand = "";
		StringBuffer IncludeDeclaration = new StringBuffer();
		String ModuleBeginMatchSyntax = "";
		String ModuleBeginMatchSyntax2 = "";
		String ModuleBeginKeyWord = "";
		StringBuffer Module = new StringBuffer();
		StringBuffer Method = new StringBuffer();
		StringBuffer ModuleDir = new StringBuffer();
		TStringList SrcIncludes = null;
		TModuleRec ModuleRec = null;
		boolean Found = false;
		boolean Matches = false;
		boolean AnyChange = false;
		// Nothing is changed when there are no includes, when updating user includes is turned
		// off, or when the include syntax has no keyword to search for.
		if (Includes.count() == 0)
		{
			return;
		}
		if (!FPE_Sts.UpdateUserModuleIncludes)
		{
			return;
		}
		TCompilerDesc CurCompilerDesc = FPE_Sts.DestCompilerDesc;
		IncludeCommand = String.valueOf(CurCompilerDesc.IncludeCmd);
		IncludeMatchSyntax.setLength(0);
		IncludeMatchSyntax.append(IncludeCommand);
		IncludeKeyWord = SimpleSyntax.getKeyWordFromSyntax(IncludeMatchSyntax.toString());
		if (IncludeKeyWord.length() == 0)
		{
			return;
		}
		int IgnoreUserIncludesAfterLine = -1;
		SimpleSyntax.spacesIntoSyntax(IncludeMatchSyntax);
		SrcIncludes = new TStringList();
		 //  --------------------------------------------------------            //
		 //    collect includes already present in user file                     //
		 //  --------------------------------------------------------            //
		try
		{
			Line = 0;
			Pos = 1;
			SYSTEM_PLONGINT _Line1 = new SYSTEM_PLONGINT(Line);
			SYSTEM_PLONGINT _Pos2 = new SYSTEM_PLONGINT(Pos);
			Found = Utils.findSymbolInModule(UserFile, "User includes", _Line1, _Pos2);
			Pos = _Pos2.val;
			Line = _Line1.val;
			if (Found)
			{
				 // test if disabled? //
				if (((CurCompilerDesc.CommentBegin.length() != 0) && SysUtils.Trim(UserFile.get(Line)).startsWith(CurCompilerDesc.CommentBegin.toString())) || ((CurCompilerDesc.CommentLine.length() != 0) && SysUtils.Trim(UserFile.get(Line)).startsWith(CurCompilerDesc.CommentLine.toString())))
				{
					 // "User includes" mark is commented: includes after it are left to the user //
					IgnoreUserIncludesAfterLine = Line;
				}
			}
			Line = 0;
			UserIncludeAtLine = 0;
			for (;;)
			{
				 // Scan include lines in user file //
				Pos = 1;
				SYSTEM_PLONGINT _Line3 = new SYSTEM_PLONGINT(Line);
				SYSTEM_PLONGINT _Pos4 = new SYSTEM_PLONGINT(Pos);
				Found = Utils.findSymbolInModule(UserFile, IncludeKeyWord, _Line3, _Pos4);
				Pos = _Pos4.val;
				Line = _Line3.val;
				// Includes below a commented "User includes" mark are neither kept nor removed,
				// and no line below it is scanned.
				if (!(Found) || ((IgnoreUserIncludesAfterLine > 0) && (Line > IgnoreUserIncludesAfterLine)))
				{
					break;
				}
				Matches = SimpleSyntax.matchLineWithInternSntx(UserFile.get(Line), IncludeMatchSyntax.toString(), ModuleDir, Module, Method, false, true);
				if (Matches)
				{
					 // found an include in user source //
					if (UserIncludeAtLine <= 0)
					{
						UserIncludeAtLine = Line;
					}
					if (Module.length() != 0)
					{
						// Only includes of modules that were generated but are no longer in the
						// project are removed. Includes of modules the generator never produced
						// are always kept.
						if (((AllModules.indexOf(Module.toString()) < 0) && (ExtModules.indexOf(Module.toString()) < 0)) && ((((GenAllModules != null) && (GenAllModules.indexOf(Module.toString()) >= 0)) || ((GenExtModules != null) && (GenExtModules.indexOf(Module.toString()) >= 0)))))
						{
							 // Obsolete include of a generated module - remove it //
							UserFile.delete(Line);
							// Stepping back makes the following Line++ land on the line that moved
							// up into the deleted slot. The ignore limit moves up with the text,
							// and a limit of -1 stays negative and stays off.
							Line--;
							IgnoreUserIncludesAfterLine--;
							AnyChange = true;
						}
						else
						{
							 // Keep module //
							ModuleRec = new TModuleRec();
							ModuleRec.ModuleDir.setLength(0);
							ModuleRec.ModuleDir.append(ModuleDir);
							ModuleRec.IncludeAtLine = Line;
							SrcIncludes.addObject(Module.toString(), ModuleRec);
						}
					}
				}
				Line++;
			}
			// With no include in the user file, new includes go on the line after this module's
			// begin mark. Both begin syntaxes are tried. If neither matches, UserIncludeAtLine
			// stays 0 and includes are inserted at the top of the file.
			if (UserIncludeAtLine <= 0)
			{
				 // No include found: insert includes below the module begin mark //
				if (Implement)
				{
					ModuleBeginMatchSyntax = String.valueOf(CurCompilerDesc.ImplementModuleBegin);
					ModuleBeginMatchSyntax2 = String.valueOf(CurCompilerDesc.ImplementModuleBegin2);
				}
				else
				{
					ModuleBeginMatchSyntax = String.valueOf(CurCompilerDesc.InterfaceModuleBegin);
					ModuleBeginMatchSyntax2 = String.valueOf(CurCompilerDesc.InterfaceModuleBegin2);
				}
				 // module begin macro syntax //
				ModuleBeginKeyWord = SimpleSyntax.getKeyWordFromSyntax(ModuleBeginMatchSyntax);
				if (IncludeKeyWord.length() != 0)
				{
					SimpleSyntax.spacesIntoSyntax(IncludeMatchSyntax);
					Line = 0;
					Pos = 1;
				}
				for (;;)
				{
					Pos = 1;
					SYSTEM_PLONGINT _Line5 = new SYSTEM_PLONGINT(Line);
					SYSTEM_PLONGINT _Pos6 = new SYSTEM_PLONGINT(Pos);
					Found = Utils.findSymbolInModule(UserFile, ModuleBeginKeyWord, _Line5, _Pos6);
					Pos = _Pos6.val;
					Line = _Line5.val;
					if (Found)
					{
						 // find the correct begin module at coming line //
						Module.setLength(0);
						Module.append(ModuleName);
						Matches = SimpleSyntax.matchLineWithInternSntx(UserFile.get(Line), ModuleBeginMatchSyntax, ModuleDir, Module, Method, false, true);
						if (Matches)
						{
							if (Module.toString().contentEquals(ModuleName))
							{
								UserIncludeAtLine = Line + 1;
								break;
							}
						}
						Module.setLength(0);
						Module.append(ModuleName);
						if (ModuleBeginMatchSyntax2.length() != 0)
						{
							Matches = SimpleSyntax.matchLineWithInternSntx(UserFile.get(Line), ModuleBeginMatchSyntax2, ModuleDir, Module, Method, false, true);
							if (Matches)
							{
								if (Module.toString().contentEquals(ModuleName))
								{
									UserIncludeAtLine = Line + 1;
									break;
								}
							}
						}
						Line++;
					}
					else
					{
						break;
					}
				}
				if (!(Found))
				{
					Utils_Console.logConsole_CDE("Warning: Module begin mark not found \"" + ModuleName + "\"");
				}
			}
			// Sorting lets indexOf find modules by name. The line numbers travel with each entry
			// as its object.
			SrcIncludes.setSorted(true);
			 //  --------------------------------------------------------            //
			 //    list includes & insert missing into user file                     //
			 //  --------------------------------------------------------            //
			Line = 0;
			for (;;)
			{
				Pos = 1;
				SYSTEM_PLONGINT _Line7 = new SYSTEM_PLONGINT(Line);
				SYSTEM_PLONGINT _Pos8 = new SYSTEM_PLONGINT(Pos);
				Found = Utils.findSymbolInModule(Includes, IncludeKeyWord, _Line7, _Pos8);
				Pos = _Pos8.val;
				Line = _Line7.val;
				if (!(Found))
				{
					break;
				}
				 // Mask for reading module's name //
				Matches = SimpleSyntax.matchLineWithInternSntx(Includes.get(Line), IncludeMatchSyntax.toString(), ModuleDir, Module, Method, false, true);
				if (Matches)
				{
					if (Module.length() != 0)
					{
						ModIndx = SrcIncludes.indexOf(Module.toString());
						if (ModIndx < 0)
						{
							 // include module not found - add it to user file //
							IncludeDeclaration.setLength(0);
							IncludeDeclaration.append(IncludeCommand);
							SimpleSyntax.replaceInternSyntax(IncludeDeclaration, ModuleDir.toString(), Module.toString(), Method.toString());
							UserFile.insert(UserIncludeAtLine, IncludeDeclaration.toString());
							AnyChange = true;
							 // shift line numbers of the includes below the inserted line //
							ModIndx = SrcIncludes.count();
							// After an insertion, every kept include at or below the insertion
							// line moves down by one, so later directory updates rewrite the right
							// line. Example: user file has A at line 5 and C at line 6, and
							// Includes lists A, B, C. A sets the next spot to 6, B is inserted at
							// 6 and C moves to 7, then C sets the next spot to 8.
							while ((ModIndx - 1) >= 0)
							{
								if (((TModuleRec) SrcIncludes.getObject(ModIndx - 1)).IncludeAtLine >= UserIncludeAtLine)
								{
									((TModuleRec) SrcIncludes.getObject(ModIndx - 1)).IncludeAtLine++;
								}
								ModIndx--;
							}
							// The next missing include goes below this one, so inserted includes
							// keep the order they have in Includes.
							UserIncludeAtLine++;
						}
						else
						{
							 // include already present: update directory if it differs //
							ModuleRec = (TModuleRec) SrcIncludes.getObject(ModIndx);
							// Only the directory part differs here, so the existing line is
							// rewritten in place rather than a new one added.
							if (!ModuleDir.toString().contentEquals(ModuleRec.ModuleDir))
							{
								 // update directory syntax only //
								IncludeDeclaration.setLength(0);
								IncludeDeclaration.append(IncludeCommand);
								SimpleSyntax.replaceInternSyntax(IncludeDeclaration, ModuleDir.toString(), Module.toString(), Method.toString());
								UserFile.put(ModuleRec.IncludeAtLine, IncludeDeclaration.toString());
								AnyChange = true;
							}
							 // put next include after this one //
							UserIncludeAtLine = ModuleRec.IncludeAtLine + 1;
						}
					}
				}
				Line++;
			}
		}
		finally
		{
			Utils_Mem.freeStringsWithObjects(SrcIncludes);
			SrcIncludes = null;
		}
		if ((AnyChange) && (ChangesDescr != null))
		{
			ChangesDescr.add("  > updated list of included header files");
		}
	}
	 // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - //
	private static int findEventCode(TStringList userFile, String module, String eventName, String eventSntx, String declKeyWordStr, int fromLine, boolean declContainsModule, boolean skipParams, StringBuffer foundEventName)
	{
		StringBuffer srcModuleDir = new StringBuffer();
		StringBuffer srcModule = new StringBuffer();
		StringBuffer srcMethod = new StringBuffer();
		boolean found = false;
		boolean matches = false;
		// Scans every line from fromLine that holds the keyword. "*" accepts any event name. The
		// module is compared only when the syntax contains #M#. Returns the line and puts the
		// matched name into foundEventName, or returns -1.
		int lineNo = fromLine;
		int tmpPos = 0;
		for (;;)
		{
			tmpPos = 1;
			SYSTEM_PLONGINT _lineNo9 = new SYSTEM_PLONGINT(lineNo);
			SYSTEM_PLONGINT _tmpPos10 = new SYSTEM_PLONGINT(tmpPos);
			found = Utils.findSymbolInModule(userFile, declKeyWordStr, _lineNo9, _tmpPos10);
			tmpPos = _tmpPos10.val;
			lineNo = _lineNo9.val;
			if (!(found))
			{
				break;
			}
			// srcModule is preset to the expected module before each match.
			srcModule.setLength(0);
			srcModule.append(module);
			srcMethod.setLength(0);
			matches = SimpleSyntax.matchLineWithInternSntx(userFile.get(lineNo), eventSntx, srcModuleDir, srcModule, srcMethod, skipParams, true);
			if (matches)
			{
				if (("*".contentEquals(eventName)) || (srcMethod.toString().equals(eventName)))
				{
					if ((!(declContainsModule)) || (srcModule.toString().equals(module)))
					{
						foundEventName.setLength(0);
						foundEventName.append(srcMethod);
						return lineNo;
					}
				}
			}
			lineNo++;
		}
		return -1;
	}
	 // ------------------------------------------------------------------------------------------------
	protected int findEventCode(TStringList userFile, String module, String eventName, String eventSntx, int fromLine, StringBuffer foundEventName)
	{
		String declKeyWordStr = "";
		boolean declContainsModule = false;
		boolean skipParams = true;
		int retLine = 0;
		int brcktNestLvl = 0;
		int TmpI = 0;
		// Alternatives are separated by "|||", and the first one is searched from fromLine before
		// the next. The second part goes through this method again, so "A|||B|||C" tries A, then
		// B, then C. Example: for "A|||B", tmpPos is 2, the first copy is "A" and the second
		// starts at position 5, giving "B".
		int tmpPos = 1 + eventSntx.indexOf("|||");
		if (tmpPos > 0)
		{
			 // Or syntax : //
			retLine = findEventCode(userFile, module, eventName, SYSTEM.Copy(eventSntx, 0 + 1, tmpPos - 1), fromLine, foundEventName);
			if (retLine < 0)
			{
				 // try the second alternative //
				retLine = findEventCode(userFile, module, eventName, SYSTEM.Copy(eventSntx, tmpPos + "|||".length(), eventSntx.length()), fromLine, foundEventName);
			}
			return retLine;
		}
		declKeyWordStr = SimpleSyntax.getKeyWordFromSyntax(eventSntx);
		if (declKeyWordStr.length() == 0)
		{
			// With no keyword in the syntax, the event name itself is what the scan looks for.
			declKeyWordStr = eventName;
		}
		if (declKeyWordStr.length() == 0)
		{
			return -1;
		}
		if (eventName.length() == 0)
		{
			return -1;
		}
		declContainsModule = eventSntx.indexOf("#M#") >= 0;
		// Brackets are counted up to the '#' of #C#. Parameters are compared only when #C# sits
		// inside an open bracket. Example: in "void #M#_#E#(#C#)" the level is 1, so skipParams
		// becomes false.
		tmpPos = 1 + eventSntx.indexOf("#C#");
		if (tmpPos > 0)
		{
			 // parameters are matched when #C# is inside brackets //
			for (TmpI = 1; TmpI <= tmpPos; TmpI++)
			{
				switch(eventSntx.charAt(TmpI - 1))
				{
					case '(':
					{
						brcktNestLvl++;
						break;
					}
					case ')':
					{
						brcktNestLvl--;
						break;
					}
				}
			}
			if (brcktNestLvl > 0)
			{
				skipParams = false;
			}
		}
		retLine = findEventCode(userFile, module, eventName, eventSntx, declKeyWordStr, fromLine, declContainsModule, skipParams, foundEventName);
		// For ANSI C, a syntax ending in ")" is tried again with an opening brace on the same
		// line. A space is added only if the syntax does not already end with one.
		if ((retLine < 0) && (FPE_Sts.DestLanguageDesc != null))
		{
			if ("ANSIC".equals(FPE_Sts.DestLanguageDesc.DefineSym.toString()) && (eventSntx.trim().endsWith(")")))
			{
				if (eventSntx.endsWith(" "))
				{
					retLine = findEventCode(userFile, module, eventName, eventSntx + "{", declKeyWordStr, fromLine, declContainsModule, skipParams, foundEventName);
				}
				else
				{
					retLine = findEventCode(userFile, module, eventName, eventSntx + " {", declKeyWordStr, fromLine, declContainsModule, skipParams, foundEventName);
				}
			}
		}
		return retLine;
	}
	 // ----------------------------------------------------------------------
	 //  skip pragmas and conditional directives after given line
	 // ----------------------------------------------------------------------
	private static int skipPragmasAndConditionalsAfter(TStringList userFile, int lineNum)
	{
		StringBuffer _MDir = new StringBuffer();
		StringBuffer _Mod = new StringBuffer();
		StringBuffer _Mtd = new StringBuffer();
		int nestedIf = 0;
		int lineNumBeforeIf = -1;
		String nextLineStr = "";
		while ((!(lineNum + 1 >= userFile.count())))
		{
			nextLineStr = userFile.get(lineNum + 1);
			if (SimpleSyntax.matchLineWithInternSntx(nextLineStr, " #if #S#", _MDir, _Mod, _Mtd, false, true))
			{
				nestedIf++;
				// Only the outermost #if records its start, and the value is refreshed at the next
				// outer #if.
				if (nestedIf == 1)
				{
					lineNumBeforeIf = lineNum;
				}
			}
			else if (SimpleSyntax.matchLineWithInternSntx(nextLineStr, " #elif #S#", _MDir, _Mod, _Mtd, false, true))
			{
				if (nestedIf == 0)
				{
					return lineNum;
				}
			}
			else if (SimpleSyntax.matchLineWithInternSntx(nextLineStr, " #else #S#", _MDir, _Mod, _Mtd, false, true))
			{
				if (nestedIf == 0)
				{
					return lineNum;
				}
			}
			else if (SimpleSyntax.matchLineWithInternSntx(nextLineStr, " #endif #S#", _MDir, _Mod, _Mtd, false, true))
			{
				if (--nestedIf < 0)
				{
					return lineNum;
				}
			}
			else if (SimpleSyntax.matchLineWithInternSntx(nextLineStr, " #pragma #S#", _MDir, _Mod, _Mtd, false, true))
			{
				 // pragmas are skipped //
			}
			else
			{
				if (nestedIf > 0)
				{
					 // unfinished #if found, return line number before it //
					return lineNumBeforeIf;
				}
				return lineNum;
			}
			lineNum++;
		}
		return lineNum;
	}

    private static int skipPragmasAndConditionalsBefore(TStringList UserFile, int LN)
    {
        int nestedIf = 0;           // variable for detecting a InCodeConditialDirective inside active InCodeConditialDirective interval
        int lineNumBeforeIf = -1;   // variable for detecting a InCodeConditialDirective inside active InCodeConditialDirective interval
        // Outputs required by matchLineWithInternSntx. Their contents are not read here.
        StringBuffer _MDir = new StringBuffer();
        StringBuffer _Mod = new StringBuffer();
        StringBuffer _Mtd = new StringBuffer();
        String prevLineStr;

        // search up for pragma's a Preprocessor directives
        while (LN > 0)
        {
            prevLineStr = UserFile.get(LN-1);
            if (SimpleSyntax.matchLineWithInternSntx(prevLineStr, " #endif #S#", _MDir, _Mod, _Mtd, false, true))
            {
                nestedIf++;
                // we are not inside some InCodeConditialDirective interval - store this line number
                if (nestedIf == 1) lineNumBeforeIf = LN;
            }
            else if (SimpleSyntax.matchLineWithInternSntx(prevLineStr, " #elif #S#", _MDir, _Mod, _Mtd, false, true)                       ||
                SimpleSyntax.matchLineWithInternSntx(prevLineStr, " #else #S#", _MDir, _Mod, _Mtd, false, true))
            {
                if (nestedIf == 0) return LN;    // break loop - this is not part of user generated InCodeConditialDirective
                //else skip: ignore inside TCompilerDesc.InCodeConditialDirectives
            }
            else if (SimpleSyntax.matchLineWithInternSntx(prevLineStr, " #if #S#", _MDir, _Mod, _Mtd, false, true))
            {
                // An #if with no pending #endif means LN sits inside a conditional that also holds
                // other code, so that #if is not taken.
                nestedIf--;
                if (nestedIf < 0) return LN;    // break loop - this is not part of user generated InCodeConditialDirective
            }
            else if (!SimpleSyntax.matchLineWithInternSntx(prevLineStr, " #pragma #S#", _MDir, _Mod, _Mtd, false, true))
            {
                // Ordinary code inside an #endif...#if block means it is not a pure guard. Fall
                // back to the line just below its #endif, dropping the partly scanned block.
                if (nestedIf > 0) return lineNumBeforeIf;     // break loop - this is not part of user generated InCodeConditialDirective
                else return LN;     // break loop - this is not part of user generated InCodeConditialDirective
            }
            LN--;
        }

        return LN;
    }

    /**
     * Line range of one event handler in the user file. implContains stays icERROR until a search
     * succeeds.
     */
    class FoundCodeRecord
    {
        FoundCodeRecord(){ implContains = PE_Compiler.TImplContains.icERROR; }
        int firstLineNum;
        int declarationLineNum;
        int lastLineNum;
        PE_Compiler.TImplContains implContains;
    }

    // intrfc  = use Interface Syntax, not Implementation Syntax
    // Module  = module of the event
    // EvntStr = event name
    // Syntax  = event declaration syntax
    private FoundCodeRecord findAnsiCEventCodeEx(TStringList UserFile, boolean intrfc, String Module, String EvntStr, String Syntax)
    {
        // Returns null when the declaration is not found or, in implementation mode, the end of
        // the body cannot be located.
        StringBuffer _FoundEventName = new StringBuffer();
        FoundCodeRecord result = new FoundCodeRecord();

        result.declarationLineNum = findEventCode(UserFile, Module, EvntStr, Syntax, 0, _FoundEventName);
        if (result.declarationLineNum < 0) return null;
        result.firstLineNum = result.declarationLineNum;
        result.lastLineNum = result.declarationLineNum;

        // Interface mode covers only the declaration line. Implementation mode extends to the end
        // of the body.
        if (!intrfc){
            SYSTEM_PLONGINT refLastLineNum = new SYSTEM_PLONGINT(result.lastLineNum);
            result.implContains = PE_Compiler.findEndOfAnsiCImplementation(UserFile, refLastLineNum);
            if (result.implContains == PE_Compiler.TImplContains.icERROR) return null;
            result.lastLineNum = refLastLineNum.val;
        }else {
            result.implContains = PE_Compiler.TImplContains.icNOTHING;
        }
        result.lastLineNum = skipPragmasAndConditionalsAfter(UserFile,result.lastLineNum);
        result.firstLineNum = skipPragmasAndConditionalsBefore(UserFile,result.firstLineNum);

        // event name with space before and after, or at the end of line
        String eventNameWithSpaces = new StringBuilder().append(" ").append(EvntStr).append(" ").toString();         // with spaces
        // For EvntStr "OnEnd" these are " OnEnd " and " OnEnd". The name must follow a space, so a
        // name that starts a trimmed line never counts.
        String eventNameWithLeadingSpace = new StringBuilder().append(" ").append(EvntStr).toString();              // leading space

        int End_Line;
        //skipping comments
        if (intrfc && (result.lastLineNum+1 < UserFile.count()) && SysUtils.Trim(UserFile.get(result.lastLineNum+1)).startsWith("/*"))
        {
            End_Line = result.lastLineNum +1;
            boolean eventNameInTheComment = false;
            do{
                String lineStr = SysUtils.Trim(UserFile.get(End_Line));
                if (lineStr.isEmpty())
                {
                    eventNameInTheComment = false;
                    break;
                }
                // event name with spaces
                if (lineStr.indexOf(eventNameWithSpaces) > 0) {eventNameInTheComment = true;}
                // event name with leading space
                if (lineStr.endsWith(eventNameWithLeadingSpace)) {eventNameInTheComment = true;}
                // The name checks come before the end test, so a one-line comment is still
                // searched.
                if (lineStr.endsWith("*/"))
                {
                    break;    //end of comment
                }
            }while ((++End_Line < UserFile.count()));

            // comment not terminated before end of file
            if (End_Line >= UserFile.count()) End_Line = result.lastLineNum;

            // An unterminated comment has reset End_Line to lastLineNum, so the range does not
            // grow.
            if (eventNameInTheComment) { result.lastLineNum = End_Line; }
        }

        if (result.firstLineNum <= 0) return result; // declaration in first line of file

        int start_Line = result.firstLineNum-1;
        while (start_Line >= 0 && SysUtils.Trim(UserFile.get(start_Line)).endsWith("*/"))
        {
            boolean eventNameInTheComment = false;
            do{
                String lineStr = SysUtils.Trim(UserFile.get(start_Line));
                if (lineStr.isEmpty()) { eventNameInTheComment=false; start_Line=-1; break;}
                // event name with spaces
                if (lineStr.indexOf(eventNameWithSpaces) > 0) {eventNameInTheComment = true;}
                // event name with leading space
                if (lineStr.endsWith(eventNameWithLeadingSpace)) {eventNameInTheComment = true;}
                if (lineStr.startsWith("/*"))
                {
                    break;    //end of comment
                }
                if (lineStr.contains("/*"))
                { // code before the comment start
                    eventNameInTheComment=false;
                    start_Line=-1;
                    break;
                }
            }while ((--start_Line >= 0));

            if (start_Line < 0) break;   // no further comment belonging to the event

            if (eventNameInTheComment)
            {
                result.firstLineNum = start_Line;
            }
            start_Line--;
        }
        return result;
    }

    /**
     * First phase: each generated name that differs from its current one is replaced in UserFile
     * by a temporary project identifier. These are keyed by list index (I<n>-, R<n>-) or by event
     * symbol, and smartRename_renameCompToNew rebuilds exactly the same ones. The init code and
     * ISR lists must not be reordered between the two phases.
     */
    protected void smartRename_renameCompToTmp(TCompnt Bean, TStringList UserFile, TStringList ChangesDescr, boolean RenameISRsInThisEvntModul,
                                      TStringList DoNotRenameIdentifiers, TCompilerDesc CurCompilerDesc, SYSTEM_PBOOLEAN Result)
    {
        TCompnt InhrBean;
        boolean AnyChangeForTheBean;
        int InitInd = 0;
        int GenInd = 0;
        TInitCodeItem InitItm = null;
        TEvntName ISRItm = null;
        String ISR_Name = "";

        AnyChangeForTheBean = false;
        InhrBean = null;

        if (!Bean.getGenerated() || !Bean.isEnabled()) return;

        // InitializationCode list
        InitInd = Bean.InitCodeItmsList.count();
        while (InitInd > 0){
            InitInd--;
            InitItm = (TInitCodeItem) Bean.InitCodeItmsList.get(InitInd);
            // An empty generated name means nothing was generated for this item.
            if (InitItm.FGeneratedName.length() == 0) continue;
            if (new String(InitItm.FGeneratedName).contentEquals(InitItm.getRealCodeId())) continue;

            if (PE_Compiler.renameSymbol(UserFile, DoNotRenameIdentifiers, InitItm.FGeneratedName.toString(),
                    Bean.projectIdentStr(new StringBuilder().append("I").append(String.valueOf(InitInd)).append("-").toString()),
                    CurCompilerDesc.ModuleSeparator.charAt(0), false, CurCompilerDesc) > 0)
            {
                AnyChangeForTheBean = true;
            }
        }

        // Event list
        List<TEvntItem> eventList = Bean.getAllEventItems(true);
        for (TEvntItem evntItm : eventList)
        {

            if (!Bean.getEventGenerated(evntItm.getEventOrigName()) || !evntItm.isInEventModule()) continue;
            String evntGenName = Bean.getGenEventName(evntItm.getEventOrigName());
            if (evntGenName.length() == 0) continue;
            if (evntItm.getRoutineName().contentEquals(evntGenName)) continue;

            if (PE_Compiler.renameSymbol(UserFile, DoNotRenameIdentifiers, evntGenName,
                    Bean.projectIdentStr(new StringBuilder().append("PEx_Evnt__").append(evntItm.getSymbol()).append("-").toString()),
                    CurCompilerDesc.ModuleSeparator.charAt(0), false, CurCompilerDesc) > 0)
            {
                AnyChangeForTheBean = true;
            }
        }

        // Interrupt vectors list
        if (RenameISRsInThisEvntModul){
            int isrInd = Bean.ISR_ItemsList.count();
            while (isrInd > 0){
                isrInd--;
                ISRItm = (TEvntName) Bean.ISR_ItemsList.get(isrInd);
                if (!ISRItm.isServiceRoutineGenerated()) continue;
                GenInd = Bean.GenISRs.indexOfName(ISRItm.getSymbol());
                if (GenInd < 0) continue;
                ISR_Name = Bean.GenISRs.getValue(GenInd);
                if (ISR_Name.contentEquals(ISRItm.getTextValue())) continue;
                if (ISR_Name.length() == 0) continue;

                if (PE_Compiler.renameSymbol(UserFile, DoNotRenameIdentifiers, ISR_Name,
                        Bean.projectIdentStr(new StringBuilder().append("R").append(String.valueOf(isrInd)).append("-").toString()),
                        CurCompilerDesc.ModuleSeparator.charAt(0), false, CurCompilerDesc) > 0)
                {
                    AnyChangeForTheBean = true;
                }
            }
        }

        if ( !Bean.getGenCompName().equals(Bean.getCompName()) &&
              Bean.getGenCompName().length() != 0)
        {
          if (PE_Compiler.renameSymbol(UserFile, DoNotRenameIdentifiers, Bean.getGenCompName(),
              Bean.projectIdentStr("BEAN"),
              CurCompilerDesc.ModuleSeparator.charAt(0), true, CurCompilerDesc) > 0)
          {
            AnyChangeForTheBean = true;
          }
        }

        // Result is only ever set to true, so it accumulates across beans and recursive calls.
        if (AnyChangeForTheBean){
            Result.val = true;
            // ChangesDescr may be null in this phase.
            if (ChangesDescr!=null && !Bean.getGenCompName().equals(Bean.getCompName()))
            {
               ChangesDescr.add(new StringBuilder().append("  > component renamed: ").append(Bean.getGenCompName()).append(" -> ").append(Bean.getCompName()).toString());
            }
        }

        // scan inherited components
        InhrBean = Bean;
        // Visits the inherited components. The loop ends only when getNext_Compnt returns Bean
        // again.
        do{
              InhrBean = Bean.getNext_Compnt(InhrBean);
              if (InhrBean == Bean) break;
              smartRename_renameCompToTmp(InhrBean,
                                          UserFile,
                                          ChangesDescr,
                                          RenameISRsInThisEvntModul,
                                          DoNotRenameIdentifiers,
                                          CurCompilerDesc,
                                          Result);
        }while(true);
    }

    /**
     * Second phase: maps each temporary identifier to the current name. A non-empty
     * CommonSyntaxDecl replaces each event's own declaration when searching for an existing
     * handler. ChangesDescr must not be null whenever a rename succeeds.
     */
    protected void smartRename_renameCompToNew(TCompnt Bean, TStringList UserFile, TStringList ChangesDescr, String FileName,
                                               boolean RenameISRsInThisEvntModul, TStringList DoNotRenameIdentifiers,
                                               TCompilerDesc CurCompilerDesc, StringBuffer CommonSyntaxDecl,
                                               SYSTEM_PBOOLEAN Result)
    {
        int InitInd = 0;
        int GenInd = 0;
        TInitCodeItem InitItm = null;
        TEvntName ISRItm = null;
        StringBuffer SyntaxDecl = new StringBuffer();
        StringBuffer _FoundEventName = new StringBuffer();
        int tmpI = 0;
        StringBuffer ISR_Name = new StringBuffer();
        TCompnt InhrBean;

        InhrBean = null;

        if (!Bean.getGenerated() || !Bean.isEnabled()) return;

        if (!Bean.getGenCompName().equals(Bean.getCompName()))
          PE_Compiler.renameSymbol(UserFile, null, Bean.projectIdentStr("BEAN"), Bean.getCompName(),
                                   CurCompilerDesc.ModuleSeparator.charAt(0), true, CurCompilerDesc);

        // Event list
        List<TEvntItem> eventList = Bean.getAllEventItems(true);
        for (TEvntItem evntItm : eventList) {
            if (!Bean.getEventGenerated(evntItm.getEventOrigName()) || !evntItm.isInEventModule()) continue;
            String evntGenName = Bean.getGenEventName(evntItm.getEventOrigName());
            if (evntItm.getRoutineName().contentEquals(evntGenName)) continue;

            if (CommonSyntaxDecl.length() == 0) {
                SyntaxDecl.setLength(0);
                SyntaxDecl.append(evntItm.getDeclaration());
            } else {
                SyntaxDecl.setLength(0);
                SyntaxDecl.append(CommonSyntaxDecl);
            }
            SimpleSyntax.spacesIntoSyntax(SyntaxDecl);

            tmpI = findEventCode(UserFile, Bean.getEventModule(),evntItm.getRoutineName(),
                    SyntaxDecl.toString(), 0, _FoundEventName);

            // A handler with the new routine name already exists. The temporary identifier is
            // turned back into the generated name and a warning is raised instead of creating a
            // second handler of that name.
            if (tmpI >= 0) {
                // event already exists
                if (PE_Compiler.renameSymbol(UserFile, DoNotRenameIdentifiers,
                        Bean.projectIdentStr(new StringBuilder().append("PEx_Evnt__").append(evntItm.getSymbol()).append("-").toString()),
                        evntGenName, CurCompilerDesc.ModuleSeparator.charAt(0), false, CurCompilerDesc) > 0) {
                    Bean.addError(PEtypes.TErrorType.errWARN,new StringBuilder().append("Cannot rename event handler \"").append(evntGenName).append("\" in file \"").append(SysUtils.ExtractFileName(FileName)).append("\", because \"").append(evntItm.getRoutineName()).append("\" already exists.").toString());
                }

            } else {
                if (PE_Compiler.renameSymbol(UserFile, null,
                        Bean.projectIdentStr(new StringBuilder().append("PEx_Evnt__").append(evntItm.getSymbol()).append("-").toString()),
                        evntItm.getRoutineName(), CurCompilerDesc.ModuleSeparator.charAt(0), false, CurCompilerDesc) > 0) {

                    ChangesDescr.add(new StringBuilder().append("  > event handler renamed: ").append(evntGenName).append(" -> ").append(evntItm.getRoutineName()).toString());
                }
            }
        }

        // Interrupt vectors list
        if (RenameISRsInThisEvntModul)
        {
          int isrIndex = Bean.ISR_ItemsList.count();
          while (isrIndex > 0)
          {
              isrIndex--;
              ISRItm = (TEvntName) Bean.ISR_ItemsList.get(isrIndex);
              if (!ISRItm.isServiceRoutineGenerated()) continue;
              GenInd = Bean.GenISRs.indexOfName(ISRItm.getSymbol());
              if (GenInd < 0) continue;
              ISR_Name.setLength(0);
              ISR_Name.append(Bean.GenISRs.getValue(GenInd));
              if (ISR_Name.toString().contentEquals(ISRItm.getText())) continue;
              if (ISR_Name.length() == 0) continue;

              if (PE_Compiler.renameSymbol(UserFile, null,
                  Bean.projectIdentStr(new StringBuilder().append("R").append(String.valueOf(isrIndex)).append("-").toString()),
                  ISRItm.getTextValue(), CurCompilerDesc.ModuleSeparator.charAt(0), false, CurCompilerDesc) > 0)
              {
                  ChangesDescr.add(new StringBuilder().append("  > ISR handler renamed: ").append(ISR_Name).append(" -> ").append(ISRItm.getTextValue()).toString());
                  // In this phase only ISR renames set Result.
                  Result.val = true;
              }
          }
        }

        // InitializationCode list
        InitInd = Bean.InitCodeItmsList.count();
        while (InitInd > 0){
            InitInd--;
            InitItm = (TInitCodeItem) Bean.InitCodeItmsList.get(InitInd);
            if (InitItm.FGeneratedName.length() == 0) continue;
            if (new String(InitItm.FGeneratedName).contentEquals(InitItm.getRealCodeId())) continue;

            if (PE_Compiler.renameSymbol(UserFile, null,
                Bean.projectIdentStr(new StringBuilder().append("I").append(String.valueOf(InitInd)).append("-").toString()),
                InitItm.getRealCodeId(), CurCompilerDesc.ModuleSeparator.charAt(0), false, CurCompilerDesc) > 0)
            {
                ChangesDescr.add(new StringBuilder().append("  > Init Code renamed: ").append(InitItm.FGeneratedName).append(" -> ").append(InitItm.getRealCodeId()).toString());
            }
        }

        // scan inherited components
        InhrBean = Bean;
        do{
              InhrBean = Bean.getNext_Compnt(InhrBean);
              if (InhrBean == Bean) break;
              // Each call gets its own copy of CommonSyntaxDecl.
              smartRename_renameCompToNew(InhrBean,
                                          UserFile,
                                          ChangesDescr,
                                          FileName,
                                          RenameISRsInThisEvntModul,
                                          DoNotRenameIdentifiers,
                                          CurCompilerDesc,
                                          new StringBuffer().append(CommonSyntaxDecl),
                                          Result);
        }while(true);
    }

    /**
     * Renames identifiers in UserFile to follow renamed components, events, ISRs, init code,
     * project name and CPU derivative. Every old name becomes a temporary identifier before any
     * new name is written. A new name that equals another item's old name is therefore not caught
     * by a later rename. Returns true when something was renamed.
     */
    protected boolean smartRename(boolean  Intrfc, TStringList UserFile, TStringList ChangesDescr,
                                  String FileName, boolean RenameISRsInThisEvntModul)
    {
        boolean Result = false;
        int Ind;
        TStringList DoNotRenameIdentifiers;
        TCompilerDesc CurCompilerDesc;
        String CommonSyntaxDecl = "";

        Result = false;
        CurCompilerDesc = FPE_Sts.DestCompilerDesc;  // get current compiler desc

        // The interface file matches handlers by the event header syntax, the implementation file
        // by the code declaration syntax.
        if (Intrfc){
            CommonSyntaxDecl = String.valueOf(CurCompilerDesc.EventHeader);
        }else{
            CommonSyntaxDecl = String.valueOf(CurCompilerDesc.EventCodeDecl);
        }

        DoNotRenameIdentifiers = new TStringList();
        // Generated names of all generated components, passed to renameSymbol in the first phase
        // and for the project and derivative renames.
        for (Ind = getFBeanList().count(); Ind-->0; )
        {
          if (getBean(Ind).getGenerated()) DoNotRenameIdentifiers.add(getBean(Ind).getGenCompName());
        }

        //Rename Component Props and Events to temporary names
        for ( Ind = getFBeanList().count(); Ind-->0; )
        {
          // The callee sets the flag through SYSTEM_PBOOLEAN, and it is read back after each call.
          SYSTEM_PBOOLEAN resultRef0 = new SYSTEM_PBOOLEAN(Result);
          smartRename_renameCompToTmp(
                            getBean(Ind),
                            UserFile,
                            ChangesDescr,
                            RenameISRsInThisEvntModul,
                            DoNotRenameIdentifiers,
                            CurCompilerDesc,
                            resultRef0);
          Result = resultRef0.val;
        }
        // The main CPU is handled after all components, in both phases.
        SYSTEM_PBOOLEAN resultRef1 = new SYSTEM_PBOOLEAN(Result);
        smartRename_renameCompToTmp(
                            FMainCpu,
                            UserFile,
                            ChangesDescr,
                            RenameISRsInThisEvntModul,
                            DoNotRenameIdentifiers,
                            CurCompilerDesc,
                            resultRef1);
        Result = resultRef1.val;

        // Project name and derivative are renamed directly, without a temporary name, between the
        // two phases and with no module separator.
        if ((FPE_Sts.GenProjectName.length() != 0)
                && !new String(FPE_Sts.GenProjectName).contentEquals(FPE_Sts.ProjectName))
        {
          if (PE_Compiler.renameSymbol(UserFile, DoNotRenameIdentifiers, FPE_Sts.GenProjectName.toString(),
                                       FPE_Sts.ProjectName.toString(),
                                       (char)0, true, CurCompilerDesc) > 0)
          {
              ChangesDescr.add(new StringBuilder().append("  > project name changed: ").append(FPE_Sts.GenProjectName).append(" -> ").append(FPE_Sts.ProjectName).toString());
              Result = true;
          }
        }

        if (FPE_Sts.GenCpuDerivative.length() != 0 &&
           !new String(FPE_Sts.GenCpuDerivative).contentEquals(FMainCpu.getCpuVariant()))
        {
             if (PE_Compiler.renameSymbol(UserFile, DoNotRenameIdentifiers, FPE_Sts.GenCpuDerivative.toString(),
                                          FMainCpu.getCpuVariant(),
                                          (char)0, true, CurCompilerDesc) > 0)
             {
                   ChangesDescr.add(new StringBuilder().append("  > derivative renamed: ").append(FPE_Sts.GenCpuDerivative).append(" -> ").append(FMainCpu.getCpuVariant()).toString());
                   Result = true;
             }
        }

        for ( Ind = getFBeanList().count(); Ind-->0; )
        {
          SYSTEM_PBOOLEAN resultRef2 = new SYSTEM_PBOOLEAN(Result);
          smartRename_renameCompToNew(
                            getBean(Ind),
                            UserFile,
                            ChangesDescr,
                            FileName,
                            RenameISRsInThisEvntModul,
                            DoNotRenameIdentifiers,
                            CurCompilerDesc,
                            new StringBuffer().append(CommonSyntaxDecl),
                            resultRef2);
          Result = resultRef2.val;
        }
        SYSTEM_PBOOLEAN resultRef3 = new SYSTEM_PBOOLEAN(Result);
        smartRename_renameCompToNew(
                             FMainCpu,
                             UserFile,
                             ChangesDescr,
                             FileName,
                             RenameISRsInThisEvntModul,
                             DoNotRenameIdentifiers,
                             CurCompilerDesc,
                             new StringBuffer().append(CommonSyntaxDecl),
                             resultRef3);
        Result = resultRef3.val;

        DoNotRenameIdentifiers.Destroy();
        return Result;
    }

    /**
     * Finds the UserFile line matching an embed-code boundary in OrigFile, using the longest of up
     * to three original lines as anchor. Returns -1 when none is found.
     */
    protected int findEndOfEmbedCode(TExtraFile.TExtraFileType FindType, int ECstartInUser, int OrigLinePos,
                                     TStringList UserFile, TStringList OrigFile, StringBuffer LongestOrigLineStr,
                                     SYSTEM_PLONGINT ULineOffset)
    {
        int Result = 0;
        String TmpOrigLineStr = "";
        int ThreeLineIndex, ULineOfset;

        LongestOrigLineStr.setLength(0);
        ULineOfset = 0;

        // pick the longest of up to three original lines as the search anchor
        for (ThreeLineIndex = 0; ThreeLineIndex <= 2; ThreeLineIndex++){
            // Stops at the file edge, so fewer than three lines may be compared.
            if (OrigLinePos < 0 || OrigLinePos >= OrigFile.count()) break;

            TmpOrigLineStr = OrigFile.get(OrigLinePos);
            // Strictly longer only, so among equally long lines the one nearest OrigLinePos wins.
            // Empty lines never become the anchor, and if all are empty the result is -1.
            if (TmpOrigLineStr.length() > LongestOrigLineStr.length()){
                LongestOrigLineStr.setLength(0);
                LongestOrigLineStr.append(TmpOrigLineStr);
                // ULineOfset maps the anchor's match back to the wanted line. For example, without
                // PRIOR_TO, with OrigLinePos 10 and line 9 the longest (index 1), the offset is 2,
                // so a match at user line 40 returns 42, one past the counterpart of line 10. With
                // PRIOR_TO and line 12 the longest (index 2), the offset is -2, so a match at 50
                // returns 48.
                if (FindType == TExtraFile.TExtraFileType.extraEMBED_PRIOR_TO){
                    ULineOfset = -ThreeLineIndex;
                }else{
                    ULineOfset = ThreeLineIndex+1;
                }
            }
            if (FindType == TExtraFile.TExtraFileType.extraEMBED_PRIOR_TO){
                OrigLinePos++;
            }else{
                OrigLinePos--;
            }
        }

        if (LongestOrigLineStr.length() != 0){
            if (ECstartInUser >= 0){
                // A start position is only allowed for PRIOR_TO, and the search then runs forward
                // from it. Otherwise the first match anywhere in the file is used.
                DelphiSystem.Assert((FindType == TExtraFile.TExtraFileType.extraEMBED_PRIOR_TO),"findEndOfEmbedCode: FindType = extraEMBED_PRIOR_TO");
                for (Result=ECstartInUser;Result<UserFile.count();Result++){
                    // Lines must match exactly, whitespace included.
                    if (UserFile.get(Result).contentEquals(LongestOrigLineStr)){
                        break;
                    }
                }
                if (Result >= UserFile.count()){
                    Result = -1;
                }
            }else
            {
                Result = UserFile.indexOf(LongestOrigLineStr.toString());
            }
            if (Result >= 0){
                Result += ULineOfset;
            }
        }else{
            Result = -1;
        }
        return Result;
    }


//######################
  //// Smart Embed-Code

    protected int smartEmbedCode(
         String ModuleName,      //< User module name (only in Err messages)
         TStringList UserFile,   //< User module code
         TStringList OrigFile,   //< last generated user module code
         TStringList EmbedCodes, //< List of modified codes
         TStringList ChangesDescr)//< [out] Descriptions of the embedded changes
    {//Return value: bit 1 is set when some embedded code was modified, bit 2 on error.
      int Result = 0;
      int LineOfECinUsrFile = 0;
      int EndOfECinUsrFile = 0;
      int ULineOfset = 0;
      int NumEmbedLines = 0;
      int OfsLine = 0;
      int LineOfECinOrig = 0;
      String EC_LastLine = "";
      String EC_Id = "";
      StringBuffer OrigLineStr = new StringBuffer();
      StringBuffer matchBuf1 = new StringBuffer();
      StringBuffer matchBuf2 = new StringBuffer();
      StringBuffer matchBuf3 = new StringBuffer();

      TStringList Embed_Code = null;
      TExtraFile EC_ExtraFile = null;
      boolean Modified = false;
      boolean Matches = false;
      int ECInd = 0;

        if ((EmbedCodes == null) || (EmbedCodes.count() == 0) || (UserFile == null) || (OrigFile == null)) //nothing to do
        {
          return 2;
        }

      ECInd = EmbedCodes.count();
      while (ECInd>0)
      {
        ECInd--;
        EC_Id = EmbedCodes.getName(ECInd);
        EC_ExtraFile = (TExtraFile)EmbedCodes.getObject(ECInd);

    // 1. Locate Embed-Code in the User Module
     // 1a. search the Embed-Code in the user module (a found line is stored negated minus one)
      for (LineOfECinUsrFile = 0; LineOfECinUsrFile < UserFile.count(); LineOfECinUsrFile++) {
        // indexOf returns -1 when the id is absent, so "1 + indexOf > 0" is a contains test.
        if (1 + UserFile.get(LineOfECinUsrFile).indexOf(EC_Id) > 0) {
          LineOfECinUsrFile = -LineOfECinUsrFile - 1;
          break;
        }
      }
      if ((LineOfECinUsrFile < 0) && (!EC_ExtraFile.embedAlwaysUpdate))
      {//nothing to do
        continue;
      }

      Embed_Code = EC_ExtraFile.Content;
      NumEmbedLines = Embed_Code.count();
      if (LineOfECinUsrFile < 0)
      {//Found a Smart-Embed-Code in the user module.
     // 1b. move to the first line of the Embed-Code
        for (OfsLine = 0; OfsLine<NumEmbedLines; OfsLine++)
        {
          if (1 + Embed_Code.get(OfsLine).indexOf(EC_Id) > 0) {
            // The id may sit on an inner line of the Embed-Code, so step back by its offset to
            // reach the first line. Example: the id is on user line 40 and is the third Embed-Code
            // line (OfsLine 2), so the block starts at line 38.
            LineOfECinUsrFile = (-LineOfECinUsrFile - 1) - OfsLine;
            break;
          }
        }
     //Find End of the Embed-Code contained on UserFile using the last line of the "Embed-Code" string list.
      EC_LastLine = Embed_Code.get(NumEmbedLines-1);
      // The last line is used as an end marker only when it carries the id and does not also
      // appear earlier in the Embed-Code.
      if (1 + EC_LastLine.indexOf(EC_Id) > 0 && (Embed_Code.indexOf(EC_LastLine) == NumEmbedLines-1)) {
        EndOfECinUsrFile = UserFile.indexOf(EC_LastLine);
      } else {
        EndOfECinUsrFile = -1;
      }
        if (EndOfECinUsrFile < LineOfECinUsrFile)//find
        {
         // The value of the entry is the Embed-Code's line in the original module, defaulting to
         // 0. Adding the content length gives the first original line after the block, which
         // serves as the synchronization mark.
         LineOfECinOrig = SysUtils.StrToIntDef(EmbedCodes.getValue(ECInd), 0) + EC_ExtraFile.Content.count();
         if (LineOfECinOrig >= OrigFile.count())  //end of file is reached => Embed-Code does not exists on the User Module.
         {
           EndOfECinUsrFile = -1;
         } else //find line
         {
          SYSTEM_PLONGINT ulineOfsetRef = new SYSTEM_PLONGINT(ULineOfset);
          // findEndOfEmbedCode gives the user line after the block; subtracting 1 makes it the
          // block's last line.
          EndOfECinUsrFile = findEndOfEmbedCode(TExtraFile.TExtraFileType.extraEMBED_PRIOR_TO,  //find line in origLines
              LineOfECinUsrFile, //where start update
              LineOfECinOrig,    //here a Tag is located (hint where the Ass. code starts/ends)
              UserFile, OrigFile, OrigLineStr, ulineOfsetRef) - 1;
          ULineOfset = ulineOfsetRef.val;
        }
      }

      if (EndOfECinUsrFile < LineOfECinUsrFile)//not found -> up to the end of the user module
      {
          EndOfECinUsrFile = UserFile.count()-1;
      }

        //Compare the Embed-Code with the User Module lines
        OfsLine = 0;
        Modified = false;
        // This scan stops right after the first user line equal to the last Embed-Code line.
        // OfsLine is then the number of user lines that belong to the old block.
        while (LineOfECinUsrFile + OfsLine <= EndOfECinUsrFile)
        {
          if ((OfsLine >= NumEmbedLines) || (!Embed_Code.get(OfsLine).contentEquals(UserFile.get(LineOfECinUsrFile + OfsLine))))
          {
            Modified = true;
          }
          if ( UserFile.get(LineOfECinUsrFile + OfsLine).contentEquals(EC_LastLine))
          {//User module lines contains whole Embed-Code, the end of Embed-Code written too
            OfsLine++;
            break;
          }
          OfsLine++;//next lines of Embed-Code
        }
      // If the user module holds fewer lines than the Embed-Code, the block is incomplete and
      // counts as modified.
      if (OfsLine < NumEmbedLines) Modified = true;
      if (!Modified)
      {//Embed-Code matches the User Module Embed-Code and the end was reached.
         continue;//nothing to do -> check next Embed-Code
      }

      if (LineOfECinUsrFile + OfsLine <= UserFile.count() )
      {//Delete existing Embed-Code lines from the User Module
           // Deleting at the same index OfsLine times removes the whole old block, because each
           // delete shifts the following lines up.
           for (;OfsLine >0; OfsLine--)
           {
             UserFile.delete(LineOfECinUsrFile);//Delete Embed-Code from the User Module
           }
        Result |= 1;
      }
      }
      else
      {//Embed-Code not found in the user module: locate the insertion point using the original module
        LineOfECinOrig = SysUtils.StrToIntDef(EmbedCodes.getValue(ECInd), 0);
        // PRIOR_TO code is anchored by the original line that follows it. Other kinds are anchored
        // by the line before it.
        if (EC_ExtraFile.extraFileType == TExtraFile.TExtraFileType.extraEMBED_PRIOR_TO)
        {
          LineOfECinOrig += EC_ExtraFile.Content.count();
        } else
        {
          LineOfECinOrig--;
        }
        if (LineOfECinOrig >= OrigFile.count())
        {//end of the original module -> append
          LineOfECinUsrFile = UserFile.count();
        } else if (LineOfECinOrig == 0)
        {
          LineOfECinUsrFile = 0;
        } else
        {
          SYSTEM_PLONGINT ulineOfsetRef = new SYSTEM_PLONGINT(ULineOfset);
          LineOfECinUsrFile = findEndOfEmbedCode(EC_ExtraFile.extraFileType, -1, LineOfECinOrig,
              UserFile, OrigFile, OrigLineStr, ulineOfsetRef);
          ULineOfset = ulineOfsetRef.val;
          // When the mark is the end of main and it is missing, the scan goes upward for the last
          // main definition. Its closing brace is then replaced by the mark line.
          if (LineOfECinUsrFile < 0 && 1 + OrigLineStr.indexOf("End of main routine") > 0)
          {//mark not found: put it in place of the closing brace of main()
            LineOfECinUsrFile = UserFile.count();
            while (LineOfECinUsrFile > 0)
            {
              LineOfECinUsrFile--;
              Matches = SimpleSyntax.matchLineWithInternSntx(UserFile.get(LineOfECinUsrFile),
                  " void main ( void ) ", matchBuf1, matchBuf2, matchBuf3, false, true);
              if (!Matches)
              {
                Matches = SimpleSyntax.matchLineWithInternSntx(UserFile.get(LineOfECinUsrFile),
                    " void main ( void ) { ", matchBuf1, matchBuf2, matchBuf3, false, true);
              }
              if (Matches)
              {
                SYSTEM_PLONGINT lineRef = new SYSTEM_PLONGINT(LineOfECinUsrFile);
                PE_Compiler.TImplContains tmpIC = PE_Compiler.findEndOfAnsiCImplementation(UserFile, lineRef);
                LineOfECinUsrFile = lineRef.val;
                if (tmpIC != PE_Compiler.TImplContains.icERROR
                    && "}".contentEquals(SysUtils.Trim(UserFile.get(LineOfECinUsrFile))))
                {
                  UserFile.put(LineOfECinUsrFile, OrigLineStr.toString());
                  LineOfECinUsrFile += ULineOfset;
                  break;
                }
                // Setting -1 also ends the scan, so only the lowest main definition is tried.
                LineOfECinUsrFile = -1;
              }
            }
          }
          // A result of 0 is also treated as a failure here. The Embed-Code is then skipped and
          // bit 2 is set.
          if (LineOfECinUsrFile <= 0)
          {
            EclipseUIintfc.ecl_zprava(FPE_Sts, InfoWin.zprERR_TYPE,
                                     InfoWin.zprERR_BUTTONS,
                                     "Cannot update code \""+EC_Id+"\" in the module "+ModuleName+
                                     ", because synchronization marks not found. The following line is missing:\r"+
                                     OrigLineStr);
            Result |= 2;
            continue;
          }
        }
      }
      //write new lines
      if (NumEmbedLines > 0) Result |= 1;
      // Inserting from the last line to the first at one index keeps the original order. Example:
      // A, B and C inserted at line 5 end up as A, B, C on lines 5 to 7.
      for (OfsLine = NumEmbedLines; OfsLine > 0; OfsLine--) { //Add generated Embed-Code to the User Module
        UserFile.insert(LineOfECinUsrFile, Embed_Code.get(OfsLine-1));
      }
      if (EC_ExtraFile.messageIfEmbed.length() != 0) {
        // ChangesDescr must not be null whenever messageIfEmbed is non-empty.
        ChangesDescr.add("  > "+EC_ExtraFile.messageIfEmbed);
      }
      if (EC_ExtraFile.messageIfEmbed.length() != 0) //messages
      {
          EclipseUIintfc.ecl_zprava(FPE_Sts, InfoWin.zprWARN_TYPE,
                                   InfoWin.zprWARN_BUTTONS,
                                   EC_ExtraFile.messageIfEmbed+
                                   " (in the module "+ModuleName+")");
      }
    }
    return Result;
  }

  protected int updateUserModuleAnsiCComment_findBegComment(TStringList Module) {
    int Result = 0;
    if (!Module.get(0).startsWith("/*")) {
      throw ExceptionDelphi.Create("start comment at the beggining not found");
    }
    while (1 + Module.get(Result).indexOf("*/") <= 0) {
      Result++;
    }
    if (!"*/".contentEquals(SYSTEM.Copy(Module.get(Result), Module.get(Result).length()-1, 2))) {
      throw ExceptionDelphi.Create("end comment at the beggining not found");
    }
    return Result;
  }

  protected int updateUserModuleAnsiCComment_findEndComment(TStringList Module) {
    int Result = Module.count()-1;
    while (SysUtils.Trim(Module.get(Result)).length() == 0) {
      Result--;
    }
    if (!"*/".contentEquals(SYSTEM.Copy(Module.get(Result), Module.get(Result).length()-1, 2))) {
      throw ExceptionDelphi.Create("end comment at the end not found");
    }
    while (1 + Module.get(Result).indexOf("/*") <= 0) {
      Result--;
    }
    if (!SysUtils.Trim(Module.get(Result)).startsWith("/*")) {
        throw ExceptionDelphi.Create("start comment at the end not found");
    }
    // Returns the index of the first line of the trailing comment block.
    return Result;
  }

  protected void updateUserModuleAnsiCComment(TStringList UserModule, TStringList GeneratedModule) {
    int UsrComment;
//! find separate parts : "beg part" "rest part"
    int GenComment = updateUserModuleAnsiCComment_findBegComment(GeneratedModule);
    UsrComment = updateUserModuleAnsiCComment_findBegComment(UserModule);
    while (UsrComment >= 0) {
      // Removes lines 0 through UsrComment, which is the whole leading comment.
      UserModule.delete(0);
      UsrComment--;
    }
    // Inserting from the last comment line back to line 0 at index 0 keeps the generated order.
    while (GenComment >= 0) {
      UserModule.insert(0, GeneratedModule.get(GenComment));
      GenComment--;
    }
    // The trailing comment is located only after the head was replaced, because the head swap
    // shifts line indexes.
    GenComment = updateUserModuleAnsiCComment_findEndComment(GeneratedModule);
    UsrComment = updateUserModuleAnsiCComment_findEndComment(UserModule);
    // Everything from the trailing comment to the end goes, including trailing blank lines. It is
    // replaced by the generated tail, blank lines included.
    while (UserModule.count() > UsrComment) {
      UserModule.delete(UsrComment);
    }
    while (GeneratedModule.count() > GenComment) {
      UserModule.add(GeneratedModule.get(GenComment));
      GenComment++;
    }
  }

//---------------------------------------------------------------------------

  protected TStringList getUserModuleGenChangesDescr(String UserModuleRelPath)
   {//Get ChangesDescr "list" of File UserModuleRelPath with
    //collected changes tracked when file is updated.
    //An empty list is created on the first request.
   int ind = 0;
   DelphiSystem.Assert(SysUtils.ExtractFileExt(UserModuleRelPath).length() != 0, "TProject.getUserModuleGenChangesDescr: extractFileExt(UserModuleRelPath) <> ''");
   ind = FPE_Sts.GenUserModuleSmartChangesDescr.indexOf(UserModuleRelPath);
     if (ind >= 0) return (TStringList)FPE_Sts.GenUserModuleSmartChangesDescr.getObject(ind);
   // The new list is stored, so later calls for the same path return that same list.
   ind = FPE_Sts.GenUserModuleSmartChangesDescr.addObject(UserModuleRelPath,new TStringList());
   return (TStringList)FPE_Sts.GenUserModuleSmartChangesDescr.getObject(ind);
  }
	/**
	 * Generates the event module of the given name.
	 * In smart update mode an existing event module found in the project directory or,
	 * failing that, in the generated code directory is processed by smartProcessExistingEventFile.
	 */
	protected void generateEventModule(String EventModule,
			TStringList listOfEventHandlers,
			TStringList TempFileList,
			TStringList AllModules,
			TStringList GenAllModules,
			TStringList ExtModules,
			TStringList GenExtModules,
			TStringList HelpFile,
			TStringList Comment,
			TStringList ISRs
			) {
		
		TStringList CannotDelEvents = null;
		TStringList ChangesDescr = null;
		int UserFileModuleEnd = 0;
		TEventImplement EventCode = null;
		TEventImplement EndCode;
		boolean [] CreateModule = new boolean[PEtypes.TEventCodeType.values().length];
		StringBuffer TempFilePath = new StringBuffer();
		StringBuffer File_Name = new StringBuffer();
		boolean OverWriteThisEvent = false;
		TMacroProcessor MP = FPE_Sts.MP;
		TMacroProcParam MPP = null;
		TMP_Bindings TmpPrgDefines = new TMP_Bindings(true);
		int Ind = 0;
		TStringList UserModule_Copyright = null;
		boolean OK = false;
		
		EventCode = new TEventImplement();
		EndCode = new TEventImplement();
		CannotDelEvents = new TStringList();
		
		try {	
			// Sorted with dupIgnore, so an event reported more than once is kept as a single
			// entry.
			CannotDelEvents.setSorted(true);
			CannotDelEvents.duplicates = Classes.TDuplicates.dupIgnore;
			// Clear module specific PrgList items:
			MP.resetPrgDefines();
			   
			// Module defines go into a binding owned by this method. The finally block resets MP
			// before destroying it.
			MP.PrgDefines = TmpPrgDefines;
			// Clear module specific variables:
			MP.clearLocalDefines();
			
			TmpPrgDefines.addDefine("ModuleName", EventModule);
			TmpPrgDefines.addDefine("DeviceName", EventModule);
			TmpPrgDefines.addDefine("DeviceType", "Events");
		 	   
			UserModule_Copyright = new TStringList();
			if (PEDebug.isFSLdebug())
				UserModule_Copyright.add("Copyright Sample Chipworks, Inc. All Rights Reserved.");
			else
				UserModule_Copyright.add("");
			MP.addPrgList("BeanUserCopyright", Macros.TListType.ltSTRINGLIST, UserModule_Copyright);
			// The list now belongs to MP's program list, which is why it is not destroyed in the
			// finally block.
			UserModule_Copyright = null;
			// Create list of method list for all used components:
			Ind = getFBeanList().count();
			// Components are visited from last to first, and the main CPU is visited after all of
			// them. The MethodList order follows this order.
			while (Ind>0) {
				Ind--;
	            {
	            	// The wrapper acts as a var parameter. The callee may replace the list, so the
	            	// value is read back after each call.
	            	SYSTEM_PPOINTER handlersRef = new SYSTEM_PPOINTER(listOfEventHandlers);
	             	defineCompEventsIntoMethodList(EventModule, handlersRef, (TCompnt)getFBeanList().get(Ind), MP);
	             	listOfEventHandlers = (TStringList) handlersRef.val;
	            }
			}
			SYSTEM_PPOINTER handlers = new SYSTEM_PPOINTER(listOfEventHandlers);
            defineCompEventsIntoMethodList(EventModule, handlers, FMainCpu, MP);   
            listOfEventHandlers = (TStringList) handlers.val;
			// Load Event template:
            if (Config.isDemoVersion(false, FPE_Sts))
                MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estDEMO_DRV);
            else
                MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estDRV);
            // The template's interface and implementation output is written straight into
            // EventCode. Its closing part goes to EndCode, which is appended only after the event
            // and ISR code.
            MPP.RelSysFileName.setLength(0);
            MPP.RelSysFileName.append("Drivers\\Event.src");
            MPP.Intrfc = EventCode.getIntrface();
            MPP.Implment = EventCode.getImplment();
            MPP.IntrEnd = EndCode.getIntrface();
            MPP.ImplEnd = EndCode.getImplment();
            MPP.Comment = Comment;
            MPP.SetSection = true;
			MP.convertSrc(MPP);
			
			// Every code type starts enabled. CreateModule goes to smartProcessExistingEventFile
			// by reference, and only the types still flagged afterwards get event code, ISR code
			// and end strings below.
			for (PEtypes.TEventCodeType ECT : PEtypes.TEventCodeType.values()) {
				CreateModule[ECT.ordinal()] = true;
			}
			
			if (FPE_Sts.EventModulesUpdate == Types.TOverWriteUserModules.oweSMART) {
		        OverWriteThisEvent = false;
	            ChangesDescr = getUserModuleGenChangesDescr(EventModule + "." + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE));
	            // The project event directory is searched first; the generated-code directory is
	            // used only when no file exists there. The same applies to the header below.
	            if (Idea2Text.prjFileExists(FPE_Sts, FPE_Sts.DestEvntDirectory + EventModule + "." + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE))) // Event module found in Project path?
	            {
	            	SYSTEM_PPOINTER changesRef = new SYSTEM_PPOINTER(ChangesDescr);
	            	// UserFileModuleEnd is passed by reference, so the value left by the code file
	            	// carries into the header step and then into addISRsCode.
	            	SYSTEM_PLONGINT userEndRef = new SYSTEM_PLONGINT(UserFileModuleEnd);
	            	SYSTEM_PPOINTER cannotDelRef = new SYSTEM_PPOINTER(CannotDelEvents);
	                smartProcessExistingEventFile(EventModule,listOfEventHandlers,
				    		CreateModule,AllModules,GenAllModules,
				    		ExtModules,GenExtModules,
				    		FPE_Sts.DestEvntDirectory + EventModule + "." + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE),
							PEtypes.TEventCodeType.evcodeIMPLEMENT, EventCode, EndCode, MP,
				            changesRef,
				            userEndRef,
				            ISRs, cannotDelRef);
	                ChangesDescr = (TStringList) changesRef.val;
	                UserFileModuleEnd = userEndRef.val;
	                CannotDelEvents = (TStringList) cannotDelRef.val;
	            }
	            else if (Idea2Text.prjFileExists(FPE_Sts, FPE_Sts.GenDestEvntDirectory + EventModule + "." + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE))) //Event module found in GeneratedCode directory?
	            {
	            	SYSTEM_PPOINTER changesRef = new SYSTEM_PPOINTER(ChangesDescr);
					SYSTEM_PLONGINT userEndRef = new SYSTEM_PLONGINT(UserFileModuleEnd);
	            	SYSTEM_PPOINTER cannotDelRef = new SYSTEM_PPOINTER(CannotDelEvents);
	                smartProcessExistingEventFile(EventModule,listOfEventHandlers,
				    		CreateModule,AllModules,GenAllModules,
				    		ExtModules,GenExtModules,
				    		FPE_Sts.GenDestEvntDirectory + EventModule + "." + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE),
				            PEtypes.TEventCodeType.evcodeIMPLEMENT, EventCode, EndCode, MP,
				            changesRef,
				            userEndRef,
				            ISRs, cannotDelRef);
	                ChangesDescr = (TStringList) changesRef.val;
	                UserFileModuleEnd = userEndRef.val;
	                CannotDelEvents = (TStringList) cannotDelRef.val;
		        }
	            // This lookup replaces the change description obtained for the code file, so from
	            // here on ChangesDescr refers to the header.
	            ChangesDescr = getUserModuleGenChangesDescr(EventModule + "." + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER));
	            if (Idea2Text.prjFileExists(FPE_Sts, FPE_Sts.DestEvntDirectory + EventModule + "." + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER))) // Event module found in Project path?
	            {
	                if (!OverWriteThisEvent)
	                {
	                	SYSTEM_PPOINTER changesRef = new SYSTEM_PPOINTER(ChangesDescr);
	    				SYSTEM_PLONGINT userEndRef = new SYSTEM_PLONGINT(UserFileModuleEnd);
	                	SYSTEM_PPOINTER cannotDelRef = new SYSTEM_PPOINTER(CannotDelEvents);
	                    smartProcessExistingEventFile(EventModule,listOfEventHandlers,
								CreateModule,AllModules,GenAllModules,
								ExtModules,GenExtModules,
								FPE_Sts.DestEvntDirectory + EventModule + "." + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER),
								PEtypes.TEventCodeType.evcodeINTERFACE, EventCode, EndCode, MP,
								changesRef, userEndRef, ISRs, cannotDelRef);
	                    ChangesDescr = (TStringList) changesRef.val;
		                UserFileModuleEnd = userEndRef.val;
		                CannotDelEvents = (TStringList) cannotDelRef.val;
	                }
	            }
	            else if (Idea2Text.prjFileExists(FPE_Sts, FPE_Sts.GenDestEvntDirectory + EventModule + "." + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER))) //Event module found in GeneratedCode directory?
	            {
	            	SYSTEM_PPOINTER changesRef = new SYSTEM_PPOINTER(ChangesDescr);
					SYSTEM_PLONGINT userEndRef = new SYSTEM_PLONGINT(UserFileModuleEnd);
	            	SYSTEM_PPOINTER cannotDelRef = new SYSTEM_PPOINTER(CannotDelEvents);
	                smartProcessExistingEventFile(EventModule,listOfEventHandlers,
							CreateModule,AllModules,GenAllModules,
							ExtModules,GenExtModules,
							FPE_Sts.GenDestEvntDirectory + EventModule + "." + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER),
							PEtypes.TEventCodeType.evcodeINTERFACE, EventCode, EndCode, MP,
							changesRef,
							userEndRef,
							ISRs, cannotDelRef);
	                ChangesDescr = (TStringList) changesRef.val;
	                UserFileModuleEnd = userEndRef.val;
	                CannotDelEvents = (TStringList) cannotDelRef.val;
	            }
	        }
	        
	    	// Event code is appended in the same component order used for the method list, with
	    	// the CPU last.
	    	Ind = getFBeanList().count();
	 		while (Ind>0) {
	 			Ind--;
	 			SYSTEM_PPOINTER eventCodeRef = new SYSTEM_PPOINTER(EventCode);
	            addEventCode(EventModule, (TCompnt) getFBeanList().get(Ind), CreateModule, eventCodeRef);
	            EventCode = (TEventImplement) eventCodeRef.val;
	        }
	        SYSTEM_PPOINTER eventCodeRef = new SYSTEM_PPOINTER(EventCode);
	        addEventCode(EventModule, FMainCpu, CreateModule,eventCodeRef);
	        EventCode = (TEventImplement) eventCodeRef.val;
	        for (PEtypes.TEventCodeType ECT : PEtypes.TEventCodeType.values())
            {
                if (CreateModule[ECT.ordinal()])
                {
					SYSTEM_PLONGINT userEndRef = new SYSTEM_PLONGINT(UserFileModuleEnd);
                    // The third argument is true only for the interface code type.
                    addISRsCode(EventModule,
				        EventCode.EventCode[ECT.ordinal()], 
				        ECT == PEtypes.TEventCodeType.evcodeINTERFACE,
				        false,
						MP, ChangesDescr, userEndRef, ISRs);
					UserFileModuleEnd = userEndRef.val;
                }
            }
            // Add End strings and do a final changes check:
            for (PEtypes.TEventCodeType ECT : PEtypes.TEventCodeType.values())
            {
                if (CreateModule[ECT.ordinal()])
                {
                    // End strings are appended after the ISR code, so the template's closing part
                    // is always last in each file.
                    EventCode.EventCode[ECT.ordinal()].addStrings(EndCode.EventCode[ECT.ordinal()]);
                   
                    // In debug mode every change description for a generated file must be used up
                    // by this point.
                    if (PEDebug.isFSLdebug()) {
	                    ChangesDescr = getUserModuleGenChangesDescr(EventModule + "." + Config.getDestExt(FPE_Sts, Project.EVENT_CODE_TYPE_2_EXT_TYPE[ECT.ordinal()]));
	                    DelphiSystem.Assert(ChangesDescr.count()==0, "TProject.generateEventModule: ChangesDescr.Count = 0");
                    }
                    
                }

                // EndCode is cleared for every type, including types not generated.
                EndCode.EventCode[ECT.ordinal()].clear();
            }
            File_Name.setLength(0);
            File_Name.append(EventModule + "." + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER));
            // An empty header produces no file, and any leftover temporary file with that name is
            // removed. A saved file is recorded as "tempPath=destinationPath" with the value 5.
            if (EventCode.getIntrface().count()>0) {
                OK = Names.saveToTempFile(FPE_Sts, EventCode.getIntrface(), new StringBuffer().append(FPE_Sts.DestTempDirectory).append(File_Name).toString(), EventModule, TempFilePath);
                if (!OK) {
                	FPE_Sts.ErrAdapter.addOwnerError(512, EventModule, new StringBuilder("Error during writing into file: \"").append(FPE_Sts.DestTempDirectory).append(File_Name).append("\"").toString());                 	
                }
                else
                	TempFileList.addIntVal(TempFilePath + "=" + FPE_Sts.DestEvntDirectory + File_Name, 5);
            }
            else
            	Names.removeTemporaryFile(FPE_Sts, new StringBuffer().append(FPE_Sts.DestTempDirectory).append(File_Name).toString(), false);
            String codeFileName = EventModule + "." + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE);
            File_Name.setLength(0);
            File_Name.append(codeFileName);
            if (EventCode.getImplment().count()>0) {
                OK = Names.saveToTempFile(FPE_Sts, EventCode.getImplment(), new StringBuffer().append(FPE_Sts.DestTempDirectory).append(File_Name).toString(), EventModule, TempFilePath);
                if (!OK) {
                	FPE_Sts.ErrAdapter.addOwnerError(512, EventModule, new StringBuilder("Error during writing into file: \"").append(FPE_Sts.DestTempDirectory).append(File_Name).append("\"").toString());
                }
	            else
	            	TempFileList.addIntVal(TempFilePath + "=" + FPE_Sts.DestEvntDirectory + File_Name, 5);
            }
	         else
	        	 Names.removeTemporaryFile(FPE_Sts, new StringBuffer().append(FPE_Sts.DestTempDirectory).append(File_Name).toString(), false);
	         // The code lists are emptied once both files have been written.
	         for (PEtypes.TEventCodeType ECT : PEtypes.TEventCodeType.values())
	        	 EventCode.EventCode[ECT.ordinal()].clear();
		 }
		 finally {			 
			 CannotDelEvents.Destroy();
			 // MPP is null if an exception occurs before the template is loaded.
			 if (MPP != null) MPP.Destroy();
			 // Reset before TmpPrgDefines is destroyed, so MP is not left holding the destroyed
			 // binding.
			 MP.resetPrgDefines();
			 TmpPrgDefines.Destroy();
			 EventCode.Destroy();
			 EndCode.Destroy();
		 }	  
	}

	/**
	 * Adds each selected event routine of Bean that belongs to EventModule to MethodList, defines
	 * its hint, and appends the routine to the handler list. ListOfEventHandlers.val must hold a
	 * TStringList. Inherited components are processed first, from last to first.
	 */
	public void defineCompEventsIntoMethodList(String EventModule, SYSTEM_PPOINTER ListOfEventHandlers,
			TCompnt Bean, 
			TMacroProcessor MP) {

		TInspItem Itm = null;
		int Ind = 0;

		// A disabled component is skipped together with all of its inherited components.
		if (!Bean.isEnabled()) return;
		// Inherited items are visited only when the component has properties.
		if (Bean.PropList.getCount()>0) {
			Ind = Bean.InhrItmsList.count();
			while (Ind>0) {
				Ind--;
                Itm = (TInspItem) Bean.InhrItmsList.get(Ind);
                if (!(Itm instanceof TInhrItem))
                    continue;
                if (!Itm.isEnabled())
                    continue;
                if (((TInhrItem)Itm).getBean() == null)
                    continue;
                defineCompEventsIntoMethodList(EventModule,ListOfEventHandlers,((TInhrItem)Itm).getBean(), MP);
			}
		}
		// This check comes after the recursion, so inherited components are handled even when this
		// component belongs to another event module.
		if (!Bean.getEventModule().equalsIgnoreCase(EventModule))
			return;
		List<TEvntItem> eventList = Bean.getAllEventItems(true);
		Iterator<TEvntItem> iterator = eventList.iterator();
		while (iterator.hasNext()) {
			TEvntItem evntItm = iterator.next();
		    // Only events selected at selALWAYS or above and placed in the event module are
		    // included. The same filter is used in addEventCode and addSmartEventCode.
		    if (evntItm.getSelected().isGeqThan(PEtypes.TSelection.selALWAYS) && evntItm.isInEventModule())
		    {
		        MP.addToPrgList("MethodList",evntItm.getRoutineName());
                ComponentItems.defineMtdEvntHint_MaxLen(MP.PrgDefines, evntItm.getRoutineName() + "_Hint", evntItm.getUserDeclaration());
                ((TStringList)ListOfEventHandlers.val).add(evntItm.getRoutineName());
		    }
		}
	}
	
	/**
	 * Appends each selected event's code to EventCode.val for every code type still flagged in
	 * CreateModule. It uses the same traversal and filter as defineCompEventsIntoMethodList.
	 */
	public void addEventCode(String EventModule, 
			TCompnt Bean, 
			boolean[] CreateModule, 
			SYSTEM_PPOINTER EventCode) {		
		
		TInspItem Itm = null;
		int Ind = 0;
		TStringList EventCodeStrList = null;
		
		if (!Bean.isEnabled()) return;
		if (Bean.PropList.getCount()>0) {
			Ind = Bean.InhrItmsList.count();
			while (Ind>0) {
				Ind--;
                Itm = (TInspItem) Bean.InhrItmsList.get(Ind);
                if (!(Itm instanceof TInhrItem))
                    continue;
                if (!Itm.isEnabled())
                    continue;
                if (((TInhrItem)Itm).getBean() == null)
                    continue;
                addEventCode(EventModule,((TInhrItem)Itm).getBean(),CreateModule,EventCode);
			}
		}
		
		if (Bean.getEventModule().equalsIgnoreCase(EventModule)) {
			EventCodeStrList = new TStringList();
			try {
				List<TEvntItem> listEvents = Bean.getAllEventItems(true);
				for (TEvntItem evntItm : listEvents){ 
				  if (evntItm.getSelected().isGeqThan(PEtypes.TSelection.selALWAYS) && evntItm.isInEventModule())
				  {
					  for (PEtypes.TEventCodeType ECT : PEtypes.TEventCodeType.values())
                      {
                          if (CreateModule[ECT.ordinal()])
						  {
							  // The list is emptied for each code type, so each addStrings call
							  // carries only that event's code for that type.
							  EventCodeStrList.clear();
                              Bean.getEventCode(evntItm.getEventOrigName(),ECT, EventCodeStrList);
                              ((TEventImplement)EventCode.val).EventCode[ECT.ordinal()].addStrings(EventCodeStrList);						  
						  }
                      }
				  }
				}
			}
			finally {
				EventCodeStrList.Destroy();
			}
		}				
	}

	/**
	 * Processes one code type against an existing user file for Bean and its inherited components.
	 * Unlike the other two traversals, inherited items are walked even when the component has no
	 * properties. UserFileModuleEnd and ChangesDescr are shared by reference across all calls.
	 */
	public void addSmartEventCode(String EventModule,
						final PEtypes.TEventCodeType EvCode,
						TCompnt Bean, 
						TStringList UserFile, 
						SYSTEM_PLONGINT UserFileModuleEnd, 
						SYSTEM_PPOINTER ChangesDescr) {		
		
		int ind = 0;
		StringBuffer SyntaxDecl = new StringBuffer();
		TInspItem Itm = null;
		TStringList EventCodeStrList = null;
		
		if (!Bean.isEnabled()) return;
		
		ind = Bean.InhrItmsList.count();
		while (ind>0) {
			ind--;
            Itm = (TInspItem) Bean.InhrItmsList.get(ind);
                if (!(Itm instanceof TInhrItem))
                    continue;
                if (!Itm.isEnabled())
                    continue;
                if (((TInhrItem)Itm).getBean() == null)
                    continue;
                addSmartEventCode(EventModule,EvCode,((TInhrItem)Itm).getBean(),UserFile,UserFileModuleEnd,ChangesDescr);
		}		

		if (Bean.getEventModule().equalsIgnoreCase(EventModule)) {			
			EventCodeStrList = new TStringList();
			try {
				List<TEvntItem> listEvents = Bean.getAllEventItems(true);
				for (TEvntItem evntItm : listEvents) { 
				  	if (evntItm.getSelected().isGeqThan(PEtypes.TSelection.selALWAYS) && evntItm.isInEventModule())
					{
				  		SyntaxDecl.setLength(0);
                        SyntaxDecl.append(Bean.getEventSyntax(evntItm.getDeclaration(), EvCode == PEtypes.TEventCodeType.evcodeINTERFACE));
                        // An event without a declaration is logged as an internal error and
                        // skipped. The remaining events are still processed.
                        if (SyntaxDecl.length() == 0)
                        {
                            Bean.addError(PEtypes.TErrorType.errINTERNAL_LOG, new StringBuilder("Component does not specify event declaration: ").append(evntItm.getRoutineName()).toString());
                            continue;
                        }
				        // Spacing is applied to the declaration before it is handed on together
				        // with the event's code.
				        SimpleSyntax.spacesIntoSyntax(SyntaxDecl);
                        EventCodeStrList.clear();
                        Bean.getEventCode(evntItm.getEventOrigName(), EvCode, EventCodeStrList);
                        TProject_smartEventCode(EvCode == PEtypes.TEventCodeType.evcodeINTERFACE, true, UserFile,
                            EventCodeStrList, (TStringList) ChangesDescr.val,
                            UserFileModuleEnd, EventModule,
                            evntItm.getRoutineName(), SyntaxDecl.toString(),  Bean.getCompType());					  
					}
				}				
			}
			finally {
				EventCodeStrList.Destroy();
			}
		}	
		
	}
	
	protected StringBuffer generateIsrTemplate(boolean isInterface, String isrName, String intVector, TStringList ret, TMacroProcessor MP) {
		assert(isrName != null);
		assert(ret != null);
		assert(MP != null);
		assert(intVector != null);
		
		ret.clear();
		// Without a main CPU, null is returned with ret already cleared, and the caller skips the
		// routine.
		if(FMainCpu == null) return null;

		TStringList srcCode = new TStringList();
		StringBuffer isrSyntaxDecl = new StringBuffer();
		if(isInterface) {
			srcCode.add(new StringBuilder("%include Common\\DeclareISRcomplete.prg(").append(isrName).append(")").toString());
		   	isrSyntaxDecl.setLength(0);
		   	isrSyntaxDecl.append(FMainCpu.DestCompilerDesc.InterruptInterfaceSntx);
		   	// Only the interface branch rejects an empty syntax. The implementation branch returns
		   	// the buffer even when it is empty.
		   	if(isrSyntaxDecl.length() == 0) return null; // The compiler defines no syntax of an interrupt handler declaration
		} else {
			if(!intVector.isEmpty()) {
				srcCode.add(new StringBuilder("%include Common\\DefineISRcomplete.prg(").append(isrName).append(",,").append(intVector).append(")").toString());
			} else {
				srcCode.add(new StringBuilder("%include Common\\DefineISRcomplete.prg(").append(isrName).append(")").toString());
			}
		   	isrSyntaxDecl.setLength(0);
		   	isrSyntaxDecl.append(FMainCpu.DestCompilerDesc.InterruptImplementSntx);
		}
	    // Create a script parameters
	    TMacroProcParam MPP = new TMacroProcParam(Config.isDemoVersion(false, FPE_Sts) ? PEtypes.TExecutingScriptType.estDEMO_DRV : PEtypes.TExecutingScriptType.estDRV);
	    MPP.InputCode = srcCode;
	    MPP.SetSection = false;
	    MPP.RelSysFileName.setLength(0);
	    MPP.ErrorOwnerName.setLength(0);
	    MPP.ErrorOwnerName.append("ISR");
		// ret is handed to the macro processor as the implementation list, so the converted
		// routine text is expected in it after convertSrc.
		MPP.Implment = ret;
		MP.convertSrc(MPP);
		// The returned buffer is the declaration syntax used for matching, not the code. The code
		// is in ret.
		return isrSyntaxDecl;
	}
	
	// EventModuleName is the event module, UserFile is the text of this module and EndModuleLine is the line where new code is inserted
	// If isInterface is used generate interrupt service routine declarations to the interrupt interface. 
	// Parameter isSmartGen is true if smart generation should be used, otherwise the code is appended to the user file
	// Parameters MP, ChangesDescr and EndModuleLine are necessary for smart event code generation.
	// Code is generated into the Main CPU event module only.
	protected void addISRsCode(String EventModuleName, TStringList UserFile, boolean isInterface, boolean isSmartGen, TMacroProcessor MP, TStringList ChangesDescr, SYSTEM_PLONGINT EndModuleLine, TStringList ISRs) {
		int GCount;
		String isrName;
		
		// FMainCpu is only dereferenced after the first two checks pass.
		if(!FPE_Sts.GenerateISRs || (ISRs.count() == 0) || !FMainCpu.getEventModule().equalsIgnoreCase(EventModuleName)) return; // ISRs are not generated, no ISRs or wrong event module

		// Generate all necessary interrupt service routines into user file
		TStringList srcCode = new TStringList();
		GCount = ISRs.count();
		// Walks the list from last to first. In smart mode each inserted template advances
		// EndModuleLine, so new routines appear in reverse list order.
		while(--GCount >= 0) {
			isrName = ISRs.get(GCount);
			String intVector = "";
			// Use the interrupt vector only if exactly one is found for the routine
			Set<String> intVects = Names.getInterruptVectorsForServiceRoutine(FPE_Sts, isrName);
			// With zero or several vectors the empty string is passed, which selects the include
			// form without a vector argument.
			if (intVects != null && intVects.size() == 1) {
				intVector = CollectionsUtils.first(intVects);
			}
			srcCode.clear();
			StringBuffer isrSyntaxDecl = generateIsrTemplate(isInterface, isrName, intVector, srcCode, MP);
			if(isrSyntaxDecl != null) {
				if(isSmartGen) {
				    // Smart event linker: routine is added into the module only if it is missing there
					SimpleSyntax.spacesIntoSyntax(isrSyntaxDecl);
					// isEvent is false here, so an ISR already present in the user file is kept
					// untouched and only missing ones are inserted at EndModuleLine.
					TProject_smartEventCode(isInterface, false, UserFile, srcCode, ChangesDescr, EndModuleLine, EventModuleName, isrName, isrSyntaxDecl.toString(), FMainCpu.getCompType());					
				} else {
					UserFile.addStrings(srcCode);
				}
			}
		}
	}
	
	// Removes empty handlers of events and interrupt service routines of the component which are no longer generated
	protected void deleteUnusedEventsAndISRs(String EventModule, TStringList ListOfEventHandlers, TStringList UserFile, boolean Intrfc, TCompnt compnt, TStringList ChangesDescr, TStringList CannotDelEvents, Collection<String> generatedISRs) {
		int EvntFrstLine;
		int EvntLastLine;
		int Ind, Ind2;
		String DelEventName;

		assert(compnt != null);
		// A component that is not generated contributes no deletions at all, neither events nor
		// ISRs.
		if(!compnt.getGenerated()) return; // Component is not generated
		// Delete events from user file whose handlers are no longer generated
		if(compnt.getGenEventModule().equalsIgnoreCase(EventModule)) {
			for(TEvntItem evntItm : compnt.getAllEventItems(true)) {
				DelEventName = compnt.getGenEventName(evntItm.getEventOrigName());
				if(compnt.getEventGenerated(evntItm.getEventOrigName())) {
					// Test if the component event has selected some GENERATED event? If it is so it can be deleted.
					if( (compnt.getCompEnabled()) && (evntItm.getSelected() != PEtypes.TSelection.selNO ) && (evntItm.getSelected() != PEtypes.TSelection.selNEVER) && (evntItm.getEventModule().equalsIgnoreCase(EventModule)) ) continue;
					// Do not delete handlers newly generated for this event
					if(ListOfEventHandlers.indexOf(DelEventName) >= 0) continue;
					// Do not delete handlers already identified as ones which cannot be automatically deleted
					if(CannotDelEvents.indexOf(DelEventName) >= 0) continue;
					FoundCodeRecord foundCodeRecord = findAnsiCEventCodeEx(UserFile, Intrfc, EventModule, DelEventName, compnt.getEventSyntax(evntItm.getDeclaration(), Intrfc));
					if(foundCodeRecord != null) {
						EvntFrstLine = foundCodeRecord.firstLineNum;
						EvntLastLine = foundCodeRecord.lastLineNum;
						// Only a handler whose body is empty or holds only comments is deleted.
						// Any other handler is recorded in CannotDelEvents, so later components
						// and passes sharing that list skip it.
						if((foundCodeRecord.implContains == PE_Compiler.TImplContains.icNOTHING) || (foundCodeRecord.implContains == PE_Compiler.TImplContains.icCOMMENT)) {
							Ind = EvntFrstLine;
							// Each delete shifts the following lines up, so the index stays at the
							// first line while the last index shrinks. For lines 10..12 this
							// deletes at index 10 three times.
							while(Ind <= EvntLastLine) {
								UserFile.delete(Ind);
								--EvntLastLine;
							}
							// Blank lines right after the removed block are also removed, so no
							// gap is left where the handler was.
							while((Ind < UserFile.count()) && (SysUtils.Trim(UserFile.get(Ind)).length() == 0)) {
								UserFile.delete(Ind);
							}
							if(!Config.ProjectAutoTesting) {
								Utils_Console.logConsole_CDE(new StringBuilder("Smart event code linker: Empty event handler \"").append(DelEventName).append("\" removed from ").append(Project.DEL_UNUSED_EVNTS_INTRFC_IMPLMNT_NAME_STR[Intrfc ? 1 : 0]).append(" file of the event module \"").append(EventModule).append("\" (from component: \"").append(compnt.getNodeNameWithType()).append("\")").toString());
							}
							ChangesDescr.add(new StringBuilder("  > \"").append(DelEventName).append("\" unused empty event handler template removed").toString());
						} else {
							CannotDelEvents.add(DelEventName);
						}
					}
				}
			}
		}
		// Delete all events which are no longer generated by any existing or removed component in this event module
		if(FPE_Sts.GenEventsLost != null) {
			// GenEventsLost is indexed by event module name, and each entry's object is the
			// list of event names no longer generated there.
			Ind2 = FPE_Sts.GenEventsLost.indexOf(EventModule);
			if(Ind2 >= 0) {
				TStringList EmptyEvents = (TStringList)FPE_Sts.GenEventsLost.getObject(Ind2);
				Ind = EmptyEvents.count();
				while(--Ind >= 0) {
					DelEventName = EmptyEvents.get(Ind);
					// Do not delete handlers newly generated for this event?
					if(ListOfEventHandlers.indexOf(DelEventName) >= 0) continue;
					// Do not delete handlers already identified as ones which cannot be automatically deleted
					if(CannotDelEvents.indexOf(DelEventName) >= 0) continue;
					// Lost events have no component declaration, so the general event syntax
					// for interface or implementation is used to find them.
					FoundCodeRecord foundCodeRecord = findAnsiCEventCodeEx(UserFile, Intrfc, EventModule, DelEventName, Project.DEL_UNUSED_EVNTS_GENERAL_EVENT_SNTX[Intrfc ? 1 : 0].toString());
					if(foundCodeRecord != null) {
						EvntFrstLine = foundCodeRecord.firstLineNum;
						EvntLastLine = foundCodeRecord.lastLineNum;
						if((foundCodeRecord.implContains == PE_Compiler.TImplContains.icNOTHING) || (foundCodeRecord.implContains == PE_Compiler.TImplContains.icCOMMENT)) {
							Ind2 = EvntFrstLine;
							while(Ind2 <= EvntLastLine) {
								UserFile.delete(Ind2);
								--EvntLastLine;
							}
							while((Ind2 < UserFile.count()) && (SysUtils.Trim(UserFile.get(Ind2)).length() == 0)) {
								UserFile.delete(Ind2);
							}
							if(!Config.ProjectAutoTesting) {
								Utils_Console.logConsole_CDE(new StringBuilder("Smart event code linker: Empty event handler \"").append(DelEventName).append("\" removed from ").append(Project.DEL_UNUSED_EVNTS_INTRFC_IMPLMNT_NAME_STR[Intrfc ? 1 : 0]).append(" file of the event module \"").append(EventModule).append("\" (from removed component)").toString());
							}
							ChangesDescr.add(new StringBuilder("  > \"").append(DelEventName).append("\" unused empty event handler template removed").toString());
						} else {
							CannotDelEvents.add(DelEventName);
						}
					}
				}
			}
		}
		// Delete no longer needed interrupt service routines from user file
		if(generatedISRs != null && compnt.GenISRs != null && compnt.GenISRs.count() > 0) {
			// Delete all ISRs once generated by the component which are no longer present in the list of generated ISRs
			if( (compnt.getGenEventModule().equalsIgnoreCase(EventModule)) || (compnt.getGenEventModule().isEmpty()) && ( (FLastGeneratedCpu == null) || (FLastGeneratedCpu.getGenEventModule().equalsIgnoreCase(EventModule)) ) ) {
				StringBuffer ISR_Sntx = new StringBuffer();
				if(Intrfc) {
					ISR_Sntx.append(FPE_Sts.DestCompilerDesc.InterruptInterfaceSntx);
				} else {
					ISR_Sntx.append(FPE_Sts.DestCompilerDesc.InterruptImplementSntx);				
				}
				SimpleSyntax.spacesIntoSyntax(ISR_Sntx);
				for(Ind=compnt.GenISRs.count()-1;Ind>=0;Ind--) {
					String DelISR = compnt.GenISRs.getValue(Ind);
					if(!DelISR.isEmpty() && (!generatedISRs.contains(DelISR))) {
						// Delete this ISR from the user file
						FoundCodeRecord foundCodeRecord = findAnsiCEventCodeEx(UserFile, Intrfc, EventModule, DelISR, ISR_Sntx.toString());
						if(foundCodeRecord != null) {
							EvntFrstLine = foundCodeRecord.firstLineNum;
							EvntLastLine = foundCodeRecord.lastLineNum;
							// Decide by the content of the found ISR whether it can be removed
							boolean deleteIsr;
							// In the interface, a routine containing anything but nothing is never
							// deleted. In the implementation it is deleted only if its body equals
							// a freshly generated template, ignoring blank lines and surrounding
							// whitespace.
							switch(foundCodeRecord.implContains) {
							case icERROR:
								deleteIsr = false;
								break;
							case icNOTHING:
								deleteIsr = true;
								break;
							case icCOMMENT:
							case icCODE:
								TStringList GenISRCode = new TStringList();
								if(Intrfc) {
									deleteIsr = false;
								} else {
									// Analyze if generated and user ISR are same (as far as possible)
									// Step 1: Generate the ISR template
									if(generateIsrTemplate(Intrfc, DelISR, "", GenISRCode, FPE_Sts.MP) == null) {
										deleteIsr = false;
										break;
									}
									// The declaration line lies within the found block, so the
									// comparison starts inside it.
									assert(foundCodeRecord.firstLineNum <= foundCodeRecord.declarationLineNum && foundCodeRecord.declarationLineNum <= foundCodeRecord.lastLineNum);
									// Step 2: Remove all lines from beginning of GenISRCode until one matching to the declaration line of the routine in the user file
									int UserFileLine = foundCodeRecord.declarationLineNum;
									String declarationLineStr = UserFile.get(UserFileLine).trim();
									int positionForFunctionLine = foundCodeRecord.lastLineNum;
									// Leading template lines are dropped until one equals the
									// trimmed declaration line of the user routine. If none
									// matches, the routines are treated as different.
									while(GenISRCode.count() > 0 && !declarationLineStr.equals(GenISRCode.get(0).trim())) {
										GenISRCode.delete(0);
									}
									if(GenISRCode.count() == 0) {
										// We cannot find the beginning to match - they must not be same
										deleteIsr = false;
										break;
									}
									// Step 3: Compare lines from GenISRCode and UserFile, assume that two modules are same if they are same as far as the whole GenISRCode has been compared
									boolean sameCode = true;
									while(GenISRCode.count() > 0) {
										String GenCodeTrim = GenISRCode.get(0).trim();
										if(GenCodeTrim.length() == 0) {
											// Skip lines consisting only of whitespaces
											GenISRCode.delete(0);
											continue;
										}
										// The user side must not run past the last line of the
										// found routine. Template lines left at that point mean
										// the code differs.
										if(UserFileLine > positionForFunctionLine) {
											// Something remained unmatched in the GenISRCode
											sameCode = false;
											break;
										}
										String UserFileTrim = UserFile.get(UserFileLine).trim();
										if(UserFileTrim.length() == 0) {
											// Skip whitespace lines in the user file
											++UserFileLine;
											continue;
										}
										if(!GenCodeTrim.equals(UserFileTrim)) {
											sameCode = false;
											break;
										} else {
											GenISRCode.delete(0);
											++UserFileLine;
										}
									}
									if(GenISRCode.count() > 0) {
										sameCode = false;
									}
									deleteIsr = sameCode;
								}
								break;
							default:
								// Every TImplContains value is handled above, so this branch is
								// not expected to run.
								assert(false);
								deleteIsr = false;
							}
							// Delete the found empty ISR which must be removed from the user file
							if(deleteIsr) {
								Ind2 = EvntFrstLine;
								while(Ind2 <= EvntLastLine) {
									UserFile.delete(Ind2);
									--EvntLastLine;
								}
								while((Ind2 < UserFile.count()) && (SysUtils.Trim(UserFile.get(Ind2)).length() == 0)) {
									UserFile.delete(Ind2);
								}
								if(!Config.ProjectAutoTesting) {
									Utils_Console.logConsole_CDE(new StringBuilder("Smart event code linker: Empty ISR \"").append(DelISR).append("\" removed from ").append(Project.DEL_UNUSED_EVNTS_INTRFC_IMPLMNT_NAME_STR[Intrfc ? 1 : 0]).append(" file of the event module \"").append(EventModule).append("\" (from component: \"").append(compnt.getNodeNameWithType()).append("\")").toString());
								}
								ChangesDescr.add(new StringBuilder("  > \"").append(DelISR).append("\" unused empty interrupt service routine removed").toString());
							}
						}
					}
				} // for
			} // if
		} // if
	}
	
	protected void deleteUnusedEventsAndISRsInAllCompnts(String EventModule, TStringList ListOfEventHandlers, TStringList UserFile, boolean Intrfc, TStringList ChangesDescr, TStringList CannotDelEvents, Collection<String> generatedISRs) {
		int CInd;
		// Unused handlers are removed only when the destination language is ANSIC.
		if( (FPE_Sts.DestLanguageDesc != null) && "ANSIC".equals(FPE_Sts.DestLanguageDesc.DefineSym.toString())) {
			TCompnt Bean = null;
			TCompnt Compnt;
			// Walks all components starting from null until getNextCompnt returns null, then all
			// CPUs. All of them share one CannotDelEvents list.
			while(true) {				
				Compnt = getNextCompnt(Bean);
				if(Compnt == null) break;				
				deleteUnusedEventsAndISRs(EventModule, ListOfEventHandlers, UserFile, Intrfc, Compnt, ChangesDescr, CannotDelEvents, generatedISRs);
				Bean = Compnt;
			}
			for(CInd=getFCpuList().count()-1;CInd>=0;CInd--) {
				Compnt = (TCompnt)getFCpuList().get(CInd);
				deleteUnusedEventsAndISRs(EventModule, ListOfEventHandlers, UserFile, Intrfc, Compnt, ChangesDescr, CannotDelEvents, generatedISRs);
			}
		}
	}

	/**
	 * CreateModule is indexed by the event code type ordinal. ChangesDescr.val and
	 * CannotDelEvents.val must hold TStringList instances.
	 */
	protected void smartProcessExistingEventFile(String EventModule, TStringList ListOfEventHandlers, boolean[] CreateModule, TStringList AllModules, TStringList GenAllModules, TStringList ExtModules, TStringList GenExtModules, String FileName, PEtypes.TEventCodeType EvCodeType, TEventImplement EventCode, TEventImplement EndCode, TMacroProcessor MP/*Only needed for ISR*/, SYSTEM_PPOINTER ChangesDescr, SYSTEM_PLONGINT UserFileModuleEnd, TStringList ISRs, SYSTEM_PPOINTER CannotDelEvents) {
		TStringList UserFile = new TStringList(); 
		TStringList GenModule = null;
		int Ind = 0;
		int _MB = 0;
		boolean RenameISRs;
		
		try {
		 	if(!Idea2Text.loadFromPrjFile(FPE_Sts, UserFile, FileName)) {
		 		FPE_Sts.ErrAdapter.addOwnerError(513, FileName, new StringBuilder("Cannot load user module: ").append(FileName).toString());
		 		return;
		 	}
			// If the module is empty - delete it
		 	if(UserFile.count() == 0) {
		 		Idea2Text.deletePrjFile(FPE_Sts, FileName);
		 		return;
		 	}
		 	// Update module comments in the user module from the generated code
		 	if(FPE_Sts.GenUpdateUserModulesComments) {
		 		GenModule = new TStringList();
		 		// The comparison source is the generated event code followed by the end code of
		 		// the same code type.
		 		GenModule.assign(EventCode.EventCode[EvCodeType.ordinal()]);
		 		GenModule.addStrings(EndCode.EventCode[EvCodeType.ordinal()]);
		 		updateUserModuleAnsiCComment(UserFile, GenModule);
		 		GenModule.Destroy();
		 	}
		 	// The module exists already, so it is not created
		 	CreateModule[EvCodeType.ordinal()] = false;
		 	// Rename ISRs only in the event module of the target CPU
		 	RenameISRs = FPE_Sts.GenerateISRs && Utils_Files.extractFileNameOnly(FileName).equalsIgnoreCase(FPE_Sts.TgtCpu.getEventModule());
		 	smartRename(EvCodeType == PEtypes.TEventCodeType.evcodeINTERFACE, UserFile, (TStringList)ChangesDescr.val, FileName, RenameISRs);
		 	// Include necessary files into the code (if they are not already)
		 	smartIncludes(UserFile, EventCode.EventCode[EvCodeType.ordinal()], AllModules, GenAllModules, ExtModules, GenExtModules, (TStringList)ChangesDescr.val, EventModule, false);
		 	// Update event code into the user file
		 	SYSTEM_PLONGINT MB_Ref = new SYSTEM_PLONGINT(_MB);
		 	Project.findModuleBeginAndEnd(Utils_Files.extractFileNameOnly(FileName), PEtypes.TExtType.extCODE, UserFile, FPE_Sts.DestCompilerDesc, MB_Ref, UserFileModuleEnd);
		 	_MB = MB_Ref.val;
		 	// Event code of the Main CPU bean and all beans in the project must be included into the module
	 	  	Ind = getFBeanList().count();
	 	  	// For all beans in the project
	 	  	while(Ind > 0) {
	 	  		--Ind;
	 	  		// Add event code for all Beans in the project (whether selected or not)
  	  		    addSmartEventCode(EventModule, EvCodeType, (TCompnt)getFBeanList().get(Ind), UserFile, UserFileModuleEnd, ChangesDescr);
	 	  	}
	 	  	addSmartEventCode(EventModule, EvCodeType, FMainCpu, UserFile, UserFileModuleEnd, ChangesDescr);
	 	  	// Create generated (often empty) interrupt service routines into the user module
	 	  	addISRsCode(EventModule, UserFile, EvCodeType == PEtypes.TEventCodeType.evcodeINTERFACE, true, MP, (TStringList)ChangesDescr.val, UserFileModuleEnd, ISRs);
	 	  	// Delete empty handlers of unused events and ISRs
		 	if(FPE_Sts.DeleteUnusedEvents) {
		 		deleteUnusedEventsAndISRsInAllCompnts(EventModule, ListOfEventHandlers, UserFile, EvCodeType == PEtypes.TEventCodeType.evcodeINTERFACE, (TStringList)ChangesDescr.val, (TStringList)CannotDelEvents.val, ISRs == null ? null : ISRs.getItems());
		 	}
		 	// The merged user file replaces the generated event code, so the caller sees the
		 	// result in EventCode.
		 	EventCode.EventCode[EvCodeType.ordinal()].assign(UserFile);
		} finally {
		 	UserFile.Destroy();
		}
	}

	// Adds the generated code of an event handler or ISR into the user file if it is missing there.
	// For an existing event handler its header is checked against the event declaration.
	protected void TProject_smartEventCode(boolean Intrfc, boolean isEvent, TStringList UserFile, TStringList Generated, TStringList ChangesDescr, SYSTEM_PLONGINT EndModuleLine, String Module, String EventName, String EventDecl, String compntTypeName) {
		int Line, GLine;
		StringBuffer _MDir = new StringBuffer();
		StringBuffer _Mod = new StringBuffer();
		StringBuffer _Mtd = new StringBuffer();
		StringBuffer _FoundEventName = new StringBuffer();
		boolean Matches;

		Matches = false;
		// With nothing generated, only a message is logged and the user file is not changed.
		if(Generated.count() == 0) {
			Utils_Console.logConsole_CDE(new StringBuilder("Smart event code linker: No ").append(Project.INTRFC_IMPLMNT_STR[Intrfc ? 1 : 0]).append(" code generated for event: \"").append(EventName).append("\" from component: \"").append(compntTypeName).append("\"").toString());
			return;
		}
		Line = findEventCode(UserFile, Module, EventName, EventDecl, 0, _FoundEventName);
		if(Line >= 0) {
		   	if(isEvent) {
		   		// Check internal syntax for 1. pattern - is event decl line same as (internal) event declaration text?
		   		Matches = SimpleSyntax.matchLineWithInternSntx(UserFile.get(Line), EventDecl, _MDir, _Mod, _Mtd, false, true);
		   		if(!Matches) {
		   			// Check internal syntax for 2. pattern - is event decl line same as (internal) pattern extended with { ?
		   			Matches = SimpleSyntax.matchLineWithInternSntx(UserFile.get(Line), new StringBuilder(EventDecl).append("{").toString(), _MDir, _Mod, _Mtd, false, true);
		   		}
		   		if(!Matches) {
					// Find the declaration in the generated code and use it in the case of inconsistence
		   			GLine = findEventCode(Generated, Module, EventName, EventDecl, 0, _FoundEventName);
		   			// The header is replaced only when the generated header is found and differs
		   			// after trimming. Otherwise, even when both are equal, the error is logged.
		   			if( (GLine >= 0) && !SysUtils.Trim(UserFile.get(Line)).contentEquals(SysUtils.Trim(Generated.get(GLine)))) {
		   				// Let's replace header of this event handler by the original one
		   				UserFile.put(Line, Generated.get(GLine));
		   				ChangesDescr.add(new StringBuilder("  > \"").append(EventName).append("\" event handler function header updated").toString());
		   			} else {
		   				// Generated code does not match the event declaration, print the error
				   		Utils_Console.logConsole_CDE(new StringBuilder("ERROR from component ").append(compntTypeName).append(": Incorrect ").append(Project.INTRFC_IMPLMNT_STR[Intrfc ? 1 : 0]).append(" code generated for event: \"").append(EventName).append("\" from component: \"").append(compntTypeName).append("\". Generated code does not match to event declaration from the component.").toString());
		   			}
		   		}
		   	}
		   	// An existing interrupt service routine is kept as it is
		   	return;
		}
		// Event is missing in the given user file section -> add event code to the module section
		if(!Config.ProjectAutoTesting) {
			Utils_Console.logConsole_CDE(new StringBuilder("Smart event code linker: Event \"").append(EventName).append("\" added into ").append(Project.INTRFC_IMPLMNT_STR[Intrfc ? 1 : 0]).append(" of event code from component: \"").append(compntTypeName).append("\"").toString());
		}
		if(Intrfc) {
			ChangesDescr.add(new StringBuilder("  > \"").append(EventName).append("\" ").append(Project.EVENT_ISR_NAME[isEvent ? 1 : 0]).append(" handler declaration added").toString());
		} else {
			ChangesDescr.add(new StringBuilder("  > \"").append(EventName).append("\" ").append(Project.EVENT_ISR_NAME[isEvent ? 1 : 0]).append(" handler template added").toString());
		}
		for(Line=0;Line<Generated.count();Line++) {
		    // Each line goes at EndModuleLine, which then advances. The generated lines keep their
		    // order, and the caller's end line stays after the inserted code.
		    UserFile.insert(EndModuleLine.val, Generated.get(Line));
			EndModuleLine.val++;
		}
	}

	/**
	 * A null Bean is ignored. The project is notified only when the mode actually changed, and
	 * gcmDONT_WRITE is reported through prjChanged_GenCodeValid.
	 */
	public void changeBeanGenCodeMode(TCompnt Bean, Types.TGenCodeMode SetGenCodeMode)
	{
	  Types.TGenCodeMode WasGenCodeMode = null;
	  if (Bean == null) {
	    return;
	  }
	  WasGenCodeMode = Bean.getCodeGenerationMode();
	  Bean.setCodeGenerationMode(SetGenCodeMode);
	  if (WasGenCodeMode != Bean.getCodeGenerationMode())
	  {
	    if (SetGenCodeMode == Types.TGenCodeMode.gcmDONT_WRITE) {
	      prjChanged_GenCodeValid("Set mode of generation code of the component");
	    } else {
	      prjChanged("Set mode of generation code of the component");
	    }
	  }
	}
	  /**
	   * True when ownCompnt, or any component it inherits through a TInhrItem, allocates shrCompnt
	   * as a shared resource. Allocation means an enabled TCfpiItem whose text equals shrCompnt's
	   * name.
	   */
	  protected boolean prepareGenerationOrder_usesSharedResourceBean(final TCompnt shrCompnt, TCompnt ownCompnt)
	{
		if ((FMainCpu != null) && 
				  (FMainCpu.isShareable(shrCompnt.getCompName()))) { //ensure that the resource is shared
		  List<TInspItem> list = new ArrayList<TInspItem>();
		  ownCompnt.PropList.getAllItems(list,new Insp.AllItemsFilter() { //get all allocated shared resources of the ownCompnt and its inherited components
		    @Override
		    public int accepted(TInspItem item) {
		      if (!item.isEnabled()) {
		        return 64;
		      }
		      if (((item instanceof TCfpiItem)) || ((item instanceof TInhrItem))) {
		        return 1;
		      }
		      return 0;}
		    });
		  for (TInspItem item : list) {
		    if (((item instanceof TCfpiItem)) && 
		      (item.getText().equals(shrCompnt.getCompName()))) {
		      return true;
		    }
		    if (((item instanceof TInhrItem)) && 
		      (((TInhrItem)item).getBean() != null) && 
		      (prepareGenerationOrder_usesSharedResourceBean(shrCompnt, ((TInhrItem)item).getBean()) == true)) {
		      return true;
		    }
		  }
		}
		// check the components inherited by the shared one
		TCompnt InhrCompnt = shrCompnt;
		// Walks the components inherited by shrCompnt until getNext_Compnt returns to shrCompnt.
		// It returns true as soon as ownCompnt uses any of them, recursively.
		do {
		  InhrCompnt = shrCompnt.getNext_Compnt(InhrCompnt);
		  if (InhrCompnt == shrCompnt)
		    return false;
		} while (!prepareGenerationOrder_usesSharedResourceBean(InhrCompnt, ownCompnt));
		return true;
}
	 /**
	  * Returns true when prevComp has to be placed before component. Shared-resource use is
	  * checked first and decides on its own. TS2After is consulted only under option 1, and links
	  * come last.
	  */
	 protected boolean prepareGenerationOrder_processBeanPrior(int options, TCompnt	component, TCompnt prevComp)  //try to ensure order of the components as prevBean < bean
	{
		 /* BEGIN Resolve dependencies between shared resources and the others */
		  if (prepareGenerationOrder_usesSharedResourceBean(component, prevComp))
		    return true;
		  if (prepareGenerationOrder_usesSharedResourceBean(prevComp, component)) {
		    return false;
		  }
		  
		  //make sure that component is after all components listed in its TS2After attribute
		  if((1 & options)!= 0) {
		    // TS2After holds component types. If component lists prevComp's type, prevComp goes
		    // first. If prevComp lists component's type, this returns false even when a link
		    // exists.
		    if(component.TS2After.indexOf(prevComp.getCompType()) >=0)
			    return true;  
			    if(prevComp.TS2After.indexOf(component.getCompType()) >=0)
			      return false; 
		  }
		  // A CPU never pulls other components ahead of itself through links.
		  if (component instanceof TCpu)
		    return false;
		  if (component.containsLinkTo(prevComp)) {
		    return true;
		  }
		  return false; 
	}
			  
			 	/**
			 	 * Returns null when the order is acceptable or afterCompNumb is unknown, otherwise
			 	 * a message. TS2After is not checked here.
			 	 */
			 	public String checkComponentGenerationOrder(int compNumb, int afterCompNumb)
			 	{
			 		TCompnt comp = findBean(compNumb);
			 		TCompnt afterComp = findBean(afterCompNumb);
			 		
			 		if(comp == null)
			 			return "The component not found in the project";
			 		if(afterComp == null)
			 			return null;
			 		
			 		if(prepareGenerationOrder_usesSharedResourceBean(comp,  afterComp))
			 			return "Component should be initialized before " + afterComp.getNodeNameWithEnhType();
			 		
			 		if(prepareGenerationOrder_usesSharedResourceBean(afterComp, comp)) 
			 			return null;  //skip further checking
			 		
			 		if(afterComp instanceof TCpu)
			 		  return null;
			 			
			 		if (afterComp.containsLinkTo(comp))
			 			return "Component should be initialized before " + afterComp.getNodeNameWithEnhType() + " because it contains link to the component";
			 		return null;
			 	}

	 protected void prepareGenerationOrder_forTheComponent(TCompnt component, List<TCompnt> componentOrder, TObjectList initSeqItems, String compGenErrorMsg, int options, Set<TCompnt> reachedComps, Set<TCompnt> errorComps){
			  int Ind = 0;
			  TCompnt prevBean = null;
			  
			  //check if the component was already processed 
			  if(reachedComps.contains(component))
				    return;
			  // The component is marked as reached before its predecessors are visited, so
			  // dependency cycles end. In a cycle A→B→A, entering A pulls in B, B's attempt to
			  // pull A returns at once, and the order becomes B, A.
			  reachedComps.add(component);
			  
			  /* BEGIN Resolve dependencies between shared resources and the others */
			  if ((1 & options) != 0) 
			  {
				  prevBean = null;
				  while((prevBean = getNextEnabledCompnt(prevBean)) != null) {
			      if (prevBean != component) {
			        if (prepareGenerationOrder_processBeanPrior(options, component, prevBean)) {
			          prepareGenerationOrder_forTheComponent(prevBean, componentOrder, initSeqItems, compGenErrorMsg, options, reachedComps, errorComps);
			        }
			      }
			    }
			  } 
			  else if (initSeqItems == null) 
			  {
			    // Predecessors are pulled in here only when initSeqItems is null. With an explicit
			    // init sequence, components keep the order given by the caller.
			    Ind = 0;
			    do {
			      prevBean = (TCompnt)getFBeanList().get(Ind);
			      if ((prevBean != component) && (prevBean.isEnabled()) && 
			        (prepareGenerationOrder_processBeanPrior(options, component, prevBean))) {
			        prepareGenerationOrder_forTheComponent(prevBean, componentOrder, initSeqItems, compGenErrorMsg, options, reachedComps, errorComps);
			      }
			      Ind++;
			    } while (Ind < getFBeanList().count());
			  }

			  /*
			   * A component linked to a component with errors is not generated either
			   */
			  if ((1 & options) == 0 && (2 & options) == 0) {
			    // This runs only without options 1 and 2. It looks only at errorComps collected so
			    // far, which includes every predecessor processed above. The component is excluded
			    // even when compGenErrorMsg is empty; only the message is skipped.
			    for (TCompnt errComp : errorComps) {
			      if (component.containsLinkTo(errComp)) {
			        // The method returns right after this add, so the iterator over errorComps is
			        // never advanced after the set has changed.
			        errorComps.add(component);
			        if (compGenErrorMsg.length() != 0){
			          component.addGenerError(PEtypes.TErrorType.errERROR, compGenErrorMsg + " (see errors in the linked component)");
			        }
			        return;
			      }
			    }
			  }
			  
			  if ((component.getCompErrorsOnly() != 0) && 
					  ((2 & options) == 0)) {
			    // 0xFFFFFFFB masks out bit value 4, which is the bit
			    // runTS2_clearTs2MessgsInComponent clears. Under option 1, CompErrors 4 is still
			    // ordered, while 6 goes to errorComps.
			    if (((1 & options) != 0) && 
			      ((component.getCompErrorsOnly() & 0xFFFFFFFB) == 0)) {
			      componentOrder.add(component);
			    }
			    else {
			      errorComps.add(component);
			      if (compGenErrorMsg.length() != 0) {
			        component.addGenerError(PEtypes.TErrorType.errERROR, compGenErrorMsg);
			      }
			    }
			  }
			  else {
			    componentOrder.add(component);
			    
			  }
	 }			  
			  		
	/**
	 * Each call starts with empty reached and error sets. The sequence branch returns only the
	 * listed components. The projectInitCompSequence path falls through, so unlisted components,
	 * including the CPU, follow in bean list order.
	 */
	public List<TCompnt> prepareGenerationOrder(TObjectList initSeqItems, String compGenErrorMsg, int options)
	{	
		TCompnt prevBean = null;
		Iterator tmplIter;
		int Ind = 0;
		
		//preparing sets for recurrent calling for prepareGenerationOrder_forTheComponent
		final Set<TCompnt> reachedComps = new HashSet<TCompnt>();
		final Set<TCompnt> errorComps = new HashSet<TCompnt>();
		List<TCompnt> componentOrder = new ArrayList<TCompnt>();
		
		/*
	   * options:
	   * 1 -> order all enabled components, the CPU last, also using the TS2After attributes
	   * 2 -> components with errors are ordered too
	   */		
		if((1 & options) != 0)
		{
			prevBean = null;  //componentOrder holds the result after exit
		  do {
		  	prevBean = getNextEnabledCompnt(prevBean); 
		    if (prevBean == null)
		      break;
		    prepareGenerationOrder_forTheComponent(prevBean, componentOrder, initSeqItems, compGenErrorMsg, options, reachedComps, errorComps);
		  } while (true);
		  // If the enumeration above already reached the CPU, reachedComps makes this call a
		  // no-op.
		  if (FPE_Sts.TgtCpu != null)
		    prepareGenerationOrder_forTheComponent(FPE_Sts.TgtCpu, componentOrder, initSeqItems, compGenErrorMsg, options, reachedComps, errorComps);
		  
		  return componentOrder;
		} 
		else if ((initSeqItems != null) && (initSeqItems.count() > 0)) {
		  TInitSeqItem InitItem;
		  InitItem = null;
		  Ind = 0;
		  do {
		    InitItem = (TInitSeqItem)initSeqItems.get(Ind);
		    // Items with CompNumb 0 stand for no component and are skipped.
		    if (InitItem.CompNumb != 0) {
		      prevBean = findBean(InitItem.CompNumb);
		      if (prevBean.isEnabled()) {
		        prepareGenerationOrder_forTheComponent(prevBean, componentOrder, initSeqItems, compGenErrorMsg, options, reachedComps, errorComps);
		      }
		    }
		    Ind++;
		  } while (Ind < initSeqItems.count());
		  return componentOrder;
		} 
		else if (projectInitCompSequence != null)
		{
		  // Iteration holds the list's monitor, so code locking the same list cannot change it
		  // during the walk.
		  synchronized (projectInitCompSequence) {
		    tmplIter = projectInitCompSequence.iterator();
		    while (tmplIter.hasNext()) {
		    	prevBean = findBean((Integer)tmplIter.next());
		      if ((prevBean != null) && (prevBean.getCompEnabled()) && 
		        (!(prevBean instanceof TCpu)))
		        prepareGenerationOrder_forTheComponent(prevBean, componentOrder, null, compGenErrorMsg, options, reachedComps, errorComps);
		    }
		  }
		}
		for (Ind = 0; Ind < getFBeanList().count(); Ind++){ 
			prevBean = (TCompnt)getFBeanList().get(Ind);
			if (prevBean.isEnabled()) {
				prepareGenerationOrder_forTheComponent(prevBean,  componentOrder, null, compGenErrorMsg, options,reachedComps, errorComps);
			}
	  }
	 return componentOrder; 
	}

	
	
	 public void invalidateTS2()
	{
		 fTs2Invalidated = true;
	}	
	
	/**
	 * Runs TS2 only when invalidated and neither bean testing nor project checking is disabled.
	 */
	public void updateTS2()
	{
		if(fTs2Invalidated){
			if((this.BeanTestDisabled == false)&&(this.ProjectCheckDisabled == false))
				runTS2(false);
		}
	}


	/**
	 * changedErrorText is called only when bit value 4 was actually set.
	 */
	private static void runTS2_clearTs2MessgsInComponent(TCompnt Bean){
	  if (Bean.PropList != null)
		    Bean.PropList.clearTs2Messages();
		  if (Bean.MthdList != null)
		    Bean.MthdList.clearTs2Messages();
		  if (Bean.EvntList != null)
		    Bean.EvntList.clearTs2Messages();
		  if ((4 & Bean.getCompErrorsOnly()) != 0) {
		    Bean.CompErrors &= 0xFFFFFFFB;
		    Bean.changedErrorText();
		  }
	}

	/**
	 * The filter is used only for its side effect. It returns 0 for enabled items, so nothing is
	 * collected.
	 */
	private void runTS2_duplicateErrorMessagesFromControlledProperties(){

		  TCompnt compnt = null;
		  // duplicate error messages from controlled properties to Bean -->
		  do {compnt = getNextEnabledCompnt(compnt); 
	    if (compnt == null) {
	      break;
	    }
	    compnt.getAllItems(new TInspList.IInspItemFilter()
	      {
	      public int accepted(TInspItem Item)
	        {
	        if (!Item.isEnabled()) {
	          return 64;
	        }
	        if ((Item instanceof TPrphItem))
	        {
	          ((TPrphItem)Item).synchronizeStatusWithControlledProperty();
	        }
	        return 0;
	      }
	      });
	  } while (true);
	  // <-- duplicate error messages from controlled properties to Bean
	  
	}
	/**
	 * Returns false and changes nothing unless every precondition holds. Before the first complete
	 * run, components with error bit value 2 are not re-tested.
	 */
	public boolean runTS2(boolean ErrorIfCheckTmngFlag)
	{
		boolean Result = false;
		TCompnt Bean = null;
		List<TCompnt> ComponentOrder = null;
		TMacroProcessor MP = null;
		String RelDirDrv = "";
		String WasDrvExt = "";
	  
	  if ((FPE_Sts.DestCompilerDesc != null)&&(!FPE_Sts.Ts2AndRgiDisabled)&&(!FPE_Sts.GlobalScriptCheckingDisabled) && (FPE_Sts.CompTesting == PEtypes.TCompTesting.ctNONE) && (FPE_Sts.TgtCpu != null) && (!this.ProjectLoading) && (!this.UpdateGlobalDefinesDisabled)) {
		  
		  //clearing test errors and running the test again
		  if((fTestBeansWithTstErrorBeforeTs2)&&((FPE_Sts.TgtCpu.getCompErrorsOnly() & 0x00000002) != 0))
		      {
		        FPE_Sts.TgtCpu.clearTstErrors();
		        FPE_Sts.TgtCpu.do_test(PEtypes.TCompTesting.ctTST);
		      }
		  
		  runTS2_clearTs2MessgsInComponent(FPE_Sts.TgtCpu); //Clearing TS2 Messages on CPU
		  
		  // --> run TS2 on all beans
		 Bean = getBean(0);
		 if(Bean != null){
			  do {
				  // In a do-while, continue jumps to the while condition, so getNextCompnt still
				  // advances past a disabled component.
				  if (!Bean.isEnabled())
				        continue;
				      Bean.updateTS2Dependency();
				      if((fTestBeansWithTstErrorBeforeTs2)&&((Bean.getCompErrorsOnly() & 0x00000002) != 0))
	             {
	                Bean.clearTstErrors();
	                Bean.do_test(PEtypes.TCompTesting.ctTST);
	                }                             
	               runTS2_clearTs2MessgsInComponent(Bean);
	               //delete errors of the component
	               FPE_Sts.ErrAdapter.clearErrorsForOwner(8192, Bean.getCompName(), Bean);                            
                } while ((Bean =  getNextCompnt(Bean))!= null);
		 }
	    
	      FPE_Sts.ErrAdapter.clearErrorsForOwner(8192,"", null);
	     
	      // Option 1 without option 2 leaves out components with errors other than bit value 4.
	      // They are not TS2-tested below.
	      ComponentOrder = prepareGenerationOrder(null, "",1);
	      updateGlobalDefines(true);
	      TCompnt component = null;
	      for(Iterator<TCompnt> comp = ComponentOrder.iterator(); comp.hasNext(); ) {
	    	  component = comp.next();
	    	  if((ErrorIfCheckTmngFlag)&&(component.getDirtyTimingFlag())) 
	          {
	    		  if(component.isBeanFileEncoded()) 
	    	           Utils_Console.logConsoleError_Internal("ERROR: Component continually invalidates timing calculation: " + component.getNodeNameWithType() + " so it is not possible to finalize any Result; may be caused by changing of peripheral allocation or timing requirements in each CHG execution");
	    		  else	  
	    			Utils_Console.logConsoleError_CDE("ERROR: Component continually invalidates timing calculation: " + component.getNodeNameWithType() + " so it is not possible to finalize any Result; may be caused by changing of peripheral allocation or timing requirements in each CHG execution");
          }	
          component.do_test(PEtypes.TCompTesting.ctTS2);
                  
	} //end of traverse whole component
	
	      runTS2_duplicateErrorMessagesFromControlledProperties();    
	      
	      // Main_ZZ_finish.Src -->
	      MP = FPE_Sts.MP;
	      TMacroProcParam MPP = null;
	      // The driver extension is saved here so the finally block can restore it after the
	      // script has run with "ts2".
	      WasDrvExt = String.valueOf(MP.DriverExtension);
	      TStringList DummyFile = new TStringList();
	      FPE_Sts.CompTesting = PEtypes.TCompTesting.ctTS2;
	      try
	      {
	        MP.DriverExtension.setLength(0);
	        MP.DriverExtension.append("ts2");
	        // The finishing script is optional; when the file is absent, only the cleanup below
	        // runs.
	        RelDirDrv = "Drivers\\main_ZZ_finish.src";
	        if (Idea2Text.sysfile_Exists(FPE_Sts, RelDirDrv))
	        {
	          MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estTS2);
	          MPP.RelSysFileName.setLength(0);
	          MPP.RelSysFileName.append(RelDirDrv);
	          MPP.Implment = DummyFile;
	          MPP.comp = FPE_Sts.TgtCpu;
	          MPP.ErrorOwnerName.setLength(0);
	          MPP.ErrorOwnerName.append("main_ZZ_finish");     	  	
	          FPE_Sts.TgtCpu.assignPrgDefinesToMacroProcessor(MP);                                            
	          // convert selected script 
	          MP.convertSrc(MPP);             
	        } 
	        // <-- Main_ZZ_finish.Src
	      } 
	    finally
	      {
	        // Restoring ctNONE is required because runTS2 only runs while CompTesting is ctNONE.
	        // Without it, later calls would do nothing.
	        FPE_Sts.CompTesting = PEtypes.TCompTesting.ctNONE;
	        if (MPP != null) {	        
	          MPP.Destroy();
	        }
			    DummyFile.Destroy();                                                                                         
	        MP.DriverExtension.setLength(0);
	        MP.DriverExtension.append(WasDrvExt);
	        MP.resetPrgDefines();
	        MP.clearLocalDefines();
	      }
	      // These flags are set only after a complete run. If the script throws, fTs2Invalidated
	      // stays true, and updateTS2 retries on its next call.
	      fTs2Invalidated = false;
	      fTestBeansWithTstErrorBeforeTs2 = true;
	      Result = true;
	    }
	    return Result;
	}	
	  
	  /**
	   * Returns true when the destination language or compiler changed. A second pass without the
	   * language restriction runs only if the first pass, with a non-empty language symbol,
	   * changed nothing.
	   */
	  public  boolean autoSelLanguageCompiler()
	  {
	  	boolean Result = false;
	  	TStringList AutoSel_Cmplrs =null;
	  	String LangSymb = "";
	  	TLanguageDesc NewLangDesc = null;
	  	int Ind = 0;
	  	String CmplrName = "";

	  	Result = false;
	  	TCpu Cpu = FMainCpu;
	  	if (Cpu == null){
	  		return false;
	  	}
	  	
	if (FPE_Sts.McuInit)
	{      if ((FPE_Sts.DestLanguageDesc == null) || 
	    	  (!(Cpu.DestLanguage.toString().equalsIgnoreCase(
	        Project.MCUINIT_GEN_FILE_TYPE_2_LANGUAGE[FPE_Sts.McuInitOptions.GenFileType.ordinal()].toString()))))
		{
		    FPE_Sts.DestLanguageDesc = Config.findLanguageBySymbol(Project.MCUINIT_GEN_FILE_TYPE_2_LANGUAGE[FPE_Sts.McuInitOptions.GenFileType.ordinal()].toString());
		    if ((FPE_Sts.DestLanguageDesc != null))
		    {       Cpu.DestLanguage.setLength(0);
		            Cpu.DestLanguage.append(FPE_Sts.DestLanguageDesc.Description);
		            Result = true;
		    }
		}
	}
	    if (FPE_Sts.DestLanguageDesc != null)
	      LangSymb = String.valueOf(FPE_Sts.DestLanguageDesc.DefineSym);
	    else
	      LangSymb = "";
	    // second pass, if needed, is done without the language restriction
	    do
	    {
	      AutoSel_Cmplrs = PE_Compiler.getCorrectCompilers(LangSymb, Cpu.Family.toString(), Cpu.getCompilerTypes());
	      if (AutoSel_Cmplrs != null)
	      {
	        if ((Cpu.DestCompilerDesc == null) && (AutoSel_Cmplrs.count() > 1))
	        {
	          Ind = OthrItms.GlobalItemValues.indexOfName(new StringBuilder("DefaultCompiler_").append((Object) Cpu.Family).toString());
	          if (Ind >= 0)
	          {
	            // The global default narrows the candidates to one. For [A, B, C] with default B,
	            // Ind is 1, A is deleted, then C, leaving [B].
	            Ind = AutoSel_Cmplrs.indexOf(OthrItms.GlobalItemValues.getValue(Ind));
	            if (Ind >= 0)
	            {
	              while (Ind > 0)
	              {
	                AutoSel_Cmplrs.delete(0);Ind--;
	              }
	              while (AutoSel_Cmplrs.count() > 1) {
	                AutoSel_Cmplrs.delete(1);
	              }
	            }
	          }
	        }
	        if (AutoSel_Cmplrs.count() == 1)
	        {	        	
	          CmplrName = AutoSel_Cmplrs.get(0);
	          // setDestCompiler is called even when the name is unchanged; only a different name
	          // counts as a change.
	          if (!Cpu.getDestCompiler().contentEquals(CmplrName))
	          {
	            Result = true;
	          }
	          Cpu.setDestCompiler(CmplrName);
	          FPE_Sts.DestCompilerDesc = Cpu.DestCompilerDesc;
	        }
	        AutoSel_Cmplrs.Destroy();AutoSel_Cmplrs = null;
	      }
	      if (Cpu.DestCompilerDesc != null)
	      {
	        NewLangDesc = Config.findLanguageBySymbol(Cpu.DestCompilerDesc.Language.toString());
	        if (FPE_Sts.DestLanguageDesc != NewLangDesc)
	        {
	          FPE_Sts.DestLanguageDesc = NewLangDesc;
	          if (FPE_Sts.DestLanguageDesc != null)
	          {
	            Cpu.DestLanguage.setLength(0);
	            Cpu.DestLanguage.append(FPE_Sts.DestLanguageDesc.Description);
	            Result = true;
	          }
	        }
	      }
	      if ((LangSymb.length() == 0) || (Result))
	        return Result;
	      LangSymb = "";
	    } while (true);
	  }
	  
	  /**
	   * With GeneratedCodeFrozen this returns true without checking the compiler. It returns false
	   * for an "Untitled" project or when MainCpuForDraw is set.
	   */
	  public boolean prepare_generation()
	  {
	    boolean Result = false;
	    TCpu Cpu = null;
	    TCompilerDesc CurCompilerDesc = FPE_Sts.DestCompilerDesc;    
	    Result = false;
	    Config.makeAbsoluteDirectories(FPE_Sts);
	    if (FPE_Sts.GeneratedCodeFrozen) {
	      return true;
	    }
	    if ((MainCpuForDraw == false) && (!FPE_Sts.ProjectName.toString().equalsIgnoreCase("Untitled"))) 
	      {
	    	while(true)
	    	{
	    		Cpu = FMainCpu;
	    		if (Cpu == null)return Result;
	    		autoSelLanguageCompiler();
	    		if (FPE_Sts.DestLanguageDesc == null)return Result;
	    		if (FPE_Sts.DestCompilerDesc == null)return Result;
	    		CurCompilerDesc = FPE_Sts.DestCompilerDesc;
	    		// the compiler has to support the kind of the project
	        if (((FPE_Sts.McuInit==false)||((8 & CurCompilerDesc.CompilerTypes) != 0))&&((FPE_Sts.McuInit==true)||((1 & CurCompilerDesc.CompilerTypes) != 0)))	break;
	        if (!autoSelLanguageCompiler())return Result;
	    	}
	    	if (!new String(CurCompilerDesc.Language).contentEquals(FPE_Sts.DestLanguageDesc.DefineSym))return Result;
	    	Macros.OutputLineLen = CurCompilerDesc.MaxOutputLineLen;
	    	loadGenerationInfoFromDisk();
	    	Result = true;
	    	updateAllowedGlobalSymbolsSpec(Cpu);
	    	// Generation info is still loaded, but MCU initialization with any configuration
	    	// reports false.
	    	if ((FPE_Sts.UserInterface == PEtypes.TUserInterface.uiMCU_INITIALIZATION)&&(this.getFCnfgList().count() >0))
	    	{
	    	  Result = false;
	    	}
	      }
	    return Result;
	  }

	  /**
	   * Exceptions from doGenerate are not propagated; they are logged and added as owner error
	   * 513. ForceGen stays in fGenerateForceGen after return.
	   */
	  @Override
	  public int generate(boolean ForceGen, boolean initProject, Object progressMonitor) {
		  int Result = 0;		  
		     if (FPE_Sts.GeneratedCodeFrozen){
		         Result = -2147467259;
		     }
		     try{
		         fGenerateForceGen = ForceGen;
		         doGenerate(initProject, progressMonitor);
		     } 
		      catch (Exception e){		    	 
		         PEDebug.printStackTraceForDebug(e);
		         FPE_Sts.ErrAdapter.addOwnerError(513,"Code Generator", "Code generation failed with the following exception: " + e.getLocalizedMessage());
		         Result = -2147467259;
		     }
		return Result;
	  }

  /** Compares the old and the new file.
   *  Returns ctfNO_CHANGE if the file matches an ignore pattern or its content did not change,
   *  otherwise the result of the comparison (ctfDIFFERENT if the new file doesn't exist or on error). */
  public Project.TCompareFileResult compareFiles(String OldFileName/*IN*/, String NewFileName /*IN*/,
                                         TStringList OldFileContent /*OUT-OPTIONAL*/,
                                         boolean AllPrjCmpGenCode,
                                         boolean IgnoreTrailingSpaces,
                                         TApproveCmpTxtFilesChanges_StampLinesRec Info) {
    Project.TCompareFileResult Result;
    TStringList OldStrList = null;
    TStringList NewStrList = null;
    int Ind;

    if (AllPrjCmpGenCode && (FPE_Sts.AllPrjCmp_IgnoreFiles != null))
    {
      for (Ind = FPE_Sts.AllPrjCmp_IgnoreFiles.count(); Ind-- > 0;)
      {
        if (FPE_Sts.AllPrjCmp_IgnoreFiles.getObject(Ind) == null)
        {
          FPE_Sts.AllPrjCmp_IgnoreFiles.putObject(Ind, TRegExpr.create());
          ((TRegExpr)FPE_Sts.AllPrjCmp_IgnoreFiles.getObject(Ind)).setExpression(FPE_Sts.AllPrjCmp_IgnoreFiles.get(Ind));
        }
        // Ignore patterns are compiled lazily on first use and cached as the list item's object,
        // so each pattern string is parsed only once. The match runs against the upper-cased new
        // file name.
        if (((TRegExpr)FPE_Sts.AllPrjCmp_IgnoreFiles.getObject(Ind)).exec(SysUtils.UpperCase(NewFileName))) {
          return Project.TCompareFileResult.ctfNO_CHANGE;
        }
      }
    }

    Result = Project.TCompareFileResult.ctfDIFFERENT;
    if (!Idea2Text.prjFileExists(FPE_Sts, NewFileName)) {
      return Result;
    }

    try
    {
      // Stamp-line aware comparison needs an Info record, and either a time-stamp index or a
      // whole-project generated-code comparison. Otherwise the two files are compared as a whole
      // and any difference gives ctfDIFFERENT.
      if ((Info != null) && ((Info.TimeStampIndex >= 0) || AllPrjCmpGenCode))
      {
        OldStrList = new TStringList();
        NewStrList = new TStringList();
        Idea2Text.loadFromPrjFile(FPE_Sts, OldStrList, OldFileName);
        Idea2Text.loadFromPrjFile(FPE_Sts, NewStrList, NewFileName);
        if (OldFileContent != null) {
          OldFileContent.assign(OldStrList);
        }
        try
        {
          if (AllPrjCmpGenCode)
          {
            Result = Project.compareTextFiles(FPE_Sts, OldStrList, NewStrList, IgnoreTrailingSpaces, Project.TApproveCompTxtFilesChangesType.aprvChngs_GEN_STAMP_LINES, Info);
          }
          else
          {
            Result = Project.compareTextFiles(FPE_Sts, OldStrList, NewStrList, IgnoreTrailingSpaces, Project.TApproveCompTxtFilesChangesType.aprvChngs_TXT_STAMP_LINES, Info);
          }
        }
        finally
        {
          OldStrList.Destroy();
          NewStrList.Destroy();
        }
      }
      else
      if (!SysUtilsReplacement.compareFiles(OldFileName, NewFileName))
      {
        return Result;
      }
      else
      {
        Result = Project.TCompareFileResult.ctfNO_CHANGE;
      }
    }
    catch (Exception EE)
    {
      PEDebug.printStackTraceForDebug(EE);
      /* File didn't exists or something like that - consider it as a different file */
      Result = Project.TCompareFileResult.ctfDIFFERENT;
    }

    return Result;
  }

  /**
   * Decides what happens to the freshly generated user module in TmpFileName. Returns true only
   * when NewFileName exists and no hidden ".new" file was produced, so the caller may discard
   * TmpFileName. oweDONT_GENERATE returns false at once and touches no file.
   */
  public boolean renameUserModuleExt(
          String TmpFileName,/*IN*/
          String NewFileName,/*IN*/
          String prevGenFileName,/*IN FileName after previous code generation generation*/
          Types.TOverWriteUserModules UsrModuleUpdate,/*IN*/
          SYSTEM_PPOINTER AllTimeStampLines/*OUT*/)
  {
    /*True if the user module file (NewFileName) already exists and no hidden
      new file was generated, so the temporarily generated file (TmpFileName)
      is not needed */
    boolean Result;
    String OldFileName;
    String genHiddenFileName = "";
    TApproveCmpTxtFilesChanges_StampLinesRec info = null;

    Result = false;
    OldFileName = "";

    if (UsrModuleUpdate == Types.TOverWriteUserModules.oweDONT_GENERATE)
    {
      return Result;
    }

    if (Idea2Text.prjFileExists(FPE_Sts, NewFileName))
    {
      /* user module already exists */
      OldFileName = NewFileName;
    }
    else
    if (Idea2Text.prjFileExists(FPE_Sts, prevGenFileName))
    {
      // The module from the previous generation is reused. It is moved when both paths lie under
      // the project directory, otherwise it is copied.
      OldFileName = prevGenFileName;
      if (Utils_Text.beginsWith_CaseInsens(OldFileName, FPE_Sts.ProjectDirectory.toString()) &&
          (NewFileName.startsWith(FPE_Sts.ProjectDirectory.toString())))
      {
        Idea2Text.moveFile(FPE_Sts, OldFileName, NewFileName);
      }
      else
      {
        Idea2Text.copyPrjFile(FPE_Sts, OldFileName, NewFileName);
      }
    }
    if (Idea2Text.prjFileExists(FPE_Sts, NewFileName))
    {
      info = new TApproveCmpTxtFilesChanges_StampLinesRec();
      try {
        info.TApproveCmpTxtFilesChanges_StampLinesRec_initRec(FPE_Sts,
                (TStringList)AllTimeStampLines.val,
                FPE_Sts.ProjectDirectory.toString(), OldFileName);
        info.IgnoreCommentChanges = !FPE_Sts.ReviewCommentChanges;
        // Not ctfDIFFERENT means the user's file still matches the generated code apart from stamp
        // lines (and comments, when those are ignored). The existing file is then kept, renamed
        // only if its name changed, and TmpFileName is left in place.
        if (compareFiles(TmpFileName, OldFileName, null, false, true, info) != Project.TCompareFileResult.ctfDIFFERENT)
        {
          if (!OldFileName.equalsIgnoreCase(NewFileName))
          {
            if (SysUtilsReplacement.extractFilePath(OldFileName).equalsIgnoreCase(SysUtilsReplacement.extractFilePath(NewFileName))) {
              Idea2Text.moveFile(FPE_Sts, OldFileName, NewFileName);
            } else {
              Idea2Text.copyPrjFile(FPE_Sts, OldFileName, NewFileName);
            }
          }
          return Result;
        }
      } finally {
        info.Destroy();
      }

      switch (UsrModuleUpdate) {
        case oweNEVER:
          // A dot-prefixed sibling with a ".new" suffix, e.g. Events.c -> .Events.c.new in the
          // same directory.
          genHiddenFileName = SysUtilsReplacement.extractFilePath(NewFileName) + "." + SysUtils.ExtractFileName(NewFileName) + ".new";
          break;
        case oweCONFIRM:
          genHiddenFileName = SysUtilsReplacement.extractFilePath(NewFileName) + "." + SysUtils.ExtractFileName(NewFileName) + ".new";
          DelphiSystem.Assert(false, "TProject.renameUserModuleExt: oweCONFIRM not supported");
          break;
        // No break: after logging it falls through to oweIGNORE, leaving genHiddenFileName empty
        // so the existing module is kept.
        case oweALWAYS:
          if (!Config.ProjectAutoTesting) {
            Utils_Console.logConsole_Internal(SysUtils.ExtractFileName(NewFileName) + " - the user module is overwritten because of user settings (see Project Options - always overwrite user modules)");
          }
        case oweSMART:
          break;
        default:
          DelphiSystem.Assert(false, "TProject.renameUserModuleExt: unuspported UsrModuleUpdate");
      }

      // A hidden file from an earlier run is deleted first, so the move below always creates a
      // fresh one.
      if (genHiddenFileName.length() != 0)
      {
        /* Zmazat skryty novy subor */
        Idea2Text.deletePrjFile(FPE_Sts, genHiddenFileName);
      }
    }

    if (genHiddenFileName.length() == 0)
    {
      /* Pokial je vygenerovanie noveho modulu zakazane tak nastavit priznak aby sa zmazal docasny subor*/
      if (Idea2Text.prjFileExists(FPE_Sts, NewFileName)) {
        Result = true;
      } else {
        // No user module exists yet, so the generated file becomes the user module.
        Idea2Text.moveFile(FPE_Sts, TmpFileName, NewFileName);
      }
    }
    else
    {
      Idea2Text.moveFile(FPE_Sts, TmpFileName, genHiddenFileName);
    }

    return Result;
  }

  /**
   * Copies the user's ISR bodies, the user declarations section, and ISRs the generator no longer
   * emits from the user file into genFile.
   */
  public void preserveUserISR_4_DeviceInit(TStringList genFile /*IN-OUT*/, TStringList ISRs /*IN*/, String fileName/*IN*/, TCompilerDesc curCompilerDesc)
  {
    int Ind;
    int GenIsrLine, GenIsrEnd = 0;
    int UsrIsrLine, UsrIsrBeg, UsrIsrEnd;
    StringBuffer BegIsrSyntax = new StringBuffer();
    String EndIsrSyntax = "";
    StringBuffer SrcModuleDir = new StringBuffer();
    StringBuffer SrcModule = new StringBuffer();
    StringBuffer SrcMethod = new StringBuffer();
    String LineStr = "";
    StringBuffer _FoundEventName = new StringBuffer();
    boolean Matches = false;

    assert curCompilerDesc != null;
    BegIsrSyntax.setLength(0);
    BegIsrSyntax.append(curCompilerDesc.InterruptImplementSntx);
    EndIsrSyntax = String.valueOf(curCompilerDesc.InterruptImplementEndSntx);

    TStringList UserFile = new TStringList();
    try
    {
      Idea2Text.loadFromPrjFile(FPE_Sts, UserFile, fileName);
      for (Ind = ISRs.count(); Ind-- > 0;)
      {
        /* Go through all ISRs */
        GenIsrLine = findEventCode(genFile, "", ISRs.get(Ind), BegIsrSyntax.toString(), 0, _FoundEventName);
        if (GenIsrLine < 0) {
          continue;
        }

        UsrIsrLine = findEventCode(UserFile, "", ISRs.get(Ind), BegIsrSyntax.toString(), 0, _FoundEventName);
        if (UsrIsrLine < 0) {
          continue;
        }
        // Skip the header line. The end marker line is excluded by the decrement below, so with a
        // header at 10 and an end marker at 14, lines 11..13 are exchanged.
        UsrIsrLine++;
        GenIsrLine++;

        UsrIsrEnd = UsrIsrLine;
        while (UsrIsrEnd < UserFile.count())
        {
          /* Find end of ISR */
          Matches = SimpleSyntax.matchLineWithInternSntx(UserFile.get(UsrIsrEnd), EndIsrSyntax, SrcModuleDir, SrcModule, SrcMethod, false, true);
          if (Matches) {
            break;
          }
          UsrIsrEnd++;
        }
        // An ISR without an end marker in either file is left as generated.
        if (UsrIsrEnd >= UserFile.count()) {
          continue;
        }
        UsrIsrEnd--;

        GenIsrEnd = GenIsrLine;
        while (GenIsrEnd < genFile.count())
        {
          /* Find end of ISR */
          Matches = SimpleSyntax.matchLineWithInternSntx(genFile.get(GenIsrEnd), EndIsrSyntax, SrcModuleDir, SrcModule, SrcMethod, false, true);
          if (Matches) {
            break;
          }
          GenIsrEnd++;
        }
        if (GenIsrEnd >= genFile.count()) {
          continue;
        }
        GenIsrEnd--;

        // Deleting repeatedly at the same index removes GenIsrEnd-GenIsrLine+1 lines.
        for (; GenIsrEnd >= GenIsrLine; GenIsrEnd--) {
          genFile.delete(GenIsrLine);
        }
        // Inserting from the last line backwards at one index keeps the user lines in their
        // original order.
        for (; UsrIsrLine <= UsrIsrEnd; UsrIsrEnd--) {
          genFile.insert(GenIsrLine, UserFile.get(UsrIsrEnd));
        }
      }

      /* Replace the generated user declarations section with the one from the user file */
      if (curCompilerDesc.CommentLine.length() != 0) {
        LineStr = curCompilerDesc.CommentLine + " User declarations and definitions";
      } else {
        LineStr = curCompilerDesc.CommentBegin + " User declarations and definitions " + curCompilerDesc.CommentEnd;
      }
      GenIsrLine = genFile.indexOf(LineStr);
      // Index 0 is treated the same as not found.
      if (GenIsrLine <= 0) {
        //Chybna sekcia vo vygenerovanom kode - velke problemy
        String errMsg = "Section \"User declarations and definitions\" not found in the generated code in " + SysUtils.ExtractFileName(fileName);
        Utils_Console.logConsole_CDE(errMsg);
        DelphiSystem.Assert(false, errMsg);
      }
      UsrIsrLine = UserFile.indexOf(LineStr);
      if (UsrIsrLine > 0)
      {
        if (curCompilerDesc.CommentLine.length() != 0) {
          LineStr = curCompilerDesc.CommentLine + " End of user declarations and definitions";
        } else {
          LineStr = curCompilerDesc.CommentBegin + " End of user declarations and definitions " + curCompilerDesc.CommentEnd;
        }
        GenIsrEnd = genFile.indexOf(LineStr);
        if (GenIsrEnd <= GenIsrLine) {
          //Chybna sekcia vo vygenerovanom kode - velke problemy
          String errMsg = "Section \"End of user declarations and definitions\" not found in the generated code in " + SysUtils.ExtractFileName(fileName);
          Utils_Console.logConsole_CDE(errMsg);
          DelphiSystem.Assert(false, errMsg);
        }
        UsrIsrEnd = UserFile.indexOf(LineStr);
        if (UsrIsrEnd > UsrIsrLine)
        {
          /* Odstranit nove vygenerovane deklaracie */
          for (; GenIsrEnd > GenIsrLine + 1; GenIsrEnd--) {
            genFile.delete(GenIsrLine + 1);
          }
          /* A nahrad ich adeklaraciami z nastaveneho UserModuleu */
          for (; UsrIsrEnd > UsrIsrLine + 1; UsrIsrEnd--) {
            genFile.insert(GenIsrEnd, UserFile.get(UsrIsrEnd - 1));
          }
        }
      }

      // Without a configured name, the module is looked up as "MCUinit".
      if (FPE_Sts.McuInitOptions.GenModuleName.length() == 0)
      {
        SrcModule.setLength(0);
        SrcModule.append("MCUinit");
      }
      else
      {
        SrcModule.setLength(0);
        SrcModule.append(FPE_Sts.McuInitOptions.GenModuleName);
      }

      //Najdenie zaciatku a konca modulu
      SYSTEM_PLONGINT ref4_GenIsrLine = new SYSTEM_PLONGINT(GenIsrLine);
      SYSTEM_PLONGINT ref5_GenIsrEnd = new SYSTEM_PLONGINT(GenIsrEnd);
      // GenIsrEnd becomes the insertion point for ISRs found only in the user file.
      Project.findModuleBeginAndEnd(SrcModule.toString(), PEtypes.TExtType.extCODE, genFile, curCompilerDesc, ref4_GenIsrLine, ref5_GenIsrEnd);
      GenIsrLine = ref4_GenIsrLine.val;
      GenIsrEnd = ref5_GenIsrEnd.val;


      if (BegIsrSyntax.toString().startsWith("#C#:|||")) {
        // Removes exactly the 7-character prefix tested above. Delete is 1-based, so the string
        // starts from its eighth character.
        SYSTEM.Delete(BegIsrSyntax, 1, 7);
      }

      UsrIsrLine = -1;
      while (true)
      {
        SrcMethod.setLength(0);
        // "*" matches any event. SrcMethod receives its name, and the search resumes after the
        // previous hit.
        UsrIsrLine = findEventCode(UserFile, "", "*", BegIsrSyntax.toString(), UsrIsrLine + 1, SrcMethod);
        if (UsrIsrLine < 0) {
          break;
        }

        // ISRs still generated were already merged above.
        if (ISRs.indexOf(SrcMethod.toString()) >= 0) {
          continue;
        }

        UsrIsrEnd = UsrIsrLine + 1;
        while (UsrIsrEnd < UserFile.count())
        {
          /* Find end of ISR */
          Matches = SimpleSyntax.matchLineWithInternSntx(UserFile.get(UsrIsrEnd), EndIsrSyntax, SrcModuleDir, SrcModule, SrcMethod, false, true);
          if (Matches) {
            break;
          }
          UsrIsrEnd++;
        }
        if (UsrIsrEnd >= UserFile.count()) {
          continue;
        }

        UsrIsrBeg = UsrIsrLine;
        while (UsrIsrBeg > 0)
        {
          /* Skontrolovat komentare */
          LineStr = SysUtils.Trim(UserFile.get(UsrIsrBeg - 1));
          if ((LineStr.length() == 0) || (LineStr.charAt(0) != '*') &&
            !LineStr.toString().startsWith("/*") && !LineStr.toString().startsWith(";**") && !LineStr.toString().startsWith("#pragma ")) {
            break;
          }
          UsrIsrBeg--;
        }
        // Each block is framed by blank lines and inserted at the same point, so blocks found
        // later in the user file end up before earlier ones.
        genFile.insert(GenIsrEnd, "");
        for (; UsrIsrBeg <= UsrIsrEnd; UsrIsrEnd--) {
          genFile.insert(GenIsrEnd, UserFile.get(UsrIsrEnd));
        }
        genFile.insert(GenIsrEnd, "");
      }
    }
    finally
    {
      UserFile.Destroy();
    }
  }

  private static void saveGeneratedOldNewFiles(String oldFileName, String newFileName) {
    IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
    IPath workspaceLocation = workspaceRoot.getLocation();
    String workspacePath = UtilsFile.convertToOSPathFormat(workspaceLocation.toString());
    // oldFileName must begin with the workspace path. The remainder keeps its leading separator.
    // For example, workspace C:\ws and C:\ws\p\a.c give C:\ws\TestAllDiffFiles\p\a.c and
    // C:\ws\TestAllDiffFiles\p\a.c_new.
    String relGenFilePath = oldFileName.substring(workspacePath.length());
    String backupFilePath = workspacePath + File.separator + "TestAllDiffFiles" + relGenFilePath;
    File backupFile = new File(backupFilePath);
    File backupFileDir = backupFile.getParentFile();
    backupFileDir.mkdirs();
    SysUtilsReplacement.copyFileOnDisk(oldFileName, backupFilePath, false);
    SysUtilsReplacement.copyFileOnDisk(newFileName, backupFilePath + "_new", false);
  }
	
	/**
	 * Puts one generated temporary file into place under its final name. The MCU-initialization
	 * path always returns false. Otherwise the result is true only when the generated file was not
	 * written to NewName: either an existing file there was kept, or the previous file lies in
	 * another directory. PrevBckupPak is read and set by reference, so a backup package opened
	 * here is reused by later calls.
	 */
	public boolean moveFileFromTempExt(String GenDestDir, String DestDir,
			String TempName, String NewName, TStringList ISRs, TCompnt Bean,
			TStringList ShowMcuInitGeneratedFiles,
			SYSTEM_PPOINTER AllTimeStampLines, TCompilerDesc CurCompilerDesc,
			SYSTEM_PPOINTER PrevBckupPak)
	{
		boolean Result;
		StringBuffer PrevGenName = new StringBuffer();
		String PrevGenFileName = "";
		String ExtWdt = "";
		StringBuffer SaveAsFileName = new StringBuffer();
		TStringList PrevGenFile, SafeLastGenFile;
		int Ind, PrevFilInd;
		int UserModBegLine, UserModEndLine;
		TStringList GenTmpFile;
		TApproveCmpTxtFilesChangesEx_StampLinesRec Info;
		boolean RenamedBeanModuleCopied, HandleChangesManually, ExitFlag;


		PrevFilInd = 0;
		UserModBegLine = 0; UserModEndLine = 0;
		PrevGenFile = null; SafeLastGenFile = null; GenTmpFile = null;
		Info = null;
		RenamedBeanModuleCopied = false; HandleChangesManually = false;
		ExitFlag = false;
		// MCU-initialization output is saved under the module name, or "MCUinit", plus an
		// extension, and is never moved like component files.
		if (FPE_Sts.UserInterface == PEtypes.TUserInterface.uiMCU_INITIALIZATION) {
			GenTmpFile = new TStringList();
			Idea2Text.loadFromFileOnDisk(GenTmpFile, TempName);
			ExtWdt = Utils_Files.extractFileExtWithoutDot(NewName);
			switch (FPE_Sts.McuInitOptions.ActAfterGen) {
				case aagADD_TO_PRJ:
					{
						try {
							SaveAsFileName.setLength(0);
							SaveAsFileName.append(SysUtilsReplacement.extractFilePath(NewName));
							if (FPE_Sts.McuInitOptions.GenModuleName.length() != 0) {
								SaveAsFileName.append(FPE_Sts.McuInitOptions.GenModuleName);
								SaveAsFileName.append('.');
							}
							else {
								SaveAsFileName.append("MCUinit");
								SaveAsFileName.append('.');
							}
							// A linker file keeps its own extension and skips ISR preservation.
							if (ExtWdt.equalsIgnoreCase(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extLINKER)))
								SaveAsFileName.append(ExtWdt);
							else {
								// An absolute-assembly include is written with the header
								// extension.
								if (FPE_Sts.McuInitOptions.GenFileType == PEtypes.TMcuInitOpt_GenFileType.gftABS_ASM_INCLUDE)
									SaveAsFileName.append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER));
								else
									SaveAsFileName.append(ExtWdt);
								// User ISR bodies from the existing file are merged into the new
								// text first. The temporary file is rewritten so that the
								// comparison below sees the merged content.
								if (Idea2Text.prjFileExists(FPE_Sts, SaveAsFileName.toString()))
								{
									preserveUserISR_4_DeviceInit(GenTmpFile, ISRs, SaveAsFileName.toString(), CurCompilerDesc);
									GenTmpFile.saveToFile(TempName);
								}
							}
							// Compare mode only reports differences and never writes. It returns
							// early, so neither GenFileName nor the shown-files list is updated.
							if (FPE_Sts.CompareGeneratedCode) //SHOW DIFFERENCES ONLY
								if (Idea2Text.prjFileExists(FPE_Sts, SaveAsFileName.toString())) {
									Info = new TApproveCmpTxtFilesChangesEx_StampLinesRec();
									Info.Changes = TObjectList.create();
									try {
										Info.IgnoreCommentChanges = !FPE_Sts.ReviewCommentChanges;
										Info.Compiler = FPE_Sts.DestCompilerDesc;
										Info.TApproveCmpTxtFilesChanges_StampLinesRec_initRec(FPE_Sts, (TStringList)AllTimeStampLines.val, FPE_Sts.ProjectDirectory.toString(), SaveAsFileName.toString());
										if (compareFiles(TempName, SaveAsFileName.toString(), null,
											 true, true, Info) == Project.TCompareFileResult.ctfDIFFERENT)
										{
											FPE_Sts.ErrAdapter.addError(PEtypes.TErrorType.errINTERNAL, new StringBuilder("File is different: \"").append(SaveAsFileName).append("\" and <temporary>").toString(), null);
											if (FPE_Sts.AllPrjCmp_AskShowDifferencs) {
												String prjRelativeName = new StringBuilder(getEclipseProject()
														.getName()).append(File.separator).append(
														Utils_Files.getSubDirOrDir(this.getProjectDir(), SaveAsFileName.toString()))
														.toString();
												EditorHelper.openCompareEditor(prjRelativeName, 
														new Path(SaveAsFileName.toString()),
														new Path(TempName));
												EclipseUIintfc.ecl_zprava(FPE_Sts, InfoWin.TZpravaFlag.zprTYPE_QUESTION, InfoWin.zprINFO_BUTTONS,
														new StringBuilder("File is different: ").append(SaveAsFileName)
														.append(" and ").append(
														TempName).append(".")
														.toString());
											}
											saveGeneratedOldNewFiles(SaveAsFileName.toString(), TempName);
										}
									} finally {
										Info.Destroy();
									}
									return false;
								} else {
									FPE_Sts.ErrAdapter.addError(PEtypes.TErrorType.errINTERNAL, new StringBuilder("File not found: ").append(SaveAsFileName).toString(), null);
									return false;
								}
							else  
								Idea2Text.saveToFile(FPE_Sts, GenTmpFile, SaveAsFileName.toString());
						} finally {
							// Cleared so the editor step below opens nothing for a saved file; the
							// finally block also runs on the early returns.
							SysUtils.DestroyNotNil(GenTmpFile);
							GenTmpFile = null;
						}
						// Only the code-extension file is recorded as the generated file name.
						if (ExtWdt.equalsIgnoreCase(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE))) {
							FPE_Sts.McuInitOptions.GenFileName.setLength(0);
							FPE_Sts.McuInitOptions.GenFileName.append(SaveAsFileName);
						}
						ShowMcuInitGeneratedFiles.add(SaveAsFileName.toString());
					}
					break;
				case aagVIEW:
					if (ExtWdt.equalsIgnoreCase(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER))) {
						//not needed to keep HEADER file
						SysUtils.DestroyNotNil(GenTmpFile);
						GenTmpFile = null;
					}
					break;
				default:
					DelphiSystem.Assert(false, "Unsupported ActAfterGen");
					break;
			}
			// The editor title is "Untitled" plus the extension without its dot, e.g. "Untitledc"
			// for "x.c".
			if (GenTmpFile != null)
				EditorHelper.openFileEditor(new StringBuilder("Untitled").append(
						Utils_Files.extractFileExtWithoutDot(NewName)).toString(), 
						GenTmpFile.getContentStream());
			return false;
		} else //not uiMCU_INITIALIZATION
		{
			Result = false;
			RenamedBeanModuleCopied = false;
			// The target directory is created first, even in compare mode.
			SysUtils.ForceDirectories(SysUtilsReplacement.extractFilePath(NewName));
			Info = new TApproveCmpTxtFilesChangesEx_StampLinesRec();
			Info.Changes = TObjectList.create();
			try {
				Info.IgnoreCommentChanges = !FPE_Sts.ReviewCommentChanges;
				Info.Compiler = FPE_Sts.DestCompilerDesc;
				// Compare mode only reports differences and always returns false without writing.
				if (FPE_Sts.CompareGeneratedCode) 
				{ //SHOW DIFFERENCES ONLY
					if (Idea2Text.prjFileExists(FPE_Sts, NewName)) {
						Info.TApproveCmpTxtFilesChanges_StampLinesRec_initRec(FPE_Sts, (TStringList)AllTimeStampLines.val, FPE_Sts.ProjectDirectory.toString(), NewName);
						if (compareFiles(TempName, NewName, null, true, true, Info) == Project.TCompareFileResult.ctfDIFFERENT) 
						{
							FPE_Sts.ErrAdapter.addError(PEtypes.TErrorType.errINTERNAL,
									new StringBuilder("File is different: \"").append(NewName).append("\" and <temporary>").toString(), null);
							if (FPE_Sts.AllPrjCmp_AskShowDifferencs) {
								String prjRelativeName = new StringBuilder(getEclipseProject()
												.getName()).append(File.separator)
												.append(Utils_Files.getSubDirOrDir(this.getProjectDir()
												, NewName.toString())).toString();
								EditorHelper.openCompareEditor(prjRelativeName, 
										new Path(NewName.toString()),
										new Path(TempName));
								EclipseUIintfc.ecl_zprava(FPE_Sts, InfoWin.TZpravaFlag.zprTYPE_QUESTION, InfoWin.zprINFO_BUTTONS,
										new StringBuilder("File is different: ").append(NewName)
												.append(" and ").append(TempName).append(".").toString());
							}
							saveGeneratedOldNewFiles(NewName, TempName);
						}
						return Result;
					} else {
						FPE_Sts.ErrAdapter.addError(PEtypes.TErrorType.errINTERNAL, 
								new StringBuilder("File not found: ").append(NewName).toString(), null);
						return Result;
					}
				} else {
					// In case Module name is changed, the generated files must be
					//copied to the proper place 
					if (SysUtilsReplacement.extractFilePath(NewName)
							.equalsIgnoreCase(DestDir)) {
						PrevGenName.setLength(0);
						PrevGenName.append(GenDestDir);
						PrevGenName.append(SysUtils.ExtractFileName(NewName));
					} else {
						PrevGenName.setLength(0);
						PrevGenName.append(NewName);
					}
					// The component was renamed, so the previous file carries the old name.
					// Example: old name "AS1", NewName ".../AS2.c" gives ".../AS1.c". It is copied
					// to NewName only if NewName does not exist yet.
					if (Bean != null && Bean.getGenCompName().length() != 0
							&& !Bean.getGenCompName().equalsIgnoreCase(Utils_Files.extractFileNameOnly(NewName))) {
						String tmpStr_12 = new StringBuilder(SysUtilsReplacement.extractFilePath(PrevGenName.toString()))
								.append(Bean.getGenCompName()).append(SysUtils.ExtractFileExt(PrevGenName.toString())).toString();
						PrevGenName.setLength(0);
						PrevGenName.append(tmpStr_12);
						if (!Idea2Text.prjFileExists(FPE_Sts, NewName))
							if (Idea2Text.prjFileExists(FPE_Sts, PrevGenName.toString())) {
								RenamedBeanModuleCopied = Idea2Text.copyPrjFile(FPE_Sts, PrevGenName.toString(), NewName);
							}
					}
					GenTmpFile = new TStringList();
					TStringList GenAllTimeStampLines = null;
					try {
						// Finds the extension type matching NewName's extension. If none matches,
						// the loop stops at the last type.
						PEtypes.TExtType Ext = PEtypes.TExtType.first();
						while ((Ext.isLssThan(PEtypes.TExtType.last()))
								&& (!Config.getDestExt(FPE_Sts, Ext).equalsIgnoreCase(Utils_Files.extractFileExtWithoutDot(NewName))))
							Ext = Ext.next();
						Info.TApproveCmpTxtFilesChanges_StampLinesRec_initRec(FPE_Sts, (TStringList)AllTimeStampLines.val, FPE_Sts.ProjectDirectory.toString(), PrevGenName.toString());
						Project.TCompareFileResult FC_Res = compareFiles(TempName, PrevGenName.toString(),
								GenTmpFile,
								false, FPE_Sts.OverWriteBeanDrivers == Types.TOverWriteComponentDrivers.owdSMART, Info);
						// Same target or copied rename: the file is replaced only on a small
						// change, and unchanged content is left alone. A file in another directory
						// is not moved, and Result reports that.
						if (FC_Res != Project.TCompareFileResult.ctfDIFFERENT) {
							if (PrevGenName.toString().equalsIgnoreCase(NewName) || RenamedBeanModuleCopied) {
								if (FC_Res == Project.TCompareFileResult.ctfSMALL_CHANGE)
									Idea2Text.moveFile(FPE_Sts, TempName, NewName);
							}
							else {
								if (SysUtilsReplacement.extractFilePath(PrevGenName.toString())
										.equalsIgnoreCase(SysUtilsReplacement.extractFilePath(NewName)))
									Idea2Text.moveFile(FPE_Sts, PrevGenName.toString(), NewName);
								else Result = true;
							}
							if (FPE_Sts.OverWriteBeanDrivers == Types.TOverWriteComponentDrivers.owdSMART
									&& Bean!=null)
								Bean.setGenSmartUserChangesDetected(Ext, false);
						} else { //different files
							// User changes are preserved only when the project overwrite option
							// and the component mode are both smart.
							if (FPE_Sts.OverWriteBeanDrivers == Types.TOverWriteComponentDrivers.owdSMART && Bean!=null
									&& Bean.getCodeGenerationMode() == Types.TGenCodeMode.gcmSMART) 
							{ //try to preserve the user changes in smart mode
								// The package is opened at most once and stored through
								// PrevBckupPak so that later files reuse it. A null value means it
								// was not opened yet.
								if ((TPrsrvUsrChngsFilePakAdapter)PrevBckupPak.val == null && 
										Idea2Text.prjFileExists(FPE_Sts, new StringBuilder().
												append(FPE_Sts.GenDestDrivDirectory).append("~LASTGEN\\").
												append("GenBackup.pak").toString()))
									PrevBckupPak.val = new TPrsrvUsrChngsFilePakAdapter(
											new StringBuilder(FPE_Sts.GenDestDrivDirectory.toString())
											.append("~LASTGEN\\").append("GenBackup.pak").toString(), true);
								if ((TPrsrvUsrChngsFilePakAdapter)PrevBckupPak.val != null && 
										Idea2Text.prjFileExists(FPE_Sts, PrevGenName.toString()))
								{ //component files in Backup.pak
									SafeLastGenFile = new TStringList();
									PrevGenFile = new TStringList();
									try {
										PrevGenFileName = SysUtils.ExtractFileName(PrevGenName.toString());
										// PrevFilInd is only ever 0 or -1. It is -1 when the
										// component was not generated before or the backup lacks
										// this file.
										if (Bean.getGenerated()) {
											if (((TPrsrvUsrChngsFilePakAdapter)PrevBckupPak.val).fileExists( PrevGenFileName) ) 
												PrevFilInd = 0;
											else  PrevFilInd = -1;
										} else PrevFilInd = -1;
										if (PrevFilInd >= 0) 
										{ //The Bean was already generated in LastBackup
											InputStream Strm = ((TPrsrvUsrChngsFilePakAdapter)PrevBckupPak.val).getInputStream(PrevGenFileName);
											try {
												SafeLastGenFile.loadFromStream(Strm);
											} catch (IOException e) {
												PEDebug.printStackTraceForDebug(e);
											}
											try {
												Strm.close();
											} catch (IOException e) {
												PEDebug.printStackTraceForDebug(e);
											}
											Strm = null;
											// compareFiles may leave GenTmpFile empty, in which
											// case the new output is read from the temporary file.
											if (GenTmpFile.count() == 0) // newly generated code not filled in by compareFiles
												GenTmpFile.loadFromFile(TempName);
											// Compare the previously generated code from Backup.pak
											// with the newly generated code
											Project.TCompareFileResult CTF_BT = Project.compareTextFiles(FPE_Sts,
													SafeLastGenFile, GenTmpFile, true,
													Project.TApproveCompTxtFilesChangesType.aprvChngs_REMEMBER, 
													Info);
											// A small change that recorded no individual changes
											// counts as no change at all.
											if (CTF_BT == Project.TCompareFileResult.ctfSMALL_CHANGE 
													&& Info.Changes.count() == 0)
												CTF_BT = Project.TCompareFileResult.ctfNO_CHANGE;
											// Downgrades to different when the recorded generator
											// changes cannot be placed into the new file, so no
											// automatic merge is tried.
											if (CTF_BT == Project.TCompareFileResult.ctfSMALL_CHANGE)
												if (!Project.areGeneratedChangesApplicable(Utils_Files.extractFileNameOnly(NewName)
														, Ext, Info.Changes, GenTmpFile, SafeLastGenFile, Bean.MethodPos, 
														Bean.GenMethodPos, CurCompilerDesc))
													CTF_BT = Project.TCompareFileResult.ctfDIFFERENT;
											backupCompare: switch (CTF_BT)
											{
											  // The generator produced the same code as last time,
											  // so the user's edited file is kept. The message
											  // appears only once per extension while the flag
											  // stays set.
											  case ctfNO_CHANGE:
												  if (!Bean.getGenSmartUserChangesDetected(Ext))
												  {
													Bean.setGenSmartUserChangesDetected(Ext, true);
													EclipseUIintfc.ecl_zprava(FPE_Sts, InfoWin.zprINFO_TYPE, InfoWin.zprINFO_BUTTONS, 
															new StringBuilder("User changes detected in generated file ").
															append(NewName).append(" since previous code generation.\r").
															append("The user changes were accepted and the file was not modified."). 
															toString());
												  }
												  if (PrevGenName.toString().equalsIgnoreCase(NewName) || RenamedBeanModuleCopied)
												  { //older generated files are preserved (they may be edited by user)
												  }
												  else if (SysUtilsReplacement.extractFilePath(PrevGenName.toString())
															.equalsIgnoreCase(SysUtilsReplacement.extractFilePath(NewName)))
															Idea2Text.moveFile(FPE_Sts, PrevGenName.toString(), NewName);
												  else Idea2Text.copyPrjFile(FPE_Sts, PrevGenName.toString(), NewName);
												  return Result;
											  case ctfSMALL_CHANGE:
											  case ctfDIFFERENT:
												  PrevGenFile.loadFromFile(PrevGenName.toString());
												  // Each branch below returns or breaks out, so this
												  // list is filled at most once per call; the finally
												  // block frees it.
												  assert GenAllTimeStampLines==null;
												  GenAllTimeStampLines = new TStringList();
												  InputStream loadStrm = ((TPrsrvUsrChngsFilePakAdapter)PrevBckupPak.val).getInputStream(
														  "AllTimeStampLines.#$%(;");
												  try {
													  GenAllTimeStampLines.loadFromStream(loadStrm);
												  } catch (IOException e) {
													  PEDebug.printStackTraceForDebug(e);
												  }
												  try {
													  loadStrm.close();
												  } catch (IOException e) {
													  PEDebug.printStackTraceForDebug(e);
												  }
												  loadStrm = null;
												  // Walks backwards and rewrites each "Name=Value"
												  // entry as Name, with Value stored as its integer
												  // value. This is the form the stamp-line
												  // initialization expects.
												  Ind = GenAllTimeStampLines.count();
												  while (Ind > 0) {
													Ind--;
													GenAllTimeStampLines.assignIntVal(Ind, SysUtils.StrToInt(GenAllTimeStampLines.getValue(Ind)));
													GenAllTimeStampLines.put(Ind, GenAllTimeStampLines.getName(Ind));
												  }
												  Info.TApproveCmpTxtFilesChanges_StampLinesRec_initRec(FPE_Sts, GenAllTimeStampLines, FPE_Sts.ProjectDirectory.toString(), PrevGenName.toString());
												  // Compare the previously generated code with the user's file
												  switch (Project.compareTextFiles(FPE_Sts, SafeLastGenFile,
														PrevGenFile, true, 
														Project.TApproveCompTxtFilesChangesType.aprvChngs_TXT_STAMP_LINES, Info)) 
												  {
													case ctfNO_CHANGE:	
													case ctfSMALL_CHANGE:
														break;
													case ctfDIFFERENT:
														HandleChangesManually = false;
														// CTF_BT can only be small change or different here,
														// because a no-change result already returned above.
														switch (CTF_BT) 
														{ //Check if the generated changes can be applied to the user's file
														  case ctfNO_CHANGE:
															break;
														  case ctfSMALL_CHANGE:
														  {
															SYSTEM_PLONGINT refUserModBegLine = new SYSTEM_PLONGINT(UserModBegLine);
															SYSTEM_PLONGINT refUserModEndLine = new SYSTEM_PLONGINT(UserModEndLine);
															Project.findModuleBeginAndEnd(Utils_Files.extractFileNameOnly(NewName), Ext, 
																	PrevGenFile, FPE_Sts.DestCompilerDesc, refUserModBegLine, 
																	refUserModEndLine);
															UserModBegLine = refUserModBegLine.val;
															UserModEndLine = refUserModEndLine.val;
															// Merges the recorded generator changes into the
															// user's file, limited to the module lines found
															// above.
															switch (Project.applyGenChangesIntoUserCode(GenTmpFile, PrevGenFile, UserModBegLine, UserModEndLine, Info.Changes)) 
															{
															  case achrNO_CHANGE:
																break;
															  case achrCHANGED: 
																//Save Modified Gen file with Changes
																Idea2Text.saveToFile(FPE_Sts, PrevGenFile, PrevGenName.toString());
																EclipseUIintfc.ecl_zprava(FPE_Sts, InfoWin.zprINFO_TYPE, InfoWin.zprINFO_BUTTONS, 
																		new StringBuilder("Generated file was changed, the changes were automatically added to the file\r").
																		append(PrevGenName).toString());
																break;
															  case achrERROR:
																HandleChangesManually = true;
																break;
															  default:
																assert false;
																return Result;
															}
															// The merge succeeded, so the user's file becomes
															// the result and the temporary file is dropped.
															if (!HandleChangesManually) {
																Bean.setGenSmartUserChangesDetected(Ext, true);
																if (PrevGenName.toString().equalsIgnoreCase(NewName) || RenamedBeanModuleCopied) 
																	;
																else if (SysUtilsReplacement.extractFilePath(PrevGenName.toString())
																		.equalsIgnoreCase(SysUtilsReplacement.extractFilePath(NewName)))
																	Idea2Text.moveFile(FPE_Sts, PrevGenName.toString(), NewName);
																else  Idea2Text.copyPrjFile(FPE_Sts, PrevGenName.toString(), NewName);
																return Result;
															}
															// This break leaves only the inner switch. An
															// aucrCAN_NOT_CALCULATE result therefore continues
															// at the accept-user-changes step below without
															// showing the dialog.
															break;
														  }
														  // Deliberate fall-through into default, which then
														  // always runs the approve/reject dialog.
														  case ctfDIFFERENT:
															//Otherwise process differences manually
															HandleChangesManually = true;
														  default:
															if (HandleChangesManually)
															{ //Allow to approve or reject changes
																String showRelName = NewName;
																if (showRelName.startsWith(FPE_Sts.ProjectDirectory.toString()))
																	showRelName =
																				showRelName.substring(
																						FPE_Sts.ProjectDirectory.length());
																PEtypes.TBeanModuleUserResolveConflictAction UserResolvedConflict = SmartDetectionDialog.getModuleChangeAction(showRelName);
																ExitFlag = false;
																// Only the two options that set ExitFlag return at
																// once. The others continue to the common tail,
																// which keeps an existing NewName unchanged.
																switch (UserResolvedConflict) 
																{
																	case ucaDO_NOT_WRITE:
																		Bean.setGenSmartUserChangesDetected(Ext, true);
																		ExitFlag = true;
																		break;
																	case ucaPRESERVE_CHANGES: //Do nothing
																		break;
																	case ucaDO_NOT_CHECK_MODULE_FURTHER:
																		changeBeanGenCodeMode(Bean, Types.TGenCodeMode.gcmDONT_WRITE);
																		Bean.setGenSmartUserChangesDetected(Ext, true);
																		ExitFlag = true;
																		break;
																	case ucaALWAYS_WRITE:
																		changeBeanGenCodeMode(Bean, Types.TGenCodeMode.gcmALWAYS_WRITE);
																		break;
																	case ucaRESET_ALWAYS_WITH_CONSTS:
																		FPE_Sts.OverWriteBeanDrivers = Types.TOverWriteComponentDrivers.owdALWAYS_WITH_CONSTS;
																		break;
																	default:
																		DelphiSystem.Assert(false, "Unuspported UserResolvedConflict");
																		break;
																}
																if (ExitFlag)
																	return Result;
															}
															// Leaves the backup comparison entirely, skipping
															// the accept step, so the common tail below decides
															// whether NewName is overwritten.
															break backupCompare;
														}
														if (!Bean.getGenSmartUserChangesDetected(Ext))
														{
															Bean.setGenSmartUserChangesDetected(Ext, true);
															EclipseUIintfc.ecl_zprava(FPE_Sts, InfoWin.zprINFO_TYPE, InfoWin.zprINFO_BUTTONS, 
																	new StringBuilder("User changes detected in generated file ").
																	append(NewName).append(" since previous code generation.\r").
																	append("The user changes were accepted and the file was not modified."). 
																	toString());
														}
														if (PrevGenName.toString().equalsIgnoreCase(NewName) || RenamedBeanModuleCopied)
															;
														else if (SysUtilsReplacement.extractFilePath(PrevGenName.toString())
																.equalsIgnoreCase(SysUtilsReplacement.extractFilePath(NewName)))
															Idea2Text.moveFile(FPE_Sts, PrevGenName.toString(), NewName);
														else SysUtilsReplacement.copyFileOnDisk(PrevGenName.toString(), NewName, false);
														return Result;
													default:
														DelphiSystem.Assert(false, "moveFileFromTempExt: false");
														break;
												  }
												  break;
											  default:
												  DelphiSystem.Assert(false, "Internal error in CTF");
												  break;
											}
										}
									} finally {
										// Runs on every early return above as well.
										SafeLastGenFile.Destroy();
										PrevGenFile.Destroy();
									}
								}
							}
							// Common tail: an existing NewName is never overwritten here and
							// Result reports that. Only a missing target receives the temporary
							// file.
							if (Bean!=null) Bean.setGenSmartUserChangesDetected(Ext, false);
							if (Idea2Text.prjFileExists(FPE_Sts, NewName))
								Result = true; //The File should not be overwritten
							else Idea2Text.moveFile(FPE_Sts, TempName, NewName);
						}
					} finally {
						GenTmpFile.Destroy();
						if (GenAllTimeStampLines!=null)
							GenAllTimeStampLines.Destroy();
					}
				}
			} finally {
				Info.Destroy(); 
			}
			return Result;
		}
	}


	/**
	 * Go through all components (which need code generation) and also associated
	 * beans, collect all event modules, generated components modules and information
	 * for module renaming (shared event handlers).
	 * @param compnt
	 * @param AllModules
	 * @param SharedEventHandlers
	 * @param MP
	 */
	private void defineBeanAllModulesAndSharedEventHandlers(TCompnt compnt, TStringList AllModules,
			Collection<SharedEventHandler> SharedEventHandlers, TMacroProcessor MP) {
		int Ind;
		TInspItem Itm;

		// With McuInit set, nothing is collected for any component or bean.
		if (FPE_Sts.McuInit) {
			// skip this component because MCU modul is generated
			return;
		}

		if (compnt.isGeneratedComponentModule()) {
			// will be generated from driver file
			AllModules.add(compnt.getCompName());
			MP.addToAppList("ModuleList", compnt.getCompName());
		}
		// AllModules gets a plain add, unlike EventModuleList, so whether a shared event module
		// appears twice depends on that list's duplicate setting.
		if (compnt.anyEventSelected(true)) { // event module can be generated only
												// if there is some selected event in
												// its module
			// add record if not present
			MP.addToAppListNoDupl("EventModuleList", compnt.getEventModule());
			// add record to component list of modules
			AllModules.add(compnt.getEventModule());
		}

		// Inherited items are walked from the end. Disabled ones are skipped and enabled beans are
		// visited recursively, so their modules and handlers are collected too.
		Ind = compnt.InhrItmsList.count();
		while (Ind > 0) {
			Ind--;
			Itm = (TInspItem) compnt.InhrItmsList.get(Ind);
			if (Itm instanceof TInhrItem) {
				if (!Itm.isEnabled()) {
					// skip ignored record
					continue;
				}
				if (((TInhrItem) Itm).getBean() != null) {
					defineBeanAllModulesAndSharedEventHandlers(((TInhrItem) Itm).getBean(), AllModules,
							SharedEventHandlers, MP);
				}
			}
		}

		List<TEvntItem> listEv = compnt.getAllEventItems(true);

		for (TEvntItem itmEv : listEv) {
			itmEv.defineSharedEventHandlers(SharedEventHandlers);
		}
	}

	/**
	 * Because extern module is neither pre - nor re-generated during any generation
	 * in any mode of generation it is a case for this application to manually
	 * manage interfaces of these files and it is also a case to manage errors in
	 * code relating to components. For example if we create / modify ir. it is
	 * removed a appropiate method and this method is declared in header file of
	 * beaned module we get linking error. If we have in extern module preprocessor
	 * macro and this "old" macro sticks in files, we migh't have even compile
	 * error. This method will fix problems with renaming of methods and fix
	 * problems with unknown macros or it migh't even comment definition in case
	 * that this definition is used we can't fix problems automatically.
	 *
	 * @param Header
	 * @param SmartInclds
	 * @param FileName
	 * @param All_Modules
	 * @param GenAll_Modules
	 * @param NewGen_User_Modules
	 * @param Gen_User_Modules
	 */
	public void smartUpdateExtModule(boolean Header, boolean SmartInclds, String FileName, SYSTEM_PPOINTER All_Modules,
			SYSTEM_PPOINTER GenAll_Modules, SYSTEM_PPOINTER NewGen_User_Modules, SYSTEM_PPOINTER Gen_User_Modules) {
		TStringList UserFile = null;
		TStringList DummyIncludes = null;
		boolean Changed;
		int LinCnt = 0;

		try {
			Changed = false;
			UserFile = new TStringList();
			try {
				Idea2Text.loadFromPrjFile(FPE_Sts, UserFile, FileName);
				// ... first rename functions
				Changed = smartRename(Header, UserFile,
						getUserModuleGenChangesDescr(FileName), FileName, false);
				// ... second add [if needed] include statements
				if (SmartInclds) {
					DummyIncludes = new TStringList();
					// This one-line list is passed where processExtraUserModules_Code passes the
					// generated temp file.
					DummyIncludes.add("@#$dummy%$^..&([}");
					LinCnt = UserFile.count();
					smartIncludes(UserFile, DummyIncludes, (TStringList) All_Modules.val, (TStringList) GenAll_Modules.val,
							(TStringList) NewGen_User_Modules.val, (TStringList) Gen_User_Modules.val,
							getUserModuleGenChangesDescr(FileName), Utils_Files.extractFileNameOnly(FileName),
							!Header);
					// After smartIncludes only a change in line count marks the file changed. For
					// example, 40 lines before and 42 after means it is saved.
					if (LinCnt != UserFile.count()) {
						Changed = true;
					}
					DummyIncludes.Destroy();
				}

				// The file is written back only if renaming or includes altered it.
				if (Changed) {
					Idea2Text.saveToFile(FPE_Sts, UserFile, FileName);
				}
			} finally {
				UserFile.Destroy();
			}
		} catch (Exception _e) {
			// Failures are logged and swallowed, so the caller never sees them and the file is
			// left as it was on disk.
			PEDebug.printStackTraceForDebug(_e);
		}
	}

	public void processExtraUserModules(TStringList ExtraUserModules) {
		String Name, RelDir, FileExt, F;
		int PInd, Ind;
		TProgram Prog = null;
		TUserProgram UserProg;
		TExtraFile ExtraFileInfo = null;
		TExtType ExtType;

		RelDir = "";
		PInd = 0;

		Ind = ExtraUserModules.count();
		while (--Ind >= 0) {
			ExtraFileInfo = (TExtraFile) ExtraUserModules.getObject(Ind);
			// try to find user module in a list of files
			Name = Utils_Files.extractFileNameOnly(ExtraUserModules.get(Ind));
			RelDir = Utils_Files.getSubDirOrDir(FPE_Sts.ProjectDirectory.toString(),
					SysUtilsReplacement.extractFilePath(ExtraUserModules.get(Ind)));
			FileExt = Utils_Files.extractFileExtWithoutDot(ExtraUserModules.get(Ind));
			ExtType = TExtType.extHEADER;
			// Tries each type from extHEADER up to extLISTING. Reaching extLISTING means no
			// destination extension matched, and the module is then treated as code.
			while (ExtType.isLssThan(TExtType.extLISTING)
					&& !Config.getDestExt(FPE_Sts, ExtType).equalsIgnoreCase(FileExt)) {
				ExtType = ExtType.next();
			}
			if (ExtType == TExtType.extLISTING) {
				Utils_Console
						.logConsole_CDE("Unknown extension type for user module: " + Name + "." + FileExt + "\r"
								+ "The following extension for code must be used: "
								+ Config.getDestExt(FPE_Sts, TExtType.extCODE));
				ExtType = TExtType.extCODE;
				FileExt = Config.getDestExt(FPE_Sts, TExtType.extCODE);
			}
			// If Header file then substitute it with code file first
			if (ExtType == TExtType.extHEADER) {
				// A header is skipped when the same path and name with the code extension is also
				// listed. The match is by exact string.
				if (ExtraUserModules.indexOf(SysUtilsReplacement.extractFilePath(ExtraUserModules.get(Ind)) + Name
						+ "." + Config.getDestExt(FPE_Sts, TExtType.extCODE)) >= 0) {
					// the code file of the same name is in the list and is processed instead
					continue;
				}
			}

			UserProg = null;
			// An existing program is matched by node name only, case-insensitively, and the search
			// stops at the first hit from the end.
			PInd = getFUsrProgList().count(); // test that the file is not already in
												// UserProgList
			while (--PInd >= 0) {
				Prog = (TProgram) getFUsrProgList().get(PInd);
				if (!(Prog instanceof TUserProgram)) {
					continue;
				}
				F = Prog.getNodeName();
				if (!F.equalsIgnoreCase(Name)) {
					continue;
				}
				UserProg = (TUserProgram) Prog;
				// we have found module in a list of pre-generated or not user modules
				UserProg.FGenUserModule = true; // update it in list of pregenerate modules
				if (!UserProg.getProgEnabled()) {
					// if user module was from list pre-generated and later changed from inactive
					// to active state then we must substitute it in user modules list by
					// user module
					UserProg.setProgEnabled(true);
					// prjChanged is called only when a stored value actually differs.
					prjChanged("");
				}
				if (UserProg.FNeedGeneration != (ExtraFileInfo.extraFileType == TExtraFile.TExtraFileType.extraGEN_USER_MODULE)) {
					UserProg.FNeedGeneration = (ExtraFileInfo.extraFileType == TExtraFile.TExtraFileType.extraGEN_USER_MODULE);
					prjChanged("");
				}
				if (!UserProg.getRelativePath().equalsIgnoreCase(RelDir)) {
					UserProg.setPath(RelDir);
					prjChanged("");
				}
				break;
			}
			if (UserProg == null) {
				if (ExtType == TExtType.extHEADER) {
					UserProg = (TUserProgram) Progs.createProgram("header", FPE_Sts);
				} else {
					UserProg = (TUserProgram) Progs.createProgram("user", FPE_Sts);
				}
				addPrjItem(UserProg);
				prjChanged("");
				UserProg.FGenUserModule = true;
				UserProg.setParams(ExtType, Name, RelDir);
				UserProg.FNeedGeneration = (ExtraFileInfo.extraFileType == TExtraFile.TExtraFileType.extraGEN_USER_MODULE);
				UserProg.check();
			}
		}
		// disable generated user modules that are no longer in the list
		PInd = getFUsrProgList().count();
		// Only programs needing generation whose full path is no longer listed are disabled. The
		// path must match a list entry exactly.
		while (--PInd >= 0) {
			Prog = (TProgram) getFUsrProgList().get(PInd);
			if (!(Prog instanceof TUserProgram)) {
				continue;
			}
			if (((TUserProgram) Prog).FNeedGeneration && ExtraUserModules
					.indexOf(((TUserProgram) Prog).getFileNameWithPath()) < 0 && Prog.getProgEnabled()) {
				Prog.setProgEnabled(false);
				prjChanged("");
			}
		}
	}

	private void processExtraUserModules_Code(SYSTEM_PPOINTER ExtraUserModules, SYSTEM_PPOINTER TempFileList,
			SYSTEM_PPOINTER All_Modules, SYSTEM_PPOINTER GenAll_Modules, SYSTEM_PPOINTER New_GenAll_Modules,
			SYSTEM_PPOINTER New_User_Modules) {
		int Ind;
		int TmpInd;
		TExtraFile ExtraFileInfo = null;
		boolean CompleteEmbedCodeInTmp, HeaderFile;
		TStringList UserFile = null;
		TStringList GenFile = null;
		String TmpUserFilePath;

		ExtraFileInfo = null;
		TmpInd = 0;
		UserFile = null;
		GenFile = null;
		HeaderFile = false;
		CompleteEmbedCodeInTmp = false;
		TmpUserFilePath = "";

		((TStringList) ExtraUserModules.val).duplicates = Classes.TDuplicates.dupAccept;
		((TStringList) ExtraUserModules.val).setSorted(true);

		// collect additional modules which will be created if not exist and if
		// updateting is permited

		Ind = ((TStringList) ExtraUserModules.val).count();
		// ExtraUserModules was just sorted with duplicates accepted, so entries for the same user
		// module sit next to each other. The inner loops below consume such a group by
		// decrementing Ind, and this outer loop then resumes before the group.
		while (Ind > 0) {
			Ind--;
			ExtraFileInfo = (TExtraFile) ((TStringList) ExtraUserModules.val).getObject(Ind);
			// TempFileList holds "tempPath=userPath" pairs, looked up by temp path.
			TmpInd = ((TStringList) TempFileList.val).indexOfName(ExtraFileInfo.tempFilePath);
			if (TmpInd < 0) {
				// add module to temporary modules
				TmpInd = ((TStringList) TempFileList.val)
						.add(ExtraFileInfo.tempFilePath + '=' + ((TStringList) ExtraUserModules.val).get(Ind));
			}

			CompleteEmbedCodeInTmp = true;
			// Depending on OverWriteUserModules perform different operations
			switch (FPE_Sts.OtherUserModulesUpdate) {
				case oweNEVER:
					// flag for Temporary generation will be ready for copy to *.NEW user modules
					((TStringList) TempFileList.val).put(TmpInd, ((TStringList) TempFileList.val).get(TmpInd) + ".new");
					break;
				case oweCONFIRM:
				case oweALWAYS:
					// do nothing
					break;
				case oweSMART:
					// Merging happens only when the user file exists. Otherwise
					// CompleteEmbedCodeInTmp stays true and only the temp files are combined.
					if (Idea2Text.prjFileExists(FPE_Sts, ((TStringList) ExtraUserModules.val).get(Ind))) {
						// note that here user modules are processed in reverse order
						CompleteEmbedCodeInTmp = false;
						UserFile = new TStringList();
						GenFile = new TStringList();
						try {
							UserFile.loadFromFile(((TStringList) ExtraUserModules.val).get(Ind));
							GenFile.loadFromFile(ExtraFileInfo.tempFilePath);
							HeaderFile = Utils_Files.extractFileExtWithoutDot(((TStringList) ExtraUserModules.val).get(Ind))
									.equalsIgnoreCase(Config.getDestExt(FPE_Sts, TExtType.extHEADER));
							// Order here is includes, then rename, then embedding the generated
							// code of every duplicate entry.
							smartIncludes(UserFile, GenFile, (TStringList) All_Modules.val, (TStringList) GenAll_Modules.val,
									(TStringList) New_GenAll_Modules.val, (TStringList) New_User_Modules.val,
									getUserModuleGenChangesDescr(((TStringList) ExtraUserModules.val).get(Ind)),
									Utils_Files.extractFileNameOnly(((TStringList) ExtraUserModules.val).get(Ind)),
									HeaderFile);
							// first rename functions
							smartRename(HeaderFile, UserFile,
									getUserModuleGenChangesDescr(((TStringList) ExtraUserModules.val).get(Ind)),
									((TStringList) ExtraUserModules.val).get(Ind), false);

							do {
								smartEmbedCode(SysUtils.ExtractFileName(((TStringList) ExtraUserModules.val).get(Ind)), UserFile,
										GenFile, ExtraFileInfo.EmbedCode,
										getUserModuleGenChangesDescr(((TStringList) ExtraUserModules.val).get(Ind)));
								if (Ind == 0 || !((TStringList) ExtraUserModules.val).get(Ind - 1)
										.equalsIgnoreCase(((TStringList) ExtraUserModules.val).get(Ind))) {
									break;
								} else {
									// still user module must be processed again
									TmpInd = ((TStringList) TempFileList.val)
											.indexOfName(ExtraFileInfo.tempFilePath);
									// Before stepping to the previous duplicate, drop the pair of
									// the entry just embedded, so its temp file is not handled
									// separately.
									if (TmpInd >= 0) {
										((TStringList) TempFileList.val).delete(TmpInd);
									}
									--Ind;
									ExtraFileInfo = (TExtraFile) ((TStringList) ExtraUserModules.val).getObject(Ind);
									GenFile.loadFromFile(ExtraFileInfo.tempFilePath);
								}
							} while (true);
							// The merged result lands in the temp file of the group's lowest-index
							// entry. That is the only one of the group whose TempFileList pair
							// survives, because the pairs of the later entries were deleted on the
							// way down.
							Idea2Text.saveToFile(FPE_Sts, UserFile, ExtraFileInfo.tempFilePath);
						} finally {
							UserFile.Destroy();
							GenFile.Destroy();
						}
					}
				break;
				default:
					DelphiSystem.Assert(false, "Internal error: Unknown option");
					break;
			}
			if (CompleteEmbedCodeInTmp) {
				// do not forget to complete updating of module - still we need to replace old
				// code with new one and in some cases implement some interface in this module
				UserFile = new TStringList();
				GenFile = new TStringList();
				try {
					// Keep the path now, because ExtraFileInfo is reassigned while walking down
					// the group. The merged text is saved to the temp file of the group's
					// highest-index entry.
					TmpUserFilePath = ExtraFileInfo.tempFilePath;
					UserFile.loadFromFile(TmpUserFilePath);
					do {
						if (Ind == 0 || !((TStringList) ExtraUserModules.val).get(Ind - 1)
								.equalsIgnoreCase(((TStringList) ExtraUserModules.val).get(Ind))) {
							break;
						}

						--Ind;
						ExtraFileInfo = (TExtraFile) ((TStringList) ExtraUserModules.val).getObject(Ind);
						// On error the loop stops without removing this entry's TempFileList pair.
						// The outer loop then continues with the entry before it, so this entry is
						// not processed on its own.
						if (ExtraFileInfo.EmbedCode == null) {
							// module is duplicated or EMBED_CODE is not defined
							FPE_Sts.ErrAdapter.addOwnerError(
									513,
									Utils_Files.extractFileNameOnly(((TStringList) ExtraUserModules.val).get(Ind)),
									"Pre-generated user module is duplicated or EMBED_CODE not defined");
							break;
						}

						GenFile.loadFromFile(ExtraFileInfo.tempFilePath);
						TmpInd = ((TStringList) TempFileList.val).indexOfName(ExtraFileInfo.tempFilePath);
						if (TmpInd >= 0) {
							((TStringList) TempFileList.val).delete(TmpInd);
						}
						smartEmbedCode(SysUtils.ExtractFileName(((TStringList) ExtraUserModules.val).get(Ind)), UserFile,
								GenFile, ExtraFileInfo.EmbedCode,
								getUserModuleGenChangesDescr(((TStringList) ExtraUserModules.val).get(Ind)));
					} while (true);
					Idea2Text.saveToFile(FPE_Sts, UserFile, TmpUserFilePath);
				} finally {
					GenFile.Destroy();
					UserFile.Destroy();
				}
			}
		} // while [ExtraUserModules]
	}

	/**
	 * Synchronize FPE_Sts.GenXXX directories info with FPE_Sts.XXX info
	 */
	public void updateGenDirectoriesInfo() {
		// The existing buffers are refilled rather than replaced, so every holder of these buffers
		// sees the new values.
		FPE_Sts.GenDestDrivDirectory.setLength(0);
		FPE_Sts.GenDestDrivDirectory.append(FPE_Sts.DestDrivDirectory);
		FPE_Sts.GenRelDestDrivDirectory.setLength(0);
		FPE_Sts.GenRelDestDrivDirectory.append(FPE_Sts.RelDestDrivDirectory);

		FPE_Sts.GenDestEvntDirectory.setLength(0);
		FPE_Sts.GenDestEvntDirectory.append(FPE_Sts.DestEvntDirectory);
		FPE_Sts.GenRelDestEvntDirectory.setLength(0);
		FPE_Sts.GenRelDestEvntDirectory.append(FPE_Sts.RelDestEvntDirectory);

		FPE_Sts.GenDestDocuDirectory.setLength(0);
		FPE_Sts.GenDestDocuDirectory.append(FPE_Sts.DestDocuDirectory);
		FPE_Sts.GenRelDestDocuDirectory.setLength(0);
		FPE_Sts.GenRelDestDocuDirectory.append(FPE_Sts.RelDestDocuDirectory);

		FPE_Sts.GenDestBinrDirectory.setLength(0);
		FPE_Sts.GenDestBinrDirectory.append(FPE_Sts.DestBinrDirectory);
		FPE_Sts.GenRelDestBinrDirectory.setLength(0);
		FPE_Sts.GenRelDestBinrDirectory.append(FPE_Sts.RelDestBinrDirectory);
	}

	/**
	 * Synchronize FPE_Sts.GenXXX info with FPE_Sts.XXX info
	 */
	public void updateGenProjectInfo() {
		FPE_Sts.GenProjectName.setLength(0);
		FPE_Sts.GenProjectName.append(FPE_Sts.ProjectName);
		FPE_Sts.genProjectMainModuleName = FPE_Sts.projectMainModuleName;
		FPE_Sts.GenProjectDirectory.setLength(0);
		FPE_Sts.GenProjectDirectory.append(FPE_Sts.ProjectDirectory);
		// Sets TrueGenProjectDirectory to ProjectDirectory
		FPE_Sts.TrueGenProjectDirectory.setLength(0);
		FPE_Sts.TrueGenProjectDirectory.append(FPE_Sts.ProjectDirectory);
		FPE_Sts.GenDestTempDirectory.setLength(0);
		FPE_Sts.GenDestTempDirectory.append(FPE_Sts.DestTempDirectory);
		FPE_Sts.GenCpuDerivative.setLength(0);
		FPE_Sts.GenCpuDerivative.append(FPE_Sts.TgtCpu.getCpuVariant());
	}
	/**
	 * Go through all global symbols and remember those whose name begins with
	 * 'PE_G_4PEx_' together with their values.
	 */
	public void rememberPE_G_Drv4PEx_Symbols() {
		int Ind;
		StringBuffer CurVal = new StringBuffer(); // Replacement for : String
		String CurSymb;
		TStringList GlbSymbols;
		TMacroProcessor MP;

		// remember PE_G_4PEx_* defines
		if (fPE_G_Drv4PEx_Symbols == null) {
			// The list is created on the first call and cleared on later ones, so it holds only
			// the latest snapshot.
			fPE_G_Drv4PEx_Symbols = new TStringList();
		} else {
			fPE_G_Drv4PEx_Symbols.clear();
		}

		MP = FPE_Sts.MP;
		GlbSymbols = MP.getAllAppDefineNames();

		try {
			Ind = GlbSymbols.count();
			while (Ind > 0) {
				Ind--;
				CurSymb = GlbSymbols.get(Ind);
				if (!CurSymb.startsWith("PE_G_4PEx_")) {
					continue;
				}

				CurVal.setLength(0);
				CurVal.append(CurSymb);
				// CurVal carries the symbol name in and, when the symbol is found, its value out.
				// The pair is stored as "name=value".
				if (MP.findSymbol(CurVal)) {
					fPE_G_Drv4PEx_Symbols.add(CurSymb + '=' + CurVal);
				} else {
					DelphiSystem.Assert(false, "TProject.rememberPE_G_Drv4PEx_Symbols - symbol not accessible: " + CurSymb);
				}
			}
		} finally {
			GlbSymbols.Destroy();
		}
	}

	/**
	 * Returns null until rememberPE_G_Drv4PEx_Symbols has run once.
	 */
	public TStringList getPE_G_4PEx_Symbols() {
		return fPE_G_Drv4PEx_Symbols;
	}

	/**
	 * If required is automatic deleting of unused [previously] generated files
	 * compare list of generated files with modules which do exist after code
	 * generation
	 *
	 * @param delUnusedGeneratedFiles
	 * @param delUnusedGeneratedInfoFiles
	 * @param wasGenPrjDir
	 * @param wasGenDestEvntDirectory
	 * @return true if there are files left to delete
	 */
	private boolean updateFilesToDeleteAfterCodeGeneration(TStringList delUnusedGeneratedFiles,
			TStringList delUnusedGeneratedInfoFiles, String wasGenPrjDir, String wasGenDestEvntDirectory) {
		int ind;
		String fileNameToDelete;
		TStringList newGeneratedFiles;

		assert delUnusedGeneratedFiles != null;
		// Deletion is considered only with auto-delete on, no errors in this generation, and the
		// same project directory (case-insensitive) as at the earlier generation.
		if (FPE_Sts.CnfAutoDelUnusedPreviouslyGeneratedFiles && !GeneratedWithErrors
				&& wasGenPrjDir.equalsIgnoreCase(FPE_Sts.ProjectDirectory.toString())) {
			newGeneratedFiles = getGeneratedFiles(65438);
			// If no list is returned, the input list is not filtered and the result only reflects
			// whether it has entries.
			if (newGeneratedFiles != null) {
				ind = delUnusedGeneratedFiles.count();
				while (--ind >= 0) {
					fileNameToDelete = delUnusedGeneratedFiles.get(ind);
					// A file is kept, not deleted, when it is still generated, already missing,
					// the linker file, outside the project, or still owned by a component under
					// owdSMART. The linker check requires a non-empty extension, so extensionless
					// files are not matched.
					if (newGeneratedFiles.indexOf(fileNameToDelete) >= 0
							|| !Idea2Text.prjFileExists(FPE_Sts, fileNameToDelete) || // some files have become disabled
							(Utils_Files.extractFileExtWithoutDot(fileNameToDelete).equalsIgnoreCase(Config.getDestExt(FPE_Sts, TExtType.extLINKER))
									&& Config.getDestExt(FPE_Sts, TExtType.extLINKER).length() != 0)
							|| // do not delete linker file
							!Utils_Text.beginsWith_CaseInsens(fileNameToDelete, FPE_Sts.ProjectDirectory.toString()) || // file outside of project
							(FPE_Sts.OverWriteBeanDrivers == Types.TOverWriteComponentDrivers.owdSMART
									&& findItemByCaseInsensitiveName(Utils_Files.extractFileNameOnly(fileNameToDelete),
											20) != null)) {
						// keep this file: still generated, missing, linker file, outside project
						// or still owned by a component
						delUnusedGeneratedFiles.delete(ind);
					}
				}
				assert delUnusedGeneratedInfoFiles != null;
				// drop files listed in delUnusedGeneratedInfoFiles and make the rest
				// relative to the project directory
				ind = delUnusedGeneratedFiles.count();
				while (--ind >= 0) {
					fileNameToDelete = delUnusedGeneratedFiles.get(ind);
					if (delUnusedGeneratedInfoFiles.indexOf(fileNameToDelete) >= 0) {
						delUnusedGeneratedFiles.delete(ind);
					} else {
						if (fileNameToDelete.startsWith(FPE_Sts.ProjectDirectory.toString())) {
							// The prefix test here is case-sensitive, unlike the filter above, so
							// a path differing only in case stays absolute. For example, with
							// project "/prj/", "/prj/Gen/a.c" becomes "Gen/a.c".
							delUnusedGeneratedFiles.put(ind, fileNameToDelete.substring(FPE_Sts.ProjectDirectory.toString().length()));
						}
					}
				}

				delUnusedGeneratedFiles.sort();
				// Only relative paths remain, so after an event directory change the files cannot
				// be located and nothing is deleted.
				if (!wasGenDestEvntDirectory.equalsIgnoreCase(FPE_Sts.DestEvntDirectory.toString())) {
					// event directory was changed - because we saved only relative path, we don't know which
					// files should be deleted
					delUnusedGeneratedFiles.clear();
				}
			}
			if (delUnusedGeneratedFiles.count() > 0) {
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Runs one full code generation into temp files, then writes them to the project. Returns true
	 * when the code is frozen or the run added no non-tool errors. Returns false on a license
	 * failure, component errors, timing errors or cancellation.
	 */
	public boolean doGenerate(boolean initProject, Object progressMonitor) {
		StringBuilder localVar = new StringBuilder();
		boolean Result = false;

		TCpu Cpu = FMainCpu;
		TCompnt Bean;
		TProgram Prog = null;

		TStringList MainEmbed = null;
		TStringList TmpMainCode = null;
		TEventImplement EventCode, EndCode;
		TStringList InitCode, InitCodeAsm, EnableCode, HelpFile,
		HelpFileEnd, Comment, Linker, Maker, ProjectSlist,
		MainIntrfc, MainImplmnt, TmpIntrfc, TmpImplmnt, TmpAssmblr,
		Event_Modules, All_Modules, GenAll_Modules, ExtraUserModules,
		NewGen_User_Modules, Gen_User_Modules, GenShrModuleList,
		ExtraFileList, ISRs;

		TMP_Bindings TmpPrgDefines;

		Collection<SharedEventHandler> sharedEventHandlers = new ArrayList<SharedEventHandler>();

		TStringList AllTimeStampLines = null;
		TStringList TmpTimeStampLines = null;

		TStringList TempFileList = null;

		StringBuffer NAME = new StringBuffer();
		StringBuffer Ext = new StringBuffer();
		StringBuffer SharedModuleList = new StringBuffer();
		String SharedModuleName = "";

		StringBuffer TempFilePath = new StringBuffer();
		StringBuffer TmpFileName = new StringBuffer();
		String WasGenPrjDir = "";
		boolean OverWriteMain = false;
		boolean SavedSuccessfuly;
		TCompilerDesc CurCompilerDesc = FPE_Sts.DestCompilerDesc;
		TMacroProcessor MP = FPE_Sts.MP;
		TPrsrvUsrChngsFilePakAdapter PrevBckupPak = null;
		TPrsrvUsrChngsFilePakAdapter NewBckupPak = null;

		TMacroProcParam MPP = null;
		TMacroProcParam MPP_Cmpnt = null;

		int Ind, Ind2, EvntModIndex, ModuleCount;
		int Begin_Errors;
		TStringList UserModule_Copyright = null;
		TStringList DelUnusedGeneratedFiles, DelUnusedGeneratedInfoFiles,
		delUnusedLinkedFiles4ProjectInfo;
		TStringList delUnusedFiles4ProjectInfo = null;
		StringBuffer New_FileName = new StringBuffer();
		String WasGenDestEvntDirectory = "";
		String MainModuleFileName = "";
		StringBuffer TimeStampLine = new StringBuffer();

		TCompnt InhrBean;
		TStringList Content;

		TExtraFile CurExtraFile;
		Types.TOverWriteUserModules UsrModuleUpdate = Types.TOverWriteUserModules.oweNEVER;
		boolean AnyChange = false;
		boolean wasPrjCheckDisbld;
		boolean AnyISR;

		TStringList NewGeneratedFiles, MoveFromTempList, MoveFromTempList_Checked,
		ListOfDontWriteModules, ShowMcuInitGeneratedFiles;

		SubMonitor subMonitor;

		/**
		 *  Synchronized static file requirements
		 */
		Collection<SynchronizedFileScriptRequirement> synchronizedStaticFilesRequirements = new ArrayList<SynchronizedFileScriptRequirement>();

		// Frozen generated code is treated as success without generating anything.
		if (FPE_Sts.GeneratedCodeFrozen) return true;/*exit*/

		Macros.OutputLineLen = CurCompilerDesc.MaxOutputLineLen;

		/**
		 *  Find the previously generated file names before generating
		 */
		if (FPE_Sts.CnfAutoDelUnusedPreviouslyGeneratedFiles) {
			DelUnusedGeneratedFiles = getGeneratedFiles(111646);
			DelUnusedGeneratedInfoFiles = getGeneratedFiles(98304);
		}
		else {
			DelUnusedGeneratedFiles = null;
			DelUnusedGeneratedInfoFiles = null;
		}
		// The previous generated project directory is captured before generation updates it.
		// Unused-file deletion needs the old value.
		WasGenPrjDir = String.valueOf(FPE_Sts.GenProjectDirectory);

		// An empty previous event directory is seeded with the current one, so a first generation
		// counts as writing to the same directory.
		if (FPE_Sts.GenDestEvntDirectory.length() == 0) {
			FPE_Sts.GenDestEvntDirectory.setLength(0);
			FPE_Sts.GenDestEvntDirectory.append(FPE_Sts.DestEvntDirectory);
		}

		// The flag starts out true so every early exit leaves the project marked as generated with
		// errors. It is recomputed after writing and again after project info.
		GeneratedWithErrors = true;
		generatingCode = true;
		// The license is checked before any state is touched.
		if ( !Cpu.isLicenseSupported(false) ) {
			FPE_Sts.ErrAdapter.addOwnerError(513, "Code Generator",
					"The code generation is not allowed without valid license for the processor (" +
							Cpu.getCurrentLicence() + ")");
			return false; /* exit */
		}
		Cpu.invalidateMacroDefines(false);
		FPE_Sts.ErrAdapter.clearErrorsForOwner(512, "", null);
		FPE_Sts.ErrAdapter.clearErrorsForOwner(256, "", null);
		check();

		/* timing errors */
		if ((Cpu.CompErrors & 0x100) != 0) {
			FPE_Sts.ErrAdapter.addOwnerError(513, "Code Generator", "Timing setting failed. It is not possible to generate code.");
			generatingCode = false;
			// These lists were created above and the finally block has not started yet, so early
			// exits free them here.
			SysUtils.DestroyNotNil(DelUnusedGeneratedFiles);
			DelUnusedGeneratedFiles = null;
			SysUtils.DestroyNotNil(DelUnusedGeneratedInfoFiles);
			DelUnusedGeneratedInfoFiles = null;
			return false; /* exit */
		}
		boolean anyError = false;
		for (Bean = null; (Bean = getNextEnabledCompnt(Bean)) != null; ) {
			if (Bean.getCompErrorsOnly() != 0) {
				anyError = true;
				break;
			}
		}
		if (anyError || Cpu.getCompErrorsOnly() != 0) {
			FPE_Sts.ErrAdapter.addOwnerError(513, "Code Generator",
					"There are errors in the project, please review components configuration. It is not possible to generate code.");
			SysUtils.DestroyNotNil(DelUnusedGeneratedFiles);
			DelUnusedGeneratedFiles = null;
			SysUtils.DestroyNotNil(DelUnusedGeneratedInfoFiles);
			DelUnusedGeneratedInfoFiles = null;
			return false; /* exit */
		}
		// The macro processor picks driver sources with "dmo" in demo mode and "drv" otherwise.
		if (Config.isDemoVersion(false, FPE_Sts)) {
			MP.DriverExtension.setLength(0);
			MP.DriverExtension.append("dmo");
		}else {
			MP.DriverExtension.setLength(0);
			MP.DriverExtension.append("drv");
		}
		// Errors are counted against this baseline, so errors reported before generation do not
		// mark this run as failed.
		Begin_Errors = FPE_Sts.ErrAdapter.getNumNonToolErrors();

		InitCode = new TStringList();
		InitCodeAsm = new TStringList();
		EnableCode = new TStringList();
		HelpFile = new TStringList();
		HelpFileEnd = new TStringList();
		Comment = new TStringList();
		Linker = new TStringList();
		Maker = new TStringList();
		ProjectSlist = new TStringList();
		MainIntrfc = new TStringList();
		MainImplmnt = new TStringList();
		MainEmbed = new TStringList();
		TmpIntrfc = new TStringList();
		TmpImplmnt = new TStringList();
		TmpPrgDefines = new  TMP_Bindings(true);
		TmpAssmblr = new TStringList();
		Event_Modules = new TStringList();
		// ISRs stays null unless ISR generation or device initialization is on; it is passed as
		// null to genCode then.
		if ((FPE_Sts.GenerateISRs) || (FPE_Sts.McuInit)) {
			ISRs = new TStringList();
		}else {
			ISRs = null;
		}
		All_Modules = new TStringList();
		NewGen_User_Modules = new TStringList();
		EndCode = new TEventImplement();
		EventCode = new TEventImplement();
		GenShrModuleList = new TStringList();
		ExtraFileList = new TStringList();

		ExtraUserModules = new TStringList();
		TempFileList = new TStringList();
		AllTimeStampLines = new TStringList();
		// dupAccept keeps identical time stamp lines that come from different components; later
		// merges must not collapse them.
		AllTimeStampLines.duplicates = Classes.TDuplicates.dupAccept;
		NewGeneratedFiles = null;

		GenAll_Modules = FPE_Sts.GenAllModules;
		Gen_User_Modules = FPE_Sts.GenUserModules;
		MP.RemoveTabs = CurCompilerDesc.ReplaceTabs;

		MoveFromTempList = null;
		MoveFromTempList_Checked = null;

		AnyISR = false;
		WasGenDestEvntDirectory = String.valueOf(FPE_Sts.GenDestEvntDirectory);
		ListOfDontWriteModules = new TStringList();
		ShowMcuInitGeneratedFiles = new TStringList();
		// Five initial units; the total is resized once the module count is known.
		subMonitor = SubMonitor.convert((IProgressMonitor)progressMonitor, "Generating code", 5);

		try
		{
			/* documents generated now become generated */
			for (Ind = getFDocsList().count(); --Ind >= 0;) {
				if (getDocs(Ind).Generated == Cnfgrtns.TDocGenerated.dgGENERATED_NOW) {
					getDocs(Ind).Generated = Cnfgrtns.TDocGenerated.dgGENERATED;
				}
			}

			// Both lists are sorted. All_Modules uses dupIgnore, so the repeated adds of the CPU,
			// event and shared module names keep a single entry.
			Event_Modules.setSorted(true);
			All_Modules.setSorted(true);
			All_Modules.duplicates = Classes.TDuplicates.dupIgnore;
			// ModuleCount starts at 1 for the CPU and gains one per enabled error-free component,
			// plus the event module count. For example, 3 components and 2 listed event modules
			// give 6, and 8 progress units with the two extra steps.
			ModuleCount=1;
			if (FPE_Sts.GenUserModuleSmartChangesDescr == null) {
				FPE_Sts.GenUserModuleSmartChangesDescr = new TStringList();
			}else {
				Utils_Mem.clearStringsWithObjects(FPE_Sts.GenUserModuleSmartChangesDescr);
			}
			FPE_Sts.genStaticFilesChangesDescr = new HashMap();
			// The CPU module is always part of All_Modules.
			All_Modules.add(Cpu.getCompName());
			if (Cpu.anyEventSelected(true)) {
				MP.addToAppListNoDupl("EventModuleList", Cpu.getEventModule());
				All_Modules.add(Cpu.getEventModule());
			}else {
				if (FPE_Sts.GenerateISRs) {
					List<TEvntName> isrItems = Cpu.getISRsItems();
					AnyISR = (isrItems != null) && (isrItems.size() > 0);
				}
			}
			Cpu.clearEventCode();
			for (Bean = null; (Bean = getNextCompnt(Bean)) != null;) {
				Bean.GeneratedNow = false;
			}
			for (Ind = 0; Ind < getFBeanList().count(); Ind++)
			{
				Bean = (TCompnt)getFBeanList().get(Ind);
				Bean.clearEventCode();
				if ((Bean.getCompErrorsOnly() == 0) && (Bean.isEnabled())) {
					defineBeanAllModulesAndSharedEventHandlers(Bean, All_Modules, sharedEventHandlers, MP);
					ModuleCount++;
				}
				// This search runs only until some component with ISR items is found. For each
				// component it scans every member of its inheritance ring, stopping when the walk
				// returns to the component.
				if ((!AnyISR) && (FPE_Sts.GenerateISRs) ) {
					InhrBean = Bean;
					do {
						List<TEvntName> isrList = InhrBean.getISRsItems();
						AnyISR = (isrList != null) && (isrList.size() > 0);
						InhrBean = Bean.getNext_Compnt(InhrBean);
					}while (!(AnyISR || (InhrBean == Bean)));
				}
			}

			// The CPU event module is added even without selected events when ISR items exist, so
			// the ISRs have a module to go into. All_Modules ignores duplicates, so adding it
			// again at 284 and here is harmless.
			if (AnyISR) {
				MP.addToAppListNoDupl("EventModuleList", Cpu.getEventModule());
				All_Modules.add(Cpu.getEventModule());
			}
			NAME.setLength(0);
			NAME.append("EventModuleList");
			// findSymbol takes the symbol name in NAME and leaves the list value there, which
			// numListItems then counts. SharedModuleList at 494 is used the same way.
			MP.findSymbol(NAME);
			ModuleCount = ModuleCount + Utils_StrList.numListItems(NAME.toString());
			subMonitor.setWorkRemaining(ModuleCount + 2);
			// FGenUserModule is cleared as it is read. Only user programs without it report their
			// inspector errors.
			for (Ind = getFUsrProgList().count(); --Ind >= 0;) {
				Prog = (TProgram)getFUsrProgList().get(Ind);
				if ((Prog instanceof TUserProgram) && Prog.getProgEnabled()) {
					if (((TUserProgram)Prog).FGenUserModule) {
						((TUserProgram)Prog).FGenUserModule = false;
					}else {
						if (Prog.ProgError) {
							FPE_Sts.ErrAdapter.addTypedError(513,
									Messgs.getMsg(Messgs.TMsgId.msgerrUSER_MODULE_INSP), Prog);
							Result = false;
						}
					}
				}
			}
			// PrgDefines is pointed at TmpPrgDefines and emptied before the main module defines
			// are added.
			MP.resetPrgDefines();
			MP.PrgDefines = TmpPrgDefines;
			TmpPrgDefines.clear();
			MP.clearLocalDefines();
			TmpPrgDefines.addDefine("ModuleName", FPE_Sts.projectMainModuleName);

			Cpu.mainDefines(TmpPrgDefines);
			MP.addAppDefine("PE_GENERATING", "");

			MP.UserModules_Allowed = true;

			UserModule_Copyright = new TStringList();
			if (PEDebug.isFSLdebug()) {
				UserModule_Copyright.add("Copyright Acme Chipworks Ltd. All Rights Reserved.");
			} else {
				UserModule_Copyright.add("");
			}
			MP.addPrgList("BeanUserCopyright", Macros.TListType.ltSTRINGLIST, UserModule_Copyright);

			/**
			 *  Main module
			 */
			if (FPE_Sts.UserInterface != PEtypes.TUserInterface.uiMCU_INITIALIZATION) {
				if (Config.isDemoVersion(false,FPE_Sts))  {
					MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estDEMO_DRV);
				}else {
					MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estDRV);
				}
				try{
					MPP.RelSysFileName.setLength(0);
					MPP.RelSysFileName.append("Drivers\\Main.src");
					MPP.Intrfc = MainIntrfc;
					MPP.Implment = MainImplmnt;
					MPP.Comment = Comment;
					MPP.Linker = Linker;
					MPP.Maker = Maker;
					MPP.Project = ProjectSlist;
					MPP.ExtraFiles = ExtraUserModules;
					MPP.KeepExtraFiles = PEtypes.TKeepExtraFiles.keepALL_SAVE_TEMP;
					MPP.EmbedCode = MainEmbed;
					MPP.EmbedCodeSupported = true;
					MPP.SetSection = true;
					MPP.setSynchronizedStaticFiles(synchronizedStaticFilesRequirements);
					MP.convertSrc(MPP);
				}finally {
					MPP.Destroy();
				}
				// With oweDONT_GENERATE the main module text is discarded, but MainEmbed keeps
				// what the script produced.
				if (FPE_Sts.MainModuleUpdate == Types.TOverWriteUserModules.oweDONT_GENERATE) {  /* User will not be overwritten */
					MainIntrfc.clear();
					MainImplmnt.clear();
				}
			}

			// The loop counts down because matching entries are deleted. Only extraFILE and
			// extraFILE_EXISTING entries move out of ExtraUserModules; the rest stay for
			// processExtraUserModules.
			for (Ind = ExtraUserModules.count(); --Ind >= 0;) {
				CurExtraFile = (TExtraFile)ExtraUserModules.getObject(Ind);
				if ((CurExtraFile.extraFileType == TExtraFile.TExtraFileType.extraFILE) || (CurExtraFile.extraFileType == TExtraFile.TExtraFileType.extraFILE_EXISTING)) {
					if (CurExtraFile.tempFilePath.length() != 0) {  /* File have to be flushed */
						// TempFileList entries are "tempPath=finalPath" pairs, with the file kind
						// kept as the int value.
						TempFileList.addIntVal(CurExtraFile.tempFilePath + "=" +  ExtraUserModules.get(Ind), 0);
					}else {    /* File only exists */
						DelphiSystem.Assert(CurExtraFile.extraFileType == TExtraFile.TExtraFileType.extraFILE_EXISTING,
								("updateGenProjectInfo: CurExtraFile.ExtraFileType = extraFILE_EXISTING"));
					}
					// ExtraFileList stores "name=" with the TExtraFileType ordinal as the int
					// value. Linked files are filtered out later by that ordinal.
					ExtraFileList.addIntVal(ExtraUserModules.get(Ind) + "=",  CurExtraFile.extraFileType.ordinal());
					CurExtraFile.Destroy();
					ExtraUserModules.delete(Ind);
				}
			} /* end of for Ind */
			MP.resetPrgDefines();

			subMonitor.worked(1);
			Cpu.updateGlobalDefines_ExternalModules(true);

			/* Components code generation
			 *   Initialization sequence for components */
			List<TCompnt> componentOrder = prepareGenerationOrder(
					(Cpu.UserInitSeq)?(Cpu.getInitSeqItems()): null,
							"There are errors in this component, it is impossible to generate code",
							0);

			if (Config.isDemoVersion(false,FPE_Sts)) {
				MPP_Cmpnt = new TMacroProcParam(PEtypes.TExecutingScriptType.estDEMO_DRV);
			}else {
				MPP_Cmpnt = new TMacroProcParam(PEtypes.TExecutingScriptType.estDRV);
			}
			// This map is shared with the shared-module pass and handed over to FPE_Sts at the end
			// of the run.
			MPP_Cmpnt.usedScripts = new HashMap();  /* The used scripts will be collected */
			MPP_Cmpnt.InitCode = InitCode;
			MPP_Cmpnt.InitCodes = new TStringList();  /* Collection of all init codes */
			MPP_Cmpnt.InitCodeAsm = InitCodeAsm;
			MPP_Cmpnt.EnableCode = EnableCode;
			MPP_Cmpnt.Comment = Comment;
			MPP_Cmpnt.Linker = Linker;
			MPP_Cmpnt.Maker = Maker;
			MPP_Cmpnt.Project = ProjectSlist;
			MPP_Cmpnt.setSynchronizedStaticFiles(synchronizedStaticFilesRequirements);

			// Used and unused constant lists are collected in every mode except
			// owdALWAYS_NO_CONSTS.
			if (FPE_Sts.OverWriteBeanDrivers != Types.TOverWriteComponentDrivers.owdALWAYS_NO_CONSTS) {
				MPP_Cmpnt.GenConsts_Used = new TStringList();   /* The used (macros used) defines */
				MPP_Cmpnt.GenConsts_Unused = new TStringList();    /* The unused defines */
			}
			Iterator iterator = componentOrder.iterator();
			while(iterator.hasNext()) {
				TCompnt component = (TCompnt)iterator.next();
				component.GeneratedNow = true;

				/* set 'GeneratedNow' for inherited too */
				InhrBean = component;
				// This walks the ring of inherited components that getNext_Compnt forms. The
				// do-while always takes at least one step. The last step marks component itself,
				// because the loop only stops after reaching it again.
				do {
					InhrBean = component.getNext_Compnt(InhrBean);
					InhrBean.GeneratedNow = true;
				}while (InhrBean != component);

				subMonitor.setTaskName("Generating code - " + component.getCompName() + " component");

				component.updatePrgDefines(true);    /* Define local defines */
				component.genCode(MPP_Cmpnt, TempFileList, ExtraFileList, ExtraUserModules, Event_Modules, ISRs);

				// Time stamps are collected before the cancel check, so those of a finished
				// component are kept.
				AllTimeStampLines.addStrings(component.TimeStampLines);/* add local time stamps */

				// Cancellation takes effect between components; it is reported by the check after
				// the loop.
				if (subMonitor.isCanceled()) {
					break;
				}
				subMonitor.worked(1);
			}

			MP.resetPrgDefines();
			if (subMonitor.isCanceled()) {
				FPE_Sts.ErrAdapter.addOwnerError(513, "Code Generator",
						"Code generation canceled by the user");
				return false;
			}

			for (Ind = getFUsrProgList().count(); --Ind >= 0;) {
				((TProgram)getFUsrProgList().get(Ind)).set_Generated(false);
			}

			if (subMonitor.isCanceled()) {
				FPE_Sts.ErrAdapter.addOwnerError(513, "Code Generator",
						"Code generation canceled by the user");
				return false;
			}

			// The event module list is sorted, so the explicit indexOf check keeps the CPU event
			// module from being added twice.
			if ((Cpu.anyEventSelected(true) || AnyISR) && (Event_Modules.indexOf(Cpu.getEventModule()) < 0)  ) {
				Event_Modules.add(Cpu.getEventModule());
			}

			/* Each event module gets its own list */
			for (EvntModIndex = Event_Modules.count(); --EvntModIndex >= 0;) {
				// Each event module entry must still have no object. The new list is freed either
				// in the finally block below or when the locals are released.
				DelphiSystem.Assert(Event_Modules.getObject(EvntModIndex) == null,
						"updateGenProjectInfo: Event_Modules.Objects[EvntModIndex] = nil");
				Event_Modules.putObject(EvntModIndex, new TStringList());
			}

			SharedModuleList.setLength(0);
			SharedModuleList.append("SharedModules");

			/**
			 *  Shared modules
			 */
			if (MP.findSymbol(SharedModuleList) && Utils_StrList.isCorrectList(SharedModuleList.toString())) {
				TmpTimeStampLines = new TStringList();
				if (Config.isDemoVersion(false,FPE_Sts)) {
					MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estDEMO_DRV);
				}else {
					MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estDRV);
				}
				// The shared-module run reuses the components' usedScripts map so one map collects
				// every script used.
				MPP.usedScripts = MPP_Cmpnt.usedScripts;
				MPP.Intrfc = TmpIntrfc;
				MPP.Implment = TmpImplmnt;
				MPP.Asembler = TmpAssmblr;
				MPP.Comment = Comment;
				MPP.Linker = Linker;
				MPP.Maker = Maker;
				MPP.Project = ProjectSlist;
				MPP.TimeStampLines = TmpTimeStampLines;
				MPP.SetSection = true;
				MPP.setSynchronizedStaticFiles(synchronizedStaticFilesRequirements);
				try{
					// Iteration ends at the first empty name, which getFromList returns past the
					// end of the list.
					for (Ind = 0; ; Ind++) {
						SharedModuleName = Utils_StrList.getFromList(SharedModuleList.toString(), Ind);
						if (SharedModuleName.length() == 0) break;/*exit*/
						NAME.setLength(0);
						NAME.append(Utils_Files.extractFileNameOnly(SharedModuleName));
						All_Modules.add(NAME.toString());
						subMonitor.setTaskName("Generating code - shared module " + NAME.toString() );
						// Defines are reset for each shared module so one module's defines do not
						// leak into the next.
						MP.resetPrgDefines();
						MP.PrgDefines = TmpPrgDefines;
						MP.clearLocalDefines();
						MP.addPrgDefine("DeviceType", NAME.toString());
						MP.addPrgDefine("DeviceName", NAME.toString());
						MP.addPrgDefine("ModuleName", NAME.toString());
						MP.addPrgDefine("DeviceModule", NAME.toString());
						// The event module list is offered to shared modules only when event
						// modules are generated.
						if (FPE_Sts.EventModulesUpdate != Types.TOverWriteUserModules.oweDONT_GENERATE) {
							for (EvntModIndex = Event_Modules.count(); --EvntModIndex >= 0;) {
								MP.addToPrgList("EventModules", Event_Modules.get(EvntModIndex));
							}
						}
						MPP.RelSysFileName.setLength(0);
						MPP.RelSysFileName.append("Drivers\\" + SharedModuleName);
						MPP.ErrorOwnerName.setLength(0);
						MPP.ErrorOwnerName.append(NAME);

						MP.convertSrc(MPP);
						AllTimeStampLines.addStrings(TmpTimeStampLines);

						GenShrModuleList.add(NAME.toString());

						/**
						 *  Add generated file to temp list
						 *  File header
						 */
						TmpFileName.setLength(0);
						TmpFileName.append(NAME);
						TmpFileName.append('.');
						TmpFileName.append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER));
						// When a shared module part is empty, its stale temp file is removed.
						// Unless the generated code is only being compared, the previously written
						// project file is deleted as well.
						if (TmpIntrfc.count() > 0) {
							SavedSuccessfuly = Names.saveToTempFile(FPE_Sts, TmpIntrfc,
									FPE_Sts.DestTempDirectory.toString() + TmpFileName, NAME.toString(), TempFilePath);
							if (!SavedSuccessfuly) {
								Cpu.addGenerError(PEtypes.TErrorType.errERROR, "Error in writing header of the main module");
							}else {
								// The int value is read back as a TTempGeneratedFileType ordinal
								// in the duplicate check and the write loop.
								TempFileList.addIntVal(TempFilePath + "=" +  FPE_Sts.DestDrivDirectory + TmpFileName, 7);
							}
							TmpIntrfc.clear();
						}else {
							Names.removeTemporaryFile(FPE_Sts, FPE_Sts.DestTempDirectory.toString() + TmpFileName, false);
							if (!FPE_Sts.CompareGeneratedCode) {
								Idea2Text.deletePrjFile(FPE_Sts, FPE_Sts.DestDrivDirectory.toString() + TmpFileName);
							}
						}
						TmpFileName.setLength(0);
						TmpFileName.append(NAME);
						TmpFileName.append('.');
						TmpFileName.append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE));
						if (TmpImplmnt.count() > 0) {
							SavedSuccessfuly = Names.saveToTempFile(FPE_Sts, TmpImplmnt,
									FPE_Sts.DestTempDirectory.toString() + TmpFileName, NAME.toString(), TempFilePath);
							if (!SavedSuccessfuly) {
								Cpu.addGenerError(PEtypes.TErrorType.errERROR, "Error in writing implementation of the main module");
							}else {
								TempFileList.addIntVal(TempFilePath + "=" +  FPE_Sts.DestDrivDirectory + TmpFileName, 7);
							}
							TmpImplmnt.clear();
						}else {
							Names.removeTemporaryFile(FPE_Sts, FPE_Sts.DestTempDirectory.toString() + TmpFileName, false);
							if (!FPE_Sts.CompareGeneratedCode) {
								Idea2Text.deletePrjFile(FPE_Sts, FPE_Sts.DestDrivDirectory.toString() + TmpFileName);
							}
						}
						TmpFileName.setLength(0);
						TmpFileName.append(NAME);
						TmpFileName.append('.');
						TmpFileName.append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extASMBL));
						if (TmpAssmblr.count() > 0) {
							SavedSuccessfuly = Names.saveToTempFile(FPE_Sts, TmpAssmblr,
									FPE_Sts.DestTempDirectory.toString() + TmpFileName, NAME.toString(), TempFilePath);
							if (!SavedSuccessfuly) {
								Cpu.addGenerError(PEtypes.TErrorType.errERROR, "Error in writing assembler module");
							}else {
								TempFileList.addIntVal(TempFilePath + "=" +  FPE_Sts.DestDrivDirectory + TmpFileName, 7);
							}
							TmpAssmblr.clear();
						}else {
							Names.removeTemporaryFile(FPE_Sts, FPE_Sts.DestTempDirectory.toString() + TmpFileName, false);
							if (!FPE_Sts.CompareGeneratedCode) {
								Idea2Text.deletePrjFile(FPE_Sts, FPE_Sts.DestDrivDirectory.toString() + TmpFileName);
							}
						}
					}/*end for*/
				}finally {
					TmpTimeStampLines.Destroy();
					MPP.Destroy();
				}
			}
			FPE_Sts.GenSharedModuleList.assign(GenShrModuleList);

			subMonitor.worked(1);

			processExtraUserModules(ExtraUserModules);
			Cpu.updateGlobalDefines_ExternalModules(true);

			for (Ind = getFUsrProgList().count(); --Ind >= 0;) {
				Prog = (TProgram)getFUsrProgList().get(Ind);
				/* extra files are added into extra list */
				if (Prog.getProgEnabled() && (Prog instanceof TUserProgram) && !(((TUserProgram)Prog).CreatedFromExtraFile)) {
					NewGen_User_Modules.add(Utils_Files.extractFileNameOnly(((TUserProgram)Prog).getFileNameWithExt()));
				}
			}

			// SYSTEM_PPOINTER stands in for by-reference parameters. The callee may replace any of
			// these lists, so every local is re-read from .val afterwards. The same pattern
			// follows smartUpdateExtModule below.
			SYSTEM_PPOINTER refExtraUserModules = new SYSTEM_PPOINTER(ExtraUserModules);
			SYSTEM_PPOINTER refTempFileList = new SYSTEM_PPOINTER(TempFileList);
			SYSTEM_PPOINTER refAll_Modules = new SYSTEM_PPOINTER(All_Modules);
			SYSTEM_PPOINTER refGenAll_Modules = new SYSTEM_PPOINTER(GenAll_Modules);
			SYSTEM_PPOINTER refNewGen_User_Modules = new SYSTEM_PPOINTER(NewGen_User_Modules);
			SYSTEM_PPOINTER refGen_User_Modules = new SYSTEM_PPOINTER(Gen_User_Modules);
			processExtraUserModules_Code(refExtraUserModules, refTempFileList,
					refAll_Modules, refGenAll_Modules,
					refNewGen_User_Modules, refGen_User_Modules);
			ExtraUserModules = (TStringList) refExtraUserModules.val;
			TempFileList = (TStringList) refTempFileList.val;
			All_Modules = (TStringList) refAll_Modules.val;
			GenAll_Modules = (TStringList) refGenAll_Modules.val;
			NewGen_User_Modules = (TStringList) refNewGen_User_Modules.val;
			Gen_User_Modules = (TStringList) refGen_User_Modules.val;

			// For smart main module updates, the existing file in the current event directory is
			// merged first. Otherwise the file under the previous main module name in the previous
			// event directory is merged, which covers a renamed module or a moved directory.
			if (FPE_Sts.MainModuleUpdate == Types.TOverWriteUserModules.oweSMART) {
				TmpMainCode = new TStringList();
				try{
					OverWriteMain = false;
					MainModuleFileName = FPE_Sts.projectMainModuleName + "." + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE);
					if (Idea2Text.prjFileExists(FPE_Sts,
							FPE_Sts.DestEvntDirectory.toString() + MainModuleFileName.toString())) {
						TmpFileName.setLength(0);
						TmpFileName.append(FPE_Sts.DestEvntDirectory);
						TmpFileName.append(MainModuleFileName);
						Idea2Text.loadFromPrjFile(FPE_Sts, TmpMainCode, TmpFileName.toString());
						// An existing but empty main code file is simply overwritten.
						// OverWriteMain then also stops the existing header from being merged.
						if (TmpMainCode.count() == 0) {
							OverWriteMain = true;
						}else {
							if (FPE_Sts.GenUpdateUserModulesComments) {
								updateUserModuleAnsiCComment(TmpMainCode, MainImplmnt);
							}
							// The change description is always keyed by the current main module
							// file name, even when the text was loaded from the old name.
							smartRename(false, TmpMainCode, getUserModuleGenChangesDescr(MainModuleFileName), TmpFileName.toString(), false);
							smartEmbedCode(MainModuleFileName, TmpMainCode, MainImplmnt, MainEmbed, getUserModuleGenChangesDescr(MainModuleFileName));
							smartIncludes(TmpMainCode, MainImplmnt, All_Modules, GenAll_Modules, NewGen_User_Modules, Gen_User_Modules, getUserModuleGenChangesDescr(MainModuleFileName), FPE_Sts.projectMainModuleName, true);
							MainImplmnt.assign(TmpMainCode);
						}
					}else {
						if ((FPE_Sts.genProjectMainModuleName.length() != 0) &&
								Idea2Text.prjFileExists(FPE_Sts, FPE_Sts.GenDestEvntDirectory.toString() +
										FPE_Sts.genProjectMainModuleName + '.' + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE))) {
							TmpFileName.setLength(0);
							TmpFileName.append(FPE_Sts.GenDestEvntDirectory);
							TmpFileName.append(FPE_Sts.genProjectMainModuleName);
							TmpFileName.append('.');
							TmpFileName.append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE));
							Idea2Text.loadFromPrjFile(FPE_Sts, TmpMainCode, TmpFileName.toString());
							if (TmpMainCode.count() == 0) {
								OverWriteMain = true;
							}else {
								if (FPE_Sts.GenUpdateUserModulesComments) {
									updateUserModuleAnsiCComment(TmpMainCode, MainImplmnt);
								}
								smartRename(false, TmpMainCode, getUserModuleGenChangesDescr(MainModuleFileName), TmpFileName.toString(), false);
								smartIncludes(TmpMainCode, MainImplmnt, All_Modules, GenAll_Modules, NewGen_User_Modules, Gen_User_Modules, getUserModuleGenChangesDescr(MainModuleFileName), FPE_Sts.projectMainModuleName, true);
								MainImplmnt.assign(TmpMainCode);
							}
						}
					}
					// MainModuleFileName is reused for the header from here on.
					MainModuleFileName = FPE_Sts.projectMainModuleName + "." + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER);
					if (Idea2Text.prjFileExists(FPE_Sts,
							FPE_Sts.DestEvntDirectory.toString() + MainModuleFileName.toString())) {
						if (!OverWriteMain) {
							/**
							 *  If the code module is overwritten, the header is not updated
							 */
							TmpFileName.setLength(0);
							TmpFileName.append(FPE_Sts.DestEvntDirectory);
							TmpFileName.append(MainModuleFileName);
							Idea2Text.loadFromPrjFile(FPE_Sts, TmpMainCode, TmpFileName.toString());
							if (FPE_Sts.GenUpdateUserModulesComments) {
								updateUserModuleAnsiCComment(TmpMainCode, MainIntrfc);
							}
							smartRename(true, TmpMainCode, getUserModuleGenChangesDescr(MainModuleFileName), TmpFileName.toString(), false);
							smartIncludes(TmpMainCode, MainIntrfc, All_Modules, GenAll_Modules, NewGen_User_Modules, Gen_User_Modules, getUserModuleGenChangesDescr(MainModuleFileName), FPE_Sts.projectMainModuleName, false);
							MainIntrfc.assign(TmpMainCode);
						}
					}else {
						if ((FPE_Sts.genProjectMainModuleName.length() != 0) &&
								Idea2Text.prjFileExists(FPE_Sts, FPE_Sts.GenDestEvntDirectory.toString() +
										FPE_Sts.genProjectMainModuleName + '.' + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER))) {
							TmpFileName.setLength(0);
							TmpFileName.append(FPE_Sts.GenDestEvntDirectory);
							TmpFileName.append(FPE_Sts.genProjectMainModuleName);
							TmpFileName.append('.');
							TmpFileName.append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER));
							Idea2Text.loadFromPrjFile(FPE_Sts, TmpMainCode, TmpFileName.toString());
							if (FPE_Sts.GenUpdateUserModulesComments) {
								updateUserModuleAnsiCComment(TmpMainCode, MainIntrfc);
							}
							smartRename(true, TmpMainCode, getUserModuleGenChangesDescr(MainModuleFileName), TmpFileName.toString(), false);
							smartIncludes(TmpMainCode, MainIntrfc, All_Modules, GenAll_Modules, NewGen_User_Modules, Gen_User_Modules, getUserModuleGenChangesDescr(MainModuleFileName), FPE_Sts.projectMainModuleName, false);
							MainIntrfc.assign(TmpMainCode);
						}
					}
				}finally {
					TmpMainCode.Destroy();
				}
			}

			if (FPE_Sts.MainModuleUpdate != Types.TOverWriteUserModules.oweDONT_GENERATE) {
				/**
				 *  File header
				 */
				TmpFileName.setLength(0);
				TmpFileName.append(FPE_Sts.projectMainModuleName);
				TmpFileName.append('.');
				TmpFileName.append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER));
				if (MainIntrfc.count() > 0) {
					SavedSuccessfuly = Names.saveToTempFile(FPE_Sts, MainIntrfc,
							FPE_Sts.DestTempDirectory + TmpFileName.toString(), FPE_Sts.projectMainModuleName, TempFilePath);
					if (!SavedSuccessfuly) {
						Cpu.addGenerError(PEtypes.TErrorType.errERROR, "Error in writing to temporary file: \"" +
								FPE_Sts.DestTempDirectory + TmpFileName.toString() + "\"");
					}else {
						// Tag 4 marks the main module in the write loop, so its overwrite policy
						// comes from MainModuleUpdate.
						TempFileList.addIntVal(TempFilePath + "=" +  FPE_Sts.DestEvntDirectory + TmpFileName, 4);
					}
					MainIntrfc.clear();
				}else {
					Names.removeTemporaryFile(FPE_Sts, FPE_Sts.DestTempDirectory + TmpFileName.toString(), false);
				}
				/**
				 *  File body
				 */
				if (FPE_Sts.UserInterface != PEtypes.TUserInterface.uiMCU_INITIALIZATION || MainImplmnt.count() > 0) {
					TmpFileName.setLength(0);
					TmpFileName.append(FPE_Sts.projectMainModuleName);
					TmpFileName.append('.');
					TmpFileName.append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE));
					SavedSuccessfuly = Names.saveToTempFile(FPE_Sts, MainImplmnt,
							FPE_Sts.DestTempDirectory.toString() + TmpFileName.toString(), FPE_Sts.projectMainModuleName, TempFilePath);
					if (!SavedSuccessfuly) {
						Cpu.addGenerError(PEtypes.TErrorType.errERROR, "Error in writing to temporary file: \"" +
								FPE_Sts.DestTempDirectory + TmpFileName.toString() + "\"");
					}else {
						TempFileList.addIntVal(TempFilePath + "=" +  FPE_Sts.DestEvntDirectory + TmpFileName, 4);
					}
				}
				MainImplmnt.clear();
			}

			subMonitor.setTaskName("Generating code - processor module");

			// In demo mode these are warnings only; generation goes on with reduced output.
			if (Config.isDemoVersion(false,FPE_Sts)) {
				if (!Cpu.isLicenseSupported(false) ) {
					FPE_Sts.ErrAdapter.addOwnerError(516, "Code Generator",
							"Processor Component license not found (" + Cpu.getCurrentLicence() + "). It's not possible to generate full code.");
				}else {
					FPE_Sts.ErrAdapter.addOwnerError(516, "Processor Expert DEMO",
							"Processor Expert is in DEMO mode, it's not possible to generate full code.");
				}
			}

			if (Cpu.getCompErrorsOnly() == 0) { /* Generating modules */
				MP.resetPrgDefines();
				Cpu.updatePrgDefines( false);
				if (initProject) {
					// This define is present only when the project is being initialized.
					Cpu.PrgDefines.addDefine("InitLorriDorProject_FirstGeneration", "");
				}

				/**
				 *  define shared event handlers
				 */
				TStringList sharedEventHandlers_StrList = new TStringList();
				TStringList sharedEventSymbols_StrList =  new TStringList();
				for (SharedEventHandler sharedEventHandler : sharedEventHandlers) {
					sharedEventHandlers_StrList.add(sharedEventHandler.getSharedEventName());
					sharedEventSymbols_StrList.add(sharedEventHandler.getSharedEventSymbol());
					Cpu.PrgDefines.addDefine("SharedEventHandlers_SrcCompName_"+sharedEventHandler.getSharedEventName(),
							sharedEventHandler.getSourceComponentName());

					TStringList SharedEventHandlers_ComponentNames = new TStringList();
					SharedEventHandlers_ComponentNames.addAll(sharedEventHandler.getHandlers_ComponentNames());

					Cpu.PrgDefines.addList("SharedEventHandlers_DST_" + sharedEventHandler.getSharedEventName(),
							new TListInfo(Macros.TListType.ltSTRINGLIST, SharedEventHandlers_ComponentNames));

					TStringList SharedEventHandlers_EventNames = new TStringList();
					SharedEventHandlers_EventNames.addAll(sharedEventHandler.getHandlers_EventNames());

					Cpu.PrgDefines.addList("SharedEventHandlers_" + sharedEventHandler.getSharedEventName(),
							new TListInfo(Macros.TListType.ltSTRINGLIST, SharedEventHandlers_EventNames));
				}

				Cpu.PrgDefines.addList("SharedEventHandlers", new TListInfo(Macros.TListType.ltSTRINGLIST, sharedEventHandlers_StrList));
				Cpu.PrgDefines.addList("SharedEventSymbols", new TListInfo(Macros.TListType.ltSTRINGLIST, sharedEventSymbols_StrList));
				Cpu.GeneratedNow = true;

				if (FPE_Sts.McuInit) {
					FPE_Sts.ErrAdapter.addOwnerError(516, "Code Generator",
							"Device Initialization is obsolete and might not be supported in next release");
					if (FPE_Sts.McuInitOptions.GenModuleName.length() == 0) {
						Cpu.PrgDefines.addDefine("PE_DeviceInit_ModuleName", "MCUinit");
						subMonitor.setTaskName("Generating code - " + "MCUinit".toString());
					}else {
						Cpu.PrgDefines.addDefine("PE_DeviceInit_ModuleName", FPE_Sts.McuInitOptions.GenModuleName.toString());
						subMonitor.setTaskName("Generating code - " + FPE_Sts.McuInitOptions.GenModuleName.toString());
					}
				}

				// The CPU gets null in place of ExtraUserModules, unlike the components.
				Cpu.genCode(MPP_Cmpnt, TempFileList, ExtraFileList, null, Event_Modules, ISRs);
				AllTimeStampLines.addStrings(Cpu.TimeStampLines);/* local only */
				// The previous usage info list is destroyed and replaced by the list the macro
				// processor produced in this run.
				SysUtils.DestroyNotNil(FPE_Sts.McuInitUsageInfoList);
				FPE_Sts.McuInitUsageInfoList = null;
				FPE_Sts.McuInitUsageInfoList = FPE_Sts.MP.getList("PE_MCU_INIT_CODE_USAGE_INFO_DLG");
			}else {
				Cpu.addGenerError(PEtypes.TErrorType.errERROR,
						"There are errors in this component, it is impossible to generate code");
			}
			subMonitor.worked(1);

			MP.resetPrgDefines();
			subMonitor.setTaskName("Generating code - event handlers");
			if (subMonitor.isCanceled()) {
				FPE_Sts.ErrAdapter.addOwnerError(513, "Code Generator", "Code generation canceled by the user");
				return false;
			}
			for (EvntModIndex = Event_Modules.count(); --EvntModIndex >= 0;) {
				generateEventModule(Event_Modules.get(EvntModIndex), (TStringList)Event_Modules.getObject(EvntModIndex), TempFileList,
						All_Modules, GenAll_Modules, NewGen_User_Modules, Gen_User_Modules, HelpFile, Comment, ISRs);
			} /* end of Events modules */
			MP.resetPrgDefines();
			MP.clearLocalDefines();

			// The flag is restored in finally so an exception cannot leave project checks
			// disabled.
			wasPrjCheckDisbld = ProjectCheckDisabled;
			try{
				ProjectCheckDisabled = true;
				updateExternalModules(ExtraFileList, FPE_Sts.GenExtraFileList, DelUnusedGeneratedFiles);
			}finally {
				ProjectCheckDisabled = wasPrjCheckDisbld;
			}
			// GenExtraFileList keeps pair names minus linked files. The loop counts down because
			// entries are deleted.
			FPE_Sts.GenExtraFileList.assign(ExtraFileList);/* pair names */
			/** Extra files */
			for (Ind = FPE_Sts.GenExtraFileList.count(); --Ind >= 0;) {
				if (FPE_Sts.GenExtraFileList.getIntVal(Ind) == TExtraFile.TExtraFileType.extraLINKED_FILE.ordinal()) {
					FPE_Sts.GenExtraFileList.delete(Ind);
				}
			}
			// For enabled user programs the event-program branch is skipped through continue. Only
			// user modules that the project itself does not generate are smart-updated.
			for (Ind = getFUsrProgList().count(); --Ind >= 0;) {
				Prog = (TProgram)getFUsrProgList().get(Ind);
				if (Prog.getProgEnabled() && (Prog instanceof TUserProgram)) {
					if ((FPE_Sts.OtherUserModulesUpdate == Types.TOverWriteUserModules.oweSMART) &&
							(!(((TUserProgram)Prog).FGenUserModule))) {
						SYSTEM_PPOINTER refAll = new SYSTEM_PPOINTER(All_Modules);
						SYSTEM_PPOINTER refGenAll = new SYSTEM_PPOINTER(GenAll_Modules);
						SYSTEM_PPOINTER refNewGenUser = new SYSTEM_PPOINTER(NewGen_User_Modules);
						SYSTEM_PPOINTER refGenUser = new SYSTEM_PPOINTER(Gen_User_Modules);
						smartUpdateExtModule(((TUserProgram)Prog).FExt == PEtypes.TExtType.extHEADER, false,  ((TUserProgram)Prog).getFileNameWithPath(),
								refAll, refGenAll, refNewGenUser, refGenUser);
						All_Modules = (TStringList) refAll.val;
						GenAll_Modules = (TStringList) refGenAll.val;
						NewGen_User_Modules = (TStringList) refNewGenUser.val;
						Gen_User_Modules = (TStringList) refGenUser.val;
					}
					continue;
				}
				// Event modules that exist on disk but were not generated this run are still
				// smart-updated, so their includes follow the current module set.
				if ((Prog instanceof TEventProgram) && (Event_Modules.indexOf(Prog.getNodeName()) < 0) &&
						(FPE_Sts.EventModulesUpdate == Types.TOverWriteUserModules.oweSMART)) {
					/* event modules which are not generated now */
					String curFileName = FPE_Sts.DestEvntDirectory + ((TEventProgram)Prog).getNodeName() + "." +
							Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE);
					if (Idea2Text.prjFileExists(FPE_Sts, curFileName)) {
						SYSTEM_PPOINTER refAll = new SYSTEM_PPOINTER(All_Modules);
						SYSTEM_PPOINTER refGenAll = new SYSTEM_PPOINTER(GenAll_Modules);
						SYSTEM_PPOINTER refNewGenUser = new SYSTEM_PPOINTER(NewGen_User_Modules);
						SYSTEM_PPOINTER refGenUser = new SYSTEM_PPOINTER(Gen_User_Modules);
						smartUpdateExtModule(false, true, curFileName, refAll, refGenAll, refNewGenUser, refGenUser);
						All_Modules = (TStringList) refAll.val;
						GenAll_Modules = (TStringList) refGenAll.val;
						NewGen_User_Modules = (TStringList) refNewGenUser.val;
						Gen_User_Modules = (TStringList) refGenUser.val;
					}
					curFileName = FPE_Sts.DestEvntDirectory + ((TEventProgram)Prog).getNodeName() + "." +
							Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER);
					if (Idea2Text.prjFileExists(FPE_Sts, curFileName)) {
						SYSTEM_PPOINTER refAll = new SYSTEM_PPOINTER(All_Modules);
						SYSTEM_PPOINTER refGenAll = new SYSTEM_PPOINTER(GenAll_Modules);
						SYSTEM_PPOINTER refNewGenUser = new SYSTEM_PPOINTER(NewGen_User_Modules);
						SYSTEM_PPOINTER refGenUser = new SYSTEM_PPOINTER(Gen_User_Modules);
						smartUpdateExtModule(true, true, curFileName, refAll, refGenAll, refNewGenUser, refGenUser);
						All_Modules = (TStringList) refAll.val;
						GenAll_Modules = (TStringList) refGenAll.val;
						NewGen_User_Modules = (TStringList) refNewGenUser.val;
						Gen_User_Modules = (TStringList) refGenUser.val;
					}
				}
			} /* end of Prog */

			/* Check of duplicated generated file names */
			for (Ind = TempFileList.count(); --Ind >= 0;) {
				TmpFileName.setLength(0);
				TmpFileName.append(Utils_Files.getSubDirOrDir(FPE_Sts.DestEvntDirectory.toString(), TempFileList.getValue(Ind)));
				// Every TempFileList int value must be a valid TTempGeneratedFileType ordinal, or
				// values()[] throws. The tags 0, 4 and 7 used above follow this rule.
				PEtypes.TTempGeneratedFileType TGFT = PEtypes.TTempGeneratedFileType.values()[TempFileList.getIntVal(Ind)];
				// Generated code, assembler or header files that are not user modules must not
				// share a base name with an enabled user module that the project itself does not
				// generate.
				if (TGFT != PEtypes.TTempGeneratedFileType.tgftMAIN_MODULE
						&& TGFT != PEtypes.TTempGeneratedFileType.tgftEVENT_MODULE
						&& TGFT != PEtypes.TTempGeneratedFileType.tgftOTHER_USER_MODULE
						&& (Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE).equalsIgnoreCase(Utils_Files.extractFileExtWithoutDot(TmpFileName.toString()))
								|| Config.getDestExt(FPE_Sts, PEtypes.TExtType.extASMBL).equalsIgnoreCase(Utils_Files.extractFileExtWithoutDot(TmpFileName.toString()))
								|| Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER).equalsIgnoreCase(Utils_Files.extractFileExtWithoutDot(TmpFileName.toString())))) {
					for (Ind2 = getFUsrProgList().count(); --Ind2 >= 0;) {
						Prog = (TProgram)getFUsrProgList().get(Ind2);
						if (Prog.getProgEnabled() && (Prog instanceof TUserProgram) && !((TUserProgram)Prog).FGenUserModule
								&& Utils_Files.extractFileNameOnly(TmpFileName.toString()).equalsIgnoreCase(Prog.getNodeName())) {
							FPE_Sts.ErrAdapter.addOwnerError(513, Utils_Files.extractFileNameOnly(TmpFileName.toString()),
									"User module name \"" + Prog.getNodeName() +
									"\" is duplicated with another module generated by Processor Expert. It's not possible to generate code for the current project name.");
							Result = false;
						}
					}
				}
				for (Ind2 = Ind; --Ind2 >= 0;) {
					if (Utils_Files.getSubDirOrDir(FPE_Sts.DestEvntDirectory.toString(), TempFileList.getValue(Ind2))
							.equalsIgnoreCase(TmpFileName.toString())) {
						Result = false;
						FPE_Sts.ErrAdapter.addOwnerError(513, SysUtils.ExtractFileName(TmpFileName.toString()),
								"File name is duplicated in the project.");
					}
				}
			}

			if (subMonitor.isCanceled()) {
				FPE_Sts.ErrAdapter.addOwnerError(513, "Code Generator", "Code generation canceled by the user");
				return false;
			}

			// This list exists only when automatic deletion of unused previously generated files
			// is enabled.
			delUnusedLinkedFiles4ProjectInfo = (DelUnusedGeneratedFiles != null) ? new TStringList(0) : null;
			// Linked files are updated only when this run added no non-tool errors.
			if (FPE_Sts.ErrAdapter.getNumNonToolErrors() <= Begin_Errors) {
				updateGenLinkedFiles(ExtraFileList, delUnusedLinkedFiles4ProjectInfo);
			}
			// Only errors added since Begin_Errors count. Without new errors the static files are
			// synchronized and the temp files are written to the project.
			GeneratedWithErrors = (FPE_Sts.ErrAdapter.getNumNonToolErrors() > Begin_Errors);
			if (!GeneratedWithErrors) {
				subMonitor.setTaskName("Generating code - static files");
				Collection<SynchronizedFileAction> synchronizeActions = SynchronizedFileAction.createActionsAfterGeneneration(FPE_Sts,
						synchronizedStaticFilesRequirements, FPE_Sts.synchronizedStaticFiles);
				// No dialog is shown while a project is being created. Synchronized files that
				// would need confirmation are logged to the console instead.
				if (initProject) {
					for (SynchronizedFileAction action : synchronizeActions) {
						if (action.isVisibleInUI()) {
							Utils_Console.logConsoleError_CDE("The following synchronized static file requires confirmation during project creation: " +
									action.getPrjFileName());
						}
					}
				}else {
					TrackChangesCompareHelper.openTrackChangesDialog(getEclipseProject(), synchronizeActions,
							"Please confirm creation/update/deletion of the following static project files:",
							"Static files: Track changes");
				}
				FPE_Sts.synchronizedStaticFiles = SynchronizedFileAction.applySynchronizeActions(FPE_Sts, synchronizeActions);

				subMonitor.setTaskName("Generating code - write generated code to disk");
				AllTimeStampLines.setSorted(true);
				// In smart mode GenBackup.pak is rebuilt from scratch on every generation. Each
				// time stamp line is stored as "line=intval"; for example a line "X" with int
				// value 3 becomes "X=3".
				if (FPE_Sts.OverWriteBeanDrivers == Types.TOverWriteComponentDrivers.owdSMART) {
					Idea2Text.deletePrjFile(FPE_Sts, FPE_Sts.DestDrivDirectory + "GenBackup.pak");
					Idea2Text.deletePrjFile(FPE_Sts, FPE_Sts.DestDrivDirectory.toString() + "GenBackup.pak" + ".Index");
					NewBckupPak = new TPrsrvUsrChngsFilePakAdapter(FPE_Sts.DestDrivDirectory.toString() + "GenBackup.pak", false);
					TmpTimeStampLines = new TStringList();
					try{
						TmpTimeStampLines.assign(AllTimeStampLines);
						Ind = TmpTimeStampLines.count();
						while (Ind > 0) {
							Ind--;
							TimeStampLine.setLength(0);
							TimeStampLine.append(TmpTimeStampLines.get(Ind));
							TmpTimeStampLines.put(Ind, TimeStampLine + "=" + String.valueOf(TmpTimeStampLines.getIntVal(Ind)));
						}
						NewBckupPak.addItem("AllTimeStampLines.#$%(;", TmpTimeStampLines);
					}finally {
						TmpTimeStampLines.Destroy();
					}
				}
				if (!FPE_Sts.CompareGeneratedCode) {
					if (Comment.count() > 0) {
						Idea2Text.saveToFile(FPE_Sts, Comment, FPE_Sts.DestDocuDirectory.toString() + FPE_Sts.ProjectName +
								"_Comments." + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extTEXT_DOC));
					}else {
						Idea2Text.deletePrjFile(FPE_Sts, FPE_Sts.DestDocuDirectory.toString() + FPE_Sts.ProjectName +
								"_Comments." + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extTEXT_DOC));
					}
					NAME.setLength(0);
					NAME.append(FPE_Sts.DestBinrDirectory);
					NAME.append(FPE_Sts.ProjectName);
					/* remove trailing empty lines */
					while (Linker.count() > 0 && SysUtils.Trim(Linker.get(Linker.count() - 1)).length() == 0) {
						Linker.delete(Linker.count() - 1);
					}
					if (Config.getDestExt(FPE_Sts, PEtypes.TExtType.extLINKER).length() != 0 && Linker.count() > 0) {
						Ext.setLength(0);
						Ext.append('.');
						Ext.append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extLINKER));
						// Here the temp directory and a base name are passed; the resulting temp
						// path comes back in TmpFileName.
						SavedSuccessfuly = Names.saveToTempFile(FPE_Sts, Linker, FPE_Sts.DestTempDirectory.toString(), "Lnkr", TmpFileName);
						if (SavedSuccessfuly) {
							TempFileList.addIntVal(TmpFileName + "=" + NAME + Ext, 0);
							FPE_Sts.GenLinker = true;
						}
					}else {
						FPE_Sts.GenLinker = false;
					}
					while (Maker.count() > 0 && SysUtils.Trim(Maker.get(Maker.count() - 1)).length() == 0) {
						Maker.delete(Maker.count() - 1);
					}
					if (Config.getDestExt(FPE_Sts, PEtypes.TExtType.extMAKEFILE).length() != 0 && Maker.count() > 0) {
						Ext.setLength(0);
						Ext.append('.');
						Ext.append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extMAKEFILE));
						SavedSuccessfuly = Names.saveToTempFile(FPE_Sts, Maker, FPE_Sts.DestTempDirectory.toString(), "Mkfl", TmpFileName);
						if (SavedSuccessfuly) {
							TempFileList.addIntVal(TmpFileName + "=" + NAME + Ext, 0);
							FPE_Sts.GenMakefile = true;
						}
					}else {
						FPE_Sts.GenMakefile = false;
					}
				}
				MoveFromTempList = new TStringList();
				MoveFromTempList_Checked = new TStringList();
				for (Ind = TempFileList.count(); --Ind >= 0;) {
					New_FileName.setLength(0);
					New_FileName.append(TempFileList.getValue(Ind));
					PEtypes.TTempGeneratedFileType TGFT = PEtypes.TTempGeneratedFileType.values()[TempFileList.getIntVal(Ind)];
					/* ordinal 2: module which is not written; ordinals 4, 5, 6: main, event and other user modules */
					switch (TGFT.ordinal()) {
					case 2:
					{
						ListOfDontWriteModules.add(New_FileName.toString());
						if (FPE_Sts.OverWriteBeanDrivers == Types.TOverWriteComponentDrivers.owdSMART) {
							Content = new TStringList();
							Idea2Text.loadFromPrjFile(FPE_Sts, Content, TempFileList.getName(Ind));
							// NewBckupPak exists exactly when OverWriteBeanDrivers is owdSMART and
							// the code was generated without errors. Those are the same conditions
							// that guard this branch.
							assert NewBckupPak != null;
							if (New_FileName.toString().startsWith(FPE_Sts.DestDrivDirectory.toString())) {
								// SYSTEM.Copy is 1-based, so length+1 starts right after the
								// directory prefix, and at most 1024 characters are taken. For
								// example, a prefix "Drv\" of 4 characters and a file "Drv\A.c"
								// give the key "A.c".
								NewBckupPak.addItem(SYSTEM.Copy(New_FileName.toString(), FPE_Sts.DestDrivDirectory.length() + 1, 1024), Content);
							}else if (New_FileName.toString().startsWith(FPE_Sts.ProjectDirectory.toString())) {
								NewBckupPak.addItem(String.valueOf(Utils_Files.relDirFromSubDir(new StringBuffer().append(FPE_Sts.RelDestDrivDirectory)))
										+ SYSTEM.Copy(New_FileName.toString(), FPE_Sts.ProjectDirectory.length() + 1, 1024), Content);
							}else {
								NewBckupPak.addItem(New_FileName.toString(), Content);
							}
							Content.Destroy();
						}
						continue;
					}
					case 4:
					case 5:
					case 6:
					{
						switch (TGFT.ordinal()) {
						case 4:
							UsrModuleUpdate = FPE_Sts.MainModuleUpdate;
							break;
						case 5:
							UsrModuleUpdate = FPE_Sts.EventModulesUpdate;
							break;
						case 6:
							UsrModuleUpdate = FPE_Sts.OtherUserModulesUpdate;
							break;
						default:
							DelphiSystem.Assert(false, "updateGenProjectInfo: false");
							break;
						}
						SYSTEM_PPOINTER refAllTimeStampLines = new SYSTEM_PPOINTER(AllTimeStampLines);
						AnyChange = renameUserModuleExt(TempFileList.getName(Ind), New_FileName.toString(),
								FPE_Sts.GenDestEvntDirectory + SysUtils.ExtractFileName(New_FileName.toString()),
								UsrModuleUpdate, refAllTimeStampLines);
						AllTimeStampLines = (TStringList) refAllTimeStampLines.getValUnchecked();
						if (AnyChange) {
							// In compare mode a differing user module is reported, and the old and
							// new copies are saved; nothing is written to the project.
							if (FPE_Sts.CompareGeneratedCode) {
								FPE_Sts.ErrAdapter.addError(PEtypes.TErrorType.errINTERNAL,
										"File is different: \"" + New_FileName + "\" (user module)", null);
								if (FPE_Sts.AllPrjCmp_AskShowDifferencs) {
									String prjRelativeName = getEclipseProject().getName() + File.separator +
											Utils_Files.getSubDirOrDir(getProjectDir(), New_FileName.toString());
									EditorHelper.openCompareEditor(prjRelativeName, new Path(New_FileName.toString()),
											new Path(TempFileList.getName(Ind)));
									EclipseUIintfc.ecl_zprava(FPE_Sts, InfoWin.TZpravaFlag.zprTYPE_QUESTION, InfoWin.zprINFO_BUTTONS,
											"File is different: " + New_FileName.toString() + " and " + TempFileList.getName(Ind) + ".");
								}
								saveGeneratedOldNewFiles(New_FileName.toString(), TempFileList.getName(Ind));
								continue;
							}
							// When the event directory differs from the one used by the previous
							// generation, the file is moved in directly without a confirmation
							// entry.
							if (!FPE_Sts.GenDestEvntDirectory.toString().equalsIgnoreCase(FPE_Sts.DestEvntDirectory.toString())) {
								Idea2Text.moveFile(FPE_Sts, TempFileList.getName(Ind), New_FileName.toString());
								continue;
							}
							// SYSTEM.Delete is 1-based. This strips the project directory prefix
							// so the confirmation list holds project-relative names.
							if (Utils_Text.beginsWith_CaseInsens(New_FileName.toString(), FPE_Sts.ProjectDirectory.toString())) {
								SYSTEM.Delete(New_FileName, 1, FPE_Sts.ProjectDirectory.length());
							}
							MoveFromTempList.addIntVal(New_FileName.toString(), Ind);
							MoveFromTempList_Checked.add(New_FileName.toString());
						}
						continue;
					}
					default:
						Bean = null;
						if (TGFT == PEtypes.TTempGeneratedFileType.tgftBEAN) {
							if (FPE_Sts.OverWriteBeanDrivers == Types.TOverWriteComponentDrivers.owdSMART) {
								Content = new TStringList();
								Idea2Text.loadFromPrjFile(FPE_Sts, Content, TempFileList.getName(Ind));
								assert NewBckupPak != null;
								if (New_FileName.toString().startsWith(FPE_Sts.DestDrivDirectory.toString())) {
									NewBckupPak.addItem(SYSTEM.Copy(New_FileName.toString(), FPE_Sts.DestDrivDirectory.length() + 1, 1024), Content);
								}else if (New_FileName.toString().startsWith(FPE_Sts.ProjectDirectory.toString())) {
									NewBckupPak.addItem(String.valueOf(Utils_Files.relDirFromSubDir(new StringBuffer().append(FPE_Sts.RelDestDrivDirectory)))
											+ SYSTEM.Copy(New_FileName.toString(), FPE_Sts.ProjectDirectory.length() + 1, 1024), Content);
								}else {
									NewBckupPak.addItem(New_FileName.toString(), Content);
								}
								Content.Destroy();
							}
							/* find the component of the file */
							while ((Bean = getNextEnabledCompnt(Bean)) != null
									&& !Bean.getCompName().equalsIgnoreCase(Utils_Files.extractFileNameOnly(New_FileName.toString()))) {}
						}
						// Modules listed in DontWriteGeneratedModules are skipped only when their
						// file already exists; emptying New_FileName suppresses the write. When
						// the file is missing it is still written, with a warning.
						if ((TGFT == PEtypes.TTempGeneratedFileType.tgftOTHER || TGFT == PEtypes.TTempGeneratedFileType.tgftSHARED_MODULE)
								&& DontWriteGeneratedModules.indexOf(Utils_Files.extractFileNameOnly(New_FileName.toString())) >= 0) {
							if (!Idea2Text.prjFileExists(FPE_Sts, New_FileName.toString())) {
								FPE_Sts.ErrAdapter.addOwnerError(516, "Code Generator",
										"Generation of module \"" + Utils_Files.extractFileNameOnly(New_FileName.toString()) +
										"\" is disabled, but the following file was created: " + New_FileName);
							}else {
								ListOfDontWriteModules.add(New_FileName.toString());
								New_FileName.setLength(0);
							}
						}
						if (New_FileName.length() != 0) {
							if (FPE_Sts.McuInit) {
								localVar.setLength(0);
								localVar.append(FPE_Sts.DestEvntDirectory);
								localVar.append(SysUtils.ExtractFileName(New_FileName.toString()));
								New_FileName.setLength(0);
								New_FileName.append(localVar);
								SYSTEM_PPOINTER refAllTimeStampLines = new SYSTEM_PPOINTER(AllTimeStampLines);
								SYSTEM_PPOINTER refPrevBckupPak = new SYSTEM_PPOINTER(PrevBckupPak);
								AnyChange = moveFileFromTempExt(FPE_Sts.GenDestEvntDirectory.toString(), FPE_Sts.DestEvntDirectory.toString(),
										TempFileList.getName(Ind), New_FileName.toString(), ISRs, Bean, ShowMcuInitGeneratedFiles,
										refAllTimeStampLines, CurCompilerDesc, refPrevBckupPak);
								PrevBckupPak = (TPrsrvUsrChngsFilePakAdapter) refPrevBckupPak.getValUnchecked();
								AllTimeStampLines = (TStringList) refAllTimeStampLines.getValUnchecked();
							}else {
								SYSTEM_PPOINTER refAllTimeStampLines = new SYSTEM_PPOINTER(AllTimeStampLines);
								SYSTEM_PPOINTER refPrevBckupPak = new SYSTEM_PPOINTER(PrevBckupPak);
								AnyChange = moveFileFromTempExt(FPE_Sts.GenDestDrivDirectory.toString(), FPE_Sts.DestDrivDirectory.toString(),
										TempFileList.getName(Ind), New_FileName.toString(), ISRs, Bean, ShowMcuInitGeneratedFiles,
										refAllTimeStampLines, CurCompilerDesc, refPrevBckupPak);
								PrevBckupPak = (TPrsrvUsrChngsFilePakAdapter) refPrevBckupPak.getValUnchecked();
								AllTimeStampLines = (TStringList) refAllTimeStampLines.getValUnchecked();
							}
							if (AnyChange) {
								// A changed file in an unmoved driver directory waits for
								// confirmation. Otherwise the old file is deleted and the temp
								// file moved in; when the delete fails the file is left untouched.
								if (TGFT != PEtypes.TTempGeneratedFileType.tgftGEN_INFO
										&& FPE_Sts.GenDestDrivDirectory.toString().equalsIgnoreCase(FPE_Sts.DestDrivDirectory.toString())) {
									if (Utils_Text.beginsWith_CaseInsens(New_FileName.toString(), FPE_Sts.ProjectDirectory.toString())) {
										SYSTEM.Delete(New_FileName, 1, FPE_Sts.ProjectDirectory.length());
									}
									MoveFromTempList.addIntVal(New_FileName.toString(), Ind);
									MoveFromTempList_Checked.add(New_FileName.toString());
									continue;
								}
								if (Idea2Text.prjFileExists(FPE_Sts, New_FileName.toString())
										&& !Idea2Text.deletePrjFile(FPE_Sts, New_FileName.toString())) {
									continue;
								}
								Idea2Text.moveFile(FPE_Sts, TempFileList.getName(Ind), New_FileName.toString());
							}
						}
						continue;
					}
				}
				/* files not confirmed for writing */
				if (MoveFromTempList.count() > MoveFromTempList_Checked.count()) {
					for (Ind = MoveFromTempList.count(); --Ind >= 0;) {
						if (MoveFromTempList_Checked.indexOf(MoveFromTempList.get(Ind)) < 0) {
							ListOfDontWriteModules.add(TempFileList.getValue(MoveFromTempList.getIntVal(Ind)));
						}
					}
				}
				for (Ind = MoveFromTempList_Checked.count(); --Ind >= 0;) {
					// The int value stored with each MoveFromTempList entry is its TempFileList
					// index. This maps a confirmed relative name back to its temp/final pair.
					Ind2 = MoveFromTempList.getIntVal(MoveFromTempList.indexOf(MoveFromTempList_Checked.get(Ind)));
					New_FileName.setLength(0);
					New_FileName.append(TempFileList.getValue(Ind2));
					if (!Idea2Text.moveFile(FPE_Sts, TempFileList.getName(Ind2), New_FileName.toString())) {
						FPE_Sts.ErrAdapter.addOwnerError(516, "Code Generator",
								"Error during writing to file: " + New_FileName);
					}
				}
				for (Ind = TempFileList.count(); --Ind >= 0;) {
					Names.removeTemporaryFile(FPE_Sts, TempFileList.getName(Ind), false);
				}
				SysUtils.DestroyNotNil(PrevBckupPak);
				PrevBckupPak = null;
				// The backup from the previous run is dropped. The adapter is destroyed before its
				// files are moved, and the new pak becomes ~LASTGEN only in smart mode.
				Idea2Text.deletePrjFile(FPE_Sts, FPE_Sts.DestDrivDirectory.toString() + "~LASTGEN\\" + "GenBackup.pak");
				Idea2Text.deletePrjFile(FPE_Sts, FPE_Sts.DestDrivDirectory.toString() + "~LASTGEN\\" + "GenBackup.pak" + ".Index");
				if (NewBckupPak != null) {
					SysUtils.DestroyNotNil(NewBckupPak);
					NewBckupPak = null;
					if (FPE_Sts.OverWriteBeanDrivers == Types.TOverWriteComponentDrivers.owdSMART) {
						SysUtils.ForceDirectories(FPE_Sts.DestDrivDirectory + "~LASTGEN\\");
						Idea2Text.moveFile(FPE_Sts, FPE_Sts.DestDrivDirectory + "GenBackup.pak",
								FPE_Sts.DestDrivDirectory.toString() + "~LASTGEN\\" + "GenBackup.pak");
						Idea2Text.moveFile(FPE_Sts, FPE_Sts.DestDrivDirectory.toString() + "GenBackup.pak" + ".Index",
								FPE_Sts.DestDrivDirectory.toString() + "~LASTGEN\\" + "GenBackup.pak" + ".Index");
					}else {
						Idea2Text.deletePrjFile(FPE_Sts, FPE_Sts.DestDrivDirectory + "GenBackup.pak");
						Idea2Text.deletePrjFile(FPE_Sts, FPE_Sts.DestDrivDirectory.toString() + "GenBackup.pak" + ".Index");
					}
				}
				if (!FPE_Sts.CompareGeneratedCode && Config.getDestExt(FPE_Sts, PEtypes.TExtType.extPROJECT).length() != 0) {
					saveExtProject(ProjectSlist);
				}
				updateGenDirectoriesInfo();
			}

			subMonitor.setTaskName("Generating code - project info");
			updateGenProjectInfo();
			generateSignals();

			if (subMonitor.isCanceled()) {
				FPE_Sts.ErrAdapter.addOwnerError(513, "Code Generator", "Code generation canceled by the user");
				return false;
			}

			// The error state is recomputed because the project info and signal steps above can
			// add errors.
			GeneratedWithErrors = (FPE_Sts.ErrAdapter.getNumNonToolErrors() > Begin_Errors);

			/**
			 *  Used scripts
			 */
			FPE_Sts.genUsedScriptFiles = MPP_Cmpnt.usedScripts;
			MPP_Cmpnt.usedScripts = null; /* the map belongs to FPE_Sts now */

			setLastGeneratedCpu(Cpu);/* set flag */
			fLastCompiledCpu = false;

			// The previous event module list, with its per-module objects, is freed. Ownership of
			// Event_Modules passes to FPE_Sts, and the local is nulled so the finally block does
			// not free it.
			Utils_Mem.clearStringsWithObjects(FPE_Sts.GenEventModules);     /* free objects */
			if (FPE_Sts.GenEventModules != null) {
				FPE_Sts.GenEventModules.Destroy();
			}
			FPE_Sts.GenEventModules = Event_Modules;
			Event_Modules = null;/* FPE_Sts.GenEventModules is owner */

			try{
				if (FPE_Sts.GenAllModules!= null)  {
					FPE_Sts.GenAllModules.Destroy();
				}
				// Ownership passes to FPE_Sts; the local is nulled so the finally block does not
				// destroy it.
				FPE_Sts.GenAllModules = All_Modules;
				All_Modules = null;/* FPE_Sts.GenAllModules is owner */

				if (FPE_Sts.GenBeanModules == null) {
					FPE_Sts.GenBeanModules = new TStringList();
				}else {
					FPE_Sts.GenBeanModules.clear();
				}
				if (FPE_Sts.GenUserModules != null) {
					FPE_Sts.GenUserModules.Destroy();
				}
				FPE_Sts.GenUserModules = NewGen_User_Modules;
				NewGen_User_Modules = null;/* FPE_Sts.GenUserModules is owner */

				// GeneratedNow becomes the persisted Generated flag. Only components that produced
				// their own module outside device-initialization mode are listed in
				// GenBeanModules.
				for (Bean = null; (Bean = getNextCompnt(Bean)) != null;) {
					Bean.setGenerated(Bean.GeneratedNow);
					if (Bean.getGenerated() && Bean.wasGeneratedComponentModule() && (!FPE_Sts.McuInit)) {
						FPE_Sts.GenBeanModules.add(Bean.getCompName());
						Bean.copyMethodPosToGenMethodPos();
					}
				}/*end while*/
				// Only the main CPU ends up marked as generated; all others are cleared.
				for (Ind = getFCpuList().count(); --Ind >= 0;) {
					((TCpu)getFCpuList().get(Ind)).setGenerated( false );
				}
				FMainCpu.setGenerated(true);

				/**
				 *  Update Project modification stamp after last generation
				 */
				FGenPrjModificationStamp = FPrjModificationStamp;
				saveGenerationInfo(!GeneratedWithErrors);
			}finally {
				// Whatever happens above, the per-module string lists hung on GenEventModules are
				// freed and their slots nulled. GenEventModules keeps only the event module names
				// between runs.
				for (Ind = FPE_Sts.GenEventModules.count() - 1; Ind >= 0; Ind--) {
					if ((TStringList)FPE_Sts.GenEventModules.getObject(Ind) != null) {
						((TStringList)FPE_Sts.GenEventModules.getObject(Ind)).Destroy();
					}
					FPE_Sts.GenEventModules.putObject(Ind, null);
				}
			}

			// The previous file list is copied first because
			// updateFilesToDeleteAfterCodeGeneration may change the list it gets. It is called on
			// the copy here and on the original at the deletion below. When the copy's call
			// returns false, project info gets no deletion list.
			if (DelUnusedGeneratedFiles != null) {
				delUnusedFiles4ProjectInfo = new TStringList(0);
				delUnusedFiles4ProjectInfo.addStrings(DelUnusedGeneratedFiles);
				if (!updateFilesToDeleteAfterCodeGeneration(
						delUnusedFiles4ProjectInfo, DelUnusedGeneratedInfoFiles,  WasGenPrjDir, WasGenDestEvntDirectory)) {
					delUnusedFiles4ProjectInfo = null;
				}
			}
			if (delUnusedLinkedFiles4ProjectInfo != null) {
				if (delUnusedFiles4ProjectInfo == null) {
					delUnusedFiles4ProjectInfo = delUnusedLinkedFiles4ProjectInfo;
				}else {
					delUnusedFiles4ProjectInfo.addStrings(delUnusedLinkedFiles4ProjectInfo);
				}
			}

			generateProjectInfo(FPE_Sts.GenExtraFileList,  delUnusedFiles4ProjectInfo);
			if (DelUnusedGeneratedFiles != null && updateFilesToDeleteAfterCodeGeneration(
					DelUnusedGeneratedFiles, DelUnusedGeneratedInfoFiles, WasGenPrjDir, WasGenDestEvntDirectory)) {
				/* delete the previously generated files which are not used any more */
				for (Ind = DelUnusedGeneratedFiles.count(); --Ind >= 0;) {
					Idea2Text.deletePrjFile(FPE_Sts, FPE_Sts.ProjectDirectory.toString() + DelUnusedGeneratedFiles.get(Ind));
				}
			}

			wasPrjCheckDisbld = ProjectCheckDisabled;
			try{
				ProjectCheckDisabled = true;
				updateGenAndExtModules();
			}finally {
				ProjectCheckDisabled = wasPrjCheckDisbld;
			}

			for (Ind = getFUsrProgList().count(); --Ind >= 0;) {
				((TProgram)getFUsrProgList().get(Ind)).check();
			}
			// Documents marked dgGENERATED at the start of this run belong to the previous run and
			// are closed here. Documents produced during this run still carry dgGENERATED_NOW and
			// survive until the next run.
			for (Ind = getFDocsList().count(); --Ind >= 0;) {
				/* close all generated documents */
				if (getDocs(Ind).Generated == Cnfgrtns.TDocGenerated.dgGENERATED) {
					deletePrjItemAndFree(getDocs(Ind));
				}
			}

			if (!GeneratedWithErrors) {/* Files present in list of freezed modules -- weren't generated */
				for(Ind = ListOfDontWriteModules.count(); --Ind >= 0;) {
					FPE_Sts.ErrAdapter.addOwnerError(516, "Code Generator",
							"Freezed file not updated: " + SysUtils.ExtractFileName(ListOfDontWriteModules.get(Ind)) +
							" because overwriting disabled by the user settings.");
				}
			}
			setPrjNotGenerated(false);
			Result = !GeneratedWithErrors;
			// The reference number increases once for every generation that completes.
			fCodeGenReferenceNumber = fCodeGenReferenceNumber + 1;

			rememberPE_G_Drv4PEx_Symbols();
			return Result;
		}finally {
			subMonitor.done();
			generatingCode = false;
			SysUtils.DestroyNotNil(PrevBckupPak);
			PrevBckupPak = null;
			if (MPP_Cmpnt != null) {
				/**
				 *  Clear list
				 */
				Utils_Mem.clearStringsWithObjects(MPP_Cmpnt.InitCodes);
				SysUtils.DestroyNotNil(MPP_Cmpnt.InitCodes);
				MPP_Cmpnt.InitCodes = null;
				SysUtils.DestroyNotNil(MPP_Cmpnt.GenConsts_Used);
				MPP_Cmpnt.GenConsts_Used = null;
				SysUtils.DestroyNotNil(MPP_Cmpnt.GenConsts_Unused);
				MPP_Cmpnt.GenConsts_Unused = null;
				SysUtils.DestroyNotNil(MPP_Cmpnt);
				MPP_Cmpnt = null;
			}
			updateGlobalDefines(false);
			if (MoveFromTempList != null) {
				MoveFromTempList.Destroy();
			}
			if (MoveFromTempList_Checked != null) {
				MoveFromTempList_Checked.Destroy();
			}
			if (AllTimeStampLines != null) {
				AllTimeStampLines.Destroy();
			}
			TmpPrgDefines.Destroy();
			EventCode.Destroy();
			EndCode.Destroy();
			InitCode.Destroy();
			InitCodeAsm.Destroy();
			EnableCode.Destroy();
			HelpFile.Destroy();
			Comment.Destroy();
			HelpFileEnd.Destroy();
			Linker.Destroy();
			Maker.Destroy();
			ProjectSlist.Destroy();
			MainIntrfc.Destroy();
			MainImplmnt.Destroy();
			Utils_Mem.freeStringsWithObjects(MainEmbed);
			MainEmbed = null;
			TmpIntrfc.Destroy();
			TmpImplmnt.Destroy();
			TmpAssmblr.Destroy();
			GenShrModuleList.Destroy();
			ExtraFileList.Destroy();
			// TempFileList may have been replaced through its pointer wrapper, so it is checked
			// before destroying.
			if (TempFileList != null)
				TempFileList.Destroy();

			Utils_Mem.freeStringsWithObjects(ExtraUserModules);
			ExtraUserModules = null;
			Utils_Mem.freeStringsWithObjects(Event_Modules);
			Event_Modules = null;

			if (ISRs != null) {
				ISRs.Destroy();
			}

			if (All_Modules!= null) {
				All_Modules.Destroy();
			}
			if (NewGen_User_Modules != null) {
				NewGen_User_Modules.Destroy();
			}
			ShowMcuInitGeneratedFiles.Destroy();
			// Tab removal is set back to true after every run, whatever the compiler description
			// requested.
			MP.RemoveTabs = true;
			if (DelUnusedGeneratedFiles != null) {
				DelUnusedGeneratedFiles.Destroy();
			}
			if (DelUnusedGeneratedInfoFiles != null) {
				DelUnusedGeneratedInfoFiles.Destroy();
			}
			if (NewGeneratedFiles != null) {
				NewGeneratedFiles.Destroy();
			}
			ListOfDontWriteModules.Destroy();
		}
	}

	public boolean doGenerateWithoutMonitor() {
		return doGenerate(false, new NullProgressMonitor());
	}

	public void synchronizeStaticFiles() {
		// Reloads generation info so the static file list reflects what is on disk.
		loadGenerationInfoFromDisk();
		FPE_Sts.genStaticFilesChangesDescr = new HashMap<>();
		if (FPE_Sts.synchronizedStaticFiles.size() == 0) {
			String msg;
			if (getLastGeneratedCpu() == null) {
				msg = "The project was not generated yet, there are no static files generated from this project";
			} else {
				msg = "There are no static files generated from this project";
			}
			EclipseUIintfc.ecl_zprava(
					FPE_Sts,
					InfoWin.zprINFO_TYPE,
					InfoWin.zprINFO_BUTTONS,
					msg
			);
			// Returns without saving, so generation info stays unchanged.
			return;
		}
		
		Collection<SynchronizedFileAction> synchronizeActions = SynchronizedFileAction.createSynchronizationActions(
				FPE_Sts, FPE_Sts.synchronizedStaticFiles
		);
		TrackChangesCompareHelper.openTrackChangesDialog(
				getEclipseProject(), 
				synchronizeActions, 
				"List of all static project files:",
				"Static files: Track changes"
		);
		
		// The list is replaced by the outcome of the user's chosen actions and then saved.
		FPE_Sts.synchronizedStaticFiles = SynchronizedFileAction.applySynchronizeActions(
				FPE_Sts, synchronizeActions
		);
		saveGenerationInfo(true);
	}

	private static void createNewConfiguration_addToCfgFromList(
			Project.TNewCnfSetObjEnbl SetObjEnbl,
			TConfiguration Cfg,
			TObjectList List
	) {
		TPrjNode NodeData = null;
		boolean Enbl = false;
		// All list items are assumed to share the first item's NodeType; an empty list or a type
		// with no enable list adds nothing.
		if (List == null || List.count() == 0 || null == Cfg.getEnblList(((TPrjNode) List.get(0)).NodeType)) {
			return;
		}
		int Ind = List.count();
		while (Ind > 0) {
			Ind--;
			NodeData = (TPrjNode) List.get(Ind);
			switch (SetObjEnbl) {
			case soeKEEP_SETTINGS:
				// keep the node's current enabled state
				Enbl = NodeData.getEnabled();
				break;
			case soeENABLE:
				Enbl = true;
				break;
			case soeDISABLE:
				Enbl = false;
				break;
			default:
				// unsupported SetObjEnbl
				DelphiSystem.Assert(false, "createNewConfiguration_addToCfgFromList - unsupported SetObjEnbl");
				Enbl = false;
				break;
			}
			Cfg.getEnblList(NodeData.NodeType).add(NodeData.getNumbId(), Enbl);
		}
	}

	public TConfiguration createNewConfiguration(String Name, Project.TNewCnfSetObjEnbl SetObjEnbl) {
		int Ind = 0;
		int Num = 0;
		
		String nameSuffix="";
		
		TConfiguration Result = new TConfiguration(FPE_Sts);
		// find the first name (Name, Name1, Name2, ...) not used by any configuration
		while (true) {
			for (Ind = 0; Ind < getCnfgCount() && !getCnfg(Ind).getNodeName().equalsIgnoreCase(Name + nameSuffix); Ind++);
			if (Ind >= getCnfgCount()) {
				break;
			}
			Num++;
			nameSuffix = Integer.toString(Num);
		}

		Result.setNodeName(Name + nameSuffix);
		if (FMainCpu != null) {
			Result.TgtCpuNumbId = FMainCpu.CompNumb;
		} else {
			Result.TgtCpuNumbId = 0;
		}
		createNewConfiguration_addToCfgFromList(SetObjEnbl, Result, getFBeanList());
		createNewConfiguration_addToCfgFromList(SetObjEnbl, Result, getFUsrProgList());
		addPrjItem(Result);

		// The first configuration created becomes the active one.
		if (ActiveConfiguration == null) {
			selectActiveConfiguration(Result);
		}
		
		prjChanged("Create new project configuration");

		return Result;
	}


	// updates information in the active configuration
	public void updateActiveConfiguration() {
		if (ActiveConfiguration == null) {
			return;
		}

		int WasTgtCpuNumbId = ActiveConfiguration.TgtCpuNumbId;
		TCpu WasTgtCpu = null;
		
		ActiveConfiguration.TgtCpuNumbId = 0;

		// Scans from the last CPU down, so the enabled CPU with the highest index becomes the
		// target.
		int Ind = getCpuCount();
		while (--Ind >= 0) {
			TCpu Cpu_ = getCpu(Ind);
			if (Cpu_.getCompEnabled()) {
				ActiveConfiguration.TgtCpuNumbId = Cpu_.CompNumb;
				break;
			} else {
				if (Cpu_.CompNumb == WasTgtCpuNumbId) {
					if (Cpu_.isUnsupported()) {
						WasTgtCpu = Cpu_;
					}
				}
			}
		}

// if active component was assigned to unsupported and other components are not selected
// then preserve target cpu for active configuration
		if ((ActiveConfiguration.TgtCpuNumbId == 0) && (WasTgtCpu != null)) {
			ActiveConfiguration.TgtCpuNumbId = WasTgtCpuNumbId;
		}

		Ind = getBeanCount();
		while (--Ind >= 0) {
			ActiveConfiguration.getBeanList().setBoolAt(getBean(Ind).CompNumb, getBean(Ind).getCompEnabled());
		}

		Ind = getUsrProgCount();
		while (--Ind >= 0) {
			ActiveConfiguration.getUsrProgList().setBoolAt(getUsrProg(Ind).getNumbId(), getUsrProg(Ind).getProgEnabled());
		}
	}

	public void selectActiveConfiguration(TConfiguration configuration) {
		boolean wasInsideTmgCheck = FPE_Sts.InsideBeanTmgCheck;
		try {
			// Held true for the whole switch and restored in the finally block, so check() runs
			// once at the end whatever happens in between.
			FPE_Sts.InsideBeanTmgCheck = true;
			
			// Saves the current component, program and CPU states into the outgoing active
			// configuration before any of them change.
			updateActiveConfiguration();

			int Ind = getFCnfgList().count();

			// Every configuration is disabled here; only the selected one is re-enabled at the
			// end, so at most one stays enabled.
			while (--Ind >= 0) {
				TConfiguration config = (TConfiguration) getFCnfgList().get(Ind);
				if (config.get_Enabled()) {
					config.setEnabled(false);
				}
			}
		
			ActiveConfiguration = configuration;

			if (configuration != null) {
			
				// first disable the components that are disabled in the configuration
				
				Ind = getBeanCount();
				while (--Ind >= 0) {
					TCompnt compnt = getBean(Ind);
					boolean compEnbld =
						configuration.getBeanList().getBoolAt(compnt.CompNumb);
					if (!compEnbld) {
						if (compnt.getCompEnabled()) {
			
							compnt.setCompEnabled(false);
							compnt.doBeanCheck(false, false, null);
							removeAllRequiredValuesForAllComponents(compnt.CompNumb);
						}
					}
				}

				boolean wasPrjCheckDsbld = ProjectCheckDisabled;
				try {
					// Project checks stay off while the main CPU is replaced; the previous flag is
					// restored even if selection throws.
					ProjectCheckDisabled = true;
					boolean cpuSelected = false;
					
					Ind = getCpuCount();
					while (--Ind >= 0) {
						TCpu cpu = getCpu(Ind);
						
						// An unsupported CPU is never made main; if no supported CPU matches
						// TgtCpuNumbId, the main CPU becomes null.
						if (cpu.CompNumb != configuration.TgtCpuNumbId || cpu.isUnsupported()) {
							continue;
						}
						
						cpu.startResChangingTransaction();
						try {
							selectMainCpu(cpu);
							cpuSelected = true;
							
							cpu.removeAllRequiredItemValues(1, -1L);
							
						} finally {
							cpu.finalizeResChangingTransaction();
						}
						break;
					}
					
					if (!cpuSelected) {
						selectMainCpu(null);
					}
				} finally {
					ProjectCheckDisabled = wasPrjCheckDsbld;
				}
				
				try {
					// Guards against re-entry; checkFamilyOwners runs only after the flag is
					// cleared in the finally block.
					assert (!fInsideCheckFamilyOwners);
					fInsideCheckFamilyOwners = true;
					if (FMainCpu != null) {
						FMainCpu.startResChangingTransaction();
					}

					Ind = getBeanCount();
					while (--Ind >= 0) {
						TCompnt compnt = getBean(Ind);
	
						boolean compntEnbld = configuration.getBeanList().getBoolAt(compnt.CompNumb);
						if (compntEnbld != compnt.getCompEnabled()) {
							compnt.setCompEnabled(compntEnbld);
							if (!compntEnbld) {
								compnt.doBeanCheck(false, false, null);
							}
						}
					}
				} finally  {
					if (FMainCpu != null) {
						FMainCpu.finalizeResChangingTransaction();
					}
					fInsideCheckFamilyOwners = false;
					checkFamilyOwners();
				}
				
				Ind = getFUsrProgList().count();
				while (--Ind >= 0) {
					TProgram program = getUsrProg(Ind);
					boolean progEnbld = configuration.getUsrProgList().getBoolAt(program.getNumbId());
					if (progEnbld != program.getProgEnabled()) {
						program.setProgEnabled(progEnbld);
					}
				}

				configuration.setEnabled(true);
			}
			
			if (configuration != null) {
				prjChanged("Select active configuration " + configuration.getNodeName());
			}
		} finally {
			FPE_Sts.InsideBeanTmgCheck = wasInsideTmgCheck;
			check();
		}
	}

// Removes base dir from file names
	private void updateGenAndExtModules_prepareFileList(String BaseDir, TStringList Files) {
		int Ind = Files.count();
		while (--Ind >= 0) {
			String curFilNam = Files.get(Ind);
			if (Utils_Text.beginsWith_CaseInsens(curFilNam, BaseDir)) {
				Files.put(Ind, SYSTEM.Copy(curFilNam, BaseDir.length() + 1, curFilNam.length()));
			}
		}

// remove header files which have a source file generated together
		Ind = Files.count();
		while (--Ind >= 0) {
			String curFilNam = Files.get(Ind);
			if (
					Utils_Files.extractFileExtWithoutDot(curFilNam).equalsIgnoreCase(
							Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER)
					)
			) {
				// A header is dropped only when the code file with the same path and name is also
				// listed, e.g. "a.h" goes when "a.c" is present, if those are the extensions.
				if (Files.indexOf(
						SysUtilsReplacement.extractFilePath(curFilNam) +
								Utils_Files.extractFileNameOnly(curFilNam) +
								"." +
								Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE)
				) >= 0) {
					Files.delete(Ind);
				}
			}
		}
	}

	public void updateGenLinkedFiles(
			TStringList newGenExtraFileList, 
			TStringList delUnusedFiles4ProjectInfo
	) {
		int index;

		// The previous list is copied before clearing so removed entries can be found later.
		TStringList wasLinkedFiles = new TStringList();
		wasLinkedFiles.assign(FPE_Sts.genLinkedFiles);

		FPE_Sts.genLinkedFiles.clear();
		index = newGenExtraFileList.count();
		while(--index >= 0) {
			// Only linked-file entries are kept; other extra files are ignored.
			if (newGenExtraFileList.getIntVal(index) == TExtraFile.TExtraFileType.extraLINKED_FILE.ordinal()) {
				String fileNames = newGenExtraFileList.get(index);
				assert ((fileNames) != null);
				// The project directory prefix matches case-insensitively and is cut off.
				if (Utils_Text.beginsWith_CaseInsens(fileNames, FPE_Sts.ProjectDirectory.toString())) {
					fileNames = fileNames.substring(FPE_Sts.ProjectDirectory.toString().length());
				}
				FPE_Sts.genLinkedFiles.add(
						fileNames
				);
			}
		}
		
		if (delUnusedFiles4ProjectInfo != null) {
			// Entries no longer generated are reported with forward slashes and no leading slash,
			// e.g. "\Sources\x.c" becomes "Sources/x.c".
			for(index = wasLinkedFiles.count() - 1; index >= 0; index--) {
				String prjRelFileName = wasLinkedFiles.getName(index);
				if (FPE_Sts.genLinkedFiles.indexOfName(prjRelFileName) < 0) {
					
					prjRelFileName = prjRelFileName.replace('\\', '/');
					assert((prjRelFileName) != null);
					if(prjRelFileName.startsWith("/")) {
						prjRelFileName = prjRelFileName.substring(1);
					}
					
					delUnusedFiles4ProjectInfo.add(prjRelFileName);
				}
			}
		}
	}


    /**
     * Synchronises the external modules of the project with the list of generated files.
     * A module that is no more generated is either converted to a user module or removed
     * from the project.
     * <p>"PE_ProjectInfo" is skipped, if a new generated file list is given.
     * @param newGenExtraFileList list of generated files; if null, the files generated with PE are taken
     *  and duplicates are removed
     * @param prevGenExtraFileList
     * @param delUnusedGeneratedFiles If Not null then the list will be filled in with names (path and file names) of unused files,
     *
     */
    public void updateExternalModules(TStringList newGenExtraFileList, TStringList prevGenExtraFileList, TStringList delUnusedGeneratedFiles /* var */) {
        TStringList Files = null;
        int Ind = 0;
        int FInd = 0;
        int prevInd = 0;
        TGeneratedProgram Prog = null;
        TUserProgram UsrProg = null;
        boolean ConvertToUserModule = false;
        boolean UserChangesDetected = false;
        String SrcDir = "",
        RelPrjFile = "", CurFile = "", Ext = "", SrcDir_Hdr = "", RelPrjFile_Hdr = "";

        if (newGenExtraFileList != null) {
            //use new list
            Files = new TStringList();
            FInd = newGenExtraFileList.count();
            while (FInd>0) {
                FInd--;
                if (newGenExtraFileList.getIntVal(FInd)==TExtraFile.TExtraFileType.extraFILE_EXISTING.ordinal()) Files.add(newGenExtraFileList.getName(FInd));
            }
        }
        else {
            //generate list
            Files = getGeneratedFiles(16384);
            // With no generated file list nothing is changed. updateGenAndExtModules instead
            // treats a null list as empty and removes every node.
            if (Files == null) {
                return;
            }
            //Remove duplicated files
            FInd = Files.count();
            // Walking from the end keeps the first occurrence of each name, and deleting leaves
            // earlier indices unchanged. For example, [a, b, a]: index 2 has indexOf(a) = 0, so it
            // is deleted, leaving [a, b].
            while (--FInd >= 0) {
                if (!(Files.indexOf(Files.get(FInd)) == FInd)) {
                    Files.delete(FInd);
                }
            }
        }
        try {
            updateGenAndExtModules_prepareFileList(FPE_Sts.GenDestDrivDirectory.toString(), Files);
            //Remove not generated files from list of project nodes
            Ind = getFExtProgList().count();
            // The list is walked backwards so that removing the current node cannot shift entries
            // still to be visited.
            while (Ind > 0) {
                Ind--;
                Prog = (TGeneratedProgram)getFExtProgList().get(Ind);
                assert Prog != null;
                //Only modules located under the project directory
                if (Utils_Text.beginsWith_CaseInsens(Prog.FDir_GenProg.toString(), FPE_Sts.ProjectDirectory.toString())) {
                    String ProgFileName = Prog.getNodeNameWithType();
                    String fullProgFileName = Prog.FDir_GenProg.toString() + ProgFileName;
                    // Files may hold bare names or full paths, so both forms are tried.
                    FInd = Files.indexOf(ProgFileName);
                    if (FInd < 0) {
                        FInd = Files.indexOf(Prog.FDir_GenProg.toString() + ProgFileName);
                    }
                    // A node is kept untouched when its file is still in the list, or when it is
                    // "PE_ProjectInfo" and a new list was passed in. Every other node under the
                    // project directory is converted, deleted or collected below.
                    if (!((FInd >= 0) || ("PE_ProjectInfo".equalsIgnoreCase(Utils_Files.extractFileNameOnly(ProgFileName))) && (newGenExtraFileList != null))) {
                        if (FInd < 0) {
                            //Convert to user module?
                            ConvertToUserModule = false;
                            PEtypes.TExtType ExtT = PEtypes.TExtType.extHEADER;
                            if (prevGenExtraFileList != null) {
                                //File not found, look up the module extension
                                Ext = Utils_Files.extractFileExtWithoutDot(ProgFileName);
                                // Linear search over the extension types from extHEADER to
                                // extASMBL. If nothing matches, ExtT ends past extASMBL and the
                                // check below rejects it.
                                while (ExtT.isLeqThan(PEtypes.TExtType.extASMBL) && !Ext.equalsIgnoreCase(Config.getDestExt(FPE_Sts, ExtT))) {
                                    ExtT = ExtT.next();
                                }
                                if (Ext.length() != 0 && ExtT.isLeqThan(PEtypes.TExtType.extASMBL)) {
                                    prevInd = prevGenExtraFileList.indexOfName(Prog.FDir_GenProg.toString() + ProgFileName);
                                    if (prevInd < 0) {
                                        prevInd = prevGenExtraFileList.indexOfName(ProgFileName);
                                    }
                                    // Only a previous entry of the "existing" type gives a source
                                    // directory to compare against.
                                    if (prevInd >= 0 && prevGenExtraFileList.getIntVal(prevInd) == TExtraFile.TExtraFileType.extraFILE_EXISTING.ordinal()) {
                                        SrcDir = prevGenExtraFileList.getValue(prevInd);
                                        // The stored value is a directory relative to
                                        // Config.SystemDirectory. The compared file is that
                                        // directory plus the module's file name.
                                        SrcDir = Utils_Files.expandRelDir(Config.SystemDirectory.toString(), SrcDir, false) + ProgFileName;
                                        InputStream iStrm;
                                        try {
                                            iStrm = new FileInputStream(SrcDir);
                                        } catch (FileNotFoundException e) {
                                            iStrm = null;
                                        }
                                        RelPrjFile = Prog.FDir_GenProg.toString() + ProgFileName;
                                        if (Utils_Text.beginsWith_CaseInsens(RelPrjFile, FPE_Sts.GenProjectDirectory.toString())) {
                                            // Strips the generated project directory so the path
                                            // is project-relative, as sameProjectFileContent and
                                            // findUserProg expect. A path outside that directory
                                            // stays absolute.
                                            RelPrjFile = RelPrjFile.substring(FPE_Sts.GenProjectDirectory.length());
                                        }
                                        // If the source copy cannot be opened, the user is asked
                                        // instead. Answering No keeps the module as a user module;
                                        // any other answer deletes it.
                                        if (iStrm != null) {
                                            UserChangesDetected = !UtilsFile.sameProjectFileContent(RelPrjFile, iStrm, clientProject.getProjectFile().getProject(), null);
                                            try {
                                                iStrm.close();
                                            } catch (IOException e) {
                                                PEDebug.printStackTraceForDebug(e);
                                            }
                                            // For a code file whose content matches, its header
                                            // "<dir><name>.<header extension>" is compared too. If
                                            // the header cannot be opened, the code file's result
                                            // stands.
                                            if (!(UserChangesDetected) && ExtT == PEtypes.TExtType.extCODE) {
                                                //Source file unchanged, compare also its header
                                                SrcDir_Hdr = SysUtilsReplacement.extractFilePath(SrcDir) + Utils_Files.extractFileNameOnly(SrcDir) + "." + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER);
                                                RelPrjFile_Hdr = SysUtilsReplacement.extractFilePath(RelPrjFile) + Utils_Files.extractFileNameOnly(RelPrjFile) + "." + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER);
                                                try {
                                                    iStrm = new FileInputStream(SrcDir_Hdr);
                                                } catch (FileNotFoundException e) {
                                                    iStrm = null;
                                                }
                                                if (iStrm != null) {
                                                    UserChangesDetected = !UtilsFile.sameProjectFileContent(RelPrjFile_Hdr, iStrm, clientProject.getProjectFile().getProject(), null);
                                                    try {
                                                        iStrm.close();
                                                    } catch (IOException e) {
                                                        PEDebug.printStackTraceForDebug(e);
                                                    }
                                                }
                                            }
                                            // Yes keeps the file as a user module. No deletes it
                                            // from disk, and the node is then removed from the
                                            // tree below.
                                            if (UserChangesDetected) {
                                                //Module changed by user
                                                if (EclipseUIintfc.ecl_zprava(FPE_Sts, InfoWin.zprYN_CNFRM_TYPE, InfoWin.zprYN_CNFRM_BUTTONS, "The project file \"" + Prog.getNodeNameWithType() + "\" is no more generated by the Processor Expert, however there are changes detected between original file and file in the project.\rKeep the project file? \r\r- Select \"Yes\" to keep the file in the project.\r- Select \"No\" to remove file from project and delete from disk.") == Utils_System.ModalResult.YES) {
                                                    ConvertToUserModule = true;
                                                } else {
                                                    Idea2Text.deletePrjFile(FPE_Sts, Prog.FDir_GenProg.toString() + ProgFileName);
                                                }
                                            }
                                            else {
                                                // Unchanged files are not deleted here. Their full
                                                // paths, plus the header for a code file, are handed
                                                // back to the caller without duplicates, while the
                                                // node is still removed from the tree.
                                                if (delUnusedGeneratedFiles != null) {
                                                    if (!delUnusedGeneratedFiles.contains(fullProgFileName)) {
                                                        delUnusedGeneratedFiles.add(fullProgFileName);
                                                    }
                                                    if (ExtT == PEtypes.TExtType.extCODE) {
                                                        String fullProgHeaderFile = SysUtilsReplacement.extractFilePath(fullProgFileName) + Utils_Files.extractFileNameOnly(fullProgFileName) + "." + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER);
                                                        if (!delUnusedGeneratedFiles.contains(fullProgHeaderFile)) {
                                                            delUnusedGeneratedFiles.add(fullProgHeaderFile);
                                                        }
                                                    }
                                                }
                                            }
                                        } else if (EclipseUIintfc.ecl_zprava(FPE_Sts, InfoWin.zprYN_CNFRM_TYPE, InfoWin.zprYN_CNFRM_BUTTONS, "Module no more generated: \"" + ProgFileName + "\".\rRemove from project and delete from disk?") == Utils_System.ModalResult.NO) {
                                            ConvertToUserModule = true;
                                        } else {
                                            Idea2Text.deletePrjFile(FPE_Sts, Prog.FDir_GenProg.toString() + ProgFileName);
                                        }
                                    }
                                }
                            }
                            // ConvertToUserModule stays false when prevGenExtraFileList is null,
                            // when the extension is not a source type, or when the file has no
                            // previous "existing" entry. In those cases the node is dropped from
                            // the tree without a prompt and without deleting the file.
                            if (ConvertToUserModule) {
                                //Create the user program, if it does not exist yet
                                UsrProg = findUserProg(RelPrjFile);
                                if (UsrProg == null) {
                                    UsrProg = (TUserProgram)Progs.createProgram("user", FPE_Sts);
                                    UsrProg.setProgEnabled(false);
                                    UsrProg.setParams(ExtT, Utils_Files.extractFileNameOnly(RelPrjFile), SysUtilsReplacement.extractFilePath(RelPrjFile));
                                    // This mark lets the add loop below remove the user program
                                    // again once the file is generated again.
                                    UsrProg.CreatedFromExtraFile = true;
                                    addPrjItem(UsrProg);
                                }
                                // Runs for both new and existing user programs, so a disabled one
                                // found by path is re-enabled.
                                UsrProg.setProgEnabled(true);
                           } else {
                                //Delete the module from the project tree
                                deletePrjItem(Prog);
                                Prog.Destroy();
                            }
                        }
                    } else if (FInd >= 0) {
                        // Files that match a kept node are taken out, so after this loop Files
                        // holds only files that have no node yet.
                        Files.delete(FInd);
                    }
                }
            }
            //Add new module files to project tree and delete user programs created for the files from the list
            Files.sort();
            for (Ind = 0; Ind < Files.count(); Ind++) {
                CurFile = Files.get(Ind);
                Ext = Utils_Files.extractFileExtWithoutDot(CurFile);
                if (Ext.length() != 0) {
                    PEtypes.TExtType ExtT;
                    // The library extension lies outside the extHEADER..extASMBL search, so it is
                    // matched on its own.
                    if (!Ext.equalsIgnoreCase(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extLIBRARY))) {
                        ExtT = PEtypes.TExtType.extHEADER;
                        while (ExtT.isLeqThan(PEtypes.TExtType.extASMBL) && !Ext.equalsIgnoreCase(Config.getDestExt(FPE_Sts, ExtT))) {
                            ExtT = ExtT.next();
                        }
                    } else {
                        ExtT = PEtypes.TExtType.extLIBRARY;
                    }
                    if ((ExtT.isLeqThan(PEtypes.TExtType.extASMBL) || ExtT == PEtypes.TExtType.extLIBRARY)) {
                        // With a previous list, a user program that was made from this file
                        // earlier is removed, because the file is generated again. Here the path
                        // is made relative to ProjectDirectory.
                        if (prevGenExtraFileList != null) {
                            RelPrjFile = CurFile;
                            if (Utils_Text.beginsWith_CaseInsens(RelPrjFile, FPE_Sts.ProjectDirectory.toString())) {
                                RelPrjFile = RelPrjFile.substring(FPE_Sts.ProjectDirectory.length());
                            }
                            UsrProg = findUserProg(RelPrjFile);
                            if (UsrProg != null && UsrProg.CreatedFromExtraFile) {
                                deletePrjItem(UsrProg);
                                UsrProg.Destroy();
                            }
                        }
                        //Create module node and save extension and filename
                        Prog = (TExternalProgram)Progs.createProgram("external", FPE_Sts);
                        Prog.FExt_GenProg = ExtT;
                        Prog.setNodeName(Utils_Files.extractFileNameOnly(CurFile));
                        // FDir_GenProg is a buffer that is cleared and refilled in place.
                        Prog.FDir_GenProg.setLength(0);
                        Prog.FDir_GenProg.append(SysUtilsReplacement.extractFilePath(CurFile));
                        addPrjItem(Prog);
                    }
                }
            }
        }
        finally {
            //Finalize
            Files.Destroy();
        }
    }
    /**
     * Rebuilds the generated module nodes and then the bean module nodes from their file lists,
     * and finally syncs external modules with no prompts, since both lists passed are null.
     */
    public void updateGenAndExtModules() {
        int Ind = 0;
        int FInd = 0;
        TGeneratedProgram Prog = null;
        String CurFile = "",
        Ext = "";

        TStringList Files = getGeneratedFiles(12288);
        // A null list counts as empty, so all generated module nodes are removed.
        if (Files == null) {
            Files = new TStringList();
        }
        try {
            updateGenAndExtModules_prepareFileList(FPE_Sts.GenDestDrivDirectory.toString(), Files);
            //Remove not generated files from list of generated modules
            Ind = getFGenProgList().count();
            while (--Ind >= 0) {
                Prog = (TGeneratedProgram)getFGenProgList().get(Ind);
                // Nodes are matched by name with extension only; the directory is not compared.
                FInd = Files.indexOf(Prog.getNodeNameWithType());
                if (FInd < 0) {
                    //Delete the module from the project tree
                    deletePrjItem(Prog);
                    //Delete the module from project data base
                    Prog.Destroy();
                }
                else {
                    Files.delete(FInd);
                }
            }
            //Add new module files to project tree
            Files.sort();
            for (Ind = 0; Ind < Files.count(); Ind++) {
                CurFile = Files.get(Ind);
                Ext = Utils_Files.extractFileExtWithoutDot(CurFile);
                if (Ext.length() != 0) {
                    PEtypes.TExtType ExtT = PEtypes.TExtType.extHEADER;
                    // Accepts types up to and including extMANIFESTCONST.
                    while (ExtT.isLeqThan(PEtypes.TExtType.extMANIFESTCONST) && !Ext.equalsIgnoreCase(Config.getDestExt(FPE_Sts, ExtT))) {
                        ExtT = ExtT.next();
                    }
                    if (ExtT.isLeqThan(PEtypes.TExtType.extMANIFESTCONST)) {
                        //Create module node and save extension and filename
                        Prog = (TGeneratedProgram)Progs.createProgram("generated", FPE_Sts);
                        Prog.FExt_GenProg = ExtT;
                        Prog.setNodeName(Utils_Files.extractFileNameOnly(CurFile));
                        Prog.FDir_GenProg.setLength(0);
                        Prog.FDir_GenProg.append(SysUtilsReplacement.extractFilePath(CurFile));
                        addPrjItem(Prog);
                    }
                }
            }
        }
        finally {
            //Release the file list
            Files.Destroy();
        }
        Files = getGeneratedFiles(6);
        if (Files == null) {
            Files = new TStringList();
        }
        try {
            updateGenAndExtModules_prepareFileList(FPE_Sts.GenDestDrivDirectory.toString(), Files);
            //Remove not generated files from list of generated modules
            Ind = getFBeanProgList().count();
            while (--Ind >= 0) {
                Prog = (TGeneratedProgram)getFBeanProgList().get(Ind);
                assert Prog != null;
                FInd = Files.indexOf(Prog.getNodeNameWithType());
                if (FInd < 0) {
                    //Delete the module from the project tree
                    deletePrjItem(Prog);
                    Prog.Destroy();
                }
                else {
                    Files.delete(FInd);
                }
            }
            Files.sort();
            //Add new module files to project tree
            for (Ind = 0; Ind < Files.count(); Ind++) {
                CurFile = Files.get(Ind);
                Ext = Utils_Files.extractFileExtWithoutDot(CurFile);
                if (Ext.length() != 0) {
                    PEtypes.TExtType ExtT = PEtypes.TExtType.extHEADER;
                    // Unlike the generated modules pass, extMANIFESTCONST itself is excluded here.
                    while (ExtT.isLssThan(PEtypes.TExtType.extMANIFESTCONST) && !Ext.equalsIgnoreCase(Config.getDestExt(FPE_Sts, ExtT))) {
                        ExtT = ExtT.next();
                    }
                    if (ExtT.isLssThan(PEtypes.TExtType.extMANIFESTCONST)) {
                        //Create module node and save extension and filename
                        Prog = (TGeneratedProgram)Progs.createProgram("bean_module", FPE_Sts);
                        Prog.FExt_GenProg = ExtT;
                        Prog.setNodeName(Utils_Files.extractFileNameOnly(CurFile));
                        Prog.FDir_GenProg.setLength(0);
                        Prog.FDir_GenProg.append(SysUtilsReplacement.extractFilePath(CurFile));
                        addPrjItem(Prog);
                    }
                }
            }
        }
        finally {
            //Release the file list
            Files.Destroy();
        }
        //Update external modules
        updateExternalModules(null, null, null);
    }

    /**
     * Adds one imported CPU item if it is visible at this level. For a group, its enabled child
     * items are gathered into doNotAddItems.
     */
    protected void addItemsForDisplayFromCpuForAnotherBean_importItem(Set<TInspItem> doNotAddItems, TInspItem Itm, Insp.TViewItemLevel ViewItemLevel, TStringList Items, SYSTEM_PPOINTER Depths, int DepthOffset) {
        if (Itm.isVisibleForDisplay(ViewItemLevel, 0)) {
            Itm.addItemsForDisplay(ViewItemLevel, Items, Depths, DepthOffset, false, 0);
        }
        if (Itm instanceof TGrupPrev) {
            //Collect the enabled child items of the group
            ((TGrupPrev)Itm).FChilds.getAllItems(doNotAddItems, Insp.enabledItemsFilter);
        }
    }
    /**
     * Adds the display items of the CPU whose symbols are listed in ImportSymbols.
     * This import is used for another bean, not for CPU!
     * @param ImportSymbols
     * @param ViewItemLevel
     * @param Items
     * @param Depths
     * @param DepthOffset
     */
    public void addItemsForDisplayFromCpuForAnotherBean(TStringList ImportSymbols, Insp.TViewItemLevel ViewItemLevel, TStringList Items, SYSTEM_PPOINTER Depths, int DepthOffset) {
        TCpu Cpu = FMainCpu;
        // Returns silently when there is no main CPU or a list is null.
        if (Cpu == null || ImportSymbols == null || Items == null) {
            return;
        }
        List<TInspItem> itmsList = new ArrayList<TInspItem>();
        Set<TInspItem> doNotAddItms = new HashSet<TInspItem>();
        // Enabled CPU properties come first, then mirrorable compiler properties. Items are added
        // in that order, not in the order of ImportSymbols.
        Cpu.PropList.getAllItems(itmsList, Insp.enabledItemsFilter);
        if (Cpu.CompilerProperties != null)
            Cpu.CompilerProperties.getAllItems(itmsList, Insp.mirrorableItemsFilter);
        for (TInspItem itm : itmsList) {
            if (ImportSymbols.indexOf(itm.getSymbol()) >= 0) {
                addItemsForDisplayFromCpuForAnotherBean_importItem(doNotAddItms, itm, ViewItemLevel, Items, Depths, DepthOffset);
            }
        }
    }

    /**
     * Undo of the last generation is allowed, when the generated code is not frozen, some CPU
     * has been generated and either the generation ended with errors or the undo file
     * of the generation info exists.
     * @return result
     */
    @Deprecated
    public boolean isUndoLastGenerationAllowed() {
        boolean Result = false;
        TCompilerDesc CurCompilerDesc = null;
        if (FPE_Sts.GeneratedCodeFrozen) {
            Result = false;
        }
        else {
            CurCompilerDesc = FPE_Sts.DestCompilerDesc;
            // The undo file name is GenProjectDirectory + GenProjectName + "." +
            // GenerationInfoFileExt + ".undo", for example "Gen/Proj.gi.undo". GeneratedWithErrors
            // skips the file check.
            Result = FLastGeneratedCpu != null && (GeneratedWithErrors || (CurCompilerDesc != null && Idea2Text.prjFileExists(FPE_Sts, new StringBuffer().append(FPE_Sts.GenProjectDirectory).append(FPE_Sts.GenProjectName).append('.').append(CurCompilerDesc.GenerationInfoFileExt).append(".undo").toString())));
        }
        return Result;
    }

    /**
     * Handles the change of the value of an inspector item of a component
     * @param ItmBean
     * @param Item
     */
    public void componentPropChanged(TCompnt ItmBean, TInspItem Item) {
        int Ind = 0;
        String ItmSymb = "",
        ItmVal = "";
        boolean DoChangeVariant = false;
        TInspItem FromMirroredItem;
        TCompnt Bn = null;

        // The project is marked changed for every item change, even when nothing else runs.
        prjChanged("Change inspector item");
        //CPU if contains some mirrored item, change other beans
        if (ItmBean instanceof TCpu) {
            FromMirroredItem = Item;
            // Climbs through the parent groups until it reaches an item that is visible in other
            // beans and informs them of changes. This way a change to a nested child still reaches
            // the mirrors.
            while (FromMirroredItem != null && !(FromMirroredItem.getIsVisibleInOtherBeans() && FromMirroredItem.getAreBeansInformed_CHG())) {
                FromMirroredItem = FromMirroredItem.FList.InItem;
            }
        } else {
            FromMirroredItem = null;
        }
        if (!(fChgDependencies.isEmpty()) || FromMirroredItem != null) {
            List<TCompnt> runChgs = new ArrayList<TCompnt>();
            for (TChgDependency chgDependency : fChgDependencies) {
                // Dependencies match by identity of the inspector item, not by symbol.
                if (chgDependency.DependencyType == Project.TChgDependencyType.chdtITEM && chgDependency.Item == Item) {
                    runChgs.add(chgDependency.BeanChg);
                }
            }
            if (FromMirroredItem != null) {
                while ((Bn = getNextEnabledCompnt(Bn)) != null) {
                    // mirrorItem is called on every enabled component before the duplicate check,
                    // so mirroring happens even for beans already queued. Each bean's change
                    // script is queued only once.
                    if (Bn.mirrorItem(FromMirroredItem) && !(runChgs.indexOf(Bn) >= 0)) {
                        runChgs.add(Bn);
                    }
                }
            }
            for (TCompnt compnt : runChgs) {
                // Scripts run only after collection is complete: item dependencies first, then
                // mirroring beans.
                compnt.runChgScript_Ex(null, "");    //Possible modification of Bean properties
            }
        }
        //If the device has been changed, check that the selected peripheral init variant is still valid
        if (Item != null && ItmBean != null && ItmBean.getPeripheralInitBean() && !ItmBean.getSelectedPrphInitCompVariant().isEmpty() && (("PeriphDevice".contentEquals(Item.FSymbol)) || ("Device".equals(Item.getItemName()))) && !CompVariants.isItValidPrphInitCompVariant(FPE_Sts.TgtCpu, ItmBean.getInitCompPeripheral(), ItmBean.getCompType(), ItmBean.getSelectedPrphInitCompVariant())) {
            Ind = getFBeanList().indexOf(ItmBean);
            // The symbol and text are saved first, because changing the variant replaces the
            // component and Item belongs to the old one.
            ItmSymb = Item.getSymbol();
            ItmVal = Item.getText();
            if (Ind >= 0) {
                //Change the variant and save the changed value again to the inspector
                SYSTEM_PPOINTER itmBeanRef = new SYSTEM_PPOINTER(ItmBean);
                // The pointer wrapper lets changePrphInitCompVariant hand back the replacement
                // component.
                DoChangeVariant = changePrphInitCompVariant(itmBeanRef, true); //Pointer must be updated with the pointer to new component
                ItmBean = (TCompnt)itmBeanRef.getValUnchecked();
            } else {
                DoChangeVariant = false;
            }
            if (DoChangeVariant) {
                //Variant changed
                getFBeanList().put(Ind, ItmBean);
                //Find the modified inspector item
                Item = ItmBean.findBySymbol(ItmSymb);
                if (Item != null) {
                    //Set original inspector item value
                    Item.setText(ItmVal);
                }
                check();
            }
        }
    }

    /**
     * Updates the invalidated change scripts of all enabled components.
     */
    public void updateInvalidatedComponentChgScripts() {
        TCompnt compnt = null;
        while ((compnt = getNextEnabledCompnt(compnt)) != null) {
            compnt.updateInvalidatedChg();
        }
    } //the active project configuration
    
		public void clearChgDependenciesForBean(TCompnt Bean, boolean All){
			TChgDependency chkDependency;
			// Iterates backwards so that removing the entry at Ind does not shift the entries
			// still to be visited.
			for (int Ind = fChgDependencies.size(); --Ind >= 0; ) {
				chkDependency = fChgDependencies.get(Ind);          
				// With All set, any dependency that links to Bean is dropped; otherwise only those
				// whose changed bean is Bean.
				if (All) {
					if (chkDependency.containsLinkToBean(Bean)) {
						chkDependency.Destroy();
						fChgDependencies.remove(Ind);
					}
				} else {
					if (chkDependency.BeanChg == Bean) {
						chkDependency.Destroy();
						fChgDependencies.remove(Ind);
					}
				}
			}
		}
    /**
     * Adds new dependency
     */
		public void setChgDependency(TChgDependency Dependency) {
			fChgDependencies.add(Dependency);
		}
    /*
    When new beans go to the active configuration only, the bean is disabled
    in all other configurations.
    */
    public void initBeanInConfigurations(TCompnt Bean) {
        boolean InActiveOnly = false;
				
				// Only ccTOnewBean restricts the new bean to the active configuration; the other
				// settings leave the other configurations untouched.
				switch (Config.CnfNewBeanInCnfgrtns) {
				case ASK:
					break;
				case inACTIVE:
					InActiveOnly = true;
					break;
		    case inALL:
		    	;
		    	break;
		    default:
		    	DelphiSystem.Assert(false, "TProject.initBeanInConfigurations: false");
				  break;
				}
        if (InActiveOnly == true) {
        	for (int Ind = getCnfgCount()-1; Ind >= 0; Ind--) {
						// The active configuration is skipped, so the bean keeps its state there.
						if (getFCnfgList().get(Ind) != ActiveConfiguration) {
							// Entries are keyed by CompNumb: a configuration without an entry gets
							// one added as false, and an existing entry is overwritten with false.
							if (((TConfiguration)getFCnfgList().get(Ind)).getBeanList().indexOfItemId(Bean.CompNumb) < 0) {
								((TConfiguration)getFCnfgList().get(Ind)).getBeanList().add(Bean.CompNumb, false);
							} else {
								((TConfiguration)getFCnfgList().get(Ind)).getBeanList().setBoolAt(Bean.CompNumb, false);
							}
						}
					}
        }
    }
    @Override
    public String getID() {
    	String PrjDir;
			// An exact "Untitled" name gives an empty path attribute in the ID.
			if ("Untitled".contentEquals(getProjectName())) {
				PrjDir = "";
			} else {
				PrjDir = getProjectDir();    
			}
			// The ID is an XML fragment with CRLF line breaks; the name carries a ".pe" suffix.
			return
					("<PEproject>\r\n   <ID name=\"" + getProjectName() + ".pe\" " +
					 "path=\"" + PrjDir + "\"/> " + 
					 "\r\n   <ClassID>" + getClassID()+ 
					 "\r\n   </ClassID>") +
					 "\r\n</PEproject>";
		}
    @Override
    public IPEProjectObject getProjectObject(int ObjectType, StringBuffer ID) {
    	IPEProjectObject Result = null;
			TObjectList List = null;
			int Ind = 0;
			int NumbID = 0;
			TCompnt Bean = null;
			// A non-numeric ID becomes 0 and, like any id that is not positive, yields null.
			try{
				NumbID = SysUtils.StrToInt(ID.toString());
			} catch (Exception _e){
				PEDebug.printStackTraceForDebug(_e);
				NumbID = 0;
			}
			if (NumbID <= 0) return Result;
			// NodeTypes is a bit mask in which bit n selects the TNodeType with ordinal n. NT_Mask
			// doubles on each enum value, so ordinal 3 is tested against mask 8.
			int NodeTypes = Project.getNodeTypes(ObjectType);
			int NT_Mask = 1;
			for (Cnfgrtns.TNodeType NT : Cnfgrtns.TNodeType.values()) {
				if (((NT_Mask) & NodeTypes) != 0) {
					List = PrjList[NT.ordinal()];
					if (List != null) {
						// Beans are walked with getNextCompnt starting from null rather than by
						// list index. Their list must still be non-null to be searched.
						if (Cnfgrtns.TNodeType.ntBEAN == NT) {
							Bean = null;
							while ((Bean = getNextCompnt(Bean)) != null) {
								if (Bean.getNumbId() == NumbID) {
									Result = Bean;
									break;
								}
							}          
						} else {
							// Other node lists are scanned from the end, so when ids repeat the
							// last entry wins.
							Ind = List.count(); 
					    while (Ind > 0) {
					    	Ind--; 
					    	if (((TPrjNode)List.get(Ind)).getNumbId() == NumbID) { 
					    		Result = (TPrjNode)List.get(Ind);      
					    		break;
					    	}      
					    }
						}
						// The search stops at the first node type that yields a match, so types
						// with lower ordinals take precedence.
						if (Result != null) {
							break;
						}
					}
				}
				NT_Mask *= 2;
			}
			return Result;
		}
    /**
     * Returns the objects count for the given object type
     */
    @Override
    public int getProjectObjectsCount(int ObjectType) {
			int Result = 0;
			TObjectList List = null;
			int Ind = 0;
			TCompnt Bean = null;
			TCompnt InhrBean = null;
			int NodeTypes = Project.getNodeTypes(ObjectType);
			int NT_Mask = 1;
			for (Cnfgrtns.TNodeType NT : Cnfgrtns.TNodeType.values()) {
    			if (((NT_Mask) & NodeTypes) != 0) {
    				List = PrjList[NT.ordinal()];
    				if (List != null) {
    					if (Cnfgrtns.TNodeType.ntBEAN == NT) {
    						Ind=0;
    						// Each bean counts once, plus once for every further component
    						// returned by Bean.getNext_Compnt until the walk comes back to Bean
    						// itself. A bean with two such components adds 3. The loop ends only
    						// when getNext_Compnt returns Bean.
    						while (Ind <= List.count()-1) {
    							Bean = (TCompnt)List.get(Ind);
    							InhrBean = Bean;
    							do {
    								InhrBean = Bean.getNext_Compnt(InhrBean);
    								if (InhrBean == Bean) break;
    								Result++;            
    							} while (true);
  								Result++; //Bean  
    							Ind++;            
    						}
    					} else {
    						Result += List.count();
    					}
    				}
    			}
    			NT_Mask *= 2;
    		}
    		return Result;
    	}
    //Note: ParamIndex is 1 based
    public TCompnt decodeBeanParam(String Param, int ParamIndex) {
    	TCompnt Result = null;
    	String ParStr = "";
    	int CompID = 0;
    	ParStr = Utils.itemFromCList(Param, ParamIndex, true);
    	if ( (ParStr.length() != 0) && !(ParStr.equalsIgnoreCase("null")) ) {
				CompID = SysUtils.StrToInt(ParStr);
				Result = findBean(CompID);
			}
    	return Result;
    }
    public String getProjectInfo(String InfoType, String Param) {
			StringBuilder Output = new StringBuilder();
			TStringList TmpList = null;
			int i = 0;
			int j = 0;
			int Cnt = 0;
			int VarCnt = 0;
			TCompnt Bean = null;
			TStringList DiagramSkins = null;
			TStringList Description = null;
			String FileName = "";
			String Peripheral = "";
			String ForCpuPackage = "";
			int PP = 0;
			StringBuffer Items = new StringBuffer();
			String SearchSymbol = "";
			TInspItem Itm = null;
			// Without a main CPU, every request type returns this same result.
			if (FMainCpu == null) {
				Output.setLength(0);
				Output.append("<Result>No CPU selected</Result>");
			} else if (InfoType.equalsIgnoreCase("CpuBlockDiagram")) {
				DiagramSkins = EclipseUIintfc.ecl_getCpuPanelSkins(FMainCpu);
				if (DiagramSkins == null) { //no skins are available - use always default one
					DiagramSkins = new TStringList();
				}
				// An empty skin name selects the default file: for CompType X this is
				// "CPUs\X\X_BlockDiagram.xml".
				if (DiagramSkins.count() == 0) {
				  DiagramSkins.add(""); //default
				}
				// With several skins, the XML of each file is concatenated in skin order.
				for (i = 0; i <= DiagramSkins.count()-1; i++) {
					FileName = String.valueOf(
							       String.valueOf("CPUs\\") + FMainCpu.getCompType() + "\\") + 
							         FMainCpu.getCompType() + 
							         "_BlockDiagram" + DiagramSkins.get(i) + "." +
							         "xml";
					// One missing skin file discards everything collected so far and ends the loop
					// with an error result.
					if (Idea2Text.sysfile_Exists(FPE_Sts, FileName)) {
					  TmpList = Idea2Text.loadSysFileToStringList(FPE_Sts, FileName);
					  Output.append(TmpList.getTextStr());
					} else {
						Output.setLength(0);
						Output.append("<Result>Internal error occured</Result>");
						break;
					}
  				TmpList.Destroy();
				}
        DiagramSkins.Destroy();
      } else if (InfoType.equalsIgnoreCase("CpuPackage")) {
      	Output.setLength(0);
      	Output.append(((TCpuWithXmlInterface)FMainCpu).getCpuPackage());
      } else if (InfoType.equalsIgnoreCase("CpuStructure")) {
      	Output.setLength(0);
      	Output.append(((TCpuWithXmlInterface)FMainCpu).getPackagePeripherals());
      } else if (InfoType.equalsIgnoreCase("PeripheralsForInit")) {
      	TmpList = FPE_Sts.TgtCpu.getPeripheralsForInitialization(new SYSTEM_PPOINTER(null), new SYSTEM_PPOINTER(null));
      	Output.setLength(0);
      	Output.append('<');Output.append("PeripheralsForInit");Output.append('>');Output.append(PE_API_constants.CRLF);
      	Cnt = TmpList.count()-1;
      	for (i = 0; i <= Cnt; i++) {
      		Output.append("  <Peripheral>");
      		Output.append(Utils_XML_Cnv.toXMLformat(TmpList.get(i)));
      		Output.append("</Peripheral>");
      		Output.append(PE_API_constants.CRLF); 
      	}
      	Output.append("</");Output.append("PeripheralsForInit");Output.append('>');
      	// Frees the list together with the objects attached to its strings.
      	Utils_Mem.freeStringsWithObjects(TmpList);
      	TmpList = null;
      } else if (InfoType.equalsIgnoreCase("PeripheralForComp")) {
      	Bean = decodeBeanParam(Param, 1);
      	if (Bean != null) {
      		TmpList = FPE_Sts.TgtCpu.getPeripheralsForInitialization(new SYSTEM_PPOINTER(null), new SYSTEM_PPOINTER(null));
      		Output.setLength(0);
      		Output.append(PrphInspUtils.getPeripheralForComponent(FPE_Sts, Bean, null, TmpList, ""));
      		Utils_Mem.freeStringsWithObjects(TmpList);
      		TmpList = null;
      	} else {
					Output.setLength(0);Output.append("<Result>");Output.append("###BEAN NOT FOUND###");Output.append("</Result>");
				}
      } else if (InfoType.equalsIgnoreCase("CpuPins")) {
      	Output.setLength(0);
      	Output.append(((TCpuWithXmlInterface)FMainCpu).getPackagePins());
      } else if (InfoType.equalsIgnoreCase("MemoryMap")) {
      	Output.setLength(0);
      	Output.append(PE_XML_interface.getXmlCpuMemoryMap(FPE_Sts, FMainCpu));
      } else if (InfoType.equalsIgnoreCase("GetBeanPeripheralCtrlRegs")) {
      	Bean = decodeBeanParam(Param, 1);
      	if (Bean != null) {
					Peripheral = Utils.itemFromCList(Param, 2, true);
					Output.setLength(0);
					Output.append(PE_XML_interface.getXmlBeanAndPripheralInitializationRegisters(FPE_Sts, Bean, Peripheral));
				} else {
					Output.setLength(0);Output.append("<Result>");Output.append("###BEAN NOT FOUND###");Output.append("</Result>");
				}
      } else if (InfoType.equalsIgnoreCase("GetPeripheralPins")) {
      	TmpList = CpuUtils.getPinsForPeripheral(FPE_Sts, Utils.itemFromCList(Param, 1, true));
      	Output.setLength(0);Output.append("<PeripheralPins>");
      	if (TmpList != null) {
      		Cnt = TmpList.count()-1;
      		// Pins are emitted in reverse list order.
      		for (i = Cnt; i >= 0; i--) {
      			Output.append("<Pin>");
      			Output.append(Utils_XML_Cnv.toXMLformat(TmpList.get(i)));
      			Output.append("</Pin>");
      		}
      	}      	
      	Output.append("</PeripheralPins>");
      	if (TmpList != null) TmpList.Destroy();
      } else if (InfoType.equalsIgnoreCase("GetDeviceAllocation")) {
      	// Param is read as pairs of Peripheral and ForCpuPackage, starting at item 1, until the
      	// first empty peripheral name. A missing or non-"true" flag counts as false.
      	i = 1;
				Peripheral = "";
				do {
					Peripheral = Utils.itemFromCList(Param, i, true);
					ForCpuPackage = Utils.itemFromCList(Param, i + 1, true);
					i += 2;
				  if (Peripheral.length() != 0) {
				  	Output.append(((TCpuWithXmlInterface)FMainCpu).getXmlPeripheralAllocation(
											Peripheral, ForCpuPackage.equalsIgnoreCase("true")));
				  	Output.append(PE_API_constants.CRLF);
				  }
				} while(Peripheral.length() != 0);
      } else if (InfoType.equalsIgnoreCase("GetVariantItemPopupValues")) {
      	Bean = decodeBeanParam(Param, 1);
      	if (Bean != null) {
      		Output.setLength(0);Output.append("<VrntItemPopup>");
      		// Items receives the part of Param after its first ";", that is, the symbols following
      		// the bean id. SYSTEM.Copy takes a 1-based start, hence the two +1s: Param "5;A;B" has
      		// indexOf 1, so the copy starts at position 3 and gives "A;B".
      		Items.setLength(0); Items.append(SYSTEM.Copy(Param, 1 + Param.indexOf(";") + 1, Param.length()));
      		TStringList Packages = null;
      		TStringList Variants = null;
      		VarCnt = 0;
      		do {
      		  // PP is the 0-based position of the next ";", which equals the length of the current
      		  // symbol. When no ";" is left, the whole remainder is the last symbol. With "A;B",
      		  // PP is 1 and the symbol is "A"; on the next pass PP is 1 again for "B"; after that
      		  // Items is empty and the loop ends.
      		  PP = 1 + Items.indexOf(";")-1; if (PP <= 0) PP = Items.length();
						if (PP <= 0) break;
						SearchSymbol = SYSTEM.Copy(Items.toString(), 1, PP);
						Itm = Bean.findBySymbol(SearchSymbol);
						if ( (Itm != null) && ((Itm instanceof TVrntItem) || (Itm instanceof TPrscItem)) ) {
							Output.append("<Item><Symbol>");							
							Output.append(SearchSymbol);
							Output.append("</Symbol>");
							// A CPU variant item on a CPU bean whose list-all flag is set gets the
							// package variants instead of its own item values.
							if (!(Itm instanceof TCpuVariantItem) || !(Bean instanceof TCpu) || !((TCpuVariantItem)Itm).getListAllVariants_4_MasterToolMcuName()) {
								if (Itm instanceof TVrntItem) {
	    						TmpList = ((TVrntItem)Itm).getItems(null);
								} else if (Itm instanceof TPrscItem) {
								  TmpList = ((TPrscItem)Itm).getItems(null);
								}
								assert(TmpList != null);
								Cnt = TmpList.count()-1;
								for (i = 0; i <= Cnt; i++) {
									Output.append("<Value>");
									Output.append(Utils_XML_Cnv.toXMLformat(TmpList.get(i)));
									Output.append("</Value>");
								}
							} else {
								// Package variants are fetched once, on the first symbol that
								// needs them, and reused for later symbols in the same request.
								if (Packages == null) {
						    	Packages = new TStringList();
				    			Variants = FMainCpu.getCpuPackageVariants(Packages);
									if (Variants != null) {
										// Variants and Packages are parallel lists, so index i
										// pairs a variant with its package. PinsNum is the integer
										// value stored with that package.
										DelphiSystem.Assert(Variants.count() == Packages.count(), "Invalid packages count");
									  VarCnt = Variants.count()-1;
									}
								}
								if (Variants != null) {
									for (i = 0; i <= VarCnt; i++) {
										Output.append("<Variant><Name>");
										Output.append(Utils_XML_Cnv.toXMLformat(Variants.getName(i)));
										Output.append("</Name><Component>");
										Output.append(Utils_XML_Cnv.toXMLformat(Variants.getValue(i)));
										Output.append("</Component><Package>");
										Output.append(Utils_XML_Cnv.toXMLformat(Packages.get(i)));
										Output.append("</Package><PinsNum>");      
										Output.append(String.valueOf(Packages.getIntVal(i)));
										Output.append("</PinsNum></Variant>");
										Output.append(PE_API_constants.CRLF);
									}
								}
							}
							Output.append("</Item>");
						}
						// Deletes the symbol together with its following separator, so the next
						// pass starts on the next symbol.
						SYSTEM.Delete(Items, 1, PP + 1);
					} while (true);
      		Output.append("</VrntItemPopup>");
      	} //Bean != nil ...
      } else if (InfoType.equalsIgnoreCase("GetMCUinitVariants")) {
      	TStringList Packages = new TStringList();
    		TStringList Variants = FMainCpu.getCpuPackageVariants(Packages);
    		Output.setLength(0); Output.append("<McuInitVariants>"); Output.append(PE_API_constants.CRLF);
				if (Variants != null) {
					DelphiSystem.Assert(Variants.count() == Packages.count(), "Invalid packages count");
					for (i = 0; i <= Variants.count()-1; i++) {
						Output.append("<Variant><Name>");Output.append(Utils_XML_Cnv.toXMLformat(Variants.getName(i)));
						Output.append("</Name><Component>");Output.append(Utils_XML_Cnv.toXMLformat(Variants.getValue(i)));
						Output.append("</Component><Package>");Output.append(Utils_XML_Cnv.toXMLformat(Packages.get(i)));
						Output.append("</Package><PinsNum>");Output.append(String.valueOf(Packages.getIntVal(i)));
						Output.append("</PinsNum></Variant>"); Output.append(PE_API_constants.CRLF);
					}
        	Variants.Destroy();
				}
				Packages.Destroy();
      	Output.append("</McuInitVariants>"); Output.append(PE_API_constants.CRLF);
      	
      } else if (InfoType.equalsIgnoreCase("GetGenUserModulesSmartChangesDescr")) {
      	Output.setLength(0);
      	if (FPE_Sts.GenUserModuleSmartChangesDescr != null) {
      		for (i = 0; i <= FPE_Sts.GenUserModuleSmartChangesDescr.count()-1; i++) {
      			FileName = FPE_Sts.GenUserModuleSmartChangesDescr.get(i);
      			Description = (TStringList)FPE_Sts.GenUserModuleSmartChangesDescr.getObject(i);
      			Output.append("<GeneratedFile><Name>");
      			Output.append(FileName);
      			Output.append("</Name>");
      			if ((Description != null) && (Description.count() > 0)) {
      				Output.append("<Description>"); Output.append(PE_API_constants.CRLF);
      				Cnt = Description.count()-1;
      				for (j = 0; j <= Cnt; j++) {
      					Output.append("<Line>");
      					Output.append(Utils_XML_Cnv.toXMLformat(Description.get(j)));
      					Output.append("</Line>"); Output.append(PE_API_constants.CRLF);
      				}
      				Output.append("</Description>"); Output.append(PE_API_constants.CRLF);
      			}
      			Output.append("</GeneratedFile>"); Output.append(PE_API_constants.CRLF);
      		}
      	}
      } else if (InfoType.equalsIgnoreCase("GetDBVersion")) {
      	Output.setLength(0);
      	Output.append("<DBVersion>");
      	Output.append(FPE_Sts.TgtCpu.getDBVersion());
      	Output.append("</DBVersion>"); Output.append(PE_API_constants.CRLF);
      } else if (InfoType.equalsIgnoreCase("UsedResourcesStructure")) {
      	Bean = decodeBeanParam(Param, 1);
      	if ((Bean != null) && (Bean instanceof TCpuWithXmlInterface)) {
					Output.setLength(0);
					Output.append("<Result>");
					Output.append(((TCpuWithXmlInterface)FPE_Sts.TgtCpu).getUsedPeripheralsStructure());
					Output.append("</Result>");
				} else {
					Output.setLength(0);
					Output.append("<Result>");
					Output.append("###BEAN NOT FOUND###");
					Output.append("</Result>");
				}
      } else if (InfoType.equalsIgnoreCase("GetPeripheralProperties")) {
      	DelphiSystem.Assert(false, "TProject.getProjectInfo: not implemented");
      } else if (InfoType.equalsIgnoreCase("GetPortProperties")) {
      	DelphiSystem.Assert(false, "TProject.getProjectInfo: not implemented");
      } else if (InfoType.equalsIgnoreCase("GetPinProperties")) {
      	DelphiSystem.Assert(false, "TProject.getProjectInfo: not implemented");
      } else if (InfoType.equalsIgnoreCase("GetPeripheralUserName")) {
      	DelphiSystem.Assert(false, "TProject.getProjectInfo: not implemented");
      } else if (InfoType.equalsIgnoreCase("SetPeripheralUsername")) {
      	DelphiSystem.Assert(false, "TProject.getProjectInfo: not implemented");
      } else {
      	Output.setLength(0);
      	Output.append("<Result>Unknown CPU information request command!</Result>");
      }
    	return Output.toString();
    } 
    @Override
    public int getErrorsCount(int ErrType) {
    	int Result = 0;
    	// -1 signals that no status object exists, as distinct from a count of zero.
    	if (FPE_Sts == null) return -1;
	    // ErrType is a bit mask: 1 errors, 2 warnings, 4 hints. 0 means all three, so 5 counts
	    // errors and hints.
	    if (ErrType == 0) ErrType = 7; //errors, warnings and hints
	    Result = 0;
	    if ((ErrType & 1) != 0) {
	    	Result = FPE_Sts.ErrAdapter.getNumErrors();
	    }
	    if ((ErrType & 2) != 0) {
	    	Result += FPE_Sts.ErrAdapter.getNumWarnings();
	    }
	    if ((ErrType & 4) != 0) {
	    	Result += FPE_Sts.ErrAdapter.getNumHints();
	    }    
	    return Result;
    }
    @Override
    public String getErrorMessages(int ErrType, int INDEX){
    	if (FPE_Sts == null) return "";
    	// ErrType and INDEX are not used; the whole XML content is always returned.
    	return FPE_Sts.ErrAdapter.getXmlContent().toString();
    }

    @Deprecated
		@Override
    public void activate() {}

		@Override
    public int checkProject() {
			return check_Project();
		}

  /**
   * The first failing condition decides the code: 0 no target CPU, 1 check failed, 2 untitled
   * project, 3 not generated. 4 means every condition passed.
   */
  public int check_Project() {
  	if (FPE_Sts.TgtCpu == null) return 0;
  	if (!check()) return 1;
  	if (getProjectName().equalsIgnoreCase("Untitled")) return 2;
  	if (getPrjNotGenerated()) return 3;
  	return 4;
	}

public int unSafe_AutoConnect( StringBuffer Param){

  int Result=0;
  String BeanID="";
  String PeripheralName="";
  TCompnt                    Bean;
  PEtypes.TAutoConnectResult AutoConnectRes;

  Result=0;
  // Param is a comma list: item 1 is the component number, item 2 an optional peripheral name.
  BeanID         = Utils.itemFromCList(Param.toString(),1,true);
  PeripheralName = Utils.itemFromCList(Param.toString(),2,true);

  Bean = findBean( SysUtils.StrToInt(BeanID) );
  if(Bean != null){

     if(PeripheralName.length()==0){

       AutoConnectRes = Bean.autoconnect( null , false , false ,
                                          true ,null,
                                          null );

       // retry with looser options while error flag 0x40 remains set
       if(0 != (0x40 & Bean. CompErrors)){
          AutoConnectRes = Bean.autoconnect( null , false , true ,
                                          true ,null,
                                          null );
        }
        if(0 != (0x40 & Bean. CompErrors)){
          AutoConnectRes = Bean.autoconnect( null , true , true ,
                                          true ,null,
                                          null );
        }




     }
     else{
        AutoConnectRes = autoconnectBean( Bean, PeripheralName, "", false);

        // This fallback's own result is discarded, so the reported result stays that of the
        // named-peripheral attempt.
        if(AutoConnectRes == PEtypes.TAutoConnectResult.acrNONE || AutoConnectRes==PEtypes.TAutoConnectResult.acrERROR){
          if(Config.CnfAutoConnectBean ){
            autoconnectBean( Bean, "", "" , false);
          }
        }
     }

     // The change is recorded whenever the component exists, whatever the autoconnect outcome.
     prjChanged( "Autoconnect component \"" + Bean.getCompName() + "\" to the Target CPU");
     // Result is 0 only when no component has that number; otherwise it is the autoconnect
     // result's ordinal plus one.
     Result=AutoConnectRes.ordinal()+1;


 }

  return Result;
}





/**
 * PrjList is indexed by TNodeType ordinal, so it needs one list per node type.
 */
public TObjectList getFCnfgList    (){return (PrjList[Cnfgrtns.TNodeType.ntCONFIG.ordinal()]);};
public TObjectList getFCpuList     (){return (PrjList[Cnfgrtns.TNodeType.ntCPU.ordinal()]);};
public TObjectList getFBeanList    (){return (PrjList[Cnfgrtns.TNodeType.ntBEAN.ordinal()]);};
public TObjectList getFUsrProgList (){return (PrjList[Cnfgrtns.TNodeType.ntUSR_PROG.ordinal()]);};
public TObjectList getFGenProgList (){return (PrjList[Cnfgrtns.TNodeType.ntGEN_PROG.ordinal()]);};
public TObjectList getFExtProgList (){return (PrjList[Cnfgrtns.TNodeType.ntEXTERN_PROG.ordinal()]);};
public TObjectList getFBeanProgList(){return (PrjList[Cnfgrtns.TNodeType.ntBEAN_PROG.ordinal()]);};
public TObjectList getFDocsList    (){return (PrjList[Cnfgrtns.TNodeType.ntDOC.ordinal()]);};
public TObjectList getFUserFldrList(){return (PrjList[Cnfgrtns.TNodeType.ntFOLDER.ordinal()]);};



public boolean isHWautotestEnabled(){
  boolean Result=false;

  Result=FPE_Sts.autoTestCommonSettings.TestMethodCalls;
  return Result;
}

public void setDeviceInitializationMode( boolean McuInit   ) {
    int Ind = 0;
    TStringList StrList=null;
    boolean WasMcuInit;

    WasMcuInit=FPE_Sts.McuInit;
    FPE_Sts. McuInit       = McuInit;
    if (McuInit){
      FPE_Sts.UserInterface = PEtypes.TUserInterface.uiMCU_INITIALIZATION;
    } else {
      FPE_Sts.UserInterface = PEtypes.TUserInterface.uiCLASSIC;
    }
    // When leaving MCU-init mode, any "never overwrite" setting for user modules is raised to
    // "smart".
    if(WasMcuInit)
       if(!FPE_Sts. McuInit  ) {
         {
           if (FPE_Sts.MainModuleUpdate==Types.TOverWriteUserModules.oweNEVER)
                FPE_Sts.MainModuleUpdate=Types.TOverWriteUserModules.oweSMART;
         }
         {
           if (FPE_Sts.EventModulesUpdate==Types.TOverWriteUserModules.oweNEVER)
                FPE_Sts.EventModulesUpdate=Types.TOverWriteUserModules.oweSMART;
         }
         {
           if (FPE_Sts.OtherUserModulesUpdate==Types.TOverWriteUserModules.oweNEVER)
                FPE_Sts.OtherUserModulesUpdate=Types.TOverWriteUserModules.oweSMART;
         }
         // invalidate all component names first, then let each one pick a fresh name
         TCompnt Bean=null;
         while(null!=(Bean=getNextCompnt(Bean))){
           Bean.set_CompName("PE__invalid__bean__name__");
         }
         Bean=null;
         while(null!=(Bean=getNextCompnt(Bean))){
           Bean.do_initName();
         }
       }
    // The beans-only flag is set before the unload, so the device databases are reloaded under the
    // new mode.
    CDB.CDB_InitBeansOnly=McuInit;
    CDB.cdb_unloadAllCpuDevBeanDB();
    if (McuInit){
      proceedMcuInitGarbageCollector();
      Ind = getCpuCount();
      while(Ind-->0){
        // Unsupported CPUs keep their properties as they are but still get default names.
        if (!(getCpu(Ind) instanceof TUnsupportedCpu)){
           CpuItems.reorganizeCpuPropertiesForMcuInit(getCpu(Ind).PropList);
        }
        getCpu(Ind).setDefaultNames(true);
      }
    }
   autoSelLanguageCompiler();
    if (McuInit && FPE_Sts.TgtCpu != null ){
      if(FPE_Sts.DestLanguageDesc!=null){
        StrList = PE_Compiler.getCorrectCompilers(
                              FPE_Sts.DestLanguageDesc.DefineSym.toString() ,
                              FPE_Sts.TgtCpu.Family.toString(),
                              FPE_Sts.TgtCpu.getCompilerTypes());
      }else {
        // With no language description the list is empty, which forces the ANSI C fallback below.
        StrList = new TStringList();
      }
      // When no compiler fits the language and CPU, generation drops to ANSI C and the compiler is
      // chosen again.
      if ( StrList.count() == 0 && FPE_Sts.McuInitOptions.GenFileType != PEtypes.TMcuInitOpt_GenFileType.gftANSIC ){
        FPE_Sts.McuInitOptions.GenFileType = PEtypes.TMcuInitOpt_GenFileType.gftANSIC;
        autoSelLanguageCompiler();
        if(FPE_Sts.TgtCpu!=null)
             FPE_Sts.TgtCpu.invalidateMacroDefines(false);
      }
      StrList.Destroy();
    }

    if( FPE_Sts.TgtCpu!=null){
        FPE_Sts.TgtCpu.deleteAllMemoryUsers();
    }

    setActiveCpu( false ,
                 false );

    check();

};

public void proceedMcuInitGarbageCollector() {
  int Ind=getFUsrProgList().count();
  // Walks from the end, so removing the current entry does not shift entries still to visit.
  while(--Ind>=0){
    TProgram Prog=(TProgram)getFUsrProgList().get(Ind);
    // User programs are always removed; other programs only when disabled.
    if(Prog instanceof TUserProgram){
      deletePrjItemAndFree(Prog);
    }
    else{
      if(!Prog.getProgEnabled()){
        deletePrjItemAndFree(Prog);
      }
    }
  }
}
/**
 * Returns the number of a CPU whose type and "CPU" variant match, ignoring case; the main CPU is
 * checked first.
 */
public long isCPUBeanInProject( String CPUBeanName,String Variant, SYSTEM_PBOOLEAN IsVariantCorrect){
  long Result = 0;
  int i = 0;
  int j = 0;
  TInspItem Itm=null;
  TConfiguration Configuration=null;
  boolean FoundDebug = false;
  Result = -1;
  long AltID = -1;
  IsVariantCorrect.val=false;
  updateActiveConfiguration();
  // Without a CPU list the result is -1 and the variant flag stays false.
  if(getFCpuList() == null){ return(Result);}
  if(FMainCpu!=null){
    if(FMainCpu.getCompType().equalsIgnoreCase(CPUBeanName)){

      Itm = FMainCpu.PropList.findBySymbol("CPU");
      if(Itm!= null){
        if(Itm.getTextValue().equalsIgnoreCase(Variant)){
          Result = FMainCpu.CompNumb;
          IsVariantCorrect.val = true;
          return(Result);
        }
      }
    }
  }
  for(i=0 ; i <= getFCpuList().count() - 1;i++ ){
    if(((TCpu)getFCpuList().get(i)).getCompType().equalsIgnoreCase(CPUBeanName)){
      // AltID ends as the last CPU of matching type, returned when no variant matches.
      AltID = ((TCompnt)getFCpuList().get(i)).CompNumb;
      Itm = ((TCompnt)getFCpuList().get(i)).PropList.findBySymbol("CPU");
      if(Itm!= null){
      	
      	if(Itm.getTextValue().equalsIgnoreCase(Variant)){
           Result = ((TCompnt)getFCpuList().get(i)).CompNumb;
           IsVariantCorrect.val = true;

           FoundDebug = false;
           for( j = getCnfgCount() - 1 ; j >= 0  ;j-- ){
             Configuration = getCnfg(j);
             // Matches configurations whose name contains "DEBUG" in any case.
             if(1+SysUtils.UpperCase(Configuration.getNodeName()).indexOf("DEBUG") > 0){
               if ((Configuration).TgtCpuNumbId == Result){
                  FoundDebug = true;
                  break;
               }
             }
           }
           // With no configurations at all, the first variant match wins.
           if (getCnfgCount()==0)break;
           // Without a DEBUG configuration using it, the scan goes on, so a later matching CPU
           // replaces this one.
           if (FoundDebug)break;
        }
      }
    }
  }

  if(Result == -1){
    Result = AltID;
  }

return(Result);}


public void importFromQuickStart_removeCCommentAndTrim( StringBuffer LineStr){
int CB, CE;

        while(true  ) {
        // CB and CE are 1-based, and 0 means not found.
        CB = 1+LineStr.indexOf("/*");
        CE = 1+LineStr.indexOf("*/");
        if(!(CB > 0 && CE > CB))break;
          SYSTEM.Delete(LineStr,CB,CE-CB+2);
        };
          String trimmedStr=SysUtils.Trim( LineStr.toString() );
          LineStr.setLength(0);          LineStr.append(trimmedStr);
}

public void importFromQuickStart_runCHG(TCompnt Bean, TMP_Bindings PrgDefines){
String RelFileName;
TMacroProcessor MP;
TMacroProcParam MPP;

  assert(Bean!=null);
  // The script must be "<component subdirectory><type>_QS.chg".
  RelFileName = Bean.getComponentSubDirectory() + Bean.getCompType()+"_QS." + "chg";
  if(!Idea2Text.sysfile_Exists(FPE_Sts,RelFileName)   ) {
    throw ExceptionDelphi.Create( "Internal error: file not found: "+RelFileName) ;
  };
  MP = FPE_Sts.MP;
    MPP = new TMacroProcParam( PEtypes.TExecutingScriptType.estCHG);
    try{
      Bean.updatePrgDefines( false );
      MP.PrgDefines.addDefines( PrgDefines );

      MPP.RelSysFileName.setLength(0);  MPP.RelSysFileName.append(RelFileName);
      MPP.SetSection = false;
      MPP.Implment = new TStringList();
      MPP.ErrorOwnerName.setLength(0);  MPP.ErrorOwnerName.append(Bean.getCompType()+"_QS." + "chg");
      MPP.comp = Bean;
      MPP.AllowDefineGlobalSymbols = true;
      MP.DriverExtension.setLength(0); MP.DriverExtension.append("chg");
      Bean.assignPrgDefinesToMacroProcessor( MP );
      MP.convertSrc( MPP);
      // Local defines are cleared only when convertSrc returns normally.
      MP.clearLocalDefines();

    } finally{
      // Runs even if convertSrc throws, so the component's macro defines are always invalidated
      // and MPP freed.
      Bean.invalidateMacroDefines( false );
      if (MPP.Implment!=null)
        MPP.Implment.Destroy();
      MPP.Destroy();
      };
}
	
	/**
	 * Imports a QuickStart AppConfig file into the cleared project. Peripheral renaming
	 * is switched off while the components are added.
	 */
	@Deprecated
	public void importFromQuickStart(String FileName)
	{
		TMacroProcessor MP = null;
		TStringList AppConfig = null;
		TStringList QSConfig = null;
		TStringList AddBeans = null;
		TMP_Bindings TmpPrgDefines = null;
		TStringList QSCpus = null;
		TStringList QSBeans = null;
		
		TLinePos Line = null;
		StringBuffer _Modul = new StringBuffer();
		StringBuffer _Mtd = new StringBuffer();
		StringBuffer SymbName = new StringBuffer();
		StringBuffer SymbValue = new StringBuffer();
		StringBuffer AddBean = new StringBuffer();
		StringBuffer QSCpu = new StringBuffer();
		String Prph = "";
		String LineStr = "";
		String WasDrvExt = "";
		String NumSuffix = "";
		
		int Ind = 0;
		int CB = 0;
		int CE = 0;
		
		TCpu Cpu = null;
		int SymbPrefix = 0;
		int UnderscorePos = 0;
		int Num = 0;
		int PrphSep = 0;
		boolean InsideComment = false;
		
		boolean AddBeanSecondPass = false;
		
		Config.TNewBeanInCnfgrtns WasCnfNewBeanInCnfg = null;
		PEtypes.TCompTesting WasCT = null;
		boolean WasRenamePrphs = false;

		TConfiguration Cnfg = null;

		TInspItem Itm = null;

		if (!Idea2Text.prjFileExists(FPE_Sts,FileName))
		{
			return;
		}

		QSConfig = Idea2Text.loadSysFileToStringList(FPE_Sts,"Config\\PE\\QuickStartImport.cfg");
		if (QSConfig == null)
		{
			throw ExceptionDelphi.Create("Internal Error: QuickStartImport.cfg not found");
		}
		// If the user declines, only QSConfig exists so far and nothing in the project has
		// changed.
		if (EclipseUIintfc.ecl_zprava(FPE_Sts,
				InfoWin.zprYN_CNFRM_TYPE, 
				InfoWin.zprYN_CNFRM_BUTTONS, 
				"Do you really want to clear current project settings and import a new one?") == Utils_System.ModalResult.NO)
		{
			QSConfig.Destroy();
			return;
		}

		AppConfig = new TStringList();
		QSCpus = new TStringList(0);
		QSBeans = new TStringList(0);
		AddBeans = new TStringList();
		TmpPrgDefines = new TMP_Bindings(true);
		WasCT = FPE_Sts.CompTesting;
		MP = FPE_Sts.MP;
		WasDrvExt = String.valueOf(MP.DriverExtension);
		WasCnfNewBeanInCnfg = Config.CnfNewBeanInCnfgrtns;
		WasRenamePrphs = FPE_Sts.CnfRenamePeripheries;
		Line = new TLinePos();
		try
		{
			// Renaming stays off until the finally block restores the saved value.
			clear_Project(false);
			FPE_Sts.CnfRenamePeripheries = false;
			QSCpus.setSorted(true);
			QSBeans.setSorted(true);
			AppConfig.loadFromFile(FileName);
			Cnfg = createNewConfiguration(Utils_Text.replaceName("__","_",Utils_Text.makeIdentifier_Chars("Cfg_" + FileName)), 
					Project.TNewCnfSetObjEnbl.soeKEEP_SETTINGS);
			selectActiveConfiguration(Cnfg);

			// Line is one cursor shared by all section reads, so the sections must appear in this
			// order: QuickStartImport, CPUs, Beans.
			Line.L = 0;
			if (!Utils_StrList.loadCorrectSection(QSConfig,Line,"QuickStartImport"))
			{
				throw com.lorridor.runtime.sysutils.ExceptionDelphi.Create("Internal Error: Invalid QuickStartImport.cfg file format");
			}
			if (!Utils_StrList.loadCorrectSection(QSConfig,Line,"CPUs"))
			{
				throw com.lorridor.runtime.sysutils.ExceptionDelphi.Create("Internal Error: Invalid QuickStartImport.cfg file format");
			}
			Utils_StrList.skipComments(QSConfig,Line,true);
			while (!Utils_StrList.isCorrectSection(QSConfig,Line))
			{
				QSCpus.add(QSConfig.get(Line.L));
				++Line.L;
				Utils_StrList.skipComments(QSConfig,Line,true);
			}
			if (!Utils_StrList.loadCorrectSection(QSConfig,Line, "Beans"))
			{
				throw ExceptionDelphi.Create("Internal Error: Invalid QuickStartImport.cfg file format");
			}
			Utils_StrList.skipComments(QSConfig,Line,true);
			while (!Utils_StrList.isCorrectSection(QSConfig,Line))
			{
				QSBeans.add(QSConfig.get(Line.L));
				++Line.L;
				Utils_StrList.skipComments(QSConfig,Line,true);
			}
      
			Line.L = 0;
			// The first #define whose name is not the include guard names the CPU derivative. Line
			// keeps pointing at it, so define scanning below starts there. If none is found, QSCpu
			// stays empty and the lookup fails with the exception below.
			while (Line.L < AppConfig.count() && (!(SimpleSyntax.matchLineWithInternSntx(AppConfig.get(Line.L), " ###define #S#", QSCpu,_Modul,_Mtd,false,true) && !"__APPCONFIG_H".contentEquals(QSCpu)))) 
			{
				QSCpu.setLength(0);
				Line.L++;
			}
			importFromQuickStart_removeCCommentAndTrim(QSCpu);
			Ind = QSCpus.findName(QSCpu.toString());
      
			if (Ind < 0)
			{
				throw ExceptionDelphi.Create("Unknown or unsupported CPU derivative: " + QSCpu);
			}
			AddBean.setLength(0);AddBean.append(QSCpus.getValue(Ind));
       
			Cpu = (TCpu)addComp(AddBean.toString(), "", true, true);
			if (Cpu == null)
			{
				throw ExceptionDelphi.Create("Failed to create target processor component: " + AddBean);
			}
			
			// Enable PESL support on the imported CPU.
			Itm = Cpu.findBySymbol("PESLsupport");
			if (Itm != null)
			{
				if (Itm instanceof TBoolItem)
				{
					((TBoolItem)Itm).setValue(true);
				}
				else if (Itm instanceof TBoolGrupItem)
				{
					((TBoolGrupItem)Itm).setValue(true);
				}
			}
			
			
			selectMainCpu(Cpu);

			InsideComment = false;
			MP.PrgDefines = TmpPrgDefines;
			while (Line.L < AppConfig.count())
			{
				LineStr = AppConfig.get(Line.L);
				CB = 1+LineStr.indexOf("/*");
				CE = 1+LineStr.indexOf("*/");
				if (!InsideComment && CB > 0 && CE < CB)
				{
					InsideComment = true;
				}
				else if (InsideComment && CE > CB)
				{
					InsideComment = false;
				}
				if (!InsideComment && SimpleSyntax.matchLineWithInternSntx(LineStr, " ###define #M# #S#", SymbValue,SymbName,_Mtd,false,true))
				{
					SymbPrefix = 1;
					// Tries ever longer underscore-delimited prefixes, shortest first, and stops
					// at the first one listed in QSBeans. Example: "SCI0_BAUD_RATE" tries "SCI0"
					// (underscore at 5), then "SCI0_BAUD" (underscore at 10). The search starts at
					// the second character, so a leading underscore never ends a prefix.
					while (true)
					{
						// 1-based position of the next "_" in the whole name, 0 if none
						UnderscorePos = SYSTEM.Copy(SymbName.toString(),SymbPrefix+1,SymbName.length()).indexOf("_");
						SymbPrefix = UnderscorePos < 0 ? 0 : SymbPrefix + 1 + UnderscorePos;
						if (SymbPrefix <= 0)
						{
							// Report names without a matching component, except EXTCLK and the CPU itself.
							if (!"EXTCLK".contentEquals(SymbName) && !SymbName.toString().contentEquals(QSCpu))
							{
								FPE_Sts.ErrAdapter.addOwnerError(1284,"QS AppConfig Import","No component found for: " + SymbName);
							}
							break;
						}
						Ind = QSBeans.findName(SYSTEM.Copy(SymbName.toString(),1,SymbPrefix-1));
						if (Ind < 0)
						{
							continue;
						}
						AddBean.setLength(0);AddBean.append(QSBeans.getValue(Ind));
						// Entries may take the form "Bean;Peripheral". Empty values, "CPU" and
						// duplicates are skipped, so each component is added only once.
						if (AddBean.length() != 0 && !AddBean.toString().equalsIgnoreCase("CPU") && AddBeans.indexOf(AddBean.toString()) < 0)
						{
							AddBeans.add(AddBean.toString());
						}
						break;
					}
					importFromQuickStart_removeCCommentAndTrim(SymbValue);
					if (SymbValue.length() != 0)
					{
						if (!SymbValue.toString().startsWith("0x") && !SymbValue.toString().startsWith("0X"))
						{
							Num = 1;
							// Only an exact UL, LU, L or U suffix after the leading digits is
							// removed. Example: "100UL" gives Num=4 and becomes "100". Any other
							// tail, such as "ULL" or "1.5", is kept unchanged.
							while (Num <= SymbValue.length() && SYSTEM.TestBit(Utils_Convert.DECIMAL_DIGIT_CHARS,SymbValue.charAt(Num-1),256)) 
							{
								Num++;
							}
							NumSuffix = SYSTEM.Copy(SymbValue.toString(), Num, SymbValue.length());
							if (NumSuffix.equalsIgnoreCase("UL") || NumSuffix.equalsIgnoreCase("LU") || NumSuffix.equalsIgnoreCase("L") || NumSuffix.equalsIgnoreCase("U"))
							{
								SYSTEM.Delete(SymbValue,Num,SymbValue.length());
							}
						}
						else 
						{
							/* HEXA VALUE */
							SYSTEM.Delete(SymbValue,1,2);
							// Strips trailing integer suffix characters, then stores the value in
							// decimal. Example: "0x1FUL" becomes "1F" and then "31".
							while (SYSTEM.TestBit(Macros.CHARS_INT_NUM_ANSIC_SUFFIX,SymbValue.charAt(SymbValue.length() - 1),256)) 
							{
								SYSTEM.Delete(SymbValue,SymbValue.length(), 1);
							}
							String tmpStr_10 = Long.toString(Utils_Text.hexToInt64(SymbValue.toString()));
							SymbValue.setLength(0);SymbValue.append(tmpStr_10);
						}
					}
					// Every define is registered with a "QS_" prefix, even when its value is
					// empty.
					TmpPrgDefines.addDefine("QS_" + SymbName, SymbValue.toString());
				}
				++Line.L;
			}
			if (AddBeans.indexOf("PC_MASTER") >= 0)
			{
				// With PC_MASTER present, the SCI0 init component is not added
				Ind = AddBeans.indexOf("Init_SCI_56800;SCI0");
				if (Ind >= 0)
				{
					AddBeans.delete(Ind);
				}
			}
			// Components added during the import go into the active configuration only.
			Config.CnfNewBeanInCnfgrtns = Config.TNewBeanInCnfgrtns.inACTIVE;
			
			AddBeanSecondPass = false;
			// Runs at most two rounds. A non-empty QS_PE_OTHER_BEAN list after the first round
			// supplies the components for the second. A non-empty list after the second round is
			// logged and ends the loop.
			do
			{
				Ind = AddBeans.count();
				while (Ind > 0)
				{
					Ind--;
					AddBean.setLength(0);AddBean.append(AddBeans.get(Ind));
					// Example: "Init_SCI_56800;SCI0" gives PrphSep=15, Prph="SCI0" and AddBean
					// "Init_SCI_56800".
					PrphSep = 1+AddBean.indexOf(";");
					if (PrphSep > 0)
					{
						Prph = SYSTEM.Copy(AddBean.toString(),PrphSep+1,AddBean.length());
						SYSTEM.Delete(AddBean,PrphSep-1+1,AddBean.length());
					}
					else
					{
						Prph = "";
					}
					addComp(AddBean.toString(), Prph, Prph.length() != 0, true);
				}
				// Order matters. The CPU is run first, then every enabled component, then the CPU
				// again with QS_SecondPassCPU defined, so its last run can see the results of the
				// others.
				FPE_Sts.CompTesting = PEtypes.TCompTesting.ctCHG;
				importFromQuickStart_runCHG(Cpu, TmpPrgDefines);
				updateGlobalDefines(true);
				Ind = getBeanCount();
				while (Ind > 0)
				{
					Ind--;
					if (getBean(Ind).getCompEnabled())
					{
						importFromQuickStart_runCHG(getBean(Ind),TmpPrgDefines);
					}
				}
				TmpPrgDefines.addDefine("QS_SecondPassCPU", "");
				importFromQuickStart_runCHG(Cpu, TmpPrgDefines);
				FPE_Sts.CompTesting = WasCT;
				TListInfo li = MP.findList("QS_PE_OTHER_BEAN");
				if (li != null && li.getCount() != 0)
				{
					if (AddBeanSecondPass)
					{
						Utils_Console.logConsole_Internal("ERROR: Repeated component adding from QS_PE_OTHER_BEAN.");
						break;
					}
					// The list taken from the macro processor replaces AddBeans, so the finally
					// block destroys that list.
					AddBeans.Destroy();
					AddBeans = li.getListInStrings();
					// Removing the marker means the CPU's first run in the next round again sees
					// it absent.
					TmpPrgDefines.delSymbol("QS_SecondPassCPU");
					AddBeanSecondPass = true;
				}
				else
					break;
           
			}	while (true);

			// Only the no-constants setting is switched; other overwrite modes are left as they
			// are.
			if (FPE_Sts.OverWriteBeanDrivers == Types.TOverWriteComponentDrivers.owdALWAYS_NO_CONSTS)
			{
				FPE_Sts.OverWriteBeanDrivers = Types.TOverWriteComponentDrivers.owdALWAYS_WITH_CONSTS;
			}
			prjChanged("Import QuickStart project");
		}
		finally
		{
			// Settings are restored and check() runs even when the import fails part way.
			FPE_Sts.CnfRenamePeripheries = WasRenamePrphs;
			Config.CnfNewBeanInCnfgrtns = WasCnfNewBeanInCnfg;
			FPE_Sts.CompTesting = WasCT;
			MP.DriverExtension.setLength(0);
			MP.DriverExtension.append(WasDrvExt);
			MP.resetPrgDefines();
			check();
			TmpPrgDefines.Destroy();
			AppConfig.Destroy();
			AddBeans.Destroy();
			QSConfig.Destroy();
			QSCpus.Destroy();
			QSBeans.Destroy();
		}
	}

	/**
	 * Returns the {@link #fCodeGenReferenceNumber} field.
	 */
	public int getCodeGenReference() {
		return fCodeGenReferenceNumber;
	}
	
	/**
	 * Sets the {@link #fCodeGenReferenceNumber} field.
	 */
	public void setCodeGenReference(int codeGenReference) {
		fCodeGenReferenceNumber = codeGenReference;
	}
	
	/**
	 * Returns the {@link #clientProject} field value.
	 */
	public ProjectPEclient getClientProject() {
		return clientProject;
	}
	
	/**
	 * Sets the {@link #clientProject} field.
	 */
	public void setClientProject(ProjectPEclient clientProject) {
		this.clientProject = clientProject;
	}
	
	/**
	 * Ensures, that the {@link #projectInitCompSequence} is assigned a vector suitable
	 * for storing the initialization sequence.
	 */
	private void ensureProjectInitCompSequenceInstanciated() {
		if (projectInitCompSequence == null) {
			projectInitCompSequence = new Vector<Integer>();
		}
	}
	
	/**
	 * <p>Moves the component number to the given index in the initialization sequence.</p>
	 * <p>If a negative index is passed, the component is removed from the initialization sequence.
	 * A component not yet present is appended to the end.</p>
	 * @param compNumb component number.
	 * @param index index to reposition the component in the sequence.
	 * @return always {@code true}.
	 */
	public boolean changeInitializationSequenceOrder(int compNumb, int index)
	{
		int idx;
		
		ensureProjectInitCompSequenceInstanciated();
		// Locks the list itself, as getComponentsInitSequence does, so a copy never sees a
		// half-done move.
		synchronized (projectInitCompSequence) {
			// When the component was present, the index counts positions before its removal. It is
			// reduced by one and clamped to the size. Example: [5,7,9] moving 5 to index 2 gives
			// [7,5,9]. A component not yet present is appended and the index is ignored.
			idx = projectInitCompSequence.indexOf(new Integer(compNumb));
			// Remove already present entry
			if (idx != -1)
				projectInitCompSequence.remove(idx);
			// Insert corresponding number at correct position
			if (index >= 0) {
				if (idx < 0) {
					// Was not present, append it
					projectInitCompSequence.add(new Integer(compNumb));
				} else {
					// Was present, select the position... 
					if (index > 0)
						index--;
					if (index > projectInitCompSequence.size())
						index = projectInitCompSequence.size();
					projectInitCompSequence.add(index, new Integer(compNumb));
				}
			}
		}
		return true;
	}
	
	/**
	 * <p>This method returns a copy of the components initialization sequence.</p>
	 * @return list of component numbers in the initialization order, or {@code null} if there
	 * is no sequence instance.
	 */
	public List<Integer> getComponentsInitSequence()
	{
		if (projectInitCompSequence == null)
			return null;

		// Callers get an independent list and cannot reorder the project sequence through it.
		List<Integer> initSequence = new Vector<Integer>();
		synchronized (projectInitCompSequence) {
			initSequence.addAll(projectInitCompSequence);
		}	
		return initSequence;
	}

	/**
	 * <p>This method returns the {@link IProject} instance connected to the PE
	 * project. If a client project has been associated with the project instance, the project
	 * of its project file is returned.</p>
	 * @return either the project from associated client project or the {@link IProject},
	 * which is associated with the project.
	 */
	@Override
	public IProject getEclipseProject()
	{
		if (clientProject != null) {
			return clientProject.getProjectFile().getProject();
		} else {
			return super.getEclipseProject();
		}
	}

	/**
	 * <p>This method returns the message suffix <em>" in all clock configurations"</em> if
	 * the target CPU uses indexed speed modes, otherwise <em>" in all speed modes"</em>.</p>
	 * @return suffix for messages.
	 */
	public String getInAllSpeedModesMessageSuffix()
	{
		if (FPE_Sts.TgtCpu != null && FPE_Sts.TgtCpu.hasIndexedSpeedModes())
			return " in all clock configurations";
		else
			return " in all speed modes";
	}
	
	/**
	 * <p>Changes peripheral name in all properties of all enabled components and of the target CPU.</p>
	 * @param oldName old peripheral name - the name renamed to the new one.
	 * @param newName new peripheral name - the name to use instead of old one.
	 */
	public void changePeripheralNameInAllComponents(String oldName, String newName)
	{
		TCompnt compnt = null;

		while ((compnt = getNextEnabledCompnt(compnt)) != null)
		{
			compnt.changePeripheralNameInAllProperties(oldName, newName);
		}
		
		if (FPE_Sts.TgtCpu != null) {
			FPE_Sts.TgtCpu.changePeripheralNameInAllProperties(oldName, newName);
		}
	}
	
	/**
	 * @return returns the set of peripheral names covered by init components.
	 */
	public Set<String> getPeripheralsCoveredByInitComponents()
	{
		return peripheralsCoveredByInitComponents;
	}
	
	/**
	 * This method updates set of peripherals which are used in properties initialization by init components for a component.
	 */
	private void updatePeripheralsCoveredByComponent(Set<String> supportedPeripherals,
			TCompnt compnt, Map<String, String> prphToCompMap) {
		
		// For the CPU, every peripheral mapped to the CPU's own type is added under its active
		// name.
		if (compnt instanceof TCpu) {
			for (Map.Entry<String, String> entry : prphToCompMap.entrySet()) {
				if (entry.getValue().equals(compnt.getCompType())) {
					supportedPeripherals.add(getTargetProcessor().getActiveFromDefault(entry.getKey()));
				}
			}
		} else {
			String allocPeripheral = compnt.getInitCompPeripheral();
			if (allocPeripheral.length() > 0) {
				// The mapping is keyed by default peripheral names. The component's allocated name
				// is added only when the mapped type equals the component's type.
				String defaultPrphName = getTargetProcessor().getDefaultName(allocPeripheral);
				if (defaultPrphName.length() > 0) {
					String compType = prphToCompMap.get(defaultPrphName);
					if (compType != null && compType.equals(compnt.getCompType())) {
						supportedPeripherals.add(allocPeripheral);
					}
				}
			}
		}
	}

	/**
	 * Recomputes the set of peripherals covered by the target processor and enabled init components.
	 * @return collection of peripherals supported by init components.
	 */
	public Set<String> updatePeripheralsCoveredByInitComponents() 
	{
		TCpu targetCpu = getTargetProcessor();
		
		if (targetCpu == null || targetCpu.isPropertyModelSupported() == false) {
			peripheralsCoveredByInitComponents.clear();
			return peripheralsCoveredByInitComponents;
		}
		
		Map<String, String> prphToCompMap = targetCpu.getPropertyModel().getPeripheralToComponentMapping();
		if (prphToCompMap == null || prphToCompMap.isEmpty()) {
			peripheralsCoveredByInitComponents.clear();
			return peripheralsCoveredByInitComponents;
		}
		
		Set<String> supportedPeripherals = new HashSet<String>();
		
		updatePeripheralsCoveredByComponent(supportedPeripherals, targetCpu, prphToCompMap);
		
		TCompnt compnt = null;
		while ((compnt = FPE_Sts.Project.getNextEnabledCompnt(compnt)) != null)
		{
			if (compnt.getPeripheralInitBean()) {
				updatePeripheralsCoveredByComponent(supportedPeripherals, compnt, prphToCompMap);
			}
		}

		// The field is replaced, not cleared, so a set obtained earlier from the getter keeps its
		// old content. The early returns instead clear the shared instance.
		peripheralsCoveredByInitComponents = supportedPeripherals;
		return peripheralsCoveredByInitComponents;
	}


	/**
	 * Only marks the project; the check itself happens elsewhere.
	 */
	public void invalidate()
	{
		fProjectCheckNeeded = true;
	}
	
	/**
	 * <p>This method returns flag stating that automatic re-connections are disabled.</p>
	 * @return {@code true}, if automatic re-connections are disabled. {@code false} is returned otherwise.
	 */
	public boolean isAutomaticPeripheralReconnectionDisabled_ExcludingReadOnlyProperties() {
		if (automaticPeripheralReconnectionsDisabledLevel > 0)
			return true;
		else
			return false;
	}
	
	/**
	 * <p>This method returns flag stating that automatic re-connections including read-only properties are disabled.</p>
	 * @return {@code true}, if automatic re-connections are disabled for read-only properties too. {@code false} is returned otherwise.
	 */
	public boolean isAutomaticPeripheralReconnectionDisabled_IncludingReadOnlyProperties() {
		// True while any level still on the bit stack excluded read-only properties, not only the
		// newest one.
		if (automaticPeripheralReconnectionsForReadOnlyDisabled > 0)
			return true;
		else
			return false;
	}
	
	/**
	 * <p>This method disables automatic connections. If already disabled, the operation is repeated in the stack.</p>
	 * @param readOnlyPropertiesMayChanged if {@code false} is passed, read-only properties
	 * are excluded from reconnection processing too.
	 */
	public void disableAutomaticPeripheralReconnections(boolean readOnlyPropertiesMayChanged) {
		// Increment disable level, push one bit that is set when read-only properties are excluded
		automaticPeripheralReconnectionsDisabledLevel++;
		// Treats the long as a stack of bits, one per nesting level, with the newest level in the
		// lowest bit. A level pushes 1 when read-only properties are excluded, otherwise 0.
		// Example: disable(false) then disable(true) leaves binary 10. Only 64 levels fit; deeper
		// nesting shifts the oldest bits out.
		automaticPeripheralReconnectionsForReadOnlyDisabled <<= 1;
		if (!readOnlyPropertiesMayChanged)
			automaticPeripheralReconnectionsForReadOnlyDisabled += 1;
	}
	
	/**
	 * <p>This method enables automatic reconnections. It pairs with {@link #disableAutomaticPeripheralReconnections(boolean)}.</p>
	 */
	public void enableAutomaticPeripheralReconnections() {
		assert automaticPeripheralReconnectionsDisabledLevel > 0;
		// With assertions off, an enable without a matching disable is ignored and the level never
		// goes negative.
		if (automaticPeripheralReconnectionsDisabledLevel > 0)
		{
			automaticPeripheralReconnectionsDisabledLevel--;
			// Pops the bit pushed by the matching disable call. Example: binary 10 becomes 1, so
			// read-only properties stay excluded until the outer level is also popped.
			automaticPeripheralReconnectionsForReadOnlyDisabled >>= 1;
		}
	}
}
