/*
 * Holds the project settings and main CPU, and drives code generation and the merging of generated
 * files with files the user has edited. prepare_generation checks that a matching language and
 * compiler are chosen, loads generation info and updates allowed global symbols; generate stores
 * ForceGen in a field and then calls doGenerate. renameUserModuleExt uses compareFiles to decide
 * whether a newly generated temporary file replaces a user module or is parked in a hidden ".new"
 * file. preserveUserISR_4_DeviceInit copies user-written interrupt bodies, declarations and other
 * functions from the existing file into the generated line list. All methods read their paths and
 * options from the shared FPE_Sts.
 */
package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.SimpleSyntax;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.TRegExpr;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

/**
 * Implements project management functions.
 */
@SuppressWarnings("serial")
public class TProject extends IPEProject {
	/**
	 * Project settings and state
	 */
	public TPE_Sts FPE_Sts;
	/**
	 * Main (Project) Cpu 
	 */
	public TCpu FMainCpu;
	
	public boolean FGenerateForceGen; // passes the ForceGen parameter of generate() to doGenerate()
	
	/**
	 * When true, prepare_generation returns false before any compiler selection is attempted.
	 */
	public boolean MainCpuForDraw;

	/**
	 * Prepares generation and updates allowed global symbols.
	 * @return true if the code can be generated, or if the generated code is frozen.
	 */  
	public boolean prepare_generation() {
        boolean Result = false;
		TCompilerDesc CurCompilerDesc;
		TCpu Cpu;
     
	    Result = false;
     
        // Directories are made absolute before any check, so this also happens for frozen or
        // untitled projects.
        Config.makeAbsoluteDirectories(FPE_Sts); 
         
		// CurCompilerDesc points to CompilerDesc of FPE_Sts
		 
		CurCompilerDesc = (TCompilerDesc)FPE_Sts.DestCompilerDesc;
		// A frozen project reports success at once, skipping compiler selection, loading of
		// generation info and symbol updates.
		if (FPE_Sts.GeneratedCodeFrozen)
		{
			return true; 
		}
		// SameText ignores case, so a project named "untitled" is also rejected.
		if (MainCpuForDraw || SysUtils.SameText(FPE_Sts.ProjectName.toString(), "Untitled")) return Result;
		// Repeats until the selected compiler supports the current mode: bit 8 of CompilerTypes is
		// required for MCU initialization, bit 1 otherwise. For example, CompilerTypes = 9 passes
		// in both modes, while 1 fails when McuInit is set. On a mismatch autoSelLanguageCompiler
		// is asked for another choice, and the loop ends with false once it reports none.
		for (;;)
		{
			Cpu = FMainCpu;
			if (Cpu == null) return Result;
			
			autoSelLanguageCompiler();
    		if (FPE_Sts.DestLanguageDesc == null) return Result;
    		if (FPE_Sts.DestCompilerDesc == null) return Result;
    		CurCompilerDesc = (TCompilerDesc)FPE_Sts.DestCompilerDesc;

			if (
			    ( (FPE_Sts.McuInit && (8 &  CurCompilerDesc.CompilerTypes) ==0)) 
				||
				( (FPE_Sts.McuInit == false) && ((1 & CurCompilerDesc.CompilerTypes) ==0) )
			   )  
			{
				if (autoSelLanguageCompiler() == false) return Result;
			} else break;
		}
 
		// The compiler's Language must equal the language's DefineSym exactly (case-sensitive), or
		// generation is refused.
		if (!new String(CurCompilerDesc.Language).contentEquals(FPE_Sts.DestLanguageDesc.DefineSym)) return Result;
		Macros.OutputLineLen = CurCompilerDesc.MaxOutputLineLen; 
		loadGenerationInfoFromDisk();
		// Result becomes true before the symbol update, so only the MCU-initialization check below
		// can still turn it false; Cpu here is the main CPU taken in the loop.
		Result = true;
		updateAllowedGlobalSymbolsSpec(Cpu);
		// In the MCU initialization interface a non-empty configuration list makes the result
		// false, although generation info has already been loaded.
		if ( (FPE_Sts.UserInterface == PEtypes.TUserInterface.uiMCU_INITIALIZATION) && (getFCnfgList().count() > 0) ) Result = false;
      
		return Result;
	}

