/*
 * Stand-in for Room's MultiInstanceInvalidationService (the Room library is not available here).
 * A bound service through which several processes that open the same database tell one another
 * which tables they changed. Clients register a callback under the database name and get a
 * client id; an invalidation sent by one client is passed to every other client of that name.
 * Its binder is k_2's stub, the nested class b.
 */
package androidx.room;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import java.util.HashMap;

public class MultiInstanceInvalidationService extends Service {

    /** The last client id handed out. Guarded by c. */
    int a = 0;

    /** Database name by client id. Guarded by c. */
    final HashMap<Integer, String> b = new HashMap<>();

    /** The registered callbacks, each with its client id as cookie. */
    final RemoteCallbackList<j_2> c = new RemoteCallbackList<j_2>() {
        @Override
        public void onCallbackDied(final j_2 callback, final Object cookie) {
            b.remove((Integer) cookie);
        }
    };

    private final b mBinder = new b(this);

    @Override
    public IBinder onBind(final Intent intent) {
        return mBinder;
    }

    /**
     * The service's binder: k_2 unmarshals the calls and hands them to c and b here. It reaches
     * the service through its field this$0 (a static nested class, so the name is its own).
     */
    public static final class b extends k_2 {
        final MultiInstanceInvalidationService this$0;

        b(final MultiInstanceInvalidationService service) {
            this.this$0 = service;
        }

        /**
         * Registers callback for the database name.
         *
         * @return the new client id, or 0 when name is null or the callback is already dead
         */
        public int c(final j_2 callback, final String name) {
            if (name == null) {
                return 0;
            }
            synchronized (this$0.c) {
                final int clientId = ++this$0.a;
                if (this$0.c.register(callback, clientId)) {
                    this$0.b.put(clientId, name);
                    return clientId;
                }
                this$0.a--;
                return 0;
            }
        }

        /**
         * Tells every other client registered under clientId's database name that tables
         * changed. An unknown clientId sends nothing.
         */
        public void b(final int clientId, final String[] tables) {
            synchronized (this$0.c) {
                final String name = this$0.b.get(clientId);
                if (name == null) {
                    return;
                }
                final int count = this$0.c.beginBroadcast();
                try {
                    for (int i = 0; i < count; i++) {
                        final int targetId = (Integer) this$0.c.getBroadcastCookie(i);
                        if (targetId == clientId || !name.equals(this$0.b.get(targetId))) {
                            continue;
                        }
                        try {
                            this$0.c.getBroadcastItem(i).a(tables);
                        } catch (RemoteException e) {
                            Log.w("ROOM", "Error invoking a remote callback", e);
                        }
                    }
                } finally {
                    this$0.c.finishBroadcast();
                }
            }
        }
    }
}
