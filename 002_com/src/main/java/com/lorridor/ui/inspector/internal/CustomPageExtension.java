package com.lorridor.ui.inspector.internal;

import com.lorridor.core.CPU;
import com.lorridor.core.IComponent;
import com.lorridor.ui.inspector.InspectorActivator;
import com.lorridor.ui.inspector.ui.IInspectorCustomPage;
import com.lorridor.ui.inspector.ui.IInspectorCustomPage2;
import com.lorridor.ui.inspector.ui.InspectorCustomPageDescriptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * Reads the Inspector's custom pages: extension point com.elnerix.lorridor.ui.inspector.customPage,
 * element customPage with attributes id, class (an IInspectorCustomPage), replacesPageId (the page
 * it stands in for), symbols (comma-separated items its restore bar resets) and priority (tab
 * order, smaller first); its children objType and objFamily (attribute value, * and ? as
 * wildcards) choose the components it is offered for, and its children data (attributes key and
 * value) compare the Inspector's custom data. A page with no objType/objFamily child is offered for
 * every component; every data child must match.
 */
public class CustomPageExtension {
	static final String EXTENSION_POINT = "customPage"; //$NON-NLS-1$

	/** Priority of a custom page that names none: after the standard pages. */
	static final int DEFAULT_PRIORITY = 100;

	/**
	 * Creates the pages offered for the component, with their descriptors; pages whose id is in
	 * disabledPageIds are left out.
	 */
	public static Hashtable<IInspectorCustomPage, InspectorCustomPageDescriptor> getPages(IComponent peObj,
			Map<String, Object> inspectorCustomData, Set<String> disabledPageIds) {
		Hashtable<IInspectorCustomPage, InspectorCustomPageDescriptor> pages = new Hashtable<IInspectorCustomPage, InspectorCustomPageDescriptor>();
		IExtensionRegistry reg = Platform.getExtensionRegistry();
		if (reg == null) {
			return pages;
		}
		CPU cpu = peObj.getProject() != null ? peObj.getProject().getActiveCpu() : null;
		String peObjType = peObj.getType();
		String peObjFamily = cpu != null ? cpu.getCpuFamily() : null;

		for (IConfigurationElement extension : reg.getConfigurationElementsFor(InspectorActivator.PLUGIN_ID, EXTENSION_POINT)) {
			if (!EXTENSION_POINT.equals(extension.getName())) {
				continue;
			}
			String id = extension.getAttribute("id"); //$NON-NLS-1$
			if (disabledPageIds != null && id != null && disabledPageIds.contains(id)) {
				continue;
			}
			if (!isForComponent(extension, peObjType, peObjFamily) || !isForData(extension, inspectorCustomData)) {
				continue;
			}
			try {
				IInspectorCustomPage page = (IInspectorCustomPage) extension.createExecutableExtension("class"); //$NON-NLS-1$
				if (page instanceof IInspectorCustomPage2) {
					((IInspectorCustomPage2) page).setConfigurationElement(extension);
				}
				InspectorCustomPageDescriptor descr = new InspectorCustomPageDescriptor();
				descr.setPage(page);
				descr.setId(id);
				descr.setReplacesPageId(extension.getAttribute("replacesPageId")); //$NON-NLS-1$
				descr.setSymbols(splitList(extension.getAttribute("symbols"))); //$NON-NLS-1$
				descr.setPriority(parsePriority(extension.getAttribute("priority"))); //$NON-NLS-1$
				descr.setConfigurationElement(extension);
				pages.put(page, descr);
			} catch (CoreException exc) {
				InspectorActivator.log(exc);
			} catch (ClassCastException exc) {
				InspectorActivator.log(exc);
			}
		}
		return pages;
	}

	/**
	 * Sorts the pages by their descriptors' priority; pages of equal priority keep their order, so
	 * the standard pages (priority 0) stay first in their own order. A page replacing another one
	 * without a priority of its own sorts with the page it replaces.
	 */
	public static void sortPages(List<IInspectorCustomPage> pages, List<InspectorCustomPageDescriptor> descriptors) {
		final Map<IInspectorCustomPage, Integer> order = new Hashtable<IInspectorCustomPage, Integer>();
		Map<String, Integer> byId = new Hashtable<String, Integer>();
		for (InspectorCustomPageDescriptor descr : descriptors) {
			byId.put(descr.getId(), descr.getPriority());
		}
		for (InspectorCustomPageDescriptor descr : descriptors) {
			if (descr.getPage() == null) {
				continue;
			}
			int priority = descr.getPriority();
			IConfigurationElement element = descr.getConfigurationElement();
			boolean explicit = element != null && element.getAttribute("priority") != null; //$NON-NLS-1$
			if (!explicit && byId.containsKey(descr.getReplacesPageId())) {
				priority = byId.get(descr.getReplacesPageId());
			}
			order.put(descr.getPage(), priority);
		}
		List<IInspectorCustomPage> sorted = new ArrayList<IInspectorCustomPage>(pages);
		Collections.sort(sorted, new Comparator<IInspectorCustomPage>() {
			public int compare(IInspectorCustomPage p1, IInspectorCustomPage p2) {
				Integer o1 = order.get(p1);
				Integer o2 = order.get(p2);
				return Integer.compare(o1 == null ? DEFAULT_PRIORITY : o1, o2 == null ? DEFAULT_PRIORITY : o2);
			}
		});
		pages.clear();
		pages.addAll(sorted);
	}

	/**
	 * True when the value of the element's "value" attribute, with * matching any text and ? one
	 * character, matches the given value; a null value matches nothing.
	 */
	public static boolean isMatch(IConfigurationElement element, String value) {
		String pattern = element.getAttribute("value"); //$NON-NLS-1$
		if (pattern == null || value == null) {
			return false;
		}
		StringBuilder regex = new StringBuilder();
		for (char ch : pattern.toCharArray()) {
			if (ch == '*') {
				regex.append(".*"); //$NON-NLS-1$
			} else if (ch == '?') {
				regex.append('.');
			} else {
				regex.append(Pattern.quote(String.valueOf(ch)));
			}
		}
		return Pattern.matches(regex.toString(), value);
	}

	private static boolean isForComponent(IConfigurationElement extension, String type, String family) {
		boolean restricted = false;
		for (IConfigurationElement child : extension.getChildren()) {
			if ("objType".equals(child.getName())) { //$NON-NLS-1$
				restricted = true;
				if (isMatch(child, type)) {
					return true;
				}
			} else if ("objFamily".equals(child.getName())) { //$NON-NLS-1$
				restricted = true;
				if (isMatch(child, family)) {
					return true;
				}
			}
		}
		return !restricted;
	}

	private static boolean isForData(IConfigurationElement extension, Map<String, Object> data) {
		for (IConfigurationElement child : extension.getChildren("data")) { //$NON-NLS-1$
			Object value = data == null ? null : data.get(child.getAttribute("key")); //$NON-NLS-1$
			if (!isMatch(child, value == null ? null : value.toString())) {
				return false;
			}
		}
		return true;
	}

	static String[] splitList(String list) {
		if (list == null || list.trim().length() == 0) {
			return new String[0];
		}
		String[] parts = list.split(","); //$NON-NLS-1$
		for (int i = 0; i < parts.length; i++) {
			parts[i] = parts[i].trim();
		}
		return parts;
	}

	private static int parsePriority(String priority) {
		if (priority == null) {
			return DEFAULT_PRIORITY;
		}
		try {
			return Integer.parseInt(priority.trim());
		} catch (NumberFormatException e) {
			return DEFAULT_PRIORITY;
		}
	}
}
