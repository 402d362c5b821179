/*
 * Implements an inspector item whose text names another component of the project, which must
 * implement the interface given by the item's type spec name. getBean resolves that text to an
 * enabled project component. applyInterfaceToSharedBean then marks that component's methods and
 * events with the interface's modes and scopes on behalf of the owning component, and
 * removeInterfaceFromSharedBean resets those marks. Changes of text or enablement, and
 * destruction, first undo the old link through removeInterfaceFromSharedBean. check validates the
 * link, getItems and getTemplates supply the selectable components and templates, and makeDefines
 * exports the choice to the macro processor. In CDE mode the type spec name lives in a local
 * buffer and most project work is skipped.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.TTypeSpec;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TSavedCompDescr;
import com.lorridor.core.pe.TSavedTemplDescr;
import com.lorridor.core.project.TProject;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

import java.util.EnumSet;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;

public class TInhrLinkItem extends TVrntItem
{
  /**
   * Copied from the registered interface object in setTypeSpecName; when the interface is not
   * found only this flag is cleared, while the optional flag keeps its previous value.
   */
  public boolean FAnyMethodOrEventAsOwner;
  public boolean FAnyMethodOrEventOptional;
  /**
   * Holds the type spec name only in CDE mode, where getTypeSpecName and setTypeSpecName bypass
   * the inherited storage.
   */
  StringBuffer cdeTypeSpecName;

  public void _init()
  {
    // Returns early when initialization has already run, so repeated calls do not replace the
    // buffer.
    if(_init_called) return;
    super._init();
    cdeTypeSpecName = new StringBuffer();
  }

public TInhrLinkItem() {
    super(); 
    _init(); 
}

/**
 * The name buffer's contents are copied into this item's own buffer, so the two items never share
 * one buffer.
 */
public void _copy(TInhrLinkItem _origin)
{
  super._copy(_origin);
  FAnyMethodOrEventAsOwner = _origin.FAnyMethodOrEventAsOwner;
  FAnyMethodOrEventOptional = _origin.FAnyMethodOrEventOptional;
  cdeTypeSpecName.setLength(0);
  cdeTypeSpecName.append(_origin.cdeTypeSpecName);
}

/**
 * Creates a fresh item through the no-argument constructor and fills it with _copy.
 */
