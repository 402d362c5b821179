/*
 * Shows the target CPU's package drawing in an Eclipse view with zoom, rotate and display-mode
 * actions, and keeps it in step with the project model. A scrolled composite hosts an IOView, and
 * showPackage is the one place that swaps the shown CPU. It moves the project listener to the new
 * CPU's project, reads package, pins and peripherals from the model, applies them on the UI thread
 * and notifies plugins. Project-manager, project and workbench-selection listeners all lead into
 * showPackage. Mouse clicks set the selection used by the context menu and are forwarded to
 * extension plugins that pass attribute filters, while save and dirty state are delegated to the
 * shown CPU's project.
 */
package com.lorridor.ui.targetcpu.views;

import com.lorridor.core.Bean;
import com.lorridor.core.BeanManager;
import com.lorridor.core.CPU;
import com.lorridor.core.IBaseBeanHeader;
import com.lorridor.core.IProjectManagerListener;
import com.lorridor.core.PEApi;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.PEinterface.IPEProjectEventsListener;
import com.lorridor.core.ProjectList;
import com.lorridor.core.ProjectManager;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.SharedPEImages;
import com.lorridor.core.db.CPUPackage;
import com.lorridor.core.db.CPUPeripheral;
import com.lorridor.core.db.ICPUPeripheral;
import com.lorridor.core.db.ICpuPin;
import com.lorridor.ui.targetcpu.TgtCpuActivator;
import com.lorridor.ui.targetcpu.cpupackage.IOView;
import com.lorridor.ui.targetcpu.events.IComponentChanged;
import com.lorridor.ui.targetcpu.events.IObjectSelected;
import com.lorridor.ui.targetcpu.test.TestPackage;
import com.lorridor.utils.PESelectionProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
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
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseWheelListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISaveablePart2;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartConstants;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * 
 * CPU Target view part
 */
public class TargetCpuView extends ViewPart implements ISaveablePart2 {

	/**
	 * Extension attribute names checked in notifyPluginsSelection to decide which plugins receive
	 * a click.
	 */
	private static final String PLUGIN_ATTRIBUTE_PE_MODE = "pe_mode";
	private static final String PLUGIN_ATTRIBUTE_PE_BUTTON = "mouseButton";
	private static final String PLUGIN_ATTRIBUTE_PE_CLICK_COUNT = "clickCount";
	private	Shell myShell;
	private ScrolledComposite scrollComp;
	private IOView io;
	private Action	actionZoomIn;
	private Action	actionZoomOut;
	private Action rotateAction;
	/**
	 * Zoom steps above normal size; applyZoom clamps it at 0 and scales the content by (5 + zoom)
	 * / 5.
	 */
	private int zoom;
	/**
	 * Ids of the display-mode contribution items now in the view menu and toolbar, kept so
	 * updatePackageDisplayModes can remove them before adding new ones.
	 */
	private Vector<String>		displayModesAction;
	/**
	 * CPU whose package is shown, or null while the default package is drawn; model reads and save
	 * calls go through its project.
	 */
	private CPU cpu;
	private IPEProjectEventsListener projectListener;
	private IProjectManagerListener projectManagerListener;
	/**
	 * Holds the object last clicked in the drawing; it is registered with the context menu and
	 * read when that menu is filled.
	 */
	ISelectionProvider	myProvider = new PESelectionProvider();
	private MenuManager	subMenuSecondMgr;
	private TargetCpuExtensions tgtCpuExtensions;
	private ISelectionListener selectionListener;

	/**
	 * Plugin descriptors, each cast to TgtCpuChangePlugin when notified; this must be set before
	 * the first showPackage call, because that call iterates it.
	 */
	private ArrayList<Object> tgtCpuPlugins;

	private Composite parent;
	/**
	 * Registers this instance with the activator at construction, before any controls exist.
	 */
	public TargetCpuView() {
		TgtCpuActivator.getDefault().setTgtCpuView(this);
	}

