package com.lorridor.core.application;

/**
 * List of the projects opened in a PE API application, returned by
 * {@link IPEApplication#getProjects()}.
 */
public abstract class IPEProjectList extends TRefObject {
}
