/*
 * Gathers DirectClass values keyed by class name and turns them into a DirectMappingsSet. Adding a
 * name again replaces the earlier class.
 */
package mc.limestone.remap.mappings.direct;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public final class DirectMappingsBuilder {
    private final Map<String, DirectClass> classes = new HashMap<>();

    public DirectMappingsBuilder add(String name, DirectClass cls) {
        this.classes.put(name, cls);
        return this;
    }

    public DirectMappingsBuilder add(String name, DirectClassBuilder clsBuilder) {
        return add(name, clsBuilder.build());
    }

    public DirectMappingsBuilder add(
            String name, String mappedName, Consumer<? super DirectClassBuilder> action) {
        // mappedName becomes the DirectClass name, which getClassFor returns as the new class
        // name. The action fills in fields and methods before the build.
        DirectClassBuilder clsBuilder = new DirectClassBuilder(mappedName);
        action.accept(clsBuilder);
        return add(name, clsBuilder.build());
    }

    public DirectMappingsSet build() {
        return new DirectMappingsSet(this.classes);
    }
}