	@Override
	public int generate(boolean ForceGen, final Object progressMonitor) {
        int Result = 0;
		
		// A frozen project yields E_FAIL, yet doGenerate is still called below.
		Result = Utils_System.S_OK;
		if (FPE_Sts.GeneratedCodeFrozen) Result = Utils_System.E_FAIL;
		try 
        {
        	FGenerateForceGen = ForceGen;      
        	doGenerate(progressMonitor);
        	
        } catch (Exception ex) {
          // Any exception from doGenerate becomes E_FAIL; the stack trace is printed only in debug
          // mode.
          if (PEDebug.isFSLdebug()) ex.printStackTrace(); 
        	Result = Utils_System.E_FAIL;
        }
       	return Result;
  	}
 	
	public Project.TCompareFileResult compareFiles(String OldFileName, String NewFileName, /*opt*/ TStringList OldFileContent,
			    								 					boolean AllPrjCmpGenCode,
					                                                    boolean IgnoreTrailingSpaces, /*opt*/ TApproveCmpTxtFilesChanges_StampLinesRec Info)
	{
	    TStringList OldStrList = null, NewStrList = null;
		boolean CompareWithoutTimeSpecialTag;
	    int Ind;
	    Project.TCompareFileResult Result = Project.TCompareFileResult.ctfDIFFERENT;
 
		// Text comparison with stamp-line handling needs an Info record and either a time-stamp
		// index or an all-project comparison; for example, with Info null the files are always
		// compared byte by byte.
		CompareWithoutTimeSpecialTag = (Info != null) && (Info.TimeStampIndex >= 0 || AllPrjCmpGenCode);
		
		if (AllPrjCmpGenCode && (FPE_Sts.AllPrjCmp_IgnoreFiles != null))
		{
    		// Each ignore pattern is compiled once and cached in the list's object slot, so later
    		// calls reuse the TRegExpr. Matching is done against the upper-cased new file name.
    		for (Ind = FPE_Sts.AllPrjCmp_IgnoreFiles.count(); Ind-- > 0; )
	    	{
		    	if (FPE_Sts.AllPrjCmp_IgnoreFiles.getObject(Ind) == null)
    			{
                    FPE_Sts.AllPrjCmp_IgnoreFiles.putObject(Ind, TRegExpr.create());
    	            ((TRegExpr)FPE_Sts.AllPrjCmp_IgnoreFiles.getObject(Ind)).setExpression(FPE_Sts.AllPrjCmp_IgnoreFiles.get(Ind));
	            }
    	        if (((TRegExpr)FPE_Sts.AllPrjCmp_IgnoreFiles.getObject(Ind)).exec(SysUtils.UpperCase(NewFileName.toString())))
        	        return Project.TCompareFileResult.ctfNO_CHANGE;
	        }
		}
	    	
	    Result = Project.TCompareFileResult.ctfDIFFERENT;
	    // A missing new file always counts as different, before any content is read.
	    if (! Idea2Text.prjFileExists(FPE_Sts, NewFileName.toString()))
    		return Result;
 
		try
		{
		    if (CompareWithoutTimeSpecialTag)
	    	{
                OldStrList = new TStringList();
		        NewStrList = new TStringList();
        		Idea2Text.loadFromPrjFile(FPE_Sts, OldStrList, OldFileName.toString());
	    		Idea2Text.loadFromPrjFile(FPE_Sts, NewStrList, NewFileName.toString());
		    	// The caller's list receives the old file's lines only on this text path; on the
		    	// binary path it is left untouched.
		    	if (OldFileContent != null) OldFileContent.assign(OldStrList);
 
			    try
			    {
	        		// All-project comparisons approve generated-code stamp lines, other
	        		// comparisons approve text stamp lines.
	        		if (AllPrjCmpGenCode)
        	    		Result = Project.compareTextFiles(FPE_Sts, OldStrList, NewStrList, IgnoreTrailingSpaces,	
        	    				                          Project.TApproveCompTxtFilesChangesType.aprvChngs_GEN_STAMP_LINES, Info);
	            	else
    		        	Result = Project.compareTextFiles(FPE_Sts, OldStrList, NewStrList, IgnoreTrailingSpaces,
	        	    			                          Project.TApproveCompTxtFilesChangesType.aprvChngs_TXT_STAMP_LINES, Info);
	    	    } finally {
	    	    	// Both lists are released even when the comparison throws.
	    	    	OldStrList.Destroy();
        			NewStrList.Destroy();
		 	    }
    		} else {
	        	// On the binary path, any byte difference leaves ctfDIFFERENT.
	        	if (! SysUtils.compareBinFiles(OldFileName.toString(), NewFileName.toString()))
    		    	return Result;
	        	Result = Project.TCompareFileResult.ctfNO_CHANGE;
		    }
		} catch (Exception EE) {
			if (PEDebug.isFSLdebug()) EE.printStackTrace(); 
	        	// Any read or compare failure is treated as a difference rather than propagated.
	        	Result = Project.TCompareFileResult.ctfDIFFERENT;
        }
		return Result;
	}
  	
