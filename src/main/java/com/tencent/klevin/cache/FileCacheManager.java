/*
 * Keeps a cache directory under a byte limit by tracking its files in a list ordered oldest first
 * and deleting from the head of that list when the directory grows too large. On construction the
 * limit is derived from the total disk size, the existing files are loaded and sorted by
 * modification time, and a first trim runs on a single background thread. After that, callers
 * report each new file through onFileAdded, which finds the cache by the file's parent directory,
 * moves the path to the tail and trims at once on the caller's thread.
 */
package com.tencent.klevin.cache;

import android.os.Build;
import android.os.StatFs;

import com.tencent.klevin.KlevinEnvironment;
import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.core.cache.CacheListener;
import com.tencent.klevin.utils.StorageUtils;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileCacheManager implements CacheListener {

    /**
     * Keyed by the absolute path of each cached directory; filled once in initCaches and only read
     * afterwards.
     */
    private final Map<String, DirCache> caches = new HashMap<>(1);

    /**
     * Used only for the startup trim, so a large existing directory is not scanned and pruned on
     * the constructing thread.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private abstract class DirCache {

        /**
         * Absolute paths, oldest at the head and most recently added at the tail; trimDir deletes
         * from the head.
         */
        protected LinkedList<String> files = new LinkedList<>();

        protected long sizeLimit;
        protected String dirPath;

        public DirCache(String dir, long sizeLimit) {
            this.sizeLimit = sizeLimit;
            this.dirPath = dir;
        }

        public synchronized void addFile(File file) {
            if (file == null || !file.exists()) {
                return;
            }

            String fileAbsPath = file.getAbsolutePath();
            // Removing and then appending moves a file that is reported again to the tail, so it
            // becomes the last to be deleted and is never listed twice.
            if (files.contains(fileAbsPath)) {
                files.remove(fileAbsPath);
            }
            files.add(fileAbsPath);
            // Trims right away on the calling thread while holding this cache's lock.
            trimDir(file.getParent());
        }

        public void loadExistingFiles() {
            try {
                File dir = new File(dirPath);
                // If the directory does not exist, listFiles returns null and the exception that
                // follows is caught below, so the list stays empty and no trim is scheduled.
                for (File file : dir.listFiles()) {
                    files.add(file.getAbsolutePath());
                }
                // 按修改时间从旧到新排序，清理时先删除最旧的文件
                Collections.sort(files, new Comparator<String>() {
                    @Override
                    public int compare(String lhsPath, String rhsPath) {
                        File lhs = new File(lhsPath);
                        File rhs = new File(rhsPath);
                        return
                                lhs.lastModified() < rhs.lastModified() ? -1 :
                                lhs.lastModified() > rhs.lastModified() ? 1 : 0
                                ;
                    }
                });
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            trimDir(dirPath);
                        }
                        catch (Throwable t) {
                            KlevinManager.reportException(t);
                        }
                    }
                });
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        abstract long getMaxSize();

        abstract long getMinFreeSpace();

        /**
         * Deletes from the head of the list until the directory fits within getMaxSize(), or until
         * free space is no longer above getMinFreeSpace(). Synchronized with addFile, as the startup
         * trim runs on the executor while files are added on callers' threads.
         */
        public synchronized void trimDir(String dir) {
            File dirFile = new File(dir);
            try {
                // Both sizes are measured again on every pass, so each deletion counts before the
                // next check.
                while (StorageUtils.getDirSize(dirFile) > getMaxSize()
                        && StorageUtils.getFreeSpace(dirFile) > getMinFreeSpace()) {
                    // On an empty list removeFirst throws NoSuchElementException, which the catch
                    // below prints, ending the trim.
                    String target = files.removeFirst();
                    if (target == null) {
                        return;
                    }
                    StorageUtils.deleteFile(new File(target));
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class SizeLimitedCache extends DirCache {

        public SizeLimitedCache(String dir, long sizeLimit) {
            super(dir, sizeLimit);
        }

        @Override
        public long getMaxSize() {
            // The limit computed once by calculateCacheSize when the cache is built.
            return sizeLimit;
        }

        @Override
        public long getMinFreeSpace() {
            return 0;                           // 不需要考虑剩余空间
        }
    }

    public FileCacheManager() {
        // Fills the map and schedules the startup trim before the constructor returns.
        initCaches();
    }

    private void initCaches() {
        File cacheDir = KlevinEnvironment.getInstance().getCacheDir();
        // The limit is the disk size divided by 700, clamped between 50 MiB and 200 MiB.
        caches.put(cacheDir.getAbsolutePath(), new SizeLimitedCache(cacheDir.getAbsolutePath(),
                calculateCacheSize(cacheDir, 200 * 1024 * 1024L, 50 * 1024 * 1024L, 700)));

        for (Map.Entry<String, DirCache> entry : caches.entrySet()) {
            entry.getValue().loadExistingFiles();
        }
    }

    @Override
    public void onFileAdded(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        String cacheDir = file.getParent();
        // The lookup is by exact string, so the parent path must equal the cache directory's
        // stored absolute path; files anywhere else are ignored.
        DirCache cache = caches.get(cacheDir);
        if (cache == null) {
            return;
        }
        cache.addFile(file);
    }

    // 缓存上限为磁盘总容量除以 percentage，并限定在 [minSize, maxSize] 之间
    private long calculateCacheSize(File cacheDir, long maxSize, long minSize, int percentage) {
        long size = minSize;
        try {
            StatFs statFs = new StatFs(cacheDir.getAbsolutePath());
            // The int getters are used below API 18, where the long ones do not exist; because the
            // other branch is long, the product is computed as long. For a 64 GiB volume,
            // 68,719,476,736 / 700 gives about 98,170,681 bytes (about 94 MiB), which is inside
            // the range.
            size = (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2
                    ? statFs.getBlockCount() : statFs.getBlockCountLong()) *
                    (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2
                            ? statFs.getBlockSize() : statFs.getBlockSizeLong())
                    / percentage;
        }
        catch (IllegalArgumentException ignored) {
        }
        // An IllegalArgumentException from StatFs leaves size at minSize. A 16 GiB volume gives
        // about 24.5 MB, which is raised to 50 MiB; a 256 GiB volume gives about 393 MB, which is
        // cut to 200 MiB.
        size = Math.max(Math.min(size, maxSize), minSize);
        return size;
    }
}
