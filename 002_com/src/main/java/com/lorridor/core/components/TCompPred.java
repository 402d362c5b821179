package com.lorridor.core.components;

import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpu.TCpuOtherConnections;
import com.lorridor.core.cpumodel.ClockPath;
import com.lorridor.core.cpumodel.ModelBnd;
import com.lorridor.core.cpumodel.TTimingDefinitions;
import com.lorridor.core.cpumodel.TimingPossibilitiesArray;
import com.lorridor.core.defs.TimingClockSourceAndPrescalerSettings;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TStrgPrev;
import com.lorridor.core.inspector.items.ComponentItems;
import com.lorridor.core.inspector.items.TEnumItem;
import com.lorridor.core.inspector.items.TEvntItem;
import com.lorridor.core.inspector.items.TEvntName;
import com.lorridor.core.inspector.items.TMthdItem;
import com.lorridor.core.inspector.items.TPrphItem;
import com.lorridor.core.inspector.items.TTmngItem;
import com.lorridor.core.inspector.items.Tmg_Items;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.macrolanguage.TExtraFile;
import com.lorridor.core.macrolanguage.TListInfo;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.macrolanguage.TMethodPos;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.Names;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.pe.TPE_Sts;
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
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import com.lorridor.utils.lang.StringPool;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;

public abstract class TCompPred extends TPrjNode
{
  public StringBuffer  FCompType;                  // component type name
  private String selectedPrphInitCompVariant = "";
  // selected family variant of the peripheral initialization component
  public TStringList PrphInitCompVariantSettings;   // TStringList with objects
  private String componentVersion;            // component version
  // name of the bean this component was copied from; used to get the family variant on load
  public StringBuffer  BeanCopiedFromBean;
    private boolean notGenerateBeanModule;
    
    private boolean wasRecentlyGeneratedComponentModule = false;  // This variable is set in genCode method and it holds info if current bean generated implementation module on last call of genCode method
  protected String OperatingSystemId;              // ID of selected operating system for this bean. If no RTOS selected, this string is empty
  public TStringList BeanUserCopyright;       // user copyright lines of the bean
  public boolean FGenerated;
  public boolean FCompEnabled;
  public boolean[] FGenSmartUserChangesDetected;
  public TStringList FGenMethods;             // simple list of UserMethodNames
  public TStringList FGenEvents;              // entries OrigName=<selection char><routine name>/<priority>
  public StringBuffer  FGenCompiler;
  public byte FLastPageIndex;
  public TStringList FGenCompExtraFiles;      // extra files of the last genCode
  protected boolean FTransactionMode;          // true between transactionBegin and transactionCompleted
  public String transactionModeDescription;                     		   // description of the current transaction
  public TObjectList ISR_ItemsList;            // can be null

  public String IconName;
  public TStringList MethodPos;                        	// user method code positions (list of TMethodPos)
  public TStringList GenMethodPos;                      // Method positions of latest generation (list of TMethodPos)
  public TStringList TimeStampLines;
  public TMP_Bindings PrgDefines;                     // Macro processor defines
  public boolean GeneratedNow;
  public int CompErrors;                             // error and warning bits set by addError
  public boolean ScriptCheckingDisabled;
  public boolean ErrorsDisabled;                      // when true, addError ignores errors
  private Types.TGenCodeMode codeGenerationMode = Types.TGenCodeMode.gcmSMART;

  
  String compnentHint;
  String     genCompName;                    // Last Gen name of component
  public String     genEventModule;             // Last Gen name of user events module
  public TStringList GenISRs;
  String     genComponentVersion;            // component version at the last generation
  String     genDriverVersion;               // DriverVersion define found after the last code generation

  public int FImageIndex;
  public int CompNumb;   // unique component number in the project

  public TStringList Comment;                  // comment lines of the component

    
    /**
     * returns current value of PrphInitCompVariant. Setter for this property is setSelectedPrphInitCompVariant
     */
    public String getSelectedPrphInitCompVariant() {
		return selectedPrphInitCompVariant;
    }
    
    /**
     * Sets PrphInitCompVariant. Getter for is the getSelectedPrphInitCompVariant() method.
     */
    public void setSelectedPrphInitCompVariant(String newVariant) {
    	assert newVariant != null;
    	this.selectedPrphInitCompVariant = newVariant;
    }

    public String getComponentVersion()
    {
        return this.componentVersion;
    }

    void setComponentVersion(String version)
    {
        this.componentVersion = version;
    }

    public boolean getNotGenerateBeanModule()
    {
        return notGenerateBeanModule;
    }

    public void setNotGenerateBeanModule(boolean notGenerateBeanModule)
    {
        this.notGenerateBeanModule = notGenerateBeanModule;
    }

    /**
     * Returns true when component module shall be generated by this bean.
     * This information can be changed in the bean script.
     */
    public boolean isGeneratedComponentModule()
    {
        if (notGenerateBeanModule) return false;
        String variable = getScriptVariable("PEx_GeneratesComponentModule");
        if (variable == null) return true;
        return !variable.equals("no");
    }

    /**
     * Return true if component module was generated by this bean during last generation
     * This method returns correct value only if genCode method was called!
     */
    public boolean wasGeneratedComponentModule()
    {
        if (!isGeneratedComponentModule() && !wasRecentlyGeneratedComponentModule) return false;
        return true;
    }
    

    public String getOperatingSystemId()
    {
        return this.OperatingSystemId;
    }
    
    public Types.TGenCodeMode getCodeGenerationMode() 
    {
        Types.TGenCodeMode Result = codeGenerationMode;
        if ((Result == Types.TGenCodeMode.gcmSMART) && (peSts.OverWriteBeanDrivers != Types.TOverWriteComponentDrivers.owdSMART)) {
            Result = Types.TGenCodeMode.gcmALWAYS_WRITE;
        }
        return Result;
    }
    
    public void setCodeGenerationMode(Types.TGenCodeMode genCodeMode) 
    {
        this.codeGenerationMode = genCodeMode;
    }

    public String getGenCompName()
    {
        return genCompName;
    }

    public String getGenEventModule()
    {
        return genEventModule;
    }

  @Override
public void _init()
  {
if (_init_called) return;
super._init();
    FCompType = new StringBuffer();

    this.selectedPrphInitCompVariant = "";

    componentVersion = "";

    BeanCopiedFromBean = new StringBuffer();

    this.OperatingSystemId = "";

    this.FGenSmartUserChangesDetected = new boolean[3];

    this.FGenCompiler = new StringBuffer();

    this.IconName = "";

    this.compnentHint = "";

    this.genCompName = "";

    this.genEventModule = "";

    this.genComponentVersion = "";

    this.genDriverVersion = "";
}

  /**
   * Test classes return true to be allowed to use the constructor without parameters.
   */
  public boolean isJUnitTestClass()
  {
    return false;
  }

  public TCompPred()
  {
      super();
      if (!isJUnitTestClass()) 
      {
          DelphiSystem.Assert(false, "This constructor was created automatically during conversion and want "
                  + "not tested. It shall not be used.");
      }
      _init();
  }

public void _copy(TCompPred _origin)
{
  super._copy(_origin);

  FCompType.setLength(0);
  FCompType.append(_origin.FCompType);

  this.selectedPrphInitCompVariant = _origin.selectedPrphInitCompVariant;

  this.PrphInitCompVariantSettings = _origin.PrphInitCompVariantSettings;

  setComponentVersion(_origin.getComponentVersion());

  BeanCopiedFromBean.setLength(0);
  BeanCopiedFromBean.append(_origin.BeanCopiedFromBean);

  this.notGenerateBeanModule = _origin.notGenerateBeanModule;

  this.OperatingSystemId = _origin.OperatingSystemId;

  this.BeanUserCopyright = _origin.BeanUserCopyright;

  this.FGenerated = _origin.FGenerated;

  this.FCompEnabled = _origin.FCompEnabled;

  System.arraycopy(_origin.FGenSmartUserChangesDetected, 0, this.FGenSmartUserChangesDetected, 0, 3);

  this.FGenMethods = _origin.FGenMethods;

  this.FGenEvents = _origin.FGenEvents;

  this.FGenCompiler.setLength(0);
  this.FGenCompiler.append(_origin.FGenCompiler);

  this.FLastPageIndex = _origin.FLastPageIndex;

  this.FGenCompExtraFiles = _origin.FGenCompExtraFiles;

  this.FTransactionMode = _origin.FTransactionMode;

  ISR_ItemsList = _origin.ISR_ItemsList;

  this.IconName = _origin.IconName;

  MethodPos = _origin.MethodPos;

  GenMethodPos = _origin.GenMethodPos;

  TimeStampLines = _origin.TimeStampLines;

  this.PrgDefines = _origin.PrgDefines;

  this.GeneratedNow = _origin.GeneratedNow;

  this.CompErrors = _origin.CompErrors;

  this.ScriptCheckingDisabled = _origin.ScriptCheckingDisabled;

  this.ErrorsDisabled = _origin.ErrorsDisabled;

  this.codeGenerationMode = _origin.codeGenerationMode;

  this.compnentHint = _origin.compnentHint;

  this.genCompName = _origin.genCompName;

  this.genEventModule = _origin.genEventModule;

  this.GenISRs = _origin.GenISRs;

  this.genComponentVersion = _origin.genComponentVersion;

  this.genDriverVersion = _origin.genDriverVersion;

  this.FImageIndex = _origin.FImageIndex;

  this.CompNumb = _origin.CompNumb;

  this.Comment = _origin.Comment;
}

abstract public void enableMethod(int ind);

  /**
   * Return the method name. The default implementation returns null.
   */
  public String getMethodOrigName(int Ind)
  {
      return null;
  }

  /**
   * Return the user method name. The default implementation returns null.
   */
  public String getMethodUserName(int Ind)
  {
      return null;
  }

  /**
   * Returns inherited original method name
   */
  public String getAllMethodOrigName(int Ind)
  {
      return null;
  }

  /**
   * Return inherited user method name.
   */
  public String getAllMethodUserName(int Ind)
  {
      return null;
  }

  public boolean getMethodVisible(int Ind)
  {
      return false;
  }

public PEtypes.TSelection getMethodSelected(int Ind)
{
    return PEtypes.TSelection.selNEVER;
}

abstract public void setMethodSelected(int ind, PEtypes.TSelection selection);

  /**
   * Return the method hint. The default implementation returns null.
   */
  public String getMethodOrigHint(int Ind)
  {
      return null;
  }

  @Deprecated
  abstract public int getEventsNum();

  @Deprecated
  abstract public int getAllEventsNum();

public PEtypes.TSelection getEventSelected(int Ind)
{
    return PEtypes.TSelection.selNEVER;
}

abstract public void setEventSelected(int ind, PEtypes.TSelection selection);

  /**
   * UserModuleEventName - event name in user's module(in the generated file)
   */
  public String getEventName(int Ind)
  {
      return null;
  }


  /**
   * EventModuleForEvent - name of event user's module(in the generated file)
   */
  public String getEventModuleForEvent(int Ind)
  {
      return null;
  }


  /**
   * UserModuleEventName of the event including inherited events.
   */
  abstract public String getAllEventName(int ind);


  /**
   * bean's (original) event name according to bean file
   */
  abstract public String getEventOrigName(int ind);

  /**
   * Method returns OrigName value of event with specified index
   * Method differs from GetEventOrigName regarding inherited component
   */
  abstract public String getAllEventOrigName(int ind);


  abstract public boolean getEventVisible(int ind);
  abstract public String getEventPrior(int ind);
  abstract public void setEventPrior(int ind, String prior);

  /**
   * Return the event hint.
   */
  abstract public String getEventOrigHint(int ind);

  /**
   * Returns header template of the event procedure.
   */
  abstract public String getEventSyntax(int ind, boolean withParams);

  /**
   * This method returns the event code list of specified component.
   */
  abstract public TStringList getEventCodePtr(String eventName, PEtypes.TEventCodeType codeType);

  abstract public void getEventCode(String eventName, PEtypes.TEventCodeType codeType,
    TStringList codeList);

  abstract public void clearEventCode();

  public String getCompName()
  {
      return null;
  }

  abstract public boolean getSpeedModeEnabled(Types.TSpeedMode speed, boolean checkCpu);

