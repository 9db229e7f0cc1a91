/*
 * Opens the photo picker from the Cordova activity, using the limits from a CameraCofig and
 * preselecting the given paths. Picker results are routed through the MyCamera plugin passed in.
 */
package myCamera;

import android.app.Activity;

import java.util.ArrayList;

import org.apache.cordova.CordovaInterface;

/**
 *
 * 图片选择
 */
public class ImagePickerAction {
    private CordovaInterface cordova;
    private Activity activity;
    private CameraCofig config;
    MyCamera plugin;
    ArrayList<String>  defaultDataArray;
    public ImagePickerAction(CordovaInterface cordova, MyCamera plugin,CameraCofig config,ArrayList<String>  defaultDataArray) {
        this.cordova = cordova;
        this.plugin = plugin;
        this.activity = cordova.getActivity();
        this.config =  config;
        this.defaultDataArray = defaultDataArray;
    }
    /**
     *拍照并选择相册
     */
    public void takeImage(){
        // Config values are read when this runs, not when the action is built, so later edits to
        // the same config object apply. Preview is always turned off.
        PhotoPicker.builder()
                .setPhotoCount(config.EXTRA_SELECT_COUNT)
                .setShowCamera(config.EXTRA_SHOW_CAMERA)
                .setPreviewEnabled(false)
                .setSelected(defaultDataArray)
                .start(activity,cordova, plugin);
    }
}
