package com.lorridor.core;

import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.PEinterface.IPEProjectObject;
import com.lorridor.core.PEinterface.IPEProjectObjectEventsListener;
import com.lorridor.core.PEinterface.items.IPEInspectorPopupItem;
import com.lorridor.core.defs.Types;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.types.TypeInfo;
import com.lorridor.core.types.TypeSpec;
import com.lorridor.debug.Logging;
import com.lorridor.utils.UtilsText;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.jdom.Element;

/**
 * Implements Processor Expert component (bean). Provides list of properties,
 * links to superClassHelper,...
 */
public class Comp extends IPEProjectObject implements IComponent, IAdaptable {

	/**
	 * Controls whether inspector pages are shown in Component Inspector dialog
	 * box or whether Component Inspector is limited to Properties page only.
	 * Values: yes,no
	 */
	public static final String OPTION_UI_SHOW_INSPECTOR_PAGES = "UI_ShowInspectorPages";

    /**
     * Operating system ID. Driver produces code for this ID. This parameter can be used by user to distinguish between two codes (for OS or freestanding driver ...)
     * Values: String. 
     */
    public final static String OPTION_OPERATING_SYSTEM_ID = "OperatingSystemId";
    
	/** Component supports light errors. */
	public static final String OPTION_LIGHT_ERRORS_SUPPORT = "LightErrorsSupported";

	/**
	 * Possible shared using of existing driver for building of 2 component instances
	 * (typically 2 PWM channels).
	 */
	public static final String OPTION_SHARED_DRIVER_SUPPORT = "SharedDriverSupport";

	/**
	 * Defines wizard which should be invoked during component add/restore.
	 * Value: string with wizard id.
	 */
	public static final String OPTION_CUSTOM_WIZARD = "CustomWizardRef";

	/**
	 * Bean inspector inits it's custom views enabling/disabling table. This bean 
	 * option holds values: know: (not case sensitive) property, helper, events, custom, properties, methods,  none to disable appropriate views.
	 */
	public static final String OPTION_INSPECTOR_OPTIONS = "UI_InspectorOptions";

	/**
	 * Defines which custom views shall be disabled.
	 */
	public static final String OPTION_INSPECTOR_DISABLED_CUSTOM_VIEWS = "UI_InspectorDisabledCustomViews";

	/**
	 * The component can be used only once in a project. 
	 */
	public final static String OPTION_ONE_INSTANCE = "OneBeanInstance";

	/**
	 * Component driver is intended for demo purposes.
	 */
	public final static String OPTION_DEMO_DRIVER = "DemoDriver";

	/**
	 * Component driver contains information about the processors it supports.
	 */
	static public final String OPTION_DRIVER_DEFINES_PROCESSORS = "DriverContainsInfoAboutSupportedProcessors";

    final public static String OPTION_LICENSED_UI = "LicensedUI";

	/**
	 * Do not generate component module prefix in CPU components. 
	 */
	final public static String OPTION_NO_MODULE_PREFIX = "NoModulePrefix";
    
    /**
     * UI_PropertiesTabName parameter value if defined replaces the default value of the Properties tab name.
     */
    final public static String OPTION_UI_PropertiesTabName = "UI_PropertiesTabName";
    


	protected IPEProjectObject superClassHelper;

	protected boolean componentEnabled = true;

	protected boolean updated = true;
	protected long updateCounter = 0;
	
	public TypeInfo typeInfo = null;

	protected InspList properties = null;

	/**
	 * Component (bean) header info 
	 */
	public BeanHeader header;

	/**
	 * These are bit flags tested with "&" in saveState. The value 0 adds no marker element.
	 */
	public final static int SAVE_STATE_DEFAULT = 0;
	public final static int SAVE_STATE_TEMPLATE = 1;
	public final static int SAVE_STATE_PASTE = 2;

	/** Holds code generation mode for this component */
	protected Types.TGenCodeMode genCodeMode = Types.TGenCodeMode.gcmALWAYS_WRITE;

	/**
	 * Gets code generation mode for this component. The SMART mode is reported only
	 * if the project overwrites component drivers in SMART mode, otherwise gcmALWAYS_WRITE is returned.
	 */
	public Types.TGenCodeMode getGenCodeMode(){
		// SMART is reported only while the project also overwrites drivers in SMART mode. Any
		// other stored mode is returned unchanged.
		if (this.genCodeMode != Types.TGenCodeMode.gcmSMART)
			return this.genCodeMode;
		
		// With no project the stored SMART mode is returned as is. That happens only before the
		// component is attached.
		ProjectPE prj = (ProjectPE)getProject();
		if (prj != null && prj.overwriteComponentDrivers != Types.TOverWriteComponentDrivers.owdSMART)
			return Types.TGenCodeMode.gcmALWAYS_WRITE;
		
		return this.genCodeMode;
	}

