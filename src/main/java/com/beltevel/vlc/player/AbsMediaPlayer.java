/*
 * Wraps one android.media.MediaPlayer and forwards its callbacks to the wrapper's own listener
 * interfaces, passing the wrapper as the source instead of the platform player. The prepared and
 * error listeners are also kept in fields, so that prepare() and setDataSource() can call them
 * directly and not only through MediaPlayer. The mPreparing flag is set by prepareAsync() and
 * cleared by the prepared and error callbacks and by stop, reset and release, and it makes
 * isPlaying() report true while an asynchronous prepare is still running. Listeners should be set
 * before setDataSource() and prepare(), because those two methods read the stored fields when they
 * are called.
 */
package com.beltevel.vlc.player;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 描述： 播放器抽象，播放服务只经由此类播放。两种播放器都由 android.media.MediaPlayer 实现：
 * 列表播放器（播客，同步 prepare()）和流播放器（电台，prepareAsync()）。
 */
public class AbsMediaPlayer {

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(AbsMediaPlayer mp, int percent);
	}

	public interface OnCompletionListener {
		void onCompletion(AbsMediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(AbsMediaPlayer mp, int what, int extra);
	}

	public interface OnPreparedListener {
		void onPrepared(AbsMediaPlayer mp);
	}

	public interface OnSeekCompleteListener {
		void onSeekCompleteListener(AbsMediaPlayer mp);
	}

	/**
	 * Each wrapper owns one platform player, created together with it; release() frees that
	 * player.
	 */
	private final MediaPlayer mMediaPlayer = new MediaPlayer();
	/** 列表播放器：同步 prepare() 成功后也通知 onPrepared，播放由 onPrepared 开始 */
	private final boolean isDefault;
	/**
	 * Kept so that prepare() can notify a list player's listener itself, because MediaPlayer fires
	 * its own onPrepared only after prepareAsync().
	 */
	private OnPreparedListener mOnPreparedListener;
	/**
	 * Kept so that setDataSource() can report an IOException through the same listener that
	 * MediaPlayer errors reach.
	 */
	private OnErrorListener mOnErrorListener;
	/** 流播放器：prepareAsync 后到准备完毕、出错或重置之前，算作正在播放，可被停止 */
	private boolean mPreparing;

	/**
	 * Private, so instances come only from getMediaPlayer().
	 */
	private AbsMediaPlayer(boolean isDefault) {
		this.isDefault = isDefault;
	}

	/**
	 * @param isDefault true 列表播放器，false 流播放器
	 */
	public static AbsMediaPlayer getMediaPlayer(boolean isDefault) {
		return new AbsMediaPlayer(isDefault);
	}

	/**
	 * Each setter wraps the caller's listener in a platform listener that passes this wrapper on.
	 * Setting a listener again replaces the previous one on the MediaPlayer.
	 */
	public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
		mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				listener.onBufferingUpdate(AbsMediaPlayer.this, percent);
			}
		});
	}

	public void setOnCompletionListener(final OnCompletionListener listener) {
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				listener.onCompletion(AbsMediaPlayer.this);
			}
		});
	}

	public void setOnErrorListener(final OnErrorListener listener) {
		mOnErrorListener = listener;
		mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// The flag is cleared before the listener runs, so isPlaying() already reports the
				// failed prepare inside the callback.
				mPreparing = false;
				return listener.onError(AbsMediaPlayer.this, what, extra);
			}
		});
	}

	public void setOnPreparedListener(final OnPreparedListener listener) {
		mOnPreparedListener = listener;
		mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// The flag is cleared before notifying, so from here on isPlaying() depends only
				// on the platform player's state.
				mPreparing = false;
				listener.onPrepared(AbsMediaPlayer.this);
			}
		});
	}

	public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
		mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
			@Override
			public void onSeekComplete(MediaPlayer mp) {
				listener.onSeekCompleteListener(AbsMediaPlayer.this);
			}
		});
	}

	/**
	 * An unreadable source is reported to the error listener as an I/O error.
	 */
	public void setDataSource(String path) {
		try {
			// Only IOException is caught here; unchecked exceptions from MediaPlayer.setDataSource
			// propagate to the caller.
			mMediaPlayer.setDataSource(path);
		} catch (IOException e) {
			e.printStackTrace();
			if (mOnErrorListener != null) {
				// Reported with what = MEDIA_ERROR_UNKNOWN and extra = MEDIA_ERROR_IO. This direct
				// call bypasses the platform wrapper, so mPreparing is not touched, and the
				// listener's return value is ignored.
				mOnErrorListener.onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
			}
		}
	}

	/**
	 * 同步准备。MediaPlayer 只在 prepareAsync 后通知 onPrepared，列表播放器在此补发。
	 * 
	 * @return 是否准备成功
	 */
	public boolean prepare() {
		try {
			mMediaPlayer.prepare();
		} catch (IOException e) {
			e.printStackTrace();
			// On failure onPrepared is not sent, so the caller must act on the false result.
			return false;
		}
		// A stream player gets no callback here; it is expected to use prepareAsync() and wait for
		// MediaPlayer's own onPrepared.
		if (isDefault && mOnPreparedListener != null) {
			mOnPreparedListener.onPrepared(this);
		}
		return true;
	}

	public void prepareAsync() {
		mMediaPlayer.prepareAsync();
		// The flag is set after the call, so an exception thrown by prepareAsync() leaves it
		// false.
		mPreparing = true;
	}

	public void start() {
		mMediaPlayer.start();
	}

	public void pause() {
		mMediaPlayer.pause();
	}

	public void stop() {
		mPreparing = false;
		mMediaPlayer.stop();
	}

	public void reset() {
		mPreparing = false;
		mMediaPlayer.reset();
	}

	public void release() {
		mPreparing = false;
		mMediaPlayer.release();
	}

	public void seekTo(int msec) {
		mMediaPlayer.seekTo(msec);
	}

	public boolean isPlaying() {
		// For example, after prepareAsync() and before onPrepared, the platform player reports
		// false but this method returns true, so the player can still be stopped as if it were
		// playing.
		return mPreparing || mMediaPlayer.isPlaying();
	}

	public int getDuration() {
		return mMediaPlayer.getDuration();
	}

	public int getCurrentPosition() {
		return mMediaPlayer.getCurrentPosition();
	}
}
