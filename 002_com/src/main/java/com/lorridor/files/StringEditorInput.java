/*
 * Editor input that shows content which is not a workspace file, read-only. The constructor drains
 * the given stream into a byte array once. Each getStorage call returns a new Storage whose
 * getContents opens a fresh stream over that same array, so the editor can read the content any
 * number of times. exists returns false and getPersistable returns null, so the workbench does not
 * save this input.
 */
package com.lorridor.files;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.IStorageEditorInput;

/**
 * Read-only editor input of a content that is not a workspace file (such as a system file).
 */
public class StringEditorInput extends PlatformObject implements IStorageEditorInput {

	private final String name;

	private final byte[] content;

	/** The content stream is read whole here, so the editor may read it again. */
	public StringEditorInput(String name, InputStream contentStream) {
		this.name = name;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		try {
			while ((read = contentStream.read(buffer)) != -1) {
				bytes.write(buffer, 0, read);
			}
		} catch (IOException e) {
			// On a read error the bytes read so far are kept, so the editor shows part of the
			// content, or nothing.
			e.printStackTrace();
		}
		content = bytes.toByteArray();
	}

	@Override
	public IStorage getStorage() {
		return new Storage();
	}

	@Override
	public boolean exists() {
		return false;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public IPersistableElement getPersistable() {
		return null;
	}

	@Override
	public String getToolTipText() {
		return name;
	}

	private class Storage extends PlatformObject implements IStorage {

		@Override
		public InputStream getContents() {
			return new ByteArrayInputStream(content);
		}

		@Override
		public IPath getFullPath() {
			return null;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public boolean isReadOnly() {
			return true;
		}
	}
}
