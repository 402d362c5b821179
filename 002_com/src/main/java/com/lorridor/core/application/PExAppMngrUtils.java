/*
 * Rebuilds the tool's component and processor data on a fresh project and writes the derived files
 * into either the system directory or the all-users configuration directory. A bit mask chooses
 * which outputs are produced. updatePEfilesForProgramFiles always rebuilds the bean, processor and
 * global template lists first. Only if the target directory exists does it write the derivatives
 * configuration, HTML index pages, CPU cache and CPU/device database. initializeModule runs once,
 * initializing the dependent modules in a fixed order and then filling the shared separator set.
 */
package com.lorridor.core.application;

import com.lorridor.core.help.CPUindex;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEserver;
import com.lorridor.core.project.TProject;
import com.lorridor.core.project.TProjectWithLicenses;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.runtime.SysUtilsReplacement;

import mhc.runtime.pas.SYSTEM;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;

public class PExAppMngrUtils
{

    /**
     * Guard for initializeModule; it is set before the dependent modules start, so a re-entrant
     * call during that sequence returns at once instead of recursing.
     */
    static boolean BeanMngrUtils_loaded = false;

    final static String INVALID_READY_XXX = "Invalid %-readyXXX directive";

    /**
     * initializeModule copies the separator set into this array rather than assigning a new one,
     * so references taken before initialization still see the filled contents.
     */
    static byte[] DRVINFO_PARAM_SEPARATOR = new byte[32];

    final static String CPUDB_VERSION_COMMENT_PREFIX = ";- CPU DB version: ";

    /**
     * Updates Processor Expert files in the system directory or in the all-users configuration directory
     * according to the given update flags.
     *
     * @param _param update flags (bit 0: NFO files, bit 1: HTML index pages, bit 2: supported derivatives, bit 3: CDB)
     * @param fstoreUpdateToSysdir true to store the update into the system directory, false for the all-users configuration directory
     * @param _monitor progress monitor
     */
    public static void updatePEfilesForProgramFiles(final int _param, boolean fstoreUpdateToSysdir, IProgressMonitor _monitor) {

        // The project's FPE_Sts status object is what every list build and generator below works
        // on; it is destroyed only at the end of the branch that writes the files.
        TProject vProject = new TProjectWithLicenses();

        // Each bit of _param maps to one output; for example 0x05 selects NFO files and supported
        // derivatives but no HTML pages and no CDB.
        final boolean fupdateNFO = (_param & 0x01) != 0; // update NFO files of supported processors
        final boolean fupdateHtmlIndexes = (_param & 0x02) != 0; // update HTML index pages for supported cpu beans
        final boolean fupdateSupportedDerivatives = (_param & 0x04) != 0; // update supported derivatives configuration
        final boolean fupdateCDB = (_param & 0x08) != 0; // update CDB file

        String temporaryPESaveSysDir = new String();
        TGatheredCpuDevCompInfo cdcInfo = null;

        // progress monitor init
        int workNfoTask = fupdateNFO ? 100 : 5;
        int workHtmlIndexes = fupdateHtmlIndexes ? 10 : 0;
        // Derivatives generation gets 100 units when NFO files are not rebuilt, since it is then
        // the heaviest step besides the CDB; otherwise it gets 10.
        int workSuppDerivatives = fupdateSupportedDerivatives ? (fupdateNFO ? 10 : 100) : 0;

        int workCDB = fupdateCDB ? 750 : 0;

        // Total is 15 for beans, 5 for templates, the selected steps and 5 at the end. With _param
        // 0x0F this gives 20+100+10+10+750+5 = 895; with only 0x04 it gives 20+5+0+100+0+5 = 130.
        SubMonitor subMonitor = SubMonitor.convert(_monitor, 20 + workNfoTask + workHtmlIndexes + workSuppDerivatives + workCDB + 5);
        _monitor.setTaskName("Updating of Processor Expert components");

        // update list of beans
        Config.makeListOfBeans(vProject.FPE_Sts, Config.ComponentUpdateMode.FULL, subMonitor.newChild(15));
        // update of NFO files
        Config.makeListOfSupportedProcessors(vProject.FPE_Sts, fupdateNFO ? Config.ComponentUpdateMode.FULL : Config.ComponentUpdateMode.LIST_ONLY, subMonitor.newChild(workNfoTask));
        // update list of global templates
        Config.makeListOfGlobalTemplates(vProject.FPE_Sts, Config.ComponentUpdateMode.FULL, subMonitor.newChild(5));

        if (fstoreUpdateToSysdir) {
            temporaryPESaveSysDir = Config.SystemDirectory.toString(); // system directory
        }
        else {
            temporaryPESaveSysDir = Config.AllUsersConfigDirectory; // users directory
        }

        // With an empty path or a missing directory nothing is written and the final 5 units are
        // never reported.
        if (temporaryPESaveSysDir.length() != 0 && SysUtilsReplacement.directoryExists(temporaryPESaveSysDir))
        {
            temporaryPESaveSysDir = Utils_Files.skonciLomitkem(temporaryPESaveSysDir);
            if (fupdateSupportedDerivatives) {
                PEserver.generateSupportedDerivativesConfiguration(vProject.FPE_Sts, temporaryPESaveSysDir, subMonitor.newChild(workSuppDerivatives));
            }
            // The task label is switched only for the documentation step and then restored, so the
            // monitor names the work actually running.
            if (fupdateHtmlIndexes) {
                _monitor.setTaskName("Updating of Processor Expert documentation");
                CPUindex.createIndexPages(vProject.FPE_Sts, temporaryPESaveSysDir, subMonitor.newChild(workHtmlIndexes));
                _monitor.setTaskName("Updating of Processor Expert components");
            }
            // The CPU cache is saved whenever the directory is valid, whatever the bits say.
            Config.saveCpuCache(temporaryPESaveSysDir);

            if (fupdateCDB) {
                // The CDB step comes last and works on the same status object filled by the list
                // builds above; its gatherer is destroyed right after use.
                cdcInfo = new TGatheredCpuDevCompInfo(temporaryPESaveSysDir, false, false);
                cdcInfo.updateCpuDevBeanDB(vProject.FPE_Sts, subMonitor.newChild(workCDB));
                cdcInfo.Destroy();
            }
            vProject.Destroy();
            subMonitor.worked(5);
            subMonitor.done();
        }
        return;
    }

