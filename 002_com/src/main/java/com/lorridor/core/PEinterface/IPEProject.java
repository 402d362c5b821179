package com.lorridor.core.PEinterface;

import com.lorridor.core.Bean;
import com.lorridor.core.CPU;
import com.lorridor.core.Comp;
import com.lorridor.core.Configuration;
import com.lorridor.core.GeneratedFileInfo;
import com.lorridor.core.IComponent;
import com.lorridor.core.PECoreActivator;
import com.lorridor.core.UserFolder;
import com.lorridor.core.db.ICpuHWProxy;
import com.lorridor.core.defs.Types;
import com.lorridor.core.errors.ExpertError;
import com.lorridor.utils.files.UtilsFile;

import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.ui.ISaveablePart2;
import org.jdom.Attribute;
import org.jdom.Element;

/**
 * Abstract base for a Processor Expert project. It holds the output directories, the PE mode, the
 * dirty and generation flags, component ID allocation and per-project application data; subclasses
 * supply the project content.
 */
public abstract class IPEProject implements ISaveablePart2
{
    /**
     * Project states returned by checkProject(), numbered consecutively from 0.
     */
    static public int psERR_NO_CPU=0;
    static public int psERR_SETTINGS=1;
    static public int psERR_UNTITLED=2;
    static public int psOK_NOT_GENERATED=3;
    static public int psOK_GENERATED=4;
    /**
     * Generated file types (bits of a type mask): main module, event modules, documentation.
     */
    public static final int gtMAIN = 128;
    public static final int gtEVENTS = 512;
    public static final int gtGENDOCS = 1024;
    /**
     * Error type values are single bits so they can be combined into a mask for getErrorsCount,
     * e.g. etERROR|etWARNING = 3; etANY is 0 and sets no bit.
     */
    static public int etANY=0,etERROR=1,etWARNING=2,etHINT=4;
    
    /** project is handled in CLASSIC PE mode */
    public final static int pmCLASSIC      = 1;
    /** project is handled in DEV_INITIALIZATION PE mode */
    public final static int pmDEV_INIT     = 2;
    
    /**
     * Mode identifiers accepted case-insensitively by setPEmode(String) and returned by
     * getPEmodeIdentifier(); "MCU_INIT" pairs with pmDEV_INIT.
     */
    public final static String PE_MODE_CLASSIC = "CLASSIC";
    public final static String PE_MODE_DEV_INIT = "MCU_INIT";
    /**
     * Display names returned by getPEmodeString() for the same two modes.
     */
    public final static String STR_PE_MODE_CLASSIC = "Processor Expert";
    public final static String STR_PE_MODE_DEV_INIT = "Device Initialization";
    
    public final static String DEVICE_INITIALIZATION_PROJECT_FILE_NAME = "DeviceInitialization.pe";
    public final static String PROCESSOR_EXPERT_PROJECT_FILE_NAME = "LorriDor.pe";
    public static final String FIRST_PROJECT_CODE_GENERATION = ".LorriDor_CodeGen";
    
    public final static boolean MODAL_DEVICE_INIT = false;
    
    /**<code>gftRELOC_ASM</code> - constant for file type relocatable assembly file. */
    public static final String gftRELOC_ASM = "RELOC_ASM";
    /**<code>gftANSIC</code> - constant for file type ANSI C or C++ file */
    public static final String gftANSIC = "ANSIC";
    /**<code>gftABS_ASM_INCLUDE</code> - constant for file type absolute assembly include file */
    public static final String gftABS_ASM_INCLUDE = "ABS_ASM_INCLUDE";
    
    
    /**<code>aagADD_TO_PRJ</code> code generation properties. Add this file to new project. Used by file generators with getGeneratorProperty method*/
    public static final String aagADD_TO_PRJ = "ADD_TO_PRJ";
    /**<code>aagVIEW</code> code generation properties. Show this file in editor tab. Used by file generators with getGeneratorProperty method*/
    public static final String aagVIEW = "VIEW";
    
    /** Unique Project ID that should be assigned to any created project. It is used for comparing opened projects */
    public int ProjectID;
    public String projectPath;
    protected IFile projectFile;
    
    /** Defines current PE mode (CLASSIC or MCU_INIT). <br>
     * It is set when the project is created or loaded from file.<br>
     * @see #pmCLASSIC<br>
     * @see #pmDEV_INIT<br>
     * */
    protected int PEmode=pmCLASSIC;
    
    /** Indicates that some property of this object has been changed. */
    protected boolean dirty=false;
    /** Indicates that code should be re-generated. */
    protected boolean needsGenerate = true;
    /** Indicates that this object is involved in the code generation process. */
    protected boolean generationFlag = false;
    
