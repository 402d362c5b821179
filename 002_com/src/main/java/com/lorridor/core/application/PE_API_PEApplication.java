/*
 * Starts the Processor Expert service inside Eclipse and tracks when it is ready.
 * doInitApplication first checks the system directory, then runs globalInitialization once to set
 * up the statics of every module, then schedules a background Job. That job loads the
 * configuration, the component, processor and template lists, the compilers, the categories and
 * the license manager, runs a database update when one is needed, and only then sets isInited.
 * Callers such as openProject block in waitUntilInited, which polls isInited and can show a
 * progress dialog fed through the shared initedProgress field. Failures travel through
 * Config.CriticalErrorCode, which the job's finally block turns into a workspace error marker.
 */
package com.lorridor.core.application;

import com.lorridor.configuration.PEConfiguration;
import com.lorridor.core.PEApi;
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
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.ui.dialogs.ShellProvider;
import com.lorridor.utils.files.UtilsFile;

import java.io.File;
import java.net.URL;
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
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.ProgressMonitorWrapper;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;

/**
 * Service-side application object; the constructor publishes the instance through
 * PE_API.PEApplication, and readiness is exposed through isInited and waitUntilInited rather than
 * by blocking in doInitApplication.
 */
public class PE_API_PEApplication extends IPEApplication{
    // dialog show constants
    private static final int WAIT_DLG_TOTAL_WORK = 1000;
    /**
     * 15 * 60 * 1000 = 900000 ms; both wait loops subtract their 200 ms sleep from this, so they
     * give up after about 4500 iterations.
     */
    private static final int WAIT_INITIALIZATION_TIMEOUT = 15 * 60 * 1000; // 15 minutes
    private static final String CRLF = "\r\n";
    /** Application initialization has been already done. */
    private static boolean   globalInitializationDone = false;
    /** Application finazation has been already done. */
    private static boolean   globalFinazationDone     = false;
    /**
     * Lock shared by globalInitialization and globalFinalization, so module setup and teardown
     * never overlap and their done flags are read and written under it.
     */
    private static Object synchronizer = new Object();
    /**
     * Written by the startup Job's thread and polled by waiting threads, hence volatile; it
     * becomes true only at the end of a successful job run.
     */
    private volatile boolean isInited = false;
    /**
     * Progress on the 0..WAIT_DLG_TOTAL_WORK scale, written by ShadowProgressMonitor.worked on the
     * job thread and read by the wait dialog's polling loop.
     */
    private volatile int initedProgress = 0;
    /**
     * Non-null only while the startup job body runs; the wait dialog reads it to show the job's
     * current task and subtask names.
     */
    private volatile ShadowProgressMonitor shadowProgressMonitor = null;
    /**
     * Set while a wait dialog is showing, so a second waiter polls silently instead of opening
     * another dialog.
     */
    private static boolean waitingForInitedDlgShown = false;
    /**
     * MEDIUM date and time style, used to prefix the console log lines written during startup.
     */
    private DateFormat format = DateFormat.getDateTimeInstance(2, 2);
    /**
     * Set in doInitApplication before the job is scheduled; the job writes its completion time
     * stamp into it.
     */
    private PEApplication applicationClient;
    /**
     * Guards showServiceConfigurationPage so only one configuration dialog is queued at a time;
     * the dialog's runnable clears it when it finishes.
     */
    private boolean configurationPageOpened=false;
    /**
     * Created by the startup job from the license.dat path it finds, or from an empty name when no
     * file is found.
     */
    public TPE_LicenseManager PE_LicenseManager;

    /**
     * Each construction overwrites PE_API.PEApplication, so it refers to the most recently created
     * instance.
     */
    public PE_API_PEApplication() {
        PE_API.PEApplication = this;
    }

