// Single-file Java 17 program (run as `java tools/AndroidRes.java --key=value ...`, JDK only).
// Called by exec-maven-plugin in the generate-sources phase. It does what the Android Gradle
// plugin would do for a local (Robolectric) unit test build, with Debian's aapt (v1):
//   1. unzips every AAR on the Maven class path lists (written by dependency:build-classpath)
//   2. copies each AAR's classes.jar (+ libs/*.jar) into target/classes (test-only AARs into
//      target/test-classes), so they are on the compile and test class paths without any trick
//   3. copies each AAR's res/ with the fixes aapt v1 needs (see fixXml) and without config
//      folders newer than --max-res-api (v30+ folders reference attrs/colors the API 29
//      framework-res.apk does not have)
//   4. builds a tiny "framework extension" package (package android, id 0x01) that defines the
//      few newer framework attributes that values/ folders still use (android:lStar) at their
//      real ids, and passes it to aapt as a second -I
//   5. merges the library manifests' <application> children into the app manifest (simple)
//   6. runs aapt package once: app res and assets first, then the libraries' (dependents before
//      their dependencies, the order of the dependency list), --auto-add-overlay -> resources.ap_ + R.txt
//   7. writes R.java for the app package (all symbols, final) and for every library package
//      (the symbols of that library's R.txt, final ids from the app table)
//   8. writes com/android/tools/test_config.properties for Robolectric (binary resources)
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.FileTime;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Prepares Android resources and library classes for a JVM-only unit test build, driven by
 * `--key=value` arguments that `main` stores in the shared `opt` map read by every step. Each AAR
 * becomes an `Aar` record (unzipped folder, manifest package, test-only flag), and the list of
 * records then feeds class extraction, resource copying, manifest merging, the aapt command line
 * and the R.java writers, in that order. Unzipping, class extraction and the framework extension
 * each keep a stamp or spec file, so unchanged inputs are not redone. The resource steps are
 * skipped as a whole when the fingerprint of options, AARs and app inputs matches the one saved by
 * the last complete run. The chain from `copyFixedRes` through aapt to `readSymbols` and `writeR`
 * only works in that order, because each stage reads the files the previous one wrote.
 */
public class AndroidRes {
  /**
   * Filled once by `main` from the arguments and read by every step. Insertion order is kept, so
   * its `toString` in `fingerprint` stays the same as long as the arguments come in the same
   * order.
   */
  static final Map<String, String> opt = new LinkedHashMap<>();
  static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
  static final String TOOLS_NS = "http://schemas.android.com/tools";

  /**
   * Required option: when the key was not passed, this throws with the flag name, which stops the
   * run before any later step.
   */
  static String opt(String k) {
    String v = opt.get(k);
    if (v == null) throw new IllegalArgumentException("missing --" + k + "=...");
    return v;
  }
  /**
   * Optional option. Callers that pass "-" as the default use it as a path and then test whether
   * that path exists.
   */
  static String opt(String k, String def) { return opt.getOrDefault(k, def); }
  static void log(String s) { System.out.println("[android-res] " + s); }

  /**
   * `file` is the .aar, `name` the folder name under work/aars, `dir` the unzipped folder, `pkg`
   * the manifest package or null, and `testOnly` true when the AAR is only on the test list.
   */
  record Aar(Path file, String name, Path dir, String pkg, boolean testOnly) {}

