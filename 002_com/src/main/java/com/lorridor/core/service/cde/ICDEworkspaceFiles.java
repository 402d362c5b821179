package com.lorridor.core.service.cde;

import java.io.InputStream;

/**
 * Access to the files of a CDE workspace. In CDE mode the engine can read bean item type files
 * (".tps") from the workspace instead of the system directory; {@code TPE_Sts.cdeWorkspaceFiles}
 * holds the implementation when one is set, otherwise it is null and the system directory is used.
 * Written from the callers in {@code core.inspector.items.ComponentItems}.
 */
public interface ICDEworkspaceFiles {

	/**
	 * Returns the age (file date in the engine's integer date format, as {@code Idea2Text.sysfile_Age})
	 * of the given file in the workspace, or -1 when the workspace has no such file.
	 *
	 * @param fileName file name relative to the workspace
	 */
	int getFileAgeFromCdeWorkspace(String fileName);

	/**
	 * Opens the given file of the workspace for reading.
	 *
	 * @param fileName file name relative to the workspace
	 * @return the stream, or null when the workspace has no such file
	 */
	InputStream openInputStreamFromCdeWorkspace(String fileName);
}
