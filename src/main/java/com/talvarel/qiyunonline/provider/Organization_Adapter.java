/*
 * Maps Organization objects to rows of the `department` SQLite table for DBFlow, and rows back to
 * objects. Writes take one of two paths: bindToInsertValues fills ContentValues keyed by
 * Organization_Table column names, while bindToInsertStatement binds the same eighteen fields by
 * position into the INSERT OR REPLACE query, so its field order must stay in step with the column
 * list in the query strings. Reads go through loadFromCursor, which fills an existing model from
 * the cursor's current row. Rows are identified by uuid alone, which is both the table's primary
 * key and the only term of getPrimaryConditionClause, used by exists.
 */
package com.talvarel.qiyunonline.provider;

import android.content.ContentValues;
import android.database.Cursor;

import com.talvarel.qiyunonline.utils.StringListConverter;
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

public final class Organization_Adapter extends ModelAdapter<Organization> {
  /**
   * Converts between an Object type and a database column value.
   */
  private final StringListConverter typeConverterStringListConverter = new StringListConverter();

  public Organization_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Organization> getModelClass() {
    return Organization.class;
  }

  @Override
  public final String getTableName() {
    return "`department`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return Organization_Table.getAllColumnProperties();
  }

  /**
   * Null reference fields are written as explicit NULLs rather than left out, so ContentValues
   * built here also clear columns the model holds as null; headcount and numberOfPeople are
   * written without a null check.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, Organization model) {
    if (model.createdAt != null) {
      values.put(Organization_Table.createdAt.getCursorKey(), model.createdAt);
    } else {
            values.putNull(Organization_Table.createdAt.getCursorKey());
    }
    if (model.deletedAt != null) {
      values.put(Organization_Table.deletedAt.getCursorKey(), model.deletedAt);
    } else {
            values.putNull(Organization_Table.deletedAt.getCursorKey());
    }
    // isDeleted is a primitive boolean, so unlike the fields around it there is no null branch;
    // true is stored as 1 and false as 0.
    values.put(Organization_Table.isDeleted.getCursorKey(), model.isDeleted ? 1 : 0);
    if (model.name != null) {
      values.put(Organization_Table.name.getCursorKey(), model.name);
    } else {
            values.putNull(Organization_Table.name.getCursorKey());
    }
    if (model.status != null) {
      values.put(Organization_Table.status.getCursorKey(), model.status);
    } else {
            values.putNull(Organization_Table.status.getCursorKey());
    }
    if (model.tenantId != null) {
      values.put(Organization_Table.tenantId.getCursorKey(), model.tenantId);
    } else {
            values.putNull(Organization_Table.tenantId.getCursorKey());
    }
    if (model.updatedAt != null) {
      values.put(Organization_Table.updatedAt.getCursorKey(), model.updatedAt);
    } else {
            values.putNull(Organization_Table.updatedAt.getCursorKey());
    }
    if (model.userId != null) {
      values.put(Organization_Table.userId.getCursorKey(), model.userId);
    } else {
            values.putNull(Organization_Table.userId.getCursorKey());
    }
    if (model.uuid != null) {
      values.put(Organization_Table.uuid.getCursorKey(), model.uuid);
    } else {
            values.putNull(Organization_Table.uuid.getCursorKey());
    }
    if (model.isLeaf != null) {
      values.put(Organization_Table.isLeaf.getCursorKey(), model.isLeaf);
    } else {
            values.putNull(Organization_Table.isLeaf.getCursorKey());
    }
    if (model.leader != null) {
      values.put(Organization_Table.leader.getCursorKey(), model.leader);
    } else {
            values.putNull(Organization_Table.leader.getCursorKey());
    }
    if (model.leaderID != null) {
      values.put(Organization_Table.leaderID.getCursorKey(), model.leaderID);
    } else {
            values.putNull(Organization_Table.leaderID.getCursorKey());
    }
    if (model.parentOrganization != null) {
      values.put(Organization_Table.parentOrganization.getCursorKey(), model.parentOrganization);
    } else {
            values.putNull(Organization_Table.parentOrganization.getCursorKey());
    }
    if (model.parentOrganizationID != null) {
      values.put(Organization_Table.parentOrganizationID.getCursorKey(), model.parentOrganizationID);
    } else {
            values.putNull(Organization_Table.parentOrganizationID.getCursorKey());
    }
    // ancestors is a list stored as the single TEXT value made by the shared converter; a null
    // list and a null converter result both end up as SQL NULL.
    String refancestors = null;
    if (model.ancestors != null) {
      refancestors = typeConverterStringListConverter.getDBValue(model.ancestors);
    }
    if (refancestors != null) {
      values.put(Organization_Table.ancestors.getCursorKey(), refancestors);
    } else {
            values.putNull(Organization_Table.ancestors.getCursorKey());
    }
    values.put(Organization_Table.headcount.getCursorKey(), model.headcount);
    if (model.isTopOrg != null) {
      values.put(Organization_Table.isTopOrg.getCursorKey(), model.isTopOrg);
    } else {
            values.putNull(Organization_Table.isTopOrg.getCursorKey());
    }
    values.put(Organization_Table.numberOfPeople.getCursorKey(), model.numberOfPeople);
  }

  /**
   * The update path reuses the insert mapping, so the ContentValues used for updates carry every
   * column, uuid included.
   */
  @Override
  public final void bindToContentValues(ContentValues values, Organization model) {
    bindToInsertValues(values, model);
  }

