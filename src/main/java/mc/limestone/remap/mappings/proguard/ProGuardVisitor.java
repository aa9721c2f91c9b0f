/*
 * Declares one visit method per ProGuard grammar rule, each taking that rule's parse context and
 * returning a result of type T; ProGuardBaseVisitor supplies the defaults.
 */
package mc.limestone.remap.mappings.proguard;

import org.antlr.v4.runtime.tree.ParseTreeVisitor;

public interface ProGuardVisitor<T> extends ParseTreeVisitor<T>
{
    T visitFile(ProGuardParser.FileContext ctx);

    T visitClassStatement(ProGuardParser.ClassStatementContext ctx);

    T visitFieldStatement(ProGuardParser.FieldStatementContext ctx);

    T visitMethodStatement(ProGuardParser.MethodStatementContext ctx);

    T visitMethodLineNumbers(ProGuardParser.MethodLineNumbersContext ctx);

    T visitMethodParameters(ProGuardParser.MethodParametersContext ctx);
}
