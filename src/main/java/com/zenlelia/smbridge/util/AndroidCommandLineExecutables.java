/*
 * Holds a fixed table of executable names and answers whether a given name is in it. The
 * constructor fills a HashMap in which every key maps to an identical string, so the map works as
 * a set. commandExistsInPath then does an exact, case-sensitive key lookup against it, and
 * getAndroidCommandLineExecutableMap hands out that same map. Each instance builds its own table.
 * Nothing in the class changes the table after construction, though callers holding the returned
 * map can.
 */
package com.zenlelia.smbridge.util;

import java.util.HashMap;

/**
 * Lookup of command-line executable names known to be available on the device.
 */
public class AndroidCommandLineExecutables {
    /**
     * Keyed by executable name. The value duplicates the key and is never read here, so only the
     * key set matters for lookups. The map is created at field initialisation, before the
     * constructor body runs, so the puts below always have a map to fill.
     */
    private HashMap<String, String> androidCommandLineExecutableMap = new HashMap<String, String>();

    /**
     * Package-private, so only classes in this package can create an instance. Each put adds one
     * literal name. HashMap keeps no order, so iterating the returned map will not follow the
     * alphabetical order used here. To add a name, add another put in this body; a repeated key
     * would just overwrite the earlier entry with the same string.
     */
    AndroidCommandLineExecutables(){
        // Names are bare executable names with no directory part, so a lookup for a full path such
        // as /system/bin/adb does not match this entry.
        androidCommandLineExecutableMap.put("adb", "adb");
        androidCommandLineExecutableMap.put("am", "am");
        androidCommandLineExecutableMap.put("app_process", "app_process");
        // Variants with a suffix, such as app_process32 next to app_process, are separate keys,
        // and looking up one never matches the other.
        androidCommandLineExecutableMap.put("app_process32", "app_process32");
        androidCommandLineExecutableMap.put("applypatch", "applypatch");
        androidCommandLineExecutableMap.put("applypatch_static", "applypatch_static");
        androidCommandLineExecutableMap.put("appops", "appops");
        androidCommandLineExecutableMap.put("appwidget", "appwidget");
        androidCommandLineExecutableMap.put("asan", "asan");
        androidCommandLineExecutableMap.put("asanwrapper", "asanwrapper");
        androidCommandLineExecutableMap.put("atrace", "atrace");
        androidCommandLineExecutableMap.put("bcc", "bcc");
        androidCommandLineExecutableMap.put("bdt", "bdt");
        androidCommandLineExecutableMap.put("blkid", "blkid");
        androidCommandLineExecutableMap.put("bmgr", "bmgr");
        androidCommandLineExecutableMap.put("bootanimation", "bootanimation");
        androidCommandLineExecutableMap.put("bu", "bu");
        androidCommandLineExecutableMap.put("bugreport", "bugreport");
        androidCommandLineExecutableMap.put("busybox", "busybox");
        androidCommandLineExecutableMap.put("cat", "cat");
        androidCommandLineExecutableMap.put("chat", "chat");
        androidCommandLineExecutableMap.put("chcon", "chcon");
        androidCommandLineExecutableMap.put("check_prereq", "check_prereq");
        androidCommandLineExecutableMap.put("chmod", "chmod");
        androidCommandLineExecutableMap.put("chown", "chown");
        androidCommandLineExecutableMap.put("cjpeg", "cjpeg");
        androidCommandLineExecutableMap.put("clatd", "clatd");
        androidCommandLineExecutableMap.put("clear", "clear");
        androidCommandLineExecutableMap.put("cmp", "cmp");
        androidCommandLineExecutableMap.put("content", "content");
        androidCommandLineExecutableMap.put("cp", "cp");
        androidCommandLineExecutableMap.put("dalvikvm", "dalvikvm");
        androidCommandLineExecutableMap.put("dalvikvm32", "dalvikvm32");
        androidCommandLineExecutableMap.put("date", "date");
        androidCommandLineExecutableMap.put("dd", "dd");
        androidCommandLineExecutableMap.put("debuggerd", "debuggerd");
        androidCommandLineExecutableMap.put("devregs", "devregs");
        androidCommandLineExecutableMap.put("dex2oat", "dex2oat");
        androidCommandLineExecutableMap.put("df", "df");
        androidCommandLineExecutableMap.put("dhcpcd", "dhcpcd");
        androidCommandLineExecutableMap.put("djpeg", "djpeg");
        androidCommandLineExecutableMap.put("dmesg", "dmesg");
        androidCommandLineExecutableMap.put("dnsmasq", "dnsmasq");
        androidCommandLineExecutableMap.put("dpm", "dpm");
        androidCommandLineExecutableMap.put("drmserver", "drmserver");
        androidCommandLineExecutableMap.put("du", "du");
        androidCommandLineExecutableMap.put("dumpstate", "dumpstate");
        androidCommandLineExecutableMap.put("dumpsys", "dumpsys");
        androidCommandLineExecutableMap.put("e2fsck", "e2fsck");
        // Hyphens and dots are part of the key. Names such as expose-leds, fsck.f2fs, run-as and
        // wifical.sh match only when the caller passes them spelled exactly this way, extension
        // included.
        androidCommandLineExecutableMap.put("expose-leds", "expose-leds");
        androidCommandLineExecutableMap.put("flash_image", "flash_image");
        androidCommandLineExecutableMap.put("fsck.f2fs", "fsck.f2fs");
        androidCommandLineExecutableMap.put("fsck_msdos", "fsck_msdos");
        androidCommandLineExecutableMap.put("gdbserver", "gdbserver");
        androidCommandLineExecutableMap.put("getenforce", "getenforce");
        androidCommandLineExecutableMap.put("getevent", "getevent");
        androidCommandLineExecutableMap.put("getprop", "getprop");
        androidCommandLineExecutableMap.put("getsebool", "getsebool");
        androidCommandLineExecutableMap.put("gmem_info", "gmem_info");
        androidCommandLineExecutableMap.put("grep", "grep");
        androidCommandLineExecutableMap.put("gzip", "gzip");
        androidCommandLineExecutableMap.put("hd", "hd");
        androidCommandLineExecutableMap.put("hostapd", "hostapd");
        androidCommandLineExecutableMap.put("hostapd_cli", "hostapd_cli");
        androidCommandLineExecutableMap.put("i2cdetect", "i2cdetect");
        androidCommandLineExecutableMap.put("i2cdump", "i2cdump");
        androidCommandLineExecutableMap.put("i2cget", "i2cget");
        androidCommandLineExecutableMap.put("i2cset", "i2cset");
        androidCommandLineExecutableMap.put("id", "id");
        androidCommandLineExecutableMap.put("idmap", "idmap");
        androidCommandLineExecutableMap.put("ifconfig", "ifconfig");
        androidCommandLineExecutableMap.put("iftop", "iftop");
        androidCommandLineExecutableMap.put("ime", "ime");
        androidCommandLineExecutableMap.put("input", "input");
        androidCommandLineExecutableMap.put("insmod", "insmod");
        androidCommandLineExecutableMap.put("installd", "installd");
        androidCommandLineExecutableMap.put("ioctl", "ioctl");
        androidCommandLineExecutableMap.put("ionice", "ionice");
        androidCommandLineExecutableMap.put("ip", "ip");
        androidCommandLineExecutableMap.put("ip6tables", "ip6tables");
        androidCommandLineExecutableMap.put("iptables", "iptables");
        androidCommandLineExecutableMap.put("keystore", "keystore");
        androidCommandLineExecutableMap.put("keystore_cli", "keystore_cli");
        androidCommandLineExecutableMap.put("kill", "kill");
        androidCommandLineExecutableMap.put("linker", "linker");
        androidCommandLineExecutableMap.put("lmkd", "lmkd");
        androidCommandLineExecutableMap.put("ln", "ln");
        androidCommandLineExecutableMap.put("load_policy", "load_policy");
        androidCommandLineExecutableMap.put("log", "log");
        androidCommandLineExecutableMap.put("logcat", "logcat");
        androidCommandLineExecutableMap.put("logd", "logd");
        androidCommandLineExecutableMap.put("logwrapper", "logwrapper");
        androidCommandLineExecutableMap.put("ls", "ls");
        androidCommandLineExecutableMap.put("lsmod", "lsmod");
        androidCommandLineExecutableMap.put("lsof", "lsof");
        androidCommandLineExecutableMap.put("make_ext4fs", "make_ext4fs");
        androidCommandLineExecutableMap.put("md5", "md5");
        androidCommandLineExecutableMap.put("mdnsd", "mdnsd");
        androidCommandLineExecutableMap.put("media", "media");
        androidCommandLineExecutableMap.put("mediaserver", "mediaserver");
        androidCommandLineExecutableMap.put("mkdir", "mkdir");
        androidCommandLineExecutableMap.put("mke2fs", "mke2fs");
        androidCommandLineExecutableMap.put("mknod", "mknod");
        androidCommandLineExecutableMap.put("mkswap", "mkswap");
        androidCommandLineExecutableMap.put("mmdc", "mmdc");
        androidCommandLineExecutableMap.put("monkey", "monkey");
        androidCommandLineExecutableMap.put("mount", "mount");
        androidCommandLineExecutableMap.put("mtpd", "mtpd");
        androidCommandLineExecutableMap.put("mv", "mv");
        androidCommandLineExecutableMap.put("mxc_ipudev_test", "mxc_ipudev_test");
        androidCommandLineExecutableMap.put("mxc_vpu_test", "mxc_vpu_test");
        androidCommandLineExecutableMap.put("nandread", "nandread");
        androidCommandLineExecutableMap.put("ndc", "ndc");
        androidCommandLineExecutableMap.put("netcfg", "netcfg");
        androidCommandLineExecutableMap.put("netd", "netd");
        androidCommandLineExecutableMap.put("netstat", "netstat");
        androidCommandLineExecutableMap.put("newfs_msdos", "newfs_msdos");
        androidCommandLineExecutableMap.put("nohup", "nohup");
        androidCommandLineExecutableMap.put("notify", "notify");
        androidCommandLineExecutableMap.put("ntfs-3g", "ntfs-3g");
        androidCommandLineExecutableMap.put("ntfsfix", "ntfsfix");
        androidCommandLineExecutableMap.put("oatdump", "oatdump");
        androidCommandLineExecutableMap.put("patchoat", "patchoat");
        androidCommandLineExecutableMap.put("perf", "perf");
        androidCommandLineExecutableMap.put("ping", "ping");
        androidCommandLineExecutableMap.put("ping6", "ping6");
        androidCommandLineExecutableMap.put("pm", "pm");
        androidCommandLineExecutableMap.put("pngtest", "pngtest");
        androidCommandLineExecutableMap.put("powerdebug", "powerdebug");
        androidCommandLineExecutableMap.put("pppd", "pppd");
        androidCommandLineExecutableMap.put("printenv", "printenv");
        androidCommandLineExecutableMap.put("ps", "ps");
        androidCommandLineExecutableMap.put("r", "r");
        androidCommandLineExecutableMap.put("racoon", "racoon");
        androidCommandLineExecutableMap.put("radiooptions", "radiooptions");
        androidCommandLineExecutableMap.put("readlink", "readlink");
        androidCommandLineExecutableMap.put("reboot", "reboot");
        androidCommandLineExecutableMap.put("recovery", "recovery");
        androidCommandLineExecutableMap.put("renice", "renice");
        androidCommandLineExecutableMap.put("requestsync", "requestsync");
        androidCommandLineExecutableMap.put("resize2fs", "resize2fs");
        androidCommandLineExecutableMap.put("restorecon", "restorecon");
        androidCommandLineExecutableMap.put("rm", "rm");
        androidCommandLineExecutableMap.put("rmdir", "rmdir");
        androidCommandLineExecutableMap.put("rmmod", "rmmod");
        androidCommandLineExecutableMap.put("route", "route");
        androidCommandLineExecutableMap.put("run-as", "run-as");
        androidCommandLineExecutableMap.put("runcon", "runcon");
        androidCommandLineExecutableMap.put("schedtest", "schedtest");
        androidCommandLineExecutableMap.put("schedtop", "schedtop");
        androidCommandLineExecutableMap.put("screencap", "screencap");
        androidCommandLineExecutableMap.put("screenrecord", "screenrecord");
        androidCommandLineExecutableMap.put("sdcard", "sdcard");
        androidCommandLineExecutableMap.put("sendevent", "sendevent");
        androidCommandLineExecutableMap.put("sensorservice", "sensorservice");
        androidCommandLineExecutableMap.put("service", "service");
        androidCommandLineExecutableMap.put("servicemanager", "servicemanager");
        androidCommandLineExecutableMap.put("setenforce", "setenforce");
        androidCommandLineExecutableMap.put("setprop", "setprop");
        androidCommandLineExecutableMap.put("setsebool", "setsebool");
        androidCommandLineExecutableMap.put("settings", "settings");
        androidCommandLineExecutableMap.put("setwlanmac", "setwlanmac");
        androidCommandLineExecutableMap.put("sh", "sh");
        androidCommandLineExecutableMap.put("showlease", "showlease");
        androidCommandLineExecutableMap.put("sleep", "sleep");
        androidCommandLineExecutableMap.put("smd", "smd");
        androidCommandLineExecutableMap.put("start", "start");
        androidCommandLineExecutableMap.put("stop", "stop");
        androidCommandLineExecutableMap.put("su", "su");
        androidCommandLineExecutableMap.put("surfaceflinger", "surfaceflinger");
        androidCommandLineExecutableMap.put("svc", "svc");
        androidCommandLineExecutableMap.put("swapoff", "swapoff");
        androidCommandLineExecutableMap.put("swapon", "swapon");
        androidCommandLineExecutableMap.put("sync", "sync");
        androidCommandLineExecutableMap.put("tc", "tc");
        androidCommandLineExecutableMap.put("tinycap", "tinycap");
        androidCommandLineExecutableMap.put("tinymix", "tinymix");
        androidCommandLineExecutableMap.put("tinyplay", "tinyplay");
        androidCommandLineExecutableMap.put("toolbox", "toolbox");
        androidCommandLineExecutableMap.put("top", "top");
        androidCommandLineExecutableMap.put("touch", "touch");
        androidCommandLineExecutableMap.put("tracepath", "tracepath");
        androidCommandLineExecutableMap.put("tracepath6", "tracepath6");
        androidCommandLineExecutableMap.put("traceroute6", "traceroute6");
        androidCommandLineExecutableMap.put("ubiattach", "ubiattach");
        androidCommandLineExecutableMap.put("ubidetach", "ubidetach");
        androidCommandLineExecutableMap.put("ubiformat", "ubiformat");
        androidCommandLineExecutableMap.put("ubimkvol", "ubimkvol");
        androidCommandLineExecutableMap.put("ubinfo", "ubinfo");
        androidCommandLineExecutableMap.put("ubiupdatevol", "ubiupdatevol");
        androidCommandLineExecutableMap.put("uiautomator", "uiautomator");
        androidCommandLineExecutableMap.put("uim-sysfs", "uim-sysfs");
        androidCommandLineExecutableMap.put("umount", "umount");
        androidCommandLineExecutableMap.put("uncrypt", "uncrypt");
        androidCommandLineExecutableMap.put("updater", "updater");
        androidCommandLineExecutableMap.put("uptime", "uptime");
        androidCommandLineExecutableMap.put("vdc", "vdc");
        androidCommandLineExecutableMap.put("vmstat", "vmstat");
        androidCommandLineExecutableMap.put("vold", "vold");
        androidCommandLineExecutableMap.put("watchprops", "watchprops");
        androidCommandLineExecutableMap.put("wfd", "wfd");
        androidCommandLineExecutableMap.put("wifical.sh", "wifical.sh");
        androidCommandLineExecutableMap.put("wipe", "wipe");
        androidCommandLineExecutableMap.put("wm", "wm");
        androidCommandLineExecutableMap.put("wpa_cli", "wpa_cli");
        // Last entry. Once the constructor returns, the table holds only the names put above,
        // unless a caller edits the map returned by the getter.
        androidCommandLineExecutableMap.put("wpa_supplicant", "wpa_supplicant");
    }

    /**
     * Returns the live internal map, not a copy. A put or remove by the caller therefore changes
     * what commandExistsInPath reports for this instance from then on.
     */
    public HashMap<String, String> getAndroidCommandLineExecutableMap(){
        return androidCommandLineExecutableMap;
    }

    /**
     * Decides from the table alone, without touching the filesystem or any PATH variable. The
     * match is exact and case-sensitive, so "ls" is found while "LS", " ls" or "ls -la" are not;
     * to test a full command line, split off the first word before calling. A null argument gives
     * false because no null key is ever put. The boolean from containsKey is autoboxed, so the
     * result is never null.
     */
    public Boolean commandExistsInPath(String command){
        return androidCommandLineExecutableMap.containsKey(command);
    }

}
