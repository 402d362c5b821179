package com.lorridor.ui.pewizard.config;

/** This interface provides filter for configuration elements.
 */
public interface IConfigurationFilter {
    /** Provides infomation whether accept given configuration
     * @param config the accepted (or rejected) configuration
     * @return <b>true</b> if the configuration element should be included,
     * <b>false</b> otherwise.
     */
    public boolean acceptConfiguration(ConfigurationElement config);
}
