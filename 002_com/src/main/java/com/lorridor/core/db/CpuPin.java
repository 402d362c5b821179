package com.lorridor.core.db;

import com.lorridor.core.Bean;
import com.lorridor.core.BeanManager;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.SharedPEImages;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.jdom.Element;

/** Cpu database pin implementation.
 * 
 */
public class CpuPin implements ICpuPin {
	
	/** XML identifier */
	private static final String PIN_COORDINATES = "Coordinates";
	
	/** XML identifier */
	private static final String PIN_INDEX = "Index";
	
	/** XML identifier */
	private static final String PIN_HINT = "Hint";
	
	/** XML identifier */
	private static final String PIN_NAME = "Name";
	
	/** Pin position data */
	private String coords;
	
	/** Pin hint string */
	private String hint;
	
	/** Pin index */
	private int index;
	
	/** Pin name */
	private String name;

	/** Pin identifier */
	private String id;
	
	/** Allocation by beans */
	private Bean beans[];
	
	/** Project this pin belongs to */
	private IPEProject project;

    /** Allocation by signals */
    private String signals[];

    /** Allocation by inspector items */
    private String itemSymbols[];

    /** Colors of the signal routes through the pin */
    private RGB routingColors[];
    
    private int attributes = 0;
	
	public String[] allocatedByItems() {
		return itemSymbols;
	}

	public void setItemsAllocation(String[] itemSymbols) {
		this.itemSymbols = itemSymbols;
	}

	public RGB[] getPinSigRoutingColors() {
		return routingColors;
	}

	public void setPinSigRoutingColors(RGB[] routingColors) {
		this.routingColors = routingColors;
	}

	/** {@inheritDoc}
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/** {@inheritDoc}
	 */
	public String getCoords() {
		// Coordinates are stored exactly as read from the Coordinates element. They are null when
		// that element is absent.
		return coords;
	}
	
	/** {@inheritDoc}
	 */
	public String getHint() {
        return hint;
	}
	
    /** {@inheritDoc}
	 */
	public String getExtendedHint() { 
        // This class has no extra detail, so the extended hint is the same as the plain hint.
        return getHint();
	}
	
	/** {@inheritDoc}
	 */
	public int getIndex() {
		return index;
	}
	
	/** {@inheritDoc}
	 */
	public String getName() {
		return name;
	}
	
    /** Pin coordinates setter.
     * 
     * @param coords
     */
    public void setCoords(String coords) {
        this.coords = coords;
    }

    /** Pin hint setter.
     * 
     * @param hint
     */
    public void setHint(String hint) {
        this.hint = hint;
    }

    /** Pin index setter
     * 
     * @param index
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /** Pin name setter
     * 
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }
	
	/** {@inheritDoc}
	 */
	public String getSpecialName() {
        // A special name is reported only when exactly one signal is allocated. Zero signals,
        // several signals or a null array all give null.
        if (signals!=null && signals.length==1) return signals[0];
        return null;
	}
	
	/** {@inheritDoc}
	 */
	public Bean[] allocatedByBeans() {
		return beans;
	}

	public boolean isAllocated() {
		// Only bean allocation counts here. A pin allocated only by signals is reported as not
		// allocated.
		if (beans!=null && beans.length>0) return true;
		return false;
	}
	
    /** {@inheritDoc}
	 */
	public String[] allocatedBySignals() {
	    return signals;
	}
	
	/** Inner method for setting new allocation values.
	 * 
	 * @param beans array of allocated bean objects.
	 */
	public void setBeansAllocation(Bean beans[]) {
		// The caller's array is stored as given. Null means no bean allocation.
		this.beans = beans;
	}

    public void setSignalsAllocation(String[] signals) {
        this.signals = signals;
    }
	
	/** {@inheritDoc}
	 */
	public void load(Element elementItem) {
		// A missing Name child gives null from getChild, and the next line then throws. A missing
		// or non-numeric Index makes parseInt throw NumberFormatException. Hint and Coords simply
		// become null when absent.
		Element el;
		
		/* Get pin name */
		el = elementItem.getChild(PIN_NAME);
		name = el.getText();
		
		/* Get hint string */
		hint = elementItem.getChildText(PIN_HINT);

		/* Get pin number */
		index = Integer.parseInt(elementItem.getChildText(PIN_INDEX));

		/* Get pin coordinates data */
		coords = elementItem.getChildText(PIN_COORDINATES);
	}

	/** Obtain pin image.
	 * 
	 * @return Image
	 */
	public Image getImage() {
		// There is no image without a project or without any allocation array.
		if (project==null || (beans==null && signals==null)) return null;
		
		Image img = null;
        // Beans take precedence: one bean shows its own image and several show the "more" image.
        if (beans!=null) {
		    switch(beans.length) {		
		    case 0:
			    img = null;
			    break;
		    case 1:
			    img = BeanManager.getDefault().getBeanImage(beans[0].header);
			    break;
		    default:
			    img = SharedPEImages.getPEImage("more.gif");
			    break;
		    }    
        }
		
        
        // Signals are checked only when the beans produced no image, that is, a null or empty
        // array or a null bean image.
        if (signals!=null && img==null) {
		    switch(signals.length) {
		    case 0:
			    img = null;
			    break;
		    case 1:
		        // Signal names are matched exactly and case-sensitively. "NOT CONNECTED" returns
		        // null at once, which skips the final return.
		        if ("VCC".equals(signals[0])) img = SharedPEImages.getPEImage("vcc.gif"); else
		            if ("GND".equals(signals[0])) img = SharedPEImages.getPEImage("gnd.gif"); else
		                if ("SIGNAL".equals(signals[0])) img = SharedPEImages.getPEImage("signal.gif"); else
		                    if ("OTHER".equals(signals[0])) img = SharedPEImages.getPEImage("other.gif"); else
		                        if ("NOT CONNECTED".equals(signals[0])) return null; else {
		                            // An unrecognised name is printed to standard output and shown
		                            // with the generic "more" image.
		                            System.out.println("PE core CpuPin: Unknown signal name "+signals[0]);
		                            img = SharedPEImages.getPEImage("more.gif");
		                            }
		        break;
		    default:
			    img = SharedPEImages.getPEImage("more.gif");
			    break;
		    }        
        }    
		
		return img;
	}

	/** Project getter.
	 */
    public IPEProject getProject() {
        return project;
    }

    /** Project setter.
     */
    public void setProject(IPEProject project) {
        this.project = project;
    }

	public int getAttributes() {
		return attributes;
	}
	
	
}
