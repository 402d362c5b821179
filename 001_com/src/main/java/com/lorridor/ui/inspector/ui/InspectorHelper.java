/*
 * Builds a property inspector: a tree of IPropertyView elements with name, value and details
 * columns, next to a side composite (the graphical area) that hosts one graphical editor for the
 * selected property. Tree selection goes through the selection listener to propertySelected, which
 * picks an editor from the custom editor extension or the standard editor map. It then opens that
 * editor in a modal dialog or lays it out in the graphical area through
 * showPropertyInGraphicalArea. showGraphicalArea switches the layout and rebuilds the columns, so
 * in graphical layout only the names column exists and cells cannot be edited. refresh may be
 * called from any thread: waitingForRefreshFlag merges repeated requests, editingFlag lets it wait
 * for an open cell edit, and lockedRefresh sets inChange so selection events raised by a refresh
 * are ignored. Expansion state is stored on the properties themselves and applied again after
 * setInput and refresh.
 */
package com.lorridor.ui.inspector.ui;

import com.lorridor.core.PEApplication;
import com.lorridor.core.SharedPEImages;
import com.lorridor.ui.inspector.IPropertyView;
import com.lorridor.ui.inspector.views.geditors.CustomPropertyEditorExtension;
import com.lorridor.ui.inspector.views.geditors.GraphicalPropertyEditorDescr;
import com.lorridor.ui.inspector.InspectorResources;
import com.lorridor.ui.inspector.views.geditors.DatePropertyEditor;
import com.lorridor.ui.inspector.views.geditors.InPlaceDlgLauncherPropertyEditor;
import com.lorridor.ui.inspector.views.geditors.MultilineTextPropertyEditor;
import com.lorridor.ui.inspector.views.geditors.MutexListPropertyEditor;
import com.lorridor.ui.inspector.views.geditors.NonEditablePropertyEditor;
import com.lorridor.ui.inspector.views.geditors.PlusMinusEditor;
import com.lorridor.ui.inspector.views.geditors.StdDialogPropertyEditor;
import com.lorridor.ui.inspector.views.geditors.TextPropertyEditor;
import com.lorridor.ui.inspector.views.geditors.TimePropertyEditor;
import com.lorridor.ui.HtmlStyledText;
import com.lorridor.ui.swt.HtmlToolTipSupport;
import com.lorridor.utils.SynchronizedNumber;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.events.TreeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.osgi.service.prefs.Preferences;

public class InspectorHelper implements IGraphicalAreaActivator, IAdaptable {
  /**
   * fGraphicalAreaIsShowing says whether the side composite currently has room in the layout.
   * fGraphicalMode is set only when the user asked for the area (show & requestedByUser). The area
   * can therefore be showing without graphical mode, when showPropertyInGraphicalArea opens it by
   * itself, and it is hidden again when the selection moves to a property that has no editor.
   */
  private boolean fGraphicalAreaIsShowing, fGraphicalMode;
  /**
   * Editor currently hosted in fGraphicalComp. It is disposed before another editor replaces it,
   * and refresh calls its refresh while the area is showing.
   */
  private IInspectorGraphicalPropertyEditor lastShowedEditor;
  
  /**
   * Longest time, in milliseconds, that a refresh from a non-UI thread waits on editingFlag for an
   * open cell editor to close; after that the refresh is scheduled anyway.
   */
  private static final int WAIT_FOR_EDITING_CELL_CLOSE = 10000;
  
  private TreeViewer viewer;
  private InspectorViewerFilter viewerFilter;
  /**
   * True only while lockedRefresh runs. The tree selection listener returns at once while it is
   * set, so selection events caused by a refresh do not reopen editors.
   */
  protected boolean inChange;

  /**
   * Item detail level. It is also written to PEApplication, and the names column shows the
   * shared_dt image only when it is 2 or more.
   */
  private byte viewLevel = 0;

  private TreeViewerColumn columnNames, columnValues, columnHintValues;
  protected Object inspectorsOwner;
  /**
   * Holds 1 while a cell editor is open and 0 otherwise. The object is also the monitor that
   * editingStarted/editingEnded notify and that refresh waits on.
   */
  protected SynchronizedNumber<Integer> editingFlag = new SynchronizedNumber<Integer>(0);
  /**
   * Holds 1 from the moment refresh decides to run until that run finishes. Any refresh call in
   * between returns without scheduling another run.
   */
  protected SynchronizedNumber<Integer> waitingForRefreshFlag = new SynchronizedNumber<Integer>(0);
  /**
   * Content provider of the tree; itemsReloaded discards its cache before refreshing.
   */
  PropertyContentProvider propertyContentprovider;
  private Composite fGraphicalComp;
  /**
   * Maps a property view type to the class of its standard graphical editor. propertySelected
   * creates a new instance for each selection through Class.newInstance, so every class listed
   * needs an accessible no-argument constructor.
   */
  private Map<Integer, Class<? extends IInspectorGraphicalPropertyEditor>> fStdGraphicalEditors =
    new HashMap<Integer, Class<? extends IInspectorGraphicalPropertyEditor>>();
  protected Composite fParent;
  /**
   * False until showGraphicalArea has built the columns once. This forces the first call to build
   * them even when the requested state equals the current one.
   */
  private boolean fGuiInitialized;
  /**
   * Apply and Restore buttons exist only while an editor implementing
   * IInspectorPropertyApplyRestore is shown. The dirty listener enables or disables both, and it
   * checks isDisposed because clearing the graphical area disposes the buttons while these fields
   * still hold them.
   */
  private Button fApplyButton;
  private Button fRestoreButton;
  
