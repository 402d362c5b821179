package com.lorridor.core.cpu;

import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.TSavedCompDescr;
import com.lorridor.core.shared.TLinePos;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;

/**
 * Cache of the per-CPU device database read from .cdb files, keyed by CPU bean name. Each CPU
 * entry holds a device list, and each device holds a list of "Bean=Mode;Alloc" strings.
 */
public class CDB {
	static boolean CDB_loaded = false;
    public static final String CDB_NONE_DEVICE = "#~none~#";
    /**
     * Initialize avtomaticaly only Bean components with cmpnt->PeripheralInitBean set.
     * Should be set to TRUE, when we search device items for Inspector. And should be
     * set to false, when we search items for DB_Driver component, which must store
     * on its item DeviceBean name, even if the device bean does not have range...
     */
    public static boolean CDB_InitBeansOnly;
    /* Info flag of cdb_getSupportedPrphsForCpuAndBean - include special device entries */
    public static final int gpiALL_PRPHS		= 1;
    /**
     * List with supported CPU
     */
    static TStringList Cpu_Dev_Bean_DB = null;

    /**
     * Returns -1 when the .cdb file cannot be loaded; otherwise returns the index of the new cache
     * entry. Callers must create Cpu_Dev_Bean_DB before calling this, as cdb_isCpuSupported does.
     */
    static int loadCpuDevBeanDB(String CpuBeanName) {
        int Result = 0;
        TStringList StrList = null;
        TStringList Devs = null;
        TStringList Beans = null;
        TLinePos Line = null;
        int BInd = 0;
        String Mode = "";
        String Alloc = "";
        String Str = "";

        /* Error return code */
        Result = -1;

        StrList = Config.loadAllUsersConfigFile(new StringBuffer("CPUs\\").append(CpuBeanName).append('\\').append(CpuBeanName)
                .append('.').append("cdb").toString()); // Load the CPU database file
        if (StrList == null) {
            return Result;
        }
        Devs = new TStringList(); // Object for store informations about supported CPU
        Line = new TLinePos(); // Help structure for load operation...
        try {
            if (Utils_StrList.loadCorrectSection(StrList, Line, CpuBeanName.toString())) // Go to section with cpu name
            {
                while (true) {
                    if (!(Utils_StrList.loadCorrectSection(StrList, Line, "Device"))) // Searching for devices within section
                    {
                        break;
                    }
                    Str = Utils_StrList.loadString(StrList, Line, "Device", ""); // Try to load device name
                    if (Str.length() != 0) // Was found one...
                    {
                        Beans = new TStringList(); // Object for beans supported for CPU
                        Devs.addObject(Str.toString(), Beans); // Add device with its beans
                        while (true) {
                            Str = Utils_StrList.loadString(StrList, Line, "Bean", ""); // Try to load bean within device
                            if (Str.length() == 0) {
                                break;
                            }

                            // Mode and Allocate are read before the filter below so that the line
                            // position moves past them even when the bean is skipped.
                            Mode = Utils_StrList.loadCorrectString(StrList, Line, "Mode", ""); // Try to load mode within device
                            Alloc = Utils_StrList.loadString(StrList, Line, "Allocate", ""); // Try to load Allocate within device
                            // With CDB_InitBeansOnly set, a bean is kept only if it is a CPU bean
                            // or a known device bean with PeripheralInitBean. A device whose beans
                            // are all skipped stays in the list with an empty bean list.
                            if (CDB_InitBeansOnly) {
                                if (Config.CpuBeanList.indexOf(Str.toString()) < 0) {
                                    BInd = Config.DevBeanList.indexOf(Str.toString()); // Find the proper bean component
                                    if (!((BInd >= 0) && ((TSavedCompDescr) Config.DevBeanList
                                            .getObject(BInd)).PeripheralInitBean)) {
                                        continue; // Skip bean initialization
                                    }
                                }
                            }

                            /* Add the bean at list */
                            ((TStringList) Beans).add(new StringBuffer().append(Str).append('=').append(Mode)
                                    .append(';').append(Alloc).toString()); // Add device-bean to the list
                        }
                    }
                }
                ((TStringList) Devs).setSorted(true); // yes, we are using binary search within devices
            }
        } finally {
            if (StrList != null) {
                StrList.Destroy(); // Delete list structure
            }
            ((TLinePos) Line).Destroy(); // Free help structure
        }
        // This is also reached when the CPU section is missing, so an empty device list is cached
        // and the file is not read again.
        return Cpu_Dev_Bean_DB.addObject(CpuBeanName.toString(), Devs);
    }

