/*
 * Singleton that tracks open projects in a ProjectList, opens them through the application object
 * from PEApi, closes them under a chosen save policy and stores the last active project's name in
 * instance preferences. Construction registers workspace and CDT description listeners, builds a
 * worker pool of at most two threads and, when the workbench runs, restores the project from
 * history. Listener events (to-be-added, added, open-cancelled, removed, activated) are submitted
 * to that pool, so they run asynchronously off the caller's thread, and exceptions thrown by
 * listeners are logged. Opening a file can be blocked by a per-file lock with an optional expiry
 * time.
 */
package com.lorridor.core;

import com.lorridor.core.PEinterface.IPEApplication;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.errors.ExpertErrorManager;
import com.lorridor.core.internal.PMOpenProjectFromHistory;
import com.lorridor.core.internal.PMResourceListener;
import com.lorridor.debug.Logging;

import java.security.InvalidParameterException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICProjectDescriptionManager;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

public class ProjectManager {

	private static final String PREFS_NODE_HISTORY = "history"; //$NON-NLS-1$

	private static final String PREFS_KEY_LAST_ACTIVE_PROJECT = "lastActiveProject"; //$NON-NLS-1$

	/**
	 * Created eagerly when the class loads, so all the constructor's registrations happen at that
	 * moment.
	 */
	private static ProjectManager managerSingleton = new ProjectManager();

	/**
	 * isValidProjectFile tests only this name suffix, so both "a.pe" and "b.ipe" match.
	 */
	public static final String PROCESSOR_EXPERT_PRJ_EXT = "pe"; //$NON-NLS-1$

	public static final String DEVICE_INIT_PRJ_EXT = "ipe"; //$NON-NLS-1$

	/**
	 * Used as the core pool size except on Java 1.5, where the core size is MAX_THREADS.
	 */
	private static final int MIN_THREADS = 0;

	private static final int MAX_THREADS = 2;

	private ProjectList projectList;

	/**
	 * Maps a project file to the time in milliseconds at which its lock expires; 0 means the lock
	 * stays until unlockProjectForOpen.
	 */
	private Hashtable<IFile, Long> projectsLocked;

	/**
	 * A synchronized collection; the fire methods also lock on it while they iterate.
	 */
	private Collection<IProjectManagerListener> listeners;

	private ExpertErrorManager errorManager;

	private ThreadPoolExecutor workerExecutor;

	/**
	 * Instance-scope preferences of this plugin; the "history" child node holds the last active
	 * project name.
	 */
	private IEclipsePreferences prefs = new InstanceScope()
			.getNode(PECoreActivator.PLUGIN_ID);

	public ProjectManager() {
		projectList = new ProjectList();
		// The finder methods synchronize on this list object while they iterate.
		projectList.setProjects(new ArrayList<ProjectPE>());

		projectsLocked = new Hashtable<IFile, Long>();

		listeners = Collections
				.synchronizedCollection(new Vector<IProjectManagerListener>());
		// The error manager is registered before any other listener and is also kept for
		// getErrorManager.
		addListener(errorManager = new ExpertErrorManager());

		ResourcesPlugin.getWorkspace().addResourceChangeListener(
				new PMResourceListener(this));

		CoreModel coreModel = CoreModel.getDefault();
		if (coreModel != null) {
			ICProjectDescriptionManager projectDescriptionManager = coreModel
					.getProjectDescriptionManager();
			if (projectDescriptionManager != null)
				projectDescriptionManager
						.addCProjectDescriptionListener(new PMCDescriptionListener(
								this), 5); // event type mask
			else
				PECoreActivator
						.logAppend(
								Status.ERROR,
								"Null Instance of ICProjectDescriptionManager from CoreModel"); //$NON-NLS-1$
		} else
			PECoreActivator
					.logAppend(Status.ERROR, "Null Instance of CoreModel"); //$NON-NLS-1$

		// on Java 5 keep all worker threads alive
		workerExecutor = new ThreadPoolExecutor(
				(("1.5".equals(System.getProperty("java.specification.version"))) //$NON-NLS-1$ //$NON-NLS-2$
				? MAX_THREADS : MIN_THREADS), MAX_THREADS, 10, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(), new ProjectThreadFactory());

		// if standalone, do not restore projects
		if (PlatformUI.isWorkbenchRunning())
			openProjectFromHistoryInJob();
	}

	public static ProjectManager getDefault() {
		return managerSingleton;
	}

	/**
	 * Compares with equals and returns the first match, or null when no open project uses the
	 * file.
	 */
	public ProjectPE findProjectByFile(IFile file) {
		Collection<ProjectPE> collection = projectList.getProjects();
		synchronized (collection) {
			for (ProjectPE proj : collection) {
				if (proj.getProjectFile().equals(file)) {
					return proj;
				}
			}
		}
		return null;
	}

