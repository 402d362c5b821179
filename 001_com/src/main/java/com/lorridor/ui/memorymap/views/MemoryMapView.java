/*
 * Shows the memory areas of one CPU as a single row of equal-width canvases inside a scrolled
 * composite. The map comes as an XML element, from the CPU's project hardware proxy, or from the
 * bundled empty map when no CPU is shown. setMemoryMap refills memAreas right away, and
 * setMemoryAreas later rebuilds the widgets on the UI thread through Display.asyncExec. Bean
 * events, project events, project manager events and project view selections all lead to
 * showMemoryMap. The cpu field is the shared state that decides where cpuListener is registered
 * and how projectChanged reacts; dispose unregisters the listeners.
 */
package com.lorridor.ui.memorymap.views;

import com.lorridor.core.CPU;
import com.lorridor.core.IComponent;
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
import java.net.URL;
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
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Workbench view showing the memory areas of the selected or active CPU.
 */

// MEMORYMAP PLUGIN
public class MemoryMapView extends ViewPart
{

	/**
	 * Bundle-relative path of the map used whenever no CPU is shown, or the CPU's project is in PE
	 * mode 2.
	 */
	private static final String DATA_MEMMAP_EMPTY_XML = "/data/memmap_empty.xml"; //$NON-NLS-1$

	private ScrolledComposite scrollComp;

	private Action action1;
	private Action action2;

	/**
	 * Written by setMemoryMap while it holds this Vector's lock; setMemoryAreas reads a snapshot
	 * of it on the UI thread. areas holds one canvas per snapshot entry.
	 */
	private Vector<MemoryArea> memAreas; 
	private MemoryAreaCanvas[] areas; 
	
	private Composite parent;
	/**
	 * CPU whose map is shown, or null for the empty map; cpuListener is registered only on this
	 * object.
	 */
	private CPU cpu;
	
	private IPEBeanEventsListener cpuListener;
	private IPEProjectEventsListener projectListener;
	private IProjectManagerListener projectManagerListener;
	private ISelectionListener selectionListener;
	
	/**
	 * The constructor.
	 */
	public MemoryMapView() 
	{
		// Runs before createPartControl, so the activator gets an instance whose widgets and
		// memAreas do not exist yet.
		MemoryMapActivator.getDefault().setMemoryMap(this);
	}