    /**
     * Compares the contents of the temporary file TmpFileName (newly generated code) with
     * the contents of the file LastGenFileName_ (or of NewFileName, if LastGenFileName_ doesn't exist).
     * If there is no relevant difference, the last generated file is moved or copied to NewFileName.
     * Otherwise, depending on UsrModuleUpdate, TmpFileName is moved to the hidden file ".NewFileName.new",
     * or to NewFileName if that file doesn't exist.
     * @return true if NewFileName exists and was left unchanged because no hidden file is created.
     */
    public boolean renameUserModuleExt(String TmpFileName,
    		                       final String NewFileName,
    		                       final String LastGenFileName_,
    		                       PEtypes.TOverWriteUserModules UsrModuleUpdate,
    		                       final SYSTEM_PPOINTER AllTimeStampLines
    	                          )
    {
	boolean Result = false;
        StringBuffer LastGenFileName = new StringBuffer(); 
	    StringBuffer GenHiddenFileName = new StringBuffer();
	    TApproveCmpTxtFilesChanges_StampLinesRec Info = null;
	    
    Result = false;
    // With generation disabled nothing is touched, and TmpFileName stays where it is.
    if (UsrModuleUpdate == PEtypes.TOverWriteUserModules.oweDONT_GENERATE)
    	return Result;
 
    GenHiddenFileName.setLength(0); // needed later in whole method
    // When no last-generated copy exists, the current NewFileName serves as the reference for
    // comparison.
    if ( Idea2Text.prjFileExists(FPE_Sts, LastGenFileName_.toString()) )
    {
	    LastGenFileName.setLength(0); 
    	LastGenFileName.append(LastGenFileName_); // needed later in whole method
    } else {
	    LastGenFileName.setLength(0); 
    	LastGenFileName.append(NewFileName); // needed later in whole method
    }
 
    // A comparison only happens when NewFileName exists; otherwise the hidden name stays empty and
    // TmpFileName is later moved to NewFileName.
    if ( Idea2Text.prjFileExists(FPE_Sts, NewFileName.toString()) )
    {
   		Info = new TApproveCmpTxtFilesChanges_StampLinesRec(); 
    	try{
    		Info.TApproveCmpTxtFilesChanges_StampLinesRec_initRec(FPE_Sts, (TStringList)AllTimeStampLines.val,
    		                                                      new StringBuffer().append(FPE_Sts.ProjectDirectory),
 			                                                      new StringBuffer().append(LastGenFileName)      // OldFilePath
    		); 
    		Info.IgnoreCommentChanges = (! FPE_Sts.ReviewCommentChanges);
    		// TmpFileName is passed as the old file and the reference as the new one, with
    		// trailing spaces ignored and without the ignore list. Info is non-null, so text
    		// comparison is used only if initRec set a non-negative TimeStampIndex; otherwise the
    		// files are compared byte by byte.
    		if ( compareFiles(TmpFileName, LastGenFileName.toString(), null, false, true,  Info) != Project.TCompareFileResult.ctfDIFFERENT)
    		{
     			// both files are equal, or the difference are bypassed
     			if ( SysUtils.SameText(LastGenFileName.toString(), NewFileName.toString())==false )
    			{
        			// Within one directory the last-generated file is moved; across directories it
        			// is copied. In both cases the method returns false and leaves TmpFileName in
        			// place.
        			if (SysUtils.SameText(SysUtils.ExtractFilePath(LastGenFileName.toString()), SysUtils.ExtractFilePath(NewFileName.toString())) == true )
            			Idea2Text.moveFile(FPE_Sts, LastGenFileName.toString(), NewFileName.toString());
    	    		else
        				// Copy "LastGenFileName" to "NewFileName"
    		    		Idea2Text.copyPrjFile(FPE_Sts, LastGenFileName.toString(), NewFileName.toString());
	    		}
    			return Result;
    		}
    	} finally {
	    	// Info is released on the early return as well.
	    	Info.Destroy();
		}

        // the files differ
        switch(UsrModuleUpdate) 
		{
		case oweCONFIRM:
		case oweOVERWRITE_NEW:
	    	// The hidden name is the directory of NewFileName, a dot, the file name and ".new";
	    	// for example, Main.c gives .Main.c.new in the same directory.
	    	GenHiddenFileName.setLength(0);
	    	GenHiddenFileName.append(SysUtils.ExtractFilePath(NewFileName.toString())); 
	    	GenHiddenFileName.append('.'); 
	    	GenHiddenFileName.append(SysUtils.ExtractFileName(NewFileName.toString())); 
			if (UsrModuleUpdate == PEtypes.TOverWriteUserModules.oweOVERWRITE_NEW)
			    GenHiddenFileName.append(".new");
			else{
	    		GenHiddenFileName.append(".new");
			    // oweCONFIRM builds the same hidden name but then raises an assertion.
			    DelphiSystem.Assert(false,"TProject.renameUserModuleExt: oweCONFIRM not supported");
    		}
		    break;
		// No hidden name is set here, so with NewFileName present the method returns true and does
		// not move TmpFileName.
		case oweALWAYS_OVERWRITE:
		     if (Config.ProjectAutoTesting == false)  
	    	     Utils_Console.logConsole_Internal(
	    		     new StringBuffer().append(SysUtils.ExtractFileName(NewFileName.toString()))
	    		         .append(" - the user module is overwritten because of user settings (see Project Options - always overwrite user modules)").toString());
		     break;
		case oweNEVER_OVERWRITE:
             break;
        default:
            DelphiSystem.Assert(false, "TProject.renameUserModuleExt: false"); break;
        }
            			          
   		// Without a hidden file a stale "NewFileName.undo" is removed; otherwise an older hidden
   		// ".new" file is deleted so the move below does not collide.
   		if (GenHiddenFileName.length() == 0)
   			Idea2Text.deletePrjFile(FPE_Sts, new StringBuffer().append(NewFileName).append(".undo").toString());  // Remove possibly existing *.undo file
		else
	   	    Idea2Text.deletePrjFile(FPE_Sts, GenHiddenFileName.toString());    // delete the existing hidden ".new" file
            	       
		}

  	// The result is true only when no hidden name was built and NewFileName already exists.
  	if (GenHiddenFileName.length() == 0)       // no hidden file is created
  	   {
  	   	if ( Idea2Text.prjFileExists(FPE_Sts, NewFileName.toString()) )
  	    	   Result = true;                  
      		else 
    	   	    // "NewFileName" doesn't exist: rename "TmpFileName" to "NewFileName"
       		  	  Idea2Text.moveFile(FPE_Sts, TmpFileName, NewFileName);
  	   	}
  	else
  	    {
		// rename "TmpFileName" to the hidden ".new" file, "NewFileName" stays unchanged
		    Idea2Text.moveFile(FPE_Sts, TmpFileName, GenHiddenFileName.toString());
		}
	    return Result;
    }
    
