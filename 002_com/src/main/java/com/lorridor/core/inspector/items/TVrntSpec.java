/*
 * Type specification for variant items that adds nothing to its base: copy and clone only rebuild
 * an instance of this type, and getItems returns null for any item.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.inspector.TTypeSpec;
import com.lorridor.core.inspector.TVrntItem;
import com.lorridor.runtime.classes.TStringList;

public class TVrntSpec extends TTypeSpec  {

    public void _init() {
        if (_init_called) return;
        super._init();
    }
    public TVrntSpec() {
        _init();
    }

    public void _copy(TVrntSpec _origin) {
        super._copy(_origin);
    }

    public Object _clone() {
        TVrntSpec dest = new TVrntSpec();
        dest._copy(this);
        return dest;
    }

    public TStringList getItems( TVrntItem Item) {
        return null;
    }

}