public Object _clone()
{
  TInhrLinkItem dest = new TInhrLinkItem();
    dest._copy(this);
    return dest;
}

  public TInhrLinkItem(TInspList List)
  {
    super(List);
    _init();
  }
  /**
   * The item is registered with the project only when list, status and project all exist; Destroy
   * unregisters it.
   */
  public void init()
  {
    super.init();
    setEditLine(false);
    FEditScndFlags = 1;
    setStatusSign(22);
    if (FList != null && FList.PE_Sts != null && FList.PE_Sts.Project != null)
      ((TProject)FList.PE_Sts.Project).registerInhrLinkItem(this);
  }
  /**
   * Undoes the link in order: the linked component's marks are reset for the owner, then the item
   * leaves the project's register, and only then does inherited teardown run.
   */
  public void Destroy()
  {
    TCompnt Bean;

    Bean = getBean();
    if (Bean != null)
      removeInterfaceFromSharedBean(Bean, (TCompnt)Beans.getBeanFromItem(this));
    if (FList != null && FList.PE_Sts.Project != null)
      ((TProject)FList.PE_Sts.Project).unregisterInhrLinkItem(this);
    super.Destroy();
  }
  public void loadItem(TAbstractStorage Strg)
  {
    super.loadItem(Strg);
    // When the key is absent from storage, the flag keeps its current value.
    setTypeChangeAble(Strg.loadBoolean("TypeSpecNameChangeAble", getTypeChangeAble()));
  }
  public void saveItem(TAbstractStorage Strg)
  {
    super.saveItem(Strg);
    // The flag is written only when true; on load a missing key leaves the current value.
    if (getTypeChangeAble())
      Strg.saveBoolean("TypeSpecNameChangeAble", getTypeChangeAble());
  }
  public void loadState(TAbstractStorage Strg)
  {
    super.loadState(Strg);
    // The chosen type spec name is part of the saved state only for items whose type can be
    // changed; other items keep the name they already have.
    if (getTypeChangeAble())
      setTypeSpecName(Strg.loadString("TypeSpecNameState", getTypeSpecName()));
  }
  public void saveState(TAbstractStorage Strg)
  {
    super.saveState(Strg);
    if (getTypeChangeAble())
      Strg.saveString("TypeSpecNameState", getTypeSpecName());
  }
  public void setText(String NewText)
  {
    TCompnt Bean;

    Bean = null;
    // A text starting with "new:" asks for a new component from the template named after the
    // prefix; the copy starts at the fifth character, so "new:T1" passes "T1".
    if (NewText.toString().startsWith("new:"))
      createBean(SYSTEM.Copy( new StringBuffer().append(NewText), 5, NewText.length()).toString(), false);
    else if (!new String(NewText).contentEquals(getText()))
    {
      // Only a real change relinks. The old target is fetched while the old text is still set, its
      // marks are cleared, and it is sent the required-item value for "*" with the owner's
      // CompNumb. Then the new text is stored and the interface is applied to the component it now
      // names. Reversing these steps would act on the new target instead of the old one.
      Bean = getBean();
      removeInterfaceFromSharedBean(Bean, (TCompnt)Beans.getBeanFromItem(this));
      if (Bean != null)
        Bean.setRequiredItemValue("*", "$=DSBL=$", "", ((TCompnt)Beans.getBeanFromItem(this)).CompNumb);
      super.setText(NewText.toString());
      applyInterfaceToSharedBean();
    }
  }
  public String getTextValue()
  {
    StringBuffer Result = new StringBuffer();
    TStringList Templts;

    Templts = null;
    Result.setLength(0);
    // An item in error shows an empty value.
    if (get_Error()) return Result.toString();
    TCompnt Bean = getBean();
    if (Bean != null) {
      // Components without a template show their type. With a template, the template name is shown
      // only while getTemplates still offers it: template "T1" shows "T1" if listed, otherwise the
      // component type.
      if (Bean.Template.length() == 0)
      {
        Result.setLength(0);
        Result.append(Bean.getCompType());
      }
      else
      {
        Templts = getTemplates();
        if (Templts != null && Templts.indexOf(Bean.Template.toString()) >= 0)
        {
          Result.setLength(0);
          Result.append(Bean.Template);
        }
        else
        {
          Result.setLength(0);
          Result.append(Bean.getCompType());
        }
        // getTemplates gives ownership of its list to the caller, so the list is destroyed here.
        if (Templts != null)
          Templts.Destroy();
      }
    }
    return Result.toString();
  }
