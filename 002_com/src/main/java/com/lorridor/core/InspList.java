package com.lorridor.core;

import com.lorridor.core.PEinterface.IPEProjectObject;
import com.lorridor.core.internal.InspListPropertyLookup;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.items.BoolGroupItem;
import com.lorridor.core.items.CommonStrings;
import com.lorridor.core.items.GroupPred;
import com.lorridor.core.items.IPropertyFilter;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.ListItem;
import com.lorridor.core.items.OtherItems;
import com.lorridor.debug.Logging;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.jdom.Element;

/**
 * List of inspector items (tree structure).
 *
 * The list has its owner and identification.
 */

public class InspList {

	/** Reference to the owner of the list. */
	Object owner = null;
		
	/**
	 * The list keeps the default ident "Property" until setIdent or loadList changes it.
	 */
	public InspList(Object owner) {
		this.owner = owner;
	}

	public InspList(Object owner, String identification) {
		this.owner = owner;
		ident = identification;
	}

	public boolean storeUserReadOnlyIntoState = true;

	public Object getOwner() { return owner; }

	/** List of items (tree structure).
	 * Root level InspItems assigned to this list.
	 */
	protected ArrayList<InspItem> items = new ArrayList<InspItem>();

	/** This string identifies the list. It is used in Load/Save methods to identify the list.  */
	protected String ident = "Property";
	
	public String getIdent() { return ident; }
	
	public void setIdent(String ident) { this.ident = ident; }

	public int getItemsCount() { return items.size(); }
	
	/**
	 * Returns null for an index outside 0..size-1 instead of throwing. Each call copies the whole
	 * root list into an array.
	 */
	public InspItem getItem(int index) {
		InspItem item = null;
		
		if((index >= 0) && (index < items.size()))
			item = (InspItem)items.toArray()[index];
		
		return item;
	}	

	/**
	 * Adds a new item to the item list. The item is added as a root level item.
	 * 
	 * @param item
	 */
	public void addItem(InspItem item) {
		// A null item is ignored. Otherwise the item gets a back reference to this list.
		if(item != null) {
			items.add(item);
			item.setList(this);
		}
	}
	
	
	/**
	 * Adds a new item to the item list. The item is added to the children of parentItem
	 * 
	 * @param item
	 * @param parentItem
	 */
	public void addItem(InspItem item, InspItem parentItem) {
		// Nothing happens unless both item and parent are non-null.
		if((item != null) && (parentItem != null)) {
			ArrayList<InspItem> itemsList = parentItem.getChildren();
			if(itemsList == null) {
				itemsList = new ArrayList<InspItem>();
				parentItem.setChildren(itemsList);
			}
			itemsList.add(item);
			item.setList(this);
		}
	}

	
	/**
	 * Only root-level items are removed. Children of other items are not searched.
	 */
	public void delItem(InspItem item) {
		if(item != null) {
			items.remove(item);
		}
	}
	
	
	/**
	 * Removes all items form the list
	 */
	public void clearList() {
		// Ends only because delItem removes index 0 on every pass.
		while(items.size() > 0)
			delItem(getItem(0));
	}
	

	/**
	 * Returns the item index in the list.
	 * 
	 * @param item item to search for
	 * @return index of item or -1 when not found
	 */
	public int getItemIndex(InspItem item) {
		// Compares by identity and counts down, so a duplicate entry reports its highest index.
		// When nothing matches, the loop leaves i at -1.
		int i;
		
		for(i = getItemsCount(); --i >= 0; ){
			if(getItem(i) == item)
				break;
		}
		
		return i;
	}	

