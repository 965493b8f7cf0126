/*
 * Holds the type bit mask for a clean and its per-type parameters, keyed by type flag.
 */
package com.alterel.boost.engine;

import java.util.HashMap;
import java.util.Map;

/**
 * 清理配置信息
 * 
 * 
 */
public class CleanConfig {
    /**
     * 标志
     */
    public int flags = 0;
    
    public Map<Integer, Object> params = new HashMap<Integer, Object>();
}
