package com.lorridor.utils.files;

import com.lorridor.utils.errors.ProblemReportHelper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.core.filesystem.URIUtil;
import org.eclipse.core.internal.preferences.Base64;
import org.eclipse.core.internal.resources.ResourceException;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The Utils File
 * <p>
 * The class UtilsFile provides for File System files operations
 * </p>
 */
public class UtilsFile
{
   /**
    * The macro for workspace location
     */
   public static final String MACRO_WORKSPACE = "${workspace_loc}";
   
    /**
    * Reads file to input stream
    * 
    * @param fileName
    *           the file name to read to input stream
    * @return Input stream with file content, null if error, file does not exists
    */
   public static InputStream readFile(String fileName)
   {
      fileName = UtilsFile.convertToOSPathFormat(fileName);
      File file = new File(fileName);

      // The caller owns the returned stream and must close it. null covers both a missing file and
      // a failure to open it.
      if (file.exists())
      {
         FileInputStream fileInputStream = null;
         try
         {
            fileInputStream = new FileInputStream(file);
         }
         catch (FileNotFoundException e)
         {
            e.printStackTrace();
            return null;
         }

         return new BufferedInputStream(fileInputStream);
      }

      return null;
   }

    /**
    * Reads file to string
    * 
    * @param fileName
    *           the file name to read to string
    * @return file content as String, null if error, file does not exists
    */
   public static String readFileToString(String fileName)
   {
      fileName = UtilsFile.convertToOSPathFormat(fileName);
      File file = new File(fileName);

      if (file.exists())
      {
         // The length is narrowed to int, and the buffer is sized from it.
         int fileSize = (int) file.length();
         byte[] buffer = new byte[fileSize];

         FileInputStream fileInputStream = null;
         try
         {
            fileInputStream = new FileInputStream(file);
         }
         catch (FileNotFoundException e)
         {
            e.printStackTrace();
            return null;
         }

         // read until EOF
         int numRead = 0;
         try
         {
            while (numRead != -1 && numRead < fileSize)
            {
               numRead = fileInputStream.read(buffer, numRead, fileSize - numRead);
            }
         }
         catch (IOException e)
         {
            e.printStackTrace();
            return null;
         }
         finally
         {
            try { fileInputStream.close(); } catch (IOException e) { e.printStackTrace(); }
         }

         // The bytes are decoded with the platform default charset.
         return new String(buffer);
      }

      return null;
   }

    /**
    * Reads all text file content as a Base 64 encoded string
    * 
     * @deprecated
    * @param fileName
    *           the file name to read to Base 64 encoded string
    * @return file content as String in Base 64 encoding, null if error, file does not exists
    */
   @Deprecated
   public static String readFileEncodeB64(String fileName)
   {
      fileName = UtilsFile.convertToOSPathFormat(fileName);
      File file = new File(fileName);

      int fileSize = (int) file.length();
      byte[] buffer = new byte[fileSize];

      if (file.exists())
      {
         FileInputStream fileInputStream = null;
         try
         {
            fileInputStream = new FileInputStream(file);
         }
         catch (FileNotFoundException e)
         {
            e.printStackTrace();
            return null;
         }

         // read until EOF
         int numRead = 0;
         try
         {
            while (numRead != -1 && numRead < fileSize)
            {
               numRead = fileInputStream.read(buffer, numRead, fileSize - numRead);
            }
         }
         catch (IOException e)
         {
            e.printStackTrace();
            return null;
         }
         finally
         {
            try { fileInputStream.close(); } catch (IOException e) { e.printStackTrace(); }
         }

         return new String(Base64.encode(buffer));
      }

      return null;
   }

    /**
    * Reads all text file content as a string
    * 
    * @param file
    *           the file to read to string
    * @return file content as String, null if file does not exists
     * @throws IOException
     * @throws CoreException
    */
   public static String readProjectFile(IFile file) throws CoreException, IOException
   {
      if (file.exists())
      {
         // getContents(true) reads the file even when the resource is out of sync with the file
         // system. The buffer is sized from available().
         InputStream inputStream = file.getContents(true);
         int fileSize = inputStream.available();
         byte[] buffer = new byte[fileSize];

         // read until EOF
         int numRead = 0;
         while (numRead != -1 && numRead < fileSize)
         {
            numRead = inputStream.read(buffer, numRead, fileSize - numRead);
         }
         inputStream.close();

         return new String(buffer);
      }

      return null;
   }

    /**
    * Reads all text file content as a Base 64 encoded string
    * 
     * @deprecated
    * @param fileName
    *           the file name
    * @param project
    *           the Eclipse project
    * @return string with all file content encoded as string in Base64 encoding, null if error, file does not exists
     * @throws IOException
     * @throws CoreException
    */
   @Deprecated
   public static String readProjectFileEncodeB64(String fileName, IProject project) throws CoreException, IOException
   {
      if ((fileName == null) || (project == null))
      {
         return null;
      }

      fileName = UtilsFile.convertToOSPathFormat(fileName);

      IFile projectFile = project.getFile(fileName);
      return readProjectFileEncodeB64(projectFile);
   }

    /**
    * Reads all text file content as a Base 64 encoded string
    * 
     * @deprecated
    * @param file
    *           the file
    * @return string with all file content encoded as string in Base64 encoding, null if error, file does not exists
     * @throws IOException
     * @throws CoreException
    */
   @Deprecated
   public static String readProjectFileEncodeB64(IFile file) throws CoreException, IOException
   {
      if (file.exists())
      {
         InputStream inputStream = file.getContents(true);
         int fileSize = inputStream.available();
         byte[] buffer = new byte[fileSize];

         // read until EOF
         int numRead = 0;
         while (numRead != -1 && numRead < fileSize)
         {
            numRead = inputStream.read(buffer, numRead, fileSize - numRead);
         }
         inputStream.close();

         return new String(Base64.encode(buffer));
      }

      return null;
   }

    /**
    * Encodes string to Base64 format 
    *
    * @param inputString
    *           the string to be encoded to Base64 format
    * @return string in Base64 format
    */
   public static String stringEncodeB64(String inputString)
   {
      if (inputString == null)
      {
         return null;
      }

      // The bytes are taken in the default charset.
      return new String(Base64.encode(inputString.getBytes()));
   }

