/*
 * Tells the Eclipse JFace viewer how to order project tree elements. category puts method items
 * and event items after all other elements, with events last. Within a category, compare orders
 * tree nodes by order index, components by their index in the project, and inspection items by
 * their position in the list they share. Inspection items go before tree nodes, and all other
 * pairs fall back to the default viewer comparison.
 */
package com.lorridor.ui.projectpanel;

import com.lorridor.core.Comp;
import com.lorridor.core.InspList;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.items.EventItem;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.MethodItem;

import java.util.Collection;
import java.util.List;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 *	This is the LorriDor project view sorter
 *  It is based on ViewerSorter
 *
 */
public class PEViewerSorter extends ViewerSorter {
	
	public PEViewerSorter() {
		super();
	}
	
    public int category(Object element) {
    	// methods and events are placed after the other items, events last
    	if( element instanceof MethodItem)
    		return 1; 
    	else if( element instanceof EventItem)
    		return 2;
    	return super.category(element);
    }
    
    public int compare(Viewer viewer, Object e1, Object e2) {
        if(e1 instanceof IPEProjectTreeNode && e2 instanceof IPEProjectTreeNode) {
        	IPEProjectTreeNode td1 = (IPEProjectTreeNode)e1;
        	IPEProjectTreeNode td2 = (IPEProjectTreeNode)e2;
        	//if index not set, use the nodes' natural ordering
        	if(td1.getOrderIndex() == -1 && td2.getOrderIndex() == -1) {
        		if(td1 instanceof Comparable && td2 instanceof Comparable)
        			return ((Comparable)td1).compareTo(td2);
        	}
        	// When only one node has index -1, that node sorts first; for example, indexes 3 and 5
        	// give -2, so the node with index 3 comes first.
        	return td1.getOrderIndex() - td2.getOrderIndex();
        }        
        else
        if(e1 instanceof Comp && e2 instanceof Comp) {
        	Comp c1 = (Comp)e1;
        	Comp c2 = (Comp)e2;
        	IPEProject prj = c1.getProject();
            if(prj != null) {
            	// Both components are looked up in the first component's project, so their project
            	// index order decides.
            	return prj.getIndexOfComponent(c1) - prj.getIndexOfComponent(c2);
            }
        	return super.compare(viewer, e1, e2);
        }
        else
        if(e1 instanceof InspItem && e2 instanceof InspItem) {
        	InspItem i1 = (InspItem)e1;
        	InspItem i2 = (InspItem)e2;

        	InspList list1 = i1.getList();
        	InspList list2 = i2.getList();
        	if((list1!=null) && (list2 == list1)) {

		    	Collection<InspItem> cl = 
		    			list1.getChildrenFlat(null, false);
		    	
		    	if(cl instanceof List<?>) {
		    		List<InspItem> l = (List<InspItem>) cl;
		    		// Both items sit in the same flat list, so their positions decide the order.
		    		return l.indexOf(e1) - l.indexOf(e2);
		    	}
        	}      
        }
        else
	    if(e1 instanceof IPEProjectTreeNode && e2 instanceof InspItem) {
	    	// A positive result places the inspection item before the tree node.
	    	return 1;
	    }        
	    if(e2 instanceof IPEProjectTreeNode && e1 instanceof InspItem) {
	    	return -1;
	    }

        // Also reached when inspection items are in different lists, or when the flat children are
        // not a List.
        return super.compare(viewer, e1, e2);
    }
}
