/*
 * Groups register assignments into named configuration steps and returns those steps in the order
 * given by a configuration sequence. The constructor filters each assignment and files it under
 * its step name, with a null step going under UNDEFINED_STEP. It then merges the assignment into
 * that step's per-register modification by OR-ing the set and clear masks. getConfigSequence walks
 * stepsOrder and emits only the steps that received assignments, so a step absent from the
 * sequence is never returned. The raw assignments are recorded for conflict reports only when
 * ServiceActivator.DEBUG is set.
 */
package com.lorridor.core.cpumodel.peripheralsmodel;

import com.lorridor.core.cpumodel.emf.registersequence.IAssign;
import com.lorridor.core.cpumodel.emf.registersequence.IConfigurationSequenceType;
import com.lorridor.core.cpumodel.emf.registersequence.IConfigurationStepType;
import com.lorridor.core.cpumodel.emf.registersequence.ISetClearMask;
import com.lorridor.core.service.ServiceActivator;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;

public class RegisterConfigSequence implements IRegisterConfigSequence {

  /**
   * Key is the name of the configuration step, value is the configuration step
   * collecting the register modifications of this step.
   */
  private Map< String, RegisterConfigurationStep > registerSettings =
      new HashMap< String, RegisterConfigurationStep >();

  /**
   * Name for configuration steps without name.
   */
  static final String UNDEFINED_STEP = "undefined";

  /**
   * Step descriptors taken from the sequence type; their ids decide which collected steps
   * getConfigSequence returns and in what order.
   */
  private List< IConfigurationStepType > stepsOrder;

  /**
   * Register name plus the bits to set and clear, copied from one assignment and later widened by
   * addAssignment when more assignments hit the same register.
   */
  static class RegisterModification implements IRegisterModification {
    private BigInteger setMask;
    private BigInteger clrMask;
    private String registerName;

    RegisterModification(IAssign registerAssignment) {
      registerName = registerAssignment.getRegister();
      clrMask = registerAssignment.getClearMask();
      setMask = registerAssignment.getSetMask();
    }

    @Override public String getRegisterName() {
      return registerName;
    }

    @Override public BigInteger getClrRegMask() {
      return clrMask;
    }

    @Override public BigInteger getSetRegMask() {
      return setMask;
    }

    @Override public String toString() {
      String result = registerName;

      // Zero masks are left out, so set 0x3 and clear 0x4 on register R prints as R |= 0x3 &=
      // ~0x4.
      if (!setMask.equals(BigInteger.ZERO)) {
        result += " |= 0x" + setMask.toString(16);
      }

      if (!clrMask.equals(BigInteger.ZERO)) {
        result += " &= ~0x" + clrMask.toString(16);
      }

      return result;
    }
  }

  /**
   * One named step; regModifications holds at most one entry per register name because
   * addAssignment replaces any earlier entry for that register.
   */
  static class RegisterConfigurationStep implements IRegisterConfigurationStep {

    private String name;
    private String description;
    // a set of modification to be done in this configuration step
    // there is just one RegsModifications instance per register
    private Set< IRegisterModification > regModifications;
    /**
     * Filled only in debug mode, so that a later clashing assignment can be validated against each
     * earlier one.
     */
    private Set< IAssign > assignments = new HashSet< IAssign >();

    RegisterConfigurationStep(String stepName, String stepDescription, Set< IRegisterModification > modifications) {
      name = stepName;
      description = stepDescription;
      regModifications = modifications;
    }

    @Override public String getName() {
      return name;
    }

    @Override public String getDescription() {
      // A null description becomes the empty string, as the interface promises.
      if (description == null) {
        return "";
      } else {
        return description;
      }
    }

    @Override public Set< IRegisterModification > getRegsModitications() {
      return regModifications;
    }

    public void addAssignment(IAssign assignment) {
      assert assignment != null;
      IRegisterModification foundRegModif = null;

      // Linear search by register name; RegisterModification does not override equals, so a set
      // lookup could not find the entry by register.
      for (IRegisterModification rm : regModifications) {
        if (rm.getRegisterName().equals(assignment.getRegister())) {
          foundRegModif = rm;
          break;
        }
      }

      // The merged entry ORs the new masks with the old ones: old set 0x01 clear 0x04 plus new set
      // 0x02 clear 0x00 gives set 0x03 clear 0x04.
      RegisterModification newRegModif = new RegisterModification(assignment);
      if (foundRegModif != null) {
        newRegModif.clrMask = newRegModif.clrMask.or(foundRegModif.getClrRegMask());
        newRegModif.setMask = newRegModif.setMask.or(foundRegModif.getSetRegMask());

        if (ServiceActivator.DEBUG) {
          // A bit that is both set and cleared means two assignments disagree; in debug mode each
          // earlier assignment is validated against the new one and any conflict found is printed.
          if (!newRegModif.clrMask.and(newRegModif.setMask).equals(BigInteger.ZERO)) {
            System.out.println("Assignment " + assignment
                + " is in conflict and shouldn't be present into common RegisterConfigurations");
            for (IAssign currentAssig : this.assignments) {
              RegisterConflict conflict = RegisterConfigurations.validate(currentAssig, assignment);
              if (conflict != null) {
                System.out.println(conflict.toString());
              }
            }
          }
        }

        // Removing the old instance before adding the merged one keeps a single modification per
        // register.
        regModifications.remove(foundRegModif);
      }

      regModifications.add(newRegModif);

      if (ServiceActivator.DEBUG) {
        this.assignments.add(assignment);
      }
    }