    @Deprecated
    public static void main(String[] _args) {
        initializeModule();
    }

    public static void initializeModule() {
        if (BeanMngrUtils_loaded) return;
        BeanMngrUtils_loaded = true;

        mhc.runtime.pas.SYSTEM.initializeModule();
        com.lorridor.runtime.classes.Classes.initializeModule();
        com.lorridor.core.shared.Utils_StrList.initializeModule();
        com.lorridor.core.shared.Utils_Console.initializeModule();
        com.lorridor.core.shared.Utils_StorageTxt.initializeModule();
        com.lorridor.core.shared.Utils_Text.initializeModule();
        com.lorridor.core.shared.Utils_Convert.initializeModule();
        com.lorridor.core.pe.PEtypes.initializeModule();
        com.lorridor.core.pe.TPE_Sts.initializeModule();
        com.lorridor.core.shared.UtilsArrays.initializeModule();
        com.lorridor.core.components.Beans.initializeModule();
        com.lorridor.core.cpu.CpuComponents.initializeModule();
        com.lorridor.runtime.system.Utils_System.initializeModule();
        com.lorridor.core.components.CompVariants.initializeModule();
        com.lorridor.runtime.system.SysUtils.initializeModule();
        com.lorridor.core.shared.Utils_Files.initializeModule();
        com.lorridor.core.shared.Utils_Mem.initializeModule();
        com.lorridor.core.pe.Config.initializeModule();
        com.lorridor.core.cpu.CDB.initializeModule();
        com.lorridor.core.shared.Idea2Text.initializeModule();
        com.lorridor.core.pe.ErrorAdapter.initializeModule();
        com.lorridor.core.cpumodel.Devices.initializeModule();
        com.lorridor.core.compiler.PE_Compiler.initializeModule();
        com.lorridor.core.components.CompntUtils.initializeModule();
        com.lorridor.core.shared.IdeaTypes.initializeModule();
        com.lorridor.core.shared.SimpleSyntax.initializeModule();
        com.lorridor.core.pe.Utils.initializeModule();
        com.lorridor.core.inspector.Insp.initializeModule();
        com.lorridor.core.inspector.items.Hw_Items.initializeModule();
        com.lorridor.core.inspector.items.InhrItms.initializeModule();
        com.lorridor.core.components.CompClsReg.initializeModule();
        com.lorridor.core.help.CPUindex.initializeModule();
        com.lorridor.core.pe.PEserver.initializeModule();
        com.lorridor.core.project.Project.initializeModule();
        com.lorridor.core.project.ProjExt.initializeModule();
        com.lorridor.core.components.Cmpnts.initializeModule();

        // separator characters: space, NUL, tab, '=', ';' and '%'
        System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32], 32), 0), 9), 61), 59), 37), 0, DRVINFO_PARAM_SEPARATOR, 0, 32);
    }

}