    /**
     * Returns the index of the CPU in the cache, or -1. A failed load is not cached, so every
     * later call tries to read the file again.
     */
    public static int cdb_isCpuSupported(String CpuBeanName) {
        int Result = 0;
        if (Cpu_Dev_Bean_DB == null) {
            Cpu_Dev_Bean_DB = new TStringList(); // Create empty object for holding DB with used CPUs
        }
        Result = Cpu_Dev_Bean_DB.indexOf(CpuBeanName.toString()); // Try to find CPU
        if (Result < 0) {
            Result = loadCpuDevBeanDB(CpuBeanName.toString());
        }
        return Result;
    }

    /**
     * Clears each CPU's device lists first, because they are only reachable through the outer
     * list's objects. Cpu_Dev_Bean_DB itself is kept, so a later lookup loads the files again.
     */
    public static void cdb_unloadAllCpuDevBeanDB() {
        int Ind = 0;

        /* Dealloc the Cpu_Dev_Bean_DB variable */
        if (Cpu_Dev_Bean_DB != null) {
            Ind = Cpu_Dev_Bean_DB.count();
            while (Ind > 0) {
                Ind--;
                Utils_Mem.clearStringsWithObjects((TStringList) Cpu_Dev_Bean_DB.getObject(Ind)); // Delete devices within CPU
                                                                                                 // item
            }
            Utils_Mem.clearStringsWithObjects(Cpu_Dev_Bean_DB); // Clear content
        }
    }

    /**
     * Returns a new list that the caller must destroy; it is empty when the CPU or the peripheral
     * is unknown. An exact device match copies its "Bean=Mode;Alloc" entries. "*" copies only bean
     * names. Any other unknown name falls back to its "`" key.
     */
    public static TStringList cdb_getApplicableBeansAndAllocForCpu(String CpuBeanName, String PrphName) {
        TStringList Result = null;
        int BInd = 0;
        TStringList Beans = null;
        TStringList NB = null;
        StringBuffer BN = new StringBuffer();
        StringBuffer Mode = new StringBuffer();
        TStringList Devs = null;

        /* Result object */
        Result = new TStringList();
        int Ind = cdb_isCpuSupported(CpuBeanName.toString()); // Find the proper CPU
        if (Ind >= 0) {
            Devs = (TStringList) Cpu_Dev_Bean_DB.getObject(Ind); // Has found some bean...try to find given prph name
            Ind = Devs.indexOf(PrphName.toString());
            if (Ind < 0) // Has not a prph name...
            {

                /* Return all real beans for Prph */
                if ("*".contentEquals(PrphName)) // Search for all available beans...
                {
                    // "*" builds the union of bean names over all devices, each name once. The
                    // union is cached as a device entry so the next call finds it directly.
                    NB = new TStringList(); // Holds the result of search
                    Ind = Devs.count();
                    while (Ind > 0) {
                        Ind--;
                        Beans = (TStringList) Devs.getObject(Ind); // All beans for device
                        BInd = Beans.count();
                        while (BInd > 0) {
                            BInd--;
                            BN.setLength(0);
                            BN.append(Beans.getName(BInd)); // Get bean name...
                            Mode.setLength(0);
                            Mode.append(cdb_getPrphMode(Beans.getValue(BInd)));
                            if (NB.indexOf(BN.toString()) < 0) {
                                NB.add(BN.toString()); // Skip duplicities
                            }
                        }
                    }
                    // The cached "*" entry is hidden from cdb_getSupportedPrphsForCpuAndBean
                    // unless gpiALL_PRPHS is passed.
                    Ind = Devs.addObject(PrphName.toString(), NB);

                    /* Return library key word bean */
                } else {
                    Ind = Devs.indexOf(new StringBuffer("`").append(PrphName).toString()); // Try to find library like
                                                                                           // pair of bean+prph...
                }
            }
            if (Ind >= 0) {
                Result.addStrings((TStringList) Devs.getObject(Ind)); // Prph found...copy beans used on Prph
            }
        }
        return Result;
    }

