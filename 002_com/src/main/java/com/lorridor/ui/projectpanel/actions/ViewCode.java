/*
 * Context-menu action delegate that opens the generated code for a single item selected in the
 * project panel. selectionChanged stores the selection in selectedItem or selectedBean, decides
 * whether the action is enabled and, for a Bean, installs a menu creator. run then passes the
 * stored object to ViewGeneratedCode and shows an error dialog when that returns false. The menu
 * creator builds a submenu of the selected Bean's generated files, each entry opening its file in
 * an editor. Error dialogs use the shell of the part passed to setActivePart, so that call must
 * come before run.
 */
package com.lorridor.ui.projectpanel.actions;

import com.lorridor.core.Bean;
import com.lorridor.core.Comp;
import com.lorridor.core.GeneratedFileInfo;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.items.BoolItem;
import com.lorridor.core.items.EventItem;
import com.lorridor.core.items.EventName;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.MethodItem;
import com.lorridor.ui.ViewGeneratedCode;
import com.lorridor.ui.editors.EditorHelper;
import com.lorridor.ui.projectpanel.Messages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * ViewCode - View generated code
 */
public class ViewCode implements IObjectActionDelegate, IActionDelegate {

  /**
   * Set only by selectionChanged; at most one of this and selectedBean is non-null, because the
   * selection branches there exclude each other.
   */
  private InspItem selectedItem;
  /**
   * Also read by the submenu each time it is shown, so its entries follow the latest selection.
   */
  private Bean selectedBean;
  

  /**
   * Menu entry that opens one generated file in an editor; the file must be non-null, as asserted.
   */
  class ViewCodeFileAction extends Action {
    private IFile file;
    
    public ViewCodeFileAction(IFile file) {
      assert file != null;
      this.file = file;
    }
    
    @Override
    public void run() {
      EditorHelper.openEditor(file, -1);
    }
    
  }
  
  class ViewCodeMenuCreator implements IMenuCreator {
    public void dispose() {
      
    }

    public Menu getMenu(Control parent) {
      return null;
    }

    /**
     * Returns an empty submenu whose items are rebuilt in menuShown each time it opens; the old
     * items are disposed first so entries do not pile up.
     */
    public Menu getMenu(Menu parent) {
      Menu menu = new Menu(parent);
      menu.addMenuListener(new MenuAdapter() { 
        public void menuShown(MenuEvent e) {
          Menu m = (Menu)e.widget;
          MenuItem items[] = m.getItems();
          for (int i = 0; i < items.length; i++) {
            items[i].dispose();
          }
          if (selectedBean != null) {
            fillMenu(m, selectedBean);
          }
        }
      });
      return menu;
    }
    
    /**
     * Adds one entry per generated file of comp, sorted by relative file name, or a single
     * disabled placeholder when the list is empty; adds nothing when comp has no project.
     */
    protected void fillMenu(Menu parent, Comp comp) {
      IPEProject project = comp.getProject();
      if (project == null) {
        return;
      }
      ArrayList<GeneratedFileInfo> filesList = project.getGeneratedFilesList(comp.getIDInt());
      Collections.sort(filesList, new Comparator<GeneratedFileInfo>() {
        public int compare(GeneratedFileInfo arg0, GeneratedFileInfo arg1) {
          // A pair that contains a null entry compares as equal.
          if (arg0 != null && arg1 != null) {
            return arg0.relativeFileName.compareTo(arg1.relativeFileName);
          }
          return 0;
        }
      });
      for (GeneratedFileInfo fileInfo : filesList) {
        // The stored name is resolved relative to the Eclipse project root and is also used as the
        // visible label.
        IFile file = comp.getProject().getEclipseProject().getFile(fileInfo.relativeFileName);
        Action action = new ViewCodeFileAction(file);
        action.setText(fileInfo.relativeFileName);
        ActionContributionItem item = new ActionContributionItem(action);
        item.fill(parent, -1);
      }
      if (filesList.size() == 0) {
        Action action = new Action(Messages.ViewCode_EmptyActionNoFilesGenerated) {};
        action.setEnabled(false);
        ActionContributionItem item = new ActionContributionItem(action);
        item.fill(parent, -1);
      }
      
    }
    
  }
  
  /**
   * Supplies the shell for error dialogs in run.
   */
  private IWorkbenchPart targetPart;
  private ViewCodeMenuCreator menuCreator = new ViewCodeMenuCreator();
  
