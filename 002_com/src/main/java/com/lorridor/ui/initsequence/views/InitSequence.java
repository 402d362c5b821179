/*
 * Shows the active project's components in a three-column table (order, component, details) and
 * lets the user move a selected non-CPU component up or down in the initialization sequence, or
 * clear its order. These changes come from the buttons or from Ctrl+Up/Ctrl+Down. The project
 * reaches the view through projectSelectionChanged, which swaps the project event listener when
 * the project changes, sets the viewer input and refreshes. The content provider then lists the
 * enabled CPU first, followed by the project's ordered components and then every other bean. After
 * each selection, move or input change, checkButtons works out the button states from the
 * order-column text of the selected and next rows. Saving and dirty state are passed on to the
 * active project.
 */
package com.lorridor.ui.initsequence.views;

import com.lorridor.core.Bean;
import com.lorridor.core.CPU;
import com.lorridor.core.Comp;
import com.lorridor.core.IProjectManagerListener;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.PEinterface.PEProjectEventsAdapter;
import com.lorridor.core.ProjectManager;
import com.lorridor.core.ProjectManagerAdapter;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.SharedPEImages;
import com.lorridor.ui.initsequence.Messages;
import com.lorridor.ui.inspector.IInspectorPluginViewer;
import com.lorridor.ui.inspector.InspectorActivator;
import com.lorridor.ui.swt.UtilsImage;

import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.ISaveablePart2;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;
import org.jdom.Element;

/**
 * Initialization Sequence View view.
 */
public class InitSequence extends ViewPart implements ISaveablePart2 {
  /**
   * Reading these fields runs the Messages static initializer first, so they hold the loaded
   * bundle strings; the details column uses them.
   */
  private static final String COMPONENT_DISABLED = Messages.InitSequence_ComponentDisabled;
  private static final String ALWAYS_FIRST = Messages.InitSequence_AlwaysFirst;
  private static final String ORDER_NOT_SPECIFIED = Messages.InitSequence_OrderNotSpecified;
  
  public static final String ID = "com.lorridor.ui.initsequence.views.InitSequence";

  /**
   * Shared by all instances. Gray marks CPU, disabled or unordered rows; red marks an ordered
   * component whose details come without a comment element.
   */
  private static final Color COLOR_GRAY = new Color(null, 128, 128, 128);
  private static final Color COLOR_RED = new Color(null, 255, 0, 0);

  private TableViewer viewer;
  private Listener tableListener;
  private Action doubleClickAction;

  private Button upButton;
  private Button downButton;
  private Button dontCareButton;
  /**
   * Same widget as viewer.getTable(); kept so the key listener, the enable logic and dispose can
   * reach it directly.
   */
  private Table table;
  
  /**
   * Listener for project manager events. These events can be used to provide the
   * correct actions depending on the current project.
   */
  private IProjectManagerListener projectSelectionListener = null;
  
  /** currently activated project. */
  private ProjectPE activeProject;
  
  /**
   * Listener for events specific to the current project.
   */
  private PEProjectEventsAdapter projectEventsListener;

  /**
   * Sorts the CPU first and the components by their initialization order.
   */
  static class NameSorter extends ViewerSorter {

    /**
     * ViewerSorter orders by category before compare, so a CPU (category 0) comes before every
     * other element (category 1).
     */
    public int category(Object element) {

      // the CPU is always first
      if (element instanceof CPU) {
        return 0;
      } else {
        return 1;
      }
    }

    @Override
    public int compare(Viewer viewer, Object e1, Object e2) {

      // compare just by comp. order
      if ((e1 instanceof Comp) && (e2 instanceof Comp)) {
        Comp c1 = (Comp) e1;
        Comp c2 = (Comp) e2;
        // The result is the difference of the init orders. Orders 2 and 5 give -3, so the first
        // component sorts earlier; an unordered component (-1) against order 3 gives -4, so it
        // sorts before the ordered one.
        return c1.getProject().getInitializationSequenceOrder(c1)
            - c2.getProject().getInitializationSequenceOrder(c2);
      }

      // Any pair that is not two Comps, such as the placeholder string, uses the default label
      // comparison.
      return super.compare(viewer, e1, e2);
    }
  }

