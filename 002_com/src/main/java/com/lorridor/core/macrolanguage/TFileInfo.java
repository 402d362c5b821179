package com.lorridor.core.macrolanguage;

import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;

import java.util.Map;

import mhc.runtime.pas.SYSTEM;

//File information (essential wrappers)
public class TFileInfo extends TObject {
	
	private TPE_Sts peSts; //global reference needed for many functions (with proc_Line parameter)
	
	String fileNameForIncluded = null; //if the file is include-file, then this path is not so important, but for debug only
	String paramLine; //default parameter estimation
	int FStartLevel; //level overlapping - when open include file, some commands needs to operate only on starting level
	int FRefLine; //line relative ref (for line-preprocessor commands)
	int FLineStart; //relative (FirstLine) flag to know when include file ends
	int FLineEnd; //relative (FirstLine) if size is known
	int FParamCount;
	String paramNames[];	
	String paramValues[];
	TFileInfo FPrevInfo;
	int FNestedAtBeginning;
	int FMezeryAtBeginning;
	/**
	 * _copy does not copy this field or startNumProcessedLines. A clone therefore gets its own
	 * creation time and a zero line count.
	 */
	long executionStartedMillis = System.currentTimeMillis(); //when the execution of the file started (current time);
	int startNumProcessedLines; //how many lines were processed from the begining (main file)
	
	
	Map<String, Boolean> definedSymbols; //defined symbols in file - for $ command and condition-compile
	TStringList FAcceptedSymbolPrefixes; //local accepted prefixes
	boolean FRemoveFlag_InsideSharedCHG; //to know if "present" section is skipped at beginning 		
	String fileName;
	
	public void _init() {
		if (_init_called) return;
		super._init();
		
		paramLine = "";
		// Room for 17 parameter names and 17 values. _copy writes into these arrays using the
		// origin's lengths, so both sides must keep this size.
		paramNames  = new String[17];
		SYSTEM.InitArray(paramNames);
		paramValues = new String[17];
		SYSTEM.InitArray(paramValues);
		fileName  = "";
		
		
	}
	public TFileInfo() {
		_init();
		
	}
	public void _copy(TFileInfo _origin) {
		peSts = _origin.peSts;
		fileNameForIncluded = _origin.fileNameForIncluded; //if the file is include-file, then this path is not so important, but for debug only
		paramLine    = _origin.paramLine; //default parameter estimation
		FStartLevel  = _origin.FStartLevel; //level overlapping - when open include file, some commands needs to operate only on starting level
		FRefLine     = _origin.FRefLine; //line relative ref (for line-preprocessor commands)
		FLineStart   = _origin.FLineStart; //relative (FirstLine) flag to know when include file ends
		FLineEnd     = _origin.FLineEnd; //relative (FirstLine) if size is known
		FParamCount  = _origin.FParamCount;
		// Parameters are copied element by element into this object's own arrays, so later edits
		// stay local. The symbol map, the prefix list and FPrevInfo stay shared.
		int paramNamesCount = _origin.paramNames.length;
		for (int i=0; i<paramNamesCount; i++) paramNames[i] = _origin.paramNames[i];
		int paramValuesCount = _origin.paramValues.length;
		for (int i=0; i<paramValuesCount; i++) paramValues[i] = _origin.paramValues[i];
		
		FPrevInfo    = _origin.FPrevInfo;
		FNestedAtBeginning = _origin.FNestedAtBeginning;
		FMezeryAtBeginning = _origin.FMezeryAtBeginning;
		definedSymbols = _origin.definedSymbols;
		FAcceptedSymbolPrefixes = _origin.FAcceptedSymbolPrefixes;
		FRemoveFlag_InsideSharedCHG = _origin.FRemoveFlag_InsideSharedCHG;
		fileName = _origin.fileName;
		
	}
	public Object _clone() {
		TFileInfo dest = new TFileInfo();
		dest._copy(this);
		return dest;
	}
	
	/**
	 * Creates one link in a chain of nested file infos, where Prev_Info is the enclosing file
	 * (null for the main file).
	 */
	public TFileInfo(TPE_Sts peSts, TFileInfo Prev_Info, int InLevel, int startNumProcessedLines) {
		_init();
		
		this.peSts = peSts;
		
		FStartLevel = InLevel;
		fileName = "";
		this.startNumProcessedLines = startNumProcessedLines;
		FPrevInfo=Prev_Info;
		FLineStart=0;
		FRefLine=0;
		FLineEnd=0;
		FParamCount=0;
		// -1 marks that the nesting level has not been recorded yet.
		FNestedAtBeginning=-1;
		// Inherits the enclosing file's value; the main file starts at 0.
		if (Prev_Info!=null) FMezeryAtBeginning=Prev_Info.FMezeryAtBeginning;
		else                 FMezeryAtBeginning=0;
	}
	public void Destroy() {
		// Destroying an info also destroys the whole chain of enclosing infos. An outer info must
		// therefore not be destroyed again separately.
		if (FPrevInfo!=null) FPrevInfo.Destroy();
		definedSymbols = null;
		
		SysUtils.DestroyNotNil(FAcceptedSymbolPrefixes); //TStringList
		FAcceptedSymbolPrefixes = null;
		
		super.Destroy();
	}
	
	/**
	 * The name is always stored. Only a non-empty name is recorded in the auto-test list, once per
	 * distinct name, together with its age.
	 */
	public void setFileName(String scriptFileName, int fileAge) {
		fileName = scriptFileName;
		if (scriptFileName!=null && scriptFileName.length()!=0) {
			//To AutoTestRecord...
			if (Config.AutoTest_SourceFileList!=null) {
				if (Config.AutoTest_SourceFileList.indexOf(scriptFileName)<0) {
					Config.AutoTest_SourceFileList.addIntVal(scriptFileName, fileAge);
				}
				
			}
		}
		
	}
	public String get_FileName() {
		return fileName;
	}
	public String getFileNameForIncluded() {
		// Falls back to fileName when no include path is set.
		if (fileNameForIncluded == null) return fileName; 
		return fileNameForIncluded; 
	}
	public String toString() {
		if (fileNameForIncluded!=null) return fileNameForIncluded+"#"+get_FileName();
		return get_FileName();
	}
};
