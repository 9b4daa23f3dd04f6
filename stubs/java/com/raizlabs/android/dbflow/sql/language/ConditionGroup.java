// Stand-in for DBFlow 3.x (com.github.Raizlabs.DBFlow): ConditionGroup, conditions joined with AND / OR.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

/**
 * A group nested in another (or in a WHERE) is written in parentheses, so
 * clause(a).or(b) added with and() reads "... AND (a OR b)". Adding to a group changes only that
 * group, so a shared group can be added to many queries.
 */
public class ConditionGroup implements SQLCondition {

    public static ConditionGroup clause() {
        return new ConditionGroup(true);
    }

    public static ConditionGroup clause(SQLCondition... conditions) {
        ConditionGroup group = clause();
        for (SQLCondition condition : conditions) {
            group.and(condition);
        }
        return group;
    }

    /**
     * A group written without parentheses, used for the top level of a WHERE.
     */
    public static ConditionGroup nonGroupingClause() {
        return new ConditionGroup(false);
    }

    private final boolean useParenthesis;

    private final List<SQLCondition> conditions = new ArrayList<>();

    /** Joiner written before the condition at the same index; the first one is not written. */
    private final List<String> separators = new ArrayList<>();

    protected ConditionGroup(boolean useParenthesis) {
        this.useParenthesis = useParenthesis;
    }

    public ConditionGroup and(SQLCondition condition) {
        return add("AND", condition);
    }

    public ConditionGroup or(SQLCondition condition) {
        return add("OR", condition);
    }

    private ConditionGroup add(String separator, SQLCondition condition) {
        if (condition != null) {
            conditions.add(condition);
            separators.add(separator);
        }
        return this;
    }

    public boolean isEmpty() {
        int count = 0;
        for (SQLCondition condition : conditions) {
            if (!(condition instanceof ConditionGroup) || !((ConditionGroup) condition).isEmpty()) {
                count++;
            }
        }
        return count == 0;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> bindArgs) {
        if (isEmpty()) {
            return;
        }
        if (useParenthesis) {
            query.append('(');
        }
        boolean first = true;
        for (int i = 0; i < conditions.size(); i++) {
            SQLCondition condition = conditions.get(i);
            if (condition instanceof ConditionGroup && ((ConditionGroup) condition).isEmpty()) {
                continue;
            }
            if (!first) {
                query.append(' ').append(separators.get(i)).append(' ');
            }
            condition.appendConditionToQuery(query, bindArgs);
            first = false;
        }
        if (useParenthesis) {
            query.append(')');
        }
    }
}
