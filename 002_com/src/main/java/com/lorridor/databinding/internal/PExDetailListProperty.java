package com.lorridor.databinding.internal;

import com.lorridor.core.IComponent;
import com.lorridor.core.items.GroupPred;
import com.lorridor.core.items.InspItem;
import com.lorridor.databinding.IPExListProperty;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.observable.list.ListDiff;
import org.eclipse.core.databinding.observable.list.ListDiffVisitor;
import org.eclipse.core.databinding.property.INativePropertyListener;
import org.eclipse.core.databinding.property.ISimplePropertyListener;
import org.eclipse.core.databinding.property.list.SimpleListProperty;

/**
 * {@link IP_Edge.databinding.property.list.IListProperty} which takes {@link IComponent} values of type {@link ListItem} and allows
 * to access list of detail properties of ListItem. It is based on IComponent read/write. Detailed list 
 * is based on item symbols.<br>
 * Change list operates with the item children.
 * 
 *
 */
public class PExDetailListProperty extends SimpleListProperty implements IPExListProperty {
	/**
	 * Symbol of the item whose children are the list rows.
	 */
	private final String listSymbol;
	/**
	 * Prefix of the detail symbols picked from each row.
	 */
	private final String itemChildSymbol;
	
	/**
	 * Construct {@link IP_Edge.databinding.property.list.IListProperty} which takes {@link IComponent} values of type {@link ListItem} and allows
	 * to access list of detail properties of ListItem. 
	 * @param listSymbol - list item symbol with the list detail properties
	 * @param itemChildSymbol - item detail symbol
	 */
	public PExDetailListProperty(String listSymbol, String itemChildSymbol) {
		this.listSymbol = listSymbol;
		this.itemChildSymbol = itemChildSymbol;
	}

	public Object getElementType() {
		return itemChildSymbol.getClass();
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
			// If the source is not an IComponent or the symbol is not found, the method returns
			// null.
			InspItem listItem = ip.findBySymbol(listSymbol);
			if (listItem != null) {
				ArrayList<InspItem> childrenDetail = new ArrayList<InspItem>();
				ArrayList<String> lst = new ArrayList<>();
				// Only grandchildren are scanned. Rows are the children and details are their
				// children, so a row with no children adds nothing.
				for (InspItem item : listItem.getChildren()) {
					if (item.hasChildren()) {
						for (InspItem childDetaiItem : item.getChildren()) {
							StringBuilder sb = new StringBuilder();
							// The whole symbol must match: the prefix, one digit, then optional
							// "_digit" groups. With prefix "Pin", "Pin0" and "Pin1_2" match, but
							// "Pin10" does not. The prefix is inserted unquoted, so regex
							// characters in it act as regex syntax.
							sb.append("^").append(itemChildSymbol).append("\\d(_\\d)*");
							if (childDetaiItem.getSymbol().matches(sb.toString())) {
									childrenDetail.add(childDetaiItem);
									lst.add(childDetaiItem.getText());
							}	
						}
					}
				}
				// A new list on every call, ordered by row and then by detail.
				return  childrenDetail;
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
			final InspItem item = ip.findBySymbol(listSymbol);
			// Writes apply only when the list item is a GroupPred. Otherwise the diff is dropped.
			if (item instanceof GroupPred) {
			final GroupPred groupItem = (GroupPred) item;
				diff.accept(new ListDiffVisitor() {

					// Removing or adding a detail moves its whole parent row. The index counts
					// details, so it matches the row position only when each row yields exactly
					// one matching detail.
					public void handleRemove(int index, Object element) {
						if (element instanceof InspItem)
							groupItem.delItem(((InspItem)element).getParent());
					}

					@SuppressWarnings("unchecked")
					public void handleAdd(int index, Object element) {
						if (element instanceof InspItem)
							groupItem.addItem(index, ((InspItem)element).getParent());
					}
				});
			}
		}

	}

	public INativePropertyListener adaptListener(
			final ISimplePropertyListener listener) {
		return new PExDetailListPropertyListener(this, listener, listSymbol, itemChildSymbol);
	}
}
