#!/usr/bin/env python3
"""Android build steps Maven has no plugin for here (run by exec-maven-plugin in generate-sources):
unpacks the AARs onto the class paths, links src/main/res with the AARs' resources through Debian's
aapt1 into target/resources.ap_ (ids pinned to the committed R.java files), writes R.java for each
library package and the config Robolectric reads to find the linked resources."""
import glob, os, re, subprocess, sys, zipfile

T = "target"
PLATFORM = "/usr/share/android-framework-res/framework-res.apk"
COMMITTED_R = glob.glob("src/main/java/**/R.java", recursive=True)
TYPES_SKIPPED = ("attr", "styleable")  # aapt1 cannot pin attr; styleables are not resources


def aars(name):
    path = os.path.join(T, name)
    return [p for p in open(path).read().strip().split(os.pathsep) if p.endswith(".aar")] if os.path.exists(path) else []


def unpack_classes(aar, dest):
    with zipfile.ZipFile(aar) as z:
        for entry in z.namelist():
            if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                jar = os.path.join(T, "aar-jars", os.path.basename(aar) + "-" + entry.replace("/", "_"))
                os.makedirs(os.path.dirname(jar), exist_ok=True)
                with open(jar, "wb") as f:
                    f.write(z.read(entry))
                with zipfile.ZipFile(jar) as j:
                    for e in j.namelist():
                        if not (e.startswith("META-INF") or e.endswith("module-info.class") or e.endswith("/")):
                            j.extract(e, dest)


def fix_values(text):
    """Rewrites the aapt2-isms aapt1 rejects (in the staged copy only)."""
    text = re.sub(r"<id name=(\"[^\"]+\")\s*/>", r'<item type="id" name=\1/>', text)
    text = re.sub(r"<attr\s+format=\"[^\"]*\"\s+(name=\"android:[^\"]+\")", r"<attr \1", text)
    text = re.sub(r"(<attr\s+name=\"android:[^\"]+\")\s+format=\"[^\"]*\"", r"\1", text)

    def dedupe(m):
        seen = set()

        def once(a):
            if a.group(1) in seen:
                return ""
            seen.add(a.group(1))
            return a.group(0)
        return re.sub(r"<attr\s+name=\"([^\"]+)\"\s*/>", once, m.group(0))
    return re.sub(r"<declare-styleable[\s\S]*?</declare-styleable>", dedupe, text)


def stage_res(aar, name):
    """Extracts an AAR's res/, R.txt and manifest package; returns (res dir or None, package, R.txt)."""
    root = os.path.join(T, "aar", name)
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        for e in names:
            if e.startswith("res/") and not e.endswith("/"):
                out = os.path.join(root, e)
                os.makedirs(os.path.dirname(out), exist_ok=True)
                data = z.read(e)
                if e.startswith("res/values") and e.endswith(".xml"):
                    data = fix_values(data.decode("utf-8")).encode("utf-8")
                with open(out, "wb") as f:
                    f.write(data)
        package = re.search(r"package=\"([^\"]+)\"", z.read("AndroidManifest.xml").decode("utf-8")).group(1)
        rtxt = z.read("R.txt").decode("utf-8") if "R.txt" in names else ""
    res = os.path.join(root, "res")
    return (res if os.path.isdir(res) else None), package, rtxt


def defined(res_dirs):
    """(type, name) of every resource the res dirs define, ids from @+id and enum/flag names included."""
    found = set()
    for res in res_dirs:
        for path in glob.glob(os.path.join(res, "*", "*")):
            folder = os.path.basename(os.path.dirname(path)).split("-")[0]
            text = open(path, encoding="utf-8", errors="ignore").read() if path.endswith(".xml") else ""
            found.update(("id", i) for i in re.findall(r"@\+id/([\w.]+)", text))
            if folder != "values":
                found.add((folder, os.path.basename(path).split(".")[0]))
                continue
            for tag, attrs in re.findall(r"<(\w[\w-]*)\s+([^>]*?)/?>", text):
                name = re.search(r"\bname=\"([^\"]+)\"", attrs)
                if not name:
                    continue
                kind = re.search(r"\btype=\"([^\"]+)\"", attrs)
                kind = kind.group(1) if tag == "item" and kind else tag
                kind = {"string-array": "array", "integer-array": "array", "enum": "id", "flag": "id"}.get(kind, kind)
                if kind in ("string", "color", "dimen", "style", "integer", "plurals", "bool", "array", "id",
                            "drawable", "fraction"):
                    found.add((kind, name.group(1).replace(".", "_") if kind == "style" else name.group(1)))
    return found


def committed_ids():
    """type -> name -> id from the committed R.java files, and the packages they cover."""
    ids, packages = {}, set()
    for path in COMMITTED_R:
        text = open(path, encoding="utf-8").read()
        packages.add(re.search(r"^package ([\w.]+);", text, re.M).group(1))
        for kind, body in re.findall(r"class (\w+) \{([\s\S]*?)\n    \}", text):
            for name, value in re.findall(r"int (\w+) = (\d+);", body):
                ids.setdefault(kind, {})[name] = int(value)
    return ids, packages


