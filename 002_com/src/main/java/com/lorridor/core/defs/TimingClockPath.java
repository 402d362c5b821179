package com.lorridor.core.defs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Clock paths of a timing item, as the Timing dialog shows them: for each speed mode and each
 * value index of the item, either the rows of the path from the clock source to the device, or
 * the message telling why no path can be shown.
 */
public class TimingClockPath {

	/**
	 * One element of a clock path: the icon id (SharedPEImages.getPEImage(int)), the shown name,
	 * the hint, the prescaler value as text and the output frequency in Hz (0 or less when
	 * unknown).
	 */
	public static class TimingClockPathRow {
		public int icon;
		public String name;
		public String hint;
		public String prescVal;
		public double outputFreq;

		public TimingClockPathRow(int icon, String name, String prescVal, String hint, double outputFreq) {
			this.icon = icon;
			this.name = name;
			this.prescVal = prescVal;
			this.hint = hint;
			this.outputFreq = outputFreq;
		}
	}

	private final Map<String, List<TimingClockPathRow>> paths = new HashMap<String, List<TimingClockPathRow>>();
	private final Map<String, String> errors = new HashMap<String, String>();

	private static String key(Types.TSpeedMode mode, int valueIndex) {
		return mode.name() + ':' + valueIndex;
	}

	public void setClockPath(Types.TSpeedMode mode, int valueIndex, List<TimingClockPathRow> rows) {
		paths.put(key(mode, valueIndex), rows);
	}

	public void setClockPathError(Types.TSpeedMode mode, int valueIndex, String errorMessage) {
		errors.put(key(mode, valueIndex), errorMessage);
	}

	/**
	 * @return the rows of the path, empty when none was set
	 */
	public List<TimingClockPathRow> getClockPath(Types.TSpeedMode mode, int valueIndex) {
		List<TimingClockPathRow> rows = paths.get(key(mode, valueIndex));
		return rows != null ? rows : new ArrayList<TimingClockPathRow>();
	}

	public boolean isErrorInClockPath(Types.TSpeedMode mode, int valueIndex) {
		return errors.containsKey(key(mode, valueIndex));
	}

	/**
	 * @return the error message of the path, null when it has none
	 */
	public String getClockPathErrorMessage(Types.TSpeedMode mode, int valueIndex) {
		return errors.get(key(mode, valueIndex));
	}
}
