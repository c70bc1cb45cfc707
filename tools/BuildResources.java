/*
 * Drives one resource build whose resulting ids must equal those in the checked-in R.java files.
 * main runs every step in a fixed order and shares state through the static fields. The
 * framework's attr names are read first, because copyRes uses them while unpacking AARs to keep,
 * drop or rename android attributes. Resources are then scanned and pinned, aapt is run, and the
 * binary .ap_ is patched so attr and anim trade type ids. The generated R.java is read back
 * through the same swap, checked against the pinned ids, and used as the one source of values for
 * the libraries' R classes.
 */
import java.io.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;

/**
 * The build's resource step (run by Maven in generate-sources):
 * unpacks the AARs' classes onto the class paths and copies their res folders in a form Debian's aapt (aapt1)
 * reads, pins the ids that the checked-in R.java files name (public.xml), runs aapt, moves the anim type to
 * the id R.java gives it (aapt1 wants attr first), checks every pinned id against the table, compiles the
 * libraries' R classes from their R.txt and writes Robolectric's test_config.properties.
 * Usage: java tools/BuildResources.java TARGET_DIR FRAMEWORK_RES_APK
 */
public class BuildResources {
    /** Type id that anim is compiled at; it changes places with attr (type 1) afterwards. */
    static final int ANIM_SLOT = 4;
    /**
     * Files that do not exist are skipped, so any subset of these may be present; only their
     * scalar int fields are pinned.
     */
    static final String[] PINNED = {
        "src/main/java/com/valtavo/green/R.java",
        "src/main/java/com/galberio/purshaselib/R.java",
        "src/main/java/com/galberio/adslib/R.java",
    };
    /**
     * Set once at the start of main and read later by compileLibraryR for its output folders.
     */
    static Path target;
    /**
     * Must be filled before unpack runs, since fixAttrElements, dropUnknownItems and
     * dropUnknownAttributes consult it while copying AAR res folders; an empty set would make them
     * drop or rename every android attribute.
     */
    static Set<String> frameworkAttrs = new HashSet<>();