public void removeInterfaceFromSharedBean(TCompnt Bean, TCompnt MainBean)
{
  TInspItem Itm;
  if (Bean == null) return;
  // Walks every method item and then every event item of the linked component, resetting the
  // interface mode made for MainBean to undefined.
  Itm = Bean.MthdList.getItem(0);
  while (Itm != null) {
    if (Itm instanceof TMthdItem)
      ((TMthdItem)Itm).setIntfModeForBean(MainBean, ComponentItems.TMthdEvntIntfMode.meiUNDEFINED);
    Itm = Bean.MthdList.getNextItem(Itm, true);
  }
  Itm = Bean.EvntList.getItem(0);
  while (Itm != null) {
    if (Itm instanceof TEvntItem)
      ((TEvntItem)Itm).setIntfModeForBean(MainBean, ComponentItems.TMthdEvntIntfMode.meiUNDEFINED);
    Itm = Bean.EvntList.getNextItem(Itm, true);
  }
}
public void applyInterfaceToSharedBean()
{
  TCompnt Bean; 
  TCompnt MainBean = null;
  int Ind;
  TInterfaceObject IntObj;
  TStringList Procs;
  TInspItem Itm;
  TInterfaceMthdEvntInfo IntfInfo;
  StringBuffer SelProcNam = new StringBuffer();
  ComponentItems.TMthdEvntIntfMode IntfMode;

  Ind = 0;
  IntObj = null;
  Procs = null;
  Itm = null;
  IntfInfo = null;
  Bean = getBean();
  if (Bean != null)
  {
    MainBean = (TCompnt)Beans.getBeanFromItem(this);
    // Nothing is applied without an owner; if this item or the owner is disabled, the marks are
    // removed instead.
    if (MainBean != null)
      if (isEnabled() && MainBean.getCompEnabled())
      {
        // The interface object is looked up by the full type spec name in the linked component's
        // project node; an unregistered interface leaves the component untouched.
        Ind = Bean.FPE_Sts_PrjNode.Interfaces.indexOf(getTypeSpecName());
        if (Ind >= 0)
          IntObj = (TInterfaceObject)Bean.FPE_Sts_PrjNode.Interfaces.getObject(Ind);
        else
          IntObj = null;
        if (IntObj != null)
        {
          Procs = ((TInterfaceObject)IntObj).FMthds;
          if (Procs != null)
            for (Ind = Procs.count(); Ind > 0;) {
              Ind--;
              SelProcNam.setLength(0);
              SelProcNam.append(Procs.get(Ind));
              Itm = Bean.MthdList.findByName(SelProcNam.toString());
              IntfInfo = (TInterfaceMthdEvntInfo)Procs.getObject(Ind);
              // A found method is switched to settings mode and marked for the owner. A missing
              // one raises an error only for the three must-exist modes, so the "if exist" modes
              // tolerate its absence.
              if (Itm != null && Itm instanceof TMthdItem)
              {
                // Only published and override scopes are passed on; other scopes leave the item's
                // scope as it is.
                if (IntfInfo.Scope == ComponentItems.TMthdEvntScope.mePUBLISHED || IntfInfo.Scope == ComponentItems.TMthdEvntScope.meOVERRIDE)
                  ((TMthdItem)Itm).setIntfScopeForBean(MainBean, IntfInfo.Scope);
                DelphiSystem.Assert(new String(((TMthdItem)Itm).getDefaultMethodName()).contentEquals(Itm.FSymbol), "TMthdItem.applyInterfaceToSharedBean: ItemName X Symbol");
                // When the item exists, the "if exist" modes are promoted to their "must exist"
                // forms for this component only; the interface info held in the project's
                // interface list keeps its mode.
                IntfMode = IntfInfo.Mode;
                switch (IntfInfo.Mode)
                {
                  case meiREQUIRED_IF_EXIST: 
                    IntfMode = ComponentItems.TMthdEvntIntfMode.meiALWAYS_REQUIRED;
                    break;
                  case meiOPTIONAL_IF_EXIST: 
                    IntfMode = ComponentItems.TMthdEvntIntfMode.meiOPTIONAL_MUST_EXIST;
                    break;
                  case meiOWNER_IF_EXIST: 
                    IntfMode = ComponentItems.TMthdEvntIntfMode.meiOWNER_MUST_EXIST;
                    break;
                }
                ((TMthdItem)Itm).setMethodMode(ComponentItems.TMthdEvntMode.meSETTINGS);
                ((TMthdItem)Itm).setIntfModeForBean(MainBean, IntfMode);
              }
              else if (IntfInfo.Mode == ComponentItems.TMthdEvntIntfMode.meiALWAYS_REQUIRED || IntfInfo.Mode == ComponentItems.TMthdEvntIntfMode.meiOPTIONAL_MUST_EXIST || IntfInfo.Mode == ComponentItems.TMthdEvntIntfMode.meiOWNER_MUST_EXIST)
                setError( new StringBuffer().append("Component template ").append(getText()).append('[').append(Bean.getCompType()).append("] does not support the interface (").append(getTypeSpecName()).append("). Method \"").append(SelProcNam).append("\" not found.").toString());
            }
          // Events repeat the method pass, but they are matched by symbol rather than by name, and
          // a missing event is reported with the "Event" wording.
          Procs = ((TInterfaceObject)IntObj).FEvnts;
          if (Procs != null)
            for (Ind = Procs.count(); Ind > 0;) {
              Ind--;
              SelProcNam.setLength(0);
              SelProcNam.append(Procs.get(Ind));
              Itm = Bean.EvntList.findBySymbol(SelProcNam.toString());
              IntfInfo = (TInterfaceMthdEvntInfo)Procs.getObject(Ind);
              if (Itm != null && Itm instanceof TEvntItem)
              {
                if (IntfInfo.Scope == ComponentItems.TMthdEvntScope.mePUBLISHED || IntfInfo.Scope == ComponentItems.TMthdEvntScope.meOVERRIDE)
                  ((TEvntItem)Itm).setIntfScopeForBean(MainBean, IntfInfo.Scope);
                IntfMode = IntfInfo.Mode;
                switch (IntfInfo.Mode)
                {
                  case meiREQUIRED_IF_EXIST: 
                    IntfMode = ComponentItems.TMthdEvntIntfMode.meiALWAYS_REQUIRED;
                    break;
                  case meiOPTIONAL_IF_EXIST: 
                    IntfMode = ComponentItems.TMthdEvntIntfMode.meiOPTIONAL_MUST_EXIST;
                    break;
                  case meiOWNER_IF_EXIST: 
                    IntfMode = ComponentItems.TMthdEvntIntfMode.meiOWNER_MUST_EXIST;
                    break;
                }
                ((TEvntItem)Itm).setEventMode(ComponentItems.TMthdEvntMode.meSETTINGS);
                ((TEvntItem)Itm).setIntfModeForBean(MainBean, IntfMode);
              }
              else if (IntfInfo.Mode == ComponentItems.TMthdEvntIntfMode.meiALWAYS_REQUIRED || IntfInfo.Mode == ComponentItems.TMthdEvntIntfMode.meiOPTIONAL_MUST_EXIST || IntfInfo.Mode == ComponentItems.TMthdEvntIntfMode.meiOWNER_MUST_EXIST)
                setError( new StringBuffer().append("Component template ").append(getText()).append('[').append(Bean.getCompType()).append("] does not support the interface (").append(getTypeSpecName()).append("). Event \"").append(SelProcNam).append("\" not found.").toString());
            }
          // Runs only when the interface was found and after both lists are marked, so the owner
          // applies its settings over the complete interface.
          MainBean.applyOwnerSettingsThroughInterface();
        }
      }
      else
        removeInterfaceFromSharedBean(Bean, MainBean);
  }
}
public void check()
{
  int Ind;
  TCompnt Bean; 
  TCompnt OwBean;
  boolean AnyDisabled, AnyError;

  Ind = 0;
  Bean = null;
  OwBean = null;
  AnyDisabled = false;
  AnyError = false;
  super.check();
  // Errors are checked in order: no interface, then no component chosen (worded by whether the
  // interface has any registered component), then a component the project does not accept.
  if (FTypeSpec == null)
    setError("Unassigned interface");
  else if (getText().length() == 0)
    if (((TInhrSpec)FTypeSpec).FItems.count() == 0)
      setError("Interface has no registered component");
    else
      setError("Component is not selected");
  else
  {
    // Acceptance depends on the path part of the type spec name, the interface's registered items
    // and the owner.
    if (!((TProject)FList.PE_Sts.Project).checkBeanForInterface(getText(), SysUtils.ExtractFilePath(getTypeSpecName()), ((TInhrSpec)FTypeSpec).FItems, (TCompnt)Beans.getBeanFromItem(this)))
    {
      // On rejection, project components with the chosen name are examined from last to first. An
      // enabled match ends the scan with a type error, worded by whether it has a template, while
      // disabled matches only set a flag. One disabled match and no enabled one gives "Component
      // is disabled"; no match at all gives "Unknown component name".
      for (AnyDisabled = AnyError = false, Ind = ((TProject)FList.PE_Sts.Project).getBeanCount(); Ind > 0;)
      {
        Ind--;
        Bean = ((TProject)FList.PE_Sts.Project).getBean(Ind);
        if (new String(Bean.getCompName()).contentEquals(getText()))
        {
          if (!Bean.getCompEnabled())
            AnyDisabled = true;
          else
          {
            if (Bean.Template.length() == 0)
              setError("Error in the component type (component not supported in the interface or it is not created for registered template)");
            else
              setError("Error in the component type, the component/template is not registered in the interface");
            AnyError = true;
            break;
          }
        }
      }
      if (!AnyError)
        if (AnyDisabled)
          setError("Component is disabled");
        else
          setError("Unknown component name");
    }
    else
    {
      // An accepted link is applied at once, so errors about missing methods or events surface
      // during the check.
      applyInterfaceToSharedBean();
      OwBean = (TCompnt)Beans.getBeanFromItem(this);
      Bean = getBean();
      // Only with a target CPU: each speed mode from speedHIGH to speedSLOW (both inclusive) that
      // the owner enables and the linked component lacks is reported. When the owner has an item
      // for that speed it is an error that ends the loop; otherwise it is a warning and the loop
      // goes on.
      if (OwBean != null && Bean != null && Bean.FPE_Sts_PrjNode.TgtCpu != null)
        for (PEtypes.TSpeedModeEx Speed : EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH, PEtypes.TSpeedModeEx.speedSLOW))
          if (OwBean.isSpeedEnabled(Speed) && !Bean.isSpeedEnabled(Speed))
          {
            if (OwBean.SpeedItems[Speed.ordinal()] != null)
            {
              setError( new StringBuffer().append("Selected component does not support ").append(((TCpu)Bean.FPE_Sts_PrjNode.TgtCpu).getSpeedModeName(Speed)).append(", but it is supported in this component").toString());
              break;
            }
            setWarning( new StringBuffer().append("Selected component does not support ").append(((TCpu)Bean.FPE_Sts_PrjNode.TgtCpu).getSpeedModeName(Speed)).append(", but this component supports all speed modes").toString());
          }
    }
  }
}
public TStringList getItems()
{
  TStringList Result = null;

  // CDE mode offers no list. Without an interface the inherited list is used; with one, the
  // project lists components accepted for the interface's path and registered items.
  if (getPE_Sts().CDE)
    return null;
  if (FTypeSpec == null)
    Result = super.getItems();
  else
    Result = ((TProject)FList.PE_Sts.Project).getBeansForInterface(SysUtils.ExtractFilePath(getTypeSpecName()), ((TInhrSpec)FTypeSpec).FItems, (TCompnt)Beans.getBeanFromItem(this));
  return Result;
}
public TStringList getTemplates()
{
  TStringList Result;
  int Ind, Ind_T, Ind_B;
  TSavedCompDescr Descr;
  StringBuffer BeanType = new StringBuffer();
  StringBuffer SelItmStr = new StringBuffer();
  TAbstractStorage Strg;
  boolean Renamed;

  Result = null;
  Ind = 0;
  Ind_T = 0;
  Ind_B = 0;
  Descr = null;
  BeanType.setLength(0);
  SelItmStr.setLength(0);
  Strg = null;
  Renamed = false;
  // Builds a caller-owned copy of the interface's registered names and deletes every unusable one,
  // walking from last to first so deletions never shift entries still to be visited; with no
  // interface the result is null.
  if (FTypeSpec != null)
  {
    Result = new TStringList();
    ((TStringList)Result).assign(((TInhrSpec)FTypeSpec).FItems);
    for (Ind = Result.count(); Ind > 0;)
    {
      Ind--;
      // Objects are cleared first; only names resolved as plain components get Config.DevBeanList
      // as their object, which marks them apart from templates.
      Result.putObject(Ind, null);
      SelItmStr.setLength(0);
      SelItmStr.append(Result.get(Ind));
      // A project template file "Beans\<path><name>.dev" takes precedence and its header supplies
      // the base device; storage and descriptor are released even if loading fails.
      if (Idea2Text.sysfile_Exists(FList.PE_Sts, new StringBuffer().append("Beans\\").append(SysUtils.ExtractFilePath(getTypeSpecName())).append(SelItmStr).append('.').append("dev").toString()))
      {
        Ind_T = 0;
        Strg = Utils_StorageTxt.createStorageFromInputStream(Idea2Text.openSysInputStream(FList.PE_Sts, new StringBuffer().append("Beans\\").append(SysUtils.ExtractFilePath(getTypeSpecName())).append(SelItmStr).append('.').append("dev").toString()));
        Descr = new TSavedTemplDescr(FList.PE_Sts);
        try
        {
          Config.loadBeanTemplateHeader(FList.PE_Sts, Strg, false, (TSavedTemplDescr)Descr, true);
          BeanType.setLength(0);
          BeanType.append(Descr.BaseDevice);
        }
        finally
        {
          if (Strg != null)
            Strg.Destroy();
          ((TSavedCompDescr)Descr).Destroy();
        }
      }
      else
      {
        // Otherwise the name, possibly auto-renamed, is looked up among global templates. A found
        // entry is stored under its current name and is dropped when it holds peripheral settings
        // for a CPU and there is no target CPU or the target's type differs.
        BeanType.setLength(0);
        BeanType.append(SelItmStr);
        Renamed = Config.autoRenameBean(Config.TAutoRenameBeanType.arbTEMPLATE, BeanType);
        Ind_T = Config.DevTemplates.indexOf(BeanType.toString());
        if (Ind_T >= 0)
        {
          Result.put(Ind, BeanType.toString());
          Descr = (TSavedCompDescr)Config.DevTemplates.getObject(Ind_T);
          if (Descr.ContainsPrphSettingsForCpu.length() != 0 && (FList.PE_Sts.TgtCpu == null || !new String(((TCpu)FList.PE_Sts.TgtCpu).getCompType()).contentEquals(Descr.ContainsPrphSettingsForCpu)))
            Ind_T = -1;
          BeanType.setLength(0);
          BeanType.append(Descr.BaseDevice);
        }
        else
        {
          // Failing that, the name is taken as a component type. An unknown one survives only if
          // auto-renaming as a component changes it, and the renamed type then replaces the entry.
          BeanType.setLength(0);
          BeanType.append(SelItmStr);
          Ind_T = Config.DevBeanList.indexOf(BeanType.toString());
          if (Ind_T < 0)
          {
            Renamed = Config.autoRenameBean(Config.TAutoRenameBeanType.arbBEAN, BeanType);
            if (Renamed)
            {
              Ind_T = 0;
              Result.put(Ind, BeanType.toString());
            }
          }
          Result.putObject(Ind, Config.DevBeanList);
        }
      }
      // A surviving entry needs its base device in the component list. A base device limited to
      // one instance is dropped when its instance name is already in the project's
      // OneBeanInstances.
      if (Ind_T >= 0)
      {
        Ind_B = Config.DevBeanList.indexOf(BeanType.toString());
        if (Ind_B >= 0)
        {
          Descr = (TSavedCompDescr)Config.DevBeanList.getObject(Ind_B); 
          if (Descr.OneBeanInstance.length() != 0 && ((TProject)FList.PE_Sts.Project).OneBeanInstances.indexOf(Descr.OneBeanInstance.toString()) >= 0)
            Ind_T = -1;
        }
        else
          Ind_T = -1;
      }
      if (Ind_T < 0)
        Result.delete(Ind);
    }
  }
  else
    Result = null;
  return Result;
}
public TCompnt createBean(String TemplateName, boolean UserClick)
{
  TCompnt Result = null;
  boolean WasGlbScript;

  // Global script checking is switched off for the body, and the previous flag value is restored
  // in the finally block even if the body throws.
  WasGlbScript=FList.PE_Sts.GlobalScriptCheckingDisabled;
  try
  {
    FList.PE_Sts.GlobalScriptCheckingDisabled=true;
    Result = null;
  }
  finally
  {

    FList.PE_Sts.GlobalScriptCheckingDisabled=WasGlbScript;
  }
  return Result;
}
public String getInterfaceName()
{
  // Alias for the type spec name.
  return getTypeSpecName();
}
public void setInterfaceName(String AName)
{
  setTypeSpecName(AName.toString());
}
public String getTypeSpecName()
{
  StringBuffer Result = new StringBuffer();
  // In CDE mode the name comes from the local buffer instead of the inherited storage.
  if (getPE_Sts().CDE)
  {
    Result.setLength(0);
    Result.append(cdeTypeSpecName);
  }
  else
  {
    Result.setLength(0);
    Result.append(super.getTypeSpecName());
  }  
  return Result.toString();
}
public void setTypeSpecName(String AName)
{
  StringBuffer NAME = new StringBuffer();
  int Ind;
  TInterfaceObject IntObj;
  TStringList IntfEvntList;
  TInspList List = null;
   TCompPred Bean = null;

  Ind = 0;
  IntObj = null;
  IntfEvntList = null;
  if (!getPE_Sts().CDE)
  {
    try
    {
      NAME.setLength(0);
      NAME.append(AName);
      List = getMainList();
      if (List != null && List instanceof TCompntList)
      {
        Bean = ((TCompntList)List).getBean();
        if (Bean != null)
        {
          // A name without the owner's component type as folder prefix (compared
          // case-insensitively) gets that prefix when "Beans\<type>\<name>.int" exists. For
          // example, owner type "A" and name "I" become "A\I".
          if (!NAME.toString().toUpperCase().startsWith( new StringBuffer().append(Bean.getCompType()).append('\\').toString().toUpperCase()))
          {
            if (Idea2Text.sysfile_Exists(List.PE_Sts, new StringBuffer().append("Beans\\").append(Bean.getCompType()).append('\\').append(NAME).append('.').append("int").toString()))
            {
              NAME.setLength(0);
              NAME.append(Bean.getCompType());
              NAME.append('\\');
              NAME.append(AName);
            }
          }
        }
      }
      // The interface is registered before use. When events from shared components are disabled,
      // an interface that has events is refused with a beep, and the old name is kept.
      InhrItms.registerInterface(List.PE_Sts, NAME.toString());
      if (!Config.CnfEventFromSharedBeansEnabled)
      {
        IntfEvntList = InhrItms.getInterfaceEvents(List.PE_Sts, NAME.toString());
        if (IntfEvntList != null && ((TStringList)IntfEvntList).count() > 0)
        {
          Insp.errorBeep(List.PE_Sts);
          return ;
        }
      }
      // After storing, the owner and optional flags are copied from the registered interface
      // object found under the stored name.
      super.setTypeSpecName(NAME.toString());
      Ind = List.PE_Sts.Interfaces.indexOf(getTypeSpecName());
      if (Ind >= 0)
      {
        IntObj = (TInterfaceObject)List.PE_Sts.Interfaces.getObject(Ind);
        FAnyMethodOrEventAsOwner = IntObj.AnyMethodOrEventAsOwner;
        FAnyMethodOrEventOptional = IntObj.AnyMethodOrEventOptional;
      }
      else
        FAnyMethodOrEventAsOwner = false;
    }
    catch (Exception e) {
        // Any exception ends the update silently; a stack trace is printed only in debug mode.
        if (PEDebug.isFSLdebug()) e.printStackTrace();
    }

  }
  else
  {
    // In CDE mode the name is stored as given, without resolution, registration or flag updates.
    cdeTypeSpecName.setLength(0);
    cdeTypeSpecName.append(AName);
  }
}
public void setTypeSpec(TTypeSpec TypeSpec)
{
  // The cast makes any type spec other than TInhrSpec throw ClassCastException.
  super.setTypeSpec((TInhrSpec)TypeSpec);
}
public String getShowHint(SYSTEM_PBOOLEAN Html)
{
  StringBuffer Result = new StringBuffer();
  StringBuffer IntfHint = new StringBuffer();

  Result.setLength(0);
  Result.append(super.getShowHint(Html));
  IntfHint.setLength(0);
  // The interface's description, if it has one, is appended to the inherited hint in HTML or plain
  // form, as Html asks.
  IntfHint.append(InhrItms.getInterfaceHint(FList.PE_Sts, getTypeSpecName()));
  if (IntfHint.length() != 0)
    if (Html.val)
    {
      Result.append("<P/><u>Interface description</u>: ");
      Result.append(IntfHint);
    }
    else
    {
      Result.append("\rInterface description: ");
      Result.append(IntfHint);
    }
  return Result.toString();
}
public TCompnt getBean()
{
  TCompnt Result = null;
  int Ind;

  // Scans project components from last to first and returns the first enabled one named by the
  // item's text; disabled components of that name are skipped, and without a list or project the
  // result is null.
  if (FList != null && FList.PE_Sts.Project != null)
    for (Ind = ((TProject)FList.PE_Sts.Project).getBeanCount(); Ind > 0;) {
      Ind--;
      Result = ((TProject)FList.PE_Sts.Project).getBean(Ind);
      if (Result.getCompEnabled())
        if (new String(Result.getCompName()).contentEquals(getText()))
          return Result;
    }
  return null;
}
public void makeDefines()
{
  // With a symbol and a linked component, the symbol is defined as the component name and
  // <symbol>_Template as its template; with no component the symbol is defined empty. Symbol "L1"
  // linked to "C1" defines L1 as "C1". The symbol joins InhrSymbolList in every case, even when
  // empty.
  if (FSymbol.length() != 0)
    if (getBean() != null)
    {
      ((TMacroProcessor)FList.PE_Sts.MP).addPrgDefine(FSymbol.toString(), getText());
      ((TMacroProcessor)FList.PE_Sts.MP).addPrgDefine( new StringBuffer().append(FSymbol).append("_Template").toString(), ((TCompnt)getBean()).Template.toString());
    }
    else
      ((TMacroProcessor)FList.PE_Sts.MP).addPrgDefine(FSymbol.toString(), "");
  ((TMacroProcessor)FList.PE_Sts.MP).addToPrgList("InhrSymbolList", FSymbol.toString());
}
public void itemChanged(TInspItem Item) {
    TStringList Itms;

    Itms = null;
    super.itemChanged(Item);
    // Outside CDE mode a disabled item unlinks. On a general change (Item null) with an enabled
    // owner and no linked component, the only candidate is auto-selected when getTemplates offers
    // none. No templates and getItems returning just "C1" sets the text to "C1"; two candidates
    // leave the text unchanged.
    if (! getPE_Sts().CDE)
    {
      if (!isEnabled())
        removeInterfaceFromSharedBean(getBean(), 
    (TCompnt)Beans.getBeanFromItem(this));
      else if (Item == null && ((TCompnt)Beans.getBeanFromItem(this)).getCompEnabled())
        if (getBean() == null)
        {
          Itms = getTemplates();
          if (Itms != null && Itms.count() == 0)
          {
            Itms.Destroy();
            Itms = getItems();
            if (Itms != null && Itms.count() == 1)
              setText( Itms.get(0));
          }
          // Whichever list is held last belongs to this method and is destroyed here.
          if (Itms != null)
            Itms.Destroy();
        }
    }
  }
}