    /** Flag indicating if automatically subproject (Device Initialization representation)
     * should be saved after project change. */
    protected boolean autoSaveMcuInitProject = true;

    /**
     * new String() yields a fresh instance rather than the shared interned literal, so each
     * project gets its own monitor; handed out by getSynchronizeFilesLock().
     */
    protected Object synchronizeFilesLock = new String();
    protected boolean synchronizeFilesExternal = false;
    
    protected boolean lastGenerationStatus = false;
    
    /**
     * Fresh per-project monitor guarding creation and dropping of applicationData in setData.
     */
    protected Object synchronizeProject = new String();
    
    /** Project settings folder where project files *.pe, *.pio etc will be stored.
     * Relative to project path. */
    protected String ProjectSettingsDirectory = "Project_Settings";
    
    /** Auto-generated documentation directory.
     * Relative to project path. */
    protected String DocumentationDir = "Documentation";
    /** Auto-generated event part code directory.
     * Relative to project path. */
    protected String EventsDirectory = "Sources";
    /** Generated Code directory.
     * Relative to project path. */
    protected String GeneratedCodeDirectory = "Generated_Code";
    
    /** Directory for statically generated files.
     * Relative to project path. */
    protected String StaticCodeDirectory = "Generated_Code";
    
    /** Name of project.
     * It is set during the creation of project. */
    protected String projectName;
    
    /**
     * IDs already handed to project objects; every access in checkCompID is synchronized on this
     * list.
     */
    protected ArrayList<Integer> compIDs = new ArrayList<Integer>();
    /**
     * Replacement ID counter starting at 1, so 0 is never handed out as a replacement; it only
     * advances when a requested ID collides.
     */
    protected Integer newAvailableCompID = Integer.valueOf(1);
    
    
    /** Definition of interface between internally instantiated Processor Expert project and an external creator. */
    abstract public void close(boolean alsoSaveChanges);
    
    /** Definition of interface between internally instantiated Processor Expert project and an external creator. */
    abstract public boolean save();
    
    /** Definition of interface between internally instantiated Processor Expert project and an external creator. */
    abstract public void addListener(IPEProjectEventsListener listener);
    
    /** Definition of interface between internally instantiated Processor Expert project and an external creator. */
    abstract public void removeListener(IPEProjectEventsListener listener);
    
    /**
     * Notifies all listeners about project specific internal events.
     * @param eventID unique identifier of event
     * @param projectObject the project object that the event is related to
     * @param customData additional event specific data
     * @param subsequently specifies that event has a subsequent action which follows
     * @see IPEProjectEventsListener
     * */
    abstract public void fireProjectEvent(int eventID, Object projectObject, Object customData, boolean subsequently);
    
    /** Definition of interface between internally instantiated Processor Expert project and an external creator. */
    abstract public String ID();
    
    /** Definition of interface between internally instantiated Processor Expert project and an external creator. */
    abstract public boolean loadProject(IFile fileName, IProgressMonitor pm);
    
    /**
     * Definition of interface between internally instantiated Processor Expert project and an external creator.
     */
    abstract public void generate(boolean quiet ,boolean isFreeze);
    
    
    /**
     * Definition of interface between internally instantiated Processor Expert project and an external creator.
     */
    abstract public void generate(boolean quiet, boolean isFreeze, IProgressMonitor monitor);
    
    /**
     * Method returns Element object containing all changes made in project by
     * adding/removing beans and cpu but haven't been generated yet.
     *
     * @return content changes Element object
     */
    abstract public Element contentChanges();
    
    /**
     * Definition of interface between internally instantiated Processor Expert project and an external creator.
     * @param id Identification string representing component's ID.
     * @param _type Type of searched component.
     */
    abstract public IPEProjectObject getProjectObject(int _type, String id);
    
    /**
     * Check manually if project object is still used in the project. If not, remove it and dispose its resources.
     * @param projectType type of the project object
     * @param projectObjectID ID of the project object
     */
    abstract public void removeProjectObject(int projectType, String projectObjectID);
    
    /**
     * Checks the project.
     * @return project state (one of ps* values)
     */
    abstract public int checkProject();
    
    /**
     * Returns the component with the given component ID.
     * @param compID component ID
     */
    abstract public Comp getComp(long compID);
    
    /**
     * Definition of interface between internally instantiated Processor Expert project and an external creator.
     * @param bName Name of Bean.
     */
    abstract public Bean getBean(String bName);
    
    /**
     * Return Handle to the HW Proxy object.
     * @return Handle to the HW Proxy object.
     */
    abstract public ICpuHWProxy getHWProxy();
    
    /**
     * Return some XML information about project files.
     * @param listMode Identification of files list to be returned
     * @return
     */
    abstract public Element getProjectFilesList(int listMode);

