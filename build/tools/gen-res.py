#!/usr/bin/env python3
"""Generate placeholder resources for every app R field and numeric resource id the code uses.
usage: build/tools/gen-res.py REPO (after one build, so that target/aar holds the AARs)  -> writes REPO/src/main/res/{values/gen_*.xml, drawable/, layout/, menu/, xml/, raw/, ...}
Only names missing from the AARs' resources (target/R.txt of a build with no app res) and from hand-written res."""
import os, re, sys, collections, struct, zlib, glob
repo = os.path.abspath(sys.argv[1])
srcdirs = [os.path.join(repo, d) for d in ('src/pending/java', 'src/main/java')]
res = os.path.join(repo, 'src/main/res')
GEN_LIST = os.path.join(repo, 'build/tools/gen-res.files')  # the files this script wrote last time
APP = 'com.bravato.BorrowBoxLibrary'
TYPES = 'string|id|layout|drawable|color|dimen|style|menu|xml|raw|array|bool|integer|plurals|attr|styleable|font|anim|animator|mipmap|transition|interpolator'
REF = re.compile(r'(?<![\w.])(?:(?:com\.bravato\.BorrowBoxLibrary|com\.pspdfkit)\.)?R\.(' + TYPES + r')\.([A-Za-z_][A-Za-z0-9_]*)')
files = {}
for sd in srcdirs:
    for root, ds, fs in os.walk(sd):
        for fn in fs:
            if fn.endswith(('.kt', '.java')):
                p = os.path.join(root, fn); rel = os.path.relpath(p, sd)
                if rel.startswith('com/pspdfkit/') or rel.startswith('androidx/test') or rel == 'androidx/recyclerview/R.java':
                    continue
                files[rel] = open(p, encoding='utf-8', errors='replace').read()
# which R a file means
def r_pkg(rel, txt):
    m = re.search(r'^import\s+([\w.]+)\.R\b(?!\.)', txt, re.M)
    if m: return m.group(1)
    m = re.search(r'^package\s+([\w.]+)', txt, re.M)
    return m.group(1) if m else ''
refs = collections.defaultdict(lambda: collections.defaultdict(set))  # type -> name -> files
for rel, txt in files.items():
    if 'R$string' in rel: continue
    pkg = r_pkg(rel, txt)
    for m in REF.finditer(txt):
        full = m.group(0)
        if full.startswith('com.pspdfkit') or full.startswith(APP) or pkg in (APP, 'com.pspdfkit', 'com.calvano.digital.library.mobile.android'):
            refs[m.group(1)][m.group(2)].add(rel)
# what this script wrote last time goes first, so what is left in res is hand-written
if os.path.exists(GEN_LIST):
    for l in open(GEN_LIST):
        f_ = os.path.join(repo, l.strip())
        if l.strip() and os.path.exists(f_): os.remove(f_)
# references from the hand-written res files too
for p_ in glob.glob(res + '/**/*.xml', recursive=True):
    xml = open(p_).read()
    for m in re.finditer(r'@(string|color|dimen|drawable|style|layout|menu|plurals|array|integer|bool|anim)/([A-Za-z_][\w.]*)', xml):
        refs[m.group(1)][m.group(2).replace('.', '_')].add('res:' + os.path.basename(p_))
    for m in re.finditer(r'\?attr/([A-Za-z_]\w*)', xml):
        refs['attr'][m.group(1)].add('res:' + os.path.basename(p_))
# existing symbols: the AARs' resources (their R.txt)
have = set()
for rt in glob.glob(os.path.join(repo, 'target/aar/*/R.txt')):
    for line in open(rt):
        f = line.split()
        if len(f) >= 3: have.add((f[1], f[2]))
_written = []
_open = open
def open(path, mode='r', *a, **k):
    if 'w' in mode: _written.append(os.path.abspath(path))
    return _open(path, mode, *a, **k)
