/*
 * Declares the lookups a remapper makes for class, member, package and module names. Every default
 * answers null, meaning no mapping, so an implementation overrides only the kinds of name it maps.
 */
package mc.limestone.remap.mappings;

import mc.limestone.remap.util.ClassName;

/**
 * A set of mappings.
 */
public interface MappingsSet {
    default String getClassFor(ClassName cls) {
        return null;
    }

    default String getInnerClassFor(ClassName cls) {
        return null;
    }

    default String getFieldFor(ClassName cls, String name, String type) {
        return null;
    }

    default String getMethodFor(ClassName cls, String name, String type) {
        return null;
    }

    default String getRecordComponentFor(ClassName cls, String name, String type) {
        return null;
    }

    default String getPackageFor(String name) {
        return null;
    }

    default String getModuleFor(String name) {
        return null;
    }
}
