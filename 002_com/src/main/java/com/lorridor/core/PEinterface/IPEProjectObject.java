package com.lorridor.core.PEinterface;

import com.lorridor.core.PEinterface.items.IPEInspectorPopupItem;
import com.lorridor.core.types.TypeSpec;
import com.lorridor.debug.Logging;

import java.util.List;

import org.jdom.Element;

/**
 * Common base for items of a project such as folders, configurations, CPUs and beans. It holds the
 * owning project, the component ID and the edit transaction mode.
 */
public abstract class IPEProjectObject {
    // Object info identifiers
    public final static String OBJECT_INFO_TIMING_POSSIBILITIES = "ItemTimingPossibilities";
    /** Returns the possible clock sources and associated prescalers of an item, if available.
     */
    public final static String OBJECT_INFO_TIMING_CLK_SOURSCE_PRESCS = "ItemTimingClockSourcesAndPrescalers";
    /**
     * Returns the adjusted timing values of an item.
     */
    public final static String OBJECT_INFO_TIMING_ADJUSTED_VALUES = "ItemTimingAdjustedValues";
    /** Returns the used clock path of an item.
        */
    public final static String OBJECT_INFO_TIMING_CLOCK_PATH = "ItemTimingClockPath";
    /**
     * Returns the value of a script variable.
     */
    public final static String OBJECT_INFO_GET_SCRIPT_VARIABLE = "getScriptVariable";

    /**
     * 0 means no ID assigned yet; forceSetCompID logs only when replacing a nonzero ID.
     */
    protected int compID=0;
    public int getCompID() { return compID; }
    /**
        * Set ComponentID of the item.
        * @param newCompID ComponentID for this item. CANNOT be SystemID nor zero value.
        */
    public void setCompID(int newCompID) {
        // The stored ID can differ from the requested one: checkCompID replaces a taken ID and
        // records the result in the project list. A non-positive ID or a missing project leaves
        // compID unchanged and is only logged.
        if((newCompID>0) && (getProject() != null))
            compID = getProject().checkCompID(newCompID,true);
        else {
            // invalid compID or object without relation to project
            String error = (getProject() == null ? "Project is not set" : "Invalid Comp ID");
            Logging.logDebug("IPEProjectObject: Could not set compID: " + error, "com.elnerix.lorridor.core");
        }
    }

    public static final String NOT_IMPLEMENTED="###NOT IMPLEMENTED###";

    @Deprecated
    public static final String ITEM_NOT_FOUND="###ITEM NOT FOUND###";

    /** constants for filtering of project objects according to types*/
    public static final int otANY            = 0;
    /**
     * Type values are single bits so they can be combined into a filter mask, e.g. otCPU|otBEAN =
     * 12.
     */
    public static final int otFOLDER         = 1;
    public static final int otCONFIG         = 2;
    public static final int otCPU            = 4;
    public static final int otBEAN           = 8;
    public static final int otUSR_PROG       = 16;
    public static final int otGEN_PROG       = 32;
    public static final int otDOC            = 64;
    /** PESL module objects.*/
    public static final int otPESL_MODULE    = 128;

    /**
     * 1073741824 is 1 << 30, the highest single bit an int holds without the sign bit, so it stays
     * clear of the other type bits.
     */
    public static final int otUNSUPPORTED    = 1073741824;
    
    
    protected IPEProject project=null;
    public IPEProject getProject() { return project; }
    public void setProject(IPEProject newProject) { project = newProject; }

    /** Lock object for operations on this object. */
    protected Object operationMutex = new Object();
    /**
     * Handed to callers to serialize operations on this object; the monitor is per instance.
     */
    public Object getMutex() { return operationMutex; }

    /** No modes for edit operations.*/
    public final static int tmNONE      = 0x0000;
    /** Do not check returned result on CONTENT operation.*/
    public final static int tmDONT_CHECK = 0x0001;
    /** Don't send this item to service on the end of operation.*/
    public final static int tmDONT_SEND_TO_SERVICE = 0x0002;
    
    /** Current transaction mode (one of tm* constants).
     * @see #transactionBegin(String, int)
     */
    protected int transactionMode=0;
 
    /** Invalidates the object.
     */
    public abstract void invalidate(boolean forcedValidating);
    /** Updates the object.
     */
    public abstract void update(boolean forcedUpdating);

    public abstract String info(String requestedInfo);
    public abstract void addListener(IPEProjectObjectEventsListener listener);
    /**
    * Returns the JDOM element where all information about exactly defined content part of the PE item is contained.
    * @param searchedContent Description of the specially required content part.
    * @return 
    */
    public abstract Element content(String searchedContent);

    public abstract void removeListener(IPEProjectObjectEventsListener listener);

