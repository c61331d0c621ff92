/*
 * Defines callbacks carried over Binder, each a synchronous call that waits for a reply. A Proxy
 * in the calling process writes the interface token and the arguments into a Parcel and transacts
 * with a numbered code. The Stub in the receiving process checks the token, reads the arguments
 * back in the same order and calls its own implementation. asInterface picks between the two: the
 * local Stub when the binder lives in this process, otherwise a new Proxy. An exception the
 * receiver reports is rethrown to the caller by readException.
 */
package com.beltevel.frameworks.services.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 描述： 下载服务回调界面的接口
 */
public interface DLForActivity extends IInterface
{
	void showError(String msg) throws RemoteException;

	void onProgressUpdate(long[] value) throws RemoteException;

	void updateUiSongStates(String songflag, int songState) throws RemoteException;

	void updateUiSongDownloaded(String songflag, String songLocalPath) throws RemoteException;

	/**
	 * @描述 Binder 端的实现
	 */
	public static abstract class Stub extends Binder implements DLForActivity
	{
		/**
		 * Every Proxy call writes this token first and every Stub case checks it, so both sides
		 * must use the same string or enforceInterface rejects the call.
		 */
		private static final String DESCRIPTOR = "com.beltevel.frameworks.services.aidl.DLForActivity";

		/**
		 * Codes count up from FIRST_CALL_TRANSACTION in declaration order, and Proxy and Stub
		 * share these constants, so both sides must be built from the same numbering.
		 */
		static final int TRANSACTION_showError = IBinder.FIRST_CALL_TRANSACTION + 0;

		static final int TRANSACTION_onProgressUpdate = IBinder.FIRST_CALL_TRANSACTION + 1;

		static final int TRANSACTION_updateUiSongStates = IBinder.FIRST_CALL_TRANSACTION + 2;

		static final int TRANSACTION_updateUiSongDownloaded = IBinder.FIRST_CALL_TRANSACTION + 3;

		public Stub()
		{
			// Registers this object under the descriptor so that queryLocalInterface returns it to
			// callers in the same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Null gives null; a binder from this process gives its own Stub, so calls become direct
		 * method calls; any other binder is wrapped in a new Proxy.
		 */
		public static DLForActivity asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof DLForActivity) {
				return ((DLForActivity) iin);
			}
			return new DLForActivity.Stub.Proxy(obj);
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException
		{
			switch (code)
			{
				// Answers the framework's request for the interface name without reading a token.
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_showError:
				{
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					this.showError(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_onProgressUpdate:
				{
					data.enforceInterface(DESCRIPTOR);
					// createLongArray returns null when the sender wrote a null array, so the
					// implementation receives null as is.
					long[] _arg0 = data.createLongArray();
					this.onProgressUpdate(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_updateUiSongStates:
				{
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					int _arg1 = data.readInt();
					this.updateUiSongStates(_arg0, _arg1);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_updateUiSongDownloaded:
				{
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					String _arg1 = data.readString();
					this.updateUiSongDownloaded(_arg0, _arg1);
					reply.writeNoException();
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements DLForActivity
		{
			private IBinder mRemote;
			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder()
			{
				return mRemote;
			}

			public java.lang.String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}
			@Override
			public void showError(String msg) throws RemoteException
			{
				// Both parcels come from the pool and are recycled in finally, so they are
				// released even when transact or readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(msg);
					mRemote.transact(Stub.TRANSACTION_showError, _data, _reply, 0);
					// Rethrows an exception the Stub side reported; after writeNoException it
					// reads only the marker.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override
			public void onProgressUpdate(long[] value) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLongArray(value);
					mRemote.transact(Stub.TRANSACTION_onProgressUpdate, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override
			public void updateUiSongStates(String songflag, int songState) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(songflag);
					_data.writeInt(songState);
					mRemote.transact(Stub.TRANSACTION_updateUiSongStates, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override
			public void updateUiSongDownloaded(String songflag, String songLocalPath) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(songflag);
					_data.writeString(songLocalPath);
					mRemote.transact(Stub.TRANSACTION_updateUiSongDownloaded, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
