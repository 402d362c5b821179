/*
 * Client-side project object that joins a Comp to a TPrjNode of a service TProject and forwards
 * value, info, hint, variant and transaction requests to that node. setProject takes the service
 * project from a ProjectPEclient and registers a ServiceProjectObjectEvents handler on the node if
 * one is attached; if none is attached, it raises a flag on the project instead. setServiceComp
 * attaches the node, pushes the node's numeric id into the Comp and registers the handler if none
 * exists yet. getObjectInfo, setValue and transactionCompleted call the node while locked on the
 * service project. The forwarding methods fall back to null, false or true when no node is
 * attached.
 */
package com.lorridor.core.client;

import com.lorridor.core.Comp;
import com.lorridor.core.PECoreActivator;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.PEinterface.IPEProjectObject;
import com.lorridor.core.PEinterface.IPEProjectObjectEventsListener;
import com.lorridor.core.UtilsXML;
import com.lorridor.core.application.IPEProjectObjectEvents;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TPrjNode;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TCpuVariantItem;
import com.lorridor.core.inspector.items.TVrntItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.project.TProject;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.Utils_XML;
import com.lorridor.core.types.TypeSpec;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import mhc.runtime.pas.SYSTEM_PBOOLEAN;

import org.eclipse.core.runtime.IStatus;
import org.jdom.Element;

/**
 *         Important: Any new class that will extend IPEProjectObject should
 *         override setProject() method or in case it makes it as a final method
 *         must override the methods which are used by this method.
 * 
 */

public class CompClient extends IPEProjectObject {

	/**
	 * The domain object this client fronts; getCompID and getType delegate to it and give 0 and ""
	 * while it is unset.
	 */
	protected Comp component;

	public long classID = 0L;

	public long objectEventID = 0L;

	/**
	 * Copied from the ProjectPEclient's classID in setProject.
	 */
	public long parent_ID = 0L;

	public CompClient() {
		super();
	}

	public void setComponent(Comp component) {
		this.component = component;
	}

	public Comp getComponent() {
		return component;
	}

	/**
	 * With a component attached, the component's own id is stored and the argument is ignored, so
	 * setCompID(5) on a component whose id is 12 stores 12.
	 */
	public void setCompID(int compID) {
		// No message is sent here; the client gets its ID only after the
		// create component service finished successfully.
		classID = component == null ? compID : component.getCompID();
	}

	public void forceSetCompID(int compID) {
		setCompID(compID);
	}

	@Override
	public int getCompID() {
		return component == null ? 0 : component.getCompID();
	}

	public String getType() {
		return component == null ? "" : component.getType();
	}

	/**
	 * Calls the inherited getCompID, skipping this class's delegation to the component, so it can
	 * differ from getCompID().
	 */
	public String ID() {
		return String.valueOf(super.getCompID());
	}

	/**
	 * Needs a component whose project is a ProjectPEclient; for component id 12 and name "Timer1"
	 * it sends renameComp with "12;Timer1".
	 */
	public void setName(String name) {
		ProjectPEclient selfProject = (ProjectPEclient) component.getProject();
		selfProject.command("renameComp", String.valueOf(getCompID()) + ";"
				+ name);
	}

	public TypeSpec getTypeDef(String TypeName) {
		return null;
	}

	/**
	 * The service call takes StringBuffers, so both arguments are copied into new ones.
	 */
	public Element getObjectInfo(java.lang.String infoType, java.lang.String param) {
		if (serviceComp != null) {
			StringBuffer strValueInfoType = new StringBuffer();
			strValueInfoType.append(infoType);

			StringBuffer strParam = new StringBuffer();
			strParam.append(param);

			String strResult;
			// Locking on serviceProject needs it to be non-null, so setProject with a
			// ProjectPEclient must have run before a node is used here.
			synchronized (serviceProject) {
				strResult = serviceComp.getObjectInfo(strValueInfoType, strParam);
			} // synchronized
			// A reply of "<A/>" is wrapped as "<Result><A/></Result>" so that it parses to one
			// root; a reply that is not XML gives null.
			if (Utils_XML.isXMLcontent(strResult)) {
				StringBuffer resultStr = new StringBuffer();
				resultStr.append("<"+CommonStrings.KWD_RESULT+">");
				resultStr.append(strResult);
				resultStr.append("</"+CommonStrings.KWD_RESULT+">");
				return Utils_XML.stringBufferToElement(resultStr, null);
			} else {
				return null;
			}

		} else
			return null;
	}

