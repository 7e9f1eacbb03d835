#!/usr/bin/env python3
"""Point call sites of com.typesafe.config.impl.f1_2 and KotlinChecks (facades over the Kotlin runtime) at the real API,
in place.
usage: build/tools/unfacade.py FILE..."""
import re, sys
M = {  # member -> (class, real member)
    'p': ('kotlin.jvm.internal.Intrinsics', 'checkNotNullParameter'), 'e': ('kotlin.jvm.internal.Intrinsics', 'areEqual'),
    'n': ('kotlin.jvm.internal.Intrinsics', 'checkNotNullExpressionValue'), 'l': ('kotlin.jvm.internal.Intrinsics', 'checkNotNull'),
    'S0': ('kotlin.jvm.internal.Intrinsics', 'throwUninitializedPropertyAccessException'),
    's': ('kotlin.jvm.internal.Intrinsics', 'compare'), 't': ('kotlin.comparisons.ComparisonsKt', 'compareValues'),
    'G': ('kotlin.enums.EnumEntriesKt', 'enumEntries'), 'Q0': ('kotlin.ResultKt', 'throwOnFailure'),
    'B': ('kotlin.ResultKt', 'createFailure'), 's0': ('kotlin.LazyKt', 'lazy'),
    't0': ('kotlin.collections.CollectionsKt', 'listOf'), 'u0': ('kotlin.collections.CollectionsKt', 'listOf'),
    'x0': ('kotlin.collections.CollectionsKt', 'arrayListOf'), 'f': ('kotlin.collections.CollectionsKt', 'arrayListOf'),
    'v0': ('kotlin.collections.CollectionsKt', 'listOfNotNull'), 'g': ('kotlin.collections.CollectionsKt', 'binarySearch'),
    'P0': ('kotlin.collections.CollectionsKt', 'throwIndexOverflow'), 'O0': ('kotlin.collections.CollectionsKt', 'throwCountOverflow'),
    'n0': ('kotlin.coroutines.intrinsics.IntrinsicsKt', 'intercepted'),
    'A': ('kotlin.coroutines.intrinsics.IntrinsicsKt', 'createCoroutineUnintercepted'),
    'z': ('io.sentry.instrumentation.file.SentryFileInputStream', 'Factory.create'),
    'x': ('io.sentry.instrumentation.file.SentryFileInputStream', 'Factory.create'),
}
I = 'kotlin.jvm.internal.Intrinsics'
M.update({'areEqual': (I, 'areEqual'), 'checkParam': (I, 'checkNotNullParameter'), 'checkNotNull': (I, 'checkNotNull'),
          'checkNotNullParameter': (I, 'checkNotNullParameter'), 'checkExpressionValue': (I, 'checkNotNullExpressionValue'),
          'checkNotNullExpressionValue': (I, 'checkNotNullExpressionValue'), 'enumEntries': ('kotlin.enums.EnumEntriesKt', 'enumEntries'),
          'throwUninitialized': (I, 'throwUninitializedPropertyAccessException'), 'lazy': ('kotlin.LazyKt', 'lazy'),
          'throwUninitializedPropertyAccessException': (I, 'throwUninitializedPropertyAccessException')})
CALL = re.compile(r'\b(?:com\.typesafe\.config\.impl\.)?(?:f1_2|KotlinChecks)\.([A-Za-z0-9]+)\(')
for path in sys.argv[1:]:
    src = open(path).read()
    used = set()
    def sub(m):
        if m.group(1) not in M: return m.group(0)
        cls, member = M[m.group(1)]
        used.add(cls)
        return cls.rsplit('.', 1)[1] + '.' + member + '('
    out = CALL.sub(sub, src)
    if out == src: continue
    semi = ';' if path.endswith('.java') else ''
    have = set(re.findall(r'^import ([\w.]+)', out, re.M))
    add = ''.join('import %s%s\n' % (c, semi) for c in sorted(used - have))
    for facade in ('f1_2', 'KotlinChecks'):  # a facade's import gives way to the real ones once no call to it is left
        if not re.search(r'\b%s\.\w+\(' % facade, out):
            out = re.sub(r'^import com\.typesafe\.config\.impl\.%s;?\n' % facade, '\x00', out, flags=re.M)
    if '\x00' in out: out = out.replace('\x00', add, 1).replace('\x00', ''); add = ''
    m = re.search(r'^import .*\n', out, re.M)
    if m: out = out[:m.start()] + add + out[m.start():]
    else:
        m = re.search(r'^package .*\n', out, re.M)
        out = out[:m.end()] + '\n' + add + out[m.end():]
    open(path, 'w').write(out)
