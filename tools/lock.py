#!/usr/bin/env python3
"""Writes the lock lists android-deps/pom.xml and android-test-deps/pom.xml.

Gradle-made POMs name AAR dependencies without <type>aar</type> and pin exact ranges, so the build never walks
that graph: this script collects it once (maven-dependency-plugin 3.8.1 tree reads POMs only), applies the pins
below, drops KMP root modules (their jar is common metadata), takes each artifact's type from its POM packaging
and writes every artifact with <exclusions>*:*</exclusions>.  Run after changing the lists: python3 tools/lock.py
"""
import os, re, subprocess, sys, tempfile

MAIN = """org.jetbrains.kotlin:kotlin-stdlib:2.2.21
org.jetbrains.kotlinx:kotlinx-coroutines-android:1.10.2
androidx.compose.runtime:runtime-android:1.9.3
androidx.compose.ui:ui-android:1.9.3
androidx.compose.foundation:foundation-android:1.9.4
androidx.compose.material3:material3-android:1.3.2
androidx.compose.material:material-icons-core-android:1.7.8
androidx.compose.material:material-icons-extended-android:1.7.8
androidx.activity:activity-compose:1.10.1
androidx.appcompat:appcompat:1.7.1
androidx.core:core-ktx:1.16.0
androidx.lifecycle:lifecycle-viewmodel-compose-android:2.9.2
androidx.lifecycle:lifecycle-runtime-compose-android:2.9.2
androidx.navigation:navigation-compose-android:2.9.0
com.google.dagger:hilt-android:2.57.2
androidx.hilt:hilt-lifecycle-viewmodel-compose:1.3.0
androidx.hilt:hilt-work:1.3.0
androidx.room:room-runtime-android:2.7.0
androidx.datastore:datastore-preferences-android:1.1.7
androidx.work:work-runtime:2.10.3
com.google.android.gms:play-services-auth:21.4.0
com.google.android.gms:play-services-location:21.3.0
com.google.code.gson:gson:2.13.2
com.google.apis:google-api-services-drive:v3-rev20260428-2.0.0
com.google.api-client:google-api-client-android:2.7.2""".split()

TEST = """junit:junit:4.13.2
org.robolectric:robolectric:4.18.1
androidx.compose.ui:ui-test-junit4-android:1.9.3
androidx.compose.ui:ui-test-manifest:1.9.3
androidx.test:core:1.7.0
androidx.test.ext:junit:1.3.0
org.jetbrains.kotlinx:kotlinx-coroutines-test-jvm:1.10.2""".split()

# group (or group:artifact-prefix) -> version forced over whatever a POM asks
PINS = [("androidx.compose.foundation:*", "1.9.4"), ("androidx.compose.material3:*", "1.3.2"),
        ("androidx.compose.material:material-icons*", "1.7.8"), ("androidx.compose.*", "1.9.3"),
        ("androidx.lifecycle:*", "2.9.2"), ("androidx.savedstate:*", "1.3.1"), ("androidx.core:core", "1.16.0"),
        ("androidx.core:core-ktx", "1.16.0"), ("androidx.activity:*", "1.10.1"), ("androidx.fragment:*", "1.8.6"),
        ("androidx.collection:*", "1.5.0"), ("androidx.annotation:annotation-experimental", "1.4.1"),
        ("androidx.annotation:annotation", "1.9.1"), ("androidx.annotation:annotation-jvm", "1.9.1"),
        ("androidx.room:*", "2.7.0"), ("androidx.sqlite:*", "2.5.0"), ("androidx.navigation:*", "2.9.0"),
        ("androidx.work:*", "2.10.3"), ("androidx.appcompat:*", "1.7.1"), ("androidx.datastore:*", "1.1.7"),
        ("org.jetbrains.kotlinx:kotlinx-coroutines*", "1.10.2"), ("org.jetbrains.kotlin:kotlin-stdlib*", "2.2.21"),
        ("com.google.dagger:*", "2.57.2"), ("androidx.test:monitor", "1.8.0"), ("androidx.test:core", "1.7.0"),
        ("androidx.test:runner", "1.7.0"), ("androidx.test.ext:junit", "1.3.0"),
        ("androidx.test.espresso:*", "3.7.0"), ("org.robolectric:nativeruntime-dist-compat", "1.0.19"),
        ("com.google.http-client:*", "1.45.2"), ("com.google.guava:guava", "33.7.2-jre"),
        ("com.google.guava:failureaccess", "1.0.3"), ("com.google.j2objc:*", "3.1"), ("com.google.auto.value:*", "1.11.1")]
DROP = re.compile(r"^(org\.robolectric:android-all.*|androidx\.room:room-ktx|androidx\.work:work-runtime-ktx)$")
M2 = os.path.expanduser("~/.m2/repository")

