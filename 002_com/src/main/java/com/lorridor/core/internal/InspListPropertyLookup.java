package com.lorridor.core.internal;

import com.lorridor.core.InspList;
import com.lorridor.core.items.InspItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Caches, per item symbol, the chain of ancestors from the top of the inspection list down to the
 * item. Each lookup walks the current list again, so a stale entry yields null rather than an item
 * that has since been removed.
 */
public class InspListPropertyLookup {
    private InspList list;

    /**
     * One step of a path. The index is the item's position among its siblings at registration
     * time, or -1 if it was not found there; it is only a hint.
     */
    class NodeInfo {
        String symbol;
        int index;
        public NodeInfo(String symbol,int index) {
            this.symbol = symbol;
            this.index = index;
        }
    }

    /**
     * Keyed by item symbol, so registering another item with the same symbol replaces the earlier
     * path.
     */
    private Map<String, NodeInfo[]> paths = new Hashtable<String, NodeInfo[]>();
    
    private final static boolean DEBUG = false;
    /**
     * The table is rebuilt only when all three hold: more than 50 misses since the last rebuild,
     * more than 45 entries, and fewer than 5 rebuilds so far.
     */
    private final static long FAILED_LOOKUPS_FOR_BUILD_TABLE = 50;
    private final static long MIN_TABLE_SIZE_FOR_BUILD_TABLE = 45;
    private final static long MAX_BUILD = 5; // build just maximal N times 
    
    private long failedLookup;
    private long buildNr;

    public InspListPropertyLookup(InspList list) {
        this.list = list;
    }

    /** Search for symbol in property hierarchy according to addressed paths. 
     *  If too many lookups failed, the paths are loaded again from inspection list into table for later searches.
     *  This is usefull for handling of dynamically created (unknown) items.
     **/
    public InspItem lookupProperty(String symbol) {
        InspItem item = findPropertyInPath(symbol);
        // The rebuild does not retry this lookup; this call still returns null, and only later
        // calls see the new table.
        if (item==null && failedLookup > FAILED_LOOKUPS_FOR_BUILD_TABLE && paths.size() > MIN_TABLE_SIZE_FOR_BUILD_TABLE && buildNr < MAX_BUILD) {

            synchronized (paths) {
                // Clearing first drops entries for items that no longer exist.
                paths.clear();
                buildLookupTable();
                // Once reset, the next rebuild needs another 51 misses.
                failedLookup = 0;
            }
            
        }
        return item;
    }
    
    /** Build again lookup table for all currently added properties **/
    private void buildLookupTable() {
        buildNr++;
        Collection<InspItem> propertyList = list.getChildrenFlat(null, false);
        for (InspItem item : propertyList) {
            registerPropertyPath(item);
        }

    }

    /** Found item in inspection list according to path from lookup table. If item doesn't exist return null **/
    private InspItem findPropertyInPath(String symbol) {
        NodeInfo[] path = paths.get(symbol);
        if (path != null) {
            return findPropertyInPath(symbol, path);
            
        }
        else {

            // Only symbols missing from the table count as misses. A registered path that no
            // longer resolves does not count.
            failedLookup++;
        }
        return null;
    }
    
    /** Found corresponding item to symbol path in actual inspection list. If item is not found, null is returned. **/
    private InspItem findPropertyInPath(String symbol, NodeInfo[] path) {
        InspItem parentItem = null;
        for (int i = 0; i <  path.length; i++) {
            List<InspItem> properties=null;
            if (i == 0) {
                properties = Arrays.asList(list.getChildren());
            }else {
                if (parentItem == null)
                    return parentItem;
                properties = parentItem.getChildrenCopy();
            }
            boolean found = false;
            
            //Try on index first
            if (path[i].index != -1 && path[i].index < properties.size()) {
                InspItem itemAtIndex = properties.get(path[i].index);
            
                if (path[i].symbol.equals(itemAtIndex.getSymbol())) {
                    parentItem = itemAtIndex;
                    found = true;
                }
            }
           
            //If item is not found then do full search
            if(!found) {
                // If several siblings share a symbol, the first one wins.
                for (InspItem itm : properties) {
                    if (path[i].symbol.equals(itm.getSymbol())) {
                        parentItem = itm;
                        found = true;
                        break;
                    }
                }
            }
            if (!found ) {
                return null;
            }
        }

        return parentItem;
    }
    
    
    /** Registers path of given property in table. 
     * Path is kept as array of symbols and indexes of item in each depth
     * */
    public void registerPropertyPath(InspItem item) {
        
        ArrayList<NodeInfo> pathList = new ArrayList<NodeInfo>();

        {
            InspItem parentItem = item;
             // Walks up to the top, inserting each step at the front, so the array runs from the
             // top down. Item C under B under top-level A gives [A, B, C].
             while (parentItem != null) {

                InspItem lParent = parentItem.getParent();
                int index = -1;
                if (lParent != null) {
                    index = lParent.getChildrenCopy().indexOf(parentItem);
                } else {
                    // A top-level item has no parent, so its index is taken from the list's own
                    // children.
                    index = Arrays.asList(list.getChildren()).indexOf(parentItem);
                }

                pathList.add(0, new NodeInfo(parentItem.getSymbol(), index));
                
                parentItem = lParent;
            }
        }

        synchronized (paths) {
            paths.put(item.getSymbol(), pathList.toArray(new NodeInfo[]{}));
        }
    }

    
    
}
