/*
 * Binder interface for a playback side: callbacks are registered and unregistered, Song objects
 * are saved, updated and listed, and play state, position, duration and buffering are read. The
 * Proxy packs each call into a Parcel behind the interface token and transacts synchronously. The
 * Stub checks the token, reads the arguments in the same order, calls its own implementation, and
 * writes the no-exception marker followed by any result. The Proxy reads that result back only
 * after readException. A Song crosses as a presence int, 1 followed by its fields or 0 for null,
 * and a list crosses as a typed list rebuilt with Song.CREATOR.
 */
package com.beltevel.frameworks.services.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * 描述： 播放服务接口（IPlayerService 实现，Doc_Player 经绑定调用）
 */
public interface IZtingsService extends IInterface
{
	void registerCallback(IZtingsServiceCallBack cb) throws RemoteException;

	void unregisterCallback(IZtingsServiceCallBack cb) throws RemoteException;

	void sendMessage(int playstatus) throws RemoteException;

	void saveSongInfo(Song song) throws RemoteException;

	void setSongCollect(String songId, String collected) throws RemoteException;

	List<Song> getAllSong() throws RemoteException;

	int getSongPosition() throws RemoteException;

	int getDuration() throws RemoteException;

	boolean isPlay() throws RemoteException;

	void setSeekBar(int progress) throws RemoteException;

	Song getCurrentSongByType(int type) throws RemoteException;

	void setSongById(String songid) throws RemoteException;

	int getBuffers() throws RemoteException;

	void clearSongsList() throws RemoteException;

	void getNextAndPreInfo() throws RemoteException;

	void sendMessageToVlc(int messageid, Song data) throws RemoteException;

	boolean vlcIsPlaying() throws RemoteException;

	Song getCurrentRadioWithVlc() throws RemoteException;

	void updateSongInfo(Song song) throws RemoteException;

	/**
	 * @描述 Binder 端的实现
	 */
	public static abstract class Stub extends Binder implements IZtingsService
	{
		/**
		 * Token shared by all nineteen calls; a mismatch makes enforceInterface throw before any
		 * argument is read.
		 */
		private static final String DESCRIPTOR = "com.beltevel.frameworks.services.aidl.IZtingsService";

		/**
		 * Codes run from FIRST_CALL_TRANSACTION plus 0 to plus 18 in declaration order; the Stub's
		 * switch and the Proxy's transact calls use the same constants, so both sides must agree
		 * on every number.
		 */
		static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_sendMessage = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_saveSongInfo = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_setSongCollect = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_getAllSong = IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_getSongPosition = IBinder.FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_getDuration = IBinder.FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_isPlay = IBinder.FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_setSeekBar = IBinder.FIRST_CALL_TRANSACTION + 9;
		static final int TRANSACTION_getCurrentSongByType = IBinder.FIRST_CALL_TRANSACTION + 10;
		static final int TRANSACTION_setSongById = IBinder.FIRST_CALL_TRANSACTION + 11;
		static final int TRANSACTION_getBuffers = IBinder.FIRST_CALL_TRANSACTION + 12;
		static final int TRANSACTION_clearSongsList = IBinder.FIRST_CALL_TRANSACTION + 13;
		static final int TRANSACTION_getNextAndPreInfo = IBinder.FIRST_CALL_TRANSACTION + 14;
		static final int TRANSACTION_sendMessageToVlc = IBinder.FIRST_CALL_TRANSACTION + 15;
		static final int TRANSACTION_vlcIsPlaying = IBinder.FIRST_CALL_TRANSACTION + 16;
		static final int TRANSACTION_getCurrentRadioWithVlc = IBinder.FIRST_CALL_TRANSACTION + 17;
		static final int TRANSACTION_updateSongInfo = IBinder.FIRST_CALL_TRANSACTION + 18;

