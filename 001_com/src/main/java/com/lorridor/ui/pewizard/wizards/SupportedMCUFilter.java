/*
 * Hides CPU bean headers that no compiler can serve in device-initialization mode; in any other
 * mode, and for categories and other elements, everything passes.
 */
package com.lorridor.ui.pewizard.wizards;

import com.lorridor.core.BeanCategory;
import com.lorridor.core.IBaseBeanHeader;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.compiler.CompilerSettingsTable;
import com.lorridor.core.db.SupportedDerivatives;

import java.util.Collection;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
** @file SupportedMCUFilter.java
** @brief Implementation of the MCU filter.
**
** This class implement filter of MCU 
*/
/*
** @addtogroup wizard_pages
** @{
*/

class SupportedMCUFilter extends ViewerFilter {

	/**
	 * Null until setPEModeID is called, which lets every header through.
	 */
	private String peModeId;
	private SupportedDerivatives supportedDerivatives;
	
	public SupportedMCUFilter() 
	{
		super();
		supportedDerivatives = SupportedDerivatives.getSharedSupportedDerivatives();
	}
	
	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		if (element instanceof IBaseBeanHeader) {
			IBaseBeanHeader header = (IBaseBeanHeader) element;
			// A header survives only if the compiler table lists at least one "MCU_INIT" compiler
			// for its CPU family; this lookup runs for each header on every refresh.
			if (IPEProject.PE_MODE_DEV_INIT.equals(peModeId)) {
			    CompilerSettingsTable compilerSettingsTable = CompilerSettingsTable.getDefault();				
				Collection<String> compilers = compilerSettingsTable.getCompilerIdsByFamily(supportedDerivatives.getCpuFamily(header.getType()), "MCU_INIT"); //$NON-NLS-1$
				if (compilers == null || compilers.size() == 0) {
					return false;
				}
			}
		}
		else if (element instanceof BeanCategory) {
			return true;
		}
		return true;
	}

	public void setPEModeID(String peModeId) {
		this.peModeId = peModeId;
	}
}
