/*
 * Maps UIConfig objects to and from rows of the `UIConfig` SQLite table for DBFlow. Fields are
 * written either into ContentValues or into the sixteen positional parameters of an INSERT OR
 * REPLACE statement, and a Cursor row is read back into a model. Column identities come from the
 * static properties in UIConfig_Table. The uuid column alone forms the primary key used by exists
 * and getPrimaryConditionClause. Insert and update conflicts both resolve by REPLACE, so saving a
 * model whose uuid is already stored overwrites the earlier row.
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

public final class UIConfig_Adapter extends ModelAdapter<UIConfig> {
  public UIConfig_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<UIConfig> getModelClass() {
    return UIConfig.class;
  }

  @Override
  public final String getTableName() {
    // The name is returned already wrapped in backticks, the same quoting used for the table in
    // the SQL strings below.
    return "`UIConfig`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    // Delegates to UIConfig_Table, whose array lists the columns in the same order as the insert
    // statement's column list.
    return UIConfig_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, UIConfig model) {
    // A null field is written with putNull, so its key is still present and the column is
    // explicitly set to SQL NULL rather than left out. Every nullable String column below follows
    // this pattern.
    if (model.uuid != null) {
      contentValues.put(UIConfig_Table.uuid.getCursorKey(), model.uuid);
    } else {
      contentValues.putNull(UIConfig_Table.uuid.getCursorKey());
    }
    if (model.createdAt != null) {
      contentValues.put(UIConfig_Table.createdAt.getCursorKey(), model.createdAt);
    } else {
      contentValues.putNull(UIConfig_Table.createdAt.getCursorKey());
    }
    if (model.updatedAt != null) {
      contentValues.put(UIConfig_Table.updatedAt.getCursorKey(), model.updatedAt);
    } else {
      contentValues.putNull(UIConfig_Table.updatedAt.getCursorKey());
    }
    if (model.deletedAt != null) {
      contentValues.put(UIConfig_Table.deletedAt.getCursorKey(), model.deletedAt);
    } else {
      contentValues.putNull(UIConfig_Table.deletedAt.getCursorKey());
    }
    // Booleans are stored as INTEGER 1 or 0. loadFromCursor turns them back into booleans by
    // comparing with 1.
    contentValues.put(UIConfig_Table.isDeleted.getCursorKey(), model.isDeleted ? 1 : 0);
    if (model.appId != null) {
      contentValues.put(UIConfig_Table.appId.getCursorKey(), model.appId);
    } else {
      contentValues.putNull(UIConfig_Table.appId.getCursorKey());
    }
    if (model.tenantId != null) {
      contentValues.put(UIConfig_Table.tenantId.getCursorKey(), model.tenantId);
    } else {
      contentValues.putNull(UIConfig_Table.tenantId.getCursorKey());
    }
    if (model.code != null) {
      contentValues.put(UIConfig_Table.code.getCursorKey(), model.code);
    } else {
      contentValues.putNull(UIConfig_Table.code.getCursorKey());
    }
    if (model.parentId != null) {
      contentValues.put(UIConfig_Table.parentId.getCursorKey(), model.parentId);
    } else {
      contentValues.putNull(UIConfig_Table.parentId.getCursorKey());
    }
    if (model.name != null) {
      contentValues.put(UIConfig_Table.name.getCursorKey(), model.name);
    } else {
      contentValues.putNull(UIConfig_Table.name.getCursorKey());
    }
    if (model.viewType != null) {
      contentValues.put(UIConfig_Table.viewType.getCursorKey(), model.viewType);
    } else {
      contentValues.putNull(UIConfig_Table.viewType.getCursorKey());
    }
    if (model.path != null) {
      contentValues.put(UIConfig_Table.path.getCursorKey(), model.path);
    } else {
      contentValues.putNull(UIConfig_Table.path.getCursorKey());
    }
    if (model.url != null) {
      contentValues.put(UIConfig_Table.url.getCursorKey(), model.url);
    } else {
      contentValues.putNull(UIConfig_Table.url.getCursorKey());
    }
    contentValues.put(UIConfig_Table.visible.getCursorKey(), model.visible ? 1 : 0);
    // order is a primitive int, so it has no null branch and is always written.
    contentValues.put(UIConfig_Table.order.getCursorKey(), model.order);
    if (model.extra != null) {
      contentValues.put(UIConfig_Table.extra.getCursorKey(), model.extra);
    } else {
      contentValues.putNull(UIConfig_Table.extra.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, UIConfig model) {
    // Update values are the same as insert values, including the uuid key, so an update rewrites
    // every column.
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, UIConfig model, int start) {
    // Statement parameters are 1-based and offset by start, and index start+k must match the k-th
    // column of getInsertStatementQuery. With start 0, uuid binds to parameter 1 and extra to
    // parameter 16. Reordering the columns in the query without changing these offsets would put
    // values into the wrong columns.
    if (model.uuid != null) {
      statement.bindString(start + 1, model.uuid);
    } else {
      statement.bindNull(start + 1);
    }
    if (model.createdAt != null) {
      statement.bindString(start + 2, model.createdAt);
    } else {
      statement.bindNull(start + 2);
    }
    if (model.updatedAt != null) {
      statement.bindString(start + 3, model.updatedAt);
    } else {
      statement.bindNull(start + 3);
    }
    if (model.deletedAt != null) {
      statement.bindString(start + 4, model.deletedAt);
    } else {
      statement.bindNull(start + 4);
    }
    // true binds 1L and false binds 0L, matching the INTEGER column type.
    statement.bindLong(start + 5, model.isDeleted ? 1L : 0L);
    if (model.appId != null) {
      statement.bindString(start + 6, model.appId);
    } else {
      statement.bindNull(start + 6);
    }
    if (model.tenantId != null) {
      statement.bindString(start + 7, model.tenantId);
    } else {
      statement.bindNull(start + 7);
    }
    if (model.code != null) {
      statement.bindString(start + 8, model.code);
    } else {
      statement.bindNull(start + 8);
    }
    if (model.parentId != null) {
      statement.bindString(start + 9, model.parentId);
    } else {
      statement.bindNull(start + 9);
    }
    if (model.name != null) {
      statement.bindString(start + 10, model.name);
    } else {
      statement.bindNull(start + 10);
    }
    if (model.viewType != null) {
      statement.bindString(start + 11, model.viewType);
    } else {
      statement.bindNull(start + 11);
    }
    if (model.path != null) {
      statement.bindString(start + 12, model.path);
    } else {
      statement.bindNull(start + 12);
    }
    if (model.url != null) {
      statement.bindString(start + 13, model.url);
    } else {
      statement.bindNull(start + 13);
    }
    statement.bindLong(start + 14, model.visible ? 1L : 0L);
    // order is widened from int to long for bindLong. Any int value fits without loss.
    statement.bindLong(start + 15, model.order);
    if (model.extra != null) {
      statement.bindString(start + 16, model.extra);
    } else {
      statement.bindNull(start + 16);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, UIConfig model) {
    // start 0 makes binding begin at the first placeholder of the insert statement.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    // INSERT OR REPLACE removes any existing row with the same uuid before inserting, so inserting
    // a duplicate key overwrites the row instead of failing.
    return "INSERT OR REPLACE INTO `UIConfig`(`uuid`,`createdAt`,`updatedAt`,`deletedAt`,`isDeleted`,`appId`,`tenantId`,`code`,`parentId`,`name`,`viewType`,`path`,`url`,`visible`,`order`,`extra`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // This is the same text as the insert query, so the compiled statement also replaces on a uuid
    // conflict.
    return "INSERT OR REPLACE INTO `UIConfig`(`uuid`,`createdAt`,`updatedAt`,`deletedAt`,`isDeleted`,`appId`,`tenantId`,`code`,`parentId`,`name`,`viewType`,`path`,`url`,`visible`,`order`,`extra`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // uuid is the only primary key column, and its ON CONFLICT REPLACE clause makes the table
    // itself resolve duplicates by replacement. `order` must stay quoted because ORDER is an SQL
    // keyword.
    return "CREATE TABLE IF NOT EXISTS `UIConfig`(`uuid` TEXT,`createdAt` TEXT,`updatedAt` TEXT,`deletedAt` TEXT,`isDeleted` INTEGER,`appId` TEXT,`tenantId` TEXT,`code` TEXT,`parentId` TEXT,`name` TEXT,`viewType` TEXT,`path` TEXT,`url` TEXT,`visible` INTEGER,`order` INTEGER,`extra` TEXT, PRIMARY KEY(`uuid`) ON CONFLICT REPLACE);";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, UIConfig model) {
    // getColumnIndex returns -1 when the cursor's projection lacks the column. In that case the
    // field is reset to null or its default rather than left unchanged, so a partial projection
    // clears every field it did not select.
    int index_uuid = cursor.getColumnIndex("uuid");
    if (index_uuid != -1 && !cursor.isNull(index_uuid)) {
      model.uuid = cursor.getString(index_uuid);
    } else {
      model.uuid = null;
    }
    int index_createdAt = cursor.getColumnIndex("createdAt");
    if (index_createdAt != -1 && !cursor.isNull(index_createdAt)) {
      model.createdAt = cursor.getString(index_createdAt);
    } else {
      model.createdAt = null;
    }
    int index_updatedAt = cursor.getColumnIndex("updatedAt");
    if (index_updatedAt != -1 && !cursor.isNull(index_updatedAt)) {
      model.updatedAt = cursor.getString(index_updatedAt);
    } else {
      model.updatedAt = null;
    }
    int index_deletedAt = cursor.getColumnIndex("deletedAt");
    if (index_deletedAt != -1 && !cursor.isNull(index_deletedAt)) {
      model.deletedAt = cursor.getString(index_deletedAt);
    } else {
      model.deletedAt = null;
    }
    int index_isDeleted = cursor.getColumnIndex("isDeleted");
    if (index_isDeleted != -1 && !cursor.isNull(index_isDeleted)) {
      // Only a stored 1 reads as true. A stored value such as 2, a NULL, or a missing column all
      // read as false.
      model.isDeleted = cursor.getInt(index_isDeleted) == 1;
    } else {
      model.isDeleted = false;
    }
    int index_appId = cursor.getColumnIndex("appId");
    if (index_appId != -1 && !cursor.isNull(index_appId)) {
      model.appId = cursor.getString(index_appId);
    } else {
      model.appId = null;
    }
    int index_tenantId = cursor.getColumnIndex("tenantId");
    if (index_tenantId != -1 && !cursor.isNull(index_tenantId)) {
      model.tenantId = cursor.getString(index_tenantId);
    } else {
      model.tenantId = null;
    }
    int index_code = cursor.getColumnIndex("code");
    if (index_code != -1 && !cursor.isNull(index_code)) {
      model.code = cursor.getString(index_code);
    } else {
      model.code = null;
    }
    int index_parentId = cursor.getColumnIndex("parentId");
    if (index_parentId != -1 && !cursor.isNull(index_parentId)) {
      model.parentId = cursor.getString(index_parentId);
    } else {
      model.parentId = null;
    }
    int index_name = cursor.getColumnIndex("name");
    if (index_name != -1 && !cursor.isNull(index_name)) {
      model.name = cursor.getString(index_name);
    } else {
      model.name = null;
    }
    int index_viewType = cursor.getColumnIndex("viewType");
    if (index_viewType != -1 && !cursor.isNull(index_viewType)) {
      model.viewType = cursor.getString(index_viewType);
    } else {
      model.viewType = null;
    }
    int index_path = cursor.getColumnIndex("path");
    if (index_path != -1 && !cursor.isNull(index_path)) {
      model.path = cursor.getString(index_path);
    } else {
      model.path = null;
    }
    int index_url = cursor.getColumnIndex("url");
    if (index_url != -1 && !cursor.isNull(index_url)) {
      model.url = cursor.getString(index_url);
    } else {
      model.url = null;
    }
    int index_visible = cursor.getColumnIndex("visible");
    if (index_visible != -1 && !cursor.isNull(index_visible)) {
      model.visible = cursor.getInt(index_visible) == 1;
    } else {
      model.visible = false;
    }
    int index_order = cursor.getColumnIndex("order");
    if (index_order != -1 && !cursor.isNull(index_order)) {
      model.order = cursor.getInt(index_order);
    } else {
      // A NULL or missing order column becomes 0.
      model.order = 0;
    }
    int index_extra = cursor.getColumnIndex("extra");
    if (index_extra != -1 && !cursor.isNull(index_extra)) {
      model.extra = cursor.getString(index_extra);
    } else {
      model.extra = null;
    }
  }

  @Override
  public final boolean exists(UIConfig model, DatabaseWrapper wrapper) {
    // Counts rows whose uuid equals the model's uuid. Any count above zero means the row exists.
    return new Select(Method.count()).from(UIConfig.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(UIConfig model) {
    ConditionGroup clause = ConditionGroup.clause();
    // Only uuid identifies a row, matching the table's PRIMARY KEY(`uuid`).
    clause.and(UIConfig_Table.uuid.eq(model.uuid));
    return clause;
  }

  @Override
  public final UIConfig newInstance() {
    return new UIConfig();
  }

  @Override
  public final BaseProperty getProperty(String s) {
    // Unknown names are not caught here, so the IllegalArgumentException thrown by
    // UIConfig_Table.getProperty reaches the caller.
    return UIConfig_Table.getProperty(s);
  }

  @Override
  public final ConflictAction getUpdateOnConflictAction() {
    // REPLACE on update matches the table's conflict clause: an update that collides on uuid
    // overwrites the colliding row.
    return ConflictAction.REPLACE;
  }

  @Override
  public final ConflictAction getInsertOnConflictAction() {
    return ConflictAction.REPLACE;
  }
}
