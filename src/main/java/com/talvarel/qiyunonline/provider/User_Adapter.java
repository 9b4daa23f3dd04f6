/*
 * Maps User objects to and from the `User` SQLite table for DBFlow. Writes use either
 * ContentValues (bindToInsertValues) or the prepared INSERT OR REPLACE statement
 * (bindToInsertStatement). Reads use loadFromCursor, and row identity is employeeId alone through
 * getPrimaryConditionClause. The eighteen columns appear in the same order in the creation query,
 * the insert SQL and the statement bindings, so all three must change together when a column is
 * added or moved. Both insert and update settle conflicts by replacing the row.
 */
package com.talvarel.qiyunonline.provider;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Keeps no state beyond the database definition given to the superclass. Each method reads only
 * its arguments and the User_Table properties.
 */
public final class User_Adapter extends ModelAdapter<User> {

  
  /**
   * Creates an instance of adapter for {@link User}
   * @param holder The Holder for adapter
   * @param databaseDefinition The DatabaseDefinition for adapter
   */
  public User_Adapter(DatabaseHolder holder,
      DatabaseDefinition databaseDefinition) {
    // The holder argument is not stored; only the definition reaches ModelAdapter.
    super(databaseDefinition);
  }

  @Override
  public final Class<User> getModelClass() {
    return User.class;
  }

  @Override
  public final String getTableName() {
    // Backticks are part of the returned name, so it can be spliced into SQL text as is.
    return "`User`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    // Column metadata comes from User_Table, which also supplies getProperty.
    return User_Table.getAllColumnProperties();
  }

  /**
   * Keys are each column's cursor key. Null strings are written as explicit NULLs rather than left
   * out, so an update through these values clears an old value instead of keeping it.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, User model) {
    if (model.getEmployeeId() != null) {
      values.put(User_Table.employeeId.getCursorKey(), model.getEmployeeId());
    } else {
      values.putNull(User_Table.employeeId.getCursorKey());
    }
    if (model.getEmployeeNo() != null) {
      values.put(User_Table.employeeNo.getCursorKey(), model.getEmployeeNo());
    } else {
      values.putNull(User_Table.employeeNo.getCursorKey());
    }
    if (model.getUserId() != null) {
      values.put(User_Table.userId.getCursorKey(), model.getUserId());
    } else {
      values.putNull(User_Table.userId.getCursorKey());
    }
    if (model.getUserName() != null) {
      values.put(User_Table.userName.getCursorKey(), model.getUserName());
    } else {
      values.putNull(User_Table.userName.getCursorKey());
    }
    if (model.getEmail() != null) {
      values.put(User_Table.email.getCursorKey(), model.getEmail());
    } else {
      values.putNull(User_Table.email.getCursorKey());
    }
    if (model.getMobile() != null) {
      values.put(User_Table.mobile.getCursorKey(), model.getMobile());
    } else {
      values.putNull(User_Table.mobile.getCursorKey());
    }
    if (model.getUserImage() != null) {
      values.put(User_Table.userImage.getCursorKey(), model.getUserImage());
    } else {
      values.putNull(User_Table.userImage.getCursorKey());
    }
    if (model.getCreatedAt() != null) {
      values.put(User_Table.createdAt.getCursorKey(), model.getCreatedAt());
    } else {
      values.putNull(User_Table.createdAt.getCursorKey());
    }
    if (model.getUpdatedAt() != null) {
      values.put(User_Table.updatedAt.getCursorKey(), model.getUpdatedAt());
    } else {
      values.putNull(User_Table.updatedAt.getCursorKey());
    }
    if (model.getJoinDate() != null) {
      values.put(User_Table.joinDate.getCursorKey(), model.getJoinDate());
    } else {
      values.putNull(User_Table.joinDate.getCursorKey());
    }
    if (model.getOrganization() != null) {
      values.put(User_Table.organization.getCursorKey(), model.getOrganization());
    } else {
      values.putNull(User_Table.organization.getCursorKey());
    }
    if (model.getOrganizationID() != null) {
      values.put(User_Table.organizationID.getCursorKey(), model.getOrganizationID());
    } else {
      values.putNull(User_Table.organizationID.getCursorKey());
    }
    if (model.getPosition() != null) {
      values.put(User_Table.position.getCursorKey(), model.getPosition());
    } else {
      values.putNull(User_Table.position.getCursorKey());
    }
    if (model.getPositionId() != null) {
      values.put(User_Table.positionId.getCursorKey(), model.getPositionId());
    } else {
      values.putNull(User_Table.positionId.getCursorKey());
    }
    if (model.getStatus() != null) {
      values.put(User_Table.status.getCursorKey(), model.getStatus());
    } else {
      values.putNull(User_Table.status.getCursorKey());
    }
    if (model.getTenantId() != null) {
      values.put(User_Table.tenantId.getCursorKey(), model.getTenantId());
    } else {
      values.putNull(User_Table.tenantId.getCursorKey());
    }
    // The boolean is stored as INTEGER 1 or 0, and loadFromCursor reads it back as true only for
    // exactly 1.
    values.put(User_Table.newEmployee.getCursorKey(), model.isNewEmployee() ? 1 : 0);
    if (model.getPinyin() != null) {
      values.put(User_Table.pinyin.getCursorKey(), model.getPinyin());
    } else {
      values.putNull(User_Table.pinyin.getCursorKey());
    }
  }

  /**
   * Updates reuse the insert mapping, so every column, including the employeeId key, is written on
   * update as well.
   */
  @Override
  public final void bindToContentValues(ContentValues values, User model) {
    bindToInsertValues(values, model);
  }

