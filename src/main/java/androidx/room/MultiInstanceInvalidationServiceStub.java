/*
 * Decodes incoming binder transactions for the invalidation service and hands them to
 * ServiceBinder. Each of the three numbered codes casts this to that class, so it works only
 * through that subclass. Code 1 registers a callback, code 2 unregisters one and drops its client
 * name, code 3 broadcasts table invalidations, and the interface query returns the descriptor.
 * Every other code goes to Binder's default handling. The constructor attaches this object as its
 * own local interface, so callers in the same process get it back without a proxy.
 */
package androidx.room;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class MultiInstanceInvalidationServiceStub extends Binder implements IInterface {

    public MultiInstanceInvalidationServiceStub() {
        this.attachInterface(this, "androidx.room.IMultiInstanceInvalidationService");
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        int _arg0;
        IBinder binder;
        IInterface iin;
        IMultiInstanceInvalidationCallback invalidationCallback = null;
        switch (code) {
            case 1:
                // enforceInterface throws SecurityException when the caller wrote a different
                // interface token, before any argument is read.
                data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                binder = data.readStrongBinder();
                // A null binder leaves the callback null. A binder from this process yields its
                // local object, and a remote one is wrapped in a Proxy that sends calls back over
                // the binder.
                if (binder != null) {
                    iin = binder.queryLocalInterface("androidx.room.IMultiInstanceInvalidationCallback");
                    invalidationCallback = iin != null && iin instanceof IMultiInstanceInvalidationCallback
                            ? (IMultiInstanceInvalidationCallback) iin : new IMultiInstanceInvalidationCallback.Stub.Proxy(binder);
                }
                String _arg1 = data.readString();
                // Code 1 reads the callback and then a string, in that order, and replies with the
                // int from registerCallback.
                _arg0 = ((MultiInstanceInvalidationService.ServiceBinder) this).registerCallback(invalidationCallback, _arg1);
                reply.writeNoException();
                reply.writeInt(_arg0);
                return true;
            case 2:
                data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                binder = data.readStrongBinder();
                if (binder != null) {
                    iin = binder.queryLocalInterface("androidx.room.IMultiInstanceInvalidationCallback");
                    invalidationCallback = iin != null && iin instanceof IMultiInstanceInvalidationCallback
                            ? (IMultiInstanceInvalidationCallback) iin : new IMultiInstanceInvalidationCallback.Stub.Proxy(binder);
                }
                // This int is the key dropped from mClientNames. It is boxed with Integer.valueOf,
                // so the Object overload of remove is the one called.
                _arg0 = data.readInt();
                MultiInstanceInvalidationService.ServiceBinder stub = (MultiInstanceInvalidationService.ServiceBinder) this;

                // Unregistering the callback and removing its client id happen under the callback
                // list's lock, so the two change together.
                synchronized(stub.service.mCallbackList) {
                    stub.service.mCallbackList.unregister(invalidationCallback);
                    stub.service.mClientNames.remove(Integer.valueOf(_arg0));
                }

                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                // Code 3 reads an int and then a string array, in that order, and writes nothing
                // to reply, not even writeNoException.
                _arg0 = data.readInt();
                String[] _arg2 = data.createStringArray();
                ((MultiInstanceInvalidationService.ServiceBinder) this).broadcastInvalidation(_arg0, _arg2);
                return true;
            // It is answered with the descriptor string only.
            case INTERFACE_TRANSACTION:
                reply.writeString("androidx.room.IMultiInstanceInvalidationService");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
