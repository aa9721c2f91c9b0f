/*
 * Holds two values of independent types, set once by the constructor and read back through the two
 * getters.
 */
package mc.limestone.remap.util;

/**
 * An immutable pair of two values.
 */
public final class Tuple2<A, B>
{
	private final A first;
	private final B second;

	public Tuple2(A first, B second)
	{
		this.first = first;
		this.second = second;
	}

	public A getFirst()
	{
		return this.first;
	}

	public B getSecond()
	{
		return this.second;
	}
}
