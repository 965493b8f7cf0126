/*
 * Plain mutable record that holds a process exception's name in a public field.
 */
package com.alterel.exception;

public class ProcessException {

    public String name;
}