def pin(ga, v):
    for p, pv in PINS:
        if ga == p or (p.endswith("*") and ga.startswith(p[:-1])):
            return pv
    return v

def tree(direct, extra_ga):
    deps = "".join(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{pin(g+':'+a, v)}</version></dependency>"
                   for g, a, v in (d.split(":") for d in direct))
    dm = "".join(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{t}</dependency>"
                 for (g, a), v in extra_ga.items() for t in ("", "<type>aar</type>"))
    pom = f"""<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion><groupId>probe</groupId>
<artifactId>probe</artifactId><version>1</version><dependencyManagement><dependencies>{dm}</dependencies></dependencyManagement>
<dependencies>{deps}</dependencies></project>"""
    d = tempfile.mkdtemp()
    open(os.path.join(d, "pom.xml"), "w").write(pom)
    out = os.path.join(d, "tree.txt")
    r = subprocess.run(["mvn", "-B", "-q", "org.apache.maven.plugins:maven-dependency-plugin:3.8.1:tree",
                        f"-DoutputFile={out}", "-Dscope=runtime"], cwd=d, capture_output=True, text=True)
    if r.returncode:
        m = re.search(r"version conflict among \[(.*?)\] ->", r.stdout, re.S)
        if not m:
            sys.exit(r.stdout[-4000:] + r.stderr[-2000:])
        ga = re.findall(r"-> ([\w.\-]+):([\w.\-]+):\w+:\[?([\w.\-]+)", m.group(1))
        g, a, _ = ga[-1]
        vs = sorted({v for gg, aa, v in ga if (gg, aa) == (g, a)}, key=lambda v: [int(x) if x.isdigit() else 0 for x in re.split(r"[.\-]", v)])
        extra_ga = dict(extra_ga); extra_ga[(g, a)] = pin(g + ":" + a, vs[-1])
        return tree(direct, extra_ga)
    arts = {}
    for line in open(out).read().splitlines()[1:]:
        m = re.search(r"([\w.\-]+):([\w.\-]+):(\w+):(?:[\w.\-]+:)?([\w.\-]+):(compile|runtime|provided)", line)
        if m:
            arts[(m.group(1), m.group(2))] = m.group(4)
    return arts

def packaging(g, a, v):
    p = os.path.join(M2, *g.split("."), a, v, f"{a}-{v}.pom")
    if not os.path.exists(p):
        subprocess.run(["mvn", "-B", "-q", "org.apache.maven.plugins:maven-dependency-plugin:3.8.1:get",
                        f"-Dartifact={g}:{a}:{v}:pom", "-Dtransitive=false"], capture_output=True)
    txt = open(p).read()
    txt = re.sub(r"<parent>.*?</parent>|<dependencies>.*</dependencies>|<build>.*</build>", "", txt, flags=re.S)
    m = re.search(r"<packaging>(\w+)</packaging>", txt)
    return m.group(1) if m else "jar"

def kmp_root(g, a, v):
    # a KMP root module publishes an -android or -jvm variant beside it (google-api-client-android is a library of its own)
    return g != "com.google.api-client" and any(os.path.isdir(os.path.join(M2, *g.split("."), a + s)) for s in ("-android", "-jvm")) \
        and not a.endswith(("-android", "-jvm"))

def resolve(direct, exclude=()):
    arts = tree(direct, {})
    for _ in range(4):
        pinned = {ga: pin(":".join(ga), v) for ga, v in arts.items()}
        arts = tree(direct, pinned)
        if {ga: pin(":".join(ga), v) for ga, v in arts.items()} == pinned:
            break
    rows = []
    for (g, a), v in sorted(arts.items()):
        v = pin(g + ":" + a, v)
        if DROP.match(f"{g}:{a}") or (g, a) in exclude:
            continue
        t = packaging(g, a, v)
        if t == "pom" or kmp_root(g, a, v):
            continue
        rows.append((g, a, v, "aar" if t == "aar" else "jar"))
    return rows

def write(path, name, rows, deps_extra):
    body = "".join(f"""
    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{'<type>aar</type>' if t == 'aar' else ''}
      <exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>""" for g, a, v, t in rows)
    tpl = open(path).read()
    tpl = re.sub(r"(<!-- lock:begin -->).*(<!-- lock:end -->)", lambda m: m.group(1) + body + "\n    " + m.group(2), tpl, flags=re.S)
    open(path, "w").write(tpl)
    print(f"{path}: {len(rows)} artifacts, {sum(1 for r in rows if r[3] == 'aar')} AAR")

if __name__ == "__main__":
    top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
    main = resolve(MAIN)
    test = resolve(TEST, exclude={(g, a) for g, a, _, _ in main})
    write(os.path.join(top, "android-deps/pom.xml"), "android-deps", main, "")
    write(os.path.join(top, "android-test-deps/pom.xml"), "android-test-deps", test, "")
