/*
 * Carries calls to a download side over Binder, including the registration of a DLForActivity
 * callback. It follows the same pattern as DLForActivity: the Proxy writes the token and the
 * arguments into a Parcel and transacts synchronously. The Stub reads them back in the same order
 * and dispatches to its own implementation by code. registerTestCall is how a callback binder
 * travels to the other side. There DLForActivity.Stub.asInterface wraps it, so the receiver can
 * call back through it.
 */
package com.beltevel.frameworks.services.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 描述： 界面调用下载服务的接口
 */
public interface DLForService extends IInterface
{
	void registerTestCall(DLForActivity cb) throws RemoteException;

	void loadDownloadTask() throws RemoteException;

	void updateDataSongStates(String songflag, int states) throws RemoteException;

	void doPause(String songid, boolean playNext) throws RemoteException;

	void deleteSongItem(String songid) throws RemoteException;

	/**
	 * @描述 Binder 端的实现
	 */
	public static abstract class Stub extends Binder implements DLForService
	{
		/**
		 * Token that every Proxy call writes first and every Stub case checks before reading
		 * arguments.
		 */
		private static final String DESCRIPTOR = "com.beltevel.frameworks.services.aidl.DLForService";

		/**
		 * Codes are FIRST_CALL_TRANSACTION plus 0 to 4 in declaration order; Stub and Proxy read
		 * the same constants, so both must agree on every number.
		 */
		static final int TRANSACTION_registerTestCall = IBinder.FIRST_CALL_TRANSACTION + 0;

		static final int TRANSACTION_loadDownloadTask = IBinder.FIRST_CALL_TRANSACTION + 1;

		static final int TRANSACTION_updateDataSongStates = IBinder.FIRST_CALL_TRANSACTION + 2;

		static final int TRANSACTION_doPause = IBinder.FIRST_CALL_TRANSACTION + 3;

		static final int TRANSACTION_deleteSongItem = IBinder.FIRST_CALL_TRANSACTION + 4;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		public static DLForService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof DLForService) {
				return ((DLForService) iin);
			}
			return new DLForService.Stub.Proxy(obj);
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
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_registerTestCall:
				{
					data.enforceInterface(DESCRIPTOR);
					// The callback arrives as a raw binder; asInterface gives the local object
					// when both ends share a process, a DLForActivity proxy otherwise, and null
					// when the caller sent none.
					DLForActivity _arg0 = DLForActivity.Stub.asInterface(data.readStrongBinder());
					this.registerTestCall(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_loadDownloadTask:
				{
					data.enforceInterface(DESCRIPTOR);
					this.loadDownloadTask();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_updateDataSongStates:
				{
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					int _arg1 = data.readInt();
					this.updateDataSongStates(_arg0, _arg1);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_doPause:
				{
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					// A boolean travels as an int: the Proxy writes 1 or 0, and any non-zero value
					// reads as true, so doPause(id, true) goes out as 1 and comes back as true.
					boolean _arg1 = data.readInt() != 0;
					this.doPause(_arg0, _arg1);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_deleteSongItem:
				{
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					this.deleteSongItem(_arg0);
					reply.writeNoException();
					return true;
				}
			}
			// Codes outside 0 to 4, other than the interface query, fall through to Binder's
			// default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements DLForService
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
			public void registerTestCall(DLForActivity cb) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null callback is sent as a null binder, which the Stub turns back into
					// null through asInterface.
					_data.writeStrongBinder(cb != null ? cb.asBinder() : null);
					// Flags 0 make this a two-way call, so the caller blocks until the other side
					// returns or throws.
					mRemote.transact(Stub.TRANSACTION_registerTestCall, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override
			public void loadDownloadTask() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					// No arguments here: the parcel holds only the interface token.
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_loadDownloadTask, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override
			public void updateDataSongStates(String songflag, int states) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(songflag);
					_data.writeInt(states);
					mRemote.transact(Stub.TRANSACTION_updateDataSongStates, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override
			public void doPause(String songid, boolean playNext) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(songid);
					// Written as 1 or 0 to match the Stub's non-zero test.
					_data.writeInt(playNext ? 1 : 0);
					mRemote.transact(Stub.TRANSACTION_doPause, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override
			public void deleteSongItem(String songid) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(songid);
					mRemote.transact(Stub.TRANSACTION_deleteSongItem, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
