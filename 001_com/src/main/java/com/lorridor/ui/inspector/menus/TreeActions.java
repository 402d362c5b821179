/*
 * Action group that adds Expand All and Collapse All to a tree viewer's context menu. Both actions
 * work on the viewer given at construction and, after changing it, notify the single optional
 * listener. Action bars get nothing beyond the superclass contribution.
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
		 * IDs set on the two actions so a menu or listener can tell them apart.
		 */
		public static final String EXPAND_ALL_ID = "com.lorridor.treeactions.expandall";
		public static final String COLLAPSE_ALL_ID = "com.lorridor.treeactions.collapseall";

		private Action actionExpandAll;
		private Action actionCollapseAll;

		private AbstractTreeViewer viewer;
		/**
		 * At most one listener; each setActionsListener call replaces the previous one, and null
		 * turns notification off.
		 */
		private ITreeActionListener actionsListener;

		/**
		 * The actions are built at once and read the viewer only when they run.
		 */
		public TreeActions(AbstractTreeViewer viewer) {
			this.viewer = viewer;
			createActions();
		}

		private void createActions() {
			actionExpandAll = new Action() {
				public void run() {
					getViewer().expandAll();
					// The listener hears about the action only after the tree has been expanded.
					fireActionNotification(this);
				}
			};

			actionExpandAll.setId(EXPAND_ALL_ID);
			actionExpandAll.setText(InspectorStrings.InspectorView_ExpandAll);

			actionCollapseAll = new Action() {
				public void run() {
					// With no input there is nothing to collapse, so neither the viewer nor the
					// listener is touched.
					if (getViewer().getInput() == null)
						return;
					// Collapses the subtree rooted at the input to level 2 rather than closing
					// everything.
					getViewer().collapseToLevel(getViewer().getInput(), 2);
					fireActionNotification(this);
				}
			};

			actionCollapseAll.setId(COLLAPSE_ALL_ID);
			actionCollapseAll.setText(InspectorStrings.InspectorView_CollapseAll);
		}

		protected AbstractTreeViewer getViewer() {
			return viewer;
		}

		public void fillActionBars(IActionBars actionBars) {
			super.fillActionBars(actionBars);
		}

		public void fillContextMenu(IMenuManager menu) {
			super.fillContextMenu(menu);
			// The entries follow whatever the superclass adds, with expand placed before collapse.
			menu.add(actionExpandAll);
			menu.add(actionCollapseAll);
		}

		public void updateActionBars() {
			super.updateActionBars();

		}

		protected void fireActionNotification(IAction action) {
			// No listener means the action runs silently.
			if (actionsListener != null) {
				actionsListener.treeActionExecuted(action);
			}
		}

		public interface ITreeActionListener {
			void treeActionExecuted(IAction action);
		}

		public void setActionsListener(ITreeActionListener actionsListener) {
			this.actionsListener = actionsListener;
		}

		public ITreeActionListener getActionsListener() {
			return actionsListener;
		}
	}
