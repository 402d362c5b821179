package com.lorridor.core.components;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TBoolGrupItem;
import com.lorridor.core.inspector.items.TBoolItem;
import com.lorridor.core.inspector.items.TEvntList;
import com.lorridor.core.inspector.items.TInhrItem;
import com.lorridor.core.inspector.items.TInitCodeItem;
import com.lorridor.core.inspector.items.TMthdList;
import com.lorridor.core.inspector.items.TPropList;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TSavedCompDescr;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStoredPositionFromStringsStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.TXML_Storage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;

import java.util.EnumSet;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TCompnt extends TCompPred
{
    public TStringList Categories;

    public TObjectList InitCodeItmsList;

    public TObjectList InhrItmsList;
    
    public TStringList FUnsupportedBeanSettings;

    public Beans.TBeanPrgDefinesUpdated FBeanPrgDefinesUpdated = Beans.TBeanPrgDefinesUpdated.bpdNOT_UPDATED;

    //------------ Inspector stuff ----------------------------
    public boolean LightErrorsSupported;

    public boolean LightErrorsIgnored;

    public TSharedModeInfo SharedModeInfo;

    public StringBuffer Template;

    public TPropList PropList;

    public TMthdList MthdList;

    public TEvntList EvntList;

    @Override
    public boolean loadState(TAbstractStorage Strg)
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
        setRequiredItemValue("*", "$=DSBL=$", "", -1L);
        Result = super.loadState(Strg);
        
        // if bean from some template
        {
	        // The current Template is the default. The buffer is refilled in place rather than
	        // replaced.
	        String loadedTemplate = Strg.loadCorrectString("Template", Template.toString());
	        this.Template.setLength(0);
	        this.Template.append(loadedTemplate);
	 
	        if(Template.length() != 0)
	        {
	            Config.autoRenameBean(Config.TAutoRenameBeanType.arbTEMPLATE, Template);
	        }
        }
        
        // take over the categories of the template the bean comes from
        if(Template.length() != 0)
        {
            // Processors look up CPU templates, all other beans device templates.
            if (this instanceof TCpu)
                List = Config.CpuTemplates;
            else
                List = Config.DevTemplates;

            Ind = List.indexOf(Template.toString());

            // Categories are taken over only when the template is registered and has at least one
            // category. Otherwise the current ones stay.
            if ((Ind >= 0) && (((TSavedCompDescr)List.getObject(Ind)).Categories.count() > 0))
            {
                Categories.assign(((TSavedCompDescr)List.getObject(Ind)).Categories);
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
		        String loadedBeanVersion = Strg.loadCorrectString("BeanVersion", BeanVersion.toString());
		        BeanVersion.setLength(0);
		        BeanVersion.append(loadedBeanVersion);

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
                if(!loadItemsState(Strg))
                	return false;
            }
        }
        finally
        {
            FPE_Sts_PrjNode.BeanStateLoading = WasBeanLoading;
            FPE_Sts_PrjNode.Insp_UserReadOnly_StoredInState = false;
        }
        setCheckTimingFlag(true);
        inspListChanged();
        applyOwnerSettingsThroughInterface();

        // EnumSet.range includes both ends. A mode with no matching item counts as enabled.
        for (PEtypes.TSpeedModeEx Speed : EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH, PEtypes.TSpeedModeEx.speedSLOW))
        {
            SpdEna = true;
            // The "<name>Speed" symbol is tried first, then the indexed name.
            SpeedItm = findBySymbol(new StringBuffer().append(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()]).append("Speed").toString());
            if (SpeedItm == null)
                SpeedItm = findBySymbol(Cmpnts.INDEXED_SPEED_MODE_NAME[Speed.ordinal()].toString());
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
    public boolean updateState(TAbstractStorage Strg)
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

        Result = super.updateState(Strg);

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

    public boolean load_State(TAbstractStorage Strg)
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
        FCompGenCodeMode = Utils_Text.string2enum(Strg.loadString("GenCodeMode", ""), Cmpnts.GEN_CODE_MODE_2_STRID, Cmpnts.TGenCodeMode.gcmSMART);

        loadIconState(Strg);
        Result = loadState(Strg);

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
        String loadedIconName = Strg.loadString("IconName", IconName.toString());
    	IconName.setLength(0);
    	IconName.append(loadedIconName);
    }

    public boolean loadItemsState(TAbstractStorage Strg)
    {
        boolean Result;
        StringBuffer BeanVerLoaded = new StringBuffer();
        StringBuffer LoadingFrom = new StringBuffer();

        Result = false;
        if (PEDebug.isCDEdebug())
        {
        	BeanVerLoaded.setLength(0);
        	BeanVerLoaded.append(Strg.loadString("BeanVersion", BeanVersion.toString()));
            if (!new String(BeanVerLoaded).contentEquals(BeanVersion))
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
                    if (SYSTEM.StrCmp(new String(BeanVerLoaded).toCharArray(), new String(BeanVersion).toCharArray()) > 0)
                        Utils_Console.logConsole_CDE(new StringBuffer("ERROR: Component ").append(getCompType()).append(" was stored in the ").append(LoadingFrom).append(" in newer version: ").append(BeanVerLoaded).append('>').append(BeanVersion).toString());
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
            PropList.loadState(Strg);
            while ((!Strg.isCorrectSectionEnd("Methods", "Properties")) && (Strg.loadCorrectSection("ItemState") || PropList.skipItemState(Strg, true)));
            Strg.skipUntilSectionEnd("", "Properties");

            if (Strg.loadCorrectSection("Methods"))
            {
                if (MthdList != null)
                {
                    MthdList.loadState(Strg);
                    while (Strg.loadCorrectSection("ItemState"))
                        MthdList.skipItemState(Strg, true);
                }
                while ((!Strg.isCorrectSectionEnd("Events", "Methods")) && (Strg.loadCorrectSection("ItemState") || ((MthdList != null?MthdList.skipItemState(Strg, true):PropList.skipItemState(Strg, true)))));
                                    Strg.skipUntilSectionEnd("", "Methods");
            }

            if (Strg.loadCorrectSection("Events"))
            {
                if (EvntList != null)
                {
                    EvntList.loadState(Strg);
                    while (Strg.loadCorrectSection("ItemState"))
                        EvntList.skipItemState(Strg, true);
                }
                Strg.skipUntilSectionEnd("", "Events");
            }
            Result = true;
        }

        return Result;
    }

    public void saveItemsState(TAbstractStorage Strg)
    {
        TStringList CheckUniqueSymbols = null;

        Strg.saveString("BeanVersion", BeanVersion.toString());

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
                CheckUniqueSymbols = new TStringList();
                CheckUniqueSymbols.setSorted(true);
                CheckUniqueSymbols.duplicates = Classes.TDuplicates.dupError;
            }
            Strg.saveSection("Properties", true);
            PropList.saveState(Strg, CheckUniqueSymbols);
            Strg.saveSectionEnd("", "Properties", false);
            if (MthdList != null)
            {
                Strg.saveSection("Methods", true);
                if (CheckUniqueSymbols != null)
                    CheckUniqueSymbols.clear();
                MthdList.saveState(Strg, CheckUniqueSymbols);
                Strg.saveSectionEnd("", "Methods", false);
            }
            if (EvntList != null)
            {
                Strg.saveSection("Events", true);
                if (CheckUniqueSymbols != null)
                    CheckUniqueSymbols.clear();
                EvntList.saveState(Strg, CheckUniqueSymbols);
                Strg.saveSectionEnd("", "Events", false);
            }
            if (CheckUniqueSymbols != null)
                CheckUniqueSymbols.Destroy();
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
    
}
