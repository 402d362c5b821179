/*
 * Shows a resizable dialog that lists the visible file actions in a four-column table and, when
 * asked, adds a side-by-side content comparison of the selected entry's source and target files.
 * setFileActions, setTitle and setTableDescription are called before open, because
 * createDialogArea reads all three. Until the compare toggle is pressed, selecting a row does
 * nothing; after that, each selection builds a new CompareEditorInputHelper and its control under
 * the table. The action column edits each entry's rejected flag through a checkbox. Closing by any
 * route other than OK marks every rejectable action as rejected, so callers read the outcome from
 * the actions themselves.
 */
package com.lorridor.ui.trackchanges;

import com.lorridor.ui.editors.CompareContent;
import com.lorridor.ui.utils.Messages;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.compare.ICompareContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.IProgressService;

class TrackChangesCompareDialog extends TrayDialog{

	// constants for consistent control layout
	private static final String PE_CORE_HELP_CONTEXT_ID = "com.elnerix.lorridor.core"; //$NON-NLS-1$
	/**
	 * Height hints in pixels: the compare pane and the initially tall table use 550, the table
	 * shrinks to 150 once the comparison appears, and 700 is the panel height when no compare
	 * input exists yet.
	 */
	private static final int HEIGHT_HINT_DIFF = 550;
	private static final int HEIGHT_HINT_FILES_LIST = 150;
	private static final int HEIGHT_HINT_DIALOG = 700;

	private Table filesTable;
	private TableViewer filesTableViewer;
	/**
	 * Holds only the visible actions, in the same order as the table rows, so a row index can be
	 * used directly as an index into this list.
	 */
	private ArrayList<ISynchronizedFileAction> fileActions;

