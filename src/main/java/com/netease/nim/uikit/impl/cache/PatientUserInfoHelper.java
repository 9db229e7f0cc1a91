/*
 * Holds a patient's name and record as public mutable fields on one lazily created shared
 * instance, reached through getInstance.
 */
package com.netease.nim.uikit.impl.cache;

public class PatientUserInfoHelper {
    private static PatientUserInfoHelper patientUserInfoHelper;
    public String name;
    public String record;

    private PatientUserInfoHelper() {
    }

    public static PatientUserInfoHelper getInstance() {
        if (patientUserInfoHelper == null) {
            patientUserInfoHelper = new PatientUserInfoHelper();
        }
        return patientUserInfoHelper;
    }
}
