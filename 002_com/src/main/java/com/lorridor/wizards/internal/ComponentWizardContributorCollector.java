package com.lorridor.wizards.internal;

import com.lorridor.core.Bean;
import com.lorridor.core.PECoreActivator;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.debug.Logging;
import com.lorridor.utils.files.UtilsFile;
import com.lorridor.utils.resources.ResourceDeleteJob;
import com.lorridor.utils.xml.XmlUtils;
import com.lorridor.wizards.IComponentWizardPostProcess;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.jdom.Document;
import org.jdom.Element;

/**
 * A collector for the contributors to the component wizard
 * 
 */
public class ComponentWizardContributorCollector {

  /**
   * Marks the end of all appended contributions. addWizardScripts keeps exactly one copy after the
   * last contribution.
   */
  private static final String SCRIPT_END_TOKEN = "[_end_]";

  private IProject project;

  private static final String COMPONENT_SCRIPT_WIZARD_PRG_SUFFIX = "_wizard.prg";

  private static final String COMPONENT_SCRIPT_WIZARD_XML_SUFFIX = "_wizard.xml";

  /**
   * Public constructor
   * @param project The project in which to find contributions
   */
  public ComponentWizardContributorCollector(IProject project) {
    this.project = project;
  }

  /**
   * Return the list of files that contain script contributions to the component wizard
   * @return The list of IFiles, may be empty but never null
   * @throws CoreException in case of problem
   */
  public IFile[] getScriptContributions() throws CoreException {
    List<IFile> files = findWizardFiles(project, COMPONENT_SCRIPT_WIZARD_PRG_SUFFIX);
    return files.toArray(new IFile[files.size()]);
  }

  /**
   * Return the XML files that contribute to the component wizard
   * @return The collection of XML files, may be empty but never null
   * @throws CoreException In case there was a problem visiting the resources
   */
  public IFile[] getXmlContributions() throws CoreException {
    List<IFile> files = findWizardFiles(project, COMPONENT_SCRIPT_WIZARD_XML_SUFFIX);
    return files.toArray(new IFile[files.size()]);
  }

  /**
   * Returns all files contained in the project ending with the given filename suffix
   * @param project The IProject to search
   * @param fileSuffix The (non-null) filename suffix
   * @return A list of IFiles, maybe empty, but never null
   * @throws CoreException In case there was a problem visiting the resources
   */
  private List<IFile> findWizardFiles(IProject project, final String fileSuffix) throws CoreException {
    final List<IFile> files = new ArrayList<IFile>();
    // The visitor returns true only for the project, so only files directly in the project root
    // are found. Subfolders are never entered.
    project.accept(new IResourceVisitor() {
      public boolean visit(IResource resource) throws CoreException {
        // The suffix match is case-sensitive.
        if (resource instanceof IFile && resource.getName().endsWith(fileSuffix)) {
          files.add((IFile) resource);
        }
        // Visit members of the projects
        return (resource instanceof IProject);
      }
    });
    return files;
  }

  /**
   * Delete the given contributions from the project
   * @param files The files to delete
   * @param monitor A monitor to report progress
   * @throws CoreException In case there was a problem deleting the files
   */
  public void deleteWizardFiles(IFile[] files, IProgressMonitor monitor) throws CoreException {
    if (files == null)
      throw new IllegalArgumentException("Null array of files that should be deleted");
    // An empty array returns without reporting any work on the monitor.
    if (files.length == 0)
      return;
    // Delete through a ResourceDeleteJob; it runs directly when the current rule already covers the deletion.
    Collection<IFile> list = Arrays.asList(files);
    ResourceDeleteJob deleteJob = new ResourceDeleteJob("Deleting wizard files", list);

    // Check the current IWorkspace rule
    ISchedulingRule currentRule = Job.getJobManager().currentRule();
    ISchedulingRule multiRule = ResourceDeleteJob.getMultiRuleDelete(list);

    // Runs inline only when the current thread already holds a rule that covers the deletion, or
    // when no deletion rule exists. Otherwise the job is scheduled under its own rule. Joining
    // that job while holding a conflicting rule would block.
    if (currentRule == null || (multiRule != null && !currentRule.contains(multiRule))) {
      // Schedule the job normally instead of a runnable, so the ISchedulingRule will be respected
      Job job = deleteJob.prepareJob();
      // If no job is prepared, this branch deletes nothing.
      if (job != null) {
        job.schedule();
        try {
          job.join();
        }
        catch (InterruptedException e) {
          // If the wait is interrupted, the deletion may still be running when this method
          // returns.
          e.printStackTrace();
        }
      }
    }
    else {
      deleteJob.doRun(monitor);
    }
    // setup progress monitor to inform about advancement
    monitor.worked(files.length);
  }

