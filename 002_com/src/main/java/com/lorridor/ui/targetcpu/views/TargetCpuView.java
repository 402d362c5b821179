/*
 * Shows the package drawing of one CPU, with its pins and peripherals, in a scrollable, zoomable
 * and rotatable Eclipse view, and keeps it in step with the project model. The shown CPU is held
 * in the cpu field and is changed only through showCpuPackage. That method moves projectListener
 * to the CPU's project, posts the widget updates to the UI thread and tells extension plugins
 * about the change. Project events, project manager events and selections of a single CPU in the
 * project views all lead back into showCpuPackage. Mouse clicks set the view's selection and are
 * passed to the plugins whose attributes match the event. Save and dirty state are delegated to
 * the shown CPU's project.
 */
package com.lorridor.ui.targetcpu.views;

import com.lorridor.core.Bean;
import com.lorridor.core.BeanManager;
import com.lorridor.core.CPU;
import com.lorridor.core.IBaseBeanHeader;
import com.lorridor.core.IComponent;
import com.lorridor.core.IProjectManagerListener;
import com.lorridor.core.PEApi;
import com.lorridor.core.PEApplication;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.PEinterface.PEProjectEventsAdapter;
import com.lorridor.core.ProjectList;
import com.lorridor.core.ProjectManager;
import com.lorridor.core.ProjectManagerAdapter;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.SharedPEImages;
import com.lorridor.core.db.CPUPackage;
import com.lorridor.core.db.CPUPeripheral;
import com.lorridor.core.db.ICPUPeripheral;
import com.lorridor.core.db.ICpuHWProxy;
import com.lorridor.core.db.ICpuPin;
import com.lorridor.ui.perspective.ExpertPerspective;
import com.lorridor.ui.services.DirectSelectionService;
import com.lorridor.ui.targetcpu.TgtCpuActivator;
import com.lorridor.ui.targetcpu.api.ITargetCpuView;
import com.lorridor.ui.targetcpu.cpupackage.IOView;
import com.lorridor.ui.targetcpu.cpupackage.IPinColorInfo;
import com.lorridor.ui.targetcpu.cpupackage.IViewCpuPackage;
import com.lorridor.ui.targetcpu.events.IComponentChanged;
import com.lorridor.ui.targetcpu.events.IObjectSelected;
import com.lorridor.ui.targetcpu.test.TestPackage;
import com.lorridor.utils.PESelectionProvider;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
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
import org.eclipse.swt.SWTError;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseWheelListener;
import org.eclipse.swt.graphics.Image;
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
 * CPU I/O View
 */
public class TargetCpuView extends ViewPart implements ITargetCpuView, ISaveablePart2 {

  /**
   * Attribute names read from each plugin entry in notifyPluginsSelection; a plugin hears of a
   * click only when its values for all three accept the current PE mode identifier, mouse button
   * and click count.
   */
  private static final String PLUGIN_ATTRIBUTE_PE_MODE = "pe_mode";
  private static final String PLUGIN_ATTRIBUTE_PE_BUTTON = "mouseButton";
  private static final String PLUGIN_ATTRIBUTE_PE_CLICK_COUNT = "clickCount";
  /**
   * Shell
   */
  private Shell myShell;
  /**
   * Holds io as its content; applyZoom raises its minimum size above the client area so that io
   * grows larger than the view and the scroll bars can move it.
   */
  private ScrolledComposite scrollComp;
  private IOView io;

  private Action actionZoomIn;
  private Action actionZoomOut;
  private Action rotateAction;
  /**
   * Zoom step, turned into a scale of (5 + zoom) / 5, so a step of 5 doubles the drawing;
   * applyZoom sets it back to 0 when it goes negative and lowers it when the scaled image cannot
   * be allocated.
   */
  private int zoom;
  private long MAX_IMAGE_PIXELS = -1; // -1 until an image allocation fails

  /**
   * IDs and actions of the display mode radio buttons now in the view menu and toolbar, kept so
   * updatePackageDisplayModes can remove them before adding the modes of a newly shown package.
   */
  private Vector<String> displayModesActionIds;
  private Vector<IAction> displayModesActions;

  /**
   * CPU
   */
  private CPU cpu;
  /**
   * Follows the project of the shown CPU, and also projects that have no active CPU yet, so the
   * view can pick up the first CPU they get.
   */
  private PEProjectEventsAdapter projectListener;
  /**
   * One-shot listener, attached when a package change starts and removed by itself when it ends.
   */
  private PEProjectEventsAdapter projectPackageChangeListener;
  private IProjectManagerListener projectManagerListener;
  /**
   * Selection provider
   */
  ISelectionProvider myProvider = new PESelectionProvider();

