package com.lorridor.utils;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.jobs.ISchedulingRule;

/**
 * Scheduling rule that conflicts only with itself and contains itself and any resource.
 */
public class MutexRule implements ISchedulingRule{

    public MutexRule() {
        super();
    }

    /**
     * Containing any IResource lets a job holding this rule begin nested rules on workspace
     * resources.
     */
    public boolean contains(ISchedulingRule rule) {
        if (rule == this || rule instanceof IResource) { 
            return true;
        }
        return false;
    }

    public boolean isConflicting(ISchedulingRule rule) {
        // Only this same instance conflicts, so two MutexRule instances never block each other.
        if (rule == this) {      
            return true;
        }
        return false;
    }

}
