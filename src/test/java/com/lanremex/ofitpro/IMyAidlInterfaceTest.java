/*
 * asInterface is checked three ways: it returns a local Stub itself, wraps any other binder in a
 * proxy that hands back that same binder, and maps null to null. The static default implementation
 * accepts one non-null value and refuses any second one.
 */
package com.lanremex.ofitpro;

import static org.junit.Assert.*;

import android.os.Binder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** IMyAidlInterface: asInterface gives the local object or a proxy; the default implementation once. */
@RunWith(RobolectricTestRunner.class)
public class IMyAidlInterfaceTest {

    @Test
    public void asInterfaceAndDefaultImpl() {
        IMyAidlInterface.Stub stub = new IMyAidlInterface.Stub() {
        };
        assertSame(stub, IMyAidlInterface.Stub.asInterface(stub));
        // A bare Binder carries no local interface, so asInterface has to build a proxy for it.
        Binder foreign = new Binder();
        IMyAidlInterface proxy = IMyAidlInterface.Stub.asInterface(foreign);
        assertFalse(proxy instanceof IMyAidlInterface.Stub);
        assertSame(foreign, proxy.asBinder());
        assertNull(IMyAidlInterface.Stub.asInterface(null));

        assertFalse(IMyAidlInterface.Stub.setDefaultImpl(null));
        IMyAidlInterface impl = new IMyAidlInterface.Default();
        assertTrue(IMyAidlInterface.Stub.setDefaultImpl(impl));
        assertSame(impl, IMyAidlInterface.Stub.getDefaultImpl());
        assertThrows(IllegalStateException.class, () -> IMyAidlInterface.Stub.setDefaultImpl(impl));
    }
}
