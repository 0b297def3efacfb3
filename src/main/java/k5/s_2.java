/*
 * Client-side Binder proxy for the map fragment delegate interface named by the descriptor passed
 * to the superclass. Each method writes its arguments into the Parcel returned by s() and passes
 * it, with a fixed transaction code, to v or n. Methods that call n read their result from the
 * reply Parcel and then recycle it.
 */
package k5;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

public final class s_2 extends h5.a_2 implements c_2
{
	s_2(IBinder binder)
	{
		super(binder, "com.google.android.gms.maps.internal.IMapFragmentDelegate");
	}

	@Override
	public final void D(k_2 callback) throws RemoteException
	{
		Parcel data = s();
		h5.f_2.d(data, callback);
		v(12, data);
	}

	@Override
	public final c5.b_2 Q(c5.b_2 first, c5.b_2 second, Bundle bundle) throws RemoteException
	{
		Parcel data = s();
		h5.f_2.d(data, first);
		h5.f_2.d(data, second);
		h5.f_2.c(data, bundle);
		Parcel reply = n(4, data);
		// The reply's strong binder is passed to c5.b_2.a_2.s before the reply is recycled.
		c5.b_2 result = c5.b_2.a_2.s(reply.readStrongBinder());
		reply.recycle();
		return result;
	}

	@Override
	public final void e0(c5.b_2 wrapped, GoogleMapOptions googleMapOptions, Bundle bundle) throws RemoteException
	{
		Parcel data = s();
		h5.f_2.d(data, wrapped);
		h5.f_2.c(data, googleMapOptions);
		h5.f_2.c(data, bundle);
		v(2, data);
	}

	@Override
	public final void g() throws RemoteException
	{
		// Parameterless methods send the Parcel from s() unchanged; only the transaction code
		// differs.
		v(15, s());
	}

	@Override
	public final void h() throws RemoteException
	{
		v(16, s());
	}

	@Override
	public final void i() throws RemoteException
	{
		v(5, s());
	}

	@Override
	public final void m() throws RemoteException
	{
		v(8, s());
	}

	@Override
	public final void onLowMemory() throws RemoteException
	{
		v(9, s());
	}

	@Override
	public final void q() throws RemoteException
	{
		v(6, s());
	}

	@Override
	public final void r() throws RemoteException
	{
		v(7, s());
	}

	@Override
	public final void t(Bundle bundle) throws RemoteException
	{
		Parcel data = s();
		h5.f_2.c(data, bundle);
		Parcel reply = n(10, data);
		// A nonzero int marks a bundle written into the reply, which then fills the caller's
		// bundle in place, so the argument serves as both input and output.
		if (reply.readInt() != 0)
		{
			bundle.readFromParcel(reply);
		}
		reply.recycle();
	}

	@Override
	public final void u(Bundle bundle) throws RemoteException
	{
		Parcel data = s();
		h5.f_2.c(data, bundle);
		v(3, data);
	}
}
