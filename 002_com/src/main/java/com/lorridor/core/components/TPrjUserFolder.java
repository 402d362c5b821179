/*
 * Project-tree folder node, created by the user, that stores its folder type, expansion flag and
 * component number. On load it also keeps the project-wide component counter in `peSts` above
 * every loaded number.
 */
package com.lorridor.core.components;

import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Text;

public class TPrjUserFolder extends TPrjNamedNodeWithId {
	@Override
	public void _init() {
		if (_init_called)
			return;
		super._init();
	}

	public TPrjUserFolder() {
		_init();
	}



	public void _copy(TPrjUserFolder origin) {
		super._copy(origin);
	}

	@Override
	public Object _clone() {
		TPrjUserFolder dest = new TPrjUserFolder();
		dest._copy(this);
		return dest;
	}

	public TPrjUserFolder(Cnfgrtns.TFldrType FolderType, TPE_Sts PE_Sts) {
		super(PE_Sts);
		_init();
		NodeType = Cnfgrtns.TNodeType.ntFOLDER;
		NodeInfo.FldrType = FolderType;
		NodeInfo.UserFldr = true;
		setNodeName("User Folder");
		Expanded = true;
	}

	@Override
	public boolean loadState(TAbstractStorage strg, int options) {
		boolean Result = false;
		Result = super.loadState(strg,options);
		// If the counter is exactly one past this folder's current number, it is first stepped
		// back by one. After reading, it is raised to the stored number plus one when needed; for
		// example, counter 11 with `FCompNumb` 10 becomes 10, and a stored 15 then makes it 16.
		if ((peSts.ProjectCompNumb - 1 == FCompNumb))
			peSts.ProjectCompNumb--;
		FCompNumb = strg.loadInt32("CompNumb", FCompNumb);
		if (peSts.ProjectCompNumb <= FCompNumb)
			peSts.ProjectCompNumb = FCompNumb + 1;
		// A missing or unrecognised folder-type string falls back to `ftBEANS`.
		NodeInfo.FldrType = Utils_Text.string2enum(
			strg.loadString("FolderType",Cnfgrtns.FOLDER_TYPE_2_IDSTR[Cnfgrtns.TFldrType.ftBEANS.ordinal()].toString()),
			Cnfgrtns.FOLDER_TYPE_2_IDSTR,Cnfgrtns.TFldrType.ftBEANS);
		Expanded = strg.loadBoolean("ExpandedAll", Expanded);
		return Result;
	}

	@Override
	public boolean saveState(TAbstractStorage Strg) {
		boolean Result = false;
		Result = super.saveState(Strg);
		Strg.saveInteger("CompNumb", FCompNumb);
		Strg.saveString("FolderType", Cnfgrtns.FOLDER_TYPE_2_IDSTR[NodeInfo.FldrType.ordinal()].toString());
		Strg.saveBoolean("ExpandedAll", Expanded);
		return Result;
	}

	@Override
	public boolean saveContent(TAbstractStorage Strg) {
		boolean Result = false;
		Result = false;
		// Wraps the keys written by `saveState` in a `UserFolder` section; the result is that of
		// `saveState`.
		Strg.saveSection("UserFolder", true);
		Result = saveState(Strg);
		Strg.saveSectionEnd("", "UserFolder", false);
		return Result;
	}
}
