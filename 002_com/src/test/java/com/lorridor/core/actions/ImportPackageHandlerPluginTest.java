/*
 * Builds two update packages in a temporary folder, one entry inside the working directory and one
 * whose path climbs out of it. It runs the handler's import on both and checks that only the first
 * file is written. The working directory is swapped for the test and restored afterwards. The
 * import jobs are caught by a job listener and joined before the checks.
 */
package com.lorridor.core.actions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorridor.core.PEConfiguration;
import com.lorridor.packages.Package;
import com.lorridor.packages.UpdatePackage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/** The update package import writes the package's files into the working directory, and no file outside it. */
public class ImportPackageHandlerPluginTest {

	/**
	 * Writes a .pak holding one file at entry, with the name's bytes as its content. It then
	 * compresses the .pak and its index into name.PEupd and returns that path.
	 */
	private static String updatePackage(File dir, String name, String entry) throws Exception {
		String pak = new File(dir, name + Package.PAK_EXT).getPath();
		new Package(true, pak, "").addFile(entry, name.getBytes());
		File upd = new File(dir, name + ".PEupd");
		UpdatePackage update = new UpdatePackage();
		update.setDescription(name.getBytes());
		try (OutputStream out = new FileOutputStream(upd); InputStream pakIn = new FileInputStream(pak);
				InputStream indexIn = new FileInputStream(pak + Package.PAK_INDEX_EXT)) {
			update.compress(out, pakIn, indexIn);
		}
		return upd.getPath();
	}

	@Test
	public void entryOutsideTheWorkingDirectoryIsRefused() throws Exception {
		File tmp = Files.createTempDirectory("lorridor-upd").toFile();
		File work = new File(tmp, "work");
		work.mkdirs();
		String good = updatePackage(tmp, "good", "Beans\\Ok\\Ok.txt");
		String evil = updatePackage(tmp, "evil", "..\\Escaped.txt");
		// The handler imports in a job of its own: it is caught when scheduled and waited for.
		final List<Job> imports = new CopyOnWriteArrayList<Job>();
		IJobChangeListener listener = new JobChangeAdapter() {
			@Override
			public void scheduled(IJobChangeEvent event) {
				// Jobs are recognised by their class being nested in ImportPackageHandler, so
				// other jobs scheduled meanwhile are ignored.
				if (event.getJob().getClass().getEnclosingClass() == ImportPackageHandler.class)
					imports.add(event.getJob());
			}
		};
		String oldWork = PEConfiguration.UserWorkingDirectory;
		PEConfiguration.UserWorkingDirectory = work.getPath();
		Job.getJobManager().addJobChangeListener(listener);
		try {
			// importPackages is private, so it is called through reflection, with no shell.
			Method importPackages = ImportPackageHandler.class.getDeclaredMethod("importPackages", String[].class, Shell.class);
			importPackages.setAccessible(true);
			importPackages.invoke(new ImportPackageHandler(), new String[] { good, evil }, null);
			for (Job job : imports)
				job.join();
		} finally {
			Job.getJobManager().removeJobChangeListener(listener);
			PEConfiguration.UserWorkingDirectory = oldWork;
		}
		// The backslash-separated entry becomes nested folders under the working directory. The
		// escaped file must not appear in the temporary folder above it.
		assertTrue(new File(work, "Beans/Ok/Ok.txt").exists());
		assertFalse(new File(tmp, "Escaped.txt").exists());
	}
}
