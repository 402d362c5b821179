/*
 * Imports update packages that the user picks in a file dialog. execute finds a parent shell, asks
 * for the files and passes them to importPackages, which schedules a background job. For each file
 * the job decompresses it into the user working directory and opens the result as a package. It
 * then writes every entry under that directory and deletes the decompressed file and its index.
 * Cancellation is checked only between files, and the first error ends the job with an error
 * status.
 */
package com.lorridor.core.actions;

import com.lorridor.core.PEConfiguration;
import com.lorridor.core.wizards.importcomponents.ImportPackageUtils;
import com.lorridor.files.UtilsFile;
import com.lorridor.packages.UpdatePackage;
import com.lorridor.packages.UpdatePackageException;
import com.lorridor.ui.Messages;
import com.lorridor.ui.dialogs.ShellProvider;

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
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * The handler to import one or multiple Processor Expert Update packages.
 */
public class ImportPackageHandler extends AbstractHandler {

	/**
	 * Progress units given to each selected file, so the task total is this times the number of
	 * files.
	 */
	private static final int PROGRESS_RATIO = 1000;

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		Shell shell = ShellProvider.getAnyShellParent(Display.getDefault());

		String[] files = ImportPackageUtils.browseForPEUPDFiles(shell);
		if (files != null) {
			// Runs only when the dialog returned a selection.
			importPackages(files, shell);
		}
		return null;
	}

	private void importPackages(final String[] files, final Shell parent) {

		Job job = new Job(Messages.ImportPackageUtils_JobNameImportPackages) {

			@Override
			protected IStatus run(IProgressMonitor monitor) {
				// One decompressor instance is shared by every file in the loop.
				UpdatePackage pkg = new UpdatePackage();
				// Create progress monitor with entire operation length
				monitor.beginTask(Messages.ImportPackageUtils_TaskImportPackages, PROGRESS_RATIO * files.length);

				// decompress all (selected) package files to working directory
				for (String f : files) {
					// check whether user does not requested job cancellation
					if (monitor.isCanceled())
						return Status.CANCEL_STATUS;

					// Decompress package
					InputStream inputStream;
					try {
						inputStream = new FileInputStream(f);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						// Returning here also skips all remaining files, not just this one.
						return new Status(IStatus.ERROR, "com.elnerix.lorridor.core", 1, "", e); //$NON-NLS-1$ //$NON-NLS-2$
					}
					// The decompressed copy is named after the source file and placed directly in
					// the working directory.
					String pakName = PEConfiguration.UserWorkingDirectory + File.separator + UtilsFile.getFileNameWithExtension(f);
					UtilsFile.forceDirectories(new File(pakName).getParentFile());
					try {
						pkg.decompress(inputStream, pakName);
						inputStream.close();

						// open package
						com.lorridor.packages.Package pack = new com.lorridor.packages.Package(pakName, ""); //$NON-NLS-1$
						// get file list from package
						monitor.subTask(pakName);
						try {
							Set<String> allFiles = pack.getAllFiles();
							// For each file ...
							double doneAlready = 0.0;
							for (String pf : allFiles) {
								byte[] fileContent = pack.getFile(pf);
								// The division is integer before the cast, so with 300 entries
								// each adds 3.0 (900 in total), and with more than 1000 entries
								// each adds 0.
								doneAlready += (double)(PROGRESS_RATIO / allFiles.size());
								if (doneAlready > 1.0){
									monitor.worked((int)Math.round(Math.floor(doneAlready)));
									doneAlready -= Math.floor(doneAlready);
								}
								
								// ... create, if necessary file directories and write file contents
								File outFile = resolveInWorkingDirectory(PEConfiguration.UserWorkingDirectory, pf);
								File tgtFile = outFile.getParentFile();
								@SuppressWarnings("unused")
								boolean exists = tgtFile.exists();
								// Creates any missing parent folders before the entry is written.
								UtilsFile.forceDirectories(tgtFile);
								FileOutputStream fileOutputStream = new FileOutputStream(outFile);
								fileOutputStream.write(fileContent);
								fileOutputStream.flush();
								fileOutputStream.close();
							}
						} finally {
							// clean up temporary file and its index
							new File(pakName).delete();
							// Runs in finally so the temporary package and its index file are
							// removed even when extracting an entry throws.
							new File(pakName + ".Index").delete(); //$NON-NLS-1$
						}
					} catch (UpdatePackageException e) {
						e.printStackTrace();
						return new Status(IStatus.ERROR, "com.elnerix.lorridor.core", 1, "", e); //$NON-NLS-1$ //$NON-NLS-2$
					} catch (IOException e) {
						e.printStackTrace();
						return new Status(IStatus.ERROR, "com.elnerix.lorridor.core", 1, "", e); //$NON-NLS-1$ //$NON-NLS-2$
					}
					// Adds a full PROGRESS_RATIO per file on top of the per-entry steps above.
					monitor.worked(PROGRESS_RATIO);
				}

				return Status.OK_STATUS;
			}
			
		};
		
		// Marks the job as started by the user, so the workbench shows its progress to them.
		job.setUser(true);
		job.schedule();
	}

	private static File resolveInWorkingDirectory(String base, String name) throws IOException {
		File baseDir = new File(base).getCanonicalFile();
		// Base and name are joined without a separator, and canonicalization resolves "..", so a
		// name like "/../x" ends up outside the base and is rejected.
		File target = new File(base + name).getCanonicalFile();
		// Also rejects a name that resolves to the base directory itself, since that cannot be
		// written as a file.
		if (!target.toPath().startsWith(baseDir.toPath()) || target.equals(baseDir)) {
			throw new IOException("Package entry is outside of the working directory: " + name); //$NON-NLS-1$
		}
		return target;
	}
}
