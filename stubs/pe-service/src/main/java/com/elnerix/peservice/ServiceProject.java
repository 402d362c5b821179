/* Stand-in for the PE service (see PEServiceStandIn): a project that a socket client has opened, held by the engine as a
 * TProjectWithPEAPI. Each command of the client on the project or on one of its objects is handed to the engine as the
 * in-process client (ProjectPEclient, CompClient) hands it; the engine's events go back through ServiceProjectEvents
 * and ServiceProjectObjectEvents. */
package com.elnerix.peservice;

import com.lorridor.core.UtilsXML;
import com.lorridor.core.application.IPEProject;
import com.lorridor.core.application.PE_API_constants;
import com.lorridor.core.client.EventsThread;
import com.lorridor.core.client.ServiceProjectEvents;
import com.lorridor.core.client.ServiceProjectObjectEvents;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TConfiguration;
import com.lorridor.core.components.TPrjNamedNodeWithId;
import com.lorridor.core.components.TPrjNode;
import com.lorridor.core.errors.ExpertError;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TListItem;
import com.lorridor.core.project.TProject;
import com.lorridor.core.project.TProjectWithPEAPI;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.utils.files.UtilsFile;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.filter.ElementFilter;

class ServiceProject {
	private static final Cnfgrtns.TNodeType[] NODE_TYPES = { Cnfgrtns.TNodeType.ntCPU, Cnfgrtns.TNodeType.ntBEAN,
			Cnfgrtns.TNodeType.ntCONFIG, Cnfgrtns.TNodeType.ntFOLDER };

	/** The types of ExpertError (its MESSAGE_ constants) as the engine writes them. */
	private static final String[] MESSAGE_TYPES = { ExpertError.TYPE_HINT_STR, ExpertError.TYPE_WARNING_STR,
			ExpertError.TYPE_ERROR_STR, ExpertError.TYPE_INFORMATION_SR };

	private final ServiceSession session;
	private final TProjectWithPEAPI project;
	private final long classID;
	private final long eventID;
	private final ServiceProjectEvents events;
	/** The object events of the project's components, and the IDs the client knows them by. */
	private final Map<TPrjNode, ServiceProjectObjectEvents> objectEvents = new HashMap<TPrjNode, ServiceProjectObjectEvents>();
	private final Map<TPrjNode, Long> objectEventIDs = new HashMap<TPrjNode, Long>();

	private ServiceProject(final ServiceSession session, TProjectWithPEAPI project) {
		this.session = session;
		this.project = project;
		this.classID = session.newID();
		this.eventID = session.newID();
		events = new ServiceProjectEvents(null, new EventSender(eventID, classID)) {
			@Override
			public StringBuffer showMessage(IPEProject Project, StringBuffer Content) {
				// the client shows the message and sends back its result in the event's body
				Element message = UtilsXML.stringToElement("<Message>" + Content + "</Message>", null); //$NON-NLS-1$ //$NON-NLS-2$
				Element body = ServiceSession.body(PE_API_constants.EVNT_PE_PRJ_SHOW_MESSAGE);
				Element param = new Element(PE_API_constants.KWD_XML_PARAM1);
				if (message != null) {
					for (Element child : new ArrayList<Element>(ServiceSession.children(message))) {
						param.addContent(child.detach());
					}
				}
				body.addContent(param);
				Element answer = session.sendEventWaitResponse(eventID, classID, body);
				Element result = answer == null ? null : answer.getChild(PE_API_constants.KWD_XML_RESULT);
				return new StringBuffer(result == null ? "" : UtilsXML.elementToString(result)); //$NON-NLS-1$
			}
		};
		project._addRef();
		project.setEventHandler(events);
	}

