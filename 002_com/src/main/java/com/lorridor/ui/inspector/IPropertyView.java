package com.lorridor.ui.inspector;

import com.lorridor.ui.inspector.properties.constraints.PropertyConstraint;

import java.util.Hashtable;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.graphics.Image;

public interface IPropertyView{
	
	/**
	 * Values returned by getCurentFormatMode. nextFormatMode moves to the next mode when
	 * isNextFormatModeEnabled allows it.
	 */
	static public final int FORMAT_MODE_BINARY = 0;
	static public final int FORMAT_MODE_OCTAL = 1;
	static public final int FORMAT_MODE_DECIMAL = 2;
	static public final int FORMAT_MODE_HEXADECIMAL = 3;	
	
	/**
	 * Expansion states, kept apart from the boolean returned by isExpanded.
	 */
	static public final int EXPANDED_NOTHING = 0;	
	static public final int EXPANDED_YES = 1;	
	static public final int EXPANDED_NO = 2;	
	static public final int EXPANDED_ALWAYS = 3;	
	static public final int EXPANDED_NEVER = 4;	

	/**
	 * Values for getPropertyViewType and setPropertyViewType. PROPERTY_UNKNOWN is the only
	 * negative value.
	 */
	static public final int PROPERTY_UNKNOWN = -1;
	static public final int PROPERTY_STRING = 0;
	static public final int PROPERTY_INT = 1;
	static public final int PROPERTY_FILE = 2;
	static public final int PROPERTY_DIRECTORY = 3;
	static public final int PROPERTY_DATE = 4;
	static public final int PROPERTY_TIME = 5;
	static public final int PROPERTY_LIST = 6;
	static public final int PROPERTY_DIALOG = 7;
	static public final int PROPERTY_NON_EDITABLE = 8;
	static public final int PROPERTY_PLUS_MINUS = 9;
	static public final int PROPERTY_TIMING = 10;
	static public final int PROPERTY_STRINGS = 11;
	static public final int PROPERTY_REAL = 12;
	static public final int PROPERTY_RUN_EXTERNAL_LIB = 13;
	static public final int PROPERTY_ADDR = 14;
	static public final int PROPERTY_CUSTOM = 15;
	/**
	 * ElementsTraverseHelper skips a property of this type along with its whole subtree.
	 */
	static public final int PROPERTY_EXPANDED_AND_HIDDEN = 16;
	
	/**
	 * Callback that ElementsTraverseHelper runs once for each property it visits.
	 */
	static public interface IElementsTraverseAction
	{
		/**
		 * This method is called for each property from the traversed list 
		 * of properties.
		 * @param property - property from traversal list
		 */
		void processProperty(IPropertyView property);
	}

    /**
     * Simple helper class used for traversing recursively a list of properties
     * (see {@link #traverseAllProperties(Object[], boolean)}).
     * Constructor requires an argument which implements {@link IElementsTraverseAction}. 
     * 
     */
    public static class ElementsTraverseHelper
    {
        /**
         * Never null, because the constructor rejects null. traverseAllProperties therefore calls
         * it without a check.
         */
        private IElementsTraverseAction propertyProcess;
        
        /**
         *  Default constructor
         * @param propertyProcess - the object implementing {@link IElementsTraverseAction}
         * @see {@link IElementsTraverseAction}
         */
        public ElementsTraverseHelper(IElementsTraverseAction propertyProcess)
        {
            // A null action fails here, at construction, rather than on the first property that is
            // traversed.
            if(propertyProcess != null)
            {
                this.propertyProcess = propertyProcess;
            }
            else
            {
                throw new IllegalArgumentException("Passed null parameter for ElementsTraverseHelper");
            }
        }
        
        /**
         * 
         * Recursive or non-recursive traversal of a list of properties and for each property in  the
         * list a call is made to the {@link IElementsTraverseAction#processProperty(IPropertyView)} method .
         * Properties of type PROPERTY_EXPANDED_AND_HIDDEN are skipped together with their children.
         * 
         * @param elements - list of properties to traverse
         * @param recursively - boolean  flag for recursive or non-recursive implementation of traversal logic
         */
        public void traverseAllProperties(Object[] elements, boolean recursively)
        {
            // A null list does nothing, and so does an empty array. This also covers getChildren
            // returning null for a leaf during recursion.
            if(elements == null)
            {
                return;
            }
            for (Object element : elements)
            {
                // Elements that are not IPropertyView are skipped without an error, and nothing
                // below them is visited.
                if(element instanceof IPropertyView)
                {
                    IPropertyView property = (IPropertyView)element;
                    // The continue comes before both the callback and the recursion, so children
                    // of a hidden property are never reached, even when recursively is true.
                    if (property.getPropertyViewType() == PROPERTY_EXPANDED_AND_HIDDEN)
                    	continue;
                    
                    // The parent is processed before its children (pre-order). If the callback
                    // changes the children, the change affects which children are visited next.
                    propertyProcess.processProperty(property);
                    
                    // When recursively is false, only the top level of elements is processed.
                    if(recursively)
                    {
                        // The children are read after processProperty returns, so changes the
                        // callback makes to the tree are picked up.
                        Object[] childs = property.getChildren();
                        // Recursion goes one call deeper for each tree level. Siblings are visited
                        // in array order.
                        traverseAllProperties(childs, recursively);
                    }
                }
            }
        }
    }


