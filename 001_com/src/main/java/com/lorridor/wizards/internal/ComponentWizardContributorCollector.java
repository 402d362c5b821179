package com.lorridor.wizards.internal;

import com.lorridor.core.Bean;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.debug.Logging;
import com.lorridor.utils.files.UtilsFile;
import com.lorridor.utils.xml.XmlUtils;
import com.lorridor.wizards.IComponentWizardPostProcess;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.jdom.Document;
import org.jdom.Element;

/**
 * Finds the *_wizard.prg and *_wizard.xml contribution files in the project root, merges or runs
 * them, and deletes them.
 */
public class ComponentWizardContributorCollector {

	private static final String SCRIPT_END_TOKEN = "[_end_]";
	private IProject project;
	
	private static final String COMPONENT_SCRIPT_WIZARD_PRG_SUFFIX = "_wizard.prg";
	private static final String COMPONENT_SCRIPT_WIZARD_XML_SUFFIX = "_wizard.xml";
	
	public ComponentWizardContributorCollector(IProject project) {
		this.project = project;
	}
	
	/**
	 * Gets all scripts that are contributed by components.
	 * A component called "Wdog" should have the following script
	 * directly in the project folder:
	 * Wdog_wizard.prg
	 * 
	 * @return		array of script files that are contributed by Add New Component wizard
	 */
	public IFile[] getScriptContributions() throws CoreException
	{
		List<IFile> files = findWizardFiles(project, COMPONENT_SCRIPT_WIZARD_PRG_SUFFIX);
		return files.toArray(new IFile[files.size()]);
	}
	
	/**
	 * Gets all post process component files
	 * A component called "Wdog" should have the following post process XML file
	 * directly in the project folder:
	 * Wdog_wizard.xml
	 * 
	 * @return		array of XML files that are contributed by Add New Component wizard
	 */
	public IFile[] getXmlContributions() throws CoreException
	{
		List<IFile> files = findWizardFiles(project, COMPONENT_SCRIPT_WIZARD_XML_SUFFIX);
		return files.toArray(new IFile[files.size()]);
	}
	
	private List<IFile> findWizardFiles(IProject project, final String fileSuffix) 
					throws CoreException
	{
		final List<IFile> files = new ArrayList<IFile>();
		project.accept(new IResourceVisitor() {
			@Override
			public boolean visit(IResource resource) throws CoreException {
				if (resource instanceof IFile) {
					// The suffix match is case-sensitive, so a file ending in _Wizard.xml is not
					// collected.
					if (resource.getName().endsWith(fileSuffix)) {
						files.add((IFile) resource);
					}
				}
				// only the direct children of the project are visited
				return (resource instanceof IProject) ? true : false; 
			}
		});
		
		return files;
	}
	
	/**
	 * Deletes the given wizard files
	 * @throws CoreException 
	 */
	public void deleteWizardFiles(IFile[] files, IProgressMonitor monitor) throws CoreException
	{
		if (files == null)
			throw new IllegalArgumentException(
					"Null array of files that should be deleted");
		
		// The monitor must not be null. An empty array still starts the task and deletes nothing.
		monitor.beginTask("Deleting wizard files", files.length);
		for (IFile file : files) {
			// delete file from file system and synchronize the workspace
			file.delete(true, monitor);
			monitor.worked(1);
		}
	}
	
	/**
	 * Adds all wizards scripts to main add wizard script
	 * 
	 * @param script	script that will contain all addWizard scripts (in a form of string buffer)
	 * @return	true if script has been modified, false otherwise 
	 * @throws CoreException
	 * @throws IOException
	 */
	public boolean addWizardScripts(StringBuffer script) throws CoreException, IOException 
	{
		IFile[] scripts = getScriptContributions();
		if (scripts.length == 0)
			return false;
		
		boolean changed = false;
		for (IFile f : scripts) {
			String scriptContent = UtilsFile.readProjectFile(f);
			if (scriptContent != null) {
				// Each script starts on a new line. An unreadable file is logged and skipped and
				// does not stop the others.
				script.append("\r\n").append(scriptContent);
				changed = true;
			} else {
				Logging.log(  
						MessageFormat.format("Cannot read content from script file {0}", 
								f.getFullPath().toString()), 
							"com.elnerix.lorridor.core");
			}
		}

		if (changed) {
			// move the end token behind the appended scripts
			int index = script.lastIndexOf(SCRIPT_END_TOKEN);
			if (index > 0) {
				script.delete(index, index + SCRIPT_END_TOKEN.length());
			}
			
			script.append("\r\n").append(SCRIPT_END_TOKEN);
		}
		
		return changed;
	}
	
