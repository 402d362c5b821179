/*
 * Builds an Eclipse preference page that edits the Processor Expert directory and the choice
 * between a local and a remote server, reading and writing every value through static ClientThread
 * accessors. The constructor loads stored settings, then createContents builds the widgets, fills
 * them from ClientThread and attaches listeners that all call setWidgets. setWidgets enables
 * either the local or the remote controls and shows a red notice once isChanged finds a difference
 * from the stored values. performOk parses the port, writes every field back, saves, and restarts
 * the workbench obtained in init if anything differed, so init must run before performOk.
 */
package com.lorridor.core.socketclient;

import com.lorridor.core.PEConfiguration;

import org.eclipse.jface.preference.DirectoryFieldEditor;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 *  Preference page for configuring the Processor Expert directory and
 *  the local or remote Processor Expert server.
 *  <p>
 *  The settings are loaded from and saved through <samp>ClientThread</samp>.
 *  Changing the server configuration restarts the workbench.
 */

public class WorkbenchPreferencePage extends PropertyPage implements
    IWorkbenchPreferencePage {
	
	private DirectoryFieldEditor systemDirectoryPE;
	private StringFieldEditor executablePE;
	private Label grpLocalLabel;
	private Button autoStartButton;
	private Composite dirPanel;
	private StringFieldEditor remotePEaddress;
	private StringFieldEditor remotePEport;
	private Button PEServerLocalRadio;
	private Button PEServerRemoteRadio;
	/**
	 * Mirrors the local radio button; it is set from ClientThread when the page is built, by the
	 * local radio listener and by performDefaults, and setWidgets reads it to decide which group
	 * is enabled.
	 */
	private boolean useLocalServer;
	private Group groupRemote;
	private Composite commandPanel;
	private Label noticeLabel;

	/**
	 * Set only in init; performOk calls restart on it when the settings changed.
	 */
	private IWorkbench workbench;



	/**
	 * The constructor.
	 */
    public WorkbenchPreferencePage() {
		// Loads the stored settings so the ClientThread getters used in createContents and
		// isChanged return saved values.
		ClientThread.loadSettings();
    }
    


	/*
	 * @see PreferencePage#createContents(Composite)
	 */
	protected Control createContents(Composite parent) {

		useLocalServer = ClientThread.isUseLocalServer();

		Composite panel = new Composite(parent, SWT.NULL);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		panel.setLayout(gridLayout);
		
		Label label = new Label(panel, SWT.NULL);
		label.setText("Processor Expert directory configuration:");
		
		dirPanel = new Composite(panel, SWT.NONE);
		dirPanel.setLayout(new FillLayout());
		dirPanel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// The field editors here are used standalone; their values are pushed in from ClientThread
		// below and read back by hand in performOk.
		systemDirectoryPE = new DirectoryFieldEditor("Processor Expert local directory", "Select PE directory", dirPanel);
		
		label = new Label(panel, SWT.NULL);
		label.setText("\nProcessor Expert service configuration:");
		
		PEServerLocalRadio = new Button(panel, SWT.RADIO);
		PEServerLocalRadio.setText("Use local server");
		PEServerLocalRadio.setToolTipText("Use local service installed on this machine");
		PEServerLocalRadio.setSelection(useLocalServer);
		PEServerRemoteRadio = new Button(panel, SWT.RADIO);
		PEServerRemoteRadio.setText("Use remote server");
		PEServerRemoteRadio.setToolTipText("Use remote server service, specify IP address and port");
		PEServerRemoteRadio.setSelection(!useLocalServer);

		Group groupLocal = new Group(panel, SWT.NONE);
		GridData g = new GridData(GridData.FILL_HORIZONTAL);
		g.grabExcessHorizontalSpace = true;
		groupLocal.setLayoutData(g);
		RowLayout rowLayout = new RowLayout(SWT.VERTICAL);
		groupLocal.setLayout(rowLayout);
		groupLocal.setText("Local server settings");
		
		grpLocalLabel = new Label(groupLocal, SWT.LEFT);
		grpLocalLabel.setText("Server: localhost    Port: "+Integer.toString(CommonStrings.DEF_LOCAL_PORT));
		autoStartButton = new Button(groupLocal, SWT.CHECK);
		autoStartButton.setText("Automatically start Processor Expert");
		autoStartButton.setToolTipText("Start Processor Expert autamatically when needed. It also automatically shuts down service, when exiting CodeWarrior");
		
		commandPanel = new Composite(groupLocal, SWT.NONE);
		// Keeps the composite's current height and sets its width to 200 pixels.
		commandPanel.setSize(200, commandPanel.getSize().y);
		executablePE = new StringFieldEditor("", "Executable:", commandPanel);

		groupRemote = new Group(panel, SWT.NONE);
		g = new GridData(GridData.FILL_HORIZONTAL);
		g.grabExcessHorizontalSpace = true;
		groupRemote.setLayoutData(g);
		rowLayout = new RowLayout(SWT.VERTICAL);
		groupRemote.setLayout(rowLayout);
		groupRemote.setText("Remote server settings");
		
		remotePEaddress = new StringFieldEditor("",               "Server address:", groupRemote);
		remotePEport = new StringFieldEditor("",                  "Server port:   ", groupRemote);

		noticeLabel = new Label(panel, SWT.BOTTOM);
		noticeLabel.setText("\n\nChanging Processor Expert server configuration will restart workbench!");
		// Hidden at first; only setWidgets makes it visible, and nothing on this page hides it
		// again.
		noticeLabel.setVisible(false);
		noticeLabel.setForeground(new Color(null,255,0,0));

		//set values
    	remotePEaddress.setStringValue(ClientThread.getServerName());
		remotePEport.setStringValue(Integer.toString(ClientThread.getServerPort()));
    	systemDirectoryPE.setStringValue(ClientThread.getLocalPEpath());
    	executablePE.setStringValue(ClientThread.getLocalPEcommand());
    	autoStartButton.setSelection(ClientThread.isAutoStartLocalServer());

		// Runs once before any listener is attached so the enable states and the notice match the
		// loaded values.
		setWidgets();

		// Only the local radio has a listener; in SWT, choosing the remote radio deselects the
		// local one and fires this event too, so useLocalServer becomes false in that case as
		// well.
		PEServerLocalRadio.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				useLocalServer = PEServerLocalRadio.getSelection();
				setWidgets();
			}
		});

		// The checkbox changes no enable state; its listener exists so setWidgets reruns isChanged
		// and can reveal the notice.
		autoStartButton.addSelectionListener(new SelectionAdapter() {
			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent e) {
				setWidgets();
			}
		});

		systemDirectoryPE.setPropertyChangeListener(new IPropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				setWidgets();
			}
		});

		executablePE.setPropertyChangeListener(new IPropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				setWidgets();
			}
		});


		return panel;
	}
	
	/**
	 * When useLocalServer is true, the local label, checkbox and executable field are enabled and
	 * the remote group is disabled; otherwise the reverse.
	 */
	private void setWidgets() {
			grpLocalLabel.setEnabled(useLocalServer);
			autoStartButton.setEnabled(useLocalServer);
			executablePE.setEnabled(useLocalServer,commandPanel);
			remotePEaddress.setEnabled(!useLocalServer,groupRemote);
			remotePEport.setEnabled(!useLocalServer,groupRemote);
			groupRemote.setEnabled(!useLocalServer);
			
		if (isChanged())
			noticeLabel.setVisible(true);
	}
	
	/**
	 *  tests if any of the settings has been changed
	 */
	protected boolean isChanged() {
		// Compares each widget value with the stored ClientThread value in a fixed order and
		// returns true at the first difference; the server name is compared ignoring case, while
		// the path and command must match exactly.
		int port;
		
		//test values
		if (!ClientThread.getServerName().equalsIgnoreCase(remotePEaddress.getStringValue()))  
			return true;
		try {
			// A port text that is not a number, such as "abc" or an empty field, throws and is
			// counted as a change.
			port = Integer.valueOf(remotePEport.getStringValue());
			if (ClientThread.getServerPort() != port)
				return true;
		} catch (Exception e) {
			return true;
		}
		// Uses the radio button itself rather than the useLocalServer field.
		if (ClientThread.isUseLocalServer() != PEServerLocalRadio.getSelection()) 
			return true;
		if (!ClientThread.getLocalPEpath().equals(systemDirectoryPE.getStringValue())) 
			return true;
		if (!ClientThread.getLocalPEcommand().equals(executablePE.getStringValue())) 
				return true;
		if (ClientThread.isAutoStartLocalServer() != autoStartButton.getSelection()) 
			return true;
		return false;
	}

  /*
   * Sets the default values of the preferences.
   */
  protected void performDefaults() {
	 	// Only these fields are reset; the remote server address keeps whatever text it holds.
	 	systemDirectoryPE.setStringValue(PEConfiguration.getDefaultSystemDirectory());
	 	remotePEport.setStringValue(Integer.toString(CommonStrings.DEF_LOCAL_PORT));
	 	executablePE.setStringValue("PEsrv.exe");
	 	useLocalServer = true;
	 	PEServerLocalRadio.setSelection(useLocalServer);
		PEServerRemoteRadio.setSelection(!useLocalServer);
		autoStartButton.setSelection(true);
		// Reapplies the enable states for the local server and shows the notice if the defaults
		// differ from the stored settings.
		setWidgets();
		super.performDefaults();
  }
  
  /*
   * Method declared on IPreferencePage.
   */
  public boolean performOk() {
  	// Evaluated first, so the comparison uses the values stored before the setters below run.
  	boolean changed = isChanged();

  	int port = CommonStrings.DEF_LOCAL_PORT;
	try {
		port = Integer.valueOf(remotePEport.getStringValue());
	} catch (Exception e) {
		// An unparsable port, for example "80a", is saved as the default local port instead.
		port = CommonStrings.DEF_LOCAL_PORT;
	}
	ClientThread.setServerName(remotePEaddress.getStringValue());
	ClientThread.setServerPort(port);
	ClientThread.setUseLocalServer(PEServerLocalRadio.getSelection());
	ClientThread.setLocalPEpath(systemDirectoryPE.getStringValue());
	ClientThread.setLocalPEcommand(executablePE.getStringValue());
	ClientThread.setAutoStartLocalServer((autoStartButton.getSelection()));
	ClientThread.saveSettings();
	// Cleared on every OK, whether or not anything changed.
	ClientThread.workOffline = false;  //suppose we are online
	// The restart is requested only when isChanged reported a difference before saving.
	if (changed)
		workbench.restart();
    return super.performOk();
  }

/*
 * (non-Javadoc)
 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
 */
	public void init(IWorkbench workbench) {
		// Kept so performOk can restart the workbench.
		this.workbench = workbench;
	}

}
