package com.lorridor.core.socketclient;

import com.lorridor.core.PEApi;
import com.lorridor.core.PEApplication;
import com.lorridor.core.PEConfiguration;
import com.lorridor.core.PEinterface.IPEProjectObject;
import com.lorridor.core.UtilsXML;
import com.lorridor.debug.Logging;
import com.lorridor.files.UtilsFile;
import com.lorridor.ui.dialogs.ShellProvider;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.jdom.CDATA;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.osgi.service.prefs.BackingStoreException;

/**
 * ClientThread represents a thread which makes sure that we communicate with Processor Expert Service and that all 
 * messages are sent and received successfully.
 */
public class ClientThread extends Thread {	
	private static final String CONNECTING_TO_SERVICE_CONSOLE_MESSAGE = "{0} Connecting to PE service at {1}:{2,number,#} ...";
	private static final String CONNECTING_LOG_MESSAGE = "Connecting to {0}:{1,number,#}";

	// Settings for connecting to PE Service
	private static String serverName = "localhost";
	private static int serverPort = CommonStrings.DEF_LOCAL_PORT; // default port number for the PE service, default value for PE service
	private static boolean useLocalServer = true; // expect service running locally instead of connecting to some IP
	private static String localPEpath; // installation dir for locally running service (based on user's preferences, if 
									   // not set, then default PE folder is used (from PEconfiguration))
	private static String defaultPEPath; // default path detected the during previous run of EP
	private static String localPEcommand = "PEsrv.exe"; // default name of server file to run locally
	private static boolean autoStartLocalServer = true; // start server automatically if could not connect to already 
														// running service with given IP and PORT
	
	private static final String TAG_SETTINGS = "serverSettings";
	private static final String TAG_SERVER_NAME = "serverName";
	private static final String TAG_SERVER_PORT = "serverPort";
	private static final String TAG_USE_LOCAL_SERVER = "useLocalServer";
	private static final String TAG_LOCAL_PE_PATH = "localPEpath";
	private static final String TAG_DEFAULT_LOCAL_PE_PATH = "localPEpathDefault";
	private static final String TAG_LOCAL_PE_COMMAND = "localPEcommand";
	private static final String TAG_AUTO_START_SERVER = "autoStartLocalServer";

	/**
	 * XML header which will be added to incoming message
	 */
	protected String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	
	/**
	 * Socket for communication
	 */
	public Socket client = null; 
	
	/**
	 * Set to true when we are really connected (socket opened and communication streams initialized).
	 */
	private boolean connected = false; 
    
	/**
	 * Non-zero when we are logged = PE started, project loaded etc.
	 * 0 = not yet logged
	 * 1 = logged (login confirmed by the service)
	 */
	private int logged = 0; 
	
	/**
	 * Communication stream wrappers (streams underlying socket object)
	 */
	protected OutputStream outToServer = null;
	protected InputStream inFromServer = null;
	
	/**
	 * Message envelope contains the envelope
	 */
	protected Document documentEnvelope = null;
	protected Element messageEnvelope = null;
	
	
	/**
	 * Set to true as soon as we need to terminate the connection to avoid some deadlock
	 */
	private boolean terminate = false;
	
	/**
	 * Keep alive message is a message containing entity which identifies the connection. If empty, then it's
	 * a keep alive message which is regularly sent to the server to not loose the connection
	 */
	private Element messageKeepAlive = null;
	
	/**
	 * Internal counter which is used for obtaining unique IDs for messages to send.
	 * Static so all the instances of this class share the same counter
	 */
	private static long currentMsgID = 1;
	private static Object currentMsgIDWaitObj = new Object();
	
	/**
	 * Used for waiting until logged.
	 */
	private Object loggedWaitObj = new Object();
	
	/**
	 * Queue-list of messages which are to be sent to Server
	 */
	private ArrayList<Element> messageQueue = new ArrayList<Element>();

	/**
	 * List of responses (to remember them if more responses received before we get a chance to create appropriate 
	 * waiting handlers)
	 */
	private ArrayList<Element> responses = new ArrayList<Element>();
	
	/**
	 * Size of input buffer for incoming messages.
	 */
	protected int MAX_BUFFER_SIZE = 7000000; 

	/**
	 * Incoming buffer, where entire message (including its header) is received.
	 */
	protected byte[] readBuffer = new byte[MAX_BUFFER_SIZE];
	
	/*
	 * Number of characters in readBuffer
	 */
	protected int numBytesInBuffer = 0;
	
	/**
	 * Size of the header (ASCII characters).
	 */
	protected int HEADER_SIZE = 32;
	
	/**
	 * Base wait interval used for polling the connection and for timeouts.
	 */
	private int TIMEOUT_MS = 200; // milliseconds
	
	/**
	 * Period after which a keep alive message is sent when there is nothing else to send.
	 */
	private int KEEP_ALIVE_PERIOD_MS = 60000;
	
	/**
	 * Associated thread for management of events.
	 */
	public com.lorridor.core.socketclient.EventsThread eventsThread = null;
	
	/**
	 * Builder, which builds JDOM document form the input
	 */
	protected SAXBuilder builder;
	
	/**
	 * Handle for the PE service process which is started on local machine (if user set this option)
	 */
	private Process process = null;
	
	/**
	 * No particular object, used for thread synchronization of this one thread. 
	 */
	private Object runWaitObject = new Object();
	
	/**
	 * This value is automatically changed depending on application dynamics (dialogs, pending operations...).
	 * It shows the importance of message receiving.
	 */
	private int waitingForResultAccelDivisor = 1;
	
	/**
	 * When set to true, we work offline (no service started etc.)
	 */
	public static boolean workOffline = false;
	
	/**
	 * Set to true when the configuration page is opened (to optimize editor startup)
	 */
	private boolean configurationPageOpened = false;
	
	/**
	 * Date formatter used for appending date into textual PE console.
	 */
	private DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Calendar used for appending date into textual PE console.
	 */
	private Calendar cal = Calendar.getInstance();

	/**
	 * Set to true to log some debug info...
	 */
	public static boolean logDebugInformation = false;
		
	/**
	 * No error (for server configuration page)
	 */
	private static final int ERR_NONE = 0; 
	
