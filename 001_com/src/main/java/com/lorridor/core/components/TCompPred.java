package com.lorridor.core.components;

import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpu.TCpuOtherConnections;
import com.lorridor.core.cpumodel.ModelBnd;
import com.lorridor.core.cpumodel.TPBoundariesArray;
import com.lorridor.core.cpumodel.TTotalTiming;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.ComponentItems;
import com.lorridor.core.inspector.items.TEvntName;
import com.lorridor.core.inspector.items.TInhrItem;
import com.lorridor.core.inspector.items.TStrgPrev;
import com.lorridor.core.inspector.items.TTmngItem;
import com.lorridor.core.inspector.items.Tmg_Items;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.macrolanguage.TExtraFile;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.macrolanguage.TMethodPos;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.Names;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.pe.TMP_Defines;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.project.TProject;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.TXML_Storage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import java.util.EnumSet;
import java.util.Iterator;
import java.util.Set;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TCompPred extends TPrjNode {

    public StringBuffer FCompType;
    public StringBuffer SelectedPrphInitCompVariant;
    public TStringList PrphInitCompVariantSettings;

    public StringBuffer BeanVersion;
    public StringBuffer BeanCopiedFromBean;
    public boolean NotGenerateBeanModule;
    public StringBuffer OperatingSystemId;
    public TStringList BeanUserCopyright;

    public boolean FGenerated;
    public boolean FCompEnabled;
    public Cmpnts.TGenCodeMode FCompGenCodeMode = Cmpnts.TGenCodeMode.gcmSMART;
    public boolean[] FGenSmartUserChangesDetected;
    public TStringList FGenMethods;
    public TStringList FGenEvents;
    public StringBuffer FGenCompiler;

    public byte FLastPageIndex;
    public int FImageIndex;
    public StringBuffer FHint;
    public StringBuffer IconName;
    public TStringList FGenCompExtraFiles;
    public boolean FTransactionMode;

    public TObjectList ISR_ItemsList;

    public int CompNumb;

    public TStringList MethodPos;
    public TStringList GenMethodPos;

    public TStringList TimeStampLines;
    public TMP_Defines PrgDefines;

    public TStringList PrgLists;
    public TStringList Comment;

    public StringBuffer GenCompName;
    public StringBuffer GenEventModule;
    public TStringList GenISRs;

    public StringBuffer GenComponentVersion;
    public StringBuffer GenDriverVersion;

    public boolean GeneratedNow;
    public int CompErrors;
    public boolean ScriptCheckingDisabled;
    public boolean ErrorsDisabled;

    @Override
    public void _init() {
        if(_init_called){
            return;
        }
        super._init();
        FCompType = new StringBuffer();
        SelectedPrphInitCompVariant = new StringBuffer();
        BeanVersion = new StringBuffer();
        BeanCopiedFromBean = new StringBuffer();
        OperatingSystemId = new StringBuffer();
        FGenSmartUserChangesDetected = new boolean[3];
        FGenCompiler = new StringBuffer();
        IconName = new StringBuffer();
        FHint = new StringBuffer();
        GenCompName = new StringBuffer();
        GenEventModule = new StringBuffer();
        GenComponentVersion = new StringBuffer();
        GenDriverVersion = new StringBuffer();
    }

    public TCompPred() {
        _init();
    }


    public void _copy(TCompPred origin) {
            super._copy(origin);

        FCompType.setLength(0); FCompType.append(origin.FCompType);
        SelectedPrphInitCompVariant.setLength(0); SelectedPrphInitCompVariant.append(origin.SelectedPrphInitCompVariant);
        PrphInitCompVariantSettings = origin.PrphInitCompVariantSettings;
        BeanVersion.setLength(0); BeanVersion.append(origin.BeanVersion);
        BeanCopiedFromBean.setLength(0); BeanCopiedFromBean.append(origin.BeanCopiedFromBean);
        NotGenerateBeanModule = origin.NotGenerateBeanModule;
        OperatingSystemId.setLength(0); OperatingSystemId.append(origin.OperatingSystemId);
        BeanUserCopyright = origin.BeanUserCopyright;
        FGenerated = origin.FGenerated;
        FCompEnabled = origin.FCompEnabled;

        System.arraycopy(origin.FGenSmartUserChangesDetected, 0, FGenSmartUserChangesDetected, 0, 3);
        FGenMethods = origin.FGenMethods;
        FGenEvents = origin.FGenEvents;
        FGenCompiler.setLength(0); FGenCompiler.append(origin.FGenCompiler);
        FLastPageIndex = origin.FLastPageIndex;
        FGenCompExtraFiles = origin.FGenCompExtraFiles;
        FTransactionMode = origin.FTransactionMode;
        ISR_ItemsList = origin.ISR_ItemsList;
        IconName.setLength(0); IconName.append(origin.IconName);

        MethodPos = origin.MethodPos;
        GenMethodPos = origin.GenMethodPos;
        TimeStampLines = origin.TimeStampLines;
        PrgDefines = origin.PrgDefines;

        PrgLists = origin.PrgLists;
        GeneratedNow = origin.GeneratedNow;
        CompErrors = origin.CompErrors;
        ScriptCheckingDisabled = origin.ScriptCheckingDisabled;
        ErrorsDisabled = origin.ErrorsDisabled;

        FCompGenCodeMode = origin.FCompGenCodeMode;
        FHint.setLength(0); FHint.append(origin.FHint);
        GenCompName.setLength(0); GenCompName.append(origin.GenCompName);
        GenEventModule.setLength(0); GenEventModule.append(origin.GenEventModule);
        GenISRs = origin.GenISRs;

        GenComponentVersion.setLength(0); GenComponentVersion.append(origin.GenComponentVersion);
        GenDriverVersion.setLength(0); GenDriverVersion.append(origin.GenDriverVersion);
        FImageIndex = origin.FImageIndex;
        CompNumb = origin.CompNumb;

        Comment = origin.Comment;
    }

    @Override
    public Object _clone() {
        TCompPred dest = new TCompPred();
        dest._copy(this);
        return dest;
    }


    public void enableMethod(int Ind) {}

    public void setDefaultEventPrior(int Ind) {}

    public String getMethodOrigName(int Ind) {return null;}

    public String getMethodUserName(int Ind) {return null;}


    public String getAllMethodOrigName(int Ind) {return null;}

    public String getAllMethodUserName(int Ind) {return null;}

    public boolean getMethodVisible(int Ind) { return false;}

    public PEtypes.TSelection getMethodSelected(int Ind) { return PEtypes.TSelection.selNEVER;}

    public void setMethodSelected(int Ind, PEtypes.TSelection Value){}

    public String getMethodOrigHint(int Ind) {return null;}


    public int getEventsNum() { return 0;}

    public int getAllEventsNum() {return 0;}

    public PEtypes.TSelection getEventSelected(int Ind) { return PEtypes.TSelection.selNEVER;}

    public void setEventSelected(int Ind, PEtypes.TSelection Value){}
    public String getEventName(int Ind) {return null;}

    public String getEventModuleForEvent(int Ind) { return null;}

    public String getAllEventName(int Ind) {return null;}

    public String getEventOrigName(int Ind) {return null;}

    public String getAllEventOrigName(int Ind) {return null;}

    public boolean getEventVisible(int Ind) {return false;}

    public String getEventPrior(int Ind) {return null;}
    public void setEventPrior(int Ind, String NewPrior){}

    public String getEventOrigHint(int Ind) {return null;}

    public String getEventSyntax(int Ind, boolean Intrfc) { return null;}

    public TStringList getEventCodePtr(String  Event, PEtypes.TEventCodeType EventCodeType) {return null;}

    public void getEventCode(String Event, PEtypes.TEventCodeType EventCodeType, TStringList Code){}

    public void clearEventCode(){}

    public String getCompName(){return null;}

    public boolean getSpeedModeEnabled( PEtypes.TSpeedModeEx Speed ){return false;}

    public void setSpeedModeEnabled(PEtypes.TSpeedModeEx Speed, boolean Ena){}

    public int getMethodsNum() {return 0;}

    public int getAllMethodsNum() {return 0;}

    public String getEventModule(){return null;}
    public void setEventModule(String NewName){}

    public TInspItem findBySymbol(String Symb) {return null;}

    public TCompPred( StringBuffer CompName, TPE_Sts PE_Sts)
    {
        super( PE_Sts);
        _init();
        NodeType = Cnfgrtns.TNodeType.ntBEAN;
        FTransactionMode = false;

        CompClsReg.TCompEnum CompId = CompClsReg.getCompEnumId(CompName.toString());

        FCompType.setLength(0);
        FCompType.append(CompName);

        int ImageIndex = CompClsReg.getDefaultCompIcon(CompId);
        setImageIndex(ImageIndex);

        FHint.setLength(0);
        FHint.append(CompClsReg.getDefaultCompHint( CompId));
        PrgDefines = new TMP_Defines(true);
        PrgLists = new TStringList( 1);
        PrgLists.duplicates = Classes.TDuplicates.dupError;
        PrgLists.setSorted( true);

        Comment = new TStringList();
        FLastPageIndex = -1;

        FGenEvents = new TStringList();
        GenISRs = new TStringList();
        FGenMethods = new TStringList();
        FGenCompExtraFiles = new TStringList();
        TimeStampLines = new TStringList();
        PrphInitCompVariantSettings = new TStringList();
        PrphInitCompVariantSettings.setSorted(true);
        PrphInitCompVariantSettings.duplicates = Classes.TDuplicates.dupError;
        if(!(this instanceof TCpu)) {
            MethodPos = new TStringList();
            GenMethodPos = new TStringList();

        }
        GenComponentVersion.setLength(0); GenComponentVersion.append("??.???");
        GenDriverVersion.setLength(0); GenDriverVersion.append("??.??");
    }

    public TCompPred( StringBuffer CompName, TPE_Sts PE_Sts, int NoBean)
    {
        super( PE_Sts);
        _init();
    }


    @Override
    public void Destroy(){
        set_CompName("");

        TMacroProcessor MP = (TMacroProcessor) FPE_Sts_PrjNode.MP;

        if (MP != null) {
            if (MP.PrgDefines == PrgDefines) {
                MP.resetPrgDefines();
            }
        }
        Macros.clearPrgLists(PrgLists);
        SysUtils.DestroyNotNil(PrgDefines);
        PrgDefines = null;

        SysUtils.DestroyNotNil(PrgLists);
        PrgLists = null;

        SysUtils.DestroyNotNil(Comment);
        Comment = null;

        SysUtils.DestroyNotNil(FGenEvents);
        FGenEvents = null;

        SysUtils.DestroyNotNil(GenISRs);
        GenISRs = null;


        SysUtils.DestroyNotNil(FGenMethods);
        FGenMethods = null;

            SysUtils.DestroyNotNil(FGenCompExtraFiles);
            FGenCompExtraFiles = null;

            SysUtils.DestroyNotNil(TimeStampLines);
            TimeStampLines = null;

            SysUtils.DestroyNotNil(BeanUserCopyright);
            BeanUserCopyright = null;
            SYSTEM_PPOINTER prphVariantsRef = new SYSTEM_PPOINTER(PrphInitCompVariantSettings);
            Utils_Mem.freeStringsWithObjects(prphVariantsRef);
            PrphInitCompVariantSettings = (TStringList) prphVariantsRef.val;

            SYSTEM_PPOINTER methodPosRef = new SYSTEM_PPOINTER(MethodPos);
            Utils_Mem.freeStringsWithObjects(methodPosRef);
            MethodPos = (TStringList) methodPosRef.val;

            SYSTEM_PPOINTER genMethodPosRef = new SYSTEM_PPOINTER(GenMethodPos);
            Utils_Mem.freeStringsWithObjects(genMethodPosRef);
            GenMethodPos = (TStringList) genMethodPosRef.val;

            super.Destroy();
    }

        public String getShortcutName() { return "";}

    public void initEvents() {

        int EvntInd = 0;

        for (int Ind = 0; Ind<getEventsNum(); Ind++) {
            setDefaultEventPrior(Ind);

            if (!new String(getEventName(Ind)).contentEquals(getCompName() +
                    Config.CfgEventSeparator + getEventOrigName(Ind))) {
                if (Names.numberOfEventNames(FPE_Sts_PrjNode, getCompName() + Config.CfgEventSeparator + getEventOrigName(Ind))> 0) {
                    for (EvntInd = 0; Names.numberOfEventNames( FPE_Sts_PrjNode, getCompName() +
                           Config.CfgEventSeparator + getEventOrigName(Ind) + String.valueOf(EvntInd))>0; EvntInd++) {
                    }

                    set_EventName( Ind, getCompName() + Config.CfgEventSeparator +
                            getEventOrigName(Ind) + String.valueOf(EvntInd));
                } else {
                    set_EventName( Ind, getCompName() + Config.CfgEventSeparator +
                            getEventOrigName(Ind));
                }
            }

            FGenEvents.add( getEventOrigName(Ind) + '=' + '\u0001' + getEventName(Ind) + '/' +
                    getEventPrior(Ind));
        }
    }

    public void initComp( boolean DoNotAssignNameIfSetToPrph) {

        setEventModule("Events");

        setSpeedModeEnabled( PEtypes.TSpeedModeEx.speedHIGH, true);

        if (this instanceof TCpu) {
            set_CompName("Cpu");
        } else {

            if (!DoNotAssignNameIfSetToPrph || (FPE_Sts_PrjNode.TgtCpu==null) ||
                    !((TCpu)(FPE_Sts_PrjNode.TgtCpu)).existRes( getCompName())) {
                do_initName();
            }
        }

        initEvents();
        setStateImage(16);
    }

    public void setActiveCpu() {}

    public String getPrphInitCompVariantIdForLoad() {

        StringBuffer Result = new StringBuffer();

        StringBuffer BeanBaseName = new StringBuffer();

        Result.setLength(0);
        Result.append(SelectedPrphInitCompVariant);

        BeanBaseName.setLength(0);
        BeanBaseName.append(SYSTEM.Copy(new StringBuffer().append(FCompType),1,FCompType.length()-
                SelectedPrphInitCompVariant.length()));

        if ((BeanCopiedFromBean.length()!=0) &&
                        BeanCopiedFromBean.toString().toUpperCase().startsWith(BeanBaseName.toString().toUpperCase())) {
            Result.setLength(0);
            Result.append(SYSTEM.Copy( new StringBuffer().append(BeanCopiedFromBean), BeanBaseName.length()+1,
                    BeanCopiedFromBean.length()));
        }

        return Result.toString();
    }

    public String getInitCompPeripheral() {

        StringBuffer Result = new StringBuffer();

        TInspItem Itm           = null;
        TInspItem NextItm = null;
        int DeviceItmInd        = 0;

        if( this instanceof TCpu) {
            Result.setLength(0);
            Result.append("CPU");
        } else {
            Itm = findBySymbol("DeviceName");

            if(Itm != null) {
                try{

                    DeviceItmInd = Itm.getListIndex() +1;

                    do{
                        NextItm = Itm.FList.getItem(DeviceItmInd);
                        DeviceItmInd++;
                    } while (!((NextItm == null) || (NextItm.getVisible())));

                    if( (NextItm != null) && (NextItm instanceof TStrgPrev) && NextItm.getVisible() && ("Device".contentEquals(NextItm.getItemName()) ||
                                "PeriphDevice".contentEquals((NextItm.FSymbol)))) {

                        if( NextItm.getTextValue().length()!=0) {
                            Result.setLength(0);
                            Result.append(NextItm.getTextValue());
                        }

                    } else {
                        Utils_Console.logConsole_CDE(new StringBuffer("ERROR: \"Device\"/\"PeriphDevice\" symbol not found in the peripheral init component ").append(getCompType()).toString());
                    }
                }catch (Exception e){
                    if(PEDebug.isFSLdebug()){
                        e.printStackTrace();
                    }
                }
            }
        }
        return Result.toString();
    }

    public boolean setInitCompPeripheral(StringBuffer Prph) {

        boolean Result = false;

        TInspItem Itm          = null;
        TInspItem NextItm      = null;
        int DeviceItmInd       = 0;

        Result = false;

        if(!(this instanceof TCpu)) {

            Itm = findBySymbol("DeviceName");

            if(Itm != null){

                try{

                    DeviceItmInd = Itm.getListIndex() +1;

                    do{
                        NextItm = Itm.FList.getItem(DeviceItmInd);
                        DeviceItmInd++;
                    } while (!((NextItm == null) || (NextItm.getVisible())));

                if( (NextItm != null) && (NextItm instanceof TStrgPrev) && NextItm.getVisible() && ("Device".contentEquals(NextItm.getItemName()) ||
                        "PeriphDevice".contentEquals((NextItm.FSymbol))))
                {
                    NextItm.setText(Prph.toString());
                }else{
                    Utils_Console.logConsole_CDE(new StringBuffer("ERROR: \"Device\"/\"PeriphDevice\" symbol not found in the peripheral init component ").append(getCompType()).toString());
                }
                }catch (Exception e){

                    if(PEDebug.isFSLdebug()){
                        e.printStackTrace();
                    }
                }
            }
     }

        return Result;
    }

    @Override
    public boolean loadState( TAbstractStorage Strg){

        boolean Result = false;

        Result = super.loadState( Strg);

        Strg.loadText("Comment", Comment);

        return Result;
    }

    /**
     * Saves the component header, its state and the family variant settings.
     * @param Strg
     * @return
     */
    @Override
    public boolean saveContent( TAbstractStorage Strg) {

        boolean Result = false;
        int Ind = 0;

       if (Strg instanceof TStringsStorage) {
            Strg.saveSection(getCompType() + ':' + getCompName(), true);
        } else {
            Strg.saveSection(getCompTypeTag(), true);
            Strg.saveString("BeanType", getCompType());
            Strg.saveString( "Name", getCompName());
        }

        DelphiSystem.Assert( CompNumb > 0, "TComp.saveContent: CompNumb > 0");
        Strg.saveInteger( "CompNumb", CompNumb);

        Strg.saveBoolean( "CompEnabled", FCompEnabled);
        Strg.saveString( "GenCodeMode", Cmpnts.GEN_CODE_MODE_2_STRID[FCompGenCodeMode.ordinal()].toString());
        Strg.saveString( "IconName", IconName.toString());

        Result = saveState( Strg);

        Ind = PrphInitCompVariantSettings.count();
        while(Ind > 0) {
            Ind--;
            Strg.saveSection("FamilyVariant", true);
            Strg.saveString( "FamilyVariant", PrphInitCompVariantSettings.get(Ind));

            if (Strg instanceof TStringsStorage) {
                // save to TStringList but not as binary data
                ((TStringsStorage) Strg).getData().addStrings( (TStringList) PrphInitCompVariantSettings.getObject(Ind));
            } else {
                Strg.saveText( "FamilyVariantSettingsText", (TStringList) PrphInitCompVariantSettings.getObject(Ind));
            }
            Strg.saveSectionEnd( "EndOfFamilyVariant", "FamilyVariant", true);
        }

        Strg.saveSectionEnd( "", getCompTypeTag(), false);
        return Result;
    }

    @Override
    public boolean saveState( TAbstractStorage Strg) {

        boolean Result = false;
        Result = super.saveState( Strg);
        Strg.saveText( "Comment", Comment);
        return Result;
    }

    // updates enabled state and code generation mode from the storage
    //
    public boolean updateState(TAbstractStorage Strg ) {

        boolean SetEnbl = Strg.loadBoolean("CompEnabled", getCompEnabled());

        if (SetEnbl != getCompEnabled()){

            if( this instanceof  TCompnt) {
                ((TProject) FPE_Sts_PrjNode.Project).setBeanEnaDis((TCompnt) this, SetEnbl);
            } else {
                setCompEnabled( SetEnbl);
            }
        }

        FCompGenCodeMode = Utils_Text.string2enum( Strg.loadString("GenCodeMode", Cmpnts.GEN_CODE_MODE_2_STRID[getCompGenCodeMode().ordinal()].toString()),
                Cmpnts.GEN_CODE_MODE_2_STRID, Cmpnts.TGenCodeMode.gcmSMART);

        return true;
    }

    @Override
    public void saveSimpleState( TXML_Storage Strg, int SimpleStateOptions) {
        super.saveSimpleState( Strg, SimpleStateOptions);

        if( FPE_Sts_PrjNode.McuInit){
            return;
        }

        Strg.saveBoolean("Enabled", getCompEnabled());

        if(Comment.count()>0) {
            Strg.saveText("Comment", Comment);
        }
    }


    public void loadTemplate(StringBuffer TemplateName, TAbstractStorage Strg) {

        FPE_Sts_PrjNode.LoadingTemplateState = true;

        try{
             loadState(Strg);
        }
        finally {
            FPE_Sts_PrjNode.LoadingTemplateState = false;
        }
    }


    public void saveTemplate( TAbstractStorage Strg) {

        if( Strg instanceof TStringsStorage) {
            Strg.saveSection( getCompType(), true);
        } else {
            Strg.saveSection( "BeanState", true);
            Strg.saveString( "BeanType", getCompType());
        }

        saveState( Strg);

        Strg.saveSectionEnd("", "BeanState", false);
    }

    //
    //  Some beans have to don't care about the timing parameters
    //
    public void dontCareTiming() {}

    //
    // Set resources needed for the component
    //
    public void setRes() {}

    //
    // Function remove all resources identified in setRes
    //
    public void resetRes() {}


    @Override
    public int getNumbId() {
        return CompNumb;
    }


    //
    // assign new numbID, and increment ProjectCompNumb
    //
    @Override
    public void setNewNumbId() {
        CompNumb = FPE_Sts_PrjNode.ProjectCompNumb;
        FPE_Sts_PrjNode.ProjectCompNumb++;
    }

    public void set_comp_numb( int NewCompNumb)
    {
        if (CompNumb!=NewCompNumb) {
            DelphiSystem.Assert( CompNumb < FPE_Sts_PrjNode.ProjectCompNumb,
                    "TComp.set_comp_numb: CompNumb < FPE_Sts_PrjNode^.ProjectCompNumb" );

            if( (CompNumb+1)==FPE_Sts_PrjNode.ProjectCompNumb) {
                FPE_Sts_PrjNode.ProjectCompNumb--;
            }

            if(NewCompNumb>=FPE_Sts_PrjNode.ProjectCompNumb) {
                FPE_Sts_PrjNode.ProjectCompNumb = NewCompNumb+1;
            }

            CompNumb = NewCompNumb;
        }
    }


    @Override
    public boolean getEnabled() {
        return getCompEnabled();
    }

    public void setPrgDefines() {

        ((TMacroProcessor)FPE_Sts_PrjNode.MP).PrgDefines = PrgDefines;
        ((TMacroProcessor)FPE_Sts_PrjNode.MP).setPrgLists(PrgLists);
    }

    //
    // initialize defines for macro processor before to call parser
    //
    public void makeDefines()
    {
        comp_makeDefines();
    }

    public void comp_makeDefines() {

        boolean ModeEnabled = false;
        int Ind = 0;
        TStringList RunSpeedMode = null;
        TStringList DefList		 = null;
        TCpu   SpeedModeListCpu = null;

        TMacroProcessor MP = (TMacroProcessor) FPE_Sts_PrjNode.MP;

        if(SelectedPrphInitCompVariant.length()!=0) {
            MP.addPrgDefine("DeviceType", SYSTEM.Copy(new StringBuffer().append(FCompType), 1,
                    FCompType.length() - (SelectedPrphInitCompVariant.length() + 1)).toString());
        } else {
            MP.addPrgDefine( "DeviceType", getCompTypeInternalName());
        }

        MP.addPrgDefine( "ModuleName", getCompName());
        if( (FPE_Sts_PrjNode.TgtCpu!=null) && (((TCpu)(FPE_Sts_PrjNode.TgtCpu)).SpeedModeList)) {
            SpeedModeListCpu = (TCpu) (FPE_Sts_PrjNode.TgtCpu);
        } else {
            SpeedModeListCpu = null;
        }

        int NumActiveSpeedModes = 0;

        RunSpeedMode = new TStringList();

        for (PEtypes.TSpeedModeEx Speed: EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH, PEtypes.TSpeedModeEx.speedSLOW)) {
            if( (SpeedModeListCpu!=null) && !((TCpu)(FPE_Sts_PrjNode.TgtCpu)).getSpeedModeEnabled(Speed)) {
                break;
            }

            ModeEnabled = isSpeedEnabled(Speed);

            if(ModeEnabled) {
                NumActiveSpeedModes++;
            }

            if( SpeedModeListCpu==null) {
                MP.addPrgDefine("run"+Cmpnts.SPEED_MODE_2_IDSTR[Speed.ordinal()], PEtypes.BOOL_TO_YESNO_STR[ModeEnabled?1:0].toString());

                if(Speed==PEtypes. TSpeedModeEx.speedSLOW)
                    MP.addPrgDefine_Deprecated("runSleep", PEtypes.BOOL_TO_YESNO_STR[ModeEnabled?1:0].toString());
            }

            RunSpeedMode.add(Cmpnts.BOOL_2_NO_YES[ModeEnabled?1:0].toString());
        }

        SYSTEM_PPOINTER runSpeedModeRef = new SYSTEM_PPOINTER(RunSpeedMode);
        MP.addPrgStrList("runSpeedMode",runSpeedModeRef);
        RunSpeedMode = (TStringList) runSpeedModeRef.val;

        MP.addPrgDefine("runSpeedModeNum", String.valueOf(NumActiveSpeedModes));
        if( Comment.count()>0) {

            DefList = new TStringList();

            for( Ind = 0; Ind<Comment.count(); Ind++)
                DefList.add( Macros.textToMacroValue( Comment.get(Ind)));

            SYSTEM_PPOINTER commentRef =new SYSTEM_PPOINTER(DefList);
            MP.addPrgStrList( "Comment", commentRef);
            DefList = (TStringList) commentRef.val;
        }

         if( BeanUserCopyright!=null){

            DefList = new TStringList();

            DefList.assign(BeanUserCopyright);

            Ind = DefList.count();
            while (Ind > 0) {
                Ind--;
                DefList.put(Ind, Macros.textToMacroValue(DefList.get(Ind)));
            }

            SYSTEM_PPOINTER copyrightRef =new SYSTEM_PPOINTER(DefList);

            MP.addPrgStrList("BeanUserCopyright", copyrightRef);

            DefList = (TStringList) copyrightRef.val;
        }
    }

    //
    // returns the destination file name of the driver module
    //
    public String getDestFileName(PEtypes.TExtType ExtType, boolean NewFile, boolean GeneratedWithErrors)
    {
        StringBuffer Result = new StringBuffer();
        StringBuffer Dir    = new StringBuffer();
        StringBuffer NAME   = new StringBuffer();

        if (NewFile) {
            Dir.setLength(0);
            NAME.setLength(0);
            NAME.append(getCompName());
            if((ExtType==PEtypes. TExtType.extASMBL) && (FPE_Sts_PrjNode.DestCompilerDesc!=null)) {
                NAME.append(((TCompilerDesc)(FPE_Sts_PrjNode.DestCompilerDesc)).AsmModuleExtension);
            }
        } else {
            if( GeneratedWithErrors) {
                Dir.setLength(0);
                Dir.append(FPE_Sts_PrjNode.GenDestTempDirectory);
            } else if (FPE_Sts_PrjNode.GenDestDrivDirectory.length() == 0) {
                Dir.setLength(0);
                Dir.append(FPE_Sts_PrjNode.GenProjectDirectory);
            } else {
                Dir.setLength(0);
                Dir.append(FPE_Sts_PrjNode.GenDestDrivDirectory);
            }

            NAME.setLength(0);
            NAME.append(GenCompName);

            if( (ExtType==PEtypes.TExtType.extASMBL) &&
                    (FPE_Sts_PrjNode.DestCompilerDesc!=null)) {
                NAME.append(((TCompilerDesc)(FPE_Sts_PrjNode.DestCompilerDesc)).AsmModuleExtension);
            }
        }

        Result.setLength(0);
        Result.append(Dir);
        Result.append(NAME);
        Result.append('.');
        Result.append(Config.getDestExt(FPE_Sts_PrjNode, ExtType));

        return Result.toString();
    }

    public String getSrcDriverRelFileName() {

        StringBuffer Result =new StringBuffer();

        if(this instanceof TCpu) {
            Result.setLength(0);
            Result.append(CompntUtils.getBeanSrcDriverRelFileName( FPE_Sts_PrjNode,
                    FCompType.toString(), ((TCpu)this).Family.toString()));
        } else {
            Result.setLength(0);
            Result.append(CompntUtils.getBeanSrcDriverRelFileName( FPE_Sts_PrjNode,
                    FCompType.toString(), ""));
        }

        return Result.toString();
    }

    public void genCode(TMacroProcParam MPP, TStringList TempFileList, TStringList ExtraFileList,
                             TStringList ExtraUserModules, TStringList EventModules, TStringList ISRs) {

        TStringList BeanEnableCodes = null;
        TStringList Files           = null;
        int Ind             = 0;
        int EInd            = 0;

        StringBuffer TempFilePath   = new StringBuffer();
        StringBuffer File_Name      = new StringBuffer();
        StringBuffer Abs_Dir        = new StringBuffer();
        int ErrorTypes              = 0;

        TCompPred MainComp     = null;

        PEtypes.TTempGeneratedFileType TGFT;

        boolean SavedOK             = false;
        boolean Found               = false;
        TExtraFile EF_Info  = null;

        TMacroProcessor MP = (TMacroProcessor) FPE_Sts_PrjNode.MP;

        MP.resetPrgDefines();
        MP.clearLocalDefines();

        setPrgDefines();
        MPP.Intrfc      = new TStringList();
        MPP.Implment    = new TStringList();
        MPP.Asembler    = new TStringList();
        MPP.Java        = new TStringList();

        Files = new TStringList();

        try {

            Utils_Mem.clearStringsWithObjects(MethodPos);

            TimeStampLines.clear();

            if( ExtraUserModules!=null) {
                MP.UserModules_Allowed = true;
            }

            if( !(this instanceof TCpu)) {
                BeanEnableCodes = null;
                MainComp= this;

                while( MainComp.NodeInfo.Predecessor){
                    MainComp = Beans.getBeanFromItem((TInhrItem) MainComp.NodeInfo.InheritsFrom);
                }

                Ind = MPP.InitCodes.indexOf(String.valueOf(MainComp.CompNumb));
                if( Ind<0) {
                    MPP.InitCode = new TStringList();
                    MPP.InitCodes.addObject( String.valueOf(MainComp.CompNumb), MPP.InitCode);
                } else {
                    MPP.InitCode = (TStringList) MPP.InitCodes.getObject(Ind);
                }
            } else {
                MPP.InitCode = new TStringList();
                BeanEnableCodes = MPP.EnableCode;
                MPP.EnableCode = new TStringList();
            }

            MPP.TimeStampLines = TimeStampLines;
            MPP.MethodPos = MethodPos;
            MPP.comp = this;
            MPP.SetSection = true;
            MPP.EmbedCodeSupported = true;

            MPP.RelSysFileName.setLength(0);
            MPP.RelSysFileName.append(getSrcDriverRelFileName());
            MPP.ExtraFiles = Files;

            MP.convertSrc( MPP);

            if( this instanceof TCpu) {
                if( ((TCpu)this).UserInitSeq) {

                    DelphiSystem.Assert( MPP.InitCodes.count()==0,
                            "TComp.genCode: MPP.InitCodes.Count = 0");

                    ErrorTypes = 0x204;
                    ((TErrorAdapter)FPE_Sts_PrjNode.ErrAdapter).addOwnerError( ErrorTypes, getNodeNameWithType(), "Initialization Sequence was customized by the user. It could cause unexpected problems, so it is recommended to use it only by experienced users.");
                }

                for( Ind = 0; Ind<MPP.InitCodes.count(); Ind++){
                    MPP.Implment.addStrings( (TStringList) MPP.InitCodes.getObject(Ind));
                }


                MPP.Implment.addStrings( MPP.EnableCode);
                MPP.Implment.addStrings( BeanEnableCodes);
                MPP.Implment.addStrings( MPP.InitCode);
                MPP.Asembler.addStrings( MPP.InitCodeAsm);

                if( MPP.EnableCode!=null) {
                    MPP.EnableCode.Destroy();
                }

                if( MPP.InitCode!=null) {
                    MPP.InitCode.Destroy();
                }
            }

            if( getCompGenCodeMode()==Cmpnts.TGenCodeMode.gcmDONT_WRITE) {
                TGFT = PEtypes.TTempGeneratedFileType.tgftBEAN_DONTWRITE;
            } else {
                TGFT = PEtypes.TTempGeneratedFileType.tgftBEAN;
            }

            File_Name.setLength(0);
            File_Name.append( getDestFileName( PEtypes.TExtType.extHEADER, true, false));

            if( MPP.Intrfc.count()>0) {
                if (PEDebug.isCDEdebug() && (NotGenerateBeanModule)) {
                    addError(PEtypes.TErrorType.errWARN, "{{DEVELOPMENT}} " +
                              "This component cannot generate any interface! See setting \"NotGenerateBeanModule\" inside the .bean file, section Options");
                }

                SavedOK = Names.saveToTempFile( FPE_Sts_PrjNode, MPP.Intrfc,
                    FPE_Sts_PrjNode.DestTempDirectory + File_Name.toString(), getCompName(), TempFilePath);

                if( !SavedOK) {
                    addGenerError(PEtypes.TErrorType.errERROR, "Error in writing header file of the driver" );
                } else {
                    TempFileList.addIntVal( new StringBuffer().append(TempFilePath).append('=')
                            .append(FPE_Sts_PrjNode.DestDrivDirectory).append(File_Name).toString(), TGFT.ordinal());
                }
            } else {
                Names.removeTemporaryFile( FPE_Sts_PrjNode, FPE_Sts_PrjNode.DestTempDirectory
                        + File_Name.toString(), false);
            }

            File_Name.setLength(0);
            File_Name.append( getDestFileName(PEtypes.TExtType.extCODE, true, false));

            if((OperatingSystemId.length()==0 && !(NotGenerateBeanModule) && !( FPE_Sts_PrjNode.McuInit)) ||
                    MPP.Implment.count()>0) {

                if( PEDebug.isCDEdebug() && (NotGenerateBeanModule)) {
                    addError( PEtypes.TErrorType.errWARN, "{{DEVELOPMENT}} " +
                            "This component cannot generate any implementation! See setting \"NotGenerateBeanModule\" inside the .bean file, section Options");
                }

                SavedOK = Names.saveToTempFile( FPE_Sts_PrjNode, MPP.Implment,
                        FPE_Sts_PrjNode.DestTempDirectory + File_Name.toString(), getCompName(), TempFilePath);

                if( !SavedOK) {
                    addGenerError(PEtypes.TErrorType.errERROR, "Error in writing implementation of the driver");
                } else {
                    TempFileList.addIntVal( new StringBuffer().append(TempFilePath).append('=')
                            .append(FPE_Sts_PrjNode.DestDrivDirectory).append(File_Name).toString(), TGFT.ordinal());
                }
            } else {
                Names.removeTemporaryFile(FPE_Sts_PrjNode, FPE_Sts_PrjNode.DestTempDirectory
                        + File_Name.toString(), false);
            }


            File_Name.setLength(0);
            File_Name.append( getDestFileName(PEtypes.TExtType.extASMBL, true, false));

            if( MPP.Asembler.count()>0) {

                if( PEDebug.isCDEdebug() && NotGenerateBeanModule) {
                    addError( PEtypes.TErrorType.errWARN, "{{DEVELOPMENT}} " +
                            "This component cannot generate any assmbler! See setting \"NotGenerateBeanModule\" inside the .bean file, section Options");
                }

                SavedOK = Names.saveToTempFile( FPE_Sts_PrjNode, MPP.Asembler,
                        FPE_Sts_PrjNode.DestTempDirectory + File_Name.toString(), getCompName(), TempFilePath);

                if( !SavedOK) {
                    addGenerError(PEtypes.TErrorType.errERROR, "Error in writing assembler implementation of the driver");
                } else {
                    TempFileList.addIntVal( new StringBuffer().append(TempFilePath).append('=')
                            .append(FPE_Sts_PrjNode.DestDrivDirectory).append(File_Name).toString(), TGFT.ordinal());

                    if (!new String(Utils_Files.extractFileNameOnly(File_Name.toString())).contentEquals(getCompName())) {

                        if( PEDebug.isCDEdebug() && (ExtraFileList.indexOfName(FPE_Sts_PrjNode.DestDrivDirectory+File_Name.toString())>=0)) {
                            addError( PEtypes.TErrorType.errINTERNAL,"{{DEVELOPMENT}} " +
                                    "Extra file generated by more modules: \"" + FPE_Sts_PrjNode.DestDrivDirectory + File_Name + '"');
                        }

                        ExtraFileList.addIntVal(new StringBuffer().append(FPE_Sts_PrjNode.DestDrivDirectory)
                                .append(File_Name).append('=').toString(), 4);
                    }
                }
            } else {
                Names.removeTemporaryFile( FPE_Sts_PrjNode, FPE_Sts_PrjNode.DestTempDirectory +
                        File_Name.toString(), false);
            }


            File_Name.setLength(0);
            File_Name.append( getDestFileName(PEtypes.TExtType.extJAVA, true, false));

            if( MPP.Java.count()>0) {
                SavedOK = Names.saveToTempFile( FPE_Sts_PrjNode, MPP.Java,
                        FPE_Sts_PrjNode.DestTempDirectory + File_Name.toString(), getCompName(), TempFilePath);

                if( !SavedOK) {
                    addGenerError( PEtypes.TErrorType.errERROR, "Error in writing Java interface of the driver");
                } else {
                    TempFileList.addIntVal( new StringBuffer().append(TempFilePath).append('=')
                            .append(FPE_Sts_PrjNode.DestDrivDirectory).append(File_Name).toString(), TGFT.ordinal());
                }
            } else {
                Names.removeTemporaryFile( FPE_Sts_PrjNode, FPE_Sts_PrjNode.DestTempDirectory + File_Name.toString(), false);
            }

            FGenCompExtraFiles.clear();
            Ind = Files.count();

                while(Ind>0){

                    Ind--;
                    File_Name.setLength(0);
                    File_Name.append(Files.get(Ind));
                    EF_Info =  (TExtraFile)Files.getObject(Ind);

                     Macros.TExtraFileType EFT = EF_Info.ExtraFileType;

                    if(EFT != Macros.TExtraFileType.extraFILE_EXISTING) {

                        Abs_Dir.setLength(0);
                        Abs_Dir.append(Utils_Files.expandRelDir(FPE_Sts_PrjNode.ProjectDirectory.toString(),
                                SysUtils. ExtractFilePath( File_Name.toString()), false));

                        TempFileList.addIntVal( new StringBuffer().append(EF_Info.TempFilePath).append('=').append(Abs_Dir)
                                .append(SysUtils.ExtractFileName( File_Name.toString())).toString(),Macros.EFT2TGFT[EFT.ordinal()].ordinal());

                        try {
                            if (!SysUtils.ForceDirectories( Abs_Dir.toString())) {
                                addError(PEtypes.TErrorType.errERROR, "Failure during creating directory: " + Abs_Dir);
                            }
                        } catch (Exception e) {
                            if(PEDebug.isFSLdebug())
                                e.printStackTrace();
                            addError(PEtypes.TErrorType.errERROR, "Failure during creating directory: " + Abs_Dir);
                        }
                    }

                    if(EFT == Macros.TExtraFileType.extraFILE || EFT == Macros.TExtraFileType.extraFILE_EXISTING ||
                            EFT == Macros.TExtraFileType.extraGEN_INFO || EFT == Macros.TExtraFileType.extraMANIFEST_CONSTS) {
                        if (PEDebug.isCDEdebug()) {

                            EInd = ExtraFileList.indexOfName(File_Name.toString());
                            if(EInd>=0 && ((EFT == Macros.TExtraFileType.extraFILE) ||
                                    (ExtraFileList.getIntVal(EInd) == Macros.TExtraFileType.extraFILE.ordinal()))){
                                addError(PEtypes.TErrorType.errINTERNAL, "{{DEVELOPMENT}} " +
                                        "Duplicated extra file generated by several scripts: \"" + File_Name + '"');
                            }
                        }

                        ExtraFileList.addIntVal(new StringBuffer()
                                .append(Utils_Files.getExistingAbsDirFromRelFile(FPE_Sts_PrjNode.ProjectDirectory.toString(),
                                File_Name.toString())).append('=').append(EF_Info.CopiedFromDir).toString(), EFT.ordinal() );

                    } else if((EFT == Macros.TExtraFileType.extraUSER_MODULE) || (EFT == Macros.TExtraFileType.extraGEN_USER_MODULE)){

                        DelphiSystem.Assert(ExtraUserModules!=null, "TComp.genCode: (ExtraUserModules <> nil)" );
                        ExtraUserModules.addObject( File_Name.toString(), Files.getObject(Ind));

                        Files.putObject( Ind, null); // don't destroy object
                    } else {

                        DelphiSystem.Assert( false, "Unsupported extra file type" );
                    }

                    FGenCompExtraFiles.add(File_Name.toString());
                }

                GenComponentVersion.setLength(0);
                GenComponentVersion.append( BeanVersion);

                GenDriverVersion.setLength(0);

                Found = MP.findDefValue("DriverVersion", GenDriverVersion );
                if( !Found) {
                    GenDriverVersion.setLength(0);
                    GenDriverVersion.append("??.??");

                    if( PEDebug.isCDEdebug() && !Config.isDemoVersion( false, FPE_Sts_PrjNode)) {
                        addError( PEtypes.TErrorType.errINTERNAL, "{{DEVELOPMENT}} " +
                         "Symbol DriverVersion is not defined after code generation. It is required for code generation LOG");
                    }
                }


        } finally {
            MP.resetPrgDefines();
            MPP.RelSysFileName.setLength(0);
            MPP.ExtraFiles = null;
            MPP.TimeStampLines = null;
            MPP.MethodPos = null;
            MPP.comp = null;

            SysUtils.DestroyNotNil( MPP.InputCode);
            MPP.InputCode = null;
            SysUtils.DestroyNotNil( MPP.Intrfc);
            MPP.Intrfc  = null;
            SysUtils.DestroyNotNil( MPP.Implment);
            MPP.Implment = null;

            SysUtils.DestroyNotNil( MPP.Asembler);
            MPP.Asembler = null;
            SysUtils.DestroyNotNil( MPP.Java);
            MPP.Java = null;

            SYSTEM_PPOINTER filesRef = new SYSTEM_PPOINTER(Files);
            Utils_Mem.freeStringsWithObjects(filesRef);
            Files = (TStringList) filesRef.val;
        }

    }

    //
    // loads the state of the last code generation
    //
    public boolean loadGenState(TAbstractStorage Strg) {

        boolean Result = false;
        int Ind            = 0;
        int Cntr           = 0 ;
        long Age           = 0;
        char Sel           = 0;
        StringBuffer Str   = new StringBuffer();
        TMethodPos    MP  = null;

        Result = false;

        FGenerated = Strg.loadBoolean("Generated", FCompEnabled);

        GenCompName.setLength(0);
        GenCompName.append(Strg.loadString("GenCompName", getCompName()));

        String genComponentVersion = Strg.loadString("GenComponentVersion", GenComponentVersion.toString());
        GenComponentVersion.setLength(0);
        GenComponentVersion.append(genComponentVersion);

        String genDriverVersion = Strg.loadString("GenDriverVersion", GenDriverVersion.toString());
        GenDriverVersion.setLength(0);
        GenDriverVersion.append(genDriverVersion);

        GenEventModule.setLength(0);
        GenEventModule.append(Strg.loadString("GenEventModule", getEventModule()));

        for( PEtypes.TExtType ExtType: EnumSet.range(PEtypes.TExtType.extHEADER, PEtypes.TExtType.extASMBL)) {
           Age = Strg.loadInteger(PEtypes.EXT_TYPE_2_IDSTR[ExtType.ordinal()].toString() + "Age", -2);

            if( FGenerated) {
                if( Idea2Text.prjFileGetAge( FPE_Sts_PrjNode, new StringBuffer().append(FPE_Sts_PrjNode.GenDestDrivDirectory)
                        .append(GenCompName).append('.').append(Config.getDestExt( FPE_Sts_PrjNode, ExtType)).toString()) != Age) {

                     Result = true;
                }
            }
        }


        Strg.loadInteger("GenNumMethods", -1);

            FGenMethods.clear();
            for (Cntr = getAllMethodsNum()-1; Cntr>=0; Cntr--) {

                if( Strg.loadBoolean(getAllMethodUserName(Cntr), false)) {
                    FGenMethods.add(getAllMethodUserName(Cntr));
                }
            }


        Strg.loadInteger( "GenNumEvents", -1);

        for (Cntr = 0; Cntr<=getAllEventsNum()-1; Cntr++) {

            Sel = (char) Strg.loadInteger(getAllEventOrigName(Cntr) + "_Selected", 1);

            Str.setLength(0);
            Str.append(getAllEventOrigName(Cntr));
            Str.append('=');
            Str.append(Sel);
            Str.append(Strg.loadString(getAllEventOrigName(Cntr) + "_Name", ""));
            Str.append('/');
            Str.append(Strg.loadString(getAllEventOrigName(Cntr) + "_Priority", DevsProc.defaultEVENTPRIOR));
            Ind = FGenEvents.indexOfName(getAllEventOrigName(Cntr));
            if (Ind>=0) {
                FGenEvents.put( Ind, Str.toString());
            } else {
                FGenEvents.add( Str.toString());
            }
        }

            if (ISR_ItemsList!=null) {
                for (Cntr = ISR_ItemsList.count()-1; Cntr>=0; Cntr--) {
                    Str.setLength(0);
                    Str.append(((TEvntName)ISR_ItemsList.get(Cntr)).FSymbol);
                    Str.append('=');
                    Str.append(Strg.loadString("ISR_"+((TEvntName)ISR_ItemsList.get(Cntr)).FSymbol,""));
                    Ind = GenISRs.indexOfName(  ((TEvntName)ISR_ItemsList.get(Cntr)).FSymbol.toString());
                    if (Ind>=0) {
                        GenISRs.put( Ind, Str.toString());
                    } else {
                        GenISRs.add(Str.toString());
                    }
                }
            }

        for (PEtypes.TExtType ExtType: EnumSet.range(PEtypes.TExtType.extHEADER, PEtypes.TExtType.extASMBL)) {
            setGenSmartUserChangesDetected( ExtType, Strg.loadBoolean(
                    "GenSmartUserChangesDetected_" +
                            PEtypes.EXT_TYPE_2_IDSTR[ExtType.ordinal()].toString(),
                     getGenSmartUserChangesDetected(ExtType)));
        }

        Utils_Mem.clearStringsWithObjects(GenMethodPos);
        int methodPosCount = (int) Strg.loadInteger("GenMethodPos", 0);

        for (Ind = 0; Ind<=methodPosCount; Ind++) {
            if (!(Strg instanceof TStringsStorage)) {
                if (!Strg.loadCorrectSection("MethodPos")) {
                    break;
                    }
                }

            Str.setLength(0);
            Str.append(Strg.loadString("MethodPos" + String.valueOf(Ind), ""));

            if (Str.length()!=0) {
                if (GenMethodPos!=null) {
                    MP = new TMethodPos();

                    if (GenMethodPos!=null)
                        GenMethodPos.addObject( Str.toString(), MP);

                    MP.loadState(Strg);
                }
            }


            Strg.skipUntilSectionEnd("", "MethodPos");
        }

        FGenCompExtraFiles.clear();
        methodPosCount = (int)Strg.loadInteger("GenExtraFilesCount", 0);
        for (Ind = 0; Ind<=methodPosCount-1; Ind++) {
                FGenCompExtraFiles.add( Strg.loadString("ExtraFile"+String.valueOf(Ind), ""));
        }
        return Result;
    }

    //
    // saves the state of the last code generation
    //
    public void saveGenState(TAbstractStorage Strg) {

        int Cntr            = 0;
        int DivPos          = 0;
        int Ind             = 0;

        StringBuffer Evnt   = new StringBuffer();


        if( FGenerated) {
            GenCompName.setLength(0);
            GenCompName.append(getCompName());
            GenEventModule.setLength(0);
            GenEventModule.append(getEventModule());
        }

        Strg.saveBoolean("Generated", FGenerated);

        Strg.saveString("GenCompName", GenCompName.toString());
        Strg.saveString("GenComponentVersion", GenComponentVersion.toString());
        Strg.saveString("GenDriverVersion", GenDriverVersion.toString());
        Strg.saveString("GenEventModule", GenEventModule.toString());

        for( PEtypes.TExtType ExtType: EnumSet.range(PEtypes.TExtType.extHEADER, PEtypes.TExtType.extASMBL)) {
            Strg.saveInteger(PEtypes.EXT_TYPE_2_IDSTR[ExtType.ordinal()].toString() + "Age",
                    Idea2Text.prjFileGetAge( FPE_Sts_PrjNode, new StringBuffer().append(FPE_Sts_PrjNode.GenDestDrivDirectory)
                            .append(GenCompName).append('.').append(Config.getDestExt(FPE_Sts_PrjNode, ExtType)).toString()));
        }

        Strg.saveInteger( "GenNumMethods", getMethodsNum());

        if (FGenerated) {
            FGenMethods.clear();
        }

        for (Cntr = getMethodsNum()-1; Cntr>=0; Cntr--) {
            if (FGenerated) {
                if(getMethodSelected(Cntr).isGeqThan( PEtypes.TSelection.selALWAYS)) {
                    FGenMethods.add(getMethodUserName(Cntr));
                }
            }

            Strg.saveBoolean(getMethodUserName(Cntr), FGenMethods.indexOf( getMethodUserName(Cntr))>=0);
        }

        Strg.saveInteger( "GenNumEvents", getEventsNum());

        for (Cntr = 0; Cntr<=getEventsNum()-1; Cntr++) {
            if( FGenerated) {
                Evnt.setLength(0);
                Evnt.append(getEventOrigName(Cntr));
                Evnt.append('=');
                Evnt.append((char)getEventSelected(Cntr).ordinal());
                Evnt.append(getEventName(Cntr));
                Evnt.append('/');
                Evnt.append(getEventPrior(Cntr));

                Ind = FGenEvents.indexOfName( getEventOrigName(Cntr));
                if( Ind>=0) {
                    FGenEvents.put( Ind, Evnt.toString());
                } else {
                    Ind = FGenEvents.add(Evnt.toString());
                }
            } else {
                     Ind = FGenEvents.indexOfName( getEventOrigName(Cntr));
            }


            if( Ind>=0) {

                Evnt.setLength(0);
                Evnt.append(FGenEvents.getValue( Ind));

                Strg.saveInteger( getEventOrigName(Cntr) + "_Selected", Evnt.charAt(0));
                DivPos = 1+ Evnt.indexOf("/");
                Strg.saveString( getEventOrigName(Cntr) + "_Name", SYSTEM.Copy( new StringBuffer().append(Evnt), 2, DivPos-2).toString());
                Strg.saveString( getEventOrigName(Cntr) + "_Priority", SYSTEM.Copy( new StringBuffer().append(Evnt), DivPos+1, Evnt.length()-DivPos).toString());
            }
        }

        if( ISR_ItemsList!=null) {
            for ( Cntr = ISR_ItemsList.count()-1; Cntr>=0; Cntr--) {
                if (FGenerated) {
                        Evnt.setLength(0);
                        Evnt.append(((TEvntName)ISR_ItemsList.get(Cntr)).FSymbol);
                        Evnt.append('=');
                        Evnt.append(((TEvntName)ISR_ItemsList.get(Cntr)).getText());
                        Ind = GenISRs.indexOfName( (((TEvntName)ISR_ItemsList.get(Cntr)).FSymbol).toString());
                    if( Ind>=0) {
                        GenISRs.put(Ind, Evnt.toString() );
                    } else {
                        Ind = GenISRs.add(Evnt.toString());
                    }
                } else {
                    Ind = GenISRs.indexOfName( (((TEvntName)ISR_ItemsList.get(Cntr)).FSymbol).toString());
                }

                if( Ind>=0) {
                    Strg.saveString("ISR_"+((TEvntName)ISR_ItemsList.get(Cntr)).FSymbol, GenISRs.getValue(Ind));
                }
            }
        }

        for( PEtypes.TExtType ExtType: EnumSet.range(PEtypes.TExtType.extHEADER, PEtypes.TExtType.extASMBL)) {
            Strg.saveBoolean("GenSmartUserChangesDetected_" +
                    PEtypes.EXT_TYPE_2_IDSTR[ExtType.ordinal()].toString(),
                    getGenSmartUserChangesDetected(ExtType));
        }

        if( GenMethodPos!=null) {
            Strg.saveInteger("GenMethodPos", GenMethodPos.count());
            for (Cntr = 0; Cntr<=GenMethodPos.count()-1; Cntr++) {
                if (!(Strg instanceof TStringsStorage)) {
                    Strg.saveSection("MethodPos", false);
                }

                Strg.saveString("MethodPos" + String.valueOf(Cntr) , GenMethodPos.get(Cntr));

                ((TMethodPos)GenMethodPos.getObject(Cntr)).saveState(Strg);
                Strg.saveSectionEnd( "",  "MethodPos", false);
            }
        }

        Strg.saveInteger("GenExtraFilesCount", FGenCompExtraFiles.count());

        for (Cntr = 0; Cntr<=FGenCompExtraFiles.count()-1; Cntr++) {
                Strg.saveString("ExtraFile"+String.valueOf(Cntr), FGenCompExtraFiles.get(Cntr)   );
        }
    }

    public void copyMethodPosToGenMethodPos() {

        TMethodPos MP = null;

        Utils_Mem.clearStringsWithObjects(GenMethodPos);

        for( int Ind = 0; Ind<MethodPos.count(); Ind++) {
            MP = new TMethodPos();
            GenMethodPos.addObject(MethodPos.get(Ind), MP);
            MP.Assign(((TMethodPos)MethodPos.getObject(Ind)));
        }
    }

    @Override
    public String getNodeNameWithType() {
        StringBuffer Result = new StringBuffer();
        if( FPE_Sts_PrjNode.McuInit){
            Result.setLength(0);
            Result.append(getCompType_4DisplayOnly());
        }else{
            Result.setLength(0);
            Result.append(getCompName());
            Result.append(':');
            Result.append(getCompType_4DisplayOnly());
        }

        return Result.toString();
    }

    /**
     *
     * @param Speed
     * @return
     */
    public boolean isSpeedEnabled( PEtypes.TSpeedModeEx Speed) {
        TCpu MainCpu        = (TCpu) FPE_Sts_PrjNode.TgtCpu;
        if( getCompEnabled() && (MainCpu==null ||
                MainCpu.getSpeedModeEnabled(Speed)) &&
                getSpeedModeEnabled(Speed)){
            return true;
        }

        else return false;
    }


    public String get_Hint() {

        return FHint.toString();
    }

    public void set_Hint( StringBuffer HintStr) {

        FHint.setLength(0);
        FHint.append(HintStr);
    }

    public String getCompTypeTag() {
        return "";
    }
    public PEtypes.TSpeedModeEx getFirstEnabledSpeedMode() {

        PEtypes.TSpeedModeEx Result = PEtypes.TSpeedModeEx.speedHIGH;

        for (PEtypes.TSpeedModeEx Speed : EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH, PEtypes.TSpeedModeEx.speedSLOW)) {
            if( isSpeedEnabled( Speed)) {
                return Speed;
            }
        }

        return PEtypes.TSpeedModeEx.speedHIGH;
    }

    public boolean check() {
        boolean result = true;
        return result;
    }

    /**
     *
     * @return
     */
    public int getCompErrorsOnly() {
        int Result = 0;

        Result = CompErrors;
        Result &= ~0x10;
        return Result &= ~0x20;
    }

    /**
     *
     * @return
     */
    @Override
    public byte getStateImage(){
        byte Result =0;

        Result = super.getStateImage();

        if(Result == 36 || Result == 37 || Result == 38 || Result ==39 ) {

            Result = 5;
        }

        return Result;
    }

    /**
     *
     * @param NewImg
     */
    @Override
    public void setStateImage(int NewImg) {
        if(NewImg==5) {

            switch (getCompGenCodeMode()) {
                case gcmSMART: {
                    if(!(this instanceof TCpu)) {
                        if (getGenSmartUserChangesDetected(PEtypes.TExtType.extHEADER) ||
                                getGenSmartUserChangesDetected(PEtypes.TExtType.extCODE)) {
                            NewImg = 38;
                        } else {
                            NewImg = 37;
                        }
                    }
                    break;
                }
                case gcmALWAYS_WRITE:
                    NewImg = 39;
                    break;
                case gcmDONT_WRITE:
                    NewImg = 36;
                    break;
                default:
                    DelphiSystem.Assert(false, "TComp.setStateImage: Unsupported getCompGenCodeMode" );
            }
        }
        super.setStateImage(NewImg);
    }

    /**
     *
     * @return
     */
    @Override
    public byte getStateImageForDraw(){

        byte Result =0;

        Result = super.getStateImageForDraw();

        if((Result == 37 || Result == 38 || Result ==39) &&
                (FPE_Sts_PrjNode.OverWriteBeanDrivers !=
                        PEtypes.TOverWriteBeanDrivers.owdSMART|| (this instanceof TCpu))) {
            Result = 5;
        }
        return Result;
    }

    /**
     *
     * @param Type
     * @param ErrorStr
     */
    public void addError(PEtypes.TErrorType Type,  String ErrorStr){

        PEtypes.TErrorType EType = Type;

        if( !ErrorsDisabled) {

            if (!PEDebug.isFSLdebug() && (EType == PEtypes.TErrorType.errINTERNAL_LOG)) {
                return;
            }

            if( EType==PEtypes.TErrorType.errTIMING) {
                EType = PEtypes.TErrorType.errERROR;
            }

            if( (EType==PEtypes.TErrorType.errERROR) || (EType==PEtypes.TErrorType.errSMALLERROR) || (EType==PEtypes.TErrorType.errINTERNAL))
            {
                switch(FPE_Sts_PrjNode.CompTesting)
                {
                    case ctNONE: CompErrors = CompErrors| 1; break;
                    case ctTST: CompErrors = CompErrors| 2; break;
                    case ctTS2: CompErrors = CompErrors| 4; break;
                    case ctCHG: CompErrors = CompErrors| 8; break;
                }

                if( (EType == PEtypes.TErrorType.errINTERNAL) && Config.ProjectAutoTesting)
                {
                    CompErrors = CompErrors| 1;
                }
            } else if( EType != PEtypes.TErrorType.errINFORMATION &&
                   EType != PEtypes.TErrorType.errINTERNAL_LOG)
            {
                switch(FPE_Sts_PrjNode.CompTesting)
                {
                    case ctNONE: case ctTS2:
                        break;
                    case ctCHG: CompErrors = CompErrors| 0x10; break;
                    case ctTST: CompErrors = CompErrors| 0x20; break;
                    default: {
                        DelphiSystem.Assert( false, "Unexpected CompTesting = " + String.valueOf(FPE_Sts_PrjNode.CompTesting) );
                    }
                }
            }


            if (FPE_Sts_PrjNode.ErrAdapter != null) {
                        ((TErrorAdapter)FPE_Sts_PrjNode.ErrAdapter).addError( EType, ErrorStr.toString(), this);
            }

        } else {
            if( (EType == PEtypes.TErrorType.errINTERNAL_LOG) && PEDebug.isFSLdebug()) {
                if (FPE_Sts_PrjNode.ErrAdapter != null) {
                    ((TErrorAdapter) FPE_Sts_PrjNode.ErrAdapter).addError(EType, ErrorStr.toString(), this);
                }
            }
        }

    }

    public boolean addResError( PEtypes.TErrorType EType,  String ResName,  String ErrorStr,
                                                    StringBuffer BeanList){
        addError(PEtypes.TErrorType.errERROR, ErrorStr.toString());
        return true;
    }

    /**
     *
     * @param EType
     * @param ErrorStr
     */
    public void addGenerError( PEtypes.TErrorType EType,  String ErrorStr) {

        int  ErrorTypes =  1<< EType.ordinal() ;
        ErrorTypes +=0x200;

        if ( (FPE_Sts_PrjNode.CompTesting==PEtypes.TCompTesting.ctCHG) || (FPE_Sts_PrjNode.CompTesting== PEtypes.TCompTesting.ctTST)
                || (FPE_Sts_PrjNode.CompTesting==PEtypes.TCompTesting.ctTS2) ||
                (FPE_Sts_PrjNode.CompTesting==PEtypes.TCompTesting.ctUSR_SET_REG)) {

            addError(EType, ErrorStr.toString());
        } else {

            if( FPE_Sts_PrjNode.ErrAdapter!=null) {
                ((TErrorAdapter)FPE_Sts_PrjNode.ErrAdapter).addTypedError( ErrorTypes, ErrorStr.toString(), this);
            }
        }
    }

    /**
     *
     * @return
     */
    public boolean getCompEnabled(){

        return FCompEnabled;
    }

    /**
     *
     * @param Ena
     */
    public void setCompEnabled(boolean Ena) {
        if(FCompEnabled != Ena ){
            FCompEnabled = Ena;
            if(getCompEnabled() == true && FPE_Sts_PrjNode.McuInit != true)
                Names.changeCompName( FPE_Sts_PrjNode, "", getCompName());
            else
                Names.changeCompName( FPE_Sts_PrjNode, getCompName(), "");

            if(getCompEnabled() == true)
                setStateImage(5);
            else
                setStateImage(16);
        }
    }

    /**
     *
     * @return
     */
    public Cmpnts.TGenCodeMode getCompGenCodeMode() {

        Cmpnts.TGenCodeMode Result = FCompGenCodeMode;

        if (Result==Cmpnts.TGenCodeMode.gcmSMART && (FPE_Sts_PrjNode.OverWriteBeanDrivers != PEtypes.TOverWriteBeanDrivers.owdSMART)) {

            Result = Cmpnts.TGenCodeMode.gcmALWAYS_WRITE;
        }

        return Result;
    }

    /**
     *
     * @param GenCodeMode
     */
    public void setCompGenCodeMode(Cmpnts.TGenCodeMode GenCodeMode) {

        FCompGenCodeMode = GenCodeMode;
    }

    /**
     *
     * @param Ext
     * @return
     */
    public boolean getGenSmartUserChangesDetected(PEtypes.TExtType Ext) {
        boolean Result = false;

        if (Ext.isGtrThan(PEtypes.TExtType.extASMBL)) {
            Result = false;
        } else {
            Result = FGenSmartUserChangesDetected[Ext.ordinal()];
        }

        return Result;
    }

    /**
     *
     * @param Ext
     * @param Value
     */
    public void setGenSmartUserChangesDetected(PEtypes.TExtType Ext, boolean Value) {
        if (Ext.isGtrThan(PEtypes.TExtType.extASMBL)) { return; }

        if (Value!=FGenSmartUserChangesDetected[Ext.ordinal()]) {
            FGenSmartUserChangesDetected[Ext.ordinal()] = Value;
            setStateImage( getStateImage());
        }
    }

    /**
     *
     * @return
     */
    public int getImageIndex() { return FImageIndex;}

    /**
     *
     * @param Value
     */
    public void setImageIndex(int Value) {
        if( Value!=FImageIndex) {
            FImageIndex = Value;
        }
    }

    /**
     *
     * @param Ind
     * @return
     */
    public boolean isEventInEventModule(int Ind){
       return  getEventSelected(Ind).isGeqThan( PEtypes.TSelection.selALWAYS );
    }

    /**
     *
     * @param Ind
     * @return
     */
    public StringBuffer getEventHint(int Ind) {

        StringBuffer Result = new StringBuffer();

        Result.setLength(0);
        Result.append(getEventOrigHint(Ind));

        ComponentItems.replaceInternSyntaxAndModuleName(Result, getCompName(), getEventName(Ind));
        return Result;
    }

    /**
     *
     * @param Ind
     * @return
     */
    public String getEventLongHint(int Ind){

        return getEventHint(Ind).toString();
    }

    /**
     *
     * @param Ind
     * @return
     */
    public String getEventLongHintHtml(int Ind) {
        return  getEventLongHint( Ind);
    }

    /**
     *
     * @param Ind
     * @param NewName
     * @return
     */
    public boolean setEventName(int Ind, String NewName){
        boolean Result = false;
        StringBuffer OldName =  new StringBuffer();
        OldName.setLength(0);
        OldName.append(getEventName(Ind));

        if (SysUtils.SameText(OldName.toString(), NewName.toString())) {
            Result = true;
        } else {
            throw ExceptionDelphi.Create("Abstract error");
        }

        return Result;
    }

    /**
     *
     * @param Ind
     * @param NewName
     */
    public void set_EventName(int Ind, String NewName){
        if( (Ind<0) || (Ind>=getEventsNum())){
            throw ExceptionDelphi.Create("Event index out of range");
        }
        setEventName( Ind, NewName.toString());
    }

    /**
     *
     * @param Ind
     * @param NewName
     */
    public void setAllEventName(int Ind, String NewName) {
        throw ExceptionDelphi.Create("Abstract error");
    }

    /**
     *
     * @param Ind
     * @return
     */
    public StringBuffer getGenEventName(int Ind) {

        StringBuffer Result = new StringBuffer();

        StringBuffer Str    = new StringBuffer();

        if( (Ind<0) || (Ind>=getEventsNum())) {
            throw ExceptionDelphi.Create("Event index out of range");
        }

        Ind = FGenEvents.indexOfName( getEventOrigName(Ind));

        if( Ind<0) {
            Result.setLength(0);
        } else {
            Str.setLength(0);
            Str.append(FGenEvents.getValue(Ind));

            Result.setLength(0);
            Result.append(SYSTEM.Copy( new StringBuffer().append(Str), 2, (1+Str.indexOf("/"))-2));
        }
        return Result;
    }

    /**
     *
     * @param Ind
     * @return
     */
    public boolean getEventGenerated(int Ind) {

        boolean Result = false;
        int tmpValueMask            = 0;
        StringBuffer TmpStr =  new StringBuffer();

        Result = false;

        if (FGenerated) {
            Ind = FGenEvents.indexOfName(getEventOrigName(Ind));

            if (Ind>=0){
                TmpStr.setLength(0);
                TmpStr.append(FGenEvents.getValue(Ind));
                tmpValueMask = TmpStr.charAt(0);

                tmpValueMask = tmpValueMask & 2;

                Result = (tmpValueMask != 0);
            }
        }
        return Result;
    }

    /**
     * returns true if some event is selected for the event module
     */
    public boolean has_EventModule() {
        boolean Result = false;
        Result = true;

        for(int Ind =getEventsNum(); Ind>0; Ind--) {
            if( getEventSelected(Ind-1).isGeqThan( PEtypes.TSelection.selALWAYS)) return Result;
        }

        return false;
    }

    /**
     * returns true if the method was generated by the last code generation
     * @param Ind
     * @return
     */
    public boolean getMethodGenerated(int Ind) {
        if( FGenerated && (FGenMethods.indexOf( getMethodUserName(Ind))>=0))
            return true;
        else
            return false;
    }


    public String getMethodHint(int Ind) {
        StringBuffer Result = new StringBuffer();

        Result.setLength(0);
        Result.append(getMethodOrigHint(Ind));
        ComponentItems.replaceInternSyntaxAndModuleName(Result, getCompName(), getMethodUserName(Ind));

        return Result.toString();
    }

    public String getMethodLongHint(int Ind) {
      return  getMethodHint(Ind);
    }

    public String getMethodLongHintHtml(int Ind) {
     return   getMethodLongHint(Ind);
    }

    @Override
    public String getNodeName() { return getCompName();}

    @Override
    public void setNodeName(String NewName) {
        set_CompName(NewName.toString());
    }

    public void set_CompName(String NewName) {

       setCompName(NewName.toString());
    }

    @Override
    public void _setNodeName( String NewName)
    {
        StringBuffer OldName = new StringBuffer();
        int Cnt = 0;

        OldName.setLength(0);
        OldName.append(getCompName());

        if( new String(OldName).contentEquals(NewName)) {
            return;
        }

        Names.changeCompNameInAll(FPE_Sts_PrjNode, OldName.toString(),NewName.toString());

        if( ((SysUtils.SameText(OldName.toString(), NewName.toString())) || !getCompEnabled() || (FPE_Sts_PrjNode.McuInit) ||
                Names.changeCompName(FPE_Sts_PrjNode, OldName.toString(),NewName.toString())) && !(SysUtils.SameText( NewName.toString(), ""))) {

                Cnt = getAllEventsNum();

                while(Cnt>0){

                Cnt--;

                    if ((new String(getAllEventName(Cnt)).contentEquals(new StringBuffer().append(OldName)
                            .append(Config.CfgEventSeparator).append(getAllEventOrigName(Cnt))))||
                            new String(getAllEventName(Cnt)).contentEquals(OldName + getAllEventOrigName(Cnt))||
                            getAllEventName(Cnt).length()==0 ) {
                        setAllEventName(Cnt, NewName + Config.CfgEventSeparator + getAllEventOrigName(Cnt));
                    }
                }

            if(FPE_Sts_PrjNode.Project != null)
                ((TProject)FPE_Sts_PrjNode.Project).compNameChanged(this, OldName.toString(), NewName.toString());
             }


    }

    public boolean setCompName( String NewName)
    {
        _setNodeName( NewName);
        return true;
    }


    public String getTypeNamePrefix() {  return FCompType.toString();}

    public String getCompType() { return FCompType.toString();}

    public String getCompTypeInternalName() { return getCompType();}

    public String getCompType_4DisplayOnly() { return getCompType();}

    public void setGenerated(boolean Value) { FGenerated=Value;}

    public boolean getGenerated() { return FGenerated;}


    public TStringList getSharedResUsers() { return null;}

    public boolean noneMethod() {
        boolean Result = false;
        int Cntr = 0;

        Result = false;

        for (Cntr = getMethodsNum()-1; Cntr>=0; Cntr--) {
            if( getMethodSelected(Cntr).isGeqThan(PEtypes.TSelection.selALWAYS)) {return Result;}
        }

        return true;
    }


    public void enableAllMethods() {
        int Cntr = 0;

        for (Cntr = getMethodsNum()-1; Cntr>=0; Cntr--) {
            setMethodSelected( Cntr, PEtypes.TSelection.selALWAYS);
        }
    }

    public boolean isEnabled() {
        TCpu MainCpu = (TCpu) FPE_Sts_PrjNode.TgtCpu;
        if( getCompEnabled() && ((getSpeedModeEnabled(PEtypes.TSpeedModeEx.speedHIGH) && (MainCpu==null ||
              MainCpu.getSpeedModeEnabled( PEtypes.TSpeedModeEx.speedHIGH))) || (getSpeedModeEnabled(PEtypes.TSpeedModeEx.speedLOW) && (MainCpu==null ||
              MainCpu.getSpeedModeEnabled(PEtypes.TSpeedModeEx.speedLOW))) ||
               (getSpeedModeEnabled(PEtypes.TSpeedModeEx.speedSLOW) && (MainCpu==null ||
              MainCpu.getSpeedModeEnabled(PEtypes.TSpeedModeEx.speedSLOW))))) {
                    return true;
        } else return false;
    }

    public String projectIdentStr( String NAME) {
        StringBuffer Result =  new StringBuffer();
        Result.setLength(0);
        Result.append("[{(@");
        Result.append(NAME);
        Result.append(String.valueOf(CompNumb));
        Result.append("@UNiS})]");

        return Result.toString();
    }

    public void resNameChanged(String OldName, String NewName) {}

    // creating a new name in the form: Base + Number
    //
    public void initName( String Base) {

        int I = 1;
        int Indx = 0;

        if(this instanceof TCpuOtherConnections) {
            set_CompName(FCompType.toString());
            return;
        }

        Indx = FPE_Sts_PrjNode.DeviceNames.find_Java(Base + String.valueOf(I));

        while( ( (Indx>=0) || ((FPE_Sts_PrjNode.TgtCpu!=null) && ((TCpu)(FPE_Sts_PrjNode.TgtCpu)).existRes(Base + String.valueOf(I)))
                || (FPE_Sts_PrjNode.AllDeviceNames.indexOf(Base + String.valueOf(I))>=0))
                && !new String(getCompName()).contentEquals(Base + String.valueOf(I))) {
            do {
                I++;
                if( Indx>=0) {
                    Indx++;

                    if(Indx<FPE_Sts_PrjNode.DeviceNames.count() &&
                            SysUtils.SameText(FPE_Sts_PrjNode.DeviceNames.get(Indx), Base + String.valueOf(I))) {

                        continue;
                    }
                }

                break;
            } while(true);

            Indx=FPE_Sts_PrjNode.DeviceNames.find_Java(Base + String.valueOf(I));

        }

        if( (((TProject)FPE_Sts_PrjNode.Project).ProjectLoading || ((TProject)FPE_Sts_PrjNode.Project).ProjectPasting) &&
                "Inhr".contentEquals(Base)) {
            set_CompName(new StringBuffer("$_").append("Inhr").toString());
        } else {
            set_CompName( Base + String.valueOf(I));
        }
    }

    public void do_initName() {
        if( getShortcutName().length()!=0) {
            initName( getShortcutName());
        } else if (FCompType.length()!=0 && (FPE_Sts_PrjNode.DestCompilerDesc!=null) &&
                   ((FCompType.length()+3)<=((TCompilerDesc)(FPE_Sts_PrjNode.DestCompilerDesc)).FileNameMaxLen)) {
            initName( FCompType.toString());
        } else {
            initName( "Comp");
        }

    }

    @Override
    public String setValueStr( String Symbol, String Value) {
        StringBuffer Result = new StringBuffer();
        TXMLDOC_Storage XmlDocLdr   = null;
        Result.setLength(0);

        XmlDocLdr = setValueXML(Symbol.toString(), Value.toString());

        if(XmlDocLdr!=null) {
            Result.setLength(0);
            Result.append( XmlDocLdr.getData().getTextStr());
            XmlDocLdr.Destroy();
        } else {
            Result.setLength(0);
            Result.append("###ITEM NOT FOUND###");
        }

        return Result.toString();
    }

    // returns null when the item is not found or an exception occurs
    @Override
    public TXMLDOC_Storage setValueXML(String Symbol, String Value) {

        TXMLDOC_Storage Result = null;
        TInspItem InspItem = null;
        TXMLDOC_Storage XmlDocLdr = null;

        boolean WasInsp_SaveStateForUIxml = false;
        StringBuffer ANSIString =  new StringBuffer();
        boolean TS2checking = false;
        Result = null;
        boolean DoChanged = false;

        try {
            InspItem = findBySymbol(Symbol.toString());
            if (InspItem!=null) {

                if( !InspItem.getReadOnly() ) {

                    if (Value.toString().startsWith("<ItemState>")) {

                        XmlDocLdr = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmREAD); // read only from local text
                        XmlDocLdr.setData(Utils_XML_Cnv.XML_VERSION_1_0_UTF8+Value);
                        // read continuously from just loaded document, returns false if it is not corret document
                        if (XmlDocLdr.loadCorrectSection("ItemState")) {
                            InspItem.loadState(XmlDocLdr);
                            DoChanged = true;
                        }
                        XmlDocLdr.Destroy(); XmlDocLdr = null;
                    } else {
                        ANSIString.setLength(0);
                        ANSIString.append(Value);
                        InspItem.setEditedText(ANSIString.toString());
                    }
                    InspItem = findBySymbol(Symbol.toString());
                    TS2checking = FPE_Sts_PrjNode.Ts2AndRgiDisabled;
                    FPE_Sts_PrjNode.Ts2AndRgiDisabled = true;

                     try {
                    if (DoChanged) {
                        InspItem.do_changed();
                    }
                        if ((!FTransactionMode) && !((TProject)FPE_Sts_PrjNode.Project).ProjectCheckDisabled) {
                        try{
                                propChanged(InspItem, InspItem);
                            }catch (Exception e){
                                if(PEDebug.isFSLdebug()){
                                    e.printStackTrace();
                                }
                            }
                        if(this instanceof TCompnt) {
                            ((TProject) FPE_Sts_PrjNode.Project).componentPropChanged((TCompnt) this, InspItem);
                            }
                        }
                    } finally {
                        FPE_Sts_PrjNode.Ts2AndRgiDisabled = TS2checking;
                    }

                }

                XmlDocLdr = new TXMLDOC_Storage( Utils_StorageTxt.TStorageMode.lmWRITE_NOHEADER); //  write to local text
                WasInsp_SaveStateForUIxml = FPE_Sts_PrjNode.Insp_SaveStateForUIxml;

                FPE_Sts_PrjNode.Insp_SaveStateForUIxml = true;

                InspItem.doSaveStateEx(XmlDocLdr,null);

                FPE_Sts_PrjNode.Insp_SaveStateForUIxml = WasInsp_SaveStateForUIxml;
                Result = XmlDocLdr;

            } else if (SysUtils.SameText(getCompName()+':'+getCompType(), Symbol.toString()) ||
                    SysUtils.SameText(String.valueOf(CompNumb)+':'+getCompType(), Symbol.toString())) {

                        XmlDocLdr = new TXMLDOC_Storage( Utils_StorageTxt.TStorageMode.lmREAD);
                        XmlDocLdr.setData(Utils_XML_Cnv.XML_VERSION_1_0_UTF8+Value);
                        XmlDocLdr.loadCorrectSection("PEObject");
                        updateState(XmlDocLdr);
                        propChanged(null, null);
                        Result = XmlDocLdr;
            }
        } catch (Exception Ex) {
           if (PEDebug.isFSLdebug()) {
               Ex.printStackTrace();
           }
           Result = null;
        }

        return Result;
    }

    /**
     * @param InfoType
     * @param Param
     * @return
     */
    @Override
    public String getObjectInfo( StringBuffer InfoType, StringBuffer Param) {

        StringBuffer Result = new StringBuffer();
        StringBuffer Content        = new StringBuffer();
        StringBuffer HintStr       = new StringBuffer();
        TInspItem  InspItem     = null;

        TTotalTiming TotalTmg           = null;
        TPBoundariesArray VrntsInter    = null;
        TPBoundariesArray Vrnts[]       = new TPBoundariesArray[3];
        StringBuffer[] VrntsError       = new StringBuffer[3];

        int I               = 0;
        double CpuClock     = 0;

        boolean autoSelect  = false;

        TStringList Items           = null;
        StringBuffer ItemName   = new StringBuffer();

        StringBuffer tmpS = new StringBuffer();

        SYSTEM.InitArray(VrntsError);

        if (SysUtils.SameText(InfoType.toString(), "ItemTimingPossibilities")) {
            try {

                InspItem = findBySymbol(Param.toString());

                if (InspItem!=null) {
                    if (InspItem instanceof TTmngItem) {

                        TotalTmg = new TTotalTiming();
                        try {
                            TotalTmg.Assign( ((TTmngItem)InspItem).FTotalTmg);
                            VrntsInter = ((TTmngItem)InspItem).getTimingVariantsTmg( TotalTmg, Vrnts, VrntsError);
                        } finally {
                            TotalTmg.Destroy();
                        }

                        Content.setLength(0);
                        Content.append(new StringBuffer("<Timing>"));
                        Content.append(Utils_Text.CRLF);

                        try {
                            CpuClock = ((TProject)(InspItem.getMainList().PE_Sts.Project)).FMainCpu.getInternalClock();
                        } catch (Exception e) {
                            if(PEDebug.isFSLdebug()) e.printStackTrace();
                            CpuClock = -1;
                        }

                        Content.append("  <ItemSymbol>");
                        Content.append(InspItem.FSymbol);
                        Content.append( "</ItemSymbol>");
                        Content.append(Utils_Text.CRLF);

                        Content.append("  <CpuClock>");
                        Content.append( SysUtils.FloatToStr(CpuClock));
                        Content.append( "</CpuClock>");
                        Content.append(Utils_Text.CRLF);

                        Content.append("  <TimeDivisor>");
                        Content.append(SysUtils.FloatToStr( ((TTmngItem)InspItem).getTimeDivisor()));
                        Content.append("</TimeDivisor>");
                        Content.append(Utils_Text.CRLF);


                        PEtypes.TSpeedModeEx Speed;
                        for( Speed=PEtypes.TSpeedModeEx.speedHIGH; Speed.isLssThan(PEtypes.TSpeedModeEx.speedSLOW); Speed= Speed.next()) {
                            if( (Vrnts[Speed.ordinal()]!=null) && (Vrnts[Speed.ordinal()].NumOfValues!=0)) break;
                        }

                        Content.append("  <TimerTicksLo>");
                        Content.append(String.valueOf( ((TTmngItem)InspItem).FTimingDef[Speed.ordinal()].MinCount));
                        Content.append("</TimerTicksLo>");
                        Content.append(Utils_Text.CRLF);

                        Content.append("  <TimerTicksHi>");
                        Content.append(String.valueOf( ((TTmngItem)InspItem).FTimingDef[Speed.ordinal()].MaxCount));
                        Content.append("</TimerTicksHi>");
                        Content.append(Utils_Text.CRLF);

                        if (((TTmngItem)InspItem).isMinCounterTicksSupported()) {
                            Content.append("  <MinCounterTicksHint>");
                            Content.append(((TTmngItem)InspItem).FMinCounterTicksHint);
                            Content.append("</MinCounterTicksHint>");
                            Content.append(Utils_Text.CRLF);
                        }


                        SYSTEM_PBOOLEAN autoSelectRef = new SYSTEM_PBOOLEAN(autoSelect);
                        String prescalerName = ((TTmngItem)InspItem).getClockSourcePrescalerName( autoSelectRef);
                        autoSelect = autoSelectRef.val;

                        tmpS.setLength(0);
                        tmpS.append(prescalerName);

                        if( tmpS.length()!=0) {
                            Content.append("  <ClockSourceSelection>");
                            Content.append(Utils_Text.CRLF);

                            Items = ((TTmngItem)InspItem).getClockSourcePrescalerItems();

                            for (I = 0; I<= Items.count()-1; I++) {

                                ItemName.setLength(0);
                                ItemName.append(Items.get(I));

                                if("Auto select".contentEquals(ItemName)) {
                                    HintStr.setLength(0);
                                    HintStr.append("Automatically selected prescaler value, that matches user requirements");
                                } else {
                                    HintStr.setLength(0);
                                    HintStr.append(((TCpu)(FPE_Sts_PrjNode.TgtCpu)).getResHint(Items.get(I)));
                                }

                                Content.append("    <Item>");
                                Content.append(Utils_Text.CRLF);

                                Content.append("      <Name>");
                                Content.append(ItemName);
                                Content.append("</Name>");
                                Content.append(Utils_Text.CRLF);

                                Content.append("      <Hint>");
                                Content.append(HintStr);
                                Content.append("</Hint>");
                                Content.append(Utils_Text.CRLF);

                                Content.append("    </Item>");
                                Content.append(Utils_Text.CRLF);
                            }

                            Items.Destroy();

                            Content.append("  </ClockSourceSelection>");
                            Content.append(Utils_Text.CRLF);
                        }

                        if( (((TTmngItem)InspItem).FPrescalerValue!=null) &&
                                (((TTmngItem)InspItem).FPrescalerValue.getPrescalerType() == Tmg_Items.TPrscType.prescMAIN_IN_TMGEDITOR) &&
                                (((TTmngItem)InspItem).getExtCompPrescaler( Tmg_Items.TGetExtCompPrescReturn.getEXISTS).length()!=0) ){
                            Content.append("  <ExtPrescalerSelection>");
                            Content.append(Utils_Text.CRLF);

                            Items = ((TTmngItem)InspItem).getExtCompPrescalerItems();

                            if( Items!=null){
                                for (I = 0; I<= Items.count()-1; I++) {

                                    ItemName.setLength(0);
                                    ItemName.append(Items.get(I));

                                    Content.append("    <Item");
                                    Content.append(String.valueOf(I));
                                    Content.append( '>');
                                    Content.append(ItemName);
                                    Content.append("</Item");
                                    Content.append(String.valueOf(I));
                                    Content.append( '>');
                                    Content.append(Utils_Text.CRLF);
                                }

                                Items.Destroy();

                            }

                            Content.append("  </ExtPrescalerSelection>");
                            Content.append(Utils_Text.CRLF);
                        }

                        if ( ((TTmngItem)InspItem).isPrphPrescalerEditableInTimingEditor() ) {
                            Content.append("  <PrescalerSelection>");
                            Content.append(Utils_Text.CRLF);

                            Items = ((TTmngItem)InspItem).getDevicePrescalerItems();

                            for (I = 0; I<= Items.count()-1; I++) {

                                ItemName.setLength(0);
                                ItemName.append(Items.get(I));

                                Content.append("    <Item");
                                Content.append(String.valueOf(I));
                                Content.append( '>');
                                Content.append(ItemName);
                                Content.append("</Item");
                                Content.append(String.valueOf(I));
                                Content.append( '>');
                                Content.append(Utils_Text.CRLF);
                            }

                            Items.Destroy();

                            Content.append("  </PrescalerSelection>");
                            Content.append(Utils_Text.CRLF);

                        }


                        // Vypsat vsechny timingy
                        Content.append("  <AllVariants>");
                        Content.append(Utils_Text.CRLF);

                        if (VrntsInter!=null)
                        for (I = 1; I<= VrntsInter.NumOfValues; I++) {
                            Content.append("    <Variant>");
                            Content.append(Utils_Text.CRLF);

                            Content.append("      <From>");
                            Content.append(SysUtils.FloatToStr(VrntsInter.Values.a[I].From));
                            Content.append( "</From>");
                            Content.append(Utils_Text.CRLF);

                            Content.append("      <Till>");
                            Content.append(SysUtils.FloatToStr(VrntsInter.Values.a[I].Till));
                            Content.append( "</Till>");
                            Content.append(Utils_Text.CRLF);

                            Content.append("      <Step>");
                            Content.append(SysUtils.FloatToStr(VrntsInter.Values.a[I].Step));
                            Content.append( "</Step>");
                            Content.append(Utils_Text.CRLF);

                            Content.append("    </Variant>");
                            Content.append(Utils_Text.CRLF);
                        }

                        Content.append("  </AllVariants>");
                        Content.append(Utils_Text.CRLF);

                        PEtypes.TSpeedModeEx Spd;

                        Set<PEtypes.TSpeedModeEx> setPEtypesTSpeedModeEx = EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH,
                                PEtypes.TSpeedModeEx.speedSLOW);
                        Iterator<PEtypes.TSpeedModeEx> iterator = setPEtypesTSpeedModeEx.iterator();

                        while (iterator.hasNext()){
                            Spd = iterator.next();
                            if(Vrnts[Spd.ordinal()]==null) { continue; }

                            Content.append("  <");
                            Content.append(Cmpnts.CAP_SPEED_MODE_NAME[Spd.ordinal()]);
                            Content.append("Variants>");
                            Content.append(Utils_Text.CRLF);

                            for (I = 1; I<= Vrnts[Spd.ordinal()].NumOfValues; I++) {
                                Content.append("    <Variant>");
                                Content.append(Utils_Text.CRLF);

                                Content.append("      <From>");
                                Content.append(SysUtils.FloatToStr(Vrnts[Spd.ordinal()].Values.a[I].From));
                                Content.append( "</From>");
                                Content.append(Utils_Text.CRLF);

                                Content.append("      <Till>");
                                Content.append(SysUtils.FloatToStr(Vrnts[Spd.ordinal()].Values.a[I].Till));
                                Content.append( "</Till>");
                                Content.append(Utils_Text.CRLF);

                                Content.append("      <Step>");
                                Content.append(SysUtils.FloatToStr(Vrnts[Spd.ordinal()].Values.a[I].Step));
                                Content.append( "</Step>");
                                Content.append(Utils_Text.CRLF);

                                Content.append("    </Variant>");
                                Content.append(Utils_Text.CRLF);
                            }
                            Content.append("  </");
                            Content.append(Cmpnts.CAP_SPEED_MODE_NAME[Spd.ordinal()]);
                            Content.append("Variants>");
                            Content.append(Utils_Text.CRLF);
                        }

                        Content.append("</Timing>");
                        Content.append(Utils_Text.CRLF);

                        if( VrntsInter != null) {
                            ModelBnd.freeBoundariesArray(VrntsInter);
                            VrntsInter = null;
                        }
                    } else {
                        Content.setLength(0);
                        Content.append("###ITEM HAS NO TIMING###");
                    }
                } else {
                    Content.setLength(0);
                    Content.append("###ITEM NOT FOUND###");
                }
            } catch (Exception Ex) {
                if(PEDebug.isFSLdebug()) Ex.printStackTrace();
                Content = new StringBuffer().append(Ex.getMessage());
            }
        }
        Result.setLength(0);
        Result.append(Content);

        return Result.toString();
    }

    public void transactionBegin() {
        DelphiSystem.Assert( !FTransactionMode, "TComp.transactionBegin called without transactionCompleted");
        FTransactionMode = true;
    }

    public boolean isTransactionMode() { return FTransactionMode; }

    public boolean transactionCompleted() {
        boolean Result = false;

        Result = true;
        if( FTransactionMode) {
            FTransactionMode = false;
            propChanged( null, null);
            Result = check();
        }

        return Result;
    }

}
