package com.lorridor.core.shared;

public class Utils_StorageXMLDOC 
{
    /**
     * Same as main: initializes the module on the first call.
     */
    public static void initializeModule() {
        main(new String[0]);
    }

    /**
     * Called from Utils_StorageTxt.main during startup; does nothing.
     */
    public static void main(String[] _args)
    { 
    }
}