  private MenuManager subMenuSecondMgr;
  /**
   * tgtCpuPlugins holds TgtCpuChangePlugin entries; each one is cast and checked for
   * IObjectSelected or IComponentChanged before it is used.
   */
  private TargetCpuExtensions tgtCpuExtensions;
  private ArrayList<Object> tgtCpuPlugins;

  private Composite parent;

  private Display fDisplay;

  /**
   * Constructor
   */
  public TargetCpuView() {
    // Registers the instance with the activator at construction, before createPartControl has
    // built any widgets.
    TgtCpuActivator.getDefault().setTgtCpuView(this);
  }

  public void createPartControl(Composite parent) {
    // Builds the scrolled area and the drawing control, then wires listeners, shows a CPU and adds
    // actions. The order matters: listeners must exist before they are registered or used by
    // showCpuPackage, and actions must exist before they go into menus and toolbar.
    this.parent = parent;
    fDisplay = parent.getDisplay();

    scrollComp = new ScrolledComposite(parent, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
    scrollComp.setExpandHorizontal(true);
    scrollComp.setExpandVertical(true);
    scrollComp.setAlwaysShowScrollBars(true);
    GridData gridData = new GridData(GridData.FILL_BOTH);
    scrollComp.setLayoutData(gridData);

    zoom = 0;
    io = new IOView(scrollComp, SWT.NO_BACKGROUND);
    io.setLocation(0, 0);
    scrollComp.setContent(io);
    scrollComp.setMinWidth(50);
    scrollComp.setMinHeight(50);
    io.setSize(scrollComp.getSize());

    // Each resize recomputes the minimum size from the new client area, so the zoom scale keeps
    // following the view size.
    scrollComp.addListener(SWT.Resize, new Listener() {
      public void handleEvent(Event e) {
        applyZoom();
      }
    });

    // Creates projectListener and projectManagerListener; registering the manager listener before
    // this call would pass null.
    createExpertListeners();
    ProjectManager.getDefault().addListener(this.projectManagerListener);
    createMouseListeners();

    getPlugins();

    // show CPU package current on editor open
    ProjectList projectList = ProjectManager.getDefault().getProjectList();
    // Picks the active project, or the first project when none is active; its active CPU is shown
    // even when null, which resets the drawing.
    if (projectList.getProjects().isEmpty() == false) {
      ProjectPE proj = projectList.getActiveProject();
      if (proj == null) {
        proj = projectList.getProjects().iterator().next();
      }
      CPU cpu = proj.getActiveCpu();
      if (cpu == null) {
        // showCpuPackage does not attach projectListener when given no CPU, so it is attached here
        // to learn when the project gets one.
        proj.addListener(this.projectListener);
      }
      showCpuPackage(cpu);
    }
    // Reads the field set by showCpuPackage, not the local above; with no project at all, io is
    // filled through TestPackage.testValuesClassic.
    if (cpu == null) {
      TestPackage.testValuesClassic(io, null);
    }
    displayModesActionIds = new Vector<String>();
    displayModesActions = new Vector<IAction>();

    // Builds the radio actions for the display modes offered by io's current package.
    updatePackageDisplayModes();
    scrollComp.redraw();

    makeActions();
    contributeToActionBars();
    hookContextMenu();

    hookToSelectionProviders();
    setContextHelp();
  }

  @Override
  public void dispose() {
    // Detaches projectListener from the shown CPU's project and notifies plugins; the UI work it
    // posts checks io.isDisposed because it runs after the widgets are gone.
    showCpuPackage(null); // remove project listener and clear file editors
    // projectListener may also sit on projects without a CPU, so it is removed from every project.
    for (ProjectPE p : ProjectManager.getDefault().getProjectList().getProjects()) {
      p.removeListener(this.projectListener);
    }
    ProjectManager.getDefault().removeListener(this.projectManagerListener);
    // Removes the selection listener from both sources that hookToSelectionProviders added it to.
    getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(PEApi.getProjectViewId(),
        fProjectPanelSelectionListener);
    DirectSelectionService.getInstance()
        .removeSelectionListener(ExpertPerspective.ID_PE_NEW_PROJECT_VIEW, fProjectPanelSelectionListener);
    super.dispose();
  }

  private void setContextHelp() {
    // Use the parent of the given control to specify the viewer's context help
    PlatformUI.getWorkbench().getHelpSystem()
        .setHelp(parent, "com.elnerix.lorridor.ui.targetcpu.TargetCPU");
  }

  private void getPlugins() {
    tgtCpuExtensions = new TargetCpuExtensions();
    // Loads the plugin entries once; every later notification iterates this list.
    tgtCpuPlugins = tgtCpuExtensions.getPlugins();

  }

  private void createMouseListeners() {

    io.addMouseWheelListener(new MouseWheelListener() {
      public void mouseScrolled(MouseEvent e) {
        // The wheel zooms only while Ctrl is held; each direction moves zoom by one step, and a
        // zero count only reapplies the current zoom.
        if ((e.stateMask & SWT.MODIFIER_MASK) != 0) {
          if ((e.stateMask & SWT.CTRL) != 0) { // ctrl
            if (e.count < 0) {
              zoom--;
            } else if (e.count > 0) {
              zoom++;
            }
            applyZoom();
          }
        }
      }

    });

    io.addMouseListener(new MouseListener() {

      public void mouseDoubleClick(MouseEvent e) {
      }

      public void mouseDown(MouseEvent e) {
        // io maps the point to the pin, peripheral or component drawn there, or to null for empty
        // space.
        Object obj = io.getObjectUnderMouse(new Point(e.x, e.y));

        // selection is set before notifyPluginsSelection()
        if (obj == null) {
          // A click on empty space clears the selection, which also keeps the component sub-menu
          // out of fillContextMenu.
          myProvider.setSelection(new StructuredSelection());
        } // empty selection
        else {
          myProvider.setSelection(new StructuredSelection(obj));
        }

        if (obj != null) {
          notifyPluginsSelection(obj, e.button, e.count);
        }

        // Gives io the keyboard focus after every click.
        io.forceFocus();
      }

      public void mouseUp(MouseEvent e) {
      }

    });

    io.addMouseMoveListener(new MouseMoveListener() {

      public void mouseMove(MouseEvent e) {
        // No tooltip while popup help is off or no CPU is shown.
        if (PEApplication.showPopupHelp == false) {
          io.setToolTipText("");
          return;
        }

        if (cpu == null) {
          io.setToolTipText("");
          return;
        }

        // Several objects can overlap under the mouse, and their texts are joined line by line; a
        // pin over a peripheral gives a "Pin No.: ..." line followed by a "Peripheral: ..." line.
        Collection<Object> objects = io.getObjectsUnderMouse(new Point(e.x, e.y));
        if (objects.size() > 0) {
          String tooltip = "";

          for (Object obj : objects) {
            String objTooltip = null;
            if (obj instanceof Bean) {
              Bean b = (Bean) obj;
              objTooltip = b.getTooltip();
            } else if (obj instanceof Bean[]) {
              objTooltip = "Multiple components:";
              for (Bean b : ((Bean[]) obj)) {
                objTooltip += "\n - " + b.getTooltip();
              }
            } else if (obj instanceof ICpuPin) {
              ICpuPin pin = (ICpuPin) obj;
              objTooltip = "Pin No.: " + pin.getCoords() + ", " + pin.getName() + "\n" + pin.getHint();
            } else if (obj instanceof ICPUPeripheral) {
              ICPUPeripheral periph = (ICPUPeripheral) obj;
              objTooltip = "Peripheral: " + periph.getHint();
              // Hovering a peripheral also highlights its pins, without blinking.
              io.setPinsHighlight(periph.getPeripheralPins(), false);
            }

            if (objTooltip != null) {
              tooltip += ("".equals(tooltip) ? "" : "\n") + objTooltip;
            }
          }
          if (!tooltip.equals(scrollComp.getToolTipText())) {
            io.setToolTipText(tooltip);
          }
        } else {
          io.setToolTipText("");
        }

      }

    });

  }

  protected void notifyPluginsSelection(final Object obj, final int button, final int clickCount) {

    // Plugins receive clicks only while a CPU is shown.
    if (cpu == null) {
      return;
    }

    for (Object pluginSel : tgtCpuPlugins) {
      final TgtCpuChangePlugin plug = (TgtCpuChangePlugin) pluginSel;
      // Only contributors that implement IObjectSelected take part.
      if (plug.getContributor() instanceof IObjectSelected == false) {
        continue;
      }

      // PE mode and mouse button may switch code
      // BUT these are *FILTERS* only
      boolean filterPass = plug.hasAttribute(PLUGIN_ATTRIBUTE_PE_MODE, new String[] { cpu.getProject()
          .getPEmodeIdentifier(), "" });
      // With &=, a single failing filter rejects the plugin; a right click arrives as button 3, so
      // a plugin whose button filter does not accept "3" is skipped even when mode and click count
      // match.
      filterPass &= plug.hasAttribute(PLUGIN_ATTRIBUTE_PE_BUTTON, new String[] { String.valueOf(button), "" });
      filterPass &= plug.hasAttribute(PLUGIN_ATTRIBUTE_PE_CLICK_COUNT, new String[] { String.valueOf(clickCount), "" });

      if (filterPass == false) {
        // Plugin don't want this event (button) or mode
        continue;
      }

      boolean useThread = false; // no extra thread
      if (useThread == false) {
        // Exceptions from one plugin are logged, and the loop moves on to the next plugin.
        try {
          ((IObjectSelected) plug.getContributor()).objectSelected(cpu, obj, button, clickCount);
        } catch (Exception e) {
          TgtCpuActivator.logError(e);
        }
        continue;
      }

      // notify in a separate thread
      Runnable runnable = new Runnable() {
        public void run() {
          try {
            ((IObjectSelected) plug.getContributor()).objectSelected(cpu, obj, button, clickCount);
          } catch (Exception e) {
            TgtCpuActivator.logError(e);
          }
        }
      };

      new Thread(runnable, "PE Target CPU selection notify event").start(); // user
                                                                            // plugins
    } // end of: for

    // ensure visual mouse/cpu selection
    showCpuPackage(cpu);

  }

  private void notifyPluginsCpuChange() {

    // Every IComponentChanged plugin is called synchronously on the caller's thread, and its
    // exceptions are dropped silently, unlike in notifyPluginsSelection.
    for (Object pluginSel : tgtCpuPlugins) {
      final TgtCpuChangePlugin plug = (TgtCpuChangePlugin) pluginSel;
      if (plug.getContributor() instanceof IComponentChanged == false) {
        continue;
      }

      Runnable runnable = new Runnable() {
        public void run() {
          try {
            ((IComponentChanged) plug.getContributor()).componentChanged(TargetCpuView.this, cpu);
          } catch (Exception e) { /*
                                   * do not log this exceptions like in prevoius
                                   * case
                                   */
          }
        }
      };

      runnable.run();

    }/* end of: for */}

  /** selection on package tree view imeplementation */
  private ISelectionListener fProjectPanelSelectionListener = new ISelectionListener() {
    // Reacts only to a selection of exactly one enabled CPU other than the one shown;
    // multi-selections and other objects leave the view unchanged.
    public void selectionChanged(IWorkbenchPart part, ISelection selection) {

      if (selection instanceof IStructuredSelection) {
        IStructuredSelection structSel = (IStructuredSelection) selection;
        if (structSel.size() == 1) {
          Object selected = structSel.getFirstElement();
          if (selected != null && selected instanceof CPU) {
            CPU cpuSelected = (CPU) selected;
            if (cpuSelected != cpu && cpuSelected.isComponentEnabled()) {
              showCpuPackage(cpuSelected);
            }
          }
        }
      }

    }
  };

  /**
   * Connect to selection providers
   */
  private void hookToSelectionProviders() {
    // The same listener is registered with the workbench selection service for the project view
    // and with DirectSelectionService for the new project view; dispose removes both.
    getSite().getWorkbenchWindow().getSelectionService()
        .addSelectionListener(PEApi.getProjectViewId(), fProjectPanelSelectionListener);
    DirectSelectionService.getInstance()
        .addSelectionListener(ExpertPerspective.ID_PE_NEW_PROJECT_VIEW, fProjectPanelSelectionListener);
  }

  private void createExpertListeners() {
    projectListener = new PEProjectEventsAdapter() {
      // Saving only changes the dirty state, so the workbench is asked to read isDirty again.
      public void projectSaved(IPEProject project) {
        updateDirtyStatus();
      }

      public void projectChanged(IPEProject project) {
        // Follows the project's active CPU, which may be a different CPU or null.
        showCpuPackage(project.getActiveCpu());
      }

      public void projectObjectAdded(IPEProject project, int objectType, String ID) {
        showCpuPackage(cpu);
      }

      public void projectObjectDeleted(IPEProject project, int objectType, String ID) {
        // If the shown CPU itself was deleted, the project's next active CPU is shown. When there
        // is none, showCpuPackage(null) has just detached projectListener, so it is attached again
        // to catch a later CPU. Other deletions only redraw the current CPU.
        if (cpu != null && ID != null && ID.equals(cpu.getID())) {
          // selected CPU object deleted!
          CPU newCpu = cpu.getProject().getActiveCpu();
          showCpuPackage(newCpu);
          if (newCpu == null) {
            project.addListener(projectListener);
          }
        } else {
          showCpuPackage(cpu);
        }
      }

      public void projectReloaded(IPEProject project) {
        showCpuPackage(cpu);
      }

      public void projectIdleUpdated(ProjectPE project) {
        // Idle updates can arrive after the view is closed; this check keeps them away from
        // disposed widgets.
        if (io.isDisposed() == true) {
          return;
        }
        showCpuPackage(cpu);
      }

      public void projectPartiallyLoaded(IPEProject project) {
        showCpuPackage(project.getActiveCpu());
      }

      public void cpuPackageChangeStart(IPEProject project) {
        // The package change is watched through a separate listener only from start to end.
        project.addListener(projectPackageChangeListener);
      }
    };

    projectPackageChangeListener = new PEProjectEventsAdapter() {
      public void cpuPackageChangeEnd(final IPEProject project) {
        // Removes itself first, so each package change is handled once.
        project.removeListener(this);
        // Only changes in the active project matter; a CPU that becomes available is shown and
        // selected when nothing was shown before.
        if (project == ProjectManager.getDefault().getActiveProject()) {
          final CPU activeCpu = project.getActiveCpu();
          if (activeCpu != null) {

            if (cpu == null) {
              showCpuPackage(activeCpu); // update the view
              myProvider.setSelection(new StructuredSelection(activeCpu));
            }
            // Plugins are told as if the CPU had been clicked once with button 1; the disposed
            // check guards against a view closed in the meantime.
            Display.getDefault().asyncExec(new Runnable() {
              public void run() {
                if (io.isDisposed() == true) {
                  return;
                }
                notifyPluginsSelection(activeCpu, 1, 1);
              }
            });
          }
        }
      }
    };

    projectManagerListener = new ProjectManagerAdapter() {
      public void projectRemoved(ProjectPE project) {
        // When the shown CPU's project is removed, the view is cleared on the UI thread; otherwise
        // only the listener that may sit on that project is removed.
        if (cpu != null) {
          if (cpu.getProject() == project) {
            fDisplay.asyncExec(new Runnable() {
              public void run() {
                showCpuPackage(null);
              }
            });
          }
        } else {
          project.removeListener(projectListener);
        }
      }

      public void projectActivated(final ProjectPE project) {
        // Runs on the UI thread; a null project clears the view, and a project without an active
        // CPU gets projectListener so its first CPU appears.
        fDisplay.asyncExec(new Runnable() {
          public void run() {
            CPU activeCpu = (project == null ? null : project.getActiveCpu());
            showCpuPackage(activeCpu);
            if (activeCpu == null && project != null) {
              project.addListener(projectListener);
            }
          }
        });
      }
    };
  }

  private void hookContextMenu() {
    MenuManager menuMgr = new MenuManager("#PopupMenu");
    subMenuSecondMgr = new MenuManager("Add Component/Template");
    menuMgr.add(subMenuSecondMgr);
    // The menu is emptied each time it opens and is rebuilt by fillContextMenu, so its items
    // follow the current selection and PE mode.
    menuMgr.setRemoveAllWhenShown(true);
    menuMgr.addMenuListener(new IMenuListener() {
      public void menuAboutToShow(IMenuManager manager) {
        fillContextMenu(manager);
      }
    });
    Menu menu = menuMgr.createContextMenu(io);
    io.setMenu(menu);

    // Registering with myProvider lets other plugins add items at the "additions" separator for
    // the object selected in io.
    getSite().registerContextMenu(menuMgr, this.myProvider);
  }

  //
  // ZOOM- .-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-
  //

  private void applyZoom() {
    // Runs on resize, on wheel zoom and from the zoom actions, and can arrive after the view is
    // closed.
    if (scrollComp.isDisposed()) {
      return;
    }

    ScrollBar hbar = scrollComp.getHorizontalBar();
    ScrollBar vbar = scrollComp.getVerticalBar();

    // Scroll positions and ranges before resizing, or -1 when a bar is missing.
    int hbarSelection = hbar != null ? hbar.getSelection() : -1;
    int hbarMax = hbar != null ? hbar.getMaximum() : -1;
    int vbarSelection = vbar != null ? vbar.getSelection() : -1;
    int vbarMax = vbar != null ? vbar.getMaximum() : -1;

    Rectangle size = scrollComp.getClientArea();
    // Clamps the client area to at least 1x1 so the probe image below has a valid size.
    size.width = Math.max(1, size.width);
    size.height = Math.max(1, size.height);
    if (MAX_IMAGE_PIXELS != -1) {
      // After an allocation has failed, zoom is lowered until width times height falls below the
      // recorded failing count. For example, a 400x300 area at zoom 5 gives 800x600 = 480000
      // pixels; if that failed before, zoom drops to 4, giving 720x540 = 388800.
      while (zoom > 0 && size.width * (5 + zoom) / 5 * (size.height * (5 + zoom) / 5) >= MAX_IMAGE_PIXELS) {
        zoom--;
      }
    }
    // test czy zoom tego nie blokuje.
    for (boolean test = true; test;) {
      try {
        Image testImage = new Image(fDisplay, size.width * (5 + zoom) / 5, size.height * (5 + zoom) / 5);
        testImage.dispose();
        test = false;
      } catch (SWTError e) {
        test = true;
        MAX_IMAGE_PIXELS = size.width * (5 + zoom) / 5 * (size.height * (5 + zoom) / 5);
        zoom--;
      }
    }

    // Negative zoom from the wheel or Zoom out ends here at 0, so the drawing never becomes
    // smaller than the client area.
    if (zoom < 0)
      zoom = 0;

    // The content becomes (5 + zoom) / 5 times the client area; 400x300 at zoom 2 gives 560x420.
    scrollComp.setMinWidth(size.width * (5 + zoom) / 5);
    scrollComp.setMinHeight(size.height * (5 + zoom) / 5);

    if (hbar != null && vbar != null) {
      // Each selection moves by half the growth of its bar's maximum, which keeps the same spot in
      // the middle; a maximum going from 1000 to 1400 moves a selection of 200 to 400.
      hbar.setSelection(hbarSelection + (hbar.getMaximum() - hbarMax) / 2);
      vbar.setSelection(vbarSelection + (vbar.getMaximum() - vbarMax) / 2);

      scrollComp.setOrigin(hbar.getSelection(), vbar.getSelection());
    }
  }

  private void makeActions() {
    // Zoom in and Zoom out change the step by one and reapply it; the same three actions appear in
    // the view menu, the toolbar and the context menu.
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

  protected void rotate() {
    // Cycles the rotation through 0, 90, 180 and 270 back to 0; any other value is passed back
    // unchanged.
    int rot = io.getRotation();
    switch (rot) {
      case 0 :
        rot = 90;
        break;
      case 90 :
        rot = 180;
        break;
      case 180 :
        rot = 270;
        break;
      case 270 :
        rot = 0;
        break;
    }
    io.setRotation(rot);
  }

  //
  // TOOLBAR & MENU .-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-.-
  //
  private void contributeToActionBars() {
    // Fills the view's pull-down menu and toolbar with the zoom and rotate actions.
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

  private void fillContextMenu(IMenuManager manager) {
    manager.add(actionZoomIn);
    manager.add(actionZoomOut);
    manager.add(rotateAction);
    // add sub-menu
    if (myProvider != null && myProvider.getSelection() != null && myProvider.getSelection().isEmpty() == false
        && cpu != null) {
      // The component sub-menu is offered only when something is selected in io and a CPU with a
      // project is shown.
      if (cpu.getProject() != null) {

        switch (cpu.getProject().getPEmode()) {
          case IPEProject.pmCLASSIC : // sub-menu only in this PE mode
            manager.add(subMenuSecondMgr);
            fillContextSecondMenu(subMenuSecondMgr);
            break;
          default :
            break;
        }
      }
    }

    manager.add(new Separator("additions"));
  }

  // add sub-menu for project panel
  protected void fillContextSecondMenu(IMenuManager manager) {
    // Rebuilt on every opening. For each selected peripheral it adds one action per component the
    // peripheral can take and, after a separator, one action per matching template.
    manager.removeAll();
    if (myProvider == null) {
      return;
    }

    ISelection selection = myProvider.getSelection();

    if (selection == null || selection instanceof IStructuredSelection == false) {
      return; // no selection
    }

    IStructuredSelection strSel = (IStructuredSelection) selection;

    Object[] selectedObjects = strSel.toArray();
    for (Object obj : selectedObjects) {
      if (obj instanceof CPUPeripheral) {
        final ICPUPeripheral periph = (ICPUPeripheral) obj;
        // contribute to menu: add a component
        BeanManager beanManager = BeanManager.getDefault();
        for (final String beanName : periph.getAvailableBeans()) {

          // fetch icon and other information
          Action dynamic = new Action() {
            public void run() {

              // Creation runs as a user job under the project's scheduling rule, so it does not
              // overlap other jobs holding that rule, and the user sees its progress.
              Job job = new Job(MessageFormat.format("Create new component {0}", beanName)) {

                protected IStatus run(IProgressMonitor monitor) {
                  periph.getProject().addBeanAction(beanName, false, periph.getName());
                  return Status.OK_STATUS;
                }
              };

              job.setRule(periph.getProject().getJobScheduleRule());
              job.setUser(true);
              job.setPriority(Job.SHORT);
              job.schedule();

            }
          };
          dynamic.setText(BeanManager.getBeanNameUI(beanName));
          beanManager.getBeanImage(beanName);

          dynamic.setImageDescriptor(SharedPEImages.getBeanImageDescriptor(beanName));
          manager.add(dynamic);

        }

        // Templates for the peripheral's components are narrowed to those usable with the shown
        // CPU's type; the separator is added only when any remain.
        Collection<IBaseBeanHeader> templates = BeanManager.getDefault().filterTemplatesForCpu(
            BeanManager.getDefault().getTemplatesForBeans(periph.getAvailableBeans()),
            this.cpu.getType());
        if (templates.size() > 0) {
          manager.add(new Separator());
          for (final IBaseBeanHeader header : templates) {
            Action dynamic = new Action() {
              public void run() {
                Job job = new Job(MessageFormat.format("Create new component from template {0}", header.getType())) {

                  protected IStatus run(IProgressMonitor monitor) {
                    periph.getProject().addTemplateAction(header.getType(), false, null);
                    return Status.OK_STATUS;
                  }
                };

                job.setRule(periph.getProject().getJobScheduleRule());
                job.setUser(true);
                job.setPriority(Job.SHORT);
                job.schedule();
              }
            };
            dynamic.setText(header.getTypeForUI());
            BeanManager.getDefault().getBeanImage(header);

            dynamic.setImageDescriptor(SharedPEImages.getBeanImageDescriptor(header.getRequestedType()));
            manager.add(dynamic);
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

  private void updateToolBar() {
    IActionBars bars = getViewSite().getActionBars();
    IToolBarManager manager = bars.getToolBarManager();

    // Refreshes the bars and every toolbar item so that the display mode buttons and their checked
    // states match the new package.
    bars.updateActionBars();
    manager.update(true);
    for (IContributionItem item : manager.getItems()) {
      item.update();
    }
  }

  private void updatePackageDisplayModes() {
    // Modes come from io's current package and can differ between packages, so the old radio
    // actions are removed by ID from the menu and toolbar before new ones are added.
    String[] modes = io.getDisplayModes();
    IActionBars bars = getViewSite().getActionBars();

    IMenuManager menuMgr = bars.getMenuManager();
    IToolBarManager toolBarMgr = bars.getToolBarManager();

    if (displayModesActionIds != null) {
      // remove actions with ID
      for (String actId : displayModesActionIds) {
        menuMgr.remove(actId);
        toolBarMgr.remove(actId);
      }
      displayModesActionIds.removeAllElements();
      displayModesActions.removeAllElements();
    } else {
      // Creates the vectors when this runs before createPartControl has set them up.
      displayModesActionIds = new Vector<String>();
      displayModesActions = new Vector<IAction>();
    }
    if (modes != null) {
      for (int i = 0; i < modes.length; i++) {
        final String mode = modes[i];
        // One radio action per mode is shared by a menu item and a toolbar item; run switches io's
        // mode and checks only the action whose ID equals it, so both places show the same choice.
        Action displayAct = new Action(io.getDisplayModeLabel(modes[i]), Action.AS_RADIO_BUTTON) {
          public void run() {
            io.setDisplayMode(mode);
            for (IAction act : displayModesActions) {
              act.setChecked(act.getId().equals(mode));
            }
          }

        };
        displayAct.setId(modes[i]);

        displayAct.setImageDescriptor(io.getDisplayModeImageDescriptor(modes[i]));
        // Starts checked when the mode equals io's current one.
        displayAct.setChecked(modes[i].equals(io.getDisplayMode()));

        ActionContributionItem item = new ActionContributionItem(displayAct);
        menuMgr.add(item);

        item = new ActionContributionItem(displayAct);
        item.setId(displayAct.getId());
        toolBarMgr.add(item);

        displayModesActionIds.addElement(item.getId());
        displayModesActions.addElement(displayAct);
      }
      toolBarMgr.update(true);
    } // modes != null
  }

  private void showMessage(String message) {
    MessageDialog.openInformation(getShell(), "Target CPU View", message);
  }

  private Shell getShell() {
    return myShell;
  }

  /**
   * Implementacja metody ViewPart.
   * 
   * @see ViewPart#setFocus()
   */
  public void setFocus() {
    // io is null until createPartControl has run.
    if (io != null) {
      io.setFocus();
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void showCpuPackage(CPU cpu) {
    // Recorded before the field is replaced; plugins are told only on a real change.
    boolean cpuChanged = (this.cpu != cpu);

    // Detaches projectListener from the previous CPU's project before the new one is attached
    // below.
    if (this.cpu != null) {
      if (this.cpu.getProject() != null) {
        this.cpu.getProject().removeListener(projectListener);
      }
    }

    this.cpu = cpu;

    // With no CPU, plugins are told at once, then io is reset through
    // TestPackage.testValuesClassic on the UI thread, where io may already be disposed.
    if (cpu == null) {
      notifyPluginsCpuChange();
      if (fDisplay.isDisposed()) {
        return;
      }

      fDisplay.asyncExec(new Runnable() {
        public void run() {
          if (io.isDisposed() == true) {
            return;
          }
          TestPackage.testValuesClassic(io, null);
          updateToolBar();
        }
      });
      // no update of current project
      return;
    }
    IPEProject project = cpu.getProject();
    // The new CPU's project is watched from here on, even if the widgets have gone.
    project.addListener(projectListener);

    if (io.isDisposed() == true || fDisplay.isDisposed() == true) {
      return;
    }

    if (fDisplay.isDisposed()) {
      return;
    }
    // Package, pins and peripherals are read on the calling thread from the project's hardware
    // proxy; only the widget updates are posted to the UI thread.
    final CPUPackage cpuPackage = getCpuPackage();
    final Collection<ICpuPin> pins = getCpuPins();
    final Collection<ICPUPeripheral> peripherals = getCpuPeripherals();

    fDisplay.asyncExec(new Runnable() {
      public void run() {
        io.setPeripherals(peripherals);
        io.setPins(pins);
        io.setPackage(cpuPackage);
        io.setCpuName(cpu.getCpuVariant());

        updatePackageDisplayModes();
        updateToolBar();
      }
    });

    // notify plugins only when the CPU has changed
    if (cpuChanged == true) {
      notifyPluginsCpuChange();
    }
    // A different CPU can belong to a project with a different dirty state.
    updateDirtyStatus();

  }

  /**
   * Fire dirty flag chage status
   */
  private void updateDirtyStatus() {
    // Posted with asyncExec so it runs on the UI thread whichever thread reports the change.
    Display.getDefault().asyncExec(new Runnable() {
      public void run() {
        // update dirty flag
        firePropertyChange(IWorkbenchPartConstants.PROP_DIRTY);
      }
    });
  }

  @Override
  public Collection<ICPUPeripheral> getCpuPeripherals() {
    if (cpu == null || cpu.getProject() == null) {
      // cpu is not declared
      return null;
    }
    // Returns only the visible peripherals, sorted by the proxy, while getCpuPins uses FILTER_ALL
    // and returns every pin.
    return cpu.getProject().getHWProxy().getPeripheriesSorted(ICpuHWProxy.FILTER_VISIBLE_ONLY);
  }

  @Override
  public Collection<ICpuPin> getCpuPins() {
    if (cpu == null || cpu.getProject() == null) {
      // cpu is not declared
      return null;
    }
    return cpu.getProject().getHWProxy().getPins(ICpuHWProxy.FILTER_ALL);

  }

  private CPUPackage getCpuPackage() {
    if (cpu == null || cpu.getProject() == null) {
      // cpu is not declared
      return null;
    }
    return cpu.getProject().getHWProxy().getCpuPackage(); // get package
  }

  protected int getPEMode() {
    if (cpu == null || cpu.getProject() == null) {
      // project is not declared
      return 1; // default PE mode
    }

    return cpu.getProject().getPEmode();
  }

  /** SaveablePart2 implementation */

  public int promptToSaveOnClose() {
    // The save prompt follows the shown CPU's project; with none, YES is returned.
    if (cpu != null && cpu.getProject() != null) {
      return cpu.getProject().promptToSaveOnClose();
    } else {
      return ISaveablePart2.YES;
    }

  }

  public void doSave(IProgressMonitor monitor) {
    // After saving, the dirty state is fired again so the workbench drops the dirty mark.
    if (cpu != null && cpu.getProject() != null) {
      cpu.getProject().doSave(monitor);
    }
    Display.getDefault().asyncExec(new Runnable() {
      public void run() {
        // update dirty flag
        firePropertyChange(IWorkbenchPartConstants.PROP_DIRTY);
      }
    });
  }

  public void doSaveAs() {
    // we DO NOT allow to save to another file!
  }

  public boolean isDirty() {
    // Dirty state comes from the shown CPU's project; with no CPU shown the view is never dirty.
    if (cpu != null && cpu.getProject() != null) {
      return cpu.getProject().isDirty();
    } else {
      return false;
    }
  }

  public boolean isSaveAsAllowed() {
    return false; // no save as allowed -> no 'save-as' view.
  }

  public boolean isSaveOnCloseNeeded() {
    return false; // no saves here
  }

  @Override
  public IComponent getSelectedCpu() {
    return cpu;
  }

  public void setPinsColoring(HashMap<ICpuPin, IPinColorInfo> pinColors) {
    io.setPinsColoring(pinColors);
  }

  @Override
  public void setPinsHighlight(Collection<ICpuPin> pins) {
    // This overload always blinks; the one below lets callers choose.
    io.setPinsHighlight(pins, true);
  }

  // version which allow to control blink
  @Override
  public void setPinsHighlight(Collection<ICpuPin> pins, boolean blink) {
    io.setPinsHighlight(pins, blink);
  }

  /**
   * Exposes io through IViewCpuPackage so callers can work on the drawing directly.
   */
  public IViewCpuPackage getViewPackage() {
    return io;
  }

  @Override
  public Object getAdapter(Class adapter) {
    // Adapters from ViewPart come first; otherwise the request goes to the shown CPU, and null is
    // returned when none is shown.
    Object result = super.getAdapter(adapter);
    if (result != null) {
      return result;
    }
    if (cpu != null) {
      return cpu.getAdapter(adapter);
    }
    return null;
  }

}