  /**
   * Binds each field at its position in the column list of getInsertStatementQuery, shifted by
   * start; with start 0, createdAt goes to parameter 1, uuid to 9 and numberOfPeople to 18. Adding
   * a column means changing this method, both INSERT strings and getCreationQuery together, and
   * reordering the binds here alone puts values into the wrong columns.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Organization model, int start) {
    if (model.createdAt != null) {
      statement.bindString(1 + start, model.createdAt);
    } else {
            statement.bindNull(1 + start);
    }
    if (model.deletedAt != null) {
      statement.bindString(2 + start, model.deletedAt);
    } else {
            statement.bindNull(2 + start);
    }
    statement.bindLong(3 + start, model.isDeleted ? 1 : 0);
    if (model.name != null) {
      statement.bindString(4 + start, model.name);
    } else {
            statement.bindNull(4 + start);
    }
    if (model.status != null) {
      statement.bindString(5 + start, model.status);
    } else {
            statement.bindNull(5 + start);
    }
    if (model.tenantId != null) {
      statement.bindString(6 + start, model.tenantId);
    } else {
            statement.bindNull(6 + start);
    }
    if (model.updatedAt != null) {
      statement.bindString(7 + start, model.updatedAt);
    } else {
            statement.bindNull(7 + start);
    }
    if (model.userId != null) {
      statement.bindString(8 + start, model.userId);
    } else {
            statement.bindNull(8 + start);
    }
    if (model.uuid != null) {
      statement.bindString(9 + start, model.uuid);
    } else {
            statement.bindNull(9 + start);
    }
    // isLeaf is bound as text, as is isTopOrg below, matching their TEXT columns.
    if (model.isLeaf != null) {
      statement.bindString(10 + start, model.isLeaf);
    } else {
            statement.bindNull(10 + start);
    }
    if (model.leader != null) {
      statement.bindString(11 + start, model.leader);
    } else {
            statement.bindNull(11 + start);
    }
    if (model.leaderID != null) {
      statement.bindString(12 + start, model.leaderID);
    } else {
            statement.bindNull(12 + start);
    }
    if (model.parentOrganization != null) {
      statement.bindString(13 + start, model.parentOrganization);
    } else {
            statement.bindNull(13 + start);
    }
    if (model.parentOrganizationID != null) {
      statement.bindString(14 + start, model.parentOrganizationID);
    } else {
            statement.bindNull(14 + start);
    }
    String refancestors = null;
    if (model.ancestors != null) {
      refancestors = typeConverterStringListConverter.getDBValue(model.ancestors);
    }
    if (refancestors != null) {
      statement.bindString(15 + start, refancestors);
    } else {
            statement.bindNull(15 + start);
    }
    // The two counts are bound with bindLong into INTEGER columns, with no null branch.
    statement.bindLong(16 + start, model.headcount);
    if (model.isTopOrg != null) {
      statement.bindString(17 + start, model.isTopOrg);
    } else {
            statement.bindNull(17 + start);
    }
    statement.bindLong(18 + start, model.numberOfPeople);
  }

  /**
   * Used for the compiled insert, so binding starts at parameter 1.
   */
  @Override
  public final void bindToStatement(DatabaseStatement statement, Organization model) {
    bindToInsertStatement(statement, model, 0);
  }

  /**
   * INSERT OR REPLACE makes an insert of an existing uuid delete the old row and write the new one
   * instead of failing on the primary key.
   */
  @Override
  public final String getInsertStatementQuery() { return "INSERT OR REPLACE INTO `department`(`createdAt`,`deletedAt`,`isDeleted`,`name`,`status`,`tenantId`,`updatedAt`,`userId`,`uuid`,`isLeaf`,`leader`,`leaderID`,`parentOrganization`,`parentOrganizationID`,`ancestors`,`headcount`,`isTopOrg`,`numberOfPeople`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"; }

