/*
 * Models a project program node whose definition is read from a resource file under the programs
 * directory, named after its program type with a ".prog" extension. The constructor opens that
 * file and calls loadDevice, which reads the Header, Options, Properties and Links sections in
 * that order and fills the property list. Most other methods work on that property list. check and
 * changedErrorText keep ProgError, FProgErrorUI, the state image and the shared error adapter in
 * step. saveState and loadState persist the type, the numeric id and the property list, and ids
 * come from a counter held in the shared pe_sts object.
 */
package com.lorridor.core.components;

import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.ComponentItems;
import com.lorridor.core.inspector.items.TNodeList;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.Names;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.Messgs;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

public class TProgram extends TPrjNode {
	public void _init() {
		if (_init_called) return;
		super._init();
		FHint = new StringBuffer();
		FProgType = new StringBuffer();
	}
	public TProgram() {
		_init();
	}
	/**
	 * Hint and type text are copied into this object's own buffers, but FPropList is assigned by
	 * reference, so the copy and the origin share one property list.
	 */
	public void _copy(TProgram _origin) {
		super._copy(_origin);
		FProgErrorUI = _origin.FProgErrorUI;
		FProgNumbId = _origin.FProgNumbId;
		FGenerated = _origin.FGenerated;
		FHint.setLength(0); FHint.append(_origin.FHint);
		ImageIndex = _origin.ImageIndex;
		FProgEnabled = _origin.FProgEnabled;
		ProgError = _origin.ProgError;
		FProgType.setLength(0); FProgType.append(_origin.FProgType);
		FPropList = _origin.FPropList;
	}
	public Object _clone() {
		TProgram dest = new TProgram();
		dest._copy(this);
		return dest;
	}
	/**
	 * Set while an error entry for this program sits in the error adapter, so changedErrorText
	 * adds or clears that entry only once per change.
	 */
	public boolean FProgErrorUI;
	public boolean FGenerated;
	public StringBuffer FHint;
	public int ImageIndex;
	public boolean ProgError;
	public StringBuffer FProgType;
	public TNodeList FPropList;
	public int FProgNumbId;
	public boolean FProgEnabled;
	public void generate() {
	}

	public TProgram(StringBuffer ProgType, TPE_Sts pe_sts) {
		super(pe_sts);
		_init();
		ImageIndex = 29;
		NodeType = Cnfgrtns.TNodeType.ntUSR_PROG;
		setStateImage(5);
		FProgType.setLength(0); FProgType.append(ProgType);
		FPropList = new TNodeList(this, pe_sts);
		// For type abc the path is reldirPROGS followed by "abc.prog".
		TAbstractStorage Strg = Utils_StorageTxt.createStorageFromInputStream(Idea2Text.openSysInputStream(pe_sts,new StringBuffer(Config.reldirPROGS).append(FProgType).append('.').append("prog").toString()));
		if (Strg == null) {
			ErrorAdapter.enqueueError(288, "Program "+ProgType, "File not found: "+ Config.reldirPROGS+FProgType+"."+"prog");
			throw ExceptionDelphi.Create("Cannot find required resource file.");
		}
		try {
			// The finally block destroys the storage even when loadDevice returns false and the
			// constructor throws.
			if (!loadDevice(Strg)) throw ExceptionDelphi.Create("Cannot load device.");
		} finally {if (Strg!=null) Strg.Destroy();}
		// Types main and event keep their name; every other type gets a numbered name from
		// initName.
		if (!"main".contentEquals(FProgType) && !"event".contentEquals(FProgType))
			initName(FProgType.toString());
		FProgEnabled = true;
	}
	public void Destroy() {
		_setNodeName("");
		SysUtils.DestroyNotNil(FPropList);
		FPropList = null;
		super.Destroy();
	}
	public PEtypes.TExtType getExtType() {
		return PEtypes.TExtType.extCODE;
	}
	@Override
	public void propChanged(TInspItem Itm, TInspItem DoCheckItm) {
		super.propChanged(Itm, DoCheckItm);
		check();
	}
	/**
	 * Sets state image 5 when the property list passes and 1 when it fails, and image 16 overrides
	 * both for a disabled program. It returns false only when the image ends at 1. The error text
	 * is refreshed on failure or when an error was flagged before, so a cleared error is passed on
	 * too.
	 */
	public boolean check() {
		boolean Result = false;
		Result = true;
		boolean WasProgError = ProgError;
		ProgError = false;
		if (FPropList != null) {
			FPropList.clearErrors();
			if (FPropList.check())
				setStateImage(5);
			else
				setStateImage(1);
		}
		if (!getProgEnabled()) setStateImage(16);
		if (getStateImage() == 1) Result = false;
		if (!Result || WasProgError) {
			FPropList.changedErrorText();
		}
		return Result;
	}

