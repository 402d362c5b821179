package com.lorridor.core.pe;

import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.SysUtils;

/**
 * One module of a CPU's PESL description ("[Module]" section of the .pesl file): its name and hint,
 * whether it is a PESL module, how it is called and mapped, its CPU database, and its macros
 * (TPESLMacroInfo, owned by Macros).
 */
public class TPESLModuleInfo extends com.lorridor.runtime.system.TObject {

    public StringBuffer ModuleName;
    public StringBuffer ModuleHint;
    public boolean PeslModule;
    public StringBuffer CallAs;
    public StringBuffer MappingTo;
    public StringBuffer CPUDB;
    public TObjectList Macros;

    public void _init() {
        if (_init_called)
            return;
        super._init();
        ModuleName = new StringBuffer();
        ModuleHint = new StringBuffer();
        CallAs = new StringBuffer();
        MappingTo = new StringBuffer();
        CPUDB = new StringBuffer();
    }

    public TPESLModuleInfo() {
        _init();
    }

    public void Destroy() {
        SysUtils.DestroyNotNil(Macros);
        Macros = null;
        super.Destroy();
    }
}
