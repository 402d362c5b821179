package com.lorridor.ui.pewizard.config;

/**
 * Interface unifies configuration elements and tool configurations:
 * it provides ID to both, and also parents.
 * see {@link com.lorridor.ui.pewizard.config.ConfigurationElement} and see {@link ToolConfiguration}
 *
 */
public interface IIdentified {
    /** 
     * @return id of configuration element
     */
    public String getId();
    /** get parent collection - either Configuration collection or tool configuration */
    public IIdentified getParent();
}
