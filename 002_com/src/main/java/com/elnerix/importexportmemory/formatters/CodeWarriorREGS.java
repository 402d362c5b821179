package com.elnerix.importexportmemory.formatters;

import com.elnerix.importexportmemory.model.DataBlock;
import com.elnerix.importexportmemory.model.IDataBlock;
import com.lorridor.ui.inspector.custom.ddr.DdrMemoryImporter;

import java.io.BufferedReader;
import java.io.CharConversionException;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXParseException;

/**
 * Converts between an XML register-group document and a fixed-size byte image of registers. Before
 * encodeData runs, the names, addresses and offsets lists must be supplied through setParameters.
 */
public class CodeWarriorREGS extends TextFormatter {

	public List<String> names;
	public List<String> addreses;
	public List<String> offsets;
	/**
	 * Set from the block base address on each decodeData call. writeReg computes array offsets
	 * relative to it.
	 */
	private static long DDR_MC_OFFSET;

	/**
	 * The decoded image always has this many bytes. Every register location must lie within it,
	 * counted from the base address.
	 */
	private static final int SIZE = 100000;
	private static int controllerNumber = 0;
	private static long ControllerSize = 0;
	private static Document document;

	/**
	 * Returns null for a size of zero or less.
	 */
	private static byte[] generateZeroBytes(int size) {
		if (size <= 0) {
			return null;
		}

		byte[] rawData = new byte[size];

		for (int i = 0; i < size; i++) {
			rawData[i] = (byte) 0;
		}

		return rawData;
	}

	public static void SetControllerSize(int value) {
		ControllerSize = value;
	}

	public String getName() {
		return Messages.Formatter_CodeWarriorRegistersname;
	}

	private static long DDR_CONTROLLER_MEMORY_MAP_LAST_OFFSET = Long.parseLong(
			"E58", 16);

	private static void writeReg(byte[] rawData, Long loc, Long val) {
		// Writes a 32-bit value big-endian. For example, 0x12345678 at base + 8 fills offsets 8 to
		// 11 with 12 34 56 78. A location outside the image throws, and decodeData reports that as
		// a wrong format or start address.
		int offset = (int) (loc - DDR_MC_OFFSET);
		rawData[offset] = (byte) (int) ((val & 0xFF000000L) >> 24);
		rawData[offset + 1] = (byte) (int) ((val & 0x00FF0000L) >> 16);
		rawData[offset + 2] = (byte) (int) ((val & 0x0000FF00L) >> 8);
		rawData[offset + 3] = (byte) (int) ((val & 0x000000FFL));
	}

	// obtaining the rawData from the XML code

	public IDataBlock[] decodeData(IDataBlock inData) throws Exception {
		String[] rows = inData.getEncodedData();
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < rows.length; i++) {
			buf.append(rows[i]);
		}
		String contentFile = buf.toString();

		// generate the zero sequence over the controller range
		byte[] rawData = generateZeroBytes(SIZE);

		// receive the starting Address from the decoded data block
		BigInteger baseAddress = ((DataBlock) inData).getBaseAddress();
		// The block must already carry a base address; FileEndpoint sets it from the controller
		// address.
		DDR_MC_OFFSET = baseAddress.longValue();

		// get the controller number from the DDR memory importer
		controllerNumber = DdrMemoryImporter.getControllerNumber();

		// the list of register groups
		NodeList listofRegisterGroups = null;

		// the XML parser factory
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// do not resolve external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			// XML file parsing from now
			DocumentBuilder docBuilder = factory.newDocumentBuilder();
			// With no error handler set, parse problems surface only as the exceptions caught
			// below.
			docBuilder.setErrorHandler(null);
			// getBytes uses the platform default charset.
			document = docBuilder.parse(new ByteArrayInputStream(contentFile
					.getBytes()));

			// normalize the docment
			document.getDocumentElement().normalize();

			listofRegisterGroups = document
					.getElementsByTagName("register-group");
			// initialize the currentNodeName variable
			String currentNodeName = "first";
			
