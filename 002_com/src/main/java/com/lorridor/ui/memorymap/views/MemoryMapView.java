/*
 * An Eclipse view that draws the memory areas of one processor as canvases side by side in a
 * scrolled composite, or a single placeholder area when no processor is shown. createPartControl
 * wires listeners on the project manager, on projects, on the shown CPU and on project-view
 * selections, and each of them ends in showMemoryMap. showMemoryMap swaps memAreas and the CPU
 * listener right away on the caller's thread, then queues a rebuild of the canvases on the display
 * thread. The view registers itself with the activator when constructed, and dispose unregisters
 * it and removes the listeners. setBlocksHighlight pushes a block selection through the selection
 * provider that every canvas shares, then repaints.
 */
package com.lorridor.ui.memorymap.views;

import com.lorridor.core.Bean;
import com.lorridor.core.CPU;
import com.lorridor.core.IProjectManagerListener;
import com.lorridor.core.PEApi;
import com.lorridor.core.PEinterface.IPEBeanEventsListener;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.PEinterface.PEProjectEventsAdapter;
import com.lorridor.core.ProjectList;
import com.lorridor.core.ProjectManager;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.db.MemoryArea;
import com.lorridor.core.db.MemoryBlock;
import com.lorridor.ui.memorymap.MemoryMapActivator;
import com.lorridor.ui.memorymap.api.IMemoryMapView;
import com.lorridor.ui.perspective.ExpertPerspective;
import com.lorridor.ui.services.DirectSelectionService;
import com.lorridor.utils.PESelectionProvider;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

public class MemoryMapView extends ViewPart implements IMemoryMapView {

	private ScrolledComposite					scrollComp;
	private Action 								action1;
	private Action 								action2;
	/**
	 * Areas to draw. showMemoryMap can replace this from any thread, and each rebuild reads it
	 * only once.
	 */
	private Collection<MemoryArea> 				memAreas;
	/**
	 * Canvases from the last setMemoryAreas, one per area in iteration order. This stays null
	 * until the first rebuild.
	 */
	private MemoryAreaCanvas					areas[];
	private Composite 							parent;
	/**
	 * Processor currently shown, or null while the placeholder is shown. cpuListener is attached
	 * to this processor only.
	 */
	private CPU 								cpu;
	private IPEBeanEventsListener 				cpuListener;
	private PEProjectEventsAdapter 				projectListener;
	private IProjectManagerListener 			projectManagerListener;
	private ISelectionListener 					projectViewSelectionListener;
	/**
	 * Shared by the site, the context menu registration and every canvas, so a selection set in
	 * setBlocksHighlight is seen by the canvases.
	 */
	private ISelectionProvider 					selectionProvider = new PESelectionProvider();

	/**
	 * The constructor.
	 */
	public MemoryMapView()
	{
		// Makes this instance reachable through the activator. dispose sets it back to null.
		MemoryMapActivator.getDefault().setMemoryMap(this);
	}

