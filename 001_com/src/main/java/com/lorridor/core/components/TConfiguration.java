/*
 * Holds a project configuration node: an enabled flag, a target CPU id, a comment text,
 * per-node-type enable lists and an inspector property list. The PE_Sts constructor builds the
 * enable lists and fills the property list from the system "Configuration.bean" description.
 * loadState and saveState then read and write the per-project values in matching key order, and
 * saveContent wraps saveState in a "Configuration" section. setValueXML and setValueStr let a
 * caller change one property by its symbol and get that property's state back as XML. Destroy
 * frees the lists the node holds.
 */
package com.lorridor.core.components;

import com.lorridor.core.components.Cnfgrtns.TNodeType;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.items.ComponentItems;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;

public class TConfiguration extends TPrjNamedNodeWithId{
  public boolean FCnfgEnabled;
  /**
   * Indexed by TNodeType ordinal, with 18 slots; the PE_Sts constructor fills only the FPGA, bean,
   * user program and task slots, and the rest stay null.
   */
  TItemBoolList[] FEnblList;/*TNodeType*/
  public TStringList Comment;
  public int TgtCpuNumbId;
  public TInspList PropList;

  public void _init() {
    // Returns at once when _init_called is already set, so a second call does not replace the
    // array.
    if (_init_called) return;
    super._init();
    FEnblList = new TItemBoolList[18];
  }

  public TConfiguration() { _init(); }

  /**
   * Shallow copy: the clone shares the Comment list, the PropList and every enable-list object
   * with the origin.
   */
  public void _copy(TConfiguration _origin) {
    super._copy(_origin);
    this.FCnfgEnabled = _origin.FCnfgEnabled;
    // Copies the 18 references element by element into the clone's own array, so the list objects
    // are shared but the array is not.
    System.arraycopy(_origin.FEnblList, 0, this.FEnblList, 0, 18);
    this.Comment = _origin.Comment;
    this.TgtCpuNumbId = _origin.TgtCpuNumbId;
    this.PropList = _origin.PropList;
  }

  public Object _clone() {
    TConfiguration dest = new TConfiguration();
    dest._copy(this);
    return dest;
  }

  public TConfiguration(TPE_Sts PE_Sts) {
    super(PE_Sts);
    _init();
    TAbstractStorage Strg = null;
    Comment = new TStringList();
    // Each list is given the name passed here, for example "FpgaConfig" for the FPGA slot.
    FEnblList[TNodeType.ntFPGA.ordinal()] = new TItemBoolList(new StringBuffer("FpgaConfig"));
    FEnblList[TNodeType.ntBEAN.ordinal()] = new TItemBoolList(new StringBuffer("BeanConfig"));
    FEnblList[TNodeType.ntUSR_PROG.ordinal()] = new TItemBoolList(new StringBuffer("ProgConfig"));
    FEnblList[TNodeType.ntTASK.ordinal()] = new TItemBoolList(new StringBuffer("TaskConfig"));
    NodeType = TNodeType.ntCONFIG;
    // Goes through setEnabled rather than the field, so the disabled state image, 16, is set as
    // well.
    setEnabled(false);
    PropList = new TInspList(PE_Sts);
    // Reads the description from the system input at Config.reldirCNFPE + "Configuration.bean";
    // when no storage is returned, all loading is skipped and the finally block does not run.
    Strg = Utils_StorageTxt.createStorageFromInputStream(
                            Idea2Text.openSysInputStream(FPE_Sts_PrjNode,
                                    Config.reldirCNFPE + "Configuration" + ".bean"));
    if (Strg!= null)
    try{
      // A plain-text storage opens with a "Configuration" section and any other storage kind with
      // "Bean"; the result is ignored, so the Header test runs either way.
      if (Strg instanceof TStringsStorage) Strg.loadCorrectSection("Configuration");
      else Strg.loadCorrectSection("Bean");
      // Name, Description, Author, Version and Icon are read only to move past them; TypesFiles is
      // the one header value used, handed on with the "Beans\" folder and the "#Cnfg" tag.
      if (Strg.loadCorrectSection("Header")){
        Strg.loadCorrectString("Name", "");

        Strg.loadCorrectString("Description", "");

        Strg.loadCorrectString("Author", "");

        Strg.loadCorrectString("Version", "");

        Strg.loadCorrectString("Icon", "");

        ComponentItems.loadTypesFiles(Strg.loadString("TypesFiles", ""), "Beans\\", "#Cnfg", PE_Sts);

        Strg.skipUntilSectionEnd("", "Header");
      }
      // Options are skipped whole. The || tries "PropertyList" first and falls back to
      // "Properties".
      if (Strg.loadCorrectSection("Options")) Strg.skipUntilSectionEnd("", "Options");
      if (Strg.loadCorrectSection("PropertyList") || Strg.loadCorrectSection("Properties")) PropList.loadList(Strg, false);
    } finally { Strg.Destroy(); };
  }

