package com.lorridor.ui.inspector.ui;

import com.lorridor.ui.inspector.IPropertyView;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Base of the graphical area's property editors: keeps the parent and the edited property and
 * writes a new value to the property.
 */
public abstract class AbstractGraphicalPropertyEditor implements IInspectorGraphicalPropertyEditor {
	/** Writes property values off the UI thread, one at a time in the order they are asked for. */
	public static final ThreadPoolExecutor WRITER = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
	private Composite fParent;
	private IPropertyView fProperty;

	public Control createControl(Composite parent) {
		fParent = parent;
		return parent;
	}

	protected Composite getParent() {
		return fParent;
	}

	public void setInput(IPropertyView property) {
		fProperty = property;
	}

	public IPropertyView getProperty() {
		return fProperty;
	}

	/**
	 * Writes the value to the property off the UI thread, since the model may take a while; the
	 * writes run one at a time in the order of the calls, so the latest value is the one kept. An
	 * Integer selects the value by its index.
	 */
	protected void applyValue(final Object newValue) {
		final IPropertyView property = fProperty;
		if (property == null) {
			return;
		}
		WRITER.execute(new Runnable() {
			public void run() {
				if (newValue instanceof Integer) {
					property.setValueIndex(((Integer) newValue).intValue());
				} else {
					property.setValue(newValue);
				}
			}
		});
	}

	public void dispose() {
	}
}
