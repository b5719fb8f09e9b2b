package gms.dynamic;

import android.os.IBinder;

/**
 * ObjectWrapper for a binder that lives in another process: calls go to the remote binder.
 */
class ObjectWrapperProxy implements ObjectWrapper {

    private final IBinder remote;

    ObjectWrapperProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