	/**
	 * Finds an item by its symbol, using the lookup cache first.
	 * 
	 * @param symbol
	 * @return the item or null when not found
	 */
	public InspItem findBySymbol(String symbol) {
		if(symbol == null)
			return null;
				
		// The symbol is interned before it is used for the cache lookup and the tree search.
		symbol = symbol.intern();
		
		InspItem item = this.propertyLookupHelper.lookupProperty(symbol);
		if(item != null) {
			return item;
		}

		// On a cache miss, falls back to a full depth-first search. Misses are not cached, so an
		// unknown symbol walks the tree on every call.
		item = findBySymbol(symbol, items);
		
		if(item != null) {
			this.propertyLookupHelper.registerPropertyPath(item);			
		}
		
		return item;
	}		
	
	
	/**
	 * Recursively searches the given items and their children for the symbol.
	 * 
	 * @param symbol
	 * @param itemsList
	 * @return the item or null when not found
	 */
	public InspItem findBySymbol(String symbol, ArrayList<InspItem> itemsList) {
		// Depth-first search in pre-order: an item's children are searched before its later
		// siblings, and the first match wins.
		InspItem item = null;
		
		if(symbol == null)
			return null;
		
		if(itemsList != null) {
			for(int i = 0; i < itemsList.size(); i++) {
				item = itemsList.get(i);
				if(symbol.equals(item.getSymbol()))
					return item;
				
				if(item.hasChildren()) {
					item = findBySymbol(symbol, item.getChildren());
					if(item != null)
						return item;				
				}
				// Reset so a non-matching last item is not returned as the result.
				item = null;
			}	
		}
		
		return item;
	}	
	
	
	InspListPropertyLookup propertyLookupHelper = new InspListPropertyLookup(this);
	
	
    public boolean isError() { /* return true on any error. */
    	return error;
    }
	
	protected boolean error = false;

	/**
	 * Clears error flags in all items and also in the list.
	 */
	public void clearErrors() {
		int cnt = this.getItemsCount();
		while(--cnt >= 0)
			getItem(cnt).clearErrors();
		
		error = false;
	}
	
	/**
	 * Checks itself and all its sub items.
	 */
	public void check() {
		int cnt = this.getItemsCount();
		while(--cnt >= 0)
			getItem(cnt).check();
	}

	/**
	 * Get root level InspItems as an array.
	 * 
	 * @return
	 */
	public InspItem[] getChildren() {
		// Returns a copy, so changing the array does not change the list.
		return items.toArray(new InspItem[items.size()]);
	}
	
	/******** get items *************/
	
	/**
	 * Collects the items and all their children in a flat hierarchy.
	 * 
	 * @param filter
	 * @param arr
	 * @param skipDisabledItems
	 * @return
	 */
	protected Collection<InspItem> _getChildrenFlat(IPropertyFilter filter, ArrayList<InspItem> arr, boolean skipDisabledItems) {
		// Walks a copy of arr, parents before their children. The filter only decides inclusion;
		// children of a rejected item are still visited.
		Collection<InspItem> collect = new ArrayList<InspItem>();
		
		for (InspItem child :arr.toArray(new InspItem[0]) )
		{
			if(filter == null || filter.accept(child))
			{
				collect.add(child);
			}
			// With skipDisabledItems, a group with disabled children may itself be collected, but
			// its subtree is skipped.
			if(child.getChildren() != null && (!skipDisabledItems || child.isChildrenEnabledNoParentCheck())) {
				collect.addAll(_getChildrenFlat(filter, child.getChildren(), skipDisabledItems));
			}
		}
		
		return collect;
	}
	
	/**
	 * @param filter if not null, collect only items that were accepted via the filter.
	 * @param skipDisabledGroups if true, do not crawl into disabled nodes ({@link InspItem#isChildrenEnabledNoParentCheck()} == false)
	 * @return
	 */
	public Collection<InspItem> getChildrenFlat(IPropertyFilter filter, boolean skipDisabledGroups) {
		return _getChildrenFlat(filter, items, skipDisabledGroups);
	}
	
	
	/******** Load/Save ********/