  @Override
  public void Destroy() {
    // Walks the node types from ntFOLDER up to and including ntCOMPILER, freeing each non-null
    // list and clearing its slot; the break comes after the body, so ntCOMPILER is the last type
    // handled.
    for(TNodeType NodeType=TNodeType.ntFOLDER;;NodeType=NodeType.next()){/*TNodeType*/
      SysUtils.DestroyNotNil(FEnblList[NodeType.ordinal()]);
      FEnblList[NodeType.ordinal()] = null;
      if (NodeType.ordinal() >= TNodeType.ntCOMPILER.ordinal()) break;
    }
    SysUtils.DestroyNotNil(PropList); PropList = null;
    SysUtils.DestroyNotNil(Comment); Comment = null;
    // The inherited teardown runs only after the lists this node holds are freed.
    super.Destroy();
  }

  public boolean loadState(TAbstractStorage Strg, int options) {
    boolean Result = false;
    // If this node held the highest number, the project counter is stepped back first. It is then
    // raised to at least the loaded number plus one. Example: counter 8 and FCompNumb 7 give a
    // counter of 7; loading 12 then sets it to 13, while loading 3 leaves it at 7.
    if (FPE_Sts_PrjNode.ProjectCompNumb -1 == FCompNumb) FPE_Sts_PrjNode.ProjectCompNumb--;
    FCompNumb = Strg.loadInt32("CompNumb", FCompNumb);
    if (FPE_Sts_PrjNode.ProjectCompNumb <= FCompNumb) FPE_Sts_PrjNode.ProjectCompNumb = FCompNumb + 1;
    Result = super.loadState(Strg, options);
    // Goes through setEnabled, so the state image follows the loaded flag, which defaults to
    // false.
    setEnabled(Strg.loadBoolean("CnfgEnabled", false));
    // -1 when the storage has no TargetCPU value.
    TgtCpuNumbId = Strg.loadInt32("TargetCPU", -1);
    Strg.loadText("ConfigurationComment", Comment);
    // Same ntFOLDER to ntCOMPILER walk as Destroy; null slots are skipped, so only lists that
    // exist read their state.
    for(TNodeType NodeType=TNodeType.ntFOLDER;;NodeType=NodeType.next()){/*TNodeType*/
      if (FEnblList[NodeType.ordinal()] != null) FEnblList[NodeType.ordinal()].loadState(Strg);
      if (NodeType.ordinal() >= TNodeType.ntCOMPILER.ordinal()) break;
    }
    if (PropList != null) PropList.loadState(Strg);
    return Result;
  }

  public boolean saveState(TAbstractStorage Strg) {
    boolean Result = false;
    java.util.HashSet<String> CheckUniqueSymbols = null;
    // Writes keys in the order loadState reads them: CompNumb, the inherited state, flag, CPU,
    // comment, enable lists, then properties.
    Strg.saveInteger("CompNumb", FCompNumb);
    Result = super.saveState(Strg);
    Strg.saveBoolean("CnfgEnabled", FCnfgEnabled);
    Strg.saveInteger("TargetCPU", TgtCpuNumbId);
    Strg.saveText("ConfigurationComment", Comment);
    for(TNodeType NodeType=TNodeType.ntFOLDER;;NodeType=NodeType.next()){/*TNodeType*/
      if (FEnblList[NodeType.ordinal()] != null) FEnblList[NodeType.ordinal()].saveState(Strg);
      if (NodeType.ordinal() >= TNodeType.ntCOMPILER.ordinal()) break;
    }
    if (PropList != null){
      // A fresh set is passed only in CDE debug mode; otherwise PropList.saveState receives null.
      if (PEDebug.isCDEdebug()){
        CheckUniqueSymbols = new java.util.HashSet<String>();
      }
      PropList.saveState(Strg, CheckUniqueSymbols);
    }
    return Result;
  }

  @Override
  public boolean saveContent(TAbstractStorage Strg) {
    boolean Result = false;
    Strg.saveSection("Configuration", true);
    Result = saveState(Strg);
    Strg.saveSectionEnd("", "Configuration", false);
    return Result;
  }

  public void checkLists() {
    for(TNodeType NodeType=TNodeType.ntFOLDER;;NodeType=NodeType.next()){
      TItemBoolList ibl = FEnblList[NodeType.ordinal()];
      if (NodeType == TNodeType.ntCOMPILER) break;
    }
  }

  /**
   * No bounds or null check, so a node type without a list yields null.
   */
  public TItemBoolList getEnblList(TNodeType NodeType) {
    return FEnblList[NodeType.ordinal()];
  }

  @Override
  public boolean getEnabled() {
    return FCnfgEnabled;
  }

