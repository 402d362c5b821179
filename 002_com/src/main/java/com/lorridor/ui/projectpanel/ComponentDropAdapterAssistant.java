package com.lorridor.ui.projectpanel;

import com.lorridor.core.Bean;
import com.lorridor.core.CPU;
import com.lorridor.core.Comp;
import com.lorridor.core.Configuration;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.UserFolder;
import com.lorridor.ui.projectpanel.dnd.ComponentTransfer;

import java.text.MessageFormat;
import java.util.Iterator;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.ui.navigator.CommonDropAdapter;
import org.eclipse.ui.navigator.CommonDropAdapterAssistant;
import org.jdom.Element;

/**
 * This class is responsible for drop items of {@link Comp} classes. Dropping
 * within the same project moves or reorders the components; copying, or 
 * dropping from another project, creates new instances of the {@link Comp} 
 * and sets properties as of the source components.
 *
 */
public class ComponentDropAdapterAssistant extends CommonDropAdapterAssistant {

	/**
	 * Handle drop event of {@link CommonDropAdapter}.
	 */
	@Override
	public IStatus handleDrop(CommonDropAdapter aDropAdapter, DropTargetEvent aDropTargetEvent, Object aTarget) {
		// A target without a resolvable project rejects the drop with a null status.
		final IPEProject tgtProject = isValidTargetProject(aTarget);
		if (tgtProject==null) {
			return null;
		}
		
		if (LocalSelectionTransfer.getTransfer().isSupportedType(aDropTargetEvent.currentDataType)) {
			final IStructuredSelection s = ((IStructuredSelection) LocalSelectionTransfer.getTransfer().getSelection());
			final Object[] objects = s.toArray();
			// DROP_COPY is tested as a bit flag in detail, so it counts even when other bits are
			// set.
			dragDropComponents(objects, aTarget,(ProjectPE)tgtProject, (aDropTargetEvent.detail & DND.DROP_COPY) > 0);
			return Status.OK_STATUS;
		} else {
			// not supported
			return null;
		}
	}
	
	/**
	 * Moves or copies dragged components to the target.
	 * @param aComponents {@link Object}[]	source components
	 * @param aTarget	target component
	 * @param aTargetProject	{@link ProjectPE} target project
	 * @param aDropCopy	true if is drag copy selected
	 */
	private void dragDropComponents(final Object[] aComponents, final Object aTarget, final ProjectPE aTargetProject, final boolean aDropCopy) {
		// The work runs in a user-visible Job. It uses the target project's scheduling rule, so it
		// is serialized with other jobs that hold that rule.
		Job job = new Job("Drag and drop components") { //$NON-NLS-1$
				@Override
				protected IStatus run(IProgressMonitor monitor) {
					
					monitor.beginTask("Drag and drop components", aComponents.length); //$NON-NLS-1$
					for (Object o : aComponents) {
						if (monitor.isCanceled()) {
							return Status.CANCEL_STATUS;
						}
						// The cast relies on validateDrop, which accepts local selections only
						// when every element is a Comp.
						Comp sourceComponent = (Comp) o;
						// A component is only reordered when it is in the target project and the
						// drop is not a copy. In every other case a new component is created in
						// the target project.
						boolean onlyMoveInOneproject = sourceComponent.getProject()==aTargetProject && !aDropCopy;
						if (onlyMoveInOneproject) {
							// change order
							monitor.setTaskName(MessageFormat.format("Moving {0} [{1}]", sourceComponent.getName(), sourceComponent.getTypeForUI()));  //$NON-NLS-1$
							if (aTarget instanceof UserFolder) {
								UserFolder userFolder = (UserFolder) aTarget;
								// Dropping a folder onto itself must not rename its own folder.
								if (sourceComponent != aTarget) {
									sourceComponent.setUserFolderName(userFolder.getName());
								}	
							} else if (aTarget instanceof ProjectTreeData) {
								// Dropping onto the project tree root clears the folder name.
								sourceComponent.setUserFolderName(null);
							} else if (aTarget instanceof Comp) {
								// move with respect for indexes
								final int srcIndex = aTargetProject.getIndexOfComponent(sourceComponent);
								final int targetIndex = aTargetProject.getIndexOfComponent((Comp) aTarget);
								if (srcIndex != targetIndex) {
									// Example: source at 2 and target at 5 gives index 6, placing
									// the source after the target. Source at 5 and target at 2
									// gives index 2.
									aTargetProject.changeComponentIndex(sourceComponent, srcIndex < targetIndex ? targetIndex+1 : targetIndex);
									// The moved component also takes the target's folder.
									sourceComponent.setUserFolderName(((Comp) aTarget).getUserFolderName());
								}
							}
						} else {
							// add new component and update PDDList
							monitor.setTaskName(MessageFormat.format("Adding {0}:{1}", sourceComponent.getName(), sourceComponent.getType())); //$NON-NLS-1$
							final Object compAdded;
							// Configurations have their own creation action; any other component
							// is created by type, with a CPU flag.
							if (sourceComponent instanceof Configuration) {
								compAdded = aTargetProject.addConfigurationAction();
							} else {
								compAdded = aTargetProject.addBeanAction(sourceComponent.getType(), sourceComponent instanceof CPU, null);
							}
							// A creation failure ends the whole job with an error. Components
							// already processed stay as they are, and no tree-change event is
							// fired.
							if (compAdded == null) {
								return new Status(IStatus.ERROR, "com.elnerix.lorridor.ui.projectpanel", MessageFormat.format("Error creating component {0}.", sourceComponent.getType())); //$NON-NLS-1$
							}
							// set content
							final Element componentState = CopyPasteUtils.saveComponent(sourceComponent);
							aTargetProject.setComponentContent((Comp) compAdded, componentState);
							
							// set index
							if (aTarget instanceof Comp && aTarget.getClass().equals(compAdded.getClass())) {
								final int srcIndex = aTargetProject.getIndexOfComponent((Comp) compAdded);
								final int targetIndex = aTargetProject.getIndexOfComponent((Comp) aTarget);
								aTargetProject.changeComponentIndex((Comp) compAdded, (srcIndex < targetIndex) ? targetIndex+1 : targetIndex);
							}
						}
						monitor.worked(1);
					}
					// notify that the project tree has changed
					aTargetProject.fireProjectEvent(ProjectPE.PRJ_EVENT_IDLE_UPDATED, null,null,false);
					return Status.OK_STATUS;
				}
			};
		job.setRule(aTargetProject.getJobScheduleRule());
		job.setPriority(Job.SHORT);
		job.setUser(true);
		job.schedule();
	}
	
