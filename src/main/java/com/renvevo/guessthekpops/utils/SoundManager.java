/*
 * Plays the game's sound effects and looping background music through one SoundPool, created once
 * per process by getInstance. The constructor loads each raw resource in soundIds and keeps the
 * returned sample IDs in loadedSounds at the same positions; the idx constants pick entries from
 * that array. Each play call checks the user's sound preferences in PrefsStore first, and volume
 * follows the current music stream level.
 */
package com.renvevo.guessthekpops.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.renvevo.guessthekpops.R;

public class SoundManager {
	/**
	 * The order of these constants does not drive lookup, because playEffect maps each one to an
	 * index by hand. BG_MUSIC is played only through setBackgroundMusic.
	 */
	public static enum SoundEffect{
		ADD_COIN,
		BG_MUSIC,
		CLICK,
		CORRECT,
		HIGH_SCORE,
		MOVE_LETTER_TO_ANSWER,
		MOVE_LETTER_TO_OPTIONS,
		OUT_OF_COINS,
		POPUP_ENTER,
		POPUP_EXIT,
		TIME_UP,
		USE_HELP,
		WRONG, 
		CLAPS,
		PRESS_BUTTON,
		BOOST, 
		FAIL_WHA_WHA_VERSION
	}

	private SoundManager(Context context){
		prefs = PrefsStore.getInstance(context);
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		loadedSounds = new int[soundIds.length];
		
		for (int i = 0; i < soundIds.length; i++) {
			// load returns a sample ID at once but decodes in the background, so a play right
			// after construction may produce no sound.
			loadedSounds[i] = soundPool.load(context, soundIds[i], 1);
		}

		audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
	}

	public static SoundManager getInstance(Context context) {
		if (instance == null) {
			instance = new SoundManager(context);
		}

		return instance;
	}

	/**
	 * Returns the SoundPool stream ID, or -1 when sound is off or the effect has no case
	 * (BG_MUSIC). loop is passed through unchanged: 0 plays once, -1 repeats forever.
	 */
	public int playEffect(int loop, SoundEffect effect) {
		if (prefs.isSound())
			switch (effect) {
			case ADD_COIN:
				return soundPool.play(loadedSounds[idxAddCoin], getVolume(),
						getVolume(), 1, loop, 1.0f);
			case WRONG:
				return soundPool.play(loadedSounds[idxWrong], getVolume(),
						getVolume(), 1, loop, 1.0f);
			case CORRECT:
				return soundPool.play(loadedSounds[idxCorrect], getVolume(),
						getVolume(), 1, loop, 1.0f);
			case CLICK:
				return soundPool.play(loadedSounds[idxClick], getVolume(),
						getVolume(), 1, loop, 1.0f);
			case HIGH_SCORE:
				return soundPool.play(loadedSounds[idxHighScore], getVolume(),
						getVolume(), 1, loop, 1.0f);
			case MOVE_LETTER_TO_ANSWER:
				return soundPool.play(loadedSounds[idxMoveLetterToAnswer],
						getVolume(), getVolume(), 1, loop, 1.0f);
			case MOVE_LETTER_TO_OPTIONS:
				return soundPool.play(loadedSounds[idxMoveLetterToOptions],
						getVolume(), getVolume(), 1, loop, 1.0f);
			case OUT_OF_COINS:
				return soundPool.play(loadedSounds[idxOutOfCoins], getVolume(),
						getVolume(), 1, loop, 1.0f);
			case POPUP_ENTER:
				return soundPool.play(loadedSounds[idxPopupEnter], getVolume(),
						getVolume(), 1, loop, 1.0f);
			case POPUP_EXIT:
				return soundPool.play(loadedSounds[idxPopupExit], getVolume(),
						getVolume(), 1, loop, 1.0f);
			case TIME_UP:
				return soundPool.play(loadedSounds[idxTimeUp], getVolume(),
						getVolume(), 1, loop, 1.0f);
			case USE_HELP:
				return soundPool.play(loadedSounds[idxUseHelp], getVolume(),
						getVolume(), 1, loop, 1.0f);
			case CLAPS:
				return soundPool.play(loadedSounds[idxClaps], getVolume(),
						getVolume(), 1, loop, 1.0f);
			case PRESS_BUTTON:
				return soundPool.play(loadedSounds[idxBtnPress], getVolume(),
						getVolume(), 1, loop, 1.0f);
			case BOOST:
				return soundPool.play(loadedSounds[idxBoost], getVolume(),
						getVolume(), 1, loop, 1.0f);
			case FAIL_WHA_WHA_VERSION:
				return soundPool.play(loadedSounds[idxFailWhawha], getVolume(),
						getVolume(), 1, loop, 1.0f);
			default:
				break;
			}

		return -1;
	}