    /**
    * Decodes string in Base64 format and writes the decoded bytes to file
    * 
    * @param fileName
    *           the destination file name
    * @param B64Text
    *           the string to decode
    * @return true if success, false otherwise
    */
   public static boolean writeFileDecodeB64(String fileName, String B64Text)
   {
      if ((fileName == null) || (B64Text == null))
      {
         return false;
      }

      // The decoded bytes are written as they are.
      return writeFile(fileName, new ByteArrayInputStream(Base64.decode(B64Text.getBytes())));
   }

   /**
    * Converts windows path (\\) to native Java path (//). <br>
    * WindowsNT path is also correctly converted.
    * 
    * @param winFileName
    *           the file name to convert to java path format
    * @return converted file name
    */
   public static String convertToOSPathFormat(String winFileName)
   {
      if (winFileName == null)
      {
         return null;
      }

      // Only the foreign separator is replaced, so on Windows "src/a.c" becomes "src\a.c". On '/'
      // systems a backslash that is part of a name is replaced as well.
      if (File.separatorChar == '\\')
      {
         return winFileName.replace('/', File.separatorChar);
      }
      else if (File.separatorChar == '/')
      {
         return winFileName.replace('\\', File.separatorChar);
      }
      else
      {
         // For any other separator, both styles are mapped to it.
         return winFileName.replace('\\', File.separatorChar).replace('/', File.separatorChar);
      }
   }

   /**
    * Converts windows path (\\) to native Java path (//). <br>
    * WindowsNT path is also correctly converted.
    * 
     * @deprecated This method does same operation as {@link #convertToOSPathFormat(String)}
    * @param winFileName
    *           the file name to convert to java path format
    * @return converted file name
    */
    @Deprecated
   public static String normalizeToNativePath(String winFileName)
   {
      return UtilsFile.convertToOSPathFormat(winFileName);
   }

    /**
    * Converts windows path (\\) to native Java path (//).<br>
    * The separator character (\ or /) is always added or corrected to the end.
    * 
     * @deprecated
    * @param fileName
    *           the file name to convert to java path format and the terminating separator character
    * @return converted file name
    */
    @Deprecated
   public static String normalizeToNativePathSeparatorEnding(String fileName)
   {
      // A null name is not accepted here, because endsWith runs on the result.
      fileName = UtilsFile.convertToOSPathFormat(fileName);

      // Add the '/' or '\' to the end
      if (!fileName.endsWith(File.separator))
      {
         fileName += File.separator;
      }

      return fileName;
   }

   /**
    * Converts Java path (//) to windows path (\\). <br>
    * Handle the \\servername\dir path too.
    * 
    * @param javaFileName
    *           the file name to convert to windows path format
    * @return converted file name
    */
   public static String convertToWinPathFormat(String javaFileName)
   {
      if (javaFileName == null)
      {
         return null;
      }

      // A leading pair of either separator is kept as exactly two backslashes and the rest is
      // converted recursively, so "//server/dir/a" becomes "\\server\dir\a".
      if (javaFileName.startsWith("\\\\") || javaFileName.startsWith("//"))
      {
         return "\\\\" + convertToWinPathFormat(javaFileName.substring(2));
      }
      else
      {
         String result = javaFileName.replace('/', '\\');

         // problem with slashes may happen
         if (result.indexOf("\\\\") >= 0)
         {
            // Reached when a doubled separator follows the prefix, as in "a//b". With assertions
            // enabled this throws AssertionError. Otherwise each non-overlapping backslash pair
            // collapses to one, giving "a\b", and three backslashes in a row become two.
            assert (false);

            return result.replace("\\\\", "\\");
         }

         return result;
      }
   }

   /**
    * Converts Java path (//) to windows path (\\). <br>
    * 
    * @param fileName
    *           The StringBuffer instance with file name
    */
   public static void convertToWinPathFormat(StringBuffer fileName)
   {
      String converted = UtilsFile.convertToWinPathFormat(fileName.toString());

      // The buffer is replaced in place; a null buffer throws.
      fileName.setLength(0);
      fileName.append(converted);
   }

    /**
     * @deprecated This method does same operation as {@link #convertToWinPathFormat(String)} 
    * @param javaFileName
    *           the file name to convert to windows path format
    * @return converted file name
    */
    @Deprecated
   public static String normalizeToWindowsPath(String javaFileName)
   {
      return UtilsFile.convertToWinPathFormat(javaFileName);
   }

    /**
    * Converts Java path (\\) to Eclipse path (//) 
    *
    * @param fileName
    *           the java file name to convert to Eclipse path format
    * @return converted file name
    */
   public static String convertToEclipsePathFormat(String fileName)
   {
      if (fileName == null)
      {
         return null;
      }

      return fileName.replace('\\', '/');
   }

   /**
    * As writeFile(String, String), with the content read from a stream (closed here) and written
    * as the bytes it holds.
    */
   public static boolean writeFile(String fileName, InputStream fileContent)
   {
      if ((fileName == null) || (fileContent == null))
      {
         return false;
      }
      try
      {
         ByteArrayOutputStream content = new ByteArrayOutputStream();
         byte[] buffer = new byte[4096];
         int count;
         while ((count = fileContent.read(buffer)) > 0)
         {
            content.write(buffer, 0, count);
         }
         fileContent.close();
         // As in writeFile(String, String), missing folders are created and an existing file is
         // replaced.
         fileName = UtilsFile.convertToOSPathFormat(fileName);
         forceDirectories(new File(fileName).getParentFile());
         try (FileOutputStream fileOutputStream = new FileOutputStream(fileName))
         {
            content.writeTo(fileOutputStream);
            return true;
         }
         catch (IOException e)
         {
            ProblemReportHelper.reportCommonProblem(e.getMessage(), null, IMarker.SEVERITY_ERROR, fileName, null);
            return false;
         }
      }
      catch (IOException e)
      {
         e.printStackTrace();
         return false;
      }
   }

