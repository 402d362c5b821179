package com.lorridor.ui.projectpanel.dnd;

import com.lorridor.core.Comp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.StringReader;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Drag-and-drop transfer for components. Stream layout: an int count, then for each component an
 * int id, an int byte size and that many bytes of pretty-printed XML of a "PEObject" element.
 */
public class ComponentTransfer extends ByteArrayTransfer
{

	private static ComponentTransfer instance = new ComponentTransfer();

    private static final String TYPE_NAME = "component-transfer-format";
	private static final int TYPEID = registerType(TYPE_NAME);

	/**
	 * Singleton manager component property transfer
	 */
	public static ComponentTransfer getInstance()
	{
		return instance;
	}

	protected int[] getTypeIds()
	{
		return new int[]{TYPEID};
	}

	protected String[] getTypeNames()
	{
		return new String[]{TYPE_NAME};

	}

	protected void javaToNative(Object object, TransferData transferData)
	{
		// Expects a Comp array. When serialization fails, bytes is null and nothing is placed into
		// the transfer data.
		byte[] bytes = toByteArray((Comp[])object);
		if (bytes != null)
			super.javaToNative(bytes,transferData);
	}

	public byte[] toByteArray(Comp[] components)
	{
		// write data to a byte array and then ask super to convert to pMedium
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(byteOut);
		byte[] bytes = null;
		try
		{
            // save count of objects
			out.writeInt(components.length);
            // save objects into stream for transfer
			for (int i = 0; i < components.length; i++) {
				writeComponent(components[i], out);
            }

			out.close();
			bytes = byteOut.toByteArray();
		}
		catch (IOException e)
		{
		}
		// Null if writing threw an IOException.
		return bytes;
	}
    
	/**
	 * Component to stream
	 * 
	 * @param component
	 * @param out
	 * @throws IOException
	 */
	private void writeComponent(Comp component, DataOutputStream out) throws IOException
	{
        // save id of object
        out.writeInt(component.getIDInt());
        // create element structure for save to file         
        Element componentState = new Element("PEObject");
        // save the object state to element structure
        component.saveState(componentState);           
        // store typical stuff
        XMLOutputter outputter = new XMLOutputter();        
        ByteArrayOutputStream output;
        try {
            output = new ByteArrayOutputStream();
            Format frmt = Format.getPrettyFormat();
            outputter.setFormat(frmt);
            outputter.output(componentState, output);
            
            // save content size
            out.writeInt(output.size());    
            // save content
            out.write(output.toByteArray());             
        } catch (Exception e) {
        }		
	}    

	protected Object nativeToJava(TransferData transferData)
	{
		byte[] bytes = (byte[]) super.nativeToJava(transferData);
		return fromByteArray(bytes);
	}

	private Comp[] fromByteArray(byte[] bytes)
	{
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
		try
		{
			// The count comes first and sizes the result array.
			int n = in.readInt();
			int idx = 0;
			Comp[] objArray = new Comp[n];
			// readComponent always returns null, so the array has the stored length but holds only
			// nulls. For example, two dragged components give an array of two nulls.
			while (n-- > 0) {
				Comp obj = readComponent(in);
				objArray[idx++] = obj;
			}
			return objArray;
		}
		catch (IOException e)
		{
		}
		catch (JDOMException e) {
			e.printStackTrace();
		}
		// Null when the stream is truncated or a component's XML fails to parse.
		return null;
	}

	/**
	 * Component from stream; the state is parsed, but no component is created.
	 * 
	 * @param in
	 * @return always null
	 * @throws IOException
	 * @throws JDOMException 
	 */
	private Comp readComponent(DataInputStream in) throws IOException, JDOMException
	{
        // skip id of object
        in.readInt();
        // read content size
        int stateSize = in.readInt();	    
    
        // read content
        byte[] byteContent = new byte[stateSize];
        // readFully throws EOFException, which is an IOException, if fewer than stateSize bytes
        // remain.
        in.readFully(byteContent);
        
        // Every external entity or DTD is resolved to empty input, so parsing reads nothing beyond
        // byteContent.
        SAXBuilder builder = new SAXBuilder();
        // do not resolve external entities or DTDs
        builder.setEntityResolver(new EntityResolver() {
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        // The parsed document is discarded. This call only checks that the XML is well formed and
        // throws JDOMException otherwise.
        builder.build(new ByteArrayInputStream(byteContent));
        
		return null;
	}
}