def own_res_names():
    s = set()
    for p in glob.glob(res + '/**/*', recursive=True):
        if os.path.isdir(p): continue
        d = os.path.basename(os.path.dirname(p)).split('-')[0]
        if d == 'values':
            for m in re.finditer(r'<(string|color|dimen|bool|integer|plurals|style|declare-styleable|attr|item type="id"|string-array|array|integer-array)\s+name="([^"]+)"', open(p).read()):
                t = {'declare-styleable': 'styleable', 'item type="id"': 'id', 'string-array': 'array', 'integer-array': 'array'}.get(m.group(1), m.group(1))
                s.add((t, m.group(2).replace('.', '_')))
        else:
            s.add((d, os.path.splitext(os.path.basename(p))[0]))
    return s
hand = own_res_names()
def missing(t):
    return sorted(n for n in refs[t] if (t, n) not in have and (t, n) not in hand)
def human(name):
    w = re.sub(r'([a-z])([A-Z])', r'\1 \2', name).replace('_', ' ').strip()
    w = re.sub(r'\s+', ' ', w)
    return (w[:1].upper() + w[1:].lower()) if w else name
def esc(s):
    return s.replace('&', '&amp;').replace('<', '&lt;').replace("'", "\\'").replace('"', '\\"').replace('@', '\\@').replace('?', '\\?')
# ---- numeric ids -------------------------------------------------------------------------------
table = {}  # id -> name (0x7f15 tables)
for fn in ('R$string.2.java', 'R$string.3.java'):
    for sd in srcdirs:
        p = os.path.join(sd, 'com/bravato/BorrowBoxLibrary', fn)
        if os.path.exists(p):
            for m in re.finditer(r'int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+)', open(p).read()):
                table[int(m.group(2), 16)] = m.group(1)
NUM = re.compile(r'(?<![\w.])(0x7f[0-9a-fA-F]{6}|213[0-9]{7})(?![\w.])')
numeric = collections.defaultdict(list)  # id -> [(rel, line)]
for rel, txt in files.items():
    if rel.startswith('com/bravato/BorrowBoxLibrary/R$'): continue
    lines = txt.split('\n')
    for i, line in enumerate(lines):
        for m in NUM.finditer(line):
            v = m.group(1); n = int(v, 16) if v.startswith('0x') else int(v)
            # with the line before: a call's arguments may start on the next line
            if n >> 24 == 0x7f: numeric[n].append((rel, (lines[i - 1].strip() + ' ' if i else '') + line.strip()))
TYPE_OF = {0x15: 'string', 0x07: 'dimen', 0x08: 'drawable'}  # attr: aapt 1 keeps attr at type 0x01
publics = []  # (type, name, id)
num_named = collections.defaultdict(dict)  # type -> name -> (id, uses)
def stem(rel): return os.path.splitext(os.path.basename(rel))[0]
def snake(s): return re.sub(r'(?<=[a-z0-9])([A-Z])', r'_\1', s).lower()
for n, uses in sorted(numeric.items()):
    tb = (n >> 16) & 0xff
    t = TYPE_OF.get(tb)
    if t is None:
        continue  # other versions' tables (0x13 ...) are not this build's ids
    if t == 'string' and n in table:
        name = table[n]
    else:
        name = '%s_%s_%04x' % (t if t != 'string' else 'text', snake(stem(uses[0][0])), n & 0xffff)
    num_named[t][name] = (n, uses)
    publics.append((t, name, n))
out = collections.defaultdict(list)
def add(fname, xml): out[fname].append(xml)
# strings
for n in missing('string'):
    if n in num_named['string']: continue  # written below with the numeric ids
    add('strings', '    <string name="%s">%s</string>' % (n, esc(human(n))))
for n, (i, uses) in sorted(num_named['string'].items()):
    if ('string', n) in have or ('string', n) in hand: continue
    txt = human(n) if i in table else human(stem(uses[0][0]))
    fmt = ''
    # an argument only where the code formats the string with one (not a dialog button's id and listener)
    if re.search(r'(getString\w*|[Ff]ormat\w*)\(\s*%d\s*,' % i, ' '.join(u[1] for u in uses)):
        fmt = ' %1$s'
    add('strings', '    <string name="%s" formatted="false">%s%s</string>' % (n, esc(txt), fmt))
for n in missing('plurals'):
    add('strings', '    <plurals name="%s">\n        <item quantity="one">%%d %s</item>\n        <item quantity="other">%%d %s</item>\n    </plurals>' % (n, esc(human(n)).lower(), esc(human(n)).lower()))
