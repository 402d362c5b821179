package com.lorridor.core.items;

//special invisible group item predecessor
//not visible in component properties view but
//visible within items it comprises
public class InPEinvisibleGroupPred extends ConditionalGroupPred {
	

}
