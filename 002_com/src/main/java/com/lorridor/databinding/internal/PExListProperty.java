/*
 * Exposes the children of the item found by symbol on an IComponent source as an Eclipse data
 * binding list property. Reading returns what getChildren gives for that item. Writing replays a
 * ListDiff onto a ListItem, adding and removing items at the diff's indices. Change notification
 * goes to a PExListPropertyListener built with the same symbol.
 */
package com.lorridor.databinding.internal;

import com.lorridor.core.IComponent;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.ListItem;
import com.lorridor.databinding.IPExListProperty;

import java.util.List;

import org.eclipse.core.databinding.observable.list.ListDiff;
import org.eclipse.core.databinding.observable.list.ListDiffVisitor;
import org.eclipse.core.databinding.property.INativePropertyListener;
import org.eclipse.core.databinding.property.ISimplePropertyListener;
import org.eclipse.core.databinding.property.list.SimpleListProperty;

/**
 * {@link IListProperty} which takes {@link IComponent} and allows
 * you to access list of child properties of {@link InspItem}. <br>
 *
 */
public class PExListProperty extends SimpleListProperty implements IPExListProperty {

	private final String symbol;
	 
	/**
	 * Construct {@link IListProperty}
	 */
	public PExListProperty(String symbol) {
		this.symbol = symbol;
	}

	public Object getElementType() {
		// The symbol is a String, so the element type reported is String's class.
		return symbol.getClass();
	}

	/* (non-Javadoc)
	 * @see IP_Edge.beans.inspector.items.GroupPred
	 * @see IP_Edge.databinding.property.list.SimpleListProperty#doGetList(java.lang.Object)
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected List doGetList(Object source) {
		if (source instanceof IComponent) {
			IComponent ip = (IComponent) source;
			InspItem item = ip.findBySymbol(symbol);
			if (item != null) {
				// A source that is not an IComponent, or a symbol with no matching item, gives
				// null instead.
				return item.getChildren();
			}
		}
		
		return null;
	}

	
	@SuppressWarnings("rawtypes")
	@Override
	protected void doSetList(Object source, List list,
			ListDiff diff) {
		if (source instanceof IComponent) {
			IComponent ip = (IComponent) source;
			InspItem item = ip.findBySymbol(symbol);
			// Only a ListItem takes edits. The list argument is ignored, and only the diff entries
			// drive changes.
			if (item instanceof ListItem) {
			final ListItem listItem = (ListItem) item;
				// The visitor receives the entries in diff order, so each index matches the list
				// state at that step.
				diff.accept(new ListDiffVisitor() {

					public void handleRemove(int index, Object element) {
						if (element instanceof InspItem)
							listItem.delItem((InspItem)element);
					}

					public void handleAdd(int index, Object element) {
						if (element instanceof InspItem)
							listItem.addItem(index, (InspItem)element);
					}
				});
			}
		}

	}

	public INativePropertyListener adaptListener(
			final ISimplePropertyListener listener) {
		// The listener gets the same symbol so its notifications track the item this property
		// reads.
		return new PExListPropertyListener(this, listener, symbol);
	}
}
