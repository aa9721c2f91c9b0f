package mc.limestone.remap.mappings.direct;

import com.google.common.collect.ImmutableTable;

/**
 * The mappings of one class: its mapped name, and its fields and methods keyed by original name
 * and then descriptor.
 */
public final class DirectClass {
    private final String name;
    private final ImmutableTable<String, String, String> fields;
    private final ImmutableTable<String, String, String> methods;

    public DirectClass(String name, ImmutableTable<String, String, String> fields,
            ImmutableTable<String, String, String> methods) {
        this.name = name;
        this.fields = fields;
        this.methods = methods;
    }

    /**
     * Gets the mapped class name.
     *
     * @return The mapped name
     */
    public String getName() {
        return this.name;
    }

    public ImmutableTable<String, String, String> getFields() {
        return this.fields;
    }

    public ImmutableTable<String, String, String> getMethods() {
        return this.methods;
    }

    @Override
    public String toString() {
        return "DirectClass{" +
                "name='" + this.name + '\'' +
                ", fields=" + this.fields +
                ", methods=" + this.methods +
                '}';
    }
}
