/*
 * Declares one typed DBFlow property per column of the `department` table, used to build queries
 * and by Organization_Adapter to get each column's key. getAllColumnProperties lists them in the
 * same order as the adapter's INSERT column list, and getProperty maps a column name back to its
 * constant.
 */
package com.talvarel.qiyunonline.provider;

import com.talvarel.qiyunonline.utils.StringList;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class Organization_Table {
  /**
   * Adapter for converting string-based column names to {@link BaseProperty}.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
        return Organization_Table.getProperty( name); }
  };

  public static final Property<String> createdAt = new Property<String>(Organization.class, "createdAt");

  public static final Property<String> deletedAt = new Property<String>(Organization.class, "deletedAt");

  /**
   * Typed as Boolean for queries, although the column is INTEGER holding 1 or 0.
   */
  public static final Property<Boolean> isDeleted = new Property<Boolean>(Organization.class, "isDeleted");

  public static final Property<String> name = new Property<String>(Organization.class, "name");

  public static final Property<String> status = new Property<String>(Organization.class, "status");

  public static final Property<String> tenantId = new Property<String>(Organization.class, "tenantId");

  public static final Property<String> updatedAt = new Property<String>(Organization.class, "updatedAt");

  public static final Property<String> userId = new Property<String>(Organization.class, "userId");

  public static final Property<String> uuid = new Property<String>(Organization.class, "uuid");

  public static final Property<String> isLeaf = new Property<String>(Organization.class, "isLeaf");

  public static final Property<String> leader = new Property<String>(Organization.class, "leader");

  public static final Property<String> leaderID = new Property<String>(Organization.class, "leaderID");

  public static final Property<String> parentOrganization = new Property<String>(Organization.class, "parentOrganization");

  public static final Property<String> parentOrganizationID = new Property<String>(Organization.class, "parentOrganizationID");

  /**
   * Typed as StringList, while the column itself holds the converter's TEXT form.
   */
  public static final Property<StringList> ancestors = new Property<StringList>(Organization.class, "ancestors");

  /**
   * IntProperty is used for the two INTEGER count columns, headcount and numberOfPeople.
   */
  public static final IntProperty headcount = new IntProperty(Organization.class, "headcount");

  public static final Property<String> isTopOrg = new Property<String>(Organization.class, "isTopOrg");

  public static final IntProperty numberOfPeople = new IntProperty(Organization.class, "numberOfPeople");

  /**
   * Builds a new array on each call, so a caller changing the array does not affect other callers.
   */
  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{createdAt,deletedAt,isDeleted,name,status,tenantId,updatedAt,userId,uuid,isLeaf,leader,leaderID,parentOrganization,parentOrganizationID,ancestors,headcount,isTopOrg,numberOfPeople};
  }

  /**
   * Accepts a name with or without backticks: quoteIfNeeded wraps a bare name, so both "uuid" and
   * "`uuid`" reach the "`uuid`" case. Matching is exact and case-sensitive, so "UUID" falls to the
   * default.
   */
  public static BaseProperty getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`createdAt`": {
        return createdAt;
      }
      case "`deletedAt`": {
        return deletedAt;
      }
      case "`isDeleted`": {
        return isDeleted;
      }
      case "`name`": {
        return name;
      }
      case "`status`": {
        return status;
      }
      case "`tenantId`": {
        return tenantId;
      }
      case "`updatedAt`": {
        return updatedAt;
      }
      case "`userId`": {
        return userId;
      }
      case "`uuid`": {
        return uuid;
      }
      case "`isLeaf`": {
        return isLeaf;
      }
      case "`leader`": {
        return leader;
      }
      case "`leaderID`": {
        return leaderID;
      }
      case "`parentOrganization`": {
        return parentOrganization;
      }
      case "`parentOrganizationID`": {
        return parentOrganizationID;
      }
      case "`ancestors`": {
        return ancestors;
      }
      case "`headcount`": {
        return headcount;
      }
      case "`isTopOrg`": {
        return isTopOrg;
      }
      case "`numberOfPeople`": {
        return numberOfPeople;
      }
      // Any other name, including a column of another table, throws rather than returning null.
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
