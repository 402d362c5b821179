package com.lorridor.ui.registers.ui;

import org.eclipse.jface.viewers.ViewerSorter;

/**
 * Adds nothing to ViewerSorter, so its default ordering by label applies.
 */
public class RegistrySorter extends ViewerSorter {
}
