/* Stand-in for the PE service (see PEServiceStandIn): one connection of a socket client. It reads the client's XML
 * envelopes (Login, KeepAlive, Message with a Command, the answers to events), hands each command to the engine and
 * writes back its result, and the engine's events, as envelopes carrying their length. */
package com.elnerix.peservice;

import com.lorridor.core.PEApplication;
import com.lorridor.core.PEConfiguration;
import com.lorridor.core.application.PE_API_constants;
import com.lorridor.core.client.PEApplicationClient;
import com.lorridor.debug.Logging;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

class ServiceSession {
	private static final byte[] ENVELOPE_END = "</Envelope>".getBytes(StandardCharsets.US_ASCII);
	private static final String EXIT = "<Exit/>";
	/** The client waits this long for the user's answer to an event. */
	private static final long EVENT_RESPONSE_TIMEOUT_MS = 60000;

	private final PEServiceStandIn service;
	private final Socket socket;
	private final OutputStream out;
	/**
	 * Commands run apart from the reader, which takes the answers to events meanwhile, and apart from each other (a
	 * project's commands wait for each other on the project), as the client's threads send them.
	 */
	private final ExecutorService commands = Executors.newCachedThreadPool();
	private final AtomicLong ids = new AtomicLong();
	private final long applicationEventID = ids.incrementAndGet();
	final Map<Long, ServiceProject> projects = new HashMap<Long, ServiceProject>();
	private final Map<String, Element[]> eventResponses = new HashMap<String, Element[]>();
	private boolean closed;

	ServiceSession(PEServiceStandIn service, Socket socket) throws IOException {
		this.service = service;
		this.socket = socket;
		this.out = socket.getOutputStream();
	}

	PEApplicationClient application() {
		return service.getApplication();
	}

	long newID() {
		return ids.incrementAndGet();
	}

