/*
 * Scans the running app processes, turns them into one CleanTask per package, and publishes them
 * in a CleanableProcessCache. The constructor builds an ordered list of rule steps from
 * ScanOptions. collectProcesses runs the steps over each process outside this app's uid, then
 * markDuplicates groups related processes and evens out their scores. buildItems merges the
 * records into items keyed by first package and maps score and advice tags onto item flags. doScan
 * then adds running-service data, drops displayable items inside the post-clean window, measures
 * memory and recalculates totals before storeResult hands the cache to CacheRegistry.
 */
package com.alterel.boost.process;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.text.TextUtils;

import com.alterel.activitymanagerhelper.RunningAppProcessInfo;
import com.alterel.boost.BoostTypes;
import com.alterel.boost.cache.CacheRegistry;
import com.alterel.boost.rule.AbnormalMemRule;
import com.alterel.boost.rule.AccountRule;
import com.alterel.boost.rule.AdviceKeepRule;
import com.alterel.boost.rule.LastAppRule;
import com.alterel.boost.rule.ProcessListStep;
import com.alterel.boost.rule.RuleBase;
import com.alterel.boost.rule.RuleResult;
import com.alterel.boost.rule.UnusedServiceRule;
import com.alterel.boost.scan.ScanTask;
import com.alterel.boost.scan.TaskCallback;
import com.alterel.cleaner.CleanTask;
import com.alterel.cleaner.RootMode;
import com.alterel.memory.RunningProcessList;
import com.alterel.runtime.AppContext;
import com.alterel.runtime.SystemStats;
import com.alterel.sysinfo.OomAdjReader;
import com.alterel.sysinfo.PackageQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ProcessScanner extends ScanTask<ScanOptions> {
    private PackageManager packageManager;
    /**
     * Set only when useDataManager is on, which the constructor allows only together with
     * measureMemory, so storeResult never sees it null.
     */
    private CacheRegistry dataManager;
    /**
     * Caps how many records collectProcesses keeps; 0 means no cap, and it is set only in mode 0.
     */
    private int limit = 0;
    private boolean measureMemory = false;
    /**
     * Steps run in list order for every process, and each receives the RuleResult left by the ones
     * before it.
     */
    private ArrayList<RuleBase> steps = new ArrayList<RuleBase>();

    /**
     * Callback order is onStarted, onItemFound per non-system item, onProgress with the unmeasured
     * cache, then onFinished carrying the finished cache.
     */
    private void doScan(TaskCallback callback) {
        List<RunningAppProcessInfo> processes = RunningProcessList.getRunningProcesses(this.context);
        // With no process list, onStarted, onFinished(null) and storeResult(null) all run only
        // when a callback is present; storeResult(null) leaves the registry entry as it was but
        // still stamps the scan time.
        if (processes == null) {
            if (callback != null) {
                callback.onStarted();
                callback.onFinished(null);
                storeResult(null);
            }
        } else {
            if (callback != null) {
                callback.onStarted();
            }
            ActivityManager activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
            ArrayList<CleanTask> items = new ArrayList<CleanTask>();
            HashMap<String, CleanTask> itemMap = buildItems(collectProcesses(processes));
            if (itemMap != null && itemMap.size() > 0) {
                // Fetched once, up to 256 entries, and shared by every item's applyServiceInfo
                // call.
                List<ActivityManager.RunningServiceInfo> runningServices = activityManager.getRunningServices(256);
                for (CleanTask item : itemMap.values()) {
                    // System items (record score 2) get no service data and no onItemFound, yet
                    // still join the list below.
                    if (!item.system) {
                        applyServiceInfo(runningServices, item);
                        if (callback != null) {
                            callback.onItemFound(item);
                        }
                    }
                }
                items.addAll(itemMap.values());
            }
            // Right after a clean, drop the items that were just offered for cleaning
            if (CleanTimeHelper.isCleanProtected()) {
                // Walks backwards so removing an element never shifts an index not yet visited.
                for (int i = items.size() - 1; i >= 0; i--) {
                    if (items.get(i).isDisplayable()) {
                        items.remove(i);
                    }
                }
            }
            CleanableProcessCache cache = new CleanableProcessCache();
            cache.setItems(items);
            if (callback != null) {
                // onProgress gets the same cache object as onFinished, before memory is measured
                // and totals summed; the later steps change the items it already holds.
                callback.onProgress(cache);
            }
            for (CleanTask item : items) {
                if (!item.system) {
                    applyMemory(activityManager, item);
                }
            }
            // Must follow applyMemory so pendingSize sums measured values; items of 100 and 50
            // give pendingSize 150 and cleanedSize 0.
            cache.reset();
            storeResult(cache);
            if (callback != null) {
                callback.onFinished(cache);
            }
        }
    }

    public ProcessScanner(Context context, ScanOptions scanOptions) {
        super(context, scanOptions);
        this.steps.add(new ProcessListStep(context));
        // Mode 0 uses only ProcessListStep and honours limit; any other mode appends the three
        // rule steps and the two optional ones, in that order.
        if (scanOptions.mode != 0) {
            AdviceKeepRule adviceKeepRule = new AdviceKeepRule(context);
            UnusedServiceRule unusedServiceRule = new UnusedServiceRule(context);
            AccountRule accountRule = new AccountRule(context);
            this.steps.add(adviceKeepRule);
            this.steps.add(unusedServiceRule);
            this.steps.add(accountRule);
            if (scanOptions.includeLastApp) {
                this.steps.add(new LastAppRule(context));
            }
            if (scanOptions.includeAbnormalMem) {
                this.steps.add(new AbnormalMemRule(context));
            }
        } else {
            this.limit = scanOptions.limit;
        }
        // Three cases: no data manager passes; data manager with measureMemory passes and binds
        // the registry; data manager without measureMemory reaches the throw.
        if (!scanOptions.useDataManager || scanOptions.measureMemory) {
            this.measureMemory = scanOptions.measureMemory;
            if (scanOptions.useDataManager) {
                this.dataManager = CacheRegistry.getInstance();
            }
            this.packageManager = AppContext.getInstance().getPackageManager();
            return;
        }
        throw new IllegalArgumentException("Using DataManager must scan memory size!!");
    }

    @Override
    public int getScanType() {
        return BoostTypes.MEMORY_TYPE;
    }

    @Override
    public void execute(TaskCallback callback) {
        // Any exception is printed and swallowed, so a failure mid-scan can leave the callback
        // without onFinished and the registry without a result.
        try {
            doScan(callback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private ArrayList<ProcessRecord> collectProcesses(List<RunningAppProcessInfo> processes) {
        ArrayList<ProcessRecord> allProcesses = new ArrayList<ProcessRecord>();
        int ownUid = this.context.getApplicationInfo().uid;
        for (RunningAppProcessInfo runningProcess : processes) {
            // This app's own processes are never scanned.
            if (runningProcess.uid != ownUid) {
                ProcessRecord processRecord = new ProcessRecord();
                processRecord.pid = runningProcess.pid;
                processRecord.uid = runningProcess.uid;
                processRecord.processName = runningProcess.processName;
                processRecord.priority = OomAdjReader.readOomAdj(runningProcess.pid);
                if (runningProcess.pkgList != null) {
                    processRecord.packages.addAll(Arrays.asList(runningProcess.pkgList));
                }
                // One RuleResult is threaded through all steps; after each step its level and flag
                // are copied back, so the record keeps the last step's values, while advice from
                // every step is kept.
                RuleResult result = new RuleResult();
                Iterator<RuleBase> iterator = this.steps.iterator();
                while (iterator.hasNext()) {
                    RuleResult stepResult = iterator.next().evaluate(runningProcess, result);
                    if (stepResult.advice != null) {
                        processRecord.advices.add(stepResult.advice);
                    }
                    result.level = stepResult.level;
                    result.flag = stepResult.flag;
                }
                processRecord.score = result.level;
                processRecord.rank = result.flag;
                allProcesses.add(processRecord);
                // Counts kept records only; with limit 5 the loop stops after the fifth process
                // from another uid, and grouping still runs on those five.
                if (this.limit != 0 && allProcesses.size() >= this.limit) {
                    break;
                }
            }
        }
        markDuplicates(allProcesses);
        return allProcesses;
    }

    private void markDuplicates(ArrayList<ProcessRecord> allProcesses) {
        // The copy is a pool that mergeGroup drains; a record pulled in by an earlier primary
        // still gets its own mergeGroup call, but it can only gather what is left in the pool.
        ArrayList<ProcessRecord> backupCopy = new ArrayList<ProcessRecord>(allProcesses);
        Iterator<ProcessRecord> iterator = allProcesses.iterator();
        while (iterator.hasNext()) {
            mergeGroup(iterator.next(), backupCopy);
        }
    }

    private void mergeGroup(ProcessRecord primary, ArrayList<ProcessRecord> group) {
        Iterator<String> iterator;
        boolean related;
        boolean hasPackages = true;
        // Before API 17, processes sharing a uid belong to the same group
        boolean isOldSdk = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1;
        // A record with no packages can only be grouped by the old-SDK uid rule.
        if (primary.packages.size() <= 0) {
            hasPackages = false;
        }
        ArrayList<ProcessRecord> relatedProcs = new ArrayList<ProcessRecord>();
        relatedProcs.add(primary);
        // Walks backwards because matched records are removed from the pool during the walk.
        for (int i = group.size() - 1; i >= 0; i--) {
            ProcessRecord pc = group.get(i);
            // Matching pid is the primary itself: it leaves the pool but is already first in the
            // group.
            if (primary.pid == pc.pid) {
                group.remove(i);
            } else {
                related = isOldSdk && pc.uid == primary.uid;
                if (!related && hasPackages) {
                    iterator = primary.packages.iterator();
                    while (iterator.hasNext()) {
                        String pkg = iterator.next();
                        Iterator<String> otherIterator = pc.packages.iterator();
                        while (otherIterator.hasNext()) {
                            // One shared package is enough; both loops stop at the first match.
                            if (pkg.equals(otherIterator.next())) {
                                related = true;
                                break;
                            }
                        }
                        if (related) {
                            break;
                        }
                    }
                }
                if (related) {
                    relatedProcs.add(pc);
                    group.remove(i);
                }
            }
        }
        // The group always includes the primary, so a lone record is normalized alone.
        normalizeScores(relatedProcs);
    }

    private void normalizeScores(ArrayList<ProcessRecord> group) {
        // Maxima start at 0, so negative scores or ranks never raise them.
        int score = 0;
        int rank = 0;
        Iterator<ProcessRecord> iterator = group.iterator();
        while (iterator.hasNext()) {
            ProcessRecord pcl = iterator.next();
            if (pcl.score > score) {
                score = pcl.score;
            }
            if (pcl.rank > rank) {
                rank = pcl.rank;
            }
        }
        // With unify on, every member gets the group maxima: scores 0 and 1 with ranks 0 and 3
        // leave all members at score 1, rank 3.
        if (this.options.unifyScores) {
            iterator = group.iterator();
            while (iterator.hasNext()) {
                ProcessRecord pcl = iterator.next();
                pcl.score = score;
                pcl.rank = rank;
            }
        } else if (score > 0) {
            iterator = group.iterator();
            while (iterator.hasNext()) {
                ProcessRecord pcl = iterator.next();
                if (pcl.score == 0) {
                    pcl.rank = 1;
                }
            }
        }
    }

    private HashMap<String, CleanTask> buildItems(List<ProcessRecord> processes) {
        // An empty or null list gives null, which doScan treats as no items.
        if (processes == null || processes.size() == 0) {
            return null;
        }
        HashMap<String, CleanTask> itemMap = new HashMap<String, CleanTask>();
        for (ProcessRecord proc : processes) {
            CleanTask item = findOrCreateItem(itemMap, proc);
            // Null when the record has no packages; such records produce no item.
            if (item != null) {
                // Several records can share an item: once a score of 2 sets system it stays set,
                // while displayable and failed count take the last non-system record's values.
                if (proc.score == 2) {
                    item.system = true;
                } else {
                    item.setDisplayable(proc.score == 0);
                    item.setFailedCount(proc.rank);
                }
                if (!(proc.advices == null || proc.advices.size() <= 0)) {
                    Iterator<ProcessAdvice> adviceIterator = proc.advices.iterator();
                    while (adviceIterator.hasNext()) {
                        ProcessAdvice advice = adviceIterator.next();
                        if (!TextUtils.isEmpty(advice.tag)) {
                            // Tags are compared exactly as spelled; the first two act only at one
                            // level, while DefNotClean, AdviceKeep and unknown tags leave the item
                            // unchanged.
                            if (advice.tag.equals("Accout")) {
                                if (advice.level == 0) {
                                    item.configure(true, advice.level);
                                }
                            } else if (advice.tag.equals("UnuesdSvc")) {
                                if (advice.level == 1) {
                                    item.setEnabled(true);
                                }
                            } else if (advice.tag.equals("AbnormalMem")) {
                                item.setSelected(true);
                            } else if (advice.tag.equals("CloudCtrl")) {
                                item.setLocked(true);
                            } else if (advice.tag.equals("DefNotClean") || advice.tag.equals("AdviceKeep")) {
                            } else {
                                if (advice.tag.equals("SocialProc")) {
                                    item.setKilledCount(1);
                                }
                            }
                        }
                    }
                }
            }
        }
        return itemMap;
    }

    private CleanTask findOrCreateItem(HashMap<String, CleanTask> itemMap, ProcessRecord proc) {
        if (itemMap == null || proc == null || proc.packages == null || proc.packages.size() <= 0) {
            return null;
        }
        // Items are keyed by the first package only, so processes sharing that package collect
        // their pids and OOM scores in one item.
        String pname = proc.packages.get(0);
        CleanTask item = itemMap.get(pname);
        if (item == null) {
            item = new CleanTask();
            item.setLabel(pname);
            item.setUid(proc.uid);
            item.setDisplayName(getAppLabel(this.context, pname));
            ApplicationInfo ai = PackageQuery.getApplicationInfo(pname);
            // Without ApplicationInfo the item's app flags and category are left untouched.
            if (ai != null) {
                item.setAppFlags(ai.flags);
                // A system app is category 4, any other category 2.
                item.category = (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ? 4 : 2;
            }
            itemMap.put(pname, item);
        }
        item.addPid(proc.pid);
        item.addOomScore(proc.priority);
        return item;
    }

    private static String getAppLabel(Context context, String pname) {
        String label = null;
        // Any lookup failure is swallowed, and a null or empty label falls back to the package
        // name.
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                PackageInfo pi = pm.getPackageInfo(pname, 0);
                if (pi != null) {
                    label = String.valueOf(pi.applicationInfo.loadLabel(pm));
                }
            }
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(label)) {
            return pname;
        }
        return label;
    }

    private void applyServiceInfo(List<ActivityManager.RunningServiceInfo> services, CleanTask item) {
        int runningServiceCount = 0;
        if (services != null && item != null) {
            long lastActivityTime = 0;
            for (ActivityManager.RunningServiceInfo service : services) {
                // Matches on the service's package name against the item label, which
                // findOrCreateItem set to the package name.
                if (service.service.getPackageName().equals(item.getLabel())) {
                    runningServiceCount++;
                    // Overwritten on each match, so the launch time is the last matching service
                    // in list order, not the latest one.
                    lastActivityTime = service.lastActivityTime;
                    ServiceInfo srvInfo = null;
                    try {
                        // On failure srvInfo stays null and the foreground check below skips this
                        // service, though it is still counted.
                        srvInfo = this.context.getPackageManager().getServiceInfo(service.service, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (service.foreground && srvInfo != null) {
                        // A foreground service that is exported with no permission is added as a
                        // component; any other foreground service switches the item to root mode.
                        if (srvInfo.exported && TextUtils.isEmpty(srvInfo.permission)) {
                            item.addComponent(service.service);
                        } else {
                            item.setRootMode(RootMode.WITH_ROOT);
                        }
                    }
                }
            }
            // With no matching service, priority and launch time are both set to 0.
            item.setPriority(runningServiceCount);
            item.setLaunchTime(lastActivityTime);
        }
    }

    private void applyMemory(ActivityManager am, CleanTask item) {
        if (this.measureMemory) {
            // Measures all pids gathered into the item; when measureMemory is off, memory stays at
            // its default.
            item.setMemoryWithFlag(SystemStats.getProcessMemory(am, item.getPidList()));
        }
    }

    private void storeResult(CleanableProcessCache data) {
        // Without the data manager nothing is published and the scan time is not stamped, so the
        // scan-time window does not move.
        if (this.options.useDataManager) {
            this.dataManager.putEntry(getScanType(), data);
            CleanTimeHelper.updateLastScanTime();
        }
    }
}
