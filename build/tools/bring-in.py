#!/usr/bin/env python3
"""Find the pending files that now compile, and move them into the build.
usage: build/tools/bring-in.py [--move] [maven logs of an -Pall compile ...]
Copies src/main/java plus the candidates (pending files none of whose project dependencies has an error) into a
scratch project (target/bring-in, sharing pom.xml, build/, res, manifest, stubs), compiles it, drops the files with
errors and their dependents, and repeats until it compiles. --move then git-mv's the good files into src/main/java.
build/tools/bring-in.exclude lists pending files that stay out on purpose (see the README)."""
import collections, os, re, shutil, subprocess, sys
root = os.path.abspath(os.path.join(os.path.dirname(__file__), '../..'))
sys.path.insert(0, os.path.join(root, '../shared/survey')); sys.setrecursionlimit(10000)
import depgraph as dg
pend, main = os.path.join(root, 'src/pending/java'), os.path.join(root, 'src/main/java')
def walk(base):
    out = set()
    for r, _, fs in os.walk(base):
        for fn in fs:
            if fn.endswith(('.kt', '.java')): out.add(os.path.relpath(os.path.join(r, fn), base))
    return out
inmain, inpend = walk(main), walk(pend)
paths = [(os.path.join(main, f), f) for f in sorted(inmain)] + [(os.path.join(pend, f), f) for f in sorted(inpend)]
files = [dg.parse_file(p, r) for p, r in paths]
index = dg.Index(files)
edges = [dg.resolve_file(i, f, index, collections.defaultdict(set)) for i, f in enumerate(files)]
rdeps = collections.defaultdict(set)
for i, f in enumerate(files):
    for t in edges[i]: rdeps[files[t].rel].add(f.rel)
ERR = re.compile(r'^\[ERROR\] (?:file://)?(/\S+?\.(?:kt|java))(?::\[?\d+)')
def bad_files(log):
    out = set()
    for line in open(log, errors='replace'):
        m = ERR.match(line)
        if m:
            for base in ('src/pending/java/', 'src/main/java/'):
                i = m.group(1).find(base)
                if i >= 0: out.add(m.group(1)[i + len(base):])
    return out
move = '--move' in sys.argv
exclude = set()
for a in sys.argv[1:]:
    if a != '--move': exclude |= bad_files(a)
ex = os.path.join(root, 'build/tools/bring-in.exclude')
stay = set()  # left out on purpose: not copied, but not taken as errors of the files that name them
if os.path.exists(ex):
    stay = {l.strip() for l in open(ex) if l.strip() and not l.startswith('#')}
exclude -= stay
scratch = os.path.join(root, 'target/bring-in')
os.makedirs(os.path.join(scratch, 'src/main'), exist_ok=True)
for n, t in (('pom.xml', 'pom.xml'), ('build', 'build'), ('stubs', 'stubs'), ('src/main/res', 'src/main/res'),
             ('src/main/AndroidManifest.xml', 'src/main/AndroidManifest.xml')):
    d = os.path.join(scratch, n)
    if not os.path.lexists(d): os.symlink(os.path.join(root, t), d)
# the scratch's res is a link, whose own time stamp doesn't change: make AndroidPrep run aapt afresh
for stale in ('target/resources.ap_', 'target/resources.ap_.by'):
    if os.path.exists(os.path.join(scratch, stale)): os.remove(os.path.join(scratch, stale))
good = []
for it in range(40):
    bad = set(exclude); stack = list(bad)
    while stack:
        for r in rdeps.get(stack.pop(), ()):
            if r not in bad: bad.add(r); stack.append(r)
    cand = sorted(inpend - bad - inmain - stay)
    print(f'round {it}: {len(cand)} candidates', flush=True)
    shutil.rmtree(os.path.join(scratch, 'src/main/java'), ignore_errors=True)
    for base, fs in ((pend, cand), (main, inmain)):
        for f in fs:
            d = os.path.join(scratch, 'src/main/java', f); os.makedirs(os.path.dirname(d), exist_ok=True)
            shutil.copy(os.path.join(base, f), d)
    log = os.path.join(root, 'target/bring-in.%d.log' % it)
    with open(log, 'w') as fh:
        rc = subprocess.call(['mvn', '-B', '-o', 'compile'], cwd=scratch, stdout=fh, stderr=subprocess.STDOUT,
                             env=dict(os.environ, MAVEN_OPTS='-Xmx5g'))
    if rc == 0:
        good = cand; break
    nb = bad_files(log) - exclude
    if not nb:
        sys.exit('the compile failed without errors in files; see ' + log)
    exclude |= nb
print(len(good), 'files compile')
if move:
    for f in good:
        os.makedirs(os.path.join(main, os.path.dirname(f)), exist_ok=True)
        subprocess.check_call(['git', 'mv', os.path.join(pend, f), os.path.join(main, f)], cwd=root)