  /**
   * Add the scripts to the given buffer and return if the buffer was changed
   * @param script The script to add the contributions to
   * @return true if the script was changed
   * @throws CoreException in case of problem
   * @throws IOException
   */
  public boolean addWizardScripts(StringBuffer script) throws CoreException, IOException {
    IFile[] scripts = getScriptContributions();
    // Without contributions the buffer is left untouched, including any existing end token.
    if (scripts.length == 0)
      return false;
    boolean changed = false;
    for (IFile f : scripts) {
      String scriptContent = UtilsFile.readProjectFile(f);
      if (scriptContent != null) {
        // Contributions are appended in visitor order, each preceded by CRLF.
        script.append("\r\n").append(scriptContent);
        changed = true;
      }
      else {
        Logging
            .log(MessageFormat.format("Cannot read content from script file {0}", f.getFullPath().toString()), "com.elnerix.lorridor.core");
      }
    }
    if (changed) {
      // Add the SCRIPT_END_TOKEN at the end of all contributions.
      // Find already SCRIPT_END_TOKEN in script and delete it. 
      int index = script.lastIndexOf(SCRIPT_END_TOKEN);
      // Only the last existing token is removed, and only when something was appended. For
      // example, "A\r\n[_end_]" plus contribution "B" becomes "A\r\n\r\nB\r\n[_end_]".
      if (index > 0)
        script.delete(index, index + SCRIPT_END_TOKEN.length());
      script.append("\r\n").append(SCRIPT_END_TOKEN);
    }
    return changed;
  }

  /**
   * Instantiate and execute post process on the contributors. This method is called after the components are deployed.
   * @param peProject The IPEProject
   * @param monitor A monitor to report progress
   * @param addedComponentsList The list of components added during finish addition to build list
   * @throws CoreException In case there was a problem accessing the contribution files
   */
  public void executePostProcessContributors(IPEProject peProject, IProgressMonitor monitor, Collection<Bean> addedComponentsList)
      throws CoreException {
    IFile[] xmlFiles = getXmlContributions();
    if (xmlFiles.length == 0)
      return;
    // This list is fetched once and shared by every contributor. findComponentByType reorders it,
    // so the reordering carries over from one lookup to the next.
    ArrayList<Bean> projectBeanListCopy = peProject.getBeansCopy();
    monitor.beginTask("Post process component customization", xmlFiles.length);
    for (IFile f : xmlFiles) {
      List<ComponentWizardContributor> contributors = readContributors(f);
      for (ComponentWizardContributor contributor : contributors) {
        IComponentWizardPostProcess pluginContrib = ComponentWizardExtension.findContributorById(contributor.getId());
        if (pluginContrib != null) {
          // Each contributor gets its own stream over the whole XML file. The stream is closed
          // after initializeComponent returns.
          InputStream stream = f.getContents();
          Bean foundComponent = null;
          String componentName = contributor.getComponentName();
          String componentType = contributor.getComponentType();
          // Lookup order is: name among the added components, type among the added components,
          // name in the project (skipped for an empty name), then type among the project beans. A
          // null result is still passed to initializeComponent.
          if (addedComponentsList != null) {
            foundComponent = findComponentByName(componentName, addedComponentsList);
            if (foundComponent == null) {
              foundComponent = findComponentByType(componentType, addedComponentsList);
            }
          }
          if (foundComponent == null && componentName != null && !("".equals(componentName))) {
            foundComponent = peProject.getBean(componentName);
          }
          if (foundComponent == null && componentType != null) {
            foundComponent = findComponentByType(componentType, projectBeanListCopy);
          }
          pluginContrib.initializeComponent(peProject, foundComponent, contributor.getParameters(), stream);
          if (stream != null) {
            try {
              stream.close();
            }
            catch (IOException e) {
              e.printStackTrace();
            }
          }
        } else {
          PECoreActivator.logAppend(IStatus.ERROR,"Post process customization not found: ID="+contributor.getId());
        }
      }
      // One unit of work per XML file, whatever its contributor count.
      monitor.worked(1);
    }
  }