	/**
	 * Is allowed to drop item on selected target 
	 * @param aTarget	target object
	 * @param aOperation	type of operation
	 * @param aTransferType	assigned type of Transfer 
	 * @return return {@link Status#OK_STATUS} if is allowed drop
	 */
	@Override
	public IStatus validateDrop(Object aTarget, int aOperation, TransferData aTransferType) {
		final IPEProject tgtProject = isValidTargetProject(aTarget);
		if (tgtProject==null) {
			return null;
		}

		if (LocalSelectionTransfer.getTransfer().isSupportedType(aTransferType)) {
			// Local-selection drops need every element to be a Bean, with all of them from one
			// project.
			if (isAllSameInstance(LocalSelectionTransfer.getTransfer().getSelection(), Bean.class) && testAllAreSameProject(LocalSelectionTransfer.getTransfer().getSelection())) {
				IStructuredSelection sel = ((IStructuredSelection) LocalSelectionTransfer.getTransfer().getSelection());
				// Only the first element is tested for CPU before a drop into a user folder.
				if (aTarget instanceof UserFolder) { // only Bean tree element can change order
					if (!sel.isEmpty() && sel.getFirstElement() instanceof CPU) {
						return null;
					}
				} else {
					if (aTarget instanceof Comp) { // must be ordered under the same class
						// A Comp target must have exactly the first element's class.
						if (!sel.isEmpty() && !aTarget.getClass().equals(sel.getFirstElement().getClass())) {
							return null;
						}
						if (aTarget instanceof Bean) {
							Bean bean = (Bean) aTarget;
							
							// adding to the child bean is not allowed
							if (bean.getParentBean()!=null) {
								return null;
							}
						}
					}
				}
				// adding child bean is not allowed
				Iterator it =sel.iterator();
				// If any selected Bean has a parent Bean, the whole drop is rejected.
				while (it.hasNext()) {
					Object o = it.next();
					if (o instanceof Bean) {
						Bean comp = (Bean) o;
						if (comp.getParentBean()!=null) {
							return null;
						}
					}
				}
			} else {
				return null;
			}
			return Status.OK_STATUS;
		} else if (ComponentTransfer.getInstance().isSupportedType(aTransferType)) {
			// ComponentTransfer data is accepted without inspecting its content, once the target
			// has a project.
			return Status.OK_STATUS;
		} else {
			return null;
		}
	}
	
	/**
	 * Check if all selected objects are {@link Comp} owned by the same project.
	 * @param aSelection	selected object to check
	 * @return	true if all objects are from same project
	 */
	private boolean testAllAreSameProject(ISelection aSelection) {
		IStructuredSelection strSel = (IStructuredSelection) aSelection;
		IPEProject prj = null;
		
		// An empty selection passes and returns true.
		for (Object o : strSel.toArray()) {
			if (!(o instanceof Comp)) {
				return false;
			}
			if (prj!=null && ((Comp) o).getProject()!=prj) {
				return false;
			}
			prj = ((Comp) o).getProject();
		}
		return true;
	}

	/**
	 * Return project owner of selected object.
	 * @param aTarget	object to check
	 * @return	return {@link IPEProject} if {@link Object} is project owned
	 */
	private IPEProject isValidTargetProject(Object aTarget) {
		IPEProject tgtProject = null;
		if (aTarget instanceof Comp) {
			tgtProject = ((Comp)aTarget).getProject();
		} else {
			// Non-Comp targets go through the platform adapter manager first, then through their
			// own getAdapter as a fallback.
			tgtProject = Platform.getAdapterManager().getAdapter(aTarget, IPEProject.class);
		}
		if (tgtProject==null && aTarget instanceof IAdaptable) {
			tgtProject = ((IAdaptable)aTarget).getAdapter(IPEProject.class);
		}
		return tgtProject;
	}

	/**
	 * Check if all elements in selection are same instance.
	 * @param aSelection	{@link ISelection} to test
	 * @param aClass	{@link Class} for testing
	 * @return	true if all instances are of same class
	 */
	private boolean isAllSameInstance(ISelection aSelection, Class aClass) {
		IStructuredSelection strSel = (IStructuredSelection) aSelection;
		// An empty selection returns true.
		for (Object o : strSel.toArray()) {
			if (!aClass.isInstance(o)) {
				return false;
			}
		}
		return true;
	}
}
