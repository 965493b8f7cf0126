/*
 * Callback with a single run method that takes no arguments and returns nothing.
 */
package com.alterel.callback;

public interface Task {
    void run();
}
