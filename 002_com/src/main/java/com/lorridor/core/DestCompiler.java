/*
 * Holds the file extensions and property list of a destination compiler, loaded from and saved to
 * JDOM elements. Once a CPU owner is set, value setting, item hints, list editing and edit
 * readiness are all passed on to that CPU. Without an owner these fall back to the Comp behaviour,
 * except setValue, which returns null, and isReadyToEdit, which returns true. loadLists reads the
 * extension texts and the property list definitions, while loadListsState and saveListsState move
 * only property state.
 */
package com.lorridor.core;

import com.lorridor.core.PEinterface.IPEProjectObject;

import org.jdom.Element;

/**
 * This class contains common properties of both C and ASM Compilers.
 */
public class DestCompiler extends Comp{

	/**
	 * While this is null, every delegating method below takes its fallback path instead of calling
	 * the CPU.
	 */
	protected CPU cpuOwner = null;
	public String c_linkerExtension = null;
	private String c_headerExtension;
	private String c_codeExtention;
	private String c_asmExtension;
	
	/**
	 * Creates a new instance of DestCompiler
	 */
	public DestCompiler(){
		super();
	}

	public DestCompiler(IPEProjectObject superClassHelper) {
		super(superClassHelper);
		this.properties.storeUserReadOnlyIntoState = false;
	}
	
	public void setCpuOwner(CPU cpu) {
		this.cpuOwner = cpu;
	}
	
	public CPU getCpuOwner() {
		return cpuOwner;
	}
		
	public void loadLists(Element node) {
		super.loadLists(node);
		// The "Options" element is optional; if it is missing, all four extension fields keep
		// their current values, which start as null.
		Element optionsRoot = node.getChild("Options");
		if (optionsRoot != null) {
			c_linkerExtension = optionsRoot.getChildText("C_LinkerExt");
			c_headerExtension = optionsRoot.getChildText("C_HeaderExt");
			c_codeExtention = optionsRoot.getChildText("C_CodeExt");
			c_asmExtension = optionsRoot.getChildText("C_AsemblExt");
		}		
		Element tmpEl = node.getChild("PropertyList");
		if (tmpEl != null) getProperties().loadList(tmpEl);
	}

	/**
	 * Does not call super, so only the property list's state is read from the node.
	 */
	public void loadListsState(Element node) {		
		getProperties().loadState(node);		
	}
	
	public void saveListsState(Element node) {
		getProperties().saveState(node);
	}

	/**
	 * Returns the element the owning CPU gives back, or null when no owner is set.
	 */
	public Element setValue(String symbol, Object value){
		if (cpuOwner == null) {
			return null;
		}
		return cpuOwner.setValue(symbol, value);
	}
	
	public String getLinkerExtension() {
		return c_linkerExtension;
	}
	
	public String getCHeaderExtension() {
		return c_headerExtension;
	}
	
	public String getCCodeExtention() {
		return c_codeExtention;
	}
	
	public String getAsmExtension() {
		return c_asmExtension;
	}
	
	@Deprecated
	public String getItemHint(String symbol) {
		if (cpuOwner != null) {
			return cpuOwner.getItemHint(symbol);
		} else {
			return super.getItemHint(symbol);
		}
	}

	public String getItemHintDefault(String symbol) {
		if (cpuOwner != null) {
			return cpuOwner.getItemHintDefault(symbol);
		} else {
			return super.getItemHintDefault(symbol);
		}
	}
	
	public int removeItemFromList(String listItemSymbol, int index) {
		if (cpuOwner != null) {
			return cpuOwner.removeItemFromList(listItemSymbol, index);
		} else {
			return super.removeItemFromList(listItemSymbol, index);
		}
	}

	public int moveItemInList(String listItemSymbol, int fromIndex, int dstIndex) {
		if (cpuOwner != null) {
			return cpuOwner.moveItemInList(listItemSymbol, fromIndex, dstIndex);
		} else {
			return super.moveItemInList(listItemSymbol, fromIndex, dstIndex);
		}
	}
	
	public int addNewItem(String listItemSymbol) {
		if (cpuOwner != null) {
			return cpuOwner.addNewItem(listItemSymbol);
		} else {
			return super.addNewItem(listItemSymbol);
		}
	}
	
	/**
	 * A compiler with no CPU owner always counts as ready to edit.
	 */
	public boolean isReadyToEdit() {
		if (cpuOwner != null) {
			return cpuOwner.isReadyToEdit();
		} else {
			return true;
		}
	}

	/**
	 * Properties are refreshed only on the first update or when forced, but the inherited update
	 * runs on every call.
	 */
	public void update(boolean forceUpdate) {
		if (!updated || forceUpdate) {
			properties.update();
		}
		super.update(forceUpdate);
	}
	
} // End of class DestCompiler