def write_public(ids, found, style_names, dest):
    lines = []
    for kind, names in sorted(ids.items()):
        if kind in TYPES_SKIPPED:
            continue
        for name, value in sorted(names.items()):
            if (kind, name) in found:
                lines.append('<public type="%s" name="%s" id="0x%08x"/>' % (kind, style_names.get(name, name), value))
    os.makedirs(os.path.join(dest, "values"), exist_ok=True)
    with open(os.path.join(dest, "values", "public.xml"), "w") as f:
        f.write("<resources>\n%s\n</resources>\n" % "\n".join(lines))


def linked_symbols(path):
    ints, arrays = {}, {}
    for line in open(path):
        m = re.match(r"int\[\] styleable (\w+) \{ ?(.*?) ?\}", line)
        if m:
            arrays[m.group(1)] = m.group(2)
            continue
        kind, name, value = line.split()[1:4]
        ints[(kind, name)] = value
    return ints, arrays


def write_library_r(package, rtxt, ints, arrays, dest):
    classes, seen = {}, set()
    for line in rtxt.splitlines():
        parts = line.split()
        if len(parts) < 3 or tuple(parts[:3]) in seen:
            continue
        seen.add(tuple(parts[:3]))
        kind, name = parts[1], parts[2]
        if parts[0] == "int[]":
            classes.setdefault(kind, []).append("public static final int[] %s = { %s };" % (name, arrays.get(name, "")))
        elif (kind, name) in ints:
            classes.setdefault(kind, []).append("public static final int %s = %s;" % (name, ints[(kind, name)]))
    out = os.path.join(dest, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(out), exist_ok=True)
    body = "".join("  public static final class %s {\n    %s\n  }\n" % (k, "\n    ".join(v)) for k, v in sorted(classes.items()))
    with open(out, "w") as f:
        f.write("package %s;\n\npublic final class R {\n%s}\n" % (package, body))


def main():
    main_aars, test_aars = aars("aars-main.txt"), aars("aars-test.txt")
    stamp = os.path.join(T, "aar", "unpacked")
    if not os.path.exists(stamp):
        for aar in main_aars:
            unpack_classes(aar, os.path.join(T, "classes"))
        for aar in test_aars:
            if aar not in main_aars:
                unpack_classes(aar, os.path.join(T, "test-classes"))
    libs = [(os.path.basename(a)[:-4],) + stage_res(a, os.path.basename(a)[:-4]) for a in main_aars]
    os.makedirs(os.path.dirname(stamp), exist_ok=True)
    open(stamp, "w").close()

    app_res = "src/main/res"
    lib_res = [res for _, res, _, _ in libs if res]
    found = defined([app_res] + lib_res)
    style_names = {}
    for res in [app_res] + lib_res:
        for path in glob.glob(os.path.join(res, "values*", "*.xml")):
            for name in re.findall(r"<style\s+name=\"([^\"]+)\"", open(path, encoding="utf-8").read()):
                style_names[name.replace(".", "_")] = name
    ids, hand_written = committed_ids()
    gen_res = os.path.join(T, "gen-res")
    write_public(ids, found, style_names, gen_res)
    with open(os.path.join(gen_res, "values", "ids.xml"), "w") as f:
        f.write("<resources>\n%s\n</resources>\n" % "\n".join(
            '<item type="id" name="%s"/>' % n for k, n in sorted(found) if k == "id"))

    symbols = os.path.join(T, "aapt")
    os.makedirs(os.path.join(symbols, "java"), exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", "src/main/AndroidManifest.xml", "-I", PLATFORM, "-S", app_res, "-S", gen_res]
    for res in lib_res:
        cmd += ["-S", res]
    if os.path.isdir("src/main/assets"):
        cmd += ["-A", "src/main/assets"]
    cmd += ["-F", os.path.join(T, "resources.ap_"), "--output-text-symbols", symbols, "-J", os.path.join(symbols, "java")]
    subprocess.run(cmd, check=True)

    ints, arrays = linked_symbols(os.path.join(symbols, "R.txt"))
    wrong = ["%s.%s: committed 0x%08x, linked %s" % (k, n, v, ints[(k, n)])
             for k, names in ids.items() if k not in TYPES_SKIPPED
             for n, v in names.items() if (k, n) in ints and int(ints[(k, n)], 16) != v]
    if wrong:
        sys.exit("resource ids differ from the committed R.java:\n" + "\n".join(wrong))

    r_dir = os.path.join(T, "generated-sources", "r")
    by_package = {}
    for _, _, package, rtxt in libs:
        by_package[package] = by_package.get(package, "") + rtxt + "\n"
    for package, rtxt in by_package.items():
        if rtxt.strip() and package not in hand_written:
            write_library_r(package, rtxt, ints, arrays, r_dir)

    config = os.path.join(T, "test-classes", "com", "android", "tools", "test_config.properties")
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, "w") as f:
        f.write("android_resource_apk=%s\n" % os.path.abspath(os.path.join(T, "resources.ap_")))


if __name__ == "__main__":
    main()
