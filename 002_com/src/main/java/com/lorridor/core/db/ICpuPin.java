package com.lorridor.core.db;

import org.eclipse.swt.graphics.Image;
import org.jdom.Element;

/** Interface for cpu pin information.
 * CpuPin stores all information related
 * to particular pin of selected derivative.
 * 
 */

public interface ICpuPin extends ICPUDeviceAllocable {
	
    /** pin is input */
    public final static int F_INPUT=1;
    
    /** pin is output */
    public final static int F_OUTPUT=2;
    
    /** pin has input connected */
    public final static int F_INPUT_CONNECTED=4;
    
    /** pin has output connected */
    public final static int F_OUTPUT_CONNECTED=8;


    
    /** Return pin coordinates.
     * Output data has specific format.
     * 
     * @return pin coordinates data
     */
    public String getCoords();
    
    /** Return pin index.
     *  
     * @return pin index
     */
    public int getIndex();
    
    /** Return internal special signal
     * name in string if it is assigned
     * to this pin object. It returns
     * null in opposite case. So it can
     * be used also for testing if
     * special signal name is assigned
     * or not. 
     * 
     * @return special signal name or null
     */
    public String getSpecialName();
    
    /** Load settings method.
     * 
     * @param elementItem
     */	
    public void load(Element elementItem);
    
	/** Obtain pin image.
	 * 
	 * @return Image image or null
	 */
	public Image getImage();
    
    /** Return pin attributes.
     * See the F_* flags above.
     * 
     * @return pin attributes.
     */
    public int getAttributes();
   
}
