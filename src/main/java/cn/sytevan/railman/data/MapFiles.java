/*
 * Chooses which numbered data directory the app loads and records it for later path lookups. Two
 * roots are scanned: the relative directory named by LATEST_TIME_TABLE_VERSION, and a directory of
 * the same name created under the app files path for downloads. A numbered subdirectory counts
 * only when it holds all the required files. currentMapDir and latestVersionNumber each repeat
 * both scans, and init stores their results in the static fields before handing the chosen
 * directory to DataStore.init; the image path helpers read mapDir, so init must run first.
 */
package cn.sytevan.railman.data;

import app.data.DataStore;
import app.util.AppContext;
import app.util.FileUtils;
import app.util.StringUtils;

public class MapFiles {

    /**
     * Serves both as the built-in root path and as the name of the download folder inside the
     * files directory, and is what mapVersion reports.
     */
    private static final String LATEST_TIME_TABLE_VERSION = "v201811";

    /**
     * Set only by init; null before init runs, and also null when neither root holds a valid
     * numbered directory.
     */
    public static Integer latestVersion;
    public static String mapDir;

    /**
     * A downloaded version wins only when strictly newer, so a tie uses the built-in copy:
     * built-in 3 and downloaded 5 give downloadDir/5, while 5 and 5 give the built-in root joined
     * with 5. Returns an empty string when neither root has a valid version.
     */
    public static String currentMapDir() {
        String builtInVersionDir = LATEST_TIME_TABLE_VERSION;
        Integer builtInVersion = findLatestVersion(builtInVersionDir);
        String downloadDir = ensureVersionDir();
        Integer downloadedVersion = findLatestVersion(downloadDir);

        // This local shadows the static field; only init copies the result into it.
        String mapDir = "";
        if (builtInVersion != null && downloadedVersion != null) {
            if (builtInVersion < downloadedVersion) {
                mapDir = FileUtils.joinPath(downloadDir, String.valueOf(downloadedVersion));
            } else {
                mapDir = FileUtils.joinPath(builtInVersionDir, String.valueOf(builtInVersion));
            }
        } else if (builtInVersion != null) {
            mapDir = FileUtils.joinPath(builtInVersionDir, String.valueOf(builtInVersion));
        } else if (downloadedVersion != null) {
            mapDir = FileUtils.joinPath(downloadDir, String.valueOf(downloadedVersion));
        }

        return mapDir;
    }

    /**
     * Calls ensureVersionDir, so even this lookup creates the download directory as a side effect.
     */
    public static Integer latestVersionNumber() {
        String builtInVersionDir = LATEST_TIME_TABLE_VERSION;
        Integer builtInVersion = findLatestVersion(builtInVersionDir);
        String downloadDir = ensureVersionDir();
        Integer downloadedVersion = findLatestVersion(downloadDir);

        Integer latestVersion = null;
        if (builtInVersion != null && downloadedVersion != null) {
            latestVersion = Math.max(builtInVersion, downloadedVersion);
        } else if (builtInVersion != null) {
            latestVersion = builtInVersion;
        } else if (downloadedVersion != null) {
            latestVersion = downloadedVersion;
        }
        return latestVersion;
    }

    public static String ensureVersionDir() {
        String tableDir = FileUtils.joinPath(FileUtils.getFilesDirPath(), LATEST_TIME_TABLE_VERSION);
        FileUtils.createDirectory(tableDir);
        return tableDir;
    }

    public static String mapVersion() {
        return LATEST_TIME_TABLE_VERSION;
    }

    // A data directory is usable when it holds every required data file
    private static boolean isMapDirValid(String dir) {
        // A built-in asset directory is taken as valid without checking its files.
        if (AppContext.isAssetPath(dir)) return true;

        // Each && short-circuits, so checking stops at the first missing file; the order of the
        // checks does not change the result.
        boolean valid = hasFile(dir, "station.csv");
        valid = valid && hasFile(dir, "train.csv");
        valid = valid && hasFile(dir, "timetable.csv");
        valid = valid && hasFile(dir, "schedule.csv");
        valid = valid && hasFile(dir, "city.csv");
        valid = valid && hasFile(dir, "hot.csv");
        valid = valid && hasFile(dir, "metro.csv");
        valid = valid && hasFile(dir, "path.csv");
        valid = valid && hasFile(dir, "rail.csv");
        valid = valid && hasFile(dir, "line.csv");
        valid = valid && hasFile(dir, "fare.dat");
        valid = valid && hasFile(dir, "railmap.png");
        return valid;
    }

    private static boolean hasFile(String mapDir, String file) {
        return FileUtils.isFileOrAssetExists(FileUtils.joinPath(mapDir, file));
    }

    /**
     * Only entries whose directories pass isMapDirValid are parsed, so stray files are skipped,
     * but a valid directory with a non-numeric name makes Integer.parseInt throw
     * NumberFormatException. Returns the largest number found, or null if none qualifies.
     */
    private static Integer findLatestVersion(String rootDir) {
        Integer latestVersion = null;
        String[] versions = FileUtils.listFiles(rootDir);
        for (String version : versions) {
            String combined = FileUtils.joinPath(rootDir, version);
            if (isMapDirValid(combined)) {
                Integer current = Integer.parseInt(version);
                if (latestVersion == null || current > latestVersion) {
                    latestVersion = current;
                }
            }
        }
        return latestVersion;
    }

    /**
     * mapDir must be assigned before DataStore.init receives it, and the image helpers below also
     * depend on this assignment.
     */
    public static void init() {
        mapDir = currentMapDir();
        latestVersion = latestVersionNumber();
        DataStore.init(mapDir);
    }

    /**
     * For code "G1" this yields mapDir joined with routemap_G1_cn.png; the file is not checked for
     * existence and is not among the files isMapDirValid requires.
     */
    public static String routeMapImage(String code) {
        return FileUtils.joinPath(mapDir, StringUtils.format("routemap_%s_cn.png", code));
    }

    public static String railmapImage() {
        return FileUtils.joinPath(mapDir, "railmap.png");
    }

    public static String weixinImage() {
        return FileUtils.joinPath(mapDir, "weixin.png");
    }
}
