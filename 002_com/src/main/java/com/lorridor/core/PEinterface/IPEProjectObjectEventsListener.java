package com.lorridor.core.PEinterface;

/**
 * Listener registered on a project object by {@link IPEProjectObject#addListener}. The kind of object
 * decides which events reach it; a bean sends them to an {@link IPEBeanEventsListener}.
 */
public interface IPEProjectObjectEventsListener {
}