	public boolean canDeleteFromPrj() {
		return true;
	}

	/**
	 * Does nothing for a disabled program. The first time errors appear, it adds one adapter
	 * entry. Once they are gone, it removes that entry by node name and message and applies the
	 * state image the adapter returns.
	 */
	public void changedErrorText() {
		boolean IsErr = false;
		if (getProgEnabled()) {
			IsErr = (FPropList != null) && FPropList.containsAnyError(false);
			if (IsErr) {
				ProgError = true;
				if (! FProgErrorUI) {
					FProgErrorUI = true;
					((TErrorAdapter)FPE_Sts_PrjNode.ErrAdapter).addError(PEtypes.TErrorType.errERROR, Messgs.getMsg(Messgs.TMsgId.msgerrUSER_MODULE_INSP), this);
					setStateImage(1);
				}
			} else  { // (not IsErr) 
				ProgError = false;
				if (FProgErrorUI) {
					FProgErrorUI = false;
					setStateImage( ((TErrorAdapter)FPE_Sts_PrjNode.ErrAdapter).clearErrorsForDevice(
							getNodeName(), 
							new StringBuffer().append(ErrorAdapter.ERROR_TYPE_PREFIX[PEtypes.TErrorType.errERROR.ordinal()])
							.append(Messgs.getMsg(Messgs.TMsgId.msgerrUSER_MODULE_INSP)).toString(),
							false, false, this ) );
				}
			}
		}
	}
	/**
	 * ProgType is written before the base node state and ProgNumb after it. In CDE debug mode the
	 * property list is saved against a sorted list set to reject duplicate symbols.
	 */
	public boolean saveState(TAbstractStorage Strg) {
		boolean Result = false;
		TStringList CheckUniqueSymbols = null;
		Strg.saveString("ProgType", FProgType.toString());
		Result = super.saveState(Strg);
		Strg.saveInteger("ProgNumb", FProgNumbId);
		if (FPropList != null) {
			if (PEDebug.isCDEdebug()) {
				CheckUniqueSymbols = new TStringList();
				CheckUniqueSymbols.setSorted(true);
				CheckUniqueSymbols.duplicates = Classes.TDuplicates.dupError;
				FPropList.saveState(Strg, CheckUniqueSymbols);
				CheckUniqueSymbols.Destroy();
			} else {
				FPropList.saveState(Strg, null);
			}
		}
		return Result;
	}
	public boolean saveContent(TAbstractStorage Strg) {
		boolean Result = false;
		Strg.saveSection("Program", true);
		Result = saveState(Strg);
		Strg.saveSectionEnd("", "Program", false);
		return Result;
	}
	/**
	 * A missing or negative ProgNumb falls back to the global counter, which is then raised past
	 * the id. With counter 5, a stored 7 gives id 7 and counter 8, while a stored 3 leaves the
	 * counter at 5.
	 */
	public boolean loadState(TAbstractStorage Strg) {
		boolean Result = false;
		Result = super.loadState(Strg);
		int Pid = Strg.loadInt32("ProgNumb", FPE_Sts_PrjNode.Progs_GlobalProgNumb);
		if (Pid < 0) Pid = FPE_Sts_PrjNode.Progs_GlobalProgNumb; 
		FProgNumbId = Pid;
		FPE_Sts_PrjNode.Progs_GlobalProgNumb = Utils_Convert.maxI(FPE_Sts_PrjNode.Progs_GlobalProgNumb, FProgNumbId+1);
		if (FPropList != null) FPropList.loadState(Strg);
		return Result;
	}


	/**
	 * The literal symbol NULL yields no item without a lookup.
	 */
	public TInspItem findBySymbol(String Symb) {
		TInspItem Result = null;
		if ("NULL".contentEquals(Symb))
			Result = null;
		else
			Result = FPropList.findBySymbol(Symb.toString());
		return Result;
	}

