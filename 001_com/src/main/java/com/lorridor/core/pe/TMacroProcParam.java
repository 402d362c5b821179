/*
 * Bundles the inputs and outputs of a macro procedure call: the script type, two names, many text
 * lists for code sections and build files, and a few flags. The constructors create only the two
 * StringBuffers; each list starts null until a caller assigns one. _copy copies the text of the
 * two names and takes every other field, lists included, by reference, so a clone works on the
 * same lists as its source.
 */
package com.lorridor.core.pe;

import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.TObject;

// Arguments to MacroProc, stored mostly as TStringList
public class TMacroProcParam extends TObject 
{

  /**
   * Stays estCHG when the no-argument constructor is used.
   */
  public PEtypes.TExecutingScriptType  ExecutingScriptType = PEtypes.TExecutingScriptType.estCHG;
  public StringBuffer    RelSysFileName;

  public StringBuffer    ErrorOwnerName;
  public TStringList GenConsts_Used;
  public TStringList GenConsts_Unused;

  public TStringList InputCode;
  public TStringList InitCode;
  public TStringList InitCodes;
  public TStringList InitCodeAsm;
  public TStringList EnableCode;
  public TStringList Intrfc;
  public TStringList Implment;
  public TStringList Asembler;
  public TStringList Java;
  public TStringList IntrEnd;
  public TStringList ImplEnd;
  public TStringList Comment;
  public TStringList Linker;
  public TStringList Maker;
  public TStringList Project;
  public TStringList ExtraFiles;
  public TStringList MethodPos;
  public TStringList EmbedCode;

  public TStringList UsrSetReg_ReadOnlyRegBits;
  public TStringList TimeStampLines;
  public TStringList SymbolsSurelyDefinedInChg;


  public boolean  EmbedCodeSupported;
  /**
   * Defaults to keepNONE; neither constructor changes it.
   */
  public PEtypes.TKeepExtraFiles  KeepExtraFiles = PEtypes.TKeepExtraFiles.keepNONE;

  public TObject comp;
  public boolean SetSection;

  public boolean  AllowAddProjectItems;

  public boolean  AllowDefineGlobalSymbols;

  @Override
  public void _init()
	{
		if (_init_called)
			return;
		super._init();
		// Created here so that _copy can copy text into these buffers instead of sharing them.
		RelSysFileName = new StringBuffer();
		ErrorOwnerName = new StringBuffer();
	}

  public TMacroProcParam()
	{
		_init();
	}

  public void _copy(TMacroProcParam _othis)
	{
		this.ExecutingScriptType = _othis.ExecutingScriptType;
		this.RelSysFileName.setLength(0);
		this.RelSysFileName.append(_othis.RelSysFileName);
		this.ErrorOwnerName.setLength(0);
		this.ErrorOwnerName.append(_othis.ErrorOwnerName);
		// From here on the fields are shared, so both objects then read and write the same lists.
		this.GenConsts_Used = _othis.GenConsts_Used;
		this.GenConsts_Unused = _othis.GenConsts_Unused;	
		this.InputCode = _othis.InputCode;	
		this.InitCode = _othis.InitCode;	
		this.InitCodes = _othis.InitCodes;	
		this.InitCodeAsm = _othis.InitCodeAsm;	
		this.EnableCode = _othis.EnableCode;	
		this.Intrfc = _othis.Intrfc;	
		this.Implment = _othis.Implment;	
		this.Asembler = _othis.Asembler;
		this.Java = _othis.Java;
		this.IntrEnd = _othis.IntrEnd;
		this.ImplEnd = _othis.ImplEnd;	
		this.Comment = _othis.Comment;	
		this.Linker = _othis.Linker;
		this.Maker  = _othis.Maker;
		this.Project = _othis.Project;	
		this.ExtraFiles = _othis.ExtraFiles;
		this.MethodPos = _othis.MethodPos;
		this.EmbedCode = _othis.EmbedCode;  
		this.UsrSetReg_ReadOnlyRegBits = _othis.UsrSetReg_ReadOnlyRegBits;
		this.TimeStampLines = _othis.TimeStampLines;
		this.SymbolsSurelyDefinedInChg = _othis.SymbolsSurelyDefinedInChg;
		this.EmbedCodeSupported = _othis.EmbedCodeSupported;
		this.KeepExtraFiles = _othis.KeepExtraFiles;
		this.comp = _othis.comp;
		this.SetSection = _othis.SetSection;
		this.AllowAddProjectItems = _othis.AllowAddProjectItems;
		this.AllowDefineGlobalSymbols = _othis.AllowDefineGlobalSymbols;	
	}
	
    public Object _clone() 
	{
		TMacroProcParam res = new TMacroProcParam();
		res._copy(this);
		return res;
	}
  public TMacroProcParam(PEtypes.TExecutingScriptType AExecutingScriptType)
  {
	_init();
    // Only the script type is set; every list stays null.
    this.ExecutingScriptType= AExecutingScriptType;
  }
 

}