		public Stub()
		{
			// Lets queryLocalInterface in this process find this Stub, which asInterface relies on
			// to skip the Proxy.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * In the same process the Stub itself is returned and no parcels are used. Otherwise calls
		 * go through a Proxy.
		 */
		public static IZtingsService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IZtingsService) {
				return ((IZtingsService) iin);
			}
			return new IZtingsService.Stub.Proxy(obj);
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
					// Reply to the framework's descriptor query; no token is read for it.
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_registerCallback:
				{
					data.enforceInterface(DESCRIPTOR);
					// The callback binder is converted through
					// IZtingsServiceCallBack.Stub.asInterface before the implementation sees it.
					IZtingsServiceCallBack _arg0 = IZtingsServiceCallBack.Stub.asInterface(data.readStrongBinder());
					this.registerCallback(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_unregisterCallback:
				{
					data.enforceInterface(DESCRIPTOR);
					IZtingsServiceCallBack _arg0 = IZtingsServiceCallBack.Stub.asInterface(data.readStrongBinder());
					this.unregisterCallback(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_sendMessage:
				{
					data.enforceInterface(DESCRIPTOR);
					// The play status travels as a plain int with no check on either side; its
					// meaning is left to the implementation.
					int _arg0 = data.readInt();
					this.sendMessage(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_saveSongInfo:
				{
					data.enforceInterface(DESCRIPTOR);
					// Reads the presence int the Proxy wrote: non-zero means Song fields follow
					// and are rebuilt with Song.CREATOR, zero means null.
					Song _arg0 = data.readInt() != 0 ? Song.CREATOR.createFromParcel(data) : null;
					this.saveSongInfo(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_setSongCollect:
				{
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					String _arg1 = data.readString();
					this.setSongCollect(_arg0, _arg1);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_getAllSong:
				{
					data.enforceInterface(DESCRIPTOR);
					List<Song> _result = this.getAllSong();
					// Each reply starts with the no-exception marker and any result follows it,
					// because the Proxy calls readException before reading a result.
					reply.writeNoException();
					// writeTypedList writes the size and then each Song; a null list is written as
					// -1, and the Proxy's createTypedArrayList turns that back into null.
					reply.writeTypedList(_result);
					return true;
				}
				case TRANSACTION_getSongPosition:
				{
					data.enforceInterface(DESCRIPTOR);
					// getSongPosition, getDuration and getBuffers each return a bare int after the
					// marker, which the Proxy reads with readInt.
					int _result = this.getSongPosition();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_getDuration:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.getDuration();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_isPlay:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.isPlay();
					reply.writeNoException();
					// Booleans go back as 1 or 0.
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_setSeekBar:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					this.setSeekBar(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_getCurrentSongByType:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					Song _result = this.getCurrentSongByType(_arg0);
					reply.writeNoException();
					// Same presence int as for arguments, 1 and then the Song or 0 for null, which
					// the Proxy's getCurrentSongByType reads back.
					if (_result != null) {
						reply.writeInt(1);
						_result.writeToParcel(reply, 0);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_setSongById:
				{
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					this.setSongById(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_getBuffers:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.getBuffers();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_clearSongsList:
				{
					data.enforceInterface(DESCRIPTOR);
					this.clearSongsList();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_getNextAndPreInfo:
				{
					data.enforceInterface(DESCRIPTOR);
					this.getNextAndPreInfo();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_sendMessageToVlc:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					// messageid is read before the Song presence flag, matching the Proxy's write
					// order; reading them the other way round would take the id as the flag.
					Song _arg1 = data.readInt() != 0 ? Song.CREATOR.createFromParcel(data) : null;
					this.sendMessageToVlc(_arg0, _arg1);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_vlcIsPlaying:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.vlcIsPlaying();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_getCurrentRadioWithVlc:
				{
					data.enforceInterface(DESCRIPTOR);
					Song _result = this.getCurrentRadioWithVlc();
					reply.writeNoException();
					if (_result != null) {
						reply.writeInt(1);
						_result.writeToParcel(reply, 0);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_updateSongInfo:
				{
					data.enforceInterface(DESCRIPTOR);
					Song _arg0 = data.readInt() != 0 ? Song.CREATOR.createFromParcel(data) : null;
					this.updateSongInfo(_arg0);
					reply.writeNoException();
					return true;
				}
			}

			// Any other code goes to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Used when the binder belongs to another process; it holds no state besides the remote
		 * binder.
		 */
		private static class Proxy implements IZtingsService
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
			public void registerCallback(IZtingsServiceCallBack cb) throws RemoteException
			{
				// Parcels are taken from the pool and recycled in finally, after any result has
				// been read, so they go back even when transact or readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null callback is sent as a null binder.
					_data.writeStrongBinder(cb != null ? cb.asBinder() : null);
					mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override
			public void unregisterCallback(IZtingsServiceCallBack cb) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder(cb != null ? cb.asBinder() : null);
					mRemote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override
			public void sendMessage(int playstatus) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(playstatus);
					mRemote.transact(Stub.TRANSACTION_sendMessage, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override
			public void saveSongInfo(Song song) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Writes 1 and then the Song's fields, or just 0 for null, the form the Stub's
					// saveSongInfo case expects.
					if (song != null) {
						_data.writeInt(1);
						song.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_saveSongInfo, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override
			public void setSongCollect(String songId, String collected) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(songId);
					_data.writeString(collected);
					mRemote.transact(Stub.TRANSACTION_setSongCollect, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override
			public List<Song> getAllSong() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				// Assigned only inside try; if transact or readException throws, the method leaves
				// by the exception and this is never returned.
				List<Song> _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getAllSong, _data, _reply, 0);
					_reply.readException();
					// createTypedArrayList builds a new ArrayList of Songs read with CREATOR, or
					// null if the service returned null.
					_result = _reply.createTypedArrayList(Song.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			@Override
			public int getSongPosition() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getSongPosition, _data, _reply, 0);
					_reply.readException();
					// Read after readException, since the reply carries the exception marker
					// before the int.
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			@Override
			public int getDuration() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getDuration, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			@Override
			public boolean isPlay() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_isPlay, _data, _reply, 0);
					_reply.readException();
					// Any non-zero int reads as true.
					_result = _reply.readInt() != 0;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			@Override
			public void setSeekBar(int progress) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(progress);
					// Flags 0 make this a two-way call, so the caller blocks until the service's
					// setSeekBar returns.
					mRemote.transact(Stub.TRANSACTION_setSeekBar, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override
			public Song getCurrentSongByType(int type) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				Song _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The int type is the only argument and follows the token.
					_data.writeInt(type);
					mRemote.transact(Stub.TRANSACTION_getCurrentSongByType, _data, _reply, 0);
					_reply.readException();
					// Reads the presence int, then a Song only when that int is non-zero.
					_result = _reply.readInt() != 0 ? Song.CREATOR.createFromParcel(_reply) : null;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			@Override
			public void setSongById(String songid) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(songid);
					mRemote.transact(Stub.TRANSACTION_setSongById, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override
			public int getBuffers() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getBuffers, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			@Override
			public void clearSongsList() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					// No arguments: the data parcel holds only the token.
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_clearSongsList, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override
			public void getNextAndPreInfo() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getNextAndPreInfo, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override
			public void sendMessageToVlc(int messageid, Song data) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// messageid goes before the Song so that the Stub reads them in that order.
					_data.writeInt(messageid);
					if (data != null) {
						_data.writeInt(1);
						data.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_sendMessageToVlc, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override
			public boolean vlcIsPlaying() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_vlcIsPlaying, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt() != 0;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			@Override
			public Song getCurrentRadioWithVlc() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				Song _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getCurrentRadioWithVlc, _data, _reply, 0);
					_reply.readException();
					// Same decoding as getCurrentSongByType, but the call sends no argument.
					_result = _reply.readInt() != 0 ? Song.CREATOR.createFromParcel(_reply) : null;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			@Override
			public void updateSongInfo(Song song) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Same encoding as saveSongInfo; the Stub's updateSongInfo case reads it back
					// the same way.
					if (song != null) {
						_data.writeInt(1);
						song.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_updateSongInfo, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
