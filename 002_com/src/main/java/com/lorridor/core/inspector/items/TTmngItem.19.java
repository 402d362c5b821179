package com.lorridor.core.inspector.items;

import com.lorridor.core.PEinterface.items.IPEInspectorTimingItem;
import com.lorridor.core.inspector.TStrgPrev;

public class TTmngItem extends TStrgPrev implements IPEInspectorTimingItem{
	// Holds a decode kind and mode together with the automatic-mode flags.
	class KindAndValueToDecode {
		int kind;
		Tmg_Items.TDecode decode;
		boolean automatic;
		boolean conflictInAutomaticWithRuntimeSettingType;
		/**
		 * Starts with kind -1, decodeNOTH and both flags false; the fields are non-final, so
		 * holders may overwrite them later.
		 */
		public KindAndValueToDecode() {
			this.kind=-1;
			this.decode=Tmg_Items.TDecode.decodeNOTH;
			this.automatic=false;
			this.conflictInAutomaticWithRuntimeSettingType=false;
		}	
	}
}
