/* Stand-in for the PE service that the socket client (com.lorridor.core.socketclient) talks to over TCP: it listens on
 * this machine and hands each command of the client to the project's own in-process engine (PE_API_PEApplication and
 * its projects, owned by PEApplicationClient). Beside the service port it answers the control port (port - 1), where
 * the client asks to start (START_PE) or stop (STOP_PE) the service. */
package com.elnerix.peservice;

import com.lorridor.core.client.PEApplicationClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PEServiceStandIn {
	private final PEApplicationClient application;
	private final InetAddress address;
	private final int port;
	private final ServerSocket control;
	private ServerSocket server;
	private final List<ServiceSession> sessions = new ArrayList<ServiceSession>();

	/**
	 * Listens at the given port of this machine (localhost) and at port - 1 for the control commands.
	 */
	public PEServiceStandIn(PEApplicationClient application, int port) throws IOException {
		this.application = application;
		this.address = InetAddress.getByName("localhost");
		this.port = port;
		control = new ServerSocket(port - 1, 50, address);
		thread("PE service control", this::controlLoop);
		startService();
	}

	public PEApplicationClient getApplication() {
		return application;
	}

	/** Opens the service port (START_PE); nothing happens when it is open. */
	public synchronized void startService() throws IOException {
		if (server != null) {
			return;
		}
		final ServerSocket socket = new ServerSocket(port, 50, address);
		server = socket;
		thread("PE service", () -> acceptLoop(socket));
	}

	/** Closes the service port and ends every session (STOP_PE): their projects are closed in the engine. */
	public synchronized void stopService() {
		if (server != null) {
			try {
				server.close();
			} catch (IOException e) {
			}
			server = null;
		}
		List<ServiceSession> copy;
		synchronized (sessions) {
			copy = new ArrayList<ServiceSession>(sessions);
		}
		for (ServiceSession session : copy) {
			session.close(true);
		}
	}

	/** Stops the service and the control port. */
	public void stop() {
		stopService();
		try {
			control.close();
		} catch (IOException e) {
		}
	}

	void sessionEnded(ServiceSession session) {
		synchronized (sessions) {
			sessions.remove(session);
		}
	}

	private void acceptLoop(ServerSocket socket) {
		while (!socket.isClosed()) {
			try {
				ServiceSession session = new ServiceSession(this, socket.accept());
				synchronized (sessions) {
					sessions.add(session);
				}
				thread("PE service session", session::run);
			} catch (IOException e) {
				// closed by stopService
			}
		}
	}

	private void controlLoop() {
		while (!control.isClosed()) {
			try (Socket socket = control.accept()) {
				String command = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII))
						.readLine();
				if ("START_PE".equals(command)) {
					startService();
				} else if ("STOP_PE".equals(command)) {
					stopService();
				}
			} catch (IOException e) {
				// closed by stop, or a caller that sent nothing
			}
		}
	}

	private static void thread(String name, Runnable runnable) {
		Thread thread = new Thread(runnable, name);
		thread.setDaemon(true);
		thread.start();
	}
}