    public String toString() {
      String result = "Cfg.step '" + name + "'";
      result += ";\r register(s) modifications: " + regModifications.toString();
      return result;
    }
  }

  /**
   * Constructor
   * 
   * @param registerAssignments
   *          Register assignments to be included in the configuration
   *          sequence.
   * @param configurationSequance
   *          The configuration sequence defining the ordering of the
   *          configuration steps.
   */
  public RegisterConfigSequence(Collection<IAssign> registerAssignments,
      IConfigurationSequenceType configurationSequance) {
    // No step name, no automatic exclusion and no strategy, so filterAssignment is skipped and
    // every assignment is kept.
    this(null, registerAssignments, configurationSequance, false, null);
  }

  public RegisterConfigSequence(String stepName,
      Collection<IAssign> registerAssignments,
      IConfigurationSequenceType configurationSequance,
      boolean excludeAutomatic, String cfgStrategy) {
    // stepsOrder is needed to order the result, so a missing sequence fails at construction.
    if (configurationSequance == null) {
      throw new IllegalArgumentException(
          "Configuration sequence is not specified.");
    }
    this.stepsOrder = configurationSequance.getConfigurationStep();

    for (IAssign assignment : registerAssignments) {
      boolean passFilter = true;

      // Filtering runs only when automatic configurations are excluded or a strategy is given;
      // otherwise each assignment passes.
      if (excludeAutomatic || cfgStrategy != null) {
        passFilter = filterAssignment(assignment, excludeAutomatic, cfgStrategy, stepName);
      }

      if (passFilter) {
        String step = assignment.getConfigurationStep();

        if (step == null) {
          step = UNDEFINED_STEP;
        }

        // The first assignment for a step creates it, taking the description from the sequence's
        // matching step descriptor when there is one.
        RegisterConfigurationStep configStep = registerSettings.get(step);
        if (configStep == null) {
          String stepDescription = null;
          IConfigurationStepType stepDescriptor = configurationSequance
              .getConfigurationStep(step);
          if (stepDescriptor != null) {
            stepDescription = stepDescriptor.getDescription();
          }
          configStep = new RegisterConfigurationStep(step, stepDescription,
              new HashSet< IRegisterModification >());
        }
        configStep.addAssignment(assignment);
        // Re-putting an existing step is harmless; the put matters for a newly created one.
        registerSettings.put(step, configStep);

      }
    }

  }

  /**
   * Accepts an assignment only if its step matches stepName when one is given, and at least one
   * configuration of the nearest IConfigurable ancestor lists it and passes the owner and strategy
   * checks.
   */
  private boolean filterAssignment(IAssign assignment,
      boolean excludeAutomatic, String cfgStrategy, String stepName) {

    // A null step on the assignment never matches a given stepName.
    if ((stepName != null) && !(stepName.equals(assignment.getConfigurationStep()))) {
      return false;
    }

    IConfigurable configurableElement;

    try {
      // Without a configurable ancestor the loop is skipped and the assignment is rejected.
      configurableElement = (IConfigurable) Utils.getParent(assignment, IConfigurable.class);

      if (configurableElement != null) {
        // search configuration which has the assignment in it's conf
        // must take always all configurations (with defaults) for
        // determining full settings of register assignment
        Collection<? extends IConfig> requirements = configurableElement.getConfigurations();
        List<ISetClearMask> configAssignments;
        for (IConfig req : requirements) {
          configAssignments = req.getRegistersSettings()
              .getAllRegisterRestrictions();
          if (configAssignments.contains(assignment)) {
            // A null owner or the AUTO_OWNER instance, compared by reference, marks an automatic
            // configuration; continuing lets another configuration holding the same assignment
            // accept it.
            if (excludeAutomatic
                && ((req.getOwner() == null) || (IConfig.AUTO_OWNER == req
                    .getOwner()))) {
              continue; // this configuration doesn't accept the assignment
            }
            // The configuration's strategy must equal cfgStrategy exactly; a null strategy never
            // matches.
            if ((cfgStrategy != null)
                && !(cfgStrategy.equals(req.getConfigurationStrategy()))) {
              continue; // this configuration doesn't accept the assignment
            }
            return true; // accept this assignment in the sequence
          }
        }
      }
    } catch (ModelException ex) {
      // A model lookup failure is logged as a warning and the assignment is rejected.
      ServiceActivator.logAppend(IStatus.WARNING, ex.getLocalizedMessage(), ex);
    }

    return false;
  }

  /**
   * Returns the sequence of configuration steps (ordered in the way the bean
   * initializes its registers).
   * 
   * @return A list of commands that needs to be sent to the
   *         CPU to set up the bean correctly.
   */
  @Override public List< IRegisterConfigurationStep > getConfigSequence() {
    // modifications list to return that consists of steps objects in correct
    // order modifying the registers
    ArrayList< IRegisterConfigurationStep > modStepsList =
        new ArrayList< IRegisterConfigurationStep >();

    // Iterating the descriptors rather than the map gives the sequence's order; descriptors with
    // no collected assignments are skipped, and collected steps whose name has no descriptor are
    // dropped.
    for (IConfigurationStepType currentStep : stepsOrder) {
      RegisterConfigurationStep modStep = registerSettings.get(currentStep.getId());
      if (modStep != null) {
        modStepsList.add(modStep);
      }
    }

    return modStepsList;
  }

  @Override public String toString() {
    return getConfigSequence().toString();
  }

}
