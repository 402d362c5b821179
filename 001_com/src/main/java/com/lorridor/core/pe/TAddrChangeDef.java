/*
 * Describes one address change: the required and forbidden address type masks, the names of two
 * ranges, a delta address and page start and end bounds. _copy overwrites this object's existing
 * name buffers with the origin's text and takes the origin's BigInteger references. _clone returns
 * a new object filled by _copy.
 */
package com.lorridor.core.pe;

import java.math.BigInteger;

public class TAddrChangeDef {
public int AddrTypesRequired;
///Requires
public int AddrTypesForbidden;
///Forbiddens
///----------------- Address change description ------------------------------
public StringBuffer Range1Name;
public StringBuffer Range2Name;
public BigInteger DeltaAddress;
public BigInteger PageStartAddr;
public BigInteger PageEndAddr;
/**
 * The buffers must exist before _copy runs, because _copy clears them and appends into them rather
 * than replacing them.
 */
private void _init() {
  DeltaAddress = BigInteger.ZERO;
  PageStartAddr = BigInteger.ZERO;
  PageEndAddr = BigInteger.ZERO;
  Range1Name = new StringBuffer();
  Range2Name = new StringBuffer();
}
public void _copy(TAddrChangeDef origin){
AddrTypesRequired = origin.AddrTypesRequired;
AddrTypesForbidden = origin.AddrTypesForbidden;
Range1Name.setLength(0); Range1Name.append(origin.Range1Name);
Range2Name.setLength(0); Range2Name.append(origin.Range2Name);
// BigInteger values are immutable, so the copy shares the same instances.
DeltaAddress = origin.DeltaAddress;
PageStartAddr = origin.PageStartAddr;
PageEndAddr = origin.PageEndAddr;
}
public Object _clone(){
TAddrChangeDef dest = new TAddrChangeDef();
dest._copy(this);
return dest;}
public TAddrChangeDef(){
_init();
}
}
