/*
 * Checks the timing dialog's table of possible values without opening the dialog. The set-up
 * builds by hand just the widgets and model objects that fillInPossibleSettings reads: a table
 * inside a panel, a speed-mode combo, a divided CPU clock of 8 MHz and period timing. Private
 * fields and one private method are reached through reflection. Each test adds tick ranges with
 * addBoundary, lets rows() fill the table for one requested value in a given unit, and compares
 * the cell texts. Ticks become time by dividing by the clock in MHz, so 80 ticks at 8 MHz is 10
 * µs.
 */
package com.lorridor.ui.inspector.views.editors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lorridor.core.db.TimingPossibilities;
import com.lorridor.core.db.TimingSettings;
import com.lorridor.core.defs.TimingClockPath;
import com.lorridor.core.defs.Types;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Vector;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The timing dialog's table of possible values, computed from the ranges (in CPU ticks) that the
 * engine reports for the selected speed mode and shown in the units of the requested value.
 */
public class TimingDialogTest {
	/**
	 * Both fields are recreated before each test and the shell is disposed after it, so no widget
	 * carries over between tests.
	 */
	private Shell shell;
	private TimingDialog dialog;

	@Before
	public void createDialogParts() throws Exception {
		shell = new Shell(Display.getDefault());
		dialog = new TimingDialog(shell);
		Composite panel = new Composite(shell, SWT.NONE);
		// tablePossibleSettingsPanel is private and is set through reflection so the table has a
		// parent the dialog itself knows about.
		Field panelField = TimingDialog.class.getDeclaredField("tablePossibleSettingsPanel");
		panelField.setAccessible(true);
		panelField.set(dialog, panel);
		dialog.tablePossibleSettings = new Table(panel, SWT.NONE);
		dialog.tablePossibleSettings.setLayoutData(new GridData());
		dialog.possibleSettingsModes = new Combo(shell, SWT.READ_ONLY);
		dialog.possibleSettingsModes.add("High speed");
		dialog.possibleSettingsModes.select(0);
		dialog.possibilities = new TimingPossibilities();
		// This is the only clock entry, so every tick count in the tests is divided by 8.
		dialog.possibilities.dividedCPUclock.add(8.0); // MHz
		dialog.settings = new TimingSettings();
		dialog.settings.timingType = Types.TTimingType.tmgPERIOD;
		// The units table is empty, so the unit shown comes from the requested value's unit.
		dialog.UnitsTable = new Vector<String>();
	}

	@After
	public void disposeShell() {
		shell.dispose();
	}

	/**
	 * The single requested value is 10.0 in the given unit, and its unit decides whether the rows
	 * show time or frequency. Column 0 is skipped, so each returned row holds the texts of the
	 * remaining columns only.
	 */
	private String[][] rows(String unit) {
		dialog.valuesContent = new Object[] { new TimingValueItem("Init. value:", 10.0, unit) };
		dialog.fillInPossibleSettings();
		Table table = dialog.tablePossibleSettings;
		String[][] rows = new String[table.getItemCount()][];
		for (int i = 0; i < rows.length; i++) {
			TableItem item = table.getItem(i);
			rows[i] = new String[table.getColumnCount() - 1];
			for (int c = 1; c < table.getColumnCount(); c++) {
				rows[i][c - 1] = item.getText(c);
			}
		}
		return rows;
	}

	@Test
	public void overlappingRangeStartsOnItsOwnStepAfterThePreviousRange() {
		// The ranges are added with the higher one first, yet the expected rows come out in
		// ascending order.
		dialog.possibilities.addBoundary(160, 400, 16, 0);
		dialog.possibilities.addBoundary(80, 160, 8, 0);
		String[][] rows = rows("µs");
		assertEquals(2, rows.length);
		// ticks / 8 MHz: 80..160 step 8 is 10..20 µs step 1; 160..400 step 16 starts one step after
		assertArrayEquals(new String[] { "10 µs", "20 µs", "1 µs" }, rows[0]);
		// The second row starts at 160 + 16 = 176 ticks, which is 22 µs, and ends at 400 / 8 = 50
		// µs. Its step is 16 / 8 = 2 µs.
		assertArrayEquals(new String[] { "22 µs", "50 µs", "2 µs" }, rows[1]);
	}