  public String setValueStr(String Symbol, String Value) {
    StringBuffer Result = new StringBuffer();
    TXMLDOC_Storage XmlDocLdr;
    Result.setLength(0);
    // The storage returned by setValueXML is destroyed here once its text is copied.
    XmlDocLdr = setValueXML(Symbol.toString(), Value.toString());
    if (XmlDocLdr != null){
      Result.setLength(0);
      Result.append(XmlDocLdr.getData().getTextStr());
      XmlDocLdr.Destroy();
    }
    else{
      Result.setLength(0);
      // A null result, from an unknown symbol or from a caught exception, becomes this marker
      // string.
      Result.append("###ITEM NOT FOUND###");
    }
    return Result.toString();
  }

  /**
   * Finds the property by symbol and, when it is writable, sets its value and fires propChanged;
   * the item's state is then written to a new XML storage that the caller must Destroy. Returns
   * null when PropList is null, when no item matches, or on any exception.
   */
  public TXMLDOC_Storage setValueXML(String Symbol, String Value){
    TXMLDOC_Storage Result = null;
    TInspItem InspItem = null;
    TXMLDOC_Storage XmlDocLdr = null;
    final String ItemState = "ItemState";
    boolean WasInsp_SaveStateForUIxml;
    StringBuffer ANSIString = new StringBuffer();
    try{
      if (PropList != null) InspItem = PropList.findBySymbol(Symbol.toString());
      else InspItem = null;
      if (InspItem != null){
        if (!InspItem.getReadOnly()){
          // a value starting with an ItemState element is loaded as the whole item state
          if (SysUtils.CompareText(SYSTEM.Copy(new StringBuffer().append(Value), 2, ItemState.length()).toString(), ItemState) == 0){
            XmlDocLdr = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmREAD);
            // The XML 1.0 UTF-8 header is put in front so the fragment loads as a document; when
            // no ItemState section is found, the item stays unchanged but propChanged still fires.
            XmlDocLdr.setData(Utils_XML_Cnv.XML_VERSION_1_0_UTF8 + Value);
            if (XmlDocLdr.loadCorrectSection(ItemState)) InspItem.loadState(XmlDocLdr);
            XmlDocLdr.Destroy();
          }
          else{
            ANSIString.setLength(0);
            ANSIString.append(Value);
            InspItem.setText(Value.toString());
          }
          propChanged(InspItem, InspItem);
        }
        // Read-only items skip the update but still have their current state returned.
        XmlDocLdr = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmWRITE_NOHEADER);
        // Insp_SaveStateForUIxml is project-wide state; it is set to true only for this one save
        // and then given back its earlier value.
        WasInsp_SaveStateForUIxml = FPE_Sts_PrjNode.Insp_SaveStateForUIxml;
        FPE_Sts_PrjNode.Insp_SaveStateForUIxml = true;
        InspItem.doSaveStateEx(XmlDocLdr, null);
        FPE_Sts_PrjNode.Insp_SaveStateForUIxml = WasInsp_SaveStateForUIxml;
        Result = XmlDocLdr;
      }
      else{
        if (SysUtils.SameText(new StringBuffer().append(getNodeName()).append(":Configuration").toString(), Symbol.toString())) Result = null;
        else Result = null;
      }
    }
    catch(Exception Ex){
      if (PEDebug.isFSLdebug()) Ex.printStackTrace();
      Result = null;
    }
    return Result;
  }

  /**
   * Keeps the flag and the state image in step: image 5 when enabled, image 16 when disabled.
   */
  public void setEnabled(boolean Value) {
    FCnfgEnabled = Value;
    if (Value == true) setStateImage(5);
    else setStateImage(16);
  }

  public boolean get_Enabled() { return FCnfgEnabled; }

  public TItemBoolList getFpgaList() { return FEnblList[TNodeType.ntFPGA.ordinal()]; }
  public TItemBoolList getBeanList() { return FEnblList[TNodeType.ntBEAN.ordinal()]; }
  public TItemBoolList getUsrProgList() { return FEnblList[TNodeType.ntUSR_PROG.ordinal()]; }
  /**
   * The PE_Sts constructor fills no slot for general or external programs, so this getter and
   * getExtProgList return null after it.
   */
  public TItemBoolList getGenProgList() { return FEnblList[TNodeType.ntGEN_PROG.ordinal()]; }
  public TItemBoolList getExtProgList() { return FEnblList[TNodeType.ntEXTERN_PROG.ordinal()]; }
  public TItemBoolList getTaskList() { return FEnblList[TNodeType.ntTASK.ordinal()]; }

  /**
   * Returns a new buffer on each call, holding the node name converted by
   * Cnfgrtns.string2identifier.
   */
  public StringBuffer getConfigIdent() {
    StringBuffer Result = new StringBuffer();
    Result.setLength(0);
    Result.append(Cnfgrtns.string2identifier(getNodeName()));
    return Result;
  }
}
