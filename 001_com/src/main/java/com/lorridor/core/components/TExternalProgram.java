/*
 * Provides a generated-program node whose display name adds the program file extension from
 * getProgNameExt(getExtType()), and whose hint also names the FDir_GenProg directory.
 */
package com.lorridor.core.components;

import com.lorridor.core.pe.TPE_Sts;

public class TExternalProgram extends TGeneratedProgram {

  public void _init() {
    if (_init_called) return;
    super._init();
  }

  public TExternalProgram() { _init(); }

  public void _copy(TExternalProgram _origin) {
    super._copy(_origin);
  }

  public Object _clone() {
    TExternalProgram dest = new TExternalProgram();
    dest._copy(this);
    return dest;
  }

  public TExternalProgram(String ProgType, TPE_Sts PE_Sts) { 
    super(ProgType, PE_Sts);
    _init();
  }

  @Override
  public String getNodeNameWithType() {
    StringBuffer Result = new StringBuffer();
    Result.setLength(0);
    Result.append(getNodeName());
    Result.append(getProgNameExt(getExtType()));
    return Result.toString();
  }

  @Override
  public String getHint() {
    StringBuffer Result = new StringBuffer();
    Result.setLength(0);
    Result.append("File: ");
    Result.append(FDir_GenProg);
    Result.append(getNodeName());
    Result.append(getProgNameExt(getExtType()));
    // The file line ends with ".\r" before the inherited hint, giving "File: <dir><name><ext>."
    // followed by that hint.
    Result.append(".\r");
    Result.append(super.getHint());
    return Result.toString();
  }
}
