package com.lorridor.core.errors;

import com.lorridor.core.Bean;
import com.lorridor.core.PEApplication;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.PEinterface.PEProjectEventsAdapter;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.items.InspItem;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.resources.IResource;

/**
 * Events listener to create problem markers for error messages reported by the project methods
 */
class ErrorEventsListener extends PEProjectEventsAdapter {
  /**
   * Maximum number of reported problems for one component.
   */
  private static final int MAX_ERRORS_FOR_COMPONENT = 100;
  /**
   * Rebuilds all markers for the project from scratch on every call. Synchronized so two events
   * cannot interleave a delete with a report.
   */
  public synchronized void checkProject(IPEProject project) {
    ProjectPE peProj = ((ProjectPE) project);
    // While the project is being created, not ready or in a transaction, existing markers stay as
    // they are until the next event.
    if (peProj.isProjectCreating() || !project.isProjectReady() || project.isTransactionMode()) {
      return;
    }
    // A closing project only has its markers removed and nothing is reported.
    if (peProj.isProjectClosing()) {
      ExpertErrorManager.deleteAllMarkers(peProj);
      return;
    }
    // Deleting before reporting keeps repeated events from piling up duplicate markers.
    ExpertErrorManager.deleteAllMarkers(peProj);
    // collect all errors
    {
      ExpertError errors[] = project.getErrorMessages();
      // A null array means there are no project messages.
      if (errors != null) {
        for (ExpertError error : errors) {
          ExpertErrorManager.reportProblem(peProj.getProjectFile().getProject(), error);
        }
      }
    }
    reportPropertiesStatus(peProj.getProjectFile().getProject(), peProj.getAllBeansCopy());
    
  }

  /**
   * Get all properties which can break component settings.
   * For PinSettings component, if processor property has error status,
   * then only this property is returned.
   * 
   * @param comp component to examine properties
   * @return collection of properties for a component
   */
  private Collection<InspItem> getComponentProperties(Bean comp) {
    // addAll and clear below require getChildrenFlat to return a modifiable collection.
    Collection<InspItem> properties = comp.getProperties().getChildrenFlat(null, true);
    Collection<InspItem> methods = comp.getMethods().getChildrenFlat(null, true);
    Collection<InspItem> events = comp.getEvents().getChildrenFlat(null, true);
    properties.addAll(methods);
    properties.addAll(events);

    if ("PinSettings".equals(comp.getType())) {
      InspItem processorItem = comp.findBySymbol("Processor");

      // A processor error (STATUS_ERROR, as reportPropertiesStatus maps it)
      // hides every other property of a PinSettings component.
      if (processorItem != null && processorItem.getExtendedStatus() == InspItem.STATUS_ERROR) {
        properties.clear();
        properties.add(processorItem);
      }
    }
    return properties;
  }

  /**
   * Traverse over all components, all properties of components and report
   * suitable problems for properties with not OK status
   * 
   * @param resource specify resource in which problem markers are created
   * @param components collection of components for which properties problem markers are created
   */
  private void reportPropertiesStatus(IResource resource, List<Bean> components) {
    for (Bean comp : components) {
      // if component is unsupported, then we do not iterate through its properties

      if (comp.isUnsupported() || comp.isComponentDeleted() || !comp.isComponentEnabled()) {
        continue;
      }
      boolean hiddenErrorForPropertyExists = false;
      boolean visibleErrorForPropery = false;
      int errorsForComponent = 0;
      Collection<InspItem> properties = getComponentProperties(comp);
      for (InspItem item : properties) {
        ExpertError error = null;
        if (!item.isItemEnabled()) {
          continue;
        }
        // map the extended item status to the message type
        switch (item.getExtendedStatus()) {
        case 1:
          error = new ExpertError();
          error.setType(ExpertError.MESSAGE_ERROR);
          break;
        case 2:
          error = new ExpertError();
          error.setType(ExpertError.MESSAGE_WARNING);
          break;
        case 3:
          error = new ExpertError();
          error.setType(ExpertError.MESSAGE_HINT);
          break;
        default: // no error, nothing to report
          break;
        }
        // Hidden items get no marker unless the items level is 3. Only an error status is
        // remembered, to trigger the summary message, so hidden warnings and hints are dropped.
        if (!item.isVisible() && PEApplication.getItemsLevel() != 3) {
          hiddenErrorForPropertyExists |= (error != null && error.getType() == ExpertError.MESSAGE_ERROR);
          continue;
        }
        if (error == null) {
         continue;
        }
        // Set by visible warnings and hints too, so any visible report suppresses the summary
        // error.
        visibleErrorForPropery = true;
        error.setCompId(comp.getID());
        error.setComponentType(comp.getType());
        // Example: extra text "X" and item name "Y" give "X (Y)".
        error.setMessage(MessageFormat.format("{0} ({1})", item.getExtraText(), item.getItemName()));
        error.setPropertySymbol(item.getSymbol());
        error.setOwner(comp.getName() + '/' + item.getItemName());
        ExpertErrorManager.reportProblem(resource, error);
        // Counts after reporting, so at most MAX_ERRORS_FOR_COMPONENT + 1, i.e. 101, markers are
        // created per component.
        if(++errorsForComponent > MAX_ERRORS_FOR_COMPONENT) {
          break; // do not report more than MAX_ERRORS_FOR_COMPONENT problem markers
        }
      }

      // create special error message if there are errors for the component but there is no errors for visible properties
      if (!visibleErrorForPropery && hiddenErrorForPropertyExists) {
        ExpertError error = new ExpertError();
        error.setType(ExpertError.MESSAGE_ERROR);
        error.setCompId(comp.getID());
        error.setComponentType(comp.getType());
        error.setMessage("Error in the component setting. More details provided by Component Inspector for this component");
        error.setPropertySymbol(null);
        error.setOwner(comp.getName());
        ExpertErrorManager.reportProblem(resource, error);
      }
    }
  }

  /**
   * Every project event leads to the same full rebuild in checkProject.
   */
  public void projectChanged(IPEProject project) {
    checkProject(project);
  }

  public void projectGenerated(IPEProject project,boolean history) {
    checkProject(project);
  }

  public void projectIdleUpdated(ProjectPE project){
    checkProject(project);
  }

  
  public void projectCheckCompleted(IPEProject project, boolean error) {
    checkProject(project);
    
  }
}
