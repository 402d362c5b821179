/*
 * Holds an ordered, thread-guarded collection of inspector items that can be nested through group
 * items. It adds, removes, moves and destroys them, finds items by symbol or name, and saves and
 * loads them through the TAbstractStorage family. Items, their links, their state values and their
 * auto-test data are written as named sections. The loaders match stored sections back to items by
 * symbol, and fall back to a search of the whole main list when the order differs. Most loops walk
 * a snapshot from getListCopy(), so items may change the list while a pass runs. A change counter
 * (lock/unlock) holds back changed() notifications. The list also drives the round-robin auto-test
 * stepping, which remembers the last child that changed.
 */
package com.lorridor.core.inspector;

import com.lorridor.core.componentautotest.AutoTestItemData;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.items.TBoolItem;
import com.lorridor.core.inspector.items.TCompntList;
import com.lorridor.core.inspector.items.TEnumBoolItem_Pred;
import com.lorridor.core.inspector.items.TListItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.pe.TGuessAutoTestNumbers;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.TXML_Storage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.classes.ClassRegistration;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.TObject;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PPOINTER;

import org.jdom.Element;

public class TInspList extends TObject implements Iterable<TInspItem> {

	/**
	 * Set by prepare_destroy() so that it runs only once; add() asserts that it is still false,
	 * and clear() resets it after emptying the list.
	 */
	private boolean FPrepareDestroyCalled;
	/**
	 * Live backing list; it is also the monitor that every structural change synchronizes on. The
	 * no-argument constructor leaves it null until _copy fills it.
	 */
	protected List<TInspItem> FList;
	/**
	 * Nesting count of lock() calls; unlock() fires changed() only when this and every parent
	 * list's count reach zero.
	 */
	private int FChangeLock; // for temporary disabling inspector refreshing
	/**
	 * Nesting count of disableDraw() calls, read by isDrawDisabled().
	 */
	private int FDrawLock;
	private boolean FShared;
	/**
	 * Prefix for storage sections and keys: the list is wrapped as "<ident>List", each item as
	 * "<ident>", and the count key is "<ident>Count". The main constructor sets it to "Property".
	 */
	public StringBuffer ItemNameIdent;
	/**
	 * Owning item when this list holds a group's children; null for a top-level list. Parent
	 * lookups such as getMainList() and the lock check in unlocked() go through it.
	 */
	public TInspItem InItem;
	public TPE_Sts PE_Sts;
	/**
	 * Child whose test value changed last; nextTestValue resumes stepping from it.
	 */
	private TInspItem FLastChangedTestChild;

	@Override
	public void _init() {
		// Guards against a second initialisation when a constructor chain calls _init more than
		// once.
		if (_init_called)
			return;
		super._init();
		ItemNameIdent = new StringBuffer();
	}

	public TInspList() {
		_init();
	}

	/**
	 * The target ends up sharing the same FList object as the origin, so structural changes
	 * through either list are seen by both; only ItemNameIdent is copied into the target's own
	 * buffer.
	 */
	public void _copy(TInspList _origin) {
		FPrepareDestroyCalled = _origin.FPrepareDestroyCalled;
		FList = _origin.FList;
		FChangeLock = _origin.FChangeLock;
		FDrawLock = _origin.FDrawLock;
		FShared = _origin.FShared;
		ItemNameIdent.setLength(0);
		ItemNameIdent.append(_origin.ItemNameIdent);
		InItem = _origin.InItem;
		PE_Sts = _origin.PE_Sts;
		FLastChangedTestChild = _origin.FLastChangedTestChild;
	}

	/**
	 * Builds an empty instance with the no-argument constructor, then takes all fields from this
	 * one through _copy.
	 */
	public Object _clone() {
		TInspList dest = new TInspList();
		dest._copy(this);
		return dest;
	}

	/**
	 * The main constructor: it needs a non-null status object, starts with an empty synchronized
	 * Vector and the "Property" identifier, and marks the list as shared.
	 */
	public TInspList(TPE_Sts APE_Sts) {
		_init();
		DelphiSystem.Assert(APE_Sts != null, "TInspList.create: (APE_Sts <> nil)");
		PE_Sts = APE_Sts;
		FList = new Vector<TInspItem>();
		ItemNameIdent.setLength(0);
		ItemNameIdent.append("Property");
		FShared = true;
	}

	public TInspList(TPE_Sts APE_Sts, boolean AShared) {
		this(APE_Sts);
		FShared = AShared;
	}

	/**
	 * Walks a snapshot from the last item to the first, so that items can drop themselves from the
	 * live list while the walk runs.
	 */
	public void prepare_destroy() {
		if (FPrepareDestroyCalled)
			return;
		FPrepareDestroyCalled = true;
		List<TInspItem> list = getListCopy();
		for (int Ind = list.size(); --Ind >= 0;)
			list.get(Ind).prepare_destroy();
	}

	@Override
	public void Destroy() {
		{
			// The change lock covers the whole teardown, so that changed() is not fired once per
			// removed item; unlock() may fire it once at the end.
			lock();
			try {
				prepare_destroy();
				synchronized (FList) {
					// Items are destroyed from the end back to the start, so the indexes not yet
					// visited stay valid.
					for (int Ind = FList.size(); --Ind >= 0;) {
						TInspItem Itm = FList.get(Ind);
						if (Itm != null)
							Itm.do_destroy();
					}
				}
			} finally {
				unlock();
			}
		}
		synchronized (FList) {
			FList = null;
		}
		super.Destroy();
	}

	public void clear() {
		if (FList.isEmpty())
			return;
		// Items are first warned through prepare_destroy, and the flag is then cleared so that
		// add() works again after the clear.
		prepare_destroy();
		FPrepareDestroyCalled = false;
		synchronized (FList) {
			// Each item's do_destroy is expected to take the item out of FList; the loop only ever
			// looks at index 0 and runs until the list is empty.
			while (FList.size() > 0) {
				// Index 0 must point back to this list through its FList field; if it does not,
				// the clear stops with an exception.
				if (FList.get(0).FList != this)
					throw ExceptionDelphi.Create("Item not in list");
				if (FList.get(0) != null)
					FList.get(0).do_destroy();
			}
		}
		changed();
	}

	/**
	 * Returns the index at which the item was appended, for example 3 for a list that held three
	 * items. The item's back-reference is set after the lock is released.
	 */
	public int add(TInspItem Item) {
		DelphiSystem.Assert(!FPrepareDestroyCalled, "TInspList.add: not FPrepareDestroyCalled"); //$NON-NLS-1$//$NON-NLS-2$
		int Result;
		synchronized (FList) {
			Result = FList.size();
			FList.add(Item);
		}
		Item.setList(this);
		changed();
		return Result;
	}

