/* Stand-in for Eclipse CDT (org.eclipse.cdt.core.cdtvariables), which is not in this build's registries: resolves build variables. */
package org.eclipse.cdt.core.cdtvariables;

public interface ICdtVariableManager {
}
