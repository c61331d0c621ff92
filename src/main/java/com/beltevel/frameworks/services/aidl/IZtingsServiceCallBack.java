/*
 * Defines a Binder callback through which a service pushes either a bare status integer or an id
 * with a string to a client. Stub is the receiving side: it unpacks each transaction and calls the
 * implementor's method. Proxy wraps a remote IBinder and packs each call into Parcels. Both sides
 * must agree on the descriptor, the transaction codes and the order in which arguments are written
 * and read.
 */
package com.beltevel.frameworks.services.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 描述： 服务回调接口
 */
public interface IZtingsServiceCallBack extends IInterface
{
	
	/**
	 * @param playstatus
	 * @throws RemoteException
	 */
	void sendMessage(int playstatus) throws RemoteException;
	
	void sendMessageFromVlc(int messageid,String obj) throws RemoteException;
	
	
	/**
	 * @描述 Binder 端的实现
	 */
	public static abstract class Stub extends Binder implements IZtingsServiceCallBack
	{
		/**
		 * Proxy writes this as the interface token and onTransact checks it with enforceInterface,
		 * so both ends must use the same string.
		 */
		private static final String DESCRIPTOR = "com.beltevel.frameworks.services.aidl.IZtingsServiceCallBack";

		/**
		 * Codes count up from FIRST_CALL_TRANSACTION, and each code must mean the same method on
		 * both sides.
		 */
		static final int TRANSACTION_sendMessage = IBinder.FIRST_CALL_TRANSACTION + 0;

		static final int TRANSACTION_sendMessageFromVlc = IBinder.FIRST_CALL_TRANSACTION + 1;
		
		public Stub()
		{
			// Registering this object lets queryLocalInterface in asInterface find it when the
			// caller is in the same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns the local object for an in-process binder, a Proxy for a remote one, and null
		 * for null.
		 */
		public static IZtingsServiceCallBack asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IZtingsServiceCallBack) {
				return ((IZtingsServiceCallBack) iin);
			}
			return new IZtingsServiceCallBack.Stub.Proxy(obj);	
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
				// Answers the framework's descriptor query.
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_sendMessage:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					this.sendMessage(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_sendMessageFromVlc:
				{
					data.enforceInterface(DESCRIPTOR);
					// Reads the int and then the string, the same order in which Proxy writes
					// them.
					int _arg0 = data.readInt();
					String _arg1 = data.readString();
					this.sendMessageFromVlc(_arg0, _arg1);
					reply.writeNoException();
					return true;
				}
			}
			
			// Unknown codes fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}
		
		private static class Proxy implements IZtingsServiceCallBack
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
			public void sendMessage(int playstatus) throws RemoteException 
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(playstatus);
					// Flags 0 makes this a blocking call, and readException rethrows any exception
					// that the receiver wrote to the reply.
					mRemote.transact(Stub.TRANSACTION_sendMessage, _data, _reply, 0);
					_reply.readException();
				} finally {
					// The Parcels from obtain go back to the pool even if transact throws.
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override
			public void sendMessageFromVlc(int messageid,String obj) throws RemoteException 
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(messageid);
					_data.writeString(obj);
					mRemote.transact(Stub.TRANSACTION_sendMessageFromVlc, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			
			
		}
		
	}
}
