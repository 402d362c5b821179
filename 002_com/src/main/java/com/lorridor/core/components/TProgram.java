/*
 * Project node for a user program whose type names a `.prog` resource file. The constructor loads
 * that file's header, properties and links into a property list. `check` and `changedErrorText`
 * keep the program's error flag and its entry in the project error adapter in step with that list.
 * Only one entry is added per error period and it is cleared once. Saving and loading persist the
 * program type, a numeric id and the property states. Ids come from the project-wide counter in
 * `peSts`, which loading raises past any stored id.
 */
package com.lorridor.core.components;

import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.ComponentItems;
import com.lorridor.core.inspector.items.TNodeList;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.Names;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.Messgs;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import java.util.HashSet;

public class TProgram extends TPrjNode {

	public boolean FProgErrorUI;
	public int FProgNumbId;
	public boolean FGenerated;
	public StringBuffer FHint;
	public int ImageIndex;
	public boolean FProgEnabled;
	public boolean ProgError;

	public StringBuffer FProgType;

	public TNodeList FPropList;

	@Override
	public void _init() {
		if (_init_called)
			return;
		super._init();
		FHint = new StringBuffer();
		FProgType = new StringBuffer();
	}

	public TProgram() {
		_init();
	}

	public void _copy(TProgram origin) {
		super._copy(origin);
		FProgErrorUI = origin.FProgErrorUI;
		FProgNumbId = origin.FProgNumbId;
		FGenerated = origin.FGenerated;
		FHint.setLength(0);
		FHint.append(origin.FHint);
		ImageIndex = origin.ImageIndex;
		FProgEnabled = origin.FProgEnabled;
		ProgError = origin.ProgError;
		FProgType.setLength(0);
		FProgType.append(origin.FProgType);
		// The property list is shared by reference with the origin, not copied.
		FPropList = origin.FPropList;
	}
	@Override
	public Object _clone() {
		TProgram dest = new TProgram();
		dest._copy(this);
		return dest;
	}
	
	public void generate() {
	}

	public TProgram(String ProgType, TPE_Sts PE_Sts) {
		super(PE_Sts);
		_init();

		ImageIndex = 29;
		NodeType = Cnfgrtns.TNodeType.ntUSR_PROG;

		FProgType.setLength(0);
		FProgType.append(ProgType);

		FPropList = new TNodeList(this, PE_Sts);

		// Load device from resources
		TAbstractStorage Strg = null;
		// For example, type "Timer" opens `Config\PE\Programs\Timer.prog` through the project's
		// system resources.
		Strg = Utils_StorageTxt.createStorageFromInputStream(
			Idea2Text.openSysInputStream(
				PE_Sts, "Config\\PE\\Programs\\" + FProgType + "." + "prog"
			)
		);
		if ( null == Strg) {
			ErrorAdapter.enqueueError(
				288, "Program " + ProgType,
				"File not found: Config\\PE\\Programs\\" + FProgType + "." + "prog");
			// A missing resource queues error 288 and then aborts construction, so no half-built
			// program is returned.
			throw ExceptionDelphi.Create("Cannot find required resource file.");
		}
		try {
			if (!loadDevice(Strg)) {
				throw ExceptionDelphi.Create("Cannot load device.");
			}
		} finally {
			// The storage is destroyed whether `loadDevice` succeeds or throws.
			Strg.Destroy();
		}
		// "main" and "event" programs keep their names; any other type gets a unique generated
		// name such as "Timer1".
		if (!"main".contentEquals(FProgType) && !"event".contentEquals(FProgType)) {
			initName(FProgType.toString());
		}
		// Programs start enabled only after the device has loaded without an exception.
		FProgEnabled = true;
	}

	@Override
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

	public boolean check() {
		boolean Result = false;
		boolean containsAnyError = false;

		Result = true;
		// The previous error state is kept so that a program which had errors still refreshes its
		// error text when it becomes clean, and its adapter entry can be cleared.
		boolean wasProgError = ProgError;
		containsAnyError = false;
        ProgError = false;
		if (null != FPropList) {
			FPropList.clearErrors();
			if (!FPropList.check())
				containsAnyError = true;
		}

		// Errors of a disabled program are not reported
		if (!getProgEnabled())
			containsAnyError = false;
		// A disabled program always returns true here, even when its property list has errors.
		if (containsAnyError || wasProgError) {
			FPropList.changedErrorText();
		}

		Result = !containsAnyError;
		return Result;
	}

