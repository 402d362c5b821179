/*
 * Finds event handler code and embedded code positions in a user source file held as a TStringList
 * of lines, and renames generated identifiers there once components, events, ISRs, init code, the
 * project or the CPU derivative get new names. smartRename runs two passes:
 * smartRename_renameCompToTmp turns each changed generated name of every bean and then the main
 * CPU into a temporary from projectIdentStr, and smartRename_renameCompToNew turns those
 * temporaries into the current names. Both passes build temporaries from the same prefixes and
 * indices, so the second pass depends on the first having run.
 */
package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.compiler.PE_Compiler;
import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.items.TEvntName;
import com.lorridor.core.inspector.items.TInitCodeItem;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.SimpleSyntax;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PLONGINT;

/**
 * FPE_Sts supplies the destination compiler description and the generated and current project and
 * derivative names; FMainCpu is renamed like a bean, after all beans.
 */
public class TProject extends IPEProject {
	public TPE_Sts FPE_Sts;
	public TCpu FMainCpu;

	/**
	 * Returns true with StartLine and EndLine as holders of the handler's inclusive line range.
	 * ImplContains is set to icERROR first, so every failed search leaves it there. With Intrfc it
	 * becomes icNOTHING, otherwise it holds what findEndOfAnsiCImplementation reports.
	 */
	public boolean findAnsiCEventCodeEx(TStringList UserFile, boolean Intrfc,
    								 String Module, String EventName, String EventSntx,
									 SYSTEM_PLONGINT StartLine, SYSTEM_PLONGINT EndLine,
									 SYSTEM_PLONGINT ImplContains) {
		boolean Result = false;
	 	StringBuffer _MDir = new StringBuffer();
  		StringBuffer _Mod = new StringBuffer();
  		StringBuffer _Mtd = new StringBuffer();
		StringBuffer LineStr = new StringBuffer();
		StringBuffer _FoundEventName = new StringBuffer();
		int T_Line;
  		boolean IsPragma;
  
  		T_Line = 0;
  		IsPragma = false;
		Result = false;
		ImplContains.val = PE_Compiler.TImplContains.icERROR.ordinal();
		
		StartLine.val = this.findEventCode(UserFile, Module.toString(), EventName.toString(), EventSntx.toString(), 0, _FoundEventName);
		if (StartLine.val < 0)
			return Result;
		EndLine.val = StartLine.val;
		if (!Intrfc)
		{
			// EndLine starts at the header line and is moved by findEndOfAnsiCImplementation to
			// the end of the body.
			ImplContains.val = PE_Compiler.findEndOfAnsiCImplementation(UserFile, EndLine).ordinal();
			if (ImplContains.val == PE_Compiler.TImplContains.icERROR.ordinal())
				return Result;
		}
		else
			ImplContains.val = PE_Compiler.TImplContains.icNOTHING.ordinal();
		Result = true;
  
		 while (EndLine.val + 1  <  UserFile.count()) {
			 IsPragma = SimpleSyntax.matchLineWithInternSntx(UserFile.get(EndLine.val + 1), " #pragma #S#", _MDir, _Mod, _Mtd, false, true);
			 if (!IsPragma)
				 break;
			 EndLine.val ++;
		 }
		 while (StartLine.val > 0) {
			 IsPragma = SimpleSyntax.matchLineWithInternSntx(UserFile.get(StartLine.val - 1), " #pragma #S#", _MDir, _Mod, _Mtd, false, true);
			 if (!IsPragma)
				 break;
			 StartLine.val --;
		 }
  
		 if (Intrfc)
		 {
			 if (EndLine.val + 1 < UserFile.count())
			 {
				 if (SysUtils.Trim(UserFile.get(EndLine.val + 1)).startsWith("/*"))
				 {
					 do {
						 EndLine.val ++;
						 if (EndLine.val >= UserFile.count())
							 return false;  
					 } while (1 + UserFile.get(EndLine.val).indexOf("*/")  <=  0);
				 }
			 }
		 }
		 else
		 {
			 if (StartLine.val > 0)
			 {
				 LineStr.setLength(0); LineStr.append(SysUtils.Trim(UserFile.get(StartLine.val - 1)));
				 if ((LineStr.length() >= 2) && ("*/".contentEquals(SYSTEM.Copy(new StringBuffer().append(LineStr), LineStr.length() - 1, 2))))
				 {
					 for (T_Line = StartLine.val - 1; T_Line >= 0; T_Line--)
					 {
						 if (1 + UserFile.get(T_Line).indexOf("/*")  >   0)
						 {
							 StartLine.val = T_Line;
							 return Result;
						 }
					 }
					 return Result;
				 }
			 }
		 }
		return Result;
	}
	 
