/*
 * Inspector item holding a directory path, optionally relative to BaseDir, which is itself
 * resolved against the project directory. setText normalises entered text by stripping the BaseDir
 * prefix and adjusting the trailing separator. check reports a missing directory. makeDefines
 * publishes the resolved absolute path both with and without a trailing backslash. Only
 * FExcludeTrailBackSlash is persisted; BaseDir and DontReportNotExisting are set in code.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;

public class TDirectoryItem extends TXtrnEditItem{
	/**
	 * Chooses between SysUtils.ExcludeTrailingBackslash and Utils_Files.skonciLomitkem when
	 * normalising entered text.
	 */
	public boolean FExcludeTrailBackSlash;
	/**
	 * When empty, paths are taken relative to the project directory alone.
	 */
	public StringBuffer BaseDir;
	public boolean DontReportNotExisting;

	public void _init() {
		if (_init_called)
			return;
		super._init();
		BaseDir = new StringBuffer();
	}

	public TDirectoryItem() {
		_init();
	}
	
	public void _copy(TDirectoryItem _origin)
	{
		super._copy((TXtrnEditItem)_origin);
		FExcludeTrailBackSlash=_origin.FExcludeTrailBackSlash;
		BaseDir.setLength(0); BaseDir.append(_origin.BaseDir);
		DontReportNotExisting=_origin.DontReportNotExisting;
	}
	public Object _clone()
	{
		TDirectoryItem dest=new TDirectoryItem();
		dest._copy(this);
		return dest;
	}

	public TDirectoryItem(TInspList List)
	{
		super(List);
		_init();
	}

	public void setText(String NewText)
	{
		StringBuffer TmpNewText = new StringBuffer();
		// The prefix test ignores case. On a match, the text after BaseDir and its separator is
		// fed back through setText, which repeats until no BaseDir prefix remains.
		if ((BaseDir.length() != 0) && Utils_Files.skonciLomitkem(NewText.toString()).toUpperCase().startsWith(BaseDir.toString().toUpperCase()) ) {
			setText(SYSTEM.Copy(new StringBuffer().append(NewText),
							BaseDir.length()+1,
							NewText.length()
							).toString());
		} else {
			// Empty text is stored unchanged, and so is text of three or more characters wrapped
			// in '@', such as "@X@".
			if ( (NewText.length() == 0) ||(NewText.length() > 2 && NewText.charAt(0)=='@' && NewText.charAt(NewText.length()-1)=='@') ) {
				TmpNewText.setLength(0); TmpNewText.append(NewText);
			} else {
				if (FExcludeTrailBackSlash){
					TmpNewText.setLength(0); TmpNewText.append(SysUtils.ExcludeTrailingBackslash(NewText.toString()));
				}else{
					TmpNewText.setLength(0); TmpNewText.append(Utils_Files.skonciLomitkem(NewText.toString()));
				}
			}
			super.setText(TmpNewText.toString());
		}
	}

	public void check()
	{
		StringBuffer Base_Dir = new StringBuffer();
		super.check();
		// Empty paths and items with DontReportNotExisting set are never checked. Otherwise the
		// text is resolved under BaseDir, which is resolved under ProjectDirectory, before
		// DirectoryExists is called.
		if((!DontReportNotExisting) && (getText().length() != 0) ){
				Base_Dir.setLength(0); Base_Dir.append(Utils_Files.expandRelDir(FList.PE_Sts.ProjectDirectory.toString(),BaseDir.toString(),false));
				if (!SysUtils.DirectoryExists(
								Utils_Files.expandRelDir(Base_Dir.toString(),getText(),false)
				)) setError("Path not found");
		}
	}

	public void makeDefines(TMP_Bindings mpBinding)
	{
		StringBuffer Dir = new StringBuffer();
		super.makeDefines(mpBinding);
		Dir.setLength(0); Dir.append(Utils_Files.expandRelDir(FList.PE_Sts.ProjectDirectory.toString(),BaseDir.toString(),false));
		String FullDir = SysUtils.IncludeTrailingBackslash(Utils_Files.expandRelDir(Dir.toString(),getText(),false));
		Dir.setLength(0); Dir.append(FullDir);
		// Symbol S yields S_ with the trailing backslash and S__ without it, both built from the
		// same resolved path.
		mpBinding.addDefine(new StringBuffer().append(FSymbol).append('_').toString(),Dir.toString());
		String NoTrailDir = SysUtils.ExcludeTrailingBackslash(Dir.toString());
		Dir.setLength(0); Dir.append(NoTrailDir);
		mpBinding.addDefine(new StringBuffer().append(FSymbol).append('_').append('_').toString(),Dir.toString());
    }

	public void loadItem(TAbstractStorage Strg)
    {
    	super.loadItem(Strg);
    	FExcludeTrailBackSlash=Strg.loadBoolean("ExcludeTrailBackSlash",FExcludeTrailBackSlash);
    }

    public void saveItem(TAbstractStorage Strg, int options)
    {
    	super.saveItem(Strg, options);
    	Strg.saveBoolean("ExcludeTrailBackSlash",FExcludeTrailBackSlash);
    }
}
