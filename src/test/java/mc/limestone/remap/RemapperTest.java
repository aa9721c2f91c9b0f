/*
 * Tests Remapper's single-class and archive entry points against one ProGuard mapping of the Foo
 * fixture. The byte-array overload of map serves as the reference output. Every other form must
 * reproduce it byte for byte. Archive tests build a small jar and check the path, File and stream
 * forms of mapArchive against that same reference.
 */
package mc.limestone.remap;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import mc.limestone.remap.fixture.Foo;
import mc.limestone.remap.mappings.MappingsSet;
import mc.limestone.remap.mappings.MappingsSets;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.objectweb.asm.ClassReader;

class RemapperTest {
    private static final String FOO_ENTRY = "mc/limestone/remap/fixture/Foo.class";
    /**
     * Non-class payload that checks a resource passes through archive mapping unchanged.
     */
    private static final byte[] NOTES = "not a class".getBytes();

    @TempDir
    Path dir;

    /**
     * Builds a fresh set on each call from one class block: Foo becomes x.y.Bar, two fields are
     * renamed, and one method carries a 12:15 line range before its return type.
     */
    private static MappingsSet mappings() throws IOException {
        return MappingsSets.newProGuard(String.join("\n",
                "mc.limestone.remap.fixture.Foo -> x.y.Bar:",
                "    int count -> a",
                "    boolean enabled -> b",
                "    12:15:int compute(int,java.lang.String[]) -> c"));
    }

    /**
     * Loads the class file of the imported Foo from the test classpath, so the input always
     * matches the class these tests reference.
     */
    private static byte[] fooBytes() throws IOException {
        try (InputStream src = Foo.class.getResourceAsStream("Foo.class")) {
            return src.readAllBytes();
        }
    }

    /**
     * Exposes defineClass so the remapped bytes can be loaded; a null name lets the loader take
     * the name from the bytes themselves.
     */
    private static final class Loader extends ClassLoader {
        Class<?> define(byte[] bytes) {
            return defineClass(null, bytes, 0, bytes.length);
        }
    }

    @Test
    void remappedClassLoadsAndRunsUnderItsNewName() throws Exception {
        byte[] mapped = Remapper.map(fooBytes(), mappings());
        // A class mapped into a package gets the internal (slash) form of its name.
        assertEquals("x/y/Bar", new ClassReader(mapped).getClassName());

        // Defining and running the class verifies its stack map frames, which the branch needs.
        Class<?> bar = new Loader().define(mapped);
        Object instance = bar.getConstructor().newInstance();
        assertEquals("x.y.Bar", bar.getName());
        // The renamed fields must still hold 3 and true on a new instance, and c(1, empty array)
        // must return -1, so the mapping keeps behaviour as well as names.
        assertEquals(3, bar.getField("a").get(instance));
        assertEquals(true, bar.getField("b").get(instance));
        assertEquals(-1, bar.getMethod("c", int.class, String[].class).invoke(instance, 1, new String[0]));
        // total() is not in the set: it keeps its name and reaches the renamed members.
        assertEquals(6, bar.getMethod("total").invoke(instance));
    }

    @Test
    void everyMapOverloadWritesTheSameClass() throws IOException {
        // Each other overload must produce exactly these bytes, so the overloads may differ only
        // in how input is read and output is written.
        byte[] expected = Remapper.map(fooBytes(), mappings());
        Path in = Files.write(dir.resolve("Foo.class"), fooBytes());
        Path out = dir.resolve("out.class");

        assertArrayEquals(expected, Remapper.map(in, mappings()));
        assertArrayEquals(expected, Remapper.map(in.toFile(), mappings()));
        try (InputStream src = Files.newInputStream(in)) {
            assertArrayEquals(expected, Remapper.map(src, mappings()));
        }
        Remapper.map(in, out, mappings());
        assertArrayEquals(expected, Files.readAllBytes(out));
        // Deleting out makes the File form create the file anew, so the next assertion cannot pass
        // on bytes left behind by the Path form.
        Files.delete(out);
        Remapper.map(in.toFile(), out.toFile(), mappings());
        assertArrayEquals(expected, Files.readAllBytes(out));
    }

    /**
     * Writes a three-entry jar into the temp dir: a directory entry, a text resource, and Foo
     * under its original path.
     */
    private Path jar() throws IOException {
        Path jar = dir.resolve("in.jar");
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(jar))) {
            zip.putNextEntry(new ZipEntry("META-INF/"));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("META-INF/notes.txt"));
            zip.write(NOTES);
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry(FOO_ENTRY));
            zip.write(fooBytes());
            zip.closeEntry();
        }
        return jar;
    }

    /**
     * Names are sorted so the check does not depend on entry order; the class keeps its original
     * entry path FOO_ENTRY, while its bytes must equal the single-class mapping.
     */
    private static void assertMappedJar(Path jar) throws IOException {
        try (ZipFile zip = new ZipFile(jar.toFile())) {
            List<String> names = Collections.list(zip.entries()).stream().map(ZipEntry::getName).sorted().toList();
            assertEquals(List.of("META-INF/", "META-INF/notes.txt", FOO_ENTRY), names);
            assertArrayEquals(NOTES, zip.getInputStream(zip.getEntry("META-INF/notes.txt")).readAllBytes());
            byte[] cls = zip.getInputStream(zip.getEntry(FOO_ENTRY)).readAllBytes();
            assertArrayEquals(Remapper.map(fooBytes(), mappings()), cls);
        }
    }

    @Test
    void mapArchiveWritesANewJarInEachForm() throws IOException {
        Path in = jar();
        Path viaPath = dir.resolve("path.jar");
        Path viaFile = dir.resolve("file.jar");
        Path viaStream = dir.resolve("stream.jar");
        Remapper.mapArchive(in, viaPath, mappings());
        // One open ZipFile feeds both the File and stream forms, so the first call must leave it
        // readable for the second.
        try (ZipFile zip = new ZipFile(in.toFile())) {
            Remapper.mapArchive(zip, viaFile.toFile(), mappings());
            Remapper.mapArchive(zip, Files.newOutputStream(viaStream), mappings());
        }
        assertMappedJar(viaPath);
        assertMappedJar(viaFile);
        assertMappedJar(viaStream);
        // viaPath now exists, so a second Path-form run onto it must fail rather than overwrite
        // it.
        assertThrows(FileAlreadyExistsException.class, () -> Remapper.mapArchive(in, viaPath, mappings()));
    }

    @Test
    void mapArchiveToAStreamWritesOnlyTheRemappedClasses() throws IOException {
        // With one class in the jar, the sink receives exactly that class's remapped bytes: the
        // directory and text entries add nothing and no zip structure is written.
        ByteArrayOutputStream sink = new ByteArrayOutputStream();
        Remapper.mapArchive(jar(), sink, mappings());
        assertArrayEquals(Remapper.map(fooBytes(), mappings()), sink.toByteArray());
    }
}
