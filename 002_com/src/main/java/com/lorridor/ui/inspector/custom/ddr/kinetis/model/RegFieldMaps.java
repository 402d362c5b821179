/*
 * Lookup tables that give, for each selectable item index of a property type, the value to write
 * into the register field. Every getter returns a copy, so callers cannot alter the shared tables.
 */
package com.lorridor.ui.inspector.custom.ddr.kinetis.model;

public class RegFieldMaps {

	/* register field value for each selectable item index of a property type */
	private static final int[] TypeYesNo = { 1, 0 };  	
	
	/**
	 * Item index 2 writes field value 4, while indexes 0 and 1 write their own index.
	 */
	private static final int[] TypeDdrcls = { 
		0,
		1,
		4
	  };  	
	
	private static final int[] TypeCsmax = { 
		0,
		1,
		2
	  };  		
	
	private static final int[] TypeMaxcol = { 
		0,
		1,
		2,
		3,
		4,
		5,
		6,
		7,
		8,
		9,
		10,
		11
	  };  		
	
	
	/**
	 * The field value is the item index plus 2; for example, index 3 writes 5.
	 */
	private static final int[] TypeLatlin = { 
		2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15 
	  };  	
	
	  
	/**
	 * The field value is the item index plus 1.
	 */
	private static final int[] TypeBstlen = { 
		1, 2, 3 
	  };  		
	
	  
	private static final int[] TypeLpre = { 
		0,
		1
	  };  		  
	
	/**
	 * The second item writes 3, not 1.
	 */
	private static final int[] TypePXtyp = { 
		0,
		3
	  };  	
	
	private static final int[] TypeSpareDlyCtrl = { 
		0,
		1,
		2,
		3
	  };  	  
	
	
	public static int[] getTypeYesNo() {
		return TypeYesNo.clone();
	}
	public static int[] getTypeDdrcls() {
		return TypeDdrcls.clone();
	}
	public static int[] getTypeCsmax() {
		return TypeCsmax.clone();
	}
	public static int[] getTypeLpre() {
		return TypeLpre.clone();
	}
	
	public static int[] getTypeMaxcol() {
		return TypeMaxcol.clone();
	}
	public static int[] getTypeLatlin() {
		return TypeLatlin.clone();
	}
	public static int[] getTypeBstlen() {
		return TypeBstlen.clone();
	}
	public static int[] getTypePXtyp() {
		return TypePXtyp.clone();
	}
	public static int[] getTypeSpareDlyCtrl() {
		return TypeSpareDlyCtrl.clone();
	}
	
	
}
