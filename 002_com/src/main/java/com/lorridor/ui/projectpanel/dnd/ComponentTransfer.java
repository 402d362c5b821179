package com.lorridor.ui.projectpanel.dnd;

import com.lorridor.core.Bean;
import com.lorridor.core.BeanManager;
import com.lorridor.core.CPU;
import com.lorridor.core.Comp;
import com.lorridor.core.Configuration;
import com.lorridor.ui.projectpanel.ProjectPanelActivator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
A byte array transfer scheme for Bean(s), CPU(s) and Configuration(s), 
used when Beans etc. are copied and pasted to the clipboard between the ProjectPanel.

Component objects are serialized to and from bytes using JDOM and Java DataStreams

*/
public class ComponentTransfer extends ByteArrayTransfer {

  private static ComponentTransfer instance = new ComponentTransfer();
  private static final String TYPE_NAME = "component-transfer-format";
  /**
   * Registering the name gives a platform id that is the same for every transfer registered under
   * this name.
   */
  private static final int TYPEID = registerType(TYPE_NAME);
  
  /**
   * Returns the singleton instance of the ComponentTransfer class.
   *
   * @return the singleton instance of the ComponentTransfer class
   */
  public static ComponentTransfer getInstance(){
    return instance;
  }
  /**
   * @see Transfer#getTypeIds()
   */
  protected int[] getTypeIds(){
    return new int[] {TYPEID};
  }
  /**
   * @see Transfer#getTypeNames()
   */
  protected String[] getTypeNames(){
    return new String[] {TYPE_NAME};
  }
  /**
   * @see ByteArrayTransfer#javaToNative()
   */
  protected void javaToNative(Object object, TransferData transferData) {
      
    // Expects a Comp array. If serialization hits an IOException, bytes is null and nothing is
    // placed on the transfer.
    byte[] bytes = toByteArray((Comp[])object);
    
    if (bytes != null) {
      super.javaToNative(bytes, transferData);
    }
  }
  
  /**
   * Layout: the component count, then for each component its int id, its type and class name as
   * UTF strings, the XML state length, and the XML bytes. readComponent reads the same fields in
   * the same order.
   */
  public byte[] toByteArray(Comp[] components) {
    ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(byteOut);
    byte[] bytes = null;
    try {
      int i;
      
      out.writeInt(components.length);
  
      for (i = 0; i < components.length; i++) {
        writeComponent(components[i], out);
      }
      
      out.close();
      bytes = byteOut.toByteArray();
  
    } catch (IOException e){
      // unlikely
    }
    
    return bytes;
  }
  
  private void writeComponent(Comp component, DataOutputStream out) throws IOException {
    
    out.writeInt(component.getIDInt());
    out.writeUTF(component.getType());
    out.writeUTF(component.getClass().getCanonicalName());
    
    /* component data */
    
    Element componentState = new Element("PEObject");
    component.saveState(componentState, Comp.SAVE_STATE_PASTE);
    componentState = BeanManager.getBeanLoader().fixTemplateState(componentState);
    XMLOutputter outputter = new XMLOutputter();
    try {
      // The XML goes to its own buffer first so its byte length can be written ahead of it. The
      // reader uses that length to read exactly one state block.
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      Format frmt = Format.getPrettyFormat();
      outputter.setFormat(frmt);
      outputter.output(componentState, output);
      out.writeInt(output.size());
      out.write(output.toByteArray());
    } catch (Exception e) {
      ProjectPanelActivator.log(e);
    }
    
  }
  
  
  /**
   * @see ByteArrayTransfer#nativeToJava()
   */
  protected Object nativeToJava(TransferData transferData) {
      
    byte[] bytes = (byte[])super.nativeToJava(transferData);
    if (bytes == null)
      return null;
    return fromByteArray(bytes);   
  }
  
  /**
   * Returns null on read or XML parse errors, for example when the clipboard holds data in another
   * format.
   */
  private Comp[] fromByteArray(byte[] bytes) {
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
    try {
      // The leading count sizes the result array, and one component is read per entry.
      int i = in.readInt();
      int idx = 0; 
      Comp[] objArray = new Comp[i];
      while (i-- > 0){
        Comp obj = readComponent(in);
        objArray[idx++] = obj;
      }
      return objArray;
    } catch (IOException e){
      // we can get this is there's a type mismatch between what's on the clipboard and
      // the type required by the paste operation.
      return null;
    } catch (JDOMException e) {
      e.printStackTrace();
      return null;
    }
  }

  private Comp readComponent(DataInputStream in) throws IOException, JDOMException {
    // The id is read only to advance the stream and is not used here.
    in.readInt(); // id
    String type = in.readUTF(); // type
    String clazz = in.readUTF(); // class canonical name
    
    int stateSize = in.readInt(); // state length
    byte[] byteContent = new byte[stateSize];
    in.readFully(byteContent);
    
    final SAXBuilder builder = new SAXBuilder();
    // clipboard content is untrusted; refuse DOCTYPE declarations and external entities
    builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
    Document doc = builder.build(new ByteArrayInputStream(byteContent));
    
    // The class name picks the loader. Any name other than Bean or Configuration goes to the CPU
    // loader, and the assert checks this only when assertions are enabled. The parsed XML is not
    // applied as state here; its root is attached to the new component under the "clipboard" key.
    Comp comp = null;
    Object loaded;
    if (Bean.class.getCanonicalName().equals(clazz)) {
      loaded = BeanManager.getBeanLoader().loadBean(type, null);
    } else if (Configuration.class.getCanonicalName().equals(clazz)) {
      loaded = BeanManager.getBeanLoader().loadConfiguration();
    } else {
      loaded = BeanManager.getBeanLoader().loadCpuBean(type, null);
      assert CPU.class.getCanonicalName().equals(clazz);
    }
    
    ((Comp)loaded).setData("clipboard", doc.getRootElement());
    return (Comp)loaded;
  }
  
}