  /**
   * Binds the placeholders of the insert SQL in column order. SQLite bind indexes start at 1, so
   * with start 0 employeeId goes to index 1 and pinyin to 18. A non-zero start shifts every index
   * by that offset.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, User model, int start) {
    if (model.getEmployeeId() != null) {
      statement.bindString(start + 1, model.getEmployeeId());
    } else {
      statement.bindNull(start + 1);
    }
    if (model.getEmployeeNo() != null) {
      statement.bindString(start + 2, model.getEmployeeNo());
    } else {
      statement.bindNull(start + 2);
    }
    if (model.getUserId() != null) {
      statement.bindString(start + 3, model.getUserId());
    } else {
      statement.bindNull(start + 3);
    }
    if (model.getUserName() != null) {
      statement.bindString(start + 4, model.getUserName());
    } else {
      statement.bindNull(start + 4);
    }
    if (model.getEmail() != null) {
      statement.bindString(start + 5, model.getEmail());
    } else {
      statement.bindNull(start + 5);
    }
    if (model.getMobile() != null) {
      statement.bindString(start + 6, model.getMobile());
    } else {
      statement.bindNull(start + 6);
    }
    if (model.getUserImage() != null) {
      statement.bindString(start + 7, model.getUserImage());
    } else {
      statement.bindNull(start + 7);
    }
    if (model.getCreatedAt() != null) {
      statement.bindString(start + 8, model.getCreatedAt());
    } else {
      statement.bindNull(start + 8);
    }
    if (model.getUpdatedAt() != null) {
      statement.bindString(start + 9, model.getUpdatedAt());
    } else {
      statement.bindNull(start + 9);
    }
    if (model.getJoinDate() != null) {
      statement.bindString(start + 10, model.getJoinDate());
    } else {
      statement.bindNull(start + 10);
    }
    if (model.getOrganization() != null) {
      statement.bindString(start + 11, model.getOrganization());
    } else {
      statement.bindNull(start + 11);
    }
    if (model.getOrganizationID() != null) {
      statement.bindString(start + 12, model.getOrganizationID());
    } else {
      statement.bindNull(start + 12);
    }
    if (model.getPosition() != null) {
      statement.bindString(start + 13, model.getPosition());
    } else {
      statement.bindNull(start + 13);
    }
    if (model.getPositionId() != null) {
      statement.bindString(start + 14, model.getPositionId());
    } else {
      statement.bindNull(start + 14);
    }
    if (model.getStatus() != null) {
      statement.bindString(start + 15, model.getStatus());
    } else {
      statement.bindNull(start + 15);
    }
    if (model.getTenantId() != null) {
      statement.bindString(start + 16, model.getTenantId());
    } else {
      statement.bindNull(start + 16);
    }
    // newEmployee is the only non-text column, so it is bound as a long 1 or 0 instead of a
    // string.
    statement.bindLong(start + 17, model.isNewEmployee() ? 1 : 0);
    if (model.getPinyin() != null) {
      statement.bindString(start + 18, model.getPinyin());
    } else {
      statement.bindNull(start + 18);
    }
  }

  /**
   * Offset 0 lines the bindings up with a statement whose only placeholders are these eighteen.
   */
  @Override
  public final void bindToStatement(DatabaseStatement statement, User model) {
    bindToInsertStatement(statement, model, 0);
  }