    /**
     * Get content (as stream) of the project file identified by {@code relativeFilePath} which is relative to the project root.
     * 
     * @param relativeFilePath Path relative to the project root of the file which should be returned
     * @return Stream with content of required file or null
     */
    abstract public InputStream getProjectFileContent(String relativeFilePath);

    /**
     * Definition of interface between internally instantiated Processor Expert project and an external creator.
     */
    @Deprecated
    abstract public boolean setProjetFileContent(String fileName, int fileType, String content);
    
    /** 
     * Count number of errors of the specified type.
     * @param trErrorType mask of error types that should be counted (If several errors types are needed to be calculated, the mask should control selected bits).
     * @return count of errors of the specified type
     *
     */
    abstract public int getErrorsCount(int trErrorType);
    
    /**
     * Returns all the errors of the project.
     * @return all the errors of the project
     */
    abstract public ExpertError[] getErrorMessages();
    
    /**
     * Get array of errors for the component specified by its componentID or all errors if componentID is null.<BR>
     * @param componentID component ID or null
     * @return array of errors (or zero-size array)
     */
    public ExpertError[] getErrorMessages(String componentID)
    {
        // this method can be overrided by child classes
        if(isProjectClosing()) return new ExpertError[0];
        // An empty array is returned instead of null, both while closing and when the subclass
        // reports no errors.
        ExpertError[] errsAll = getErrorMessages();
        if (errsAll==null) return new ExpertError[0];
        // With a null componentID the subclass array is returned as is, not copied.
        if (componentID==null) return errsAll;
        // Matching errors keep their original order; an error whose component ID is null never
        // matches.
        ArrayList<ExpertError> errList = new ArrayList<ExpertError>();
        for(ExpertError err : errsAll){
            if(componentID.equals(err.getCompId()))
                    errList.add(err);
        }
        return errList.toArray(new ExpertError[errList.size()]);
    }
    
    public void clearDeviceInitReverseChgProblems() {}
    
    abstract public boolean setMacroSymbols(Hashtable<String,String> macroSymbols);
    abstract public Hashtable<String,Object> getMacroSymbols(Collection<String> macroList);
    
    /**
     * Removes the specified bean from the project.
     * @param bean The bean to be removed.
     * @return true, if the bean was successfully removed.
     */
    abstract public boolean removeBean(Bean bean);
    
    /**
     * Removes the specified configuration from the project.
     * @param cfg The configuration to be removed.
     * @return true, if the configuration was successfully removed.
     */
    abstract public boolean removeConfiguration(Configuration cfg);
    
    /**
     * Adds a new configuration (config) action.
     * @return New instance of an empty configuration.
     */
    abstract public Configuration addConfigurationAction();
    
    /**
     * Add a new user folder (ufolder) action.
     * 
     * @param name The name of the user folder that should be unique among other user folders in the same level of user folder hierarchy. 
     * @param activeConfigurationName The name of the active configuration.
     * @return &lt;UserFolder&gt; instance.
     * @see #getFolders(String)
     */
    abstract public UserFolder addFolderAction(String name, String activeConfigurationName);
    
    /**
     * Removes specified user folder (ufolder) from the project structure.
     * 
     * @see #addFolderAction(String, String) 
     * @param folder User folder to be removed. 
     * @return True if the user folder was successfully removed.
     * @see com.lorridor.core.UserFolder
     */
    abstract public boolean removeFolder(UserFolder folder);
    
    /**
     * Rename a user folder (ufolder) and update the folder name of its children.
     * 
     * @see #addFolderAction(String, String) 
     * @param folder User folder to be renamed. 
     * @param newName new name
     */
    public void renameFolder(UserFolder folder, String newName) {
        // Every child gets its stored folder name changed to the new name so it stays in step with
        // the folder; a folder with no children collection only changes its own name.
        Collection<IComponent> folderChildren = folder.getChildren();
        folder.setName(newName);
        if (folderChildren != null) {
            for (IComponent comp : folderChildren) {
                comp.setUserFolderName(newName);
            }
        }
    }
    
    /**
     * Return a list of project configurations.
     * @return a list of project configurations
     */
    abstract public ArrayList<Configuration> getConfigurations();
    
    /**
     * @return the configuration with the given name or null.<br>
     * <b>Note:</b> No time-consuming operation.<br>
     * @see #getConfigurations()
     * @throws InvalidParameterException if the given name is null.
     */
    public Configuration getConfiguration(String name)
    {
        // Checked here because searchComponentByNameInList calls name.equals and would fail on
        // null.
        if (name == null)
            throw new InvalidParameterException("Configuration name cannot be null.");
        return searchComponentByNameInList(name, getConfigurations());
    }
    