	public void insertItem(int index, TInspItem Item) {
		// An index at or past the end appends the item through add(), so inserting at 10 into a
		// list of 4 places it at index 4.
		if (index >= FList.size()) {
			add(Item);
			return;
		}
		synchronized (FList) {
			FList.add(index, Item);
			Item.setList(this);
		}
		changed();
	}

	/**
	 * Takes out the item at srcIndex and then inserts it at dstIndex of the shortened list. For
	 * [a,b,c], Move(0,2) gives [b,c,a]. changed() is not fired.
	 */
	public void Move(int srcIndex, int dstIndex) {
		synchronized (FList) {
			FList.add(dstIndex, FList.remove(srcIndex));
		}
	}

	/**
	 * Only a list that holds the children of an editable TListItem lets an item be deleted, and
	 * only while the child count is above getMinItems(). With protected minimum items, the first
	 * getMinItems() positions can never be deleted. Example: min 2, count 3 and protected, so
	 * index 1 is refused and index 2 is allowed.
	 */
	public boolean canDelItemFromList(TInspItem Item) {
		if (!((Item != null) && (FList.indexOf(Item) >= 0)))
			return false;

		if (!((InItem != null) && (InItem instanceof TListItem)
				&& !InItem.getReadOnly() && (((TListItem) InItem).FChilds
				.getCount() > ((TListItem) InItem).getMinItems())))
			return false;

		if (!(((TListItem) InItem).FMinItemsProtected == true))
			return true;

		if (Item.getListIndex() >= ((TListItem) InItem).getMinItems())
			return true;

		return false;
	}

	public void delItemFromList(TInspItem Item) {
		TListItem LstItm = null;
		// The deletion goes through the owning TListItem, and then both the owner and the main
		// list are told of the change.
		if (canDelItemFromList(Item)) {
			LstItm = (TListItem) InItem;
			LstItm.delItem(Item.getListIndex());
			LstItm.changed();
			LstItm.getMainList().itemChanged(LstItm);
		}
	}

	@Deprecated
	public void Delete(int index) {
		boolean invoke_changed = false;
		synchronized (FList) {
			if (index >= 0 && index < FList.size()) {
				// The back-reference is cleared before removal, so that the item no longer counts
				// as a member of this list.
				FList.get(index).FList = null;
				FList.remove(index);
				invoke_changed = true;
			}
		}
		if (invoke_changed) changed();
	}
	public void remove(TInspItem itm) {
		assert (itm != null);
		boolean invoke_changed = false;
		synchronized (FList) {
			// changed() is called outside the monitor, and only when the item was actually a
			// member.
			if (FList.remove(itm)) {
				itm.FList = null;
				invoke_changed = true;
			}
		}
		if (invoke_changed) changed();
	}

	public int getItemIndex(TInspItem Item) {
		return FList.indexOf(Item);
	}

	@Deprecated
	public void getAllItems(TObjectList /* of TInspItem */List,
			final boolean InAll) {
		for (TInspItem itm : getListCopy()) {
			List.add(itm);
			if (itm instanceof TGrupPrev)
				((TGrupPrev) itm).getAllItems(List, InAll);
		}
	}

	/**
	 * Callback for the filtered traversal in getAllItems; its flags can be combined, for example
	 * ADD|HALT collects the item and then stops the whole walk.
	 */
	public static interface IInspItemFilter {
		/**
		 * itm is always not null ; return value: ored INSP_ITEM_FILTER_* flags
		 */
		public int accepted(TInspItem itm);

		public static final int INSP_ITEM_FILTER_ADD = 1; // add the item /
															// return the item
		public static final int INSP_ITEM_FILTER_SKIP_CHILDREN = 0x40;
		public static final int INSP_ITEM_FILTER_HALT = 0x80;
	}

	/**
	 * Depth-first walk that returns false once any callback sets HALT, and the false travels up
	 * through every nested call. The cast to T is unchecked, so the filter must only ADD items of
	 * that type.
	 */
	public <T extends TInspItem> boolean getAllItems(
			Collection<T> list, IInspItemFilter filter) {
		for (TInspItem itm : getListCopy()) {
			int mask = filter.accepted(itm);
			if (mask != 0) {
				if ((mask & IInspItemFilter.INSP_ITEM_FILTER_ADD) != 0)
					list.add((T)itm);
				if ((mask & IInspItemFilter.INSP_ITEM_FILTER_HALT) != 0)
					return false;
			}
			// A group's children are visited unless SKIP_CHILDREN is set. A group without a child
			// list (a group component) is passed over.
			if ((0 == (mask & IInspItemFilter.INSP_ITEM_FILTER_SKIP_CHILDREN))
					&& (itm instanceof TGrupPrev)
					&& (null != ((TGrupPrev) itm).FChilds /* for grup component */)
					&& (! ((TGrupPrev) itm).FChilds.getAllItems(list, filter)
					))
				return false;
		}
		return true;
	}

	@Deprecated
	public TInspItem getNextItem(TInspItem Item, final boolean InAll) {
		// Found is a shared flag that items along the walk can use to mark that the reference item
		// has been passed.
		SYSTEM_PBOOLEAN Found = new SYSTEM_PBOOLEAN(false);
		return _getNextItm(Item, InAll, Found);
	}

	/**
	 * Returns a snapshot of the items, taken under the list lock, so that
	 * callers can iterate without holding the lock.
	 */
	protected List<TInspItem> getListCopy() {
		List<TInspItem> ret = null;
		synchronized (FList) {
			ret = new ArrayList<TInspItem>();
			ret.addAll(FList);
		}
		return ret;
	}

	/**
	 * Asks each top-level item in turn to look through itself and its subtree, and returns the
	 * first non-null answer.
	 */
	protected TInspItem _getNextItm(TInspItem Item, final boolean InAll,
			SYSTEM_PBOOLEAN Found) {
		TInspItem Result;
		int INDEX = -1;
		Result = null;
		List<TInspItem> list = getListCopy();
		for (int ListCnt = list.size(); ++INDEX < ListCnt;) {
			Result = list.get(INDEX).getNext(Item, InAll, Found);
			if (Result != null)
				return Result;
		}
		return null;
	}

	public void addItemsForDisplay(Insp.TViewItemLevel ViewItemLevel,
			TStringList ToItems, SYSTEM_PPOINTER Depths, final int DepthOffset,
			final boolean FromOtherBean, final int Mode) {
		do_addItemsForDisplay(ViewItemLevel, ToItems, Depths, DepthOffset,
				FromOtherBean, Mode);
	}

