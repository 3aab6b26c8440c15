/*
 * Supplies the Binder plumbing for an interface that declares no calls of its own: Stub is the
 * service-side object, asInterface turns an IBinder into either that same local object or a Proxy
 * around a remote binder, and Default is a no-op implementation. onTransact answers only the
 * descriptor query and passes every other code to Binder.
 */
package com.lanremex.ofitpro;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMyAidlInterface extends IInterface {
   abstract class Stub extends Binder implements IMyAidlInterface {

        private static final String DESCRIPTOR = "com.lanremex.ofitpro.IMyAidlInterface";

        /**
         * Attaching under DESCRIPTOR is what lets queryLocalInterface find this object when the
         * binder is used in the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IMyAidlInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin != null &&  iin instanceof IMyAidlInterface) {
                return (IMyAidlInterface) iin;
            }
            // Reached for a binder from another process, or one whose attached interface is not of
            // this type.
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IMyAidlInterface {
            private IBinder mRemote;

            Proxy(IBinder binder) {
                mRemote = binder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public static IMyAidlInterface sDefaultImpl;
        }

        /**
         * Once a default is stored any further call throws, even with null; before that, passing
         * null returns false and stores nothing.
         */
        public static boolean setDefaultImpl(IMyAidlInterface impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IMyAidlInterface getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    class Default implements IMyAidlInterface {
        @Override
        public IBinder asBinder() {
            return null;
        }
    }

}