  public static void main(String[] args) throws Exception {
    for (String a : args) {
      int i = a.indexOf('=');
      // Splits at the first '=', so a value may itself contain '='. A repeated key keeps its last
      // value. For example "--max-res-api=29" gives key "max-res-api" and value "29".
      if (!a.startsWith("--") || i < 0) throw new IllegalArgumentException("bad arg " + a);
      opt.put(a.substring(2, i), a.substring(i + 1));
    }
    long t0 = System.currentTimeMillis();
    // Runs only when --sources is given, and then --source-out is required too.
    if (opt.containsKey("sources")) mirrorSources(Paths.get(opt("sources")), Paths.get(opt("source-out")),
        Paths.get(opt("exclude-list", "-")));
    Path work = Paths.get(opt("work"));
    Files.createDirectories(work);
    List<Path> mainList = readList(Paths.get(opt("aars")));
    List<Path> testList = readList(Paths.get(opt("test-aars")));
    Set<Path> mainSet = new HashSet<>(mainList);
    // Main AARs first, then the test-list AARs that are not already main ones. This order is kept
    // for the -S and -A flags and for the manifest merge.
    List<Path> all = new ArrayList<>(mainList);
    for (Path p : testList) if (!mainSet.contains(p)) all.add(p);

    // 1. unzip AARs (skipped when the same file was unzipped before)
    List<Aar> aars = new ArrayList<>();
    for (Path f : all) {
      // <last group segment>_<file name>: androidx.test:core and androidx.core:core must not collide
      Path artifactDir = f.getParent() == null ? null : f.getParent().getParent();
      String groupTail = artifactDir == null || artifactDir.getParent() == null ? "" : artifactDir.getParent().getFileName() + "_";
      String name = groupTail + f.getFileName().toString().replaceAll("\\.aar$", "");
      Path dir = work.resolve("aars").resolve(name);
      Path stamp = dir.resolve(".stamp");
      // Path, size and modification time: a change to any of them re-unzips the AAR.
      String sig = f + " " + Files.size(f) + " " + Files.getLastModifiedTime(f).toMillis();
      if (!Files.exists(stamp) || !Files.readString(stamp).equals(sig)) {
        // Deleted first, so entries that a newer AAR no longer has do not linger.
        deleteTree(dir);
        unzip(f, dir, e -> true);
        // The stamp is written only after a full unzip, so an interrupted unzip is redone on the
        // next run.
        Files.writeString(stamp, sig);
      }
      String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
      aars.add(new Aar(f, name, dir, pkg, !mainSet.contains(f)));
    }
    log(aars.size() + " AARs (" + aars.stream().filter(Aar::testOnly).count() + " test-only)");

    // 2. library classes into the output folders (already on every class path)
    extractClasses(aars.stream().filter(a -> !a.testOnly()).toList(), Paths.get(opt("classes")));
    extractClasses(aars.stream().filter(Aar::testOnly).toList(), Paths.get(opt("test-classes")));

    // nothing changed since the last run (same AARs, same app res/manifest/assets, same options)?
    String appPkg = opt("package");
    Path apk = work.resolve("resources.ap_");
    Path gen = Paths.get(opt("gen"));
    Path cfg = Paths.get(opt("test-config"));
    Path fpFile = work.resolve("inputs.fingerprint");
    // Computed after class extraction, so classes are refreshed even on runs that skip the
    // resource steps.
    String fp = fingerprint(all);
    // Skipping needs a matching fingerprint and all three outputs to be present. A deleted gen
    // folder or config file therefore forces a rebuild.
    if (Files.exists(fpFile) && Files.readString(fpFile).equals(fp) && Files.exists(apk) && Files.isDirectory(gen)
        && Files.exists(cfg)) {
      log("resources up to date (" + (System.currentTimeMillis() - t0) + " ms)");
      return;
    }
    // Removed before the rebuild and written again only at the very end, so a run that fails
    // partway leaves no fingerprint and the next run starts over.
    Files.deleteIfExists(fpFile);

    // 3. library resources, fixed for aapt v1
    int maxApi = Integer.parseInt(opt("max-res-api", "29"));
    Path resOut = work.resolve("res");
    // Rebuilt every run, because which folders are dropped and how files are rewritten depend on
    // the options.
    deleteTree(resOut);
    List<Path> libRes = new ArrayList<>();
    List<String> dropped = new ArrayList<>();
    for (Aar a : aars) {
      Path res = a.dir().resolve("res");
      if (!Files.isDirectory(res)) continue;
      Path out = resOut.resolve(a.name());
      copyFixedRes(res, out, maxApi, dropped, a.name());
      // The output folder is missing when every file of the library was dropped, and aapt only
      // gets folders that exist.
      if (Files.isDirectory(out)) libRes.add(out);
    }
    if (!dropped.isEmpty()) log("left out (newer than API " + maxApi + "): " + String.join(", ", dropped));

    // 4. framework extension: newer framework attrs still used by values/ folders
    String fw = opt("framework-res");
    // A blank --framework-extra-attrs gives null, and then no second -I is passed.
    Path fwExt = buildFrameworkExtension(work, opt("framework-extra-attrs", "lStar=0x0101064b"));

    // 5. merged manifest
    Path merged = work.resolve("manifest").resolve("AndroidManifest.xml");
    mergeManifests(Paths.get(opt("manifest")), aars, appPkg, merged);

    // 6. aapt
    Path symDir = work.resolve("symbols");
    Path aaptJ = work.resolve("aapt-java");
    // Cleared so that a stale R.txt or generated Java file from an earlier run is never read.
    deleteTree(symDir); deleteTree(aaptJ);
    Files.createDirectories(symDir); Files.createDirectories(aaptJ);
    List<String> cmd = new ArrayList<>(List.of(opt("aapt", "aapt"), "package", "-f", "--no-crunch",
        "--auto-add-overlay", "-M", merged.toString(), "-I", fw));
    // The extension comes after the real framework, as a second include.
    if (fwExt != null) { cmd.add("-I"); cmd.add(fwExt.toString()); }
    // also let aapt itself skip any -vNN folder above the API of framework-res.apk
    cmd.addAll(List.of("--max-res-version", String.valueOf(maxApi)));
    // -m with -J makes aapt write its Java into package folders under aapt-java. The SDK levels
    // default to 24 and 35.
    cmd.addAll(List.of("--min-sdk-version", opt("min-sdk", "24"), "--target-sdk-version", opt("target-sdk", "35"),
        "-m", "-J", aaptJ.toString(), "--output-text-symbols", symDir.toString(), "-F", apk.toString()));
    Path appRes = Paths.get(opt("res"));
    // App resources go first among the -S folders, then the library folders in AAR list order.
    if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
    for (Path p : libRes) { cmd.add("-S"); cmd.add(p.toString()); }
    Path assets = Paths.get(opt("assets", "src/main/assets"));
    if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    // the libraries' assets after the app's (aapt keeps the first of two files of the same path)
    for (Aar a : aars)
      if (!a.testOnly() && Files.isDirectory(a.dir().resolve("assets"))) { cmd.add("-A"); cmd.add(a.dir().resolve("assets").toString()); }
    // `run` throws on a non-zero exit, so every later step can rely on a complete R.txt and apk.
    run(cmd, work.resolve("aapt.log"));

    // 7. R.java files
    deleteTree(gen);
    // The app R.txt holds every symbol of the merged table with its final id. Library R classes
    // take their ids from here too.
    Map<String, Map<String, String>> table = readSymbols(symDir.resolve("R.txt"));
    writeR(gen, appPkg, table, null, true);
    // Comma-separated. Each extra package gets a full, final copy of the app R class, and blank
    // entries are skipped.
    for (String extra : opt("extra-r-packages", "").split(","))
      if (!extra.isBlank()) writeR(gen, extra.trim(), table, null, true);
    Map<String, Set<String>> libSymbols = new TreeMap<>();
    for (Aar a : aars) {
      Path rtxt = a.dir().resolve("R.txt");
      // Skipped: AARs without a package, AARs whose package equals the app's (that would overwrite
      // the app R.java), and AARs with a missing or empty R.txt.
      if (a.pkg() == null || a.pkg().equals(appPkg) || !Files.exists(rtxt) || Files.size(rtxt) == 0) continue;
      // AARs that share a package add their symbols to one set, so that package gets a single R
      // class.
      Set<String> s = libSymbols.computeIfAbsent(a.pkg(), k -> new TreeSet<>());
      for (String line : Files.readAllLines(rtxt)) {
        String[] p = line.split(" ");
        // A line such as "int id foo 0x7f0a0001" adds "id/foo". The value field is ignored here,
        // because ids come from the app table.
        if (p.length >= 3) s.add(p[1] + "/" + p[2]);
      }
    }
    // Library R classes are not final and contain only that library's symbols.
    for (var e : libSymbols.entrySet()) writeR(gen, e.getKey(), table, e.getValue(), false);
    // The package count leaves out the extra R packages.
    log("R.java for " + (1 + libSymbols.size()) + " packages, " + table.values().stream().mapToInt(Map::size).sum() + " symbols");

    // 8. Robolectric: binary resources from the aapt-built apk
    Files.createDirectories(cfg.getParent());
    // Absolute paths, so the file can be read from any working directory.
    Files.writeString(cfg, "# written by tools/AndroidRes.java\n"
        + "android_merged_manifest=" + merged.toAbsolutePath() + "\n"
        + "android_resource_apk=" + apk.toAbsolutePath() + "\n"
        + "android_custom_package=" + appPkg + "\n");
    // Written last, only after every step has succeeded.
    Files.writeString(fpFile, fp);
    log("done in " + (System.currentTimeMillis() - t0) + " ms: " + apk);
  }

