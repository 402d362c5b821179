/*
 * Checks the serial data-width choice against the chosen parity and against what the selected
 * peripheral supports. check() first links the parity item from a TSeriItem periphery if none is
 * linked yet. It then turns the parity index into a parity type and sets either an error or the OK
 * extra text. Last, it writes the symbol value. itemChanged re-runs the check whenever that parity
 * item changes, and _clone builds a new item through _copy, which shares the FPari reference.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.TAnyDevice.TCPUDevices;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.TPrphCtrl;
import com.lorridor.core.inspector.TSeriItem;

import java.util.EnumSet;
import java.util.Set;

public class TWordWdthItem extends TPrphCtrl {

	/**
	 * Parity item that the width depends on. check() can bind it from the periphery, and _copy
	 * assigns the same reference rather than a new item.
	 */
	public TPariItem FPari;

	public void _init() {
		if (_init_called) return;

		super._init();
	}

	public TWordWdthItem() {

		_init();
	}

	public void _copy(TWordWdthItem _origin) {

		super._copy(_origin);


		this.FPari = _origin.FPari;
	}

	public Object _clone() {

		TWordWdthItem _new = new TWordWdthItem();
		_new._copy(this);
		return _new;
	}

	public TWordWdthItem(TInspList List) {
		super(List);

		_init();
	}

	public com.lorridor.core.defs.Types.ItemDisplayExtraText getUI_DisplayExtraText_DefaultValue() {
		return Types.ItemDisplayExtraText.getDefaultIfValueMeaningFull();
	}

	public void itemChanged(TInspItem Item) {
		super.itemChanged(Item);

		// Only a change of the linked parity item triggers a re-check here; every other item is
		// handled by the superclass alone.
		if (Item == FPari) {
			checkIt_Ex();
		}
	}

	public void check() {
        Set<TCPUDevices> Access = EnumSet.noneOf(TCPUDevices.class);
        Hw_Items.TPariType Parita;

        super.check();
        // Bound lazily, so itemChanged can recognise the parity item only after check() has run
        // once with a TSeriItem periphery.
        if (this.FPari == null && this.FPeriphery != null && this.FPeriphery instanceof TSeriItem)
            this.FPari = ((TSeriItem)this.FPeriphery).FParity;

        // A negative parity index (nothing selected) is treated as pariNONE, so only the plain
        // width test applies.
        if (this.FPari != null && this.FPari.FIndex >= 0)
            // parity index maps directly to the parity type
            Parita = Hw_Items.TPariType.values()[this.FPari.FIndex];
        else
            Parita = Hw_Items.TPariType.pariNONE;

        if (this.FIndex < 0) {
            setError("Unassigned data width");
        } else {
            // dependency between parity and width
            if((Parita == Hw_Items.TPariType.pariWAKEUP_SW || Parita == Hw_Items.TPariType.pariWAKEUP_HW) && Hw_Items.INDEX_2_WORD_WIDTH[this.FIndex] != TCPUDevices.d_9.ordinal())
            // test the minimal requirement 9-bit support
            {
                setError("Wake-up function is supported only with 9-bit communications");
            } else if (this.FPeriphery != null && this.FPeriphery.getSelPeripheral().length() != 0
                && CpuComponents.getTgtCpuFromItem(this) != null)
            {
                // The capability tests run only when a peripheral name is selected and a target
                // CPU is found; otherwise the width is accepted as is.
                Access = this.FPeriphery.getPrphAccess();
                if (Parita == Hw_Items.TPariType.pariWAKEUP_SW_master && Hw_Items.INDEX_2_WORD_WIDTH[this.FIndex] == TCPUDevices.d_9.ordinal()
                    && !Access.contains(TCPUDevices.d_AsynchroMasterOnly)) {
                    setError("Wake-up function is supported only with 9-bit communications");
                } else if(Parita == Hw_Items.TPariType.pariODD_HW || Parita == Hw_Items.TPariType.pariEVEN_HW) {
                    // Hardware parity needs a defined entry (not d_X) in INDEX_2_PARITY_HW_WIDTH
                    // for this index, and that device must be in the access set.
                    if (Hw_Items.INDEX_2_PARITY_HW_WIDTH[this.FIndex] != TCPUDevices.d_X
                        && Access.contains(Hw_Items.INDEX_2_PARITY_HW_WIDTH[this.FIndex])) {
                        setExtraTextOK(getText());
                    } else {
                        setError("Serial channel \"" + this.FPeriphery.getSelPeripheral() + "\" does not support selected data width with parity");
                    }
                } else if (Parita == Hw_Items.TPariType.pariODD_SW || Parita == Hw_Items.TPariType.pariEVEN_SW) {
                    // Software parity is also accepted when the access set contains every device
                    // listed in INDEX_2_PARITY_SW_WIDTH for this index.
                    if (Hw_Items.INDEX_2_PARITY_HW_WIDTH[this.FIndex] != TCPUDevices.d_X
                        && (Access.contains(Hw_Items.INDEX_2_PARITY_HW_WIDTH[this.FIndex]) || Access.containsAll(Hw_Items.INDEX_2_PARITY_SW_WIDTH[this.FIndex]))) {
                        setExtraTextOK(getText());
                    } else {
                        setError("Serial channel \"" + this.FPeriphery.getSelPeripheral() + "\" does not support selected data width with parity");
                    }
                } else if(Access.contains(TAnyDevice.int2cpudev[Hw_Items.INDEX_2_WORD_WIDTH[this.FIndex]])) {
                    // Without parity, the width converted through int2cpudev must be in the
                    // peripheral's access set.
                    setExtraTextOK(getText());
                } else {
                    setError("Serial channel \"" + this.FPeriphery.getSelPeripheral() + "\" does not support selected data width");
                }
            } else {
                setExtraTextOK(getText());
            }
        }
        // The symbol is FIndex + 4 in decimal, e.g. index 5 gives "9". It is written even when the
        // width is unassigned, so index -1 gives "3".
        this.FSymbolValue.setLength(0);
        this.FSymbolValue.append(String.valueOf(this.FIndex + 4));
	}


}
