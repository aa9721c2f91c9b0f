package mc.limestone.remap.util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.StringJoiner;

import org.objectweb.asm.Type;

/**
 * A utility for handling various names of Java classes.
 * <p>
 * Java classes can be represented either as the canonical binary name/simple
 * name format, or a internal name format. Each has their use case. Simple name
 * is used by the Java compiler and ClassLoader system. Internal name has
 * special characters replaced so that it can be used safely in class files as a
 * name. Dealing with both of these names can be tedious and error-prone and the
 * methods in this class apply the correct replacement characters when
 * converting between both formats.
 * <p>
 * For example, the simple name <code>me.util.test.TestClass$InnerClass</code>
 * corresponds to the internal name
 * <code>me/util/test/TestClass$InnerClass</code>.
 */
public final class ClassName
{
	/**
	 * One cache per factory, so each returns its own kind. Entries are never removed, so instances
	 * live as long as the class.
	 */
	private static final Map<String, ClassName> SIMPLE_CACHE = new HashMap<>();
	private static final Map<String, ClassName> INTERNAL_CACHE = new HashMap<>();
	private static final byte SIMPLE = 0;
	private static final byte INTERNAL = 1;

	private final byte kind;
	private final String src;
	/**
	 * Source split on its delimiter; '$' is not split. For example, "a.b.C$D" gives ["a", "b",
	 * "C$D"].
	 */
	private final String[] components;

	private ClassName(byte kind, String src, String[] components)
	{
		this.kind = kind;
		this.src = src;
		this.components = components;
	}

	public static ClassName fromSimpleName(String name)
	{
		return SIMPLE_CACHE.computeIfAbsent(name, n -> new ClassName(SIMPLE, n, n.split("\\.")));
	}

	public static ClassName fromClass(Class<?> cls)
	{
		// Type.getInternalName yields the slash form, e.g. String.class gives "java/lang/String".
		return fromInternalName(Type.getInternalName(cls));
	}

	public static ClassName fromInternalName(String name)
	{
		return INTERNAL_CACHE.computeIfAbsent(name, n -> new ClassName(INTERNAL, n, n.split("/")));
	}

	public String toSimpleName()
	{
		if (isSimpleName()) {
			return this.src;
		}
		// Rejoins the components with '.', so "a/b/C" becomes "a.b.C".
		return join(".");
	}

	public String toInternalName()
	{
		if (isInternalName()) {
			return this.src;
		}
		return join("/");
	}

	private String join(String delimiter)
	{
		StringJoiner joiner = new StringJoiner(delimiter);
		for (String component : this.components) {
			joiner.add(component);
		}
		return joiner.toString();
	}

	public boolean isSimpleName()
	{
		return this.kind == SIMPLE;
	}

	public boolean isInternalName()
	{
		return this.kind == INTERNAL;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		ClassName className = (ClassName) o;

		// Kind is part of equality, so the same text from the two formats never compares equal.
		// Components are skipped because they derive from src.
		return this.kind == className.kind && src.equals(className.src);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(this.kind, this.src);
	}

	@Override
	public String toString()
	{
		return "ClassName{" +
				"kind=" + kindToString() +
				", src='" + this.src + '\'' +
				", components=" + Arrays.toString(this.components) +
				'}';
	}

	private String kindToString()
	{
		switch (this.kind) {
			case SIMPLE:
				return "SIMPLE";
			case INTERNAL:
				return "INTERNAL";
			default:
				// Unreachable through the factories, which only assign SIMPLE or INTERNAL.
				throw new RuntimeException();
		}
	}
}
