/*
 * Holds a documentation file node in the project. The name is stored with a "[PE]\" prefix in
 * place of the system directory and expanded back when read, except while saveState runs, so saved
 * projects keep the prefixed form. loadState and saveState also keep the component number and a
 * flag for generated versus user documents, and saveContent wraps them in a "Documentation"
 * section.
 */
package com.lorridor.core.components;

import com.lorridor.core.components.Cnfgrtns.TDocGenerated;
import com.lorridor.core.components.Cnfgrtns.TNodeType;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;

public class TDocumentation extends TPrjNamedNodeWithId{
  public TDocGenerated Generated = TDocGenerated.dgUSER_DOC;
  /**
   * True only while saveState runs, so any getNodeName call during saving gets the stored,
   * unexpanded name.
   */
  boolean FInsideSaveState;

  public void _init() {
    if (_init_called) return;
    super._init();
  }

  public TDocumentation() { _init(); }

  public void _copy(TDocumentation _origin) {
    super._copy(_origin);
    this.Generated = _origin.Generated;
    this.FInsideSaveState = _origin.FInsideSaveState;    
  }

  public Object _clone() {
    TDocumentation dest = new TDocumentation();
    dest._copy(this);
    return dest;
  }

  public TDocumentation(TPE_Sts PE_Sts) { 
    super(PE_Sts);
    _init();
    NodeType = TNodeType.ntDOC;
  }

  @Override
  public String getNodeName() {
    StringBuffer Result = new StringBuffer();
    Result.setLength(0);
    Result.append(super.getNodeName());
    // Copy from 1-based position 6 drops the five-character prefix. Example: with SystemDirectory
    // "Sys\", the stored "[PE]\Docs\a.pdf" reads as "Sys\Docs\a.pdf".
    if (!FInsideSaveState && Result.toString().startsWith("[PE]" + "\\")){
      StringBuffer sysDir = new StringBuffer();
      sysDir.append(Config.SystemDirectory);
      sysDir.append(SYSTEM.Copy(new StringBuffer().append(Result), "[PE]\\".length() + 1, Result.length()));
      Result.setLength(0);
      Result.append(sysDir);
    }
    return Result.toString();
  }

  @Override
  public void setNodeName(String NewName) {
    // Case-insensitive prefix test, and an empty SystemDirectory never matches. Example: with
    // SystemDirectory "Sys\", "sys\Docs\a.pdf" is stored as "[PE]\Docs\a.pdf".
    if (NewName.toString().toUpperCase().startsWith(Config.SystemDirectory.toString().toUpperCase()) && Config.SystemDirectory.length() != 0) 
      setNodeName(new StringBuffer("[PE]\\").append(SYSTEM.Copy(new StringBuffer().append(NewName), Config.SystemDirectory.length() + 1, NewName.length())).toString());
    else {
      super.setNodeName(NewName.toString());
    }

  }

  @Override
  public String getNodeNameWithType() {
    // Returns the stored name, with any "[PE]\" prefix left unexpanded.
    return super.getNodeName();
  }

  public int getDocImageIndex() {
    int Result = 0;
    StringBuffer Ext = new StringBuffer();
    Ext.setLength(0);
    Ext.append(Utils_Files.extractFileExtWithoutDot(getNodeName()));
    // The extension match ignores case; unknown or missing extensions get the same image as txt,
    // 44.
    if (SysUtils.SameText(Ext.toString(), "txt")) Result = 44;
    else if (SysUtils.SameText(Ext.toString(), "pdf")) Result = 46;
    else if (SysUtils.SameText(Ext.toString(), "xml")) Result = 45;
    else if (SysUtils.SameText(Ext.toString(), "htm") || SysUtils.SameText(Ext.toString(), "html")) Result = 47;
    else Result = 44;
    return Result;
  }

  public boolean loadState(TAbstractStorage Strg, int options) {
    boolean Result = false;
    // Same counter adjustment as the other project nodes: the project counter ends at least one
    // above the loaded CompNumb.
    if (FPE_Sts_PrjNode.ProjectCompNumb -1 == FCompNumb) FPE_Sts_PrjNode.ProjectCompNumb--;
    FCompNumb = Strg.loadInt32("CompNumb", FCompNumb);
    if (FPE_Sts_PrjNode.ProjectCompNumb <= FCompNumb) FPE_Sts_PrjNode.ProjectCompNumb = FCompNumb + 1;
    Result = super.loadState(Strg, options);
    // The stored flag defaults to the current state. A true value always loads as dgGENERATED_NOW,
    // so every generated state comes back as that one value.
    if (Strg.loadBoolean("DocGenrtd", Generated != TDocGenerated.dgUSER_DOC)) Generated = TDocGenerated.dgGENERATED_NOW;
    else Generated = TDocGenerated.dgUSER_DOC;
    return Result;
  }

  public boolean saveState(TAbstractStorage Strg) {
    boolean Result = false;
    FInsideSaveState = true;
    // The finally clears the flag even when saving throws.
    try{
      Strg.saveInteger("CompNumb", FCompNumb);
      Result = super.saveState(Strg);
      Strg.saveBoolean("DocGenrtd", Generated != TDocGenerated.dgUSER_DOC);
    } finally { FInsideSaveState = false; };
    return Result;
  }

  @Override
  public boolean saveContent(TAbstractStorage Strg) {
    boolean Result = false;
    Strg.saveSection("Documentation", true);
    Result = saveState(Strg);
    Strg.saveSectionEnd("", "Documentation", false);
    return Result;
  }
}