  /**
   * This is a callback that will allow us to create the viewer and initialize it.
   */
  public void createPartControl(Composite parent) {

    // composite with 2 columns
    Composite container = new Composite(parent, SWT.NONE);
    container.setLayoutData(new GridData(GridData.FILL_BOTH));
    // Two columns: the left panel with the table grabs the extra space, and the right panel with
    // the buttons keeps its natural width.
    container.setLayout(new GridLayout(2, false));

    // create composite on the left with the viewer
    Composite leftPanel = new Composite(container, SWT.NONE);
    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    gridData.horizontalSpan = 1;
    leftPanel.setLayout(new GridLayout(1, true)); // 1 column, equal width
    leftPanel.setLayoutData(gridData);

    // TODO: consider using virtual table
    viewer = new TableViewer(leftPanel, SWT.SINGLE | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);

    gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    // set minimum size
    gridData.widthHint = 250;
    gridData.heightHint = 150;

    table = viewer.getTable();
    table.setLayoutData(gridData);
    table.setHeaderVisible(true);
    table.setLinesVisible(true);

    // Columns and their label providers are added here, before the input is set further down in
    // this method.
    createTableColumns();

    // create composite on the right with the buttons
    Composite rightPanel = new Composite(container, SWT.NONE);
    gridData = new GridData(GridData.END, SWT.FILL, false, true);
    gridData.horizontalSpan = 1;
    rightPanel.setLayout(new GridLayout(1, true)); // 1 column, equal width
    rightPanel.setLayoutData(gridData);

    // ...and buttons
    // swt button up
    upButton = new Button(rightPanel, SWT.ARROW | SWT.UP);
    upButton.setText(Messages.InitSequence_btnUp);
    upButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
    // Each button starts disabled and is enabled only by checkButtons once a row is selected.
    upButton.setEnabled(false);
    upButton.setToolTipText(Messages.InitSequence_MoveUpHint);
    upButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        moveComponentUp(e);
      }
    });

    // swt button down
    downButton = new Button(rightPanel, SWT.ARROW | SWT.DOWN);
    downButton.setText(Messages.InitSequence_btnDown);
    downButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
    downButton.setEnabled(false);
    downButton.setToolTipText(Messages.InitSequence_MoveDownHint);
    downButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        moveComponentDown(e);
      }
    });

    // swt button don't care
    dontCareButton = new Button(rightPanel, SWT.PUSH | SWT.ARROW);
    dontCareButton.setText(Messages.InitSequence_DontCare);
    dontCareButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
    dontCareButton.setEnabled(false);
    dontCareButton.setToolTipText(Messages.InitSequence_DontSpecOrderHint);
    dontCareButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        // Sets the component's order to -1, the value the order column shows as "?".
        removeComponent(e);
      }
    });

    viewer.setContentProvider(new IStructuredContentProvider() {

      @Override
      public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        // project changed
        if (newInput == null) {
          // This state is only temporary: projectSelectionChanged sets the enabled state again
          // after setInput, based on whether the project is ready.
          table.setEnabled(false);
        } else {
          table.setEnabled(true);
        }
      }

      @Override
      public void dispose() {
      }

      @Override
      public Object[] getElements(Object parent) {

        // if parent we have project
        if (parent instanceof IPEProject) {

          // get all beans from the project
          ArrayList<Bean> beans = ((IPEProject) parent).getBeansCopy();

          int count = beans.size();
          CPU cpu = null;

          // exclude disabled CPUs and find the enabled one
          for (int i = count - 1; i >= 0; i--) {
            if (beans.get(i) instanceof CPU) {
              if (! beans.get(i).isComponentEnabled()) {
                // remove disabled CPU, so it will not be added by default
                beans.remove(i);
              } else {
                // enabled CPU
                cpu = (CPU) beans.get(i);
              }
            }
          }

          // get components in init sequence
          ArrayList<Bean> beansInOrder = ((ProjectPE) parent).getComponentsInitSequence();

          // A null sequence is treated like an empty one, so the CPU and the remaining beans still
          // get listed.
          if (beansInOrder == null) {
            beansInOrder = new ArrayList<Bean>();
          }

          // add CPU to the top
          if (cpu != null) {
            // The CPU goes to index 0 ahead of the ordered components.
            beansInOrder.add(0, cpu);
          }

          // add remaining beans
          for (Bean b : beans) {
            // The contains check skips the CPU and the already ordered components, so each bean
            // appears once; the rest follow in the order of the beans list.
            if ((b != null) && (! beansInOrder.contains(b))) {
              beansInOrder.add(b);
            }
          }

          Object[] result = beansInOrder.toArray();

          // An empty list yields one placeholder string row. The component column shows its text,
          // the other columns show "", and getSelectedComponent returns null for it.
          if ((result == null) || (beansInOrder.size() == 0)) {
            return new String[] { Messages.InitSequence_NothingToShow };
          }

          return result;
        } else {
          // else - nothing
          return new String[] { Messages.InitSequence_NothingToShow };
        }
      }
    });

    // set initial input
    projectSelectionChanged(ProjectManager.getDefault().getActiveProject());

    // update buttons on selection in the init sequence list
    viewer.getTable().addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        checkButtons();
      }
    });

    PlatformUI.getWorkbench().getHelpSystem().setHelp(viewer.getControl(), "com.elnerix.lorridor.ui.initsequence.initsequence");

    // some actions
    makeActions();
    hookContextMenu();
    hookDoubleClickAction();
    hookToSelectionProviders();
  }

  /**
   * Enables or disables buttons
   */
  protected void checkButtons() {

    // checkButtons reads the texts the order column produces: "-" for the CPU, "?" for unordered,
    // otherwise the number. Example rows are CPU, A(0), B(1), C(?). Selecting A (index 1 =
    // firstIndex) disables up and enables down, because the next row is "1". Selecting B disables
    // down because the next row is "?". Selecting C (last) enables up only, and disables the
    // don't-care button because C shows "?".
    Comp comp = getSelectedComponent();

    // if CPU is selected
    if (comp instanceof CPU) {
      dontCareButton.setEnabled(false);
      upButton.setEnabled(false);
      downButton.setEnabled(false);
    } else {
      int index = viewer.getTable().getSelectionIndex();

      // if no selection
      if (index == -1) {
        dontCareButton.setEnabled(false);
        upButton.setEnabled(false);
        downButton.setEnabled(false);
        return;
      }

      // get order in column 1 (see method getText(Object element))
      String currentOrder = viewer.getTable().getItem(index).getText();

      // check next row element if exists
      TableItem nextItem = null;
      int count = viewer.getTable().getItemCount();

      if (index < count - 1) {
        nextItem = viewer.getTable().getItem(index + 1);
      }

      String nextItemText = null;

      if (nextItem != null) {
        nextItemText = nextItem.getText(0);
      }

      // if CPU is active, then index 1 is the first element
      int firstIndex = 1;

      // CPU is not active
      if ((activeProject != null) && (activeProject.getActiveCpu() == null)) {
        firstIndex = 0;
      }

      // if the "top" element is selected
      if (index <= firstIndex) {
        upButton.setEnabled(false);

        // if this item has an order and the next one has none
        if (!"?".equals(currentOrder) && "?".equals(nextItemText)) {
          downButton.setEnabled(false);
        } else {
          downButton.setEnabled(true);
        }
      } else if ((index < count - 1) && (! "?".equals(nextItemText))) {
        // if some element under some other
        upButton.setEnabled(true);
        downButton.setEnabled(true);
      } else {
        // default - last element
        upButton.setEnabled(true);
        downButton.setEnabled(false);
      }

      // dont care button
      dontCareButton.setEnabled(!"?".equals(currentOrder));
    }
  }

  /**
   * Defines table columns
   */
  private void createTableColumns() {
    // Order-Column
    TableViewerColumn col = new TableViewerColumn(viewer, SWT.NONE);
    col.getColumn().setWidth(50);
    col.getColumn().setText(Messages.InitSequence_ColumnOrder);

    col.setLabelProvider(new ColumnLabelProvider() {

      @Override
      public String getText(Object element) {

        if (element instanceof Comp) {
          Comp comp = (Comp) element;

          if (comp instanceof CPU) {
            // checkButtons compares against these exact strings, so changing "-" or "?" here
            // changes the button logic.
            return "-";
          }

          IPEProject prj = comp.getProject();

          int index = prj.getInitializationSequenceOrder(comp);

          if (index == -1) {
            return "?";
          }

          return String.valueOf(index);
        } else {
          return "";
        }
      }
    });

    col = new TableViewerColumn(viewer, SWT.NONE);
    col.getColumn().setWidth(250);
    col.getColumn().setText(Messages.InitSequence_ColumnComponent);

    col.setLabelProvider(new ColumnLabelProvider() {

      @Override
      public String getText(Object element) {

        if (element instanceof CPU) {
          CPU bean = (CPU) element;
          // CPU rows show name and CPU variant; other beans show name and UI type.
          return bean.getName() + ":" + bean.getCpuVariant();
        }

        if (element instanceof Bean) {
          Bean bean = (Bean) element;

          return bean.getName() + ":" + bean.getTypeForUI();
        }

        return super.getText(element);
      }

      @Override
      public Image getImage(Object obj) {
        if (obj instanceof Comp) {
          final Image sourceImage = SharedPEImages.getBeanImage(((Comp) obj).header);
          // The component's header selects the shared bean image, which then gets a border for
          // table display.
          return UtilsImage.addBorderForTable(sourceImage);
        } else {
          return null;
        }
      }

      @Override
      public Color getForeground(Object element) {
        if (element instanceof Comp) {
          Comp comp = (Comp) element;

          if (comp.isComponentEnabled()) {
            return null;
          } else {
            // Disabled components are grayed in the component column; enabled ones use the default
            // color.
            return COLOR_GRAY;
          }
        }

        return null;
      }
    });

    col = new TableViewerColumn(viewer, SWT.NONE);
    col.getColumn().setWidth(300);
    col.getColumn().setText(Messages.InitSequence_ColumnDetails);

    col.setLabelProvider(new ColumnLabelProvider() {
      @Override
      public String getText(Object element) {
        if (element instanceof Comp) {
          Comp comp = (Comp) element;

          if (comp instanceof CPU) {
            return ALWAYS_FIRST;
          }

          IPEProject prj = comp.getProject();

          int index = prj.getInitializationSequenceOrder(comp);

          // Disabled wins over every other detail, including conflicts and comments.
          if (! comp.isComponentEnabled()) {
            return COMPONENT_DISABLED;
          } else if (index > 1) {

            // report a generation order conflict with any preceding component
            for (Bean bean : prj.getBeansCopy()) {
              if (bean == comp) {
                continue;
              }

              int indexPred = prj.getInitializationSequenceOrder(bean);

              if (index > indexPred) {

                String msg = prj.checkComponentGenerationOrder(comp.getCompID(), bean.getCompID());

                if (msg != null) {
                  return msg;
                }
              }
            }
          }

          // The comment comes from the component's PEx_InitSequenceComment script variable, as a
          // JDOM element.
          Element commentElement = (Element) comp.getObjectInfo("getScriptVariable", "PEx_InitSequenceComment");

          if (commentElement != null) {
            String msg = commentElement.getTextTrim();

            if (msg != null) {
              // For an unordered component, the "not specified" text is prefixed to its comment,
              // separated by "; ".
              if (index == -1) {
                return ORDER_NOT_SPECIFIED + "; " + msg;
              } else {
                return msg;
              }
            }
          }

          // Without a comment, an unordered component shows only the "not specified" text; an
          // ordered one without conflict or comment shows "".
          if (index == -1) {
            return ORDER_NOT_SPECIFIED;
          }
        }

        return "";
      }

      @Override
      public Color getForeground(Object element) {
        if (element instanceof Comp) {
          Comp comp = (Comp) element;

          // CPU, disabled and unordered rows are gray. An ordered component with a comment element
          // uses the default color; any other ordered component is red, even when its details text
          // is empty.
          if (comp instanceof CPU) {
            return COLOR_GRAY;
          }

          if (! comp.isComponentEnabled()) {
            return COLOR_GRAY;
          }

          IPEProject prj = comp.getProject();

          int index = prj.getInitializationSequenceOrder(comp);

          if (index == -1) {
            return COLOR_GRAY;
          }

          Element commentElement = (Element) comp.getObjectInfo("getScriptVariable", "PEx_InitSequenceComment");

          if (commentElement != null) {
            String msg = commentElement.getTextTrim();

            if (msg != null) {
              return null;
            }
          }

          return COLOR_RED;
        }

        return null;
      }
    });
  }

  /**
   * Moves component one level down in the init. seq. list
   * 
   * @param e Selection Event
   */
  protected void moveComponentDown(SelectionEvent e) {

    Comp comp = getSelectedComponent();

    if (comp != null) {
      // An order of 2 requests 3. Any order of 0 or below, including the unordered -1, requests 0.
      int currentIndex = comp.getProject().getInitializationSequenceOrder(comp);

      if (currentIndex > 0) {
        comp.getProject().changeInitializationSequenceOrder(comp, comp.getProject().getInitializationSequenceOrder(comp) + 1);
      } else {
        comp.getProject().changeInitializationSequenceOrder(comp, 0);
      }

      // refresh re-reads getElements and the labels, so the new orders and any changed row
      // positions appear.
      viewer.refresh();
    }

    // Runs even with nothing selected, in which case all three buttons are disabled.
    checkButtons();
  }

  /**
   * Moves component one level up in the init. seq. list
   * 
   * @param e Selection Event
   */
  protected void moveComponentUp(SelectionEvent e) {
    Comp comp = getSelectedComponent();

    if (comp != null) {
      int currentIndex = comp.getProject().getInitializationSequenceOrder(comp);

      // An order of 3 requests 2. An order of 0 or the unordered -1 both request 0.
      if (currentIndex > 0) {
        comp.getProject().changeInitializationSequenceOrder(comp, currentIndex - 1);
      } else {
        comp.getProject().changeInitializationSequenceOrder(comp, 0);
      }

      viewer.refresh();
    }

    checkButtons();
  }

  /**
   * Removes component from the init. seq. list
   * 
   * @param e SelectionEvent
   */
  protected void removeComponent(SelectionEvent e) {
    Comp comp = getSelectedComponent();

    if (comp != null) {
      // -1 marks the order as not specified for the project.
      comp.getProject().changeInitializationSequenceOrder(comp, -1);
      viewer.refresh();
    }

    checkButtons();
  }

  private Comp getSelectedComponent() {
    ISelection sel = viewer.getSelection();

    // With SWT.SINGLE the first element is the only selected one. A non-Comp element such as the
    // placeholder string yields null, which the move and remove methods skip.
    if ((sel == null) || (sel.isEmpty())) {
      return null;
    }

    IStructuredSelection strSel = (IStructuredSelection) sel;

    if (strSel.getFirstElement() instanceof Comp) {
      return (Comp) strSel.getFirstElement();
    } else {
      return null;
    }
  }

  private void hookContextMenu() {
    MenuManager menuMgr = new MenuManager("#PopupMenu");
    // The menu is emptied before each showing, and fillContextMenu adds the additions group again.
    menuMgr.setRemoveAllWhenShown(true);

    menuMgr.addMenuListener(new IMenuListener() {
      public void menuAboutToShow(IMenuManager manager) {
        fillContextMenu(manager);
      }
    });

    Menu menu = menuMgr.createContextMenu(viewer.getControl());
    viewer.getControl().setMenu(menu);
    // Registering with the site lets other plug-ins place actions in the MB_ADDITIONS group.
    getSite().registerContextMenu(menuMgr, viewer);
  }

  private void fillContextMenu(IMenuManager manager) {
    // other plug-ins can contribute their actions here
    manager.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
  }

  private void makeActions() {
    doubleClickAction = new Action() {
      @Override
      public void run() {
        ISelection selection = viewer.getSelection();
        // obj may be the placeholder string or null; it is handed to the inspector unchanged when
        // the inspector plug-in and view are available.
        Object obj = ((IStructuredSelection) selection).getFirstElement();

        // Set current object to the inspector view
        InspectorActivator inspActivator = InspectorActivator.getDefault();

        if (inspActivator != null) {
          IInspectorPluginViewer inspectorView = inspActivator.getInspectorView();

          if (inspectorView != null) {
            inspectorView.setInspectorData(obj);
          }
        }
      }
    };
    
    tableListener = new Listener() {
      public void handleEvent(Event event) {
        handleTableEvent(event);
      }
    };
    // Kept in a field so dispose can remove the same listener instance.
    table.addListener(SWT.KeyDown, tableListener);
  }

  private void hookDoubleClickAction() {
    viewer.addDoubleClickListener(new IDoubleClickListener() {
      public void doubleClick(DoubleClickEvent event) {
        doubleClickAction.run();
      }
    });
  }

  /**
   * Passing the focus request to the viewer's control.
   */
  public void setFocus() {
    viewer.getControl().setFocus();
  }

  private void hookToSelectionProviders() {
    // Makes the table selection visible to other workbench parts.
    getSite().setSelectionProvider(viewer);

    // listen to project activation
    projectSelectionListener = new ProjectManagerAdapter() {

      @Override
      public void projectActivated(ProjectPE project) {
        // Activations that arrive after the table is disposed are ignored.
        if (viewer != null && viewer.getTable() != null && !viewer.getTable().isDisposed()) {
          projectSelectionChanged(project);
        } else {
          return;
        }
      }
    };

    ProjectManager.getDefault().addListener(projectSelectionListener);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void dispose() {
    // clean up: event listeners, etc.

    // remove event listener from the active project
    if ((activeProject != null) && (projectEventsListener != null)) {
      // Detaches from the active project, the project manager and the table, in that order.
      activeProject.removeListener(projectEventsListener);
    }

    ProjectManager.getDefault().removeListener(projectSelectionListener);
    
    if (! table.isDisposed()) {
      table.removeListener(SWT.KeyDown, tableListener);
    }
  }

  /**
   * Sets the given project as the viewer input and refreshes the view.
   * 
   * @param project project to show, may be null
   */
  private void projectSelectionChanged(ProjectPE project) {

    final ProjectPE projectToSet = project;

    // syncExec runs the body on the UI thread and waits, so project events from other threads can
    // update the widgets; on the UI thread the body runs at once.
    Display.getDefault().syncExec(new Runnable() {
      @Override
      public void run() {
        // check if the project has been changed
        ProjectPE currentActiveProject = activeProject;

        // Listeners are swapped and input is set only when the project object changes. Events from
        // the same project, such as projectChanged or projectCheckCompleted, skip this block and
        // only update the enabled state and refresh.
        if (currentActiveProject != projectToSet) {
          // remove events listener from the current project if any
          if ((currentActiveProject != null) && (projectEventsListener != null)) {
            currentActiveProject.removeListener(projectEventsListener);
          }

          activeProject = projectToSet;
          
          // this will call inputChanged in viewer content provider
          viewer.setInput(projectToSet);
          
          if (projectToSet != null) {
            // create project events listener
            projectEventsListener = new PEProjectEventsAdapter() {          
              @Override
              public void projectChanged(IPEProject project) {
                projectSelectionChanged((ProjectPE)project);
              }
             
              @Override
              public void projectCheckCompleted(IPEProject project, boolean success) {
                projectSelectionChanged((ProjectPE)project);
              }
              
              @Override
              public void projectClosing(IPEProject project) {
                // A closing project clears the view: its listener is removed, the input becomes
                // null and the table is disabled.
                projectSelectionChanged(null);
              }
            };
            
            // listen to project events
            projectToSet.addListener(projectEventsListener);
          }

          // Input changed, so the button states are recomputed from whatever selection the viewer
          // now has.
          checkButtons();
        }

        if ((activeProject != null) && (activeProject.isProjectReady())) {
          table.setEnabled(true);
        } else {
          table.setEnabled(false);
        }
        
        // refresh(true) also updates the labels of existing rows, not only the row set.
        viewer.refresh(true);
      }
    });
  }
  
  /**
   * @see ISaveablePart2
   */
  @Override
  public int promptToSaveOnClose() {
    // Closing the view prompts as the project would; without a project, 0 is returned.
    if (activeProject != null) {
      return activeProject.promptToSaveOnClose();
    }
    
    // ISaveablePart2.YES
    return 0;
  }
  
  @Override
  public boolean isSaveAsAllowed() {
    return false;
  }

  /**
   * @see ISaveablePart2
   */
  @Override
  public void doSaveAs() {
  }

  /**
   * @see ISaveablePart2
   */
  @Override
  public void doSave(IProgressMonitor monitor) {
    if (activeProject != null) {
      // Saving saves the whole active project; with no project nothing happens.
      activeProject.doSave(monitor);
    }
  }

  /**
   * @see ISaveablePart2
   */
  @Override
  public boolean isSaveOnCloseNeeded() {
    return false;
  }
  
  /**
   * @see ISaveablePart2
   */
  @Override
  public boolean isDirty() {
    // Dirty state is the project's, so the view shows dirty whenever the project is unsaved.
    if (activeProject != null) {
      return activeProject.isDirty();
    }
    
    return false;
  }
  
  /**
   * Handles table key events.
   * @param event key event of the table
   */
  void handleTableEvent(Event event) {
    switch (event.type) {
      case SWT.KeyDown: 
        // stateMask must equal SWT.CTRL exactly, so Ctrl+Shift+arrow does not match. Each move
        // runs only while its button is enabled, so the keys follow the same rules as
        // checkButtons. The null event is passed because the move methods do not read it.
        if (event.keyCode == SWT.ARROW_UP && event.stateMask == SWT.CTRL) {
          if (upButton.isEnabled()) {
            moveComponentUp(null);
          }
          
        } else if (event.keyCode == SWT.ARROW_DOWN && event.stateMask == SWT.CTRL) {
          if (downButton.isEnabled()) {
            moveComponentDown(null);
          }
        }
        
        break;
    }
    
  }  
}