	/**
	 * Callback for changes to a group of properties, registered through addModificationListener.
	 */
	interface IModifyListener {
		public void propertyModified();
	}


	/**
	 * Sets the value of this LabeledListField to <code>value</code>.
	 */
	boolean setValue(Object value);

	/**
	 * Sets a temporary value, extremely useful for :
	 * 1) dynamic editors - ex. file browse dialogs - for which the value
	 * changes not once, but every time the focus is lost.
	 * 2) table editor - ex. String editor - for which the value
	 * changes when it has an OK button like on the list editors dialog.
	 *
	 * After this method is called (temporary value is set) the method
	 * isTemporaryValueValid may be called to check if the new temporary
	 * value is valid.
	 */
	void setTemporaryUIValue(Object value);

	/**
	 * Returns true if the temporary UI value is valid, the temporary UI
	 * is set using setTemporaryValue() and the validation using
	 * the checkConstraints() method;
	 * @return true if the temporary UI value is valid
	 */
	boolean isTemporaryValueValid();

	/**
	 * Sets extra value.  Has no action if extra values are not supported.
	 */
	Object setExtraValue(Object value);


	/**
	 * Returns true is the field is read-only (for example, can't be sharable)
	 */
	boolean isReadOnly();

	/**
	 * Return value of the hidden attribute readOnlyBeforeTimedOutValue
	 * @return value of the attribute readOnlyBeforeTimedOutValue
	 */
	boolean isReadOnlyBeforeReqValue();

	/**
	 * Returns the value.  For non-integer fields, the processing
	 * is as described for the method setValue().
	 *
	 * @return the field's value
	 */
	Object getValue();

	/**
	 * Obtains the extra value at specified index. Returns null if extra values are not supported.
	 */
	Object getExtraValue(int index);

	/**
	 * Is allowed overriding value for the current object
	 */
	boolean isAbleOverrideValue();

	/**
	 * Returns the index for integer fields, -1 for others.
	 * @return the value index
	 */
	int getValueIndex();

	/**
	 * Sets the value index for integer fields.
	 *
	 * @param index the value index
	 * @return true if the value was set, false if not, ex: for other types.
	 */
	boolean setValueIndex(int index);

	/**
	 * Returns the label of the field.
	 */
	String getLabel();

	/**
	 * Returns the ID of the property.
	 */
	String getID();

	/**
	 * Gets hint string.
	 *
	 * @return the hint string
	 */
	String getHint();

	/**
	 * Return message of the property
	 */
	String getInspectorMessage();
	
	/**
	 * Get status of property.
	 */
	int getStatus();

	/**
	 * Get combined status of sub items.
	 */
	int getStatusSubItems();

	/**
	 * Create and return information for the Autotest Tool
	 */
	String getAutoTestInfo();

	/**
	 * Returns the tool's information tip.
	 */
	String getAutoTestToolTip();

	/**
	 * Function retrieves for the current property its status information,
	 * including also the multitude of statuses of all its sub-properties.
	 * Returns either none, just the property's, or the combined property and sub
	 * items status, if they exist.
	 */
	int getAutoTestStatus();
	
	/**
	 * Return the property's type
	 * @return the property's type
	 */
	int getPropertyViewType();

	/**
	 * Set the property's view type.
	 */
	void setPropertyViewType(int aType);

	/**
	 * Gets all possible values.
	 */
	String[] getAllPossibleValues();

	/**
	 * Sets all possible values.
	 * Useful for dynamic property values, like enum references in list properties.
	 */
	void setAllPossibleValues(String[] aValues);


	/**
	 * @return a hash of errors list, or null
	 */
	Hashtable<String, String> getErrorValues();
	
	/**
	 * @return the constraints array, or null
	 */
	PropertyConstraint[] getPropertyConstraints();

	/**
	 * Sets a new constraints array
	 */
	void setConstraints(PropertyConstraint[] newConstraints);

