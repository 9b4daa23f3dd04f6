package com.raizlabs.android.dbflow.config;

import com.talvarel.qiyunonline.provider.AppDatabase;
import com.talvarel.qiyunonline.provider.Organization_Adapter;
import com.talvarel.qiyunonline.provider.UIConfig;
import com.talvarel.qiyunonline.provider.UIConfig_Adapter;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.provider.User_Adapter;

/**
 * Definition of {@link AppDatabase} as DBFlow's processor generates it: file "AppDatabase.db",
 * version {@link AppDatabase#VERSION}, the tables User, department (Organization) and UIConfig,
 * and the migrations annotated with @Migration (3, 4 and VERSION). UIConfig has no @Table; its
 * hand-written adapter is registered here.
 */
public final class AppDatabaseAppDatabase_Database extends DatabaseDefinition {
  public AppDatabaseAppDatabase_Database(DatabaseHolder holder) {
    // Each migration is registered under a version number. The last one follows
    // AppDatabase.VERSION, so raising VERSION moves it as well.
    addMigration(3, new AppDatabase.Migration3());
    addMigration(4, new AppDatabase.Migration4(User.class));
    addMigration(AppDatabase.VERSION, new AppDatabase.Migration6(UIConfig.class));
    addModelAdapter(new User_Adapter(holder, this), holder);
    addModelAdapter(new Organization_Adapter(holder, this), holder);
    addModelAdapter(new UIConfig_Adapter(holder, this), holder);
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return AppDatabase.class;
  }

  @Override
  public final int getDatabaseVersion() {
    // Name and version come from AppDatabase's constants. The version is what DBFlow compares
    // against the stored database to decide on an upgrade.
    return AppDatabase.VERSION;
  }

  @Override
  public final String getDatabaseName() {
    return AppDatabase.NAME;
  }
}
