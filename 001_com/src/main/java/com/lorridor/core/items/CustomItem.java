/*
 * Item whose check accepts any value, so validation never adjusts it.
 */
package com.lorridor.core.items;

public class CustomItem extends InspItem
	{
		@Override
		public void check()
			{
			// always valid
			}
	}
