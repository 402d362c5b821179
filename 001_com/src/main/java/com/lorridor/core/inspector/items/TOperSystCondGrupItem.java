/*
 * A group item whose content applies depending on the project's operating system. It holds a list
 * of OS ids and a condition saying whether the content is available when the project's OS is in
 * that list or when it is not. isSupported evaluates this, and getVisible and makeDefines depend
 * on it. The OS list and condition are saved and loaded with the item, followed by its children.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.inspector.TInPEinvisibleGrup_Pred;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

public class TOperSystCondGrupItem extends TInPEinvisibleGrup_Pred {
  public TStringList FOperatingSystems;
  /**
   * Also serves as the current value whose id is the default when loadItem finds no Condition
   * entry.
   */
  public ComponentItems.TOperSystCondition FCondition = ComponentItems.TOperSystCondition.oscCONTENT_AVAILABLE_IF_OS_SELECTED;
  
  public void _init()
  {
    if (_init_called) { return; }

    super._init();
  }
  public TOperSystCondGrupItem() { _init(); }
  public void _copy(TOperSystCondGrupItem origin) {
    super._copy(origin);
    // The OS list is shared by reference with the origin, while assign copies its contents.
    FOperatingSystems = origin.FOperatingSystems;
    FCondition = origin.FCondition;
  }
  public Object _clone() { TOperSystCondGrupItem dest = new TOperSystCondGrupItem(); dest._copy(this); return dest; }

  public TOperSystCondGrupItem(TInspList List)
  {
    super(List);
    _init();
    
  }
  public void Destroy()
  {
    SysUtils.DestroyNotNil(FOperatingSystems); FOperatingSystems = null;
    super.Destroy();
  }
  public void init()
  {
    super.init();
    // The list is created here, in init rather than _init, so assign, loadItem and isSupported
    // need init to have run first.
    FOperatingSystems = new TStringList();
  }
  public void assign(TPersistent Source)
  {
    super.assign(Source);
    if ((Source instanceof TOperSystCondGrupItem)) {
      FOperatingSystems.assign(((TOperSystCondGrupItem)Source).FOperatingSystems);
      FCondition = ((TOperSystCondGrupItem)Source).FCondition;
    }
  }
  @Override
  public boolean isSupported(int SupportedMode)
  {
    boolean Result = false;
    TCompnt OS_Bean = null;
    
    Result=false;
    // True only when a project, its OS bean and a matching id all exist; e.g. with no project, the
    // "not selected" condition makes the group supported.
    boolean OS_Selected = false;
    if ((FList != null) && (FList.PE_Sts != null) && (FList.PE_Sts.Project != null)) {
      OS_Bean = FList.PE_Sts.Project.getOperatingSystem();
      if ((OS_Bean != null) && (FOperatingSystems.indexOf(OS_Bean.getOperatingSystemId()) >= 0)) {
        OS_Selected = true;
      }
    }
    switch (FCondition) {
      case oscCONTENT_AVAILABLE_IF_OS_SELECTED: Result = OS_Selected; break;
      case oscCONTENT_AVAILABLE_IF_OS_NOT_SELECTED: Result = !OS_Selected; break;
      default: DelphiSystem.Assert(false, "TOperSystCondGrupItem.isSupported: false"); break;
    }
    return Result;
  }
  public boolean getVisible()
  {
    boolean Result = false;
    
    // In CDE mode the inherited visibility applies; otherwise the group is visible exactly when it
    // is supported, and an exception hides it.
    if (getPE_Sts().CDE) {
      Result = super.getVisible();
    }
    else{
      try
      {
        Result = isSupported(IS_SUPPORTED_MODE_FAST);
      }
      catch(Exception ex)
      {
        if (PEDebug.isFSLdebug()) { ex.printStackTrace(); }
          Result = false;
      }
    }
    return Result;
  }
  public void makeDefines(TMP_Bindings mpBinding)
  {
    // Defines are made only for a supported group; its own symbol is added as an empty define when
    // version-specific symbols are enabled and the symbol is set.
    if (isSupported(IS_SUPPORTED_MODE_FAST)) {
      super.makeDefines(mpBinding);
      if (FList.PE_Sts.Insp_DefineVersionSpecificSymbols && (FSymbol.length() != 0)) {
        mpBinding.addDefine(FSymbol.toString(), "");
      }
    }
  }
  public void loadItem(TAbstractStorage Strg)
  {
    super.loadItem(Strg);
    Strg.loadText("OperatingSystems", FOperatingSystems);
    // The stored Condition string is mapped through OS_CONDITION_2_IDSTR, with the current value's
    // id as the default when the entry is missing.
    FCondition = Utils_Text.string2enum(Strg.loadString("Condition", ComponentItems.OS_CONDITION_2_IDSTR[FCondition.ordinal()].toString()), ComponentItems.OS_CONDITION_2_IDSTR, FCondition);
    FChilds.loadList(Strg, true);
  }
  public void saveItem(TAbstractStorage Strg, int options)
  {
    super.saveItem(Strg, options);
    Strg.saveText("OperatingSystems", FOperatingSystems);
    // Saving order matches loading: OperatingSystems, then Condition, then the child list.
    Strg.saveString("Condition", ComponentItems.OS_CONDITION_2_IDSTR[FCondition.ordinal()].toString());
    FChilds.saveList(Strg);
  }

}
