package com.lorridor.ui.inspector.views.editors;

import com.lorridor.core.defs.TimingClockSourceAndPrescalerSettings;

import java.util.ArrayList;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

/**
 * Rows of the timing dialog's advanced table: the clock sources, prescalers and external
 * prescalers (each a list of options per speed mode), with the requested value per speed mode.
 */
public class TimingClockSourceAndPrescalerProvider extends LabelProvider implements IStructuredContentProvider, ITableLabelProvider {
	private final TimingDialog dialog;
	/** Texts of the adjusted values column, one per row */
	private ArrayList<String> adjustedValues;

	public TimingClockSourceAndPrescalerProvider(TimingDialog dialog) {
		this.dialog = dialog;
	}

	/** Sets the texts of the adjusted values column (the last one), one per row. */
	public void setAdjustedValues(ArrayList<String> adjustedValues) {
		this.adjustedValues = adjustedValues;
	}

	public Object[] getElements(Object inputElement) {
		if (inputElement instanceof TimingClockSourceAndPrescalerSettings) {
			return ((TimingClockSourceAndPrescalerSettings) inputElement).getContentForTable();
		}
		return TimingClockSourceAndPrescalerSettings.EMPTY_ARRAY;
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	/**
	 * Column 0 names the row, column k the requested value of speed mode k-1 ("Auto select" for an
	 * automatic choice), the last one the adjusted value (or the options of the first speed mode).
	 */
	public String getColumnText(Object element, int columnIndex) {
		TimingClockSourceAndPrescalerSettings settings = dialog.clockSourcesAndPrescalers;
		if (settings == null) {
			return ""; //$NON-NLS-1$
		}
		Object[] requested = null;
		String name = ""; //$NON-NLS-1$
		if (element == settings.getAllClockSources()) {
			name = "Clock source"; //$NON-NLS-1$
			requested = dialog.settings != null ? dialog.settings.reqSrcClkPresc : null;
		} else if (element == settings.getAllPrescalers()) {
			name = "Prescaler"; //$NON-NLS-1$
			requested = dialog.settings != null ? dialog.settings.reqDevPresc : null;
		} else if (element == settings.getAllExtPrescalers()) {
			name = "External prescaler"; //$NON-NLS-1$
			requested = dialog.settings != null ? dialog.settings.reqExtCompPresc : null;
		}
		if (columnIndex == 0) {
			return name;
		}
		if (adjustedValues != null && dialog.possibilities != null
				&& columnIndex == dialog.possibilities.speedModesNames.size()) {
			int row = java.util.Arrays.asList(settings.getContentForTable()).indexOf(element);
			return row >= 0 && row < adjustedValues.size() ? adjustedValues.get(row) : ""; //$NON-NLS-1$
		}
		int speedMode = columnIndex - 1;
		if (requested != null && speedMode < requested.length) {
			Object value = requested[speedMode];
			if (value instanceof Long && ((Long) value).longValue() == -1) {
				return TimingDialog.AUTO_VALUE;
			}
			return value == null ? "" : value.toString(); //$NON-NLS-1$
		}
		if (element instanceof ArrayList && !((ArrayList<?>) element).isEmpty()) {
			return String.valueOf(((ArrayList<?>) element).get(0));
		}
		return ""; //$NON-NLS-1$
	}
}
