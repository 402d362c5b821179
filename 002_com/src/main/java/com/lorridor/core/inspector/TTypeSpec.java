/*
 * Abstract persistent type specification that records the file it came from. Its base check
 * accepts every item, and loadSpec and saveSpec do nothing.
 */
package com.lorridor.core.inspector;

import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.classes.ClassRegistration;
import com.lorridor.runtime.classes.TPersistent;

public abstract class TTypeSpec extends TPersistent
{
  public String fromFileName;
  
  /**
   * Starts null; in this class it is only read, through getPrefixedTypeName.
   */
  String prefixedTypeName=null;

  public String getPrefixedTypeName() { return prefixedTypeName; }

  @Override
  public void _init()
  {
    if (_init_called) return;
    super._init();
    fromFileName = "";
  }

  public TTypeSpec()
  {
    _init();
  }

  /**
   * Copies only fromFileName.
   */
  public void _copy(TTypeSpec _origin)
  {
    fromFileName = _origin.fromFileName;
  }

  public String getDelphiClassName()
  {
    return ClassRegistration.findDelphiClass(this).toString();
  }

  public boolean check(TInspItem Item)
  {
    return true;
  }

  public void loadSpec(TAbstractStorage Strg, String TypePath)
  {
  } // loadSpec()

  public void saveSpec(TAbstractStorage Strg)
  {
  } // saveSpec()
}
