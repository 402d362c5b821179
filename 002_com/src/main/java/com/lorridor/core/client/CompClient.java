/*
 * Links a client-side component model to its node in a service-side project, so that reads, edits
 * and events pass between the two. When the project is set, the matching service project is
 * remembered and used as a lock around every call into the service node. Once a service node is
 * attached, its inspector items are matched in order against the client component's item tree and
 * bound one by one. Value edits, hints, popup variants and transactions are then forwarded to that
 * node, and list-item change events come back to invalidate the client project. A periodic update
 * copies the name, ID, enabled state and header data from the service node onto the client
 * component.
 */
package com.lorridor.core.client;

import com.lorridor.core.Bean;
import com.lorridor.core.CPU;
import com.lorridor.core.Comp;
import com.lorridor.core.DestCompiler;
import com.lorridor.core.InspList;
import com.lorridor.core.PECoreActivator;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.PEinterface.IPEProjectObject;
import com.lorridor.core.PEinterface.IPEProjectObjectEventsListener;
import com.lorridor.core.PEinterface.items.IPEInspectorItem;
import com.lorridor.core.PEinterface.items.IPEInspectorListItem;
import com.lorridor.core.PEinterface.items.IPEInspectorPopupItem.PopupItemDescription;
import com.lorridor.core.PEinterface.items.events.IPEInspectorListItemEventListener;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.UtilsXML;
import com.lorridor.core.application.IPEProjectObjectEvents;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TConfiguration;
import com.lorridor.core.components.TPrjNode;
import com.lorridor.core.components.TPrjUserFolder;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.TVrntItem;
import com.lorridor.core.inspector.items.TCompntList;
import com.lorridor.core.inspector.items.TCpuVariantItem;
import com.lorridor.core.inspector.items.TListItem;
import com.lorridor.core.inspector.items.TPrscItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.items.GroupPred;
import com.lorridor.core.items.InheritedItem;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.ListItem;
import com.lorridor.core.items.MethodItem;
import com.lorridor.core.project.TProject;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.types.TypeSpec;
import com.lorridor.debug.Logging;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;

import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import mhc.runtime.pas.SYSTEM_PBOOLEAN;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.jdom.Element;

/**
 * Acts both as the service bridge for one client component and as a change listener on the service
 * list items it has bound.
 */
public class CompClient extends IPEProjectObject implements IPEInspectorListItemEventListener {

	/**
	 * {0} is the service item found at the front of the remaining list and {1} is the client
	 * symbol that could not be found anywhere in it.
	 */
	private static final String ERROR_ITEMS_REGISTRATION = "Could not register items from PEx service (found {0}, expected {1})"; //$NON-NLS-1$
	
	/**
	 * Client component that this object serves; most methods assume it is set.
	 */
	protected Comp component;
	/**
	 * Set to the client project's classID each time a different service project is attached in
	 * setProject.
	 */
	public long parent_ID;
	public long objectEventID;
	
	// PEx relation
	private TPrjNode serviceComp;
	/**
	 * Handler installed on the service node; unregisterServiceEvents releases it.
	 */
	private IPEProjectObjectEvents eventHandler;
	/**
	 * Service project of the current client project, used as the lock for every call into
	 * serviceComp.
	 */
	private TProject serviceProject;
	/**
	 * Service list items this object listens on, kept so the same item is not listened to twice
	 * and so the listeners can be removed again.
	 */
	private ArrayList<TInspItem> itemsChangedEvents=new ArrayList<TInspItem>();
		
	/**
	 * Both IDs start at 0 until a project or service node supplies real values.
	 */
	public CompClient(){

		parent_ID = 0;
		objectEventID = 0;
	}

	public void setComponent(Comp component) {
		this.component = component;
	}

	public Comp getComponent() {
		return component;
	}

	/**
	 * Once a component is attached its own ID wins and the argument is ignored; the argument is
	 * used only while no component is set.
	 */
	public void setCompID(int compID) {

		this.compID = (component==null) ? compID : component.getCompID();
	}

	public void forceSetCompID(int compID){

		setCompID(compID);
	}

	@Override
	public int getCompID() {

		return (component==null) ? 0 : component.getCompID();
	}

	public String getType() {

		return (component==null) ? "" : component.getType();
	}