    /**
     * Searches for the Comp instance with the given name in the list.
     * @param name The name of the searched comp.
     * @param list The list that should contain the comp.
     * @return The comp with the given name or null.
     * <b>Warning:</b> No time-consuming search!
     */
    protected <T extends Comp> T searchComponentByNameInList(String name, Collection<T> list)
    {
        // Linear scan; the first element whose name equals the argument wins, and elements with a
        // null name never match. The list must not be null.
        for (T c : list)
            if (name.equals(c.getName()))
                return c;
        return null;
    }
    
    /**
     * Converts given configurations to array.
     * @return an array of project configurations.
     */
    abstract public Configuration[] configurationToArray();
    
    /**
     * Return current active configuration.
     * @return active configuration.
     */
    abstract public Configuration getActiveConfiguration();
    
    /** Return current active CPU.
     * @return active CPU.
     */
    abstract public CPU getActiveCpu();
    
    /**
     * Adds a new bean to the project.
     * @param beanType Type name of the bean that should be added.
     * @param attributes JDOM attributes of new added bean.
     * @return Newly added bean.
     */
    abstract public Bean addBean(String beanType, Attribute[] attributes);
    abstract public CPU addCpu(String cpuID, Attribute[] attributes);

    /**
     * Create a new component (bean) action at the top level of the project folders hierarchy and add it into project.
     * @param beanName selected bean name.
     * @param bCtreateOnlyObject flag: false -> create file(s) of this bean, true -> do not create file(s) of bean.
     * @param activeConfigName Name of selected configuration
     * @return new Bean
    */
    abstract public Bean addBeanAction(String beanName, boolean bCtreateOnlyObject, String activeConfigName);
    
    /**
     * Create a new template component (bean) action at the top level of the project folders hierarchy and add it into project.
     * @param beanName selected bean name.
     * @param bCtreateOnlyObject flag: false -> create file(s) of this bean, true -> do not create file(s) of bean.
     * @param activeConfigName Name of selected configuration
     * @return new Bean
     */
    abstract public Bean addTemplateAction(String beanName, boolean bCtreateOnlyObject, String activeConfigName);
    
    /**
     * Create a new component (bean) from user template and add it into project.
     * @param bean Identification of bean.
     * @param selectedParameters List of parameters which can be modified.
     * 
     * @return new Bean
    * */
    abstract public Bean addTemplate(String bean, String selectedParameters);
    
    
    /**
     * Synchronizes the generated files of the project.
     * @param pm progress monitor
     */
    abstract public boolean synchronizeGeneratedFiles(IProgressMonitor pm);
    
    /**
     * Set active configuration with selected ID by index.
     * @param ID Identification of configuration. The configuration has to be already defined in project.
     */
    abstract public boolean setActiveConfiguration(int ID);
    /**
     * Set active configuration with selected name.
     * @param name Name of configuration.
     */
    @Deprecated
    abstract public boolean setActiveConfiguration(String name);
    
    /**
     * <b><u>Super class should call {@link #setPEmode(int)} during project loading/converting or projet creation
     * and in the "protected PEmode" should not be touched elsewhere anymore</u></b> <br>
     * @return current PE mode for this project (see fields pmXXX)
     * @see #getPEmodeIdentifier()
     * @see #getPEmodeString()
     */
    public int getPEmode() { return PEmode; }
    /** 
     * Set current PE mode (see fields pmXXX)
     * @param newPEmode new PE mode for this project
     */
    public void setPEmode(int newPEmode) {
        // Values other than pmCLASSIC and pmDEV_INIT are ignored and leave the current mode
        // unchanged.
        switch(newPEmode){
            case pmCLASSIC:
                PEmode=pmCLASSIC;
                break;
            case pmDEV_INIT:
                PEmode=pmDEV_INIT;
                break;
        }
    }
    /** 
     * Set current PE mode (one of PE_MODE_CLASSIC, PE_MODE_DEV_INIT)
     */
    public void setPEmode(String newPEmode) {
        // Case-insensitive match; a null or unknown identifier is logged as an error and the
        // current mode is kept.
        if(PE_MODE_CLASSIC.equalsIgnoreCase(newPEmode))
            PEmode=pmCLASSIC;
        else if(PE_MODE_DEV_INIT.equalsIgnoreCase(newPEmode))
            PEmode=pmDEV_INIT;
        else
            PECoreActivator.logAppend(IStatus.ERROR, "Unsupported PE mode: "+newPEmode);
    }
    
