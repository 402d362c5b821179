/*
 * Base project-tree node that holds node state shared by its subclasses: the project settings
 * object `peSts`, a state image, expansion flag, node info and a user folder name. It also keeps a
 * list of event listeners that are told of property changes. Identity, naming and value access
 * here are defaults that return 0, false, null or a marker string. Subclasses override them, and
 * the numbered constructor uses `setNewNumbId` to give each node an id. Saving goes `saveContent`
 * → `saveState`, and each subclass wraps its fields in its own section.
 */
package com.lorridor.core.components;

import com.lorridor.core.application.IPEProjectObject;
import com.lorridor.core.application.IPEProjectObjectEvents;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.TPackageFilter;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.TXML_Storage;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

public abstract class TPrjNode extends IPEProjectObject {
	public byte FStateImage;

	/**
	 * Holds `TObjectEvents` wrappers, not the listeners themselves. It stays null until the first
	 * `setEventHandler` call creates it, so every reader checks for null first.
	 */
	public com.lorridor.runtime.contnrs.TObjectList /* TObjectEvents */ FObjectEventsList;
	public TPE_Sts peSts;
	public TPackageFilter getPackageFilter() {
		return peSts.PackageFilter;
	}

	@Deprecated
	public TPE_Sts FPE_Sts_PrjNode;
	/// storage helper
	@Deprecated
	StringBuffer prevXmlDocContentStr;

	public boolean Expanded;
	public int NodeIndx;
	public TNodeInfo NodeInfo;

	public Cnfgrtns.TNodeType NodeType = Cnfgrtns.TNodeType.ntFOLDER;

	public String FldrName;

	@Override
	public void _init() {
		if (_init_called)
			return;
		super._init();
		prevXmlDocContentStr = new StringBuffer();
		FldrName = "";
		NodeInfo = new TNodeInfo();
	}

	public TPrjNode() {
		_init();
	}

	/**
	 * Copies field by field. The listener list, `peSts` and `NodeInfo`'s owner are shared by
	 * reference, so both nodes end up notifying the same listener list, while the XML snapshot
	 * text is copied into this node's own buffer.
	 */
	public void _copy(TPrjNode origin) {
		super._copy(origin);
		FStateImage = origin.FStateImage;
		FObjectEventsList = origin.FObjectEventsList;
		peSts = origin.peSts;
		FPE_Sts_PrjNode = origin.peSts;
		prevXmlDocContentStr.setLength(0);
		prevXmlDocContentStr.append(origin.prevXmlDocContentStr);
		Expanded = origin.Expanded;
		FldrName = origin.FldrName;
		NodeIndx = origin.NodeIndx;
		NodeInfo._copy(origin.NodeInfo);
		NodeType = origin.NodeType;
	}
	////////////////////////////////////////////////////////////////////////////////

	public int getNumbId() {
		return 0;
	}

	public void setNewNumbId() {
	}

	public boolean getEnabled() {
		return false;
	}

	public String getNodeName() {
		return null;
	}

	public void setNodeName(String newName) {
	}

	public TPrjNode(TPE_Sts PE_Sts) {
		_init();
		// A null `PE_Sts` fails here, before any field or id is set.
		DelphiSystem.Assert((PE_Sts != null), "TPrjNode.create: (PE_Sts <> nil)");
		peSts = PE_Sts;
		FPE_Sts_PrjNode = PE_Sts;
		NodeIndx = 0;
		// Must come after `peSts` is assigned, because an override such as `TProgram.setNewNumbId`
		// reads and increments the global counter in `peSts`.
		setNewNumbId();
		_addRef();
	}

	@Override
	public void Destroy() {
		TObjectEvents EventHandlerPtr = null;
		if (null != FObjectEventsList) {
			// Removes wrappers from the front one by one. Each wrapper's listener reference is
			// cleared before the wrapper is destroyed.
			while (FObjectEventsList.count() > 0) {
				EventHandlerPtr = (TObjectEvents) FObjectEventsList.get(0);
				EventHandlerPtr.Event = null;
				SysUtils.DestroyNotNil(EventHandlerPtr);
				EventHandlerPtr = null;
				FObjectEventsList.delete(0);
			}
		}
		SysUtils.DestroyNotNil(FObjectEventsList);
		FObjectEventsList = null;
		super.Destroy();
		// `peSts` is still set while `super.Destroy()` runs and is cleared only afterwards.
		peSts = null;
	}

	public TPrjNode findNumbId(int NumbId) {
		TPrjNode Result = null;
		// An id of 0 or less never matches, so a node that keeps the base `getNumbId()` of 0 is
		// never found.
		if (NumbId > 0 && getNumbId() == NumbId)
			Result = this;
		return Result;
	}
	////////////////////////////////////////////////////////////////////////////////

	public String getNodeNameWithType() {
		return getNodeName();
	}

	public String getNodeNameWithEnhType() {
		return getNodeNameWithType();
	}

	public void _setNodeName(String NewName) {
	}

	public void changedErrorText() {
	}

	public void propChanged(TInspItem Itm, TInspItem DoCheckItm) {
		int i = 0;
		TObjectEvents EventHandlerPtr = null;
		if (null != FObjectEventsList)
			for (i = 0; i <= FObjectEventsList.count() - 1; i++) {
				EventHandlerPtr = (TObjectEvents) FObjectEventsList.get(i);
				// Each listener is called inside its own try block, so an exception from one is
				// logged and the remaining listeners are still notified.
				try {
					EventHandlerPtr.Event.changed(this);
				} catch (Exception e) {
					PEDebug.printStackTraceForDebug(e);
				}
			}
	}
	////////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////