	/**
	 * Loads list of properties from the property definition.
	 * 
	 * @param elementList
	 */
	public void loadList(Element elementList) {
		// A trailing "List" is stripped from the element name, e.g. "PropertyList" gives ident
		// "Property".
		ident = elementList.getName();
		if(ident != null && ident.endsWith("List")) {
			ident = ident.substring(0, ident.length() - "List".length());
		}
		
		List<Element> elementChildren = elementList.getChildren();
		for(Iterator<Element>  iterator = elementChildren.iterator(); iterator.hasNext();){
			Element elementItem = iterator.next();
			// Each child is a wrapper element; loadItem reads the item elements inside it. This
			// matches saveItem, which writes one ident-named wrapper per item.
			loadItem(items, elementItem, 1);
		}
	}
	
	
	/**
	 * @param elementList
	 */
	public void saveList(Element elementList){
		saveItem(items, elementList, ident);
	}
	
	
	/**
	 * @param list
	 * @param elementList
	 * @param identifier
	 */
	public void saveItem(List<InspItem> list, Element elementList, String identifier) {
		// Writes one wrapper element named identifier per item, holding one element named after
		// the item's class.
		int itemsNum = list.size();
		for(int i = 0; i < itemsNum; i++){
			InspItem item = list.get(i);

			// new element
			Element identElement = new Element(identifier);
			elementList.addContent(identElement);
			Element itemElement = createItemElement(item);
			item.saveItem(itemElement);

			identElement.addContent(itemElement);
		}		
	}
	
	
	/**
	 * @param list
	 * @param elementItem
	 * @param depth
	 * @return the last created item
	 */
	public InspItem loadItem(List<InspItem> list, Element elementItem, int depth) {
		
		// Returns the last item created, or null when elementItem is null or none could be
		// created.
		InspItem newItem = null;
		
		if(elementItem != null){
			List<Element> elementChildren = elementItem.getChildren();
			for(Iterator<Element> iterator = elementChildren.iterator(); iterator.hasNext();) {
				Element subElementItem = iterator.next();
				if(subElementItem != null) {
					String className = subElementItem.getName();
					if(className != null) {
						if(className.equals("Links")) {		// if not a property, but links in loading group/property
							// Links are resolved at once through findBySymbol, so only items
							// loaded before this point can be found.
							loadLinks(subElementItem);
						}else{
							newItem = createItemInstance(className);
							
							if(newItem != null){
								// The list reference is set before loadItem so the item can reach
								// its list while loading.
								newItem.setList(this); // set reference to this list into the item
															
								newItem.loadItem(subElementItem, depth);
								list.add(newItem);
							}
							else{
								// An unknown class is logged and skipped; loading continues with
								// the next element.
								logAppend(IStatus.ERROR, CommonStrings.ERR_ITEM_CLASS_NOT_FOUND + " '" + className + "'");
							}
						}
					}
				}
			}

		}
		
		return newItem;
	}
	
	
	private void loadLinks(Element element) {
		// A Link without an Item child, or whose symbol is not found, is silently ignored.
		List<Element> elementChildren = element.getChildren("Link");
		for(Iterator<Element> iterator = elementChildren.iterator(); iterator.hasNext();){  // this is for each Link inside Links
			Element linkItem = iterator.next(); // this is one of the Links
			Element symbolElement = linkItem.getChild("Item");
			if(symbolElement != null) {
				InspItem item = findBySymbol(symbolElement.getTextTrim());
				if(item != null)
					item.loadLinks(linkItem);
			}
		}
	}
	
	
	public Element createItemElement(InspItem item) {
		// Must stay the inverse of getPEClassJavaName in createItemInstance so saved elements load
		// back as the same class.
		String xmlElementName = BeanLoader.getPEClassLegacyName(item.getClass().getSimpleName()); // convert class name Java->XML style
		return new Element(xmlElementName);
	}
	
	
	/**
	 * Tries com.lorridor.core.items, then com.lorridor.core.HWitems, then
	 * OtherItems. Any exception counts as "not found", including a missing class, a failed cast or
	 * no no-arg constructor.
	 */
	public InspItem createItemInstance(String className) {
		InspItem newItem;
		
		className = BeanLoader.getPEClassJavaName(className); // convert class name XML->Java style

		try {
			newItem = (InspItem)Class.forName("com.lorridor.core.items." + className ).newInstance();
		} catch (Exception e) {
			newItem = null;
		}
		
		if(newItem == null){	// if not found in com.lorridor.core.items, try com.lorridor.core.HWitems
			try {
				newItem = (InspItem)Class.forName("com.lorridor.core.HWitems." + className ).newInstance();
			} catch (Exception e) {
				newItem = null;
			}
		}
		
		if(newItem == null){
			// Logged even when OtherItems then supplies an instance.
			logAppend(IStatus.ERROR, "Unsupported property class: '"+className+"'");
			newItem = OtherItems.getClass(className);
		}
		
		return newItem;
	}
	
	

	
	/**
	 * Loads the state of the items and their children.
	 * 
	 * @param itemsList
	 * @param itemStateTable
	 * @return a list of items which were not loaded, or null
	 */
	private String loadItemsState(ArrayList<InspItem> itemsList, Hashtable<String, Element> itemStateTable) {
		// Matches items to saved state by symbol. Children are visited even when their parent has
		// no saved state.
		String notLoaded = null;
		
		for(int i = 0; i < itemsList.size(); i++){
			
			InspItem item = itemsList.get(i);
			
			if(item != null){
				String symbol = item.getSymbol();
				
				Element elementItem = itemStateTable.get(symbol);
				
				if(elementItem != null){
					try {
						item.loadItemState(elementItem, 1);
					} catch (Exception e) {
						String ownerString;
						if(owner instanceof Comp){
							ownerString = ((Comp)owner).header.name;
						}else{
							ownerString = "??";
						}
						Logging.log("InspList.loadState: Error loading item state (" + ownerString + ":" + symbol + "):" + e.getMessage(), "com.elnerix.lorridor.core");
						PEDebug.printStackTraceForDebug(e);
					}
				}else{
					if(notLoaded == null)
						notLoaded = symbol;
					notLoaded += ", " + symbol;
				}
				
				ArrayList<InspItem> children = item.getChildren();
				if(children != null){
					String notLoadedChildren = loadItemsState(children, itemStateTable);
					if(notLoadedChildren != null){
						if(notLoaded == null)
							notLoaded = notLoadedChildren;
						notLoaded += ", " + symbol;
					}
				}
			}
		}
		
		return notLoaded;
	}
	
	
	/**
	 * @param elementList
	 */
	public boolean loadState(Element elementList){
		if(elementList == null)
			return false;
		
		String listName = elementList.getChildText("List");
		if(listName != null)
			listName = "List: " + listName + ", ";
		else
			listName = "";
		
		// Keyed by the ItemSymbol text. For duplicate symbols the later element wins, and elements
		// without ItemSymbol are ignored.
		Hashtable<String, Element> itemStateTable = new Hashtable<String, Element>();
		
		
		List<Element> elementChildren = elementList.getChildren();
		for(Iterator<Element> elemStateIterator = elementChildren.iterator(); elemStateIterator.hasNext();){
			Element elementItem = elemStateIterator.next();
			String symbolElement = elementItem.getChildText("ItemSymbol");
			
			if(symbolElement != null)
				itemStateTable.put(symbolElement, elementItem);
		}
		
		
		loadItemsState(items, itemStateTable);
			
		// Returns false only for a null element.
		return true;
	}
	
	
	/**
	 * Existing ItemState elements are rewritten in place, not appended. Entries for other symbols
	 * stay in the element, except those of the entries a list item no longer has.
	 */
	public boolean saveState(Element elementList) {
		
		int itemsNum = this.getItemsCount();
		
		
		// get elements from previouseState
		Hashtable<String, Element> previouseStateTable = new Hashtable<String, Element>();
		
		List<Element> elementChildren = elementList.getChildren("ItemState");
		for(Iterator<Element> iterator = elementChildren.iterator(); iterator.hasNext();){
			Element elementItem = iterator.next();
			String symbol = elementItem.getChildText("ItemSymbol");
			
			if(symbol != null)
				previouseStateTable.put(symbol, elementItem);
		}
		
		for(int i = 0; i < itemsNum; i++){
			InspItem item = getItem(i);
			
			saveItemState(elementList, item, previouseStateTable);
		}
		
		return true;
	}
	
	
	/**
	 * Recursive method that stores the state for the item and all its sub items.
	 * 
	 * @param elementList
	 * @param item
	 * @param previousStateTable
	 */
	private void saveItemState(Element elementList, InspItem item, Hashtable<String, Element> previousStateTable) {
		
		String itemSymbol = item.getSymbol();
		
		Element elementItem = previousStateTable.get(itemSymbol);
		// A new element is appended only when the item reports it saved something. An existing
		// element is kept whatever saveItemState returns.
		if(elementItem == null){		// if element with symbol was not found, create new element
			// create new Element
			elementItem = new Element("ItemState");
			if(item.saveItemState(elementItem))
				elementList.addContent(elementItem);	
			
		}else{
			item.saveItemState(elementItem);
		}
		// The states of the entries a list no longer has go: one of a shared component's entries
		// switched back to distinct would be saved again, a copy with the number of another.
		if(item instanceof ListItem) {
			ListItem listItem = (ListItem)item;
			for(int i = listItem.getChildren().size(); previousStateTable.containsKey(listItem.getItemSymbol(i)); i++)
				elementList.removeContent(previousStateTable.remove(listItem.getItemSymbol(i)));
		}

		
		if(item.hasChildren()) {
			ArrayList<InspItem> itemsList;
			itemsList = item.getChildren();
			
			for(int i = 0; i < itemsList.size(); i++){
				InspItem subItem = itemsList.get(i);
				
				saveItemState(elementList, subItem, previousStateTable);
			}
		}else{
			return;
		}
	}
	

