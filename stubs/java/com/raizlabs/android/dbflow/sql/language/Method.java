// Stand-in for DBFlow 3.x (com.github.Raizlabs.DBFlow): Method, an SQL function over columns (COUNT).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public class Method extends Property<Object> {

    /**
     * COUNT(*) without arguments, COUNT(`a`, ...) otherwise.
     */
    public static Method count(IProperty... properties) {
        return new Method("COUNT", properties);
    }

    private final String methodName;

    private final IProperty[] arguments;

    public Method(String methodName, IProperty... properties) {
        super(null, methodName);
        this.methodName = methodName;
        this.arguments = properties;
    }

    @Override
    public String getQuery() {
        StringBuilder query = new StringBuilder(methodName).append('(');
        if (arguments == null || arguments.length == 0) {
            query.append('*');
        } else {
            for (int i = 0; i < arguments.length; i++) {
                if (i > 0) {
                    query.append(',');
                }
                query.append(arguments[i].getQuery());
            }
        }
        return query.append(')').toString();
    }
}