	@Test
	public void frequenciesAreListedFromTheHighestWithSwappedEnds() {
		// For kHz the result is 1000 divided by the time in µs. So 80..160 ticks (10..20 µs)
		// becomes 100..50 kHz and 400..800 ticks (50..100 µs) becomes 20..10 kHz.
		dialog.possibilities.addBoundary(80, 160, 8, 0);
		dialog.possibilities.addBoundary(400, 800, 16, 0);
		String[][] rows = rows("kHz");
		assertEquals(2, rows.length);
		// The range with the most ticks comes first, each row runs from its lower to its higher
		// frequency, and there is no step column.
		assertArrayEquals(new String[] { "10 kHz", "20 kHz" }, rows[0]);
		assertArrayEquals(new String[] { "50 kHz", "100 kHz" }, rows[1]);
	}

	@Test
	public void aTypedValueWithTwoDecimalSeparatorsLeavesTheValue() throws Exception {
		// attachEditorsToTableValues is private. It is invoked on a bare table so that
		// tableValuesViewer gets its cell modifier without the dialog being built.
		Method attach = TimingDialog.class.getDeclaredMethod("attachEditorsToTableValues", Table.class);
		attach.setAccessible(true);
		Table table = new Table(shell, SWT.NONE);
		attach.invoke(dialog, table);
		TimingValueItem value = new TimingValueItem("Init. value:", 10.0, "µs");
		TableItem item = new TableItem(table, SWT.NONE);
		item.setData(value);
		// "1.2.3 µs" cannot be parsed, and the value must stay at its previous 10.0.
		dialog.tableValuesViewer.getCellModifier().modify(item, "value", "1.2.3 µs");
		assertEquals(10.0, value.value, 0);
	}

	@Test
	public void clockPathOfASpeedModeShowsThatModesVariantMessage() throws Exception {
		// with two speed modes the clock path combo leaves out the first name ("All")
		dialog.possibilities.speedModesNames.addAll(Arrays.asList("All", "High speed", "Low speed"));
		// The messages line up with the names by index, so "Low speed" at index 2 has the only
		// message that is not empty.
		dialog.possibilities.variantsErrorMessages.addAll(Arrays.asList("", "", "No timing in Low speed mode"));
		dialog.timingClockPath = new TimingClockPath();
		Composite panel = new Composite(shell, SWT.NONE);
		panel.setLayout(new GridLayout(2, false));
		dialog.tableClockPathViewer = new TableViewer(panel, SWT.NONE);
		dialog.tableClockPathViewer.setContentProvider(ArrayContentProvider.getInstance());
		Table table = dialog.tableClockPathViewer.getTable();
		table.setLayoutData(new GridData());
		Field panelField = TimingDialog.class.getDeclaredField("clockPathPanel");
		panelField.setAccessible(true);
		panelField.set(dialog, panel);
		Field tableField = TimingDialog.class.getDeclaredField("tableClockPath");
		tableField.setAccessible(true);
		tableField.set(dialog, table);
		// The table, panel and label are private fields, so the panel and table are set through
		// reflection before selectClockPathMode runs, and the label is read back the same way.
		dialog.selectClockPathMode(1, 0);
		Field labelField = TimingDialog.class.getDeclaredField("clockPathErrorLabel");
		labelField.setAccessible(true);
		// For a mode with a message, the clock path table is hidden and the label shows that
		// mode's message instead.
		assertFalse(table.getVisible());
		assertEquals("No timing in Low speed mode", ((Label) labelField.get(dialog)).getText());
	}

	@Test
	public void singleValuesFormOneValueColumn() {
		// A range whose start equals its end with a step of 0 is a single value. Here that is 80 /
		// 8 = 10 µs and 160 / 8 = 20 µs, each shown in one column.
		dialog.possibilities.addBoundary(80, 80, 0, 0);
		dialog.possibilities.addBoundary(160, 160, 0, 0);
		String[][] rows = rows("µs");
		assertEquals(1, rows[0].length);
		assertArrayEquals(new String[][] { { "10 µs" }, { "20 µs" } }, rows);
	}

	@Test
	public void aCapturedValueWithAllSixDecimalsKeepsThemWhenRoundedDown() {
		// Capture timing at 64 MHz makes the value need all six decimals, and the test expects
		// none of them to be dropped when it is rounded down.
		dialog.settings.timingType = Types.TTimingType.tmgCAPTURE;
		dialog.possibilities.dividedCPUclock.set(0, 64.0); // MHz
		dialog.possibilities.addBoundary(65, 65, 0, 0);
		// 65 ticks / 64 MHz = 1.015625 µs, exactly six decimals
		assertArrayEquals(new String[][] { { "1.015625 µs" } }, rows("µs"));
	}
}
