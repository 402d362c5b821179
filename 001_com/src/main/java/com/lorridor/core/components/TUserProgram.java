/*
 * Models a user-owned source file whose directory is kept in the ProgDir property and whose file
 * name is the node name plus an extension chosen by FExt. It is built like its base for the given
 * type, then relabelled as type user with a code extension and placed in the event destination
 * directory. getProgEnabled derives the enabled state from file existence or FGenUserModule
 * instead of FProgEnabled, and the base class uses that value for its state image and error
 * handling. loadState and saveState add the user flags and extension to the base record.
 */
package com.lorridor.core.components;

import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.items.TStrgPrev;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;

public class TUserProgram extends TNamedProgram {
	public void _init() { if (_init_called) return;
	super._init();
	}
	public TUserProgram() { _init(); }
	public void _copy(TUserProgram _origin) {
		super._copy(_origin);
		CreatedFromExtraFile = _origin.CreatedFromExtraFile;
		FExt = _origin.FExt;
		FGenUserModule = _origin.FGenUserModule;
		FNeedGeneration = _origin.FNeedGeneration;
	}
	public Object _clone() {
		TUserProgram dest = new TUserProgram();
		dest._copy(this);
		return dest;
	}
	
	public boolean FGenUserModule;
	public boolean FNeedGeneration;
	public PEtypes.TExtType FExt = PEtypes.TExtType.extHEADER;
	public boolean CreatedFromExtraFile;
	/**
	 * The base constructor loads the resource for the passed type before FProgType is overwritten
	 * with user.
	 */
	public TUserProgram(StringBuffer ProgType, TPE_Sts pe_sts) {
		super(new StringBuffer(ProgType), pe_sts);
		_init();
		FProgType.setLength(0); FProgType.append("user");
		FExt = PEtypes.TExtType.extCODE;
		setPath(pe_sts.DestEvntDirectory.toString());
	}
	public PEtypes.TExtType getExtType() {
		return FExt;
	}

	public void generate() {
	}
	/**
	 * Uses the configured destination extension, lowercased with a leading dot, so C gives .c. An
	 * empty configured extension falls back to the base method.
	 */
	public String getProgNameExt(PEtypes.TExtType ExtType) {
		StringBuffer Result = new StringBuffer();
		StringBuffer Ext = new StringBuffer();
		Ext.setLength(0); Ext.append(Config.getDestExt(FPE_Sts_PrjNode, ExtType));
		if (Ext.length() == 0) {
			Result.setLength(0); Result.append(super.getProgNameExt(ExtType));
		} else {
			Result.setLength(0); Result.append('.');
			Result.append(SysUtils.LowerCase(Ext.toString()));
		}
		return Result.toString();
	}
	public String getFileNameWithExt() {
		StringBuffer Result = new StringBuffer();
		Result.setLength(0); Result.append(getNodeName());
		Result.append(getProgNameExt(getExtType()));
		return Result.toString();
	}

