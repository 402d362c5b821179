package com.lorridor.core.application;

/**
 * Event handler of a PE API application, registered by
 * {@link IPEApplication#setEventHandler(IPEApplicationEvents)}.
 */
public abstract class IPEApplicationEvents {
}
