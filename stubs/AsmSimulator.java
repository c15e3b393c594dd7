// Stands for the native library ASM: the simulated drive hardware behind DriveUtilityInterface's native methods (reached through stubs/asm.c).
/*
 * Every native method of CalreRex.GUI.DriveUtilityInterface is handed by libASM.so to the static
 * method of the same job here; the answers go back through DriveUtilityInterface's static
 * callbacks, as the real library's did.
 *
 * Devices file: system property asm.devices, else environment ASM_DEVICES, else stubs/devices.txt
 * (relative to the working directory). Re-read at every scan; make raw, partition, stripe, spin
 * down, mount and unmount write their changes back to it (comments and line order kept, new
 * volumes appended).
 *   - one record a line; empty lines and lines starting with # are comments;
 *   - fields separated by | when the line holds a |, else by white space; "-" is an empty
 *     string or an empty list; lists are comma-separated; numbers are decimal or hex 0x...;
 *   - device | type | address | parentBusAddress | state | format | vendor | model | serial
 *            | capacity (sectors) | firmwareRev | alerts | sectorSize | maxTemperature
 *            | partition IDs | [fail]
 *     (the fields of DriveUtilityInterface.addDevice; parentBusAddress -1 for none; a parent must
 *     come before its children; the trailing word "fail" marks a drive that fails a test);
 *   - volume | name | state | format | capacity (sectors) | partitionID | drive addresses
 *     (the fields of addPartition; partition ID -1 is the "Raw Drives" pseudo-volume).
 * Drives are the device types the program's views count as drives: HDD 0x0, HDD_FC 0x100, RAID 0x200,
 * LUN 0x800, LUN_FC 0x900 (a RAID member, 0x201, is not one).
 * A drive's partition IDs are the volumes (other than -1) whose drive lists name it.
 *
 * Selection: the list sent by select() applies to the next request (userRequest, partition, stripe)
 * only; the program sends no list when nothing is selected.
 *
 * Partition and stripe: partition(name, size, remainderUnused) and stripe(..) get the volume name, the
 * size in GB (10^9 bytes) as typed, null for "as large as possible", and whether the remainder is marked
 * unused. The rule is PartitionStripeDialog.volumeCount, which the dialog's counts use too: on each
 * selected drive (partition), or over the selected drives together (stripe), as many volumes of the size
 * as fit (one for "as large as possible"), plus one volume for what is left unless the remainder is
 * marked unused. The volumes take the name, numbered ("name 1", "name 2", ...) when there are several.
 * A size that is not a positive whole number (PartitionStripeDialog.sizeInGigabytes), or of which not
 * one volume fits (on each drive, for a partition), is refused with an error dialog and changes nothing.
 *
 * System properties: asm.devices (the file), asm.stepMillis (test/update step, default 100 ms;
 * a test loop is 20 steps, an update 10).
 *
 * Tests: the selected drives (and the drives of selected volumes) go Testing, then Passed; a drive
 * marked "fail" goes Failed half-way through loop 1 (with an error halt other than NONE that ends
 * the run). A run that is stopped (TESTSTOP, TESTEXIT) or halted reports every drive it had not
 * finished as Failed, since it was not verified; the console summary lists those drives apart.
 * Loop counts below 1 run one loop. Exit is refused while a run is going (not once it was told to stop).
 *
 * Threads: requests come in on the caller's thread. A test run and a firmware update each run on
 * a background thread, and from there call updateDeviceState, updateTestCompletionValue,
 * reportError (console and file only) and displayProgressBarDlg(.., false, ..). No callback is
 * made while this class's lock is held.
 */
import CalreRex.GUI.DriveUtilityFrame;
import CalreRex.GUI.DriveUtilityInterface;
import CalreRex.GUI.PartitionStripeDialog;
import CalreRex.GUI.TestOptionsInfo;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static CalreRex.GUI.DriveUtilityInterface.*;

public class AsmSimulator {
    static final int LOG = ERROR_ACTION_FILE | ERROR_ACTION_CONSOLE;
    static final int TEST_STEPS = 20, UPDATE_STEPS = 10;
    static final int FORMAT_NEW = DEVICE_FORMAT_APPLE;     // format given to new volumes
    static final Object LOCK = new Object();

    static class Dev {
        int type; long addr, parent; int state, format; String vendor, model, serial; long cap;
        String fw; int alerts, sectorSize, temp; List<Long> parts = new ArrayList<>(); boolean fail;
    }

    static class Vol {
        String name; int state, format; long cap, id; List<Long> drives = new ArrayList<>();
    }

    static class Run {
        List<Dev> drives; long type, halt, compare, pattern; int loops;
        int loop, percent, loopsDone; boolean paused, stop, halted, done;
        Map<Long, Integer> result = new LinkedHashMap<>();   // drive address -> Passed/Failed
        Set<Long> mediaFailed = new LinkedHashSet<>();        // drives that failed by a media error
    }

    // The simulated hardware, as last read from the devices file (guarded by LOCK)
    static Path file;
    static List<Object> lines = new ArrayList<>();          // comment Strings, Dev and Vol records
    static Map<Long, Dev> devs = new LinkedHashMap<>();
    static Map<Long, Vol> vols = new LinkedHashMap<>();
    static long[] selection = new long[0];
    static TestOptionsInfo options = new TestOptionsInfo();
    static String debugValue = "";
    static int debugLevel = 0;
    static Run run, lastRun;
    static boolean updating;

    // ---------------------------------------------------------------- native method entries