  /**
   * Same as getSpeedModeEnabled(speed, false).
   */
  public boolean getSpeedModeEnabled(Types.TSpeedMode speed)
  {
    return getSpeedModeEnabled(speed, false);
  }

  abstract public void setSpeedModeEnabled(Types.TSpeedMode speed, boolean Setting);

  @Deprecated
  abstract public int getMethodsNum();

  @Deprecated
  abstract public int getAllMethodsNum(); // return a number of all inherited methods

  public String getEventModule()
  {
      return null;
  }

  abstract public void setEventModule(String moduleName);
  
  public TInspItem findBySymbol(String symbol, boolean caseSensitiveOnly)
  {
return null;
  }
  
  public boolean containsSymbolHashMap()
  {
return false;
  }
  
  public TInspItem findBySymbol(String symbol)
  {
    return findBySymbol(symbol,false);
  }  
  
  public TCompPred(String CompName,  TPE_Sts PE_Sts)
  {
    super(PE_Sts);
    _init();
    NodeType = Cnfgrtns.TNodeType.ntBEAN;
    FTransactionMode = false;
    CompClsReg.TCompEnum CompId = CompClsReg.getCompEnumId(CompName.toString()); 
    FCompType.setLength(0);
    FCompType.append(CompName);
    int ImageIndex = CompClsReg.getDefaultCompIcon(CompId);
    setImageIndex(ImageIndex);
    set_Hint( CompClsReg.getDefaultCompHint(CompId));
    PrgDefines = new TMP_Bindings(true);
    Comment = new TStringList();
    FLastPageIndex = -1;
    FGenEvents = new TStringList();
    GenISRs =  new TStringList();
    FGenMethods = new TStringList();
    FGenCompExtraFiles = new TStringList();
    TimeStampLines = new TStringList();
    PrphInitCompVariantSettings = new TStringList();
    PrphInitCompVariantSettings.setSorted(true);
    PrphInitCompVariantSettings.duplicates = Classes.TDuplicates.dupError;
    if (!(this instanceof TCpu)) {
      MethodPos = new TStringList();
      GenMethodPos = new TStringList();
    }
    genComponentVersion = "??.???";
    genDriverVersion = "??.??";

  }

  public TCompPred(String CompName, TPE_Sts PE_Sts, int NoBean)
  {
super(PE_Sts);
    _init();
  }

  @Override
  public void Destroy()
  {
    set_CompName("");
    if (peSts.MP != null) {
      if (peSts.MP.PrgDefines == PrgDefines) {
        peSts.MP.resetPrgDefines();
      }
    }
    SysUtils.DestroyNotNil(PrgDefines); PrgDefines = null;
    SysUtils.DestroyNotNil(Comment); Comment = null;
    SysUtils.DestroyNotNil(FGenEvents); FGenEvents = null;
    SysUtils.DestroyNotNil(GenISRs); GenISRs = null;
    SysUtils.DestroyNotNil(FGenMethods); FGenMethods = null;
    SysUtils.DestroyNotNil(FGenCompExtraFiles); FGenCompExtraFiles = null;
    SysUtils.DestroyNotNil(TimeStampLines); TimeStampLines = null;
    SysUtils.DestroyNotNil(BeanUserCopyright); BeanUserCopyright = null;

    Utils_Mem.freeStringsWithObjects(PrphInitCompVariantSettings); PrphInitCompVariantSettings  = null;
    Utils_Mem.freeStringsWithObjects(MethodPos); MethodPos = null;
    Utils_Mem.freeStringsWithObjects(GenMethodPos); GenMethodPos = null;
    super.Destroy();

  }

  public String getShortcutName()
  { return "";}


  /*
   * Returns list of the component properties.
   */
  abstract public List<TInspItem> getAllProperties(boolean useInspectItemOrigList);


/**
 * Method returns a list of all method items of the component.
 */
abstract public List<TMthdItem> getAllMethodItems(boolean useInspectItemOrigList);



/**
 * Method returns a list of all event items of the component.
 */
abstract public List<TEvntItem> getAllEventItems(boolean useInspectItemOrigList);

/**
 *  Returns a list of the synchronized component properties.
 */
abstract public List<TInspItem> getSynchronizedProperties();

/**
 *  Returns a list of the synchronized component methods.
 */
abstract public List<TInspItem> getSynchronizedMethodItems();

/**
 *  Returns a list of the synchronized component events.
 */
abstract public List<TInspItem> getSynchronizedEventItems();

/**
 * Sets default priority and routine name of all events and records them in FGenEvents.
 */
public void initEvents()
{
TEvntItem itm;

  List<TEvntItem>  list  = getAllEventItems(false);

  for (TEvntItem _itm: list) { itm = _itm;
    // event gets default priority
    itm.setDefaultPriority();
    String defaultEventNameBase = getCompName() + '_' + itm.getEventOrigName();
    if (!itm.getRoutineName().contentEquals(defaultEventNameBase))
    {
        TCpu ignoreOtherProcessors = null;
        if (this instanceof TCpu){
          ignoreOtherProcessors = (TCpu)  this;
        }
        //This ensures that two event routines does not have the same name.
        if (Names.isExceededNumberOfHandlingRoutings(peSts,defaultEventNameBase,0,ignoreOtherProcessors)){
            int suffixInd = 0;
            while (Names.isExceededNumberOfHandlingRoutings(peSts,defaultEventNameBase + suffixInd,0,ignoreOtherProcessors)){
              suffixInd++;
            }
            itm.setRoutineName(defaultEventNameBase+suffixInd);
        }else{
            itm.setRoutineName(defaultEventNameBase);
        }
    }
    FGenEvents.add(itm.getEventOrigName() + "=" + '\u0001' + itm.getRoutineName() + "/" + itm.getPriority());

  }
}


/**
 * Sets event module, enables high speed mode, sets a unique component name and initializes events.
 *
 * @param DoNotAssignNameIfSetToPrph skip the name setting when the current name
 *        is an existing resource of the target CPU.
 */
public void initComp(boolean DoNotAssignNameIfSetToPrph)
{
  setEventModule("Events");
  setSpeedModeEnabled(Types.TSpeedMode.speedHIGH, true);
  if (this instanceof TCpu) {
    set_CompName("Cpu");
  } else {
    if (DoNotAssignNameIfSetToPrph == false ||
        peSts.TgtCpu == null ||
        peSts.TgtCpu.existRes(getCompName()) == false) {
       do_initName();
    }
  }
  // Events initialization
  initEvents();
}

// Does nothing by default
public void setActiveCpu()
{
}




/**
 * Returns the family variant; taken from BeanCopiedFromBean when it begins with the bean base name.
 */
public String getPrphInitCompVariantIdForLoad()
{
String Result;

  Result = getSelectedPrphInitCompVariant();
  String BeanBaseName = SYSTEM.Copy(FCompType.toString(),1,FCompType.length()-Result.length());
  if ((BeanCopiedFromBean.length() != 0) && Utils_Text.beginsWith_CaseInsens(BeanCopiedFromBean.toString(), BeanBaseName)) {
    Result = SYSTEM.Copy(BeanCopiedFromBean.toString(),BeanBaseName.length()+1,BeanCopiedFromBean.length());
  }

return Result;
}

/**
 * Method returns the Device item of the initialization component, i.e. the first
 * displayable item following the "DeviceName" item. Returns null for CPU, when the item
 * is not found or its value is empty.
 */
public TInspItem getInitCompPeripheralItem()
{
  if (this instanceof TCpu) {
    return null;
  }
  TInspItem itemComponentName = findBySymbol("DeviceName");
  if (itemComponentName == null) {
    return null;
  }
  try {
    int DeviceItmInd = itemComponentName.getListIndex() + 1;
    TInspItem NextItm;
    while (true) {
      NextItm = itemComponentName.FList.getItem(DeviceItmInd);
      if (NextItm == null || NextItm.canBeDisplayed()) {
        break;
      }
      DeviceItmInd++;
    }
    if ((NextItm != null) && (NextItm instanceof TStrgPrev)
        && NextItm.canBeDisplayed()
        && ("Device".equals(NextItm.getItemName()) || "PeriphDevice".equals(NextItm.getSymbol()))) {
      if (NextItm.getTextValue().length() != 0) {
        return NextItm;
      }
      return null;
    }
    if (!getCompType().equals("InterruptVector")) {
      Utils_Console.logConsole_CDE("ERROR: \"Device\"/\"PeriphDevice\" symbol not found in the peripheral init component "
          + getCompType());
    }
    return null;
  } catch (Exception e) {
    PEDebug.printStackTraceForDebug(e);
    return null;
  }
}


public String getInitCompPeripheral()
{
String Result;

TInspItem Itm;

  if (this instanceof TCpu) 
  {
      return String.valueOf("CPU");
  }
  
  Result = "";
  Itm = getInitCompPeripheralItem();
  if (Itm != null) 
    Result = Itm.getTextValue();

  return Result;
}

/**
 * Method sets value of the initialization component Peripheral.
 * @return true if the Device item was found and set
 */
public boolean setInitCompPeripheral(String Prph)
{
  if (!(this instanceof TCpu)) {
    TInspItem itm = getInitCompPeripheralItem();
    if (itm != null) {
      itm.setText(Prph);
      return true;
    }
  }
  return false;
}



/**
 * Loads the component state and its comment lines.
 */
@Override
public boolean loadState(TAbstractStorage Strg, int loadOptions)
{
    boolean result = super.loadState(Strg, loadOptions);
    Strg.loadText("Comment", Comment);
    return result;
}

  /**
   * Method is called when a component is saved.
   */
  @Override
public boolean saveContent(TAbstractStorage Strg)
{

if (Strg instanceof TStringsStorage) {
  Strg.saveSection(getCompType()+":"+getCompName(), true);
} else 
{
  Strg.saveSection(getCompTypeTag(), true);
  Strg.saveString("BeanType",getCompType());
  Strg.saveString("Name",getCompName());
}
    DelphiSystem.Assert(CompNumb > 0, "TComp.saveContent: CompNumb > 0");
    Strg.saveInteger("CompNumb",CompNumb);
    Strg.saveBoolean("CompEnabled", FCompEnabled);
    Strg.saveString("GenCodeMode",  codeGenerationMode.getStorageId());
    Strg.saveString("IconName",IconName);
  boolean Result = saveState(Strg);

  int Ind = this.PrphInitCompVariantSettings.count();
  while (--Ind >= 0) {
    Strg.saveSection("FamilyVariant", true);
    Strg.saveString("FamilyVariant", PrphInitCompVariantSettings.get(Ind));
    if (Strg instanceof TStringsStorage) {
      ((TStringsStorage) Strg).getData().addStrings((TStringList) this.PrphInitCompVariantSettings.getObject(Ind));
    } else {
      Strg.saveText("FamilyVariantSettingsText", (TStringList) this.PrphInitCompVariantSettings.getObject(Ind));
    }
    Strg.saveSectionEnd("EndOfFamilyVariant", "FamilyVariant", true);
  }
  
  Strg.saveSectionEnd("", getCompTypeTag(), false);

  return Result;
}


/**
 * Method is called when a component is saved or saved into a template.
 */
  @Override
public boolean saveState(TAbstractStorage Strg)
{
  boolean Result = super.saveState(Strg);
  Strg.saveText("Comment",Comment);
  return Result;
}

/**
 * Updates the enabled state and the code generation mode of the component from the storage.
 */
boolean updateState(boolean partialUpdateOnly, TAbstractStorage Strg, int options){
    boolean setEnbl = Strg.loadBoolean("CompEnabled" , getCompEnabled());
    if (setEnbl != getCompEnabled()){
      if (this instanceof TCompnt){ 
          peSts.Project.setBeanEnaDis((TCompnt) this, setEnbl);
      }else{
          setCompEnabled(setEnbl);
      }
      peSts.Project.invalidate();
    }
    setCodeGenerationMode(Types.TGenCodeMode.string2enum(Strg.loadString("GenCodeMode", ""),
        codeGenerationMode));

    return true;
}

/**
 * @deprecated use updateState(boolean, TAbstractStorage, int)
 */
@Deprecated
public boolean updateState(TAbstractStorage strg) { 
  return updateState(false /*partialUpdateOnly*/, strg, 0);
}


/**
 * Saves simple state: enabled flag and comment lines.
 */
@Override
public void saveSimpleState(TXML_Storage Strg, int SimpleStateOptions)
{
 super.saveSimpleState(Strg, SimpleStateOptions);
    if (peSts.McuInit) 
    {
        return;
    }
    Strg.saveBoolean("Enabled", getCompEnabled());
    
    if (Comment.count() > 0) 
    {
      Strg.saveText("Comment", Comment);
    }
}

/**
 * Method is called during loading of a component template.
 */
public void loadTemplate(String templateName, TAbstractStorage strg, int options)
{
  peSts.LoadingTemplateState = true;
  try {
    loadState(strg, options);
  } finally {
    peSts.LoadingTemplateState = false;
  }
}
/**
 * @deprecated use loadTemplate(String, TAbstractStorage, int)
 */
@Deprecated
public void loadTemplate(StringBuffer templateName, TAbstractStorage strg)
{
  loadTemplate(templateName.toString(), strg, 0);
}

public void saveTemplate(TAbstractStorage Strg)
{
  if (Strg instanceof TStringsStorage) {
    Strg.saveSection(getCompType(), true);
  } else {
    Strg.saveSection("BeanState", true);
    Strg.saveString("BeanType", getCompType());
  }
  saveState(Strg);
  Strg.saveSectionEnd("", "BeanState", false);
}



abstract public void dontCareTiming();

