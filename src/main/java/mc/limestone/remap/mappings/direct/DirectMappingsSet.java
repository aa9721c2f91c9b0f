package mc.limestone.remap.mappings.direct;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

import mc.limestone.remap.mappings.MappingsSet;
import mc.limestone.remap.util.ClassName;

/**
 * A set of direct class mappings.
 */
public class DirectMappingsSet implements MappingsSet {
    /**
     * Keyed by the form ClassName.toSimpleName() produces. Keys added in any other form are never
     * found.
     */
    protected final ImmutableMap<String, DirectClass> classes;

    /**
     * Creates a direct mappings set with the given classes.
     *
     * @param classes The classes to create the set from
     */
    public DirectMappingsSet(Map<String, DirectClass> classes) {
        // Copies the map, so later changes to the argument are not seen. Null keys or values are
        // rejected.
        this.classes = ImmutableMap.copyOf(classes);
    }

    /**
     * Creates an empty direct mappings set.
     */
    public DirectMappingsSet() {
        this.classes = ImmutableMap.of();
    }

    @Override
    public String getClassFor(ClassName cls) {
        DirectClass directCls = getClass(cls);
        return directCls == null ? null : directCls.getName();
    }

    /**
     * Inner classes use the same table as top-level classes.
     */
    @Override
    public String getInnerClassFor(ClassName cls) {
        return getClassFor(cls);
    }

    @Override
    public String getFieldFor(ClassName cls, String name, String type) {
        DirectClass directCls = getClass(cls);
        // Both name and descriptor must match exactly. Record components, packages and modules are
        // not overridden here, so they always keep their names.
        return directCls == null ? null : directCls.getFields().get(name, type);
    }

    @Override
    public String getMethodFor(ClassName cls, String name, String type) {
        DirectClass directCls = getClass(cls);
        return directCls == null ? null : directCls.getMethods().get(name, type);
    }

    /**
     * Gets the direct class mappings for the given class name.
     *
     * @param cls The class name
     * @return The direct class mappings, or {@code null} when not present
     */
    public DirectClass getClass(ClassName cls) {
        return this.classes.get(cls.toSimpleName());
    }

    /**
     * Gets the mapped classes.
     *
     * @return The classes
     */
    public ImmutableMap<String, DirectClass> getClasses() {
        return this.classes;
    }

    @Override
    public String toString() {
        return "DirectMappingsSet{" +
                "classes=" + this.classes +
                '}';
    }
}