    public static short scan() {
        List<Dev> ds; List<Vol> vs; String error = null;
        synchronized (LOCK) {
            try {
                load();
            } catch (IOException | RuntimeException e) {
                error = e.getMessage();
            }
            selection = new long[0];
            ds = new ArrayList<>(devs.values());
            vs = new ArrayList<>(vols.values());
        }
        if (error != null) {
            DriveUtilityInterface.reportError(2, "ASM: cannot read the devices file: " + error, LOG, false);
            return 2;
        }
        for (Dev d : ds) {
            DriveUtilityInterface.addDevice(d.type, d.addr, d.parent, d.state, d.format, d.vendor, d.model, d.serial,
                d.cap, d.fw, d.alerts, d.sectorSize, d.temp, toArray(d.parts));
            DriveUtilityInterface.updateSplashScreen();
        }
        for (Vol v : vs) {
            DriveUtilityInterface.addPartition(v.name, v.state, v.format, v.cap, v.id, toArray(v.drives));
            DriveUtilityInterface.updateSplashScreen();
        }
        trace("scan: " + ds.size() + " devices, " + vs.size() + " volumes");
        return 0;
    }

    public static void select(long[] selected) {
        synchronized (LOCK) {
            selection = selected == null ? new long[0] : selected.clone();
        }
        trace("selection: " + hexList(selected));
    }

    public static void testOptions(TestOptionsInfo o) {
        TestOptionsInfo copy = new TestOptionsInfo();
        if (o != null) {
            copy.testType = o.testType; copy.errorHalt = o.errorHalt; copy.dataCompareMode = o.dataCompareMode;
            copy.dataPattern = o.dataPattern; copy.loopCount = o.loopCount;
        }
        synchronized (LOCK) {
            options = copy;
        }
        trace("test options: type " + copy.testType + " halt " + copy.errorHalt + " loops " + copy.loopCount);
    }

    public static void partition(String name, String size, boolean remainderUnused) {
        reshape(1, name, size, remainderUnused);
        forgetSelection();
    }

    public static void stripe(String name, String size, boolean remainderUnused) {
        reshape(2, name, size, remainderUnused);
        forgetSelection();
    }

    public static boolean userRequest(long request, String data) {
        try {
            return request(request, data);
        } finally {
            forgetSelection();
        }
    }

    /** A selection serves the request it was sent for: the program sends none when nothing is selected. */
    static void forgetSelection() {
        synchronized (LOCK) {
            selection = new long[0];
        }
    }

    static boolean request(long request, String data) {
        if (data == null)
            data = "";
        trace("request 0x" + Long.toHexString(request) + " \"" + data + "\"");
        if (request == USER_REQUEST_IDENTIFYSTART || request == USER_REQUEST_IDENTIFYSTOP || request == USER_REQUEST_TUNE) {
            String what = request == USER_REQUEST_IDENTIFYSTART ? "Identify started on"
                : request == USER_REQUEST_IDENTIFYSTOP ? "Identify stopped on"
                : data.contains("DIGI") ? "Tune (DIGI settings) applied to" : "Tune (standard settings) applied to";
            List<Dev> ds = drivesOrSay(what);
            if (ds == null)
                return false;
            message(what + " " + names(ds));
            return true;
        }
        if (request == USER_REQUEST_SPINDOWN) {
            List<Dev> ds = drivesOrSay("Spin down");
            if (ds == null)
                return false;
            String saveError;
            synchronized (LOCK) {
                for (Dev d : ds)
                    d.state = DEVICE_STATE_NOTREADY;
                saveError = save();
            }
            for (Dev d : ds)
                DriveUtilityInterface.updateDeviceState(d.addr, DEVICE_STATE_NOTREADY, d.alerts);
            message("Spun down " + names(ds) + saveError);
            return true;
        }
        if (request == USER_REQUEST_MOUNT || request == USER_REQUEST_UNMOUNT) {
            int state = request == USER_REQUEST_MOUNT ? DEVICE_STATE_MOUNTED : DEVICE_STATE_UNMOUNTED;
            List<Vol> vs; String saveError = "";
            synchronized (LOCK) {
                vs = selectedVolumes();
                for (Vol v : vs)
                    v.state = state;
                if (!vs.isEmpty())
                    saveError = save();
            }
            String verb = state == DEVICE_STATE_MOUNTED ? "Mount" : "Unmount";
            if (vs.isEmpty()) {
                message(verb + ": no volume selected.");
                return false;
            }
            StringBuilder sb = new StringBuilder();
            for (Vol v : vs) {
                DriveUtilityInterface.updateDeviceState(v.id, state, 0);
                sb.append(sb.length() > 0 ? ", " : "").append('"').append(v.name).append("\" (").append(v.id).append(')');
            }
            message((state == DEVICE_STATE_MOUNTED ? "Mounted " : "Unmounted ") + sb + saveError);
            return true;
        }
        if (request == USER_REQUEST_MAKERAW)
            return reshape(0, null, null, false);
        if (request == USER_REQUEST_UPDATE)
            return update();
        if (request == USER_REQUEST_SAVECONFIG) {
            List<String> out;
            synchronized (LOCK) {
                out = configurationLines();
            }
            for (String line : out)
                DriveUtilityInterface.saveSystemConfiguration(line, false);
            return true;
        }
        if (request == USER_REQUEST_CLIREQUEST) {
            DriveUtilityInterface.reportError(-1, "> " + data, LOG, false);
            return true;
        }
        if (request == USER_REQUEST_SETDEBUG) {
            synchronized (LOCK) {
                debugValue = data;
                try {
                    debugLevel = Integer.parseInt(data.substring(data.indexOf('=') + 1).trim());
                } catch (NumberFormatException e) {
                    debugLevel = 0;
                }
            }
            trace("debug level " + debugLevel);
            return true;
        }
        if (request == USER_REQUEST_EXITREQUEST) {
            boolean testing;
            synchronized (LOCK) {
                testing = run != null && !run.stop;
            }
            if (testing) {
                DriveUtilityInterface.reportError(3, "A drive test is running. Stop the test before exiting.",
                    ERROR_ACTION_DIALOG | ERROR_ACTION_FILE, false);
                return false;
            }
            return true;
        }
        if (request == USER_REQUEST_TESTSTART)
            return startTest();
        if (request == USER_REQUEST_TESTPAUSE || request == USER_REQUEST_TESTRESUME
            || request == USER_REQUEST_TESTSTOP || request == USER_REQUEST_TESTEXIT) {
            Run r; String msg;
            synchronized (LOCK) {
                r = run;
                if (r == null || r.stop)
                    return false;
                msg = (request == USER_REQUEST_TESTPAUSE ? "Test paused" : request == USER_REQUEST_TESTRESUME ? "Test resumed"
                    : "Test stopped") + " in loop " + r.loop + " of " + r.loops + " at " + r.percent + "%.";
            }
            message(msg);   // before the run goes on, so it comes ahead of the run's own end message
            synchronized (LOCK) {
                if (request == USER_REQUEST_TESTPAUSE || request == USER_REQUEST_TESTRESUME)
                    r.paused = request == USER_REQUEST_TESTPAUSE;
                else
                    r.stop = true;
                LOCK.notifyAll();
            }
            return true;
        }
        if (request == USER_REQUEST_TESTSUMMARY) {
            String msg;
            synchronized (LOCK) {
                Run r = run != null ? run : lastRun;
                msg = r == null ? "Test summary: no test has been run." : summary(r);
            }
            message(msg);
            return true;
        }
        trace("unknown request 0x" + Long.toHexString(request));
        return false;
    }

