/*
 * Holds the settings of one destination compiler: four file extensions read from an "Options" XML
 * child, plus a property list through which its state is read and written. A CPU is attached with
 * setCpuOwner, and setValue forwards value changes to that CPU, so the owner must be set before
 * setValue has any effect. The extension getters return whatever loadLists stored, so they are
 * null until loadLists has run with an Options element present.
 */
package com.lorridor.core;

import com.lorridor.core.PEinterface.IPEProjectObject;

import org.jdom.Element;

/**
 * Class Object that have access to properties 
 * associated with some destination compiler 
 *
 */
public class DestCompiler extends Comp {
    protected CPU cpuOwner = null;
    public String c_linkerExtension = null;
    private String c_headerExtension;
    private String c_codeExtention;
    private String c_asmExtension;

    public DestCompiler() {
    }
    public DestCompiler(IPEProjectObject superClassHelper) {
    	super(superClassHelper);
    	
    	   properties.storeUserReadOnlyIntoState = false; // Project options are not under users control
    }
 
    public void setCpuOwner(CPU cpuOwner){
        this.cpuOwner = cpuOwner;
    } 
    public CPU getCpuOwner() {
        return this.cpuOwner;
    }
    
    
    @Override
    public void loadLists(Element xmlParent)
    {
        super.loadLists(xmlParent);
        
        // With no Options child, all four extension fields keep their previous values, which are
        // null on a new object.
        Element elementOptions = xmlParent.getChild("Options");
        if(elementOptions!=null) {
            this.c_linkerExtension = elementOptions.getChildText("C_LinkerExt");
            this.c_headerExtension = elementOptions.getChildText("C_HeaderExt");
            this.c_codeExtention = elementOptions.getChildText("C_CodeExt");
            this.c_asmExtension = elementOptions.getChildText("C_AsemblExt");
        }
     
        Element subElement = xmlParent.getChild(CommonStrings.KWD_PROPERTY_LIST);
        if (subElement != null)
            getProperties().loadList(subElement);
    }
    @Override
    public void loadListsState(Element xmlParent)
    {
    	// Unlike loadLists, the superclass state is not loaded here; only the property list state
    	// is read, and saveListsState writes that same list back.
    	getProperties().loadState(xmlParent);
    }
    
    @Override
    public void saveListsState(Element xmlParent) {
    	getProperties().saveState(xmlParent);
    }

    
    /** Delegates to the owning CPU; returns null when there is no owner. */
    @Override
    public Element setValue(String itemSymbol,Object value) {
    	if(this.cpuOwner == null)
    		return null;
        return this.cpuOwner.setValue(itemSymbol, value);
    }
    
    //From Options
	public String getLinkerExtension() {
	    return this.c_linkerExtension;
	}
	public String getCHeaderExtension() {
	    return this.c_headerExtension;
	}
	public String getCCodeExtention() {
	    return this.c_codeExtention;
	}
	public String getAsmExtension() {
	    return this.c_asmExtension;
	}
	

}
