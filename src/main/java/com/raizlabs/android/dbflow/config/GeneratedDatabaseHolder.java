package com.raizlabs.android.dbflow.config;

/**
 * Database holder that DBFlow's annotation processor generates for the app; FlowManager loads it
 * by this name. It registers the app's only database, AppDatabase.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {
  public GeneratedDatabaseHolder() {
    // The definition registers itself with this holder in its constructor. The instance itself is
    // not kept.
    new AppDatabaseAppDatabase_Database(this);
  }
}