	/**
	 * OpenProject (the client's project content) or CreateProject (no content): a new project of the engine, bound to
	 * the client by the IDs of the result.
	 */
	static Element open(ServiceSession session, Element content) {
		TProject opened = session.application().getPEAppService().openProject(new StringBuffer());
		if (!(opened instanceof TProjectWithPEAPI)) {
			return ServiceSession.text(PE_API_constants.ERR_LOAD_PROJECT);
		}
		ServiceProject result = new ServiceProject(session, (TProjectWithPEAPI) opened);
		if (content != null && !result.load(content)) {
			result.close();
			return ServiceSession.text(PE_API_constants.ERR_LOAD_PROJECT);
		}
		synchronized (session.projects) {
			session.projects.put(Long.valueOf(result.classID), result);
		}
		Element answer = ServiceSession.text(null);
		Element projectElement = new Element(PE_API_constants.KWD_PE_PROJECT);
		ServiceSession.add(projectElement, "ClassID", String.valueOf(result.classID)); //$NON-NLS-1$
		answer.addContent(projectElement);
		Element projectEvent = new Element("ProjectEvent"); //$NON-NLS-1$
		ServiceSession.add(projectEvent, "ProjectEventID", String.valueOf(result.eventID)); //$NON-NLS-1$
		answer.addContent(projectEvent);
		synchronized (result.project) {
			result.registerObjectEvents(answer);
		}
		return answer;
	}

	private boolean load(Element content) {
		synchronized (project) {
			project.disableAutomaticPeripheralReconnections(true);
			try {
				return project.unSafe_LoadProjectFromDoc(new Document((Element) content.clone()), new NullProgressMonitor());
			} finally {
				project.enableAutomaticPeripheralReconnections();
			}
		}
	}

	/** Releases the project in the engine. */
	void close() {
		synchronized (project) {
			project.releaseEventHandler(events);
			for (Map.Entry<TPrjNode, ServiceProjectObjectEvents> entry : objectEvents.entrySet()) {
				entry.getKey().releaseEventHandler(entry.getValue());
			}
			try {
				project.Close((byte) 0);
			} finally {
				project._release();
			}
		}
	}

