/*
 * Keeps a local project model in step with a project held by a remote service, sending every
 * change as a named command over clientThread and blocking until its answer arrives. Adding or
 * removing components and configurations, options, macro symbols and file contents all go through
 * sendCommandWaitResult, which resynchronizes and resends once when an answer shows the service
 * has lost the project or component. synchronizePEProject either loads the service's current
 * content or, when the service has no project, opens or creates it there and pushes paths,
 * generation info and settings. The idleBusy counter and the synchronizedPEproject flag decide
 * when idle() may resynchronize and when isBusy() reports busy, and background jobs wait for the
 * login and then call idle(). Code generation first uploads the user-edited modules, and
 * synchronizeGeneratedFiles afterwards pulls the generated files back into the workspace.
 */
package com.lorridor.core.socketclient;

import com.lorridor.core.Bean;
import com.lorridor.core.CPU;
import com.lorridor.core.Comp;
import com.lorridor.core.CommonStrings;
import com.lorridor.core.Configuration;
import com.lorridor.core.GeneratedFileInfo;
import com.lorridor.core.PEApi;
import com.lorridor.core.PEApplication;
import com.lorridor.core.PEConfiguration;
import com.lorridor.core.PECoreActivator;
import com.lorridor.core.PEinterface.IPEApplication;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.PEinterface.IPEProjectObject;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.UserFolder;
import com.lorridor.core.UtilsXML;
import com.lorridor.core.defs.Types;
import com.lorridor.core.errors.ExpertError;
import com.lorridor.core.errors.ExpertErrorList;
import com.lorridor.core.errors.ExpertErrorManager;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.debug.Logging;
import com.lorridor.files.UtilsFile;
import com.lorridor.ui.dialogs.MessageBoxDialog;
import com.lorridor.ui.dialogs.ShellProvider;
import com.lorridor.utils.UpgradeOldProject;
import com.lorridor.utils.UtilsText;
import com.lorridor.utils.xml.XmlUtils;