  /**
   * createControl runs first because it creates the viewer, and through showGraphicalArea the
   * columns too. setViewLevel then stores the level read from PEApplication and writes it back
   * there.
   */
  public InspectorHelper(Composite parent) {
    createControl(parent);
    setViewLevel(PEApplication.getItemsLevel());
    
    // Keys are the values returned by IPropertyView.getPropertyViewType(). PROPERTY_CUSTOM is missing
    // on purpose, since propertySelected resolves it through CustomPropertyEditorExtension.
    fStdGraphicalEditors.put(IPropertyView.PROPERTY_LIST, MutexListPropertyEditor.class);
    fStdGraphicalEditors.put(IPropertyView.PROPERTY_REAL, TextPropertyEditor.class);
    fStdGraphicalEditors.put(IPropertyView.PROPERTY_INT, TextPropertyEditor.class);
    fStdGraphicalEditors.put(IPropertyView.PROPERTY_ADDR, TextPropertyEditor.class);
    fStdGraphicalEditors.put(IPropertyView.PROPERTY_STRING, TextPropertyEditor.class);
    fStdGraphicalEditors.put(IPropertyView.PROPERTY_DATE, DatePropertyEditor.class);
    fStdGraphicalEditors.put(IPropertyView.PROPERTY_TIME, TimePropertyEditor.class);
    fStdGraphicalEditors.put(IPropertyView.PROPERTY_DIRECTORY, StdDialogPropertyEditor.class);
    fStdGraphicalEditors.put(IPropertyView.PROPERTY_FILE, StdDialogPropertyEditor.class);
    fStdGraphicalEditors.put(IPropertyView.PROPERTY_PLUS_MINUS, PlusMinusEditor.class);
    fStdGraphicalEditors.put(IPropertyView.PROPERTY_STRINGS, MultilineTextPropertyEditor.class);
    
    // Both types map to the non-editable editor, so in graphical mode selecting one still fills
    // the area with its label and hint. The tree traversals skip EXPANDED_AND_HIDDEN properties
    // and their children entirely.
    fStdGraphicalEditors.put(IPropertyView.PROPERTY_NON_EDITABLE, NonEditablePropertyEditor.class);
    fStdGraphicalEditors.put(IPropertyView.PROPERTY_EXPANDED_AND_HIDDEN, NonEditablePropertyEditor.class);
  }

  /**
   * Lays out a two-column grid with zero margins: the tree on the left and fGraphicalComp on the
   * right. The content and label providers are installed before showGraphicalArea, because that
   * call builds the columns and refreshes the viewer. The filter and listeners are added after it.
   * The constructor ignores the returned composite.
   */
  protected Control createControl(Composite parent) {
    fParent = parent;
    Composite comp = new Composite(parent, SWT.NONE);
    GridLayout glParent = new GridLayout(2, false);
    glParent.marginHeight = 0;
    glParent.marginWidth = 0;
    comp.setLayout(glParent);
    
    viewer = new TreeViewer(comp, SWT.FULL_SELECTION | SWT.BORDER);

    fGraphicalComp = new Composite(comp, SWT.NONE);
    GridLayout gridLayout = new GridLayout();
    gridLayout.marginHeight = 0;
    gridLayout.marginWidth = 0;
    fGraphicalComp.setLayout(gridLayout);

    // The tree-wide tooltip is empty; cell hints come from the column label providers'
    // getToolTipText through the HtmlToolTipSupport set up below.
    viewer.getTree().setToolTipText("");
    viewer.getTree().setLinesVisible(true);
    viewer.getTree().setHeaderVisible(true);
    // Hash lookup lets JFace find a tree item from its element quickly, which refresh(element),
    // setExpandedElements and expandToLevel rely on. It requires elements with stable
    // equals/hashCode.
    viewer.setUseHashlookup(true);
    
    propertyContentprovider = new PropertyContentProvider();
    viewer.setContentProvider(propertyContentprovider);
    viewer.setLabelProvider(new PropertyLabelProvider());
    
    // At startup show equals the initial false state, so showGraphicalArea would do nothing, but
    // fGuiInitialized being false forces it to create the columns and set the tree layout data.
    showGraphicalArea(false, true);
    
    viewerFilter = new InspectorViewerFilter(this);
    viewer.addFilter(viewerFilter);
    
    createTreeListeners();
    
    HtmlToolTipSupport.enableFor(viewer, ToolTip.NO_RECREATE);
    return comp;
  }
    
  /**
   * Disposes every column except the names column, which is kept with its label provider across
   * layout switches. The width is 200 in table layout. With the graphical area showing, it is the
   * tree width minus both borders, e.g. a 300 px tree with 1 px borders gives 298.
   * showGraphicalArea then sets the width to 300 after this call.
   */
  private void createColumns() {
    for(TreeColumn column : viewer.getTree().getColumns()) {
      if((columnNames == null) || (columnNames.getColumn() != column)) {
        column.dispose();
      }
    }
    
    int columnNamesWidth = 200;
    if(fGraphicalAreaIsShowing) {
      columnNamesWidth = viewer.getTree().getSize().x - viewer.getTree().getBorderWidth() * 2;
    }
    if(columnNames != null) {
      columnNames.getColumn().setWidth(columnNamesWidth);
    } else {
      columnNames = new TreeViewerColumn(viewer, SWT.NONE);
      columnNames.getColumn().setWidth(columnNamesWidth);
      columnNames.getColumn().setMoveable(true);
      columnNames.getColumn().setText(Messages.InspectorHelper_ColumnNames);
      
      
      columnNames.setLabelProvider(new ColumnLabelProvider() {
        // Bold and italic variants of the tree font, looked up in the JFace font registry under
        // the font's toString key. They are resolved once, when this label provider is created.
        Font boldFont = JFaceResources.getFontRegistry().getBold(
            viewer.getTree().getFont().toString());
        Font italicFont = JFaceResources.getFontRegistry().getItalic(
            viewer.getTree().getFont().toString());
            
        // A property shows as an error only when it is enabled and it or one of its sub-items has
        // a positive status. Disabled properties never turn red or get the error icon.
        private boolean hasPropertyError(IPropertyView property) {
          if(!property.isDisabled() && (property.getStatus() > 0 || property.getStatusSubItems() > 0)) {
            return true;
          }
          return false;
        }
        
        @Override
        public Font getFont(Object element) {
          IPropertyView property = (IPropertyView) element;
          // Hidden properties and visibility level 3 are italic. This is checked first, so such a
          // property stays italic even when it would otherwise be bold.
          if (!property.isVisible() || (property.getVisibilityLevel() == 3)) {
            return italicFont;
          }
          if (property.isBoldName() || property.hasChildren()) {
            return boldFont;
          }
          return null;
        }

        @Override
        public Point getToolTipShift(Object object) {
          return getUniformToolTipShift(object);
        }
        
        @Override
        public Color getForeground(Object element) {
          IPropertyView property = (IPropertyView) element;
          // Red for an error, otherwise dark gray for disabled, otherwise the default color.
          if(hasPropertyError(property)) {
            return viewer.getTree().getDisplay().getSystemColor(SWT.COLOR_RED);
          } else {
            if (property.isDisabled()) {
              return viewer.getTree().getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY);
            }
          }
          return null;
        }

        @Override
        public String getText(Object element) {
          IPropertyView property = (IPropertyView) element;
          return property.getLabel();
        }
        
        @Override
        public String getToolTipText(Object element) {
            IPropertyView property = (IPropertyView) element;
            return property.getHint();
        }
        
        // Starts from the default image. Shared-mode properties get shared_rt. Sharable ones not
        // in shared mode get shared_dt only at view level 2 or above. An error replaces any of
        // these with the error icon.
        @Override
        public Image getImage(Object element) {
          Image img = super.getImage(element);
          IPropertyView property = (IPropertyView) element;
          if(property.isSharingEnabled()) {
            if(property.isSharedMode()) {
              img = InspectorResources.getSharedImage("shared_rt", "inspector");
            } else {
              if(viewLevel >= 2) {
                img = InspectorResources.getSharedImage("shared_dt", "inspector");
              }
            }
          }
          if(hasPropertyError(property)) {
            return SharedPEImages.getPEImage("error.gif");
          }
          return img;
        }
      });
    }
    
