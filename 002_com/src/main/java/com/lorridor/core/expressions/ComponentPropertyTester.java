/*
 * Answers Eclipse expression property tests on a component: the receiver is cast to Comp and the
 * property name selects one check, while unknown names yield false.
 */
package com.lorridor.core.expressions;

import com.lorridor.core.Bean;
import com.lorridor.core.BeanHeader;
import com.lorridor.core.CPU;
import com.lorridor.core.Comp;

import org.eclipse.core.expressions.PropertyTester;

public class ComponentPropertyTester extends PropertyTester {
	
	private static final String PROPERTY_CPU = "cpu";
	private static final String PROPERTY_SHAREABLE = "shareable";
	private static final String PROPERTY_INHERITED = "inherited";
	private static final String PROPERTY_ENABLED = "enabled";
	private static final String PROPERTY_READY = "ready";
	private static final String PROPERTY_TYPE = "type";
	
	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
			// The receiver must be a Comp; any other object makes this cast throw
			// ClassCastException.
			Comp comp = (Comp)receiver;
			
			// test "ready" property
			if(PROPERTY_READY.equals(property)){
				return comp.isReadyToEdit();
			}
			// test "enabled" property according to state of the component
			else if(PROPERTY_ENABLED.equals(property)){
				return comp.isComponentEnabled();
			}			
			// test "inherited" property ( only for Bean, has parent bean )
			else if(PROPERTY_INHERITED.equals(property)){
				// True only for a Bean with a parent bean; other components and parentless beans
				// give false.
				if( (comp instanceof Bean) && (((Bean)comp).getParentBean()!= null) ){
					return true;
				}
				return false;
			}
			// test "shareable" property ( only for Bean, has SharedDriverSupport )
			else if(PROPERTY_SHAREABLE.equals(property)){
				// A non-Bean falls out of this branch to the final false.
				if(comp instanceof Bean){
					Bean b = (Bean)comp;
					if(b.getOptionsEntry("SharedDriverSupport")!=null){
						return true;
					}
					return false;
				}
			}
			// test "cpu" property
			else if(PROPERTY_CPU.equals(property)){
				return (comp instanceof CPU);
			}// test "type" property
			else if(PROPERTY_TYPE.equals(property)){
				// Matches case-insensitively, so expected value "uart" matches requested type
				// "UART"; a non-string expected value or a missing header gives false.
				if(!(expectedValue instanceof String))
					return false;
				String expectedValueStr = (String)expectedValue;
				BeanHeader header = comp.getHeader();
				if(header != null)
					return expectedValueStr.equalsIgnoreCase(header.getRequestedType());
				else
					return false;
			}
		return false;
	}
}
