/*
 * Describes a user program module: its file name is the node name plus an extension looked up
 * through Config, and its directory is kept as the text of the "ProgDir" property. setPath
 * resolves a requested directory against the project directory and stores the result.
 * getAbsolutePath expands that text back against the project directory, and getFileNameWithPath
 * joins it with the file name. getHint and getProgEnabled use that full path to check whether the
 * file exists in the project. loadState and saveState persist the flags and the extension type,
 * which is stored as its id string from PEtypes.EXT_TYPE_2_IDSTR.
 */
package com.lorridor.core.components;

import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TStrgPrev;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_Text;

import mhc.runtime.pas.SYSTEM;

public class TUserProgram extends TNamedProgram  {
/**
 * Default for the no-argument constructor used by _clone; the (ProgType, PE_Sts) constructor
 * switches it to extCODE.
 */
public PEtypes.TExtType FExt = PEtypes.TExtType.extHEADER;
public boolean FGenUserModule;
public boolean FNeedGeneration;
public boolean CreatedFromExtraFile;


	public void _init() {
		if ( _init_called ) return;
		super._init();

	}

	public  TUserProgram() {
		super();
		_init();
	}

	/**
	 * Copies the four fields declared here after the inherited state, so _clone, which starts from
	 * a fresh instance, ends with the same flags and extension.
	 */
	public void _copy( TUserProgram _origin) {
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

	/**
	 * The ProgType argument reaches the superclass, but FProgType is then overwritten with "user",
	 * so every instance built this way reports that type; its directory starts at
	 * PE_Sts.DestEvntDirectory.
	 */
	public  TUserProgram(String ProgType, TPE_Sts PE_Sts){
		super(ProgType, PE_Sts);
		_init();

		FProgType.setLength(0);
		FProgType.append("user");
		FExt = PEtypes.TExtType.extCODE;
		setPath(PE_Sts.DestEvntDirectory.toString());
	}

	public PEtypes.TExtType getExtType()
	{
			return FExt;
	}

	public void generate()
	{
	}

	/**
	 * An empty configured extension falls back to the inherited naming; otherwise a dot is
	 * prefixed, e.g. a configured "c" gives ".c".
	 */
	public String getProgNameExt(PEtypes.TExtType ExtType)
	{
		String Ext = Config.getDestExt(peSts, ExtType);
		if ( (Ext.length()==0) )
		{
			return super.getProgNameExt(ExtType);
		}else
		{
			return "." + Ext;
		}
	}

	public String getFileNameWithExt() {
		return getNodeName() + getProgNameExt(getExtType());
	}

	public String getFileNameWithPath()
	{
    return getAbsolutePath() + getFileNameWithExt();
	}

	/**
	 * Starts from the existing absolute project directory and, only when a ProgDir property
	 * exists, expands its text against it; without the property the project directory itself is
	 * returned.
	 */
	public String getAbsolutePath() {
		TStrgPrev Itm = (TStrgPrev)FPropList.findBySymbol("ProgDir");
		String Result = Utils_Files.getExistingAbsDir(peSts.ProjectDirectory.toString());
	    if ( Itm != null) {
	    	Result = Utils_Files.expandRelDir(Result, Itm.getText(), false);
	    }
	    return Utils_Files.skonciLomitkem(Result);
	}

	/**
	 * Returns the stored ProgDir text unchanged, or an empty string when the property is absent.
	 */
	public String getRelativePath() {
		    TStrgPrev Itm = (TStrgPrev)FPropList.findBySymbol("ProgDir");
		    if ( Itm!= null ) return Itm.getText(); else
		    return "";
	}

	/**
	 * An empty NewDir means the destination event directory; if no ProgDir property exists,
	 * nothing is stored and only an error beep is given.
	 */
	public void setPath(String NewDir) {
		String SetNewDir;

	    if ( NewDir.length()==0 ) SetNewDir =  String.valueOf(peSts.DestEvntDirectory);
	    else
	    	SetNewDir = NewDir;

	    // The requested directory is made absolute relative to the project directory, then passed
	    // to getSubDirOrDir with the project directory before being stored.
	    SetNewDir = Utils_Files.getSubDirOrDir(peSts.ProjectDirectory.toString(),
	    						Utils_Files.getExistingAbsDirFromRelDir(peSts.ProjectDirectory.toString(), Utils_Files.skonciLomitkem(SetNewDir)) );

	    TStrgPrev Itm =  (TStrgPrev)FPropList.findBySymbol("ProgDir");
	    if ( Itm!=null) {
	    	// The stored text is the normalized form, so it may no longer equal NewDir literally.
	    	Itm.setText(SetNewDir)    ;
      // warn when the stored directory differs from the requested one
      if ( !(	Itm.getText().equalsIgnoreCase(NewDir)
      		  	||
      			(peSts.ProjectDirectory.toString() + Itm.getText()).equalsIgnoreCase(NewDir)  ) )
      {
      	Insp.errorBeep(peSts);
      }
	    }else
	    	Insp.error_Beep();
	}

 public String getHint()
{
// The inherited hint loses a trailing period so that ": " and the full path follow it directly.
StringBuilder Result = new StringBuilder();
Result.setLength(0);
       Result.append(super.getHint());
       if (   (Result.length()!=0) &&
       			(Result.charAt(Result.length()-1)=='.') ) {
     		    SYSTEM.Delete(Result, Result.length(), 1);
     		}
        Result.append(": ");
    Result.append(getFileNameWithPath());
  if (
  		(
          !Idea2Text.prjFileExists(peSts, getFileNameWithPath())
  		)  )
  {
    Result.append(" - the file does not exist.");
  }
  // Extra notes are separated by carriage returns and appended in a fixed order after the
  // existence remark.
  if (FGenUserModule) {
    Result.append("\r" + "This user module can be generated with default content, if does not exist on the disk.");
  }

  if (CreatedFromExtraFile) {
    Result.append("\r" + "This user module was created from Processor Expert and later modified by the user.");
  }

  return Result.toString();
}

	public boolean loadState(TAbstractStorage strg, int options)
	{
		// Each key falls back to the field's current value when it is missing from storage.
		boolean Result = super.loadState( strg, options);
		setProgEnabled( strg.loadBoolean("ProgEnabled", FProgEnabled) );
		FNeedGeneration = strg.loadBoolean("NeedGeneration", FNeedGeneration);
		FGenUserModule = strg.loadBoolean("GenUserModule", FGenUserModule);
		CreatedFromExtraFile = strg.loadBoolean("CreatedFromExtraFile", CreatedFromExtraFile);
		// The extension is read as an id string and mapped back to the enum through the same table
		// saveState uses; an unknown string keeps the current FExt.
		FExt = Utils_Text.string2enum(strg.loadString("ExtProgramType", PEtypes.EXT_TYPE_2_IDSTR[FExt.ordinal()]), PEtypes.EXT_TYPE_2_IDSTR, FExt);
    return Result;
	}

	public boolean saveState(TAbstractStorage Strg) {
        boolean Result = super.saveState( Strg);
        Strg.saveBoolean("ProgEnabled", FProgEnabled);
        Strg.saveBoolean("NeedGeneration", FNeedGeneration);
        Strg.saveBoolean("GenUserModule", FGenUserModule);
        // CreatedFromExtraFile is written only when true; on load a missing key leaves the field
        // as it was.
        if (CreatedFromExtraFile) {
            Strg.saveBoolean("CreatedFromExtraFile", CreatedFromExtraFile);
        }
        Strg.saveString("ExtProgramType", PEtypes.EXT_TYPE_2_IDSTR[FExt.ordinal()].toString());
        return Result;
	}

	public void setParams(PEtypes.TExtType AExt, String AProgName, String FilePath) {
	    FExt = AExt;
	    // An empty FilePath keeps the current directory instead of resetting it to the default.
	    if ( FilePath.length()!=0) setPath(FilePath);
      setNodeName(AProgName);
	}

	/**
	 * The stored FProgEnabled flag is not consulted: modules created from an extra file count as
	 * enabled only while their file exists, and all others follow FGenUserModule.
	 */
	public boolean getProgEnabled() {
	    if ( CreatedFromExtraFile ) {
	       return Idea2Text.prjFileExists(peSts, getFileNameWithPath());
	    }else
	    {
	    	return FGenUserModule ;
	    }
	}

}
