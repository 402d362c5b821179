/*
 * Serializes arrays of component headers to bytes and back, for SWT drag and drop and for plugin
 * drop data. A stream holds an int count, then each header as its class name and a flag; a grouped
 * header writes its own count and its nested headers recursively, a plain one eight strings then
 * three booleans. writeHeader and readHeader must keep the same field order, because nothing in
 * the stream names the fields.
 */
package com.lorridor.ui.selector.dnd;

import com.lorridor.core.BeanHeader;
import com.lorridor.core.IBaseBeanHeader;
import com.lorridor.ui.selector.MultipleBeanHeader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;

/**
 * A transfer agent for transferring component headers (IBaseBeanHeaders).
 */
public class ComponentHeaderTransfer extends ByteArrayTransfer { 

	/**
	 * Shared by the drag source listener and the plugin drop adapter through getInstance.
	 */
	private static ComponentHeaderTransfer instance = new ComponentHeaderTransfer();

	private static final String TYPE_NAME = "component-header-transfer-format";//$NON-NLS-1$
	/**
	 * Registered once when the class loads; the id ties native drag data to this format name.
	 */
	private static final int TYPEID = registerType(TYPE_NAME);

	/**
	 * Get transfer agent instance.
	 * @return ComponentHeaderTransfer - transfer agent instance
	 */
	public static ComponentHeaderTransfer getInstance() {
		return instance;
	}

	protected int[] getTypeIds() {
		return new int[] { TYPEID };
	}

	protected String[] getTypeNames() {
		return new String[] { TYPE_NAME };
	}

	/**
	 * A null from toByteArray leaves transferData unset, so a drop gets no data for this type.
	 */
	protected void javaToNative (Object object, TransferData transferData) {
		byte[] bytes = toByteArray((IBaseBeanHeader[]) object);
		if (bytes != null)
			super.javaToNative(bytes, transferData);
	}

	/**
	 * @see IBaseBeanHeader
	 * @param baseBeanHeaders array
	 * @return array
	 */
	public byte[] toByteArray(IBaseBeanHeader[] baseBeanHeaders) {
		// write data to a byte array and return the array
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream writeOut = new DataOutputStream(out);
		byte[] buffer = null;
		try {
			writeOut.writeInt(baseBeanHeaders.length);
			for (int i = 0; i < baseBeanHeaders.length; i++)
				writeHeader(baseBeanHeaders[i], writeOut);
			writeOut.close();
			buffer = out.toByteArray();
		} catch (IOException e) {
		} catch (NullPointerException e) {
		}
		// Stays null if an IOException or a null string field interrupted writing, and callers
		// treat null as no data.
		return buffer;
	}

	protected Object nativeToJava(TransferData transferData) {
		byte[] bytes = (byte[]) super.nativeToJava(transferData);
		return fromByteArray(bytes);
	}

	public IBaseBeanHeader[] fromByteArray(byte[] bytes) {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
		IBaseBeanHeader[] headers = null;
		try {
			// A truncated stream raises an EOFException, which is an IOException, so the whole
			// result becomes null rather than a partial array.
			int n = in.readInt();
			headers = new IBaseBeanHeader[n];
			int idx = 0;
			while (n-- > 0) {
				IBaseBeanHeader obj = readHeader(in);
				headers[idx++] = obj;
			}
		} catch (IOException e) {
			return null;
		}
		return headers;
	}
	
	private IBaseBeanHeader readHeader(DataInputStream in) throws IOException{
		// class name of the written header, not used
		in.readUTF();
		boolean multiple=in.readBoolean();
		if (multiple){
			MultipleBeanHeader header=new MultipleBeanHeader();
			int cnt=in.readInt();
			while (cnt-->0){
				IBaseBeanHeader h=readHeader(in);
				header.addHeader(h);
				// Each nested header overwrites the UI type, so the group ends up with its last
				// member's type: members A then B give B's type.
				header.setTypeUI(h.getTypeForUI());
			}
			return header;
		}else{
			BeanHeader header=new BeanHeader();
			// Field order here mirrors writeHeader exactly: category, description, icon, level,
			// name, requested type, type, UI type, then the three flags.
			header.category=in.readUTF();
			header.description=in.readUTF();
			header.icon=in.readUTF();
			header.level=in.readUTF();
			header.name=in.readUTF();
			header.requestedType=in.readUTF();
			header.type=in.readUTF();
			header.uiType=in.readUTF();
			header.cpubean=in.readBoolean();
			header.forSharingOnly=in.readBoolean();
			header.template=in.readBoolean();
			return header;
		}
	}

	private void writeHeader(IBaseBeanHeader header,DataOutputStream out)throws IOException {
		// Written only so the stream records it; readHeader skips it and picks the branch from the
		// next boolean alone.
		out.writeUTF(header.getClass().getCanonicalName());
		if (header instanceof MultipleBeanHeader){
			out.writeBoolean(true);
			MultipleBeanHeader mheader=(MultipleBeanHeader)header;
			// The count comes from size() while the loop walks getHeaders(), so the two must agree
			// or reading falls out of step.
			out.writeInt(mheader.size());
			for (IBaseBeanHeader nestedHeader:mheader.getHeaders())
				writeHeader(nestedHeader,out);
		}else{
			out.writeBoolean(false);
			out.writeUTF(header.getCategory());
			out.writeUTF(header.getDescription());
			out.writeUTF(header.getIcon());
			out.writeUTF(header.getLevel());
			out.writeUTF(header.getName());
			out.writeUTF(header.getRequestedType());
			out.writeUTF(header.getType());
			out.writeUTF(header.getTypeForUI());
			out.writeBoolean(header.isCpuBean());
			out.writeBoolean(header.isForSharingOnly());
			out.writeBoolean(header.isTemplate());
		}
	}
	
}
