uptime
ls /sdcard
reregister_teamviewer
