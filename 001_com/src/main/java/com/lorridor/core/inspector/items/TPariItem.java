package com.lorridor.core.inspector.items;

import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.TPrphCtrl;
import com.lorridor.core.inspector.TSeriItem;

import java.util.Set;

public class TPariItem extends TPrphCtrl {

	public TPariItem() {
		_init();
	}

	public void _copy(TPariItem _origin) {
		super._copy(_origin);
		FWdth = _origin.FWdth;
	}


	@Override
	public void _init() {
		if (_init_called)
			return;
		super._init();
	}

	@Override
	public Object _clone() {
		TPariItem dest = new TPariItem();
		dest._copy(this);
		return dest;
	}

	public TWordWdthItem FWdth;
	
	public TPariItem( TInspList List) {
		super(List);
		_init();
	}
	
	public void itemChanged(TInspItem Item) {
		super.itemChanged(Item);
		// A new word width re-runs the parity check.
		if (Item == FWdth) checkIt_Ex();
	}
	
	/**
	 * Errors when no parity is selected. With no periphery, an empty periphery name or no target
	 * CPU, the text is accepted without hardware checks.
	 */
	public void check() {
		Set<TAnyDevice.TCPUDevices> Access;
		StringBuffer ExtraPrfx = new StringBuffer();

		super.check();
		if (FIndex < 0) 
			setError("Unassigned parity");
		else if (FPeriphery == null || FPeriphery.getText().length() == 0 || CpuComponents.getTgtCpuFromItem(this) == null) 
			setExtraTextOK(getText());
		else {
			// The width item is taken from a serial periphery once and kept for later checks.
			if ((FWdth == null) && (FPeriphery instanceof TSeriItem))
				FWdth = ((TSeriItem) FPeriphery).FWordWidth;

			Access = FPeriphery.getPrphAccess();
			// Rejected when the parity's access set and the periphery's have no device in common.
			if (TAnyDevice.intersect(Hw_Items.INDEX_2_PARITY_ACCESS[FIndex], Access).isEmpty())
				setError(new StringBuffer(("Serial channel \""+FPeriphery.getText()+"\" does not support selected parity")).toString());
			else {
				if (FWdth != null && FWdth.FIndex >= 0) // check HW/SW parity vs. bit width
					if (FIndex == Hw_Items.TPariType.pariODD_HW.ordinal() || FIndex == Hw_Items.TPariType.pariEVEN_HW.ordinal()) {
						// A width entry of d_X is always rejected for hardware parity.
						if (Hw_Items.INDEX_2_PARITY_HW_WIDTH[FWdth.FIndex] == TAnyDevice.TCPUDevices.d_X || ! Access.contains(Hw_Items.INDEX_2_PARITY_HW_WIDTH[FWdth.FIndex])) {
							setError(new StringBuffer(("Serial channel \""+FPeriphery.getText()+"\" does not support selected data width with parity")).toString());
							return; // check failed
					    }
						setExtraTextOK(getText()); // HW parity is OK
					} else if (FIndex == Hw_Items.TPariType.pariODD_SW.ordinal() || FIndex == Hw_Items.TPariType.pariEVEN_SW.ordinal()) {
						if (Hw_Items.INDEX_2_PARITY_HW_WIDTH[FWdth.FIndex] == TAnyDevice.TCPUDevices.d_X
								|| (! Access.contains(Hw_Items.INDEX_2_PARITY_HW_WIDTH[FWdth.FIndex])
								&& ! Access.containsAll(Hw_Items.INDEX_2_PARITY_SW_WIDTH[FWdth.FIndex]))) {
								setError(new StringBuffer(("Serial channel \""+FPeriphery.getText()+"\" does not support selected data width with parity")).toString());
								return; // check failed
							}
						setExtraTextOK(getText()); // SW parity is OK
					}
				
		        ExtraPrfx.setLength(0);
		    	switch (FIndex) {
				case 3: // ODD_SW
				case 4: // EVEN_SW
					if (FWdth != null && FWdth.FIndex >= 0) // "hardware" or "software" text in parity name depends on UART bit width
						if (! Access.contains(Hw_Items.INDEX_2_PARITY_HW_WIDTH[FWdth.FIndex])) {
							ExtraPrfx.setLength(0);
							ExtraPrfx.append("software ");
						}
					break;
				case 5:
				case 7:
					// "hardware" or "software" text in parity name depends on access bit 41
					if (Access.contains(TAnyDevice.TCPUDevices.d_WakeUp)) {
						ExtraPrfx.setLength(0);
						ExtraPrfx.append("hardware ");
					} else {
						ExtraPrfx.setLength(0);
						ExtraPrfx.append("software ");
					}
					break;
				case 6:
					ExtraPrfx.setLength(0);
					ExtraPrfx.append("hardware ");
					break;
				}
		    	// This replaces any extra text set by the width checks above.
		    	setExtraTextOK(new StringBuffer().append(ExtraPrfx).append(Hw_Items.PARITY_2_TEXT[FIndex]).toString()); // extended text must match the parity index
			}
		}
		// On error the symbol value keeps its previous content.
		if (! get_Error()) {
			FSymbolValue.setLength(0);
			FSymbolValue.append(getExtraText());
		}
	}
}
