package androidx.room;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * onInvalidation(tables) sends the given table names to the other side of the binder.
 */
public interface IMultiInstanceInvalidationCallback extends IInterface {
    void onInvalidation(String[] tables) throws RemoteException;
    abstract class Stub extends Binder implements IMultiInstanceInvalidationCallback {

        /**
         * Stays 0 for the life of the class.
         */
        public static final int a;

        static {
            a = 0;
        }

        /**
         * Sends calls to a callback living in another process through its binder.
         */
        public static final class Proxy implements IMultiInstanceInvalidationCallback {
            public final IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onInvalidation(String[] tables) throws RemoteException {
                Parcel parcel = Parcel.obtain();

                try {
                    // The token must match the descriptor the receiving stub enforces, or the call
                    // is rejected there.
                    parcel.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationCallback");
                    // The receiver must read the array back in this position, right after the
                    // token.
                    parcel.writeStringArray(tables);
                    // A one-way call: no reply parcel is used and the call does not wait for the
                    // receiver.
                    this.mRemote.transact(1, parcel, null, IBinder.FLAG_ONEWAY);

                } finally {
                    // The parcel is recycled even when transact throws RemoteException.
                    parcel.recycle();
                }

            }
        }
    }
}
