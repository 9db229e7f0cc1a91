/*
 * Shows a grid of the device's images, read once from MediaStore in onCreate, with a camera tile
 * first when showCamera is on. Tapping a photo toggles its path in selected, which starts from the
 * paths passed in and is capped at maxCount; a camera shot is saved to a file, put at the front of
 * photos and toggled in the same way. The done button returns selected as the result. PhotoAdapter
 * maps grid positions to photos, shifting them by one while the camera tile is shown.
 */
package myCamera;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import im.app.R;

/**
 * 图片选择界面：相机入口加设备中的图片（最新的在前），点击勾选，完成后返回勾选的路径。
 */
public class PhotoPickerActivity extends Activity {
    static final int REQUEST_CAMERA = 1;
    private static final int THUMBNAIL_SIZE = 200;

    private final ArrayList<String> photos = new ArrayList<String>();
    private ArrayList<String> selected;
    private int maxCount;
    private boolean showCamera;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        Intent intent = getIntent();
        // Defaults when the caller sets nothing: nine photos, and the camera tile shown.
        maxCount = intent.getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9);
        showCamera = intent.getBooleanExtra(PhotoPicker.EXTRA_SHOW_CAMERA, true);
        selected = intent.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
        if (selected == null) {
            selected = new ArrayList<String>();
        }
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves photos empty, so only the camera tile, if shown, appears.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                photos.add(cursor.getString(0));
            }
            cursor.close();
        }

        adapter = new PhotoAdapter();
        GridView grid = (GridView) findViewById(R.id.photo_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (showCamera && position == 0) {
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                } else {
                    toggle((String) adapter.getItem(position));
                }
            }
        });
        findViewById(R.id.picker_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paths come back in check order: the preselected ones first, then taps in the
                // order made. Leaving with back instead gives RESULT_CANCELED and no data.
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, selected));
                finish();
            }
        });
    }

    /**
     * Checks or unchecks a photo; checking past the photo count is refused with a toast.
     */
    private void toggle(String path) {
        // remove returning true means the path was checked, so this tap unchecks it, and only a
        // new check is held to the limit. With maxCount 1 and one path checked, tapping another
        // photo shows the toast and changes nothing.
        if (!selected.remove(path)) {
            if (selected.size() >= maxCount) {
                Toast.makeText(this, getString(R.string.picker_limit, maxCount), Toast.LENGTH_SHORT).show();
                return;
            }
            selected.add(path);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The camera's photo is saved as a JPEG in the app's pictures folder, added first and checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null) {
            return;
        }
        // The capture intent names no output file, so the camera returns only a small bitmap in
        // the "data" extra.
        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
        // The timestamp in the name keeps each shot in its own file.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        photos.add(0, file.getPath());
        // The new photo is checked unless the limit has already been reached.
        toggle(file.getPath());
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One extra tile for the camera: three photos with the camera shown make four tiles.
            return photos.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // The camera tile maps to null; with the camera shown, position 2 is photos.get(1).
            return showCamera ? (position == 0 ? null : photos.get(position - 1)) : photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types make a recycled convertView always match its tile, so a camera layout
            // is never reused for a photo or the reverse.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return showCamera && position == 0 ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            boolean camera = getItemViewType(position) == 0;
            View view = convertView != null ? convertView : getLayoutInflater().inflate(
                    camera ? R.layout.item_camera : R.layout.item_photo, parent, false);
            if (!camera) {
                String path = (String) getItem(position);
                ((ImageView) view.findViewById(R.id.photo)).setImageBitmap(thumbnail(path));
                ((CheckBox) view.findViewById(R.id.photo_check)).setChecked(selected.contains(path));
            }
            return view;
        }
    }

    private static Bitmap thumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the bounds into outWidth and outHeight, without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Samples by the shorter side over 200, rounded down: a 1000x600 image gives 600/200 = 3,
        // and any short side under 400 gives 1, which is full size.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / THUMBNAIL_SIZE);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
