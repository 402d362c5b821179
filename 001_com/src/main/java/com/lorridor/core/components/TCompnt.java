package com.lorridor.core.components;

import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TEvntList;
import com.lorridor.core.inspector.items.TMthdList;
import com.lorridor.core.inspector.items.TPropList;
import com.lorridor.core.inspector.items.TTmngItem;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.TSavedCompDescr;
import com.lorridor.core.pe.ISavedCompDescr;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.runtime.classes.HashPExMap;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import mhc.runtime.pas.SYSTEM_PPOINTER;
import com.lorridor.core.inspector.items.ComponentItems;
import com.lorridor.core.inspector.items.TEvntMdleNameItem;
import com.lorridor.core.inspector.items.TInhrItem;
import com.lorridor.core.inspector.items.TInhrLinkItem;
import com.lorridor.core.inspector.items.TMthdItem;
import com.lorridor.core.inspector.items.TStrgItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.defs.Types;
import com.lorridor.core.componentautotest.AutoTestItemData;
import com.lorridor.core.shared.IdeaTypes;
import com.lorridor.core.shared.TLinePos;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.system.TObject;
import com.lorridor.runtime.system.Utils_System;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.HashMap;
import java.util.ArrayList;
import mhc.runtime.pas.SYSTEM;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.items.TCompntList;
import com.lorridor.core.inspector.items.TCpuPrphFeatureCondGrupItem;
import com.lorridor.core.inspector.items.TEvntItem;
import com.lorridor.core.inspector.items.TGrupItem;
import com.lorridor.core.inspector.TGrupPrev;
import com.lorridor.core.inspector.items.TListItem;
import com.lorridor.core.inspector.items.TListItemFromFile;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.macrolanguage.TListInfo;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.macrolanguage.ChangeScriptResult;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.shared.TStoredPositionFromStringsStorage;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.classes.ClassRegistration;
import com.lorridor.core.inspector.items.TBoolGrupItem;
import com.lorridor.core.inspector.items.TBoolItem;
import com.lorridor.core.inspector.items.TInitCodeItem;
import com.lorridor.core.shared.TXML_Storage;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.inspector.items.TEvntName;
import com.lorridor.core.inspector.items.TPortItem;
import com.lorridor.core.inspector.items.TPrphItem;
import com.lorridor.core.inspector.items.TPrphNameItem;
import com.lorridor.core.inspector.items.TSignName;
import com.lorridor.core.shared.Messgs;
import com.lorridor.core.inspector.items.Tmg_Items;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.cpu.CDB;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.items.TIntrItem;
import com.lorridor.core.inspector.items.TPrioItem;
import com.lorridor.core.pe.TSavedCpuDescr;
import com.lorridor.core.project.TProjectWithLicenses;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import com.lorridor.core.inspector.items.TImportPropFromCpu;
import com.lorridor.core.inspector.items.TPrscItem;
import com.lorridor.core.inspector.items.TCfpiItem;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.inspector.items.TA_D_Item;
import com.lorridor.core.inspector.items.TSpeedItem;
import com.lorridor.core.inspector.items.TCpuFreqItem;
import com.lorridor.core.inspector.items.TIncludeItem;
import com.lorridor.core.inspector.items.TShrdItem;
import com.lorridor.core.inspector.TStrgPrev;
import com.lorridor.runtime.TRegExpr;
import com.lorridor.core.inspector.items.Hw_Items;
import com.lorridor.core.inspector.TInPEinvisibleGrup_Pred;
import com.lorridor.core.compiler.AHWT;
import com.lorridor.core.pe.TGuessAutoTestNumbers;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import com.lorridor.core.inspector.items.TMthdParam;
import mhc.runtime.pas.SYSTEM_PSMALLINT;

/*###################################################################
 @Name: TCompnt
 @Description:
 This class implements a component of project tree.
 ###################################################################*/
/**
 * Component built from its bean definition file: the constructor loads the definition and the
 * unique user types, and Destroy releases every list the constructor creates.
 * Component with property, method and event inspector lists, plus the AutoCon autotest state
 * driven by the checkTest, successfulTest and clearTest methods.
 * The component also generates the AHWT glue code: the MCU-side command handlers and the PC-side
 * call stubs for each enabled method.
 */
@SuppressWarnings({"UnusedDeclaration", "SuspiciousNameCombination"})
public class TCompnt extends TCompPred {
        public          boolean FTS2DependencyUpdated;
        public          boolean fItemsHashTableInited;

        public          HashPExMap fItemsHashTable;

        public          TObjectList FItemsNotInHashTable;

        public          TStringList FItemsWithRequiredValue;

        public         TStringList UsrTypesUnique; //<Name>=<PreparedHint> of unique user types

        public          boolean SpecificItemCheckingDisabledAfterCpuSwitchBeforeFirstChg;
        public          boolean FBeanUsesAnyPrph;
        public          boolean InsideChecking;


        public          boolean LoadedUndoRedo_or_Paste;
        public          boolean ErrorInBeanSettings;

        public          TStringList TS2After;

        public          
        StringBuffer InternalVersionSuffix;
        public          String OneInstance;

        public          
        StringBuffer BeanLevel;

        public         boolean DemoDriverSupported;

        public         boolean ContainsLinkToAnyBean;

        public          TStringList Categories;

        public          StringBuffer CurrentLicence;
        public          boolean BeanStatusRelease;
        public          boolean  NoMethodPrefix;

        public         TObjectList InitCodeItmsList;
        public         TObjectList InhrItmsList;

        public          boolean FUnsupportedBean;
        public         
        StringBuffer FUnsupportedBeanCompName; //for comp type not supported by current PE version
        /** Component type not supported by the current PE version (set for unsupported beans). */
        protected String unsupportedBeanCompType = "";
        public         TStringList FUnsupportedBeanSettings;

        public          Beans.TBeanPrgDefinesUpdated
        FBeanPrgDefinesUpdated = Beans.TBeanPrgDefinesUpdated.bpdNOT_UPDATED;
        public          TStringList FLicences;
        public          boolean FAllocateAllLicenses;
        public          TStringList FAllocatedLicenses;

        public          boolean InitGPIOComponent;
        public          boolean LightErrorsSupported;
        public          boolean LightErrorsIgnored;
        public          boolean SharedDriverSupport;

        public         TSharedModeInfo SharedModeInfo; //used for shared driver configuration


                boolean FBeanFileEncoded;
        protected       String shortcutName;

        public          Beans.TChgInvalidated
        ChgInvalidated = Beans.TChgInvalidated.chg_VALID;

        public boolean Destroing;

        public          StringBuffer Template;

        public          boolean fDirtyTimingFlag;

        public          TPropList PropList; //lista obslugiwanych Properties ItemNode's
        public          TMthdList MthdList; //lista obslugiwanych Methods ItemNode's
        public          TEvntList EvntList; //lista obslugiwanych Events ItemNode's

        public          TInspItem[] SpeedItems;

        public TAutoConAutoTestInfo FAutoCon_AutoTestInfo;
        public TInspItem AutoConItem;
        public TInspItem Combinations4AutoCon_Item;
        /**
         * The auto-test configuration is stored in its file, and was changed since it was loaded.
         */
        private boolean autoTestConfigOnDisk;
        private boolean autoTestConfigModified;
        /**
         * Variables of the component set by its scripts (%setVariable), name to value.
         */
        private java.util.Map<String, String> scriptVariables = new HashMap<String, String>();
        public boolean AutoConTestMode;

        /**
         * Repeat calls do nothing because of _init_called. _copy writes into the buffers created
         * here, so _init must run before _copy.
         */
        @Override
        public void _init() 
        {
            if(_init_called) return;
            super._init();

            InternalVersionSuffix = new StringBuffer();
            OneInstance = "";
            BeanLevel = new StringBuffer();
            CurrentLicence = new StringBuffer();
            FUnsupportedBeanCompName = new StringBuffer();
            shortcutName = "";
            Template = new StringBuffer();

            // One entry per speed mode, indexed by ordinal. _copy copies all entries.
            SpeedItems = new TInspItem[Types.TSpeedMode.values().length];
            FAutoCon_AutoTestInfo = new TAutoConAutoTestInfo();
        }

        public TCompnt() 
        {
            _init();
        }

        /**
         * Text buffers are copied by content, so the copy gets its own buffers. Lists, the hash
         * table, the item lists and SharedModeInfo are assigned by reference, so the copy and the
         * origin share them. Destroy frees those shared objects.
         */
        public void _copy(TCompnt _origin) 
        {
            super._copy(_origin);
            FTS2DependencyUpdated = _origin.FTS2DependencyUpdated;
            fItemsHashTableInited = _origin.fItemsHashTableInited;
            fItemsHashTable = _origin.fItemsHashTable;
            FItemsNotInHashTable = _origin.FItemsNotInHashTable;
            FItemsWithRequiredValue = _origin.FItemsWithRequiredValue;
            UsrTypesUnique = _origin.UsrTypesUnique;
            SpecificItemCheckingDisabledAfterCpuSwitchBeforeFirstChg = _origin.SpecificItemCheckingDisabledAfterCpuSwitchBeforeFirstChg;
            FBeanUsesAnyPrph = _origin.FBeanUsesAnyPrph;
            InsideChecking = _origin.InsideChecking;
            LoadedUndoRedo_or_Paste = _origin.LoadedUndoRedo_or_Paste;
            ErrorInBeanSettings = _origin.ErrorInBeanSettings;
            TS2After = _origin.TS2After;
            InternalVersionSuffix.setLength(0);
            InternalVersionSuffix.append(_origin.InternalVersionSuffix);
            OneInstance = _origin.OneInstance;
            BeanLevel.setLength(0);
            BeanLevel.append(_origin.BeanLevel);
            DemoDriverSupported = _origin.DemoDriverSupported;
            ContainsLinkToAnyBean = _origin.ContainsLinkToAnyBean;
            Categories = _origin.Categories;
            CurrentLicence.setLength(0);
            CurrentLicence.append(_origin.CurrentLicence);
            BeanStatusRelease = _origin.BeanStatusRelease;
            NoMethodPrefix = _origin.NoMethodPrefix;
            InitCodeItmsList = _origin.InitCodeItmsList;
            InhrItmsList = _origin.InhrItmsList;
            FUnsupportedBean = _origin.FUnsupportedBean;
            FUnsupportedBeanCompName.setLength(0);
            FUnsupportedBeanCompName.append(_origin.FUnsupportedBeanCompName);
            unsupportedBeanCompType = _origin.unsupportedBeanCompType;
            FUnsupportedBeanSettings = _origin.FUnsupportedBeanSettings;
            FBeanPrgDefinesUpdated = _origin.FBeanPrgDefinesUpdated;
            FLicences = _origin.FLicences;
            FAllocateAllLicenses = _origin.FAllocateAllLicenses;
            FAllocatedLicenses = _origin.FAllocatedLicenses;
            InitGPIOComponent = _origin.InitGPIOComponent;
            LightErrorsSupported = _origin.LightErrorsSupported;
            LightErrorsIgnored = _origin.LightErrorsIgnored;
            SharedDriverSupport = _origin.SharedDriverSupport;
            SharedModeInfo = _origin.SharedModeInfo;
            FBeanFileEncoded = _origin.FBeanFileEncoded;
            shortcutName = _origin.shortcutName;
            ChgInvalidated = _origin.ChgInvalidated;
            Destroing = _origin.Destroing;
            Template.setLength(0);
            Template.append(_origin.Template);
            fDirtyTimingFlag = _origin.fDirtyTimingFlag;
            PropList = _origin.PropList;
            MthdList = _origin.MthdList;
            EvntList = _origin.EvntList;
            System.arraycopy(_origin.SpeedItems, 0, SpeedItems, 0, SpeedItems.length);
            // Copied through its own _copy rather than by reference, so each component keeps its
            // own auto-test record.
            FAutoCon_AutoTestInfo._copy(_origin.FAutoCon_AutoTestInfo);
            AutoConItem = _origin.AutoConItem;
            Combinations4AutoCon_Item = _origin.Combinations4AutoCon_Item;
            AutoConTestMode = _origin.AutoConTestMode;
        }

        /**
         * The no-argument constructor only runs _init and loads no bean file. Everything else
         * comes from _copy.
         */
        @Override
        public Object _clone(){
            TCompnt dest = new TCompnt();
            dest._copy(this);
            return dest;
        }


        /**
         * The asserted precondition is that PE_Sts has errors disabled. A definition that loads
         * but fails loadBean throws "Cannot load component."
         */
        public TCompnt(String CompName, TPE_Sts PE_Sts)
        {
            super(Beans.createBean_getCompNameForUnsupported(CompName.toString()), PE_Sts);

            TAbstractStorage Strg = null;
            boolean WasBeanCreating = false;
            boolean UniqueType = false;
            int Ind;
            StringBuffer UseCompName = new StringBuffer();
            StringBuffer Nam = new StringBuffer();

            _init();

            // errors must be disabled while the component is created
            DelphiSystem.Assert(!PE_Sts.ErrAdapter.getErrorsEnabled(),
                    "TBean.createBean: error must be disabled before invoking this method");
            DemoDriverSupported = true; //everything is supported by default
            boolean Unsupported = false;
            // A name with this prefix marks a component saved as unsupported. No bean file is
            // loaded for it (see below), and the name goes through the same helper used for the
            // super call.
            if(CompName.toString().startsWith("@ Unsupported Component @")){
                Unsupported = true;
                UseCompName.setLength(0);
                UseCompName.append(Beans.createBean_getCompNameForUnsupported(CompName.toString()));
            }else {
                UseCompName.setLength(0);
                UseCompName.append(CompName);
            }

            Categories = new TStringList();
            shortcutName = "Comp";
            FCompType.setLength(0);
            FCompType.append(UseCompName);

            PropList = new TPropList(this, PE_Sts);
            MthdList = new TMthdList(this, PE_Sts);
            EvntList = new TEvntList(this, PE_Sts);
            InhrItmsList = TObjectList.create();
            InitCodeItmsList = TObjectList.create();
            ISR_ItemsList = TObjectList.create();

            FLicences = new TStringList();
            FItemsWithRequiredValue = new TStringList();

            FBeanFileEncoded = true;


            // The test compares the CompName as passed, not UseCompName. If allocation fails with
            // OutOfMemoryError, SharedModeInfo stays null and no SharedProperties list is created.
            if("Shared_LDD".contentEquals(CompName)){
                try {
                    SharedModeInfo = new TSharedModeInfo();
                } catch (java.lang.OutOfMemoryError e){
                    SharedModeInfo = null;
                }
                if(SharedModeInfo!=null){
                    SharedModeInfo.SharedProperties = TObjectList.create();
                }
            }


            if(Unsupported) Strg = null;
            else Strg = loadBeanFile();
            // A null storage covers both the marker prefix and a bean file that loadBeanFile did
            // not return. The requested type is kept in unsupportedBeanCompType, and FCompType
            // takes the same marker prefix that is tested above.
            if( !(Strg != null) ){
                //bean not supported
                FUnsupportedBean = true;
                unsupportedBeanCompType = UseCompName.toString();
                FCompType.setLength(0);
                FCompType.append("@ Unsupported Component @");
                if(this instanceof TCpu){
                     compnentHint = "The CPU component is not supported in this version of Processor Expert";
                } else {
                     compnentHint = "The component is not supported in this version of Processor Expert";
                }
            }else{
                // The previous BeanCreating value is restored in finally, so a creation nested
                // inside another keeps the outer flag. The storage is destroyed even when loadBean
                // fails.
                WasBeanCreating = FPE_Sts_PrjNode.BeanCreating;
                try {
                    FPE_Sts_PrjNode.BeanCreating = true;

                    if( !(loadBean(Strg)) ){
                        throw ExceptionDelphi.Create("Cannot load component.");
                    }

                } finally {
                    FPE_Sts_PrjNode.BeanCreating = WasBeanCreating;
                    Strg.Destroy();
                }
            }

            // Runs after the unsupported branch, so the lookup uses the marker type for an
            // unsupported component. For a variant of another component, an OneInstance equal to
            // the raw type name is replaced by the display name.
            Ind = Config.DevBeanList.indexOf(FCompType.toString());
            if(Ind>=0 && ((TSavedCompDescr)Config.DevBeanList.getObject(Ind)).VariantOfAnotherComponent){
                setSelectedPrphInitCompVariant(CompVariants.getVariantFromComponentTypeName(FCompType.toString()));
                if(OneInstance.contentEquals(getCompType())){
                    OneInstance = getCompType_4DisplayOnly();
                }
            }

            // Every key is read in file order, because each load advances the storage. Values
            // other than Name, Unique and PreparedHint are read only to move past them.
            Strg = loadUST();
            if(Strg != null){
                try {
                    UsrTypesUnique = new TStringList();

                    Strg.loadCorrectSection("UserTypes");
                    while(Strg.loadCorrectSection("Type")){
                        Strg.loadCorrectString("UsrType", "");
                        Nam.setLength(0);
                        Nam.append(Strg.loadString("Name", ""));
                        Strg.loadCorrectString("Hint", "");
                        Strg.loadCorrectBoolean("Generate",false);
                        UniqueType = Strg.loadBoolean("Unique", false);
                        Strg.loadBoolean("GenerateHelp", false);

                        // PreparedHint is read in both branches to keep the reads aligned. Only
                        // unique types of a named component are stored, as Name=PreparedHint, e.g.
                        // "TMode=some hint".
                        if(UseCompName.length()!=0 && UniqueType){
                            UsrTypesUnique.add(new StringBuffer().append(Nam).append('=').append(Strg.loadMultiString("PreparedHint", "")).toString());
                        } else Strg.loadMultiString("PreparedHint", "");

                        Strg.loadCorrectString("Specific", "");
                        Strg.loadCorrectString("Type", "");
                        Strg.loadCorrectString("HWTestType", "");
                        while(Strg.loadCorrectSection("RecordItem")){
                            Strg.loadCorrectString("ItemName", "");
                            Strg.loadCorrectString("ItemType", "");
                            Strg.loadCorrectString("ItemHint", "");
                            Strg.loadCorrectString("ItemPointer", "");
                            Strg.skipUntilSectionEnd("", "RecordItem");
                        }
                        // Only a count above zero reads entries. Zero or a negative count reads
                        // none.
                        Ind = Strg.loadCorrectInt32("EnumCount", 0);
                        while(Ind>0){
                            --Ind;
                            Strg.loadCorrectString("Enum", "");
                        }
                        Strg.loadCorrectInteger("Low",0L);
                        Strg.loadCorrectInteger("High",0L);

                        Strg.skipUntilSectionEnd("", "Type");
                    }
                    Strg.skipUntilSectionEnd("_end_", "UserTypes");

                } finally{
                    Strg.Destroy();
                }
            }

            // Created last, so these fields are null on an object built with the no-argument
            // constructor. Destroy checks each one for null.
            FAutoCon_AutoTestInfo.ItemsPossibleToSet = TObjectList.create();
            FAutoCon_AutoTestInfo.ItemsNotPossibleToSet = TObjectList.create();
            FAutoCon_AutoTestInfo.ProblematicItemValues = new TStringList();
            FAutoCon_AutoTestInfo.FirstBeanSettings = new TStringsStorage(Utils_StorageTxt.TStorageMode.lmWRITE);

            TS2After = new TStringList();
        }

        @Override
        public void Destroy()
        {
            int Ind = 0;

            if(FAutoCon_AutoTestInfo.ItemsPossibleToSet != null)
                FAutoCon_AutoTestInfo.ItemsPossibleToSet.Destroy();

            if(FAutoCon_AutoTestInfo.ItemsNotPossibleToSet != null)
                FAutoCon_AutoTestInfo.ItemsNotPossibleToSet.Destroy();

            // Each entry's object is itself a string list, so it is cleared before the outer list
            // is freed.
            if(FAutoCon_AutoTestInfo.ProblematicItemValues != null)
            {
                Ind = FAutoCon_AutoTestInfo.ProblematicItemValues.count();
                while(Ind>0)
                {
                    --Ind;
                    Utils_Mem.clearStringsWithObjects((TStringList)FAutoCon_AutoTestInfo.ProblematicItemValues.getObject(Ind));
                }
            }

            // The free goes through a pointer wrapper, and the field takes back whatever value the
            // call leaves in it.
            SYSTEM_PPOINTER _0 = new SYSTEM_PPOINTER(FAutoCon_AutoTestInfo.ProblematicItemValues);
            Utils_Mem.freeStringsWithObjects(_0);
            FAutoCon_AutoTestInfo.ProblematicItemValues = (TStringList)_0.val;

            SysUtils.DestroyNotNil(FAutoCon_AutoTestInfo.FirstBeanSettings);
            FAutoCon_AutoTestInfo.FirstBeanSettings = null;

            //memory users are not checked while this bean is being destroyed
            boolean WasInsdCheckAllMemUsrs = FPE_Sts_PrjNode.InsideCheckAllMemoryUsers;
            try
            {
                ScriptCheckingDisabled = true;
                FPE_Sts_PrjNode.InsideCheckAllMemoryUsers = true;
                Destroing = true;

                // This must run before PropList is destroyed, because it walks PropList.
                disableTiming();

                SysUtils.DestroyNotNil(fItemsHashTable); fItemsHashTable = null;
                SysUtils.DestroyNotNil(FItemsNotInHashTable); FItemsNotInHashTable = null;

            // Shared-use and change-dependency links to this bean are dropped before its item
            // lists are freed.
            if(FPE_Sts_PrjNode.TgtCpu != null) FPE_Sts_PrjNode.TgtCpu.delShared(this);
            if(FPE_Sts_PrjNode.Project != null) FPE_Sts_PrjNode.Project.clearChgDependenciesForBean(this, true);

            //reset resources allocated by this bean
            if(getCompEnabled()) resetRes();

            _setNodeName("");

            // prepare_destroy runs on all three lists before any of them is destroyed.
            if(EvntList != null) EvntList.prepare_destroy();
            if(MthdList != null) MthdList.prepare_destroy();
            if(PropList != null) PropList.prepare_destroy();
            SysUtils.DestroyNotNil(PropList);
            PropList = null;
            SysUtils.DestroyNotNil(MthdList);
            MthdList = null;
            SysUtils.DestroyNotNil(EvntList);
            EvntList = null;

            SysUtils.DestroyNotNil(InhrItmsList); InhrItmsList = null;
            SysUtils.DestroyNotNil(InitCodeItmsList); InitCodeItmsList = null;
            SysUtils.DestroyNotNil(ISR_ItemsList); ISR_ItemsList = null;

            SysUtils.DestroyNotNil(FUnsupportedBeanSettings); FUnsupportedBeanSettings = null;

            SysUtils.DestroyNotNil(FLicences); FLicences = null;
            SysUtils.DestroyNotNil(FAllocatedLicenses); FAllocatedLicenses = null;
            SysUtils.DestroyNotNil(Categories); Categories = null;
            SysUtils.DestroyNotNil(TS2After);  TS2After = null;
            SysUtils.DestroyNotNil(FItemsWithRequiredValue);  FItemsWithRequiredValue = null;
            SysUtils.DestroyNotNil(UsrTypesUnique);  UsrTypesUnique = null;


            // SharedModeInfo is shared by reference with any _copy, so its SharedProperties list
            // is freed for both.
            if(SharedModeInfo != null){
                SysUtils.DestroyNotNil(SharedModeInfo.SharedProperties);
                SharedModeInfo.SharedProperties = null;
                SharedModeInfo = null;
                SharedModeInfo = null;
            }

            }finally{
                FPE_Sts_PrjNode.InsideCheckAllMemoryUsers = WasInsdCheckAllMemUsrs;

                if(FPE_Sts_PrjNode.TgtCpu != null) FPE_Sts_PrjNode.TgtCpu.checkAllMemoryUsers();

                super.Destroy();
            }
        }

        //disables timing of all timing items in the property list
        public void disableTiming()
        {
            // PropList is null after Destroy, so a later call does nothing.
            if(PropList==null) return;
            TObjectList List = TObjectList.create();

            try
            {
                // The items are gathered into a temporary list, which is freed in finally even if
                // a disableTiming call throws. Items that are not TTmngItem are skipped.
                PropList.getAllItems(List, false);

                int Ind = List.count();
                while(Ind>0)
                {
                    --Ind;
                    if( List.get(Ind) instanceof TTmngItem)
                    {
                        ((TTmngItem)List.get(Ind)).disableTiming(true);
                    }

                }
            }finally
            {
                List.Destroy();
            }
        }

        //loads the bean definition file of this component type
        public TAbstractStorage loadBeanFile(){
            return CompntUtils.loadBeanFile(FPE_Sts_PrjNode, getSubDirectory(), FCompType, BeanCopiedFromBean);
        }

    public void loadBeanOption(TAbstractStorage Strg)
    {

        StringBuffer status = new StringBuffer();
        StringBuffer category = new StringBuffer();
        StringBuffer oldItemSymbol = new StringBuffer();
        StringBuffer renamedItemSymbol = new StringBuffer();
        StringBuffer copyright = new StringBuffer();
        StringBuffer beanSysDir = new StringBuffer();

        {
          // Each option falls back to the field's current value, so an absent option leaves the
          // field unchanged.
          shortcutName = Strg.loadCorrectString("Shortcut", shortcutName);
        }
        DemoDriverSupported = Strg.loadCorrectBoolean("DemoDriver", DemoDriverSupported);
        LightErrorsSupported = Strg.loadCorrectBoolean("LightErrorsSupported", LightErrorsSupported);
        {
          String suffix = Strg.loadCorrectString("InternalVersionSuffix", InternalVersionSuffix.toString());
          InternalVersionSuffix.setLength(0);
          InternalVersionSuffix.append(suffix);
        }
        // Consecutive ItemSymbolRenamed/ItemSymbolRenamedTo pairs are registered one per pass; the
        // first pass without ItemSymbolRenamed reads the other options in the order below and
        // returns.
        while (true)
        {
            //Special handling for properties renaming
            oldItemSymbol.setLength(0);
            oldItemSymbol.append(Strg.loadCorrectString("ItemSymbolRenamed", ""));
            if (oldItemSymbol.length() == 0)
            {

                //Categories
                int CatInd = 0;
                while (true)
                {
                    category.setLength(0);
                    category.append("Category");
                    // Keys are tried as "Category", "Category1", "Category2", ... and the first
                    // missing or empty one ends the list, so with Category, Category1 and
                    // Category3 only the first two are read.
                    if (CatInd > 0) category.append( CatInd);
                    String categoryName = Strg.loadCorrectString(category.toString(), "");
                    category.setLength(0);
                    category.append(categoryName);
                    if (category.length() == 0)
                    {
                        break;
                    }
                    // Older category names are mapped to their current names before they are
                    // stored.
                    if ("CPU Internal Peripherals-Peripheral Initialization Beans".contentEquals(category))
                    {
                        category.setLength(0);
                        category.append("CPU Internal Peripherals-Peripheral Initialization");
                    }
                    else if ("SW-User Beans".contentEquals(category))
                    {
                        category.setLength(0);
                        category.append("SW-User Components");
                    }
                    Categories.add(category.toString());
                    CatInd++;
                }
                {
                  OneInstance = Strg.loadCorrectString("OneBeanInstance", OneInstance);
                }
                // The value "!yes", in any letter case, is replaced by the component type's
                // display name.
                if (SysUtils.SameText(OneInstance, "!yes"))
                {
                    OneInstance = getCompType_4DisplayOnly();
                }
                {
                  String beanLevel = Config.convertBeanLevelToComponentLevel(Strg.loadCorrectString("BeanLevel", BeanLevel.toString()));
                  BeanLevel.setLength(0);
                  BeanLevel.append(beanLevel);
                }
                CompntUtils.loadBeanLicences(Strg, FLicences);

                FAllocateAllLicenses = Strg.loadCorrectBoolean("AllocateAllLicenses", FAllocateAllLicenses);
                // The list is created only when all licences are to be allocated, and an existing
                // list is kept.
                if (FAllocateAllLicenses && FAllocatedLicenses == null)
                {
                    FAllocatedLicenses = new TStringList();
                }

                NoMethodPrefix = Strg.loadCorrectBoolean("NoModulePrefix", NoMethodPrefix);

                // beanSysDir receives the directory where the .bean file was found and is prefixed
                // to the same relative path to query its code type.
                boolean BeanFileExists = Idea2Text.sysfile_Exists_GetDir(this.FPE_Sts_PrjNode, getSubDirectory() + FCompType + '\\' + FCompType + '.' + "bean", beanSysDir);
                if (BeanFileExists)
                {
                    int bfct = Idea2Text.getRelFileCodeType(this.FPE_Sts_PrjNode, getSubDirectory() + FCompType + '\\' + FCompType + '.' + "bean");
                    FBeanFileEncoded = false;
                    // The not-found bit is masked out, so any other code-type bit marks the file
                    // as encoded.
                    if ((bfct & ~IdeaTypes.FILE_CODE_TYPES_NOTFOUND) != IdeaTypes.FILE_CODE_TYPES_NONE)
                    {
                        FBeanFileEncoded = true;
                    }
                }
                else
                {
                    // A missing .bean file counts as encoded.
                    FBeanFileEncoded = true;
                }

                // BeanStatus is evaluated only when it is the current option name.
                if (Strg.isCorrectName("BeanStatus"))
                {

                    status.setLength(0);
                    status.append(Strg.loadCorrectString("BeanStatus", ""));
                    // Under ACCEPT_RELEASE_ENCODED an empty status is treated as PROPOSAL, so it
                    // counts as not RELEASE.
                    if (status.length() == 0 && Beans.BeanStatusValidation == Beans.TBeanStatusValidation.bsvACCEPT_RELEASE_ENCODED)
                    {
                        status.setLength(0);
                        status.append("PROPOSAL");
                    }
                    if (!"RELEASE".contentEquals(status))
                    {
                        // For a status other than RELEASE: ACCEPT_ALL accepts it,
                        // ACCEPT_RELEASE_ONLY always throws, ACCEPT_RELEASE_ENCODED throws only
                        // for an encoded or missing file, and any other setting throws.
                        if (Beans.BeanStatusValidation != Beans.TBeanStatusValidation.bsvACCEPT_ALL)
                        {
                            if (Beans.BeanStatusValidation == Beans.TBeanStatusValidation.bsvACCEPT_RELEASE_ONLY)
                            {
                                Utils_System.logConsole("Status of the component \"" + getCompType_4DisplayOnly() + "\" is not intended for RELEASE.");
                                Utils_Console.logConsole_Internal("The component may be used only in PE-DEMO or PE-DEVELOPER-INTERNAL. See \"BeanStatus\" in the .bean file.");
                                throw ExceptionDelphi.Create("Internal error: Status of the component \"" + getCompType_4DisplayOnly() + "\" is not intended for RELEASE.");
                            }
                            else if (Beans.BeanStatusValidation == Beans.TBeanStatusValidation.bsvACCEPT_RELEASE_ENCODED)
                            {
                                if (isBeanFileEncoded())
                                {
                                    Utils_System.logConsole("Status of the component \"" + getCompType_4DisplayOnly() + "\" is not intended for RELEASE.");
                                    Utils_Console.logConsole_Internal("The component may be used only in PE-DEMO or PE-DEVELOPER-INTERNAL. See \"BeanStatus\" in the .bean file.");
                                    throw ExceptionDelphi.Create("Internal error: Status of the component \"" + getCompType_4DisplayOnly() + "\" is not intended for RELEASE.");
                                }
                            }
                            else
                            {
                                throw ExceptionDelphi.Create("Internal error: Unknown BeanStatusValidation");
                            }
                        }
                    }
                    else
                    {
                        // BeanStatusRelease is only ever set to true here, never cleared.
                        BeanStatusRelease = true;
                    }
                }

                {
                  OperatingSystemId = Strg.loadCorrectString("OperatingSystemId", OperatingSystemId);
                }
                setNotGenerateBeanModule(Strg.loadCorrectBoolean("NotGenerateBeanModule", getNotGenerateBeanModule()));
                // CPU components do not read SharedDriverSupport or InitGPIOComponent.
                if (!(this instanceof TCpu))
                {
                    SharedDriverSupport = Strg.loadCorrectBoolean("SharedDriverSupport", SharedDriverSupport);
                    // The option can only switch InitGPIOComponent on; false leaves an earlier
                    // true in place.
                    if (Strg.loadCorrectBoolean("InitGPIOComponent", InitGPIOComponent))
                    {
                        InitGPIOComponent = true;
                    }
                }

                copyright.setLength(0);
                copyright.append(SysUtils.Trim(Strg.loadCorrectString("Copyright", "")));
                if (copyright.length() != 0)
                {
                    if (BeanUserCopyright == null)
                    {
                        BeanUserCopyright = new TStringList();
                    }
                    else
                    {
                        BeanUserCopyright.clear();
                    }
                    Utils_Text.stringToItems(copyright.toString(), BeanUserCopyright);
                }

                return;
            }
            else
            {
                renamedItemSymbol.setLength(0);
                renamedItemSymbol.append(Strg.loadCorrectString("ItemSymbolRenamedTo", ""));
                // A rename without a target only asserts; the loop then goes on to the next
                // option.
                if (renamedItemSymbol.length() == 0)
                {
                    DelphiSystem.Assert(false, "ItemSymbolRenamedTo option not found for ItemSymbolRenamed=" + oldItemSymbol);
                }
                else
                {
                    PropList.addItemSymbolRenamed(oldItemSymbol.toString(), renamedItemSymbol.toString());
                }
            }
        } //while
    } //loadBeanOption

    /**
     * The name of the bean this one was copied from takes precedence over the inherited prefix.
     */
    @Override
    public String getTypeNamePrefix()
    {
        StringBuffer Result = new StringBuffer();

        if (this.BeanCopiedFromBean.length() != 0)
        {
            Result.setLength(0);
            Result.append(this.BeanCopiedFromBean);
        }
        else
        {
            Result.setLength(0);
            Result.append(super.getTypeNamePrefix());
        }
        return Result.toString();
    } //getTypeNamePrefix

    //Strg must not be null
    public boolean loadBean(TAbstractStorage Strg)
    {
        boolean Result;

        int Ind = 0;
        TObject StartPos = null;
        TLinePos StartLine = null;
        TLinePos MtdStartLine = null;
        TLinePos EvntStartLine = null;
        TInspItem Itm = null;
        TInspItem OldEM = null;
        TInspItem NewEM = null;
        TStringsStorage TmpStorage = null;
        StringBuffer LoadSectName = new StringBuffer();
        StringBuffer CheckCompType = new StringBuffer();
        TObjectList ItmsList = null;
        boolean TheSame = false;
        boolean Found = false;

        {
          String icon;
          Result = false;
          compnentHint = Strg.loadString("Description", "");

          // Author is read, but its value is not kept.
          Strg.loadString("Author", "");

          setComponentVersion(Strg.loadString("Version", ""));

          icon = Strg.loadString("Icon", IconName);
          IconName = icon;
        }

        ComponentItems.loadTypesFiles(Strg.loadString("TypesFiles", ""), getSubDirectory(), getTypeNamePrefix(), FPE_Sts_PrjNode);

        if (Strg instanceof TStringsStorage)
        {
            Strg.loadCorrectInteger("FileVersion", 0L);
        }
        else
        {
            Strg.loadCorrectInteger("FileVersion", 0L);
        }
        if (Strg.loadCorrectBoolean("Show", false))
        {
            return Result;
        }

        Strg.skipUntilSectionEnd("", "Header");
        if (Strg.loadCorrectSection("Options"))
        {
            while (!Strg.isCorrectSectionEnd("", "Options"))
            {
                // The position is taken before each option so an option that loadBeanOption does
                // not consume can be read and dropped below; without that skip the loop would
                // never advance past an unknown option.
                StartPos = Strg.getCurrentPosition();
                loadBeanOption(Strg);
                {
                  SYSTEM_PPOINTER startPosRef = new SYSTEM_PPOINTER(StartPos);
                  TheSame = Strg.sameAsCurrentPosition(startPosRef);
                  StartPos = (TObject)startPosRef.getValUnchecked();
                }
                //skip an option that loadBeanOption did not consume
                if (TheSame)
                {
                    DelphiSystem.Assert(Strg.getCurrentName().length() != 0, "TBean.loadBean: Strg.getCurrentName <> ''");
                    Strg.loadString(Strg.getCurrentName(), "");
                }
            }
            // The licence is set only after the whole Options section, so it sees every loaded
            // licence option.
            setCurrentLicence(true);
            Strg.skipUntilSectionEnd("", "Options");
        }

        if (InternalVersionSuffix.length() != 0)
        {

            // With a peripheral init bean the variant is removed from the type name before the
            // check. The name must be at least three characters longer than the suffix and end
            // with it: with suffix "_V2", "ADC_V2" passes, while "AD_V2" and "ADC_V1" fail and the
            // suffix is cleared.
            CheckCompType.setLength(0);
            CheckCompType.append(getCompType());

            if (getPeripheralInitBean())
            {
                String variantFreeName = CompVariants.removeVariantFromComponentTypeName(CheckCompType.toString());
                CheckCompType.setLength(0);
                CheckCompType.append(variantFreeName);
            }

            //CompType must end with the suffix
            if (3 + InternalVersionSuffix.length() > CheckCompType.length()
                ||
                !new String(SYSTEM.Copy(new StringBuffer().append(CheckCompType), 1 + CheckCompType.length() - InternalVersionSuffix.length(), CheckCompType.length())).contentEquals(InternalVersionSuffix))
            {
                addError(PEtypes.TErrorType.errINTERNAL, "\"InternalVersionSuffix\" defined in the .bean file is not valid and is ignored, because it does not match component name");
                InternalVersionSuffix.setLength(0);
            }
        }
        // A component with no categories gets "CPU" or "SW" according to its kind.
        if (Categories.count() == 0)
        {
            if (this instanceof TCpu)
            {
                Categories.add("CPU");
            }
            else
            {
                Categories.add("SW");
            }
        }

        // String storages use the short section names, other storages the "...List" names; the
        // same choice is made for every section below.
        if (Strg instanceof TStringsStorage)
        {
            LoadSectName.setLength(0);
            LoadSectName.append("Properties");
        }
        else
        {
            LoadSectName.setLength(0);
            LoadSectName.append("PropertyList");
        }

        // The section is skipped to its end even when PropList is null.
        if (Strg.loadCorrectSection(LoadSectName.toString()))
        {
            if (PropList != null)
                PropList.loadList(Strg, false);
            Strg.skipUntilSectionEnd("EndOfProperty", LoadSectName.toString());
        }
        if (Strg instanceof TStringsStorage)
        {
            LoadSectName.setLength(0);
            LoadSectName.append("Methods");
        }
        else
        {
            LoadSectName.setLength(0);
            LoadSectName.append("MethodList");
        }

        if (Strg.loadCorrectSection(LoadSectName.toString()))
        {
            if (MthdList != null)
            {
                MthdList.loadList(Strg, false);

                // delete non-public method items

                ItmsList = TObjectList.create();
                // Items are collected into a separate list first, so the method tree is not walked
                // while items are being destroyed.
                try
                {
                    MthdList.getAllItems(ItmsList, true);
                    for (Ind = ItmsList.count() - 1; Ind >= 0; Ind--)
                    {
                        if ( (TInspItem) ItmsList.get(Ind) instanceof TMthdItem &&
                            ! ( (TMthdItem) ItmsList.get(Ind)).FPublicMethod)
                        {
                            ( (TMthdItem) ItmsList.get(Ind)).do_destroy();
                        }
                    }
                }
                finally
                {
                    ItmsList.Destroy();
                }
            }
            Strg.skipUntilSectionEnd("EndOfMethod", LoadSectName.toString());

            if (Strg instanceof TStringsStorage)
            {
                LoadSectName.setLength(0);
                LoadSectName.append("Declarations");
            }
            else
            {
                LoadSectName.setLength(0);
                LoadSectName.append("MethodDeclarations");
            }

            if (Strg.loadCorrectSection(LoadSectName.toString()))
            {
                // Declaration sections are only skipped here; for string storages the declarations
                // are parsed later from the raw text.
                Strg.loadCorrectSectionEnd("EndOfMethod", LoadSectName.toString());
            }
        }
        if (Strg instanceof TStringsStorage)
        {
            LoadSectName.setLength(0);
            LoadSectName.append("Events");
        }
        else
        {
            LoadSectName.setLength(0);
            LoadSectName.append("EventList");
        }

        if (Strg.loadCorrectSection(LoadSectName.toString()))
        {
            if (EvntList != null)
                EvntList.loadList(Strg, false);
            Strg.skipUntilSectionEnd("EndOfEvent", LoadSectName.toString());
            if (Strg instanceof TStringsStorage)
            {
                LoadSectName.setLength(0);
                LoadSectName.append("Declarations");
            }
            else
            {
                LoadSectName.setLength(0);
                LoadSectName.append("EventDeclarations");
            }

            if (Strg.loadCorrectSection(LoadSectName.toString()))
            {
                Strg.loadCorrectSectionEnd("EndOfEvent", LoadSectName.toString());
            }

            //The first event item must be the event module name item
            if (EvntList.getCount() > 1)
            {
                // The item at index 0 is replaced only when the list holds more than one item and
                // that item is a plain string item.
                OldEM = EvntList.getItem(0);
                if ( (OldEM instanceof TStrgItem) && !(OldEM instanceof TEvntMdleNameItem))
                {
                    if (PEDebug.isCDEdebug() && !
                        SysUtils.SameText(OldEM.getItemName(), "Event module name"))
                    {
                        Utils_Console.logConsole_CDE("Warning: Component \"" + getNodeNameWithType() + "\" contains unexpected event module item name, expected \"Event module name\"");
                    }
                    // The old item is saved into a temporary storage and read back into a new
                    // event module name item, so the replacement keeps the saved values. It is
                    // removed from index 0 before it is destroyed, and the new item takes its
                    // place.
                    TmpStorage = new TStringsStorage(Utils_StorageTxt.TStorageMode.lmWRITE);
                    try
                    {
                        TmpStorage.saveSection("ItemDef", false);
                        OldEM.doSaveItem(TmpStorage);
                        TmpStorage.saveSectionEnd("_end_", "ItemDef", true);
                        TmpStorage.switchMode(Utils_StorageTxt.TStorageMode.lmREAD);
                        NewEM = new TEvntMdleNameItem(EvntList);
                        NewEM.init();
                        TmpStorage.loadCorrectSection("ItemDef");
                        NewEM.loadItem(TmpStorage);
                        EvntList.Delete(0);
                        OldEM.do_destroy();
                        EvntList.insertItem(0, NewEM);
                    }
                    finally
                    {
                        TmpStorage.Destroy();
                    }
                }
            }
        }
        if (Strg.loadCorrectSection("Links"))
        {

            loadLinks(Strg);
            Strg.skipUntilSectionEnd("EndOfLink", "Links");
        }

        if (this.PropList != null)
            this.inspListChanged();
        //create default inherited beans only when the project is not being loaded
        if (PropList != null)
        {
            // Default inherited beans are created only when a project exists and is not being
            // loaded; the items are visited from last to first.
            if (FPE_Sts_PrjNode.Project != null && !FPE_Sts_PrjNode.Project.ProjectLoading)
            {
                Ind = InhrItmsList.count();
                while (Ind > 0)
                {
                    Ind--;
                    Itm = (TInspItem) InhrItmsList.get(Ind);
                    if (Itm.isEnabled())
                    {
                        ( (TInhrItem) Itm).createDefaultInhrBean();
                        if ( ( (TInhrItem) Itm).getBean() != null)
                        {
                            // Every speed mode is copied to the inherited bean.
                            for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET)
                            {
                                ( (TInhrItem) Itm).getBean().setSpeedModeEnabled(Speed, getSpeedModeEnabled(Speed));
                            }
                        }
                    }
                }
            }
            PropList.check();
        }
        if (this.MthdList != null)
        {
            MthdList.check();
            //delete private methods
            ItmsList = TObjectList.create();
            try
            {
                MthdList.getAllItems(ItmsList, true);
                for (Ind = ItmsList.count() - 1; Ind >= 0; Ind--)
                {
                    if ( (TInspItem) ItmsList.get(Ind) instanceof TMthdItem &&
                        ! ( (TMthdItem) ItmsList.get(Ind)).FPublicMethod)
                    {
                        ( (TMthdItem) ItmsList.get(Ind)).do_destroy();
                    }
                }
            }
            finally
            {
                ItmsList.Destroy();
            }
        } //if MthdList
        if (this.EvntList != null) this.EvntList.check();

        // Declarations are parsed only for string storages. Language is first set to "unknown";
        // public methods are handled before events.
        if ( ( (this.MthdList != null) || (this.EvntList != null)) && (Strg instanceof TStringsStorage))
        { //load pascal method declaration connected with FPublicMethod:=true;
            MtdStartLine = new TLinePos();
            EvntStartLine = new TLinePos();
            StartLine = new TLinePos();
            {
                this.FPE_Sts_PrjNode.MP.redefineApp("Language", "unknown");
            }
            try
            {
                //first every method declared with FPublicMethod:=true;
                Found = this.findDeclarations( ( (TStringsStorage) Strg).getData(), StartLine, true);
                if (Found && (this.MthdList != null) && (MthdList.getCount() > 0))
                {
                    MtdStartLine = StartLine;
                    this.loadDeclarations(this.MthdList, ( (TStringsStorage) Strg).getData(), StartLine);
                    for (Itm = MthdList.getItem(0); Itm != null; Itm = MthdList.getNextItem(Itm, true))
                    {
                        if (Itm instanceof TMthdItem && ( (TMthdItem) Itm).FPublicMethod)
                        {
                            ( (TMthdItem) Itm).analyzePascalDeclaration();
                        }
                    }
                }
                //then all events
                if (this.EvntList != null)
                {
                    Found = this.findDeclarations( ( (TStringsStorage) Strg).getData(), StartLine, false);
                    if (Found)
                    {
                        EvntStartLine = StartLine;
                        this.loadDeclarations(this.EvntList, ( (TStringsStorage) Strg).getData(), StartLine);
                    }
                }
            }
            catch (Exception e)
            {
                if (PEDebug.isFSLdebug()) e.printStackTrace();
            }
            // With a destination language, declarations found above are loaded again with Language
            // set to its symbol; without one, Language is left as "unknown".
            if (FPE_Sts_PrjNode.DestLanguageDesc != null)
            {
                {
                    this.FPE_Sts_PrjNode.MP.redefineApp("Language", FPE_Sts_PrjNode.DestLanguageDesc.DefineSym.toString());
                }
                if (MtdStartLine.L > 0) this.loadDeclarations(MthdList, ( (TStringsStorage) Strg).getData(), MtdStartLine);
                if (EvntStartLine.L > 0) this.loadDeclarations(EvntList, ( (TStringsStorage) Strg).getData(), EvntStartLine);
            }
            MtdStartLine.Destroy();
            EvntStartLine.Destroy();
            StartLine.Destroy();
        }
        // True as soon as any property item is an inherited link item.
        ContainsLinkToAnyBean = false;
        for (Itm = PropList.getItem(0); Itm != null; Itm = PropList.getNextItem(Itm, true))
        {
            if (Itm instanceof TInhrLinkItem)
            {
                ContainsLinkToAnyBean = true;
                break;
            }
        }
        this.defUserReadOnly();
        Result = true;
        return Result;
    }

    /**
     *  Asks every bean linked by an inheritance item of the property list
     * to refresh its links to descendants.
     */
    public void refreshLinksFromAncestors()
    {
        int           Ind       = 0;
        TInspItem  Itm       = null;
        TObjectList List      = null;

        // Nothing to refresh when there is no bean link and no inheritance item.
        if(!ContainsLinkToAnyBean &&
                    InhrItmsList.count() == 0) return;
        List = TObjectList.create();
        try
        {
            PropList.getAllItems(List,  true);

            Ind = List.count();
            while (Ind > 0)
            {
                Ind--;
                Itm = (TInspItem) List.get(Ind);
                if(Itm instanceof TInhrItem &&
                            ((TInhrItem) Itm).getBean() != null)
                {
                    ((TInhrItem) Itm).getBean().refreshLinksToDescendants();
                }
                else
                {
                    if(Itm instanceof TInhrLinkItem &&
                                ((TInhrLinkItem) Itm).getBean() != null)
                    {
                        ((TInhrLinkItem) Itm).getBean().refreshLinksToDescendants();
                    }
                }
            }
        }
        finally
        {
            List.Destroy();
        }
    }

    /**
     *  Refreshes the links to descendants of all event and method items.
     */
    public void refreshLinksToDescendants()
    {
        TInspItem Itm = null;

        Itm = EvntList.getItem(0);
        while (Itm != null)
        {
            if(Itm instanceof TEvntItem)
            {
                ((TEvntItem) Itm).refreshLinksToDescendants();
            }
            Itm = EvntList.getNextItem(Itm,  true);
        }

        Itm = MthdList.getItem(0);
        while (Itm != null)
        {
            if(Itm instanceof TMthdItem)
            {
                ((TMthdItem) Itm).refreshLinksToDescendants();
            }
            Itm = MthdList.getNextItem(Itm,  true);
        }
    }

    @Override
    public void loadTemplate(StringBuffer TemplateName, TAbstractStorage Strg)
    {
        try
        {
            Template.setLength(0); Template.append(TemplateName);
            super.loadTemplate(new StringBuffer().append(TemplateName), Strg);
            // Set again after the inherited load, so Template always ends as TemplateName.
            Template.setLength(0); Template.append(TemplateName);
        } finally {
            // The loading template name is cleared even when loading throws.
            FPE_Sts_PrjNode.BeanItems_LoadingTemplateName = "";
        }
    }

    public void setLightErrorsIgnored(boolean AValue)
    {
        if(AValue)
        {
            // Enabling is only valid when light errors are supported. Disabling is always
            // accepted.
            if(!LightErrorsSupported) DelphiSystem.Assert(false, "TBean.setLightErrorsIgnored");
        }
        LightErrorsIgnored = AValue;
    }

    public boolean isItShared_LDD()
    {
        // A component counts as shared exactly when SharedModeInfo is set.
        if (   SharedModeInfo != null   ) return true;
        return  false;
    }
    
    public String getSharedComponentType()
    {
        StringBuffer Result = new StringBuffer();
        // Not shared gives an empty type.
        if (   SharedModeInfo != null   ) { Result.setLength(0); Result.append(SharedModeInfo.SharedComponentType); }
        else                              {  Result.setLength(0);  };
        return Result.toString();
    }
    
    public boolean isBeanFileEncoded()
    {
        return  FBeanFileEncoded;
    }
    
    public void setSharedComponentType_copyInspList(TCompntList SrcList, TCompntList DstList, TListItem ListInstances)
    {
        int               ItmInd    = 0;
        TAbstractStorage ItmStrg    = null;
        TObjectList       ItmsList  = null;

        // Copies the list by saving it to an in-memory XML storage and reading it back into
        // DstList. Afterwards every TCpuPrphFeatureCondGrupItem in the copy gets ListInstances.
        ItmStrg = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmWRITE);
        try {
            SrcList.saveList(ItmStrg);
            ItmStrg.switchMode(Utils_StorageTxt.TStorageMode.lmREAD);
            DstList.loadList(ItmStrg, true);

            ItmsList = TObjectList.create();
            DstList.getAllItems(ItmsList,  true);
            for(ItmInd = ItmsList.count() - 1; ItmInd >= 0; ItmInd--)
            {
                if(ItmsList.get(ItmInd) instanceof TCpuPrphFeatureCondGrupItem)
                    ((TCpuPrphFeatureCondGrupItem) ItmsList.get(ItmInd)).FSharedComponentInstancesList = ListInstances;
            }
        } finally {
            ItmStrg.Destroy();
            // ItmsList stays null if saving or loading throws, so it is destroyed only when it was
            // created.
            if(ItmsList != null) ItmsList.Destroy();
        }
    }
    
    /**  When CompType = '', deinitializing
     */
    public void setSharedComponentType(String CompType)
    {
        TGrupItem       SharedPropertiesGrp = null;
        TListItemFromFile ListInstances       = null;
        TCompnt         SharedComp          = null;
        TObjectList       ItmsList            = null;
        TObjectList       ItmsList_4Assign    = null;
        int               ShrdItmInd          = 0;
        TInspItem      Itm                 = null;
        TInspItem      NewItm              = null;
        TGrupPrev       ParentGrp           = null;

        // Callers must only use this on components in shared mode.
        DelphiSystem.Assert(SharedModeInfo != null, "TBean.setSharedComponentType: (SharedModeInfo <> nil)");

        // Nothing is rebuilt when the type is unchanged. Passing "" while already deinitialized is
        // a no-op.
        if(!new String(SharedModeInfo.SharedComponentType).contentEquals(CompType))
        {
            if(CompType.length() != 0)
            {
                ISavedCompDescr CompDescr = Config.getComponentDescription(CompType.toString());
                if(CompDescr == null || !CompDescr.isSharedDriverSupport())
                {
                    Insp.errorBeep( FPE_Sts_PrjNode);
                    // An unknown type, or one without shared driver support, deinitializes
                    // instead. Because "" differs from any nonempty current type, this call clears
                    // the groups, lists and instances.
                    setSharedComponentType("");
                    return;
                }
            }
            SharedModeInfo.SharedComponentType.setLength(0); SharedModeInfo.SharedComponentType.append(CompType);

            SharedPropertiesGrp = (TGrupItem) findBySymbol("SharedComponentProperties");
            DelphiSystem.Assert(SharedPropertiesGrp != null, "TBean.setSharedComponentType: (SharedPropertiesGrp <> nil)");
            // The old shared properties, methods and events are discarded before rebuilding.
            SharedPropertiesGrp.FChilds.clear();
            MthdList.clear(); EvntList.clear();
            SharedModeInfo.SharedProperties.clear();
            ListInstances = (TListItemFromFile) findBySymbol("SharedComponentList");
            DelphiSystem.Assert(ListInstances != null, "TBean.setSharedComponentType: (ListInstances <> nil)");
            // The minimum is dropped to 0 before the text is reset to "#0", so that is accepted as
            // a valid state.
            ListInstances.setMinItems(0);
            ListInstances.setText("#0");

            if(CompType.length() != 0)
            {
                // SYSTEM.Copy is 1-based here, so this takes the last four characters. For
                // "ADC_LDD" (length 7) it copies 4 characters from position 4, giving "_LDD", and
                // the shortcut becomes Copy(1, 3) = "ADC". Requiring more than 5 characters leaves
                // at least two before the suffix.
                if(CompType.length() > 5 &&
                            "_LDD".contentEquals(SYSTEM.Copy(new StringBuffer().append(CompType), CompType.length() - 3, 4)))
                    setShortcut(SYSTEM.Copy(new StringBuffer().append(CompType), 1, CompType.length() - 4).toString());
                // Errors are suppressed only while the temporary component is created. They are
                // re-enabled even if the constructor throws.
                try
                {
                    FPE_Sts_PrjNode.ErrAdapter.setErrorsEnabled(false);
                    SharedComp = new TCompnt(CompType.toString(), FPE_Sts_PrjNode);
                } finally {
                    FPE_Sts_PrjNode.ErrAdapter.setErrorsEnabled(true);
                }
                ItmsList = TObjectList.create();
                ItmsList_4Assign = TObjectList.create();
                // The flag stops assign from copying child items while the shared properties are
                // cloned. It is always reset in the finally block.
                FPE_Sts_PrjNode.Insp_ListDoNotCopyChildrenItemsInAssign = true;
                try
                {
                    SharedComp.PropList.getAllItems(ItmsList,  true);
                    for (ShrdItmInd = 0; ShrdItmInd <= ItmsList.count() - 1; ShrdItmInd++)
                    {
                        Itm = (TInspItem) ItmsList.get(ShrdItmInd);
                        if(Itm.FIdenticalSettingForSharedDriver)
                        {
                            // A new item goes under the shared group item whose symbol matches its
                            // source's container. It falls back to the top shared group when there
                            // is no container or no match.
                            if(Itm.FList.InItem != null)
                            {
                                ParentGrp = (TGrupPrev) SharedPropertiesGrp.findBySymbol(Itm.FList.InItem.FSymbol.toString());
                                if(ParentGrp == null) ParentGrp = SharedPropertiesGrp;
                            }
                            else ParentGrp = SharedPropertiesGrp;

                            // The new item has the same class as its source and is owned by the
                            // parent group's children.
                            NewItm = ClassRegistration.createNewInspItemClass(Itm.ClassName().toString(), ParentGrp.FChilds);

                            NewItm.FSymbol.setLength(0); NewItm.FSymbol.append(Itm.FSymbol);
                            ParentGrp.FChilds.add(NewItm);
                            ItmsList_4Assign.add(NewItm);
                            ItmsList_4Assign.add(Itm);
                            SharedModeInfo.SharedProperties.add(NewItm);
                        }
                    }

                    // Pairs of (new item, source item): each new item takes the settings of its source
                    ShrdItmInd = ItmsList_4Assign.count();
                    while (ShrdItmInd > 0)
                    {
                        // Each matching source item adds two entries, so the count is always even.
                        // For example, a count of 6 assigns index 4 from 5, then 2 from 3, then 0
                        // from 1.
                        ShrdItmInd -= 2;
                        ((TInspItem) ItmsList_4Assign.get(ShrdItmInd)).assign( (TInspItem)ItmsList_4Assign.get(ShrdItmInd + 1));
                    }

                    setSharedComponentType_copyInspList(SharedComp.MthdList, MthdList, ListInstances);
                    setSharedComponentType_copyInspList(SharedComp.EvntList, EvntList, ListInstances);
                    initEvents();

                    // With a component type set, any number of instances is allowed but at least
                    // one is required. Deinitializing leaves the maximum at 0 instead.
                    ListInstances.setMaxItems(-1);
                    ListInstances.setMinItems(1);

                    propChanged(null, null);
                } finally {
                    FPE_Sts_PrjNode.Insp_ListDoNotCopyChildrenItemsInAssign = false;
                    ItmsList.Destroy();
                    ItmsList_4Assign.Destroy();
                    // The temporary component is destroyed only after its items were assigned into
                    // new items and its method and event lists were copied through storage.
                    SharedComp.Destroy();
                }

            }
            else ListInstances.setMaxItems(0);
        }
    }

    @Override
    public String getShortcutName()
    {
        return shortcutName;
    }

    public void setShortcut(String SC)
    {
        shortcutName = SC;
    }

    public void defUserReadOnly()
    {
        if(PropList != null) PropList.defUserReadOnly();
        if(MthdList != null) MthdList.defUserReadOnly();
        if(EvntList != null) EvntList.defUserReadOnly();
    }
    
    public void reloadDeclarations()
    {
        TAbstractStorage                   Strg            = null;
        TStoredPositionFromStringsStorage  Line            = null;
        boolean                            Found           = false;
        TObject Position;
        
        if( !isUnsupported() &&
            !FPE_Sts_PrjNode.ReloadDeclarationsDisabled)
        {
            Strg = loadBeanFile();
            try
            {
                if(Strg != null && Strg instanceof TStringsStorage)
                {
                    Line = (TStoredPositionFromStringsStorage) ((TStringsStorage) Strg).getCurrentPosition();
                    // Line starts at the storage's current position and is released back to the
                    // storage afterwards.
                    Found = findDeclarations(((TStringsStorage) Strg).getData(), Line, true);
                    if(Found)
                    {
                        loadDeclarations(MthdList, ((TStringsStorage) Strg).getData(), Line);
                    }
                    // Line continues from where the method search stopped. The method search also
                    // stops at "Events", so that section is still ahead for this search.
                    Found = findDeclarations(((TStringsStorage) Strg).getData(), Line, false);
                    if(Found)
                    {
                        loadDeclarations(EvntList, ((TStringsStorage) Strg).getData(), Line);
                    }
                    
                    Position = Line;
                    SYSTEM_PPOINTER PositionRef = new SYSTEM_PPOINTER(Position);
                    ((TStringsStorage) Strg).releaseCurrentPosition(PositionRef);
                    Position = (TObject) PositionRef.val;
                }
            } finally {
                if(Strg != null) Strg.Destroy();
            }
        }
    }
    
    public void loadDeclarations(TCompntList List, TStringList StrList, TLinePos Line)
    {
        TStringList   DeclList   = null;
        TStringList   SlctDecl   = null;
        StringBuffer          LineStr    = new StringBuffer();
        StringBuffer WasDrvExt = new StringBuffer();
        TLinePos             SlctLine   = null;
        int           LPos       = 0;
        int            CommentPos = 0;
        TInspItem              Itm        = null;
        TMacroProcParam MPP        = null;
        TMP_Bindings         WasAppDefines   = null;
        int           WasHideAppId    = 0;
        StringBuffer               Message         = new StringBuffer();
        boolean                Found           = false;
        
        if(List == null) return;
        
        try
        {
            DeclList = new TStringList(); SlctDecl = new TStringList(); SlctLine = new TLinePos();
            try
            {
              // Reads up to the next section header, a trimmed line of at least three characters
              // in brackets. Line is left on that header.
              while (Line.L < StrList.count())
              {
                LineStr.setLength(0);  LineStr.append(StrList.get(Line.L));
                while (LineStr.length() > 0 && (
                            (LineStr.charAt(0) == ' ') | 
                            (LineStr.charAt(0) == 9) ))
                {
                    SYSTEM.Delete(LineStr, 1, 1);
                }
                if (LineStr.length() > 2 && 
                        LineStr.charAt(0) == '[' &&
                        LineStr.charAt((LineStr.length() - 1) - 1 + 1) == ']') break;
    
                // This converts to a 1-based position, where 0 means no "//". For "a  //c",
                // indexOf gives 3, so CommentPos is 4, then 3 after the decrement, then 1 after
                // trimming blanks. Delete(2, 5) leaves "a".
                CommentPos = 1 + LineStr.indexOf("//");
                if (CommentPos > 0)
                {
                    CommentPos--;
                    while (CommentPos > 0 &&
                            SYSTEM.TestBit(Utils_Convert.BLANK_CHARS, LineStr.charAt(CommentPos - 1), 256))
                    {
                        CommentPos--;
                    }
                    SYSTEM.Delete(LineStr, CommentPos + 1, LineStr.length() - CommentPos);
                }
    
                if(LineStr.length() > 0)
                {
                    // Every '%' is doubled, except in lines starting with a macro command
                    if(LineStr.charAt(0) != '%' ||
                            LineStr.toString().startsWith("%'ModuleName'_"))
                    {
                        // LPos is 1-based. After an insert it skips both percent signs, so "a%b"
                        // becomes "a%%b" and the new sign is not doubled again.
                        LPos = 1;
                        do {
                            if(LineStr.charAt(LPos - 1) == '%')
                            {
                                SYSTEM.Insert(new StringBuffer("%"), LineStr, LPos);
                                LPos++;
                            }
                          LPos++;
                        }  while (!(LPos > LineStr.length()));
                    }
                    DeclList.add(LineStr.toString());
                }
                Line.L++;
              }
    
              updatePrgDefines(false);
              FPE_Sts_PrjNode.ErrAdapter.setErrorsEnabled(false);
              // The driver extension is saved and cleared for the conversion, then restored in the
              // finally block.
              WasDrvExt.setLength(0); WasDrvExt.append( FPE_Sts_PrjNode.MP.DriverExtension);
              WasHideAppId = -1;
              MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estOTHER);
              try
              {
                // Declaration testing must not be nested. The mode is always reset to ctNONE
                // afterwards.
                DelphiSystem.Assert(FPE_Sts_PrjNode.CompTesting == PEtypes.TCompTesting.ctNONE,
                        "TBean.loadDeclarations: CompTesting cannot be enabled");
                FPE_Sts_PrjNode.CompTesting = PEtypes.TCompTesting.ctDECLARATION;
                FPE_Sts_PrjNode.MP.DriverExtension.setLength(0);
                MPP.comp = this;
                MPP.InputCode = DeclList; MPP.Implment = SlctDecl;
                if (PEDebug.isCDEdebug())
                {
                  StringBuffer RelPath = new StringBuffer();
                  RelPath.append( getSubDirectory());
                  RelPath.append( FCompType); RelPath.append('\\'); RelPath.append(FCompType);
                  RelPath.append( "bean"); RelPath.append( "/declarations");
                  MPP.RelSysFileName.setLength(0); MPP.RelSysFileName.append(RelPath);
                }
    
                // For a disabled CPU, application defines are hidden during conversion. "Language"
                // is redefined to its current value, or to empty when the symbol is not found.
                if(this instanceof TCpu && 
                            !getCompEnabled())
                {
                  LineStr.setLength(0);  LineStr.append( "Language");
                  Found = FPE_Sts_PrjNode.MP.findSymbol(LineStr);
                  if(!Found) LineStr.setLength(0);
                  WasAppDefines = null;
                  SYSTEM_PPOINTER WasAppDefinesRef = new SYSTEM_PPOINTER( WasAppDefines);
                  WasHideAppId = FPE_Sts_PrjNode.MP.hideAppDefines(WasAppDefinesRef);
                  WasAppDefines = (TMP_Bindings) WasAppDefinesRef.getValUnchecked();
                  FPE_Sts_PrjNode.MP.redefinePrg("Language", LineStr.toString());
                }
                FPE_Sts_PrjNode.MP.convertSrc(MPP);
              }
              finally
              {
                // The test repeats the one before convertSrc, so the enabled state must not change
                // in between. Otherwise hidden app defines would not be restored, or would be
                // restored without having been hidden.
                if(this instanceof TCpu && 
                            !getCompEnabled())
                {
                  FPE_Sts_PrjNode.MP.unhideAppDefines(WasHideAppId, WasAppDefines);
                  invalidateMacroDefines(false);
                }
                FPE_Sts_PrjNode.CompTesting = PEtypes.TCompTesting.ctNONE;
                FPE_Sts_PrjNode.MP.DriverExtension.setLength(0); FPE_Sts_PrjNode.MP.DriverExtension.append(WasDrvExt);
                FPE_Sts_PrjNode.ErrAdapter.setErrorsEnabled(true);
                MPP.Destroy();
                FPE_Sts_PrjNode.MP.resetPrgDefines();
              }
    
              // Terminates the converted output with "_end_" so that reading the item declarations
              // stops there.
              Utils_StrList.saveSection(SlctDecl, "_end_", false);
              Itm = List.getItem(0);
              while (Itm != null)
              {
                  // Only public methods and events read declarations. They share SlctLine, so each
                  // continues where the previous one stopped.
                  if (Itm instanceof TMthdItem && 
                              ((TMthdItem)Itm).FPublicMethod)
                  {
                      ((TMthdItem)Itm).loadDeclaration(SlctDecl, SlctLine);
                  }
                  else {
                      if(Itm instanceof TEvntItem)
                      {
                          ((TEvntItem)Itm).loadDeclaration(SlctDecl, SlctLine);
                      }
                  }
                  Itm = List.getNextItem(Itm,  true);
              }
            } finally {
                if(DeclList != null)
                    DeclList.Destroy(); 
                
                if(SlctDecl != null) SlctDecl.Destroy(); SlctLine.Destroy();
            }
        }
        catch (Exception Ex)
        {
            // Any failure is rethrown with the component type added to the message.
            Message = new StringBuffer().append(Ex.getMessage());
            throw ExceptionDelphi.Create(new StringBuffer("Loading component ").append(getCompType()).append(" methods/events declarations failed with the error: ").append(Message).toString());
        }
    }
    
    public boolean findDeclarations(TStringList StrList, TLinePos Line, boolean Method)
    {
        boolean Result = false;
        StringBuffer   Sect = new StringBuffer();

        Result = false;

        try
        {
          // Skips sections until "Declarations", "Links", "_end_" or the end of data. When
          // searching for methods, it also stops at "Events". Only "Declarations" gives true.
          do
          {
              Sect.setLength(0); Sect.append(Utils_StrList.loadSection(StrList, Line));
          }  while (!( "Links".contentEquals(Sect) || "Declarations".contentEquals(Sect) || 
                  Sect.length() == 0 || "_end_".contentEquals(Sect) || 
                  ("Events".contentEquals(Sect) && Method )));
              
          if("Declarations".contentEquals(Sect)) Result = true;
        }
        catch (Exception e)
        {
          // Errors are swallowed, and the result stays false.
          if (PEDebug.isFSLdebug()) e.printStackTrace();
        }
        return Result;
    }

    public void loadLinks(TAbstractStorage Strg)
    {
        TInspItem Itm  = null;
        StringBuffer      Symb = new StringBuffer();

        while (Strg.loadCorrectSection( "Link"))
        {
            if(Strg.isCorrectName( "Item"))
            {
                Symb.setLength(0);  Symb.append(Strg.loadString( "Item",  ""));
                Itm = findBySymbol(Symb.toString());
                if(Itm != null)
                    Itm.loadLinks(Strg);
                else
                {
                    // An unknown item symbol is logged and its link is skipped.
                    Utils_Console.logConsole_CDE(new StringBuffer().append("ERROR: Component-item-link not found: \"").append(Symb).append('"').toString());
                }
            }
            // Always skips to the end of the Link section, even for an unknown item, so the next
            // section is read from the right place.
            Strg.skipUntilSectionEnd( "", "Link");
        }
    }

    @Override
    public boolean loadState(TAbstractStorage Strg, int options)
    {
        boolean Result;
        boolean SpdEna;
        TObject UnsupStartPos, TmpStrgPos;
        StringBuffer Sect = new StringBuffer();
        TInspItem SpeedItm;
        TStringList List;
        int Ind;

        Result = false;
        SpdEna = false;
        UnsupStartPos = null;
        TmpStrgPos = null;
        SpeedItm = null;
        List = null;
        Ind = 0;
        FBeanPrgDefinesUpdated = Beans.TBeanPrgDefinesUpdated.bpdNOT_UPDATED;
        removeAllRequiredItemValues(1, -1L);
        Result = super.loadState(Strg, options);
        
        // if bean from some template
        {
	        // The current Template is the default. The buffer is refilled in place rather than
	        // replaced.
	        String loadedTemplate = Strg.loadCorrectString("Template", Template.toString());
	        this.Template.setLength(0);
	        this.Template.append(loadedTemplate);
	 
	        if(Template.length() != 0)
	        {
	            Config.autoRenameBean(Types.TAutoRenameCompType.arbTEMPLATE, Template);
	        }
        }
        
        // take over the categories of the template the bean comes from
        if(Template.length() != 0)
        {
            // Processors look up CPU templates, all other beans device templates.
            TSavedCompDescr TemplDescr;
            if (this instanceof TCpu)
                TemplDescr = Config.getProcessorTemplateDescription(Template.toString());
            else
                TemplDescr = Config.getComponentTemplateDescription(Template.toString());

            // Categories are taken over only when the template is registered and has at least one
            // category. Otherwise the current ones stay.
            if ((TemplDescr != null) && (TemplDescr.Categories.count() > 0))
            {
                Categories.assign(TemplDescr.Categories);
            }
        }

        // The previous value is restored in finally, so a nested load of an inherited bean returns
        // the flag to its caller's state.
        boolean WasBeanLoading = FPE_Sts_PrjNode.BeanStateLoading;
        FPE_Sts_PrjNode.BeanStateLoading = true;
        try
        {
            if (isUnsupported())
            {
		        setComponentVersion(Strg.loadCorrectString("BeanVersion", getComponentVersion()));

                if (FUnsupportedBeanSettings == null)
                    FUnsupportedBeanSettings = new TStringList();

                DelphiSystem.Assert(FUnsupportedBeanSettings.count() == 0, "TBean.loadState: FUnsupportedBeanSettings.Count = 0");

                if (Strg instanceof TStringsStorage)
                {
                    // Start of the raw lines kept for an unsupported bean. Everything from here to
                    // the stop position is copied into FUnsupportedBeanSettings.
                    UnsupStartPos = ((TStringsStorage)Strg).getCurrentPosition();

                    do
                    {
                        Sect.setLength(0);
                        Sect.append(Strg.loadSection());
                        // A section name holding ':' or one of these names belongs to what follows
                        // this bean, so it ends the block of settings kept verbatim.
                        if (((1 + Sect.indexOf(":")) != 0) || SysUtils.SameText(Sect.toString(), "_END_") || SysUtils.SameText(Sect.toString(), "TestConfig") || SysUtils.SameText(Sect.toString(), "Documentation") || SysUtils.SameText(Sect.toString(), "Program") || SysUtils.SameText(Sect.toString(), "Configuration"))
                            break;

                        if (PEDebug.isCDEdebug())
                        {
                            if ((!"Childs".contentEquals(Sect) && !"EndOfChilds".contentEquals(Sect)) && (!"ItemState".contentEquals(Sect) && !"Methods".contentEquals(Sect)) && (!"Events".contentEquals(Sect) && !"Properties".contentEquals(Sect)) && (!"Cpu_State".contentEquals(Sect) && !"CompilerProperties".contentEquals(Sect)) && (!"EndOfCompilerProperties".contentEquals(Sect) && !"DebuggerProperties".contentEquals(Sect)) && (!"EndOfDebuggerProperties".contentEquals(Sect) && !"InheritedBeanProperties".contentEquals(Sect)) && !"EndOfInheritedBeanProperties".contentEquals(Sect) && 
                                !"InheritedComponentState".contentEquals(Sect))
                                Utils_Console.logConsole_CDE(new StringBuffer("Unexpected section in the project file: \"").append(Sect).append("\" during loading component \"").append(getNodeNameWithType()).append('"').toString());

                        }
                    }
                    while (true);
                    // The scan stops after reading the section that ends this bean's data.
                    // Stepping the line back by one leaves that header unread for the caller and
                    // keeps it out of the captured lines.
                    TmpStrgPos = ((TStringsStorage)Strg).getCurrentPosition();
                    (((TStoredPositionFromStringsStorage)TmpStrgPos)).L--;
                    SYSTEM_PPOINTER tmpPosPtr = new SYSTEM_PPOINTER(TmpStrgPos);

                    Strg.setCurrentPosition(tmpPosPtr);
                    TmpStrgPos = (TObject)tmpPosPtr.val;

                    TmpStrgPos = Strg.getCurrentPosition();

                    SYSTEM_PPOINTER startPtr = new SYSTEM_PPOINTER(UnsupStartPos);
                    SYSTEM_PPOINTER endPtr = new SYSTEM_PPOINTER(TmpStrgPos);

                    Strg.getDataFromPosToPos(startPtr, endPtr, FUnsupportedBeanSettings);
                    UnsupStartPos = (TObject)startPtr.val;
                    TmpStrgPos = (TObject)endPtr.val;
                }
                else
                    if (Strg instanceof TXMLDOC_Storage)
                {
                    UnsupStartPos = Strg.getCurrentPosition();

                    ((TXMLDOC_Storage)Strg).skipTillCurrentSectionEnd();

                    TmpStrgPos = Strg.getCurrentPosition();

                    SYSTEM_PPOINTER startPtr = new SYSTEM_PPOINTER(UnsupStartPos);
                    SYSTEM_PPOINTER endPtr = new SYSTEM_PPOINTER(TmpStrgPos);



                    Strg.getDataFromPosToPos(startPtr, endPtr, FUnsupportedBeanSettings);
                    UnsupStartPos = (TObject)startPtr.val;
                    TmpStrgPos = (TObject)endPtr.val;
                }
                else
                    DelphiSystem.Assert(false, "TBean.loadState: false");
            }
            else
            {
                FPE_Sts_PrjNode.Insp_UserReadOnly_StoredInState = true;
                // Returning here still runs the finally block. The timing, owner and speed steps
                // below are then skipped.
                if(!loadItemsState(Strg, options))
                	return false;
            }
        }
        finally
        {
            FPE_Sts_PrjNode.BeanStateLoading = WasBeanLoading;
            FPE_Sts_PrjNode.Insp_UserReadOnly_StoredInState = false;
        }
        setDirtyTimingFlag(true);
        inspListChanged();
        applyOwnerSettingsThroughInterface();

        // A mode with no matching item counts as enabled.
        for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET)
        {
            SpdEna = true;
            SpeedItm = findSpeedModeItem(Speed);
            if (SpeedItm != null)
            {
                if (SpeedItm instanceof TBoolItem)
                    SpdEna = ((TBoolItem)SpeedItm).getValue();
                else if (SpeedItm instanceof TBoolGrupItem)
                    SpdEna = ((TBoolGrupItem)SpeedItm).getValue();
            }

            applySpeedSettingsToInhr(Speed, SpdEna);
        }

        return Result;
    }

    @Override
    boolean updateState(boolean partialUpdateOnly, TAbstractStorage Strg, int options)
    {
        boolean Result;
        StringBuffer Value = new StringBuffer();

        Result = false;

        // Read before the inherited update, and only when the storage is positioned at this name.
        if (Strg.isCorrectName("SharedComponentType"))
        {
            Value.setLength(0);
            Value.append(Strg.loadCorrectString("SharedComponentType", getSharedComponentType()));
            setSharedComponentType(Value.toString());
        }

        Result = super.updateState(partialUpdateOnly, Strg, options);

        // The result of the re-load is not used. The caller gets the inherited updateState result.
        loadState(Strg);

        return Result;
    }

    /**
     * Dealloc = true gives back numbers from the top of the project counter, children first.
     * Dealloc = false gives a number to beans still at 0 and returns the highest CompNumb in this
     * bean and its inherited tree.
     */
    public int processInhrCompNumbInLoading(boolean Dealloc)
    {
        int Result;
        int Ind;
        TCompnt InhrItmBn;

        Result = 0;
        Ind = 0;
        InhrItmBn = null;

        if (Dealloc)
            Result = 0;
        else
        {
            if (PEDebug.isFSLdebug() && (this.CompNumb == 0))
                Utils_Console.logConsole_Internal(new StringBuffer("Component ").append(getNodeNameWithType()).append(" contains CompNumb = 0, in TBean.processInhrCompNumbInLoading. Contact responsible person or technical support!").toString());

            if (this.CompNumb == 0)
                this.setNewNumbId();
            Result = this.CompNumb;
        }

        for (Ind = this.InhrItmsList.count() - 1; Ind >= 0; --Ind)
        {
            InhrItmBn = ((TInhrItem)this.InhrItmsList.get(Ind)).getBean();
            if (InhrItmBn != null)
                Result = Utils_Convert.maxI(Result, InhrItmBn.processInhrCompNumbInLoading(Dealloc));
        }

        if (Dealloc)
        {
            // Only the bean holding the highest number (ProjectCompNumb - 1) can release it. For
            // example, with ProjectCompNumb 5 and CompNumb 4, the number drops to 0 and the
            // counter to 4.
            if (FPE_Sts_PrjNode.ProjectCompNumb - 1 == this.CompNumb)
            {
                this.CompNumb = 0;
                --FPE_Sts_PrjNode.ProjectCompNumb;
                Result = 1;
            }
            else
                if (Result > 0)
                processInhrCompNumbInLoading(true);
        }

        return Result;
    }

    public boolean load_State(TAbstractStorage Strg, int options)
    {
        boolean Result;
        TStringList StrlistFV;
        StringBuffer FV_Id = new StringBuffer();
        TObject StoredPos;
        int ToLine, FromLine;
        StringBuffer Sect = new StringBuffer();
        int Nest;
        int FV_Index;
        StoredPos = null;
        StrlistFV = null;

        Result = false;
        ToLine = 0;
        FromLine = 0;
        Nest = 0;
        FV_Index = 0;

        // Numbers already held by this bean tree are released before the stored CompNumb is read,
        // so a reload does not leave them counted.
        processInhrCompNumbInLoading(true);

        CompNumb = Strg.loadInt32("CompNumb", this.CompNumb);

        if (this.CompNumb == 0)
        {
            setNewNumbId();
        }
        else
            if (FPE_Sts_PrjNode.ProjectCompNumb <= this.CompNumb)
                FPE_Sts_PrjNode.ProjectCompNumb = this.CompNumb + 1;

        setCompEnabled(Strg.loadBoolean("CompEnabled", true));

        // Falls back to gcmSMART when the value is missing or unknown.
        setCodeGenerationMode(Types.TGenCodeMode.string2enum(Strg.loadString("GenCodeMode", ""), Types.TGenCodeMode.gcmSMART));

        loadIconState(Strg);
        Result = loadState(Strg, options);

        while (Strg.loadCorrectSection("FamilyVariant"))
        {
            FV_Id.setLength(0);
            FV_Id.append(Strg.loadString("FamilyVariant", ""));
            if (FV_Id.length() != 0)
            {
                StrlistFV = new TStringList();
                // A later FamilyVariant with the same id replaces the earlier settings list.
                FV_Index = PrphInitCompVariantSettings.indexOf(FV_Id.toString());
                if (FV_Index >= 0)
                    PrphInitCompVariantSettings.delete(FV_Index);

                PrphInitCompVariantSettings.addObject(FV_Id.toString(), StrlistFV);

                // The text form is read whole. Otherwise the raw lines of the section are copied,
                // which works only for string storage.
                if (Strg.isCorrectName("FamilyVariantSettingsText"))
                {
                    Strg.loadText("FamilyVariantSettingsText", StrlistFV);
                    Strg.skipUntilSectionEnd("", "FamilyVariant");
                }
                else
                {
                    DelphiSystem.Assert(Strg instanceof TStringsStorage, "TBean.load_State: Strg is TStringsStorage");
                    if (Strg instanceof TStringsStorage)
                    {
                        StoredPos = Strg.getCurrentPosition(); // Start
                        FromLine = (((TStoredPositionFromStringsStorage)StoredPos)).L;
                        SYSTEM_PPOINTER startPtr = new SYSTEM_PPOINTER(StoredPos);
                        Strg.releaseCurrentPosition(startPtr);
                        StoredPos = (TObject)startPtr.val;

                        // Nest counts inner FamilyVariant sections, so only the matching
                        // EndOfFamilyVariant ends the scan. An empty section name or "_end_" also
                        // stops it.
                        Nest = 0;
                        do
                        {
                            Sect.setLength(0);
                            Sect.append(Strg.loadSection());
                            if ("EndOfFamilyVariant".contentEquals(Sect))
                            {
                                if(Nest == 0)
                                    break;
                                else
                                    Nest--;
                            }
                            if ("FamilyVariant".contentEquals(Sect))
                                Nest++;
                        }
                        while (!(Sect.length() == 0) && !"_end_".contentEquals(Sect));

                        StoredPos = Strg.getCurrentPosition(); // End
                        ToLine = (((TStoredPositionFromStringsStorage)StoredPos)).L;

                        SYSTEM_PPOINTER endPosPtr = new SYSTEM_PPOINTER(StoredPos);
                        Strg.releaseCurrentPosition(endPosPtr);
                        StoredPos = (TObject)endPosPtr.val;

                        // Copies lines FromLine up to ToLine - 1 of the storage data.
                        for (; FromLine < ToLine; FromLine++)
                            StrlistFV.add(Strg.getData().get(FromLine));
                    }
                }
            }
        }

        // After the inherited beans are loaded, the counter must exceed the highest number
        // anywhere in the tree.
        FPE_Sts_PrjNode.ProjectCompNumb = Utils_Convert.maxI(FPE_Sts_PrjNode.ProjectCompNumb, processInhrCompNumbInLoading(false) + 1);
        return Result;
    }

    public void loadIconState(TAbstractStorage Strg)
    {
        IconName = Strg.loadString("IconName", IconName);
    }

    public boolean loadItemsState(TAbstractStorage Strg, int options)
    {
        boolean Result;
        StringBuffer BeanVerLoaded = new StringBuffer();
        StringBuffer LoadingFrom = new StringBuffer();

        Result = false;
        if (PEDebug.isCDEdebug())
        {
        	BeanVerLoaded.setLength(0);
        	BeanVerLoaded.append(Strg.loadString("BeanVersion", getComponentVersion()));
            if (!new String(BeanVerLoaded).contentEquals(getComponentVersion()))
            {
                if (!isUnsupported())
                {
                    if(FPE_Sts_PrjNode.LoadingTemplateState)
                    {
                    	LoadingFrom.setLength(0);
                    	LoadingFrom.append("template");
                    }
                    else
                    {
                    	LoadingFrom.setLength(0);
                        LoadingFrom.append("project");
                    }
                    if (SYSTEM.StrCmp(new String(BeanVerLoaded).toCharArray(), getComponentVersion().toCharArray()) > 0)
                        Utils_Console.logConsole_CDE(new StringBuffer("ERROR: Component ").append(getCompType()).append(" was stored in the ").append(LoadingFrom).append(" in newer version: ").append(BeanVerLoaded).append('>').append(getComponentVersion()).toString());
                    else
                        Utils_Console.logConsole_CDE(new StringBuffer("Warning: Component ").append(getCompType()).append(" was stored in the ").append(LoadingFrom).append(" in older version.").toString());
                }
            }
        }
        // When light errors are not supported, the stored value is still read past but ignored.
        if (LightErrorsSupported)
        {
            this.setLightErrorsIgnored(Strg.loadBoolean("LightErrorsIgnored", LightErrorsIgnored));
        }
        else
            Strg.loadCorrectBoolean("LightErrorsIgnored", false);

        if (SharedModeInfo != null)
        {
            this.setSharedComponentType(Strg.loadString("SharedComponentType", getSharedComponentType()));
        }

        if (Strg.loadCorrectSection("Properties"))
        {
            PropList.loadState(Strg, options);
            while ((!Strg.isCorrectSectionEnd("Methods", "Properties")) && (Strg.loadCorrectSection("ItemState") || PropList.skipItemState(Strg, true, options)));
            Strg.skipUntilSectionEnd("", "Properties");

            if (Strg.loadCorrectSection("Methods"))
            {
                if (MthdList != null)
                {
                    MthdList.loadState(Strg, options);
                    while (Strg.loadCorrectSection("ItemState"))
                        MthdList.skipItemState(Strg, true, options);
                }
                while ((!Strg.isCorrectSectionEnd("Events", "Methods")) && (Strg.loadCorrectSection("ItemState") || ((MthdList != null?MthdList.skipItemState(Strg, true, options):PropList.skipItemState(Strg, true, options)))));
                                    Strg.skipUntilSectionEnd("", "Methods");
            }

            if (Strg.loadCorrectSection("Events"))
            {
                if (EvntList != null)
                {
                    EvntList.loadState(Strg, options);
                    while (Strg.loadCorrectSection("ItemState"))
                        EvntList.skipItemState(Strg, true, options);
                }
                Strg.skipUntilSectionEnd("", "Events");
            }
            Result = true;
        }

        return Result;
    }

    public void saveItemsState(TAbstractStorage Strg)
    {
        saveItemsState(Strg, 0);
    }

    /**
     * Writes the bean version, the light-error flag, the shared component type and the
     * Properties/Methods/Events sections. The options are handed to the item lists' saveState
     * (the same option bits as TInspItem.saveState).
     */
    public void saveItemsState(TAbstractStorage Strg, int options)
    {
        HashSet<String> CheckUniqueSymbols = null;

        Strg.saveString("BeanVersion", getComponentVersion());

        if (LightErrorsIgnored)
        {
            // Mirrors loading: the flag is only ever honoured when light errors are supported.
            DelphiSystem.Assert(LightErrorsSupported, "TBean.saveItemsState: LightErrorsIgnored => LightErrorsSupported");
            Strg.saveBoolean("LightErrorsIgnored", LightErrorsIgnored);
        }

        if (this.getSharedComponentType().length() != 0)
        {
        	Strg.saveString("SharedComponentType", this.getSharedComponentType());
        }

        // An unsupported bean writes back exactly the lines captured while loading, so data it
        // cannot interpret survives a load/save round trip.
        if (isUnsupported())
        {
            if (FUnsupportedBeanSettings != null)
                Strg.addData(FUnsupportedBeanSettings);
        }
        else
        {
            if (PEDebug.isCDEdebug())
            {
                // Only in CDE debug mode. Sorted with dupError, so a repeated symbol raises while
                // saving. The list is cleared between lists, so symbols must be unique per list
                // only.
                CheckUniqueSymbols = new HashSet<String>();
            }
            Strg.saveSection("Properties", true);
            PropList.saveState(Strg, CheckUniqueSymbols, options);
            Strg.saveSectionEnd("", "Properties", false);
            if (MthdList != null)
            {
                Strg.saveSection("Methods", true);
                if (CheckUniqueSymbols != null)
                    CheckUniqueSymbols.clear();
                MthdList.saveState(Strg, CheckUniqueSymbols, options);
                Strg.saveSectionEnd("", "Methods", false);
            }
            if (EvntList != null)
            {
                Strg.saveSection("Events", true);
                if (CheckUniqueSymbols != null)
                    CheckUniqueSymbols.clear();
                EvntList.saveState(Strg, CheckUniqueSymbols, options);
                Strg.saveSectionEnd("", "Events", false);
            }
        }
    }

    @Override
    public boolean saveState(TAbstractStorage Strg)
    {
        boolean Result;
        Result = false;
        Result = super.saveState(Strg);

        Strg.saveString("Template", Template.toString());

        try
        {
            // Set only while items are written and reset in finally, even if saving throws.
            FPE_Sts_PrjNode.Insp_UserReadOnly_StoredInState = true;
            saveItemsState(Strg);
        }
        finally
        {
            FPE_Sts_PrjNode.Insp_UserReadOnly_StoredInState = false;
        }

        return Result;
    }

    @Override
    public void saveSimpleState(TXML_Storage Strg, int SimpleStateOptions)
    {
        super.saveSimpleState(Strg, SimpleStateOptions);

        if (Template.length() != 0)
            Strg.saveString("Template", Template.toString());

        if (!isUnsupported())
        {
            // McuInit output writes properties without a section wrapper and leaves out methods
            // and events.
            if (FPE_Sts_PrjNode.McuInit)
            {
                PropList.saveSimpleState(Strg, SimpleStateOptions);
            }
            else
            {
                Strg.saveSection("Properties", true);
                PropList.saveSimpleState(Strg, SimpleStateOptions);
                Strg.saveSectionEnd("", "Properties", false);
                if (MthdList != null)
                {
                    Strg.saveSection("Methods", true);
                    MthdList.saveSimpleState(Strg, SimpleStateOptions);
                    Strg.saveSectionEnd("", "Methods", false);
                }
                if (EvntList != null)
                {
                    Strg.saveSection("Events", true);
                    EvntList.saveSimpleState(Strg, SimpleStateOptions);
                    Strg.saveSectionEnd("", "Events", false);
                }
            }
        }
    }

    @Override
    public boolean loadGenState(TAbstractStorage Strg)
    {
        boolean Result;
        TInhrItem Itm;
        TInitCodeItem IItm;
        int Ind;

        Result = false;
        Itm = null;
        IItm = null;
        Result = super.loadGenState(Strg);

        Ind = this.InitCodeItmsList.count();
        while (Ind > 0)
        {
            --Ind;
            IItm = (TInitCodeItem)this.InitCodeItmsList.get(Ind);
            // The generated name is keyed by the item's symbol. The current name is the default.
            String loadedName = Strg.loadString(IItm.FSymbol.toString(), IItm.FGeneratedName.toString());
        	IItm.FGeneratedName.setLength(0);
        	IItm.FGeneratedName.append(loadedName);
        }

        Ind = this.InhrItmsList.count();
        while (Ind > 0)
        {
            --Ind;
            Itm = (TInhrItem)this.InhrItmsList.get(Ind);
            if (Itm.getBean() != null)
            {
                // String storage names the section by the bare CompNumb, other storages by
                // "InhrCompID_<CompNumb>".
                if (((Strg instanceof TStringsStorage) && Strg.loadCorrectSection(String.valueOf(Itm.getBean().CompNumb))) || (!(Strg instanceof TStringsStorage) && Strg.loadCorrectSection(new StringBuffer("InhrCompID_").append(String.valueOf(Itm.getBean().CompNumb)).toString())))
                {
                    if (Itm.getBean().loadGenState(Strg))
                        Result = true;
                    Strg.skipUntilSectionEnd("", new StringBuffer("InhrCompID_").append(String.valueOf(Itm.getBean().CompNumb)).toString());
                }
                else
                    Result = true;
            }
        }

        return Result;
    }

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
        // SpeedItems is indexed by ordinal.
        for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET)
        {
            // Only boolean or boolean-group items are kept; anything else leaves the slot null.
            SpeedItems[Speed.ordinal()] = findSpeedModeItem(Speed);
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
            removeAllRequiredItemValues(1, ((TCompnt) PrjNode).CompNumb);
        }

        // SameText compares without regard to case. A rename touching this component's own name
        // forces the program defines to be regenerated.
        if (SysUtils.SameText(getCompName(), OldName.toString()) || SysUtils.SameText(getCompName(), NewName.toString()))
        {
            this.FBeanPrgDefinesUpdated = Beans.TBeanPrgDefinesUpdated.bpdNOT_UPDATED;
        }

        // Link items are renamed only for a real rename where both names are non-empty, outside
        // project loading, and only in components known to link to beans.
        if (PrjNode != null && OldName.length() != 0 && NewName.length() != 0 && this.FPE_Sts_PrjNode.Project != null && !this.FPE_Sts_PrjNode.Project.ProjectLoading && ContainsLinkToAnyBean)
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

        TCpu MainCpu = FPE_Sts_PrjNode.TgtCpu;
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
                    // CPU itself. That happens when the resource's attribute set intersects the
                    // A/D converter prescaler set.
                    if (!TAnyDevice.isIntersectEmpty(TAnyDevice.CPU_DEVICES_ADconverterDevice_ADconverterPrescaler, MainCpu.getResAttr(ResName.toString())))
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
                                if (((TTmngItem) Itm).getPrescalerValue() != null)
                                {
                                    // indexOf + 1 > 0 is a plain substring test. A prescaler value
                                    // whose text merely contains ResName also takes the error.
                                    if (((TTmngItem) Itm).getPrescalerValue().getText().indexOf(ResName.toString()) + 1 > 0)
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
        java.util.List<TEvntName> ISRsItems = null;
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
            Ind = ISRsItems.size();
            while (Ind > 0)
            {
                Ind--;
                // ISR names are de-duplicated across all components that share the ISRs list.
                if (ISRs.indexOf(ISRsItems.get(Ind).getText()) < 0)
                {
                    ISRs.add(ISRsItems.get(Ind).getText());
                }
            }
        }
        TMacroProcessor MP2 = FPE_Sts_PrjNode.MP;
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
                    FPE_Sts_PrjNode.ErrAdapter.addOwnerError(516, getCompName(), "Component license not found (" + CurrentLicence + "). It's not possible to generate full code.");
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

        TCpu MainCpu = FPE_Sts_PrjNode.TgtCpu;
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
                                case pt_PORT:
                                case pt_PORT_1_7:
                                case pt_PORT_1_8:
                                case pt_PORT_8:
                                case pt_PORT_1_15:
                                case pt_PORT_1_16:
                                case pt_PORT_16:
                                case pt_PORT_1_31:
                                case pt_PORT_1_32:
                                case pt_PORT_32:
                                case pt_PORT_1_63:
                                case pt_PORT_1_64:
                                case pt_PORT_64:
                                    Pins = MainCpu.getChilds(PinItm.getText(), TAnyDevice.CPU_DEVICES_Pin, TAnyDevice.EMPTY_DEVICE, null);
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

	public boolean check()
	{
		boolean Result = false;
		int OI = 0;
		TStringList OBIs = null;
		// Owner selections are pushed into linked components before the inherited check runs, so
		// that check sees the updated settings.
		applyOwnerSettingsThroughInterface();
		boolean InhCheck = super.check();

		if (!isEnabled() && getCompEnabled() && !NodeInfo.Predecessor)
		{
			addError(PEtypes.TErrorType.errERROR, "The component is disabled in all speed modes.");
			InhCheck = false;
		}

		if ((OperatingSystemId.length() != 0) && getCompEnabled() && (FPE_Sts_PrjNode.Project.getOperatingSystem() != this))
			addError(PEtypes.TErrorType.errERROR, "Project already contains another Operating System");

		if (getCompEnabled() && (getSelectedPrphInitCompVariant().length() != 0) && (!CompVariants.isItValidPrphInitCompVariant(FPE_Sts_PrjNode.TgtCpu, getInitCompPeripheral(), FCompType.toString(), getSelectedPrphInitCompVariant())))
			addError(PEtypes.TErrorType.errERROR, Messgs.getMsg(Messgs.TMsgId.msgerrERROR_PRPH_INIT_BEAN_NOT_FOR_TGT_CPU));

		if (SharedDriverSupport && (( (OperatingSystemId.length() != 0) || (OneInstance.length() != 0) || (!DemoDriverSupported) || (getNotGenerateBeanModule()) || (getPeripheralInitBean()))))
			addError(PEtypes.TErrorType.errERROR, "`SharedDriverSupport` feature cannot be set for this component, it is not compatible with another component settings");


		Result = true;

		if ((PropList != null) && (!PropList.check()))
		{
			Result = false;
			PropList.changedErrorText();
		}

		if ((MthdList != null) && (!MthdList.check()))
		{
			Result = false;
			MthdList.changedErrorText();
		}

		if ((EvntList != null) && (!EvntList.check()))
		{
			Result = false;
			EvntList.changedErrorText();
		}

		// A list failure decides the result on its own. The inherited check result counts only
		// when all three lists pass.
		if (!Result)
		{
			if (isErrorInList(true))
				CompErrors |= Cmpnts.comperrBEAN;
		}
		else 
			if (!InhCheck)
				Result = false;

		if ((getCompEnabled()) && (OneInstance.length() != 0))
		{
			OBIs = FPE_Sts_PrjNode.Project.OneBeanInstances;
			OI = OBIs.indexOf(OneInstance);
			if (OI >= 0)
			{
				if (((TCompnt)(OBIs.getObject(OI))) == this) // I am first.
				{
					// When the found entry belongs to this component, walk back to the first entry
					// with the same name, then forward only while the current entry still belongs
					// to this component. The error below is raised only if the entry finally
					// reached belongs to another component; no entry found means no error.
					while ((OI > 0) && (new String(OBIs.get(OI - 1)).contentEquals(OneInstance)))
						OI--;
					while ((OI >= 0) && (OI + 1 < OBIs.count()) && (new String(OBIs.get(OI + 1)).contentEquals(OneInstance)) && (((TCompnt)(OBIs.getObject(OI))) == this))
					{
						OI++;
					}
				}
			}

			if ((OI >= 0) && (((TCompnt)(OBIs.getObject(OI))) != this))
			{
				// When OneInstance equals the displayed component type, a generic message is
				// built. Otherwise the OneInstance text itself is the error message.
				if (OneInstance.contentEquals(getCompType_4DisplayOnly()))
					addError(PEtypes.TErrorType.errERROR,  "Only one instance of the component ".concat(getCompType_4DisplayOnly()).concat(" is supported in the project."));
				else
					addError(PEtypes.TErrorType.errERROR, OneInstance);
			}
		}

		return Result;
	}


	public boolean checkItems()
	{
		boolean Result = false;
		Result = true;
		if ((PropList != null) && (!PropList.checkItems()))
			Result = false;
		if ((MthdList != null) && (!MthdList.checkItems()))
			Result = false;
		if ((EvntList != null) && (!EvntList.checkItems()))
			Result = false;
		if (!Result)
		{
			// Bit 0x40 marks errors in the property, method or event lists. It is set here only if
			// not already set.
			if (isErrorInList(true) && ((Cmpnts.comperrBEAN & CompErrors) == 0x0))
				CompErrors |= Cmpnts.comperrBEAN;
		}

		return Result;
	}


	public boolean isErrorInList(boolean IgnoreTS2Errors)
	{
		// && binds tighter than ||, so each list is null-checked only for its own term.
		if ((PropList != null) && (PropList.containsAnyError(IgnoreTS2Errors)) || (MthdList != null) && (MthdList.containsAnyError(IgnoreTS2Errors)) || (EvntList != null) && (EvntList.containsAnyError(IgnoreTS2Errors)))
			return true;
		else
			return false;
	}

	public void changedErrorText()
	{
		boolean IsErr = false;
		// Does nothing while a check is running or when the component is disabled.
		if ((!InsideChecking) && (getCompEnabled()))
		{
			IsErr = isErrorInList(false);

			if (IsErr)
			{
				if ((Cmpnts.comperrBEAN & CompErrors) == 0x0)
				{
					// Errors counted with TS2 errors ignored set bit 0x40. If only TS2 errors are
					// present, the bit is cleared and the inherited item gets only a TS2 error.
					// The state image is updated only when bit 0x40 was clear on entry.
					if (isErrorInList(true))
					{
						CompErrors |= Cmpnts.comperrBEAN;

						if (NodeInfo.Predecessor)
						{
							if (!((TInspItem)(NodeInfo.InheritsFrom)).get_Error())
							((TInspItem)(NodeInfo.InheritsFrom)).setError_Externally("Error in the inherited component settings");
						}
						else
							if (!FPE_Sts_PrjNode.InsideMainChecking)
								addErrorInBeanSettingsMsg();
					}
					else
					{
						CompErrors &= ~Cmpnts.comperrBEAN;
						if (NodeInfo.Predecessor && (!((TInspItem)(NodeInfo.InheritsFrom)).get_Error()))
						{
							((TInspItem)(NodeInfo.InheritsFrom)).setTs2Error("Error in the inherited component settings");
							((TInspItem)(NodeInfo.InheritsFrom)).FList.changedErrorText();
						}
					}
					setStateImage(1);
				}

			}
			else
			{
				CompErrors &= ~Cmpnts.comperrBEAN;
				if (NodeInfo.Predecessor)
					setStateImage(5);
				else
					if (ErrorInBeanSettings)
					{
						// clearErrorsForDevice returns the new state image. The settings-error
						// flag and bit 1 are cleared only if that image is no longer 1.
						setStateImage(FPE_Sts_PrjNode.ErrAdapter.clearErrorsForDevice(getCompName(), new StringBuffer().append(ErrorAdapter.ERROR_TYPE_PREFIX[PEtypes.TErrorType.errERROR.ordinal()]).append(Messgs.getMsg(Messgs.TMsgId.msgerrERROR_IN_BEAN_SETTING)).toString(), true, true, this));
						if (getStateImage() != 1)
						{
							ErrorInBeanSettings = false;
							CompErrors &= ~Cmpnts.comperrERROR;
						}
					}

				if (NodeInfo.Predecessor && (NodeInfo.InheritsFrom != null))
				{
					if (((TInspItem)(NodeInfo.InheritsFrom)).get_Error())
					{
						((TInspItem)(NodeInfo.InheritsFrom)).clearError();
						((TInspItem)(NodeInfo.InheritsFrom)).FList.changedErrorText();
					}

				}

			}

		}
	}


	public void itemErrorSettingChanged(TInspItem Item)
	{
	}

	public void clearTimingErrors()
	{
		TInspItem Itm = null;
		TObjectList List = null;
		int Ind = 0;

		// Bit 0x80 is the timing error flag. It is only cleared here; setTiming and checkTiming
		// only set it.
		CompErrors &= ~Cmpnts.comperrTIMING;


		if (PropList != null)
		{
			List = TObjectList.create();
			try
			{
				PropList.getAllItems(List, false);

				Ind = List.count();
				while (Ind > 0)
				{
					Ind--;
					Itm = ((TInspItem)(List.get(Ind)));
					if (Itm instanceof TTmngItem)
						((TTmngItem)(Itm)).clearTmgError();
					else if (Itm instanceof TInhrItem && ((TInhrItem)(Itm)).getBean() != null)
						((TInhrItem)(Itm)).getBean().clearTimingErrors();
				}

			}
			finally
			{
				List.Destroy();
			}

		}

	}


	public void setTiming()
	{
		TInspItem Itm = null;
		TObjectList List = null;
		int Ind = 0;
		try
		{


			if (PropList != null)
			{
				List = TObjectList.create();
				try
				{
					PropList.getAllItems(List, false);

					Ind = List.count();
					while (Ind > 0)
					{
						Ind--;
						Itm = ((TInspItem)(List.get(Ind)));
						if (Itm instanceof TTmngItem)
						{
							((TTmngItem)(Itm)).setTiming();
							if (((TTmngItem)(Itm)).getTimingStatus() == Tmg_Items.TTmngStts.tsTMG_ERR)
								CompErrors |= Cmpnts.comperrTIMING;
						}
						else if (Itm instanceof TInhrItem && ((TInhrItem)(Itm)).getBean() != null)
						{
							((TInhrItem)(Itm)).getBean().setTiming();
							if ((Cmpnts.comperrTIMING & ((TInhrItem)(Itm)).getBean().CompErrors) != 0x0)
								CompErrors |= Cmpnts.comperrTIMING;
						}
					}

				}
				finally
				{
					List.Destroy();
				}

			}

		}
		catch( Exception ex )
		{
			// Exceptions from timing evaluation are swallowed. The stack trace is printed only in
			// debug mode, and a partial result stays in CompErrors.
			if( PEDebug.isFSLdebug() ) ex.printStackTrace();
		}


	}


	public boolean checkTiming(boolean ErrorInSpeedMode)
	{
		boolean Result = false;
		TInspItem Itm = null;
		TObjectList List = null;
		int Ind = 0;

		Result = true;


		if (PropList != null)
		{
			List = TObjectList.create();
			try
			{
				PropList.getAllItems(List, false);

				Ind = List.count();
				while (Ind > 0)
				{
					Ind--;
					Itm = ((TInspItem)(List.get(Ind)));
					if (Itm instanceof TTmngItem)
						if (!((TTmngItem)(Itm)).checkTiming(ErrorInSpeedMode))
						{
							CompErrors |= Cmpnts.comperrTIMING;
							Result = false;
						}
						else
							FBeanPrgDefinesUpdated = Beans.TBeanPrgDefinesUpdated.bpdNOT_UPDATED;
					else if (Itm instanceof TInhrItem && ((TInhrItem)(Itm)).getBean() != null)
					{
						if (!((TInhrItem)(Itm)).getBean().checkTiming(ErrorInSpeedMode))
						{
							// A timing failure in an inherited component is marked on the
							// inheriting item, on the inherited component and on this component.
							Itm.setError_Externally("Error in the inherited component timing");

							Itm.FList.changedErrorText();

							((TInhrItem)(Itm)).getBean().CompErrors = ((TInhrItem)(Itm)).getBean().CompErrors | Cmpnts.comperrTIMING;
							CompErrors |= Cmpnts.comperrTIMING;
							Result = false;
						}
					}

				}

			}
			finally
			{
				List.Destroy();
			}
			// The list error text is refreshed only when the timing outcome and the list's error
			// state disagree: a timing failure with no list error, or a pass while the list still
			// holds errors.
			if (!Result ^ PropList.containsAnyError(true))
				PropList.changedErrorText();
		}

		return Result;
	}


	public void showTiming()
	{
		TInspItem Itm = null;
		TObjectList List = null;
		int Ind = 0;
		if (PropList != null)
		{
			List = TObjectList.create();
			try
			{
				PropList.getAllItems(List, false);

				Ind = List.count();
				while (Ind > 0)
				{
					Ind--;
					Itm = ((TInspItem)(List.get(Ind)));
					if (Itm instanceof TTmngItem)
						((TTmngItem)(Itm)).showAdjustedTiming();
					if (Itm instanceof TInhrItem && ((TInhrItem)(Itm)).getBean() != null)
						((TInhrItem)(Itm)).getBean().showTiming();
				}

			}
			finally
			{
				List.Destroy();
			}

		}

	}


	public void beanCheck(boolean RunTST)
	{
		TCompnt Bean = null;
		boolean OK = check(); // normal check

		if (showTimingErrors())
			CompErrors |= Cmpnts.comperrTIMING;


		if (RunTST && getCompEnabled())
		{
			// The test runs only when the normal check passed and no error bits are set.
			if (OK && getCompErrorsOnly() == 0x0)
			{
				clearTstErrors();
				do_test(PEtypes.TCompTesting.ctTST);
			}

			if (NodeInfo.Predecessor && (NodeInfo.InheritsFrom != null))
			{
				Bean = Beans.getBeanFromItem(((TInspItem)(NodeInfo.InheritsFrom)));
				// The inherited component is checked again after testing. Bit 0x40 is then
				// recomputed from the current lists.
				if (Bean != null)
					Bean.doBeanCheck(false, true, null);
				if (isErrorInList(true))
					CompErrors |= Cmpnts.comperrBEAN;
				else
					CompErrors &= ~Cmpnts.comperrBEAN;
			}

		}

	}


	public void dontCareTiming()
	{
		setTiming();
	}


	public void showErrors()
	{
		TInhrItem Itm = null;
		int Ind = 0;

		// Reports only when a list or timing error bit is set. It first descends into enabled
		// inherited components that carry errors.
		if (((Cmpnts.comperrBEAN ) & CompErrors) != 0x0 || ((Cmpnts.comperrTIMING ) & CompErrors) != 0x0)
		{
			Ind = InhrItmsList.count();
			while (Ind > 0)
			{
				Ind--;
				Itm = ((TInhrItem)(InhrItmsList.get(Ind)));
				if ((Itm.isEnabled()) && (Itm.getBean() != null) && (Itm.getBean().getCompErrorsOnly() != 0x0)) // if any error then ...
					Itm.getBean().showErrors();
			}


			// A predecessor adds no settings message of its own.
			if (!NodeInfo.Predecessor)
			addErrorInBeanSettingsMsg();
			return ;
		}

	}


	public void applyOwnerSettingsThroughInterface()
	{
		TInspItem Itm = null;
		TMthdItem Mthd = null;
		TMthdItem OwMthd = null;
		TEvntItem Evnt = null;
		TEvntItem OwEvnt = null;
		TCompnt Bean = null;
		int Ind = 0;
		int IInd = 0;
		boolean SelctdInOwner = false;

		// Nothing to propagate without method and event lists or without properties.
		if (MthdList == null || EvntList == null || PropList.getCount() <= 0)
			return ;

		if (FPE_Sts_PrjNode.Project != null && FPE_Sts_PrjNode.Project.ProjectLoading)
			return ; // do not apply changes during file loading

		// Needs either a link to another component or at least one inherited item.
		if (!ContainsLinkToAnyBean && InhrItmsList.count() == 0)
			return ; // none link

		TObjectList List = TObjectList.create();
		try
		{

			PropList.getAllItems(List, false);
			IInd = List.count();
			while (IInd > 0)
			{
				IInd--;
				Itm = ((TInspItem)(List.get(IInd)));
				if (!(Itm instanceof TInhrItem && ((TInhrItem)(Itm)).FAnyMethodOrEventAsOwner) && !(Itm instanceof TInhrLinkItem && ((TInhrLinkItem)(Itm)).FAnyMethodOrEventAsOwner))
					continue;
				if (Itm instanceof TInhrItem)
					Bean = ((TInhrItem)(Itm)).getBean();
				else
					Bean = ((TInhrLinkItem)(Itm)).getBean();
				if (Bean == null)
					continue;
				// A disabled component only withdraws its interface from shared components and
				// pushes no selections.
				if (!getCompEnabled())
				{
					if (Itm instanceof TInhrLinkItem)
						((TInhrLinkItem)(Itm)).removeInterfaceFromSharedBean(Bean, this);
					continue;
				}
				Ind = Bean.getAllMethodsNum();
				while (Ind > 0)
				{
					Ind--;
					Mthd = Bean.getAllMthdItem(Ind);
					// Only methods in settings mode take part in owner propagation.
					if (Mthd.getMethodMode() != ComponentItems.TMthdEvntMode.meSETTINGS)
						continue;
					// fifth and seventh interface modes in declaration order
					switch(Mthd.getIntfModeForBean(this).ordinal())
					{
						// The optional flag simply mirrors whether the owner has the method
						// selected (yes or always). A missing owner method counts as not selected.
						case 4:
							OwMthd = ((TMthdItem)(MthdList.findByName(Mthd.getItemName())));
							SelctdInOwner = (OwMthd != null) && (OwMthd.getSelected() == PEtypes.TSelection.selYES || OwMthd.getSelected() == PEtypes.TSelection.selALWAYS);
							Mthd.setOptionalValue(this, SelctdInOwner);
							break;
						case 6:
							OwMthd = ((TMthdItem)(MthdList.findByName(Mthd.getItemName()))); // the same symbol name
							if (OwMthd == null)
								break;
							// A disabled method forces the owner's method to never.
							if (!Mthd.isEnabled())
							{
								OwMthd.setSelected(PEtypes.TSelection.selNEVER);
								break;
							}

							// Two-way sync. A fixed selection (always or never) on the component's
							// method wins and is copied to the owner. Otherwise a fixed owner
							// selection is pushed to the method if the owner item is read-only,
							// and the method's selection is pushed to the owner if not.
							if (Mthd.getSelected() == PEtypes.TSelection.selALWAYS || Mthd.getSelected() == PEtypes.TSelection.selNEVER)
								OwMthd.setSelected(Mthd.getSelected());
							else if (OwMthd.getSelected() == PEtypes.TSelection.selALWAYS || OwMthd.getSelected() == PEtypes.TSelection.selNEVER)
							{
								// fixed selection in Owner
								if (OwMthd.getItemReadOnly())
									Mthd.setSelected(OwMthd.getSelected());
								else
									OwMthd.setSelected(Mthd.getSelected());
							}
							SelctdInOwner = (OwMthd != null) && (OwMthd.getSelected() == PEtypes.TSelection.selYES || OwMthd.getSelected() == PEtypes.TSelection.selALWAYS);
							Mthd.setOptionalValue(this, SelctdInOwner);
					}

				}


				// Events are propagated only for inherited items, not for link items. They are
				// matched by symbol, whereas methods are matched by name.
				if (Itm instanceof TInhrItem)
				{
					Ind = Bean.getAllEventsNum();
					while (Ind > 0)
					{
						Ind--;
						Evnt = Bean.getAllEvntItem(Ind);
						if (Evnt.getEventMode() != ComponentItems.TMthdEvntMode.meSETTINGS)
							continue;
						// fifth and seventh interface modes in declaration order
						switch(Evnt.getIntfModeForBean(this).ordinal())
						{
							case 4:
								OwEvnt = ((TEvntItem)(EvntList.findBySymbol(Evnt.FSymbol.toString())));
								SelctdInOwner = (OwEvnt != null) && (OwEvnt.getSelected() == PEtypes.TSelection.selYES || OwEvnt.getSelected() == PEtypes.TSelection.selALWAYS);
								Evnt.setOptionalValue(this, SelctdInOwner);
								break;
							case 6:
								OwEvnt = ((TEvntItem)(EvntList.findBySymbol(Evnt.FSymbol.toString())));
								if (OwEvnt == null)
									break;
								if (!Evnt.isEnabled())
								{
									OwEvnt.setSelected(PEtypes.TSelection.selNEVER);
									break;
								}
								if (Evnt.getSelected() == PEtypes.TSelection.selALWAYS || Evnt.getSelected() == PEtypes.TSelection.selNEVER)
									OwEvnt.setSelected(Evnt.getSelected());
								else if (OwEvnt.getSelected() == PEtypes.TSelection.selALWAYS || OwEvnt.getSelected() == PEtypes.TSelection.selNEVER)
								{
									// fixed selection in Owner
									if (OwEvnt.getItemReadOnly())
										Evnt.setSelected(OwEvnt.getSelected());
									else
										OwEvnt.setSelected(Evnt.getSelected());
								}
								SelctdInOwner = (OwEvnt != null) && (OwEvnt.getSelected() == PEtypes.TSelection.selYES || OwEvnt.getSelected() == PEtypes.TSelection.selALWAYS);
								Evnt.setOptionalValue(this, SelctdInOwner); // set the optional events
								break;
						}
					}
				}
			}
		}
		finally
		{
			if (List != null)
				List.Destroy();
		}
	}


	public void disableOwnerSettingsForSharedBean(TCompnt DBean, boolean DisableOptional)
	{
		TInspItem Itm = null;
		TCompnt Bean = null;
		int Ind = 0;

		if (MthdList == null || EvntList == null || PropList.getCount() <= 0 || !ContainsLinkToAnyBean)
			return ; // none link

		TObjectList List = TObjectList.create();
		try
		{
			PropList.getAllItems(List, false);
			Ind = List.count();
			while (Ind > 0)
			{
				Ind--;
				Itm = ((TInspItem)(List.get(Ind)));
				// Only link items that act as owner qualify, or ones with optional members when
				// DisableOptional is set, and only those whose component is DBean.
				if (!(Itm instanceof TInhrLinkItem) || !(((TInhrLinkItem)(Itm)).FAnyMethodOrEventAsOwner || (DisableOptional && ((TInhrLinkItem)(Itm)).FAnyMethodOrEventOptional)))
					continue;
				Bean = ((TInhrLinkItem)(Itm)).getBean();
				if (Bean == null || Bean != DBean)
					continue;
				((TInhrLinkItem)(Itm)).removeInterfaceFromSharedBean(Bean, this);

			}
		}
		finally
		{
			List.Destroy();
		}
	}
	
	//*>autoCompleteIsrNamesAndIntPriors_InList
	
	public boolean autoCompleteIsrNamesAndIntPriors_InList(TObjectList ItmsList)
	{
		boolean Result = false;
		TInspItem CurItem = null;
		TInspItem IntrItem = null;

		Result=false;		
		DelphiSystem.Assert(
			ItmsList != null, 
			"TBean.autoCompleteIsrNamesAndIntPriors_InList: (ItmsList <> nil)");
		for (int IInd = ItmsList.count(); IInd > 0; ) {
			IInd--;
			
			CurItem = (TInspItem) ItmsList.get(IInd);
			// Only empty interrupt-handler event names that have a vector get a generated name.
			// Every other item may instead get an empty priority filled by autoconnect.
			if (!((CurItem instanceof TEvntName) && CurItem.getText()
				.length() == 0 && ((TEvntName)CurItem)
				.FIdentifierType == ComponentItems.TEventNameIdentType.itINTERRUPT_HANDLER &&
				((TEvntName)CurItem).getInterruptVector() != null)
				) {
				if ((CurItem instanceof TPrioItem) && 
					((TPrioItem)CurItem).getText().length() == 0
					&& ((TPrioItem)CurItem).autoconnect(null,false,false,true) == PEtypes.TAutoConnectResult.acrSET)
				{
					Result=true;		
				}
				continue;
			}
			IntrItem =  ((TEvntName)CurItem).getInterruptVector();
			
			// itemChanged makes the list generate the vector name, so the text is read again below
			// instead of being reused.
			if (IntrItem.getText().length() == 0
				&& IntrItem instanceof TIntrItem) {
			((TEvntName)CurItem).getInterruptVector().FList.itemChanged(null); // generate name
			}
			
			if (IntrItem.getText().length() != 0) {
				// The ISR name is "isr" plus the vector name, so vector "INT_X" gives "isrINT_X".
				CurItem.setText(new StringBuffer().append("isr")
					.append(IntrItem.getText()).toString());  // generate ISR name
				Result = true;
				
			}
		}
		return Result;
	}
	
	//*<autoCompleteIsrNamesAndIntPriors_InList
	
	//*>autoCompleteIsrNamesAndIntPriors
	
	public boolean autoCompleteIsrNamesAndIntPriors()
	{
		boolean Result = false;
		Result = false;
		if (PropList == null) { // inspector is free?
			return Result;
			}

		TObjectList ItmsList = TObjectList.create();
		try {

			PropList.getAllItems(ItmsList, true);
			Result = autoCompleteIsrNamesAndIntPriors_InList(ItmsList);
		}
		finally {
			ItmsList.Destroy();
		}
		// The re-check runs only when something was filled in and the component already has
		// errors.
		if (Result &&
			getCompErrorsOnly() != 0) {
			doBeanCheck(false, true, null); // update properties name changes
		}
		return Result;
	}
	
	//*<autoCompleteIsrNamesAndIntPriors
	
	public void autocreateBeansForLinks()
	{
		
	};
	
	//*>getAllocInfo

	public void getAllocInfo (TStringList StrList, TStringList FilterFamily, boolean AllItems,
	Beans.TFilterAllocPinItems PinItms, SYSTEM_PBOOLEAN DevAllocated, SYSTEM_PBOOLEAN DevOne)
	{
		int tmpImageIndxMaskI = 0;
		int tmpImageIndxMaskII = 0;
		
		TInspItem Itm = null;
		TStringList Prphs = null;
		int Ind = 0;
		int IInd = 0;
		StringBuffer PrphString = new StringBuffer();
		
		// DevAllocated is reset even when StrList is null, but DevOne is only ever set to true
		// here, so the caller must initialise it.
		DevAllocated.val = false;
		if (StrList == null) {
			return;
		}
		TObjectList List = TObjectList.create();
		try {

			PropList.getAllItems(List, AllItems);
			for (IInd = List.count(); IInd > 0; ) {
				IInd--;
				
				Itm = (TInspItem) List.get(IInd);
				
				// Only peripheral items count. With filter_SHARED_ITEMS, shareable port items with
				// the tested access bit set are left out.
				if (!(Itm instanceof  TPrphItem)
					||
						(
								PinItms == Beans.TFilterAllocPinItems.filter_SHARED_ITEMS
								&&
						((TPrphItem)Itm).getAllowSharing() //Sharing pin
						&&
						(TPrphItem) Itm instanceof TPortItem
						&&
						((TPrphItem)Itm).getCpuDbRequiredAccess().contains(TAnyDevice.TCPUDevices.d_Pin)
						)
					) {
				    continue;
				}

				// Items that do not allocate are skipped, and so are read-only ones unless the
				// peripheral is required.
				if (!(((TPrphItem)Itm).is_Allocate() || ((TPrphItem)Itm).getAllocate())
				 || Itm.getItemReadOnly() && !((TPrphItem)Itm).getPrphRequired()) {
					continue;  //Own allocation
				}
				// A filled-in item is reported as "Symbol=Text" with no candidate search.
				// DevAllocated is set only if that text is in FilterFamily.
				if (Itm.getText().length() != 0) {  // may be directly allocated device

					StrList.add(new StringBuffer()
						.append(Itm.FSymbol)
						.append('=')
						.append(Itm.getText()).toString());    
					
					if (FilterFamily != null && FilterFamily.indexOf(Itm.getText()) >= 0){
						DevAllocated.val = true;
					}
					continue;  
				}
				
				
				Prphs = ((TPrphItem)Itm).getItems_F(FilterFamily);
				// For a non-global search, unless the only candidate is in FilterFamily,
				// candidates are dropped whose image index has its low 15 bits equal to 1 or bit
				// 0x8000 set.
				if (!AllItems && // in the links search also it is necessary to check global items
					(Prphs.count() != 1 || FilterFamily.indexOf(Prphs.get(0)) < 0)
					) {
					
					// Goes backwards so a delete does not shift entries still to be visited.
					for (Ind = Prphs.count(); Ind > 0; ) {
						Ind--;
					// remove pins
						tmpImageIndxMaskI = FPE_Sts_PrjNode.ImageIndexes.a[Ind] & Cnfgrtns.IMAGEINDEX_MASK;
						tmpImageIndxMaskII = FPE_Sts_PrjNode.ImageIndexes.a[Ind] & Cnfgrtns.IMAGEINDEX_ERRORFLAG;
						
						if(	tmpImageIndxMaskI == 1 ||
							tmpImageIndxMaskII != 0){
							Prphs.delete(Ind);
						}
						
					}
				}

				if (Prphs.count() > 0 &&
				FilterFamily != null && FilterFamily.indexOf(Prphs.get(0)) >= 0) {
					DevAllocated.val = true;
					// A single candidate is written into the item unless the item is read-only or
					// already holds it. DevOne then reports that an item changed.
					if (Prphs.count() == 1) {                           // one device found
						PrphString.setLength(0);
						PrphString.append(Prphs.get(0));
						
						if (!new String(Itm.getText()).contentEquals(PrphString) && !Itm.getItemReadOnly()) {
							Itm.setText(PrphString.toString());
							DevOne.val = true;
						}
					}
				}
				
				// Candidates are listed as "Symbol=a,b,c". With filter_SHARED_PINS, a lone
				// candidate is listed only when its shareable special register is "#".
				if(	Prphs.count() > 0 &&
					(PinItms != Beans.TFilterAllocPinItems.filter_SHARED_PINS || 
									Prphs.count() != 1 || 
									"#".contentEquals(FPE_Sts_PrjNode.TgtCpu
									.getSpecialRegisterByFunction(Prphs.get(0), Devices.PE_SPEC_SHAREABLE_PRPH, false)
					))){
							StrList.add(new StringBuffer()
								.append(Itm.FSymbol)
								.append('=')
								.append(Prphs.getCommaText()).toString());    
				}
				Prphs.Destroy();
			}
		}
		finally {
			List.Destroy();
		}
	}
	
	//*<getAllocInfo

	//*>isLicenseSupported

	public boolean isLicenseSupported(boolean MaxCount)
	{
		boolean Result = false;
		StringBuffer CpuBean = new StringBuffer();
		StringBuffer Family = new StringBuffer();
		
		StringBuffer WasAllocLicnssTxt = new StringBuffer();
		StringBuffer AllocLicnssTxt = new StringBuffer();
		int PPB = 0;
		int PPE = 0;
		boolean Valid = false;

		// See if Licence is not defined or it is not supported
		if(this instanceof  TCpu) {
			CpuBean.setLength(0);
			CpuBean.append(((TCpu)this).getCompType());
			Family.setLength(0);
			Family.append(((TCpu)this).Family);
		}
		else if(FPE_Sts_PrjNode.TgtCpu != null){
			CpuBean.setLength(0);
			CpuBean.append(FPE_Sts_PrjNode.TgtCpu.getCompType());
			Family.setLength(0);
			Family.append(FPE_Sts_PrjNode.TgtCpu.Family);
		}
		else {
			CpuBean.setLength(0);
			Family.setLength(0);
		}
		// An empty licence or "-" counts as supported, and FAllocatedLicenses is left untouched.
		if (CurrentLicence.length() == 0 ||
			"-".contentEquals(CurrentLicence)) {
			Result = true;
			return Result;
		}
		// Each ';'-separated licence is checked on its own. The result is true if at least one is
		// valid, and FAllocatedLicenses is rebuilt from empty with only the valid ones.
		if (FAllocateAllLicenses)
		{
			Result = false; //Allocate all licenses
			WasAllocLicnssTxt.setLength(0);
			WasAllocLicnssTxt.append(FAllocatedLicenses.getText());
			FAllocatedLicenses.clear();
			
			PPB = 0;
			
			do {
				PPB++;
				
				// Positions are 1-based, as Copy takes them, and PPE ends as the position of the
				// next ';' or one past the end. For "A;BC": PPB=1 gives PPE=2 and segment "A";
				// PPB=3 finds no ';', so PPE=5 and segment "BC"; PPB=5 then ends the loop. A
				// trailing ';' yields no empty segment.
				PPE = 1 + SYSTEM.Copy(new StringBuffer().append(CurrentLicence), PPB, CurrentLicence.length()).indexOf(";");

				if (PPE <= 0) { 
					PPE = CurrentLicence.length() + 1;
				}else{
					PPE += PPB - 1;
				}

				Valid = ((TProjectWithLicenses)FPE_Sts_PrjNode.Project).getLicencePassword(
							SYSTEM.Copy(new StringBuffer().append(CurrentLicence),PPB, PPE - PPB).toString(),
							CpuBean.toString(),
							Family.toString(),
							Beans.LICENSE_PASSWORD_TYPE[MaxCount ? 1 : 0]);

				if(Valid){
					Result =  true;
					FAllocatedLicenses.add(
						SYSTEM.Copy(new StringBuffer().append(CurrentLicence), PPB, PPE - PPB)
						.toString());
				}

				PPB = PPE;
			}
			while(!(!(PPB < CurrentLicence.length())));
			

			AllocLicnssTxt.setLength(0);
			AllocLicnssTxt.append(FAllocatedLicenses.getText());
			// Macro defines are invalidated only when the allocated set differs from the one held
			// before this call.
			if (!new String(WasAllocLicnssTxt).contentEquals(AllocLicnssTxt)){
			  // Change the defines in PRG header file
				invalidateMacroDefines(false);
				}
		}
		else{
			Result = ((TProjectWithLicenses)FPE_Sts_PrjNode.Project).getLicencePassword(
				CurrentLicence.toString(),
				CpuBean.toString(),
				Family.toString(),
				Beans.LICENSE_PASSWORD_TYPE[MaxCount ? 1 : 0]);
			}
		return Result;
	}
	
	//*<isLicenseSupported

	//*>processItem_4getPrphModes
	
	public void processItem_4getPrphModes(TInspItem Itm, TStringList Result)
	{
		TStringList BI = null;
		TStringList TimModes = null;
		TStringList Fthrs = null;
		int Ind = 0;
		StringBuffer Prph = new StringBuffer();
		StringBuffer PrphMode = new StringBuffer();

		TCpu Cpu = FPE_Sts_PrjNode.TgtCpu;
		// Only allocated (or supported though unallocated) peripheral items naming an existing CPU
		// resource are handled. Anything else leaves Result unchanged.
		if (Itm instanceof TPrphItem &&
			(((TPrphItem)Itm).getAllocated() || ((TPrphItem)Itm).getSupportedPeripheral_EvenNotAllocated())
			&&
			Cpu.existRes(Itm.getText())

			) {
			Prph.setLength(0);
			Prph.append(Itm.getText());
			
			// Unless the attribute bit is set, the peripheral is replaced by a visible father.
			// That is the only father, else the one named by the item's father, else the last one
			// whose applicable beans include this component type. If none qualifies, Prph stays
			// empty and nothing is added.
			if (!Cpu.getResAttr(Prph.toString()).contains(TAnyDevice.TCPUDevices.d_Visible)) {
				Fthrs = Cpu.getFathers(Itm.getText(), TAnyDevice.CPU_DEVICES_Visible);
				try{
					if (Fthrs.count() == 1){
						Prph.setLength(0);
						Prph.append(Fthrs.get(0));	
							
					}else {
						Prph.setLength(0);
						if (((TPrphItem)Itm).FFather != null){
							Ind = Fthrs.indexOf(((TPrphItem)Itm).FFather.getText());
							if (Ind >= 0){
								Prph.setLength(0);
								Prph.append(Fthrs.get(Ind));
							}
						}
						
						if (Prph.length() == 0) {
							Ind = Fthrs.count();
							while(Ind > 0){
								Ind--;
								BI = Cpu.getApplicableBeansAndAlloc(Cpu.getDefaultName(Fthrs.get(Ind)));
								if (BI != null){									
									try{
										if (BI.indexOfName(getCompType()) >= 0){
											Prph.setLength(0);
											Prph.append(Fthrs.get(Ind));

										break;
										}
									}
									finally{
										BI.Destroy();
									}
								}
							}
						}
					}
				}
				finally{
					Fthrs.Destroy();
				}
			}
			
			if (Prph.length() != 0){
				BI = Cpu.getApplicableBeansAndAlloc(Cpu.getDefaultName(Prph.toString()));
				if (BI != null){
					try{
						Ind = BI.indexOfName(getCompType());
						
						// If that peripheral does not list this component type, the item's own
						// peripheral is tried instead.
						if (Ind < 0 && !new String(Prph).contentEquals(Itm.getText())) {
							SysUtils.DestroyNotNil(BI);
							BI = null;
							BI = Cpu.getApplicableBeansAndAlloc(Cpu.getDefaultName(Itm.getText()));
							if (BI != null){
								Ind = BI.indexOfName(getCompType());
							}
						}
						
						if (Ind >= 0){
							PrphMode.setLength(0);
							PrphMode.append(CDB.cdb_getPrphMode(BI.getValue(Ind)));
							
							if (PrphMode.length() == 0){
								PrphMode.setLength(0);
								TimModes = Cpu.getTimerModes();
								try{
									for(Ind = TimModes.count(); Ind > 0;){	
										Ind--;
										
										// A timer mode entry other than Prph whose list contains
										// Prph turns Prph into the mode and the timer name into
										// the peripheral.
										if (TimModes.getObject(Ind) != null
												&&
												!SysUtils.SameText(TimModes.get(Ind),Prph.toString())
												&&
												((TStringList)TimModes.getObject(Ind)).indexOf(Prph.toString()) >= 0
											){
												PrphMode.setLength(0);
												PrphMode.append(Prph);
												Prph.setLength(0);
												Prph.append(TimModes.get(Ind));
												break;	
											}
									}
								}
								finally{
									
									// The list is freed together with its objects through the
									// pointer, so TimModes is read back from it.
									SYSTEM_PPOINTER timModesPtr = new SYSTEM_PPOINTER(TimModes);
									Utils_Mem.freeStringsWithObjects(timModesPtr);	
									TimModes  = (TStringList) timModesPtr.val;							
								}
							}
							
							// Entries take the form "Prph-Mode", or just "Prph" when no mode is
							// known. Duplicates are not added.
							if (PrphMode.length() != 0) {
								//PrphMode = '-'+PrphMode but not to allocate
								StringBuffer sepBuf = new StringBuffer();
								sepBuf.append('-');
								sepBuf.append(PrphMode);
								PrphMode.setLength(0);
								PrphMode.append(sepBuf);
							}
							
							if (Result.indexOf(new StringBuffer().append(Prph).append(PrphMode).toString()) < 0) {
								Result.add(new StringBuffer().append(Prph).append(PrphMode).toString());
							}
						}
						else{
							// The console message is logged only for enabled, error-free, editable
							// items of a release CPU bean, outside project auto-testing.
							if (!Itm.get_Error() && Itm.isEnabled() && !Itm.getItemReadOnly()
								&&
								!Cpu.getResAttr(Itm.getText()).contains(TAnyDevice.TCPUDevices.d_Pin)
								&&
								!Cpu.getResAttr(Itm.getText()).contains(TAnyDevice.TCPUDevices.d_PinSignal)
								&&
								!Config.ProjectAutoTesting){
								TSavedCpuDescr CpuDescr = Config.getProcessorComponentDescription(Cpu.getCompType());
								if (CpuDescr != null && CpuDescr.BeanStatusRelease)
								{
									Utils_Console.logConsole_Internal(new StringBuffer()
										.append("Component configures peripheral \"")
										.append(Prph)
										.append("\", which is not supported in %-readyDEVICE for selected CPU (or CDB is not updated)")
										.toString());
								}
							}
						}
					}
					finally{
						SysUtils.DestroyNotNil(BI);
					}
				}else{				
					// With no applicable-bean data, plain Prph is added only when the CDB does not
					// support the CPU.
					if (CDB.cdb_isCpuSupported(Cpu.getCompType()) < 0
						&&
						Result.indexOf(Prph.toString()) < 0			
					){			
						Result.add(Prph.toString());//uses <Prph> items
					}
				}
			}
		}
	}
	
	//*<processItem_4getPrphModes

	//*>getPrphModes
		
	public TStringList getPrphModes(TInspItem SelItm)
	{
		TStringList Result = null; 
		int IInd = 0;
	
		Result = new TStringList();
	
		TCpu Cpu = FPE_Sts_PrjNode.TgtCpu;
		if (Cpu == null) {
			return Result;
		}
		// If the selected item yields any modes, only those are returned; otherwise every item is
		// scanned. The caller owns the returned list, which is empty when there is no target CPU.
		if(SelItm != null){
			processItem_4getPrphModes(SelItm, Result);
			if(Result.count() > 0){
				return Result;
			}
		}
	
		TObjectList List = TObjectList.create();
		try {

			PropList.getAllItems(List, false);
		
			for (IInd = 0; IInd < List.count();IInd++) {
				processItem_4getPrphModes((TInspItem)List.get(IInd),Result);
			}
		}
		finally {
			List.Destroy();
		}
	
		return Result;
	}
	
	//*<getPrphModes
		
	//*>beanTmgCheck
		
	public void beanTmgCheck(TInspItem ChngdItem) //changed and check timing
	{
		TCompnt Bean = null;
		TObjectList ItmsList = null;
		TInspItem Itm = null;
		int Ind = 0;
	
		TCpu MainCpu = FPE_Sts_PrjNode.TgtCpu;
		if (MainCpu != null) {
			// The flag covers the whole timing pass and is cleared in finally, also on the early
			// return.
			FPE_Sts_PrjNode.InsideBeanTmgCheck = true;
			try {
				FPE_Sts_PrjNode.Project.clearTimingErrors();
			
				check();
			
				// While this bean is being auto-tested and check set the 0x40 bit, any item error
				// not marked by isChgTs2Error stops the method before timing is built. That return
				// also skips the global defines and the test below.
				if (((Cmpnts.comperrBEAN & CompErrors) != 0)
					&&
					FPE_Sts_PrjNode.AutoTestingBean != null 
					&&
					FPE_Sts_PrjNode.AutoTestingBean == this
					&&
					Config.ProjectAutoTesting) {
				
					ItmsList = TObjectList.create();
					try{
					
						PropList.getAllItems(ItmsList,false);
						MthdList.getAllItems(ItmsList,false);
						EvntList.getAllItems(ItmsList,false);
							
						for(Ind = ItmsList.count(); Ind > 0;){ 
							Ind--;
								
							Itm = (TInspItem)ItmsList.get(Ind);
							if (Itm.get_Error() && !Itm.isChgTs2Error()) {
								return;
								}
						}
					}
					finally{
						ItmsList.Destroy();
					}
				}
			
				FPE_Sts_PrjNode.Project.buildAllTiming();
				FPE_Sts_PrjNode.Project.showTiming(this,true,true);
				}
			finally {
				FPE_Sts_PrjNode.InsideBeanTmgCheck = false;
			}
		
		// Global defines are refreshed only when this component is the target CPU.
		if (MainCpu == this) {
			FPE_Sts_PrjNode.Project.updateGlobalDefines(false);
			}
		}
		else{
			check();
			}
	
		if (getCompEnabled()) {
			// A predecessor with an inherited bean hands the check to that bean, only when no item
			// changed, and is not tested itself.
			if (NodeInfo.Predecessor) {
				Bean = Beans.getBeanFromItem(NodeInfo.InheritsFrom);
				if (Bean != null) {
					if (ChngdItem == null) {
					Bean.doBeanCheck(false, true, null);
					}
					return;
				}
			}
			// The test runs only with no property errors and no error bits other than 2.
			if (!PropList.containsAnyError(true) && (getCompErrorsOnly() & ~Cmpnts.comperrTST) == 0) {
				clearTstErrors();
				do_test(PEtypes.TCompTesting.ctTST);
			}
		}
	}
	
	//*<beanTmgCheck
	
	//*>canRunTest

	public boolean canRunTest()
	{
		boolean Result = false;
		if (!fDirtyTimingFlag && !ScriptCheckingDisabled &&
		(FPE_Sts_PrjNode.CompTesting == PEtypes.TCompTesting.ctNONE
		&&
		FPE_Sts_PrjNode.DestCompilerDesc != null
		&&
		FPE_Sts_PrjNode.DestLanguageDesc != null
		&&
		FPE_Sts_PrjNode.TgtCpu != null
		&&
		(!FBeanUsesAnyPrph ||
		((Cmpnts.comperrCPUTIMING & FPE_Sts_PrjNode.TgtCpu.CompErrors) == 0)
		)
		&&
		!FPE_Sts_PrjNode.GlobalScriptCheckingDisabled) &&
		!FPE_Sts_PrjNode.Project.BeanTestDisabled) {
				Result = true;
				}
			else{
		           Result = false;
				}
		return Result;
		}
		
	//*<canRunTest
	
	//*>do_test
	public boolean do_test(PEtypes.TCompTesting CT)
	{
		boolean Result = false;
		// A test that cannot run returns true, so a skipped test counts as passed. Any exception
		// gives false.
		if (!canRunTest()) {
			Result = true;
			return Result;
			}
		try {
			Result = test(CT);
		}
		catch(Exception ex) {
			if(PEDebug.isFSLdebug())
				ex.printStackTrace();
			Result = false;
		}
		return Result;
	}
	
	//*<do_test
	
	//*>clearTstErrors
	
	public void clearTstErrors()
	{
		TInhrItem Itm;
		
		// Only bits 0x20 and 2 are cleared. The state image is then 5 when no error bits remain,
		// else 2.
		CompErrors &= ~Cmpnts.compwarnhintTST;
		CompErrors &= ~Cmpnts.comperrTST;
		FPE_Sts_PrjNode.ErrAdapter.clearErrorsForOwner(PEtypes.errTST_MASK, getCompName(), this);
		if (CompErrors == 0) {
			setStateImage(5);
		}else{
			setStateImage(2);
		}
		
		// Enabled inherited items pass the clear on to their beans recursively.
		for (int Ind = InhrItmsList.count();Ind>0;) {
			Ind--;
			Itm = (TInhrItem)InhrItmsList.get(Ind);
			if (Itm.isEnabled() && Itm.getBean() != null) 
				Itm.getBean().clearTstErrors();
			}
	}
	
	//*<clearTstErrors
	


	//*>renamePeripheralsAfterLoading_processList
	
	public boolean renamePeripheralsAfterLoading_processList(TInspList List,TObjectList ItmsList)
	{
		boolean Result = false;

		Result = false;
		
		if (List == null) 
			{
				return Result;
				}

		// ItmsList is shared between calls, so it is cleared first. The caller must ensure a
		// target CPU exists.
		ItmsList.clear();

		List.getAllItems(ItmsList,true);

		for (int ItmsIndx = ItmsList.count(); ItmsIndx > 0;) {
			ItmsIndx--;
				
			if(((TInspItem)ItmsList.get(ItmsIndx) instanceof TPrphItem)){
				if (FPE_Sts_PrjNode.TgtCpu.renameItemPeripheralAfterLoading((TPrphItem)ItmsList.get(ItmsIndx))){
					Result = true;
				}
			}
		}

		return Result;
	}
	
	//*<renamePeripheralsAfterLoading_processList

	
	//*>renamePeripheralsAfterLoading
	
	public void renamePeripheralsAfterLoading()
	{
		if (FPE_Sts_PrjNode.TgtCpu == null) {
			return;
			}
		
		boolean AnyChange = false;

		TObjectList ItmsList = TObjectList.create();
		try{

			// Separate ifs make all three lists get processed even after a change. The bean is
			// re-checked once at the end.
			if (renamePeripheralsAfterLoading_processList(PropList, ItmsList)){
			AnyChange = true;}
					
			if (renamePeripheralsAfterLoading_processList(MthdList,ItmsList)){
			AnyChange = true;
			}
	
			if (renamePeripheralsAfterLoading_processList(EvntList,ItmsList)){
			AnyChange = true;
			}	
		}
		finally{
			
			ItmsList.Destroy();
			
		}	
		if (AnyChange) {
			doBeanCheck(false, true, null); // update properties name changes
		}
}
  
  public boolean test(PEtypes.TCompTesting CT) {
    boolean Result = false;
    StringBuffer WasDrvExt = new StringBuffer();
    StringBuffer RelDirDrv = new StringBuffer();
    TInhrItem Itm = null;
    int Ind = 0;
    Result = false;
    // Only one test may run at a time on a project node, and none while the project loads. Both
    // cases report failure without running any script.
    if (FPE_Sts_PrjNode.CompTesting != PEtypes.TCompTesting.ctNONE || FPE_Sts_PrjNode.Project.ProjectLoading) {
      return Result;
    }
    if (FPE_Sts_PrjNode.DestCompilerDesc != null) {
      FPE_Sts_PrjNode.TgtCpu.mainTest();
      if (CT != PEtypes.TCompTesting.ctTS2) {
        Ind = InhrItmsList.count();
        // Inherited beans are tested first, from the end of the list. The TS2 pass does not
        // descend into them.
        while (Ind > 0) {
          Ind--;
          Itm = (TInhrItem)InhrItmsList.get(Ind);
          if (Itm.isEnabled() && Itm.getBean() != null) {
            Itm.getBean().test(CT);
          }
        }
      }
      TMacroProcessor MP = FPE_Sts_PrjNode.MP;
      WasDrvExt.setLength(0);
      WasDrvExt.append(MP.DriverExtension);
      TStringList DummyFile = new TStringList();
      TMacroProcParam MPP = null;
      boolean Del_PE_GENERATING = false;
      try {
        PEtypes.TExecutingScriptType EST;
        switch (CT) {
          case ctTST: {
            MP.DriverExtension.setLength(0);
            MP.DriverExtension.append("tst");
            EST = PEtypes.TExecutingScriptType.estTST;
            // Only selected error bits are cleared before the script reruns; bits set by other
            // passes are kept.
            CompErrors &= Cmpnts.not_comperrTST;
            CompErrors &= Cmpnts.not_compwarnhintTST;
          }
            break;
          case ctTS2: {
            EST = PEtypes.TExecutingScriptType.estTS2;
            MP.DriverExtension.setLength(0);
            MP.DriverExtension.append("ts2");
            CompErrors &= Cmpnts.not_comperrTS2;
          }
            break;
          default: {
            DelphiSystem.Assert(false, "Unsupported TCompTesting inside test");
            EST = PEtypes.TExecutingScriptType.estTST;
          }
            break;
        }
        // This must be set before updatePrgDefines so that the rebuilt defines see the test mode.
        FPE_Sts_PrjNode.CompTesting = CT;
        updatePrgDefines(true);
        // The && binds tighter than ||, so auto-testing counts only together with TestRunRGI.
        if (CT == PEtypes.TCompTesting.ctTS2 && (FPE_Sts_PrjNode.Project.isGenerating() || FPE_Sts_PrjNode.McuInit || Config.ProjectAutoTesting && FPE_Sts_PrjNode.autoTestCommonSettings.TestRunRGI)) {
          MP.addPrgDefine("PE_GENERATING", "");
          Del_PE_GENERATING = true;
        }
        RelDirDrv.setLength(0);
        RelDirDrv.append(getSrcDriverRelFileName());
        if (Idea2Text.sysfile_Exists(FPE_Sts_PrjNode, RelDirDrv.toString())) {
          MPP = new TMacroProcParam(EST);
          MPP.RelSysFileName.setLength(0);
          MPP.RelSysFileName.append(RelDirDrv);
          MPP.Implment = DummyFile;
          MPP.comp = this;
          MP.convertSrc(MPP);
        }
      }
      finally {
        // PE_GENERATING is removed only when this call added it, so a define that came from
        // elsewhere is kept.
        if (Del_PE_GENERATING && PrgDefines != null) {
          PrgDefines.delSymbol("PE_GENERATING");
        }
        if (MPP != null) {
          MPP.Destroy();
        }
        // These restores run even if the script throws: the previous driver extension, the
        // defines, and CompTesting back to ctNONE, which reopens the guard at the top.
        MP.DriverExtension.setLength(0);
        MP.DriverExtension.append(WasDrvExt);
        MP.resetPrgDefines();
        MP.clearLocalDefines();
        FPE_Sts_PrjNode.CompTesting = PEtypes.TCompTesting.ctNONE;
        DummyFile.Destroy();
      }
      Result = getCompErrorsOnly() == 0;
    }else {
      // Without a destination compiler no script runs and the test passes.
      Result = true;
    }
    return Result;
  }
  
  @Override public boolean getCompEnabled() {
    boolean Result = false;
    // An unsupported bean reports itself as disabled regardless of FCompEnabled.
    if (isUnsupported()) {
      Result = false;
    }else {
      Result = FCompEnabled;
    }
    return Result;
  }
  
  public void _setCompEnabled(boolean Ena) {
    TInhrItem Itm = null;
    int Ind = 0;
    super.setCompEnabled(Ena);
    if (!Ena) {
      clearErrors(false, false);
    }
    // Child timing checks run with InsideBeanTmgCheck set. The finally block restores the caller's
    // value even if a check throws.
    boolean WasInsTmgChck = FPE_Sts_PrjNode.InsideBeanTmgCheck;
    try {
      FPE_Sts_PrjNode.InsideBeanTmgCheck = true;
      Ind = InhrItmsList.count();
      while (Ind > 0) {
        Ind--;
        Itm = (TInhrItem)InhrItmsList.get(Ind);
        if (Itm.getBean() != null) {
          // A child stays enabled only if both this bean and its item are enabled.
          if (getCompEnabled() && Itm.isEnabled()) {
            Itm.getBean()._setCompEnabled(true);
          }else {
            Itm.getBean()._setCompEnabled(false);
          }
          // Timing checks are skipped while the project loads.
          if (getCompEnabled() && !FPE_Sts_PrjNode.Project.ProjectLoading) {
            Itm.getBean().setDirtyTimingFlag(true);
            Itm.getBean().doBeanCheck(false, true, null);
          }
        }
      }
    }
    finally {
      FPE_Sts_PrjNode.InsideBeanTmgCheck = WasInsTmgChck;
    }
    refreshLinksToDescendants();
    applyOwnerSettingsThroughInterface();
    FPE_Sts_PrjNode.Project.checkInhrLinkItems();
    setCurrentLicence(true);
  }
  
  @Override public void setCompEnabled(boolean Ena) {
    _setCompEnabled(Ena);
    // Resources are handled only when there is a target CPU, and for a CPU only when it is that
    // target.
    if (FPE_Sts_PrjNode.TgtCpu != null && (!(this instanceof TCpu) || this == (TCompnt)FPE_Sts_PrjNode.TgtCpu)) {
      if (Ena) {
        setRes();
      }else {
        // Timing is updated before the resources are released.
        setTiming();
        resetRes();
      }
    }
    // Only a CPU that is not the target, or one being disabled, just refreshes its lists. Every
    // other component, including all non-CPU ones, goes to setActiveCpu.
    if (this instanceof TCpu && (this != (TCompnt)FPE_Sts_PrjNode.TgtCpu || !Ena)) {
      if (this instanceof TCpu) {
        if (MthdList != null) {
          MthdList.itemChanged(null);
        }
        if (EvntList != null) {
          EvntList.itemChanged(null);
        }
        if (PropList != null) {
          PropList.itemChanged(null);
        }
        if (((TCpu)this).CompilerProperties != null) {
          ((TCpu)this).CompilerProperties.itemChanged(null);
        }
      }
    }else {
      setActiveCpu();
    }
  }
  
  @Override public int getImageIndex() {
    int Result = 0;
    if (isUnsupported()) {
      // Unsupported beans always show the same fixed image index, whatever FImageIndex holds.
      Result = 64;
    }else {
      Result = FImageIndex;
    }
    return Result;
  }
  
  @Override public String getCompType() {
    StringBuffer Result = new StringBuffer();
    if (isUnsupported()) {
      Result.setLength(0);
      Result.append(unsupportedBeanCompType);
    }else {
      Result.setLength(0);
      Result.append(FCompType);
    }
    return Result.toString();
  }
  
  @Override public String getNodeNameWithEnhType() {
    StringBuffer Result = new StringBuffer();
    // For example, name AS1, template T and type X give "AS1:T[X]". In McuInit mode the name is
    // dropped, giving "T[X]". CPUs and beans without a template use the inherited form.
    if (Template.length() == 0 || this instanceof TCpu) {
      Result.setLength(0);
      Result.append(super.getNodeNameWithEnhType());
    }else {
      if (FPE_Sts_PrjNode.McuInit) {
        Result.setLength(0);
        Result.append(Template);
        Result.append('[');
        Result.append(getCompType_4DisplayOnly());
        Result.append(']');
      }else {
        Result.setLength(0);
        Result.append(getCompName());
        Result.append(':');
        Result.append(Template);
        Result.append('[');
        Result.append(getCompType_4DisplayOnly());
        Result.append(']');
      }
    }
    return Result.toString();
  }
  
  /**
   * Each enabled inherited bean counts itself plus its own descendants; this bean is not counted.
   * For example, two children where one has 2 descendants gives 1 + 2 + 1 = 4.
   */
  public int getInheritedBeanCount() {
    int Result = 0;
    TInhrItem Itm = null;
    Result = 0;
    int Ind = InhrItmsList.count();
    while (Ind > 0) {
      Ind--;
      Itm = (TInhrItem)InhrItmsList.get(Ind);
      if (Itm.isEnabled() && Itm.getBean() != null) {
        Result = Result + (Itm.getBean().getInheritedBeanCount() + 1);
      }
    }
    return Result;
  }
  
  /**
   * INDEX is a pre-order position over enabled inherited beans, walked from the end of
   * InhrItmsList just like getInheritedBeanCount. For example, with last item A having 2
   * descendants and then B: 0 is A, 1 and 2 are A's descendants, 3 is B, and 4 or more gives null.
   */
  public TCompnt getInheritedBean(int INDEX) {
    TCompnt Result = null;
    TInhrItem Itm = null;
    int Cnt = 0;
    Result = null;
    int Ind = InhrItmsList.count();
    while (Ind > 0) {
      Ind--;
      Itm = (TInhrItem)InhrItmsList.get(Ind);
      if (Itm.isEnabled() && Itm.getBean() != null) {
        if (INDEX == 0) {
          return Itm.getBean();
        }
        INDEX--;
        Cnt = Itm.getBean().getInheritedBeanCount();
        if (Cnt > INDEX) {
          return Itm.getBean().getInheritedBean(INDEX);
        }
        INDEX = INDEX - Cnt;
      }
    }
    return Result;
  }
  
  public boolean getPeripheralInitBean() {
    return SysUtils.SameText(BeanLevel.toString(), "Peripheral Initialization");
  }
  
  public TCompnt getNext_Compnt(TCompnt Bean) {
    TCompnt Result = null;
    TInhrItem Itm = null;
    TCompnt InhrBean = null;
    boolean ReturnNextCompnt = false;
    // A null Bean, or this bean itself, asks for the first bean after this one in pre-order. If
    // there are no enabled inherited beans, that is this bean again.
    ReturnNextCompnt = Bean == null || Bean == this;
    if (ReturnNextCompnt) {
      Result = this;
    }else {
      Result = null;
    }
    int Ind = InhrItmsList.count();
    while (Ind > 0) {
      Ind--;
      Itm = (TInhrItem)InhrItmsList.get(Ind);
      if (Itm.isEnabled()) {
        InhrBean = Itm.getBean();
        if (InhrBean != null) {
          if (ReturnNextCompnt) {
            return InhrBean;
          }
          Result = InhrBean.getNext_Compnt(Bean);
          // If the child returns itself, Bean was the last node of that child's subtree, so the
          // next enabled sibling is the answer. If no sibling follows, this bean is returned to
          // tell the caller the same thing.
          if (Result == InhrBean) {
            ReturnNextCompnt = true;
            Result = this;
          }else if (Result != null) {
            return Result;
          }
        }
      }
    }
    // Null when Bean was not found in this subtree.
    return Result;
  }
  
  /**
   * Resetting the state to NOT_UPDATED makes the next updatePrgDefines rebuild the defines instead
   * of reapplying them.
   */
  public void clearPrgDefines() {
    assignPrgDefinesToMacroProcessor(FPE_Sts_PrjNode.MP);
    FPE_Sts_PrjNode.MP.clearLocalDefines();
    FBeanPrgDefinesUpdated = Beans.TBeanPrgDefinesUpdated.bpdNOT_UPDATED;
  }
  
  public void makeMethodDefines(TMP_Bindings mpBinding) {
    if (MthdList != null) {
      MthdList.makeDefines(mpBinding);
    }
  }
  
  public void makeEventDefines(TMP_Bindings mpBinding) {
    TInspItem Itm = null;
    if (EvntList != null && EvntList.getCount() > 0) {
      // The first event's symbol is prefixed only while the defines are made, and the finally
      // block puts back "EventModule" even if makeDefines throws.
      if (FPE_Sts_PrjNode.MP_MethodEventSymbolPrefix.length() != 0 && "EventModule".contentEquals(EvntList.getItem(0).FSymbol)) {
        StringBuffer newSymbol = new StringBuffer();
        newSymbol.append(FPE_Sts_PrjNode.MP_MethodEventSymbolPrefix);
        newSymbol.append("EventModule");
        EvntList.getItem(0).FSymbol.setLength(0);
        EvntList.getItem(0).FSymbol.append(newSymbol);
        Itm = EvntList.getItem(0);
      }else {
        Itm = null;
      }
      try {
        EvntList.makeDefines(mpBinding);
      }
      finally {
        if (Itm != null) {
          Itm.FSymbol.setLength(0);
          Itm.FSymbol.append("EventModule");
        }
      }
    }
  }
  
  @Override public void makeDefines(TMP_Bindings mpBinding) {
    TStringList SymbList = null;
    TInspItem Itm = null;
    int Ind = 0;
    super.makeDefines(mpBinding);
    mpBinding.addDefine("BeanVersion", getComponentVersion());
    if (getSharedComponentType().length() != 0) {
      mpBinding.addDefine("SharedComponentType", getSharedComponentType());
      SymbList = new TStringList();
      // The walk runs from the end, so symbols are listed in reverse order of SharedProperties.
      // Only items that have a value are included.
      for(Ind = SharedModeInfo.SharedProperties.count() - 1;Ind >= 0;Ind--) {
        Itm = (TInspItem)SharedModeInfo.SharedProperties.get(Ind);
        if (Itm.getHasValue()) {
          SymbList.add(Itm.FSymbol.toString());
        }
      }
      // The list is owned by the bindings from now on.
      mpBinding.addList("SharedProperties", new TListInfo(Macros.TListType.ltSTRINGLIST, SymbList));
    }else if (NodeInfo.Predecessor && Beans.getBeanFromItem(NodeInfo.InheritsFrom).isItShared_LDD()) {
      mpBinding.addDefine("SharingComponentName", 
                      Beans.getBeanFromItem(NodeInfo.InheritsFrom).getCompName());
    }
    if (Template.length() != 0) {
      mpBinding.addDefine("BeanTemplate", Template.toString());
    }
    if (getCodeGenerationMode() == Types.TGenCodeMode.gcmSMART) {
      mpBinding.addDefine("BeanGen_Preserve_User_Changes", "");
    }
    if (FAllocateAllLicenses) {
      SymbList = new TStringList();
      SymbList.assign(FAllocatedLicenses);
      mpBinding.addList("ComponentAllocatedLicenses", new TListInfo(Macros.TListType.ltSTRINGLIST, SymbList));
    }
    if (PropList != null) {
      PropList.makeDefines(mpBinding);
    }
    makeMethodDefines(mpBinding);
    makeEventDefines(mpBinding);
  }
  
  public void updatePrgDefines(boolean UpdateInhrLinks) {
    TInspItem Itm = null;
    TObjectList List = null;
    int Ind = 0;
    // Re-entry guard. Beans that link to each other in a cycle would otherwise recurse forever, so
    // a nested call returns without touching the defines.
    if (FBeanPrgDefinesUpdated == Beans.TBeanPrgDefinesUpdated.bpdUPDATING) {
      return;
    }
    Beans.TBeanPrgDefinesUpdated WasBPD = FBeanPrgDefinesUpdated;
    FBeanPrgDefinesUpdated = Beans.TBeanPrgDefinesUpdated.bpdUPDATING;
    if (UpdateInhrLinks && PropList != null && (ContainsLinkToAnyBean || InhrItmsList.count() > 0)) {
      List = TObjectList.create();
      try {
        PropList.getAllItems(List, false);
        Ind = List.count();
        while (Ind > 0) {
          Ind--;
          Itm = (TInspItem)List.get(Ind);
          if (Itm instanceof TInhrLinkItem && ((TInhrLinkItem)Itm).getBean() != null) {
            ((TInhrLinkItem)Itm).getBean().updatePrgDefines(true);
          }else if (Itm instanceof TInhrItem && ((TInhrItem)Itm).getBean() != null) {
            ((TInhrItem)Itm).getBean().updatePrgDefines(true);
          }
        }
      }
      finally {
        List.Destroy();
      }
    }
    // Both the saved state and the current state must still differ from NOT_UPDATED. A linked bean
    // reached in the loop above can call clearPrgDefines on this bean, which leaves the cached
    // defines stale, so they must then be rebuilt.
    if (WasBPD != Beans.TBeanPrgDefinesUpdated.bpdNOT_UPDATED && FBeanPrgDefinesUpdated != Beans.TBeanPrgDefinesUpdated.bpdNOT_UPDATED) {
      assignPrgDefinesToMacroProcessor(FPE_Sts_PrjNode.MP);
      FBeanPrgDefinesUpdated = WasBPD;
    }else {
      clearPrgDefines();
      // The state stays at UPDATING while makeDefines runs, so any call back into this method from
      // there stops at the guard.
      FBeanPrgDefinesUpdated = Beans.TBeanPrgDefinesUpdated.bpdUPDATING;
      makeDefines(PrgDefines);
      FBeanPrgDefinesUpdated = Beans.TBeanPrgDefinesUpdated.bpdUPDATED;
    }
  }
  
  public void setRes_processList(TObjectList ItmsList) {
    TInspItem Itm = null;
    int Ind = ItmsList.count();
    while (Ind > 0) {
      Ind--;
      Itm = (TInspItem)ItmsList.get(Ind);
      if (Itm instanceof TPrphItem) {
        ((TPrphItem)Itm).do_alloc(false);
        FBeanUsesAnyPrph = true;
      }else if (Itm instanceof TInhrItem && ((TInhrItem)Itm).getBean() != null) {
        ((TInhrItem)Itm).getBean().setRes();
      }
    }
  }
  
  @Override public void setRes() {
    boolean WasInsideTmgCheck = false;
    TObjectList ItmsList = null;
    if (FPE_Sts_PrjNode.TgtCpu != null) {
      // The flag is reset on each pass, so it reflects only peripherals allocated by this call
      // across all three lists. Peripherals of inherited beans do not set it.
      FBeanUsesAnyPrph = false;
      WasInsideTmgCheck = FPE_Sts_PrjNode.InsideBeanTmgCheck;
      FPE_Sts_PrjNode.InsideBeanTmgCheck = true;
      ItmsList = TObjectList.create();
      try {
        if (PropList != null) {
          PropList.getAllItems(ItmsList, false);
          setRes_processList(ItmsList);
        }
        if (MthdList != null) {
          ItmsList.clear();
          MthdList.getAllItems(ItmsList, false);
          setRes_processList(ItmsList);
        }
        if (EvntList != null) {
          ItmsList.clear();
          EvntList.getAllItems(ItmsList, false);
          setRes_processList(ItmsList);
        }
      }
      finally {
        ItmsList.Destroy();
        FPE_Sts_PrjNode.InsideBeanTmgCheck = WasInsideTmgCheck;
      }
    }
  }
  
  @Override public void resetRes() {
    TInspItem Itm = null;
    boolean WasInsTmgChck = false;
    TObjectList List = null;
    int Ind = 0;
    if (FPE_Sts_PrjNode.TgtCpu != null) {
      WasInsTmgChck = FPE_Sts_PrjNode.InsideBeanTmgCheck;
      FPE_Sts_PrjNode.InsideBeanTmgCheck = true;
      List = TObjectList.create();
      try {
        // Inherited beans are released only through the property list. The method and event lists
        // release only their own peripheral items.
        if (PropList != null) {
          PropList.getAllItems(List, false);
          Ind = List.count();
          while (Ind > 0) {
            Ind--;
            Itm = (TInspItem)List.get(Ind);
            if (Itm instanceof TPrphItem) {
              ((TPrphItem)Itm).do_dealloc(true);
            }else if (Itm instanceof TInhrItem && ((TInhrItem)Itm).getBean() != null) {
              ((TInhrItem)Itm).getBean().resetRes();
            }
          }
        }
        if (MthdList != null) {
          List.clear();
          MthdList.getAllItems(List, false);
          Ind = List.count();
          while (Ind > 0) {
            Ind--;
            if ((TInspItem)List.get(Ind) instanceof TPrphItem) {
              ((TPrphItem)List.get(Ind)).do_dealloc(true);
            }
          }
        }
        if (EvntList != null) {
          List.clear();
          EvntList.getAllItems(List, false);
          Ind = List.count();
          while (Ind > 0) {
            Ind--;
            if ((TInspItem)List.get(Ind) instanceof TPrphItem) {
              ((TPrphItem)List.get(Ind)).do_dealloc(true);
            }
          }
        }
      }
      finally {
        FPE_Sts_PrjNode.InsideBeanTmgCheck = WasInsTmgChck;
        List.Destroy();
      }
      FPE_Sts_PrjNode.Project.checkFamilyOwners();
    }
  }
  
  public void setCurrentLicence(boolean Allocate) {
    int Ind = 0;
    // Without a target CPU only the wildcard licence key applies, and no CPU type or family is
    // passed on.
    if (FPE_Sts_PrjNode.TgtCpu == null) {
      Ind = FLicences.indexOfName("*");
      if (Ind >= 0) {
        CurrentLicence.setLength(0);
        CurrentLicence.append(((TProjectWithLicenses)FPE_Sts_PrjNode.Project).selectValidFromMultiLicence(FAllocateAllLicenses, 
                                                                                                FLicences.getValue(Ind), 
                                                                                                "", 
                                                                                                ""));
      }else {
        CurrentLicence.setLength(0);
      }
    }else {
      // most specific licence key first: CPU, then family, then the wildcard
      Ind = FLicences.indexOfName("4CPU_" + FPE_Sts_PrjNode.TgtCpu.getCompTypeInternalName());
      if (Ind < 0) {
        Ind = FLicences.indexOfName("4FAM_" + FPE_Sts_PrjNode.TgtCpu.Family);
        if (Ind < 0) {
          Ind = FLicences.indexOfName("*");
        }
      }
      if (Ind >= 0) {
        CurrentLicence.setLength(0);
        CurrentLicence.append(((TProjectWithLicenses)FPE_Sts_PrjNode.Project).selectValidFromMultiLicence(FAllocateAllLicenses, 
                                                                                                FLicences.getValue(Ind), 
                                                                                                FPE_Sts_PrjNode.TgtCpu.getCompType(), 
                                                                                                FPE_Sts_PrjNode.TgtCpu.Family.toString()));
      }else {
        // If no key matches, the licence is left empty.
        CurrentLicence.setLength(0);
      }
    }
  }
  public void rememberDisplayedItemValues() {
    if (PropList != null) {
      PropList.rememberDisplayValue();
    }
    if (MthdList != null) {
      MthdList.rememberDisplayValue();
    }
    if (EvntList != null) {
      EvntList.rememberDisplayValue();
    }
  }

   public void updateTS2Dependency() {
      TMacroProcessor MP = null;
      TMacroProcParam MPP = null;
      TStringList DummyFile = null;
      StringBuffer WasDrvExt = new StringBuffer();
      StringBuffer RelDirDrv = new StringBuffer();
      int BeanIdx = 0;
      // The result is cached until setActiveCpu clears this flag. The flag is set only when the
      // run finishes without an exception.
      if (this.FTS2DependencyUpdated) {
         return;
      }

      if (this.FPE_Sts_PrjNode.TgtCpu != null) {
         MP = this.FPE_Sts_PrjNode.MP;
         WasDrvExt.setLength(0);
         // The driver extension is "ts2" for this run only. The finally block restores it, resets
         // the defines and sets CompTesting back to ctNONE.
         WasDrvExt.append(MP.DriverExtension);
         MP.DriverExtension.setLength(0);
         MP.DriverExtension.append("ts2");
         DummyFile = new TStringList();
         MPP = null;

         try {
            this.FPE_Sts_PrjNode.CompTesting = PEtypes.TCompTesting.ctTS2_DEPENDENCY;
            this.updatePrgDefines(true);
            RelDirDrv.setLength(0);
            RelDirDrv.append(this.getSrcDriverRelFileName());
            if (Idea2Text.sysfile_Exists(this.FPE_Sts_PrjNode, RelDirDrv.toString())) {
               MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estTS2);
               MPP.RelSysFileName.setLength(0);
               MPP.RelSysFileName.append(RelDirDrv);
               MPP.Implment = DummyFile;
               MPP.comp = this;
               MP.convertSrc(MPP);
            }
         } finally {
            if (MPP != null) {
               MPP.Destroy();
            }

            MP.DriverExtension.setLength(0);
            MP.DriverExtension.append(WasDrvExt);
            MP.resetPrgDefines();
            MP.clearLocalDefines();
            this.FPE_Sts_PrjNode.CompTesting = PEtypes.TCompTesting.ctNONE;

            // drop trailing empty lines
            while(DummyFile.count() > 0 && SysUtils.Trim(DummyFile.get(DummyFile.count() - 1)).length() == 0) {
               DummyFile.delete(DummyFile.count() - 1);
            }

            // Each line left in the script output becomes one TS2After entry. The list is empty
            // when the driver file does not exist.
            this.TS2After.assign(DummyFile);
            if (PEDebug.isCDEdebug()) {
               BeanIdx = this.TS2After.count();
               while(BeanIdx > 0) {
                  --BeanIdx;
                  // In CDE debug mode every name must appear in Config.DevBeanList. Unknown names
                  // are reported as internal errors but kept.
                  if (Config.DevBeanList.indexOf(this.TS2After.get(BeanIdx)) < 0) {
                     this.addError(PEtypes.TErrorType.errINTERNAL, (new StringBuffer("Invalid %-AFTER_BEAN: name (component not supported): ")).append(this.TS2After.get(BeanIdx)).toString());
                  }
               }
            }

            DummyFile.Destroy();
         }

         this.FTS2DependencyUpdated = true;
      } else {
         // Without a target CPU the list is emptied and the flag stays false, so the next call
         // tries again.
         this.TS2After.clear();
      }

   }

   @Override
   public String getCompType_4DisplayOnly() {
      StringBuffer Result = new StringBuffer();
      Result.setLength(0);
      Result.append(super.getCompType_4DisplayOnly());
      if (getSelectedPrphInitCompVariant().length() != 0) {
         // The count is the variant length plus one, so one more character in front of the variant
         // is removed with it. This relies on the base text ending with the variant.
         SYSTEM.Delete(Result, Result.length() - getSelectedPrphInitCompVariant().length(), getSelectedPrphInitCompVariant().length() + 1);
      }

      return Result.toString();
   }

   @Override
   public String getCompTypeTag() {
      return "Bean";
   }

   public boolean mirrorItem(TInspItem Item) {
      boolean Result = false;
      int Ind = 0;
      Result = false;
      // A CPU never mirrors items.
      if (this instanceof TCpu) {
         return Result;
      } else {
         TObjectList List = TObjectList.create();

         try {
            this.PropList.getAllItems(List, false);
            Ind = List.count();

            // Property items are scanned from the last. The result is true once an import-from-CPU
            // item lists the item's symbol, and false when none does.
            do {
               if (Ind <= 0) {
                  return Result;
               }
               --Ind;
            } while(!(List.get(Ind) instanceof TImportPropFromCpu) || ((TImportPropFromCpu)List.get(Ind)).FImportSymbols.indexOf(Item.FSymbol.toString()) < 0);

            Result = true;
         } finally {
            List.Destroy();
         }

         return Result;
      }
   }

   public void targetCpuChanged() {
      this.SpecificItemCheckingDisabledAfterCpuSwitchBeforeFirstChg = true;
   }

   @Override
   public void setActiveCpu() {
      TInhrItem Itm = null;
      int Ind = 0;
      boolean WasCallItemChForAll = false;
      TCompnt InhrBean = null;
      boolean SetPrphInitVrnt = false;
      if (this.Destroing) {
         return;
      }

      this.setCurrentLicence(true);
      this.invalidateMacroDefines(true);
      if (this.PropList != null) {
         WasCallItemChForAll = this.FPE_Sts_PrjNode.Insp_CallItemChangedForDisabledItems;

         try {
            // This is forced on so itemChanged also reaches disabled items, and restored in
            // finally.
            this.FPE_Sts_PrjNode.Insp_CallItemChangedForDisabledItems = true;
            this.PropList.itemChanged(null);
            this.invalidateMacroDefines(false);
         } finally {
            this.FPE_Sts_PrjNode.Insp_CallItemChangedForDisabledItems = WasCallItemChForAll;
         }

         Ind = this.InhrItmsList.count();
         while(Ind > 0) {
            --Ind;
            Itm = (TInhrItem)this.InhrItmsList.get(Ind);
            if (Itm.isEnabled() && Itm.getBean() != null) {
               InhrBean = Itm.getBean();
               // If the project swaps an inherited bean for another variant, the item is pointed
               // at the returned bean, and that bean is not recursed into.
               if (Itm.needChangePrphInitCompVariant()) {
                  SYSTEM_PPOINTER InhrBeanRef = new SYSTEM_PPOINTER(InhrBean);
                  SetPrphInitVrnt = this.FPE_Sts_PrjNode.Project.changePrphInitCompVariant(InhrBeanRef, false);
                  InhrBean = (TCompnt)InhrBeanRef.getValUnchecked();
               } else {
                  SetPrphInitVrnt = false;
               }

               if (SetPrphInitVrnt) {
                  Itm.forceSetBean(InhrBean);
                  continue;
               }

               Itm.getBean().setActiveCpu();
            }
         }
      }

      if (this.MthdList != null) {
         this.MthdList.itemChanged(null);
      }

      if (this.EvntList != null) {
         this.EvntList.itemChanged(null);
      }

      // Clearing the flag makes the next updateTS2Dependency recompute TS2After.
      this.FTS2DependencyUpdated = false;
   }

   /**
    * Depth-first search from the last property item. It returns the first peripheral, prescaler or
    * inherited item matching AFamily, with InComp set to the owning bean. Otherwise it returns
    * null with InComp null. A disabled component or one without PropList never matches.
    */
   public TInspItem getFamilyOwner(TStringList AFamily, boolean RequiredAllocated, boolean DoCheck, SYSTEM_PPOINTER InComp) {
      TInspItem Result = null;
      TInspItem Itm = null;
      TObjectList List = null;
      int Ind = 0;
      if (this.getCompEnabled() && this.PropList != null) {
         List = TObjectList.create();

         try {
            this.PropList.getAllItems(List, false);

            Ind = List.count();
            while(Ind > 0) {
               --Ind;
               Itm = (TInspItem)List.get(Ind);
               if (Itm instanceof TPrphItem) {
                  // The item is skipped when allocation is required but missing, or when its text
                  // is not in AFamily.
                  if (RequiredAllocated && !((TPrphItem)Itm).is_Allocated() || AFamily.indexOf(((TPrphItem)Itm).getText()) < 0) {
                     continue;
                  }

                  if (DoCheck) {
                     Itm.check();
                  }

                  InComp.val = this;
                  return Itm;
               }

               if (Itm instanceof TPrscItem) {
                  // Only internal prescalers match: by name with allocation 0, or as a cascade
                  // with allocation 1 and the cascade name.
                  if (((TPrscItem)Itm).isInternalPrescaler() && (AFamily.indexOf(((TPrscItem)Itm).getInternalPrescName()) >= 0 && ((TPrscItem)Itm).getAllocated(0) || ((TPrscItem)Itm).isInternalCascadePrescaler() && ((TPrscItem)Itm).getAllocated(1) && AFamily.indexOf(((TPrscItem)Itm).getCascadePrescName()) >= 0)) {
                     if (DoCheck) {
                        Itm.check();
                     }

                     InComp.val = this;
                     return Itm;
                  }
               } else if (Itm instanceof TInhrItem && ((TInhrItem)Itm).getBean() != null) {
                  // The nested call sets InComp to the inherited bean.
                  Result = ((TInhrItem)Itm).getBean().getFamilyOwner(AFamily, RequiredAllocated, DoCheck, InComp);
                  if (Result != null) {
                     return Result;
                  }
               }
            }
         } finally {
            List.Destroy();
         }
      }

      InComp.val = null;
      return null;
   }

   /**
    * One resource name is looked up with no allocation requirement and no check. The owning bean
    * is discarded.
    */
   public TInspItem getResOwner(String ResName) {
      TInspItem Result = null;
      TCompPred InComp = null;
      TStringList Family = new TStringList();

      try {
         Family.add(ResName.toString());
         SYSTEM_PPOINTER InCompRef = new SYSTEM_PPOINTER(InComp);
         Result = this.getFamilyOwner(Family, false, false, InCompRef);
         InComp = (TCompPred)InCompRef.getValUnchecked();
      } finally {
         Family.Destroy();
      }

      return Result;
   }

   /**
    * Bits 2 and 32 survive when test errors are kept, and bits 8 and 16 when CHG errors are kept.
    * Every other bit is cleared.
    */
   public void clearErrors(boolean KeepChgErrors, boolean KeepTstErrors) {
      int SetCompErrors = 0;
      boolean RemainsAnyError = false;
      this.setStateImage(this.FPE_Sts_PrjNode.ErrAdapter.clearErrorsForDevice(this.getCompName(), "", KeepChgErrors, KeepTstErrors, this));
      this.ErrorInBeanSettings = false;
      if (!this.getCompEnabled()) {
         // A disabled component always shows image 16 after clearing.
         this.setStateImage(16);
      }

      if (KeepTstErrors) {
         SetCompErrors = this.CompErrors & Cmpnts.comperrTST | this.CompErrors & Cmpnts.compwarnhintTST;
      } else {
         SetCompErrors = 0;
      }

      if (KeepChgErrors) {
         SetCompErrors |= this.CompErrors & Cmpnts.comperrCHG | this.CompErrors & Cmpnts.compwarnhintCHG;
         RemainsAnyError = false;
         if (this.PropList != null && this.PropList.clearErrors_KeepChgTs2()) {
            RemainsAnyError = true;
         }

         if (this.MthdList != null && this.MthdList.clearErrors_KeepChgTs2()) {
            RemainsAnyError = true;
         }

         if (this.EvntList != null && this.EvntList.clearErrors_KeepChgTs2()) {
            RemainsAnyError = true;
         }

         // Bit 64 marks that a list still holds kept errors. It also blocks timing calculation.
         if (RemainsAnyError && this.isErrorInList(true)) {
            SetCompErrors |= Cmpnts.comperrBEAN;
         }
      } else {
         if (this.PropList != null) {
            this.PropList.clearErrors();
         }

         if (this.MthdList != null) {
            this.MthdList.clearErrors();
         }

         if (this.EvntList != null) {
            this.EvntList.clearErrors();
         }
      }

      this.CompErrors = SetCompErrors;
   }

   public boolean showTimingErrors() {
      boolean Result = false;
      TInspItem Itm = null;
      TObjectList List = null;
      int Ind = 0;
      Result = false;
      if (this.PropList != null) {
         List = TObjectList.create();

         try {
            this.PropList.getAllItems(List, false);

            Ind = List.count();
            // There is no early exit, so every timing item and inherited bean shows its errors.
            while(Ind > 0) {
               --Ind;
               Itm = (TInspItem)List.get(Ind);
               if (Itm instanceof TTmngItem) {
                  if (((TTmngItem)Itm).showTimingError()) {
                     Result = true;
                  }
               } else if (Itm instanceof TInhrItem && ((TInhrItem)Itm).getBean() != null && ((TInhrItem)Itm).getBean().showTimingErrors()) {
                  Result = true;
               }
            }
         } finally {
            List.Destroy();
         }
      }

      return Result;
   }

   /**
    * Slots 0, 1 and 2 hold the property, method and event state. A slot for a missing list is left
    * as passed in.
    */
   public void saveListErrorState(boolean[] ErrorArr) {
      if (this.PropList != null) {
         ErrorArr[0] = this.PropList.containsAnyError(false);
      }

      if (this.MthdList != null) {
         ErrorArr[1] = this.MthdList.containsAnyError(false);
      }

      if (this.EvntList != null) {
         ErrorArr[2] = this.EvntList.containsAnyError(false);
      }

   }

   /**
    * Only a list whose error presence differs from the saved state gets its text refreshed.
    */
   public void showListErrorState(boolean[] ErrorArr) {
      ErrorArr = ErrorArr.clone();
      if (this.PropList != null && ErrorArr[0] ^ this.PropList.containsAnyError(false)) {
         this.PropList.changedErrorText();
      }

      if (this.MthdList != null && ErrorArr[1] ^ this.MthdList.containsAnyError(false)) {
         this.MthdList.changedErrorText();
      }

      if (this.EvntList != null && ErrorArr[2] ^ this.EvntList.containsAnyError(false)) {
         this.EvntList.changedErrorText();
      }

   }

   public void getAllBeanItems(TObjectList ItmsList, boolean InAll) {
      // PropList is required here; the method and event lists are optional.
      this.PropList.getAllItems(ItmsList, InAll);
      if (this.MthdList != null) {
         this.MthdList.getAllItems(ItmsList, InAll);
      }

      if (this.EvntList != null) {
         this.EvntList.getAllItems(ItmsList, InAll);
      }

   }

   public void clearChgMessagesFromItems() {
      int Ind = 0;
      TObjectList ItmsList = TObjectList.create();

      try {
         this.getAllBeanItems(ItmsList, true);

         // The index is decremented before use, so items from count-1 down to 0 are cleared.
         for(Ind = ItmsList.count(); Ind > 0; ((TInspItem)ItmsList.get(Ind)).clearChgMessage()) {
            --Ind;
         }
      } finally {
         ItmsList.Destroy();
      }

      // The CHG error and warning bits are cleared.
      this.CompErrors &= Cmpnts.not_comperrCHG;
      this.CompErrors &= Cmpnts.not_compwarnhintCHG;
   }

   public boolean doBeanCheck_calculateTiming(Types.TSpeedMode Speed) {
      boolean Result = false;
      // Timing is calculated only when the bean or the target CPU asks for it, no blocking state
      // holds and the speed mode is enabled.
      if (this.fDirtyTimingFlag || this.FPE_Sts_PrjNode.TgtCpu != null && this.FPE_Sts_PrjNode.TgtCpu.fDirtyTimingFlag) {
         if (this.FPE_Sts_PrjNode.BeanStateLoading || (Cmpnts.comperrBEAN & this.CompErrors) != 0 || this.FPE_Sts_PrjNode.InsideBeanTmgCheck || this.FPE_Sts_PrjNode.Project.InsideBuildTiming || !this.getCompEnabled()) {
            Result = false;
         } else if (!this.isSpeedEnabled(Speed)) {
            Result = false;
         } else {
            Result = true;
         }
      } else {
         Result = false;
      }

      return Result;
   }

   public void doBeanCheck(boolean ResetSet, boolean RunChg, TInspItem ChngdItem) {
      boolean WasInsideTmgCheck = false;
      boolean WasBeanTestDis = false;
      boolean RunUpdateInvalidatedChg = false;
      boolean StartTestOnceMore = false;
      boolean RunTST = false;
      boolean IsCompEnabled = false;
      boolean KeepChgErrors = false;
      boolean KeepTstErrors = false;
      byte RepeatChgCounter = 0;
      boolean[] ErrorArr = new boolean[4];
      TInspItem ChgItem = null;
      // InsideChecking turns away a nested call while a check is running.
      if (!this.Destroing && !this.InsideChecking) {
         // This is read before the run because the run may change ChgInvalidated.
         // updateInvalidatedChg is called only when the check was started for an invalidated CHG.
         RunUpdateInvalidatedChg = this.ChgInvalidated == Beans.TChgInvalidated.chg_RUN_FROM_BEAN_CHCK;
         IsCompEnabled = this.getCompEnabled();
         this.InsideChecking = true;
         Types.TSpeedMode WasSpeedMode = this.FPE_Sts_PrjNode.SpeedMode;

         try {
            this.saveListErrorState(ErrorArr);

            // first enabled speed mode, starting from the highest
            Types.TSpeedMode Speed;
            // The first enabled mode is taken, starting from the first one. If no other mode is
            // enabled, the loop stops at the last one without testing it.
            for(Speed = Types.TSpeedMode.first(); Speed.isLssThan(Types.TSpeedMode.lastIndexed()) && !this.isSpeedEnabled(Speed); Speed = Speed.next()) {
            }

            if (this.FPE_Sts_PrjNode.TgtCpu != null) {
               this.FPE_Sts_PrjNode.TgtCpu.setSpeedMode(Speed);
            }

            // One budget of 8 is shared by CHG repeats and timing repeats. Each repeat request
            // decrements it, and a restart happens only while it stays above zero, so CHG runs at
            // most 8 times per check.
            RepeatChgCounter = 8;

            while(true) {
               StartTestOnceMore = false;
               WasInsideTmgCheck = this.FPE_Sts_PrjNode.InsideBeanTmgCheck;

               try {
                  // This is held true only around clearErrors and is restored afterwards, even on
                  // an exception.
                  this.FPE_Sts_PrjNode.InsideBeanTmgCheck = true;
                  // Without a CHG run, earlier CHG errors stay. Test errors are kept when the test
                  // cannot run now. A disabled component keeps neither.
                  KeepChgErrors = !RunChg && IsCompEnabled;
                  KeepTstErrors = !this.canRunTest() && IsCompEnabled;
                  this.clearErrors(KeepChgErrors, KeepTstErrors);
               } finally {
                  this.FPE_Sts_PrjNode.InsideBeanTmgCheck = WasInsideTmgCheck;
               }

               if (ChngdItem != null && ((Cmpnts.comperrTST & this.getCompErrorsOnly()) != 0)) {
                  this.clearTstErrors();
               }

               ChangeScriptResult.ChangeScriptLevel ChLevel = ChangeScriptResult.ChangeScriptLevel.NONE;
               ChgItem = ChngdItem;

               while(true) {
                  if (RunChg) {
                     // While another script is being tested, CHG is never run here. Only during
                     // the CHG of the bean this predecessor inherits from is it marked
                     // invalidated, so it runs later.
                     if (this.FPE_Sts_PrjNode.CompTesting != PEtypes.TCompTesting.ctNONE) {
                        if (this.FPE_Sts_PrjNode.CompTesting == PEtypes.TCompTesting.ctCHG && this.NodeInfo.Predecessor && this.FPE_Sts_PrjNode.MP.comp == Beans.getBeanFromItem((TInspItem)this.NodeInfo.InheritsFrom)) {
                           this.invalidateChg();
                        }
                     } else {
                        ChLevel = this.runChgScript(ChgItem, "", "").getChangeLevel();
                        // The changed item goes to the first CHG run only; repeats run with no
                        // item.
                        ChgItem = null;
                        // A timing repeat has no effect when timing is not calculated, so it is
                        // lowered to the previous level.
                        if (ChLevel == ChangeScriptResult.ChangeScriptLevel.REPEAT_WITH_CALCULATED_TIMING && !this.doBeanCheck_calculateTiming(Speed)) {
                           ChLevel = ChLevel.prev();
                        }

                        // Registered values are applied first, then this is handled as a plain CHG
                        // repeat.
                        if (ChLevel == ChangeScriptResult.ChangeScriptLevel.REPEAT_SCRIPT_SETVALS) {
                           this.FPE_Sts_PrjNode.Project.processRegistered_setItemValues();
                           ChLevel = ChangeScriptResult.ChangeScriptLevel.REPEAT_SCRIPT;
                        }

                        if (ChLevel == ChangeScriptResult.ChangeScriptLevel.REPEAT_SCRIPT) {
                           --RepeatChgCounter;
                           if (RepeatChgCounter > 0) {
                              StartTestOnceMore = true;
                              break;
                           }

                           if (PEDebug.isCDEdebug()) {
                              Utils_Console.logConsole_CDE((new StringBuffer("CHG script repeated several times for component ")).append(this.getNodeNameWithType()).toString());
                           }
                        }
                     }
                  }

                  // Without timing, or while a script is being tested, only beanCheck runs. A
                  // predecessor skips the test when a specific item changed.
                  if (!this.doBeanCheck_calculateTiming(Speed) || this.FPE_Sts_PrjNode.CompTesting != PEtypes.TCompTesting.ctNONE) {
                     RunTST = !this.NodeInfo.Predecessor || ChngdItem == null;
                     this.beanCheck(RunTST);
                     break;
                  }

                  this.FPE_Sts_PrjNode.ErrAdapter.clearErrorsForDevice("Timing settings", "", false, false, null);
                  if (ChLevel == ChangeScriptResult.ChangeScriptLevel.REPEAT_WITH_CALCULATED_TIMING) {
                     // During a timing repeat, bean tests are disabled for the timing check. The
                     // previous setting is restored even if it throws.
                     WasBeanTestDis = this.FPE_Sts_PrjNode.Project.BeanTestDisabled;

                     try {
                        this.FPE_Sts_PrjNode.Project.BeanTestDisabled = true;
                        this.beanTmgCheck(ChngdItem);
                     } finally {
                        this.FPE_Sts_PrjNode.Project.BeanTestDisabled = WasBeanTestDis;
                     }
                  } else {
                     this.beanTmgCheck(ChngdItem);
                  }

                  // The loop goes back into CHG only while CHG asked for a timing repeat and bit
                  // 128 is clear.
                  if (ChLevel != ChangeScriptResult.ChangeScriptLevel.REPEAT_WITH_CALCULATED_TIMING || (Cmpnts.comperrTIMING & this.CompErrors) != 0) {
                     break;
                  }

                  --RepeatChgCounter;
                  if (RepeatChgCounter <= 0) {
                     if (PEDebug.isCDEdebug() && this.FPE_Sts_PrjNode.TgtCpu != null) {
                        Utils_Console.logConsole_CDE((new StringBuffer("CHG script of component \"")).append(this.getNodeNameWithType()).append("\" repeated several times (because of timing)").toString());
                     }
                     break;
                  }
               }

               if (!StartTestOnceMore) {
                  if (this.NodeInfo.Predecessor && this.NodeInfo.InheritsFrom != null && this.NodeInfo.InheritsFrom.getBean() != null) {
                     this.NodeInfo.InheritsFrom.getBean().changedErrorText();
                  }
                  break;
               }
            }
         } finally {
            // The speed mode is restored only if it changed.
            if (this.FPE_Sts_PrjNode.TgtCpu != null && WasSpeedMode != this.FPE_Sts_PrjNode.SpeedMode) {
               this.FPE_Sts_PrjNode.TgtCpu.setSpeedMode(WasSpeedMode);
            }

            this.InsideChecking = false;
            if (IsCompEnabled) {
               // Bit 64 is set but no list holds an error any more, so the error text is
               // refreshed.
               if ((Cmpnts.comperrBEAN & this.CompErrors) != 0 && !this.isErrorInList(true)) {
                  this.changedErrorText();
               }

               if ((Cmpnts.comperrBEAN & this.CompErrors) != 0 && this.isErrorInList(true) || (Cmpnts.comperrTIMING & this.CompErrors) != 0) {
                  if (!this.NodeInfo.Predecessor) {
                     this.addErrorInBeanSettingsMsg();
                  }

                  this.setStateImage(1);
               } else if ((Cmpnts.comperrERROR & this.CompErrors) == 0 && (Cmpnts.comperrCHG & this.CompErrors) == 0) {
                  // With bits 1 and 8 clear, either warning bit (16 or 32) gives image 2.
                  if ((Cmpnts.COMP_ERROR_CHGW_TSTW & this.CompErrors) != 0) {
                     this.setStateImage(2);
                  }
               } else {
                  this.setStateImage(1);
               }
            }

            this.showListErrorState(ErrorArr);
            // Own errors are all cleared but the image is still 1. It becomes 2 when other error
            // bits remain, otherwise 5.
            if (this.getCompErrorsOnly() == 0 && this.getStateImage() == 1) {
               if (this.CompErrors != 0) {
                  this.setStateImage(2);
               } else {
                  this.setStateImage(5);
               }
            }

         }

         // This runs after InsideChecking is cleared, so a doBeanCheck reached from here is not
         // turned away.
         if (RunUpdateInvalidatedChg && !this.ScriptCheckingDisabled) {
            this.updateInvalidatedChg();
         }

      }
   }

   public void invalidateChg() {
      // Only a valid state becomes invalidated; any other state is kept.
      if (this.ChgInvalidated == Beans.TChgInvalidated.chg_VALID) {
         this.ChgInvalidated = Beans.TChgInvalidated.chg_INVALIDATED;
      }

   }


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


    public ChangeScriptResult do_runChgScript(TInspItem ChngdItem, boolean ClrChgMsgs, String SpecialSymbol, String SpecialSymbolValue, String ChgFileName, String ChgErrorOwner)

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
        ChangeScriptResult Result = new ChangeScriptResult(ChangeScriptResult.ChangeScriptLevel.NONE);

        // A non-empty SpecialSymbol forces the run even when global or per-component script
        // checking is disabled.
        if (((FPE_Sts_PrjNode.GlobalScriptCheckingDisabled == false) && (ScriptCheckingDisabled == false)) || (SpecialSymbol.length() != 0))
        {
            // Runs only when no other script test is active. A nested call does nothing and
            // returns sclNONE, and CompTesting is reset to ctNONE afterwards.
            if (FPE_Sts_PrjNode.CompTesting == PEtypes.TCompTesting.ctNONE)
            {
                if (ChngdItem != null) FPE_Sts_PrjNode.Project.invalidateTS2();

                // With no script file, the component counts as checked and valid, with no script
                // run.
                if (Idea2Text.sysfile_Exists(FPE_Sts_PrjNode, ChgFileName.toString()))
                {
                    FPE_Sts_PrjNode.Project.clearChgDependenciesForBean(this, false);

                    MP = FPE_Sts_PrjNode.MP;

                    MPP = null;

                    if (ChngdItem != null)
                    {
                        MP.ChangedItemSymbol = ChngdItem.FSymbol.toString();
                    } else
                    {
                        MP.ChangedItemSymbol = "";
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
                            FPE_Sts_PrjNode.ErrAdapter.setErrorsEnabled(false);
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
                            comp_makeDefines(PrgDefines);
                        } else if ("% PE_TEST_2 ;".contentEquals(SpecialSymbol))
                        {
                            MP.clearAllDefines();
                            comp_makeDefines(PrgDefines);

                            if ((this instanceof TCpu))
                            {
                                MP.addPrgDefine("CPUvariant",   ((TCpu)this).getCpuVariantInternalName().toString());
                                MP.addPrgDefine("CPUtype",      ((TCpu)this).getCompTypeInternalName());
                                MP.addPrgDefine("CPUfamily",    ((TCpu)this).Family.toString());

                                MP.addPrgDefine("CPUsubFamily", ((TCpu)this).getSubFamilyInternalName());
                                MP.addPrgDefine("CPUproducer",  ((TCpu)this).Producer.toString());
                                MP.addPrgDefine("OnChipRAM",    ((TCpu)this).getRAMsize().toString());
                                MP.addPrgDefine("OnChipEEPROM", ((TCpu)this).getEPROMsize().toString());
                                MP.addPrgDefine("OnChipFLASH",  ((TCpu)this).getFLASHsize().toString());
                            }
                        }

                        // Index 1 gives the string for true, index 0 the string for false.
                        MP.redefinePrg("CHG_BeanIsEnabled", PEtypes.BOOL_TO_YESNO_STR[getCompEnabled() ? 1 : 0].toString());

                        if (SpecialSymbol.length() != 0) MP.addPrgDefine(SpecialSymbol.toString(), SpecialSymbolValue.toString());

                        if (FPE_Sts_PrjNode.ErrAdapter.getErrorsEnabled())
                        {
                            // With no explicit error owner, the component's own errors are
                            // cleared.
                            if (ChgErrorOwner.length() != 0)
                                FPE_Sts_PrjNode.ErrAdapter.clearErrorsForOwner(PEtypes.errCHG_MASK, ChgErrorOwner.toString(), null);
                            else
                                FPE_Sts_PrjNode.ErrAdapter.clearErrorsForOwner(PEtypes.errCHG_MASK, getCompName(), this);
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
                        // The script raises the level of this result from NONE.
                        MPP.changeScriptResult = Result;
                        // The surely-defined list is built only in debug mode. The CPU entries
                        // match the defines added for PE_TEST_2.
                        if (PEDebug.isCDEdebug())
                        {

                            MPP.symbolsSurelyDefinedInChgScript = new HashMap<String, Integer>();
                            MPP.symbolsSurelyDefinedInChgScript.put("DeviceType", 0);
                            MPP.symbolsSurelyDefinedInChgScript.put("ModuleName", 0);

                            // The speed-mode symbols count as surely defined only when there is no
                            // target CPU or its SpeedModeList is false.
                            if ((FPE_Sts_PrjNode.TgtCpu == null) || !FPE_Sts_PrjNode.TgtCpu.hasIndexedSpeedModes())
                            {
                                MPP.symbolsSurelyDefinedInChgScript.put("runHighSpeed", 0);
                                MPP.symbolsSurelyDefinedInChgScript.put("runLowSpeed", 0);
                                MPP.symbolsSurelyDefinedInChgScript.put("runSlowSpeed", 0);
                            }
                            MPP.symbolsSurelyDefinedInChgScript.put("runSpeedMode", 0);
                            MPP.symbolsSurelyDefinedInChgScript.put("runSpeedModeNum", 0);

                            if (this instanceof TCpu)
                            {
                                MPP.symbolsSurelyDefinedInChgScript.put("CPUproducer", 0);
                                MPP.symbolsSurelyDefinedInChgScript.put("CPUfamily", 0);
                                MPP.symbolsSurelyDefinedInChgScript.put("CPUsubFamily", 0);
                                MPP.symbolsSurelyDefinedInChgScript.put("CPUtype", 0);
                                MPP.symbolsSurelyDefinedInChgScript.put("CPUvariant", 0);
                                MPP.symbolsSurelyDefinedInChgScript.put("OnChipRAM", 0);
                                MPP.symbolsSurelyDefinedInChgScript.put("OnChipEEPROM", 0);
                                MPP.symbolsSurelyDefinedInChgScript.put("OnChipFLASH", 0);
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
                            IncludedChgFilNam.append(FPE_Sts_PrjNode.TgtCpu.Family);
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

                        if (Result.getChangeLevel() != ChangeScriptResult.ChangeScriptLevel.NONE)
                        {
                            FPE_Sts_PrjNode.Project.invalidateTS2();
                        }

                        FPE_Sts_PrjNode.ErrAdapter.showErrors(false);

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
                                    setDirtyTimingFlag(true);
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
                                        if (FPE_Sts_PrjNode.TgtCpu.existRes(Itm.getText()) == true)
                                        {
                                            FPE_Sts_PrjNode.Project.setTmngFlgToFamily(Itm.getText());
                                            FPE_Sts_PrjNode.TgtCpu.addFathersForCheckingOwners(Itm.getText());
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
                            MPP.symbolsSurelyDefinedInChgScript = null;
                        }
                        if (MPP != null) MPP.Destroy();
                        PropList.enableDraw();

                        // Program defines are fully cleared only when the script set a change
                        // level or a special symbol was used. The reset and local clear always
                        // run.
                        if ((Result.getChangeLevel() != ChangeScriptResult.ChangeScriptLevel.NONE) || (SpecialSymbol.length() != 0)) clearPrgDefines();
                        MP.resetPrgDefines();
                        MP.clearLocalDefines();
                        if (EnableErrors) FPE_Sts_PrjNode.ErrAdapter.setErrorsEnabled(true);
                        // Restores the driver extension saved at entry. The script ran with "chg".
                        MP.DriverExtension.setLength(0);
                        MP.DriverExtension.append(WasDrvExt);

                        FPE_Sts_PrjNode.CompTesting = PEtypes.TCompTesting.ctNONE;

                        // The script's output buffer is dropped after each run.
                        FPE_Sts_PrjNode.ChgResultDummyFile.clear();
                        MP.ChangedItemSymbol = "";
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
    public ChangeScriptResult runChgScript(TInspItem ChngdItem, String SpecialSymbol, String SpecialSymbolValue)
    {
        return do_runChgScript(ChngdItem, true, SpecialSymbol.toString(), SpecialSymbolValue.toString(),
        new StringBuffer().append(getSubDirectory()).append(getCompType()).append('\\').append(getCompType()).append('.').append("chg").toString(),
        "");
    }


    /**
     * Reruns the script while it asks for a repeat, with at most 16 runs in total. If the limit is
     * hit, sclREPEAT_CHG is returned.
     */
    public ChangeScriptResult runChgScript_Ex(TInspItem ChngdItem, String SpecialSymbol)
    {
        ChangeScriptResult Result;
        byte TestCounter = 16;

        do {
            Result = runChgScript(ChngdItem, SpecialSymbol.toString(), "");
            // Registered item values are applied before the rerun, which then counts as a plain
            // repeat.
            if (Result.getChangeLevel() == ChangeScriptResult.ChangeScriptLevel.REPEAT_SCRIPT_SETVALS)
            {
                FPE_Sts_PrjNode.Project.processRegistered_setItemValues();
            }
            if (Result.isImmediateRepeatChgNeeded())
            {
                TestCounter--;
                if (TestCounter > 0) continue;
                if (PEDebug.isCDEdebug()) Utils_Console.logConsole_CDE(Result.getRepeatedSeveralTimesErrMessage(getNodeNameWithType()));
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
            if ((CompErrors & Cmpnts.comperrBEAN) != 0)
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

        DelphiSystem.Assert("rgi".contentEquals(FPE_Sts_PrjNode.MP.DriverExtension), "runRGI - .RGI extension not set");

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

                FPE_Sts_PrjNode.MP.convertSrc(MPP);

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

    @Override
    public void resNameChanged(String OldName, String NewName) {
        TInspItem Itm = null;
        // The global flag is switched off while matching items are rewritten, and the finally
        // block restores it even if setText throws.
        boolean OldRenamePrphs = FPE_Sts_PrjNode.CnfRenamePeripheries;
        FPE_Sts_PrjNode.CnfRenamePeripheries = false;
        try {
            if (this.PropList != null) {
                for (Itm = this.PropList.getItem(0); Itm != null; Itm = this.PropList.getNextItem(Itm, false)) {
                    // Only peripheral items whose text equals OldName exactly, including case, are
                    // renamed.
                    if ((Itm instanceof TPrphItem) && new String(((TPrphItem) Itm).getText()).contentEquals(OldName)) {
                        ((TPrphItem) Itm).setText(NewName.toString());
                    }
                }
            }
        } finally {
            FPE_Sts_PrjNode.CnfRenamePeripheries = OldRenamePrphs;
        }
    }

    /**
     * Only enabled inherited items that have a bean are updated. Each bean recurses into its own
     * inherited items, so the whole chain receives the setting. InhrItmsList must not be null.
     */
    /**
     * The item of the speed mode: the old symbol (e.g. "HighSpeed") is tried first, then the
     * indexed one (e.g. "SpeedMode0").
     */
    public TInspItem findSpeedModeItem(Types.TSpeedMode Speed) {
        TInspItem Result = null;
        if (Speed.getOldPropertySymbol() != null)
            Result = findBySymbol(Speed.getOldPropertySymbol());
        if (Result == null && Speed.getIndexedPropertySymbol() != null)
            Result = findBySymbol(Speed.getIndexedPropertySymbol());
        return Result;
    }

    public void applySpeedSettingsToInhr(Types.TSpeedMode Speed, boolean SpdEna) {
        TInhrItem Itm = null;
        int Ind = this.InhrItmsList.count();
        while (Ind > 0) {
            Ind--;
            Itm = (TInhrItem) this.InhrItmsList.get(Ind);
            if (Itm.isEnabled()) {
                if (Itm.getBean() != null) {
                    Itm.getBean().setSpeedModeEnabled(Speed, SpdEna);
                    Itm.getBean().applySpeedSettingsToInhr(Speed, SpdEna);
                }
            }
        }
    }

    @Override
    public void propChanged(TInspItem Itm, TInspItem DoCheckItm) {
        TObjectList Predecessors = null;
        int Ind = 0;
        this.FBeanPrgDefinesUpdated = Beans.TBeanPrgDefinesUpdated.bpdNOT_UPDATED;
        if (Itm != null && (Itm instanceof TSpeedItem)) {
            if (this.PropList != null) {
                // find the speed mode whose symbol matches the changed item
                Types.TSpeedMode Speed = Types.TSpeedMode.first();
                // The last mode is never compared against the symbol, so any symbol that matches no
                // earlier mode is treated as the last one.
                while (Speed.isLssThan(Types.TSpeedMode.lastIndexed()) && findSpeedModeItem(Speed) != Itm) {
                    Speed = Speed.next();
                }
                applySpeedSettingsToInhr(Speed, ((TSpeedItem) Itm).getValue());
            }
            setDirtyTimingFlag(true);
        }
        // The flag is captured before doBeanCheck so that the branch below can tell whether this
        // check cleared a timing flag that was set earlier.
        boolean WasCheckTimingFlag = this.fDirtyTimingFlag;
        doBeanCheck(true, true, DoCheckItm);
        // A predecessor first refreshes its own program defines and resets the macro processor. It
        // then passes the change to the bean it inherits from, and that bean repeats this step up
        // its own chain.
        if (this.NodeInfo.Predecessor && this.NodeInfo.InheritsFrom != null) {
            updatePrgDefines(false);
            this.FPE_Sts_PrjNode.MP.resetPrgDefines();
            Beans.getBeanFromItem(this.NodeInfo.InheritsFrom).propChanged(null, null);
        } else {
            Predecessors = this.FPE_Sts_PrjNode.Project.getPredecessorsOfSharedBean(this);
            if (Predecessors != null) {
                try {
                    Ind = Predecessors.count();
                    while (Ind > 0){
                        Ind--;
                        ((TCompnt) Predecessors.get(Ind)).doBeanCheck(false, true, null);
                    }
                } finally {
                    // The predecessor list is destroyed here, even if a check throws, so each call
                    // must return a list this method may free.
                    Predecessors.Destroy();
                }
            }
        }
        // A project-wide check runs only when the flag was set on entry and the bean check cleared
        // it. Otherwise the change is either marked to run from the bean check, while script
        // checking is disabled, or handled by updateInvalidatedChg.
        if (WasCheckTimingFlag && !this.fDirtyTimingFlag) {
            this.FPE_Sts_PrjNode.Project.check();
        } else if (this.ScriptCheckingDisabled || this.FPE_Sts_PrjNode.GlobalScriptCheckingDisabled) {
            this.ChgInvalidated = Beans.TChgInvalidated.chg_RUN_FROM_BEAN_CHCK;
        } else {
            updateInvalidatedChg();
        }
        // The base handler runs last, after this bean's checks, its predecessors and its change
        // state have been updated.
        super.propChanged(Itm, DoCheckItm);
    }

    public void invalidateMacroDefines(boolean AllInhr) {
        TInhrItem Itm = null;
        int Ind = 0;
        // This bean's own defines are always invalidated. With AllInhr, the enabled inherited
        // beans are invalidated too, recursively.
        this.FBeanPrgDefinesUpdated = Beans.TBeanPrgDefinesUpdated.bpdNOT_UPDATED;
        if (AllInhr) {
            Ind = this.InhrItmsList.count();
            while (Ind > 0) {
                Ind--;
                Itm = (TInhrItem) this.InhrItmsList.get(Ind);
                if (Itm.isEnabled()) {
                    if (Itm.getBean() != null) {
                        Itm.getBean().invalidateMacroDefines(true);
                    }
                }
            }
        }
    }

    public void setTmngFlagToFamily(TStringList Family) {
        TInspItem Itm = null;
        int Ind = 0;
        TObjectList List = null;
        // The buffer holds 32 bytes (256 bits), which matches the 256-bit width passed to every
        // TestBit below. getResAttr must return at least 32 bytes, or the arraycopy throws.
        java.util.Set<TAnyDevice.TCPUDevices> PrphAttr;
        boolean TillTheEnd = false;
        // when a family resource has attribute bit 24 set, all items are processed
        if (this.FPE_Sts_PrjNode.TgtCpu != null) {
            // The scan stops at the first family resource with bit 24 set. If TgtCpu is null,
            // TillTheEnd stays false.
            Ind = Family.count();
            while (true) {
                if (Ind <= 0) {
                    break;
                }
                Ind--;
                if (this.FPE_Sts_PrjNode.TgtCpu.getResAttr(Family.get(Ind)).contains(TAnyDevice.TCPUDevices.d_ADconverter)) {
                    TillTheEnd = true;
                    break;
                }
            }
        }
        // When the flag is already set, the items are skipped unless a family resource demands a
        // full pass.
        if (this.PropList != null && (!this.fDirtyTimingFlag || TillTheEnd)) {
            List = TObjectList.create();
            try {
                this.PropList.getAllItems(List, false);
                Ind = List.count();
                while (Ind > 0){
                    Ind--;
                    Itm = (TInspItem) List.get(Ind);
                    if (Itm instanceof TPrphItem) {
                        if (Family.indexOf(Itm.getText()) >= 0) {
                            // A/D items are checked before their resource attributes are read.
                            if (Itm instanceof TA_D_Item) {
                                Itm.checkIt_Ex();
                            }
                            PrphAttr = this.FPE_Sts_PrjNode.TgtCpu.getResAttr(Itm.getText());
                            // The timing flag is raised only when the peripheral is no pin, pin signal or I/O port.
                            if (!PrphAttr.contains(TAnyDevice.TCPUDevices.d_Pin) && !PrphAttr.contains(TAnyDevice.TCPUDevices.d_PinSignal) && !PrphAttr.contains(TAnyDevice.TCPUDevices.d_IOport)) {
                                setDirtyTimingFlag(true);
                                if (!TillTheEnd) {
                                    // Without TillTheEnd, the first item that raises the flag ends
                                    // the scan, and the remaining items keep their state.
                                    break;
                                }
                            }
                        }
                    } else if (Itm instanceof TPrscItem) {
                        if (((TPrscItem) Itm).isInternalPrescaler() && (Family.indexOf(((TPrscItem) Itm).getInternalPrescName()) >= 0 || (((TPrscItem) Itm).isInternalCascadePrescaler() && Family.indexOf(((TPrscItem) Itm).getCascadePrescName()) >= 0))) {
                            setDirtyTimingFlag(true);
                            if (!TillTheEnd) {
                                break;
                            }
                        }
                    } else if ((Itm instanceof TInhrItem) && ((TInhrItem) Itm).getBean() != null) {
                        ((TInhrItem) Itm).getBean().setTmngFlagToFamily(Family);
                        if (((TInhrItem) Itm).getBean().fDirtyTimingFlag) {
                            setDirtyTimingFlag(true);
                            if (!TillTheEnd) {
                                break;
                            }
                        }
                    }
                }
            } finally {
                List.Destroy();
            }
        }
    }

    @Override
    public int getMethodsNum() {
        int Result = 0;
        TInspItem Itm = null;
        Result = 0;
        if (this.MthdList != null && this.MthdList.getCount() > 0) {
            for (Itm = this.MthdList.getItem(0); Itm != null; Itm = this.MthdList.getNextItem(Itm, false)) {
                if (Itm instanceof TMthdItem) {
                    Result += 1;
                }
            }
        }
        return Result;
    }

    @Override
    public int getAllMethodsNum() {
        int Result = 0;
        TInspItem Itm = null;
        Result = 0;
        if (this.MthdList != null && this.MthdList.getCount() > 0) {
            // The "All" variants step with getNextItem(Itm, true) while the others pass false, so
            // their counts and indexes can differ. Each count must be paired with its matching
            // accessor.
            for (Itm = this.MthdList.getItem(0); Itm != null; Itm = this.MthdList.getNextItem(Itm, true)) {
                if (Itm instanceof TMthdItem) {
                    Result += 1;
                }
            }
        }
        return Result;
    }

    /**
     * Ind is 0-based and counts only TMthdItem entries. An index that is negative or past the end
     * returns null, because Ind never reaches 0.
     */
    public TMthdItem getMthdItem(int Ind) {
        TMthdItem Result = null;
        TInspItem Itm = null;
        Result = null;
        if (this.MthdList != null && this.MthdList.getCount() > 0) {
            for (Itm = this.MthdList.getItem(0); Itm != null; Itm = this.MthdList.getNextItem(Itm, false)) {
                if (Itm instanceof TMthdItem) {
                    if (Ind == 0) {
                        return (TMthdItem) Itm;
                    } else {
                        Ind--;
                    }
                }
            }
        }
        return Result;
    }

    public TMthdItem getAllMthdItem(int Ind) {
        TMthdItem Result = null;
        TInspItem Itm = null;
        Result = null;
        if (this.MthdList != null && this.MthdList.getCount() > 0) {
            for (Itm = this.MthdList.getItem(0); Itm != null; Itm = this.MthdList.getNextItem(Itm, true)) {
                if (Itm instanceof TMthdItem) {
                    if (Ind == 0) {
                        return (TMthdItem) Itm;
                    } else {
                        Ind--;
                    }
                }
            }
        }
        return Result;
    }

    @Override
    public String getMethodOrigName(int Ind) {
        // Every name and hint getter returns an empty string when the index has no matching item.
        StringBuffer Result = new StringBuffer();
        TMthdItem Item = getMthdItem(Ind);
        if (Item == null)
            Result.setLength(0);
        else {
            Result.setLength(0);
            Result.append(Item.FSymbol);
        }
        return Result.toString();
    }

    @Override
    public String getMethodUserName(int Ind) {
        StringBuffer Result = new StringBuffer();
        TMthdItem Item = getMthdItem(Ind);
        if (Item == null)
            Result.setLength(0);
        else {
            Result.setLength(0);
            Result.append(Item.FUserMethodName);
        }
        return Result.toString();
    }

    @Override
    public String getAllMethodOrigName(int Ind) {
        StringBuffer Result = new StringBuffer();
        TMthdItem Item = getAllMthdItem(Ind);
        if (Item == null)
            Result.setLength(0);
        else {
            Result.setLength(0);
            Result.append(Item.FSymbol);
        }
        return Result.toString();
    }

    @Override
    public String getAllMethodUserName(int Ind) {
        StringBuffer Result = new StringBuffer();
        TMthdItem Item = getAllMthdItem(Ind);
        if (Item == null)
            Result.setLength(0);
        else {
            Result.setLength(0);
            Result.append(Item.FUserMethodName);
        }
        return Result.toString();
    }

    @Override
    public boolean getMethodVisible(int Ind) {
        boolean Result = false;
        Result = false;
        TInspItem Item = getMthdItem(Ind);
        if (Item != null) {
            // The loop climbs from the item through its enclosing items while each one is visible.
            // It reports true only when it runs off the top, so a single hidden ancestor makes the
            // method invisible.
            while (Item != null && Item.isVisibleForDisplay(Insp.ViewItemLevel, 0)) {
                Item = Item.FList.InItem;
            }
            Result = Item == null;
        }
        return Result;
    }

    @Override
    public PEtypes.TSelection getMethodSelected(int Ind) {
        TMthdItem Item = getMthdItem(Ind);
        PEtypes.TSelection Result;
        if (Item == null)
            Result = PEtypes.TSelection.selNEVER;
        else
            Result = Item.getSelected();
        return Result;
    }

    @Override
    public void setMethodSelected(int Ind, PEtypes.TSelection Value) {
        TMthdItem Item = getMthdItem(Ind);
        if (Item == null || Item.getSelected() == Value)
            return;
        Item.setSelected(Value);
        propChanged(Item, Item);
    }

    @Override
    public void enableMethod(int Ind) {
        TMthdItem Item = getMthdItem(Ind);
        if (Item != null) {
            Item.enableMethod();
            propChanged(Item, Item);
        }
    }

    @Override
    public String getMethodOrigHint(int Ind) {
        StringBuffer Result = new StringBuffer();
        TMthdItem Item = getMthdItem(Ind);
        if (Item == null)
            Result.setLength(0);
        else {
            Result.setLength(0);
            Result.append(Item.FDeclaration);
        }
        return Result.toString();
    }

    @Override
    public String getMethodLongHint(int Ind) {
        StringBuffer Result = new StringBuffer();
        boolean Html = false;
        TMthdItem Itm = getMthdItem(Ind);
        if (Itm == null)
            Result.setLength(0);
        else {
            Html = false;
            SYSTEM_PBOOLEAN htmlFlagRef = new SYSTEM_PBOOLEAN(Html);
            String hintText = Itm.getShowHint(htmlFlagRef);
            // The HTML flag returned by getShowHint is read but not used for the plain hint.
            Html = htmlFlagRef.val;
            Result.setLength(0);
            Result.append(hintText);
        }
        return Result.toString();
    }

    @Override
    public String getMethodLongHintHtml(int Ind) {
        StringBuffer Result = new StringBuffer();
        boolean Html = false;
        TMthdItem Itm = getMthdItem(Ind);
        if (Itm == null)
            Result.setLength(0);
        else {
            Html = true;
            SYSTEM_PBOOLEAN htmlFlagRefEx = new SYSTEM_PBOOLEAN(Html);
            String hintText = Itm.getShowHintEx(htmlFlagRefEx);
            Html = htmlFlagRefEx.val;
            Result.setLength(0);
            Result.append("Method ");
            Result.append(Itm.FUserMethodName);
            Result.append(": ");
            Result.append(hintText);
            // The "<HTML>" prefix is added only when getShowHintEx reports HTML, and no closing
            // tag is appended. For example, name Init and hint x give "<HTML>Method Init: x".
            if (Html) {
                StringBuffer htmlBuffer = new StringBuffer("<HTML>");
                htmlBuffer.append(Result);
                Result.setLength(0);
                Result.append(htmlBuffer);
            }
        }
        return Result.toString();
    }

    public TEvntItem getEvntItem(int Ind) {
        TEvntItem Result = null;
        Result = null;
        if (this.EvntList != null && this.EvntList.getCount() > 0) {
            for (TInspItem Itm = this.EvntList.getItem(0); Itm != null; Itm = this.EvntList.getNextItem(Itm, false)) {
                if (Itm instanceof TEvntItem) {
                    if (Ind == 0) {
                        return (TEvntItem) Itm;
                    } else {
                        Ind--;
                    }
                }
            }
        }
        return Result;
    }

    public TEvntItem getAllEvntItem(int Ind) {
        TEvntItem Result = null;
        Result = null;
        if (this.EvntList != null && this.EvntList.getCount() > 0) {
            for (TInspItem Itm = this.EvntList.getItem(0); Itm != null; Itm = this.EvntList.getNextItem(Itm, true)) {
                if (Itm instanceof TEvntItem) {
                    if (Ind == 0) {
                        return (TEvntItem) Itm;
                    } else {
                        Ind--;
                    }
                }
            }
        }
        return Result;
    }

    @Override
    public int getEventsNum() {
        int Result = 0;
        Result = 0;
        if (this.EvntList != null && this.EvntList.getCount() > 0) {
            for (TInspItem Itm = this.EvntList.getItem(0); Itm != null; Itm = this.EvntList.getNextItem(Itm, false)) {
                if (Itm instanceof TEvntItem) {
                    Result += 1;
                }
            }
        }
        return Result;
    }

    @Override
    public int getAllEventsNum() {
        int Result = 0;
        Result = 0;
        if (this.EvntList != null && this.EvntList.getCount() > 0) {
            for (TInspItem Itm = this.EvntList.getItem(0); Itm != null; Itm = this.EvntList.getNextItem(Itm, true)) {
                if (Itm instanceof TEvntItem) {
                    Result += 1;
                }
            }
        }
        return Result;
    }

    @Override
    public PEtypes.TSelection getEventSelected(int Ind) {
        TEvntItem Item = getEvntItem(Ind);
        PEtypes.TSelection Result;
        if (Item == null)
            Result = PEtypes.TSelection.selNEVER;
        else
            Result = Item.getSelected();
        return Result;
    }

    @Override
    public void setEventSelected(int Ind, PEtypes.TSelection Value) {
        TEvntItem Item = getEvntItem(Ind);
        if (Item == null || Item.getSelected() == Value)
            return;
        Item.setSelected(Value);
        propChanged(Item, Item);
    }

    @Override
    public boolean isEventInEventModule(int Ind) {
        boolean Result = false;
        TEvntItem Itm = null;
        if (super.isEventInEventModule(Ind)) {
            Itm = getEvntItem(Ind);
            // The base class must accept the index first. A missing event item then counts as
            // being in the event module.
            Result = Itm == null || Itm.isInEventModule();
        } else
            Result = false;
        return Result;
    }

    @Override
    public String getEventName(int Ind) {
        StringBuffer Result = new StringBuffer();
        TEvntItem Item = getEvntItem(Ind);
        if (Item == null)
            Result.setLength(0);
        else {
            Result.setLength(0);
            Result.append(Item.getEventName());
        }
        return Result.toString();
    }

    @Override
    public String getAllEventName(int Ind) {
        StringBuffer Result = new StringBuffer();
        TEvntItem Item = getAllEvntItem(Ind);
        if (Item == null)
            Result.setLength(0);
        else {
            Result.setLength(0);
            Result.append(Item.getEventName());
        }
        return Result.toString();
    }

    @Override
    public void set_EventName(int Ind, String NewName) {
        TEvntItem Item = getEvntItem(Ind);
        if (Item != null)
            Item.setEventName(NewName.toString());
    }

    @Override
    public void setAllEventName(int Ind, String NewName) {
        TEvntItem Item = getAllEvntItem(Ind);
        if (Item != null)
            Item.setEventName(NewName.toString());
    }

    @Override
    public String getEventModuleForEvent(int Ind) {
        StringBuffer Result = new StringBuffer();
        TEvntItem Item = getEvntItem(Ind);
        if (Item == null)
            Result.setLength(0);
        else {
            Result.setLength(0);
            Result.append(Item.getEventModule());
        }
        return Result.toString();
    }

    @Override
    public String getEventOrigName(int Ind) {
        StringBuffer Result = new StringBuffer();
        TEvntItem Item = getEvntItem(Ind);
        if (Item == null)
            Result.setLength(0);
        else {
            Result.setLength(0);
            Result.append(Item.FSymbol);
        }
        return Result.toString();
    }

    @Override
    public String getAllEventOrigName(int Ind) {
        StringBuffer Result = new StringBuffer();
        TEvntItem Item = getAllEvntItem(Ind);
        if (Item == null)
            Result.setLength(0);
        else {
            Result.setLength(0);
            Result.append(Item.FSymbol);
        }
        return Result.toString();
    }

    @Override
    public boolean getEventVisible(int Ind) {
        boolean Result = false;
        Result = false;
        TInspItem Item = getEvntItem(Ind);
        if (Item != null) {
            while (Item != null && Item.isVisibleForDisplay(Insp.ViewItemLevel, 0)) {
                Item = Item.FList.InItem;
            }
            Result = Item == null;
        }
        return Result;
    }

    @Override
    public String getEventPrior(int Ind) {
        StringBuffer Result = new StringBuffer();
        TEvntItem Item = getEvntItem(Ind);
        if (Item == null)
            Result.setLength(0);
        else {
            Result.setLength(0);
            Result.append(Item.getPriority());
        }
        return Result.toString();
    }

    @Override
    public void setEventPrior(int Ind, String NewPrior) {
        TEvntItem Item = getEvntItem(Ind);
        if (Item != null)
            Item.setPriority(NewPrior.toString());
    }

    public void setDefaultEventPrior(int Ind) {
        TEvntItem Item = getEvntItem(Ind);
        if (Item != null)
            Item.setDefaultPriority();
    }

    @Override
    public String getEventOrigHint(int Ind) {
        StringBuffer Result = new StringBuffer();
        TEvntItem Item = getEvntItem(Ind);
        if (Item == null)
            Result.setLength(0);
        else {
            Result.setLength(0);
            Result.append(Item.FDeclaration);
        }
        return Result.toString();
    }

    @Override
    public String getEventSyntax(int Ind, boolean Intrfc) {
        return getEventSyntax(getEventOrigHint(Ind), Intrfc);
    }

    /**
     * The header template of an event procedure with the given declaration: the one of the
     * compiler, or the declaration itself.
     */
    public String getEventSyntax(String Declaration, boolean Intrfc) {
        StringBuffer Result = new StringBuffer();
        int PP = 0;
        if (this.FPE_Sts_PrjNode.DestCompilerDesc != null) {
            if (Intrfc) {
                Result.setLength(0);
                Result.append(this.FPE_Sts_PrjNode.DestCompilerDesc.EventHeader);
            } else {
                Result.setLength(0);
                Result.append(this.FPE_Sts_PrjNode.DestCompilerDesc.EventCodeDecl);
            }
        } else
            Result.setLength(0);
        // The trimmed declaration is used only when no compiler description exists or its template
        // is empty.
        if (Result.length() == 0) {
            Result.setLength(0);
            Result.append(SysUtils.Trim(Declaration));
            // A trailing semicolon is dropped for the implementation form but kept for the
            // interface form. Delete is 1-based, so position length() is the last character.
            if (!Intrfc && Result.length() != 0 && Result.charAt(Result.length() - 1) == ';')
                SYSTEM.Delete(Result, Result.length(), 1);
            // replace every module name placeholder with the component name
            while (true) {
                // indexOf returns -1 when the placeholder is absent, which gives PP = 0 and ends
                // the loop. PP is the 1-based position of the placeholder.
                PP = 1 + Result.indexOf("%'ModuleName'");
                if (PP <= 0)
                    break;
                StringBuffer replaced = new StringBuffer();
                replaced.append(SYSTEM.Copy(new StringBuffer().append(Result), 1, PP - 1));
                replaced.append(getCompName());
                // 13 is the length of "%'ModuleName'", and Copy is 1-based. For example, "void
                // %'ModuleName'_OnX(void)" with component name AD1 gives PP = 6, keeps characters
                // 1..5 ("void "), resumes at 19 ("_OnX(void)") and yields "void AD1_OnX(void)".
                replaced.append(SYSTEM.Copy(new StringBuffer().append(Result), PP + 13, Result.length()));
                Result.setLength(0);
                Result.append(replaced);
            }
        }
        return Result.toString();
    }

	@Override
	public String getEventLongHint(int Ind) {
		
		StringBuffer Result = new StringBuffer();
		
		boolean Html = false;
		TEvntItem Item = getEvntItem(Ind);
		if ( Item == null ) {
		  Result.setLength(0);
		} else {
		  Html = false;
		  SYSTEM_PBOOLEAN htmlRef = new SYSTEM_PBOOLEAN(Html);
		  String hintText = Item.getShowHint(htmlRef);
		  Html = htmlRef.val;
		  Result.setLength(0);
		  Result.append( hintText );
		}
		
		return Result.toString();
	}
	
	@Override
	public String getEventLongHintHtml(int Ind) {
		
		StringBuffer Result = new StringBuffer();
		
		boolean Html = false;
		TEvntItem Item = getEvntItem(Ind);
		if ( Item == null ) {
		  Result.setLength(0);
		} else {
		  // Html is set to request HTML; the call may clear it. Only when it stays true is
		  // "<HTML>" put before the whole text, including the "Event <symbol>: " prefix.
		  Html = true;
		  SYSTEM_PBOOLEAN htmlRef = new SYSTEM_PBOOLEAN(Html);
		  String hintText = Item.getShowHintEx(htmlRef);
		  Html = htmlRef.val;
		  Result.setLength(0);
		  Result.append( "Event ");
		  Result.append( Item.FSymbol );
		  Result.append( ": " );
		  Result.append( hintText );
		  if ( Html ) {
			StringBuffer htmlBuf = new StringBuffer("<HTML>");
		    htmlBuf.append( Result );
		    Result.setLength(0);
		    Result.append( htmlBuf);
		  }
		}
		
		return Result.toString();
		
		
	}
	
	@Override
	public String getEventModule() { 
		
		StringBuffer Result = new StringBuffer();
		
		TStrgItem Item = null;
		if ( EvntList != null ) {
		  Item = (TStrgItem)EvntList.findBySymbol("EventModule");
		  if ( Item == null ) {
		    Result.setLength(0);
		  } else {
		    Result.setLength(0);
		    Result.append( Item.getText() );
		  }
		} else {
			Result.setLength(0);
		}
		
		return Result.toString();

		
		
	}
	
	@Override
	public void setEventModule(String NewName) {
		
		TStrgItem Item = null;
		if ( EvntList != null ) {
		  Item = (TStrgItem)EvntList.findBySymbol("EventModule");
		  if ( Item != null ) {
		    // Nothing happens without an event list or an EventModule item; NewName must not be
		    // null.
		    Item.setText(NewName.toString() );
		  }
		}
		
		
	}
	
	// With ForEventModule, true when some event belongs to the event module;
	// otherwise true when some event is selected. A CPU always returns true.
	public boolean anyEventSelected(boolean ForEventModule) {
		
		boolean Result = false;
		int Ind = 0;
		
		// These project checks come before the CPU shortcut, so in an McuInit project even a CPU
		// returns false.
		if ( FPE_Sts_PrjNode.McuInit ) return false;
		if ( ForEventModule && ( FPE_Sts_PrjNode.EventModulesUpdate == Types.TOverWriteUserModules.oweDONT_GENERATE ) ) return false;
		Result = true;
		if ( this instanceof TCpu ) return Result;
		Ind = getEventsNum();
		do {
			// The scan runs from the last event down; zero events give false.
			if ( Ind <= 0 ) return false;
			Ind--;
			if ( ForEventModule && isEventInEventModule(Ind) ) { return Result; }
			// An event counts as selected when its selection is at least selALWAYS in the
			// TSelection ordering.
			if ( !ForEventModule && getEventSelected(Ind).isGeqThan(PEtypes.TSelection.selALWAYS ) ) { return Result; }
		} while ( true );		
		
		
	}
	
	// Returns the 'Interrupt handler' event name items that have a name and no required value.
	public java.util.List<TEvntName> getISRsItems() {
		TObjectList Result = null;
		int Ind = 0;
		ArrayList<TEvntName> Items = new ArrayList<TEvntName>();

		Result = TObjectList.create();
		PropList.getAllItems(Result, false);
		Ind = Result.count();
		// The walk goes backwards so that delete(Ind) never shifts entries not yet visited.
		while (Ind > 0) {
			Ind--;
			if (!((Result.get(Ind) instanceof TEvntName) && (((TEvntName) Result
					.get(Ind)).FIdentifierType == ComponentItems.TEventNameIdentType.itINTERRUPT_HANDLER))
					|| ((TInspItem) Result.get(Ind)).getText().length() == 0) {
				Result.delete(Ind);
			} else if (((TInspItem) Result.get(Ind)).isValueRequired()) {
				Result.delete(Ind);
			}
		}

		for (Ind = 0; Ind < Result.count(); Ind++)
			Items.add((TEvntName) Result.get(Ind));
		Result.Destroy();
		return Items;

	}

	@Override
	public TStringList getEventCodePtr(String Event, PEtypes.TEventCodeType EventCodeType) {
		
		TStringList Result = null;
		TEvntItem Item = null;
		
		if ( EvntList != null ) {
		  Item = (TEvntItem)EvntList.findBySymbol(Event.toString() );
		  if ( Item == null ) {
		    Result = null;
		  } else {
		    Result = Item.getEventCodeStrList(EventCodeType);
		  }
		} else {
			Result = null;
		}
		
		return Result;
		
		
	} 
	
	@Override
	public void getEventCode(String Event, PEtypes.TEventCodeType EventCodeType, TStringList Code) {
		
		TEvntItem Item = null;
		
		if ( EvntList != null ) {
		  Item = (TEvntItem)EvntList.findBySymbol(Event.toString() );
		  if ( Item == null ) {
		    // Code is cleared when no event matches, so it never keeps an earlier event's code.
		    Code.clear();
		  } else {
		    Item.getEventCodeInStrList(EventCodeType, Code);
		  }
		} else {
			Code.clear();
		}
		
		
	}
	
	
	@Override
	public void clearEventCode() {
		
	  TInspItem Itm = null;
	  int Ind = 0;
	
	  if ( EvntList != null && EvntList.getCount() > 0 ) {
		Itm = EvntList.getItem(0);
		while ( Itm != null ) {
		  if ( Itm instanceof TEvntItem ) {
		    ((TEvntItem)Itm).clearEventCode();
		  }
		Itm = EvntList.getNextItem(Itm,true);
	    }
	  }
	
	  // InhrItmsList is used without a null check here, unlike EvntList above.
	  Ind = InhrItmsList.count();
	  while ( Ind > 0 ) {
		Ind--;
		Itm = (TInspItem)InhrItmsList.get(Ind);
		if ( Itm.isEnabled() && ((TInhrItem)Itm).getBean() != null ) {
		  ((TInhrItem)Itm).getBean().clearEventCode();
		}
	  }
		
		
	}
	
	@Override
	public TInspItem findBySymbol(String Symb) {
		
		TInspItem Result = null;
		TObjectList Itms = null;
		TObjectList ListItms = null; // List of items without some grup to prevent searching of properties inside this grup
		int LInd = 0, Lists = 0;
		TInspItem Itm = null;

		final int MIN_ITEMS_COUNT_FOR_HASHLIST = 64;
		
		
		StringBuffer CaseSensSymbol = new StringBuffer();
		
		// While a bean is being created, the hash table is neither built nor consulted, so lookups
		// fall through to the linear search below.
		if ( !FPE_Sts_PrjNode.BeanCreating ) {
		 if ( fItemsHashTableInited == false ) {
		  // The flag is set even when no table gets built (64 or fewer properties), so later calls
		  // go straight to the linear search until invalidateSymbolHashTable resets it.
		  fItemsHashTableInited = true;
		  
		  Itms = TObjectList.create();
		  try {
		    PropList.getAllItems(Itms, true);
		    
		    // Use hash table?
		    if ( Itms.count() > MIN_ITEMS_COUNT_FOR_HASHLIST ) {
		 	  fItemsHashTable = HashPExMap.create(false);
		 	  FItemsNotInHashTable = TObjectList.create();
		 	  ListItms = TObjectList.create();
		 	  // Pass 0 hashes the properties already in Itms; passes 1 and 2 refill the emptied
		 	  // Itms with methods, then events.
		 	  for ( Lists = 0; Lists <= 2; Lists++) {
		 		switch ( Lists ) {
		 		case 0 : { break; }
		 		case 1 : { if ( MthdList != null ) { MthdList.getAllItems(Itms, true ); } break; }
		 		case 2 : { if ( EvntList != null ) { EvntList.getAllItems(Itms, true ); } break; }
		 		}
		 		while ( Itms.count() > 0 ) {
				  Itm = (TInspItem)Itms.get(0);
				  // The first item with a given symbol wins. Later duplicates are not stored and
				  // are only logged in debug mode.
				  if ( fItemsHashTable.findObject(Itm.FSymbol.toString() ) != null ) {
					  // Symbols in beans must be unique!
					if ( PEDebug.isCDEdebug()) Utils_Console.logConsole_CDE(new StringBuffer("Duplicated symbol: \"").append(Itm.FSymbol).append("\" in the component ").append(getCompType() ).toString());
				  } else {
				    fItemsHashTable.addObject(Itm.FSymbol.toString(), Itm );
				  }
				  // List items stay searchable only through their own findBySymbol. Their
				  // sub-items are removed from Itms so that they are never hashed at top level.
				  if ( (Itm instanceof TListItem) && !( Itm instanceof TIncludeItem) ) {
				 	((TGrupPrev)Itm).getAllItems(ListItms, true );
				 	LInd = ListItms.count();
				 	while ( LInd > 0 ) {
				 		LInd--;
				 		Itms.delete(Itms.indexOf(ListItms.get(LInd)) );
				 	}
				 	ListItms.clear();
				 	FItemsNotInHashTable.add(Itm);
				  } else if ( Itm instanceof TEvntItem ) { // add 'Name' and 'Priority' items
				    ((TGrupPrev)Itm).getAllItems(ListItms,true);
		
				    LInd = ListItms.count();
				    while ( LInd > 0 ) {
				      LInd--;
			          if ( "Name".contentEquals(((TInspItem)ListItms.get(LInd)).FSymbol) ) {
				    	  fItemsHashTable.addObject(new StringBuffer().append(Itm.FSymbol).append("Name").toString(), ListItms.get(LInd));
				          Itms.delete(Itms.indexOf(ListItms.get(LInd)));
				      } else {
				          if ( "Priority".contentEquals( ((TInspItem)ListItms.get(LInd)).FSymbol ) ) {
					    	  fItemsHashTable.addObject(new StringBuffer().append(Itm.FSymbol).append("Priority").toString(), ListItms.get(LInd));
					          Itms.delete(Itms.indexOf(ListItms.get(LInd)));
					      }
				      }
				    }
				    ListItms.clear();
				  }
				  Itms.delete(0); // Remove the processed first item
			    } // while ( count > 0 )
		        Itms.clear();
		      } // for Lists
		      ListItms.Destroy();
		    } // if Itms.count > MIN_ITEMS_COUNT_FOR_HASHLIST
		  } // try
		  finally 
		{	      Itms.Destroy();
		    }

		 } // fItemsHashTableInited = false
		
		  if ( fItemsHashTable != null ) {
		    Result = (TInspItem)fItemsHashTable.findObject(Symb.toString());
		    if ( Result == null ) {
		      // User can set symbols with different case-sensitivity in the Inspector
		      CaseSensSymbol.setLength(0);
		      CaseSensSymbol.append(fItemsHashTable.convertToCaseSensitiveName(Symb.toString() ) );
		      // An empty conversion means no case variant is known. Only then are list items
		      // searched, last to first. A non-empty conversion is the only retry, and in debug
		      // mode it is reported even when it succeeds.
		      if ( CaseSensSymbol.length() != 0  ) {
		        Result = (TInspItem)fItemsHashTable.findObject(CaseSensSymbol.toString() );
		        if ( PEDebug.isCDEdebug() ) { addError(PEtypes.TErrorType.errINTERNAL, new StringBuffer("Item symbol is not correct (case-sensitive): ").append(Symb).toString()); }
		      } else {
		        LInd = FItemsNotInHashTable.count();
		        while ( LInd > 0 ) {
		          LInd--;
		          Result = ((TInspItem)FItemsNotInHashTable.get(LInd)).findBySymbol(Symb.toString() );
		          if ( Result != null ) break;
		        }
		  	  }
		    }
		    // Once a table exists, the result is returned here, and the "NULL" check and linear
		    // search below are not used.
		    return Result;
		  }
		 } // if ( !FPE_Sts_PrjNode.BeanCreating )
		
		// In the linear search, properties come first, then methods, then events, and the first
		// hit wins.
		if ( "NULL".contentEquals(Symb) ) {
		  Result = null;
		} else {
		  if ( PropList == null ) {
		    Result = null;
		  } else {
		    Result = PropList.findBySymbol(Symb.toString());
		  }
		  if ( Result == null ) {
		    if ( MthdList != null ) {
		      Result = MthdList.findBySymbol(Symb.toString());
		    }
		    if ( Result == null && EvntList != null ) {
		      Result = EvntList.findBySymbol(Symb.toString());
		    }
		  }
		}
		
		return Result;
		
		
	}
	
	
	// Returns the only property whose symbol matches the expression, or null if none or more match.
	public TInspItem findPropertyByRegExprSymbol(String RegExprSymbol) {
		
		TInspItem Result = null;
		TObjectList ItmsList = null;
		TRegExpr RegExpr = null;
		int ItmsInd = 0;
		Result = null;
		if ( PropList != null ) {
		  ItmsList = TObjectList.create();
		  PropList.getAllItems(ItmsList, false);
		  ItmsInd = ItmsList.count();
		  if ( ItmsInd > 0 ) {
		    RegExpr = TRegExpr.create();
		    RegExpr.setExpression(RegExprSymbol.toString() );
		    while ( ItmsInd > 0 ) {
		      ItmsInd--;
              if ( RegExpr.exec((((TInspItem)ItmsList.get(ItmsInd)).FSymbol.toString() )) ) {
		        if ( Result != null ) {
		          return null;
		        } else {
				  Result = (TInspItem)ItmsList.get(ItmsInd);
				}
		      }
		    }
		  }
		}
		return Result;
		
		
	}
	
	public void invalidateSymbolHashTable() {
		
	  // The table is only rebuilt after this reset, so stale symbols remain findable until it is
	  // called.
	  if ( fItemsHashTableInited ) {
	    fItemsHashTableInited = false;
	    SysUtils.DestroyNotNil(fItemsHashTable);
	    fItemsHashTable = null;
	    SysUtils.DestroyNotNil(FItemsNotInHashTable);
	    FItemsNotInHashTable = null;
	  }	
		
	}
	
	
	/**
	 * Applies the value required by component RegByCompNumb to item Itm of this component, or, for
	 * "$=NONE=$", removes that requirement. A disabled component only removes requirements. The
	 * symbols of the items holding a requirement are kept in FItemsWithRequiredValue. Returns the
	 * error message of the item, empty when none.
	 */
	public String setRequiredItemValue(TInspItem Itm, String Value, String RequiredByInfo, long RegByCompNumb, TInspItem OwnerItem, boolean ReqToLinkedCompFrom3RdParty) {

		StringBuffer Result = new StringBuffer();
		int Ind = 0;
		String Symbol = Itm.FSymbol.toString();
		Insp.TReqValResult tmpReqValRes;

		if ( "$=NONE=$".contentEquals(Value) || !getCompEnabled() ) {
		  tmpReqValRes = Itm.removeRequiredValue(RegByCompNumb, ReqToLinkedCompFrom3RdParty, Result);
		} else {
		  tmpReqValRes = Itm.requireValue(Value, RequiredByInfo, (int)RegByCompNumb, OwnerItem, ReqToLinkedCompFrom3RdParty, Result);
		}
		// The result decides whether Symbol is added to or dropped from FItemsWithRequiredValue;
		// the indexOf check keeps it free of duplicates.
		switch ( tmpReqValRes ) {  // Update list of items with required value
		  case rvrADDED :
		  case rvrDELETED :
		    if ( Itm.isValueRequired() && FItemsWithRequiredValue.indexOf(Symbol) < 0 ) {
		      FItemsWithRequiredValue.add(Symbol);
		    }
		    break;
		  case rvrLAST_DELETED :
		    Ind = FItemsWithRequiredValue.indexOf(Symbol);
		    if ( Ind >= 0 ) {
		      FItemsWithRequiredValue.delete(Ind);
		    }
		    break;
		  case rvrCANNOT_CHANGE :
		    break;
		  default :
		    DelphiSystem.Assert(false,"TBean.setRequiredItemValue: false");
		}
		return Result.toString();
	}

	/**
	 * Removes the values that component RegByCompNumb (every component when negative) required
	 * from the items of this component. Mode 0 keeps the requirements on CPU frequency, prescaler
	 * and list items, mode 1 removes them all, and mode 2 removes them all including those that a
	 * third component required through a link. The walk goes backwards because entries are
	 * deleted during it.
	 */
	public void removeAllRequiredItemValues(int Mode, long RegByCompNumb) {
		StringBuffer Result = new StringBuffer();
		TInspItem Itm = null;
		int Ind = FItemsWithRequiredValue.count();
		while ( Ind > 0 ) {
		  Ind--;
		  Result.setLength(0);
		  Itm = findBySymbol(FItemsWithRequiredValue.get(Ind));
		  if ( Itm == null ) {
		    FItemsWithRequiredValue.delete(Ind);
		  } else if ( Mode != 0 || !( Itm instanceof TCpuFreqItem) && !(Itm instanceof TPrscItem ) && !( Itm instanceof TListItem ) ) {
		    // An entry stays tracked unless the release reports rvrLAST_DELETED.
		    if ( Itm.removeRequiredValue(RegByCompNumb, Mode == 2 && RegByCompNumb >= 0, Result) == Insp.TReqValResult.rvrLAST_DELETED ) {
		      FItemsWithRequiredValue.delete(Ind);
		    }
		  }
		  // Result is reset for each item, so any message from removeRequiredValue fails this
		  // assertion.
		  DelphiSystem.Assert(Result.length() == 0, new StringBuffer("This error message is unexpected, and so it is not handled correctly: ").append(Result).toString() );
		}
	}
	
	@Override
	public String getCompName() {
		
		StringBuffer Result = new StringBuffer();
		TStrgPrev Item = null;
		
		if ( PropList == null ) {
		  Result.setLength(0);
		} else {
		  // Unsupported beans have no "DeviceName" property and keep their name in
		  // FUnsupportedBeanCompName instead.
		  Item = (TStrgPrev)PropList.findBySymbol("DeviceName");
		  if ( Item == null ) {
		    // UnsupportedBean object has not this property
		    if ( isUnsupported() ) {
		 	  Result.setLength(0);
			  Result.append(FUnsupportedBeanCompName );
		    } else {
		      Result.setLength(0);
		    }
		  } else {
		    Result.setLength(0);
		    Result.append( Item.getTextValue() );
		  }
	    }
		
		return Result.toString();
		
		
	}
	
	@Override
	public boolean setCompName(String NewName) {
		
		TStrgPrev Itm = null;

		if ( PropList != null ) {
		  Itm = (TStrgPrev)PropList.findBySymbol("DeviceName");
		  if ( Itm != null ) {
		    Itm.setText(NewName.toString() );
		  } else if ( isUnsupported() ) {
		    FUnsupportedBeanCompName.setLength(0);
		    FUnsupportedBeanCompName.append(NewName);
	      }
		}
		
		// True is returned even when no name could be stored.
		return true;
	}
	
	@Override
	public boolean getSpeedModeEnabled(Types.TSpeedMode Speed, boolean ignoreInherited) {

		boolean Result = false;
		boolean ItmFound = false;
		TInhrItem InhrItm = null;
		int Ind = 0;
		
		// Only modes from speedHIGH to speedSLOW in the enum ordering are valid; any other mode is
		// reported as disabled.
		if ( Speed.isLssThan(Types.TSpeedMode.first()) || Speed.isGtrThan(Types.TSpeedMode.lastIndexed()) ) {
		  return false;
		}
		Result = true;
		// SpeedItems is indexed by ordinal. A missing item leaves a non-CPU component enabled for
		// that mode.
		ItmFound = SpeedItems[Speed.ordinal()] != null;
		if ( ItmFound ) {
		  if ( SpeedItems[Speed.ordinal()] instanceof TBoolItem ) {
		    if ( !((TBoolItem)SpeedItems[Speed.ordinal()]).getValue() ) { Result = false; }
		  } else if  ( SpeedItems[Speed.ordinal()] instanceof TBoolGrupItem ) {
		    if ( ! ((TBoolGrupItem)SpeedItems[Speed.ordinal()]).getValue() ) { Result = false; }
		  }
		}
		// Every enabled inherited bean must also allow the mode; the first refusal ends the scan.
		if (Result && !ignoreInherited && (InhrItmsList != null)) {
		  Ind = InhrItmsList.count();
		    do {
			  if ( Ind <= 0 ) break;
		      Ind--;
		      InhrItm = (TInhrItem)InhrItmsList.get(Ind);
		      if ( InhrItm.getBean() != null && InhrItm.isEnabled() && (!InhrItm.getBean().getSpeedModeEnabled(Speed) ) ) {
				Result = false;
			    break;
			  }
		    } while ( true );
		}
		  
		if ( !ItmFound ) {
		  // A CPU without the speed mode item does not support the mode
		  if ( this instanceof TCpu ) {
		    Result = false;
		  }
		}
		  
		return Result;
		
		  
		
	}
	
	@Override
	public void setSpeedModeEnabled(Types.TSpeedMode Speed, boolean Ena) {
		
		StringBuffer Smb = new StringBuffer();
		TObjectList List = null;
		int Ind = 0;
		
		if ( PropList != null ) {
		  Smb.setLength(0);
		  // For example, the symbol is "HighSpeed", or "SpeedMode3" for an indexed mode.
		  Smb.append(Speed.getOldPropertySymbol() != null ? Speed.getOldPropertySymbol() : Speed.getIndexedPropertySymbol());
		  List = TObjectList.create();
		  try {
		    PropList.getAllItems(List, false);
		    Ind = List.count();
		    while ( Ind > 0 ) {
		      Ind--;
		  	  // Every property whose symbol matches is set. Any match that is not a TBoolItem is
		  	  // cast to TBoolGrupItem.
		  	  if ( new String(((TInspItem)List.get(Ind)).FSymbol).contentEquals(Smb) ) {
		  	    if ( (TInspItem)List.get(Ind) instanceof TBoolItem ) {
		  	      ((TBoolItem)List.get(Ind)).setValue(Ena);
		  	    } else {
		  	      ((TBoolGrupItem)(TInspItem)List.get(Ind)).setValue(Ena);
		  	    }
		      }
		    }
		  } finally {
			  List.Destroy();
		  }
		  
		}
	
	}
	
	public void setDirtyTimingFlag(boolean Value) {
		
		TInhrItem Itm = null;
		int Ind = 0;
		TCompnt Bean = null;
		
		// While this project switch is on, the flag cannot change in any bean.
		if ( FPE_Sts_PrjNode.Insp_DisableCheckTimingFlagModifications ) return;
		// Unchanged values stop here. Clearing propagates down to enabled inherited beans and
		// setting propagates up to the predecessor, both before this bean's own flag is stored.
		if ( Value != fDirtyTimingFlag ) {
		  if ( !Value ) {
			// uncheck our inheritances.
		    Ind = InhrItmsList.count();
		    while ( Ind > 0 ) {
		      Ind--;
		      Itm = (TInhrItem)InhrItmsList.get(Ind);
		      if ( Itm.isEnabled() && Itm.getBean() != null ) {
		 	    Itm.getBean().setDirtyTimingFlag(false);
			  }
		    }
		  } else {
		   // check our predecessors.
		    if ( NodeInfo.Predecessor == true ) {
		      Bean = Beans.getBeanFromItem((TInspItem)NodeInfo.InheritsFrom );
		      if ( Bean != null ) { Bean.setDirtyTimingFlag(true); }
		    }
		  }
		  fDirtyTimingFlag = Value;
		}
				
	}
	
	public boolean getDirtyTimingFlag() {
		
		return fDirtyTimingFlag;
		
	}

	/**
	 * Same as setDirtyTimingFlag.
	 */
	@Deprecated
	public void setCheckTimingFlag(boolean Value) {
		setDirtyTimingFlag(Value);
	}

	/**
	 * Same as getDirtyTimingFlag.
	 */
	@Deprecated
	public boolean getCheckTimingFlag() {
		return getDirtyTimingFlag();
	}
	
	@Override
	public void setGenerated(boolean Value) {
		
		TInhrItem Itm = null;
		
		// The own state is set first, then pushed to every enabled inherited bean that has a bean.
		super.setGenerated(Value);
		int Ind = InhrItmsList.count();
		while ( Ind > 0 ) {
		  Ind--;
		  Itm = (TInhrItem)InhrItmsList.get(Ind);
		  if ( Itm.isEnabled() && Itm.getBean() != null ) {
		    Itm.getBean().setGenerated(Value);
		  }
		}
		
		
	}
	
	public TInspItem getSharedResItem() {
		
		TInspItem Result = null;
		int Ind = 0;
		
	  // The last TShrdItem in the property list is used.
		Result = null;
		if ( PropList != null ) {
		  Ind = PropList.getCount();
		  do {
	  	   if ( Ind <= 0 ) return Result;
		   Ind--;
		  } while ( !(PropList.getItem(Ind) instanceof TShrdItem) );
		  return (TShrdItem)PropList.getItem(Ind);
		}
		
		return Result;
		

	}
	
	@Override
	public TStringList getSharedResUsers() {
		
		TStringList Result = null;
		
		TShrdItem Itm = (TShrdItem)getSharedResItem();
		if ( Itm != null ) {
		  // Callers get the item's own FUsers list, so changes to it reach the item.
		  Result = Itm.FUsers;
		} else {
		  Result = null;
		}
		
		return Result;
		
		
	}


    public void disconnect() {
        TInspItem Itm = null;
        boolean WasInsBeanTmgCheck = false;

        // Without properties, nothing is cleared and no bean check runs.
        if (PropList == null) return;

        // The InsideBeanTmgCheck flag is held true during all four passes and restored in finally.
        // The closing doBeanCheck runs only after it is restored.
        WasInsBeanTmgCheck = FPE_Sts_PrjNode.InsideBeanTmgCheck;
        try {
            FPE_Sts_PrjNode.InsideBeanTmgCheck = true;
            //first set all items to empty string
            Itm = PropList.getItem(0);
            while (Itm != null) {
                if ((Itm instanceof TPrphItem) && !Itm.getReadOnly()) ((TPrphItem) Itm).setText("");
                Itm = PropList.getNextItem(Itm, false);
            }
            //start editing
            Itm = PropList.getItem(0);
            while (Itm != null) {
                if (!Itm.getReadOnly()) Itm.setEditing(true);
                Itm = PropList.getNextItem(Itm, false);
            }
            // Non-read-only texts are cleared a second time, this time while those items are in
            // editing mode.
            Itm = PropList.getItem(0);
            while (Itm != null) {
                if ((Itm instanceof TPrphItem) && !Itm.getReadOnly()) ((TPrphItem) Itm).setText("");
                Itm = PropList.getNextItem(Itm, false);
            }
            Itm = PropList.getItem(0);
            while (Itm != null) {
                // Editing is ended on every item, read-only ones included.
                Itm.setEditing(false);
                Itm = PropList.getNextItem(Itm, false);
            }
        } finally {
            FPE_Sts_PrjNode.InsideBeanTmgCheck = WasInsBeanTmgCheck;
        }
        //complete bean check
        doBeanCheck(false, true, null);
    }

    public void autoconnect_anyGoodValue(TAutoConAutoTestInfo AutoTestInfo, TInspItem Itm) {
        if (AutoTestInfo != null) {
            //remove from the ItemsNotPossibleToSet
            AutoTestInfo.ItemsNotPossibleToSet.remove(Itm);
            //add to the ItemsPossibleToSet, unless already there
            if (AutoTestInfo.ItemsPossibleToSet.indexOf(Itm) < 0) AutoTestInfo.ItemsPossibleToSet.add(Itm);
        }
    }
    public void autoconnect_noGoodValue(TAutoConAutoTestInfo AutoTestInfo, TInspItem Itm) {
        // An item is recorded as not settable only if it is in neither list, so an item that was
        // ever good is never moved back to ItemsNotPossibleToSet.
        if ((AutoTestInfo != null) && (AutoTestInfo.ItemsPossibleToSet.indexOf(Itm) < 0) && (AutoTestInfo.ItemsNotPossibleToSet.indexOf(Itm) < 0))
            AutoTestInfo.ItemsNotPossibleToSet.add(Itm);
    }

    public PEtypes.TAutoConnectResult autoconnect_autoconnectList(TCompntList List, boolean SetEvenBad, boolean SetAnotherGoodFromList, boolean KeepReadOnly, TInspItem ExceptItm, TStringList ResList, TAutoConAutoTestInfo AutoTestInfo) {
        PEtypes.TAutoConnectResult autoconnect_autoconnectList = PEtypes.TAutoConnectResult.acrNONE;
        TInspItem Itm = null;
        int Ind = 0;
        int NoGoodInd = 0;
        PEtypes.TAutoConnectResult Res = PEtypes.TAutoConnectResult.acrNONE;
        TObjectList ItmsList = null;
        boolean WasGlbChgDisabled = false;

        autoconnect_autoconnectList = PEtypes.TAutoConnectResult.acrNONE;

        // The error state is refreshed first, because the containsAnyError test below decides
        // whether the list is processed at all.
        List.check();
        List.changedErrorText();

        if ((SetAnotherGoodFromList) || (List.containsAnyError(false))) {
            ItmsList = TObjectList.create();
            try {
                // Global script checking stays off for the whole walk, and the previous value is
                // restored even if an item throws.
                WasGlbChgDisabled = FPE_Sts_PrjNode.GlobalScriptCheckingDisabled;
                try {
                    FPE_Sts_PrjNode.GlobalScriptCheckingDisabled = true;
                    List.getAllItems(ItmsList, false);
                    for (Ind = 0; Ind < ItmsList.count(); Ind++) {
                        Itm = (TInspItem) (ItmsList.get(Ind));
                        // Items with any of the 0x89 bits in their test-mode mask are skipped only
                        // when AutoTestInfo is given. Outside test mode those bits are ignored.
                        if ((Itm == ExceptItm) || ((AutoTestInfo != null) && ((Itm.getItemTestModeMask() & 0x89) != 0))) continue;
                        // An item that is already free of errors is recorded as settable before
                        // autoconnect runs, then recorded again from its state after autoconnect.
                        if (!Itm.get_Error()) autoconnect_anyGoodValue(AutoTestInfo, Itm);
                        //try autoconnect the item
                        Res = Itm.autoconnect(ResList, SetEvenBad, SetAnotherGoodFromList, KeepReadOnly);
                        if (AutoTestInfo != null) {
                            //update information about bean capabilities (possible/not possible to set)
                            if (!Itm.get_Error()) {
                                autoconnect_anyGoodValue(AutoTestInfo, Itm);
                            } else {
                                autoconnect_noGoodValue(AutoTestInfo, Itm);
                            }
                            //check earlier problematic items
                            NoGoodInd = AutoTestInfo.ItemsNotPossibleToSet.count();
                            // Walk downward because autoconnect_anyGoodValue removes the entry
                            // from ItemsNotPossibleToSet, and counting down keeps the remaining
                            // lower indices valid.
                            while ((NoGoodInd > 0)) {
                                NoGoodInd--;
                                if (!((TInspItem) (AutoTestInfo.ItemsNotPossibleToSet.get(NoGoodInd))).get_Error()) {
                                    autoconnect_anyGoodValue(AutoTestInfo, (TInspItem) (AutoTestInfo.ItemsNotPossibleToSet.get(NoGoodInd)));
                                }
                            }
                        }
                        //refresh test text when requested
                        if ((AutoTestInfo != null) && ((Res != PEtypes.TAutoConnectResult.acrNONE) && (Res != PEtypes.TAutoConnectResult.acrNEVER))) {
                            Itm.setTestTextFromText();
                        }
                        //adjust result
                        if (Res.isGtrThan(autoconnect_autoconnectList)) {
                            autoconnect_autoconnectList = Res;
                            FBeanPrgDefinesUpdated = Beans.TBeanPrgDefinesUpdated.bpdNOT_UPDATED;
                        }
                    }
                } finally {
                    FPE_Sts_PrjNode.GlobalScriptCheckingDisabled = WasGlbChgDisabled;
                }
            } finally {
                ItmsList.Destroy();
            }
        }
        return autoconnect_autoconnectList;
    }
    public PEtypes.TAutoConnectResult autoconnect(TStringList ResList, boolean SetEvenBad, boolean SetAnotherGoodFromList, boolean KeepReadOnly, TAutoConAutoTestInfo AutoTestInfo, TInspItem ExceptItm) {
        PEtypes.TAutoConnectResult autoconnect = PEtypes.TAutoConnectResult.acrNONE;
        int TryCount = 0;
        int ErrCount = 0;
        StringBuffer ExceptItmValue = new StringBuffer();
        StringBuffer WasCompName = new StringBuffer();
        boolean WasExceptItmRdOnly = false;
        PEtypes.TAutoConnectResult TryResult = PEtypes.TAutoConnectResult.acrNONE;
        PEtypes.TAutoConnectResult Res = PEtypes.TAutoConnectResult.acrNONE;
        Hw_Items.TAutoSet WasExceptPrphAutoSet = Hw_Items.TAutoSet.as_NEVER;

        autoconnect = PEtypes.TAutoConnectResult.acrNONE;

        if (PropList == null) return autoconnect;

        //prepare exceptItem, if defined
        if (ExceptItm != null) {
            // The except item is made read-only, and for a TPrphItem its AutoSet is set to
            // as_NEVER, so no pass can overwrite it. Both are restored in the finally block.
            WasExceptItmRdOnly = ExceptItm.getItemReadOnly();
            ExceptItm.setItemReadOnly(true);
            if (ExceptItm instanceof TPrphItem) {
                WasExceptPrphAutoSet = ((TPrphItem) ExceptItm).getAutoSet();
                ((TPrphItem) ExceptItm).setAutoSet(Hw_Items.TAutoSet.as_NEVER);
            }
        } else {
            WasExceptItmRdOnly = false;
        }
        try {
            ErrCount = 0;
            for (TryCount = 0; TryCount < 8; TryCount++) {
                TryResult = PEtypes.TAutoConnectResult.acrNONE;
                WasCompName.setLength(0);
                WasCompName.append(getCompName());
                Res = autoconnect_autoconnectList(PropList, SetEvenBad, SetAnotherGoodFromList, KeepReadOnly, ExceptItm, ResList, AutoTestInfo);
                if (Res.isGtrThan(TryResult)) TryResult = Res;

                //update pe global list of names, when requested
                if (!new String(getCompName()).contentEquals(WasCompName))
                    FPE_Sts_PrjNode.Project.compNameChanged(this, WasCompName.toString(), getCompName());

                Res = autoconnect_autoconnectList(MthdList, SetEvenBad, SetAnotherGoodFromList, KeepReadOnly, ExceptItm, ResList, AutoTestInfo);
                if (Res.isGtrThan(TryResult)) TryResult = Res;

                Res = autoconnect_autoconnectList(EvntList, SetEvenBad, SetAnotherGoodFromList, KeepReadOnly, ExceptItm, ResList, AutoTestInfo);
                if (Res.isGtrThan(TryResult)) TryResult = Res;

                if (TryResult.isGtrThan(autoconnect)) autoconnect = TryResult;
                if (TryResult == PEtypes.TAutoConnectResult.acrERROR) ErrCount++;

                //error - break the loop
                if ((AutoTestInfo != null) && (AutoTestInfo.ItemsNotPossibleToSet.count() > 0) && (TryResult == PEtypes.TAutoConnectResult.acrERROR)) {
                    autoconnect = PEtypes.TAutoConnectResult.acrNEVER;
                    break;
                }
                //complete ok ... we can break cycle
                if (((CompErrors & Cmpnts.comperrBEAN) == 0) && (TryResult == PEtypes.TAutoConnectResult.acrNONE)) break;
                //complete bean check
                if (ExceptItm != null) {
                    // doBeanCheck may change the except item's text, so it is saved here and
                    // written back afterwards.
                    ExceptItmValue.setLength(0);
                    ExceptItmValue.append(ExceptItm.getText());
                }
                doBeanCheck(false, true, null);
                if (ExceptItm != null) {
                    ExceptItm.setText(ExceptItmValue.toString());
                }
                //recheck error state
                if (((CompErrors & Cmpnts.comperrBEAN) == 0) || (TryResult == PEtypes.TAutoConnectResult.acrNONE) || (TryResult == PEtypes.TAutoConnectResult.acrNEVER) || (ErrCount > 1)) break;
            }
        } finally {
            //restore exceptItem readonly mode, if defined
            if (ExceptItm != null) {
                ExceptItm.setItemReadOnly(WasExceptItmRdOnly);
                if (ExceptItm instanceof TPrphItem) ((TPrphItem) ExceptItm).setAutoSet(WasExceptPrphAutoSet);
            }
        }
        return autoconnect;
    }
    @Override
    public String getSubDirectory() {
        return "Beans\\";
    }
    @Override
    public String getProjectNodeName() {
        return "component";
    }
    public void loadTest(TAbstractStorage Strg) {
        StringBuffer MainSect = new StringBuffer();
        StringBuffer BeanName = new StringBuffer();
        boolean Renamed = false;

        MainSect.setLength(0);
        MainSect.append(Strg.loadSection());
        if (MainSect.length() == 0) throw ExceptionDelphi.Create("Error in test configuration file format");

        // The main section is read before this check, so an unsupported component fails only after
        // a valid header.
        if (isUnsupported()) {
            // Unsupported bean - show warning and do not load test configuration
            Utils_Console.logConsole_CDE(new StringBuffer("The component \"").append(unsupportedBeanCompType).append("\" is unsupported, cannot load test configuration").toString());
            throw ExceptionDelphi.Create("Unsupported component, cannot load test configuration");
        }

        if (!SysUtils.SameText(MainSect.toString(), FCompType.toString())) {
            //check compatibility - check if this is old definition of some bean that was renamed!
            BeanName.setLength(0);
            BeanName.append(MainSect);
            Renamed = Config.autoRenameBean(Types.TAutoRenameCompType.arbCPU_OR_BEAN, BeanName);
            //this is not an old deffinition or it is old deffinition and its renamed new version is not equal to new bean type we have problem
            if ((!Renamed || !SysUtils.SameText(BeanName.toString(), FCompType.toString())) && ((BeanCopiedFromBean.length() == 0) || !SysUtils.SameText(BeanName.toString(), BeanCopiedFromBean.toString())))
                Utils_Console.logConsole_CDE(new StringBuffer("Error in the component type, selected test configuration file is for component: \"").append(MainSect).append("\", but current component is \"").append(getCompType()).append("\"!").toString());

        }

        if (PropList != null) {
            // TStringsStorage has no named subsections, but the section end is still skipped so
            // reading stays in step with saveTest.
            if (!(Strg instanceof TStringsStorage)) {
                Strg.loadCorrectSection("Test_Properties");
            }
            PropList.loadTest(Strg);
            Strg.skipUntilSectionEnd("", "Test_Properties");
        }
        if (MthdList != null) {
            if (!(Strg instanceof TStringsStorage)) {
                Strg.loadCorrectSection("Test_Methods");
            }
            MthdList.loadTest(Strg);
            Strg.skipUntilSectionEnd("", "Test_Methods");
        }
        if (EvntList != null) {
            if (!(Strg instanceof TStringsStorage)) {
                Strg.loadCorrectSection("Test_Events");
            }
            EvntList.loadTest(Strg);
            Strg.skipUntilSectionEnd("", "Test_Events");
        }
        Strg.skipUntilSectionEnd("", MainSect.toString());
    }
    public void saveTest(TAbstractStorage Strg) {
        // The main section is named after BeanCopiedFromBean when it is set, otherwise after the
        // component type. loadTest accepts either name.
        if (BeanCopiedFromBean.length() == 0) Strg.saveSection(FCompType.toString(), true);
        else Strg.saveSection(BeanCopiedFromBean.toString(), true);
        if (PropList != null) {
            if (!(Strg instanceof TStringsStorage)) {
                Strg.saveSection("Test_Properties", true);
            }
            PropList.saveTest(Strg);
            Strg.saveSectionEnd("", "Test_Properties", false);
        }
        if (MthdList != null) {
            if (!(Strg instanceof TStringsStorage)) {
                Strg.saveSection("Test_Methods", true);
            }
            MthdList.saveTest(Strg);
            Strg.saveSectionEnd("", "Test_Methods", false);
        }
        if (EvntList != null) {
            if (!(Strg instanceof TStringsStorage)) {
                Strg.saveSection("Test_Events", true);
            }
            EvntList.saveTest(Strg);
            Strg.saveSectionEnd("", "Test_Events", false);
        }
        if (BeanCopiedFromBean.length() == 0) Strg.saveSectionEnd("", FCompType.toString(), false);
        else Strg.saveSectionEnd("", BeanCopiedFromBean.toString(), false);
    }

    public void loadTestSnapShot_loadItemList(TAbstractStorage Strg, String ListId, TObjectList ItmList) {
        int Ind = 0;
        TInspItem Itm = null;
        int Cnt = 0;

        ItmList.clear();
        // Reads "<ListId>_Count", default 0, then the keys "<ListId>0" to "<ListId>(Count-1)". A
        // count of 0 or less loads nothing. Symbols that are not found are dropped, so the list
        // can end up shorter than the count.
        Cnt = Strg.loadInt32(new StringBuffer().append(ListId).append("_Count").toString(), 0);
        for (Ind = 0; Ind <= (Cnt) - 1; Ind++) {
            Itm = findBySymbol((Strg.loadString(new StringBuffer().append(ListId).append(String.valueOf(Ind)).toString(), "")));
            if (Itm != null) ItmList.add(Itm);
        }
    }
    public void loadTestSnapShot(TAbstractStorage Strg) {
        int Ind = 0;
        int Ind2 = 0;
        TStringList TmpStrList = null;
        StringBuffer Str = new StringBuffer();
        StringBuffer CurPrblmItemVal = new StringBuffer();
        TStringList ListOfProblematicItemValues = null;
        boolean Renamed = false;

        Str.setLength(0);
        Str.append(Strg.loadSection());
        if (Str.length() == 0) throw ExceptionDelphi.Create("Error in test configuration file format");
        if (!SysUtils.SameText(Str.toString(), FCompType.toString())) {
            //check compatibility - check if this is old definition of some bean that was renamed!
            Renamed = Config.autoRenameBean(Types.TAutoRenameCompType.arbCPU_OR_BEAN, Str);
            // Unlike loadTest, a type mismatch that renaming cannot resolve is an error here. Str
            // is reused below as a key buffer.
            if (!Renamed || !SysUtils.SameText(Str.toString(), FCompType.toString()))
                throw ExceptionDelphi.Create(new StringBuffer("Error in the component type, selected test configuration file is for component: \"").append(Str).append("\"!").toString());
        }

        // The AutoConStatus section is optional. Without it, the test mode is switched off and
        // stale problematic values are dropped.
        if (Strg.loadCorrectSection("AutoConStatus")) {
            AutoConTestMode = Strg.loadBoolean("AutoConTestMode", AutoConTestMode);
            AutoConItem = findBySymbol(Strg.loadString("AutoConItem", ""));
            Combinations4AutoCon_Item = findBySymbol(Strg.loadString("Combinations4AutoCon_Item", ""));
            TmpStrList = new TStringList();
            Strg.loadText("FirstBeanSettings", TmpStrList);
            FAutoCon_AutoTestInfo.FirstBeanSettings.switchMode(Utils_StorageTxt.TStorageMode.lmWRITE);
            FAutoCon_AutoTestInfo.FirstBeanSettings.addData(TmpStrList);
            TmpStrList.Destroy();
            loadTestSnapShot_loadItemList(Strg, "ItemsPossibleToSet", FAutoCon_AutoTestInfo.ItemsPossibleToSet);
            loadTestSnapShot_loadItemList(Strg, "ItemsNotPossibleToSet", FAutoCon_AutoTestInfo.ItemsNotPossibleToSet);
            // The nested lists are cleared first, from the end, so that their objects are released
            // before the outer list is cleared.
            Ind = FAutoCon_AutoTestInfo.ProblematicItemValues.count();
            while (Ind > 0) {
                Ind--;
                Utils_Mem.clearStringsWithObjects((TStringList) FAutoCon_AutoTestInfo.ProblematicItemValues.getObject(Ind));
            }
            Utils_Mem.clearStringsWithObjects(FAutoCon_AutoTestInfo.ProblematicItemValues);
            Strg.loadText("ProblematicItemValues", FAutoCon_AutoTestInfo.ProblematicItemValues);
            //for each name create list
            for (Ind = 0; Ind < FAutoCon_AutoTestInfo.ProblematicItemValues.count(); Ind++) {
                ListOfProblematicItemValues = new TStringList();
                // Each problematic name gets its own value list at the same index, read from the
                // key "PIV_<name>".
                FAutoCon_AutoTestInfo.ProblematicItemValues.putObject(Ind, ListOfProblematicItemValues);
                CurPrblmItemVal.setLength(0);
                CurPrblmItemVal.append(FAutoCon_AutoTestInfo.ProblematicItemValues.get(Ind));
                Strg.loadText(new StringBuffer("PIV_").append(CurPrblmItemVal).toString(), ListOfProblematicItemValues);
                for (Ind2 = 0; Ind2 < ListOfProblematicItemValues.count(); Ind2++) {

                    //check if item exists
                    Str.setLength(0);
                    Str.append(new StringBuffer("PIV_"));
                    Str.append(CurPrblmItemVal);
                    Str.append("_PrjSettings_AtIndex");
                    Str.append(String.valueOf(Ind2));
                    // Stored settings are optional per value. For example, the name Foo at index 2
                    // uses the key "PIV_Foo_PrjSettings_AtIndex2", and a missing key leaves that
                    // value without an object.
                    if (Strg.isCorrectName(Str.toString())) {

                        TmpStrList = new TStringList();
                        Strg.loadText(Str.toString(), TmpStrList);
                        ListOfProblematicItemValues.putObject(Ind2, new TStringsStorage(Utils_StorageTxt.TStorageMode.lmWRITE));
                        ((TStringsStorage) ListOfProblematicItemValues.getObject(Ind2)).addData(TmpStrList);
                        TmpStrList.Destroy();
                    }
                }
            }
            // Each current value is passed as the default, so a missing key leaves that state
            // unchanged.
            FAutoCon_AutoTestInfo.ProblematicSettingsLoaded_From = Strg.loadInt32("PSF_L", FAutoCon_AutoTestInfo.ProblematicSettingsLoaded_From);
            FAutoCon_AutoTestInfo.FirstSettingsLoaded = Strg.loadBoolean("FSL", FAutoCon_AutoTestInfo.FirstSettingsLoaded);
            FAutoCon_AutoTestInfo.SecondItemsPass = Strg.loadBoolean("DPP", FAutoCon_AutoTestInfo.SecondItemsPass);
        } else {
            //clear possibly loaded status
            AutoConTestMode = false;
            Utils_Mem.clearStringsWithObjects(FAutoCon_AutoTestInfo.ProblematicItemValues);
        }

        // Unlike loadTest, no subsections are opened here. Each list loads its test data and then
        // its snapshot.
        if (PropList != null) {
            PropList.loadTest(Strg);
            PropList.loadTestSnapShot(Strg);
        }
        if (MthdList != null) {
            MthdList.loadTest(Strg);
            MthdList.loadTestSnapShot(Strg);
        }
        if (EvntList != null) {
            EvntList.loadTest(Strg);
            EvntList.loadTestSnapShot(Strg);
        }
    }

    public void saveTestSnapShot_saveItemList(TAbstractStorage Strg, String ListId, TObjectList ItmList) {
        int Ind = 0;
        TObject CurObj = null;

        // The full count is written, including entries that are null or not TInspItem. Those
        // indices get no key, and the loader gets its default for them.
        Strg.saveInteger(new StringBuffer().append(ListId).append("_Count").toString(), ItmList.count());
        for (Ind = 0; Ind <= (ItmList.count()) - 1; Ind++) {
            CurObj = ItmList.get(Ind);
            if ((CurObj != null) && (CurObj instanceof TInspItem)) {
                Strg.saveString(new StringBuffer().append(ListId).append(String.valueOf(Ind)).toString(), ((TInspItem) CurObj).FSymbol.toString());
            }
        }
    }

    /**
     * Sections nest: the AutoCon status section closes before the lists write theirs, and the
     * component-type section closes last. Missing items are written as the string "NULL".
     */
    public void saveTestSnapShot(TAbstractStorage Strg) {
        int Ind2 = 0;
        TStringList ListOfProblematicItemValues = null;
        StringBuffer CurPrblmItemVal = new StringBuffer();
        Strg.saveSection(FCompType.toString(), true);
        Strg.saveSection("AutoConStatus", true);
        Strg.saveBoolean("AutoConTestMode", AutoConTestMode);
        if (AutoConItem == null) {
            Strg.saveString("AutoConItem", "NULL");
        } else {
            Strg.saveString("AutoConItem", AutoConItem.FSymbol.toString());
        }
        if (Combinations4AutoCon_Item == null) {
            Strg.saveString("Combinations4AutoCon_Item", "NULL");
        } else {
            Strg.saveString("Combinations4AutoCon_Item", Combinations4AutoCon_Item.FSymbol.toString());
        }
        Strg.saveText("FirstBeanSettings", FAutoCon_AutoTestInfo.FirstBeanSettings.getData());
        this.saveTestSnapShot_saveItemList(Strg, "ItemsPossibleToSet", FAutoCon_AutoTestInfo.ItemsPossibleToSet);
        this.saveTestSnapShot_saveItemList(Strg, "ItemsNotPossibleToSet", FAutoCon_AutoTestInfo.ItemsNotPossibleToSet);
        Strg.saveText("ProblematicItemValues", FAutoCon_AutoTestInfo.ProblematicItemValues);
        for (int Ind = 0; Ind < FAutoCon_AutoTestInfo.ProblematicItemValues.count(); Ind++) {
            ListOfProblematicItemValues = (TStringList) FAutoCon_AutoTestInfo.ProblematicItemValues.getObject(Ind);
            CurPrblmItemVal.setLength(0);
            CurPrblmItemVal.append(FAutoCon_AutoTestInfo.ProblematicItemValues.get(Ind));
            // Per-value storages are written under "PIV_" plus the symbol plus the index. Values
            // with no storage attached yet are skipped.
            Strg.saveText(new StringBuffer().append("PIV_").append(CurPrblmItemVal).toString(), ListOfProblematicItemValues);
            for (Ind2 = 0; Ind2 < ListOfProblematicItemValues.count(); Ind2++) {
                if (ListOfProblematicItemValues.getObject(Ind2) != null) {
                    Strg.saveText(new StringBuffer().append("PIV_").append(CurPrblmItemVal).append("_PrjSettings_AtIndex").append(String.valueOf(Ind2)).toString(), ((TAbstractStorage) ListOfProblematicItemValues.getObject(Ind2)).getData());
                }
            }
        }
        Strg.saveInteger("PSF_L", FAutoCon_AutoTestInfo.ProblematicSettingsLoaded_From);
        Strg.saveBoolean("FSL", FAutoCon_AutoTestInfo.FirstSettingsLoaded);
        Strg.saveBoolean("DPP", FAutoCon_AutoTestInfo.SecondItemsPass);
        Strg.saveSectionEnd("", "AutoConStatus", true);
        if (PropList != null) {
            PropList.saveTest(Strg);
            PropList.saveTestSnapShot(Strg);
        }
        if (MthdList != null) {
            MthdList.saveTest(Strg);
            MthdList.saveTestSnapShot(Strg);
        }
        if (EvntList != null) {
            EvntList.saveTest(Strg);
            EvntList.saveTestSnapShot(Strg);
        }
        Strg.saveSectionEnd("", FCompType.toString(), true);
    }

    /**
     * Walks up through valueless groups, which are not TInPEinvisibleGrup_Pred, until the item's
     * list is MainList. Any other owner, or no owner in a different list, gives false.
     */
    public boolean checkTest_isItemInTheRoot(TInspList MainList, TInspItem Itm) {
        boolean Result = false;
        if (Itm.FList == MainList) {
            Result = true;
        } else if (Itm.FList.InItem instanceof TGrupItem && !(Itm.FList.InItem instanceof TInPEinvisibleGrup_Pred) && Itm.FList.InItem.getHasValue() == false) {
            Result = checkTest_isItemInTheRoot(MainList, Itm.FList.InItem);
        } else {
            Result = false;
        }
        return Result;
    }

    /**
     * checkTest runs on each item before its mode is read, so the mode reflects this check. The
     * case labels come from the lookup table, not directly from the ordinal. Unknown modes fail
     * the assertion.
     */
    public void checkTest_checkList(TInspList List, SYSTEM_PBOOLEAN AnyTestAndAutoItem, SYSTEM_PBOOLEAN AnyTestAndAutoItem_InRoot) {
        TInspItem Itm = null;
        if (List != null) {
            Itm = List.getItem(0);
            while (Itm != null) {
                Itm.checkTest();
                switch (Itm.getItemTestMode()) {
                    case itmNONE:
                    case itmAUTO:
                    case itmSAME_AS_PREVIOUS:
                        break;
                    case itmTEST_ALL_AND_KEEP:
                    case itmAUTO_TESTED_ALL:
                        AnyTestAndAutoItem.val = true;
                        // Once a root item is found, the parent walk is skipped for the remaining
                        // items.
                        if (!AnyTestAndAutoItem_InRoot.val && this.checkTest_isItemInTheRoot(List, Itm)) {
                            AnyTestAndAutoItem_InRoot.val = true;
                        }
                        break;
                    case itmTEST_ALL:
                    case itmTESTED_ALL:
                        AutoConTestMode = false;
                        break;
                    case itmCOMBINE_ALL:
                        // Only one combination item is accepted, and only at top level and not as
                        // a TGrupPrev. A nested one or a second one turns AutoCon test mode off.
                        if (Itm instanceof TGrupPrev || Itm.FList.InItem != null || Combinations4AutoCon_Item != null) {
                            AutoConTestMode = false;
                            break;
                        }
                        Combinations4AutoCon_Item = Itm;
                        break;
                    default:
                        DelphiSystem.Assert(false, "checkList: false");
                        break;
                }
                Itm = List.getNextItem(Itm, true);
            }
            return;
        }
    }

    /**
     * Returns true only if no errors were added beyond the count taken after old "Test" errors are
     * cleared. The early false for a lone combination item skips that comparison. The flags are
     * still reset in finally.
     */
    public boolean checkTest() {
        boolean AnyTestAndAutoItem = false;
        boolean AnyTestAndAutoItem_InRoot = false;
        AutoConTestMode = true;
        AnyTestAndAutoItem = false;
        AnyTestAndAutoItem_InRoot = false;
        FPE_Sts_PrjNode.ErrAdapter.clearErrorsForDevice("Test", "", false, false, null);
        int Errors = FPE_Sts_PrjNode.ErrAdapter.getNumErrors();
        Combinations4AutoCon_Item = null;
        InsideChecking = true;
        FPE_Sts_PrjNode.InsideBeanTmgCheck = true;
        try {
            // Each list gets fresh holders seeded with the running values. The flags only ever go
            // from false to true, so a hit in PropList still counts after EvntList.
            SYSTEM_PBOOLEAN propsAnyTest = new SYSTEM_PBOOLEAN(AnyTestAndAutoItem);
            SYSTEM_PBOOLEAN propsAnyTestInRoot = new SYSTEM_PBOOLEAN(AnyTestAndAutoItem_InRoot);
            this.checkTest_checkList(this.PropList, propsAnyTest, propsAnyTestInRoot);
            AnyTestAndAutoItem = propsAnyTest.val;
            AnyTestAndAutoItem_InRoot = propsAnyTestInRoot.val;
            SYSTEM_PBOOLEAN mthdAnyTest = new SYSTEM_PBOOLEAN(AnyTestAndAutoItem);
            SYSTEM_PBOOLEAN mthdAnyTestInRoot = new SYSTEM_PBOOLEAN(AnyTestAndAutoItem_InRoot);
            this.checkTest_checkList(this.MthdList, mthdAnyTest, mthdAnyTestInRoot);
            AnyTestAndAutoItem = mthdAnyTest.val;
            AnyTestAndAutoItem_InRoot = mthdAnyTestInRoot.val;
            SYSTEM_PBOOLEAN evntAnyTest = new SYSTEM_PBOOLEAN(AnyTestAndAutoItem);
            SYSTEM_PBOOLEAN evntAnyTestInRoot = new SYSTEM_PBOOLEAN(AnyTestAndAutoItem_InRoot);
            this.checkTest_checkList(this.EvntList, evntAnyTest, evntAnyTestInRoot);
            AnyTestAndAutoItem = evntAnyTest.val;
            AnyTestAndAutoItem_InRoot = evntAnyTestInRoot.val;
            if (!AutoConTestMode || !AnyTestAndAutoItem) {
                Combinations4AutoCon_Item = null;
                AutoConTestMode = false;
            } else if (AutoConTestMode && (Combinations4AutoCon_Item != null) && !AnyTestAndAutoItem_InRoot) {
                Utils_Console.logConsole_CDE("The component autotest contains single COMBINATION item, but not TEST-ALL-THEN-AUTO item in the root");
                return false;
            }
        } finally {
            InsideChecking = false;
            FPE_Sts_PrjNode.InsideBeanTmgCheck = false;
        }
        if (FPE_Sts_PrjNode.ErrAdapter.getNumErrors() <= Errors) {
            return true;
        }
        return false;
    }

    public void clearTest(final Insp.TTestClearMode Mode) {
        int Ind = 0;
        boolean WasPrjNotSaved = FPE_Sts_PrjNode.Project.getPrjNotSaved();
        if (PropList != null) {
            PropList.clearTest(Mode);
        }
        if (MthdList != null) {
            MthdList.clearTest(Mode);
        }
        if (EvntList != null) {
            EvntList.clearTest(Mode);
        }
        // Clearing test data alone must not mark the project modified. The flag is reset only if
        // it was clear before.
        if (FPE_Sts_PrjNode.Project.getPrjNotSaved() && !WasPrjNotSaved) {
            FPE_Sts_PrjNode.Project.setPrjNotSaved(false);
        }
        if (Mode == Insp.TTestClearMode.tcmPREPARE_START || Mode == Insp.TTestClearMode.tcmRESET || Mode == Insp.TTestClearMode.tcmRESET_AUTOCON) {
            AutoConItem = null;
            // Inner value lists own their storage objects, so each is emptied before the outer
            // list drops them.
            for (Ind = FAutoCon_AutoTestInfo.ProblematicItemValues.count(); Ind > 0; ) {
                Ind--;
                Utils_Mem.clearStringsWithObjects((TStringList) FAutoCon_AutoTestInfo.ProblematicItemValues.getObject(Ind));
            }
            Utils_Mem.clearStringsWithObjects(FAutoCon_AutoTestInfo.ProblematicItemValues);
            FAutoCon_AutoTestInfo.FirstBeanSettings.switchMode(Utils_StorageTxt.TStorageMode.lmWRITE);
            FAutoCon_AutoTestInfo.ItemsPossibleToSet.clear();
            FAutoCon_AutoTestInfo.ItemsNotPossibleToSet.clear();
            FAutoCon_AutoTestInfo.SecondItemsPass = false;
            FAutoCon_AutoTestInfo.FirstSettingsLoaded = false;
            // The reset modes also discard all collected AutoCon data, including first-pass state.
            FAutoCon_AutoTestInfo.ProblematicSettingsLoaded_From = -1;
        }
    }

    public void successfulTest_processList(TInspList List) {
        TStringList StrList = null;
        TStringList ProblematicValues = null;
        TAbstractStorage ProblematicSettings = null;
        TInspItem Itm = null;
        int Ind = 0;
        int Ind2 = 0;
        int IndTmp = 0;
        int ItmInd = 0;
        TObjectList ItmsList = null;
        boolean WasChckTmgFlg = false;
        StringBuffer CurTestVal = new StringBuffer();
        if (List != null) {
            ItmsList = TObjectList.create();
            try {
                List.getAllItems(ItmsList, true);
                // First pass, forward: enabled items record success. The second pass runs backward
                // over the same snapshot of items.
                for (ItmInd = 0; ItmInd <= ItmsList.count() - 1; ItmInd++) {
                    Itm = (TInspItem) ItmsList.get(ItmInd);
                    if (Itm.isEnabled()) {
                        Itm.successfulTest();
                    }
                }
                WasChckTmgFlg = this.getDirtyTimingFlag();
                for (ItmInd = ItmsList.count() - 1; ; ItmInd--) {
                    if (ItmInd < 0) {
                        // Probing through setText may switch the timing-check flag on. The bean
                        // check then runs once at the end rather than per item.
                        if (WasChckTmgFlg == false && this.getDirtyTimingFlag()) {
                            this.doBeanCheck(false, false, null);
                        }
                        break;
                    }
                    Itm = (TInspItem) ItmsList.get(ItmInd);
                    if (AutoConTestMode && ((Itm.getItemTestModeMask() & 6) != 0)) {
                        FAutoCon_AutoTestInfo.FirstBeanSettings.switchMode(Utils_StorageTxt.TStorageMode.lmREAD);
                        // A saved first snapshot means values were already collected. Now each
                        // problematic value that can be set without error gets a full copy of the
                        // component state attached. Without a snapshot, values are collected
                        // instead.
                        if (FAutoCon_AutoTestInfo.FirstBeanSettings.loadCorrectSection("FirstBeanSettings")) {
                            Ind = FAutoCon_AutoTestInfo.ProblematicItemValues.indexOf(Itm.FSymbol.toString());
                            if (Ind >= 0 && Itm.isEnabled()) {
                                ProblematicValues = (TStringList) FAutoCon_AutoTestInfo.ProblematicItemValues.getObject(Ind);
                                // The current test value gets a writable storage, reusing an
                                // existing one if present.
                                IndTmp = ProblematicValues.indexOf(Itm.autoTestData.testText);
                                if (IndTmp >= 0) {
                                    if (ProblematicValues.getObject(IndTmp) != null) {
                                        ((TAbstractStorage) ProblematicValues.getObject(IndTmp)).switchMode(Utils_StorageTxt.TStorageMode.lmWRITE);
                                    } else {
                                        ProblematicValues.putObject(IndTmp, new TStringsStorage(Utils_StorageTxt.TStorageMode.lmWRITE));
                                    }
                                }
                                // Only values with no storage attached yet are tried. The item's
                                // own test text is restored afterwards so probing leaves the
                                // current combination unchanged.
                                if (!Itm.getReadOnly()) {
                                    Ind2 = ProblematicValues.count();
                                    while (Ind2 > 0) {
                                        Ind2--;
                                        if (ProblematicValues.getObject(Ind2) == null) {
                                            Itm.setText(ProblematicValues.get(Ind2));
                                            if (!Itm.get_Error()) {
                                                ProblematicSettings = new TStringsStorage(Utils_StorageTxt.TStorageMode.lmWRITE);
                                                ProblematicSettings.saveSection("ProblematicSettings", false);
                                                this.saveState(ProblematicSettings);
                                                ProblematicSettings.saveSectionEnd("_end_", "ProblematicSettings", false);
                                                ProblematicValues.putObject(Ind2, ProblematicSettings);
                                            }
                                        }
                                    }
                                    Itm.setText(Itm.autoTestData.testText);
                                }
                            }
                        } else if (!Itm.isEnabled() || Itm.getReadOnly()) {
                            StrList = new TStringList();
                            FAutoCon_AutoTestInfo.ProblematicItemValues.addObject(Itm.FSymbol.toString(), StrList);
                            for (Ind = 0; Ind <= Itm.autoTestData.testValues.count() - 1; Ind++) {
                                StrList.addObject(Itm.autoTestData.testValues.get(Ind), null);
                            }
                            for (Ind = Itm.autoTestData.testedValues.count(); Ind > 0; ) {
                                Ind--;
                                IndTmp = StrList.indexOf(Itm.autoTestData.testedValues.get(Ind));
                                if (IndTmp >= 0) {
                                    StrList.delete(IndTmp);
                                }
                            }
                        } else {
                            StrList = null;
                            for (Ind = Itm.autoTestData.testValues.count(); Ind > 0; ) {
                                Ind--;
                                CurTestVal.setLength(0);
                                CurTestVal.append(Itm.autoTestData.testValues.get(Ind));
                                if (Itm.autoTestData.testedValues.indexOf(CurTestVal.toString()) < 0) {
                                    Itm.setText(CurTestVal.toString());
                                    if (Itm.get_Error()) {
                                        // The entry is created only when the first value fails, so
                                        // an item whose untested values all set cleanly gets no
                                        // entry.
                                        if (StrList == null) {
                                            StrList = new TStringList();
                                            FAutoCon_AutoTestInfo.ProblematicItemValues.addObject(Itm.FSymbol.toString(), StrList);
                                        }
                                        StrList.addObject(CurTestVal.toString(), null);
                                    }
                                }
                            }
                            Itm.setText(Itm.autoTestData.testText);
                        }
                    }
                }
            } finally {
                ItmsList.Destroy();
            }
        }
    }

    /**
     * processList decides its phase by whether a "FirstBeanSettings" section already exists, so
     * the first snapshot is taken only after the lists are processed. On the first successful
     * test, items therefore collect candidate values; on later tests, they store settings for
     * those values.
     */
    public void successfulTest() {
        FAutoCon_AutoTestInfo.ItemsPossibleToSet.clear();
        this.successfulTest_processList(this.PropList);
        this.successfulTest_processList(this.MthdList);
        this.successfulTest_processList(this.EvntList);
        if (AutoConTestMode) {
            FAutoCon_AutoTestInfo.FirstBeanSettings.switchMode(Utils_StorageTxt.TStorageMode.lmREAD);
            if (!FAutoCon_AutoTestInfo.FirstBeanSettings.loadCorrectSection("FirstBeanSettings")) {
                FAutoCon_AutoTestInfo.FirstBeanSettings.switchMode(Utils_StorageTxt.TStorageMode.lmWRITE);
                FAutoCon_AutoTestInfo.FirstBeanSettings.saveSection("FirstBeanSettings", false);
                this.saveState(FAutoCon_AutoTestInfo.FirstBeanSettings);
                FAutoCon_AutoTestInfo.FirstBeanSettings.saveSectionEnd("_end_", "FirstBeanSettings", false);
            }
        }
    }

    /**
     * An empty or null list gives false. Scanning stops at the first item reporting a new test
     * value.
     */
    public boolean newTestCombination_isNewTestComb(TInspList List) {
        boolean Result = false;
        TObjectList ItmsList = null;
        int ItmInd = 0;
        if (List != null) {
            Result = true;
            ItmsList = TObjectList.create();
            try {
                List.getAllItems(ItmsList, false);
                for (ItmInd = ItmsList.count(); ; ) {
                    if (ItmInd <= 0) {
                        return false;
                    }
                    ItmInd--;
                    if (((TInspItem) ItmsList.get(ItmInd)).new_TestValue()) {
                        return Result;
                    }
                }
            } finally {
                ItmsList.Destroy();
            }
        }
        return false;
    }

    /**
     * Checked in order: the changed item, then properties, methods, events. Later lists are not
     * queried once one reports true.
     */
    public boolean newTestCombination(TInspItem ChgItem) {
        if (((ChgItem != null) && ChgItem.new_TestValue()) || this.newTestCombination_isNewTestComb(this.PropList) || this.newTestCombination_isNewTestComb(this.MthdList) || this.newTestCombination_isNewTestComb(this.EvntList)) {
            return true;
        }
        return false;
    }

    public void nextTestCombination_updateTestText(TObjectList List) {
        TInspItem Itm = null;
        int Ind = 0;
        for (Ind = List.count(); Ind > 0; ) {
            Ind--;
            Itm = (TInspItem) List.get(Ind);
            // AutoConItem keeps its test text while the others take theirs from their current
            // text.
            if (Itm != AutoConItem) {
                Itm.setTestTextFromText();
            }
        }
    }

    /**
     * Unlike the other methods, this expects all three lists to be non-null.
     */
    public void nextTestCombination_updateTestTextInBean() {
        TObjectList ListItms = TObjectList.create();
        PropList.getAllItems(ListItms, true);
        nextTestCombination_updateTestText(ListItms);
        ListItms.clear();
        MthdList.getAllItems(ListItms, true);
        nextTestCombination_updateTestText(ListItms);
        ListItms.clear();
        EvntList.getAllItems(ListItms, true);
        nextTestCombination_updateTestText(ListItms);
        ListItms.Destroy();
    }

    /**
     * Requires AutoCon test mode and an AutoConItem. For each erroring property item, it climbs
     * owners until AutoConItem or its list is reached, and switches off the first writable bool
     * group matching the mask. Returns true if any group was switched off.
     */
    public boolean nextTestCombination_tryDisableErrorInBoolGroup() {
        boolean Result = false;
        int Ind = 0;
        TInspItem Itm = null;
        if (!AutoConTestMode || (AutoConItem == null)) {
            DelphiSystem.Assert(false, "tryDisableErrorInBoolGroup: AutoConTestMode and (AutoConItem <> nil)");
        }
        Result = false;
        TObjectList ItmsList = TObjectList.create();
        try {
            PropList.getAllItems(ItmsList, false);
            for (Ind = ItmsList.count(); Ind > 0; ) {
                Ind--;
                Itm = (TInspItem) ItmsList.get(Ind);
                if (Itm.get_Error()) {
                    while (true) {
                        if (Itm != AutoConItem && Itm.FList != AutoConItem.FList) {
                            Itm = Itm.FList.InItem;
                            if (Itm == null) {
                                break;
                            } else if (Itm instanceof TBoolGrupItem && ((Itm.getItemTestModeMask() & 36) != 0) && !Itm.getReadOnly()) {
                                ((TBoolGrupItem) Itm).setValue(false);
                                Result = true;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
            return Result;
        } finally {
            ItmsList.Destroy();
        }
    }

    /**
     * Builds a ";"-terminated path from the item up to the top. Example: X inside top-level group
     * G gives "X;G;". When the item has an owner and AutoConItem's owner is an event item,
     * recursion stops with "Owner.AutoConSymbol".
     */
    public String nextTestCombination_getAutoConItemSymbol_getSymb(TInspItem Item) {
        StringBuffer Result = new StringBuffer();
        if (Item == null) {
            Result.setLength(0);
        } else if (Item.FList.InItem == null || !(AutoConItem.FList.InItem instanceof TEvntItem)) {
            Result.setLength(0);
            Result.append(Item.FSymbol);
            Result.append(';');
            Result.append(nextTestCombination_getAutoConItemSymbol_getSymb(Item.FList.InItem));
        } else {
            Result.setLength(0);
            Result.append(Item.FList.InItem.FSymbol);
            Result.append('.');
            Result.append(AutoConItem.FSymbol);
        }
        return Result.toString();
    }

    /**
     * Positions are 1-based. For "Ev.Sub", indexOf gives 2, PP is 3, and Copy(1,2) is "Ev" and
     * Copy(4,…) is "Sub". The first part is looked up in EvntList and the second among its
     * children. A symbol without "." is searched across the whole component. An empty symbol
     * clears AutoConItem.
     */
    public void nextTestCombination_findAutoConItemBySymbol(String Symbol) {
        int PP = 0;
        if (Symbol.length() == 0) {
            AutoConItem = null;
        } else {
            PP = 1 + Symbol.indexOf(".");
            if (PP > 0) {
                AutoConItem = EvntList.findBySymbol(SYSTEM.Copy(new StringBuffer().append(Symbol), 1, PP - 1).toString());
                if (AutoConItem != null && AutoConItem instanceof TGrupPrev) {
                    AutoConItem = ((TGrupPrev) AutoConItem).FChilds.findBySymbol(SYSTEM.Copy(new StringBuffer().append(Symbol), PP + 1, Symbol.length()).toString());
                }
            } else {
                AutoConItem = findBySymbol(Symbol.toString());
            }
        }
    }

    /**
     * Consumes the caller's buffer from the front and stops at the first symbol that resolves. For
     * "X;G;", "X" is tried, then "G" after "X;" is deleted. If none resolves, AutoConItem ends
     * null and the buffer is empty.
     */
    public void nextTestCombination_findAutoConItemBySymbol_List(StringBuffer Symbol_List) {
        int PP = 0;
        while (Symbol_List.length() != 0) {
            PP = 1 + Symbol_List.indexOf(";");
            if (PP <= 0) {
                PP = Symbol_List.length() + 1;
            }
            nextTestCombination_findAutoConItemBySymbol(SYSTEM.Copy(new StringBuffer().append(Symbol_List), 1, PP - 1).toString());
            if (AutoConItem != null) {
                break;
            }
            SYSTEM.Delete(Symbol_List, 1, PP);
        }
    }

  /**
   * Two modes. Outside auto-connect test mode, EvntList is stepped first, then MthdList, then
   * PropList, and a list further down is told which value was picked higher up. The method returns
   * true when newTestCombination accepts a combination, false when PropList yields nothing, and
   * true when the skip budget runs out. In auto-connect test mode, items are advanced one at a
   * time and each new value is checked with autoconnect.
   */
  public boolean nextTestCombination()
  {
      boolean Result;
      TInspItem InItem;
      TInspItem InChild;
      TInspItem _InChItm;
      TInspItem _ChItm;
      int MaxErrGrpDsbl;
      int Ind;
      TAbstractStorage PrblmStrg;
      TStringList Values;
      TInspList ML;
      boolean AutoConItem_NextTestValue;
      boolean RepeatAutoconnect;
      boolean WasGSCD;
      TAbstractStorage CombItmSnapShotStrg;
      boolean AnyChange;
      StringBuffer WasTestText = new StringBuffer("");
      int MaxSkip;
      StringBuffer AutoConItemSymbol = new StringBuffer("");
      StringBuffer StrtAutoConItemSymb = new StringBuffer("");
      StringBuffer PrblmtcSetngsLoaded = new StringBuffer("");
      Result = false;
      PrblmtcSetngsLoaded.setLength(0);
      InItem = null;
      InChild = null;
      _InChItm = null;
      _ChItm = null;
      MaxErrGrpDsbl = 0;
      Values = null;
      AutoConItem_NextTestValue = false;
      WasGSCD = false;
      AnyChange = false;
      PrblmStrg = null;
      // Up to 4096 combinations rejected by newTestCombination are skipped before the method gives
      // up and returns true.
      MaxSkip = 4096;
      if ( ! AutoConTestMode )
      {
        do
        {
          MaxSkip--;
          InItem = null;
          if (EvntList != null)
          {
            SYSTEM_PPOINTER InChild_r = new SYSTEM_PPOINTER(InChild);
            SYSTEM_PPOINTER InItem_r = new SYSTEM_PPOINTER(InItem);
            EvntList.nextTestValue(false, InChild_r, InItem_r);
            InChild = (TInspItem) InChild_r.val;
            InItem = (TInspItem) InItem_r.val;
            if (InItem != null)
            {
              if (newTestCombination(InItem)) return true;
              continue;
            }
          }
          if (MthdList != null)
          {
            SYSTEM_PPOINTER InChild_r = new SYSTEM_PPOINTER(InChild);
            SYSTEM_PPOINTER InItem_r = new SYSTEM_PPOINTER(InItem);
            MthdList.nextTestValue(false, InChild_r, InItem_r);
            InChild = (TInspItem) InChild_r.val;
            InItem = (TInspItem) InItem_r.val;
            if (InItem != null)
            {
              EvntList.nextTestValueSelected(InChild, InItem);
              if (newTestCombination(InItem)) return true;
              continue;
            }
          }
          if (PropList != null)
          {
            SYSTEM_PPOINTER InChild_r = new SYSTEM_PPOINTER(InChild);
            SYSTEM_PPOINTER InItem_r = new SYSTEM_PPOINTER(InItem);
            PropList.nextTestValue(false, InChild_r, InItem_r);
            InChild = (TInspItem) InChild_r.val;
            InItem = (TInspItem) InItem_r.val;
            if (InItem != null)
            {
              MthdList.nextTestValueSelected(InChild, InItem);
              EvntList.nextTestValueSelected(InChild, InItem);
              if (newTestCombination(InItem)) return true;
              continue;
            }
            else Result = false;
          }
          else Result = false;
          // Reached only when no list produced an item, which means the combinations are
          // exhausted.
          return Result;
        }
        while (MaxSkip != 0);
        return true;
      }
      // Repeats while the combined item advanced and the bean was reset for a fresh walk.
      do
      {
        RepeatAutoconnect = false;
        if (AutoConItem == null) StrtAutoConItemSymb.setLength(0);
        else
        {
          StrtAutoConItemSymb.setLength(0);
          StrtAutoConItemSymb.append(nextTestCombination_getAutoConItemSymbol_getSymb(AutoConItem));
        }
        // ML is the list holding AutoConItem. Null means the walk starts at PropList.
        if (AutoConItem != null) ML = AutoConItem.getMainList();
        else ML = null;
        ItemLoop:
        do
        {
          // skip items not taking part in the auto-connect test, walking PropList, MthdList and EvntList (twice)
          while ((AutoConItem == null) || ((AutoConItem.getItemTestModeMask() & 6) == 0))
          {
            // Items are visited in the order PropList, MthdList, EvntList. An item is skipped when
            // its test-mode mask shares no bit with 6. This path calls PropList.getItem directly,
            // so PropList must not be null here.
            if (AutoConItem != null) AutoConItem = ML.getNextItem(AutoConItem, true);
            while (AutoConItem == null)
            {
              if (ML == null)
              {
                ML = PropList;
                AutoConItem = PropList.getItem(0);
              }
              else
                if (ML == PropList)
                {
                  ML = MthdList;
                  AutoConItem = ML.getItem(0);
                }
                else
                  if (ML == MthdList)
                  {
                    ML = EvntList;
                    AutoConItem = ML.getItem(0);
                  }
                  else
                    if (ML == EvntList)
                    {
                      // SecondItemsPass is never cleared here, so the items are walked at most
                      // twice per FAutoCon_AutoTestInfo: PropList, MthdList, EvntList, then
                      // PropList to EvntList again. After that AutoConItem stays null and the item
                      // loop ends.
                      if (FAutoCon_AutoTestInfo.SecondItemsPass) break;
                      FAutoCon_AutoTestInfo.SecondItemsPass = true;
                      ML = PropList;
                      AutoConItem = PropList.getItem(0);
                    }
                    else break;
            }
            if ((AutoConItem == null) && (ML == EvntList)) break;
          }
          if (AutoConItem == null) break;
          // To enable a disabled item, each writable TBoolGrupItem reached through FList.InItem
          // whose mask shares no bit with 9 is set to true, and its test text is synced.
          if ( ! AutoConItem.isEnabled())
          {
            InItem = AutoConItem.FList.InItem;
            while (InItem != null)
            {
              if ((InItem instanceof TBoolGrupItem) && ( ! InItem.getReadOnly()) && ((InItem.getItemTestModeMask() & 9) == 0))
              {
                ((TBoolGrupItem) InItem).setValue(true);
                InItem.setTestTextFromText();
              }
              InItem = InItem.FList.InItem;
            }
          }
          AutoConItem_NextTestValue = false;
          if (AutoConItem.isEnabled())
          {
            InItem = null;
            // When the item is not the one this pass started on, its test text is kept in
            // WasTestText and then overwritten by the marker. ProblematicSettingsLoaded_From is
            // reset unless the problematic settings were loaded for this same item.
            if ( ! new String(StrtAutoConItemSymb).contentEquals(nextTestCombination_getAutoConItemSymbol_getSymb(AutoConItem)))
            {
              WasTestText.setLength(0);
              WasTestText.append(AutoConItem.autoTestData.testText);
              // marks the test text as invalid until a new test value is set
              AutoConItem.autoTestData.testText = "*%!#$%^&*(['";
              AutoConItem.autoTestData.allNonTestedDisabled = false;
              if ( ! new String(PrblmtcSetngsLoaded).contentEquals(nextTestCombination_getAutoConItemSymbol_getSymb(AutoConItem)))
              {
                FAutoCon_AutoTestInfo.ProblematicSettingsLoaded_From = -1;
              }
            }
            {
            SYSTEM_PPOINTER InChild_r = new SYSTEM_PPOINTER(InChild);
            SYSTEM_PPOINTER InItem_r = new SYSTEM_PPOINTER(InItem);
            // The item counts as advanced if anything changed or if the returned item is the item
            // itself.
            AnyChange = AutoConItem.nextTestValue(true, true, InChild_r, InItem_r);
            InItem = (TInspItem) InItem_r.getValUnchecked();
            InChild = (TInspItem) InChild_r.getValUnchecked();
            }
            if ((AnyChange) || (InItem == AutoConItem))
            {
              AutoConItem_NextTestValue = true;
              // After a successful advance, nextTestValue must have overwritten the marker.
              DelphiSystem.Assert( ! "*%!#$%^&*(['".contentEquals(AutoConItem.autoTestData.testText), "TBean.nextTestCombination: AutoConItem.TestText <> INVALID_TEST_TEXT");
              Result = true;
              FAutoCon_AutoTestInfo.ItemsPossibleToSet.remove(AutoConItem);
              FAutoCon_AutoTestInfo.ItemsNotPossibleToSet.add(AutoConItem);
              invalidateMacroDefines(false);
              doBeanCheck(false, true, null);
              // Allows at most 8 autoconnect attempts. Before each retry one error in a boolean
              // group is disabled. The loop stops when there are no component errors and Result is
              // true, when the counter reaches 0, or when no group can be disabled.
              MaxErrGrpDsbl = 8;
              do
              {
                // Internal errors end the retries with Result true, so this combination is still
                // reported.
                if (FPE_Sts_PrjNode.ErrAdapter.getNumIntErrors() > 0)
                {
                  Result = true;
                  break;
                }
                else
                  if (autoconnect(null, false, false, false, FAutoCon_AutoTestInfo, AutoConItem ) == PEtypes.TAutoConnectResult.acrNEVER) Result = false;
                  else
                  {
                    if (FPE_Sts_PrjNode.ErrAdapter.getNumIntErrors() > 0)
                    {
                      Result = true;
                      break;
                    }
                    if (getCompErrorsOnly() != 0)
                    {
                      // The repeated call passes true in the third argument and runs only when
                      // component errors remain after the first call.
                      autoconnect(null, false, true, false, FAutoCon_AutoTestInfo, AutoConItem );
                      if (FPE_Sts_PrjNode.ErrAdapter.getNumIntErrors() > 0)
                      {
                        Result = true;
                        break;
                      }
                      if (getCompErrorsOnly() != 0) Result = false;
                    }
                  }
                if (((Result) && ((getCompErrorsOnly() == 0))) || ( --MaxErrGrpDsbl == 0) || ( ! nextTestCombination_tryDisableErrorInBoolGroup())) break;
                Result = true;
              }
              while (true);
              // Leaves the item loop with the new combination.
              if (Result) break;
            }
            else
              if (( ! new String(StrtAutoConItemSymb).contentEquals(nextTestCombination_getAutoConItemSymbol_getSymb(AutoConItem))) && ("*%!#$%^&*(['").contentEquals(AutoConItem.autoTestData.testText))
              {
                AutoConItem.autoTestData.testText = WasTestText.toString();
              }
          }
          // ProblematicItemValues is keyed by item symbol, and each entry holds a list of
          // storages. ProblematicSettingsLoaded_From is the index of the last storage loaded. A
          // value of -1 makes the first increment load index 0.
          Ind = FAutoCon_AutoTestInfo.ProblematicItemValues.indexOf(AutoConItem.FSymbol.toString());
          if (Ind >= 0)
          {
            Values = (TStringList) FAutoCon_AutoTestInfo.ProblematicItemValues.getObject(Ind);
            while (true)
            {
              FAutoCon_AutoTestInfo.ProblematicSettingsLoaded_From++;
              if (FAutoCon_AutoTestInfo.ProblematicSettingsLoaded_From < Values.count())
              {
                PrblmStrg = (TAbstractStorage) Values.getObject(FAutoCon_AutoTestInfo.ProblematicSettingsLoaded_From);
                // Null entries, and storages without a ProblematicSettings section, are passed
                // over.
                if (PrblmStrg == null) continue;
                PrblmStrg.switchMode(Utils_StorageTxt.TStorageMode.lmREAD);
                if ( ! PrblmStrg.loadCorrectSection("ProblematicSettings"))
                {
                  continue;
                }
                AutoConItemSymbol.setLength(0);
                AutoConItemSymbol.append(nextTestCombination_getAutoConItemSymbol_getSymb(AutoConItem));
                WasGSCD = FPE_Sts_PrjNode.GlobalScriptCheckingDisabled;
                // Script checking stays off while the stored state is loaded and goes back to its
                // previous value afterwards.
                FPE_Sts_PrjNode.GlobalScriptCheckingDisabled = true;
                loadState(PrblmStrg);
                FPE_Sts_PrjNode.GlobalScriptCheckingDisabled = WasGSCD;
                doBeanCheck(false, true, null);
                // The current item is found again from the symbol captured before the load.
                nextTestCombination_findAutoConItemBySymbol_List(new StringBuffer().append(AutoConItemSymbol));
                FAutoCon_AutoTestInfo.FirstSettingsLoaded = false;
                PrblmtcSetngsLoaded.setLength(0);
                PrblmtcSetngsLoaded.append(AutoConItemSymbol);
                if (Combinations4AutoCon_Item != null) Combinations4AutoCon_Item.setText(Combinations4AutoCon_Item.autoTestData.testText);
              }
              // Each loaded problematic setting is tested through the item loop. This while exits
              // only after all of them are used up.
              if (FAutoCon_AutoTestInfo.ProblematicSettingsLoaded_From < Values.count()) continue ItemLoop;
              break;
            }
          }
          FAutoCon_AutoTestInfo.FirstBeanSettings.switchMode(Utils_StorageTxt.TStorageMode.lmREAD);
          // Once per item the first bean settings are restored (FirstSettingsLoaded false), and
          // the item is then tested again from that base state. On the next pass the flag is true,
          // so the code moves on to the next item.
          if (( ! FAutoCon_AutoTestInfo.FirstSettingsLoaded ) && (FAutoCon_AutoTestInfo.FirstBeanSettings.loadCorrectSection("FirstBeanSettings")))
          {
            AutoConItemSymbol.setLength(0);
            AutoConItemSymbol.append(nextTestCombination_getAutoConItemSymbol_getSymb(AutoConItem));
            WasGSCD = FPE_Sts_PrjNode.GlobalScriptCheckingDisabled;
            FPE_Sts_PrjNode.GlobalScriptCheckingDisabled = true;
            loadState(FAutoCon_AutoTestInfo.FirstBeanSettings);
            FPE_Sts_PrjNode.GlobalScriptCheckingDisabled = WasGSCD;
            doBeanCheck(false, true, null);
            nextTestCombination_updateTestTextInBean();
            if (AutoConItem instanceof TTmngItem)
            {
              AutoConItem.autoTestData.testText = AutoConItem.getText();
            }
            nextTestCombination_findAutoConItemBySymbol_List(new StringBuffer().append(AutoConItemSymbol));
            FAutoCon_AutoTestInfo.FirstSettingsLoaded = true;
            continue;
          }
          else if ( ! AutoConItem_NextTestValue)
          {
            // The item has no more values: move on to the next item and clear both load markers.
            AutoConItem = ML.getNextItem(AutoConItem, true);
            FAutoCon_AutoTestInfo.FirstSettingsLoaded = false;
            FAutoCon_AutoTestInfo.ProblematicSettingsLoaded_From = -1;
            continue;
          }
          StrtAutoConItemSymb.setLength(0);
          StrtAutoConItemSymb.append(nextTestCombination_getAutoConItemSymbol_getSymb(AutoConItem));
        }
        while (true);
        // Every item is exhausted. Combinations4AutoCon_Item is advanced; if it changed, the
        // current state becomes the new first settings and the item walk restarts.
        if ( ! Result)
        {
          if (Combinations4AutoCon_Item != null)
          {
            DelphiSystem.Assert(Combinations4AutoCon_Item.getItemTestMode() == AutoTestItemData.TItemTestMode.itmCOMBINE_ALL, "TBean.nextTestCombination: Combinations4AutoCon_Item.ItemTestMode = itmCOMBINE_ALL");
            FAutoCon_AutoTestInfo.FirstBeanSettings.switchMode(Utils_StorageTxt.TStorageMode.lmREAD);
            if (FAutoCon_AutoTestInfo.FirstBeanSettings.loadCorrectSection("FirstBeanSettings"))
            {
              AutoConItemSymbol.setLength(0);
              AutoConItemSymbol.append(nextTestCombination_getAutoConItemSymbol_getSymb(AutoConItem));
              WasGSCD = FPE_Sts_PrjNode.GlobalScriptCheckingDisabled;
              FPE_Sts_PrjNode.GlobalScriptCheckingDisabled = true;
              loadState(FAutoCon_AutoTestInfo.FirstBeanSettings);
              FPE_Sts_PrjNode.GlobalScriptCheckingDisabled = WasGSCD;
              doBeanCheck(false, true, null);
              loadState(FAutoCon_AutoTestInfo.FirstBeanSettings);
              nextTestCombination_findAutoConItemBySymbol_List(new StringBuffer().append(AutoConItemSymbol));
            }
            FAutoCon_AutoTestInfo.FirstSettingsLoaded = true;
            _InChItm = null;
            _ChItm = null;
            {
            SYSTEM_PPOINTER _InChItm_r = new SYSTEM_PPOINTER(_InChItm);
            SYSTEM_PPOINTER _ChItm_r = new SYSTEM_PPOINTER(_ChItm);
            AnyChange = Combinations4AutoCon_Item.nextTestValue(true, false, _InChItm_r, _ChItm_r);
            _ChItm = (TInspItem) _ChItm_r.getValUnchecked();
            _InChItm = (TInspItem) _InChItm_r.getValUnchecked();
            }
            if (AnyChange)
            {
              FAutoCon_AutoTestInfo.FirstBeanSettings.switchMode(Utils_StorageTxt.TStorageMode.lmWRITE);
              FAutoCon_AutoTestInfo.FirstBeanSettings.saveSection("FirstBeanSettings", false);
              saveState(FAutoCon_AutoTestInfo.FirstBeanSettings);
              FAutoCon_AutoTestInfo.FirstBeanSettings.saveSectionEnd("_end_", "FirstBeanSettings", false);
              // The combined item's snapshot is saved before clearTest and loaded back after it,
              // so the combined item keeps its test position across the total clear.
              CombItmSnapShotStrg = new TStringsStorage(Utils_StorageTxt.TStorageMode.lmWRITE);
              CombItmSnapShotStrg.saveSection("CombItmSnapShotStrg", false);
              Combinations4AutoCon_Item.saveTestSnapShot(CombItmSnapShotStrg);
              CombItmSnapShotStrg.saveSectionEnd("_end_", "CombItmSnapShotStrg", false);
              clearTest(Insp.TTestClearMode.tcmTOTAL_AUTOCON);
              CombItmSnapShotStrg.switchMode(Utils_StorageTxt.TStorageMode.lmREAD);
              CombItmSnapShotStrg.loadCorrectSection("CombItmSnapShotStrg");
              Combinations4AutoCon_Item.loadTestSnapShot(CombItmSnapShotStrg);
              CombItmSnapShotStrg.skipUntilSectionEnd("", "CombItmSnapShotStrg");
              SysUtils.DestroyNotNil(CombItmSnapShotStrg);
              CombItmSnapShotStrg = null;
              // A null item restarts the walk from PropList in the next outer pass.
              AutoConItem = null;
              nextTestCombination_updateTestTextInBean();
              RepeatAutoconnect = true;
            }
          }
        }
        if ((Result) && ( ! RepeatAutoconnect))
        {
          nextTestCombination_updateTestTextInBean();
        }
      }
      while (RepeatAutoconnect);
      return Result;
  }

  /**
   * MinAdd 0, MinMul 1 and Max 1 are neutral starting values for the sums and products that each
   * list builds up. If checkTest fails, nothing is touched. Every list is still visited after
   * another list fails.
   */
  public boolean guessNumOfTestCombinations(TGuessAutoTestNumbers GuessAutoTestNumbers)
  {
      boolean Result;
      Result = false;
      Result = checkTest();
      if ( ! Result) return Result;
      GuessAutoTestNumbers.MinAdd = (long) 0;
      GuessAutoTestNumbers.MinMul = 1;
      GuessAutoTestNumbers.Max = 1;
      if (PropList != null)
        if ( ! PropList.guessNumOfTestCombinations(GuessAutoTestNumbers)) Result = false;
      if (MthdList != null)
        if ( ! MthdList.guessNumOfTestCombinations(GuessAutoTestNumbers)) Result = false;
      if (EvntList != null)
        if ( ! EvntList.guessNumOfTestCombinations(GuessAutoTestNumbers)) Result = false;
      return Result;
  }

  public TAbstractStorage loadUST()
  {
    // For subdirectory "Sub\" and type "Cmp", this opens "Sub\Cmp\Cmp.ust".
    return Utils_StorageTxt.createStorageFromInputStream(Idea2Text.openSysInputStream(FPE_Sts_PrjNode , new StringBuffer().append(getSubDirectory()).append(getCompType()).append('\\').append(getCompType()).append(".ust").toString()));
  }

  /**
   * Emits one C assignment per parameter byte into buffer slots BufOffset to BufOffset+ParSiz-1.
   * For a 2-byte uint16 p with buffer b, offset 4 and a little-endian target, it gives "b[4] =
   * *((uint8_t*)&p + 0);" and "b[5] = *((uint8_t*)&p + 1);". On a big-endian target b[4] takes
   * byte + 1.
   */
  public void makeAhwtDefines_parValueToBuffer(TStringList Code, StringBuffer ParName, StringBuffer BufName, StringBuffer BufExt, AHWT.TAhwtDataType ParTyp, boolean ParPtr, int ParSiz, int BufOffset)
  {
    StringBuffer ParPtrPlusOfs = new StringBuffer("");
    int ByteInd;
    StringBuffer TmpTypeCast = new StringBuffer("");
    if ((ParTyp != AHWT.TAhwtDataType.adt_ARRAY   ) && (ParTyp != AHWT.TAhwtDataType.adt_STRUCTURE  ) && (ParTyp.isGeqThan(AHWT.TAhwtDataType.adtPTR_VOID  )) && (ParSiz > 0) && ( ! ParPtr))
    {
      // Pointer-like scalar types not passed by pointer are replaced by the unsigned type of the
      // same size. ParSiz must index within PTR_SIZE_2_UINT_TYPE.
      ParTyp = Beans.PTR_SIZE_2_UINT_TYPE[ParSiz - (1)];
    }
    // A ParSiz of 0 or less emits nothing.
    for(ByteInd = 0;ByteInd <= (ParSiz - (1));ByteInd++)
    {
      if (ParTyp != AHWT.TAhwtDataType.adtUINT8  )
      {
        TmpTypeCast.setLength(0);
        TmpTypeCast.append("(uint8_t*)");
      }
      else
        TmpTypeCast.setLength(0);
      if ( ! ParPtr) TmpTypeCast.append('&');
      if ((FPE_Sts_PrjNode.TgtCpu != null) && ((FPE_Sts_PrjNode .TgtCpu ).BigEndian))
      {
        ParPtrPlusOfs.setLength(0);
        ParPtrPlusOfs.append(String.valueOf(ParSiz - (1) - ByteInd));
      }
      else
      {
        ParPtrPlusOfs.setLength(0);
        ParPtrPlusOfs.append(String.valueOf(ByteInd));
      }
      // A single byte is written without "+ 0". For example, a non-pointer uint8 c gives "b[3] =
      // *&c;".
      if (("0").contentEquals(ParPtrPlusOfs) && (ParSiz == 1))
      {
        ParPtrPlusOfs.setLength(0);
        ParPtrPlusOfs.append(TmpTypeCast);
        ParPtrPlusOfs.append(ParName);
      }
      else
      {{
        StringBuffer OfsExpr = new StringBuffer("");
        OfsExpr.append('(');
        OfsExpr.append(TmpTypeCast);
        OfsExpr.append(ParName);
        OfsExpr.append(" + ");
        OfsExpr.append(ParPtrPlusOfs);
        OfsExpr.append(')');
        ParPtrPlusOfs.setLength(0);
        ParPtrPlusOfs.append(OfsExpr);
      }
      }
      Code.add(new StringBuffer().append(BufName).append('[').append(String.valueOf(BufOffset + ByteInd)).append(']').append(BufExt).append(" = *").append(ParPtrPlusOfs).append(';').toString());
    }
  }

	public void makeAhwtDefines_parValueFromBufferExpr(TStringList Code,
			StringBuffer ParName, StringBuffer BufName, StringBuffer BufExt,
			AHWT.TAhwtDataType ParTyp, boolean ParPtr, int ParSiz,
			int BufOffset) {
        StringBuffer Cmd, SrcIndStr, Dereference;
        int ByteInd;

        Dereference = new StringBuffer();
        Cmd = new StringBuffer();

        SrcIndStr = new StringBuffer();

        if (ParTyp == AHWT.TAhwtDataType.adt_ERROR)
        {
          /* nothing to do */
          return;
        }
        else
        {
          // A pointer type held by value is copied as an unsigned integer of the same size. ParSiz
          // must be at least 1 for this table index.
          if ((ParTyp.isGeqThan(AHWT.TAhwtDataType.adtPTR_VOID)) && !ParPtr)
          {
            /* canonize to uint */
        	  ParTyp = Beans.PTR_SIZE_2_UINT_TYPE[ParSiz - 1];
          }
        } /* if */;

		// Emits one assignment per byte. ParSiz 0 emits nothing.
		for (ByteInd = 0; ByteInd <= ParSiz - 1; ByteInd++)
		  {
			Dereference.setLength(0);
			Dereference.append('*');
		    if (ParTyp != AHWT.TAhwtDataType.adtUINT8)
		    {  /* some base type */
		      if (ParPtr)
		      {
		        Cmd.setLength(0);
		        Cmd.append("(uint8_t*)");
		      }
		      else
		      {
		        Cmd.setLength(0);
		        Cmd.append("(uint8_t*)&");
		      }
		    }
		    else
		    { /* AhwtDataType == adtUINT8 */
		      Cmd.setLength(0);
		      if (!ParPtr)
		      {
		        // With a uint8 parameter held by value there is no cast and no dereference, so the
		        // target is the plain name.
		        Dereference.setLength(0);   /* buf type is uint8 -> just cast the pointer */
		      }
		    } /* if */;
		    // A single byte needs no offset. Only multi-byte values use "name + index".
		    if ((ByteInd == 0) && (ParSiz == 1))
		    {
		    	StringBuffer sb=new StringBuffer();
		    	sb.append(Dereference);
		    	sb.append(Cmd);
		    	sb.append(ParName);
		    	Cmd.setLength(0);
		    	Cmd.append(sb);
		    }
		    else
		    {  /* multi-byte value -> use the pointer operation */
		      StringBuffer sb=new StringBuffer();
		      sb.append(Dereference);
		      sb.append('(');
		    	sb.append(Cmd);
		    	sb.append(ParName);
		    	sb.append(" + ");
		    	sb.append(String.valueOf(ByteInd));
		    	sb.append(')');
		    	Cmd.setLength(0);
		    	Cmd.append(sb);
		    } /* if */;
		    Cmd.append(" = ");
		    // On a big-endian target the source index is mirrored so the buffer is always read as
		    // little endian. For ParSiz 4, byte 1 gets Buf[2], for example "*((uint8_t*)&x + 1) =
		    // buf[2];".
		    if ((FPE_Sts_PrjNode.TgtCpu != null) && FPE_Sts_PrjNode.TgtCpu.BigEndian)
		    {  /* canonize the buffer to little endian */
		      SrcIndStr.setLength(0);
		      SrcIndStr.append(String.valueOf(ParSiz - 1 - ByteInd));
		    }
		    else
		    {
		    	  SrcIndStr.setLength(0);
			      SrcIndStr.append(String.valueOf(ByteInd));
		    } /* if */;
		    Cmd.append(BufName);
		    Cmd.append('[');
		    Cmd.append(SrcIndStr);
		    Cmd.append(']');
		    Cmd.append(BufExt);
	    	Cmd.append(';');
		    Code.add(Cmd.toString());
		  } /* for */;
	}

	  public int makeAhwtDefines_getArraySize(TStringList ArrayTypes, TStringList UserTypes, StringBuffer TypeName)
	  {
	    int Result;
	    int Ind;
	    Result = 0;
	    Ind = ArrayTypes.indexOfName(TypeName.toString());
	    if (Ind >= 0)
	    {  /* array type -> solve the array size first */
	      // An array's size is its entry's integer value times the resolved size of its element
	      // type. For 3 elements that are each 2 x uint16, the size is 3 * 2 * 2 = 12.
	      Result = (ArrayTypes.getIntVal(Ind)) *
	               (makeAhwtDefines_getArraySize (ArrayTypes, UserTypes,new StringBuffer().append(ArrayTypes.getValue(Ind))));
	    }
	    else
	    { /* not an array type */
	      Ind = UserTypes.indexOfName(TypeName.toString());
	      if (Ind >= 0)
	      {   /* user type */
	        Result = AHWT.ahwt_getTypeSize (FPE_Sts_PrjNode, PEtypes.TMethodEventParamType.valueOf(AHWT.ahwt_BWtype2AhwtDataType(UserTypes.getValue(Ind)).name().replaceFirst("^adt_?", "")));
	      }
	      else
	      { /* unknown BW type */
	        Result = AHWT.ahwt_getTypeSize (FPE_Sts_PrjNode, PEtypes.TMethodEventParamType.valueOf(AHWT.ahwt_BWtype2AhwtDataType(TypeName.toString()).name().replaceFirst("^adt_?", "")));
	      } /* if */;
	    } /* if */;
	    return Result;
	  }

	  public AHWT.TAhwtDataType makeAhwtDefines_getUserAhwtDataType (TStringList ArrayTypes, TStringList UserTypes,
	                                             StringBuffer TypeName, SYSTEM_PPOINTER UniqueType_Obj,
	                                             SYSTEM_PLONGINT ArraySize)
	  {
		StringBuffer UTypeName;
	    AHWT.TAhwtDataType Result;
	    int UInd;
	    UTypeName = new StringBuffer();

	    // Names that are not user types return adt_ERROR and a null UniqueType_Obj, and ArraySize
	    // is left unchanged.
	    Result = AHWT.TAhwtDataType.adt_ERROR;
	    UInd = UserTypes.indexOfName (TypeName.toString());
	    if (UInd >= 0)
	    {   /* directly user type */
	      if (ArrayTypes.indexOfName(TypeName.toString()) >= 0)
	      {  /* directly an array type */
	        Result = AHWT.TAhwtDataType.adt_ARRAY;
	        ArraySize.val = makeAhwtDefines_getArraySize (ArrayTypes, UserTypes, new StringBuffer().append(TypeName));
	      }
	      else
	      { /* not an array type */
	        UTypeName.setLength(0);
	        UTypeName.append(UserTypes.getValue(UInd));
	        Result = AHWT.ahwt_BWtype2AhwtDataType(UTypeName.toString());
	        if (Result == AHWT.TAhwtDataType.adt_ERROR)
	        {
	          // A type that names itself would recurse forever, so it is reported and treated as
	          // uint8.
	          if (SysUtils.SameText(TypeName.toString(),UTypeName.toString()))
	          {
	            addError(PEtypes.TErrorType.errINTERNAL,new StringBuffer("AHWT type is same as type name, see ").append(TypeName).toString());
	            Result = AHWT.TAhwtDataType.adtUINT8;           /* fall back to uint8 */
	          }
	          else
	            Result = makeAhwtDefines_getUserAhwtDataType(ArrayTypes, UserTypes, new StringBuffer().append(UTypeName), UniqueType_Obj, ArraySize);  /* type name is user type */
	        } /* if */;
	        // Non-array results always report size 0, even after a recursive call set it.
	        ArraySize.val = 0;
	      } /* if */;
	      // This is set after any recursion, so the object of the outermost user type wins.
	      UniqueType_Obj.val = (TObject) UserTypes.getObject(UInd);
	    }
	    else
	      UniqueType_Obj.val = null;
	    return Result;
	  }

  /**
   * make defines for AHWT methods
   */
  @SuppressWarnings({"UnusedDeclaration"})
  public
  void makeAhwtDefines(TMacroProcessor MP, TStringList CMD_LIST, TStringList CMD_PAR_LENS, SYSTEM_PLONGINT MaxTmpBufLenInMcu, SYSTEM_PSMALLINT MethodId) {
    TStringList ArrayTypes=null, UserTypes=null;
    int MthdInd=0, ParInd=0, ParLen=0, Siz=0, ArraySize=0, TmpBufLenInMcu=0;
    TMthdItem MtdItm=null;
    TStringList ProcessMtdInMcu=null,               // attached procedure for AHWT execution
               CallMtdFromPc=null, CallMtdFromPc_Ex=null, CallMtdFromPc_Ex_DecodeParams;      // attached procedure for calling method
    TMthdParam Par=null;
    StringBuffer MtdIdSymbol = new StringBuffer(),
            MtdMcuInvoke = new StringBuffer(),
            MtdPcDeclaration = new StringBuffer(), MtdPcDeclaration_Ex = new StringBuffer(), MtdPcParams_callFromEx = new StringBuffer(),
            SendParamsPtr = new StringBuffer(), RecvParamsPtr = new StringBuffer(),
            UsrTyp = new StringBuffer(),
            UsrTypName = new StringBuffer(),
            McuUserTypeName = new StringBuffer(),
            McuParamMacro = new StringBuffer(),
            BasicArrType = new StringBuffer();
    StringBuffer ReportParamValues_Specifiers=new StringBuffer(),
            ReportParamValues=new StringBuffer();
    TObject UniqueTyp_Obj = null;
    boolean Fake_Param = false, Res;
    boolean ParUserType;
    AHWT.TAhwtDataType Typ;
    boolean Enbld;
    TAbstractStorage UstStrg=null;
    SYSTEM_PPOINTER ParPtr, UniqueTypPtr, StrListPtr;
    SYSTEM_PLONGINT ArraySizePtr;

    Enbld = getCompEnabled();
    
    // Created before the outer try so that the outer finally can always destroy it. It is reused
    // for every method, so it is cleared per method rather than reallocated.
    CallMtdFromPc_Ex_DecodeParams = new TStringList();
    try {
    try {
      UserTypes = new TStringList();
      ArrayTypes = new TStringList(); // array types definitions, which refers UserTypes
  
      UstStrg = loadUST();
      if (UstStrg != null)
        try {
          UstStrg.loadCorrectSection("UserTypes");
          while (UstStrg.loadCorrectSection("Type")) {
            UsrTyp.setLength(0);
            UsrTyp.append(UstStrg.loadString("UsrType", ""));
            UsrTypName.setLength(0);
            UsrTypName.append(UstStrg.loadString("Name", ""));
            // drop Hint
            UstStrg.loadCorrectString("Hint", "");
            // drop Generate
            UstStrg.loadCorrectBoolean("Generate", false);
            // UserTypes is used only as a non-null marker here. A non-null object on an entry
            // means the type is unique, and its MCU name later gets the component-name prefix.
            if (UstStrg.loadBoolean("Unique", false))
              UniqueTyp_Obj = UserTypes;
            else
              UniqueTyp_Obj = null;
            // drop GenerateHelp
            UstStrg.loadCorrectBoolean("GenerateHelp", false);
            // drop PreparedHint
            UstStrg.loadMultiString("PreparedHint", "");
            
            // The following else-if chain binds to this inner if, so an entry with an empty name
            // is skipped completely, including the unknown-type assert.
            if (UsrTypName.length() != 0)
            if ("TRetypeType".contentEquals(UsrTyp)) {
              UserTypes.addObject(new StringBuffer(UsrTypName).append('=').append(
                      UstStrg.loadString("Type", "")).toString(), UniqueTyp_Obj);
            } else if ("TPointerType".contentEquals(UsrTyp)) {
              UserTypes.addObject(new StringBuffer(UsrTypName).append('=').append(
                      "pointer").toString(), UniqueTyp_Obj);
            } else if ("TEnumType".contentEquals(UsrTyp)) {
              UserTypes.addObject(new StringBuffer(UsrTypName).append('=').append(
                      "enum").toString(), UniqueTyp_Obj);
            } else if ("TRecordType".contentEquals(UsrTyp)) {
              UserTypes.addObject(new StringBuffer(UsrTypName).append('=').append(
                      "struct").toString(), UniqueTyp_Obj);
            } else if ("TUserType".contentEquals(UsrTyp)) {
              UsrTyp.setLength(0);
              UsrTyp.append(UstStrg.loadString("HWTestType", ""));
              if (UsrTyp.length() != 0)
                UserTypes.addObject(new StringBuffer(UsrTypName).append('=').append(
                  UsrTyp).toString(), UniqueTyp_Obj);
              else
                addError(PEtypes.TErrorType.errWARN, new StringBuffer("User type - basic type representation not specified: ").append(UsrTypName).toString());
            } else if ("TArrayType".contentEquals(UsrTyp)) {
              // Only the marker is stored here. The element type and the byte size go into
              // ArrayTypes below.
              UserTypes.addObject(new StringBuffer(UsrTypName).append("=array").toString(), UniqueTyp_Obj);
            } else
              DelphiSystem.Assert(false, new StringBuffer("Unknown user type: ").append(UsrTyp).toString());
  
            if (UsrTypName.length() != 0) {
              if ("TArrayType".contentEquals(UsrTyp)) {
                BasicArrType.setLength(0);
                BasicArrType.append(UstStrg.loadString("Type", ""));
                // The value stored with the ArrayTypes entry is High minus Low. It is later used
                // directly as the parameter's byte size.
                ArraySize = -UstStrg.loadInt32("Low", 0) + UstStrg.loadInt32("High", 0);
                ArrayTypes.addIntVal(new StringBuffer(UsrTypName).append('=').append(BasicArrType).toString(), ArraySize);
              }
            }
  
            // Skips whatever is left of this Type section so that the next
            // loadCorrectSection("Type") reads the next sibling and not a nested item.
            if (((UstStrg) instanceof TXMLDOC_Storage))
              ((TXMLDOC_Storage) UstStrg).skipTillCurrentSectionEnd();
            UstStrg.skipUntilSectionEnd("", "Type");
          }
          UstStrg.skipUntilSectionEnd("", "UserTypes");
        } finally {
          // Runs even if reading fails, so the storage is never left open.
          SysUtils.DestroyNotNil(UstStrg);
          UstStrg = null;
        }
  
      for (MthdInd = 0; MthdInd <= getMethodsNum() - 1; MthdInd++) {
        MtdItm = getMthdItem(MthdInd);
        // Ids are taken from the shared counter only for methods that are generated. Skipped
        // methods keep id 0.
        if (Enbld && MtdItm.getValue() && MethodId.val != 0) {
          MtdItm.GenAhwtMethodId = MethodId.val;
          MethodId.val++;
  
          MtdIdSymbol.setLength(0);
          MtdIdSymbol.append(getCompName());
          MtdIdSymbol.append('_');
          MtdIdSymbol.append(MtdItm.FSymbol);
          CMD_LIST.add(MtdIdSymbol.toString());
  
          if (NoMethodPrefix) {
            MtdMcuInvoke.setLength(0);
            MtdMcuInvoke.append(MtdItm.FUserMethodName);
            MtdMcuInvoke.append('(');
          } else {
            MtdMcuInvoke.setLength(0);
            MtdMcuInvoke.append(getCompName());
            MtdMcuInvoke.append('_');
            MtdMcuInvoke.append(MtdItm.FUserMethodName);
            MtdMcuInvoke.append('(');
          }
  
          MtdPcDeclaration.setLength(0);
          MtdPcDeclaration.append("call_");
          MtdPcDeclaration.append(MtdIdSymbol);
          MtdPcDeclaration.append('(');
          MtdPcDeclaration_Ex.setLength(0);
          MtdPcDeclaration_Ex.append("call_ex_");
          MtdPcDeclaration_Ex.append(MtdIdSymbol);
          MtdPcDeclaration_Ex.append('(');
          // New lists are made for each method because the previous ones were passed to MP.
          CallMtdFromPc = new TStringList();
          CallMtdFromPc_Ex = new TStringList();
          CallMtdFromPc_Ex_DecodeParams.clear();
          MtdPcParams_callFromEx.setLength(0);
  
          TmpBufLenInMcu = 0;
          ParLen = 0;
          ReportParamValues.setLength(0);
          if (MtdItm.getParamsCount() == 0) {
            ReportParamValues_Specifiers.setLength(0);
            ReportParamValues_Specifiers.append("void");
          } else {
            ReportParamValues_Specifiers.setLength(0);
          }
          for (ParInd = 0; Enbld && (ParInd <= MtdItm.getParamsCount() - 1); ParInd++) {
            Fake_Param = false;
            ArraySize = 0;
            ParPtr = new SYSTEM_PPOINTER(Par);
            // The parameter comes back through a pointer wrapper; Res must be true for every index
            // below getParamsCount().
            Res = MtdItm.getParam(ParInd, ParPtr);
            Par = (TMthdParam) ParPtr.getValUnchecked();
            DelphiSystem.Assert(Res, "TBean.makeAhwtDefines: Res");
  
            ParUserType = false;
  
            Typ = AHWT.ahwt_BWtype2AhwtDataType(Par.FType.toString());
            // Structures passed as parameters are treated as void in the type tables.
            if (Typ == AHWT.TAhwtDataType.adt_STRUCTURE) Typ = AHWT.TAhwtDataType.adtVOID;
            // adt_ERROR means the name is not a basic type, so it is looked up in the user types
            // read from the .ust storage.
            if (Typ == AHWT.TAhwtDataType.adt_ERROR) {
              ParUserType = true;
              ArraySizePtr = new SYSTEM_PLONGINT(ArraySize);
              UniqueTypPtr = new SYSTEM_PPOINTER(UniqueTyp_Obj);
              Typ = makeAhwtDefines_getUserAhwtDataType(ArrayTypes,
                      UserTypes, new StringBuffer().append(Par.FType), UniqueTypPtr,
                      ArraySizePtr);
              UniqueTyp_Obj = (TObject) UniqueTypPtr.getValUnchecked();
              ArraySize = ArraySizePtr.val;
  
              if (Typ == AHWT.TAhwtDataType.adt_ERROR)
                addError(PEtypes.TErrorType.errINTERNAL,                          // let the engineer to fix it
                        new StringBuffer("{{DEVELOPMENT}} ").append("Unknown type name \"").append(Par.FType).append("\" in the method ").append(getCompName()).append('_').append(MtdItm.FUserMethodName).append(". Check ").append(getSubDirectory()).append(getCompType()).append('\\').append(getCompType()).append(".ust").toString());
  
              McuUserTypeName.setLength(0);
              McuUserTypeName.append(Par.FType);
              // Example: a unique type TFoo in component Comp becomes Comp_TFoo on the MCU side.
              if (UniqueTyp_Obj != null) {
                McuUserTypeName.insert(0, new StringBuffer(getCompName()).append('_'));
              }
              if ("Address".contentEquals(Par.FPassing)) {
                McuUserTypeName.append('*');
              } else if (((Typ == AHWT.TAhwtDataType.adtUINT64) || (Typ == AHWT.TAhwtDataType.adtINT64)) && (FPE_Sts_PrjNode.DestCompilerDesc != null))
                switch (FPE_Sts_PrjNode.DestCompilerDesc.NativeInt64) {
                  case ni64NO_SUPPORT:
                    // 64bit int to 32bit
                    if (Typ == AHWT.TAhwtDataType.adtUINT64)  Typ = AHWT.TAhwtDataType.adtUINT32;  else  Typ = AHWT.TAhwtDataType.adtINT32;
                    break;
                  case ni64FAKE_SUPPORT:
                    // fake - parameter is taken from the data buffer
                    Fake_Param = true;
                    break;
                  default:
                    break;
                }
              else
                if (Typ == AHWT.TAhwtDataType.adt_ARRAY)
                  Fake_Param = true;
            } else
              McuUserTypeName.setLength(0);
  
            // Relies on each pointer variant sitting exactly 13 ordinals after its basic type,
            // both in TAhwtDataType and in AHWT_GET_PUT_MACROS.
            if ("Address".contentEquals(Par.FPassing))
              switch (Typ) {
                case adtBOOL:
                case adtCHAR:
                case adtUINT8:
                case adtINT8:
                case adtUINT16:
                case adtINT16:
                case adtUINT32:
                case adtINT32:
                case adtUINT64:
                case adtINT64:
                case adtFLOAT:
                  // User types passed by address use the void-pointer macro. The cast to the user
                  // type name is added when the call is built.
                  if (ParUserType) {
                    McuParamMacro.setLength(0);
                    McuParamMacro.append(AHWT.AHWT_GET_PUT_MACROS[AHWT.TAhwtDataType.adtPTR_VOID.ordinal()]);
                  } else {
                    // pointer variant of the basic type
                    McuParamMacro.setLength(0);
                    McuParamMacro.append(AHWT.AHWT_GET_PUT_MACROS[Typ.ordinal() + 13]);
                  }
                  break;
                case adt_ENUM:
                  McuParamMacro.setLength(0);
                  McuParamMacro.append(AHWT.AHWT_GET_PUT_MACROS[Typ.ordinal() + 13]);
                  // The type name is cleared so that this parameter falls through to the plain get
                  // form below.
                  McuUserTypeName.setLength(0);
                  break;
                default:
                  McuParamMacro.setLength(0);
                  McuParamMacro.append(AHWT.AHWT_GET_PUT_MACROS[AHWT.TAhwtDataType.adtPTR_VOID.ordinal()]);
                  break;
              }
            else {
              McuParamMacro.setLength(0);
              McuParamMacro.append(AHWT.AHWT_GET_PUT_MACROS[Typ.ordinal()]);
            }
  
            // Every value is preceded by ", " so the string can follow the format literal directly
            // in sprintf. Example: parameters a and b give ", a, b".
            ReportParamValues.append(", ");
            ReportParamValues.append(Par.FName);
  
            if (ReportParamValues_Specifiers.length() == 0) {
              ReportParamValues_Specifiers.setLength(0);
              ReportParamValues_Specifiers.append(Par.FName);
              ReportParamValues_Specifiers.append("=%%");
              ReportParamValues_Specifiers.append(Beans.PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[Typ.ordinal()]);
            } else {
              ReportParamValues_Specifiers.append(", ");
              ReportParamValues_Specifiers.append(Par.FName);
              ReportParamValues_Specifiers.append("=%%");
              ReportParamValues_Specifiers.append(Beans.PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[Typ.ordinal()]);
            }
  
            if (MtdPcParams_callFromEx.length() != 0) MtdPcParams_callFromEx.append(", ");
            // A parameter passed by address, or a pointer, is also copied into the PC_TmpParams
            // scratch area at offset TmpBufLenInMcu. call_ex then passes the MCU address of that
            // slot.
            if ("Address".contentEquals(Par.FPassing) || (Typ == AHWT.TAhwtDataType.adtPTR_VOID)) {
              if ((Typ == AHWT.TAhwtDataType.adtPTR_VOID) && !"Address".contentEquals(Par.FPassing))
                Siz = 4;
              else
                Siz = AHWT.ahwt_getTypeSize(FPE_Sts_PrjNode, PEtypes.TMethodEventParamType.valueOf(Typ.name().replaceFirst("^adt_?", "")));
              makeAhwtDefines_parValueToBuffer(CallMtdFromPc_Ex,
                      new StringBuffer().append(Par.FName), new StringBuffer("PC_TmpParams"), new StringBuffer(""),
                      Typ, true, Siz, TmpBufLenInMcu);
              makeAhwtDefines_parValueFromBufferExpr(CallMtdFromPc_Ex_DecodeParams,
                      new StringBuffer().append(Par.FName), new StringBuffer("PC_TmpParams"), new StringBuffer(""),
                      Typ, true, Siz, TmpBufLenInMcu);
              if (TmpBufLenInMcu == 0)
                MtdPcParams_callFromEx.append("McuTmpParamsAddr");
              else {
                MtdPcParams_callFromEx.append("(TMcuAddrType)(McuTmpParamsAddr + ");
                MtdPcParams_callFromEx.append(String.valueOf(TmpBufLenInMcu));
                MtdPcParams_callFromEx.append(')');
              }
              MtdPcParams_callFromEx.append("/*");
              MtdPcParams_callFromEx.append(Par.FName);
              MtdPcParams_callFromEx.append("*/");
              // Example: two address parameters of 4 and 2 bytes get McuTmpParamsAddr and
              // (McuTmpParamsAddr + 4); TmpBufLenInMcu ends at 6.
              TmpBufLenInMcu += Siz;
  
              // From here on, what travels on the wire is the pointer, not the value.
              if (Typ.isGeqThan(AHWT.TAhwtDataType.adtPTR_VOID)) Typ = AHWT.TAhwtDataType.adtPTR_VOID;
              else Typ = AHWT.TAhwtDataType.values()
                      [Typ.ordinal() + 13];
            } else {
              MtdPcParams_callFromEx.append(Par.FName);
            }
  
            if (Typ == AHWT.TAhwtDataType.adt_ARRAY) Siz = ArraySize; // array size comes from the user type definition
            else Siz = AHWT.ahwt_getTypeSize(FPE_Sts_PrjNode, PEtypes.TMethodEventParamType.valueOf(Typ.name().replaceFirst("^adt_?", "")));
            // A size of 0 is reported but still added to ParLen, which leaves later offsets
            // unchanged.
            if (Siz == 0)
              if (Typ == AHWT.TAhwtDataType.adt_ARRAY)
                addError(PEtypes.TErrorType.errINTERNAL,
                        new StringBuffer("Unknown type size: ").append(Par.FType).append(", check array specification in the component").toString());
              else
                addError(PEtypes.TErrorType.errINTERNAL,
                        new StringBuffer("Unknown type size: ").append(Par.FType).append(", check compiler configuration - *.cmplr").toString());
  
            // The comma is left out only for the first argument, while the text still ends with
            // '('.
            if (MtdMcuInvoke.charAt(MtdMcuInvoke.length() - 1) != '(') MtdMcuInvoke.append(", ");
            if ((McuUserTypeName.length() != 0) && !(new String(McuUserTypeName).contentEquals(AHWT.AHWT_TYPE_NAME[Typ.ordinal()]))) {
              if (Fake_Param) {
                // fake parameters -> Data-buffer-specific implementation
                MtdMcuInvoke.append("*(");
                MtdMcuInvoke.append(McuUserTypeName);
                MtdMcuInvoke.append("*)((void*)(&%`SPI_COMUN_BEAN`_DataBuffer[");
                // Parameters start at byte 2 of the data buffer; bytes 1 and 2 onward also carry
                // the reply length and return value below. Example: after parameters of 4 and 2
                // bytes, the third one is read at index 8.
                MtdMcuInvoke.append(String.valueOf(2 + ParLen));
                MtdMcuInvoke.append("]))");
              } else {
                MtdMcuInvoke.append('(');
                MtdMcuInvoke.append(McuUserTypeName);
                MtdMcuInvoke.append(")get");
                MtdMcuInvoke.append(McuParamMacro);
                MtdMcuInvoke.append('(');
                MtdMcuInvoke.append(String.valueOf(2 + ParLen));
                MtdMcuInvoke.append(')');
              }
            } else if (Typ == AHWT.TAhwtDataType.adtPTR_ENUM) {
              MtdMcuInvoke.append("get");
              MtdMcuInvoke.append(McuParamMacro);
              MtdMcuInvoke.append('(');
              MtdMcuInvoke.append(String.valueOf(2 + ParLen));
              MtdMcuInvoke.append(", ");
              MtdMcuInvoke.append(Par.FType);
              MtdMcuInvoke.append(')');
            } else {
              MtdMcuInvoke.append("get");
              MtdMcuInvoke.append(McuParamMacro);
              MtdMcuInvoke.append('(');
              MtdMcuInvoke.append(String.valueOf(2 + ParLen));
              MtdMcuInvoke.append(')');
            }
  
  
            if (MtdPcDeclaration.charAt(MtdPcDeclaration.length() - 1) != '(') {
              MtdPcDeclaration.append(", ");
              MtdPcDeclaration_Ex.append(", ");
            }
            // In call_, pointer parameters are declared as an unsigned integer of the pointer's
            // size, indexed by Siz - 1 (Siz 4 gives index 3), so Siz must be positive. call_ex
            // keeps the real type.
            if ((Typ != AHWT.TAhwtDataType.adt_ARRAY) && (Typ != AHWT.TAhwtDataType.adt_STRUCTURE) && Typ.isGeqThan(AHWT.TAhwtDataType.adtPTR_VOID) && (Siz > 0)) {
              MtdPcDeclaration.append(AHWT.AHWT_TYPE_NAME[Beans.PTR_SIZE_2_UINT_TYPE[Siz - 1].ordinal()]);
              MtdPcDeclaration.append(' ');
              MtdPcDeclaration.append(Par.FName);
            } else {
              MtdPcDeclaration.append(AHWT.AHWT_TYPE_NAME[Typ.ordinal()]);
              MtdPcDeclaration.append(' ');
              MtdPcDeclaration.append(Par.FName);
            }
            MtdPcDeclaration_Ex.append(AHWT.AHWT_TYPE_NAME[Typ.ordinal()]);
            MtdPcDeclaration_Ex.append(' ');
            MtdPcDeclaration_Ex.append(Par.FName);
  
            // Serialises the parameter into SendData at byte offset ParLen, matching the 2 +
            // ParLen offset the MCU reads from.
            makeAhwtDefines_parValueToBuffer(CallMtdFromPc, new StringBuffer().append(Par.FName),
                    new StringBuffer("SendData"), new StringBuffer(".UInt8"), Typ, false, Siz, ParLen);
  
            ParLen += Siz;
          }
  
          if (MtdItm.getParamsCount() == 0) {
            MtdPcDeclaration.append("void");
            MtdPcDeclaration_Ex.append("void");
          }
          MtdPcDeclaration.append(')');
          MtdPcDeclaration_Ex.append(')');
  
          Typ = AHWT.ahwt_BWtype2AhwtDataType(MtdItm.FReturnType.toString());
          if (Typ == AHWT.TAhwtDataType.adtVOID) MtdMcuInvoke.append(')');
          else {
            // The call is wrapped in parentheses so that a cast and the put macro can be placed
            // around it.
            MtdMcuInvoke.insert(0, '(');
            MtdMcuInvoke.append("))");
  
            // The cast is added only when a user ANSI C declaration exists and the type is a
            // non-enum basic type below adtPTR_ENUM.
            if ((MtdItm.FReturnTypeANSICUserDeclaration.length() != 0) && (Typ != AHWT.TAhwtDataType.adt_ENUM) && Typ.isLssThan(AHWT.TAhwtDataType.adtPTR_ENUM)) {
              MtdMcuInvoke.insert(0, new StringBuffer().append('(').append(AHWT.AHWT_SHORT_TYPE_NAME[Typ.ordinal()]).append(')'));
            }
          }
          if (Typ == AHWT.TAhwtDataType.adt_ERROR) {
            ArraySizePtr = new SYSTEM_PLONGINT(ArraySize);
            UniqueTypPtr = new SYSTEM_PPOINTER(UniqueTyp_Obj);
            // Copy is 1-based: "%'ModuleName'_" is 14 characters, so copying from character 15
            // keeps only the type name.
            if (MtdItm.FReturnType.toString().startsWith("%'ModuleName'_")) {
              // look up the type name without the %'ModuleName'_ prefix
              Typ = makeAhwtDefines_getUserAhwtDataType(ArrayTypes,
                      UserTypes, new StringBuffer().append(SYSTEM.Copy(new StringBuffer().append(MtdItm.FReturnType), 15, 1024)), UniqueTypPtr,
                      ArraySizePtr);
            } else {
              Typ = makeAhwtDefines_getUserAhwtDataType(ArrayTypes,
                      UserTypes, new StringBuffer().append(MtdItm.FReturnType), UniqueTypPtr,
                      ArraySizePtr);
            }
            UniqueTyp_Obj = (TObject) UniqueTypPtr.getValUnchecked();
            ArraySize = ArraySizePtr.val;
  
            if ((Typ == AHWT.TAhwtDataType.adt_ERROR) || (Typ == AHWT.TAhwtDataType.adt_ARRAY))
              addError(PEtypes.TErrorType.errINTERNAL,
                      new StringBuffer("{{DEVELOPMENT}} ").append("Unknown return type name \"").append(MtdItm.FReturnType).append("\" in the method ").append(getCompName()).append('_').append(MtdItm.FUserMethodName).toString());
          }
  
          if (Typ != AHWT.TAhwtDataType.adtVOID) {
            if (((Typ == AHWT.TAhwtDataType.adtUINT64) || (Typ == AHWT.TAhwtDataType.adtINT64)) && (FPE_Sts_PrjNode.DestCompilerDesc != null))
              switch (FPE_Sts_PrjNode.DestCompilerDesc.NativeInt64) {
                case ni64NO_SUPPORT:
                  // 64bit int to 32bit
                  if (Typ == AHWT.TAhwtDataType.adtUINT64)  Typ = AHWT.TAhwtDataType.adtUINT32;  else  Typ = AHWT.TAhwtDataType.adtINT32;
                  break;
                case ni64FAKE_SUPPORT:
                  // Fake 64-bit values live only in the parameter buffer, so they cannot be
                  // returned.
                  DelphiSystem.Assert(false, "Fake 64bit integer used as return value");
                  break;
                default:
                  break;
              }
            if (Typ == AHWT.TAhwtDataType.adt_STRUCTURE) {
              // A structure result is copied in place into the data buffer at index 2, the same
              // place where put writes scalar results.
              MtdMcuInvoke.insert(0, new StringBuffer("*(").append(MtdItm.FReturnType).append("*)((void*)(&%`SPI_COMUN_BEAN`_DataBuffer[2])) = "));
              MtdMcuInvoke.append(';');
            } else {
              MtdMcuInvoke.insert(0, new StringBuffer("put").append(AHWT.AHWT_GET_PUT_MACROS[Typ.ordinal()]).append("(2, "));
              MtdMcuInvoke.append(");");
            }
          } else
            MtdMcuInvoke.append(';');
          ProcessMtdInMcu = new TStringList();
          ProcessMtdInMcu.add(MtdMcuInvoke.toString());
  
          if (Typ == AHWT.TAhwtDataType.adt_STRUCTURE) {
            // On the PC side the receive size is fixed at 128 bytes, while the MCU reports the
            // actual sizeof in byte 1.
            Siz = 128; // allow 128 bytes for structure type
            ProcessMtdInMcu.add(new StringBuffer("put").append(AHWT.AHWT_GET_PUT_MACROS[AHWT.TAhwtDataType.adtUINT8.ordinal()]).append("(1, (uint8_t)sizeof(").append(MtdItm.FReturnType).append(")); /* answer data len */").toString());
          } else {
            Siz = AHWT.ahwt_getTypeSize(FPE_Sts_PrjNode, PEtypes.TMethodEventParamType.valueOf(Typ.name().replaceFirst("^adt_?", "")));
            if ((Siz == 0) && (Typ != AHWT.TAhwtDataType.adtVOID))
              addError(PEtypes.TErrorType.errINTERNAL,
                      new StringBuffer("Unknown type size: ").append(MtdItm.FReturnType).append(", check compiler configuration - *.cmplr").toString());
            ProcessMtdInMcu.add(new StringBuffer("put").append(AHWT.AHWT_GET_PUT_MACROS[AHWT.TAhwtDataType.adtUINT8.ordinal()]).append("(1, ").append(String.valueOf(Siz)).append("U); /* answer data len */").toString());
          }
          ProcessMtdInMcu.add("%`SPI_COMUN_BEAN`_SendData(); /* confirm execution of the command and send return value (if any) */");
          // addPrgStrList may replace the list through the pointer, so the variable is reloaded
          // from it afterwards.
          StrListPtr = new SYSTEM_PPOINTER(ProcessMtdInMcu);
          MP.addPrgStrList(new StringBuffer(MtdIdSymbol).append("_ahwt_exec").toString(), StrListPtr);
          ProcessMtdInMcu = (TStringList) StrListPtr.val;
  
          // prefix both declarations with the return type
          MtdPcDeclaration.insert(0, new StringBuffer().append(AHWT.AHWT_TYPE_NAME[Typ.ordinal()]).append(' '));
          MtdPcDeclaration_Ex.insert(0, new StringBuffer().append(AHWT.AHWT_TYPE_NAME[Typ.ordinal()]).append(' '));
          MP.addPrgDefine(new StringBuffer(MtdIdSymbol).append("_ahwt_declaration").toString(), MtdPcDeclaration.toString());
  
          if (MtdItm.getParamsCount() == 0) {
            SendParamsPtr.setLength(0);
            SendParamsPtr.append("NULL");
            CallMtdFromPc.add("//no parameters");
          } else {
            SendParamsPtr.setLength(0);
            SendParamsPtr.append("&SendParamList");
            // ParLen is the total byte count of all parameters in SendData.
            CallMtdFromPc.add(new StringBuffer("SendParams.ParamSize = ").append(String.valueOf(ParLen)).append(';').toString());
          }
          if (Typ == AHWT.TAhwtDataType.adtVOID) {
            RecvParamsPtr.setLength(0);
            RecvParamsPtr.append("NULL");
          } else {
            RecvParamsPtr.setLength(0);
            RecvParamsPtr.append("&RecvParamList");
            CallMtdFromPc.add(new StringBuffer("RecvParams.ParamSize = ").append(String.valueOf(Siz)).append(';').toString());
          }
          CallMtdFromPc.add(new StringBuffer("sprintf(TmpStr, \"MCU: ").append(MtdIdSymbol).append('(').append(ReportParamValues_Specifiers).append(')').append("\"").append(ReportParamValues).append(");").toString());
          // The command constant is the upper-cased symbol, for example AHWT_CALL_COMP_FOO for
          // Comp_Foo.
          CallMtdFromPc.add(new StringBuffer("Hwt.exec(AHWT_CALL_").append(SysUtils.UpperCase(MtdIdSymbol.toString())).append(", ").append(SendParamsPtr).append(", ").append(RecvParamsPtr).append(", WAIT_MS, TmpStr);   //call the method").toString());

          if (Typ != AHWT.TAhwtDataType.adtVOID) {
            CallMtdFromPc.add("//return value");
            if (Typ == AHWT.TAhwtDataType.adt_STRUCTURE)
              CallMtdFromPc.add("//structure not suppored");
            else if (Siz == 1) {
              CallMtdFromPc.add(new StringBuffer("sprintf(TmpStr, \"Return value: %%").append(Beans.PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[Typ.ordinal()]).append("\", RecvData[0].").append(Beans.PC_PARAM_STRUCT_ITEM_NAME[Typ.ordinal()]).append(");").toString());
              CallMtdFromPc.add("Reports.write_substep(TmpStr);");
              CallMtdFromPc.add(new StringBuffer("Reports.write_method(\"").append(MtdIdSymbol).append("\");").toString());
              CallMtdFromPc.add(new StringBuffer("return(RecvData[0].").append(Beans.PC_PARAM_STRUCT_ITEM_NAME[Typ.ordinal()]).append(");").toString());
            } else {
              CallMtdFromPc.add(new StringBuffer().append(AHWT.AHWT_TYPE_NAME[Typ.ordinal()]).append(" RetVal;").toString());
              makeAhwtDefines_parValueFromBufferExpr(CallMtdFromPc, new StringBuffer("RetVal"), new StringBuffer("RecvData"), new StringBuffer(".UInt8"), Typ, false, Siz, 0);
              CallMtdFromPc.add(new StringBuffer("sprintf(TmpStr, \"Return value: %%").append(Beans.PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[Typ.ordinal()]).append("\", RetVal);").toString());
              CallMtdFromPc.add("Reports.write_substep(TmpStr);");
              CallMtdFromPc.add(new StringBuffer("Reports.write_method(\"").append(MtdIdSymbol).append("\");").toString());
              CallMtdFromPc.add("return(RetVal);");
            }
          } else {
            CallMtdFromPc.add("//no return value");
            CallMtdFromPc.add("Reports.write_substep(\"Return value: void\");");
            CallMtdFromPc.add(new StringBuffer("Reports.write_method(\"").append(MtdIdSymbol).append("\");").toString());
          }
          StrListPtr = new SYSTEM_PPOINTER(CallMtdFromPc);
          MP.addPrgStrList(new StringBuffer(MtdIdSymbol).append("_ahwt_call").toString(), StrListPtr);
          CallMtdFromPc = (TStringList) StrListPtr.val;
  
          // call_ex needs its own body only when some parameter went through PC_TmpParams.
          // Otherwise it is just an alias of call_.
          if (TmpBufLenInMcu > 0) {
            MP.addPrgDefine(new StringBuffer(MtdIdSymbol).append("_ahwt_declaration_ex").toString(), MtdPcDeclaration_Ex.toString());
            // header - definitions, etc.
            CallMtdFromPc_Ex.insert(0, new StringBuffer("uint8_t PC_TmpParams[").append(String.valueOf(TmpBufLenInMcu)).append("]; //buffer for setting TmpParams in MCU").toString());
            if (Typ != AHWT.TAhwtDataType.adtVOID)
              CallMtdFromPc_Ex.insert(0, new StringBuffer().append(AHWT.AHWT_TYPE_NAME[Typ.ordinal()]).append(" RetVal; //return value").toString());
            CallMtdFromPc_Ex.insert(0, "//");
            // The MCU buffer must hold the scratch area, the parameters and 3 bytes of overhead.
            // Example: 6 + 8 + 3 requires at least 17 bytes.
            CallMtdFromPc_Ex.insert(0, new StringBuffer("if (McuBufferSize < ").append(String.valueOf(TmpBufLenInMcu)).append(" + ").append(String.valueOf(ParLen)).append(" + 3) throw \"Size of AHWT_SPI buffer in MCU is not sufficient\"; /*referenced values (").append(String.valueOf(TmpBufLenInMcu)).append(" + method parameters (").append(String.valueOf(ParLen)).append(") + communication overhead(3)*/").toString());
            // The scratch area is placed at the very end of the MCU buffer.
            CallMtdFromPc_Ex.insert(0, new StringBuffer("McuTmpParamsAddr = (TMcuAddrType)(McuBufferAddr + McuBufferSize - ").append(String.valueOf(TmpBufLenInMcu)).append(");").toString());
            // body - parameters
            CallMtdFromPc_Ex.add(new StringBuffer("mcuWriteMem(McuTmpParamsAddr, ").append(String.valueOf(TmpBufLenInMcu)).append(", PC_TmpParams); //copy PC_TmpParams into MCU-buffer").toString());
            CallMtdFromPc_Ex.add("//");
            MtdPcParams_callFromEx.insert(0, new StringBuffer("call_").append(MtdIdSymbol).append('(').toString());
            MtdPcParams_callFromEx.append(");");
            if (Typ != AHWT.TAhwtDataType.adtVOID)
              MtdPcParams_callFromEx.insert(0, "RetVal = ");
            CallMtdFromPc_Ex.add(MtdPcParams_callFromEx.toString());
            CallMtdFromPc_Ex.add("//");
            CallMtdFromPc_Ex.add(new StringBuffer("mcuReadMem(McuTmpParamsAddr, ").append(String.valueOf(TmpBufLenInMcu)).append(", PC_TmpParams); //read MCU-buffer into PC_TmpParams").toString());
            CallMtdFromPc_Ex.addStrings(CallMtdFromPc_Ex_DecodeParams);
            // ending - returning
            if (Typ != AHWT.TAhwtDataType.adtVOID) {
              CallMtdFromPc_Ex.add("//");
              CallMtdFromPc_Ex.add("return(RetVal);");
            }
          } else {
            // call is equivalent call_ex in this case
            CallMtdFromPc_Ex.add(new StringBuffer("#define call_ex_").append(MtdIdSymbol).append(" call_").append(MtdIdSymbol).toString());
          }
          StrListPtr = new SYSTEM_PPOINTER(CallMtdFromPc_Ex);
          MP.addPrgStrList(new StringBuffer(MtdIdSymbol).append("_ahwt_call_ex").toString(), StrListPtr);
          CallMtdFromPc_Ex = (TStringList) StrListPtr.val;
  
          // Added in the same iteration as CMD_LIST, which keeps both lists aligned per method.
          CMD_PAR_LENS.add(String.valueOf(ParLen));
        } else {
          // 0 marks a method for which no AHWT code was generated.
          MtdItm.GenAhwtMethodId = 0;
        }
      }
    } finally {
      // Both type tables are freed even if generation fails.
      SysUtils.DestroyNotNil(UserTypes);
      UserTypes = null;
      SysUtils.DestroyNotNil(ArrayTypes);
      ArrayTypes = null;
    }
    } finally {
      if (CallMtdFromPc_Ex_DecodeParams != null)
        CallMtdFromPc_Ex_DecodeParams.Destroy();
    }
  }


// Looks up the test type of a user type in the user types storage
  @Override
  public String getTypeDef(StringBuffer UserType)
   {
    String Result = null;
    TAbstractStorage UserTypesFile = null;
    TStringList UserTypes = null;
    StringBuffer UsrTyp = new StringBuffer();
    StringBuffer UsrTypName = new StringBuffer();
    TObject UniqueTyp_Obj = null;

    int i = 0;

    // Returned unchanged when the storage is missing or no name matches.
    Result = "###TYPE NOT FOUND###";
    UserTypes = new TStringList();
    try
    {
     UserTypesFile = loadUST();
     if (UserTypesFile != null)
     {
      try
      {
       while (UserTypesFile.loadCorrectSection("Type"))
       {
        UsrTyp.setLength(0); UsrTyp.append(UserTypesFile.loadString("UsrType", ""));
        UsrTypName.setLength(0); UsrTypName.append(UserTypesFile.loadString("Name", ""));
        // A non-null object attached to an entry marks the type as Unique.
        UniqueTyp_Obj = UserTypesFile.loadBoolean("Unique", false) ? UserTypes : null;
        // Entries with an empty Name are skipped, so they can never match a lookup.
        if (UsrTypName.length() == 0) ;
         else if ("TRetypeType".contentEquals(UsrTyp))
          UserTypes.addObject(new StringBuffer().append(UsrTypName).append('=').append(UserTypesFile.loadString("Type", "")).toString(), UniqueTyp_Obj);
         else if ("TPointerType".contentEquals(UsrTyp))
          UserTypes.addObject(new StringBuffer().append(UsrTypName).append('=').append("pointer").toString(), UniqueTyp_Obj);
         else if ("TEnumType".contentEquals(UsrTyp))
          UserTypes.addObject(new StringBuffer().append(UsrTypName).append('=').append("16bit unsigned").toString(), UniqueTyp_Obj);
         else if ("TUserType".contentEquals(UsrTyp))
          {
           UsrTyp.setLength(0); UsrTyp.append(UserTypesFile.loadString("HWTestType", ""));
           // A TUserType is listed only when it has a non-empty HWTestType.
           if (UsrTyp.length() != 0) UserTypes.addObject(new StringBuffer().append(UsrTypName).append('=').append(UsrTyp).toString(), UniqueTyp_Obj);
          }
        UserTypesFile.loadMultiString("PreparedHint", "");
       }
      }
      finally
      {
       // The storage is released even if reading a section throws.
       SysUtils.DestroyNotNil(UserTypesFile);
       UserTypesFile = null;
      }
     }
     // Names compare case-insensitively and the first match in file order wins, so later
     // duplicates are ignored.
     for (i = 0; i <= UserTypes.count() - 1; i++)
     {
      if (SysUtils.CompareText(UserTypes.getName(i), UserType.toString()) == 0)
      {
       Result = UserTypes.getValue(i);
       break;
      }
     }
    }
    finally
    {
     SysUtils.DestroyNotNil(UserTypes);
     UserTypes = null;
    }

    return Result;
   }
  
  @Override
  public int removeItemFromList(StringBuffer ItemSymbol)
   {
    int Result = 0;

    // Stays E_FAIL when no item has the symbol or its list refuses the deletion.
    Result = Utils_System.E_FAIL;
    TInspItem InspItem = findBySymbol(ItemSymbol.toString());
    if ( ( InspItem != null ) && ( InspItem.FList.canDelItemFromList( InspItem ) ) ) {
     InspItem.FList.delItemFromList( InspItem );
     Result = Utils_System.S_OK;
    }
    return Result;
   }


// Returns a mirror group which imports Itm
  public TImportPropFromCpu findMirrorGroup(TInspItem Itm)
   {
    TImportPropFromCpu Result = null;
    TObjectList List;

    int IInd = 0;

    DelphiSystem.Assert(Itm != null, "TBean.findMirrorGroup: (Itm <> nil)");

    Result = null;
    // Walks up to the nearest enclosing item visible in other beans. With no such ancestor, the
    // result is null.
    while (Itm != null && !Itm.getIsVisibleInOtherBeans())
      Itm = Itm.FList.InItem;
    if (Itm == null) return Result;

    List = TObjectList.create();
    try
    {
     PropList.getAllItems(List, false);
     IInd = List.count();
     // Scans from the end, so the last import group in list order that lists the symbol is
     // returned.
     for (;;)
     {
      if (IInd <= 0) break;
      IInd--;
      if (List.get(IInd) instanceof TImportPropFromCpu)
       if (((TImportPropFromCpu)List.get(IInd)).FImportSymbols.indexOf(Itm.FSymbol.toString()) >= 0)
       {
        Result = ((TImportPropFromCpu)List.get(IInd));
        break;
       }
     }
    }
    finally
    {
     List.Destroy();
    }
    return Result;
   } //loadBean


	
	//*<renamePeripheralsAfterLoading
	


    /**
     * Passes all items of the property, method and event lists to the filter, as
     * TInspList.getAllItems does, and returns the accepted ones.
     */
    public java.util.List<TInspItem> getAllItems(TInspList.IInspItemFilter filter)
    {
        ArrayList<TInspItem> Result = new ArrayList<TInspItem>();
        boolean Cont = true;
        if (PropList != null)
            Cont = PropList.getAllItems(Result, filter);
        if (Cont && MthdList != null)
            Cont = MthdList.getAllItems(Result, filter);
        if (Cont && EvntList != null)
            EvntList.getAllItems(Result, filter);
        return Result;
    }

    /**
     * All items of the property list, nested ones included, in list order. The items are taken
     * from the component's own lists.
     */
    @Override
    public java.util.List<TInspItem> getAllProperties(boolean useInspectItemOrigList)
    {
        ArrayList<TInspItem> Result = new ArrayList<TInspItem>();
        if (PropList != null)
            PropList.getAllItems(Result, Insp.allItemsFilter);
        return Result;
    }

    /**
     * All method items of the method list, nested ones included, in list order.
     */
    @Override
    public java.util.List<TMthdItem> getAllMethodItems(boolean useInspectItemOrigList)
    {
        ArrayList<TMthdItem> Result = new ArrayList<TMthdItem>();
        for (int Ind = 0; Ind < getAllMethodsNum(); Ind++)
            Result.add(getAllMthdItem(Ind));
        return Result;
    }

    /**
     * All event items of the event list, nested ones included, in list order.
     */
    @Override
    public java.util.List<TEvntItem> getAllEventItems(boolean useInspectItemOrigList)
    {
        ArrayList<TEvntItem> Result = new ArrayList<TEvntItem>();
        for (int Ind = 0; Ind < getAllEventsNum(); Ind++)
            Result.add(getAllEvntItem(Ind));
        return Result;
    }

    /**
     * Items of the property list, in the order the client component registers them.
     */
    @Override
    public java.util.List<TInspItem> getSynchronizedProperties()
    {
        ArrayList<TInspItem> Result = new ArrayList<TInspItem>();
        if (PropList != null)
            PropList.getAllItems(Result, Insp.synchronizedItemsFilter);
        return Result;
    }

    @Override
    public java.util.List<TInspItem> getSynchronizedMethodItems()
    {
        ArrayList<TInspItem> Result = new ArrayList<TInspItem>();
        if (MthdList != null)
            MthdList.getAllItems(Result, Insp.synchronizedItemsFilter);
        return Result;
    }

    @Override
    public java.util.List<TInspItem> getSynchronizedEventItems()
    {
        ArrayList<TInspItem> Result = new ArrayList<TInspItem>();
        if (EvntList != null)
            EvntList.getAllItems(Result, Insp.synchronizedItemsFilter);
        return Result;
    }

    public String getTemplate()
    {
        return Template.toString();
    }

    public void setTemplate(String NewTemplate)
    {
        Template.setLength(0);
        Template.append(NewTemplate);
    }

    public String getInternalVersionSuffix()
    {
        return InternalVersionSuffix.toString();
    }

    public String getCurrentLicence()
    {
        return CurrentLicence.toString();
    }

    public boolean getLightErrorsSupported()
    {
        return LightErrorsSupported;
    }

    public boolean getLightErrorsIgnored()
    {
        return LightErrorsIgnored;
    }

    public boolean isChgInvalidated()
    {
        return ChgInvalidated != Beans.TChgInvalidated.chg_VALID;
    }

    public boolean isAutoConnnectTestMode()
    {
        return AutoConTestMode;
    }

    public void setAutoConnnectTestMode(boolean Mode)
    {
        AutoConTestMode = Mode;
    }

    public boolean isAutoTestConfigOnDisk()
    {
        return autoTestConfigOnDisk;
    }

    public void setAutoTestConfigOnDisk(boolean OnDisk)
    {
        autoTestConfigOnDisk = OnDisk;
    }

    public boolean isAutoTestConfigModified()
    {
        return autoTestConfigModified;
    }

    public void setAutoTestConfigModified(boolean Modified)
    {
        autoTestConfigModified = Modified;
    }

    /**
     * The folder of the component files, e.g. "Beans\\<type>\\".
     */
    public String getComponentSubDirectory()
    {
        return getSubDirectory() + getCompType() + '\\';
    }

    /**
     * The change script run when the user sets a register value directly
     * ("&lt;CompType&gt;\\&lt;CompType&gt;_UsrSetReg.chg" in the component's subdirectory), as a
     * system-relative file name, or null when the component has no such script. TCpu adds the
     * CPU family script as a fallback.
     */
    public String getUsrSetRegChgScriptFileName()
    {
        String relFileName = getComponentSubDirectory() + getCompType() + "_UsrSetReg.chg";
        if (!Idea2Text.sysfile_Exists(FPE_Sts_PrjNode, relFileName))
            return null;
        return relFileName;
    }

    /**
     * A register value set by the user is written back into the settings by the component's
     * UsrSetReg change script, so only a component that has one supports the conversion.
     */
    @Override
    public boolean isConversionFromRegisterValueSupported()
    {
        return getUsrSetRegChgScriptFileName() != null;
    }

    /**
     * Lets every item of the component recompute its state (events, methods, then properties),
     * as after the component's model has been initialised.
     */
    protected void updateItems()
    {
        if (EvntList != null)
            EvntList.itemChanged(null);
        if (MthdList != null)
            MthdList.itemChanged(null);
        if (PropList != null)
            PropList.itemChanged(null);
    }

    /**
     * Driver script of the component, looked up in the packages of the component.
     */
    public TStringList getDriverContent(String RelFileName)
    {
        return Idea2Text.loadSysFileToStringList(RelFileName, getPackageFilter());
    }

    public boolean existsDriverScript(String RelFileName)
    {
        return Idea2Text.sysfileExists(RelFileName, getPackageFilter());
    }

    @Override
    public String getScriptVariable(String Name)
    {
        return scriptVariables.get(Name);
    }

    @Override
    public void setScriptVariable(String Name, String Value)
    {
        super.setScriptVariable(Name, Value);
        scriptVariables.put(Name, Value);
    }

    @Override
    public boolean delScriptVariable(String Name)
    {
        return scriptVariables.remove(Name) != null;
    }

    @Override
    public void deleteAllScriptVariables()
    {
        scriptVariables.clear();
    }

    /**
     * A variable name is an identifier: a letter or '_' followed by letters, digits or '_'.
     * Returns the error, or an empty string.
     */
    public String checkScriptVariableIsIdentifier(String Name)
    {
        if (Name.length() == 0)
            return "empty name";
        for (int Ind = 0; Ind < Name.length(); Ind++) {
            char Ch = Name.charAt(Ind);
            if (!(Ch == '_' || Character.isLetter(Ch) || (Ind > 0 && Character.isDigit(Ch))))
                return "'" + Ch + "' is not allowed at position " + (Ind + 1);
        }
        return "";
    }

    /**
     * Every identifier is supported as a variable of a component. Returns the error, or an empty
     * string.
     */
    public String checkScriptVariableIsSupported(String Name)
    {
        return "";
    }

    /**
     * Strategy of configuring the peripherals model for the items of this component: the value of
     * the script variable "PEx_PeripheralsModelCfgStrategy", or "default".
     */
    public String getPeripheralsModelCfgStrategy()
    {
        String Result = getScriptVariable("PEx_PeripheralsModelCfgStrategy");
        return Result == null ? "default" : Result;
    }

    /**
     * The component initializes the pin routing in its own init routine, as its script tells by
     * the variable "PEx_PinRoutingInitedDynamically" = "yes".
     */
    public boolean isPinRoutingInitedDynamically()
    {
        return "yes".equals(getScriptVariable("PEx_PinRoutingInitedDynamically"));
    }

    /**
     * The component initializes the property model in its own init routine, as its script tells by
     * the variable "PEx_PropertyModelInitedDynamically" = "yes".
     */
    public boolean isPropertyModelInitedDynamically()
    {
        return "yes".equals(getScriptVariable("PEx_PropertyModelInitedDynamically"));
    }

    /**
     * Reason why the UI of the component is hidden, given by its script in the variable
     * "PEx_ReasonToHideComponentUI"; null when the UI is shown.
     */
    public String getReasonToHideComponentUI()
    {
        return getScriptVariable("PEx_ReasonToHideComponentUI");
    }

    public TInspItem getSpeedModeProperty(Types.TSpeedMode Speed)
    {
        return findSpeedModeItem(Speed);
    }

    /**
     * The component has a property for at least one speed mode.
     */
    public boolean containsSpeedModeConfiguration()
    {
        for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET)
            if (findSpeedModeItem(Speed) != null)
                return true;
        return false;
    }

    /**
     * The peripheral name items take the custom names of the peripherals of the CPU.
     */
    public void setCustomPeripheralNames(TCpu Cpu)
    {
        for (TInspItem Itm : getAllProperties(false))
            if (Itm instanceof TPrphNameItem)
                ((TPrphNameItem) Itm).setCustomName(Cpu);
    }

    /**
     * Peripheral items that select OldName select NewName instead.
     */
    public void changePeripheralNameInAllProperties(String OldName, String NewName)
    {
        for (TInspItem Itm : getAllProperties(false))
            if (Itm instanceof TPrphItem && OldName.equals(Itm.getText()))
                Itm.setText(NewName);
    }

    /**
     * The groups conditioned by peripheral features recompute which of their items are valid.
     */
    public void updateFeatureGroups()
    {
        updateFeatureGroups(PropList);
    }

    public void updateFeatureGroups(TInspList List)
    {
        if (List == null)
            return;
        ArrayList<TInspItem> Items = new ArrayList<TInspItem>();
        List.getAllItems(Items, Insp.allItemsFilter);
        for (TInspItem Itm : Items)
            if (Itm instanceof TCpuPrphFeatureCondGrupItem)
                Itm.itemChanged(null);
    }

    /**
     * The properties lose the property models that scripts assigned to them; the models assigned by
     * the bean file stay.
     */
    public void removePropertyModelFromAllProperties()
    {
        for (TInspItem Itm : getAllProperties(false))
            if (!Itm.isPropertyModelIdAssignedFromBeanFile() && Itm.getPropertyModelId().length() != 0)
                Itm.setPropertyModelForcedStateFromScript("", null, false);
    }
}
