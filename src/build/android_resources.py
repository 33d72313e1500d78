#!/usr/bin/env python3
"""Puts the AARs' classes on target/classes and makes R.java and the resource package with aapt.

AAR resources are written for aapt2; the few forms that Debian's aapt reads otherwise are rewritten
in the unpacked copy: <id name> as <item type="id">, no format on a framework attr in a styleable.
"""
import glob, os, re, subprocess, sys, zipfile

t = "target"
res_dirs, packages = ["src/main/res"], {"com.dalreza.framework", "be.garmevik.xtra.android.integration.toolkit"}
for aar in sorted(glob.glob(f"{t}/aar/*.aar")):
    d = f"{t}/aar-res/{os.path.basename(aar)[:-4]}"
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        z.extractall(d, [n for n in names if n.startswith("res/") or n == "AndroidManifest.xml"])
        if "classes.jar" in names:
            with z.open("classes.jar") as cj, zipfile.ZipFile(cj) as c:
                # Kotlin module files let Kotlin see top-level functions (core-ktx); androidx.test's (test only) are too new for it.
                keep_modules = not os.path.basename(aar).startswith("monitor-")
                c.extractall(f"{t}/classes", [n for n in c.namelist()
                                              if not n.startswith("META-INF/") or (keep_modules and n.endswith(".kotlin_module"))])
    with open(f"{d}/AndroidManifest.xml") as m:
        packages.add(re.search(r'package="([^"]+)"', m.read()).group(1))
    if os.path.isdir(f"{d}/res"):
        res_dirs.append(f"{d}/res")
        for v in glob.glob(f"{d}/res/values*/*.xml"):
            s = open(v).read()
            s2 = re.sub(r"<id name=(\"[^\"]+\")\s*/>", r'<item type="id" name=\1/>', s)
            s2 = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', s2)
            if s2 != s:
                open(v, "w").write(s2)
        for v in glob.glob(f"{d}/res/layout*/*.xml"):
            s = open(v).read()
            if '"@id/' in s:
                open(v, "w").write(s.replace('"@id/', '"@+id/'))
os.makedirs(f"{t}/generated-sources/r", exist_ok=True)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--non-constant-id",
       "-M", "src/main/AndroidManifest.xml", "-I", "/usr/share/android-framework-res/framework-res.apk",
       "-J", f"{t}/generated-sources/r", "-F", f"{t}/resources.ap_",
       "--extra-packages", ":".join(sorted(packages))]
for r in res_dirs:
    cmd += ["-S", r]
subprocess.run(cmd, check=True)
jar = os.path.expanduser("~/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar")
if not os.path.exists(f"{t}/android.jar"):  # the Kotlin compiler can't read this jar's newer .kotlin_module files
    with zipfile.ZipFile(jar) as zi, zipfile.ZipFile(f"{t}/android.jar", "w") as zo:
        for i in zi.infolist():
            if i.filename.endswith(".class") and not i.filename.startswith("javax/annotation/"):  # not in the SDK's android.jar
                zo.writestr(i, zi.read(i))
os.makedirs(f"{t}/test-classes/com/android/tools", exist_ok=True)
with open(f"{t}/test-classes/com/android/tools/test_config.properties", "w") as p:
    p.write(f"android_resource_apk={os.path.abspath(t)}/resources.ap_\n"
            f"android_merged_manifest={os.path.abspath('src/main/AndroidManifest.xml')}\n"
            "android_custom_package=be.garmevik.collectandgo\n")