	/**
	 * Creates the action delegate.
	 */
	public ViewCode() {
		super();
	}
	/**
	 * @see IObjectActionDelegate#setActivePart(IAction, IWorkbenchPart)
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	  this.targetPart = targetPart;
	}

	/**
	 * @see IActionDelegate#run(IAction)
	 */
	public void run(IAction action) {
    
	  // An item runs only while it is enabled; a stored item that is none of MethodItem, EventItem
	  // or EventName triggers nothing here.
	  if (selectedItem != null && selectedItem.isItemEnabled()) {
      
      // This test is a separate if, outside the chain below, so each matching type is tried on its
      // own; the dialog text names which kind of code was not found.
      if (selectedItem instanceof MethodItem) {
        boolean res = ViewGeneratedCode.viewGeneratedCode(selectedItem);
        if (!res) {
          MessageDialog.openError(targetPart.getSite().getShell(), Messages.ViewCode_ErrorDialogTitle,
                                  Messages.ViewCode_CodeForMethodHasNotBeenGenerated);
        }
      }
      
      if (selectedItem instanceof EventItem) {
        boolean res = ViewGeneratedCode.viewGeneratedCode(selectedItem);
        if (!res) {
          MessageDialog.openError(targetPart.getSite().getShell(), Messages.ViewCode_ErrorDialogTitle,
                                  Messages.ViewCode_CodeForEventHasNotBeenGenerated);
        }
      } else if (selectedItem instanceof EventName) {
        boolean res = ViewGeneratedCode.viewGeneratedCode(selectedItem);
        if (!res) {
          MessageDialog.openError(targetPart.getSite().getShell(), Messages.ViewCode_ErrorDialogTitle,
                                  Messages.ViewCode_CodeForISRHasNotFound);
        }
      }
    }
	  
	  // A Bean opens the component's code when enabled and reports a component-specific message if
	  // nothing was generated.
	  if (selectedBean != null && selectedBean.isComponentEnabled()) {
      boolean res = ViewGeneratedCode.viewGeneratedCode(selectedBean);
      if (!res) {
        MessageDialog.openError(targetPart.getSite().getShell(), Messages.ViewCode_ErrorDialogTitle,
                                Messages.ViewCode_CodeForComponentHasNotBeenGenerated);
      }
    }
	}
	/**
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
	  // Clear the menu creator and both fields first so nothing from the previous selection
	  // survives; only a Bean installs the creator again below.
	  action.setMenuCreator(null);
	  selectedItem = null;
	  selectedBean = null;
	  boolean generated = true;
		if (selection instanceof IStructuredSelection) {
		  IStructuredSelection strSel = (IStructuredSelection) selection;
		  // Only a single-element selection is stored. An empty or non-structured selection leaves
		  // both fields null and disables the action, while a multi-element selection returns
		  // early without calling setEnabled, so the previous enabled state stays.
		  if (strSel.size() == 1) {
		    Object selElement = strSel.getFirstElement();
        if (selElement instanceof BoolItem) {
          BoolItem boolItem = (BoolItem)selElement;
          selectedItem = boolItem;
        } else if (selElement instanceof EventItem) {
          EventItem evntItem = (EventItem)selElement;
          selectedItem = evntItem;
        } else if (selElement instanceof EventName) {
          EventName evntName = (EventName)selElement;
          // An EventName with empty text is not stored, which leaves the action disabled.
          if (!"".equals(evntName.getText())) { 
            selectedItem = evntName;
          }
        } else if (selElement instanceof Bean) {
          Bean bean = (Bean)selElement;
          selectedBean = bean;
          action.setMenuCreator(menuCreator);
        }
		  } else if (strSel.size() > 1) {
        return;
      }
		}

		// generated stays true unless a MethodItem or EventItem reports false from getGenerating.
		// For example, an enabled EventItem with getGenerating false gives true && true && false,
		// so the action is disabled.
		if (selectedItem instanceof MethodItem) {
		  generated = ((MethodItem)selectedItem).getGenerating();
		} else if (selectedItem instanceof EventItem) {
      generated = ((EventItem)selectedItem).getGenerating();
    }
		
		// A Bean needs only isComponentEnabled; its generation state is not checked here.
		action.setEnabled( (selectedItem != null && selectedItem.isItemEnabled() && generated ) || 
		                   (selectedBean != null && selectedBean.isComponentEnabled()) );
	}

}