  /**
   * Captures all required resources.
   */
public abstract void setRes();
    
/**
 * Frees all required resources.
 */
public abstract void resetRes();

/**
 * Returned value is unique for project.
 */
@Override
public int getNumbId()         // Unique id
{
  return CompNumb;
}

@Override
public void setNewNumbId()
{
  CompNumb = peSts.ProjectCompNumb;
  peSts.ProjectCompNumb = peSts.ProjectCompNumb + 1;
}

/**
 * Changes the component number and updates the project component counter.
 */
public void set_comp_numb(int NewCompNumb)
{
    if (CompNumb != NewCompNumb)
    {
        peSts.Project.removeAllRequiredValuesForAllComponents(CompNumb); 
        DelphiSystem.Assert(CompNumb < peSts.ProjectCompNumb,
            "TComp.set_comp_numb: CompNumb < peSts.ProjectCompNumb");
        if (CompNumb + 1 == peSts.ProjectCompNumb) peSts.ProjectCompNumb--;
        if (NewCompNumb >= peSts.ProjectCompNumb) {
            // numbers may be skipped here
            peSts.ProjectCompNumb = NewCompNumb + 1;
        }
        CompNumb = NewCompNumb;
    }
}

@Override
public boolean getEnabled()
{
    return getCompEnabled();
}

  /**
   * Makes the macro processor use the defines of this component.
   */
public void assignPrgDefinesToMacroProcessor(TMacroProcessor mp)
{
  assert (mp != null);
  mp.PrgDefines = PrgDefines;
}

/**
 * Calls comp_makeDefines().
 */
public void makeDefines(TMP_Bindings mpBinding)
{
  comp_makeDefines(mpBinding);
}

public void comp_makeDefines(TMP_Bindings mpBinding)
{
boolean ModeEnabled = false;
int Ind = 0;
TStringList runSpeedModeList = null;
TStringList DefList = null;
  
  int selectedPrphInitCompVariantLen = this.getSelectedPrphInitCompVariant().length();
  if (selectedPrphInitCompVariantLen != 0) {
    mpBinding.addDefine("DeviceType", SYSTEM.Copy(FCompType.toString(), 1, FCompType.length() 
           - (selectedPrphInitCompVariantLen + 1)));
  } else {
    mpBinding.addDefine("DeviceType", getCompTypeInternalName());
  }
  mpBinding.addDefine("ModuleName", getCompName());
  int numActiveSpeedModes = 0;
  TCpu SpeedModeListCpu;
  if ((peSts.TgtCpu != null) && peSts.TgtCpu.hasIndexedSpeedModes()) {
    SpeedModeListCpu = peSts.TgtCpu;
  } else {
    SpeedModeListCpu = null;
  }
  runSpeedModeList = new TStringList();
  
  for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET) {
    if ((SpeedModeListCpu == null) && !Speed.isOldSpeedMode()) 
    {
      break;
    }
    if ((SpeedModeListCpu != null) && !peSts.TgtCpu.getSpeedModeEnabled(Speed, false)) 
    {
      break;
    }
    ModeEnabled = isSpeedEnabled(Speed);
    if (ModeEnabled) 
    {
      numActiveSpeedModes++;
    }
    if (SpeedModeListCpu == null) {
      mpBinding.addDefine("run" + Speed.getOldIdStr(), PEtypes.BOOL_TO_YESNO_STR[ModeEnabled ? 1 : 0]);
      if (Speed == Types.TSpeedMode.speedSLOW) {
        mpBinding.addDeprecatedDefine("runSleep", PEtypes.BOOL_TO_YESNO_STR[ModeEnabled ? 1 : 0]);
      }
    }
      runSpeedModeList.add(Cmpnts.BOOL_2_NO_YES[ModeEnabled ? 1 : 0].toString());
    }
    mpBinding.addList("runSpeedMode", new TListInfo(Macros.TListType.ltSTRINGLIST, runSpeedModeList));
    runSpeedModeList = null;
    mpBinding.addDefine("runSpeedModeNum", String.valueOf(numActiveSpeedModes));

    if (Comment.count() > 0) 
    {
      DefList = new TStringList();
      for (Ind = 0; Ind< Comment.count(); Ind++){
        DefList.add(Macros.textToMacroValue(Comment.get(Ind)));
      }
      mpBinding.addList("Comment", new TListInfo(Macros.TListType.ltSTRINGLIST, DefList));
      DefList = null;
    }
    if (BeanUserCopyright != null) 
    {
      DefList = new TStringList();
      DefList.assign(BeanUserCopyright);
      Ind = DefList.count();
      while (Ind>0){
        Ind--;
        DefList.put(Ind, Macros.textToMacroValue(DefList.get(Ind)));
    }
    mpBinding.addList("BeanUserCopyright", new TListInfo(Macros.TListType.ltSTRINGLIST, DefList));
    DefList = null;
  }

}

/**
 * Method returns name of generated component module conform to specified extention type.
 * @param ExtType            is file extension of the generated module
 * @param NewFile            = True   original name generated by the component
 *                           = False  last generated name
 * @param GeneratedWithErrors = True if the module is generated with errors
 * @return target file name
 */
public String getDestFileName(PEtypes.TExtType ExtType, boolean NewFile, boolean GeneratedWithErrors)
{
  String Result = "";
  String Dir = "";
  String NAME = "";
  
  if (NewFile) {
    Dir =  "";
    NAME = getCompName();
    if (ExtType == PEtypes.TExtType.extASMBL 
        && peSts.DestCompilerDesc != null) {
      NAME += peSts.DestCompilerDesc.AsmModuleExtension;
    }
  } else {
    if (GeneratedWithErrors) {
      Dir = String.valueOf(peSts.GenDestTempDirectory);
    } else {
      if (peSts.GenDestDrivDirectory.length() == 0)
        Dir = String.valueOf(peSts.GenProjectDirectory);
      else
        Dir = String.valueOf(peSts.GenDestDrivDirectory);
    }
    NAME = genCompName;
    if (ExtType == PEtypes.TExtType.extASMBL && peSts.DestCompilerDesc != null) 
    {
      NAME += peSts.DestCompilerDesc.AsmModuleExtension;
    }
  }
  Result = Dir + NAME + "." + Config.getDestExt(peSts, ExtType);

  return Result;
}


  /**
   * Returns original .bean file relative path.
   * For CPU the family is passed.
   */
public String getSrcDriverRelFileName()
{
  if (this instanceof TCpu) {
    return CompntUtils.getBeanSrcDriverRelFileName(peSts, getSubDirectory(),
      FCompType.toString(),
      ((TCpu) (this)).Family.toString());
  } else {
    return CompntUtils.getBeanSrcDriverRelFileName(peSts, getSubDirectory(),
      FCompType.toString(), "");
  }
}