	/**
	 * Matches by identity of the Eclipse project that contains each project file.
	 */
	public ProjectPE findProjectByEclipseProject(IProject project) {
		if (project == null)
			return null;
		Collection<ProjectPE> collection = projectList.getProjects();
		synchronized (collection) {
			for (ProjectPE proj : collection) {
				if (proj.getProjectFile().getProject() == project) {
					return proj;
				}
			}
		}
		return null;
	}

	public ProjectPE getProject(IFile projectFile) {
		return getProject(projectFile, new NullProgressMonitor());
	}

	/**
	 * Returns the open project for the file or opens it. Under the manager's monitor it looks the
	 * project up; if the project is absent and the file is not locked, it creates a project, adds
	 * it to the list and fires to-be-added. The slow open then runs outside the monitor. An
	 * already open project is reloaded when the file's modification stamp differs from the
	 * recorded one, unless the recorded stamp is -1. Returns null for a missing file, a locked
	 * file, no application or a failed open.
	 */
	public ProjectPE getProject(IFile projectFile, IProgressMonitor monitor) {
		IPEApplication PEApp = null;
		if (projectFile == null) {
			throw new InvalidParameterException("null Processor Expert project file"); //$NON-NLS-1$
		}
		if (monitor == null) {
			throw new InvalidParameterException("null progress monitor"); //$NON-NLS-1$
		}
		if (!projectFile.exists()) {
			Logging
					.log(
							MessageFormat
									.format(
											"Cannot open Processor Expert project - file does not exist: {0}", //$NON-NLS-1$
											projectFile.getFullPath()
													.toString()),
							PECoreActivator.PLUGIN_ID);
			return null;
		}

		boolean openCreatedProject = false;
		ProjectPE proj = null;
		synchronized (this) {
			proj = findProjectByFile(projectFile);
			if (proj == null) {
				// check expired locks
				if (isProjectLockedForOpening(projectFile))
					return null;

				PEApp = PEApi.getPEApplication();
				if (PEApp == null) {
					try {
						// The 3-second wait happens while holding the monitor, so other getProject
						// and lock calls wait too; an interruption is ignored.
						Thread.sleep(3000);
					} catch (InterruptedException e) {
					}
					PEApp = PEApi.getPEApplication();
				}

				if (PEApp != null) {
					proj = (ProjectPE) PEApp.getNewProject();
					// The project is listed before it is opened, so a concurrent getProject finds
					// it and does not create a second instance.
					proj.setProjectFile(projectFile);
					projectList.add(proj);
					fireEventProjectToBeAdded(proj);
					openCreatedProject = true;
				}
			}
		}

		// openProject is called outside the synchronized block

		if (openCreatedProject && PEApp != null && proj != null) {
			try {
				// A false result means the open was cancelled: listeners are told and the project
				// is removed from the list.
				if (PEApp.openProject(projectFile, proj, monitor))
					fireEventAddedProject(proj);
				else { // opening cancelled
					fireEventProjectOpenCancelled(proj);
					projectList.remove(proj);
				}
			} catch (Throwable e) {
				// On any Throwable the half-opened project is removed, cleared and closed, errors
				// from closing are ignored, and null is returned.
				e.printStackTrace();
				fireEventProjectOpenCancelled(proj);
				projectList.remove(proj);

				proj.clearProject();
				try {
					proj.close(false);
				} catch (Throwable e1) {
				}

				PECoreActivator.logError(e);
				return null;
			}
		} else if (!openCreatedProject
				&& proj != null
				&& projectFile.getModificationStamp() != proj.getLastModificationStamp()
				&& proj.getLastModificationStamp() != -1) {
			// the project was already open and IFile changed on disk
			proj.loadProject(projectFile, monitor);
		}

		return proj;
	}

	/**
	 * No entry means unlocked; 0 means locked until an explicit unlock. Example: a lock made at
	 * t=1000 ms with maxTimeLocked 500 stores 1500, so a check at t=1600 removes it and returns
	 * false, while a check at t=1400 returns true.
	 */
	private boolean isProjectLockedForOpening(IFile projectFile) {
		Long timeStamp = projectsLocked.get(projectFile);
		if (timeStamp == null)
			return false;
		else if (timeStamp != 0 && timeStamp < Calendar.getInstance().getTimeInMillis())
			unlockProjectForOpen(projectFile);
		else
			return true;
		return false;
	}

	/**
	 * A maxTimeLocked of 0 stores 0, which isProjectLockedForOpening treats as never expiring.
	 */
	public synchronized void lockProjectForOpen(IFile projectFile, long maxTimeLocked) {
		projectsLocked.put(projectFile,
				(maxTimeLocked == 0 ? 0 : Calendar.getInstance()
						.getTimeInMillis()
						+ maxTimeLocked));
	}

