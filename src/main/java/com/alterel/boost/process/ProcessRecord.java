/*
 * Per-process data that ProcessScanner gathers: pid, uid, name, packages, OOM priority, and the
 * score, rank and advices from rule steps.
 */
package com.alterel.boost.process;

import java.util.ArrayList;

public class ProcessRecord {
    public ArrayList<ProcessAdvice> advices;
    public int pid;
    public ArrayList<String> packages;
    public int priority;
    public String processName;
    public int rank;
    public int score;
    public int uid;

    public ProcessRecord() {
        this.processName = null;
        this.packages = new ArrayList<String>();
        this.pid = 0;
        // This default of 20 stands until collectProcesses reads the real value.
        this.priority = 20;
        this.uid = 0;
        this.advices = new ArrayList<ProcessAdvice>();
        this.score = 0;
        this.rank = 0;
    }
}
