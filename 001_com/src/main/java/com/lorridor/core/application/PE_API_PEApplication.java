/*
 * Starts, waits for and shuts down a background service that loads configuration, component and
 * CPU lists, compilers and a license manager before projects can be opened. The constructor
 * registers the instance in PE_API.PEApplication; doInitApplication checks the system directory
 * and then schedules a Job that runs globalInitialization, the configuration loaders in a fixed
 * order, the license lookup and an optional database update, setting isInited last.
 * Config.CriticalErrorCode is the shared state: -1 while starting, 0 on success, a positive code
 * on failure, and the job's finally block turns any nonzero code into an error marker on the
 * workspace root. openProject and waitUntilInited poll isInited and that code from other threads,
 * and Close runs the matching globalFinalization.
 */
package com.lorridor.core.application;

import com.lorridor.configuration.PEConfiguration;
import com.lorridor.core.PEApplication;
import com.lorridor.core.client.Messages;
import com.lorridor.core.compiler.AHWT;
import com.lorridor.core.compiler.PE_Compiler;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.CompClsReg;
import com.lorridor.core.components.CompVariants;
import com.lorridor.core.components.CompntUtils;
import com.lorridor.core.components.Progs;
import com.lorridor.core.cpu.CDB;
import com.lorridor.core.cpu.CpuCnct;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.CpuComponents_XML;
import com.lorridor.core.cpu.CpuUtils;
import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpu.Flexis;
import com.lorridor.core.cpu.MRegister;
import com.lorridor.core.cpu.MemMapDef;
import com.lorridor.core.cpu.MemMapView;
import com.lorridor.core.cpu.PE_XML_interface;
import com.lorridor.core.cpu.cpus.MCF;
import com.lorridor.core.cpu.cpus.MCF_V1;
import com.lorridor.core.cpu.cpus.MHC08;
import com.lorridor.core.cpu.cpus.MHCS12X_pred;
import com.lorridor.core.cpu.cpus.MQorIQ;
import com.lorridor.core.cpu.cpus.MRS08;
import com.lorridor.core.cpu.cpus.Mdsp;
import com.lorridor.core.cpu.cpus.Mdsp_Phantoms;
import com.lorridor.core.cpu.cpus.Mdsp_pred;
import com.lorridor.core.cpu.cpus.MeSys;
import com.lorridor.core.cpu.cpus.MeSys51;
import com.lorridor.core.cpu.cpus.Mhcs08;
import com.lorridor.core.cpu.cpus.Mhcs12;
import com.lorridor.core.cpu.cpus.ModelCpuDataDriven;
import com.lorridor.core.cpu.cpus.mhcs12_pred;
import com.lorridor.core.cpu.cpus.test.Model;
import com.lorridor.core.cpumodel.ClockPath;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.cpumodel.MODELRD;
import com.lorridor.core.cpumodel.ModelBnd;
import com.lorridor.core.cpumodel.ModelCPU;
import com.lorridor.core.cpumodel.ModelCPUsupport;
import com.lorridor.core.cpumodel.ModelLdr;
import com.lorridor.core.cpumodel.Model_GDN;
import com.lorridor.core.cpumodel.Modeldev;
import com.lorridor.core.cpumodel.Timing;
import com.lorridor.core.help.CPUindex;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.items.ComponentItems;
import com.lorridor.core.inspector.items.CpuItems;
import com.lorridor.core.inspector.items.HwEx_Items;
import com.lorridor.core.inspector.items.Hw_Items;
import com.lorridor.core.inspector.items.InhrItms;
import com.lorridor.core.inspector.items.InspItms;
import com.lorridor.core.inspector.items.OthrItms;
import com.lorridor.core.inspector.items.Tmg_Items;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.license.PELicenseManager;
import com.lorridor.core.license.TPE_LicenseManager;
import com.lorridor.core.macrolanguage.BWDriverMarks;
import com.lorridor.core.macrolanguage.BWLex;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.macrolanguage.SomeUtils;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.EclipseUIintfc;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.IOTypes;
import com.lorridor.core.pe.InitSeqUtils;
import com.lorridor.core.pe.Names;
import com.lorridor.core.pe.PESL_Utils;
import com.lorridor.core.pe.PEserver;
import com.lorridor.core.pe.PEstatus;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.project.ProjExt;
import com.lorridor.core.project.Project;
import com.lorridor.core.project.TProject;
import com.lorridor.core.project.TProjectWithLicenses;
import com.lorridor.core.project.TProjectWithPEAPI;
import com.lorridor.core.registersview.PrphInspUtils;
import com.lorridor.core.service.ServiceActivator;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.IdeaTypes;
import com.lorridor.core.shared.InfoWin;
import com.lorridor.core.shared.Messgs;
import com.lorridor.core.shared.SimpleSyntax;
import com.lorridor.core.shared.StringTokenizer;
import com.lorridor.core.shared.UtilsArrays;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.core.shared.cs_primes;
import com.lorridor.core.shared.prime;
import com.lorridor.debug.Logging;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.Contnrs;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Types;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.ui.dialogs.ShellProvider;
import com.lorridor.utils.files.UtilsFile;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Calendar;

