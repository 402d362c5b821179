package com.lorridor.core.components;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TEvntList;
import com.lorridor.core.inspector.items.TMthdList;
import com.lorridor.core.inspector.items.TPropList;
import com.lorridor.core.inspector.items.TTmngItem;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.TSavedCompDescr;
import com.lorridor.core.project.TProject;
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

/**
 * Component built from its bean definition file: the constructor loads the definition and the
 * unique user types, and Destroy releases every list the constructor creates.
 */
public class TCompnt extends TCompPred
{
        public          boolean FTS2DependencyUpdated;
        public          boolean FItemsHashTableInited;

        public          HashPExMap FItemsHashTable;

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
        public          StringBuffer OneInstance;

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
        public         
        StringBuffer FUnsupportedBeanCompType; //for comp type not supported by current PE version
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
        public         
        StringBuffer FShortcutName;

        public          Beans.TChgInvalidated
        ChgInvalidated = Beans.TChgInvalidated.chg_VALID;

        public boolean Destroing;

        public          StringBuffer Template;

        public          boolean FCheckTimingFlag;

        public          TPropList PropList; //lista obslugiwanych Properties ItemNode's
        public          TMthdList MthdList; //lista obslugiwanych Methods ItemNode's
        public          TEvntList EvntList; //lista obslugiwanych Events ItemNode's

        public          TInspItem[] SpeedItems;

        public TAutoConAutoTestInfo FAutoCon_AutoTestInfo;
        public TInspItem AutoConItem;
        public TInspItem Combinations4AutoCon_Item;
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
            OneInstance = new StringBuffer();
            BeanLevel = new StringBuffer();
            CurrentLicence = new StringBuffer();
            FUnsupportedBeanCompName = new StringBuffer();
            FUnsupportedBeanCompType = new StringBuffer();
            FShortcutName = new StringBuffer();
            Template = new StringBuffer();

            // Fixed length 3. _copy copies exactly three entries, so both arrays must keep this
            // length.
            SpeedItems = new TInspItem[3];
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
            FItemsHashTableInited = _origin.FItemsHashTableInited;
            FItemsHashTable = _origin.FItemsHashTable;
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
            OneInstance.setLength(0);
            OneInstance.append(_origin.OneInstance);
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
            FUnsupportedBeanCompType.setLength(0);
            FUnsupportedBeanCompType.append(_origin.FUnsupportedBeanCompType);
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
            FShortcutName.setLength(0);
            FShortcutName.append(_origin.FShortcutName);
            ChgInvalidated = _origin.ChgInvalidated;
            Destroing = _origin.Destroing;
            Template.setLength(0);
            Template.append(_origin.Template);
            FCheckTimingFlag = _origin.FCheckTimingFlag;
            PropList = _origin.PropList;
            MthdList = _origin.MthdList;
            EvntList = _origin.EvntList;
            System.arraycopy(_origin.SpeedItems, 0, SpeedItems, 0, 3);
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
        public TCompnt(StringBuffer CompName, TPE_Sts PE_Sts)
        {
            super(new StringBuffer().append(Beans.createBean_getCompNameForUnsupported(CompName.toString())), PE_Sts);

            TAbstractStorage Strg = null;
            boolean WasBeanCreating = false;
            boolean UniqueType = false;
            int Ind;
            StringBuffer UseCompName = new StringBuffer();
            StringBuffer Nam = new StringBuffer();

            _init();

            // errors must be disabled while the component is created
            DelphiSystem.Assert(!((TErrorAdapter) PE_Sts.ErrAdapter).getErrorsEnabled(),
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
            FShortcutName.setLength(0);
            FShortcutName.append("Comp");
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
            if(((String)"Shared_LDD").contentEquals(CompName)){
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
            // not return. The requested type is kept in FUnsupportedBeanCompType, and FCompType
            // takes the same marker prefix that is tested above.
            if( !(Strg != null) ){
                //bean not supported
                FUnsupportedBean = true;
                FUnsupportedBeanCompType.setLength(0);
                FUnsupportedBeanCompType.append(UseCompName);
                FCompType.setLength(0);
                FCompType.append("@ Unsupported Component @");
                if(this instanceof TCpu){
                     FHint.setLength(0);
                     FHint.append("The CPU component is not supported in this version of Processor Expert");
                } else {
                     FHint.setLength(0);
                     FHint.append("The component is not supported in this version of Processor Expert");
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
                SelectedPrphInitCompVariant.setLength(0);
                SelectedPrphInitCompVariant.append(CompVariants.getVariantFromComponentTypeName(FCompType.toString()));
                if(new String(OneInstance).contentEquals(getCompType())){
                    OneInstance.setLength(0);
                    OneInstance.append(getCompType_4DisplayOnly());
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

                SysUtils.DestroyNotNil(FItemsHashTable); FItemsHashTable = null;
                SysUtils.DestroyNotNil(FItemsNotInHashTable); FItemsNotInHashTable = null;

            // Shared-use and change-dependency links to this bean are dropped before its item
            // lists are freed.
            if(FPE_Sts_PrjNode.TgtCpu != null) ((TCpu)FPE_Sts_PrjNode.TgtCpu).delShared(this);
            if(FPE_Sts_PrjNode.Project != null) ((TProject)FPE_Sts_PrjNode.Project).clearChgDependenciesForBean(this, true);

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

                if(FPE_Sts_PrjNode.TgtCpu != null) ((TCpu)FPE_Sts_PrjNode.TgtCpu).checkAllMemoryUsers();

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

}