	/**
	 * Acts only on a generated and enabled bean. Each generated name that is not empty and differs
	 * from the current name becomes a temporary: I<index>- for init code, E<index>- for events,
	 * R<index>- for ISRs, BEAN for the component. Result is only ever set to true.
	 */
	public void smartRename_renameCompToTmp(TCompnt Bean, TStringList UserFile, TStringList ChangesDescr,
                                               boolean RenameISRsInThisEvntModul,
											   TStringList DoNotRenameIdentifiers,
                                               TCompilerDesc CurCompilerDesc, SYSTEM_PBOOLEAN Result) {
		int EvntInd;  
		int InitInd;  
		int GenInd;  
		TInitCodeItem InitItm;  
		TEvntName ISRItm;  
		StringBuffer ISR_Name = new StringBuffer();
		TCompnt InhrBean;  
		boolean AnyChangeForTheBean;
		EvntInd = 0;
		InitInd = 0;
		GenInd = 0;
		InitItm = null;
		ISRItm = null;
		InhrBean = null;
		AnyChangeForTheBean = false;

		if (Bean.getGenerated())
		{
			if (Bean.isEnabled())
			{
				InitInd = Bean.InitCodeItmsList.count();
				while (InitInd > 0)
				{
					InitInd--;
					InitItm = (TInitCodeItem) Bean.InitCodeItmsList.get(InitInd);
					if (InitItm.FGeneratedName.length() != 0)
					{
						if (! new String(InitItm.FGeneratedName).contentEquals(InitItm.getRealCodeId()))
						{
							// A positive return from renameSymbol counts as a change for this
							// bean.
							if (PE_Compiler.renameSymbol(UserFile, DoNotRenameIdentifiers, InitItm.FGeneratedName.toString(), Bean.projectIdentStr(new StringBuffer("I").append(String.valueOf(InitInd)).append('-').toString()), CurCompilerDesc.ModuleSeparator.charAt(0), false, CurCompilerDesc) > 0 )
								AnyChangeForTheBean = true;
						}
					}
				}
				EvntInd = Bean.getEventsNum();
				while (EvntInd > 0)
				{
					EvntInd--;
					if (Bean.getEventGenerated(EvntInd))
					{	
						if (Bean.isEventInEventModule(EvntInd) )
						{
							if (! new String(Bean.getEventName(EvntInd)).contentEquals(Bean.getGenEventName(EvntInd)))
							{
								if (Bean.getGenEventName(EvntInd).length() != 0)
								{
									if (PE_Compiler.renameSymbol(UserFile, DoNotRenameIdentifiers, Bean.getGenEventName(EvntInd).toString(), Bean.projectIdentStr(new StringBuffer("E").append(String.valueOf(EvntInd)).append('-').toString()), CurCompilerDesc.ModuleSeparator.charAt(0), false, CurCompilerDesc) > 0 )
										AnyChangeForTheBean = true;
								}
							}
						}
					}
				}
				// ISR items find their generated name in GenISRs by symbol; an item with no entry
				// or an empty generated name is skipped.
				if (RenameISRsInThisEvntModul)
				{
					EvntInd = Bean.ISR_ItemsList.count();
					while (EvntInd > 0)
					{
						EvntInd--;
						ISRItm = (TEvntName) Bean.ISR_ItemsList.get(EvntInd);
						if (ISRItm.getText().length() != 0)
						{
							GenInd = Bean.GenISRs.indexOfName(ISRItm.FSymbol.toString());
							if (GenInd >= 0)
							{
								ISR_Name.setLength(0);ISR_Name.append( Bean.GenISRs.getValue(GenInd));
								if (! new String(ISR_Name).contentEquals(ISRItm.getText()))
								{
									if (ISR_Name.length() != 0)
									{
										if (PE_Compiler.renameSymbol(UserFile, DoNotRenameIdentifiers, ISR_Name.toString(), Bean.projectIdentStr(new StringBuffer("R").append(String.valueOf(EvntInd)).append('-').toString()), CurCompilerDesc.ModuleSeparator.charAt(0), false, CurCompilerDesc) > 0 )
											AnyChangeForTheBean = true;
									}
								}
							}		 
						}
					}
				}
				if (! new String(Bean.GenCompName).contentEquals(Bean.getCompName()))
					if (Bean.GenCompName.length() != 0)
						if (PE_Compiler.renameSymbol(UserFile, DoNotRenameIdentifiers, Bean.GenCompName.toString(), Bean.projectIdentStr("BEAN"), CurCompilerDesc.ModuleSeparator.charAt(0), true, CurCompilerDesc) > 0 )
							AnyChangeForTheBean = true;
				if (AnyChangeForTheBean)
				{
					Result.val = true;
					// Only a component rename is described, although other renames also set
					// Result.
					if (ChangesDescr != null)
					{
						if (! new String(Bean.GenCompName).contentEquals(Bean.getCompName()))
							ChangesDescr.add(new StringBuffer("  > component renamed: ").append(Bean.GenCompName).append(" -> ").append(Bean.getCompName()).toString());
					}
				}
				// recurse into the inherited components
				InhrBean = Bean;
				// getNext_Compnt walks a cycle of inherited components back to Bean; each other
				// one is handled recursively with the same Result holder.
				while (true)
				{
					InhrBean = Bean.getNext_Compnt(InhrBean);
					if (InhrBean == Bean)
						break;   
					smartRename_renameCompToTmp(InhrBean, UserFile, ChangesDescr, RenameISRsInThisEvntModul, DoNotRenameIdentifiers, CurCompilerDesc, Result);
				}
			}
		}

	}

