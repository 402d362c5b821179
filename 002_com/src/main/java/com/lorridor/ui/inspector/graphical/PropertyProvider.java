package com.lorridor.ui.inspector.graphical;

import com.lorridor.core.InspList;
import com.lorridor.core.items.ConditionalGroupPred;
import com.lorridor.core.items.ImportPropFromCpu;
import com.lorridor.core.items.IncludeItem;
import com.lorridor.core.items.InspItem;
import com.lorridor.utils.filters.IFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * Flattens an InspList into the items the graphical inspector shows. Imports, conditional groups
 * and include items are expanded in place.
 */
public class PropertyProvider {

	private InspList list;
	private boolean showHiddenProperties = false;
	static final InspItem[] EMPTY = new InspItem[0];

	public PropertyProvider(InspList list) {
		this.list = list;
	}

	public InspList getInspList() {
		return list;
	}

	public Collection<InspItem> getAllProperties() {
		// Imported children are appended at the end of the flat list, not next to their import
		// item.
		Collection<InspItem> children = list.getChildrenFlat(null, false);
		//we need to add imported properties because they cannot be contained in input elements
		Collection<InspItem> importedProperties = new ArrayList<InspItem>();
		for (InspItem item : children) {
			if (item instanceof ImportPropFromCpu) {
				ImportPropFromCpu importProp = (ImportPropFromCpu) item;
				importedProperties.addAll(importProp.getImportedChildren());
			}
		}
		if (!importedProperties.isEmpty()) {
			children.addAll(importedProperties);
		}
		return children;
	}

	public Collection<InspItem> getChildren(InspItem parent) {
		// Leaves get an immutable empty list, so callers must not add to the result.
		if (!parent.hasChildren()) return Collections.emptyList();

		final Collection<InspItem> children = parent.getChildrenCopy();
		return includeNestedProperties(children);
	}

	/**
	 * @return all elements in this group or its subgroups
	 */
	public Collection<InspItem> getChildrenRecursive(InspItem parent) {
		return getChildrenRecursive(parent, null);
	}

	/**
	 * @return all elements in this group or its subgroups
	 */
	public Collection<InspItem> getChildrenRecursive(InspItem parent, IFilter<InspItem> filter) {
		final Collection<InspItem> children = getChildren(parent);
		final ArrayList<InspItem> result = new ArrayList<InspItem>(children.size());
		for (final InspItem itm : children) {
			result.add(itm);
			// hasChildren counts only children that survive expansion. A group whose content is
			// all hidden is added as a plain element and not descended into.
			if (hasChildren(itm)) {
				// The filter only decides whether to descend. A rejected item is still included
				// itself.
				if (filter == null || filter.accept(itm)) {
					result.addAll(getChildrenRecursive(itm, filter));
				}
			}
		}
		return result;
	}

	public Collection<InspItem> getElements() {
		InspItem[] children = list.getChildren();
		return includeNestedProperties(Arrays.asList(children));
	}
	
	public Collection<InspItem> getElements(Collection<InspItem> properties) {
		return includeNestedProperties(properties);
	}	

	private Collection<InspItem> includeNestedProperties(
			final Collection<InspItem> properties) {
		final ArrayList<InspItem> resultList = new ArrayList<InspItem>();

		for (final InspItem item : properties) {
			
			if (item == null) {
				continue;
			}

			else if (item instanceof ImportPropFromCpu) {
				final ImportPropFromCpu importItem = (ImportPropFromCpu) item;
				final ArrayList<InspItem> importedProperties = importItem.getImportedChildren();
				resultList.addAll(includeNestedProperties(importedProperties));
			} 
			else if (item instanceof ConditionalGroupPred || item instanceof IncludeItem) {

				if (item instanceof ConditionalGroupPred) {
					final ConditionalGroupPred conditional = (ConditionalGroupPred) item;
					// A hidden conditional group drops its whole subtree unless hidden properties
					// are shown.
					if (!conditional.isContentDisplayedInGraphicalUI() && !showHiddenProperties)
						continue;
				} 

				// Conditional groups and include items never appear themselves; only their
				// expanded children do.
				resultList.addAll(includeNestedProperties(item.getChildrenCopy()));
			} 
			else if (item.getUI_DisplayIn().canBeDisplayedInGraphical() || showHiddenProperties) {
				// Plain items are kept only when they can be displayed in the graphical view, or
				// when hidden properties are shown.
				resultList.add(item);
			}

		}

		return resultList;
	}

	/**
	 * Returns the item to select in viewer
	 * when the input item is selected.
	 * If current item cannot be selected it is not make sense to collapse or expand it.
	 */
	public InspItem getFirstVisibleProperty(InspItem item) {
		// The group itself is never shown, so selection moves to its first expanded child. An
		// empty group returns itself.
		if (item instanceof ConditionalGroupPred) {
			//return either first child or the parent item
			final Collection<InspItem> children = getChildren(item);
			if (!children.isEmpty()) {
				return children.iterator().next();
			}
		}
		return item;
	}

	/**
	 * Returns the item that should be used for unfold in viewer
	 */
	public InspItem getParentVisibleProperty(InspItem item) {
		// Conditional-group ancestors are skipped. Returns null when no other ancestor exists.
		InspItem parent = item.getParent();
		//return either first visible parent or the group
		while (parent != null && parent instanceof ConditionalGroupPred) {
			parent = parent.getParent();
		}
		return parent;
	}

	public boolean hasChildren(InspItem parent) {
    	if (parent.hasChildren()) {
    		return !getChildren(parent).isEmpty();
    	}
    	return false;
	}

	/**
	 * Affects only later calls; collections already returned are not updated.
	 */
	public void setShowHiddenProperties(final boolean value) {
		showHiddenProperties = value;
	}

}
