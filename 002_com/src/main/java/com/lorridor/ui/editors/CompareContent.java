package com.lorridor.ui.editors;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.eclipse.compare.IEditableContent;
import org.eclipse.compare.IStreamContentAccessor;
import org.eclipse.compare.ITypedElement;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.graphics.Image;

/**
 * One side of a text comparison: the content of a file in the file system, read when the compare
 * viewer asks for it. A missing file (or none) compares as empty text. Edits are kept in memory
 * only.
 */
public class CompareContent implements ITypedElement, IStreamContentAccessor, IEditableContent {

	private final String name;
	private final String fileName;
	private byte[] editedContent;

	/**
	 * @param name     label of the side
	 * @param fileName path of the file, or null
	 */
	public CompareContent(String name, String fileName) {
		this.name = name;
		this.fileName = fileName;
	}

	public String getName() {
		return name;
	}

	public Image getImage() {
		return null;
	}

	public String getType() {
		return ITypedElement.TEXT_TYPE;
	}

	public InputStream getContents() throws CoreException {
		if (editedContent != null)
			return new ByteArrayInputStream(editedContent);
		if (fileName == null || !new File(fileName).isFile())
			return new ByteArrayInputStream(new byte[0]);
		try {
			return new ByteArrayInputStream(Files.readAllBytes(new File(fileName).toPath()));
		} catch (IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, "com.elnerix.lorridor.core", e.getMessage(), e)); //$NON-NLS-1$
		}
	}

	public boolean isEditable() {
		return true;
	}

	public void setContent(byte[] newContent) {
		editedContent = newContent;
	}

	public ITypedElement replace(ITypedElement dest, ITypedElement src) {
		return dest;
	}
}
