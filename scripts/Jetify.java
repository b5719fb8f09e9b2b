/*
 * Rewrites the jar named by the first argument into the jar named by the second. Each .class entry
 * is parsed with ASM and passed through a ClassRemapper. That remapper sends every internal class
 * name it meets through the anonymous Remapper built in main, which swaps a leading PREFIXES key
 * for its value. Every other entry's bytes are copied unchanged. Entries are handled one at a
 * time, in the order the input zip lists them.
 */
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Build tool: rewrites a jar's references to the old Android support library to AndroidX
 * (the few classes the nononsenseapps filepicker uses). Usage: Jetify in.jar out.jar
 */
public class Jetify {
    /**
     * A LinkedHashMap keeps insertion order, and map depends on that order because the first key
     * that is a prefix wins. More specific keys must therefore come before the broader keys they
     * start with. For example, android/support/v4/app/LoaderManager is listed before
     * android/support/v4/app/, so it becomes androidx/loader/app/LoaderManager and not
     * androidx/fragment/app/LoaderManager.
     */
    static final Map<String, String> PREFIXES = new LinkedHashMap<>();
    static {
        PREFIXES.put("android/support/annotation/", "androidx/annotation/");
        PREFIXES.put("android/support/v4/app/LoaderManager", "androidx/loader/app/LoaderManager");
        PREFIXES.put("android/support/v4/app/", "androidx/fragment/app/");
        PREFIXES.put("android/support/v4/content/AsyncTaskLoader", "androidx/loader/content/AsyncTaskLoader");
        PREFIXES.put("android/support/v4/content/Loader", "androidx/loader/content/Loader");
        PREFIXES.put("android/support/v4/content/", "androidx/core/content/");
        PREFIXES.put("android/support/v7/app/", "androidx/appcompat/app/");
        PREFIXES.put("android/support/v7/util/", "androidx/recyclerview/widget/");
        PREFIXES.put("android/support/v7/widget/util/", "androidx/recyclerview/widget/");
        PREFIXES.put("android/support/v7/widget/Toolbar", "androidx/appcompat/widget/Toolbar");
        PREFIXES.put("android/support/v7/widget/", "androidx/recyclerview/widget/");
    }

    public static void main(String[] args) throws Exception {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                // Scans the keys in order and replaces only the matched prefix, keeping the rest
                // of the name. For example,
                // android/support/v4/content/Loader$ForceLoadContentObserver becomes
                // androidx/loader/content/Loader$ForceLoadContentObserver. A name that matches no
                // key is returned unchanged.
                for (Map.Entry<String, String> e : PREFIXES.entrySet()) {
                    if (name.startsWith(e.getKey())) return e.getValue() + name.substring(e.getKey().length());
                }
                return name;
            }
        };
        Path out = Paths.get(args[1]);
        // Files.newOutputStream creates or truncates the output before any entry is read. Both
        // streams close when the loop ends or throws, and closing the ZipOutputStream writes the
        // zip's central directory.
        try (ZipFile in = new ZipFile(args[0]); ZipOutputStream zos = new ZipOutputStream(Files.newOutputStream(out))) {
            for (Enumeration<? extends ZipEntry> en = in.entries(); en.hasMoreElements(); ) {
                ZipEntry entry = en.nextElement();
                byte[] data;
                try (InputStream is = in.getInputStream(entry)) {
                    // The whole entry is held in memory because ClassReader needs the complete
                    // class bytes.
                    data = is.readAllBytes();
                }
                if (entry.getName().endsWith(".class")) {
                    ClassReader reader = new ClassReader(data);
                    // With flags 0, ASM computes neither max stack and locals nor stack map
                    // frames. The values read from the input are written back as visited, with
                    // their type names remapped.
                    ClassWriter writer = new ClassWriter(0);
                    reader.accept(new ClassRemapper(writer, remapper), 0);
                    data = writer.toByteArray();
                }
                // The new entry is built from the name only, so the input entry's timestamps,
                // comment and stored sizes are not carried over.
                zos.putNextEntry(new ZipEntry(entry.getName()));
                zos.write(data);
                zos.closeEntry();
            }
        }
    }
}
