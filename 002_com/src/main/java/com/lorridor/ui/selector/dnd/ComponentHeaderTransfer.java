package com.lorridor.ui.selector.dnd;

import com.lorridor.core.BeanHeader;
import com.lorridor.core.IBaseBeanHeader;
import com.lorridor.ui.selector.MultipleBeanHeader;
import com.lorridor.utils.UtilsText;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;

/* Transfer data to receive data types that are implementing IBaseBeanHeader interface.
*/
public class ComponentHeaderTransfer extends ByteArrayTransfer {

	private static ComponentHeaderTransfer instance = new ComponentHeaderTransfer();
	private static final String TYPE_NAME = "component-header-transfer-format"; //$NON-NLS-1$
	/**
	 * Both ends of a drag must register this same name to agree on the native type.
	 */
	private static final int TYPEID = registerType(TYPE_NAME);
	
	public static ComponentHeaderTransfer getInstance() {
		return instance;
	}
	
	@Override
	protected int[] getTypeIds() {
		return new int[] {TYPEID};
	}

	@Override
	protected String[] getTypeNames() {
		return new String[] {TYPE_NAME};
	}

	/**
	 * This implementation of <code>javaToNative</code> converts a 
	 * component header to a platform specific representation.  For additional
	 * information see <code>Transfer#javaToNative</code>.
	 * 
	 * @param object the array of IBaseBeanHeader objects to be converted, must be non-null
	 * @param transferData the platform specific Transfer data
	 */
	protected void javaToNative(Object object, TransferData transferData){

		byte[] bytes = toByteArray((IBaseBeanHeader[])object);
		// The bytes are null only when serializing failed, and then no native data is set.
		if (bytes  != null)
			super.javaToNative(bytes, transferData);
	}
	/** Convert the object to a byte[].
	 */
	public byte[] toByteArray(IBaseBeanHeader[] baseBeanHeaders) {

		/* write to byte array */
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(byteOut);
		byte[] bytes = null;
		try {
			// Format: the header count, then each header as written by writeHeader.
			out.writeInt(baseBeanHeaders.length);
			for (int i = 0; i < baseBeanHeaders.length; i++) {
				writeHeader(baseBeanHeaders[i], out);
			}
			// Closing flushes the data stream before the buffer is read.
			out.close();
			bytes = byteOut.toByteArray();
		} catch (IOException e) {
		} catch (NullPointerException e) {
		}
		// This is null if any write failed, for example a string over 65535 UTF-8 bytes or a null
		// string field.
		return bytes;
	}
	
	
	
	/**
	 * This implementation of <code>nativeToJava</code> converts a platform
	 * specific representation of a component header to a java representation.
	 * For additional information see <code>Transfer#nativeToJava</code>.
	 * 
	 * @param transferData the platform specific Transfer data
	 * @return IBaseBeanHeader[] if the conversion was successful;
	 *         otherwise null 
	 */
	protected Object nativeToJava(TransferData transferData){
	
			byte[] bytes = (byte[])super.nativeToJava(transferData);
			if (bytes == null)
				return null;
			return fromByteArray(bytes);
	}
	/** Convert the byte array to IBaseBeanHeader instance list.
	 */
	public IBaseBeanHeader[] fromByteArray(byte[] bytes) {
		DataInputStream in= new DataInputStream(new ByteArrayInputStream(bytes));
		try {
			// The array is sized from the leading count written by toByteArray.
			int n = in.readInt();
			IBaseBeanHeader[] objArray = new IBaseBeanHeader[n];
			int idx = 0;
			while (n-->0) {
				IBaseBeanHeader obj = readHeader(in);
				objArray[idx++] = obj;
			}
			return objArray;
		} catch (IOException ex) {
			// Truncated data yields null; headers read before the failure are dropped.
			return null;
		}
	}
	private IBaseBeanHeader readHeader(DataInputStream in) throws IOException {
		// The type is chosen by the flag alone, so the class name is read only to skip it.
		in.readUTF(); // class name, not used
		boolean multiple = in.readBoolean();
		
		if (multiple) {
			MultipleBeanHeader header = new MultipleBeanHeader();
			int cnt = in.readInt();
			while(cnt-->0) {
				IBaseBeanHeader h = readHeader(in);
				header.addHeader(h);
				// The group ends up with the UI type of its last nested header. An empty group
				// never sets one.
				header.setTypeUI(h.getTypeForUI());
			}
			return header;
		} else {
			BeanHeader header = new BeanHeader();
			// The field order must match the non-multiple branch of writeHeader exactly.
			header.category = in.readUTF();
			header.description = in.readUTF();
			header.icon = in.readUTF();
			header.level = in.readUTF();
			header.name = in.readUTF();
			header.requestedType = in.readUTF();
			header.type = in.readUTF();
			header.uiType = in.readUTF();
			header.cpubean = in.readBoolean();
			header.forSharingOnly = in.readBoolean();
			header.template = in.readBoolean();
			String cwMcuNameAttribute = in.readUTF();
			// Null and empty values were both written as "", so either way the attribute comes
			// back unset.
			if (!UtilsText.isEmpty(cwMcuNameAttribute))
				header.setAttribute("CW_MCU_NAME", cwMcuNameAttribute); //$NON-NLS-1$
			
			return header;
		}
	}
	/** Write the header to the stream. */
	private void writeHeader(IBaseBeanHeader header, DataOutputStream out) throws IOException {
		out.writeUTF(header.getClass().getCanonicalName());
		if (header instanceof MultipleBeanHeader) {
			out.writeBoolean(true);
			MultipleBeanHeader mheader = (MultipleBeanHeader) header;
			// The reader expects exactly size() nested headers, so size() must equal the count of
			// getHeaders().
			out.writeInt(mheader.size());
			for (IBaseBeanHeader nestedHeader : mheader.getHeaders()) {
				writeHeader(nestedHeader, out);
			}
		} else { // a single header
			out.writeBoolean(false); 
			// Category, name, requested type, type and UI type are not passed through safeString. If
			// one is null, writeUTF throws NullPointerException and toByteArray returns null.
			out.writeUTF(header.getCategory());
			out.writeUTF(safeString(header.getDescription()));
			out.writeUTF(safeString(header.getIcon()));
			out.writeUTF(safeString(header.getLevel()));
			out.writeUTF(header.getName());
			out.writeUTF(header.getRequestedType());
			out.writeUTF(header.getType());
			out.writeUTF(header.getTypeForUI());
			out.writeBoolean(header.isCpuBean());
			out.writeBoolean(header.isForSharingOnly());
			out.writeBoolean(header.isTemplate());
			out.writeUTF(safeString((String)header.getAttribute("CW_MCU_NAME"))); //$NON-NLS-1$
		}
	}
	
	private String safeString(String text) {
		// This maps null to "", so null and empty values cannot be told apart after reading.
		return text==null ? "" : text; //$NON-NLS-1$
	}
}