	public void setGenCodeMode(Types.TGenCodeMode value){
		if (genCodeMode == value)
			return;
		// Unsupported components keep their current mode and nothing is persisted.
		if (this.isUnsupported())
			return;
		genCodeMode = value;

		// The effective mode is persisted, not the field. A SMART request on a non-SMART project
		// is written as gcmALWAYS_WRITE, while the field still holds gcmSMART.
		setValue(header.name + ":" + getType(),
				 "<GenCodeMode>" + getGenCodeMode().getStorageId() + "</GenCodeMode>", true);
	}

	/**
	 * Holds comment on component (bean). Displayed in the PE Properties View 
	 * in the inspector. 
	 */
	protected String[] comment = new String[0];

	/**
	 * Gets comment on component (bean). Displayed in the PE Properties View 
	 * in the inspector.
	 */
	public String[] getComment() {
		return comment;
	}
	public void setComment(String[] value){
		// Arrays.equals treats two nulls as equal, so only a real change is stored. The array is
		// serialized into a throwaway element so its XML text can be passed to setValue.
		if (!Arrays.equals(this.comment, value)) {
			this.comment = value;
		    Element elem = new Element("dummyNode");
		    elem = UtilsXML.writeArray(elem,"Comment",value);
		    setValue(getCompID() + ":" + getType(),UtilsXML.elementToString(elem),true);
		}
	}

	/** Holds component (bean) template */
	protected String template;
	/**
	 * Gets (if the component is template) or sets name of the template which was used to create this component (bean) 
	 */
	public String getTemplate(){
		return this.template;			
	}
	public void setTemplate(String value){
		this.template = value;
	}

	/** Holds component (bean) version e.g. "HW072R" or "SW015A" */
	protected String beanVersion;

	/**
	 * Gets component version and type of releas, e.g. "HW072R" or "SW015A".
	 */
	public String getBeanVersion() {
		return beanVersion;
	}
	public void setBeanVersion(String value){
		this.beanVersion = value;
	}

	/**
	 * Holds whether light errors are ignored (if component supports them)
	 */
	protected boolean lightErrorsIgnored = false;

	/**
	 * Holds generated driver version 
	 */
	public String genDriverVersion;

	/**
	 * Holds name of the user folder where the component is placed
	 */
	protected String userFolderName;
	
	/**
	 * Options specified in bean declaration.
	 * Options are accessible from the whole project.
	 */
    protected Element optionsElement;

	private String sharedComponentType;

    /**
     * Stays true until loadComponent parses a root named "Bean". Until then the component cannot
     * be enabled, edited or have its mode changed.
     */
    protected boolean unsupported = true;
	
	/** 
	 * Table used for storing of any application application specific data. 
	 * Hashtable is used directly for isolating/synchronization reason. 
	 */
	private Hashtable<String, Object> applicationData = null;

	private boolean componentDeleted = false;

    /**
     * Returns whether component is unsupported. If component is Unsupported, it is not compatible with 
     * installed Processor Expert. Unsupported compoenent can't be edited.
     * @return true if component is unsupported.
     */
	public boolean isUnsupported() {
		return unsupported;
	}

    /**
	 * Constructor of the Comp class.
	 */
	public Comp() {
		superClassHelper = null;
		header = new BeanHeader();
		// properties list is initialized before it is loaded. 
		// The properties list is assigned to items that's why it must be 
		// still valid here.
		properties = new InspList(this);
	}

	/**
	 * Constructs the Comp with given superClassHelper.
	 * @param superClassHelper 
	 */
	public Comp(IPEProjectObject superClassHelper) {
		this();
		this.superClassHelper = superClassHelper;
		properties = new InspList(this);
	}

	/**
	 * Gets super class helper
	 * @return the superClassHelper
	 */
	public IPEProjectObject getSuperClassHelper() {
		return superClassHelper;
	}

	/** Returns component properties */
	public InspList getProperties() {
		return properties;
	}

	public void setProject(IPEProject pProject) {
		super.setProject(pProject);
		if (superClassHelper != null) {
			superClassHelper.setProject(pProject);
		}
	}
	
	public void setCompID(int pCompID) {
		super.setCompID(pCompID);
		if (superClassHelper != null) {
			superClassHelper.setCompID(pCompID);
		}
	}

	/** Forcibly set a new compID if the old one was set previously. */
	public void forceSetCompID(int pCompID) {
		super.forceSetCompID(pCompID);
		if (superClassHelper != null) {
			superClassHelper.forceSetCompID(pCompID);
		}
	}

	/**	Returns Processor Expert component (bean) ID. */
	public String ID() {
		// A compID of 0 means no ID has been assigned yet. In that case the helper's ID is used if
		// there is one, otherwise "0" is returned.
		if (getCompID() == 0 && superClassHelper != null)
			return superClassHelper.ID();
		else
			return String.valueOf(getCompID());
	}

	@Override
	/** Returns ID of component (bean) */
	public String getID() {
		return ID();
	}

	/** Returns ID of component (bean) */
	public int getIDInt() {
		return getCompID();
	}

	public boolean isComponentEnabled() {
		if (this.componentEnabled && !isUnsupported())
			return true;
		else
			return false;
	}

