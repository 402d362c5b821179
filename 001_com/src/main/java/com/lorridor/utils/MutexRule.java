package com.lorridor.utils;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.jobs.ISchedulingRule;

/**
 * Scheduling rule that contains and conflicts with itself and any resource.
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
        // Two MutexRule instances never block each other. A contained rule must also conflict
        // (the job manager refuses a nested rule that does not), so resources conflict too.
        if (rule == this || rule instanceof IResource) {      
            return true;
        }
        return false;
    }

}