  /**
   * With OR REPLACE, inserting a User whose employeeId already exists deletes the old row and
   * writes the new one whole. Any field that is null on the new model becomes NULL in the table.
   */
  @Override
  public final String getInsertStatementQuery() {
    return "INSERT OR REPLACE INTO `User`(`employeeId`,`employeeNo`,`userId`,`userName`,`email`,`mobile`,`userImage`,`createdAt`,`updatedAt`,`joinDate`,`organization`,`organizationID`,`position`,`positionId`,`status`,`tenantId`,`newEmployee`,`pinyin`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * Same SQL as getInsertStatementQuery, so the compiled-statement path also replaces on conflict.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT OR REPLACE INTO `User`(`employeeId`,`employeeNo`,`userId`,`userName`,`email`,`mobile`,`userImage`,`createdAt`,`updatedAt`,`joinDate`,`organization`,`organizationID`,`position`,`positionId`,`status`,`tenantId`,`newEmployee`,`pinyin`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * IF NOT EXISTS makes this a no-op on an existing table, so a schema change here does not alter
   * a table that was already created. employeeId is the only key column.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `User`(`employeeId` TEXT,`employeeNo` TEXT,`userId` TEXT,`userName` TEXT,`email` TEXT,`mobile` TEXT,`userImage` TEXT,`createdAt` TEXT,`updatedAt` TEXT,`joinDate` TEXT,`organization` TEXT,`organizationID` TEXT,`position` TEXT,`positionId` TEXT,`status` TEXT,`tenantId` TEXT,`newEmployee` INTEGER,`pinyin` TEXT, PRIMARY KEY(`employeeId`));";
  }

