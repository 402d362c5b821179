package com.lorridor.ui.inspector.custom.ddr.vybrid.wizard;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Labels of the timing values (CAS latency, tRP) offered by the Vybrid DDR wizard: the number of
 * clocks, as the component properties hold it.
 */
public class VybridDdrControllerLabelProvider extends LabelProvider {

	@Override
	public String getText(Object element) {
		return element == null ? "" : element.toString(); //$NON-NLS-1$
	}
}
