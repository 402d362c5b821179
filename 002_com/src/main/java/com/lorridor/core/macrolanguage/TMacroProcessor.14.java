package com.lorridor.core.macrolanguage;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TEvntItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import java.math.BigInteger;
import java.util.Comparator;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PLONGINT;

/**
 * Expands the % macros of one generated source line in place, then expands tabs and applies the %>
 * column marks.
 */
public class TMacroProcessor extends TObject implements Comparator<IRegisterConfigSequence.IRegisterModification> {

	/**
	 * Supplies the destination compiler's comment and module-separator tokens and the current
	 * number formats used by the macros.
	 */
	private TPE_Sts peSts;
	
    /**
     * Auto-indent level (in steps of two spaces) used to adjust %> positions; negative disables the adjustment.
     */
    public int FAutoIndent;
    /**
     * When true, %> column targets are used as written, with no auto-indent adjustment.
     */
    public boolean FAutoIndentDisabled;
    /**
     * Component whose driver is being generated; %@ macros report an error and are skipped while
     * this is null.
     */
    public TCompnt comp;
    /**
     * When true, tabs are expanded to 8-column stops after all macros are expanded and before the
     * %> marks are applied.
     */
    public boolean RemoveTabs;
    
    /**
     * Positions follow SYSTEM.Delete/Insert and are 1-based, so character n is lineSB.charAt(n-1).
     * The line is scanned from its end towards its start. A result whose PPos is set to its last
     * character is scanned again, so macros inside it are expanded too.
     */
    public void macroLine(StringBuffer lineSB){
        // MaxNumReplace caps how many '%' are handled on one line, so a result that keeps
        // producing new macros cannot loop forever.
        int EndPar=0,tmpIndMask=0,ZarovnatTo=0,ZarovnatFrom=0,MaxNumReplace=4096,ZarovnatPozic=0;
        StringBuffer Par=new StringBuffer(),ParL=new StringBuffer(),Val=new StringBuffer();
        char DeletedBrckt = 0, OperatorCh = 0, FormParamBrckt = 0; 
        // At most 16 %> marks per line are kept; further ones are reported as errors.
        int[] ZarovnaniNaPozici = new int[16];
        int[] ZarovnatNaPozici  = new int[16];
        TInspItem InspItem=null;
        TCompnt InhrBean=null;
        long Value=0;	
        BigInteger bigIntVal=BigInteger.ZERO;
        boolean Found=false,Success=false, DummyContinueCond=true;
        SYSTEM_PBOOLEAN ref_disableMacroReplacementOnResult;
        String realStr;
        // Starts just past the last character; line 58 clamps it again whenever a deletion has
        // shortened the line.
        int PPos=lineSB.length();  //char index (+1)
        int Ind,j;
        Macros.TSrcNumFormat SrcNumFormat;
        SYSTEM_PLONGINT ref_end;
        String strParam;
        
        while ((PPos>0) && (lineSB.length()>0)){
        if (PPos>lineSB.length()) PPos=lineSB.length();
        if(lineSB.charAt(PPos-1)!='%'){
        	PPos--;
        }else{
        if (--MaxNumReplace==0){
                 criticalError("Number of macro replace on single line exceeds max. limit");
                 break;
                }
        	// A run of '%' is met at its rightmost character. If the run is even, every second '%'
        	// is deleted and PPos jumps two places each time, so "%%%%" becomes "%%" and the kept
        	// '%' are never read as macros. If the run is odd, the last '%' starts a macro and the
        	// even run to its left is collapsed on a later pass.
        	if (PPos>1&&lineSB.charAt(PPos-1-1)=='%'){  // run of '%' characters, an even count collapses to half
            	Ind=2;
                while (PPos>Ind&&lineSB.charAt(PPos-Ind-1)=='%')Ind++;
                if ((tmpIndMask=Ind&1)==0){
                   while(Ind>=2){
                    SYSTEM.Delete(lineSB, PPos, 1);
                    PPos-=2;      
                    Ind-=2;
                    }
                    
                    continue;
                    }
              }
        	// First character after the '%'.
        	EndPar=PPos + 1; //Pointer to parameter
          //Continue macro parsing...
        	if(PEDebug.isCDEdebug()&&(EndPar<lineSB.length())&&(lineSB.charAt(EndPar-1)==' '||lineSB.charAt(EndPar-1)=='\t')){
        	      addIntError_CDE("Space[s] after %, name of existing macro expected");
        	}
        	SYSTEM_PLONGINT macroEndRef = new SYSTEM_PLONGINT(EndPar);
        	// getParam leaves the reference at the first position after the text it read; EndPar
        	// always follows it.
        	strParam = getParam(lineSB.toString(), macroEndRef, 3); 
        	EndPar = macroEndRef.val;
        	Par.setLength(0);Par.append(strParam);
        	// An empty name means the character after '%' selects one of the special macros below.
        	// At the very end of the line, only characters in Macros.CHARS_BRACES_SEMICOLON_DOT
        	// are accepted.
        	if(Par.length()==0){
        	     if (EndPar<lineSB.length()||((EndPar==lineSB.length())&&(SYSTEM.TestBit(Macros.CHARS_BRACES_SEMICOLON_DOT,lineSB.charAt(EndPar-1),256)))){
                    switch(lineSB.charAt(EndPar-1)){
                        // Removes the two characters "%;". The comment token is inserted only when
                        // a destination compiler is known, and PPos-- keeps the inserted text from
                        // being scanned.
                        case ';': SYSTEM.Delete(lineSB, PPos, 2);
                                  if (peSts.DestCompilerDesc != null) SYSTEM.Insert(peSts.DestCompilerDesc.CommentLine.toString(), lineSB, PPos);
                                  PPos--; continue;                                    
                        case '{': SYSTEM.Delete(lineSB, PPos, 2);
                                  if (peSts.DestCompilerDesc != null) SYSTEM.Insert(peSts.DestCompilerDesc.CommentBegin.toString(), lineSB, PPos);
                                  PPos--; continue;
                        case '}': SYSTEM.Delete(lineSB, PPos, 2);
                                  if (peSts.DestCompilerDesc != null) SYSTEM.Insert(peSts.DestCompilerDesc.CommentEnd.toString(), lineSB, PPos);
                                  PPos--; continue;
                        case '\'':
                        case '"':
                        // Only one pending quote is allowed; a macro quoted while another quote is
                        // still open is an error.
                        case '`': if (DeletedBrckt!=0) criticalError("Inherited quote: \""+lineSB.charAt(EndPar-1)+"\"");
                                  // The opening quote is removed and remembered. The same '%' is
                                  // parsed again, now reading the name inside the quotes, and
                                  // lines 515-520 then require and skip the matching closing
                                  // quote.
                                  DeletedBrckt=lineSB.charAt(EndPar-1);
                                  SYSTEM.Delete(lineSB, EndPar, 1);
                                  if (lineSB.length()>EndPar&&lineSB.charAt(EndPar-1)==' '&&lineSB.charAt(EndPar+1-1)==DeletedBrckt){
                                      SYSTEM.Delete(lineSB, EndPar-1, 1);
                                      SYSTEM.Delete(lineSB, EndPar, 1);
                                  }
                                   if (DummyContinueCond) continue; break;                            
                        // Without a destination compiler the module separator is "_".
                        case '.': SYSTEM.Delete(lineSB, PPos, 2);
                                  if (peSts.DestCompilerDesc != null) SYSTEM.Insert(peSts.DestCompilerDesc.ModuleSeparator.toString(), lineSB, PPos);
                                  else SYSTEM.Insert("_", lineSB, PPos);
                                  PPos--; continue;  
                        // Syntax %@item@symbol, where the symbol may be wrapped in a quote from
                        // Macros.CHARS_APOSTROPHES_SIMPLE. A missing closing '@' is reported but
                        // parsing continues.
                        case '@': EndPar++;
                                  if (DeletedBrckt!=0) criticalError("Inherited quote: \""+lineSB.charAt(EndPar-1)+"\"");
                                  SYSTEM_PLONGINT compEndRef=new SYSTEM_PLONGINT(EndPar);
                                  String compItemName=getParam(lineSB.toString(), compEndRef,3);
                                  EndPar = compEndRef.val;
                                  Par.setLength(0);Par.append(compItemName);                                 
                                  if (EndPar<=lineSB.length()&&(lineSB.charAt(EndPar-1)=='@')) EndPar++;
                                  else{
                                      criticalError("Error in \"%@<name>@\" syntax");
                                  }
                                  if (comp==null){
                                       criticalError("Macro %@<name>@ is aplicable only on component drivers");
                                       PPos--;
                                       continue;
                                   } 
                                  InspItem = findInheritedOrLinkedItemWithComp(comp, Par.toString());
                                  // An unknown item abandons the rest of the line, leaving the
                                  // macros to the left of PPos unexpanded.
                                  if (InspItem==null) return;
                                  InhrBean = Macros.getInheritedOrLinkedBeanFromItem(InspItem);                                 
                                  if (EndPar <= lineSB.length() && SYSTEM.TestBit(Macros.CHARS_APOSTROPHES_SIMPLE, lineSB.charAt(EndPar-1), 256)){
                                          DeletedBrckt = lineSB.charAt(EndPar-1);
                                          EndPar++;
                                  }                                  
                                  SYSTEM_PLONGINT inhrEndRef = new SYSTEM_PLONGINT(EndPar);
                                  String inhrSymbName = getParam(lineSB.toString(), inhrEndRef, 3);
                                  EndPar = inhrEndRef.val;
                                  Par.setLength(0);Par.append(inhrSymbName);
                                  if (DeletedBrckt != 0){
                                             if (EndPar<=lineSB.length()&&lineSB.charAt(EndPar-1)==DeletedBrckt) EndPar++;
                                             else{
                                                    criticalError("End quote: \""+DeletedBrckt+"\" not found");
                                             }
                                             DeletedBrckt=0;
                                    }
                                  String inhrSymbValue = InhrBean.PrgDefines.getSymbolValue(Par.toString());
                                  if (inhrSymbValue!=null){
                                      Val.setLength(0);Val.append(inhrSymbValue);
                                  }else { //Try to search for the list
                                            // A list is accepted only with an internal error in
                                            // FSL debug mode and a warning otherwise; its items
                                            // are flattened into one string.
                                            TListInfo List=InhrBean.PrgDefines.getList(Par.toString()); 
                                            if(List!=null){
                                                if (PEDebug.isFSLdebug()){
                                                    criticalError_Internal("Invalid access to list in the inherited component");
                                                }
                                                else{
                                                  importantWarning_CDE("Invalid access to list in the inherited component");
                                                }
                                                Val.setLength(0);
                                                Val.append(List.getListInString(true, (char)0x01,(char)0x02,(char)0x03));
                                            }
                                            else{
                                                criticalError("Inherited symbol not found: \""+Par+"\"");
                                            }
                                       }
                                  // An event item with this symbol overrides the value found above
                                  // with the event's name for this component.
                                  InspItem = InhrBean.EvntList.findBySymbol(Par.toString());
                                  if (InspItem !=null && InspItem instanceof TEvntItem ){
                                      Val.setLength(0);Val.append(((TEvntItem)InspItem).getEventNameForBean(comp));
                                  }
                                  // Deletes from the '%' up to, but not including, EndPar. For
                                  // example, PPos 5 and EndPar 9 remove four characters.
                                  SYSTEM.Delete(lineSB, PPos, EndPar - PPos);
                                  SYSTEM.Insert(Val.toString(), lineSB, PPos);
                                  // PPos is unchanged, so the next pass examines only the first
                                  // character of the inserted value.
                                  if (DummyContinueCond) continue; break;
                        // "%>>" targets column 40. Otherwise the column number may be wrapped in a
                        // quote character, which must then also close it.
                        case '>': EndPar++;
                                  FormParamBrckt=0;
                                  if(EndPar<=lineSB.length()&&lineSB.charAt(EndPar-1)=='>'){
                                      EndPar++;
                                      Par.setLength(0);Par.append("40");
                                  }else{
                                       if (EndPar<lineSB.length()&&SYSTEM.TestBit(Macros.CHARS_APOSTROPHES_SIMPLE, lineSB.charAt(EndPar-1),256)){
                                            FormParamBrckt = lineSB.charAt(EndPar-1);
                                            EndPar++;
                                       }
                                  ref_end = new SYSTEM_PLONGINT(EndPar);
                                  strParam = getParam(lineSB.toString(), ref_end, 1); 
                                  EndPar = ref_end.val;
                                  Par.setLength(0);Par.append(strParam);
                                  if(FormParamBrckt!=0){
                                      if (EndPar<=lineSB.length()&&FormParamBrckt==lineSB.charAt(EndPar-1)) EndPar++;
                                      else{
                                           criticalError("Error in parametr, end characted not found");
                                          }
                                      
                                  }
                              }
                                  // Shifts the target by how far the line's real indent exceeds
                                  // the auto-indent. Example: target 20, six leading spaces (j =
                                  // 7) and FAutoIndent 2 give 20 + 6 - 4 = 22. The shift is not
                                  // applied when the mark itself is the first non-space character.
                                  if (FAutoIndent>=0&&FAutoIndentDisabled==false){
                                    for (j=1;lineSB.charAt(j-1)==' ';j++);
                                    if (j!=PPos){
                                        Ind=SysUtils.StrToInt(Par.toString())+(j-1)-FAutoIndent*2;
                                        Par.setLength(0);Par.append(Integer.toString(Ind));
                                    }                                    
                                  }
                                  try{                                      
                                    // The macro is deleted only after the number parses, so on
                                    // failure its text stays and PPos-- moves past it.
                                    Ind = SysUtils.StrToInt(Par.toString());
                                    SYSTEM.Delete(lineSB, PPos, EndPar - PPos);
									if (ZarovnatPozic >= 16){
										criticalError("Too many %> formating command on single Line");
									}
									else{
                                        // Stored as a distance from the line end, because later
                                        // expansions only change text to the left of this point.
                                        // The mark then still finds the character that followed
                                        // the macro.
                                        ZarovnaniNaPozici[ZarovnatPozic] = lineSB.length() - PPos; //Get relative position
										ZarovnatNaPozici[ZarovnatPozic] = Ind;
										ZarovnatPozic++;
                                    }
                                  }catch(Exception e){
                                        PEDebug.printStackTraceForDebug(e);
                                        criticalError("Incorrect number in %>");
                                        PPos--;
                                    }
                                  if (PPos>lineSB.length()) PPos=lineSB.length();
                                  if (DummyContinueCond) continue; break;
                        // Syntax %#[source format]operator[-]number. The source format is 'd',
                        // '2', 'H', 'L' or 'R' and defaults to decimal when absent; 'R' is not
                        // consumed, so it is also read as the operator.
                        case '#': EndPar++;
                                  switch (lineSB.charAt(EndPar-1)){
                                      case 'd'  : SrcNumFormat=Macros.TSrcNumFormat.srcnumDEC;
                                                  EndPar++;
                                                    // A single 'd' followed by a digit, a minus or the
                                                    // line end is the operator itself, so the position
                                                    // steps back onto it.
                                                    if (EndPar>=lineSB.length()||SYSTEM.TestBit(Macros.CHARS_DECIMALDIGITS_MINUS, lineSB.charAt(EndPar-1), 256)) EndPar--; //no second 'd': this one is the formatting character
                                                  break;
                                      case '2'  : SrcNumFormat=Macros.TSrcNumFormat.srcnumBIN;
                                                  EndPar++;
                                                  break;                                                   
                                      case 'H'  : SrcNumFormat=Macros.TSrcNumFormat.srcnumHEX;
                                                  EndPar++;
                                                  break;
                                      case 'L'  : SrcNumFormat=Macros.TSrcNumFormat.srcnumDEC;
                                                  EndPar++;
                                                  break;
                                      case 'R'  : SrcNumFormat=Macros.TSrcNumFormat.srcnumREAL;
                                                  break;
                                      default   : SrcNumFormat=Macros.TSrcNumFormat.srcnumDEC; 
                                     }
                                  if (SrcNumFormat==Macros.TSrcNumFormat.srcnumHEX){
                                      // For hex input the operator is taken as exactly one
                                      // character, because getParam would also swallow the
                                      // following hex digits.
                                      if (EndPar<lineSB.length()){
                                         Par.setLength(0);Par.append(lineSB.charAt(EndPar-1));
                                      }                                        
                                         EndPar++;
                                      }
                                  else{
                                        	ref_end = new SYSTEM_PLONGINT(EndPar);
                                            strParam = getParam(lineSB.toString(), ref_end, 2); 
                                            Par.setLength(0);Par.append(strParam);
                                            EndPar=ref_end.val;
                                  }
                                  // The two-letter operators "aa" and "ab" become the codes 1 and
                                  // 2, which select the assembler address and bit formats below.
                                  if (Par.length()>0&&Par.charAt(0)=='a'){
                                    if (Par.length()>1&&(Par.charAt(1)=='a'||Par.charAt(1)=='b')){
                                      SYSTEM.Delete(Par, 1, 1);
                                      if (Par.charAt(0)=='a') Par.setCharAt(0, (char)1);
                                      else Par.setCharAt(0, (char)2);
                                    }
                                  }
                                   
                                  if (Par.length()!=1){
                                      criticalError("Error in %#"+" formating parameter (or bad number format)");
                                      PPos--;
                                    continue;
                                      }
                                  else OperatorCh = Par.charAt(0);
                                  Found=false; //negative number
                                  // Found is reused here as the sign flag; the '-' is consumed
                                  // separately, so bigIntVal holds the magnitude.
                                  if ((EndPar<=lineSB.length())&&(lineSB.charAt(EndPar-1)=='-')){
                                      Found=true;
                                      EndPar++;
                                  }  
                                  ref_end = new SYSTEM_PLONGINT(EndPar);                                  
                                  strParam = getParam(lineSB.toString(), ref_end, Macros.SRC_NUMBER_CHARS[SrcNumFormat.ordinal()]); 
                                  Par.setLength(0);Par.append(strParam);
                                  EndPar=ref_end.val;
                                  // get value
                                  if (Par.length()<1){
                                      criticalError("Missing %#"+" macro parametr - number");
                                      PPos--;
                                    continue;
                                      }
                                  if (PEDebug.isCDEdebug()&&(EndPar<lineSB.length()-1)&&lineSB.charAt(EndPar-1)=='.'&&Character.isDigit(lineSB.charAt(EndPar))){
                                      addIntError_CDE("Converting real number into hex");
                                  }
                                  try{
                                  switch (SrcNumFormat){
                                      case srcnumBIN : bigIntVal=Utils.binToBigInt(Par.toString().trim());break;
                                      case srcnumHEX : bigIntVal = new BigInteger(Par.toString().trim(),16);break;
                                      case srcnumDEC : bigIntVal = SysUtilsReplacement.strToBigInt(Par.toString().trim());break;
                                      // Real input is not parsed here; the 'R' operator converts
                                      // Par itself.
                                      case srcnumREAL: break;
                                      default        : throw ExceptionDelphi.Create("Unknown format");
                                     }
                                      }catch(Exception e){
                                         PEDebug.printStackTraceForDebug(e);
                                          criticalError("Error in %#"+" number");
                                          PPos--;
                                          continue;
                                      }
                                   // When a range check below fails, Par still holds the number as
                                   // written, and that text replaces the macro.
                                   switch (OperatorCh){
									case 'R'://convert to proper real number format
										realStr = Utils_Convert.realToStr1_12(Utils_Convert.strToReal(Par.toString()));
										Par.setLength(0);
										Par.append(realStr);
										break;
                                    case 'b':
										// 'b', 'w' and 'l' require a non-negative value no larger
										// than 255, 65535 or Utils_System.ALLBITS32_BI
										// respectively.
										if (!Found && (bigIntVal.compareTo(BigInteger.valueOf(255)) <= 0)
												&& (bigIntVal.compareTo(BigInteger.ZERO) >= 0)){
											Value = bigIntVal.longValue();
											Par.setLength(0);
											Par.append(Utils.getHexB((short) Value));
                                           } else{
                                                 criticalError("Error in %#b number, unsigned byte expected");
		                                        }
		                                  break;
                                    case 'w':if (!Found&&(bigIntVal.compareTo(BigInteger.valueOf(65535))<=0)&&(bigIntVal.compareTo(BigInteger.ZERO)>=0)){
                             		                Value = bigIntVal.longValue();
		                                        Par.setLength(0);Par.append(Utils.getHexW((int)Value));
                                                }else
		                                          criticalError("Error in %#w number, unsigned word expected");
		                                    break;
                                    case 'l': if (!Found&&(bigIntVal.compareTo(Utils_System.ALLBITS32_BI)<=0)){
                             		                Value = bigIntVal.longValue();
		                                        Par.setLength(0);Par.append(Utils.getHexL(Value));
                                                }else
		                                          criticalError("Error in %#l number, unsigned long expected");
		                                    break;
                                    case 'B': if (Found){
                                                if (bigIntVal.compareTo(Utils_System.MAX64_BI)>0){
                                                            criticalError("Error in %#B number, value too big");
                                                            break;
                                                        }
                                                    Par.setLength(0);
                                                    Par.append(Utils.intToBin(bigIntVal.longValue() ^ 0x7fffffffffffffffL));
                                                }else {
                                                    Par.setLength(0);
                                                    Par.append(Utils.intToBin(bigIntVal));
                                                }
		                                    break;
                                    case 'h': if (true){
                                                Par.setLength(0);                                           
                                                Par.append(Config.formatNum(peSts,peSts.CurHighNumFormat, Found, bigIntVal));
                                               }
                                            break;
                                    case 'a': if (true){                                          
                                                Par.setLength(0);
                                                Par.append(Config.formatAsmNum(peSts,peSts.CurAsmDataFormat, Found, bigIntVal));
                                               }
                                            break;
                                    case (char)1: if (true){
                                                    Par.setLength(0);
                                                    Par.append(Config.formatAsmNum(peSts,peSts.CurAsmAddrFormat, Found, bigIntVal));
                                                   }
                                                break;
									case (char) 2:
										if (true){
											Par.setLength(0);
											Par.append(Config.formatAsmNum(peSts, peSts.CurAsmBitsFormat, Found, bigIntVal));
										}
										break;
									case 'd':if (true){
                                                Par.setLength(0);
                                                if (Found) Par.append("-");
                                                Par.append(bigIntVal.toString());
                                            }
                                            break;
                                    default : criticalError("Unknown formating character for %#");
                                   }                  
                                  SYSTEM.Delete(lineSB, PPos, EndPar - PPos);
                                  SYSTEM.Insert(Par.toString(), lineSB, PPos);
                                  // PPos-- steps past the '%', so the formatted number is not
                                  // scanned again.
                                  PPos--;
                                  if (DummyContinueCond) continue; break;
                        // Syntax %[index,list] or %[@item@index,list], where the inherited form
                        // takes the list from the item's bean. Blanks are allowed before ',' and
                        // ']'. Indexes are 1-based, and index 0 is flagged only in CDE debug mode.
                        case '[': Ind=0; EndPar++;
                                  if (EndPar<lineSB.length()&&lineSB.charAt(EndPar-1)=='@'){
                                        EndPar++;
                                        ref_end = new SYSTEM_PLONGINT(EndPar);
                                        strParam = getParam(lineSB.toString(), ref_end, 3); 
                                        EndPar = ref_end.val;
                                        Val.setLength(0);Val.append(strParam);                                        
                                        if (EndPar<=lineSB.length()&&lineSB.charAt(EndPar-1)=='@') EndPar++;
                                        else{
                                          criticalError("@ not found in %[@..@");
                                        }
                                     }else{ Val.setLength(0);
                                          }
                                  ref_end = new SYSTEM_PLONGINT(EndPar);
                                  strParam= getParam(lineSB.toString(), ref_end, 1); //Used for list index
                                  EndPar = ref_end.val;
                                  Par.setLength(0);Par.append(strParam);
                                  try{ 
                                     Ind=SysUtils.StrToInt(Par.toString());
                                  }catch (Exception e){
                                      criticalError("Incorrect number in list index %[,]");
                                      PPos--;
                                    continue;
                                      }
                                  EndPar=skipBlanks(lineSB.toString(), EndPar);  //EndPar contains position of next item
                                  if (EndPar<=lineSB.length()&&lineSB.charAt(EndPar-1)==','){
                                      EndPar++; //To go to the parameter
                                      ref_end = new SYSTEM_PLONGINT(EndPar);
                                      strParam= getParam(lineSB.toString(), ref_end, 3); //List name
                                      EndPar = ref_end.val;
                                      Par.setLength(0); Par.append(strParam);
                                      if (Par.length()==0){
                                          criticalError("Unknown list name after index");
                                          PPos--;
                                    continue;
                                      }
                                      EndPar=skipBlanks(lineSB.toString(), EndPar);  //EndPar contains position of next item
                                      if (EndPar<=lineSB.length()&&lineSB.charAt(EndPar-1)==']'){
                                          EndPar++;
                                          if (Val.length()!=0){
                                              InspItem = findInheritedOrLinkedItemWithComp(comp, Val.toString());
                                              if(InspItem==null){
                                                  criticalError("Inherited symbol not found: "+Val);
                                                  return;
                                              }
                                              InhrBean = Macros.getInheritedOrLinkedBeanFromItem(InspItem);
                                              TListInfo DefList = _findList_Read(Par.toString(),InhrBean.PrgDefines);  
                                              if (DefList!=null){
                                                  // The valid range is 1..getCount(); getItem is
                                                  // 0-based, hence Ind-1.
                                                  if (Ind<=0||Ind>DefList.getCount()){
         										      criticalError("Index `"+String.valueOf(Ind)+"` into inherited list out of range");
                                                      continue;
                                                   }
                                                    Par.setLength(0); Par.append(DefList.getItem(Ind-1));
                                                    SYSTEM.Delete(lineSB, PPos, EndPar - PPos);
                                                    SYSTEM.Insert(Par.toString(), lineSB, PPos);
                                                    // PPos is moved to the last inserted character, so
                                                    // macros inside the list item are expanded too. An
                                                    // empty result moves PPos one place left.
                                                    PPos=PPos+Par.length()-1;
                                                    EndPar=PPos;
                                                    continue;
                                               }                                              
                                              String inhrSymbVal = InhrBean.PrgDefines.getSymbolValue(Par.toString());
                                              if (PEDebug.isCDEdebug()&&Ind==0) addIntError_CDE("Index in %["+" must be non-zero");
                                              if(inhrSymbVal!=null){
                                                  Val.setLength(0);Val.append(inhrSymbVal);
                                                  Par.setLength(0);
                                                  // The symbol value is treated as a string list. An
                                                  // empty item is an error only when the index is
                                                  // outside 1..numListItems.
                                                  Par.append(Utils_StrList.getFromList(Val.toString(), Ind-1));
                                                  if (Par.length()==0&&
                                                      (Ind<=0||Ind>Utils_StrList.numListItems(Val.toString()))){
                                                                criticalError("Index `"+String.valueOf(Ind)+"` into inherited list out of range");
                                                             }
                                              }else {
                                                        Val.setLength(0);     Par.setLength(0);                                                    
                                                        // An undefined inherited symbol inserts the text
                                                        // #undef# instead of reporting an error.
                                                        Par.append("#undef#");
                                                     }
                                              SYSTEM.Delete(lineSB, PPos, EndPar - PPos);
                                              SYSTEM.Insert(Par.toString(), lineSB, PPos);
                                              PPos=PPos+Par.length()-1;
                                              EndPar=PPos;
                                              continue;                                               
                                          }
                                          TListInfo DefList = findList_Read(Par.toString());
                                          if (DefList!=null){
                                              if(Ind<=0||Ind>DefList.getCount()){
                                                  criticalError("Index into list "+"\""+Par+"\""+" out of range");
                                                  // An out-of-range index abandons the rest of the
                                                  // line.
                                                  return;
                                              }
                                                    Par.setLength(0);Par.append(DefList.getItem(Ind-1));
                                                    SYSTEM.Delete(lineSB, PPos, EndPar - PPos);
                                                    SYSTEM.Insert(Par.toString(), lineSB, PPos);
                                                    PPos=PPos+Par.length()-1;
                                                    EndPar = PPos;
                                                    continue;
                                               }
                                          else{
                                          // Found is reused here; when no list exists, a define
                                          // holding a string list is tried.
                                          Found=findDefValue(Par.toString(), ParL);
                                          if (!Found){
                                              criticalError("List name undefined: "+Par);
                                    				break;
                                              }
                                          Par.setLength(0);Par.append(Utils_StrList.getFromList(ParL.toString(), Ind-1));
                                          if (PEDebug.isCDEdebug() && Ind == 0) addIntError_CDE("Index in %[" + " must be non-zero");
                                          if (Par.length() == 0 && (Ind<=0||Utils_StrList.numListItems(ParL.toString())<Ind)) 
    										criticalError("Index into list out of range");
                                              SYSTEM.Delete(lineSB, PPos, EndPar - PPos);
										SYSTEM.Insert(Par.toString(), lineSB, PPos);
										PPos = PPos + Par.length() - 1;
                                          EndPar=PPos; //For error message
                                          continue;
                                             }
                                      }else{
                                       criticalError("\"]"+"\" not found in list index %[,]");
                                       PPos--;
                                    continue;
                                      }
                                  }else{
                                        criticalError("\","+"\" not found in list index %[,]");
                                        PPos--;
                                    continue;
                                        }
                        // Syntax %~symbol~. A failed replacement abandons the rest of the line,
                        // and a missing closing '~' is reported but the text is still replaced.
                        case '~':
							EndPar++;
							ref_end = new SYSTEM_PLONGINT(EndPar);
                                  strParam=getParam(lineSB.toString(), ref_end, 3);
                                  EndPar = ref_end.val;
                                  Par.setLength(0);Par.append(strParam);
                                  ref_end = new SYSTEM_PLONGINT(EndPar);
                                  Success = replaceSymbol(Par, lineSB.toString(), ref_end, true, true, new SYSTEM_PBOOLEAN(false));
                                  EndPar = ref_end.val;
                                  if (Success==false) return;
                                  if (EndPar<=lineSB.length()&&lineSB.charAt(EndPar-1)=='~') EndPar++;
                                  else{
                                       criticalError("Error in %~"+"<symbol>~ syntax");
                                          }
                                  SYSTEM.Delete(lineSB, PPos, EndPar-PPos);
                                  SYSTEM.Insert(Par.toString(), lineSB, PPos);
                                  // PPos-- steps past the '%', so the replacement is not scanned
                                  // again.
                                  PPos--;
                                  if (DummyContinueCond) continue; break;
                        // "%<" is left in the line unchanged.
                        case '<': PPos--;
                                  if (DummyContinueCond) continue; break;
                        default : break;
                        }
                    }
                 // Reached for unknown special characters; the '%' text stays in the line and
                 // scanning moves on.
                 criticalError("Unknown macro ");
                 PPos--;
                 continue;
                }
         		if (DeletedBrckt != 0){
					// A missing closing quote is reported, but one character is still skipped as
					// if it were the quote.
					if (EndPar > lineSB.length() || lineSB.charAt(EndPar - 1) != DeletedBrckt){
         	         criticalError("Right delimiter (" + DeletedBrckt + ") not found in macro");
         	        }
					EndPar++;
         			DeletedBrckt=0;
         	}
         ref_end = new SYSTEM_PLONGINT(EndPar);
         ref_disableMacroReplacementOnResult = new SYSTEM_PBOOLEAN(false);
         Success = replaceSymbol(Par, lineSB.toString(), ref_end, true, true, ref_disableMacroReplacementOnResult);
         EndPar = ref_end.val;
         // A symbol that cannot be replaced is removed together with its macro text.
         if (Success==false) SYSTEM.Delete(lineSB, PPos, EndPar - PPos);
         else{ 
              SYSTEM.Delete(lineSB, PPos, EndPar - PPos);
              SYSTEM.Insert(Par.toString(), lineSB, PPos);
              // When replacement of the result is disabled, PPos stays where it is, so only the
              // result's first character is examined again.
              if (ref_disableMacroReplacementOnResult.val==false) PPos=PPos+Par.length()-1;
             }
            }
        }
        if (RemoveTabs){
        	for (PPos = 1; PPos < lineSB.length(); PPos++){
        		if (lineSB.charAt(PPos - 1) == '\t'){
        			SYSTEM.Delete(lineSB, PPos, 1);
                    // Pads to the next multiple of 8 columns. For example, a tab at position 3
                    // (column 2) becomes (2+8)/8*8-2 = 6 spaces.
                    SYSTEM.Insert(SYSTEM.Copy("                ", 1, (PPos-1+8)/8*8-(PPos-1)), lineSB, PPos);
		                   }
                 }
        	}
        // Marks were recorded right to left, so the leftmost mark is applied first. Its inserted
        // or deleted spaces do not disturb the others, because each one is measured from the
        // current line end.
        while(ZarovnatPozic>0){
        	ZarovnatPozic--;
           ZarovnatFrom=lineSB.length()-ZarovnaniNaPozici[ZarovnatPozic];
           // A mark at the very end of the line points past the end and is dropped.
           if(ZarovnatFrom>0&&(ZarovnatFrom<=lineSB.length())){           
           ZarovnatTo=ZarovnatNaPozici[ZarovnatPozic];
           // Pads with spaces until the following text starts at the target column. If that text
           // is already further right, spaces before it are removed, but never below column 1 and
           // never past non-space text.
           if(ZarovnatFrom<=ZarovnatTo){
               while(ZarovnatFrom<ZarovnatTo){
                  SYSTEM.Insert(" ", lineSB, ZarovnatFrom);  //insert from ZarovnatFrom
                  ZarovnatFrom++;
               }
           }else{
                 if(ZarovnatTo<1) ZarovnatTo=1;
                 while(ZarovnatFrom>ZarovnatTo&&(lineSB.charAt(ZarovnatFrom-1-1)==' ')){
                       ZarovnatFrom--;
                       SYSTEM.Delete(lineSB, ZarovnatFrom, 1);
                 }
             }
           // Leaves at least one space between the aligned text and non-space text directly before
           // it.
           if(lineSB.charAt(ZarovnatFrom-1)!=' '&&ZarovnatFrom>1)
			if (lineSB.charAt(ZarovnatFrom - 1 - 1) != ' ') SYSTEM.Insert(" ", lineSB, ZarovnatFrom);
           }
        }         
       }
}