	/**
	 * Cannot connect to local server (Linux, MacOS)
	 */
	private static final int ERR_NO_LOCAL = 1; 
	
	/**
	 * Cannot connect to server
	 */
	private static final int ERR_CANNOT_CONNECT = 2; 
	
	/**
	 * Cannot connect to server rooted in different directory than specified by user
	 */
	private static final int ERR_SYS_DIR_DIFFERENT = 3; 
	
	/**
	 * Error dialog is shown!
	 * 
	 * @return true if the page will be really shown; false was already opened.
	 */
	public boolean showServerConfigurationPage(final int error) {
		if (configurationPageOpened) {
			// If the page is already shown, don't show it again.
			return false;
		}
		final Display display = Display.getDefault();
		
		configurationPageOpened = true;
		display.asyncExec(new Runnable() {
			
			public void run() {
				Shell shell = display.getActiveShell();
				// if there is no active shell, let's try to find some 
				if (shell == null) {					
					shell = ShellProvider.getAnyShellParent(display);
				}
								
				if (error > ERR_NONE) {
					MessageDialog dialog;
					if (error == ERR_NO_LOCAL) { // local PE not allowed (Linux, MacOS)
						dialog = new MessageDialog(shell,
								Messages.ClientThread_Label_Service, null, Messages.ClientThread_Error_LocalNotAllowed,
								MessageDialog.WARNING, new String[]{Messages.ClientThread_OpenPreferences}, 0);
						// remove local server settings (Linux and MacOS don't support local server)
						ClientThread.setUseLocalServer(false);
					} else if (error == ERR_CANNOT_CONNECT) { // cannot connect
						dialog = new MessageDialog (shell, Messages.ClientThread_Label_Service, null,							
							Messages.ClientThread_Error_CouldNotConnect, MessageDialog.ERROR,
							new String[] {Messages.ClientThread_OpenPreferences, Messages.ClientThread_TryAgain,
								Messages.ClientThread_WorkOffline}, 0);
					} else { // connected, but system directory mismatch
						dialog = new MessageDialog (shell, Messages.ClientThread_Label_Service, null,							
								Messages.ClientThread_Error_SysDirDifferent, MessageDialog.ERROR,
								new String[] {Messages.ClientThread_OpenPreferences, Messages.ClientThread_TryAgain,
									Messages.ClientThread_WorkOffline}, 0);
					}
					int result = dialog.open();
					if (result == 1) {
						configurationPageOpened = false;
						return;
					} else if (result == 2) {
						workOffline = true;
						configurationPageOpened = false;						
						return;
					}					
				}
				PreferenceDialog pref =  PreferencesUtil.createPreferenceDialogOn(shell, 
						"com.lorridor.core.socketclient.page", //$NON-NLS-1$
						null, null);
				if (pref != null) {
					pref.open();
				}
				configurationPageOpened = false;
			}
		});	
		return true;
	}
	
	/**
	 * PE thread is used for building the connection to PE Service. As soon as it's successfully connected, it 
	 * sends keep-alive message to service to make sure it still exists.
	 */
	@Override
	public void run() {	
		int timeout = 10;
		// time for service initialization / starting
		try {
			sleep(750);
		} 
		catch (InterruptedException e) {
		}		
		checkForWorkspaceAndLocalPathProblems();

		while (!terminate) {	
			if (!connected && !configurationPageOpened && !workOffline) {
				// not connected...
				if (useLocalServer) {
					// We work locally (PEservice) on the machine -> let's check if it's already started			
					if ("Linux".equals(System.getProperty("os.name"))) { //$NON-NLS-1$ //$NON-NLS-2$
						//No local server allowed - Linux
						showServerConfigurationPage(ERR_NO_LOCAL);
					}
					
					if (!connect("localhost", CommonStrings.DEF_LOCAL_PORT, !autoStartLocalServer)) { //$NON-NLS-1$						
						// not connect to localhost TCP/IP address -> let's try to start the service
						if (autoStartLocalServer) { 
							Logging.logConsole(format.format(cal.getTime())+" Starting local service ...", "com.elnerix.lorridor.core"); //$NON-NLS-2$ //$NON-NLS-1$
							String execParam = localPEpath + File.separator + localPEcommand;
							try {
								if (process != null) {
									process.destroy();
								}
								process = Runtime.getRuntime().exec(new String[] { execParam });
							} catch (IOException e) {
								Logging.log(e.getMessage(), "com.elnerix.lorridor.core", Logging.LOG_WARNING); //$NON-NLS-1$
							}
							// we now have to wait some time until service starts
							synchronized(runWaitObject) {
								try {
									runWaitObject.wait(TIMEOUT_MS * 100);
								} catch (InterruptedException e) {
								}
							}	
							// now we retry the connectivity, error message is shown on failure
							connect("localhost", CommonStrings.DEF_LOCAL_PORT, true); //$NON-NLS-1$
						}
					}
				} else {
					// We work remotely (PEservice) -> let's connect to the service according to specified TCP/IP address
					connect(serverName, serverPort, true);
				}
			}
			
			if (connected) {
				// we are connected				
				if (!messageQueue.isEmpty()) {
					// and we have something in the message queue -> send it to the server 
					// (could be some message from application, or keep-alive message or response for some incoming event).
					Element message;
					synchronized (messageQueue) {
						message = messageQueue.get(0);
					}
					if (sendMessage(message)) {
						synchronized (messageQueue) {
							messageQueue.remove(0);
						}
					}
				} else if (timeout < 0 || logged == 0) {
					// messageQueue is empty (but we are connected) --> send keep alive message
					// (this is because we've run into a timeout)
					
					timeout = KEEP_ALIVE_PERIOD_MS / TIMEOUT_MS;
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
					Date date = new Date();
					messageKeepAlive.setText(dateFormat.format(date));
					if (logged == 0) {
						// not yet logged - send login message with system directory.
						Element message = new Element("Login");
						UtilsXML.writeElement(message, "Name", "default"); // not used yet.
						UtilsXML.writeElement(message, "SystemDirectory", PEConfiguration.SystemDirectory);
						sendMessage(message);						
					} else {
						sendMessage(messageKeepAlive);
					}
				}												
				// receive all waiting messages
				receiveMessage();
			}
			try {
				if (connected) {
					if (inFromServer.available() <= 0) { // wait for Thread quite time when no communication occurred
						synchronized (runWaitObject) { // DO NOT RESET ACCEL DIVISOR HERE !
							runWaitObject.wait(TIMEOUT_MS * 10 / waitingForResultAccelDivisor);
							timeout -= 1;
						}						
					}
				} else {
					synchronized (runWaitObject) { 
						runWaitObject.wait(TIMEOUT_MS * 50);
					}	
				}
					
			} catch (InterruptedException e) {
			} 
			catch (IOException e) {
				disconnect();
			}
		}
		disconnect();
	}
	
