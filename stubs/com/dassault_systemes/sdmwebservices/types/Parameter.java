package com.dassault_systemes.sdmwebservices.types;

/**
 * Stand-in for the service's Parameter type: a bean with a name and a value.
 */
public class Parameter {
    private String name;
    private String value;

    public Parameter() {
    }

    public Parameter(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
