/*
 * Collects each statement passed to visitStatement into the list given to the constructor,
 * appending in call order.
 */
package ext.lib.sql;

import java.util.List;

class InnerStatementVisitor extends SqlStatementVisitor {

    List<String> statementList;

    public InnerStatementVisitor(List<String> list) {
        statementList = list;
    }

    @Override
    protected void visitStatement(String statement) throws Exception {
        statementList.add(statement);
    }
}