	void run() {
		try {
			// the client reads (and drops) a first message as soon as it has connected
			send(new Element("ServerStarting"));
			InputStream in = socket.getInputStream();
			ByteArrayOutputStream pending = new ByteArrayOutputStream();
			byte[] buffer = new byte[65536];
			int read;
			while (!closed && (read = in.read(buffer)) > 0) {
				pending.write(buffer, 0, read);
				byte[] data = pending.toByteArray();
				int start = 0;
				int end;
				while ((end = indexOf(data, ENVELOPE_END, start)) >= 0) {
					end += ENVELOPE_END.length;
					while (Character.isWhitespace(data[start])) {
						start++; // the line end after the previous envelope: the XML declaration comes first
					}
					Document doc = new SAXBuilder().build(new ByteArrayInputStream(data, start, end - start));
					for (Element message : new ArrayList<Element>(children(doc.getRootElement()))) {
						received(message);
					}
					start = end;
				}
				String rest = new String(data, start, data.length - start, StandardCharsets.UTF_8).trim();
				if (rest.startsWith(EXIT)) {
					break;
				}
				pending.reset();
				pending.write(data, start, data.length - start);
			}
		} catch (Exception e) {
			if (!closed) {
				Logging.log("PE service: connection ended: " + e, "com.elnerix.lorridor.core"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		close(false);
	}

	/**
	 * Ends the session: its projects are closed in the engine. With the service stopping, the client is told first.
	 */
	void close(boolean serviceStopping) {
		synchronized (this) {
			if (closed) {
				return;
			}
			closed = true;
		}
		if (serviceStopping) {
			sendEvent(applicationEventID, 0, body("closed")); //$NON-NLS-1$
		}
		commands.shutdown();
		try {
			commands.awaitTermination(1, TimeUnit.MINUTES);
		} catch (InterruptedException e) {
		}
		closeProjects();
		try {
			socket.close();
		} catch (IOException e) {
		}
		service.sessionEnded(this);
	}

	private void closeProjects() {
		List<ServiceProject> copy;
		synchronized (projects) {
			copy = new ArrayList<ServiceProject>(projects.values());
			projects.clear();
		}
		for (ServiceProject project : copy) {
			project.close();
		}
	}

	private void received(final Element message) {
		String name = message.getName();
		if ("Login".equals(name)) { //$NON-NLS-1$
			send(login());
		} else if ("Message".equals(name)) { //$NON-NLS-1$
			commands.execute(() -> send(answer(message)));
		} else if ("Event".equals(name)) { //$NON-NLS-1$
			// the client's answer to an event that required one
			Element header = message.getChild("Header"); //$NON-NLS-1$
			String id = header == null ? null : header.getChildTextTrim("EventID"); //$NON-NLS-1$
			synchronized (eventResponses) {
				Element[] slot = eventResponses.get(id);
				if (slot != null) {
					slot[0] = message;
					eventResponses.notifyAll();
				}
			}
		}
		// KeepAlive needs no answer
	}

	/**
	 * Login_OK with the engine's versions, system directory and the ID of the application events, once the engine has
	 * started; ServerStarting until then (the client repeats its login).
	 */
	private Element login() {
		PEApplicationClient application = application();
		if (!application.isInited()) {
			return new Element("ServerStarting"); //$NON-NLS-1$
		}
		Element result = new Element("Result"); //$NON-NLS-1$
		result.addContent(new Element("Login_OK")); //$NON-NLS-1$
		add(result, "ProductVersion", application.getProductVersion()); //$NON-NLS-1$
		add(result, "ProductInfo", application.getProductInfo()); //$NON-NLS-1$
		add(result, "CoreVersion", PEApplication.getCoreVersion()); //$NON-NLS-1$
		add(result, "SystemDirectory", PEConfiguration.SystemDirectory); //$NON-NLS-1$
		Element event = new Element("PEapplicationEvent"); //$NON-NLS-1$
		add(event, "PEapplicationEventID", String.valueOf(applicationEventID)); //$NON-NLS-1$
		result.addContent(event);
		return message("0", result); //$NON-NLS-1$
	}

	private Element answer(Element message) {
		Element header = message.getChild("Header"); //$NON-NLS-1$
		Element command = message.getChild("Body").getChild("Command"); //$NON-NLS-1$ //$NON-NLS-2$
		String name = command.getChildText("Name"); //$NON-NLS-1$
		Element param1 = command.getChild("Param1"); //$NON-NLS-1$
		Element param2 = command.getChild("Param2"); //$NON-NLS-1$
		Element result;
		try {
			String parentID = header.getChildTextTrim("ParentClassID"); //$NON-NLS-1$
			String classID = header.getChildTextTrim("ClassID"); //$NON-NLS-1$
			if (parentID != null) {
				ServiceProject project = project(parentID);
				result = project == null ? text(PE_API_constants.ERR_NO_PROJECT)
						: project.objectCommand(Integer.parseInt(classID), name, param1, param2);
			} else if (classID != null) {
				ServiceProject project = project(classID);
				result = project == null ? text(PE_API_constants.ERR_NO_PROJECT)
						: project.command(name, param1, param2);
			} else {
				result = applicationCommand(name, param1, param2);
			}
		} catch (Exception e) {
			Logging.log("PE service: " + name + ": " + e, "com.elnerix.lorridor.core"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			e.printStackTrace();
			result = text(PE_API_constants.ERR_INTERNAL);
		}
		return message(header.getChildTextTrim("MessageID"), result); //$NON-NLS-1$
	}

	private ServiceProject project(String classID) {
		synchronized (projects) {
			return projects.get(Long.valueOf(classID));
		}
	}

	private Element applicationCommand(String name, Element param1, Element param2) throws IOException {
		PEApplicationClient application = application();
		if (PE_API_constants.CMD_XML_OPEN_PRJ.equals(name)) {
			return ServiceProject.open(this, firstChild(param1));
		} else if (PE_API_constants.CMD_XML_CREATE_PRJ.equals(name)) {
			return ServiceProject.open(this, null);
		} else if (PE_API_constants.CMD_XML_GET_SYSTEM_FILE.equals(name)) {
			return file(application.getSystemFile(null, value(param1)));
		} else if (PE_API_constants.CMD_XML_GET_SYSTEM_FILE_XML.equals(name)) {
			return file(application.getSystemFileXml(value(param1), value(param2)));
		} else if (PE_API_constants.CMD_XML_GET_SYSTEM_DIR_LIST.equals(name)) {
			Object list = application.getSystemDirList(value(param1), value(param2));
			return list instanceof Element ? result((Element) ((Element) list).clone()) : text(PE_API_constants.ERR_FILE_NOT_FOUND);
		} else if (PE_API_constants.CMD_XML_GET_APP_INFO.equals(name)) {
			Element info = application.getAppInfo(value(param1), value(param2));
			if (info == null) {
				return text(PE_API_constants.ERR_UNK_APP_INFO);
			}
			info.detach();
			return "Result".equals(info.getName()) ? info : result(info); //$NON-NLS-1$
		} else if (PE_API_constants.CMD_XML_GET_ID.equals(name)) {
			return text(application.ID());
		} else if (PE_API_constants.CMD_XML_CLOSE.equals(name)) {
			closeProjects();
			return text(PE_API_constants.KWD_TRUE);
		}
		return text(PE_API_constants.ERR_NOT_IMPLEMENTED);
	}

	/** The file, Base64 encoded, in a File element of the result. */
	static Element file(InputStream stream) {
		if (stream == null) {
			return text(PE_API_constants.ERR_FILE_NOT_FOUND);
		}
		try (InputStream in = stream) {
			return result(new Element(PE_API_constants.KWD_XML_FILE).setText(Base64.getEncoder().encodeToString(in.readAllBytes())));
		} catch (IOException e) {
			return text(PE_API_constants.ERR_READING_FILE);
		}
	}

	/** Sends an event of the engine to the client object registered under the IDs. */
	void sendEvent(long objectEventID, long classID, Element body) {
		send(event(objectEventID, classID, body));
	}

	/** Sends an event that the client answers (the user's choice); returns the body of the answer, or null. */
	Element sendEventWaitResponse(long objectEventID, long classID, Element body) {
		Element event = event(objectEventID, classID, body);
		String id = String.valueOf(newID());
		Element header = event.getChild("Header"); //$NON-NLS-1$
		add(header, "ResponseRequired", PE_API_constants.KWD_TRUE); //$NON-NLS-1$
		add(header, "EventID", id); //$NON-NLS-1$
		Element[] slot = new Element[1];
		synchronized (eventResponses) {
			eventResponses.put(id, slot);
		}
		send(event);
		long end = System.currentTimeMillis() + EVENT_RESPONSE_TIMEOUT_MS;
		synchronized (eventResponses) {
			try {
				while (slot[0] == null && !closed && System.currentTimeMillis() < end) {
					eventResponses.wait(1000);
				}
			} catch (InterruptedException e) {
			}
			eventResponses.remove(id);
		}
		return slot[0] == null ? null : slot[0].getChild("Body"); //$NON-NLS-1$
	}

	private static Element event(long objectEventID, long classID, Element body) {
		Element header = new Element("Header"); //$NON-NLS-1$
		add(header, "ObjectEventID", String.valueOf(objectEventID)); //$NON-NLS-1$
		add(header, "ClassID", String.valueOf(classID)); //$NON-NLS-1$
		body.detach();
		return new Element("Event").addContent(header).addContent(body); //$NON-NLS-1$
	}

	static Element body(String eventName) {
		Element body = new Element("Body"); //$NON-NLS-1$
		add(body, "Name", eventName); //$NON-NLS-1$
		return body;
	}

	/**
	 * Writes one envelope: its length attribute (within the first 32 bytes, the first quoted value) counts every byte
	 * of the envelope.
	 */
	private void send(Element content) {
		try {
			ByteArrayOutputStream inner = new ByteArrayOutputStream();
			Format format = Format.getRawFormat();
			format.setEncoding("UTF-8"); //$NON-NLS-1$
			new XMLOutputter(format).output(content, inner);
			byte[] end = ENVELOPE_END;
			int length = 30 + inner.size() + end.length;
			byte[] start = String.format("<Envelope length=\"%010d\">", length).getBytes(StandardCharsets.US_ASCII); //$NON-NLS-1$
			ByteArrayOutputStream envelope = new ByteArrayOutputStream(length);
			envelope.write(start);
			inner.writeTo(envelope);
			envelope.write(end);
			synchronized (out) {
				envelope.writeTo(out);
				out.flush();
			}
		} catch (IOException e) {
			if (!closed) {
				Logging.log("PE service: could not send: " + e, "com.elnerix.lorridor.core"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}

	private static Element message(String messageID, Element result) {
		Element header = new Element("Header"); //$NON-NLS-1$
		add(header, "MessageID", messageID); //$NON-NLS-1$
		return new Element("Message").addContent(header).addContent(result); //$NON-NLS-1$
	}

	static Element text(String text) {
		return new Element(PE_API_constants.KWD_XML_RESULT).setText(text);
	}

	static Element result(Element content) {
		content.detach();
		return new Element(PE_API_constants.KWD_XML_RESULT).addContent(content);
	}

	static void add(Element parent, String name, String text) {
		parent.addContent(new Element(name).setText(text == null ? "" : text)); //$NON-NLS-1$
	}

	static String value(Element param) {
		return param == null ? null : param.getText();
	}

	static Element firstChild(Element param) {
		List<Element> children = param == null ? null : children(param);
		return children == null || children.isEmpty() ? null : children.get(0);
	}

	@SuppressWarnings("unchecked")
	static List<Element> children(Element element) {
		return element.getChildren();
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
