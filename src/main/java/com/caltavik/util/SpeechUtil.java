/*
 * Runs one speech recognition session per call: it creates a fresh SpeechRecognizer, shows a
 * cancelable progress dialog and starts listening for zh-CN free-form speech. The recognizer and
 * the dialog are tied together: cancelling the dialog destroys the recognizer, and any result or
 * error dismisses the dialog and destroys the recognizer too. The singleton holds no state of its
 * own.
 */
package com.caltavik.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.List;

/**
 * Voice input through Android's speech recognizer: shows a dialog while it listens and hands the
 * words it heard to the listener on the main thread.
 */
public class SpeechUtil {

	public interface SpeechListener {
		void onRecognizer(String text);
	}

	private static SpeechUtil sInstance;

	public static synchronized SpeechUtil shareInstance() {
		if (sInstance == null) {
			sInstance = new SpeechUtil();
		}
		return sInstance;
	}

	public void showRecognizerDialog(Activity activity, final SpeechListener listener) {
		final SpeechRecognizer recognizer = SpeechRecognizer.createSpeechRecognizer(activity);
		final Dialog dialog = DialogUtil.getProgressDialog(activity, "请说话...");
		// Overrides the non-cancelable default from DialogUtil so the user can back out, which
		// then destroys the recognizer.
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				recognizer.destroy();
			}
		});
		recognizer.setRecognitionListener(new RecognitionListener() {
			@Override
			public void onResults(Bundle results) {
				DialogUtil.dismissDialog(dialog);
				recognizer.destroy();
				List<String> words = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
				// Only the first candidate is passed on; an empty or missing list, like an error,
				// leaves the listener uncalled.
				if (words != null && !words.isEmpty()) {
					listener.onRecognizer(words.get(0));
				}
			}

			@Override
			public void onError(int error) {
				DialogUtil.dismissDialog(dialog);
				recognizer.destroy();
			}

			@Override
			public void onReadyForSpeech(Bundle params) {
			}

			@Override
			public void onBeginningOfSpeech() {
			}

			@Override
			public void onRmsChanged(float rmsdB) {
			}

			@Override
			public void onBufferReceived(byte[] buffer) {
			}

			@Override
			public void onEndOfSpeech() {
			}

			@Override
			public void onPartialResults(Bundle partialResults) {
			}

			@Override
			public void onEvent(int eventType, Bundle params) {
			}
		});
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
		// The dialog is shown before listening starts so that it is up for the whole session.
		dialog.show();
		recognizer.startListening(intent);
	}
}
