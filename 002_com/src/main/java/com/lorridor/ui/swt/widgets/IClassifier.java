package com.lorridor.ui.swt.widgets;

/**
 * Sorts the items of an InstantSearchList into categories.
 */
public interface IClassifier {
	/** The category of the item; null puts it into {@link InstantSearchList#DEFAULT_CATEGORY}. */
	String classify(String item);
}