   /**
    * @return current PE mode identifier (one of PE_MODE_XXX) <br>
    * @see #getPEmode()
    * @see #getPEmodeString()
    */
    public String getPEmodeIdentifier(){
        // Returns null for any stored mode other than the two known ones.
        switch(PEmode){
            case IPEProject.pmCLASSIC:
                return PE_MODE_CLASSIC;
            case IPEProject.pmDEV_INIT:
                return PE_MODE_DEV_INIT;
            default:
                return null;
        }
    }
    
   /**
    * @return current PE mode as String (one of STR_PE_MODE_XXX) <br>
    * @see #getPEmode()
    * @see #getPEmodeIdentifier()
    */
    public String getPEmodeString(){
        switch(PEmode){
            case IPEProject.pmCLASSIC:
                return STR_PE_MODE_CLASSIC;
            case IPEProject.pmDEV_INIT:
                return STR_PE_MODE_DEV_INIT;
            default:
                return null;
        }
    }

   /**
    * Invalidates the peripheral allocation so that it is recalculated.
    */
   public abstract void invalidatePeripheralAllocation();

    
    /** Definition of interface between internally instantiated Processor Expert project and an external creator. */
    abstract public IFile getProjectFile();
    
    /** Sets dirty state. Should be used by Processor Expert packages to notify that something had been changed.
     *
     */
    public void setDirty(){
        // dirty is always set; only needsGenerate depends on the project state.
        dirty=true;
        // while the project is being created or generated, the dirty flag does not request a new generation
        if (!isProjectCreating() && !isProjectGenerating()) 
            needsGenerate=true;
    }
    /** Returns dirty state.
     *
     */
    public boolean isDirty(){ return dirty; }
    
    /** Returns true if some content changes has been detected and code has to be re-generated.<br>
     * Calling setDirty will cause setting this flag.
     *
     * @return true if code generation will be done otherwise return false.
     */
    public boolean isNeedsGenerate(){
        // Cleared only by code outside this class; setDirty and setNeedsGenerate only ever set it.
        return needsGenerate;
    }
    
    /** Sets the flag that indicates the code needs to be generated. */
    public void setNeedsGenerate() {
        needsGenerate = true;
    }

    public boolean isSynchronizeFilesExternal(){
        return synchronizeFilesExternal;
    }
    
    /** Returns true if loading of project failed. */
    public boolean isLoadingFailed() {
        return false;
    }
    
    public boolean getLastGenerationStatus() {
    	return lastGenerationStatus;
    }

    public void setSynchronizeFilesExternal(boolean synchronizeFilesExternal) {
        this.synchronizeFilesExternal = synchronizeFilesExternal;
    }

    /**
     * Call in case of a change to the list of allocated {@link CPU} instances, e.g. when a {@link CPU} has been added/removed or 
     * the order of the {@link CPU} has been changed.<br><br>
     * The {@link IPEProjectEventsListener} will be notified.
     */
    public abstract void fireProjectChanged();
    
    /**
     * Changes the CPU variant.
     * @param cpuIndex The CPU index.
     * @param newCpuVariant The new CPU variant. Must not be null and must be different to the old CPU variant.
     * @param oldCpuVariant The old CPU variant. Must not be null and must be different to the new CPU variant.
     * @param monitor The progress monitor (may be null). The monitor should have been put into "beginTask" mode before.
     * @return true, if the CPU variant was successfully changed.
     */
    public abstract boolean changeCpuVariant(int cpuIndex, String newCpuVariant, String oldCpuVariant, 
    		IProgressMonitor monitor);
    
