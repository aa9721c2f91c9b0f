package mc.limestone.remap.mappings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Map;

import mc.limestone.remap.mappings.direct.DirectClass;
import mc.limestone.remap.mappings.direct.DirectClassBuilder;
import mc.limestone.remap.mappings.direct.DirectMappingsBuilder;
import mc.limestone.remap.mappings.direct.DirectMappingsSet;
import mc.limestone.remap.util.ClassName;

import org.junit.jupiter.api.Test;

/**
 * Checks the direct mappings builder. Classes are added by original dotted name as a built
 * DirectClass, as a DirectClassBuilder, or as a mapped name plus a configuring lambda. They are
 * then looked up through ClassName in either form. build() takes a snapshot, so a later add with
 * the same key replaces the class only in sets built afterwards.
 */
class DirectMappingsTest {
    private static final ClassName FOO = ClassName.fromSimpleName("com.example.Foo");
    private static final ClassName BAZ = ClassName.fromInternalName("com/example/Baz");

    @Test
    void buildsMappingsInCode() {
        // Each field and method entry takes the original name, its JVM descriptor, then the mapped
        // name.
        DirectClass foo = new DirectClassBuilder("a").field("count", "I", "b").method("run", "()V", "c").build();
        DirectMappingsSet set = MappingsSets.newDirectBuilder()
                .add("com.example.Foo", foo)
                .add("com.example.Bar", new DirectClassBuilder("d"))
                .add("com.example.Baz", "e", cls -> cls.method("run", "(I)V", "f"))
                .build();

        assertEquals("a", set.getClassFor(FOO));
        assertEquals("b", set.getFieldFor(FOO, "count", "I"));
        assertEquals("c", set.getMethodFor(FOO, "run", "()V"));
        assertEquals("d", set.getClassFor(ClassName.fromSimpleName("com.example.Bar")));
        assertEquals("e", set.getClassFor(BAZ));
        assertEquals("f", set.getMethodFor(BAZ, "run", "(I)V"));
        // The same method name with another descriptor has no mapping and yields null.
        assertNull(set.getMethodFor(BAZ, "run", "()V"));

        assertEquals("c", MappingsSets.newDirect(Map.of("com.example.Foo", foo)).getMethodFor(FOO, "run", "()V"));
        // The Map overload takes ready DirectClass values; the no-argument overload gives a set in
        // which this class lookup misses.
        assertNull(MappingsSets.newDirect().getClassFor(FOO));
    }

    @Test
    void laterAddReplacesTheClassWithoutChangingBuiltSets() {
        DirectMappingsBuilder builder = MappingsSets.newDirectBuilder().add("com.example.Foo", new DirectClassBuilder("a"));
        DirectMappingsSet before = builder.build();
        DirectMappingsSet after = builder.add("com.example.Foo", new DirectClassBuilder("b")).build();
        assertEquals("a", before.getClassFor(FOO));
        assertEquals("b", after.getClassFor(FOO));
    }
}
