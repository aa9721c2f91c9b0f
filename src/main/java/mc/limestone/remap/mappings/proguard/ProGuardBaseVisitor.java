/*
 * Gives every ProGuardVisitor method a default body that just visits the node's children, so a
 * subclass overrides only the rules it needs. Child results are combined by
 * AbstractParseTreeVisitor, whose default aggregateResult keeps the last child's result, and whose
 * defaultResult is null when there are no children.
 */
package mc.limestone.remap.mappings.proguard;

import org.antlr.v4.runtime.tree.AbstractParseTreeVisitor;

public class ProGuardBaseVisitor<T> extends AbstractParseTreeVisitor<T> implements ProGuardVisitor<T>
{
    @Override
    public T visitFile(ProGuardParser.FileContext ctx)
    {
        return visitChildren(ctx);
    }

    @Override
    public T visitClassStatement(ProGuardParser.ClassStatementContext ctx)
    {
        return visitChildren(ctx);
    }

    @Override
    public T visitFieldStatement(ProGuardParser.FieldStatementContext ctx)
    {
        return visitChildren(ctx);
    }

    @Override
    public T visitMethodStatement(ProGuardParser.MethodStatementContext ctx)
    {
        return visitChildren(ctx);
    }

    @Override
    public T visitMethodLineNumbers(ProGuardParser.MethodLineNumbersContext ctx)
    {
        return visitChildren(ctx);
    }

    @Override
    public T visitMethodParameters(ProGuardParser.MethodParametersContext ctx)
    {
        return visitChildren(ctx);
    }
}
