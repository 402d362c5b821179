/*
 * Holds one macro-expression value tagged by FCurValueType as a string, a 64-bit integer or a
 * real, and converts it on read. Each setter switches the tag and fills only the matching field,
 * so stale data may remain in the other fields but is ignored. The getters choose a conversion
 * from the tag; an untagged value (evtNONE) reaches the Assert branch. _copy and _clone give an
 * independent copy, including a separate string buffer.
 */
package com.lorridor.core.macrolanguage;

import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;

public class TExprValue extends com.lorridor.runtime.system.TObject
{
    public StringBuffer FValue_Str;
    public Macros.TExprValueType FCurValueType;
    public long FValue_Int;
    public double FValue_Real;

    /**
     * Guarded by _init_called so the buffer is created only once, even when a subclass or
     * constructor calls it again.
     */
    public void _init()
    {
        if (_init_called) return;
        super._init();

        // initalize complex objects
        FValue_Str = new StringBuffer();
        FCurValueType = Macros.TExprValueType.evtNONE;
    }

    public void _copy(TExprValue _origin)
    {
        FValue_Str.setLength(0); FValue_Str.append(_origin.FValue_Str);
        FCurValueType = _origin.FCurValueType;
        FValue_Int = _origin.FValue_Int;
        FValue_Real = _origin.FValue_Real;
    }

    public Object _clone()
    {
        TExprValue dest=new TExprValue();
        dest._copy(this);
        return dest;
    }

    public TExprValue()
    {
        _init();
    }

    public String getValue_Str()
    {
        StringBuffer Result = new StringBuffer();

        switch (FCurValueType)
        {
            case evtSTRING:
                { Result.setLength(0); Result.append(FValue_Str); break; }
            case evtINT:
                { Result.setLength(0); Result.append(String.valueOf(FValue_Int)); break; }
            case evtREAL:
                { Result.setLength(0); Result.append(Macros.realToMacroValue(FValue_Real)); break; }
            default:
                DelphiSystem.Assert(false, "TExprValue.getValue_Str - unsupported CurValueType");
        }
        return Result.toString();
    }

    public long getValue_Long()
    {
        long Result = 0;

        switch (FCurValueType)
        {
            case evtSTRING:
                { Result = SysUtils.StrToInt64(FValue_Str.toString()); break; }
            case evtINT:
                { Result = FValue_Int; break; }
            case evtREAL:
                {
                    // Only reals with no fractional part are accepted: 3.0 passes, while 3.5 (Frac
                    // 0.5) and -2.5 (abs of Frac 0.5) throw. The 1e-12 margin lets tiny float
                    // noise through.
                    if ( Math.abs(SYSTEM.Frac(FValue_Real)) > 1e-12)
                        throw ExceptionDelphi.Create("Not an integer");

                  Result = Macros.mp_round(FValue_Real);
                  break;
                }
            default:
                DelphiSystem.Assert(false, "TExprValue.getValue_Str - unsupported CurValueType");
        }
        return Result;
    }

    public double getValue_Real()
    {
        double Result = 0.0;

        switch (FCurValueType)
        {
            case evtSTRING:
                { Result = SysUtils.StrToFloat(FValue_Str.toString()); break; }
            // Widening long to double can lose precision for magnitudes beyond 2^53.
            case evtINT:
                { Result = FValue_Int; break; }
            case evtREAL:
                Result = FValue_Real;
                break;
            default:
                DelphiSystem.Assert(false, "TExprValue.getValue_Str - unsupported CurValueType");
        }
        return Result;
    }

    public void setValue_Str(String Value) { FCurValueType = Macros.TExprValueType.evtSTRING; FValue_Str.setLength(0); FValue_Str.append(Value); }

    public void setValue_Long(long Value) { FCurValueType = Macros.TExprValueType.evtINT; FValue_Int = Value; }

    public void setValue_Real(double Value) { FCurValueType = Macros.TExprValueType.evtREAL; FValue_Real = Value; }

}