	/**
	 * This is a callback that will allow us
	 * to create the viewer and initialize it.
	 */
	@Override
	public void createPartControl(Composite parent)
	{
		this.parent = parent;
		memAreas = new Vector<MemoryArea>();
		scrollComp = new ScrolledComposite(parent, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		scrollComp.setExpandHorizontal(true);
		scrollComp.setExpandVertical(true);
		scrollComp.setAlwaysShowScrollBars(true);

		scrollComp.setLayout(new GridLayout());
		// On deletion of the shown CPU the view falls back to the placeholder. On an update of any
		// CPU it shows that CPU.
		cpuListener = new IPEBeanEventsListener() {		
			@Override
			public void beanChanged(Bean bean, int changeWhat) {
				switch(changeWhat)
				{
				case EVENT_DELETED:
					// the shown processor went away
					if (bean == cpu)
						showMemoryMap(null);
					break;

				case EVENT_UPDATED:
					if (bean instanceof CPU)
					{
						// The proxy is invalidated before showMemoryMap reads getMemoryMap from
						// this same proxy.
						bean.getProject().getHWProxy().invalidate();
						showMemoryMap((CPU) bean);
					}
					break;
				}		
			}
		};
		// On a project change the view redraws the CPU already shown. Only when none is shown does
		// it switch to the project's active CPU.
		projectListener = new PEProjectEventsAdapter() {
			@Override
			public void projectChanged(IPEProject project) {
				if (cpu == null)
				{
					CPU activeCpu = ((ProjectPE) project).getActiveCpu();
					showMemoryMap(activeCpu);
				}
				else
					showMemoryMap(cpu);
			}
		};
		// Activation shows the active CPU of the new project, or the placeholder when the project
		// is null. Removal clears the view only if the removed project owns the shown CPU.
		projectManagerListener = new IProjectManagerListener() {
			@Override
			public void projectActivated(ProjectPE project) {
				showMemoryMap(project == null ? null : project.getActiveCpu());
			}
			
			@Override
			public void projectRemoved(ProjectPE project) {
				if (cpu != null && cpu.getProject() == project)
					showMemoryMap(null);	
			}
			
			@Override
			public void projectAdded(ProjectPE project) {
				// Only projects added while nothing is shown get projectListener, and it stays
				// attached to them afterwards.
				if (cpu == null)
					project.addListener(projectListener);
			}
		};
		ProjectManager.getDefault().addListener(projectManagerListener);

		ProjectList projectList = ProjectManager.getDefault().getProjectList();
		// Initial content comes from the active project, or from the first listed project if none
		// is active.
		if (projectList.getProjects().isEmpty() == false)
		{
			ProjectPE proj = projectList.getActiveProject();
			if (proj == null)
				proj = projectList.getProjects().iterator().next();

			// This local shadows the field. showMemoryMap sets the field through
			// getMemoryMapFromCPU.
			CPU cpu = proj.getActiveCpu();
			showMemoryMap(cpu);
		}

		// With no projects, showMemoryMap was never called and memAreas is still the empty Vector,
		// so the placeholder is put in its place here.
		if (cpu == null)
			memAreas = getDemoAreas();
		makeActions();
		hookContextMenu();
		hookToSelectionProviders();
		hookDoubleClickAction();
		contributeToActionBars();
		setContextHelp();
		// Builds the canvases at once, and must follow hookContextMenu so the canvases receive the
		// menu. Any rebuild queued by showMemoryMap above runs later and rebuilds them again.
		setMemoryAreas(scrollComp);
	}

	private void setContextHelp()
	{
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent,
				"com.elnerix.lorridor.ui.memorymap.MemoryMap");
	}


	private void hookToSelectionProviders()
	{
		//Listen to the project view selections
		projectViewSelectionListener = new ISelectionListener() {
			@Override
			public void selectionChanged(IWorkbenchPart part, ISelection selection) {
				if (selection instanceof IStructuredSelection)
				{
					IStructuredSelection structSel = (IStructuredSelection) selection;
					if (structSel.size() == 1)
					{
						Object selected = structSel.getFirstElement();
						if (selected != null)
						{
							if (selected instanceof CPU)
							{
								CPU cpuSelected = (CPU) selected;
								if (cpuSelected.isComponentEnabled() == false)
									return;	
								if (cpuSelected != cpu)
									showMemoryMap(cpuSelected);								
							}
						}
					}
				}
			}
		};
		// The same listener is registered with two selection sources, and dispose removes it from
		// both.
		getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(PEApi.getProjectViewId(), projectViewSelectionListener);
		DirectSelectionService.getInstance().addSelectionListener(ExpertPerspective.ID_PE_NEW_PROJECT_VIEW, projectViewSelectionListener);
		getSite().setSelectionProvider(selectionProvider);
	}