    /**
    * @param fileName
    *           the file name or full path
    * @param fileContent
    *           the text content
    * @return true if success, false otherwise
    */
   public static boolean writeFile(String fileName, String fileContent)
   {
      if ((fileName == null) || (fileContent == null))
      {
         return false;
      }

      // Convert file names to Java format
      fileName = UtilsFile.convertToOSPathFormat(fileName);

      // Test if path exists and create full path if necessary
      File file = new File(fileName);
      try
      {
         String path = file.getParent();
         if (path != null)
         {
            File directory = new File(path);
            // The mkdirs result is not checked; a missing directory shows up as the
            // FileOutputStream error below, which is reported.
            if (!directory.exists())
            {
               directory.mkdirs();
            }
         }
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }

      try
      {
         FileOutputStream fileOutputStream = new FileOutputStream(file);
         // Existing content is replaced, and the text is encoded with the default charset.
         fileOutputStream.write(fileContent.getBytes());

         fileOutputStream.close();

         return true;
      }
      catch (Exception e)
      {
         ProblemReportHelper.reportCommonProblem(e.getMessage(), null, IMarker.SEVERITY_ERROR, fileName, null);
         return false;
      }
   }

    /**
    * Creates all levels of directories for the given 'dirToCreate' in project 
    *
    * @param dirToCreate
    *           the directory to create
    * @param project
    *           the project where the directory should be created
     * @throws CoreException
    */
   public static void forceDirectories(IFolder dirToCreate, IProject project) throws CoreException
   {
      // Segment 0 of the full path is the project name, so the loop starts at 1 and walks the
      // project-relative segments. Each missing ancestor is created before its child; for folder
      // /P/a/b it creates "a", then "a/b". project must be the project that holds dirToCreate.
      IFolder fld = dirToCreate;
      IFolder folder = dirToCreate;
      String folderStr = "";
      for (int i = 1; i <= fld.getProjectRelativePath().segmentCount(); i++)
      {
         folderStr += File.separator + fld.getFullPath().segment(i);

         folder = project.getFolder(folderStr);
         if (!folder.exists())
         {
            // force and local are both true, so the folder is created on disk as well.
            folder.create(true, true, null);
         }
      }
   }

    /**
    * Creates the directory denoted by the given file object, including all its parent directories.
    * Nothing is done if the file object is null.
    *
    * @param file
    *           a file object to check
    */
   public static void forceDirectories(File file)
   {
      if (file == null)
      {
         return;
      }

      // creat necessary directories if the destination directory does not exist
      file.mkdirs();
   }

    /**
    * @param fileName
    *           the file name or full path
    * @param fileContent
    *           the file content
    * @param project
    *           the Eclipse project, if fileName is just a file name (without full path), fileName is used as
    *           workspace relative path within project
    * @return true if success, false otherwise
    */
   public static boolean writeProjectFile(String fileName, InputStream fileContent, IProject project)
   {
      return writeProjectFile(fileName, fileContent, project, false);
   }

    /**
    * Add the content to the end of the resource represented by the file
    * @param fileName
    *           the file name or full path
    * @param fileContent
    *           the file content
    * @param project
    *           the Eclipse project, if fileName is just a file name (without full path), fileName is used as
    *           workspace relative path within project
    * @return true if success, false otherwise
    */
   public static boolean appendProjectFile(String fileName, InputStream fileContent, IProject project)
   {
      return writeProjectFile(fileName, fileContent, project, true);
   }

    /**
    * @param fileName
    *           the file name or full path
    * @param fileContent
    *           the file content
    * @param project
    *           the Eclipse project, if fileName is just a file name (without full path), fileName is used as
    *           workspace relative path within project
    * @return true if success, false otherwise
    */
   public static boolean writeProjectFile(String fileName, InputStream fileContent, IProject project, boolean append)
   {
      if ((fileName == null) || (fileContent == null) || ("".equals(fileContent)))
      {
         return false;
      }

      // Convert file names to Java format
      fileName = UtilsFile.convertToOSPathFormat(fileName);

      // The name is resolved relative to project, which must not be null.
      IFile projectFile = project.getFile(fileName);

      return writeProjectFile(projectFile, fileContent, project, append);
   }
   
    /**
    * Checks if the given resource is a folder group (Eclipse virtual folder)
    * <p>
    * The resource is a group (virtual folder) if it's folder and method isVirtual() is true. If the Eclipse is older
    * and the method isVirtual() is not supported, the method isGroup() is used if supported.
    * 
    * @param resource
    *           The analyzed resource
    * @return true if the resource is folder group, false otherwise
     * @throws IllegalArgumentException
    *            The resource is null.
     */
   public static boolean isResourceFolderGroup(IResource resource)
   {
      if (resource == null)
      {
         throw new IllegalArgumentException("The resource cannot be null.");
      }

      // Both methods are looked up by reflection, so this runs whether the platform offers
      // isVirtual(), only isGroup(), or neither. A missing method ends in a catch, and the next
      // lookup or false follows.
      try
      {
         // Try to call isVirtual() method
         Method isVirtual = resource.getClass().getMethod("isVirtual");
         // Only folders are asked. Any other resource falls through to the isGroup() block, which
         // returns false for non-folders.
         if ((isVirtual != null) && (resource instanceof IFolder))
         {
            try
            {
               Object res = isVirtual.invoke(resource);
               return ((Boolean) res).booleanValue();
            }
            catch (IllegalArgumentException  | IllegalAccessException | InvocationTargetException e)
            {
               // A failed invocation counts as "not a group", and isGroup() is then not tried.
               return false;
            }
         }
      }
      catch (SecurityException | NoSuchMethodException ex)
      { /* do nothing */
      }

      try
      {
         // Try to call isGroup() method - available in older Eclipse versions
         Method isGroup = resource.getClass().getMethod("isGroup");
         if ((isGroup == null) || !(resource instanceof IFolder))
         {
            return false;
         }
         
         try
         {
            Object res = isGroup.invoke(resource);
            return ((Boolean) res).booleanValue();
         }
         catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e)
         {
            return false;
         }
      }
      catch (NoSuchMethodError | NoSuchMethodException ex)
      {
         // Ignore - the resource cannot be a virtual folder.
         // The isVirtual() nor isGroup() methods are not presented.
      }