public void genCode(TMacroProcParam MPP, TStringList TempFileList,
    TStringList ExtraFileList, TStringList ExtraUserModules,
    TStringList EventModules, TStringList ISRs)
{
TStringList BeanEnableCodes;
TStringList Files = null;
int Ind = 0, EInd = 0;
TCompPred MainComp = null;
String fileName;
boolean SavedOK = false;
StringBuffer TempFilePath = new StringBuffer();
StringBuffer Abs_Dir = new StringBuffer();
int ErrorTypes = 0;
TExtraFile EF_Info = null;
TMacroProcessor MP = peSts.MP;

  MP.resetPrgDefines();
  MP.clearLocalDefines();
  assignPrgDefinesToMacroProcessor(MP);
  
  MPP.Intrfc = new TStringList(); 
  MPP.Implment = new TStringList();
  MPP.Asembler = new TStringList();
  MPP.Java = new TStringList();
  
  Files = new TStringList();
  try {
    Utils_Mem.clearStringsWithObjects(MethodPos);
    TimeStampLines.clear();
    if (ExtraUserModules != null) {
      MP.UserModules_Allowed = true;
    }
    if (!(this instanceof TCpu)) {
      BeanEnableCodes = null;
      MainComp = this;
      while (MainComp.NodeInfo.Predecessor) {
        MainComp =  Beans.getBeanFromItem(MainComp.NodeInfo.InheritsFrom);
      }
      Ind = MPP.InitCodes.indexOf(String.valueOf(MainComp.CompNumb));
      if (Ind < 0) {
        MPP.InitCode = new TStringList();
        MPP.InitCodes.addObject(String.valueOf(MainComp.CompNumb), MPP.InitCode);
      } else {
        MPP.InitCode = (TStringList) MPP.InitCodes.getObject(Ind);
      }
    } else {
      MPP.InitCode   = new TStringList();
      BeanEnableCodes = MPP.EnableCode;
      MPP.EnableCode = new TStringList();
    }
    MPP.TimeStampLines = TimeStampLines;
    MPP.MethodPos = MethodPos;
    MPP.comp      = (TCompnt) this;
    MPP.SetSection      = true;
    MPP.EmbedCodeSupported  = true;
    MPP.RelSysFileName.setLength(0);
    MPP.RelSysFileName.append(getSrcDriverRelFileName());
    MPP.ExtraFiles = Files;
    MP.convertSrc(MPP);
    if (this instanceof TCpu)
    {
      if ( ((TCpu) this).UserInitSeq)
      {
        DelphiSystem.Assert(MPP.InitCodes.count() == 0, "TComp.genCode: MPP.InitCodes.Count = 0");
        ErrorTypes = 516;
        peSts.ErrAdapter.addOwnerError( 
            ErrorTypes, this.getNodeNameWithType(), 
            "Initialization Sequence was customized by the user. "
            + "It could cause unexpected problems, so it is recommended to use it only by experienced users.");
      }
      
      for (Ind = 0 ; Ind < MPP.InitCodes.count(); Ind++){
        MPP.Implment.addStrings((TStringList) MPP.InitCodes.getObject(Ind));
      }
      MPP.Implment.addStrings(MPP.EnableCode);
      MPP.Implment.addStrings(BeanEnableCodes);
      MPP.Implment.addStrings(MPP.InitCode);

      MPP.Asembler.addStrings(MPP.InitCodeAsm);
      if (MPP.EnableCode != null) {
        MPP.EnableCode.Destroy();
      }
      if (MPP.InitCode != null) {
        MPP.InitCode.Destroy();
      }
    
    }
    PEtypes.TTempGeneratedFileType TGFT ;
    if (getCodeGenerationMode() == Types.TGenCodeMode.gcmDONT_WRITE) {
      TGFT = PEtypes.TTempGeneratedFileType.tgftBEAN_DONTWRITE;
    } else {
      TGFT = PEtypes.TTempGeneratedFileType.tgftBEAN;  
    }
    
    //Always indicate no generation and adjust based on generated content
    wasRecentlyGeneratedComponentModule = false;
    
    fileName = getDestFileName(PEtypes.TExtType.extHEADER, true, false);
    if (MPP.Intrfc.count() > 0) {
      if (PEDebug.isCDEdebug()) {
        if (!this.isGeneratedComponentModule()) {
          addError(PEtypes.TErrorType.errWARN, "{{DEVELOPMENT}} This component cannot generate any interface! See setting \"NotGenerateBeanModule\" inside the .bean file, section Options");
        }
      }
      
      SavedOK = Names.saveToTempFile(peSts,  MPP.Intrfc,
        peSts.DestTempDirectory.toString() + fileName,
        getCompName(), TempFilePath);
      if (!SavedOK) {
        addGenerError(PEtypes.TErrorType.errERROR, "Error in writing header file of the driver");
      } else {
        TempFileList.addIntVal(TempFilePath + "=" + peSts.DestDrivDirectory + fileName,  TGFT.ordinal());
      }
    } else {
        Names.removeTemporaryFile(peSts, peSts.DestTempDirectory.toString() + fileName, false);
    }
    
    fileName = getDestFileName(PEtypes.TExtType.extCODE, true, false);
    if ((OperatingSystemId.length() == 0) && (this.isGeneratedComponentModule()) && !peSts.McuInit
        || (MPP.Implment.count() > 0)) {
      if (PEDebug.isCDEdebug()) {
        if (!this.isGeneratedComponentModule()) {
          addError(PEtypes.TErrorType.errWARN, "{{DEVELOPMENT}} This component cannot generate any implementation! See setting \"NotGenerateBeanModule\" inside the .bean file, section Options");
        }
      }
      
      SavedOK = Names.saveToTempFile(peSts, MPP.Implment,
        peSts.DestTempDirectory.toString() + fileName,
        getCompName(), TempFilePath);
      if (!SavedOK) {
        addGenerError(PEtypes.TErrorType.errERROR, "Error in writing implementation of the driver");
      } else {
        TempFileList.addIntVal(TempFilePath + "=" + peSts.DestDrivDirectory + fileName, TGFT.ordinal());
        wasRecentlyGeneratedComponentModule  = true;
      }
    } else {
      Names.removeTemporaryFile(peSts, peSts.DestTempDirectory.toString() + fileName, false);
    }
    
    fileName = getDestFileName(PEtypes.TExtType.extASMBL, true, false);
    if (MPP.Asembler.count() > 0) {
      if (PEDebug.isCDEdebug()) {
        if (!this.isGeneratedComponentModule()) {
          addError(PEtypes.TErrorType.errWARN, "{{DEVELOPMENT}} This component cannot generate any assmbler! See setting \"NotGenerateBeanModule\" inside the .bean file, section Options");
        }
      }
 
      SavedOK = Names.saveToTempFile(peSts, MPP.Asembler,peSts.DestTempDirectory.toString() + fileName,  getCompName(), TempFilePath);
      if (!SavedOK) {
        addGenerError(PEtypes.TErrorType.errERROR, "Error in writing assembler implementation of the driver");
      } else {
        TempFileList.addIntVal(TempFilePath + "=" + peSts.DestDrivDirectory + fileName, TGFT.ordinal());
        if (!Utils_Files.extractFileNameOnly(fileName).contentEquals(getCompName())) {
          if (PEDebug.isCDEdebug()){
            if (ExtraFileList.indexOfName(peSts.DestDrivDirectory.toString() + fileName) >= 0) {
              addError(PEtypes.TErrorType.errINTERNAL, "{{DEVELOPMENT}} Extra file generated by more modules: " 
                  + '"' + peSts.DestDrivDirectory + fileName
                  + '"');
            }
          }
          ExtraFileList.addIntVal(peSts.DestDrivDirectory.toString() + fileName + "=", 4);
        }
      }
    } else {
      Names.removeTemporaryFile(peSts,peSts.DestTempDirectory.toString() + fileName, false);
    }

    fileName = getDestFileName(PEtypes.TExtType.extJAVA, true, false);
    if (MPP.Java.count() > 0) {
      SavedOK = Names.saveToTempFile(peSts, MPP.Java,peSts.DestTempDirectory.toString() + fileName, getCompName(), TempFilePath);
      if (!SavedOK) {
        addGenerError(PEtypes.TErrorType.errERROR, "Error in writing Java interface of the driver");
      } else {
        TempFileList.addIntVal(TempFilePath + "=" + peSts.DestDrivDirectory + fileName, TGFT.ordinal());
      }
    } else {
      Names.removeTemporaryFile(peSts,peSts.DestTempDirectory.toString() + fileName, false);  
    }

    FGenCompExtraFiles.clear();
    Ind = Files.count();
    while (Ind > 0) {
      Ind--;
      fileName = Files.get(Ind);
      EF_Info = (TExtraFile) Files.getObject(Ind);
      TExtraFile.TExtraFileType EFT = EF_Info.extraFileType;
      if ((EFT != TExtraFile.TExtraFileType.extraFILE_EXISTING) && (EFT != TExtraFile.TExtraFileType.extraLINKED_FILE)
          && (EFT != TExtraFile.TExtraFileType.extraSYNCHONIZED_STATIC_FILE)) {
        Abs_Dir.setLength(0);
        Abs_Dir.append(Utils_Files.expandRelDir(peSts.ProjectDirectory.toString(), SysUtilsReplacement.extractFilePath(fileName), false));
        TempFileList.addIntVal(EF_Info.tempFilePath + "=" + Abs_Dir + SysUtils.ExtractFileName(fileName),  EFT.getTempGeneratedFileType().ordinal());
        try {
          if (!SysUtils.ForceDirectories(Abs_Dir.toString())) {
            addError(PEtypes.TErrorType.errERROR,
              "Failure during creating directory: " + Abs_Dir);
          }
        } catch (Exception EIO) {
          PEDebug.printStackTraceForDebug(EIO);
          addError(PEtypes.TErrorType.errERROR,
              "Failure during creating directory: " + Abs_Dir);
        }
      }
      if ((EFT == TExtraFile.TExtraFileType.extraFILE) || (EFT == TExtraFile.TExtraFileType.extraFILE_EXISTING)
          || (EFT == TExtraFile.TExtraFileType.extraGEN_INFO) || (EFT == TExtraFile.TExtraFileType.extraMANIFEST_CONSTS)) {
        if (PEDebug.isCDEdebug()) {
          EInd = ExtraFileList.indexOfName(fileName);
          if (EInd >= 0) {
            if ((EFT == TExtraFile.TExtraFileType.extraFILE)
                || (ExtraFileList.getIntVal(EInd) == TExtraFile.TExtraFileType.extraFILE.ordinal())) {
              addError(PEtypes.TErrorType.errINTERNAL,
                "{{DEVELOPMENT}} Duplicated extra file generated by several scripts: "
                + '"' + fileName + '"');
            }
          }
        }
        ExtraFileList.addIntVal(Utils_Files.getExistingAbsDirFromRelFile( peSts.ProjectDirectory.toString(),fileName) + "=" + EF_Info.copiedFromDir,  EFT.ordinal());
      } else if (EFT == TExtraFile.TExtraFileType.extraLINKED_FILE) 
      {
        EInd = ExtraFileList.indexOfName(fileName);
        if (EInd >= 0) 
        {
          if (ExtraFileList.getIntVal(EInd) != TExtraFile.TExtraFileType.extraLINKED_FILE.ordinal()) 
          {
            addError(PEtypes.TErrorType.errERROR,
                "File name of linked file is duplicated with another generated file");
          } 
          else if (!EF_Info.linkOfFile.equalsIgnoreCase(ExtraFileList.getValue(EInd))) 
          {
            addError(PEtypes.TErrorType.errERROR,
                "Duplicated linked file with different source files");
          }
        } 
        else 
        {
          ExtraFileList.addIntVal(fileName + "=" + EF_Info.linkOfFile,
                  EFT.ordinal());
        }
      } else if (EFT == TExtraFile.TExtraFileType.extraGEN_USER_MODULE || EFT == TExtraFile.TExtraFileType.extraUSER_MODULE) 
      {
        assert (ExtraUserModules != null);
        ExtraUserModules.addObject(fileName, (Files.getObject(Ind)));
        Files.putObject(Ind, null);  // object is now owned by ExtraUserModules
      } 
      else if (EFT == TExtraFile.TExtraFileType.extraSYNCHONIZED_STATIC_FILE)
      {
          // nothing to do
      }
      else 
      {
        DelphiSystem.Assert(false, "Unsupported extra file type");
      }
      FGenCompExtraFiles.add(fileName);  
    }
    genComponentVersion = getComponentVersion();
    StringBuffer tmpDriverVersion = new StringBuffer();
    boolean Found = MP.findDefValue("DriverVersion",  tmpDriverVersion);
    if (!Found) {
      genDriverVersion = "??.??";
      if (PEDebug.isCDEdebug()) {
        if (!Config.isDemoVersion(false, peSts)) {
          addError(PEtypes.TErrorType.errINTERNAL,
              "{{DEVELOPMENT}} Symbol DriverVersion is not defined after"
              + " code generation. It is required for code generation LOG");
        }
      }
    } else {
      genDriverVersion = tmpDriverVersion.toString();
    }
  } finally {
    MP.resetPrgDefines();
    MPP.RelSysFileName.setLength(0);
    MPP.ExtraFiles = null;
    MPP.TimeStampLines = null;
    MPP.MethodPos = null;
    MPP.comp = null;
    SysUtils.DestroyNotNil(MPP.InputCode);
    MPP.InputCode = null;
    SysUtils.DestroyNotNil( MPP.Intrfc );
    MPP.Intrfc = null;
    SysUtils.DestroyNotNil(MPP.Implment);
    MPP.Implment = null;
    SysUtils.DestroyNotNil(MPP.Asembler);
    MPP.Asembler = null;
    SysUtils.DestroyNotNil(MPP.Java);
    MPP.Java = null;
    Utils_Mem.freeStringsWithObjects(Files);
    Files = null;
  }
}

/** loads all information about generated code 
 * @return true if the age of a generated file differs from the saved one
*/ 
public boolean loadGenState(TAbstractStorage Strg)
{
  boolean Result = false;
  int Ind = 0, Cntr = 0;
  long Age = 0;
  char Sel = 0;
  String Str = "";
  TMethodPos MP = null;

  FGenerated     = Strg.loadBoolean("Generated",FCompEnabled);
  genCompName    = Strg.loadString("GenCompName",getCompName());  
  genComponentVersion  = Strg.loadString("GenComponentVersion",genComponentVersion);
  genDriverVersion  = Strg.loadString("GenDriverVersion",genDriverVersion);
  genEventModule = Strg.loadString("GenEventModule",getEventModule());
  for (PEtypes.TExtType ExtType : EnumSet.range(PEtypes.TExtType.extHEADER, PEtypes.TExtType.extASMBL )) {
    Age = Strg.loadInteger(PEtypes.EXT_TYPE_2_IDSTR[ExtType.ordinal()]+"Age",-2L);
    if (FGenerated && (Idea2Text.prjFileGetAge(peSts, (peSts.GenDestDrivDirectory.toString()+genCompName+"."+Config.getDestExt(peSts, ExtType))) != Age))
      Result = true;
  }
  
  Strg.loadInteger("GenNumMethods",-1L);
  
  FGenMethods.clear();

  List<TMthdItem>  listMthds = getAllMethodItems(false);
  TMthdItem mtd;
  for (TMthdItem _mtd : listMthds) { mtd = _mtd;
    boolean methodGenerated = Strg.loadBoolean(mtd.getUserMethodName(), false);
    if (methodGenerated ) FGenMethods.add(mtd.getUserMethodName()); 
  }
  
  Strg.loadInteger("GenNumEvents",-1L);
   
  List<TEvntItem>  listEvnts = getAllEventItems(false);
  TEvntItem evnt;
  for (TEvntItem _evnt : listEvnts) {evnt = _evnt;

    Sel  = (char)Strg.loadInteger(evnt.getEventOrigName()+"_Selected", 1L);
    Str  = evnt.getEventOrigName()+"=" + Sel+Strg.loadString(evnt.getEventOrigName()+"_Name","") 
             +"/"+Strg.loadString(evnt.getEventOrigName()+"_Priority",DevsProc.defaultEVENTPRIOR);
    Ind = FGenEvents.indexOfName(evnt.getEventOrigName());
    if (Ind >= 0)
      FGenEvents.put(Ind,    Str);
    else
      FGenEvents.add( Str);
  }
  
  if  (ISR_ItemsList != null){
    for (Cntr = ISR_ItemsList.count()-1 ; Cntr>=0; Cntr--) {
      Str = ((TEvntName) ISR_ItemsList.get(Cntr)).FSymbol +"="+Strg.loadString("ISR_"+((TEvntName) ISR_ItemsList.get(Cntr)).getSymbol(),"");
      if ("<Automatic>".equals(Str)){
        Str = "";
      }
      Ind = GenISRs.indexOfName( ((TEvntName) ISR_ItemsList.get(Cntr)).getSymbol() );
      if (Ind >= 0)
        GenISRs.put(Ind,Str);
      else
        GenISRs.add(Str);
    }
  }

  
  for (PEtypes.TExtType ExtType : EnumSet.range(PEtypes.TExtType.extHEADER, PEtypes.TExtType.extASMBL )) {
    setGenSmartUserChangesDetected(ExtType,Strg.loadBoolean("GenSmartUserChangesDetected_"+PEtypes.EXT_TYPE_2_IDSTR[ExtType.ordinal()],
                                                getGenSmartUserChangesDetected(ExtType)));
  }

  Utils_Mem.clearStringsWithObjects(GenMethodPos);
  int count = Strg.loadInt32("GenMethodPos",0);
  String StrgLst;
  // TStringsStorage has no MethodPos sections
  for (Ind = 0 ; Ind<= count && ((Strg instanceof TStringsStorage) || Strg.loadCorrectSection("MethodPos")); Ind++){
    StrgLst = Strg.loadString("MethodPos" + String.valueOf(Ind), "");
    if (StrgLst.length() != 0) {
      if (GenMethodPos != null) {
        MP = new TMethodPos();  // owned by GenMethodPos
        if (GenMethodPos != null) {
          GenMethodPos.addObject(StrgLst, MP);
        }
        MP.loadState(Strg);
      }
    }
    Strg.skipUntilSectionEnd("", "MethodPos");
  }


  FGenCompExtraFiles.clear();
  count = Strg.loadInt32("GenExtraFilesCount",0);
  for (Ind = 0 ; Ind<= count-1; Ind++)
    FGenCompExtraFiles.add(Strg.loadString("ExtraFile"+String.valueOf(Ind),""));

  return Result;
}

