/*
 * Represents an inspector property whose value selects a component type or template, and owns the
 * inherited component created from that choice. A change of value goes through changed, which
 * deletes the previous component and calls createBean; createBean loads or builds the component
 * and hands it to forceSetBean, which links it to the owner and applies the interface rules for
 * methods and events. loadItem sets FDisabledAfterInit so that the next itemChanged(null) can
 * assign the first offered component through createDefaultInhrBean. saveState and loadState
 * persist the component in either an older strings-storage section or a newer section. A nestable
 * lock counter holds back value changes from scripts while the owner's script runs for a new
 * component.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.PEinterface.items.IPEInspectorInheritedItem;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.CompVariants;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.TItemConfigurationProblem;
import com.lorridor.core.inspector.TTypeSpec;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ISavedCompDescr;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TImgIndxsArr;
import com.lorridor.core.pe.TSavedTemplDescr;
import com.lorridor.core.project.TProjectWithPEAPI;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.TXML_Storage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;

/**
 * Provides property item which creates loaded interface variable and provides its acces to
 * methods and events.
 */
public class TInhrItem extends TEnumBoolItem_Pred implements IPEInspectorInheritedItem {

    /**
     * Set after the item is loaded; while no inherited bean is assigned, the default one is
     * created on the next change notification of the item.
     */
    public         boolean               FDisabledAfterInit;

    /**
     * Copied from the matching interface object in forceSetBean; it keeps its previous value when
     * no interface object is registered for the type spec name.
     */
    public  boolean  FAnyMethodOrEventAsOwner;

    /**
     * Inherited component owned by this item. createBean creates it, deleteInheritedBean destroys
     * it and resets it to null, and it stays null while no value is selected, while creation fails
     * or in CDE mode.
     */
    public          TCompnt     FBean;

    /**
     * Specifies if the bean is expanded in the tree.
     */
    public        boolean       FExpanded;


    /**
     * Base name given to a newly created inherited component. init sets it to "Inhr" and loadItem
     * replaces it with the stored value.
     */
    public StringBuffer FInhrBeanBaseName;

    /**
     * Type spec name kept locally while the PE status is in CDE mode; outside that mode the
     * superclass keeps the name.
     */
    StringBuffer cdeTypeSpecName;

    /**
     * Returns the base name of the inherited compnent
     */
    public String getInheritedComponentBaseName(){
        // Returns the buffer content as a new String, so later edits of the buffer do not change
        // the returned value.
        return FInhrBeanBaseName.toString();
    }

    /**
     * Flag specifies if inherited menhods and evnets are shows in the tree together with inheriting
     * component properties.
     */
    public boolean FShowInheritedMethodsEventsInPrjTree;

    /* -------------------------------------------------------------------------------------- */

    public void _init()  {
        // _init_called makes repeated calls return at once, so the two buffers are created only on
        // the first call.
        if (_init_called) return; 
        super._init();
  FInhrBeanBaseName = new StringBuffer();
  cdeTypeSpecName = new StringBuffer();
}
    public TInhrItem() {_init();}
    /**
     * FBean is assigned by reference, so the copy and the original point at the same inherited
     * component. The two buffers are refilled by content, so each item keeps its own buffer
     * objects.
     */
    public void _copy(TInhrItem _origin) {
        super._copy(_origin);
     FDisabledAfterInit = _origin.FDisabledAfterInit;
     FAnyMethodOrEventAsOwner = _origin.FAnyMethodOrEventAsOwner;
     FBean = _origin.FBean;
     FExpanded = _origin.FExpanded;
     FInhrBeanBaseName.setLength(0); FInhrBeanBaseName.append(_origin.FInhrBeanBaseName);
     cdeTypeSpecName.setLength(0); cdeTypeSpecName.append(_origin.cdeTypeSpecName);
     FShowInheritedMethodsEventsInPrjTree = _origin.FShowInheritedMethodsEventsInPrjTree;
    }
    /**
     * Builds a fresh item through the no-argument constructor and copies every field of this item
     * into it.
     */
    public Object  _clone() { TInhrItem dest = new TInhrItem(); dest._copy(this); return dest; }
    /**
     * Runs _init after the list-based superclass constructor, so the name buffers exist before any
     * other method of this item is called.
     */
    public TInhrItem(TInspList List) {
        super(List); 
        _init();
    }

    /**
     * Sets the defaults for a new item: no edit line, collapsed status sign and the default base
     * name "Inhr". loadItem later replaces the base name with the stored one.
     */
    public void init() {
        super.init();
        setEditLine(false);
        FEditScndFlags = 0x5C;
        setStatusSign(Insp.INSPII_INHR_CLPSD);
        // Also cleared again in loadItem after the stored settings have been read.
        FGetTextValueIndex = false;
        // init property used to determine inherited property
        FInhrBeanBaseName.setLength(0); FInhrBeanBaseName.append("Inhr");
    }

    /**
     * Empties the owner's list of inherited items. Any exception, including a failed cast when the
     * main list is not a TCompntList, is printed and swallowed so that destruction can continue.
     */
    public void prepare_destroy() {
        super.prepare_destroy();
        try {
            TCompntList MBL = (TCompntList) getMainList();
            if (MBL != null && MBL.getBean() != null && MBL.getBean().InhrItmsList != null) {
                MBL.getBean().InhrItmsList.clear();
            }
        } catch (Exception _e) {
          PEDebug.printStackTraceForDebug(_e);
        }
    }
    
    /**
     * Clears the component's back-link to this item before deleting the component, so the
     * component no longer refers to an item that is being destroyed.
     */
    public void Destroy() {
        if (FBean != null) {
            FBean.NodeInfo.InheritsFrom = null;
            deleteInheritedBean();
        }
        super.Destroy();
    }

    /**
     * Every change of value replaces the component: the old one is deleted first and a new one is
     * built from the current text. An exception from createBean is only printed.
     */
    public void changed() {
        if (FBean != null) deleteInheritedBean();
        try {
            createBean();
        } catch (Exception _e) {
          PEDebug.printStackTraceForDebug(_e);
        }
        // FIndex = -1 marks "nothing selected" whenever no component could be created. It is set
        // before super.changed sends the change notification.
        if (FBean == null) {
            FIndex = -1;
        }
        super.changed();
    }

    /**
     * See {@link TInspItem#getTextValue()}
     */
    public String getTextValue() {
        // The text value is the instance name of the inherited component, not its type; getText
        // and getSelectedComponentType return the type.
        if (FBean != null) {
            return FBean.getCompName();
        } else {
            return "";
        }
    }
    
    /**
     * When the owner is a shared component, the text is fixed to the owner's shared component
     * type, or to empty when that type is empty. This matches getItems, which then offers only
     * that one type.
     */
    public String getText(){
        TCompnt OwnrBean = Beans.getBeanFromItem(this);
        if ((OwnrBean!=null)&&(OwnrBean.isItShared_LDD() )){
            if (OwnrBean.getSharedComponentType().length()!=0)
                return OwnrBean.getSharedComponentType();
            else
                return "";
        }else
            return super.getText();
    }

    /**
     * Overriden function to prevent from generic handling of indices.
     */
    public int getIndexFromDefinedValue(String DefinedValue) {
        // Index lookup by a defined value is not offered for this item: the assertion always fails
        // and the method returns -1.
        DelphiSystem.Assert(false, "TInhrItem.getIndexFromDefinedValue not supported");
        return -1;
    }

