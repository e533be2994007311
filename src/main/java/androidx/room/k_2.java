package androidx.room;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class k_2 extends Binder implements IInterface {

    public k_2() {
        this.attachInterface(this, "androidx.room.IMultiInstanceInvalidationService");
    }

    public IBinder asBinder() {
        return this;
    }

    /**
     * Codes 1 and 2 write a reply header. Code 3 writes nothing back, so callers must not expect a
     * reply from it.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        int _arg0;
        IBinder binder;
        IInterface iin;
        j_2 invalidationCallback = null;
        switch (code) {
            case 1:
                // Every call first checks the descriptor, so a caller using another interface
                // fails before any argument is read.
                data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                binder = data.readStrongBinder();
                if (binder != null) {
                    // A callback in this process is used directly. A remote one is wrapped in a
                    // proxy, and a null binder leaves the callback null.
                    iin = binder.queryLocalInterface("androidx.room.IMultiInstanceInvalidationCallback");
                    invalidationCallback = iin != null && iin instanceof j_2
                            ? (j_2) iin : new j_2.a_2.a_3(binder);
                }
                String _arg1 = data.readString();
                // Code 1 reads the callback and then a string, in that order, and replies with the
                // int from c.
                _arg0 = ((MultiInstanceInvalidationService.b) this).c(invalidationCallback, _arg1);
                reply.writeNoException();
                reply.writeInt(_arg0);
                return true;
            case 2:
                data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                binder = data.readStrongBinder();
                if (binder != null) {
                    iin = binder.queryLocalInterface("androidx.room.IMultiInstanceInvalidationCallback");
                    invalidationCallback = iin != null && iin instanceof j_2
                            ? (j_2) iin : new j_2.a_2.a_3(binder);
                }
                _arg0 = data.readInt();
                MultiInstanceInvalidationService.b stub = (MultiInstanceInvalidationService.b) this;

                // Unregistering from c and removing the id from b happen under c's lock, so the
                // two change together.
                synchronized(stub.this$0.c) {
                    stub.this$0.c.unregister(invalidationCallback);
                    stub.this$0.b.remove(Integer.valueOf(_arg0));
                }

                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                _arg0 = data.readInt();
                String[] _arg2 = data.createStringArray();
                ((MultiInstanceInvalidationService.b) this).b(_arg0, _arg2);
                return true;
            // This is IBinder.INTERFACE_TRANSACTION. It is answered with the descriptor string
            // only.
            case 1598968902:
                reply.writeString("androidx.room.IMultiInstanceInvalidationService");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
