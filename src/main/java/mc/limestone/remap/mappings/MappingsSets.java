/*
 * Builds MappingsSet instances in several ways: empty, from a ready map of classes, through a
 * builder, or by parsing ProGuard mapping text from a path, stream, channel, reader or string.
 * Each ProGuard overload turns its source into an ANTLR CharStream and hands it to one private
 * method. That method lexes and parses the text and collects the classes into a DirectMappingsSet.
 */
package mc.limestone.remap.mappings;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.channels.ReadableByteChannel;
import java.nio.file.Path;
import java.util.Map;

import mc.limestone.remap.mappings.direct.DirectClass;
import mc.limestone.remap.mappings.direct.DirectMappingsBuilder;
import mc.limestone.remap.mappings.direct.DirectMappingsSet;
import mc.limestone.remap.mappings.proguard.ClassEvaluator;
import mc.limestone.remap.mappings.proguard.ProGuardLexer;
import mc.limestone.remap.mappings.proguard.ProGuardParser;
import mc.limestone.remap.util.Tuple2;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.TokenStream;

public final class MappingsSets {
    public MappingsSets() {
        // Only static factories are offered, and every call to this constructor throws.
        throw new UnsupportedOperationException();
    }

    public static DirectMappingsSet newDirect(Map<String, DirectClass> classes) {
        // DirectMappingsSet copies the map into an ImmutableMap, so later changes to classes do
        // not reach the set.
        return new DirectMappingsSet(classes);
    }

    public static DirectMappingsSet newDirect() {
        return new DirectMappingsSet();
    }

    public static DirectMappingsBuilder newDirectBuilder() {
        return new DirectMappingsBuilder();
    }

    public static DirectMappingsSet newProGuard(Path path) throws IOException {
        return newProGuard(CharStreams.fromPath(path));
    }

    public static DirectMappingsSet newProGuard(InputStream src) throws IOException {
        return newProGuard(CharStreams.fromStream(src));
    }

    public static DirectMappingsSet newProGuard(ReadableByteChannel channel) throws IOException {
        return newProGuard(CharStreams.fromChannel(channel));
    }

    public static DirectMappingsSet newProGuard(Reader reader) throws IOException {
        return newProGuard(CharStreams.fromReader(reader));
    }

    public static DirectMappingsSet newProGuard(String s) throws IOException {
        return newProGuard(CharStreams.fromString(s));
    }

    private static DirectMappingsSet newProGuard(CharStream chars) {
        ProGuardLexer lexer = new ProGuardLexer(chars);
        DirectMappingsBuilder builder = newDirectBuilder();
        TokenStream tokens = new CommonTokenStream(lexer);
        ProGuardParser parser = new ProGuardParser(tokens);
        // file() parses the whole input before the loop starts. Each class statement becomes a
        // name and DirectClass pair, and a later statement with the same name replaces an earlier
        // one in the builder.
        for (ProGuardParser.ClassStatementContext ctx : parser.file().classStatement()) {
            Tuple2<String, DirectClass> cls = ClassEvaluator.toDirect(ctx);
            builder.add(cls.getFirst(), cls.getSecond());
        }
        return builder.build();
    }
}