  /**
   * Identical to the insert query, so statements bound through bindToStatement use the same
   * parameter order.
   */
  @Override
  public final String getCompiledStatementQuery() { return "INSERT OR REPLACE INTO `department`(`createdAt`,`deletedAt`,`isDeleted`,`name`,`status`,`tenantId`,`updatedAt`,`userId`,`uuid`,`isLeaf`,`leader`,`leaderID`,`parentOrganization`,`parentOrganizationID`,`ancestors`,`headcount`,`isTopOrg`,`numberOfPeople`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"; }

  /**
   * IF NOT EXISTS keeps repeated calls from failing, but also means a schema change made here does
   * not reach a database that already has the table.
   */
  @Override
  public final String getCreationQuery() { return "CREATE TABLE IF NOT EXISTS `department`(`createdAt` TEXT,`deletedAt` TEXT,`isDeleted` INTEGER,`name` TEXT,`status` TEXT,`tenantId` TEXT,`updatedAt` TEXT,`userId` TEXT,`uuid` TEXT,`isLeaf` TEXT,`leader` TEXT,`leaderID` TEXT,`parentOrganization` TEXT,`parentOrganizationID` TEXT,`ancestors` TEXT,`headcount` INTEGER,`isTopOrg` TEXT,`numberOfPeople` INTEGER, PRIMARY KEY(`uuid`));"; }

