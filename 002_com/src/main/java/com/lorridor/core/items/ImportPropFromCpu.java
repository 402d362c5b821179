/*
 * Resolves a list of symbol names into inspector items found in the active CPU of the owning
 * component's project, and carries an optional forced visibility level for those imported items.
 * loadItem fills importedSymbols and forceImportItemLevel from the item's XML config. update
 * replaces the symbols with those of the service item when it implements the import interface.
 * getImportedChildren repeats the lookup on every call and keeps no cache.
 */
package com.lorridor.core.items;

import com.lorridor.core.CPU;
import com.lorridor.core.Comp;
import com.lorridor.core.ItemVisibility;
import com.lorridor.core.PEinterface.items.IPEInspectorImportPropFromCpuItem;
import com.lorridor.core.UtilsXML;

import java.util.ArrayList;

import org.jdom.Element;

public class ImportPropFromCpu extends InPEinvisibleGroupPred {

	private static final String XML_IMPORT_SYMBOLS = "ImportSymbols";
	protected String importedSymbols[];
	
	/**
	 * Returns an empty list when there are no symbols, the owner is not a Comp, the owner has no
	 * project or there is no active CPU. Symbols that findBySymbol cannot resolve are skipped, so
	 * the result can be shorter than importedSymbols, and a duplicated symbol yields a duplicated
	 * entry.
	 */
	public ArrayList<InspItem> getImportedChildren() {
		ArrayList<InspItem> importedChildren = new ArrayList<>();
		
		if (null==importedSymbols || 0 == importedSymbols.length) {
			return importedChildren;
		}
		
		if (null==list.getOwner() || !(list.getOwner() instanceof Comp)) {
			return importedChildren;
		}
		
		Comp owner = (Comp)list.getOwner();
		if (null==owner.getProject()) {
			return importedChildren;
		}
		
		CPU cpu = owner.getProject().getActiveCpu();
		if (null==cpu) {
			return importedChildren;
		}
		
		for (String imprtSymbol : importedSymbols) {
			InspItem item = cpu.findBySymbol(imprtSymbol);
			if (null!=item) {
				importedChildren.add(item);
			}
		}
		
		return importedChildren;
	}

	@Override
	public void loadItem(Element elementItem, int depth) {
		super.loadItem(elementItem, depth);

		// load List of symbols for Imported items 
		importedSymbols = UtilsXML.loadArray(elementItem,XML_IMPORT_SYMBOLS);
		
		// The element is optional; without it the level keeps its previous value, which starts at
		// -1.
		Element forcedImportText  = elementItem.getChild("ForceImportItemLevel");
		if (null!=forcedImportText) {
			String forceImportLevel = forcedImportText.getText();
			forceImportItemLevel = ItemVisibility.stringToLevel(forceImportLevel);
		}		
	}

	@Override
	public void loadItemState(Element elementItem, int depth) {
		super.loadItemState(elementItem, depth);
	}

	@Override
	public void update() {
		super.update();
		
		if (null!=serviceItem && serviceItem instanceof IPEInspectorImportPropFromCpuItem) {
			importedSymbols = ((IPEInspectorImportPropFromCpuItem)serviceItem).getImportedSymbolsArray();
		}
		
	}
	
	private int forceImportItemLevel = -1;

	public int getForcedItemVisibility() {
		return forceImportItemLevel;
	}

	/**
	 * Only level 2 is changed, to 1; every other value, including -1, passes through, e.g. stored
	 * 2 gives 1 and stored 3 gives 3.
	 */
	public int getUI_ForcedItemVisibility() {
		int level = getForcedItemVisibility();
		//suppress Expert Level (ImportFromCPU is an invisible container)
		return (2==level)?1:level;
	}
}
