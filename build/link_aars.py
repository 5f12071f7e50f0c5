#!/usr/bin/env python3
"""Brings the AndroidX/Material AARs into the build.

Maven puts no AAR on a class path, so this unpacks each AAR's classes.jar (and libs/*.jar) into
target/classes (test-only AARs into target/test-classes), then links src/main/res with every AAR's
res/ by aapt v1, which writes the R sources (app package and every library package) and
target/resources.ap_, and writes the test config that Robolectric reads.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

root = os.path.abspath(sys.argv[1])
target = os.path.abspath(sys.argv[2]) if len(sys.argv) > 2 else os.path.join(root, 'target')
aar_dir = os.path.join(target, 'aar')
classes = os.path.join(target, 'classes')
test_classes = os.path.join(target, 'test-classes')
r_sources = os.path.join(target, 'generated-sources', 'r')
framework = '/usr/share/android-framework-res/framework-res.apk'
for d in (aar_dir, classes, r_sources):
    shutil.rmtree(d, ignore_errors=True)
os.makedirs(aar_dir)


def read_list(name):
    with open(os.path.join(target, name)) as f:
        return [p for p in f.read().strip().split(os.pathsep) if p]


def unpack_jars(aar, out, into):
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar')):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as j:
                for n in j.namelist():
                    if not n.startswith('META-INF/'):
                        j.extract(n, into)


# aapt2-only spellings in library resources, rewritten to the aapt v1 spelling that means the same
def v1_spelling(path):
    with open(path, encoding='utf-8') as f:
        text = f.read()
    new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    if '<declare-styleable' in new:
        new = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', new)
        new = re.sub(r'(<attr name="android:[^"]+") format="[^"]*"', r'\1', new)
    if '/layout' in path:
        new = new.replace('@id/', '@+id/')
    if new != text:
        with open(path, 'w', encoding='utf-8') as f:
            f.write(new)


main = read_list('aars-main.txt')
test_only = [a for a in read_list('aars-test.txt') if a not in main]
packages, res_dirs = [], []
for i, aar in enumerate(main + test_only):
    out = os.path.join(aar_dir, '%02d-%s' % (i, os.path.basename(aar)[:-4]))
    unpack_jars(aar, out, classes if aar in main else test_classes)
    if aar not in main:
        continue
    with open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8') as f:
        packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))
    res = os.path.join(out, 'res')
    if os.path.isdir(res) and os.listdir(res):
        for xml in glob.glob(os.path.join(res, '**', '*.xml'), recursive=True):
            v1_spelling(xml)
        res_dirs.append(res)

os.makedirs(r_sources)
manifest = os.path.join(root, 'src', 'main', 'AndroidManifest.xml')
apk = os.path.join(target, 'resources.ap_')
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-I', framework,
       '-S', os.path.join(root, 'src', 'main', 'res')]
for res in res_dirs:
    cmd += ['-S', res]
assets = os.path.join(root, 'src', 'main', 'assets')
if os.path.isdir(assets):
    cmd += ['-A', assets]
cmd += ['--extra-packages', ':'.join(sorted(set(packages))), '-J', r_sources, '-F', apk]
subprocess.run(cmd, check=True)

os.makedirs(os.path.join(test_classes, 'com', 'android', 'tools'), exist_ok=True)
with open(os.path.join(test_classes, 'com', 'android', 'tools', 'test_config.properties'), 'w') as f:
    f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
            % (manifest, apk, 'hdvideoplayer.videoplayer.xdplayer'))
