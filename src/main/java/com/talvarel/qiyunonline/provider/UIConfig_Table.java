/*
 * Declares one typed DBFlow property per column of the UIConfig table and resolves column names to
 * those properties. getAllColumnProperties lists the properties in the same order as the adapter's
 * insert columns. getProperty maps a name, first quoted with backticks if needed, to its property
 * and throws for any name it does not know. PROPERTY_CONVERTER exposes that lookup as a
 * name-to-property function for content-provider code.
 */
package com.talvarel.qiyunonline.provider;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class UIConfig_Table {
  /**
   * fromName only delegates to getProperty, so the same quoting rules and the same exception for
   * unknown names apply.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String s) {
      return UIConfig_Table.getProperty(s);
    }
  };

  public static final Property<String> uuid = new Property<String>(UIConfig.class, "uuid");

  public static final Property<String> createdAt = new Property<String>(UIConfig.class, "createdAt");

  public static final Property<String> updatedAt = new Property<String>(UIConfig.class, "updatedAt");

  public static final Property<String> deletedAt = new Property<String>(UIConfig.class, "deletedAt");

  /**
   * Typed as Boolean even though the column stores INTEGER 0 or 1, as bound by the adapter.
   */
  public static final Property<Boolean> isDeleted = new Property<Boolean>(UIConfig.class, "isDeleted");

  public static final Property<String> appId = new Property<String>(UIConfig.class, "appId");

  public static final Property<String> tenantId = new Property<String>(UIConfig.class, "tenantId");

  public static final Property<String> code = new Property<String>(UIConfig.class, "code");

  public static final Property<String> parentId = new Property<String>(UIConfig.class, "parentId");

  public static final Property<String> name = new Property<String>(UIConfig.class, "name");

  public static final Property<String> viewType = new Property<String>(UIConfig.class, "viewType");

  public static final Property<String> path = new Property<String>(UIConfig.class, "path");

  public static final Property<String> url = new Property<String>(UIConfig.class, "url");

  public static final Property<Boolean> visible = new Property<Boolean>(UIConfig.class, "visible");

  /**
   * order alone is declared as an IntProperty. All other columns use the generic Property,
   * including the two Boolean ones.
   */
  public static final IntProperty order = new IntProperty(UIConfig.class, "order");

  public static final Property<String> extra = new Property<String>(UIConfig.class, "extra");

  public static final IProperty[] getAllColumnProperties() {
    // A new array is built on each call, so a caller that modifies it does not affect other
    // callers. The element order matches the columns of the adapter's INSERT statement.
    return new IProperty[]{uuid,createdAt,updatedAt,deletedAt,isDeleted,appId,tenantId,code,parentId,name,viewType,path,url,visible,order,extra};
  }

  public static BaseProperty getProperty(String s) {
    // A bare name such as order becomes `order` before matching, so the quoted and unquoted forms
    // resolve to the same property. The string switch is case-sensitive, so "UUID" does not match.
    final String columnName = QueryBuilder.quoteIfNeeded(s);
    switch (columnName) {
      case "`uuid`": {
        return uuid;
      }
      case "`createdAt`": {
        return createdAt;
      }
      case "`updatedAt`": {
        return updatedAt;
      }
      case "`deletedAt`": {
        return deletedAt;
      }
      case "`isDeleted`": {
        return isDeleted;
      }
      case "`appId`": {
        return appId;
      }
      case "`tenantId`": {
        return tenantId;
      }
      case "`code`": {
        return code;
      }
      case "`parentId`": {
        return parentId;
      }
      case "`name`": {
        return name;
      }
      case "`viewType`": {
        return viewType;
      }
      case "`path`": {
        return path;
      }
      case "`url`": {
        return url;
      }
      case "`visible`": {
        return visible;
      }
      case "`order`": {
        return order;
      }
      case "`extra`": {
        return extra;
      }
      default: {
        // Any name outside the sixteen columns ends here, including names that differ only in
        // letter case.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