	/**
	 * For each contributor the bean is looked up in this order: by name among the added
	 * components, by type among them, by name in the project, by type in the project copy. If
	 * nothing matches, null is passed on.
	 */
	public void executePostProcessContributors(IPEProject peProject,
											   IProgressMonitor monitor,
	                                           Collection<Bean> addedComponentsList) throws CoreException {
		// find all xml files with extension _wizard.xml 
		IFile[] xmlFiles = getXmlContributions();
		
		if (xmlFiles.length == 0)
			return;
		
    	// create copy as implementation could directly modify the 
    	// project (adding/removing new components)
    	// and we have to make sure we don't get concurrent modification 
    	// exception in that case
		ArrayList<Bean> projectBeanListCopy = new ArrayList<Bean>(peProject.getBeans());
		monitor.beginTask("Post process component customization", xmlFiles.length);
		for (IFile f : xmlFiles) {
			List<ComponentWizardContributor> contributors = readContributors(f);
			
			for  (ComponentWizardContributor cont : contributors) {
				IComponentWizardPostProcess pluginContrib = 
					ComponentWizardExtension.findContributorById(
														cont.getId());
				if (pluginContrib != null) {
					// Every contributor gets its own fresh stream of the whole XML file, because
					// one stream cannot be read twice.
					InputStream stream = f.getContents();
					Bean foundComponent = null;
					String componentName = cont.getComponentName();
					String componentType = cont.getComponentType();

					if (addedComponentsList != null) {
						foundComponent = findComponentByName(componentName, addedComponentsList);
						if (foundComponent == null) {
							foundComponent = findComponentByType(componentType, addedComponentsList);
						}
					}

					if (foundComponent == null) {
						// An empty or null name skips the project lookup by name.
						if ((componentName != null) && (!"".equals(componentName))) {
							foundComponent = peProject.getBean(componentName);
						}
					}
					
					if (foundComponent == null) {
						 if (componentType != null) {
							// we assume that component type is pretty unique
							// (only one instance of component with this type should be in project)
							foundComponent = findComponentByType(componentType, projectBeanListCopy);
	                    }
				    }
					
					pluginContrib.initializeComponent(peProject, 
													  foundComponent, 
													  cont.getParameters(), 
													  stream);
					if (stream != null) {
						try {
							stream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} else {
					// there is no need to abort other initializations
					Logging.log("Post process customization not found: ID=" + cont.getId(), 
										"com.elnerix.lorridor.core");
				}
			} // for components
			// Progress counts files, not contributors.
			monitor.worked(1);
		} // for files
	}

	private Bean findComponentByName(String componentName,
			                               Collection<Bean> addedComponentsList) {
		for (Bean b : addedComponentsList) {
			if (b.getName().equals(componentName))
				return b;
		}
		
		return null;
	}

	/**
	 * This moves the matched bean to the end of the given collection, which may be the caller's
	 * list. With [T1, T2] of one type, the first call returns T1 and the second returns T2. The
	 * loop returns right after the removal, so iteration never continues over the changed
	 * collection. A null type matches no bean.
	 */
	private Bean findComponentByType(String componentType,
			Collection<Bean> componentsList) {
		for (Bean b : componentsList) {
			if (b.getType().equals(componentType)) {
				// we first remove and then add again in order to put the bean
				// to tail of the list, so that the next lookup for the same
				// type prefers another component of that type.
				if (componentsList.size() > 1) {
					componentsList.remove(b);
					componentsList.add(b);
				}
				return b;
			}
		}
		return null;
	}

	/**
	 * True when at least one *_wizard.xml exists in the project root.
	 */
	public boolean isPostProcessNeeded() throws CoreException
	{
		if  (getXmlContributions().length > 0)
			return true;
		return false;
	}
	
	
	/**
	 * Returns list of post process contributors
	 * @param file		XML file expected to have post process entries
	 * @return			list of loaded contributors, empty if none could be read
	 */
	private List<ComponentWizardContributor> readContributors(IFile file)
	{
		List<ComponentWizardContributor> contributors = new ArrayList<ComponentWizardContributor>();
		
		// We are looking for 0 or more post_process tags under the root tag
		contributors = new ArrayList<ComponentWizardContributor>();
		
		Document doc = XmlUtils.getDocumentFromFile(file);
		
		// An unparsable file gives an empty list, so the caller skips it without error.
		if (doc == null)
			return contributors;
		
		Element root = doc.getRootElement();
		List<Element> elContribs = root.getChildren(ContributorLoader.TAG_POST_PROCESS);
		
		for (Element element : elContribs) {
			ComponentWizardContributor contributor = ContributorLoader.loadPostProcess(element);
			if (contributor != null) {
				contributors.add(contributor);
			} else {
				Logging.log(MessageFormat.format(
						"Could not load post process element from {0}", 
							file.getFullPath().toString()), "com.elnerix.lorridor.core");
			}
		}
		return contributors;
	}

	/**
	 * Deletes all addWizard contributions (script and XML files)
	 * of the project
	 * @param monitor, progress monitor
	 * @throws CoreException 
	 */
	public void deleteAllWizardFiles(IProgressMonitor monitor) throws CoreException {
		IFile[] scriptFiles = getScriptContributions();
		IFile[] xmlFiles = getXmlContributions();
		
		// The work is split by file count, and an empty group gets a child with zero work.
		SubMonitor subMon = SubMonitor.convert(monitor, scriptFiles.length + xmlFiles.length);
		deleteWizardFiles(scriptFiles, subMon.newChild(scriptFiles.length));
		deleteWizardFiles(xmlFiles, subMon.newChild(xmlFiles.length));
	}
}
