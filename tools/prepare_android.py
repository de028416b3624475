#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (pom.xml, exec-maven-plugin).

1. Unpacks the classes.jar and libs/*.jar of every AAR that maven-dependency-plugin
   copied to target/aars/{main,test} into target/classes (test-only AARs into
   target/test-classes).
2. Copies each AAR's res/ into target/aar-res/<aar>, cleaned so that Debian's aapt
   (aapt1, API-29 framework) reads it, then runs aapt over src/main/res and them.
3. Copies the app's R.java into each library's package and compiles them all
   into target/classes.
4. Writes Robolectric's test_config.properties.
A stamp file skips steps 1-3 when no input changed.
"""
import hashlib
import os
import re
import shutil
import subprocess
import sys
import zipfile

BASE = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
T = os.path.join(BASE, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.quadetec.mobilego'
MANIFEST = os.path.join(BASE, 'src/main/AndroidManifest.xml')
APP_RES = os.path.join(BASE, 'src/main/res')
APP_ASSETS = os.path.join(BASE, 'src/main/assets')


def aars(kind):
    d = os.path.join(T, 'aars', kind)
    return sorted(os.path.join(d, f) for f in os.listdir(d) if f.endswith('.aar')) if os.path.isdir(d) else []


def tree_digest(h, root):
    for dp, dns, fns in os.walk(root):
        dns.sort()
        for f in sorted(fns):
            p = os.path.join(dp, f)
            h.update(p.encode())
            with open(p, 'rb') as fh:
                h.update(fh.read())


def unpack_classes(aar, dest, xdir):
    os.makedirs(dest, exist_ok=True)
    name = os.path.basename(aar)[:-4]
    out = os.path.join(xdir, name)
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    jars = [os.path.join(out, 'classes.jar')]
    libs = os.path.join(out, 'libs')
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith('.jar')]
    for j in jars:
        if os.path.isfile(j):
            with zipfile.ZipFile(j) as z:
                for n in z.namelist():
                    if (n.endswith('.class') and not n.startswith('META-INF/')) or n.endswith('.kotlin_module'):
                        z.extract(n, dest)
    return out


def framework_attrs():
    out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r' android:attr/([A-Za-z0-9_]+):', out))


def api_level(dirname):
    m = re.search(r'-v(\d+)(?:-|$)', dirname)
    return int(m.group(1)) if m else 0


ATTR_RE = re.compile(r'\s+android:([A-Za-z0-9_]+)="[^"]*"')


def clean_values(text, known):
    macros = dict(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">(-?[0-9.]+%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')

    def attr(m):
        name = m.group(1)
        if name not in known:
            return ''
        return '<attr name="android:%s"/>' % name
    text = re.sub(r'<attr (?:format="[^"]*" )?name="android:([A-Za-z0-9_]+)"[^>]*?/>', attr, text)
    text = re.sub(r'\s*<item name="android:([A-Za-z0-9_]+)"[^>]*>[^<]*</item>',
                  lambda m: m.group(0) if m.group(1) in known else '', text)
    text = re.sub(r'\s*<overlayable[\s\S]*?</overlayable>', '', text)
    return text, macros


def clean_xml(text, known):
    text = ATTR_RE.sub(lambda m: m.group(0) if m.group(1) in known else '', text)
    text = re.sub(r'"@id/', '"@+id/', text)
    return text


def clean_res(src, dest, known, macros):
    for d in sorted(os.listdir(src)):
        if api_level(d) >= 31:
            continue
        for f in sorted(os.listdir(os.path.join(src, d))):
            p = os.path.join(src, d, f)
            os.makedirs(os.path.join(dest, d), exist_ok=True)
            q = os.path.join(dest, d, f)
            if not f.endswith('.xml'):
                shutil.copyfile(p, q)
                continue
            with open(p, encoding='utf-8') as fh:
                text = fh.read()
            if d.startswith('values'):
                text, m = clean_values(text, known)
                macros.update(m)
            else:
                text = clean_xml(text, known)
            with open(q, 'w', encoding='utf-8') as fh:
                fh.write(text)


def expand_macros(root, macros):
    if not macros:
        return
    pat = re.compile(r'@macro/([A-Za-z0-9_.]+)')
    for dp, _, fns in os.walk(root):
        for f in fns:
            if not f.endswith('.xml'):
                continue
            p = os.path.join(dp, f)
            with open(p, encoding='utf-8') as fh:
                text = fh.read()
            if '@macro/' not in text:
                continue
            for _ in range(5):
                text = pat.sub(lambda m: macros.get(m.group(1), m.group(0)), text)
            with open(p, 'w', encoding='utf-8') as fh:
                fh.write(text)


def manifest_package(xdir):
    p = os.path.join(xdir, 'AndroidManifest.xml')
    if not os.path.isfile(p):
        return None
    m = re.search(r'package="([^"]+)"', open(p, encoding='utf-8').read())
    return m.group(1) if m else None


def main():
    main_aars, test_aars = aars('main'), aars('test')
    names = {os.path.basename(a) for a in main_aars}
    test_only = [a for a in test_aars if os.path.basename(a) not in names]

    h = hashlib.sha256()
    h.update(open(__file__, 'rb').read())
    for a in main_aars + test_only:
        h.update(a.encode())
    h.update(open(MANIFEST, 'rb').read())
    for d in (APP_RES, APP_ASSETS):
        if os.path.isdir(d):
            tree_digest(h, d)
    digest = h.hexdigest()
    stamp = os.path.join(T, 'android-prepare.stamp')
    classes, test_classes = os.path.join(T, 'classes'), os.path.join(T, 'test-classes')
    if not (os.path.isfile(stamp) and open(stamp).read() == digest
            and os.path.isdir(os.path.join(classes, 'com/quadetec/mobilego'))):
        xdir = os.path.join(T, 'aar-x')
        shutil.rmtree(xdir, ignore_errors=True)
        extracted = [unpack_classes(a, classes, xdir) for a in main_aars]
        for a in test_only:
            unpack_classes(a, test_classes, xdir)

        known = framework_attrs()
        res_root = os.path.join(T, 'aar-res')
        shutil.rmtree(res_root, ignore_errors=True)
        macros, res_dirs, packages = {}, [], set()
        for x in extracted:
            pkg = manifest_package(x)
            if pkg:
                packages.add(pkg)
            if os.path.isdir(os.path.join(x, 'res')) and os.listdir(os.path.join(x, 'res')):
                dest = os.path.join(res_root, os.path.basename(x))
                clean_res(os.path.join(x, 'res'), dest, known, macros)
                res_dirs.append(dest)
        expand_macros(res_root, macros)

        # The app's assets and every AAR's assets (ThreeTenABP's time-zone data, for one), merged.
        assets = os.path.join(T, 'merged-assets')
        shutil.rmtree(assets, ignore_errors=True)
        for src in [os.path.join(x, 'assets') for x in extracted] + [APP_ASSETS]:
            if os.path.isdir(src):
                shutil.copytree(src, assets, dirs_exist_ok=True)

        gen = os.path.join(T, 'generated-r')
        shutil.rmtree(gen, ignore_errors=True)
        os.makedirs(gen)
        cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', MANIFEST, '-S', APP_RES]
        for r in res_dirs:
            cmd += ['-S', r]
        if os.path.isdir(assets):
            cmd += ['-A', assets]
        cmd += ['-I', FRAMEWORK, '--custom-package', APP_PACKAGE, '-J', gen,
                '-F', os.path.join(T, 'resources.ap_')]
        r = subprocess.run(cmd, capture_output=True, text=True)
        if r.returncode != 0:
            sys.stderr.write(r.stdout + r.stderr)
            sys.exit('aapt failed')

        app_r = os.path.join(gen, *APP_PACKAGE.split('.'), 'R.java')
        text = open(app_r, encoding='utf-8').read()
        srcs = [app_r]
        for pkg in sorted(packages - {APP_PACKAGE}):
            d = os.path.join(gen, *pkg.split('.'))
            os.makedirs(d, exist_ok=True)
            p = os.path.join(d, 'R.java')
            with open(p, 'w', encoding='utf-8') as fh:
                fh.write(text.replace('package %s;' % APP_PACKAGE, 'package %s;' % pkg, 1))
            srcs.append(p)
        r = subprocess.run(['javac', '-J-Xmx2g', '-nowarn', '-encoding', 'UTF-8', '--release', '17',
                            '-d', classes] + srcs, capture_output=True, text=True)
        if r.returncode != 0:
            sys.stderr.write(r.stdout + r.stderr)
            sys.exit('javac of R failed')
        with open(stamp, 'w') as fh:
            fh.write(digest)

    cfg = os.path.join(test_classes, 'com/android/tools')
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, 'test_config.properties'), 'w') as fh:
        fh.write('android_merged_manifest=%s\n' % MANIFEST)
        fh.write('android_merged_resources=%s\n' % APP_RES)
        fh.write('android_merged_assets=%s\n' % os.path.join(T, 'merged-assets'))
        fh.write('android_resource_apk=%s\n' % os.path.join(T, 'resources.ap_'))
        fh.write('android_custom_package=%s\n' % APP_PACKAGE)


if __name__ == '__main__':
    main()
