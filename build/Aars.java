/*
 * Turns Android library archives into plain class-path entries plus one aapt run. main unpacks
 * each AAR under aar/main in file-name order and collects three things: its classes, its unpacked
 * res directory, and its manifest package when its R.txt is non-empty. It then unpacks test AARs
 * not already in main, classes only. The collected directories become extra -S flags and the
 * packages a colon-joined --extra-packages list. Every file goes through copy, which replaces what
 * is there, so a later AAR's class overwrites an earlier one at the same path.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step (generate-sources): Maven puts no AAR on a class path, so this unpacks the AARs that
 * maven-dependency-plugin copied to target/aar/main and target/aar/test. Each AAR's classes.jar and
 * libs/*.jar go to target/classes (test-only AARs to target/test-classes); its res/ goes beside it,
 * and Debian's aapt links the app's resources with all of them into target/resources.ap_ and writes
 * R for the app and for every library package that has resources.
 * Usage: java build/Aars.java TARGET_DIR
 */
public class Aars {
    public static void main(String[] args) throws Exception {
        // TARGET_DIR is used as given; every output path below resolves against it.
        Path target = Path.of(args[0]);
        Path mainAars = target.resolve("aar/main");
        Set<String> mainNames = new TreeSet<>();
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        // Files.list throws if aar/main or aar/test does not exist, so both directories must be
        // present even when empty.
        try (var files = Files.list(mainAars)) {
            // Sorting fixes the order of resDirs and of overwrites: with a.aar and b.aar, b's
            // same-named classes win and b's res follows a's in the -S list.
            for (Path aar : files.sorted().toList()) {
                mainNames.add(aar.getFileName().toString());
                unpack(aar, target.resolve("classes"), target.resolve("aar/res"), resDirs, packages);
            }
        }
        try (var files = Files.list(target.resolve("aar/test"))) {
            for (Path aar : files.sorted().toList()) {
                // Matching is by file name only, so an AAR that main already unpacked into classes
                // is not copied again into test-classes.
                if (!mainNames.contains(aar.getFileName().toString())) {
                    unpack(aar, target.resolve("test-classes"), null, null, null);
                }
            }
        }
        Path rDir = target.resolve("generated-sources/r");
        Files.createDirectories(rDir);
        // -m writes R.java under -J, and --auto-add-overlay lets later -S directories add
        // resources the earlier ones lack. The app's src/main/res comes first, so it takes
        // precedence over every library.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml",
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-S", "src/main/res"));
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        cmd.add("--extra-packages");
        // packages is a sorted set, so a package named by two AARs appears once; {b.lib, a.lib}
        // joins to a.lib:b.lib.
        cmd.add(String.join(":", packages));
        cmd.addAll(List.of("-J", rDir.toString(), "-F", target.resolve("resources.ap_").toString()));
        // inheritIO shows aapt's output on the build console. waitFor blocks until aapt exits, and
        // any non-zero exit fails the build with the full command.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        }
    }

    /** Unpacks one AAR's classes into classesDir and, when resRoot is given, its resources. */
    static void unpack(Path aar, Path classesDir, Path resRoot, List<String> resDirs, Set<String> packages)
            throws IOException {
        // Strips only a trailing .aar, so foo-1.0.aar becomes foo-1.0, the AAR's own directory
        // under resRoot.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry entry : zip.stream().toList()) {
                String path = entry.getName();
                if (path.equals("classes.jar") || (path.startsWith("libs/") && path.endsWith(".jar"))) {
                    try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(entry))) {
                        extractJar(jar, classesDir);
                    }
                } else if (resRoot != null && path.startsWith("res/") && !entry.isDirectory()) {
                    // Keeping the entry path puts files at aar/res/NAME/res/..., giving each AAR a
                    // separate res root.
                    copy(zip.getInputStream(entry), resRoot.resolve(name).resolve(path));
                }
            }
            // Test-only AARs stop here: they contribute no resources or packages.
            if (resRoot == null) {
                return;
            }
            // Only AARs that had at least one res file get an -S entry.
            if (Files.isDirectory(resRoot.resolve(name).resolve("res"))) {
                resDirs.add(resRoot.resolve(name).resolve("res").toString());
            }
            ZipEntry rTxt = zip.getEntry("R.txt");
            // A zero-size R.txt means the library declares no resources, so no R is generated for
            // it; getSize returns -1 when the size is unknown, and that case passes.
            if (rTxt != null && rTxt.getSize() != 0) {
                String manifest = new String(zip.getInputStream(zip.getEntry("AndroidManifest.xml")).readAllBytes(),
                        StandardCharsets.UTF_8);
                // Reads the first package attribute from the manifest text with a regex, not an
                // XML parser; package="com.example.lib" adds com.example.lib.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                if (m.find()) {
                    packages.add(m.group(1));
                }
            }
        }
    }

    static void extractJar(ZipInputStream jar, Path dir) throws IOException {
        // getNextEntry positions the stream at that entry's data, so copy reads just that entry.
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            // META-INF is skipped so manifests and signature files from several jars do not pile
            // up in the classes directory.
            if (!e.isDirectory() && !e.getName().startsWith("META-INF/")) {
                copy(jar, dir.resolve(e.getName()));
            }
        }
    }

    static void copy(InputStream in, Path to) throws IOException {
        Files.createDirectories(to.getParent());
        // Files.copy reads the stream to its end but leaves it open; the caller's try block closes
        // the nested jar stream.
        Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
    }
}
