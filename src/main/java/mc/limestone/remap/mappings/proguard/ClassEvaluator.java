/*
 * Turns one parsed ProGuard class entry into a pair of the class's name and a DirectClass, built
 * under its mapped name, that holds each field and method mapping. Types in the entry are written
 * as Java source names, so fromName converts them to ASM Types, whose descriptors the builder
 * receives. Methods join their return and parameter types into one method descriptor.
 */
package mc.limestone.remap.mappings.proguard;

import java.util.List;

import mc.limestone.remap.mappings.direct.DirectClass;
import mc.limestone.remap.mappings.direct.DirectClassBuilder;
import mc.limestone.remap.util.Tuple2;

import org.antlr.v4.runtime.tree.TerminalNode;
import org.objectweb.asm.Type;

public final class ClassEvaluator
{
    /**
     * Throws on every call, so no instance can be made and all use goes through the static
     * methods.
     */
    public ClassEvaluator()
    {
        throw new UnsupportedOperationException();
    }

    public static Tuple2<String, DirectClass> toDirect(ProGuardParser.ClassStatementContext ctx)
    {
        DirectClassBuilder builder = new DirectClassBuilder(ctx.mappedName.getText());

        for (ProGuardParser.FieldStatementContext field : ctx.fieldStatement()) {
            String name = field.name.getText();
            // Field types become descriptors: for example, "long" gives "J" and "java.lang.String"
            // gives "Ljava/lang/String;".
            String type = fromName(field.type.getText()).getDescriptor();
            String mappedName = field.mappedName.getText();
            builder.field(name, type, mappedName);
        }

        for (ProGuardParser.MethodStatementContext method : ctx.methodStatement()) {
            String name = method.name.getText();
            Type returnType = fromName(method.type.getText());
            Type[] argTypes = fromParameters(method.methodParameters());
            // For return type "int" with parameters "java.lang.String" and "long", this yields
            // "(Ljava/lang/String;J)I".
            String type = Type.getMethodType(returnType, argTypes).getDescriptor();
            String mappedName = method.mappedName.getText();
            builder.method(name, type, mappedName);
        }

        // The builder was named from ctx.mappedName, while the pair's key is ctx.name.
        return new Tuple2<>(ctx.name.getText(), builder.build());
    }

    /**
     * Maps a ProGuard type name to an ASM Type. Each primitive keyword has its own case, and
     * array types are built from their element type.
     */
    private static Type fromName(String name)
    {
        switch (name) {
            case "void":
                return Type.VOID_TYPE;
            case "boolean":
                return Type.BOOLEAN_TYPE;
            case "byte":
                return Type.BYTE_TYPE;
            case "char":
                return Type.CHAR_TYPE;
            case "short":
                return Type.SHORT_TYPE;
            case "int":
                return Type.INT_TYPE;
            case "long":
                return Type.LONG_TYPE;
            case "float":
                return Type.FLOAT_TYPE;
            case "double":
                return Type.DOUBLE_TYPE;

            default:
                // An array type such as "int[][]" becomes "[[I".
                if (name.endsWith("[]")) {
                    return Type.getType("[" + fromName(name.substring(0, name.length() - 2)).getDescriptor());
                }
                // Any other name is taken as a class: dots become slashes, and any '$' in a nested
                // class name is kept as it is.
                return Type.getType("L" + name.replace('.', '/') + ";");
        }
    }

    /**
     * Each NAME token in the list is one parameter type, kept in order; an empty list gives a
     * zero-length array and so "()" in the descriptor.
     */
    private static Type[] fromParameters(ProGuardParser.MethodParametersContext ctx)
    {
        List<TerminalNode> params = ctx.NAME();
        int paramCount = params.size();
        Type[] types = new Type[paramCount];
        for (int i = 0; i < paramCount; i++) {
            types[i] = fromName(params.get(i).getText());
        }
        return types;
    }
}
