package com.lorridor.core.shared;

public class Utils_StorageXMLDOC 
{
    /**
     * Called from Utils_StorageTxt.main during startup; does nothing.
     */
    public static void main(String[] _args)
    { 
    }
}
