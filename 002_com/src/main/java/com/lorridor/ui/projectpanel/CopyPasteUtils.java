package com.lorridor.ui.projectpanel;

import com.lorridor.core.Bean;
import com.lorridor.core.CPU;
import com.lorridor.core.Comp;
import com.lorridor.core.Configuration;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.UserFolder;
import com.lorridor.core.items.InspItem;
import com.lorridor.ui.projectpanel.dnd.ComponentTransfer;
import com.lorridor.utils.os.OSDetect;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.widgets.Display;
import org.jdom.Attribute;
import org.jdom.Element;

/**
 * Copy paste utilities for the project component tree's context menus.
 * 
 */
public class CopyPasteUtils {

	/**
	 * Used as the job name, the transaction label and the first task name of a paste.
	 */
	private static final String PASTE_COMPONENTS = "Paste components";

	/**
	 * Place the selection contents (components) to the system clipboard.
	 * Only components of the selection are copied, other objects are ignored.
	 * 
	 * @param selection
	 *            Selection
	 * @throws IllegalArgumentException
	 *             When selection is null
	 */
	public static void copyToClipboard(IStructuredSelection selection) {
		if (selection == null) {
			throw new IllegalArgumentException(
					"Selection for clipboard cannot be null");
		}

		// An empty selection returns before any clipboard is opened, so the clipboard keeps its
		// current contents.
		if (selection.isEmpty()) {
			return;
		}

		// A new clipboard is opened for each call and disposed at the end of the method.
		Clipboard clipboard = new Clipboard(Display.getDefault());

		StringBuilder textData = new StringBuilder();
		ArrayList<Comp> componentsCollection = new ArrayList<Comp>();
		for (Iterator<?> it = selection.iterator(); it.hasNext();) {
			Object obj = it.next();
			if (obj instanceof Comp) {
				Comp comp = (Comp) obj;
				componentsCollection.add(comp);
			}
		}

		Comp[] components = componentsCollection.toArray(new Comp[0]);
		if (components.length == 0) {
			clipboard.dispose();
			return;
		}
		int length = components.length;
		for (int i = 0; i < length; i++) {
			Comp comp = components[i];
			if (textData.length() > 0) {
				// Tooltips are separated by a blank line, with CRLF line ends on Windows and LF
				// elsewhere.
				textData.append(OSDetect.isWindows() ? "\r\n\r\n" : "\n\n");
			}

			textData.append(comp.getTooltip());
		}

		TextTransfer textTransfer = TextTransfer.getInstance();
		Transfer[] transfers = new Transfer[] { textTransfer,
				ComponentTransfer.getInstance() };
		// The data must match the transfers by position: plain text for other applications, and
		// the component array for pasting inside the tool.
		Object[] clipboardData = new Object[] { textData.toString(), components };
		clipboard.setContents(clipboardData, transfers);
		// Disposing releases this clipboard object only; the contents just set stay on the system
		// clipboard.
		clipboard.dispose();
	}

	/**
	 * Paste components from system clipboard to the project
	 * @param project Target project
	 * @param selection selected object in a component tree that was used to trigger paste action. It can define a folder to paste into.
	 * @return True if the clipboard holds components
	 */
	public static boolean pasteFromClipboard(IPEProject project, final ISelection selection) {
		Clipboard clipboard = new Clipboard(Display.getDefault());
		// Only the first offered type that ComponentTransfer supports is used.
		for (TransferData transferData : clipboard.getAvailableTypes()) {
			if (ComponentTransfer.getInstance().isSupportedType(transferData)) {
				final Object content = clipboard
						.getContents(ComponentTransfer.getInstance());
				if (content instanceof Comp[]) {
					// The project must be a ProjectPE; any other IPEProject implementation fails
					// this cast.
					final ProjectPE prjPE=(ProjectPE) project;
					// The paste runs in a background job, so this returns before the components
					// exist.
					pasteComponents((Comp[])content, prjPE, selection);
				}
				// True only means the component format was offered; nothing is pasted when the
				// contents are not a Comp array.
				return true;
			}
		}
		return false;
	}