    public static void deviceInfo(long id) {
        List<String> names = new ArrayList<>(), values = new ArrayList<>();
        List<Integer> colours = new ArrayList<>();
        synchronized (LOCK) {
            Dev d = devs.get(id);
            Vol v = d == null ? vols.get(id) : null;
            if (d != null) {
                row(names, values, colours, "Device", typeName(d.type), BLACK);
                row(names, values, colours, "Address", address(d.addr), BLACK);
                row(names, values, colours, "Vendor", d.vendor, BLACK);
                row(names, values, colours, "Model", d.model, BLACK);
                row(names, values, colours, "Serial Number", d.serial, BLACK);
                row(names, values, colours, "Firmware Revision", d.fw, BLACK);
                row(names, values, colours, "State", stateName(d.state), stateColour(d.state));
                if (isDrive(d)) {
                    row(names, values, colours, "Format", formatName(d.format), d.format == DEVICE_FORMAT_RAW ? GRAY : BLACK);
                    row(names, values, colours, "Capacity", gb(d.cap, d.sectorSize) + " (" + d.cap + " sectors)", BLACK);
                    row(names, values, colours, "Sector Size", d.sectorSize + " bytes", BLACK);
                    StringBuilder sb = new StringBuilder();
                    for (Vol h : holders(d.addr))
                        sb.append(sb.length() > 0 ? ", " : "").append(h.name);
                    row(names, values, colours, "Volumes", sb.length() > 0 ? sb.toString() : "none (raw)", sb.length() > 0 ? BLUE : GRAY);
                }
                if (d.type != DEVICE_TYPE_HBA) {
                    row(names, values, colours, "Alerts", String.valueOf(d.alerts), d.alerts > 0 ? RED : BLACK);
                    row(names, values, colours, "Max Temperature", d.temp + " C", BLACK);
                }
                if (d.fail)
                    row(names, values, colours, "Media", "failing (test errors expected)", RED);
            } else if (v != null) {
                row(names, values, colours, "Volume", v.name, BLACK);
                row(names, values, colours, "Partition ID", String.valueOf(v.id), BLACK);
                row(names, values, colours, "State", stateName(v.state), stateColour(v.state));
                row(names, values, colours, "Format", formatName(v.format), BLACK);
                Dev first = v.drives.isEmpty() ? null : devs.get(v.drives.get(0));
                row(names, values, colours, "Capacity", gb(v.cap, first == null ? 512 : first.sectorSize) + " (" + v.cap + " sectors)", BLACK);
                List<Dev> ds = new ArrayList<>();
                for (long a : v.drives)
                    if (devs.containsKey(a))
                        ds.add(devs.get(a));
                row(names, values, colours, "Drives", names(ds), BLUE);
            }
        }
        if (names.isEmpty()) {
            message("Device information: no device or volume 0x" + Long.toHexString(id) + ".");
            return;
        }
        int[] c = new int[colours.size()];
        for (int i = 0; i < c.length; i++)
            c[i] = colours.get(i);
        DriveUtilityInterface.displayDeviceInfo(names.toArray(new String[0]), values.toArray(new String[0]), c);
    }

    // ---------------------------------------------------------------- make raw, partition, stripe