	/**
	 * Second pass: maps the temporaries from smartRename_renameCompToTmp to current names, passing
	 * null as the exclusion list. Result is set to true only by ISR renames.
	 */
	public void smartRename_renameCompToNew(TCompnt Bean, TStringList UserFile, TStringList ChangesDescr, String FileName, boolean RenameISRsInThisEvntModul, TStringList DoNotRenameIdentifiers, TCompilerDesc CurCompilerDesc, StringBuffer CommonSyntaxDecl, SYSTEM_PBOOLEAN Result) {
		int EvntInd;
		int InitInd;
		int GenInd;
		TInitCodeItem InitItm;
		TEvntName ISRItm;
		StringBuffer SyntaxDecl = new StringBuffer();
		StringBuffer _FoundEventName = new StringBuffer();
		int tmpI;
		StringBuffer ISR_Name = new StringBuffer();
		TCompnt InhrBean;
		EvntInd = 0;
		InitInd = 0;
		GenInd = 0;
		InitItm = null;
		ISRItm = null;
		tmpI = 0;
		InhrBean = null;

		if (Bean.getGenerated())
		{
			if (Bean.isEnabled())
			{
				// The component name comes back from BEAN with no change line.
				if (! new String(Bean.GenCompName).contentEquals(Bean.getCompName()))
					PE_Compiler.renameSymbol(UserFile, null, Bean.projectIdentStr("BEAN"), Bean.getCompName(), CurCompilerDesc.ModuleSeparator.charAt(0), true, CurCompilerDesc);
				EvntInd = Bean.getEventsNum();
				while (EvntInd > 0)
				{
					EvntInd--;
					if (Bean.getEventGenerated(EvntInd))
					{
						if (Bean.isEventInEventModule(EvntInd))
						{
							if (! new String(Bean.getEventName(EvntInd)).contentEquals(Bean.getGenEventName(EvntInd)))
							{
								// Lookup syntax is CommonSyntaxDecl when not empty, else the
								// event's original hint.
								if (CommonSyntaxDecl.length() == 0)
								{ 
									SyntaxDecl.setLength(0); SyntaxDecl.append(Bean.getEventOrigHint(EvntInd));
								}
								else
								{
									SyntaxDecl.setLength(0); SyntaxDecl.append(CommonSyntaxDecl);
								}
								SimpleSyntax.spacesIntoSyntax(SyntaxDecl);
								// The handler still carries its E temporary, so a hit for the new
								// name means other code already uses it.
								tmpI = findEventCode(UserFile, Bean.getEventModule(), Bean.getEventName(EvntInd), SyntaxDecl.toString(), 0, _FoundEventName);
								if (tmpI >= 0)
								{
									// the new name already exists: restore the generated name
									if (PE_Compiler.renameSymbol(UserFile, DoNotRenameIdentifiers, Bean.projectIdentStr(new StringBuffer("E").append(String.valueOf(EvntInd)).append('-').toString()), Bean.getGenEventName(EvntInd).toString(), CurCompilerDesc.ModuleSeparator.charAt(0), false, CurCompilerDesc) > 0 )
										Bean.addError(PEtypes.TErrorType.errWARN, new StringBuffer("Cannot rename event handler \"").append(Bean.getGenEventName(EvntInd)).append("\" in file \"").append(SysUtils.ExtractFileName(FileName.toString())).append("\", because \"").append(Bean.getEventName(EvntInd)).append("\" already exists.").toString());
								}
								else
								{
									// Otherwise the temporary becomes the new name; this records a
									// change line but leaves Result as it is.
									if (PE_Compiler.renameSymbol(UserFile, null, Bean.projectIdentStr(new StringBuffer("E").append(String.valueOf(EvntInd)).append('-').toString()), Bean.getEventName(EvntInd), CurCompilerDesc.ModuleSeparator.charAt(0), false, CurCompilerDesc) > 0 )
										ChangesDescr.add(new StringBuffer("  > event handler renamed: ").append(Bean.getGenEventName(EvntInd)).append(" -> ").append(Bean.getEventName(EvntInd)).toString());
								}				
							}
						}
					}
				}
				if (RenameISRsInThisEvntModul)
				{
					EvntInd = Bean.ISR_ItemsList.count();
					while (EvntInd > 0)
					{
						EvntInd--;
						ISRItm = (TEvntName) Bean.ISR_ItemsList.get(EvntInd);
						if (ISRItm.getText().length() != 0)
						{
							GenInd = Bean.GenISRs.indexOfName(ISRItm.FSymbol.toString());
							if (GenInd >= 0)
							{
								ISR_Name.setLength(0);ISR_Name.append( Bean.GenISRs.getValue(GenInd));  
								if (! new String(ISR_Name).contentEquals(ISRItm.getText()))
								{
									if (ISR_Name.length() != 0)
									{ 
										if (PE_Compiler.renameSymbol(UserFile, null, Bean.projectIdentStr(new StringBuffer("R").append(String.valueOf(EvntInd)).append('-').toString()), ISRItm.getText(), CurCompilerDesc.ModuleSeparator.charAt(0), false, CurCompilerDesc) > 0 )
										{
											ChangesDescr.add(new StringBuffer("  > ISR handler renamed: ").append(ISR_Name).append(" -> ").append(ISRItm.getText()).toString());
											Result.val = true;
										}
									}
								}
							} 
						}
					}
				}
				// Init code temporaries return as getRealCodeId(); the order of kinds differs from
				// the first pass, but the temporaries match.
				InitInd = Bean.InitCodeItmsList.count();
				while (InitInd > 0)
				{
					InitInd--;
					InitItm = (TInitCodeItem) Bean.InitCodeItmsList.get(InitInd);
					if (InitItm.FGeneratedName.length() != 0)
					{ 
						if (! new String(InitItm.FGeneratedName).contentEquals(InitItm.getRealCodeId()))
						{
							if (PE_Compiler.renameSymbol(UserFile, null, Bean.projectIdentStr(new StringBuffer("I").append(String.valueOf(InitInd)).append('-').toString()), InitItm.getRealCodeId(), CurCompilerDesc.ModuleSeparator.charAt(0), false, CurCompilerDesc) > 0 )
								ChangesDescr.add(new StringBuffer("  > Init Code renamed: ").append(InitItm.FGeneratedName).append(" -> ").append(InitItm.getRealCodeId()).toString());
						} 
					} 
				} 
				// recurse into the inherited components
				InhrBean = Bean; 
				while (true)
				{
					InhrBean = Bean.getNext_Compnt(InhrBean);
					if (InhrBean == Bean)
						break;  
					smartRename_renameCompToNew(InhrBean, UserFile, ChangesDescr, FileName.toString(), RenameISRsInThisEvntModul, DoNotRenameIdentifiers, CurCompilerDesc, new StringBuffer().append(CommonSyntaxDecl), Result);
				} 
			} 
		} 
	} 