			// parse each group of registers
			for (int i = 0; i < listofRegisterGroups.getLength(); i++) {
				// A group that is not an element, or has no children, stops the import. The
				// message names the last node seen, or "first" if none was seen.
				if (listofRegisterGroups.item(i).getNodeType() == Node.ELEMENT_NODE
						&& listofRegisterGroups.item(i).hasChildNodes()) {
					// The group's first attribute is used only to name it in error messages.
					currentNodeName = listofRegisterGroups.item(i)
							.getAttributes().item(0).getNodeValue();
					NodeList registers = listofRegisterGroups.item(i)
							.getChildNodes();

					for (int r = 0; r < registers.getLength(); r++) {
						Node registerNode = registers.item(r);
						// only element nodes are registers; other nodes are skipped
						if (registerNode.getNodeType() == Node.ELEMENT_NODE) {
							Element register = (Element) registerNode;

							currentNodeName = register.getAttribute("name");
							String value = register
									.getElementsByTagName("value").item(0)
									.getTextContent();
							// Every register needs value and location children. Characters 3 to 10
							// of the location are read as 8 hex digits. The value drops its first
							// two characters, e.g. "0x1F" parses as 0x1F.
							String location = register
									.getElementsByTagName("location").item(0)
									.getTextContent();

							// take the 8 hex digits of the location starting
							// at index 3
							Long loc = Long.parseLong(location.substring(3, 11), 16);

							// take the value obtained from the 2nd position
							// onwards
							Long val = Long.parseLong(value.substring(2), 16);
							
							// write the registers in the byte array
							writeReg(rawData, loc, val);
						}
					}
				} else
					throw new ParseException(
							"Error: Incorrect CodeWarriorRegs format for "
									+ currentNodeName + " node!", 0);
			}
		} catch (CharConversionException e) {
			throw new Exception("The imported file format must be XML. Please, choose another file!");
		} catch (SAXParseException e) {
			throw new Exception("The imported file format must be XML. Please, choose another file!");
		} catch (IOException e) {
			throw e;
		} catch (ParseException e) {
			// A ParseException keeps its own message. Any other failure falls through to the
			// generic message below.
			throw new Exception(e.getMessage());
		} catch (Exception e) {
			throw new Exception(
					"The imported file format is not the right one or the start address is wrong! ");
		}

		// specify the addressable size
		int addressableSize = ((DataBlock) inData).getAddressableSize();
		DataBlock blockData = new DataBlock(addressableSize);

		// The block covers the whole image, not just the registers that were written.
		blockData.setRawData(rawData);
		blockData.setBaseAddress(baseAddress);

		return new DataBlock[] { blockData };
	}

	/** Indicates if the source character data contains the address field */
	public boolean formatContainsAddress() {
		return true;
	}

	@Override
	public IDataBlock readData(BufferedReader in, int addressableSize)
			throws Exception {
		ArrayList<String> lines = new ArrayList<String>();
		try {
			String currentLine;
			while ((currentLine = in.readLine()) != null) {
				if (currentLine.length() >= 0)
					lines.add(currentLine);
			}
		} catch (IOException e) {
			throw e;
		}
		DataBlock block = new DataBlock(addressableSize);
		block.setEncodedData(lines.toArray(new String[lines.size()]));
		return block;
	}

	@Override
	public void encodeData(IDataBlock inData) throws Exception {

		ArrayList<String> records = new ArrayList<String>();
		String name = null;
		String adress = null;
		String offset = null;
		int controllerNumber;

		// create the document builder
		DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = dbfac.newDocumentBuilder();

		// create a new document
		Document doc = docBuilder.newDocument();
		// normalize the document
		doc.normalize();

		// write the root - register-groups
		Element root = doc.createElement("register-groups");
		doc.appendChild(root);

		// derive the controller number from the first register name
		if (names.get(0).startsWith("DDRMC")) {
			// The prefix of the first name picks the group number: DDRMC or DDR1 gives 1, DDR3
			// gives 3, anything else gives 2. The names list must not be empty.
			controllerNumber = 1;
		} else if (names.get(0).startsWith("DDR1")) {
			controllerNumber = 1;
		} else if (names.get(0).startsWith("DDR3")) {
			controllerNumber = 3;
		} else {
			controllerNumber = 2;
		}
		// create the register group, with the attribute from the controller number
		Element registerGroup = doc.createElement("register-group");
		registerGroup.setAttribute("name", "DDR memory controller "
				+ controllerNumber);
		// append the register group to root
		root.appendChild(registerGroup);

		Element value = null;
		Element location = null;
		// The three lists are read in parallel by index. A register that fails is printed and
		// skipped, and the loop goes on.
		for (int i = 0; i < names.size(); i++) {
			try {
				// take the three data
				name = names.get(i);
				adress = addreses.get(i);
				offset = offsets.get(i);

				// create the value element
				value = doc.createElement("value");
				// create the value and put it into the document builder
				Text textValue = doc.createTextNode(offset);
				// The offsets list supplies the value text and the addresses list supplies the
				// location.
				value.appendChild(textValue);

				// create the location element
				location = doc.createElement("location");
				// create the value and put it into the document builder
				Text textLocation = doc.createTextNode(adress);
				location.appendChild(textLocation);

				// create the custom group
				Element customGroups = doc.createElement("custom-groups");

				// create a register and set the element name
				Element register = doc.createElement("register");
				register.setAttribute("name", name);

				// append the register to the register group
				registerGroup.appendChild(register);

				// append the value and the location within the register
				register.appendChild(value);
				register.appendChild(location);
				register.appendChild(customGroups);

				registerGroup.appendChild(register);
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
		}

		// transform the document into a string
		String outputString = getStringFromDocument(doc);
		// add the data from the output string in records
		records.add(outputString);
		// The whole document is stored as one encoded row.
		inData.setEncodedData(records.toArray(new String[records.size()]));

	}

	/**
	 * Returns null if the transform fails. The indent-amount key sets 4 spaces per level for the
	 * Apache transformer.
	 */
	public String getStringFromDocument(Document doc) {
		try {
			DOMSource domSource = new DOMSource(doc);
			StringWriter writer = new StringWriter();
			StreamResult result = new StreamResult(writer);
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer transformer = tf.newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(
					"{http://xml.apache.org/xslt}indent-amount", "4");
			transformer.transform(domSource, result);
			return writer.toString();
		} catch (TransformerException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public void setNamesSet(List<String> mylist) {
		this.names = mylist;
	}

	/**
	 * Arguments are in the order addresses, offsets, names.
	 */
	public void setParameters(List<String> myaddress, List<String> myoffset,
			List<String> mylist) {
		this.names = mylist;
		this.addreses = myaddress;
		this.offsets = myoffset;
	}

}