	public synchronized void unlockProjectForOpen(IFile projectFile) {
		projectsLocked.remove(projectFile);
	}

	/**
	 * Does nothing when no open project uses the file; otherwise a dirty project asks whether to
	 * save.
	 */
	public void closeProject(IFile projectFile) {
		ProjectPE proj = findProjectByFile(projectFile);
		if (proj != null)
			closeProject(proj, CLOSE_PROMPT_FOR_SAVE);
	}

	/**
	 * Never saves and does not reset the active project, unlike closeProject.
	 */
	public void closeDeleteProject(ProjectPE project) {
		if (project == null)
			return;
		fireEventRemovedProject(project);
		projectList.remove(project);
		project.close(false);
	}

	public final static int CLOSE_DONT_SAVE = 1;

	public final static int CLOSE_SAVE_IF_DIRTY = 2;

	public final static int CLOSE_PROMPT_FOR_SAVE = 3;

	public final static int CLOSE_FORCE_SAVE = 4;

	/**
	 * The save step runs first; then listeners get the removed event, the project leaves the list,
	 * the active project is reset if it was this one, and the project is closed.
	 */
	public void closeProject(final ProjectPE project, int saveOptions) {
		if (project == null)
			return;
		switch (saveOptions) {
			case CLOSE_DONT_SAVE :
				break;
			case CLOSE_SAVE_IF_DIRTY :
				if (project.isDirty()) {
					project.doSave(null);
				}
				break;
			case CLOSE_PROMPT_FOR_SAVE :
				if (project.isDirty()) {
					// The prompt runs on the display thread with syncExec, so the caller blocks
					// until it is answered; an answer of 0 saves the project.
					Display.getDefault().syncExec(new Runnable() {
						public void run() {
							if (project.promptToSaveOnClose(false) == 0) {
								project.doSave(null);
							}
						}
					});
				}
				break;
			case CLOSE_FORCE_SAVE :
				project.doSave(null);
				break;
		}

		fireEventRemovedProject(project);
		projectList.remove(project);

		// Passing null notifies listeners that no project is active, and nothing is written to the
		// history.
		if (getActiveProject() == project)
			notifyAboutActiveProject(null);

		project.close(false);
	}

	/**
	 * With promptForSave a dirty project asks whether to save it (CLOSE_PROMPT_FOR_SAVE);
	 * otherwise a dirty project is saved without asking (CLOSE_SAVE_IF_DIRTY).
	 */
	public void closeProject(ProjectPE project, boolean promptForSave) {
		closeProject(project, promptForSave ? CLOSE_PROMPT_FOR_SAVE : CLOSE_SAVE_IF_DIRTY);
	}

	public ProjectList getProjectList() {
		return projectList;
	}