	public String getFileNameWithPath() {
		StringBuffer Result = new StringBuffer();
		Result.setLength(0); Result.append(getAbsolutePath());
		Result.append(getFileNameWithExt());
		return Result.toString();
	}
	/**
	 * Starts from the existing project directory and expands the ProgDir text against it when the
	 * item exists. The result then passes through skonciLomitkem.
	 */
	public String getAbsolutePath() {
		StringBuffer Result = new StringBuffer();
		TStrgPrev Itm = (TStrgPrev) FPropList.findBySymbol("ProgDir");
		Result.setLength(0); Result.append(Utils_Files.getExistingAbsDir(FPE_Sts_PrjNode.ProjectDirectory.toString()));
		if (Itm != null) {
			String expandedPath = Utils_Files.expandRelDir(Result.toString(), Itm.getText(), false);
			Result.setLength(0); Result.append(expandedPath);
		}
		String trimmedPath = Utils_Files.skonciLomitkem(Result.toString());
		Result.setLength(0); Result.append(trimmedPath);
		return Result.toString();
	}
	public String getRelativePath() {
		StringBuffer Result = new StringBuffer();
		TStrgPrev Itm = (TStrgPrev)FPropList.findBySymbol("ProgDir");
		if (Itm != null) {
			Result.setLength(0); Result.append(Itm.getText());
		} else
			Result.setLength(0);
		return Result.toString();
	}
	/**
	 * An empty NewDir means the event destination directory. The path is resolved against the
	 * project directory and stored in its sub-directory form. A beep follows when the stored text
	 * matches NewDir neither as it is nor with the project directory prefixed, or when no ProgDir
	 * item exists.
	 */
	public void setPath(String NewDir) {
		StringBuffer SetNewDir = new StringBuffer();
		if (NewDir.length() == 0) {
			SetNewDir.setLength(0); SetNewDir.append(FPE_Sts_PrjNode.DestEvntDirectory);
		} else {
			SetNewDir.setLength(0); SetNewDir.append(NewDir);
		}
		String subDirectory = Utils_Files.getSubDirOrDir(FPE_Sts_PrjNode.ProjectDirectory.toString(), Utils_Files.getExistingAbsDirFromRelDir(
				FPE_Sts_PrjNode.ProjectDirectory.toString(), Utils_Files.skonciLomitkem(SetNewDir.toString())));
		SetNewDir.setLength(0); SetNewDir.append(subDirectory);
		TStrgPrev Itm = (TStrgPrev) FPropList.findBySymbol("ProgDir");
		if (Itm != null) {
			Itm.setText(SetNewDir.toString());
			if (! SysUtils.SameText(Itm.getText(), NewDir.toString())) {
				if (! SysUtils.SameText(new StringBuffer(FPE_Sts_PrjNode.ProjectDirectory).append(Itm.getText()).toString(), NewDir.toString()))
					Insp.errorBeep(FPE_Sts_PrjNode);
			}
		}
		else
			Insp.error_Beep();
	}
	/**
	 * Drops one trailing period from the base hint, then appends ": ", the full file path and
	 * notes on a missing file and the two flags.
	 */
	public String getHint() {
		StringBuffer Result = new StringBuffer();
		Result.setLength(0); Result.append(super.getHint());
		if (Result.length()!=0 && Result.charAt(Result.length() - 1) == '.') SYSTEM.Delete(Result, Result.length(), 1);
		Result.append(": ");
		Result.append(getFileNameWithPath());
		if (! SysUtils.FileExists(getFileNameWithPath())) Result.append(" - the file does not exist.");
		if (FGenUserModule) Result.append("\rThis user module can be generated with default content, if does not exist on the disk.");
		if (CreatedFromExtraFile) Result.append("\rThis user module was created from Processor Expert and later modified by the user.");
		return Result.toString();
	}
	/**
	 * setProgEnabled runs before GenUserModule and CreatedFromExtraFile are read, so the
	 * overridden getProgEnabled it calls still sees their earlier values. An absent ExtProgramType
	 * key maps back to the current FExt.
	 */
	public boolean loadState(TAbstractStorage Strg) {
		boolean Result = false;
		Result = super.loadState(Strg);
		setProgEnabled(Strg.loadBoolean("ProgEnabled", FProgEnabled));
		FNeedGeneration = Strg.loadBoolean("NeedGeneration", FNeedGeneration);
		FGenUserModule = Strg.loadBoolean("GenUserModule", FGenUserModule);
		CreatedFromExtraFile = Strg.loadBoolean("CreatedFromExtraFile", CreatedFromExtraFile);
		FExt = Utils_Text.string2enum(Strg.loadString("ExtProgramType", PEtypes.EXT_TYPE_2_IDSTR[FExt.ordinal()].toString()), PEtypes.EXT_TYPE_2_IDSTR, FExt);
		return Result;
	}
	public boolean saveState(TAbstractStorage Strg) {
		boolean Result = false;
		Result = super.saveState(Strg);
		Strg.saveBoolean("ProgEnabled", FProgEnabled);
		Strg.saveBoolean("NeedGeneration", FNeedGeneration);
		Strg.saveBoolean("GenUserModule", FGenUserModule);
		// Written only when true; loading treats a missing key as the current value.
		if (CreatedFromExtraFile) Strg.saveBoolean("CreatedFromExtraFile", CreatedFromExtraFile);
		Strg.saveString("ExtProgramType", PEtypes.EXT_TYPE_2_IDSTR[FExt.ordinal()].toString());
		return Result;
	}
	public void setParams(PEtypes.TExtType AExt, String AProgName, String FilePath) {
		FExt = AExt;
		if (FilePath.length() != 0) setPath(FilePath.toString());
		setNodeName(AProgName.toString());
	}
	/**
	 * When the module came from an extra file, this is whether that file exists in the project;
	 * otherwise it equals FGenUserModule.
	 */
	public boolean getProgEnabled() {
		boolean Result = false;
		if (CreatedFromExtraFile)
			Result = Idea2Text.prjFileExists(FPE_Sts_PrjNode, getFileNameWithPath());
		else
			Result = FGenUserModule;
		return Result;
	}

}
