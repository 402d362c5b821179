/*
 * Expression property tester reporting whether a workbench window's active page holds a view whose
 * id matches any given regular expression. It answers only the isViewOpenRegex property for
 * IWorkbenchWindow receivers; other receivers or properties, a missing active page, or no match
 * give false, and expectedValue is never consulted.
 */
package com.lorridor.core.configuration.expressions;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

public class OpenViewPropertyTester extends PropertyTester {

	private static final String PROPERTY_IS_VIEW_OPEN_REGEX = "isViewOpenRegex"; //$NON-NLS-1$

	/** (non-Javadoc)
	 * @see org.eclipse.core.expressions.PropertyTester#test(java.lang.Object, java.lang.String, java.lang.Object[], java.lang.Object)
	 */
	@Override
	public boolean test(Object receiver, final String property, final Object[] args, final Object expectedValue) {
		if (receiver instanceof IWorkbenchWindow){
			IWorkbenchWindow window = (IWorkbenchWindow) receiver;

			if(PROPERTY_IS_VIEW_OPEN_REGEX.equals(property)){

				IWorkbenchPage page = window.getActivePage();
				if(null == page){
					return false;
				}
				IViewReference[] viewRefs = page.getViewReferences();
				// Arguments that are not Strings are skipped; each String is tried against every
				// view reference.
				for (Object arg : args) {
					if(arg instanceof String){
						String regex = (String) arg;
						for (IViewReference viewReference : viewRefs) {
							String id = viewReference.getId();
							// String.matches needs the whole id to match, so "com\\.lorridor\\..*"
							// matches an id starting with com.lorridor. but "lorridor" alone does
							// not; the first match returns true.
							if(id.matches(regex)){
								return true;
							}
						}
					}
				}
			}
		}
		return false;
	}

}