	/**
	 * Only items that pass isVisibleForDisplay for the given level and mode add their rows to
	 * ToItems.
	 */
	public void do_addItemsForDisplay(Insp.TViewItemLevel ViewItemLevel,
			TStringList ToItems, SYSTEM_PPOINTER Depths, final int DepthOffset,
			final boolean FromOtherBean, final int Mode) {
		for (TInspItem itm : getListCopy()) {
			if (itm.isVisibleForDisplay(ViewItemLevel, Mode))
				itm.addItemsForDisplay(ViewItemLevel, ToItems, Depths,
						DepthOffset, FromOtherBean, Mode);
		}
	}

	@Deprecated
	public void rememberDisplayValue() {
		for (TInspItem itm : getListCopy()) {
			itm.rememberDisplayValue();
		}
	}

	public void lock() {
		FChangeLock++;
	}

	public void unlock() {
		// A surplus unlock with no matching lock() is ignored rather than driving the count below
		// zero.
		if (FChangeLock > 0) {
			FChangeLock--;
			if (unlocked())
				changed();
		}
	}

	/**
	 * A list counts as unlocked only if it has no lock of its own and no ancestor list, reached
	 * through InItem, is locked.
	 */
	public boolean unlocked() {
		if (FChangeLock != 0)
			return false;
		if ((InItem != null) && ((InItem).FList != null))
			return (InItem).FList.unlocked();
		return true;
	}

	public void disableDraw() {
		FDrawLock++;
	}

	public void enableDraw() {
		// enableDraw without a matching disableDraw fails an assertion and leaves the count at
		// zero.
		if (FDrawLock > 0)
			FDrawLock--;
		else
			DelphiSystem.Assert(false, "TInspList.enableDraw failed, invoked without TInspList.disableDraw");
	}

	public boolean isDrawDisabled() {
		if (FDrawLock > 0)
			return true;
		else
			return false;
	}

	/**
	 * Does nothing here; it is the hook that add, clear, remove, unlock and load_State call after
	 * a change.
	 */
	public void changed() {
	}

	public void loadList(TAbstractStorage Strg, final boolean LoadWrappingSection) {
		int Cnt = 0;
		String Class_Name = ""; //$NON-NLS-1$
		String WrappingTagName = ""; //$NON-NLS-1$
		TInspItem Item = null;
		boolean ItemTypeAsSection = false;
		// Section-based storages wrap the list in "<ident>List" at top level and in "Children" for
		// nested lists; if that section is missing, nothing is loaded. TStringsStorage lists are
		// not wrapped.
		if (LoadWrappingSection && !(Strg instanceof TStringsStorage)) {
			if (InItem == null)
				WrappingTagName = ItemNameIdent + "List";
			else
				WrappingTagName = "Children";
			if (!Strg.loadCorrectSection(WrappingTagName))
				return;
		} else WrappingTagName = "";
		lock();
		try {
			// A count of -1 (no count stored) means the loop runs until no further "<ident>"
			// section is found. A positive count caps the number of items read, for example 3
			// reads at most three sections.
			Cnt = Strg.loadCorrectInt32(ItemNameIdent + "Count", -1); //$NON-NLS-1$
			while (((Cnt > 0) || (Cnt == -1))
					&& Strg.loadCorrectSection(ItemNameIdent.toString())) {
				// The item class is either the name of a nested section or, for flat storage, a
				// "Type" value.
				if (Strg.isCorrectSection() && !(Strg instanceof TStringsStorage)) {
					Class_Name = Strg.loadSection();
					ItemTypeAsSection = true;
				} else {
					Class_Name = Strg.loadString("Type", "");
					ItemTypeAsSection = false;
				}
				try {
					Item = ClassRegistration.createNewInspItemClass(Class_Name,
							this);
					// The item is added even when loadItem or loadLinks throws. Creation failures
					// are only logged, so one bad item does not stop the loading of the rest.
					try {
						Item.loadItem(Strg);
						Item.loadLinks(Strg);
					} finally {
						add(Item);
					}
				} catch (Exception e) {
					PEDebug.printStackTraceForDebug(e);
				}
				// Both the class section and the item section are skipped to their ends, so that
				// the next loop pass begins at the next item whatever the item left unread.
				if (ItemTypeAsSection) Strg.skipUntilSectionEnd("", Class_Name);
				Strg.skipUntilSectionEnd("", ItemNameIdent.toString()); //$NON-NLS-1$
				if (Cnt > 0)
					Cnt--;
			}
			// Error flags left by individual loads are cleared once the whole list has been read.
			clearErrors();
		} finally {
			unlock();
		}
		if (LoadWrappingSection)
			Strg.skipUntilSectionEnd("EndOf" + ItemNameIdent, WrappingTagName); //$NON-NLS-1$
	}

	@Deprecated
	public void saveList(TAbstractStorage strg) {
		saveList(strg, 0);
	}

	public void saveList(TAbstractStorage strg, final int options) {
		String TagName = ""; //$NON-NLS-1$
		// For section storages an empty list writes nothing at all, not even the wrapper.
		// TStringsStorage instead writes "<ident>Count" for use by loadList.
		if (!(strg instanceof TStringsStorage)) {
			if (FList.isEmpty())
				return;
			if (InItem == null)
				TagName = ItemNameIdent + "List";
			else TagName = "Children";
			strg.saveSection(TagName, true);
		} else {
			TagName = ""; //$NON-NLS-1$
			if (strg instanceof TStringsStorage)
				strg.saveInteger(ItemNameIdent + "Count", FList.size());
		}
		for (TInspItem itm : getListCopy()) {
			strg.saveSection(ItemNameIdent.toString(), true);
			itm.doSaveItem(strg, options);
			strg.saveSectionEnd("", ItemNameIdent.toString(), true); //$NON-NLS-1$
		}
		// This closing call is made on both paths; for TStringsStorage, TagName is empty.
		strg.saveSectionEnd("EndOf" + ItemNameIdent, TagName, true); //$NON-NLS-1$
	}

	public void loadAllLinks(TAbstractStorage strg, TInspItem searchItemsInItem) {
		TInspItem item;
		// Each "Link" section names an item symbol. The item is looked up either under
		// searchItemsInItem or in this whole list, and then reads its own links. Unknown symbols
		// are logged and their sections skipped.
		while (strg.loadCorrectSection("Link")) {
			if (strg.isCorrectName("Item")) {
				final String srchSymbol = strg.loadString("Item", "");
				if (searchItemsInItem != null)
					item = searchItemsInItem.findBySymbol(srchSymbol);
				else
					item = findBySymbol(srchSymbol);
				if (item != null)
					item.loadLinks(strg);
				else
					Utils_Console
							.logConsole_CDE((new StringBuilder(
									"Problem with item inter-link loading, item not found: ") //$NON-NLS-1$
									.toString())
									+ srchSymbol
									+ (searchItemsInItem == null ? //$NON-NLS-1$
											"" //$NON-NLS-1$
											: ((new StringBuilder("; search in item ") //$NON-NLS-1$
													.toString())
													+ searchItemsInItem
															.getItemNameSymbol())));
			}
			strg.skipUntilSectionEnd("", "Link");
		}
	}