	/**
	 * Reads the ID through the superclass getter, not through this class's override, so it does
	 * not depend on component being set.
	 */
	public String ID() {

		return String.valueOf(super.getCompID());
	}

	/**
	 * Asks the client project to run "renameComp" with a parameter of the form "ID;name", for
	 * example "12;Timer". The project must be a ProjectPEclient.
	 */
	public void setName(String name) {

		ProjectPEclient project = (ProjectPEclient) component.getProject();
		project.command("renameComp", String.valueOf(String.valueOf(getCompID()))+";"+name, new NullProgressMonitor()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public TypeSpec getTypeDef(String typeName) {

		// bypassed not yet supported method in client-server approach
		return null;
	}
	
    /**
     * Returns null when no service node is attached or when the node has no information for the
     * request.
     */
    public Object getObjectInfo(String infoType, String param) {

		if (serviceComp != null) {
			long timeStampStart = System.currentTimeMillis();

			Object objectInfo;
			// Calls into the service node are serialized on the service project.
			synchronized (serviceProject) {
				objectInfo = serviceComp.getObjectInfo(infoType, param);
			}

			if (objectInfo == null) {
				return null;
			}

			Object result;
			// A string answer is wrapped in a Result element and parsed, so "<a/>" becomes the
			// element <Result><a/></Result>; any other object is passed back unchanged.
			if (objectInfo instanceof String) {
				StringBuffer data = new StringBuffer("<Result>"); //$NON-NLS-1$
				data.append(objectInfo);
				data.append("</Result>"); //$NON-NLS-1$
				result = UtilsXML.stringToElement(data.toString(), null);
			} else {
				result = objectInfo;
			}

			// The timing message is printed only when the performance bit of the debug level is
			// set and at least 1 ms has passed.
			if ((PEDebug.getDebugLevel() & PEDebug.DEBUG_SHOW_PERFORMANCE_MESSAGES) > 0) {
				long timeStampStarted = System.currentTimeMillis();

				if (timeStampStarted - timeStampStart > 0) {
					System.out.println(MessageFormat
							.format("PExAction: getObjectInfo ({0}) took {1} ms.", infoType, timeStampStarted - timeStampStart)); //$NON-NLS-1$
				}
			}

			return result;
		}

		return null;
	}

	public String info(String filter) {

		// bypassed not yet supported method in client-server approach
		return null;
	}

	/**
	 * Returns 0 when the symbol names a list item and the delete succeeds, and 1 in every other
	 * case, including an unknown symbol.
	 */
	public int removeItemFromList(String listItemSymbol, int index) {

		ListItem listItem;
		InspItem inspItem;

		if ((inspItem = component.findBySymbol(listItemSymbol)) != null) {
			if (inspItem instanceof ListItem) {
				listItem = (ListItem) inspItem;

				if (listItem.delItem(index)) {
					return 0;
				}
			}
		}

		return 1;
	}

	/**
	 * Uses the same 0/1 result convention as removeItemFromList.
	 */
	public int moveItemInList(String listItemSymbol, int fromIndex, int dstIndex) {

		ListItem listItem;
		InspItem inspItem;

		if ((inspItem = component.findBySymbol(listItemSymbol)) != null) {
			if (inspItem instanceof ListItem) {
				listItem = (ListItem) inspItem;

				if (listItem.moveItem(fromIndex, dstIndex)) {
					return 0;
				}
			}
		}

		return 1;
	}

	/**
	 * Returns 1 when the symbol is not a list item or when no new item was created.
	 */
	public int addNewItem(String listItemSymbol) {
		ListItem listItem;
		InspItem inspItem;

		if ((inspItem = component.findBySymbol(listItemSymbol)) != null) {			
			if (inspItem instanceof ListItem) {
				listItem = (ListItem) inspItem;
												
				if (listItem.newItem() != null) {
					return 0;
				}
			}
		}

		return 1;
	}

	/**
	 * Holds the component mutex for the whole call, so it cannot overlap with transactionCompleted
	 * on the same component.
	 */
	public Element setValue(String itemSymbol, Object value) {
		synchronized (component.getMutex()) {
			// While a transaction runs in this mode, the edit is dropped and null is returned.
			if (getTransactionMode() == tmDONT_SEND_TO_SERVICE) {
				// ignore the upcoming events in this mode
				return null;
			}

			// At this point we are waiting for initialization of attached
			// service otherwise the events are ignored
			if ((serviceComp == null) && (serviceProject != null)) {
				// The service project exists but the node is not yet bound, so this waits, with a
				// limit of 10000, for the client project to update and possibly bind it.
				ProjectPEclient project = (ProjectPEclient) component.getProject();
				if (project != null) {
					project.waitForUpdated(false, 10000);
				}
			}

			if (serviceComp != null) {
				long timeStampStart = System.currentTimeMillis();

				StringBuffer param = new StringBuffer();

				// A string value is sent as it is; an Element is sent as its XML text.
				if (value instanceof String) {
					param.append((String) value);
				} else if (value instanceof Element) {
					param.append(UtilsXML.elementToString((Element) value));

					try {
						// Round-trips the XML text through UTF-8 bytes before it is sent.
						String utfChars = new String(param.toString().getBytes("UTF-8"), "UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
						
						param.setLength(0);
						param.append( utfChars );

					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

				} else {
					// Any other value type is logged as an error and null is returned, without
					// contacting the service.
					PECoreActivator
							.logAppend(IStatus.ERROR,"setValue: unknown object class of setValue"); //$NON-NLS-1$
					return null;
				}

				TXMLDOC_Storage setValueXML;
				// The service returns an XML document; the result is its root element, or null
				// when nothing is returned.
				synchronized (serviceProject) {
					setValueXML = serviceComp.setValueXML(itemSymbol,
							param.toString());
				}

				Element result = null;

				if (setValueXML != null) {
					result = setValueXML.getContent().getRootElement();
				}

				if ((PEDebug.getDebugLevel() & PEDebug.DEBUG_SHOW_PERFORMANCE_MESSAGES) > 0) {
					long timeStampStarted = System.currentTimeMillis();

					if (timeStampStarted - timeStampStart > 0) {
						System.out.println("PExAction: Set value took " //$NON-NLS-1$
								+ (timeStampStarted - timeStampStart) + " ms."); //$NON-NLS-1$
					}
				}

				return result;
			}

			// otherwise, call request will be ignored
			return null;
		}
	}	
	
	/**
	 * This will take care of synchronization with external service.
	 */
	@Override
	public void setProject(IPEProject project) {

		// The superclass is updated first, so project is already set when the event handler below
		// reads its eventsThread.
		super.setProject(project);		
		
		// Any other project type, null included, takes the else branch, which detaches from the
		// service.
		if (project instanceof ProjectPEclient) {
			TProject project2 = ((ProjectPEclient) project).getServiceProject();
			if (project2 != serviceProject) {
				serviceProject = project2;
				
				// parent_ID is updated only when the service project changes.
				parent_ID = ((ProjectPEclient) project).classID;
				
				if (serviceComp != null) {					
					// we have just set the project: synchronize server events with  our listeners
					eventHandler = new ServiceProjectObjectEvents(this, ((ProjectPEclient) project).eventsThread);
					// A node that is already bound gets a new handler on the new project's events
					// thread, and its items are matched again at once; a failed match is only
					// printed.
					serviceComp.setEventHandler(eventHandler);
					try {
						registerItemsFromPExService();
					} catch (Exception e) {
						e.printStackTrace();
					}					
				} else {					
					// Without a bound node, the flag asks the client project to register events
					// once its update is done; the check after this block sets the same flag when
					// the service project did not change.
					if (project instanceof ProjectPEclient ) {
						((ProjectPEclient)project).registerEventsFromPEAfterUpdate = true;
					}
				}
			} 
			
			// to prevent non initialized "serviceComp" during 
			// asynchronous events from PE project
			if ( (serviceComp == null) && (project instanceof ProjectPEclient ) ) {
				((ProjectPEclient)project).registerEventsFromPEAfterUpdate = true;
			}
		}
		else {
			// Releases the handler and forgets the node before the service project is cleared.
			unregisterServiceEvents();
			serviceProject = null;
		}
		
	}

	/**
	 * Allows a component client to register all the items before GUI is built.
	 */
	public boolean registerItemsFromPExService() throws Exception {

		// ignore UserFolders for updating properties list
		if (serviceComp instanceof TPrjUserFolder){ 
			// User folders count as done, since they carry no synchronized properties.
			return true;
		} 
		
		// ignore incoming updates during instantiation, it will be updated later
		if (getTransactionMode()==tmDONT_SEND_TO_SERVICE) {
			return true;
		}
				
		// A TCompPred list replaces one built from a TConfiguration's PropList, so the later check
		// wins if a node is both.
		ArrayList<TInspItem> serviceProperties = null;

		if (serviceComp instanceof TConfiguration) {
			
			serviceProperties = new ArrayList<TInspItem>();
			
			TInspList list = ((TConfiguration) serviceComp).PropList;
			if (list != null) {
				list.getAllItems(serviceProperties,
						Insp.synchronizedItemsFilter);
			}
		}

		if (serviceComp instanceof TCompPred) {
			serviceProperties = (ArrayList<TInspItem>) ((TCompPred) serviceComp)
					.getSynchronizedProperties();
		}

		// other cases
		if (serviceProperties==null){
			// Nodes of any other kind report false and bind nothing.
			return false;
		}

		// Each top-level client property starts its own depth-first walk, and every walk takes
		// from the same list, so the client tree order must follow the service list order.
		InspList properties = component.getProperties();
		for (InspItem item : properties.getChildren()) {
			registerItemHelper(item, serviceProperties);
		}

		// Bean methods and events are matched against the service's separate method and event
		// lists, which requires the node to be a TCompPred.
		if (component instanceof Bean) {
			ArrayList<TInspItem> serviceMethods = (ArrayList<TInspItem>) ((TCompPred) serviceComp)
					.getSynchronizedMethodItems();
			for (InspItem item : ((Bean) component).getMethods()
					.getChildren()) {
				registerItemHelper(item, serviceMethods);
			}

			ArrayList<TInspItem> serviceEvents = (ArrayList<TInspItem>) ((TCompPred) serviceComp)
					.getSynchronizedEventItems();
			for (InspItem item : ((Bean) component).getEvents()
					.getChildren()) {
				registerItemHelper(item, serviceEvents);
			}
		}

		// Yet another item list hierarchy: CPU's CompilerProperties
		if ((component instanceof CPU) && (serviceComp instanceof TCpu)) {
			// CPU compiler properties form their own list and are matched against the destination
			// compiler's property tree.
			TCompntList compilerPropertiesService = ((TCpu) serviceComp).CompilerProperties;

			if (compilerPropertiesService != null) {
				ArrayList<TInspItem> destCompilerProperties = new ArrayList<TInspItem>();
				compilerPropertiesService.getAllItems(destCompilerProperties, Insp.synchronizedItemsFilter);

				DestCompiler destCompiler;
				if ((destCompiler = ((CPU) component).getDestCompiler()) != null) {
					
					for (InspItem item : destCompiler.getProperties().getChildren()) {
						registerItemHelper(item, destCompilerProperties);
					}
				}
			}
		}
		
		// Any registration failure thrown by registerItemHelper leaves this method as an exception
		// rather than as false.
		return true;
	}

	/**
	 * Binds item to the front entry of serviceProperties, removes that entry, then does the same
	 * for the item's children, so the list is used up in pre-order. For example, with [A, X, B]
	 * and client items A then B: A takes A, leaving [X, B]; B finds a mismatch, drops X, takes B,
	 * leaving [].
	 */
	protected boolean registerItemHelper(InspItem item,
			ArrayList<?> serviceProperties) throws Exception {

		// An empty list, or a front entry that is not a service item, returns false and binds
		// nothing.
		if (serviceProperties.size()<=0){
			return false;
		}
		
		// the first remaining service item is expected to match this item
		Object itemObj = serviceProperties.get(0);
		if (!(itemObj instanceof TInspItem)){
			return false;
		}
		
		// non-public methods are not registered
		if (item instanceof MethodItem && !((MethodItem) item).isPublicMethod() ){
			// Non-public methods return true without removing the front entry, so that entry stays
			// for the next client item.
			return true;
		}
		
		TInspItem tInspItem = (TInspItem) itemObj;

		// Matching, listener setup and binding happen only when checkServiceItem rejects the front
		// entry; in every case the front entry is still removed below.
		if (!item.checkServiceItem(tInspItem)) {

			if (!tInspItem.getIdSymbol().equals(item.getSymbol())) {
				
				boolean found = false;
				
				// Searches the rest of the list for the item's symbol; if it is at index i, the i
				// entries before it are logged and dropped, so the match moves to the front.
				for (int i=0; i<serviceProperties.size(); i++) {
					TInspItem nextInspItem = (TInspItem) serviceProperties.get(i);					
					
					if (nextInspItem.getIdSymbol().equals(item.getSymbol())) {						
						
						found = true;
						itemObj = serviceProperties.get(i);
						tInspItem = nextInspItem;

						for (int j = 0; j < i; j++) {
							Logging.logDebug( "registerItemHelper: skipping item: "+ ((TInspItem)serviceProperties.get(0)).getSymbol(), "com.elnerix.lorridor.core.service"); //$NON-NLS-1$ //$NON-NLS-2$
							serviceProperties.remove(0);
						}
						
						break;
					}
				}
				
				// No entry anywhere in the list carries the symbol, so the walk stops with the
				// registration error.
				if (!found){
					throw new Exception(MessageFormat.format(
							ERROR_ITEMS_REGISTRATION,
							new Object[] {tInspItem.getIdSymbol(), item.getSymbol()}));
				}
			}

			// register events
			if ((tInspItem instanceof TListItem) && (!itemsChangedEvents.contains(tInspItem))){
				// The contains check keeps a list item from getting this listener twice when items
				// are registered again.
				itemsChangedEvents.add(tInspItem);				
				((TListItem)tInspItem).addItemChangedListener(this);
			}
			
			item.setServiceItem(tInspItem);			
		}
		
		// Item status is refreshed whether or not it was just bound, and errors here are only
		// printed so the walk can go on.
		try {
			// update items status immediately
			if (item instanceof GroupPred){
				((GroupPred) item).updateItemOnly();
			} 							
			else if (item instanceof InheritedItem){  				
				((InheritedItem) item).updateItemOnly();
				
				// An inherited item also binds its bean's superclass helper to the service bean
				// with the same compID, if the service project has one.
				Bean inhrBean = ((InheritedItem) item).getBean();
				if (inhrBean != null) {
					CompClient helper = (CompClient) inhrBean.getSuperClassHelper();
					TCompnt compnt = serviceProject.findBean(inhrBean.getCompID());
					if (compnt != null) {
						helper.setServiceComp(compnt);						
					}					
				} 			
			}
			
		} 		
		catch (Exception e) {			
			e.printStackTrace();
		}	
		
		// remove item from the list
		serviceProperties.remove(0);
		
		// Children are matched against the same list right after their parent, so a parent always
		// comes before its descendants.
		ArrayList<InspItem> children;
		if ((children = item.getChildren()) != null) {
			for (InspItem childItem : children) {
				registerItemHelper(childItem, serviceProperties);
			}
			
			return true;
		}
		
		return true;
	}
	
	public void addListener(IPEProjectObjectEventsListener eventHandler) {

		// bypassed not yet supported method in client-server approach
	}

	public Element content(String filter) {

		// bypassed not yet supported method in client-server approach
		return null;
	}
	
	public void removeListener(IPEProjectObjectEventsListener eventHandler) {

		// bypassed not yet supported method in client-server approach
	}

	/**
	 * comp must not be null, because its ID is read below without a check.
	 */
	public void setServiceComp(TPrjNode comp) {

		// has the component been changed ? 
		// destroy the UI part of component
		// the event order may not be always suitable (set/create)
		if ( (serviceComp==null && comp!=null) || (serviceComp!=comp && comp!=null) ){
			// Any change to a different non-null node invalidates the client component before it
			// is bound again.
			component.invalidate();
		}
		
		int serviceCompID=comp.getNumbId();
		
		// A new node or a changed ID updates both IDs; an event handler is created only if none
		// exists yet, using the client project's events thread.
		if (serviceComp != comp || compID != serviceCompID) {			
			
			serviceComp = comp;
			compID = serviceCompID;
			
			// update client component ID as well
			component.forceSetCompID(compID);			
			
			// register the event handler
			if (serviceComp!=null && eventHandler==null){			
				eventHandler = new ServiceProjectObjectEvents(this, ((ProjectPEclient)project).eventsThread);
				serviceComp.setEventHandler(eventHandler);
			}			
		} 	
		
		// Binding runs again even when nothing changed, so a registration that failed before can
		// succeed now.
		if (serviceComp!=null){
			try {
				// this method should handle service item registration in case 
				// the previous registration attempt failed
				
				// let's destroy the component if its type changed
				if (serviceComp instanceof TCompPred && 
					!component.getType().equals(((TCompPred)serviceComp).getCompType())){
					
					// don't rebuild the project later					
					IPEProject project = component.getProject();
					// When the service type no longer matches the client type, the pending
					// re-registration is cancelled and the component is invalidated, not re-bound.
					if (project instanceof ProjectPEclient){
						ProjectPEclient peclient = (ProjectPEclient) project;
						peclient.cancelRegisterEventsFromPEAfterUpdate();
					}					
					component.invalidate();
					
				} else {
					// Failures in either branch are printed, not thrown.
					registerItemsFromPExService();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Does nothing when no handler is installed.
	 */
	public void unregisterServiceEvents(){
		
		if (eventHandler!=null){
			
			if (serviceComp!=null){
				serviceComp.releaseEventHandler(eventHandler);
				eventHandler=null;
				serviceComp =null;				
			}
			
			// Listeners are removed from every recorded list item.
			for (TInspItem changedItem: itemsChangedEvents){
			  if (changedItem instanceof TListItem){
				  ((TListItem)changedItem).removeItemChangedListener(this);
			  }
			}
			
		}		
	}
	
	public TPrjNode getServiceComp(){
		return serviceComp;
	}
	
	public IPEProjectObjectEvents getEventHandler(){
		return eventHandler;
	}
	
	/**
	 * Uses a fixed default description.
	 */
	@Deprecated
	public void transactionBegin () {
		
		String defaultDescription = "Component transaction"; //$NON-NLS-1$
		transactionBegin(defaultDescription);
	}	

	/**
	 * Without a bound node, the transaction is not started on either side.
	 */
	@Override
	public void transactionBegin(String description, int mode) {		
		
		if (serviceComp!=null){
			super.transactionBegin(description, mode);
			((TCompPred)serviceComp).transactionBegin(description);
		} 
	}
	
	/**
	 * Reports the service node's transaction state; false when no TCompPred node is bound.
	 */
	public boolean isTransactionMode(){
		
		if (serviceComp!=null && serviceComp instanceof TCompPred) {
			return ((TCompPred)serviceComp).isTransactionMode();
		}
		
		return false;
	}

	/**
	 * Wraps the component transaction in a project transaction. The project transaction is begun
	 * before the component mutex is taken and completed while it is still held. Always returns
	 * true.
	 */
	@Override
	public boolean transactionCompleted(){
		
		if (serviceComp!=null){
			
			ProjectPE projectPE = (ProjectPE) this.getProject(); 
			projectPE.transactionBegin("Complete component transaction"); 
			
			synchronized (component.getMutex()) {
				
				// The mode is read before the superclass completes the transaction, so the mode
				// that was active decides whether the template is applied.
				int mode = getTransactionMode();
				
				super.transactionCompleted();
				
				// Components filled in tmDONT_SEND_TO_SERVICE mode get the project template
				// applied.
				if (mode==tmDONT_SEND_TO_SERVICE){
					projectPE.applyTemplate(component);					
				}
				
				projectPE.invalidateAll();
				
				// The service-side transaction is completed under the service project lock, after
				// the client side has been invalidated.
				synchronized (serviceProject){
					((TCompPred)serviceComp).transactionCompleted();
				}							
				projectPE.transactionCompleted();
			}			
		}
		
		return true;
	}

	/**
	 * Uses the UI form of the hint; any failure returns null and is printed only in FSL debug
	 * mode.
	 */
	@Deprecated
	public String getItemHint(String symbol) {
		
		if (serviceComp != null) {
			try {
				if (!(serviceComp instanceof TCompPred)) {
					return null;
				}

				TInspItem item = ((TCompPred) serviceComp).findBySymbol(symbol);
				if (item == null) {
					return null;
				}
					
				return item.getHintForUI(new SYSTEM_PBOOLEAN(true), 0);
			} catch (Exception e) {
				if (PEDebug.isFSLdebug()) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns the item's plain hint. A node that is not a TCompPred fails the cast, and the catch
	 * block turns that into null.
	 */
	public String getItemHintDefault(String symbol) {
		
		if (serviceComp != null) {
			try {
				TInspItem item = ((TCompPred) serviceComp).findBySymbol(symbol);
				if (item == null) {
					return null;
				}
					
				return item.getHint();
			} catch (Exception e) {
				if (PEDebug.isFSLdebug()) {
					e.printStackTrace();
				}				
			}
		}
		return null;
	}

	/**
	 * Returns null when no item matches the symbol or when the item offers no popup variants.
	 */
	public List<PopupItemDescription> getItemVariantPopupItems(String symbol) {
		
		if (serviceComp != null) {
			try {
				TInspItem item = ((TCompPred) serviceComp).findBySymbol(symbol);
				if (item == null) {
					return null;
				}			

				// list all package variants of the CPU
				if (item instanceof TCpuVariantItem && ((TCpuVariantItem)item).getListAllVariants_4_MasterToolMcuName()) {
					// getCpuPackageVariants fills packages and returns the variant list, one
					// package entry for each variant with the same index.
					TStringList packages = new TStringList();
					TStringList variants = null;
					List<PopupItemDescription> result = new ArrayList<PopupItemDescription>();
					
					variants = ((TCpu)serviceComp).getCpuPackageVariants(packages);
					if (variants != null) {
						// Counts that differ fail the assertion, since the lists are read pairwise
						// by index.
						DelphiSystem.Assert(variants.count() == packages.count(), "Invalid packages count"); //$NON-NLS-1$
						for (int i = 0; i <= (variants.count() - 1); i++) {
							PopupItemDescription itemDesc;
												
							// The pin count is added to the text only when it is above 1. Variant
							// V1 in package QFP with 64 pins gives "Processor V1 in QFP 64-pin
							// package"; with 1 pin it gives "Processor V1 in QFP package".
							int pinsNum = packages.getIntVal(i);
							itemDesc = new PopupItemDescription(variants.getName(i)); 
							
							itemDesc.extraValueInfo = variants.getValue(i) + ";" + packages.get(i); //$NON-NLS-1$
							// extraValueInfo above carries the variant value and the package name
							// joined by ";".
							itemDesc.description = MessageFormat.format("Processor {0} in {1}{2} package", variants.getName(i), packages.get(i), //$NON-NLS-1$
																	   (pinsNum > 1 ? " " + String.valueOf(pinsNum) + "-pin" : "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							itemDesc.valueForCombo = MessageFormat.format("{0} in {1}{2} package", variants.getName(i), packages.get(i), //$NON-NLS-1$
																		 (pinsNum > 1 ? " " + String.valueOf(pinsNum) + "-pin" : "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							result.add(itemDesc);						
						}
					}
					
					// A null variant list gives an empty list, not null.
					return result;
				}				
				
				// Variant and prescaler items provide their own popup lists.
				if ( (item instanceof TVrntItem) || (item instanceof TPrscItem) ) {
					List<PopupItemDescription> items;
					
					if ( item instanceof TVrntItem) {				
						items = ((TVrntItem)item).getPopupItems();					
					} else if (item instanceof TPrscItem) {
						items = ((TPrscItem)item).getPopupItems();
					} else {
						return null;
					}
					
					return items;
				}
			} catch (Exception e) {
				if (PEDebug.isFSLdebug()) {
					e.printStackTrace();
				}				
			}
		}
		return null;
	}

	/**
	 * Returns null when the node is not a TCompPred or the symbol is unknown.
	 */
	public String getItemEditorData(String symbol){
		
		if (serviceComp != null) {
			try {
				if (!(serviceComp instanceof TCompPred)) {
					return null;
				}

				TInspItem item = ((TCompPred) serviceComp).findBySymbol(symbol);
				if (item == null) {
					return null;
				}			
					
				return item.getEditorData();
			} catch (Exception e) {
				if (PEDebug.isFSLdebug()) {
					e.printStackTrace();
				}				
			}
		}
		return null;
	}

	/**
	 * False when no CPU node is bound.
	 */
	public boolean isPinsModelSupported(){
		
		if (serviceComp!=null && serviceComp instanceof TCpu){
			return ((TCpu)serviceComp).isPinsModelSupported();
		}
		
		return false;
	}	
	
	/**
	 * False when no TCompPred node is bound.
	 */
	public boolean isConversionFromRegisterValueSupported() {
		
		if (serviceComp!=null && serviceComp instanceof TCompPred){
			return ((TCompPred)serviceComp).isConversionFromRegisterValueSupported();
		}
		
		return false;
	}	
		
	/**
	 * A client project re-registers its service events only when items changed and the component
	 * is not in tmDONT_SEND_TO_SERVICE mode.
	 */
	public void invalidate(boolean itemsChanged) {
		
		 if (itemsChanged && getTransactionMode()!=tmDONT_SEND_TO_SERVICE && project instanceof ProjectPEclient){
			 ((ProjectPEclient)project).registerEventsFromPE();
		 }		 
	}
	
	/**
	 * Cancels the pending re-registration before invalidating the client project.
	 */
	private void listItemChangedHandler() {
		
		if (project instanceof ProjectPEclient){
			// disable automatic update from PE
			ProjectPEclient peclient = (ProjectPEclient) project;
			peclient.cancelRegisterEventsFromPEAfterUpdate();
			
			peclient.invalidate();		 
		}
		
	}
	
	/**
	 * Called by bound service list items when they change.
	 */
	@Override
	public void itemChanged(IPEInspectorListItem item) {

		listItemChangedHandler();		
	}

	/**
	 * Child additions and removals do nothing here.
	 */
	@Override
	public void childAdded(IPEInspectorListItem listItem,
			IPEInspectorItem newChildItem) {
	}

	@Override
	public void childRemoved(IPEInspectorListItem item) {
	}
	
	/**
	 * When no node is bound and the component is not deleted, the client project is asked to
	 * register events, then the method returns.
	 */
	public void update(boolean forceUpdate) {
		
		if (serviceComp==null && !component.isComponentDeleted()) {
			((ProjectPEclient)project).registerEventsFromPE();			 
		}		
		
		// Returns without changes when no node is bound or the TCompnt node is being destroyed.
		if (serviceComp==null || ((serviceComp instanceof TCompnt) && ((TCompnt)serviceComp).Destroing)){
			return;			
		}
		
		component.header.name = serviceComp.getNodeName();
		
		// A client ID of 0 takes the service ID; any other mismatch is logged and the client ID is
		// kept.
		int newCompID = serviceComp.getNumbId();
		if (getCompID() == 0) {			
			forceSetCompID(newCompID);
		} else if (newCompID != getCompID()) {
			PECoreActivator.logAppend(IStatus.ERROR, MessageFormat.format(
					"PExCore: Component {0} has set different compID: original = {1}, requested = {2}.", //$NON-NLS-1$ 
					new Object[] { component.header.name, getCompID(), newCompID }));
		}
		
		// TCompnt nodes supply state, icon, comment, version and the light-errors flag;
		// TConfiguration nodes supply only the enabled state.
		if (serviceComp instanceof TCompnt) {
			// state
			if (serviceComp.getEnabled() != component.isComponentEnabled()) {
				component.setComponentEnabled(serviceComp.getEnabled());
			}
			
			// header
			component.header.icon = ((TCompnt)serviceComp).IconName;
			
			component.setComment(((TCompnt)serviceComp).Comment.toArray());
			
			// component version
			component.setBeanVersion(((TCompnt) serviceComp).getComponentVersion());
			
			// Light Errors ignored property
			component.setLightErrorsIgnored(((TCompnt)serviceComp).getLightErrorsIgnored());
		} else {
			if (serviceComp instanceof TConfiguration) {
				if (serviceComp.getEnabled() != component.isComponentEnabled()) {
					component.setComponentEnabled(serviceComp.getEnabled());
				}
			}
		}
		
		// The update counter goes up only after a full copy from the service node.
		component.incrementUpdateCounter();		
	}
	
	/**
	 * Returns null without a bound node; otherwise reads the variable from the node as a TCompnt.
	 */
	public String getScriptVariable(String name) {
		
		if ( serviceComp != null ) {			
			return ((TCompnt)serviceComp).getScriptVariable(name);
		}		
		
		return null;
	}	
	
	/**
	 * Returns null unless a TCompnt node is bound.
	 */
	public String getReasonToHideCompomponentUI () {
		
		if (serviceComp != null && serviceComp instanceof TCompnt ) {
 		  return ((TCompnt)serviceComp).getReasonToHideComponentUI();
 	    }
 		
		return null;
	}
	
	/**
	 * TCompnt nodes answer through isLicenseSupported(false); every other case uses the superclass
	 * check.
	 */
	@Override
	public boolean isLicenseValid() {
		
		if ( serviceComp != null && serviceComp instanceof TCompnt) {										
			return ((TCompnt)serviceComp).isLicenseSupported(false); 			
		}
		
		return super.isLicenseValid();
	}
}
