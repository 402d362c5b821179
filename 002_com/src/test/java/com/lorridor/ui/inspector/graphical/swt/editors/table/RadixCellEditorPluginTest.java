/*
 * Builds a RadixCellEditor for an integer item on a fresh shell and checks what its listeners hear
 * when Escape is pressed in its text field. The item is made the single item its component finds,
 * and the editor is given a value and activated. An Escape key-down is then sent straight to the
 * radix editor's text. Listener calls are recorded in a list that is asserted after syncExec
 * returns.
 */
package com.lorridor.ui.inspector.graphical.swt.editors.table;

import static org.junit.Assert.assertEquals;

import com.lorridor.core.IComponent;
import com.lorridor.core.InspList;
import com.lorridor.core.items.IntegerItem;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.jface.databinding.swt.DisplayRealm;
import org.eclipse.jface.viewers.ICellEditorListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The table cell editor of an integer item with a radix button, as the Inspector's tables use it.
 * Runs in the workbench (the radix button takes its images from the core plug-in).
 */
public class RadixCellEditorPluginTest {
	/**
	 * Created and disposed around each test on the display thread.
	 */
	private Shell shell;

	@Before
	public void createShell() {
		Display.getDefault().syncExec(() -> shell = new Shell(Display.getDefault()));
	}

	@After
	public void disposeShell() {
		Display.getDefault().syncExec(() -> shell.dispose());
	}

	@Test
	public void escapeTellsTheTableThatEditingIsCancelled() {
		final List<String> events = new ArrayList<String>();
		Display.getDefault().syncExec(() -> Realm.runWithDefault(DisplayRealm.getRealm(shell.getDisplay()), () -> {
			final IntegerItem address = new IntegerItem();
			address.setItemName("Address");
			address.setText("5", false);
			// The component's findBySymbol returns the address item for any symbol, and every
			// other call returns null.
			IComponent component = (IComponent) Proxy.newProxyInstance(RadixCellEditorPluginTest.class.getClassLoader(),
					new Class<?>[] { IComponent.class }, (proxy, method, args) -> "findBySymbol".equals(method.getName()) ? address : null);
			address.setList(new InspList(component));
			RadixCellEditor editor = new RadixCellEditor(shell, address);
			// Records apply and cancel calls in the order they come; value-change calls are not
			// recorded.
			editor.addListener(new ICellEditorListener() {
				public void applyEditorValue() {
					events.add("apply");
				}

				public void cancelEditor() {
					events.add("cancel");
				}

				public void editorValueChanged(boolean oldValidState, boolean newValidState) {
				}
			});
			editor.setValue("5");
			editor.activate();
			Event escape = new Event();
			// The event carries ESC only in its character field.
			escape.character = SWT.ESC;
			editor.radixGraphicalEditor.getText().notifyListeners(SWT.KeyDown, escape);
		}));
		// Escape must produce exactly one cancel and no apply.
		assertEquals("[cancel]", events.toString());
	}
}
