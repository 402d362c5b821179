/*
 * A list inspector item whose child items are built from a text description, read either from the
 * buffered BufferFileContent or from a system file resolved through the package filter.
 * setItemsFile stores the description name in FItemsType and destroys all children, while
 * setItemsFile_ReloadContent round-trips the item and its children through an in-memory XML
 * storage inside a resource-changing transaction of the target CPU. newItem parses the "ListItem"
 * section, creates a child of the named class, adds, names and renumbers it, then applies any item
 * test settings. BufferFileContent is saved and loaded with the item, so the description can
 * travel with it.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.PEinterface.items.IPEInspectorItem;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TGrupPrev;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.TPackageFilter;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TLinePos;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.classes.ClassRegistration;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TListItemFromFile extends TListItem
{
	public void _init()
	{
		if (_init_called) return;
		super._init();
	}
	public TListItemFromFile() {  _init();  }
	public void _copy(final TListItemFromFile _origin)
	{
		super._copy(_origin);

		// The buffer is copied, so the clone and the origin each own their own list.
		BufferFileContent = null;
		if (_origin.BufferFileContent != null) {
			BufferFileContent = new TStringList();
			BufferFileContent.assign(_origin.BufferFileContent);
		}
	}
	public Object _clone()
	{
		TListItemFromFile _dest = new TListItemFromFile();
		_dest._copy(this);
		return _dest;
	}

	public TListItemFromFile(TInspList ItmList)
	{
		super (ItmList);
		_init();

	}

	public void Destroy()
	{
		SysUtils.DestroyNotNil(BufferFileContent);
		BufferFileContent = null;
		super.Destroy();
	}



	/**
	 * Returns package filter from Bean or from PE_Sts or (rarely) null (if
	 * target CPU and PE_Sts are not created)
	 */
	public TPackageFilter getPackageFilter()
	{
		TPackageFilter rv = null;
		TCompnt compnt = Beans.getBeanFromItem(this);
		if (compnt != null)
		{
			rv = compnt.getPackageFilter();
		}
		else
		{
			if ((FList != null) && (FList.PE_Sts != null))
			{
				rv = FList.PE_Sts.PackageFilter;
			}
		}
		return rv;
	}



	/**
	 * Buffered file content; when set, new items are created from it instead of the file.
	 */
	public TStringList BufferFileContent;

	/**
	 * The description name lives in the inherited FItemsType buffer, which both setters rewrite in
	 * place.
	 */
	public String getItemsFile()
	{
		return FItemsType.toString();
	}

	public void setItemsFile(final String NewValue)
	{
		// The comparison ignores case, so a name that differs only in case keeps the existing
		// children.
		if (!(NewValue.equalsIgnoreCase(getItemsFile()))) {
			int N = 0;
			// Delete all childs
			N = (FChilds.getCount() * 2) + 256;
			while (FChilds.getCount() > 0) {
				if ((--N) == 0) {
					DelphiSystem.Assert(false, "setItemsFile, maxLoops failed");
					break;
				}
				if (FChilds.getItem(0) != null) {
					FChilds.getItem(0).do_destroy();
				}
			}
			FItemsType.setLength(0);
			FItemsType.append(NewValue);
			// check() runs after the name is replaced, so validation sees the new description.
			check();
			notifyItemChangedListeners_itemChanged();
		}
	}

	public void setItemsFile_ReloadContent(final String relFileName)
	{
		if (!(relFileName.equalsIgnoreCase(getItemsFile())))
		{
			// The new name is set before saving so that saveState writes it into the temporary
			// storage.
			FItemsType.setLength(0);
			FItemsType.append(relFileName);

			TXMLDOC_Storage tempStrg = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmWRITE);

			tempStrg.saveSection("Content", false);
			saveState(tempStrg, 0);
			FChilds.saveState(tempStrg, null, 1);
			tempStrg.saveSectionEnd("", "Content", false);
			// The same storage is switched to read mode, so the section just written is parsed
			// back as the item's and children's new state.
			tempStrg.switchMode(Utils_StorageTxt.TStorageMode.lmREAD);
			tempStrg.loadCorrectSection("Content");
			FItemsType.setLength(0);

			// switch on resources transaction
			TCpu targetCpu = getPE_Sts().TgtCpu;
			// getPE_Sts() must not be null here; the target CPU may be, and then loading runs
			// without a transaction.
			if (targetCpu != null) targetCpu.startResChangingTransaction();

			try
			{
				loadState(tempStrg, 0);
				FChilds.load_State(tempStrg, 0, 0);
			}
			finally
			{
				// The finally block closes the transaction even when loadState or load_State
				// throws.
				if (targetCpu != null) targetCpu.finalizeResChangingTransaction(); //switch off resources transaction
			}

			// finish:
			check();
			notifyItemChangedListeners_itemChanged();
		}
	}

	public void saveItem(TAbstractStorage strg, int options)
	{
		super.saveItem(strg, options);

		// The buffer is written only when present; loadItem creates one only when the stored name
		// appears, so an item without a buffer keeps reading its file.
		if (BufferFileContent != null) strg.saveText("BufferFileContent", BufferFileContent);
	}

	public void loadItem(TAbstractStorage strg)
	{
		super.loadItem(strg);

		if (strg.isCorrectName("BufferFileContent"))
		{
			if (BufferFileContent == null) BufferFileContent = new TStringList();
			strg.loadText("BufferFileContent", BufferFileContent);
		}
	}

	/**
	 * Create a new child item(s) from file and attach) into the list.
	 */
	public IPEInspectorItem newItem() //override;
	{
		// Adding is refused while Insp_CanAddItems is false, which newItem itself sets while a
		// child loads; a negative FMaxItems means no limit.
		if (!(FList.PE_Sts.Insp_CanAddItems)) return null;
		if ((FMaxItems >= 0) && (FChilds.getCount() >= FMaxItems)) {
			Insp.error_Beep();
			return null;
		}

		TInspItem Result = null;
		TAbstractStorage Strg= null;
		TInspItem ItmSmb= null;
		TInspItem ChItm= null;
		TStringList ItemTestSetting= null;
		TStringList StrList= null;
		TLinePos Line= new TLinePos();
		String ClsName = "";
		boolean ItemTypeAsSection = false;
		String Sect = "";
		int SetLine = 0;
		String filePath = getItemsFile();
		try {
			TPackageFilter packages = getPackageFilter();
			// The buffer is copied because StrList is destroyed in the finally block below, which
			// must not destroy the buffer.
			if (BufferFileContent != null)
			{
				StrList = new TStringList();
				StrList.assign(BufferFileContent);
			}
			else
			{
				// A name not found as given is retried under the compiler config folder, e.g.
				// "X.txt" becomes "Config\\Compiler\\X.txt".
				if (! Idea2Text.sysfileExists(filePath, packages)) filePath = "Config\\Compiler\\" + filePath;
				if (filePath.isEmpty() || (!Idea2Text.sysfileExists(filePath, packages)))
				{
					Utils_Console.logConsole_Internal("Critical Error: Cannot create list item of " + getItemNameSymbol() + " from file: " + getItemsFile());
					return null;
				}
				else
				{
					StrList = Idea2Text.loadSysFileToStringList(filePath, packages);
				}
			}
			if (StrList != null) {
				// Drawing and locking are undone in the matching finally block, also when loading
				// throws.
				getMainList().disableDraw();
				getMainList().lock();
				try {
					SYSTEM_PPOINTER refStrList = new SYSTEM_PPOINTER(StrList);
					Strg = Utils_StorageTxt.createStorageForFileLoading(refStrList);
					// The storage factory receives the list through a pointer wrapper, so StrList
					// is read back and the finally block destroys whichever list the wrapper now
					// holds.
					StrList = (TStringList) refStrList.getValUnchecked();

					// A missing "ListItem" section throws; the outer catch logs it and newItem
					// returns null.
					if (!Strg.loadCorrectSection("ListItem")) throw ExceptionDelphi.Create("Error in file format");

					// Two layouts are accepted: the class name as a nested section, skipped to its
					// end after loading, or a "Type" key, after which links are read directly.
					if (Strg.isCorrectSection())
					{
						ClsName = Strg.loadSection();
						ItemTypeAsSection = true;
					}
					else
					{
						ClsName = Strg.loadString("Type", "");
						ItemTypeAsSection = false;
					}

					// Create item:
					Result = ClassRegistration.createNewInspItemClass(ClsName, FChilds);

					// The child is added before loadItem, so it is already in the list while its
					// state loads.
					FChilds.add(Result);

					// Must be only one item at a time while loading
					FList.PE_Sts.Insp_CanAddItems = false;
					try {
						Result.loadItem(Strg);

						if (ItemTypeAsSection)
						{
							Strg.skipUntilSectionEnd("", ClsName);
						}
						else
						{
							Result.loadLinks(Strg);
						}

						// If we have links -> load now:
						if (Strg.loadCorrectSection("Links"))
						{
							Result.FList.loadAllLinks(Strg, Result);
							Strg.skipUntilSectionEnd("EndOfLinks", "Links");
						}

						// set item name and symbol, then rename itemSymbol for item and its childs
						if (FItemsName.length() != 0) {
							// Naming example: FItemsName "Out", first index 1 and, after the add,
							// 3 children give "Out3"; a negative index gives every child the same
							// plain name.
							if (getItemsNameFirstIndex() < 0) {
								Result.setItemName(FItemsName);
							}
							else {
								Result.setItemName(FItemsName + String.valueOf(getItemsNameFirstIndex() + FChilds.getCount() - 1));
							}
						}
						if (FItemsSymb.length() != 0)
						{
							Result.setSymbol(FItemsSymb.toString());
						}
						// The suffix joins two strings: FItemsNestId 2 and the third child (count
						// 3) give "22".
						renameItmSymbol(Result, 0, String.valueOf(FItemsNestId) + (FChilds.getCount() - 1));
					}
					catch (Exception LoadEx) {
						// A child that failed to load is removed from the child list again.
						Result.do_destroy();
						throw LoadEx;
					}
					finally {
						FList.PE_Sts.Insp_CanAddItems = true;
					}
					if (!(FChildsChangedDisabled)) {
						FChilds.itemChanged(null);
					}
				}
				finally {
					getMainList().unlock();
					getMainList().enableDraw();

					if (StrList != null) StrList.Destroy();
					if (Strg != null) Strg.Destroy();
				}
			}

			// load item test settings
			if ((FItemTestSetting != null) && (FItemTestSetting.count() > 0)) {
				Line.L = 0;
				ItemTestSetting = new TStringList();
				try {
					ItemTestSetting.addStrings(FItemTestSetting);

					// if loading items for a group and not only one,
					// replace item symbols ending with '0' by the symbols of its childs
					if ((Result instanceof TGrupPrev) && (FChilds.getCount() > 1))
					{
						ItmSmb = ((TGrupPrev) Result).FChilds.getItem(0);
						while(true)
						{
							Sect = Utils_StrList.loadSection(ItemTestSetting, Line);
							// The scan stops at an empty section name, at "_end_", or when the
							// line cursor reaches the end of the list.
							if ((Sect.length() == 0) || ("_end_".contentEquals(Sect)) || (Line.L >= ItemTestSetting.count()))
								break;

							if ("ItemTest".contentEquals(Sect) && Utils_StrList.isCorrectName(ItemTestSetting, Line, "ItemSymbol")) {
								SetLine = Line.L;
								Sect = Utils_StrList.loadString(ItemTestSetting, Line, "ItemSymbol", "");
								// Only a symbol ending in '0' is replaced, e.g. "ItemSymbol=Pin0"
								// becomes "ItemSymbol=" plus the current child's symbol.
								if ((Sect.length() > 0) && (Sect.charAt(Sect.length() - 1) == '0') && (ItmSmb != null)) {
									ItemTestSetting.put(SetLine, "ItemSymbol=" + ItmSmb.FSymbol);
								}
								if (ItmSmb instanceof TListItem)
								{
									((TListItem) ItmSmb).check();
								}
								// The cursor advances only for "ItemTest" sections that carry an
								// ItemSymbol key.
								ItmSmb = FChilds.getNextItem(ItmSmb, true);
							}
						}
						Line.L = 0;
					}

					SYSTEM_PPOINTER refItemTestSetting = new SYSTEM_PPOINTER(ItemTestSetting);
					Strg = Utils_StorageTxt.createStorageForFileLoading(refItemTestSetting);
					ItemTestSetting = (TStringList) refItemTestSetting.getValUnchecked();

					// Result is null here when no list was loaded, and then the test section is
					// not applied.
					if (Strg.loadCorrectSection("ItemTestSetting") && (Result != null))
						Result.loadTest(Strg);

					Strg.Destroy();

					if (Result != null) {
						Result.checkTest();
						if ((Result instanceof TGrupPrev) && (((TGrupPrev) Result).FChilds != null)
								&& (((TGrupPrev) Result).FChilds.getCount() > 0)) {
							ChItm = ((TGrupPrev) Result).FChilds.getItem(0);
							while(ChItm != null)
							{
								ChItm.checkTest();
								ChItm = ((TGrupPrev) Result).FChilds.getNextItem(ChItm, false);
							}
						}
					}
				}
				finally {
					if (ItemTestSetting != null) ItemTestSetting.Destroy();
				}
			}

			if (!(FChildsChangedDisabled)) changed();
			setButtonIcons();
			updStatusSign();
			notifyItemChangedListeners_childAdded(Result);
			notifyItemChangedListeners_itemChanged();

		}
		catch ( Exception Ex) {
			Result = null;
			PEDebug.printStackTraceForDebug(Ex);
			Utils_Console.logConsole_CDE("Property TListItemFromFile " + getItemNameSymbol() + ": Failed to open file " + filePath + "\rReason: " + Ex.getLocalizedMessage());
		}
		return Result;
	}

	public void assign(TPersistent Source) //override;
	{
		super.assign(Source);
		if (Source instanceof TListItemFromFile) {
			TListItemFromFile Item= (TListItemFromFile)Source;
			// Taking the source's name through setItemsFile destroys this item's children when the
			// names differ.
			setItemsFile(Item.FItemsType.toString());
		}
	}




}
