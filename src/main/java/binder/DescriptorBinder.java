package binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * A Binder that registers itself as the local implementation of an interface descriptor, so that
 * queryLocalInterface finds it in its own process.
 */
public class DescriptorBinder extends Binder implements IInterface {

    public DescriptorBinder(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
