package com.lorridor.ui.inspector.ui;

/**
 * A graphical property editor whose changes are applied or restored by Apply / Restore buttons.
 */
public interface IInspectorPropertyApplyRestore {
	/** Called before the editor's input is set; the listener enables the buttons. */
	void init(IInspectorPropertyDirtyListener listener);

	void apply();

	void restore();
}