	/**
	 * Rebuild runs under the instance lock: old children are disposed, then one equal-width grid
	 * column is made per area. For example, three areas with preferred heights 120, 200 and 80
	 * give GridLayout(3, true) and minHeight 200, so a vertical scroll bar appears when the view
	 * is shorter than 200 pixels.
	 */
	private synchronized void setMemoryAreas(Composite areasParent)
	{
		// Old canvases share areasParent's menu, and it is detached from each one before they are
		// disposed.
		if (areas != null)
		{
			for (MemoryAreaCanvas area : areas)
				area.setMenu(null);
		}
		// getChildren returns the current children on each call, and counting down keeps the index
		// valid while disposal shrinks the list.
		for (int i = areasParent.getChildren().length - 1; i >= 0; i--)
			areasParent.getChildren()[i].dispose();
		// showMemoryMap may replace memAreas on another thread meanwhile, so it is read once.
		Collection<MemoryArea> shownAreas = memAreas;
		areas = new MemoryAreaCanvas[shownAreas.size()];
		Composite c = new Composite(areasParent, SWT.NONE);
		c.setLayoutData(new GridData(GridData.FILL_BOTH));
		c.setLayout(new GridLayout(shownAreas.size(), true));
		int i = 0, minHeight = 0;
		for (MemoryArea area : shownAreas)
		{
			areas[i] = new MemoryAreaCanvas(c, SWT.NO_BACKGROUND);
			areas[i].setArea(area);
			areas[i].setLayoutData(new GridData(GridData.FILL_BOTH));
			areas[i].setSelectionProvider(selectionProvider);
			areas[i].setMenu(areasParent.getMenu());
			minHeight = Math.max(minHeight, areas[i].computeSize(SWT.DEFAULT, SWT.DEFAULT, true).y);
			i++;
		}
		c.setSize(areasParent.getSize());
		c.layout(true);

		// Only a ScrolledComposite gets the new content and minimum height. Because it expands
		// vertically, the content stretches but never below minHeight.
		if (areasParent instanceof ScrolledComposite)
		{
			ScrolledComposite scrolled = (ScrolledComposite) areasParent;
			scrolled.setContent(c);
			scrolled.setMinHeight(minHeight);
		}
	}	

	/**
	 * Builds one placeholder area holding one block of 0x10000 (65536) addresses starting at zero,
	 * with word size 8. Each call returns a new collection.
	 */
	private Collection<MemoryArea> getDemoAreas()
	{
		MemoryArea area = new MemoryArea();
		area.setName("No processor selected");
		MemoryBlock block = new MemoryBlock();
		block.setType("I/O");
		block.setDisplayType("---");
		block.setHint("No processor selected");
		block.setAddress(BigInteger.ZERO);
		block.setSize(BigInteger.valueOf(0x10000));
		block.setWordSize(8);
		ArrayList<MemoryBlock> blocks = new ArrayList<MemoryBlock>();
		blocks.add(block);
		area.setBlocks(blocks);
		Vector<MemoryArea> areas = new Vector<MemoryArea>();
		areas.add(area);
		return areas;
	}