	/**
	 * Background music follows its own preference, separate from the effects preference. When that
	 * preference is off, any running stream is stopped and bgStreamId reset to -1, whatever isPlay
	 * is.
	 */
	public void setBackgroundMusic(boolean isPlay) {
		if (!prefs.isSoundBg()) {
			if (bgStreamId != -1) {
				soundPool.stop(bgStreamId);
				bgStreamId = -1;
			}
			return;
		}
		// The old stream is stopped first so two music loops never overlap, then the track plays
		// with loop -1 until stopped.
		if (isPlay) {
			if (bgStreamId >= 0)
				soundPool.stop(bgStreamId);
			bgStreamId = soundPool.play(loadedSounds[idxBgMusic], getVolume(),
					getVolume(), 1, -1, 1.0f);
		} else {
			// Pausing keeps bgStreamId, but the next call with isPlay true stops that stream and
			// restarts the track from the beginning instead of resuming it.
			if (bgStreamId > -1) {
				soundPool.pause(bgStreamId);
			}
		}
	}
	/**
	 * Ratio of current to maximum music volume; for example, level 9 of 15 gives 0.6, used for
	 * both the left and right channels.
	 */
	public float getVolume(){
	    float actualVolume = (float) 
	        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	    float maxVolume = (float) 
	        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	    return actualVolume / maxVolume;
	}
	private SoundPool soundPool;
	private PrefsStore prefs;
	private int[] loadedSounds;
	/**
	 * Each idx constant below is the position of its resource in this array, so inserting a sound
	 * means shifting every later constant too.
	 */
	private int[] soundIds = { R.raw.add_coins, R.raw.bg_music, R.raw.clickbt,
			R.raw.correct, R.raw.high_score, R.raw.move_letter_to_answer,
			R.raw.move_letter_to_options, R.raw.out_of_coins,
			R.raw.popup_enter, R.raw.popup_exit, R.raw.time_up,
			R.raw.use_help, R.raw.wrong, R.raw.claps, R.raw.press_button,R.raw.boost, R.raw.fail_whawha_version};

	private static final int idxAddCoin = 0;
	private static final int idxBgMusic = 1;
	private static final int idxClick = 2;
	private static final int idxCorrect = 3;
	private static final int idxHighScore = 4;
	private static final int idxMoveLetterToAnswer = 5;
	private static final int idxMoveLetterToOptions = 6;
	private static final int idxOutOfCoins = 7;
	private static final int idxPopupEnter = 8;
	private static final int idxPopupExit = 9;
	private static final int idxTimeUp = 10;
	private static final int idxUseHelp = 11;
	private static final int idxWrong = 12;

	private static final int idxClaps = 13;
	private static final int idxBtnPress = 14;
	private static final int idxBoost = 15;
	private static final int idxFailWhawha = 16;
	
	/**
	 * -1 means no background stream is running, either because none was started or because it was
	 * stopped.
	 */
	private int bgStreamId = -1;
	private AudioManager audioManager;

	private static SoundManager instance = null;
}