    /**
     * Check of the item. See TInspItem#check for details.
     */
    public void check() {
        // Saves the current InsideChecking flag of the inherited component so the nested check
        // below can restore it.
        boolean  WasInsideChecking = false;
        TCompnt Bean = null;
        String SubDir = "";
        super.check();
        // Errors are reported in this order: a missing type spec name first, then a missing
        // component (with the stored creation failure text, if any), and only then errors of the
        // component itself.
        if (getTypeSpecName().length() == 0) {
            setError("Error in interface (not specified, not found or bad format)");
        } else if (FBean == null) {
            if (failureToLoadComponentErrMsg != null) {
                setError("No inherited component assigned; " + failureToLoadComponentErrMsg);
            } else {
                setError("No inherited component assigned");
            }
        } else {
            // When the owner is already inside a check, the inherited component is checked
            // directly with InsideChecking forced on, and the finally block restores the previous
            // flag even if the check throws. Otherwise a full component check runs.
            Bean = Beans.getBeanFromItem(this);
            if (Bean != null && Bean.InsideChecking) {
                WasInsideChecking = FBean.InsideChecking;
                try {
                    FBean.InsideChecking = true;
                    FBean.check();
                } finally {
                    FBean.InsideChecking = WasInsideChecking;
                }
            } else {
                FBean.doBeanCheck(false, true, null);
            }
            // The error is raised only outside nested checking and project loading, and only for
            // component error bits that remain set after masking with ~6.
            if (!FBean.InsideChecking && !FBean.peSts.Project.ProjectLoading 
                && (FBean.getCompErrorsOnly() & ~6) != 0
            )
                setError("Error in the inherited component settings");
        }
        // In CDE debug mode the directory part of the type spec name must equal the owner's
        // component type. For example, the name ABC\Intf gives the directory ABC, which is
        // accepted only for an owner of type ABC; a name without a directory passes.
        if (PEDebug.isCDEdebug() ) {
            SubDir = SysUtilsReplacement.excludeTrailingBackslash(SysUtilsReplacement.extractFilePath(getTypeSpecName()));
            if(SubDir.length() != 0 && !SubDir.equalsIgnoreCase(Beans.getBeanFromItem(this).getCompType()))
                setError("{{DEVELOPMENT}} Local interface of the item is not in the subdirectory of the component: " 
                    + getTypeSpecName()); 
        }
    }

    /**
     * Called when the item is changed
     * @param item the item that had changed if null, this item had changed
     */
    public void itemChanged(TInspItem item) {
        // Only a change of this item itself (item == null) triggers default assignment and enable
        // synchronisation; changes of other items are only passed to the superclass.
        boolean setCompEnbl;
        TCompnt ownCompnt;
        super.itemChanged(item);
        if (item == null) {
            ownCompnt = Beans.getBeanFromItem(this);
            // A default component is created at most once after loading. All of these must hold:
            // loadItem has armed the flag, no component exists yet, the item is enabled, no
            // component state or project is being loaded, no earlier creation failed, and the
            // owner exists and is not still being created.
            if (FDisabledAfterInit && FBean == null && isEnabled()
                && !FList.PE_Sts.BeanStateLoading && !FList.PE_Sts.Project.ProjectLoading 
                && failureToLoadComponentErrMsg == null //do not try again to create bean when previous attempt failed
                && ownCompnt != null && !ownCompnt.isComponentBeingCreated()
            ) {
                /* try to init with first possible interface */
                createDefaultInhrBean();
            }
            // The inherited component is enabled only when both this item and its owner are
            // enabled. For example, a disabled owner disables the component even if the item is
            // enabled. The project setter is called only when the state actually differs.
            if (FBean != null) {
                if (ownCompnt == null) setCompEnbl = false;
                else setCompEnbl = isEnabled() && ownCompnt.getCompEnabled();               //also check if owner is enabled 
                if (setCompEnbl != FBean.getCompEnabled()) {
                    FList.PE_Sts.Project.setBeanEnaDis(FBean, setCompEnbl);
                }
            }
        }
    }

    /**
     * Stores the base name and the tree-display flag after the superclass settings; loadItem reads
     * them back under the same keys.
     */
    @Override
    public void saveItem(TAbstractStorage Strg, int options) {
        super.saveItem(Strg, options);
        Strg.saveString("InhrBeanBaseName", FInhrBeanBaseName.toString());
        Strg.saveBoolean("ShowInheritedMethodsEventsInPrjTree", FShowInheritedMethodsEventsInPrjTree);
    }
    /** 
     * Loads the UI related settings from the storage.
     */    
    public void loadUIstyle(TAbstractStorage strg) {
        super.loadUIstyle(strg);
    }

    /** 
     * Save the UI related settings. See {@link TInspItem#saveUIstyle(TAbstractStorage)} for details.
     */
    public void saveUIstyle(TAbstractStorage strg) {
        super.saveUIstyle(strg);
    }

    /**
     * Assigns the first offered component to the property.
     */
    public void createDefaultInhrBean() {
        // Any stays true unless setIndex moves the index away from its old value, so in every
        // other case changed() is called below to rebuild the component.
        int IndexToSet;
        TStringList Items;
        boolean  WasScript, Any = true;
        TCompnt OwnerBean;

        /* Nothing is done while components are being tested */
        if (FList.PE_Sts.CompTesting != PEtypes.TCompTesting.ctNONE) return;

        OwnerBean = Beans.getBeanFromItem(this);
        // Keeps the owner's previous script-checking flag so the finally block can restore it,
        // even when an exception leaves this method early.
        WasScript = (OwnerBean != null ? OwnerBean.ScriptCheckingDisabled : false);
        /* Script checking of the owner bean is disabled while the inherited bean is set */
        try {
            if (OwnerBean != null) OwnerBean.ScriptCheckingDisabled = true;
            // Disarms the flag first, so itemChanged does not retry the default assignment on
            // later notifications.
            FDisabledAfterInit = false;
            if (FTypeSpec != null) {
                Items = getItems(null);
                if (Items != null && Items.count() > 0) {
                    // The first offered entry is chosen. Example: FIndex is -1 and the first entry
                    // maps to 3, so Any becomes false and setIndex(3) runs. If FIndex then equals
                    // 3 and a component exists, changed() is not called a second time. If the
                    // index did not take or no component was created, Any becomes true again and
                    // changed() runs.
                    IndexToSet = Items.getIntVal(0);
                    if(FIndex != IndexToSet) Any = false;
                    setIndex(IndexToSet);
                    if (FIndex != IndexToSet || FBean == null) Any = true;
                }
                // getItems returns a new list, which is destroyed here after use.
                if (Items != null) Items.Destroy();
            }
            // When no entries are offered, or the index was already the first entry, Any is still
            // true and changed() rebuilds the component from the current text.
            if (Any) changed();
            // Auto-connect runs only for an enabled component outside project loading and
            // component creation, and only when the configuration enables auto-connect.
            if (Config.CnfAutoConnectBean && FBean != null && FBean.peSts.Project != null
                && !FBean.peSts.Project.ProjectLoading && !FBean.isComponentBeingCreated() 
                && FBean.getCompEnabled()
            ) {
                FBean.peSts.Project.autoconnectBean(FBean, "", "", true);
            }
        } finally {
            if (OwnerBean != null) OwnerBean.ScriptCheckingDisabled = WasScript;
        }
    }

    /**
     * The default for the base name is the current buffer content, so a storage without the key
     * keeps the value set by init.
     */
    public void loadItem(TAbstractStorage Strg) {
        super.loadItem(Strg);
        String loadedBaseName = Strg.loadString("InhrBeanBaseName", FInhrBeanBaseName.toString());
        FInhrBeanBaseName.setLength(0); FInhrBeanBaseName.append(loadedBaseName);
        // A base name other than "Inhr" switches the tree-display default on; the stored flag,
        // when present, still overrides it. For example, the base name "Timer" with no stored flag
        // leaves the flag true.
        if (!("Inhr").contentEquals(FInhrBeanBaseName)) FShowInheritedMethodsEventsInPrjTree = true;
        FShowInheritedMethodsEventsInPrjTree = Strg.loadBoolean(
            "ShowInheritedMethodsEventsInPrjTree", FShowInheritedMethodsEventsInPrjTree);
        FGetTextValueIndex = false;
        // Arms itemChanged to create the default component after loading if no component is
        // assigned by then.
        FDisabledAfterInit = true;
    }