	public boolean canDeleteFromPrj() {
		return true;
	}

	@Override
	public void changedErrorText() {
		boolean IsErr = false;

		// Nothing changes for a disabled program. `FProgErrorUI` makes sure the adapter gets one
		// error entry when errors appear and one clear when they go away, not one per call.
		if (getProgEnabled()) {
			IsErr = (null != FPropList) && FPropList.containsAnyError(false);
			if (IsErr) {
				ProgError = true;
				if (!FProgErrorUI) {
					FProgErrorUI = true;
					peSts.ErrAdapter.addError(
						PEtypes.TErrorType.errERROR, Messgs.getMsg(Messgs.TMsgId.msgerrUSER_MODULE_INSP),
						this
					);
				}
			} else { //not IsErr
				ProgError = false;
				if (FProgErrorUI) {
					FProgErrorUI = false;
					peSts.ErrAdapter.clearErrorsForDevice(
						getNodeName(),
						(PEtypes.TErrorType.errERROR.getErrorMessagePrefix() + Messgs.getMsg(
							Messgs.TMsgId.msgerrUSER_MODULE_INSP
						)), false, false, this
					);
				}
			}
		}
	}

	@Override
	public boolean saveState(TAbstractStorage Strg) {
		boolean Result = false;
		HashSet<String> checkUniqueSymbols = null;
		
		// The program type is written before the base node's folder name, then the id, then the
		// property states.
		Strg.saveString("ProgType", FProgType.toString());
		Result = super.saveState(Strg);
		Strg.saveInteger("ProgNumb", FProgNumbId);
		// Property states are left out while the project setting to skip inspector item state is
		// on.
		if (null != FPropList && !peSts.Insp_doNotSaveInspectorItemState) {
			if (PEDebug.isCDEdebug()) {
				// The set of seen symbols exists only in debug mode; otherwise null is passed.
				checkUniqueSymbols = new HashSet<String>();
			}
			FPropList.saveState(Strg, checkUniqueSymbols, 0);
		}
		return Result;
	}

	@Override
	public boolean saveContent(TAbstractStorage Strg) {
		boolean Result = false;
		Strg.saveSection("Program", true);
		Result = saveState(Strg);
		Strg.saveSectionEnd("", "Program", false);
		return Result;
	}

	@Override
	public boolean loadState(TAbstractStorage Strg, int options) {
		int Pid = 0;
		boolean Result = false;

		Result = super.loadState(Strg,options);
		// A missing or negative stored id falls back to the current global counter.
		Pid = Strg.loadInt32("ProgNumb", peSts.Progs_GlobalProgNumb);
		if (Pid < 0)
			Pid = peSts.Progs_GlobalProgNumb;
		FProgNumbId = Pid;
		// Keeps the counter above every loaded id; for example, counter 5 and stored id 9 leave
		// the counter at 10, so the next `setNewNumbId` gives 10.
		peSts.Progs_GlobalProgNumb = Utils_Convert.maxI(peSts.Progs_GlobalProgNumb, FProgNumbId + 1);

		// Load all properties settings
		if (null != FPropList) {
			FPropList.loadState(Strg,options);
		}
		return Result;
	}

	public TInspItem findBySymbol(String symbol) {
		TInspItem Result = null;
		// The literal symbol "NULL" means no item and skips the lookup.
		if ("NULL".equals(symbol))
			return null;
		Result = FPropList.findBySymbol(symbol);
		return Result;
	}

	public void loadLinks(TAbstractStorage Strg) {
		String symbol;
		TInspItem Item = null;
		// Each `Link` section is consumed up to its end, whether or not its item symbol matched a
		// property.
		while ((Strg.loadCorrectSection("Link"))) {
			if (Strg.isCorrectName("Item")) {
				symbol = Strg.loadString("Item", "");
				Item = findBySymbol(symbol);
				if (null != Item)
					Item.loadLinks(Strg);
			}
			Strg.skipUntilSectionEnd("", "Link");
		}
	}

