/*
 * Carries the inputs and collected outputs of one macro script run. These are the script type,
 * file and error-owner names, line lists for the generated code sections, the component, flags,
 * and an optional collection of synchronized static file requirements. Only the two name buffers
 * are created in _init; all lists start null and callers assign them. addSynchronizedStaticFile
 * works only after setSynchronizedStaticFiles has supplied a collection.
 */
package com.lorridor.core.pe;

import com.lorridor.core.components.TCompnt;
import com.lorridor.core.macrolanguage.ChangeScriptResult;
import com.lorridor.core.macrolanguage.SynchronizedFileScriptRequirement;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.TObject;

import java.util.Collection;
import java.util.Map;

public class TMacroProcParam extends TObject {
	public		PEtypes.TExecutingScriptType						ExecutingScriptType = PEtypes.TExecutingScriptType.estCHG;
	public		StringBuffer								RelSysFileName;
	public		StringBuffer								ErrorOwnerName;
	public		TStringList								GenConsts_Used;
	public		TStringList								GenConsts_Unused;
	public		TStringList								InputCode;
	public		TStringList								InitCode;
	public		TStringList								InitCodes;
	public		TStringList								InitCodeAsm;
	public		TStringList								EnableCode;
	public		TStringList								Intrfc;
	public		TStringList								Implment;
	public		TStringList								Asembler;
	public		TStringList								Java;
	public		TStringList								IntrEnd;
	public		TStringList								ImplEnd;
	public		TStringList								Comment;
	public		TStringList								Linker;
	public		TStringList								Maker;
	public		TStringList								Project;
	public		TStringList								ExtraFiles;
	public		TStringList								MethodPos;
	public		TStringList								EmbedCode;
	public		TStringList								UsrSetReg_ReadOnlyRegBits;
	public		TStringList								TimeStampLines;
	public		Map<String, Long>								usedScripts;
	public		Map<String, Integer>							symbolsSurelyDefinedInChgScript;
	public		boolean								EmbedCodeSupported;
	public		PEtypes.TKeepExtraFiles						KeepExtraFiles = PEtypes.TKeepExtraFiles.keepNONE;
	public		TCompnt								comp;
	public		boolean								SetSection;
	public		boolean								AllowAddProjectItems;
	public		boolean								AllowDefineGlobalSymbols;
	public		ChangeScriptResult						changeScriptResult = null;
	Collection<SynchronizedFileScriptRequirement>			synchronizedStaticFilesRequirements;

	/**
	 * Meant to be called once; with -ea, the assertion rejects a second call. Leaving the
	 * collection null marks the script type as not supporting synchronized files.
	 */
	public	void	setSynchronizedStaticFiles(Collection<SynchronizedFileScriptRequirement> synchronizedStaticFilesRequirements) {
		assert (this.synchronizedStaticFilesRequirements == null);
		this.synchronizedStaticFilesRequirements = synchronizedStaticFilesRequirements;
	}
	
	/**
	 * Returns null on success, or an error text otherwise. Project file names are matched
	 * case-insensitively. Given an existing "a.c" from "x.c", a new "a.c" from "x.c" merges its
	 * options into the existing entry. A new "A.c" from "x.c" returns the case error, and any
	 * "a.c" from another source returns the duplicate error.
	 */
	public	String	addSynchronizedStaticFile(SynchronizedFileScriptRequirement newFile) {
		if (synchronizedStaticFilesRequirements == null) return "Synchronized files not supported by this script type";
		assert (newFile != null);
		for (SynchronizedFileScriptRequirement sFile : synchronizedStaticFilesRequirements) {
			if (sFile.getPrjFileName().equalsIgnoreCase(newFile.getPrjFileName()))	{
				// The source check comes first, so a name that differs in both case and source
				// reports the duplicate error.
				if (!sFile.getSrcFileName().equals(newFile.getSrcFileName()))	return "Duplicated project file name, source files do no match";
				if (!sFile.getPrjFileName().equals(newFile.getPrjFileName()))	return "Project file name does not match, check case sensitivity";
				sFile.mergeOptions(newFile.getOptions());
				return null;
			}
		}
		synchronizedStaticFilesRequirements.add(newFile);
		return null;
	}
	
	@Override
	public void _init(){
		if (_init_called) return;
		super._init();
		RelSysFileName = new StringBuffer();
		ErrorOwnerName = new StringBuffer();
	}
	public TMacroProcParam() {
		this._init();
	}
	/**
	 * The name buffers are copied by content, but all lists, maps and comp are shared with the
	 * origin, so changes to them show in both objects. changeScriptResult and
	 * synchronizedStaticFilesRequirements are left unchanged.
	 */
	public void _copy(final TMacroProcParam _origin){
		ExecutingScriptType = _origin.ExecutingScriptType;
		RelSysFileName.setLength(0);
		RelSysFileName.append(_origin.RelSysFileName);
		ErrorOwnerName.setLength(0);
		ErrorOwnerName.append(_origin.ErrorOwnerName);
		GenConsts_Used = _origin.GenConsts_Used;
		GenConsts_Unused = _origin.GenConsts_Unused;
		InputCode = _origin.InputCode;
		InitCode = _origin.InitCode;
		InitCodes = _origin.InitCodes;
		InitCodeAsm = _origin.InitCodeAsm;
		EnableCode = _origin.EnableCode;
		Intrfc = _origin.Intrfc;
		Implment = _origin.Implment;
		Asembler = _origin.Asembler;
		Java = _origin.Java;
		IntrEnd = _origin.IntrEnd;
		ImplEnd = _origin.ImplEnd;
		Comment = _origin.Comment;
		Linker = _origin.Linker;
		Maker = _origin.Maker;
		Project = _origin.Project;
		ExtraFiles = _origin.ExtraFiles;
		MethodPos = _origin.MethodPos;
		EmbedCode = _origin.EmbedCode;
		UsrSetReg_ReadOnlyRegBits = _origin.UsrSetReg_ReadOnlyRegBits;
		TimeStampLines = _origin.TimeStampLines;
		symbolsSurelyDefinedInChgScript = _origin.symbolsSurelyDefinedInChgScript;
		EmbedCodeSupported = _origin.EmbedCodeSupported;
		KeepExtraFiles = _origin.KeepExtraFiles;
		comp = _origin.comp;
		SetSection = _origin.SetSection;
		AllowAddProjectItems = _origin.AllowAddProjectItems;
		AllowDefineGlobalSymbols = _origin.AllowDefineGlobalSymbols;
		usedScripts = _origin.usedScripts;
	}
	public Object _clone(){
		final TMacroProcParam dest = new TMacroProcParam();
		dest._copy(this);
		return dest;
	}
	/**
	 * Sets the script type after _init; the no-argument constructor keeps estCHG.
	 */
	public TMacroProcParam(final PEtypes.TExecutingScriptType executingScriptType) {
		this._init();
		ExecutingScriptType = executingScriptType;
	}
}
