package com.lorridor.core.cpumodel;

import java.math.BigInteger;

/**
 * The _copy method copies text into this object's own buffers rather than sharing the original's.
 */
public class TSpecial
{
    public StringBuffer SpecName;
    public long SpecRegister;
    public StringBuffer Role;
    public long ValidityMask;

    private void _init()
    {
        SpecName = new StringBuffer();
        Role = new StringBuffer();
    }

    public TSpecial() {
         _init();
    }

    public void _copy(TSpecial _origin)
    {
        SpecName.setLength(0);
        SpecName.append(_origin.SpecName);
        SpecRegister = _origin.SpecRegister;
        Role.setLength(0);
        Role.append(_origin.Role);
        ValidityMask = _origin.ValidityMask;
    }

    public Object _clone()
    {
        TSpecial dest = new TSpecial();
        dest._copy(this);
        return dest;
    }

    /**
     * @return the special register's name (SpecName)
     */
    public String getName() {
        return SpecName.toString();
    }

    /**
     * @return the role (function) of the special register
     */
    public String getRole() {
        return Role.toString();
    }

    /**
     * @return the value (address) of the special register; -1 in the database gives
     *         TCPUDev.UNDEFINED_REGISTER_ADDRESS
     */
    public BigInteger getValue() {
        if (SpecRegister == -1L) {
            return TCPUDev.UNDEFINED_REGISTER_ADDRESS;
        }
        return BigInteger.valueOf(SpecRegister);
    }

}
