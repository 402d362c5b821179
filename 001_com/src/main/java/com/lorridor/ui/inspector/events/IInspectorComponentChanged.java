/*
 * Callback receiving a changed component, typed only as Object.
 */
package com.lorridor.ui.inspector.events;

public interface IInspectorComponentChanged
{
	void componentChanged(Object component);
}
