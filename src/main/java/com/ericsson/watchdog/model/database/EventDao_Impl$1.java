package com.ericsson.watchdog.model.database;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ericsson.watchdog.model.event.Event;

class EventDao_Impl$1 extends EntityInsertionAdapter<Event> {
  final EventDao_Impl this$0;

  public EventDao_Impl$1(final EventDao_Impl this$0, final AppDatabase db) {
    super(db);
    this.this$0 = this$0;
  }

  @Override
  public final String createQuery() {
    // OR ABORT: inserting an id that already exists fails the statement instead of replacing the
    // row.
    return "INSERT OR ABORT INTO `Event` (`id`,`timestamp`,`event_type`,`title`,`content`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final void bind(final SupportSQLiteStatement stmt, final Event value) {
    if (value.id == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindLong(1, value.id);
    }
    if (value.timestamp == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindLong(2, value.timestamp);
    }
    // eventType must be non-null, or this line throws a NullPointerException before anything is
    // bound.
    String _tmp = value.eventType.getType();
    if (_tmp == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, _tmp);
    }
    if (value.title == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.title);
    }
    if (value.content == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.content);
    }
  }
}
