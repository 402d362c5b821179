package com.lorridor.core.application;

/**
 * PE API application: the engine side that opens the projects ({@link IPEProject}) and answers the
 * application requests. This is an abstract class used just to aggregate common base functionality;
 * its defaults return 0 or null until a subclass overrides them.
 */
public abstract class IPEApplication extends TRefObject {
	/**
	 * Returns the opened project with the given file name.
	 */
	public IPEProject getActiveProject(StringBuffer FileName) {
		return null;
	}

	/**
	 * Returns the requested application information.
	 */
	public StringBuffer getAppInfo(StringBuffer InfoType, StringBuffer Param) {
		return null;
	}

	/**
	 * Returns the content of the given configuration file.
	 */
	public StringBuffer getConfigFileContent(StringBuffer FileName) {
		return null;
	}

	/**
	 * Returns the identification of the application.
	 */
	public String getID() {
		return null;
	}

	/**
	 * Checks out the licence of the given tool.
	 * @return errno
	 */
	public int getLicense(StringBuffer ToolName) {
		return 0;
	}

	/**
	 * Returns the list of the opened projects.
	 */
	public IPEProjectList getProjects() {
		return null;
	}

	/**
	 * Opens the project from the given file.
	 */
	public IPEProject openProject(StringBuffer FilePath) {
		return null;
	}

	/**
	 * Sets the event handler of the application.
	 */
	public void setEventHandler(IPEApplicationEvents EventHandler) {
	}

	/**
	 * Releases the event handler of the application.
	 * @return errno
	 */
	public int releaseEventHandler(IPEApplicationEvents EventHandler) {
		return 0;
	}

	/**
	 * Frees the resources of the application.
	 */
	public void Close() {
	}
}
