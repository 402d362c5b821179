/*
 * Reads and changes the CDT managed build settings of one Eclipse project. Each method fetches the
 * build info afresh through ManagedBuildManager.getBuildInfo, then works on the default
 * configuration, on all configurations, or on those with a given name. Options are matched by
 * super-class id, first on the configuration's toolchain and then on each of its tools. Reads and
 * writeStringOptionFirst use only the first match in the default configuration, while the other
 * write and path methods change every match they collect.
 */
package com.lorridor.core.compiler;

import com.lorridor.core.PECoreActivator;
import com.lorridor.debug.Logging;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.eclipse.cdt.make.core.MakeCorePlugin;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;

public class BuildSettingsReader {
	
	/**
	 * {0} is filled with the project name when build info or its default configuration cannot be
	 * found.
	 */
	private static final String CORRUPTED_BUILD_TOOLS_MSG = "Corrupted build tools for project : {0}"; //$NON-NLS-1$
	/**
	 * Set once in the constructor; no build info is cached, so each call sees the current
	 * settings.
	 */
	private IProject project;
	
	/**
	 * Instantiate the BuildSettingsReader service
	 * @param project is the eclipse project for the file reading visibility
	 */
	public BuildSettingsReader(IProject project)
	{
		this.project = project;
	}
	
	/**
	 * Logs and returns null when build info or the default configuration is missing; the public
	 * callers turn that null into an empty array.
	 */
	private ITool[] getAllTools()
	{
		IManagedBuildInfo build_info = (IManagedBuildInfo)ManagedBuildManager.getBuildInfo(project, true);
		if (build_info == null) {
			PECoreActivator.logAppend(IStatus.ERROR, MessageFormat.format(CORRUPTED_BUILD_TOOLS_MSG, project.getName()));
			return null;
		}
		IConfiguration config = build_info.getDefaultConfiguration();
		if (config == null) {
			PECoreActivator.logAppend(IStatus.ERROR, MessageFormat.format(CORRUPTED_BUILD_TOOLS_MSG, project.getName()));
			return null;
		}
		return config.getTools();
	}
	
	/**
	 * Returns the tool instances for a {tool}.{toolChain} superClass id specified
	 */
	private ITool[] getToolSuperClassId(String superClassId)
	{
		// Empty arrays on missing info let getToolCommandLineOptions loop and getToolNameById test
		// the length without null checks.
		IManagedBuildInfo build_info = (IManagedBuildInfo)ManagedBuildManager.getBuildInfo(project, true);
		if (build_info == null)
			return new ITool[0];
		IConfiguration config = build_info.getDefaultConfiguration();
		if (config == null)
			return new ITool[0];
		return config.getToolsBySuperClassId(superClassId);
	}
	
