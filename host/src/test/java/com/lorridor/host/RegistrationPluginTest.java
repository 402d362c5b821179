/*
 * Runs inside the workbench started by HostTest and checks the plug-in setup from four sides. ours
 * and elements narrow the platform extension registry to configuration elements contributed by
 * bundles under the two project name prefixes. Each test gathers every problem into a list and
 * asserts that it is empty or that it equals "", so one run reports all problems at once, joined
 * into the failure message.
 */
package com.lorridor.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.wizards.IWizardDescriptor;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

import com.lorridor.core.PEApi;
import com.lorridor.core.builder.PEBuilder;
import com.lorridor.core.builder.PENature;
import com.lorridor.core.errors.ILorriDorMarker;
import com.lorridor.ui.inspector.InspectorActivator;
import com.lorridor.ui.perspective.ExpertPerspective;
import com.lorridor.ui.projectpanel.handlers.ProjectCommandsHandler;

/**
 * Every project plug-in starts; every class that our plugin.xml files name exists; the ids the code uses as strings are
 * registered; and every view, perspective, wizard and preference page the plug-ins register can be created by its id.
 */
public class RegistrationPluginTest {

    /**
     * Matches on the contributor name, which is the contributing bundle's symbolic name. For
     * example, both com.elnerix.lorridor.host and com.lorridor.core count.
     */
    private static boolean ours(IConfigurationElement e) {
        String id = e.getContributor().getName();
        return id.startsWith("com.elnerix.lorridor") || id.startsWith("com.lorridor");
    }

