/*
 * An inspector group item whose value is one entry of an enumeration type spec (TEnumSpec), held
 * as the index FIndex into that spec's captions. The index decides which children are enabled.
 * Each TEnabledItemInfo in FEnabledItemsMatrix ties a child item to the indexes (Modes) for which
 * that child is enabled. updateItems applies that state to the child's visibility and disabled
 * marker, and getNext and makeDefines skip disabled children. Per-index errors, light errors and
 * warnings in FIndexErrors feed check(), the popup status images and the hint texts. The value,
 * the children and the matrix are persisted through the loadState/saveState, loadItem/saveItem and
 * loadLinks/saveLinks pairs, each of which writes differently for TStringsStorage than for other
 * storages.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.PEinterface.items.IPEInspectorEnumGroupItem;
import com.lorridor.core.PEinterface.items.IPEInspectorPopupItem;
import com.lorridor.core.componentautotest.AutoTestItemData;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TGrupPrev;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.TItemConfigurationProblem;
import com.lorridor.core.inspector.TTypeSpec;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.pe.TGuessAutoTestNumbers;
import com.lorridor.core.pe.TImgIndxsArr;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.TXML_Storage;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;

  /**
   * Changing the selection through setIndex first runs updateItems and then do_changed, so the
   * children are already shown or hidden when change listeners run.
   */
  public class TEnumGrupItem extends TGrupPrev implements  IPEInspectorEnumGroupItem 
  {
	
	/**
	 * One entry per enumeration index: EType 0 means none, 1 an error, 2 a warning and 3 a light
	 * error, as written by the three set…Error/Warning methods. It is created on first use and
	 * grown to the highest index set, so it can be shorter than the item list. setTypeSpec
	 * discards it when the spec changes.
	 */
	public TIndexErrorArray FIndexErrors;
	/**
	 * Set only while getDefinedSymbols runs, so that makeDefines leaves out the children.
	 */
	public boolean FChildsMakeDefDisabled;
	/**
	 * Holds TEnabledItemInfo entries; Destroy, setEnabledItemsMatrix and loadLinks destroy the
	 * entries before dropping the list.
	 */
	public TObjectList FEnabledItemsMatrix;
	/**
	 * When the spec has no defines, true makes the text value the index as a number (for example
	 * "2") and false makes it the caption or the inherited value.
	 */
	public boolean FGetTextValueIndex;
	public boolean FIconPopup;
	/**
	 * Selected position in the spec's captions; -1 means nothing is selected, and loadLinks
	 * briefly sets -2 to force a refresh.
	 */
	public int FIndex;

	public void _init()
	{
		if(_init_called)
			return;
          super._init();
	}
	public TEnumGrupItem()
	{
		_init();
	}


	/**
	 * Copies this level's fields after the inherited ones; the per-index errors are cloned.
	 */
	public void _copy(TEnumGrupItem _origin)
	{  		
		super._copy( _origin );
		FIndexErrors = (_origin.FIndexErrors == null) ? null : (TIndexErrorArray)_origin.FIndexErrors._clone();
		FChildsMakeDefDisabled = _origin.FChildsMakeDefDisabled;
		// The enabled-items matrix is the same object as in the origin, not a copy.
		FEnabledItemsMatrix = _origin.FEnabledItemsMatrix;
		FGetTextValueIndex = _origin.FGetTextValueIndex;
		FIconPopup = _origin.FIconPopup;
		FIndex = _origin.FIndex;
	}

	public  Object _clone()
	{
		TEnumGrupItem dest = new TEnumGrupItem ();
		dest._copy( this );
		return dest;
	}

	
	public TEnumGrupItem(TInspList List )
	{		super( List );
	  		_init();
	}

	/**
	 * Starts with no selection (-1), a value-bearing, expanded item with no edit line in GROUP
	 * style, and an empty matrix.
	 */
	public void init()
	{		super.init();
		FEnabledItemsMatrix = TObjectList.create();
		FChilds.ItemNameIdent.setLength(0);
		FChilds.ItemNameIdent.append("EnmGrpItm");
		FIndex = -1;
		FEditSignFlags = 0;
		setEditLine(false);
		FGetTextValueIndex = true;
		setHasValue(true);
		setExpanded(InspItms.TExpanded.expYES);
		setUI_GroupStyle(Types.GroupItemStyle.GROUP);
	}

	public void initBWnewItem()
	{
		super.initBWnewItem();
	}


	

	/**
	 * Destructor.
	 */
	public void Destroy()
	{
		// Entries are destroyed from the front one by one, then the list itself.
		while ( FEnabledItemsMatrix.count() > 0)
		{
			if ( FEnabledItemsMatrix.get( 0 ) != null) FEnabledItemsMatrix.get( 0 ).Destroy();
			FEnabledItemsMatrix.delete(  0 );
		}
		SysUtils.DestroyNotNil( FEnabledItemsMatrix );
		FEnabledItemsMatrix = null;
		SysUtils.DestroyNotNil( FIndexErrors );
		FIndexErrors = null;
		super.Destroy();
	}
	
	public Types.GroupItemStyle getUI_GroupStyle()
	{			
		// In CDE mode the stored style is returned as is; otherwise a null style or one that
		// cannot carry a boolean or enum value editor falls back to GROUP.
		Types.GroupItemStyle style = super.getUI_GroupStyle();
		if ( getPE_Sts() != null && getPE_Sts().CDE)
		{
	          return style;
		}
		else
		{
			return style != null && style.canBeUsedWithBooleanOrEnumValueEditor() ? style : Types.GroupItemStyle.GROUP;
		}
	}


	protected Types.GroupValueSelectionStyle getUI_ValueSelectionStyle_Default() {
		return Types.GroupValueSelectionStyle.DROPDOWN;

	}

	public void setUI_ValueSelectionStyle(Types.GroupValueSelectionStyle newStyle)
	{
		// CHECKBOX is refused: the assertion fires when assertions are on, and otherwise the
		// current style is kept.
		assert newStyle != null;
		if (newStyle == Types.GroupValueSelectionStyle.CHECKBOX)
		{
			assert(false);
			return;
		}
		uiValueSelectionStyle = newStyle;
	}

	/**
	 * Getter for property 'text'.
	 *
	 * @return Value for property 'text'.
	 */
	public String getText()
	{
		// While the value is automatic the caption is the literal "<Automatic>"; otherwise it is
		// the caption at FIndex, or "" when nothing is selected or the index is past the list.
		// Example: captions ["Low","High"], FIndex 1 gives "High", FIndex 2 gives "".
		if ( isPropertyModelAutomaticValueAssigned() )
		{
			return "<Automatic>";
		}
		else
		{
			 if ( FIndex >= 0 &&  FTypeSpec != null &&  ( (TEnumSpec )FTypeSpec).FItems.count() > FIndex)
				  return ( (TEnumSpec ) FTypeSpec).FItems.get( FIndex);
			 else
				  return  "";
	    }
	}

	/**
	 * Setter for property 'text'.
	 *
	 * @param newText New value for property 'text'.
	 */
	public void setText(String newText)
	{
		int newIndex = -1;
	    // "<Automatic>" only switches on the automatic flag and leaves the index untouched.
	    if ( newText.equals("<Automatic>") )
		{
		      if ( !isPropertyModelAutomaticValueAssigned() )
		{
				setPropertyModelAutomaticValueAssigned(true);
				// avoid to call do_changed twice - at this point do_changed will be called explicit as long as the previous selected index will be equal to -1
				if ( getIndex() == -1 ) do_changed();
		}
		      return;
	}
		else
	{
		  if ( FTypeSpec != null)
				  newIndex = ( (TEnumSpec ) FTypeSpec).FItems.indexOf( newText);
	}
		setIndex( newIndex );
		  setPropertyModelAutomaticValueAssigned(false);
	}

	protected String  getTextValue(int  index)
	{
		// Precondition: FTypeSpec is a non-null TEnumSpec, since it is dereferenced without a
		// check. Example: defines ["A","B"], index 1 gives "B"; with no defines and
		// FGetTextValueIndex true it gives "1"; an index out of range gives "".
		if ( index >= 0 && index <  ( (TEnumSpec )FTypeSpec).FItems.count() )
		{
			// Without defines, the index as a number or the caption, as getTextValue() gives them.
			if ( ( (TEnumSpec )FTypeSpec).FDefines == null )
				return FGetTextValueIndex ? String.valueOf( index) : ( (TEnumSpec )FTypeSpec).FItems.get( index);
			return ( (TEnumSpec )FTypeSpec).FDefines.get( index);
		}
			else
				return  "";
	}

	/**
	 * Getter for property 'textValue'.
	 *
	 * @return Value for property 'textValue'.
	 */
	public String getTextValue()
	{
		if ( isPropertyModelAutomaticValueAssigned() )
		{
			// The automatic value reports the property model's selected state instead of the
			// index.
			return getPropertyModelSelectedState();
		}
		else
		{
			 // With defines the define of FIndex is used; without them the index as a number, or
			 // the inherited text value when FGetTextValueIndex is false, unlike
			 // getTextValue(int), which gives the caption in that case.
			 if ( FTypeSpec != null &&  (  ( (TEnumSpec )FTypeSpec).FDefines != null ) )
					return getTextValue( FIndex);
				else
					 if ( FGetTextValueIndex)
						 return String.valueOf( FIndex);
					else
						 return super.getTextValue();
	    }
	}

	  private boolean isChildEnabledForIndex(int  index , TEnabledItemInfo eii)
	  {

			  // In CDE mode every child counts as enabled; otherwise the child is enabled only if
			  // index is one of its Modes. Example: Modes [0,2] gives true for index 2 and false
			  // for index 1, and empty Modes never enables.
			  if ( getPE_Sts().CDE  ) return true;
			  int mode = eii.Modes.len();
			  for ( ; ; )
			  {
					 --mode ;
					 if ( !  (mode >= 0) ) break;
					 if ( eii.Modes.a[mode] == index)
							return true;
			  }
			  return false;
		}

	  // Finds the enabled-items matrix entry for the given item
	  private TEnabledItemInfo getEnabledItemInfo(final TInspItem item )
	  {
		  // Matches by identity and scans from the end, so if an item appears twice the later
		  // entry decides.
		  if ( FEnabledItemsMatrix == null )
		{
				  return null;
		}
	      int eiiIndex = FEnabledItemsMatrix.count();
		  for ( ; ; )
		  {
				 --eiiIndex ;
				 if ( !  (eiiIndex >= 0) ) break;
			 TEnabledItemInfo eii = (  TEnabledItemInfo)  FEnabledItemsMatrix.get( eiiIndex);
			  if ( eii.Item == item )
			{
				return eii;
		  }
	}
		return null;
	}



	  // These both functions (isChildEnabled and isChildEnabledForIndex) is made for centralized place for enabled state check
	public boolean isChildEnabled(final TInspItem item)
	{
		// With no matrix or no item nothing is restricted. An item with its own entry follows the
		// current index. Any other item takes the state of the group that holds it, as long as
		// that group is not this one, so all descendants of a disabled child are treated as
		// disabled too.
		if ( FEnabledItemsMatrix == null || item == null )
		{
			   return true;
	    }
		TEnabledItemInfo eii = getEnabledItemInfo( item);
		if ( eii != null)
		{
			return isChildEnabledForIndex(FIndex, eii );
		}
		else
		{
			 if ( item.FList.InItem != null && item.FList.InItem != this)
			{
				 return isChildEnabled(item.FList.InItem);
			}
			return true;
		}
	}


	///////////////////////////////////////////////////////////////////////////////
	// Returns list of all items including FChilds.
	///////////////////////////////////////////////////////////////////////////////
	@Deprecated
	public void getAllItems(TObjectList List , boolean InAll)
	{
		// With InAll the inherited full list is returned; otherwise the list is built by walking
		// getNext from this item, which skips disabled children, so only items enabled for the
		// current value are collected.
		TInspItem Itm = null;
		boolean Found = false;
		if ( InAll)
		{
			super.getAllItems( List , true );
	}
		else
		{
			Itm = this;
			if ( FChilds != null)
		{
				for ( ; ; )
				{
					Found  = false;
					SYSTEM_PBOOLEAN foundRef = new SYSTEM_PBOOLEAN(Found);
					Itm = getNext( Itm , false , foundRef );
					Found = foundRef.val;
					if ( Itm == null) break;
					List.add( Itm );
					Found  = false;
		}
		}
	}
	}




	public void assign(TPersistent Source)
	{
		TEnumGrupItem Src = null;
		TEnabledItemInfo EIISrc = null;
		TEnabledItemInfo EII = null;
		int i = 0;
		TObjectList NewList = null;
		// The inherited part is assigned first, so this group's children exist before the matrix
		// entries are mapped onto them.
		super.assign( Source );
		if ( Source instanceof TEnumGrupItem)
		{
			Src = (TEnumGrupItem) Source;
			NewList = TObjectList.create();
			i = 0;
			for(;;)
		{
				// Each source entry is rebuilt against this group's own children, matched by
				// symbol; an entry whose item is null or has no matching child here is destroyed
				// rather than kept.
				if ( !(i <= Src.FEnabledItemsMatrix.count() - 1) ) break;
				EIISrc = (TEnabledItemInfo)  Src.FEnabledItemsMatrix.get( i );
			EII = new TEnabledItemInfo();
				EII.NativeVisible = EIISrc.NativeVisible;
				if ( EIISrc.Item == null)
		{
				   EII.Item = null;
	}
		else
		{
				   EII.Item = FChilds.findBySymbol( EIISrc.Item.getSymbol() );
				}
			EII.Modes.Assign( EIISrc.Modes );
			if ( EII.Item != null)
		{
				NewList.add( EII );
		}
			else
		{
				EII.Destroy();
		}
				 ++i;
			   }
			   // The new list replaces the current matrix, whose entries are destroyed.
			   setEnabledItemsMatrix( NewList );
		}
	 }




	// Updates visibility and status of items according to the selected value
	public void updateItems()
	{
		int EII_Ind = 0;
		int Ind = 0;
		boolean ItmEnbl = false;
		TObjectList ItmList = null;
		// In CDE mode nothing is hidden or disabled, so nothing is updated.
		if ( !getPE_Sts().CDE)
		{
			// Update all items bound to FEnabledItemsMatrix
			EII_Ind = FEnabledItemsMatrix.count();
		 while (EII_Ind > 0)
			{
				 --EII_Ind ;
			TEnabledItemInfo eii = (TEnabledItemInfo) FEnabledItemsMatrix.get(EII_Ind);
			// A child is shown only if it is both enabled for FIndex and was visible when its link
			// was loaded (NativeVisible); a disabled child records this group as its reason.
			ItmEnbl =isChildEnabledForIndex(FIndex, eii );
			  eii.Item.setVisible(ItmEnbl && eii.NativeVisible);
			eii.Item.setDisabledByEnumGroup(ItmEnbl ? null : this);
					 }
			// Refresh status signs of all nested groups
			ItmList = TObjectList.create();
			try
			{
				// The children's status signs are refreshed after the visibility change, because a
				// nested group's sign can depend on which of its items are still shown.
				FChilds.getAllItems( ItmList , false );
			Ind = ItmList.count();
		 while (Ind > 0)
			{
				 --Ind ;
				if ( (TInspItem) ItmList.get(Ind) instanceof  TGrupPrev)
					((TGrupPrev )ItmList.get(Ind)).updStatusSign();
					 }
			}
			finally
			{
				ItmList.Destroy();
		}
			// Notifies the child list once after all changes rather than once per item.
			FChilds.itemChanged( null );
			FChilds.changed();
	}
	}




	public void setIndex(int Value)
	{
		boolean WasInsideTimingCheck = false;
		// The comparison is made before clamping. With 3 items and FIndex 2, setIndex(7) still
		// clamps to 2 and runs updateItems and do_changed.
		if ( FIndex != Value)
		{
			 if ( FTypeSpec == null)
			{
				 // Without a type spec any value becomes "no selection", and do_changed still
				 // runs.
				 FIndex = -1;
			}
			 else
			{
				if ( Value < 0)
				{
					// Negative values are refused with a beep and nothing changes.
					Insp.errorBeep( FList.PE_Sts );
					return ;
				}
				if ( Value >= ( (TEnumSpec ) FTypeSpec).FItems.count() )
				{
				      FIndex = ( (TEnumSpec ) FTypeSpec).FItems.count() - 1;
				}
				else
				{
					  FIndex = Value;
				}
				// updateItems runs with the bean timing-check flag raised, and the finally block
				// restores the earlier flag even if an exception is thrown.
				WasInsideTimingCheck = FList.PE_Sts.InsideBeanTmgCheck;
				try
				{
				  FList.PE_Sts.InsideBeanTmgCheck = true;
					updateItems();
				}
				finally
				{
				   FList.PE_Sts.InsideBeanTmgCheck = WasInsideTimingCheck;
				}
			}
			  do_changed();
		}
	}

	public int getIndex()
	{
		return FIndex;
	}

	public String getInternHintForUI(boolean htmlFormat, int options)
	{
		String Result = super.getInternHintForUI( htmlFormat, options );
		// Bit value 2 in options suppresses the hint of the current value.
		if (( options & 2) == 0)
		{
			// for group hint included description from value
		  if ( FIndex >= 0 && FTypeSpec != null && (  ((TEnumSpec )FTypeSpec).FHints != null) && ( ((TEnumSpec )FTypeSpec).FHints.count() > FIndex) )
			{
				String valueHintStr = ((TEnumSpec )FTypeSpec).FHints.get( FIndex);
				if ( valueHintStr.length() != 0)
		{
					if ( htmlFormat)
					{
						valueHintStr = Utils_XML_Cnv.fixTextForHtml(valueHintStr, true);
						Result += "<P/><I>" + "Description for the current value" + "</I> (" + Utils_XML_Cnv.textToAmpersand(getText()) + ") - " + valueHintStr;
		}
		  else
		{
						Result += "\r" + "Description for the current value" + " (" + getText() + ") - " + valueHintStr;
				}
			}
		}
		}
		return Result;
	}


	public void setTypeSpec(TTypeSpec TypeSpec)
	{
		// Per-index errors refer to positions in the old spec, so they are dropped when the spec
		// object changes.
		if ( TypeSpec != FTypeSpec)
		{
			SysUtils.DestroyNotNil( FIndexErrors );
			FIndexErrors = null;
		}
		// The spec must be a TEnumSpec or null; anything else fails the cast.
		super.setTypeSpec( (TEnumSpec) TypeSpec );
		if ( FTypeSpec != null)
		{
			// An index past the new list is moved to the last item, and no selection is moved to
			// the first item when the list is not empty; both go through setIndex, so children and
			// listeners are updated.
			if ( FIndex >= ((TEnumSpec ) FTypeSpec).FItems.count())
			{
				setIndex( ( (TEnumSpec ) FTypeSpec).FItems.count() - 1 );
			}
			else if ( ( FIndex < 0) && ( ( (TEnumSpec ) FTypeSpec).FItems.count() > 0) )
			{
				 setIndex( 0 );
			}
		}
		else
		{
			FIndex = -1;
		}
		invalidate();
	}


	public void setEnabledItemsMatrix(TObjectList EIM)
	{
		// Takes ownership of EIM and destroys the previous entries and list; null is refused with
		// a beep and the current matrix stays.
		if ( EIM != null)
		{
			if ( FEnabledItemsMatrix != null)
			{
				while ( FEnabledItemsMatrix.count() > 0)
				{
					if ( FEnabledItemsMatrix.get( 0 ) != null) FEnabledItemsMatrix.get( 0 ).Destroy();
					FEnabledItemsMatrix.delete(  0 );
				}
				FEnabledItemsMatrix.Destroy();
			}
			FEnabledItemsMatrix = EIM;
		}
		else
		{
			Insp.error_Beep();
		}
	}


public void check()
{
		// Check if no TypeSpec
		if ( FTypeSpec == null)
		{
			FIndex = -1;
			setError("No type specified");
		}
		else
		{
			// Clear invalid index
			if ( FIndex >=  ((TEnumSpec ) FTypeSpec).FItems.count())
		{
				FIndex = -1;
		}
			// Check if nothing selected
			if ( FIndex < 0)
		{
				setError("No value selected");
				}
			}
		super.check();
		// After the inherited check, the selected index's entry adds its own state: EType 2 a
		// warning, 1 an error, and 3 an error, or only a warning when the owning bean ignores
		// light errors. Other types and indexes past the array add nothing.
		if ( FIndexErrors != null)
		{
			if ( FIndex >= 0 && FIndex < FIndexErrors.len())
			{
				switch (FIndexErrors.a[FIndex].EType)
				{
					case 2:
						setWarning(FIndexErrors.a[FIndex].Msg.toString());
						break;
					case 3:
					{
						TCompnt Bean = Beans.getBeanFromItem( this );
						if ( Bean != null && Bean.getLightErrorsIgnored() )
						{
							setWarning("Ignored error: " + FIndexErrors.a[FIndex].Msg);
						}
			    else
						{
							setError(FIndexErrors.a[FIndex].Msg.toString());
						}
						break;
			}
					case 1:
						setError(FIndexErrors.a[FIndex].Msg.toString());
						break;
			}
		}
	}
}


	// used from AutoTestMode
	public TStringList getItems(final TImgIndxsArr imageIndexes)
	{
		int index ;
		// The returned list is a new copy of the captions that the caller owns and must destroy,
		// as getItemsCount does.
		TStringList Result = new TStringList(  );
		TCompnt bean = null;
		if ( FTypeSpec != null && (  ( (TEnumSpec )FTypeSpec).FItems != null) )
		{
			Result.assign( ((TEnumSpec )FTypeSpec).FItems );
		}
		if ( imageIndexes != null)
		{
	   // Image indexes are sized to the item count and set only where an error entry exists: 1 for
	   // an error, 2 for a warning, and 3 (light error) is shown as 2 if the bean ignores light
	   // errors and as 1 otherwise. The bean is looked up only once, on the first light error.
	   imageIndexes.setLen(Result.count());
	   if(FIndexErrors != null)
	   {
		   index = Utils_Convert.minI(Result.count(), FIndexErrors.len());
			 while (index > 0)
				 {
				index--;
				if ( FIndexErrors.a[index].EType  != 0 )
		  {
					if ( FIndexErrors.a[index].EType == 3)
					{
						if (bean == null )bean = Beans.getBeanFromItem(this);
						if (bean != null && bean.getLightErrorsIgnored())
						{
							imageIndexes.setImageIndex(index, 2);
					}
		    else
					{
							imageIndexes.setImageIndex(index, 1);
		}
			}
			  else
			{
						imageIndexes.setImageIndex(index, FIndexErrors.a[index].EType);
						}
						}
						}
					}
				}
		return Result;
	}
	@Deprecated
	public TStringList getItems()
	{
		return getItems(null);
	}

	/**
	 * FIconPopup is cleared while the items are fetched and put back afterwards.
	 */
	public int getItemsCount()
	{
		int Result = 0;
		TStringList Itms = null;
		boolean WasIconPopup = FIconPopup;
		FIconPopup = false;
		Itms = getItems( null );
		Result = Itms.count();
		Itms.Destroy();
		FIconPopup = WasIconPopup;
		return Result;
	}

	public TStringList getHints()
	{
		TStringList Result = null;
		int Ind = 0;
		TCompnt Bean  = null;
		if ( FTypeSpec != null && (  ( (TEnumSpec ) FTypeSpec).FHints != null) )
		{
			// The hints are copied, and every hint with an error entry is rewritten as HTML with
			// the message in red after "ERROR:", "Warning:" or "Ignored error:". The result is
			// null when the spec has no hints.
			Result = new TStringList(  );
			Result.assign( ((TEnumSpec )FTypeSpec).FHints );
			if ( FIndexErrors != null)
			{
				Ind = Utils_Convert.minI(Result.count(), FIndexErrors.len());
		  // The post-decrement visits indexes from count-1 down to 0 and covers only indexes
		  // present in both lists.
		  while (  ( (Ind--) > 0) )
				{
			  switch(FIndexErrors.a[Ind].EType)
					{
						case 1:
			      Result.put(Ind, "<html>" + Utils_XML_Cnv.fixTextForHtml(Result.get(Ind), false) + "<p/><font color=\"red\">ERROR: " + Utils_XML_Cnv.fixTextForHtml( FIndexErrors.a[Ind].Msg.toString(), false) + "</font>"  );
							break;
						case 2:
			  Result.put(Ind, "<html>" + Utils_XML_Cnv.fixTextForHtml(Result.get(Ind), false) + "<p/><font color=\"red\">" + "Warning: " + Utils_XML_Cnv.fixTextForHtml( FIndexErrors.a[Ind].Msg.toString(), false) + "</font>" );
							break;
						case 3:
							if (Bean == null) Bean = Beans.getBeanFromItem(this); 
							if (Bean != null && Bean.getLightErrorsIgnored() )
			  { // IGNORED
			    Result.put( Ind, "<html>" + Utils_XML_Cnv.fixTextForHtml(Result.get(Ind), false) + "<p/><font color=\"red\">" + "Ignored error: " + Utils_XML_Cnv.fixTextForHtml( FIndexErrors.a[Ind].Msg.toString(), false) + "</font>" );
				}
							else
				{
			    Result.put( Ind, "<html>" + Utils_XML_Cnv.fixTextForHtml(Result.get(Ind), false) + "<p/><font color=\"red\">ERROR: " + Utils_XML_Cnv.fixTextForHtml( FIndexErrors.a[Ind].Msg.toString(), false) + "</font>" );
								}
							break;
						default:
							break;
					}
				}
			}
		}
		return Result;
	}


	public int getIndexFromDefinedValue(final String definedValue)
	{
		 if ( FTypeSpec != null && FTypeSpec instanceof TEnumSpec)
		{
			  int itemsCnt = getItemsCount();
		  for(int result=0;result< itemsCnt; result++)
				{
			  // The search compares the values getTextValue(int) gives (the defines, or without them
			  // the index or the caption) and returns the first match. -1 means no match or a type spec
			  // that is not an enumeration.
			  if ( getTextValue( result ).contentEquals(definedValue))
			{
				   return result;
						}
					}
		return -1;
	}
		else
		{
			return -1; // not supported
				}
			}

	public boolean setIndexFromDefinedValue(final String definedValue)
	{
		int newIndex ;
		// When the current value already matches, true is returned without any change, and the
		// automatic flag is left as it is.
		if ( FIndex >= 0 && getTextValue().contentEquals(definedValue) )
		{
			 return true;
		}
		else
		{
			 // No match returns false and keeps the selection; a match selects it and ends the
			 // automatic value.
			 newIndex = getIndexFromDefinedValue( definedValue );
		   if ( newIndex < 0 )
		{
			    return false;
	}
			else
		{
				   setIndex(newIndex );
				  setPropertyModelAutomaticValueAssigned(false);
				   return true;
		}
	}
		}

	public String getDefinedValueFromIndex(final int INDEX)
	{
		String Result = "";
		// FIndex is swapped in only long enough to reuse getTextValue(), without updateItems or
		// change notifications, and is then restored. Example: INDEX 5 with no defines and
		// FGetTextValueIndex true gives "5", even when the list is shorter.
		int WasFIndex = FIndex;
		FIndex = INDEX;
		Result = getTextValue();
		FIndex = WasFIndex;
		return Result;
	}


	public void setIndexError(int INDEX, final String ErrorMsg)
	{
		// Negative indexes are ignored; the array is created or grown to INDEX+1 entries, so
		// setIndexError(4,"x") on an empty group gives length 5.
		if ( INDEX < 0)
		{
			return ;
		}
		if ( FIndexErrors == null)
		{
			FIndexErrors = new TIndexErrorArray( INDEX + 1);
		}
		if ( FIndexErrors.len() <= INDEX)
		{
			FIndexErrors.setLen( INDEX + 1 );
		}
		// A blank message, after trimming, clears an entry of any type. checkIt_Ex runs only when
		// the stored state actually changes, so repeating the same error is a no-op.
		if ( SysUtils.Trim( ErrorMsg ).length() == 0)
		{
			if ( FIndexErrors.a[INDEX].EType != 0)
		{
				FIndexErrors.a[ INDEX].EType = 0;
				FIndexErrors.a[ INDEX].Msg.setLength(0);
				checkIt_Ex();
			}
		}
		else if ( ( FIndexErrors.a[INDEX].EType != 1) || ( ! (new String(FIndexErrors.a[ INDEX].Msg)).contentEquals(ErrorMsg) ) )
		{
			// Replaces any warning or light error at this index with a hard error.
			FIndexErrors.a[ INDEX].EType = 1;
			FIndexErrors.a[ INDEX].Msg.setLength(0);
			FIndexErrors.a[ INDEX].Msg.append(ErrorMsg);
			checkIt_Ex();
		}
	}

	public void setLightIndexError(int INDEX, final String ErrorMsg)
	{
		if ( INDEX < 0)
	{
			return ;
	}
		if ( FIndexErrors == null)
	{
			FIndexErrors = new TIndexErrorArray(INDEX + 1);
	}
		if ( FIndexErrors.len() <= INDEX)
	{
			FIndexErrors.setLen(INDEX + 1);
	}
		// As in setIndexError, a blank message clears an entry of any type, not only a light
		// error.
		if ( SysUtils.Trim( ErrorMsg ).length() == 0)
	{
			if ( FIndexErrors.a[INDEX].EType != 0)
	{
				FIndexErrors.a[ INDEX].EType = 0;
				FIndexErrors.a[ INDEX].Msg.setLength(0);
				checkIt_Ex();
		}
	}
		else if ( ( FIndexErrors.a[INDEX].EType != 3) || ( ! (new String(FIndexErrors.a[ INDEX].Msg)).contentEquals(ErrorMsg) ) )
	{
			// Type 3 is shown as an error unless the owning bean ignores light errors.
			FIndexErrors.a[ INDEX].EType = 3;
			FIndexErrors.a[ INDEX].Msg.setLength(0);
			FIndexErrors.a[ INDEX].Msg.append(ErrorMsg);
			checkIt_Ex();
		}
	}


	public void setIndexWarning(int INDEX, final String WarnMsg)
	{
		if ( INDEX < 0)
	{
			return ;
	}
		if ( FIndexErrors == null)
	{
			FIndexErrors = new TIndexErrorArray(INDEX + 1);
	}
		if ( FIndexErrors.len() <= INDEX)
	{
			FIndexErrors.setLen(INDEX + 1);
	}
		if ( SysUtils.Trim( WarnMsg ).length() == 0)
	{
			// A blank message clears only a warning; an error or light error at this index is
			// kept.
			if ( FIndexErrors.a[INDEX].EType == 2)
	{
				FIndexErrors.a[ INDEX].EType = 0;
				FIndexErrors.a[ INDEX].Msg.setLength(0);
				checkIt_Ex();
		}
	}
		else if ( ( FIndexErrors.a[INDEX].EType != 2) || ( ! (new String(FIndexErrors.a[ INDEX].Msg)).contentEquals(WarnMsg) ) )
	{
			FIndexErrors.a[ INDEX].EType = 2;
			FIndexErrors.a[ INDEX].Msg.setLength(0);
			FIndexErrors.a[ INDEX].Msg.append(WarnMsg);
			checkIt_Ex();
		}
	}


	public void loadState( TAbstractStorage  Strg , int options) //override
	{		
		boolean WasClearSkipSectionEnds = false;	
		super.loadState(Strg,options);
		// The stored index goes through setIndex, so children and listeners update as soon as it
		// is read; the current index is the default.
		setIndex(Strg.loadInt32("Index", FIndex));
		boolean EOC = Strg.loadCorrectSection("Childs");
		// Child state is loaded when a "Childs" section is found, or for any storage that is not a
		// TXMLDOC_Storage.
		if( EOC || !(Strg instanceof TXMLDOC_Storage))
		{
			FChilds.loadState(Strg,options);
		}
		if(Strg instanceof TStringsStorage && EOC)
		{
			// Item states that follow out of order are matched by symbol across the main list; a
			// symbol that cannot be placed has its state skipped.
			while(Strg.loadCorrectSection("ItemState"))
			{
				if(!getMainList().loadSymbolState_OutOfOrder(Strg,  Strg.loadString("ItemSymbol", ""),options))
				{
					getMainList().skipItemState(Strg,true,options);
				}
			}
		
			if(Strg instanceof TStringsStorage && !Strg.isCorrectSectionEnd("EndOfChilds", "Childs"))
			{
				getMainList().skipItemState( Strg, true, options );
			}
			// The temporary section-end pairs are added, and cleared in the finally block, only
			// when the list was empty, so entries set by a caller are neither added to nor
			// removed.
			if(Strg instanceof TStringsStorage && ((TStringsStorage)Strg).SkipSectionEnds.count() == 0)
			{
				WasClearSkipSectionEnds = true;
				((TStringsStorage)Strg).SkipSectionEnds.add("Childs=EndOfChilds");
				((TStringsStorage)Strg).SkipSectionEnds.add("InheritedBeanProperties=EndOfInheritedBeanProperties");
			}
			else WasClearSkipSectionEnds = false;
			try
			{
				Strg.skipUntilSectionEnd( "EndOfChilds","Childs" );
			}
		    finally
			{
				if(WasClearSkipSectionEnds) ((TStringsStorage )Strg).SkipSectionEnds.clear();
			}
		}
		// The stored expanded flag applies only while the state is plain expYES or expNO; any
		// other expanded state is kept.
		boolean Exp = Strg.loadCorrectBoolean("Expanded", FExpanded == InspItms.TExpanded.expYES);
		if (( FExpanded == InspItms.TExpanded.expYES) || ( FExpanded == InspItms.TExpanded.expNO) ) 
		{
			setExpanded(InspItms.BOOL_2_EXPANDED[Exp?1:0]);
		}

		updStatusSign();
	}

	public void saveState( TAbstractStorage  Strg , int options) //override
	{		
	   super.saveState(Strg,options);
	   // Mirrors loadState: the children are written in their own "Childs" section only for
	   // TStringsStorage, and Expanded only for the two plain states.
	   Strg.saveInteger("Index", FIndex);
	   if(Strg instanceof TStringsStorage )
       {
		  Strg.saveSection("Childs", true);
		  FChilds.saveState(Strg,null,options);
		  Strg.saveSectionEnd("EndOfChilds", "Childs", true);
	   }
	   if(( FExpanded == InspItms.TExpanded.expYES)||( FExpanded == InspItms.TExpanded.expNO))
	   {
		   Strg.saveBoolean("Expanded", FExpanded == InspItms.TExpanded.expYES);
	   }			
	}

	public void saveChildrenItemsState(TAbstractStorage Strg, Set<String> checkUniqueSymbols, int options) //override
	{ 		
		super.saveChildrenItemsState(Strg,checkUniqueSymbols,options);
	    // The symbol set is passed on so the children's states are checked against the same set of
	    // symbols.
	    FChilds.saveState(Strg,checkUniqueSymbols,options);
	}


	public void saveSimpleState(TXML_Storage Ldr , int SimpleStateOptions) //override
	{			
		TStringList AttrNames = new TStringList (  );
		TStringList AttrValues = new TStringList (  );
		AttrNames.add("name");
		AttrValues.add( Utils_XML_Cnv.toXMLformat( getItemName() ) );
		getSimpleStateAttrs(SimpleStateOptions, AttrNames, AttrValues  ) ;
		AttrNames.add(String.valueOf('v'));
		// The "v" attribute holds the caption, so an automatic value is written as "<Automatic>";
		// the child items are written inside the enumgroup tag.
		AttrValues.add( Utils_XML_Cnv.toXMLformat( getText() ) );
		Ldr.saveTagWithValues("enumgroup",  AttrNames, AttrValues,   false ) ;
		FChilds.saveSimpleState( Ldr, SimpleStateOptions );
		Ldr.saveSectionEnd( "", "enumgroup", false );
		AttrNames.Destroy();
		AttrValues.Destroy();
	}
	
	
	public void loadItem( TAbstractStorage  Strg) //override
	{
		super.loadItem( Strg );
		FGetTextValueIndex = Strg.loadBoolean("TextValueIndex", FGetTextValueIndex);
		FIconPopup = Strg.loadBoolean("IconPopup", FIconPopup);
		// A stored DefaultIndex wins; when there is none an unselected group (-1) is given index 0
		// and a valid selection is kept. The child list is loaded after the index is set.
		setIndex(Strg.loadInt32("DefaultIndex", Utils_Convert.maxI(0, FIndex)));
		FChilds.loadList(Strg,true);
		updStatusSign();
	}

	
	public void saveItem( TAbstractStorage  strg , int options)//override
	{
		super.saveItem( strg, options );
		strg.saveBoolean("TextValueIndex", FGetTextValueIndex);
		strg.saveBoolean("IconPopup", FIconPopup);
		// Written as it is, so -1 is saved when nothing is selected.
		strg.saveInteger("DefaultIndex", FIndex);
		FChilds.saveList( strg, options );
	}


	public void loadLinks( TAbstractStorage  Strg) //override
	{
		TEnabledItemInfo EII = null;
		TStringList Modes = null;
		super.loadLinks( Strg );
	    // The matrix is replaced only when at least one record is stored; the old entries first
	    // give up control of their items and are destroyed.
	    int Ind = Strg.loadInt32("EIM_NumRecords", 0);
		if ( Ind > 0)
		{
			while ( FEnabledItemsMatrix.count() > 0)
			{
				((TEnabledItemInfo)FEnabledItemsMatrix.get( 0 )).Item.setControlledByEnumGroup(false);
				FEnabledItemsMatrix.get( 0 ).Destroy();
				FEnabledItemsMatrix.delete(  0 );
			}
			Modes = new TStringList(  );
			try
			{
			  if ( Strg instanceof TStringsStorage)
				{
				  // Records are read as Item<n> from the highest n down and each is inserted at
				  // the front, so the list ends up in saved order. Example: 3 records are read as
				  // Item2, Item1, Item0.
				  while (  ( (Ind--) > 0) )
					{
				    EII = new TEnabledItemInfo();
						try
						{
				      EII.Item = loadLink(Strg, "Item" + String.valueOf(Ind), null) ;
				      Modes.setCommaText(Strg.loadString("EnblModes",""));
							if ( EII.Item != null)
							{
								// NativeVisible keeps the item's own visibility from before the
								// group takes control, so updateItems can restore it.
								EII.NativeVisible =EII.Item.getVisible();
								EII.Item.setControlledByEnumGroup( true );
							}
				  EII.Modes.setLen(Modes.count());
							int modeInd = Modes.count()-1;
				  while(modeInd >= 0)
							{
					    // Mode texts that are not numbers become 0.
					    EII.Modes.a[modeInd] =  SysUtils.StrToIntDef(Modes.get(modeInd), 0);
								modeInd--;
							}
						}
						finally
						{
							// The finally block keeps only entries whose link resolved and
							// destroys the rest, even if reading them fails.
							if ( EII.Item == null)
							{
								EII.Destroy();
							}
							else
							{
								FEnabledItemsMatrix.insert(0, EII );
							}
						}
					}
				}
				else
				{
				  // Other storages hold repeated EIM_Item entries, read in order until the name no
				  // longer matches, with modes split on the storage's list separator.
				  while(Strg.isCorrectName("EIM_Item"))
					{
				    EII = new TEnabledItemInfo();
				    EII.Item = loadLink(Strg, "EIM_Item",  null  );
						Modes.setDelimiter(Strg.ListSeparator);
				    Modes.setDelimitedText(Strg.loadString("EnblModes",""));
						if ( EII.Item != null)
						{
							EII.NativeVisible =EII.Item.getVisible();
							EII.Item.setControlledByEnumGroup( true );
						}
				  EII.Modes.setLen(Modes.count());
						int modeInd = Modes.count() - 1;
				  while(modeInd  >= 0)
						{
					      EII.Modes.a[modeInd]  = SysUtils.StrToIntDef(Modes.get(modeInd), 0);
							modeInd--;
						}
						if ( EII.Item == null)
						{
							EII.Destroy();
						}
			  else
						{
							FEnabledItemsMatrix.add( EII );
						}
					}
				}
				// Setting -2 makes setIndex see a change, so the new matrix is applied and
				// listeners are notified even when the index itself is unchanged.
				Ind = FIndex;
				FIndex = -2;
				setIndex(Ind);
			}
			finally
			{
				Modes.Destroy();
			}
		}
	}

	
	public void saveLinks( TAbstractStorage Strg)
	{
		 int Ind = 0 ;
		 TEnabledItemInfo EII = null;
		 StringBuilder Str = new StringBuilder ();
		 int tmpI = 0 ;
		super.saveLinks( Strg );
        // The record count is written for every storage, but only loadLinks on TStringsStorage
        // reads the records by number.
        Strg.saveInteger("EIM_NumRecords", FEnabledItemsMatrix.count());
		if(Strg instanceof TStringsStorage)
		{
			Ind = FEnabledItemsMatrix.count();
			// Records are written from last to first as Item<n>, matching the numbering that
			// loadLinks reads.
			while (  ( (Ind--) > 0) )
			{
				EII = (TEnabledItemInfo) FEnabledItemsMatrix.get( Ind);
				saveLink(Strg, "Item" + String.valueOf(Ind), EII.Item);
				Str.setLength(0);
				tmpI = EII.Modes.a.length - 1;
				for(int modeInd = 0; modeInd <= tmpI; modeInd++)
				{
					Str.append(String.valueOf(EII.Modes.a[modeInd]));
			  Str.append(',');
					}
		  // SYSTEM.Copy starts at position 1, so this drops the trailing separator. Example: Modes
		  // [0,2] builds "0,2," and saves "0,2".
		  Strg.saveString("EnblModes",SYSTEM.Copy(Str.toString(), 1, Str.length() - 1));
				}
			}
			else
			{
		  for(Ind = 0; Ind <= FEnabledItemsMatrix.count() - 1; Ind++)
				{
			  EII = (TEnabledItemInfo)FEnabledItemsMatrix.get( Ind);
			  // Entries are written in list order with the storage's list separator between mode
			  // numbers.
			  DelphiSystem.Assert(EII.Item != null, "TEnumGrupItem.saveLinks - EII.Item <> nil");
			  saveLink(Strg, "EIM_Item", EII.Item);
			  Str.setLength(0);
			  tmpI = EII.Modes.a.length - 1;
		 
			  for(int modeInd = 0; modeInd <= tmpI; modeInd++)
					{
				    Str.append(String.valueOf(EII.Modes.a[modeInd]));
				    Str.append(Strg.ListSeparator);
			  }
			  Strg.saveString("EnblModes", SYSTEM.Copy(Str.toString(), 1, Str.length() - 1));
			}
		}
	 }




	public TInspItem getNext(TInspItem Item, boolean InAll, SYSTEM_PBOOLEAN Found )
	{
		TInspItem Result = null;
		boolean Found_2 = false;
		Result = super.getNext( Item , InAll , Found  );
		if ( Result != null)
		{
			// Outside InAll mode a disabled child of this group is stepped over by searching again
			// from it, so the traversal lands on the next enabled item; that inner search uses its
			// own found flag.
			if ( (InAll  ==  false) && ( Result != this) )
			{
				if ( isChildEnabled( Result ) == false )
				{
					Found_2  = false;
					SYSTEM_PBOOLEAN found2Ref = new SYSTEM_PBOOLEAN(Found_2);
					Result = getNext( Result , InAll , found2Ref );
					Found_2 = found2Ref.val;
				}
			}
	}
		return Result;
	}

	///////////////////////////////////////////////////////////////////////////////
	// Code generation.
	// Put <SYMBOL>=<Value text> to defines
	///////////////////////////////////////////////////////////////////////////////
	public void makeDefines(TMP_Bindings mpBinding)
	{
		 int Ind = 0 ;
		if ( getSymbol().length() != 0 && getHasValue() )
		{
			// The group's own define is symbol=getTextValue(), for example the define or the index
			// number.
			mpBinding.addDefine( getSymbol(), getTextValue());
		}
		// Provide information about symbols connected to childs, which are enabled 
		if ( !FChildsMakeDefDisabled)
		{
			// Children are visited from last to first, and a disabled child adds no defines at
			// all.
			Ind = FChilds.getCount();
		  while (  ( (Ind--) > 0) )
			{
				if ( isChildEnabled( FChilds.getItem( Ind ) ) )
				{
					FChilds.getItem( Ind  ).makeDefines(mpBinding);
				}
			}
	}
	}

	// Symbols of the children are left out of the group's defined symbols
	public String getDefinedSymbols(boolean Html, int MaxLines)
	{
		FChildsMakeDefDisabled = true;
		try
		{
			return super.getDefinedSymbols( Html, MaxLines );
		}
		finally
		{
			// The finally block resets the flag even when the inherited call throws, so later
			// makeDefines calls include the children again.
			FChildsMakeDefDisabled = false;
		}
	}


	public void checkTest()
	{
		TStringList Itms = null;
		// When testing is on, the test values are all the captions, set before the inherited
		// checkTest runs.
		if ( getItemTestMode() !=  AutoTestItemData.TItemTestMode.itmNONE)
		{
			Itms = getItems( null );
			if ( Itms != null)
			{
				autoTestData.testValues.assign( Itms );
				Itms.Destroy();
		}
		}
		super.checkTest();
	}


	public boolean guessNumOfTestCombinations(TGuessAutoTestNumbers GuessAutoTestNumbers ) //override
	{		
		boolean Result = false;
		TGuessAutoTestNumbers ListGuessAutoTestNumbers = null;
		// When either bit of mask 0x11 is set, only the children's combinations are counted, into
		// the caller's accumulator.
		if(( getItemTestModeMask() &  0x11) != 0)
		{
			Result = FChilds.guessNumOfTestCombinations( GuessAutoTestNumbers );
		}else
		{
			// Otherwise the children are estimated in a fresh accumulator (MinAdd 0, MinMul 1, Max
			// 1) and folded into the caller's one.
			ListGuessAutoTestNumbers = new TGuessAutoTestNumbers();
			ListGuessAutoTestNumbers.MinAdd  = 0;
			ListGuessAutoTestNumbers.MinMul = 1;
			ListGuessAutoTestNumbers.Max = 1;
			Result = FChilds.guessNumOfTestCombinations( ListGuessAutoTestNumbers );
			// Example: Max 1, children's Max 4 and 3 test values gives 1*(4+1)*3 = 15.
			GuessAutoTestNumbers.Max =  GuessAutoTestNumbers.Max * ( ListGuessAutoTestNumbers.Max + 1)* autoTestData.testValues.count();
			switch(getItemTestMode())
		{		   
			    case itmCOMBINE_ALL:
			// Combining all multiplies MinMul by (children MinAdd + MinMul + 1) times the value
			// count. Example: children 0 and 1 with 3 values gives a factor of 6.
			GuessAutoTestNumbers.MinMul =  GuessAutoTestNumbers.MinMul * ( ListGuessAutoTestNumbers.MinAdd + ListGuessAutoTestNumbers.MinMul + 1)* autoTestData.testValues.count();
					break;
				default: // a list all test values
			// Any other mode adds the value count and both children's minimums to MinAdd.
			GuessAutoTestNumbers.MinAdd =  GuessAutoTestNumbers.MinAdd + autoTestData.testValues.count() + ListGuessAutoTestNumbers.MinMul + ListGuessAutoTestNumbers.MinAdd;
					break;
			}
			ListGuessAutoTestNumbers.Destroy();
		}
		return Result ;
	}   


		   //IPEInspectorPopupItem organization

		   public List<IPEInspectorPopupItem.PopupItemDescription> getPopupItems()
			{
			   // Builds one popup entry per caption, with its status taken from the image index
			   // and the decorated hint as its description when one exists at that index.
			   TImgIndxsArr imageIndexes = new TImgIndxsArr(0);
			   TStringList items = getItems(imageIndexes);
			   TStringList hints = getHints();
			   List<IPEInspectorPopupItem.PopupItemDescription> list = new ArrayList<IPEInspectorPopupItem.PopupItemDescription>(); 
			   int index = 0;
			   for(String item : items)
			   {
				   IPEInspectorPopupItem.PopupItemDescription popupItem = new IPEInspectorPopupItem.PopupItemDescription(item);
			       popupItem.status =imageIndexes.getImageIndex(index);
			       if(hints!= null && index < hints.count())
			       {
			          popupItem.description = hints.get(index);   
			       }
			       list.add(popupItem);
			       ++index;         
			   }
			   return list;
			}
		   
		   public boolean isPropertyModelAssignableToThePropertyType() //override
		   {
		      return true;  
		   }
		   
		   @Override
		   protected Object getPropertyModelRequirement()
		   {
			   Object result = super.getPropertyModelRequirement();
			   // Without an inherited requirement the current text value is used.
			   return (result == null) ? getTextValue() :  result;
		   }
		   
		   public boolean isPropertyModelAutomaticValueAssignable()
		   {
			   return false;
		   }
		   
		   // IPEInspectorEnumGroupItem organization
		   public String getReasonWhyGroupContentDisabled(final TInspItem childItem, boolean onlyUnsupportedReasons)
		   {
			   StringBuilder  result = new StringBuilder();
			   // The reason always names the group. The enabling values are added only when the
			   // child has an entry with at most 3 modes, read from the last mode backwards and
			   // skipping modes outside the list. Example: modes [0,2] with captions Off, Low,
			   // High gives "...set to "High" or "Off"".
			   result.append(" due to configuration of group ");
			   result.append(getItemName());
			   if(childItem != null)
			   {
				   TEnabledItemInfo eii = getEnabledItemInfo(childItem);
				   if(eii != null && eii.Modes.len() <= 3)
				   {
					  TStringList items = getItems();
					  boolean  firstValue = true;
					  int ind = eii.Modes.len();
					  while(--ind >= 0)
					  {
						   int itemIndex = eii.Modes.a[ind];
						   if(itemIndex >= 0 && itemIndex < items.count())
						   {
							   if(firstValue)
							   {
								   firstValue = false;
								   result.append(". It is enabled only if the group is set to ");
								   
							   }
							   else
							   {
								   result.append(" or ");
							   }
							   result.append("\"");
							   result.append(items.get(itemIndex));
							   result.append("\"");
							   
							   
						   }
					   }
				   }
			   }
			   return result.toString();
		   }
		   
		   public void collectItemConfigurationProblems(Collection<TItemConfigurationProblem> problems) //override
		   {
			   int  eiiIndex ;
			   super.collectItemConfigurationProblems( problems );
			   // Reported as critical when the group style cannot carry the enum value editor.
			   if (!getUI_GroupStyle().canBeUsedWithBooleanOrEnumValueEditor())
			   {
		          problems.add(new TItemConfigurationProblem(TItemConfigurationProblem.ItemConfigurationProblemSeverity.CRITICAL, "UI_GroupStyle", "Selected style does not suppert value editor, enumeration group supports only 'GROUP' or 'TAB' styles"));
		       }
			   TStringList items = getItems(null);
			   // Every mode of every matrix entry is checked against the caption count. Example:
			   // with 3 items a mode of 3 is reported as exceeding the number of items (3), and -1
			   // as below 0.
			   eiiIndex = FEnabledItemsMatrix.count();
			   while (--eiiIndex >= 0)
			   {
				   TEnabledItemInfo eii = (  TEnabledItemInfo)  FEnabledItemsMatrix.get( eiiIndex);
				   int modeIndex = eii.Modes.len();
				   while( --modeIndex >= 0)
				   {
					   int itemIndex = eii.Modes.a[modeIndex];
					   if(itemIndex < 0)
					   {
                         problems.add(new TItemConfigurationProblem(TItemConfigurationProblem.ItemConfigurationProblemSeverity.CRITICAL, "EnabledItemsMatrix", "Item index (" + String.valueOf(itemIndex) + ") out of range, must be >= 0"));
					   }
					   else if(itemIndex >= items.count())
					   {
	                      problems.add(new TItemConfigurationProblem(TItemConfigurationProblem.ItemConfigurationProblemSeverity.CRITICAL, "EnabledItemsMatrix", "Item index (" + String.valueOf(itemIndex) + ") out of range, exceeds number of items (" + String.valueOf(items.count())+ ")"));
					   }
				   }
		       }
		   }

	
	}
