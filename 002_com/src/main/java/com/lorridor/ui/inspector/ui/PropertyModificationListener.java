package com.lorridor.ui.inspector.ui;

import com.lorridor.ui.inspector.IPropertyView;

import org.eclipse.swt.widgets.Display;

/**
 * Refreshes the viewer row of a property while an editor outside the tree (a dialog) modifies it,
 * and once more when the editing is over.
 */
public class PropertyModificationListener implements IPropertyView.IModifyListener {

	/** What shows the property again. */
	public interface IRefreshable {
		void refresh(Object element);
	}

	private final IRefreshable fRefreshable;
	private final IPropertyView fProperty;

	public PropertyModificationListener(IRefreshable refreshable, IPropertyView property) {
		fRefreshable = refreshable;
		fProperty = property;
		property.addModificationListener(this);
	}

	public void propertyModified() {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				fRefreshable.refresh(fProperty);
			}
		});
	}

	/**
	 * Stops listening and refreshes the property after the given delay, when the model has taken
	 * the last value.
	 */
	public void scheduleFinalRefresh(long delayMillis) {
		fProperty.removeModificationListener(this);
		final Display display = Display.getDefault();
		display.asyncExec(new Runnable() {
			public void run() {
				display.timerExec((int) delayMillis, new Runnable() {
					public void run() {
						fRefreshable.refresh(fProperty);
					}
				});
			}
		});
	}
}
