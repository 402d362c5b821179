/*
 * Records one file in a nesting chain of included files: its name, parameter names and values,
 * line range and the level it started at. Each info points to the one before it through FPrevInfo,
 * inherits FMezeryAtBeginning from it, and on Destroy also destroys it, so freeing the newest
 * entry frees the whole chain back to the first. setFileName also registers the file in the
 * auto-test source list.
 */
package com.lorridor.core.macrolanguage;

import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;

public class TFileInfo extends com.lorridor.runtime.system.TObject
{
    TFileInfo FPrevInfo; // preceding file in the include chain, or null
    StringBuffer FFileNameForIncluded;
    StringBuffer FParamLine;
    /**
     * Fixed at 16 slots by _init; FParamCount tells how many are in use.
     */
    StringBuffer[] FParamNames;
    int FParamCount;
    StringBuffer[] FParamValues;
    int FStartLevel;
    /**
     * Destroy frees this list and FAcceptedSymbolPrefixes, but _copy shares both by reference with
     * the origin.
     */
    TStringList FDefinedSymbols;
    TStringList FAcceptedSymbolPrefixes;
    TPE_Sts FPE_Sts;
    boolean FRemoveFlag_InsideSharedCHG;
    StringBuffer FFileName;
    int FRefLine;
    int FMezeryAtBeginning;
    int FLineStart,FLineEnd;
    int FNestedAtBeginning;
    
    public void _init()
    {
        if (_init_called) return;
        super._init();

        // initalize complex objects
        FFileNameForIncluded = new StringBuffer();
        FParamLine = new StringBuffer();
        FParamNames = new StringBuffer[16]; SYSTEM.InitArray(FParamNames);
        FParamValues = new StringBuffer[16]; SYSTEM.InitArray(FParamValues);
        FFileName = new StringBuffer();
    }

    public TFileInfo()
    {
        _init();
    }


    public void _copy(TFileInfo _origin)
    {
        // The loops below copy text into this object's own 16 preset buffers, using the origin's
        // array length as the bound.
        FPE_Sts = _origin.FPE_Sts;
        FFileNameForIncluded.setLength(0); FFileNameForIncluded.append(_origin.FFileNameForIncluded);
        FParamLine.setLength(0); FParamLine.append(_origin.FParamLine);
        FStartLevel = _origin.FStartLevel;
        FRefLine = _origin.FRefLine;
        FLineStart = _origin.FLineStart;
        FLineEnd = _origin.FLineEnd;
        FParamCount = _origin.FParamCount;
        for (int _copy_Ind = 0, _copy_to = _origin.FParamNames.length; _copy_Ind < _copy_to; _copy_Ind++)
            {
                FParamNames[_copy_Ind].setLength(0); FParamNames[_copy_Ind].append(_origin.FParamNames[_copy_Ind]);
            }
        for (int _copy_Ind = 0, _copy_to = _origin.FParamValues.length; _copy_Ind < _copy_to; _copy_Ind++)
            {
                FParamValues[_copy_Ind].setLength(0); FParamValues[_copy_Ind].append(_origin.FParamValues[_copy_Ind]);
            }
        FPrevInfo = _origin.FPrevInfo;
        FNestedAtBeginning = _origin.FNestedAtBeginning;
        FMezeryAtBeginning = _origin.FMezeryAtBeginning;
        FDefinedSymbols = _origin.FDefinedSymbols;
        FAcceptedSymbolPrefixes = _origin.FAcceptedSymbolPrefixes;
        FRemoveFlag_InsideSharedCHG = _origin.FRemoveFlag_InsideSharedCHG;
        FFileName.setLength(0); FFileName.append(_origin.FFileName);
    }

    public Object _clone()
    {
        TFileInfo dest=new TFileInfo();
        dest._copy(this);
        return dest;
    }

    /**
     * super() and _init() run first so the buffers exist before the fields are set; InLevel is
     * kept as FStartLevel.
     */
    public TFileInfo(TPE_Sts PE_Sts,TFileInfo Prev_Info,int InLevel)
    {
        super();
        _init();
        FPE_Sts=PE_Sts;
        FStartLevel=InLevel;
        FFileName.setLength(0);
        FPrevInfo=Prev_Info;
        FLineStart=0; FRefLine=0; FLineEnd=0;
        FParamCount=0;
        // -1 marks the nesting depth as not yet known.
        FNestedAtBeginning=-1; // unknown
        // A file included from another starts with that file's FMezeryAtBeginning; the first file
        // in the chain starts at 0.
        if (Prev_Info!=null) FMezeryAtBeginning=Prev_Info.FMezeryAtBeginning;
        else FMezeryAtBeginning=0;
    }

    public void Destroy()
    {
        // Recurses down the chain: destroying C (prev B, prev A) destroys B and then A before C's
        // own lists.
        if (FPrevInfo!=null) FPrevInfo.Destroy();
        SysUtils.DestroyNotNil(FDefinedSymbols);
        FDefinedSymbols=null;
        SysUtils.DestroyNotNil(FAcceptedSymbolPrefixes);
        FAcceptedSymbolPrefixes=null;
        super.Destroy();
    }

    /**
     * Both the plain name and the name used for included files are set to the same value here.
     */
    public void setFileName(String AFileName)
    {
        FFileName.setLength(0); FFileName.append(AFileName);
        FFileNameForIncluded.setLength(0); FFileNameForIncluded.append(AFileName);
        // record the file and its age for the auto-test source list
        if ((AFileName.length()!=0)&&(Config.AutoTest_SourceFileList!=null))
           if(Config.AutoTest_SourceFileList.indexOf(AFileName.toString())<0)
              Config.AutoTest_SourceFileList.addIntVal(AFileName.toString(),Idea2Text.sysfile_Age(FPE_Sts,AFileName.toString()));
    }

    public String get_FileName()
    {
        StringBuffer Result = new StringBuffer();
        Result.setLength(0); Result.append(FFileName); return Result.toString();
    }
}