	/**
	 * Each Link section names its item by symbol, and that item reads its own links. The reader
	 * skips to the end of every Link section whether or not the item was found.
	 */
	public void loadLinks(TAbstractStorage Strg) {
		TInspItem Item = null;
		while (Strg.loadCorrectSection("Link")) {
			if (Strg.isCorrectName("Item")) {
				Item = findBySymbol(Strg.loadString("Item", ""));
				if (Item != null) Item.loadLinks(Strg);
			}
			Strg.skipUntilSectionEnd("","Link");
		}
	}
	/**
	 * Returns false only when the first section name fails SameText against the program type.
	 * Options, Properties and Links are each optional, and the final property check does not
	 * affect the result.
	 */
	public boolean loadDevice(TAbstractStorage Strg) {
		boolean Result = false;
		Result = false;
		if ( ! SysUtils.SameText(Strg.loadSection(), FProgType.toString())) {
			ErrorAdapter.enqueueError(288, "Program "+FProgType, "Program loading failed, type does not match");
			return Result;
		}
		/* header */
		Strg.loadCorrectSection("Header");
		FHint.setLength(0); FHint.append(Strg.loadString("Description", ""));
		// Author and Version are read but not kept.
		Strg.loadString("Author", "");
		Strg.loadString("Version", "");
		ComponentItems.loadTypesFiles(Strg.loadString("TypesFiles", ""), "", "#Prg", FPE_Sts_PrjNode);
		Strg.skipUntilSectionEnd("","Header");
		/* options */
		if (Strg.loadCorrectSection("Options")) {
			Strg.skipUntilSectionEnd("","Options");
		}
		/* properties */
		if (Strg.loadCorrectSection("Properties")) {
			if (FPropList != null) FPropList.loadList(Strg, false);
			Strg.skipUntilSectionEnd("","Properties");
		}
		/* links */
		if (Strg.loadCorrectSection("Links")) {
			loadLinks(Strg);
			Strg.loadCorrectSectionEnd("EndOfLink","Links");
		}
		if (FPropList != null) FPropList.check();
		Result = true;
		return Result;
	}
	/**
	 * Picks the smallest i from 1 upward for which Base + i is absent from DeviceNames. The inner
	 * loop steps over adjacent entries that match the next candidate, and the following find
	 * confirms it. With Prg1 and Prg2 present, i goes to 2 and then 3, Prg3 is not found, and the
	 * name is Prg3.
	 */
	public void initName(String Base) {
		int Indx = -1;
		int i = 1;

		Indx = FPE_Sts_PrjNode.DeviceNames.find_Java(new StringBuffer().append(Base).append(String.valueOf(i)).toString());
		while (Indx >= 0) {
			do {
				i++; 
				Indx++;
			} while (! ((Indx >= FPE_Sts_PrjNode.DeviceNames.count()) || (! new String(FPE_Sts_PrjNode.DeviceNames.get(Indx)).contentEquals(Base + i))));
			Indx = FPE_Sts_PrjNode.DeviceNames.find_Java(Base + i);
		}
		setNodeName(new StringBuffer().append(Base).append(i).toString());
	}
	public String getHint() {
		return FHint.toString();
	}
	public boolean getProgEnabled() {
		return FProgEnabled;
	}
	/**
	 * Acts only on a change: enabling registers the node name with Names and shows image 5, while
	 * disabling unregisters it and shows 16. TMainEventProgram instances skip the name step.
	 */
	public void setProgEnabled(boolean Value) {
		if (FProgEnabled != Value) {
			FProgEnabled = Value;
			if (getProgEnabled()) {
				if (! (this instanceof TMainEventProgram))
					Names.changeCompName(FPE_Sts_PrjNode, "", getNodeName());
				setStateImage(5);
			} else {
				if (! (this instanceof TMainEventProgram))
					Names.changeCompName(FPE_Sts_PrjNode, getNodeName(), "");
				setStateImage(16);
			}
		}
	}
	public boolean getGenerated() {
		return FGenerated;
	}
	public void set_Generated(boolean GenVal) {
		FGenerated = GenVal;
	}
	public String getProgNameExt(PEtypes.TExtType ExtType) {
		return "";
	}
	/**
	 * Node Prog1 with an empty extension and type abc gives Prog1:abc; an empty type falls back to
	 * the base form.
	 */
	public String getNodeNameWithType() {
		StringBuffer Result = new StringBuffer();
		if (FProgType.length() == 0) {
			Result.setLength(0); Result.append(super.getNodeNameWithType());
		} else {
			Result.setLength(0); Result.append(getNodeName());
			Result.append(getProgNameExt(getExtType()));
			Result.append(':');
			Result.append(FProgType);
		}
		return Result.toString();
	}
	public int getNumbId() {
		return FProgNumbId;
	}
	/**
	 * Takes the current global counter as the id and then advances the counter.
	 */
	public void setNewNumbId() {
		FProgNumbId = FPE_Sts_PrjNode.Progs_GlobalProgNumb;
		FPE_Sts_PrjNode.Progs_GlobalProgNumb++;
	}
	public boolean getEnabled() {
		return getProgEnabled();
	}
	public TNodeList getPropList() {
		return FPropList;
	}

	public String getSubDirectory() {
		return Config.reldirPROGS;
	}
}
