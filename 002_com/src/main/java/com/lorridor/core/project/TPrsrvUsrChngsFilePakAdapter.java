/*
 * Wraps a package file that holds preserved user changes. The two-argument constructor either
 * opens the file or creates it, depending on Read. Callers then check for entries and read them
 * back as streams, or add string lists as new entries.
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

/**
 * Stores preserved user changes in a package file
 */
public class TPrsrvUsrChngsFilePakAdapter extends TObject {

	private com.lorridor.packages.Package fPack;
	
	public void _init() {
		if(_init_called) return;
		super._init();
	}
	
	public TPrsrvUsrChngsFilePakAdapter() {
		super();
		_init();
	}
	
	public void _copy(TPrsrvUsrChngsFilePakAdapter  _origin) {
	}
	
	public Object _clone() {
		TPrsrvUsrChngsFilePakAdapter dest = new TPrsrvUsrChngsFilePakAdapter();
		dest._copy(this);
		return dest;
	}
	
	/**
	 * When Read is true, the package is built from fullFileName with the two-argument constructor.
	 * Otherwise the three-argument constructor is used, and an IOException from it is printed for
	 * debugging.
	 */
	public TPrsrvUsrChngsFilePakAdapter(String fullFileName, boolean Read) {
		super();
		_init();
		if (Read) {
			fPack = new com.lorridor.packages.Package(fullFileName, "");
		} else {
			try {
				fPack=new com.lorridor.packages.Package(true,fullFileName,"");
			} catch(IOException e) {
				PEDebug.printStackTraceForDebug(e);
			}
		}
	}
	
	public boolean fileExists(String fileName) {
		return fPack.fileExists(fileName);
	}
	
	/**
	 * Takes the entry's bytes from the package and serves them from memory.
	 */
	public InputStream getInputStream(String fileName) {
		return new ByteArrayInputStream(fPack.getFile(fileName));
	}

	public void addItem(String fileName,TStringList content) {
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		// The writer uses the platform default charset. The list is written into the in-memory
		// buffer, and that buffer's bytes become the package entry.
		OutputStreamWriter wrt = new OutputStreamWriter(bas);
		try {
			content.write(wrt);
			fPack.addFile(fileName,bas.toByteArray());
		} catch(IOException e) {
		    PEDebug.printStackTraceForDebug(e);
		}
	}
	
}
