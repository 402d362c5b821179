/*
 * Describes one extra file attached to generated output: its kind, its own text lines, embed
 * options and the paths it was copied from or written to. The kind chosen in the constructor
 * decides whether a Content list is created, and Destroy frees both Content and EmbedCode, so the
 * object owns whatever lists it holds when destroyed.
 */
package com.lorridor.core.macrolanguage;

import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TExtraFile extends com.lorridor.runtime.system.TObject
{
  public Macros.TExtraFileType ExtraFileType;
  public com.lorridor.runtime.classes.TStringList       Content;
  public boolean           EmbedAlwaysUpdate;
  public StringBuffer           MessageIfEmbed;
  public StringBuffer           TempFilePath;
  public StringBuffer           CopiedFromDir;
  public TStringList EmbedCode;

  public void _init()
  {
      if (_init_called) return;
      super._init();

      ExtraFileType = Macros.TExtraFileType.extraEMBED_AFTER;
      MessageIfEmbed = new StringBuffer();
      TempFilePath = new StringBuffer();
      CopiedFromDir = new StringBuffer();
  }

  public TExtraFile()
  {
      _init();
  }

    /**
     * Content and EmbedCode are shared by reference with the origin, while the three string
     * buffers are copied into this object's own buffers.
     */
    public void _copy(TExtraFile _origin)
    {
        ExtraFileType = _origin.ExtraFileType;
        Content = _origin.Content;
        EmbedAlwaysUpdate=_origin.EmbedAlwaysUpdate;
        MessageIfEmbed.setLength(0); MessageIfEmbed.append(_origin.MessageIfEmbed);
        TempFilePath.setLength(0); TempFilePath.append(_origin.TempFilePath);
        CopiedFromDir.setLength(0); CopiedFromDir.append(_origin.CopiedFromDir);
        EmbedCode = _origin.EmbedCode;
    }

    public Object _clone()
    {
        TExtraFile dest=new TExtraFile();
        dest._copy(this);
        return dest;
    }

  /**
   * Existing files and generator info get Content = null, so callers must check for null before
   * reading lines for those kinds.
   */
  public TExtraFile(Macros.TExtraFileType fileType)
  {
      _init();
      ExtraFileType=fileType;
      // existing files and generator info carry no own content
      if ((fileType == Macros.TExtraFileType.extraFILE_EXISTING) || (fileType == Macros.TExtraFileType.extraGEN_INFO))
        Content = null;
      else
        Content = new com.lorridor.runtime.classes.TStringList();
  }

  public void Destroy()
  {
      // The free routine takes the list through a pointer wrapper and may replace it, so the
      // result is read back from embedCodeREF.val into EmbedCode.
      SYSTEM_PPOINTER embedCodeREF=new SYSTEM_PPOINTER(EmbedCode);
      Utils_Mem.freeStringsWithObjects(embedCodeREF);
      EmbedCode=(com.lorridor.runtime.classes.TStringList)embedCodeREF.val;
      SysUtils.DestroyNotNil(Content);
      Content = null;
      super.Destroy();
  }
}
