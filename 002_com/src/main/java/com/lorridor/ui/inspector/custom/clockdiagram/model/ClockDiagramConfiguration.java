/*
 * Maps peripheral names to clock diagram file names, alongside the processor component name and
 * the peripheral property symbol. add stores a file for a peripheral, replacing any earlier one,
 * and getDiagramFileName looks it up, returning null for an unmapped peripheral.
 */
package com.lorridor.ui.inspector.custom.clockdiagram.model;

import java.util.Hashtable;

public class ClockDiagramConfiguration {
	private String peripheralPropertySymbol;
	private String processorComponent;
	
	private Hashtable<String, String> mapping;
	
	public ClockDiagramConfiguration(){
		mapping = new Hashtable<String, String>();
	}
	
	public void setPeripheralPropertySymbol(String propName){
		peripheralPropertySymbol = propName;
	}
	public String getPeripheralPropertySymbol(){
		return peripheralPropertySymbol;
	}

	public Hashtable<String, String> getMapping() {
		return mapping;
	}
	
	public String getDiagramFileName(String periphery){
		return mapping.get(periphery);
	}

	/**
	 * Hashtable throws NullPointerException for a null peripheral or file name.
	 */
	public void add(String periphery, String fileName){
		mapping.put(periphery, fileName);
	}

	public void setProcessorComponent(String processorComponent) {
		this.processorComponent = processorComponent;
	}
	
	public String getProcessorComponent(){
		return processorComponent;
	}

	public String toString(){
		return "ClockDiagramConfiguration [processorComponent="+processorComponent+", peripheralPropertySymbol="+peripheralPropertySymbol+"]";
	}
	
}