    /**
     * Sets Generated Code Directory.
     * @param _directory new Generated Code Directory.
     */
    public void setGeneratedCodeDirectory(String _directory) {
        // A null argument restores the default. The stored form always uses backslashes. One
        // trailing backslash is removed before the comparison and one more after assignment, so
        // "Src//" compares as "Src\" but is stored as "Src". The project is marked dirty only when
        // the compared value differs.
        _directory = _directory == null ? "Generated_Code" : _directory;
        String newGeneratedCodeDirectory = _directory.replace('/','\\');
        if(newGeneratedCodeDirectory.endsWith("\\"))
            newGeneratedCodeDirectory=newGeneratedCodeDirectory.substring(0, newGeneratedCodeDirectory.lastIndexOf("\\"));
        if (!newGeneratedCodeDirectory.equals(GeneratedCodeDirectory)) {
            GeneratedCodeDirectory = newGeneratedCodeDirectory;
            if(GeneratedCodeDirectory.endsWith("\\"))
                GeneratedCodeDirectory=GeneratedCodeDirectory.substring(0, GeneratedCodeDirectory.lastIndexOf("\\"));
            setDirty();
        }
    }
    /** Returns Generated Code Directory
     * @return returns Generated Code Directory
     */
    public String getGeneratedCodeDirectory() {
        // The stored value keeps backslashes; only the returned copy goes through
        // UtilsFile.convertToOSPathFormat.
        return UtilsFile.convertToOSPathFormat(GeneratedCodeDirectory);
    }
    /**
     * Sets events directory.
     * @param _directory new events directory.
     */
    public void setEventsDirectory(String _directory) {
        // Same normalization as setGeneratedCodeDirectory; null restores "Sources".
        _directory = _directory == null ? "Sources" : _directory;
        String newEventsDirectory = _directory.replace('/','\\');
        if(newEventsDirectory.endsWith("\\"))
            newEventsDirectory=newEventsDirectory.substring(0, newEventsDirectory.lastIndexOf("\\"));
        if (!newEventsDirectory.equals(EventsDirectory)) {
            EventsDirectory = newEventsDirectory;
            if(EventsDirectory.endsWith("\\"))
                EventsDirectory=EventsDirectory.substring(0, EventsDirectory.lastIndexOf("\\"));
            setDirty();
        }
    }
    /** Returns events directory.
     * @return returns events directory.
     */
    public String getEventsDirectory() {
        return UtilsFile.convertToOSPathFormat(EventsDirectory);
    }
    /**
     * Sets auto-generated documentation directory.
     * @param _directory new auto generated documentation directory.
     */
    public void setDocumentationDir(String _directory) {
        // Same normalization as setGeneratedCodeDirectory; null restores "Documentation".
        _directory = _directory == null ? "Documentation" : _directory;
        String newDocumentationDir = _directory.replace('/','\\');
        if(newDocumentationDir.endsWith("\\"))
            newDocumentationDir=newDocumentationDir.substring(0, newDocumentationDir.lastIndexOf("\\"));
        if (!newDocumentationDir.equals(DocumentationDir)) {
            DocumentationDir = newDocumentationDir;
            if(DocumentationDir.endsWith("\\"))
                DocumentationDir=DocumentationDir.substring(0, DocumentationDir.lastIndexOf("\\"));
            setDirty();
        }
    }
    /** Returns auto-generated documentation directory.
     * @return returns auto-generated documentation directory.
     */
    public String getDocumentationDir() {
        return UtilsFile.convertToOSPathFormat(DocumentationDir);
    }
    /**
     * Sets project settings directory.
     * @param _directory new project settings directory.
     */
    public void setProjectSettingsDirectory(String _directory) {
        // Same normalization as setGeneratedCodeDirectory; null restores "Project_Settings".
        _directory = _directory == null ? "Project_Settings" : _directory;
        String newProjectSettingsDirectory = _directory.replace('/', '\\');
        if (newProjectSettingsDirectory.endsWith("\\"))
            newProjectSettingsDirectory = newProjectSettingsDirectory.substring(0,newProjectSettingsDirectory.lastIndexOf("\\"));
        if (!newProjectSettingsDirectory.equals(ProjectSettingsDirectory)) {
            ProjectSettingsDirectory = newProjectSettingsDirectory;
            if (ProjectSettingsDirectory.endsWith("\\"))
                ProjectSettingsDirectory = ProjectSettingsDirectory.substring(0,ProjectSettingsDirectory.lastIndexOf("\\"));
            setDirty();
        }
    }
    /** Returns project settings directory.
     * @return project settings directory.
     */
    public String getProjectSettingsDirectory() {
        return UtilsFile.convertToOSPathFormat(ProjectSettingsDirectory);
    }
    /**
     * Sets latest generated static project files directory.<br>
     * @param _directory new static project files directory.
     */
    public void setStaticCodeDirectory(String _directory) {
        // Same normalization as setGeneratedCodeDirectory; null restores "Generated_Code", the
        // same default as the generated code directory.
        _directory = _directory == null ? "Generated_Code" : _directory;
        String newStaticCodeDirectory = _directory.replace('/','\\');
        if(newStaticCodeDirectory.endsWith("\\"))
            newStaticCodeDirectory=newStaticCodeDirectory.substring(0, newStaticCodeDirectory.lastIndexOf("\\"));
        if (!newStaticCodeDirectory.equals(StaticCodeDirectory)) {
            StaticCodeDirectory = newStaticCodeDirectory;
            if(StaticCodeDirectory.endsWith("\\"))
                StaticCodeDirectory=StaticCodeDirectory.substring(0, StaticCodeDirectory.lastIndexOf("\\"));
            setDirty();
        }
    }
    /** Returns latest generated static project files directory.
     * @return returns latest generated static project files directory.
     */
    public String getStaticCodeDirectory() {
        return UtilsFile.convertToOSPathFormat(StaticCodeDirectory);
    }
    