	public void setComponentEnabled(boolean componentEnabled) {
		if (isUnsupported())
			return;
		// When a helper exists its mutex is used instead of our own, so the comp and the helper
		// share one lock.
		Object sync = getMutex();
		if (superClassHelper != null) {
			sync = superClassHelper.getMutex();
		}
		synchronized (sync) {
			this.componentEnabled = componentEnabled;
			setValue(header.name + ":" + getType(), 
					 "<CompEnabled>" + (componentEnabled ? "true" : "false") + "</CompEnabled>", true);
		}
	}

	/** Returns name of component (bean) */
	public String getName() {
		return header.name;
	}

	/** Sets name of component (bean) */
	public void setName(String newName) {
		// Setting the same name again is a no-op. Otherwise the project must already be set,
		// because it is marked dirty.
		if (header.name != null && header.name.equals(newName)) {
			return;
		}
		header.name = newName;
		if (this.superClassHelper != null) {
			this.superClassHelper.setName(newName);
		}
		this.getProject().setDirty();
	}

	/**
	 * Adds line to the log. (severity, string based on the component (bean).
	 */
	public void logAppend(int severity, String s) {
		PECoreActivator.logAppend(severity, s);
	}

	/**
	 * Loads Processor Expert component (bean) from external XML element.
	 * Can be overridden for special behaviour for specific bean.
	 * Overriding function has to call the superclass first.
	 */
	public boolean loadComponent(Element root, String requestedBeanType) {
		Element beanEl, el;

		// <Bean>
		if (root.getName().equalsIgnoreCase("Bean")) {
			// <Header>
			beanEl = root.getChild("Header");
			if (beanEl != null) {
				BeanManager.getBeanLoader().loadBeanHeader(beanEl, this.header);
				this.header.cpubean = this instanceof CPU;
				this.header.requestedType = requestedBeanType;
			}
			// </Header>

			// <Options>
			beanEl = root.getChild("Options");
			// This is called even when there is no Options element, so a reload without options
			// clears any earlier ones.
			setOptionsElement(beanEl);

			if (beanEl != null) { 
				el = beanEl.getChild("Category");
				if (el != null) {
					header.category = beanEl.getChildText("Category");
				}
				el = beanEl.getChild("BeanLevel");
				if (el != null) {
					header.level = beanEl.getChildText("BeanLevel");
				}
				el = beanEl.getChild("UI_ComponentName");
				if (el != null){
					header.uiType = beanEl.getChildText("UI_ComponentName");
				}
			}
			// </Options>
			if (header.typesFiles != null) {
				// A fresh TypeInfo replaces any previous one on each load. Empty tokens are
				// skipped, so "a,,b" loads a and b. A file that fails is logged and the remaining
				// files are still loaded.
				typeInfo = new TypeInfo(this);
				// Types definitions
				StringTokenizer st = new StringTokenizer(header.typesFiles, ",");
				while (st.hasMoreTokens()) {
					String typeFile = st.nextToken();
					if (!typeInfo.loadSpec(typeFile)) {
						logAppend(IStatus.ERROR,
								com.lorridor.ui.Messages.ErrrorMessage_TypeSpecFileNotFound + " \"" + typeFile + "\""
								+ ((header.name != null) ? " (" + header.name + ")" : ""));
					}
				}
			}

			// <Item> lists
			loadLists(root);
			// <Item> links
			loadLinks(root.getChild("Links"));
			
			// All seems OK, turn "unsupported" mode off.
			unsupported = false;
		}
		// </Bean>
		return true;
	}

	/**
	 * Saves Processor Expert component (bean) to the previously allocated Element object
	 * Overriding this function enables to specify how a custom comp is saved. 
	 */
	public boolean saveComponent(Element root) {	
		return false;
	}
	
	/**
	 * Loads lists of Inspector items (loads INSPItems lists)
	 * Root has tag "Bean". 
	 * This function is called from the loadComponent function.
	 * Overriding this function enables to specify how custom list items 
	 *   are loaded specifically for the bean.
	 */ 
	protected void loadLists(Element element) {

	}
	
	/**
	 * Loads links between the inspector items. Loads component (bean) links
	 * Root has tag "Links".
	 */
	private void loadLinks(Element root) {
		if (root == null)
			return;
		Element el, el2;
		InspItem item;
		// Link elements without an Item child, or whose symbol is not found in the properties, are
		// skipped silently.
		List<Element> linkElems = root.getChildren("Link");
		Iterator<Element> j = linkElems.iterator();
		while (j.hasNext()) {
			el = j.next();
			// <Item>
			el2 = el.getChild("Item");
			if (el2 != null) {
				// Symbols are resolved against the properties list, so links can only attach after
				// loadLists has filled it.
				item = findBySymbol(el2.getTextTrim());
				if (item != null) {
					item.loadLinks(el);
				}
			}
			// </Item>
		}
	}

	protected void saveLists(Element root) {
	}
	