public void saveGenState( TAbstractStorage Strg)  
{
  int DivPos = 0, Ind = 0;
  String Evnt = "";
  int age = 0;
  if (FGenerated) {
    genCompName  = getCompName();
    genEventModule = getEventModule();
  }
  Strg.saveBoolean("Generated",FGenerated);
  Strg.saveString("GenCompName",genCompName);
  Strg.saveString("GenComponentVersion",genComponentVersion);
  Strg.saveString("GenDriverVersion",genDriverVersion);
  Strg.saveString("GenEventModule",genEventModule);


  for (PEtypes.TExtType ExtType : EnumSet.range(PEtypes.TExtType.extHEADER, PEtypes.TExtType.extASMBL )) {
    age = Idea2Text.prjFileGetAge(
      peSts, peSts.GenDestDrivDirectory.toString()+ genCompName +
    "." + Config.getDestExt( peSts, ExtType));
    Strg.saveInteger(PEtypes.EXT_TYPE_2_IDSTR[ExtType.ordinal()]+"Age",age);
  }

  List<TMthdItem>  listMthds = getAllMethodItems(true);
  Strg.saveInteger("GenNumMethods",listMthds.size());

  if (FGenerated) FGenMethods.clear();
  
  for(TMthdItem _itm : listMthds) {
    if (FGenerated && _itm.getSelected().isGeqThan(PEtypes.TSelection.selALWAYS) )
      FGenMethods.add(_itm.getUserMethodName());
    Strg.saveBoolean( _itm.getUserMethodName() , FGenMethods.indexOf( _itm.getUserMethodName()) >= 0);
  }

  List<TEvntItem>  eventItems = getAllEventItems(true);
  Strg.saveInteger("GenNumEvents",eventItems.size());

  
  for (TEvntItem _itm : eventItems) {
    if (FGenerated){
      Evnt  = _itm.getEventOrigName()+"=" + (char)( _itm.getSelected().ordinal())+_itm.getRoutineName()+ "/" + _itm.getPriority();
      Ind = FGenEvents.indexOfName(_itm.getEventOrigName());
      if (Ind >= 0) {
        FGenEvents.put(Ind, Evnt);
      } else
        Ind = FGenEvents.add(Evnt);
    }
    else
      Ind = FGenEvents.indexOfName(_itm.getEventOrigName());

    if (Ind >=0 ){
      Evnt = FGenEvents.getValue( Ind);
      Strg.saveInteger(_itm.getEventOrigName()+"_Selected",Evnt.charAt(0));
      DivPos = 1 + Evnt.indexOf("/");
      Strg.saveString(_itm.getEventOrigName()+"_Name",SYSTEM.Copy(Evnt,2,DivPos-2));
      Strg.saveString(_itm.getEventOrigName()+"_Priority",SYSTEM.Copy(Evnt,DivPos+1, Evnt.length()-DivPos));
    }
  }

  if (ISR_ItemsList != null) {
    for (int Cntr = ISR_ItemsList.count() - 1; Cntr >= 0; Cntr--) { 
      TEvntName curIsrItem = (TEvntName) ISR_ItemsList.get(Cntr);
      if (FGenerated && !curIsrItem.getTextValue().isEmpty()) {
        Evnt = curIsrItem.getSymbol() + "=" + curIsrItem.getTextValue();
        Ind = GenISRs.indexOfName(curIsrItem.getSymbol());
        if (Ind >= 0) {
          GenISRs.put(Ind, Evnt);
        } else {
          Ind = GenISRs.add(Evnt); 
        }
      } else {
        Ind = GenISRs.indexOfName(curIsrItem.getSymbol());
      }
      if (Ind >= 0) {
        Strg.saveString("ISR_" + curIsrItem.getSymbol(), GenISRs.getValue(Ind));
      }
    }
  }

  for (PEtypes.TExtType ExtType : EnumSet.range(PEtypes.TExtType.extHEADER, PEtypes.TExtType.extASMBL )) {
    Strg.saveBoolean("GenSmartUserChangesDetected_"+PEtypes.EXT_TYPE_2_IDSTR[ExtType.ordinal()],
                                                getGenSmartUserChangesDetected(ExtType));
  }

  if (GenMethodPos  != null){
    Strg.saveInteger("GenMethodPos",GenMethodPos.count());
    for (int Cntr = 0 ; Cntr<=  GenMethodPos.count()-1; Cntr++) {
      if (!(Strg instanceof TStringsStorage))
        Strg.saveSection("MethodPos", false);
      
      Strg.saveString("MethodPos"+String.valueOf(Cntr),GenMethodPos.get(Cntr));
      ((TMethodPos) GenMethodPos.getObject(Cntr)).saveState( Strg);
      Strg.saveSectionEnd("", "MethodPos", false);
    }
  }

  Strg.saveInteger("GenExtraFilesCount",FGenCompExtraFiles.count());
  for (int Cntr = 0 ; Cntr<=  FGenCompExtraFiles.count()-1; Cntr++)
    Strg.saveString("ExtraFile"+String.valueOf(Cntr),FGenCompExtraFiles.get(Cntr));
}

public void copyMethodPosToGenMethodPos(){
TMethodPos MP = null;

  Utils_Mem.clearStringsWithObjects(GenMethodPos);
  for (int Ind = 0 ; Ind <  MethodPos.count(); Ind++){
    MP = new  TMethodPos();// owned by GenMethodPos
    GenMethodPos.addObject(MethodPos.get(Ind), MP);
    MP.Assign((TMethodPos) MethodPos.getObject(Ind));
  }
}


@Override
public String getNodeNameWithType()
  {
    if (peSts.McuInit) return getCompType_4DisplayOnly();
    return getCompName() + ":" + getCompType_4DisplayOnly();
  }

/**
 * @return true if the component is enabled and the speed mode is enabled in the component and in the target CPU (if any)
 */
public boolean isSpeedEnabled(Types.TSpeedMode Speed)
{
TCpu targetCpu = peSts.TgtCpu;

    if (getCompEnabled() && (targetCpu == null || targetCpu.getSpeedModeEnabled(Speed, false))
            && getSpeedModeEnabled(Speed, false)) 
      return true;
    else
      return false;
}


public String get_Hint(){
  return compnentHint;
}

public void set_Hint(String newHintStr)
{
  this.compnentHint =   StringPool.intern(newHintStr);
}

public String getCompTypeTag()
{
    return "";
}

public Types.TSpeedMode getFirstEnabledSpeedMode() 
{
    for (Types.TSpeedMode Result : Types.INDEXED_SPEED_MODES_ENUMSET) {
      if (isSpeedEnabled(Result)) {
        return Result;
      }
    }
    return Types.TSpeedMode.first();
  }

  /**
   * Adds an error that is reported by every call of check().
   * Each message is added only once.
   */
  public void addPermanentError(String message) 
  {
    assert ( (message != null) && (message.length() > 0));
    if (permanentErrors == null) permanentErrors = new ArrayList<>();
    message = StringPool.intern("The component must be removed from project because"
        + " of the following critical error: " +message );
    if (permanentErrors.contains(message) == false) {
      permanentErrors.add(message);
    }
  }
private  Collection<String> permanentErrors = null;

/**
 * Reports permanent errors; returns false if there are any.
 */

  public boolean check()
  {
if (permanentErrors != null){
    for (String message:  permanentErrors) {
      addError(PEtypes.TErrorType.errERROR, message);
   }
    return false;
    }
    return true;
  }

  
  

public int getCompErrorsOnly()
{
  // warning bits are cleared
  return CompErrors & ~0x30;
}

  /**
   * The images 36 to 39 (image 5 by code generation mode) are returned as image 5.
   */
  @Override
  public byte getStateImage()
  {
    byte Result = super.getStateImage();
    if (Result == 36 || Result == 37 || Result == 38 || Result == 39) {
      Result = 5;
    }
    return Result;
  }

  /**
   * Image 5 is stored as 36 to 39 by the code generation mode of the component.
   */
  @Override
  public void setStateImage(int NewImg)
  {
    if (NewImg == 5) {
      switch (getCodeGenerationMode()) {
        case gcmSMART:
          if (!(this instanceof TCpu)) {
            if (getGenSmartUserChangesDetected(PEtypes.TExtType.extHEADER) ||
                getGenSmartUserChangesDetected(PEtypes.TExtType.extCODE)) {
              NewImg = 38;
            } else {
              NewImg = 37;
            }
          }
          break;
        case gcmALWAYS_WRITE:
          NewImg = 39;
          break;
        case gcmDONT_WRITE:
          NewImg = 36;
          break;
        default:
          DelphiSystem.Assert(false, "TComp.setStateImage: Unsupported getCodeGenerationMode");
      }
    }
    super.setStateImage(NewImg);
  }

  /**
   * Returns the state image; the images 37, 38 and 39 are replaced by image 5
   * when overwrite mode is not SMART or for CPU.
   */
@Override
@Deprecated
public byte getStateImageForDraw()
{
    byte Result = super.getStateImageForDraw();
    if ((Result == 37)
            || (Result == 38)
            || (Result == 39)) {
        if ((peSts.OverWriteBeanDrivers != Types.TOverWriteComponentDrivers.owdSMART) || (this instanceof TCpu)) {
            Result = 5;
        }
    }
    return Result;

}

