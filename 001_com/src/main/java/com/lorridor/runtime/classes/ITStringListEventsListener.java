package com.lorridor.runtime.classes;

/**
 * Listener of a TStringList, told once after each outermost change of the list.
 */
public interface ITStringListEventsListener {

	public void changed();
}
