package com.alterel.boost.process;

/**
 * Options of the process scan. Mode 0 takes only the process list step, up to limit processes;
 * any other mode runs the whole rule chain.
 */
public class ScanOptions extends com.alterel.boost.scan.ScanOptions {
    public boolean scanProcesses = false;
    public boolean scanHidden = false;
    public boolean scanSystem = false;
    /**
     * Only 0 is special. Any other value runs the whole rule chain, and limit is then ignored.
     */
    public int mode = 0;
    /** Used in mode 0; 0 means no cap. */
    public int limit = 0;
    public boolean includeLastApp = false;
    public boolean includeAbnormalMem = false;
    /** Stores the result in CacheRegistry; needs measureMemory. */
    public boolean useDataManager = false;
    /** Measures each process's memory, so the clean can tell how much it released. */
    public boolean measureMemory = true;
    /** Gives every process of a group the group's highest score and rank. */
    public boolean unifyScores = false;
}
