package com.ericsson.watchdog.model.database;

import androidx.room.SharedSQLiteStatement;

class EventDao_Impl$3 extends SharedSQLiteStatement {
  final EventDao_Impl this$0;

  public EventDao_Impl$3(final EventDao_Impl this$0, final AppDatabase db) {
    super(db);
    this.this$0 = this$0;
  }

  @Override
  public final String createQuery() {
    // The bound is inclusive. Rows with a null timestamp never match, so they are kept.
    final String _query = "DELETE FROM event WHERE timestamp <= ?";
    return _query;
  }
}