    /**
     * Returns without scheduling anything when already inited, when the system directory check
     * fails, or when globalInitialization throws. Otherwise it schedules the startup job and
     * returns at once, before the service is ready, so callers must use isInited or
     * waitUntilInited.
     */
    public void doInitApplication(final PEApplication application) {
        // The explicit isInited check below stops a repeated call from rerunning setup even if the
        // assertion does not throw.
        DelphiSystem.Assert(!isInited, "PEApplication is already inited!");

        if (isInited) {
            return;
        }

        // On failure the check has already queued the configuration dialog, so there is nothing
        // more to do here.
        if (!checkForWorkspaceAndLocalPathProblems()) {

            return;
        }

        this.applicationClient = application;
        // A missing beancache folder under the all-users configuration directory counts as a first
        // run; together with an update check, this decides only the job's title and whether it is
        // shown to the user.
        final File beanCacheDir = new File(PEConfiguration.getAllUsersConfigDirectory() + File.separator +  "beancache");
        final TUpdateThread updateThread = new TUpdateThread();
        // Short-circuit evaluation: the update check runs only when the bean cache already exists.
        final boolean longServiceStartup = !beanCacheDir.exists() || updateThread.checkIfUpdateNeeded();
        try {
            // Runs synchronously on the calling thread, so all module statics exist before the job
            // touches Config.
            PE_API_PEApplication.globalInitialization();
        } catch (Exception e) {
            PEDebug.printStackTraceForDebug(e);
            Config.CriticalErrorCode = 160;
            Config.CriticalErrorMessage = e.getMessage();
            return;
        }catch(AssertionError ae) {
            PEDebug.printStackTraceForDebug(ae);
            return;
        }

        Job job = new Job(longServiceStartup ? "Initial setup of Processor Expert service" : "Processor Expert service") {

            @Override
            protected IStatus run(IProgressMonitor jobMonitor) {
                // Wraps the job's monitor so every unit of work and every task name is mirrored
                // into fields that waitUntilInited can read.
                shadowProgressMonitor = new ShadowProgressMonitor(jobMonitor);

                // The fixed steps below consume 2+1+35+40+7+1+2+1+1 = 90 of the 100 units; without
                // an update the last worked(10) completes the bar.
                SubMonitor monitor = SubMonitor.convert(shadowProgressMonitor, 100);
                monitor.subTask("Starting Processor Expert service");
                long timeStampStartServiceOnly = System.currentTimeMillis();
                try {
                    // A fresh update check inside the job; this instance is the one that later
                    // runs proceedUpdatePE.
                    TUpdateThread updateThread = new TUpdateThread();
                    boolean updateNeeded = updateThread.checkIfUpdateNeeded();

                    if (updateNeeded) {
                        // 1000 - 1000/10 = 900 remaining units, so after the 90 units of fixed
                        // steps the update's newChild(910) gets most of the bar.
                        monitor.setWorkRemaining(WAIT_DLG_TOTAL_WORK - WAIT_DLG_TOTAL_WORK / 10);
                    }

                    monitor.worked(2);

                    // One status object is passed to every loading step below and freed once they
                    // have all finished.
                    TPE_Sts peSts = TPE_Sts.createPE_Status();

                    try {
                        // A load failure becomes code 1, which the finally block reports as a
                        // missing or corrupted configuration file; an AssertionError is only
                        // printed and the job continues.
                        Config.loadPE_Config(peSts);
                    } catch (Exception e) {
                        PEDebug.printStackTraceForDebug(e);
                        Config.CriticalErrorCode = 1;
                        Config.CriticalErrorMessage = e.getMessage();
                        return Status.CANCEL_STATUS;
                    }catch(AssertionError ae) {
                        PEDebug.printStackTraceForDebug(ae);
                    }

                    // Version strings come from the configuration just loaded, so they can only be
                    // published after loadPE_Config.
                    PEApplication.setProductVersion(Config.ProductVersionNumber.toString());
                    PEApplication.setProductInfo(Config.ProductSpecificVersionForInfoName.toString());
                    PEApplication.setCoreVersion(Config.getPE_VersionShort().toString());


                    // The prompt appears only when the configuration enables it, the user has not
                    // opted out, and a URL is configured; asyncExec moves the dialog onto the UI
                    // thread because the job runs in the background.
                    if (Config.CnfShowThirdPartyToolsSummary && PEApplication.allowShowThirdPartyToolsSummary && Config.ThirdPartyToolsSummaryURL != null) {
                        Display.getDefault().asyncExec(new Runnable(){
                            @Override
                            public void run() {
                                // The "Do not show again" toggle starts checked (toggle state
                                // true), so unless the user unchecks it the prompt is disabled
                                // after its first showing.
                                MessageDialogWithToggle messageDialog =
                                        MessageDialogWithToggle.openYesNoQuestion(
                                                Display.getDefault().getActiveShell(),
                                                "Processor Expert 3rd party tools",
                                                MessageFormat.format("To leverage all features of Processor Expert, it is recommended to install several third-party tools. Do you want to open page with links for download?\n\nURL: {0}", Config.ThirdPartyToolsSummaryURL),
                                                "Do not show again",
                                                true,
                                                null,
                                                null);
                                // Clearing the flag and saving the settings makes the opt-out
                                // persist across sessions.
                                if (messageDialog.getToggleState()) {
                                    PEApplication.allowShowThirdPartyToolsSummary = false; // no second and next message
                                    PEApplication.saveSettings();
                                }

                                if (messageDialog.getReturnCode() == IDialogConstants.YES_ID) {
                                    // The configured value is first tried as a path under the user
                                    // working directory, then under the system directory, and only
                                    // if neither file exists is it parsed as a URL; a malformed
                                    // URL lands in the catch below as an error dialog.
                                    File f = new File(PEConfiguration.UserWorkingDirectory + File.separator + Config.ThirdPartyToolsSummaryURL);
                                    if (!f.exists()) {
                                        f = new File(PEConfiguration.SystemDirectory + File.separator + Config.ThirdPartyToolsSummaryURL);
                                    }
                                    try {
                                        if (f.exists()) {
                                            PEApi.showHtmlInExternalBrowser(f.toURI().toURL());
                                        } else {
                                            PEApi.showHtmlInExternalBrowser(new URL(Config.ThirdPartyToolsSummaryURL));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        MessageDialog.openError(Display.getDefault().getActiveShell(), "Error", e.getMessage());
                                    }
                                }
                            }
                        });
                    }

                    monitor.worked(1);
                    //Load all componets

                    try {
                        // Beans and templates are only listed, while processors are loaded in
                        // INITIALIZATION mode; the child monitors take 35, 40 and 7 units of the
                        // 100.
                        Config.makeListOfBeans(peSts, Config.ComponentUpdateMode.LIST_ONLY, monitor.newChild(35, SubMonitor.SUPPRESS_NONE));

                        Config.makeListOfSupportedProcessors(peSts,Config.ComponentUpdateMode.INITIALIZATION, monitor.newChild(40, SubMonitor.SUPPRESS_NONE));
                        Config.makeListOfGlobalTemplates(peSts, Config.ComponentUpdateMode.LIST_ONLY, monitor.newChild(7, SubMonitor.SUPPRESS_NONE));

                        monitor.subTask("Updating variants of peripheral components");
                        Config.makePrphInitCompVariants(peSts);
                        monitor.worked(1);
                        // Compilers get a 2-unit child monitor; categories are read after the
                        // component lists are built.
                        PE_Compiler.loadCompilers(peSts, monitor.newChild(2, SubMonitor.SUPPRESS_NONE));
                        monitor.subTask("Updating component categories");
                        Config.readCategoriesInfo(peSts);
                        monitor.worked(1);

                        peSts.freePE_status();

                        monitor.worked(1);
                    } catch (Exception e) {
                        if (PEDebug.isFSLdebug()) {
                            e.printStackTrace();
                        }

                        Config.CriticalErrorCode = 160;
                        Config.CriticalErrorMessage = e.getMessage();
                        return Status.CANCEL_STATUS;
                    }catch(AssertionError ae) {
                        if (PEDebug.isFSLdebug()) {
                            ae.printStackTrace();
                        }

                    }

                    monitor.subTask("Initialization of license manager");
                    // Lookup order: SystemDirectory/license.dat, then license.dat under the
                    // MCU_ProductDir environment variable, otherwise an empty name. For example,
                    // SystemDirectory "/opt/pe" gives "/opt/pe/license.dat" in OS separator form.
                    String licenseFileNameStr = UtilsFile.convertToOSPathFormat(
                            PEConfiguration.SystemDirectory + "/license.dat");
                    File licenseFile = new File(licenseFileNameStr);
                    // This initial value is replaced in both branches below.
                    String licenseFileName = licenseFile.toString();

                    if (licenseFile.exists()) {
                        licenseFileName = licenseFile.toString();
                    } else {
                        licenseFileName = "";
                        String mcuProductDir = System.getenv("MCU_ProductDir");

                        if (mcuProductDir != null) {
                            licenseFileNameStr = UtilsFile.convertToOSPathFormat(mcuProductDir + "/license.dat");
                            licenseFile = new File(licenseFileNameStr);

                            if (licenseFile.exists()) {
                                licenseFileName = licenseFile.toString();
                            }
                        }
                    }

                    PE_LicenseManager = new TPE_LicenseManager(licenseFileName);

                    if (PE_LicenseManager == null) {
                        ServiceActivator.logAppend(IStatus.ERROR,
                                "Processor Expert could not find license file. Licensed components will not work. Please check: "
                                        + licenseFileNameStr);
                    }

                    // Reaching this point marks startup as successful; a code of 0 means the
                    // finally block creates no error marker.
                    Config.CriticalErrorCode = 0;
                    Logging.logConsole(format.format(Calendar.getInstance().getTime()) + " Successfully started Processor Expert service",  "com.elnerix.lorridor.core.service");

                    // Completion time stamp for the client, taken before the optional database
                    // update.
                    applicationClient.timeStampStartComplete = System.currentTimeMillis(); // finalize time stamp

                    long timeStampStartedServiceOnly = System.currentTimeMillis(); // finalize time stamp

                    // DEBUG_SHOW_PERFORMANCE_MESSAGES is tested as a bit in the debug level mask.
                    if ((PEDebug.getDebugLevel() & PEDebug.DEBUG_SHOW_PERFORMANCE_MESSAGES) > 0) {
                        System.out.println("PExService (only): start time "
                                + String.valueOf(timeStampStartedServiceOnly - timeStampStartServiceOnly)
                                + " ms.");
                    }

                    try {
                        // An update failure is logged but is not critical: the catch below only
                        // logs it, and isInited is still set afterwards.
                        if (updateNeeded) {
                            Logging.logConsole(format.format(Calendar.getInstance().getTime()) + " Updating of Processor Expert database, please wait.", "com.elnerix.lorridor.core.service");
                            long timeStampStartUpdate = System.currentTimeMillis(); // finalize time stamp
                            // Runs the update under the large child monitor reserved by
                            // setWorkRemaining earlier.
                            updateThread.proceedUpdatePE(monitor.newChild(910));

                            if ((PEDebug.getDebugLevel() & PEDebug.DEBUG_SHOW_PERFORMANCE_MESSAGES) > 0) {
                                long timeStampUpdated = System.currentTimeMillis(); // finalize time stamp
                                System.out.println("PExAction: Updating of PEx databases took "
                                        + String.valueOf(timeStampUpdated - timeStampStartUpdate) + " ms.");
                            }
                            Logging.logConsole(format.format(Calendar.getInstance().getTime()) + " Updating of Processor Expert finished.", "com.elnerix.lorridor.core.service");
                        }
                        else {
                            // Consumes the last 10 of the 100 units when there is no update.
                            monitor.worked(10);
                        }
                    } catch (Exception e) {
                        if (PEDebug.isFSLdebug()) {
                            e.printStackTrace();
                        }
                        Logging.logConsole(format.format(Calendar.getInstance().getTime()) + " FAILED updating Processor Expert database: " + e.getMessage(), "com.elnerix.lorridor.core.service");
                    }
                    // The only place isInited becomes true, after all loads and the optional
                    // update, which releases every waiter.
                    isInited = true;

                    return Status.OK_STATUS;

                } finally {
                    // Runs on every exit, including the CANCEL returns; clearing the monitor means
                    // wait dialogs opened later see no task names.
                    shadowProgressMonitor = null;

                    // A code of -1 is reported as 160, so it gets the generic "Unable to
                    // initialize" message below.
                    if (Config.CriticalErrorCode == -1) {
                        Config.CriticalErrorCode = 160;
                    }

                    // Any nonzero code is logged and recorded as an error marker on the workspace
                    // root.
                    if (Config.CriticalErrorCode != 0) {

                        Logging.logConsole(format.format(Calendar.getInstance().getTime()) + " FAILED starting Processor Expert service", "com.elnerix.lorridor.core.service");
                        IWorkspace root = ResourcesPlugin.getWorkspace();
                        IWorkspaceRoot workspaceRoot = root.getRoot();
                        IMarker marker = null;

                        try {
                            marker = workspaceRoot.createMarker("com.lorridor.errors.audit"); //$NON-NLS-1$
                        } catch (CoreException e) {
                            if (PEDebug.isFSLdebug()) {
                                e.printStackTrace();
                            }

                            // A return inside finally replaces whatever status the try block was
                            // returning.
                            return Status.OK_STATUS;
                        }

                        String msg;

                        // Maps known critical codes to messages: 130 uses the stored message as
                        // is, 160 appends it to a generic prefix, and unknown codes show only
                        // their number.
                        switch (Config.CriticalErrorCode) {
                        case 1:
                            msg = "Processor Expert configuration file not found or corrupted (PE[_??].cfg).";
                            break;

                        case 2:
                            msg = "Processor Expert registration failed. " + Config.CriticalErrorMessage;
                            break;

                        case 3:
                            msg = "Processor Expert IDE version mismatch.";
                            break;

                        case 254:
                            msg = "Unable to initialize Processor Expert. MSXML 3.0 required. See readme.txt for more details. Processor Expert will not work.";
                            break;

                        case 130:
                            msg = Config.CriticalErrorMessage;
                            break;

                        case 160:
                            msg = "Unable to initialize Processor Expert service: "
                                    + Config.CriticalErrorMessage;
                            break;

                        default:
                            msg = "Processor Expert was stopped by critical error: #"
                                    + String.valueOf(Config.CriticalErrorCode);
                        }

                        try {
                            // If setting the attributes fails, the marker is left as created
                            // without them.
                            marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
                            marker.setAttribute(IMarker.MESSAGE, msg);
                            marker.setAttribute(IMarker.PRIORITY, IMarker.PRIORITY_HIGH);
                            marker.setAttribute(IMarker.LOCATION, "Processor Expert service"); //$NON-NLS-1$
                        } catch (CoreException e) {
                            if (PEDebug.isFSLdebug()) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            protected void canceling() {
                super.canceling();
            }
        };
        // The job is made a user job only for a long startup, and it is scheduled only while
        // ServiceActivator is active. If it is not active the job never runs, isInited stays
        // false, and waiters run until the timeout.
        job.setUser(false);
        if (ServiceActivator.isActive()) {
            try {
                job.setUser(longServiceStartup); // told to user that job is running only in case of long time it takes
                job.schedule();
            } catch (Exception e) {
                ServiceActivator.logAppend(IStatus.ERROR, e.getMessage());
            }
        }
    }

    /**
     * Idempotent under the shared lock: it calls every module's initializeModule, then the
     * per-module dynamic initialization hooks. If any call throws, the done flag stays false and
     * the next call starts again from the first module.
     */
    public static void globalInitialization() {

        synchronized (synchronizer) {
            if ( globalInitializationDone ) {
                return;
            }
            AHWT.initializeModule();
            Beans.initializeModule();
            BWDriverMarks.initializeModule();
            BWLex.initializeModule();
            Cmpnts.initializeModule();
            ComponentItems.initializeModule();
            Classes.initializeModule();
            ClockPath.initializeModule();
            CDB.initializeModule();
            Cmpnts.initializeModule();
            Cnfgrtns.initializeModule();
            CompClsReg.initializeModule();
            Config.initializeModule();
            Contnrs.initializeModule();
            CompntUtils.initializeModule();
            ComponentItems.initializeModule();
            CompVariants.initializeModule();
            CpuCnct.initializeModule();
            CpuComponents.initializeModule();
            CpuComponents_XML.initializeModule();
            CPUindex.initializeModule();
            CpuItems.initializeModule();
            CpuUtils.initializeModule();
            cs_primes.initializeModule();
            Devices.initializeModule();
            DevsProc.initializeModule();
            EclipseUIintfc.initializeModule();
            ErrorAdapter.initializeModule();
            Flexis.initializeModule();
            Hw_Items.initializeModule();
            HwEx_Items.initializeModule();
            Idea2Text.initializeModule();
            IdeaTypes.initializeModule();
            InfoWin.initializeModule();
            InhrItms.initializeModule();
            InitSeqUtils.initializeModule();
            Insp.initializeModule();
            InspItms.initializeModule();
            IOTypes.initializeModule();
            Utils_System.initializeModule();
            Utils_Text.initializeModule();
            Macros.initializeModule();
            MCF.initializeModule();
            MCF_V1.initializeModule();
            Mdsp.initializeModule();
            Mdsp_Phantoms.initializeModule();
            Mdsp_pred.initializeModule();
            MemMapDef.initializeModule();
            MemMapView.initializeModule();
            Messgs.initializeModule();
            MeSys.initializeModule();
            MeSys51.initializeModule();
            MHC08.initializeModule();
            Mhcs08.initializeModule();
            Mhcs12.initializeModule();
            mhcs12_pred.initializeModule();
            MHCS12X_pred.initializeModule();
            Model.initializeModule();
            Model_GDN.initializeModule();
            ModelBnd.initializeModule();
            ModelCPU.initializeModule();
            ModelCpuDataDriven.initializeModule();
            ModelCPUsupport.initializeModule();
            Modeldev.initializeModule();
            ModelLdr.initializeModule();
            MODELRD.initializeModule();
            MQorIQ.initializeModule();
            MRegister.initializeModule();
            MRS08.initializeModule();
            Names.initializeModule();
            OthrItms.initializeModule();
            PE_API_constants.initializeModule();
            PE_API_definition.initializeModule();
            PE_Compiler.initializeModule();
            PE_XML_interface.initializeModule();
            PELicenseManager.initializeModule();
            PEserver.initializeModule();
            PESL_Utils.initializeModule();
            TPE_Sts.initializeModule();
            PEtypes.initializeModule();
            PExAppMngrUtils.initializeModule();
            prime.initializeModule();
            Progs.initializeModule();
            Project.initializeModule();
            ProjExt.initializeModule();
            PrphInspUtils.initializeModule();
            SimpleSyntax.initializeModule();
            SomeUtils.initializeModule();
            StringTokenizer.initializeModule();
            SYSTEM.initializeModule();
            SysUtils.initializeModule();
            Timing.initializeModule();
            Tmg_Items.initializeModule();
            Utils.initializeModule();
            Utils_Console.initializeModule();
            Utils_Convert.initializeModule();
            Utils_Files.initializeModule();
            Utils_Mem.initializeModule();
            Utils_StorageTxt.initializeModule();
            Utils_StrList.initializeModule();
            Utils_System.initializeModule();
            Utils_Text.initializeModule();
            Utils_XML_Cnv.initializeModule();
            UtilsArrays.initializeModule();

            //Dynamic init
            MemMapView.MemMapView_initialization();
            Utils_XML_Cnv.initializeModule();
            Utils_Files.Utils_Files_initialization();
            InfoWin.InfoWin_initialization();
            PEtypes.PEtypes_initialization();
            Project.Project_initialization();
            Timing.Timing_initialization();
            CDB.CDB_initialization();
            Hw_Items.Hw_Items_initialization();
            ComponentItems.ComponentItems_initialization();
            CompVariants.CompVariants_initialization();
            InhrItms.InhrItms_initialization();
            prime.Prime_initialization();
            CompClsReg.CompClsReg_initialization();
            Modeldev.Modeldev_initialization();
            MODELRD.ModelRD_initialization();
            Devices.Devices_initialization();
            Config.Config_initialization();
            CpuItems.CpuItems_initialization();
            Macros.Macros_initialization();
            MRegister.Register_initialization();
            ErrorAdapter.ErrorAdapter_initialization();
            Insp.Insp_initialization();
            InspItms.InspItms_initialization();
            OthrItms.OthrItms_initialization();
            // Set last, so the flag means that every call above completed.
            globalInitializationDone = true;
        }
    }

    @Override
    public IPEProject getActiveProject(StringBuffer FileName) {
        return null;
    }

    /**
     * Handles two commands and answers every other InfoType with an error XML result.
     * "GetCompilersIndex" returns the compilers index XML. "UpdateComponentsList" rebuilds the
     * bean and template lists with no progress reporting and answers OK even if the rebuild threw.
     * Param is not read.
     */
    @Override
    public StringBuffer getAppInfo(StringBuffer InfoType, StringBuffer Param) {
        StringBuffer Result = new StringBuffer(
                "<Result>Unknown PE application information request command!</Result>");

        String infoType = InfoType.toString();

        if ("GetCompilersIndex".equals(infoType)) {
            Result = new StringBuffer().append(PE_Compiler.getCompilersIndexXML());
        } else if ("UpdateComponentsList".equals(infoType)) {
            TPE_Sts peSts = TPE_Sts.createPE_Status();
            try {
                Config.makeListOfBeans(peSts, Config.ComponentUpdateMode.LIST_ONLY, new NullProgressMonitor());
                Config.makeListOfGlobalTemplates(peSts, Config.ComponentUpdateMode.LIST_ONLY, new NullProgressMonitor());
            } catch (Exception e) {
                if (PEDebug.isFSLdebug()) {
                    e.printStackTrace();
                }
            }
            Result = new StringBuffer("<Result>OK</Result>");
            peSts.freePE_status();
        }

        return Result;
    }

    @Override
    public StringBuffer getConfigFileContent(StringBuffer FileName) {
        return null;
    }

    @Override
    public String getID() {
        String idString = "<PE>" + CRLF
                + "   <product name=\"" + "Processor Expert" + "\" version=\"" + Config.getProductVersionShort() + "\" "
                + "info=\"" + Config.ProductSpecificVersionForInfoName + "\"/>" + CRLF
                + "   <ide "
                + "name=\"" + "Processor Expert" + ' ' + "Eclipse IDE/Service" + "\" "
                + "version=\"" + Config.getPE_VersionShort() + "\" "
                + "info=\"" + Config.PE_SpecificVersionForInfoName + "\"/>" + CRLF
                + "   <PE_API version=\"" + "2.00" + "\"/>" + CRLF
                + "   <PE_SysDir path=\"" + Config.SystemDirectory + "\"/>" + CRLF
                + "</PE>";
        return idString;
    }

    @Override
    public int getLicense(StringBuffer ToolName) {
        return super.getLicense(ToolName);
    }

    @Override
    public IPEProjectList getProjects() {
        return super.getProjects();
    }

    /**
     * Blocks until the startup job finishes, showing a dialog when called on the UI thread; if
     * startup has not succeeded, it logs and returns null. FilePath appears only in that log line:
     * the result is a new TProjectWithLicenses cleared with cpmCLEAR_ALL.
     */
    @Override
    public TProject openProject(StringBuffer FilePath) {
        if (!isInited) {
            waitUntilInited("Waiting for Processor Expert start-up.");
            if (!isInited) {
                Logging.logConsole(format.format(Calendar.getInstance().getTime()) + " " +
                        MessageFormat.format("Could not open project {0}. Processor Expert service is not initiated yet.", FilePath.toString()), "com.elnerix.lorridor.core.service");
                return null;
            }
        }
        try {
            final TProjectWithPEAPI project = new TProjectWithLicenses();
            synchronized (project) {
                // projectOpened runs only when the clear succeeds, but the project is flagged as
                // opened through the API and returned either way.
                if (project.clearProject(Project.TClearProjectMode.cpmCLEAR_ALL)) {
                    projectOpened(project);
                }
                project.OpenedByCOMAPI = true;
            }
            return project;
        } catch (Exception e) {
            if (PEDebug.isFSLdebug()) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @SuppressWarnings("synthetic-access")
    public boolean waitUntilInited(final String waitMessage) {

        Display display = Display.getCurrent();
        Shell shell;

        try {
            shell = (display != null) ? display.getActiveShell() : null;
        } catch (Exception e) {
            shell = null;
        }

        if (shell == null || waitMessage == null || waitingForInitedDlgShown) { // waiting without dialog
            // Polls every 200 ms and ends on success, on the 15-minute timeout, on a positive
            // critical code, or when the workbench is closing; a negative code does not end the
            // wait.
            int safeExit = WAIT_INITIALIZATION_TIMEOUT;
            int delay = 200;
            while (true) {
                if (isInited) {
                    break;
                }
                if (safeExit <= 0 || Config.CriticalErrorCode > 0) {
                    break;
                }
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    if (PEDebug.isFSLdebug()) {
                        e.printStackTrace();
                    }
                }
                safeExit -= delay;

                // isWorkbenchRunning is checked first, so getWorkbench is only reached while a
                // workbench exists.
                if (PlatformUI.isWorkbenchRunning() && PlatformUI.getWorkbench().isClosing()) {
                    break;
                }
            }
        } else { // waiting with progress dialog
            // Set before the dialog opens, so a call made while it is showing takes the silent
            // branch.
            waitingForInitedDlgShown = true;
            ProgressMonitorDialog dialog = new ProgressMonitorDialog(shell);

            try {
                // With fork true the runnable runs off the UI thread, and with cancelable false
                // the dialog offers no cancel, so it ends only through the loop's own exit
                // conditions.
                dialog.run(true, false, new IRunnableWithProgress(){

                    @Override
                    public void run(IProgressMonitor monitor) {
                        monitor.beginTask(waitMessage, WAIT_DLG_TOTAL_WORK);
                        int internalTotalWorked = 0;
                        int safeExit = WAIT_INITIALIZATION_TIMEOUT;
                        int delay = 200;
                        // Captured once; if the job has not started yet this stays null and only
                        // the bar moves, with no task names.
                        ShadowProgressMonitor copyMonitor = shadowProgressMonitor;
                        while (true) {
                            if (isInited) {
                                break;
                            }
                            if (safeExit <= 0 || Config.CriticalErrorCode > 0) {
                                break;
                            }
                            // Turns the absolute progress into deltas: if initedProgress goes 0,
                            // 90, 300, the dialog gets worked(90) and then worked(210).
                            int currentWork = initedProgress;
                            int worked = currentWork - internalTotalWorked;
                            internalTotalWorked = currentWork;
                            if (worked > 0) {
                                monitor.worked(worked);
                                if (copyMonitor != null) {
                                    String lastTaskName = copyMonitor.getLastTaskName();
                                    if (lastTaskName == null) {
                                        lastTaskName = "Initialization";
                                    }
                                    // Shows the job's current task, or "Initialization" when no
                                    // task name was set, followed by its last subtask.
                                    monitor.subTask(lastTaskName + " - " + copyMonitor.getLastSubTaskName());
                                }
                            }
                            try {
                                Thread.sleep(delay);
                            } catch (InterruptedException e) {
                                if (PEDebug.isFSLdebug()) {
                                    e.printStackTrace();
                                }
                            }
                            safeExit -= delay;

                            if (PlatformUI.getWorkbench().isClosing()) {
                                break;
                            }
                        }
                        monitor.done();
                        // Cleared both here and in finally, so the flag is reset even if run
                        // throws.
                        waitingForInitedDlgShown = false;
                    }
                });
            } catch (Exception e1) {
                if (PEDebug.isFSLdebug()) {
                    e1.printStackTrace();
                }
            } finally {
                waitingForInitedDlgShown = false;
            }
        }
        if (isInited && Config.CriticalErrorCode == 0) {
            return true;
        }
        return false;
    }
    private void projectOpened(TProjectWithPEAPI project) {

    }
    @Override
    public int releaseEventHandler(IPEApplicationEvents EventHandler) {
        return super.releaseEventHandler(EventHandler);
    }

    @Override
    public void setEventHandler(IPEApplicationEvents EventHandler) {
        super.setEventHandler(EventHandler);
    }

    /**
     * Runs the modules' finalization hooks once under the shared lock; a second call asserts in
     * debug mode and returns. globalInitializationDone is not reset, so a later
     * globalInitialization returns immediately.
     */
    private void globalFinalization()    {

        synchronized(synchronizer) {
            if (globalFinazationDone) {
                if (PEDebug.isFSLdebug()) {
                    DelphiSystem.Assert(false, "Attempt to second call of PE_API_PEApplication.globalFinalization!");
                }
                return;
            }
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
            Macros.Macros_finalization();
            ErrorAdapter.ErrorAdapter_finalization();
            Insp.Insp_finalization();
            OthrItms.OthrItms_finalization();
            globalFinazationDone = true;
        }
    }

    @Override
    public void Close() {
        super.Close();
        globalFinalization();
    }
    public void projectClosed(TProjectWithPEAPI project) {

    }
    /**
     * Returns false when a dialog is already pending; otherwise it queues the dialog on the UI
     * thread and returns true at once. Result 1 (Ignore) and result 2 close without further
     * action; any other result opens the service preference page, and the flag is cleared on every
     * path.
     */
    public boolean showServiceConfigurationPage() {
        if (configurationPageOpened) {
            return false;
        }
        Display display = Display.getDefault();
        configurationPageOpened = true;
        display.asyncExec(new Runnable(){

            public void run() {

                // Without an active shell, such as during startup, any available shell from
                // ShellProvider becomes the parent.
                Shell shell = display.getActiveShell();
                if (shell == null) {
                    shell = ShellProvider.getAnyShellParent(display);
                }
                MessageDialog dialog = new MessageDialog(
                        shell, Messages.Service_Label_Service, null,
                        MessageFormat.format(Messages.Service_Error_PEdirNotFound, PEConfiguration.getSystemDirectory()),
                        MessageDialog.ERROR, // message type
                        new String[] {Messages.Service_OpenPreferences, Messages.Service_Error_Ignore},
                        0); // open Preferences option is the default
                int result = dialog.open();
                if (result == 1) { // ignore
                    configurationPageOpened = false;
                    return;
                } else if (result == 2) {
                    configurationPageOpened = false;
                    return;
                }
                PreferenceDialog pref =
                        PreferencesUtil.createPreferenceDialogOn(shell, "com.lorridor.core.client.page", //$NON-NLS-1$
                                null, null);
                if (pref!=null) {
                    pref.open();
                }
                configurationPageOpened = false;
            }

        });
        return true;

    }

    /**
     * Fails when SystemDirectory is null or has no Config subfolder, for example "/opt/pe" needs
     * "/opt/pe/Config". In both cases the configuration dialog is queued before returning false.
     */
    private boolean checkForWorkspaceAndLocalPathProblems() {
        String systemDirectory = PEConfiguration.SystemDirectory;
        if (systemDirectory == null) {
            showServiceConfigurationPage();
            return false;
        }
        File file = new File(UtilsFile.convertToOSPathFormat(systemDirectory + "/Config"));
        if (!file.exists()) {
            showServiceConfigurationPage();
            return false;
        }
        return true;
    }

    public boolean isInited() {
        return isInited;
    }

    /**
     * Pass-through monitor that keeps the cumulative work and the last task and subtask names, and
     * writes scaled progress into the outer instance's initedProgress.
     */
    class ShadowProgressMonitor extends ProgressMonitorWrapper {
        private int totalWorked;
        private int totalWorkCopy;
        private String lastTaskName;
        private String lastSubTaskName;
        protected ShadowProgressMonitor(IProgressMonitor monitor) {
            super(monitor);
        }

        @Override
        public void beginTask(String name, int totalWork) {
            super.beginTask(name, totalWork);
            // A non-positive total, such as an unknown amount of work, falls back to 100, so the
            // scaling divisor stays nonzero.
            this.totalWorkCopy = (totalWork > 0) ? totalWork : 100;
        }

        @Override
        public void worked(int work) {
            this.totalWorked += work;
            super.worked(work);
            // The multiplication happens before the division so integer math keeps precision: with
            // a total of 100 and 45 units worked, 1000 * 45 / 100 = 450.
            PE_API_PEApplication.this.initedProgress = WAIT_DLG_TOTAL_WORK * totalWorked/totalWorkCopy;
        }

        @Override
        public void setTaskName(String name) {
            // Remembered so the wait dialog can show the job's current task name.
            this.lastTaskName = name;
            super.setTaskName(name);
        }

        @Override
        public void subTask(String name) {
            // Remembered so the wait dialog can append the latest subtask to its label.
            this.lastSubTaskName = name;
            super.subTask(name);
        }

        public String getLastTaskName() {
            return lastTaskName;
        }

        public String getLastSubTaskName() {
            return lastSubTaskName;
        }

    }
}