	/**
	 * Shared workbench icons for the action column, fetched when the dialog object is created;
	 * these images belong to the workbench and are not disposed here.
	 */
	private Image IMAGE_APPLY = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_TOOL_FORWARD);
	private Image IMAGE_DONT_APPLY = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_TOOL_FORWARD_DISABLED);
	private Image IMAGE_IGNORE = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_TOOL_DELETE_DISABLED);
	private Image IMAGE_DELETE = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_TOOL_DELETE);		
	private Image IMAGE_ADD = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_ADD);		
	private Image IMAGE_TASK = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJS_TASK_TSK);

	/**
	 * Holds the current comparison. It stays null until the first call to setCompareContent
	 * replaces it, and each later call replaces it again.
	 */
	private CompareEditorInputHelper compareInput;
	
	private String title;
	private IProject project;
	private String tableDescription;
	private Control compareCntrl;
	private Composite panel;
	private Button diffButton;
	/**
	 * Stays false until the compare toggle is pressed, which keeps row selections from building a
	 * comparison.
	 */
	private boolean diffViewAllowed = false;
	/**
	 * Starts true so that closing through the window frame or Escape counts as a cancel; only
	 * okPressed clears it.
	 */
	private boolean cancelled = true;
	
	public TrackChangesCompareDialog(Shell parentShell, IProject project) {
		super(parentShell);
		// Adds resize, maximize and a title bar so the user can enlarge the compare panes.
		setShellStyle(getShellStyle() | SWT.RESIZE | SWT.MAX | SWT.TITLE);
		this.project = project;
		setHelpAvailable(false);
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setTableDescription(String desc) {
		tableDescription = desc;
	}
	
	/**
	 * The filter applied here matches the one in the table's content provider, which keeps row
	 * indices and list indices aligned. For example, with actions A (hidden), B and C, row 0 is B
	 * and fileActions.get(0) is also B.
	 */
	public <T extends ISynchronizedFileAction>  void setFileActions(Collection<T> synchronizeActions) {
		// keep only the actions that are visible in the UI
		this.fileActions = new ArrayList<ISynchronizedFileAction>();
		Object[] array = synchronizeActions.toArray();
		for (int i = 0; i < array.length; i++) {
			if (((ISynchronizedFileAction)array[i]).isVisibleInUI()) {
				fileActions.add((ISynchronizedFileAction)array[i]);				
			}
		}
	}

	/**
	 * When a comparison already exists, its input is run through the workbench progress service
	 * before the dialog opens, so its contents are prepared first. Failures are printed and do not
	 * stop the dialog from opening.
	 */
	public int open() {
		IProgressService context = PlatformUI.getWorkbench().getProgressService();
		if (compareInput != null) {
			try {
				context.run(true, true, compareInput);
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return super.open();
	}
	
	protected Control createDialogArea(Composite parent) {
		panel = new Composite(parent, SWT.NONE);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		// Without a comparison the panel claims the full dialog height, and with one the file list
		// gets the short height.
		if (compareInput != null) {
			gridData.heightHint = HEIGHT_HINT_FILES_LIST;
		}
		else {
			gridData.heightHint = HEIGHT_HINT_DIALOG;
		}
		panel.setLayoutData(gridData);
		panel.setLayout(new GridLayout(1, false));

		Label label = new Label(panel, SWT.NONE);
		label.setText(tableDescription);
		
		filesTableViewer = new TableViewer(panel, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL | SWT.FULL_SELECTION);
		gridData = new GridData(SWT.FILL, SWT.NONE, true, false);
		// The span of 2 exceeds the panel's single column.
		gridData.horizontalSpan = 2;
		gridData.heightHint = HEIGHT_HINT_DIFF;

		filesTable = filesTableViewer.getTable();
		filesTable.setLayoutData(gridData);
		filesTable.setLinesVisible(true);
		// Columns and providers must be in place before the selection listener can map rows to
		// actions.
		createFilesTableColumns();
		filesTable.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				int index = filesTable.getSelectionIndex();
				// The row index is mapped through fileActions, relying on the same visibility
				// filter as the table rows. setCompareContent ignores the call until the toggle
				// has been pressed.
				setCompareContent((ISynchronizedFileAction)fileActions.toArray()[index]);
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		// Always false on the first layout, so the toggle button is normally created here. The
		// compare control only appears later through setCompareContent.
		if (diffViewAllowed) {
			compareCntrl = compareInput.createContents(panel);
			gridData = new GridData(GridData.FILL_BOTH);
			gridData.heightHint = HEIGHT_HINT_DIFF;
			compareCntrl.setLayoutData(gridData);
		}
		else {
			diffButton = new Button(panel, SWT.TOGGLE);
			diffButton.setText(Messages.TrackChangesCompareHelper_ButtonCompareFileByContent);
			diffButton.setAlignment(SWT.RIGHT);
			diffButton.addSelectionListener(new SelectionListener() {

				@Override
				public void widgetSelected(SelectionEvent e) {
					// The flag must be set before calling setCompareContent, because that method
					// returns at once while the flag is false.
					diffViewAllowed = true;
					int index = filesTable.getSelectionIndex();
					// getSelectionIndex returns -1 when no row is selected, so the first file is
					// compared instead.
					if (index < 0) {
						index = 0; // nothing selected, compare the first file
					}
					setCompareContent(fileActions.get(index));
				}

				@Override
				public void widgetDefaultSelected(SelectionEvent e) {
				}
			});
		}
		getShell().setText(title);
		
		// Registers the help context built from the prefix constant plus the dialog name.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getShell(), PE_CORE_HELP_CONTEXT_ID + ".TrackChangesCompareDialog"); //$NON-NLS-1$

		return panel;
	}

	/**
	 * Rebuilds the comparison for one action. It cancels the previous input but reuses its
	 * container, disposes the old compare control, and creates a new input with absolute paths. It
	 * then prepares the input, creates its control in the panel, shrinks the table and hides the
	 * toggle. Both sides are assigned directly so that prepareInput keeps these contents.
	 */
	protected void setCompareContent(ISynchronizedFileAction fileAction) {
		if (!diffViewAllowed) return;
		ICompareContainer container = null;
		if (compareInput != null) {
			// The old container is taken over so that the new input is attached to the same
			// compare container.
			compareInput.cancelPressed();
			container = compareInput.getContainer();
		}
		if (compareCntrl != null) {
			compareCntrl.dispose();
			compareCntrl = null;
		}
		CompareEditorInputHelper input = new CompareEditorInputHelper(title);
		compareInput = input;
		if (container != null) {
			compareInput.setContainer(container);
		}
		compareInput.setFileNameOrigin(getAbsolutePath(fileAction.getSourceFileName()));

		compareInput.setFileNameNew(getAbsolutePath(fileAction.getTargetFileName()));
		// A CREATE action has no existing target yet, so the right pane is labelled as having no
		// file rather than with the target name.
		if (fileAction.getAction() == ISynchronizedFileAction.Action.CREATE) {
			compareInput.getCompareConfiguration().setRightLabel(Messages.TrackChangesCompareHelper_LabelNoFile);
		}
		compareInput.contentOrigin = new CompareContent(compareInput.contentOriginName, compareInput.fileNameOrigin);
		compareInput.contentNew = new CompareContent(compareInput.contentNewName, compareInput.fileNameNew);
		if (compareInput.diffNode != null) {
			compareInput.diffNode.setLeft(compareInput.contentOrigin);
			compareInput.diffNode.setRight(compareInput.contentNew);
			compareInput.getNavigator().selectChange(false);
		}

		try {
			// Running the input calls prepareInput, which builds the DiffNode over the two
			// contents before createContents shows them.
			compareInput.run(new NullProgressMonitor());
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		compareCntrl = compareInput.createContents(panel);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.heightHint = HEIGHT_HINT_DIFF;
		compareCntrl.setLayoutData(gridData);

		// Runs the new input a second time through the workbench progress service, which can be
		// forked and cancelled. Failures are only printed.
		IProgressService context = PlatformUI.getWorkbench().getProgressService();
		try {
			context.run(true, true, compareInput);
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// shrink the file list and hide the diff button
		gridData = (GridData)filesTable.getLayoutData();
		gridData.heightHint = HEIGHT_HINT_FILES_LIST;
		filesTable.setLayoutData(gridData);
		diffButton.setVisible(false);
		gridData = (GridData)diffButton.getLayoutData();
		// Setting exclude as well as hiding the button makes GridLayout give up the button's
		// space, not just leave a blank gap.
		gridData.exclude = true;
		diffButton.setLayoutData(gridData);

		// relayout
		if (panel != null) {
			// layout is needed because the new compare control and the changed height hints take
			// effect only after the panel lays out its children again.
			panel.redraw();
			panel.layout();
		}
	}

	/**
	 * A path that exists on disk is returned unchanged. Any other name is treated as relative to
	 * the project and resolved to its file-system location.
	 */
	private String getAbsolutePath(String fileName) {
		File file = new File(fileName);
		if (file.exists()) {
			return fileName;
		}
		IFile iFile = project.getFile(fileName);
		return iFile.getLocation().toString();
	}
	
	private void createFilesTableColumns() {
		// Removes any existing columns first, so repeated calls do not stack duplicate columns.
		TableColumn[] columns = filesTable.getColumns();
		for (TableColumn column : columns) {
			column.dispose();
		}
		filesTable.setHeaderVisible(true);

		TableViewerColumn col1 = new TableViewerColumn(filesTableViewer, SWT.NONE);
		col1.getColumn().setWidth(600);
		col1.getColumn().setText(Messages.TrackChangesCompareHelper_LabelSourceFileName);

		TableViewerColumn col2 = new TableViewerColumn(filesTableViewer, SWT.NONE);
		col2.getColumn().setWidth(100);
		col2.getColumn().setText(Messages.TrackChangesCompareHelper_LabelColumnAction);
		// Only the action column is editable: its checkbox toggles the entry's rejected flag.
		col2.setEditingSupport(new ActionEditingSupport(filesTableViewer, filesTable));
		col2.getColumn().setResizable(true);
		
		TableViewerColumn col3 = new TableViewerColumn(filesTableViewer, SWT.NONE);
		col3.getColumn().setWidth(300);
		col3.getColumn().setText(Messages.TrackChangesCompareHelper_LabelColumnProjectFileName);

		TableViewerColumn colStatus = new TableViewerColumn(filesTableViewer, SWT.NONE);
		colStatus.getColumn().setWidth(150);
		colStatus.getColumn().setText(Messages.TrackChangesCompareHelper_LabelColumnStatus);
		colStatus.getColumn().setResizable(true);
		
		// Providers and the input are installed only on the first call; later calls rebuild only
		// the columns.
		if (filesTableViewer.getContentProvider() == null) {
			filesTableViewer.setContentProvider(new IStructuredContentProvider() {

				@Override
				public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
				}

				@Override
				public void dispose() {
				}

				@Override
				public Object[] getElements(Object inputElement) {
					// Filters with isVisibleInUI in the same way as setFileActions, keeping rows
					// aligned with fileActions. Any input that is not a Collection yields null.
					if (inputElement instanceof Collection<?>) {
						ArrayList<ISynchronizedFileAction> resultArray = new ArrayList<ISynchronizedFileAction>();
						Object[] array = ((Collection<?>)inputElement).toArray();
						for (int i = 0; i < array.length; i++) {
							if (((ISynchronizedFileAction)array[i]).isVisibleInUI()) {
								resultArray.add((ISynchronizedFileAction)array[i]);
							}
						}
						return resultArray.toArray();
					}
					return null;
				}
			});

			filesTableViewer.setLabelProvider(new ITableLabelProvider() {

				@Override
				public void removeListener(ILabelProviderListener listener) {
				}

				@Override
				public boolean isLabelProperty(Object element, String property) {
					return true;
				}

				@Override
				public void dispose() {
				}

				@Override
				public void addListener(ILabelProviderListener listener) {
				}

				@Override
				public String getColumnText(Object element, int columnIndex) {
					if (element instanceof ISynchronizedFileAction) {
						ISynchronizedFileAction.Action action = ((ISynchronizedFileAction)element).getAction();
						// Column indices follow the creation order in createFilesTableColumns: 0
						// is source, 1 is action, 2 is target and 3 is status.
						if (columnIndex == 0) {
							return ((ISynchronizedFileAction)element).getSourceFileName();
						}
						else if (columnIndex == 1) {
							// Only rejectable actions can be marked rejected through this dialog,
							// and those all carry a rejected label, so the rejected text is
							// non-null in that case.
							return ((ISynchronizedFileAction)element).getActionRejected() ? action.getRejectedActionLabel() : action.toString();
						}
						else if (columnIndex == 2) {
							return ((ISynchronizedFileAction)element).getTargetFileName();
						}
						else if (columnIndex == 3) {
							return ((ISynchronizedFileAction)element).getFileStatusDescription();
						}
						else {
							assert false;
						}
					}
					return null;
				}

				@Override
				public Image getColumnImage(Object element, int columnIndex) {
					if (element instanceof ISynchronizedFileAction) {
						if (columnIndex == 1) {
							// The rejected state takes precedence over the action type, so every
							// rejected row shows the same disabled-delete icon.
							if (((ISynchronizedFileAction)element).getActionRejected()) {
								return IMAGE_IGNORE;
							}
							
							switch (((ISynchronizedFileAction)element).getAction()) {
								case CREATE:
									return IMAGE_ADD;
								case UPDATE:
									return IMAGE_APPLY;
								case DELETE:
									return IMAGE_DELETE;
								case DO_NOT_CREATE:
									return IMAGE_DONT_APPLY;
								// NO_UPDATE and PRESERVE_NO_MORE_GENERATED fall through to the
								// generic task icon.
								default:
									return IMAGE_TASK;
							}
						}
					}
					return null;
				}
			});
			filesTableViewer.setInput(fileActions);
		}
	}

	/**
	 * Binds the action column to a checkbox whose checked state means rejected. Editing is offered
	 * only for actions whose type allows rejection.
	 */
	class ActionEditingSupport extends EditingSupport {
        private Table table;
		
	    public ActionEditingSupport(ColumnViewer viewer, Table table) {
	        super(viewer);
	        this.table = table;
	    }

	    @Override
	    protected boolean canEdit(Object element) {
	        if (element instanceof ISynchronizedFileAction) {
				return ((ISynchronizedFileAction)element).getAction().canBeRejected();
			}
	        return false;
	    }

	    @Override
	    protected CellEditor getCellEditor(Object element) {
	    	CheckboxCellEditor checkBoxCellEditor = null; 
	        if (element instanceof ISynchronizedFileAction) {
	        	checkBoxCellEditor = new CheckboxCellEditor(table);
	        	checkBoxCellEditor.setValue(getValue(element));
	        	return checkBoxCellEditor;
	        }
	        return null;
	    }

	    @Override
	    protected Object getValue(Object element) {
	    	if (element instanceof ISynchronizedFileAction) {
	    		// The value is boxed as a Boolean because CheckboxCellEditor works with Boolean
	    		// values.
	    		return Boolean.valueOf(((ISynchronizedFileAction)element).getActionRejected());
	    	}
	        return null;
	    }

	    @Override
	    protected void setValue(Object element, Object value) {
	        if (element instanceof ISynchronizedFileAction) {
	        	((ISynchronizedFileAction)element).setActionRejected((Boolean)value);
	        }
	        // Updating the element and then refreshing the viewer redraws the changed action label
	        // and icon for that row.
	        getViewer().update(element, null);
			getViewer().refresh(true);
			table.update();
	    }
	}

	@Override
	protected void cancelPressed() {
		// Recorded before the superclass closes the dialog, because close reads this flag.
		cancelled = true;
		super.cancelPressed();
	}
	
	@Override
	protected void okPressed() {
		cancelled = false;
		super.okPressed();
	}
	
	@Override
	public boolean close() {
		// A cancelled dialog rejects every rejectable action, whatever the checkboxes showed.
		// Actions that cannot be rejected keep their current flag.
		if (fileActions != null && cancelled) {
			for (ISynchronizedFileAction action : fileActions) {
				if (action.getAction().canBeRejected()) {
					action.setActionRejected(true);
				}
			}
		}
		return super.close();
	}
}
