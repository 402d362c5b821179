/*
 * Connects the application to a PE_API_PEApplication service and opens projects as ProjectPEclient
 * instances. The constructor runs in a fixed order: it logs the start time, installs a client bean
 * loader, starts one events thread, registers this object with PEApi, loads packages, initializes
 * the service and then records the start-complete time. Every ProjectPEclient made here shares
 * that events thread. The ID, CPU, feature, version and product queries answer from the service or
 * Config once PEAppService is set, and otherwise fall back to the superclass. close closes the
 * client projects before the service.
 */
package com.lorridor.core.client;

import com.lorridor.core.BeanManager;
import com.lorridor.core.PEApi;
import com.lorridor.core.PEApplication;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.ProjectManager;
import com.lorridor.core.UtilsXML;
import com.lorridor.core.application.PE_API_PEApplication;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.TSavedCpuDescr;
import com.lorridor.debug.Logging;

import java.io.InputStream;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Collection;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.jdom.Element;

public class PEApplicationClient extends PEApplication {
	
	/**
	 * Created once in the constructor and handed to each ProjectPEclient built by this class, so
	 * all their events go through one queue.
	 */
	protected EventsThread eventsThread;

	/**
	 * Set from this object's hashCode in the constructor.
	 */
	public long ID;
	
	public long objectEventID;
	
	


	private PE_API_PEApplication PEAppService;
	public static boolean logDebugInformation = false;
	
	public PE_API_PEApplication getPEAppService() {
		return PEAppService;
	}

	@Override
	public void close() {
		super.close();
		// Only projects of type ProjectPEclient are closed here; other project types in the list
		// are left alone.
		for(IPEProject project:ProjectManager.getDefault().getProjectList().getProjects()) {
			if(project instanceof ProjectPEclient) {
				ProjectPEclient projectClient = (ProjectPEclient)project;
				projectClient.close(false);
			}
		}
		
		// The service is closed last, after every client project has been closed.
		if(PEAppService!=null) PEAppService.Close();
	}
	
	public PEApplicationClient() {
		
		DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.MEDIUM);
		Calendar cal = Calendar.getInstance();
		
		Logging.logConsole(format.format(cal.getTime())+" Starting Processor Expert service","com.elnerix.lorridor.core.service");
		
	
		BeanLoaderClient beanLoader = new BeanLoaderClient();
		// Installed before loadPackages and doInitApplication run.
		BeanManager.setBeanLoader(beanLoader);		
		
		eventsThread = new EventsThread("Processor Expert events");
		eventsThread.start();

		ID = this.hashCode();
		PEAppService = new PE_API_PEApplication();
		// Registration comes before package loading and service initialization, and
		// doInitApplication receives this same instance.
		PEApi.setPEApplication(this);
		loadPackages();
		PEAppService.doInitApplication(this);
		// Recorded only after doInitApplication has returned.
		timeStampStartComplete = System.currentTimeMillis();
	}

	
	public IPEProject getNewProject(){
		return new ProjectPEclient(eventsThread);
	}
	
	@Deprecated
	public IPEProject openProject(IFile file,IProgressMonitor monitor){
		// Returns null for an inaccessible file, a null file or a failed load. The project object
		// is created before the null check, and a project whose load fails is closed before null
		// is returned.
		if(file != null && !file.isAccessible()) return null;
		
		ProjectPEclient project = new ProjectPEclient(eventsThread);
		
		if(file == null) return null;
		
		boolean loadProject = project.loadProject(file,monitor);
		
		if(loadProject){
			projectOpened(project);
			return project;
		}else{
			project.close(false);
			return null;
		}	
	}
	
	/**
	 * The caller supplies the project. On success projectOpened registers it and true is returned;
	 * on a failed load the project is closed and false is returned.
	 */
	public boolean openProject(IFile file,IPEProject project,IProgressMonitor monitor){
		if(file != null && !file.isAccessible()) return false;
		
		if(file == null) return false;
		
		boolean loadProject = project.loadProject(file,monitor);
		
		if(loadProject){
			projectOpened(project);
			return true;
		}else{
			project.close(false);
			return false;
		}
		
	}

	@Override
	public String ID() {
		// Before the service exists this falls back to the superclass ID; afterwards it is the
		// service's ID as a string.
		if(PEAppService == null) return super.ID();
		return PEAppService.getID().toString();
	}
	
	public String getBeans() {
		return null;
	}
	
	public IPEProject getActiveProject(StringBuffer FileName) {
		return null;
	}
	
	
	@Override
	public InputStream getSystemFile(Object packageFilter, String fileName) {
		InputStream is = super.getSystemFile(packageFilter, fileName);
		if(is!=null) return is;
		
		return null;
	}
	
	public Element getAppInfo( String infoType, String param ) {
		// Both arguments are wrapped in StringBuffers for the service, and the XML string it
		// returns is parsed into an Element.
		StringBuffer info  = PEAppService.getAppInfo(new StringBuffer().append(infoType), new StringBuffer().append(param));
		return UtilsXML.stringToElement(info.toString(), null);
	}

	public boolean waitUntilInited(String waitMessage) {
		if(PEAppService==null) return false;
		return PEAppService.waitUntilInited(waitMessage);
	}
	
	@Override
	public String[] getListOfCPUs() {
		if(PEAppService!=null){
			Collection<String> ret = Config.getProcessorComponents();
			// An empty collection gives an empty array; only a null collection or a missing
			// service falls through to the superclass.
			if(ret!=null) return ret.toArray(new String[] {});
		}
		return super.getListOfCPUs();
	}
	
	@Override
	public String[] getCPUFeatures(String cpuComponent) {
		if(PEAppService!=null){
			TSavedCpuDescr cpuDescr = Config.getProcessorComponentDescription(cpuComponent);
			if(cpuDescr!=null){
				// If a description is found but FeatureSpecRegs is null, null is returned and the
				// superclass is not consulted.
				return cpuDescr.FeatureSpecRegs!=null?cpuDescr.FeatureSpecRegs.toArray():null;
			}
			
		}
		return super.getCPUFeatures(cpuComponent);
	}
	
	@Override
	public String getProductVersion() {
		if(PEAppService!=null){
			return Config.ProductVersionNumber.toString(); 
		}
		return super.getProductVersion();
	}
	
	@Override
	public String getProductInfo() {
		if(PEAppService!=null){
			return Config.ProductSpecificVersionForInfoName.toString();
		}
		return super.getProductInfo();
	}
	
	public boolean isInited() {
		if(PEAppService==null) return false;
		return PEAppService.isInited();
	}

}
