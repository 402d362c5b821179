/*
 * Opens the track-changes dialog for a collection of synchronization actions and reports whether
 * it was shown. An empty collection, a collection whose entries are all hidden, or quiet mode
 * returns false and shows nothing. Otherwise the dialog is built and opened on the UI thread
 * through syncExec, which makes the caller wait for that runnable. The user's choices are not
 * returned; they are left in each action's rejected flag.
 */
package com.lorridor.ui.trackchanges;

import com.lorridor.ui.swt.dialogs.MessageBoxDialog;

import java.util.Collection;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class TrackChangesCompareHelper {

	public static <T extends ISynchronizedFileAction> boolean openTrackChangesDialog(final IProject project
																				   , final Collection<T> synchronizeActions
																				   , final String tableDescription
																				   , final String title) {
		// An empty collection returns false at once, before the visibility scan.
		if (synchronizeActions.size() == 0) {
			return false;
		}
		Object[] array = synchronizeActions.toArray();
		boolean isVisible = false;
		// Stops at the first visible action, since one is enough to justify opening the dialog.
		for (int i = 0; i < array.length; i++) {
			if (((ISynchronizedFileAction)array[i]).isVisibleInUI()) {
				isVisible = true;
				break;
			}
		}
		if (isVisible && !MessageBoxDialog.isQuietMode()) {
			Display display = Display.getDefault();
			// syncExec runs the block on the display thread and returns only after it finishes, so
			// the dialog can safely be created from a background thread.
			display.syncExec(new Runnable() {
				
				@Override
				public void run() {
					IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();

					// open Track Changes dialog
					Shell shell = window.getShell();
					TrackChangesCompareDialog tc = new TrackChangesCompareDialog(shell, project);
					tc.setTableDescription(tableDescription);
					tc.setTitle(title);
					tc.setFileActions(synchronizeActions);
					tc.open();

				}
			});
			// True means only that the dialog was opened, not that the user confirmed with OK.
			return true;
		}
		return false;
	}
}