	public void saveAllLinks(TAbstractStorage Strg) {
		List<TInspItem> list = new ArrayList<TInspItem>();
		// Collects every item depth-first through Insp.allItemsFilter, then writes one "Link"
		// section per item with its symbol, in the order that loadAllLinks reads back.
		getAllItems(list, Insp.allItemsFilter);
		for (TInspItem itm : list) {
			Strg.saveSection("Link", true);
			Strg.saveString("Item", itm.getSymbol());
			itm.saveLinks(Strg);
			Strg.saveSectionEnd("", "Link", true);
		}
	}

	public void Assign(TInspList List) {
		// Assign is skipped entirely when the status flag forbids copying children. Otherwise this
		// list is cleared and rebuilt with new items of the same simple class names, each taking
		// the source item's values.
		if ((List == null) || PE_Sts.Insp_ListDoNotCopyChildrenItemsInAssign)
			return;
		clear();
		for (int Ind = 0, ListCnt = List.getCount(); Ind < ListCnt; Ind++) {
			try {
				TInspItem Item = ClassRegistration.createNewInspItemClass(List
						.getItem(Ind).getClass().getSimpleName(), this);
				Item.assign(List.getItem(Ind));
				add(Item);
			} catch (Exception e) {
				PEDebug.printStackTraceForDebug(e);
				DelphiSystem.Assert(false,
						(new StringBuilder(
								"TInspList.assign: Could not create item: ") //$NON-NLS-1$
								.toString())
								+ List.getItem(Ind).getDelphiClassName());
			}
		}
	}

	public void loadState(TAbstractStorage strg, int options) {
		// -1 means no limit on the number of children loaded.
		load_State(strg, -1, options);
	}

	@Deprecated
	public void loadState(TAbstractStorage strg) {
		loadState(strg, 0);
	}

	/**
	 * Loads state for an item found anywhere under this list, for sections that did not appear in
	 * the expected order. Items that the status flags exclude (read-only, disabled or not
	 * displayable) are refused and false is returned, so the caller skips the section.
	 */
	public boolean loadSymbolState_OutOfOrder(TAbstractStorage strg, String itemSymbol, int options) {
		// This is only for top-level list (isn't used recursively)
		assert (InItem == null);
		TInspItem item = findBySymbol(itemSymbol);
		if (item != null) {
			if ((PE_Sts.Insp_DontLoadReadOnlyItemState && item.getReadOnly()) || 
				(PE_Sts.Insp_SaveState_OnlyEnabledItems && !item.isEnabled()) ||
				(PE_Sts.Insp_DontLoadUnVisibleItemState && !item.canBeDisplayed()))
				return false;
			if (PEDebug.isDebugLoadingPrjStatus())
				Utils_Console
						.logConsole_Internal((new StringBuilder("{{INTERNAL}} Status of the item ") //$NON-NLS-1$
								.toString())
								+ item.getItemReferenceStr() + " was loaded from unexpected location");
			item.loadState(strg, options);
			return true;
		}
		if (PEDebug.isDebugLoadingPrjStatus())
			if (!(this instanceof TCompntList))
				Utils_Console.logConsole_Internal((new StringBuilder("Status of the item with symbol \"") //$NON-NLS-1$
						.toString())
						+ itemSymbol + "\" cannot be loaded, item not found");
		return false;
	}

	public boolean skipItemState(TAbstractStorage Strg, boolean TryLoadOutOfOrder, int options) {
		boolean Result = false;
		String Str = "";
		TInspList ML = null;
		// Extra section-end pairs are registered on TStringsStorage only while this method runs,
		// and they are removed again before it returns.
		if (Strg instanceof TStringsStorage) {
			((TStringsStorage) Strg).SkipSectionEnds.add("Childs=EndOfChilds");
			((TStringsStorage) Strg).SkipSectionEnds
					.add("InheritedBeanProperties=EndOfInheritedBeanProperties");
		}
		// A "Childs" block can be loaded out of order through the main list when TryLoadOutOfOrder
		// is set. Each state that cannot be placed there is skipped by a recursive call. The whole
		// block is then skipped to its end.
		if (Strg.loadCorrectSection("Childs")) {
			if (TryLoadOutOfOrder) {
				if (InItem != null)
					ML = InItem.getMainList();
				else
					ML = this;
				while (Strg.loadCorrectSection("ItemState")) {
					Str = Strg.loadString("ItemSymbol", "q$#@-^_^-$@#o");
					if (!ML.loadSymbolState_OutOfOrder(Strg, Str, options))
						skipItemState(Strg, true, options);
				}
			}
			Strg.skipUntilSectionEnd("EndOfChilds", "Childs");
			Result = true;
		} else if (Strg.loadCorrectSection("InheritedComponentState")) {
			Strg.skipUntilSectionEnd("", "InheritedComponentState");
			Result = true;
		} else if (Strg.loadCorrectSection("InheritedBeanProperties")) {
			Strg.skipUntilSectionEnd("EndOfInheritedBeanProperties",
					"InheritedBeanProperties");
			Result = true;
		} else
			Result = false;
		if (Strg instanceof TStringsStorage) {
			(((TStringsStorage) Strg).SkipSectionEnds)
					.delete((((TStringsStorage) Strg).SkipSectionEnds)
							.indexOfName("Childs"));
			(((TStringsStorage) Strg).SkipSectionEnds)
					.delete((((TStringsStorage) Strg).SkipSectionEnds)
							.indexOfName("InheritedBeanProperties"));
		}
		return Result;
	}