  /** Hard-links every source file into out, less those named in the exclusion list (paths relative
   *  to src; text after '#' is a comment). An empty or missing list (the -Pall profile) keeps them all. */
  static void mirrorSources(Path src, Path out, Path list) throws IOException {
    Set<String> excluded = new HashSet<>();
    if (Files.isRegularFile(list))
      for (String line : Files.readAllLines(list)) {
        // Drops the comment and trims, so "com/x/A.java # slow" becomes "com/x/A.java".
        String l = line.replaceAll("#.*", "").trim();
        if (!l.isEmpty()) excluded.add(l);
      }
    // Cleared first, so removed or newly excluded files disappear from the mirror.
    deleteTree(out);
    int n = 0;
    try (Stream<Path> s = Files.walk(src)) {
      for (Path f : s.filter(Files::isRegularFile).toList()) {
        // Separators are turned into '/', so the list entries match on Windows as well.
        String rel = src.relativize(f).toString().replace('\\', '/');
        if (excluded.contains(rel)) continue;
        Path t = out.resolve(rel);
        Files.createDirectories(t.getParent());
        // Falls back to a plain copy where a hard link cannot be made, for example across file
        // systems.
        try { Files.createLink(t, f.toAbsolutePath()); } catch (IOException | UnsupportedOperationException e) { Files.copy(f, t); }
        n++;
      }
    }
    log(n + " source files in the build, " + excluded.size() + " excluded (" + list + ")");
  }