	/**
	 * Recreates component (bean) from state.
	 */
	public void loadState(Element element) {
		Element compNameEl = element.getChild("Name");
		if (compNameEl != null)
			header.name = compNameEl.getText();

		String compIDstr = element.getChildText("CompNumb");
		if (compIDstr == null) {
			logAppend(IStatus.ERROR, MessageFormat.format(com.lorridor.ui.Messages.ErrrorMessage_InvalidCompNumb, header.name == null ? "" : header.name));
		} else {
			int newCompID = Integer.valueOf(compIDstr).intValue();
			// The stored CompNumb is adopted only while the ID is still 0. A different nonzero ID
			// is logged and the current one is kept.
			if (this.getCompID() == 0) {
				this.forceSetCompID(Integer.valueOf(compIDstr).intValue());
			} else if (newCompID != this.getCompID()) {
				logAppend(IStatus.ERROR, MessageFormat.format("PExCore: Component {0} has set different compID: original = {1}, requested = {2}.",
						                                      this.header.name, this.getCompID(), newCompID)
						);
			}
		}

		String compEnabledStr = element.getChildText("CompEnabled");
		if (compEnabledStr != null)
			componentEnabled = compEnabledStr.equalsIgnoreCase("true");

		String genCodeModeStr = element.getChildText("GenCodeMode");
		if (genCodeModeStr != null)
			this.genCodeMode = Types.TGenCodeMode.string2enum(genCodeModeStr, getGenCodeMode());

		// A type already set from the bean header is kept.
		if (this.header.type == null)
			this.header.type = element.getChildText("BeanType");

		String userFolderNameStr = element.getChildText("UserFolderName");
		if (userFolderNameStr != null)
			this.userFolderName = element.getChildText("UserFolderName");
		
		// The comment is always replaced. The template changes only when the stored value is
		// non-empty, so an empty Template element keeps the existing one.
		String comments[] = UtilsXML.loadArray(element, "Comment");
		this.comment = comments;
		String templ = element.getChildText("Template");
		if (!UtilsText.isEmpty(templ))
			this.template = templ;
		this.beanVersion = element.getChildText("BeanVersion");
		// A missing element reads as false.
		this.lightErrorsIgnored = "true".equalsIgnoreCase(element.getChildText("LightErrorsIgnored"));

		String sharedComponentType = element.getChildText("SharedComponentType");
		// Shared items are copied only when a shared type is stored, and before the list state is
		// loaded.
		if(!UtilsText.isEmpty(sharedComponentType)) {
			this.sharedComponentType = sharedComponentType;
			this.copySharedComponentItems();
		}

		this.loadListsState(element);

		// Runs after the list state has loaded, so the DeviceName item holds its restored value.
		// It is used only when no Name element was found.
		if (header.name == null) {
			// Apply value of "DeviceName" item to the component name
			InspItem deviceName = properties.findBySymbol("DeviceName");
			if(deviceName != null)
				header.name = deviceName.getText();
		}
		
		// Marks the state as loaded; see isReadyToEdit()
		updateCounter++;
	}


	public void saveState(Element element) {
		this.saveState(element, 0 /*comp save state*/);
	}

	public void saveState(Element element, int stateType) {
		// <BeanType>
		UtilsXML.writeElement(element, "BeanType", getType());
		// </BeanType>
		//<Name>
		String s;
		s = getName();
		if (s != null)
			UtilsXML.writeElement(element, "Name", s);
		// </Name>
		// <CompNumb> 
		if(getCompID() == 0){
			// A zero ID is only logged; it is still written as CompNumb "0".
			Logging.logDebug("Comp:saveState: Invalid component ID ("+s+")", "com.elnerix.lorridor.core");
		}
		UtilsXML.writeElement(element, "CompNumb", Integer.toString(getCompID()));

		// </CompNumb>
		// <CompEnabled>
		UtilsXML.writeElement(element, "CompEnabled", componentEnabled ? "true" : "false");
		// </CompEnabled>
		
		UtilsXML.writeElement(element, "GenCodeMode", getGenCodeMode().getStorageId());

		UtilsXML.writeElement(element, "IconName", header.icon);

		// UserFolderName is placed right after IconName. For example, IconName at index 4 puts
		// UserFolderName at 5. When IconName is absent, -1 is passed through.
		int index = UtilsXML.getElementIndex(element, "IconName");
		if (index >= 0)
			index++;
		UtilsXML.writeElement(element, "UserFolderName", 
										(userFolderName == null) ? "" : userFolderName, index);
		UtilsXML.writeArray(element, "Comment", comment);

		UtilsXML.writeElement(element, "Template", this.template);
		
		// When both bits are set (value 3), only the template marker is written.
		if ((SAVE_STATE_TEMPLATE & stateType) > 0) {
			UtilsXML.writeElement(element, "CompStateIsTemplate", true);
		} else if ((SAVE_STATE_PASTE & stateType) > 0) {
			UtilsXML.writeElement(element, "CompStateIsImportOrPaste", true);
		}

		UtilsXML.writeElement(element, "BeanVersion", this.beanVersion);

		UtilsXML.writeElement(element, "LightErrorsIgnored", this.lightErrorsIgnored);
		
		if (sharedComponentType != null) {
			UtilsXML.writeElement(element, "SharedComponentType", sharedComponentType);
		}
		
		this.saveListsState(element);
	}
	
