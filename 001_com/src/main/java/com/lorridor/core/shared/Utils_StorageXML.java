package com.lorridor.core.shared;

public class Utils_StorageXML 
{
    /**
     * Empty entry point; calling it has no effect.
     */
    public static void main(String[] _args)
    {
    }
}