    /**
     * kind 0 make raw, 1 partition (volumes on each drive), 2 stripe (volumes across the drives), by
     * the rule of PartitionStripeDialog.volumeCount: volumes of size GB (null: one, as large as
     * possible), and one for the rest unless remainderUnused.
     */
    static boolean reshape(int kind, String name, String size, boolean remainderUnused) {
        String verb = kind == 0 ? "Make raw" : kind == 1 ? "Partition" : "Stripe";
        long sizeGB = PartitionStripeDialog.sizeInGigabytes(size);
        List<Dev> ds; String problem = null;
        List<Long> counts = new ArrayList<>();   // volumes on each drive (partition) or across them (stripe)
        synchronized (LOCK) {
            ds = selectedDrives();
            long stripeBytes = 0;
            for (Dev d : ds) {
                counts.add(PartitionStripeDialog.volumeCount(d.cap * d.sectorSize, Math.max(sizeGB, 0), remainderUnused));
                stripeBytes += d.cap * d.sectorSize;
            }
            if (kind == 2)
                counts = List.of(PartitionStripeDialog.volumeCount(stripeBytes, Math.max(sizeGB, 0), remainderUnused));
            if (run != null || updating)
                problem = "A drive test or firmware update is running. " + verb + " is not possible now.";
            else if (kind == 2 && ds.size() < 2)
                problem = "A stripe needs at least two drives; select them and retry.";
            else if (kind != 0 && sizeGB < 0)
                problem = "The volume size \"" + size + "\" is not a whole number of gigabytes.";
            else if (kind != 0 && counts.contains(0L))
                problem = "A volume of " + sizeGB + " GB does not fit on the selected drives.";
            else
                for (Dev d : ds)
                    for (Vol v : holders(d.addr))
                        if (isStripedVolume(v))
                            for (long a : v.drives)
                                if (!ds.contains(devs.get(a)) && problem == null)
                                    problem = "Volume \"" + v.name + "\" is striped across more drives than are selected.\n"
                                        + "Select all of its drives and retry.";
            if (problem == null && kind == 0) {
                boolean allRaw = true;
                for (Dev d : ds)
                    allRaw &= d.format == DEVICE_FORMAT_RAW && holders(d.addr).isEmpty();
                if (allRaw && !ds.isEmpty())
                    problem = "The selected drives are already raw.";
            }
        }
        if (ds.isEmpty()) {
            message(verb + ": no drive selected.");
            return false;
        }
        if (problem != null) {
            DriveUtilityInterface.reportError(4, problem, ERROR_ACTION_DIALOG | ERROR_ACTION_FILE, false);
            return false;
        }
        long total = 0;
        for (long c : counts)
            total += c;
        String question = (kind == 0 ? "Make these drives raw?"
            : "Create " + total + (kind == 1 ? " volumes \"" + name + "\" on these drives?" : " striped volumes \"" + name + "\" across these drives?"))
            + "\n" + names(ds).replace(", ", "\n") + "\nAll data on them will be lost.";
        if (DriveUtilityInterface.reportError(5, question, ERROR_ACTION_DIALOG_OPT, false) != 0) {
            message(verb + " cancelled.");
            return false;
        }
        StringBuilder done = new StringBuilder();
        String saveError;
        synchronized (LOCK) {
            for (Dev d : ds)
                detach(d);
            if (kind == 0) {
                Vol raw = vols.get(-1L);
                if (raw == null)
                    raw = newVolume(-1L, "Raw Drives", DEVICE_STATE_READY, DEVICE_FORMAT_RAW);
                for (Dev d : ds) {
                    d.format = DEVICE_FORMAT_RAW;
                    raw.drives.add(d.addr);
                }
                done.append("Made raw: ").append(names(ds));
            } else {
                int format = kind == 1 ? FORMAT_NEW : FORMAT_NEW | DEVICE_FORMAT_STRIPE;
                int numbered = 0;
                for (int i = 0; i < counts.size(); i++) {
                    List<Dev> on = kind == 1 ? List.of(ds.get(i)) : ds;
                    long sectors = 0;   // the sectors of the drives the volumes are on
                    for (Dev d : on) {
                        sectors += d.cap;
                        d.format = format;
                    }
                    long left = sectors, sizeSectors = sizeGB * 1000000000L / on.get(0).sectorSize;
                    for (long k = 0; k < counts.get(i); k++) {
                        Vol v = newVolume(nextId(), total > 1 ? name + " " + ++numbered : name, DEVICE_STATE_MOUNTED, format);
                        v.cap = sizeGB == 0 || left < sizeSectors ? left : sizeSectors;
                        left -= v.cap;
                        for (Dev d : on)
                            v.drives.add(d.addr);
                    }
                }
                done.append(kind == 1 ? "Partitioned " : "Striped ").append(names(ds)).append(": ").append(total).append(" volumes \"")
                    .append(name).append('"');
            }
            settle();
            saveError = save();
        }
        message(done + ". Rescan to see the new configuration." + saveError);
        return true;
    }

    /** The drive leaves every volume; volumes left without drives disappear. */
    static void detach(Dev d) {
        for (Vol v : new ArrayList<>(vols.values())) {
            if (v.drives.remove(d.addr) && v.drives.isEmpty()) {
                vols.remove(v.id);
                lines.remove(v);
            }
        }
    }

    static Vol newVolume(long id, String name, int state, int format) {
        Vol v = new Vol();
        v.id = id; v.name = name; v.state = state; v.format = format;
        vols.put(id, v);
        lines.add(v);
        return v;
    }

    static long nextId() {
        long id = 0;
        for (long k : vols.keySet())
            id = Math.max(id, k);
        return id + 1;
    }

    /** The Raw Drives capacity from its drives (a volume on one drive without one takes the drive's), partition lists from the volumes. */
    static void settle() {
        for (Vol v : vols.values()) {
            if (v.id == -1L) {
                long sum = 0;
                for (long a : v.drives)
                    if (devs.containsKey(a))
                        sum += devs.get(a).cap;
                v.cap = sum;
            } else if (v.cap == 0 && v.drives.size() == 1 && devs.containsKey(v.drives.get(0))) {
                v.cap = devs.get(v.drives.get(0)).cap;
            }
        }
        for (Dev d : devs.values()) {
            if (!isDrive(d))
                continue;
            d.parts.clear();
            for (Vol v : holders(d.addr))
                d.parts.add(v.id);
        }
    }

    // ---------------------------------------------------------------- test and update

