/* Stand-in for the PE service process (see PEServiceStandIn): an Eclipse application, without a workbench, in the
 * runtime of the project's plug-ins. The core plug-in starts the in-process engine (its PEservice, PEApplicationClient);
 * the stand-in then serves it at localhost, at the port given by "-port N" (the client's default port without it),
 * until the application is stopped. */
package com.elnerix.peservice;

import com.lorridor.core.PEApi;
import com.lorridor.core.PEinterface.IPEApplication;
import com.lorridor.core.client.PEApplicationClient;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;

public class PEServiceApplication implements IApplication {
	private final Object stopped = new Object();
	private boolean stop;

	@Override
	public Object start(IApplicationContext context) throws Exception {
		int port = 9999;
		String[] args = (String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS);
		for (int i = 0; args != null && i + 1 < args.length; i++) {
			if ("-port".equals(args[i])) { //$NON-NLS-1$
				port = Integer.parseInt(args[i + 1]);
			}
		}
		// loading PEApi starts the core plug-in, which creates the engine of its PEservice
		IPEApplication application = PEApi.getPEApplication();
		if (!(application instanceof PEApplicationClient)) {
			System.err.println("PE service: the in-process engine (PEApplicationClient) is not the PEservice: " + application); //$NON-NLS-1$
			return Integer.valueOf(1);
		}
		context.applicationRunning();
		PEServiceStandIn service = new PEServiceStandIn((PEApplicationClient) application, port);
		System.out.println("PE service listening at localhost:" + port); //$NON-NLS-1$
		synchronized (stopped) {
			while (!stop) {
				stopped.wait();
			}
		}
		service.stop();
		return EXIT_OK;
	}

	@Override
	public void stop() {
		synchronized (stopped) {
			stop = true;
			stopped.notifyAll();
		}
	}
}
