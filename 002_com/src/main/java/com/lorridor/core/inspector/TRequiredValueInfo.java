package com.lorridor.core.inspector;

import com.lorridor.runtime.system.TObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * TRequiredValueInfo stores information about
 * all components which want to 'require' a specific value
 * to a given 'symbol' (= inspector item with a name).
 * Using thi information, contradictory requirements of different
 * components for the same symbol can be recognized.
 */
public class TRequiredValueInfo extends TObject
{
	
	/**
	 * RequirmentOwnerInfo is inner structure which contains
	 * information about a component which has 'required' a specific value
	 * to a given 'symbol'.  
	 * Using this informaiton, a component which has caused
	 * a contradictory requirements can be i dentified.
	 */
	public class RequirmentOwnerInfo  
	{
		int  ownerCompNumb;
		private TInspItem ownerItem;
		String  required_Value;
		private String reasonDescription;
		boolean requiredToLinkedCompFrom3rdParty;
		
		/**
		 * The component number and the 3rd-party flag are set only here; updateOwnerInfo never
		 * changes them, so both stay fixed for the life of the entry.
		 */
		public RequirmentOwnerInfo (int ownerCompNumb, TInspItem ownerItem, String requiredValue, 
				String reasonDescr, boolean requiredToLinkedCompFrom3rdParty) 
		{
			this.ownerCompNumb = ownerCompNumb;
			this.requiredToLinkedCompFrom3rdParty = requiredToLinkedCompFrom3rdParty;
			updateOwnerInfo (ownerItem, requiredValue, reasonDescr);
		}
		
		/**
		 * RequiredValueInfo.RequirmentOwnerInfo.updateOwnerInfo replaces the owner item,
		 * the required value and the reason description of this requirement.
		 */
		public void updateOwnerInfo (TInspItem newOwnerItem, String updatedRequiredValue, String reasonDescr)
		{
			this.ownerItem      = newOwnerItem;
			this.required_Value = updatedRequiredValue;
			this.reasonDescription = reasonDescr;
		}

		public int getOwnerCompId() {
			return ownerCompNumb;
		}

		/**
		 * @return returns owner of given symbol value requirement
		 */
		public TInspItem getOwnerItem() {
			return ownerItem;
		}

		public String getRequiredValue() {
			return required_Value;
		}
		
		public String getReasonDescription() {
			return reasonDescription;
		}
		
		@Override
		public String toString() {
			return required_Value + "= from component "+ownerCompNumb+
					(requiredToLinkedCompFrom3rdParty ? "/from 3rd party" : "") + ", " +reasonDescription;
		}
		
	} // class RequirementOwnerInfo

	public String	originalValue;
	boolean wasReadOnly;
	String requiredValue;
	List<RequirmentOwnerInfo> owners;
	
	@Override
	public void _init()
	{
		if (_init_called) return;
		super._init();
		originalValue = "";
		requiredValue = "";
	}

	/**
	 * The owners' entries are copied into this object's own list.
	 */
	public void _copy(TRequiredValueInfo _origin)
	{
		originalValue = _origin.originalValue;
		requiredValue = _origin.requiredValue;
		wasReadOnly = _origin.wasReadOnly;
		owners.clear();
		owners.addAll(_origin.owners);
	}

	public Object _clone()
	{
		TRequiredValueInfo dest = new TRequiredValueInfo();
		dest._copy(this);
		return dest;
	}

	/**
	 * owners is created here and starts empty; _init does not create it.
	 */
	public TRequiredValueInfo()
	{
		_init();
		owners = new ArrayList <RequirmentOwnerInfo> ();
	}
	
	/**
	 * No check is made for an existing entry of the same component, so one component can own
	 * several entries and the find methods return the first one added.
	 */
	public void addOwnerRequirement (int compNumb, TInspItem ownerItem, String reqValue, 
			String reasonDescr, boolean requiredToLinkedCompFrom3rdParty)
	{
		RequirmentOwnerInfo ownerInfo = new RequirmentOwnerInfo (compNumb, ownerItem, reqValue, reasonDescr, requiredToLinkedCompFrom3rdParty);
		owners.add(ownerInfo);
	}


	public boolean containsAnyRequirement()
	{
		if( owners.size() > 0 ) {
			return true;
		} else {
			return false;
		}
	} // containsAnyRequirement()
	
	/**
	 * TRequiredValueInfo.findOwnerRequirements looks for requirement of some component
	 * @param compNumb is component id whose requirement is looked for
	 * @param include3rdPartyReqs if true, any requirement to a linked component from 3rd party matches too
	 * @return component requirement
	 */
	public RequirmentOwnerInfo findOwnerRequirements (int compNumb, boolean include3rdPartyReqs)
	{
		// Returns the first match in insertion order, or null if none matches. With
		// include3rdPartyReqs true, any 3rd-party entry matches whatever its component number, so
		// the result may belong to another component.
		for (RequirmentOwnerInfo ownerInfo : owners) {
			if ( ownerInfo.ownerCompNumb == compNumb ||
				 (include3rdPartyReqs && ownerInfo.requiredToLinkedCompFrom3rdParty ) ) {
				return ownerInfo;
			}
		}
		return null;
	} // findOwnerRequirements()


	/**
	 * TRequiredValueInfo.findOwnerRequirement looks for requirement of some component
	 * @param compNumb is component id whose requirement is looked for
	 * @return component requirement
	 */
	public RequirmentOwnerInfo findOwnerRequirement (int compNumb, boolean reqToLinkedCompFrom3RdParty)
	{
		// Both the component number and the 3rd-party flag must match, so one component can hold
		// one entry of each kind side by side.
		for (RequirmentOwnerInfo ownerInfo : owners) {
			if ( ownerInfo.ownerCompNumb == compNumb &&
				 ownerInfo.requiredToLinkedCompFrom3rdParty == reqToLinkedCompFrom3RdParty) {
				return ownerInfo;
			}
		}
		return null;
	} // findOwnerRequirement()

	/**
	 * Returns null both for a conflict and for no owners at all; containsAnyRequirement tells
	 * these apart. Example: owners requiring "1" and "1" give "1", while "1" and "2" give null.
	 */
	public String getRequiredValue ()
	{
		// check if all owners have the same requirement.
		// If so, return this value. Otherwise return null!
		String reqValue = null;
		for (RequirmentOwnerInfo ownerInfo : owners) {
			if (reqValue == null) {
				reqValue = ownerInfo.required_Value;
			} else if (!reqValue.equals(ownerInfo.required_Value)) {
				return null;
			}	
		}
		return reqValue;
	} // getRequiredValue


	public boolean getWasReadOnly() 
	{
		return wasReadOnly;
	}

	@Override
	public void Destroy ()
	{
		// owners is null after this, so the object must not be used again.
		owners.clear();
		owners = null;
		super.Destroy();
	}

}
