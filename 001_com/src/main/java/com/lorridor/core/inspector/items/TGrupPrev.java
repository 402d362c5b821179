/*
 * An inspector item that groups child items in its own TInspList (FChilds) and passes most
 * operations on to that list: display listing, lookup by symbol or name, error checking, defines,
 * link storage and test-value stepping. Its status sign reflects its expansion state and whether
 * any child can be shown, and switches to 20 while an enabled child reports an error.
 * updStatusSign computes the default sign, while check, checkErrorText and clearError move the
 * sign between 20 and that default. init must run before most other methods, because it creates
 * FChilds from the owning list's shared state, and several methods use FChilds without a null
 * check. FChildsEnabled decides whether children take part in checking, traversal, defines and
 * test stepping.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.project.TProject;
import com.lorridor.core.service.api.internal.PExInspectorGroupItemAPI;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TGrupPrev extends TInspItem
{
	/**
	 * Storage keys that loadItem and saveItem use for the description text and the expansion
	 * state.
	 */
	class Variables
	{
		protected static final String DESCRIPTION = "Description";
		protected static final String EXPANDED = "Expanded";
	}
	
	public StringBuffer FText;				//  Popis skupiny
	/**
	 * Sign that is restored when no child error is pending; updStatusSign sets it from FExpanded
	 * and from whether any child can be displayed.
	 */
	public short FDefaultStatusSign;
	public InspItms.TExpanded FExpanded = InspItms.TExpanded.expNO;			//  Je skupina rozbalená ?
	/**
	 * Stays null until storage holds a BeansTable entry; a non-empty table sets edit second index
	 * 32, and saveItem writes the table only when it is non-empty.
	 */
	public TStringList FBeansTable;
	public boolean FHtmlDocumentation_VisibleChildren;	//  Zobrazit v generované dokumentaci potomky
	public TInspList FChilds;						//  Seznam podøízených polo¾ek
	public boolean FChildsEnabled;			//  Jsou polo¾ky v tomto seznamu pouzite ?
	/**
	 * True when the last nextTestValue gave a new value to a child rather than to this item; it is
	 * kept in test snapshots.
	 */
	public boolean LastChangedTestValueFromChilds;
	
	@Override
	public void _init()
	{
		// The guard stops a repeated _init from replacing FText with a new empty buffer.
		if(_init_called)
			return;
		super._init();
		FText = new StringBuffer();
	}
	
	public TGrupPrev()
	{
		_init();
	}
	
	/**
	 * Only FText is copied by content; FChilds and FBeansTable end up as the same objects that
	 * origin holds.
	 */
	public void _copy(TGrupPrev _origin)
	{
		TGrupPrev origin;
		
		super._copy(_origin);
		
		origin = _origin;
		FText.setLength(0); FText.append(origin.FText);
		FDefaultStatusSign = origin.FDefaultStatusSign;
		FExpanded = origin.FExpanded;
		FBeansTable = origin.FBeansTable;
		FHtmlDocumentation_VisibleChildren = origin.FHtmlDocumentation_VisibleChildren;
		FChilds = origin.FChilds;
		FChildsEnabled = origin.FChildsEnabled;
		LastChangedTestValueFromChilds = origin.LastChangedTestValueFromChilds;
	}
	
	@Override
	public Object _clone()
	{
		TGrupPrev dest = new TGrupPrev();
		dest._copy(this);
		return dest;
	}
	
	public TGrupPrev(TInspList List)
	{
		super(List);
		_init();
	}

	@Override
	public void Destroy()
	{
		// Children are destroyed before the superclass and the bean table after it; each reference
		// is then set to null.
		SysUtils.DestroyNotNil(FChilds);
		FChilds = null;
		super.Destroy();
		
		SysUtils.DestroyNotNil(FBeansTable);
		FBeansTable = null;
	}
	
	@Override
	public void prepare_destroy()
	{
		// Passes the pending destruction on to every child through the child list.
		super.prepare_destroy();
		if (FChilds != null)
			FChilds.prepare_destroy();
	}

	@Override
	public void init()
	{
		super.init();

		FChildsEnabled = true;
		
		FDefaultStatusSign = 17;
		setEditLine(false);
		setHasValue(false);
		// FChilds is still null here, so updStatusSign takes the no-child branch and sets sign 33;
		// the call at the end of init recomputes it once the list exists.
		setExpanded(InspItms.TExpanded.expNO);
		// The child list shares the owner list's PE_Sts state, so FList must already be set when
		// init runs; InItem links the list back to this group.
		FChilds = new TInspList(FList.PE_Sts);
		FChilds.InItem = this;
		updStatusSign();
		
		FHtmlDocumentation_VisibleChildren = true;
	}

	@Override
	public void assign(TPersistent Source)
	{
		TGrupPrev Item = null;
		super.assign(Source);
		if (Source instanceof TGrupPrev)
		{
			Item = (TGrupPrev)Source;
			// Replaces this group's children with copies from the source group, so both groups
			// must already have FChilds.
			FChilds.Assign(Item.FChilds);
			setExpanded(Item.FExpanded);
			FHtmlDocumentation_VisibleChildren = Item.FHtmlDocumentation_VisibleChildren;
		}
	}
	
	@Override
	public String getText()
	{
		return FText.toString();
	}
	
	@Override
	public void setText(String NewText)
	{
		// Unchanged text returns early, so no change notification is sent; when children are
		// disabled they are still told that the group changed.
		if(new String(FText).contentEquals(NewText))
			return;
		
		{
			FText.setLength(0); FText.append(NewText);
			do_changed();
			if (FChilds != null && !FChildsEnabled)
				FChilds.itemChanged(this);
		}
	}

	@Override
	public void rememberDisplayValue()
	{
		super.rememberDisplayValue();
		if (FChilds != null)
			FChilds.rememberDisplayValue();
	}

	@Override
	public Object getPExAPI(int access)
	{
		return new PExInspectorGroupItemAPI(access, this);
	}

	@Override
	public void addItemsForDisplay(Insp.TViewItemLevel ViewItemLevel, TStringList Items, SYSTEM_PPOINTER Depths, int DepthOffset, boolean FromOtherBean, int Mode)
	{
		super.addItemsForDisplay(ViewItemLevel, Items, Depths, DepthOffset, FromOtherBean, Mode);
		// Children are listed one level deeper for every expansion value from expYES up to, but
		// not including, expNEVER; an expNEVER group shows its children only at the full view
		// level.
		if (FExpanded.isGeqThan(InspItms.TExpanded.expYES) && FExpanded.isLssThan(InspItms.TExpanded.expNEVER) && (FChilds != null))
		{
			FChilds.do_addItemsForDisplay(ViewItemLevel, Items, Depths, DepthOffset + 1, FromOtherBean, Mode);
		}
		else if ((FExpanded == InspItms.TExpanded.expNEVER) && (ViewItemLevel == Insp.TViewItemLevel.itvlFULL))
		{
			FChilds.do_addItemsForDisplay(ViewItemLevel, Items, Depths, DepthOffset + 1, FromOtherBean, Mode);
		}		
	}

	@Override
	public void loadItem(TAbstractStorage Strg)
	{
		String	s;

		super.loadItem(Strg);
		// Current values act as defaults, so keys missing from storage leave the fields unchanged.
		s = Strg.loadString(Variables.DESCRIPTION, FText.toString());
		FText.setLength(0); FText.append(s);
		// Expansion is stored as the id string found at the enum ordinal in EXPANDED_2_IDSTR;
		// string2enum maps it back and falls back to the current FExpanded.
		setExpanded(Utils_Text.string2enum(	Strg.loadString(Variables.EXPANDED, InspItms.EXPANDED_2_IDSTR[FExpanded.ordinal()].toString() ) ,
																InspItms.EXPANDED_2_IDSTR, 
																FExpanded ) );
		if (Strg.isCorrectName("BeansTable"))
		{
			if (FBeansTable == null)
				FBeansTable = new TStringList();
			Strg.loadText("BeansTable", FBeansTable);
			if (FBeansTable.count() > 0)
				setEditScndIndex(32);
		}
		FHtmlDocumentation_VisibleChildren = Strg.loadCorrectBoolean("HtmlDocumentation_VisibleChildren", FHtmlDocumentation_VisibleChildren);
	}

	@Override
	public void saveItem(TAbstractStorage Strg)
	{
		super.saveItem(Strg);
		Strg.saveString(Variables.DESCRIPTION, FText.toString());
		Strg.saveString(Variables.EXPANDED, InspItms.EXPANDED_2_IDSTR[FExpanded.ordinal()].toString());
		if (FBeansTable != null && FBeansTable.count() > 0)
			Strg.saveText("BeansTable", FBeansTable);
		// Written only when false; loading defaults to the current value, which init sets to true.
		if (!FHtmlDocumentation_VisibleChildren)
			Strg.saveBoolean("HtmlDocumentation_VisibleChildren", FHtmlDocumentation_VisibleChildren);	
	}

	@Override
	public void loadAllItemLinks(TAbstractStorage Strg)
	{
		super.loadAllItemLinks(Strg);
		// TListItem subclasses skip child links. For TStringsStorage, saving writes an EndOfLinks
		// marker and loading skips up to it, so the two paths must stay matched.
		if (!(this instanceof TListItem))
		{
			FChilds.loadAllLinks(Strg, this);
			if (Strg instanceof TStringsStorage)
				Strg.skipUntilSectionEnd("EndOfLinks", "");
		}
	}

	@Override
	public void saveAllItemLinks(TAbstractStorage Strg)
	{
		super.saveAllItemLinks(Strg);
		if (!(this instanceof TListItem))
		{
			FChilds.saveAllLinks(Strg);
			if (Strg instanceof TStringsStorage)
				Strg.saveSectionEnd("EndOfLinks", "", true);
		}
	}

	/**
	 * The owning list is notified only on a real change, but the status sign is recomputed on
	 * every call.
	 */
	public void setExpanded(InspItms.TExpanded Exp)
	{
		if (FExpanded != Exp)
		{
			FExpanded = Exp;
			if (FList != null)
				FList.changed();
		}
		updStatusSign();
	}
	
	public InspItms.TExpanded getExpanded()
	{
		return FExpanded;
	}

	/**
	 * Counts descendants recursively. Example: three expanded, visible children where one is a
	 * group with two visible children gives 3 + 2 = 5. With ExpandedOnly set, a collapsed group
	 * returns 0. With VisibleOnly set, a hidden child is subtracted and its subtree is skipped,
	 * while a group whose isGrupItemNotVisible is true subtracts itself but still adds its
	 * descendants.
	 */
	public int getTotalChildsNum(boolean ExpandedOnly, boolean VisibleOnly)
	{
		int Result = 0;
		int Ind = 0;

		Result = 0;
		if ((!ExpandedOnly || FExpanded.isGeqThan(InspItms.TExpanded.expYES)) && (FChilds != null))
		{
			Ind = FChilds.getCount();
			Result = Ind;
			for(; Ind > 0; )
			{
				Ind--;
				
				if ( (VisibleOnly) && (!(FChilds.getItem(Ind).isVisibleForDisplay(Insp.ViewItemLevel, 0))) )
				{	Result--;}
				else
					if (FChilds.getItem(Ind) instanceof TGrupPrev)
					{
						if (VisibleOnly && ((TGrupPrev)(FChilds.getItem(Ind))).isGrupItemNotVisible())
						{	Result--;}
						Result = Result + ((TGrupPrev)(FChilds.getItem(Ind))).getTotalChildsNum(ExpandedOnly, VisibleOnly);
					}
			}
		}
		return Result;
	}

	public void getAllItems(TObjectList List, boolean InAll)
	{
		if ((FChildsEnabled || InAll) && (FChilds != null))
		{	FChilds.getAllItems(List, InAll);}
	}

	@Override
	public TInspItem getNext(TInspItem Item, boolean InAll, SYSTEM_PBOOLEAN Found)
	{
		TInspItem Result = null;
		
		Result = super.getNext(Item, InAll, Found);
		// Searches this item first through super; children are searched only if nothing was found
		// and they are enabled or InAll is set.
		if ((Result == null) && (FChilds != null) && (FChildsEnabled || InAll))
		{	Result = FChilds._getNextItm(Item, InAll, Found);}
		return Result;
	}

	@Override
	public TInspItem findBySymbol(String Symb)
	{
		TInspItem Result = null;

		// Children are searched even when FChildsEnabled is false.
		Result = super.findBySymbol(Symb.toString());
		if (Result == null && FChilds != null)
			Result = FChilds.findBySymbol(Symb.toString());
		return Result;
	}

	@Override
	public TInspItem findByName(String NAME)
	{
		TInspItem Result = null;

		Result = super.findByName(NAME.toString());
		if (Result == null && FChilds != null)
			Result = FChilds.findByName(NAME.toString());
		return Result;
	}

	/**
	 * Checks every child. An enabled child with an error sets sign 20, and a collapsed group
	 * auto-expands for a visible erring child unless a bean is being created, the project is
	 * loading or auto-expand is disabled. DoListChanged stays true only if no erring child is
	 * shown or caused expansion; in that case the list gets one changed call after the loop.
	 */
	@Override
	public void check()
	{
		int Ind = 0;
		boolean WE = false,
				DoListChanged = false;
		TInspItem Itm = null;
		
		super.check();
		if (FChilds != null && FChildsEnabled)
		{
			WE = false;
			DoListChanged = true;
			for (Ind = 0; Ind < FChilds.getCount(); Ind++)
			{
				Itm = FChilds.getItem(Ind);
				if (Itm != null)
				{
					Itm.check();
					if (Itm.isEnabled())
					if (Itm.containsAnyError(false))
					{
						WE = true;
						setStatusSign(20);
						if (FExpanded == InspItms.TExpanded.expNO)
						{
							if (Itm.are_Visible())
							{
								if ((!FList.PE_Sts.BeanCreating) && (!((TProject)(FList.PE_Sts.Project)).ProjectLoading) && (!FList.PE_Sts.Insp_DisableErrorGrupAutoExpand))
								{	setExpanded(InspItms.TExpanded.expYES);}
								DoListChanged = false;
							}
						}
						else
						if (FExpanded != InspItms.TExpanded.expNEVER)
						if (Itm.getVisible() && Itm.getItemLevel().isLeqThan(Insp.ViewItemLevel))
						{	DoListChanged = false;}
					}
				}
			}
			if (!WE)
			{	setStatusSign(FDefaultStatusSign);}
			else if (DoListChanged)
			{	FList.changed();}
		}
		else
			setStatusSign(FDefaultStatusSign);
	}

	@Override
	public boolean containsAnyError(boolean IgnoreTs2Errors)
	{
		boolean Result = false;
		int Ind = 0;
		TInspItem ChItm = null;
		
		Result = super.containsAnyError(false);
		if (Result)
		{
			// With IgnoreTs2Errors set and FItemState matching either bit pattern tested here, the
			// group's own error is dropped. The result then becomes true only if an enabled child
			// reports an error under IgnoreTs2Errors.
			if (IgnoreTs2Errors && (((FItemState & 0x1800) == 0) || ((FItemState & 0x3800) == 10240)))
			{
				Result = false;
				if (FChilds != null && FChildsEnabled)
				{
					for (Ind = FChilds.getCount(); Ind > 0; )
					{
						Ind--;
						ChItm = FChilds.getItem(Ind);
						if (ChItm.isEnabled())
						{
							if (ChItm.containsAnyError(true))
							{
								Result = true;
								break;
							}
						}
					}
				}
			}
		}
		return Result;
	}

	@Override
	public void checkErrorText()
	{
		int Ind = 0;
		boolean WE = false,
				DoListChanged = false;
		TInspItem ChItm = null;
		
		// Scans the children backwards and stops at the first erring child that is shown at the
		// current view level. The error-text window is notified only when the sign actually enters
		// or leaves 20, and the full list is refreshed only when no erring child is displayed.
		if (FChilds != null && FChildsEnabled)
		{
			WE = false;
			DoListChanged = true;
			for (Ind = FChilds.getCount(); Ind > 0; )
			{
				Ind--;
				ChItm = FChilds.getItem(Ind);
				if (ChItm.isEnabled())
				if (ChItm.containsAnyError(false))
				{
					WE = true;
					if (ChItm.getVisible() && ChItm.getItemLevel().isLeqThan(Insp.ViewItemLevel))
					{
						DoListChanged = false;
						break;
					}
				}
			}
			if (WE)
			{
				if (FSttsSign != 20)
				{
					setStatusSign(20);
					FList.changedErrorText();						// Aby se zmìna projevila v oknì s chybovým textem.
				}
				if (DoListChanged)
				{	FList.changed();}
			}
			else if ((FSttsSign == 20) && !(get_Error()))
			{
				setStatusSign(FDefaultStatusSign);
				FList.changedErrorText();
			}
		}
		else
		 if ((FSttsSign == 20) && !(get_Error()))
		{
			setStatusSign(FDefaultStatusSign);
			FList.changedErrorText();
		}
	}

	/**
	 * Item is ignored here; nextTestValue calls this with null and with the changed child.
	 */
	public boolean isChildEnabled(TInspItem Item)
	{
		return FChildsEnabled;
	}

	/**
	 * Always false here; getTotalChildsNum uses it to leave out a group's own entry when counting
	 * visible items.
	 */
	public boolean isGrupItemNotVisible()
	{
		return false;
	}

	@Override
	public void clearError()
	{
		super.clearError();
		if (FChilds != null && FChildsEnabled)
			FChilds.clearErrors();
		// Setting 17 makes setStatusSign call updStatusSign, which replaces it with the computed
		// default.
		if (FSttsSign == 20)
			setStatusSign(17);
	}

	@Override
	public boolean clearError_KeepChgTs2()
	{
		boolean Result = false;
		// Returns true if either this item or its children report true; the error sign is reset
		// only when neither does.
		Result = super.clearError_KeepChgTs2();
		if (FChilds != null && FChildsEnabled)
		if (FChilds.clearErrors_KeepChgTs2())
		{	Result = true;}
		if (!(Result) && FSttsSign == 20)
		{	setStatusSign(17);}
		return Result;
	}

	@Override
	public void itemChanged(TInspItem Item)
	{
		// The flag is captured before super.itemChanged, which may change it. Children are
		// notified if they were enabled before or after, or if the shared state asks for calls to
		// disabled items.
		boolean WasChildsEnabled = FChildsEnabled;

		super.itemChanged(Item);
		if (FChilds != null)
		{
			if (FChildsEnabled || WasChildsEnabled || (FList != null) && FList.PE_Sts.Insp_CallItemChangedForDisabledItems)
			{	FChilds.itemChanged(Item);}
		}
	}

	@Override
	public void changed()
	{
		super.changed();
		updStatusSign();
	}

	@Override
	public void makeDefines()
	{
		// The superclass is not called; only the children make defines, and only while the shared
		// skip flag is off.
		if (FChilds != null && FChildsEnabled)
		if (!(FList.PE_Sts.Insp_SkipChildrenItemsInMakeDefines))
		{	FChilds.makeDefines();}
	}

	@Override
	public String getDefinedSymbols(boolean Html, int MaxLines)
	{
		StringBuffer Result = new StringBuffer();
		// The flag is raised while super builds the text so that makeDefines skips child items;
		// the previous value is then restored.
		boolean WasSkipCh = FList.PE_Sts.Insp_SkipChildrenItemsInMakeDefines;
		
		FList.PE_Sts.Insp_SkipChildrenItemsInMakeDefines = true;
		Result.setLength(0); Result.append(super.getDefinedSymbols(Html, MaxLines));
		FList.PE_Sts.Insp_SkipChildrenItemsInMakeDefines = WasSkipCh;
		return Result.toString();
	}

	@Override
	public void defUserReadOnly()
	{
		super.defUserReadOnly();
		if (FChilds != null)
		{	FChilds.defUserReadOnly();}
	}

	public void updStatusSign()
	{
		int Ind = 0;
		
		// Walks back from the last child to the last one that is visible and not itlHIDDEN.
		// Example: with three children whose last two are hidden, Ind goes 3, 2, 1, stops at item
		// 0, and the decrement leaves 0, so the sign follows FExpanded.
		if ((FChilds != null) && (FChilds.getCount() != 0))
		{
			Ind = FChilds.getCount();
			while (!((Ind <= 0) || 
				(FChilds.getItem(Ind - 1).getVisible() && (FChilds.getItem(Ind - 1).getItemLevel() != Insp.TItemLevel.itlHIDDEN)) ))
			{	Ind--;}
			Ind--;		//  index of the last displayable child, or -1 when there is none
		}
		else
			Ind = -1;
			
		if (Ind < 0)
		{	FDefaultStatusSign = 33;}
		else switch (FExpanded)
		{
		case expNO:
			{	FDefaultStatusSign = 27; break;}
		case expYES:
			{	FDefaultStatusSign = 26; break;}
		case expALWAYS:
			{	FDefaultStatusSign = 33; break;}
		case expNEVER:
			{	FDefaultStatusSign = 34; break;}
		default:
			{	FDefaultStatusSign = 17; break;}
		}
		// An active error sign 20 is kept; only the stored default changes.
		if (FSttsSign != 20)
		{	setStatusSign(FDefaultStatusSign);}
	}

	@Override
	public void setStatusSign(int INDEX)
	{
		super.setStatusSign(INDEX);
		// Setting 17 when the default differs triggers a recompute, so generic resets resolve to
		// the proper group sign. When the default is 17 itself, no recursion happens.
		if (INDEX == 17 && INDEX != FDefaultStatusSign)
		{	updStatusSign();}
	}
		
	@Override
	public void loadTest(TAbstractStorage Strg)
	{
		super.loadTest(Strg);
		// FChilds must exist; init creates it.
		FChilds.loadTest(Strg);
	}

	@Override
	public void saveTest(TAbstractStorage Strg)
	{
		super.saveTest(Strg);
		FChilds.saveTest(Strg);
	}

	@Override
	public void loadTestSnapShot(TAbstractStorage Strg)
	{
		super.loadTestSnapShot(Strg);
		// The flag defaults to false when the snapshot lacks it, then child snapshots follow in
		// the same order saveTestSnapShot writes them.
		LastChangedTestValueFromChilds = Strg.loadBoolean("LastChangedTestValueFromChilds", false);
		FChilds.loadTestSnapShot(Strg);	
	}

	@Override
	public void saveTestSnapShot(TAbstractStorage Strg)
	{
		super.saveTestSnapShot(Strg);
		Strg.saveBoolean("LastChangedTestValueFromChilds", LastChangedTestValueFromChilds);
		FChilds.saveTestSnapShot(Strg);
	}

	@Override
	public void clearTest(Insp.TTestClearMode Mode)
	{
		super.clearTest(Mode);
		FChilds.clearTest(Mode);
		// Resets the flag along with the children's test state.
		LastChangedTestValueFromChilds = false;
	}

	@Override
	public boolean isInTestAllMode()
	{
		boolean Result = false;
		int Ind = 0;

		// True if this item or any child is in test-all mode; the loop stops at the first match.
		if (!(super.isInTestAllMode()))
		{
			Result = false;
			for (Ind = 0; Ind < FChilds.getCount(); Ind++)
			{
				if (FChilds.getItem(Ind).isInTestAllMode())
				{
					Result = true;
					break;
				}
			}
		}
		else
		{	Result = true;}
		return Result;
	}

	@Override
	public boolean nextTestValue(boolean ThisItem, boolean NextInTestAllMode, SYSTEM_PPOINTER InChild, SYSTEM_PPOINTER ChangedItem)
	{
		boolean Result = false;

		// With ThisItem set or children disabled, only this item steps. Otherwise children are
		// stepped repeatedly until none can change (InChild null) or the changed child passes
		// isChildEnabled. If no child could change, this item steps instead; otherwise InChild is
		// set to this group and the flag records that a child changed.
		if (ThisItem)
		{
			LastChangedTestValueFromChilds = false;
			Result = super.nextTestValue(ThisItem, NextInTestAllMode, InChild, ChangedItem);
		}
		else if (!isChildEnabled(null))
		{
			LastChangedTestValueFromChilds = false;
			Result = super.nextTestValue(ThisItem, NextInTestAllMode, InChild, ChangedItem);
		}
		else	//  Pokusí se nastavit hodnotu aspoò jednomu potomkovi.
		{
			do {	//  Hledá 1. potomka, který zmìnil hodnotu a je povolený pro test.
				Result = FChilds.nextTestValue(NextInTestAllMode, InChild, ChangedItem);
				if ((TInspItem)(InChild.val) == null)
					break;
				if (isChildEnabled((TInspItem)(ChangedItem.val)))
					break;
			} while(true);

			if ((TInspItem)(InChild.val) == null)	//  Za¾ádný z potomkù neumožòuje zmìnu hodnoty pro test ?
			{
				LastChangedTestValueFromChilds = false;
				Result = super.nextTestValue(ThisItem, NextInTestAllMode, InChild, ChangedItem);	//  Zkusí dát aspoò novou hodnotu mnì.
			}
			else
			{	InChild.val = this;
				LastChangedTestValueFromChilds = true;}
		}
		return Result;
	}

	@Override
	public boolean isBold()
	{
		// A group is shown bold whenever it has at least one child, visible or not.
		if (FChilds.getCount() > 0)
			return true;
		else
			return false;
	}

}
