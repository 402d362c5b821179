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
import org.jdom.Element;

/**
 * Drop assistant for moving and copying components within and between
 * projects in the project panel
 * 
 */
public class CommonDropAdapterAssistant extends
		org.eclipse.ui.navigator.CommonDropAdapterAssistant {

	public CommonDropAdapterAssistant() {
		super();
	}

	@Override
	public IStatus handleDrop(CommonDropAdapter dropAdapter,
			DropTargetEvent dropTargetEvent, Object target) {
		// Drops on targets that resolve to no project are rejected with a null status.
		IPEProject tgtProject = isValidTargetProject(target);
		if (tgtProject == null) {
			return null;
		}
		if (LocalSelectionTransfer.getTransfer().isSupportedType(
				dropTargetEvent.currentDataType)) {
			// The job casts every element to Comp; validateDrop admits only beans from a single
			// project.
			IStructuredSelection selection = (IStructuredSelection) LocalSelectionTransfer
					.getTransfer().getSelection();
			Object[] objects = selection.toArray();
			dragDropComponents(objects, target, (ProjectPE) tgtProject,
					(dropTargetEvent.detail & DND.DROP_COPY) > 0);
			return Status.OK_STATUS;
		}
		return null;
	}

	private void dragDropComponents(final Object[] components,
			final Object target, final ProjectPE targetProject,
			final boolean dropCopy) {
		// Components are processed in a background job, one per work unit. Cancellation is checked
		// between components, so those already done stay changed.
		Job job = new Job("Drag and drop components") { //$NON-NLS-1$

			@Override
			protected IStatus run(IProgressMonitor monitor) {
				monitor.beginTask("Drag and drop components", components.length); //$NON-NLS-1$
				for (Object o : components) {
					if (monitor.isCanceled()) {
						// A cancelled run skips the final project event.
						return Status.CANCEL_STATUS;
					}
					Comp sourceComponent = (Comp) o;

					// Are dragged and dropped component in the same project?
					boolean onlyMoveInOneproject = (sourceComponent
							.getProject() == targetProject) && (!dropCopy);

					if (onlyMoveInOneproject) {
						// Only move selected component within project
						monitor.setTaskName(MessageFormat.format(
								"Moving {0} [{1}]", //$NON-NLS-1$
								sourceComponent.getName(), sourceComponent
										.getTypeForUI()));
						// moved to the user folder - set user folder directly
						// to component
						if (target instanceof UserFolder) {
							UserFolder userFolder = (UserFolder) target;
							// Nothing happens when the dragged object is the target folder itself.
							if (sourceComponent != target) {
								sourceComponent.setUserFolderName(userFolder
										.getName());
							}
						} else if (target instanceof ProjectTreeData) {
							// moved to the root of the project - reset user
							// folder
							sourceComponent.setUserFolderName(null);
						} else if (target instanceof Comp) {
							// moved to the other bean - place it at the target
							// bean's position in project list
							int srcIndex = targetProject.getIndexOfComponent(sourceComponent);
							int targetIndex = targetProject.getIndexOfComponent((Comp)target);
							if (srcIndex != targetIndex) {
								// Moving down passes the target index plus one, and moving up
								// passes the target index itself. For example, source 2 onto
								// target 5 passes 6, and source 5 onto target 2 passes 2.
								targetProject.changeComponentIndex(sourceComponent, srcIndex < targetIndex ? targetIndex+1 : targetIndex);
								// set the user folder name to source comp to be same as in template comp
								sourceComponent.setUserFolderName(((Comp)target).getUserFolderName());
							}
						}
					} else {

						// Add component to target project
						monitor.setTaskName(MessageFormat.format(
								"Adding {0}:{1}", //$NON-NLS-1$
								sourceComponent.getName(), sourceComponent
										.getType()));

						Object newComponent = null;
						if ((Object) sourceComponent instanceof Configuration) {
							newComponent = targetProject.addConfigurationAction();
						} else {
							newComponent = targetProject.addBeanAction(sourceComponent.getType(),
									(Object) sourceComponent instanceof CPU, null);
						}

						// A failed creation aborts the whole job. Earlier components stay added,
						// later ones are skipped, and no project event is fired.
						if (newComponent == null) {
							// Error handling
							return new Status(IStatus.ERROR, "com.elnerix.lorridor.ui.projectpanel", //$NON-NLS-1$
									MessageFormat.format(
											"Error creating component {0}.", //$NON-NLS-1$
											sourceComponent.getType()));
						}
						// The new component receives the source's settings by saving the source
						// state into a "PEObject" element and loading it into the new one.
						Element componentState = new Element(
								"PEObject"); //$NON-NLS-1$
						sourceComponent.saveState(componentState);
						targetProject.setComponentContent((Comp)newComponent, componentState);
						// The copy is repositioned only when the target has exactly the same
						// runtime class.
						if ((target instanceof Comp) && (target.getClass().equals(newComponent.getClass()))) {
							// insert newly added comp after the one
							// where it is dropped, only if the same type. 
							int srcIndex = targetProject.getIndexOfComponent((Comp)newComponent);
							int targetIndex = targetProject.getIndexOfComponent((Comp)target);
							targetProject.changeComponentIndex((Comp)newComponent, srcIndex < targetIndex ? targetIndex+1 : targetIndex);
						}

					}

					monitor.worked(1);
				}
				
				// This is fired once after all components are processed, not once per component.
				targetProject.fireProjectEvent(ProjectPE.PRJ_EVENT_IDLE_UPDATED, null, null, false); // force update in dnd
				return Status.OK_STATUS;
			}

		};
		// Lock whole project for job
		job.setRule(targetProject.getJobScheduleRule());
		job.setPriority(Job.SHORT);
		// As a user job, its progress is shown to the user.
		job.setUser(true);
		job.schedule();
	}

	@Override
	public IStatus validateDrop(Object target, int operation,
			TransferData transferType) {
		IPEProject tgtProject = isValidTargetProject(target); 
		if (tgtProject == null) {
			return null;
		}
		// A local selection is valid only if it contains nothing but beans from one project. CPUs
		// cannot go on a user folder, and a component target must have the same class as the first
		// selected element.
		if (LocalSelectionTransfer.getTransfer().isSupportedType(transferType)) {

			// Are all selected item components?
			if (!isAllSameInstance(
					LocalSelectionTransfer.getTransfer().getSelection(),
					Bean.class)) {
				return null;
			}
			// Are all selected item from one source project?
			if (!testAllAreSameProject(LocalSelectionTransfer.getTransfer()
					.getSelection())) {
				return null;
			}
			
			IStructuredSelection sel = (IStructuredSelection)LocalSelectionTransfer.getTransfer().getSelection();
			if (target instanceof UserFolder) {
				if (!sel.isEmpty()) {
					// CPU components cannot be dropped on any folder
					if (sel.getFirstElement() instanceof CPU) {
						return null;
					}
				}
			} else if (target instanceof Comp) {
				if (!sel.isEmpty()) {
					// Exact class equality is required, so a subclass does not match its
					// superclass.
					if (!target.getClass().equals(sel.getFirstElement().getClass())) // can drop on same component class only
						return null;
				}
			}
			
			return Status.OK_STATUS;
		} else if (ComponentTransfer.getInstance().isSupportedType(transferType)) {
			return Status.OK_STATUS;
		}

		return null;
	}

	private boolean testAllAreSameProject(ISelection selection) {
		IStructuredSelection strSel = (IStructuredSelection) selection;
		IPEProject prj = null;

		for (Object o : strSel.toArray()) {
			if (!(o instanceof Comp)) {
				return false;
			}
			// Projects are compared by identity. An empty selection passes.
			if ((prj != null) && ((Comp) o).getProject() != prj) {
				return false;
			}
			prj = ((Comp) o).getProject();
		}
		return true;
	}

	/**
	 * The project is found through the component itself, then the platform adapter manager, then
	 * the target's own adapter, in that order.
	 */
	private IPEProject isValidTargetProject(Object target) {
		IPEProject tgtProject = null;
		if (target instanceof Comp) {
			tgtProject = ((Comp) target).getProject();
		} else {
			// Try to get IPEProject adapter for target tree node.
			// Use adapter manager because project may be closed and we still
			// have PrjNode in the tree
			tgtProject = Platform.getAdapterManager().getAdapter(
					target, IPEProject.class);
		}
		if (tgtProject == null && target instanceof IAdaptable) {
			// Try legacy way
			tgtProject = ((IAdaptable) target)
					.getAdapter(IPEProject.class);
		}
		return tgtProject;
	}

	/**
	 * An empty selection counts as all matching.
	 */
	private boolean isAllSameInstance(ISelection selection, Class clazz) {
		IStructuredSelection strSel = (IStructuredSelection) selection;

		for (Object o : strSel.toArray()) {
			if (!clazz.isInstance(o)) {
				return false;
			}
		}
		return true;
	}
}
