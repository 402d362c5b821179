package com.lorridor.ui.inspector.ui;

/**
 * A page whose items the Inspector's restore bar resets to their default values.
 */
public interface IInspectorRestoreDefaultPage {
	/** Symbols of the items the page restores, besides those of its descriptor. */
	String[] getInspectorItems();

	/** Called before the items are restored. */
	void onRestoreToDefault();
}