	/**
	 * Reads the stored symbol and loads it into the matching item. A component with a symbol map
	 * is searched directly; otherwise this list is searched, then the main list out of order. An
	 * item missing from the component may be loaded as a renamed item through TCompntList. Errors
	 * are logged, not passed on.
	 */
	private void loadItemSymbolAndState(TAbstractStorage strg, TCompPred comp, TInspList mainList, int options) {
		String loadSymbol = strg.loadString("ItemSymbol", "q$#@-^_^-$@#o");
		TInspItem item;
		boolean itemSearchedInTheComponent;
		if (comp != null && comp.containsSymbolHashMap()) {
			// Now we expect the item symbol to be always unique within the containing component, no need to use mainList
			item = comp.findBySymbol(loadSymbol, true);
			itemSearchedInTheComponent = true;
		} else {
			item = findBySymbol(loadSymbol);
			itemSearchedInTheComponent = false;
		}
		try {
			if (item != null) {
				// This test uses getVisible, while the other loaders test canBeDisplayed for the
				// same flag.
				if ((PE_Sts.Insp_DontLoadReadOnlyItemState && item.getReadOnly()) || 
					(PE_Sts.Insp_SaveState_OnlyEnabledItems && !item.isEnabled()) ||
					(PE_Sts.Insp_DontLoadUnVisibleItemState && !item.getVisible()))
					return;
				item.loadState(strg, options);
			} else if (!itemSearchedInTheComponent) {
				 mainList.loadSymbolState_OutOfOrder(strg, loadSymbol, options);
			} else if(!itemSearchedInTheComponent || !(mainList instanceof TCompntList) ||
					!((TCompntList)mainList).tryLoadRenamedItemState(strg, loadSymbol, options)) {
				if (PEDebug.isDebugLoadingPrjStatus())
					Utils_Console
						.logConsole_Internal((new StringBuilder("Item state cannot be loaded, item not found: ") //$NON-NLS-1$
							.toString())
							+ loadSymbol
							+ (comp != null ? " in component " + comp.getNodeNameWithType() : ""));
			}
		} catch (Exception Ex) {
			PEDebug.printStackTraceForDebug(Ex);
			Utils_Console
					.logConsole_Internal((new StringBuilder("Internal error during loading item state ") //$NON-NLS-1$
							.toString())
							+ loadSymbol
							+ ": "
							+ Ex.getLocalizedMessage()
					);
		}
	}

	/**
	 * Reads item states in two formats. Section storages read every "ItemState" section by symbol.
	 * TStringsStorage follows saved order, and maxLoadedChildren caps the number of children (-1
	 * without limit, 0 none). In the end errors are re-checked, the owner's error text is
	 * refreshed if errors existed before, and changed() is fired.
	 */
	public void load_State(TAbstractStorage strg, int maxLoadedChildren, int options) {
		int index = 0;
		int PushIndex = 0;
		int ChildsLoaded = 0;
		int ListCnt = 0;
		boolean SkippedItem = false;
		boolean SkippedListItem = false;
		boolean ItmNotLoaded = false;
		boolean WasError = false;
		TInspList ML = null;
		if (strg instanceof TStringsStorage) {
			// For flat storage the state belongs to this list only when the stored "List" value
			// equals ItemNameIdent; otherwise the read position is restored and nothing is
			// consumed.
			TObject CurPos = strg.getCurrentPosition();
			if (!strg.loadString("List", "").contentEquals(
					ItemNameIdent)) {
				SYSTEM_PPOINTER savedPos = new SYSTEM_PPOINTER(CurPos);
				strg.setCurrentPosition(savedPos);
				CurPos = (TObject)savedPos.val;
				return;
			}
			SYSTEM_PPOINTER releasedPos = new SYSTEM_PPOINTER(CurPos);
			strg.releaseCurrentPosition(releasedPos);
			CurPos = (TObject)releasedPos.val;
		}
		// The beep is switched off for the whole load and switched on again in the finally block.
		Insp.disableBeep(PE_Sts);
		try {
			if (!(strg instanceof TStringsStorage)) {
				TCompPred comp = null;
				if (InItem != null)
					ML = InItem.getMainList();
				else {
					ML = this;
					if (ML instanceof TCompntList)
						comp = ((TCompntList)ML).getBean();
				}
				// For XML the child elements of the current section are walked directly.
				// lastElementProcessed ends up true only if the last element was a non-empty
				// ItemState, and that decides how the reader leaves the section. An empty section
				// restores the start position and skips to the end.
				if (strg instanceof TXMLDOC_Storage) {
					// Try to accelerate XML loading (we skip the problematic locateSection)
					TXMLDOC_Storage xmlStrg = (TXMLDOC_Storage)strg;
					TObject startPos = xmlStrg.getCurrentPosition();
					List<Element> itemStates = xmlStrg.getCurrentSectionElements(true);
					boolean lastElementProcessed = !itemStates.isEmpty();
					for (Element element : itemStates) {
						lastElementProcessed = false;
						if ("ItemState".equals(element.getName()) && element.getContentSize() > 0) { //$NON-NLS-1$
							Element firstChild = (Element)(element.getChildren().get(0));
							xmlStrg.setCurrentElement(element, firstChild, 0);
							lastElementProcessed = true;
							loadItemSymbolAndState(xmlStrg, comp, ML, options);
						} else if (! element.getName().equals("EmptySection_DummyValue")) //$NON-NLS-1$
							Utils_Console.logConsole_CDE("Unsupported item-state section ignored: " + element.getName()); //$NON-NLS-1$
					}
					if (lastElementProcessed)
						xmlStrg.skipUntilSectionEnd("", "ItemState"); //$NON-NLS-1$
					else {
						xmlStrg.setCurrentPosition(new SYSTEM_PPOINTER(startPos));
						xmlStrg.skipTillCurrentSectionEnd();
					}
				} else {
					while (strg.loadCorrectSection("ItemState")) {
						loadItemSymbolAndState(strg, comp, ML, options);
						strg.skipUntilSectionEnd("", "ItemState");
					}
				}
			} else {
				SkippedItem = false;
				SkippedListItem = false;
				index = 0;
				ChildsLoaded = 0;
				if (maxLoadedChildren != 0) {
					List<TInspItem> list = getListCopy();
					for (ListCnt = list.size(); index < ListCnt;) {
						// A missing "ItemState" ends the ordered pass, unless the previous item
						// was skipped and skipItemState can step over a nested block. Nested
						// blocks are loaded out of order except for the "Event" list.
						if (!(strg.loadCorrectSection("ItemState"))) {
							if (!(SkippedItem)
									|| !(skipItemState(strg,
											!("Event".contentEquals(ItemNameIdent)),
											options)))
								break;
						} else {
							String loadSymbol = strg.loadString("ItemSymbol", "q$#@-^_^-$@#o");
							// The search for the symbol runs forward from the current position.
							// When it is not found, the position is reset to PushIndex and the
							// state is offered to the main list out of order; if that fails, the
							// next unknown block may be skipped.
							PushIndex = index;
							while ((index < ListCnt)
									&& !(loadSymbol
											.equals(list.get(index).getSymbol())))
								index++;
							if (index >= ListCnt) {
								index = PushIndex;
								if (InItem != null) {
									if (!(InItem.getMainList()
											.loadSymbolState_OutOfOrder(strg, loadSymbol, options)))
										SkippedItem = true;
								} else if (!(loadSymbolState_OutOfOrder(
											strg, loadSymbol, options)))
									SkippedItem = true;
							} else {
								ItmNotLoaded = false;
								TInspItem CurItm = list.get(index);
								try {
									if ((PE_Sts.Insp_DontLoadReadOnlyItemState && CurItm.getReadOnly()) || 
										(PE_Sts.Insp_SaveState_OnlyEnabledItems && !CurItm.isEnabled()) ||
										(PE_Sts.Insp_DontLoadUnVisibleItemState && !CurItm.canBeDisplayed()))
										ItmNotLoaded = true;
									else
										CurItm.loadState(strg, options);
									// The match was further down the list than expected, so some
									// items were passed; after the ordered pass, a second pass
									// tries the remaining sections out of order.
									if (index > PushIndex)
										SkippedListItem = true;
								} catch (Exception e) {
									PEDebug.printStackTraceForDebug(e);
									Utils_Console
											.logConsole_Internal((new StringBuilder(
													"Internal error during loading item state ") //$NON-NLS-1$
													.toString())
													+ CurItm.getItemNameSymbol());
								}
								index++;
								// An item refused by the status flags is treated like a skipped
								// item, so that its nested child sections can be stepped over.
								SkippedItem = ItmNotLoaded;
								ChildsLoaded++;
								if ((maxLoadedChildren > 0)
										&& (ChildsLoaded >= maxLoadedChildren))
									break;
							}
						}
					}
					if (SkippedListItem) {
						if (InItem != null)
							ML = InItem.getMainList();
						else ML = this;
						// Example: with a cap of 2 and ChildsLoaded at 1, out-of-order sections
						// keep loading until ChildsLoaded exceeds 2 or no "ItemState" remains.
						while (((maxLoadedChildren < 0) || (ChildsLoaded <= maxLoadedChildren))
								&& strg.loadCorrectSection("ItemState")) {
							String loadSymbol = strg.loadString("ItemSymbol", "q$#@-^_^-$@#o");
							if (!ML.loadSymbolState_OutOfOrder(strg, loadSymbol, options))
								skipItemState(strg, !("Event".contentEquals(ItemNameIdent)),
										options);
							else ChildsLoaded++;
						}
					}
				}
			}
			WasError = !checkItems();
			clearErrors();
			if (check() && WasError)
				changedErrorText();
			changed();
		} finally {
			Insp.enableBeep(PE_Sts);
		}
	}