    public static void main(String[] args) throws Exception {
        target = Paths.get(args[0]).toAbsolutePath();
        String framework = args[1];
        // Only lines for framework attrs (package 0x01, type 0x01) match, so the set holds names
        // such as textColor without the android: prefix.
        for (String line : run(List.of("aapt", "dump", "resources", framework)).split("\n")) {
            Matcher m = Pattern.compile("spec resource 0x0101\\w+ android:attr/(\\w+)").matcher(line);
            if (m.find()) frameworkAttrs.add(m.group(1));
        }
        Path aarRes = target.resolve("aar-res");
        List<Path> libs = new ArrayList<>();
        // Only main AARs contribute res folders; their copies go under aar-res and are returned in
        // sorted file order.
        libs.addAll(unpack(target.resolve("aars/main"), target.resolve("classes"), aarRes));
        // Test AARs get classes only: with a null resDir no res is copied and the returned list is
        // always empty.
        unpack(target.resolve("aars/test"), target.resolve("test-classes"), null);

        // Resources that exist: type -> (name as R spells it -> name as res spells it)
        Map<String, Map<String, String>> existing = new HashMap<>();
        Path appRes = Paths.get("src/main/res");
        List<Path> resDirs = new ArrayList<>();
        if (Files.isDirectory(appRes)) resDirs.add(appRes);
        for (Path lib : libs) if (Files.isDirectory(lib.resolve("res"))) resDirs.add(lib.resolve("res"));
        for (Path dir : resDirs) scan(dir, existing);

        // public.xml from the pinned R classes
        Path gen = target.resolve("res-gen");
        // res-gen is a separate -S folder holding only the generated public.xml, ids.xml and
        // extra_attrs.xml.
        Files.createDirectories(gen.resolve("values"));
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // TreeMap keeps types and names in sorted order, so public.xml comes out the same on every
        // run.
        Map<String, Map<String, Integer>> pinned = new TreeMap<>();
        for (String file : PINNED) {
            if (Files.exists(Paths.get(file))) readPinned(Files.readString(Paths.get(file)), pinned);
        }
        List<String> missing = new ArrayList<>();
        for (var type : pinned.entrySet()) {
            for (var e : type.getValue().entrySet()) {
                int id = e.getValue();
                // R.java already shows anim at its final type, but aapt must build it at
                // ANIM_SLOT; for example 0x7f010005 is pinned as 0x7f040005 and swapTypes later
                // turns it back into 0x7f010005.
                if (type.getKey().equals("anim")) id = (id & 0xff00ffff) | (ANIM_SLOT << 16);
                // Maps the R spelling to the res spelling, so a style pinned as Theme_App is
                // written to public.xml as Theme.App.
                String name = existing.getOrDefault(type.getKey(), Map.of()).get(e.getKey());
                // Every pinned id is declared in ids.xml whether or not a layout uses it, so an id
                // can never be counted as missing.
                if (type.getKey().equals("id")) { // aapt1 checks public ids before it reads the layouts' @+id
                    name = e.getKey();
                    ids.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n");
                }
                // Names with no resource are listed and left out of public.xml, because aapt would
                // reject a public entry for a resource that does not exist.
                if (name == null) { missing.add(type.getKey() + "/" + e.getKey()); continue; }
                pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type.getKey(), name, id));
            }
        }
        // aapt1 aborts unless attr is the first type: pin one attr there.
        String firstAttr = new TreeSet<>(existing.getOrDefault("attr", Map.of()).values()).first();
        // The attr whose res name sorts first gets entry 0 of type 1. If no attr exists anywhere,
        // first() on the empty set throws and the build stops.
        pub.append(String.format("  <public type=\"attr\" name=\"%s\" id=\"0x7f010000\"/>\n", firstAttr));
        // ids.xml is written as well, so the id items named in public.xml are declared in the same
        // -S folder.
        Files.writeString(gen.resolve("values/public.xml"), pub.append("</resources>\n"));
        Files.writeString(gen.resolve("values/ids.xml"), ids.append("</resources>\n"));
        // extra-attrs.xml from unpack defines the android_x attrs that styleables were renamed to;
        // without it those styleables would reference undefined attrs.
        Path extra = aarRes.resolve("extra-attrs.xml");
        if (Files.exists(extra)) Files.copy(extra, gen.resolve("values/extra_attrs.xml"), StandardCopyOption.REPLACE_EXISTING);

        // aapt
        Path ap = target.resolve("resources.ap_");
        Path javaGen = target.resolve("aapt-gen");
        // Cleared first, so the walk below cannot pick up an R.java left over from an earlier run.
        deleteTree(javaGen);
        Files.createDirectories(javaGen);
        // -m places R.java in package folders under -J. --auto-add-overlay lets later -S folders
        // add new resources instead of only overriding ones that exist.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch",
            "-M", "src/main/AndroidManifest.xml", "-I", framework, "-F", ap.toString(), "-J", javaGen.toString()));
        // The app's res comes first among the -S folders, and aapt gives earlier folders
        // precedence, so the app overrides res-gen and the libraries.
        if (Files.isDirectory(appRes)) cmd.addAll(List.of("-S", appRes.toString()));
        cmd.addAll(List.of("-S", gen.toString()));
        for (Path lib : libs) if (Files.isDirectory(lib.resolve("res"))) cmd.addAll(List.of("-S", lib.resolve("res").toString()));
        if (Files.isDirectory(Paths.get("src/main/assets"))) cmd.addAll(List.of("-A", "src/main/assets"));
        run(cmd);
        // aapt has already written R.java with the unswapped ids; readGenerated applies the same
        // swap when it reads that file, so both sides agree.
        swapTypes(ap);

        // the final ids, with attr and anim in their places
        Map<String, Map<String, String>> table = new HashMap<>();
        try (Stream<Path> s = Files.walk(javaGen)) {
            // aapt -m writes a single R.java, for the manifest package; orElseThrow stops the
            // build if none was written.
            Path r = s.filter(p -> p.getFileName().toString().equals("R.java")).findFirst().orElseThrow();
            readGenerated(Files.readString(r), table);
        }
        List<String> wrong = new ArrayList<>();
        for (var type : pinned.entrySet()) {
            for (var e : type.getValue().entrySet()) {
                String got = table.getOrDefault(type.getKey(), Map.of()).get(e.getKey());
                // Pinned names that aapt did not produce are skipped here; they were already
                // reported as missing. Integer.decode reads the 0x form that swapAll writes.
                if (got != null && Integer.decode(got).intValue() != e.getValue()) {
                    wrong.add(type.getKey() + "/" + e.getKey() + " is " + got + ", R.java says " + String.format("0x%08x", e.getValue()));
                }
            }
        }
        if (!missing.isEmpty()) {
            // Missing names only warn, and the full list goes to resources-missing.txt in the
            // target folder.
            System.out.println("[resources] " + missing.size() + " names of R.java have no resource (unused or not written yet)");
            Files.writeString(target.resolve("resources-missing.txt"), String.join("\n", missing) + "\n");
        }
        if (!wrong.isEmpty()) {
            System.err.println("[resources] ids differ from R.java:\n  " + String.join("\n  ", wrong));
            // A nonzero exit fails the Maven step before any library R classes or test config are
            // written.
            System.exit(1);
        }
        compileLibraryR(libs, table);

        // Written under classes so it ends up on the class path at the resource path
        // com/android/tools/test_config.properties.
        Path config = target.resolve("classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + Paths.get("src/main/AndroidManifest.xml").toAbsolutePath()
            + "\nandroid_resource_apk=" + ap + "\nandroid_custom_package=com.valtavo.green\n");
    }

    // ---- AARs ----

    /** Unzips each AAR's classes into classesDir and (when resDir is given) a readable copy of its res folder. */
    static List<Path> unpack(Path aars, Path classesDir, Path resDir) throws IOException {
        // Returns one res folder path per main AAR, even for AARs skipped because their stamp
        // exists, so later steps still see their resources.
        List<Path> libs = new ArrayList<>();
        if (!Files.isDirectory(aars)) return libs;
        List<Path> files;
        try (Stream<Path> s = Files.list(aars)) { files = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
        // Stamps live beside the unpacked classes, so a deleted class folder is unpacked again.
        Path stamps = classesDir.resolve("META-INF/aar-stamps");
        Files.createDirectories(stamps);
        for (Path aar : files) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path lib = resDir == null ? null : resDir.resolve(name);
            if (lib != null) libs.add(lib);
            Path stamp = stamps.resolve(name + (resDir == null ? ".test" : ".main"));
            // Skips work only when the stamp exists and, for main AARs, the copied res folder
            // still exists. The .main and .test suffixes keep an AAR present in both sets from
            // sharing a stamp.
            if (Files.exists(stamp) && (lib == null || Files.isDirectory(lib))) continue;
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    // Both the AAR's own classes.jar and any jars under libs/ are merged into the
                    // same class folder.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unjar(zip.getInputStream(e), classesDir);
                    } else if (lib != null && (n.equals("R.txt") || n.equals("AndroidManifest.xml")) ) {
                        Files.createDirectories(lib);
                        Files.copy(zip.getInputStream(e), lib.resolve(n), StandardCopyOption.REPLACE_EXISTING);
                    }
                }
                if (lib != null) copyRes(zip, lib.resolve("res"));
            }
            // The stamp is written only after the whole AAR was unpacked, so a run that fails
            // partway unpacks it again next time.
            Files.writeString(stamp, "");
        }
        // Runs on every main unpack, including ones that skipped all AARs, so the names already in
        // the file are kept.
        if (resDir != null) writeExtraAttrs(resDir, libs);
        return libs;
    }

    /**
     * Files.copy reads the ZipInputStream only up to the end of the current entry, so each loop
     * pass copies one file.
     */
    static void unjar(InputStream in, Path dir) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            String n = e.getName();
            // Manifests, module descriptors and signature files are skipped, since one merged
            // folder can hold only one of each, and a jar's signature files would not match the
            // other jars' classes.
            if (e.isDirectory() || n.endsWith("module-info.class") || n.equals("META-INF/MANIFEST.MF")
                || n.matches("META-INF/.*\\.(SF|RSA|DSA)")) continue;
            Path out = dir.resolve(n);
            Files.createDirectories(out.getParent());
            Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Matches a trailing API qualifier, so values-v31 and values-night-v31 both give 31.
     */
    static final Pattern VERSION = Pattern.compile("-v(\\d+)$");
    /**
     * Filled by fixAttrElements across every copyRes call and read once by writeExtraAttrs.
     */
    static final Set<String> renamedAttrs = new TreeSet<>();

    /** Copies res/ out of an AAR, made readable for aapt1 (see ../shared/NOTES.md). */
    static void copyRes(ZipFile zip, Path res) throws IOException {
        // Two passes: every file and macro is collected first, because a layout can sort before
        // the values file that defines the macro it uses.
        Map<String, String> macros = new HashMap<>();
        Map<String, byte[]> files = new TreeMap<>();
        for (ZipEntry e : Collections.list(zip.entries())) {
            String n = e.getName();
            if (!n.startsWith("res/") || e.isDirectory()) continue;
            String folder = n.split("/")[1];
            Matcher v = VERSION.matcher(folder);
            // Folders qualified above API 29 are dropped whole, since the framework table aapt
            // builds against has only API 29's attrs.
            if (v.find() && Integer.parseInt(v.group(1)) > 29) continue;
            byte[] data = zip.getInputStream(e).readAllBytes();
            // Keys drop the leading "res/", so they resolve under the target res folder as
            // values/x.xml and the like.
            files.put(n.substring(4), data);
            if (n.endsWith(".xml") && folder.startsWith("values")) {
                Matcher m = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>").matcher(new String(data, StandardCharsets.UTF_8));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        }
        for (var f : files.entrySet()) {
            Path out = res.resolve(f.getKey());
            Files.createDirectories(out.getParent());
            if (!f.getKey().endsWith(".xml")) { Files.write(out, f.getValue()); continue; }
            String text = new String(f.getValue(), StandardCharsets.UTF_8);
            boolean values = f.getKey().startsWith("values");
            // Macro definitions are removed and each @macro/name reference is replaced by its
            // literal text.
            text = text.replaceAll("(?s)<macro name=\"[^\"]+\">[^<]*</macro>", "");
            for (var m : macros.entrySet()) text = text.replace("@macro/" + m.getKey(), m.getValue());
            if (values) {
                // aapt1 takes ids only in item form; both the self-closing form and the
                // empty-element form of id are rewritten.
                text = text.replaceAll("<id name=(\"[^\"]+\")\\s*/>", "<item type=\"id\" name=$1/>");
                text = text.replaceAll("<id name=(\"[^\"]+\")\\s*>\\s*</id>", "<item type=\"id\" name=$1/>");
                // A dimen ending in % becomes a fraction item; for example <dimen
                // name="w">50%</dimen> becomes <item type="dimen" name="w"
                // format="fraction">50%</item>.
                text = text.replaceAll("<dimen name=(\"[^\"]+\")>([^<]*%)</dimen>", "<item type=\"dimen\" name=$1 format=\"fraction\">$2</item>");
                text = fixAttrElements(text);
                text = dropUnknownItems(text);
            } else {
                // In layouts and other non-values XML, @id/ references become @+id/, so each
                // referenced id is declared at the place it is used.
                text = text.replace("\"@id/", "\"@+id/");
                text = dropUnknownAttributes(text);
            }
            Files.writeString(out, text);
        }
    }

    /** In styleables: android attrs lose their format; ones API 29 lacks become app attrs named android_x. */
    static String fixAttrElements(String text) {
        // The lazy [^>]*? lets group 2 capture a closing slash. For a framework name only format
        // is removed; an unknown name such as android:foo becomes <attr name="android_foo"/> with
        // every other attribute dropped.
        Matcher m = Pattern.compile("<attr\\b[^>]*name=\"android:(\\w+)\"[^>]*?(/?)>").matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String name = m.group(1);
            String repl;
            if (frameworkAttrs.contains(name)) {
                repl = m.group().replaceAll("\\s+format=\"[^\"]*\"", "");
            } else {
                renamedAttrs.add(name);
                repl = "<attr name=\"android_" + name + "\"" + m.group(2) + ">";
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(repl));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Removes a style item, together with the whitespace before it, when its android attr is not
     * in the framework; items for known attrs are put back unchanged.
     */
    static String dropUnknownItems(String text) {
        Matcher m = Pattern.compile("(?s)\\s*<item name=\"android:(\\w+)\"[^>]*>.*?</item>").matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, frameworkAttrs.contains(m.group(1)) ? Matcher.quoteReplacement(m.group()) : "");
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Drops each android:x="..." attribute whose x the framework lacks; xmlns:android is not
     * matched, because "xmlns:" and not whitespace comes before it.
     */
    static String dropUnknownAttributes(String text) {
        Matcher m = Pattern.compile("\\s+android:(\\w+)=\"[^\"]*\"").matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, frameworkAttrs.contains(m.group(1)) ? Matcher.quoteReplacement(m.group()) : "");
        m.appendTail(sb);
        return sb.toString();
    }

    /** Defines once each android attr that the styleables had to rename. */
    static void writeExtraAttrs(Path resDir, List<Path> libs) throws IOException {
        // The file lives in aar-res and is rewritten whole. Names read back from it keep attrs
        // renamed in earlier runs whose AARs were skipped this time.
        Path extra = resDir.resolve("extra-attrs.xml");
        Set<String> names = new TreeSet<>(renamedAttrs);
        if (Files.exists(extra)) {
            Matcher m = Pattern.compile("name=\"android_(\\w+)\"").matcher(Files.readString(extra));
            while (m.find()) names.add(m.group(1));
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // The wide format union lets an attr accept any of the value kinds the styles may give it.
        for (String n : names) sb.append("  <attr name=\"android_").append(n).append("\" format=\"float|reference|color|dimension|integer|boolean|string\"/>\n");
        Files.writeString(extra, sb.append("</resources>\n"));
    }

    // ---- which resources exist ----

    static final Pattern VALUE = Pattern.compile("<(string|color|dimen|style|bool|integer|string-array|integer-array|array|plurals|attr|drawable|fraction|item)\\b([^>]*)>");

    /**
     * Fills existing with type to (R spelling to res spelling); later finds of the same name
     * overwrite earlier ones, with no effect on the result.
     */
    static void scan(Path res, Map<String, Map<String, String>> existing) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                String folder = p.getParent().getFileName().toString();
                // The type is the folder's first part; for example drawable-hdpi gives drawable
                // and values-v21 gives values.
                String type = folder.split("-")[0];
                if (!type.equals("values")) {
                    // Removes everything from the first dot, so ic_x.9.png is registered under
                    // drawable as ic_x.
                    String n = p.getFileName().toString().replaceAll("\\..*$", "");
                    existing.computeIfAbsent(type, k -> new HashMap<>()).put(n, n);
                }
                if (!p.toString().endsWith(".xml")) continue;
                String text = Files.readString(p);
                if (type.equals("values")) {
                    Matcher m = VALUE.matcher(text);
                    while (m.find()) {
                        String t = m.group(1), attrs = m.group(2);
                        Matcher name = Pattern.compile("\\bname=\"([^\"]+)\"").matcher(attrs);
                        // Entries named android:x override framework resources and define nothing
                        // new in the app package.
                        if (!name.find() || name.group(1).startsWith("android:")) continue;
                        // A plain item counts only when it names its type, as in <item type="id"
                        // name="x"/>.
                        if (t.equals("item")) {
                            Matcher it = Pattern.compile("\\btype=\"(\\w+)\"").matcher(attrs);
                            if (!it.find()) continue;
                            t = it.group(1);
                        }
                        if (t.endsWith("-array")) t = "array";
                        // Keys use underscores as R does; for example style Theme.App is stored as
                        // Theme_App -> Theme.App.
                        existing.computeIfAbsent(t, k -> new HashMap<>()).put(name.group(1).replace('.', '_'), name.group(1));
                    }
                }
                // @+id declarations are collected from every XML file, values files included.
                Matcher id = Pattern.compile("@\\+id/(\\w+)").matcher(text);
                while (id.find()) existing.computeIfAbsent("id", k -> new HashMap<>()).put(id.group(1), id.group(1));
            }
        }
    }

    /**
     * Scans line by line: a nested class line sets the current type and the outer R is skipped.
     * int[] fields never match, because "[" follows "int", so styleable arrays are not pinned.
     */
    static void readPinned(String java, Map<String, Map<String, Integer>> pinned) {
        String type = null;
        for (String line : java.split("\n")) {
            Matcher c = Pattern.compile("class (\\w+)\\s*\\{").matcher(line);
            if (c.find() && !c.group(1).equals("R")) type = c.group(1);
            Matcher f = Pattern.compile("int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+);").matcher(line);
            // Decoding through long accepts hex up to 0xffffffff, which would overflow
            // Integer.decode, and the cast keeps the low 32 bits.
            if (f.find()) pinned.computeIfAbsent(type, k -> new TreeMap<>()).put(f.group(1), (int) (long) Long.decode(f.group(2)));
        }
    }

    // ---- the type swap ----

    static int swap(int id) {
        // Only app-package ids (0x7f) change; for example 0x7f010005 becomes 0x7f040005,
        // 0x7f040002 becomes 0x7f010002, and 0x01010000 stays.
        if ((id >>> 24) != 0x7f) return id;
        int t = (id >> 16) & 0xff;
        if (t == 1) return (id & 0xff00ffff) | (ANIM_SLOT << 16);
        if (t == ANIM_SLOT) return (id & 0xff00ffff) | (1 << 16);
        return id;
    }

    /**
     * A Res_value holds size (2 bytes), res0 (1), dataType (1) and data (4). Only reference,
     * attribute and the two dynamic kinds (1, 2, 7, 8) carry ids that need the swap.
     */
    static void swapValue(ByteBuffer b, int at) {
        int type = b.get(at + 3) & 0xff;
        if (type == 1 || type == 2 || type == 7 || type == 8) b.putInt(at + 4, swap(b.getInt(at + 4)));
    }

    /** Rewrites the .ap_ with attr and anim exchanged: type chunks, type names, and every reference to them. */
    static void swapTypes(Path ap) throws IOException {
        // Every entry is read into memory first, because the same path is then overwritten with
        // the new zip.
        Map<String, byte[]> entries = new LinkedHashMap<>();
        try (ZipFile zip = new ZipFile(ap.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) entries.put(e.getName(), zip.getInputStream(e).readAllBytes());
        }
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(ap))) {
            for (var e : entries.entrySet()) {
                byte[] data = e.getValue();
                // The buffer wraps data, so the swaps edit the bytes that are written out below.
                // Android binary resources are little-endian.
                ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                ZipEntry z = new ZipEntry(e.getKey());
                if (e.getKey().equals("resources.arsc")) {
                    swapTable(b);
                    // resources.arsc is written uncompressed; a STORED entry needs its size and
                    // CRC set before putNextEntry, or ZipOutputStream throws.
                    z.setMethod(ZipEntry.STORED);
                    z.setSize(data.length);
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    z.setCrc(crc.getValue());
                } else if (data.length > 8 && b.getShort(0) == 0x0003) {
                    swapXml(b, 0, data.length);
                }
                out.putNextEntry(z);
                out.write(data);
                out.closeEntry();
            }
        }
    }

    /**
     * The table's child chunks follow its header, each stepping by its own size field; only
     * package chunks (0x0200) hold ids to change.
     */
    static void swapTable(ByteBuffer b) {
        int headerSize = b.getShort(2) & 0xffff;
        for (int at = headerSize; at < b.limit(); at += b.getInt(at + 4)) {
            if (b.getShort(at) == 0x0200) swapPackage(b, at);
        }
    }

    /**
     * The package header is type, header size, size and id, then a 128-char UTF-16 name (256
     * bytes); the typeStrings offset comes right after that name.
     */
    static void swapPackage(ByteBuffer b, int pkg) {
        int headerSize = b.getShort(pkg + 2) & 0xffff, size = b.getInt(pkg + 4);
        int typeStrings = pkg + b.getInt(pkg + 8 + 4 + 256);
        swapTypeNames(b, typeStrings);
        for (int at = pkg + headerSize; at < pkg + size; at += b.getInt(at + 4)) {
            int chunk = b.getShort(at) & 0xffff;
            // Both the typeSpec chunk (0x0202) and the type chunk (0x0201) keep their type id in
            // the byte at offset 8.
            if (chunk == 0x0202 || chunk == 0x0201) {
                int id = b.get(at + 8) & 0xff;
                if (id == 1) b.put(at + 8, (byte) ANIM_SLOT);
                else if (id == ANIM_SLOT) b.put(at + 8, (byte) 1);
            }
            if (chunk != 0x0201) continue;
            // The entry count sits at offset 12 and the entry data start at offset 16; the offset
            // array follows the chunk header.
            int count = b.getInt(at + 12), start = at + b.getInt(at + 16);
            int offsets = at + (b.getShort(at + 2) & 0xffff);
            for (int i = 0; i < count; i++) {
                int off = b.getInt(offsets + 4 * i);
                // An offset of -1 (0xffffffff) means this configuration has no value for the
                // entry.
                if (off == -1) continue;
                int entry = start + off;
                int entrySize = b.getShort(entry) & 0xffff, flags = b.getShort(entry + 2) & 0xffff;
                // Without the complex flag the entry holds one Res_value right after its header.
                // With it, a parent id at +8 and a count at +12 are followed by 12-byte maps, each
                // a name id and then a Res_value.
                if ((flags & 1) == 0) { swapValue(b, entry + entrySize); continue; }
                b.putInt(entry + 8, swap(b.getInt(entry + 8)));
                int n = b.getInt(entry + 12);
                for (int k = 0, map = entry + entrySize; k < n; k++, map += 12) {
                    b.putInt(map, swap(b.getInt(map)));
                    swapValue(b, map + 4);
                }
            }
        }
    }

    /** Type names "attr" and "anim" have the same length: exchange them in the string pool in place. */
    static void swapTypeNames(ByteBuffer b, int pool) {
        // The pool's offset array starts at byte 28. Index 0 is type 1's name and index
        // ANIM_SLOT-1 is type 4's name.
        int count = b.getInt(pool + 8), flags = b.getInt(pool + 16), stringsStart = pool + b.getInt(pool + 20);
        boolean utf8 = (flags & 0x100) != 0;
        int first = stringsStart + b.getInt(pool + 28), slot = stringsStart + b.getInt(pool + 28 + 4 * (ANIM_SLOT - 1));
        // A UTF-8 string starts with two one-byte lengths and a UTF-16 one with one two-byte
        // length, so 2 bytes are skipped in both cases. Four chars are 4 bytes in UTF-8 and 8 in
        // UTF-16.
        int len = 4 * (utf8 ? 1 : 2), skip = utf8 ? 2 : 2;
        for (int i = 0; i < len; i++) {
            byte x = b.get(first + skip + i);
            b.put(first + skip + i, b.get(slot + skip + i));
            b.put(slot + skip + i, x);
        }
    }

    /**
     * Walks the child chunks after the XML header, each stepping by its own size field.
     */
    static void swapXml(ByteBuffer b, int start, int end) {
        int at = start + (b.getShort(start + 2) & 0xffff);
        for (; at < end; at += b.getInt(at + 4)) {
            int chunk = b.getShort(at) & 0xffff, headerSize = b.getShort(at + 2) & 0xffff, size = b.getInt(at + 4);
            // The resource map (0x0180) is an array of attr ids, one int each, all swapped.
            if (chunk == 0x0180) {
                for (int i = at + headerSize; i < at + size; i += 4) b.putInt(i, swap(b.getInt(i)));
            } else if (chunk == 0x0102) {
                int ext = at + headerSize;
                int attrStart = b.getShort(ext + 8) & 0xffff, attrSize = b.getShort(ext + 10) & 0xffff, n = b.getShort(ext + 12) & 0xffff;
                for (int i = 0; i < n; i++) swapValue(b, ext + attrStart + i * attrSize + 12);
            } else if (chunk == 0x0104) {
                swapValue(b, at + headerSize + 4);
            }
        }
    }

    // ---- R classes ----

    static void readGenerated(String java, Map<String, Map<String, String>> table) {
        // Block comments are removed first, so text inside them cannot be taken for a class or
        // field.
        java = java.replaceAll("(?s)/\\*.*?\\*/", "");
        String type = null;
        // One pattern matches either a nested class header or an int or int[] field; arrays keep
        // their whole brace literal as the value.
        Matcher m = Pattern.compile("class (\\w+)\\s*\\{|int(\\[\\])?\\s+(\\w+)\\s*=\\s*(\\{[^}]*\\}|[^;]+);").matcher(java);
        while (m.find()) {
            if (m.group(1) != null) { if (!m.group(1).equals("R")) type = m.group(1); continue; }
            String value = m.group(4).trim();
            // Scalar styleable fields are indexes into their array, not ids, so they are not
            // swapped; every other value is.
            if (!type.equals("styleable") || m.group(2) != null) value = swapAll(value);
            table.computeIfAbsent(type, k -> new HashMap<>()).put(m.group(3), value);
        }
    }

    /**
     * Rewrites each 8-digit hex literal inside the value; for example { 0x7f010002, 0x0101009b }
     * becomes { 0x7f040002, 0x0101009b }.
     */
    static String swapAll(String value) {
        Matcher m = Pattern.compile("0x[0-9a-fA-F]{8}").matcher(value);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, String.format("0x%08x", swap((int) (long) Long.decode(m.group()))));
        m.appendTail(sb);
        return sb.toString();
    }

    /** Writes each library's R (the symbols of its R.txt, values from the final table) and compiles them. */
    static void compileLibraryR(List<Path> libs, Map<String, Map<String, String>> table) throws IOException {
        // Keyed by manifest package, so libraries sharing a package are merged into one R class.
        Map<String, Map<String, Map<String, String>>> packages = new TreeMap<>();
        for (Path lib : libs) {
            Path rtxt = lib.resolve("R.txt"), manifest = lib.resolve("AndroidManifest.xml");
            if (!Files.exists(rtxt) || !Files.exists(manifest)) continue;
            Matcher p = Pattern.compile("package=\"([\\w.]+)\"").matcher(Files.readString(manifest));
            if (!p.find()) continue;
            var symbols = packages.computeIfAbsent(p.group(1), k -> new TreeMap<>());
            for (String line : Files.readAllLines(rtxt)) {
                // An R.txt line such as "int attr foo 0x7f010000" or "int[] styleable Bar { ... }"
                // splits into kind, type, name and value; the value here is replaced by the final
                // table's.
                String[] f = line.split(" ", 4);
                if (f.length < 4) continue;
                String type = f[1], name = f[2];
                String value = table.getOrDefault(type, Map.of()).get(name);
                // Symbols the table lacks get an empty array or 0, so the class still compiles.
                if (value == null) value = f[0].equals("int[]") ? "{ }" : (type.equals("styleable") ? "0" : "0");
                // The "[]" prefix carries the array kind in the key until the writer strips it
                // off.
                symbols.computeIfAbsent(type, k -> new TreeMap<>()).put((f[0].equals("int[]") ? "[]" : "") + name, value);
            }
        }
        Path src = target.resolve("library-r");
        // The source tree is rebuilt fresh on each run.
        deleteTree(src);
        List<File> files = new ArrayList<>();
        for (var pkg : packages.entrySet()) {
            StringBuilder sb = new StringBuilder("package " + pkg.getKey() + ";\n\npublic final class R {\n");
            for (var type : pkg.getValue().entrySet()) {
                sb.append("  public static final class ").append(type.getKey()).append(" {\n");
                for (var s : type.getValue().entrySet()) {
                    boolean array = s.getKey().startsWith("[]");
                    sb.append("    public static final int").append(array ? "[] " : " ").append(array ? s.getKey().substring(2) : s.getKey())
                        .append(" = ").append(s.getValue()).append(";\n");
                }
                sb.append("  }\n");
            }
            Path out = src.resolve(pkg.getKey().replace('.', '/') + "/R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb.append("}\n"));
            files.add(out.toFile());
        }
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        try (StandardJavaFileManager fm = javac.getStandardFileManager(null, null, null)) {
            // The classes go straight into target/classes beside the unpacked AAR classes;
            // -proc:none skips annotation processing.
            boolean ok = javac.getTask(null, fm, null, List.of("-d", target.resolve("classes").toString(), "-nowarn", "-proc:none"),
                null, fm.getJavaFileObjectsFromFiles(files)).call();
            if (!ok) throw new IOException("library R classes did not compile");
        }
    }

    // ---- helpers ----

    static String run(List<String> cmd) throws IOException, InterruptedException {
        // Error output is merged into the one stream, and it is read to the end before waitFor, so
        // the child cannot block on a full pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The error names the tool and its subcommand, followed by everything it printed.
        if (p.waitFor() != 0) throw new IOException(cmd.get(0) + " " + cmd.get(1) + " failed:\n" + out);
        return out;
    }

    /**
     * A missing folder is not an error.
     */
    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order lists children before their parents, so each folder is empty when it
            // is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
