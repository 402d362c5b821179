/*
 * Decides whether a component name can be used with a given CPU type. It looks up the component's
 * header and checks its type against the supported components in the CPU database. A name is also
 * accepted when no database information exists or no header is found.
 */
package com.lorridor.core.utils;

import com.lorridor.core.BeanManager;
import com.lorridor.core.CPU;
import com.lorridor.core.IBaseBeanHeader;
import com.lorridor.core.db.CpuDBInformation;
import com.lorridor.utils.filters.IStringFilter;

public class SupportedComponentFilter implements IStringFilter {
	private CpuDBInformation cdb;
	private BeanManager manager;

	public SupportedComponentFilter(CPU cpu) {
		this.cdb = CpuDBInformation.createCpuDBInformation(cpu.getType());
		this.manager = BeanManager.getDefault();
	}
	
	@Override
	public boolean accept(String text) {
		if (cdb == null) {
			// everything is approved
			return true;
		}
		IBaseBeanHeader header = manager.getComponentHeader(text);
		if (header == null) {
			// don't know, component does not exist
			return true;
		}
		return isComponentorTemplateSupported(cdb, header);
	}

	/**
	 * Components not marked as filterable by processor always pass; for templates the type they
	 * request is checked instead of their own type.
	 */
	public static boolean isComponentorTemplateSupported(CpuDBInformation cdb, IBaseBeanHeader header) {
		if (header.isFilterableByProcessor() == false) {
			return true;
		}
		if (header.isTemplate()) {
			// check requested bean type
			return cdb.getSupportedComponents().contains(header.getRequestedType());
		}
		return cdb.getSupportedComponents().contains(header.getType());
	}

}