public void addError(PEtypes.TErrorType errType, String errorMsg)
{
if (ErrorsDisabled == false)
{
    if (!PEDebug.isFSLdebug() && (errType == PEtypes.TErrorType.errINTERNAL_LOG)) {
        return;
    }
    if (errType == PEtypes.TErrorType.errTIMING) {
        errType = PEtypes.TErrorType.errERROR;
    }

  if ((errType != PEtypes.TErrorType.errERROR) && (errType != PEtypes.TErrorType.errSMALLERROR) && (errType != PEtypes.TErrorType.errINTERNAL)) {
    if (errType == PEtypes.TErrorType.errINFORMATION || errType == PEtypes.TErrorType.errINTERNAL_LOG) {
      //ignored
    } else {
      // warning
      switch (peSts.CompTesting) {
          case ctNONE:
          case ctTS2:
          case ctRGI:
              break;
          case ctCHG:
              CompErrors |= 0x10;
              break;
          case ctTST:
              CompErrors |= 0x20;
              break;
          default:
              DelphiSystem.Assert(false, "Unexpected CompTesting = " + String.valueOf(peSts.CompTesting));
              break;
      }
    }
  } else {
   // errType is error
    switch (peSts.CompTesting) {
      case ctNONE:
        CompErrors |= 1;
        break;
      case ctCHG:
        CompErrors |= 8;
        break;
      
      case ctTST:
        CompErrors |= 2;
        break;
      case ctTS2:
        CompErrors |= 4;
        break;
      default:
        break;
    }
    if ((errType == PEtypes.TErrorType.errINTERNAL) && Config.ProjectAutoTesting) {
      CompErrors |= 1;
    }
  }

  if (peSts.ErrAdapter != null) {
    peSts.ErrAdapter.addError(errType, errorMsg, this);
  }
}  else if ((errType == PEtypes.TErrorType.errINTERNAL_LOG) && PEDebug.isFSLdebug()) {
  if (peSts.ErrAdapter != null) {
    peSts.ErrAdapter.addError(errType, errorMsg, this);
  }
}
}

// This method adds an error and returns always true.
public boolean addResError(PEtypes.TErrorType EType, String ResName, 
    String ErrorStr, StringBuffer BeanList)
{
  addError(PEtypes.TErrorType.errERROR, ErrorStr);
  return true;
}

public void addGenerError(PEtypes.TErrorType EType, String ErrorStr){
int ErrorTypes;

  ErrorTypes = (1 << EType.ordinal()) + 512;

  if  (peSts.CompTesting != PEtypes.TCompTesting.ctCHG && peSts.CompTesting != PEtypes.TCompTesting.ctTST
      && peSts.CompTesting != PEtypes.TCompTesting.ctTS2 && peSts.CompTesting != PEtypes.TCompTesting.ctUSR_SET_REG) {
    if (peSts.ErrAdapter != null) { 
      peSts.ErrAdapter.addTypedError(ErrorTypes, ErrorStr, this);
    }
  }  else {
    addError(EType, ErrorStr);
  }
}

  /**
   * Gets a value whether component is enabled in project.
   */

public boolean getCompEnabled()
{
return FCompEnabled;
}
  /**
   * Sets the value whether component is enabled in project.
   * The component name is registered or unregistered accordingly.
   *
   * @param Ena
   */

public void setCompEnabled(boolean Ena)
{
    if  (FCompEnabled != Ena) {
        FCompEnabled = Ena;
        if  (getCompEnabled() && !peSts.McuInit) {
          Names.changeCompName(peSts,"", getCompName());
      } else {
        Names.changeCompName(peSts, getCompName(), "");
      }
    }

}
  /**
   * Gets a value whether during the latest generation process there was a user change.
   */

public boolean getGenSmartUserChangesDetected(PEtypes.TExtType Ext)
{
if (Ext.isGtrThan(PEtypes.TExtType.extASMBL)) return false;
return FGenSmartUserChangesDetected[Ext.ordinal()];
}
  /**
   * Sets a value whether during the latest generation process there was a user change.
   */

public void setGenSmartUserChangesDetected( PEtypes.TExtType Ext, boolean Value )
{
if (Ext.isGtrThan(PEtypes.TExtType.extASMBL)) return;
if (Value != FGenSmartUserChangesDetected[Ext.ordinal()]){
    FGenSmartUserChangesDetected[Ext.ordinal()] = Value;
}
}

  /**
   * Returns the index of the component image.
   */

public int getImageIndex()
{
return FImageIndex;
}
  /**
   * Sets ImageIndex.
   */

public void setImageIndex(int Value)
{
if (Value != FImageIndex) {
   FImageIndex = Value;
}
}

@Deprecated  /*use getEventSelected directly*/
public boolean isEventInEventModule(int Ind){
    return (getEventSelected( Ind).isGeqThan( PEtypes.TSelection.selALWAYS));
}

@Deprecated
//use getEventOrigHint(Ind) if neither syntax nor modulename replace is needed
public String getEventHint(int Ind)
{
    StringBuffer  Result = new StringBuffer(getEventOrigHint(Ind));
    ComponentItems.replaceInternSyntaxAndModuleName(Result, this.getCompName(), this.getEventName(Ind));
    return Result.toString();
}
  /**
   * Gets the event long hint string.
   */
@Deprecated
public String getEventLongHint(int Ind)
{
return getEventHint(Ind);
}

@Deprecated
public String getEventLongHintHtml(int Ind) {
   return getEventLongHint(Ind);
}

  /**
   * Returns true if the name is not changed; otherwise throws an exception.
   */
@Deprecated
public boolean setEventName(int Ind,  String NewName)
  {
    boolean Result = false;
    String OldName = "";
    OldName = getEventName(Ind);
    if (OldName.equalsIgnoreCase(NewName))
    {
      Result = true;
      return Result;
    }
    throw ExceptionDelphi.Create("Abstract error");
  }

  /**
   * Renames the event with the given index.
   * @param Ind index of event
   * @param NewName new event name
   */
@Deprecated
public void set_EventName( int Ind,  String NewName)
  {
    if (Ind >= 0 && Ind < getEventsNum())
      setEventName(Ind, NewName);
    else
      throw ExceptionDelphi.Create("Event index out of range");
  }

  /**
   * Sets a value of AllEventName property.
   * @param Ind index of event
   * @param NewName new event name
   */
@Deprecated
public void setAllEventName( int Ind,  String NewName)
  {
    throw ExceptionDelphi.Create("Abstract error");
  }

  /**
   * Returns the routine name of the event at the last generation.
   * @param Ind index of event.
   */
@Deprecated
public String getGenEventName(int Ind)
  {
    String Result = "";
    String Str = "";
    if (Ind >= 0 && Ind < getEventsNum()) {
      Ind = FGenEvents.indexOfName(getEventOrigName(Ind));
      if (Ind < 0)
        Result = "";
      else
      {
        Str = FGenEvents.getValue(Ind);
        Result = SYSTEM.Copy(Str, 2, (1 + Str.indexOf("/")) - 2);
      }
    } else
      throw ExceptionDelphi.Create("Event index out of range");
    return Result;
  }
  public String getGenEventName(String origEventName) {
    int Ind = FGenEvents.indexOfName(origEventName);
    if (Ind < 0)
      return "";
    String str = FGenEvents.getValue(Ind);
    return SYSTEM.Copy(str, 2, str.indexOf("/") - 1);
  }
  /**
   * Returns true if the event source code was generated for user's module.
   * @param Ind index of event
   */
@Deprecated
public boolean getEventGenerated( int Ind)
  {
    boolean Result = false;
    int tmpValueMask = 0;
    String TmpStr = "";
    Result = false;
    if(FGenerated)
    {
      Ind = FGenEvents.indexOfName(getEventOrigName(Ind));
      if (Ind >= 0) {
        TmpStr = FGenEvents.getValue(Ind);
        tmpValueMask = TmpStr.charAt(0) & 2;
        Result = (tmpValueMask != 0);
      }
    }
    return Result;
  }

  public boolean getEventGenerated(String origEventName) {
    if (FGenerated) {
      int Ind = FGenEvents.indexOfName(origEventName);
      if (Ind >= 0) {
        String tmpStr = FGenEvents.getValue(Ind);
        int tmpValueMask = tmpStr.charAt(0) & 2;
        if (tmpValueMask != 0)
          return true;
        else
          return false;
      }
    }
    return false;
  }
  
  /**
   * Returns true if any event is selected.
   */
  public boolean has_EventModule()
  {
      List <TEvntItem> eventItems = getAllEventItems(true);
      Iterator<TEvntItem> iterator = eventItems.iterator();
      TEvntItem eventItem;
  
      do {
          if (!iterator.hasNext()) {
              return false;
          }
  
          eventItem = iterator.next();
      } while (!eventItem.getSelected().isGeqThan(PEtypes.TSelection.selALWAYS));
  
      return true;
  }

  /**
   * Returns true if the method was generated.
   * @param Ind index of method
   */
public boolean getMethodGenerated(int Ind)
  {
    if (FGenerated && FGenMethods.indexOf(getMethodUserName(Ind)) >= 0)
      return true;
    else
      return false;
  }


public String getMethodHint(int Ind)
{
    StringBuffer Result = new StringBuffer();
    Result.append (getMethodOrigHint(Ind));
    ComponentItems.replaceInternSyntaxAndModuleName(Result, getCompName(), 
            this.getMethodUserName(Ind));
    return Result.toString();
}

  /**
   * Gets the method long hint string.
   * The default implementation return GetMethodHint value
   */

public String getMethodLongHint( int Ind)
{
return getMethodHint(Ind);
}

public String getMethodLongHintHtml(int Ind){
return getMethodLongHint(Ind);
}


/**
 * Gets the value of component name.
 */
@Override
public String getNodeName()
{
return getCompName();
}

/**
 * Sets the value of component name.
 *
 * @param NewName
 */

@Override
public void setNodeName(String NewName)
{
set_CompName(NewName);
}

public void set_CompName(String NewName)
{
  setCompName(NewName);
}

@Override
public void _setNodeName(String NewName)
{
  String OldName = "";

  OldName = getCompName();
  if (OldName.contentEquals(NewName)) {
    return;
  }
  
  Names.changeCompNameInAll(peSts, OldName, NewName);
  if (  OldName.equalsIgnoreCase(NewName) || !getCompEnabled() || peSts.McuInit
        || Names.changeCompName(peSts, OldName, NewName)  ) {
    if (!NewName.equalsIgnoreCase("")) {

      renameEventRoutines(OldName, NewName);

      if(peSts.Project != null)
        peSts.Project.compNameChanged(this, OldName, NewName);
    }
  }
}

/**
 * Event routines named after OldName (OldName_Event) are named after NewName.
 */
private void renameEventRoutines(String OldName, String NewName)
{
  List<TEvntItem>  listEvnts = getAllEventItems(false);
  for (TEvntItem _itm : listEvnts) { 
      if (_itm.getRoutineName().contentEquals(OldName  + '_' + _itm.getEventOrigName() )) {
          _itm.setRoutineName (NewName + '_' + _itm.getEventOrigName());
      }
  }
}

/**
 * Renames the component.
 * @return always true
 */
public boolean setCompName(String NewName)
{
_setNodeName(NewName);
return true;
}

/**
 * Returns the component type.
 */
public String getTypeNamePrefix()
{
  return  FCompType.toString();
}

/**
 * Returns the component type.
 */
public String getCompType()
{
  return  FCompType.toString();
}

public String getCompTypeInternalName()
{
return getCompType();
}

public String getCompType_4DisplayOnly()
{
 return getCompType();
}

  /**
   * Sets the value whether the component was generated.
   * @param Value new value
   */

public void setGenerated(boolean Value)
  {
    FGenerated = Value;
  }

  /**
   * Returns the value whether the component was generated.
   * @return value of the property
   */

public boolean getGenerated()
  {
    return FGenerated;
  }

public TStringList getSharedResUsers()
  {
    return null;
  }

  @Deprecated
public boolean noneMethod()
  {
    for (int Cntr = getMethodsNum() - 1; Cntr >= 0; Cntr--)
      if (getMethodSelected(Cntr).isGeqThan(PEtypes.TSelection.selALWAYS))
        return false;
    return true;
  }

  /**
   * Selects all methods.
   */
  @Deprecated
public void enableAllMethods()
  {
    for (int Cntr = getMethodsNum() - 1; Cntr >= 0; Cntr--)
      this.setMethodSelected(Cntr, PEtypes.TSelection.selALWAYS);
  }

  /**
   *  Component is not enabled if CompEnabled = False or all speed modes are disabled.
   *
   */
  public boolean isEnabled()
  {
    if (getCompEnabled() == false) {
      return false;
    }
    for (Types.TSpeedMode speedMode : Types.INDEXED_SPEED_MODES_ENUMSET) {
      if (isSpeedEnabled(speedMode)) {
        return true;
      }
    }
    return false;
  }

  public String projectIdentStr(String NAME)
  {
    return "[{(@" + NAME + String.valueOf(CompNumb) + "@UNiS})]";
  }

