/*
 * Shows the memory areas of one CPU as a row of equal-width canvases inside a scrolled pane,
 * falling back to a bundled empty map when there is no usable CPU. A CPU arrives from the first
 * open project at start-up, from a single CPU selected in the project view, or from project and
 * CPU events. showMemoryMap resolves it through getMemoryMapFromCPU, which moves cpuListener to
 * the new CPU and fetches its XML map. It then queues a UI-thread rebuild: setMemoryMap parses the
 * XML into memAreas, and setMemoryAreas replaces the canvases. createPartControl must run first,
 * since it builds scrollComp and the listeners; dispose detaches the listeners.
 */
package com.lorridor.ui.memorymap.views;

import com.lorridor.core.Bean;
import com.lorridor.core.CPU;
import com.lorridor.core.IProjectManagerListener;
import com.lorridor.core.PEApi;
import com.lorridor.core.PEinterface.IPEBeanEventsListener;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.PEinterface.IPEProjectEventsListener;
import com.lorridor.core.ProjectList;
import com.lorridor.core.ProjectManager;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.db.MemoryArea;
import com.lorridor.ui.memorymap.MemoryMapActivator;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * View showing the memory areas of the selected (or active) CPU as a row of
 * memory area canvases.
 */

public class MemoryMapView extends ViewPart {

	/**
	 * Classpath resource loaded through getTestValues whenever there is no usable CPU, and at
	 * start-up before any CPU map is known.
	 */
	private static final String DATA_MEMMAP_EMPTY_XML = "/data/memmap_empty.xml";
	
	private ScrolledComposite scrollComp;
	private Action action1;
	private Action action2;

	/**
	 * Model of the shown areas, filled by setMemoryMap under its own lock and copied to an array
	 * before any widgets are built from it.
	 */
	private Vector<MemoryArea> memAreas;
	/**
	 * One canvas per entry of the last snapshot, where index i shows snapshot[i]; the whole array
	 * is replaced on each rebuild.
	 */
	private MemoryAreaCanvas areas[];

	private Composite parent;

	/**
	 * The constructor.
	 */
	public MemoryMapView() {
		// Registers this instance with the plug-in's activator as soon as the view object exists,
		// before createPartControl runs.
		MemoryMapActivator.getDefault()
				.setMemoryMap(this);
	}

	/**
	 * CPU whose map is shown, or null while the bundled empty map is shown; cpuListener is
	 * attached only to this object and is swapped in getMemoryMapFromCPU.
	 */
	private CPU cpu;

	private IPEBeanEventsListener cpuListener;

	private IPEProjectEventsListener projectListener;

	private IProjectManagerListener projectManagerListener;

	private ISelectionListener selectionListener;

	/**
	 * This is a callback that will allow us to create the viewer and initialize
	 * it.
	 */
	public void createPartControl(Composite parent) {
		this.parent = parent;
		// memAreas must exist before any listener can fire, because setMemoryMap locks on it.
		this.memAreas = new Vector<MemoryArea>();
		scrollComp = new ScrolledComposite(parent, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		scrollComp.setExpandHorizontal(true);
		scrollComp.setExpandVertical(true);
		scrollComp.setAlwaysShowScrollBars(true);
		scrollComp.setLayout(new GridLayout());
		this.cpuListener = new IPEBeanEventsListener() {
			@Override
			public void beanChanged(Bean bean, int changeType) {
				// Change type 2 invalidates the project's hardware proxy before re-reading, so the
				// map is fetched afresh. Type 3 reported by the current CPU falls back to the
				// empty map.
				switch (changeType) {
				case 2:
					if ((Object) bean instanceof CPU) {
						CPU cpu = (CPU) (Object) bean;
						bean.getProject().getHWProxy().invalidate();
						showMemoryMap(cpu);
					}
					break;
				case 3:
					if (bean == MemoryMapView.this.cpu)
						showMemoryMap(null);
					break;
				default:
					break;
				}
			}
		};
		projectListener = new IPEProjectEventsListener() {

			public void projectActivated(IPEProject proj) {
			}

			public void projectChanged(IPEProject proj) {
				CPU cpu;
				// With no CPU shown yet, the project's active CPU is taken. Otherwise the current
				// CPU is re-read, even when proj is a different project.
				if (MemoryMapView.this.cpu==null) {
					cpu = ((ProjectPE)proj).getActiveCpu();
					showMemoryMap(cpu);					
				} else {
					showMemoryMap(MemoryMapView.this.cpu);
				}
			}

			public boolean projectClosing(IPEProject proj) {
				return false;
			}

			public void projectGenerated(IPEProject proj, boolean status) {
			}

			public void projectObjectAdded(IPEProject proj, int ID, String name) {
			}

			public void projectObjectDeleted(IPEProject proj, int ID, String name) {
			}

			public boolean projectQueryClosing(IPEProject proj) {
				return false;
			}

			public boolean projectQueryGenerate(IPEProject proj) {
				return false;
			}

			public boolean projectQueryReload(IPEProject proj) {
				return false;
			}

			public void projectReloaded(IPEProject proj) {
			}

			public void projectSaved(IPEProject proj) {
			}

			public void projectObjectAddInProgress(
					ProjectPE proj, Object param1, Object param2) {
			}

			public void projectIdleUpdated(ProjectPE proj) {
			}			
		};
		projectManagerListener = new IProjectManagerListener() {
			
			public void projectAdded(ProjectPE proj) {
				// The project listener is attached only while no CPU is shown, so a newly added
				// project can supply its active CPU through projectChanged.
				if (cpu==null) {
					proj.addListener(projectListener);
				}
			}

			public void projectRemoved(ProjectPE proj) {
				// Only removing the current CPU's project clears the view; any other removal
				// leaves it unchanged.
				if ((cpu != null)&&(cpu.getProject()==proj)) {
					showMemoryMap(null);
				}
			}
			
		};
		ProjectManager.getDefault().addListener(projectManagerListener);
		ProjectList prjList = ProjectManager.getDefault().getProjectList();
		// Only the first project in the list is consulted at start-up. showMemoryMap sets the cpu
		// field at once, so the check below sees its result even though the rebuild is queued.
		if (!prjList.getProjects().isEmpty()) {
			ProjectPE prj = (ProjectPE) prjList.getProjects().iterator().next();
			CPU cpu = prj.getActiveCpu();
			showMemoryMap(cpu);
		}
		// Here cpu is the field, not the local above. With no CPU, the empty map is loaded
		// synchronously so setMemoryAreas has content at once; a rebuild already queued by
		// showMemoryMap may redraw it later.
		if (cpu == null) {
			setMemoryMap(getTestValues());
		}
		setMemoryAreas(scrollComp);
		makeActions();
		hookContextMenu();
		hookToSelectionProviders();
		hookDoubleClickAction();
		contributeToActionBars();
		setContextHelp();
	}

	private void setContextHelp() {
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent,
				PEApi.getHelpPluginPrefix() + "MemoryMap");
	}

