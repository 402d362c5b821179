package com.lorridor.core.macrolanguage;

import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;

//Internally used type - to define on which file the code was already inserted:
public class TExtraFile extends TObject {
	
	/**
	 * Each kind carries the temp generated file type it maps to. extraSYNCHONIZED_STATIC_FILE maps
	 * to null, so callers of getTempGeneratedFileType must expect null.
	 */
	public enum TExtraFileType { 
		extraEMBED_AFTER(PEtypes.TTempGeneratedFileType.tgftOTHER), //embed after current position
		extraEMBED_PRIOR_TO(PEtypes.TTempGeneratedFileType.tgftOTHER), //embed prior to current position
		extraGEN_INFO(PEtypes.TTempGeneratedFileType.tgftGEN_INFO), //store (generated) info file
		extraMANIFEST_CONSTS(PEtypes.TTempGeneratedFileType.tgftBEAN_MANIFEST),
		extraFILE(PEtypes.TTempGeneratedFileType.tgftOTHER), //create new generated file
		extraFILE_EXISTING(PEtypes.TTempGeneratedFileType.tgftOTHER),  //store only filename 
		extraUSER_MODULE(PEtypes.TTempGeneratedFileType.tgftOTHER),  //store only filename    
		extraGEN_USER_MODULE(PEtypes.TTempGeneratedFileType.tgftOTHER_USER_MODULE),  //store only filename
		extraLINKED_FILE(PEtypes.TTempGeneratedFileType.tgftOTHER),  
		
		//Flag for editor - files in root synchronized with external updated file:
		extraSYNCHONIZED_STATIC_FILE(null)  ; 
		
		
		///////////////////////////////////////////////////////
		//== Methods:
		private PEtypes.TTempGeneratedFileType tempGeneratedFileType;
		private TExtraFileType(PEtypes.TTempGeneratedFileType tempGeneratedFileType) {
			this.tempGeneratedFileType = tempGeneratedFileType;
		}
		
		public PEtypes.TTempGeneratedFileType getTempGeneratedFileType() {
			return tempGeneratedFileType;
		}
		
		/**
		 * next() on the last constant and prev() on the first throw
		 * ArrayIndexOutOfBoundsException. All these helpers depend on declaration order, so
		 * reordering the constants changes their results.
		 */
		public TExtraFileType next() { return TExtraFileType.values()[ordinal()+1]; }
		public TExtraFileType prev() { return TExtraFileType.values()[ordinal()-1]; }
		public static TExtraFileType first() { return TExtraFileType.values()[0]; }
		public static TExtraFileType last() { return TExtraFileType.values()[(TExtraFileType.values().length-1)]; }
		/**
		 * Compares ordinals only, so an enum of a different type is accepted without a check.
		 */
		public boolean isLssThan(Enum<?> X) { if (ordinal() <  X.ordinal()) return true; return false; }
		public boolean isLeqThan(Enum<?> X) { if (ordinal() <= X.ordinal()) return true; return false; }
		public boolean isGtrThan(Enum<?> X) { if (ordinal() >  X.ordinal()) return true; return false; }
		public boolean isGeqThan(Enum<?> X) { if (ordinal() >= X.ordinal()) return true; return false; }
		@Override
		public String toString() {
			return super.toString();
		}
		  ;
	};
	
	
	public TExtraFileType extraFileType = null; //extra file type
	public TStringList Content; //File content - for TExtraFileType=extraFILE, extraUSER_MODULE 
	public boolean embedAlwaysUpdate; //for TExtraFileType=extraEMBED (or protect from multiple EMBED-inserts)
	public String messageIfEmbed = ""; //for TExtraFileType=extraEMBED (or protect from multiple EMBED-inserts)
	public String tempFilePath = ""; //sometimes temporary file used - e.g. for file modifications 
	public String copiedFromDir = ""; //copied directory, as USER_MODULE file 
	public String linkOfFile = null;
	
	//Temporary buffer for macro processing - content of EMBED:
	public TStringList EmbedCode;
	
	/**
	 * Resets the string fields to empty, matching their initializers.
	 */
	public void _init() {
		if (_init_called) return;
		super._init();
		
		messageIfEmbed= "";
		tempFilePath = "";
		copiedFromDir = "";
	}
	public TExtraFile() {
		_init();
	}
	/**
	 * Content and EmbedCode are shared with the origin, not copied. Destroy on either object frees
	 * lists the other still references.
	 */
	public void _copy(TExtraFile _origin) {
		extraFileType   = _origin.extraFileType;
		Content         = _origin.Content;
		embedAlwaysUpdate = _origin.embedAlwaysUpdate;
		messageIfEmbed  = _origin.messageIfEmbed;
		tempFilePath    = _origin.tempFilePath;
		copiedFromDir   = _origin.copiedFromDir;
		EmbedCode       = _origin.EmbedCode;
		
	}
	public Object _clone() {
		TExtraFile dest = new TExtraFile();
		dest._copy(this);
		return dest;
	}
	
	public TExtraFile(TExtraFileType extraFileType) {
		_init();
		this.extraFileType = extraFileType;
		// These two kinds keep no content, so Content stays null. Every other kind starts with an
		// empty list.
		if (extraFileType==TExtraFileType.extraFILE_EXISTING || extraFileType==TExtraFileType.extraGEN_INFO) {
			Content=null;
		} else {
			Content = new TStringList();
		}
	}
	
	/**
	 * EmbedCode is freed together with its attached objects, while Content is freed only as a
	 * list. Both are set to null afterwards so later access sees no destroyed list.
	 */
	public void Destroy() {
		Utils_Mem.freeStringsWithObjects(EmbedCode);
		
		EmbedCode = null;
		SysUtils.DestroyNotNil(Content);
		Content = null;
		super.Destroy();
	}
	
}