	/**
	 * Paste components to the selected project.
	 * Contents of components (user settings for the properties) are preserved.
	 *  
	 * @param components Components to be pasted
	 * @param targetProject Target project for pasting.
	 * @param selection Selection before trigger of paste action.
	 */
	@SuppressWarnings("deprecation")
	private static void pasteComponents(final Object[] components,
			final ProjectPE targetProject, final ISelection selection) {
		// called in job
		Job job = new Job(PASTE_COMPONENTS) {
			protected IStatus run(final IProgressMonitor monitor) {
				// Each component takes two work units, one to create it and one to restore its
				// state.
				monitor.beginTask(PASTE_COMPONENTS, components.length * 2);
				monitor.setTaskName("Waiting for the project to be ready");

				// wait for project validation
				targetProject.waitForUpdated(false, 60000);

				// the target user folder is the current folder selected in the tree
				String folderName=null;
				// The first selected element that yields a folder name wins. Items and adaptables
				// with no owner component are skipped, and the next element is tried.
				if (selection != null && selection instanceof IStructuredSelection) {
					IStructuredSelection strSel=(IStructuredSelection)selection;
					for (Object selectedObject : strSel.toArray()) {
						if (selectedObject instanceof UserFolder) { // direct folder selection
							UserFolder fld=(UserFolder)selectedObject;
							folderName = fld.getName();
							break;
						} else if (selectedObject instanceof Comp) { // component selection determines folder
							Comp comp = (Comp)selectedObject;
							folderName = comp.getUserFolderName();	
							break;
						} else if (selectedObject instanceof InspItem) { // component sub-item selection determines folder (If inspector for some component is active in the tree)
							Comp comp = (Comp)((InspItem)selectedObject).getCompOwner();	
							if (comp!=null) {
								folderName = comp.getUserFolderName();	
								break;
							}
						} else if (selectedObject instanceof IAdaptable) { //project tree nodes - try to find owner component
							Comp comp = ((IAdaptable)selectedObject).getAdapter(Comp.class);
							if (comp == null) {
								// The object's own adapter is tried first, then the factories
								// registered with the platform.
								comp = Platform.getAdapterManager().getAdapter(selectedObject, Comp.class);
							}
							if (comp!=null) {
								folderName = comp.getUserFolderName();	
								break;
							}
						}
					}
				}
				
				// Without a folder name no folder is looked up, and the folder assignment below is
				// skipped.
				final UserFolder fld = folderName != null ? targetProject.getFolder(folderName) : null;

				// All components go into one transaction. The finally block ends it and checks the
				// project on success, cancel, error return or exception.
				targetProject.transactionBegin(PASTE_COMPONENTS);
				try {
					for (Object item : components) {
						if (monitor.isCanceled()) {
							// On cancel, components already added stay in the project.
							return Status.CANCEL_STATUS;
						}

						Comp sourceComponent = (Comp) item;
						monitor.setTaskName(MessageFormat.format("Adding {0}:{1}",
								sourceComponent.getName(),
								sourceComponent.getType()));

						// create component
						Object created = null;
						if (sourceComponent instanceof Configuration) {
							created = targetProject.addConfigurationAction();
						} else {
							Attribute[] attributes = new Attribute[] { new Attribute(
									"execInitChgScript", "false") };
							if (sourceComponent instanceof CPU) {
								created = targetProject.addCpu(
										sourceComponent.getType(), attributes);
							} else {
								created = targetProject.addBean(
										sourceComponent.getType(), attributes);
							}
						}

						monitor.worked(1);

						if (created == null) {
							// A failed creation stops the whole paste, and components added before
							// it stay.
							return new Status(
									IStatus.ERROR,
									"com.elnerix.lorridor.ui.projectpanel",
									MessageFormat.format(
											"Error creating component {0}.",
											sourceComponent.getType()));
						}

						// restore component state
						Element componentState = (Element) sourceComponent.getData("clipboard");
						// Without state saved under "clipboard", the new component is left as
						// created and keeps no folder assignment.
						if (componentState == null) {
							ProjectPanelActivator.logAppend(IStatus.ERROR, "No element state");
						}
						else {
							targetProject.setComponentContent((Comp)created, componentState);
							if (fld != null) {
								// A folder is assigned only if its type matches: CPUs go only into
								// "Cpus" folders, and other beans only into "Beans" folders.
								if ((created instanceof Bean)
										&& (
												(fld.getFolderType() == "Beans" && !(created instanceof CPU)) 
												|| (fld.getFolderType() == "Cpus" && (created instanceof CPU))
										)) {
									((Comp) created).setUserFolderName(folderName);
								}
							}
							
							monitor.worked(1);
						}
					}
				} finally {
					targetProject.transactionCompleted();
					targetProject.checkProject();
				}

				// end / final update
				targetProject.fireProjectEvent(ProjectPE.PRJ_EVENT_IDLE_UPDATED,
						null, null, false);
		
				return Status.OK_STATUS;
			}
		};

		// Scheduling under the project's rule keeps this job from running at the same time as
		// other jobs that use that rule.
		job.setRule(targetProject.getJobScheduleRule()); // to exclusively
															// schedule on a
															// given project
		job.setPriority(Job.LONG);
		// A user job shows its progress to the user.
		job.setUser(true);
		job.schedule();
	}

	/**
	 * Copy one component to an element
	 * @param sourceComponent Source component fro saving data
	 * @return Element with saved component data
	 */
	public static Element saveComponent(Comp sourceComponent) {
		// The root element is always named "PEObject", whatever the component type.
		Element componentState = new Element("PEObject");
		sourceComponent.saveState(componentState);
		return componentState;
	}
}