      return false;
   }

    /**
    * @param file
    *           the file
    * @param fileContent
    *           the file content
    * @param project
    *           the Eclipse project
    * @return true if success, false otherwise
    */
   public static boolean writeProjectFile(IFile file, InputStream fileContent, IProject project, boolean append)
   {
      return writeProjectFileAdvanced(file, fileContent, project, append, IResource.NONE);
   }

   /**
    * An extension to writeProjectFIle with support to update flags 
    *
    * @param file
    *           the file
    * @param fileContent
    *           the file content
    * @param project
    *           the Eclipse project
    * @return true if success, false otherwise
    *
    */
   public static boolean writeProjectFileAdvanced(IFile file, InputStream fileContent, IProject project, boolean append,
         int updateFlags)
   {
      try
      {
         // Test if parent directories exist and create it if necessary
         if (!file.exists())
         {
            IContainer parentDir = file.getParent();
            // Virtual folder groups are left alone because they have no directory on disk to
            // create. A project parent is not an IFolder, so nothing is created for it.
            if (!UtilsFile.isResourceFolderGroup(parentDir) && parentDir instanceof IFolder)
            {
               forceDirectories((IFolder) parentDir, project);
            }

            // updateFlags are combined with FORCE only when the file is created. Existing files
            // are written with KEEP_HISTORY alone, so updateFlags do not apply there.
            file.create(fileContent, IResource.FORCE | updateFlags, null);
         }
         else
         {
            // Without FORCE, setContents and appendContents throw when the file is out of sync
            // with the file system. The catch then reports the problem and returns false.
            if (append)
            {
               file.appendContents(fileContent, IResource.KEEP_HISTORY, null);
            }
            else
            {
               file.setContents(fileContent, IResource.KEEP_HISTORY, null);
            }
         }

         return true;
      }
      catch (Exception e)
      {
         // Every failure becomes an error report on the file instead of an exception, so the
         // caller only sees false.
         ProblemReportHelper.reportCommonProblem(e.getMessage(), file, IMarker.SEVERITY_ERROR,
               file.getFullPath().toString(), null);
         return false;
      }
   }

    /**
    * Asks if the contents of the two project files are the same
    *
    * @param inputFile
    *           the first project file
    * @param outputFile
    *           the second project file
    * @return true if both files exist and have the same content, false otherwise
    */
   public static boolean sameProjectFileContent(IFile inputFile, IFile outputFile)
   {
      // Missing files and read errors also return false, so false does not always mean the
      // contents differ. The opened streams are closed here.
      if (inputFile.exists() && outputFile.exists())
      {
         InputStream inputStream = null;
         InputStream outputStream = null;

         try
         {
            inputStream = inputFile.getContents();
         }
         catch (CoreException e)
         {
            ProblemReportHelper.reportCommonProblem(e.getMessage(), inputFile, IMarker.SEVERITY_ERROR,
                  inputFile.getFullPath().toString(), null);
            return false;
         }

         try
         {
            outputStream = outputFile.getContents();
         }
         catch (CoreException e)
         {
            try { inputStream.close(); } catch (IOException e1) { e1.printStackTrace(); }
            ProblemReportHelper.reportCommonProblem(e.getMessage(), outputFile, IMarker.SEVERITY_ERROR,
                  outputFile.getFullPath().toString(), null);
            return false;
         }

         try (InputStream input = inputStream; InputStream output = outputStream)
         {
            return sameStreamsContent(input, output);
         }
         catch (IOException e)
         {
            ProblemReportHelper.reportCommonProblem(e.getMessage(), outputFile, IMarker.SEVERITY_ERROR,
                  outputFile.getFullPath().toString(), null);
            return false;
         }
      }
      else
      {
         return false;
      }
   }

    /**
    * Asks if the content of the actual file is the same as given
    *
    * @param prjFileName
    *           the file or full path
    * @param fileContent
    *           the file content
    * @param project
    *           the Eclipse project
    * @return true if success, false otherwise
    */
   public static boolean sameProjectFileContent(String prjFileName, String fileContent, IProject project)
   {
      if ((prjFileName == null) || (fileContent == null))
      {
         return false;
      }

      // Convert file names to Java format
      prjFileName = UtilsFile.convertToOSPathFormat(prjFileName);

      IFile projectFile = project.getFile(prjFileName);

      try
      {
         if (!projectFile.exists())
         {
            return false;
         }

         // The string is turned into bytes with the default charset, so it matches only files
         // stored in that encoding. getContents() without force throws for an out-of-sync file,
         // which ends in the catch with false.
         ByteArrayInputStream newInputStream = new ByteArrayInputStream(fileContent.getBytes());
         InputStream origInputStream = projectFile.getContents();

         try
         {
            return sameStreamsContent(newInputStream, origInputStream);
         }
         finally
         {
            // Both streams are closed even when the comparison throws.
            origInputStream.close();
            newInputStream.close();
         }
      }
      catch (Exception e)
      {
         ProblemReportHelper.reportCommonProblem(e.getMessage(), projectFile, IMarker.SEVERITY_ERROR, projectFile
               .getFullPath().toString(), null);
         return false;
      }
   }

    /**
    * Compare if two streams are equal
    *
    * @param input1
    *           The first stream
    * @param input2
    *           The second stream
    * @return true if the given streams has the same content, false otherwise
     * @throws IOException
    */
   public static boolean sameStreamsContent(InputStream input1, InputStream input2) throws IOException
   {
      boolean filesAreSame = true;

      byte[] buffer1 = new byte[1024];
      byte[] buffer2 = new byte[1024];

      int numRead1 = 0;
      int numRead2 = 0;
      while (true)
      {
         // Both streams are read in 1024-byte chunks. They count as equal only if every pair of
         // reads returns the same byte count and the same bytes. Neither stream is closed here;
         // the caller keeps ownership.
         numRead1 = input1.read(buffer1);
         numRead2 = input2.read(buffer2);

         // Arrays.equals compares all 1024 bytes, including bytes past numRead1 left over from an
         // earlier chunk. Those earlier chunks were already found equal in both buffers, and both
         // buffers start zeroed, so the leftover bytes always agree.
         if (numRead1 > -1)
         {
            if (numRead2 != numRead1)
            {
               filesAreSame = false;
               break;
            }

            // Check to see if the buffers are the same
            if (!Arrays.equals(buffer1, buffer2))
            {
               filesAreSame = false;
               break;
            }
         }
         else
         {
            // Two files are same if the second file reached end too.
            filesAreSame = (numRead2 < 0);
            break;
         }
      }

      return filesAreSame;
   }

    /**
    * Compare if two file are equal
    *
    * @param prjFileName
    *           The file name to compare with fileContent
    * @param fileContent
    *           The new content of the file
    * @param project
    *           Eclipse project
    * @param ignoreLineIdent
    *           If not empty, then the compared lines are ignored
    * @return true if the given content is same as a content of the actual file, false otherwise
    */
   public static boolean sameProjectFileContent(String prjFileName, InputStream fileContent, IProject project,
         String ignoreLineIdent)
   {
      if ((prjFileName == null) || (fileContent == null))
      {
         return false;
      }

      // Convert file names to Java format
      prjFileName = UtilsFile.convertToOSPathFormat(prjFileName);

      IFile projectFile = project.getFile(prjFileName);

      try
      {
         if (!projectFile.exists())
         {
            return false;
         }

         InputStream origInputStream = projectFile.getContents();
         BufferedReader newBuffReader = new BufferedReader(new InputStreamReader(fileContent));
         BufferedReader origBuffReader = new BufferedReader(new InputStreamReader(origInputStream));
         boolean filesAreSame = true;

         try
         {
            String line1, line2;
            // Lines are compared in pairs. A new line containing ignoreLineIdent is skipped, but
            // it still consumes its partner from the file, so both sides need the ignored line in
            // the same position. readLine drops line terminators, so CRLF and LF files compare
            // equal.
            while ((line1 = newBuffReader.readLine()) != null)
            {
               line2 = origBuffReader.readLine();

               // The new comparison does not contain specified ident -> then compare
               if ((ignoreLineIdent == null) || (!line1.contains(ignoreLineIdent)))
               {
                  // line2 could be null if file have more lines
                  if ((line2 == null) || (!line1.equals(line2)))
                  {
                     filesAreSame = false;
                     break;
                  }
               }
            }
            if (filesAreSame)
            {
               // Once the new content ends, the file must end too; an extra line in the file means
               // the contents differ.
               line2 = origBuffReader.readLine();

               // Files are same if line2 is null
               filesAreSame = (line2 == null);
            }
         }
         finally
         {
            // Only the project file stream is closed here; fileContent stays with the caller.
            origInputStream.close();
         }

         return filesAreSame;
      }
      catch (Exception e)
      {
         // A ResourceException gives false without a problem report; every other error is
         // reported.
         if (!(e instanceof ResourceException))
         {
            ProblemReportHelper.reportCommonProblem(e.getMessage(), projectFile, IMarker.SEVERITY_ERROR, projectFile
                  .getFullPath().toString(), null);
         }

         return false;
      }
   }

    /**
    * Get the file extension 
    *
    * @param fileName
    *           the file name
    * @return the file extension
    */
   public static String getFileExtension(String fileName)
   {
      String ext = "";

      int i = fileName.lastIndexOf('.');
      // Because of i > 0, leading-dot names such as ".project" have no extension, and a trailing
      // dot also gives "". Example: "a.tar.gz" gives "gz". A dot in a folder name counts for none.
      if ((i > 0) && (i < (fileName.length() - 1)) && (i > UtilsFile.convertToOSPathFormat(fileName).lastIndexOf(File.separator)))
      {
         ext = fileName.substring(i + 1);
      }

      return ext;
   }

    /**
    * Get the file name with extension excluding path
    *
    * @param fileName The file name
    * @return the file name with extension without path
    */
   public static String getFileNameWithExtension(String fileName)
   {
      String file = fileName;

      // Only the platform separator is searched, with no conversion, so on '/' systems "a\b.c" is
      // returned whole. A name whose only separator is its first character, or that ends with a
      // separator, is also returned whole.
      int i = fileName.lastIndexOf(File.separator);
      if ((i > 0) && (i < (fileName.length() - 1)))
      {
         file = fileName.substring(i + 1);
      }

      return file;
   }

    /**
    * Get the file name without extension and path 
    *
    * @param fileName
    *           the file name
    * @return the file name without extension and without path
    */
   public static String getFileNameWithoutExtension(String fileName)
   {
      String file = fileName;

      // The separator is found in the converted copy, but substrings come from the original. The
      // conversion swaps characters one for one, so the indices match. "src/main.c" and "main.c"
      // both give "main", and "src/Makefile" gives "Makefile".
      int i = UtilsFile.convertToOSPathFormat(fileName).lastIndexOf(File.separator);
      int j = fileName.lastIndexOf('.');

      // File name without path
      if ((i == -1) && (j > 0))
      {
         file = fileName.substring(0, j);
      }
      // File name with path
      else if ((i > 0) && (j > i) && (i < (fileName.length() - 1)) && (j < (fileName.length() - 1)))
      {
         file = fileName.substring(i + 1, j);
      }
      // File name with path and without extension
      else if ((i > 0) && (j < i) && (i < (fileName.length() - 1)))
      {
         file = fileName.substring(i + 1);
      }

      return file;
   }

    /**
    * Changes one file extension with another
    *
    * @param fileName
    *           the filename with old extension
    * @param newExtension
    *           the new extension with dot (.)
    * @return string with file new name
    */
   public static String changeFileExtension(String fileName, String newExtension)
   {
      int i = fileName.lastIndexOf('.');
      // newExtension must carry its own dot: "a.c" with ".h" gives "a.h". A name with no dot, only
      // a leading dot, a trailing dot or dots only in its folders gets it appended, so "Makefile"
      // gives "Makefile.h".
      if ((i > 0) && (i < (fileName.length() - 1)) && (i > UtilsFile.convertToOSPathFormat(fileName).lastIndexOf(File.separator)))
      {
         return fileName.substring(0, i) + newExtension;
      }
      else
      {
         return fileName + newExtension;
      }
   }

    /**
    * Get the file path
    *
    * @param fileName
    *           the full file name 
    * @return the file path
    */
   public static String getFilePath(String fileName)
   {
      // This returns the part before the last separator in its original spelling, so "src/a/b.c"
      // gives "src/a". It returns "" when there is no separator, when the separator is the first
      // character, or when the name ends with one.
      int i = UtilsFile.convertToOSPathFormat(fileName).lastIndexOf(File.separator);
      if ((i > 0) && (i < (fileName.length() - 1)))
      {
         return fileName.substring(0, i);
      }
      else
      {
         return "";
      }
   }

    /**
    * Make the full file name from path and file
    *
    * @param dir
    *           the directory with path
    * @param fileName
    *           the relative path with filename or full path with filename
    * @return the full file name
    */
   public static String makeFullPath(String dir, String fileName)
   {
      String normDir = UtilsFile.convertToOSPathFormat(dir);
      String normFileName = UtilsFile.convertToOSPathFormat(fileName);

      // If the name already starts with dir, it is taken as already joined and returned
      // unchanged.
      if (normFileName.startsWith(normDir))
      {
         return normFileName;
      }

      // If the fileName is a full path
      if ((normFileName.length() > 1 && normFileName.charAt(1) == ':') || normFileName.startsWith(File.separator))
      {
         return normFileName;
      }

      // Dir is only a path
      if (!normDir.endsWith(File.separator))
      {
         // The separator is added to the raw dir, and the joined string is converted once more.
         // Example on '/' systems: "prj" and "src\a.c" give "prj/src/a.c".
         dir += File.separator;
      }

      // Connect the path and file name
      return UtilsFile.convertToOSPathFormat(dir + fileName);
   }

    /**
    * Asks if the given file or path can be a relative
    * 
    * @param path file or path
    * @return true if the file or path can be a relative, false otherwise
    */
   public static boolean isPathRelative(String path)
   {
      if (path == null)
      {
         return false;
      }

      // One-character paths, "/" included, are always reported as relative. A drive prefix such as
      // "C:foo" counts as absolute.
      if (path.length() > 1)
      {
         // Slash is a file absolute
         if ("/".equals(path.substring(0, 1)))
         {
            return false;
         }

         // Backslash is a file absolute
         if ("\\".equals(path.substring(0, 1)))
         {
            return false;
         }

         // C: is a WIN32 file absolute
         if (":".equals(path.substring(1, 2)))
         {
            return false;
         }
      }

      return true;
   }

    /**
    * Copy all files from source folder to target folder
    *
    * @param sourceFolder
    *           the folder with files for copy
    * @param targetFolder
    *           where the files will be copied
    * @param monitor
    *           the monitor represents the feedback and cancellation support for long-running operations
    * @param recurse directly specifies if folders ae also copied
     * @throws CoreException if a file or folder cannot be copied; the copy stops there
     */
   public static void copyFolderFiles(IFolder sourceFolder, IFolder targetFolder, IProgressMonitor monitor,
         boolean recurse) throws CoreException
   {
      try
      {
         for (IResource res : sourceFolder.members())
         {
            if (res instanceof IFile)
            {
               IFile file = (IFile) res;
               IFile newFile = targetFolder.getFile(file.getName());
               // create throws if newFile already exists. The catch below then ends the whole
               // copy and passes the exception on, and the remaining members stay uncopied.
               // Existing target folders, by contrast, are reused.
               newFile.create(file.getContents(), true, monitor);
            }
            else if ((res instanceof IFolder) && recurse)
            {
               IFolder newFld = targetFolder.getFolder(res.getName());
               if (!newFld.exists())
               {
                  newFld.create(true, true, monitor);
               }

               copyFolderFiles((IFolder) res, newFld, monitor, recurse);
            }
         }
      }
      catch (CoreException e)
      {
         e.printStackTrace();
         throw e;
      }
   }

    /**
    * Renames (moves) a project file from one name to another.</br>
    * If a name starts with the project location, the location is removed first.
    * 
    * @param originalName
    *        the original file name
    * @param newName
    *        the new file name
    * @param project
    *        the eclipse project where the file is contained
    * @return true if file is renamed
    */
   public static boolean renameFileIfDifferentCase(String originalName, String newName, IProject project)
   {
      if ((originalName == null) || (newName == null))
      {
         return false;
      }

      originalName = UtilsFile.convertToOSPathFormat(originalName);
      newName = UtilsFile.convertToOSPathFormat(newName);

      // If file names are equal
      if (originalName.equals(newName))
      {
         return false;
      }

      // Remove the actual path from the file name, if full path is presented.
      String projectPath = UtilsFile.convertToOSPathFormat(project.getLocation().toString());

      // Removing the project location turns an absolute name into a project-relative one; relative
      // names stay as they are.
      if (originalName.startsWith(projectPath))
      {
         originalName = originalName.substring(projectPath.length());
      }

      IFile originalFile = project.getFile(originalName);

      // Remove the actual path from the file name, if full path is presented
      if (newName.startsWith(projectPath))
      {
         newName = newName.substring(projectPath.length());
      }

      IPath newFile = project.getFile(newName).getFullPath();

      if (originalFile.exists())
      {
         try
         {
            // FORCE moves the file even when it is out of sync, and KEEP_HISTORY keeps the old
            // state in local history.
            originalFile.move(newFile, IFile.FORCE | IFile.KEEP_HISTORY, null);
            return true;
         }
         catch (Exception e)
         {
            ProblemReportHelper.reportCommonProblem(e.getMessage(), originalFile, IMarker.SEVERITY_ERROR, originalFile
                  .getFullPath().toString(), null);
            return false;
         }
      }

      return false;
   }
   
    /**
    * Converts java time value to time represented in Windows system
    *
    * @param javaFileDate
    *           long value which contains file time in java format
    * @return long value containing time in Windows format
    */
   public static long convertJavaTimeToWin32(long javaFileDate)
   {
      // The inverse of convertWin32TimeToJava: the local date and time packed into DOS fields,
      // with the seconds halved.
      Calendar cal = Calendar.getInstance();
      cal.setTimeInMillis(javaFileDate);
      int Hi = ((cal.get(Calendar.YEAR) - 1980) << 9) | ((cal.get(Calendar.MONTH) + 1) << 5) | cal.get(Calendar.DAY_OF_MONTH);
      int Lo = (cal.get(Calendar.HOUR_OF_DAY) << 11) | (cal.get(Calendar.MINUTE) << 5) | (cal.get(Calendar.SECOND) / 2);
      return ((long) Hi << 16) | Lo;
   }

    /**
    * Converts time value from Windows (DOS) system format to java format
    *
    * @param dosFileDate
    *           long value which contains file time in Windows format
    * @return long value containing time in java format
    */
   public static long convertWin32TimeToJava(long dosFileDate)
   {
      // A DOS timestamp keeps the date in the upper 16 bits and the time in the lower 16 bits. The
      // mask 0xFFFF0000 is a negative int that is widened to long, so bits above 31 also get
      // through it. Only the low 16 bits of Hi are read below, so those extra bits have no effect.
      int Hi = (int) ((dosFileDate &  0xFFFF0000) >> 16);
      int Lo = (int) (dosFileDate & 0x0000FFFF);
      // Calendar.getInstance() uses the default time zone, so the packed fields are read as local
      // time. clear() drops the current time so none of its fields leak into the result.
      Calendar cal = Calendar.getInstance();
      cal.clear();
      // In the date word, bits 15-9 hold the years since 1980, bits 8-5 the month counted from 1
      // (hence the -1 for Calendar), and bits 4-0 the day. In the time word, bits 15-11 hold the
      // hours, bits 10-5 the minutes, and bits 4-0 the seconds halved, so the doubled value is
      // always even. Example: Lo = 0x6C2F gives 13 h, 33 min and 15 * 2 = 30 s.
      cal.set( ((Hi & 0xFE00) >> 9) + 1980, ((Hi & 0x01E0) >> 5) - 1, (Hi & 0x001F), ((Lo & 0xF800) >> 11),
            ((Lo & 0x07E0) >> 5), ((Lo & 0x001F) * 2));
      cal.set( Calendar.MILLISECOND, 0);
      Date d = cal.getTime();
      return d.getTime();
    }

    /**
    * Copies the content from one file to another
    *
    * @param src
    *           source file
    * @param dest
    *           destination file
     * @throws IOException
    *            if streams cannot be opened or copied.
    * @throws IllegalArgumentException
    *            if the arguments are NULL or denote the same file.
     */
   public static void copyFile(File src, File dest) throws IOException
   {
      if ((src == null) || (dest == null))
      {
         throw new IllegalArgumentException();
      }

      // Copying a file onto itself is refused: opening the FileOutputStream on dest would truncate
      // src before anything is read. Canonical paths also catch different spellings of the same
      // file.
      if (src.getCanonicalPath().equals(dest.getCanonicalPath()))
      {
         throw new IllegalArgumentException();
      }

      File dir = dest.getParentFile();
      if ((dir != null) && !dir.exists())
      {
         // mkdir creates one level only, so the parent of dir must already exist. copy() meets
         // this by creating each destination directory before its children.
         if (!dir.mkdir())
         {
            throw new FileNotFoundException("Could not created directory: " + dir.toString());
         }
      }

      InputStream in = new FileInputStream(src);
      OutputStream out = new FileOutputStream(dest);

      // Transfer bytes from in to out
      byte[] buf = new byte[1024];
      int len;
      while ((len = in.read(buf)) > 0)
      {
         out.write(buf, 0, len);
      }
      in.close();
      out.close();
   }

    /**
    * Copies any type of the content (recursively if needed) from one file to another
    *
    * @param src
    *           source file
    * @param dest
    *           destination file
     * @throws IOException
    *            if streams cannot be opened or copied.
    * @throws IllegalArgumentException
    *            if the arguments are NULL.
     */
   public static void copy(File src, File dest) throws IOException
   {
      if ((src == null) || (dest == null))
      {
         throw new IllegalArgumentException();
      }

      if (src.isDirectory())
      {
         // The destination directory is made before the recursion, so the copyFile call for each
         // child always finds its parent.
         if (!dest.exists())
         {
            if (!dest.mkdir())
            {
               throw new FileNotFoundException("Could not create directory: " + dest.toString());
            }
         }

         // A dest that already exists as a plain file is detected here only when src is empty.
         // Otherwise the failure comes from copyFile while it writes the first child file.
         String[] children = src.list();
         if (children.length == 0)
         {
            if ((dest.exists()) && !dest.isDirectory())
            {
               throw new FileNotFoundException("Expected directory is a file: " + dest.toString());
            }
            return;
         }

         for (String child : children)
         {
            copy(new File(src, child), new File(dest, child));
         }
      }
      else
      {
         copyFile(src, dest);
      }
   }

    /**
    * Removes all the files and directories in the Directory
    *
    * @param elem
    *           the directory (or file) object to remove
    * @return true if success, false otherwise
    */
   public static boolean deleteDirectory(File elem)
   {
      // Children are deleted first because File.delete() removes only empty directories. The first
      // failure stops the walk and leaves the remaining entries in place. A plain file is deleted
      // directly.
      if (elem.isDirectory())
      {
         for (String child : elem.list())
         {
            boolean success = deleteDirectory(new File(elem, child));
            if (!success)
            {
               return false;
            }
         }
      }

      // The directory is now empty so delete it
      return elem.delete();
   }

   /**
    * Deletes the folder of the project if it exists and is left empty (e.g. once the files generated into it
    * before are removed); a folder that still holds files stays.
    */
   public static void deleteDirectories(IFolder folder, IProject project, boolean keepHistory) throws CoreException
   {
      if (folder.exists() && folder.members().length == 0)
      {
         folder.delete(true, keepHistory, null);
      }
   }

   /**
    * Removes the "." and ".." parts of a path: "Beans/A/../B/x.xml" gives "Beans/B/x.xml" (with the
    * native separator).
    */
   public static String removeRelativePath(String path)
   {
      return Paths.get(path).normalize().toString();
   }

   /**
    * Lists the files of the project (and its folders, if includeDirs) whose project-relative path,
    * with '/' separators, matches the regex (case ignored), e.g. one made by
    * Masks.convertDosFileMaskToRegex. The paths are given relative to the project.
    */
   public static Collection<String> getAllFilesInProject(IProject project, String regex, final boolean includeDirs)
   {
      final Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
      final List<String> result = new ArrayList<String>();
      try
      {
         project.accept(new IResourceVisitor()
         {
            public boolean visit(IResource resource)
            {
               boolean listed = resource.getType() == IResource.FILE
                     || (includeDirs && resource.getType() == IResource.FOLDER);
               String path = resource.getProjectRelativePath().toString();
               if (listed && pattern.matcher(path).matches())
               {
                  result.add(path);
               }
               return true;
            }
         });
      }
      catch (CoreException e)
      {
         ProblemReportHelper.reportCommonProblem(e.getMessage(), project, IMarker.SEVERITY_ERROR, null, null);
      }
      return result;
   }

    /** 
    * Validate the fileName by the mask
    * <p>
    * The mask is similar to Linux and Windows masks for wildcard files. The possible wildcards are asterisk *
    * (replacement for several characters in the position) and question mark ? (one symbol in the position).
    * 
    * @param fileName The file name
    * @param mask The wildcard mask
    * @param caseSensitive Is the comparison is case sensitive?
    * @return true if the fileName conform the mask, false otherwise
     * @throws IllegalArgumentException At least one input parameter was <code>null</code>.
     */
   public static boolean wildcardMatch(String fileName, String mask, boolean caseSensitive)
   {
      if (mask == null)
      {
         throw new IllegalArgumentException("The wildcard mask must not be null");
      }

      if (fileName == null)
      {
         throw new IllegalArgumentException("The fileName mask must not be null");
      }

      // The regex built from "*.*" would require a dot, but this shortcut accepts every name,
      // including names without an extension.
      if ("*.*".equals(mask))
      {
         return true;
      }

      // Backslashes become '/' before the regex is built, so they cannot act as escapes, and
      // either separator style in the name matches either style in the mask.
      String ff = fileName.replace("\\", "/");
      String mm = mask.replace("\\", "/");

      // String.matches needs the whole name to match, so "*.c" becomes ".*?\.c", which matches
      // "main.c" but not "main.cpp". Since '?' is optional, "a?.c" also matches "a.c". Other regex
      // characters in the mask, such as '[' or '+', keep their regex meaning.
      mm = mm.replace(".", "\\.") // replace before adding more '.'
            .replace("?", ".?") // question mark means at most one character
            .replace("*", ".*?"); // add '?' to make the pattern non-greedy

      if (caseSensitive)
      {
         return ff.matches(mm);
      }
      else
      {
         // Both sides are lowercased; the escaped "\." and the wildcard tokens are not changed by
         // this.
         return ff.toLowerCase().matches(mm.toLowerCase());
      }
   }

    /**
    * Translates an absolute path to a correspondig IFile instance
    * 
    * @param fullFileName The absolute (full) path to translate
    * @return IFile object or null
    *
    */
   public static IFile getProjectFileFromAbsPath(String fullFileName)
   {
      // user correct the file name
      String ecliFileName = fullFileName.replace('\\', '/');

      IWorkspace root = ResourcesPlugin.getWorkspace();
      IWorkspaceRoot workspaceRoot = root.getRoot();

      IFile[] files = workspaceRoot.findFilesForLocationURI(URIUtil.toURI(ecliFileName));

      // findFilesForLocationURI returns every workspace file mapped to the location, for example
      // through linked resources. Anything other than exactly one match gives null.
      if (files.length != 1)
      {
         return null;
      }

      return files[0];
   }

    /**
    * Translates an absolute path to a correspondig IFile instance
    * 
    * @param fullFileName The absolute (full) path to translate
    * @param project The project containing the file 
    * @return IFile object or null
    *
    */
   public static IFile getProjectFileFromAbsPath(String fullFileName, IProject project)
   {
      // user correct the file name
      String ecliFileName = fullFileName.replace('\\', '/');

      // No absolute path
      if (ecliFileName.endsWith("/"))
      {
         return null;
      }

      // IPath.toString() uses '/', the same as the converted name. A name that does not start with
      // the location stays unchanged and returns null below.
      String projectPath = project.getLocation().toString();
      String projectFileName = ecliFileName;

      if (projectFileName.startsWith(projectPath))
      {
         projectFileName = ecliFileName.substring(projectPath.length());
      }

      // Not inside project
      if (ecliFileName.equals(projectFileName))
      {
         return null;
      }

      return project.getFile(projectFileName);
   }

    /**
    * Comment all lines in the file that matches any of the search patterns. 
    *
    * @param resource
    *           the IFile instance to work with
    * @param searchPatterns
    *           the search patterns to find in the file lines
    * @param startComment
    *           the start comment line string character
    * @param endComment
    *           the end comment line string character
    */
   public static void commentLinesMatchingPatterns(IFile resource, String[] searchPatterns, String startComment,
         String endComment)
   {
      try
      {
         BufferedReader reader = new BufferedReader(new InputStreamReader(resource.getContents()));

         ByteArrayOutputStream resultBytes = new ByteArrayOutputStream();
         BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(resultBytes));

         String line;
         boolean changed = false;

         while ((line = reader.readLine()) != null)
         {
            // Matching is a plain substring test. Only the first matching pattern applies, so a
            // line is wrapped at most once per call, but a second call wraps it again.
            for (String searchLine : searchPatterns)
            {
               if (line.indexOf(searchLine) != -1)
               {
                  line = startComment + line + endComment;
                  changed = true;
                  break;
               }
            }

            // Every line is written back with the platform line separator and the default charset,
            // including the last one. This output reaches the file only if some line changed, so a
            // file with no match keeps its bytes.
            writer.write(line);
            writer.newLine();
         }
         writer.flush();

         if (changed)
         {
            ByteArrayInputStream resultStream = new ByteArrayInputStream(resultBytes.toByteArray());

            // force=true writes even when the file is out of sync, and no local history is kept.
            // Depth 0 refreshes just this file.
            resource.setContents(resultStream, true, false, null);
            resource.refreshLocal(IResource.DEPTH_ZERO, null);
         }

         writer.close();
         reader.close();
      }
      catch (CoreException e)
      {
         e.printStackTrace();
      }
      catch (IOException e)
      {
         e.printStackTrace();
      }
   }
   
    /**
    * Gets the workspace-relative path from the absolute path 
    *
    * @param path
    *           The absolute path in a file system
    * @return The path with the workspace location replaced by the macro ${workspace_loc}
    */
   public static String getWorkspaceRelativePath(String path)
   {
      if (path == null)
      {
         return null;
      }

      String OSpath = UtilsFile.convertToOSPathFormat(path);
      IPath workspaceLocation = ResourcesPlugin.getWorkspace().getRoot().getLocation();
      String workspacePath = UtilsFile.convertToOSPathFormat(workspaceLocation.toString());
      // Every literal, case-sensitive occurrence is replaced. With workspace "/ws", "/ws/p/a.c"
      // becomes "${workspace_loc}/p/a.c". Paths outside the workspace come back only converted.
      OSpath = OSpath.replace(workspacePath, UtilsFile.MACRO_WORKSPACE);

      return OSpath;
   }

    /**
    * Converts a workspace-relative path to the absolute path of the file system 
    *
    * @param path
    *           The workspace-relative path
    * @return The absolute path in a file system
    */
   public static String getFullWorkspacePath(String path)
   {
      if (path == null)
      {
         return null;
      }

      IPath workspaceLocation = ResourcesPlugin.getWorkspace().getRoot().getLocation();
      String workspacePath = UtilsFile.convertToOSPathFormat(workspaceLocation.toString());
      // Only the macro is replaced and the rest keeps its separators. On Windows with workspace
      // "C:\ws", "${workspace_loc}/p/a.c" becomes "C:\ws/p/a.c".
      return path.replace(UtilsFile.MACRO_WORKSPACE, workspacePath);
   }
}