	/**
	 * Return PropertyView visibility level
	 */
	int getVisibilityLevel();
	
	/**
	 * Set temporary visibility level
	 */
	void setVisibilityTemporary(int tmpVisibility);

	/**
	 * Returns the parent property view.
	 *
	 * @return the parent property view
	 */
	IPropertyView getParent();

	/**
	 * Returns the children of this element in an array.
	 *
	 * @return the array of children values
	 */
	IPropertyView[] getChildren();

	/**
	 * Returns true/false - if there are children
	 *
	 * @return true/false - if there are children
	 */
	boolean hasChildren();

	/**
	 * Sets the parent property view of this field.
	 *
	 * @param parent the property view
	 */
	void setParent(IPropertyView parent);

	/**
	 * Returns true if this filed is currently visible to the user.
	 *
	 * @return if it is visible to the user
	 */
	boolean isVisible();

	/**
	 * Returns true if the field is expanded.
	 *
	 * @return true if the field is expanded.
	 */
	boolean isExpanded();

	/**
	 * Determine if the property view can expand the tree controls.
	 *
	 * @return the result
	 */
	boolean canExpandChildren();

	/**
	 * Sets if the field is expanded.
	 *
	 * @param isExpanded the new expanded current property
	 */
	void setExpanded(boolean isExpanded);


	/**
	 * Return an image corespondent to the format mode
	 */
	Image getFormatModeImage();

	/**
	 * Sets the next format mode.
	 */
	void nextFormatMode();

	/**
	 * Determine if next format mode is enabled.
	 *
	 * @return true if next format mode is enabled.
	 */
	boolean isNextFormatModeEnabled();

	/**
	 * Gets the current format mode number.
	 */
	int getCurentFormatMode();

	/**
	 * Returns the disabled state of this field.
	 *
	 * @return true if the field is disabled
	 */
	boolean isDisabled();

	/**
	 * Returns true either if a property or a group of properties is
	 * changing its initial value, or as sub property of a group.
	 *
	 * @return true if only this property the group of properties
	 *  was changed.
	 */
	boolean isChanged();

	/**
	 * Used for saving le old value for comparison in isChanged
	 * method
	 */
	void saveOldValue();

	/**
	 * Determine if an event on field should collapse, expand or do nothing.
	 *
	 * @return -1 to collapse the tree, 1 to
	 *             expand the tree or 0  to do nothing.
	 */
	int shouldCollapseExpand();

	/**
	 * Returns the current project.
	 *
	 * @return the current project
	 */
	IProject getProject();


	/**
	 * Return the property owner
	 * @return the property owner
	 */
	Object getOwner();


	/**
	 * Indicate if the property is allowed to be shared or unshared.
	 * @return true if the property is allowed to be shared
	 */
	boolean isSharingEnabled();

	/**
	 * Indicate if the property is shared or not.
	 * @return true if the property is shared
	 */
	boolean isSharedMode();


	/**
	 * Set the shared mode
	 * @param isSharedVal true if the property is shared
	 */
	void setSharedMode(boolean isSharedVal);


	/**
	 * Return true if the property is constrained to be bold.
	 * @return true if the property is constrained to be bold.
	 */
	boolean isBoldName();

	/**
	 * Return true if the value has no modification constraints
	 * @param inputValue value to be checked
	 * @return true if the value can be assigned to the input value
	 */
	boolean checkConstraints(Object inputValue);


	/**
	 * Returns true if the property model is automatic and the value cause automatic updating
	 * @return true if the property model is automatic and the value cause automatic updating
	 */
	boolean isPropertyModelIsAutomatic();


	/**
	 * Returns the ID of the custom editor.
	 * @return the ID of the custom editor.
	 */
	String getCustomEditorId();

	/**
	 * Return true if the value from table editor should be assigned to the real value coming from table
	 * @return true if the value from table editor should be assigned to the real value coming from table
	 */
	boolean isPropertyModelAutomaticValueAssignable();

	/**
	 * Return options for property
	 * @return options for property
	 */
	int getOptions();

	/**
	 * Add a listener for the group change.
	 *
	 * @param listener the listener for the group change.
	 */
   	void addModificationListener(IModifyListener listener);

	/**
	 * Remove a listener for the group change.
	 *
	 * @param listener the listener for the group change.
	 */
    void removeModificationListener(IModifyListener listener);

	/**
	 * Return the path of property in tree
	 * @return the path of property in tree
	 */
	Object[] getTreePath();
	
	/**
	 * Indicates if property items reordering is enabled.
	 * 
	 * @return true if property items reordering is enabled.
	 */
	boolean isItemsReorderingEnabled();
}