for n in missing('array'):
    add('arrays', '    <string-array name="%s">\n        <item>%s</item>\n    </string-array>' % (n, esc(human(n))))
for n in missing('id'):
    add('ids', '    <item type="id" name="%s" />' % n)
def color_for(n):
    l = n.lower()
    for k, v in (('white', '#FFFFFF'), ('black', '#000000'), ('transparent', '#00000000'), ('red', '#C62828'), ('error', '#C62828'),
                 ('green', '#2E7D32'), ('success', '#2E7D32'), ('grey', '#9E9E9E'), ('gray', '#9E9E9E'), ('background', '#FAFAFA'),
                 ('text', '#212121'), ('primary', '#1565C0'), ('accent', '#FF8F00'), ('secondary', '#FF8F00'), ('dark', '#263238'), ('light', '#ECEFF1')):
        if k in l: return v
    return '#607D8B'
for n in missing('color'):
    add('colors', '    <color name="%s">%s</color>' % (n, color_for(n)))
def dimen_for(n):
    m = re.search(r'(\d+)(dp|sp)?$', n)
    if m: return m.group(1) + (m.group(2) or ('sp' if 'text' in n or 'font' in n else 'dp'))
    return '14sp' if ('text' in n.lower() or 'font' in n.lower()) else '8dp'
for n in missing('dimen'):
    add('dimens', '    <dimen name="%s">%s</dimen>' % (n, dimen_for(n)))
for n, (i, uses) in sorted(num_named['dimen'].items()):
    if ('dimen', n) not in have and ('dimen', n) not in hand: add('dimens', '    <dimen name="%s">8dp</dimen>' % n)
for n in missing('bool'):
    add('values', '    <bool name="%s">false</bool>' % n)
for n in missing('integer'):
    add('values', '    <integer name="%s">1</integer>' % n)
attrs_needed = set(missing('attr')) | set(num_named['attr'])
# styleables: base names are refs that prefix other refs
sty = set(missing('styleable'))
bases = {b for b in sty if any(o.startswith(b + '_') for o in sty)} | {b for b in sty if '_' not in b}
decl = collections.defaultdict(list)
for n in sty:
    if n in bases: decl.setdefault(n, [])
    else:
        b = max((x for x in bases if n.startswith(x + '_')), key=len, default=None)
        if b is None: b, a = n.split('_', 1)[0], n.split('_', 1)[1]
        else: a = n[len(b) + 1:]
        decl[b].append(a)
styleable_attrs = set()
for b, attrs in sorted(decl.items()):
    lines = []
    for a in sorted(attrs):
        if a.startswith('android_'):
            lines.append('        <attr name="android:%s" />' % a[len('android_'):])
        else:
            lines.append('        <attr name="%s" />' % a); styleable_attrs.add(a)
    add('attrs', '    <declare-styleable name="%s">\n%s\n    </declare-styleable>' % (b, '\n'.join(lines)))
for a in sorted(attrs_needed | styleable_attrs):
    if ('attr', a) in have or ('attr', a) in hand: continue
    add('attrs', '    <attr name="%s" format="reference|color|dimension|boolean|integer|float|string" />' % a)
for n in missing('style'):
    parent = ' parent="Theme.MaterialComponents.DayNight.NoActionBar"' if 'theme' in n.lower() else ''
    add('styles', '    <style name="%s"%s />' % (n.replace('_', '.') if False else n, parent))
# drawables: tiny solid PNGs
def png(path, rgb, w=24, h=24):
    raw = b''.join(b'\x00' + bytes(rgb) * w for _ in range(h))
    def chunk(t, d): return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0)) + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b'')
    os.makedirs(os.path.dirname(path), exist_ok=True); open(path, 'wb').write(data)
def rgb_for(n):
    c = color_for(n).lstrip('#')[-6:]
    return [int(c[i:i + 2], 16) for i in (0, 2, 4)]
drawables = set(missing('drawable')) | {n for n in num_named['drawable'] if ('drawable', n) not in have and ('drawable', n) not in hand}
for n in missing('mipmap'):
    png(os.path.join(res, 'mipmap', n + '.png'), rgb_for(n), 48, 48)
for n in sorted(drawables):
    png(os.path.join(res, 'drawable', n + '.png'), rgb_for(n))