import static com.lorridor.core.application.PE_API_constants.EMPTY_STRING;
import static com.lorridor.core.application.PE_API_constants.gtCPU;
import static com.lorridor.core.application.PE_API_constants.gtEXIST_BEANS;
import static com.lorridor.core.application.PE_API_constants.gtEXIST_LINKER;
import static com.lorridor.core.application.PE_API_constants.gtEXTERN;
import static com.lorridor.core.application.PE_API_constants.gtGENEXTRA;
import static com.lorridor.core.application.PE_API_constants.gtGENSHARED;
import static com.lorridor.core.application.PE_API_constants.gtGEN_INFO;
import static com.lorridor.core.application.PE_API_constants.gtGEN_MAKEFILE;
import static com.lorridor.core.application.PE_API_constants.gtUSERDOCS;
import static com.lorridor.core.application.PE_API_constants.gtUSERPRGS;
import static com.lorridor.core.application.PE_API_constants.otBEAN;
import static com.lorridor.core.application.PE_API_constants.otCONFIG;
import static com.lorridor.core.application.PE_API_constants.otCPU;
import static com.lorridor.core.application.PE_API_constants.otFOLDER;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.internal.preferences.Base64;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.jdom.Attribute;
import org.jdom.CDATA;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class ProjectPEremote extends ProjectPE {
	/**
	 * Path kinds sent as the first parameter of the setClientAbsolutePath command in
	 * synchronizePEProject: the system directory, the project directory and the project name.
	 */
	public static final int CLIENT_SYS_DIR = 0;
	public static final int CLIENT_PRJ_DIR = 1;
	public static final int CLIENT_PRJ_NAME = 2;

	/**
	 * Answer texts that service replies are compared with; removeProjectObject tests replies
	 * against FALSE.
	 */
	public static String TRUE = "true";
	public static String FALSE = "false";
	/**
	 * False while the local content is not confirmed to match the service. loadProject(IFile)
	 * clears it and synchronizePEProject sets it. While it is false, idle() resynchronizes,
	 * isBusy() reports busy and generate waits for it.
	 */
	protected boolean synchronizedPEproject = true;
	/**
	 * Carries every command. sendCommand returns an ID that waitForCommandResult blocks on, and
	 * its eventsThread holds the registrations through which service events reach this project and
	 * its components.
	 */
	protected ClientThread clientThread;
	/**
	 * Parsed from the ClassID child of the service's project element. It stays 0 when that child
	 * is missing or not numeric, and clearProject resets it to 0.
	 */
	public long classID;
	/**
	 * Taken from ProjectEventID when this project registers with eventsThread for project events.
	 */
	public long objectEventID;
	/**
	 * Volatile because the creation job polls it on its own thread while synchronizePEProject
	 * clears it once the service has loaded the old-format text.
	 */
	private volatile boolean oldProjectFormat = false;
	/**
	 * Set by checkForChangeMCU(true) when the change file holds creation text. It turns on the
	 * autoconnect step and the upgrade-and-save step in synchronizePEProject.
	 */
	private boolean importedProject = false;
	/**
	 * Raw text of an old-format project file, possibly rewritten by the upgrader, sent to the
	 * service as CDATA with the "load" command.
	 */
	private String oldProjectContent;
	/**
	 * Reentrancy guard. Commands sent during a sync can reach checkCommandResult, which calls
	 * synchronizePEProject again, and this counter makes that inner call return false.
	 */
	private int synchronizing = 0;

	/**
	 * Both IDs start at 0 until the service assigns real ones during synchronization.
	 */
	public ProjectPEremote(ClientThread clientThread) {
		this.clientThread = clientThread;
		classID = 0;
		objectEventID = 0;
	}

	/**
	 * A missing answer, ErrorNoProject or ErrorNoSuchComponent counts as lost sync, and the method
	 * returns whatever the resync returns. Any other answer counts as success. Example: a null
	 * answer starts synchronizePEProject, and a false result there makes the caller give up or
	 * retry.
	 */
	public boolean checkCommandResult(Element commandResult) {
		String resultStr;
		if (commandResult == null) {
			return synchronizePEProject(new NullProgressMonitor());
		}
		resultStr = commandResult.getText();
		if (resultStr.equals("ErrorNoProject")) {
			return synchronizePEProject(new NullProgressMonitor());
		} else if (resultStr.equals("ErrorNoSuchComponent")) {
			return synchronizePEProject(new NullProgressMonitor());
		}
		return true;
	}

	/**
	 * Blocks until the answer arrives. If the answer fails checkCommandResult, a resync has
	 * already been tried and the same command is sent once more. Null is returned when the second
	 * answer fails too. An unsynchronized project is resynchronized before sending, and that
	 * result is ignored.
	 */
	public Element sendCommandWaitResult(Object owner, String commandString,
			Object param1, Object param2) {
		long commandID;
		if (!synchronizedPEproject) {
			checkCommandResult(null);
		}
		Element result;
		commandID = clientThread.sendCommand(owner, commandString, param1,
				param2);
		result = clientThread.waitForCommandResult(commandID);
		if (!checkCommandResult(result)) {
			commandID = clientThread.sendCommand(owner, commandString, param1,
					param2);
			result = clientThread.waitForCommandResult(commandID);
		}
		if (!checkCommandResult(result)) {
			return null;
		}
		return result;
	}

	/**
	 * Only the answer check is applied, so a lost project is resynchronized but the command is not
	 * sent again.
	 */
	public void activate() {
		long commandID;
		commandID = clientThread.sendCommand(this, "Activate", null, null);
		checkCommandResult(clientThread.waitForCommandResult(commandID));
	}

	/**
	 * The busy count is held for the whole add so idle() cannot resynchronize in between. A
	 * component the service refuses (addProjectObject gives -1) is removed again, both locally and
	 * on the service, and null is returned.
	 */
	public Bean addBean(String beanType, Attribute[] attributes) {
		idleBusy.increment();
		Bean bean = super.addBean(beanType, attributes);
		if (bean == null) {
			idleBusy.decrement();
			return null;
		}
		if (addProjectObject(bean, attributes) == -1) {
			removeBean(bean);
			bean = null;
		}
		idleBusy.decrement();
		return bean;
	}

	/**
	 * Unlike addBean, a CPU the service refuses stays in the local model.
	 */
	public CPU addCpu(String cpuType, Attribute[] attributes) {
		CPU cpu = super.addCpu(cpuType, attributes);
		if (cpu == null)
			return null;
		addProjectObject(cpu, attributes);
		return cpu;
	}

	/**
	 * The service's answer is not checked; the new configuration is returned either way.
	 */
	public Configuration addConfigurationAction() {
		Configuration conf = super.addConfigurationAction();
		addProjectObject(conf, null);
		return conf;
	}

	/**
	 * After registration checkCompIDs runs, and a bean created from a template has its content
	 * pushed to the service through applyTemplate.
	 */
	public Bean addTemplate(String templateName, String baseDirName) {
		idleBusy.increment();
		Bean bean = super.addTemplate(templateName, baseDirName);
		if (bean != null) {
			if (addProjectObject(bean, null) == -1) {
				removeBean(bean);
				bean = null;
			}
		}
		checkCompIDs();
		if (bean != null && bean.getTemplate() != null) {
			applyTemplate(bean);
		}
		idleBusy.decrement();
		return bean;
	}

	/**
	 * Pushes the component's content to the service before the base class applies the template.
	 * The base result is returned only when content existed; otherwise the base still runs but
	 * false is returned.
	 */
	public boolean applyTemplate(Comp comp) {
		if (comp != null) {
			Element content = comp.content(EMPTY_STRING);
			if (content != null) {
				setComponentContent(comp, content);
				return super.applyTemplate(comp);
			}
		}
		super.applyTemplate(comp);
		return false;
	}

	/**
	 * Registers a component with the service and returns the ID the service assigned, or -1 when
	 * it refused or gave no usable answer. It also decides in which configurations the new
	 * component is enabled.
	 */
	protected int addProjectObject(Comp comp, Attribute[] attributes) {
		int objectType;
		boolean enableInAll = false;
		idleBusy.increment();
		// Proposes the next free ID. The service may answer with a different one, which then
		// replaces it below.
		comp.setCompID(newAvailableCompID);
		// The enable-in-all question arises only with more than one configuration. CPUs are never
		// asked, so enableInAll stays false for them and they end up enabled only in the active
		// configuration.
		if ((!(comp instanceof Configuration)) && getConfigurations().size() > 1) {
			PEApi.getDefault();
			byte behaviorOpt = PEApplication.getEnableInConfigurationOption();

			if (!(comp instanceof CPU)) {
				// Option 0 enables the component everywhere, option 1 only in the active
				// configuration, and any other value asks the user.
				switch (behaviorOpt) {
				case 0:
					enableInAll = true;
					break;
				case 1:
					enableInAll = false;
					break;
				default: {
					final Display display = Display.getDefault();
					final Boolean resultBool[] = new Boolean[1];
					// syncExec runs the dialog on the UI thread and waits for it, so resultBool is
					// filled before it is read below.
					display.syncExec(new Runnable() {

						public void run() {
							Shell shell = display.getActiveShell();
							if (shell == null)
								shell = ShellProvider
										.getAnyShellParent(display);
							MessageDialog dialog = new MessageDialog(
									shell,
									com.lorridor.ui.Messages.PEApplication_EnableNewComponentInConfigurationTitle,
									null,
									com.lorridor.ui.Messages.PEApplication_EnableNewComponentInConfiguration,
									MessageDialog.QUESTION,
									new String[] { IDialogConstants.YES_LABEL,
											"Always Yes",
											IDialogConstants.NO_LABEL }, 0);
							// Button index 0 is Yes. Index 1 is "Always Yes", which also stores
							// option 0 so later adds skip the dialog. Index 2 is No. Closing the
							// dialog leaves resultBool null.
							int resultDlg = dialog.open();
							if (resultDlg == 0)
								resultBool[0] = true;
							else if (resultDlg == 1) {
								resultBool[0] = true;
								PEApplication
										.setEnableInConfigurationOption((byte) 0);
								PEApplication.saveSettings();
							} else if (resultDlg == 2)
								resultBool[0] = false;

						}

					});
					// Boolean.TRUE.equals treats a dialog closed without an answer (null) as No.
					enableInAll = Boolean.TRUE.equals(resultBool[0]);
					break;
				}
				}
			}
		}

		// Request shape: a PEObject element with one item child carrying the type, any given
		// attributes and, except for CPUs and configurations, the enable-in-all flag.
		Element content = new Element("PEObject");
		Element item = new Element(CommonStrings.KWD_ITEM);
		item.setAttribute(CommonStrings.KWD_BEAN_TYPE, comp.getType());
		content.addContent(item);

		// CPU is tested before Bean, and CPU objects are passed where a Bean is expected
		// (removeBean(cpu)), so this order is what gives CPUs otCPU rather than otBEAN.
		objectType = otBEAN;
		if (comp instanceof CPU)
			objectType = otCPU;
		else if (comp instanceof Configuration) {
			objectType = otCONFIG;
			// Configurations also send their name, and they get no enable flag.
			item.setAttribute(CommonStrings.KWD_NAME, comp.getName());
		} else if (comp instanceof Bean)
			objectType = otBEAN;
		else if ((Object) comp instanceof UserFolder)
			objectType = otFOLDER;
		if (!(comp instanceof CPU) && !(comp instanceof Configuration)) {
			item.setAttribute(CommonStrings.KWD_ENABLE_ALL_CONFIGS,
					enableInAll == true ? "true" : "false");
		}
		if (attributes != null) {
			for (Attribute attr : attributes) {
				item.setAttribute(attr);
			}
		}
		Element result;
		int resultCode = -1;
		result = sendCommandWaitResult(this, "AddProjectObject", objectType,
				content);

		// Only an answer named Result with a CompID child is accepted. Integer.valueOf throws on
		// non-numeric text.
		if (result != null && "Result".equals(result.getName())) {
			int compID;
			Element compIDelem = result.getChild("CompID");
			if (compIDelem != null) {
				String compIDstr = compIDelem.getTextTrim();
				compID = Integer.valueOf(compIDstr.trim()).intValue();
				// -1 from the service means refused. No events are registered then, and -1 is
				// returned.
				if (compID != -1) {
					if (compID != comp.getCompID()) {
						// When the component still reports a different ID after forcing, the
						// mismatch is only logged.
						comp.forceSetCompID(compID);
						if (compID != comp.getCompID())
							Logging
									.logDebug(
											"Service has assigned diffrent compID than expected!!! expected: "
													+ compIDstr
													+ " assigned: "
													+ String.valueOf(comp
															.getCompID()),
											"com.elnerix.lorridor.core");
					}
					// The answer also lists ObjectEvent entries that bind event IDs to components.
					registerEventsFromPE(result);
					comp.invalidate();
				}
				resultCode = compID;
				// Clearing updated makes the next update() reload content from the service.
				updated = false;
			}
		} else if (PEDebug.isDebug())
			Logging.log("Could not add component on service", null);

		/* enable bean in configs with configuration actions enabled */
		if (!(comp instanceof Configuration) && getConfigurations().size() > 1) {
			// Every configuration gets an explicit state: enabled when enableInAll is set or the
			// configuration is the active one. Example: configurations A (active) and B with the
			// answer No leave the component enabled in A only.
			Configuration activeConf = getActiveConfiguration();
			Iterator<Configuration> iteratorC = getConfigurations().iterator();
			while (iteratorC.hasNext()) {
				Configuration conf = iteratorC.next();
				conf.enableComponentInConfiguration(comp.getCompID(),
						enableInAll || conf == activeConf, 1);
			}
		}
		idleBusy.decrement();
		return resultCode;
	}

	/**
	 * Unregisters the event handlers of every bean, each inherited bean, every configuration and
	 * the project itself before the base class clears the model, so no events reach objects that
	 * are gone. Iteration is synchronized on each collection.
	 */
	protected void clearProject() {
		synchronized (getBeans()) {
			Iterator<Bean> iteratorB = getBeans().iterator();
			while (iteratorB.hasNext()) {
				Bean bean = iteratorB.next();
				Iterator<Bean> iteratorIB = bean.getInheritedBeans().iterator();
				while (iteratorIB.hasNext()) {
					Bean inhBean = iteratorIB.next();
					clientThread.eventsThread.unRegisterClass(inhBean
							.getSuperClassHelper());
				}
				clientThread.eventsThread.unRegisterClass(bean
						.getSuperClassHelper());
			}
		}
		synchronized (configurations) {
			Iterator<Configuration> iteratorC = configurations.iterator();
			while (iteratorC.hasNext()) {
				Configuration conf = iteratorC.next();
				clientThread.eventsThread.unRegisterClass(conf
						.getSuperClassHelper());
			}
		}
		clientThread.eventsThread.unRegisterClass(this);
		classID = 0;
		super.clearProject();
	}

	/**
	 * The service closes the project (saving it when asked) and is waited for, and its answer is
	 * ignored. Only then does the local close run and listeners get the closing notice.
	 */
	public void close(boolean saveProject) {
		long commandID;
		commandID = clientThread.sendCommand(this, "CloseProject", saveProject,
				null);
		clientThread.waitForCommandResult(commandID);
		super.close(saveProject);
		fireProjectClosing();
	}

	/**
	 * Sends directly instead of through sendCommandWaitResult, so it never starts a resync itself,
	 * which matters because synchronizePEProject calls it. Returns the project element inside a
	 * Result answer, the Result itself when it has none, any other answer unchanged (for example
	 * an ErrorNoProject text), or null when no answer came.
	 */
	public synchronized Element contentChanges() {
		long commandID;
		commandID = clientThread.sendCommand(this, "ContentChanges", null, null);
		Element result = clientThread.waitForCommandResult(commandID);
		Element content = result;
		if (result != null && result.getName().equals("Result")) {
			content = result.getChild(CommonStrings.KWD_PE_PROJECT);
			if (content == null)
				content = result;
		}
		return content;
	}

	public Element getProjectInfo(String infoType, String param) {
		// Returns null while closing, so no resync starts during close.
		if (isProjectClosing())
			return null;

		Element result = sendCommandWaitResult(this, "getCPUinfo", infoType,
				param);
		Element content = result;
		// An answer not named Result is searched for a Result child, and that search may give
		// null.
		if (result != null && !result.getName().equals("Result")) {
			content = result.getChild("Result");
		}

		return content;
	}

	/**
	 * Returns the service's numeric answer, or -1 when none came. Non-numeric text throws
	 * NumberFormatException.
	 */
	public int checkProject() {
		Element result = sendCommandWaitResult(this, "CheckProject", null, null);
		int res = -1;
		if (result != null)
			res = Integer.valueOf(result.getText()).intValue();
		return res;
	}

	/**
	 * Returns the Result child serialized as XML text, or null when there is no answer or no such
	 * child.
	 */
	public String ID() {
		Element result = sendCommandWaitResult(this, "GetID", null, null);
		String outString = null;
		if (result != null) {
			Element content = result.getChild("Result");
			if (content != null) {
				outString = new XMLOutputter().outputString(content);
			}
		}
		return outString;
	}

	/**
	 * Listeners hear of the deletion only when the answer is a Result whose text equals FALSE.
	 */
	public void removeProjectObject(int objectType, String ID) {
		Element result = sendCommandWaitResult(this, "RemoveProjectObject",
				objectType, ID);
		if (result != null) {
			if (result.getName().equals("Result")) {
				String resultText = result.getText();
				if (FALSE.equals(resultText)) {
					fireProjectObjectDeleted(objectType, ID);
				}
			}
		}

	}

	/**
	 * The service sends the file Base64-encoded as the answer text, and it is decoded into an
	 * in-memory stream. That stream supports reset(), which writeProjectFileIfDifferent relies on.
	 * Returns null for the not-found marker, a missing answer or a decoding failure.
	 */
	public InputStream getProjectFileContent(String fileName) {
		InputStream outString = null;
		Element result = sendCommandWaitResult(this, "getProjectFileContent",
				fileName, null);
		if (result != null && result.getName().equals("Result")) {
			String resultText = result.getText();
			if ("###FILE NOT FOUND###".equals(resultText)) {
				return null;
			}
			String B64content = result.getText();
			if (B64content != null) {
				try {
					outString = new ByteArrayInputStream(Base64.decode(B64content.getBytes()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return outString;
	}

	/**
	 * fileType is a bitmask of generation types, so several groups can be asked for at once (see
	 * synchronizeGeneratedFiles).
	 */
	public Element getProjectFilesList(int fileType) {
		return sendCommandWaitResult(this, "getProjectFilesList", fileType,
				null);
	}

	/**
	 * Name and type travel as one parameter joined by ';'; for example "x.c" with type 4 gives
	 * "x.c;4". Callers pass Base64 text as the content. Returns false on no answer or the
	 * not-found marker.
	 */
	public boolean setProjetFileContent(String fileName, int fileType,
			String fileContent) {
		Element result = sendCommandWaitResult(
				this,
				"setProjetFileContent",
				fileName + ";"
						+ String.valueOf(fileType), fileContent);
		if (result == null)
			return false;
		String resultText = result.getText();
		if ("###FILE NOT FOUND###".equals(resultText)) {
			return false;
		}
		return true;
	}

	/**
	 * Brings the local model and the service together in one of two ways. If the service holds the
	 * project, any pending change file is sent, the service content is loaded, and that load
	 * result becomes the sync flag. If it answers ErrorNoProject, the project is opened there from
	 * local content, or created and loaded from old-format text, and then paths, the change file,
	 * symbols and generation info are pushed. Returns false while closing, when already running,
	 * or when no answer came.
	 */
	public boolean synchronizePEProject(IProgressMonitor monitor) {
		int revertIdleBusy = 0;
		String content = null;
		if (isProjectClosing())
			return false;

		// Guard against the recursion described at the synchronizing field.
		if (synchronizing > 0)
			return false;
		synchronizing++;
		try {
			Element serverContent = contentChanges();
			Element projectElement;

			// No answer at all, for example when the service is unreachable.
			if (serverContent == null)
				return false;
			String resultStr = serverContent.getText();
			if (resultStr.equals("ErrorNoProject")) {
				IPEApplication PEApp = PEApi.getPEApplication();
				// The local project content, which the service opens when the project is not in
				// old format.
				Object projectContent = content();
				long commandID;
				Element result;
				result = null;
				String classID;
				// Twelve units: the steps below report 1 or 2 each, and the failure path reports
				// 10.
				monitor.beginTask(com.lorridor.ui.Messages.ProjectPEremote_Task_SynchronizingWithService, 12);

				// A project in the old text format has no XML content yet (content() gives an empty
				// project). The service first creates an empty project, and the raw old text is then
				// sent to it as a "load" command.
				if (oldProjectFormat) {
					projectContent = new CDATA(oldProjectContent);
					commandID = clientThread.sendCommand(PEApp,
							"CreateProject", null, null);
					result = clientThread.waitForCommandResult(commandID);
					monitor.worked(1);
					if (result != null) {
						projectElement = result
								.getChild(CommonStrings.KWD_PE_PROJECT);
						if (projectElement != null) {
							// When ClassID is missing, getChildText gives null, and trim() then
							// throws inside the try, so classID becomes 0 just as for non-numeric
							// text.
							classID = projectElement
									.getChildText("ClassID");
							try {
								this.classID = new Long(classID.trim())
										.longValue();
							} catch (Exception e) {
								this.classID = 0;
							}
						}
						// Each increment is counted in revertIdleBusy, so every exit below
						// subtracts exactly what this call added, and idle() stays off while setup
						// runs. For old format this block and the one below both run, so the count
						// can reach 2.
						revertIdleBusy++;
						idleBusy.increment();
						Element prjEventElement = result
								.getChild("ProjectEvent");
						if (prjEventElement != null) {
							// Registers the project itself for project events under the ID the
							// service gave.
							clientThread.eventsThread.registerClass(this);
							Element ID = prjEventElement
									.getChild("ProjectEventID");
							objectEventID = new Long(ID.getText().trim()).longValue();
						}
						registerEventsFromPE(result);
					}
					// The "load" answer replaces the CreateProject answer, so the block below
					// checks it for the error marker and registers events from it again.
					commandID = clientThread.sendCommand(this, "Command",
							"load", projectContent);
					result = clientThread
							.waitForCommandResult(commandID, 100);
					monitor.worked(1);
				} else if (projectContent != null) {
					// Local content is sent with OpenProject.
					commandID = clientThread.sendCommand(PEApp, "OpenProject",
							projectContent, null);
					result = clientThread
							.waitForCommandResult(commandID, 100);
					monitor.worked(2);
				} else {
					// Without local content result stays null, so the branch at the end undoes the
					// busy count and returns false.
					PECoreActivator
							.logAppend(IStatus.ERROR,
									com.lorridor.ui.Messages.ProjectPEremote_Error_CouldNotGetContent
											+ getProjectName());
					monitor.worked(2);
				}
				if (result != null) {
					// The service's load error marker undoes this call's busy increments, logs the
					// failure and returns false.
					if ("###ERROR LOADING PROJECT###".equals(result
							.getTextTrim())) {
						idleBusy.setValue(idleBusy.getValue()
								.intValue()
								- revertIdleBusy);
						PECoreActivator
								.logAppend(IStatus.ERROR,
										com.lorridor.ui.Messages.ProjectPEremote_Error_DuringLoadingProject
												+ getProjectName());
						return false;
					} else {
						projectElement = result
								.getChild(CommonStrings.KWD_PE_PROJECT);
						if (projectElement != null) {
							classID = projectElement
									.getChildText("ClassID");
							try {
								this.classID = new Long(classID.trim())
										.longValue();
							} catch (Exception e) {
								this.classID = 0;
							}
						}
						revertIdleBusy++;
						idleBusy.increment();
						Element prjEventElement = result
								.getChild("ProjectEvent");

						if (prjEventElement != null) {
							clientThread.eventsThread.registerClass(this);
							Element ID = prjEventElement
									.getChild("ProjectEventID");
							objectEventID = new Long(ID.getText().trim()).longValue();
						}
						registerEventsFromPE(result);
						// For old format the service also learns the project name, since it did
						// not come from opened content.
						if (oldProjectFormat) {
							commandID = clientThread.sendCommand(this,
									"setClientAbsolutePath", CLIENT_PRJ_NAME, getProjectName());
							result = clientThread
									.waitForCommandResult(commandID);
						}
						monitor.worked(1);
						// The system and project directories are always sent.
						commandID = clientThread.sendCommand(this,
								"setClientAbsolutePath", CLIENT_SYS_DIR,
								PEConfiguration.SystemDirectory);
						result = clientThread.waitForCommandResult(commandID);
						commandID = clientThread.sendCommand(this,
								"setClientAbsolutePath", CLIENT_PRJ_DIR,
								projectPath);
						result = clientThread.waitForCommandResult(commandID);
						monitor.worked(1);

						// A pending change file is sent as "load" with changeWizard true, which
						// marks the project as imported and keeps the file. The change job deletes
						// the file once the project stops being busy.
						IFile changePrjWizFile = getEclipseProject().getFile(".change_pe_project");
						if (changePrjWizFile.exists()) {
							checkForChangeMCU(true);
							createProgressOnChangeProject(changePrjWizFile);
						}
						monitor.worked(1);

						try {
							// A failure while updating macro symbols is logged and does not stop
							// the sync.
							updateSymbolsFromCompilerSettings();
						} catch (Exception e) {
							PECoreActivator
									.logAppend(
											IStatus.ERROR,
											com.lorridor.ui.Messages.ProjectPEremote_Error_DuringUpdatingMacroSymbols
													+ e.getMessage());
						}
						monitor.worked(1);
						// Every bean and configuration is bound to this project before
						// update(false) reloads content into them.
						Iterator<Bean> iteratorB = getBeans().iterator();
						while (iteratorB.hasNext()) {
							Bean bean = iteratorB.next();
							bean.setProject(this);
						}
						Iterator<Configuration> iteratorC = getConfigurations().iterator();
						while (iteratorC.hasNext()) {
							Configuration conf = iteratorC.next();
							conf.setProject(this);
						}
						// Clearing updated forces update() to call loadProject(contentChanges()).
						updated = false;
						update(false);
						iteratorB = getBeans().iterator();

						// Beans are invalidated after the reload so they rebuild from the new
						// content.
						while (iteratorB.hasNext()) {
							Bean bean = iteratorB.next();
							bean.invalidate();
						}
						IFile genInfoModule = getGenerationInfoModule();
						try {
							// If the generation info module cannot be read under its current name,
							// a name built by replacing "." plus the project name with the project
							// name is tried. genInfoModule is then reset so the upload below still
							// uses the current name.
							content = UtilsFile.readProjectFileEncodeB64(genInfoModule);
							if (content == null) {
								String oldFileName = genInfoModule.getName().replace("." + this.getProjectName(), this.getProjectName());
								genInfoModule = this.getProjectFile().getProject().getFile(oldFileName);								
								content = UtilsFile.readProjectFileEncodeB64(genInfoModule);
								genInfoModule = getGenerationInfoModule();
							} 
						} catch (Exception e) {
							// A read error is reported as a problem marker on the module, and
							// nothing is uploaded.
							Logging.log("Error reading file " + genInfoModule.getName() + "\n" + e.getMessage(), null);
				    		ExpertErrorManager.reportProblemAdvanced(e.getMessage(), genInfoModule, IMarker.SEVERITY_ERROR, genInfoModule.getFullPath().toString(), null);
							content = null;
						}
						
						if (content != null) {
							String fileName = UtilsFile.normalizeToNativePath(projectPath + genInfoModule.getName());
							this.setProjetFileContent(
									fileName,
									gtGEN_INFO, content);
						}
						monitor.worked(1);
						// Only for an imported project in pmDEV_INIT mode: disabled CPUs are
						// removed, every bean is autoconnected by its ID, and beans left
						// unconnected are removed.
						if (importedProject
								&& getPEmode() == pmDEV_INIT) {
							monitor.subTask(com.lorridor.ui.Messages.ProjectPEremote_Task_ConnectingImportedComponents);
							Iterator<CPU> iteratorCPU = getCpus().iterator();

							while (iteratorCPU.hasNext()) {
								CPU cpu = iteratorCPU.next();
								if (!cpu.isComponentEnabled()) {
									removeBean(cpu);
								}
							}
							iteratorB = getBeans().iterator();
							while (iteratorB.hasNext()) {
								Bean bean = iteratorB.next();
								sendCommandWaitResult(this, "Command",
										"autoconnect", bean.getCompID());
							}
							removeBeansNotConnected();
						}
						monitor.worked(1);
						if (!importedProject) {
							// Configuration by build tools is applied only to projects that were
							// not imported.
							setConfigurationByBuildTools();
						}
						if (oldProjectFormat || importedProject) {
							monitor.subTask(com.lorridor.ui.Messages.ProjectPEremote_Task_SavingProject);
							// Clearing oldProjectFormat ends the creation job's wait loop.
							// upgradeOldProjectFormat(true) returns true only when an upgrader was
							// kept from the load step, and generateNewCreatedProject is sent only
							// when it returns false.
							oldProjectFormat = false;
							boolean canGenerateNewProject = !upgradeOldProjectFormat(true);
							if (canGenerateNewProject) {
								generationFlag = true;
								this.command("generateNewCreatedProject", null);
							}
						}
						monitor.worked(1);
						// Generation info is reloaded and listeners notified before the project is
						// marked clean and synchronized.
						loadCodeGenerationInfo();
						fireProjectChanged();
						monitor.worked(1);
						dirty = false;
						synchronizedPEproject = true;
						// Undoes this call's busy increments on success as well, so idle() can run
						// again.
						idleBusy.setValue(idleBusy.getValue()
								.intValue()
								- revertIdleBusy);
						monitor.worked(1);
						return true;
					}
				} else {
					idleBusy.setValue(idleBusy.getValue()
							.intValue()
							- revertIdleBusy);
				}
				monitor.worked(10);
				return false;
			} else {
				// The service already has the project: a pending change file is sent and then
				// deleted (changeWizard false), and the service content is loaded.
				checkForChangeMCU(false);
				
				synchronizedPEproject = loadProject(serverContent, new NullProgressMonitor());
				return synchronizedPEproject;
			}
		} finally {
			// Runs on every return and on exceptions, so the guard never stays set.
			synchronizing--;
		}
	}

	/**
	 * Reads .change_pe_project in the workspace project. When its text begins with
	 * [create_PE_project], the whole text is sent as "load", importedProject takes changeWizard,
	 * and the project is invalidated. With changeWizard false the file is deleted afterwards, and
	 * deletion errors are ignored. Returns true when the file existed and was read, false when it
	 * is absent or unreadable.
	 */
	private boolean checkForChangeMCU(boolean changeWizard) {
		IFile changePrjWizFile = getEclipseProject().getFile(".change_pe_project");
		if (changePrjWizFile.exists()) {
			String changePrjWizContent = "";
			try {
				InputStream stream;
				stream = changePrjWizFile.getContents();
				while (stream.available() != 0) {
					byte[] bytes = new byte[1024];
					int readNum = stream.read(bytes);
					changePrjWizContent = changePrjWizContent.concat(new String(
							bytes, 0, readNum));
				}
				stream.close();
			} catch (CoreException e) {
				return false;
			} catch (IOException e) {
				return false;
			}
			if (changePrjWizContent.startsWith("[create_PE_project]")) {
				CDATA cdata = new CDATA(changePrjWizContent);
				long commandID = clientThread.sendCommand(this, "Command", "load", cdata);
				clientThread.waitForCommandResult(commandID, 100);
				importedProject = changeWizard;
				this.invalidate();
			} 
			try {
				if (!changeWizard) changePrjWizFile.delete(true, null);
			} catch (CoreException e) {
			}
			return true;
		}
		return false;
	}

	/**
	 * Kept between the two steps of upgradeOldProjectFormat: created when the old file is loaded,
	 * then finished and dropped after the service has loaded the project.
	 */
	private UpgradeOldProject upgrader;

	/**
	 * Step one (finalStep false) builds an upgrader. For an imported project it rewrites the old
	 * text through it and returns true; otherwise it drops the upgrader and returns false. Step
	 * two finishes the upgrade, pushes the options and returns true, or returns false when step
	 * one kept no upgrader.
	 */
	private boolean upgradeOldProjectFormat(boolean finalStep) {
		if (!finalStep) {
			upgrader = new UpgradeOldProject(this);
			if (upgrader.isImportedProject()) {
				StringWriter output = upgrader.readOldProjectContent(new StringReader(oldProjectContent));
				if (output != null) {
					oldProjectContent = output.toString();
				}
				return true;
			} else {
				upgrader = null;
			}
			return false;
		} else {
			if (upgrader == null) {
				return false;
			}
			upgrader.finishOldProjectUpgrade();
			updatePEOptions();
			upgrader = null;
			return true;
		}
	}

	/**
	 * For each ObjectEvent child with a numeric ObjectEventID and CompID, the matching component's
	 * helper gets that event ID and is registered for event delivery when it is a CompRemote.
	 * Entries with missing or non-numeric IDs throw inside the try and are skipped, and unknown
	 * components are skipped too.
	 */
	public void registerEventsFromPE(Element eventsElement) {
		Element objEventElement;
		String stringID;
		Iterator<Element> iterator = eventsElement.getChildren().iterator();
		while (iterator.hasNext()) {
			objEventElement = iterator.next();
			if (objEventElement.getName().equals("ObjectEvent")) {
				stringID = objEventElement.getChildText("ObjectEventID");
				String compIDString = objEventElement.getChildText("CompID");
				try {
					long compID = new Long(compIDString.trim())
							.longValue();
					long ID = new Long(stringID.trim()).longValue();
					Comp comp = getComp(compID);
					if (comp != null) {
						IPEProjectObject PEpo = comp.getSuperClassHelper();
						if (PEpo != null && PEpo instanceof CompRemote) {
							((CompRemote) PEpo).objectEventID = ID;
							clientThread.eventsThread.registerClass(PEpo);
						}
					}
				} catch (Exception e) {
					;
				}
			}
		}
	}

	public void activated(IPEProject project) {
	}

	/**
	 * Service callback: marking the model stale makes the next update() reload from the service
	 * before listeners read it.
	 */
	public void changed(IPEProject project) {
		updated = false;
		fireProjectChanged();
	}

	/**
	 * Listeners are told the project is closing, and false is returned.
	 */
	public boolean closing(IPEProject project) {
		fireProjectClosing();
		return false;
	}
	
	public void generated(IPEProject project, boolean success) {
		fireProjectGenerated(success);
		Logging.logConsole(MessageFormat.format(com.lorridor.ui.Messages.ProjectPEremote_Generated_ProjectWas, getEclipseProject().getName()) + (success ? "" : com.lorridor.ui.Messages.ProjectPEremote_Generated_NOT) + //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				com.lorridor.ui.Messages.ProjectPEremote_Generated_SuccessfullyGenerated, //$NON-NLS-1$
				"com.elnerix.lorridor.core");
	}

	/**
	 * The ID is parsed as a component ID; non-numeric text throws NumberFormatException. A
	 * matching bean is invalidated so it rebuilds from service content.
	 */
	public void objectAdded(IPEProject project, int objectType, String ID) {
		Bean bean = getBean(Long.valueOf(ID.trim()).longValue());
		if (bean != null)
			bean.invalidate();
		fireProjectObjectAdded(objectType, ID);
	}

	public void objectDeleted(IPEProject project, int objectType, String ID) {
		fireProjectObjectDeleted(objectType, ID);
	}

	/**
	 * Always returns false; the next two query callbacks do the same.
	 */
	public boolean queryClosing(IPEProject project) {
		return false;
	}

	public boolean queryGenerate(IPEProject project) {
		return false;
	}

	/**
	 * Prepares and runs code generation on the service. It refuses when generation is frozen, or
	 * when the project stays unsynchronized after one wait. Otherwise it pushes options, symbols
	 * and the user-edited main and event modules so the service works from their saved state, and
	 * finally sends Generate.
	 */
	public void generate(boolean forceGen, boolean waitForEnd) {
		generationFlag = true;
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //$NON-NLS-1$
		Logging.logConsole(getEclipseProject().getName() + ": " + format.format(cal.getTime()) + com.lorridor.ui.Messages.ProjectPEremote_Log_CodeGenerationStarted, "com.elnerix.lorridor.core"); //$NON-NLS-1$
		long commandID;
		String content = null;
		
		// Offline mode is only logged; the steps below still run.
		if (ClientThread.workOffline) {
			Logging.logConsole(com.lorridor.ui.Messages.ProjectPEremote_LogError_CouldNotGenerateCode_Offline, "com.elnerix.lorridor.core");
		}
		
		if (isCodeGenerationFrozen()) {
			Logging.logConsole(com.lorridor.ui.Messages.ProjectPEremote_LogError_CouldNotGenerateCode_Frozen, "com.elnerix.lorridor.core");
			MessageBoxDialog dlg = new MessageBoxDialog();
			dlg.setButtons(MessageBoxDialog.BTN_OK);
			dlg.setMessage(MessageFormat.format("The Processor Expert project \"{0}\" was NOT generated.\n{1}", getEclipseProject().getName(), com.lorridor.ui.Messages.ProjectPEremote_LogError_CouldNotGenerateCode_Frozen)); //$NON-NLS-1$
			dlg.setDialogType(MessageBoxDialog.DLG_ERROR);
			dlg.openSync(true);
			generationFlag = false;
			return;
		}

		if (!synchronizedPEproject) { 
			// Waits once with a limit of 10000. If the project is still unsynchronized, an error
			// dialog is shown and generation is abandoned.
			waitForUpdated(false, 10000);
			if (!synchronizedPEproject) { // still
				Logging.logConsole(com.lorridor.ui.Messages.ProjectPEremote_LogError_Generate_Busy, "com.elnerix.lorridor.core");
				MessageBoxDialog dlg = new MessageBoxDialog();
				dlg.setButtons(MessageBoxDialog.BTN_OK);
				dlg.setMessage(MessageFormat.format("The Processor Expert project \"{0}\" was NOT generated.\n{1}", getEclipseProject().getName(), com.lorridor.ui.Messages.ProjectPEremote_LogError_Generate_Busy)); //$NON-NLS-1$
				dlg.setDialogType(MessageBoxDialog.DLG_ERROR);
				dlg.openSync(true);
				generationFlag = false;
				return;
			}
		}
		
		getGeneratedFilesList();

		// When the service does not take the options, updatePEOptions has already logged the busy
		// message.
		if (!this.updatePEOptions()) {
			return;
		}
		
		updateSymbolsFromCompilerSettings();

		if (isUpdateMainModule()) {
			String mainModule = getMainModule();
			if (!checkUserModuleSaved(mainModule)) {
				Logging.logConsole(getEclipseProject().getName() + ": " + com.lorridor.ui.Messages.ProjectPEremote_LogError_Generate_Aborted, "com.elnerix.lorridor.core"); //$NON-NLS-1$
				return;
			} else {
				// Made project-relative by removing the normalized project path; for example
				// project path "/w/p/" and main module "/w/p/Sources/main.c" give
				// "Sources/main.c".
				String fileNameOnly = mainModule.replace(UtilsFile.normalizeToNativePath(projectPath), ""); //$NON-NLS-1$
				try {
					content = UtilsFile.readProjectFileEncodeB64(fileNameOnly, this.getProjectFile().getProject());
					if (content != null) {
						if (!setProjetFileContent( mainModule, gtMAIN, content)) {
							PECoreActivator
								.logAppend(
										IStatus.ERROR,
										this.getEclipseProject().getName() + ": " +
										"Could not synchronize Processor Expert main module ( " +
											fileNameOnly + ") before code generation!");
							return;
						}
					} else {
						// Unreadable content for a file that exists aborts generation. A file that
						// does not exist is tolerated and generation goes on.
						IFile mainFile = this.getProjectFile().getProject().getFile(fileNameOnly);
						if (mainFile.exists()) {
							PECoreActivator
								.logAppend(
										IStatus.ERROR,
										this.getEclipseProject().getName() + ": " +
										"Cannot open Processor Expert main module ( " +
										fileNameOnly + ")!");
							return;
						}
					}
				} catch (Exception e) {
					PECoreActivator.logAppend(IStatus.ERROR, "Error reading file "
							+ fileNameOnly + "\n" + e.getMessage());
					content = null;
					return;
				}					
			}
		}

		// Event modules are uploaded only in classic mode, each following the same rules as the
		// main module.
		if (getPEmode() == pmCLASSIC && isUpdateEventModules()) {
			ArrayList<String> events = getEventModules();
			for (String eventModule : events) {
				if (!checkUserModuleSaved(eventModule)) {
					Logging.logConsole(getEclipseProject().getName() + ": " + com.lorridor.ui.Messages.ProjectPEremote_LogError_Generate_Aborted, "com.elnerix.lorridor.core"); //$NON-NLS-1$
					return;
				} else {
					String fileNameOnly = eventModule.replace(UtilsFile.normalizeToNativePath(projectPath), ""); //$NON-NLS-1$
					try {
						content = UtilsFile.readProjectFileEncodeB64(fileNameOnly, this.getProjectFile().getProject());
					} catch (Exception e) {
						PECoreActivator.logAppend(IStatus.ERROR, "Error reading file "
								+ fileNameOnly + "\n" + e.getMessage());
						content = null;
						return;
					}					
					if (content != null) {
						if (!setProjetFileContent( eventModule, gtEVENTS, content)) {
							PECoreActivator
								.logAppend(
										IStatus.ERROR,
										this.getEclipseProject().getName() + ": " +
										"Could not synchronize Processor Expert event module ( " +
										fileNameOnly + ") before code generation!");
							return;
						}
					} else {
						IFile eventFile = this.getProjectFile().getProject().getFile(fileNameOnly);
						if (eventFile.exists()) {
							PECoreActivator
								.logAppend(
										IStatus.ERROR,
										this.getEclipseProject().getName() + ": " +
										"Cannot open Processor Expert event module ( " +
										fileNameOnly + ")!");
							return;
						}
					} 
				}
			}
		}

		// forceGen and waitForEnd travel as the two command parameters.
		commandID = clientThread.sendCommand(this, "Generate", forceGen,
				waitForEnd);
		clientThread.waitForCommandResult(commandID, 100);
	}

	/**
	 * The form the code generation commands call: the project is saved first when that is set, then generated as
	 * above.
	 */
	public void generate(boolean forceGen, boolean initProject, IProgressMonitor monitor) {
		// The base class runs first, then the service generation, always with waitForEnd false.
		super.generate(forceGen, initProject, monitor);
		generate(forceGen, false);
	}

	public boolean queryReload(IPEProject project) {
		return false;
	}

	public void reloaded(IPEProject project) {
		fireProjectReloaded();
	}

	public void saved(IPEProject project) {
		fireProjectSaved();
	}

	/**
	 * The service removal and unregistering come first. The finally block unregisters the handler
	 * and restores the busy count even if the command throws. The local removal runs afterwards
	 * whatever the service answered.
	 */
	public boolean removeBean(Bean bean) {
		idleBusy.increment();
		int objectType = otBEAN;
		if (bean instanceof CPU)
			objectType = otCPU;

		try {
			removeProjectObject(objectType, String.valueOf(bean.getCompID()));
		} finally {
			clientThread.eventsThread.unRegisterClass(bean
					.getSuperClassHelper());
			idleBusy.decrement();
		}
		return super.removeBean(bean);
	}

	/**
	 * Same sequence as removeBean, for a configuration.
	 */
	public boolean removeConfiguration(Configuration config) {
		idleBusy.increment();
		int objectType = otCONFIG;

		try {
			removeProjectObject(objectType, String.valueOf(config.getCompID()));
		} finally {
			clientThread.eventsThread.unRegisterClass(config
					.getSuperClassHelper());
			idleBusy.decrement();
		}
		return super.removeConfiguration(config);
	}

	/**
	 * Pulls generated files from the service into the workspace. It lists files per
	 * generation-type group, writes content where the module's mode allows, records newly seen
	 * files and deletes those the service no longer lists. It then merges the service's generation
	 * info into genInfoXMLDoc before the base class finishes. Returns false if any file content
	 * could not be fetched or written.
	 */
	public boolean synchronizeGeneratedFiles(IProgressMonitor monitor) {
		boolean result = true;

		needsGenerate = false;
		// 10000 units are shared out over the listed files, and four single steps report 1 each.
		monitor.beginTask(com.lorridor.ui.Messages.ProjectPEremote_SynchroFiles_GeneratedFiles, 10004);
		ArrayList<GeneratedFileInfo> addedFiles = new ArrayList<GeneratedFileInfo>();
		Hashtable<String, GeneratedFileInfo> fileList = getGeneratedFilesList();
		// Starts with every previously generated file, keyed by lower-cased name so that lookups
		// ignore case. Files the service lists again are taken out, which leaves the files no
		// longer produced.
		Hashtable<String, String> removedFiles = new Hashtable<String, String>();
		if (fileList != null) {
			for (GeneratedFileInfo genInfo : fileList.values()) {
				removedFiles.put(genInfo.fileName.toLowerCase(), genInfo.fileName);
			}
		}

		CPU activeCpu = getActiveCpu();
		String linkFileExtension = null;
		if (activeCpu != null) {
			linkFileExtension = activeCpu.getLinkFileExtension();
			if (linkFileExtension != null) {
				linkFileExtension = linkFileExtension.toLowerCase();
			}
		}

		IProject project = this.getProjectFile().getProject();
		ArrayList<Integer> genTypes = new ArrayList<Integer>();
		// Classic mode asks in five groups, each one type or a combined bitmask. Other modes ask
		// once for main and CPU files together.
		if (this.getPEmode() == pmCLASSIC) {
			genTypes.add(gtMAIN);
			genTypes.add(gtEVENTS);
			genTypes.add(gtEXIST_LINKER);
			genTypes.add(gtEXIST_BEANS + gtCPU
					+ gtGEN_MAKEFILE + gtGENSHARED
					+ gtGENEXTRA + gtEXTERN
					+ gtUSERPRGS + gtGEN_INFO);
			genTypes.add(gtGENDOCS + gtUSERDOCS);
		} else {
			genTypes.add(gtMAIN + gtCPU);
		}
		monitor.worked(1);

		for (Integer genType : genTypes) {
			Element filelistGenerated = getProjectFilesList(genType);
			// Groups the service reports as not generated are skipped.
			if (filelistGenerated != null && !"###PROJECT IS NOT GENERATED###".equals(filelistGenerated.getText())) {
				
					String targetDir = null;
					// The target directory is picked by the first matching bit in this order; for
					// example, the gtMAIN+gtCPU group goes to the events directory because gtMAIN
					// is tested first.
					if ((genType & gtMAIN) != 0) {
						monitor.subTask(com.lorridor.ui.Messages.ProjectPEremote_SynchroFiles_MainEvents);
						targetDir = getEventsDirectory();
					} else if ((genType & gtEVENTS) != 0) {
						monitor.subTask(com.lorridor.ui.Messages.ProjectPEremote_SynchroFiles_MainEvents);
						targetDir = getEventsDirectory();
					} else if ((genType & gtEXIST_LINKER) != 0) {
						monitor.subTask(com.lorridor.ui.Messages.ProjectPEremote_SynchroFiles_Settings);
						targetDir = getProjectSettingsDirectory() + File.separator + getProjectSettingsLinkerFileDir();
					} else if ((genType & gtEXIST_BEANS) != 0) {
						monitor.subTask(com.lorridor.ui.Messages.ProjectPEremote_SynchroFiles_Sources);
						targetDir = getGeneratedCodeDirectory();
					} else if ((genType & gtGENDOCS) != 0) {
						monitor.subTask(com.lorridor.ui.Messages.ProjectPEremote_SynchroFiles_Documentation);
						targetDir = getDocumentationDir();
					} else {
						Logging.log("Unknown module type (genType)", "com.elnerix.lorridor.core");
						targetDir = getEventsDirectory();
					}
					
					IFolder folder;
					if (targetDir != null) {
						folder = project.getFolder(targetDir);
					} else {
						folder = null;
					}
					if (folder != null && !folder.exists()) {
						try {
							com.lorridor.utils.files.UtilsFile.forceDirectories(folder, project);
						} catch (CoreException e) {
							PECoreActivator.logAppend(IStatus.ERROR, com.lorridor.ui.Messages.ProjectPEremote_Error_CreatingFolder + e.getMessage());
						}
					}

					for (Element elementItem : (List<Element>) filelistGenerated.getChildren()) {
						if (elementItem.getName().equals("File")) {
							String fileNameServer = elementItem.getText();
							// The server path is mapped into the target directory by replacing the
							// events directory part.
							String fileName = UtilsFile.normalizeToNativePath(fileNameServer.replace(this.getEventsDirectory(), targetDir));
							if (PEDebug.isDebug())
								Logging.logDebug("Transferring file: " + fileName, "com.elnerix.lorridor.core");

							// Unknown files are recorded as added. A known file whose name differs
							// only in case is renamed, recorded as added, and its old entry
							// removed. Either way a known file leaves removedFiles and takes the
							// current group type.
							if (!generatedFilesListContains(fileName)) {
								addedFiles.add(new GeneratedFileInfo(fileName, null, -1, genType));
							} else {
								if (UtilsFile.renameFileIfDifferentCase(removedFiles.get(fileName.toLowerCase()), fileName, project)) {
									addedFiles.add(new GeneratedFileInfo(fileName, null, -1, genType));
									removeGeneratedFile(removedFiles.get(fileName.toLowerCase()));
								}
								removedFiles.remove(fileName.toLowerCase());
								GeneratedFileInfo generatedFileInfo = fileList.get(fileName.toLowerCase());
								if (generatedFileInfo != null) {
									generatedFileInfo.type = genType;
								}
							}

							// Linker files are still counted as seen above but are not fetched
							// when the CPU does not generate them.
							if ((genType & gtEXIST_LINKER) != 0 && activeCpu != null && !activeCpu.getGenerateLinkFile()) {
								continue;
							}

							InputStream fileContent = getProjectFileContent(fileNameServer);
							String fileNameOnly = fileName.replace(UtilsFile.normalizeToNativePath(projectPath), ""); //$NON-NLS-1$
							// A missing content marks the whole sync as failed, but the loop goes
							// on with the next file.
							if (fileContent == null) {
								result = false;
							} else if ((genType & gtMAIN) != 0) {
								// The main module opens in an editor when the after-generation
								// action is view; otherwise it is written only when main module
								// updates are on.
								if (aagVIEW.equals(McuInit_ActAfterGen)) {
									UtilsFile.openFileEditor(fileName, fileContent);
								} else if (this.isUpdateMainModule()) {
									result &= writeProjectFileIfDifferent(fileName, fileContent, project);
								}
							} else if ((genType & gtEVENTS) != 0) {
								if (this.isUpdateEventModules()) {
									result &= writeProjectFileIfDifferent(fileName, fileContent, project);
								}
							} else if (getCodeGenerationMode(fileNameOnly) == Types.TGenCodeMode.gcmALWAYS_WRITE) {
								result &= writeProjectFileIfDifferent(fileName, fileContent, project);
							}
						}
						monitor.worked(10000 / filelistGenerated.getChildren().size());
					}
				}
		}
		monitor.worked(1);
		// Added files are recorded, and stale ones deleted, only when the after-generation action
		// is add-to-project or the project is in classic mode.
		if (aagADD_TO_PRJ.equals(McuInit_ActAfterGen) || this.getPEmode() == pmCLASSIC) {
			for (int i = 0; i < addedFiles.size(); i++) {
				// the name within the project, which the code generation info is saved under
				addedFiles.get(i).relativeFileName = addedFiles.get(i).fileName.replace(UtilsFile.normalizeToNativePath(projectPath), ""); //$NON-NLS-1$
				addGeneratedFile(addedFiles.get(i));
			}
			
			if (this.isDelUnusedPreviouslyGenFilesEnabled() ) {
				for (String removedFile : removedFiles.values()) {
					// Deletion needs the option enabled and the module in ALWAYS_WRITE mode.
					// Linker files, matched by extension, are kept when the CPU does not generate
					// them.
					if (activeCpu != null && linkFileExtension != null
							&& removedFile.toLowerCase().endsWith(linkFileExtension) && !activeCpu.getGenerateLinkFile()) {
						continue;
					}
					String fileNameOnly = removedFile.replace(UtilsFile.normalizeToNativePath(projectPath), ""); //$NON-NLS-1$
					if (getCodeGenerationMode(fileNameOnly) == Types.TGenCodeMode.gcmALWAYS_WRITE) {
						removeGeneratedFile(removedFile);
						IFile file = project.getFile(removedFile.replace(UtilsFile.normalizeToNativePath(projectPath), EMPTY_STRING));
						try {
							file.delete(true, monitor);
						} catch (CoreException e) {
							e.printStackTrace();
						}
					}
				}
			}
			// The service's generation info file, parsed as XML, replaces the GenerationInfo_G_C
			// or GenerationInfo_G_A child of the local root; any other root name is ignored.
			String fileName = UtilsFile.normalizeToNativePath(projectPath + getGenerationInfoModule().getName());
			Element fileContentG_CA = getProjectFileContentXML(fileName);
			if (genInfoXMLDoc == null) {
				genInfoXMLDoc = getGenInfoXMLDoc();
			}
			if (genInfoXMLDoc != null) {
				Element rootElement = null;
				try {
					// A document without a root makes getRootElement throw, and a fresh
					// CodeGenerationInfo root is set instead.
					rootElement = genInfoXMLDoc.getRootElement();
				} catch (Exception ignore) {
					Element rootEl = new Element("CodeGenerationInfo");
					genInfoXMLDoc.setRootElement(rootEl);
					rootElement = genInfoXMLDoc.getRootElement();
				}
				if (fileContentG_CA != null) {
					String genInfoType = fileContentG_CA.getName();
					if ("GenerationInfo_G_C".equals(genInfoType) || "GenerationInfo_G_A".equals(genInfoType)) {
						Element genInfoElement = UtilsXML.writeElement(rootElement, genInfoType, null);
						if (genInfoElement != null) {
							rootElement.removeChild(genInfoType);
							// JDOM refuses to add an element that still has a parent, so it is
							// detached first.
							fileContentG_CA.detach();
							rootElement.addContent(fileContentG_CA);
						}
					}
				}
			}
		}
		monitor.worked(1);
		monitor.subTask(com.lorridor.ui.Messages.ProjectPEremote_SynchroFiles_Finish);
		// The base class result is ANDed in, so a failure from either side is returned.
		result &= super.synchronizeGeneratedFiles(monitor);
		monitor.worked(1);

		return result;
	}
	
	/**
	 * Returns true without writing when the existing file matches the service content, ignoring
	 * the date placeholder. Otherwise the first line holding the placeholder gets the current time
	 * as "yyyy-MM-dd, HH:mm", then ", # CodeGen: " and the reference, and lines are rejoined with
	 * the platform line end. Content without a placeholder is written as received.
	 */
	protected boolean writeProjectFileIfDifferent(String fileName, InputStream fileContent, IProject project) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd, HH:mm"); //$NON-NLS-1$
		Calendar cal = Calendar.getInstance();

		String fileNameOnly = fileName.replace(UtilsFile.normalizeToNativePath(projectPath), ""); //$NON-NLS-1$
		IFile projectFile = project.getFile(fileNameOnly);
		boolean samefile = false; 
		if (projectFile.exists()) {
			samefile = UtilsFile.sameProjectFileContent(fileNameOnly, fileContent, project, "{#(@GENdate,@GENtime]#}");
		}
		if (!samefile) {
			boolean found = false;
			try {
				// The comparison has consumed the stream, so reading starts again from the
				// beginning; this needs a resettable stream such as the one getProjectFileContent
				// returns.
				fileContent.reset();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			BufferedReader in = new BufferedReader(new InputStreamReader(fileContent));
	    	String line = null;
	    	StringBuilder newOutput = new StringBuilder();
	    	do {
	    		try {
					line = in.readLine();
				} catch (IOException e) {
					line = null;
				}
	    		if (line != null) {
		    		// The found flag limits the replacement to the first line that holds the
		    		// placeholder.
		    		if (line.contains("{#(@GENdate,@GENtime]#}") && !found) {
						line = line.replace("{#(@GENdate,@GENtime]#}", "" + format.format(cal.getTime()) + ", # CodeGen: " + getCodeGenReference());
		    			found = true;
		    		}
		    		newOutput.append(line + UtilsText.platformEOL); //$NON-NLS-1$
	    		}
	    	} while (line != null);
	    	
	    	if (found) {
				// getBytes() uses the platform default charset.
				return UtilsFile.writeProjectFile(fileNameOnly, new ByteArrayInputStream(newOutput.toString().getBytes()), project);
	    	} else {
				try {
					// The stream was read to its end while scanning, so it is reset again before
					// the unchanged content is written.
					fileContent.reset();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return UtilsFile.writeProjectFile(fileNameOnly, fileContent, project);
	    	}
		}
		return true;
	}

	/**
	 * Returns -1 for no answer or ErrorNoProject. Any other non-numeric text throws
	 * NumberFormatException.
	 */
	public int getErrorsCount(int ErrorType) {
		int res = -1;
		Element result;
		result = sendCommandWaitResult(this, "getErrorsCount", ErrorType, null);
		if (result != null) {
			if ("ErrorNoProject".equals(result.getText()))
				return res;
			else
				res = Integer.valueOf(result.getText()).intValue();
		}
		return res;
	}

	/**
	 * Only a Result answer is returned; anything else gives null.
	 */
	public Element getErrorMessages(int ErrorType, int Index) {
		Element result = sendCommandWaitResult(this, "getErrorMessages",
				ErrorType, Index);
		if (result != null && result.getName().equals("Result"))
			return result;
		return null;
	}

	/**
	 * The project's messages as the service lists them (getErrorMessages answers all of them, whatever the type and
	 * index); none when the service does not answer.
	 */
	public ExpertError[] getErrorMessages() {
		ExpertErrorList errors = new ExpertErrorList();
		errors.load(getErrorMessages(0, 0));
		return errors.getErrors().toArray(new ExpertError[0]);
	}

	public void update(boolean forceUpdate) {
		// Reloads from the service only when the model is stale or the reload is forced.
		if ((!updated) || forceUpdate) {
			loadProject(contentChanges(), new NullProgressMonitor());
			super.update(forceUpdate);
			// The inherited components' states came with the content too; their items, which have
			// no service items, are not updated with the components.
			for (Bean bean : getBeansCopy())
				for (Bean inherited : bean.getInheritedBeans())
					inherited.update(forceUpdate);
		}
	}

	/**
	 * Clears the sync flag first so idle() resynchronizes. XML projects load through the base
	 * class, and the open job then schedules idle(). Other files are read as text, and old-format
	 * text sets up creation on the service. Any other content returns false.
	 */
	public boolean loadProject(IFile projectFile, IProgressMonitor monitor) {
		this.synchronizedPEproject = false;
		if (super.loadProject(projectFile, monitor)) {
			createProgressOnOpenProject();
			return true;
		} else {
			String projectContent = ""; //$NON-NLS-1$
			try {
				InputStream stream;
				stream = projectFile.getContents();
				while (stream.available() != 0) {
					byte[] bytes = new byte[1024];
					int readNum = stream.read(bytes);
					projectContent = projectContent.concat(new String(bytes, 0, readNum));
				}
			} catch (CoreException e) {
				return false;
			} catch (IOException e) {
				return false;
			}
			if (projectContent.startsWith("[create_PE_project]") || projectContent.startsWith("Processor Expert")) {
				oldProjectFormat = true;
				oldProjectContent = projectContent;
				needsGenerate = false;
				String name = projectFile.getName().toString(); //$NON-NLS-1$
		        // The project name is the file name without its last extension; for example
		        // "Demo.pe" gives "Demo".
		        name = name.substring(0, name.lastIndexOf(".")); //$NON-NLS-1$
				this.setProjectName(name);
				if ("DeviceInitialization.pe".equals(projectFile.getName())) { //$NON-NLS-1$
					this.setPEmode(pmDEV_INIT);
				}
				// The project path is the file location with its project-relative path removed;
				// for example "/ws/prj/Demo.pe" with "Demo.pe" gives "/ws/prj/".
				projectPath = projectFile.getLocation().toString().replace(
						projectFile.getProjectRelativePath().toString(), ""); //$NON-NLS-1$
				// Step one of the upgrade may rewrite oldProjectContent before the service ever
				// sees it.
				upgradeOldProjectFormat(false);
				this.invalidate();
				createProgressOnNewProject();
				return true;
			}
		}
		return false;
	}

	/**
	 * True when the client has not logged in to the service yet (it may answer after the workbench has started): the
	 * job then runs again a second later, so that its idle() synchronizes the project once the service answers,
	 * without holding its rule meanwhile.
	 */
	private boolean waitsForLogin(Job job) {
		// Working offline counts as ready, so the job goes ahead without waiting.
		if (clientThread.isLogged() || ClientThread.workOffline) {
			return false;
		}
		job.schedule(1000);
		return true;
	}

	/**
	 * A background job, not shown to the user, that runs under the project's schedule rule and
	 * calls idle(), which synchronizes the loaded project with the service.
	 */
	private void createProgressOnOpenProject() {
		String prjName = projectFile.getProject().getName() + " - " + projectFile.getName();
		Job job = new Job(com.lorridor.ui.Messages.ProjectPEremote_Task_OpeningProject + " - " + prjName) {
			
			ProjectPEremote project = ProjectPEremote.this;

			@Override
			protected IStatus run(IProgressMonitor monitor) {
				if (project.waitsForLogin(this)) {
					return Status.OK_STATUS;
				}
				monitor.beginTask(com.lorridor.ui.Messages.ProjectPEremote_Task_OpeningProject+" - "+prjName, 1);
				project.idle();
				monitor.worked(1);
				return Status.OK_STATUS;
			}

		};
		job.setRule(this.getJobScheduleRule());
		job.setPriority(Job.SHORT);
		job.setUser(false);
		job.schedule();
	}
	
	
	/**
	 * A user-visible job that polls every 200 ms while the project is busy and then deletes the
	 * change file. Its rule is the workspace delete rule for that file so the deletion is allowed,
	 * with the project rule as a fallback.
	 */
	private void createProgressOnChangeProject(IFile changePrjWizFile) {
		String prjName = projectFile.getProject().getName() + " - " + projectFile.getName();
		Job job = new Job(com.lorridor.ui.Messages.ProjectPEremote_Task_CreatingProject + prjName) {
			
			volatile boolean cancelThisJob = false;
			ProjectPEremote project = ProjectPEremote.this;

			@Override
			protected IStatus run(IProgressMonitor monitor) {
				boolean waitForServer = false;
				String msg = com.lorridor.ui.Messages.ProjectPEremote_Task_CreatingProject + prjName;
				monitor.beginTask(this.getName(), 2);
				if (!project.clientThread.isLogged()) {
					monitor.setTaskName(com.lorridor.ui.Messages.ProjectPEremote_Task_WaitingForService);
					waitForServer = true;
				} else {
					monitor.setTaskName(msg);
					monitor.worked(1);
				}
				// isBusy() stays true while the project is unsynchronized, so the loop also covers
				// the service load started by the sync.
				while (!cancelThisJob && !monitor.isCanceled() && project.isBusy()) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) { ; }
					if (waitForServer) {
						if (project.clientThread.isLogged()) {
							monitor.setTaskName(msg);
							waitForServer = false;
							monitor.worked(1);
						}
					}
				}
				monitor.worked(1);
				if (!cancelThisJob && changePrjWizFile != null && changePrjWizFile.exists()) {
					try {
						changePrjWizFile.delete(true, monitor);
					} catch (CoreException e) { ; }
				}
				// A cancel request sets cancelThisJob through canceling(), which ends the loop,
				// keeps the change file and reports a cancel status.
				return this.cancelThisJob ? Status.CANCEL_STATUS : Status.OK_STATUS;
			}
			
			@Override
			protected void canceling() {
				super.canceling();
				cancelThisJob= true;
			}

		};
		try {
			if (changePrjWizFile != null && changePrjWizFile.exists()) {
				job.setRule(ResourcesPlugin.getWorkspace().getRuleFactory().deleteRule(changePrjWizFile));
			} else {
				job.setRule(this.getJobScheduleRule());
			}
		} catch (Exception ignored) {
			;
		}
		job.setUser(true);
		job.setPriority(Job.SHORT);
		job.schedule();
	}

	/**
	 * A user-visible job that waits for login, calls idle() (which creates the project on the
	 * service), and for old format polls until synchronizePEProject clears oldProjectFormat. It
	 * then refreshes the workspace project, unless the wait timed out, and saves.
	 */
	private void createProgressOnNewProject() {
		String prjName = projectFile.getProject().getName() + " - " + projectFile.getName();
		Job job = new Job(com.lorridor.ui.Messages.ProjectPEremote_Task_CreatingProject + prjName) {
			
			volatile boolean cancelThisJob = false;
			ProjectPEremote project = ProjectPEremote.this;

			@Override
			protected IStatus run(IProgressMonitor monitor) {
				if (project.waitsForLogin(this)) {
					return Status.OK_STATUS;
				}
				boolean waitForServer = false;
				boolean wasTimeout = false;
				String msg = com.lorridor.ui.Messages.ProjectPEremote_Task_CreatingProject + prjName;
				monitor.beginTask(this.getName(), 2);
				project.idle();
				if (project.oldProjectFormat) {
					if (!project.clientThread.isLogged()) {
						monitor.setTaskName(com.lorridor.ui.Messages.ProjectPEremote_Task_WaitingForService);
						waitForServer = true;
					} else {
						monitor.setTaskName(msg);
						monitor.worked(1);
					}
					// Time counts down only while logged in, so waiting for the service does not
					// use it up: 120000 / 200 gives 600 logged-in polls before the timeout.
					long timeOutMsec = 120000L;
					while (!cancelThisJob && project.oldProjectFormat && !monitor.isCanceled()) {
						try {
							Thread.sleep(200);
							if (project.clientThread.isLogged()) {
								timeOutMsec -= 200L;
							}
						} catch (InterruptedException e) { ; }
						if (waitForServer) {
							if (project.clientThread.isLogged()) {
								monitor.setTaskName(msg);
								waitForServer = false;
								monitor.worked(1);
							}
						}
						if (timeOutMsec < 0L) {
							wasTimeout = true;
							Logging.log("Timeout for creating PE/DI project. Canceling the Job.", "com.elnerix.lorridor.core");
							break;
						}
					}
				}
				// The save runs only when the job was not cancelled, even after a timeout; only
				// the refresh is skipped then.
				if (!cancelThisJob && !monitor.isCanceled()) {
					try {
						if (!wasTimeout) {
							project.getProjectFile().getProject().refreshLocal(IResource.DEPTH_ONE, monitor);
						}
					} catch (CoreException e) {
						PECoreActivator.logError(e);
					}
					project.doSaveInJob();
					monitor.worked(1);
					return Status.OK_STATUS;
				}
				return Status.CANCEL_STATUS;
			}
			
			@Override
			protected void canceling() {
				super.canceling();
				cancelThisJob= true;
			}

		};
		job.setRule(this.getJobScheduleRule());
		job.setUser(true);
		job.schedule();
	}

	/**
	 * Resynchronizes only when no other operation holds the busy count. The check and the
	 * increment happen under idleBusy's lock, so two idle() calls cannot both get past it, and the
	 * finally block releases the count.
	 */
	public void idle() {
		super.idle();
		synchronized (idleBusy) {
			if (idleBusy.getValue().intValue()>0) {
				return;
			}
			idleBusy.increment();
		}

		try {
			if (!synchronizedPEproject) {
				synchronizePEProject(new NullProgressMonitor());
			}
		} finally {
			idleBusy.decrement();
		}
	}

	/**
	 * Builds a SymbolsList with one Symbol (Name and Value) per table entry under GlobalSymbols,
	 * plus an empty LocalSymbols. The symbol order follows the Hashtable enumeration. Returns true
	 * only for a Result answer.
	 */
	public boolean setMacroSymbols(Hashtable<String, String> symbolsTable) {
		Element rootSymbols = new Element("SymbolsList");
		Element globalSymbols = new Element("GlobalSymbols");
		rootSymbols.addContent(globalSymbols);
		Enumeration<String> it = symbolsTable.keys();
		while (it.hasMoreElements()) {
			String symbol = it.nextElement();
			Element symbolElement = new Element("Symbol");
			globalSymbols.addContent(symbolElement);
			XmlUtils.storeXmlTextValue(symbolElement, "Name", symbol);
			Element el = new Element("Value");
			el.addContent(symbolsTable.get(symbol));
			symbolElement.addContent(el);
		}
		Element localSymbols = new Element("LocalSymbols");
		rootSymbols.addContent(localSymbols);
		Element result = sendCommandWaitResult(this, "setMacroSymbols",
				rootSymbols, null);

		if (result != null && result.getName().equals("Result")) {
			return true;
		}
		return false;
	}

	public boolean command(String command, String param) {
		Element result;
		result = sendCommandWaitResult(this, "Command", command, param);
		if (result == null)
			return false;
		if ("true".equals(result.getText()))
			return false;
		else
			return true;
	}

	public boolean setActiveConfiguration(String configurationName) {
		Element result;
		result = sendCommandWaitResult(this, "setActiveConfiguration",
				configurationName, null);
		if (result == null)
			return false;
		// The local active configuration changes only after the service has answered.
		super.setActiveConfiguration(configurationName);
		if ("true".equals(result.getText()))
			return false;
		else
			return true;
	}

	public void setComponentContent(Comp component, Element componentState) {
		if (componentState != null) {
			// The value key is the component ID and type joined by ':'; for example ID 5 and type
			// "Bit" give "5:Bit". The forced update then reloads content from the service.
			component.setValue(new StringBuilder(String
					.valueOf(component.getCompID())).append(":").append(
					component.getType()).toString(), componentState, true);
		}
		invalidate();
		update(true);
	}

	public void setDestCompiler(String destCompilerName) {
		// The command's answer is ignored.
		this.command("setDestCompiler", destCompilerName);
	}

	public boolean isBusy() {
		// Unsynchronized counts as busy, which is what keeps the change-project job waiting.
		if (super.isBusy() || !this.synchronizedPEproject) {
			return true;
		} 
		return false;
	}

	public boolean isProjectCreating() {
		// True from loading an old-format file until synchronizePEProject clears the flag.
		return this.oldProjectFormat;
	}

	public boolean updatePEOptions() {
		// The options are saved into a project element and sent as loadProjectOptions. With no
		// answer the busy message is logged and false returned; otherwise the base class result is
		// returned.
		Element projectOptions = new Element(CommonStrings.KWD_PE_PROJECT);
		this.saveProjectOptions(projectOptions);
		Element result = sendCommandWaitResult(this, "Command", "loadProjectOptions", projectOptions);
		if (result == null) {
			Logging.logConsole(getEclipseProject().getName() + ": " + com.lorridor.ui.Messages.ProjectPEremote_LogError_Generate_Busy, "com.elnerix.lorridor.core"); //$NON-NLS-1$
			return false;
		} else {
			return super.updatePEOptions();
		}
	}

}
