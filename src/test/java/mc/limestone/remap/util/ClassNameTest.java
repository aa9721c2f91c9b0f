package mc.limestone.remap.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Checks ClassName conversion between dotted and slash forms, with nested-class dollar signs kept,
 * and that each name remembers which factory made it.
 */
class ClassNameTest
{
	@Test
	void convertsBetweenTheTwoForms()
	{
		ClassName simple = ClassName.fromSimpleName("a.b.C$D");
		ClassName internal = ClassName.fromInternalName("a/b/C$D");
		assertTrue(simple.isSimpleName());
		assertEquals("a/b/C$D", simple.toInternalName());
		assertEquals("a.b.C$D", simple.toSimpleName());
		assertEquals("a.b.C$D", internal.toSimpleName());
		assertEquals("a/b/C$D", internal.toInternalName());
		// fromClass gives a name equal to the internal form, with the nested class joined by a
		// dollar sign.
		assertEquals(ClassName.fromInternalName("java/util/Map$Entry"), ClassName.fromClass(Map.Entry.class));
	}

	@Test
	void eachFactoryGivesItsOwnKindForTheSameText()
	{
		// The same text from the two factories gives unequal names, while equal text from one
		// factory is equal, so equality includes the form.
		ClassName simple = ClassName.fromSimpleName("Foo");
		ClassName internal = ClassName.fromInternalName("Foo");
		assertTrue(internal.isInternalName());
		assertFalse(internal.isSimpleName());
		assertNotEquals(simple, internal);
		assertEquals(simple, ClassName.fromSimpleName("Foo"));
	}
}