    /**
     * Only the top-level elements of each extension are checked, and only those with the given
     * element name, for example "view" under org.eclipse.ui.views.
     */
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
        // All installed bundles are listed, whatever their state, so a project bundle that never
        // resolved is reported too.
        for (Bundle b : FrameworkUtil.getBundle(getClass()).getBundleContext().getBundles()) {
            String n = b.getSymbolicName();
            // Fragments are skipped because they never become ACTIVE.
            boolean fragment = b.getHeaders().get("Fragment-Host") != null;
            // The state number shows where each bundle was left; for example, 4 is RESOLVED and 8
            // is STARTING.
            if ((n.startsWith("com.elnerix.lorridor") || n.startsWith("com.lorridor")) && !fragment && b.getState() != Bundle.ACTIVE)
                notActive.add(n + " state " + b.getState());
        }
        // Comparing against "" puts the list of offending bundles into the failure message.
        assertEquals("", String.join(", ", notActive));
    }

    /** Attributes that name a class, in the platform's extension points and in ours. */
    private static final List<String> CLASS_ATTRIBUTES = List.of("class", "contentProvider", "labelProvider", "defaultHandler",
            "launcher", "describer", "resolver", "provider", "PEApplication", "perspective", "LabelProvider", "ContentProvider",
            "DataProvider", "GuideProvider", "ColumnProvider", "addWizard");

    /**
     * Walks the element and all of its children recursively. Each class-naming attribute with a
     * value is loaded through the contributing bundle, so it resolves with that bundle's own class
     * loader and imports.
     */
    private static void collectMissingClasses(IConfigurationElement e, Bundle bundle, List<String> missing) {
        for (String name : e.getAttributeNames())
            if (CLASS_ATTRIBUTES.contains(name) && !e.getAttribute(name).isEmpty())
                try {
                    // Drops the text after a colon, since an executable-extension class attribute
                    // may carry data as "class:data".
                    bundle.loadClass(e.getAttribute(name).split(":")[0]);
                } catch (ClassNotFoundException | NoClassDefFoundError ex) {
                    // An entry reads, for example, "com.lorridor.core: view class=…", which gives
                    // the bundle, the element name and the attribute name.
                    missing.add(bundle.getSymbolicName() + ": " + e.getName() + " " + name + "=" + e.getAttribute(name));
                }
        for (IConfigurationElement child : e.getChildren())
            collectMissingClasses(child, bundle, missing);
    }

    @Test
    public void everyClassThePluginsNameExists() {
        List<String> missing = new ArrayList<>();
        // Every extension point is scanned, platform ones included, because project bundles
        // contribute to platform points. Within each extension, only elements from project bundles
        // are checked.
        for (IExtensionPoint point : Platform.getExtensionRegistry().getExtensionPoints())
            for (IExtension ext : point.getExtensions())
                for (IConfigurationElement e : ext.getConfigurationElements())
                    if (ours(e))
                        collectMissingClasses(e, Platform.getBundle(e.getContributor().getName()), missing);
        assertEquals("", String.join("\n", missing));
    }

    @Test
    public void theIdsTheCodeUsesAreRegistered() throws Exception {
        IWorkbench wb = PlatformUI.getWorkbench();
        List<String> missing = new ArrayList<>();
        // Each id here comes from a Java constant or a string the code uses, and it is looked up
        // in the registry of its own kind.
        for (String id : new String[] { ExpertPerspective.ID_INSPECTOR_VIEW, ExpertPerspective.ID_SELECTOR_VIEW,
                ExpertPerspective.ID_TARGET_CPU_VIEW, ExpertPerspective.ID_MEMORY_MAP_VIEW, ExpertPerspective.ID_REGISTRY_INIT_VIEW,
                ExpertPerspective.ID_INIT_SEQUENCE_VIEW, ExpertPerspective.ID_PE_NEW_PROJECT_VIEW, PEApi.getProjectViewId(),
                InspectorActivator.VIEW_ID })
            if (wb.getViewRegistry().find(id) == null)
                missing.add("view " + id);
        for (String id : new String[] { ExpertPerspective.PERSPECTIVE_PROCESSOR_EXPERT, ExpertPerspective.PERSPECTIVE_DEVICE_INIT })
            if (wb.getPerspectiveRegistry().findPerspectiveWithId(id) == null)
                missing.add("perspective " + id);
        // getCommand returns a handle even for an unknown id, so isDefined is what shows whether
        // the command is registered.
        ICommandService commands = wb.getService(ICommandService.class);
        for (String id : new String[] { ProjectCommandsHandler.CMD_OPEN, ProjectCommandsHandler.CMD_CLOSE,
                ProjectCommandsHandler.CMD_PROPERTIES, "com.lorridor.ui.importexport.export.board",
                "com.lorridor.ui.importexport.import.board", "com.lorridor.ui.importexport.export.components",
                "com.lorridor.ui.importexport.import.components" })
            if (!commands.getCommand(id).isDefined())
                missing.add("command " + id);
        // Preference pages are found by a path from the parent page's id, for example
        // "com.lorridor.core.preferences.PEPreferencePage/com.lorridor.core.client.page".
        for (String id : new String[] { "com.lorridor.core.client.page" })
            if (wb.getPreferenceManager().find("com.lorridor.core.preferences.PEPreferencePage/" + id) == null)
                missing.add("preference page " + id);
        // Property pages have no registry lookup by id on the workbench, so the extension elements
        // are searched by their id attribute.
        if (elements("org.eclipse.ui.propertyPages", "page").stream()
                .noneMatch(e -> "com.lorridor.core.preferences.PEProjectPropertyPage".equals(e.getAttribute("id"))))
            missing.add("property page com.lorridor.core.preferences.PEProjectPropertyPage");
        if (ResourcesPlugin.getWorkspace().getNatureDescriptor(PENature.NATURE_ID) == null)
            missing.add("nature " + PENature.NATURE_ID);
        if (Platform.getExtensionRegistry().getExtension("org.eclipse.core.resources.builders", PEBuilder.BUILDER_ID) == null)
            missing.add("builder " + PEBuilder.BUILDER_ID);
        // Two different ILorriDorMarker types are used, one from core.errors and one from
        // utils.errors, each with its own marker id.
        for (String id : new String[] { ILorriDorMarker.MARKER_ID, com.lorridor.utils.errors.ILorriDorMarker.MARKER_ID_BUILD,
                "com.lorridor.ddr.import.errors.audit" })
            if (Platform.getExtensionRegistry().getExtension("org.eclipse.core.resources.markers", id) == null)
                missing.add("marker " + id);
        // Checks that the decorator is enabled, not just that it is defined.
        if (!wb.getDecoratorManager().getEnabled("com.lorridor.ui.decorators.EnableDecorator"))
            missing.add("decorator com.lorridor.ui.decorators.EnableDecorator");
        if (PEApi.getPEApplication() == null)
            missing.add("the PEservice application");
        assertEquals("", String.join("\n", missing));
    }

    @Test
    public void viewsPerspectivesWizardsAndPagesAreCreated() throws Exception {
        List<String> failed = new ArrayList<>();
        IWorkbench wb = PlatformUI.getWorkbench();
        // Everything runs in one syncExec, because showing perspectives and views and building
        // controls needs the UI thread. Failures are collected inside and asserted after it
        // returns.
        Display.getDefault().syncExec(() -> {
            // The page is taken once, before the perspectives are switched in that same window,
            // and the views are then shown on it.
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
                    // When a view's class cannot be created, the workbench shows its error part
                    // instead of throwing, so the class name of the part is checked as well.
                    if (part.getClass().getName().contains("ErrorViewPart"))
                        failed.add("view " + e.getAttribute("id") + " could not be created");
                } catch (Exception ex) {
                    failed.add("view " + e.getAttribute("id") + ": " + ex);
                }
            // One shell that is never opened parents all the preference page controls, and it is
            // disposed after the last page.
            Shell shell = new Shell(Display.getDefault());
            for (String kind : new String[] { "new", "import", "export" })
                for (IConfigurationElement e : elements("org.eclipse.ui." + kind + "Wizards", "wizard"))
                    try {
                        // The descriptor comes from the registry that matches the wizard's kind,
                        // and createWizard then creates the wizard class. Any exception on the way
                        // is recorded against that wizard.
                        IWizardDescriptor d = kind.equals("new") ? wb.getNewWizardRegistry().findWizard(e.getAttribute("id"))
                                : kind.equals("import") ? wb.getImportWizardRegistry().findWizard(e.getAttribute("id"))
                                        : wb.getExportWizardRegistry().findWizard(e.getAttribute("id"));
                        d.createWizard();
                    } catch (Exception ex) {
                        failed.add(kind + " wizard " + e.getAttribute("id") + ": " + ex);
                    }
            for (IConfigurationElement e : elements("org.eclipse.ui.preferencePages", "page"))
                try {
                    // Creates the page the way the preference dialog would: instantiate it, call
                    // init with the workbench when it is a workbench page, then build its control.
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
