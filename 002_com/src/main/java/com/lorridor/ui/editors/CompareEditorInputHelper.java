package com.lorridor.ui.editors;

import com.lorridor.utils.files.UtilsFile;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.compare.CompareEditorInput;
import org.eclipse.compare.structuremergeviewer.DiffNode;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Compare editor input for comparing 2 text files.
 * Both sides of the compare editor are editable.
 *
 */
class CompareEditorInputHelper extends CompareEditorInput {

  CompareContent contentOrigin;
  CompareContent contentNew;

  protected String fileNameOrigin;
  protected String fileNameNew;
  protected String contentOriginName;
  protected String contentNewName;

  /**
   * Constructs compare editor
   * @param fileNameNew ISO file path and name
   * @param fileNameOrigin ISO file path and name
   * @param title Title of the compare editor tab
   */
  public CompareEditorInputHelper(String fileNameNew, String fileNameOrigin, String title) {
    super(new CompareConfiguration());

    // Both sides accept edits, but saveChanges writes nothing back.
    getCompareConfiguration().setLeftEditable(true);
    getCompareConfiguration().setRightEditable(true);

    this.fileNameOrigin = fileNameOrigin;
    this.fileNameNew = fileNameNew;

    // Translate path to OS specific format
    contentOriginName = UtilsFile.getFileNameWithExtension(UtilsFile.convertToOSPathFormat(fileNameOrigin));
    // Labels carry only the file name with extension, not the directory.
    contentNewName = UtilsFile.getFileNameWithExtension(UtilsFile.convertToOSPathFormat(fileNameNew));

    // New file on the left, origin on the right; prepareInput passes them to DiffNode in the same
    // order, so the labels must be swapped together with that call.
    getCompareConfiguration().setRightLabel(contentOriginName);
    getCompareConfiguration().setLeftLabel(contentNewName);

    setTitle(title);
  }

  /**
   * Initialize content
   * @see org.eclipse.compare.CompareEditorInput#prepareInput(org.eclipse.core.runtime.IProgressMonitor)
   */
  @Override
  protected Object prepareInput(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {

    // Called by the compare framework when the input is run; the contents are created again on
    // every call.
    contentOrigin = new CompareContent(contentOriginName, fileNameOrigin);
    contentNew = new CompareContent(contentNewName, fileNameNew);

    // DiffNode(left, right): the new file is the left side, the origin the right side.
    DiffNode diff = new DiffNode(contentNew, contentOrigin);

    return diff;
  }


  /**
   * Does nothing; changes are not saved
   * @see org.eclipse.compare.CompareEditorInput#saveChanges(org.eclipse.core.runtime.IProgressMonitor)
   */
  @Override
  public void saveChanges(IProgressMonitor pm) throws CoreException
  {
  }

}