        /** Returns project settings linker files directory name.
         * Returns 'Linker Files' if {@link #ProjectSettingsDirectory} is 'Project Settings', otherwise 'Linker_Files'.
         */
        protected String getProjectSettingsLinkerFileDir() {
            // Compares the raw stored value, so only the spelling with a space selects "Linker
            // Files"; the default "Project_Settings" yields "Linker_Files".
            if ("Project Settings".equals(ProjectSettingsDirectory))
                return  "Linker Files";
            return "Linker_Files";
        }

    /** Returns name of project.
     * @return name of project.
     */
    public String getProjectName(){
        return projectName;
    }
    /** Returns name of project file.
     * @return name of project file.
     */
    public String getProjectFileName(){
        // Requires projectFile to be set; there is no null check here.
        return projectFile.getName();
    }
    /** Sets  name of project.
     * @param  _projectName name of project.
     */
    public void setProjectName(String _projectName){
        // Only a non-null name that differs marks the project dirty; null is still stored, but
        // without setting dirty.
        if((_projectName!=null)&&(!_projectName.equals(projectName))){
            setDirty();
        }
        projectName = _projectName;
    }
    
    /**
     * Checks, if the specified compID is already used by a project component (bean, cpu).
     * @param compID The ID to check.
     * @param fillInList If set to true, the compID will be added to the local compID list (compIDs)
     * @return The specified compID or the new available compID.
     */
    public int checkCompID(int compID, boolean fillInList) {
    	// Repeats until the ID matches none in compIDs. Example: compIDs = [1, 2, 5], counter 1,
    	// request 5. 5 is taken, so try 1 (counter 2); 1 is taken, so try 2 (counter 3); 2 is
    	// taken, so try 3 (counter 4); 3 is free and is returned.
    	synchronized (compIDs) {
    		boolean isOK = false;
	        while (!isOK) {
	            isOK = true;
	            for (Integer existingCompID : compIDs) {
	                if (existingCompID.equals(compID)) {
	                    isOK = false;
	                    // Post-increment stores a new boxed Integer; the counter is not moved past
	                    // IDs accepted without collision, so a later replacement can collide and
	                    // be replaced again by this loop.
	                    compID = newAvailableCompID++;
	                    break;
	                }
	            }
	        }
	        // isOK is always true once the loop ends, so the ID is recorded whenever fillInList is
	        // set.
	        if (fillInList && isOK)
	        	compIDs.add(compID);
    	}
        
        return compID;
    }
    
    
    /**
     * Read without locking compIDs.
     */
    public Integer getNewAvailableCompID() {
        return newAvailableCompID;
    }

    /** Method returns all beans included in the project.
     * @return list of beans
     */
    public abstract ArrayList<Bean> getBeans();

    /**
     * Copies the project beans list before returning it.
     * @return Copy of the project beans list.
     */
    public ArrayList<Bean> getBeansCopy() {
        ArrayList<Bean> beans;
        // Locks and copies the object returned by getBeans(), so both calls must return the same
        // list instance for the lock to cover the copy. The copy is shallow.
        synchronized(getBeans()){
            beans = new ArrayList<Bean>(getBeans());
        }
        return beans;
    }
    
    /**
     * Returns all beans and beans inherited by these beans.
     * @return All used beans
     */
    public List<Bean> getAllBeansCopy(){
        // result.size() is evaluated on every pass, so inherited beans appended to the list are
        // expanded in turn. A bean inherited by several beans appears once per inheritor;
        // duplicates are not removed.
        ArrayList<Bean> result= getBeansCopy();
        for(int i=0;i<result.size();i++) {
            Bean b=result.get(i);
            result.addAll(b.getInheritedBeans());
        }
        return result;
    }

    /** Returns list of all CPU present in the project.
     * @return list of all CPU present in the project
     */
    public abstract ArrayList<CPU> getCpus();
    
    /**
     * Return Eclipse project for given Processor Expert project.
     * @return Eclipse project for given Processor Expert project.
     */
    public IProject getEclipseProject() {
        // Returns null when no project file is set.
        if (getProjectFile() != null)
            return getProjectFile().getProject();
        return null;
    }

    
    /**
     * Sets the configuration according to the active build tools.
     */
    public abstract boolean setConfigurationByBuildTools();
    
    /**
     * Sets the active build tools according to the configuration.
     */
    public abstract boolean setBuildToolsByConfiguration();
    
    
    /**
     * Return Lock object which is used for closing and generation synchronization
     * @return Lock object which is used for closing and generation synchronization
     */
    public Object getSynchronizeFilesLock() {
        return synchronizeFilesLock;
    }

