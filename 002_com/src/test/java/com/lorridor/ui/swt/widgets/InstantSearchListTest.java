package com.lorridor.ui.swt.widgets;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The search combo of the Inspector's enumeration editors: Enter accepts a typed value only if it
 * names an item, unless custom values are allowed; an accepted value is reported even when it does
 * not change.
 */
public class InstantSearchListTest {
	private Shell shell;
	private InstantSearchList combo;
	private final List<String> accepted = new ArrayList<String>();
	private final List<String> reselected = new ArrayList<String>();

	@Before
	public void createCombo() {
		shell = new Shell(Display.getDefault());
		combo = new InstantSearchList(shell, SWT.BORDER);
		combo.setItems(new String[] { "UART0", "UART1", "SPI0" });
		combo.setText("UART0");
		combo.addListener(SWT.DefaultSelection, e -> accepted.add(e.text));
		combo.addReselectItemValueListener(e -> reselected.add(e.text));
	}

	@After
	public void disposeShell() {
		shell.dispose();
	}

	private void enter(String typed) {
		combo.m_text.setText(typed);
		combo.m_text.notifyListeners(SWT.DefaultSelection, new Event());
	}

	@Test
	public void typedValueMustNameAnItem() {
		enter("spi0");
		assertEquals("SPI0", combo.getText());
		enter("I2C0");
		assertEquals("SPI0", combo.getText());
		enter("SPI0");
		assertEquals("[SPI0, SPI0]", accepted.toString());
		assertEquals(accepted, reselected);
	}

	@Test
	public void customValueIsAcceptedWhenAllowed() {
		combo.setAllowCustomValue(true);
		enter("I2C0");
		assertEquals("I2C0", combo.getText());
		assertEquals("[I2C0]", accepted.toString());
	}
}