	@Deprecated
	public void saveState(TAbstractStorage Strg, HashSet<String> checkUniqueSymbols) {
		saveState(Strg, checkUniqueSymbols, 0);
	}

	/**
	 * Bit 1 of options leaves read-only items out. With Insp_SaveState_OnlyEnabledItems, disabled
	 * items are left out too. Section storages also save each item's children state right after
	 * the item, while flat storage writes a "List" header first.
	 */
	public void saveState(TAbstractStorage strg, Set<String> checkUniqueSymbols, int options) {
		if (strg instanceof TStringsStorage)
			strg.saveString("List", ItemNameIdent.toString());
		
		for (TInspItem itm : getListCopy()) {
			if (((options & 1) != 0 && itm.getItemReadOnly()) ||
				(PE_Sts.Insp_SaveState_OnlyEnabledItems && !itm.isEnabled()))
				continue;
			itm.doSaveStateEx(strg, checkUniqueSymbols, options);
			if (!(strg instanceof TStringsStorage))
				itm.saveChildrenItemsState(strg, checkUniqueSymbols, options);
		}
	}

	public void saveSimpleState(TXML_Storage Ldr, int SimpleStateOptions) {
		// Only items that are visible, enabled and shown at the advanced view level write their
		// simple state.
		Insp.TViewItemLevel ITVL = Insp.TViewItemLevel.itvlADVANCED;
		for (TInspItem itm : getListCopy()) {
			if ((itm.is_Visible()) && (itm.isEnabled())) {
				if (itm.isVisibleForDisplay(ITVL, 0))
					itm.saveSimpleState(Ldr, SimpleStateOptions);
			}
		}
	}

	
	/**
	 * Returns the first match of a depth-first search, with each item searching its own subtree.
	 */
	public TInspItem findBySymbol(String Symb) {
		TInspItem result;
		for (TInspItem itm : getListCopy()) {
			result = itm.findBySymbol(Symb);
			if (result != null)
				return result;
		}
		return null;
	}

	public TInspItem findByName(String itemName) {
		TInspItem result;
		for (TInspItem itm : getListCopy()) {
			result = itm.findByName(itemName);
			if (result != null)
				return result;
		}
		return null;
	}

	public TInspItem findLink(String ASymbol) {
		return findBySymbol(ASymbol);
	}

	public TInspItem getItem(int index) {
		// Out-of-range indexes give null instead of throwing.
		if ((index < 0) || (index >= FList.size()))
			return null;
		else
			return FList.get(index);
	}

	public int getCount() {
		// A destroyed list, whose FList is null, reports zero items.
		if (FList == null) return 0;
		return FList.size();
	}

	/**
	 * Every item is checked, even after an error has been found, so that all error flags are up to
	 * date. Each item with an error also refreshes the owner's error text.
	 */
	public boolean check() {
		boolean Result = true;
		for (TInspItem itm : getListCopy()) {
			assert (itm != null);
			itm.check();
			if (itm.containsAnyError(false)) {
				changedErrorText();
				Result = false;
			}
		}
		return Result;
	}

	public void changedErrorText() {
		if (InItem != null)
			InItem.checkErrorText();
	}

	public void clearErrors() {
		for (TInspItem itm : getListCopy()) {
			itm.clearError();
		}
	}

	public boolean clearErrors_KeepChgTs2() {
		boolean Result = false;
		for (TInspItem itm : getListCopy()) {
			if (itm.clearError_KeepChgTs2())
				Result = true;
		}
		return Result;
	}

	public boolean checkItems() {
		boolean Result = true;
		List<TInspItem> list = getListCopy();
		TInspItem itm;
		int Ind = list.size();
		while (--Ind >= 0) {
			itm = list.get(Ind);
			assert (itm != null);
			// Groups whose children are enabled are judged by their children's flags; all other
			// items are judged by their own error flag.
			if ((itm instanceof TGrupPrev) && ((TGrupPrev) itm).isChildEnabled(itm)) {
				if (!((TGrupPrev) itm).FChilds.checkItems())
					Result = false;
			} else if (itm.get_Error())
				Result = false;
		}
		return Result;
	}

	public void itemChanged(TInspItem item) {
		// The live list is walked without a snapshot, so item callbacks must not add or remove
		// items here.
		for (TInspItem itm : FList) {
			itm.itemChanged(item);
		}

		// The remembered test child is dropped if it is no longer a member of this list.
		if ((FLastChangedTestChild != null)
				&& (FList.indexOf(FLastChangedTestChild) < 0))
			FLastChangedTestChild = null;
	}

