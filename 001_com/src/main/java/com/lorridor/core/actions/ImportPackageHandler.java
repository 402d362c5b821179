/*
 * Lets the user choose one or more update package files and installs their contents into the user
 * working directory in a background job. execute turns the chosen names into full paths, then
 * importPackages schedules a Job. For each file in turn, the job decompresses it to a temporary
 * package, copies every entry out after checking the entry with isInsideDirectory, and deletes the
 * temporary files. The bean cache is refreshed only after every package imports without error.
 */
package com.lorridor.core.actions;

import com.lorridor.configuration.PEConfiguration;
import com.lorridor.core.BeanManager;
import com.lorridor.packages.UpdatePackage;
import com.lorridor.packages.UpdatePackageException;
import com.lorridor.ui.Messages;
import com.lorridor.ui.dialogs.ShellProvider;
import com.lorridor.utils.files.UtilsFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Set;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public class ImportPackageHandler extends AbstractHandler {
	
	/**
	 * Progress units given to one package; the job's total is this times the number of chosen
	 * files, e.g. 3 files give 3000.
	 */
	private static final int PROGRESS_RATIO = 1000;

	private static final String[] FILTER_NAMES = { "Processor Expert Update package (*.PEupd)", //$NON-NLS-1$
			"All Files (*.*)", //$NON-NLS-1$
	};
	private static final String[] FILTER_EXTS = {
			"*.PEupd",  //$NON-NLS-1$
			"*.*", //$NON-NLS-1$
	};
	
	private static final String EMPTY_STRING = "";
	
	public Object execute(ExecutionEvent event) throws ExecutionException {
		Shell shell = ShellProvider.getAnyShellParent(Display.getDefault());
	
		FileDialog dlg = new FileDialog(shell, SWT.MULTI);
		dlg.setFilterNames(FILTER_NAMES);
    	dlg.setFilterExtensions(FILTER_EXTS);
    	
    	// open returns null when the dialog is cancelled, and then nothing is imported.
    	String fn = dlg.open();
    	if (fn != null) {
    		String[] files = dlg.getFileNames();
    		for (int i = 0, n = files.length; i < n; i++) {
    			 StringBuffer buf = new StringBuffer();
    			 buf.append(dlg.getFilterPath());
    			 // getFileNames gives bare names relative to the filter path, so each name is
    			 // joined to that path with one separator, e.g. C:\pkgs and a.PEupd become
    			 // C:\pkgs\a.PEupd.
    			 if (buf.charAt(buf.length() - 1) != File.separatorChar) buf.append(File.separatorChar);
    			 buf.append(files[i]);
    			 files[i] = buf.toString();
    		}
    		
    		importPackages(files, shell);
    		
    		return null;
    	} 
		
		return null;
	}
	
	private void importPackages(final String[] files, Shell parent) {
        Job job = new Job(Messages.ImportPackageHandler_JobNameImportPackages) {
            protected IStatus run(IProgressMonitor monitor) {
                UpdatePackage pkg = new UpdatePackage();
                InputStream inputStream;
                
                monitor.beginTask(Messages.ImportPackageHandler_TaskImportPackages, PROGRESS_RATIO * files.length);

                for (String f : files)  {
                	// Cancellation is checked only between packages, so a package that is already
                	// being extracted runs to its end.
                	if (monitor.isCanceled()) return Status.CANCEL_STATUS;
                	
                	try {
						inputStream = new FileInputStream(f);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						// The first file that cannot be opened ends the job with an error status;
						// packages imported before it stay in place and the bean cache is not
						// refreshed.
						return new Status(IStatus.ERROR, "com.elnerix.lorridor.core", 1, EMPTY_STRING, e); //$NON-NLS-1$
					}
                	
                	// The decompressed copy is a temporary file in the working directory, named
                	// after the source file's name with its extension.
                	String pakName = PEConfiguration.UserWorkingDirectory + File.separator
                					+ UtilsFile.getFileNameWithExtension(f);

                	UtilsFile.forceDirectories(new File(pakName).getParentFile());
                	
                	try {
						pkg.decompress(inputStream, pakName);
						
						inputStream.close();
						
						com.lorridor.packages.Package pack = new com.lorridor.packages.Package(pakName, EMPTY_STRING);
						byte[] fileContent;
						
						monitor.subTask(f);

						try {
							Set<String> allFiles = pack.getAllFiles();
							double doneAlready = 0;
							for (String pf : allFiles) {
								fileContent = pack.getFile(pf);

								// Spreads PROGRESS_RATIO across the entries with integer division,
								// e.g. 4 entries report 250 units each.
								doneAlready += PROGRESS_RATIO / allFiles.size();
								if (doneAlready > 1) {
									monitor.worked((int)Math.round(Math.floor(doneAlready)));
									doneAlready -= Math.floor(doneAlready);
								}

								String tgtPath = PEConfiguration.UserWorkingDirectory + pf;
								// Entry names are appended directly to the working directory path,
								// so an entry that resolves outside it aborts this package with an
								// IOException before that entry is written.
								if (!isInsideDirectory(PEConfiguration.UserWorkingDirectory, tgtPath)) {
									throw new IOException("Package entry is outside of the working directory: " + pf); //$NON-NLS-1$
								}

								File tgtFile = new File(tgtPath).getParentFile();
								boolean exists = tgtFile.exists();

								UtilsFile.forceDirectories(tgtFile);

								FileOutputStream fileOutputStream = new FileOutputStream(
										tgtPath);

								fileOutputStream.write(fileContent);

								fileOutputStream.flush();
								fileOutputStream.close();
							}
						} finally {
							// Removes the temporary package and its .Index companion whether
							// extraction completes or throws.
							new File(pakName).delete();
							new File(pakName + ".Index").delete(); //$NON-NLS-1$
						}
                	} catch (UpdatePackageException e) {
                		e.printStackTrace();
                		return new Status(IStatus.ERROR, "com.elnerix.lorridor.core", 1, EMPTY_STRING, e); //$NON-NLS-1$
					} catch (IOException e) {
						e.printStackTrace();
						return new Status(IStatus.ERROR, "com.elnerix.lorridor.core", 1, EMPTY_STRING, e); //$NON-NLS-1$
					}
                	monitor.worked(PROGRESS_RATIO);
                }

				// Reached only when every chosen package imported without error, because each
				// failure returns early.
				BeanManager.getDefault().refreshBeanCache();

                return Status.OK_STATUS;
            }
        };
        job.setUser(true);
        job.schedule();
    }	

	/**
	 * Compares canonical paths, which resolve . and .. segments, so an entry /../x under base /w
	 * resolves to /x and fails. The trailing separator on the prefix keeps /w2/f from matching
	 * base /w.
	 */
	private static boolean isInsideDirectory(String baseDir, String path) throws IOException {
		String base = new File(baseDir).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.equals(base) || target.startsWith(prefix);
	}
}
