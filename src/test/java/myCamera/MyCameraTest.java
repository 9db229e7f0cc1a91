/*
 * Runs the image picker end to end under Robolectric. A Page calls takeImage as the page would,
 * the started PhotoPickerActivity is built from the captured intent, grid taps and the done button
 * are performed, and the result is fed back to MainActivity so the javascript: callback can be
 * checked. MediaStore queries are answered by the Photos provider from the static photos list, and
 * threePhotos writes three small JPEGs to the cache folder before each test.
 */
package myCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import im.app.Page;
import im.app.R;

@RunWith(RobolectricTestRunner.class)
public class MyCameraTest {
    /** MediaStore's images, newest first; null gives no cursor. */
    static List<String> photos;

    /**
     * Answers every query with a single DATA column listing photos in order, ignoring projection,
     * selection and sort order; its write methods do nothing.
     */
    public static class Photos extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (photos == null) {
                return null;
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String photo : photos) {
                cursor.addRow(new Object[]{photo});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void threePhotos() throws Exception {
        photos = new ArrayList<String>();
        // Listed c, b, a, so with the camera tile shown, grid position 1 is c.jpg and position 3
        // is a.jpg.
        for (String name : new String[]{"c.jpg", "b.jpg", "a.jpg"}) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Real 8x8 JPEGs, so the adapter's thumbnail decode has data to read.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            photos.add(file.getPath());
        }
        // Registered under MediaStore.AUTHORITY before each test, so the picker's query in
        // onCreate reaches Photos.
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
    }

    private Page page;
    private Intent pickerIntent;

    /** The page calls takeImage with the paths it holds; returns the picker that it starts. */
    private PhotoPickerActivity takeImage(String... chosen) {
        page = new Page();
        // args is a JSON array whose first element is the chosen-paths array: one path gives
        // [["…/a.jpg"]], and none gives [[]].
        page.exec("MyCamera", "takeImage", "[" + new JSONArray(List.of(chosen)) + "]");
        // Robolectric only records the started activity, so the picker's intent is taken from that
        // record and the activity is built by hand.
        pickerIntent = shadowOf(page.activity).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(PhotoPickerActivity.class, pickerIntent).setup().get();
    }

    private static void tap(PhotoPickerActivity picker, int position) {
        GridView grid = picker.findViewById(R.id.photo_grid);
        grid.performItemClick(null, position, position);
    }

    private static boolean checked(PhotoPickerActivity picker, int position) {
        GridView grid = picker.findViewById(R.id.photo_grid);
        // Builds a fresh tile view for the position, so it reflects the latest selection even
        // though the grid never lays out.
        return ((CheckBox) grid.getAdapter().getView(position, null, grid).findViewById(R.id.photo_check)).isChecked();
    }

    /** The picker's result goes back to MyCamera; returns the callback the page gets. */
    private String finish(PhotoPickerActivity picker) throws InterruptedException {
        // Delivers the picker's result code and data to MainActivity against the original request,
        // and Cordova passes them on to MyCamera.
        shadowOf(page.activity).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        page.runUntil(() -> page.loaded("callbackFromNative"));
        return page.urls.get(page.urls.size() - 1);
    }

    @Test
    public void pickedPathsComeBackToThePage() throws Exception {
        PhotoPickerActivity picker = takeImage(photos.get(2));
        assertEquals(9, pickerIntent.getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 0));
        assertTrue(pickerIntent.getBooleanExtra(PhotoPicker.EXTRA_SHOW_CAMERA, false));
        assertFalse(pickerIntent.getBooleanExtra(PhotoPicker.EXTRA_PREVIEW_ENABLED, true));
        // the camera tile, then the three photos
        assertEquals(4, ((GridView) picker.findViewById(R.id.photo_grid)).getAdapter().getCount());
        assertFalse(checked(picker, 1));
        // a.jpg, at position 3, was passed in as chosen, so it starts checked.
        assertTrue(checked(picker, 3));

        tap(picker, 1);
        assertTrue(checked(picker, 1));
        picker.findViewById(R.id.picker_done).performClick();

        // The preselected a.jpg comes first, then the tapped c.jpg, in check order.
        assertEquals("javascript:cordova.callbackFromNative('MyCamera1',true,1,["
                + new JSONArray(List.of(photos.get(2), photos.get(0))) + "],false);", finish(picker));
    }

    @Test
    public void tapPastTheLimitIsRefused() {
        // Built straight from an intent without Page: a limit of 1 and no camera tile, so position
        // 0 is c.jpg and 1 is b.jpg.
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class,
                new Intent().putExtra(PhotoPicker.EXTRA_MAX_COUNT, 1).putExtra(PhotoPicker.EXTRA_SHOW_CAMERA, false))
                .setup().get();
        tap(picker, 0);
        tap(picker, 1);
        assertTrue(checked(picker, 0));
        assertFalse(checked(picker, 1));
        assertEquals("最多只能选择1张照片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelReachesTheErrorCallback() throws Exception {
        PhotoPickerActivity picker = takeImage();
        // Back finishes with no result set, so the code stays RESULT_CANCELED and MyCamera answers
        // with its error.
        picker.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertTrue(finish(picker).startsWith("javascript:cordova.callbackFromNative('MyCamera1',false,9,"));
    }

    @Test
    public void cameraPhotoIsSavedCheckedAndReturned() throws Exception {
        PhotoPickerActivity picker = takeImage();
        // With the camera tile shown, position 0 starts the capture instead of toggling.
        tap(picker, 0);
        Intent capture = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The result carries only a bitmap in "data", where the picker reads it.
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));

        // The saved shot is put at the front of photos, so it is grid position 1, and it is
        // already checked.
        assertTrue(checked(picker, 1));
        picker.findViewById(R.id.picker_done).performClick();
        ArrayList<String> picked = shadowOf(picker).getResultIntent().getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
        assertEquals(1, picked.size());
        // The returned path points to a non-empty JPEG written from the bitmap.
        assertTrue(new File(picked.get(0)).length() > 0);
        assertTrue(finish(picker).contains(new JSONArray(picked).toString()));
    }

    @Test
    public void noCursorLeavesOnlyTheCameraTile() {
        // Photos.query then returns null, so photos stays empty and only the camera tile is
        // counted; threePhotos sets a new list before the next test.
        photos = null;
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class).setup().get();
        assertEquals(1, ((GridView) picker.findViewById(R.id.photo_grid)).getAdapter().getCount());
    }
}
