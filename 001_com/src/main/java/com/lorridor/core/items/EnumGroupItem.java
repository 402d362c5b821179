package com.lorridor.core.items;

/**
 * Item class used for the item with multiple values and with possibility to have
 * dependent items 
 */
public class EnumGroupItem extends GroupPred
	{
	
	}