  /**
   * Find the bean in the list by the name
   * @param componentName The name of the bean
   * @param addedComponentsList The list of beans that should be searched
   * @return The bean whose name is equal to the passed componentName, or null if there is no component with the given name
   */
  private Bean findComponentByName(String componentName, Collection<Bean> addedComponentsList) {
    for (Bean b : addedComponentsList) {
      // A null componentName never matches.
      if (b.getName().equals(componentName))
        return b;
    }
    return null;
  }

  /**
   * Find the bean in the list by the type
   * @param componentType The type of the bean to search
   * @param componentsList The list of beans that should be searched
   * @return The found bean or null
   */
  private Bean findComponentByType(String componentType, Collection<Bean> componentsList) {
    for (Bean b : componentsList) {
      if (b.getType().equals(componentType)) {
        // The matched bean is moved to the end, so the next lookup of the same type returns the
        // next bean of that type. For example, with [A1, B, A2] and type A, the first lookup
        // returns A1 and leaves [B, A2, A1]; the second returns A2. The collection must support
        // remove and add. Returning right after the change keeps the iteration from continuing
        // over a modified collection.
        if (componentsList.size() > 1) {
          // Last Found add at end of list.
          componentsList.remove(b);
          componentsList.add(b);
        }
        return b;
      }
    }
    return null;
  }

  /**
   * Check if any post process component must be executed
   * @return true if post components execution is needed
   * @throws CoreException
   */
  public boolean isPostProcessNeeded() throws CoreException {
    return (getXmlContributions().length > 0);
  }

  /**
   * Read the contributors from a file
   * @param file The file to read
   * @return The list of contributors, that may be empty, but never null
   */
  private List<ComponentWizardContributor> readContributors(IFile file) {
    List<ComponentWizardContributor> contributors = new ArrayList<ComponentWizardContributor>();
    contributors = new ArrayList<ComponentWizardContributor>();
    Document doc = XmlUtils.getDocumentFromFile(file);
    // A file that yields no document contributes nothing.
    if (doc == null)
      return contributors;
    Element root = doc.getRootElement();
    List<Element> elContribs = root.getChildren("post_process");
    for ( Element element : elContribs) {
      ComponentWizardContributor contributor = ContributorLoader.loadPostProcess(element);
      // Elements that fail to load are logged and skipped; the rest are kept.
      if (contributor != null) {
        contributors.add(contributor);
      }
      else {
        // The contributor could not be loaded from the element
        Logging.log(MessageFormat.format("Could not load post process element from {0}", file.getFullPath().toString()),
            "com.elnerix.lorridor.core");
      }
    }
    return contributors;
  }

  /**
   * Delete all wizard files in this collector
   * @param monitor A monitor to report progress
   * @throws CoreException In case there was a problem getting the contributions
   */
  public void deleteAllWizardFiles(IProgressMonitor monitor) throws CoreException {
    IFile[] files1 = getScriptContributions();
    IFile[] files2 = getXmlContributions();
    // The total work is the sum of both counts. For example, 2 scripts and 3 XML files give 5
    // units, split into children of 2 and 3.
    SubMonitor subMon = SubMonitor.convert(monitor, files1.length + files2.length);
    deleteWizardFiles(files1, subMon.newChild(files1.length));
    deleteWizardFiles(files2, subMon.newChild(files2.length));
  }

}
