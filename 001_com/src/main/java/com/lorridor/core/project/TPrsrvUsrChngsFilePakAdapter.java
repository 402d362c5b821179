/*
 * Wraps a Package so named files in it can be tested for, read as streams and added from string
 * lists. The boolean constructor picks how the Package is built, and an IOException there is
 * printed only when debug output is on. Lookups prefix the name with a backslash before asking the
 * package.
 */
package com.lorridor.core.project;

import com.lorridor.core.internal.PEDebug;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.TObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;

public class TPrsrvUsrChngsFilePakAdapter extends TObject {
	/**
	 * Set only by the two-argument constructor; the no-argument constructor and _clone leave it
	 * unset.
	 */
	private com.lorridor.packages.Package fPack;
	
	@Override
	public void _init() {
		if (_init_called) return;
		super._init();
	}
	
	public TPrsrvUsrChngsFilePakAdapter() {
		_init();
	}
	
	public void _copy(TPrsrvUsrChngsFilePakAdapter _origin) {
	}
	
	public Object _clone() {
		TPrsrvUsrChngsFilePakAdapter dest = new TPrsrvUsrChngsFilePakAdapter();
		dest._copy(this);
		return dest;
	}
				
	public TPrsrvUsrChngsFilePakAdapter(StringBuffer FullFileName , boolean Read) {
		super();
		_init();
		// Read builds the package from the name alone; otherwise the Package constructor taking a
		// leading true flag is used, and that one can throw IOException.
		if (Read){
			
			fPack = new com.lorridor.packages.Package(FullFileName.toString(), "");
		}else{
			try {
				fPack = new com.lorridor.packages.Package(true,FullFileName.toString(), "");
			} catch (IOException e) {				
				if (PEDebug.isFSLdebug()){e.printStackTrace();}
			}
		}
		
	}
	
	public boolean FileExists(String FileName) {
		return fPack.fileExists("\\"+FileName);
	}
	
	public InputStream getInputStream(String FileName) {
		return new ByteArrayInputStream(fPack.getFile("\\"+FileName));
	}
	
	
	/**
	 * Content is written through a writer onto an in-memory buffer, and the buffer's bytes are
	 * stored under FileName as given, with no backslash prefix.
	 */
	public void addItem(String FileName , TStringList Content) {
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		OutputStreamWriter wrt = new OutputStreamWriter(bas);
		try {
			Content.write(wrt);
			fPack.addFile(FileName,bas.toByteArray());
		} catch (IOException e) {			
			if (PEDebug.isFSLdebug()){e.printStackTrace();}
		}
		
	}
	
	
	   
}