	/**
	 * @param Severity
	 * @param Message
	 */
	public void logAppend(int Severity, String Message) {
		PECoreActivator.logAppend(Severity, Message);
	}

	public String setItemValue(InspItem inspItem, String newItemValue) {
		return setItemValue(inspItem, newItemValue, false);
	}
	
	/**
	 * A non-Comp owner only gets the value echoed back; nothing is applied. Values go to the
	 * background job only when requested, the component is not in transaction mode and the project
	 * is non-null.
	 */
	public String setItemValue(InspItem inspItem, String newItemValue, boolean setOnBackground) {

		if(!(owner instanceof Comp))		// if the owner is a component -> apply changes
			return newItemValue;			// or else just return the new value.
		
		QueueObject queueObject = new QueueObject();
		queueObject.comp = (Comp)owner;
		queueObject.result = new StringBuffer().append(newItemValue);
		queueObject.project = (ProjectPE)((Comp)getOwner()).getProject();
		queueObject.isBusyIncrementRequired = inspItem.isSetTextLockNeeded();
		queueObject.inspItem = inspItem;
		queueObject.newItemValue = newItemValue;
		
		// The busy counter is raised before queuing and lowered in the finally of
		// proceedSetItemValue. Every increment must therefore reach that method.
		if(queueObject.isBusyIncrementRequired)
		{
			queueObject.project.idleBusy.increment();
		}
		
		if(setOnBackground && !queueObject.comp.isTransactionMode() && queueObject.project != null){

			// The item shows the new text at once; it is applied again when the job dequeues it.
			inspItem.setText(newItemValue, false);		// set again when the queued value is processed

			try{
			setValueQueue.put(queueObject);
			// The count sizes the progress monitor; the job resets it to 0 when it finishes.
			setValueQueueCount++;
			}catch(InterruptedException e){
				e.printStackTrace();
			}
			
			// Only one Job object is ever created. Scheduling it while it runs makes Eclipse run
			// it again afterwards, which picks up late values.
			synchronized(this)		// only one job instance is created
			{
				if(setValueJob == null){
					setValueJob = new Job("Validation of Component in Processor Expert"){

						protected IStatus run(IProgressMonitor monitor) {
							int remainingWork = 0;	
							int queueCount = setValueQueueCount;								
							int worked = 0;
							SubMonitor subMonitor = SubMonitor.convert(monitor, setValueQueueCount + 1);

							QueueObject qObject = null;
							while(true) {
								
								// A positive difference means values were queued since the monitor
								// was sized. Example: 3 queued, 2 done, 2 more arrive, so the new
								// total is 6 and worked(2) is re-applied.
								remainingWork = setValueQueueCount - queueCount; 
								if( setValueQueue.isEmpty() && remainingWork == 0){
									break;
								}
							
								try{
									
									if(remainingWork > 0)	// new values were queued meanwhile
									{
										subMonitor = SubMonitor.convert(monitor, setValueQueueCount + 1 );
										subMonitor.worked(worked);
										queueCount = setValueQueueCount;
										
									}
																				
									qObject = setValueQueue.take();
								
									if(qObject != null)
									{
										proceedSetItemValue(qObject);
										subMonitor.worked(1);
										worked++;
										
									}
									
								}catch(Exception e){
									e.printStackTrace();
								}
								// After the last queued value, and only when no busy operation is
								// pending, waits for the project to finish updating.
								if( setValueQueue.isEmpty() && qObject != null && qObject.project.idleBusy.getValue() == 0)
								{
									qObject.project.waitForUpdated(false, 5000);
								}
							}
							
							subMonitor.done();
							
							setValueQueueCount = 0;			
									
							return Status.OK_STATUS;
						}
					};							
					setValueJob.setUser(false);
				}
			}				
			setValueJob.schedule();
		}else {
			proceedSetItemValue(queueObject);
		}
		
		// On the background path the job usually has not run yet, so this is normally the
		// requested value.
		return queueObject.result.toString();
	}
	