	/**
	 * The contains check keeps a listener from being registered, and notified, twice.
	 */
	public void addListener(IProjectManagerListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(IProjectManagerListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Each listener gets its own task, so with two worker threads listeners can run in any order
	 * and at the same time.
	 */
	private void fireEventAddedProject(final ProjectPE project) {
		synchronized (listeners) {
			for (final IProjectManagerListener l : listeners) {
				try {
					runWorker(new Runnable() {
						public void run() {
							try {
								l.projectAdded(project);
							} catch (Exception e) {
								PECoreActivator.logError(e);
							}
						}
					}, "Processor Expert fireEventAddedProject"); //$NON-NLS-1$
				} catch (Exception e) {
				}
			}
		}
	}

	private void fireEventProjectToBeAdded(final ProjectPE project) {
		synchronized (listeners) {
			for (IProjectManagerListener ll : listeners) {
				if (ll instanceof IProjectManagerListener2) {
					final IProjectManagerListener2 l = (IProjectManagerListener2) ll;
					try {
						runWorker(new Runnable() {
							public void run() {
								try {
									l.projectToBeAdded(project);
								} catch (Exception e) {
									PECoreActivator.logError(e);
								}
							}
						}, "Processor Expert fireEventProjectToBeAdded"); //$NON-NLS-1$
					} catch (Exception e) {
					}
				}
			}
		}
	}

	private void fireEventProjectOpenCancelled(final ProjectPE project) {
		synchronized (listeners) {
			for (IProjectManagerListener ll : listeners) {
				if (ll instanceof IProjectManagerListener2) {
					final IProjectManagerListener2 l = (IProjectManagerListener2) ll;
					try {
						runWorker(new Runnable() {
							public void run() {
								try {
									l.projectOpenCancelled(project);
								} catch (Exception e) {
									PECoreActivator.logError(e);
								}
							}
						}, "Processor Expert fireEventProjectToBeAdded"); //$NON-NLS-1$
					} catch (Exception e) {
					}
				}
			}
		}
	}

	private void fireEventRemovedProject(final ProjectPE project) {
		synchronized (listeners) {
			for (final IProjectManagerListener l : listeners) {
				try {
					runWorker(new Runnable() {
						public void run() {
							try {
								l.projectRemoved(project);
							} catch (Exception e) {
								PECoreActivator.logError(e);
							}
						}
					}, "Processor Expert fireEventRemovedProject"); //$NON-NLS-1$
				} catch (Exception e) {
				}
			}
		}
	}

	public ProjectPE getActiveProject() {
		return projectList.getActiveProject();
	}

	/**
	 * Does nothing when the same instance is already active. Otherwise it stores the project,
	 * records its Eclipse project name in history and sends one task that calls each listener in
	 * turn.
	 */
	public void notifyAboutActiveProject(final ProjectPE project) {
		if (projectList.getActiveProject() == project)
			return; // the same project was already activated, so do nothing

		projectList.setActiveProject(project);

		if (project != null)
			putProjectToTheHistory(project.getEclipseProject());

		final IProjectManagerListener[] listenersCopy;
		synchronized (listeners) {
			// The snapshot lets the worker task iterate without holding the listeners lock.
			listenersCopy = listeners.toArray(new IProjectManagerListener[0]);
		}

		runWorker(new Runnable() {
			public void run() {
				for (IProjectManagerListener l : listenersCopy) {
					try {
						l.projectActivated(project);
					} catch (Exception e) {
						PECoreActivator.logError(e);
					}
				}
			}
		}, "Processor Expert notifyAboutActiveProject"); //$NON-NLS-1$
	}

	/**
	 * Only the last active project's name is kept; a failed flush is ignored, so the value may not
	 * persist.
	 */
	private void putProjectToTheHistory(IProject eclipseProject) {
		if (eclipseProject == null) {
			return;
		}
		Preferences historyNode = prefs.node(PREFS_NODE_HISTORY);
		historyNode.put(PREFS_KEY_LAST_ACTIVE_PROJECT,
				eclipseProject.getName());
		try {
			historyNode.flush();
		} catch (BackingStoreException e) {
		}
	}

	public void openProjectFromHistoryInJob() {
		new PMOpenProjectFromHistory().run();
	}

	/**
	 * Returns null when the history node is missing, when checking for it fails, or when no name
	 * was stored.
	 */
	public String getLastSessionActiveProject() {
		try {
			if (!prefs.nodeExists(PREFS_NODE_HISTORY))
				return null;
		} catch (BackingStoreException e) {
			return null;
		}

		Preferences historyNode = prefs.node(PREFS_NODE_HISTORY);
		return historyNode.get(PREFS_KEY_LAST_ACTIVE_PROJECT, null);
	}

	/**
	 * After submitting, if tasks are queued but no thread exists, the core pool size is raised to
	 * 1, and from then on one thread is kept alive.
	 */
	private void runWorker(final Runnable runnable, String taskName) {
		workerExecutor.submit(runnable);
		// if there are queued tasks but no worker, ensure min. 1 worker is running
		if (workerExecutor.getQueue().size() > 0
				&& workerExecutor.getPoolSize() == 0)
			workerExecutor.setCorePoolSize(1);
	}

	public ExpertErrorManager getErrorManager() {
		return errorManager;
	}

	/**
	 * LorriDor.pe is checked before DeviceInitialization.pe; null when neither exists.
	 */
	public IFile findPEProjectFile(IProject project) {
		// The names are checked in this order, so a project that has both files returns the first
		// one.
		for (String name : new String[] {"LorriDor.pe", //$NON-NLS-1$
				"DeviceInitialization.pe"}) //$NON-NLS-1$
		{
			IFile pefile = project.getFile(name);
			if (pefile.exists())
				return pefile;
		}
		return null;
	}

	public boolean isValidProjectFile(IFile file) {
		return file.getName().endsWith(PROCESSOR_EXPERT_PRJ_EXT);
	}

	/**
	 * Works on a snapshot of the list taken under its lock and adds each project at most once, on
	 * its first bean whose type equals componentName; componentName must not be null.
	 */
	public Collection<IPEProject> findProjectsUsingComponent(String componentName) {
		ArrayList<IPEProject> resultProjects = new ArrayList<IPEProject>();
		Collection<ProjectPE> collection = projectList.getProjects();
		Collection<ProjectPE> copyOfProjects;
		synchronized (collection) {
			copyOfProjects = new ArrayList<ProjectPE>(collection);
		}
		for (ProjectPE proj : copyOfProjects) {
			for (Iterator iterator2 = proj.getBeansCopy().iterator(); iterator2.hasNext();) {
				Bean b = (Bean) iterator2.next();
				if (componentName.equals(b.getType())) {
					resultProjects.add(proj);
					break;
				}
			}
		}
		return resultProjects;
	}

}
