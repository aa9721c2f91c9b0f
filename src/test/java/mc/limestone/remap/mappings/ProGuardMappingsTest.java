package mc.limestone.remap.mappings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import mc.limestone.remap.mappings.direct.DirectMappingsSet;
import mc.limestone.remap.mappings.proguard.ProGuardBaseVisitor;
import mc.limestone.remap.mappings.proguard.ProGuardLexer;
import mc.limestone.remap.mappings.proguard.ProGuardParser;
import mc.limestone.remap.util.ClassName;

import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CommonTokenStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Checks that the ProGuard reader turns one sample into the same direct set from a String, Path,
 * InputStream, Reader and FileChannel. It also checks that the generated ANTLR parser and base
 * visitor can be driven directly. The sample covers a comment line, primitive and array types, a
 * constructor, overloads, line ranges, an inlined-method suffix, and an inner class with no
 * members. Lookups use JVM descriptors, so the Java-source types in the text must be converted.
 */
class ProGuardMappingsTest {
    /**
     * The trailing empty string makes the text end with a newline after the last class line.
     */
    private static final String MAPPING = String.join("\n",
            "# a comment",
            "com.example.Foo -> a.b:",
            "    int count -> a",
            "    boolean enabled -> b",
            "    java.lang.String[] names -> c",
            "    int[][] grid -> e",
            "    void <init>() -> <init>",
            "    12:15:int compute(int,java.lang.String[]) -> d",
            "    long compute(long) -> f",
            "    20:22:void inlined():40:42 -> g",
            "com.example.Foo$Inner -> a.b$a:",
            "");

    @TempDir
    Path dir;

    /**
     * Shared by every input form, so each must parse identically; classes are looked up in both
     * dotted and slash form, and mapped names come back dotted as written in the file.
     */
    private static void assertMappings(DirectMappingsSet set) {
        ClassName foo = ClassName.fromSimpleName("com.example.Foo");
        assertEquals("a.b", set.getClassFor(foo));
        assertEquals("a.b$a", set.getClassFor(ClassName.fromInternalName("com/example/Foo$Inner")));
        assertEquals("a", set.getFieldFor(foo, "count", "I"));
        assertEquals("b", set.getFieldFor(foo, "enabled", "Z"));
        assertEquals("c", set.getFieldFor(foo, "names", "[Ljava/lang/String;"));
        assertEquals("e", set.getFieldFor(foo, "grid", "[[I"));
        assertEquals("<init>", set.getMethodFor(foo, "<init>", "()V"));
        // Overloads are told apart by their descriptors.
        assertEquals("d", set.getMethodFor(foo, "compute", "(I[Ljava/lang/String;)I"));
        assertEquals("f", set.getMethodFor(foo, "compute", "(J)J"));
        // Neither the 20:22 range nor the :40:42 suffix enters the key; the method is found by
        // name and ()V alone.
        assertEquals("g", set.getMethodFor(foo, "inlined", "()V"));
        // A field matches only its declared descriptor: count is int, so J misses.
        assertNull(set.getFieldFor(foo, "count", "J"));
        assertNull(set.getClassFor(ClassName.fromSimpleName("com.example.Other")));
    }

    @Test
    void readsProGuardMappingsFromEveryInputForm() throws IOException {
        Path file = Files.writeString(dir.resolve("mapping.txt"), MAPPING);
        assertMappings(MappingsSets.newProGuard(MAPPING));
        assertMappings(MappingsSets.newProGuard(file));
        try (InputStream src = Files.newInputStream(file)) {
            assertMappings(MappingsSets.newProGuard(src));
        }
        try (Reader reader = Files.newBufferedReader(file)) {
            assertMappings(MappingsSets.newProGuard(reader));
        }
        try (FileChannel channel = FileChannel.open(file)) {
            assertMappings(MappingsSets.newProGuard(channel));
        }
    }

    @Test
    void parsedFileReachesTheVisitorSubclassOverrides() {
        ProGuardParser parser = new ProGuardParser(
                new CommonTokenStream(new ProGuardLexer(CharStreams.fromString(MAPPING))));
        List<String> seen = new ArrayList<>();
        // Class visits call super so their field and method children are still reached; those
        // overrides return null without descending, which suffices because only names are
        // recorded.
        parser.file().accept(new ProGuardBaseVisitor<Void>() {
            @Override
            public Void visitClassStatement(ProGuardParser.ClassStatementContext ctx) {
                seen.add("class " + ctx.name.getText());
                return super.visitClassStatement(ctx);
            }

            @Override
            public Void visitFieldStatement(ProGuardParser.FieldStatementContext ctx) {
                seen.add("field " + ctx.name.getText());
                return null;
            }

            @Override
            public Void visitMethodStatement(ProGuardParser.MethodStatementContext ctx) {
                seen.add("method " + ctx.name.getText());
                return null;
            }
        });
        // Order follows the text, with both compute overloads and the inner class after Foo's
        // members; the comment line adds nothing.
        assertEquals(List.of("class com.example.Foo", "field count", "field enabled", "field names",
                "field grid", "method <init>", "method compute", "method compute", "method inlined",
                "class com.example.Foo$Inner"), seen);
    }
}