    /**
     * See {@link TInspItem#loadState(TAbstractStorage, int)}.
     */
    public void loadState(TAbstractStorage strg, int options) {
        super.loadState(strg, options);

        // The stored type is compared with the current text and applied only when it differs. If
        // setting it does not produce a component, the failure text is kept for check and for
        // itemChanged, which then does not retry.
        failureToLoadComponentErrMsg = null;
        String currentText = getText();
        String setRegCompType = strg.loadString("RegCompType", currentText);
        if (!currentText.equals(setRegCompType)) {
            setText(setRegCompType);
            if (FBean == null) {
                failureToLoadComponentErrMsg = "Failed to create component/template: " + setRegCompType;
            }
        }

        if (FBean != null) {
            
            // The template name being loaded is cleared while the inherited component state is
            // read, and the finally block restores it even if loading throws.
            String wasLoadingTemplName = FList.PE_Sts.BeanItems_LoadingTemplateName;
            try {
                FList.PE_Sts.BeanItems_LoadingTemplateName = "";
            
                // Newer format: the inherited component's own state section.
                if (strg.loadCorrectSection("InheritedComponentState")) {
                    if (FBean != null) {
                        // BeanType and Name are read and discarded so the storage position moves
                        // past them.
                        if (strg.isCorrectName("BeanType")) {
                            strg.loadString("BeanType", ""); // not needed, but item must be read
                        }
                        if (strg.isCorrectName("Name")) {
                            strg.loadString("Name", "");
                        }
                        // When bit 0 of options is set, CompNumb is not read at all. During
                        // template-state loading the number is read but discarded, so the
                        // component keeps its own number.
                        if ((options & 1) == 0) {
                            if(!FBean.peSts.LoadingTemplateState) {
                                FBean.set_comp_numb(strg.loadCorrectInt32("CompNumb", FBean.CompNumb));
                            } else {
                                strg.loadCorrectInteger("CompNumb", 0L);
                            }
                        }
                        // An empty or unknown stored mode falls back to gcmSMART through
                        // string2enum.
                        FBean.setCodeGenerationMode(Types.TGenCodeMode.string2enum(strg.loadString("GenCodeMode", ""), Types.TGenCodeMode.gcmSMART));
                        FBean.loadIconState(strg);
                        strg.loadText("Comment", FBean.Comment);
                        // Required item values are removed before the item states are loaded, so
                        // the stored values are applied to a cleared set.
                        FBean.removeAllRequiredItemValues(1, -1L);
                        FBean.loadItemsState(strg, options);
                        // While template state is loading, the node name is set to the fixed
                        // "$_Inhr" rather than the loaded one.
                        if(FList.PE_Sts.LoadingTemplateState) FBean.setNodeName("$_Inhr");
                    }
                    // Skips any rest of the section, so reading continues after its end whatever
                    // the component consumed.
                    strg.skipUntilSectionEnd("", "InheritedComponentState");
                } else if (strg.loadCorrectSection("InheritedBeanProperties")) { // Compatibilty section
                    String loadedText = strg.loadCorrectString("TemplateNameOfInterface", "");
                    if (loadedText.length() != 0) {
                        setText(loadedText);
                    }
                    if (FBean != null) {
                        if(!FBean.peSts.LoadingTemplateState) {
                            FBean.set_comp_numb(strg.loadCorrectInt32("InhrBeanCompNumb", FBean.CompNumb));
                        } else {
                            strg.loadCorrectInteger("InhrBeanCompNumb", 0L);
                        }
                        FBean.setCodeGenerationMode(Types.TGenCodeMode.string2enum(strg.loadString("InhrBeanGenCodeMode", ""), Types.TGenCodeMode.gcmSMART));
                        // The template name is cleared again for the nested list loads and
                        // restored afterwards.
                        String loadTemplName = FList.PE_Sts.BeanItems_LoadingTemplateName;
                        FList.PE_Sts.BeanItems_LoadingTemplateName = "";
                        FBean.removeAllRequiredItemValues(1, -1L);
                        FBean.PropList.loadState(strg, options);
                        // Methods and Events are optional subsections; each is skipped to its end
                        // even when the component has no matching list.
                        if (strg.loadCorrectSection("Methods")) {
                            if (FBean.MthdList != null) {
                                FBean.MthdList.loadState(strg, options);
                            }
                            strg.skipUntilSectionEnd("", "Methods");
                        }
                        if (strg.loadCorrectSection("Events")) {
                            if (FBean.EvntList != null) {
                                FBean.EvntList.loadState(strg, options);
                            }
                            strg.skipUntilSectionEnd("", "Events");
                        }
                        if(FList.PE_Sts.LoadingTemplateState) FBean.setNodeName("$_Inhr");
                        FList.PE_Sts.BeanItems_LoadingTemplateName = loadTemplName;
                    }
                    strg.skipUntilSectionEnd("EndOfInheritedBeanProperties", "InheritedBeanProperties");
                }
                
            } finally {
                FList.PE_Sts.BeanItems_LoadingTemplateName = wasLoadingTemplName;
            }
        } else {
            // With no component, both possible sections are skipped so the storage position still
            // ends past them; only the newer section is logged.
            if (strg.loadCorrectSection("InheritedComponentState")) {
                Utils_Console.logConsole_CDE("Inherited compnent not created correctly, cannot load state. See " 
                    + getItemReferenceStr());
                strg.skipUntilSectionEnd("", "InheritedComponentState");
            }
            if (strg.loadCorrectSection("InheritedBeanProperties")) {
                strg.skipUntilSectionEnd("EndOfInheritedBeanProperties", "InheritedBeanProperties");
            }
        }
    }

    /**
     * RegCompType holds the selected type; loadState compares it with the current text to decide
     * whether to switch components.
     */
    public void saveState(TAbstractStorage Strg, int options) {
        super.saveState(Strg, options);
        Strg.saveString("RegCompType", getText());
        if (FBean != null) {
            // A saved component must have a positive CompNumb, because loadState restores the
            // number from this value.
            DelphiSystem.Assert(FBean.CompNumb > 0, "Component " + FBean.getNodeNameWithType() + " contains CompNumb = 0, in TInhrItem.saveState");
            
            // A TStringsStorage gets the older InheritedBeanProperties layout, which loadState
            // still reads; any other storage gets the newer InheritedComponentState layout.
            boolean compatibleProjectFormat = (Strg instanceof TStringsStorage);
    
            if (compatibleProjectFormat) {
                // In CDE debug mode a set is passed to the list savers to check symbol uniqueness.
                // It is cleared before the method and event lists, so each list is checked on its
                // own.
                HashSet<String> checkUniqueSymbols = null;
                if (PEDebug.isCDEdebug()) {
                    checkUniqueSymbols = new HashSet<String>();
                }

                Strg.saveSection("InheritedBeanProperties", true); // Compatibilty section
                Strg.saveString("TemplateNameOfInterface", getText());
                Strg.saveInteger("InhrBeanCompNumb", FBean.CompNumb);
                Strg.saveString("InhrBeanGenCodeMode", FBean.getCodeGenerationMode().getStorageId());
                FBean.PropList.saveState(Strg, checkUniqueSymbols, options);
                if (FBean.MthdList != null) {
                    Strg.saveSection("Methods", true);
                    if (checkUniqueSymbols != null) {
                        checkUniqueSymbols.clear();
                    }//for each component new check for unique symbols
                    FBean.MthdList.saveState(Strg, checkUniqueSymbols, options);
                    Strg.saveSectionEnd("", "Methods", false);
                }
                if (FBean.EvntList != null) {
                    Strg.saveSection("Events", true);
                    if (checkUniqueSymbols != null) {
                        checkUniqueSymbols.clear();
                    }//for each component new check for unique symbols
                    FBean.EvntList.saveState(Strg, checkUniqueSymbols, options);
                    Strg.saveSectionEnd("", "Events", false);
                }
            } else {
                Strg.saveSection("InheritedComponentState", true);
                Strg.saveInteger("CompNumb", FBean.CompNumb);
                Strg.saveString("GenCodeMode", FBean.getCodeGenerationMode().getStorageId());
                Strg.saveString("IconName", FBean.IconName);
                Strg.saveText("Comment", FBean.Comment);
                FBean.saveItemsState(Strg, options);
            }
            Strg.saveSectionEnd("EndOfInheritedBeanProperties", "InheritedComponentState", false);
        }
    }