    static boolean startTest() {
        Run r = new Run();
        String refused = null;
        synchronized (LOCK) {
            r.drives = selectedDrives();
            if (run != null)
                refused = "Test: a test is already running.";
            else if (updating)
                refused = "Test: a firmware update is running.";
            else if (r.drives.isEmpty())
                refused = "Test: no drive selected.";
            else {
                r.type = options.testType; r.halt = options.errorHalt; r.compare = options.dataCompareMode;
                r.pattern = options.dataPattern; r.loops = (int) Math.max(1, Math.min(options.loopCount, Integer.MAX_VALUE));
                r.loop = 1;
                run = r;
            }
        }
        if (refused != null) {
            message(refused);
            return false;
        }
        Thread t = new Thread(() -> runTest(r), "ASM test");
        t.setDaemon(true);
        t.start();
        return true;
    }

    static void runTest(Run r) {
        List<Dev> active = new ArrayList<>(r.drives);
        try {
            for (Dev d : r.drives)
                DriveUtilityInterface.updateDeviceState(d.addr, DEVICE_STATE_TESTING, d.alerts);
            message("Test started: " + testName(r.type) + ", " + r.loops + " loop(s), error halt " + r.halt
                + ", data compare " + r.compare + ", pattern " + r.pattern + ", on " + names(r.drives));
            DriveUtilityInterface.updateTestCompletionValue(1, r.loops, 0);
            run:
            for (int loop = 1; loop <= r.loops; loop++) {
                for (int step = 1; step <= TEST_STEPS; step++) {
                    if (!waitStep(r))
                        break run;
                    int percent = step * 100 / TEST_STEPS;
                    List<Dev> failed = new ArrayList<>();
                    synchronized (LOCK) {
                        r.loop = loop;
                        r.percent = percent;
                        for (Dev d : active)
                            if (d.fail && loop == 1 && step == TEST_STEPS / 2)
                                failed.add(d);
                        active.removeAll(failed);
                        for (Dev d : failed) {
                            r.result.put(d.addr, DEVICE_STATE_FAILED);
                            r.mediaFailed.add(d.addr);
                        }
                    }
                    for (Dev d : failed) {
                        DriveUtilityInterface.updateDeviceState(d.addr, DEVICE_STATE_FAILED, d.alerts);
                        message("Test: " + name(d) + " FAILED in loop " + loop + ": unrecoverable media error at sector "
                            + d.cap * percent / 100 + ".");
                    }
                    DriveUtilityInterface.updateTestCompletionValue(loop, r.loops, percent);
                    if (!failed.isEmpty() && r.halt != ERRORHALT_NONE) {
                        synchronized (LOCK) {
                            r.halted = true;
                        }
                        break run;
                    }
                    if (active.isEmpty())
                        break run;
                }
                synchronized (LOCK) {
                    r.loopsDone = loop;
                }
            }
        } finally {
            // Drives that finished every loop passed; a stopped or halted run was not finished on
            // the rest, so they cannot be called good and are reported Failed (the summary says why).
            boolean cut;
            synchronized (LOCK) {
                cut = r.stop || r.halted || r.loopsDone < r.loops && !active.isEmpty();
                for (Dev d : active)
                    r.result.put(d.addr, cut ? DEVICE_STATE_FAILED : DEVICE_STATE_PASSED);
            }
            for (Dev d : active)
                DriveUtilityInterface.updateDeviceState(d.addr, cut ? DEVICE_STATE_FAILED : DEVICE_STATE_PASSED, d.alerts);
            String msg;
            synchronized (LOCK) {
                r.done = true;
                r.paused = false;
                if (run == r)
                    run = null;
                lastRun = r;
                msg = summary(r);
            }
            message(msg);
        }
    }

    /** Sleeps one step, holding while paused; false once the run is told to stop. */
    static boolean waitStep(Run r) {
        long stepMillis = Long.getLong("asm.stepMillis", 100L);
        synchronized (LOCK) {
            long deadline = System.currentTimeMillis() + stepMillis;
            try {
                while (!r.stop) {
                    long now = System.currentTimeMillis();
                    if (r.paused) {
                        LOCK.wait();
                        deadline = System.currentTimeMillis() + stepMillis;
                    } else if (now >= deadline) {
                        return true;
                    } else {
                        LOCK.wait(deadline - now);
                    }
                }
            } catch (InterruptedException e) {
                r.stop = true;
            }
            return false;
        }
    }

    static String summary(Run r) {
        List<Dev> passed = new ArrayList<>(), failed = new ArrayList<>(), unfinished = new ArrayList<>();
        for (Dev d : r.drives) {
            Integer s = r.result.get(d.addr);
            if (s == null)
                continue;
            if (s == DEVICE_STATE_PASSED)
                passed.add(d);
            else if (r.mediaFailed.contains(d.addr))
                failed.add(d);
            else
                unfinished.add(d);
        }
        String end = !r.done ? (r.paused ? "paused" : "running") + " in loop " + r.loop + " at " + r.percent + "%"
            : r.stop ? "stopped by the user" : r.halted ? "halted on error" : r.loopsDone == r.loops ? "complete" : "ended: every drive failed";
        StringBuilder sb = new StringBuilder("Test summary: ").append(testName(r.type)).append(" on ").append(r.drives.size())
            .append(" drive(s), ").append(r.loopsDone).append(" of ").append(r.loops).append(" loop(s) done, ").append(end).append('.');
        sb.append("\n  Passed: ").append(passed.isEmpty() ? "none" : names(passed));
        sb.append("\n  Failed: ").append(failed.isEmpty() ? "none" : names(failed));
        if (!unfinished.isEmpty())
            sb.append("\n  Not finished (reported Failed): ").append(names(unfinished));
        return sb.toString();
    }

