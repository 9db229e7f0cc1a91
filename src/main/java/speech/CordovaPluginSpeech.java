/*
 * Cordova plugin that maps each JavaScript action name, by reflection, to a method on this class
 * taking (JSONArray, CallbackContext); dictation is one such method. Dictation creates a speech
 * understander and forwards its results and events to the page by calling
 * speech.speechStateListenerCallback(...) with a JSON object. Engine errors reach the action's
 * callback. A failed dispatch shows a toast and errors the callback.
 */
package speech;

import android.app.Activity;
import android.widget.Toast;

import com.unisound.client.SpeechUnderstander;
import com.unisound.client.SpeechUnderstanderListener;

import java.lang.reflect.Method;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CordovaPluginSpeech extends CordovaPlugin {
	
	private CallbackContext myCallbackContext;
	/**
	 * Static and set in initialize, so that the worker-thread and listener code can post to the UI
	 * thread.
	 */
	private static Activity cordovaActivity;
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		this.cordovaActivity = cordova.getActivity();
	}

	/**
	 * Set by each constructor call; the page callback goes through this most recently constructed
	 * plugin's webView.
	 */
	private static CordovaPluginSpeech instance = null;

	public CordovaPluginSpeech() {
		instance = this;
	}
	@Override
	public boolean execute(final String action,final JSONArray args, final CallbackContext callbackContext) throws JSONException {
		myCallbackContext = callbackContext;
		cordova.getThreadPool().execute(new Runnable() {
			public void run() {
				try {
					// invoke action
					Method method = CordovaPluginSpeech.class.getDeclaredMethod(action, JSONArray.class ,CallbackContext.class);
					method.invoke(CordovaPluginSpeech.this ,args, callbackContext);
				} catch (final Exception e) {
					cordovaActivity.runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(cordovaActivity, e.getMessage(),
									Toast.LENGTH_LONG).show();
						}
					});
					callbackContext.error(e.getMessage());
				}

			}
		});
		// Returns true for any action, so Cordova never reports an invalid action; failures arrive
		// later through callbackContext.error.
		return true;
	}

	void dictation(JSONArray args, final CallbackContext callbackContext) {
		// The understander is created and started on the UI thread.
		cordova.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				init( callbackContext);
			}
		});
	}

	/**
	 * A volume of -1 omits the "volume" field and an empty jsonResult omits "jsonResult". For
	 * example, state "ASR_EVENT_RECORDING_STOP" with -1 produces
	 * speech.speechStateListenerCallback({"speechState":"ASR_EVENT_RECORDING_STOP"}). If the JSON
	 * fails to parse, the state is still sent without it.
	 */
	private void speechStateListenerCallback(String jsonResult, String speechState, int volume) {
		String format = "speech.speechStateListenerCallback(%s);";
		JSONObject resultJson = new JSONObject();
		try {
			resultJson.put("speechState", speechState);
			if (volume != -1) {
				resultJson.put("volume", volume);
			}
			if (!jsonResult.equals("")) {
				JSONObject json = new JSONObject(jsonResult);
				resultJson.put("jsonResult", json);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final String js = String.format(format, resultJson.toString());
		// WebView.loadUrl must run on the UI thread, and this may be reached from engine
		// callbacks.
		cordovaActivity.runOnUiThread(new Runnable() {
			public void run() {
				instance.webView.loadUrl("javascript:" + js);
			}
		});

	}

	private void init(final CallbackContext callbackContext) {
		// Each dictation call builds a new understander.
		final SpeechUnderstander mUnderstander = new SpeechUnderstander(cordovaActivity,
				Config.appKey, Config.secret);
		// service mode option
		mUnderstander.setOption(1001,
				1);
		mUnderstander.setListener(new SpeechUnderstanderListener() {

			@Override
			public void onResult(int type, String json) {

				// Only result type 1201 is forwarded; every other type is ignored.
				switch (type) {
					case 1201:
						speechStateListenerCallback(json, "JSON_RESULT", -1);
						break;
				}
			}

			@Override
			public void onEvent(int type, int timeMs) {
				switch (type) {
					case 1122:
						// 1045: current volume option
						int volume = (Integer)mUnderstander.getOption(1045);
						speechStateListenerCallback("", "ASR_EVENT_VOLUMECHANGE", volume);
						break;

					case 1129:
						speechStateListenerCallback("", "ASR_EVENT_ENGINE_INIT_DONE", -1);
						break;

				   case 1101:
						speechStateListenerCallback("", "ASR_EVENT_RECORDING_START", -1);
						break;

					case 1131:
						speechStateListenerCallback("", "ASR_EVENT_RECORDING_PREPARED", -1);
						break;

					case 1102:
						speechStateListenerCallback("", "ASR_EVENT_RECORDING_STOP", -1);
						break;

					case 1119:
						speechStateListenerCallback("", "ASR_EVENT_NET_END", -1);
						break;

					case 1107:
						speechStateListenerCallback("", "ASR_EVENT_RECOGNITION_END", -1);
						break;

					case 1103:
						speechStateListenerCallback("", "ASR_EVENT_VAD_TIMEOUT", -1);
						break;

				  case 1104:
						speechStateListenerCallback("", "ASR_EVENT_SPEECH_DETECTED", -1);
						break;
				}
			}
			@Override
			public void onError(int type, String errorMSG) {
				// Errors go to the callback of the action that started this understander.
				callbackContext.error(errorMSG);
			}
		});

		// init must come before start.
		mUnderstander.init(null);
		mUnderstander.start();
	}
}
