/*
 * Holds what is known about one app being considered for cleaning: its pids, components, OOM
 * adjustment scores, memory size, labels and flags. From these it decides whether the app may be
 * killed and whether it needs root. isEligibleForKill combines the enabled flag, the mode, the
 * priority and the smallest recorded score. ProcessCleaner reads the label and canRunWithoutRoot
 * when it queues the task. Only the score list is guarded by a lock; the other fields are plain.
 */
package com.alterel.cleaner;

import android.content.ComponentName;
import android.text.TextUtils;

import com.alterel.sysinfo.OomAdjReader;

import java.util.ArrayList;

public class CleanTask {

	private int uid;
	
	private int appFlags;
	private ArrayList<Integer> pids = null;


	/**
	 * Created eagerly because getMinOomAdj and addOomScore lock on this list itself, so scores can
	 * be added from one thread while another reads the minimum.
	 */
	private ArrayList<Integer> oomScores = new ArrayList<Integer>();
	/**
	 * Until setEnabled or configure raises it, isEligibleForKill returns false.
	 */
	private boolean enabled = false;
	/**
	 * Starts at -1; the value 4 makes canRunWithoutRoot return false.
	 */
	public int category = -1;
	private int priority = 0;

	/**
	 * (non-Javadoc)
	 * Time of  which the program is launched.
	 * 
	 */
	private long launchTime = 0;
	private int retryCount = 0;

	private ArrayList<ComponentName> components = null;
	private RootMode rootMode = RootMode.WITHOUT_ROOT;
	private long startTime = 0;
	private String note = null;
	private int attempts = 0;
	private boolean selected = false;
	private boolean locked = false;
	/**
	 * Mode 0 makes an enabled task eligible without the priority and score checks; 2, the default,
	 * and any other value apply them.
	 */
	private int mode = 2;
	private int minLevel = 0;
	private int maxLevel = 1;
	private int killedCount = 0;
	private int failedCount = 0;
	private Object lock = null;
	public boolean system = false;
	public boolean timeSet = false;

	public void setLevelRange(int minLevel, int maxLevel) {
		this.minLevel = minLevel;
		this.maxLevel = maxLevel;
	}

	public boolean isEligibleForKill() {
		if (!this.enabled) {
			return false;
		}
		if (this.mode == 0) {
			return true;
		}
		// A positive priority protects the task; zero or a negative value passes on to the score
		// check.
		if (this.getPriority() > 0) {
			return false;
		}
		// With scores [12, 10] the minimum 10 meets killThreshold 9 and the task is eligible; [12,
		// 7] gives 7 and it is not.
		int minAdj = this.getMinOomAdj();
		return minAdj != 20 && minAdj >= OomAdjReader.killThreshold;
	}


	public void setRootMode(RootMode mode) {
		this.rootMode = mode;
	}

	/**
	 * @param priority determines the priority .
	 * 
	 */
	public void setPriority(int priority) {
		this.priority = priority;
	}

	/**
	 * @return priority .
	 * 
	 * @see #setPriority(int)
	 */
	public int getPriority() {
		return this.priority;
	}

	/**
	 * @param launchTime lauched time .
	 * 
	 */
	public void setLaunchTime(long launchTime) {
		this.launchTime = launchTime;
	}

	
	public int getUid()
	{
		return this.uid;
	}
	public void setUid(int uid)
	{
		this.uid = uid;
	}
	

	/**
	 * @return if it could be killed without root permission.
	 */
	public boolean canRunWithoutRoot() {
		// The default rootMode with category -1 gives true; category 4 gives false in any root
		// mode, as does any mode other than WITHOUT_ROOT.
		return this.rootMode == RootMode.WITHOUT_ROOT && this.category != 4;
	}

	private String label;

	/**
	 * (non-Javadoc)
	 * Dispaly Name of this process.
	 * 
	 */
	private String displayName;

