/*
 * A component list that adds no state of its own. Its bean-taking constructor replaces the
 * ItemNameIdent text with "Event" after the parent constructor has run.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.TCompPred;
import com.lorridor.core.pe.TPE_Sts;

public class TEvntList extends TCompntList
{
public TEvntList(){super();_init();}
public TEvntList(TCompPred Bean, TPE_Sts APE_Sts) {super(Bean, APE_Sts);_init();
ItemNameIdent.setLength(0); ItemNameIdent.append("Event");
}



public void _init() { if(_init_called) return; super._init();}
public Object _clone(){TEvntList dest = new TEvntList();dest._copy(this);return dest;}
public void _copy(TEvntList _origin){super._copy(_origin);}
}