    /**
     * With a component, writes an inhrbean tag holding its display type and this item's
     * attributes, nests the component's own simple state inside, and closes the tag. Without one,
     * the superclass output is written.
     */
    public void saveSimpleState(TXML_Storage Ldr, int SimpleStateOptions) {
        TStringList AttrNames = null, AttrValues = null;
        if (FBean != null) {
            AttrNames = new TStringList();
            AttrValues = new TStringList();
            AttrNames.add("type");
            AttrValues.add(Utils_XML_Cnv.toXMLformat(FBean.getCompType_4DisplayOnly()));
            getSimpleStateAttrs(SimpleStateOptions, AttrNames, AttrValues);
            Ldr.saveTagWithValues("inhrbean", AttrNames, AttrValues, false);
            FBean.saveSimpleState(Ldr, SimpleStateOptions);
            Ldr.saveSectionEnd("", "inhrbean", false);
            AttrNames.Destroy();
            AttrValues.Destroy();
        } else {
            super.saveSimpleState(Ldr, SimpleStateOptions);
        }
    }

    /**
     * The inherited component's properties are listed one level deeper, and only while the item is
     * expanded and enabled.
     */
    public void addItemsForDisplay(Insp.TViewItemLevel ViewItemLevel, TStringList Items, 
                                   SYSTEM_PPOINTER Depths, int DepthOffset, boolean FromOtherBean, int Mode) {
        super.addItemsForDisplay(ViewItemLevel, Items, Depths, DepthOffset, FromOtherBean, Mode);
        if (FBean != null && FExpanded && isEnabled()) FBean.PropList.addItemsForDisplay(ViewItemLevel, Items, Depths, DepthOffset + 1, false, Mode);
    }

    /**
     * The returned result is the greater of this item's result and the inherited component's
     * result, compared with isGtrThan.
     */
    public PEtypes.TAutoConnectResult autoconnect(TStringList ResList, boolean SetEvenBad, boolean SetAnotherGoodFromList, boolean KeepReadOnly) {
        PEtypes.TAutoConnectResult Res, Result = super.autoconnect(ResList, SetEvenBad, SetAnotherGoodFromList, KeepReadOnly);
        if (FBean != null) {
            Res = FBean.autoconnect(ResList, SetEvenBad, SetAnotherGoodFromList, KeepReadOnly, null, null);
            if (Res.isGtrThan(Result)) Result = Res;
        }
        return Result;
    }

    /**
     * Returns the name of the local property interface file.
     */
    public String getTypeSpecName() {
        // CDE mode uses the local buffer, so interface names there are never resolved against
        // component subdirectories.
        if (getPE_Sts().CDE) return cdeTypeSpecName.toString();
        else return super.getTypeSpecName();
    }
    
    /**
     * @param newTypeSpecName - new property interface file name without \*.int extension
     */
    public void setTypeSpecName(String newTypeSpecName) {
        // Outside CDE mode a bare name is prefixed with the owner's type when that type's folder
        // holds the interface file. Example: owner type ABC, name Intf, and Beans\ABC\Intf.int
        // exists, so the stored name is ABC\Intf. A name already starting with ABC\ is left
        // unchanged. On an exception the superclass setter is skipped and the old name stays.
        StringBuffer name = new StringBuffer();
        TInspList List = null;
        TCompPred Bean = null;
        if (getPE_Sts().CDE) {
            cdeTypeSpecName.setLength(0); cdeTypeSpecName.append(newTypeSpecName);
        } else {
            try {
                name.setLength(0); name.append(newTypeSpecName);
                List = getMainList();
                if (List != null) {
                    if (List instanceof TCompntList) {
                        /*interface is stored in corresponding component's subdirectory; when other is absolutely correct,
                         * it must have designation of subdirectory in the name */
                        Bean = ((TCompntList) List).getBean();
                        if (Bean != null 
                            && !Utils_Text.beginsWith_CaseInsens(name.toString(), Bean.getCompType() + "\\")
                            && Idea2Text.sysfile_Exists(List.PE_Sts, "Beans\\" + Bean.getCompType() + "\\" + name + "." + "int")) {
                            name.setLength(0); name.append(Bean.getCompType()); 
                            name.append('\\');
                            name.append(newTypeSpecName);
                        }
                    }
                    // The interface is registered under the resolved name, so later lookups in
                    // PE_Sts.Interfaces by getTypeSpecName find it.
                    InhrItms.registerInterface(List.PE_Sts, name.toString());
                }
                super.setTypeSpecName(name.toString());
            } catch (Exception _e) {
              PEDebug.printStackTraceForDebug(_e);;
            }
        }        
    }
    /**
     * See {@link TInspItem#setTypeSpec(TTypeSpec)}.
     */
    public void setTypeSpec(TTypeSpec TypeSpec) {
        // Only TInhrSpec type specs are accepted, checked only when Java assertions are enabled.
        assert (TypeSpec instanceof TInhrSpec);
        super.setTypeSpec(TypeSpec);
    }
    
    /**
     * Returns interface identifier corresponding to the property.
     */
    public String getInterfaceName() {
        return getTypeSpecName();
    }

    /**
     * Sets the interface name to the type spec of the representing TTypeSpec.
     */
    public void setInterfaceName(String AName) {
        setTypeSpecName(AName);
    }

    /**
     * Returns true when the selected peripheral-init variant of the inherited component is not valid
     * and the component type without the variant suffix is among the offered items.
     */
    public boolean needChangePrphInitCompVariant() {
        // Returns false when no component exists or no variant is selected.
        if (FBean == null) return false;
        boolean Result = false;
        String s = FBean.getSelectedPrphInitCompVariant();
        if (!s.isEmpty() && !CompVariants.isItValidPrphInitCompVariant(FBean.peSts.TgtCpu, FBean.getInitCompPeripheral(), FBean.getCompType(), s)) {
            TStringList Itms_ = getItems(null);
            // Copy takes the first length - variantLength - 1 characters of the type, dropping the
            // variant and one separator. Example: type ABC_V1 with variant V1 gives 6 - 2 - 1 = 3
            // characters, ABC, which must be among the offered items.
            Result = Itms_.indexOf(SYSTEM.Copy(FBean.getCompType(), 1,
                FBean.getCompType().length() - s.length() - 1)) >= 0;
            Itms_.Destroy();
        }
        return Result;
    }

    /**
     * Links the component to this item as its predecessor. For a shared owner, the methods and
     * events of the component are connected to the owner's ones with the same symbol.
     */
    private void setInhrLinkToParent(TCompnt ABean) {
        // Callers pass a non-null component. The component is marked as a predecessor whose
        // InheritsFrom is this item; createBean walks this link when looking for self-inheritance.
        TInspItem parentItm;
        List<TEvntItem> evList;
        List<TMthdItem> mtdList;
        assert ABean != null;
        ABean.NodeInfo.Predecessor = true;
        ABean.NodeInfo.InheritsFrom = this;
        
        TCompnt parentCompnt = Beans.getBeanFromItem(this);
        // Only for a shared owner, each method and event is paired with the owner's item of the
        // same symbol and then applies what the interface requires. Items with no counterpart get
        // their parent link reset to null.
        if ((parentCompnt != null) && parentCompnt.isItShared_LDD()) {
            mtdList = new ArrayList<TMthdItem>();
            ABean.MthdList.getAllItems(mtdList, Insp.allMethodsFilter);
            for (TMthdItem itm : mtdList) {
                parentItm = parentCompnt.MthdList.findBySymbol(itm.getSymbol());
                if ((parentItm != null) && (parentItm instanceof TMthdItem)) {
                    itm.ParentSharedMtd = (TMthdItem) parentItm;
                    itm.applyMethodRequiredByInterface();
                } else
                    itm.ParentSharedMtd = null;
            }
            evList = new ArrayList<TEvntItem>();
            ABean.EvntList.getAllItems(evList, Insp.allEventsFilter);
            for (TEvntItem itm : evList) {
                parentItm = parentCompnt.EvntList.findBySymbol(itm.getSymbol());
                if ((parentItm != null) && (parentItm instanceof TEvntItem)) {
                    itm.ParentSharedEvent = (TEvntItem) parentItm;
                    itm.applyEventRequiredByInterface();
                } else
                    itm.ParentSharedEvent = null;
            }
        }
    }

