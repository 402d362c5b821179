package com.lorridor.core.application;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.lorridor.core.PEApi;
import com.lorridor.core.PECoreActivator;
import com.lorridor.core.client.PEApplicationClient;
import com.lorridor.core.pe.Config;
import com.lorridor.core.service.ServiceActivator;
import com.lorridor.configuration.PEConfiguration;

public class EngineJobsPluginTest {
    @Test
    public void probe() throws Exception {
        System.out.println("PROBE sys=" + PEConfiguration.SystemDirectory + " user=" + PEConfiguration.UserWorkingDirectory
                + " allusers=" + PEConfiguration.getAllUsersConfigDirectory());
        System.out.println("PROBE core=" + PECoreActivator.getDefault() + " service active=" + ServiceActivator.isActive()
                + " app=" + PEApi.getPEApplication());
        if (!ServiceActivator.isActive()) {
            ServiceActivator sa = new ServiceActivator();
            sa.start(org.osgi.framework.FrameworkUtil.getBundle(PECoreActivator.class).getBundleContext());
        }
        PEApplicationClient app = PEApi.getPEApplication() instanceof PEApplicationClient
                ? (PEApplicationClient) PEApi.getPEApplication() : new PEApplicationClient();
        boolean ok = app.waitUntilInited("probe");
        System.out.println("PROBE inited=" + ok + " code=" + Config.CriticalErrorCode + " msg=" + Config.CriticalErrorMessage
                + " cpus=" + java.util.Arrays.toString(app.getListOfCPUs()));
        assertTrue(ok);
    }
}
