/*
 * Implements the base component: a definition header, a property list, optional type
 * specifications and per-project settings. The settings are the enable flag, code-generation mode,
 * comment, template, user folder, shared type and light-errors flag. loadComponent reads a Bean
 * definition element (Header, Options, type spec files) and is the only place that clears the
 * unsupported flag. loadState and saveState read and write the per-project values, calling empty
 * hooks that subclasses fill in. Most setters report changes through setValue, which marks the
 * project dirty, then either forwards to an optional helper object or snapshots the full state.
 * Project, ID and name assignments are mirrored into that helper, and several queries are
 * delegated to it.
 */
package com.lorridor.core;

import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.PEinterface.IPEProjectObject;
import com.lorridor.core.PEinterface.IPEProjectObjectEventsListener;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.types.TypeInfo;
import com.lorridor.core.types.TypeSpec;
import com.lorridor.debug.Logging;
import com.lorridor.ui.Messages;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.jdom.Element;

/**
 * 
 * This is base class for all components.
 */
public class Comp extends IPEProjectObject implements IComponent
{
    /**
     * Keys of child elements of the copied Options element, read through getOptionsEntry; only the
     * light-errors key is read in this class.
     */
    public final static String OPTION_UI_SHOW_INSPECTOR_PAGES = "UI_ShowInspectorPages"; //$NON-NLS-1$
    public final static String OPTION_OPERATING_SYSTEM_ID = "OperatingSystemId"; //$NON-NLS-1$
    public final static String OPTION_LIGHT_ERRORS_SUPPORT = "LightErrorsSupported"; //$NON-NLS-1$
    public final static String OPTION_SHARED_DRIVER_SUPPORT = "SharedDriverSupport"; //$NON-NLS-1$
    public final static String OPTION_CUSTOM_WIZARD = "CustomWizardRef"; //$NON-NLS-1$
    public final static String OPTION_INSPECTOR_OPTIONS = "UI_InspectorOptions"; //$NON-NLS-1$
    public final static String OPTION_ONE_INSTANCE = "OneBeanInstance"; //$NON-NLS-1$
    public final static String OPTION_DEMO_DRIVER = "DemoDriver"; //$NON-NLS-1$

    /**
     * When non-null, receives the same project, ID and name as this component and answers
     * setValue, type, info and hint requests in its place.
     */
    protected IPEProjectObject superClassHelper; 

    protected boolean componentEnabled = true;
    /**
     * Cleared by invalidate and set again by update; waitForUpdated polls it.
     */
    protected boolean updated = true;
    /**type specifications*/
    public TypeInfo typeInfo = null;
    
    /**component properties*/
    protected InspList properties = null;

    public BeanHeader header;
    /**
     * Text forms of the generation modes used in state XML; getGenCodeModeStr and loadState map
     * them to and from the integer constants below.
     */
    private static final String GEN_MODE_CHECK_N_WRITE = "CHECK_n_WRITE";
    private static final String GEN_MODE_ALWAYS_WRITE = "ALWAYS_WRITE";
    private static final String GEN_MODE_NEVER_WRITE = "DONT_WRITE";

    public static final int gmALWAYS_WRITE   = 0;  // default
    public static final int gmCHECK_N_WRITE  = 1;
    public static final int gmNEVER_WRITE    = 2;

    protected int genCodeMode = gmALWAYS_WRITE;

    /**
     * Comment lines, read with UtilsXML.loadArray in loadState and written back as an array in
     * saveState.
     */
    protected String[] comment; // text files comment
    protected String template;
    protected String beanVersion;

    /**
     * Only CHECK_N_WRITE depends on the project: if a project exists whose
     * overwriteComponentDrivers is not owdSMART, the result is ALWAYS_WRITE. For example, stored 1
     * with such a project returns 0. The stored field is never changed here.
     */
    public int getGenCodeMode() {
        if (genCodeMode != gmCHECK_N_WRITE) {
            return genCodeMode;
        }
        ProjectPE currentProject = (ProjectPE) getProject();
        if (null != currentProject &&
                currentProject.overwriteComponentDrivers != ProjectPE.TOverWriteComponentDrivers.owdSMART) {
            return gmALWAYS_WRITE;
        }
        return genCodeMode;
    }