	/**
	 * Builds the scrolled drawing area, then the listeners, plugins and actions. The listener
	 * objects are created before being added to the project manager, and plugins are loaded before
	 * the first showPackage, which notifies them.
	 */
	public void createPartControl(Composite parent) 
	{
		this.parent = parent;
		scrollComp = new ScrolledComposite(parent, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		scrollComp.setExpandHorizontal(true);
		scrollComp.setExpandVertical(true);
		scrollComp.setAlwaysShowScrollBars(true);
		scrollComp.setLayoutData(new GridData(GridData.FILL_BOTH));
		zoom = 0;
		io = new IOView(scrollComp, SWT.NO_BACKGROUND);
		io.setLocation(0, 0);
		scrollComp.setContent(io);
		scrollComp.setMinWidth(50);
		scrollComp.setMinHeight(50);
		io.setSize(scrollComp.getSize());
		
		// Rescaling on every resize keeps the minimum content size proportional to the current
		// client area.
		scrollComp.addListener(SWT.Resize, new Listener(){
			public void handleEvent(Event e)
			{
				applyZoom();
			}
		});

		createExpertListeners();
		ProjectManager.getDefault().addListener(projectManagerListener);

		createMouseListeners();
		
		getPlugins();
		
		ProjectList projectList = ProjectManager.getDefault().getProjectList();
		// Only the first project's active CPU is looked at. When it has none, the project listener
		// is added so a later projectChanged can call showPackage, and showPackage(null) draws the
		// default package meanwhile.
		if (!projectList.getProjects().isEmpty()) {
			ProjectPE proj = (ProjectPE) projectList.getProjects().iterator().next();
			CPU cpu = proj.getActiveCpu();
			if (cpu == null) {
				proj.addListener(projectListener);
			}
			showPackage(cpu);
		}
		
		// Still null here means no CPU was found, so the default package is drawn at once instead
		// of waiting for the queued refresh.
		if (this.cpu == null)
		{
			TestPackage.testValuesClassic(io, null);
		}
		// updatePackageDisplayModes also creates this vector itself if it is still null.
		displayModesAction = new Vector<String>();
		updatePackageDisplayModes();
		scrollComp.redraw();
		makeActions();
		contributeToActionBars();
		hookContextMenu();
		hookToSelectionProviders();
		setContextHelp();
	}

	private void setContextHelp() {
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent,
				PEApi.getHelpPluginPrefix() + "TargetCPU");
	}

	
	/**
	 * Get all plugins with TgtCpuChangePlugin interface for communication of 
	 * chip viewer with plugins
	 */
	private void getPlugins() {
		tgtCpuExtensions = new TargetCpuExtensions();
		tgtCpuPlugins = tgtCpuExtensions.getPlugins();		
	}

	private void createMouseListeners() {

		io.addMouseWheelListener(new MouseWheelListener(){
			
			// Zooms only while Ctrl is held: a negative wheel count steps out, a positive one
			// steps in, and zero leaves zoom as is.
			public void mouseScrolled(MouseEvent e) {
				/* Ctrl key has to be held */
				if(	((e.stateMask & SWT.MODIFIER_MASK) != 0) &&
					((e.stateMask & SWT.CTRL) != 0)) {
					
					if( e.count < 0 )
						zoom--;
					else if( e.count > 0 )
						zoom++;
					applyZoom();
				}
			}
		});
		//Listener for object mouse selection
		io.addMouseListener(new MouseListener(){
			
			public void mouseDoubleClick(MouseEvent e) {
				//nothing
			}
			
			// A click selects the object under the pointer, or clears the selection on empty
			// space. Only non-null objects are passed to plugins, along with the button and click
			// count.
			public void mouseDown(MouseEvent e) {
				Object obj = io.getObjectUnderMouse(new Point(e.x, e.y));
				if (obj == null) {
					myProvider.setSelection(new StructuredSelection());
				} else {
					myProvider.setSelection(new StructuredSelection(obj));
				}
				
				
				//notify plugins about the selection
				if(obj != null) {
					notifyPluginsSelection(obj, e.button, e.count);
				}
				//asure that keyboard is working after selection
				io.forceFocus();
			}
			
			public void mouseUp(MouseEvent e) {
				//nothing
			}
		});
		
		// Builds the tooltip for whatever is under the pointer: a bean's tooltip, one line per
		// bean for a bean array, index, name and hint for a pin, or a peripheral's hint while its
		// pins are highlighted.
		io.addMouseMoveListener(new MouseMoveListener(){
			public void mouseMove(MouseEvent e) {
				Object obj = io.getObjectUnderMouse(new Point(e.x, e.y));
				String tooltip = null;
				if( obj != null )
				{
					if (obj instanceof Bean) {
						Bean b = (Bean)obj;
						tooltip = b.getTooltip();
					}
					else if (obj instanceof Bean[]) {
						tooltip = "Multiple components:";
						for(Bean b : (Bean[])obj) {
							tooltip += "\n" + b.getTooltip();
						}					
					} else if (obj instanceof ICpuPin) {
						ICpuPin pin = (ICpuPin) obj;
						tooltip = 
							"Pin No.: " + pin.getIndex() + "; " + pin.getName() + 
							" - "       + pin.getHint();
					} else if (obj instanceof ICPUPeripheral) {
						ICPUPeripheral periph = (ICPUPeripheral) obj;
						tooltip = periph.getHint();
						io.setPinsHighlight(periph.getPeripheralPins());
					} else {
						myProvider.setSelection(null);
						return;
					}
					// A null tooltip becomes the empty string so the comparison below can call
					// equals on it.
					tooltip = tooltip == null ? "" : tooltip;
					if(!tooltip.equals(scrollComp.getToolTipText()))
						io.setToolTipText(tooltip);
				}
				else
				{
					io.setToolTipText("");
				}
			}
		});
	}

