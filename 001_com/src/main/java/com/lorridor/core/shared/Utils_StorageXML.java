package com.lorridor.core.shared;

public class Utils_StorageXML 
{
    /**
     * Same as main: initializes the module on the first call.
     */
    public static void initializeModule() {
        main(new String[0]);
    }

    /**
     * Empty entry point; calling it has no effect.
     */
    public static void main(String[] _args)
    {
    }
}
