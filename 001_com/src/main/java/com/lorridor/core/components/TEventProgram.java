/*
 * Models an event program node whose name lives in its own FEventModule buffer and is saved under
 * "EventModule". It counts as enabled only when the inherited check passes and the compiled code
 * file exists in the project's event destination directory. It can be removed from the project
 * only while it is not enabled.
 */
package com.lorridor.core.components;

import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;

public class TEventProgram extends TMainEventProgram{
  public StringBuffer FEventModule;

  public void _init() {
    if (_init_called) return;
    super._init();
    FEventModule = new StringBuffer();
  }

  public TEventProgram() { _init(); }

  public void _copy(TEventProgram _origin) {
    super._copy(_origin);
    // Copies the text into this node's own buffer rather than sharing the origin's.
    FEventModule.setLength(0);
    FEventModule.append(_origin.FEventModule);
  }

  public Object _clone() {
    TEventProgram dest = new TEventProgram();
    dest._copy(this);
    return dest;
  }

  public TEventProgram(String ProgType,TPE_Sts PE_Sts) { 
    super(ProgType, PE_Sts);
    _init();
  }

  @Override
  public boolean getEnabled() {
    // Example: with the name "Evt1" and the code extension "obj", the file checked is
    // DestEvntDirectory + "Evt1.obj".
    if (super.getEnabled() && SysUtils.FileExists(new StringBuffer().append(FPE_Sts_PrjNode.DestEvntDirectory).append(getNodeName()).append('.').append(Config.getDestExt(FPE_Sts_PrjNode, PEtypes.TExtType.extCODE)).toString())) return true;
    else return false;
  }

  @Override
  public String getHint() {
    StringBuffer Result = new StringBuffer();
    if (Config.getDestExt(FPE_Sts_PrjNode, PEtypes.TExtType.extCODE).length() != 0){
      Result.setLength(0);
      Result.append(super.getHint());
      // SYSTEM.Delete is 1-based, so this removes one trailing full stop before ":
      // <dir><name>.<ext>" is added. With no code extension, the inherited hint is returned
      // unchanged.
      if (Result.length() != 0 && Result.charAt(Result.length() - 1) == '.') SYSTEM.Delete(Result, Result.length(), 1);
      Result.append(": ");
      Result.append(FPE_Sts_PrjNode.DestEvntDirectory);
      Result.append(getNodeName());
      Result.append('.');
      Result.append(Config.getDestExt(FPE_Sts_PrjNode, PEtypes.TExtType.extCODE));
    }
    else{
      Result.setLength(0);
      Result.append(super.getHint());
    }
    return Result.toString();
  }

  @Override
  public String getNodeName(){
    return FEventModule.toString();
  }

  @Override
  public void setNodeName(String NewName) {
    FEventModule.setLength(0);
    FEventModule.append(NewName);
  }

  public boolean loadState(TAbstractStorage Strg, int options) {
    boolean Result = false;
    // Inherited state is read before EventModule, in the same order saveState writes it.
    Result = super.loadState(Strg, options);
    // Keeps the current name when the key is missing.
    String eventModule = Strg.loadString("EventModule", FEventModule.toString());
    FEventModule.setLength(0);
    FEventModule.append(eventModule);
    return Result;
  }

  public boolean saveState(TAbstractStorage Strg) {
    boolean Result = false;
    Result = super.saveState(Strg);
    Strg.saveString("EventModule", FEventModule.toString());
    return Result;
  }

  @Override
  public boolean canDeleteFromPrj() {
    return !getEnabled();
  }
}