    public void setGenCodeMode(int genCodeMode)
    {
        // Returning on an unchanged value avoids marking the project dirty and firing a change
        // event for nothing.
        if (this.genCodeMode == genCodeMode) {
            return;
        }
        
        // Unsupported components keep their mode; the equality test runs first, so an unchanged
        // value returns before this check.
        if (isUnsupported()) {
            return;
        }
        
        this.genCodeMode = genCodeMode;
        // Reports the change under the symbol "name:type" as a one-element XML fragment, firing
        // project-changed.
        setValue(header.name + ":" + getType(),  //$NON-NLS-1$
                "<" + CommonStrings.KWD_GEN_CODE_MODE + ">" + getGenCodeModeStr() + "</" + CommonStrings.KWD_GEN_CODE_MODE + ">", true);       //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    protected boolean lightErrorsIgnored = false;
    public String genDriverVersion;
    protected String userFolderName;

    protected Element optionsElement;    
    private String sharedComponentType;
    /**
     * Starts true and is cleared only when loadComponent receives a Bean element; while true,
     * isComponentEnabled is false and the enable and generation-mode setters do nothing.
     */
    private boolean unsupported = true; 
    
    @Override
    public boolean isUnsupported() {
        return unsupported;
    }

    public Comp() {
        this.superClassHelper = null;
        header = new BeanHeader();
        properties = new InspList(this);
    }

    /**
     * Chains to the default constructor for the header, then records the helper.
     */
    public Comp(IPEProjectObject superClassHelper) {
        this();
        this.superClassHelper = superClassHelper;
        properties = new InspList(this);
    }
    
    public IPEProjectObject getSuperClassHelper() {
        return superClassHelper;
    }
    
    /** Return Container with properties */
    @Override
    public InspList getProperties()
    {
        return properties;
    }
    
    /** Set owner project */
    @Override
    public void setProject(IPEProject project) {
        // The superclass is updated first, then the helper, so both report the same project.
        super.setProject(project);
        if (superClassHelper != null) {
            superClassHelper.setProject(project);
        }
    }
    
    /** Set identifier */
    @Override
    public void setCompID(int compID) {
        super.setCompID(compID);
        if (superClassHelper != null) {
            superClassHelper.setCompID(compID);
        }
    }
    
    /** Force set identifier */
    @Override
    public void forceSetCompID(int compID) {
        super.forceSetCompID(compID);
        if (superClassHelper != null) {
            superClassHelper.forceSetCompID(compID);
        }
    }
    
    /** Returns ID of component in project */
    @Override
    public String ID() {
        // An ID of 0 counts as unassigned and falls back to the helper's ID; without a helper the
        // result is "0".
        if (getCompID() == 0 && superClassHelper != null) {
            return superClassHelper.ID();
        }

        return String.valueOf(getCompID());
    }

    /** Returns ID of component in project */
    @Override
    public String getID() {
        return ID();
    }

    /**
     * Unlike ID(), has no helper fallback, so it can return 0 while ID() returns the helper's
     * value.
     */
    @Override
    public int getIDInt() {
        return getCompID();
    }

    /** Returns <code>true</code> then component is enabled */
    @Override
    public boolean isComponentEnabled() {
        // An unsupported component reads as disabled whatever the stored flag says.
        return (componentEnabled && !isUnsupported());
    }
    
    /** Enable or disable component */ 
    public void setComponentEnabled(boolean newState) {
        // There is no equality check here, so setting the current value still dirties the project
        // and fires a change.
        if (isUnsupported()) {
            return;
        }
        componentEnabled = newState;
        setValue(header.name + ":" + getType(),  //$NON-NLS-1$
                "<CompEnabled>" + (componentEnabled ? "true" : "false") + "</CompEnabled>", true);       //$NON-NLS-1$ //$NON-NLS-2$ 
    }

    /** Return component name */
    @Override
    public String getName() {
        return header.name;
    }
    
    /** Change component name */
    @Override
    public void setName(String name) {
        // Does not go through setValue, so renaming neither marks the project dirty nor fires an
        // event.
        header.name = name;
        if (superClassHelper != null) {
            superClassHelper.setName(name);
        }
    }
    
    public void logAppend(int Severity, String Message) {
        PECoreActivator.logAppend(Severity, Message);
    }
    
    /**
     * Acts only when the root is named Bean, ignoring case; any other root leaves the component
     * untouched and unsupported. The result is true in both cases.
     */
    public boolean loadComponent(Element root, String requestedBeanType) {
        if (root.getName().equalsIgnoreCase("Bean")) { //$NON-NLS-1$
            Element element = root.getChild("Header"); //$NON-NLS-1$
            if (element != null) {
                BeanManager.getBeanLoader().loadBeanHeader(element, header);
                // cpubean is derived from the runtime class, not from the header XML.
                header.cpubean = (this instanceof CPU);
                header.requestedType = requestedBeanType;
            }
            
            // The Options content is cloned into a new element, so later option lookups read a
            // private copy, not the source document.
            element = root.getChild("Options");
            setOptionsElement(element);
            if (element != null) {
                // Each option overrides its header field only when present in the definition.
                if (element.getChild("Category") != null) { //$NON-NLS-1$
                    header.category = element.getChildText("Category"); //$NON-NLS-1$
                }
                if (element.getChild("BeanLevel") != null) { //$NON-NLS-1$
                    header.level = element.getChildText("BeanLevel"); //$NON-NLS-1$
                }
                if (element.getChild("UI_ComponentName") != null) { //$NON-NLS-1$
                    header.uiType = element.getChildText("UI_ComponentName"); //$NON-NLS-1$
                }
            }
            
            // typesFiles is a comma-separated list: "a.xml,b.xml" gives two loadSpec calls. A
            // failed load is logged at severity 4 and loading continues with the next file; each
            // call builds a fresh TypeInfo.
            if (header.typesFiles != null) // if exists specification file
            {
                typeInfo = new TypeInfo(this);
                StringTokenizer st = new StringTokenizer(header.typesFiles, ","); //$NON-NLS-1$
                while (st.hasMoreTokens()) {
                    String typeFile = st.nextToken();
                    if (!typeInfo.loadSpec(typeFile)) { // if not exists
                        logAppend(4, Messages.ErrrorMessage_TypeSpecFileNotFound + " \"" + typeFile + "\""  //$NON-NLS-1$ //$NON-NLS-2$
                            + (header.name != null ? (" (" + header.name + ")") : "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    }
                }
            }
            
            // The subclass hook runs before the unsupported flag is cleared.
            loadLists(root); // load component lists
            unsupported = false;
        }
        return true;
    }

    /**
     * The base class saves nothing and reports false.
     */
    public boolean saveComponent(Element root) {
        return false;
    }
    
    protected void loadLists(Element element) {
    }

    protected void saveLists(Element element) {
    }

    /**
     * Restores per-project state written by saveState; fields whose element is absent are mostly
     * reset or left as described per step.
     */
    public void loadState(Element element)
    {
        header.name = element.getChildText(CommonStrings.KWD_NAME); // name
        String compIDstr = element.getChildText(CommonStrings.KWD_COMP_ID);
        // A missing ID is logged and the current ID kept.
        if (compIDstr == null) {
            logAppend(4, Messages.ErrrorMessage_InvalidCompNumb + ": " + (header.name != null ? (" (" + header.name + ")") : "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        else {
            // Non-numeric ID text throws NumberFormatException out of this method.
            int newCompID = (Integer.valueOf(compIDstr)).intValue();
            // forceSetCompID runs when no ID is set yet or the stored one differs; a matching ID
            // is left alone.
            if ((getCompID() == 0) || (newCompID != getCompID())) {
                forceSetCompID(Integer.valueOf(compIDstr)); // component identifier
            }
        }
        String compEnabledStr = element.getChildText(CommonStrings.KWD_COMP_ENABLED); // component enabled
        // An absent element keeps the current flag; any text other than "true" disables the
        // component.
        if (compEnabledStr != null)
            componentEnabled = compEnabledStr.equalsIgnoreCase("true"); //$NON-NLS-1$

        // generate of code for every component
        String genCodeModeStr = element.getChildText(CommonStrings.KWD_GEN_CODE_MODE);
        // "DONT_WRITE" gives 2, "CHECK_n_WRITE" gives 1, and missing or unknown text gives 0; the
        // field is set directly, so no dirty mark or event.
        if (GEN_MODE_NEVER_WRITE.equals(genCodeModeStr)) {
            genCodeMode = gmNEVER_WRITE;
        }
        else if (GEN_MODE_CHECK_N_WRITE.equals(genCodeModeStr)) {
            genCodeMode = gmCHECK_N_WRITE;
        }
        else {
            genCodeMode = gmALWAYS_WRITE;
        }

        // The type from the definition wins; the state value is used only when the header has
        // none.
        if (header.type == null) {
            header.type = element.getChildText(CommonStrings.KWD_BEAN_TYPE); // bean type
        }
        
        userFolderName = element.getChildText("UserFolderName");

        // load comment
        comment = UtilsXML.loadArray(element, CommonStrings.KWD_COMMENT);

        // template
        String templateStr = element.getChildText(CommonStrings.KWD_TEMPLATE);
        // A missing or empty template keeps the previous value.
        if ((templateStr != null) && (!"".equals(templateStr))) {
            template = templateStr;
        }

        beanVersion = element.getChildText(CommonStrings.KWD_BEAN_VERSION);
        // A missing element or any text other than "true" loads false.
        lightErrorsIgnored = "true".equalsIgnoreCase(element.getChildText(CommonStrings.KWD_COMP_LIGHT_ERRORS_IGNORED));
        
        // load shared component type
        String sharedComponentTypeStr = element.getChildText(CommonStrings.KWD_SHARED_COMPONENT_TYPE);
        // The copy hook runs only when a non-empty shared type is stored.
        if ((sharedComponentTypeStr != null) && (!"".equals(sharedComponentTypeStr))) {
            sharedComponentType = sharedComponentTypeStr;
            copySharedComponentItems();         
        }
        
        // load component specific state information
        loadListsState(element);

        // if name still null - load from deviceName item
        if (header.name == null) {
            // Checked after loadListsState, so any property values that hook sets are visible
            // here.
            InspItem deviceName = properties.findBySymbol("DeviceName");
            if (deviceName != null) {
                header.name = deviceName.getText();
            }
        }
    }

    /**
     * Writes the values loadState reads; the optional elements are the name, user folder and
     * shared type.
     */
    public void saveState(Element element)
    {
        UtilsXML.writeElement(element, CommonStrings.KWD_BEAN_TYPE, header.type);
        
        String name = getName();
        if (name != null) {
            UtilsXML.writeElement(element, CommonStrings.KWD_NAME, name);
        }
        // An ID of 0 is only logged at debug level and is still written as "0".
        if (getCompID() == 0) {
            Logging.logDebug("Comp:saveState: Invalid component ID (" + name + ")", "com.elnerix.lorridor.core");
        }
        UtilsXML.writeElement(element, CommonStrings.KWD_COMP_ID, Integer.toString(getCompID()));

        UtilsXML.writeElement(element, CommonStrings.KWD_COMP_ENABLED, (componentEnabled ? "true" : "false")); //$NON-NLS-1$ //$NON-NLS-2$

        // Writes the stored mode, not the project-adjusted value from getGenCodeMode.
        UtilsXML.writeElement(element, CommonStrings.KWD_GEN_CODE_MODE, getGenCodeModeStr());

        // UserFolderName is placed just after the icon element; when null, any existing element is
        // removed so a stale folder is not reloaded.
        Element iconElement = UtilsXML.writeElement(element, CommonStrings.KWD_ICON_NAME, header.icon);
        if (userFolderName != null) {
            UtilsXML.writeElement(element, "UserFolderName", userFolderName, element.indexOf(iconElement)+1);
        }
        else {
            UtilsXML.removeElement(element, "UserFolderName");
        }

        UtilsXML.writeArray(element, CommonStrings.KWD_COMMENT, comment);
    
        UtilsXML.writeElement(element, CommonStrings.KWD_TEMPLATE, template);
        UtilsXML.writeElement(element, CommonStrings.KWD_BEAN_VERSION, beanVersion);
        
        UtilsXML.writeElement(element, CommonStrings.KWD_COMP_LIGHT_ERRORS_IGNORED, Boolean.valueOf(lightErrorsIgnored));

        // Written only when set, matching loadState, which ignores an empty value.
        if (sharedComponentType != null) {
            UtilsXML.writeElement(element, CommonStrings.KWD_SHARED_COMPONENT_TYPE, sharedComponentType);
        }
        
        // save component specific state information
        saveListsState(element);
    }

    private String getGenCodeModeStr() {
        String genCodeModeStr = null;
        switch (genCodeMode) {
        case Comp.gmCHECK_N_WRITE:
            genCodeModeStr = GEN_MODE_CHECK_N_WRITE;
            break;
        case Comp.gmNEVER_WRITE:
            genCodeModeStr = GEN_MODE_NEVER_WRITE;
            break;
        // Also catches any out-of-range value, so the text is never null.
        default: // gmALWAYS_WRITE
            genCodeModeStr = GEN_MODE_ALWAYS_WRITE;              
        }
        return genCodeModeStr;
    }
    
    protected void loadListsState(Element component) {
    }
    
    protected void saveListsState(Element component) {
    }
    
    /** Returns component tooltip */
    @Override
    public String getTooltip() {
        // Unsupported components get a separate message naming only the type.
        if (isUnsupported()) {
            return String.format("The component %s is not supported in this version of Processor Expert", header.getTypeForUI());
        }
        String ttip;
        ttip = String.format("Component: %s of type %s\nDescription: %s",
                getName(), header.getTypeForUI(), header.description);
        // Bit value 8 of the debug level appends the component ID.
        if ((PEDebug.getDebugLevel() & 8L) > 0L) {
            ttip = String.format("%s\nCompId: %s", ttip, ID());
        }
        // Uses the project-adjusted mode, so only NEVER_WRITE adds the disabled note.
        if (getGenCodeMode() == Comp.gmNEVER_WRITE) {
            ttip = String.format("%s\n\nCode Generation is disabled!", ttip);
        }
        
        return ttip;
    }
    
    /** Returns component data */    
    @Override
    public Element content(String filter) {        
        // The filter is ignored; the result is a fresh PEObject element filled by saveState.
        Element element = new Element("PEObject");

        saveState(element);
        
        return element;
    }
    
    /** Returns type description object for item */
    @Override
    public TypeSpec getTypeDef(String TypeName) {
        // Without a helper, type definitions, object info and info text are all null.
        if (superClassHelper != null) {
            return superClassHelper.getTypeDef(TypeName);
        }

        return (null);
    }

    /** Returns information about component item */
    @Override
    public Element getObjectInfo(String infoType, String param) {
        if (superClassHelper != null) {
            return superClassHelper.getObjectInfo(infoType, param);
        }

       return null;
    }
    
    /** Returns object info */ 
    @Override
    public String info(String filter) {
        if (superClassHelper != null) {
            return superClassHelper.info(filter);
        }
        
        return null;
    }

    /**
     * The base class keeps no listeners and no item list, so these methods do nothing.
     */
    @Override
    public void addListener(IPEProjectObjectEventsListener eventHandler) {
    }

    @Override
    public void removeItemFromList(String ItemSymbol) {
    }
    
    @Override
    public void removeListener(IPEProjectObjectEventsListener eventHandler) {
    }

    /** Send message to bean to perform some changes */
    @Override
    public Element setValue(String itemSymbol, Object value) {
        // This form never fires project-changed.
        return setValue(itemSymbol, value, false);
    }
    
    public Element setValue(String itemSymbol, Object value, boolean fireProjectChanged) {
        // getProject() must be non-null before any setter calls this, or a NullPointerException
        // results.
        getProject().setDirty();    // set dirty by any bean message.
        Element state = null;
        // pass request to superclass
        if (superClassHelper != null) {
            // With a helper, the helper's result is returned. Otherwise itemSymbol and value go
            // unused and a new ItemState element holds the full saved state.
            state = superClassHelper.setValue(itemSymbol, value);
        }
        else {
            state = new Element("ItemState");
            saveState(state);
        }
        
        // The event fires only after the state element is built.
        if (fireProjectChanged) {
            getProject().fireProjectChanged();
        }
        
        return state;
    }
    
    /**
     * Reacts only to notifications about this component itself.
     */
    public void changed(Comp component) {
        if (component == this) {
            invalidate();
        }
    }

    /**
     * Reapplies the current project through setProject, which also pushes it to the helper, when
     * stale or forced, then marks the component updated.
     */
    public void update(boolean force) {
        if (!updated || force) {
            setProject(getProject());
            updated = true;
        }
    }

    /**
     * Clears the flag and, when the project is a ProjectPE, invalidates the project too.
     */
    public void invalidate() {
        updated = false;
        IPEProject project = getProject();
        if (project != null) {
            if (project instanceof ProjectPE) {
                ((ProjectPE)project).invalidate();
            }
        }
    }
    
    @Override
    public void waitForUpdated(boolean doInvalidate, int maxTime) {
        // Polls in 100 ms steps while maxTime stays positive. For example, 250 gives three sleeps
        // (250, 150, 50), and 0 returns at once. Interrupts are swallowed and the loop continues.
        if (doInvalidate) {
            invalidate();
        }
        while (!isUpdated() && maxTime > 0) {
            maxTime = maxTime - 100;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // sorry, can't be waiting
            }
        }
    }

    @Override
    public boolean isUpdated() {
        return updated;
    }

    public void deleted(Comp component) {
    }

    /**
     * Bean type from RequestedType or Header
     * 
     * @return {@link String}
     */
    @Override
    public String getType() {
        // A requested type overrides the definition type: type "X" with requestedType "Y" returns
        // "Y".
        return (header == null) ? null : 
            ((header.requestedType != null) ? header.requestedType : header.type);
    }
    
    /**
     * Bean type for user interface purpose
     * 
     * @return {@link String}
     */
    @Override
    public String getTypeForUI() {
        String typ = getType();
        // A component with no type is shown as "unsupported".
        if (typ == null) {
            return "unsupported"; //$NON-NLS-1$
        }
        return ((header == null) ? BeanManager.getBeanNameUI(typ) : header.getTypeForUI());
    }
    
    /**
     * Get Bean template property value
     * 
     * @return {@link String}
     */ 
    @Override
    public String getTemplate() {
        return template;
    }

    /**
     * Set Bean template property value
     *
     */ 
    public void setTemplate(String template)
    {
        this.template = template;
    }
    
    private void setOptionsElement(Element optionsElement) {
        // A null argument clears the options, so later lookups return null.
        if (optionsElement == null) {
            this.optionsElement = null;
        }
        else {
            this.optionsElement = new Element("Options");
            this.optionsElement.setContent(optionsElement.cloneContent());
        }
    }

    public Element getOptionsElement() {
        return optionsElement;
    }
    
    /**
     * Return Options identified by options name
     * @param optionName
     * @return option element, or null if not found
     */
    @Override
    public Object getOptionsEntry(String optionName) {
        if (optionsElement == null) {
            return null;
        }
        // Returns the first child element with that name, or null.
        return optionsElement.getChild(optionName);
    }
    
    @Override
    public String getOptionsEntryString(String optionName) {
        // Gives the option's text, or null when the option is absent.
        Element elOption = (Element)getOptionsEntry(optionName); 
        if (null == elOption) {
            return null;
        }
        return elOption.getText();
    }
    
    @Override
    public String getSharedComponentType() {
        return sharedComponentType;
    }

    public void setSharedComponentType(String sharedComponentType)
    {
        this.sharedComponentType = sharedComponentType;
        // Uses the symbol "ID:type", unlike the name-based symbol in setComponentEnabled, then
        // runs the copy hook with the new type.
        setValue(getCompID() + ":" + getType(),  //$NON-NLS-1$
                "<SharedComponentType>" + sharedComponentType + "</SharedComponentType>", true);
        copySharedComponentItems();
    }
    
    protected void copySharedComponentItems() { 
    }

    @Override
    public InspItem findBySymbol(String symbol) {
        // Lookup is delegated to the property list built in the constructor.
        return properties.findBySymbol(symbol);
    }

    @Override
    public boolean hasError(boolean updIfNecessary) {
        // The base class never reports an error.
        return false;
    }
    
    /**
     * User folder name
     * 
     * @return {@link String}
     */
    @Override
    public String getUserFolderName() {
        return userFolderName;
    }
    
    /**
     * Set user folder name
     * @param folderName {@link String}
     */    
    @Override
    public void setUserFolderName(String folderName) {
        this.userFolderName = folderName;
        // A null folder is sent as an empty element while the field stays null.
        setValue(getCompID() + ":" + getType(),  //$NON-NLS-1$
                "<UserFolderName>" + (folderName == null ? "" : folderName) + "</" + "UserFolderName" + ">", true);       //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }
    
    /**
     * Is Light Errors Support 
     * @return {@link Boolean}
     */
    @Override
    public boolean isLightErrorSupport() {
        // Support requires the option text to equal "true", ignoring case; a missing option means
        // unsupported.
        String supported = getOptionsEntryString(OPTION_LIGHT_ERRORS_SUPPORT);
        return "true".equalsIgnoreCase(supported);
    }
    
    @Override
    public boolean isLightErrorsIgnored() {
        // The stored flag takes effect only when supported, but saveState writes it either way.
        return (isLightErrorSupport() && lightErrorsIgnored);
    }
    
    public void setLightErrorsIgnored(boolean ignored) {
        // An unchanged value returns without dirtying the project.
        if (lightErrorsIgnored == ignored) {
            return;
        }
        lightErrorsIgnored = ignored;
        // Reports the change without firing project-changed.
        setValue(getCompID() + ":" + getType(),  //$NON-NLS-1$
                "<" + CommonStrings.KWD_COMP_LIGHT_ERRORS_IGNORED + ">" + ignored  //$NON-NLS-1$ //$NON-NLS-2$
                    + "</" + CommonStrings.KWD_COMP_LIGHT_ERRORS_IGNORED + ">", false);        //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }
    
    /** Mark component as unsupported */
    public void setUnsupported() {
        // Only a later loadComponent with a Bean element clears the flag again.
        unsupported = true;
    }

    @Override
    public String toString() {
        // A null name or type is formatted as the text "null".
        return MessageFormat.format("Component: Name={0}, Type={1}", getName(), getType());
    }

    /**
     * Returns hint for specified item
     * 
     * @param itemSymbol {@link String} 
     * @return hint if found, otherwise null
     */
    @Override
    public String getItemHint(String itemSymbol) {
        // Hints, default hints and value lists come only from the helper; without one each is
        // null.
        if (superClassHelper != null) {
            return superClassHelper.getItemHint(itemSymbol);
        }
        return null;
    }

    /**
     * Returns default hint for specified item
     * 
     * @param symbol {@link String}
     * @return hint if found, otherwise null
     */
    @Override
    public String getItemHintDefault(String symbol) {
        if (superClassHelper != null) {
            return superClassHelper.getItemHintDefault(symbol);
        }
        return null;
    }

    /**
     * Returns possible list of values for specified item
     * 
     * @param symbol {@link String} 
     * @return possible list of string if found, otherwise null
     */
    @Override
    public ArrayList<String> getItemVariantPopupItems(String symbol) {
        if (superClassHelper != null) {
            return superClassHelper.getItemVariantPopupItems(symbol);
        }
        return null;
    }
}
