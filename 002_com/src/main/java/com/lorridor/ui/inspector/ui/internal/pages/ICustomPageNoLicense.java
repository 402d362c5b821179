package com.lorridor.ui.inspector.ui.internal.pages;

/**
 * Marks a page that is shown even when the component's licensed UI is invalid.
 */
public interface ICustomPageNoLicense {
}
