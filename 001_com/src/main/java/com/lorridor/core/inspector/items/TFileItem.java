/*
 * Represents an inspector item whose text names an external file; it caches that file's bytes and
 * passes the file to the macro processor. The item text gives the file name, while reads go
 * through FFileName4Content, and both are resolved against the project directory. readFile fills
 * FFileData, FFileSize and FFileAge and refreshes them only when the file's age grows. delFile
 * clears all of them plus FDefineBuffer, so a rename or a mode change forces a fresh read.
 * makeDefines publishes name and path defines and, depending on FFileDefine, the contents as a
 * byte list or as text lines.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.macrolanguage.TListInfo;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.TInt8DArray;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TFileItem extends TXtrnEditItem  {

	/**
	 * When set, makeDefines uses this buffer instead of a fresh copy from getData and does not
	 * destroy it; delFile and setFileDefine release it.
	 */
	public TInt8DArray FDefineBuffer;	
	public int FDataSize;

	public TFileItem() {
		_init();
	}

	public void _init() {
		if (_init_called) return; 
		super._init();		
		FFileDefine = OthrItms.TFileDefine.fdNONE;  
		FFilter = new StringBuffer();
		FFileName4Content = new StringBuffer(); 
	}

	public void _copy(TFileItem _origin) { 
		super._copy(_origin); 
		// The data buffers are shared with the origin by reference, while the two string buffers
		// are refilled so each item keeps its own text.
		FDefineBuffer = _origin.FDefineBuffer;
		FDataSize = _origin.FDataSize;
		FFileData = _origin.FFileData;
		FFileSize = _origin.FFileSize;
		FFileAge = _origin.FFileAge;
		FInsideLoading = _origin.FInsideLoading;
		FFileDefine = _origin.FFileDefine;
		FFileMustExist = _origin.FFileMustExist;
		FFilter.setLength(0);
		FFilter.append(_origin.FFilter);
		FFileName4Content.setLength(0);
		FFileName4Content.append(_origin.FFileName4Content);
	}

	public Object _clone() {
		TFileItem dest = new TFileItem();
		dest._copy(this);
		return dest;
	}

	public TFileItem(TInspList List) {
		super(List);
		_init(); 
	}

	public void Destroy() {
		delFile();
 
		super.Destroy();
	}

	public void setText(String NewText) { 
		StringBuffer NewVal = new StringBuffer();

		// path separators are normalized to backslashes
		if (NewText.indexOf("/") >= 0) {
			// Recurses once with every '/' replaced, so "data/img.bin" becomes "data\img.bin",
			// which has no '/' and takes the normal path.
			setText(Utils_Text.replaceChar(NewText.toString(), '/', '\\'));
			return;
		}
		NewVal.setLength(0); NewVal.append(NewText);
		// The name is changing, so the cached contents no longer match and are dropped.
		delFile();
		super.setText(NewVal.toString());
	}

	public String getAbsoluteFileName() { 
		StringBuffer Result = new StringBuffer();

		Result.setLength(0);
		// Only the directory part is expanded relative to the project directory; the bare file
		// name is then appended unchanged.
		Result.append(Utils_Files.expandRelDir(FList.PE_Sts.ProjectDirectory.toString(), SysUtils.ExtractFilePath(getText()), false));
		Result.append(SysUtils.ExtractFileName(getText()));		
		return Result.toString();
	}

	public void setFileDefine(OthrItms.TFileDefine FD) { 
		if (FD != FFileDefine) {
			FFileDefine = FD;
			if (FDefineBuffer != null) { SysUtils.DestroyNotNil(FDefineBuffer);FDefineBuffer = null; }
		}
	}

	public String getFileName4Content() { 
		StringBuffer Result = new StringBuffer();
		StringBuffer TmpLine = new StringBuffer();

		Result.setLength(0);
		Result.append(FFileName4Content);		
		TmpLine.setLength(0); TmpLine.append(Utils_Files.expandRelDir(FList.PE_Sts.ProjectDirectory.toString(), SysUtils.ExtractFilePath(Result.toString()), false)); TmpLine.append(SysUtils.ExtractFileName(Result.toString())); Result.setLength(0); Result.append(TmpLine);
		return Result.toString();
	}

	public void readFile() { 
		int Ind = 0;
		int i = 0;

		// With no name, no content file or a missing file, the cache is cleared so getData returns
		// nothing.
		if (getText().length() == 0 || getFileName4Content().length() == 0 || !Idea2Text.prjFileExists(FList.PE_Sts, getFileName4Content())) {
			delFile(); return; 
		}
		// Reads only when nothing is cached or the file's age has grown past the age recorded at
		// the last complete read.
		if (FFileData == null || (Idea2Text.prjFileGetAge(FList.PE_Sts, getFileName4Content()) > FFileAge)) {

			try {

				delFile();
				FFileSize = SysUtils.FileGetSize(getFileName4Content());
				if (FFileSize > 0) {
					Ind = (int)FFileSize;
					// delFile has just cleared FFileData, so an array of exactly the file size is
					// allocated here.
					if (FFileData == null) FFileData = new TInt8DArray(Ind);
					i = SysUtilsReplacement.fileReadContent(getFileName4Content(), FFileData.a, Ind);
					// A short read discards the partial data; only a complete read records the
					// age, so the next call tries again.
					if (i < FFileSize) delFile();
					else FFileAge = Idea2Text.prjFileGetAge(getPE_Sts(), getFileName4Content());
				}

			} catch (Exception E) {
				if (PEDebug.isFSLdebug()) E.printStackTrace();
				delFile();
				setError("No access to selected file");
			}
		}
	}

	public void delFile() { 		
		SysUtils.DestroyNotNil(FFileData);
		FFileData = null;
		FFileSize = 0;
		FFileAge = 0;
		SysUtils.DestroyNotNil(FDefineBuffer);
		FDefineBuffer = null;
	}

	public int getData(SYSTEM_PPOINTER Buffer) { 
		int Result = 0;

		Buffer.val = null; Result = 0;
		readFile();
		if (FFileData != null && FFileData.len() > 0 && FFileSize > 0) {
			// Files over 1048576 bytes yield no data: a 2,000,000-byte file returns 0 with
			// Buffer.val left null.
			if (FFileSize > 1048576L) return Result; 
			// The caller receives its own copy, so destroying it leaves the cache intact.
			Buffer.val = new TInt8DArray((int)FFileSize);
			System.arraycopy(FFileData.a, 0, ((TInt8DArray)Buffer.val).a, 0, (int)FFileSize);	
			Result = (int)FFileSize;
		} 
		return Result;
	}

	public void check() { 		
		setExtraTextOK("external file");
		super.check();
		// Only the first failing test sets an error; the size test uses FFileSize from the last
		// read and applies only when contents are exported.
		if (getText().length() == 0) setError("Unassigned file name"); else
			if (FFileMustExist && !Idea2Text.prjFileExists(FList.PE_Sts, getFileName4Content())) setError("Unknown file name, file not found"); else
				if (FFileSize > 1048576L && FFileDefine != OthrItms.TFileDefine.fdNONE) setError(new StringBuffer("File too big, exceeds limit ").append(String.valueOf(1024)).append("KB").toString());
	}

	@SuppressWarnings("unused")
	public void makeDefines(TMP_Bindings mpBinding) { 		
		int SrcInd = 0;
		TInt8DArray Buffer = null;  
		StringBuffer Smb = new StringBuffer();
		StringBuffer Line = new StringBuffer();
		TStringList TextContent = null;

		super.makeDefines(mpBinding);
		if (getText().length() == 0 || getFileName4Content().length() == 0 || !Idea2Text.prjFileExists(FList.PE_Sts, getFileName4Content())) return;  

		// The symbol prefixes each define name unless it is empty or starts with '_': "Img" gives
		// "ImgFileName", while "_x" gives plain "FileName".
		if (FSymbol.length() != 0 && FSymbol.charAt(0) != '_') { Smb.setLength(0); Smb.append(FSymbol); } else {Smb.setLength(0); }
		mpBinding.addDefine(new StringBuffer().append(Smb).append("FileName").toString(), SysUtils.ExtractFileName(getText()));
		mpBinding.addDefine(new StringBuffer().append(Smb).append("FilePath").toString(), getAbsoluteFileName());
		mpBinding.addDeprecatedDefine(new StringBuffer().append(Smb).append("ShortPath").toString(), getAbsoluteFileName()); // _Deprecated
		mpBinding.addDefine(new StringBuffer().append(Smb).append("FileExt").toString(), SysUtils.ExtractFileExt(getText()));
		mpBinding.addDefine(new StringBuffer().append(Smb).append("File_Ext").toString(), Utils_Files.extractFileExtWithoutDot(getText()));	
		if (FFileDefine != OthrItms.TFileDefine.fdNONE) {
			// A file changed since the last read is reloaded and the project is flagged as not
			// generated, so output built from the old contents is treated as stale.
			if ( Idea2Text.prjFileGetAge(getPE_Sts(), getFileName4Content()) > FFileAge) {
				delFile();
				readFile();
				if (FList.PE_Sts.Project != null) FList.PE_Sts.Project.setPrjNotGenerated(true);
			}
			if (FDefineBuffer == null) { 
				// getData returns a new copy and its length, which becomes FDataSize; for a
				// missing or over-limit file Buffer stays null and no value is bound.
				SYSTEM_PPOINTER bufHolder = new SYSTEM_PPOINTER(Buffer); FDataSize = getData(bufHolder); Buffer = (TInt8DArray)bufHolder.getValUnchecked(); 
			} else Buffer = FDefineBuffer;
			if (Buffer != null) {
				try {
					switch (FFileDefine) {
						case fdBINARY:mpBinding.addList(new StringBuffer().append(Smb).append("Value").toString(),new TListInfo(Macros.TListType.ltBYTEARRAY,Buffer));
							break;
						case fdTEXT:TextContent = new TStringList();
						SrcInd = 0;
						// split the buffer into lines at CR, LF, CR+LF or NUL
						do{
							// For "a\r\nb" the passes yield "a" and "b", a trailing LF adds no
							// empty line, and "\n\n" yields two empty lines.
							Line.setLength(0);
							while (true) {
								if (SrcInd >= Buffer.len()) break;
								if (Buffer.a[SrcInd] == 10 || Buffer.a[SrcInd] == 13 || Buffer.a[SrcInd] == 0) break;
								// Masking with 0xFF gives each byte its unsigned value as a char,
								// so bytes 128 to 255 do not turn negative.
								Line.append((char)(Buffer.a[SrcInd++] & 0xFF));
							}
							TextContent.add(Line.toString());
							if (SrcInd >= Buffer.len()) break;
							// CR followed by LF is consumed as one break; any other break byte is
							// skipped alone.
							if (Buffer.a[SrcInd] == 13) {
								SrcInd++;
								if (SrcInd >= Buffer.len()) break;
								if (Buffer.a[SrcInd] == 10) SrcInd++;
							} else SrcInd++;
						} while(SrcInd < Buffer.len());
						// The list info adopts the list, so it is not destroyed here.
						mpBinding.addList("ValueList",new TListInfo(Macros.TListType.ltSTRINGLIST,TextContent));
						TextContent = null;
						break;
						default:
							break;
					} // switch

				} finally {
					// Only a buffer obtained from getData is destroyed; a held FDefineBuffer is
					// kept for later calls.
					if (Buffer != FDefineBuffer && Buffer != null) Buffer.Destroy();
				} // finally
			}
		} else FDataSize = 0;
	}	

	public void loadItem(TAbstractStorage Strg) {
		// FInsideLoading is set only while the base class loads and is cleared even if loading
		// throws.
		FInsideLoading = true;
		try {
			super.loadItem(Strg);
		} finally { //protect
			FInsideLoading = false;
		}

		// A missing or unknown FileDefine string keeps the current mode; going through
		// setFileDefine drops any buffer when the mode changes.
		setFileDefine(Utils_Text.string2enum(Strg.loadString("FileDefine",""),OthrItms.FILE_DEFINE_2_IDSTR, FFileDefine));
		FFileMustExist = Strg.loadBoolean("FileMustExist", FFileMustExist);
		FFilter.setLength(0);
		FFilter.append(Strg.loadString("Filter",""));
	}

	public void saveItem(TAbstractStorage Strg, int options) {		
		super.saveItem(Strg, options);
		Strg.saveString("FileDefine",OthrItms.FILE_DEFINE_2_IDSTR[FFileDefine.ordinal()].toString());
		Strg.saveBoolean("FileMustExist", FFileMustExist);
		Strg.saveString("Filter", FFilter.toString());
	}

	public void loadState(TAbstractStorage Strg, int options) { 
		String fileName = "";
		FInsideLoading = true;
		try {
			super.loadState(Strg, options);
			// Falls back to the current content file name when the key is absent.
			fileName = Strg.loadString("EclSrvr_FileName4Content", FFileName4Content.toString());
			FFileName4Content.setLength(0); FFileName4Content.append(fileName);
		} finally { //protect
			FInsideLoading = false;			
		}
	}

	public OthrItms.TFileDefine FFileDefine;
	public boolean FFileMustExist;
	public StringBuffer FFilter;
	public StringBuffer FFileName4Content;
	public TInt8DArray FFileData;
	public long FFileSize;
	public int FFileAge;
	public boolean FInsideLoading;

}