	private void hookToSelectionProviders() {
		getSite().getWorkbenchWindow().getSelectionService()
				.addSelectionListener(PEApi.getProjectViewId(),
						selectionListener = new ISelectionListener() {

							public void selectionChanged(IWorkbenchPart part,
									ISelection selection) {
								// Only a single selected CPU that differs from the one shown
								// triggers a reload. Multi-selections, empty selections and other
								// objects are ignored.
								if (selection instanceof IStructuredSelection) {
									IStructuredSelection structSel = (IStructuredSelection) selection;
									if (structSel.size() != 1)
										return;
									Object selected = structSel
											.getFirstElement();
									if (selected == null)
										return;
									if (selected instanceof CPU) {
										CPU cpuSelected = (CPU) selected
												;
										if (cpuSelected != cpu) {
											showMemoryMap(cpuSelected);
										}
									}

								}

							}

						});
	}

	private void setMemoryAreas(Composite areasParent) {

		// Children are disposed from last to first, re-fetching the array each time. This removes
		// the previous row container and its canvases before a new one is added.
		for (int i = areasParent.getChildren().length - 1; i >= 0; i--) {
			areasParent.getChildren()[i].dispose();
		}

		// The snapshot separates widget building from any later change to memAreas.
		MemoryArea[] snapshot = memAreas.toArray(new MemoryArea[0]);
		areas = new MemoryAreaCanvas[snapshot.length];
		Composite c = new Composite(areasParent, SWT.NONE);
		c.setLayoutData(new GridData(GridData.FILL_BOTH));
		// One equal-width column per area keeps all canvases in a single row; for example, three
		// areas give three equal columns.
		GridLayout layout = new GridLayout(snapshot.length, true);
		c.setLayout(layout);
		for (int i = 0; i < snapshot.length; i++) {
			areas[i] = new MemoryAreaCanvas(c, SWT.NONE);
			areas[i].setArea(snapshot[i]);
			areas[i].setLayoutData(new GridData(GridData.FILL_BOTH));
		}
		// The container starts at the scrolled composite's current size and becomes its content,
		// so the scrollbars follow it.
		c.setSize(areasParent.getSize());
		c.layout(true);
		if (areasParent instanceof ScrolledComposite) {
			((ScrolledComposite) areasParent).setContent(c);
		}

	}

	private Element getDataFromJAR(String filename) {
		SAXBuilder builder = new SAXBuilder();
		Document doc = null;

		// A parse or I/O failure is printed and turned into a null result, which setMemoryMap
		// treats as an empty map.
		try {
			doc = builder.build(MemoryMapView.class
					.getResourceAsStream(filename));
		} catch (JDOMException e) {
			e.printStackTrace();
			doc = null;
		} catch (IOException e) {
			e.printStackTrace();
			doc = null;
		}
		if (doc != null) {
			return doc.getRootElement();
		}
		return null;
	}

