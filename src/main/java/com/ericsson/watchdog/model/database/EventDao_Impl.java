/*
 * Room implementation of EventDao over the database passed to its constructor. Inserts reuse one
 * prepared insertion adapter inside a transaction. findByTypes builds its SQL on every call,
 * because the IN list grows with the number of filters. It then binds the filters and paging
 * values and turns each cursor row back into an Event, mapping the stored type text to an
 * Event.Type constant.
 */
package com.ericsson.watchdog.model.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ericsson.watchdog.model.event.Event;

import java.util.ArrayList;
import java.util.List;

public final class EventDao_Impl implements EventDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Event> __insertionAdapterOfEvent;

  private final EntityDeletionOrUpdateAdapter<Event> __deletionAdapterOfEvent;

  private final SharedSQLiteStatement __preparedStmtOfDeleteEventsOlderThan;

  public EventDao_Impl(AppDatabase __db) {
    this.__db = __db;
    // Built once and reused for every insert. With INSERT OR ABORT, an event whose id already
    // exists fails instead of overwriting the stored row.
    this.__insertionAdapterOfEvent = new EntityInsertionAdapter<Event>(__db) {
      @Override
      public final String createQuery() {
        return "INSERT OR ABORT INTO `Event` (`id`,`timestamp`,`event_type`,`title`,`content`) VALUES (?,?,?,?,?)";
      }

      @Override
      public final void bind(final SupportSQLiteStatement stmt, final Event value) {
        // A null id binds NULL, and SQLite then assigns a fresh rowid because id is the table's
        // INTEGER primary key.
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
        // eventType is dereferenced without a null check, so every inserted Event needs a type.
        // Its type string is the text findByTypes later matches.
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
    };
    this.__deletionAdapterOfEvent = new EntityDeletionOrUpdateAdapter<Event>(__db) {
      @Override
      public final String createQuery() {
        return "DELETE FROM `Event` WHERE `id` = ?";
      }
    };
    this.__preparedStmtOfDeleteEventsOlderThan = new SharedSQLiteStatement(__db) {
      @Override
      public final String createQuery() {
        final String _query = "DELETE FROM event WHERE timestamp <= ?";
        return _query;
      }
    };
  }

  @Override
  public final void insert(final Event... events) {
    // All events go in one transaction. If any insert fails, endTransaction runs without the
    // success mark and none of the batch is kept.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEvent.insert(events);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public final ArrayList<Event> findByTypes(final List<String> filters, final Integer start,
      final Integer end) {
    // With two filters the SQL ends in IN (?,?) ORDER BY timestamp DESC LIMIT ?,?. An empty list
    // gives IN () and binds only the two paging values.
    final StringBuilder _stringBuilder = new StringBuilder("SELECT * FROM event WHERE event_type IN (");
    final int _inputSize = filters.size();
    for (int _i = 0; _i < _inputSize; _i++) {
      _stringBuilder.append("?");
      if (_i < _inputSize - 1) {
        _stringBuilder.append(",");
      }
    }
    _stringBuilder.append(") ORDER BY timestamp DESC LIMIT ?,?");
    final String _sql = _stringBuilder.toString();
    // One slot per filter plus two paging slots; for example, two filters give 4.
    final int _argCount = 1 + _inputSize + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_argCount, _sql);
    int _argIndex = 1;
    for (String _item : filters) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // In SQLite, LIMIT x,y skips x rows and returns at most y. Here x receives the parameter named
    // end (the third argument) and y the one named start (the second). The second argument is
    // therefore the row count and the third the offset.
    _argIndex = 1 + _inputSize;
    if (end == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, end);
    }
    _argIndex = 1 + _inputSize + 1;
    if (start == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, start);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "event_type");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final ArrayList<Event> _result = new ArrayList<Event>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Event _item_1;
        final Long _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        final Event.Type _tmpEventType;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfEventType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfEventType);
        }
        // The type text is matched case-insensitively against each Event.Type; a NULL or unknown
        // value leaves the type null instead of failing.
        Event.Type _matchedType = null;
        for (Event.Type _type : Event.Type.values()) {
          if (_type.getType().equalsIgnoreCase(_tmp)) {
            _matchedType = _type;
            break;
          }
        }
        _tmpEventType = _matchedType;
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        // The constructor takes no id, so it is assigned afterwards, and a NULL id stays null.
        _item_1 = new Event(_tmpTimestamp,_tmpEventType,_tmpTitle,_tmpContent);
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item_1.id = null;
        } else {
          _item_1.id = _cursor.getInt(_cursorIndexOfId);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, on success and on error alike.
      _cursor.close();
      _statement.release();
    }
  }
}