  /**
   * Builds one text from all options, each AAR's path and size, and each file under the manifest,
   * res and assets paths with its size and modification time. It returns that text's hash in hex
   * plus the text's length.
   */
  static String fingerprint(List<Path> aars) throws IOException {
    StringBuilder sb = new StringBuilder(opt.toString()).append('\n');
    for (Path p : aars) sb.append(p).append(' ').append(Files.size(p)).append('\n');
    for (String k : List.of("manifest", "res", "assets")) {
      Path p = Paths.get(opt(k, "-"));
      if (!Files.exists(p)) continue;
      try (Stream<Path> s = Files.walk(p)) {
        // Sorted, so the walk order does not change the text.
        for (Path f : s.filter(Files::isRegularFile).sorted().toList())
          sb.append(f).append(' ').append(Files.size(f)).append(' ').append(Files.getLastModifiedTime(f).toMillis()).append('\n');
      }
    }
    return Integer.toHexString(sb.toString().hashCode()) + " " + sb.length();
  }

  // ---------------------------------------------------------------- classes
  static void extractClasses(List<Aar> aars, Path out) throws IOException {
    Files.createDirectories(out);
    Path stamp = out.resolve("META-INF/aar-classes.stamp");
    Path listing = out.resolve("META-INF/aar-classes.files");
    // The stamp compares only the ordered list of AAR paths. The same paths in the same order skip
    // extraction entirely.
    String sig = aars.stream().map(a -> a.file().toString()).collect(Collectors.joining("\n"));
    if (Files.exists(stamp) && Files.readString(stamp).equals(sig)) return;
    // Deletes the files listed by the previous extraction, so classes from AARs that were dropped
    // are removed. Files that later AARs overwrote are deleted and then written again.
    if (Files.exists(listing)) for (String old : Files.readAllLines(listing)) Files.deleteIfExists(out.resolve(old));
    Set<String> written = new LinkedHashSet<>();
    int n = 0;
    for (Aar a : aars) {
      List<Path> jars = new ArrayList<>();
      if (Files.exists(a.dir().resolve("classes.jar"))) jars.add(a.dir().resolve("classes.jar"));
      Path libs = a.dir().resolve("libs");
      if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) {
        s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
      }
      for (Path jar : jars) {
        try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(jar)))) {
          for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            String name = e.getName();
            // Skipped: jar manifests, module-info classes, multi-release version folders and
            // signature files.
            if (e.isDirectory() || name.equals("META-INF/MANIFEST.MF") || name.endsWith("module-info.class")
                || name.startsWith("META-INF/versions/") || name.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")) continue;
            // The second file of a given name is renamed with the AAR folder name. For example,
            // META-INF/core.kotlin_module from "core_core-1.9.0" becomes
            // META-INF/core-core_core-1.9.0.kotlin_module.
            if (name.endsWith(".kotlin_module") && written.contains(name)) {
              // two AARs with the same Kotlin module name: keep both (the compiler reads every file)
              name = name.replace(".kotlin_module", "-" + a.name() + ".kotlin_module");
            }
            written.add(name);
            Path t = out.resolve(name);
            Files.createDirectories(t.getParent());
            // Other entries with the same name are overwritten, so the last AAR in the list wins.
            Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
            n++;
          }
        }
      }
    }
    Files.createDirectories(stamp.getParent());
    // The listing is written before the stamp. If the run stops between the two, the next run
    // still finds the listing and cleans up.
    Files.write(listing, written);
    Files.writeString(stamp, sig);
    log(n + " library class files -> " + out);
  }

  // ---------------------------------------------------------------- resources
  static final Pattern API_QUAL = Pattern.compile("-v(\\d+)(?=$|-)");
  /**
   * DOTALL lets a value span lines. The trailing whitespace is part of the match, so removing a
   * definition leaves no blank line.
   */
  static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">(.*?)</macro>\\s*", Pattern.DOTALL);

  static void copyFixedRes(Path res, Path out, int maxApi, List<String> dropped, String lib) throws IOException {
    List<Path> files;
    try (Stream<Path> s = Files.walk(res)) { files = s.filter(Files::isRegularFile).sorted().toList(); }
    // aapt2 <macro>: collect them to inline their values where they are used
    Map<String, String> macros = new LinkedHashMap<>();
    for (Path f : files) {
      // Macros are gathered from every values* folder of this library, including folders that are
      // dropped below. A later file's macro replaces an earlier one of the same name.
      if (!res.relativize(f).toString().startsWith("values") || !f.toString().endsWith(".xml")) continue;
      Matcher m = MACRO.matcher(Files.readString(f, StandardCharsets.UTF_8));
      while (m.find()) macros.put(m.group(1), m.group(2).trim());
    }
    for (Path f : files) {
      Path rel = res.relativize(f);
      String folder = rel.getName(0).toString();
      Matcher q = API_QUAL.matcher(folder);
      // With maxApi 29, "values-v31" (31 > 29) is dropped, while "values-v29" and "values" are
      // copied.
      if (q.find() && Integer.parseInt(q.group(1)) > maxApi) {
        // Recorded once per library folder, however many files it holds.
        if (!dropped.contains(lib + "/" + folder)) dropped.add(lib + "/" + folder);
        continue;
      }
      Path t = out.resolve(rel.toString());
      Files.createDirectories(t.getParent());
      // Non-XML files are copied as they are. Every XML file, in any folder, goes through
      // `fixXml`.
      if (!f.toString().endsWith(".xml")) { Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING); continue; }
      String s = fixXml(Files.readString(f, StandardCharsets.UTF_8), folder.startsWith("values"), macros);
      Files.writeString(t, s, StandardCharsets.UTF_8);
    }
  }

  /** The aapt2-only syntax found in current AndroidX/Material AARs, rewritten for aapt v1. */
  static String fixXml(String s, boolean values, Map<String, String> macros) {
    if (values) {
      // Definitions are removed here; their uses were collected beforehand and are inlined below.
      s = MACRO.matcher(s).replaceAll("");                                        // <macro> (Material 1.7+)
      // <id name="foo"/> becomes <item type="id" name="foo"/>.
      s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");   // <id name=.../>
      // "50%p", "-10%" and also a bare number such as "0.5" all become a fraction item. A value
      // with a unit like "4dp" does not match and is left alone.
      s = s.replaceAll("<dimen name=\"([^\"]+)\">\\s*(-?[0-9.]+%p?)\\s*</dimen>",           // fraction in <dimen>
          "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
      // <attr name="android:x" format="..."/> inside declare-styleable: v1 says 'already defined'
      s = s.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
      s = s.replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"", "<attr name=\"$1\"");
    } else {
      // Only ids right after an opening quote are rewritten, for example
      // android:layout_below="@id/title".
      s = s.replace("\"@id/", "\"@+id/");   // forward references to ids declared later in the file
    }
    if (!macros.isEmpty() && s.contains("@macro/")) {
      // Up to five passes, so a macro whose value names another macro is resolved up to that
      // depth. References still left after five passes stay in the text.
      for (int i = 0; i < 5 && s.contains("@macro/"); i++)
        for (var e : macros.entrySet())
          s = s.replaceAll("@macro/" + Pattern.quote(e.getKey()) + "(?=[\"<\\s])", Matcher.quoteReplacement(e.getValue()));
    }
    return s;
  }

  static Path buildFrameworkExtension(Path work, String spec) throws Exception {
    if (spec.isBlank()) return null;
    Path dir = work.resolve("framework-ext");
    Path apk = dir.resolve("framework-ext.apk");
    Path specFile = dir.resolve("spec.txt");
    // Reused while the apk exists and the saved spec matches the current one.
    if (Files.exists(apk) && Files.exists(specFile) && Files.readString(specFile).equals(spec)) return apk;
    deleteTree(dir);
    Files.createDirectories(dir.resolve("res/values"));
    StringBuilder sb = new StringBuilder("<resources>\n");
    // Each item must have the form name=id. "lStar=0x0101064b" declares attr lStar and pins it to
    // id 0x0101064b with a public entry.
    for (String item : spec.split(",")) {
      String[] kv = item.trim().split("=");
      // A broad format, so any value a library assigns to the attribute is accepted.
      sb.append("  <attr name=\"").append(kv[0]).append("\" format=\"float|integer|reference|color|dimension|boolean|string\"/>\n");
      sb.append("  <public type=\"attr\" name=\"").append(kv[0]).append("\" id=\"").append(kv[1]).append("\"/>\n");
    }
    Files.writeString(dir.resolve("res/values/attrs.xml"), sb.append("</resources>\n"));
    // Package "android", so the attributes resolve as android:name references.
    Files.writeString(dir.resolve("AndroidManifest.xml"),
        "<manifest xmlns:android=\"" + ANDROID_NS + "\" package=\"android\"/>\n");
    // -x: ids in package 0x01 like the real framework; nothing else in it
    run(List.of(opt("aapt", "aapt"), "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
        "-S", dir.resolve("res").toString(), "-F", apk.toString()), dir.resolve("aapt.log"));
    // Saved after aapt succeeded, because `run` throws otherwise.
    Files.writeString(specFile, spec);
    return apk;
  }

  // ---------------------------------------------------------------- manifest
  static String manifestPackage(Path m) throws IOException {
    if (!Files.exists(m)) return null;
    // A text search rather than an XML parse: the first package="..." in the file wins, and null
    // is returned when there is none.
    Matcher x = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(m));
    return x.find() ? x.group(1) : null;
  }

  static void mergeManifests(Path appManifest, List<Aar> aars, String appPkg, Path out) throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    Document doc = f.newDocumentBuilder().parse(appManifest.toFile());
    Element root = doc.getDocumentElement();
    Element app = firstChild(root, "application");
    // When the app manifest has no application element, one is appended at the end of the root.
    if (app == null) { app = doc.createElement("application"); root.appendChild(app); }
    // With "false", only the app manifest is kept, though tools attributes are still stripped.
    boolean merge = Boolean.parseBoolean(opt("merge-library-manifests", "true"));
    if (merge) for (Aar a : aars) {
      if (a.testOnly()) continue;
      Path m = a.dir().resolve("AndroidManifest.xml");
      if (!Files.exists(m)) continue;
      // Only this placeholder is replaced. Any other ${...} stays as literal text.
      String text = Files.readString(m).replace("${applicationId}", appPkg);
      Document ld = f.newDocumentBuilder().parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
      Element lroot = ld.getDocumentElement();
      for (Element e : children(lroot)) {
        // Only uses-permission elements are taken from the library root. Each one is inserted
        // before application unless one with the same name is already present.
        if (e.getTagName().equals("uses-permission") && findByName(root, "uses-permission", e) == null)
          root.insertBefore(doc.importNode(e, true), app);
      }
      Element lapp = firstChild(lroot, "application");
      if (lapp == null) continue;
      for (Element e : children(lapp)) {
        // Qualified before the lookup, so a library ".Foo" matches an app entry "pkg.Foo".
        qualifyName(e, a.pkg());
        // Matched by tag and android:name. Elements without android:name compare as the empty
        // string, so the first same-tag element without a name counts as existing.
        Element existing = findByName(app, e.getTagName(), e);
        if (existing == null) app.appendChild(doc.importNode(e, true));
        else for (Element c : children(e))   // e.g. androidx.startup provider: merge the meta-data
          if (findByName(existing, c.getTagName(), c) == null) existing.appendChild(doc.importNode(c, true));
      }
    }
    stripTools(root);
    // Removes the old whitespace, so indenting on output does not pile up blank lines.
    removeBlankText(root);
    Files.createDirectories(out.getParent());
    Transformer t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.INDENT, "yes");
    // An output property understood by the JDK's built-in transformer.
    t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
    t.transform(new DOMSource(doc), new StreamResult(out.toFile()));
  }

  static void qualifyName(Element e, String pkg) {
    String n = e.getAttributeNS(ANDROID_NS, "name");
    // Only names that start with '.' are changed. An absent attribute reads as "", so nothing
    // happens. For example ".InitializationProvider" in androidx.startup becomes
    // androidx.startup.InitializationProvider.
    if (n.startsWith(".") && pkg != null) e.setAttributeNS(ANDROID_NS, "android:name", pkg + n);
  }
  static void stripTools(Element e) {
    NamedNodeMap attrs = e.getAttributes();
    // Goes backwards, because removing an attribute shrinks the live attribute map.
    for (int i = attrs.getLength() - 1; i >= 0; i--) {
      Attr a = (Attr) attrs.item(i);
      if (TOOLS_NS.equals(a.getNamespaceURI())) e.removeAttributeNode(a);
    }
    for (Element c : children(e)) stripTools(c);
  }
  static void removeBlankText(Node n) {
    for (Node c = n.getFirstChild(); c != null; ) {
      // The next sibling is read before removal, since a removed node no longer links to it.
      Node next = c.getNextSibling();
      if (c.getNodeType() == Node.TEXT_NODE && c.getTextContent().isBlank()) n.removeChild(c);
      else if (c.getNodeType() == Node.ELEMENT_NODE) removeBlankText(c);
      c = next;
    }
  }
  static Element findByName(Element parent, String tag, Element like) {
    String n = like.getAttributeNS(ANDROID_NS, "name");
    for (Element c : children(parent))
      if (c.getTagName().equals(tag) && c.getAttributeNS(ANDROID_NS, "name").equals(n)) return c;
    return null;
  }
  static Element firstChild(Element p, String tag) {
    for (Element c : children(p)) if (c.getTagName().equals(tag)) return c;
    return null;
  }
  static List<Element> children(Element p) {
    List<Element> l = new ArrayList<>();
    // A snapshot list of element children only, so callers can append or remove nodes while
    // looping over it.
    for (Node n = p.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element e) l.add(e);
    return l;
  }

  // ---------------------------------------------------------------- R.java
  /** type -> (name -> value text as in R.txt, e.g. "0x7f040000" or "{ 0x7f.., 0x01.. }") */
  static Map<String, Map<String, String>> readSymbols(Path rtxt) throws IOException {
    Map<String, Map<String, String>> t = new TreeMap<>();
    for (String line : Files.readAllLines(rtxt)) {
      // The limit of 4 keeps array values with spaces whole. "int[] styleable Foo { 0x7f010000,
      // 0x7f010001 }" is stored under styleable/Foo as "int[] { 0x7f010000, 0x7f010001 }".
      String[] p = line.split(" ", 4);
      if (p.length < 4) continue;
      // TreeMap orders the nested classes by type name. LinkedHashMap keeps the R.txt order of the
      // names.
      t.computeIfAbsent(p[1], k -> new LinkedHashMap<>()).put(p[2], p[0] + " " + p[3]);
    }
    return t;
  }

  static void writeR(Path gen, String pkg, Map<String, Map<String, String>> table, Set<String> only, boolean fin)
      throws IOException {
    StringBuilder sb = new StringBuilder("/* generated by tools/AndroidRes.java */\npackage " + pkg + ";\n\n");
    sb.append("public final class R {\n  private R() {}\n");
    String mod = fin ? "public static final " : "public static ";
    for (var te : table.entrySet()) {
      String type = te.getKey();
      StringBuilder body = new StringBuilder();
      for (var e : te.getValue().entrySet()) {
        String name = e.getKey();
        // A symbol is kept when it is listed, or for styleables when a parent is listed. With
        // "styleable/ActionBar" listed, "ActionBar_background" is kept by cutting the last
        // "_background", and "ActionBar_Layout_gravity" is kept through `keptParent`.
        if (only != null && !only.contains(type + "/" + name)) {
          // library R.txt lists the styleable children too; keep every child of a kept styleable
          if (!(type.equals("styleable") && only.contains(type + "/" + name.replaceAll("_[^_]*$", "")))) {
            if (!(type.equals("styleable") && keptParent(only, name))) continue;
          }
        }
        String[] kv = e.getValue().split(" ", 2);
        // An empty array, written "{  }" in R.txt, becomes "{}".
        if (kv[0].equals("int[]")) body.append("    ").append(mod).append("int[] ").append(name).append(" = ")
            .append(kv[1].trim().equals("{  }") ? "{}" : kv[1].trim()).append(";\n");
        else body.append("    ").append(mod).append("int ").append(name).append(" = ").append(kv[1].trim()).append(";\n");
      }
      // A type with no kept symbols gets no nested class.
      if (body.length() > 0)
        sb.append("  public static final class ").append(type).append(" {\n    private ").append(type)
            .append("() {}\n").append(body).append("  }\n");
    }
    sb.append("}\n");
    Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(f.getParent());
    Files.writeString(f, sb.toString());
  }
  static boolean keptParent(Set<String> only, String child) {
    // Tries each prefix ending before an underscore, shortest first. For "A_B_c" it checks "A" and
    // then "A_B".
    for (int i = child.indexOf('_'); i > 0; i = child.indexOf('_', i + 1))
      if (only.contains("styleable/" + child.substring(0, i))) return true;
    return false;
  }

  // ---------------------------------------------------------------- util
  static List<Path> readList(Path f) throws IOException {
    if (!Files.exists(f)) return List.of();
    String s = Files.readString(f).trim();
    if (s.isEmpty()) return List.of();
    // Entries are split on the platform path separator; each is trimmed and empty ones are
    // dropped. A missing or blank file gives an empty list.
    return Arrays.stream(s.split(File.pathSeparator)).map(String::trim).filter(x -> !x.isEmpty())
        .map(Paths::get).toList();
  }
  static void unzip(Path zip, Path dir, java.util.function.Predicate<String> want) throws IOException {
    Files.createDirectories(dir);
    try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        if (e.isDirectory() || !want.test(e.getName())) continue;
        Path t = dir.resolve(e.getName()).normalize();
        // An entry whose normalized path falls outside `dir`, such as "../x", is skipped.
        if (!t.startsWith(dir)) continue;
        Files.createDirectories(t.getParent());
        Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }
  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      // Reverse order puts children before their parents, so each folder is already empty when it
      // is deleted.
      for (Path x : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(x);
    }
  }
  static void run(List<String> cmd, Path logFile) throws Exception {
    // Output and error go to one log file, which is read back once the process has finished.
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(logFile.toFile()).start();
    int rc = p.waitFor();
    String out = Files.readString(logFile);
    // aapt prints a warning per newer framework id it meets in framework-ext.apk: noise
    String shown = out.lines().filter(l -> !l.contains("is beyond type entryCount") && !l.contains("entry count inconsistent"))
        .collect(Collectors.joining("\n"));
    if (rc != 0) {
      System.out.println(shown);
      // The message shows at most the first six command words plus the log path; the filtered log
      // has already been printed.
      throw new RuntimeException("exit " + rc + ": " + String.join(" ", cmd.subList(0, Math.min(cmd.size(), 6))) + " ... (log: " + logFile + ")");
    }
    // On success, any remaining output is still shown.
    if (!shown.isBlank()) log("aapt said:\n" + shown);
  }
}
