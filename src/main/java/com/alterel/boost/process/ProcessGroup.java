/*
 * Pairs a list of CleanTask items with a hidden flag, default false.
 */
package com.alterel.boost.process;

import com.alterel.cleaner.CleanTask;

import java.util.List;

public class ProcessGroup {
    public List<CleanTask> items;
    public boolean hidden = false;
}