	public void makeDefines(TMP_Bindings mpBinding) {
		for (TInspItem itm : getListCopy()) {
			if (itm.getDisabledByEnumGroup())
				continue; /* items disabled by other enums are not added to the macro language */
			itm.makeDefines(mpBinding);
		}
	}

	@Deprecated
	public void defUserReadOnly() {
		for (TInspItem itm : getListCopy()) {
			itm.defUserReadOnly();
		}
	}

	public void loadTest(TAbstractStorage Strg) {
		int StartInd = 0;
		StringBuffer Str = new StringBuffer();
		TInspItem Itm = null;
		List<TInspItem> list = getListCopy();
		// Flat storage must open with a "ListTest" section; if it does not, this list has no test
		// data there.
		if ((Strg instanceof TStringsStorage) && !(Strg
				.loadCorrectSection("ListTest")))
			return; // Check if list belongs to such parent
		// Counts nested ListTest/ListTestEnd pairs, so that only the matching end stops the loop.
		// An empty section name or "_end_" also ends the read.
		int InsideList = 1;
		int Ind = 0;
		while (true) {
			Str.setLength(0);
			Str.append(Strg.loadSection());
			if ((Str.length() == 0) || "_end_".contentEquals(Str)) 
				return;
			if ("ListTestEnd".contentEquals(Str))
			{
				InsideList--;
				if (0 == InsideList) break;
			}	
			else if ("ItemTest".contentEquals(Str))
			{
				Str.setLength(0);
				Str.append(Strg.loadString("ItemSymbol", " -@|#$%#|@%\""));
				// Symbols are matched forward from the last match. A miss restores the position
				// and searches the main list, or this list at top level, so items stored out of
				// order are still found.
				StartInd = Ind;
				while ((Ind < list.size())
						&& !(list.get(Ind).getSymbol().contentEquals(Str)))
					Ind++;
				if (Ind >= list.size()) {
					Ind = StartInd;
					if (InItem != null)
						Itm = InItem.getMainList().findBySymbol(Str.toString());
					else
						Itm = findBySymbol(Str.toString());
				} else
					Itm = list.get(Ind);
				if (Itm != null)
					Itm.loadTest(Strg);
				Strg.skipUntilSectionEnd("", "ItemTest");
			}
			else if ("ListTest".contentEquals(Str))
			{
				InsideList++;
			}
			else 
			{
				// An unknown section fails an assertion and is then skipped, so reading can go on.
				DelphiSystem.Assert(false,
						(new StringBuilder("Unexpected section: ").toString())
								+ Str);
				Strg.skipUntilSectionEnd("", Str.toString());
			}
		}
	}

	public void saveTest(TAbstractStorage Strg) {
		if (Strg instanceof TStringsStorage)
			Strg.saveSection("ListTest", true);
		for (TInspItem itm : getListCopy()) {
			Strg.saveSection("ItemTest", true);
			Strg.saveString("ItemSymbol", itm.getSymbol());
			itm.saveTest(Strg);
			Strg.saveSectionEnd("", "ItemTest", false);
		}
		if (Strg instanceof TStringsStorage)
			Strg.saveSectionEnd("ListTestEnd", "ListTest", true);
	}