    /**
     * <p>Forces new bean for the inherited item and applies the interface settings to its
     * methods and events.</p>
     * 
     * <p><b>THE OLD BEAN IS NEVER DELETED BY THIS FUNCTION</b></p>
     * 
     * @param ABean - new inherited bean
     */
    public void forceSetBean(TCompnt ABean) {
        // Callers pass a non-null component; the steps after linking dereference FBean without a
        // null test.
        TInspItem Itm = null;
        TStringList Procs = null;
        TInterfaceMthdEvntInfo IntfInfo = null;
        ComponentItems.TMthdEvntIntfMode IntfMode;
        FBean = ABean;
        if (FBean != null) {
            setInhrLinkToParent(FBean);
        }
        
        TCompnt MainBean = Beans.getBeanFromItem(this);
        if (MainBean != null) {
            // A dirty timing flag on the inherited component is carried over to the owner, and the
            // owner is told its inspector list changed.
            if (FBean.getDirtyTimingFlag())
                MainBean.setDirtyTimingFlag(true);
            MainBean.inspListChanged();
        }
        
        // The component starts enabled only when an owner exists, the owner is enabled and this
        // item is enabled.
        if (MainBean != null && MainBean.getCompEnabled() && isEnabled()) {
            FBean.setCompEnabled(true);
        } else {
            FBean.setCompEnabled(false);
        }

        //set speed mode properties in parent according to set in MainBean
        if (FBean.PropList != null && FBean.PropList.getCount() > 0) {
            if (MainBean != null && MainBean.containsSpeedModeConfiguration()) {
                for (Types.TSpeedMode speed: Types.INDEXED_SPEED_MODES_ENUMSET) {
                    TInspItem speedProperty = FBean.getSpeedModeProperty(speed);
                    if (speedProperty != null) {
                        speedProperty.setReadOnly(true);
                        FBean.setSpeedModeEnabled(speed, true);
                        FBean.setSpeedModeEnabled(speed, MainBean.getSpeedModeEnabled(speed, true)); //forced according to parent
                    }
                }
            }

            //DeviceName should be read only
            Itm = FBean.findBySymbol("DeviceName");
            if (Itm != null)
                Itm.setUserReadOnlyReadOnly();
        }
        
        TInterfaceObject IntObj = null;
        // The interface object is found by the current type spec name; without one, no method or
        // event rules are applied.
        int Ind = FBean.peSts.Interfaces.indexOf(getTypeSpecName());
        if (Ind >= 0) IntObj = (TInterfaceObject) FBean.peSts.Interfaces.getObject(Ind);
        if (IntObj != null) {
            FAnyMethodOrEventAsOwner = IntObj.AnyMethodOrEventAsOwner;
            //Select all procedures
            Procs = IntObj.FMthds;
            if (Procs != null && FBean.MthdList != null) {
                // Walks the interface's methods from last to first, matching each by item name in
                // the component's method list.
                Ind = Procs.count();
                while (Ind > 0) {
                    Ind--;
                    Itm = FBean.MthdList.findByName(Procs.get(Ind));
                    // An assertion checks that a found method's default name equals its symbol; it
                    // reports only and does not change the flow.
                    if ((Itm != null) && (!((TMthdItem) Itm).getDefaultMethodName().contentEquals(Itm.FSymbol))) {
                        DelphiSystem.Assert(false, "TMthdItem.forceSetBean: ItemName X Symbol");
                    }
                    IntfInfo = (TInterfaceMthdEvntInfo) Procs.getObject(Ind);
                    if ((Itm != null) && (Itm instanceof TMthdItem)) { //symbol found in sub-component methods
                        // Published and override scopes are recorded for the owner and switch the
                        // method to settings mode.
                        if (IntfInfo.Scope == ComponentItems.TMthdEvntScope.mePUBLISHED 
                            || IntfInfo.Scope == ComponentItems.TMthdEvntScope.meOVERRIDE) {
                            ((TMthdItem) Itm).setIntfScopeForBean(MainBean, IntfInfo.Scope);
                            ((TMthdItem) Itm).setMethodMode(ComponentItems.TMthdEvntMode.meSETTINGS);
                        }
                        /* The *_IF_EXIST modes are handled as their *_MUST_EXIST / ALWAYS_REQUIRED counterparts
                         * once the item exists. */
                        IntfMode = IntfInfo.Mode;
                        // The *_IF_EXIST modes map to their stricter counterparts once the item is
                        // found: REQUIRED_IF_EXIST to ALWAYS_REQUIRED, OPTIONAL_IF_EXIST to
                        // OPTIONAL_MUST_EXIST, OWNER_IF_EXIST to OWNER_MUST_EXIST.
                        switch(IntfInfo.Mode) {
                            case meiREQUIRED_IF_EXIST:
                                IntfMode = ComponentItems.TMthdEvntIntfMode.meiALWAYS_REQUIRED;
                                break;
                            case meiOPTIONAL_IF_EXIST:
                                IntfMode = ComponentItems.TMthdEvntIntfMode.meiOPTIONAL_MUST_EXIST;   
                                break; 
                            case meiOWNER_IF_EXIST:
                                IntfMode = ComponentItems.TMthdEvntIntfMode.meiOWNER_MUST_EXIST;
                                break;
                            default:
                                break;
                        }
                        // Optional, owner-controlled and same-as-owner modes put the method in
                        // settings mode with the mapped interface mode. A method already in
                        // settings mode only gets the mode. Every other method is forced to always
                        // required.
                        if  (IntfMode==ComponentItems.TMthdEvntIntfMode.meiOPTIONAL_MUST_EXIST
                            || IntfMode==ComponentItems.TMthdEvntIntfMode.meiOWNER_MUST_EXIST
                            || IntfMode==ComponentItems.TMthdEvntIntfMode.meiSAME_AS_OWNER){
                            ((TMthdItem) Itm).setMethodMode(ComponentItems.TMthdEvntMode.meSETTINGS);
                            ((TMthdItem) Itm).setIntfModeForBean(MainBean, IntfMode);
                        }else if (((TMthdItem) Itm).getMethodMode() == ComponentItems.TMthdEvntMode.meSETTINGS){
                            ((TMthdItem) Itm).setIntfModeForBean(MainBean, IntfMode);
                        }else{ // we force it to always required
                           ((TMthdItem) Itm).setMethodMode(ComponentItems.TMthdEvntMode.meALWAYS_REQUIRED);
                        }
                    } else {
                        // A required, optional-must-exist or owner-must-exist method that is
                        // missing makes the component unusable. It is deleted, the selection is
                        // cleared, and the remaining interface entries are not processed.
                        if (IntfInfo.Mode == ComponentItems.TMthdEvntIntfMode.meiALWAYS_REQUIRED
                            || IntfInfo.Mode == ComponentItems.TMthdEvntIntfMode.meiOPTIONAL_MUST_EXIST
                            || IntfInfo.Mode == ComponentItems.TMthdEvntIntfMode.meiOWNER_MUST_EXIST) { //symbol not found although interface expected it
                            Utils_Console.logConsoleError_CDE("Inherited component cannot be used, method not found: " 
                                + Procs.get(Ind) 
                                + "; problem in property " + getItemReferenceStr());
                            deleteInheritedBean();
                            FIndex = -1;
                            return;
                        }
                        /* for optional items (meiOPTIONAL_IF_EXIST) simply ignores the item if not present */
                        if (((IntfInfo.Scope == ComponentItems.TMthdEvntScope.mePUBLISHED) || (IntfInfo.Scope == ComponentItems.TMthdEvntScope.meOVERRIDE)) 
                            && (IntfInfo.Mode == ComponentItems.TMthdEvntIntfMode.meiSAME_AS_OWNER) && (MainBean != null))
                            ((TMthdItem) MainBean.MthdList.findByName(Procs.get(Ind))).setSelected(PEtypes.TSelection.selNEVER);
                    }
                }
            }
            //Select all events the same way
            Procs = IntObj.FEvnts;
            // Events follow the same rules as methods, but are matched by symbol instead of by
            // item name.
            if (Procs != null && FBean.EvntList != null) {
                Ind = Procs.count();
                while (Ind > 0) {
                    Ind--;
                    Itm = FBean.EvntList.findBySymbol(Procs.get(Ind));
                    IntfInfo = (TInterfaceMthdEvntInfo) Procs.getObject(Ind);
                    if ((Itm != null) && (Itm instanceof TEvntItem)) { //symbol found in sub-component events
                        if (IntfInfo.Scope==ComponentItems.TMthdEvntScope.mePUBLISHED || IntfInfo.Scope==ComponentItems.TMthdEvntScope.meOVERRIDE){
                            ((TEvntItem) Itm).setIntfScopeForBean(MainBean, IntfInfo.Scope);
                            ((TEvntItem) Itm).setEventMode(ComponentItems.TMthdEvntMode.meSETTINGS);
                        }
                        /* The *_IF_EXIST modes are handled as their *_MUST_EXIST / ALWAYS_REQUIRED counterparts
                         * once the item exists. */
                        IntfMode = IntfInfo.Mode;
                        switch(IntfInfo.Mode) {
                            case meiREQUIRED_IF_EXIST:
                                IntfMode = ComponentItems.TMthdEvntIntfMode.meiALWAYS_REQUIRED;
                                break;
                            case meiOPTIONAL_IF_EXIST:
                                IntfMode = ComponentItems.TMthdEvntIntfMode.meiOPTIONAL_MUST_EXIST;   
                                break; 
                            case meiOWNER_IF_EXIST:
                                IntfMode = ComponentItems.TMthdEvntIntfMode.meiOWNER_MUST_EXIST;
                                break;
                            default:
                                break;
                        }
                        
                        if  (IntfMode==ComponentItems.TMthdEvntIntfMode.meiOPTIONAL_MUST_EXIST 
                            || IntfMode==ComponentItems.TMthdEvntIntfMode.meiOWNER_MUST_EXIST
                            || IntfMode==ComponentItems.TMthdEvntIntfMode.meiSAME_AS_OWNER){
                            ((TEvntItem) Itm).setEventMode(ComponentItems.TMthdEvntMode.meSETTINGS);
                            ((TEvntItem) Itm).setIntfModeForBean(MainBean, IntfMode);
                        }else if (((TEvntItem) Itm).getEventMode() == ComponentItems.TMthdEvntMode.meSETTINGS){
                            ((TEvntItem) Itm).setIntfModeForBean(MainBean, IntfMode);
                        }else{
                            ((TEvntItem) Itm).setEventMode(ComponentItems.TMthdEvntMode.meALWAYS_REQUIRED);
                        }
                    } else {
                        // A missing required event deletes the component and stops processing,
                        // exactly as a missing required method does.
                        if (IntfInfo.Mode == ComponentItems.TMthdEvntIntfMode.meiALWAYS_REQUIRED
                            || IntfInfo.Mode == ComponentItems.TMthdEvntIntfMode.meiOPTIONAL_MUST_EXIST
                            || IntfInfo.Mode == ComponentItems.TMthdEvntIntfMode.meiOWNER_MUST_EXIST) { //symbol not found although interface expected it
                            Utils_Console.logConsoleError_CDE("Inherited component cannot be used, event not found: " 
                                + Procs.get(Ind) 
                                + "; problem in property " 
                                + getItemReferenceStr());
                            deleteInheritedBean();
                            FIndex = -1;
                            return;
                        }
                        /* for optional items (meiOPTIONAL_IF_EXIST) simply ignores the item if not present */
                        if (((IntfInfo.Scope==ComponentItems.TMthdEvntScope.mePUBLISHED) || (IntfInfo.Scope==ComponentItems.TMthdEvntScope.meOVERRIDE)) 
                            && (IntfInfo.Mode == ComponentItems.TMthdEvntIntfMode.meiSAME_AS_OWNER) && (MainBean!=null))
                            ((TEvntItem) MainBean.EvntList.findBySymbol(Procs.get(Ind))).setSelected(PEtypes.TSelection.selNEVER);
                    }
                }
            }
        }
    }

