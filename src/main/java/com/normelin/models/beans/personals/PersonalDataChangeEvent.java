/*
 * Immutable event that pairs an integer edit type with a string value; both are set only by the
 * constructor and read through getters.
 */
package com.normelin.models.beans.personals;

public class PersonalDataChangeEvent {
    public PersonalDataChangeEvent(int editType,String value) {
        this.editType = editType;
        this.value = value;
    }

    private int editType;

    public int getEditType() {
        return editType;
    }

    public String getValue() {
        return value;
    }

    private String value;
}
