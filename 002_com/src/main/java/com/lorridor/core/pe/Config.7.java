package com.lorridor.core.pe;
import com.lorridor.core.components.CompClsReg;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TLinePos;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.utils.runtime.JobsHelper;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class Config {

  // #region [11] (BeanServer) Beans create application =========================

  protected static Map<String, ISavedCompDescr> componentDescriptions = null;
  /**
   * Map of lowercase string of component name to real component
   * name.<br>
   * It contains all include components that are registered in
   * componentDescriptions. And it helps to access to real name of
   * the component from all case sensitive like names.
   */
  private static Map<String, String> componentCaseSensitiveNames = null;
  /**
   * Created only by the first makeListOfBeans. Later calls add and remove entries in place.
   */
  @Deprecated
  public static TStringList DevBeanList;             // Contains names of all components together with their
                                                     // descriptions.

  public static Map<String, TSavedTemplDescr> componentTemplateDescriptions;          // all component templates, values are objects TSavedTemplDescr
  /**
   * Map of lowercase string of component template name to real
   * component template name.<br>
   * It contains all include templates that are registered in
   * componentTemplateDescriptions. And it helps to access to real
   * name of the component template from all case sensitive like
   * names.<br>
   * (This variable is initialized in the same time as the previous
   * one.)
   */
  private static Map<String, String> componentTemplateCaseSensitiveNames = null;
  public static Map<String, TSavedCpuDescr> processorTemplateDescriptions;        // all processor templates, values are objects TSavedCpuDescr
  /**
   * Map of lowercase string of processor template name to real
   * processor template name.<br>
   * It contains all include templates that are registered in
   * processorTemplateDescriptions. And it helps to access to real
   * name of the processor template from all case sensitive like
   * names.<br>
   * (This variable is initialized in the same time as the previous
   * one.)
   */
  private static Map<String, String> processorTemplateCaseSensitiveNames = null;
  /**
   * Names are matched exactly as they appear in componentDescriptions.
   */
  public static TStringList KnownBeanList;           // list of known beans - they are not counted as new beans
  public static TStringList CategoriesInfo;

  /**
   * A value of zero or less disables the limit on new components.
   */
  public static int MaxNumOfNewBeans;

  /**
   * Modes of component update.
   */
  public enum ComponentUpdateMode {
    /**
     * This mode update only component list (only component technical name and files).
     */
    LIST_ONLY,

    /**
     * This mode updates the component list like LIST_ONLY and then loads missing
     * component descriptions in a background job.
     */
    INITIALIZATION,

    /**
     * This mode update all information about components.
     */
    FULL
  }

  /**
   * Reads categories and their hints from file Config\categories.ini
   * (only once).
   */
  public static void readCategoriesInfo (TPE_Sts PE_Sts) {
    TStringList StrList = null;
    TLinePos Line = null;
    StringBuffer Cat = new StringBuffer();
    StringBuffer Hint = new StringBuffer();

    // Categories are read only once. If the file is missing, CategoriesInfo stays empty but not
    // null, so the file is not read again.
    if (CategoriesInfo == null) {
      CategoriesInfo = new TStringList(0);
      CategoriesInfo.setSorted(true);
      // The list is sorted and does not accept a repeated category.
      CategoriesInfo.duplicates = Classes.TDuplicates.dupError;

      StrList = Idea2Text.loadSysFileToStringList(PE_Sts, "Config\\categories.ini");
      if (StrList == null)
        return;

      Line = new TLinePos();
      try {
        if (!Utils_StrList.loadCorrectSection(StrList, Line, "BeanCategory"))
          return;

        // Reads Category/Hint pairs until the first empty Category. Each pair is stored as
        // "category=hint".
        while (true) {
          Cat.setLength(0);
          Cat.append(Utils_StrList.loadString(StrList, Line, "Category", ""));
          if (Cat.length() == 0)
            return;

          Hint.setLength(0);
          Hint.append(Utils_StrList.loadString(StrList, Line, "Hint", ""));
          CategoriesInfo.add(Cat + "=" + Hint);
        }
      } finally {
        StrList.Destroy();
        Line.Destroy();
      }
    }
  }

  /**
   * Function build list of beans from directory Beans\*\*.
   * Optimized for speed, builds new list only from added or removed items.<br>
   * See description of {@link ComponentUpdateMode}
   */
  public static void makeListOfBeans (TPE_Sts PE_Sts, ComponentUpdateMode componentUpdateMode, IProgressMonitor monitor) {
    int I = 0;
    TStringList NewBeanFileList = null;
    TStringList NewBeanList = null;
    StringBuffer CompTypeName = new StringBuffer();
    String beanFile;
    String fileName;
    String parentDir;
    String componentName;
    String compName;
    String CaseSensCompName;
    StringBuffer messageStr = new StringBuffer();
    ISavedCompDescr   Descr = null;
    boolean Changed = false;
    int     NumOfNewBeans = 0;      // used for limitation of number of new beans
    int     FilAge = 0;
    List<String> removedComponents = new ArrayList<String>();

    TStringList DevBeanGroupList = null;


    monitor.setTaskName("Updating components");

    NewBeanFileList = Idea2Text.findAllSysFiles(PE_Sts, "Beans\\*\\*.bean", 0);
    NewBeanList = new TStringList();
    NewBeanList.setSorted(true);
    NewBeanList.duplicates = Classes.TDuplicates.dupIgnore;
    try {
      for (I = 0; I <= NewBeanFileList.count() - 1; I++) {
        beanFile = NewBeanFileList.get(I);
        fileName = Utils_Files.extractFileNameOnly(beanFile);
        // Components with different folder and file name are filtered
        int index = beanFile.lastIndexOf("\\");
        // Takes the text between the last two backslashes as the folder name. For example,
        // "Beans\Timer\Timer.bean" gives "Timer". A path with only one backslash yields everything
        // before it.
        parentDir = beanFile.substring(beanFile.lastIndexOf("\\", index - 1) + 1, index);
        // Only beans whose folder and file names match, ignoring case, are listed. Because the
        // list ignores duplicates, a name found twice is kept once.
        if (parentDir.equalsIgnoreCase(fileName))
          NewBeanList.add(fileName);
      }

      // The first call builds the maps and DevBeanList from scratch. Later calls update them in
      // place, so DevBeanList must already exist when this branch runs.
      if (componentDescriptions != null) { //ano, incrementalni rezim:
        monitor.beginTask("Updating components", NewBeanList.count());

        // 1. add new components into list

        for (String newCompName : NewBeanList) {
          CompTypeName.setLength(0);
          CompTypeName.append(newCompName);

          CaseSensCompName = getComponentCaseSensName(newCompName);
          if (CaseSensCompName == null) {
            if (componentUpdateMode == ComponentUpdateMode.FULL)
              Descr = createCompDescr(PE_Sts, CompTypeName, false);
            else
              Descr = null;

            componentDescriptions.put(newCompName, Descr);
            componentCaseSensitiveNames.put(newCompName.toLowerCase(Locale.ENGLISH), newCompName);

            Changed = true;
          }
          else {
            Descr = componentDescriptions.get(CaseSensCompName);
            // update case sensitive name of the component
            if (!CaseSensCompName.equals(newCompName)) {
              componentDescriptions.remove(CaseSensCompName);
              componentDescriptions.put(newCompName, Descr);
              componentCaseSensitiveNames.put(newCompName.toLowerCase(Locale.ENGLISH), newCompName);

              Changed = true;
            }

            // FilAge is read only when a descriptor exists. The next condition tests Descr == null
            // first, so a leftover FilAge from an earlier loop pass is never compared.
            if (Descr != null)
              FilAge = Idea2Text.sysfile_Age(PE_Sts, "Beans\\" + newCompName + "\\" + newCompName + "." + "bean");

            // Reloads when the .bean file is newer than the age stored in the loaded descriptor. A
            // null descriptor also enters here, but in a mode other than FULL it stays null.
            if ((Descr == null) || (FilAge > Descr.getBeanFileAge())) {
              ISavedCompDescr newDescr = null;
              if (Descr != null)
                Descr.Destroy();
              if (componentUpdateMode == ComponentUpdateMode.FULL)
                newDescr = createCompDescr(PE_Sts, CompTypeName, false);
              // Both values are null when nothing was loaded and nothing is created, so the map is
              // left alone. A destroyed descriptor is always replaced, by null outside FULL mode,
              // so no destroyed object stays in the map.
              if (newDescr != Descr) {
                componentDescriptions.put(newCompName, newDescr);

                Changed = true;
              }
            }
          }

          monitor.worked(1);
        }

        // 2. delete old components from list

        for (Iterator<Entry<String,ISavedCompDescr>> iter = componentDescriptions.entrySet().iterator(); iter.hasNext(); ) {
          Entry<String,ISavedCompDescr> entry = iter.next();
          String oldCompName = entry.getKey();
          if (NewBeanList.indexOf(oldCompName) < 0) {
            Descr = entry.getValue();
            if (Descr != null)
              Descr.Destroy();

            iter.remove();
            componentCaseSensitiveNames.remove(oldCompName.toLowerCase(Locale.ENGLISH));

            Changed = true;

            removedComponents.add(oldCompName);
          }
        }
      }
      else {  //jedna se o full loading
        DevBeanList = new TStringList();
        DevBeanList.setSorted(true);
        DevBeanList.duplicates = Classes.TDuplicates.dupError;

        componentDescriptions = new HashMap<String,ISavedCompDescr>();
        componentCaseSensitiveNames = new HashMap<String,String>();
        Changed = true;

        monitor.beginTask("Updating components", NewBeanList.count());

        // 1. loading all components (and adding it into list)

        for (String newCompName : NewBeanList) {
          try {
            CompTypeName.setLength(0);
            CompTypeName.append(newCompName);

            if (componentUpdateMode == ComponentUpdateMode.FULL)
              Descr = createCompDescr(PE_Sts, CompTypeName, false);
            else
              Descr = null;

            componentDescriptions.put(newCompName, Descr);
            componentCaseSensitiveNames.put(newCompName.toLowerCase(Locale.ENGLISH), newCompName);

            monitor.worked(1);
          }
          catch (Exception Ex) {
            PEDebug.printStackTraceForDebug(Ex);
            messageStr.setLength(0);
            messageStr.append(Ex.getMessage());
            ErrorAdapter.enqueueError(257, newCompName,
                "The component \"" + newCompName + "\" cannot be loaded:  " + messageStr);
          }
        }
      }
    } finally {
      // Both lists are destroyed here, so every use of NewBeanList must stay inside the try block.
      NewBeanList.Destroy();
      NewBeanFileList.Destroy();
    }


    // When nothing was added, removed, renamed or reloaded, the limit check, the processor removal
    // and variant creation are skipped.
    if (Changed) {
      // check limitation on number of new beans
      if (MaxNumOfNewBeans > 0) {
        // New beans are all components minus those in KnownBeanList. For example, 12 components
        // with 9 known gives 3. With MaxNumOfNewBeans = 2 that exceeds the limit, and the 3
        // unknown ones are removed.
        NumOfNewBeans = componentDescriptions.size();
        if ((KnownBeanList != null) && (KnownBeanList.count() > 0)) {
          for (String name : componentDescriptions.keySet()) {
            if (KnownBeanList.indexOf(name) >= 0)
              NumOfNewBeans--;
          }
        }

        if (NumOfNewBeans > MaxNumOfNewBeans) {
          ErrorAdapter.enqueueError(1, PE_Sts.ProjectName.toString(), "This is limited version, you can install only " + String.valueOf(MaxNumOfNewBeans) + " new components. New components will be disabled.");
          // delete all not known beans
          if (KnownBeanList != null) {
            for (Iterator<Entry<String,ISavedCompDescr>> iter = componentDescriptions.entrySet().iterator(); iter.hasNext(); ) {
              Entry<String,ISavedCompDescr> entry = iter.next();
              String compDescrName = entry.getKey();
              if (KnownBeanList.indexOf(compDescrName) < 0) {
                Descr = entry.getValue();
                if (Descr != null)
                  Descr.Destroy();

                iter.remove();
                componentCaseSensitiveNames.remove(compDescrName.toLowerCase(Locale.ENGLISH));

                removedComponents.add(compDescrName);
              }
            }
          }
          else
            componentDescriptions.clear();
        }
      }


      // remove processor components from the list
      for (CompClsReg.TCompEnum CompId : EnumSet.range(CompClsReg.cpuFRST, CompClsReg.cpuLAST_NOT_DATA_DRIVEN)) {
        componentName = CompClsReg.getCompName(CompId);

        CaseSensCompName = getComponentCaseSensName(componentName);
        if (CaseSensCompName != null) {
          Descr = componentDescriptions.remove(CaseSensCompName);
          if (Descr != null)
            Descr.Destroy();

          componentCaseSensitiveNames.remove(CaseSensCompName.toLowerCase(Locale.ENGLISH));

          removedComponents.add(CaseSensCompName);
        }
      }

      // Data-driven processor components are removed the same way. The returned list is destroyed
      // once it has been walked.
      DevBeanGroupList = CompClsReg.getDataDrivenCpuComponents();
      for (String componentName2 : DevBeanGroupList) {
        CaseSensCompName = getComponentCaseSensName(componentName2);
        if (CaseSensCompName != null) {
          Descr = componentDescriptions.remove(CaseSensCompName);
          if (Descr != null)
            Descr.Destroy();

          componentCaseSensitiveNames.remove(CaseSensCompName.toLowerCase(Locale.ENGLISH));

          removedComponents.add(CaseSensCompName);
        }
      }
      DevBeanGroupList.Destroy();


      //create and register all components with diferent parts of merged
      //         processor init component
      makePrphInitCompVariants(PE_Sts);
    }


    // Remove items from DevBeanList of components that were removed
    // from componentDescriptions.
    if (!componentDescriptions.isEmpty()) {
      for (String componentName2 : removedComponents) {
        DevBeanList.remove(componentName2);
      }
    }
    else
      DevBeanList.clear();


    // Components not yet loaded get a fresh TSavedCompDescr in DevBeanList. Loaded ones are added
    // with their own descriptor, and merged init variants are left out. A name already in
    // DevBeanList keeps its existing object.
    for (Entry<String,ISavedCompDescr> entry : componentDescriptions.entrySet()) {
      Descr = entry.getValue();
      compName = entry.getKey();
      if (Descr == null) {
        if (DevBeanList.indexOf(compName) < 0) {
          Descr = new TSavedCompDescr();
          DevBeanList.addObject(compName, Descr);
        }
      }
      else {
        if (Descr.getPrphInitCompVariants() == null) {
          if (DevBeanList.indexOf(compName) < 0)
            DevBeanList.addObject(compName, Descr);
        }
      }
    }

    monitor.done();

    // In INITIALIZATION mode, the descriptors left null are filled in later by a low-priority
    // system job that starts after 10 seconds.
    if (componentUpdateMode == ComponentUpdateMode.INITIALIZATION) {
      Job updateComponentDescriptionsJob = new Job("Update Processor Expert component list") {
        @Override
        protected IStatus run(IProgressMonitor subMonitor) {
          // The job thread runs at minimum priority. Together with the start delay and the job
          // throttle, this keeps the background loading out of the way of user work.
          getThread().setPriority(Thread.MIN_PRIORITY);

          Collection<String> componentNames = getComponentsOnDisk();

          subMonitor.beginTask("Update Processor Expert supported components", componentNames.size());
          ISavedCompDescr compDescr = null;
          for (String componentName : componentNames) {
            // wait until there are at most two active jobs
            while (true) {
              // Stops when the job is cancelled or the component map no longer exists. This is
              // checked on every pass of the wait loop.
              if (subMonitor.isCanceled() || (componentDescriptions == null))
                return Status.CANCEL_STATUS;

              Collection<Job> activeJobs = JobsHelper.getActiveJobs();
              // Polls every 2 seconds while more than two jobs are active, so the loading does not
              // compete with other work.
              if (activeJobs.size() > 2) {
                try {
                  Thread.sleep(2000);
                }
                catch (InterruptedException ex) {
                  // Do nothing.
                }
              }
              else
                break;
            }

            subMonitor.setTaskName("Update Processor Expert supported components - " + componentName);
            // Only names still listed with a null descriptor are loaded. Names removed or loaded
            // meanwhile are skipped.
            if (componentDescriptions.containsKey(componentName)) {
              if (componentDescriptions.get(componentName) == null) {
                // Passes no status object, the same as the lazy load in getComponentDescription.
                compDescr = createCompDescr(null, new StringBuffer(componentName), false);
                componentDescriptions.put(componentName, compDescr);
              }
            }

            subMonitor.worked(1);
          }

          subMonitor.done();
          return Status.OK_STATUS;
        }
      };
      updateComponentDescriptionsJob.setUser(false);
      updateComponentDescriptionsJob.setSystem(true);
      updateComponentDescriptionsJob.setPriority(Job.DECORATE);
      updateComponentDescriptionsJob.schedule(10000);
    }
  }



  // #region [12] (BeanServer) list of templates (global) ========================

  /**
   * Fill lists of all component and processor template descriptions.
   *
   * @param peSts
   * @param componentUpdateMode
   * @param monitor
   */
  public static void makeListOfGlobalTemplates (TPE_Sts peSts,
      ComponentUpdateMode componentUpdateMode, IProgressMonitor monitor) {
    monitor.beginTask("Updating component templates", 2);

    // The maps are created on the first call only. Later calls pass the same maps to be updated.
    if (componentTemplateDescriptions == null) {
      componentTemplateDescriptions = new HashMap<String,TSavedTemplDescr>();
      componentTemplateCaseSensitiveNames = new HashMap<String, String>();
    }
    _makeListOfGlobalTemplates(false, componentTemplateDescriptions, componentTemplateCaseSensitiveNames, componentUpdateMode, peSts);

    monitor.worked(1);

    if (processorTemplateDescriptions == null) {
      processorTemplateDescriptions = new HashMap<String,TSavedCpuDescr>();
      processorTemplateCaseSensitiveNames = new HashMap<String, String>();
    }
    _makeListOfGlobalTemplates(true, processorTemplateDescriptions, processorTemplateCaseSensitiveNames, componentUpdateMode, peSts);

    monitor.worked(1);
    monitor.done();
  }
  /**
   * Test existing of component template without loading of its
   * description.
   *
   * @param templateName - test only raw (real) names with deep
   *          scanning
   *          (it wil test includeing wiht case insensitive
   *          mode)
   * @return <code>true</code> if template exists.
   */
  public static boolean existComponentTemplate(String templateName) {
    if (componentTemplateDescriptions == null) {
      return false;
    }

    if (!componentTemplateDescriptions.containsKey(templateName)
        && !componentTemplateCaseSensitiveNames.containsKey(templateName.toLowerCase(Locale.ENGLISH))) {
      return false;
    }

    return true;
  }

  /**
   * Return component template description.
   * If template description doesn't exist, loading was failed or
   * such template cannot exists, then <code>null</code> is
   * returned.
   *
   * @param templateName - test only raw (real) names with deep
   *          scanning
   *          (it wil test includes wiht case insensitive mode)
   * @return Object with basic informations about template.
   */
  public static TSavedTemplDescr getComponentTemplateDescription(String templateName) {
    if (componentTemplateDescriptions == null) {
      return null;
    }

    templateName = getComponentTemplateCaseSensName(templateName);
    if (templateName == null) {
      return null;
    }

    // A null value means the template is listed but not loaded yet. If loading fails, null is
    // returned and the entry stays null, so the next call tries again.
    TSavedTemplDescr descr = componentTemplateDescriptions.get(templateName);
    if (descr == null) {
      try {
        descr = createTemplateDescr(false, templateName, null);
        componentTemplateDescriptions.put(templateName, descr);
        componentTemplateCaseSensitiveNames.put(templateName.toLowerCase(Locale.ENGLISH), templateName);
      }
      catch (Exception e) {
        PEDebug.printStackTraceForDebug(e);
        Utils_Console.logConsoleError("Component template cannot be loaded: `" + templateName
            + "` due to exception " + e.getLocalizedMessage());
      }
    }

    return descr;
  }

  /**
   * Return collection of component template descriptions.
   * If descriptions doesn't exist collection doesn't exist too.
   * If loading was failed or such template cannot exists, then
   * such template is don't used in the collection.
   *
   * @return Collection of instances of SavedTemplDescr with basic
   *         informations about templates or <code>null</code>.
   */
  public static Collection<TSavedTemplDescr> getComponentTemplateDescriptions() {
    if (componentTemplateDescriptions == null) {
      return null;
    }

    // Put all loaded component templates into collection.
    List<TSavedTemplDescr> list = new ArrayList<TSavedTemplDescr>();
    TSavedTemplDescr templDescr;
    // Each name is an exact key, so the lookup resolves to the same key. Any put only replaces a
    // value, which lets the map be changed while its key set is iterated.
    for (String templateName : componentTemplateDescriptions.keySet()) {
      templDescr = getComponentTemplateDescription(templateName);
      if (templDescr != null) {
        list.add(templDescr);
      }
    }

    return list;
  }

  /**
   * Return collection of component descriptor template names.
   *
   * @return Collection of names of component descriptor template.
   */
  public static Collection<String> getComponentTemplates() {
    if (componentTemplateDescriptions == null) {
      return null;
    }

    List<String> list = new ArrayList<String>();
    for (String descr : componentTemplateDescriptions.keySet()) {
      list.add(descr);
    }

    return list;
  }

  private static String getComponentTemplateCaseSensName(String templateName) {
    String caseSensName;

    if (componentTemplateDescriptions == null) {
      return null;
    }

    // An exact match is used as is. A match that differs only in case is still resolved, but is
    // logged as an internal console error.
    if (!componentTemplateDescriptions.containsKey(templateName)) {
      caseSensName = componentTemplateCaseSensitiveNames.get(templateName.toLowerCase(Locale.ENGLISH));
      if (caseSensName != null) {
        Utils_Console.logConsoleError_Internal("Case-insensitive access to name of" + " component template: " + templateName);
        return caseSensName;
      }

      return null;
    }
    else
      return templateName;
  }

  /**
   * Test existing of processor template without loading of its
   * description.
   *
   * @param templateName - test only raw (real) names with deep
   *          scanning
   *          (it wil test includeing wiht case insensitive
   *          mode)
   * @return <code>true</code> if template exists.
   */
  public static boolean existProcessorTemplate(String templateName) {
    if (processorTemplateDescriptions == null) {
      return false;
    }

    if (!processorTemplateDescriptions.containsKey(templateName)
        && !processorTemplateCaseSensitiveNames.containsKey(templateName.toLowerCase(Locale.ENGLISH))) {
      return false;
    }

    return true;
  }
  /**
   * Return template cpu description where are storred information
   * that describes single processor template.
   * If template description doesn't exist, loading was failed or
   * such template cannot exists, then <code>null</code> is
   * returned.
   *
   * @param templateName - test only raw (real) names with deep
   *          scanning
   *          (it wil test includes wiht case insensitive mode)
   * @return Object with basic informations about template.
   */
  public static TSavedCpuDescr getProcessorTemplateDescription(String templateName) {
    TSavedCpuDescr descr;

    if (processorTemplateDescriptions == null) {
      return null;
    }

    templateName = getProcessorTemplateCaseSensName(templateName);
    if (templateName == null) {
      return null;
    }

    descr = processorTemplateDescriptions.get(templateName);
    if (descr == null) {
      try {
        descr = (TSavedCpuDescr)createTemplateDescr(true, templateName, null);
        processorTemplateDescriptions.put(templateName, descr);
        processorTemplateCaseSensitiveNames.put(templateName.toLowerCase(Locale.ENGLISH), templateName);
      }
      catch (Exception e) {
        PEDebug.printStackTraceForDebug(e);
        Utils_Console.logConsoleError("Processor template cannot be loaded: `" + templateName
            + "` due to exception " + e.getLocalizedMessage());
      }
    }

    return descr;
  }

  /**
   * Return collection of template cpu description where are
   * storred information that describes single processor template.
   * If descriptions doesn't exist collection doesn't exist too.
   * If loading was failed or such template cannot exists, then
   * such template is don't used in the collection.
   *
   * @return Collection of instances of SavedCpuDescr with basic
   *         informations about templates or <code>null</code>.
   */
  public static Collection<TSavedCpuDescr> getProcessorTemplateDescriptions() {
    if (processorTemplateDescriptions == null) {
      return null;
    }

    // Put all loaded cpu templates into collection.
    TSavedCpuDescr cpuDescr;
    List<TSavedCpuDescr> list = new ArrayList<TSavedCpuDescr>();
    // Same rule as for component templates: the loads inside only replace values of existing keys
    // during the iteration.
    for (String templateName : processorTemplateDescriptions.keySet()) {
      cpuDescr = getProcessorTemplateDescription(templateName);
      if (cpuDescr != null) {
        list.add(cpuDescr);
      }
    }

    return list;
  }

  /**
   * Return list of processor descriptor template names.
   * @return {@link List} of names of processor descriptor
   *         template.
   */
  public static List<String> getProcessorTemplates() {
    if (processorTemplateDescriptions == null) {
      return null;
    }

    List<String> list = new ArrayList<String>();
    for (String templateName : processorTemplateDescriptions.keySet()) {
      list.add(templateName);
    }

    return list;
  }

  private static String getProcessorTemplateCaseSensName(String templateName) {
    String caseSensName;

    if (processorTemplateDescriptions == null) {
      return null;
    }

    // Exact match first. A case-insensitive match is resolved and logged.
    if (!processorTemplateDescriptions.containsKey(templateName)) {
      caseSensName = processorTemplateCaseSensitiveNames.get(templateName.toLowerCase(Locale.ENGLISH));
      if (caseSensName != null) {
        Utils_Console.logConsoleError_Internal("Case-insensitive access to name of" + " processor template: " + templateName);
        return caseSensName;
      }

      return null;
    }
    else
      return templateName;
  }

  //#endregion




  // #region [13] (BeanServer) list of beans cache ==============================

  /**
   * Function build list of beans from directory Beans\*\*.
   * Optimized for speed, builds new list only from added or removed items.<br>
   * See description of {@link #makeListOfBeans(TPE_Sts, ComponentUpdateMode, IProgressMonitor)}.
   */
  @Deprecated
  public static void makeListOfBeans (TPE_Sts peSts, IProgressMonitor monitor) {
    // Keeps the old behaviour of listing components without loading their descriptions.
    makeListOfBeans(peSts, ComponentUpdateMode.LIST_ONLY, monitor);
  }

  /**
   * Test existing of component including merged processor init
   * variants component.
   * (It can test real name with deep scanning (it means with case
   * insensitive) and all names of merged processor init variants
   * component.)
   *
   * @param componentName - test only raw (real) names with deep
   *          scanning
   *          (it wil test includes wiht case insensitive mode)
   *          or test name of merged processor init variants
   *          component that uses as part of these component
   * @return <code>true</code> if component exists.
   */
  public static boolean existComponentMergedPrphInit(String componentName) {
    if (componentDescriptions == null) {
      return false;
    }

    if (!componentDescriptions.containsKey(componentName)
        && !componentCaseSensitiveNames.containsKey(componentName.toLowerCase(Locale.ENGLISH))) {
      return false;
    }

    return true;
  }

  /**
   * Test existing of component on disk (not merged processor init variants
   * component) without loading component.
   *
   * @param componentName - test only raw (real) names with deep scanning
   *          (it wil test includes wiht case insensitive mode).
   * @return <code>true</code> if component exists.
   */
  public static boolean existComponentOnDisk(String componentName) {
    // Resolves the name, including case-insensitive matches. An unknown name gives false.
    componentName = getComponentCaseSensName(componentName);
    if (componentName == null)
      return false;
    else {
      ISavedCompDescr descr = componentDescriptions.get(componentName);
      // A listed but not yet loaded component counts as on disk. Merged processor init variants do
      // not.
      if (descr == null)
        return true;
      else
        if (descr.getPrphInitCompVariants() == null)
          return true;
        else
          return false;
    }
  }

  /**
   * Return component description where are storred information
   * that describes single component (including merged processor
   * init component).<br>
   * If component description doesn't exist, loading was failed or
   * such component cannot exists, then <code>null</code> is
   * returned.
   *
   * @param componentName - test only raw (real) names with deep
   *          scanning (it wil test includes wiht case insensitive
   *          mode) or test name of merged processor init variants
   *          component that uses as part of these component
   * @return Object with basic informations about component.
   */
  public static ISavedCompDescr getComponentDescription(String componentName) {
    ISavedCompDescr descr;

    if (componentDescriptions == null) {
      return null;
    }

    componentName = getComponentCaseSensName(componentName);
    if (componentName == null) {
      return null;
    }

    descr = componentDescriptions.get(componentName);
    // Lazy load on first access. On failure the entry stays null and null is returned, so a later
    // call retries.
    if (descr == null) {
      StringBuffer componentNameSB = new StringBuffer(componentName);
      try {
        descr = createCompDescr(null, componentNameSB, false);
        componentDescriptions.put(componentName, descr);
        componentCaseSensitiveNames.put(componentName.toLowerCase(Locale.ENGLISH), componentName);
      }
      catch (Exception e) {
        PEDebug.printStackTraceForDebug(e);
        Utils_Console.logConsoleError("Component cannot be loaded: `" + componentName
            + "` due to exception " + e.getLocalizedMessage());
      }
    }

    return descr;
  }

  /**
   * Return collection of component description where are
   * storred information that describes single component (not
   * including merged processor init component).
   * If descriptions doesn't exist collection doesn't exist too.
   * If loading was failed or such component cannot exists, then
   * such a component is not used in the collection.
   *
   * @return Collection of instances of SavedCompDescr with basic
   *         informations about components or <code>null</code>.
   */
  public static Collection<ISavedCompDescr> getComponentDescriptionsOnDisk() {
    return getComponentDescriptions(false);
  }

  /**
   * Return collection of component description where are storred information
   * that describes single component (including merged processor init
   * component).
   * If descriptions doesn't exist collection doesn't exist too.
   * If loading was failed or such component cannot exists, then
   * such a component is not used in the collection.
   *
   * @return Collection of instances of SavedCompDescr with basic
   *         informations about components or <code>null</code>.
   */
  public static Collection<ISavedCompDescr> getComponentDescriptionsMergedPrphInit() {
    return getComponentDescriptions(true);
  }

  private static Collection<ISavedCompDescr> getComponentDescriptions(boolean mergedPrphInit) {
    if (componentDescriptions == null) {
      return null;
    }

    // List of enabled components.
    ISavedCompDescr descr;
    List<ISavedCompDescr> list = new ArrayList<ISavedCompDescr>();
    // Put all enabled components into collection.
    for (String componentName : componentDescriptions.keySet()) {
      descr = getComponentDescription(componentName);
      if (descr != null) {
        // Merged processor init variants are included only when requested.
        if (mergedPrphInit || (descr.getPrphInitCompVariants() == null))
          list.add(descr);
      }
    }

    return list;
  }

  /**
   * Return collection of component technical names (not including
   * merged processor init components).
   *
   * @return Collection of names of components.
   */
  public static Collection<String> getComponentsOnDisk() {
    return getComponents(false);
  }

  /**
   * Return collection of component technical names (including
   * merged processor init components).
   *
   * @return Collection of names of components.
   */
  public static Collection<String> getComponentsMergedPrphInit() {
    return getComponents(true);
  }

  //#endregion
}
