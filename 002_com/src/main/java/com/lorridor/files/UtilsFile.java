/*
 * Static helpers for files on the local disk and in Eclipse workspace projects. Disk methods
 * normalize each path with normalizeToNativePath, read whole files into strings or Base64 text,
 * and write content into files whose missing parent folders they create. Project methods resolve
 * names against an IProject, create parent folders with forceDirectories before creating a new
 * IFile, and compare stored contents byte by byte or line by line. Write, compare and rename
 * failures are logged, reported and turned into false. The rest are path string helpers, editor
 * opening and a DOS timestamp conversion.
 */
package com.lorridor.files;

import com.lorridor.core.errors.ExpertErrorManager;
import com.lorridor.debug.Logging;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.eclipse.core.internal.preferences.Base64;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * The restriction warning is suppressed because Base64 comes from an internal Eclipse package.
 */
@SuppressWarnings("restriction")
public class UtilsFile
{
    
    /**
     * Returns an open stream that the caller must close, or null when the file does not exist or
     * cannot be opened.
     */
    public static InputStream readFile(String fileName) {
    	fileName = normalizeToNativePath(fileName);
        File file = new File(fileName);
        if (file.exists()){
        	int fileSize = (int)file.length();
            FileInputStream fileInputStream;
            try {
            	fileInputStream = new FileInputStream(file);
            	return fileInputStream;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        }
    	return null;
	}
    
    /**
     * Reads into a buffer sized from the file length and decodes it with the platform default
     * charset. It gives null when the file is missing or opening or reading fails, and the stream
     * is closed in the finally block either way.
     */
    public static String readFileToString(String fileName) {
        fileName = normalizeToNativePath(fileName);
        File file = new File(fileName);
        if (file.exists()){
        	int fileSize = (int)file.length();
        	byte[] buffer = new byte[fileSize];
            FileInputStream fileInputStream;
            int numRead = 0;
            try {
                fileInputStream = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            }
            try {
				while( ( numRead != -1 ) && ( numRead < fileSize ) ) {
				    numRead=fileInputStream.read( buffer, numRead, fileSize-numRead );
				}
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} finally {
				try { fileInputStream.close(); } catch (IOException e) { e.printStackTrace(); }
			}
        	return new String(buffer);
        }
        return null;
	}
    
    /**
     * Follows the same reading steps as readFileToString, but Base64-encodes the raw bytes so
     * binary content survives; the result pairs with writeFileDecodeB64.
     */
    public static String readFileEncodeB64(String fileName) {
        fileName = normalizeToNativePath(fileName);
        File file = new File(fileName);
        if (file.exists()){
            int fileSize = (int)file.length();
            byte[] buffer = new byte[fileSize];
            FileInputStream fileInputStream;
            int numRead = 0;
            try {
                fileInputStream = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            }
            try {
                while( ( numRead != -1 ) && ( numRead < fileSize ) ) {
                    numRead=fileInputStream.read( buffer, numRead, fileSize-numRead );
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                try { fileInputStream.close(); } catch (IOException e) { e.printStackTrace(); }
            }
            return new String(Base64.encode(buffer));
        }
        return null;
	}
    
	/**
	 * The name is normalized and resolved inside the project; a null name or project gives null
	 * rather than an exception.
	 */
	public static String readProjectFileEncodeB64(String fileName, IProject project) throws CoreException, IOException {
		if ((fileName != null) && (project != null)){
			fileName = normalizeToNativePath(fileName);
	    	IFile projectFile = project.getFile(fileName);
	    	return readProjectFileEncodeB64(projectFile);
		}
		return null;
    }
	
	/**
	 * The buffer is sized by available() on the content stream, and the stream is closed after
	 * reading. Workspace and stream errors are thrown to the caller, and a missing file gives
	 * null.
	 */
	public static String readProjectFileEncodeB64(IFile file) throws CoreException, IOException {
		
    	if (file.exists()){
    		InputStream inputStream = file.getContents(true);
    		int fileSize = inputStream.available();
    		byte[] buffer = new byte[fileSize];
    		int numRead = 0;
            while (numRead != -1 && numRead < fileSize) {
                numRead = inputStream.read(buffer, numRead, fileSize - numRead);
            }
            inputStream.close();
            return new String(Base64.encode(buffer));
    	}
    	return null;
	}
	
    public static boolean writeFileDecodeB64(String fileName, String B64Text) {
		// The decoded bytes are written as they are; as in writeFile, missing folders are created and
		// an existing file is replaced. Either argument null or a failed write gives false.
		if ((fileName != null) && (B64Text != null)){
			byte[] fileContent = Base64.decode(B64Text.getBytes());
			fileName = normalizeToNativePath(fileName);
			forceDirectories(new File(fileName).getParentFile());
			try (FileOutputStream fileOutputStream = new FileOutputStream(fileName)) {
				fileOutputStream.write(fileContent);
				return true;
			} catch (Exception e) {
				Logging.log("Failed saving file "+fileName+"\n"+e.getMessage(), null);
				ExpertErrorManager.reportProblemAdvanced(e.getMessage(), null, 2, fileName, null);
				return false;
			}
		}
		return false;
	}
    
    /**
     * Each / or \ becomes File.separator; the replacement is escaped with a backslash so that a \
     * separator is not read as an escape. Where / is the separator, a\b/c becomes a/b/c, and null
     * passes through as null.
     */
    public static String normalizeToNativePath(String fileName){
       	return fileName == null ? null : fileName.replaceAll("[/\\\\]", "\\"+File.separator);
    }
    
    /**
     * Appends a separator when missing, so dir becomes dir/ where / is the separator. A null name
     * fails, because the null from normalizeToNativePath is dereferenced.
     */
    public static String normalizeToNativePathSeparatorEnding(String fileName){
    	fileName = normalizeToNativePath(fileName);
    	if(!fileName.endsWith(File.separator)) fileName += File.separator;
    	return fileName;
    }

    /**
     * Writes the content in the platform default charset, replacing any existing file, after
     * trying to create the parent folders. Null arguments or a failed write give false.
     */
    public static boolean writeFile(String fileName, String fileContent) {
		if ((fileName != null) && (fileContent != null)){
			fileName = normalizeToNativePath(fileName);
	    	File file = new File(fileName);
	    	try{
	    		// try to force creation of dirs
		    	String path = file.getParent();
		    	File directory = new File(path);
		    	if (!directory.exists()){
		    		directory.mkdirs();
		    	}
	    	} catch (Exception e){
	    		e.printStackTrace();
	    	}
	    	try{
				FileOutputStream fileOutputStream = new FileOutputStream(file);
				fileOutputStream.write(fileContent.getBytes());
				fileOutputStream.close();
				return true;
			} catch (Exception e){
				Logging.log("Failed saving file "+fileName+"\n"+e.getMessage(), null);
				ExpertErrorManager.reportProblemAdvanced(e.getMessage(), null, 2, fileName, null);
				return false;
			}
		}
		return false;
    }
    

    
    /**
     * Creates each missing folder on the way to dirToCreate, parents first, so that folder.create
     * always has an existing parent. Segment 0 of the full path is the project name and is
     * skipped; for /P/a/b the loop creates /a and then /a/b inside project P, with / standing for
     * File.separator.
     */
    protected static void forceDirectories(IFolder dirToCreate, IProject project) throws CoreException{
    	IFolder fld = dirToCreate;
    	IFolder folder = dirToCreate;
    	String folderStr = "";
    	for(int i = 1; i <= fld.getProjectRelativePath().segmentCount(); i++){
    		folderStr += File.separator + fld.getFullPath().segment(i);
    		folder = project.getFolder(folderStr);
    		if(!folder.exists()){
    			folder.create(true, true, null);
    		}
    	}
    }
    
    /**
     * Null does nothing; otherwise every missing folder in the path is made.
     */
    public static void forceDirectories(File file){
    	if (file == null) return;
    	file.mkdirs();
    }
    
    
    public static boolean writeProjectFile(String fileName, InputStream fileContent, IProject project) {
    	return writeProjectFile(fileName, fileContent, project, false);
    }
    
    /**
     * Adds the content to the end of an existing file instead of replacing it; a new file is
     * created with the content either way.
     */
    public static boolean appendProjectFile(String fileName, InputStream fileContent, IProject project) {
    	return writeProjectFile(fileName, fileContent, project, true);
    }
    /**
     * writes file to project
     * @param fileName
     * @param fileContent
     * @param project
     * @param append true to append content to file
     * @return status
     */
    public static boolean writeProjectFile(String fileName, InputStream fileContent, IProject project, boolean append) {
		// A null name or stream gives false; the project must not be null, since the name is
		// resolved through it.
		if ((fileName != null) && (fileContent != null) && (!"".equals(fileContent))){
			fileName = normalizeToNativePath(fileName);
	    	IFile projectFile = project.getFile(fileName);
	    	return writeProjectFile(projectFile, fileContent, project, append);
		}
		return false;
    }
    
    /**
     * @param file - IFile in the project; created if it does not exist yet
     * @param fileContent
     * @param project
     * @param append
     * @return
     */
    public static boolean writeProjectFile(IFile file, InputStream fileContent, IProject project, boolean append) {
    	// A new file first gets its parent folders unless the parent is a virtual folder, and is
    	// then created with FORCE. An existing file is appended to or replaced, keeping local
    	// history. Any exception is logged, reported against the file and turned into false.
    	try{
	    	if (!file.exists()){
	        	// try to force creation of dirs
	        	IContainer parentDir = file.getParent();
	        	try {
	        		// isVirtual (a group folder) is looked up by reflection. When it is missing,
	        		// either as NoSuchMethodException or at link time as NoSuchMethodError, parent
	        		// folders are forced as usual.
	        		Method isGroup = parentDir.getClass().getMethod("isVirtual");
		        	if(isGroup != null && (parentDir != null) && (parentDir instanceof IFolder) && ((IFolder)parentDir).isVirtual()){
		        		// no directories are forced for a group folder
		        	} else {
		        		// Only folder parents are forced; when the parent is the project itself
		        		// there is nothing to create.
		        		if (parentDir instanceof IFolder){
		        			forceDirectories((IFolder)parentDir, project);
		        		}
		        	}
	        	} catch (NoSuchMethodError e){
		        	if (parentDir instanceof IFolder){
		        		forceDirectories((IFolder)parentDir, project);
		        	}
	        	} catch (NoSuchMethodException e) {
		        	if (parentDir instanceof IFolder){
		        		forceDirectories((IFolder)parentDir, project);
		        	}
				}
	        	
				file.create(fileContent, IResource.FORCE, null);
	    	} else {
				if (append){
					file.appendContents(fileContent, IResource.KEEP_HISTORY, null);
				} else {
					file.setContents(fileContent, IResource.KEEP_HISTORY, null);
				}
		    }
	    	return true;
    	} catch (Exception e){
			Logging.log("Failed saving file "+file.getName()+"\n"+e.getMessage(), null);
			ExpertErrorManager.reportProblemAdvanced(e.getMessage(), file, 2, file.getFullPath().toString(), null);
			return false;
		}
	}
	
    /**
     * Compares the string, encoded in the platform default charset, with the stored file in
     * 1024-byte rounds. A different read count or different buffer contents means unequal; once
     * the new content runs out, the result is true only if the stored stream has ended too. A
     * missing file or any error gives false.
     */
    public static boolean sameProjectFileContent(String fileName, String fileContent, IProject project) {
		if ((fileName != null) && (fileContent != null)){
			fileName = normalizeToNativePath(fileName);
	    	IFile projectFile = project.getFile(fileName);
	    	try{
		    	if (!projectFile.exists()){
		    		return false;
		    	}
		    	ByteArrayInputStream newInputStream = new ByteArrayInputStream(fileContent.getBytes());
		    	InputStream origInputStream = projectFile.getContents();
				boolean filesAreSame = true;
				byte[] buffer1 = new byte[1024];
				byte[] buffer2 = new byte[1024];
				try {
					int numRead1 = 0;
					int numRead2 = 0;
					while (true) {
					    numRead1 = newInputStream.read(buffer1);
					    numRead2 = origInputStream.read(buffer2);
					    if (numRead1 > -1) {
					        if (numRead2 != numRead1) {
					            filesAreSame = false;
					            break;
					        }
					        // Otherwise same number of bytes read
					        if (!Arrays.equals(buffer1, buffer2)) {
					            filesAreSame = false;
					            break;
					        }
					        // Otherwise same bytes read, so continue ...
					    } else {
					        // Nothing more in stream 1 ...
					        filesAreSame = numRead2 < 0;
					        break;
					    }
					}
				} finally {
				    origInputStream.close();
				    newInputStream.close();
				}
				return filesAreSame;
	    	} catch (Exception e){
	    		Logging.log("Error comparing file: "+fileName+"\n"+e.getMessage(), null);
				ExpertErrorManager.reportProblemAdvanced(e.getMessage(), projectFile, 2, projectFile.getFullPath().toString(), null);
				return false;
			}
		}
		return false;
    }
    
    
    public static boolean sameProjectFileContent(String fileName, InputStream fileContent, IProject project, String ignoreLineIdent) {
		if ((fileName != null) && (fileContent != null)){
			fileName = normalizeToNativePath(fileName);
	    	IFile projectFile = project.getFile(fileName);
	    	try{
		    	if (!projectFile.exists()){
		    		return false;
		    	}
		    	InputStream origInputStream = projectFile.getContents();
		    	BufferedReader newBuffReader = new BufferedReader(new InputStreamReader(fileContent));
		    	BufferedReader origBuffReader = new BufferedReader(new InputStreamReader(origInputStream));
		    	
				boolean filesAreSame = true;
				try {
					String line1;
					String line2;
					while (true) {
						line1 = newBuffReader.readLine();

						line2 = origBuffReader.readLine();
						
						// The loop ends only when the new content runs out, and the files match
						// only if the stored file ran out at that same read.
						if(line1 == null) break;
						
						if(!line1.contains(ignoreLineIdent)) { // ignore lines defined in {ignoreLineIdent}
							if((line2 == null) || (!line1.equals(line2))) {
					            filesAreSame = false;
					            return filesAreSame;
					        }
						}
						// Otherwise same lines read, so continue ...
					} 
					if(line2 == null) filesAreSame = true;
					else filesAreSame = false;
				} finally {
				    origInputStream.close();
				    fileContent.close();
				}
				return filesAreSame;
	    	} catch (Exception e){
	    		Logging.log("Error comparing file: "+fileName+"\n"+e.getMessage(), null);
				ExpertErrorManager.reportProblemAdvanced(e.getMessage(), projectFile, 2, projectFile.getFullPath().toString(), null);
				return false;
			}
		}
		return false;
    }

	/**
	 * Returns the text after the last dot, or empty when there is no dot or it comes first or
	 * last: a.txt gives txt, and both .bashrc and a. give an empty string.
	 */
	public static String getFileExtension(String fileName) {
		String ext = "";
		int i = fileName.lastIndexOf('.');
		if (i > 0 &&  i < fileName.length() - 1) {
			ext = fileName.substring(i+1);
		}
		return ext;
	}
	
	/**
	 * Returns the part after the last separator. A name without a separator, or with one at the
	 * very start or end, comes back whole; with / as separator, dir/a.txt gives a.txt and /a.txt
	 * stays /a.txt.
	 */
	public static String getFileNameWithExtension(String fileName) {
		String file = fileName;
		int i = fileName.lastIndexOf(File.separator);
		if (i > 0 &&  i < fileName.length() - 1) {
			file = fileName.substring(i+1);
		}
		return file;
	}
	
	/**
	 * Three cases pick the base name: name.txt gives name, dir/name.txt gives name, and dir/name
	 * gives name. Anything else, such as a leading dot or a trailing separator, is returned
	 * unchanged.
	 */
	public static String getFileNameWithoutExtension(String fileName) {
		String file = fileName;
		int i = fileName.lastIndexOf(File.separator);
		int j = fileName.lastIndexOf('.');
		if( i == -1 && j > 0){
			file = fileName.substring(0,j);
		} else if( i > 0 && j > 0 && i < fileName.length() - 1 && j < fileName.length() - 1){
			file = fileName.substring(i+1, j);
		} else if( i > 0 && j == -1 && i < fileName.length() - 1){
			file = fileName.substring(i+1);
		}
		return file;
	}
	
	/**
	 * The old dot is dropped with the old extension, so newExtension must bring its own: a.txt
	 * with .xml gives a.xml, and a with .xml also gives a.xml.
	 */
	public static String changeFileExtension(String fileName, String newExtension) {
		int i = fileName.lastIndexOf('.');
		if (i > 0 &&  i < fileName.length() - 1) {
			return fileName.substring(0,i) + newExtension;
		}
		return fileName + newExtension;
	}
	
	/**
	 * Returns everything before the last separator, or empty when there is none or it comes first
	 * or last: with / as separator, a/b/c.txt gives a/b and /c.txt gives an empty string.
	 */
	public static String getFilePath(String fileName) {
		int i = fileName.lastIndexOf(File.separator);
		if (i > 0 &&  i < fileName.length() - 1) {
			return fileName.substring(0,i);
		}
		return "";
	}
	
	/*********
	 * When a full path is passed in the fileName nothing happens
	 * Otherwise dir is prepended to fileName, adding a missing ending separator to dir
	 * 
	 * @param dir
	 * @param fileName
	 * @return
	 */
	public static String makeFullPath(String dir, String fileName){
		String normDir = normalizeToNativePath(dir);
		String normFileName = normalizeToNativePath(fileName);
		// Any fileName starting with dir is returned unchanged.
		if(normFileName.startsWith(normDir)) {
			return normFileName;
		} else if((normFileName.length() > 1 && normFileName.charAt(1) == ':') || normFileName.startsWith(File.separator)){
			return normFileName;
		} else {
			// The separator test uses the normalized dir, the separator is added to the raw one,
			// and the whole is normalized again; on Windows, C:/work with src/x.c gives
			// C:\work\src\x.c.
			if(!normDir.endsWith(File.separator)) dir += File.separator;
			return normalizeToNativePath(dir + fileName);
		}
	}

	/**
	 * Null counts as not relative, and paths starting with / or \ or with a colon as second
	 * character count as absolute. Empty and one-character strings, even /, count as relative.
	 */
	public static boolean isPathRelative(String path){
		if(null == path) return false;
		
		if(path.length() > 1){
			if("/".equals(path.substring(0, 1))) return false;
			if("\\".equals(path.substring(0, 1))) return false;
			if(":".equals(path.substring(1, 2))) return false;
		}
		return true;
	}
	

	public static void copyFolderFiles(IFolder sourceFolder, IFolder targetFolder, IProgressMonitor monitor) throws CoreException{
		try {
			// Copies only direct file children, not subfolders. The first create that fails, for
			// example because the target file exists, stops the rest and its exception is passed on.
			for(IResource res : sourceFolder.members()){
				if(res instanceof IFile){
					IFile file = (IFile)res;
					IFile newFile = targetFolder.getFile(file.getName());
					newFile.create(file.getContents(), true, monitor);
				}
			}
		} catch (CoreException e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Does nothing for null arguments. The editor is opened later on the UI thread through
	 * asyncExec, so this returns before it opens. It uses the workbench default editor for the
	 * name, or the default text editor when none is registered.
	 */
	public static void openFileEditor(String fileName, InputStream fileContent){
		if ((fileName != null) && (fileContent != null)){
			final String fileNameParam = normalizeToNativePath(fileName);
			final StringEditorInput editorInput = new StringEditorInput(UtilsFile.getFileNameWithExtension(fileNameParam), fileContent);
			Display display = Display.getDefault();
			display.asyncExec(new Runnable() {
				public void run(){
					IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
					IWorkbenchPage page = window.getActivePage();
					IEditorDescriptor desc = PlatformUI.getWorkbench().getEditorRegistry().getDefaultEditor(fileNameParam);
					String descId;
					if (desc == null){
						descId = "org.eclipse.ui.DefaultTextEditor"; //$NON-NLS-1$
					}
					else{
						descId = desc.getId();
					}
					try{
						page.openEditor(editorInput, descId);
					} catch (PartInitException e){
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Moves the project file whenever the normalized names differ, keeping history and forcing the
	 * move. Each occurrence of the project location is removed from both names to make them
	 * project-relative. Equal names, a missing file or a failed move give false.
	 */
	public static boolean renameFileIfDifferentCase(String originalName, String newName, IProject project){
		if ((originalName != null) && (newName != null)){
			originalName = UtilsFile.normalizeToNativePath(originalName);
			newName = UtilsFile.normalizeToNativePath(newName);
			if (originalName.equals(newName)){
				return false;
			}
			String projectPath = UtilsFile.normalizeToNativePath(project.getLocation().toString());
			IFile originalFile = project.getFile(originalName.replace(projectPath, ""));
			IPath newFile = (project.getFile(newName.replace(projectPath, ""))).getFullPath();
	
			if (originalFile.exists()){
				try{
					originalFile.move(newFile, IResource.KEEP_HISTORY | IResource.FORCE, null);
					return true;
				} catch (Exception e){
					Logging.log("Could not rename file: " + originalName + "\n" + e.getMessage(), null);
					ExpertErrorManager.reportProblemAdvanced(e.getMessage(), originalFile, 2, originalFile.getFullPath().toString(), null);
					return false;
				}
			}
		}
		return false;
	}
	
	/********
	 * Replaces doubled path separators with a single native separator
	 * and normalizes the result to the native path form.
	 * @param projectFileName
	 * @return
	 */
	public static String normalizeToNativePathNoDoubles(String projectFileName) {
		// Only pairs of separators collapse, so three in a row become two.
		String result = projectFileName.replaceAll("[/\\\\]{2}", "\\"+File.separator);
		return UtilsFile.normalizeToNativePath(result);
	}
	
	public static long convertJavaTimeToWin32(long javaFileDate) {
		return javaFileDate;
	}

	/**
	 * Reads a packed DOS timestamp. The high 16 bits hold the year since 1980 (bits 9 to 15), the
	 * month from 1 to 12 (bits 5 to 8) and the day (bits 0 to 4); the low 16 bits hold hour,
	 * minute and halved seconds. The month is lowered by one for Calendar, the seconds are
	 * doubled, and the default time zone applies. For example, hi 0x5021 gives year 1980+40,
	 * Calendar month 0 and day 1.
	 */
	public static long convertWin32TimeToJava(long dosFileDate) {
		int hi = (int)((dosFileDate & 0xffff0000) >> 16), lo = (int)(dosFileDate & 0xffff);
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(((hi & 0xfe00) >> 9) + 1980, ((hi & 0x1e0) >> 5) - 1, hi & 0x1f, (lo & 0xf800) >> 11, (lo & 0x7e0) >> 5, (lo & 0x1f) * 2);
		cal.set(Calendar.MILLISECOND, 0);
		Date d = cal.getTime();
		return d.getTime();
	}
}
