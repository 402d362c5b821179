/*
 * An inspector list owned by a project node that keeps two error flags: ErrorInTS2 is set for
 * items that report an error only when TS2 errors are counted, and ErrorWithoutTS2 for any other
 * error. changedErrorText recomputes the flags from the top-level items and forwards to the node.
 * clearTs2Messages removes TS2 messages from all items and refreshes only if an error disappeared.
 * checkGlobalValues runs the global-value check on every TGlblItem, and a disabled node hides its
 * items' links when displayed.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.TPrjNode;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;

import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TNodeList extends TInspList
{
	public void _init()
	{
		if (_init_called) return;
		super._init();
	}
	public TNodeList() {  _init();  }
	public void _copy(final TNodeList _origin)
	{
		super._copy(_origin);

		ErrorInTS2 = _origin.ErrorInTS2;
		ErrorWithoutTS2 = _origin.ErrorWithoutTS2;
		Node = _origin.Node;
	}
	public Object _clone()
	{
		TNodeList _dest = new TNodeList();
		_dest._copy(this);
		return _dest;
	}

	public TNodeList(TPrjNode ANode, TPE_Sts peSts)
	{
		super(peSts);
		_init ();
		Node = ANode;
	}

	/**
	 * Owner Node, in general a bean node
	 */
	public TPrjNode Node;

	/**
	 * Check all item and its children
	 */
	public boolean check() // override;
	{
		// Drawing resumes in finally, so a throwing check cannot leave the list undrawn.
		disableDraw();
		try
		{
			return super.check();
		}
		finally
		{
			enableDraw();
		}
	}

	public boolean ErrorInTS2;
	public boolean ErrorWithoutTS2;

	public boolean containsAnyError(boolean IgnoreTs2Errors)
	{
		// Evaluated as ErrorWithoutTS2 || (!IgnoreTs2Errors && ErrorInTS2): with only ErrorInTS2
		// set it returns true for false and false for true.
		return ( ErrorWithoutTS2 || !(IgnoreTs2Errors) && ErrorInTS2 );
	}

	/**
	 * Delete THE Ts2 ERROR messages from all item and children
	 */
	public void clearTs2Messages()
	{
		int Ind = 0;
		TInspItem Itm= null;
		boolean AnyChange = false;
		TObjectList ItmsList;

		ItmsList = TObjectList.create();
		try
		{
			getAllItems(ItmsList, true);
			Ind = ItmsList.count();
			while (Ind > 0)
			{
				Ind--;
				Itm = (TInspItem)ItmsList.get(Ind);
				if ( Itm.containsTs2Message() )
				{
					if (Itm.get_Error())
					{
						Itm.clearTs2Message();
						// AnyChange is set only when clearing removes the item's error state, so
						// changedErrorText is skipped if every error remains.
						if (!(Itm.get_Error())) AnyChange = true;
					} else Itm.clearTs2Message();
				}
			}
		}
		finally
		{
			ItmsList.Destroy();
		}
		// Cleared without checking the items, since all TS2 messages were removed above.
		ErrorInTS2 = false;
		if (AnyChange) changedErrorText();
	}

	/**
	 * Call node from item
	 */
	public void changedErrorText() // override;
	{
		TInspItem CurItm= null;
		// ErrorInTS2 is only ever set in this method, never reset; clearTs2Messages clears it.
		ErrorWithoutTS2 = false;
		int Ind = getCount();
		while (Ind > 0)
		{
			Ind--;
			CurItm = getItem(Ind);
			if ( CurItm.containsAnyError(false) )
			{
				if (CurItm.containsAnyError(true))
				{
					ErrorWithoutTS2 = true;
					// The first non-TS2 error ends the scan, so later items are not examined for
					// TS2-only errors.
					break;// while
				} else ErrorInTS2 = true;
			}
		}

		if (Node != null)
		Node.changedErrorText();

		// The owner node is notified before the inherited handling runs.
		super.changedErrorText();
	}

	/**
	 * Function check global values of item, parameters are passed to TGlblItem.checkItemGlblValue
	 */
	public void checkGlobalValues(boolean AutoChange, boolean LoadingEnabled)
	{
		int Ind = 0;
		TObjectList List;

		List = TObjectList.create();
		try
		{
			getAllItems(List, false);

			Ind= 0;
			while (Ind < List.count())
			{
				if (((TInspItem)List.get(Ind)) instanceof TGlblItem)
				{
					((TGlblItem) List.get(Ind)).checkItemGlblValue(AutoChange, LoadingEnabled);
				}
				Ind++;
			}
		}
		finally
		{
			List.Destroy();
		}
	}

	public void addItemsForDisplay(Insp.TViewItemLevel ViewItemLevel, TStringList ToItems,
			SYSTEM_PPOINTER ppDepths, int DepthOffset, boolean FromOtherBean, int ApLnk) //override;
	{
		if ((Node != null) && !Node.getEnabled()) // bean offline
		{

			// Passing 0 for ApLnk makes the items of a disabled bean display without links.
			ApLnk= 0; // Disable bean items
		}
		super.addItemsForDisplay(ViewItemLevel, ToItems, ppDepths, DepthOffset, FromOtherBean, ApLnk);
	}

}