	public boolean loadDevice(TAbstractStorage Strg) {
		boolean Result = false;
		
		Result = false;
		// Returns false only when the first section name differs from the program type, ignoring
		// case; the later sections are each optional.
		if (!Strg.loadSection().equalsIgnoreCase(FProgType.toString())) {
			ErrorAdapter.enqueueError(
				288, "Program " + FProgType,
				"Program loading failed, type does not match"
			);
			return false;
		}


		// Load header: description, author, version, types files
		Strg.loadCorrectSection("Header");
		FHint.setLength(0);
		FHint.append(Strg.loadString("Description", "")); 
		// Author and version are read but not kept.
		Strg.loadString("Author", "");
		Strg.loadString("Version", "");
		ComponentItems.loadTypesFiles(Strg.loadString("TypesFiles", ""), "", "#Prg", peSts);
		Strg.skipUntilSectionEnd("", "Header");

		// Options section is skipped
		if (Strg.loadCorrectSection("Options")) {
			Strg.skipUntilSectionEnd("", "Options");
		}
		if (Strg.loadCorrectSection("Properties")) {
			if (null != FPropList) {
				FPropList.loadList(
					Strg, false
				);
			}
			Strg.skipUntilSectionEnd("", "Properties");
		}

		// Load links section
		if (Strg.loadCorrectSection("Links")) {
			loadLinks(Strg);
			Strg.loadCorrectSectionEnd("EndOfLink", "Links");
		}

		// Check resources after load
		if (null != FPropList) {
			FPropList.check();
		}

		Result = true;
		return Result;
	}

	public void initName(String Base) {
		int Indx;

		// Starts from "Base1" and, while a candidate is found, walks the following list entries
		// that match Base2, Base3 and so on, then looks up the next number again. For example,
		// with "Timer1" and "Timer2" listed the name becomes "Timer3".
		Indx = peSts.DeviceNames.find_Java(Base + 1);
		int i = 1;
		while (Indx >= 0) {
			do {
				i = i+1;
				Indx = Indx + 1;
			} while (!(Indx >= peSts.DeviceNames.count()) && peSts.DeviceNames.get(Indx).contentEquals((new StringBuffer()).append(Base).append(i)));
			Indx = peSts.DeviceNames.find_Java(Base+i);
		}
		setNodeName(Base + i);
	}

	public String getHint() {
		return FHint.toString();
	}

	public boolean getProgEnabled() {
		return FProgEnabled;
	}

	public void setProgEnabled(boolean Value) {
		if (FProgEnabled != Value) {
			FProgEnabled = Value;
			if (getProgEnabled()) {
				// Enabling registers the program's name with the project component names and
				// disabling removes it, except for `TMainEventProgram` nodes.
				if (!(this instanceof TMainEventProgram)) {
					Names.changeCompName(peSts, "", getNodeName());
				}
			} else if (!(this instanceof TMainEventProgram)) {
				Names.changeCompName(peSts, getNodeName(), "");				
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

	@Override
	public String getNodeNameWithType() {
		if (FProgType.length() == 0) {
			return super.getNodeNameWithType();
		} else {
			// For example, name "Timer1", an empty extension and type "Timer" give "Timer1:Timer".
			return getNodeName() + getProgNameExt(getExtType()) + ":" + FProgType;
		}
	}

	@Override
	public int getNumbId() {
		return FProgNumbId;
	}

	@Override
	public void setNewNumbId() {
		// Takes the current counter and advances it; for example, counter 3 gives this program id
		// 3 and leaves the counter at 4.
		FProgNumbId = peSts.Progs_GlobalProgNumb;
		peSts.Progs_GlobalProgNumb++;
	}

	@Override
	public boolean getEnabled() {
		return getProgEnabled();
	}

	public TNodeList getPropList() {
		return FPropList;
	}


	@Override
	public String getSubDirectory() {
		return "Config\\PE\\Programs\\";
	}

	@Override
	public void _setNodeName(String NewName) {
	}
}
