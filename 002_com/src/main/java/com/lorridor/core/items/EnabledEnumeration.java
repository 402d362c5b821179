package com.lorridor.core.items;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * <p>Title: EnabledEnumeration.java</p >
 * <p>Description: save all possible values, fid status and current state of ListItem valarray.</p >
 */
public class EnabledEnumeration {
	/** all values */
	private String[] allValues;
	/** vector of all values, used for index of */
	private Vector<String> allValuesVec;
	/** array of enabled values, if is null, isEnabled return false */
	private boolean[] enabledValues;
	/** current selected index, -1 means no value selected */
	private int currentIndex;
	/** defult value */
	private String defaultValue; 

	/**
	 * allValue parameter needn't to be cloned, as ListItem use its own static
	 * copy. it is safe to use itemListDefinition.valarray here.
	 * 
	 * @param allValues
	 *            all possible values.
	 * @param defaultValue
	 *            default value; if it is not one of the allValues, no value
	 *            is selected.
	 */
	public EnabledEnumeration(String allValues[], String defaultValue) {
		// The array is shared, not copied. allValuesVec exists only so indexOf can find a value's
		// position; for duplicate values it returns the first position.
		this.allValues = allValues;
		allValuesVec = new Vector<String>(Arrays.asList(allValues));

		// Every value starts enabled. This must happen before setCurrentValue below, which indexes
		// enabledValues and needs it filled.
		enabledValues = new boolean[allValues.length];
		for (int i = 0; i < enabledValues.length; i++) {
			enabledValues[i] = true;
		}
		this.defaultValue = defaultValue;
		// A default that is not among allValues leaves currentIndex at -1.
		setCurrentValue(defaultValue);
	}

	/**
	 * 
	 * @return default value
	 */
	public String getDefaultValue() {
		return defaultValue;
	}

	/**
	 * Set the enabled status of values. If some value of saValues is not in all
	 * values, it will be ignored.
	 * 
	 * @param saValues
	 *            enabled values
	 */
	public void setEnabledValues(String[] saValues) {
		// A null array disables every value: isEnabled then returns false and nextValue returns
		// -1. currentIndex is not changed here.
		if (saValues == null) {
			enabledValues = null;
			return;
		}

		// Each value is enabled only if it equals some entry of saValues. Entries of saValues that
		// are not in allValues have no effect. An empty saValues disables every value.
		enabledValues = new boolean[allValues.length];
		for (int iAllValueIdx = 0; iAllValueIdx < allValues.length; iAllValueIdx++) {
			enabledValues[iAllValueIdx] = false;
			for (int iEnabledValue = 0; iEnabledValue < saValues.length; iEnabledValue++) {
				if (allValues[iAllValueIdx].equals(saValues[iEnabledValue])) {
					enabledValues[iAllValueIdx] = true;
					break;
				}
			}
		}
	}

	/**
	 * 
	 * @return enabled values
	 */
	public String[] getEnabledValues() {
		List<String> lValues = new ArrayList<String>();
		for (int iAllValueIdx = 0; iAllValueIdx < allValues.length; iAllValueIdx++) {
			if (enabledValues != null && enabledValues[iAllValueIdx] == true) {
				lValues.add(allValues[iAllValueIdx]);
			}
		}
		return (lValues.toArray(new String[0]));
	}

	/**
	 * 
	 * @return current index, -1 means no value selected
	 */
	public int getCurrentIndex() {
		return currentIndex;
	}

	/**
	 * Set current value by the index of vector allValues if the index value is
	 * enabled, current value is selected to that state. Otherwise, no value is
	 * selected. An index of -1 is ignored.
	 * 
	 * 
	 * @param theCurrentindex
	 *            index of allValues, which is new the current value
	 */
	public void setCurrentIndex(int theCurrentindex) {
		// -1 leaves the selection unchanged. Any other index must lie within allValues. An
		// in-range index that is disabled clears the selection to -1.
		if (theCurrentindex == -1) {
			return;
		}

		if (enabledValues != null && enabledValues[theCurrentindex]) {
			this.currentIndex = theCurrentindex;
		} else {
			this.currentIndex = -1;
		}
		return;
	}

	/**
	 * Set current value of the param newValue. If the vlaue is not in
	 * allVluaes array or not in enabled values array, then the value of
	 * currentIndex is set to -1 which means no value is selected.
	 * 
	 * @param newValue
	 *            the new current value
	 */
	public void setCurrentValue(String newValue) {
		// Matching uses equals via Vector.indexOf, so null matches only a null element of
		// allValues.
		int index = allValuesVec.indexOf(newValue);
		if (index == -1) {
			currentIndex = -1; // does not exist
		} else if (enabledValues != null && enabledValues[index] == true) {
			currentIndex = index; // exist and enabled
		} else {
			currentIndex = -1; // exist but disable
		}
	}

	/**
	 * 
	 * @return The current value
	 */
	public String getCurrentValue() {
		// Returns null when nothing is selected.
		return currentIndex == -1 ? null : allValues[currentIndex];
	}

	/***
	 * is disabled return false. it is disabled if no value in enabledvalues is
	 * true.
	 * @return is any value in enabled and vlaues array
	 */
	public boolean isEnabled() {
		if (enabledValues == null) {
			return false;
		}

		boolean enabled = false;
		// Stops at the first enabled entry. An empty allValues counts as not enabled.
		for (int i = 0; i < enabledValues.length && !enabled; i++) {
			enabled = enabledValues[i];
		}
		return enabled;
	}

	/**
	 * Move current value index to the next enabled, if the current value is at
	 * the end of the array, it begins from the 0. If no value is enabled, -1 is
	 * returned and the current index is left unchanged. To check weather it is not
	 * enabled, use isEnabled method first, which will save CPU time.
	 * 
	 * @return The new current index.
	 */
	public int nextValue() {
		// This early return keeps the loop below from running when nothing is enabled. It also
		// leaves currentIndex unchanged.
		if (!isEnabled()) {
			return -1;
		}

		// Starts at the entry after the current one. With currentIndex -1 the search starts at 0.
		int cutCurrentIdex = currentIndex + 1;
		int loopCount = enabledValues.length;
		if (cutCurrentIdex == enabledValues.length) {
			cutCurrentIdex = 0; // at end begin from 0.
		}
		// Because at least one entry is enabled, the search stops within one full pass. loopCount
		// also caps it at length steps. For example, with enabled [false, true, false] and
		// currentIndex 1, the search tries 2, then 0, then lands on 1 and returns 1.
		while (!enabledValues[cutCurrentIdex] && loopCount > 0) {
			cutCurrentIdex++;
			loopCount--;
			if (cutCurrentIdex == enabledValues.length) {
				cutCurrentIdex = 0; // at end begin from 0.
			}
		}
		currentIndex = cutCurrentIdex;
		return currentIndex;
	}

}