    /**
     * Holds information about failure during creation of the component. If the value is not null, then failure has
     * occurred.
     */
    private String failureToLoadComponentErrMsg = null;
    
    /**
     * FBean is reset first; the caller has already deleted the previous component, so every early
     * return leaves no component assigned.
     */
    void createBean() {
        FBean = null;
        
        // CDE mode never creates inherited components.
        if (getPE_Sts().CDE) return;
        
        TAbstractStorage Strg = null;
        InputStream Strm = null;
        TObject StrgStartPos = null;
        boolean  BeanCreationFailed = false;
        int Ind=0;
        TCompnt OwnerBean,TmpBean = null;
        TSavedTemplDescr Descr = null;
        String NewBeanName = "", WasLoadingTemplName = "";
        TInterfaceObject IntObj = null;
        TStringList Procs = null;
        TInterfaceMthdEvntInfo IntfInfo = null;
        TInspItem Itm = null;
        OwnerBean = Beans.getBeanFromItem(this);
        assert (OwnerBean != null);

        // With an empty text no component is created, but the owner settings and interface
        // application below still run.
        if (getText().length() != 0) {
            // Template lookup order: a .dev file in the type spec name's folder under Beans first,
            // then a .dev file of that name under Templts.
            if (Idea2Text.sysfile_Exists(FList.PE_Sts, "Beans\\" + SysUtilsReplacement.extractFilePath(getTypeSpecName()) + getText() + "." + "dev")) {
                Strm = Idea2Text.openSysInputStream(FList.PE_Sts, "Beans\\" + SysUtilsReplacement.extractFilePath(getTypeSpecName()) + getText() + "." + "dev");
            } else {
                Strm = Idea2Text.openSysInputStream(FList.PE_Sts, "Templts\\" + getText() + "." + "dev");
            }
            
            //no template file and no merged peripheral-init component of that name
            if (Strm==null && !Config.existComponentMergedPrphInit(getText())) {
                if(FIndex >= 0) {
                    FIndex = -1;
                    do_changed();   
                }
                return;
            }
            
            WasLoadingTemplName = FList.PE_Sts.BeanItems_LoadingTemplateName;
            try {
                FList.PE_Sts.BeanItems_LoadingTemplateName = "";
                BeanCreationFailed = false;
                Strg = Utils_StorageTxt.createStorageFromInputStream(Strm);
                try {
                    if (Strg != null)
                    {
                        // Only the template header is read here, to learn its base device type;
                        // the storage is then rewound to the start so the full template can be
                        // loaded from it below.
                        StrgStartPos = Strg.getCurrentPosition();
                        Descr = new TSavedTemplDescr();
                        Config.loadBeanTemplateHeader(FList.PE_Sts, Strg, false, Descr, false);
                        NewBeanName = Descr.getBaseDevice();
                        SYSTEM_PPOINTER startPosRef = new SYSTEM_PPOINTER(StrgStartPos);
                        Strg.setCurrentPosition(startPosRef); StrgStartPos = (TObject) startPosRef.val;
                    } else {
                        // Without a template stream the text itself is the component type.
                        NewBeanName = getText();
                    }
                } finally {
                    if (Descr != null) Descr.Destroy();
                }
                // Walks from the owner up through its predecessors' owning items and fails if any
                // of them has the type about to be created. Example: component A inherits B, and
                // B's item selects A; the walk visits B, then A, matches and beeps.
                TmpBean = OwnerBean;
                //try to find recursive call to self
                while(true) { 
                    if (TmpBean.getCompType().contentEquals(NewBeanName)) { //do not allow using the name of component in which the property is
                        Insp.error_Beep(); //show error in bean creation
                        BeanCreationFailed = true;
                        break;
                    }
                    if (TmpBean.NodeInfo.Predecessor) {
                        TmpBean = Beans.getBeanFromItem(TmpBean.NodeInfo.InheritsFrom);
                    } else { 
                        TmpBean = null;
                    }
                    if (TmpBean == null) {
                        break; 
                    }
                }
                if (BeanCreationFailed) { 
                    TmpBean = null;
                } else {
                    if (Strg != null ) {
                        try {
                            // Loading exceptions are printed and treated as a failed creation.
                            TmpBean = FList.PE_Sts.Project.loadBeanTemplateFromStorage(Strg, "Inhr", getText(), false, !FList.PE_Sts.Project.ProjectLoading);
                        } catch (Exception _e) {
                          PEDebug.printStackTraceForDebug(_e);;
                            TmpBean = null;
                        }
                        if (TmpBean != null ) {
                            /* the loaded component gets the base name of this property */
                            if (TmpBean.getCompName().equals("$_Inhr")) {
                                TmpBean.initName(FInhrBeanBaseName.toString());
                            }
                        }
                    } else {
                        // Error reporting is switched off while a plain component is built and
                        // switched back on in the finally block, even if construction throws.
                        FList.PE_Sts.ErrAdapter.setErrorsEnabled(false);
                        try {
                            TmpBean = new TCompnt(getText(), FList.PE_Sts);
                            // The component is linked to this item before initComp, initName and
                            // its initialization script run.
                            setInhrLinkToParent(TmpBean);
                            TmpBean.initComp(FList.PE_Sts.CnfAssignBeanNameToPrph & TmpBean.getPeripheralInitBean());
                            // During project loading or pasting the name "Inhr" is used instead of
                            // the item's base name.
                            if (!FList.PE_Sts.Project.ProjectLoading && !FList.PE_Sts.Project.ProjectPasting) {
                                TmpBean.initName(FInhrBeanBaseName.toString());
                            } else {
                                TmpBean.initName("Inhr");
                            }
                            TmpBean.runChgScript(null, "BeanInitialization", "");
                            /* check if some procedures are required by interface */
                            Ind = FList.PE_Sts.Interfaces.indexOf(getTypeSpecName());
                            if (Ind >= 0) {
                                IntObj = (TInterfaceObject) FList.PE_Sts.Interfaces.getObject(Ind);
                                if (IntObj != null) {
                                    Procs = IntObj.FMthds; //Select all procedures
                                    if (Procs != null && TmpBean.MthdList != null) {
                                        Ind = Procs.count();
                                        while(Ind > 0) {
                                            Ind--;
                                            IntfInfo = (TInterfaceMthdEvntInfo) Procs.getObject(Ind);
                                            if (IntfInfo.Mode == ComponentItems.TMthdEvntIntfMode.meiALWAYS_REQUIRED) {
                                                Itm = TmpBean.MthdList.findByName(Procs.get(Ind));
                                                if (Itm != null && Itm instanceof TMthdItem && !Itm.getReadOnly() && ((TMthdItem) Itm).getSelected() == PEtypes.TSelection.selNO)
                                                ((TMthdItem) Itm).setSelected(PEtypes.TSelection.selYES);
                                            }
                                        }
                                    }
                                    Procs = IntObj.FEvnts; //Select all events
                                    if (Procs != null && TmpBean.EvntList != null) {
                                        Ind = Procs.count();
                                        while(Ind > 0) {
                                            Ind--;
                                            IntfInfo = (TInterfaceMthdEvntInfo) Procs.getObject(Ind);
                                            if (IntfInfo.Mode == ComponentItems.TMthdEvntIntfMode.meiALWAYS_REQUIRED) { 
                                                Itm = TmpBean.EvntList.findBySymbol(Procs.get(Ind));
                                                if (Itm != null && Itm instanceof TEvntItem && !Itm.getReadOnly() && ((TEvntItem) Itm).getSelected() == PEtypes.TSelection.selNO)
                                                ((TEvntItem) Itm).setSelected(PEtypes.TSelection.selYES);
                                            }
                                        }
                                    }
                                }
                            }
                        } finally {
                            FList.PE_Sts.ErrAdapter.setErrorsEnabled(true);
                        }
                    }
                }
            } finally {
                // The template storage is destroyed and the loading template name restored whether
                // creation succeeded or threw.
                if (Strg != null) Strg.Destroy();
                FList.PE_Sts.BeanItems_LoadingTemplateName = WasLoadingTemplName;
            }

            // On failure the text is cleared with deletion allowed for that one call, and
            // FCanDelete is then restored; FBean stays null.
            if (TmpBean == null) {
                boolean wasCanDelete = FCanDelete;
                FCanDelete = true;
                setText("");
                FCanDelete = wasCanDelete;
                return;
            }
            forceSetBean(TmpBean);
        }
        
        if (FBean != null && FBean.getCompEnabled())
            FList.PE_Sts.Project.setBeanEnaDis(FBean, true);

        // Runs even when no component was created, so the owner reapplies its interface settings
        // in every case.
        OwnerBean.applyOwnerSettingsThroughInterface();
        
        // Value changes from scripts are locked while the owner's initialization script runs for
        // the new component; the finally block unlocks even if the script throws.
        if (FBean != null && FBean.peSts.Project != null && !FBean.peSts.Project.ProjectLoading) {
            //value changes from script are locked while the owner's script runs for the new component
            lockValueChangesFromScript("script execution caused by assigment of new component to the property for inheritance");
            try {
                OwnerBean.runChgScript(null, "_BeanInInheritedItemInitialization", getSymbol());
            } finally {
                unlockValueChangesFromScript();
            }
        }
        /* During automatic project testing the new component is autoconnected */
        if (Config.ProjectAutoTesting && Config.CnfAutoConnectBean && getBean() != null) {
            getBean().autoconnect(null, false, true, true, null, null);
        }
    }