# anim / animator / transition / interpolator
for n in missing('anim'):
    p = os.path.join(res, 'anim', n + '.xml'); os.makedirs(os.path.dirname(p), exist_ok=True)
    open(p, 'w').write('<?xml version="1.0" encoding="utf-8"?>\n<alpha xmlns:android="http://schemas.android.com/apk/res/android"\n    android:duration="200" android:fromAlpha="%s" android:toAlpha="%s" />\n' % (('0.0', '1.0') if 'out' not in n else ('1.0', '0.0')))
for n in missing('animator'):
    p = os.path.join(res, 'animator', n + '.xml'); os.makedirs(os.path.dirname(p), exist_ok=True)
    open(p, 'w').write('<?xml version="1.0" encoding="utf-8"?>\n<objectAnimator xmlns:android="http://schemas.android.com/apk/res/android"\n    android:duration="200" android:propertyName="alpha" android:valueFrom="0" android:valueTo="1" />\n')
for n in missing('transition'):
    p = os.path.join(res, 'transition', n + '.xml'); os.makedirs(os.path.dirname(p), exist_ok=True)
    open(p, 'w').write('<?xml version="1.0" encoding="utf-8"?>\n<fade xmlns:android="http://schemas.android.com/apk/res/android" android:duration="200" />\n')
# menus: items for the ids the same files name
for n in missing('menu'):
    ids = set()
    for rel in refs['menu'][n]:
        if rel.startswith('res:'): continue
        ids |= {m.group(2) for m in REF.finditer(files[rel]) if m.group(1) == 'id' and ('action' in m.group(2).lower() or 'menu' in m.group(2).lower())}
    items = '\n'.join('    <item android:id="@+id/%s" android:title="%s" />' % (i, esc(human(i.replace('action_', '').replace('menu_', '')))) for i in sorted(ids))
    p = os.path.join(res, 'menu', n + '.xml'); os.makedirs(os.path.dirname(p), exist_ok=True)
    open(p, 'w').write('<?xml version="1.0" encoding="utf-8"?>\n<menu xmlns:android="http://schemas.android.com/apk/res/android">\n%s\n</menu>\n' % items)
for n in missing('xml'):
    p = os.path.join(res, 'xml', n + '.xml'); os.makedirs(os.path.dirname(p), exist_ok=True)
    open(p, 'w').write('<?xml version="1.0" encoding="utf-8"?>\n<PreferenceScreen xmlns:android="http://schemas.android.com/apk/res/android" />\n')
# layouts: root and child views from the files that inflate the layout or bind it
WID = 'android.widget.'
KNOWN = {'TextView', 'ImageView', 'Button', 'ImageButton', 'ProgressBar', 'LinearLayout', 'FrameLayout', 'RelativeLayout', 'EditText',
         'CheckBox', 'Switch', 'SeekBar', 'ScrollView', 'ViewFlipper', 'RadioButton', 'RadioGroup', 'Spinner', 'ListView', 'WebView',
         'View', 'ViewGroup', 'AutoCompleteTextView', 'HorizontalScrollView', 'ViewStub', 'Space', 'RatingBar', 'ToggleButton', 'VideoView', 'CheckedTextView'}
LEAF = {'TextView', 'ImageView', 'Button', 'ImageButton', 'ProgressBar', 'EditText', 'CheckBox', 'Switch', 'SeekBar', 'RadioButton',
        'View', 'AutoCompleteTextView', 'Space', 'RatingBar', 'ToggleButton', 'CheckedTextView'}
def fqn(simple, txt):
    if simple in KNOWN: return simple if simple != 'WebView' else 'WebView'
    m = re.search(r'^import\s+([\w.]+\.' + re.escape(simple) + r')\s*;?\s*$', txt, re.M)
    if m: return m.group(1)
    pkg = re.search(r'^package\s+([\w.]+)', txt, re.M)
    for sd in srcdirs:
        if pkg and (os.path.exists(os.path.join(sd, pkg.group(1).replace('.', '/'), simple + '.kt')) or os.path.exists(os.path.join(sd, pkg.group(1).replace('.', '/'), simple + '.java'))):
            return pkg.group(1) + '.' + simple
    return None
