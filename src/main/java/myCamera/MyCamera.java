/*
 * Cordova entry for picking images: execute turns the page's already-chosen paths into a list,
 * keeps the callback and starts the picker through ImagePickerAction; when the picker finishes,
 * onActivityResult answers that callback with the checked paths or with an error.
 */
package myCamera;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 图片选择插件：takeImage 打开图片选择，选中的路径以 JSON 数组返回页面。
 */
public class MyCamera extends CordovaPlugin {
    private CallbackContext callbackContext;

    /**
     * args[0] is an optional JSON array of the paths already chosen; they start checked.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (!"takeImage".equals(action)) {
            return false;
        }
        ArrayList<String> selected = new ArrayList<String>();
        JSONArray paths = args.optJSONArray(0);
        // A missing or non-array first argument leaves the list empty.
        for (int i = 0; paths != null && i < paths.length(); i++) {
            selected.add(paths.getString(i));
        }
        // Only the latest callback is kept, so a second takeImage before the first returns leaves
        // the first unanswered.
        this.callbackContext = callbackContext;
        new ImagePickerAction(cordova, this, new CameraCofig(), selected).takeImage();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != CameraCofig.REQUEST_IMAGE || callbackContext == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && intent != null) {
            callbackContext.success(new JSONArray(intent.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS)));
        } else {
            callbackContext.error("未选择图片");
        }
    }
}
