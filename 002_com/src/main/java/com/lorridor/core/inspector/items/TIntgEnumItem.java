/*
 * An integer inspector item whose value may also be one of the names in its TEnumSpec, tracked by
 * FIndex. When a name is selected, text, range check, stored state and script defines use that
 * name or its index. Otherwise every call falls back to the plain integer behaviour of TIntgItem.
 * Changing the type spec clamps the index and recomputes the editor's icon indexes.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.PEinterface.items.IPEInspectorEnumItem;
import com.lorridor.core.PEinterface.items.IPEInspectorEnumStyleItem;
import com.lorridor.core.PEinterface.items.IPEInspectorPopupItem;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.TTypeSpec;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.classes.TStringList;

import java.util.ArrayList;
import java.util.List;

public class TIntgEnumItem extends TIntgItem implements IPEInspectorEnumItem, IPEInspectorEnumStyleItem {
	/**
	 * Position in the spec's FItems, or -1 when the value is not a name; read through getIndex,
	 * which also yields -1 whenever there is no type spec.
	 */
	public int   FIndex;

	public TIntgEnumItem() { _init(); }
	public void _copy(TIntgEnumItem _origin) {
		super._copy(_origin);
		FIndex = _origin.FIndex;
	}
	@Override
	public Object _clone() {
		TIntgEnumItem dest = new TIntgEnumItem();
		dest._copy( this);
		return dest;
	}
	@Override
	public void _init() {
		if (_init_called) return;
		super._init();
	}


	public TIntgEnumItem( TInspList List) { super( List); _init(); }
	@Override
	public void assign( TPersistent Source){
		if( Source instanceof TIntgEnumItem) {
			// Taken through getIndex, so a source without a type spec copies -1.
			FIndex = ((TIntgEnumItem)(Source)).getIndex();
		}
		super.assign( Source);
	}
	@Override
	public void init() {
		super.init();
		FIndex = -1;
	}
	public Types.EnumItemStyle getUI_EnumStyle() {
		return Types.EnumItemStyle.COMBO;
	}

	@Override
	public String getText(){
		// Returns the selected name, else the integer text kept by the parent.
		if( getIndex()>=0) return ((TEnumSpec)(FTypeSpec)).FItems.get( FIndex);
		return super.getText();
	}
	@Override
	public void setText( String NewText) {
		int Ind;
		// No spec, "0" or "1" all clear the selection and pass the text on as an integer. A
		// matching name sets FIndex and returns without touching the parent value; do_changed
		// fires only when the index really changes. With items OFF and ON, "ON" gives FIndex 1,
		// while "5" clears FIndex to -1 and is stored as the integer 5.
		if( !(FTypeSpec != null) || ("0".equals(NewText)) || ("1".equals(NewText))) {
			if( FIndex>=0) {
				FIndex=-1;
				do_changed();
			}
		} else {
			Ind = ((TEnumSpec)(FTypeSpec)).FItems.indexOf( NewText);
			if( Ind>=0) {
				if( Ind != FIndex) {
					FIndex=Ind;
					do_changed();
				}
				return;
			}
			if( FIndex>=0) {
				FIndex=-1;
				do_changed();
			}
		}
		super.setText(NewText);
	}

	@Override
	public String getTextValue(){
		if( getIndex()>=0) return getText();
		return super.getTextValue();
	}

	@Override
	public void loadItem( TAbstractStorage Strg) {
		super.loadItem( Strg);
		// The current index is the default when the storage has no "Index" entry.
		FIndex = Strg.loadInt32( "Index", getIndex());
	}
	@Override
	public void saveItem( TAbstractStorage Strg, int options) {
		super.saveItem( Strg, options);
		Strg.saveInteger( "Index", getIndex());
	}

	@Override
	public void loadState( TAbstractStorage strg, int options) {
		super.loadState(strg, options);
		// The stored index is ignored when the property model has already assigned a value
		// automatically.
		if(!isPropertyModelAutomaticValueAssigned()) {
			FIndex = strg.loadInt32("Index", FIndex);
		}
	}

	@Override
	public void saveState( TAbstractStorage Strg, int options) {
		super.saveState( Strg, options);
		Strg.saveInteger(   "Index", getIndex());
	}
	@Override
	public void checkRange() {
		// A selected name is always within range, so only integer values are checked.
		if( getIndex() >=0) return;
		super.checkRange();
	}


	public int getIndex() {
		if( FTypeSpec != null) {
			if( FIndex>=0) return FIndex;
		}
		return -1;
	}
	public void setIndex( int Ind) {
		// Goes through setText so that selecting by position follows the same change path as
		// typing the name; an index at or past the item count only sounds an error beep.
		if( FTypeSpec != null && ((TEnumSpec)(FTypeSpec)).FItems.count()> Ind) setText( ((TEnumSpec)(FTypeSpec)).FItems.get( Ind));
		else Insp.errorBeep( FList.PE_Sts);
	}
	@Override
	public void setEnabledRadix( int ABases) {
		super.setEnabledRadix( ABases);
		if(getEditSignIndex() != Insp.INSPII_NONE && getEditSignIndex() != Insp.INSPII_LIST && getEditSignIndex() != Insp.INSPII_CHG) {
			if( FTypeSpec != null) {
				// A two-item enum may keep INSPII_CHG as its second index. Other enums reset it to
				// INSPII_LIST, and no type spec sets it to INSPII_NONE.
				if( ((TEnumSpec)(FTypeSpec)).FItems.count() != 2 || getEditScndIndex() != Insp.INSPII_CHG)
				 setEditScndIndex( Insp.INSPII_LIST);
			} else {
				setEditScndIndex( Insp.INSPII_NONE);
			}
		} else {
			// Without a radix sign, the sign icon becomes the list icon unless a two-item enum
			// already shows INSPII_CHG, and the second icon is cleared.
			if( FTypeSpec != null) {
				if( ((TEnumSpec)(FTypeSpec)).FItems.count() !=2 || getEditSignIndex() != Insp.INSPII_CHG) setEditSignIndex(Insp.INSPII_LIST);
			} else {
				 setEditSignIndex( Insp.INSPII_NONE);
			}
			setEditScndIndex( Insp.INSPII_NONE);
		}
	}
	@Override
	public void makeDefines( TMP_Bindings mpBinding) {
		super.makeDefines( mpBinding);
		// Adds a define named after the item's symbol with suffix "Index", set to -1 when no name
		// is selected.
		mpBinding.addDefine(FSymbol + "Index", String.valueOf(getIndex()));
	}
	@Override
	public void setTypeSpec( TTypeSpec TypeSpec) {
		// The cast requires an enum spec; a different TTypeSpec throws ClassCastException.
		super.setTypeSpec( (TEnumSpec)TypeSpec);
		if( FTypeSpec != null) {
			// An index past the new list is clamped to the last item; for example, FIndex 4 with
			// three items becomes 2, and with no items it becomes -1.
			if( FIndex>=( ((TEnumSpec)(FTypeSpec)).FItems.count())) FIndex=((TEnumSpec)(FTypeSpec)).FItems.count()-1;
		} else FIndex=-1;
		setEnabledRadix( FEnabledRadix);
		invalidate();
	}
	public List<IPEInspectorPopupItem.PopupItemDescription> getPopupItems() {
		// With no type spec the popup list is empty.
		List<IPEInspectorPopupItem.PopupItemDescription> list = new ArrayList<>();
		if (FTypeSpec != null) {
			TStringList items = ((TEnumSpec)(FTypeSpec)).FItems;
			TStringList hints = ((TEnumSpec)(FTypeSpec)).FHints;
			for (int index = 0; index < items.count(); index++) {
				IPEInspectorPopupItem.PopupItemDescription popupItem = new IPEInspectorPopupItem.PopupItemDescription(items.get(index));
				if (hints != null && index < hints.count()) {
					// Hints are read by the same position as items; items past the last hint get
					// none.
					popupItem.description = hints.get(index);
				}
				list.add(popupItem);
			}
		}
		return list;
	}
	@Override
	public boolean isRecommendedDropDownValuesSupportedByThePropertyType() {
		return false; //enum_item supports only own drop-down list. Don't allow PE to add recommended values to it
	}
	@Override
	public boolean isNewValueFromScriptSameAsCurrentValue(String newValue) {
		if (FIndex >= 0) {
			String currentValue = getText();
			return currentValue.equals(newValue); // enum list is case-sensitive, "safe_schm" != "SAFE_SCHM"
		}
		return  super.isNewValueFromScriptSameAsCurrentValue(newValue);
	}
};