	private class QueueObject{
		public Comp comp;
		public StringBuffer result;
		public ProjectPE project;
		public boolean isBusyIncrementRequired;
		public InspItem inspItem;
		public String newItemValue;

		public QueueObject() {
		}
	}
	

	protected LinkedBlockingQueue<QueueObject> setValueQueue = new LinkedBlockingQueue<QueueObject>(); 	
	protected Job setValueJob;
	protected int setValueQueueCount;
	
	/**
	 * Processes a setItemValue request stored in a QueueObject.
	 * @param qObject
	 */
	protected void proceedSetItemValue(QueueObject qObject) {
		try{ 
			// Holds the component mutex for the whole change. A deleted component is skipped, but
			// the finally block still runs and keeps the busy counter balanced.
			synchronized (qObject.comp.getMutex()) {				
				if(qObject.comp.isComponentDeleted()){
					return;	// if deleted already, nothing to do.
				}
				qObject.comp.setValue(qObject.inspItem.getSymbol(), qObject.newItemValue);
				
				qObject.comp.invalidate(qObject.inspItem instanceof ListItem);
			
				// Mode 0 updates the item (a GroupPred only itself). Mode 2 writes the text
				// directly because no update follows. Other modes do neither.
				switch(qObject.comp.getTransactionMode())
				{
					case 0:
						if(qObject.inspItem instanceof GroupPred)
							((GroupPred)qObject.inspItem).updateItemOnly();
						else
							qObject.inspItem.update();
						break;
					case 2:
						qObject.inspItem.setServiceItem(null);
						qObject.inspItem.setText(qObject.newItemValue, false);			// set new value to the item, as there is no update later
						
						if(qObject.inspItem instanceof ListItem)
							((ListItem)qObject.inspItem).checkMinMaxItems();
						break;
					default:
						// update is not called.
						break;
				}
				
				// Called in every transaction mode once the value is set.
				qObject.inspItem.textValueApplied(qObject.newItemValue);
			}
		}finally{
			if(qObject.project != null && qObject.isBusyIncrementRequired)
			{
				qObject.project.idleBusy.decrement();
			}
			
			// The caller gets the item's text after applying, which may differ from the request. A
			// BoolGroupItem keeps the requested value.
			if(!(qObject.inspItem instanceof BoolGroupItem)){
				qObject.result.setLength(0);
				qObject.result.append(qObject.inspItem.getText());
			}
		}
	}
	
	