	/**
	 * Forwards a click to each plugin whose contributor implements IObjectSelected and whose
	 * attributes pass three filters: PE mode, mouse button and click count. Each filter offers the
	 * current value and the empty string as acceptable values; for a left single click the button
	 * and count values are "1". Calls run synchronously, and the same CPU is shown again
	 * afterwards so the drawing is rebuilt from the model after the plugins have run.
	 */
	protected void notifyPluginsSelection(final Object obj, 
			final int button, final int clickCount) {
		// Without a CPU (default package shown), plugins get no selection events.
		if (cpu == null)
			return;
		for (Object pluginSel : tgtCpuPlugins) {
			final TgtCpuChangePlugin plug = (TgtCpuChangePlugin)pluginSel;

			if (!(plug.getContributor() instanceof IObjectSelected))
			{
				continue;
			}
			

			// The three results are ANDed, so one failing attribute skips the plugin.
			boolean filterPass = true;
			filterPass &= plug.hasAttribute(PLUGIN_ATTRIBUTE_PE_MODE,
					new String[] {
							cpu.getProject().getPEmodeIdentifier(), "" });
			filterPass &= plug.hasAttribute(PLUGIN_ATTRIBUTE_PE_BUTTON,
					new String[] {
							String.valueOf(button), "" });
			filterPass &= plug.hasAttribute(PLUGIN_ATTRIBUTE_PE_CLICK_COUNT,
					new String[] {
							String.valueOf(clickCount), "" });
			
			if (!filterPass)
				continue;
			boolean useThread = false;
			if (!useThread) {
				((IObjectSelected)plug.getContributor()).objectSelected(cpu, obj,
						button, clickCount);
			} else {
				Thread t = new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							((IObjectSelected)plug.getContributor()).objectSelected(cpu, obj,
									button, clickCount);
						} catch (Exception ex) {
							//TODO utils to print exception
						}
					}
				}, "PE Target CPU selection notify event");
				t.start();
			}
			
		}
		showPackage(cpu);
	}
	/**
	 * Tells every plugin whose contributor implements IComponentChanged about the shown CPU, which
	 * may be null. Each call runs on its own new thread and any exception it throws is caught and
	 * dropped, so one plugin neither blocks the caller nor stops the others.
	 */
	private void notifyPluginsCpuChange() {
		for (Object pluginSel : tgtCpuPlugins) {
			final TgtCpuChangePlugin plug = (TgtCpuChangePlugin)pluginSel;

			if (!(plug.getContributor() instanceof IComponentChanged))
			{
				continue;
			}
			
			Thread t = new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						((IComponentChanged)plug.getContributor()).componentChanged(cpu);
					} catch (Exception ex) {
						//TODO utils to print exception
					}
				}
			}, "PE Target CPU component change notify event");
			t.start();
			
		}
	}	
	/**
	 * Listens only to the project view's selection. A lone CPU that differs from the shown one and
	 * whose component is enabled replaces it; multiple selections, other types and the current CPU
	 * are ignored.
	 */
	private void hookToSelectionProviders()
	{
		selectionListener = new ISelectionListener() {
				public void selectionChanged(IWorkbenchPart part, ISelection selection) {

					if (selection instanceof IStructuredSelection) {
						IStructuredSelection structSel = (IStructuredSelection) selection;

						if (structSel.size() == 1) {
							Object selected = structSel.getFirstElement();
							if (selected != null) {
								if (selected instanceof CPU) {
									CPU cpuSelected = (CPU) selected;

									if (cpuSelected != cpu && cpuSelected.isComponentEnabled())
										showPackage(cpuSelected);
								}
							}
						}
					}
				}
			};
		getSite().getWorkbenchWindow().getSelectionService()
			.addSelectionListener(PEApi.getProjectViewId(), selectionListener);
	}
		
	/**
	 * Builds two listeners. The project listener redraws through showPackage on model changes. The
	 * project-manager listener attaches it to added projects and falls back to the default package
	 * when the shown CPU's project is removed.
	 */
	private void createExpertListeners() {
		//delegate to pesource editorlisteners to process listening of CPU on active project
		projectListener = new IPEProjectEventsListener() {

			public void projectActivated(IPEProject project) {
				
			}

			public void projectChanged(IPEProject project) {
				// A change may alter which CPU is active, so the project's active CPU is shown
				// rather than the current one.
				showPackage(project.getActiveCpu());
			}

			public boolean projectClosing(IPEProject project) {
				return false;
			}

			public void projectGenerated(IPEProject project,
					boolean success) {
				
			}

			public void projectObjectAdded(IPEProject project,
					int objectType, String id) {
				
				showPackage(cpu);			
			}

			public void projectObjectAddInProgress(ProjectPE proj, Object parameter1,
					Object parameter2) {
				
			}

			// If the deleted object's id equals the shown CPU's component id, the project's active
			// CPU, possibly null, is shown; any other deletion re-reads the current CPU.
			public void projectObjectDeleted(IPEProject project,
					int objectType, String id) {
				if(cpu != null && id != null && id.equals(cpu.getCompID()))
				{
					//active cpu object was deleted, go for another active
					showPackage(cpu.getProject().getActiveCpu());
				}
				else
				{
					showPackage(cpu);			
				}
				
			}

			public boolean projectQueryClosing(IPEProject project) {
				return false;
			}

			public boolean projectQueryGenerate(IPEProject project) {
				return false;
			}

			public boolean projectQueryReload(IPEProject project) {
				return false;
			}

			public void projectReloaded(IPEProject project) {
				showPackage(cpu);			
			}

			public void projectSaved(IPEProject project) {
				
			}

			@Override
			public void projectIdleUpdated(ProjectPE proj) {
				// Checked twice, once before queueing and again inside the runnable, because the
				// view may be disposed between the two.
				if (io.isDisposed()	) {
					return;
				}
				
				io.getDisplay().asyncExec(new Runnable() {

					@Override
					public void run() {
						if (io.isDisposed()	) {
							return;
						}
						io.redraw();
					}
				});
			}
		};
		
		projectManagerListener = new IProjectManagerListener() {
			
			// Attaches the project listener only while no CPU is shown, so a project added then
			// can bring its CPU into view on its next change.
			public void projectAdded(ProjectPE project) {
				if (cpu == null)
				{
					CPU activeCpu = project.getActiveCpu();
					if (activeCpu == null) {
						//waits for another activation event
						project.addListener(projectListener);
					} else {
						project.addListener(projectListener);
					}
				}
			}
			
			public void projectRemoved(ProjectPE project) {
				
				// Only removal of the shown CPU's project matters; the switch to the default
				// package is queued with asyncExec on the drawing's display.
				if (cpu != null && cpu.getProject() == project) {
					io.getDisplay().asyncExec(new Runnable() {
						
						@Override
						public void run() {
							showPackage(null);
						}
					});
					
				}
			}
		};
		
	}

	/**
	 * The popup menu is emptied and refilled by fillContextMenu each time it opens. Registering it
	 * with myProvider lets other contributions be added at the "additions" separator according to
	 * the clicked selection.
	 */
	private void hookContextMenu() {
		MenuManager menuMgr = new MenuManager("#PopupMenu");
		subMenuSecondMgr = new MenuManager("Add Component/Template");
		menuMgr.add(subMenuSecondMgr);
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				TargetCpuView.this.fillContextMenu(manager);
			}
		});
		Menu menu = menuMgr.createContextMenu(io);
		io.setMenu(menu);
		getSite().registerContextMenu(menuMgr, myProvider);
	}
	
	/**
	 * Scales the content's minimum size from the client area and keeps the view centred, clamping
	 * negative zoom to 0 first. With a 500 by 300 client area and zoom 2, the minimum becomes 700
	 * by 420; if the horizontal maximum then grows from 700 to 800, the selection moves by 50, so
	 * the same middle stays in view.
	 */
	private void applyZoom()
	{
		ScrollBar hbar = scrollComp.getHorizontalBar();
		ScrollBar vbar = scrollComp.getVerticalBar();

		int hbarSelection = hbar != null ? hbar.getSelection() : -1;
		int hbarMax = hbar != null ? hbar.getMaximum() : -1;
		int vbarSelection = vbar != null ? vbar.getSelection() : -1;
		int vbarMax = vbar != null ? vbar.getMaximum() : -1;
		  
		Rectangle size = scrollComp.getClientArea();
		// prevents disappearing of CPU - to big negative zoom, and zoom still growing
		if (zoom < 0)
			zoom = 0;
		scrollComp.setMinWidth(size.width * (5 + zoom) / 5);
		scrollComp.setMinHeight(size.height * (5 + zoom) / 5);
		
		// The saved values are -1 when a bar is missing, so the shift is applied only when both
		// bars exist.
		if (hbar != null && vbar != null) {
			hbar.setSelection(hbarSelection + (hbar.getMaximum() - hbarMax) / 2);
  			vbar.setSelection(vbarSelection + (vbar.getMaximum() - vbarMax) / 2);
  			scrollComp.setOrigin(hbar.getSelection(), vbar.getSelection());
		}
	}
	/**
	 * Creates the shared zoom in, zoom out and rotate actions used by the pull-down, toolbar and
	 * context menu; it must run before those are filled.
	 */
	private void makeActions() {
		actionZoomIn = new Action() {
			public void run() {
				zoom++;
				applyZoom();
			}
		};
		actionZoomIn.setText("Zoom in");
		
		actionZoomOut = new Action() {
			public void run() {
				zoom--;
				applyZoom();
			}
		};
		
		rotateAction = new Action() {
			public void run() {
				rotate();
			}
		};
		rotateAction.setText("Rotate");
		
		actionZoomOut.setText("Zoom out");
		actionZoomIn.setImageDescriptor(TgtCpuActivator.getImageDescriptor("icons/zi.gif"));
		actionZoomOut.setImageDescriptor(TgtCpuActivator.getImageDescriptor("icons/zo.gif"));
		rotateAction.setImageDescriptor(TgtCpuActivator.getImageDescriptor("icons/rotate.gif"));
	}
	
	/**
	 * Steps the drawing's rotation through 0, 90, 180, 270 and back to 0; any other angle is set
	 * back unchanged.
	 */
	protected void rotate() {
		int rot = io.getRotation();
		switch (rot) {
		case 0:
			rot = 90;
			break;
		case 90:
			rot = 180;
			break;
		case 180:
			rot = 270;
			break;
		case 270:
			rot = 0;
			break;

		default:
			break;
		}
		io.setRotation(rot);
	}
	private void contributeToActionBars() {
		IActionBars bars = getViewSite().getActionBars();
		fillLocalPullDown(bars.getMenuManager());
		fillLocalToolBar(bars.getToolBarManager());
	}
	private void fillLocalPullDown(IMenuManager manager) {
		manager.add(new Separator());
		manager.add(actionZoomIn);
		manager.add(actionZoomOut);
		manager.add(rotateAction);
	}
	
	/**
	 * Zoom and rotate are always offered. The add-component submenu appears only when something is
	 * selected and the shown CPU's project reports PE mode 1.
	 */
	private void fillContextMenu(IMenuManager manager) {
		
		manager.add(actionZoomIn);
		manager.add(actionZoomOut);
		manager.add(rotateAction);

		if( myProvider != null		&&
			myProvider.getSelection() != null &&
			!myProvider.getSelection().isEmpty() &&
			cpu != null && cpu.getProject()!= null) //at least has some selection
		{
			switch (cpu.getProject().getPEmode()) {
			case 1:
				manager.add(subMenuSecondMgr);
				fillContextSecondMenu(subMenuSecondMgr);
				break;
			default:
				/* do nothing */
				break;
			}

		}

		manager.add(new Separator("additions"));
	}

	/**
	 * For each peripheral in the selection, adds one action per available bean, which adds that
	 * bean to the project bound to the peripheral's name. After a separator come actions for each
	 * template offered for those beans. Other selected objects add nothing.
	 */
	protected void fillContextSecondMenu(IMenuManager manager) {
		if( myProvider != null ) 
		{
			final ISelection selection = myProvider.getSelection();

			if (selection != null && selection instanceof IStructuredSelection){
				IStructuredSelection strSel = (IStructuredSelection)selection;
				for(Object obj : strSel.toArray())
				{
					if(obj instanceof CPUPeripheral) {
						final ICPUPeripheral periph = (ICPUPeripheral) obj;
						
						for(final String beanName : periph.getAvailableBeans())
						{
							Action dynamic = new Action() {
								public void run() {
										periph.getProject().addBeanAction(
												beanName, false, periph.getName());
								}
							};
							dynamic.setText(BeanManager.getBeanNameUI(beanName));
							BeanManager.getDefault().getBeanImage(beanName);
							dynamic.setImageDescriptor(SharedPEImages.getBeanImageDescriptor(beanName));
							manager.add(dynamic);
						}
						
						//templates - use availables from peripheral
						Collection<IBaseBeanHeader> templates 
							= BeanManager.getDefault().getTemplatesForBeans(periph.getAvailableBeans());
						if (templates.size() > 0)
						{
							manager.add(new Separator());
						    
							for (final IBaseBeanHeader header: templates) {
								Action dynamic = new Action() {
									public void run() 
									{
										periph.getProject().addTemplateAction(header.getType(), false, null);
									}
								};
								dynamic.setText(header.getTypeForUI());
								BeanManager.getDefault().getBeanImage(header);
								dynamic.setImageDescriptor(SharedPEImages.getBeanImageDescriptor(header.getRequestedType()));
								manager.add(dynamic);
							}
						}
						
					}
					else if(obj instanceof Bean) {
						
					}
				}
			}
		}
	}
	
	private void fillLocalToolBar(IToolBarManager manager) {
		manager.add(new Separator("additions"));
		manager.add(actionZoomIn);
		manager.add(actionZoomOut);
		manager.add(rotateAction);
	}

	/**
	 * Refreshes the action bars and forces the toolbar to rebuild, so added or removed
	 * display-mode items appear.
	 */
	private void updateToolBar() {
		IActionBars bars = getViewSite().getActionBars();
		IToolBarManager manager = bars.getToolBarManager();
		
		bars.updateActionBars();
		manager.update(true);
	}

	/**
	 * Replaces the display-mode actions with those the drawing now offers. Old items are removed
	 * from menu and toolbar by their saved ids. Each mode then gets one action, wrapped in
	 * separate contribution items for the menu and the toolbar; the stored id is the mode string,
	 * taken from the item.
	 */
	private void updatePackageDisplayModes()
	{
		String[] modes = io.getDisplayModes();
		IActionBars bars = getViewSite().getActionBars();
		IMenuManager menuMgr = bars.getMenuManager();
		IToolBarManager toolBarMgr = bars.getToolBarManager();
		if(displayModesAction != null)
		{
			for(Iterator<String> it = displayModesAction.iterator(); it.hasNext();)
			{
				String actId = it.next();
				menuMgr.remove(actId);
				toolBarMgr.remove(actId);
			}
			displayModesAction.removeAllElements();
		}
		else
			displayModesAction = new Vector<String>();
		
		if(modes != null)
		{
			for(int i=0; i<modes.length; i++)
			{
				final String mode = modes[i];
				
				Action displayAct = new Action() 
				{
					public void run() 
					{
						io.setDisplayMode(mode);
					}
				};
				displayAct.setText(io.getDisplayModeLabel(modes[i]));
				displayAct.setId(modes[i]);
				displayAct.setImageDescriptor(io.getDisplayModeImageDescriptor(modes[i]));
				ActionContributionItem item = new ActionContributionItem(displayAct);
				menuMgr.add(item);
				
				item = new ActionContributionItem(displayAct);
				toolBarMgr.add(item);
				
				displayModesAction.addElement(item.getId());
			}
			toolBarMgr.update(true);
		}		
	}

	private void showMessage(String message) {
		MessageDialog.openInformation(getShell(), "Target CPU View",	message);
	}

	private Shell getShell() {
		return myShell;
	}

	public void setFocus() {
	}

	/**
	 * Removes the project listener from the shown CPU's project and from every open project, since
	 * it may have been added to several, then drops the manager and selection listeners.
	 */
	@Override
	public void dispose() {
		ProjectManager.getDefault().removeListener(projectManagerListener);
		if (cpu != null) {
			cpu.getProject().removeListener(projectListener);
		}
		for (Object proj : ProjectManager.getDefault().getProjectList().getProjects()) {
			((IPEProject) proj).removeListener(projectListener);
		}
		if (selectionListener != null) {
			getSite().getWorkbenchWindow().getSelectionService()
				.removeSelectionListener(PEApi.getProjectViewId(), selectionListener);
		}
		super.dispose();
	}
	
	/**
	 * Makes cpu the shown CPU, or shows the default package for null, moving the listener from the
	 * old CPU's project to the new one's. Model data is read on the calling thread into final
	 * locals, then applied to the drawing with asyncExec. Plugins are told of the change, and a
	 * dirty-state event is queued because dirty state follows the new CPU's project.
	 */
	public void showPackage(CPU cpu) {
		if (this.cpu != null)
		{
			this.cpu.getProject().removeListener(projectListener);
		}
		
		this.cpu = cpu;
			//show empty - default package
		if (this.cpu == null) {
			io.getDisplay().asyncExec(new Runnable() {				
				@Override
				public void run() {
					TestPackage.testValuesClassic(io, null);
					updateToolBar();
				}
			});
			notifyPluginsCpuChange();
			return;
		}
		
		//else show active cpu for project
		IPEProject project = cpu.getProject();
		project.addListener(projectListener);
		
		//first get all needed values for UI update thread
		//data has to come from model

		if (io.isDisposed()	) {
			return;
		}
		// These getters read the field just assigned, so they describe the new CPU.
		final CPUPackage cpuPackage = getPackageFromCPU();
		final  Collection<ICpuPin> pins = getPinsFromCPU();
		final List<ICPUPeripheral> peripherals = getPeripheralsFromCPU();
		
		io.getDisplay().asyncExec(new Runnable() {				
			@Override
			public void run() {
				io.setPeripherals(peripherals);
				io.setPins(pins);
				io.setPackage(cpuPackage);
				io.setCpuName(cpu.getCpuVariant());
				updatePackageDisplayModes();
				updateToolBar();
			}
		});
		notifyPluginsCpuChange();
		Display.getDefault().asyncExec(new Runnable() {
			
			@Override
			public void run() {
				firePropertyChange(IWorkbenchPartConstants.PROP_DIRTY);				
			}
		});
	}

	/**
	 * Peripherals, pins and package come from the project's hardware proxy; each getter returns
	 * null when there is no CPU or project.
	 */
	private List<ICPUPeripheral> getPeripheralsFromCPU() {
		if (cpu != null && cpu.getProject() != null) {
			return cpu.getProject().getHWProxy().getPeripheriesSorted(0);
		}
		return null;
	}
	private Collection<ICpuPin> getPinsFromCPU() {
		if (cpu != null && cpu.getProject() != null) {
			return cpu.getProject().getHWProxy().getPins(0);
		}
		return null;
	}
	private CPUPackage getPackageFromCPU() {
		if (cpu != null && cpu.getProject() != null) {
			return cpu.getProject().getHWProxy().getCpuPackage();
		}
		return null;
	}	
	
	/**
	 * Returns 1 when no CPU or project is available.
	 */
	protected int getPEMode() {
		if (cpu != null && cpu.getProject() != null) {
			return cpu.getProject().getPEmode();
		}
		return 1;
	}
	/**
	 * Save prompting, saving and dirty state follow the shown CPU's project. With no CPU, the view
	 * answers YES, saves nothing and is never dirty.
	 */
	@Override
	public int promptToSaveOnClose() {
		if (cpu != null) {
			return cpu.getProject().promptToSaveOnClose();
		}
		return YES;
	}
	@Override
	public void doSave(IProgressMonitor monitor) {
		if (cpu != null) {
			cpu.getProject().doSave(monitor);
		}
		// Queued, so the dirty-state change is reported after the save call has returned.
		Display.getDefault().asyncExec(new Runnable() {		
			@Override
			public void run() {
				firePropertyChange(IWorkbenchPartConstants.PROP_DIRTY);				
			}
		});		
	}
	@Override
	public void doSaveAs() {
		//nothing to do
	}
	@Override
	public boolean isDirty() {
		if (cpu != null) {
			return cpu.getProject().isDirty();
		}
		return false;
	}
	@Override
	public boolean isSaveAsAllowed() {
		//as saving of project
		return false;
	}
	@Override
	public boolean isSaveOnCloseNeeded() {
		return false;
	}
}