	/**
	 * This is a callback that will allow us
	 * to create the viewer and initialize it.
	 */
	public void createPartControl(Composite parent) 
	{
		this.parent = parent;
		// Must exist before the first showMemoryMap call below, because setMemoryMap synchronizes
		// on it.
		memAreas = new Vector<MemoryArea>();
		scrollComp = new ScrolledComposite(parent, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		scrollComp.setExpandHorizontal(true);
		scrollComp.setExpandVertical(true);
		scrollComp.setAlwaysShowScrollBars(true);
		scrollComp.setLayout(new GridLayout());
		
		// listeners 
		cpuListener = new IPEBeanEventsListener() 
		{
			
		public void beanChanged(IComponent component, int changeType) 
			{
				switch( changeType )
				{
				// A CPU sending type 2 has its project's cached hardware data dropped first, so
				// showMemoryMap reads a fresh map element.
				case 2: 
				
					if( component instanceof CPU )
					{
						// release the old memory map if already loaded
						component.getProject().getHWProxy().invalidate();
						
						// ask the new one
						final CPU selcpu    = ((CPU) component);
						showMemoryMap( selcpu );
					}						
					break;
				
				// Type 3 matters only for the CPU on display; showMemoryMap(null) switches to the
				// empty map and detaches cpuListener.
				case 3:
					
					if( component == cpu )
						showMemoryMap( null );
					break;
				}
			};
		
		};
		
		projectListener = new IPEProjectEventsListener()
		{

			public void projectActivated(IPEProject project) 
			{ 				
			}
			
			// Assumes every project passed in is a ProjectPE. With nothing shown, it adopts the
			// project's active CPU; otherwise it reloads the current CPU's map.
			public void projectChanged(IPEProject project) 
			{
				// set the active LorriDor's CPU
				if ( cpu == null )
				{
					CPU activeCpu = ((ProjectPE) project).getActiveCpu();
					showMemoryMap( activeCpu );
				} else
				{
					// project settings reload, let's get a fresh memory map
					showMemoryMap( cpu );
				}					
			}

			public void projectClosing(IPEProject project) {}
			public void projectGenerated(IPEProject project, boolean result) {}
			public void projectSaved(IPEProject project) {}
			public void projectReloaded(IPEProject project) {} 
			public void projectObjectAdded(IPEProject project, int changeType, String source) {} 
			public void projectObjectDeleted(IPEProject project, int changeType, String source) {}
			public boolean projectQueryClosing(IPEProject project) { return false; }
			public boolean projectQueryGenerate(IPEProject project) { return false; }
			public boolean projectQueryReload(IPEProject project) { return false; }

			public void projectObjectAddInProgress(ProjectPE project, Object obj, Object databaseopt) {}
			public void projectIdleUpdated(ProjectPE proj) {}
			public void projectBeforeSave(ProjectPE project) {}			
			public void projectCheckCompleted(IPEProject project, boolean undosaved) {}
		};
		
		projectManagerListener = new IProjectManagerListener ()
		{
			public void projectAdded(ProjectPE project) 
			{
				// Projects added while a CPU is shown do not get projectListener.
				if ( cpu == null )				
					project.addListener( projectListener );
			}

			public void projectRemoved(ProjectPE project) 
			{
				// Reference check: only removing the project that owns the shown CPU falls back to
				// the empty map.
				if ( cpu != null && cpu.getProject() == project )
				{
					showMemoryMap(null);
				}
			}
		};

		// in some cases the CPU can be already created and the view is open.
		// We listen for the new directly created cpu object.
		ProjectManager.getDefault().addListener(projectManagerListener);
		
		// first fill the content with always actual CPU (either test values or an active one)
		ProjectList projectList = ProjectManager.getDefault().getProjectList();
		// Only the first project in the list is used.
		if ( !projectList.getProjects().isEmpty() )
		{
			// get the first project - it should be the active one
			ProjectPE proj = (ProjectPE) projectList.getProjects().iterator().next();
			
			// This local shadows the field; showMemoryMap sets the field, and the null check below
			// reads the field.
			CPU cpu = proj.getActiveCpu();
			showMemoryMap(cpu);
		}		

		// without a CPU, show the empty memory map
		if ( cpu == null )
			setMemoryMap( getTestValues() );
				
		// Builds the canvases synchronously so the view has content at once; each showMemoryMap
		// call above has also queued its own rebuild.
		setMemoryAreas(scrollComp);
		makeActions();
		hookContextMenu();
		hookToSelectionProviders();
		hookDoubleClickAction();
		contributeToActionBars();
		setContextHelp();
	}
	

	/** sets up the context help
	 */
	private void setContextHelp()
	{
		// The help context id is this plugin id plus ".MemoryMap", attached to the parent
		// composite.
		String pluginid = "com.elnerix.lorridor.ui.memorymap";
		PlatformUI.getWorkbench().getHelpSystem().setHelp(
				parent, pluginid + ".MemoryMap");		//$NON-NLS-1$
	}

	/**
	 * Sets up the Processor Expert project and component selection listeners
	 */
	private void hookToSelectionProviders()
	{
		// show the memory map of a CPU selected in the project view
		getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(
			PEApi.getProjectViewId(),
			selectionListener = new ISelectionListener(){
				// Reacts only to a single selected element that is a CPU; reselecting the CPU
				// already shown (same reference) causes no reload.
				public void selectionChanged(IWorkbenchPart part, ISelection selection) 
			{
					if (selection instanceof IStructuredSelection) 
					{
						IStructuredSelection structSel = (IStructuredSelection) selection;
						if ( structSel.size() == 1 )
						{
							Object selected = structSel.getFirstElement();
							
							if ( selected != null && selected instanceof CPU )
							{
								final CPU cpuSelected = ((CPU) selected);
								
								if ( cpuSelected != cpu )
									showMemoryMap( cpuSelected );
							}
								
						}
					}			
				}
			});
	}

	/**
	 * Each getChildren call returns a fresh array, so disposing from the last index down keeps the
	 * index valid. The grid gets one equal-width column per area; for example, three areas give
	 * three side-by-side canvases in one row.
	 */
	private void setMemoryAreas(Composite parent) 
	{
		for (int i = parent.getChildren().length - 1; i >= 0; i--) 
		{
			parent.getChildren()[i].dispose();
		}
		
		// The loop works on this copy, so a concurrent setMemoryMap cannot change the count
		// between sizing the grid and filling it.
		MemoryArea[] snapshot = memAreas.toArray(new MemoryArea[0]);
		areas = new MemoryAreaCanvas[snapshot.length];		
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayoutData(new GridData(GridData.FILL_BOTH));
		c.setLayout(new GridLayout(snapshot.length, true));
		
		for (int i = 0; i < snapshot.length; i++) 
		{
			areas[i] = new MemoryAreaCanvas(c, SWT.NONE);
			areas[i].setArea( snapshot[i] );
			areas[i].setLayoutData(new GridData(GridData.FILL_BOTH));
		}
		
		// Sized to the scroller before being made its content; setContent applies only when the
		// parent really is a ScrolledComposite.
		c.setSize(parent.getSize());
		c.layout(true);
		
		if ( parent instanceof ScrolledComposite )
		{
			((ScrolledComposite) parent).setContent( c );
		}
	}
	
	/**
	 * Returns the root element of a bundle file. Returns null when the activator is not available
	 * or parsing fails; JDOM and IO errors are only printed.
	 */
	private Element getDataFromBundle(String fileName) 
	{
		SAXBuilder builder = new SAXBuilder();
		Document doc = null;
		try {
			MemoryMapActivator memoryPlugin = MemoryMapActivator.getDefault();
			if( memoryPlugin == null )
				return null;
			URL url = memoryPlugin.getBundle().getEntry(fileName);
			doc = builder.build(url);
		} catch (JDOMException e) {
			e.printStackTrace();
			doc = null;
		} catch (IOException e) {
			e.printStackTrace();
			doc = null;
		}

		if (doc != null) {
			return doc.getRootElement();
		} else {
			return null;
		}
	}

	private Element getTestValues() 
	{			
		return getDataFromBundle(DATA_MEMMAP_EMPTY_XML);
	}
	
	/**
	 * Clears first, so a null root leaves an empty list and the next rebuild creates no canvases.
	 * Each "Area" child becomes one MemoryArea through load.
	 */
	private void setMemoryMap( Element root )
	{
		synchronized( memAreas )
		{
			memAreas.clear();
			
			if ( root == null )
				return;
			
			for( Iterator<Element> i = root.getChildren("Area").iterator(); i.hasNext(); )
			{
				Element e = i.next();
				
				MemoryArea ma = new MemoryArea();
				ma.load(e);
				
				memAreas.add(ma);
			}
		}
	}
	
	private void hookContextMenu() 
	{
		MenuManager menuMgr = new MenuManager("#PopupMenu"); //$NON-NLS-1$
		// The menu is emptied on every show, and fillContextMenu refills it each time.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) 
			{
				MemoryMapView.this.fillContextMenu(manager);
			}
		});
	}

	private void contributeToActionBars() 
	{
		IActionBars bars = getViewSite().getActionBars();
		fillLocalPullDown(bars.getMenuManager());
		fillLocalToolBar(bars.getToolBarManager());
	}

	private void fillLocalPullDown(IMenuManager manager) 
	{
	}

	private void fillContextMenu(IMenuManager manager) 
	{		
		manager.add(new Separator("additions")); //$NON-NLS-1$
	}

	private void fillLocalToolBar(IToolBarManager manager) 
	{
	}

	/**
	 * Each action opens an information dialog with fixed text through showMessage.
	 */
	private void makeActions() 
	{
		action1 = new Action() 
		{
			public void run() 
			{
				showMessage("Action 1 executed"); //$NON-NLS-1$
			}
		};
		action1.setText("Action 1"); //$NON-NLS-1$
		action1.setToolTipText("Action 1 tooltip"); //$NON-NLS-1$			
		action1.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().
				getImageDescriptor("IMG_OBJS_INFO_TSK")); //$NON-NLS-1$

		action2 = new Action() 
		{
			public void run() 
			{
				showMessage("Action 2 executed"); //$NON-NLS-1$
			}
		};
		action2.setText("Action 2"); //$NON-NLS-1$
		action2.setToolTipText("Action 2 tooltip"); //$NON-NLS-1$
		action2.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().
				getImageDescriptor("IMG_OBJS_INFO_TSK")); //$NON-NLS-1$
	}

	private void hookDoubleClickAction() 
	{
	}

	private void showMessage(String message) 
	{
		MessageDialog.openInformation(
			parent.getShell(),
			"Memory Map", //$NON-NLS-1$
			message);
	}

	/**
	 * Passing the focus request to the viewer's control.
	 */
	public void setFocus() 
	{
		scrollComp.setFocus();
	}
	
	/**
	 * projectListener is removed from every open project, including ones it was never added to.
	 */
	public void dispose()
	{
		if ( projectManagerListener != null )
			ProjectManager.getDefault().removeListener(projectManagerListener);
		for ( ProjectPE project : ProjectManager.getDefault().getProjectList().getProjects() )
			project.removeListener( projectListener );
		if ( cpu != null )
			cpu.removeListener(cpuListener);
		if ( selectionListener != null )
			getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(
				PEApi.getProjectViewId(), selectionListener);
		super.dispose();
	}
	
	/**
	 * Can run on any thread, since the listeners call it. The model is updated on the caller's
	 * thread, and the widget rebuild is queued for the UI thread. Without a shell or display, the
	 * model changes but no rebuild is queued.
	 */
	public void showMemoryMap( CPU cpu )
	{
		setMemoryMap( getMemoryMapFromCPU(cpu) );
		
		Shell shell = getSite().getShell();
		if( shell == null )
			return;

		Display display = shell.getDisplay();
		if( display == null )
			return;
		 
		display.asyncExec(new Runnable() 
		{
			public void run()  {
				// scroll component could be destroyed meanwhile
				if( scrollComp.isDisposed() )
					return;
				
				// Reads memAreas as it is when the queued task runs, which may already reflect a
				// later showMemoryMap call.
				setMemoryAreas( scrollComp );
			}
		});
	}
	
	/**
	 * Besides returning the map element, it moves cpuListener from the old CPU to the new one and
	 * sets the field. For example, going from A to B detaches A, attaches B and returns B's map;
	 * passing the same CPU removes and then re-adds the listener.
	 */
	private Element getMemoryMapFromCPU( CPU cpu )
	{
		// don't use the memory map view for projects in PE mode 2
		if( cpu != null && cpu.getProject() != null && (cpu.getProject().getPEmode() == 2) ) {
			// A project in PE mode 2 is treated as having no CPU, so the empty map is shown.
			cpu = null;
		}
		
		if ( this.cpu != null )
		{
			// stop listening for the old one
			this.cpu.removeListener(cpuListener);
		}
		
		if ( cpu != null )
		{
			cpu.addListener(cpuListener);
		}

		this.cpu = cpu;

		// A CPU with no project also falls back to the empty map.
		if ( this.cpu != null && this.cpu.getProject() != null )
		{
			return this.cpu.getProject().getHWProxy().getMemoryMapElement();									
		} else {
			return getTestValues();
		}
	}
	
}