	/**
	 * Returns true if the first pass changed anything, the project or derivative name was renamed,
	 * or an ISR got its new name. With Intrfc the compiler's EventHeader is the common syntax,
	 * otherwise its EventCodeDecl.
	 */
	public boolean smartRename(boolean Intrfc, TStringList UserFile, TStringList ChangesDescr, String FileName, boolean RenameISRsInThisEvntModul) {
		boolean Result = false;   
		int Ind;
		StringBuffer CommonSyntaxDecl = new StringBuffer();
		Result = false;
  		TCompilerDesc CurCompilerDesc = (TCompilerDesc) this.FPE_Sts.DestCompilerDesc;
  		if (Intrfc)
  		{
			CommonSyntaxDecl.setLength(0); CommonSyntaxDecl.append(CurCompilerDesc.EventHeader);
  		}
  		else
  		{
			CommonSyntaxDecl.setLength(0); CommonSyntaxDecl.append(CurCompilerDesc.EventCodeDecl);
  		}
		// Generated names of every generated bean are excluded during the first pass and the
		// project and derivative renames.
		TStringList DoNotRenameIdentifiers = new TStringList();
		Ind = getFBeanList().count();
		while (Ind > 0)
		{
			Ind--;
			if (getBean(Ind).getGenerated())
				DoNotRenameIdentifiers.add(getBean(Ind).GenCompName.toString());  
		}
		// first rename generated names to temporary identifiers, then to the new names
		Ind = getFBeanList().count();
		while (Ind > 0)
		{
			Ind--;
			// The holder is seeded with Result and read back, so a true from any call is kept.
			SYSTEM_PBOOLEAN resultRef = new SYSTEM_PBOOLEAN(Result);
			smartRename_renameCompToTmp(getBean(Ind), UserFile, ChangesDescr, RenameISRsInThisEvntModul, DoNotRenameIdentifiers, CurCompilerDesc, resultRef);
			Result=resultRef.val;
		} 

		SYSTEM_PBOOLEAN resultRef = new SYSTEM_PBOOLEAN(Result);
		smartRename_renameCompToTmp(FMainCpu, UserFile, ChangesDescr, RenameISRsInThisEvntModul, DoNotRenameIdentifiers, CurCompilerDesc, resultRef);
		Result=resultRef.val;
		
		if (this.FPE_Sts.GenProjectName.length() != 0)  
		{
			if (! new String(this.FPE_Sts.GenProjectName).contentEquals(this.FPE_Sts.ProjectName))
			{
				// Project and derivative names go straight to their new values between the passes,
				// with (char) 0 as separator.
				if (PE_Compiler.renameSymbol(UserFile, DoNotRenameIdentifiers, this.FPE_Sts.GenProjectName.toString(), this.FPE_Sts.ProjectName.toString(), (char) 0, true, CurCompilerDesc) > 0 )
				{
					ChangesDescr.add(new StringBuffer("  > project name changed: ").append(this.FPE_Sts.GenProjectName).append(" -> ").append(this.FPE_Sts.ProjectName).toString());
					Result = true;
				}
			}
		}
		if (this.FPE_Sts.GenCpuDerivative.length() != 0)
		{  
			if (! new String(this.FPE_Sts.GenCpuDerivative).contentEquals(this.FMainCpu.getCpuVariant()))
			{
				if (PE_Compiler.renameSymbol(UserFile, DoNotRenameIdentifiers, this.FPE_Sts.GenCpuDerivative.toString(), this.FMainCpu.getCpuVariant(), (char) 0, true, CurCompilerDesc) > 0 )
				{
					ChangesDescr.add(new StringBuffer("  > derivative renamed: ").append(this.FPE_Sts.GenCpuDerivative).append(" -> ").append(this.FMainCpu.getCpuVariant()).toString());
					Result = true;
				} 
			} 
		}


		Ind = getFBeanList().count();
		while (Ind > 0)
		{
			Ind--; 
			SYSTEM_PBOOLEAN resultRef2 = new SYSTEM_PBOOLEAN(Result);
			smartRename_renameCompToNew(getBean(Ind), UserFile, ChangesDescr, FileName.toString(), RenameISRsInThisEvntModul, DoNotRenameIdentifiers, CurCompilerDesc, new StringBuffer().append(CommonSyntaxDecl), resultRef2);
			Result=resultRef2.val;

		}
		SYSTEM_PBOOLEAN resultRef3 = new SYSTEM_PBOOLEAN(Result);
		smartRename_renameCompToNew(FMainCpu, UserFile, ChangesDescr, FileName.toString(), RenameISRsInThisEvntModul, DoNotRenameIdentifiers, CurCompilerDesc, new StringBuffer().append(CommonSyntaxDecl), resultRef3);
		Result=resultRef3.val;
  		DoNotRenameIdentifiers.Destroy();
		return Result;
	}
	
