/*
 * Holds the MCU initialization code generation settings; _init sets the defaults and creates both
 * text buffers, and _copy takes over all seven fields from another instance.
 */
package com.lorridor.core.pe;

/**
 * Code generation options of the MCU initialization (device init) mode, saved with the project.
 * GenOptions holds one bit per PEtypes.TMcuInitOpt_GenOption, in declaration order.
 */
public class TMcuInitOptions extends com.lorridor.runtime.system.TObject {

    public PEtypes.TMcuInitOpt_GenFileType GenFileType;
    public PEtypes.TMcuInitOpt_ActAfterGen ActAfterGen;
    public StringBuffer GenModuleName;
    public StringBuffer GenFileName;
    public int GenOptions;
    public boolean ShowGeneratedSources;
    public boolean DoNotShowOptionsBeforeCodeGen;

    public void _init() {
        // The _init_called guard makes a repeated call return early, so existing buffers and
        // chosen values are not reset.
        if (_init_called)
            return;
        super._init();
        // The first declared constant of each enum is the default, so reordering either enum
        // changes what a new object starts with.
        GenFileType = PEtypes.TMcuInitOpt_GenFileType.values()[0];
        ActAfterGen = PEtypes.TMcuInitOpt_ActAfterGen.values()[0];
        GenModuleName = new StringBuffer();
        GenFileName = new StringBuffer();
    }

    public TMcuInitOptions() {
        _init();
    }

    public void _copy(TMcuInitOptions _origin) {
        GenFileType = _origin.GenFileType;
        ActAfterGen = _origin.ActAfterGen;
        // Text is copied into this object's own buffers instead of sharing the origin's, so later
        // edits to one do not show in the other; the constructor creates these buffers beforehand.
        GenModuleName.setLength(0);
        GenModuleName.append(_origin.GenModuleName);
        GenFileName.setLength(0);
        GenFileName.append(_origin.GenFileName);
        GenOptions = _origin.GenOptions;
        ShowGeneratedSources = _origin.ShowGeneratedSources;
        DoNotShowOptionsBeforeCodeGen = _origin.DoNotShowOptionsBeforeCodeGen;
    }
}
