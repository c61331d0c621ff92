/*
 * Integer codes for player commands (Action_*), handler message kinds (Msg_*) and VLC player
 * events. Values repeat across groups and within the Msg_ group, so a code only has meaning
 * together with the channel it arrived on.
 */
package com.beltevel.frameworks.consts;

/**
 * 
 * @ClassName: PlayerConstants
 * @Description: play常量
 */
public interface PlayerConstants {

	/**
	 * Action
	 */
	int Action_Play = 1;
	int Action_Pause = 2;
	int Action_Stop = 3;
	int Action_PlayNext = 4;
	int Action_PlayPrev = 5;
	int Action_Continue = 6;
	int Action_Prepared = 10;

	int Action_SortListByName = 11;

	int Action_StopService = 99;

	int ASYNC_OPEN_COMPLETE = 4;

	int Msg_Prepared = 1;

	int Msg_Start = 2;

	int Msg_BeforePrepared = 5;

	int Msg_Start_i = 7;

	/**
	 * Equals Msg_Start_i (7). Java rejects two case labels with the same value in one switch, so
	 * these two cannot both be cases there.
	 */
	int Msg_TelephoneListener_CALL_STATE_RINGING = 7;

	int Msg_TelephoneListener_CALL_STATE_IDLE = 8;

	int Msg_OnBuffering = 4;

	int Msg_OnBuffering_i = 9;

	int Msg_OnCompleted_i = 1;

	int Msg_BeforePrepared_i = 5;

	int Msg_BeforePrepared_ii = 10;

	int Msg_PlayById_i = 11;

	int Msg_PlayNext_i = 12;

	int Msg_PlayPre_i = 15;

	int Msg_SeekCompleted_i = 20;

	int Msg_Pause = 0;

	/**
	 * 下一首点击 无歌曲可播
	 */
	int Msg_Play_Next_Click_No = 9;

	/**
	 * 下一首点击 有歌曲可播
	 */
	int Msg_Play_Next_Click_Yes = 10;

	/**
	 * 上一首点击 无歌曲可播
	 */
	int Msg_Play_Pre_Click_No = 11;

	/**
	 * 上一首点击 有歌曲可播
	 */
	int Msg_Play_Pre_Click_Yes = 12;

	int Msg_Play_Prepare_Error = 13;

	int Msg_Delay_Play = 14;

	/**
	 * Same value as Msg_Play_Prepare_Error, so either name matches the same message.
	 */
	int Msg_Play_Prepare_Error_i = 13;

	int Msg_PlaylistEnd = 52;

	int Msg_NoSongsToPlay = 50;

	int Msg_Play_Completed = 60;

	int Msg_NeedLoadNext = 61;

	int Msg_UpdatePlayTimePosition = 62;

	int Msg_Stop = 63;

	// Broadcast Action
	final int MEDIA_VLC_PLAYER_BUFFERING_UPDATE = 16385;
	final int MEDIA_VLC_PLAYER_COMPLETION = 16386;
	final int MEDIA_VLC_PLAYER_PREPARED = 16389;
	final int MEDIA_VLC_PLAY = 16391;
	final int MEDIA_VLC_STOP = 16392;
	final int MEDIA_VLC_CONNECT_NET = 16393;

	// Broadcast Message

	final int MESSAGE_VLC_PLAYER_BUFFERING_UPDATE = 16385;
	/**
	 * Each MESSAGE_VLC_* value equals the MEDIA_VLC_* constant with the same suffix, so the two
	 * sets compare equal.
	 */
	final int MESSAGE_VLC_PLAYER_COMPLETION = 16386;
	final int MESSAGE_VLC_PLAYER_PREPARED = 16389;
	final int MESSAGE_VLC_STOP = 16392;
	final int MESSAGE_VLC_CONNECT_NET = 16393;

}