	public void loadTestSnapShot(TAbstractStorage Strg) {
		String Str = ""; //$NON-NLS-1$
		List<TInspItem> list = getListCopy();
		// Loads the remembered test child first, then each item's snapshot by symbol.
		if (!(Strg.loadCorrectSection("ListTestSnapShot"))) return; // Check if list belongs to such parent
		Str = Strg.loadString("LastChangedItem", ""); //$NON-NLS-1$ //$NON-NLS-2$
		FLastChangedTestChild = findBySymbol(Str);
		for (int Ind = 0; Strg.loadCorrectSection("ItemTestSnapShot");) {
			Str = Strg.loadString("ItemSymbol", " -@|#$%#|@%\""); //$NON-NLS-1$ //$NON-NLS-2$
			// The scan index is never reset, so matching only moves forward; once a symbol is not
			// found, Ind stays at the end and later sections are skipped.
			while ((Ind < list.size()) && !(list.get(Ind).getSymbol().contentEquals(Str)))
				Ind++;
			if (Ind < list.size())
				list.get(Ind).loadTestSnapShot(Strg);
			Strg.skipUntilSectionEnd("", "ItemTestSnapShot"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		Strg.skipUntilSectionEnd("ListTestSnapShotEnd", "ListTestSnapShot"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void saveTestSnapShot(TAbstractStorage Strg) {
		Strg.saveSection("ListTestSnapShot", true); //$NON-NLS-1$
		// An empty symbol is written when no child is remembered.
		if (FLastChangedTestChild == null) {
			Strg.saveString("LastChangedItem", ""); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			Strg.saveString("LastChangedItem", FLastChangedTestChild.getSymbol()); //$NON-NLS-1$
		}
		for (TInspItem itm : getListCopy()) {
			Strg.saveSection("ItemTestSnapShot", true); //$NON-NLS-1$
			Strg.saveString("ItemSymbol", itm.getSymbol()); //$NON-NLS-1$
			itm.saveTestSnapShot(Strg);
			Strg.saveSectionEnd("", "ItemTestSnapShot", true); //$NON-NLS-1$ //$NON-NLS-2$
		}
		Strg.saveSectionEnd("ListTestSnapShotEnd", "ListTestSnapShot", true); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void clearTest(Insp.TTestClearMode Mode) {
		for (TInspItem itm : getListCopy())
			itm.clearTest(Mode);
		// The remembered child is cleared together with the items' test state, so the next
		// stepping starts afresh.
		FLastChangedTestChild = null;
	}

	/**
	 * Tells whether any item from index onward is in test-all mode; a negative index counts as 0.
	 */
	protected boolean nextTestValue_isNextInTestAllMode(int index) {
		int ListCnt;
		boolean Result = false;
		if (index < 0) index = 0;
		List<TInspItem> list = getListCopy();
		for (ListCnt = list.size(); index < ListCnt; index++) {
			if (list.get(index).isInTestAllMode()) {
				Result = true;
				break;
			}
		}
		return Result;
	}

	/**
	 * Steps the auto-test to its next value. The remembered child is tried first, then later items
	 * in order, then earlier items from LastChInd-1 down to 0. The child that took a value is
	 * stored both in FLastChangedTestChild and in InChild.
	 */
	public boolean nextTestValue(boolean NextInTestAllMode,
			SYSTEM_PPOINTER InChild, SYSTEM_PPOINTER ChangedItem) {
		boolean Result = false;
		int LastChInd = 0; // only for optimalization - old value
		int Ind = 0, ListCnt = 0;
		TInspItem ChItm = null, CurItm = null;
		boolean NxtInTstMode = false;
		Result = false;
		boolean ValueSelected = false; // previosly selected value
		if (FLastChangedTestChild != null) {
			LastChInd = FList.indexOf(FLastChangedTestChild);
			if (FLastChangedTestChild.isEnabled())
			{
				ChItm = FLastChangedTestChild;
				// An item must cycle through all of its values when the caller asks for it or when
				// any later sibling is in test-all mode.
				NxtInTstMode = NextInTestAllMode
						|| nextTestValue_isNextInTestAllMode(LastChInd + 1);
				SYSTEM_PPOINTER childRef = new SYSTEM_PPOINTER(FLastChangedTestChild);
				Result = FLastChangedTestChild.nextTestValue(false,	NxtInTstMode, childRef, ChangedItem);
				FLastChangedTestChild = (TInspItem)childRef.getValUnchecked();
				if (FLastChangedTestChild != null) {
					DelphiSystem.Assert(ChItm == FLastChangedTestChild,
							"TInspList.nextTestValue: ChItm = FLastChangedTestChild");
					ValueSelected = true;
				}
			}
		} else LastChInd = getCount();
		if (!(ValueSelected)) {
			FLastChangedTestChild = null;
			Ind = LastChInd + 1;
			List<TInspItem> list = getListCopy();
			for (ListCnt = list.size(); Ind < ListCnt; Ind++) {
				CurItm = list.get(Ind); 
				if (CurItm.isEnabled()) {
					NxtInTstMode = NextInTestAllMode
							|| nextTestValue_isNextInTestAllMode(Ind + 1);
					SYSTEM_PPOINTER nextChildRef = new SYSTEM_PPOINTER(FLastChangedTestChild);
					Result = CurItm.nextTestValue(false, NxtInTstMode,
							nextChildRef, ChangedItem);
					FLastChangedTestChild = (TInspItem)nextChildRef.getValUnchecked();
					if (FLastChangedTestChild != null)
						break;
				}
			}
			if (FLastChangedTestChild == null) {
				// During the backward pass the test-all requirement is switched on as soon as an
				// item in test-all mode has been passed, and it stays on for all earlier items.
				if (nextTestValue_isNextInTestAllMode(LastChInd))
					NextInTestAllMode = true;
				for (Ind = LastChInd - 1; Ind >= 0; Ind--) {
					CurItm = list.get(Ind);
					if (CurItm.isEnabled()) {
						SYSTEM_PPOINTER prevChildRef = new SYSTEM_PPOINTER(FLastChangedTestChild);
						Result = CurItm.nextTestValue(false, NextInTestAllMode,
								prevChildRef, ChangedItem);
						FLastChangedTestChild = (TInspItem)prevChildRef.getValUnchecked();
						if (FLastChangedTestChild != null)
							break;
					}
					if (CurItm.isInTestAllMode())
						NextInTestAllMode = true;
				}
			}
		}
		// Items after the selected child have their test state reset by nextTestValueSelected.
		FLastChangedTestChild = nextTestValueSelected(FLastChangedTestChild,
				(TInspItem)ChangedItem.val);
		InChild.val = FLastChangedTestChild;
		return Result;
	}

	/**
	 * Clears test data for every item after InChild, and for a group's children when the group's
	 * last change did not come from them. If InChild is not in this list, Ind becomes 0 and every
	 * item is cleared. Returns the last item cleared, or InChild when none was.
	 */
	public TInspItem nextTestValueSelected(TInspItem InChild,
			TInspItem ChangedItem) {
		TInspItem Result = null;
		int Ind = 0, ListCnt = 0;
		Result = InChild;
		if (InChild == null)
			return Result;
		Ind = getItemIndex(InChild) + 1;
		if ((Ind > 0) && (InChild instanceof TGrupPrev))
			if (!((TGrupPrev) InChild).LastChangedTestValueFromChilds)
				((TGrupPrev) InChild).FChilds.nextTestValueSelected(InChild,
						ChangedItem);
		Insp.TTestClearMode TCM;
		// Only temporary test data is cleared when the changed item is fully tested, or when mask
		// bits 2 or 4 are set and its current test text is among the values already tested.
		// Otherwise results are cleared.
		if ((ChangedItem.getItemTestMode() == AutoTestItemData.TItemTestMode.itmTESTED_ALL)
				|| (((ChangedItem.getItemTestModeMask() & 6) != 0)
					&& (ChangedItem.autoTestData.testedValues
						.indexOf(ChangedItem.autoTestData.testText) >= 0)))
			TCM = Insp.TTestClearMode.tcmTEMPORARY;
		else
			TCM = Insp.TTestClearMode.tcmRESULTS;
		List<TInspItem> list = getListCopy();
		for (ListCnt = list.size(); Ind < ListCnt; Ind++) {
			Result = list.get(Ind);
			Result.clearTest(TCM);
		}
		return Result;
	}

	public boolean guessNumOfTestCombinations(
			TGuessAutoTestNumbers GuessAutoTestNumbers) {
		boolean Result = true;

		for (TInspItem itm : getListCopy()) {
			if (!(itm.guessNumOfTestCombinations(GuessAutoTestNumbers)))
				Result = false;
			// A negative Max stops the count at once, and the result is false.
			if (GuessAutoTestNumbers.Max < 0) {
				Result = false;
				break;
			}
		}
		return Result;
	}

	public String getTypeNamePrefix() {
		return ""; //$NON-NLS-1$
	}

	// iterable support
	@Override
	public Iterator<TInspItem> iterator() {
		// The iterator works on a snapshot, so removing through it does not change this list.
		return getListCopy().iterator();
	}

	/**
	 * True when every displayable leaf is a checkbox-style boolean or enum item. Items that cannot
	 * be displayed are ignored. A group whose own item is hidden fails if its children are not all
	 * checkboxes; a group whose item is visible passes without its children being checked.
	 */
	public boolean containsOnlyUICheckBoxes() {
		for (TInspItem item : FList) {
			if (item instanceof TGrupPrev) {
				if (((TGrupPrev)item).isGrupItemNotVisible()
					&& !((TGrupPrev)item).FChilds.containsOnlyUICheckBoxes())
					return false;
			} else {
				if (!item.getVisibleIn().canBeDisplayed())
					continue;
				if (item instanceof TBoolItem) {
					if (!Types.BoolItemStyle.CHECKBOX.equals(((TBoolItem)item).getUI_BoolStyle()))
						return false;
				} else if (item instanceof TEnumBoolItem_Pred) {
					if (!Types.EnumItemStyle.CHECKBOX.equals(((TEnumBoolItem_Pred)item).getUI_EnumStyle()))
						return false;
				} else
					return false;
			}
		}
		return true;
	}
}
