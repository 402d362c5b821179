/*
 * Converts trees of inspector items into PropertyView proxies for the property inspector, and
 * keeps those proxies in step when the item trees change. transformPEProperties walks the items
 * recursively, picks a view type, value list and constraints for each item with a first-match
 * instanceof chain, drops some items while lifting their children into the parent's list, and
 * passes option bit flags down to every child call. transformOneProperty, refreshStructure and
 * smartUpdatePropertyList build on it; the latter two reuse existing proxies by matching on the
 * real item, so those proxies keep their state. The public static transform field is shared by
 * every instance and is what getOptions returns.
 */
package com.lorridor.ui.inspector.properties;

import com.lorridor.core.CPU;
import com.lorridor.core.Comp;
import com.lorridor.core.DestCompiler;
import com.lorridor.core.compiler.CompilerSettingsTable;
import com.lorridor.core.items.AddrItem;
import com.lorridor.core.items.BoolGroupItem;
import com.lorridor.core.items.BoolItem;
import com.lorridor.core.items.BtmpFileItem;
import com.lorridor.core.items.CompilerSelectionItem;
import com.lorridor.core.items.CpuCondGroupItem;
import com.lorridor.core.items.CpuPeripheralFeatureCondGroupItem;
import com.lorridor.core.items.DateItem;
import com.lorridor.core.items.DirectoryItem;
import com.lorridor.core.items.EnumPred;
import com.lorridor.core.items.FileItem;
import com.lorridor.core.items.GroupItem;
import com.lorridor.core.items.ImportPropFromCpu;
import com.lorridor.core.items.InPEinvisibleGroupPred;
import com.lorridor.core.items.IncludeItem;
import com.lorridor.core.items.InheritedLinkItem;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.IntegerItem;
import com.lorridor.core.items.ListItem;
import com.lorridor.core.items.PEverCondGroupItem;
import com.lorridor.core.items.RealItem;
import com.lorridor.core.items.RunXtrnDllItem;
import com.lorridor.core.items.StringListItem;
import com.lorridor.core.items.StringPred;
import com.lorridor.core.items.TimeItem;
import com.lorridor.core.items.TimingItem;
import com.lorridor.core.items.VariantItem;
import com.lorridor.core.types.TypeSpec;
import com.lorridor.debug.Logging;
import com.lorridor.ui.inspector.IPropertyTransformer;
import com.lorridor.ui.inspector.IPropertyView;
import com.lorridor.ui.inspector.InspectorActivator;
import com.lorridor.ui.inspector.properties.constraints.PropertyConstraint;
import com.lorridor.ui.inspector.properties.constraints.PropertyConstraintFile;
import com.lorridor.ui.inspector.properties.constraints.PropertyConstraintNumber;
import com.lorridor.ui.inspector.properties.constraints.PropertyConstraintRealNumber;
import com.lorridor.ui.inspector.properties.constraints.PropertyConstraintString;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.widgets.Display;
import com.lorridor.core.PEinterface.IPEProject;

public class PropertyTransformer implements IPropertyTransformer {
	/**
	 * Option values are bit flags combined with | and tested with &; OPTION_DEFAULT and
	 * DEFAULT_TRANSFORM are both zero, meaning no flag is set. For example, DEBUG_TRANSFORM |
	 * OVERRIDE_VISIBILITY is 3.
	 */
	static final public int OPTION_DEFAULT = 0;
	static final public int DEFAULT_TRANSFORM = 0;
	static final public int DEBUG_TRANSFORM = 1;
	static final public int OVERRIDE_VISIBILITY = 2;
	static final public int SHARED_COMPONENT = 4;
	static final public int SHARED_PROPERTY = 8;
	
	/**
	 * Static and mutable, so one assignment changes the value that getOptions returns for every
	 * instance.
	 */
	static public int transform = DEFAULT_TRANSFORM;
	
	public int getOptions() {
		return transform;
	}

	/**
	 * Transforms a single item (with its subtree); null when the item is hidden.
	 */
	public IPropertyView transformOneProperty(Display display, InspItem item, int options) {
		// The whole subtree is transformed. When the item itself is hidden, its children are
		// lifted into the result, so the loop matches on the real property and returns null when
		// no view belongs to the item.
		IPropertyView[] views = transformPEProperties(display, new InspItem[] { item }, options);
		for (IPropertyView view : views) {
			if (((PropertyView) view).getRealProperty() == item) {
				return view;
			}
		}
		return null;
	}