	private void hookContextMenu() {
		// The menu is emptied and refilled by fillContextMenu each time it opens. Registering it
		// with the site lets other contributions reach the additions group.
		MenuManager menuMgr = new MenuManager("#PopupMenu");
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			@Override
			public void menuAboutToShow(IMenuManager manager) {
				MemoryMapView.this.fillContextMenu(manager);
			}
		});
		Menu menu = menuMgr.createContextMenu(scrollComp);
		scrollComp.setMenu(menu);
		getSite().registerContextMenu(menuMgr, selectionProvider);
	}

	private void contributeToActionBars() {
		IActionBars bars = getViewSite().getActionBars();
		fillLocalPullDown(bars.getMenuManager());
		fillLocalToolBar(bars.getToolBarManager());
	}

	private void fillLocalPullDown(IMenuManager manager) {
	}

	private void fillContextMenu(IMenuManager manager) {
		// Other plug-ins can contribute their actions here
		manager.add(new Separator("additions"));
	}

	private void fillLocalToolBar(IToolBarManager manager) {
	}

	private void makeActions() {
		action1 = new Action() {
			@Override
			public void run() {
				showMessage("Action 1 executed");
			}
		};
		action1.setText("Action 1");
		action1.setToolTipText("Action 1 tooltip");
		action1.setImageDescriptor(PlatformUI.getWorkbench().
				getSharedImages().getImageDescriptor(
						ISharedImages.IMG_OBJS_INFO_TSK));

		action2 = new Action() {
			@Override
			public void run() {
				showMessage("Action 2 executed");
			}
		};
		action2.setText("Action 2");
		action2.setToolTipText("Action 2 tooltip");
		action2.setImageDescriptor(PlatformUI.getWorkbench().
				getSharedImages().getImageDescriptor(
						ISharedImages.IMG_OBJS_INFO_TSK));
	}

	private void hookDoubleClickAction() {
	}

	/**
	 * Opens a modal information dialog over the view's shell.
	 */
	private void showMessage(String message) {
		MessageDialog.openInformation(
				parent.getShell(),
				"Memory Map",
				message);
	}

	/**
	 * Passing the focus request to the viewer's control.
	 */
	@Override
	public void setFocus() {
		scrollComp.setFocus();
	}

	//
	// API methods:
	//

	@Override
	public void showMemoryMap(CPU cpu)
	{
		// The area swap and the listener move happen synchronously. The rebuild is queued and is
		// skipped if there is no shell or display, or if scrollComp has been disposed by the time
		// it runs. Several quick calls queue several rebuilds, and each one draws the latest
		// memAreas.
		memAreas = getMemoryMapFromCPU(cpu);
		Shell shell = getSite().getShell();
		if (shell == null)
			return;
		Display display = shell.getDisplay();
		if (display == null)
			return;       
		display.asyncExec(new Runnable () {
			@Override
			public void run () {
				if (scrollComp.isDisposed ())
					return;
				setMemoryAreas(scrollComp);
			}
		});
	}

	/**
	 * Projects in DEV_INIT mode are treated like a null CPU. The listener then moves from the old
	 * CPU to the new one; for example, showing A and then B removes it from A and adds it to B.
	 * The result is the proxy's memory map, or the placeholder when there is no CPU or no project.
	 */
	private Collection<MemoryArea> getMemoryMapFromCPU(CPU cpu)
	{
		if (cpu != null && cpu.getProject() != null)
		{
			// no memory map is shown for projects in this mode
			if (cpu.getProject().getPEmode() == IPEProject.pmDEV_INIT)
				cpu = null;
		}
		if (this.cpu != null)
			this.cpu.removeListener(cpuListener);
		if (cpu != null)
			cpu.addListener(cpuListener);
		this.cpu = cpu;
		if (this.cpu != null && this.cpu.getProject() != null)
			return this.cpu.getProject().getHWProxy().getMemoryMap();
		else
			return getDemoAreas();		
	}

	@Override
	public CPU getCpu() {
		return cpu;
	}

	@Override
	public void setBlocksHighlight(Collection<MemoryBlock> blocks) {
		// The canvases read the highlighted blocks through the shared provider, so each is only
		// redrawn afterwards.
		StructuredSelection selection = new StructuredSelection(blocks);
		selectionProvider.setSelection(selection);		
		for (MemoryAreaCanvas area : areas)
			area.redraw();
	}	
	
	@Override
	public void dispose() {
		// Clears the activator reference first, then detaches every listener that
		// createPartControl and getMemoryMapFromCPU attached. projectListener is removed from all
		// projects, including those that never received it.
		MemoryMapActivator.getDefault().setMemoryMap(null);
		// the listeners of createPartControl go, so that no event reaches the closed view
		ProjectManager.getDefault().removeListener(projectManagerListener);
		for (ProjectPE project : ProjectManager.getDefault().getProjectList().getProjects())
			project.removeListener(projectListener);
		if (cpu != null)
			cpu.removeListener(cpuListener);
		getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(PEApi.getProjectViewId(),
				projectViewSelectionListener);
		DirectSelectionService.getInstance().removeSelectionListener(ExpertPerspective.ID_PE_NEW_PROJECT_VIEW, projectViewSelectionListener);
		super.dispose();
	}
}
