package com.lorridor.core.application;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * This class contains methods that are shared between all
 * PE projects representations.
 * This is an abstract class used just to aggregate common base
 * functionality.
 */
public abstract class IPEProject extends TRefObject{

	/**
	 * Class ID (RTTI) returned by {@link #getClassID()}.
	 */
	public long FUID;
	
	/**
	 * {@inheritDoc}
	 */
	public void _init()
	{
	    // Returns early once the flag is set, so a second call (for example from a subclass
	    // override that also chains up) does not run the base initialization again.
	    if(_init_called) return;
	    super._init();
	}
	/**
	 * Copies the data of the given project into this one.
	 */
	public void _copy(IPEProject _origin)
	{
	    // Base state is copied before FUID. A null origin throws here or on the next line at the
	    // latest.
	    super._copy(_origin);
	    this.FUID = _origin.FUID;
	}
	/**
	 * Project initializations.
	 */
	public IPEProject() {
		// The overridable _init runs from the constructor, so a subclass override executes before
		// that subclass's own field initializers have run.
		this._init();
	}
	/**
	 * Frees the resources acquired by PE editor for the project.
	 * @param SaveProjectOnClose determine to save or not on close.
	 * @return errno
	 */
	public int Close(byte SaveProjectOnClose){return 0;}
	/**
	 * Saves the project.
	 * @return errno
	 */
	public int save(){return 0;}
    /**
     * Sets the event handler of the project.
     * @param EventHandler
     */
    public void setEventHandler (IPEProjectEvents EventHandler){}
    /**
     * Returns ID of project; this base implementation returns null.
     * @return Project ID.
     */
    public String getID (){return null;}
    /**
     * Generates the project.
     */
    public abstract int generate (boolean OpenMessages, boolean RuleCheck, Object Options);
    /**
     * Shows the window with active PE project.
     */
    public void activate (){}
    /**
     * Returns the PE object of specified type.
     * @param ObjectType the type of PE object
     * @param ID is the ID of the PE project object
     * @return the PE project object
     */
    public IPEProjectObject getProjectObject (int ObjectType, StringBuffer ID)
    {
        // In the base class every lookup returns null, so callers must handle null.
        return null;
    }
    /**
     * Releases the event handler of the project.
     */
    public int releaseEventHandler (IPEProjectEvents EventHandler){return 0;}
    /**
     * Adds PE Project object. Object types are listed in {@link PE_API_constants}.
     * @param ObjectType is the type of the PE project object
     * @param Content is the content of the object
     * @return a string that contains the name of the added object
     */
    public StringBuffer addProjectObject (int ObjectType, StringBuffer Content) {
        
        return null;
    }
    /**
     * Saves the project under the given file name.
     */
    public int saveAs (StringBuffer FileName){return 0;}
    /**
     * Removes a project object.
     * @param ObjectType the type of PE object
     * @param ID the PE project object ID
     * @return Errno
     */
    public int removeProjectObject (int ObjectType, StringBuffer ID) {
        return 0;
    }
    /**
     * Checks the project.
     */
    public int checkProject (){return 0;}
    /**
     * Executes a PE project command without progress reporting.
     * @param commandName
     * @param parameters
     * @return result
     */
    @Deprecated
    public int command(String commandName, String parameters) {
    	// Forwards with a NullProgressMonitor, so subclasses only need to override the
    	// three-argument form. Progress from this path is discarded.
    	return command(commandName, parameters, new NullProgressMonitor());
    }
    /**
     * Executes a PE project command
     * This method enable access of Components internal commands
     * @param commandName
     * @param parameters (XML formatted parameters like <CompNumb>0</CompNumb>)
     * @param monitor progress monitor of the command
     * @return result
     */
    public int command(String commandName, String parameters, IProgressMonitor monitor) {
    	// Every command name returns 0 here until a subclass overrides this method.
    	return 0;
    }
    /**
     * Returns the count of project objects of the given type.
     */
    public int getProjectObjectsCount (int ObjectType){return 0;}
    /**
     * Returns the Nth object of specified type.
     * @param ObjectType the type of PE object
     * @param INDEX is the index of the object
     * @return the PE project object
     */
    public IPEProjectObject getProjectObjectByIndex (int ObjectType, int INDEX)
    {
        return null;
    }
    /**
     * Returns the requested project information.
     */
    public String getProjectInfo (StringBuffer InfoType, StringBuffer Param)
    {
        return null;
    }
    /**
     * Sets the project directory or name.
     */
    public int setProjectDirAndName (int DType, StringBuffer NewValue)
    {
        return 0;
    }
    /**
     * Returns the list of project files.
     * @param FileType file type
     * @return list of files
     */
    public String getProjectFilesList(int FileType){
        return null;
    }
    /**
     * Returns the content of the given project file.
     */
    public String getProjectFileContent(StringBuffer FileName){
        return null;
    }
    /**
     * Sets the content of the given project file.
     */
    public int setProjectFileContent(
    		StringBuffer FileName, int FileType,
    		StringBuffer FileContent) {
        return 0;
    }
    /**
     * Returns the count of errors of the given type.
     */
    public int getErrorsCount(int ErrType){
        return 0;
    }
    /**
     * Returns the error message of the given type and index.
     */
    public String getErrorMessages(int ErrType, int INDEX){
        return null;
    }
	/**
	 * Generate the differences within content since last call and returns them in the buffer 
	 * @return differences in the project content
	 */
	public StringBuffer contentChanges(){
		return null;
	}
	/**
	 * Does not forward to setMacroSymbols(String), so overriding only that overload leaves this
	 * one returning 0.
	 */
	@Deprecated
    public int setMacroSymbols(final StringBuffer SymbolsList) {
        return 0;
    }
/**
 * Updates the list of macro symbols in the project.
 * @param symbolsList list of macro symbols
 * @return result
 */
public int setMacroSymbols(String symbolsList) {
    return 0;
}
	/**
	 * Set active configuration in the project
	 * @param compID
	 * @return result
	 */
	public int setActiveConfiguration(int compID){
		return 0;
	}
	/**
	 * Gets class ID (RTTI).
	 * @return value of {@link #FUID}
	 */
	public long getClassID()
	{
	    // FUID is a public field, so any direct assignment changes the class ID reported here.
	    // _copy carries it over from the origin.
	    return FUID;
	}
	/**
	 * No Eclipse project is linked in the base class, so callers must accept null.
	 */
	public IProject getEclipseProject()
	{
	    return null;
	}
}
