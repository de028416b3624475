#!/usr/bin/env python3
"""Developer helper: finds which first-commit files compile now.

Takes the files of src/main/java that tools/excluded-sources.txt does not list,
plus any paths given on the command line (taken out of the list), compiles, moves every
file that the compilers name in an error back into the list, and repeats until the
build compiles. Usage: python3 tools/stage_compilable.py [path under src/main/java ...]
"""
import os
import re
import shutil
import subprocess
import sys

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(BASE, 'src/main/java')
LIST = os.path.join(BASE, 'tools/excluded-sources.txt')
STAGED = os.path.join(BASE, 'target/staged-src')
CLASSES = os.path.join(BASE, 'target/classes')
ERR = re.compile(r'\[ERROR\] %s/([^:\[]+\.(?:kt|java))' % re.escape(STAGED))


def read_list():
    with open(LIST) as fh:
        return [l.strip() for l in fh if l.strip()]


def write_list(items):
    with open(LIST, 'w') as fh:
        fh.write(''.join(i + '\n' for i in sorted(set(items))))


def clear_own_classes():
    shutil.rmtree(STAGED, ignore_errors=True)
    for dp, _, fns in os.walk(SRC):
        rel = os.path.relpath(dp, SRC)
        out = os.path.join(CLASSES, rel)
        if not os.path.isdir(out):
            continue
        stems = {os.path.splitext(f)[0] for f in fns}
        for c in os.listdir(out):
            stem = c.split('$')[0].removesuffix('.class')
            if c.endswith('.class') and (stem in stems or stem.removesuffix('Kt') in stems):
                os.remove(os.path.join(out, c))
    shutil.rmtree(os.path.join(BASE, 'target/kotlin-ic'), ignore_errors=True)


def main():
    excluded = set(read_list())
    excluded -= set(sys.argv[1:])
    write_list(excluded)
    while True:
        clear_own_classes()
        r = subprocess.run(['mvn', '-q', '-B', 'compile'], cwd=BASE, capture_output=True, text=True)
        out = r.stdout + r.stderr
        if r.returncode == 0:
            print('compiles; excluded: %d' % len(excluded))
            return
        bad = set(ERR.findall(out))
        if not bad:
            print(out[-3000:])
            sys.exit('build failed without a file error')
        print('taking out %d: %s' % (len(bad), ' '.join(sorted(bad)[:8])))
        excluded |= bad
        write_list(excluded)


if __name__ == '__main__':
    main()
