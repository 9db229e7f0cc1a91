/*
 * Holds the image-picker settings: a request code, a camera toggle and a selection limit that
 * defaults to 9.
 */
package myCamera;

public class CameraCofig {
    /**
     * 图片选择请求码
     */
    public static final int REQUEST_IMAGE = 2;
    /**
     * 是否显示相机
     */
    public  boolean EXTRA_SHOW_CAMERA = true;
    /**
     * 选择上限
     */
    public  int EXTRA_SELECT_COUNT  = 9;
}
