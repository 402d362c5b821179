/*
 * Models an inspector item that holds a variable-length list of child items, all created from one
 * configured item type. The child count comes from text commands ("#N", "del:#K"), from stored
 * state, or from a pending count applied in check(), and checkMinMaxItems() keeps it within the
 * min/max limits. Adding, deleting or moving a child renames and renumbers the following children
 * and rewrites their symbols, recursing into nested lists through renameItmSymbol. The class also
 * stores its definition and state, estimates auto-test combination counts from the first child,
 * and tells registered listeners when children are added, removed or changed.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.PEinterface.items.IPEInspectorItem;
import com.lorridor.core.PEinterface.items.IPEInspectorListItem;
import com.lorridor.core.PEinterface.items.events.IPEInspectorListItemEventListener;
import com.lorridor.core.componentautotest.AutoTestItemData;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TGrupPrev;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.TItemConfigurationProblem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.pe.TGuessAutoTestNumbers;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.TXML_Storage;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.ClassRegistration;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TListItem extends TGrupPrev implements IPEInspectorListItem {

  /**
   * Written by saveItem only when true and read back by loadItem, which uses the current value as
   * the default.
   */
  private boolean itemsReorderingEnabled = false;

  public boolean getItemsReorderingEnabled() {
    return itemsReorderingEnabled;
  }

  public void setItemsReorderingEnabled(boolean value) {
    itemsReorderingEnabled = value;
  }

  final public static String ITEMDEF_ID_ITEMS_REORDERING_ENABLED = "ItemsReorderingEnabled";   

	/**
	 * While true, _delItem skips its own changed() call. setText and loadState set it for bulk
	 * changes, issue one change notification afterwards, and then clear it.
	 */
	public boolean FChildsChangedDisabled;
	
	/**
	 * Placed between FItemsSymb and the child index in every new child's symbol. For a nested
	 * list, renameItmSymbol rewrites it as the parent's new suffix followed by "_".
	 */
	protected String FItemsNestId;
	
	/**
	 * Re-entry guard for checkMinMaxItems: lchm_NONE when idle and lchm_INSIDE while a pass runs.
	 * A nested call made during a pass only raises it to lchm_INSIDE_REPEAT, which makes the
	 * running pass repeat.
	 */
	public InspItms.TListCheckingMode FCheckingMode = InspItms.TListCheckingMode.lchm_NONE;
	
	/**
	 * Pending child count. loadItem fills it, check() applies it through setText and then zeroes
	 * it, and in CDE mode setText records it and getText and saveItem report it.
	 */
	public int FSetNumOfListItemsAfterLoad;
	
	/**
	 * Base name for children. With FItemsNameFirstIndex 1, the children at index 0 and 1 are named
	 * FItemsName+"1" and FItemsName+"2"; a negative first index gives every child the bare name.
	 */
	public String FItemsName;
	
	public int FItemsNameFirstIndex;
	
	public StringBuffer FItemsHint;
	 
	public StringBuffer FItemsSymb;
	
	public StringBuffer FItemsType;
	
	public boolean FItemsTypeChangeAble;
	
	public StringBuffer FItemsTypeSpecName;
	
	/**
	 * Kept non-negative by setMinItems and loadItem. FMaxItems below FMinItems (init sets -1)
	 * means no upper bound for the icons, hints and setText, while newItem and checkMinMaxItems
	 * treat only a negative FMaxItems as unbounded.
	 */
	public int FMinItems;

	/**
	 * Snapshot of the limits as read by loadItem. FItemMaxItems becomes 65536 when the loaded
	 * maximum is below the minimum.
	 */
	int FItemMinItems;
	
	public boolean FMinItemsProtected;
	
	public int FMaxItems;

	int FItemMaxItems;
	
	public boolean RangeHintDisabled;
	
	/**
	 * Serialized test settings of the first child, captured by checkTest and stored in test
	 * snapshots. It is created in init and released in Destroy.
	 */
	public TStringList FItemTestSetting;
	
	/**
	 * Returns early on repeat calls. It creates the StringBuffers that _copy, assign and loadItem
	 * later clear and refill in place.
	 */
	public void _init() { 
		if (_init_called) return;
		super._init();
		FItemsNestId = "";
		FItemsName = "";
		FItemsHint = new StringBuffer();
		FItemsSymb = new StringBuffer();
		FItemsType = new StringBuffer();
		FItemsTypeSpecName = new StringBuffer();
	}
	/**
	 * The text buffers are cleared and refilled from the origin, so this object keeps its own
	 * buffer instances.
	 */
	public void _copy(TListItem _origin) { 
		super._copy(_origin);
		FChildsChangedDisabled = _origin.FChildsChangedDisabled;
		FItemsNestId = _origin.FItemsNestId;
		FCheckingMode = _origin.FCheckingMode;
		FSetNumOfListItemsAfterLoad = _origin.FSetNumOfListItemsAfterLoad;
		FItemsName = _origin.FItemsName;
		FItemsNameFirstIndex = _origin.FItemsNameFirstIndex;
		FItemsHint.setLength(0);
		FItemsHint.append(_origin.FItemsHint);
		FItemsSymb.setLength(0);
		FItemsSymb.append(_origin.FItemsSymb);
		FItemsType.setLength(0);
		FItemsType.append(_origin.FItemsType);
		FItemsTypeChangeAble = _origin.FItemsTypeChangeAble;
		FItemsTypeSpecName.setLength(0);
		FItemsTypeSpecName.append(_origin.FItemsTypeSpecName);
		FMinItems = _origin.FMinItems;
		FItemMinItems = _origin.FItemMinItems;
		FMinItemsProtected = _origin.FMinItemsProtected;
		FMaxItems = _origin.FMaxItems;
		FItemMaxItems = _origin.FItemMaxItems;
		RangeHintDisabled = _origin.RangeHintDisabled;
		FItemTestSetting = _origin.FItemTestSetting;
	}
	public Object _clone() {TListItem dest = new TListItem(); dest._copy(this); return dest;}
	public TListItem() { _init(); }
	
	public TListItem(TInspList List) {
		super(List);
		_init();
	}

	/**
	 * Sets defaults: child type TIntgItem unless this is a TListItemFromFile, FMaxItems -1
	 * (unbounded), and test and value support on. It then computes the button icons from the
	 * current child count.
	 */
	@Override
	public void init() {
		super.init();
		if (!(this instanceof TListItemFromFile)) {
			FItemsType.setLength(0);
			FItemsType.append("TIntgItem");
		}
		FItemTestSetting = new TStringList();
		setHasTestValue(true);
		setHasValue(true);
		FMaxItems = -1;
		FCheckingMode = InspItms.TListCheckingMode.lchm_NONE;
		FChilds.ItemNameIdent.setLength(0);
		FChilds.ItemNameIdent.append("ListItem");
		setButtonIcons();
	}

	@Override
	public void initBWnewItem() {
		super.initBWnewItem();
		setEditLine(true);
	}

  /**
   * An explicitly set style is kept only in CDE mode or when it is a table style. Otherwise the
   * style is detected from the children, and MASTER_DETAIL_TABLE is used when detection yields
   * nothing.
   */
  public Types.GroupItemStyle getUI_GroupStyle() {
    Types.GroupItemStyle style = super.getUI_GroupStyle(); 
    if ((style != null) && 
        ((getPE_Sts() != null && getPE_Sts().CDE) || style.isTableStyle())) {
      return style;
    }
    style = getUI_GroupStyle_AutoDetect();
    if (style == null) {
      style = getUI_GroupStyle_Default(); 
    }
	  return style;
  }
  
  @Override
  protected Types.GroupItemStyle getUI_GroupStyle_AutoDetect_Intern() {
    if (FChilds == null) {
	    return null; // the style is detected from the first child item
	  }
	  TInspItem firstChild = FChilds.getItem(0);
	  if (firstChild == null) {
	    if (getPE_Sts().CDE) {
	      // create a temporary child just to find out its kind
	      TInspItem tmpChild = (TInspItem)newItem();
	      if (tmpChild == null) {
	        return null;
	      }
		    boolean tableStyle = tmpChild.canBeEditedInTableCellEditor();
		    delItem(0);
        if (tableStyle) {
		      return Types.GroupItemStyle.TABLE;
		    }
		    return null;
	    }
	    return null;
	  }
	  if (firstChild.canBeEditedInTableCellEditor()) {
	    return Types.GroupItemStyle.TABLE;
	  } else {
	    return Types.GroupItemStyle.MASTER_DETAIL_TABLE;
	  }
  }

  @Override
  protected Types.GroupItemStyle getUI_GroupStyle_Default() {
    return Types.GroupItemStyle.MASTER_DETAIL_TABLE;
  }

  @Override
  protected boolean isRecommendedToDisplayContentInUITabs(
      SYSTEM_PLONGINT maxPropertiesInOneColumn) {
    if (maxPropertiesInOneColumn != null) { // the result of the super call is ignored
      super.isRecommendedToDisplayContentInUITabs(maxPropertiesInOneColumn);
    }
    return false;
  }

  /**
   * Table row numbering starts at the same index used for child names, so row numbers and names
   * agree.
   */
  @Override
  protected int getUI_TableRowStartIndex_Default() {
    return FItemsNameFirstIndex;
  }
  
  @Override
  public boolean canBeEditedInTableCellEditor() {
    return false;
  }
       
	public void setButtonIcons() {
		// INSPII_ADD_DSBL is used only when a valid range exists (min <= max) and the count has
		// reached the maximum; an unbounded list keeps INSPII_ADD.
		if ((FMinItems <= FMaxItems)) {
			// Example: min 1, max 3 with 3 children gives INSPII_ADD_DSBL and INSPII_DEL; with 1
			// child it gives INSPII_ADD and INSPII_DEL_DSBL.
			if (FChilds.getCount() < FMaxItems) {
				setEditSignIndex(Insp.INSPII_ADD);
			}
			else {
				setEditSignIndex(Insp.INSPII_ADD_DSBL);
			}
		}
		else {
			setEditSignIndex(Insp.INSPII_ADD);
		}
		// INSPII_DEL_DSBL while the count is at or below the minimum, otherwise INSPII_DEL.
		if (FChilds.getCount() <= FMinItems) {
			setEditScndIndex(Insp.INSPII_DEL_DSBL);
		}
		else {
			setEditScndIndex(Insp.INSPII_DEL);
		}
	}
	
	@Override
	public void Destroy() {
	  SysUtils.DestroyNotNil(FItemTestSetting);
		FItemTestSetting = null;
		super.Destroy();
	}
	@Override
	public void assign(TPersistent Source) {
		TListItem Item = null;
		if (Source instanceof TListItem) {
			Item = (TListItem)Source;
			FItemsType.setLength(0);
			FItemsType.append(Item.FItemsType);
			FItemsName = Item.FItemsName;
			FItemsHint.setLength(0);
			FItemsHint.append(Item.FItemsHint);
			FItemsNameFirstIndex = Item.FItemsNameFirstIndex;
		}
		super.assign(Source);
		if (Source instanceof TListItem) {
			Item = (TListItem)Source;
			FItemsType.setLength(0);
			FItemsType.append(Item.FItemsType);
			FItemsName = Item.FItemsName;
			FItemsSymb.setLength(0);
			FItemsSymb.append(Item.FItemsSymb);
			FItemsTypeSpecName.setLength(0);
			FItemsTypeSpecName.append(Item.FItemsTypeSpecName);
			setMinItems(Item.FMinItems);
			FMaxItems = Item.FMaxItems;
		}
	}
	
	@Override
	public void setText(String newText) {
		int reqNumChldrn = 0;
		if ((newText.length() != 0)) {
			if ((newText.charAt(0) == '#')) {
			  // The main list stays locked for the whole resize and is unlocked after the try
			  // block, even when an exception was caught.
			  getMainList().lock();
				try {
					// SYSTEM.Copy counts from 1, so position 2 skips the "#": "#12" yields "12".
					// Text that does not parse yields -1, which is rejected below.
					reqNumChldrn = SysUtils.StrToIntDef(SYSTEM.Copy(newText, 2,newText.length() - 1), -1);
					if ((reqNumChldrn >= 0)) {
						if (reqNumChldrn < FMinItems) {
							reqNumChldrn = FMinItems;
							Insp.errorBeep(FList.PE_Sts);
						}
						else {
							// The upper clamp applies only when a real range exists (max >= min),
							// so an unbounded list accepts any count.
							if (FMaxItems >= FMinItems && reqNumChldrn > FMaxItems) {
								reqNumChldrn = FMaxItems;
								Insp.errorBeep(FList.PE_Sts);
							}
						}
						if (getPE_Sts().CDE) {
							FSetNumOfListItemsAfterLoad = reqNumChldrn;
						}
						boolean wasChanged = false;
						// Deletions use _delItem, which ignores FMinItemsProtected, and they run
						// before FChildsChangedDisabled is set, so each deletion still calls
						// changed().
						while((FChilds.getCount() > reqNumChldrn)) {
							_delItem(FChilds.getCount() - 1);
							wasChanged = true;
						}
						FChildsChangedDisabled = true;
						TCompnt compnt;
						// Each child is created by newItem; a null result (adding disabled, type
						// empty, or maximum reached) beeps and stops the loop instead of spinning
						// forever.
						while((FChilds.getCount() < reqNumChldrn)) {
							TInspItem newChild = (TInspItem)newItem();
							if ((newChild == null)) {
								Insp.errorBeep(FList.PE_Sts);
								break;
							}
							else {
							  wasChanged = true;
							}
						}
						// The bean, the child list and this item are notified once after all
						// changes, not once for each child.
						if (wasChanged) {
              compnt = Beans.getBeanFromItem(this);
							if ((compnt != null)) {
								compnt.inspListChanged();
							}
							FChilds.itemChanged(null);
							changed();
							invalidate();
						}
					}
					else {
						Insp.errorBeep(FList.PE_Sts);
					}
				}
				catch (Exception _e) { PEDebug.printStackTraceForDebug(_e);
					Insp.errorBeep(FList.PE_Sts);
				}
				FChildsChangedDisabled = false;
				getMainList().unlock();
			}
			else {
				if ((newText.startsWith("del:#"))) {
					// Copy from position 6 skips the five characters of "del:#": "del:#2" gives
					// index 2. A bad number gives -1 and a beep.
					int DelIndex = SysUtils.StrToIntDef(SYSTEM.Copy(newText, 6,newText.length()), -1);
					if ((DelIndex < 0)) {
						Insp.errorBeep(FList.PE_Sts);
					}
					else {
						delItem(DelIndex);
					}
				}
				else {
					setText(new StringBuilder().append("#").append(newText).toString());
				}
			}
		}
		else {
			Insp.errorBeep(FList.PE_Sts);
		}
	}
	
	/**
	 * In CDE mode it returns the pending count unless that is negative; otherwise it returns the
	 * actual number of children.
	 */
	public String getText() {
		if (getPE_Sts().CDE) {
			if (FSetNumOfListItemsAfterLoad < 0) {
				return String.valueOf(FChilds.getCount());
			}
			return String.valueOf(FSetNumOfListItemsAfterLoad);
		}
		return String.valueOf(FChilds.getCount());
	}
	
	/**
	 * The effective minimum is min(FMinItems, FMaxItems) when a maximum is set: min 5 with max 3
	 * fills only to 3. Each pass adds children up to the minimum and trims them to the maximum. If
	 * a nested call raised the mode to lchm_INSIDE_REPEAT, the mode is stepped back with prev()
	 * and the pass repeats, for at most 16 passes. A call that arrives during a pass only records
	 * the repeat request.
	 */
	public void checkMinMaxItems() {
	  TCompnt Bean = null;
	  int TryCnt = 0;
	  int Min = 0;
		if (FCheckingMode == InspItms.TListCheckingMode.lchm_NONE) {
			FCheckingMode = InspItms.TListCheckingMode.lchm_INSIDE;
			try {
				Min = FMinItems;
				if (FMaxItems >= 0 && FMaxItems < Min) {
					Min = FMaxItems;
				}
				// && binds tighter than ||, so the maximum is tested only when one is set
				// (FMaxItems >= 0).
				if (FChilds.getCount() < Min || FMaxItems >= 0 && FChilds.getCount() > FMaxItems) {
					FChilds.lock();
					TryCnt = 16;
					try {
						while (true) {
							while (true) {
								if (FChilds.getCount() >= Min) break;
								if ((newItem() == null)) break;
							}
							if (FMaxItems >= 0) {
								while(true) {
									if (FChilds.getCount() <= FMaxItems) break;
									if (!_delItem(FChilds.getCount() - 1)) break;
								}
							}
							if (FCheckingMode.isLeqThan(InspItms.TListCheckingMode.lchm_INSIDE)) break;
							FCheckingMode = FCheckingMode.prev();
							if (--TryCnt == 0) {
								break;
							}
						}
					}
					finally {
						FChilds.unlock();
					}
          // The bean is notified whenever an adjustment was attempted, even if newItem or _delItem
          // stopped early.
          Bean = Beans.getBeanFromItem(this); 
          if (Bean != null) {
						Bean.inspListChanged();
					}
				}
			}
			finally {
				// The finally block resets the mode to lchm_NONE even if a pass throws, so later
				// calls are not taken for nested ones.
				FCheckingMode = InspItms.TListCheckingMode.lchm_NONE;
			}
		}
		else {
			if (FCheckingMode == InspItms.TListCheckingMode.lchm_INSIDE) {
				FCheckingMode = InspItms.TListCheckingMode.lchm_INSIDE_REPEAT;
			}
		}
	}
	
	@Override
	public void check() {
	  String AText = "";
		super.check();
		if ((FSetNumOfListItemsAfterLoad > 0)) {
			AText = String.valueOf(FSetNumOfListItemsAfterLoad);
			FSetNumOfListItemsAfterLoad = 0;;
			setText(AText);
		}
		checkMinMaxItems();
	}
	
	/**
	 * Negative values are raised to 0. When the value changes, the children are brought within
	 * range, any pending count is applied, and the icons are refreshed; an unchanged value does
	 * nothing.
	 */
	public void setMinItems(int MinItems) {
		if ((MinItems < 0)) {
			MinItems = 0;
		}
		if ((MinItems != FMinItems)) {
			FMinItems = MinItems;
			checkMinMaxItems();
			check();
			setButtonIcons();
		}
	}
	
	public int getMinItems() {
		return FMinItems;
	}
	
	public int getItemMinItems() {
		return FItemMinItems;
	}
	
	/**
	 * Any value is accepted; a negative one makes the list unbounded for newItem and
	 * checkMinMaxItems.
	 */
	public void setMaxItems(int MaxItems) {
		if ((MaxItems != FMaxItems)) {
			FMaxItems = MaxItems;
			checkMinMaxItems();
			check();
			setButtonIcons();
		}
	}
	
	public int getMaxItems() {
		return FMaxItems;
	}
	
	public int getItemMaxItems() {
		return FItemMaxItems;
	}
	
	@Override
	public String getInternHintForUI(boolean htmlFormat, int options) {
		String Result = super.getInternHintForUI(htmlFormat, options);
		if (!getReadOnly() && !RangeHintDisabled) {
			String HintItmsCnt = "";
			if ((FMinItems == FMaxItems)) {
				HintItmsCnt = new StringBuilder().append("The list must contain just ").append(String.valueOf(FMinItems)).append(" items.").toString();
			}
			else {
				if ((FMinItems < FMaxItems)) {
					if (FMinItems > 0) {
						HintItmsCnt = new StringBuilder().append("The list allows to set from ").append(String.valueOf(FMinItems)).append(" to ").append(String.valueOf(FMaxItems)).append(" items.").toString();
					}
					else {
						HintItmsCnt = new StringBuilder().append("The list cannot contain more than ").append(String.valueOf(FMaxItems)).append(" items.").toString();
					}
				}
				else {
					if (FMinItems > 0) {
						HintItmsCnt = new StringBuilder().append("The list must contain at least ").append(String.valueOf(FMinItems)).append(" item").toString();
						if (FMinItems > 1) {
							HintItmsCnt = new StringBuilder().append(HintItmsCnt).append("s").toString();
						}
						HintItmsCnt = new StringBuilder().append(HintItmsCnt).append(".").toString();
					}
					else {
						HintItmsCnt = "";
					}
				}
			}
			if (HintItmsCnt.length() != 0) {
				if (Result.length() != 0) {
					Result = new StringBuilder().append(Result).append(htmlFormat ? "<BR/>" : "\r").toString();
				}
				Result = new StringBuilder().append(Result).append(HintItmsCnt).toString();
			}
		}
		return Result;
	}
	
	@Override
	public boolean isBold() {
		boolean Result = super.isBold();
		if (!Result && !getReadOnly()) {
			return true;
		}
		return Result;
	}
	
	/**
	 * If the item type is changeable and the stored type differs, all children are deleted first
	 * so they are recreated with the new type. The list is then trimmed to max(stored count, min)
	 * and filled up to the stored count. Example: stored 2, min 3 and 5 children trims to 3 and
	 * adds none.
	 */
	public void loadState(TAbstractStorage strg, int options) {
		boolean anyItemDeletedOrAdded = false;
		FSetNumOfListItemsAfterLoad = 0;;
		super.loadState(strg, options);
		FChilds.lock();
		int readNum;  // input node count
		try {
			if (FItemsTypeChangeAble) {
				String IT = strg.loadString("ItemsTypeState", FItemsType.toString());
				if ((IT.length() != 0) && !IT.contentEquals(FItemsType)) {
					FItemsType.setLength(0);
					FItemsType.append(IT);
					FChildsChangedDisabled = true;
					while (true) {
						if (FChilds.getCount() <= 0) break;
						if (!_delItem(FChilds.getCount() - 1)) break;
						anyItemDeletedOrAdded = true;
					}
				}
			}
			readNum = strg.loadInt32("ListItemCount",0);
			int num = readNum;
			while(true) {
				if (FChilds.getCount() <= Utils_Convert.maxI(num, FMinItems)) break;
				if (!_delItem(FChilds.getCount() - 1)) break;
				anyItemDeletedOrAdded = true;
			}
			num -= FChilds.getCount();
			// More than 8 missing children sets FChildsChangedDisabled, and a single
			// itemChanged/changed pair is sent after the loop.
			if (num > 8) {
        FChildsChangedDisabled = true;
      }
			while (num > 0) {
				if ((newItem() == null)) break;
				anyItemDeletedOrAdded = true;
				num--;
			}
			if (FChildsChangedDisabled) {
				FChilds.itemChanged(null);
				changed();
			}
			if (anyItemDeletedOrAdded) {
				TCompnt compnt;
        compnt = Beans.getBeanFromItem(this);
				if ((compnt != null)) {
					compnt.inspListChanged();
				}
			}
		}
		finally {          
		  FChildsChangedDisabled = false;           
			FChilds.unlock();
		}
		// The children's own state is read only from a TStringsStorage, using the count found in
		// storage.
		if (strg instanceof TStringsStorage) {
			FChilds.load_State(strg, readNum, options);
		}
		// A list that has children and is collapsed is expanded first. The stored "Expanded" flag
		// is then applied only when the state is a plain YES or NO.
		if (FChilds.getCount() > 0) {
			if (FExpanded == InspItms.TExpanded.expNO) {
				setExpanded(InspItms.TExpanded.expYES);
			}
		}
		boolean expanded = strg.loadCorrectBoolean("Expanded", FExpanded == InspItms.TExpanded.expYES);
		if ((FExpanded == InspItms.TExpanded.expYES) || (FExpanded == InspItms.TExpanded.expNO)) {
			setExpanded(InspItms.BOOL_2_EXPANDED[expanded ? 1 : 0]);
		}
	}
	
	public void saveState(TAbstractStorage Strg, int options) {
		// A pending count is applied first so the saved "ListItemCount" matches the real children.
		if (FSetNumOfListItemsAfterLoad > 0) {
			check();
		}
		super.saveState(Strg, options);
		if (FItemsTypeChangeAble) {
			Strg.saveString("ItemsTypeState", FItemsType.toString());
		}
		Strg.saveInteger("ListItemCount", FChilds.getCount());
		if (Strg instanceof TStringsStorage) {
			FChilds.saveState(Strg, (Set<String>)null, options);
		}
		// "Expanded" is written only for the YES and NO states; any other state leaves the key
		// out.
		if (FExpanded == InspItms.TExpanded.expYES) {
			Strg.saveBoolean("Expanded", true);
		}
		else {
			if (FExpanded == InspItms.TExpanded.expNO) {
				Strg.saveBoolean("Expanded", false);
			}
		}
	}
	
	public void saveChildrenItemsState(TAbstractStorage Strg, Set<String> checkUniqueSymbols, int options) {
		// After the inherited state, the children are saved with the shared set used to check that
		// symbols are unique.
		super.saveChildrenItemsState(Strg, checkUniqueSymbols, options);
		FChilds.saveState(Strg, checkUniqueSymbols, options);
	}
	
	/**
	 * Writes a "list" tag with the name, the inherited attributes and "v" set to the count text,
	 * then the children nested inside, then the closing tag.
	 */
	public void saveSimpleState(TXML_Storage Ldr, int SimpleStateOptions) {
		TStringList AttrNames = new TStringList();
	  TStringList AttrValues = new TStringList();
	  AttrNames.add("name");
		AttrValues.add(Utils_XML_Cnv.toXMLformat(getItemName()));
		getSimpleStateAttrs(SimpleStateOptions, AttrNames, AttrValues);
		AttrNames.add(String.valueOf('v'));
		AttrValues.add(Utils_XML_Cnv.toXMLformat(getText()));
		Ldr.saveTagWithValues("list", AttrNames, AttrValues, false);
		FChilds.saveSimpleState(Ldr, SimpleStateOptions);
		Ldr.saveSectionEnd("", "list", false);
		AttrNames.Destroy();
		AttrValues.Destroy();
	}
	
	@Override
	public void loadItem(TAbstractStorage Strg) {
	  String tmpStr_2 = "";
	  String tmpStr_3 = "";
	  String tmpStr_4 = "";
		super.loadItem(Strg);
		FItemsType.setLength(0);
		FItemsType.append(Strg.loadString("ItemsType", ""));
		FItemsTypeChangeAble = Strg.loadBoolean("ItemsTypeChangeAble", false);
		FItemsName = Strg.loadString("ItemsName", FItemsName);
		FItemsNameFirstIndex = Strg.loadInt32("ItemsNameFrstIndx", FItemsNameFirstIndex);
		tmpStr_2 = Strg.loadString("ItemsHint", FItemsHint.toString());
		FItemsHint.setLength(0);; FItemsHint.append(tmpStr_2);
		tmpStr_3 = Strg.loadString("ItemsSymb", FItemsSymb.toString());
		FItemsSymb.setLength(0);; FItemsSymb.append(tmpStr_3);
		tmpStr_4 = Strg.loadString("ItemsTypeSpec", FItemsTypeSpecName.toString());
		FItemsTypeSpecName.setLength(0);; FItemsTypeSpecName.append(tmpStr_4);
		FMinItems = Strg.loadInt32("MinItems", FMinItems);
		if ((FMinItems < 0)) {
			FMinItems = 0;
		}
		FMaxItems = Strg.loadInt32("MaxItems", FMaxItems);
		FItemMinItems = FMinItems;
		if (FMinItems <= FMaxItems) {
			FItemMaxItems = FMaxItems;
		}
		else {
			FItemMaxItems = 65536;
		}
		FMinItemsProtected = Strg.loadBoolean("MinItemsProtected", FMinItemsProtected);
		RangeHintDisabled = Strg.loadCorrectBoolean("RangeHintDisabled", false);
		// With no stored pending count, the minimum becomes the pending count, so the next check()
		// fills a new list up to its minimum.
		if (Strg.isCorrectName("SetNumOfListItemsAfterLoad")) {
			FSetNumOfListItemsAfterLoad = Strg.loadCorrectInt32("SetNumOfListItemsAfterLoad", 0);
		}
		else {
			FSetNumOfListItemsAfterLoad = FMinItems;
		}
		setItemsReorderingEnabled(
		    Strg.loadBoolean(
		        ITEMDEF_ID_ITEMS_REORDERING_ENABLED,
		        getItemsReorderingEnabled()
            )
		); 
	}
	
	@Override
	public void saveItem(TAbstractStorage Strg,int SaveMode){
	  int numAfterLoad = 0;
	  super.saveItem(Strg, SaveMode);
		Strg.saveString("ItemsType", FItemsType.toString());
		Strg.saveBoolean("ItemsTypeChangeAble", FItemsTypeChangeAble);
		Strg.saveString("ItemsName", FItemsName);
		Strg.saveInteger("ItemsNameFrstIndx", FItemsNameFirstIndex);
		Strg.saveString("ItemsHint", FItemsHint.toString());
		Strg.saveString("ItemsSymb", FItemsSymb.toString());
		Strg.saveString("ItemsTypeSpec", FItemsTypeSpecName.toString());
		Strg.saveInteger("MinItems", FMinItems);
		Strg.saveInteger("MaxItems", FMaxItems);
		Strg.saveBoolean("MinItemsProtected", FMinItemsProtected);
		if (RangeHintDisabled) {
			Strg.saveBoolean("RangeHintDisabled", true);
		}
		if (getPE_Sts().CDE) {
			numAfterLoad = Utils_Convert.maxI(FSetNumOfListItemsAfterLoad, FMinItems);
			if (numAfterLoad > 0) {
				Strg.saveInteger("SetNumOfListItemsAfterLoad", numAfterLoad);
			}
		}
		else
		  if (FChilds.getCount() > 0) {
				Strg.saveInteger("SetNumOfListItemsAfterLoad", Utils_Convert.maxI(SysUtils.StrToInt(getText()), FMinItems));
			}
		if (getItemsReorderingEnabled()) {
		  Strg.saveBoolean(ITEMDEF_ID_ITEMS_REORDERING_ENABLED, getItemsReorderingEnabled());
		}
	}
	
	/**
	 * Returns null without a beep when the inspector disallows adding, and with a beep when the
	 * type is empty or the maximum is reached; a creation exception also gives null. Example:
	 * symbol prefix "P", empty nest id and 2 existing children give the symbol "P2" and the name
	 * FItemsName plus (first index + 2).
	 */
	public IPEInspectorItem newItem() {
		TInspItem Result = null;
		if (!FList.PE_Sts.Insp_CanAddItems) return null;
		if ((FItemsType.length() == 0) || (FMaxItems >= 0 && (FChilds.getCount() >= FMaxItems))) {
			Insp.error_Beep();
			return null;
		}
		try {
			Result = ClassRegistration.createNewInspItemClass(FItemsType.toString(), FChilds);
			if (getItemsNameFirstIndex() < 0) {
				Result.setItemName(FItemsName);
			}
			else {
				Result.setItemName(new StringBuilder().append(FItemsName).append(String.valueOf(getItemsNameFirstIndex() + FChilds.getCount())).toString());
			}
			Result.setSymbol(new StringBuilder().append(FItemsSymb).append(FItemsNestId).append(String.valueOf(FChilds.getCount())).toString());
			if (FItemsHint.length() != 0) {
				Result.setHint(FItemsHint.toString());
			}
			if (FItemsTypeSpecName.length() != 0) {
				Result.setTypeSpecName(FItemsTypeSpecName.toString());
			}
			FChilds.add(Result);
			setButtonIcons();
		  notifyItemChangedListeners_childAdded(Result);
			notifyItemChangedListeners_itemChanged();
		}
		catch (Exception _e) { PEDebug.printStackTraceForDebug(_e);
			Result = null;
		}
		return Result;
	}
	
	/**
	 * Enforces neither the minimum nor FMinItemsProtected, and an index at or past the end returns
	 * false. Drawing is disabled while the child is destroyed. Each later child moves down one
	 * place, so its old suffix is one digit longer only across a power of ten: after deleting
	 * index 9 of 11 children, the child now at 9 has its suffix "10" replaced by "9".
	 */
	public boolean _delItem(int index) {
		boolean Result = false;
		if ((index >= FChilds.getCount())) {
			return Result;
		}
		TInspItem itemToDelete = FChilds.getItem(index);
		assert (itemToDelete != null);
		getMainList().disableDraw();
		try {
		  itemToDelete.prepare_destroy();
			FChilds.remove(itemToDelete);
			itemToDelete.do_destroy();
		}
		finally {
			getMainList().enableDraw();
		}
		// rename and renumber the items following the deleted one
		while(index < FChilds.getCount()) {
			TInspItem selChild = FChilds.getItem(index);
			if (FItemsName.length() != 0) {
				if (getItemsNameFirstIndex() < 0) {
					selChild.setItemName(FItemsName);
				}
				else {
					selChild.setItemName(new StringBuilder().append(FItemsName).append(String.valueOf(getItemsNameFirstIndex() + index)).toString());
				}
			}
			renameItmSymbol(selChild, String.valueOf(index + 1).length(),
			      String.valueOf(index)
			      );
			index++;
		}
		setButtonIcons();
		if (!FChildsChangedDisabled) {
			changed();
		}
		updStatusSign();
		Result = true;
	  notifyItemChangedListeners_childRemoved();
		notifyItemChangedListeners_itemChanged();
		return Result;
	}
	
	/**
	 * Only children between the two positions change index, so only they are renamed. The moved
	 * child's old suffix is FromIndex. The others shift by one: down (old index - 1) when moving
	 * toward the start, up (old index + 1) otherwise. Example: moving 2 to 0 renames the old "2",
	 * "0" and "1" to "0", "1" and "2".
	 */
	public boolean moveItem(int FromIndex, int DstIndex) {
		int index = 0;
		int maxIndex = 0;
		if ( (FromIndex < 0 || DstIndex < 0) ||
		     (FromIndex >= FChilds.getCount() || DstIndex >= FChilds.getCount()) ) {
			return false;
		}
		FChilds.Move(FromIndex, DstIndex);
		index = Utils_Convert.minI(FromIndex, DstIndex);
		maxIndex = Utils_Convert.maxI(FromIndex, DstIndex);
		while (index <= maxIndex) {
			if (FItemsName.length() != 0) {
				if (getItemsNameFirstIndex() < 0) {
					FChilds.getItem(index).setItemName(FItemsName);
				}
				else {
					FChilds.getItem(index).setItemName(
					    new StringBuilder()
					        .append(FItemsName)
					        .append(String.valueOf(getItemsNameFirstIndex() + index))
					        .toString()
					    );
				}
			}
			if ((index == DstIndex)) {
				renameItmSymbol(
				    FChilds.getItem(index),
				    String.valueOf(FromIndex).length(),
            String.valueOf(index)
				    );
			}
			else {
				if (DstIndex < FromIndex) {
					renameItmSymbol(
					    FChilds.getItem(index),
					    String.valueOf(index - 1).length(),
					    String.valueOf(index)
					    );
				}
				else {
					renameItmSymbol(
					    FChilds.getItem(index),
					    String.valueOf(index + 1).length(),
					    String.valueOf(index)
					    );
				}
			}
			index++;;
		}
		changed();
		notifyItemChangedListeners_itemChanged();
		return true;
	}
	
	/**
	 * With FMinItemsProtected, indices below the minimum are refused; min 2 protects 0 and 1.
	 * Global script checking is turned off during the deletion and restored in finally, and the
	 * bean is notified even when nothing was deleted.
	 */
	public boolean delItem(int index) {
		boolean Result = false;
		if (FMinItemsProtected && (index < FMinItems)) {
			return Result;
		}
		TCompnt Bean = Beans.getBeanFromItem(this);
		boolean wasGlobalScriptCheckingDisabled = false;
		TPE_Sts peSts = getPE_Sts();
		if (peSts == null) {
		  wasGlobalScriptCheckingDisabled = false;
		}
		else {
		  wasGlobalScriptCheckingDisabled = peSts.GlobalScriptCheckingDisabled;
		  peSts.GlobalScriptCheckingDisabled = true; 
		}
		try {
			Result = _delItem(index);
		}
		finally {
		  if (peSts != null) {
		    peSts.GlobalScriptCheckingDisabled = wasGlobalScriptCheckingDisabled; 
		  }
		}
		if ((Bean != null)) {
			Bean.inspListChanged();
		}
		return Result;
	}
	
	/**
	 * Returns 0 before the child list exists.
	 */
	public int getItemsCount() {
	  if (FChilds == null) {
	    return 0;
	  }
		return FChilds.getCount();
	}
	
	@Override
	public String getTextValue() {
		return String.valueOf(getItemsCount());
	}
	
	/**
	 * Defines <symbol>NumItems as the count and <symbol>MaxItem as the last index, which is -1 for
	 * an empty list.
	 */
	@Override
  public void makeDefines(
	    TMP_Bindings mpBinding
	    ) {
		super.makeDefines(mpBinding);
		mpBinding.addDefine(new StringBuilder().append(FSymbol).append("NumItems").toString(), 
		    String.valueOf(FChilds.getCount()));
		mpBinding.addDefine(new StringBuilder().append(FSymbol).append("MaxItem").toString(), 
		    String.valueOf(FChilds.getCount() - 1));
	}
	
	/**
	 * Without user test values, every count from min to max becomes a test value (min 1 and max 3
	 * give "1", "2", "3"); max below min gives none. The first child's test settings are then
	 * captured into FItemTestSetting.
	 */
	public void checkTest() {
		int Ind = 0;
		TAbstractStorage Strg = null;
		if ((autoTestData.userTestValues.count() == 0)) {
			autoTestData.testValues.clear();
			if (getMinItems() <= getMaxItems()) {
				Ind = getMinItems();
				do {
					autoTestData.testValues.add(String.valueOf(Ind));
					Ind++;
				} while(!(Ind > getMaxItems()));
			}
		}
		FItemTestSetting.clear();
		if (FChilds.getCount() > 0) {
			Strg = new TStringsStorage(Utils_StorageTxt.TStorageMode.lmWRITE);
			Strg.saveSection("ItemTestSetting", false);
			FChilds.getItem(0).saveTest(Strg);
			Strg.saveSectionEnd("", "ItemTestSetting", false);
			FItemTestSetting.assign(Strg.getData());
			Strg.Destroy();
		}
		super.checkTest();
	};
	
	@Override
	public void loadTestSnapShot(TAbstractStorage Strg) {
		super.loadTestSnapShot(Strg);
		Strg.loadText("ItemTestSetting", FItemTestSetting);
	}
	
	@Override
	public void saveTestSnapShot(TAbstractStorage Strg) {
		super.saveTestSnapShot(Strg);
		Strg.saveText("ItemTestSetting", FItemTestSetting);
	}
	
	@Override
	public void clearTest(Insp.TTestClearMode Mode) {
		super.clearTest(Mode);
		if (((Mode == Insp.TTestClearMode.tcmRESET) || (Mode == Insp.TTestClearMode.tcmRESET_AUTOCON)) && ((getItemTestModeMask() & (0x2 | 0x4 | 0x8)) != 0)) {
			setText("#1");
		}
	}
	
	/**
	 * Strips leading "#" characters one at a time: "#4" gives 4.
	 */
	public int guessNumOfTestCombinations_getNumItems(String testValue) {
		if ((testValue.length() != 0) && (testValue.charAt(0) == '#')) {
			return guessNumOfTestCombinations_getNumItems(SYSTEM.Copy(testValue, 2,testValue.length() - 1));
		}
		return SysUtils.StrToInt(testValue);
	}
	
	/**
	 * Returns the largest count among the test values, or the current count when there are none.
	 */
	public int guessNumOfTestCombinations_getMaxNumItems() {
		int Result = 0;
		int Ind = 0;
		if ((autoTestData.testValues.count() > 0)) {
			Result = 0;
			Ind = autoTestData.testValues.count();
			do {
				Ind--;
				Result = Utils_Convert.maxI(Result, guessNumOfTestCombinations_getNumItems(autoTestData.testValues.get(Ind)));
			} while(Ind != 0);
		}
		else {
			Result = FChilds.getCount();
		}
		return Result;
	}
	
	/**
	 * Raises the first child's numbers to the count: MinAdd is added count times, and MinMul and
	 * Max are multiplied count times, using long arithmetic. Example: a count of 3 with child Max
	 * 2 multiplies the total Max by 8; a count of 0 leaves Max and MinMul unchanged and adds
	 * nothing.
	 */
	public void guessNumOfTestCombinations_addCombinations(int PocetPolozekSeznamu, TGuessAutoTestNumbers ListGuessAutoTestNumbers, TGuessAutoTestNumbers GuessAutoTestNumbers) {
	  long PowMinAdd = 0;
	  long PowMinMul = 1;
	  long PowMax = 1;
		while(PocetPolozekSeznamu > 0) {
			PowMinAdd = PowMinAdd + ListGuessAutoTestNumbers.MinAdd;
			PowMinMul = PowMinMul * ListGuessAutoTestNumbers.MinMul;
			PowMax = PowMax * ListGuessAutoTestNumbers.Max;
			PocetPolozekSeznamu--;
		}
		GuessAutoTestNumbers.Max = GuessAutoTestNumbers.Max * PowMax;
		GuessAutoTestNumbers.MinAdd += PowMinAdd;
		GuessAutoTestNumbers.MinMul = GuessAutoTestNumbers.MinMul * PowMinMul;
	}
	
	@Override
  public boolean guessNumOfTestCombinations(
	    TGuessAutoTestNumbers GuessAutoTestNumbers  
	    ) {
		boolean Result = false;
		int Ind = 0;
		int PowNum = 0;
		int ItmTM_Mask = 0;
		Result = true;
		TGuessAutoTestNumbers ListGuessAutoTestNumbers = new TGuessAutoTestNumbers();
		      ListGuessAutoTestNumbers.MinAdd = 0;
		      ListGuessAutoTestNumbers.MinMul = 1;
		      ListGuessAutoTestNumbers.Max = 1;
		      AutoTestItemData.TItemTestMode ItmTM;
		if (FChilds.getCount() > 0) {
			Result = FChilds.getItem(0).guessNumOfTestCombinations(ListGuessAutoTestNumbers);
			ItmTM = FChilds.getItem(0).getItemTestMode();
			ItmTM_Mask = FChilds.getItem(0).getItemTestModeMask();
		}
		else {
			ItmTM = AutoTestItemData.TItemTestMode.itmNONE;
			ItmTM_Mask = 1;
		}
		switch(getItemTestMode()) {
			case itmCOMBINE_ALL:
				if (autoTestData.testValues.count() >= 1) {
					if (!(FChilds.getCount() == 0) && 
					      !(FChilds.getItem(0) instanceof TGrupPrev) &&
					      !(ItmTM == AutoTestItemData.TItemTestMode.itmCOMBINE_ALL)) {
						if ((ItmTM_Mask & (0x2 | 0x4 | 0x40)) != 0) {
							PowNum = guessNumOfTestCombinations_getMaxNumItems();
							guessNumOfTestCombinations_addCombinations(PowNum, ListGuessAutoTestNumbers, GuessAutoTestNumbers);
						}
						if (!super.guessNumOfTestCombinations(GuessAutoTestNumbers)) {
							Result = false;
						}
						break;
					}
					Ind = autoTestData.testValues.count();
					while(Ind > 0) {
						Ind--;
						PowNum = guessNumOfTestCombinations_getNumItems(autoTestData.testValues.get(Ind));
						guessNumOfTestCombinations_addCombinations(PowNum, ListGuessAutoTestNumbers, GuessAutoTestNumbers);
					}
				}
				break;
			case itmTEST_ALL:
			case itmTESTED_ALL:
			case itmTEST_ALL_AND_KEEP:
				PowNum = guessNumOfTestCombinations_getMaxNumItems();
				if ((ListGuessAutoTestNumbers.Max <= 1)) {
					if ((autoTestData.testValues.count() > 0)) {
						GuessAutoTestNumbers.Max = GuessAutoTestNumbers.Max * autoTestData.testValues.count();
					}
					else {
						GuessAutoTestNumbers.Max = GuessAutoTestNumbers.Max * PowNum;
					}
				}
				GuessAutoTestNumbers.MinAdd = GuessAutoTestNumbers.MinAdd + PowNum;
				guessNumOfTestCombinations_addCombinations(PowNum, ListGuessAutoTestNumbers, GuessAutoTestNumbers);
				break;
			case itmAUTO_TESTED_ALL:
			case itmAUTO:
			case itmNONE:
			case itmSAME_AS_PREVIOUS:
				PowNum = FChilds.getCount();
				guessNumOfTestCombinations_addCombinations(PowNum, ListGuessAutoTestNumbers, GuessAutoTestNumbers);
				break;
			default:
				break;
		}
		ListGuessAutoTestNumbers.Destroy();
		return Result;
	}
	
	/**
	 * Replaces the last LenOfPrevSuffix characters of the symbol with suffix: "P10" with 2 and "9"
	 * becomes "P9". For a nested list, the nest id also loses its old suffix plus "_" and gets the
	 * new suffix plus "_"; its children, whose symbols end in nest id + index, are renamed to
	 * match. Other groups pass the same replacement down to each child.
	 */
	public void renameItmSymbol(TInspItem Itm, int LenOfPrevSuffix, String suffix) {
		int Ind = 0;
		int NestLenSuffix = 0;
		int LOPS = 0;
		TGrupPrev Grp = null;
		String NewSuffix = "";
		Itm.setSymbol(new StringBuilder().append(SYSTEM.Copy(Itm.getSymbol(), 1,Itm.FSymbol.length() - LenOfPrevSuffix)).append(suffix).toString());
		if (Itm instanceof TGrupPrev) {
			Grp = (TGrupPrev)Itm;
			if (Grp instanceof TListItem) {
				NestLenSuffix = ((TListItem)Itm).FItemsNestId.length();
				LOPS = LenOfPrevSuffix;
				// The extra 1 covers the "_" that ends the nest id. Example: nest id "P3_" with
				// old length 1 and suffix "2" keeps "P" and becomes "P2_".
				if (LOPS > 0) {
					LOPS++;
				}
				// replace the trailing part of the nest id with the new suffix
				((TListItem)Itm).FItemsNestId = new StringBuilder().append(SYSTEM.Copy(((TListItem)Itm).FItemsNestId, 1,NestLenSuffix - LOPS)).append(suffix).append("_").toString();
				suffix = ((TListItem)Itm).FItemsNestId;
				LenOfPrevSuffix = NestLenSuffix;
				Ind = Grp.FChilds.getCount();
				while(Ind > 0) {
					Ind--;
					NewSuffix = new StringBuilder().append(suffix).append(String.valueOf(Ind)).toString();
					renameItmSymbol(Grp.FChilds.getItem(Ind), LenOfPrevSuffix + String.valueOf(Ind).length(), NewSuffix );
				}
			}
			else {
				Ind = Grp.FChilds.getCount();
				while(Ind > 0) {
					Ind--;;
					renameItmSymbol(Grp.FChilds.getItem(Ind), LenOfPrevSuffix, suffix);
				}
			}
		}
	}
	
	/**
	 * Negative or unchanged values are ignored. Otherwise every child is renamed: first index 1
	 * makes the children "Name1", "Name2" and so on.
	 */
	public void setItemsNameFirstIndex(int index) {
		int Ind = 0;
		if ((index >= 0) && (FItemsNameFirstIndex != index)) {
			FItemsNameFirstIndex = index;
			for (Ind = 0; Ind < FChilds.getCount(); Ind++) {
				if (FItemsNameFirstIndex < 0) {
					FChilds.getItem(Ind).setItemName(FItemsName);
				}
				else {
					FChilds.getItem(Ind).setItemName(
					    new StringBuilder()
					        .append(FItemsName)
					        .append(String.valueOf(index + Ind))
					        .toString()
					    );
				}
			}
		}
	}
	
	public int getItemsNameFirstIndex() {
		return FItemsNameFirstIndex;
	}
	
	/**
	 * Non-numeric text parses to -1, which is below any minimum and yields a "below MinValue"
	 * message. A count above a bounded maximum yields an "exceeds" message. A count equal to the
	 * current one returns "" with nothing to do; any other count is stored as the original value
	 * and passed to the inherited handling.
	 */
	@Override
	protected String setRequiredValue(String value
	    ) {
	  String reqVal;
	  StringBuilder sb = new StringBuilder();
	  reqVal = SysUtils.Trim(value);
	  if (SysUtils.StrToIntDef(reqVal, -1) < getMinItems()) { 
	    sb.append("%set ReqValue ").append(getItemNameSymbol()).append(" is below MinValue ");
	    sb.append(String.valueOf(getMinItems())); 
	    return sb.toString();
	  }
	  if ((getMaxItems() >= getMinItems()) && (SysUtils.StrToIntDef(reqVal, -1) > getMaxItems())) {
	    sb.append("%set ReqValue ").append(getItemNameSymbol()).append(" exceeds MaxValue  ");
	    sb.append(String.valueOf(getMaxItems()));
	    return sb.toString();
	  }
	  if (SysUtils.StrToIntDef(reqVal, -1) ==getItemsCount()) {
	    return "";
	  }
	  assert requiredValueInfo != null;
	  requiredValueInfo.originalValue = String.valueOf(SysUtils.StrToIntDef(reqVal, -1));
	  return super.setRequiredValue(value);
	}
	
	public String getItemsFile() {
	  return null;
	}

	@Override
	public void prepare_destroy() {
	  super.prepare_destroy();
	  changeListeners.clear();
	}

  /**
   * A HashSet, so a listener that is added twice is stored and notified once, and the order of
   * notification is not defined.
   */
  private Set<IPEInspectorListItemEventListener> changeListeners = 
      new HashSet<IPEInspectorListItemEventListener>();

  public void addItemChangedListener(IPEInspectorListItemEventListener listener) {
    assert listener != null;
    if (getDestroying()) {
      return; // no listeners are accepted while the item is being destroyed
    }
    changeListeners.add(listener);
  }

  public void removeItemChangedListener(IPEInspectorListItemEventListener listener) {
    changeListeners.remove(listener);
  }
  
  protected void notifyItemChangedListeners_itemChanged() {
    for (IPEInspectorListItemEventListener listener : changeListeners) {
      listener.itemChanged(this);;
    }
  }
  
  protected void notifyItemChangedListeners_childAdded(TInspItem newChildItem) {
    for (IPEInspectorListItemEventListener listener : changeListeners) {
      listener.childAdded(this, newChildItem);
    }
  }
  
  protected void notifyItemChangedListeners_childRemoved() {
    for (IPEInspectorListItemEventListener listener : changeListeners) {
      listener.childRemoved(this);
    }
  }

  /**
   * When the group is visible, an explicitly set style that is not a table style is reported as a
   * critical configuration problem.
   */
  @Override
  public void collectItemConfigurationProblems(
      Collection<TItemConfigurationProblem> problems) {
    super.collectItemConfigurationProblems(problems);
    if (!isGrupItemNotVisible()) {
      if ((uiGroupStyle != null) && !uiGroupStyle.isTableStyle()) {
        problems.add(
            new TItemConfigurationProblem(
                TItemConfigurationProblem.ItemConfigurationProblemSeverity.CRITICAL, 
                "UI_GroupStyle", 
                "Table style must be used for this kind of property")
        );
      }
    }
  }
}
