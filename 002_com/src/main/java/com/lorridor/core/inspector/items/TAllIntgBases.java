package com.lorridor.core.inspector.items;

import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.contnrs.TObjectList;

//*****************************************************************************
/**
 * An inspector item whose integer base is applied to all integer items of the main list
 */
public class TAllIntgBases
	extends TIntgItem
	{
	public StringBuffer FText;

	/**
	 * @generated("mhc")
	 */
	public void _init() 
	{
		if (_init_called) return;
		super._init();
		FText = new StringBuffer();
	}


	/**
	 * Constructor
	 * @generated("mhc")
	 */
	public TAllIntgBases()
	{
		_init();
	}


	//---------------------------------------------------------------------------------------------------
	/**
	 * @generated("mhc")
	 */
	public void _copy(TAllIntgBases _origin)
	{
		super._copy(_origin);
		FText.setLength(0);
		FText.append(_origin.FText);
	}


	/**
	 * @generated("mhc")
	 */
	public Object _clone()
	{
		TAllIntgBases dest = new TAllIntgBases();
		dest._copy(this);
		return dest;
	}
	//---------------------------------------------------------------------------------------------------
	/**
	 * Constructor.
	 */
	public TAllIntgBases(TInspList List)
	{
		super(List);
		_init();
	}


	/**
	 * Initializes the item as not editable
	 */
	public void init()
	{
		super.init();
		setEditLine(false); // Text cannot be edited
	}


	/**
	 * Copy contents to another object
	 */
	public void assign(TPersistent Source)
	{
		if (Source instanceof TAllIntgBases)
		{
			FText.setLength(0);
			FText.append(((TAllIntgBases) Source).FText);
		}
		super.assign(Source);
	}


	/**
	 * Sets the radix and, if it changed, propagates it to all integer items of the main list
	 * 
	 * @param ABase
	 */
	public void setValueRadix(Types.TIntgBase ABase)
	{
		int Ind = 0;
		TObjectList ItmsList = null;
		TInspItem Item = null;

		Types.TIntgBase OldBase = FIntgBase;
		super.setValueRadix(ABase);

		if ((FIntgBase != OldBase) && FList != null)
		{
			ItmsList = TObjectList.create();

			getMainList().getAllItems(ItmsList, false);

			Ind = ItmsList.count();
			while (Ind > 0)
			{
				Ind--;
				Item = (TInspItem) ItmsList.get(Ind);
				if (Item instanceof TIntgItem)
				{
					((TIntgItem) Item).setValueRadix(FIntgBase);
				}
			}
		}
	}


	/**
	 * @return stored text
	 */
	public String getText()
	{
		return FText.toString();
	}


	/**** Property accessors (setters and getters) ****/
	public String getDescription()
	{
		return getText();
	}
	public void setDescription(String description)
	{
		FText.setLength(0);
		FText.append(description);
		setText(description);
	}


	/**
	 * Does property support dropdown selection of the value
	 * 
	 * @return Does or does not support
	 */
	public boolean isRecommendedDropDownValuesSupportedByThePropertyType()
	{
		return false;
	}
	
	}
