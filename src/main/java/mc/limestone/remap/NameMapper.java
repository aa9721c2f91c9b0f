/*
 * Renames classes, fields, methods, record components, packages and modules for ASM by asking a
 * MappingsSet for each name, and keeps the original name whenever the set answers null. Class and
 * member lookups wrap the owner's internal name in a ClassName first, while package and module
 * names go to the set unchanged.
 */
package mc.limestone.remap;

import mc.limestone.remap.mappings.MappingsSet;
import mc.limestone.remap.util.ClassName;

final class NameMapper extends org.objectweb.asm.commons.Remapper {
    private final MappingsSet mappingsSet;

    NameMapper(MappingsSet mappingsSet) {
        this.mappingsSet = mappingsSet;
    }

    /**
     * Null means the set has no mapping, so the input name passes through.
     */
    private static <T> T orElse(T value, T fallback) {
        return value == null ? fallback : value;
    }

    @Override
    public String map(String name) {
        // Mapped names may be dotted, as ProGuard writes them; ASM takes the internal form.
        return orElse(mappingsSet.getClassFor(ClassName.fromInternalName(name)), name).replace('.', '/');
    }

    @Override
    public String mapFieldName(String owner, String name, String descriptor) {
        // ASM passes the owner's original internal name and descriptor, so lookups are keyed on
        // unmapped owners.
        return orElse(mappingsSet.getFieldFor(ClassName.fromInternalName(owner), name, descriptor), name);
    }

    @Override
    public String mapMethodName(String owner, String name, String descriptor) {
        return orElse(mappingsSet.getMethodFor(ClassName.fromInternalName(owner), name, descriptor), name);
    }

    @Override
    public String mapRecordComponentName(String owner, String name, String descriptor) {
        return orElse(mappingsSet.getRecordComponentFor(ClassName.fromInternalName(owner), name, descriptor), name);
    }

    @Override
    public String mapPackageName(String name) {
        return orElse(mappingsSet.getPackageFor(name), name);
    }

    @Override
    public String mapModuleName(String name) {
        return orElse(mappingsSet.getModuleFor(name), name);
    }
}