    /**
    * Sets the value of the specified item.
    * @param itemIdentifier identifier of the item.
    * @param value new value.
    */
    public abstract Element setValue (String itemIdentifier, Object value);
    /**
    * Remove the specified item from the selected (arrayName) list of the Processor Expert item.
    * @param arrayName name of the item list.
    * @param index Index of the removed item.
    */
    public abstract int removeItemFromList(String arrayName, int index);
    /**
    * Move the specified item from the selected (arrayName) list of the Processor Expert item.
    * @param arrayName name of the list.
    * @param startIndex Index of the item ready for moving.
    * @param endIndex Target of move operation.
    */
    public abstract int moveItemInList(String arrayName, int startIndex, int endIndex);
    /**
    * Add a new item to the specified list of the Processor Expert item.
    * @param arrayName name of the list.
    * @see #removeItemFromList
    */
    public abstract int addNewItem(String arrayName);
    /** Returns the TypeDef definition for list of specified (arrayName) Processor Expert item properties.
    * @see TypeSpec
    * @param arrayName identification of the list of the Processor Expert item properties.
    */
    public abstract TypeSpec getTypeDef(String arrayName);

    /**
     * Get information about some properties (settings related to content of the component) of object
     * @param objectName id/name of some object
     * @param requestedInfo information item to be returned
     * @return Information to be returned (to be casted to some demanded class if needed)
     */
    public abstract Object getObjectInfo(String objectName, String requestedInfo);
    
    /**
     * Returns item specific identification.
     */
    public abstract String ID();
    /**
     * Sets the name of the item.
     */
    public abstract void setName(String name);
    
    public abstract String getType();
    
    /***
     * Method which can be used to force another compID to set.
     * The compID has to be checked by other methods.
     * 
     * @param newID
     */
    public void forceSetCompID(int newID) {
        // Skips checkCompID and does not register the ID in the project list; the caller must make
        // sure it is unique.
        if ((this.compID != newID) && (this.compID != 0)) {
            Logging.logDebug("IPEProjectObject: Forced new compID: "+newID, "com.elnerix.lorridor.core");
        }
        this.compID = newID;
    }
    
    /** Begin edit group operations.<br>
     * @deprecated Use {@link #transactionBegin(String, int)} instead! 
     */
    @Deprecated
    public void transactionBegin(){}
    
    /** Begin edit group operations in {@link #tmDONT_CHECK} mode.<br>
     * @param description description of the transaction
     */
    public void transactionBegin(String description) {
        // The one-argument form always starts in tmDONT_CHECK mode, so the object reports an
        // active transaction.
        transactionBegin(description, tmDONT_CHECK);
    }
    
    /** Begin edit group operations.<br>
        * @param mode Basically the tm* constants should be used.
     */
    public void transactionBegin(String description, int mode){
        // Modes are bit flags, e.g. tmDONT_CHECK|tmDONT_SEND_TO_SERVICE = 3; tmNONE leaves the
        // object outside any transaction.
        transactionMode = mode;
    }
    /**
     * Returns true if transaction mode is active
     */
    public boolean isTransactionMode(){
            // Only a positive mode counts as active; tmNONE or a negative value does not.
            return (transactionMode>tmNONE);
    }
    /**
     * @return transaction mode
     */
    public int getTransactionMode(){
        return transactionMode;
    }
    /**
         * End edit group operations.<br>
         */
    public boolean transactionCompleted() {
        // Resets to tmNONE whatever mode was set, without counting nested begins.
        transactionMode = tmNONE;
        return true;
    }

    /**
     * Returns hint ID / hint content string
     */
    public String getItemHint(String valueName) {
        return null;
    }
    /**
     * Returns defaults for hint ID
     * @param itemID
     * @return
     */
    public String getItemHintDefault(String itemID) {
        return null;
    }
    
    /**
     * Get description for variant settings popup ({@linkplain IPEInspectorPopupItem})
     * @param valueName ID of variable
     * @return list of {@linkplain IPEInspectorPopupItem.PopupItemDescription} or null
     */
    public List<IPEInspectorPopupItem.PopupItemDescription> getItemVariantPopupItems(String valueName) {
        return null;
    }
    /**
     * Get data used during content setting in a custom editor page.
     * @param id id of variable
     * @return String with data (request parameters)
     */
    public String getItemEditorData(String id){
        return null;
    }
    
    /**
     * @return whether this component supports data initialization through the pins model
     */
    @SuppressWarnings("static-method")
    public boolean isPinsModelSupported() {
        return false;
    }
    
    public boolean isConversionFromRegisterValueSupported() {
        return false;
    }
    
    /**
     * Returns the value of the script variable with the given name.
     */
    public String getScriptVariable(String name) {
        return null;
    }
    
    /**
     * Returns the reason why the component UI should be hidden, or null if it is shown.
     * @return 
     */
    public String getReasonToHideCompomponentUI(){
        return null;
    }
    
    /** 
     * @return if the complete component is available for the actual device and configuration -> license checking
     */
    public boolean isLicenseValid() {
        // Base implementation reports the component as not available; only subclasses can report
        // true.
        return false;
    }
}