  /**
   * Finds each column by name, not position, so it works with any projection. A column missing
   * from the cursor (index -1) or holding NULL sets the field to null, or to false for
   * newEmployee, overwriting whatever the model held.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, User model) {
    int indexemployeeId = cursor.getColumnIndex("employeeId");
    if (indexemployeeId != -1 && !cursor.isNull(indexemployeeId)) {
      model.setEmployeeId(cursor.getString(indexemployeeId));
    } else {
      model.setEmployeeId(null);
    }

    int indexemployeeNo = cursor.getColumnIndex("employeeNo");
    if (indexemployeeNo != -1 && !cursor.isNull(indexemployeeNo)) {
      model.setEmployeeNo(cursor.getString(indexemployeeNo));
    } else {
      model.setEmployeeNo(null);
    }

    int indexuserId = cursor.getColumnIndex("userId");
    if (indexuserId != -1 && !cursor.isNull(indexuserId)) {
      model.setUserId(cursor.getString(indexuserId));
    } else {
      model.setUserId(null);
    }

    int indexuserName = cursor.getColumnIndex("userName");
    if (indexuserName != -1 && !cursor.isNull(indexuserName)) {
      model.setUserName(cursor.getString(indexuserName));
    } else {
      model.setUserName(null);
    }

    int indexemail = cursor.getColumnIndex("email");
    if (indexemail != -1 && !cursor.isNull(indexemail)) {
      model.setEmail(cursor.getString(indexemail));
    } else {
      model.setEmail(null);
    }

    int indexmobile = cursor.getColumnIndex("mobile");
    if (indexmobile != -1 && !cursor.isNull(indexmobile)) {
      model.setMobile(cursor.getString(indexmobile));
    } else {
      model.setMobile(null);
    }

    int indexuserImage = cursor.getColumnIndex("userImage");
    if (indexuserImage != -1 && !cursor.isNull(indexuserImage)) {
      model.setUserImage(cursor.getString(indexuserImage));
    } else {
      model.setUserImage(null);
    }

    int indexcreatedAt = cursor.getColumnIndex("createdAt");
    if (indexcreatedAt != -1 && !cursor.isNull(indexcreatedAt)) {
      model.setCreatedAt(cursor.getString(indexcreatedAt));
    } else {
      model.setCreatedAt(null);
    }

    int indexupdatedAt = cursor.getColumnIndex("updatedAt");
    if (indexupdatedAt != -1 && !cursor.isNull(indexupdatedAt)) {
      model.setUpdatedAt(cursor.getString(indexupdatedAt));
    } else {
      model.setUpdatedAt(null);
    }

    int indexjoinDate = cursor.getColumnIndex("joinDate");
    if (indexjoinDate != -1 && !cursor.isNull(indexjoinDate)) {
      model.setJoinDate(cursor.getString(indexjoinDate));
    } else {
      model.setJoinDate(null);
    }

    int indexorganization = cursor.getColumnIndex("organization");
    if (indexorganization != -1 && !cursor.isNull(indexorganization)) {
      model.setOrganization(cursor.getString(indexorganization));
    } else {
      model.setOrganization(null);
    }

    int indexorganizationID = cursor.getColumnIndex("organizationID");
    if (indexorganizationID != -1 && !cursor.isNull(indexorganizationID)) {
      model.setOrganizationID(cursor.getString(indexorganizationID));
    } else {
      model.setOrganizationID(null);
    }

    int indexposition = cursor.getColumnIndex("position");
    if (indexposition != -1 && !cursor.isNull(indexposition)) {
      model.setPosition(cursor.getString(indexposition));
    } else {
      model.setPosition(null);
    }

    int indexpositionId = cursor.getColumnIndex("positionId");
    if (indexpositionId != -1 && !cursor.isNull(indexpositionId)) {
      model.setPositionId(cursor.getString(indexpositionId));
    } else {
      model.setPositionId(null);
    }

    int indexstatus = cursor.getColumnIndex("status");
    if (indexstatus != -1 && !cursor.isNull(indexstatus)) {
      model.setStatus(cursor.getString(indexstatus));
    } else {
      model.setStatus(null);
    }

    int indextenantId = cursor.getColumnIndex("tenantId");
    if (indextenantId != -1 && !cursor.isNull(indextenantId)) {
      model.setTenantId(cursor.getString(indextenantId));
    } else {
      model.setTenantId(null);
    }

    int indexnewEmployee = cursor.getColumnIndex("newEmployee");
    if (indexnewEmployee != -1 && !cursor.isNull(indexnewEmployee)) {
      // Any stored value other than 1, such as 0 or 2, reads as false.
      model.setNewEmployee(cursor.getInt(indexnewEmployee) == 1);
    } else {
      model.setNewEmployee(false);
    }

    int indexpinyin = cursor.getColumnIndex("pinyin");
    if (indexpinyin != -1 && !cursor.isNull(indexpinyin)) {
      model.setPinyin(cursor.getString(indexpinyin));
    } else {
      model.setPinyin(null);
    }
  }

  /**
   * Counts rows matching the primary-key clause and returns true when at least one row has this
   * employeeId.
   */
  @Override
  public final boolean exists(User model, DatabaseWrapper wrapper) {
    return new Select(Method.count())
    .from(User.class).where(getPrimaryConditionClause(model))
    .count(wrapper) > 0L;  }

  /**
   * Only employeeId identifies a row; tenantId and userId play no part. Two User objects with the
   * same employeeId therefore address the same row even if their tenants differ.
   */
  @Override
  public final ConditionGroup getPrimaryConditionClause(User model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(User_Table.employeeId.eq(model.getEmployeeId()));
    return clause;
  }

  @Override
  public final User newInstance() {
    return new User();
  }

  @Override
  public final BaseProperty getProperty(String columnName) {
    return User_Table.getProperty(columnName);
  }
	
  /**
   * With REPLACE, an update that collides with another row's primary key replaces that row instead
   * of failing.
   */
  @Override
  public final ConflictAction getUpdateOnConflictAction() {
    return ConflictAction.REPLACE;
  }

  /**
   * Matches the OR REPLACE in the insert SQL, so ModelAdapter inserts and the prepared statement
   * behave the same on a duplicate employeeId.
   */
  @Override
  public final ConflictAction getInsertOnConflictAction() {
    return ConflictAction.REPLACE;
  }
}
