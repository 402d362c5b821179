/*
 * Groups two context-menu actions, expand all and collapse all, that act on the tree viewer given
 * at construction. The actions are created once in the constructor and added to a menu by
 * fillContextMenu. After each one runs, it notifies an optional single listener through
 * fireActionNotification. setEnabled toggles both actions together.
 */
package com.lorridor.ui.inspector.menus;

import com.lorridor.ui.inspector.InspectorStrings;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionGroup;

public class TreeActions extends ActionGroup {
	
	/**
	 * Ids assigned to the two actions in createActions.
	 */
	public static final String EXPAND_ALL_ID = "com.lorridor.treeactions.expandall"; //$NON-NLS-1$
	public static final String COLLAPSE_ALL_ID = "com.lorridor.treeactions.collapseall"; //$NON-NLS-1$

	/**
	 * Listener notified after a tree action has been executed.
	 */
	public interface ITreeActionListener {
		public void treeActionExecuted(IAction action);
	}
	
	private Action actionExpandAll;
	private Action actionCollapseAll;
	
	private AbstractTreeViewer viewer;
	/**
	 * Only one listener is kept: setting a new one replaces the previous one, and null turns
	 * notifications off.
	 */
	private ITreeActionListener	actionsListener;
	
	public TreeActions(AbstractTreeViewer viewer) {
		this.viewer = viewer;
		createActions();
	}

	private void createActions() {
		actionExpandAll = new Action() {
			@Override
			public void run() {
				getViewer().expandAll();
				// The notification comes after expandAll returns, so the listener sees the
				// expanded tree.
				fireActionNotification(this);
			}
		};
		actionExpandAll.setId(EXPAND_ALL_ID);
		actionExpandAll.setText(InspectorStrings.InspectorView_ExpandAll);
		
		actionCollapseAll = new Action() {
			@Override
			public void run() {
				// Collapse is skipped, with no notification, when the viewer has no input; expand
				// all has no such check.
				if(getViewer().getInput() == null) { 
					return;
				}
				getViewer().collapseAll();
				fireActionNotification(this);
			}
		}; 
		actionCollapseAll.setId(COLLAPSE_ALL_ID);
		actionCollapseAll.setText(InspectorStrings.InspectorView_CollapseAll);
		
	}
	
	protected AbstractTreeViewer getViewer() {
		return viewer;
	}
	
	@Override
	public void fillActionBars(IActionBars actionBars) {
		super.fillActionBars(actionBars);
	}

	@Override
	public void fillContextMenu(IMenuManager menu) {
		super.fillContextMenu(menu);
		menu.add(actionExpandAll);
		menu.add(actionCollapseAll);
	}

	@Override
	public void updateActionBars() {
		super.updateActionBars();
	}
	
	/**
	 * Send notifications on action after the action is executed.
	 * It is <b>not</b> sent before the action execution. 
	 * @param action
	 */
	protected void fireActionNotification(IAction action) {
		if (actionsListener != null) {
			actionsListener.treeActionExecuted(action);
		}
	}

	/**
	 * Set listener for actions executed in this view. 
	 * @param actionsListener
	 */
    public void setActionsListener(ITreeActionListener actionsListener) {
	    this.actionsListener = actionsListener;
    }
    
    public ITreeActionListener getActionsListener() {
    	return actionsListener;
    }
    
    /**
     * Affects only these two actions, and the menu items follow each action's enabled state.
     */
    public void setEnabled(boolean enabled) {
    	actionExpandAll.setEnabled(enabled);
    	actionCollapseAll.setEnabled(enabled);
    }

}