	private Element getTestValues() {
		return getDataFromJAR(DATA_MEMMAP_EMPTY_XML);
	}

	private void setMemoryMap(Element mmap) {
		synchronized (memAreas) {
			// Clearing first means a null element leaves no areas rather than the previous ones.
			// Each Area child becomes one MemoryArea in document order, which is also the
			// left-to-right order of the canvases.
			memAreas.clear();
			if (mmap == null)
				return;
			Iterator<? extends Element> iter = mmap.getChildren("Area").iterator();
			while (iter.hasNext()) {
				Element child = (Element) iter.next();
				MemoryArea ma = new MemoryArea();
				ma.load(child);
				memAreas.add(ma);
			}
		}
	}

	private void hookContextMenu() {
		MenuManager menuMgr = new MenuManager("#PopupMenu");
		// The menu is emptied before each display and refilled by fillContextMenu, so its contents
		// are rebuilt every time.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				MemoryMapView.this.fillContextMenu(manager);
			}
		});
	}

	private void contributeToActionBars() {
		IActionBars bars = getViewSite().getActionBars();
		fillLocalPullDown(bars.getMenuManager());
		fillLocalToolBar(bars.getToolBarManager());
	}

	private void fillLocalPullDown(IMenuManager manager) {
	}

	private void fillContextMenu(IMenuManager manager) {
		// Other plug-ins can contribute there actions here
		manager.add(new Separator("additions"));
	}

	private void fillLocalToolBar(IToolBarManager manager) {
	}

	private void makeActions() {
		// Each action only opens an information dialog naming itself, through showMessage.
		action1 = new Action() {
			public void run() {
				showMessage("Action 1 executed");
			}
		};
		action1.setText("Action 1");
		action1.setToolTipText("Action 1 tooltip");
		action1.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages()
				.getImageDescriptor(ISharedImages.IMG_OBJS_INFO_TSK));

		action2 = new Action() {
			public void run() {
				showMessage("Action 2 executed");
			}
		};
		action2.setText("Action 2");
		action2.setToolTipText("Action 2 tooltip");
		action2.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages()
				.getImageDescriptor(ISharedImages.IMG_OBJS_INFO_TSK));
	}

	private void hookDoubleClickAction() {
	}

	private void showMessage(String message) {
		MessageDialog.openInformation(parent.getShell(), "Memory Map", message);
	}

	/**
	 * Passing the focus request to the scrolled composite.
	 */
	public void setFocus() {
		this.scrollComp.setFocus();
	}

	public void dispose() {
		// projectListener is removed from every open project, because it may have been added to
		// any of them while no CPU was shown.
		if (projectManagerListener != null)
			ProjectManager.getDefault().removeListener(projectManagerListener);
		for (ProjectPE project : ProjectManager.getDefault().getProjectList().getProjects())
			project.removeListener(projectListener);
		if (cpu != null)
			cpu.removeListener(cpuListener);
		if (selectionListener != null)
			getSite().getWorkbenchWindow().getSelectionService()
					.removeSelectionListener(PEApi.getProjectViewId(), selectionListener);
		super.dispose();
	}

	/**
	 * The memory map is read at once, but the model and widgets are rebuilt later on the UI thread,
	 * so this can be called from listener callbacks on other threads.
	 */
	public void showMemoryMap(CPU c) {
		// This runs on the caller's thread, so the cpu field and the listener registration change
		// before the widgets do.
		final Element mmap = getMemoryMapFromCPU(c);
		getSite().getShell().getDisplay().asyncExec(new Runnable() {
			public void run() {
				// The view may be closed between queueing and running. The model is set before the
				// widgets, so setMemoryAreas snapshots the new list.
				if (scrollComp.isDisposed())
					return;
				setMemoryMap(mmap);
				setMemoryAreas(scrollComp);
			}
		});
	}

	private Element getMemoryMapFromCPU(CPU c) {
		// A CPU whose project reports PE mode 2 is treated as no CPU, so the empty map is shown
		// and no listener is attached.
		if ((c != null) && (c.getProject() != null) && (c.getProject().getPEmode()==2)) {
			c = null;
		}
		// The old CPU is detached before the new one is attached. When c is the same CPU, the
		// listener is removed and then re-added rather than added a second time.
		if (cpu != null) {
			cpu.removeListener(cpuListener);
		}
		if (c != null) {
			c.addListener(cpuListener);
		}
		cpu = c;
		// A CPU without a project also falls back to the bundled empty map.
		if (cpu != null) {
			if (cpu.getProject() != null)
				return cpu.getProject().getHWProxy()
						.getMemoryMapElement();
			else
				return getTestValues();
		} else
			return getTestValues();
	}
}
