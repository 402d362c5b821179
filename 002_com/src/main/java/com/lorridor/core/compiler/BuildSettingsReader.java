package com.lorridor.core.compiler;

import com.lorridor.core.PECoreActivator;
import com.lorridor.debug.Logging;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.cdtvariables.CdtVariableException;
import org.eclipse.cdt.core.cdtvariables.ICdtVariable;
import org.eclipse.cdt.core.cdtvariables.ICdtVariableManager;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.make.core.MakeCorePlugin;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IStatus;

/**
 * This class provide simple API for accessing Managed Build Plugin Project Manager settings and data
 */
public class BuildSettingsReader {
	
	
	private static final String CORRUPTED_BUILD_TOOLS_MSG = "Corrupted build tools for project : {0}";
	/**
	 * Set once in the constructor. Build info is looked up again from it on every call, and
	 * nothing is cached here.
	 */
	private IProject project;
	
	/**
	 * Keeps the option together with its holder and configuration, because
	 * IConfiguration.setOption needs all three to write a value.
	 */
	class OptionInfo 
	{
		IOption option;
		IHoldsOptions holder;
		IConfiguration configuration;
		
		public OptionInfo( IOption option, IHoldsOptions holder, IConfiguration configuration )
		{
			this.option = option;
			this.holder = holder;
			this.configuration = configuration;
		}
	}
	
	/**
	 * Create instance of Build settings reader
	 * @param project
	 */
	public BuildSettingsReader(IProject project)
	{
		this.project=project;
	}
	
	/**
	 * Resolve build setting variable into unexpanded value (e.g. resolve $(WorkspacePath))
	 * @param varName Build settings variable name
	 * @return
	 */
	public String resolveStringVariable(final String varName)
	{
		ICProjectDescription descr = CCorePlugin.getDefault().getCoreModel().getProjectDescription(project);
		// Every missing link (project description, variable manager, active configuration,
		// variable) and a failed evaluation all give null, so null does not tell them apart.
		if(descr==null)return null;
		
		ICdtVariableManager varManager = CCorePlugin.getDefault().getCdtVariableManager();
		if(varManager==null)return null;
		
		ICConfigurationDescription configurationDescription = descr.getActiveConfiguration();
		if(configurationDescription==null)return null;
		
		ICdtVariable var = configurationDescription.getBuildVariablesContributor().getVariable(varName, varManager);
		if(var!=null)
		{
			try
			{
				return var.getStringValue();
			}
			catch (CdtVariableException e)
			{
				return null;
			}
		}
				
		return null;
	}
	
	/**
	 * Get array of all tools in the project/default configuration
	 * @return
	 */
	private ITool[] getAllTools() 
	{
		IManagedBuildInfo buildInfo = null;
		try {
			buildInfo = ManagedBuildManager.getBuildInfo(project, true);
		} catch (Exception e) {
			// An exception while loading is handled like missing build info: it is logged under
			// the same corrupted-tools message and null is returned.
			e.printStackTrace();
			buildInfo = null;
		}
		
		if(buildInfo == null)
		{
			PECoreActivator.logAppend(IStatus.ERROR, MessageFormat.format(CORRUPTED_BUILD_TOOLS_MSG,	this.project.getName()));
			return null;
		}
		
		IConfiguration config = null;
		try {
			config = buildInfo.getDefaultConfiguration();
		} catch( Exception e ) {
			PECoreActivator.logError(e);
		}
		
		if (config == null) {
			// the default configuration for this artifact was
			// not found, it is corrupted
			PECoreActivator.logAppend(IStatus.ERROR, MessageFormat.format(CORRUPTED_BUILD_TOOLS_MSG,	this.project.getName()));
			return null; 
			}
	
		return config.getFilteredTools();
	}
	
