/*
 * Collects the field and method mappings of one class into Guava tables keyed by original name and
 * type. It then builds an immutable DirectClass that also carries the given name.
 */
package mc.limestone.remap.mappings.direct;

import com.google.common.collect.ImmutableTable;

public final class DirectClassBuilder {
    private final String name;
    private final ImmutableTable.Builder<String, String, String> fields;
    private final ImmutableTable.Builder<String, String, String> methods;

    public DirectClassBuilder(String name) {
        this.name = name;
        this.fields = ImmutableTable.builder();
        this.methods = ImmutableTable.builder();
    }

    /**
     * Guava rejects null arguments, and build throws if the same name and type pair was put twice.
     */
    public DirectClassBuilder field(String name, String type, String mapped) {
        this.fields.put(name, type, mapped);
        return this;
    }

    public DirectClassBuilder method(String name, String type, String mapped) {
        this.methods.put(name, type, mapped);
        return this;
    }

    public DirectClass build() {
        return new DirectClass(this.name, this.fields.build(), this.methods.build());
    }
}
