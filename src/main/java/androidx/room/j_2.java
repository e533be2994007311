package androidx.room;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * a(tables) sends the given table names to the other side of the binder.
 */
public interface j_2 extends IInterface {
    void a(String[] tables) throws RemoteException;
    abstract class a_2 extends Binder implements j_2 {

        public static final int a;

        static {
            a = 0;
        }

        public static final class a_3 implements j_2 {
            public final IBinder a;

            public a_3(IBinder remote) {
                this.a = remote;
            }

            @Override public IBinder asBinder() {
                return this.a;
            }

            @Override
            public void a(String[] tables) throws RemoteException {
                Parcel parcel = Parcel.obtain();

                try {
                    // The token must match the descriptor the receiving stub enforces, or the call
                    // is rejected there.
                    parcel.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationCallback");
                    parcel.writeStringArray(tables);
                    // Flag 1 is FLAG_ONEWAY, so no reply parcel is used and the call does not wait
                    // for the receiver.
                    boolean result = this.a.transact(1, parcel, (Parcel)null, 1);
                    if (!result) {
                        int code = j_2.a_2.a;
                    }

                } finally {
                    // The parcel is recycled even when transact throws RemoteException.
                    parcel.recycle();
                }

            }
        }
    }
}
