/*
 * Models a project handle whose only own state is the numeric FUID. Construction runs the guarded
 * _init. _clone builds a fresh instance and then fills it through _copy, which copies the
 * inherited state before FUID. getClassID reports FUID, so a clone answers with the same value as
 * its origin. The other methods make up the project operation surface: they take int codes and
 * StringBuffer text and return int, String or StringBuffer values, or IPEProjectObject children.
 */
package com.lorridor.core.application;

public class IPEProject extends TRefObject {
  /**
   * Numeric identifier copied by _copy and returned by getClassID; the shown _init leaves it at
   * the Java default of 0 for a new instance.
   */
  public long FUID;

  public void _init () {
    // Returns early once the inherited _init_called flag is set, so a repeated call does not run
    // super._init again.
    if (_init_called)
      return;
    super._init ();

  }

  public IPEProject () {
    _init ();
  }

  public void _copy (IPEProject origin) {
    // Copies the inherited state first, then FUID, the only field this class adds.
    super._copy (origin);
    FUID = origin.FUID;
  }

  public Object _clone () {
    // The constructor has already run _init, so _copy overwrites an initialized instance. The
    // result is typed Object, so callers cast it back to IPEProject.
    IPEProject dest = new IPEProject ();
    dest._copy (this);
    return dest;
  }

  public int Close (byte SaveProjectOnClose) {
    return 0;
  }

  public int save () {
    return 0;
  }

  public void setEventHandler (IPEProjectEvents EventHandler) {
  }

  public String getID () {
    return null;
  }

  public int generate (boolean ForceGen, Object progressMonitor) {
    return 0;
  }

  public void activate () {
  }

  public IPEProjectObject getProjectObject (int ObjectType, StringBuffer ID) {
    return null;
  }

  public int releaseEventHandler (IPEProjectEvents EventHandler) {
    return 0;
  }

  public StringBuffer addProjectObject (int ObjectType, StringBuffer Content) {
    return null;
  }

  public int saveAs (StringBuffer FileName) {
    return 0;
  }

  public int removeProjectObject (int ObjectType, StringBuffer ID) {
    return 0;
  }

  public int checkProject () {
    return 0;
  }

  public int command (StringBuffer commandName, StringBuffer Parameters) {
    return 0;
  }

  public int getProjectObjectsCount (int ObjectType) {
    return 0;
  }

  public IPEProjectObject getProjectObjectByIndex (int ObjectType, int INDEX) {
    return null;
  }

  public String getProjectInfo (StringBuffer InfoType, StringBuffer Param) {
    return null;
  }

  public int setProjectDirAndName (int DType, StringBuffer NewValue) {
    return 0;
  }

  public String getProjectFilesList (int FileType) {
    return null;
  }

  public String getProjectFileContent (StringBuffer FileName) {
    return null;
  }

  public int setProjectFileContent (StringBuffer FileName, int FileType,
      StringBuffer FileContent) {
    return 0;
  }

  public int getErrorsCount (int ErrType) {
    return 0;
  }

  public String getErrorMessages (int ErrType, int INDEX) {
    return null;
  }

  public StringBuffer contentChanges () {
    return null;
  }

  public int setMacroSymbols (StringBuffer SymbolsList) {
    return 0;
  }

  public int setActiveConfiguration (StringBuffer ConfigurationName) {
    return 0;
  }

  /**
   * Returns FUID, so the class ID follows the instance's own identifier rather than a per-class
   * constant.
   */
  public long getClassID () {
    return FUID;
  }
}