   public abstract boolean isCodeGenerationBeforeBuild();
   public abstract boolean isSaveProjectBeforeCodeGeneration();
   public abstract void setDestCompiler(String compiler);
   public abstract void waitForUpdated(boolean updateFlag, int timeout);
   public abstract int getIndexOfComponent(Comp comp);
   public abstract void changeComponentIndex(Comp comp, int index);

   /**
    * Base implementation: -1 for any component, with no ordering.
    */
   public int getInitializationSequenceOrder(Comp comp) {
       return -1;
   }

   /**
    * Base implementation refuses every reorder.
    */
   public boolean changeInitializationSequenceOrder(Comp comp, int index) {
       return false;
   }

   /**
    * Base implementation returns null for any pair.
    */
   public String checkComponentGenerationOrder(int compNumb, int afterCompNumb) {
       return null;
   }

   public abstract boolean isProjectCreating();
   public abstract boolean isProjectClosing();
   public abstract boolean isProjectGenerating();
   public abstract boolean isProjectLoading();
   /**
    * Get scheduling rule for project jobs.
    * @return scheduling rule request of this job
    */
   public abstract ISchedulingRule getJobScheduleRule();
   public abstract boolean isCodeGenerationFrozen();
   /** Returns user folders of the project.
    *
    * @param peCompName identification by name
    */
   abstract public Collection<UserFolder> getFolders(String peCompName);

   public UserFolder getFolder(String name)
   {
       if (name == null)
           throw new InvalidParameterException("User folder name cannot be null.");
       // Passes null to getFolders; null names are rejected above for the reason given in
       // getConfiguration.
       return searchComponentByNameInList(name, getFolders(null));
   }
   public void setProjectCheckingEnabled(boolean enable){}
   public boolean isProjectCheckingEnabled(){return true;}
   @SuppressWarnings("unused")
   public boolean exportSelectedComponents(Object[] selectedComps, String selectedFile, String projectName){
       return false;
   }
   @SuppressWarnings("unused")
   public void setComponentContent(Comp comp, Element components){}
   /**
    * Plain flag without nesting: one transactionCompleted ends any number of transactionBegin
    * calls.
    */
   private boolean transactionMode;
   /**
    * @param description ignored - not fully supported at this level
    */
   public void transactionBegin(String description){
       transactionMode=true;
   }
   public boolean isTransactionMode(){
       return transactionMode;
   }
   public boolean transactionCompleted(){
       transactionMode = false;
       return true;
   }
   
   private Hashtable<String, Object> applicationData = null;
   /**
    * The whole update runs under synchronizeProject, so two first callers cannot each create their
    * own table and a table is not dropped while another caller stores into it. A null value removes
    * the key instead of storing it.
    */
   public void setData(String key, Object value){
       if(key==null)
           throw new IllegalArgumentException("null argument was passed as a key");
       // the table is created lazily and dropped again when it becomes empty
       synchronized(synchronizeProject){
           if(applicationData==null)
               applicationData=new Hashtable<String, Object>();
           synchronized (applicationData) {
               if (value != null)
                   applicationData.put(key, value);
               else
                   applicationData.remove(key);
           }
           if(value==null && applicationData.size()==0)
               applicationData=null;
       }
   }
   public Object getData(String key){
       // The field is read once into a local, so a concurrent drop to null between the check and
       // the lookup cannot cause a NullPointerException.
       Hashtable<String, Object> appDataRef = applicationData;
       if (appDataRef == null)
           return null;
       synchronized (appDataRef) {
           return appDataRef.get(key);
       }
   }
   /**
    * Return true, if this project instance is fully loaded and ready to be used by the UI for example
    */
   @SuppressWarnings("static-method")
   public boolean isProjectReady(){
       return true;
   }

   /**
    * Returns true, if this component is shared, i.e. referenced by any other component through Inheritance, otherwise false.
    */
   public boolean isComponentShared(Comp comp) {
       // Iterates a copy that includes inherited beans, so changes to the bean list during the
       // scan do not affect it. The component itself is skipped by identity.
       List<Bean> allBeans = getAllBeansCopy();
       for(Bean b : allBeans) {
           if (b != comp) {
               if(b.getInheritedBeansVisibility(false, true).contains(comp)) {
                   return true;
               }
           }
       }
       return false;
   }
   
   /**
    * To be provided by subclass.
    * For any bean name that collides with a reserved name,
    * return a newly "mangled" name that does not collide.
    * The enum parameter tells in which context the names are renamed.
    */
   @SuppressWarnings("unused")
   public String autoRenameComponent(Types.TAutoRenameCompType autoRenameCompType, String compName) {
       // Base implementation keeps the name unchanged.
       return compName;
   }
   
   public abstract ArrayList<GeneratedFileInfo> getGeneratedFilesList(int searchedFileTypes);
   
    abstract public void synchronizeStaticCode();
}