	public String[] getAllToolsIds()
	{
		ITool[] tools = getAllTools();
		if (tools == null) {
			return new String[0];
		}
		// One slot per tool; a tool without a super class is only logged, so its slot stays null,
		// e.g. three tools with the second lacking one give {id0, null, id2}.
		String[] ids = new String[tools.length];
		for(int i = 0; i < tools.length; i++)
		{
			if(tools[i].getSuperClass() != null)
			{
				ids[i] = tools[i].getSuperClass().getId();
			}
			else
			{
				Logging.log("Tool "+tools[i].getId()+" has not accessible superClass", "com.elnerix.lorridor.core"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}
		
		return ids;
	}
	
	public String[] getAllToolsNames()
	{
		ITool[] tools = getAllTools();
		if (tools == null) {
			return new String[0];
		}
		// Names follow the same tool order as getAllToolsIds, so equal indexes refer to the same
		// tool.
		String[] names = new String[tools.length];
		for(int i = 0; i < tools.length; i++)
			names[i] = tools[i].getName();
		
		return names;
	}
	
	public boolean existsOptionId(String toolOptionID)
	{
		if(findOptionByID(toolOptionID) != null)
			return true;
		else
			return false;
	}
	
	/**
	 * Falls back to the id itself when no option matches, so a caller still has something to
	 * display.
	 */
	public String getOptionName(String toolOptionID){
		IOption option;
		option = findOptionByID(toolOptionID);
		if (option != null)
			return option.getName();
		else
			return toolOptionID;
	}
	
	/**
	 * Searches only the default configuration: an option on the toolchain wins over tool options,
	 * and among tools the first one in getTools order wins.
	 */
	private IOption findOptionByID(String toolOptionID)
	{
		IManagedBuildInfo build_info = (IManagedBuildInfo)ManagedBuildManager.getBuildInfo(project, true);
		if (build_info == null)
			return null;
		IConfiguration config = build_info.getDefaultConfiguration();
		if (config == null) 
			return null;
		
		IToolChain tc = config.getToolChain();
		IOption opt = tc.getOptionBySuperClassId(toolOptionID);
	
		if(opt != null)
			return opt;
		
		for(ITool tool : config.getTools())
		{
			IOption option = tool.getOptionBySuperClassId(toolOptionID);
			if(option != null)
				return option;
		}
		
		return null;
	}
	

	
	/**
	 * Searches every configuration of the managed project, or only the default one when
	 * defaultConfigurationOnly is set. Returns null, not an empty array, when
	 * nothing matches.
	 */
	private IOption[] findAllOptionsByID(String toolOptionID, boolean defaultConfigurationOnly)
	{
		IManagedBuildInfo build_info = (IManagedBuildInfo)ManagedBuildManager.getBuildInfo(project, true);
		if (build_info == null)
			return null;
		IConfiguration[] configs;
		if (defaultConfigurationOnly) {
			IConfiguration defaultConfig = build_info.getDefaultConfiguration();
			// A missing default configuration becomes a null array so the check below returns
			// null.
			configs = defaultConfig == null ? null : new IConfiguration[] { defaultConfig };
		} else
			configs = build_info.getManagedProject().getConfigurations();
		if (configs == null) 
			return null;
		
		// Every match is kept, the toolchain's before its tools', per configuration; two
		// configurations each with a toolchain match and one tool match give four options.
		Vector<IOption> optionsVec = new Vector<IOption>();
		for (IConfiguration config : configs) {
		
			IToolChain tc = config.getToolChain();
			IOption opt = tc.getOptionBySuperClassId(toolOptionID);
		
			if(opt != null)
				optionsVec.addElement(opt);
			
			for(ITool tool : config.getTools())
			{
				IOption option = tool.getOptionBySuperClassId(toolOptionID);
				if(option != null)
					optionsVec.addElement(option);
			}
			
		}
		if (optionsVec.size() == 0)
			return null;
		else
			return optionsVec.toArray(new IOption[0]);
	}
	
	private IOption[] findAllOptionsByIDInConfiguration(String toolOptionID, String buildConfName)
	{
		// A null name throws, whereas missing build info or no match returns null.
		if (buildConfName == null) {
			throw new IllegalArgumentException("Build configration cannot be null"); //$NON-NLS-1$
		}
		
		IManagedBuildInfo build_info = (IManagedBuildInfo)ManagedBuildManager.getBuildInfo(project, true);
		if (build_info == null)
			return null;
		IConfiguration[] configs = build_info.getManagedProject().getConfigurations();
		if (configs == null) 
			return null;
		
		Vector<IOption> optionsVec = new Vector<IOption>();
		for (IConfiguration config : configs) {
			// Names are compared with equals, so case must match; if several configurations share
			// the name, all of them contribute options.
			if (!buildConfName.equals(config.getName())) {
				continue;
			}
		
			IToolChain tc = config.getToolChain();
			IOption opt = tc.getOptionBySuperClassId(toolOptionID);
		
			if(opt != null)
				optionsVec.addElement(opt);
			
			for(ITool tool : config.getTools())
			{
				IOption option = tool.getOptionBySuperClassId(toolOptionID);
				if(option != null)
					optionsVec.addElement(option);
			}
			
		}
		if (optionsVec.size() == 0)
			return null;
		else
			return optionsVec.toArray(new IOption[0]);
	}

	/**
	 * The Boolean wrapper lets null mean no such option or a BuildException, separate from a
	 * stored false.
	 */
	public Boolean readBooleanOption(String toolOptionID)
	{
		IOption option = findOptionByID(toolOptionID);
		
		if(option != null)
		{
			try {
				return option.getBooleanValue();
			} catch (BuildException e) {

				return null;
			}
		}
		else
			return null;
	}
	
	public String readStringOption(String toolOptionID)
	{
		// A null id returns null before any build info is loaded.
		if(toolOptionID == null)
			return null;
		
		IOption option = findOptionByID(toolOptionID);
		if(option != null)
		{
			try{
					return option.getStringValue();
				}
			catch (BuildException e) {

				return null;
			}
		}
		else
			return null;
	}

	public String[] readStringListOption(String toolOptionID)
	{
		if(toolOptionID == null)
			return null;
		
		// Null here means the option is missing or CDT threw a BuildException.
		IOption option = findOptionByID(toolOptionID);
		if(option != null)
		{
			try{
					return option.getBasicStringListValue();
				}
			catch (BuildException e) {
	
				return null;
			}
		}
		else
			return null;
	}
	
	/**
	 * Writes only the option findOptionByID picks in the default configuration; false means no
	 * option or a BuildException.
	 */
	public boolean writeStringOptionFirst(String toolOptionID, String value)
	{
		IOption option = findOptionByID(toolOptionID);
		if(option != null)
		{
			try {
				option.setValue(value);
				return true;
			} catch (BuildException e) {
			} 
		}
		
		return false;
	}
	
	/**
	 * Writes to the option in all configurations, or only in the default one when
	 * defaultConfigurationOnly is set. A BuildException stops the loop, and the result is still
	 * true if an earlier option was written.
	 */
	public boolean writeStringOption(String toolOptionID, String value, boolean defaultConfigurationOnly)
	{
		boolean changed = false;
		
		IOption[] options = findAllOptionsByID(toolOptionID, defaultConfigurationOnly);
		if (options == null) {
			return changed;
		}
		try {
			for (IOption option : options) {
				option.setValue(value);
				changed = true;
				
			}
		} catch (BuildException e) {
		} 
		
		
		return changed;
	}

	/**
	 * Like the variant above, but limited to configurations with the given name; a null name
	 * throws IllegalArgumentException from the lookup.
	 */
	public boolean writeStringOption(String toolOptionID, String value, String buildConfName)
	{
		boolean changed = false;
		
		IOption[] options = findAllOptionsByIDInConfiguration(toolOptionID, buildConfName);
		if (options == null) {
			return changed;
		}
		try {
			for (IOption option : options) {
				option.setValue(value);
				changed = true;
				
			}
		} catch (BuildException e) {
		} 
		
		
		return changed;
	}


	public boolean modifyIncludePath(String toolOptionID, String[] removePath, String[] addPath, boolean addAsFirst)
	{
		// Passing false makes the edit apply to every configuration, not only the default one.
		return modifyIncludePathAdv(toolOptionID, removePath, addPath, addAsFirst, false);
	}
	
	/**
	 * Null arrays count as empty; returns false when no option matches or on a BuildException, but
	 * options handled before the failure keep their new values.
	 */
	public boolean modifyIncludePathAdv(String toolOptionID, String[] removePath, String[] addPath, boolean addAsFirst, boolean defaultConfigurationOnly)
	{		
		IOption[] options = findAllOptionsByID(toolOptionID, defaultConfigurationOnly);
		
		if (options == null){
			return false;
		}
		
		
		if(removePath == null)
			removePath = new String[0];
		
		if(addPath == null)
			addPath = new String[0];
		
		for (IOption currentOption : options) {
			try
			{
					String[] currentPaths = currentOption.getBasicStringListValue();
					ArrayList<String> newPathsList = new ArrayList<String>();
					newPathsList.addAll(Arrays.asList(currentPaths));
					
					List<String> addList = Arrays.asList(addPath);
					
					for(String path : removePath)
					{
						// A path listed both to remove and to add stays where it is. Example:
						// paths [a,b,c], remove [b,d], add [d,e], addAsFirst true: b goes, giving
						// [a,c], then d gives [d,a,c] and e gives [e,d,a,c], so paths added first
						// end up in reverse order.
						if(newPathsList.contains(path) && !addList.contains(path))
							newPathsList.remove(path);
					}
					
					for(String path : addPath)
					{
						// Paths already present, or repeated in addPath, are added only once.
						if(!newPathsList.contains(path))
							if(addAsFirst)
								newPathsList.add(0, path);
							else
								newPathsList.add(path);
					}
						
					currentOption.setValue(newPathsList.toArray(new String[newPathsList.size()]));
				
			}
			catch (BuildException e)
			{
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Joins the command of every option of each matching tool with single spaces, replacing
	 * ${VALUE} by the value's toString or by an empty string when null; options without a command
	 * are skipped. Example: -O${VALUE} with value 2 and -g give "-O2 -g"; no matching tool gives
	 * an empty string.
	 */
	public String getToolCommandLineOptions(String toolSuperClassId)
	{
		ITool[] tools = getToolSuperClassId(toolSuperClassId);
		StringBuffer cmdOptions = new StringBuffer();
		for(ITool tool : tools)
		{
			for (IOption i : tool.getOptions())
			{
				if(i.getCommand() == null)
					continue;
				if(cmdOptions.length()>0)
					cmdOptions.append(' ');
				
				cmdOptions.append(i.getCommand()
									.replace("${VALUE}", i.getValue() != null ? i.getValue().toString():"")); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return cmdOptions.toString();
	}
	
	/**
	 * Uses the first tool with the super-class id, or null when none matches.
	 */
	public String getToolNameById(String toolSuperClassId)
	{
		ITool[] tools = getToolSuperClassId(toolSuperClassId);
		if(tools.length != 0)
			return tools[0].getName();
		else
			return null;
	}
	
	/**
	 * Returns an empty array without build info but null when the configurations array is null, so
	 * callers check both; entries follow configuration order.
	 */
	public IToolChain[] getToolChains() {
		IManagedBuildInfo build_info = (IManagedBuildInfo)ManagedBuildManager.getBuildInfo(project, true);
		if (build_info == null) {
			return new IToolChain[0];
		}
		IConfiguration[] configs = build_info.getManagedProject().getConfigurations();
		if (configs == null) 
			return null;
		
		Vector<IToolChain> toolChains = new Vector<IToolChain>();
		for (IConfiguration config : configs) {
			IToolChain tc = config.getToolChain();
			toolChains.add(tc);
		}
		
		return toolChains.toArray(new IToolChain[0]);
	}
	
	public String[] getToolChainIds() {
		IToolChain[] chains = getToolChains();
		if (chains == null) return null;
		String[] ids = new String[chains.length];
		for (int i=0;i<chains.length;i++) {
			// Index i holds the super-class id of the toolchain of configuration i.
			ids[i] = chains[i].getSuperClass().getId();
		}
		
		return ids;
	}
	
	public String getConfigurationName() {
		IManagedBuildInfo build_info = (IManagedBuildInfo)ManagedBuildManager.getBuildInfo(project, true);
		if (build_info == null) return null;
		
		return build_info.getConfigurationName();
	}
	
	public String[] getConfigurationNames() {
		IManagedBuildInfo build_info = (IManagedBuildInfo)ManagedBuildManager.getBuildInfo(project, true);
		if (build_info == null) return null;
		return build_info.getConfigurationNames();
	}
	
	public boolean setConfigurationName(String configurationName) {
		IManagedBuildInfo build_info = (IManagedBuildInfo)ManagedBuildManager.getBuildInfo(project, true);
		// False without build info; otherwise the result of setDefaultConfiguration is returned.
		if (build_info == null) return false;
		return build_info.setDefaultConfiguration(configurationName);
	}
	
	/**
	 * Persists the project's managed build info, including option values changed by the write and
	 * modify methods.
	 */
	public void saveBuildInfo(boolean force) {
		ManagedBuildManager.saveBuildInfo(project, true); //force save
		MakeCorePlugin.getDefault().getDiscoveryManager().removeDiscoveredInfo(project); //so we will let CDT re-generate the discovery info
	}
}