    // In graphical layout the value and details columns are not created. The null fields tell
    // loadPreferences and savePreferences to skip them.
    if(fGraphicalAreaIsShowing) {
      columnValues = null;
    } else {
      columnValues = new TreeViewerColumn(viewer, SWT.NONE);
      columnValues.getColumn().setWidth(200);
      columnValues.getColumn().setMoveable(true);
      columnValues.getColumn().setText(Messages.InspectorHelper_ColumnValues);
      columnValues.setLabelProvider(new ColumnLabelProvider() {
  
        @Override
        public Point getToolTipShift(Object object) {
          return getUniformToolTipShift(object);
        }
        
        @Override
        public Font getFont(Object element) {
          IPropertyView property = (IPropertyView) element;
          // Custom properties show their value in italics; every other property uses the plain
          // tree font.
          if (property.getPropertyViewType() == IPropertyView.PROPERTY_CUSTOM) {
            return JFaceResources.getFontRegistry().getItalic(
                viewer.getTree().getFont().toString());
          }
          if (property.isBoldName() || property.hasChildren()) {
            return viewer.getTree().getFont();
          }
          return viewer.getTree().getFont();
        }
        
        @Override
        public Color getForeground(Object element) {
          IPropertyView property = (IPropertyView) element;
          // Red when enabled with a positive status. Otherwise dark gray if read-only, else dark
          // blue. Because the first branch returns, the second if acts as an else-if.
          if(!property.isDisabled() && property.getStatus() > 0) {
            return viewer.getTree().getDisplay().getSystemColor(SWT.COLOR_RED);
          } if(property.isReadOnly()) {
              return viewer.getTree().getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY);
          } else {
            return viewer.getTree().getDisplay().getSystemColor(SWT.COLOR_DARK_BLUE);
          } 
        }
        @Override
        public String getText(Object element) {
          IPropertyView property = (IPropertyView) element;
          // A PROPERTY_CUSTOM property whose custom editor is required shows a click prompt instead
          // of its value. PROPERTY_STRINGS shows the line count of extra value 0, with "0" when it is
          // null. PROPERTY_LIST with an override value shows that value.
          if (property.getPropertyViewType() == IPropertyView.PROPERTY_CUSTOM) {

            String editorId = property.getCustomEditorId();
            if (editorId != null && editorId.length() > 0) {
              GraphicalPropertyEditorDescr ceditor = CustomPropertyEditorExtension.getEditor(editorId);
              if (ceditor != null && ceditor.required) {
                return Messages.InspectorHelper_ClickToView;
              }
            }
          }
          // Example: extra value 0 holding three strings gives "3" followed by the lines-to-edit
          // message.
          if (property.getPropertyViewType() == IPropertyView.PROPERTY_STRINGS) {
            String[] s = (String[])property.getExtraValue(0);
            return (s == null?"0":String.valueOf(s.length)) + Messages.InspectorHelper_LinesToEdit; //$NON-NLS-1$; 
          }
          if(property.getPropertyViewType() == IPropertyView.PROPERTY_LIST && property.isAbleOverrideValue()
              && property.getExtraValue(0) != null) {
            return "Custom Value: " + property.getExtraValue(0).toString(); //$NON-NLS-1$
          }
          // Any other property shows the toString of its value.
          return property.getValue().toString();
        }
        @Override
        public String getToolTipText(Object element) {
            IPropertyView property = (IPropertyView) element;
            return property.getHint();
        }
      });
          
    }
    if(fGraphicalAreaIsShowing) {
      columnHintValues = null;
    } else {
      columnHintValues = new TreeViewerColumn(viewer, SWT.NONE);
      columnHintValues.getColumn().setWidth(200);
      columnHintValues.getColumn().setMoveable(true);
      columnHintValues.getColumn().setText(Messages.InspectorHelper_Details);
      
      columnHintValues.setLabelProvider(new ColumnLabelProvider() {
    
          @Override
          public Point getToolTipShift(Object object) {
            return getUniformToolTipShift(object);
          }
          
          @Override
          public Color getForeground(Object element) {
            IPropertyView property = (IPropertyView) element;
            // Only the property's own positive status turns the details red; sub-item status is
            // ignored here, unlike in the names column.
            if(!property.isDisabled() && property.getStatus() > 0) {
              return viewer.getTree().getDisplay().getSystemColor(SWT.COLOR_RED);
            } else {
              return null;
            } 
          }
          @Override
          public Font getFont(Object element) {
            return viewer.getTree().getFont();
          }
          @Override
          public String getText(Object element) {
            IPropertyView property = (IPropertyView) element;
            return property.getInspectorMessage();
          }
          @Override
          public String getToolTipText(Object element) {
              IPropertyView property = (IPropertyView) element;
              return property.getHint();
          }
      });
      
         
    // Editing support is created only in table layout and attached to the values column. The
    // callbacks keep editingFlag in step with the open cell editor and wake any refresh waiting on
    // it. A cancelled edit refreshes that property to bring back its displayed value, and a
    // committed change goes to propertyChangedFromUI.
    PropertyEditingSupport editSupport = new PropertyEditingSupport(viewer, this);
    editSupport.setChangeListener(new IPropertyChangedEvent() {  
      public void propertyChanged(IPropertyView property) {
        propertyChangedFromUI(property);
      }
      public void editingEnded(IPropertyView property, CellEditor editor, boolean editingCanceled) {
        synchronized(editingFlag) {
          editingFlag.setValue(0);
          editingFlag.notifyAll();
        }
        if(editingCanceled) {
          getViewer().refresh(property);
        }
      }
      public void editingStarted(IPropertyView property, CellEditor editor) {
        synchronized(editingFlag) {
          editingFlag.setValue(1);
          editingFlag.notifyAll();
        }
      }
    });
    if(columnValues != null) {
      columnValues.setEditingSupport(editSupport);
    }
    }
  }
    
  /**
   * Shifts tooltips 10 px right and one row height down, e.g. (10, 18) for 18 px rows, so the
   * tooltip does not cover the hovered cell. All three columns use it.
   */
  protected Point getUniformToolTipShift(Object object) {
    return new Point(10, viewer.getTree().getItemHeight());
  }
  
  private void createTreeListeners() {
    
    viewer.getTree().addTreeListener(new TreeListener() {

      // Stores the expansion state on the model property, so getExpandedListForInputData can apply
      // it again after setInput or refresh rebuilds the items.
      private void handleExpandCollapse(TreeEvent e, boolean expanded) {
        // Must be reentrant: expandToLevel may call back into this listener.
        
        if (e.item != null && e.item.getData() != null) {
          if (e.item.getData() instanceof IPropertyView) {
            IPropertyView prop =  (IPropertyView) e.item.getData(); 
            prop.setExpanded(expanded);
            
            if(expanded) {
              expandNestedPropertiesIfNeeded(e);
            }
          }
        }
      }

      // After an item expands, each child whose model says expanded but whose item is collapsed is
      // expanded one level. That expansion may raise treeExpanded for the child, which repeats
      // this step for deeper expanded properties.
      private void expandNestedPropertiesIfNeeded(TreeEvent e) {
        if (!(e.getSource() instanceof Tree)) {
          return;
        }
        TreeItem expandedItem = (TreeItem)e.item;
        
        for (TreeItem subItm: expandedItem.getItems()) {
          if (subItm.getData() instanceof IPropertyView) {
            IPropertyView nestedProperty = (IPropertyView) subItm.getData();
            if (nestedProperty.isExpanded() && !subItm.getExpanded()) {
              viewer.expandToLevel(nestedProperty, 1);
            }
          }            
        }
      }
      
      public void treeCollapsed(TreeEvent e) {
        handleExpandCollapse(e, false);
      }

      public void treeExpanded(TreeEvent e) {
        handleExpandCollapse(e, true);
      }
    });

    viewer.getTree().addMouseListener(new MouseListener() {
      // A double-click on a row toggles its expansion. A click on empty space finds no item and
      // does nothing.
      public void mouseDoubleClick(MouseEvent e) {
        if (e.count > 1) {
          TreeItem item = ((Tree) e.getSource()).getItem(new Point(e.x, e.y));
          if (item == null) {
            return;
          }
          Object d = item.getData();
          if (d != null) {
            viewer.setExpandedState(d, !viewer.getExpandedState(d));
          }
        }
      }
  
      public void mouseDown(MouseEvent e) { }
      public void mouseUp(MouseEvent e) { }
    });

    InspectorPaintListener paintListener = new InspectorPaintListener();
    viewer.getTree().addListener(SWT.EraseItem, paintListener);
    viewer.getTree().addListener(SWT.PaintItem, paintListener);

    // Ignored during lockedRefresh. The first element of the viewer's selection wins over the
    // event item. A mouse button in the event state marks the selection as made with the mouse,
    // and only such selections open dialog-hosted editors.
    viewer.getTree().addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent event) { 
        if (inChange) {
          return;
        }

        Object data = event.item.getData();
        // prefer the first element of the viewer's structured selection
        ISelection selection = viewer.getSelection();
        Object reallySelected = ((IStructuredSelection) selection).getFirstElement();
        if (reallySelected != null) {
          data = reallySelected;
        }

        if (data instanceof IPropertyView) {
          propertySelected((IPropertyView) data, (event.stateMask & SWT.BUTTON_MASK) != 0);  
        } else { 
          assert false : "unexpected type data model type: "+data.getClass();
        }
      } 
    });
  }

  /**
   * Walks elements depth-first, visiting a property before its children. Non-property elements are
   * ignored, and EXPANDED_AND_HIDDEN properties are skipped together with their whole subtree. It
   * descends into children only when recurse is true.
   */
  class ElementsTraverseHelper {
    private IElementsTraverseAction propertyProcess;

    public ElementsTraverseHelper(IElementsTraverseAction propertyProcess) {
      if(propertyProcess == null) {
        throw new IllegalArgumentException("Passed null parameter for ElementsTraverseHelper"); //$NON-NLS-1$
      }
      this.propertyProcess = propertyProcess;
    }
    
    public void traverseAllProperties(Object[] elements, boolean recurse) {
      if(elements == null) return;
      for(Object obj : elements) {
        if(obj instanceof IPropertyView) {
          IPropertyView prop = (IPropertyView) obj;
          if(prop.getPropertyViewType() == IPropertyView.PROPERTY_EXPANDED_AND_HIDDEN) {
            continue;
          }
          propertyProcess.processProperty(prop);
          if(recurse) {
            traverseAllProperties(prop.getChildren(), true);
          }
        }
      }
    }
  }

  interface IElementsTraverseAction {
    void processProperty(IPropertyView prop);
  }
  /**
   * Expanding recurses through every level. Collapsing visits only the top-level properties, so
   * nested properties keep their expanded flag. Only the model flags change; this method does not
   * touch the tree items.
   */
  private void handleCollapseExpandAll(final boolean expand) {
    ITreeContentProvider treeProvider = (ITreeContentProvider) viewer.getContentProvider();
    Object input = viewer.getInput();
    if(input != null) {
      Object[] elements = treeProvider.getElements(input);
      ElementsTraverseHelper helper = new ElementsTraverseHelper(new IElementsTraverseAction() {
        public void processProperty(IPropertyView property) {
          property.setExpanded(expand);
        }
      });
      helper.traverseAllProperties(elements, expand);
    }
  }
  public void handleAllCollapsed() {
      handleCollapseExpandAll(false);
  }

  public void handleAllExpanded() {
      handleCollapseExpandAll(true);
  }

  /**
   * Disposes the hosted editor first, then every child control of the area (label, editor
   * composite, buttons, separator, hint text), and lays the area out again so it shows empty.
   */
  private void disposeGraphicalAreaContents() {
    if(lastShowedEditor != null) {
      lastShowedEditor.dispose();
      lastShowedEditor = null;
    }
    for(Control child : fGraphicalComp.getChildren()) {
      child.dispose();
    }
    fGraphicalComp.layout(true);
  }
  /**
   * Filters only the given array, without descending. Each element is cast to IPropertyView, so
   * any other element type throws ClassCastException.
   */
  protected Object[] getExpandedItems(Object[] elements) {
    Vector<IPropertyView> list = new Vector<IPropertyView>();
    for(int i = 0; i<elements.length; i++) {
      IPropertyView prop = (IPropertyView) elements[i];
      if(prop.isExpanded()) {
        list.add(prop);
      }
    }
    return list.toArray();
  }

  public int getViewLevel() {
    return viewLevel;
  }
  /**
   * The local level changes even when storing it in PEApplication fails, because that exception is
   * swallowed.
   */
  public void setViewLevel(byte viewLevel) {
    this.viewLevel = viewLevel;
    try {
      PEApplication.setItemsLevel(viewLevel);
    } catch(Exception ex) {
        // ignored
    }
  }
  public TreeViewer getViewer() {
    return this.viewer;
  }
  public Object getInput() {
    return viewer.getInput();
  }
  
  /**
   * An input equal to the current one only refreshes, keeping the selection and the graphical
   * area. A new input is set with redraw off, its expansion is applied from the model flags, and
   * the graphical area is cleared. If the area was opened automatically it is hidden; in graphical
   * mode with nothing selected, the top item is selected so the area has content. Redraw is turned
   * back on in the finally block even when a step fails.
   */
  public void setInput(Object input) {
    if(viewer.getControl().isDisposed()) {
      return;
    }
    Object currentInput = viewer.getInput();
    if(currentInput != null && currentInput.equals(input)) {
      lockedRefresh(null);
    } else {
      try {
        viewer.getControl().setRedraw(false);
        viewer.setInput(input);
        Object[] forcedExpanedElements = getExpandedListForInputData(input);
        if(forcedExpanedElements != null) {
            viewer.setExpandedElements(forcedExpanedElements);
        }
        disposeGraphicalAreaContents();
        if(fGraphicalAreaIsShowing && !fGraphicalMode) {
          showGraphicalArea(false, false);
        } else {
          if(fGraphicalMode && viewer.getSelection().isEmpty()) {
            focusFirstItem();
          }
        }
      } finally {
        viewer.getControl().setRedraw(true);
      }
    }
  }
  
  /**
   * A programmatic setSelection does not fire the SWT selection listener, so propertySelected is
   * called directly and treated as a non-mouse selection. An SWTException is printed and otherwise
   * ignored.
   */
  private void focusFirstItem() {
    try {
      TreeItem topitem = viewer.getTree().getTopItem();
      if(topitem != null) {
        Object data = topitem.getData();
        if(data != null && data instanceof IPropertyView) {
          viewer.setSelection(new TreeSelection(new TreePath(new Object[] { data })));
          propertySelected((IPropertyView)data, false);
        }
      }
    } catch(SWTException ex) {
      ex.printStackTrace();
    }    
  }
  
  /**
   * The property argument is not used. Every property of the current input, at any depth, stores
   * its current value through saveOldValue, so after any UI change all current values become the
   * new baseline. Unlike ElementsTraverseHelper, this walk includes EXPANDED_AND_HIDDEN
   * properties, and it descends through non-property elements using the content provider.
   */
  protected void propertyChangedFromUI(IPropertyView property) {
    if(viewer.getControl().isDisposed()) {
      return;
    }
    /* User has modified a property - save the old values of all properties */
    Object inp = viewer.getInput();
    final ITreeContentProvider provider = (ITreeContentProvider) viewer.getContentProvider();
    Object[] elements = provider.getElements(inp);

    class Helper  {
      public void processElements(Object[] elements) {
        if(elements == null) {
          return;
        } 
        for(Object obj : elements) {
          if(obj instanceof IPropertyView) {
            ((IPropertyView) obj).saveOldValue();
          }
          if(obj instanceof IPropertyView) {
            IPropertyView prop = (IPropertyView) obj;
            if(prop.hasChildren()) {
              processElements(prop.getChildren());  
            }
          } else if(provider.hasChildren(obj)) {
            processElements(provider.getChildren(obj));
          }
        }
      }
    }
    
    Helper helper = new Helper();
    helper.processElements(elements);
  }
  
  /**
   * Every property of the input keeps its current value as the value that isChanged compares to.
   */
  public void saveOldPropertiesValues() {
    propertyChangedFromUI(null);
  }

  /**
   * The instanceof test is false only for a null input. It collects every property flagged as
   * expanded at any depth, including those under collapsed parents, and returns null when there
   * are none so callers skip setExpandedElements.
   */
  private Object[] getExpandedListForInputData(Object input) {
    Object[] forcedExpanedElements = null;
    
    if(input instanceof Object) {
      Object provider = viewer.getContentProvider();
      if(provider instanceof ITreeContentProvider) {
        final Vector<Object> expandedVector = new Vector<Object>();
        ITreeContentProvider treeProvider = (ITreeContentProvider) provider;
        final Object[] elements = treeProvider.getElements(input);
        
        class ExpandElementsHelper {
          public void traverseAllProperties(Object[] elements, Vector<Object> tgt) {
            if(elements == null) return;
            for(Object obj : elements) {
              if(obj instanceof IPropertyView) {
                IPropertyView prop = (IPropertyView) obj;
                if(prop.isExpanded()) {
                  tgt.addElement(obj);
                }
                traverseAllProperties(prop.getChildren(), tgt);
              }
            }
          }
        }
        
        ExpandElementsHelper helper = new ExpandElementsHelper();
        helper.traverseAllProperties(elements, expandedVector);

        if(expandedVector.size() > 0) {
          forcedExpanedElements = expandedVector.toArray(new Object[expandedVector.size()]); 
        }
 
      }
    }
    return forcedExpanedElements;
  }

  /**
   * The cache is discarded before refreshing so the refresh reads the items again from their
   * source.
   */
  public void itemsReloaded() {
    propertyContentprovider.discardCache();
    refresh();
  }
  
  /**
   * Example: two worker threads call refresh at almost the same time. The first sets the flag to 1
   * and posts the run; the second sees 1 and returns. The flag goes back to 0 only in the run's
   * finally block. On the UI thread the run happens synchronously inside this call.
   */
  public void refresh() {
    synchronized(waitingForRefreshFlag) {
      if(waitingForRefreshFlag.getValue() > 0) {
        /* refresh of same view just requested */
        return;
      } else {
        waitingForRefreshFlag.setValue(1);
      }
    }
    
    Runnable runnable = new Runnable() {
      
      public void run() {  
          if(viewer.getControl().isDisposed()) {
              return;
          }
          try {
            viewer.getControl().setRedraw(false);
            // The expanded set is read from the model before the viewer refresh and applied after
            // it, so the refresh does not lose expansion. With the graphical area showing, each
            // hint text tagged with HINT_PROPERTY is rendered again from its property, and the
            // hosted editor is refreshed.
            Object[] forcedExpanedElements = getExpandedListForInputData(getInput());
            lockedRefresh(null);
    
            if(forcedExpanedElements != null) {
              viewer.setExpandedElements(forcedExpanedElements);
            }
            if(fGraphicalAreaIsShowing) {
              for(Control child : fGraphicalComp.getChildren()) {
                if(child instanceof StyledText) {
                  StyledText styled = (StyledText) child;
                  if(styled.getData("HINT_PROPERTY") instanceof IPropertyView) { //$NON-NLS-1$
                    updateGraphicalTooltipArea((IPropertyView) styled.getData("HINT_PROPERTY"), styled); //$NON-NLS-1$
                  }
                }
              }
              if(lastShowedEditor != null) {
                lastShowedEditor.refresh();
              }
            }
          } finally {
              // If the control was disposed during the run, neither redraw nor the refresh flag is
              // touched.
              if(viewer.getControl().isDisposed()) {
                  return;
              }
            viewer.getControl().setRedraw(true);
            synchronized(waitingForRefreshFlag) {
              waitingForRefreshFlag.setValue(0);
            }
          }
      }
    };
      
    // On the UI thread run directly; otherwise wait (bounded) for a running cell edit
    // to end and schedule the refresh asynchronously.
    if(Thread.currentThread().equals(viewer.getTree().getDisplay().getThread())) {
      runnable.run();
    } else {
      // The wait happens only in table layout while a cell edit is open. It first posts a tree
      // redraw, then waits up to WAIT_FOR_EDITING_CELL_CLOSE for editingEnded's notifyAll. An
      // interrupt ends the wait silently, and the refresh is posted in every case.
      synchronized(editingFlag) {
        if(!fGraphicalAreaIsShowing && editingFlag.getValue() > 0) {
          try {
            Display.getDefault().asyncExec(new Runnable() {
              public void run() {
                viewer.getTree().redraw();
              }});
            editingFlag.wait(WAIT_FOR_EDITING_CELL_CLOSE);
          } catch(InterruptedException e1) { }
        }
      }
      Display.getDefault().asyncExec(runnable);
    }
  }
  
  public Object getInspectorsOwner() {
    return inspectorsOwner;
  }
  public void setInspectorsOwner(Object inspectorsOwner) {
    this.inspectorsOwner = inspectorsOwner;
  }
  
  /**
   * Missing keys keep the current width. columnNames must already exist, so this works only after
   * construction. The names column is stored under the key columnSymbols.
   */
  public void loadPreferences(Preferences pref) {
    columnNames.getColumn().setWidth(pref.getInt("columnSymbols", columnNames.getColumn().getWidth())); //$NON-NLS-1$
    if(columnValues != null) {
      columnValues.getColumn().setWidth(pref.getInt("columnValues", columnValues.getColumn().getWidth())); //$NON-NLS-1$
    }
    if(columnHintValues != null) {
      columnHintValues.getColumn().setWidth(pref.getInt("columnHintValues", columnHintValues.getColumn().getWidth())); //$NON-NLS-1$
    }
  }
  public void savePreferences(Preferences pref) {
    pref.putInt("columnSymbols", columnNames.getColumn().getWidth()); //$NON-NLS-1$
    if(columnValues != null) {
      pref.putInt("columnValues", columnValues.getColumn().getWidth()); //$NON-NLS-1$
    }
    if(columnHintValues != null) {
      pref.putInt("columnHintValues", columnHintValues.getColumn().getWidth()); //$NON-NLS-1$
    }
  }
  
  /**
   * The assert allows hiding while in graphical mode only when the user asked for it.
   * fGraphicalMode is set before the no-op check, so a user request to show an area that is
   * already showing automatically still switches graphical mode on without any rebuild.
   */
  public void showGraphicalArea(boolean show, boolean requestedByUser) {
    assert show || !fGraphicalMode || requestedByUser;
    fGraphicalMode = show & requestedByUser;
    
    boolean doNothing = false;
    if(show == fGraphicalAreaIsShowing) {
      doNothing = true;
    } else if(!show) {
      ITreeSelection selection = (ITreeSelection)viewer.getSelection();
      if(selection != null) {
        Object element = selection.getFirstElement();
        if(element instanceof IPropertyView) {
          IPropertyView property = (IPropertyView) element;                  
          String editorId = property.getCustomEditorId();
          if(editorId != null && editorId.length() > 0) {
            GraphicalPropertyEditorDescr geditor = CustomPropertyEditorExtension.getEditor(editorId);
            if(geditor != null && geditor.required && !geditor.hostInDialog) {
              doNothing = true;
            }
          }
          
        }
      } 
    }
    // Showing gives the tree a fixed 300 px width hint and lets the graphical composite fill the
    // rest. Hiding lets the tree fill and shrinks the composite to 0 by 0. The names column width
    // is then forced to the same 300.
    if(!doNothing || !fGuiInitialized) {
      fGraphicalAreaIsShowing = show;
      fGuiInitialized = true;
      createColumns();
    
      if(show) {
        GridData gd = new GridData(SWT.DEFAULT, SWT.FILL, false, true);
        gd.widthHint = 300;
        viewer.getTree().setLayoutData(gd);
        columnNames.getColumn().setWidth(gd.widthHint);
        fGraphicalComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
      } else {
        viewer.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        GridData gd = new GridData(SWT.DEFAULT, SWT.DEFAULT, false, false);
        gd.widthHint = 0;
        gd.heightHint = 0;
        fGraphicalComp.setLayoutData(gd);
      }
      assert fGraphicalComp.getParent() == viewer.getTree().getParent();
      fGraphicalComp.getParent().layout(true);
      // Once shown, the current selection is pushed into the area with forceGraphicalEditor set,
      // so even a custom editor that is not required is displayed. A dialog-hosted editor still
      // opens nothing here, because the call is not made with the mouse.
      if(show) {
        ITreeSelection selection = (ITreeSelection)viewer.getSelection();
        if(selection != null) {
          Object element = selection.getFirstElement();
          if(element instanceof IPropertyView) {
            propertySelected((IPropertyView) element, false, true);
          }
        }
      }
      lockedRefresh(null);
    }
  }
  
  /**
   * Opens the area first if needed, then replaces its contents, from top to bottom, with: a bold
   * property label, the editor composite, an optional Restore/Apply row, a separator, and the
   * read-only hint text. The editor composite's minimum height is the larger of 60 and a quarter
   * of the area height, e.g. 100 for a 400 px area. The editor builds its controls before
   * setInput. The hint text is tagged HINT_PROPERTY so refresh can find it and render it again.
   */
  public void showPropertyInGraphicalArea(final IPropertyView property, IInspectorGraphicalPropertyEditor editor) {
    if(!fGraphicalAreaIsShowing) {
      showGraphicalArea(true, false);
    }
    if(lastShowedEditor != null) {
      lastShowedEditor.dispose();
      lastShowedEditor = null;
    }
    for(Control child : fGraphicalComp.getChildren()) {
      child.dispose();
    }
    Label label = new Label(fGraphicalComp, SWT.NONE);
    label.setText(property.getLabel());
    label.setLayoutData(new GridData(SWT.FILL, SWT.DEFAULT, true, false));
    
    FontData[] fdata = label.getFont().getFontData();
    fdata[0].setStyle(SWT.BOLD);
    label.setFont(new Font(label.getDisplay(), fdata));

    final Composite comp = new Composite(fGraphicalComp, SWT.NONE);
    GridData gdForEditor = new GridData(SWT.FILL, SWT.FILL, true, true);
    gdForEditor.minimumHeight = Math.max(60, fGraphicalComp.getSize().y / 4); 
    comp.setLayoutData(gdForEditor);
    comp.setLayout(new FillLayout());
    editor.createControl(comp);
    
    // The dirty listener is passed to init before the buttons exist; the null and isDisposed
    // checks cover calls made before they are created or after they are disposed.
    if(editor instanceof IInspectorPropertyApplyRestore) {
      ((IInspectorPropertyApplyRestore) editor).init(
          new IInspectorPropertyDirtyListener() {
             public void markDirty(boolean value) {
                 if (fApplyButton != null && !fApplyButton.isDisposed()) {
                     fApplyButton.setEnabled(value);
                 }
                 if (fRestoreButton != null && !fRestoreButton.isDisposed()) {
                     fRestoreButton.setEnabled(value);
                 }
             }});
      
      Composite buttonComp = new Composite(fGraphicalComp, SWT.NONE);
      buttonComp.setLayoutData(new GridData());
      buttonComp.setLayout(new RowLayout());
      final IInspectorGraphicalPropertyEditor _editor = editor;
      fRestoreButton = new Button(buttonComp, SWT.PUSH);
      fRestoreButton.setText(Messages.InspectorHelper_Restore);
      fRestoreButton.addSelectionListener(new SelectionAdapter() {
        public void widgetSelected(SelectionEvent e) {
          ((IInspectorPropertyApplyRestore)_editor).restore();
        }
      });
      fApplyButton = new Button(buttonComp, SWT.PUSH);
      fApplyButton.setText(Messages.InspectorHelper_Apply);
      fApplyButton.addSelectionListener(new SelectionAdapter() {
        public void widgetSelected(SelectionEvent e) {
          ((IInspectorPropertyApplyRestore)_editor).apply();
        }
      });
    }
    editor.setInput(property);
    lastShowedEditor = editor;
    
    Label divider = new Label(fGraphicalComp, SWT.SEPARATOR | SWT.HORIZONTAL);
    divider.setLayoutData(new GridData(SWT.FILL, SWT.DEFAULT, true, false));

    StyledText styledText = new StyledText(fGraphicalComp, 
        SWT.MULTI | SWT.WRAP | SWT.READ_ONLY | SWT.V_SCROLL);
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.minimumHeight = 60;
        styledText.setLayoutData(gd);
        styledText.setBackground(fGraphicalComp.getBackground());
    styledText.setData("HINT_PROPERTY", property); //$NON-NLS-1$
    updateGraphicalTooltipArea(property, styledText);

    fGraphicalComp.layout(true);
  }

  /**
   * The hint is parsed as HTML into plain text and matching style ranges, and both are applied to
   * the text widget together.
   */
  protected void updateGraphicalTooltipArea(IPropertyView property, StyledText styledText) {
    String htmlString = property.getHint();
    HtmlStyledText styledHelper = new HtmlStyledText(fGraphicalComp.getDisplay());
    styledHelper.setText(htmlString);
    styledText.setText(styledHelper.toPlainText());
    styledText.setStyleRanges(styledHelper.getStyleRanges());
  }
  
  /**
   * A custom property uses its registered descriptor's editor when the descriptor is required or
   * the editor is forced. Otherwise that editor is used only in graphical mode, and a
   * dialog-hosted one is then wrapped in an in-place launcher that stays in the area. Any other
   * property gets a new standard editor from the map, but only in graphical mode or when forced.
   */
  protected void propertySelected(IPropertyView property, boolean withMouse, boolean forceGraphicalEditor) {
    IInspectorGraphicalPropertyEditor editor = null;
    boolean hostInDialog = false;
                  
    if(property.getPropertyViewType() == IPropertyView.PROPERTY_CUSTOM) {
      // this property type may have a registered custom graphical editor
      
      String editorId = property.getCustomEditorId();
      if(editorId != null && editorId.length() > 0) {
        GraphicalPropertyEditorDescr geditor = CustomPropertyEditorExtension.getEditor(editorId);
        if(geditor != null) {
          if(geditor.required || forceGraphicalEditor ) {
            editor = geditor.delegate;
            hostInDialog = geditor.hostInDialog;
          } else {
            // Not required: only offered in graphical mode
            if(fGraphicalMode) {
              if(geditor.hostInDialog) {
                editor = new InPlaceDlgLauncherPropertyEditor((IInspectorGraphicalPropertyEditorModal)geditor.delegate);
                hostInDialog = false;
              } else {
                if(!geditor.hostInDialog) {
                  editor = geditor.delegate;
                  hostInDialog = false;
                }
              }
            }
          }
        }
      }
    } else if(fGraphicalMode || forceGraphicalEditor) {
      Class<? extends IInspectorGraphicalPropertyEditor> editorClass = fStdGraphicalEditors.get(property.getPropertyViewType());
      if(editorClass != null){
        try {
          editor = editorClass.newInstance();
        } catch(InstantiationException e1) {
          assert false;
        } catch(IllegalAccessException e1) {
          assert false;
        }
      } else {
        assert false : "missing built-in graphical editor for standard property type "+property.getPropertyViewType();
      }
    }
    // A dialog-hosted editor opens only on a mouse selection. The area is cleared in graphical
    // mode, or hidden if it was opened automatically, and the modal dialog then opens with a
    // listener that refreshes the edited element. A final refresh is scheduled with a delay of
    // 1000 once the dialog closes. With no editor, the area is cleared and, outside graphical
    // mode, hidden.
    if(editor != null) {
      if(hostInDialog) {
        if(withMouse){
          if(fGraphicalMode) {
            disposeGraphicalAreaContents();
          } else if(fGraphicalAreaIsShowing) {
            showGraphicalArea(false, false);
          }
          PropertyModificationListener.IRefreshable refreshable = new PropertyModificationListener.IRefreshable() {public void refresh(Object element) {
            lockedRefresh(element);
          }};
          
          PropertyModificationListener listener =
            new PropertyModificationListener(refreshable, property);
          GraphicalPropertyEditorDialog dlg = new GraphicalPropertyEditorDialog(fParent.getShell(), (IInspectorGraphicalPropertyEditorModal)editor, property);
          dlg.open();
          listener.scheduleFinalRefresh(1000);
        }
      } else {
        showPropertyInGraphicalArea(property, editor);
      }
    } else if(fGraphicalAreaIsShowing) {
      disposeGraphicalAreaContents();
      if(!fGraphicalMode) {
        showGraphicalArea(false, false);
      }
    }
  }
  
  /**
   * Overload without forcing, used by the selection listener and focusFirstItem.
   */
  protected void propertySelected(IPropertyView property, boolean withMouse) {
    propertySelected(property, withMouse, false);
  }
  
  /**
   * Synchronized on this helper. inChange is set for the whole viewer refresh and cleared in
   * finally, so the selection listener ignores events the refresh raises. A null element refreshes
   * the whole tree.
   */
  protected synchronized void lockedRefresh(Object element) {
    try {
      inChange = true;
      if(element != null) {
        viewer.refresh(element);
      } else {
        viewer.refresh();
      }
    } finally {
      inChange = false;
    }   
  }

  public void dispose() {
      
  }

  /**
   * Returns properties in tree order, each before its children. EXPANDED_AND_HIDDEN properties and
   * their subtrees are left out, and the result is an empty list when there is no input.
   */
  public Collection<IPropertyView> getPropertiesFlat() {
    final ITreeContentProvider treeProvider = (ITreeContentProvider) viewer.getContentProvider();
    Object input = viewer.getInput();
    final ArrayList<IPropertyView> found = new ArrayList<IPropertyView>();
    
    if(input != null) {
      Object[] elements = treeProvider.getElements(input);
      ElementsTraverseHelper helper = new ElementsTraverseHelper(new IElementsTraverseAction() {
        public void processProperty(IPropertyView prop) {
          found.add(prop);
        }
      });
      helper.traverseAllProperties(elements, true);
    }
    return found;
  }

  /**
   * Returns the first match in getPropertiesFlat order. An exact ID match is tried first, and a
   * case-insensitive one only when caseSensitive is false; e.g. "Freq" matches ID "FREQ" only with
   * caseSensitive false. Returns null when nothing matches.
   */
  public IPropertyView findPropertyBySymbol(String symbol, boolean caseSensitive) {
    if(symbol == null) {
      throw new IllegalArgumentException("Passed null argument"); //$NON-NLS-1$
    }
    Collection<IPropertyView> allProps = getPropertiesFlat();
    for(IPropertyView property : allProps) {
      if(symbol.equals(property.getID()) || (!caseSensitive && symbol.equalsIgnoreCase(property.getID()))) {
        return property;
      }
    }
    return null;
  }

  /**
   * Collects every non-zero status, negative ones included, and disabled properties too, unlike
   * the red coloring, which needs an enabled property with a positive status.
   */
  public Collection<IPropertyView> findAllErrorProperties() {
    ArrayList<IPropertyView> errorProps = new ArrayList<IPropertyView>();
    Collection<IPropertyView> allProps = getPropertiesFlat();
    for(IPropertyView property : allProps) {
      if(property.getStatus() != 0) {
        errorProps.add(property);
      }
    }
    return errorProps;
  }

  public InspectorViewerFilter getViewerFilter() {
    return viewerFilter;
  }

  /**
   * Returns null for every adapter type.
   */
  public Object getAdapter(Class adapter) {
    return null;
  }
  
  
}
