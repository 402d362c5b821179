package com.lorridor.ui.selector.addwizards.internal;

import com.lorridor.ui.selector.BeanSelectorActivator;
import com.lorridor.ui.selector.addwizards.IAddComponentWithWizard;

import java.util.ArrayList;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/** Handling the extensions implementing {@link IAddComponentWithWizard} as wizard component providers.
 */
public class AddWizardExtension {
	
	/** Return true if the object matches the component ID. */
	public static boolean isMatch(IConfigurationElement object, String sId) {
		String id = object.getAttribute("id"); //$NON-NLS-1$
		if (id != null) {
			// Only the exact, case-sensitive value "true" turns on regex matching; any other value
			// or a missing attribute means a plain equality check.
			if (Boolean.toString(true).equals(object.getAttribute("isRegex"))) { //$NON-NLS-1$
				try {
					Pattern myPattern = Pattern.compile(id);  
					Matcher matcher = myPattern.matcher(sId);
					// find() accepts a match anywhere in the ID, so pattern "IO" also matches
					// "BitIO_LDD". Anchor it with ^ and $ to match the whole ID.
					if (matcher.find()) {
						return true;
					}
				} catch(PatternSyntaxException ex) {
					// An invalid pattern is logged and counts as no match, so the remaining
					// objType entries are still tried.
					BeanSelectorActivator.logError(ex);
				}
			} else {
				if (id.equals(sId)) {
					return true;
				}
			}
		}
		return false;
	}
	
	
	/** Return the collection of matching contributors for the specific component ID (fully qualified name).
	 * @param sId the component ID to match.
	 */
	public static Collection<IAddComponentWithWizard> getWizards(String sId) {
		ArrayList<IAddComponentWithWizard> vWiz = new ArrayList<IAddComponentWithWizard>();
		IExtensionRegistry reg = Platform.getExtensionRegistry();
		IExtensionPoint ep = reg.getExtensionPoint("com.elnerix.lorridor.ui.selector.BeanSelectorAddWizard"); //$NON-NLS-1$
		if (ep == null) { // is there any contributed wizard ?
			return vWiz;
		}
		IExtension[] extensions = ep.getExtensions();
		for (IExtension ext : extensions) {
			for (IConfigurationElement ce : ext.getConfigurationElements()) {
				boolean bMatch = false;
				// One matching objType is enough, and the break means each element adds at most
				// one wizard.
				for (IConfigurationElement obj : ce.getChildren("objType")) { //$NON-NLS-1$
					if (isMatch(obj, sId)) {
						bMatch = true;
						break; // stop here, go to the wizard to get instantiated
					}
				}
				if (bMatch) {
					try {
						// A new wizard instance is created on every call.
						IAddComponentWithWizard ret = (IAddComponentWithWizard)ce.createExecutableExtension("addWizard"); //$NON-NLS-1$
						vWiz.add(ret);
					} catch (CoreException e) {
						e.printStackTrace();
					} // get the wizard
				}
			}
		}
		return vWiz;
	}
	
	/** Return {@code true} if any extended wizard is available.
	 */
	public static boolean isAnyExtensionAvailable() {
		IExtensionRegistry reg = Platform.getExtensionRegistry();
		IExtensionPoint ep = reg.getExtensionPoint("com.elnerix.lorridor.ui.selector.BeanSelectorAddWizard"); //$NON-NLS-1$
		if (ep == null) { // is there any contributed wizard ?
			return false;
		}
		IExtension[] extensions = ep.getExtensions();
		// This is true as soon as any extension exists, even if none would match a given component
		// ID.
		if (extensions != null && extensions.length>0) {
			return true;
		}
		return false;
	}
}