    /**
     * Merges user code from FileName into the generated lines GenFile in three steps: listed ISR
     * bodies, the user declarations section, then the remaining user functions.
     */
    public void preserveUserISR_4_DeviceInit(TStringList GenFile, final TStringList ISRs,  String FileName,
                                             SYSTEM_PPOINTER CurCompilerDesc)
    {
	int Ind, 
	    GenIsrLine, GenIsrEnd = 0,                 // Generated file
	    UsrIsrLine, UsrIsrBeg, UsrIsrEnd;          // User file
     StringBuffer BegIsrSyntax = new StringBuffer(), 
    	    EndIsrSyntax = new StringBuffer(),
    	    SrcModuleDir = new StringBuffer(), 
    	    SrcModule = new StringBuffer(), 
    	    SrcMethod = new StringBuffer(), 
    	    LineStr = new StringBuffer();
    
     StringBuffer foundEventName = new StringBuffer();

    TStringList UserFile;
    boolean Matches;
 
      DelphiSystem.Assert((TCompilerDesc)CurCompilerDesc.val != null, "preserveUserISR_4_DeviceInit: (CurCompilerDesc <> nil)");
  	
      // The begin and end patterns of an interrupt implementation come from the compiler
      // description and are matched with SimpleSyntax.
      BegIsrSyntax.setLength(0); BegIsrSyntax.append(((TCompilerDesc)CurCompilerDesc.val).InterruptImplementSntx);
  	  EndIsrSyntax.setLength(0); EndIsrSyntax.append(((TCompilerDesc)CurCompilerDesc.val).InterruptImplementEndSntx);   	      
  	  UserFile = new TStringList();
	  try 
      {
        Idea2Text.loadFromPrjFile(FPE_Sts, UserFile, FileName.toString());
          // ISRs are processed from the last to the first; an ISR missing from either file, or
          // without an end line, is skipped.
          for (Ind = ISRs.count(); Ind-- > 0; )
          {
              GenIsrLine = findEventCode(GenFile, "", ISRs.get(Ind), BegIsrSyntax.toString(), 0, foundEventName);
              if (GenIsrLine < 0) continue;

              UsrIsrLine = findEventCode(UserFile, "", ISRs.get(Ind), BegIsrSyntax.toString(), 0, foundEventName);
              if (UsrIsrLine < 0) continue;
              // Both indices move from the header line to the first body line.
              UsrIsrLine++; GenIsrLine++;
  
              for (UsrIsrEnd = UsrIsrLine; UsrIsrEnd < UserFile.count(); UsrIsrEnd++)
                {
                  Matches = SimpleSyntax.matchLineWithInternSntx(UserFile.get(UsrIsrEnd), EndIsrSyntax.toString(),
                    SrcModuleDir, SrcModule, SrcMethod, false, true);
                  if (Matches == true)	
                        break;
                }
              if(UsrIsrEnd >= UserFile.count()) 
                 continue;
              // UsrIsrEnd now points at the last body line before the end marker; the same is done
              // for the generated file below.
              UsrIsrEnd--;                             // On last line of method

              for (GenIsrEnd = GenIsrLine; GenIsrEnd < GenFile.count(); GenIsrEnd++)
                  {
                      Matches = SimpleSyntax.matchLineWithInternSntx(GenFile.get(GenIsrEnd), EndIsrSyntax.toString(),
                    	                                                 SrcModuleDir, SrcModule, SrcMethod, false, true);
                     if (Matches == true)
                          break;
                  }
              if (GenIsrEnd >= GenFile.count())
                     continue;
              GenIsrEnd--;                             // On last line of method

              for (; GenIsrEnd >= GenIsrLine; GenIsrEnd--)
                     GenFile.delete(GenIsrLine);

              for (; UsrIsrLine <= UsrIsrEnd; UsrIsrEnd--)
                     GenFile.insert(GenIsrLine, UserFile.get(UsrIsrEnd));
          }   // for

          // Process declarations in "User declarations and definitions" section

            if (((TCompilerDesc)CurCompilerDesc.val).CommentLine.length() != 0) 
            {
	            // The section marker is written with the line-comment syntax if the compiler has
	            // one, otherwise between block-comment delimiters. indexOf needs the whole line to
	            // match exactly.
	            LineStr.setLength(0); LineStr.append(((TCompilerDesc)CurCompilerDesc.val).CommentLine); 
	            LineStr.append(" User declarations and definitions");
  	    	} else { 
	    	    LineStr.setLength(0); LineStr.append(((TCompilerDesc)CurCompilerDesc.val).CommentBegin); 
		    	LineStr.append(" User declarations and definitions "); LineStr.append(((TCompilerDesc)CurCompilerDesc.val).CommentEnd);
    		}      
 
            GenIsrLine = GenFile.indexOf(LineStr.toString());
  		  // An index of 0 fails this assertion just like a missing marker.
  		  DelphiSystem.Assert(GenIsrLine > 0, 
  		    new StringBuffer().append("Section \"User declarations and definitions\"").append(" not found in the generated code in ")
  		         .append(SysUtils.ExtractFileName(FileName)).toString());  
  
            UsrIsrLine = UserFile.indexOf(LineStr.toString());
            if (UsrIsrLine > 0) 
            {
                if (((TCompilerDesc)CurCompilerDesc.val).CommentLine.length() != 0) 
                {
    	            LineStr.setLength(0); LineStr.append(((TCompilerDesc)CurCompilerDesc.val).CommentLine); 
    	            LineStr.append(" End of user declarations and definitions");
    	        } else {
    	            LineStr.setLength(0); LineStr.append(((TCompilerDesc)CurCompilerDesc.val).CommentBegin); 
    		    	LineStr.append(" End of user declarations and definitions "); LineStr.append(((TCompilerDesc)CurCompilerDesc.val).CommentEnd);
        		}      
 
                GenIsrEnd = GenFile.indexOf(LineStr.toString());
    		  	DelphiSystem.Assert(GenIsrEnd > GenIsrLine, 
    		  	   new StringBuffer().append("Section \"End of user declarations and definitions\" not found in the generated code in ")
    		    	    .append(SysUtils.ExtractFileName(FileName)).toString());
  
                UsrIsrEnd = UserFile.indexOf(LineStr.toString());
                if (UsrIsrEnd > UsrIsrLine) 
                {
                	// Lines strictly between the generated markers are removed, leaving GenIsrEnd
                	// at GenIsrLine + 1. The user lines between the user markers are then inserted
                	// there in reverse, which keeps their order.
                	for (; GenIsrEnd > GenIsrLine + 1; GenIsrEnd--)
                        GenFile.delete(GenIsrLine + 1);
				    for (; UsrIsrEnd > UsrIsrLine + 1; UsrIsrEnd--)
                        GenFile.insert(GenIsrEnd, UserFile.get(UsrIsrEnd - 1));
                }
            }

          // Copy user functions that are not ISRs to the end of the generated module
  
            if (FPE_Sts.McuInitOptions.GenModuleName.length() == 0)
            	{ SrcModule.setLength(0); SrcModule.append((new String("MCUinit"))); } 
            else 
            	{ SrcModule.setLength(0); SrcModule.append((FPE_Sts.McuInitOptions.GenModuleName)); }
            // findModuleBeginAndEnd returns the module bounds through these holders; GenIsrEnd
            // then marks where copied functions are inserted.
            SYSTEM_PLONGINT begLine = new SYSTEM_PLONGINT(GenIsrLine);
            SYSTEM_PLONGINT endLine = new SYSTEM_PLONGINT(GenIsrEnd);
            Project.findModuleBeginAndEnd(SrcModule.toString(), PEtypes.TExtType.extCODE, GenFile, (TCompilerDesc)CurCompilerDesc.val, begLine, endLine);
            GenIsrLine = begLine.val;
            GenIsrEnd = endLine.val;

  	
            // The 7-character prefix is removed from the begin pattern before it is used with the
            // wildcard name search below.
            if (BegIsrSyntax.toString().startsWith("#C#:|||"))
            	SYSTEM.Delete(BegIsrSyntax, 1, 7);
  
            // Ind holds the line of the last function found, so each search resumes after it and
            // the loop ends when none remains. A function without an end line is skipped while
            // still advancing Ind.
            for (Ind = -1; ; )                           // left when no further function is found
            {   
                SrcMethod.setLength(0);
                // The "*" name matches any function; SrcMethod receives the name that was found.
                UsrIsrLine =  findEventCode(UserFile, "", "*", BegIsrSyntax.toString(), Ind + 1, SrcMethod);
    		    if (UsrIsrLine < 0)
	    	          break;
                Ind = UsrIsrLine;
    		
                // ISRs are skipped because their bodies were already replaced above.
                if (ISRs.indexOf(SrcMethod.toString())>=0)    // Interrupt service, already preserved above
    	    	        continue;
		
                for (UsrIsrEnd = UsrIsrLine + 1; UsrIsrEnd < UserFile.count(); UsrIsrEnd++)
        	    {
                    Matches = SimpleSyntax.matchLineWithInternSntx(UserFile.get(UsrIsrEnd), EndIsrSyntax.toString(),
                              SrcModuleDir, SrcModule, SrcMethod, false, true);
		    	    if (Matches == true)
			    	    break;
				
                }
                if (UsrIsrEnd >= UserFile.count())
    		        continue;
                
                for(UsrIsrBeg = UsrIsrLine; UsrIsrBeg > 0; UsrIsrBeg--)  // Extend with the comments above the function
                    {
                        LineStr.setLength(0);
                        LineStr.append(SysUtils.Trim(UserFile.get(UsrIsrBeg -1)));
                        
                        if (LineStr.length() == 0)
                        	break;

                        if (LineStr.charAt(0) != '*')		                 // continuation of a block comment
                          if (LineStr.toString().startsWith("/*") ==false)   // C block comment
                            if (LineStr.toString().startsWith(";**")==false)   // assembler comment
                              if (LineStr.toString().startsWith("#pragma ")==false) 
                        		  break;
                    }
                    // Every insert uses the same index, so the block ends up as a blank line, the
                    // lines from UsrIsrBeg through the end-marker line, then a blank line. Because
                    // GenIsrEnd does not change, each later function lands before the ones copied
                    // earlier.
                    GenFile.insert(GenIsrEnd, "");
                    for (UsrIsrEnd++; UsrIsrEnd-- > UsrIsrBeg;  )
                    	GenFile.insert(GenIsrEnd, UserFile.get(UsrIsrEnd));
                    
                    GenFile.insert(GenIsrEnd, "");
             
            }
  
        } finally {
        	// The user file list is released even if loading or merging throws.
        	if (UserFile != null) UserFile.Destroy();
       	}
    }
 
    
}
