package com.lorridor.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.wizards.IWizardDescriptor;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/** Every project plug-in starts, and every view, perspective, wizard and preference page it registers can be created by its id. */
public class RegistrationPluginTest {

    private static boolean ours(IConfigurationElement e) {
        String id = e.getContributor().getName();
        return id.startsWith("com.elnerix.lorridor") || id.startsWith("com.lorridor");
    }

    private static List<IConfigurationElement> elements(String point, String name) {
        List<IConfigurationElement> list = new ArrayList<>();
        for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(point))
            if (ours(e) && name.equals(e.getName()))
                list.add(e);
        return list;
    }

    @Test
    public void projectBundlesStart() {
        List<String> notActive = new ArrayList<>();
        for (Bundle b : FrameworkUtil.getBundle(getClass()).getBundleContext().getBundles()) {
            String n = b.getSymbolicName();
            boolean fragment = b.getHeaders().get("Fragment-Host") != null;
            if ((n.startsWith("com.elnerix.lorridor") || n.startsWith("com.lorridor")) && !fragment && b.getState() != Bundle.ACTIVE)
                notActive.add(n + " state " + b.getState());
        }
        assertEquals("", String.join(", ", notActive));
    }

    @Test
    public void viewsPerspectivesWizardsAndPagesAreCreated() throws Exception {
        List<String> failed = new ArrayList<>();
        IWorkbench wb = PlatformUI.getWorkbench();
        Display.getDefault().syncExec(() -> {
            IWorkbenchPage page = wb.getActiveWorkbenchWindow().getActivePage();
            for (IConfigurationElement e : elements("org.eclipse.ui.perspectives", "perspective"))
                try {
                    wb.showPerspective(e.getAttribute("id"), wb.getActiveWorkbenchWindow());
                } catch (Exception ex) {
                    failed.add("perspective " + e.getAttribute("id") + ": " + ex);
                }
            for (IConfigurationElement e : elements("org.eclipse.ui.views", "view"))
                try {
                    IViewPart part = page.showView(e.getAttribute("id"));
                    if (part.getClass().getName().contains("ErrorViewPart"))
                        failed.add("view " + e.getAttribute("id") + " could not be created");
                } catch (Exception ex) {
                    failed.add("view " + e.getAttribute("id") + ": " + ex);
                }
            Shell shell = new Shell(Display.getDefault());
            for (String kind : new String[] { "new", "import", "export" })
                for (IConfigurationElement e : elements("org.eclipse.ui." + kind + "Wizards", "wizard"))
                    try {
                        IWizardDescriptor d = kind.equals("new") ? wb.getNewWizardRegistry().findWizard(e.getAttribute("id"))
                                : kind.equals("import") ? wb.getImportWizardRegistry().findWizard(e.getAttribute("id"))
                                        : wb.getExportWizardRegistry().findWizard(e.getAttribute("id"));
                        d.createWizard();
                    } catch (Exception ex) {
                        failed.add(kind + " wizard " + e.getAttribute("id") + ": " + ex);
                    }
            for (IConfigurationElement e : elements("org.eclipse.ui.preferencePages", "page"))
                try {
                    IPreferencePage p = (IPreferencePage) e.createExecutableExtension("class");
                    if (p instanceof org.eclipse.ui.IWorkbenchPreferencePage)
                        ((org.eclipse.ui.IWorkbenchPreferencePage) p).init(wb);
                    p.createControl(shell);
                } catch (Exception ex) {
                    failed.add("preference page " + e.getAttribute("id") + ": " + ex);
                }
            shell.dispose();
        });
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}
