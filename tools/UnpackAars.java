/*
 * Reads AAR_DIR/OUT_DIR argument pairs, opens each .aar as a zip, and streams the entries of its
 * qualifying nested jars straight into OUT_DIR without writing the jars themselves to disk. All
 * aars of one pair share one OUT_DIR, so a file present in several jars is overwritten by the one
 * copied last.
 */
import java.io.IOException;
import java.nio.file.*;
import java.util.Collections;
import java.util.zip.*;

/** java tools/UnpackAars.java AAR_DIR OUT_DIR [AAR_DIR OUT_DIR ...]:
 *  explodes classes.jar and libs/*.jar of every *.aar in AAR_DIR into OUT_DIR. */
public class UnpackAars {
    public static void main(String[] args) throws IOException {
        // Arguments are taken in pairs; a trailing unpaired argument is ignored, so three
        // arguments run only the first pair.
        for (int i = 0; i + 1 < args.length; i += 2) {
            Path aarDir = Paths.get(args[i]), out = Paths.get(args[i + 1]).toAbsolutePath().normalize();
            // A missing AAR_DIR is skipped silently rather than failing the run.
            if (!Files.isDirectory(aarDir)) continue;
            try (DirectoryStream<Path> aars = Files.newDirectoryStream(aarDir, "*.aar")) {
                for (Path aar : aars) {
                    int n = 0;
                    try (ZipFile zip = new ZipFile(aar.toFile())) {
                        for (ZipEntry e : Collections.list(zip.entries())) {
                            // Only the top-level classes.jar and jars directly under libs/
                            // qualify; libs/a/b.jar fails the [^/]+ part.
                            if (!e.getName().equals("classes.jar") && !e.getName().matches("libs/[^/]+\\.jar")) continue;
                            try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(e))) {
                                for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
                                    if (c.isDirectory() || c.getName().equalsIgnoreCase("META-INF/MANIFEST.MF")) continue;
                                    Path t = out.resolve(c.getName()).normalize();
                                    // Normalizing first makes a name such as ../x resolve outside
                                    // OUT_DIR, which ends the run here.
                                    if (!t.startsWith(out)) throw new IOException("bad entry " + c.getName());
                                    Files.createDirectories(t.getParent());
                                    // Reading the ZipInputStream stops at the current entry's end,
                                    // so only that entry is copied.
                                    Files.copy(jar, t, StandardCopyOption.REPLACE_EXISTING);
                                    n++;
                                }
                            }
                        }
                    }
                    System.out.println("[UnpackAars] " + aar.getFileName() + ": " + n + " files -> " + out);
                }
            }
        }
    }
}