	/**
	 * Checks possible problems in workspace and local path configurations and shows notification to the user if
	 * necessary (after problem detected).
	 */
	private void checkForWorkspaceAndLocalPathProblems() {
		// The directory in the preferences is pointing to the same location where the workspace is located BUT
		// this directory is not the system directory belonging to this instance of the Processor Expert.
		// Sharing workspace with multiple installations could cause problems. User is warned about this case.
		if ((localPEpath != null) && (defaultPEPath != null) && defaultPEPath.equalsIgnoreCase(localPEpath) && 
				!defaultPEPath.equalsIgnoreCase(PEConfiguration.getDefaultSystemDirectory())) {
			Logging.logConsole(Messages.ClientThread_Log_SharingWorkspaceWithMultipleInstallations 
					+ "\n - " + defaultPEPath + "\n - " + PEConfiguration.getDefaultSystemDirectory(), //$NON-NLS-1$ //$NON-NLS-2$
					"com.elnerix.lorridor.core"); //$NON-NLS-1$
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					Shell shell = new Shell(Display.getCurrent());
					MessageDialog dlg = new MessageDialog (shell, Messages.ClientThread_DialogTitleWarningWorkspacePath, null,
							Messages.ClientThread_DialogMessageWorkspacePath,
							MessageDialog.WARNING, new String[] { 
						Messages.ClientThread_DialogBtnOpenPreferences, Messages.ClientThread_DialogBtnNo
					}, 0);
					int result = dlg.open();
					if (result == 0) {
						showServerConfigurationPage(ERR_NONE);
					}
					saveSettings();
				}
			});
		}
	}

	/**
	 * Returns new socket client (TCP/IP port). 
	 * This function could be overwritten to support various sockets (like Web Sockets).
	 * 
	 * @param serverName name of the server.
	 * @param port number of the port.
	 * 
	 * @return Socket used for communication.
	 */
	protected Socket getSocketClient(String serverName, int port) {
		try {
			return new Socket(serverName, port);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Connects to a PE service running on a server (either local or remote, according to the settings) / on the 
	 * specified server / port.
	 * 
	 * @param serverName server name
	 * @param port port number to connect to.
	 * @param showErrorDialog show error dialog on error, false => in case of error, no error message will be shown
	 * 
	 * 
	 * @return true when connected and the login job was scheduled.
	 */
	public boolean connect(String serverName, int port, boolean showErrorDialog) {	
		
		Logging.logConsole(MessageFormat.format(CONNECTING_TO_SERVICE_CONSOLE_MESSAGE, format.format(cal.getTime()), 
				serverName, port), "com.elnerix.lorridor.core"); //$NON-NLS-1$
		
		try {
			if (client != null) {
				// for security purpose --> we will be sure that connection was disconnected before we connect
				client.close();
			}
		}
		catch (java.io.IOException e) {
			PESocketActivator.logAppend(IStatus.ERROR, e.getMessage());
			Logging.logConsole(e.getMessage(), "com.elnerix.lorridor.core"); //$NON-NLS-1$
			return false;
		}	
		
		// replace invalid parameters 
		if (serverName == null || serverName == "") {  //$NON-NLS-1$
			serverName = "localhost"; //$NON-NLS-1$
		}
		if (port <= 0) {
			port = CommonStrings.DEF_LOCAL_PORT;
		}
			
		client = getSocketClient(serverName, port); // try to connect, see if service is running
		
		if (client == null && !useLocalServer) {
			// cannot connect, but service might not be running --> try to start it:
			if (!callService("START_PE\r\n", serverName, port)) { //$NON-NLS-1$
				// cannot start!
				return false;
			}			
			// now we have to wait some time until service starts
			synchronized(runWaitObject) {
				try {
					runWaitObject.wait(TIMEOUT_MS * 100);
				} catch (InterruptedException e) {
				}
			}
			// now we retry the connectivity
			client = getSocketClient(serverName, port);
		}		
		
		if (client == null) {
			// now the connection really failed (wrong serverName/port?) --> warning message shown!
			if (showErrorDialog && showServerConfigurationPage(ERR_CANNOT_CONNECT)) {
				PESocketActivator.logAppend(IStatus.ERROR, Messages.ClientThread_Error_CantConnect);
				Logging.logConsole(format.format(cal.getTime()) + " " + Messages.ClientThread_Error_CantConnect,  //$NON-NLS-1$
						"com.elnerix.lorridor.core"); //$NON-NLS-1$
			}
			return false;
		}
		
		try { // make sure to initialize streams to enable communication between server and client
			outToServer = client.getOutputStream(); 
			outToServer.flush();
			inFromServer = client.getInputStream();
			inFromServer.read(readBuffer);				
			numBytesInBuffer = 0;
		} catch (IOException e) {
			if (showErrorDialog) {
				showServerConfigurationPage(ERR_CANNOT_CONNECT);
			}
			PESocketActivator.logAppend(IStatus.ERROR, e.getMessage());
			Logging.logConsole(e.getMessage(), "com.elnerix.lorridor.core"); //$NON-NLS-1$
			return false;
		}	
		
		connected = true;
		logged = 0;
		// new envelope...
		documentEnvelope = new Document();
		messageEnvelope = new Element("Envelope");
		documentEnvelope.setRootElement(messageEnvelope);
		
		messageKeepAlive = new Element("KeepAlive");		
		
		Job job = new Job(Messages.ClientThread_Task_Connecting) {
			protected IStatus run(IProgressMonitor monitor) {
				while (true) {
					if (!connected) return Status.CANCEL_STATUS;
					else if (logged != 0) {
						Logging.logConsole(format.format(cal.getTime()) + " Sucessfully connected to PE service:", "com.elnerix.lorridor.core"); //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
						Logging.logConsole("product version: " + ((PEApplication) PEApi.getPEApplication()).getProductVersion() //$NON-NLS-1$
								+ ", product info: " + ((PEApplication) PEApi.getPEApplication()).getProductInfo()	 //$NON-NLS-1$
								+ ", core version: " + PEApplication.getCoreVersion() + ".", "com.elnerix.lorridor.core"); //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
						return Status.OK_STATUS;
					}									
					synchronized (loggedWaitObj) {
						try {
							loggedWaitObj.wait(TIMEOUT_MS * 20);
						}
						catch (InterruptedException e) {							
						}
					}		
					if (workOffline) {
						Logging.logConsole(format.format(cal.getTime()) + " Connected to PE service: Cancelled", "com.elnerix.lorridor.core"); //$NON-NLS-2$ //$NON-NLS-1$
						return Status.CANCEL_STATUS;					
					}
				}
			}
			
			protected void canceling() {
				super.canceling();	
				disconnect();
				workOffline = true; // work offline now
			}
					
		};
		job.setUser(false);
		if (PESocketActivator.isActive()) {		
			try {
				job.schedule();
			} catch (Exception e) {
				PESocketActivator.logAppend(IStatus.ERROR, e.getMessage());
				return false;
			}
		} else {
			// PESocketActivator not yet started/exists...
			return false;
		}
		return true;
	}	
		
	/**
	 * Sends a command to the service control port (one below the given port), e.g. to start or stop PE.
	 * 
	 * @param command mesage to be sent to the PE service.
	 * @param serverName server name.
	 * @param port port number
	 * @return false when the service could not be contacted.
	 */
	private boolean callService(String command, String serverName, int port) {		
		Socket startClient;		
		try {			
			startClient = new Socket(serverName, port - 1);
			if (startClient != null) {
				OutputStream outToStartServer = startClient.getOutputStream();
				outToStartServer.flush();
				outToStartServer.write(command.getBytes());
				// wait until PEserver starts
				sleep(2000);
				startClient.close();					
			}
		}
		catch (UnknownHostException e) {
			PESocketActivator.logAppend(IStatus.ERROR, e.getMessage()
					+ "\n" + MessageFormat.format(CONNECTING_LOG_MESSAGE, serverName, port)); //$NON-NLS-1$
			return false;
		}
		catch (java.io.IOException e) {
			PESocketActivator.logAppend(IStatus.ERROR, e.getMessage()
					+ "\n" + MessageFormat.format(CONNECTING_LOG_MESSAGE, serverName, port)); //$NON-NLS-1$
			return false;
		}
		catch (InterruptedException e) {
			
		}
		return true;
	}

	/**
	 * Disconnect from PE server and close communication streams  
	 * 
	 * @return true for success.
	 */
	public boolean disconnect() {	
		
		if (!connected) {
			return false;
		}
		connected = false;
		
		Logging.logConsole(format.format(cal.getTime()) + " Disconnected from PE service.", "com.elnerix.lorridor.core"); //$NON-NLS-2$ //$NON-NLS-1$
		
		try {
			if (client != null) {
				try {
					if (outToServer != null) { 
						outToServer.write("<Exit/>\n".getBytes()); // tell server we want to disconnect :) //$NON-NLS-1$
					}
				}
				catch (IOException e) {
				}
				client.close();
			}			
			client = null;
		}
		catch (java.io.IOException e) {
			e.printStackTrace();
			client = null;
			return false;
		}				
		// remote server -> ask the service to stop PE
		if (!useLocalServer) { 
			callService("STOP_PE\n", serverName, serverPort); //$NON-NLS-1$
		}
		outToServer = null;
		inFromServer = null;
		
		return true;
	}
	
	/**
	 * Sends a message to the PE Service (via XML).
	 * 
	 * @param message Message to be enveloped.
	 * @return true for success 
	 */
	private synchronized boolean sendMessage(Element message) {
		if (message == null) {
			return false;
		}
		messageEnvelope.removeContent();		
		message.detach();		
		try {
			messageEnvelope.addContent(message);					
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return sendMessage(); // finally send it.
	}

	/**
	 * Sends the messageEnvelope (asumes that its[messageEnvelope] correctly filled) to the PE Service (via XML).
	 * 
	 * @return true for success
	 */
	private boolean sendMessage() {
		XMLOutputter outputter = new XMLOutputter();
		try {					
			Format format = Format.getPrettyFormat();
			format.setEncoding("UTF-8"); //$NON-NLS-1$
			outputter.setFormat(format);
			if (outToServer == null) {
				return false;
			}
			outputter.output(documentEnvelope, outToServer);
		} catch (Exception e) {
			PESocketActivator.logAppend(IStatus.ERROR, e.getMessage());
			disconnect();
			return false;
		}
		return true;
	}
	
	/**
	 * Reads from socket stream parsed it and returns JDOM document.
	 * 
	 * @return JDOM document with incoming message, or null if no message.
	 */
	protected Document readMessageFromSocket() {		
		Document doc = null;
		int messageLen = 0;
		try {
			if (inFromServer == null) {
				return null;
			}			
			int num = inFromServer.available();
			if (num <= 0 && numBytesInBuffer <= 0) {
				return doc; // no message => return
			}
			// Read at least HEADER_SIZE bytes of data.
			while (numBytesInBuffer < HEADER_SIZE && inFromServer.available() > 0)
			{
				num = inFromServer.read(readBuffer, numBytesInBuffer, HEADER_SIZE);
				numBytesInBuffer += num;
			}
			
			if (num > 0) { // we have something in the buffer
				//Buffer contains at least MESSAGE_HEADER bytes of data
				//At the beginning of the buffer is msg. We will look for "length" attribute in the message header. 
				//Length attribute contains length of the body of the message.

				//Convert all data in buffer to header chars string.
				char[] header = new char[HEADER_SIZE]; 			
				for (int i=0;i<HEADER_SIZE;i++) {
				header[i] = (char)readBuffer[i];
				}
				String envelopeStr= String.copyValueOf(header, 0, HEADER_SIZE);
				

				if (envelopeStr.contains("Envelope"))
				{
					if (envelopeStr.contains("length")) {
						int quoteStart = envelopeStr.indexOf('\"', 0) + 1;
						int quoteEnd = envelopeStr.indexOf('\"', quoteStart);
						String sizeStr = envelopeStr.substring(quoteStart, quoteEnd).trim();
						
						try {
							messageLen=Integer.valueOf(sizeStr);
							if (messageLen < 0) {
								messageLen = 0;
							}
						}
						catch (NumberFormatException e) {
							messageLen= 0;
						}						

						if (messageLen > 0 && messageLen >= numBytesInBuffer) {						
							do {							
								try {
									// enlarge the buffer as the message data arrive
									if (numBytesInBuffer >= readBuffer.length) {
										growReadBuffer(messageLen);
									}
									// Receive enough data to get the entire message
									num = inFromServer.read(readBuffer, numBytesInBuffer, 
											Math.min(messageLen, readBuffer.length) - numBytesInBuffer);
									numBytesInBuffer += num;
								}
								catch(Exception e) { 
									e.printStackTrace();
									PESocketActivator.logAppend(IStatus.ERROR, "numBytesInBuffer = " + String.valueOf(numBytesInBuffer) //$NON-NLS-1$
											+ "\nmessageLen = " + String.valueOf(messageLen) + "\n" + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
									disconnect();
									return null;
								}
							} while (numBytesInBuffer < messageLen);							
						}						
					}				
					
					/** Now we have entire message in the buffer (readBuffer). Let's build JDOM document from it.
					 * 1) Prepare stream content (with XML/pretty header)
					 * 2) Build JDOM document
					 * 3) Clear vars
					*/

					// 1)
					int offset = XML_HEADER.length();
					byte[] buffer = new byte[messageLen + offset];
					for (int i = 0; i < offset; i++) {
						buffer[i] = (byte)XML_HEADER.charAt(i);
					}
					System.arraycopy(readBuffer, 0, buffer, offset, messageLen);

					// move data in buffer
					if (messageLen < numBytesInBuffer) {
						System.arraycopy(readBuffer, messageLen, readBuffer, 0, numBytesInBuffer - messageLen);
						numBytesInBuffer = numBytesInBuffer - messageLen;
					}
					else {
						numBytesInBuffer = 0;
					}

					// 2)
					InputStream tmpStream = new ByteArrayInputStream(buffer);
					doc = builder.build(tmpStream);
					tmpStream.close();	
					
					// 3)
					return doc;
				}
			}			
		}
		catch (JDOMException e) {
			e.printStackTrace();
			return null;
		}
		catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		
		return doc;
	}
	
	/**
	 * Enlarges the incoming buffer step by step, up to the given message length.
	 * 
	 * @param messageLen length of the message being received.
	 */
	private void growReadBuffer(int messageLen) {
		int newSize = (int) Math.min((long) readBuffer.length * 2 + 1, (long) messageLen);
		byte[] buffer = new byte[newSize];
		System.arraycopy(readBuffer, 0, buffer, 0, numBytesInBuffer);
		readBuffer = buffer;
		MAX_BUFFER_SIZE = newSize;
	}
	
	/**
	 * Receive messages from socket. One message is expected!
	 * 
	 * @return true for success
	 */
	private synchronized boolean receiveMessage() {
		if (!connected) {
			return false;
		}
		Document doc = readMessageFromSocket();
		if (doc == null) {
			return false;
		}
		
		Element root = doc.getRootElement();
		if (root == null) {
			return false;
		};
		
		Element message;
		List<Element> list = root.getChildren();
		Iterator<Element> iterator = list.iterator();					
		while (iterator.hasNext()) {
			message = iterator.next();
			if (message == null) {
				continue;
			}
			if (message.getName().equals("ServerStarting")) {
				return false;
			}
			if (message.getName().equals("Message")) {		 //$NON-NLS-1$
				
				Element res = message.getChild("Result"); //$NON-NLS-1$
				if (res != null) {					
					if (logged == 0) {
						Element logOK = res.getChild("Login_OK"); //$NON-NLS-1$
						if (logOK != null) {
							//========================================================
							// dummy application class where we can receive events for
							PEApplicationRemote PEApp = (PEApplicationRemote)PEApi.getPEApplication();							
							Element eventEl;
							String productVersion;
							String productInfo;
							String coreVersion;
							String systemDirectory;
							String eventID;
							productVersion = res.getChildTextTrim("ProductVersion");
							productInfo = res.getChildTextTrim("ProductInfo");
							coreVersion = res.getChildTextTrim("CoreVersion");
							systemDirectory = res.getChildTextTrim("SystemDirectory");
							// static stuff...
							PEApplication.setProductVersion(productVersion);
							PEApplication.setProductInfo(productInfo);
							PEApplication.setCoreVersion(coreVersion);							
							//check system directory on server
							if (isUseLocalServer() && systemDirectory != null) {
								// correct separator used on this platform
								systemDirectory = UtilsFile.normalizeToNativePathSeparatorEnding(systemDirectory);
								if (!systemDirectory.equalsIgnoreCase(
										UtilsFile.normalizeToNativePathSeparatorEnding(getLocalPEpath()))) {
									// server/system dir on server is different from our system dir!
									
									if (workOffline) {
										return false;
									}
									// So inform the user about that
									if (showServerConfigurationPage(ERR_SYS_DIR_DIFFERENT)) {
										PESocketActivator.logAppend(IStatus.ERROR, Messages.ClientThread_Error_SysDirDifferent);
										Logging.logConsole(Messages.ClientThread_Error_SysDirDifferent, "com.elnerix.lorridor.core"); //$NON-NLS-1$
									};
									return false;
								}								
							}
							// is there any event ID specified by the server (used for this class)?
							eventEl = res.getChild("PEapplicationEvent");
							if (eventEl != null) {
								eventID = eventEl.getChildTextTrim("PEapplicationEventID");
								if (eventID != "") {
									try {
										PEApp.objectEventID = Long.valueOf(eventID);
									} catch (Exception e) {
										PESocketActivator.logAppend(IStatus.ERROR, 
											Messages.ClientThread_Error_DuringLogin + e.getMessage());
									}
									// tell EventsThread that it should register this class...
									eventsThread.registerClass(PEApp);
								}
							}
							// service is ready!							
							
							logged = 1;						
							
							synchronized(loggedWaitObj) {
								loggedWaitObj.notifyAll();
							}
							return true;
						} // if Contains Login_OK
						continue;						
					} else { // if (logged == 0) not yet started!
						synchronized (responses) {
							responses.add(message);
						}
					}
				}
			} else {
				if (message.getName().equals("Event")) {
					eventsThread.enqueueEvent(message);
					Element header = message.getChild("Header"); //$NON-NLS-1$
					if (header != null) {
						Element reqResponse = header.getChild("ResponseRequired"); //$NON-NLS-1$
						if (reqResponse != null) {
							if ("true".equals(reqResponse.getText())) { 
								message = eventsThread.waitForResult(message);
								sendEventResponse(message); // response elements for event
							}
						}
					}
				}
			}
		}

		synchronized (responses) {
			responses.notifyAll();
		}
		
		return true;		
	}

	/**
	 * Sends message to remote PE control/service. If not logged, it waits some time for log in.
	 * 
	 * @param owner owner (of the command) class.
	 * @param commandString command string.
	 * @param param1 first parameters.
	 * @param param2 second parameters.
	 * @return unique handle (transaction ID) of the command (indicating the sent reqest). This handle is used in order 
	 *         to poll for server response.
	 */	
	public long sendCommand(Object owner, String commandString, Object param1, Object param2) {
		if (workOffline) {
			return -1;
		}	
		Element message = new Element("Message"); //$NON-NLS-1$
		Element messageHeader = new Element("Header"); //$NON-NLS-1$
		message.addContent(messageHeader);
		
		Element ID = new Element("MessageID"); //$NON-NLS-1$
		long resultLong;
		
		synchronized (currentMsgIDWaitObj) {
			resultLong = currentMsgID++; // resultLong -> returnval 
		}
		
		ID.setText(String.valueOf(resultLong));
		if (logDebugInformation) {
			Logging.logDebug("ClientThread: sendCommand (" + String.valueOf(resultLong) + ", " + commandString //$NON-NLS-2$ //$NON-NLS-1$
					+ ", " + param1 + ")", "com.elnerix.lorridor.core"); //$NON-NLS-1$					 //$NON-NLS-1$
		}
		messageHeader.addContent(ID);
				
		if (logged == 0) {
			if (logDebugInformation) {
				Logging.logDebug("ClientThread: sendCommand waiting for PE startup", "com.elnerix.lorridor.core");//$NON-NLS-1$ //$NON-NLS-2$
			}
			synchronized(loggedWaitObj) {
				try {
					loggedWaitObj.wait(TIMEOUT_MS * 200);
				} catch (InterruptedException e) {
				}
			}	
		}
		
		if (logged == 0) { 
			// not able to connect --> no response possible
			return -1;
		}
		if (owner != null) { // service to which this client want to send request
			Element clazz = new Element("Class"); //$NON-NLS-1$
			clazz.setText(owner.getClass().getName());						
			messageHeader.addContent(clazz);
			if (!(owner instanceof PEApplication)) {
				try {
					Field field = owner.getClass().getDeclaredField("classID");
					if (field != null) {
						Long longID = field.getLong(owner);
						Element classID = new Element("ClassID"); //$NON-NLS-1$
						classID.setText(String.valueOf(longID));	
						messageHeader.addContent(classID);
					}
				} catch (SecurityException e) {
				} catch (NoSuchFieldException e) {
					PESocketActivator.logAppend(IStatus.ERROR, "Class " + owner.getClass().getName()
							+ " errror: no such field: " + e.getMessage());
				} catch (IllegalArgumentException e) {
				} catch (IllegalAccessException e) {
				}
			}
			try {
				Field field = owner.getClass().getDeclaredField("parent_ID");
				if (field != null) {
					Long longID = field.getLong(owner);
					Element classID = new Element("ParentClassID"); //$NON-NLS-1$
					classID.setText(String.valueOf(longID));	
					messageHeader.addContent(classID);
				}
			} catch (SecurityException e) {
			} catch (NoSuchFieldException e) {
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			}
		}
		Element messageBody = new Element("Body"); //$NON-NLS-1$
		message.addContent(messageBody);
		
		Element command = new Element("Command"); //$NON-NLS-1$
		Element name = new Element("Name"); //$NON-NLS-1$
		name.setText(commandString);
		command.addContent(name);
		
		if (param1 != null) {			
			Element paramElement = new Element("Param1"); //$NON-NLS-1$
			if (param1 instanceof String) {
				paramElement.setText((String)param1);				
			}
			else if (param1 instanceof Element) {
				Element paramToAdd = (Element)param1;
				paramToAdd = (Element)paramToAdd.clone();
				paramElement.addContent(paramToAdd);
			} else if (param1 instanceof CDATA) {
				paramElement.setContent((CDATA)param1);
			} else {
				paramElement.setText(param1.toString());
			}
			
			command.addContent(paramElement);
		}
		
		if (param2 != null) {			
			Element paramElement = new Element("Param2"); //$NON-NLS-1$
			if (param2 instanceof String) {
				paramElement.setText((String)param2);				
			}
			else if (param2 instanceof Element) {
				Element paramToAdd = (Element)param2;
				paramToAdd = (Element)paramToAdd.clone();
				paramElement.addContent(paramToAdd);
			} else if (param2 instanceof CDATA) {
				paramElement.setContent((CDATA)param2);
			} else {
				paramElement.setText(param2.toString());
			}

			command.addContent(paramElement);
		}
		
		messageBody.addContent(command);
		
		synchronized (messageQueue) {
			// add this message to the queue...
			messageQueue.add(message);
		}
		
		synchronized (runWaitObject) {// message added to queue --> wake up this thread
			runWaitObject.notify();
		}
		
		return (resultLong);
	}

	/**
	 * Waits until response to command with ID commandID arrives from the server (or the timeout expires and the
	 * deal fails).
	 * 
	 * @param commandID handle (as returned from sendCommand) of command to wait on.
	 * This function is useful if you need to wait for the answer from server (for instance for 
	 * get_WaveformDataArrayXML command).
	 * 
	 * @return result element, or null.
	 */
	public Element waitForCommandResult(long commandID) {
		return waitForCommandResult(commandID, 1);
	}
	
	/**
	 * Waits until response to command with ID commandID arrives from the server (or the timeout expires and the
	 * deal fails).
	 * This function is useful if you need to wait for the answer from server (for instance for 
	 * get_WaveformDataArrayXML command).
	 * 
	 * @param commandID handle (as returned from sendCommand) of command to wait on.
	 * @param proportionalTimeout timeout scale: 1 - normal timeout, 2 - double timeout.
	 * @return result element, or null.
	 */
	public Element waitForCommandResult(long commandID, long proportionalTimeout) {
		if (commandID == -1 || workOffline) {
			if (logDebugInformation) {
				Logging.logDebug("ClientThread: WaitCResult (" + commandID + "): offline", "com.elnerix.lorridor.core"); //$NON-NLS-2$ //$NON-NLS-1$
			}
			return null;
		}
		
		
		long timeOut = TIMEOUT_MS * proportionalTimeout;
		Element response = null;
		if (logDebugInformation) {
			Logging.logDebug("ClientThread: WaitCResult (" + commandID + "): ", "com.elnerix.lorridor.core"); //$NON-NLS-2$ //$NON-NLS-1$
		}
		waitingForResultAccelDivisor = TIMEOUT_MS;
		synchronized(runWaitObject) { // wake up this thread, to retrieve the response fast
			runWaitObject.notify();					
		}
		
		do {
			if (response == null) {
				try {
					synchronized (responses) {
						responses.wait(TIMEOUT_MS);
					}			
				} catch (InterruptedException e) {

				}
				timeOut = timeOut - 1;
			}
			response = getCommandResult(commandID);			
		} while (response == null && timeOut > 0 && connected);
		
		waitingForResultAccelDivisor = 1;
		if (!connected) {
			if (logDebugInformation) {
				Logging.logDebug("Not connected!", "com.elnerix.lorridor.core");
			}
			return null;
		}
		if (timeOut <= 0) { // time out
			if (logDebugInformation) {
				Logging.logDebug("No response (time out, " + commandID + ")", "com.elnerix.lorridor.core");
			}
		} else if (response != null) {	
			String responseValue = response.getText();
			if (responseValue.equals(IPEProjectObject.NOT_IMPLEMENTED)) {
				Logging.logDebug("PE Server reported internal error: this command is not implemented " //$NON-NLS-1$
						+ "(" + commandID + ")", "com.elnerix.lorridor.core"); //$NON-NLS-1$ //$NON-NLS-2$					
			} else {				
				if (logDebugInformation) {
					if (responseValue.equals("ErrorNoProject")) { //$NON-NLS-1$
						Logging.logDebug("No project on server (" + commandID + ")", "com.elnerix.lorridor.core");
					} else if (responseValue.equals("ErrorInvalidProjectID")) { //$NON-NLS-1$
						Logging.logDebug("No project on server, or invalid project ID (" //$NON-NLS-1$
								+ commandID + ")", "com.elnerix.lorridor.core"); //$NON-NLS-1$
					}  else {
						Logging.logDebug("OK(" + commandID + ")", "com.elnerix.lorridor.core");
					}
				}
			}			
		} else { // response == null
			if (logDebugInformation) {
				Logging.logDebug("No response (" + commandID + ")", "com.elnerix.lorridor.core");
			}
		}
		return response;
	}	
		
	/**
	 * Same as getCommandResult but returns result as a string, so the user can be sure that he won't have to handle 
	 * disappeared element...
	 * 
	 * @param commandID
	 * 
	 * @return result as a string.
	 */
	public String getCommandResultStr(long commandID) {
		return UtilsXML.elementToString(getCommandResult(commandID)); // don't care about null -> UtilsXML.elementToString
	}
	
	/**
	 * Returns result of a command (search for it on the result queue).
	 * 
	 * @param commandID
	 * 
	 * @return result element, or null if not received yet.
	 */
	public Element getCommandResult(long commandID) {
		synchronized (responses) {
			Iterator<Element> iterator = responses.iterator();
			Element message;
			while (iterator.hasNext()) {
				message = iterator.next();
				if (message == null) {
					continue;
				}
				String msgName = message.getName();
				if (msgName.equalsIgnoreCase("Message")) { //$NON-NLS-1$
					Element header = message.getChild("Header"); //$NON-NLS-1$
					if (header != null) {
						String ID = header.getChildTextTrim("MessageID"); //$NON-NLS-1$						
						if (ID != null) {
							ID = ID.trim();
							long longID = new Long(ID).longValue();
							if (longID == commandID) {
								responses.remove(message);
								Element result = message.getChild("Result"); //$NON-NLS-1$								
								result.detach();
								return result;
							}
						}
					}						
				}
			}
			return null;
		}
	}
	
	/**
	 * Event response leaves the ClientThread object here (methods CommandResult and SendCommand)
	 * event response is always instance of Element.
	 * 
	 * @param eventResponse
	 */
	public void sendEventResponse(Element eventResponse) {
		if (logDebugInformation) {
			Logging.logDebug("ClientThread: sendEventResponse", "com.elnerix.lorridor.core");
		}
		synchronized (messageQueue) {
			messageQueue.add(eventResponse);
		}		
	}
	
	public ClientThread(String name) {
		super(name);
		builder = new SAXBuilder(); 
		builder.setReuseParser(true);
		
		loadSettings();
	}
	
	
	
	/**
	 * @return server address/name.
	 */
	public static String getServerName() {
		return serverName;
	}
	
	/**
	 * Sets server name.
	 * 
	 * @param serverName server name.
	 */
	public static void setServerName(String serverName) {
		ClientThread.serverName = serverName;
	}
	
	/**
	 * @return server port number.
	 */
	public static int getServerPort() {
		return serverPort;
	}
	
	/**
	 * Sets server port number.
	 * @param serverPort port number
	 */
	public static void setServerPort(int serverPort) {
		ClientThread.serverPort = serverPort;
	}
	
	/**
	 * @return true when local server should be used.
	 */
	public static boolean isUseLocalServer() {
		return useLocalServer;
	}
	
	/**
	 * Sets local server.
	 * 
	 * @param useLocalServer true => local server should be used
	 */
	public static void setUseLocalServer(boolean useLocalServer) {
		ClientThread.useLocalServer = useLocalServer;
	}
	
	/**
	 * @return local PE path (string), empty or null => default installation path will be used
	 * for server startup.
	 */
	public static String getLocalPEpath() {
		if (localPEpath == null) {
			localPEpath = UtilsFile.normalizeToNativePath(PEConfiguration.SystemDirectory);
		}
		return localPEpath;
	}
	
	/**
	 * @return local PE/server command.
	 */
	public static String getLocalPEcommand() {
		return localPEcommand;
	}

	/**
	 * Set path to the local PE folder used by server (if server is not running, it will be running under this path).
	 * @param localPEpath path to local PE
	 */
	public static void setLocalPEpath(String localPEpath) {
		ClientThread.localPEpath = localPEpath;
		if (useLocalServer) {
			// if we are going to use local server, set the local PE path as the system directory for this client as well
			PEConfiguration.setSystemDirectory(localPEpath);	
		}
	}

	/**
	 * Set command running the service (PESrv.exe).
	 * @param localPEcommand command used for starting PE server
	 */
	public static void setLocalPEcommand(String localPEcommand) {
		ClientThread.localPEcommand = localPEcommand;
	}
	
	/**
	 * @return true if the server should be started automatically on client run (if cannot connect to 
	 * already running service).
	 */
	public static boolean isAutoStartLocalServer() {
		return autoStartLocalServer;
	}

	/**
	 * Set local server automatic start.
	 */
	public static void setAutoStartLocalServer(boolean autoStart) {
		ClientThread.autoStartLocalServer = autoStart;
	}
	
	/**
	 * Loads settings from the plug-in preferences.
	 */
	public static void loadSettings() {
		boolean forceSavingSettings = false;
		try {
			IEclipsePreferences prefs = getPreferenceStorage();
			if (prefs.keys().length == 0) {
				forceSavingSettings = true;
				FileReader reader = null;
				try {
					File file = PESocketActivator.getDefault().getStateLocation().append("server.xml").toFile(); //$NON-NLS-1$
			        reader = new FileReader(file);
			        try {
						XMLMemento memento = XMLMemento.createReadRoot(reader);
						if (memento != null) {
							serverName = memento.getString(TAG_SERVER_NAME);
							serverPort = memento.getInteger(TAG_SERVER_PORT);
							useLocalServer = Boolean.parseBoolean(memento.getString(TAG_USE_LOCAL_SERVER));
							localPEpath = memento.getString(TAG_LOCAL_PE_PATH);						
							String command = memento.getString(TAG_LOCAL_PE_COMMAND);
							if (command != null) {
								localPEcommand = command;
							}
							autoStartLocalServer = Boolean.parseBoolean(memento.getString(TAG_AUTO_START_SERVER));
							defaultPEPath = memento.getString(TAG_DEFAULT_LOCAL_PE_PATH);
						}
					} catch (WorkbenchException e) {
						e.printStackTrace();
					}
				} 
				catch (FileNotFoundException e) {
					forceSavingSettings = true;
				} finally {
					try {
						if (reader != null) {
							reader.close();
						}						
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else {
				serverName = prefs.get(TAG_SERVER_NAME, serverName);
				serverPort = prefs.getInt(TAG_SERVER_PORT, serverPort);
				useLocalServer = prefs.getBoolean(TAG_USE_LOCAL_SERVER, useLocalServer);
				localPEpath = prefs.get(TAG_LOCAL_PE_PATH, localPEpath);
				localPEcommand = prefs.get(TAG_LOCAL_PE_COMMAND, localPEcommand);
				autoStartLocalServer = prefs.getBoolean(TAG_AUTO_START_SERVER, autoStartLocalServer);
				defaultPEPath = prefs.get(TAG_DEFAULT_LOCAL_PE_PATH, defaultPEPath);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (BackingStoreException e) {
			e.printStackTrace();
		} finally {
			String dirParam = localPEpath;
			File PEdir = null;
			if (dirParam != null) {
				PEdir = new File(dirParam);
			}
			if (PEdir == null || !PEdir.exists()) {
				localPEpath = PEConfiguration.SystemDirectory;
				PEdir = new File(PEConfiguration.SystemDirectory);
			}
			if (useLocalServer) { // we use local server -> need to locate PE for server --> verify dir path
				if (PEdir == null || !PEdir.exists()) {
					Shell shell = new Shell(Display.getCurrent());
					MessageBox mb = new MessageBox(shell, SWT.ICON_WARNING);
					mb.setText(Messages.ClientThread_Error_CantLocatePE);
					mb.setMessage(Messages.ClientThread_Error_PEdirNotFound); 
					mb.open();
				}
			}
			// finally set the system directory for the application
			PEConfiguration.setSystemDirectory(localPEpath);
			if (forceSavingSettings) {
				saveSettings();
			}
		}
	}
	
	/**
	 * Saves settings into plugin preferences.
	 */
	public static void saveSettings() {
		IEclipsePreferences prefs = getPreferenceStorage();
		
		prefs.put(TAG_SERVER_NAME, serverName);
		prefs.putInt(TAG_SERVER_PORT, serverPort);
		prefs.putBoolean(TAG_USE_LOCAL_SERVER, useLocalServer);
		prefs.put(TAG_LOCAL_PE_PATH, localPEpath);
		prefs.put(TAG_LOCAL_PE_COMMAND, localPEcommand);
		prefs.put(TAG_AUTO_START_SERVER, String.valueOf(autoStartLocalServer));
		prefs.put(TAG_DEFAULT_LOCAL_PE_PATH, PEConfiguration.getDefaultSystemDirectory());
		
		try {
			prefs.flush();
		} catch (BackingStoreException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * @return preference node;
	 */
	public static IEclipsePreferences getPreferenceStorage() {		
		return new InstanceScope().getNode("com.elnerix.lorridor.core.socketclient");
	}

	/**
	 * Returns whether wee have successfully started Processor Expert service.
	 * @return true when PE started
	 */
	public boolean isLogged() {
		if (logged != 0) { // logged = 0 = not yet started
			return true;
		}
		return false;
	}		
}