public void resNameChanged(String OldName, String NewName)
{
}

  /*
   * Sets a unique component name made of prefix and a sequence number starting at 1.
   * While loading or pasting a project the prefix "Inhr" gives the temporary name "$_Inhr".
   */
public void initName(String prefix)
{
int selSuffixIndex = 0; //selected suffix
if (this instanceof  TCpuOtherConnections){
    set_CompName(FCompType.toString());
    return;
}
if (!(( peSts.Project.ProjectLoading || peSts.Project.ProjectPasting ) && "Inhr".equals(prefix))) {
  selSuffixIndex = 1;
  while (((peSts.DeviceNames.find_Java(prefix + String.valueOf(selSuffixIndex)) >= 0) 
            || (peSts.AllDeviceNames.indexOf(prefix + String.valueOf(selSuffixIndex)) >= 0))
            && (!getCompName().equals(prefix + String.valueOf(selSuffixIndex)))) {
              selSuffixIndex++;
  } 
  
  set_CompName(prefix + String.valueOf(selSuffixIndex));
} else {
  set_CompName("$_Inhr");
}
}

public void do_initName() 
{
    if (getShortcutName().length() != 0) {
      initName(getShortcutName());
    } else if ((FCompType.length() != 0) && (peSts.DestCompilerDesc != null) 
            && (FCompType.length() + 3 <= peSts.DestCompilerDesc.FileNameMaxLen)) 
    {
      initName(FCompType.toString());
    } else {
      initName("Comp");
    }
}


/**
 * Sets value of the symbol and returns the resulting XML text.
 */
@Override
public String setValueStr( String Symbol,  String Value)
{
  TXMLDOC_Storage XmlDocLdr = setValueXML(Symbol, Value);
  if (XmlDocLdr != null) {
    return XmlDocLdr.getData().getTextStr();
  }
  return "###ITEM NOT FOUND###";
}

/**
 * Sets value of the item with the given symbol, or loads the whole component state
 * when the symbol is CompName:CompType or CompNumb:CompType.
 * Returns the loaded storage for the component state, otherwise null.
 */
@Override
public TXMLDOC_Storage setValueXML( String Symbol,  String Value)
{
TInspItem    InspItem     = null;
TXMLDOC_Storage     XmlDocLdr    = null;
TXMLDOC_Storage Result;

  try {
    InspItem = this.findBySymbol(Symbol);
    if (InspItem != null) {
      if (InspItem.getReadOnly()) {
        // read only item can be set only when it is an enum item with custom value
        if (!(InspItem instanceof TEnumItem) || InspItem.isReadOnlyBeforeReqValue()) {
          Result = null;
          return Result;
        }
        if (!Value.startsWith("CustomValue")) {
          Result = null;
          return Result;
        }
      }

      if (Value.startsWith("<ItemState>")) {
        XmlDocLdr = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmREAD);
        XmlDocLdr.setData("<?xml version=\"1.0\" encoding=\"utf-8\" ?>" + Value);
        if (XmlDocLdr.loadCorrectSection("ItemState")) {
          InspItem.loadState(XmlDocLdr, 0);
          // the item may be replaced by loadState, it must be found again
          InspItem = this.findBySymbol(Symbol);
          InspItem.userChangeNotify();
        }
        XmlDocLdr.Destroy();
      } else {
        InspItem.setEditedText(Value);
      }
      Result = null;
      return Result;
    } else if (Symbol.equalsIgnoreCase(this.getCompName() + ":" + this.getCompType()) 
      || Symbol.equalsIgnoreCase(String.valueOf(this.CompNumb) + ":" + this.getCompType())) {
      XmlDocLdr = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmREAD);
      XmlDocLdr.setData("<?xml version=\"1.0\" encoding=\"utf-8\" ?>" + Value);
      boolean loadedCompleteComponentState = XmlDocLdr.loadCorrectSection("PEObject");
      // the name the state was saved under: a copy keeps its own name where that one is taken
      String loadedName = loadedCompleteComponentState ? XmlDocLdr.getCurrentSection().getChildText("Name") : null;
      boolean wasGlbScrChckDsbld = this.peSts.GlobalScriptCheckingDisabled;
      boolean wasLoadingTemplate = this.peSts.LoadingTemplateState;
      boolean wasIgnoreInhrCompNames = this.peSts.BeanItems_IgnoreInheritedCompNames;
      boolean wasProjectPasting = this.peSts.Project.ProjectPasting;
      boolean replaceTempInhrNames = false;
      try {
        int loadOptions = 0;
        if (XmlDocLdr.loadBoolean("CompStateIsImportOrPaste", false)) {

          this.peSts.BeanItems_IgnoreInheritedCompNames = true;
          this.peSts.Project.ProjectPasting = true;
          replaceTempInhrNames = true;
          loadOptions++;
        } else if (XmlDocLdr.loadBoolean("CompStateIsTemplate", false)) {
          this.peSts.LoadingTemplateState = true;
          this.peSts.BeanItems_IgnoreInheritedCompNames = true;
          replaceTempInhrNames = true;
        }
        if (loadedCompleteComponentState) {
          this.peSts.GlobalScriptCheckingDisabled = true;
        }
        updateState(!loadedCompleteComponentState, XmlDocLdr, loadOptions);
        // the copy's event routines follow its own name, as after a rename
        if (loadedName != null && !loadedName.contentEquals(getCompName())) {
          renameEventRoutines(loadedName, getCompName());
        }
       
      } finally {
        this.peSts.Project.ProjectPasting = wasProjectPasting;
        this.peSts.GlobalScriptCheckingDisabled = wasGlbScrChckDsbld;
        this.peSts.BeanItems_IgnoreInheritedCompNames = wasIgnoreInhrCompNames;
        if (this.peSts.LoadingTemplateState) {
          this.peSts.LoadingTemplateState = wasLoadingTemplate;
        }
        if (replaceTempInhrNames && !this.peSts.BeanItems_IgnoreInheritedCompNames && !this.peSts.LoadingTemplateState) {
          this.peSts.Project.replaceTemporaryInhrNames((TCompnt) this);
        }
      }
      propChanged(null, null);
      if (loadedCompleteComponentState)
      {
        setActiveCpu();
      }
      Result = XmlDocLdr;
      return Result;
    } else {
      Result = null; 
      return Result;
    }
  } catch (Exception Ex) {
      if (PEDebug.isFSLdebug()) Ex.printStackTrace();
    Result = null;
    return Result;
  }

}

