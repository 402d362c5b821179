/*
 * Resolves a list of symbols against the active CPU's properties so that the enclosing component
 * can import those CPU items. The symbols come from ImportSymbols in the definition, and a
 * UI_ImportSymbols element in the state replaces them.
 */
package com.lorridor.core.items;

import com.lorridor.core.CPU;
import com.lorridor.core.Comp;
import com.lorridor.core.UtilsXML;

import java.util.ArrayList;

import org.jdom.Element;

public class ImportPropFromCpu extends InPEinvisibleGroupPred {
	
	private static final String XML_IMPORT_SYMBOLS = "ImportSymbols";
	
	protected String importedSymbols[]; //some of cpu item symbols 
	
	/**
	 * Returns the items of the active CPU whose symbols are listed in
	 * 'importedSymbols' for import into the enclosing Component
	 * @return list of found CPU items
	 */
	public ArrayList<InspItem> getImportedChildren() {
		ArrayList<InspItem> importedChildren = new ArrayList<InspItem>();
		
		// A null or empty symbol list gives an empty list, never null.
		if( importedSymbols == null ) {
			return importedChildren;
		}			
		if ( importedSymbols.length == 0 ) {
			return importedChildren;
		}
				
		if ( list.getOwner() == null ) {
			return importedChildren;
		}
		// Owners that are not a Comp, a missing project and no active CPU all give an empty list.
		if ( list.getOwner() instanceof Comp ) {
						
			Comp owner = (Comp) list.getOwner(); 			
			if ( owner.getProject() == null ) {
				return importedChildren;
			}			
			CPU cpu = owner.getProject().getActiveCpu();
			
			if ( cpu != null ) {
				for ( String imprtSymbol: importedSymbols ) {
					InspItem importedItem = cpu.getProperties().findBySymbol(imprtSymbol);
					// Symbols the CPU does not have are skipped, and the result follows the order
					// of importedSymbols.
					if ( importedItem != null ) {
						importedChildren.add(importedItem);
					}
				}
			}
		}
		return importedChildren;
	}
	
	public void loadItem(Element elementItem, int depth){
		super.loadItem(elementItem, depth);
 
		importedSymbols = UtilsXML.loadArray(elementItem, XML_IMPORT_SYMBOLS);
	}
	
	public void loadItemState(Element elementItem, int depth){
		super.loadItemState(elementItem, depth);

		Element subElement = elementItem.getChild("UI_ImportSymbols");
		// The state replaces the defined symbols only when this element is present.
		if (subElement != null) {
			importedSymbols = UtilsXML.loadArray(elementItem, "UI_ImportSymbols");
		}

	}

}