    /// <summary>This function returns list of supported peripherals for given Cpu and Bean.</summary>
    public static TStringList cdb_getSupportedPrphsForCpuAndBean(String CpuBeanName, String BeanName, int Info) {
        TStringList Result = null;
        int BInd = 0;
        TStringList Beans = null;
        TStringList Devs = null;
        StringBuffer DevsIndStr = new StringBuffer();

        /* No prphs for bean at this CPU */
        Result = null;
        int Ind = cdb_isCpuSupported(CpuBeanName.toString()); // Find the proper CPU
        if (Ind < 0) {
            return Result;
        }
        Devs = (TStringList) Cpu_Dev_Bean_DB.getObject(Ind); // Get list with all supported devices
        Ind = Devs.count();

        /* Browse alls devices */
        while (Ind > 0) {
            Ind--;
            DevsIndStr.setLength(0);
            DevsIndStr.append(Devs.get(Ind)); // Name of the peripheral
            // Without gpiALL_PRPHS, the "*", CDB_NONE_DEVICE, empty and "`"-prefixed entries are
            // skipped.
            if (!((((1 & Info)) != 0) // Informace o tom, ze mohou byt vracene i hvezdicky a prazdne retezce
                    || (((!"*".contentEquals(DevsIndStr)) && (!CDB_NONE_DEVICE.contentEquals(DevsIndStr))) && ((DevsIndStr
                            .length() != 0) && (DevsIndStr.indexOf("`") != 0))))) {
                continue;
            }

            // Browse all beans on the found peripheral device
            Beans = (TStringList) Devs.getObject(Ind); // Devioce can be supported
            BInd = Beans.count();
            while (BInd > 0) {
                BInd--;
                // Find the requested bean
                if (!(SysUtils.SameText(Beans.getName(BInd), BeanName.toString()))) {
                    continue;
                }
                if (Result == null) {

                    /* Create result object */
                    Result = new TStringList();
                }
                Result.add(DevsIndStr.toString());
                // Stops after the first match so each device is listed once, even if the bean
                // appears twice.
                break; // Yes, prph is found...
            }
        }
        return Result;
    }

    /**
     * Returns null for an unknown CPU; otherwise returns a new list, owned by the caller, holding
     * the CPU's device entries.
     */
    public static TStringList cdb_getEncapsulatedPeripheralsForCpu(String CpuBeanName) {
        TStringList Result = null;

        /* No such Cpu? */
        Result = null;
        int Ind = cdb_isCpuSupported(CpuBeanName.toString());
        if (Ind >= 0) {

            /* Give back list with peripherals */
            Result = new TStringList();
            Result.assign((TStringList) Cpu_Dev_Bean_DB.getObject(Ind));
        }
        return Result;
    }

    /**
     * Returns the text before the first ';', e.g. "Mode1;Alloc" gives index 5, pp 6, and copies 5
     * chars, "Mode1". Without a ';' the result is empty.
     */
    public static String cdb_getPrphMode(String Info) {
        StringBuffer Result = new StringBuffer();
        int pp = 1 + Info.indexOf(";");
        if (pp <= 0) {
            pp = 1;
        }
        Result.setLength(0);
        Result.append(SYSTEM.Copy(new StringBuffer().append(Info), 1, pp - 1));
        return Result.toString();
    }

    public static void CDB_initialization() {
        CDB_InitBeansOnly = false;
    }

    /**
     * Clears the content before the list object is destroyed. The null lets cdb_isCpuSupported
     * create a fresh list later.
     */
    public static void CDB_finalization() {
    	cdb_unloadAllCpuDevBeanDB();
        SysUtils.DestroyNotNil(Cpu_Dev_Bean_DB);
        Cpu_Dev_Bean_DB = null;
    }

    /**
     * The flag is set before the dependencies start, so a cyclic call back into this method
     * returns at once.
     */
    public static void main(String[] _args) {
        if (CDB_loaded) {
            return;
        }
        CDB_loaded = true;
        SYSTEM.main(_args);
        Classes.main(_args);
        SysUtils.main(_args);
        Config.main(_args);
        Utils_StrList.main(_args);
        Utils_Mem.main(_args);
    }

}