CAST = re.compile(r'\((\w+)\)\s*(?:ViewBindings\.findChildViewById|[\w.]*findViewById)\(\s*(?:\w+\s*,\s*)?R\.id\.(\w+)')
GEN = re.compile(r'findViewById<(\w+)>\(\s*R\.id\.(\w+)')
KAS = re.compile(r'findViewById\(\s*R\.id\.(\w+)\s*\)\s*as\??\s*(\w+)')
def views_in(txt):
    v = {}
    for m in CAST.finditer(txt): v[m.group(2)] = m.group(1)
    for m in GEN.finditer(txt): v.setdefault(m.group(2), m.group(1))
    for m in KAS.finditer(txt): v.setdefault(m.group(1), m.group(2))
    for m in re.finditer(r'findViewById\(\s*R\.id\.(\w+)', txt): v.setdefault(m.group(1), 'View')
    return v
for n in missing('layout'):
    views = {}; root = None
    for rel in refs['layout'][n]:
        if rel.startswith('res:'): continue
        txt = files[rel]
        for k, t in views_in(txt).items():
            f = fqn(t, txt)
            views.setdefault(k, f or 'View')
        if 'databinding' in rel:
            m = re.search(r'public final (\w+) rootView;', txt)
            if m: root = fqn(m.group(1), txt)
    if root is None or root in LEAF or root in ('View', 'ViewGroup'): root = 'FrameLayout' if root is None or root in ('View', 'ViewGroup') else root
    kids = []
    for vid, t in sorted(views.items()):
        tag = t if (t in KNOWN or '.' in t) else 'View'
        if tag == 'ViewGroup': tag = 'FrameLayout'
        extra = ' android:text=""' if tag in ('TextView', 'Button') else ''
        kids.append('    <%s android:id="@+id/%s" android:layout_width="wrap_content" android:layout_height="wrap_content"%s />' % (tag, vid, extra))
    p = os.path.join(res, 'layout', n + '.xml'); os.makedirs(os.path.dirname(p), exist_ok=True)
    if root in LEAF:
        open(p, 'w').write('<?xml version="1.0" encoding="utf-8"?>\n<%s xmlns:android="http://schemas.android.com/apk/res/android"\n    android:layout_width="match_parent" android:layout_height="wrap_content" />\n' % root)
    else:
        open(p, 'w').write('<?xml version="1.0" encoding="utf-8"?>\n<%s xmlns:android="http://schemas.android.com/apk/res/android"\n    android:layout_width="match_parent" android:layout_height="match_parent">\n%s\n</%s>\n' % (root, '\n'.join(kids), root))
for n in missing('raw'):
    p = os.path.join(res, 'raw', n + '.wav'); os.makedirs(os.path.dirname(p), exist_ok=True)
    rate, secs = 8000, 1  # silence.wav: one second of silence, 8 kHz mono 8-bit
    data = bytes([128]) * (rate * secs)
    open(p, 'wb').write(b'RIFF' + struct.pack('<I', 36 + len(data)) + b'WAVEfmt ' + struct.pack('<IHHIIHH', 16, 1, 1, rate, rate, 1, 8) + b'data' + struct.pack('<I', len(data)) + data)
for n in missing('font'):
    print('font needed:', n)
os.makedirs(os.path.join(res, 'values'), exist_ok=True)
for k, items in out.items():
    open(os.path.join(res, 'values', 'gen_%s.xml' % k), 'w').write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Placeholder resources the code names (generated from its R references; text from each name) -->\n<resources>\n%s\n</resources>\n' % '\n'.join(items))
pub = ['    <public type="%s" name="%s" id="0x%08x" />' % (t, n, i) for t, n, i in sorted(set(publics), key=lambda x: x[2])]
open(os.path.join(res, 'values', 'public.xml'), 'w').write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Resource ids the code writes as numbers keep their values -->\n<resources>\n%s\n</resources>\n' % '\n'.join(pub))
print({t: len(missing(t)) for t in refs}, 'numeric:', {t: len(v) for t, v in num_named.items()})

_open(GEN_LIST, 'w').write('\n'.join(sorted(set(os.path.relpath(w, repo) for w in _written if not w.endswith('gen-res.files')))) + '\n')