import mhc.runtime.pas.SYSTEM;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.PreferencesUtil;

/**
 * Supports the services of Processor Expert Application, PE Service without
 * IDE
 * 
 */
public class PE_API_PEApplication extends IPEApplication {

    /**
     * Line separator used only by getID to break the XML it returns into lines.
     */
    private static final String CRLF = "\r\n"; //$NON-NLS-1$

    /**
     * Static flag read and written only while holding synchronizer, so the unit initializations in
     * globalInitialization run at most once however many instances or threads call it.
     */
    private static boolean globalInitializationDone = false;

    /**
     * Static counterpart for globalFinalization; once set, later finalization calls are refused
     * and return early.
     */
    private static boolean globalFinazationDone = false;

    /**
     * Shared lock for globalInitialization and globalFinalization, so an initialization and a
     * finalization can never interleave.
     */
    private static Object synchronizer = new Object();

    /**
     * Volatile because the background Job writes it while openProject and waitUntilInited poll it
     * on other threads; it turns true only at the very end of a successful startup, after the
     * license manager is built and the database update has been attempted.
     */
    private volatile boolean isInited = false;

    /**
     * Medium date and medium time formatter whose output prefixes every console log line written
     * by the job and by openProject.
     */
    private DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);

    /**
     * Client handed to doInitApplication; the job writes its timeStampStartComplete after a
     * successful start, so this must be assigned before the job is scheduled.
     */
    private PEApplication applicationClient;
    
    /**
     * True while a configuration dialog is queued or open; it stops showServiceConfigurationPage
     * from queuing a second one and is cleared on the UI thread when the dialog is dismissed.
     */
    private boolean configurationPageOpened = false;

    /**
     * License manager built by the startup job from the license.dat it finds; it stays unset until
     * the job reaches that step.
     */
    public TPE_LicenseManager PE_LicenseManager;

    /**
     * Sets singleton: {@link PE_API#PEApplication}
     * 
     */
    public PE_API_PEApplication() {
        // Each construction overwrites the static reference, so the most recently created instance
        // is the one PE_API exposes.
        PE_API.PEApplication = this;
    }

    /**
     * Returns at once: the real startup runs later in a Job, so callers learn of completion only
     * by polling isInited or calling waitUntilInited. If the directory check fails, nothing is
     * scheduled and isInited never becomes true.
     */
    public void doInitApplication(PEApplication application) {
        // The assertion reports a repeated call; the explicit check below returns early on a
        // second call whatever the assertion does.
        DelphiSystem.Assert(
                isInited == false,
                new StringBuffer("PEApplication is already inited!")); //$NON-NLS-1$

        if (isInited)
            return;

        //take this opportunity to check if default or specified
        //in Eclipse Preferences folders are set appropriately
        if (!checkForWorkspaceAndLocalPathProblems())
        	return;

        // Minus one means starting: waitUntilInited keeps polling while the code is zero or below,
        // and the job's finally block treats a leftover minus one as failure 160.
        Config.CriticalErrorCode = -1;
        
        // Set before the job exists because the job dereferences it on its success path.
        applicationClient = application;

        // The job runs on a worker thread, so the potentially long loading below does not block
        // the caller or the UI thread.
        Job job = new Job("Processor Expert service") { //$NON-NLS-1$
            protected IStatus run(IProgressMonitor monitor) {
                // Total work is unknown, so each monitor.worked(1) below only advances an
                // indeterminate progress indicator.
                monitor.beginTask("Starting Processor Expert service", IProgressMonitor.UNKNOWN); //$NON-NLS-1$

                long timeStampStartServiceOnly = System.currentTimeMillis();
                
                TPE_Sts PE_Sts;

                // Reset inside the job as well, since the code may have been changed between
                // scheduling and the moment the job actually runs.
                Config.CriticalErrorCode = -1;

                // Outer try/finally so that every exit, whether an early cancel return or the
                // success return, passes through the failure reporting in the finally block.
                try {
                    try {
                        // Any Exception here aborts startup with code 160 and the exception
                        // message; an AssertionError is printed only in debug mode and startup
                        // continues.
                        PE_API_PEApplication.globalInitialization();
                    } catch (Exception e) {
                        if (PEDebug.isFSLdebug())
                            e.printStackTrace();
                        Config.CriticalErrorCode = 160;
                        Config.CriticalErrorMessage = new StringBuffer().append(e
                                .getMessage());
                        return Status.CANCEL_STATUS;
                    } catch (AssertionError ae) {
                        if (PEDebug.isFSLdebug())
                            ae.printStackTrace();
                    }

                    monitor.worked(1);

                    // One status object is passed to every loader below and freed after the last
                    // one succeeds.
                    PE_Sts = PEstatus.createPE_Status();

                    try {
                        // A failure while loading the configuration maps to code 1, which the
                        // finally block reports as a missing or corrupted configuration file.
                        Config.loadPE_Config(PE_Sts);
                    } catch (Exception e) {
                        if (PEDebug.isFSLdebug())
                            e.printStackTrace();
                        Config.CriticalErrorCode = 1;
                        Config.CriticalErrorMessage = new StringBuffer().append(e
                                .getMessage());
                        return Status.CANCEL_STATUS;
                    } catch (AssertionError ae) {
                        if (PEDebug.isFSLdebug())
                            ae.printStackTrace();
                    }

                    monitor.worked(1);

                    // The lists are built in this fixed order: beans, CPU beans, global templates,
                    // peripheral init variants, compilers, categories. An exception at any step
                    // skips the remaining steps and ends startup with code 160.
                    try {
                        Config.makeListOfBeans(PE_Sts);

                        monitor.worked(1);

                        Config.makeListOfCpuBeans(PE_Sts);

                        monitor.worked(1);

                        Config.makeListOfGlobalTemplates(PE_Sts);

                        monitor.worked(1);

                        Config.makePrphInitCompVariants(PE_Sts);

                        monitor.worked(1);

                        PE_Compiler.loadCompilers(PE_Sts);

                        monitor.worked(1);

                        Config.readCategoriesInfo(PE_Sts);

                        monitor.worked(1);

                        PEstatus.freePE_status(PE_Sts);

                        monitor.worked(1);
                    } catch (Exception e) {
                        if (PEDebug.isFSLdebug())
                            e.printStackTrace();
                        Config.CriticalErrorCode = 160;
                        Config.CriticalErrorMessage = new StringBuffer().append(e
                                .getMessage());
                        return Status.CANCEL_STATUS;
                    } catch (AssertionError ae) {
                        if (PEDebug.isFSLdebug())
                            ae.printStackTrace();
                    }

                    // License lookup first probes license.dat in the configured system directory.
                    String licenseFileNameStr = UtilsFile
                            .convertToOSPathFormat(PEConfiguration.SystemDirectory + "/license.dat"); //$NON-NLS-1$                
                    File licenseFile = new File(licenseFileNameStr);
                    StringBuffer licenseFileName = new StringBuffer(licenseFile.toString());

                    // Fallback: if the first file is missing, the directory in the MCU_ProductDir
                    // environment variable is probed for license.dat instead.
                    if (licenseFile.exists() == false) {
                        // Emptied first, so if the fallback also fails the manager receives an
                        // empty name rather than the path of the missing first file.
                        licenseFileName.setLength(0);
                        String mcuProductDir = System.getenv("MCU_ProductDir"); //$NON-NLS-1$
                        if (mcuProductDir != null) {
                            licenseFileNameStr = UtilsFile.convertToOSPathFormat(mcuProductDir
                                    + "/license.dat"); //$NON-NLS-1$
                            licenseFile = new File(licenseFileNameStr);
                            if (licenseFile.exists())
                                licenseFileName.append(licenseFile.toString()); 
                        }
                    }

                    // Built even when no license file was found; for example, with the first file
                    // missing and MCU_ProductDir unset, it receives an empty buffer.
                    PE_LicenseManager = new TPE_LicenseManager(licenseFileName);

                    if (PE_LicenseManager == null)
                        ServiceActivator
                                .logAppend(
                                        IStatus.ERROR,
                                        "Processor Expert could not find license file. Licensed components will not work. Please check: " + licenseFileNameStr); //$NON-NLS-1$

                    // Success is recorded here, before the database update, so an update failure
                    // below cannot make the finally block report a startup failure.
                    Config.CriticalErrorCode = 0;

                    Logging.logConsole(format.format(Calendar.getInstance().getTime())
                            + " Successfully started Processor Expert service", "com.elnerix.lorridor.core.service"); //$NON-NLS-1$ //$NON-NLS-2$
                 
                    // Stored on the client so the client can tell when the service became usable.
                    applicationClient.timeStampStartComplete = System.currentTimeMillis();
                    
                    long timeStampStartedServiceOnly = System.currentTimeMillis();
                    
                    // The timing printout appears only when this bit of the debug level is set;
                    // the elapsed time covers the job from its start up to this point, excluding
                    // the update below.
                    if ((PEDebug.getDebugLevel() & 0x800L) > 0) {
                    	System.out.println("PEx service (only) start time " + String.valueOf(timeStampStartedServiceOnly - timeStampStartServiceOnly) + " ms.");	//$NON-NLS-1$ //$NON-NLS-2$                              	
                    }

                    // perform update of the database if needed
                    TUpdateThread updateThread = new TUpdateThread();

                    // An update failure is only logged to the console; execution falls through and
                    // isInited is still set, so the service runs on the existing data.
                    try {
                        if (updateThread.checkIfUpdateNeeded()) {
                            monitor.setTaskName("Updating of Processor Expert database"); //$NON-NLS-1$
                            Logging.logConsole(format.format(Calendar.getInstance().getTime())
                                    + " Updating of Processor Expert database, please wait.", "com.elnerix.lorridor.core.service"); //$NON-NLS-1$ //$NON-NLS-2$
                            
                            long timeStampStartUpdate = System.currentTimeMillis();
                            
                            updateThread.proceedUpdatePE();

                            if ((PEDebug.getDebugLevel() & 0x800L) > 0) {
                                long timeStampUpdated = System.currentTimeMillis();
                            	System.out.println("Updating of PEx databases took " + String.valueOf(timeStampUpdated - timeStampStartUpdate) + " ms.");	//$NON-NLS-1$ //$NON-NLS-2$                              	
                            }
                            
                            Logging.logConsole(format.format(Calendar.getInstance().getTime())
                                    + " Updating of Processor Expert finished.", "com.elnerix.lorridor.core.service"); //$NON-NLS-1$ //$NON-NLS-2$                            
                        }
                    } catch (Exception e) {
                        if (PEDebug.isFSLdebug())
                            e.printStackTrace();
                        
                        Logging.logConsole(format.format(Calendar.getInstance().getTime())
                                		+ " FAILED updating Processor Expert database: " +  e.getMessage(), "com.elnerix.lorridor.core.service"); //$NON-NLS-1$ //$NON-NLS-2$                            
                    }
                    
                    // Set last so that pollers see true only after every step above has completed.
                    isInited = true;

                    return Status.OK_STATUS;
                } finally {
                    // A code still at minus one means the try block was left without recording
                    // success or a specific failure, for example through a throwable that none of
                    // the catches handles; such an exit is reported as code 160.
                    if (Config.CriticalErrorCode == -1) {
                        Config.CriticalErrorCode = 160;
                    }

                    if (Config.CriticalErrorCode != 0) {
                        Logging.logConsole(format.format(Calendar.getInstance().getTime())
                                + " FAILED starting Processor Expert service", "com.elnerix.lorridor.core.service"); //$NON-NLS-1$ //$NON-NLS-2$

                        // The marker goes on the workspace root rather than on a project, since no
                        // project is involved in starting the service.
                        IWorkspace root=ResourcesPlugin.getWorkspace(); 
                        IWorkspaceRoot workspaceRoot= root.getRoot();  

                        IMarker marker;
                        try {
                            marker = workspaceRoot.createMarker("com.lorridor.errors.audit"); //$NON-NLS-1$
                        } catch (CoreException e) {
                            if (PEDebug.isFSLdebug())
                                e.printStackTrace();

                            // A return inside finally replaces whatever the try block returned or
                            // threw, so here the job ends with OK_STATUS; the failure remains
                            // visible only through Config.CriticalErrorCode.
                            return Status.OK_STATUS;
                        }

                        String msg;
                        // Maps the failure code to the marker text; code 130 uses the stored
                        // message verbatim, and any unlisted code is shown by number, so code 7
                        // gives text ending in "#7".
                        switch (Config.CriticalErrorCode) {
                        case 1:
                            msg = "Processor Expert configuration file not found or corrupted (PE[_??].cfg)."; //$NON-NLS-1$
                            break;
                        case 2:
                            msg = "Processor Expert registration failed. " + Config.CriticalErrorMessage.toString(); //$NON-NLS-1$
                            break;
                        case 3:
                            msg = "Processor Expert IDE version mismatch."; //$NON-NLS-1$
                            break;
                        case 130:
                            msg = Config.CriticalErrorMessage.toString();
                            break;
                        case 160:
                            msg = "Unable to initialize Processor Expert service: " + Config.CriticalErrorMessage.toString();  //$NON-NLS-1$
                            break;
                        case 254:
                            msg = "Unable to initialize Processor Expert. MSXML 3.0 required. See readme.txt for more details. Processor Expert will not work."; //$NON-NLS-1$
                            break;
                        default:
                            msg = "Processor Expert was stopped by critical error: #" //$NON-NLS-1$
                                    + String.valueOf(Config.CriticalErrorCode);
                            break;
                        }

                        try {
                            // Each attribute is set separately; if one call fails, the later ones
                            // are skipped and the marker keeps only the attributes set so far.
                            marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
                            marker.setAttribute(IMarker.MESSAGE, msg);
                            marker.setAttribute(IMarker.PRIORITY, IMarker.PRIORITY_HIGH);
                            marker.setAttribute(IMarker.LOCATION, "Processor Expert service"); //$NON-NLS-1$
                        } catch (CoreException e) {
                            if (PEDebug.isFSLdebug())
                                e.printStackTrace();
                        }
                    }
                }
            }

            // Only delegates; the run method never checks monitor.isCanceled, so a cancel request
            // does not stop the loading steps.
            @Override
            protected void canceling() {
                super.canceling();
            }
        };

        // Marked as a system job, not one started by the user.
        job.setUser(false);
        
        // The job is scheduled only while the service activator is active; otherwise nothing runs,
        // isInited stays false and the code stays at minus one, so waitUntilInited runs until its
        // full timeout.
        if (ServiceActivator.isActive()) {
	        try {
	        	job.schedule();
	        } catch (Exception e) {
	        	ServiceActivator.logAppend(IStatus.ERROR, e.getMessage());
	        }
        }
    }

    /**
     * Idempotent under the shared lock. The first phase calls each unit's main(null); the second
     * phase calls explicit *_initialization routines in the listed order. If any call throws, the
     * flag stays false, so the next call starts again from the first unit.
     */
    public static void globalInitialization() {
        synchronized(synchronizer) {
            if (globalInitializationDone)
                return;
            
            // handle initialization in every unit that it has
            AHWT.main(null);
            Beans.main(null);
            BWDriverMarks.main(null);
            BWLex.main(null);
            Cmpnts.main(null);
            ComponentItems.main(null);
            Classes.main(null);
            ClockPath.main(null);
            CDB.main(null);
            Cmpnts.main(null);
            Cnfgrtns.main(null);
            CompClsReg.main(null);
            Config.main(null);
            Contnrs.main(null);
            CompntUtils.main(null);
            ComponentItems.main(null);
            CompVariants.main(null);
            CpuCnct.main(null);
            CpuComponents.main(null);
            CpuComponents_XML.main(null);
            CPUindex.main(null);
            CpuItems.main(null);
            CpuUtils.main(null);
            cs_primes.main(null);    
            Devices.main(null);
            DevsProc.main(null);
            EclipseUIintfc.main(null);
            ErrorAdapter.main(null);            
            Flexis.main(null);
            Hw_Items.main(null);
            HwEx_Items.main(null);
            Idea2Text.main(null);
            IdeaTypes.main(null);
            InfoWin.main(null);
            InhrItms.main(null);
            InitSeqUtils.main(null);
            Insp.main(null);
            InspItms.main(null);
            IOTypes.main(null);
            Utils_System.main(null);
            Utils_Text.main(null);
            Macros.main(null);
            MCF.main(null);
            MCF_V1.main(null);
            Mdsp.main(null);
            Mdsp_Phantoms.main(null);
            Mdsp_pred.main(null);
            MemMapDef.main(null);
            MemMapView.main(null);
            Messgs.main(null);
            MeSys.main(null);
            MeSys51.main(null);
            MHC08.main(null);
            Mhcs08.main(null);
            Mhcs12.main(null);
            mhcs12_pred.main(null);            
            MHCS12X_pred.main(null);
            Model.main(null);
            Model_GDN.main(null);
            ModelBnd.main(null);
            ModelCPU.main(null);
            ModelCpuDataDriven.main(null);
            ModelCPUsupport.main(null);
            Modeldev.main(null);
            ModelLdr.main(null);
            MODELRD.main(null);
            MQorIQ.main(null);
            MRegister.main(null);
            MRS08.main(null);
            Names.main(null);
            OthrItms.main(null);
            PE_API_constants.main(null);
            PE_API_definition.main(null);
            PE_Compiler.main(null);
            PE_XML_interface.main(null);
            PELicenseManager.main(null);
            PEserver.main(null);
            PESL_Utils.main(null);
            PEstatus.main(null);
            PEtypes.main(null);
            PExAppMngrUtils.main(null);
            prime.main(null);
            Progs.main(null);            
            Project.main(null);
            ProjExt.main(null);           
            PrphInspUtils.main(null);
            SimpleSyntax.main(null);
            SomeUtils.main(null);
            StringTokenizer.main(null);
            SYSTEM.main(null);
            SysUtils.main(null);
            Timing.main(null);
            Tmg_Items.main(null);
            Types.main(null);
            Utils.main(null);
            Utils_Console.main(null);
            Utils_Convert.main(null);
            Utils_Files.main(null);
            Utils_Mem.main(null);
            Utils_StorageTxt.main(null);
            Utils_StrList.main(null);
            Utils_System.main(null);
            Utils_Text.main(null);
            Utils_XML_Cnv.main(null);
            UtilsArrays.main(null);
            
            // Second phase, run only after every unit's main above has completed.
            MemMapView.MemMapView_initialization();
            Utils_XML_Cnv.main(null);
            Utils_Files.Utils_Files_initialization();
            Utils_StorageTxt.Utils_StorageTxt_initialization();
            InfoWin.InfoWin_initialization();
            PEtypes.PEtypes_initialization();
            Project.Project_initialization();
            Timing.Timing_initialization();
            CDB.CDB_initialization();        
            PE_Compiler.PE_Compiler_initialization();
            Hw_Items.Hw_Items_initialization();
            ComponentItems.ComponentItems_initialization();
            CompVariants.CompVariants_initialization();
            InhrItms.InhrItms_initialization();
            prime.Prime_initialization();
            CompClsReg.CompClsReg_initialization();
            Modeldev.Modeldev_initialization();
            MODELRD.ModelRD_initialization();
            Devices.Devices_initialization();
            cs_primes.cs_primes_initialization();
            Config.Config_initialization();            
            CpuItems.CpuItems_initialization();
            PEstatus.PEstatus_initialization();
            Macros.Macros_initialization();
            MRegister.Register_initialization();            
            ErrorAdapter.ErrorAdapter_initialization();            
            Insp.Insp_initialization();
            InspItms.InspItms_initialization();
            OthrItms.OthrItms_initialization();

            // Set only after both phases have completed without throwing.
            globalInitializationDone = true;
        }
    }

    /**
     * Always returns null; this service tracks no active project.
     */
    @Override
    public IPEProject getActiveProject(StringBuffer FileName) {
        return null;
    }

    @Override
    public StringBuffer getAppInfo(StringBuffer InfoType, StringBuffer Param) {
        StringBuffer Result = new StringBuffer(
                PE_API_constants.SEN_XML_ERR_UNK_APP_INFO);

        String infoType = InfoType.toString();

        if ("GetCompilersIndex".equals(infoType))
            Result = new StringBuffer().append(PE_Compiler
                    .getCompilersIndexXML());
        else if ("UpdateComponentsList".equals(infoType)) {
            // "UpdateComponentsList" rebuilds the bean and global template lists using a fresh
            // status object.
            TPE_Sts PE_Sts = PEstatus.createPE_Status();
            try {
                Config.makeListOfBeans(PE_Sts);
                Config.makeListOfGlobalTemplates(PE_Sts);
            } catch (Exception e) {
                if (PEDebug.isFSLdebug())
                    e.printStackTrace();
            }
            // OK is reported even when the rebuild above threw, because the exception is only
            // printed in debug mode.
            Result = new StringBuffer(PE_API_constants.SEN_XML_RESULT + "OK" //$NON-NLS-1$
                    + PE_API_constants.SEN_XML_RESULT_END);
            PEstatus.freePE_status(PE_Sts);
        }

        return Result;
    }

    @Override
    public StringBuffer getConfigFileContent(StringBuffer FileName) {
        // Always returns null for any file name.
        return null;
    }

    @Override
    public String getID() {
        // Builds a fixed XML identity block: product and IDE versions and info names come from
        // Config, the API version is the literal 2.00, and the system directory path closes the
        // list. A CRLF follows each inner element line, but none follows the closing tag.
        String idStr;
        idStr = "<PE>"
                + CRLF
                + "   <product name=\"" + "Processor Expert" + "\" version=\"" + Config.getProductVersionShort() + "\" " + "info=\"" + Config.ProductSpecificVersionForInfoName + "\"/>" + CRLF //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
                + "   <ide " + "name=\"" + "Processor Expert" + " " + "Eclipse IDE/Service" + "\" " + "version=\"" + Config.getPE_VersionShort() + "\" " + "info=\"" + Config.PE_SpecificVersionForInfoName + "\"/>" + CRLF //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
                + "   <PE_API version=\"" + "2.00" + "\"/>" + CRLF //$NON-NLS-1$ //$NON-NLS-2$
                + "   <PE_SysDir path=\"" + Config.SystemDirectory + "\"/>" //$NON-NLS-1$ //$NON-NLS-2$                
                + CRLF + "</PE>"; //$NON-NLS-1$

        return idStr;
    }

    @Override
    public int getLicense(StringBuffer ToolName) {
        // Delegates unchanged to the base class.
        return super.getLicense(ToolName);
    }

    @Override
    public IPEProjectList getProjects() {
        // Delegates unchanged to the base class.
        return super.getProjects();
    }

    @Override
    public TProject openProject(StringBuffer FilePath) {
        // Before the service is ready, the caller blocks in waitUntilInited; if startup still has
        // not finished, the failure is logged and null is returned. FilePath is used only in that
        // log message.
        if (isInited == false) {
            // try to wait for few minutes to see if nothing is going wrong
            waitUntilInited("Waiting for Processor Expert start-up."); //$NON-NLS-1$

            if (isInited == false) {
                Logging.logConsole(
                        format.format(Calendar.getInstance().getTime())
                        + " " + MessageFormat
                        .format(
                                "Could not open project {0}. Processor Expert service is not initiated yet.",
                                FilePath.toString()), //$NON-NLS-1$
                        "com.elnerix.lorridor.core.service");

                return null;
            }
        }

        TProjectWithPEAPI project;
        try {
            // A new project is created and cleared on every call; projectOpened runs only if the
            // clear succeeds, but OpenedByCOMAPI is set and the project returned either way.
            project = new TProjectWithLicenses();

            synchronized (project) {
                boolean result = project
                        .clearProject(Project.TClearProjectMode.cpmCLEAR_ALL);

                if (result)
                    projectOpened(project);

                project.OpenedByCOMAPI = true;
            }
        } catch (Exception e) {
            // Any exception while creating or clearing the project yields null.
            if (PEDebug.isFSLdebug())
                e.printStackTrace();

            return null;
        }

        return project;
    }

    /**
     * @param waitMessage
     * @return
     */
    public boolean waitUntilInited(final String waitMessage) {
        Display display = Display.getDefault();        
        Shell shell;

        try {
            // Called off the UI thread, SWT rejects this with an exception; the catch turns that
            // into a null shell, which selects the headless wait below.
            shell = display.getActiveShell();
        } catch (Exception e1) {
            shell = null;
        }            
            
        if (shell != null && waitMessage != null) {

            ProgressMonitorDialog dialog = new ProgressMonitorDialog(shell);

            try {
                // Fork true runs the loop on a separate thread while the dialog keeps the UI
                // responsive; cancelable false shows no cancel button.
                dialog.run(true, false, new IRunnableWithProgress() {
                    public void run(IProgressMonitor monitor) {
                        monitor.beginTask(waitMessage,
                                IProgressMonitor.UNKNOWN);

                        // Post-decrement means the body runs at most 180 times at one second each,
                        // about three minutes. The loop stops early once init completes or the
                        // code turns positive.
                        int safeExit = 60 * 3; // wait for 3 min.
                        while (isInited == false && safeExit-- > 0 && Config.CriticalErrorCode <= 0) {
                            try {
                                // An interrupt is ignored, so the loop keeps waiting until one of
                                // its own exit conditions is met.
                                Thread.sleep(1000);
                            } catch (InterruptedException ie) {
                            }

                            monitor.worked(1);
                        }

                        monitor.done();
                    }
                });
            } catch (InvocationTargetException e) {
                if (PEDebug.isFSLdebug())
                    e.printStackTrace();
            } catch (InterruptedException e) {
                if (PEDebug.isFSLdebug())
                    e.printStackTrace();
            }
        } else {
            int safeExit = 10 * 60; // wait for 10 min.
            // This headless wait allows up to 10 * 60 = 600 one-second sleeps, which is 10
            // minutes. It stops when init completes or the error code turns positive. If the job
            // was never scheduled, the code stays -1 and the whole 10 minutes elapse.
            while (isInited == false && safeExit-- > 0 && Config.CriticalErrorCode <= 0) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    if (PEDebug.isFSLdebug())
                        ie.printStackTrace();
                }
            }
        }
        
        // A timeout, or a failure that left a positive code, both yield false; so does an init
        // that finished while a nonzero code was set.
        if (isInited && Config.CriticalErrorCode == 0)
            return true;
        else
            return false;        
    }

    /**
     * Empty hook called by openProject after a successful clear.
     */
    @SuppressWarnings("unused")
    private void projectOpened(TProjectWithPEAPI project) {
    }

    @Override
    public int releaseEventHandler(IPEApplicationEvents EventHandler) {
        // Delegates unchanged to the base class.
        return super.releaseEventHandler(EventHandler);
    }

    @Override
    public void setEventHandler(IPEApplicationEvents EventHandler) {
        // Delegates unchanged to the base class.
        super.setEventHandler(EventHandler);
    }

    /**
     * Runs the *_finalization routines of a subset of the initialized units, in the listed order,
     * under the same lock as initialization. A repeated call asserts in debug mode and returns
     * without touching any unit.
     */
    private void globalFinalization() {
        synchronized(synchronizer) {
            if (globalFinazationDone) {
                if (PEDebug.isFSLdebug())
                    DelphiSystem.Assert(
                            false,
                            new StringBuffer(
                                    "Attempt to second call of PE_API_PEApplication.globalFinalization!")); //$NON-NLS-1$

                return;
            }

            Utils_Files.Utils_Files_finalization();
            Utils_StorageTxt.Utils_StorageTxt_finalization();
            InfoWin.InfoWin_finalization();
            PEtypes.PEtypes_finalization();
            Project.Project_finalization();
            Timing.Timing_finalization();
            CDB.CDB_finalization();        
            PE_Compiler.PE_Compiler_finalization();
            CompVariants.CompVariants_finalization();
            InhrItms.InhrItms_finalization();
            prime.Prime_finalization();
            CompClsReg.CompClsReg_finalization();
            Modeldev.Modeldev_finalization();
            cs_primes.cs_primes_finalization();
            Config.Config_finalization();            
            PEstatus.PEstatus_finalization();
            Macros.Macros_finalization();
            ErrorAdapter.ErrorAdapter_finalization();            
            Insp.Insp_finalization();
            OthrItms.OthrItms_finalization();

            // Set only after every finalization routine above has returned.
            globalFinazationDone = true;
        }
    }

    @Override
    public void Close() {
        // The base class closes first and global finalization follows; because the flag is static,
        // a second Close on any instance finalizes nothing.
        super.Close();
        globalFinalization();
    }

    /**
     * Empty hook; nothing in this class calls it.
     */
    @SuppressWarnings("unused")
    public void projectClosed(TProjectWithPEAPI project) {
    }
    
    /**
     * Returns false if a dialog is already pending; otherwise it marks one pending, posts it to
     * the UI thread and returns true right away, before the user answers.
     */
    public boolean showServiceConfigurationPage() {
    	if (configurationPageOpened)
    		return false;
    	
    	Display display = Display.getDefault();
    	
    	configurationPageOpened = true;
    	
    	// asyncExec queues the dialog on the UI thread, so this method can be called from any
    	// thread without blocking.
    	display.asyncExec(new Runnable() {			
			@Override
			public void run() {				
		        Shell shell;        

		        // Runs on the UI thread, so getActiveShell is legal here; without an active
		        // window, any available shell is used as the parent.
		        shell = display.getActiveShell();
		            
		        if (shell == null) 
		        	shell = ShellProvider.getAnyShellParent(display);

		        // Button 0, open preferences, is the default; button 1 is ignore.
		        MessageDialog dialog = new MessageDialog(shell,
		                Messages.Service_Label_Service, null,
		                Messages.Service_Error_PEdirNotFound,
		                MessageDialog.ERROR,
		                new String[] { Messages.Service_OpenPreferences, Messages.Service_Error_Ignore, }, 
		                0);

		        int result = dialog.open();

		        // Only the ignore answers return early; any other result, including 0, goes on to
		        // open the preference page.
		        if (result == 1) {
	            	configurationPageOpened = false;
		        	return;
		        } else
		        	if (result == 2) {
		            	configurationPageOpened = false;
		        		return;
		        	}

        		// Opens the preference page with that id; a null dialog is skipped.
        		PreferenceDialog pref = PreferencesUtil
						.createPreferenceDialogOn(shell,
								"com.lorridor.core.client.page", null, //$NON-NLS-1$
								null);

		        if (pref != null)
		        	pref.open();
		        
		        // Cleared after the preference dialog closes, so a later failed check can show the
		        // dialog again.
		        configurationPageOpened = false;
			}
		});

        return true;
    }
    
    /**
     * Validates the configured system directory before startup. A null directory, or one without a
     * Config subfolder, queues the configuration dialog and returns false, which makes
     * doInitApplication return without scheduling anything. For example, a directory /opt/x passes
     * only if /opt/x/Config exists.
     */
    private boolean checkForWorkspaceAndLocalPathProblems() {
        String systemDirectory = PEConfiguration.SystemDirectory;
        if (systemDirectory == null) {
        	showServiceConfigurationPage();
            return false;
        }

        // check if this path looks like valid
        // Processor Expert path, probe if its Config
        // folder exists
        File file;
        
        file = new File(UtilsFile.convertToOSPathFormat(systemDirectory+"/Config")); //$NON-NLS-1$
        if (!file.exists()) {
        	showServiceConfigurationPage();
        	return false;
        }

        return true;
    }
}
