/*
 * Implements an inspector group item that owns a child item list (FChilds) and derives its own
 * state from it: the folder-style status sign, error propagation, searching, test-value stepping
 * and display lists all recurse into the children. The UI group style and the displayed-at-tab
 * flag are resolved lazily. When neither is stored, getUI_GroupStyle runs a TableGroupsDetector
 * over the children, with invisible groups flattened into their parents. It then asks the nearest
 * visible ancestor, or counts the first-level groups, to decide on tabs, and caches what it finds.
 * The two flags uiGroupStyleSelectedAutomatically and insideDisplayedAtTabAutodetection tie the
 * style and tab getters together and stop them recursing into each other. Persistence is split
 * into item data (description, expansion, beans table), optional UI style keys, links and test
 * snapshots. Methods that use FChilds without a null test assume init has already created it.
 */
package com.lorridor.core.inspector;

import com.lorridor.core.PEinterface.items.IPEInspectorGroupPredItem;
import com.lorridor.core.defs.ApiConstants;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.items.InspItms;
import com.lorridor.core.inspector.items.TGrupItem;
import com.lorridor.core.inspector.items.TIncludeItem;
import com.lorridor.core.inspector.items.TListItem;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.service.api.internal.PExInspectorGroupItemAPI;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.utils.TableGroupsDetector;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.SysUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public abstract class TGrupPrev extends TInspItem implements IPEInspectorGroupPredItem {
	@Override
	public void _init() {
		// When _init_called is already set, this returns before FText is created again, so a
		// second call from the constructor chain does not discard an existing buffer.
		if (_init_called) {
			return;
		}	
		super._init();
		FText = new StringBuffer();
	}
	
	public TGrupPrev () { _init(); }
	
	/**
	 * Copies the text into this item's existing buffer, but assigns FChilds and FBeansTable as
	 * references, so the copy and the origin share the same child list and beans table objects.
	 */
	public void _copy(TGrupPrev _origin) {
		super._copy(_origin);
		
		FText.setLength(0); FText.append(_origin.FText);
		FDefaultStatusSign = _origin.FDefaultStatusSign;
		FExpanded = _origin.FExpanded;
		FBeansTable = _origin.FBeansTable;
		FHtmlDocumentation_VisibleChildren = _origin.FHtmlDocumentation_VisibleChildren;
		FChilds = _origin.FChilds;
		FChildsEnabled = _origin.FChildsEnabled;
		LastChangedTestValueFromChilds = _origin.LastChangedTestValueFromChilds;
	}

	public TGrupPrev(TInspList List) {
		super(List);
		_init();
	}

	@Override
	public void Destroy() {
		// Children are released before the inherited teardown and the beans table after it. Both
		// fields are set to null so later null tests skip the released objects.
		SysUtils.DestroyNotNil(FChilds); FChilds = null;
		super.Destroy();
		SysUtils.DestroyNotNil(FBeansTable); FBeansTable = null;
	}

	@Override
	public void prepare_destroy() {
		super.prepare_destroy();
		// Propagates the pre-destroy step to every child, so the whole subtree is prepared before
		// any part of it is destroyed.
		if (FChilds != null) FChilds.prepare_destroy();
	}	
	
	@Override
	public void init() {
		super.init();
		// Children are enabled by default. This flag gates recursion in check, search, error
		// clearing and makeDefines.
		FChildsEnabled = true;
		FDefaultStatusSign = Insp.INSPII_OK;
		setEditLine(false);
		setHasValue(false);
		setExpanded(InspItms.TExpanded.expNO);
		// The child list shares the owning list's PE_Sts, and its InItem points back here. Tab
		// autodetection uses InItem to walk up from a child to its parent group.
		FChilds = new TInspList(FList.PE_Sts);
		FChilds.InItem = this;
		// Runs after FChilds exists. With no children yet, no visible child is found and the
		// default sign becomes INSPII_CLSFLDR_DSBL.
		updStatusSign();
		
		FHtmlDocumentation_VisibleChildren = true;
	}

	@Override
	public void assign(TPersistent Source) {
		super.assign(Source);
		if (Source instanceof TGrupPrev) {
			TGrupPrev Item = (TGrupPrev)Source;
			// Child items are assigned through the child list. Expansion goes through setExpanded
			// so the owning list is notified and the sign is refreshed.
			FChilds.Assign(Item.FChilds);
			setExpanded(Item.FExpanded);
			FHtmlDocumentation_VisibleChildren = Item.FHtmlDocumentation_VisibleChildren;
		}
	}

	private Types.UI_Layout uiLayout = Types.UI_Layout.DEFAULT;

	/** @see Types.UI_Layout#DEFAULT */
	@InspectorUIStyle
	public Types.UI_Layout getUI_Layout() {
		return uiLayout;
	}

	public void setUI_Layout(Types.UI_Layout newLayout) {
		uiLayout = newLayout;
	}

	/** When null, the value is autodetected using {@link #getUI_GroupStyle_AutoDetect()}. */
	protected Types.GroupItemStyle uiGroupStyle = null;

	/** When <code>true</code>, the group style was autodetected and was NOT directly specified. */
	private boolean uiGroupStyleSelectedAutomatically = true;

	/**
	 * Subclasses can override this fallback for the case where autodetection yields no style.
	 */
	protected Types.GroupItemStyle getUI_GroupStyle_Default() {
		return Types.GroupItemStyle.GROUP;
	}
	
	@InspectorUIStyle
	public Types.GroupItemStyle getUI_GroupStyle() {
		// An autodetected style is stored so later calls skip detection. The automatic flag is set
		// so getUI_DisplayedAtTab may still promote an autodetected GROUP to TAB.
		if (uiGroupStyle == null) {
			Types.GroupItemStyle autoDetectedStyle = getUI_GroupStyle_AutoDetect();
			if (autoDetectedStyle == null) {
				autoDetectedStyle = getUI_GroupStyle_Default();
			} else {
				if (insideDisplayedAtTabAutodetection && autoDetectedStyle.equals(Types.GroupItemStyle.GROUP)) {
					// during the tab autodetection a GROUP style is not stored,
					// so that it is detected again in the final call
					return autoDetectedStyle;
				}
				setUI_GroupStyle(autoDetectedStyle);
				uiGroupStyleSelectedAutomatically = true;
			}
		}
		return uiGroupStyle;
	}
	
	/**
	 * Stateless adapter, shared by all instances, through which TableGroupsDetector reads IDs,
	 * labels, children and kinds of inspector items.
	 */
	private static TableGroupsDetector.IObjectInfoProvider<TInspItem> infoProviderForTableGroupDetector = new TableGroupsDetector.IObjectInfoProvider<TInspItem>() {
		@Override
		public String getID(TInspItem item) {
			return item.getIdSymbol();
		}		
		@Override
		public String getLabel(TInspItem item) {
			return item.getItemName();
		}
		@Override
		public List<TInspItem> getChildren(TInspItem item) {
			// Invisible sub-groups are replaced by their own children, recursively. Example: group
			// A with children [B, z], where B is invisible and holds [x, y], yields [x, y, z].
			ArrayList<TInspItem> res = new ArrayList<TInspItem>();
			if (item instanceof TGrupPrev && ((TGrupPrev)item).FChilds != null) {
				for (TInspItem child : ((TGrupPrev)item).FChilds.getListCopy()) {
					if (child instanceof TGrupPrev && ((TGrupPrev)child).isGrupItemNotVisible()) {
						// replace with children
						res.addAll(getChildren(child));
					} else {
						res.add(child);
					}
				}
			}
			return res;
		}
		@Override
		public boolean canBeEditedInTableCellEditor(TInspItem item) {
			return item.canBeEditedInTableCellEditor();
		}
		
		@Override
		public boolean isDisplayedInTheTableColumn(TInspItem item) {
			// group items without a value are not displayed as table columns
			if (item instanceof TGrupItem && !item.getHasValue()) return false;
			return true;
		}

		@Override
		public boolean isGroupProperty(TInspItem item) {
			return item instanceof TGrupPrev;
		}
		@Override
		public boolean isListProperty(TInspItem item) {
			// Include items are list items too, but they are not treated as list properties.
			if (item instanceof TListItem && !(item instanceof TIncludeItem)) return true;
			return false;
		}
	};

	/**
	 * Refines a detected TABLE into MASTER_DETAIL_TABLE when the first child is a group whose
	 * displayed items repeat a name or contain a group below its direct level. The duplicate-name
	 * case also fills the unset max-columns and column-symbols properties as a side effect.
	 */
	protected Types.GroupItemStyle getUI_GroupStyle_AutoDetect() {
		Types.GroupItemStyle style = getUI_GroupStyle_AutoDetect_Intern();
		if (style == Types.GroupItemStyle.TABLE) {
			if (this.FChilds != null) {
				TInspItem firstChild = this.FChilds.getItem(0);
				if (firstChild != null && firstChild instanceof TGrupPrev) {
					TGrupPrev masterGroup = (TGrupPrev)firstChild;
					TInspList itemsList = masterGroup.FChilds;
					if (isColumnNameDuplicated(itemsList)) {
						// override the style to MASTER_DETAIL_TABLE
						// if UI_MaxTableColsInMasterDetail has no value,
						// set the value to 1
						if (uiMaxTableColsInMasterDetail == null) {
							// Only the duplicate-name branch assigns this, so a master-detail
							// table found through nested groups keeps an unset value.
							uiMaxTableColsInMasterDetail=1;
						}
						// if uiTableColumnSymbols is not assigned, set it to #0
						if (uiTableColumnSymbols == null) {
							setUI_TableColumnSymbols("#0");
						}
						return Types.GroupItemStyle.MASTER_DETAIL_TABLE;
					} else if (containsNestedGroup(itemsList)) {
						return Types.GroupItemStyle.MASTER_DETAIL_TABLE;
					}
				}
			}
		}
		return style;
	}
	/**
	 * @return <code>true</code> when any of the given items has the same name as another item
	 */	  
	private static boolean isColumnNameDuplicated(TInspList itemList) {
		// Set.add returns false for a name already present. For displayed names [a, b, a], the
		// third add fails and the result is true. A null list gives false.
		if (itemList == null) return false;
		Set<String> names = new HashSet<String>();
		List<TInspItem> items = new ArrayList<TInspItem>();
		itemList.getAllItems(items, Insp.allItemsDisplayedInTheInspectorTable);		
		for (TInspItem displayedItem : items) {
			if (!names.add(displayedItem.getItemName())) return true;
		}
		return false;
	}
	
	/**
	 * @return <code>true</code> when any group found in the list is not a direct child of the list
	 */
	private static boolean containsNestedGroup(TInspList itemList) {
		if (itemList == null) return false;
		List<TGrupPrev> groups = new ArrayList<TGrupPrev>();
		itemList.getAllItems(groups, Insp.allGroupsFilter);		
		for (TGrupPrev subGroup : groups) {
			// A group whose owning list is not itemList itself lies deeper in the tree, so finding
			// one is enough.
			if (subGroup.FList != itemList) return true;
		}
		return false;
	}

	protected Types.GroupItemStyle getUI_GroupStyle_AutoDetect_Intern() {
		// Table detection comes first. Only when it yields nothing is the tab choice considered.
		TableGroupsDetector detector = new TableGroupsDetector(infoProviderForTableGroupDetector);
		Types.GroupItemStyle detectedGroupItemStyle = detector.detectTableObject(this);
		if (detectedGroupItemStyle != null) return detectedGroupItemStyle;

		// an assigned UI_DisplayedAtTab is honored; when not assigned (= null), it is autodetected
		if ((uiDisplayedAtTab != null) && getUI_DisplayedAtTab()) return Types.GroupItemStyle.TAB;
		// A stored false for UI_DisplayedAtTab skips tab autodetection here. When autodetection
		// returns false, uiDisplayedAtTab stays null.
		if ((uiDisplayedAtTab == null) && getUI_DisplayedAtTab_Autodetect()) {
			setUI_DisplayedAtTab(true);
			return Types.GroupItemStyle.TAB;
		}
		return Types.GroupItemStyle.GROUP;
	}
	
	public void setUI_GroupStyle(Types.GroupItemStyle newStyle) {
		// When assertions are disabled, a null passes and the next getUI_GroupStyle call runs
		// autodetection again.
		assert newStyle != null;
		uiGroupStyle = newStyle;
	}

	/** Whether the content of this property is displayed inside a tab; null when not assigned yet. */
	private Boolean uiDisplayedAtTab = null;
	
	/** Set while {@link #getUI_DisplayedAtTab_Autodetect()} is running, to prevent an infinite recursion. */
	private boolean insideDisplayedAtTabAutodetection = false;
	
	/** @see #getUI_DisplayedAtTab_Autodetect() */
	@InspectorUIStyle
	public boolean getUI_DisplayedAtTab() {
		if (uiDisplayedAtTab == null) {
			// During this item's own tab autodetection, false is returned without caching. This
			// breaks the cycle between the style getter and the tab getter.
			if (insideDisplayedAtTabAutodetection) {
				return false;
			}
			Types.GroupItemStyle groupStyle = getUI_GroupStyle();
			// Only an automatically chosen GROUP can be upgraded to TAB here. The setter clears
			// the automatic flag, so this path runs at most once per item.
			if (uiGroupStyleSelectedAutomatically && groupStyle == Types.GroupItemStyle.GROUP) {
				if (getUI_DisplayedAtTab_Autodetect()) {
					setUI_GroupStyle(Types.GroupItemStyle.TAB);
					this.setUI_DisplayedAtTab(true);
				} else {
					this.setUI_DisplayedAtTab(false);
				}
			} else {
				if (!groupStyle.canBeDisplayedAtTab()) {
					// when the style cannot be displayed at tab, return false
					this.setUI_DisplayedAtTab(false);	
				} else {
					// otherwise, follow the autodetection
				    this.setUI_DisplayedAtTab(getUI_DisplayedAtTab_Autodetect());
				}
			}
		}
		// Every branch above stores a value, so unboxing here never sees null once computation has
		// run.
		return uiDisplayedAtTab;
	}

	/** 
	 * Asks the nearest visible ancestor group whether its content is recommended to be displayed in tabs.
	 * Without such an ancestor, tabs are used when there is more than one first-level group. 
	 */
	protected boolean getUI_DisplayedAtTab_Autodetect() {
		// The guard flag is always reset in the finally block, so an exception or an early return
		// cannot leave this item stuck returning false.
		if (insideDisplayedAtTabAutodetection) return false;
		insideDisplayedAtTabAutodetection = true;
		try {
			TInspItem parent = this.FList.InItem;
			while (parent != null) {
				if (!(parent instanceof TGrupPrev)) {
					// A non-group parent is unexpected. With assertions off, the method answers
					// false.
					assert false; 
					return false;
				} else if (((TGrupPrev)parent).isGrupItemNotVisible()) {
					parent = parent.FList.InItem;
				} else {
					// Invisible ancestors are skipped. The nearest visible one decides, and null
					// is passed because no size estimate is needed.
					return ((TGrupPrev)parent).isRecommendedToDisplayContentInUITabs(null);
				}
			}
			List<TGrupPrev> groups = new ArrayList<TGrupPrev>();
			this.getMainList().getAllItems(groups, Insp.firstLevelGroupsFilter);
			// Without a visible ancestor, tabs are chosen when the main list has two or more
			// first-level groups. One group gives false.
			return (groups.size() > 1);
		} finally {
			insideDisplayedAtTabAutodetection = false;
		}
	}	

	/** @see #getUI_DisplayedAtTab()
	 * @see #getUI_DisplayedAtTab_Autodetect()
	 *  
	 * @param value
	 */
	public void setUI_DisplayedAtTab(boolean value) {
		// The value is always stored. Clearing the automatic flag marks the style as deliberate,
		// whether the caller was a loader or a getter caching its result.
		if (uiDisplayedAtTab == null || uiDisplayedAtTab != value) {
			uiDisplayedAtTab = value;
		}
		uiGroupStyleSelectedAutomatically = false;
	}

	private String uiTableFilterKeySymbol = null;
	
	@InspectorUIStyle
	public String getUI_TableFilterKeySymbol() {
		// The getters in this group map null to an empty string so callers can test isEmpty, as
		// saveUIstyle does.
		if (uiTableFilterKeySymbol == null) return "";
		return uiTableFilterKeySymbol;
	}

	public void setUI_TableFilterKeySymbol(String symbol) {
		uiTableFilterKeySymbol = symbol;
	}

	/** The label for the first column of a table; null when not set. */
	private String uiTableFirstColumnLabel = null;  
	
	/** @see #uiTableFirstColumnLabel */
	@InspectorUIStyle
	public String getUI_TableFirstColumnLabel() {
		if (uiTableFirstColumnLabel == null) return "";
		return uiTableFirstColumnLabel;
	}

	/** @see #getUI_TableFirstColumnLabel() */
	public void setUI_TableFirstColumnLabel(String label) {
		// Empty labels are stored as null, so "unset" has a single representation.
		if (label == null || label.isEmpty()) {
			uiTableFirstColumnLabel = null;
		} else {
			uiTableFirstColumnLabel = label;	
		}
	}
	
	/**
	 * saveUIstyle writes this only when it is greater than zero.
	 */
	private int uiTableNumRowsDisplayed = 0; // zero means "not set"

	/** The number of table rows displayed. */
	@InspectorUIStyle
	public int getUI_TableNumRowsDisplayed() {
		return uiTableNumRowsDisplayed;
	}
	
	/** @see #getUI_TableNumRowsDisplayed() */
	public void setUI_TableNumRowsDisplayed(int number) {
		uiTableNumRowsDisplayed = number;
	}

	/** The index number displayed for the first table row; null when not set. */
	private Integer uiTableRowStartIndex = null;  

	@InspectorUIStyle
	public int getUI_TableRowStartIndex() {
		// An unset index falls back to the overridable default, which is 1 here.
		if (uiTableRowStartIndex == null) return getUI_TableRowStartIndex_Default();
		return uiTableRowStartIndex;
	}
	
	protected int getUI_TableRowStartIndex_Default() {
		return 1;
	}
	
	/** @see #getUI_TableRowStartIndex() */
	public void setUI_TableRowStartIndex(int newIndex) {
		uiTableRowStartIndex = newIndex;
	}
	
	protected Types.GroupValueSelectionStyle uiValueSelectionStyle = null;

	@InspectorUIStyle
	public Types.GroupValueSelectionStyle getUI_ValueSelectionStyle() {
		if (uiValueSelectionStyle == null) return getUI_ValueSelectionStyle_Default();
		return uiValueSelectionStyle;
	}
	
	/**
	 * In this class no value-selection style exists, so getUI_ValueSelectionStyle returns null
	 * unless a subclass changes the default.
	 */
	protected Types.GroupValueSelectionStyle getUI_ValueSelectionStyle_Default() {
		return null;
	}
	
	/**
	 * The value is never stored here. A non-null style is reported on the console as unsupported
	 * for this property type, and null is ignored.
	 */
	public void setUI_ValueSelectionStyle(Types.GroupValueSelectionStyle newStyle) {
		if (newStyle != null) {
			Utils_Console.logConsoleError_CDE("ERROR: Property "+getItemReferenceStr()+" is trying to specify UI_ValueSelectionStyle feature, which is not supported for the property type "+getClassName());
		}
	}

	/** Number of columns in the {@link Types.UI_Layout#WRAPPED_ROWS} layout. */
	private int uiNumColumnsInWrappedLayout = 4;
	
	@InspectorUIStyle
	/** @see #uiNumColumnsInWrappedLayout */
	public int getUI_NumColumnsInWrappedLayout() {
		// Non-positive stored values read as 4. For example, a stored 0 returns 4, which keeps the
		// divisor in isRecommendedToDisplayContentInUITabs non-zero.
		if (uiNumColumnsInWrappedLayout <= 0) return 4;
		return uiNumColumnsInWrappedLayout; }
		
	/** @see #uiNumColumnsInWrappedLayout */
	public void setUI_NumColumnsInWrappedLayout(int numColumns) { uiNumColumnsInWrappedLayout = numColumns; }

	/**
	 * Decides from the number of items and sub-groups whether the content of this group should be displayed in tabs.
	 * When <code>maxPropertiesInOneColumn</code> is not null, it receives the estimated height of the content.
	 */
	protected boolean isRecommendedToDisplayContentInUITabs(SYSTEM_PLONGINT maxPropertiesInOneColumn) {
		// Counts visible first-level non-group items as one unit each, and treats each visible
		// sub-group as a tab whose height is estimated recursively. Example: 2 items and tabs of
		// 10, 14 and 5 give a maximum of 14 and a total of 29. Since 2 < 14, 3 > 1 and 14 > 12,
		// the result is true and the estimate is 2 + 1 + 14 = 17.
		boolean result;
		
		List<TInspItem> firstLevelItems = new ArrayList<TInspItem>();
		List<TGrupPrev> firstLevelGroups = new ArrayList<TGrupPrev>();
		FChilds.getAllItems(firstLevelItems, Insp.firstLevelItemsFilterWithoutGroups);
		FChilds.getAllItems(firstLevelGroups, Insp.firstLevelGroupsFilter);
		
		int numItemsAboveTabs = 0;
		int numTabs = 0;
		int maxItemsOnTab  = 0;
		int numAllItemsOnTabs = 0;
		
		SYSTEM_PLONGINT child_MaxPropertiesInOneColumn =  new SYSTEM_PLONGINT(0);
		
		for (TInspItem childItem : firstLevelItems) {
			if (childItem.getVisibleIn().canBeDisplayedInGraphical()) numItemsAboveTabs++; // each item counts a single unit
		}
		
		for (TGrupPrev subGroup : firstLevelGroups) {
			if (subGroup.getVisibleIn().canBeDisplayedInGraphical()) {
				numTabs++;
				
				// The shared holder is reset for each sub-group, so one tab's height does not
				// carry over into the next.
				child_MaxPropertiesInOneColumn.val=0;
				subGroup.isRecommendedToDisplayContentInUITabs(child_MaxPropertiesInOneColumn); // call in any case to get the quantity !
					
				// Reading a sub-group's style may trigger its own autodetection and store the
				// result as a side effect.
				switch (subGroup.getUI_GroupStyle()) {
					case TAB:
					case GROUP:
					    child_MaxPropertiesInOneColumn.val++; // for the group header 
					    break;
					case PANE:
						// nothing
						break;
					case TABLE:
						child_MaxPropertiesInOneColumn.val = 6; // override the currently computed size
						break;
					case MASTER_DETAIL_TABLE:
						child_MaxPropertiesInOneColumn.val+=8;
						break;
					default:
						assert false : "TGrupPrev.isRecommendedToDisplayContentInUITabs : unknown style";
				}

				numAllItemsOnTabs += child_MaxPropertiesInOneColumn.val;
								
				if (child_MaxPropertiesInOneColumn.val > maxItemsOnTab) {
					maxItemsOnTab = child_MaxPropertiesInOneColumn.val;
				}
			}
		}
		
		// All three conditions must hold: fewer items above the tabs than in the tallest tab, more
		// than one tab, and either a large total (over 32) or a tall tab (over 12).
		result = (numItemsAboveTabs < maxItemsOnTab && numTabs > 1 && (numAllItemsOnTabs > 32 || maxItemsOnTab > 12));
		
		if (maxPropertiesInOneColumn != null) {
			if (result) {
				maxPropertiesInOneColumn.val = numItemsAboveTabs + 1 + maxItemsOnTab ;  // one extra unit for the parent label
			} else {
				if (getUI_Layout().equals(Types.UI_Layout.ROWS)) {
					maxPropertiesInOneColumn.val = 1 + maxItemsOnTab ;
				} else if (getUI_Layout().equals(Types.UI_Layout.WRAPPED_ROWS)) {
					// Integer division. For example, 10 items in 4 columns gives 3 + 2 = 5. With
					// tallest tab 6, total 12 and 3 tabs, 6 * 12 / 3 = 24 is added, giving 29.
					maxPropertiesInOneColumn.val = 3 + numItemsAboveTabs / getUI_NumColumnsInWrappedLayout();
					if (numTabs > 0) {
						maxPropertiesInOneColumn.val += maxItemsOnTab * numAllItemsOnTabs  / numTabs;
					}
				} else {
					maxPropertiesInOneColumn.val = numItemsAboveTabs + 1 + numAllItemsOnTabs ; // one extra unit for the parent label
				}
			}
		}
		
		return result;
	}

	/** List of symbols of items that will be displayed  */
	String uiTableColumnSymbols = null;
	
	/** @see #getUI_TableColumnSymbols() */
	@InspectorUIStyle
	public String getUI_TableColumnSymbols() {
		if (uiTableColumnSymbols == null) return "";
		return uiTableColumnSymbols;
	}

	/** @see #getUI_TableColumnSymbols() */
	public void setUI_TableColumnSymbols(String list) {
		this.uiTableColumnSymbols = list;
	}
	
	/**
	 * Persisted only for table styles.
	 */
	private boolean uiTableWidthIsFixed = false;

	/** @see #uiTableWidthIsFixed */
	@InspectorUIStyle
	public boolean getUI_TableWidthIsFixed() {
		return uiTableWidthIsFixed;
	}

	/** @see #getUI_TableWidthIsFixed */
	public void setUI_TableWidthIsFixed(boolean isFixed) {
		uiTableWidthIsFixed  = isFixed;
	}

	/** Maximum number of columns in the master-details table.
	 * Only applicable for tables with {@link #uiGroupStyle} = {@link Types.GroupItemStyle#MASTER_DETAIL_TABLE}. */
	private Integer uiMaxTableColsInMasterDetail = null;
	
	/** Returns maximum number of columns in the master-details table.
	 * Only applicable for tables with {@link #uiGroupStyle} = {@link Types.GroupItemStyle#MASTER_DETAIL_TABLE}. */
	@InspectorUIStyle
	public int getUI_MaxTableColsInMasterDetail() {
		// when neither the value nor the group style is assigned, the style autodetection
		// may assign uiMaxTableColsInMasterDetail as a side effect
		if (uiMaxTableColsInMasterDetail == null && this.uiGroupStyle == null 
				&& this.FChilds.getCount() > 0) {
			getUI_GroupStyle();
		}
		// Unset reads as 0.
		if (uiMaxTableColsInMasterDetail == null) return 0;
		return uiMaxTableColsInMasterDetail;
	}
	
	/** Negative values are stored as zero. */
	public void setUI_MaxTableColsInMasterDetail(int maxNumOfCols) {
		if (maxNumOfCols < 0) {
			uiMaxTableColsInMasterDetail = ApiConstants.INTEGER_ZERO;
		} else {
			uiMaxTableColsInMasterDetail = maxNumOfCols;
		}
	}

	@Override
	@InspectorUIStyle
	public Types.ItemDisplayExtraText getUI_DisplayExtraText() {
		// A TAB-style group without a value-selection style shows its extra text in a tooltip,
		// unless the inherited setting already hides it or puts it in a tooltip.
		Types.ItemDisplayExtraText result = super.getUI_DisplayExtraText();
		if (
				result != Types.ItemDisplayExtraText.DO_NOT_DISPLAY 
				&& result != Types.ItemDisplayExtraText.DISPLAY_IN_TOOLTIP 
				&& this.getUI_ValueSelectionStyle() == null
				&& getUI_GroupStyle().equals(Types.GroupItemStyle.TAB)) return Types.ItemDisplayExtraText.DISPLAY_IN_TOOLTIP;
		return result;
	}

	/**
	 * Description text. Stored under the "Description" key, and setText reports a change only when
	 * the content actually differs.
	 */
	public StringBuffer FText;
	/**
	 * Sign shown when there is no error. updStatusSign derives it from the children's visibility
	 * and the expansion mode.
	 */
	public short FDefaultStatusSign;
	/**
	 * Created lazily while loading. A non-empty table switches the secondary edit index to
	 * INSPII_TABLE.
	 */
	public TStringList FBeansTable;
	public TInspList FChilds;
	public InspItms.TExpanded FExpanded = InspItms.TExpanded.expNO;
	public boolean FChildsEnabled;
	public boolean FHtmlDocumentation_VisibleChildren;

	/**
	 * True when the last nextTestValue call advanced a child rather than this item itself.
	 */
	public boolean LastChangedTestValueFromChilds;

	@Override
	public String getText() {
		return (FText.toString());
	}

	@Override
	public void setText(final String newText) {
		// newText must not be null, because contentEquals is called on it. Unchanged text causes
		// no notification.
		if (!newText.contentEquals(FText)) {
			FText.setLength(0); FText.append(newText);
			do_changed();
			// When the children are disabled but this group carries a value, the child list is
			// told directly about this item's change.
			if ((FChilds != null) && !FChildsEnabled && getHasValue()) {
				FChilds.itemChanged(this);
			}
		}
	}

	@Deprecated
	@Override
	public void  rememberDisplayValue() {
		super.rememberDisplayValue();
		if (FChilds != null) {
			FChilds.rememberDisplayValue();
		}
	}

	@Override
	public Object getPExAPI(final int access) {
		// Each call creates a new API wrapper around this item.
		return new PExInspectorGroupItemAPI(access, this);
	}
	
	@Override
	public void addItemsForDisplay(final Insp.TViewItemLevel ViewItemLevel, final TStringList Items, final SYSTEM_PPOINTER Depths, final int DepthOffset, final boolean FromOtherBean, int Mode) {
		super.addItemsForDisplay(ViewItemLevel, Items, Depths, DepthOffset, FromOtherBean, Mode);
		// Children are added one level deeper for expansion modes from expYES up to, but
		// excluding, expNEVER in the enum's order. expNEVER children appear only at the full view
		// level.
		if (FExpanded.isGeqThan(InspItms.TExpanded.expYES) && (FExpanded.isLssThan(InspItms.TExpanded.expNEVER))) {
			if (FChilds != null) FChilds.do_addItemsForDisplay(ViewItemLevel, Items, Depths, DepthOffset+1, FromOtherBean, Mode);
		} else {
			if ((FExpanded == InspItms.TExpanded.expNEVER) && (ViewItemLevel == Insp.TViewItemLevel.itvlFULL)) {
				FChilds.do_addItemsForDisplay(ViewItemLevel, Items, Depths, DepthOffset+1, FromOtherBean, Mode);
			}
		}

	}

	@Override
	public void loadItem(final TAbstractStorage strg) {
		super.loadItem(strg);
		
		final String tmpStr_0 = strg.loadString("Description",(FText.toString()));
		FText.setLength(0); FText.append((tmpStr_0));
		
		// The stored identifier is mapped back through EXPANDED_2_IDSTR, and the current mode is
		// the fallback for a missing or unknown string.
		setExpanded(Utils_Text.string2enum(strg.loadString("Expanded",InspItms.EXPANDED_2_IDSTR[FExpanded.ordinal()]), InspItms.EXPANDED_2_IDSTR, FExpanded));
		
		if (strg.isCorrectName("BeansTable")) {
			if (FBeansTable == null) FBeansTable = new TStringList();
			strg.loadText("BeansTable", FBeansTable);		    	 
			if (FBeansTable.count() > 0) setEditScndIndex(Insp.INSPII_TABLE);
		}		
		
		this.FHtmlDocumentation_VisibleChildren = strg.loadCorrectBoolean("HtmlDocumentation_VisibleChildren", this.FHtmlDocumentation_VisibleChildren);

 		// UI-specific properties are optional
		{
			Types.GroupItemStyle newStyle = 
				Types.GroupItemStyle.string2enum(strg.loadString("UI_GroupStyle", ""), null);
			if (newStyle != null) {
				// The style is set before the tab fallback is read, so getUI_DisplayedAtTab sees
				// the loaded style rather than running table detection.
				this.setUI_GroupStyle(newStyle);
				if (newStyle.canBeDisplayedAtTab()) {
					this.setUI_DisplayedAtTab(strg.loadBoolean("UI_DisplayedAtTab", getUI_DisplayedAtTab()));	
				} else {
					// For styles that cannot be shown at a tab, any stored flag is read but
					// discarded, and tab display is forced off.
					strg.loadCorrectBoolean("UI_DisplayedAtTab", false);
					this.setUI_DisplayedAtTab(false);
				}
			}
			
			this.setUI_Layout(Types.UI_Layout.string2enum(strg.loadString("UI_Layout", ""), getUI_Layout()));
			// Stored as read. A non-positive value is mapped to 4 only by the getter.
			this.setUI_NumColumnsInWrappedLayout(strg.loadInt32("UI_NumColumnsInWrappedLayout", getUI_NumColumnsInWrappedLayout()));
			
			this.setUI_TableFilterKeySymbol(strg.loadString("UI_TableFilterKeySymbol", getUI_TableFilterKeySymbol()));
			this.setUI_TableNumRowsDisplayed(strg.loadInt32("UI_TableNumRowsDisplayed", getUI_TableNumRowsDisplayed()));			
			this.setUI_TableFirstColumnLabel(strg.loadString("UI_TableFirstColumnLabel", getUI_TableFirstColumnLabel()));		
			
			// Read only when the key is present, so an absent key leaves the index unset and the
			// default applies.
			if (strg.isCorrectName("UI_TableRowStartIndex")) this.setUI_TableRowStartIndex(strg.loadInt32("UI_TableRowStartIndex", getUI_TableRowStartIndex()));
			
			if (strg.isCorrectName("UI_MaxTableColsInMasterDetail")) {
				// The fallback getter may itself run style autodetection when neither the style
				// nor this value is set yet.
				this.setUI_MaxTableColsInMasterDetail(strg.loadCorrectInt32("UI_MaxTableColsInMasterDetail", getUI_MaxTableColsInMasterDetail()));
			}
			if (strg.isCorrectName("UI_TableColumnSymbols")) {
				this.setUI_TableColumnSymbols(strg.loadString("UI_TableColumnSymbols", getUI_TableColumnSymbols()));
			}
									
			this.setUI_ValueSelectionStyle(Types.GroupValueSelectionStyle.string2enum(strg.loadString("UI_ValueSelectionStyle", ""), getUI_ValueSelectionStyle()));
		}

	}

	
	@Override
	public void loadUIstyle(final TAbstractStorage strg) {
		// Reads the same UI keys as the optional block of loadItem, and also UI_TableWidthIsFixed,
		// which loadItem does not read.
		super.loadUIstyle(strg);
		{
			Types.GroupItemStyle newStyle = 
				Types.GroupItemStyle.string2enum(strg.loadString("UI_GroupStyle", ""), null);
			if (newStyle != null) {
				this.setUI_GroupStyle(newStyle);
				if (newStyle.canBeDisplayedAtTab()) {
					this.setUI_DisplayedAtTab(strg.loadBoolean("UI_DisplayedAtTab", getUI_DisplayedAtTab()));	
				} else {
					strg.loadCorrectBoolean("UI_DisplayedAtTab", false);
					this.setUI_DisplayedAtTab(false);
				}
			}
			
			this.setUI_Layout(Types.UI_Layout.string2enum(strg.loadString("UI_Layout", ""), getUI_Layout()));
			this.setUI_NumColumnsInWrappedLayout(strg.loadInt32("UI_NumColumnsInWrappedLayout", getUI_NumColumnsInWrappedLayout()));
			
			this.setUI_TableFilterKeySymbol(strg.loadString("UI_TableFilterKeySymbol", getUI_TableFilterKeySymbol()));
			this.setUI_TableNumRowsDisplayed(strg.loadInt32("UI_TableNumRowsDisplayed", getUI_TableNumRowsDisplayed()));			
			this.setUI_TableFirstColumnLabel(strg.loadString("UI_TableFirstColumnLabel", getUI_TableFirstColumnLabel()));		
			
			
			if (strg.isCorrectName("UI_TableRowStartIndex")) this.setUI_TableRowStartIndex(strg.loadInt32("UI_TableRowStartIndex", getUI_TableRowStartIndex()));
			if (strg.isCorrectName("UI_MaxTableColsInMasterDetail")) {
				this.setUI_MaxTableColsInMasterDetail(strg.loadCorrectInt32("UI_MaxTableColsInMasterDetail", getUI_MaxTableColsInMasterDetail()));
			}
			if (strg.isCorrectName("UI_TableColumnSymbols")) {
				this.setUI_TableColumnSymbols(strg.loadString("UI_TableColumnSymbols", getUI_TableColumnSymbols()));
			}

			this.setUI_TableWidthIsFixed(strg.loadBoolean("UI_TableWidthIsFixed", getUI_TableWidthIsFixed()));
			
			this.setUI_ValueSelectionStyle(Types.GroupValueSelectionStyle.string2enum(strg.loadString("UI_ValueSelectionStyle", ""), getUI_ValueSelectionStyle()));
		}
	}
		
	
	@Override
	public void saveItem(final TAbstractStorage strg, final int options) {
		super.saveItem(strg, options);
		
		strg.saveString("Description",(FText.toString()));
		// Expansion is written as its identifier from EXPANDED_2_IDSTR, which loadItem maps back.
		strg.saveString("Expanded",InspItms.EXPANDED_2_IDSTR[FExpanded.ordinal()].toString());
		if ((FBeansTable != null) && (FBeansTable.count() > 0)) strg.saveText("BeansTable", FBeansTable);
		
		// Written only when false. Since init sets it true and the loader falls back to the
		// current value, an absent key keeps true.
		if (!this.FHtmlDocumentation_VisibleChildren) strg.saveBoolean("HtmlDocumentation_VisibleChildren", this.FHtmlDocumentation_VisibleChildren);
	}

	
	@Override
	public void saveUIstyle(final TAbstractStorage strg) {
		super.saveUIstyle(strg);
		
		// Reading the style may run autodetection first, so an autodetected style is persisted as
		// if it had been chosen.
		strg.saveString("UI_GroupStyle", getUI_GroupStyle().getStorageId());
		if (getUI_GroupStyle().canBeDisplayedAtTab()) {
			strg.saveBoolean("UI_DisplayedAtTab", getUI_DisplayedAtTab());
		}
		
		strg.saveString("UI_Layout", getUI_Layout().getStorageId());
		strg.saveInteger("UI_NumColumnsInWrappedLayout", getUI_NumColumnsInWrappedLayout());
		
		// Table-only properties are written only for table styles. The row start index is always
		// written then, even when it is only the default.
		if (getUI_GroupStyle().isTableStyle()) {
			if (!getUI_TableFilterKeySymbol().isEmpty()) strg.saveString("UI_TableFilterKeySymbol", getUI_TableFilterKeySymbol());
			if (getUI_TableNumRowsDisplayed() > 0) strg.saveInteger("UI_TableNumRowsDisplayed", getUI_TableNumRowsDisplayed());
			if (!getUI_TableFirstColumnLabel().isEmpty()) strg.saveString("UI_TableFirstColumnLabel", getUI_TableFirstColumnLabel());
			
			strg.saveInteger("UI_TableRowStartIndex", getUI_TableRowStartIndex());
		}		
		if (getUI_GroupStyle().equals(Types.GroupItemStyle.MASTER_DETAIL_TABLE)) strg.saveInteger("UI_MaxTableColsInMasterDetail", getUI_MaxTableColsInMasterDetail());
		
		if (getUI_GroupStyle().isTableStyle()) {
			if (!getUI_TableColumnSymbols().isEmpty()) strg.saveString("UI_TableColumnSymbols", getUI_TableColumnSymbols());
			strg.saveBoolean("UI_TableWidthIsFixed", getUI_TableWidthIsFixed());
		}
		
		// Omitted when null, matching loadItem, where an empty string maps back to the current
		// value.
		if (getUI_ValueSelectionStyle() != null) strg.saveString("UI_ValueSelectionStyle", getUI_ValueSelectionStyle().getStorageId());
	}

	@Override
	public void loadAllItemLinks(final TAbstractStorage Strg) {
		super.loadAllItemLinks(Strg);
		
		// List items skip their child links here. For string storage, the load side skips to the
		// "EndOfLinks" marker that the save side writes.
		if (!(this instanceof TListItem)) {
			FChilds.loadAllLinks(Strg, this);
			if (Strg instanceof TStringsStorage) {
				Strg.skipUntilSectionEnd("EndOfLinks", "");
			}
		}		  
	}

	  
	@Override
	public void saveAllItemLinks(final TAbstractStorage Strg) {
		super.saveAllItemLinks(Strg);
		if (!(this instanceof TListItem)) {
			FChilds.saveAllLinks(Strg);
			if (Strg instanceof TStringsStorage) {
				   Strg.saveSectionEnd("EndOfLinks", "", true);
		    }
		}
}

	public void setExpanded(InspItms.TExpanded expanded) {
		// Only a real change notifies the owning list and refreshes the sign, because the folder
		// sign depends on the expansion mode.
		if (FExpanded != expanded) {
			FExpanded = expanded;
			if (FList != null) FList.changed();
			updStatusSign();
		}
	}

	public InspItms.TExpanded getExpanded() {
		return FExpanded;
	}


	public boolean isExpanded() {
		if ((FExpanded == InspItms.TExpanded.expYES) || (FExpanded == InspItms.TExpanded.expALWAYS)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns whether the request is now satisfied. expALWAYS satisfies only expanding, and
	 * expNEVER only collapsing. For example, setExpanded(true) on expNEVER returns false and
	 * changes nothing. Other modes become expYES or expNO and return true.
	 */
	public boolean setExpanded(boolean expanded) {
		if (FExpanded == InspItms.TExpanded.expALWAYS) {
			return expanded;
		} else {
			if (FExpanded == InspItms.TExpanded.expNEVER) {
				if (!expanded) {
					return true;
				} else {
					return false;
				}
			} else {
				final InspItms.TExpanded setExpandedMode = expanded ? InspItms.TExpanded.expYES : InspItms.TExpanded.expNO;
				setExpanded(setExpandedMode);
				return setExpandedMode.equals(getExpanded());
			}
		}
	}

	@Deprecated
	public int getTotalChildsNum(boolean ExpandedOnly, final boolean VisibleOnly) {
		int Result = 0;
		// With ExpandedOnly, a collapsed group contributes 0. A child counts only if it is visible
		// at the advanced level, unless VisibleOnly is false.
		if (!ExpandedOnly || FExpanded.isGeqThan(InspItms.TExpanded.expYES)) {
			if (FChilds != null) {
				for (TInspItem itm : FChilds) {
					if (!(VisibleOnly && !itm.isVisibleForDisplay(Insp.TViewItemLevel.itvlADVANCED, 0))) {
						if (itm instanceof TGrupPrev) {
							// With VisibleOnly, an invisible sub-group is not counted itself, but
							// its children are. One item plus an invisible sub-group of 2 gives 3,
							// otherwise 4.
							if (!VisibleOnly || !((TGrupPrev)itm).isGrupItemNotVisible()) ++Result;
							Result += ((TGrupPrev)itm).getTotalChildsNum(ExpandedOnly, VisibleOnly);
						} else {
							++Result;
						}
					}
				}
			}
		}
		return Result;
	}

	
	@Deprecated
	public void getAllItems(final TObjectList List,boolean InAll) {
		if ((FChildsEnabled || InAll) && (FChilds != null)) FChilds.getAllItems(List, InAll);
	}

	
	@Override
	public TInspItem getNext(TInspItem Item, boolean InAll, SYSTEM_PBOOLEAN Found) {
		// This item is tried first. Children are searched only when nothing was found and they are
		// enabled or InAll is set.
		TInspItem Result = super.getNext(Item, InAll, Found);
		if (Result == null) {
			if (FChilds != null) {
				if ((FChildsEnabled || InAll)) {
					Result = FChilds._getNextItm(Item, InAll, Found);
				}
			}
		}
		return Result;
	}

	
	@Override
	public TInspItem findBySymbol(final String Symb) {
		// Depth-first: this item wins over any child with the same symbol.
		TInspItem Result = super.findBySymbol(Symb);
		if (Result == null) {
			if (FChilds != null) {
				Result = FChilds.findBySymbol(Symb);
			}
		}
		return Result;
	}

	
	@Override
	public TInspItem findByName(final String NAME) {
		TInspItem Result = super.findByName(NAME);
		if (Result == null) {
			if (FChilds != null) {
				Result = FChilds.findByName(NAME);
			}
		}
		return Result;
	}

	@Override
	public void check() {
		super.check();
		if ((FChilds != null) && FChildsEnabled) {
			boolean WE = false;
			boolean DoListChanged = true;
			// Every child is checked, with no early break. This keeps the children's own signs
			// current even after an error is found.
			for (TInspItem itm : FChilds) {
				itm.check();
				// Any enabled child with an error marks this group with sign INSPII_ERROR.
				if (itm.isEnabled() && itm.containsAnyError(false)) {
					WE = true;
					setStatusSign(Insp.INSPII_ERROR);
					// The list is told to change only when no erroneous child is already on
					// screen. A collapsed group tests are_Visible, and an expanded, non-NEVER
					// group tests canBeDisplayed.
					if (FExpanded == InspItms.TExpanded.expNO) {
						if (itm.are_Visible()) {
							DoListChanged = false;
						}
					} else {
						if ((FExpanded != InspItms.TExpanded.expNEVER) && itm.canBeDisplayed()) {
							DoListChanged = false;
						}
					}
				}
			}
			if (!WE) {
				setStatusSign(FDefaultStatusSign);
			} else {
				if (DoListChanged) FList.changed();
			}
		} else {
			setStatusSign(FDefaultStatusSign);
		}
	}

	
	@Override
	public boolean containsAnyError(boolean IgnoreTs2Errors) {
		// The group's own result is computed without ignoring anything. When ignoring is requested
		// and the item state bits match either masked pattern, that result is replaced by a search
		// of the enabled children using the same flag.
		boolean Result = super.containsAnyError(false);
		if (Result && IgnoreTs2Errors && (
				((FItemState & 0x1800) == 0) ||
				((FItemState & 0x3800) == 0x2800))) {
			Result = false;
			if (FChilds != null && FChildsEnabled) {
				for (TInspItem itm : FChilds) {
					if (itm.isEnabled() && itm.containsAnyError(true)) {
						Result = true; 
						break;
					}
				}
			}
		}
		return Result;
	}

	
	@Override
	public void checkErrorText() {
		boolean WE = false;
		boolean DoListChanged = false;
		if ((FChilds != null) && FChildsEnabled) {
			WE = false;
			DoListChanged = true;
			// Stops at the first erroneous child that can be displayed, because that is enough to
			// leave the list unchanged.
			for (TInspItem itm : FChilds) {
				if (itm.isEnabled() && itm.containsAnyError(false)) {
					WE = true;
					if (itm.canBeDisplayed()) {
						DoListChanged = false;
						break;
					}
				}
			}
			if (WE) {
				// The sign is switched, and the error text reported, only on a transition into
				// INSPII_ERROR, so repeated calls do not renotify.
				if (FSttsSign != Insp.INSPII_ERROR) {
					setStatusSign(Insp.INSPII_ERROR);
					FList.changedErrorText();
				}
				if (DoListChanged) FList.changed();
			} else {
				// Sign INSPII_ERROR is cleared only when the group's own error check reports none.
				if ((FSttsSign == Insp.INSPII_ERROR) && !get_Error()) {
					setStatusSign(FDefaultStatusSign);
					FList.changedErrorText();
				}
			}
		} else {
			if ((FSttsSign == Insp.INSPII_ERROR) && !get_Error()) {
				setStatusSign(FDefaultStatusSign);
				FList.changedErrorText();
			}
		}  
	}

	
	public boolean isChildEnabled(TInspItem Item) {
		// The base class ignores the item and answers with the group-wide flag.
		return FChildsEnabled;
	}

	public String getReasonWhyGroupContentDisabled(final TInspItem childItem, boolean onlyUnsupportedReasons) {
		assert false; // fallback only, subclasses are expected to override it
		return "group disabled";
	}

	/**
	 * Groups returning true are skipped by the table detector's child listing, by tab
	 * autodetection and by visible-only counting.
	 */
	public boolean isGrupItemNotVisible() {
		return false;
	}

	@Override
	public void clearError() {
		super.clearError();
		// Disabled children keep their errors.
		if ((FChilds != null) && FChildsEnabled) {
			FChilds.clearErrors();
		}
		if (FSttsSign == Insp.INSPII_ERROR) {
			// The cleared sign is reset to INSPII_OK, not to FDefaultStatusSign. setStatusSign then
			// recomputes the default.
			setStatusSign(Insp.INSPII_OK);
		}
	}

	
	@Override
	public boolean clearError_KeepChgTs2() {
		boolean Result = super.clearError_KeepChgTs2();
		if ((FChilds != null) && FChildsEnabled) {
			// Returns true when either the inherited call or the child list reported true. The
			// error sign is reset only when both returned false.
			if (FChilds.clearErrors_KeepChgTs2()) Result = true;
		}
		if (!Result && (FSttsSign == Insp.INSPII_ERROR)) setStatusSign(Insp.INSPII_OK);
		return Result;
	}

	
	@Override
	public void itemChanged(TInspItem Item) {
		// Captured before the inherited call, so children are still notified if that call disables
		// them.
		boolean wasChildsEnabled = FChildsEnabled;
		super.itemChanged(Item);
		if (FChilds != null) {
			if (FChildsEnabled || wasChildsEnabled || ((FList != null) && FList.PE_Sts.Insp_CallItemChangedForDisabledItems)) {
				FChilds.itemChanged(Item);
			} else {
				// When children stay unnotified and the change is global (null item), validity is
				// refreshed instead through the sub-group chain.
				if (Item == null) {
					updateChildrenValidity(false);
				}
			}
		}
	}

	/**
	 * The base implementation only forwards to sub-group children, so the call reaches groups at
	 * every nesting depth. FChilds must not be null.
	 */
	protected void updateChildrenValidity(boolean changed) {
		for (TInspItem itm : FChilds) {
			if (itm instanceof TGrupPrev) {
				((TGrupPrev)itm).updateChildrenValidity(changed);
			}
		}
	}

	@Override
	public void changed() {
		super.changed();
		// A change may alter which children are visible, so the default sign is recomputed.
		updStatusSign();
	}

	@Override
	public void makeDefines(final TMP_Bindings mpBinding) {
		// Children contribute their defines only when enabled and when the shared skip flag, set
		// by getDefinedSymbols, is off.
		if ((FChilds != null) && FChildsEnabled && !FList.PE_Sts.Insp_SkipChildrenItemsInMakeDefines) {
 	     FChilds.makeDefines(mpBinding);
		}
	}

	
	@Override
	public String getDefinedSymbols(final boolean html, final int maxLines) {
		// The flag lives in the shared PE_Sts, so it affects every group using that state for the
		// duration of the inherited call. The finally block restores the previous value, which
		// keeps nested calls correct.
		final boolean WasSkipCh = FList.PE_Sts.Insp_SkipChildrenItemsInMakeDefines;
		try {
			FList.PE_Sts.Insp_SkipChildrenItemsInMakeDefines = true;
			return super.getDefinedSymbols(html, maxLines);
		} finally {
			FList.PE_Sts.Insp_SkipChildrenItemsInMakeDefines = WasSkipCh;
		}
	}

	public void updStatusSign() {
		boolean anyChildsItemVisible = false;
		
		// The labelled block lets the search stop at the first displayable, non-hidden child.
		___childsSearch:
		if (FChilds != null) {
			for (TInspItem itm : FChilds) {
				if (itm.canBeDisplayed()) {
					if (itm.getItemLevel() != Insp.TItemLevel.itlHIDDEN) {
						anyChildsItemVisible = true;
						break ___childsSearch;
					}
				}
			}
		}
		
		if (!anyChildsItemVisible) {
			// With no visible child, the sign shows the disabled closed folder regardless of the
			// expansion mode.
			FDefaultStatusSign = Insp.INSPII_CLSFLDR_DSBL;
		} else {
			switch (FExpanded) {
				case expNO: FDefaultStatusSign = Insp.INSPII_OPENFLDR; break;
				case expYES: FDefaultStatusSign = Insp.INSPII_CLSFLDR; break;
				case expALWAYS: FDefaultStatusSign = Insp.INSPII_CLSFLDR_DSBL; break;
				case expNEVER: FDefaultStatusSign = Insp.INSPII_OPENFLDR_DSBL; break;
				default: FDefaultStatusSign = Insp.INSPII_OK;
			}
		}
		// An item already showing INSPII_ERROR keeps that sign. Only check, checkErrorText or clearError
		// replace it.
		if (FSttsSign != Insp.INSPII_ERROR) setStatusSign(FDefaultStatusSign);
	}

	
	@Override
	public void setStatusSign(final int INDEX) {
		super.setStatusSign(INDEX);
		// Requesting INSPII_OK when it is not the current default recomputes the default. updStatusSign
		// then passes that default back in, and that call does not recurse, because the index
		// equals FDefaultStatusSign.
		if (INDEX == Insp.INSPII_OK && INDEX != FDefaultStatusSign) updStatusSign();
	}

	@Override
	public void loadTest(final TAbstractStorage Strg) {
		// Own test data comes first and children follow, in the same order as saveTest, so the two
		// stay aligned.
		super.loadTest(Strg);
		FChilds.loadTest(Strg);
	}
 
	@Override
	public void saveTest(TAbstractStorage Strg) {
		super.saveTest(Strg);
		FChilds.saveTest(Strg);
	}
	
	@Override
	public void loadTestSnapShot(final TAbstractStorage Strg) {
		super.loadTestSnapShot(Strg);
		// Read between the item's own snapshot and the children's, in the same position
		// saveTestSnapShot writes it. A missing value means false.
		LastChangedTestValueFromChilds = Strg.loadBoolean("LastChangedTestValueFromChilds", false);
		FChilds.loadTestSnapShot(Strg);
	}

	@Override
	public void saveTestSnapShot(TAbstractStorage Strg) {
		super.saveTestSnapShot(Strg);
		Strg.saveBoolean("LastChangedTestValueFromChilds", LastChangedTestValueFromChilds);
		FChilds.saveTestSnapShot(Strg);
	}
 
	
	@Override
	public void clearTest(final Insp.TTestClearMode Mode) {
		super.clearTest(Mode);
		FChilds.clearTest(Mode);
		// After clearing, no test value is considered to come from the children.
		LastChangedTestValueFromChilds = false;
	}
 

	@Override
	public boolean isInTestAllMode() {
		if (super.isInTestAllMode()) return true;
		// Direct children are asked, and sub-groups extend the question down the tree through
		// their own overrides.
		for (TInspItem itm : FChilds) {
			if (itm.isInTestAllMode()) return true;
		}
		return false;
	}
 

	@Override
	public boolean nextTestValue(final boolean ThisItem, boolean NextInTestAllMode, SYSTEM_PPOINTER InChild, SYSTEM_PPOINTER ChangedItem) {
		boolean Result = false;
		if (!ThisItem && (isChildEnabled(null))) {
			// Steps the child list until either no child changed (InChild null) or the changed
			// child is enabled, so values of disabled children are passed over.
			do {
				Result = FChilds.nextTestValue(NextInTestAllMode, InChild, ChangedItem);
			} while (!((InChild.val == null) || isChildEnabled((TInspItem)ChangedItem.val)));
			if (InChild.val != null) {
				// The change is reported as coming from this group, and the flag records that a
				// child moved.
				InChild.val = this;
				LastChangedTestValueFromChilds = true;
				return Result;
			}
		}
		LastChangedTestValueFromChilds = false;
		// When the children are disabled, ThisItem is set, or no child changed, this item's own
		// value is stepped instead.
		return  super.nextTestValue(ThisItem, NextInTestAllMode, InChild, ChangedItem);
	}
 

	@Override
	public boolean isBold() {
		// Any child, visible or not, makes the label bold. An empty group is not bold.
		if (FChilds.getCount() > 0) return true;
		return false;
	}
	
	/**
	* Editable in a table cell only when all children are.
	*/
   @Override
   public boolean canBeEditedInTableCellEditor() {
   	   // Besides all children, the inherited answer must also allow editing. Without a child list,
   	   // only the inherited answer counts.
   	   if (FChilds != null) {
   		   for (TInspItem item : FChilds) {
   			   if (!item.canBeEditedInTableCellEditor()) return false;
   		   }
   		   return super.canBeEditedInTableCellEditor();
   	   }
   	   return super.canBeEditedInTableCellEditor();
   }


	@Override
    public void collectItemConfigurationProblems(Collection<TItemConfigurationProblem> problems) {
		super.collectItemConfigurationProblems(problems);
		
		// Reading the style may run autodetection. For table styles, the detector explains why the
		// table cannot be built, and that explanation becomes a critical problem on UI_GroupStyle.
		if (getUI_GroupStyle().isTableStyle()) {
			String reason = new TableGroupsDetector(infoProviderForTableGroupDetector).getReasonWhyTableStyleCannotBeUsed(this, getUI_GroupStyle());
			if (reason != null) {
    			problems.add(new TItemConfigurationProblem(TItemConfigurationProblem.ItemConfigurationProblemSeverity.CRITICAL, 
    					"UI_GroupStyle", "The selected table style cannot be used, because "+reason)); 
			}
		}
	}

}