	public String info(String strValueName) {
		return null;
	}

	public void removeItemFromList(String strItemSymbol) {
		// does nothing in this implementation
	}

	/**
	 * Accepts a String as it is or an Element serialized to text; any other type, null included,
	 * is logged and gives null.
	 */
	public Element setValue(String strValueName, Object strValue) {
		if (serviceComp != null) {
			long timeStampStart = System.currentTimeMillis();

			StringBuffer strValueVal = new StringBuffer();

			if (strValue instanceof String) {
				strValueVal.append((String) strValue);
			} else if (strValue instanceof Element) {
				strValueVal.append(UtilsXML.elementToString((Element) strValue));
				try {
					String utfChars = new String(strValueVal.toString().getBytes(
							"UTF-8"), "UTF-8");
					strValueVal.setLength(0);
					strValueVal.append(utfChars);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			} else {
				PECoreActivator.logAppend(IStatus.ERROR,
						"setValue: unknown object class of setValue");
				return null;

			}

			TXMLDOC_Storage xmlDoc;
			synchronized (serviceProject) {
				xmlDoc = serviceComp.setValueXML(
						strValueName, strValueVal.toString());
			}

			// A null document from the service means the symbol matched no item, which is logged
			// with the symbol.
			if (xmlDoc == null) {
				PECoreActivator
						.logAppend(
								IStatus.ERROR,
								"setValue: item not found (item symbol = "
										+ strValueName + ")");
				return null;
			}

			Element resultElem = xmlDoc.getContent().getRootElement();

			// Timing of the service call is printed only when that bit of the debug level is set.
			if ((PEDebug.getDebugLevel() & 0x800L) > 0L) {
				long timeStampStarted = System.currentTimeMillis();
				System.out.println("Service: Set value took "
						+ (timeStampStarted - timeStampStart) + " ms.");
			}

			return resultElem;
		} else {
			return null;
		}
	}

	/**
	 * Important: Any new class that will extend IPEProjectObject should
	 * override setProject() method or in case it makes it as a final method
	 * must override the methods which are used by this method.
	 * 
	 */
	@Override
	public void setProject(IPEProject project) {
		// The superclass runs first; afterwards only a ProjectPEclient connects the service side,
		// and any other project drops the handler and the service project.
		super.setProject(project);

		if (project instanceof ProjectPEclient) {
			serviceProject = ((ProjectPEclient) project).getServiceProject();
			parent_ID = ((ProjectPEclient) project).classID;

			if (serviceComp != null) {
				eventHandler = new ServiceProjectObjectEvents(this,
						((ProjectPEclient) project).eventsThread);
				serviceComp.setEventHandler(eventHandler);
			} else {
				// Without a node there is nothing to register on yet, so the project's
				// registerEventsFromPEAfterUpdate flag is set instead.
				if (project instanceof ProjectPEclient)
					((ProjectPEclient) project).registerEventsFromPEAfterUpdate = true;
			}
		} else {
			unregisterServiceEvents();
			serviceProject = null;
		}
	}

	public void addListener(IPEProjectObjectEventsListener eventHandler) {
		// listeners are not registered for this type of client
	}

	public Element content(java.lang.String strValueName) {
		return null;
	}

	public void removeListener(IPEProjectObjectEventsListener eventHandler) {
		// listeners are not unregistered for this type of client
	}

	private TPrjNode serviceComp;

	private IPEProjectObjectEvents eventHandler;

	private TProject serviceProject;


	/**
	 * Requires an attached component, and a ProjectPEclient project when no handler exists yet,
	 * because of the cast in the registration below.
	 */
	public void setServiceComp(TPrjNode comp) {
		serviceComp = comp;
		// The node's numeric id becomes this client's id and is then forced onto the component so
		// both sides hold the same id.
		compID = comp.getNumbId();

		// Sync with the server
		component.forceSetCompID(compID);

		// register for the service events
		if (serviceComp != null && eventHandler == null) {
			eventHandler = new ServiceProjectObjectEvents(this,
					((ProjectPEclient) project).eventsThread);
			serviceComp.setEventHandler(eventHandler);
		}
	}

	public void unregisterServiceEvents() {

		// The handler is cleared only after it is released from the node, so a later
		// setServiceComp can register a new one.
		if (eventHandler != null && serviceComp != null) {
			serviceComp.releaseEventHandler(eventHandler);
			eventHandler = null;
		}
	}

	public TPrjNode getServiceComp() {
		return serviceComp;
	}

	public IPEProjectObjectEvents getEventHandler() {
		return eventHandler;
	}

	public void transactionBegin() {
		if (serviceComp != null)
			((TCompPred) serviceComp).transactionBegin();
	}

	/**
	 * Without a node this reports false; transactionCompleted below reports true, and it alone
	 * locks the service project.
	 */
	public boolean isTransactionMode() {
		if (serviceComp != null)
			return ((TCompPred) serviceComp).isTransactionMode();

		return false;
	}

	public boolean transactionCompleted() {
		if (serviceComp != null) {
			synchronized (serviceProject) {
				return ((TCompPred) serviceComp).transactionCompleted();
			}
		}

		return true;
	}

	/**
	 * Nodes that are not TCompPred, unknown symbols and exceptions all give null; stack traces are
	 * printed only in FSL debug mode.
	 */
	public String getItemHint(String itemSymbol) {
		if (serviceComp != null) {
			try {

				if (!(serviceComp instanceof TCompPred))
					return null;

				TInspItem item = ((TCompPred) serviceComp)
						.findBySymbol(itemSymbol);

				if (item == null)
					return null;

				return item.getShowHintEx(new SYSTEM_PBOOLEAN(true));
			} catch (Exception e) {
				if (PEDebug.isFSLdebug())
					e.printStackTrace();
				return null;
			}

		} else
			return null;
	}

	/**
	 * The cast has no instanceof check, so a node of another type throws ClassCastException, which
	 * the catch turns into null.
	 */
	public String getItemHintDefault(String itemSymbol) {
		if (serviceComp != null) {
			try {
				TInspItem item = ((TCompPred) serviceComp)
						.findBySymbol(itemSymbol);

				if (item == null)
					return null;

				return item.getHint();
			} catch (Exception e) {
				if (PEDebug.isFSLdebug())
					e.printStackTrace();
				return null;
			}
		} else
			return null;
	}

	/**
	 * Get the popup items for variant or CPU Variant
	 * 
	 * @param itemSymbol
	 * @return the list items
	 */
	public ArrayList<String> getItemVariantPopupItems(String itemSymbol) {
		if (serviceComp != null) {
			try {

				TInspItem item = ((TCompPred) serviceComp)
						.findBySymbol(itemSymbol);

				if (item == null)
					return null;

				// CPU variant items list the variants of the service project's main CPU, not this
				// component; other variant items list their own entries.
				if (item instanceof TCpuVariantItem
						&& ((TCpuVariantItem) item).getListAllVariants_4_MasterToolMcuName()) {

					TStringList packages = null;
					TStringList variants = null;
					int varCnt = 0;

					// Collect variants and package codes for all derivatives
					// supported by the System Mcu componet,

					packages = new TStringList();
					variants = serviceProject.FMainCpu
							.getCpuPackageVariants(packages);

					if (variants != null) {
						// Each variant must have a matching package entry, since both lists are
						// read with the same index.
						DelphiSystem.Assert(variants.count() == packages.count(),
								"Invalid packages count");
						varCnt = variants.count() - 1;
					}

					// Prepare the popup items according to the information set
					// for variants popup marks

					ArrayList<String> result = new ArrayList<String>();
					String variantItem;

					// With two variants varCnt is 1, so indices 0 and 1 are read, and each entry
					// joins name, value, package and its integer value with ";", such as
					// "N;V;P;3".
					for (int i = 0; i <= varCnt; i++) {

						variantItem = variants.getName(i) 
								+ ";" + variants.getValue(i)
								+ ";" + packages.get(i) 
								+ ";" + packages.getIntVal(i);
						result.add(variantItem);
					}

					return result;

				} else if (item instanceof TVrntItem) {
					// The list items are returned by TVrntItem.getItems()
					ArrayList<String> result = new ArrayList<String>();

					TStringList items = ((TVrntItem) item).getItems();
					int varCnt = items.count();
					for (int i = 0; i < varCnt; i++) {
						result.add(items.get(i));
					}

					return result;
				} else
					return null;

			} catch (Exception e) {
				if (PEDebug.isFSLdebug())
					e.printStackTrace();
				return null;
			}

		} else
			return null;
	}

	 
}
