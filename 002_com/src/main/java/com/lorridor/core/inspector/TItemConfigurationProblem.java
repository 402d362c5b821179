/*
 * Records one configuration problem: its severity, the feature it concerns and a description, none
 * changed after construction.
 */
package com.lorridor.core.inspector;

public class TItemConfigurationProblem {

    public enum ItemConfigurationProblemSeverity {
        CRITICAL, ERROR, WARNING
    }

    private ItemConfigurationProblemSeverity severity;
    private String featureId;
    private String problemDescription;

    public TItemConfigurationProblem(ItemConfigurationProblemSeverity severity, String featureId,
            String problemDescription) {
        // The non-empty description is checked only when assertions are enabled.
        assert problemDescription != null && !problemDescription.isEmpty();
        this.severity = severity;
        this.featureId = featureId;
        this.problemDescription = problemDescription;
    }

    public ItemConfigurationProblemSeverity getSeverity() {
        return severity;
    }

    public String getFeatureId() {
        return featureId;
    }

    public String getProblemDescription() {
        return problemDescription;
    }

    @Override
    public String toString() {
        // For example ERROR, feature X and "bad value" give "ERROR in feature X: bad value"; a
        // null severity throws NullPointerException here.
        return severity.toString() + " in feature " + featureId + ": " + problemDescription;
    }
}