	/**
	 * Keeps the proxies of the old list for the real properties found again, so that their state
	 * (expansion, format mode) survives; new properties take the new proxies.
	 */
	public Object[] smartUpdatePropertyList(Object[] newList, Object[] oldList) {
		// A null list on either side leaves nothing to merge, so the new list is returned
		// unchanged.
		if (oldList == null || newList == null) {
			return newList;
		}
		// Maps each real item to its old proxy; if two old proxies share a real item, the later
		// one wins. Entries that are not PropertyView, or that have no real item, are skipped.
		Hashtable<InspItem, Object> pmap = new Hashtable<InspItem, Object>();
		for (Object obj : oldList) {
			if (obj instanceof PropertyView && ((PropertyView) obj).getRealProperty() != null) {
				pmap.put(((PropertyView) obj).getRealProperty(), obj);
			}
		}
		Object[] result = new Object[newList.length];
		for (int i = 0; i < newList.length; i++) {
			// Position and length come from the new list. Entries with no matching old proxy, or
			// that are not PropertyView, are kept as they are.
			Object old = newList[i] instanceof PropertyView ? pmap.get(((PropertyView) newList[i]).getRealProperty()) : null;
			result[i] = old != null ? old : newList[i];
		}
		return result;
	}

	/**
	 * Returns the views for one level, each carrying its own subtree. The result may hold fewer or
	 * more entries than items, since hidden items are dropped and their children take their place.
	 * A null array gives null and an empty one gives an empty array.
	 */
	public IPropertyView[] transformPEProperties(Display display, InspItem[] items, int options)
	{
		if (items == null) 
			return null;
		
		
        ArrayList<IPropertyView> newList = new ArrayList<IPropertyView>();

		/* go through all properties */
		for(int i=0; i<items.length; i++)
		{	
			/* create new AB property structure */
			InspItem item = items[i];
			PropertyView newItem = new PropertyView(display, this);

			/* link old and new property */			
			newItem.setRealProperty(item);
			// These are the flags passed in by the caller; for children they include every flag
			// the parent had.
			newItem.setOptions(options);

			/* determine owner */
			Comp ownerComponent = (Comp)item.getCompOwner();

		
			
			/* The sequence of instanceof is significant */
			if (item instanceof TimeItem)
			{
				newItem.setPropertyViewType(IPropertyView.PROPERTY_TIME);
			}
			else if (item instanceof CompilerSelectionItem)
			{
				newItem.setPropertyViewType(IPropertyView.PROPERTY_LIST);
                CPU cpu = null;
                // The compiler list needs a CPU, taken either from the owner itself or from the
                // owning DestCompiler.
                if (ownerComponent instanceof CPU) {
                    cpu = (CPU)ownerComponent;
                }
                else if (ownerComponent instanceof DestCompiler) {
                    cpu = ((DestCompiler)ownerComponent).getCpuOwner();
                }
                if (cpu != null) {
                    String engineFilter;
                    // The project mode picks which compiler ids are offered: the classic mode
                    // selects one filter and any other mode selects the other.
                    if (cpu.getProject().getPEmode() == IPEProject.pmCLASSIC)
                        engineFilter = "CLASSIC_PE";
                    else
                        engineFilter = "MCU_INIT";

                    Collection<String> compStrings = CompilerSettingsTable.getDefault().getCompilerIdsByFamily(cpu.getCpuFamily(), engineFilter);
                    newItem.setAllPossibleValues(compStrings.toArray(new String[0]));
                }
                else {
                    // Without a CPU, the only choice offered is the item's current text, so the
                    // list still shows its value.
                    newItem.setAllPossibleValues(new String[]{item.getText()});
                }
			}
			else if (item instanceof RunXtrnDllItem)
			{
				/* special tag to locate timing wizard button */
				newItem.setPropertyViewType(IPropertyView.PROPERTY_RUN_EXTERNAL_LIB);

				// The view type is set first, but the view is then discarded; children of such an
				// item are still lifted into the parent's list further down.
				if("TimingWizard".equals(item.getSymbol()))
				{
					/* Hide Timing Wizard button */
					newItem = null;
				}
			}
			else if (item instanceof DateItem)
			{
				newItem.setPropertyViewType(IPropertyView.PROPERTY_DATE);
			}
			else if (item instanceof DirectoryItem)
			{
				newItem.setPropertyViewType(IPropertyView.PROPERTY_DIRECTORY);
			}
			else if (item instanceof FileItem)
			{
				/* set filemask constraint for file property */
				PropertyConstraintFile constraint = new PropertyConstraintFile();
				constraint.setFileMask(new String[] {"*.*","*.txt","*.html"});
				
				newItem.setConstraints(new PropertyConstraint[] {constraint});
				newItem.setPropertyViewType(IPropertyView.PROPERTY_FILE);
			}
			else if (item instanceof BtmpFileItem)
			{
				/* set filemask constraint for file property */
				PropertyConstraintFile constraint = new PropertyConstraintFile();
				constraint.setFileMask(new String[] {"*.bmp"});
				
				newItem.setConstraints(new PropertyConstraint[] {constraint});
				newItem.setPropertyViewType(IPropertyView.PROPERTY_FILE);
			}
			else if (item instanceof CpuCondGroupItem ||
					 item instanceof PEverCondGroupItem ||
					 item instanceof InPEinvisibleGroupPred ||
					 item instanceof CpuPeripheralFeatureCondGroupItem)
			{
				// These condition groups are shown read-only only when DEBUG_TRANSFORM is set;
				// otherwise they vanish and their children move up one level.
				if ((options & DEBUG_TRANSFORM) > 0) {
					/* Show debug information */
					newItem.setPropertyViewType(IPropertyView.PROPERTY_NON_EDITABLE);
				}
				else {
					/* Hide property */
					newItem = null;
				}
			}
			else if (item instanceof TimingItem)
			{
				/* tag must come first! Tag is subclass of group */
				newItem.setPropertyViewType(IPropertyView.PROPERTY_TIMING);
			}
			else if (item instanceof GroupItem)
			{
				newItem.setPropertyViewType(IPropertyView.PROPERTY_NON_EDITABLE);
				// A GroupItem that is also an EnumPred still gets its error values, even though it
				// is shown read-only.
				if (item instanceof EnumPred)
					updateErrorValues(newItem, (EnumPred)item);
			}
			else if (item instanceof IncludeItem)
			{
				// Same rule as for the condition groups: the view exists only in debug mode, and
				// otherwise its children are lifted.
				if ((options & DEBUG_TRANSFORM) > 0) {
					newItem.setPropertyViewType(IPropertyView.PROPERTY_NON_EDITABLE);
				}
				else {
					newItem = null;
				}
			}
			else if (item instanceof ListItem)
			{
				ListItem listItem = (ListItem)item;

				/* set number constraint  */				
				PropertyConstraintNumber constraint =
					new PropertyConstraintNumber();
				
				// The plus/minus view is bounded by the list's minimum and maximum item counts.
				constraint.setMinValue(listItem.getMinItems());
				constraint.setMaxValue(listItem.getMaxItems());

				newItem.setConstraints(new PropertyConstraint[] {constraint});
				newItem.setPropertyViewType(IPropertyView.PROPERTY_PLUS_MINUS);
			}
			else if (item instanceof VariantItem)
			{
                newItem.setPropertyViewType(IPropertyView.PROPERTY_LIST);
				TypeSpec spec = item.getTypeSpec();

				if (spec != null) {
					newItem.setAllPossibleValues(
						spec.getItems().toArray(
							new String[spec.getItems().size()]
						)
					);
				} else {
                    // Without a type spec, the view's current value is the only choice, and the
                    // cast requires that value to be a String.
                    newItem.setAllPossibleValues(new String[]{(String)newItem.getValue()});
				}
				
                updateErrorValues(newItem, (VariantItem)item);
			}
			else if (item instanceof InheritedLinkItem)
			{
                newItem.setPropertyViewType(IPropertyView.PROPERTY_LIST);
                InheritedLinkItem linkItem = (InheritedLinkItem)item;
				// update() runs before the type spec is read, so the offered choices reflect
				// whatever it changes; with no spec, no value list is set here.
				linkItem.update();

                TypeSpec spec = item.getTypeSpec();
				
				if (spec != null) {
                    newItem.setAllPossibleValues(
                        spec.getItems().toArray(new String[0]));
				}
                
                updateErrorValues(newItem, linkItem);
			}
            else if (item instanceof EnumPred)
            {
				newItem.setPropertyViewType(IPropertyView.PROPERTY_LIST);
				TypeSpec spec = item.getTypeSpec();
			
				if (spec != null) {
					newItem.setAllPossibleValues(
						spec.getItems().toArray(
								new String[spec.getItems().size()]
						)
					);
				} else {
					// Without a type spec, an enumeration falls back to the two choices yes and
					// no.
					newItem.setAllPossibleValues(new String[]{"yes","no"});
				}

                EnumPred itemEnum = (EnumPred)item;
                updateErrorValues(newItem, itemEnum);
            }
			else if (item instanceof BoolItem ||
					 item instanceof BoolGroupItem)
			{
		        newItem.setPropertyViewType(IPropertyView.PROPERTY_LIST);
				TypeSpec spec = item.getTypeSpec();
				
				if (spec != null) {
					newItem.setAllPossibleValues(
						spec.getItems().toArray(
								new String[spec.getItems().size()]
				            )
						);
				} else {
					// Bool items use the same yes/no fallback when they have no type spec.
					newItem.setAllPossibleValues(new String[]{"yes","no"});
				}
                updateErrorValues(newItem, (EnumPred)item);
			}
			else if (item instanceof RealItem)
			{
				RealItem realItem = (RealItem)item;

				newItem.setPropertyViewType(IPropertyView.PROPERTY_REAL);

				/* add number constraint */
				PropertyConstraintRealNumber constraint =
					new PropertyConstraintRealNumber();				
				constraint.setMinValue(realItem.getMinValue());
				constraint.setMaxValue(realItem.getMaxValue());
				newItem.setConstraints(new PropertyConstraint[] {constraint});
			}
            else if (item instanceof AddrItem)
            {
                AddrItem addrItem = (AddrItem)item;

                newItem.setPropertyViewType(IPropertyView.PROPERTY_ADDR);

                /* add number constraint */
                PropertyConstraintNumber constraint =
                    new PropertyConstraintNumber();
                constraint.setMinValue(addrItem.getMinValue());
                constraint.setMaxValue(addrItem.getMaxValue());
                newItem.setConstraints(new PropertyConstraint[] {constraint});
                // The regex captures a run of word characters followed by a literal dot; for
                // example, it matches the leading "abc." of "abc.def" with group "abc".
                newItem.setValuePrefixRegex("(\\w+)\\.");
            }
			else if (item instanceof IntegerItem)
			{
				IntegerItem integerItem = (IntegerItem)item;				
				newItem.setPropertyViewType(IPropertyView.PROPERTY_INT);

				/* add number constraint */
				PropertyConstraintNumber constraint = 
					new PropertyConstraintNumber();
                // Integer bounds come straight from the item and use the same number constraint
                // class as lists and addresses.
                constraint.setMinValue(integerItem.getMinValue());
                constraint.setMaxValue(integerItem.getMaxValue());
                newItem.setConstraints(new PropertyConstraint[] {constraint});
			}
			else if (item instanceof StringListItem)
			{
				newItem.setPropertyViewType(IPropertyView.PROPERTY_STRINGS);
			}
			else if (item instanceof StringPred)
			{
				StringPred stringItem = (StringPred)item;
				newItem.setPropertyViewType(IPropertyView.PROPERTY_STRING);
				
				/* add string constraint */
				PropertyConstraintString constraint =
					new PropertyConstraintString();
				
				// The string constraint carries only the item's minimum and maximum length.
				constraint.setMinLength(stringItem.getMinLength());
				constraint.setMaxLength(stringItem.getMaxLength());
				
				newItem.setConstraints(new PropertyConstraint[] {constraint});
			}
			else
			{
				// An unsupported item still gets a view of type -1 and is listed. Only an error
				// is logged.
				newItem.setPropertyViewType(IPropertyView.PROPERTY_UNKNOWN);
				String errorMsg = 
					"Processor Expert Inspector: unsupported property " + 
						item.getClass().toString();
	            InspectorActivator.logAppend(IStatus.ERROR, errorMsg);
			}
			
            // A hidden item adds nothing here, but its children are still processed below. The old
            // value is saved only after the options and type are set, and OVERRIDE_VISIBILITY
            // marks the view as imported.
            if (newItem != null) {
            	newList.add(newItem);
            	newItem.saveOldValue();
            	if ((options & OVERRIDE_VISIBILITY) > 0) 
            		newItem.setImportedProperty(true);
            }

            /* compute options for children */
            if (item.hasChildren() || item instanceof ImportPropFromCpu) {
                // Only ImportPropFromCpu adds a flag; other children inherit the parent's options
                // unchanged, so flags are never cleared further down the tree.
                int newOptions = 0;

                /* check if options for children come from imported CPU item */
                Collection<InspItem> children;
                if (item instanceof ImportPropFromCpu) {
                    ImportPropFromCpu importItem = (ImportPropFromCpu)item;
                    // Imported children replace the item's own children, even when hasChildren()
                    // is false. Example: with options 1 on entry, the imported children are
                    // transformed with 1 | 2 = 3, and their descendants keep 3.
                    children = importItem.getImportedChildren();
                    newOptions |= OVERRIDE_VISIBILITY;
                }
                else {
                    children = item.getChildren();
                }

                /* parse sub-tree */               
                if (children != null) {
	                IPropertyView[] subItems = transformPEProperties(display,
	                        children.toArray(new InspItem[children.size()]),
	                        options | newOptions
	                        );

	                // When the parent is hidden, its child views are appended to this level's
	                // list, after siblings already added and before later items.
	                if (newItem == null) {
	                    /* This is a group element we don't want to
	                       display. Try to transfer it's children to 
	                       parent property */
	                    for(IPropertyView subProp : subItems) 
	                        newList.add(subProp);
	                }
	                else {
	                    /* default case. Update parent with computed children*/
	                    newItem.addChildren(subItems);
	                }
                }
            }

		}

		// Order follows the input order, with lifted children standing where their hidden parent
		// would have been.
		return newList.toArray(new IPropertyView[newList.size()]);
	}