	/**
	 * Invalidates popup values of all items that need them.
	 */
	private void popupValues() {
		// Only Bean owners with a project are handled. The timing is printed only when that debug
		// bit is set and the pass took over 20 ms.
		if(owner != null && owner instanceof Bean )
		{
			Bean bean = (Bean)owner;
			
			ProjectPE project = (ProjectPE) bean.getProject();
			if(project == null)
			{
				return;
			}
			
			Collection<InspItem> list = getChildrenFlat(new IPropertyFilter() {
				
				@Override
				public boolean accept(InspItem item) {					
					return item.needsPopupValues();
				}
			} , false);  
			
			long timeStampStart = System.currentTimeMillis();
			for(InspItem item : list)
			{				
				item.invalidatePopupValues();
			}
			if((PEDebug.getDebugLevel() & PEDebug.DEBUG_SHOW_PERFORMANCE_MESSAGES) > 0){
				long timeStampStarted = System.currentTimeMillis();
				
				if((timeStampStarted - timeStampStart) > 20) {
					System.out.println("PExAction: Get variant popup items for " + ident + " list of " + bean.getName() + " took " + (timeStampStarted - timeStampStart) + " ms.");
				}
			}
		}
		
		
	}


	/**
	 * Updates popup values and all root items that have a service item assigned.
	 */
	public void update() {
		// A Comp owner is skipped when its project is not ready, it is in transaction mode 2, or
		// it is deleted. Other owners are always updated.
		if(owner != null && owner instanceof Comp ){
			Comp comp = (Comp)owner;
			
			if(!comp.getProject().isProjectReady())
			{
				return;
			}
			
			if(comp.getTransactionMode() == IPEProjectObject.tmDONT_SEND_TO_SERVICE)
				return;
			if(comp.isComponentDeleted())
				return;
		}
		
		// update popup values if needed
		popupValues();
		
		InspItem item;
		for(int i = 0; i < getItemsCount(); i++){
			item = getItem(i);
				try{
					// An exception from one item is printed and the loop continues with the next
					// root item.
					if(item.isServiceItemAssigned() || PEDebug.isFSLdebug()){		// items for which service items were not found will not be updated, that would cause error messages.
						item.update();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
		}
	}
	
	public static class FilterErrorVisibleItems implements IPropertyFilter {
		@Override
		public boolean accept(InspItem item) {
    		if(item.getStatus() == InspItem.STATUS_ERROR						// only error items
    		&& item.isVisible()								// only of a visible type
    		&& item.isItemEnabled()	)						// only the enabled items
    		{	// user should not care of errors of invisible or disabled items
    					
    				if(item.isAllParentsVisible()){		// only items that are visible also in filter tree.
    					return true;
    				}
    		}
    		return false;
		}
	}
	
	public static class FilterErrorItemsDebug implements IPropertyFilter {
		@Override
		public boolean accept(InspItem item) {
    		// Same as FilterErrorVisibleItems but without the isVisible check, so hidden-type
    		// items are included.
    		if(item.getStatus() == InspItem.STATUS_ERROR						// only error items
    		&& item.isItemEnabled()							// only the enabled items
    		)	
    		{	
    					if(item.isAllParentsVisible()){		// only items that are visible also in filter tree.
    						return true;
    					}
    		}
    		return false;
		}
	}
	
	/**
	 * Collects all visible error items, skipping disabled groups.
	 */
	public Collection<InspItem> getErrorChildren()
	{
		// Groups with disabled children are not crawled.
		return getChildrenFlat(new FilterErrorVisibleItems(), true);
	}
	
	/**
	 * Collects error items including those of a hidden type, skipping disabled groups.
	 */
	Collection<InspItem> getErrorChildrenInclHidden()
	{
		return getChildrenFlat(new FilterErrorItemsDebug(), true);
	}
}
