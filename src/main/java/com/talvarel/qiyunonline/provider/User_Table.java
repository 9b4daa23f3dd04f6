/*
 * Maps the columns of the User model to DBFlow Property objects, so queries can name them in a
 * typed way, and turns a column name string back into its Property. Eighteen public static
 * properties are created once when the class loads: seventeen are String and newEmployee is
 * Boolean. getAllColumnProperties lists them in a fixed order. getProperty resolves one name at a
 * time, and PROPERTY_CONVERTER only forwards to it.
 */
package com.talvarel.qiyunonline.provider;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * Column properties for the `User` table, used to build queries and to map column names back to
 * properties.
 */
public final class User_Table {
  /**
   * Adapter for converting string-based column names to {@link BaseProperty}.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    // Lets a DBFlow content provider resolve a column name it receives. The whole lookup,
    // including the exception for an unknown name, is done by getProperty.
    @Override
    public IProperty fromName(String name) {
        return User_Table.getProperty( name); }
  };

  /**
   * Each property binds User.class to one column name. Once quoted, that name must match a case
   * label in getProperty, or the column cannot be looked up by name.
   */
  public static final Property<String> employeeId = new Property<String>(User.class, "employeeId");

  public static final Property<String> employeeNo = new Property<String>(User.class, "employeeNo");

  public static final Property<String> userId = new Property<String>(User.class, "userId");

  public static final Property<String> userName = new Property<String>(User.class, "userName");

  public static final Property<String> email = new Property<String>(User.class, "email");

  public static final Property<String> mobile = new Property<String>(User.class, "mobile");

  public static final Property<String> userImage = new Property<String>(User.class, "userImage");

  public static final Property<String> createdAt = new Property<String>(User.class, "createdAt");

  public static final Property<String> updatedAt = new Property<String>(User.class, "updatedAt");

  public static final Property<String> joinDate = new Property<String>(User.class, "joinDate");

  public static final Property<String> organization = new Property<String>(User.class, "organization");

  public static final Property<String> organizationID = new Property<String>(User.class, "organizationID");

  public static final Property<String> position = new Property<String>(User.class, "position");

  public static final Property<String> positionId = new Property<String>(User.class, "positionId");

  public static final Property<String> status = new Property<String>(User.class, "status");

  public static final Property<String> tenantId = new Property<String>(User.class, "tenantId");

  public static final Property<Boolean> newEmployee = new Property<Boolean>(User.class, "newEmployee");

  public static final Property<String> pinyin = new Property<String>(User.class, "pinyin");

  /**
   * Builds a new array on every call, so a caller may reorder or overwrite its slots without
   * touching the shared fields. The order is employeeId first and pinyin last.
   */
  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{employeeId,employeeNo,userId,userName,email,mobile,userImage,createdAt,updatedAt,joinDate,organization,organizationID,position,positionId,status,tenantId,newEmployee,pinyin};
  }

  public static BaseProperty getProperty(String columnName) {
    // quoteIfNeeded adds backticks to a bare name, so both userId and `userId` become `userId` and
    // reach the same case. Matching stays case-sensitive, so userid falls through to the default.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {

      case "`employeeId`": {
        return employeeId;
      }

      case "`employeeNo`": {
        return employeeNo;
      }

      case "`userId`": {
        return userId;
      }

      case "`userName`": {
        return userName;
      }

      case "`email`": {
        return email;
      }

      case "`mobile`": {
        return mobile;
      }

      case "`userImage`": {
        return userImage;
      }

      case "`createdAt`": {
        return createdAt;
      }

      case "`updatedAt`": {
        return updatedAt;
      }

      case "`joinDate`": {
        return joinDate;
      }

      case "`organization`": {
        return organization;
      }

      case "`organizationID`": {
        return organizationID;
      }

      case "`position`": {
        return position;
      }

      case "`positionId`": {
        return positionId;
      }

      case "`status`": {
        return status;
      }

      case "`tenantId`": {
        return tenantId;
      }

      case "`newEmployee`": {
        return newEmployee;
      }

      case "`pinyin`": {
        return pinyin;
      }

      // Any other name, such as a column of a different table, ends here with an
      // IllegalArgumentException instead of a null result.
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
