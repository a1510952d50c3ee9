package com.belnotor.oldage.oldify.your.face;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.belnotor.oldage.R;

/**
 * Entry screen of the oldify flow: the picked gallery photo becomes FatBooth.originalImage.
 */
public class ImageChooser extends Wrapper {

    /**
     * onActivityResult checks this request code, so other results are ignored.
     */
    final int PICK_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_chooser);
        findViewById(R.id.choosePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, PICK_PHOTO);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the screen as it was.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null) {
            // decodeFile needs a path, so the picked content Uri is looked up for its DATA column.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(data.getData(), filePathColumn, null, null, null);
            // As with a cancelled pick, one that gives no file path leaves the screen as it was.
            if (cursor == null) return;
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            // An empty cursor, or one without the DATA column, gives no path.
            String picturePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
            // The cursor is closed on every path past the null check, before any return.
            cursor.close();
            if (picturePath == null) return;
            // This is set before FatBooth starts, since its onCreate reads it.
            FatBooth.originalImage = BitmapFactory.decodeFile(picturePath);
            startActivity(new Intent(ImageChooser.this, FatBooth.class));
        }
    }
}
