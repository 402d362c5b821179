/*
 * Links an owner component to another project component through an inspector item whose text is
 * the referenced component's name, constrained by an interface specification. getBean resolves
 * that name to an enabled project component. Whenever the link changes,
 * removeInterfaceFromSharedBean clears the interface modes written for this owner on the old
 * component and applyInterfaceToSharedBean writes them on the new one, recording which component
 * carries them. check validates the link, getItems and getSupportedTemplatesAndComponents build
 * the candidate lists, and the load/save methods persist the interface name and the default
 * subfolder. In CDE mode the interface name lives only in a local buffer and no candidates are
 * offered.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.PEinterface.items.IPEInspectorLinkedItem;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TPrjUserFolder;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.TTypeSpec;
import com.lorridor.core.inspector.TVrntItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ISavedCompDescr;
import com.lorridor.core.pe.TImgIndxsArr;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.TSavedTemplDescr;
import com.lorridor.core.project.TProject;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;

import java.util.List;

public class TInhrLinkItem extends TVrntItem implements IPEInspectorLinkedItem
{
	/**
	 * Both flags are copied from the registered interface object in setTypeSpecName; when the
	 * interface is not found there, only the owner flag is reset to false and the optional flag
	 * keeps its earlier value.
	 */
	public boolean FAnyMethodOrEventAsOwner;                           // taken from the registered interface object
	public boolean FAnyMethodOrEventOptional;                          // taken from the registered interface object
	
	/**
	 * Holds the interface name while the status is in CDE mode, where getTypeSpecName and
	 * setTypeSpecName bypass the inherited storage; it is created in _init and its contents are
	 * copied in _copy.
	 */
	StringBuffer cdeTypeSpecName;
	
	private String defaultComponentSubFolder; // default is null - "Referenced_Components"
	
	/**
	 * A null field yields the fallback name, while an explicitly stored empty string disables
	 * folder placement of components created through the "new:" path in setText.
	 */
	public String getDefaultComponentSubFolder()
	{
		if (defaultComponentSubFolder == null)
			return "Referenced_Components";
		return defaultComponentSubFolder;
	}

	public void setDefaultComponentSubFolder(String subFolder)
	{
		this.defaultComponentSubFolder = subFolder;
	}

    
    @Override
    public void _init()
    {
    	// Stops when initialisation has already run, so a repeated call from the constructor chain
    	// does not replace the buffer and lose its contents.
    	if (_init_called)
    		return;
    	super._init();
    	
    	cdeTypeSpecName                  = new StringBuffer();
    	
    } //_init
    
    /**
     * Identity of the component that currently carries this owner's interface modes;
     * applyInterfaceToSharedBean sets it only after a successful pass, and
     * removeInterfaceFromSharedBean or a missing owner or linked component clears it.
     */
    private TCompnt sharedCompnentWithAppliedInterface = null;  // shared substitution component, which has been applied to inherit-this component
    
    public TInhrLinkItem()
    {
    	super();
    	_init();
    } //TInhrLinkItem.<init>
    
    /**
     * Copies the buffer contents rather than the buffer reference, so the copy keeps its own
     * buffer; the applied-interface component and the default subfolder are not copied here.
     */
    public void _copy(TInhrLinkItem _origin)
    {
    	super._copy(_origin);
    	FAnyMethodOrEventAsOwner = _origin.FAnyMethodOrEventAsOwner;
    	FAnyMethodOrEventOptional = _origin.FAnyMethodOrEventOptional;
    	 
    	cdeTypeSpecName.setLength(0); cdeTypeSpecName.append(_origin.cdeTypeSpecName);
    } //TInhrLinkItem._copy

    @Override
    public Object _clone()
    {
        // The constructor runs _init, so the destination buffer already exists when _copy appends
        // to it.
        TInhrLinkItem dest = new TInhrLinkItem();
        
    	dest._copy(this);
    	
    	return dest;
    } //TInhrLinkItem._clone
    
    public TInhrLinkItem(TInspList List)
    {
    	super(List);
    	_init();
    } //TInhrLinkItem.<init>
    
    @Override
	public void init()
    {
    	super.init();
    	// The name is not typed in directly; it is chosen from the list returned by getItems.
    	setEditLine(false);
    	FEditScndFlags = 1;
    	setStatusSign(Insp.INSPII_LINKTOBEAN);

    	// Registration lets the project reach every link item, for example to update it when a
    	// referenced component is renamed; Destroy undoes it.
    	if ((FList != null) && (FList.PE_Sts != null) && (FList.PE_Sts.Project != null))
    	  FList.PE_Sts.Project.registerInhrLinkItem(this);
    } //TInhrLinkItem.Init

    //destructor
    @Override
	public void Destroy()
    {
        TCompnt Bean;
        // The interface modes are released while the link still resolves, before the project
        // unregisters the item and the inherited teardown runs.
        Bean = getBean(); if (Bean != null)
          removeInterfaceFromSharedBean(Bean, Beans.getBeanFromItem(this));

        if ((FList != null) && (FList.PE_Sts.Project != null))
          FList.PE_Sts.Project.unregisterInhrLinkItem(this);
        
        super.Destroy();
    } //TInhrLinkItem.Destroy
    
    //loads the item definition from the storage
    @Override
	public void loadItem(TAbstractStorage Strg)
    {
    	super.loadItem(Strg);
    	//--------------------------
    	setTypeChangeAble(Strg.loadBoolean("TypeSpecNameChangeAble", getTypeChangeAble()));
    	
    	// Because the default comes from the getter, a missing key stores the fallback name in the
    	// field rather than leaving it null.
    	setDefaultComponentSubFolder(Strg.loadString("DefaultComponentSubFolder", getDefaultComponentSubFolder()));
    } //TInhrLinkItem.loadItem
    
    //stores the item definition to the storage
    @Override
	public void saveItem(TAbstractStorage Strg, int options)
    {
    	super.saveItem(Strg, options);
    	if (getTypeChangeAble())
	        Strg.saveBoolean("TypeSpecNameChangeAble", getTypeChangeAble());
    	
    	// The resolved name is always written, so a null field is saved as the fallback name.
    	Strg.saveString("DefaultComponentSubFolder", getDefaultComponentSubFolder());
    } //TInhrLinkItem.saveItem

    //loads the item state from the storage
    @Override
	public void loadState(TAbstractStorage strg, int options)
    {
    	super.loadState(strg, options);
    	//--------------------------  
    	if (getTypeChangeAble())
    		setTypeSpecName(strg.loadString("TypeSpecNameState", getTypeSpecName()));
    } //TInhrLinkItem.loadState
    
    //stores the item state to the storage
    @Override
	public void saveState(TAbstractStorage Strg, int options)
    {
        super.saveState(Strg, options);
        if (getTypeChangeAble())
          Strg.saveString("TypeSpecNameState", getTypeSpecName());
    } //TInhrLinkItem.saveState
    
    //sets the component name
    @Override
	public void setText(String newText) 
    {
        TCompnt Bean = null;
        // A "new:" prefix asks for a new component: for "new:ABC" the template name "ABC" is
        // passed to createBean, which links the created component by calling setText itself, so
        // this branch returns without the rename path below.
        if (newText.startsWith("new:"))
        {
        	Bean = createBean(newText.substring(4));
        	if (Bean != null)
        	{
        		String folderName;
        		
        		// put the new component into the default subfolder
        		folderName = getDefaultComponentSubFolder();
        		// An empty subfolder name leaves the new component outside any user folder.
        		if (!folderName.isEmpty()) {
					TPE_Sts peSts = getPE_Sts();
					TProject project = peSts.Project;
					int folderindex;
					boolean prjNodeExists = false;
					
					folderindex = project.getUserFolderCount();
					// Folders are scanned from last to first and compared case-insensitively; on a
					// match the existing folder's spelling is adopted, so "referenced_components"
					// would reuse a folder named "Referenced_Components".
					while (--folderindex >= 0)
					{
						TPrjUserFolder folder = project.getUserFolder(folderindex);
						if (folder.getNodeName().equalsIgnoreCase(folderName))
						{
							prjNodeExists = true;
							folderName = folder.getNodeName();
							break;
						}
					}
					
					// When no folder matches, a component-type user folder with the requested name
					// is added to the project.
					if (!prjNodeExists)
					{
						TPrjUserFolder folder = new TPrjUserFolder(Cnfgrtns.TFldrType.ftBEANS, peSts);
	    				folder.setNodeName(folderName);
						project.addPrjItem(folder);
					}
					
					// set folder name of the new component
					Bean.FldrName = folderName;
					
        		}
        	}
        	//if (Bean != null) ...
        	return;
        } //if (newText.startsWith("new:")) ...
        
        // Setting the same name again does nothing, so the interface is not removed and reapplied
        // needlessly.
        if (!newText.equals(getText()) ) 
        {
          // getBean resolves by the current text, so the old component must be fetched and
          // released before super.setText changes the name.
          Bean = getBean();
          removeInterfaceFromSharedBean(Bean, Beans.getBeanFromItem(this));  // must be before renaming FText
          if ((Bean != null) && (Beans.getBeanFromItem(this) != null)) 
            Bean.removeAllRequiredItemValues(2, Beans.getBeanFromItem(this).CompNumb);
          
          // After the text changes, getBean resolves to the newly named component, which then
          // receives this owner's interface modes.
          super.setText(newText);
          applyInterfaceToSharedBean();  // must be always after renaming FText (see getBean)
        }  //if
        else 
          return;
        
    } //TInhrLinkItem.setText
    
    /**
     * Used when the referenced component itself has been renamed: the component is the same, so
     * only the stored name changes and the interface is neither removed nor reapplied.
     */
    public void updatedRenamedCompName(String newName) 
    {
       super.setText(newName);
    } //TInhrLinkItem.updatedRenamedCompName
    
    //returns the template name or the component type of the referenced component
    @Override
	public String getTextValue() 
    {
        TCompnt bean;
        TStringList Templts;

        String Result = null;
        if (get_Error())
          return "";
        // The result is the template name when the component has a template that is still among
        // the supported entries, otherwise its component type; an error state or a missing
        // component gives an empty string.
        bean = getBean();
        if (bean != null) 
        {
          if (bean.getTemplate().length() == 0)
            Result = bean.getCompType();
          else 
          {
            Templts = getSupportedTemplatesAndComponents();
            // For a component with template "T1" the result is "T1" only if "T1" survives the
            // filtering in getSupportedTemplatesAndComponents; otherwise the component type is
            // returned.
            if ((Templts != null) && (Templts.indexOf(bean.getTemplate()) >= 0))
              Result = bean.getTemplate();
            else 
              Result = bean.getCompType();
          }
        }
        else
          Result = "";
        return Result;
    } //TInhrLinkItem.getTextValue

    // removes an interface from inherited linking component
    public void removeInterfaceFromSharedBean(TCompnt linkedCompnt, TCompnt ownerCompnt)
    { 
        if (linkedCompnt == null)
            return;
        // Every method and event of the linked component is reset to the undefined interface mode
        // for the given owner; the mode is set per owner component passed in.
        List<TMthdItem> mthds = linkedCompnt.getAllMethodItems(false);
        for (TMthdItem mtd : mthds)
        { 
            mtd.setIntfModeForBean(ownerCompnt, ComponentItems.TMthdEvntIntfMode.meiUNDEFINED);
        } 
        List<TEvntItem> evnts = linkedCompnt.getAllEventItems(false);
        for (TEvntItem evnt : evnts)
        { 
            evnt.setIntfModeForBean(ownerCompnt, ComponentItems.TMthdEvntIntfMode.meiUNDEFINED);
        } 
        // Cleared even when no mode was set before, so isInterfaceAppliedToSharedCompnt reports
        // false afterwards.
        sharedCompnentWithAppliedInterface = null;
    } //TInhrLinkItem.removeInterfaceFromSharedBean
    
    // applies an interface from script to inherited linking component
    public void applyInterfaceToSharedBean() 
    { 
        int Ind = 0;
        TStringList Procs = null;
        TInspItem Itm = null;
        TInterfaceObject IntObj = null;
        TInterfaceMthdEvntInfo IntfInfo  = null;
        ComponentItems.TMthdEvntIntfMode IntfMode;
        StringBuffer SelProcNam = new StringBuffer();
        TCompnt ownerCompnt = Beans.getBeanFromItem(this); 
        TCompnt linkedCompnt = getBean();
        // Without both ends of the link there is nothing to apply, and the record of an applied
        // component is dropped.
        if ((linkedCompnt == null) || (ownerCompnt == null)) {
          sharedCompnentWithAppliedInterface = null;
          return;
        } //if ((linkedCompnt == null) || (ownerCompnt == null))
        // A disabled item or owner releases any modes applied earlier instead of applying new
        // ones.
        if (!isEnabled() || !ownerCompnt.getCompEnabled())
        {
            removeInterfaceFromSharedBean(linkedCompnt, ownerCompnt);
            return;
        }
        // The interface object is looked up by the current interface name; when it is not
        // registered, nothing is applied and the recorded component stays as it was.
        Ind = linkedCompnt.peSts.Interfaces.indexOf(getTypeSpecName());
        if (Ind >= 0)
          IntObj = (TInterfaceObject)linkedCompnt.peSts.Interfaces.getObject(Ind); 
        else 
          IntObj = null;
        if (IntObj != null)
        {
          Procs = IntObj.FMthds;
          if (Procs != null) 
          {
              // Methods are matched by name in the method list of the linked component, events
              // further down by symbol in the event list.
              Ind = Procs.count();
              while (--Ind >= 0)
              {
                  SelProcNam.setLength(0);
                  SelProcNam.append(Procs.get(Ind));
                  Itm = linkedCompnt.MthdList.findByName(SelProcNam.toString());
                  
                  IntfInfo = (TInterfaceMthdEvntInfo)Procs.getObject(Ind);
                  if ((Itm != null) && (Itm instanceof TMthdItem))
                  { 
                      // Only published and override scopes are written for this owner; other
                      // scopes leave the item's scope untouched.
                      if ((IntfInfo.Scope == ComponentItems.TMthdEvntScope.mePUBLISHED) || (IntfInfo.Scope == ComponentItems.TMthdEvntScope.meOVERRIDE))
                        ((TMthdItem)Itm).setIntfScopeForBean(ownerCompnt, IntfInfo.Scope);
                      //-----
                      DelphiSystem.Assert(((TMthdItem)Itm).getDefaultMethodName().contentEquals(Itm.FSymbol), "TMthdItem.applyInterfaceToSharedBean: ItemName X Symbol");
                      //-----
                      IntfMode = IntfInfo.Mode;
                      // The item was found, so each "if exist" mode becomes its strict
                      // counterpart: required-if-exist becomes always-required, optional-if-exist
                      // becomes optional-must-exist, owner-if-exist becomes owner-must-exist; any
                      // other mode is used unchanged.
                      switch (IntfInfo.Mode) { 
                        case meiREQUIRED_IF_EXIST : 
                            IntfMode = ComponentItems.TMthdEvntIntfMode.meiALWAYS_REQUIRED;
                          break;
                        case meiOPTIONAL_IF_EXIST : 
                            IntfMode = ComponentItems.TMthdEvntIntfMode.meiOPTIONAL_MUST_EXIST;
                          break;
                        case meiOWNER_IF_EXIST : 
                            IntfMode = ComponentItems.TMthdEvntIntfMode.meiOWNER_MUST_EXIST;
                          break;
                        default :
                          break;
                      } //switch
                      //-----
                      ((TMthdItem)Itm).setMethodMode(ComponentItems.TMthdEvntMode.meSETTINGS);
                      ((TMthdItem)Itm).setIntfModeForBean(ownerCompnt, IntfMode);
                  }
                  else
                  { 
                      // A missing method is an error only for the three must-exist or
                      // always-required modes; for "if exist" modes its absence is accepted
                      // silently.
                      if ((IntfInfo.Mode == ComponentItems.TMthdEvntIntfMode.meiALWAYS_REQUIRED) || (IntfInfo.Mode == ComponentItems.TMthdEvntIntfMode.meiOPTIONAL_MUST_EXIST) || (IntfInfo.Mode == ComponentItems.TMthdEvntIntfMode.meiOWNER_MUST_EXIST))
                        setError("Component template "+getText()+"["+linkedCompnt.getCompType()+"] does not support the interface ("+getTypeSpecName()+"). Method \""+SelProcNam+"\" not found.");
                  }
              } //while
          } //if (Procs != null)
          // Events go through the same scope, mode mapping and error rules as the methods above.
          Procs = IntObj.FEvnts;
          if (Procs != null)
          {
              Ind = Procs.count();
              while (--Ind >= 0)
              {
                  SelProcNam.setLength(0);
                  SelProcNam.append(Procs.get(Ind));
                  Itm = linkedCompnt.EvntList.findBySymbol(SelProcNam.toString());

                  IntfInfo = (TInterfaceMthdEvntInfo)Procs.getObject(Ind);
                  if ((Itm != null) && (Itm instanceof TEvntItem))
                  {
                      if ((IntfInfo.Scope == ComponentItems.TMthdEvntScope.mePUBLISHED) || (IntfInfo.Scope == ComponentItems.TMthdEvntScope.meOVERRIDE))
                        ((TEvntItem)Itm).setIntfScopeForBean(ownerCompnt, IntfInfo.Scope);
                      //-----
                      IntfMode = IntfInfo.Mode;
                      switch (IntfInfo.Mode) { 
                        case meiREQUIRED_IF_EXIST : 
                            IntfMode = ComponentItems.TMthdEvntIntfMode.meiALWAYS_REQUIRED;
                          break;
                        case meiOPTIONAL_IF_EXIST : 
                            IntfMode = ComponentItems.TMthdEvntIntfMode.meiOPTIONAL_MUST_EXIST;
                          break;
                        case meiOWNER_IF_EXIST : 
                            IntfMode = ComponentItems.TMthdEvntIntfMode.meiOWNER_MUST_EXIST;
                          break;
                        default :
                          break;
                      } //switch
                      //-----
                      ((TEvntItem)Itm).setEventMode(ComponentItems.TMthdEvntMode.meSETTINGS);
                      ((TEvntItem)Itm).setIntfModeForBean(ownerCompnt, IntfMode);
                  }
                  else
                  { 
                      if ((IntfInfo.Mode == ComponentItems.TMthdEvntIntfMode.meiALWAYS_REQUIRED) || (IntfInfo.Mode == ComponentItems.TMthdEvntIntfMode.meiOPTIONAL_MUST_EXIST) || (IntfInfo.Mode == ComponentItems.TMthdEvntIntfMode.meiOWNER_MUST_EXIST))
                        setError("Component template "+getText()+"["+linkedCompnt.getCompType()+"] does not support the interface ("+getTypeSpecName()+"). Event \""+SelProcNam+"\" not found.");
                  }
              } //while
          } //if (Procs != null)
          
          // Runs only after every method and event of the interface has its mode for this owner,
          // so the owner applies its settings against the complete set.
          ownerCompnt.applyOwnerSettingsThroughInterface(); 
          sharedCompnentWithAppliedInterface = linkedCompnt;
          
        } //if (IntObj != null)
    } //TInhrLinkItem.applyInterfaceToSharedBean
    
    public boolean isInterfaceAppliedToSharedCompnt(TCompnt compnt) {
      // Compares by identity, so a different component object with the same name does not count.
      if (sharedCompnentWithAppliedInterface == compnt) 
        return true;
      return false;
    } //TInhrLinkItem.isInterfaceAppliedToSharedCompnt
    
    @Override
	public void check()
    {
        boolean AnyDisabled = false;
        boolean AnyError    = false;
        boolean anyUnsupported = false;
        // The checks run in order and the first failing one sets the error: missing interface,
        // empty name, component rejected for the interface, then the interface and speed-mode
        // checks.
        super.check();
        if (FTypeSpec == null)
        {
            setError("Unassigned interface");
            return;
        } 
        if (getText().length() == 0) 
        { 
            // With an empty name, an interface listing no components gives "Interface has no
            // registered component"; otherwise the user simply has not chosen one yet.
            if (((TInhrSpec)FTypeSpec).FItems.count() == 0)
                setError("Interface has no registered component");
            else
                setError("Component is not selected");
            return;
        } 

        if (!FList.PE_Sts.Project.checkBeanForInterface(getText(), SysUtilsReplacement.extractFilePath(getTypeSpecName()), ((TInhrSpec)FTypeSpec).FItems, Beans.getBeanFromItem(this)))
        {
            // The project rejected the name, so components with that exact name are examined from
            // last to first to explain why: a component without a template or with an unregistered
            // template sets an error and stops the scan.
            for (int Ind = FList.PE_Sts.Project.getBeanCount(); Ind>0; )
            {
                Ind--;
                TCompnt Bean = FList.PE_Sts.Project.getBean(Ind);
                if (!Bean.getCompName().contentEquals(getText())) 
                  continue;   // not correct component
                if (Bean.isUnsupported()) 
                {
                    anyUnsupported = true;
                }
                else if (!Bean.getCompEnabled()) 
                {
                    AnyDisabled = true;
                }
                else if (Bean.getTemplate().length() == 0) 
                {
                    setError("Error in the component type (component not supported in the interface or it is not created for registered template)");
                    AnyError = true;
                    break;  // from for cycle
                }
                else 
                { 
                    setError("Error in the component type, the component/template is not registered in the interface");
                    AnyError = true;
                    break;  // from for cycle
                }
            }  //for

            // Without such an error, a disabled match wins over an unsupported one, and with no
            // match at all the name is reported as unknown.
            if (!AnyError) 
            {
                if (AnyDisabled)
                  setError("Referenced component is disabled");
                else if (anyUnsupported)
                  setError("Referenced component is not supported/installed");
                else 
                  setError("Unknown component name");
            }
        } //if (!FList.PE_Sts.Project.checkBeanForInterface(...))
        else
        { 
            // Reapplying here keeps the modes on the linked component in step after every check
            // and may itself set an error for a missing method or event.
            applyInterfaceToSharedBean();  // the applyInterfaceToSharedBean can set an error
            
            TCompnt ownrCompnt = Beans.getBeanFromItem(this);
            TCompnt linkedCompnt = getBean();
            if ((ownrCompnt != null) && (linkedCompnt != null) && (linkedCompnt.peSts.TgtCpu != null))
            {
                for (Types.TSpeedMode speed : Types.INDEXED_SPEED_MODES_ENUMSET)
                {
                    // A speed mode that the owner enables but the linked component lacks is an
                    // error when the owner has a property for that mode, and the check stops;
                    // otherwise it is only a warning and the remaining modes are still examined.
                    if (ownrCompnt.isSpeedEnabled(speed) && !linkedCompnt.isSpeedEnabled(speed))
                    {
                        if (ownrCompnt.getSpeedModeProperty(speed) != null)
                        {
                            setError("Selected component does not support " + linkedCompnt.peSts.TgtCpu.getSpeedModeName(speed) + ", but it is supported in this component");
                            return;
                        }
                        setWarning("Selected component does not support " + linkedCompnt.peSts.TgtCpu.getSpeedModeName(speed) + ", but this component supports all speed modes");
                    }
                }
            }
        }
    } //TInhrLinkItem.check
    
    @Override
	public TStringList getItems(TImgIndxsArr imageIndexes)
    {
    	// No candidates are offered in CDE mode.
    	if (getPE_Sts().CDE) 
    		return null;
    	
        TStringList Result;
        if (FTypeSpec == null)
        {
            Result = super.getItems(imageIndexes);
            return Result;
        } 
        String path = SysUtilsReplacement.extractFilePath(getTypeSpecName());
        // Candidates are the project components accepted for the interface's directory and its
        // registered entries, given the owner component as well.
        Result = FList.PE_Sts.Project.getBeansForInterface(path, ((TInhrSpec)FTypeSpec).FItems, Beans.getBeanFromItem(this));
        if (imageIndexes != null)
            imageIndexes.setLen(Result.count());
        return Result;
    } //TInhrLinkItem.getItems
    
    /**
     * Returns a new list of supported entries (or null without an interface specification) that
     * the caller must destroy, as itemChanged does.
     */
    protected TStringList getSupportedTemplatesAndComponents()
    {
      int Ind = 0;
      int Ind_T = 0;
      StringBuffer BeanType = new StringBuffer();
      TStringList Result = null;
      TAbstractStorage Strg = null;
      ISavedCompDescr Descr = null;
      
      if (FTypeSpec != null)
      { 
          Result = new TStringList();
          Result.assign(((TInhrSpec)FTypeSpec).FItems);
          // Entries are visited from the end, so deleting the current entry does not shift the
          // entries still to be visited.
          for(Ind = Result.count(); --Ind >= 0; ) 
          { 
              Result.putObject(Ind, null);
              String selItmStr = Result.get(Ind);
              // A template file in the interface's directory takes precedence; its header supplies
              // the base device, and the storage and description are destroyed even when loading
              // the header fails.
              if (Idea2Text.sysfile_Exists(FList.PE_Sts, "Beans\\"+SysUtilsReplacement.extractFilePath(getTypeSpecName())+selItmStr+"."+"dev"))
              {
                  Ind_T = 0;
                  Strg = Utils_StorageTxt.createStorageFromInputStream(Idea2Text.openSysInputStream(FList.PE_Sts, "Beans\\"+SysUtilsReplacement.extractFilePath(getTypeSpecName())+selItmStr+"."+"dev"));
                  ISavedCompDescr Descr2 = new TSavedTemplDescr();
                  try
                  {
                      Config.loadBeanTemplateHeader(FList.PE_Sts, Strg, false, (TSavedTemplDescr)Descr2, true);

                      BeanType.setLength(0); BeanType.append(Descr2.getBaseDevice());
                  }
                  finally
                  {
                	  if (Strg != null)
                		  Strg.Destroy(); Strg = null;
                      Descr2.Destroy(); Descr2 = null;
                  }
              } //if
              else
              {
                  BeanType.setLength(0); BeanType.append(selItmStr);
                  // Otherwise the entry is treated as a template name, possibly auto-renamed, and
                  // the renamed name replaces the entry when a template description exists.
                  Config.autoRenameBean(Types.TAutoRenameCompType.arbTEMPLATE, BeanType);
                  Descr = Config.getComponentTemplateDescription(BeanType.toString());
                  if (Descr != null)
                  {
                      Result.put(Ind, BeanType.toString());
                      Ind_T = 0;
                      // A template carrying peripheral settings for a particular CPU is dropped
                      // unless the target CPU has exactly that component type.
                      if ((Descr.getContainsPrphSettingsForCpu().length() != 0) &&
                          ((FList.PE_Sts.TgtCpu == null) || !FList.PE_Sts.TgtCpu.getCompType().contentEquals(Descr.getContainsPrphSettingsForCpu())))
                        Ind_T = -1;
                      
                      BeanType.setLength(0); BeanType.append(Descr.getBaseDevice());
                  } //if (Descr != null)
                  else
                  {
                      BeanType.setLength(0); BeanType.append(selItmStr);
                      // With no template description, the entry is kept as a component name only
                      // if merged peripheral initialisation exists for it, directly or after
                      // renaming it as a component.
                      Ind_T = (Config.existComponentMergedPrphInit(BeanType.toString()))?0:-1;
                      if ((Ind_T < 0) && Config.autoRenameBean(Types.TAutoRenameCompType.arbBEAN, BeanType))
                      { 
                          Ind_T = 0;
                          Result.put(Ind, BeanType.toString());
                      }
                  } //if..else
              } //if..else
              //-----
              if ((Ind_T < 0) || !Config.existComponentMergedPrphInit(BeanType.toString()))
                Ind_T = -1;
              //-----
              if (Ind_T < 0)
                Result.delete(Ind);
          } //for
      } //if (FTypeSpec != null)
      else
        Result = null;
      return Result;
    } //TInhrLinkItem.getSupportedTemplatesAndComponents
    
    @Deprecated
    public TStringList getTemplates()
    {
      return getSupportedTemplatesAndComponents();
    } //TInhrLinkItem.getTemplates
    
    private TCompnt createBean(String templateName)
    {
    	TCompnt result = null;
    	// Global script checking is switched off while the component is created and linked; the
    	// finally block restores the saved value whatever fails.
    	boolean wasGlbScript = FList.PE_Sts.GlobalScriptCheckingDisabled;
    	try
    	{
    		FList.PE_Sts.GlobalScriptCheckingDisabled = true;
    		String templRelFileName = 
    			"Beans\\" + 
    			SysUtilsReplacement.extractFilePath(getTypeSpecName()) + 
    			templateName + 
    			'.' + 
    			"dev"; 
    		// A template file in the interface's directory is added with a marker name plus the
    		// file path; otherwise the template name is passed to the project directly.
    		if (Idea2Text.sysfile_Exists(FList.PE_Sts, templRelFileName))
    			result = FList.PE_Sts.Project.addComp("% local @ template %", templRelFileName, Config.CnfAutoConnectBean, true);
    		else
    			result = FList.PE_Sts.Project.addComp(templateName, "", Config.CnfAutoConnectBean, true);
    		
    		if (result != null)
    		{
    			// Clearing the name first runs the rename path of setText, which releases the
    			// interface from any previously linked component before the new name links and
    			// applies it.
    			setText("");
    			setText(result.getCompName());
    			// reseting the global script checking
    			FList.PE_Sts.GlobalScriptCheckingDisabled = wasGlbScript;
    			
    			TCompnt ownerBean = Beans.getBeanFromItem(this);
    			if (ownerBean != null)
    				ownerBean.runChgScript(this, this.getSymbol() + "_NewLinkBeanCreated", "");
    			
    			result.runChgScript(null, "", "");
    		}	
    	}
    	finally
    	{
    		// doesn't matter, where - all parts of this action can raise an error and the script checking must be reseted
    		FList.PE_Sts.GlobalScriptCheckingDisabled = wasGlbScript;
    	}
    	
    	
    	
    	return result;
    } //TInhrLinkItem.CreateBean
    
    public String getInterfaceName()
    {
    	return getTypeSpecName();
    } //TInhrLinkItem.getInterfaceName
    
    public void setInterfaceName(String aName)
    {
    	setTypeSpecName(aName);
    } //TInhrLinkItem.setInterfaceName
    
    @Override
	public String getTypeSpecName()
    {
    	if (getPE_Sts().CDE) 
    		return String.valueOf(cdeTypeSpecName);
    		
    	return super.getTypeSpecName();
    } //TInhrLinkItem.getTypeSpecName
    
    //sets the Interface Specification
    @Override
	public void setTypeSpecName(String aName)
    {
        // In CDE mode the name is stored verbatim in the local buffer and none of the registration
        // below takes place.
        StringBuffer         name = new StringBuffer();
        int Ind = 0;
        TInterfaceObject IntObj = null;
        TStringList IntfEvntList = null;
        TInspList List = null;
        TCompPred Bean = null;

    	if (getPE_Sts().CDE) 
    	{
    		cdeTypeSpecName.setLength(0); cdeTypeSpecName.append(aName);
    		return ;
    	}
    	
        try {
          //------------
          name.setLength(0); name.append(aName); 
          List = getMainList();
          if (List != null)
          {
              if (List instanceof TCompntList)
              {
                  Bean = ((TCompntList)List).getBean();
                  // A name without the owner's component-type prefix is qualified with it when a
                  // matching interface file exists under that type: for component type "C1" and
                  // name "I", the file "Beans\C1\I.int" turns the name into "C1\I".
                  if ((Bean != null) && !Utils_Text.beginsWith_CaseInsens(name.toString(), Bean.getCompType()+"\\") &&
                      Idea2Text.sysfile_Exists(List.PE_Sts, "Beans\\"+Bean.getCompType()+"\\"+name+"."+"int"))
                  { 
                      name.setLength(0); name.append(Bean.getCompType()); name.append('\\'); name.append(aName);
                  }
              } //if (List instanceof TCompntList)
              //-----
              InhrItms.registerInterface(List.PE_Sts, name.toString());
              // When events from shared components are disabled, an interface that declares events
              // is refused with an error beep and the previous interface name stays in place.
              if (!Config.CnfEventFromSharedBeansEnabled)
              { 
                  IntfEvntList = InhrItms.getInterfaceEvents(List.PE_Sts, name.toString());
                  if ((IntfEvntList != null) && (IntfEvntList.count() > 0))
                  { 
                      Insp.errorBeep(List.PE_Sts);
                      return;
                  }
              }
          } //if (List != null)
          super.setTypeSpecName(name.toString());
          if (List == null)
              Ind = -1;
          else
              Ind = List.PE_Sts.Interfaces.indexOf(getTypeSpecName());
          // The flags are taken from the registered interface object only when it is found under
          // the final, possibly prefixed, name.
          if (Ind >= 0)
          { 
              assert(List != null);
              IntObj = (TInterfaceObject)List.PE_Sts.Interfaces.getObject(Ind);
              FAnyMethodOrEventAsOwner = IntObj.AnyMethodOrEventAsOwner;
              FAnyMethodOrEventOptional = IntObj.AnyMethodOrEventOptional;
          } else
            FAnyMethodOrEventAsOwner = false;
        } //try
        //------------
        catch(Exception _e) 
        {
        	PEDebug.printStackTraceForDebug(_e);
        } //catch        
    } //TInhrLinkItem.setTypeSpecName
    
    //sets the Interface Specification
    @Override
	public void setTypeSpec(TTypeSpec TypeSpec)
    {
        // The cast makes any specification that is not a TInhrSpec fail with ClassCastException;
        // the other methods rely on FTypeSpec being a TInhrSpec.
        super.setTypeSpec((TInhrSpec)TypeSpec);
    } //TInhrLinkItem.setTypeSpec
    
    //returns the inherited hint extended by the interface description
    @Override
	public String getInternHintForUI(boolean htmlFormat, int options)
    {
        String Result = super.getInternHintForUI(htmlFormat, options);

        // The interface hint is appended only when it is not empty, separated by an underlined
        // HTML heading or by a carriage return for plain text.
        String IntfHint = InhrItms.getInterfaceHint(FList.PE_Sts, getTypeSpecName());
        if (IntfHint.length() != 0) 
        {
            if (htmlFormat) 
              Result += "<P/><u>Interface description</u>: "+IntfHint;
            else 
              Result += "\rInterface description: "+IntfHint;
        } //if (IntfHint.length() != 0)  
        return Result;
    } //TInhrLinkItem.getInternHintForUI
    
    //property to access the referenced component

    public TCompnt getBean() 
    { 
        TCompnt Result = null;
        if ((FList == null) || (FList.PE_Sts.Project == null))
          return null;
        
        // Components are scanned from last to first and the first enabled one whose name matches
        // exactly, case included, is returned; disabled components are ignored, so a name used
        // only by a disabled component resolves to null.
        for (int Ind = FList.PE_Sts.Project.getBeanCount(); Ind>0; )
        { 
            Result = FList.PE_Sts.Project.getBean(--Ind);
            if (Result.getCompEnabled() && Result.getCompName().equals(getText())) 
            {
            	return Result;
            }
        } //for
        return null;
    } //TInhrLinkItem.getBean
    
    @Override
    public void makeDefines(TMP_Bindings mpBinding)
    {
        // A non-empty symbol defines the component name plus "<symbol>_Template" with its
        // template, or an empty value when no component resolves; the symbol is added to the list
        // in every case.
        if (FSymbol.length() != 0) 
        { 
            if (getBean() != null)
            {
                mpBinding.addDefine(getSymbol(), getText());
                mpBinding.addDefine(FSymbol+"_Template", this.getBean().getTemplate());
            }
            else
              mpBinding.addDefine(getSymbol(), "");
        } //if (FSymbol.length() != 0)
        //------   
        mpBinding.addToList("InhrSymbolList", getSymbol());
    } //TInhrLinkItem.makeDefines
    
    @Override
    public void itemChanged(TInspItem item)
    {
        // After the inherited handling, CDE mode stops here, and a disabled item only releases the
        // interface.
        super.itemChanged(item);
        if (getPE_Sts().CDE) 
        	return;
        
        TStringList itms;
        TCompnt compnt;
        // a disabled item releases the interface applied to the referenced component
        if (!isEnabled())
        { 
            removeInterfaceFromSharedBean(getBean(), Beans.getBeanFromItem(this));
            return;
        }
        // no component referenced yet: select it automatically when there is exactly one single-instance candidate
        if ((item == null) && (getBean() == null) && (getPE_Sts().Project != null) && (!getPE_Sts().Project.ProjectLoading)) 
        { 
            compnt = Beans.getBeanFromItem(this);
            if ((compnt == null) || !compnt.getCompEnabled()) 
              return;
            itms = getSupportedTemplatesAndComponents();
            // The supported-entry list only tests whether any entry exists; it is then replaced by
            // the real candidate list from getItems.
            if ((itms != null) && (itms.count()>0))
            {  
                itms.Destroy();
                itms = getItems(null);
            }
            // A candidate is chosen automatically only when it is the only one, carries a
            // component object and that component has a non-empty OneInstance value.
            if ((itms != null) && (itms.count()==1) && 
                (itms.getObject(0) != null) && (((TCompnt)itms.getObject(0)).OneInstance.length() != 0))
              setText(itms.get(0));
            if (itms != null) 
              itms.Destroy();
        } //if (item == null) && (getBean() == null...
    } //TInhrLinkItem.itemChanged
}