  /**
   * Overwrites every mapped field from the current row, looking each column up by name. A column
   * that is absent from the cursor or NULL resets its field to null, false or 0, so a query that
   * selects only some columns clears the rest of a reused model. Moving the cursor is left to the
   * caller.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, Organization model) {
    // getColumnIndex gives -1 when the cursor has no such column, which the check below treats the
    // same as a NULL value.
    int index_createdAt = cursor.getColumnIndex("createdAt");
    if (index_createdAt != -1 && !cursor.isNull(index_createdAt)) {
      model.createdAt = cursor.getString(index_createdAt);
    } else {
            model.createdAt = null;
    }
    int index_deletedAt = cursor.getColumnIndex("deletedAt");
    if (index_deletedAt != -1 && !cursor.isNull(index_deletedAt)) {
      model.deletedAt = cursor.getString(index_deletedAt);
    } else {
            model.deletedAt = null;
    }
    int index_isDeleted = cursor.getColumnIndex("isDeleted");
    if (index_isDeleted != -1 && !cursor.isNull(index_isDeleted)) {
      // Only the value 1 reads as true; 0, or any other number such as 2, reads as false.
      model.isDeleted = cursor.getInt(index_isDeleted) == 1;
    } else {
            model.isDeleted = false;
    }
    int index_name = cursor.getColumnIndex("name");
    if (index_name != -1 && !cursor.isNull(index_name)) {
      model.name = cursor.getString(index_name);
    } else {
            model.name = null;
    }
    int index_status = cursor.getColumnIndex("status");
    if (index_status != -1 && !cursor.isNull(index_status)) {
      model.status = cursor.getString(index_status);
    } else {
            model.status = null;
    }
    int index_tenantId = cursor.getColumnIndex("tenantId");
    if (index_tenantId != -1 && !cursor.isNull(index_tenantId)) {
      model.tenantId = cursor.getString(index_tenantId);
    } else {
            model.tenantId = null;
    }
    int index_updatedAt = cursor.getColumnIndex("updatedAt");
    if (index_updatedAt != -1 && !cursor.isNull(index_updatedAt)) {
      model.updatedAt = cursor.getString(index_updatedAt);
    } else {
            model.updatedAt = null;
    }
    int index_userId = cursor.getColumnIndex("userId");
    if (index_userId != -1 && !cursor.isNull(index_userId)) {
      model.userId = cursor.getString(index_userId);
    } else {
            model.userId = null;
    }
    int index_uuid = cursor.getColumnIndex("uuid");
    if (index_uuid != -1 && !cursor.isNull(index_uuid)) {
      model.uuid = cursor.getString(index_uuid);
    } else {
            model.uuid = null;
    }
    int index_isLeaf = cursor.getColumnIndex("isLeaf");
    if (index_isLeaf != -1 && !cursor.isNull(index_isLeaf)) {
      model.isLeaf = cursor.getString(index_isLeaf);
    } else {
            model.isLeaf = null;
    }
    int index_leader = cursor.getColumnIndex("leader");
    if (index_leader != -1 && !cursor.isNull(index_leader)) {
      model.leader = cursor.getString(index_leader);
    } else {
            model.leader = null;
    }
    int index_leaderID = cursor.getColumnIndex("leaderID");
    if (index_leaderID != -1 && !cursor.isNull(index_leaderID)) {
      model.leaderID = cursor.getString(index_leaderID);
    } else {
            model.leaderID = null;
    }
    int index_parentOrganization = cursor.getColumnIndex("parentOrganization");
    if (index_parentOrganization != -1 && !cursor.isNull(index_parentOrganization)) {
      model.parentOrganization = cursor.getString(index_parentOrganization);
    } else {
            model.parentOrganization = null;
    }
    int index_parentOrganizationID = cursor.getColumnIndex("parentOrganizationID");
    if (index_parentOrganizationID != -1 && !cursor.isNull(index_parentOrganizationID)) {
      model.parentOrganizationID = cursor.getString(index_parentOrganizationID);
    } else {
            model.parentOrganizationID = null;
    }
    int index_ancestors = cursor.getColumnIndex("ancestors");
    if (index_ancestors != -1 && !cursor.isNull(index_ancestors)) {
      // The stored TEXT is turned back into a list by the same converter that wrote it in the bind
      // methods.
      model.ancestors = typeConverterStringListConverter.getModelValue(cursor.getString(index_ancestors));
    } else {
            model.ancestors = null;
    }
    int index_headcount = cursor.getColumnIndex("headcount");
    if (index_headcount != -1 && !cursor.isNull(index_headcount)) {
      // headcount and numberOfPeople fall back to 0, so a missing or NULL column cannot be told
      // apart from a stored 0.
      model.headcount = cursor.getInt(index_headcount);
    } else {
            model.headcount = 0;
    }
    int index_isTopOrg = cursor.getColumnIndex("isTopOrg");
    if (index_isTopOrg != -1 && !cursor.isNull(index_isTopOrg)) {
      model.isTopOrg = cursor.getString(index_isTopOrg);
    } else {
            model.isTopOrg = null;
    }
    int index_numberOfPeople = cursor.getColumnIndex("numberOfPeople");
    if (index_numberOfPeople != -1 && !cursor.isNull(index_numberOfPeople)) {
      model.numberOfPeople = cursor.getInt(index_numberOfPeople);
    } else {
            model.numberOfPeople = 0;
    }
        // Called last, after every column field has been assigned, so whatever it does sees the
        // fully loaded row.
        model.getUsers();
  }

  /**
   * Runs a COUNT(*) on the table filtered by the model's uuid through the given wrapper; any count
   * above zero means the row exists.
   */
  @Override
  public final boolean exists(Organization model, DatabaseWrapper wrapper) {
    return new Select(Method.count()).from(Organization.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  /**
   * Matches on uuid only, so models sharing a uuid are treated as the same row by exists and by
   * the base adapter's update and delete.
   */
  @Override
  public final ConditionGroup getPrimaryConditionClause(Organization model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(Organization_Table.uuid.eq(model.uuid));
    return clause;
  }

  /**
   * These save, insert and update overrides pass straight to ModelAdapter and add no behavior of
   * their own.
   */
  @Override
  public final void save(Organization model) {
    super.save( model);
  }

  @Override
  public final void insert(Organization model) {
    super.insert( model);
  }

  @Override
  public final void update(Organization model) {
    super.update( model);
  }

  @Override
  public final void save(Organization model, DatabaseWrapper wrapper) {
    super.save( model, wrapper);
  }

  @Override
  public final void insert(Organization model, DatabaseWrapper wrapper) {
    super.insert( model, wrapper);
  }

  @Override
  public final void update(Organization model, DatabaseWrapper wrapper) {
    super.update( model, wrapper);
  }

  /**
   * Gives the empty object that loadFromCursor then fills.
   */
  @Override
  public final Organization newInstance() { return new Organization(); }

  /**
   * Delegates to Organization_Table, which throws IllegalArgumentException for a name it does not
   * know.
   */
  @Override
  public final BaseProperty getProperty(String name) { return Organization_Table.getProperty( name); }

  /**
   * Updates that meet an existing uuid replace the row, the same rule INSERT OR REPLACE applies to
   * inserts.
   */
  @Override
  public final ConflictAction getUpdateOnConflictAction() { return ConflictAction.REPLACE; }

  @Override
  public final ConflictAction getInsertOnConflictAction() { return ConflictAction.REPLACE; }

}