@Override
public Object getObjectInfo(String infoType, String param) {
    if ("ItemTimingPossibilities".equalsIgnoreCase(infoType) 
        || "ItemTimingClockSourcesAndPrescalers".equals(infoType) 
        || "ItemTimingAdjustedValues".equals(infoType) 
        || "ItemTimingClockPath".equals(infoType)) {
        TInspItem InspItem = null;

        try {
            InspItem = this.findBySymbol(param);
            if (InspItem == null) {
                return "###ITEM NOT FOUND###";
            } else if (!(InspItem instanceof TTmngItem)) {
                return "###ITEM HAS NO TIMING###";
            } else {
                TTmngItem timingItem = (TTmngItem) InspItem; 
                if ("ItemTimingPossibilities".equalsIgnoreCase(infoType)) 
                {
                    StringBuilder Content = new StringBuilder();
                    TimingPossibilitiesArray VrntsInter = null;
                    TimingPossibilitiesArray[] Vrnts = new TimingPossibilitiesArray[Types.TSpeedMode.numIndexedSpeedModes()];
                    StringBuffer[] VrntsError  = new StringBuffer[Types.TSpeedMode.numIndexedSpeedModes()];
                    Types.TSpeedMode Speed;
                    double TickRefClock = 0.0D;
                    TCpu targetProcessor = this.peSts.Project.getTargetProcessor();
                    SYSTEM.InitArray(VrntsError);
                    VrntsInter = ((TTmngItem) InspItem).getTimingVariantsTmg(
                        ((TTmngItem) InspItem).getTotalTimingCopy(), Vrnts);

                    Content.setLength(0);
                    Content.append("<Timing>");
                    Content.append(Utils_Text.CRLF);
 
                    try {
                        TickRefClock =  targetProcessor.getTickReferenceClock();
                    } catch (Exception e) {
                        PEDebug.printStackTraceForDebug(e);
                    }
                    Content.append("  <ItemSymbol>");
                    Content.append(InspItem.FSymbol);
                    Content.append("</ItemSymbol>");
                    Content.append(Utils_Text.CRLF);
                    Content.append("  <TickReferenceClock>");
                    Content.append(SysUtilsReplacement.floatToStr(TickRefClock));
                    Content.append("</TickReferenceClock>");
                    Content.append(Utils_Text.CRLF);
                    Content.append("  <TimeDivisor>");
                    Content.append(SysUtilsReplacement.floatToStr
                            (((TTmngItem) InspItem).getTimeDivisor()));
                    Content.append("</TimeDivisor>");
                    Content.append(Utils_Text.CRLF);
                    // first speed mode with timing variants
                    for (Speed = Types.TSpeedMode.first(); Speed.isLssThan(Types.TSpeedMode.lastIndexed()); Speed = Speed.next()) {
                        if ((Vrnts[Speed.ordinal()] != null) && (Vrnts[Speed.ordinal()].NumOfValues != 0)) {
                            break;
                        }
                    }


                    Content.append("  <TimerTicksLo>");
                    long minCount = ((TTmngItem) InspItem).getTimingDefForSpeed(Speed.ordinal()).MinCount;
                    TPrphItem periphery = ((TTmngItem) InspItem).getPeriphery();
                    BigInteger minCountBigInt;
                    if (periphery != null) {
                        minCountBigInt = targetProcessor.getDeviceInfo(periphery.getText(), TCpu.TDeviceInfoType.MIN_TIMER_TICKS);
                    } else {
                        minCountBigInt = BigInteger.valueOf(minCount);
                    }
                    Content.append(minCountBigInt.max(BigInteger.valueOf(minCount)).toString());

                    Content.append("</TimerTicksLo>");
                    Content.append(Utils_Text.CRLF);
                    Content.append("  <TimerTicksHi>");
                    long maxCount = ((TTmngItem) InspItem).getTimingDefForSpeed(Speed.ordinal()).MaxCount;
                    BigInteger maxCountBigInt;
                    if (periphery != null) {
                        maxCountBigInt = targetProcessor.getDeviceInfo(periphery.getText(), TCpu.TDeviceInfoType.MAX_TIMER_TICKS);
                    } else {
                        maxCountBigInt = BigInteger.valueOf(maxCount);
                    }
                    if (maxCount > 0) {
                        maxCountBigInt = maxCountBigInt.min(BigInteger.valueOf(maxCount));
                    }
                    Content.append(maxCountBigInt.toString());

                    Content.append("</TimerTicksHi>");
                    Content.append(Utils_Text.CRLF);
                    if (((TTmngItem) InspItem).isMinCounterTicksSupported()) {
                        Content.append("  <MinCounterTicksHint>");
                        Content.append(((TTmngItem) InspItem).getMinCounterTicksHint());
                        Content.append("</MinCounterTicksHint>");
                        Content.append(Utils_Text.CRLF);
                    }
                    if (VrntsInter != null) {
                        Content.append("<Variants speed_mode_name=\"All\" >");
                        Content.append(Utils_Text.CRLF);
                        Content.append("      <CpuClock>");
                        Content.append(SysUtilsReplacement.floatToStr(VrntsInter.dividedInputClock));
                        Content.append("</CpuClock>");
                        Content.append(Utils_Text.CRLF);
                        Content.append("<VariantsErrorMsg>");
                        Content.append(VrntsInter.errorMessage);
                        Content.append("</VariantsErrorMsg>");
                        Content.append(Utils_Text.CRLF);
                        int delta = (VrntsInter.NumOfValues > 5000) ? (VrntsInter.NumOfValues / 1000) : 1;
                        for (int I = 1; I <= VrntsInter.NumOfValues; I += delta) {
                            Content.append("    <Variant>");
                            Content.append(Utils_Text.CRLF);
                            Content.append("      <From>");
                            Content.append(SysUtilsReplacement.floatToStr(VrntsInter.Values.a[I].From));
                            Content.append("</From>");
                            Content.append(Utils_Text.CRLF);
                            Content.append("      <Till>");
                            Content.append(SysUtilsReplacement.floatToStr(VrntsInter.Values.a[I].Till));
                            Content.append("</Till>");
                            Content.append(Utils_Text.CRLF);
                            Content.append("      <Step>");
                            Content.append(SysUtilsReplacement.floatToStr(VrntsInter.Values.a[I].Step));
                            Content.append("</Step>");
                            Content.append(Utils_Text.CRLF);
                            Content.append("    </Variant>");
                            Content.append(Utils_Text.CRLF);
                        }
                        Content.append("</Variants>");
                    }

                    for (Types.TSpeedMode Spd : Types.INDEXED_SPEED_MODES_ENUMSET) {
                        if ((Vrnts[Spd.ordinal()] != null) && (targetProcessor.isSpeedEnabled(Spd))) {
                            Content.append(new StringBuilder().append("<Variants speed_mode_name=\"").append(targetProcessor.getSpeedModeName(Spd)).append("\" >").toString());
                            Content.append(Utils_Text.CRLF);
                            Content.append("    <CpuClock>");
                            Content.append(SysUtilsReplacement.floatToStr(Vrnts[Spd.ordinal()].dividedInputClock));
                            Content.append("</CpuClock>");
                            Content.append(Utils_Text.CRLF);
                            Content.append("<VariantsErrorMsg>");
                            Content.append(Vrnts[Spd.ordinal()].errorMessage);
                            Content.append("</VariantsErrorMsg>");
                            Content.append(Utils_Text.CRLF);
                            int delta = ((VrntsInter != null) && (VrntsInter.NumOfValues > 5000)) ? (VrntsInter.NumOfValues / 1000) : 1;
                            for (int I = 1; I <= Vrnts[Spd.ordinal()].NumOfValues; I += delta) {
                                Content.append("    <Variant>");
                                Content.append(Utils_Text.CRLF);
                                Content.append("      <From>");
                                Content.append(SysUtilsReplacement.floatToStr(Vrnts[Spd.ordinal()].Values.a[I].From));
                                Content.append("</From>");
                                Content.append(Utils_Text.CRLF);
                                Content.append("      <Till>");
                                Content.append(SysUtilsReplacement.floatToStr(Vrnts[Spd.ordinal()].Values.a[I].Till));
                                Content.append("</Till>");
                                Content.append(Utils_Text.CRLF);
                                Content.append("      <Step>");
                                Content.append(SysUtilsReplacement.floatToStr(Vrnts[Spd.ordinal()].Values.a[I].Step));
                                Content.append("</Step>");
                                Content.append(Utils_Text.CRLF);
                                Content.append("    </Variant>");
                                Content.append(Utils_Text.CRLF);
                            }
                            Content.append("  </Variants>");
                            Content.append(Utils_Text.CRLF);
                        }
                    }

                    
                    Content.append("</Timing>");
                    Content.append(Utils_Text.CRLF);
                    if (VrntsInter != null) {
                        ModelBnd.freeBoundariesArray(VrntsInter);
                        VrntsInter = null;
                    }
                   
                    return Content.toString();
                } else if ("ItemTimingClockSourcesAndPrescalers".equals(infoType)) {
                    if (!this.isEnabled()) {
                        return null;
                    }
                    TCpu cpu = this.peSts.TgtCpu;
                    if (cpu == null) {
                        return null;
                    }
                    TimingClockSourceAndPrescalerSettings settings = new TimingClockSourceAndPrescalerSettings();
                    boolean autoSelInit = false;
                    SYSTEM_PBOOLEAN autoSel = new SYSTEM_PBOOLEAN(autoSelInit);
                    String prescalerName = timingItem.getClockSourcePrescalerName(autoSel);
                    if (("".equals(prescalerName))
                        && (!timingItem.isPrphPrescalerEditableInTimingEditor())
                        && (!timingItem.isExtCompPrescalerEditableInTimingEditor())) {
                        return null;
                    }
                    if (!"".equals(prescalerName)) {
                        String hint = cpu.getResHint(prescalerName);
                        settings.setHint(hint);
                    }
                    for (Types.TSpeedMode speedMode: Types.INDEXED_SPEED_MODES_ENUMSET) {
                        if (!cpu.isSpeedEnabled(speedMode)) {
                            continue;
                        }
                        ArrayList<String> clockSources = new ArrayList<>();
                        ArrayList<String> prescalers = new ArrayList<>();
                        ArrayList<String> extendedPescalers = new ArrayList<>();
                        if (isSpeedEnabled(speedMode)) {
                            if (!"".equals(prescalerName)) {
                                TStringList sourcePrescalerItems = timingItem.getClockSourcePrescalerItems();
                                if(sourcePrescalerItems != null){
                                    clockSources.addAll(sourcePrescalerItems.getItems());
                                }
                            }
                            if (timingItem.isPrphPrescalerEditableInTimingEditor()) {
                                TStringList devicePrescalerItems = timingItem.getDevicePrescalerItems();
                                if (devicePrescalerItems != null){
                                    prescalers.addAll(devicePrescalerItems.getItems());
                                }
                            }
                            if (timingItem.isExtCompPrescalerEditableInTimingEditor()) {
                                TStringList deviceExtPrescalerItems = timingItem.getExtCompPrescalerItems();
                                if(deviceExtPrescalerItems != null){
                                    extendedPescalers.addAll(deviceExtPrescalerItems.getItems());
                                }
                            }
                        }
                        settings.addSpeedMode(clockSources, prescalers, extendedPescalers);
                    }
                    return settings;
                } else if ("ItemTimingAdjustedValues".equals(infoType)) {
                    TCpu cpu = this.peSts.TgtCpu;
                    if (cpu == null) {
                        return null;
                    }
    
                    ArrayList<String> result = new ArrayList<>();
                    result.add(timingItem.getExtraText());
    
                    boolean autoSelInit = false;
                    SYSTEM_PBOOLEAN autoSel = new SYSTEM_PBOOLEAN(autoSelInit);
                    String prescalerName = timingItem.getClockSourcePrescalerName(autoSel);
                    if ("".equals(prescalerName) 
                        && !timingItem.isPrphPrescalerEditableInTimingEditor() 
                        && !timingItem.isExtCompPrescalerEditableInTimingEditor()) {
                        return result;
                    }
    
                    String sourcePrescalerAdjValue = "";
                    String devicePrescalerAdjValue = "";
                    String extPrescalerAdjValue = "";
                    for (Types.TSpeedMode speedMode :  Types.INDEXED_SPEED_MODES_ENUMSET) {
                        if (cpu.isSpeedEnabled(speedMode) && isSpeedEnabled(speedMode)) {
                            String speedModeName = cpu.getSpeedModeName(speedMode) + ": ";
    
                            TStringList sourcePrescalerItems = timingItem.getClockSourcePrescalerItems();
                            if (sourcePrescalerItems != null) {
                                sourcePrescalerAdjValue = sourcePrescalerAdjValue + speedModeName;
                                String prescalerTiming = cpu.getAdjustedSharedPrescalerValue(prescalerName, speedMode);
                                if (prescalerTiming != null) {
                                    sourcePrescalerAdjValue = sourcePrescalerAdjValue + prescalerTiming + ", ";
                                }
                            }
                            
                            TTimingDefinitions timingDefinitions = timingItem.getTimingDefForSpeed(speedMode.ordinal());
                            
                            if (timingItem.isPrphPrescalerEditableInTimingEditor()) {
                                TStringList devicePrescalerItems = timingItem.getDevicePrescalerItems();                       
                                if (devicePrescalerItems != null) {                           
                                    devicePrescalerAdjValue = devicePrescalerAdjValue + speedModeName;
                                    long prescLong =timingDefinitions.Presc[1]; 
                                    devicePrescalerAdjValue = devicePrescalerAdjValue + Long.toString(prescLong) + ", ";
                                }
                            }
    
                            if (timingItem.isExtCompPrescalerEditableInTimingEditor()) {
                                TStringList deviceExtPrescalerItems = timingItem.getExtCompPrescalerItems();
                                 if (deviceExtPrescalerItems != null) {
                                    extPrescalerAdjValue = extPrescalerAdjValue + speedModeName;
                                    long prescLong =timingDefinitions.PredPresc[1];
                                    if (prescLong == 0){
                                        String extCompPrescaler = timingItem.getExtCompPrescaler(Tmg_Items.TGetExtCompPrescReturn.getADJUSTED_VALUE);
                                        extPrescalerAdjValue = extPrescalerAdjValue + extCompPrescaler+ ", ";
                                    } 
                                    else {            
                                        extPrescalerAdjValue = extPrescalerAdjValue + Long.toString(prescLong)+ ", ";
                                    }
                                 }
                            }
                        }                  
                    }                
    
                    if (sourcePrescalerAdjValue.endsWith(", ")) {
                        sourcePrescalerAdjValue = sourcePrescalerAdjValue.substring(0, sourcePrescalerAdjValue.length() - 2);
                    }
                    if (devicePrescalerAdjValue.endsWith(", ")) {
                        devicePrescalerAdjValue = devicePrescalerAdjValue.substring(0, devicePrescalerAdjValue.length() - 2);
                    }
                    if (extPrescalerAdjValue.endsWith(", ")) {
                        extPrescalerAdjValue = extPrescalerAdjValue.substring(0, extPrescalerAdjValue.length() - 2);
                    }
                    result.add(sourcePrescalerAdjValue);
                    result.add(devicePrescalerAdjValue);
                    result.add(extPrescalerAdjValue);
                    return result;
                } else if ("ItemTimingClockPath".equals(infoType)) {
                    
                    return ClockPath.createClockPath(peSts, timingItem);
                } else {
                    return "Unknown command!";
                }               
            }
        } catch (Exception Ex) {
            if (PEDebug.isFSLdebug()) Ex.printStackTrace();
            return Ex.getLocalizedMessage();
        }
    } else if("getScriptVariable".equals(infoType)) {
        return getScriptVariable(param);
    } else {
        return null;
    }
    
}



/**
 * Starts a transaction; it is finished by transactionCompleted.
 * @param description description of the transaction
 */

public void transactionBegin( String description)
{
    DelphiSystem.Assert(!FTransactionMode, "TComp.transactionBegin called without transactionCompleted");
    FTransactionMode = true;
    transactionModeDescription = description;
}

public boolean isTransactionMode()
{
  return FTransactionMode;
}


/**
 * Finishes a transaction: notifies the property change, checks the component
 * and invalidates the project.
 * @return result of check(), true when no transaction was open
 */
public boolean transactionCompleted()
{
  boolean Result = false;
  Result = true;
  if (FTransactionMode) {
    FTransactionMode = false;
    propChanged(null, null);
    Result = check();
    peSts.Project.invalidateTS2();
    transactionModeDescription = null;
  }
  return Result;
}

/**
 * Methods return a value of the specified script variable.
 */
public String getScriptVariable(String name)
{
    return null;
}

/**
 * Method set a value to a specified script variable.
 */
public void setScriptVariable(String name, String value)
{
    assert (name != null && value != null);
}


/**
 * Deletes the specified script variable.
 */
public boolean delScriptVariable(String name)
{
    return false;
}

public void deleteAllScriptVariables()
{
}

/**
 * Does the conversion support register value converted as text.
 */
public boolean isConversionFromRegisterValueSupported()
{
    return false;
}
/**
 * Returns true during creation of the component.
 */
    public boolean isComponentBeingCreated()
    {
        if (levelOfComponentIsBeingCreated > 0) {
            return true;
        }
        return false;
    }

    public void setComponentBeingCreated(boolean creating)
    {
        if (creating) {
            levelOfComponentIsBeingCreated++;
        } else {
            if (levelOfComponentIsBeingCreated > 0){
                levelOfComponentIsBeingCreated--;
            }else{
                assert false;
            }
        }
    }
    
/**
 * Nesting level of setComponentBeingCreated(true) calls.
 */
private int levelOfComponentIsBeingCreated = 0;
    
    

}