	public boolean loadState(TAbstractStorage strg, int options) {
		FldrName = strg.loadCorrectString("UserFolderName", FldrName);
		return true;
	}

	/** @deprecated */
	@Deprecated
	public boolean loadState(TAbstractStorage strg) {
		return loadState(strg, 0);
	}

	public boolean saveState(TAbstractStorage Strg) {
		Strg.saveString("UserFolderName", FldrName);
		return true;
	}

	public boolean saveContent(TAbstractStorage Strg) {
		//default content saving
		return saveState(Strg);
	}

	/** @deprecated */
	@Deprecated
	public void saveContentChanges(TAbstractStorage Strg) {
		/// if it is XML storage we can use option for gradual update of storage
		//  content
		if (Strg instanceof TXMLDOC_Storage) {
			// Renders this node's content into a separate write-mode XML document wrapped in a
			// `prjnode` section, so it can be compared as text before anything touches `Strg`.
			TXMLDOC_Storage nodeContent = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmWRITE);
			nodeContent.saveSection("prjnode", false);
			saveContent(nodeContent);
			nodeContent.saveSectionEnd("", "prjnode", false);

			/// compare content
			/// note: on newly imported the content could be not yet set
			String nodeContentStr = nodeContent.getCompactContentStr();
			// The write is skipped only when an earlier snapshot exists and matches exactly. On
			// the first call the buffer is empty, so the content is always merged then and
			// remembered.
			if ((prevXmlDocContentStr.length() > 0) && new String(prevXmlDocContentStr).contentEquals(nodeContentStr)) {
				nodeContent.Destroy();
				return;

			}
			prevXmlDocContentStr.setLength(0);
			prevXmlDocContentStr.append(nodeContentStr);

			/// And add it compact way
			((TXMLDOC_Storage)Strg).addFromXMLDOC_Storage(nodeContent, true, true);
			nodeContent.Destroy();
		} else {
			/// default saving
			saveContent(Strg);
		}
	}

	public void saveSimpleState(TXML_Storage Strg, int SimpleStateOptions) {
	}

	public String getSubDirectory() {
		return "";
	}

	public String getProjectNodeName() {
		return "project node";
	}

	public byte getStateImage() {
		return FStateImage;
	}

	/**
	 * NewImg is narrowed to a byte.
	 */
	public void setStateImage(int NewImg) {
		// The high bits are dropped, e.g. 200 is stored and later returned by `getStateImage()` as
		// -56.
		FStateImage = (byte) NewImg;
	}

	/** @deprecated */
	@Deprecated
	public byte getStateImageForDraw() {
		return FStateImage;
	}

	/// <summary>
	/// registration of object for event listener
	///</summary>
	@Override
	public void setEventHandler(IPEProjectObjectEvents EventHandler) {
		TObjectEvents EventHandlerPtr = null;
		if (null == FObjectEventsList)
			FObjectEventsList = TObjectList.create();
		EventHandlerPtr = new TObjectEvents();
		EventHandlerPtr.Event = EventHandler;
		FObjectEventsList.add(EventHandlerPtr);
	}

	@Override
	public int releaseEventHandler(IPEProjectObjectEvents EventHandler) {
		// E_FAIL (0x80004005) unless the handler is found
		int Result = -2147467259;
		int Ind = 0;
		TObjectEvents EventHandlerPtr = null;
		if (null != FObjectEventsList) {
			Ind = FObjectEventsList.count();
			// Scans from the end and compares by reference, so only the most recently added
			// matching entry is removed; return 0 on success, otherwise the failure code above.
			while (Ind > 0) {
				Ind = Ind - 1;
				EventHandlerPtr = (TObjectEvents) FObjectEventsList.get(Ind);
				if (EventHandlerPtr.Event == EventHandler) {
					EventHandlerPtr.Event = null;
					SysUtils.DestroyNotNil(EventHandlerPtr);
					EventHandlerPtr = null;
					FObjectEventsList.delete(Ind);
					return 0;
				}
			}
		}
		return Result;
	}
	////////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////

	/// <summary>
	///      The function returns the numeric id of this project object as a string
	///</summary>
	@Override
	public String getID() {
		return String.valueOf(getNumbId());
	}
	////////////////////////////////////////////////////////////////////////////////

	@Override
	public String setValue(StringBuffer Item, StringBuffer Value) {
		// Any exception from the string conversion or from `setValueStr` is logged and turned into
		// an empty result; the base `setValueStr` returns the not-implemented marker.
		String Result = "";
		try {
			Result = setValueStr(Item.toString(), Value.toString());
		} catch (Exception e) {
			PEDebug.printStackTraceForDebug(e);
			Result = "";
		}
		return Result;
	}

	public String setValueStr(String Symbol, String Value) {
		return "###NOT IMPLEMENTED###";
	}

	public TXMLDOC_Storage setValueXML(String Symbol, String Value) {
		TXMLDOC_Storage Result = null;
		Result = null;
		return Result;
	}

	@Override
	public int removeItemFromList(StringBuffer ItemSymbol) {
		// E_FAIL (0x80004005)
		int Result = -2147467259;
		return Result;
	}

	@Override
	public String getTypeDef(StringBuffer UserType) {
		return "###NOT IMPLEMENTED###";
	}

	@Override
	public String toString() {
		String nodeNameWithEnhType = getNodeNameWithEnhType();
		String nodeID = getID();
		// node name wrapped with [] for identification
		return nodeNameWithEnhType == null ? super.toString() : "[" + nodeNameWithEnhType + ", " + nodeID + "]";
	}
}
