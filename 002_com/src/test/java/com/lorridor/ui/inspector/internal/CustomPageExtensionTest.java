/*
 * Checks which components the Inspector's custom pages are offered for and how the page tabs are
 * ordered. Configuration elements are dynamic proxies that answer only getAttribute from a map of
 * name and value pairs. Pages are stubs whose own answers never hide or reorder them, so the
 * outcome depends only on the descriptors. One test feeds component type patterns to
 * CustomPageExtension.isMatch; the other gives CustomPageExtension.sortPages a list of pages and
 * their descriptors and checks the order it leaves in that list.
 */
package com.lorridor.ui.inspector.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorridor.core.IComponent;
import com.lorridor.ui.inspector.ui.IInspectorCustomPage;
import com.lorridor.ui.inspector.ui.InspectorCustomPageDescriptor;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.junit.Test;

/**
 * Which components the Inspector's custom pages are offered for, and the order of the tabs.
 */
public class CustomPageExtensionTest {

	/** A configuration element holding the given attributes (name, value, name, value ...). */
	private static IConfigurationElement element(String... attributes) {
		// Pairs are read two at a time, so an odd number of arguments ends in
		// ArrayIndexOutOfBoundsException, and a repeated name keeps its last value.
		final Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < attributes.length; i += 2) {
			map.put(attributes[i], attributes[i + 1]);
		}
		// Calls to any method other than getAttribute get null. A method with a primitive return
		// type would therefore throw NullPointerException, because a proxy cannot unbox null.
		return (IConfigurationElement) Proxy.newProxyInstance(CustomPageExtensionTest.class.getClassLoader(),
				new Class<?>[] { IConfigurationElement.class }, (proxy, method, args) -> {
					if ("getAttribute".equals(method.getName())) {
						return map.get(args[0]);
					}
					return null;
				});
	}

	/**
	 * showFor returns true and createControl builds no widget, so only the descriptor's id,
	 * priority and replaced id affect where the page ends up.
	 */
	private static class Page implements IInspectorCustomPage {
		final String name;

		Page(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public boolean showFor(IComponent input) {
			return true;
		}

		public Control createControl(Composite parent) {
			return null;
		}

		public void setInput(IComponent input) {
		}

		public IStatus getStatus() {
			return null;
		}

		public void dispose() {
		}
	}

	/**
	 * The element is null for the two pages given by fixed ids and a proxy for the contributed
	 * ones. The "first" page also carries its priority as a "priority" attribute.
	 */
	private static InspectorCustomPageDescriptor descr(IInspectorCustomPage page, String id, int priority, String replaces,
			IConfigurationElement element) {
		InspectorCustomPageDescriptor descr = new InspectorCustomPageDescriptor();
		descr.setPage(page);
		descr.setId(id);
		descr.setPriority(priority);
		descr.setReplacesPageId(replaces);
		descr.setConfigurationElement(element);
		return descr;
	}

	@Test
	public void componentTypeIsMatchedWithWildcards() {
		// The expected results make '*' stand for any run of characters and '?' for exactly one. A
		// '.' counts only as itself, so "K.0" does not match "KX0".
		assertTrue(CustomPageExtension.isMatch(element("value", "Init_*"), "Init_GPIO"));
		assertTrue(CustomPageExtension.isMatch(element("value", "Kinetis?"), "KinetisK"));
		assertFalse(CustomPageExtension.isMatch(element("value", "Init_*"), "BitIO"));
		assertFalse(CustomPageExtension.isMatch(element("value", "K.0"), "KX0"));
		// no active CPU: no family to match
		assertFalse(CustomPageExtension.isMatch(element("value", "*"), null));
	}

	@Test
	public void pagesAreSortedByPriorityAndReplacingPagesStayBesideTheirPage() {
		Page properties = new Page("Properties");
		Page methods = new Page("Methods");
		Page clock = new Page("Clock diagram");
		Page generic = new Page("Generic properties");
		Page first = new Page("First");
		List<InspectorCustomPageDescriptor> descriptors = Arrays.asList(
				descr(properties, "com.elnerix.lorridor.inspector.page.properties", 0, null, null),
				descr(methods, "com.elnerix.lorridor.inspector.page.methods", 10, null, null),
				descr(clock, "clock", CustomPageExtension.DEFAULT_PRIORITY, null, element()),
				descr(generic, "generic", CustomPageExtension.DEFAULT_PRIORITY, "com.elnerix.lorridor.inspector.page.properties", element()),
				descr(first, "first", -5, null, element("priority", "-5")));
		// The pages are copied into an ArrayList because sortPages reorders the list it is given,
		// and the assertion reads that same list back.
		List<IInspectorCustomPage> pages = new ArrayList<IInspectorCustomPage>(
				Arrays.asList(properties, methods, clock, generic, first));
		CustomPageExtension.sortPages(pages, descriptors);
		// "first" (-5) comes before "properties" (0), and "generic" sits right after the page it
		// replaces rather than among the default priority pages. "clock" comes last, after
		// "methods" (10), so DEFAULT_PRIORITY is expected to sort after 10.
		assertEquals(Arrays.asList(first, properties, generic, methods, clock), pages);
	}
}