    /**
     * Copies the item's error index table onto the view as it is; each EnumPred-based view gets it
     * when it is built.
     */
    static void updateErrorValues(PropertyView property, EnumPred item) {
        Hashtable<String, String> errors = item.getErrorIndexes();
        property.setErrorValues(errors);
    }

    /** Refreshes property structure in the proxy property.
     * 
     * @param property - proxy property corresponding to the real one.
     */
	public void refreshStructure(PropertyView property) {
		// Null inputs are only logged, and the proxy is left untouched.
		if (property == null) {
			Logging.log("refreshStructure: Null property", "com.elnerix.lorridor.ui.inspector");
			return;
		}
		if (property.getRealProperty() == null) {
			Logging.log("refreshStructure: Null real property", "com.elnerix.lorridor.ui.inspector");
			return;
		}
		InspItem realProperty = property.getRealProperty();
		boolean imported = realProperty instanceof ImportPropFromCpu;
		// Children and the added option flag are chosen the same way as in transformPEProperties,
		// so a refresh builds the same views a full transform would.
		Collection<InspItem> children = imported
				? ((ImportPropFromCpu)realProperty).getImportedChildren()
				: realProperty.getChildren();
		if (children == null) {
			return;
		}

        IPropertyView[] newProperties = transformPEProperties(property.getDisplay(),
                children.toArray(new InspItem[children.size()]),
                property.getOptions() | (imported ? OVERRIDE_VISIBILITY : 0)
        );

        // This is the proxy's own child list, not a copy, so it must be read into the map before
        // it is cleared.
        ArrayList<IPropertyView> prevChildren = property.getChildrenInternal();

        // Create mapping of real property to existing proxy properties.
		Hashtable<InspItem, PropertyView> pmap = 
			new Hashtable<InspItem, PropertyView>();
		for(Object obj: prevChildren)
			pmap.put(((PropertyView)obj).getRealProperty(), (PropertyView)obj);
		
		// Check which proxies already exist.
		ArrayList<Object> refreshedProperties = new ArrayList<Object>();
        for(IPropertyView newProp : newProperties) {
			// A proxy found again is kept with its current state and subtree, and the freshly
			// built proxy for that item is dropped; only items with no earlier proxy use the new
			// one.
			PropertyView p = pmap.get(((PropertyView)newProp).getRealProperty());
			refreshedProperties.add(p!=null ? p : newProp);
		}

        // Refresh property structure.
        prevChildren.clear();

		// Children come back in the order of the new transform, refilling the cleared list through
		// addChildren.
		property.addChildren(refreshedProperties.toArray(new IPropertyView[refreshedProperties.size()]));
	}

    /**
     * Re-reads the value list from the real item's type spec; with no spec, the previous list is
     * left as it was.
     */
    public static void updateAllPossibleValues(PropertyView propertyView) {
        InspItem realProperty = propertyView.getRealProperty();
        TypeSpec spec = realProperty.getTypeSpec();
        if (spec != null) {
            propertyView.setAllPossibleValues(
                    spec.getItems().toArray(
                            new String[spec.getItems().size()]));
        }
    }
}
