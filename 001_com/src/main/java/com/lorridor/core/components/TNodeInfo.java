/*
 * A plain record of facts about a project node: whether its folder is a user folder and of which
 * type, a predecessor flag, the item it inherits from and the node itself. Copying is shallow, so
 * the inherited item and the node are shared, not duplicated.
 */
package com.lorridor.core.components;

import com.lorridor.core.inspector.items.TInhrItem;

public class TNodeInfo {
    
    public boolean               UserFldr;
    /**
     * Defaults to the configuration folder type until it is set.
     */
    public  Cnfgrtns.TFldrType           FldrType = Cnfgrtns.TFldrType.ftCONFIG;
    public boolean               Predecessor;
    public                      TInhrItem      InheritsFrom;
    public                      TPrjNode       comp;

    private void _init() {    
    }
    
    public TNodeInfo() {
        _init();
    }
    
    public void _copy( TNodeInfo _origin) {
        UserFldr = _origin.UserFldr;
        FldrType = _origin.FldrType;
        Predecessor = _origin.Predecessor;
        InheritsFrom = _origin.InheritsFrom;
        comp = _origin.comp;
    }
    
    public Object _clone() {
        TNodeInfo dest = new TNodeInfo();
        dest._copy(this);
        return dest;
    }
}