	Element command(String name, Element param1, Element param2) throws IOException {
		String value1 = ServiceSession.value(param1);
		String value2 = ServiceSession.value(param2);
		synchronized (project) {
			if (PE_API_constants.CMD_XML_CONTENT_PRJ_CHANGES.equals(name)) {
				// the project as the engine saves it, with the states of its items: the client mirrors them from
				// here (the engine's contentChangesInXML leaves them out for the in-process client, which is bound
				// to the engine's items)
				project.idle();
				TXMLDOC_Storage content = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmWRITE_NOHEADER);
				project.saveProjectToStorage(content, false);
				Element root = content.getContent().getRootElement();
				for (Element node : ServiceSession.children(root)) {
					addItemsUIState(node);
				}
				addInheritedNames(root);
				return ServiceSession.result(root);
			} else if (PE_API_constants.CMD_XML_CLOSE_PRJ.equals(name)) {
				synchronized (session.projects) {
					session.projects.remove(Long.valueOf(classID));
				}
				close();
				return ServiceSession.text(PE_API_constants.KWD_TRUE);
			} else if (PE_API_constants.CMD_XML_ACTIVATE.equals(name)) {
				project.activated();
				return ServiceSession.text(PE_API_constants.KWD_TRUE);
			} else if (PE_API_constants.CMD_XML_SET_ABS_PATH.equals(name)) {
				return number(project.setProjectDirAndName(Integer.parseInt(value1.trim()),
						new StringBuffer(UtilsFile.convertToWinPathFormat(value2))));
			} else if (PE_API_constants.CMD_XML_GET_ID.equals(name)) {
				return ServiceSession.result(ServiceSession.text(project.getID()));
			} else if (PE_API_constants.CMD_XML_GENERATE.equals(name)) {
				return number(project.generate(Boolean.parseBoolean(value1), false, new NullProgressMonitor()));
			} else if (PE_API_constants.CMD_XML_CPU_INFO_PRJ.equalsIgnoreCase(name)) {
				return parsedResult(project.getProjectInfo(value1, value2));
			} else if (PE_API_constants.CMD_XML_CHECK_PRJ.equals(name)) {
				return number(project.checkProject());
			} else if (PE_API_constants.CMD_XML_ADD_PRJ_OBJECT.equals(name)) {
				TPrjNode node = project.addProjectObject(Integer.parseInt(value1.trim()), ServiceSession.firstChild(param2));
				int compID = -1;
				if (node instanceof TCompPred) {
					compID = ((TCompPred) node).CompNumb;
				} else if (node instanceof TPrjNamedNodeWithId) {
					compID = ((TPrjNamedNodeWithId) node).getNumbId();
				}
				Element result = ServiceSession.text(null);
				ServiceSession.add(result, PE_API_constants.KWD_XML_COMP_ID, String.valueOf(compID));
				registerObjectEvents(result);
				return result;
			} else if (PE_API_constants.CMD_XML_REMOVE_PRJ_OBJECT.equals(name)) {
				return number(project.removeProjectObject(Integer.parseInt(value1.trim()), new StringBuffer(value2.trim())));
			} else if (PE_API_constants.CMD_XML_GET_FILES_LIST.equals(name)) {
				return parsedResult(project.getProjectFilesList(Integer.parseInt(value1.trim())));
			} else if (PE_API_constants.CMD_XML_GET_PROJECT_FILE_CONTENT.equals(name)) {
				// the generated files are on the disk of this machine, where the engine wrote them (its names in
				// the Windows form that the engine uses)
				File file = new File(UtilsFile.convertToOSPathFormat(value1));
				return ServiceSession.text(file.isFile() ? Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath()))
						: PE_API_constants.ERR_FILE_NOT_FOUND);
			} else if (PE_API_constants.CMD_XML_SET_PROJECT_FILE_CONTENT.equals(name)) {
				// "file;type", the content Base64 encoded
				int separator = value1.lastIndexOf(';');
				return number(project.setProjectFileContent(new StringBuffer(value1.substring(0, separator)),
						Integer.parseInt(value1.substring(separator + 1).trim()),
						new StringBuffer(new String(Base64.getMimeDecoder().decode(value2)))));
			} else if (PE_API_constants.CMD_XML_GET_ERRORS_COUNT.equals(name)) {
				return number(project.getErrorsCount(Integer.parseInt(value1.trim())));
			} else if (PE_API_constants.CMD_XML_GET_ERROR_MESSAGES.equals(name)) {
				return errorMessages();
			} else if (PE_API_constants.CMD_XML_SET_MACRO_SYMBOLS.equals(name)) {
				return number(project.setMacroSymbols(UtilsXML.elementToString(ServiceSession.firstChild(param1))));
			} else if (PE_API_constants.CMD_XML_SET_ACTIVE_CONFIGURATION.equals(name)) {
				for (int i = 0; i < project.getCnfgCount(); i++) {
					TConfiguration configuration = project.getCnfg(i);
					if (configuration != null && configuration.getNodeName().equals(value1)) {
						return number(project.setActiveConfiguration(configuration.getNumbId()));
					}
				}
				return number(project.setActiveConfiguration(0));
			} else if (PE_API_constants.CMD_XML_COMMAND.equals(name)) {
				// the parameter: text, or an element (project options) given as its XML
				Element element = ServiceSession.firstChild(param2);
				return number(project.command(value1, element != null ? UtilsXML.elementToString(element) : value2,
						new NullProgressMonitor()));
			}
		}
		return ServiceSession.text(PE_API_constants.ERR_NOT_IMPLEMENTED);
	}

	/**
	 * All the messages of the project, as the in-process client reads them (ProjectPEclient.getErrorMessages: the
	 * generator's marked), in the form of the engine's getErrorMessages (Messages, MsgOwner: name, compID; Msg: type).
	 */
	private Element errorMessages() {
		Element messages = new Element("Messages"); //$NON-NLS-1$
		for (ExpertError error : project.FPE_Sts.ErrAdapter.getAllErrorMessages()) {
			Element owner = new Element("MsgOwner").setAttribute("name", error.getOwner()); //$NON-NLS-1$ //$NON-NLS-2$
			if (error.getCompId() != null) {
				owner.setAttribute("compID", error.getCompId()); //$NON-NLS-1$
			}
			messages.addContent(owner.addContent(new Element("Msg").setAttribute("type", MESSAGE_TYPES[error.getType()]) //$NON-NLS-1$ //$NON-NLS-2$
					.setText(error.getMessage())));
		}
		return ServiceSession.result(messages);
	}

	/**
	 * Adds to the item states of a component (CPU or bean) of the project content what the client shows of each item
	 * (UI_Visible, UI_ExtraText, UI_ErrorInItem), as the engine's item has it; the in-process client reads that from
	 * the engine's item itself.
	 */
	private void addItemsUIState(Element node) {
		String compID = node.getChildTextTrim("CompNumb"); //$NON-NLS-1$
		TPrjNode engineNode = compID == null ? null : find(Integer.parseInt(compID));
		if (engineNode instanceof TCompPred) {
			TCompPred comp = (TCompPred) engineNode;
			addItemsUIState(node.getChild("Properties"), comp.getSynchronizedProperties()); //$NON-NLS-1$
			addItemsUIState(node.getChild("Methods"), comp.getSynchronizedMethodItems()); //$NON-NLS-1$
			addItemsUIState(node.getChild("Events"), comp.getSynchronizedEventItems()); //$NON-NLS-1$
		}
	}

	private static void addItemsUIState(Element states, List<TInspItem> items) {
		if (states == null || items == null) {
			return;
		}
		Map<String, TInspItem> bySymbol = new HashMap<String, TInspItem>();
		for (TInspItem item : items) {
			bySymbol.put(item.getSymbol(), item);
		}
		for (Element state : ServiceSession.children(states)) {
			TInspItem item = bySymbol.get(state.getChildTextTrim("ItemSymbol")); //$NON-NLS-1$
			if (item != null) {
				ServiceSession.add(state, "UI_Visible", String.valueOf(item.isVisibleInUI())); //$NON-NLS-1$
				ServiceSession.add(state, "UI_ExtraText", item.getExtraText()); //$NON-NLS-1$
				ServiceSession.add(state, "UI_ErrorInItem", String.valueOf(item.get_Error())); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Adds to the states of the inherited components (the entries of their owners' lists) their names, as the engine's
	 * component has it; the in-process client reads that from the engine's component itself.
	 */
	private void addInheritedNames(Element root) {
		List<Element> states = new ArrayList<Element>();
		for (Iterator<?> it = root.getDescendants(new ElementFilter("InheritedComponentState")); it.hasNext();) { //$NON-NLS-1$
			states.add((Element) it.next());
		}
		for (Element state : states) {
			ServiceSession.add(state, "Name", find(Integer.parseInt(state.getChildTextTrim("CompNumb"))).getNodeName()); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/** The object (CPU, component, configuration, folder) of the project of the ID, or null. */
	private TPrjNode find(int compID) {
		TPrjNode node = null;
		for (int i = 0; node == null && i < NODE_TYPES.length; i++) {
			node = project.findNumbId(NODE_TYPES[i], compID);
		}
		return node;
	}

	/** A command on an object (component, CPU, configuration, folder) of the project, found by its ID. */
	Element objectCommand(int compID, String name, Element param1, Element param2) {
		synchronized (project) {
			TPrjNode node = find(compID);
			if (node == null) {
				return ServiceSession.text(PE_API_constants.ERR_NO_COMPONENT);
			}
			if (PE_API_constants.CMD_XML_SETVALUE.equals(name)) {
				Element value = ServiceSession.firstChild(param2);
				TXMLDOC_Storage state = node.setValueXML(ServiceSession.value(param1),
						value != null ? UtilsXML.elementToString(value) : ServiceSession.value(param2));
				return state == null ? ServiceSession.text(null) : ServiceSession.result(state.getContent().getRootElement());
			} else if (PE_API_constants.CMD_XML_GET_OBJECT_INFO.equals(name)) {
				Object info = node.getObjectInfo(ServiceSession.value(param1), ServiceSession.value(param2));
				return info instanceof Element ? ServiceSession.result((Element) ((Element) info).clone())
						: parsedResult(info == null ? "" : info.toString()); //$NON-NLS-1$
			} else if (PE_API_constants.CMD_XML_GET_ID.equals(name)) {
				return ServiceSession.result(ServiceSession.text(node.getID()));
			} else if (PE_API_constants.CMD_XML_REMOVE_ITEM_FROM_LIST.equals(name)) {
				TListItem list = list(node, param1);
				return listChanged(list, list.delItem(Integer.parseInt(ServiceSession.value(param2).trim())));
			} else if ("MoveItemInList".equals(name)) { //$NON-NLS-1$
				// the indexes as "start;end"
				String[] indexes = ServiceSession.value(param2).split(";"); //$NON-NLS-1$
				TListItem list = list(node, param1);
				return listChanged(list, list.moveItem(Integer.parseInt(indexes[0].trim()), Integer.parseInt(indexes[1].trim())));
			} else if ("AddNewItem".equals(name)) { //$NON-NLS-1$
				return number(list(node, param1).newItem() != null ? 0 : 1);
			}
		}
		return ServiceSession.text(PE_API_constants.ERR_NOT_IMPLEMENTED);
	}

	/** The list item of the component of the symbol given in the parameter. */
	private static TListItem list(TPrjNode node, Element symbol) {
		return (TListItem) ((TCompPred) node).findBySymbol(ServiceSession.value(symbol));
	}

	/**
	 * 0 when the engine's list has made the change, which is then notified as the user's, as the in-process client's list
	 * item (ListItem) does; 1 when it has not.
	 */
	private static Element listChanged(TListItem list, boolean changed) {
		if (changed) {
			list.userChangeNotify();
		}
		return number(changed ? 0 : 1);
	}

	/**
	 * Registers the object events of every object of the project, and lists them in the result (ObjectEvent: the ID
	 * of the events and of the object), so the client binds them to its components.
	 */
	private void registerObjectEvents(Element result) {
		Set<TPrjNode> listed = new HashSet<TPrjNode>();
		for (Cnfgrtns.TNodeType type : NODE_TYPES) {
			for (int compID = 1; compID <= project.FPE_Sts.ProjectCompNumb; compID++) {
				TPrjNode node = project.findNumbId(type, compID);
				if (node == null || !listed.add(node)) {
					continue;
				}
				Long id = objectEventIDs.get(node);
				if (id == null) {
					id = Long.valueOf(session.newID());
					ServiceProjectObjectEvents handler = new ServiceProjectObjectEvents(null, new EventSender(id.longValue(), 0));
					node.setEventHandler(handler);
					objectEvents.put(node, handler);
					objectEventIDs.put(node, id);
				}
				Element objectEvent = new Element("ObjectEvent"); //$NON-NLS-1$
				ServiceSession.add(objectEvent, "ObjectEventID", id.toString()); //$NON-NLS-1$
				ServiceSession.add(objectEvent, PE_API_constants.KWD_XML_COMP_ID, String.valueOf(compID));
				result.addContent(objectEvent);
			}
		}
	}

	private static Element number(int value) {
		return ServiceSession.text(String.valueOf(value));
	}

	/** The engine's XML text as the content of the result. */
	private static Element parsedResult(String xml) {
		Element result = UtilsXML.stringToElement("<Result>" + xml + "</Result>", null); //$NON-NLS-1$ //$NON-NLS-2$
		if (result == null) {
			return ServiceSession.text(xml);
		}
		result.detach();
		return result;
	}

	/**
	 * The events thread of ServiceProjectEvents and ServiceProjectObjectEvents: instead of queueing an event for an
	 * in-process client, it sends it to the socket client under the IDs of its object. Never started as a thread.
	 */
	private class EventSender extends EventsThread {
		private final long objectEventID;
		private final long eventClassID;

		EventSender(long objectEventID, long eventClassID) {
			super("PE service events"); //$NON-NLS-1$
			this.objectEventID = objectEventID;
			this.eventClassID = eventClassID;
		}

		@Override
		public void enqueueEvent(Element message, Object eventObject) {
			session.sendEvent(objectEventID, eventClassID, message.getChild("Body")); //$NON-NLS-1$
		}
	}
}
