package com.bramemex.auz.core.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells whether the user may update a data set. A subclass asks the host; each data set is asked
 * about once.
 */
public abstract class PermissionsChecker {

    private final Map<String, Boolean> answers = new HashMap<String, Boolean>();

    public boolean isDatasetUpdateable(String datasetName) {
        Boolean answer = answers.get(datasetName);
        if (answer == null) {
            answer = Boolean.valueOf(isDatasetUpdateableImpl(datasetName));
            answers.put(datasetName, answer);
        }
        return answer.booleanValue();
    }

    protected abstract boolean isDatasetUpdateableImpl(String datasetName);
}
