/*
 * Holds an inspector item whose value selects a component or template to inherit from, and owns
 * the inherited component built from that choice in FBean. When the value changes, changed deletes
 * the old component and calls createBean. createBean loads a template file or builds a component
 * by type, links it back to this item through setInhrLinkToParent, and applies the interface's
 * method and event rules in forceSetBean. loadItem only marks creation as postponed, and a later
 * itemChanged(null) creates the component through createDefaultInhrBean once project loading is
 * over. saveState and loadState write and read the component's state in one of two section
 * layouts. Around nested loads they save, clear and restore the shared
 * PE_Sts.BeanItems_LoadingTemplateName.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.CompVariants;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.TTypeSpec;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.pe.TSavedCompDescr;
import com.lorridor.core.pe.TSavedTemplDescr;
import com.lorridor.core.project.TProject;
import com.lorridor.core.project.TProjectWithPEAPI;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.TXML_Storage;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;

import java.io.InputStream;
import java.util.EnumSet;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TInhrItem extends TEnumBoolItem_Pred {
    /**
     * Set by loadItem and cleared by createDefaultInhrBean. While it is true and no component
     * exists, itemChanged(null) creates the default inherited component.
     */
    public boolean FDisabledAfterInit;
    /**
     * Copied from the interface object found in the project node's Interfaces list by
     * forceSetBean.
     */
    public boolean FAnyMethodOrEventAsOwner;
    /**
     * The inherited component owned by this item. changed replaces it, and deleteInheritedBean
     * destroys it. It is null when the text is empty, creation failed, or the CDE mode is active.
     */
    public TCompnt FBean;
    /**
     * When true and the item is enabled, addItemsForDisplay lists the inherited component's
     * properties under this item.
     */
    public boolean FExpanded;
    /**
     * Name passed to initName for a newly created inherited component. init sets it to "Inhr",
     * loadItem reads it, and saveItem writes it.
     */
    public StringBuffer FInhrBeanBaseName;
    /**
     * loadItem defaults it to true when the loaded base name differs from "Inhr". A saved value
     * then overrides that default.
     */
    public boolean FShowInheritedMethodsEventsInPrjTree;

	/**
	 * Allocates both buffers once, so _copy and later setters can refill them in place with
	 * setLength(0) and append.
	 */
	public void _init() {
		if(_init_called) return;
		super._init();

        FInhrBeanBaseName = new StringBuffer();
		cdeTypeSpecName = new StringBuffer();
	}
	public TInhrItem() {
        _init();
    }
    
	/**
	 * The component reference is shared, not duplicated, so the copy and the origin point at the
	 * same inherited component. The two name buffers are copied by content.
	 */
	public void _copy(TInhrItem _origin) {
		super._copy(_origin);
		this.FDisabledAfterInit   = _origin.FDisabledAfterInit;
		this.FAnyMethodOrEventAsOwner   = _origin.FAnyMethodOrEventAsOwner;
        this.FBean     = _origin.FBean;
		this.FExpanded   = _origin.FExpanded;
		this.FInhrBeanBaseName.setLength(0);
		this.FInhrBeanBaseName.append(_origin.FInhrBeanBaseName);
		this.cdeTypeSpecName.setLength(0);
		this.cdeTypeSpecName.append(_origin.cdeTypeSpecName);
		this.FShowInheritedMethodsEventsInPrjTree = _origin.FShowInheritedMethodsEventsInPrjTree;
	}
	/**
	 * Builds a fresh item through the no-argument constructor and fills it with _copy.
	 */
	public Object _clone() {
		final TInhrItem dest = new TInhrItem();
		dest._copy(this);
		return dest;
	}
	public TInhrItem(TInspList List) {
		super(List);
		_init();
	}
	/**
	 * Resets the editing and display flags and sets the base name to "Inhr", the value loadItem
	 * compares against to choose the default of the tree flag.
	 */
	public void init() {
		super.init();
		setEditLine(false);
		FEditScndFlags = 92;
		setStatusSign(44);
		FGetTextValueIndex = false;
		FInhrBeanBaseName.setLength(0);
		FInhrBeanBaseName.append("Inhr");
	}

	/**
	 * Empties the InhrItmsList of the component that owns the main list. Any exception, including
	 * a failed cast of the main list, is swallowed and only printed in FSL debug mode.
	 */
	public void prepare_destroy(){
		TCompntList MBL = null;
		super.prepare_destroy();
		try
		{
		 MBL = (TCompntList) getMainList();
		 if ((MBL != null) && (MBL.getBean() != null) && ((TCompnt)MBL.getBean()).InhrItmsList != null)
		 ((TCompnt)MBL.getBean()).InhrItmsList.clear();
		} catch (Exception e)
		{
			if (PEDebug.isFSLdebug())
				e.printStackTrace();
		}

	}
	/**
	 * The InheritsFrom back-link is cleared before the component is deleted, so the component no
	 * longer refers to this item.
	 */
	public void Destroy() {
		{ if (FBean!=null) {FBean.NodeInfo.InheritsFrom=null; deleteInheritedBean(); } };
		super.Destroy();
	}
	/**
	 * Runs in a fixed order: destroy the previous component, build the new one, then let the
	 * superclass notify listeners. An exception in createBean is swallowed; because createBean
	 * sets FBean to null first, the index is then reset to -1.
	 */
	public void changed() {
		if (FBean != null) deleteInheritedBean();
		try {
			createBean();
		} catch (Exception e) {
			if (PEDebug.isFSLdebug())
				e.printStackTrace();
		}
		{
			// With no component there is no valid selection, so the index is reset before
			// listeners are notified.
			if (FBean==null) FIndex = -1;
	 }

	super.changed();
	}
	/**
	 * Yields the inherited component's name, or an empty string without one. makeDefines uses this
	 * as the value of the item's program define.
	 */
	public String getTextValue(){
		StringBuffer Result = new StringBuffer();
		if (FBean != null)
		{
		Result.setLength(0); Result.append(FBean.getCompName());
		}
		else
		Result.setLength(0);
		return Result.toString();
	}
	/**
	 * For a shared owner component (isItShared_LDD), the text is the owner's shared component
	 * type, or empty when that type is empty. For any other owner it is the inherited text.
	 */
	public String getText(){
		StringBuffer Result = new StringBuffer();
		TCompnt OwnrBean = Beans.getBeanFromItem(this);
		if ((OwnrBean != null) && OwnrBean.isItShared_LDD()) {
			if (OwnrBean.getSharedComponentType().length() != 0)
			{ Result.setLength(0); Result.append(OwnrBean.getSharedComponentType()); }
			else
			Result.setLength(0);
		}
		else { Result.setLength(0);  Result.append(super.getText()); }
		return Result.toString();
	}
	public int getIndexFromDefinedValue( String DefinedValue){
		// The assertion always fails here, and -1 is returned if it does not stop execution.
		DelphiSystem.Assert(false, "TInhrItem.getIndexFromDefinedValue not supported");
		return -1;
	}
	    
	/**
	 * An empty type spec name is an error. Otherwise the inherited component is checked in one of
	 * two ways. While the owner is itself inside a check, the nested check runs with
	 * InsideChecking forced to true, and the old flag is restored in finally. Otherwise
	 * doBeanCheck runs.
	 */
	public void check() {
		boolean WasInsideChecking = false;
		TCompnt Bean = null;
		StringBuffer SubDir = new StringBuffer();
		super.check();
		if (getTypeSpecName().length() == 0)
		setError("Error in interface (not specified, not found or bad format)");
		else if (FBean != null)
		{
		Bean = Beans.getBeanFromItem(this);
		if ((Bean != null) && Bean.InsideChecking)
		{
		 WasInsideChecking = FBean.InsideChecking;
		  try
		  {
			FBean.InsideChecking = true;
			FBean.check();
			// Only when bit 0x40 of CompErrors is set and the component is enabled is the state
			// image changed.
			if (((FBean.CompErrors & 0x40) != 0) && FBean.getCompEnabled())
			FBean.setStateImage(1);
		  } finally
			{ FBean.InsideChecking = WasInsideChecking; }
		}
		else
		FBean.doBeanCheck(false, true, null);
		 // The mask ~6 ignores the error bits with values 2 and 4. For example, 6 gives 0 and no
		 // error, while 0x0A gives 0x08 and an error. The check is skipped while the project is
		 // loading.
		 if (!((TProject)FBean.FPE_Sts_PrjNode.Project).ProjectLoading
		 && ((FBean.getCompErrorsOnly() & (~6)) != 0))
		  setError("Error in the inherited component settings");
		}
		if (PEDebug.isCDEdebug())
		 {
		 // Debug-only check on the directory part of the interface path. For example, "Comp\\Intf"
		 // yields "Comp", which must equal the owner's type, ignoring case.
		 SubDir.setLength(0); SubDir.append(SysUtils.ExcludeTrailingBackslash(
		 SysUtils.ExtractFilePath(getTypeSpecName())));
		 if ((SubDir.length() != 0) && !(SysUtils.SameText(SubDir.toString() , Beans.getBeanFromItem(this).getCompType())))
		  setError(new StringBuffer("{{DEVELOPMENT}} Local interface of the item is not in the " +
		  "subdirectory of the component: ").append(getTypeSpecName()).toString());
		 }
	}
	
	/**
	 * Does work only when Item is null. First it performs a creation postponed by loadItem. Then
	 * it keeps the inherited component enabled exactly when this item and its owner are both
	 * enabled.
	 */
	public void itemChanged( TInspItem Item) {
		TCompnt OwnBean = null; boolean SetCompEnbl = false; boolean AutoCrteBeansForLinks = false;
		super.itemChanged(Item);
		if (Item == null) {
			AutoCrteBeansForLinks = false;
			// the inherited component was postponed by loadItem, create it now
			if (FDisabledAfterInit &&
			 (FBean == null) &&
			 isEnabled() &&
			 !FList.PE_Sts.BeanStateLoading &&
			 !((TProject)FList.PE_Sts.Project).ProjectLoading
			){
			 // Runs only once the bean state and the project have finished loading, so the
			 // component is built from the final item values.
			 createDefaultInhrBean();
			 AutoCrteBeansForLinks = true;
			}
			if (FBean != null) {
				OwnBean = Beans.getBeanFromItem(this);
				 if (OwnBean == null)
					SetCompEnbl = false;
				 else SetCompEnbl = (isEnabled() && OwnBean.getCompEnabled());
				 // The project is told only on an actual change. A change, or a fresh creation,
				 // allows links to be auto-created below.
				 if (SetCompEnbl != FBean.getCompEnabled()) {
					((TProject)FList.PE_Sts.Project).setBeanEnaDis(FBean, SetCompEnbl);
					AutoCrteBeansForLinks = true;
					}
				 // Link components are auto-created only for an enabled component and outside
				 // project loading.
				 if ((AutoCrteBeansForLinks &&
				  SetCompEnbl &&
				  !((TProject)FList.PE_Sts.Project).ProjectLoading
				  ))
					FBean.autocreateBeansForLinks();
			}
		}
	}
	public void saveItem( TAbstractStorage Strg) {
		super.saveItem(Strg);
		// Writes the base name and the tree flag; loadItem reads them back in the same order.
		Strg.saveString("InhrBeanBaseName", FInhrBeanBaseName.toString());
		Strg.saveBoolean("ShowInheritedMethodsEventsInPrjTree", FShowInheritedMethodsEventsInPrjTree);
	}
	
	/**
	 * Does nothing while component testing is active. Script checking of the owner is disabled
	 * during creation and restored in finally, even if creation throws.
	 */
	public void createDefaultInhrBean() {
		boolean UpdateBean = false; boolean WasScript = false; TStringList Itms = null; int Set_Index = 0;
		if ((FList.PE_Sts.CompTesting != PEtypes.TCompTesting.ctNONE))
		return;
		TCompnt OwnerBean = Beans.getBeanFromItem(this);
		if ((OwnerBean != null))
		 WasScript = OwnerBean.ScriptCheckingDisabled;
		 else WasScript = false;
		try
		{
		 if ((OwnerBean != null))
		 OwnerBean.ScriptCheckingDisabled = true;
		 // Clearing the flag first stops itemChanged(null) from starting a second creation.
		 FDisabledAfterInit = false;
		 UpdateBean = true;
		 if (FTypeSpec != null) {
			Itms = getItems();
			if ((Itms != null) && (Itms.count() > 0)) {
				// The first entry offered by getItems becomes the default value.
				Set_Index = Itms.getIntVal(0);
				if (FIndex != Set_Index)
				UpdateBean = false;
				setIndex(Set_Index);
				// changed is called explicitly unless setIndex moved the index to the new value
				// and a component exists afterwards. If the index was already equal, changed is
				// always called.
				if ((FIndex != Set_Index) || (FBean == null))
				 UpdateBean = true;
			};
			// The list from getItems is destroyed here after use.
			if (Itms != null) Itms.Destroy();
		 }
		 if ((UpdateBean))
		  changed(); // creates the inherited component
		 // Auto-connection happens only when it is enabled in the configuration, outside project
		 // loading and bean creation, and for an enabled component.
		 if (Config.CnfAutoConnectBean &&
		 (FBean != null) &&
		 (FBean.FPE_Sts_PrjNode.Project != null) &&
		 !((TProject)FBean.FPE_Sts_PrjNode.Project).ProjectLoading &&
		 !FBean.FPE_Sts_PrjNode.BeanCreating &&
		 FBean.getCompEnabled()
		 )
		 ((TProject)FBean.FPE_Sts_PrjNode.Project).autoconnectBean(FBean, "", "", true);
		} finally
		{
		if ((OwnerBean != null))
		OwnerBean.ScriptCheckingDisabled = WasScript;
		}
	}
	/**
	 * Reading the base name first is required because it decides the default of the tree flag.
	 * Setting FDisabledAfterInit postpones creation of the component to itemChanged(null).
	 */
	public void loadItem( TAbstractStorage Strg) {
	 String baseName;
		super.loadItem(Strg);
		baseName = Strg.loadString("InhrBeanBaseName", FInhrBeanBaseName.toString());
		FInhrBeanBaseName.setLength(0);
		FInhrBeanBaseName.append(baseName);
		// A saved base name other than "Inhr" makes the tree flag default to true. A saved value
		// for the flag, when present, then overrides it.
		if(!"Inhr".contentEquals(FInhrBeanBaseName))
		 FShowInheritedMethodsEventsInPrjTree = true;
		FShowInheritedMethodsEventsInPrjTree = Strg.loadBoolean("ShowInheritedMethodsEventsInPrjTree", FShowInheritedMethodsEventsInPrjTree);
		FGetTextValueIndex = false;
		FDisabledAfterInit = true;
	}
	public void loadState( TAbstractStorage Strg) {
		StringBuffer LoadText = new StringBuffer();
		StringBuffer LoadTempl = new StringBuffer();
		StringBuffer WasLoadingTemplName = new StringBuffer();
		super.loadState(Strg);
		// RegCompType is read before the component section, which is how saveState writes it. When
		// the key is absent, the current text is kept.
		setText( Strg.loadString("RegCompType", getText()));
		if (FBean != null) {
			// The shared template name is saved here and restored in finally, so the caller sees
			// its value unchanged whatever the section reads do.
			WasLoadingTemplName.setLength(0); WasLoadingTemplName.append(FList.PE_Sts.BeanItems_LoadingTemplateName);
			try
			{
				FList.PE_Sts.BeanItems_LoadingTemplateName.setLength(0);
				// This layout is written by saveState for storages that are not TStringsStorage.
				// The entries BeanType and Name are read and discarded, only to move past them.
				if(Strg.loadCorrectSection("InheritedComponentState")) {
					if (LoadText.length() != 0) setText(LoadText.toString());
					if (FBean != null) {
						// skip the values that are not used any more
						if(Strg.isCorrectName("BeanType"))
							Strg.loadString("BeanType", "");
						if(Strg.isCorrectName("Name"))
							Strg.loadString("Name", "");
						// While template state is loading, the saved number is read and thrown
						// away, so the component keeps its own number.
						if (!FBean.FPE_Sts_PrjNode.LoadingTemplateState)
							FBean.set_comp_numb(
									Strg.loadCorrectInt32("CompNumb", FBean.CompNumb)
							);
						else Strg.loadCorrectInteger("CompNumb", 0);
						// An unknown or missing mode string falls back to gcmSMART.
						FBean.setCompGenCodeMode(
							Utils_Text.string2enum(
								Strg.loadString("GenCodeMode", ""),
								Cmpnts.GEN_CODE_MODE_2_STRID,
								Cmpnts.TGenCodeMode.gcmSMART
							) );
					// The template name is cleared while icon, comment and item states load, then
					// put back to the outer value.
					LoadTempl.setLength(0); LoadTempl.append(FList.PE_Sts.BeanItems_LoadingTemplateName);
					FList.PE_Sts.BeanItems_LoadingTemplateName.setLength(0);
					FBean.loadIconState(Strg);
					Strg.loadText("Comment", FBean.Comment);
					FBean.loadItemsState(Strg);
					// Gives the component the "$_Inhr" placeholder name used in templates, the
					// same name createBean recognises and renames.
					if (FList.PE_Sts.LoadingTemplateState)
					FBean.setNodeName( new StringBuffer("$_").append("Inhr").toString());
					FList.PE_Sts.BeanItems_LoadingTemplateName.setLength(0); FList.PE_Sts.BeanItems_LoadingTemplateName.append(LoadTempl);
					}
				// Consumes any entries left in the section, so the next item reads from the right
				// place.
				Strg.skipUntilSectionEnd("", "InheritedComponentState");
				}
				else if(Strg.loadCorrectSection("InheritedBeanProperties")) {
					// This layout is written by saveState for a TStringsStorage. A non-empty saved
					// interface template name replaces the item's text.
					LoadText.setLength(0); LoadText.append(Strg.loadCorrectString("TemplateNameOfInterface", ""));
					if (LoadText.length() != 0) setText(LoadText.toString());
					if (FBean != null) {
						if(!FBean.FPE_Sts_PrjNode.LoadingTemplateState)
							FBean.set_comp_numb(
									Strg.loadCorrectInt32("InhrBeanCompNumb", FBean.CompNumb)
							);
						else Strg.loadCorrectInteger("InhrBeanCompNumb", 0);
						FBean.setCompGenCodeMode(
							Utils_Text.string2enum(
								Strg.loadString("InhrBeanGenCodeMode", ""),
								Cmpnts.GEN_CODE_MODE_2_STRID,
								Cmpnts.TGenCodeMode.gcmSMART
							) );
						LoadTempl.setLength(0); LoadTempl.append(FList.PE_Sts.BeanItems_LoadingTemplateName);
						FList.PE_Sts.BeanItems_LoadingTemplateName.setLength(0);
						// Properties come first, then optional Methods and Events sections, in the
						// order saveState writes them. A section is skipped to its end even when
						// the component has no list for it.
						FBean.PropList.loadState( Strg);
						if (Strg.loadCorrectSection("Methods"))
						{
							if (FBean.MthdList != null)
							FBean.MthdList.loadState(Strg);
							Strg.skipUntilSectionEnd("", "Methods");
						}
						if (Strg.loadCorrectSection("Events"))
						{
							if (FBean.EvntList != null)
								FBean.EvntList.loadState(Strg);
							Strg.skipUntilSectionEnd("", "Events");
						}
						if (FList.PE_Sts.LoadingTemplateState)
						FBean.setNodeName( new StringBuffer("$_").append("Inhr").toString());
						FList.PE_Sts.BeanItems_LoadingTemplateName.setLength(0); FList.PE_Sts.BeanItems_LoadingTemplateName.append(LoadTempl);
					}
					// This layout ends with the marker "EndOfInheritedBeanProperties".
					Strg.skipUntilSectionEnd("EndOfInheritedBeanProperties", "InheritedBeanProperties");
					}
				}
			finally {
				FList.PE_Sts.BeanItems_LoadingTemplateName.setLength(0); FList.PE_Sts.BeanItems_LoadingTemplateName.append(WasLoadingTemplName);
			}
			}
			else {
			// no inherited component, skip its saved state
				if(Strg.loadCorrectSection("InheritedComponentState"))
					Strg.skipUntilSectionEnd("", "InheritedComponentState");
			else if(Strg.loadCorrectSection("InheritedBeanProperties"))
			Strg.skipUntilSectionEnd("EndOfInheritedBeanProperties", "InheritedBeanProperties");
		}
	}
	
	public void saveState( TAbstractStorage Strg) {
		TStringList CheckUniqueSymbols = null;
		super.saveState(Strg);
		// Written before the component section so loadState can restore the text before it reads
		// the component state.
		Strg.saveString("RegCompType", getText());
		if (FBean != null) {
			// A component number of 0 is rejected by the assertion before anything is saved.
			DelphiSystem.Assert(FBean.CompNumb > 0,
			new StringBuffer("Component ").append(FBean.getNodeNameWithType())
			.append(" contains CompNumb = 0, in TInhrItem.saveState").toString());
			// A TStringsStorage gets the properties layout. Any other storage gets the layout with
			// icon, comment and item states.
			if (Strg instanceof TStringsStorage) {
				// In CDE debug mode, a sorted list set to raise an error on duplicates catches
				// repeated symbols. It is cleared between properties, methods and events, so
				// symbols need to be unique only within each list.
				if (PEDebug.isCDEdebug()) {
					CheckUniqueSymbols = new TStringList();
					CheckUniqueSymbols.setSorted(true);
					CheckUniqueSymbols.duplicates = Classes.TDuplicates.dupError;
				}
				Strg.saveSection("InheritedBeanProperties", true);
				Strg.saveString("TemplateNameOfInterface", getText());
				Strg.saveInteger("InhrBeanCompNumb", FBean.CompNumb);
				Strg.saveString("InhrBeanGenCodeMode",
					Cmpnts.GEN_CODE_MODE_2_STRID[
					FBean.getCompGenCodeMode().ordinal()].toString()
				);
				// A null uniqueness list, which is the case outside debug mode, is passed straight
				// through.
				FBean.PropList.saveState(Strg, CheckUniqueSymbols);
				if (FBean.MthdList != null)
			    	{
					Strg.saveSection("Methods", true);
			      		if (CheckUniqueSymbols != null) CheckUniqueSymbols.clear();
					FBean.MthdList.saveState(Strg, CheckUniqueSymbols);
					Strg.saveSectionEnd("", "Methods", false);
					}
				if (FBean.EvntList != null)
			    	{
					Strg.saveSection("Events", true);
			      		if (CheckUniqueSymbols != null) CheckUniqueSymbols.clear();
					FBean.EvntList.saveState(Strg, CheckUniqueSymbols);
					Strg.saveSectionEnd("", "Events", false);
					}
			    	if (CheckUniqueSymbols != null) CheckUniqueSymbols.Destroy();
			}
			else {
				Strg.saveSection("InheritedComponentState", true);
				Strg.saveInteger("CompNumb", FBean.CompNumb);
				Strg.saveString("GenCodeMode",
					Cmpnts.GEN_CODE_MODE_2_STRID[
					FBean.getCompGenCodeMode().ordinal()].toString()
				);
				Strg.saveString("IconName", FBean.IconName.toString());
				Strg.saveText("Comment", FBean.Comment);
				FBean.saveItemsState(Strg);
			}
			// A single end call closes the section for both layouts.
			Strg.saveSectionEnd("EndOfInheritedBeanProperties", "InheritedComponentState", false);
		}
	}

	public void saveSimpleState( TXML_Storage Ldr,  int SimpleStateOptions) {
		TStringList AttrNames = null; TStringList AttrValues = null;
		if ((FBean != null))
		{
			 // Writes an "inhrbean" tag whose type attribute is converted to XML format, plus the
			 // item's usual attributes. The component's own simple state is nested inside it.
			 // Without a component, the superclass output is used.
			 AttrNames = new TStringList(); AttrValues = new TStringList();
			 AttrNames.add("type"); AttrValues.add(Utils_XML_Cnv.toXMLformat(FBean.getCompType_4DisplayOnly()));
			 getSimpleStateAttrs(SimpleStateOptions, AttrNames, AttrValues);
			 Ldr.saveTagWithValues("inhrbean", AttrNames, AttrValues, false);
			 FBean.saveSimpleState(Ldr, SimpleStateOptions);
			 Ldr.saveSectionEnd("", "inhrbean", false);
			 AttrNames.Destroy(); AttrValues.Destroy();
		}
		else
		super.saveSimpleState(Ldr, SimpleStateOptions);
	}

	public void addItemsForDisplay(
		Insp.TViewItemLevel ViewItemLevel,
		TStringList Items,
		SYSTEM_PPOINTER Depths,
		int DepthOffset,
		boolean FromOtherBean,
		int Mode
	) {
		super.addItemsForDisplay(ViewItemLevel, Items, Depths, DepthOffset, FromOtherBean, Mode);
		// Properties are added only for an expanded and enabled item.
		if ((FBean != null) && FExpanded && isEnabled())
			{
			// properties of the inherited component are shown one level deeper
			FBean.PropList.addItemsForDisplay(Items, Depths, DepthOffset + 1, false, Mode);
			}
	}
	public PEtypes.TAutoConnectResult autoconnect( TStringList ResList,
		boolean SetEvenBad,
		boolean SetAnotherGoodFromList,
		  boolean KeepReadOnly
	) {
		PEtypes.TAutoConnectResult Result;
		PEtypes.TAutoConnectResult Res;
		Result = super.autoconnect(ResList, SetEvenBad, SetAnotherGoodFromList, KeepReadOnly);
		if ((FBean != null))
		{ 
		 Res = FBean.autoconnect(ResList, SetEvenBad, SetAnotherGoodFromList, KeepReadOnly, null, null);
		 // Of the item's own result and the inherited component's result, the greater one
		 // according to isGtrThan is returned.
		 if (Res.isGtrThan(Result)) {
			Result = Res;
		 }
		}
		return Result;
	}
 
	/**
	 * Interface name used instead of the type spec when PE_Sts.CDE is set. In that mode createBean
	 * returns without creating any component.
	 */
	StringBuffer cdeTypeSpecName;
	public String getTypeSpecName() {
		StringBuffer Result = new StringBuffer();
		if (getPE_Sts().CDE) { Result.setLength(0); Result.append(cdeTypeSpecName); }
		else { Result.setLength(0); Result.append(super.getTypeSpecName()); }
		return Result.toString();
	}
	/**
	 * Outside CDE mode, a short interface name is moved into the owner's directory when a local
	 * file exists there. For example, with owner type "Comp" and name "Intf", if
	 * "Beans\\Comp\\Intf.int" exists the name becomes "Comp\\Intf". The interface is registered
	 * before the spec name is set. Exceptions are swallowed and printed only in FSL debug mode.
	 */
	public void setTypeSpecName(String AName) {
		StringBuffer NAME=new StringBuffer();
		TInspList List = null; TCompPred Bean = null;
		if (getPE_Sts().CDE) { cdeTypeSpecName.setLength(0); cdeTypeSpecName.append(AName); }
		else {
			try {
			NAME.setLength(0); NAME.append(AName);
			List = getMainList();
			if ((List != null) && (List instanceof TCompntList))
			 Bean = ((TCompntList)List).getBean();
			if (Bean != null)
			{
			 // prefer the interface local to the component directory
			 if (!NAME.toString().toUpperCase().startsWith(
			 new StringBuffer().append(Bean.getCompType()).append('\\').toString().toUpperCase())
			 && Idea2Text.sysfile_Exists(List.PE_Sts, new StringBuffer("Beans\\")
			 .append(Bean.getCompType()).append('\\')
			 .append(NAME).append('.').append("int").toString()))
			  { NAME.setLength(0); NAME.append(Bean.getCompType()); NAME.append('\\'); NAME.append(AName); } 
			}
			InhrItms.registerInterface(List.PE_Sts, NAME.toString());
			super.setTypeSpecName(NAME.toString());
			} catch (Exception e)
			{
				if (PEDebug.isFSLdebug())
					e.printStackTrace();
			}
		}
	}
	public void setTypeSpec(TTypeSpec TypeSpec) {
		// A spec that is not a TInhrSpec fails the cast with ClassCastException.
		super.setTypeSpec((TInhrSpec) TypeSpec);
	}
	public String getInterfaceName() {
		return getTypeSpecName();
	}
	public void setInterfaceName(String AName) {
		setTypeSpecName(AName.toString());
	}

	/**
	 * Yields true only when a variant is selected, that variant is not valid for the target CPU
	 * and peripheral, and the type name without its variant is among the items offered.
	 */
	public boolean needChangePrphInitCompVariant(){
		boolean Result = false;
		TStringList Itms = null;
		Result = false;
		if ((FBean != null) && (FBean.SelectedPrphInitCompVariant.length() != 0)
		&& !CompVariants.isItValidPrphInitCompVariant(
			(TCpu)FBean.FPE_Sts_PrjNode.TgtCpu,
			FBean.getInitCompPeripheral(),
			FBean.getCompType(),
			FBean.SelectedPrphInitCompVariant.toString() 
		))
		{// is the component type without the variant offered by the interface?
			Itms = getItems();
			// Keeps the type length minus the variant length minus one characters from the start.
			// For example, a 10-character type with a 3-character variant keeps 6 characters,
			// which drops the variant and one character before it.
			Result =(
				Itms.indexOf(SYSTEM.Copy(new StringBuffer().append(FBean.getCompType()),
				1, FBean.getCompType().length() - FBean.SelectedPrphInitCompVariant.length() - 1)
				.toString() ) >= 0
			);
			Itms.Destroy();
		}
		return Result;


	}
	
	public void setInhrLinkToParent(TCompnt ABean) {
		TObjectList ItmsList = null; int Ind = 0; TInspItem Itm = null; TCompnt ParBean = null;
		// Marks the component as a predecessor that inherits from this item; createBean follows
		// this back-link when it looks for inheritance cycles.
		DelphiSystem.Assert(ABean != null, "TInhrItem.setInhrLinkToParent: (ABean <> nil)");
		ABean.NodeInfo.Predecessor = true;
		ABean.NodeInfo.InheritsFrom = this;
		ParBean = Beans.getBeanFromItem(this);
		// Only for a shared owner: each method and event of the component is matched by symbol
		// against the owner's lists. A match gets the owner's item as its parent and applies what
		// the interface requires.
		if ((ParBean != null) && ParBean.isItShared_LDD())
		{
		ItmsList = TObjectList.create();
		ABean.MthdList.getAllItems(ItmsList, true);
		Ind = ItmsList.count();
		// The loop walks the collected list backwards from its count down to 0.
		while(Ind > 0) {
			Ind--; Itm = (TInspItem)ItmsList.get(Ind);
			if (Itm instanceof TMthdItem) {
				((TMthdItem)Itm).ParentSharedMtd =
				(TMthdItem)ParBean.MthdList.findBySymbol(Itm.FSymbol.toString());
				if (((TMthdItem)Itm).ParentSharedMtd == null) continue;
				((TMthdItem)Itm).applyMethodRequiredByInterface();
				}
			}
		// The same list object is reused for the events after it is emptied.
		ItmsList.clear();
		ABean.EvntList.getAllItems(ItmsList, true);
		Ind = ItmsList.count();
		while(Ind > 0) {
			Ind--; Itm = (TInspItem)ItmsList.get(Ind);
			if (Itm instanceof TEvntItem) {
				((TEvntItem)Itm).ParentSharedEvent =
				(TEvntItem)ParBean.EvntList.findBySymbol(Itm.FSymbol.toString());
				if (((TEvntItem)Itm).ParentSharedEvent != null)
				((TEvntItem)Itm).applyEventRequiredByInterface();
			}
		}
		ItmsList.Destroy();
		}
	}
	

	/**
	 * Installs ABean as the inherited component and syncs its timing flag and enabled state with
	 * the owner. Speed-mode properties are then locked, and the interface's method and event rules
	 * are applied. Installation may end by deleting the component again when the interface
	 * requires a method or event it lacks.
	 */
	public void forceSetBean(TCompnt ABean) {
		TInspItem Itm = null; TInterfaceObject IntObj = null; TStringList Procs = null;
		TInterfaceMthdEvntInfo IntfInfo = null; 
		int Ind = 0;
		FBean = ABean;
		if (FBean != null)
			setInhrLinkToParent(FBean);
		TCompnt MainBean = Beans.getBeanFromItem(this);
		if (MainBean != null) {
			if (FBean.getCheckTimingFlag() == true)
			MainBean.setCheckTimingFlag(true);
			MainBean.inspListChanged();
		}
		// Enabled only when both the owner and this item are enabled.
		if ((MainBean != null) && MainBean.getCompEnabled() && isEnabled())
			FBean.setCompEnabled(true);
		else
			FBean.setCompEnabled(false);
		// speed mode properties follow the owner component
		if (FBean.PropList != null) {
			if (FBean.PropList.getCount() > 0) {
				Itm = FBean.PropList.getItem(0);
			do {
				if ((Itm instanceof TBoolItem)
				||
				(Itm instanceof TBoolGrupItem)) {
				// Scans the speed modes from speedHIGH to speedSLOW. A boolean property whose
				// symbol is the mode's caption name followed by "Speed" becomes read-only, and its
				// enabled state is copied from the owner.
				for(PEtypes.TSpeedModeEx Speed : EnumSet.range(
					PEtypes.TSpeedModeEx.speedHIGH,
					PEtypes.TSpeedModeEx.speedSLOW)) {
						if (Itm.FSymbol.toString().contentEquals(
						new StringBuffer()
						.append(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()])
							.append("Speed"))) {
								Itm.setReadOnly(true);
								if (MainBean != null) {
									FBean.setSpeedModeEnabled(Speed, true);
									FBean.setSpeedModeEnabled(Speed,
										MainBean.getSpeedModeEnabled(Speed));
								}
							}
				}
			}
			Itm = FBean.PropList.getNextItem(Itm, false);
			} while(Itm != null);
			// DeviceName is made read-only to the user.
			Itm = FBean.findBySymbol( "DeviceName");
			if (Itm != null) {
				Itm.setUserReadOnlyReadOnly();
			}
		}
		}
		// The interface is looked up by this item's type spec name. Without a match, no method or
		// event rule is applied.
		Ind = FBean.FPE_Sts_PrjNode.Interfaces.indexOf(getTypeSpecName());
		if (Ind >= 0)
			IntObj = (TInterfaceObject)FBean.FPE_Sts_PrjNode.Interfaces.getObject(Ind);
		else IntObj = null;
		if (IntObj != null) {
			FAnyMethodOrEventAsOwner = IntObj.AnyMethodOrEventAsOwner;
			Procs = IntObj.FMthds;
			// Each method the interface names is processed, from last to first.
			if ((Procs != null) && (FBean.MthdList != null)) {
				Ind = Procs.count();
				while(Ind > 0) {
					Ind--;
					Itm = FBean.MthdList.findByName((String)Procs.get(Ind));
					// the method item name must equal its symbol
					DelphiSystem.Assert(
						(Itm == null) ||
						(new String(((TMthdItem)Itm).getDefaultMethodName()).contentEquals(Itm.FSymbol)),
						"TMthdItem.forceSetBean: ItemName X Symbol");
					// The interface info object belongs to the project's Interfaces list, so the
					// mode changes below are written into that shared object and remain for later
					// calls.
					IntfInfo = (TInterfaceMthdEvntInfo)Procs.getObject(Ind);
					// For an existing method, a PUBLISHED or OVERRIDE scope is applied and the
					// method is switched to settings mode.
					if ((Itm != null)&& (Itm instanceof TMthdItem)) {
						if ((IntfInfo.Scope == ComponentItems.TMthdEvntScope.mePUBLISHED)
						|| (IntfInfo.Scope == ComponentItems.TMthdEvntScope.meOVERRIDE))
						{
							((TMthdItem)Itm).setIntfScopeForBean(MainBean, IntfInfo.Scope);
							((TMthdItem)Itm).setMethodMode(ComponentItems.TMthdEvntMode.meSETTINGS);
						}
						// the item exists, so the "if exist" modes become "must exist"
						switch(IntfInfo.Mode){
							// An "if exist" mode becomes its "must exist" form because the method
							// exists.
							case meiREQUIRED_IF_EXIST:
									IntfInfo.Mode =
										ComponentItems.TMthdEvntIntfMode
										.meiALWAYS_REQUIRED;
									break;
							case meiOPTIONAL_IF_EXIST:
									IntfInfo.Mode = ComponentItems.TMthdEvntIntfMode.meiOPTIONAL_MUST_EXIST;
									break;
							case meiOWNER_IF_EXIST:
									IntfInfo.Mode = ComponentItems.TMthdEvntIntfMode.meiOWNER_MUST_EXIST;
									break;
						}
						// The OPTIONAL_MUST_EXIST, OWNER_MUST_EXIST and SAME_AS_OWNER modes force
						// settings mode. Under any other mode, a method already in settings mode
						// takes the interface mode, and any other method becomes always required.
						if ((IntfInfo.Mode == ComponentItems.TMthdEvntIntfMode.meiOPTIONAL_MUST_EXIST)
						|| (IntfInfo.Mode == ComponentItems.TMthdEvntIntfMode.meiOWNER_MUST_EXIST)
						|| (IntfInfo.Mode == ComponentItems.TMthdEvntIntfMode.meiSAME_AS_OWNER))
						{
							((TMthdItem)Itm).setMethodMode(ComponentItems.TMthdEvntMode.meSETTINGS);
							((TMthdItem)Itm).setIntfModeForBean(MainBean, IntfInfo.Mode);
						}
						else {
							if (((TMthdItem)Itm).getMethodMode() == ComponentItems.TMthdEvntMode.meSETTINGS)
								((TMthdItem)Itm).setIntfModeForBean(MainBean, IntfInfo.Mode);
							else
								((TMthdItem)Itm).setMethodMode(ComponentItems.TMthdEvntMode.meALWAYS_REQUIRED);
						}
					}
					else if ((IntfInfo.Mode == ComponentItems.TMthdEvntIntfMode.meiALWAYS_REQUIRED)
					|| (IntfInfo.Mode == ComponentItems.TMthdEvntIntfMode.meiOPTIONAL_MUST_EXIST)
					|| (IntfInfo.Mode == ComponentItems.TMthdEvntIntfMode.meiOWNER_MUST_EXIST)
					) {// required by the interface but missing
						// A method required by the interface is missing. The component is deleted
						// and the selection reset, and the interface rules not yet processed are
						// not applied.
						deleteInheritedBean(); FIndex = -1;
						return;
					}
					else
						if (((IntfInfo.Scope == ComponentItems.TMthdEvntScope.mePUBLISHED)
							|| (IntfInfo.Scope == ComponentItems.TMthdEvntScope.meOVERRIDE))
							&&
							(IntfInfo.Mode == ComponentItems.TMthdEvntIntfMode.meiSAME_AS_OWNER)
						) {
						((TMthdItem)MainBean.MthdList.findByName((String)Procs.get(Ind)))
							.setSelected(PEtypes.TSelection.selNEVER);
					}
				}
			}
			// Events follow the same rules as methods, except that they are found by symbol rather
			// than by name. A missing required event also beeps before the component is deleted.
			Procs = IntObj.FEvnts;
			if ((Procs != null) && (FBean.EvntList != null)) {
				Ind = Procs.count();
				while(Ind > 0) {
					Ind--;
					Itm = FBean.EvntList.findBySymbol((String)Procs.get(Ind));
					IntfInfo = (TInterfaceMthdEvntInfo)Procs.getObject(Ind);
					if ((Itm != null)&& (Itm instanceof TEvntItem)) {
					if ((IntfInfo.Scope == ComponentItems.TMthdEvntScope.mePUBLISHED)
					|| (IntfInfo.Scope == ComponentItems.TMthdEvntScope.meOVERRIDE))
					{
					((TEvntItem)Itm).setIntfScopeForBean(MainBean, IntfInfo.Scope);
					((TEvntItem)Itm).setEventMode(ComponentItems.TMthdEvntMode.meSETTINGS);
					}
					// the item exists, so the "if exist" modes become "must exist"
					switch(IntfInfo.Mode){
						case meiREQUIRED_IF_EXIST:
						IntfInfo.Mode =
							ComponentItems.TMthdEvntIntfMode
							.meiALWAYS_REQUIRED;
						break;
						case meiOPTIONAL_IF_EXIST:
							IntfInfo.Mode = ComponentItems.TMthdEvntIntfMode.meiOPTIONAL_MUST_EXIST;
						break;
						case meiOWNER_IF_EXIST:
							IntfInfo.Mode = ComponentItems.TMthdEvntIntfMode.meiOWNER_MUST_EXIST; 
						break;
					}
					if ((IntfInfo.Mode == ComponentItems.TMthdEvntIntfMode.meiOPTIONAL_MUST_EXIST)
					|| (IntfInfo.Mode == ComponentItems.TMthdEvntIntfMode.meiOWNER_MUST_EXIST)
					|| (IntfInfo.Mode == ComponentItems.TMthdEvntIntfMode.meiSAME_AS_OWNER))
					{
						((TEvntItem)Itm).setEventMode(ComponentItems.TMthdEvntMode.meSETTINGS);
						((TEvntItem)Itm).setIntfModeForBean(MainBean, IntfInfo.Mode);
					}
					else {
						if (((TEvntItem)Itm).getEventMode() == ComponentItems.TMthdEvntMode.meSETTINGS)
							((TEvntItem)Itm).setIntfModeForBean(MainBean, IntfInfo.Mode);
						else
							((TEvntItem)Itm).setEventMode(ComponentItems.TMthdEvntMode.meALWAYS_REQUIRED);
						}
					}
					else if ((IntfInfo.Mode == ComponentItems.TMthdEvntIntfMode.meiALWAYS_REQUIRED)
						|| (IntfInfo.Mode == ComponentItems.TMthdEvntIntfMode.meiOPTIONAL_MUST_EXIST)
						|| (IntfInfo.Mode == ComponentItems.TMthdEvntIntfMode.meiOWNER_MUST_EXIST)
					) {// required by the interface but missing
						Insp.error_Beep();
						deleteInheritedBean(); FIndex = -1;
						return;
					}
					else
					if (
						((IntfInfo.Scope == ComponentItems.TMthdEvntScope.mePUBLISHED)
						|| (IntfInfo.Scope == ComponentItems.TMthdEvntScope.meOVERRIDE))
						&&
						(IntfInfo.Mode == ComponentItems.TMthdEvntIntfMode.meiSAME_AS_OWNER)
					)
					((TEvntItem)MainBean.EvntList.findBySymbol((String)Procs.get(Ind)))
						.setSelected(PEtypes.TSelection.selNEVER);
				}
			}
		}
	}
	
	public void createBean() {
		TAbstractStorage Strg = null;
		InputStream Strm = null; TObject StrgStartPos = null;
		boolean BeanCreationFailed = false;	 int Ind = 0;
		TCompnt MainBean = null;
		TCompnt TmpBean = null;	TSavedTemplDescr Descr = null;
		StringBuffer NewBeanName = new StringBuffer();
	 StringBuffer WasLoadingTemplName = new StringBuffer();
		// Cleared first, so any early return leaves the item without a component.
		FBean = null;
		if (getPE_Sts().CDE) return;
		if (getText().length() != 0) {
			// a template beside the interface is preferred to a global one
			if (Idea2Text.sysfile_Exists( FList.PE_Sts, new StringBuffer("Beans\\")
			.append(SysUtils.ExtractFilePath(getTypeSpecName()))
			.append(getText()).append('.').append("dev").toString()))
			Strm = Idea2Text.openSysInputStream(FList.PE_Sts, new StringBuffer("Beans\\")
			.append(SysUtils.ExtractFilePath(getTypeSpecName())).append(getText())
			.append('.').append("dev").toString());
			else
			Strm = Idea2Text.openSysInputStream(FList.PE_Sts, new StringBuffer("Templts\\")
			.append(getText()).append('.')
			.append("dev").toString());
			if (Strm == null)
			{// no template, the text must name a component
				// Without a template, the text must name a registered component type. Otherwise
				// the index is reset, listeners are notified if it was set, and nothing is
				// created.
				Ind = Config.DevBeanList.indexOf(getText());
			if (Ind < 0)
			{
			if (FIndex >= 0) { FIndex = -1; do_changed(); }
				return;
			}
			}
			Strg = null;
		 // The shared template name is saved here and restored in finally after the component has
		 // loaded.
		 WasLoadingTemplName.setLength(0); WasLoadingTemplName.append(FList.PE_Sts.BeanItems_LoadingTemplateName);
		 try
		 {
		 FList.PE_Sts.BeanItems_LoadingTemplateName.setLength(0);
		 BeanCreationFailed = false;
		 // A null result leads to building the component by type further down.
		 Strg = Utils_StorageTxt.createStorageFromInputStream(Strm);
		 MainBean = Beans.getBeanFromItem(this);
		 if (MainBean != null)
		 {
		 Descr = null;
		 try
		 {
		 if (Strg != null)
		 {
		 // Only the header is read, to learn the template's base device, and the storage is then
		 // rewound so the full load starts at the beginning.
		 StrgStartPos = Strg.getCurrentPosition();
		 Descr = new TSavedTemplDescr(FList.PE_Sts);
		 Config.loadBeanTemplateHeader(FList.PE_Sts,Strg, false, Descr, false);
		 NewBeanName.setLength(0); NewBeanName.append(Descr.BaseDevice);
		 SYSTEM_PPOINTER startPosRef = new SYSTEM_PPOINTER(StrgStartPos); Strg.setCurrentPosition(startPosRef); StrgStartPos = (TObject) startPosRef.val;
		 }
		 else { NewBeanName.setLength(0);
			NewBeanName.append(getText()); }
		 }
		 finally
		 { if (Descr != null) Descr.Destroy(); }
		 // refuse a component that already is one of its own predecessors
		 TmpBean = MainBean;
		 // Walks from the owner through each predecessor's InheritsFrom item. If the owner or any
		 // ancestor already has the new base type, creation is refused with a beep. For example,
		 // an owner of type X is refused a template whose base device is X.
		 do
		 {
		 if (new String(TmpBean.getCompType()).contentEquals(NewBeanName))
		 {
		  Insp.error_Beep(); BeanCreationFailed = true;
		  break;
		 }
		 else
		 if (TmpBean.NodeInfo.Predecessor)
		 TmpBean = Beans.getBeanFromItem((TInspItem)TmpBean.NodeInfo.InheritsFrom);
		 else
		 TmpBean = null;
		 } while(TmpBean != null);
		 }
		 if (BeanCreationFailed)
			TmpBean = null;
		 else
		 if (Strg != null)
		 {
		 try
		 {
		 // A template that fails to load leaves no component; the exception is printed only in FSL
		 // debug mode.
		 TmpBean = ((TProject)FList.PE_Sts.Project).loadBeanTemplateFromStorage(
		 Strg, "Inhr", getText(), false
		 );
		 } catch (Exception e)
		 {
		 	if (PEDebug.isFSLdebug())
				e.printStackTrace();
		 	TmpBean = null;
		 }
		 // A template component still carrying the "$_Inhr" placeholder name is renamed to the
		 // base name.
		 if ((TmpBean != null) && new String(TmpBean.getCompName()).contentEquals(new StringBuffer("$_").append("Inhr")))
		 {
		 TmpBean.initName(FInhrBeanBaseName.toString());
		 }
		 }
		 else {
		 ((TErrorAdapter)FList.PE_Sts.ErrAdapter).setErrorsEnabled(false);
		 try
		 {
		 // Errors are disabled while the component is built by type and re-enabled in finally.
		 TmpBean = new TCompnt(new StringBuffer().append(getText()), FList.PE_Sts);
		 setInhrLinkToParent(TmpBean);
		 TmpBean.initComp(FList.PE_Sts.CnfAssignBeanNameToPrph & ((
		 TmpBean.getPeripheralInitBean())));
		 // While the project is loading or pasting, the plain name "Inhr" is used instead of the
		 // base name.
		 if (((TProject)FList.PE_Sts.Project).ProjectLoading
		 || ((TProject)FList.PE_Sts.Project).ProjectPasting
		 )
		 TmpBean.initName("Inhr"); 
		 else
		 TmpBean.initName(FInhrBeanBaseName.toString());
			TmpBean.runChgScript(null, "BeanInitialization", "");
			}
			finally { ((TErrorAdapter)FList.PE_Sts.ErrAdapter).setErrorsEnabled(true); }
			}
			}
			finally
				{ if(Strg != null) Strg.Destroy();
			FList.PE_Sts.BeanItems_LoadingTemplateName.setLength(0); FList.PE_Sts.BeanItems_LoadingTemplateName.append(WasLoadingTemplName);
			}
			// A failed creation clears the item's text.
			if (TmpBean == null) {
			setText("");
			return; 
		}
		forceSetBean(TmpBean);
	}
	// Runs whether or not a component was created. The owner applies its settings through the
	// interface each time.
	if (FBean != null && FBean.getCompEnabled())
	((TProject)FList.PE_Sts.Project).setBeanEnaDis(FBean, true);
	((TCompnt)((TCompntList)getMainList()).getBean())
		.applyOwnerSettingsThroughInterface();

	// The owner's initialization script runs with this item's symbol, but only outside project
	// loading.
	if (FBean != null && 
		FBean.FPE_Sts_PrjNode.Project != null
		&& !((TProject)FBean.FPE_Sts_PrjNode.Project).ProjectLoading)
	{
	((TCompnt)((TCompntList)getMainList()).getBean())
		.runChgScript(null,"_BeanInInheritedItemInitialization",FSymbol.toString());
	}
	// In automatic project testing with auto-connect on, the new component is connected at once.
	if(Config.ProjectAutoTesting && Config.CnfAutoConnectBean && (FBean != null)) {
		((TCompnt)getBean()).autoconnect(null, false, true, true,null,null); 
	}
	}
	public TCompnt getBean() {
		return FBean;
	}
	/**
	 * Under a PE API project, the deletion is reported with the component number before the
	 * component is destroyed, since the number is read from the live object. FBean is always null
	 * afterwards.
	 */
	public void deleteInheritedBean() {
	if(FBean != null && FBean.FPE_Sts_PrjNode.Project != null)
	{
	if(FBean.FPE_Sts_PrjNode.Project instanceof TProjectWithPEAPI) {
		((TProjectWithPEAPI)FBean.FPE_Sts_PrjNode.Project).objectDeleted((Cnfgrtns.TNodeType.ntBEAN), FBean.CompNumb);
	}
	}
	{
	SysUtils.DestroyNotNil(FBean);
	}
	FBean = null;
	}	
		     
	
	
	/**
	 * A non-empty interface description is appended after "<P/>" for HTML, or a carriage return
	 * otherwise. An empty one adds nothing.
	 */
	public String getShowHint( SYSTEM_PBOOLEAN Html) {
		StringBuffer Result = new StringBuffer();
		StringBuffer IntfHint = new StringBuffer();
		Result.setLength(0); Result.append(super.getShowHint(Html));
		IntfHint.setLength(0); IntfHint.append(InhrItms.getInterfaceHint(FList.PE_Sts, getTypeSpecName()));
		if (IntfHint.length() != 0) {
			if (Html.val)
				 Result.append("<P/>");
			else
				 Result.append('\r');
			Result.append("Interface description: ");
			Result.append(IntfHint);
		}
		return Result.toString();
	}
	public String getDisplayText() {
		StringBuffer Result = new StringBuffer();
		int Ind = 0;
		// The variant is removed from the display text only when no template of that name exists
		// in either location, a "Beans\\<name>\\<name>.bean" file exists, and the registered entry
		// is marked as a variant of another component.
		Result.setLength(0); Result.append(super.getDisplayText());
		// a component without template that is a variant of another one is shown without the variant
		if (!(
			Idea2Text.sysfile_Exists(FList.PE_Sts, new StringBuffer("Beans\\")
			.append(SysUtils.ExtractFilePath(getTypeSpecName()))
			.append(Result).append('.').append("dev").toString())
		)
		&&	!(
			Idea2Text.sysfile_Exists(FList.PE_Sts, new StringBuffer("Templts\\").append(Result)
			.append('.').append("dev").toString())
		)
		&&
		(
		Idea2Text.sysfile_Exists(FList.PE_Sts,
			new StringBuffer("Beans\\").append(Result)
			.append('\\').append(Result).append('.').append("bean").toString())
		)
		) {
		Ind = Config.DevBeanList.indexOf(Result.toString());
		if (Ind >= 0) {
			if (((TSavedCompDescr)
			(Object)(Config.DevBeanList.getObject(Ind))).VariantOfAnotherComponent) {
			String variantName = CompVariants.removeVariantFromComponentTypeName(Result.toString());
			Result.setLength(0);
			Result.append(variantName);
			}
		}
		}
		return Result.toString();
	}
	/**
	 * Returns the list of choices, filtered for this project; callers destroy the returned list. A
	 * shared owner offers only its shared component type, or no entry when that type is empty.
	 */
	public TStringList getItems() {
		TStringList Result = null;
		int TmpInd = 0; int BeanInd = 0; StringBuffer Nam = new StringBuffer();
		StringBuffer BeanType = new StringBuffer();
		TAbstractStorage Strg = null;
		TSavedTemplDescr GlblTemplDescr = null;
		TSavedCompDescr BeanDescr = null;
		boolean Del = false; boolean DelFV = false; boolean Renamed = false;
		TCpu MainCpu = null; TSavedTemplDescr LoadedTemplDescr = null;
		int Ind = 0;
		TCompnt OwnrBean = Beans.getBeanFromItem(this);
		if ((OwnrBean != null) && OwnrBean.isItShared_LDD())
		{
		if (OwnrBean.getSharedComponentType().length() != 0)
		{
		Result = new TStringList();
		Result.add(OwnrBean.getSharedComponentType());
		}
		else
		Result = new TStringList();
		}
		else
		Result = super.getItems();
		// The target CPU decides which CPU-specific templates and component variants are kept.
		MainCpu = CpuComponents.getTgtCpuFromItem(this);
		// remove the items that cannot be used in this project
		Ind = Result.count();
		// The list is walked backwards so that deleting an entry does not shift the entries not
		// yet visited.
		while (Ind>0) {
			Ind--;
			Nam.setLength(0); Nam.append(Result.get(Ind));
			Del = false;
			DelFV = false;
			// Each entry is classified as a local template, a global template, or a component
			// type. A local template's base type comes from its header, and the descriptor is
			// reused across entries.
			if (Idea2Text.sysfile_Exists(FList.PE_Sts, new StringBuffer("Beans\\")
			.append(SysUtils.ExtractFilePath(getTypeSpecName())).append(Nam)
			.append('.').append("dev").toString()))
			{
				if (LoadedTemplDescr == null)
					LoadedTemplDescr = new TSavedTemplDescr(FList.PE_Sts);
				Strg = Utils_StorageTxt.createStorageFromInputStream(
				Idea2Text.openSysInputStream(FList.PE_Sts, new StringBuffer("Beans\\")
				.append(SysUtils.ExtractFilePath(getTypeSpecName())).append(Nam)
				.append('.').append("dev").toString()));
				try
					{
					Config.loadBeanTemplateHeader(FList.PE_Sts,Strg, false, LoadedTemplDescr, false);
					BeanType.setLength(0); BeanType.append(LoadedTemplDescr.BaseDevice);
				} finally {
					if (Strg != null) Strg.Destroy();
				}
			}
			else
			if (Idea2Text.sysfile_Exists(FList.PE_Sts, new StringBuffer("Templts\\")
			.append(Nam).append('.')
			.append("dev").toString())) {
				// A global template must be registered. One holding peripheral settings for a CPU
				// is kept only when the target CPU has that exact type.
				TmpInd = Config.DevTemplates.indexOf(Nam.toString());
				Del = TmpInd < 0;
				if (!Del) {
					GlblTemplDescr = (TSavedTemplDescr)(Object)(Config.DevTemplates.getObject(TmpInd));
					DelphiSystem.Assert(GlblTemplDescr != null, "TInhrItem.getItems: (GlblTemplDescr <> nil)");
					// templates with peripheral settings fit only their own CPU
					if ((GlblTemplDescr.ContainsPrphSettingsForCpu.length() != 0) &&
						((MainCpu == null) ||
						!(new String(MainCpu.getCompType())
						.contentEquals(GlblTemplDescr.ContainsPrphSettingsForCpu)))
					) 
					Del = true;
					else
					{ BeanType.setLength(0); BeanType.append(GlblTemplDescr.BaseDevice); }
				}
			}
			else {
				// A name with no template must have its own bean file, or be accepted by
				// autoRenameBean. Otherwise the entry is removed.
				if (Idea2Text.sysfile_Exists(FList.PE_Sts, new StringBuffer("Beans\\")
				.append(Nam).append('\\')
				.append(Nam).append('.').append("bean").toString())) { 
					BeanType.setLength(0); BeanType.append(Nam);
					DelFV = true;
				}
				else {
					Renamed = Config.autoRenameBean(Config.TAutoRenameBeanType.arbBEAN, Nam);
					if (Renamed)
						{ 
						BeanType.setLength(0); BeanType.append(Nam);
						DelFV = true;
						}
					else Del = true;
				}
			}
			// The base type must be a registered component. A component limited to one instance is
			// removed once the project already has that instance.
			if (!Del) {
				BeanInd = Config.DevBeanList.indexOf(BeanType.toString());
				if (BeanInd < 0)
					Del = true;
				else {
					BeanDescr = (TSavedCompDescr)(Object)(Config.DevBeanList.getObject(BeanInd));
					if ((BeanDescr.OneBeanInstance.length() != 0)
					&& (((TProject)FList.PE_Sts.Project).OneBeanInstances
					.indexOf(BeanDescr.OneBeanInstance.toString()) >= 0))
						Del = true;
					// Applies only to a component type used directly that is a variant of another.
					// An invalid variant for the CPU is removed. If the list already holds the
					// base type, the variant is dropped; otherwise the entry is replaced by the
					// base type.
					if (DelFV && !Del && BeanDescr.VariantOfAnotherComponent)
					{
						if (BeanType.toString().contentEquals(Nam))
						{
						if (!CompVariants.isItValidPrphInitCompVariant(
						MainCpu, "*",
						Nam.toString(), CompVariants.getVariantFromComponentTypeName(Nam.toString())
						))
							Del = true;
						else if (Result.indexOf(CompVariants.removeVariantFromComponentTypeName(Nam.toString())) >= 0)
							Del = true;
						else
							Result.put(Ind, CompVariants.removeVariantFromComponentTypeName(Nam.toString()));
						}
					}
				}
			}
			if (Del)
				Result.delete(Ind);
		}
		// The template descriptor shared by all local templates is destroyed once at the end.
		if (LoadedTemplDescr != null) LoadedTemplDescr.Destroy();
		return Result;
	}
	public void makeDefines() {
		// Only with a symbol and a component: defines the symbol as the component's name. The
		// symbol is also added to "InhrSymbolList" unless the component generates no module.
		if ((FSymbol.length() != 0) && (FBean != null)) {
			((TMacroProcessor)FList.PE_Sts.MP).addPrgDefine(FSymbol.toString(), getTextValue());
			if (!FBean.NotGenerateBeanModule)
				((TMacroProcessor)FList.PE_Sts.MP).addToPrgList("InhrSymbolList", FSymbol.toString());
		}
	}

}
