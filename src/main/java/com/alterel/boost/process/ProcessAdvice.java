/*
 * A rule's advice: a tag string and an integer level, default 0.
 */
package com.alterel.boost.process;

public class ProcessAdvice {
    public String tag;
    public int level = 0;
}
