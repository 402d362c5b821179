package com.lorridor.core.macrolanguage;

/**
 * One driver of a component source (SomeUtils.readSource): the language, compiler, CPU producer
 * and family it is for, and the driver file it includes, or (Cannot) the error it reports.
 */
public class TSrcInfo extends com.lorridor.runtime.system.TObject {

    public StringBuffer Language;
    public StringBuffer Compiler;
    public StringBuffer Producer;
    public StringBuffer Family;
    public StringBuffer DriverName;
    public StringBuffer LoadedErrorMessage;
    public boolean Cannot;
    public SomeUtils.TSrcErrorType ErrorType = SomeUtils.TSrcErrorType.errUNKNOWN;

    public void _init() {
        if (_init_called)
            return;
        super._init();
        Language = new StringBuffer();
        Compiler = new StringBuffer();
        Producer = new StringBuffer();
        Family = new StringBuffer();
        DriverName = new StringBuffer();
        LoadedErrorMessage = new StringBuffer();
    }

    public TSrcInfo() {
        _init();
    }
}
