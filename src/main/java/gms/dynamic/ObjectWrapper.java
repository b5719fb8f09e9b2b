/*
 * Binder interface for the IObjectWrapper descriptor. The stub's asInterface returns the
 * same-process implementation when the binder has one, otherwise wraps the remote binder in an
 * ObjectWrapperProxy; a null binder gives null.
 */
package gms.dynamic;

import android.os.IBinder;
import android.os.IInterface;

import binder.DescriptorBinder;

public interface ObjectWrapper extends IInterface {

    public static abstract class ObjectWrapperStub
            extends DescriptorBinder
            implements ObjectWrapper {

        public ObjectWrapperStub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        public static ObjectWrapper asInterface(IBinder binder) {
            if (binder == null)
                return null;

            IInterface local = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if (local instanceof ObjectWrapper)
                return (ObjectWrapper) local;

            return new ObjectWrapperProxy(binder);
        }
    }
}