	/**
	 * (non-Javadoc)
	 * This flag controls if when display this task to the user,
	 * not.
	 * 
	 */
	protected boolean displayable = true;

	protected boolean hasMemory = false;
	protected long memory = 0;
	
	public CleanTask()
	{
		// Overrides the field initializer, so a new task stays hidden until setDisplayable(true)
		// is called.
		this.displayable = false;
	}

	public void setDisplayable(boolean flag) {
		this.displayable = flag;
	}

	public boolean isDisplayable() {
		if (!this.displayable)
			return false;
		// A system task stays hidden even when displayable is true.
		if (this.system)
			return false;
		return true;
	}

	public String getLabel() {
		return this.label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getDisplayName() {
		// A null or empty display name falls back to the label, which is itself null until
		// setLabel is called.
		if (TextUtils.isEmpty(this.displayName))
			return this.label;
		return this.displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public long getMemory() {
		return this.getMemoryBytes();
	}

	public void setMemoryWithFlag(long memory) {
		this.setMemoryBytes(memory);
		// Unlike calling setMemoryBytes alone, this also raises timeSet.
		this.timeSet = true;
	}

	public long getMemoryBytes() {
		return this.memory;
	}

	public void setMemoryBytes(long memory) {
		this.hasMemory = true;
		this.memory = memory;
	}

	/**
	 * @return Components of this Task.
	 */
	public ArrayList<ComponentName> getComponents() {
		return this.components;
	}

	/**
	 * @param cn Adds a component to this Task.
	 */
	public void addComponent(ComponentName cn) {
		// Created on the first add; getComponents returns null before that.
		if (this.components == null) {
			this.components = new ArrayList<ComponentName>();
		}
		// A component already present is not added twice.
		if (!this.components.contains(cn)) {
			this.components.add(cn);
		}
	}

	/**
	 * @param flag if it is enabled.
	 */
	public void setEnabled(boolean flag) {
		this.enabled = flag;
	}

	public void configure(boolean enabled, int mode) {
		this.enabled = enabled;
		this.mode = mode;
	}

	public int getMinOomAdj() {
		synchronized (this.oomScores) {
			// With no scores yet this returns 20, which isEligibleForKill treats as not eligible.
			if (this.oomScores == null || this.oomScores.size() == 0) {
				return 20;
			}
			// Seeds the minimum with the first score and keeps the smaller at each step: [9, 4,
			// 15] gives 4.
			int minAdj = this.oomScores.get(0);
			for (int score : this.oomScores) {
				minAdj = score < minAdj ? score : minAdj;
			}
			return minAdj;
		}
	}

	public void addOomScore(int score) {
		synchronized (this.oomScores) {
			this.oomScores.add(score);
		}
	}
	
	public void setAppFlags(int appFlags)
	{
		this.appFlags = appFlags;
	}

	public ArrayList<Integer> getPidList()
	{
		return this.pids;
	}
	public void addPid(int pid)
	{
		if(this.pids == null)
		{
			this.pids = new ArrayList<Integer>();
		}
		// The pid is boxed and compared by value, so a repeated pid is stored once; getPidList
		// returns null until the first pid is added.
		if(!this.pids.contains(pid))
		{
			this.pids.add(pid);
		}
	}
	
	/**
	 * 
	 * @return if this task is selected.
	 */
	public boolean isSelected() {
		return this.selected;
	}

	/**
	 * 
	 * @param flag If this task is selected, this flag determines the status .
	 */
	public void setSelected(boolean flag) {
		this.selected = flag;
	}

	/**
	 * 
	 * @param flag whether this task is locked.
	 */
	public void setLocked(boolean flag) {
		this.locked = flag;
	}

	public void setKilledCount(int killedCount) {
		this.killedCount = killedCount;
	}

	public int getKilledCount() {
		return this.killedCount;
	}

	public void setFailedCount(int failedCount) {
		this.failedCount = failedCount;
	}

	public int getFailedCount() {
		return this.failedCount;
	}
	
}