	/**
	 * Loads component(bean) state from the xml
	 */
	protected void loadListsState(Element element) {
		
	}
	
	/**
	 * Saves lists state
	 */
	protected void saveListsState(Element element) {
	}
	
	/**
	 * Gets component (bean) tooltip.
	 */
	public String getTooltip(){		
		if (isUnsupported()){
			return String.format("The component %s is not supported in this version of Processor Expert", 
								 this.header.getTypeForUI());
		}
		String tooltip = String.format("Component: %s of type %s\nDescription: %s",
				this.getName(),
				this.header.getTypeForUI(),
				this.header.description);
		if (!UtilsText.isArrayEmpty(this.getComment())){
			tooltip = String.format("%s\nThere is assigned custom comment for the component, can be displayed in the component inspector.", 
					tooltip);			
		}
		// Bit 8 of the debug level adds the ID and type to the tooltip.
		if ((PEDebug.getDebugLevel() & PEDebug.DEBUG_SHOW_COMP_IDS_IN_HINTS) > 0) {
			tooltip = String.format("%s\nCompId: %s; component=%s", tooltip, this.ID(),this.getType());
		}
		if (this.getGenCodeMode() == Types.TGenCodeMode.gcmDONT_WRITE){
			tooltip = String.format("%s\n\nCode Generation is disabled!",tooltip);	
		}
		return tooltip;
	}

	/* (non-Javadoc)
	 * @see IObject#content(java.lang.String)
	 */
	public Element content(String target) {
		Element element = new Element("PEObject");
		saveState(element);
		return element;
	}

	/* (non-Javadoc)
	 * @see com.lorridor.core.PEinterface.IPEProjectObject#getTypeDef(java.lang.String)
	 */
	public TypeSpec getTypeDef(String TypeName) {
		if (superClassHelper != null) {
			return superClassHelper.getTypeDef(TypeName);
		} else {
			return null;
		}
	}

	/* (non-Javadoc)
	 * @see com.lorridor.core.PEinterface.IPEProjectObject#getObjectInfo(java.lang.String, java.lang.String)
	 */
	public Object getObjectInfo(String infoType, String exInfo) {
		if(superClassHelper != null) {
			return superClassHelper.getObjectInfo(infoType, exInfo);
		} else {
			return null;
		}
	}

	/* (non-Javadoc)
	 * @see com.lorridor.core.PEinterface.IPEProjectObject#info(java.lang.String)
	 */
	public String info(String target) {
		if (superClassHelper != null) {
			return superClassHelper.info(target);
		} else {
			return null;
		}
	}

	/* EVENTS -------------------------------------- */
	protected ArrayList<IPEProjectObjectEventsListener> listeners = new ArrayList<IPEProjectObjectEventsListener>();
	private ComponentEventNotifier notifier = new ComponentEventNotifier(this);

	public void addListener(IPEProjectObjectEventsListener listener) {
		// A listener that is already registered is not added twice.
		if(!listeners.contains(listener))
			listeners.add(listener);
		else {
			Logging.logDebug("Duplicate Bean listener. It has been ignored.", "com.elnerix.lorridor.core");
			listener = null;
		}
	}

	public void removeListener(IPEProjectObjectEventsListener listener) {
		listeners.remove(listener);
	}

	/** 
	 * Informs listeners about bean event as soon as event occurs
	 * @param changeType is type of event (obj changed, error flag invalidated, obj deleted, ...)
	 */
	protected void fireBeanChanged(int changeType){
		// Nothing is sent when no one listens.
		if(listeners.size() == 0)
			return;
		
		notifier.sendEvent(changeType);
	}
	/* END EVENTS -------------------------------------- */

	/* (non-Javadoc)
	 * @see com.lorridor.core.PEinterface.IPEProjectObject#removeItemFromList(java.lang.String, int)
	 */
	public int removeItemFromList(String itemSymbol, int itemIndex) {
		// 0 means success, and only then is the component invalidated. Without a helper the result
		// is always 1.
		if (superClassHelper != null) {
			int result = superClassHelper.removeItemFromList(itemSymbol, itemIndex);
			if(result == 0)
				invalidate();
			return result;
        } else {
			return 1;
		}
	}

	/* (non-Javadoc)
	 * @see com.lorridor.core.PEinterface.IPEProjectObject#moveItemInList(java.lang.String, int, int)
	 */
	public int moveItemInList(String itemSymbol, int srcIndex, int dstIndex) {
		if (superClassHelper != null) {
			int result = superClassHelper.moveItemInList(itemSymbol, srcIndex, dstIndex);
			if(result == 0)
				invalidate();
			return result;
		} else {
			return 1;
		}
	}

