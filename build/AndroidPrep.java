import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The Android build steps Maven has no plugin for; run by exec-maven-plugin in generate-sources as
 * a single-file Java program (java AndroidPrep.java ...): needs only a JDK plus aapt (or aapt2).
 *
 * usage: AndroidPrep <basedir> <build dir> <framework for -I> <app package> <local repo> <tool> [<android-all jar>]
 *   tool = "aapt" (Debian's aapt 1; -I /usr/share/android-framework-res/framework-res.apk)
 *        | path of com.android.tools.build:aapt2:VERSION:linux jar (-I the android-all jar)
 *
 * 1. unzip each target/aars/*.aar (copied there by maven-dependency-plugin) into target/aar/NAME/
 *    (aapt 1 only: fix the AAR resources it cannot digest, see fixForAapt1 / inlineMacros)
 * 2. merge every AAR's classes.jar (and libs/*.jar) into target/classes: that puts them on the
 *    class path of kotlinc, javac and surefire without class path tricks
 * 3. aapt / aapt2: app res + AAR res -> app R.java and target/resources.ap_ (binary resources +
 *    manifest) for Robolectric; one slim R.java per AAR package from the AAR's R.txt
 * 4. target/test-classes/com/android/tools/test_config.properties pointing Robolectric at them
 */
public class AndroidPrep {
  public static void main(String[] args) throws Exception {
    Path base = Paths.get(args[0]).toAbsolutePath();
    Path out = Paths.get(args[1]).toAbsolutePath();
    Path androidJar = Paths.get(args[2]);
    String appPkg = args[3];
    Path localRepo = Paths.get(args[4]);
    String tool = args.length > 5 ? args[5] : "aapt";
    androidAll = args.length > 6 ? Paths.get(args[6]) : null;
    aapt2 = tool.endsWith(".jar") ? extractAapt2(Paths.get(tool), out) : null;
    Path aars = out.resolve("aars");
    // aapt 1 needs its own (fixed) copy of the AAR resources: keep the two apart
    Path exp = out.resolve(aapt2 == null ? "aar" : "aar-aapt2");
    Path gen = out.resolve("generated-sources/r");
    Files.createDirectories(exp);
    Files.createDirectories(gen);

    List<Path> aarFiles;
    try (Stream<Path> s = Files.list(aars)) {
      aarFiles = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
    }

    // 1: extract (only what changed)
    boolean anyNew = false;
    for (Path aar : aarFiles) {
      Path d = exp.resolve(stripExt(aar.getFileName().toString()));
      Path done = d.resolve(".done");
      if (Files.exists(done)
          && Files.getLastModifiedTime(done).compareTo(Files.getLastModifiedTime(aar)) >= 0) {
        continue;
      }
      deleteTree(d);
      unzip(aar, d, n -> true);
      if (aapt2 == null) fixForAapt1(d.resolve("res"), frameworkAttrs(androidJar, out));
      Files.write(done, new byte[0]);
      anyNew = true;
    }
    if (anyNew && aapt2 == null) inlineMacros(exp);

    // 2: merge every AAR's classes.jar (+ libs/*.jar) into target/classes: that puts them on the class
    //    path of kotlinc, javac and surefire (kapt: see the pom) with no class path tricks.
    //    Again after 'mvn clean' wiped target/classes, or when an AAR changed.
    Path classes = out.resolve("classes");
    Path merged = classes.resolve(MARKER);
    if (anyNew || !Files.exists(merged)) {
      int n = 0;
      for (Path aar : aarFiles) {
        Path d = exp.resolve(stripExt(aar.getFileName().toString()));
        List<Path> jars = new ArrayList<>();
        if (Files.exists(d.resolve("classes.jar"))) jars.add(d.resolve("classes.jar"));
        if (Files.isDirectory(d.resolve("libs"))) {
          try (Stream<Path> s = Files.list(d.resolve("libs"))) {
            s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
          }
        }
        for (Path j : jars) {
          // keep META-INF/*.kotlin_module: kotlinc needs them to see top-level functions
          unzip(j, classes, e -> !e.equals("META-INF/MANIFEST.MF") && !e.equals("module-info.class")
              && !e.matches("META-INF/[^/]+\\.(SF|RSA|DSA)"));
          n++;
        }
      }
      Files.createDirectories(merged.getParent());
      Files.write(merged, new byte[0]);
      System.out.println("[android-prep] merged " + n + " AAR jars into " + classes);
    }

    // 3: aapt, only when an input changed (aapt rewrites R.java, which would make javac recompile)
    Path ap = out.resolve("resources.ap_");
    List<Path> inputs = new ArrayList<>(List.of(base.resolve("src/main/AndroidManifest.xml"),
        base.resolve("src/main/res"), base.resolve("src/main/assets"), exp,
        base.resolve("build/AndroidPrep.java")));
    Path stamp = out.resolve("resources.ap_.by");
    String by = tool + " -I " + androidJar;
    if (!anyNew && Files.exists(ap) && Files.exists(stamp) && Files.readString(stamp).equals(by)
        && newestMtime(inputs) < Files.getLastModifiedTime(ap).toMillis()) {
      System.out.println("[android-prep] resources up to date");
    } else {
      if (aapt2 == null) {
        runAapt(base, out, androidJar, appPkg, aarFiles, exp, localRepo, ap);
      } else {
        runAapt2(base, out, androidJar, appPkg, aarFiles, exp, localRepo, ap);
      }
      Files.writeString(stamp, by);
    }

    // 4: Robolectric's build-system API (the file AGP writes for includeAndroidResources)
    Path cfg = out.resolve("test-classes/com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    Files.writeString(cfg,
        "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
            + "android_resource_apk=" + out.resolve("resources.ap_") + "\n"
            + "android_custom_package=" + appPkg + "\n");
  }

  static void runAapt(Path base, Path out, Path androidJar, String appPkg, List<Path> aarFiles,
      Path exp, Path localRepo, Path ap) throws Exception {
    Path tmpGen = out.resolve("aapt-gen");
    deleteTree(tmpGen);
    Files.createDirectories(tmpGen);
    List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
        "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
        "-I", androidJar.toString()));
    if (Files.isDirectory(base.resolve("src/main/res"))) {
      cmd.add("-S");
      cmd.add(base.resolve("src/main/res").toString());
    }
    // aapt 1: the FIRST -S wins a conflict: app, then libraries before their dependencies
    List<Path> order = orderDependentsFirst(aarFiles, exp, localRepo);
    for (Path d : order) {
      Path res = d.resolve("res");
      if (Files.isDirectory(res) && !isEmptyDir(res)) {
        cmd.add("-S");
        cmd.add(res.toString());
      }
    }
    // aapt 1 takes one assets folder: the app's and every AAR's assets merged (pdfbox-android reads its own)
    Path assets = out.resolve("assets-merged");
    deleteTree(assets);
    List<Path> assetDirs = new ArrayList<>();
    assetDirs.add(base.resolve("src/main/assets"));
    for (Path d : order) assetDirs.add(d.resolve("assets"));
    for (Path a : assetDirs) {
      if (!Files.isDirectory(a)) continue;
      try (Stream<Path> s = Files.walk(a)) {
        for (Path f : (Iterable<Path>) s::iterator) {
          Path t = assets.resolve(a.relativize(f).toString());
          if (Files.isDirectory(f)) Files.createDirectories(t);
          else if (!Files.exists(t)) Files.copy(f, t);
        }
      }
    }
    if (Files.isDirectory(assets)) {
      cmd.add("-A");
      cmd.add(assets.toString());
    }
    // the code also reads the app's resources through these R classes
    cmd.addAll(List.of("--extra-packages", String.join(":", EXTRA_R)));
    cmd.addAll(List.of("-J", tmpGen.toString(), "--output-text-symbols", out.toString(),
        "-F", ap.toString()));
    run(cmd);
    writeRClasses(out, tmpGen, appPkg, libSymbols(order, appPkg));
  }

  /** App R.java as aapt wrote it; one slim R.java per AAR package (its R.txt symbols, final ids). */
  static void writeRClasses(Path out, Path tmpGen, String appPkg, Map<String, Set<String>> libSymbols)
      throws Exception {
    Path gen = out.resolve("generated-sources/r");
    // app R.java from aapt
    Path appR = tmpGen.resolve(appPkg.replace('.', '/')).resolve("R.java");
    writeIfChanged(gen.resolve(appPkg.replace('.', '/')).resolve("R.java"), Files.readString(appR));
    for (String pkg : EXTRA_R) {
      Path r = tmpGen.resolve(pkg.replace('.', '/')).resolve("R.java");
      if (Files.exists(r)) writeIfChanged(gen.resolve(pkg.replace('.', '/')).resolve("R.java"), Files.readString(r));
    }
    // library R.java: only the library's own symbols (its R.txt), with the final ids of the app
    Map<String, String> finalSyms = new HashMap<>(); // "type name" -> R.txt line
    for (String line : Files.readAllLines(out.resolve("R.txt"))) {
      String[] f = line.split(" ", 4);
      if (f.length >= 4) finalSyms.put(f[1] + " " + f[2], line);
    }
    addNewerFrameworkAttrs(finalSyms, libSymbols);
    int missing = 0;
    List<String> missingList = new ArrayList<>();
    for (Map.Entry<String, Set<String>> e : libSymbols.entrySet()) {
      Map<String, StringBuilder> byType = new TreeMap<>();
      for (String sym : e.getValue()) {
        String line = finalSyms.get(sym);
        if (line == null) {
          missing++;
          missingList.add(e.getKey() + ".R." + sym.replace(' ', '.'));
          continue;
        }
        String[] f = line.split(" ", 4);
        String decl = f[0].equals("int[]")
            ? "    public static final int[] " + f[2] + " = " + f[3] + ";\n"
            : "    public static final int " + f[2] + " = " + f[3] + ";\n";
        byType.computeIfAbsent(f[1], k -> new StringBuilder()).append(decl);
      }
      StringBuilder src = new StringBuilder("/* generated by build/AndroidPrep.java from R.txt */\npackage ")
          .append(e.getKey()).append(";\n\npublic final class R {\n");
      for (Map.Entry<String, StringBuilder> t : byType.entrySet()) {
        src.append("  public static final class ").append(t.getKey()).append(" {\n")
            .append(t.getValue()).append("  }\n");
      }
      src.append("}\n");
      writeIfChanged(gen.resolve(e.getKey().replace('.', '/')).resolve("R.java"), src.toString());
    }
    Files.write(out.resolve("r-missing.txt"), missingList);
    System.out.println("[android-prep] resources linked; R classes for " + (libSymbols.size() + 1)
        + " packages; " + missing + " symbols of library R.txt files absent from the final table"
        + " (listed in target/r-missing.txt)");
  }

  static final List<String> EXTRA_R = List.of("com.calvano.digital.library.mobile.android", "com.pspdfkit");

  static Path androidAll; // the framework Robolectric runs on

  /**
   * Styleable entries for framework attributes newer than aapt 1's framework (API 29), such as
   * ColorStateListItem_android_lStar: the libraries' code reads them, so their R classes get them,
   * with the attribute's id from the android-all jar Robolectric runs on, in the sorted array.
   */
  static void addNewerFrameworkAttrs(Map<String, String> finalSyms, Map<String, Set<String>> libSymbols)
      throws Exception {
    Map<String, Set<String>> wanted = new TreeMap<>(); // styleable -> android attr names
    for (Set<String> syms : libSymbols.values()) {
      for (String sym : syms) {
        int i = sym.indexOf("_android_");
        if (sym.startsWith("styleable ") && i > 0 && !finalSyms.containsKey(sym)
            && finalSyms.containsKey(sym.substring(0, i))) {
          wanted.computeIfAbsent(sym.substring("styleable ".length(), i), k -> new TreeSet<>())
              .add(sym.substring(i + "_android_".length()));
        }
      }
    }
    if (wanted.isEmpty()) return;
    Path jar = androidAll;
    if (jar == null || !Files.exists(jar)) return;
    try (java.net.URLClassLoader cl = new java.net.URLClassLoader(new java.net.URL[] {jar.toUri().toURL()}, null)) {
      Class<?> attr = Class.forName("android.R$attr", false, cl);
      for (Map.Entry<String, Set<String>> e : wanted.entrySet()) {
        String name = e.getKey();
        String arr = finalSyms.get("styleable " + name);
        String body = arr.substring(arr.indexOf('{') + 1, arr.lastIndexOf('}')).trim();
        List<Long> ids = new ArrayList<>();
        for (String v : body.isEmpty() ? new String[0] : body.split(",")) ids.add(Long.decode(v.trim()));
        Map<Long, String> byId = new HashMap<>(); // id -> index field name
        List<String> longer = new ArrayList<>(); // prefixes of the index fields of other styleables
        for (Map.Entry<String, String> s : finalSyms.entrySet()) {
          if (s.getKey().startsWith("styleable " + name + "_") && s.getValue().startsWith("int[] ")) {
            longer.add(s.getKey() + "_");
          }
        }
        for (Map.Entry<String, String> s : finalSyms.entrySet()) {
          String k = s.getKey();
          if (k.startsWith("styleable " + name + "_") && !k.equals("styleable " + name)
              && s.getValue().startsWith("int ") && longer.stream().noneMatch(k::startsWith)) {
            String[] f = s.getValue().split(" ", 4);
            int idx = Integer.parseInt(f[3].trim());
            if (idx < ids.size() && !byId.containsKey(ids.get(idx))) byId.put(ids.get(idx), f[2]);
          }
        }
        for (String a : e.getValue()) {
          long id;
          try {
            id = attr.getField(a).getInt(null) & 0xffffffffL;
          } catch (NoSuchFieldException x) {
            continue;
          }
          ids.add(id);
          byId.put(id, name + "_android_" + a);
        }
        Collections.sort(ids);
        StringBuilder nb = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {
          nb.append(i == 0 ? " " : ", ").append(String.format("0x%08x", ids.get(i)));
          String field = byId.get(ids.get(i));
          if (field != null) finalSyms.put("styleable " + field, "int styleable " + field + " " + i);
        }
        finalSyms.put("styleable " + name, "int[] styleable " + name + " {" + nb + " }");
      }
    }
  }

  static Path aapt2;

  /** aapt2 ships as the single file 'aapt2' inside com.android.tools.build:aapt2:VERSION:linux jar. */
  static Path extractAapt2(Path jar, Path out) throws IOException {
    Path bin = out.resolve("aapt2-bin/aapt2");
    if (!Files.exists(bin) || Files.getLastModifiedTime(bin).compareTo(Files.getLastModifiedTime(jar)) < 0) {
      unzip(jar, bin.getParent(), n -> n.equals("aapt2"));
      bin.toFile().setExecutable(true);
    }
    return bin;
  }

  static Map<String, Set<String>> libSymbols(List<Path> dirs, String appPkg) throws IOException {
    Map<String, Set<String>> libSymbols = new TreeMap<>();
    for (Path d : dirs) {
      String pkg = manifestPackage(d.resolve("AndroidManifest.xml"));
      Path rtxt = d.resolve("R.txt");
      if (pkg != null && !pkg.equals(appPkg) && Files.exists(rtxt) && Files.size(rtxt) > 0) {
        Set<String> syms = libSymbols.computeIfAbsent(pkg, k -> new LinkedHashSet<>());
        for (String line : Files.readAllLines(rtxt)) {
          String[] f = line.split(" ", 4);
          if (f.length >= 3) syms.add(f[1] + " " + f[2]);
        }
      }
    }
    return libSymbols;
  }

  /**
   * aapt2 (Google's build from Maven): AAR res need no fixes, and -I can be the android-all jar
   * itself (SDK 35 framework resources). Each res folder is compiled to a flat zip once; link
   * takes them as overlays, where the LAST one wins: dependencies first, the app last.
   */
  static void runAapt2(Path base, Path out, Path androidJar, String appPkg, List<Path> aarFiles,
      Path exp, Path localRepo, Path ap) throws Exception {
    Path tmpGen = out.resolve("aapt-gen");
    deleteTree(tmpGen);
    Files.createDirectories(tmpGen);
    Path flat = out.resolve("aapt2-flat");
    Files.createDirectories(flat);
    List<Path> order = orderDependentsFirst(aarFiles, exp, localRepo);
    List<String> overlays = new ArrayList<>();
    for (int i = order.size() - 1; i >= 0; i--) { // dependencies first
      Path d = order.get(i);
      Path res = d.resolve("res");
      if (!Files.isDirectory(res) || isEmptyDir(res)) continue;
      Path zip = flat.resolve(d.getFileName() + ".zip");
      if (!Files.exists(zip) || Files.getLastModifiedTime(zip).compareTo(Files.getLastModifiedTime(d.resolve(".done"))) < 0) {
        run(List.of(aapt2.toString(), "compile", "--dir", res.toString(), "-o", zip.toString()));
      }
      overlays.add("-R");
      overlays.add(zip.toString());
    }
    if (Files.isDirectory(base.resolve("src/main/res"))) {
      Path zip = flat.resolve("app.zip");
      run(List.of(aapt2.toString(), "compile", "--dir", base.resolve("src/main/res").toString(),
          "-o", zip.toString()));
      overlays.add("-R");
      overlays.add(zip.toString());
    }
    List<String> cmd = new ArrayList<>(List.of(aapt2.toString(), "link", "--auto-add-overlay",
        "-I", androidJar.toString(), "--manifest", base.resolve("src/main/AndroidManifest.xml").toString(),
        "--java", tmpGen.toString(), "--output-text-symbols", out.resolve("R.txt").toString(),
        "-o", ap.toString()));
    if (Files.isDirectory(base.resolve("src/main/assets"))) {
      cmd.add("-A");
      cmd.add(base.resolve("src/main/assets").toString());
    }
    cmd.addAll(overlays);
    // the code also reads the app's resources through these R classes
    cmd.addAll(List.of("--extra-packages", String.join(":", EXTRA_R)));
    run(cmd);
    writeRClasses(out, tmpGen, appPkg, libSymbols(order, appPkg));
  }

  static void run(List<String> cmd) throws Exception {
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    int rc = p.waitFor();
    if (rc != 0) {
      System.err.println("failed (" + rc + "): " + String.join(" ", cmd));
      System.exit(rc);
    }
  }

  static void writeIfChanged(Path f, String content) throws IOException {
    if (Files.exists(f) && Files.readString(f).equals(content)) return;
    Files.createDirectories(f.getParent());
    Files.writeString(f, content);
  }

  static long newestMtime(List<Path> roots) throws IOException {
    long max = 0;
    for (Path r : roots) {
      if (!Files.exists(r)) continue;
      try (Stream<Path> s = Files.walk(r)) {
        for (Path p : (Iterable<Path>) s::iterator) {
          max = Math.max(max, Files.getLastModifiedTime(p).toMillis());
        }
      }
    }
    return max;
  }

  // ---- resources fixes for aapt 1 ----

  private static final Pattern ID_TAG =
      Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(?:/>|>\\s*</id>)");
  private static final Pattern MACRO_DEF =
      Pattern.compile("[ \\t]*<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>[ \\t]*\\r?\\n?", Pattern.DOTALL);
  private static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");

  private static final Pattern API30_PLUS = Pattern.compile(".*-v(3\\d|[4-9]\\d)(-.*)?");
  private static final Pattern STYLEABLE =
      Pattern.compile("<declare-styleable[^>]*>.*?</declare-styleable>", Pattern.DOTALL);
  private static final Pattern ATTR_LINE =
      Pattern.compile("[ \\t]*<attr\\b[^>]*?\\bname=\"([^\"]+)\"[^>]*?(?:/>|>.*?</attr>)[ \\t]*\\r?\\n?", Pattern.DOTALL);
  private static final Pattern ANDROID_ITEM =
      Pattern.compile("[ \\t]*<item\\s+name=\"android:([A-Za-z0-9_]+)\"[^>]*>.*?</item>[ \\t]*\\r?\\n?", Pattern.DOTALL);

  /**
   * Make AAR resources (merged by AGP for aapt2) digestible for aapt 1 with an API 29 framework:
   * {@code <id name="x"/>} -> {@code <item type="id" name="x"/>}; drop -v30+ folders (they use
   * framework resources newer than the -I framework); drop android: attrs unknown to the framework
   * from styleables and styles; drop duplicate attrs in a styleable; {@code @id/} -> {@code @+id/}
   * in layouts etc. (aapt 1 wants ids created before they are referenced).
   */
  static void fixForAapt1(Path res, Set<String> fwAttrs) throws IOException {
    if (!Files.isDirectory(res)) return;
    try (Stream<Path> s = Files.list(res)) {
      for (Path dir : s.collect(Collectors.toList())) {
        if (API30_PLUS.matcher(dir.getFileName().toString()).matches()
            || dir.getFileName().toString().startsWith("navigation")) deleteTree(dir);
      }
    }
    List<Path> files;
    try (Stream<Path> s = Files.walk(res)) {
      files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
    }
    for (Path f : files) {
      String s = Files.readString(f, StandardCharsets.UTF_8);
      String t;
      if (f.getParent().getFileName().toString().startsWith("values")) {
        t = ID_TAG.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");
        Matcher m = STYLEABLE.matcher(t);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
          Set<String> seen = new HashSet<>();
          Matcher a = ATTR_LINE.matcher(m.group());
          StringBuilder sa = new StringBuilder();
          while (a.find()) {
            String n = a.group(1);
            boolean drop = !seen.add(n)
                || (n.startsWith("android:") && !fwAttrs.contains(n.substring(8)));
            String keep = a.group();
            // <attr format=".." name="android:x"/> re-declares a framework attr: aapt 1 refuses
            if (n.startsWith("android:")) keep = keep.replaceFirst("\\s+format=\"[^\"]*\"", "");
            a.appendReplacement(sa, drop ? "" : Matcher.quoteReplacement(keep));
          }
          a.appendTail(sa);
          m.appendReplacement(sb, Matcher.quoteReplacement(sa.toString()));
        }
        m.appendTail(sb);
        t = sb.toString();
        // aapt 1: "Fraction types not allowed" in <dimen>
        t = t.replaceAll("<dimen name=\"([^\"]+)\">(-?[0-9.]+%p?)</dimen>",
            "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
        Matcher i = ANDROID_ITEM.matcher(t);
        sb = new StringBuilder();
        while (i.find()) {
          i.appendReplacement(sb, fwAttrs.contains(i.group(1)) ? Matcher.quoteReplacement(i.group()) : "");
        }
        i.appendTail(sb);
        t = sb.toString();
      } else {
        t = s.replace("\"@id/", "\"@+id/");
      }
      if (!t.equals(s)) Files.writeString(f, t, StandardCharsets.UTF_8);
    }
  }

  static Set<String> fwAttrsCache;

  /** Names of the attrs in the framework given to aapt -I (aapt dump resources, cached). */
  static Set<String> frameworkAttrs(Path fw, Path out) throws Exception {
    if (fwAttrsCache != null) return fwAttrsCache;
    Path cache = out.resolve("framework-attrs.txt");
    if (!Files.exists(cache)) {
      Process p = new ProcessBuilder("aapt", "dump", "resources", fw.toString())
          .redirectError(ProcessBuilder.Redirect.DISCARD).start();
      Set<String> names = new TreeSet<>();
      Matcher m = Pattern.compile("spec resource 0x[0-9a-f]+ android:attr/([A-Za-z0-9_]+)")
          .matcher(new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
      while (m.find()) names.add(m.group(1));
      p.waitFor();
      Files.write(cache, names);
    }
    fwAttrsCache = new HashSet<>(Files.readAllLines(cache));
    return fwAttrsCache;
  }

  /** aapt2-only {@code <macro>}: drop the definitions, substitute every {@code @macro/x} reference. */
  static void inlineMacros(Path exp) throws IOException {
    Map<String, String> macros = new HashMap<>();
    List<Path> all = new ArrayList<>();
    try (Stream<Path> s = Files.walk(exp)) {
      s.filter(p -> p.toString().endsWith(".xml") && p.toString().contains("/res/")).forEach(all::add);
    }
    for (Path f : all) {
      if (!f.getParent().getFileName().toString().startsWith("values")) continue;
      String s = Files.readString(f, StandardCharsets.UTF_8);
      if (!s.contains("<macro")) continue;
      Matcher m = MACRO_DEF.matcher(s);
      while (m.find()) macros.put(m.group(1), m.group(2).trim());
      Files.writeString(f, MACRO_DEF.matcher(s).replaceAll(""), StandardCharsets.UTF_8);
    }
    if (macros.isEmpty()) return;
    for (Path f : all) {
      String s = Files.readString(f, StandardCharsets.UTF_8);
      if (!s.contains("@macro/")) continue;
      String t = s;
      for (int i = 0; i < 10 && t.contains("@macro/"); i++) {
        Matcher m = MACRO_REF.matcher(t);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
          String v = macros.get(m.group(1));
          m.appendReplacement(sb, Matcher.quoteReplacement(v != null ? v : m.group()));
        }
        m.appendTail(sb);
        t = sb.toString();
      }
      Files.writeString(f, t, StandardCharsets.UTF_8);
    }
  }

  // ---- ordering: with aapt's "first -S wins", a library must come before its dependencies ----

  static List<Path> orderDependentsFirst(List<Path> aarFiles, Path exp, Path localRepo)
      throws IOException {
    // file names are groupId.artifactId-version.aar (copy-dependencies prependGroupId=true)
    Map<String, Path> byGa = new LinkedHashMap<>();
    Map<String, List<String>> deps = new HashMap<>();
    for (Path aar : aarFiles) {
      String n = stripExt(aar.getFileName().toString());
      Path d = exp.resolve(n);
      Path pom = findPom(localRepo, n);
      String ga = pom != null ? gaOf(pom, localRepo) : n;
      byGa.put(ga, d);
      List<String> ds = new ArrayList<>();
      if (pom != null) {
        Matcher m = Pattern.compile("<dependency>\\s*<groupId>([^<]+)</groupId>\\s*<artifactId>([^<]+)</artifactId>")
            .matcher(Files.readString(pom));
        while (m.find()) ds.add(m.group(1).trim() + ":" + m.group(2).trim());
      }
      deps.put(ga, ds);
    }
    // depth = longest chain of dependents above a node; sort by depth, then name
    Map<String, Integer> depth = new HashMap<>();
    for (String ga : byGa.keySet()) depth.put(ga, 0);
    for (int iter = 0; iter < byGa.size(); iter++) {
      boolean changed = false;
      for (String ga : byGa.keySet()) {
        for (String dep : deps.get(ga)) {
          if (depth.containsKey(dep) && depth.get(dep) < depth.get(ga) + 1) {
            depth.put(dep, depth.get(ga) + 1);
            changed = true;
          }
        }
      }
      if (!changed) break;
    }
    List<String> order = new ArrayList<>(byGa.keySet());
    order.sort(Comparator.comparing((String ga) -> depth.get(ga)).thenComparing(ga -> ga));
    return order.stream().map(byGa::get).collect(Collectors.toList());
  }

  /** Find the POM of "groupId.artifactId-version" in the local repository. */
  static Path findPom(Path repo, String name) {
    // try every split point: group dots become slashes
    int dash = -1;
    while ((dash = name.indexOf('-', dash + 1)) > 0) {
      String ga = name.substring(0, dash);
      String v = name.substring(dash + 1);
      for (int dot = ga.lastIndexOf('.'); dot > 0; dot = ga.lastIndexOf('.', dot - 1)) {
        String g = ga.substring(0, dot);
        String a = ga.substring(dot + 1);
        Path pom = repo.resolve(g.replace('.', '/')).resolve(a).resolve(v).resolve(a + "-" + v + ".pom");
        if (Files.exists(pom)) return pom;
      }
    }
    return null;
  }

  static String gaOf(Path pom, Path repo) {
    Path rel = repo.relativize(pom); // g/r/o/u/p/artifact/version/file
    int n = rel.getNameCount();
    String a = rel.getName(n - 3).toString();
    String g = rel.subpath(0, n - 3).toString().replace('/', '.');
    return g + ":" + a;
  }

  // ---- helpers ----

  static final String MARKER = "META-INF/aar-classes.merged";

  static String manifestPackage(Path manifest) throws IOException {
    if (!Files.exists(manifest)) return null;
    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
    return m.find() ? m.group(1) : null;
  }

  static boolean isEmptyDir(Path d) throws IOException {
    try (Stream<Path> s = Files.list(d)) {
      return s.findAny().isEmpty();
    }
  }

  static String stripExt(String n) {
    return n.substring(0, n.lastIndexOf('.'));
  }

  interface NameFilter {
    boolean accept(String name);
  }

  static void unzip(Path zip, Path dest, NameFilter filter) throws IOException {
    try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
      ZipEntry e;
      while ((e = in.getNextEntry()) != null) {
        String n = e.getName();
        if (e.isDirectory() || !filter.accept(n)) continue;
        Path t = dest.resolve(n).normalize();
        if (!t.startsWith(dest)) throw new IOException("bad entry " + n);
        Files.createDirectories(t.getParent());
        Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path d) throws IOException {
    if (!Files.exists(d)) return;
    try (Stream<Path> s = Files.walk(d)) {
      for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
    }
  }
}