	/**
	 * Get array of tool with given superclass id (and compiler version)
	 * @param superClassId Compiler superclass id (e.g. com.elnerix....tool)
	 * @return
	 */
	private ITool [] getToolSuperClassId(String superClassId)
	{
		IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project, true);
		if (buildInfo == null) return new ITool[0];
		IConfiguration config = buildInfo.getDefaultConfiguration();    // Get default configuration !
		if (config == null) return new ITool[0];
		return config.getToolsBySuperClassId(superClassId);
	}
	
	/**
	 * Get array of all tool's super class ids in the project/default configuration
	 * @return
	 */
	public String [] getAllToolsIds()
	{
		ITool tools[] = getAllTools();
		// A missing build info or default configuration gives an empty array here, not null.
		if(tools==null)
			return new String[0];
		String ids[] = new String[tools.length];
		// ids is index-aligned with the tools array.
		for(int i=0;i<tools.length;i++)
		{
			if(tools[i].getSuperClass() != null)
				ids[i] = tools[i].getSuperClass().getId();	
			else 
			{
				// the super class of the tool is not accessible,
				// so the id is derived from the tool id without its last segment
				ids[i] = tools[i].getId();
				if(ids[i]!=null)
				{
					// Only the last dot-separated segment is dropped. For example, "x.y.tool.2"
					// becomes "x.y.tool", and an id with no dot is kept whole. The entry stays
					// null if the tool id is null.
					int lastDot = ids[i].lastIndexOf(".");
					if(lastDot!=-1)
						ids[i] = ids[i].substring(0, lastDot);
				}
				Logging.log("Tool " + tools[i].getId() + " has not accessible superClass for Build-Settings-Reader", "com.elnerix.lorridor.core");
			}
				
		}
		return ids;
	}
	
	/**
	 * Get array of all tool's names in the project/default configuration
	 * @return
	 */
	public String [] getAllToolsNames()
	{
		ITool tools[] = getAllTools();
		if(tools==null)
			return new String[0];
		
		String names[] = new String[tools.length];
		for(int i=0;i<tools.length;i++)
			names[i] = tools[i].getName();
		return names;
	}
	
	/**
	 * Check if given tool option id (concrete tool id or tool option if) 
	 * exists in the project/default configuration
	 * @param toolOptinID
	 * @return
	 */
	public boolean existsOptionId(String toolOptinID)
	{
		IOption o = findOptionByID(toolOptinID);
		if(o!=null)
			return true;
		return false;
	}
	
	/**
	 * Get Human readable name of given tool option id (concrete tool id or tool option if)
	 * in the project/default configuration (or tool option id if tool is not found)
	 * @param toolOptionID
	 * @return
	 */
	public String getOptionName(String toolOptionID)
	{
		IOption o = findOptionByID(toolOptionID);
		if(o!=null)
			return o.getName();
		else
			return toolOptionID;
	}
	
	/**
	 * Find Option by superClass ID in the tool chain of the default configuration,
	 * if not found then search the tools of that configuration
	 * @param toolOptionID
	 * @return
	 */
	private IOption findOptionByID(String toolOptionID) 
	{
		IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project, true);
		if (buildInfo == null) return null;
		IConfiguration config = buildInfo.getDefaultConfiguration();       // Get default configuration !
		// A missing default configuration means no option is found.
		if (config == null) return null;
		
        IToolChain tc = config.getToolChain();
        // The tool chain is searched before the tools, and the first match wins, so an option id
        // present in both resolves to the tool chain's option.
        IOption opt = tc.getOptionBySuperClassId(toolOptionID);
        if (opt != null) return opt;
        	
		ITool tools[] = config.getTools();
		for( ITool tool : tools ) {
			IOption option = tool.getOptionBySuperClassId(toolOptionID);
			if (option != null)
				return option;
			}
		
		return null;
	}
	
	private OptionInfo[] findAllOptionsByID(String toolOptionID, boolean defaultConfigurationOnly) 
	{
		IConfiguration configs[];
		if (defaultConfigurationOnly) {
			IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project, true);
			IConfiguration defaultConfig = buildInfo == null ? null : buildInfo.getDefaultConfiguration();
			configs = defaultConfig == null ? null : new IConfiguration[] { defaultConfig };
		} else
			configs = getConfigurations();
		if( configs == null )
			return null;
		
		Vector<OptionInfo> optionsVec = new Vector<OptionInfo>();

		// Matches are collected from the tool chain and every tool of every configuration (or of
		// the default configuration only, when requested), so one id can produce several entries
		// per configuration.
		for( IConfiguration config : configs) {
				
			IToolChain tc = config.getToolChain();
	        IOption opt = tc.getOptionBySuperClassId(toolOptionID);
	        if(opt != null)
	        	optionsVec.addElement(new OptionInfo(opt, tc, config));
	        
			ITool tools[] = config.getTools();
			for (ITool tool : tools) {
			    IOption option = tool.getOptionBySuperClassId(toolOptionID);
			    if (option != null)
			    	optionsVec.addElement(new OptionInfo(option, tool, config));
				}
			}
		
		// No match gives null, not an empty array. Callers test for null.
		if( optionsVec.size() == 0 )
			return null;
		
		return optionsVec.toArray(new OptionInfo[0]);
	}
	
	public IConfiguration[] getConfigurations()  
	{
		IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project, true);
		if (buildInfo == null) return null;
		IConfiguration configs[] = buildInfo.getManagedProject().getConfigurations();
		return configs;
	}
	
	/**
	 * Find Option by superClass ID in the tool chain and tools
	 * of the configurations with the given name
	 * @param toolOptionID
	 * @return
	 */
	private OptionInfo[] findAllOptionsByIDInConfiguration(String toolOptionID, String buildConfName ) {
		// A null name is rejected up front rather than skipping every configuration.
		if( buildConfName == null )
			throw new IllegalArgumentException("Build configration cannot be null");
		
		IConfiguration configs[] = getConfigurations();
		if( configs == null )
			return null;
		
		Vector<OptionInfo> optionsVec = new Vector<OptionInfo>();

		for( IConfiguration config : configs) {
			// Names are compared exactly and case-sensitively. Every configuration with that name
			// is searched.
			if( !buildConfName.equals(config.getName()) )
				continue;
			
			IToolChain tc = config.getToolChain();
			IOption opt = tc.getOptionBySuperClassId(toolOptionID);
			if(opt != null)
				optionsVec.addElement(new OptionInfo(opt, tc, config));
        
			ITool tools[] = config.getTools();
			for (ITool tool : tools) {
			    IOption option = tool.getOptionBySuperClassId(toolOptionID);
			    if (option != null)
			    	optionsVec.addElement(new OptionInfo(option, tool, config));
				}
			}
		
		if( optionsVec.size() == 0 )
			return null;
		
		return optionsVec.toArray(new OptionInfo[0]);
	}
	
	
	
	/**
	 * Get value of boolean compiler option
	 * @param toolOptionID
	 * @return null if option doesn't exists, Boolean object with option value otherwise
	 */
	public Boolean readBooleanOption(String toolOptionID)
	{
		IOption option = findOptionByID(toolOptionID);
		if(option!=null)
		{
			try
			{
				return option.getBooleanValue();
			}
			catch (BuildException e)
			{
				return null;
			}
		}
		return null;
	}
	
	/**
	 * Get value of string settings option
	 * @param toolOptionID Compiler option id
	 * @return Returns null if option is not found, otherwise returns String with option value
	 */
	public String readStringOption(String toolOptionID)
	{
		// A null id returns null without any lookup.
		if(toolOptionID==null)return null;
		
		IOption option = findOptionByID(toolOptionID);
		if(option!=null)
		{
			try
			{
				return option.getStringValue();
			}
			catch (BuildException e)
			{
				return null;
			}
		}
		return null;
	}
	
	
	/**
	 * Read string list compiler/linker option (e.g. include path)
	 * @param toolOptionID Compiler option id (e.g. com.elnerix....gmain.include.paths)
	 * @return Returns string array with list of string elementns. 
	 * Null is returned if option doesn't exists, otherwise returns array of strings
	 * with option values (list of strings).
	 */
	public String[] readStringListOption(String toolOptionID)
	{
		if(toolOptionID==null)return null;
			
		IOption option = findOptionByID(toolOptionID);
		if(option!=null)
		{
			try
			{
				String res [] =  option.getBasicStringListValue();
				return res;
			}
			catch (BuildException e)
			{
				return null;
			}
		}
		return null;
	}
	
	/**
	 * Write string list option in all configurations in the project (returns true if option is found)
	 * @param toolOptionID
	 * @param value
	 * @return
	 */
	public boolean writeStringListOption(String toolOptionID, String[] value) {
		OptionInfo optInfo[] = findAllOptionsByID(toolOptionID, false);
		if (optInfo == null)
			return false;

		boolean changed = false;
		try {
			// changed turns true after the first successful write. A BuildException on a later
			// entry still returns true, even though the remaining entries were not written.
			for(OptionInfo oi:optInfo) {
				oi.configuration.setOption(oi.holder, oi.option, value);
				changed = true;
			}
			
			return changed;

		} catch (BuildException e) {
			return changed;
		}
	}
	
	/**
	 * Write string option value (not list!)
	 * @param toolOptionID Tool ID or option ID 
	 * @param value
	 */
	public boolean writeStringOptionFirst(String toolOptionID, String value) {
		IOption option = findOptionByID(toolOptionID);
		if (option == null)
			return false;
		try {
			// Only the first match in the default configuration is changed, and it is changed
			// directly on the option. The tool chain is searched before the tools.
			option.setValue(value);
			return true;
		} catch (BuildException e) {
			return false;
		}
	}

	/**
	 * Write String Option in all configurations in the project, or only in the default one when
	 * defaultConfigurationOnly is set (returns true if option is found)
	 * @param toolOptionID
	 * @param value
	 * @return
	 */
	public boolean writeStringOption(String toolOptionID, String value, boolean defaultConfigurationOnly) {
		OptionInfo optInfo[] = findAllOptionsByID(toolOptionID, defaultConfigurationOnly );
		if (optInfo == null)
			return false;

		boolean changed = false;
		try {
			for(OptionInfo oi:optInfo) {
				oi.configuration.setOption(oi.holder, oi.option, value);
				changed = true;
			}
			
			return changed;

		} catch (BuildException e) {
			return changed;
		}
	}
	
	/**
	 * Write String Option in configurations in the project (returns true if option is found)
	 * @param toolOptionID
	 * @param value
	 * @return
	 */
	public boolean writeStringOption(String toolOptionID, String value, String buildConfName ) {
		OptionInfo optInfo[] = findAllOptionsByIDInConfiguration(toolOptionID, buildConfName);
		if (optInfo == null)
			return false;

		boolean changed = false;
		try {
			for(OptionInfo oi:optInfo) {
				oi.configuration.setOption(oi.holder, oi.option, value);
				changed = true;
			}
			
			return changed;

		} catch (BuildException e) {
			return changed;
		}
	}
	
	
	
	/**
	 * Write boolean compiler option
	 * @param toolOptionID Option Id 
	 * @param value New value
	 * @return
	 */
	public boolean writeBooleanOption(String toolOptionID, boolean value)
	{
		IOption option = findOptionByID(toolOptionID);
		if(option==null)return false;
		try
		{
			option.setValue(value);
			return true;
		}
		catch (BuildException e)
		{
			return false;
		}
	}
	
	
	/**
	 * Modify include paths of tool in managed build plugin
	 * @param toolOptionID Include path id
	 * @param removePath List of paths to remove (null or empty array)
	 * @param addPath List of paths to add. If 
	 * path is already on include list, it won't be added.
	 * @return
	 */
	public boolean modifyIncludePath(String toolOptionID,String removePath[],String addPath[],boolean addAsFirst)
	{
		return modifyIncludePathAdv( toolOptionID,   removePath,   addPath,   addAsFirst,  false);
	}
	
	/**
	 * Version of modifyIncludePath that modifies the option in all configurations, or only in the
	 * default one when defaultConfigurationOnly is set
	 * @param toolOptionID Include path id
	 * @param removePath List of paths to remove (null or empty array)
	 * @param addPath List of paths to add. If 
	 * path is already on include list, it won't be added.
	 * @return
	 */
	public boolean modifyIncludePathAdv(String toolOptionID,String removePath[],String addPath[],boolean addAsFirst, boolean defaultConfigurationOnly)
	{
		OptionInfo oi[] = findAllOptionsByID(toolOptionID, defaultConfigurationOnly);
		if(oi == null)
			return false;
		
		if(removePath == null)
			removePath = new String[0];
		if(addPath == null)
			addPath = new String[0];
		
		for (OptionInfo optInfo : oi) {
			
			try {
				String[] currentPaths = optInfo.option.getBasicStringListValue();
				ArrayList<String> newPathsList = new ArrayList<String>();
				// The current values are copied into an ArrayList because the list from
				// Arrays.asList has a fixed size and would reject add and remove.
				newPathsList.addAll(Arrays.asList(currentPaths));
				List<String> addList = Arrays.asList(addPath);
				for (String path : removePath) {
					// A path listed in both removePath and addPath is kept where it already is,
					// not moved. For example, current [a, b], remove [b], add [b, c] with
					// addAsFirst false gives [a, b, c]. List.remove(Object) drops only the first
					// copy of a duplicated path.
					if (newPathsList.contains(path) && !addList.contains(path)) {
						newPathsList.remove(path);
					}
				}
				for (String path : addPath) {
					if (!newPathsList.contains(path)) {
						// With addAsFirst each new path is inserted at index 0 in turn, so added
						// paths end up in reverse order. For example, adding [x, y] to [a] gives
						// [y, x, a].
						if (addAsFirst)
							newPathsList.add(0, path);
						else
							newPathsList.add(path);
					}
				}
			
				// The new list is written through the owning configuration and holder recorded in
				// OptionInfo. If a later configuration throws, the configurations already
				// processed keep their new paths and false is returned.
				optInfo.configuration.setOption(optInfo.holder, optInfo.option, newPathsList.toArray(new String[newPathsList.size()]));	
				} 
			catch (BuildException e) {
				PECoreActivator.logError(e);
				return false;
				}
			}
		return true;
	}
	
	/**
	 * Get full command line parameters of given tool in project default configuration
	 * @param toolSuperClassId
	 * @return
	 */
	public String getToolCommandLineOptions(String toolSuperClassId)
	{
		ITool tools[] = getToolSuperClassId(toolSuperClassId);
		StringBuffer cmdOptions = new StringBuffer();
		
		for(ITool tool:tools)
		{
			for(IOption option:tool.getOptions())
			{
				if(option.getCommand() == null)
					continue;
				if(cmdOptions.length()>0)
					cmdOptions.append(' ');
				// Every occurrence of ${VALUE} in the command is replaced with the option value's
				// toString(), or with "" when the value is null. Options are joined by a single
				// space.
				cmdOptions.append(option.getCommand().replace("${VALUE}", option.getValue()!=null?option.getValue().toString():""));
			}
		}
		return cmdOptions.toString();

	}
	
	/**
	 * Get name of tool by superclass id 
	 * @param toolSuperClassId
	 * @return
	 */
	public String getToolNameById(String toolSuperClassId)
	{
		ITool tools[] = getToolSuperClassId(toolSuperClassId);
		// Returns the name of the first matching tool, or null when none match.
		for(ITool tool:tools)return tool.getName();
		return null;
	}
	
	/**
	 * Get array of all tool chains 
	 * @return
	 */
	public IToolChain[] getToolChains()
	{
		IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project, true);
		
		// A missing build info gives an empty array, but a null configuration array gives null,
		// and getToolChainIds passes that null on.
		if (buildInfo == null) return new IToolChain[0];
		
		IConfiguration configs[] = buildInfo.getManagedProject().getConfigurations(); 
		
		if( configs == null)
			return null;
		
		Vector<IToolChain> toolChains = new Vector<IToolChain>(); 
		for( IConfiguration config : configs) {
			IToolChain tc = config.getToolChain();
			toolChains.add(tc);
			}
		
		return toolChains.toArray( new IToolChain[0] );
	}
	
	/**
	 * Get array of all tool chain id's (without version suffix) 
	 * @return
	 */
	public String[] getToolChainIds()
	{
		IToolChain tcs[] = getToolChains();
		if(tcs==null)return null;
		String ids[] = new String[tcs.length];
		for(int i=0;i<tcs.length;i++)
		{
			if(tcs[i].getSuperClass() != null)
				ids[i] = tcs[i].getSuperClass().getId();
			else
			{
				ids[i] = tcs[i].getId();
				if(ids[i] != null)
				{
					//remove version _ number  from it 
					int lastDot = ids[i].lastIndexOf(".");
					if(lastDot!=-1)
						ids[i] = ids[i].substring(0, lastDot);
				}
				else
					// tool chain has no id, use a virtual id
					ids[i]="unknown.id.toolchaion.not.installed";
			}
			  
		}
		return ids;
	}
	
	/**
	 * Get active configuration name 
	 * @return
	 */
	public String getConfigurationName()
	{
		IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project, true);
		if(buildInfo==null)return null;
		try
		{
			return buildInfo.getConfigurationName();
		}
		catch (Exception e)
		{
			PECoreActivator.logError(e);
			return null;
		}
	}
	
	/**
	 * Get configuration name array
	 * @return
	 */
	public String[] getConfigurationNames()
	{
		IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project, true);
		if(buildInfo==null)return null;
		try
		{
			return buildInfo.getConfigurationNames();
		}
		catch (Exception e)
		{
			PECoreActivator.logError(e);
			return null;
		}
	}
	
	/**
	 * Check if given configuration exists
	 * @param configurationName
	 * @return
	 */
	public boolean existConfiguration(String configurationName)
	{
		String names[] = getConfigurationNames();
		if(names==null)return false;
		// configurationName must not be null, because equals is called on it.
		for(String name:names)
			if(configurationName.equals(name))
				return true;
		return false;
	}
	
	/**
	 * Switch to given configuration
	 * @param configurationName
	 * @return
	 */
	public boolean setConfigurationName(String configurationName)
	{
		IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project, true);
		if(buildInfo==null)return false;
	
		// Returns whatever the build info reports for the switch. A missing build info gives
		// false.
		return buildInfo.setDefaultConfiguration(configurationName);
	}
	
	/**
	 * Save setting changes
	 * @param force Not used, the build info is always saved
	 */
	public void saveBuildInfo(boolean force)
	{
		// The build info is saved first, and then the discovered info for the project is removed,
		// on every call.
		ManagedBuildManager.saveBuildInfo(project, true);
		MakeCorePlugin.getDefault().getDiscoveryManager().removeDiscoveredInfo(project);
	
	}
	
	public IProject getProject() 
	{
		return project;
	}
	
	public IConfiguration getConfiguration(String configId)
	{
		// A null id fails the assertion instead of returning null.
		Assert.isNotNull(configId);
		
		IConfiguration configs[] = getConfigurations();
		if(configs == null)
			return null;
		
		for(IConfiguration cfg : configs)
			if( configId.equals(cfg.getId()))
				return cfg;
		
		return null;
		}
	
	public String getConfigurationName(String configId)
	{
		IConfiguration cfg = getConfiguration(configId);
		// null means no configuration has that id.
		return ( cfg == null ) ? null : cfg.getName();
		}

}