	/**
	 * Returns the user line matching original line OrigLinePos for extraEMBED_PRIOR_TO, or the
	 * line after it for other types, using the longest of up to three original lines as anchor,
	 * returned in LongestOrigLineStr; -1 when not found.
	 */
	public int findEndOfEmbedCode(Macros.TExtraFileType FindType, int ECstartInUser, int OrigLinePos, TStringList UserFile, TStringList OrigFile, StringBuffer LongestOrigLineStr, SYSTEM_PLONGINT ULineOffset) {
		int Result = 0;
		StringBuffer TmpOrigLineStr = new StringBuffer();
		int ThreeLineIndex;
		ThreeLineIndex = 0;
		LongestOrigLineStr.setLength(0);
		int ULineOfset = 0;

		// take the longest of up to three neighbouring lines of the original file
  		for (ThreeLineIndex = 0; ThreeLineIndex <= 2; ThreeLineIndex++)
  		{
  			// The window runs forward for extraEMBED_PRIOR_TO, backward otherwise, and stops
  			// outside OrigFile; only a strictly longer line replaces the anchor.
  			if ((OrigLinePos >= 0) && (OrigLinePos < OrigFile.count()))
			{
      			TmpOrigLineStr.setLength(0); TmpOrigLineStr.append(OrigFile.get(OrigLinePos));
      			if (TmpOrigLineStr.length() > LongestOrigLineStr.length())
				{
        			LongestOrigLineStr.setLength(0); LongestOrigLineStr.append( TmpOrigLineStr);
        			if (FindType == Macros.TExtraFileType.extraEMBED_PRIOR_TO)
						ULineOfset = -ThreeLineIndex;
        			else
        				ULineOfset = ThreeLineIndex + 1;
				}
     			if (FindType == Macros.TExtraFileType.extraEMBED_PRIOR_TO)
      				OrigLinePos++;
     			else
     				OrigLinePos--;
			}
			else
				break;   
		}
  
		if (LongestOrigLineStr.length() != 0)
		{
			// A non-negative ECstartInUser scans forward from there, exact match only; else
			// indexOf searches the whole file.
			if (ECstartInUser >= 0)
			{
	      		DelphiSystem.Assert(FindType == Macros.TExtraFileType.extraEMBED_PRIOR_TO, "findEndOfEmbedCode: FindType = extraEMBED_PRIOR_TO");
				Result = ECstartInUser;
				while (Result < UserFile.count())
				{
      				if (new String(UserFile.get(Result)).contentEquals(LongestOrigLineStr))
						break;   
					Result++;
				}
				if (Result >= UserFile.count())
					Result = -1;
			}
			else
				Result = UserFile.indexOf(LongestOrigLineStr.toString());
			// The offset is added only to a found index.
			if (Result >= 0)
				Result += ULineOfset;
		}
		else
			Result = -1;
		return Result;
	}
}
