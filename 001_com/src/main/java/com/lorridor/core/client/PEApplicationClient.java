package com.lorridor.core.client;

import com.lorridor.core.BeanManager;
import com.lorridor.core.PEApi;
import com.lorridor.core.PEApplication;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.ProjectManager;
import com.lorridor.core.application.PE_API_PEApplication;
import com.lorridor.core.pe.Config;
import com.lorridor.core.project.TProject;
import com.lorridor.core.shared.Utils_XML;
import com.lorridor.debug.Logging;

import java.io.InputStream;
import java.text.DateFormat;
import java.util.Calendar;

import org.eclipse.core.resources.IFile;
import org.jdom.Element;

/**
 * Implementation of Processor Expert client class
 */
public class PEApplicationClient extends PEApplication {

	// Thread delivering events from the service
	protected EventsThread eventsThread;

	// ID of this object, that is converter to
	// (long) in service - should be unique in order to identify object, it is
	// assigned during the creation of this class
	public long ID;

	/**
	 * Matched by EventsThread against the Header's ObjectEventID to route "showMessage" and
	 * "closed" to this object.
	 */
	public long objectEventID;

	// Object that is communication specifically with the service
	private PE_API_PEApplication PEAppService;

	// Show debug messages
	public static boolean logDebugInformation = false;

	/**
	 * Get object used as service in order to connect client with the
	 * specific PE application
	 * 
	 * @return Processor Expert Application service
	 */
	public PE_API_PEApplication getPEAppService() {
		return PEAppService;
	}

	/**
	 * Close application, its client projects and the service
	 */
	@Override
	public void close() {
		// Order: base close, then every client project with close(false), then the service is told
		// last.
		super.close();

		for (IPEProject project : ProjectManager.getDefault().getProjectList().getProjects()) {
			if (project instanceof ProjectPEclient) {
				ProjectPEclient projectClient = (ProjectPEclient) project;
				projectClient.close(false);
			}
		}

		// inform service that application is closing
		if (PEAppService != null) {
			PEAppService.Close();
		}
	}

	/**
	 * Constructor
	 */
	public PEApplicationClient() {
		super();

		// inform event log
		final DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);

		// log "Service starting" in eclipse console
		Calendar cal = Calendar.getInstance();
		Logging.logConsole(
				format.format(cal.getTime()) + " Starting Processor Expert service", //$NON-NLS-1$
				"com.elnerix.lorridor.core.service"); //$NON-NLS-1$

		// create bean loader
		BeanLoaderClient beanLoader = new BeanLoaderClient();
		// Set before loadPackages() and doInitApplication() run further down.
		BeanManager.setBeanLoader(beanLoader);

		// create events thread and prepare it for receiving events
		eventsThread = new EventsThread("Processor Expert events");

		// start the events apartment, so it can receive events from the service
		// from now on
		eventsThread.start();

		// assign ID to itself
		ID = this.hashCode();

		// create Processor Expert service
		PEAppService = new PE_API_PEApplication();

		// set application access interface from the client to the service
		PEApi.setPEApplication(this);

		// load packages
		loadPackages();

		// init application service
		PEAppService.doInitApplication(this);

		// set application informations from the service
		setProductVersion(Config.ProductVersionNumber.toString());
		setProductInfo(Config.ProductSpecificVersionForInfoName.toString());
		setCoreVersion(Config.getPE_VersionShort().toString());

		// Marks when construction, including service initialization, finished.
		timeStampStartComplete = System.currentTimeMillis();
	}

	/**
	 * Open Processor Expert project
	 * 
	 * @param file - name of project
	 * @return
	 */
	public IPEProject openProject(IFile file) {

		// check if the project file exists
		if (file != null) {
			// A null file is allowed and opens a project with no file. An inaccessible file
			// returns null before anything is created on the service.
			if (!file.isAccessible()) {
				return null;
			}
		}

		// create client project object - communicates with the object transmitting
		// calls
		// and events to the service
		ProjectPEclient project = new ProjectPEclient(eventsThread);

		// open project on the application in apartment thread
		TProject openedProject = PEAppService.openProject(file == null ? null : new StringBuffer(file.toString()));
		// The new ProjectPEclient is dropped unregistered when the service opens nothing.
		if (openedProject == null) {
			return null;
		}

		// set project on the service
		project.setServiceProject(openedProject);

		// load project on client side
		if (file != null) {
			// Only file-backed projects are loaded, registered for events and announced through
			// projectOpened(). A project opened with a null file is returned without either.
			boolean loadProject = project.loadProject(file);
			if (!loadProject) {
				// On load failure the client project is closed as in close() and the caller gets
				// null.
				project.close(false);
				return null;
			}

			// register in the events queue
			eventsThread.registerClass(project);

			// inform that project has been opened
			this.projectOpened(project);
		}
		return project;
	}

	/**
	 * Retrieve unique application ID
	 * 
	 * @return
	 */
	@Override
	public String ID() {
		// Before the service exists, the base class ID is used.
		if (PEAppService == null) {
			return super.ID();
		}
		return PEAppService.getID().toString();
	}

	/**
	 * Get list of installed beans
	 * 
	 * @return
	 */
	public String getBeans() {
		return null;
	}

	public IPEProject getActiveProject(StringBuffer FileName) {
		return null;
	}

	/**
	 * Get internal PE file from the local installation
	 */
	@Override
	public InputStream getSystemFile(Object packageFilter, String fileName) {
		InputStream stream = super.getSystemFile(packageFilter, fileName);
		if (stream != null) {
			return stream;
		}
		return null;
	}

	/**
	 * return information about Processor Expert
	 * 
	 * @param param
	 */
	public Element getAppInfo(String infoType, String param) {

		// get info from the service
		StringBuffer info = PEAppService.getAppInfo(new StringBuffer().append(infoType), new StringBuffer().append(param));

		// convert to XML element
		Element result = Utils_XML.stringBufferToElement(info, null);
		return result;
	}

	/**
	 * Wait for service to be initialized
	 * 
	 * @param waitMessage
	 * @return
	 */
	public boolean waitUntilInited(String waitMessage) {
		// Returns false, without waiting, when there is no service.
		if (PEAppService == null) {
			return false;
		}
		return PEAppService.waitUntilInited(waitMessage);
	}

	/**
	 * array of cpus from the service to client
	 */
	@Override
	public String[] getListOfCPUs() {

		// retrieve CPU bean information from the service
		if ((PEAppService != null) && (Config.CpuBeanList != null)) {
			// The service's CPU list is used only once both the service and Config.CpuBeanList
			// exist; otherwise the base list is used.
			return Config.CpuBeanList.toArray();
		} else {
			return super.getListOfCPUs();
		}
	}
}
