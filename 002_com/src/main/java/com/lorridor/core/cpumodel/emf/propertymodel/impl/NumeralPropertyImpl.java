/*
 * Represents one numeric peripheral property as an EMF object holding three features: a contained
 * expression, a contained numeral configuration and a default value. Features 3 to 5 are handled
 * here, and lower ids go to ModeledPropertyImpl. Writes to the two contained objects go through
 * setExpression and setConfiguration, which detach the old child, attach the new one and then send
 * one batch of notifications. The register side reads the configuration through getAssignments and
 * the IAssignConfiguration accessors. computeUserValueForAutomatic runs the mapping backwards: it
 * finds a global register assignment that matches one of the configuration's expression
 * assignments and reverse-evaluates the expression to get the user value.
 */
package com.lorridor.core.cpumodel.emf.propertymodel.impl;

import com.lorridor.core.cpumodel.emf.propertymodel.INumeralConfiguration;
import com.lorridor.core.cpumodel.emf.propertymodel.INumeralProperty;
import com.lorridor.core.cpumodel.emf.propertymodel.IPropertyModelPackage;
import com.lorridor.core.cpumodel.emf.registersequence.ExpressionValue;
import com.lorridor.core.cpumodel.emf.registersequence.IAssign;
import com.lorridor.core.cpumodel.emf.registersequence.IExprAssign;
import com.lorridor.core.cpumodel.emf.registersequence.IMappingInputType;
import com.lorridor.core.cpumodel.peripheralsmodel.IAssignConfiguration;
import com.lorridor.core.cpumodel.peripheralsmodel.IGlobalContextProvider;
import com.lorridor.core.cpumodel.peripheralsmodel.ModelException;
import com.lorridor.core.cpumodel.peripheralsmodel.RegistersSettings;
import com.lorridor.core.cpumodel.peripheralsmodel.Utils;
import com.lorridor.core.service.ServiceActivator;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class NumeralPropertyImpl extends ModeledPropertyImpl implements INumeralProperty {
	/**
	 * Contained expression (feature 3) that maps the property value onto register values;
	 * computeUserValueForAutomatic evaluates it in reverse. Null until set.
	 */
	protected IMappingInputType expression;

	/**
	 * Contained configuration (feature 4) whose expression assignments and register settings
	 * belong to this property.
	 */
	protected INumeralConfiguration configuration;

	/**
	 * Default for the default feature. Because it is null, an unset property reports null, and
	 * eIsSet comes down to a null check.
	 */
	protected static final BigInteger DEFAULT_EDEFAULT = null;

	protected BigInteger default_ = DEFAULT_EDEFAULT;

	protected NumeralPropertyImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IPropertyModelPackage.Literals.NUMERAL_PROPERTY;
	}

	public IMappingInputType getExpression() {
		return expression;
	}

	/**
	 * Swaps the field and queues a SET notification for feature 3 into msgs, or starts a chain
	 * when msgs is null. It does not touch the containment link, so callers either have done that
	 * already (setExpression) or are undoing it (eInverseRemove).
	 */
	public NotificationChain basicSetExpression(IMappingInputType newExpression, NotificationChain msgs) {
		IMappingInputType oldExpression = expression;
		expression = newExpression;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 3, oldExpression, newExpression);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Identity is compared, not equals, so setting the same instance skips the detach and attach
	 * and only sends a notification whose old and new values are equal. All notifications from the
	 * detach, the attach and the field change are dispatched together at the end.
	 */
	public void setExpression(IMappingInputType newExpression) {
		if (newExpression != expression) {
			NotificationChain msgs = null;
			// EOPPOSITE_FEATURE_BASE minus the feature id marks a containment link with no
			// explicit opposite. The old child is released from this container before the new
			// child is adopted, and adopting may remove that child from its previous container.
			if (expression != null)
				msgs = ((InternalEObject) expression).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 3, null, msgs);
			if (newExpression != null)
				msgs = ((InternalEObject) newExpression).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 3, null, msgs);
			// The field is written only after both containment updates, so listeners see the old
			// and new values in a single dispatch.
			msgs = basicSetExpression(newExpression, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, newExpression, newExpression));
	}

	public INumeralConfiguration getConfiguration() {
		return configuration;
	}

	public NotificationChain basicSetConfiguration(INumeralConfiguration newConfiguration, NotificationChain msgs) {
		INumeralConfiguration oldConfiguration = configuration;
		configuration = newConfiguration;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 4, oldConfiguration, newConfiguration);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Follows the same steps as setExpression, but for feature 4. Passing null detaches the
	 * current configuration and leaves the property without one, so getAssignments then returns
	 * null.
	 */
	public void setConfiguration(INumeralConfiguration newConfiguration) {
		if (newConfiguration != configuration) {
			NotificationChain msgs = null;
			if (configuration != null)
				msgs = ((InternalEObject) configuration).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 4, null, msgs);
			if (newConfiguration != null)
				msgs = ((InternalEObject) newConfiguration).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 4, null, msgs);
			msgs = basicSetConfiguration(newConfiguration, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, newConfiguration, newConfiguration));
	}

	public BigInteger getDefault() {
		return default_;
	}

	/**
	 * The attribute is not contained, so there is no inverse bookkeeping. A notification is sent
	 * even when the old and new values are equal.
	 */
	public void setDefault(BigInteger newDefault) {
		BigInteger oldDefault = default_;
		default_ = newDefault;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldDefault, default_));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// Called when a contained child is moved elsewhere or removed. Only the field is cleared
		// here, because the child's side is already being updated by the caller.
		switch (featureID) {
		case 3:
			return basicSetExpression(null, msgs);
		case 4:
			return basicSetConfiguration(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 3:
			return getExpression();
		case 4:
			return getConfiguration();
		case 5:
			return getDefault();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 3:
			setExpression((IMappingInputType) newValue);
			return;
		case 4:
			setConfiguration((INumeralConfiguration) newValue);
			return;
		case 5:
			setDefault((BigInteger) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 3:
			setExpression((IMappingInputType) null);
			return;
		case 4:
			setConfiguration((INumeralConfiguration) null);
			return;
		case 5:
			setDefault(DEFAULT_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 3:
			return expression != null;
		case 4:
			return configuration != null;
		case 5:
			// With a null default this is just default_ != null, so setting the value to null
			// counts as unset.
			return DEFAULT_EDEFAULT == null ? default_ != null : !DEFAULT_EDEFAULT.equals(default_);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// Proxies print only the base description, since their attributes have not been loaded.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (default: ");
		result.append(default_);
		result.append(')');
		return result.toString();
	}

	public Object getDefaultValue() {
		return getDefault();
	}

	/**
	 * Any value uses the expression assignments of the configuration; their value follows the
	 * expression result.
	 */
	@Override
	protected RegistersSettings getAssignments(Object state) {
		// The state argument is ignored. Without a configuration there are no settings and the
		// result is null.
		return getConfiguration() == null ? null : getConfiguration().getRegistersSettings();
	}

	public IAssignConfiguration getRegistersConfiguration() {
		return getConfiguration();
	}

	public Collection<? extends IAssignConfiguration> getAllRegistersConfigurations() {
		// The result is empty or a single element, so callers can iterate without a null check.
		return getConfiguration() == null ? Collections.<IAssignConfiguration> emptyList() : Collections.singletonList(getConfiguration());
	}

	public void setRegistersConfiguration(IAssignConfiguration configuration) {
		// This never stores anything. The configuration can only be changed through
		// setConfiguration, and this call only logs an error when a different one is passed.
		if (configuration != getConfiguration())
			ServiceActivator.logAppend(IStatus.ERROR, "Wrong configuration " + configuration + " for " + this); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Derives the user value from the register values that are already in place. Each expression
	 * assignment of the configuration is tried in order against each global assignment, and the
	 * first reverse evaluation that succeeds with a BigInteger is returned. Null means there was
	 * no context, no configuration, no expression, no match or only failed evaluations.
	 */
	public BigInteger computeUserValueForAutomatic() {
		try {
			IGlobalContextProvider context = Utils.getParent(this, IGlobalContextProvider.class);
			// A property outside any global context, or with no register configurations, cannot be
			// reverse-computed.
			if (context == null || context.getRegisterConfigurations() == null || getConfiguration() == null || getExpression() == null)
				return null;
			List<IAssign> assignments = context.getRegisterConfigurations().getGlobalRegisterRequirements().getAssignments();
			// The outer loop takes the property's own assignments and the inner loop takes the
			// global ones. The order matters because the first match wins.
			for (IExprAssign exprAssign : getConfiguration().getExprAssign()) {
				for (IAssign other : assignments) {
					// Skips the assignment itself, entries with no value or no mask, and entries
					// that write a different register or a different bit field. Masks are compared
					// as BigInteger values, not as objects.
					if (other == exprAssign || other.getBitFieldValue() == null || other.getBitFieldMask() == null || exprAssign.getBitFieldMask() == null
							|| !other.getRegister().equals(exprAssign.getRegister())
							|| !other.getBitFieldMask().getAsBigInteger().equals(exprAssign.getBitFieldMask().getAsBigInteger()))
						continue;
					BigInteger value = other.getBitFieldValue().getAsBigInteger();
					// The stored bit-field value is shifted back into the position given by the
					// value mask. Example: a value mask of 240 has its lowest set bit at 4, so a
					// field value of 3 becomes 48. A zero mask gives -1, and Math.max turns that
					// into no shift.
					if (exprAssign.getValueMask() != null)
						value = value.shiftLeft(Math.max(exprAssign.getValueMask().getAsBigInteger().getLowestSetBit(), 0));
					// The expression is inverted to turn the register-side value back into the
					// user input.
					ExpressionValue input = getExpression().evaluateReverse(new ExpressionValue(value));
					// A failed or non-integer result does not end the search; the loops go on to
					// the next candidate.
					if (input != null && !input.isFailed() && input.getValue() instanceof BigInteger)
						return (BigInteger) input.getValue();
				}
			}
		} catch (ModelException e) {
			// Model errors are logged and the method falls through to return null.
			ServiceActivator.logError(e);
		}
		return null;
	}
}