    /**
     * Returns the pointer to the component associated with this property.
     */
    public TCompnt getBean() {
        return FBean;
    }

    /**
     * Deletes the component associated with this property.
     */
    void deleteInheritedBean() {
    	// A project with the PE API is told of the deletion by CompNumb before the component is
    	// destroyed; a null FBean only resets the field.
    	if ((FBean != null) && (FBean.peSts.Project != null) && (FBean.peSts.Project instanceof TProjectWithPEAPI)) {
    		((TProjectWithPEAPI)FBean.peSts.Project).objectDeleted(Cnfgrtns.TNodeType.ntBEAN,FBean.CompNumb);    		
    	}
    	SysUtils.DestroyNotNil(FBean);
        FBean = null;
    }

    /**
     * Appends the registered interface description, if any, after a paragraph tag in HTML format
     * or a carriage return otherwise.
     */
    public String getInternHintForUI(boolean htmlFormat, int options) {
        String IntfHint;
        String Result = super.getInternHintForUI(htmlFormat, options);
        IntfHint = InhrItms.getInterfaceHint(FList.PE_Sts, getTypeSpecName());
        if (IntfHint.length() != 0){
            if (htmlFormat)
                Result += "<P/>";
            else
                Result += '\r';
            Result += "Interface description: " + IntfHint ;
        }
        return Result;
    }

    /**
     * Returns the internal text value that user should read.
     * @deprecated Property of this class does not use this value as any internal
     *             text value.
     */
    @Deprecated
    public String getDisplayText() {
        // The variant suffix is removed only for a name that has no .dev template in either folder
        // but has a .bean file whose description marks it as a variant of another component.
        String Result = super.getDisplayText();
        if (!Idea2Text.sysfile_Exists(FList.PE_Sts, "Beans\\" + SysUtilsReplacement.extractFilePath(getTypeSpecName()) + Result + "." + "dev")) {
            if (!Idea2Text.sysfile_Exists(FList.PE_Sts, "Templts\\" + Result + "." + "dev")) {
                if (Idea2Text.sysfile_Exists(FList.PE_Sts, "Beans\\" + Result + "\\" + Result + "." + "bean")) {
                    ISavedCompDescr descr = Config.getComponentDescription(Result);
                    if (descr != null) {
                        if (descr.isVariantOfAnotherComponent()) {
                            Result = CompVariants.removeVariantFromComponentTypeName(Result);
                        }
                    }
                }
            }
        }
        return Result;
    }

