/*
 * Stand-in for the vendor IDE change wizard (com.elnerix.core.ide.changewizard), which no registry serves:
 * a contributor that decides, before the copy, which files of the original project the new one gets as local copies.
 */
package com.elnerix.core.ide.changewizard;

import java.util.Vector;

public interface IWizardFileContributor {
	Vector<ChangeWizard.ProjectFiles> massageFileTypes(Vector<ChangeWizard.ProjectFiles> files);
}
