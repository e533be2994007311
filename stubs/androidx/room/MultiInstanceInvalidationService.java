/*
 * Stand-in for Room's MultiInstanceInvalidationService (the Room library is not available here).
 * A bound service through which several processes that open the same database tell one another
 * which tables they changed. Clients register a callback under the database name and get a
 * client id; an invalidation sent by one client is passed to every other client of that name.
 * Its binder is the nested ServiceBinder, a MultiInstanceInvalidationServiceStub.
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

    /** The last client id handed out. Guarded by mCallbackList. */
    int mMaxClientId = 0;

    /** Database name by client id. Guarded by mCallbackList. */
    final HashMap<Integer, String> mClientNames = new HashMap<>();

    /** The registered callbacks, each with its client id as cookie. */
    final RemoteCallbackList<IMultiInstanceInvalidationCallback> mCallbackList = new RemoteCallbackList<IMultiInstanceInvalidationCallback>() {
        @Override
        public void onCallbackDied(final IMultiInstanceInvalidationCallback callback, final Object cookie) {
            mClientNames.remove((Integer) cookie);
        }
    };

    private final ServiceBinder mBinder = new ServiceBinder(this);

    @Override
    public IBinder onBind(final Intent intent) {
        return mBinder;
    }

    /**
     * The service's binder: MultiInstanceInvalidationServiceStub unmarshals the calls and hands
     * them to registerCallback and broadcastInvalidation here.
     */
    public static final class ServiceBinder extends MultiInstanceInvalidationServiceStub {
        /**
         * Room's binder also offers unregisterCallback; this one has only registerCallback and
         * broadcastInvalidation.
         */
        final MultiInstanceInvalidationService service;

        ServiceBinder(final MultiInstanceInvalidationService service) {
            this.service = service;
        }

        /**
         * Registers callback for the database name.
         *
         * @return the new client id, or 0 when name is null or the callback is already dead
         */
        public int registerCallback(final IMultiInstanceInvalidationCallback callback, final String name) {
            if (name == null) {
                return 0;
            }
            synchronized (service.mCallbackList) {
                final int clientId = ++service.mMaxClientId;
                if (service.mCallbackList.register(callback, clientId)) {
                    service.mClientNames.put(clientId, name);
                    return clientId;
                }
                service.mMaxClientId--;
                return 0;
            }
        }

        /**
         * Tells every other client registered under clientId's database name that tables
         * changed. An unknown clientId sends nothing.
         */
        public void broadcastInvalidation(final int clientId, final String[] tables) {
            synchronized (service.mCallbackList) {
                final String name = service.mClientNames.get(clientId);
                if (name == null) {
                    return;
                }
                final int count = service.mCallbackList.beginBroadcast();
                try {
                    for (int i = 0; i < count; i++) {
                        final int targetId = (Integer) service.mCallbackList.getBroadcastCookie(i);
                        if (targetId == clientId || !name.equals(service.mClientNames.get(targetId))) {
                            continue;
                        }
                        try {
                            service.mCallbackList.getBroadcastItem(i).onInvalidation(tables);
                        } catch (RemoteException e) {
                            Log.w("ROOM", "Error invoking a remote callback", e);
                        }
                    }
                } finally {
                    service.mCallbackList.finishBroadcast();
                }
            }
        }
    }
}
