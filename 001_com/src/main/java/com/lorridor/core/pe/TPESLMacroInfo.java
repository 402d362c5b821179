/*
 * Describes one macro of a PESL module as a project tree node: its method name, hint lines,
 * parameter descriptions and result hint. Assign copies another macro's text and list contents
 * into lists this item owns, while _copy shares the lists. compareWith describes in words how two
 * definitions differ, and getLongHtmlHint renders the same data as an HTML hint. Destroy frees the
 * hint and parameter lists this item holds.
 */
package com.lorridor.core.pe;

import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.TPrjNamedNodeNoId;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

// Describes one macro of a PESL module
public class TPESLMacroInfo extends TPrjNamedNodeNoId{

  public TPESLModuleInfo PESLModule;
  public StringBuffer Method;	// Method name

  public TStringList HintLines;
  public TStringList Params;
  public StringBuffer ResultHint;

@Override
public void _init()
{
	if (_init_called)
		return;
	super._init();
	Method = new StringBuffer();
	ResultHint = new StringBuffer();
}

public TPESLMacroInfo()
{
	_init();
}

public void _copy(TPESLMacroInfo _othis)
{
    super._copy( _othis );
	this.PESLModule = _othis.PESLModule;
	this.Method.setLength(0);
	this.Method.append(_othis.Method);
	// The lists are shared with the source, unlike in Assign, which copies their contents.
	this.HintLines = _othis.HintLines;
	this.Params = _othis.Params;
	this.ResultHint.setLength(0);
	this.ResultHint.append(_othis.ResultHint);
}
	
@Override
public Object _clone() 
{
	TPESLMacroInfo res = new TPESLMacroInfo();
	res._copy(this);
	return res;
}

 public TPESLMacroInfo(TPE_Sts PE_Sts, TPESLModuleInfo APESLModule)
  {
	super(PE_Sts);
	_init();
	NodeType = Cnfgrtns.TNodeType.ntPESL_MACRO;
    // The owning module is required, and the node type is always ntPESL_MACRO.
    DelphiSystem.Assert( APESLModule != null,  "TPESLMacroInfo.create: ((APESLModule) <> nil)");
    PESLModule= APESLModule;
  }

  
  @Override
  public void Destroy()
  {
    SysUtils.DestroyNotNil( HintLines);
    HintLines=null;
    SysUtils.DestroyNotNil( Params);
    Params=null;
    super.Destroy();
  }

 
  public void Assign(TPESLMacroInfo Macro)
  {
	Method.setLength(0);
	Method.append(Macro.Method);	
    // When Macro lacks a list, this item's list is freed and set to null, so after the call each
    // list is present here exactly when it is present on Macro.
    if( Macro.HintLines != null )
    {
      if( HintLines == null )
        HintLines= new TStringList();
      HintLines.assign(Macro.HintLines );
    }
    else
    {
      SysUtils.DestroyNotNil( HintLines );
      HintLines= null;
    }

    if( Macro.Params != null )
    {
      if( Params == null )
        Params= new TStringList();
      Params.assign(Macro.Params );
    }
    else
    {
      SysUtils.DestroyNotNil( Params );
      Params= null;
    }
	ResultHint.setLength(0);
    ResultHint.append(Macro.ResultHint);
   
  }
  
  
  public String compareWith(  TPESLMacroInfo Macro )
  {
	// An empty result means the two macros match. Each mismatch adds its own message, so several
	// messages can appear together.
	StringBuffer Result= new StringBuffer();
    int Ind=0;
    StringBuffer TmpStr1=new StringBuffer();
    StringBuffer TmpStr2=new StringBuffer();

    DelphiSystem.Assert( Macro != null,  "TPESLMacroInfo.compareWith: ((Macro) <> nil)");
    Result.setLength(0);
    if( !(new String(Method).contentEquals(Macro.Method)) )
    {
      Result.append("Macro name does not match. ");
    }
    // Flags the case where only one of the two macros has hint lines; when both have them, their
    // full texts are compared and quoted.
    if( (((HintLines != null) ?1 :0) ^ ((Macro.HintLines != null)?1:0)) != 0 )
    {
      Result.append( "Macro hint does not match (definition)");
    }
    else if( HintLines != null )
    {
      TmpStr1.setLength(0);
      TmpStr1.append(HintLines.getTextStr());
      TmpStr2.setLength(0);
      TmpStr2.append(Macro.HintLines.getTextStr());
      if( !(new String(TmpStr1).contentEquals(TmpStr2)) )
      {
    	  Result.append("Macro hint does not match: \"");
    	  Result.append(TmpStr1);
    	  Result.append("\" / \"");
    	  Result.append(TmpStr2);
    	  Result.append("\". ");
      }
    }

    // Either item may lack a Params list. Mismatches are reported from the last
    // parameter down and numbered from 1, e.g. "Macro 2. parameter does not match. ".
    if( (Params == null) || (Macro.Params == null) )
    {
      // True when exactly one of the lists is null; two null lists count as equal.
      if( Params != Macro.Params )
        Result.append("Number of macro parameters does not match. ");
    }
    else if( Params.count() == Macro.Params.count())
    {
       Ind= Params.count();
       while( Ind > 0 )
       {
         Ind--;
         // Texts are compared exactly, so a difference in case or spacing counts as a mismatch.
         if( !(new String(Params.get(Ind)).contentEquals(Macro.Params.get(Ind))) )
         {
           Result.append("Macro "); 
           Result.append(String.valueOf(Ind + 1));
           Result.append(". parameter does not match. ");
         }
       }
    }
    else
      Result.append("Number of macro parameters does not match. ");

    // ResultHint is compared even when other parts already differ.
    if( !(new String(ResultHint).contentEquals(Macro.ResultHint)) )
    {
      Result.append("Macro result does not match. ");
    }
    return Result.toString();
  }


  public String getLongHtmlHint()
  {					// Long hint in HTML format
	StringBuffer Result= new StringBuffer();
    int ind=0;
    int MacroParamCount=0;
    Result.setLength(0);
    Result.append("<html>");
    if( HintLines != null )
    {
      for( ind = 0; ind<=HintLines.count()-1; ind++)
      {
    	  // Result already holds "<html>", so a space is added after it before the first line.
    	  // Later lines are joined by one space unless the text before them already ends in one.
    	  // Example: the lines "Adds" and "two" give "<html> Adds two".
    	  if ((Result.length() != 0) && (Result.charAt(Result.length()-1) != ' '))
    		  Result.append(' ');
    	  Result.append(HintLines.get(ind));
      }
    }
    // An empty Params list is shown the same way as a missing one, as "Parameters: none".
    if( (Params != null) && (Params.count() > 0) )
    {
      MacroParamCount= Params.count();
      Result.append("<p/>Parameter:<ul>");
      for( ind = 0 ;ind <= MacroParamCount-1; ind++)
      {
    	  Result.append("<li>");
    	  Result.append(Params.get(ind));
    	  Result.append("</li>");
      }    
      Result.append("</ul>");
    }
    else
      Result.append("<p/>Parameters: none");
    // The result line is always added, even when ResultHint is empty.
    Result.append("<p/>Result: ");
    Result.append(ResultHint);
    return Result.toString();
  }

}
