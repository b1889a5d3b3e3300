/*
 * Three log labels; toString returns the stored label, and after Destroy it returns null.
 */
package com.zenlelia.smbridge.logs;

public enum GeneralLogType {
    INFORMATIVE("INFORMATIVE"),
    WARNING("WARNING"),
    ERROR("ERROR");

    private String stringValue;

    GeneralLogType(String toString){
        stringValue     = toString;
    }

    @Override
    public String toString() { return stringValue; }

    public void Destroy(){
        stringValue = null;
    }
}