    static boolean update() {
        List<Dev> ds; String refused = null;
        synchronized (LOCK) {
            ds = selectedDrives();
            if (updating)
                refused = "Update: an update is already running.";
            else if (run != null)
                refused = "Update: a drive test is running.";
            else if (ds.isEmpty())
                refused = "Update: no drive selected.";
            else
                updating = true;
        }
        if (refused != null) {
            message(refused);
            return false;
        }
        DriveUtilityInterface.displayProgressBarDlg("Update", true, DLG_STYLE_NOTHING);
        Thread t = new Thread(() -> {
            try {
                for (Dev d : ds)
                    DriveUtilityInterface.updateDeviceState(d.addr, DEVICE_STATE_UPDATING, d.alerts);
                message("Firmware update started on " + names(ds));
                long stepMillis = Long.getLong("asm.stepMillis", 100L);
                for (int i = 0; i < UPDATE_STEPS; i++)
                    Thread.sleep(stepMillis);
                for (Dev d : ds) {
                    DriveUtilityInterface.updateDeviceState(d.addr, DEVICE_STATE_UPDATED, d.alerts);
                    message("Firmware update: " + name(d) + " updated (firmware " + d.fw + " rewritten and verified).");
                }
            } catch (InterruptedException e) {
                message("Firmware update interrupted.");
            } finally {
                synchronized (LOCK) {
                    updating = false;
                }
                DriveUtilityInterface.displayProgressBarDlg("Update", false, DLG_STYLE_NOTHING);
            }
        }, "ASM update");
        t.setDaemon(true);
        t.start();
        return true;
    }

    // ---------------------------------------------------------------- selection

    static boolean isDrive(Dev d) {
        int t = d.type;
        return t == DEVICE_TYPE_HDD || t == DEVICE_TYPE_HDD_FC || t == DEVICE_TYPE_RAID
            || t == DEVICE_TYPE_LUN || t == DEVICE_TYPE_LUN_FC;
    }

    /** The selected drives, and the drives of selected volumes (the Raw Drives node included). */
    static List<Dev> selectedDrives() {
        Set<Dev> out = new LinkedHashSet<>();
        for (long a : selection) {
            Dev d = devs.get(a);
            if (d != null) {
                if (isDrive(d))
                    out.add(d);
            } else if (vols.containsKey(a)) {
                for (long x : vols.get(a).drives)
                    if (devs.containsKey(x) && isDrive(devs.get(x)))
                        out.add(devs.get(x));
            }
        }
        return new ArrayList<>(out);
    }

    /** The selected volumes, and the volumes that hold selected drives (never the Raw Drives node). */
    static List<Vol> selectedVolumes() {
        Set<Vol> out = new LinkedHashSet<>();
        for (long a : selection) {
            if (devs.containsKey(a))
                out.addAll(holders(a));
            else if (a != -1L && vols.containsKey(a))
                out.add(vols.get(a));
        }
        return new ArrayList<>(out);
    }

    static List<Vol> holders(long addr) {
        List<Vol> out = new ArrayList<>();
        for (Vol v : vols.values())
            if (v.id != -1L && v.drives.contains(addr))
                out.add(v);
        return out;
    }

    static boolean isStripedVolume(Vol v) {
        if ((v.format & DEVICE_FORMAT_STRIPE) != 0)
            return true;
        for (long a : v.drives)
            if (devs.containsKey(a) && (devs.get(a).format & DEVICE_FORMAT_STRIPE) != 0)
                return true;
        return false;
    }

    static List<Dev> drivesOrSay(String what) {
        List<Dev> ds;
        synchronized (LOCK) {
            ds = selectedDrives();
        }
        if (ds.isEmpty()) {
            message(what + ": no drive selected.");
            return null;
        }
        return ds;
    }

    // ---------------------------------------------------------------- devices file

    static Path devicesPath() {
        String p = System.getProperty("asm.devices");
        if (p == null || p.isEmpty())
            p = System.getenv("ASM_DEVICES");
        if (p == null || p.isEmpty())
            p = "stubs/devices.txt";
        return Paths.get(p);
    }

