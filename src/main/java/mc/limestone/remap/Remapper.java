/*
 * Rewrites compiled classes through ASM using the names a MappingsSet supplies, both for single
 * class files and for whole archives. Each single-class overload opens its source and sink, then
 * calls map(InputStream, OutputStream, MappingsSet). That method reads the class, passes it
 * through a ClassRemapper backed by NameMapper and writes the new bytes. The ZipFile archive
 * overloads stream every entry into a new zip. The Path archive overloads open the archive as a
 * zip file system and walk it for .class files, then either rewrite them in place or write them to
 * a stream.
 */
package mc.limestone.remap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.util.Enumeration;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import mc.limestone.remap.mappings.MappingsSet;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;

public final class Remapper {
    /**
     * The glob's ** crosses directory boundaries, so class files at any depth match.
     */
    private static final PathMatcher CLASS_MATCHER =
            FileSystems.getDefault().getPathMatcher("glob:**.class");

    public Remapper() {
        // Only static methods are offered, and every call to this constructor throws.
        throw new UnsupportedOperationException();
    }

    public static byte[] map(byte[] bytes, MappingsSet mappingsSet) throws IOException {
        try (ByteArrayInputStream src = new ByteArrayInputStream(bytes);
             ByteArrayOutputStream sink = new ByteArrayOutputStream()) {
            map(src, sink, mappingsSet);
            return sink.toByteArray();
        }
    }

    public static void map(File in, File out, MappingsSet mappingsSet) throws IOException {
        try (FileInputStream src = new FileInputStream(in);
             FileOutputStream sink = new FileOutputStream(out)) {
            map(src, sink, mappingsSet);
        }
    }

    public static byte[] map(File in, MappingsSet mappingsSet) throws IOException {
        try (FileInputStream src = new FileInputStream(in);
             ByteArrayOutputStream sink = new ByteArrayOutputStream()) {
            map(src, sink, mappingsSet);
            return sink.toByteArray();
        }
    }

    public static void map(Path in, Path out, MappingsSet mappingsSet) throws IOException {
        try (InputStream src = Files.newInputStream(in);
             OutputStream sink = Files.newOutputStream(out)) {
            map(src, sink, mappingsSet);
        }
    }

    public static byte[] map(Path in, MappingsSet mappingsSet) throws IOException {
        try (InputStream src = Files.newInputStream(in);
             ByteArrayOutputStream sink = new ByteArrayOutputStream()) {
            map(src, sink, mappingsSet);
            return sink.toByteArray();
        }
    }

    public static byte[] map(InputStream src, MappingsSet mappingsSet) throws IOException {
        try (ByteArrayOutputStream sink = new ByteArrayOutputStream()) {
            map(src, sink, mappingsSet);
            return sink.toByteArray();
        }
    }

    public static void map(InputStream src, OutputStream sink, MappingsSet mappingsSet)
            throws IOException {
        // ClassReader reads the whole stream up front but does not close it, so the caller owns
        // and closes both streams.
        ClassReader cr = new ClassReader(src);
        // The stack map frames are read and renamed along with the rest of the class.
        ClassWriter cw = new ClassWriter(0);
        ClassRemapper cre = new ClassRemapper(cw, new NameMapper(mappingsSet));
        cr.accept(cre, 0);
        // Output is written only after the whole class has been visited, so a failure while
        // reading leaves sink untouched.
        sink.write(cw.toByteArray());
    }

    public static void mapArchive(ZipFile in, File out, MappingsSet mappingsSet) throws IOException {
        try (FileOutputStream sink = new FileOutputStream(out)) {
            mapArchive(in, sink, mappingsSet);
        }
    }

    public static void mapArchive(ZipFile in, OutputStream sink, MappingsSet mappingsSet)
            throws IOException {
        // Closing the ZipOutputStream writes the central directory and also closes sink.
        try (ZipOutputStream zipSink = new ZipOutputStream(sink)) {
            Enumeration<? extends ZipEntry> entries = in.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();

                // Directory entries carry no data, so the input entry is copied as it is.
                if (entry.isDirectory()) {
                    zipSink.putNextEntry(entry);
                    zipSink.closeEntry();
                    continue;
                }

                String name = entry.getName();

                // A fresh entry holding only the name lets the stream work out size and checksum
                // from the bytes written. For a remapped class these can differ from the input
                // entry.
                zipSink.putNextEntry(new ZipEntry(name));
                byte[] bytes = readEntry(in, entry);

                // Only names ending in .class are remapped, and every other entry is copied byte
                // for byte.
                if (name.endsWith(".class")) {
                    zipSink.write(map(bytes, mappingsSet));
                } else {
                    zipSink.write(bytes);
                }

                zipSink.closeEntry();
            }
        }
    }

    private static byte[] readEntry(ZipFile in, ZipEntry entry) throws IOException {
        try (InputStream src = in.getInputStream(entry);
             ByteArrayOutputStream out = new ByteArrayOutputStream()
        ) {
            // Reads in 4096-byte chunks until read returns -1, so an empty entry yields an empty
            // array.
            byte[] buf = new byte[4096];
            int len;
            while ((len = src.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toByteArray();
        }
    }

    public static void mapArchive(Path in, Path out, MappingsSet mappingsSet) throws IOException {
        // Files.copy is called without options, so it fails if out already exists; in itself is
        // never modified.
        Files.copy(in, out);
        // The cast selects the ClassLoader overload of newFileSystem. Out is opened as a zip
        // archive, and closing the file system writes the changes back.
        try (FileSystem fs = FileSystems.newFileSystem(out, (ClassLoader) null)) {
            for (Path root : fs.getRootDirectories()) {
                mapEntries(root, mappingsSet);
            }
        }
    }

    public static void mapArchive(Path in, OutputStream sink, MappingsSet mappingsSet)
            throws IOException {
        try (FileSystem fs = FileSystems.newFileSystem(in, (ClassLoader) null)) {
            for (Path root : fs.getRootDirectories()) {
                // Each class found is remapped and written to sink in walk order, and other
                // entries are not written.
                mapEntries(root, sink, mappingsSet);
            }
        }
    }

    private static void mapEntries(Path root, MappingsSet mappingsSet) throws IOException {
        try (Stream<Path> paths = Files.walk(root)) {
            paths.filter(CLASS_MATCHER::matches)
                    .forEach(path -> {
                        try {
                            map(path, path, mappingsSet);
                        } catch (IOException e) {
                            // forEach cannot throw checked exceptions, so the IOException is
                            // wrapped and the walk stops at the first class that fails.
                            throw new RuntimeException(e);
                        }
                    });
        }
    }

    private static void mapEntries(Path root, OutputStream sink, MappingsSet mappingsSet)
            throws IOException {
        try (Stream<Path> paths = Files.walk(root)) {
            paths.filter(CLASS_MATCHER::matches)
                    .forEach(path -> {
                        try (InputStream src = Files.newInputStream(path)) {
                            map(src, sink, mappingsSet);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    });
        }
    }
}