	/* (non-Javadoc)
	 * @see com.lorridor.core.PEinterface.IPEProjectObject#addNewItem(java.lang.String)
	 */
	public int addNewItem(String itemSymbol) {
		if (superClassHelper != null) {
			return superClassHelper.addNewItem(itemSymbol);
        } else {
			return 1;
		}
	}

	/**
	 * Adds a new item to the list and moves it to the given index.
	 */
	public int insertItem(String itemSymbol, int srcIndex) {
		// The new item is appended as the last child, so it is moved from index cnt - 1 to
		// srcIndex. For example, 3 children after the add means a move from 2. This relies on the
		// symbol being found once addNewItem returned 0.
		int result = addNewItem(itemSymbol);
		if (result == 0) {
			InspItem li = this.findBySymbol(itemSymbol);
			int cnt = li.getChildren().size();
			result = moveItemInList(itemSymbol, cnt - 1, srcIndex);
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see com.lorridor.core.PEinterface.IPEProjectObject#setValue(java.lang.String, java.lang.Object)
	 */
	public Element setValue(String msg, Object extra) {
		return setValue(msg, extra, false);
	}

    /**
	 * Sets value for item of bean by its symbol.
	 * @param msg is string representation of item state of item (see InspItem.state)
	 * @param extra is used to deliver extra arguments (ev. extra data for msg)
	 * @param saveBeanAtTheEnd - fires project changed event when true
     * @return new state of the item.
	 */
	public Element setValue(String msg, Object extra, boolean saveBeanAtTheEnd) {
		// The project must be set, because it is marked dirty before anything else. Without a
		// helper, msg and extra are ignored and the whole component state is returned in a new
		// ItemState element.
		getProject().setDirty();
		Element e = null;
		if (superClassHelper != null) {
			e = superClassHelper.setValue(msg, extra);
        } else {
			e = new Element("ItemState");
			this.saveState(e);
		}
        if (saveBeanAtTheEnd){
            getProject().fireProjectChanged();
        }
        return e;
	}

	/** 
	 * Notifies component about item state change. Event is reflected.
	 */
	public void changed(Comp item) {
		// Only a change of this component invalidates it, but listeners get change type 1 in every
		// case.
		if(item == this)
			invalidate();
		fireBeanChanged(1);
	}

	/** 
	 * Updates comp and either superclass comps. Reflects changes. If force is true,
	 * the comp and superclases are supposed to be changed. Can be overrided if the means of reflection are needed  
	 * to be implemented differently for the component.
	 * @param force 'true' if changess are expected
	 */
	@Override
	public void update(boolean force) {
		// Already-updated components are skipped unless force is set. setProject(getProject())
		// pushes the current project to the helper again.
		if (!updated || force) {
			if (superClassHelper != null) {
				superClassHelper.update(force);
			}
			setProject(getProject());
			setUpdated();
		}
	}

	/**
	 * Sets component as updated
	 */
	public void setUpdated() {
		// Listeners get change type 2 only on the transition from not updated to updated.
		if(!updated)
			fireBeanChanged(2);
		updated = true;
	}

	/**
	 * Invalidates the comp and its project. It does not notify either components which follow
	 * in the dependencies graph.
	 */
	public void invalidate() {
		updated = false;
		IPEProject prj = getProject();
		if(prj != null && prj instanceof ProjectPE) {
			((ProjectPE)prj).invalidate();
		}
	}

	/** 
	 * Invalidates comp state. Can be overriden if needed (e.g. to hold some cache)
	 * @param reflect
	 */
	public void invalidate(boolean reflect) {
		invalidate();
		if (superClassHelper != null) {
			superClassHelper.invalidate(reflect);
		}
	}

	/**
	 * Waits until is component updated. Optionally calls invalidate
	 * for component. If the timeout elapses, waiting
	 * is cancelled.
	 * @param recalculate 
	 * @param timeout 
	 */
	public void waitForUpdated(boolean recalculate, int timeout) {
		if (recalculate) {
			invalidate();
		}
		int timeoutRemain = timeout;
		// Polls every 100 ms, with the timeout in milliseconds. A timeout of 0 or less returns at
		// once. For example, 250 allows up to three sleeps: 250, then 150, then 50, then -50.
		while (!isUpdated() && (timeoutRemain > 0)) {
			timeoutRemain -= 100;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
	}

	/** Checks if component is updated */
	public boolean isUpdated() {
		return updated;
	}

	/** 
	 * Notifies component about deleting. Marks the component as deleted and informs listeners.
	 * @param item - a component
	 */
	public void deleted(Comp item) {
		componentDeleted = true;
		fireBeanChanged(3);
	}

	@Override
	public String getType() {
		// A requested type overrides the type from the bean header.
		return (header==null ? null : (header.requestedType!=null?header.requestedType:header.type));
	}
	
	@Override
	public String getTypeForUI() {
		String typ = getType();
		if (typ == null)
			return "unsupported";
		return (header==null ? BeanManager.getBeanNameUI(typ) : header.getTypeForUI());
	}

	private void setOptionsElement(Element optionsElement) {
		if (optionsElement == null)
			this.optionsElement = null;
		else {
			// The children are cloned into a new element, so later edits to the source XML do not
			// reach the stored options.
			this.optionsElement = new Element("Options");
			this.optionsElement.setContent(optionsElement.cloneContent());
		}
	}
	/**
	 * Gets options ordered in <Options> element.
	 * @return Options element or null
	 */
	public Element getOptionsElement() {
		return optionsElement;
	}
	@Override
	/**
	 * Gets entry from <Options>. 
	 */
	public Object getOptionsEntry(String id) {
		if (this.optionsElement == null)
			return null;
		else
			return this.optionsElement.getChild(id);
	}
	@Override
	public String getOptionsEntryString(String id) {
		Element el = (Element)this.getOptionsEntry(id);
		if(el == null)
			return null;
		else
			return el.getText();
	}

	@Override
	public String getSharedComponentType() {
		return sharedComponentType;
	}

	public void setSharedComponentType(String sharedComponentType) {
		this.sharedComponentType = sharedComponentType;
		// The value is persisted and the project-changed event fired before the shared items are
		// copied.
		setValue(getCompID() + ":" + getType(), "<SharedComponentType>"+sharedComponentType+"</SharedComponentType>", true);
		this.copySharedComponentItems();
	}
	
	/**
	 * Copies items of root super classes available in shared components
	 */
	protected void copySharedComponentItems() {
		
	}

	@Override
	/**
	 * Finds inspector item in own properties list.
	 */
	public InspItem findBySymbol(String symbol) {
		return properties.findBySymbol(symbol);
	}
	@Override
	public boolean hasError(boolean checkAll) {
		return false;
	}

	@Override
	public String getUserFolderName() {
		return userFolderName;
	}
	@Override
	public void setUserFolderName(String userFolderName) {
		// A null name always goes through setValue, even when the folder name is already null. It
		// is written as an empty element.
		if(userFolderName == null || !userFolderName.equals(this.userFolderName)){
			this.userFolderName = userFolderName;
			setValue(getCompID() + ":" + getType(), "<UserFolderName>"+(userFolderName==null?"":userFolderName)+"</"+"UserFolderName"+">", true);
		}		
	}

	public boolean isInFolder() {
		return !UtilsText.isEmpty(this.getUserFolderName());
	}

	@Override
	public boolean isLightErrorSupport() {
		// We first check if the property value is "true" regardless of case
		return "true".equalsIgnoreCase(this.getOptionsEntryString(Comp.OPTION_LIGHT_ERRORS_SUPPORT));
	}

	/**
	 * A stored true counts only while the Options entry enables light errors.
	 */
	@Override
	public boolean isLightErrorsIgnored() {
		// We first check if the component supports light errors, 
		// because if not, resulting value of this query is always false.
		return (this.isLightErrorSupport() && this.lightErrorsIgnored);
	}

	public void setLightErrorsIgnored(boolean lightErrorsIgnored) {
		if(this.lightErrorsIgnored == lightErrorsIgnored)
			return;
		this.lightErrorsIgnored = lightErrorsIgnored;
		// Unlike the other setters, this passes false, so no project-changed event is fired.
		setValue(getCompID() + ":" + getType(), 
				 "<LightErrorsIgnored>" + lightErrorsIgnored + "</" + "LightErrorsIgnored" + ">", 
				 false);
	}

	public void setUnsupported() {
        unsupported = true;
	}

    public String toString() {
		return MessageFormat.format(
				"Component: Name={0}, Type={1}, CompID={2}",
				getName(), getType(), getCompID());
	}
	
	@Override
	/**
	 * Hint on item taken from the superclass component.
	 */
	@Deprecated
	public String getItemHint(String ItemSymbol) {
		if (this.superClassHelper != null) {
			return superClassHelper.getItemHint(ItemSymbol);
		} else {
			return null;
		}
	}
		
	/**
	 * Default hint on item taken from the superclass component.
	 */
	public String getItemHintDefault(String ItemSymbol) {
		if (this.superClassHelper != null) {
			return superClassHelper.getItemHintDefault(ItemSymbol);
		} else {
			return null;
		}
	}
	
	@Override
	/**
	 * Gets list of component items installed in popup menu that
	 * assists with selection of default values.
	 * @return - the items array
	 */
	public List<IPEInspectorPopupItem.PopupItemDescription> getItemVariantPopupItems(String ItemSymbol) {
		if (superClassHelper != null) {
			return superClassHelper.getItemVariantPopupItems(ItemSymbol);
		} else {
			return null;
		}
	}

    /**
     * Sets an application data of an Object type to be in the component.
     * A null key throws an IllegalArgumentException; a null value removes
     * the data stored to the key.
     * @param key a lookup key
     * @param value a dataitem. 
     */
    public synchronized void setData(String key, Object value) {
    	// The table is created on first use and dropped again when its last entry is removed.
    	// getData then returns null for every key.
    	if (key == null) throw new IllegalArgumentException ("null argument was passed as a key");
    	if (applicationData == null) {
    		applicationData = new Hashtable<String, Object> ();
    	}
    	if (value != null) {
    		applicationData.put(key, value); 
    	} else {
    		applicationData.remove(key);
    		if (applicationData.size() == 0) {
    			applicationData = null;
    		}
    	}
    }
	
    /**
     * Gets an application data object stored to "key".
     * If a key is not set the method returns null.
     * @param key a key
     */
    public synchronized Object getData(String key) {
    	return applicationData != null ? applicationData.get(key) : null;
    }
	
    @Override
    /**
     * If the source is supposed to offer data for editor, it can be incorporated in
     * this method reimplementation. Often the editor is supported by value format
     * and the component offers some more data to help the editor. Editor in
     * this case must know the format.
     * @param symbol - item symbol.
     */
    public String getItemEditorData(String symbol) {
    	if (superClassHelper != null)
    		return superClassHelper.getItemEditorData(symbol);
    	else 
    		return super.getItemEditorData(symbol);
    }
    /**
     * Begins transaction for the component and its superclass helper.
     * @param transactionSymbol - transaction description
     * @param mode - transaction mode
     */
    public void transactionBegin(String transactionSymbol, int mode) {
    	super.transactionBegin(transactionSymbol, mode);
        if (superClassHelper != null) {
           	superClassHelper.transactionBegin(transactionSymbol, mode);
        }
    }

    public boolean isTransactionMode() {
    	if (superClassHelper != null)
    		return superClassHelper.isTransactionMode();
    	else
    		return super.isTransactionMode();
    }

    public int getTransactionMode() {
    	if (superClassHelper != null)
    		return superClassHelper.getTransactionMode();
    	else
    		return transactionMode;
    }
    
    /**
     * Completes transaction. The superclass helper result takes precedence.
     */

    public boolean transactionCompleted() {
		// The local transaction is always completed first. When a helper exists, its result
		// replaces the local one.
		boolean res = super.transactionCompleted();
        if (this.superClassHelper != null) {
           	res = superClassHelper.transactionCompleted();
        }
        return res;
    }

	@SuppressWarnings("unchecked")
	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == Comp.class) {
			return this;
		}
		if (adapter == IPEProject.class) {
			return getProject();
		}
		// Returns null when the component has no project.
		if (adapter == IProject.class) {
			IPEProject prj = getProject(); 
			if (prj != null){
				return prj.getEclipseProject();
			}
			else return null;
		}
		return null;
	}

	/**
	 * Tells whether the model of pins is supported by the component.
	 * @return true if the component provide pins model
	 */
	public boolean isPinsModelSupported() {
		if (this.superClassHelper != null) {
			return superClassHelper.isPinsModelSupported();
		}
		return false;
	}

	/**
	 * Tells whether the register values are convertible to component properties.
	 */
	public boolean isConversionFromRegisterValueSupported() {
		if (this.superClassHelper != null) {
			return superClassHelper.isConversionFromRegisterValueSupported();
		}
		return false;
	}

	/**
	 * Returns true if the component has no project, or the project is ready
	 * and the component state has been loaded at least once.
	 */
	public boolean isReadyToEdit() {
		if (getProject() == null) {
			return true;
		} else {
			// updateCounter becomes positive through loadState or incrementUpdateCounter. A
			// component that never had its state loaded is not editable while it is in a project.
			if (this.getProject().isProjectReady() && updateCounter > 0) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * @return the header
	 */
	public BeanHeader getHeader() {
		return header;
	}
	
	/** 
	 * Increments the update counter used by isReadyToEdit().
	 */
	public void incrementUpdateCounter() {
		this.updateCounter++;
	}
	
	/**
	 * Gets value of script variable. The requested value is handled by component with supporting id.
	 * @param id of the variable.
	 */
	public String getScriptVariable(String id) {
		if (this.superClassHelper != null) {
			return this.superClassHelper.getScriptVariable(id);
		}
		return null;
	}

	@Override
	public String getReasonToHideCompomponentUI() {
		if (this.superClassHelper != null) {
			return this.superClassHelper.getReasonToHideCompomponentUI();
		}
		return null;
	}

	@Override
	public boolean isLicenseValid() {
		if (this.superClassHelper != null) {
			return this.superClassHelper.isLicenseValid();
		} else {
			return super.isLicenseValid();
		}
	}

	public boolean isComponentDeleted() {
		return componentDeleted;
	}

	/**
	 * Sends a command to this object's project. Only a project that takes commands
	 * (IProjectPECommands, such as ProjectPE) runs it; with no such project the result is false.
	 */
	protected boolean sendProjectCommand(String cmd, String params) {
		IPEProject prj = getProject();
		if (prj instanceof IProjectPECommands) {
			return ((IProjectPECommands) prj).command(cmd, params, new NullProgressMonitor());
		}
		return false;
	}
}