    static void load() throws IOException {
        Path path = devicesPath().toAbsolutePath();
        List<String> text;
        try {
            text = Files.readAllLines(path, StandardCharsets.ISO_8859_1);
        } catch (IOException e) {
            throw new IOException(path + ": " + e.getClass().getSimpleName() + " " + e.getMessage());
        }
        List<Object> nl = new ArrayList<>();
        Map<Long, Dev> nd = new LinkedHashMap<>();
        Map<Long, Vol> nv = new LinkedHashMap<>();
        for (int i = 0; i < text.size(); i++) {
            String t = text.get(i).trim();
            if (t.isEmpty() || t.startsWith("#")) {
                nl.add(text.get(i));
                continue;
            }
            String[] f = t.contains("|") ? t.split("\\s*\\|\\s*") : t.split("\\s+");
            String where = path + " line " + (i + 1) + ": ";
            try {
                if (f[0].equalsIgnoreCase("device")) {
                    if (f.length != 15 && f.length != 16)
                        throw new IllegalArgumentException("a device has 14 fields and an optional \"fail\", found " + (f.length - 1));
                    Dev d = new Dev();
                    d.type = (int) num(f[1]); d.addr = num(f[2]); d.parent = num(f[3]); d.state = (int) num(f[4]);
                    d.format = (int) num(f[5]); d.vendor = str(f[6]); d.model = str(f[7]); d.serial = str(f[8]);
                    d.cap = num(f[9]); d.fw = str(f[10]); d.alerts = (int) num(f[11]); d.sectorSize = (int) num(f[12]);
                    d.temp = (int) num(f[13]); d.parts = list(f[14]);
                    if (f.length == 16 && !f[15].equalsIgnoreCase("fail"))
                        throw new IllegalArgumentException("unknown flag \"" + f[15] + "\" (only \"fail\")");
                    d.fail = f.length == 16;
                    if (nd.containsKey(d.addr))
                        throw new IllegalArgumentException("address 0x" + Long.toHexString(d.addr) + " given twice");
                    if (d.parent != -1L && !nd.containsKey(d.parent))
                        throw new IllegalArgumentException("parent 0x" + Long.toHexString(d.parent) + " not listed before this device");
                    nd.put(d.addr, d);
                    nl.add(d);
                } else if (f[0].equalsIgnoreCase("volume")) {
                    if (f.length != 7)
                        throw new IllegalArgumentException("a volume has 6 fields, found " + (f.length - 1));
                    Vol v = new Vol();
                    v.name = str(f[1]); v.state = (int) num(f[2]); v.format = (int) num(f[3]); v.cap = num(f[4]);
                    v.id = num(f[5]); v.drives = list(f[6]);
                    if (nv.containsKey(v.id))
                        throw new IllegalArgumentException("partition ID " + v.id + " given twice");
                    nv.put(v.id, v);
                    nl.add(v);
                } else {
                    throw new IllegalArgumentException("a record starts with \"device\" or \"volume\", not \"" + f[0] + "\"");
                }
            } catch (IllegalArgumentException e) {
                throw new IOException(where + e.getMessage());
            }
        }
        for (Vol v : nv.values())
            for (long a : v.drives)
                if (!nd.containsKey(a))
                    throw new IOException(path + ": volume " + v.id + " names unknown drive 0x" + Long.toHexString(a));
        for (Dev d : nd.values())
            for (long p : d.parts)
                if (!nv.containsKey(p))
                    throw new IOException(path + ": device 0x" + Long.toHexString(d.addr) + " names unknown volume " + p);
        file = path; lines = nl; devs = nd; vols = nv;
    }

    /** Writes the simulated hardware back to the devices file; "" or a note on failure. */
    static String save() {
        if (file == null)
            return "";
        StringBuilder sb = new StringBuilder();
        for (Object o : lines) {
            if (o instanceof Dev) {
                Dev d = (Dev) o;
                sb.append(join("device", hex(d.type, 4), hex(d.addr, 16), d.parent == -1L ? "-1" : hex(d.parent, 16),
                    String.valueOf(d.state), hex(d.format, 4), d.vendor, d.model, d.serial, String.valueOf(d.cap), d.fw,
                    String.valueOf(d.alerts), String.valueOf(d.sectorSize), String.valueOf(d.temp), listText(d.parts, false),
                    d.fail ? "fail" : null));
            } else if (o instanceof Vol) {
                Vol v = (Vol) o;
                sb.append(join("volume", v.name, String.valueOf(v.state), hex(v.format, 4), String.valueOf(v.cap),
                    String.valueOf(v.id), listText(v.drives, true)));
            } else {
                sb.append(o);
            }
            sb.append('\n');
        }
        try {
            Path tmp = file.resolveSibling(file.getFileName() + ".tmp");
            Files.write(tmp, sb.toString().getBytes(StandardCharsets.ISO_8859_1));
            Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            return "";
        } catch (IOException e) {
            return " (not saved to " + file + ": " + e.getMessage() + ")";
        }
    }

    static long num(String s) {
        String t = s.trim().toLowerCase();
        boolean neg = t.startsWith("-");
        if (neg)
            t = t.substring(1);
        try {
            long v = t.startsWith("0x") ? Long.parseUnsignedLong(t.substring(2), 16) : Long.parseLong(t);
            return neg ? -v : v;
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("\"" + s + "\" is not a number");
        }
    }

    static String str(String s) {
        return s.equals("-") ? "" : s;
    }

    static List<Long> list(String s) {
        List<Long> out = new ArrayList<>();
        if (!s.equals("-"))
            for (String x : s.split(","))
                out.add(num(x));
        return out;
    }

    static String listText(List<Long> l, boolean asHex) {
        if (l.isEmpty())
            return "-";
        StringBuilder sb = new StringBuilder();
        for (long x : l)
            sb.append(sb.length() > 0 ? "," : "").append(asHex ? hex(x, 16) : String.valueOf(x));
        return sb.toString();
    }

    static String join(String... f) {
        StringBuilder sb = new StringBuilder();
        for (String s : f)
            if (s != null)
                sb.append(sb.length() > 0 ? " | " : "").append(s.isEmpty() ? "-" : s);
        return sb.toString();
    }

    static String hex(long v, int digits) {
        return String.format("0x%0" + digits + "X", v);
    }

    static long[] toArray(List<Long> l) {
        long[] a = new long[l.size()];
        for (int i = 0; i < a.length; i++)
            a[i] = l.get(i);
        return a;
    }

    // ---------------------------------------------------------------- text