    /**
     * Returns the list of all possible template file names that can be assigned to this property.
     * @param imageIndexes collects index of in an images list for each returned item (may be null)
     */    
    public TStringList getItems(TImgIndxsArr imageIndexes) {
        TSavedTemplDescr LoadedTemplDescr = null;
        TStringList  result = null;
        String BeanType = "";
        TAbstractStorage Strg = null;
        TSavedTemplDescr GlblTemplDescr = null;
        ISavedCompDescr BeanDescr = null;
        int Ind;
        String curName;   
        boolean  Del = false, DelFV = false;
        /* initialize cpu */
        TCpu mainCpu = CpuComponents.getTgtCpuFromItem(this);
        TCompnt ownrBean = Beans.getBeanFromItem(this);
        boolean Renamed = false;
        //check if a shared name
        if ((ownrBean != null) && (ownrBean.isItShared_LDD())) {
            if (ownrBean.getSharedComponentType().length() != 0) {
                result = new TStringList();
                result.add(ownrBean.getSharedComponentType());
                    if (imageIndexes != null)
                        imageIndexes.add(0);
            } else
                result = new TStringList();
        } else
            result = super.getItems(imageIndexes);        
        // Walks from the end so that deleting an entry does not shift entries not yet visited;
        // image indexes are deleted at the same position and stay aligned.
        Ind = result.count();
        while (Ind > 0) {
            Ind--;
            curName = result.get(Ind);
            Del = false;
            DelFV = false;
            // Each name is resolved to a component type: a template in the interface's folder
            // gives the base device of its header; a global template is dropped when it holds
            // settings for another CPU; a .bean file names the type itself; anything else is kept
            // only if auto-rename maps it to a new name.
            if (Idea2Text.sysfile_Exists(FList.PE_Sts, "Beans\\" + SysUtilsReplacement.extractFilePath(getTypeSpecName()) + curName + "." + "dev")) // checking Components Folder
            {
                if (LoadedTemplDescr == null )
                    LoadedTemplDescr = new TSavedTemplDescr();
                Strg = Utils_StorageTxt.createStorageFromInputStream(Idea2Text.openSysInputStream(FList.PE_Sts, "Beans\\" + SysUtilsReplacement.extractFilePath(getTypeSpecName()) + curName + "." + "dev"));
                try {
                    Config.loadBeanTemplateHeader(FList.PE_Sts, Strg, false, LoadedTemplDescr, false);
                    BeanType = LoadedTemplDescr.getBaseDevice();
                } finally {
                    if (Strg != null) Strg.Destroy();
                }
            } else if (Idea2Text.sysfile_Exists(FList.PE_Sts, "Templts\\" + curName + "." + "dev")) // checking Templates Folder
            {
                GlblTemplDescr = Config.getComponentTemplateDescription(curName);
                if (GlblTemplDescr != null) {
                    if ((GlblTemplDescr.getContainsPrphSettingsForCpu().length() != 0) && 
                        ((mainCpu == null) || !mainCpu.getCompType().contentEquals(GlblTemplDescr.getContainsPrphSettingsForCpu()))) 
                        Del = true;
                    else {
                        BeanType = GlblTemplDescr.getBaseDevice();
                    }
                }
            } else if (Idea2Text.sysfile_Exists(FList.PE_Sts, "Beans\\" + curName + "\\" + curName + "." + "bean")) // checking component file
            {
                BeanType = curName;
                DelFV = true;
            }else {
                StringBuffer renamedName = new StringBuffer(curName);
                Renamed = Config.autoRenameBean(Types.TAutoRenameCompType.arbBEAN, renamedName);
                curName = renamedName.toString();
                if (Renamed){
                  BeanType=curName;DelFV = true;
                }else
                    Del = true;   
            }
            if (!Del) {
                // Entries whose type is not a known component are dropped, as are types whose
                // one-instance key is already used in the project.
                if (!Config.existComponentMergedPrphInit(BeanType)) {
                    Del = true;
                } else {
                    BeanDescr = Config.getComponentDescription(BeanType);
                    /* check if there is not possible to set more components of this kind */
                    if (BeanDescr.getOneBeanInstance().length() != 0 &&
                        FList.PE_Sts.Project.OneBeanInstances.indexOf(BeanDescr.getOneBeanInstance()) >= 0) {
                        Del = true;
                    }
                    /* if component is variant, check configuration and remove variant if needed */
                    if (DelFV && !Del && BeanDescr.isVariantOfAnotherComponent() && (BeanType.equals(curName))) {
                        if (!CompVariants.isItValidPrphInitCompVariant(mainCpu, "*", curName, CompVariants.getVariantFromComponentTypeName(curName))) {
                            Del = true;
                        } else if (result.indexOf(CompVariants.removeVariantFromComponentTypeName(curName)) >= 0) {
                            Del = true;
                        } else {
                            result.put(Ind, CompVariants.removeVariantFromComponentTypeName(curName));
                        }
                    }
                }
            }
            if (Del) {
                result.delete(Ind);
                if (imageIndexes != null)
                    imageIndexes.delete(Ind);
            }
        }
        // The header descriptor is shared by all template reads in the loop and destroyed once at
        // the end.
        if (LoadedTemplDescr != null )
          LoadedTemplDescr.Destroy();
        return result;
    }

    /**
     * Adds a define from the item's symbol to the component's instance name only when both exist.
     * Generated component modules also add the symbol to InhrSymbolList.
     */
    public void makeDefines(TMP_Bindings mpBinding) {
        if (FSymbol.length() != 0 && FBean != null) {
            mpBinding.addDefine(getSymbol(), getTextValue());
            if ((FBean.isGeneratedComponentModule())) {
                mpBinding.addToList("InhrSymbolList", getSymbol());
            }
        }
    }

    @Deprecated
    public String getRegCompType() {
        return getText();
    }
    
    public String  getSelectedComponentType() {
        return getText();
    }
    
    /**
     * See {@link TInspItem#isPropertyModelAssignableToThePropertyType()}
     */
    public boolean isPropertyModelAssignableToThePropertyType() {
        return false;
    }
    
    /**
     * Returns the inherited component's CompNumb, or -1 when no component is assigned.
     */
    public int getInheritedCompID() {
        if (FBean != null)
            return FBean.CompNumb;
        else
            return -1;
    }

    @Override
    public void collectItemConfigurationProblems(Collection<TItemConfigurationProblem> problems) {
        super.collectItemConfigurationProblems(problems);
        // Any style other than COMBO is reported as an error for inherited properties.
        if (getUI_EnumStyle() != Types.EnumItemStyle.COMBO) {
            problems.add(
                new TItemConfigurationProblem(TItemConfigurationProblem.ItemConfigurationProblemSeverity.ERROR, "UI_EnumStyle", "Only COMBO style is supported for inherited properties"));
        }
    }

    /* ------------------ script validation ------------------ */
    /** <p>Level 1 and above are defined when setting value to item is denied. Nested denies causes
     * nested locking/unlocking so that correct level is present always till the final action of
     * unlocking will be done.</p> */
    private int lockLevelForValueChangesFromScript = 0;
    /**
     * Holds the reason given by the first lock of a nested series; it is cleared only when the
     * last lock is released.
     */
    private String reasonToDenyValueChangesFromScript = null;
    
    /**
     * Locks nest. Example: lock("a") then lock("b") gives level 2 and reason "a"; one unlock gives
     * level 1, still "a"; the second unlock gives level 0 and a null reason.
     */
    public void lockValueChangesFromScript(String reason) {
        assert reason != null; /* Cannot deny actions from unknown sources */
        lockLevelForValueChangesFromScript++;
        if (reasonToDenyValueChangesFromScript == null)
            reasonToDenyValueChangesFromScript = reason;
    }
    public void unlockValueChangesFromScript() {
        assert lockLevelForValueChangesFromScript > 0; //do not unlock item that was never locked
        if (--lockLevelForValueChangesFromScript == 0)
            reasonToDenyValueChangesFromScript = null;
    }
    /**
     * Returns reason description if last reported reason to deny the value change from script. 
     * @return the good reason when the value change is denied
     */
    public String getReasonToDenyValueChangeFromScript() {
        // While locked, the stored reason is returned; otherwise the superclass decides.
        if (lockLevelForValueChangesFromScript > 0) {
            assert reasonToDenyValueChangesFromScript != null;
            return reasonToDenyValueChangesFromScript;
        } else return super.getReasonToDenyValueChangeFromScript();
    }

    /**
     * Always false for inherited properties.
     */
    protected boolean isTypeSpecNeeded() {
        return false;
    }
}
