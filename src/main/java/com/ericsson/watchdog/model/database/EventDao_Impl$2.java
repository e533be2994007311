package com.ericsson.watchdog.model.database;

import androidx.room.EntityDeletionOrUpdateAdapter;

import com.ericsson.watchdog.model.event.Event;

class EventDao_Impl$2 extends EntityDeletionOrUpdateAdapter<Event> {
  final EventDao_Impl this$0;

  public EventDao_Impl$2(final EventDao_Impl this$0, final AppDatabase db) {
    super(db);
    this.this$0 = this$0;
  }

  @Override
  public final String createQuery() {
    // Deletes the single row whose id equals the bound value.
    return "DELETE FROM `Event` WHERE `id` = ?";
  }
}
