/*
 * Declares every input stream a valid match for the PE content type, without reading it.
 */
package com.lorridor.core.preferences;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.content.IContentDescriber;
import org.eclipse.core.runtime.content.IContentDescription;

/* 
 * Content describer for PE files; every content is accepted as valid. 
 */
public class PEContentType implements IContentDescriber {

    @Override
    public int describe(InputStream contents, IContentDescription description)
            throws IOException {
        // The stream is never read, so describe leaves both the stream and the description
        // untouched.
        return IContentDescriber.VALID;
    }

	@Override
	public QualifiedName[] getSupportedOptions() {
		// Returns null instead of an array, so this describer reports no supported options.
		return null;
	}
}