    static List<String> configurationLines() {
        List<String> out = new ArrayList<>();
        out.add("Devices file: " + file);
        out.add("Devices: " + devs.size() + ", volumes: " + vols.size());
        for (Dev d : devs.values()) {
            int depth = 0;
            for (Dev p = devs.get(d.parent); p != null && depth < 16; p = devs.get(p.parent))
                depth++;
            StringBuilder sb = new StringBuilder("  ".repeat(depth + 1)).append(typeName(d.type)).append(' ').append(address(d.addr))
                .append(": ").append(d.vendor).append(' ').append(d.model).append(", serial ").append(d.serial)
                .append(", firmware ").append(d.fw).append(", ").append(stateName(d.state));
            if (isDrive(d))
                sb.append(", ").append(formatName(d.format)).append(", ").append(gb(d.cap, d.sectorSize)).append(" (").append(d.cap)
                    .append(" x ").append(d.sectorSize).append(" bytes)");
            if (d.type != DEVICE_TYPE_HBA)
                sb.append(", alerts ").append(d.alerts).append(", max ").append(d.temp).append(" C");
            if (!d.parts.isEmpty())
                sb.append(", volumes ").append(listText(d.parts, false));
            out.add(sb.toString());
        }
        for (Vol v : vols.values()) {
            List<String> as = new ArrayList<>();
            for (long a : v.drives)
                as.add(address(a));
            Dev first = v.drives.isEmpty() ? null : devs.get(v.drives.get(0));
            out.add("  Volume " + v.id + " \"" + v.name + "\": " + stateName(v.state) + ", " + formatName(v.format) + ", "
                + gb(v.cap, first == null ? 512 : first.sectorSize) + ", drives " + String.join(" ", as));
        }
        return out;
    }

    static void row(List<String> names, List<String> values, List<Integer> colours, String name, String value, int colour) {
        names.add(name);
        values.add(value == null || value.isEmpty() ? "-" : value);
        colours.add(colour);
    }

    static int stateColour(int state) {
        switch (state) {
            case DEVICE_STATE_READY: case DEVICE_STATE_MOUNTED: case DEVICE_STATE_PASSED: case DEVICE_STATE_UPDATED:
                return GREEN;
            case DEVICE_STATE_BROKEN: case DEVICE_STATE_FAILED:
                return RED;
            case DEVICE_STATE_TESTING: case DEVICE_STATE_UPDATING:
                return BLUE;
            default:
                return GRAY;
        }
    }

    static String name(Dev d) {
        return (d.model + " " + d.serial).trim() + " at " + address(d.addr);
    }

    static String names(List<Dev> ds) {
        StringBuilder sb = new StringBuilder();
        for (Dev d : ds)
            sb.append(sb.length() > 0 ? ", " : "").append(name(d));
        return sb.toString();
    }

    static String address(long a) {
        try {
            return DriveUtilityFrame.formatBusAddress(a);
        } catch (RuntimeException e) {
            return "0x" + Long.toHexString(a);
        }
    }

    static String gb(long sectors, int sectorSize) {
        return DriveUtilityFrame.capacityInGigabytes(sectors, sectorSize) + " GB";
    }

    static String typeName(int type) {
        switch (type) {
            case DEVICE_TYPE_HBA: return "HBA";
            case DEVICE_TYPE_HDD: case DEVICE_TYPE_HDD_FC: return "HDD";
            case DEVICE_TYPE_ENCLOSURE: return "Enclosure";
            case DEVICE_TYPE_RAID: return "RAID";
            case DEVICE_TYPE_RAID_MEMBER: return "RAID Member";
            case DEVICE_TYPE_LUN: case DEVICE_TYPE_LUN_FC: return "LUN";
            default: return "Device type " + hex(type, 4);
        }
    }

    static final String[] STATES = { "Unknown", "Unavailable", "Ready", "Mounted", "Unmounted", "Broken", "Testing",
        "Passed", "Failed", "Not Ready", "Updating", "Updated" };

    static String stateName(int state) {
        return state > 0 && state < STATES.length ? STATES[state] : "Unknown (" + state + ")";
    }

    static String formatName(int format) {
        switch (format) {
            case DEVICE_FORMAT_RAW: return "Raw";
            case DEVICE_FORMAT_APPLE: return "Apple";
            case DEVICE_FORMAT_APPLE_STRIPE: return "Apple Stripe";
            case DEVICE_FORMAT_REMUS: return "Remus";
            case DEVICE_FORMAT_REMUS_STRIPE: return "Remus Stripe";
            case DEVICE_FORMAT_ATTO: return "ATTO";
            case DEVICE_FORMAT_ATTO_STRIPE: return "ATTO Stripe";
            case DEVICE_FORMAT_FAT32: return "FAT32";
            case DEVICE_FORMAT_NTFT: return "NTFS";
            default: return ((format & DEVICE_FORMAT_STRIPE) != 0 ? "Striped" : "Format") + " " + hex(format, 4);
        }
    }

    static String testName(long type) {
        if (type == TEST_RANDOMREAD) return "Random Read";
        if (type == TEST_RANDOMWRITEREAD) return "Random Write/Read";
        if (type == TEST_CONVERGENCEDIVERGENCEREAD) return "Convergence/Divergence Read";
        if (type == TEST_SEQUENTIALREAD) return "Sequential Read";
        if (type == TEST_SEQUENTIALWRITEREAD) return "Sequential Write/Read";
        if (type == TEST_SEQUENTIALWRITERANDOMREAD) return "Sequential Write/Random Read";
        if (type == TEST_FORMATTEST) return "Format";
        if (type == TEST_RANDOMWRITE) return "Random Write";
        if (type == TEST_SEQUENTIALWRITE) return "Sequential Write";
        if (type == TEST_SURFACESCAN) return "Surface Scan";
        if (type == TEST_SEQUENTIALREADRANDOMREAD) return "Sequential Read/Random Read";
        if (type == TEST_VERIFY) return "Verify";
        return "Test type " + type;
    }

    static void message(String text) {
        DriveUtilityInterface.reportError(-1, text, LOG, false);
    }

    static void trace(String text) {
        if (debugLevel > 0)
            System.err.println("ASM: " + text);
    }

    static String hexList(long[] a) {
        if (a == null)
            return "null";
        StringBuilder sb = new StringBuilder();
        for (long x : a)
            sb.append(sb.length() > 0 ? "," : "").append("0x").append(Long.toHexString(x));
        return sb.toString();
    }
}
