/*
 * Sets up a remote-backed application. The constructor starts a command client thread and an
 * events thread, links them, and installs a bean loader that uses the client. Most queries send a
 * named command with up to two string arguments, then block on the reply by its command ID. File
 * queries expect Base64 text in a "File" child and return the decoded bytes as a stream, with
 * marker texts meaning missing or unreadable files. close and goOffline end the connection.
 */
package com.lorridor.core.socketclient;

import com.lorridor.core.BeanManager;
import com.lorridor.core.PEApplication;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.debug.Logging;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.eclipse.core.internal.preferences.Base64;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.jdom.Element;

public class PEApplicationRemote extends PEApplication {

	protected ClientThread clientThread;
	protected EventsThread eventsThread;
	/**
	 * Field initializers run before the constructor body, so with this value the constructor
	 * builds the plain ClientThread.
	 */
	private boolean SSLsupport = false;

	/**
	 * Set from hashCode at construction.
	 */
	public long ID;
	public long objectEventID;

	@Override
	public void close() {
		super.close();
		// With an auto-started local server, Close is sent and its reply awaited; otherwise the
		// client just disconnects.
		if ((ClientThread.isAutoStartLocalServer()) && (ClientThread.isUseLocalServer())) {
			long commandID = clientThread.sendCommand(this, "Close", null, null);
			clientThread.getCommandResultStr(commandID);
		} else {
			clientThread.disconnect();
		}
	}

	public PEApplicationRemote() {
		super();
		if (SSLsupport == false) {
			clientThread = new ClientThread("Processor Expert client");
		} else {
			clientThread = new ClientThreadSSL("Processor Expert client");
		}
		clientThread.start();
		BeanManager.setBeanLoader(new BeanLoaderRemote(clientThread));
		eventsThread = new EventsThread("Processor Expert events");
		eventsThread.start();
		// Gives the client thread the events queue so that incoming events reach eventsThread.
		clientThread.eventsThread = eventsThread;
		ID = this.hashCode();
	}

	public IPEProject getNewProject() {
		return new ProjectPEremote(clientThread);
	}

	public boolean openProject(IFile file, IPEProject project, IProgressMonitor monitor) {
		// An inaccessible file returns false without loading, and projectOpened runs only after a
		// successful load.
		if (!file.isAccessible()) {
			return false;
		}
		if (project.loadProject(file, monitor)) {
			projectOpened(project);
			return true;
		}
		return false;
	}

	public String ID() {
		long commandID = clientThread.sendCommand(this, "GetID", null, null);
		return clientThread.getCommandResultStr(commandID);
	}

	public String getBeans() {
		return null;
	}

	public com.lorridor.core.PEinterface.IPEProject getActiveProject(StringBuffer FileName) {
		return null;
	}

	@Override
	public java.io.InputStream getSystemFile(Object ThisObject, String SystemFile) {
		// Local lookup first; the remote command is sent only when super returns null.
		InputStream result = super.getSystemFile(ThisObject, SystemFile);
		if (result != null) {
			return result;
		}
		long commandID = clientThread.sendCommand(this, "GetSystemFile", SystemFile, null);
		Element res = clientThread.waitForCommandResult(commandID);
		if (res != null) {
			String resText = res.getText();
			// Null text or either marker text gives null; a Base64 decode failure is printed and
			// also gives null.
			if ((resText != null) && !("###FILE NOT FOUND###".equals(resText))
					&& !("###ERROR READING FILE###".equals(resText))) {
				Logging.logDebug("Cannot find file on local filesystem and exists remotely: " + SystemFile,
						"com.elnerix.lorridor.core");
				resText = res.getChildText("File");
				byte[] fileBytes;
				try {
					fileBytes = Base64.decode(resText.getBytes());
					return new ByteArrayInputStream(fileBytes);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	public java.io.InputStream getSystemFileXml(String SystemFile, String SystemXslFile) {
		long commandID = clientThread.sendCommand(this, "GetSystemFileXml", SystemFile, SystemXslFile);
		Element res = clientThread.waitForCommandResult(commandID);
		if (res != null) {
			String resText = res.getText();
			// Same marker texts as getSystemFile, but here a decode exception is not caught.
			if (resText.equals("###FILE NOT FOUND###") || resText.equals("###ERROR READING FILE###")) {
				return null;
			} else {
				resText = res.getChildText("File");
				byte[] fileBytes = Base64.decode(resText.getBytes());
				return new ByteArrayInputStream(fileBytes);
			}
		} else {
			return null;
		}
	}

	public Object getSystemDirList(String SystemPath, String SystemFilemask) {
		long commandID = clientThread.sendCommand(this, "GetSystemDirList", SystemPath, SystemFilemask);
		Element res = clientThread.waitForCommandResult(commandID);
		if (res != null) {
			String resText = res.getText();
			if (resText.equals("###FILE NOT FOUND###") || resText.equals("###ERROR READING FILE###")) {
				return null;
			} else {
				// Returns the raw result element for the caller to read the listing from.
				return res;
			}
		} else {
			return null;
		}
	}

	public Element getAppInfo(String TypeOfInfo, String AdditionalInfo) {
		long commandID = clientThread.sendCommand(this, "getAppInfo", TypeOfInfo, AdditionalInfo);
		Element res = clientThread.waitForCommandResult(commandID);
		// Only a reply element named Result counts; any other reply gives null.
		if ((res != null) && ("Result".equals(res.getName()))) {
			return res;
		} else {
			return null;
		}
	}

	public void goOffline() {
		clientThread.disconnect();
		// Static flag, so it applies to every ClientThread user, not just this instance.
		ClientThread.workOffline = true;
	}

}
